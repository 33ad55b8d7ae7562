/*
 * Builds one search-result row by inflating a fixed layout into this ConstraintLayout, caching its
 * child views and exposing setters that the caller fills for each item. Every constructor inflates
 * before looking up children, and every setter relies on those cached references. The setters
 * write plain text, load the user photo through Glide with a circle crop, map a numeric rating
 * onto five star icons, and map a car type code to a string resource. Measuring ties the row
 * height to its width, and saved state carries only the superclass state wrapped in
 * BundleSavedState.
 */
package com.valleza.www.pambashareways.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.state.BundleSavedState;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchOfferResultSCBListItem extends ConstraintLayout {

	/**
	 * Target of setImageUrl; Glide fills it asynchronously, so the image can appear after the
	 * setter has returned.
	 */
	private CircleImageView userImage;
	/**
	 * Rating icons that setRateStar lights from the first one onward.
	 */
	private ImageView starImageView_1, starImageView_2, starImageView_3, starImageView_4, starImageView_5;

	private String tripUserEmail;
	private String tripID;

	private TextView reviewTextView;
	private TextView userNameTextView;
	private TextView startCellTextView;
	private TextView endCellTextView;
	private TextView priceOfferTextView;
	private TextView tripDateTextView; 
	private TextView tripSeatTextView;
	private TextView car_type_select_tv;

	/**
	 * Used only during initInstances to apply the custom fonts and sizes.
	 */
	private PambaMethod pambaMethod;

	public SearchOfferResultSCBListItem(Context context) {
		super(context);
		// Inflation has to come first, because the lookups in initInstances search the children
		// that this call adds.
		initInflate();
		initInstances();
	}

	public SearchOfferResultSCBListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInflate();
		initInstances();
		initWithAttrs(attrs, 0, 0);
	}

	public SearchOfferResultSCBListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initInflate();
		initInstances();
		initWithAttrs(attrs, 0, 0);
	}

	private void initInflate() {
		// Passing this as the root attaches the inflated views to this layout, so findViewById on
		// this view can reach them.
		inflate(getContext(), R.layout.list_item_search_scb, this);
	}

	private void initInstances() {
		// findViewById here
		pambaMethod = new PambaMethod();

		// An id that is absent from the layout yields null here, and the matching setter then
		// throws NullPointerException when it is first called.
		userImage = (CircleImageView) findViewById(R.id.user_image);
		starImageView_1 = (ImageView) findViewById(R.id.starIV_1);
		starImageView_2 = (ImageView) findViewById(R.id.starIV_2);
		starImageView_3 = (ImageView) findViewById(R.id.starIV_3);
		starImageView_4 = (ImageView) findViewById(R.id.starIV_4);
		starImageView_5 = (ImageView) findViewById(R.id.starIV_5);
		reviewTextView = (TextView) findViewById(R.id.review_textview);
		userNameTextView = (TextView) findViewById(R.id.user_name_textview);
		startCellTextView = (TextView) findViewById(R.id.start_cell_textview);
		endCellTextView = (TextView) findViewById(R.id.end_cell_textview);
		priceOfferTextView =(TextView) findViewById(R.id.price_tv);
		tripDateTextView =(TextView) findViewById(R.id.trip_date_textview);
		tripSeatTextView =(TextView) findViewById(R.id.trip_seat_textview);
		car_type_select_tv = (TextView)findViewById(R.id.car_type_select_tv);

		// Set font type scb
		pambaMethod.setFontSCB(priceOfferTextView, getResources().getString(R.string.scb_font_main_light), getResources().getDimension(R.dimen.scb_size_for_price));
		// Removes the extra top and bottom font padding so the large price text takes no more
		// height than its glyphs.
		priceOfferTextView.setIncludeFontPadding(false);
		
		pambaMethod.setFontSCB(userNameTextView, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
	}

	private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
	}

	// Height is always 3/5 of the width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the size part of the width spec is used, whatever its mode, and the incoming height
		// spec is ignored.
		int size = MeasureSpec.getSize(widthMeasureSpec);
		// The multiplication runs before the integer division, so a width of 333 gives 999 / 5 =
		// 199, not 66 * 3 = 198.
		int newHeight = size * 3/5;

		// An EXACTLY spec makes the superclass lay out the children against the forced height.
		int newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, newHeightSpec);
		// Replaces the size the superclass stored, so the reported size is the spec width by three
		// fifths of it.
		setMeasuredDimension(size, newHeight);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast only succeeds for the state built by onSaveInstanceState below, so the two
		// methods must stay paired.
		BundleSavedState ss = (BundleSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		Bundle bundle = ss.getBundle();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		return new BundleSavedState(superState);
	}

	public void setEndCellTextView(String endCell) {
		endCellTextView.setText(endCell);
	}

	public void setImageUrl(String userImageURI) {

		// Crops the loaded bitmap to a circle before it is set on the view.
		RequestOptions requestOptions = RequestOptions.circleCropTransform();
		Glide.with(getContext()).load(userImageURI).apply(requestOptions).into(userImage);
	}

	public void setPriceOfferTextView(String priceOffer) {
		priceOfferTextView.setText(priceOffer);
	}

	/**
	 * For ratings from 1 up to 5 the lit count is the whole part of the rating, so 3.7 lights
	 * stars one to three; anything below 1, including negatives and NaN, falls to the last branch
	 * and lights none. A null rating throws NullPointerException when it is unboxed.
	 */
	public void setRateStar(Double star) {
		if(star >= 1 && star < 2){
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star_off);
			starImageView_3.setImageResource(R.drawable.cell_star_off);
			starImageView_4.setImageResource(R.drawable.cell_star_off);

		}else if(star >= 2 && star < 3){
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star_off);
			starImageView_4.setImageResource(R.drawable.cell_star_off);

		}else if(star >= 3 && star < 4){                        
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star);
			starImageView_4.setImageResource(R.drawable.cell_star_off);                        

		}else if(star >= 4 && star < 5){
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star);
			starImageView_4.setImageResource(R.drawable.cell_star);   
		}else if(star >= 5 ){
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star);
			starImageView_4.setImageResource(R.drawable.cell_star);
			starImageView_5.setImageResource(R.drawable.cell_star);
			// Returns early so the shared line after the chain does not switch the fifth star back
			// off.
			return;
		}else{
			starImageView_1.setImageResource(R.drawable.cell_star_off);
			starImageView_2.setImageResource(R.drawable.cell_star_off);
			starImageView_3.setImageResource(R.drawable.cell_star_off);
			starImageView_4.setImageResource(R.drawable.cell_star_off);   
		}
		// Every branch except the five-star one reaches this, so the fifth star is off for any
		// rating below 5.
		starImageView_5.setImageResource(R.drawable.cell_star_off);
	}

	public void setReviewTextView(String review) {
		reviewTextView.setText(review);
	}

	public void setShowMoreBtn(String car_type) {
		// Codes are compared as exact strings in the order 1, 3, 2; any other value, such as 4, an
		// empty string or " 1", shows the car_type_4 label, and a null code throws.
		if (car_type.equals("1")) {
			car_type_select_tv.setText(getResources().getString(R.string.car_type_1));
		} else if (car_type.equals("3")) {
			car_type_select_tv.setText(getResources().getString(R.string.car_type_3));
		} else if (car_type.equals("2")) {
			car_type_select_tv.setText(getResources().getString(R.string.car_type_2));
		} else {
			car_type_select_tv.setText(getResources().getString(R.string.car_type_4));
		}	
	}

	public void setStartCellTextView(String startCell) {
		startCellTextView.setText(startCell);
	}

	public void setTripDateTextView(String tripDate) {
		tripDateTextView.setText(tripDate);
	}	

	public void setTripID(String tripID){
		// Only stored in the field; no view changes.
		this.tripID = tripID;
	}

	public void setTripSeatTextView(String tripSeat) {
		tripSeatTextView.setText(tripSeat);
	}

	public void setUserNameTextVieww(String userName) {
		userNameTextView.setText(userName);
	}

	
}
