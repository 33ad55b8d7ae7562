/*
 * Builds a seat list row by inflating a fixed layout into this ConstraintLayout, caching its child
 * views and exposing setters that the caller fills for each row. Each constructor inflates first
 * and looks up the children second, and every setter depends on those cached references. The
 * setters write text directly, load the user photo through Glide with a circle crop, turn a
 * numeric rating into five star icons, and map a car type code to a string resource. The measured
 * height is derived from the width, and save and restore carry only the superclass state wrapped
 * in BundleSavedState.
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

public class SeatListItem extends ConstraintLayout {

	/**
	 * Glide sets this image asynchronously after setImageUrl returns.
	 */
	private CircleImageView userImage;
	/**
	 * Five rating icons; setRateStar writes all of them on each call.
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
	 * Looked up from the layout, but no setter in this class writes to it.
	 */
	private TextView sharing_user_point_tv;
	private TextView trip_detail_tv;

	/**
	 * Applies custom fonts and sizes during initInstances only.
	 */
	private PambaMethod pambaMethod;

	public SeatListItem(Context context) {
		super(context);
		initInflate();
		// initInstances searches the inflated children, so it must run after initInflate.
		initInstances();
	}

	public SeatListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInflate();
		initInstances();
		initWithAttrs(attrs, 0, 0);
	}

	public SeatListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initInflate();
		initInstances();
		initWithAttrs(attrs, 0, 0);
	}

	private void initInflate() {
		// Using this view as the root attaches the inflated views here, which is what lets
		// findViewById on this view find them.
		inflate(getContext(), R.layout.list_item_seat_wanlanid, this);
	}

	private void initInstances() {
		// findViewById here
		pambaMethod = new PambaMethod();

		// An id absent from the layout leaves a null field, and that view's setter then throws
		// NullPointerException.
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
		sharing_user_point_tv = (TextView) findViewById(R.id.sharing_user_point_tv);
		trip_detail_tv = (TextView) findViewById(R.id.trip_detail_tv);

		// Set font type scb
		pambaMethod.setFontSCB(priceOfferTextView, getResources().getString(R.string.scb_font_main_light), getResources().getDimension(R.dimen.scb_size_for_price));
		// Removes extra top and bottom font padding so the price text height fits its glyphs.
		priceOfferTextView.setIncludeFontPadding(false);

		pambaMethod.setFontSCB(userNameTextView, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
		// Trip detail text uses the same bold font and size as the user name.
		pambaMethod.setFontSCB(trip_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
	}

	private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

	}

	// Height is always 3/5 of the width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The size of the width spec is used whatever its mode, and the incoming height spec is
		// ignored.
		int size = MeasureSpec.getSize(widthMeasureSpec);

		// Multiplication comes before integer division, so a width of 7 gives 21 / 5 = 4 rather
		// than 1 * 3 = 3.
		int newHeight = size * 3/5;

		int newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
		// Passing an EXACTLY height makes the superclass lay out the children within the derived
		// height.
		super.onMeasure(widthMeasureSpec, newHeightSpec);
		// Replaces the superclass's measured size with the width and three fifths of it.
		setMeasuredDimension(size, newHeight);

	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only the state from onSaveInstanceState below passes this cast, so the two methods must
		// change together.
		BundleSavedState ss = (BundleSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		Bundle bundle = ss.getBundle();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// The wrapper keeps the superclass state in a form the restore cast accepts.
		return new BundleSavedState(superState);
	}

	public void setEndCellTextView(String endCell) {
		endCellTextView.setText(endCell);
	}

	public void setImageUrl(String userImageURI) {

		RequestOptions requestOptions = RequestOptions.circleCropTransform();
		// The load runs asynchronously, and the bitmap is cropped to a circle before it is set on
		// userImage.
		Glide.with(getContext()).load(userImageURI).apply(requestOptions).into(userImage);
	}

	public void setPriceOfferTextView(String priceOffer) {
		priceOfferTextView.setText(priceOffer);
	}

	public void setRateStar(Double star) {
		// Each band lights as many stars as the rating's whole part, e.g. 4.2 lights the first
		// four and clears the fifth; a rating below 1 or NaN clears all, and null throws on
		// unboxing.
		if (star >= 1 && star < 2) {
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star_off);
			starImageView_3.setImageResource(R.drawable.cell_star_off);
			starImageView_4.setImageResource(R.drawable.cell_star_off);

		} else if (star >= 2 && star < 3) {
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star_off);
			starImageView_4.setImageResource(R.drawable.cell_star_off);

		} else if (star >= 3 && star < 4) {                        
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star);
			starImageView_4.setImageResource(R.drawable.cell_star_off);                        

		} else if (star >= 4 && star < 5) {
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star);
			starImageView_4.setImageResource(R.drawable.cell_star);   
		} else if (star >= 5) {
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star);
			starImageView_4.setImageResource(R.drawable.cell_star);
			starImageView_5.setImageResource(R.drawable.cell_star);
			// Exits before the shared line below so the fifth star stays lit.
			return;
		} else {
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
		// Codes are matched as exact strings in the order 1, 3, 2; any other value, such as 4 or
		// an empty string, shows the car_type_4 label, and a null code throws.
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
		// Only stored in the field; no view is updated.
		this.tripID = tripID;
	}

	public void setTripSeatTextView(String tripSeat) {
		tripSeatTextView.setText(tripSeat);
	}

	public void setUserNameTextVieww(String userName) {
		userNameTextView.setText(userName);
	}


}
