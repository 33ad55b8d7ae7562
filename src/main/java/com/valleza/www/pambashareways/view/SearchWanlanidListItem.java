/*
 * Builds a search-result row for this screen by inflating its own layout into this
 * ConstraintLayout and caching the children for setters that the caller fills for each item. The
 * constructors always inflate before they look up views, so each setter works on references found
 * in that inflated layout. Text setters write straight to their views, setImageUrl hands the photo
 * to Glide, and setRateStar turns a numeric rating into five on or off star icons. The measured
 * height follows the width, and save and restore pass only the superclass state through a
 * BundleSavedState wrapper.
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

public class SearchWanlanidListItem extends ConstraintLayout
{

	/**
	 * Filled by Glide after setImageUrl returns, not during the call.
	 */
	private CircleImageView userImage;
	/**
	 * Five rating icons; setRateStar sets every one of them on each call.
	 */
	private ImageView starImageView_1, starImageView_2, starImageView_3, starImageView_4,
	starImageView_5;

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
	 * Looked up from the layout, but no setter in this class writes to it or to
	 * car_type_select_tv.
	 */
	private TextView sharing_user_point_tv;
	private TextView trip_detail_tv;
	
	private PambaMethod pambaMethod;

	public SearchWanlanidListItem(Context context)
	{
		super(context);
		initInflate();
		// The lookups in initInstances need the inflated children, so this call must stay after
		// initInflate.
		initInstances();
	}

	public SearchWanlanidListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initInflate();
		initInstances();
		initWithAttrs(attrs, 0, 0);
	}

	public SearchWanlanidListItem(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initInflate();
		initInstances();
		initWithAttrs(attrs, 0, 0);
	}

	private void initInflate()
	{
		// This view is passed as the root, so the inflated views are attached here and
		// findViewById can reach them.
		inflate(getContext(), R.layout.list_item_search_wanlanid, this);
	}

	private void initInstances()
	{
		// findViewById here
		pambaMethod = new PambaMethod();

		// A missing id gives a null reference here, and the setter for that view then throws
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
		// Drops the font's extra vertical padding so the price text height matches its glyphs.
		priceOfferTextView.setIncludeFontPadding(false);

		pambaMethod.setFontSCB(userNameTextView, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
		// Trip detail text gets the same bold heading font and size as the user name.
		pambaMethod.setFontSCB(trip_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
	}

	private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{

	}

	// Height is always 3/5 of the width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		// The width spec is used as a plain size whatever its mode, and the height spec passed in
		// is not read.
		int size = MeasureSpec.getSize(widthMeasureSpec);
		
		// Integer arithmetic multiplies first, e.g. a width of 1080 gives 3240 / 5 = 648.
		int newHeight = size * 3/5;

			int newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
			// The exact height spec makes the children lay out within the computed height.
			super.onMeasure(widthMeasureSpec, newHeightSpec);
			// Overwrites whatever size the superclass recorded, so the final size is the width and
			// three fifths of it.
			setMeasuredDimension(size, newHeight);

	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// Any state not created by onSaveInstanceState below fails this cast, so the pair must
		// change together.
		BundleSavedState ss = (BundleSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		Bundle bundle = ss.getBundle();
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Parcelable superState = super.onSaveInstanceState();
		// Wrapping the superclass state keeps it readable by the cast in onRestoreInstanceState.
		return new BundleSavedState(superState);
	}

	public void setEndCellTextView(String endCell)
	{
		endCellTextView.setText(endCell);
	}

	public void setImageUrl(String userImageURI)
	{

		RequestOptions requestOptions = RequestOptions.circleCropTransform();
		// Glide decodes, crops to a circle and sets the image on userImage after the load
		// finishes.
		Glide.with(getContext()).load(userImageURI).apply(requestOptions).into(userImage);
	}

	public void setPriceOfferTextView(String priceOffer)
	{
		priceOfferTextView.setText(priceOffer);
	}

	public void setRateStar(Double star)
	{
		// Each band lights as many stars as the rating's whole part, e.g. 2.5 lights the first two
		// and clears the rest; ratings below 1 or NaN clear all stars, and a null value throws
		// when unboxed.
		if (star >= 1 && star < 2)
		{
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star_off);
			starImageView_3.setImageResource(R.drawable.cell_star_off);
			starImageView_4.setImageResource(R.drawable.cell_star_off);

		}
		else if (star >= 2 && star < 3)
		{
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star_off);
			starImageView_4.setImageResource(R.drawable.cell_star_off);

		}
		else if (star >= 3 && star < 4)
		{
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star);
			starImageView_4.setImageResource(R.drawable.cell_star_off);                        

		}
		else if (star >= 4 && star < 5)
		{
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star);
			starImageView_4.setImageResource(R.drawable.cell_star);   
		}
		else if (star >= 5)
		{
			starImageView_1.setImageResource(R.drawable.cell_star);
			starImageView_2.setImageResource(R.drawable.cell_star);
			starImageView_3.setImageResource(R.drawable.cell_star);
			starImageView_4.setImageResource(R.drawable.cell_star);
			starImageView_5.setImageResource(R.drawable.cell_star);
			// Leaves before the shared fifth-star line so all five stay lit.
			return;
		}
		else
		{
			starImageView_1.setImageResource(R.drawable.cell_star_off);
			starImageView_2.setImageResource(R.drawable.cell_star_off);
			starImageView_3.setImageResource(R.drawable.cell_star_off);
			starImageView_4.setImageResource(R.drawable.cell_star_off);   
		}
		// Runs after every branch but the five-star one, so the fifth star is off whenever the
		// rating is below 5.
		starImageView_5.setImageResource(R.drawable.cell_star_off);
	}

	public void setReviewTextView(String review)
	{
		reviewTextView.setText(review);
	}

	public void setStartCellTextView(String startCell)
	{
		startCellTextView.setText(startCell);
	}

	public void setTripDateTextView(String tripDate)
	{
		tripDateTextView.setText(tripDate);
	}	

	public void setTripID(String tripID)
	{
		// Only stored in the field; no view is updated.
		this.tripID = tripID;
	}

	public void setTripSeatTextView(String tripSeat)
	{
		tripSeatTextView.setText(tripSeat);
	}

	public void setUserNameTextVieww(String userName)
	{
		userNameTextView.setText(userName);
	}

}
