/*
 * A search-result row for a trip offer. It shows the driver's picture, name, review line, start
 * and end cells, date, seats, price, a ratio text, a five-star rating and a car-image button.
 * Constructors inflate list_item_search into the view, bind each child, attach the click listener
 * and give the price a Kanit Bold typeface. Callers fill the row through the setters, including
 * setTripID; tapping the button then opens OfferDetailActivity with whatever trip id the row holds
 * at that moment. Height follows the width at 3:5, and the saved state holds only the
 * ConstraintLayout's own state.
 */
package com.valleza.www.pambashareways.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.view.state.BundleSavedState;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchListItem extends ConstraintLayout {
    private TextView endCellTextView;
    private CircleImageView userImage;
    private ImageButton showMoreBtn;
    /**
     * starImageView_1 to _5 are driven together by setRateStar: star n shows cell_star when rate
     * is at least n, and cell_star_off otherwise.
     */
    private ImageView starImageView_1;
    private ImageView starImageView_2;
    private ImageView starImageView_3;
    private ImageView starImageView_4;
    private ImageView starImageView_5;
    private TextView reviewTextView;
    private TextView userNameTextView;
    private TextView startCellTextView;
    private TextView tripDateTextView;
    private TextView tripSeatTextView;
    private TextView priceOfferTextView;
    private TextView tripRatioTextView;
    private String tripUserEmail;
    /**
     * Read only when the button is tapped, so setTripID must be called before then; if it never
     * is, the extra sent is null.
     */
    private String tripID;


    public SearchListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public SearchListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    private void initInflate() {
        // Runs before initInstances so the findViewById calls there find the inflated children
        // rather than null.
        inflate(getContext(), R.layout.list_item_search, this);
    }

    private void initInstances() {
        userImage = (CircleImageView) findViewById(R.id.user_image);
        showMoreBtn = (ImageButton) findViewById(R.id.showmore_btn);
        starImageView_1 = (ImageView) findViewById(R.id.starIV_1);
        starImageView_2 = (ImageView) findViewById(R.id.starIV_2);
        starImageView_3 = (ImageView) findViewById(R.id.starIV_3);
        starImageView_4 = (ImageView) findViewById(R.id.starIV_4);
        starImageView_5 = (ImageView) findViewById(R.id.starIV_5);
        reviewTextView = (TextView) findViewById(R.id.review_textview);
        userNameTextView = (TextView) findViewById(R.id.user_name_textview);
        startCellTextView = (TextView) findViewById(R.id.start_cell_textview);
        endCellTextView = (TextView) findViewById(R.id.end_cell_textview);
        priceOfferTextView = (TextView) findViewById(R.id.price_tv);
        tripDateTextView = (TextView) findViewById(R.id.trip_date_textview);
        tripSeatTextView = (TextView) findViewById(R.id.trip_seat_textview);
        tripRatioTextView = (TextView) findViewById(R.id.trip_ratio_tv);
        // showMoreClickListener is set by a field initializer, which Java runs right after super()
        // returns and before initInstances, so it is already non-null here.
        showMoreBtn.setOnClickListener(showMoreClickListener);
        // Keeps the button from taking focus, so a list holding this row can still give focus and
        // item clicks to the row itself.
        showMoreBtn.setFocusable(false);
        // Reads the font file from assets again for every row built; a missing asset makes
        // createFromAsset throw.
        Typeface typeface_kanit_bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Bold.ttf");
        priceOfferTextView.setTypeface(typeface_kanit_bold);
        // Drops the font's extra top and bottom padding so the price sits tight in its box.
        priceOfferTextView.setIncludeFontPadding(false);

    }

    private void initWithAttrs(AttributeSet attrs, int defStyle, int defStyleRes) {


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fixedWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is three fifths of the width with the remainder dropped: width 1000 gives 600,
        // and width 1002 gives 3006 / 5 = 601.
        int fixedHeight = (fixedWidth * 3) / 5;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Overrides whatever size super chose so the row is exactly the width by three fifths of
        // it.
        setMeasuredDimension(fixedWidth, fixedHeight);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the state returned by onSaveInstanceState below; any other type throws
        // ClassCastException.
        BundleSavedState savedState = (BundleSavedState) state;
        Parcelable superState = savedState.getSuperState();
        super.onRestoreInstanceState(superState);
        final Bundle bundle = savedState.getBundle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new BundleSavedState(superState);
    }

    public void setEndCellTextView(String s) {
        endCellTextView.setText(s);
    }

    public void setImageUrl(String url){
        // Glide loads the URL asynchronously and crops the result to a circle. A newer call on the
        // same view replaces the pending request.
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(userImage);
    }

    public void setPriceOfferTextView(String s) {
        priceOfferTextView.setText(s);
    }

    public void setRateStar(Double rate){
        // The comparisons unbox rate, so null throws NullPointerException. A value in [n, n+1)
        // lights the first n stars, 5 or more lights all five, and below 1, or NaN, lights none.
        // For example, 4.2 lights four stars and 5.0 lights five.
        if ( rate >= 1 && rate < 2){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }else if (rate >= 2 && rate < 3){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }else if (rate >= 3 && rate < 4){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }else if (rate >= 4 && rate < 5){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }else if (rate >= 5){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star);
        }else{
            starImageView_1.setImageResource(R.drawable.cell_star_off);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }

    }

    public void setReviewTextView(String s) {
        reviewTextView.setText(s);
    }
    public void setUserNameTextVieww(String s) {
        userNameTextView.setText(s);
    }

    /**
     * "1", "2" and "3" set matching car images on the button. Any other value shows car1, the
     * layout's own image, so a reused row does not keep the last one. car_type must not be null.
     */
    public void setShowMoreBtn(String car_type){

        // The checks match exact strings, so their order does not change the result, and a value
        // such as " 1" falls to the else branch.
        if (car_type.equals("1")){
            this.showMoreBtn.setImageResource(R.drawable.car1);
        }else if (car_type.equals("3")){
            this.showMoreBtn.setImageResource(R.drawable.car3);
        }else if (car_type.equals("2")){
            this.showMoreBtn.setImageResource(R.drawable.car2);
        }else{
            this.showMoreBtn.setImageResource(R.drawable.car1);
        }


    }

    public void setStartCellTextView(String s) {
        startCellTextView.setText(s);
    }

    public void setTripDateTextView(String s) {
        tripDateTextView.setText(s);
    }
    public void setTripID(String tripID) {
        this.tripID = tripID;
    }
    public void setTripRatioTextView(String s) {
        tripRatioTextView.setText(s);
    }
    public void setTripSeatTextView(String s) {
        tripSeatTextView.setText(s);
    }
    // Opens the offer details for this item's trip
    final View.OnClickListener showMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), OfferDetailActivity.class);
            // The id goes under the key "tripID" and is read from the field when the tap happens,
            // so the most recent setTripID call is the one sent.
            intent.putExtra("tripID", tripID);
            getContext().startActivity(intent);
        }
    };

}
