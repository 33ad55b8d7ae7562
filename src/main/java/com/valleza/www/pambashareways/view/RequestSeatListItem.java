/*
 * A list row for a seat request, showing the requester's picture, name, a review line, start and
 * end cells, a trip date, a five-star rating and a car-type label. Constructors inflate
 * list_item_request_seat_wanlanid into the view and then bind every child view, so the setters
 * work from construction on. Height follows the width at a 3:5 ratio. setRateStar sets all five
 * stars and setShowMoreBtn sets the label on every call, so a reused row shows nothing left over
 * from earlier data.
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

public class RequestSeatListItem extends ConstraintLayout {
    private TextView endCellTextView;
    private CircleImageView userImage;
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
    private TextView car_type_select_tv;
    private PambaMethod pambaMethod;
    private String tripID;



    public RequestSeatListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public RequestSeatListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public RequestSeatListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    private void initInflate() {
        // Must run before initInstances, whose findViewById calls only find the views once they
        // are inflated here.
        inflate(getContext(), R.layout.list_item_request_seat_wanlanid, this);
    }

    private void initInstances() {
        pambaMethod = new PambaMethod();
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
        tripDateTextView = (TextView) findViewById(R.id.trip_date_textview);
        car_type_select_tv = (TextView) findViewById(R.id.car_type_select_tv);
        // The user name gets its font and h1 size through PambaMethod.setFontSCB, using the bold
        // main font name string from resources.
        pambaMethod.setFontSCB(userNameTextView, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
    }

    private void initWithAttrs(AttributeSet attrs, int defStyle, int defStyleRes) {


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fixedWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is three fifths of the width, truncated: width 1000 gives 600, and width 1001
        // gives 3003 / 5 = 600.
        int fixedHeight = (fixedWidth * 3) / 5;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces the reported size to exactly these values after the children have been measured
        // against the EXACTLY height spec.
        setMeasuredDimension(fixedWidth, fixedHeight);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must come from onSaveInstanceState below; any other type throws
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
        // Glide crops the loaded picture to a circle before placing it in userImage. A later call
        // on the same view replaces the pending request.
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(userImage);
    }

    public void setRateStar(Double rate){
        // The comparisons unbox rate, so a null Double throws NullPointerException. A value in [n,
        // n+1) lights the first n stars, 5 or more lights all five, and anything below 1, or NaN,
        // lights none. For example, 3.7 lights stars 1 to 3 and 0.9 lights none.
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

    public void setShowMoreBtn(String car_type){

        // Despite the method's name, this sets the car-type text, not a button. "1", "2" and "3"
        // pick car_type_1, car_type_2 and car_type_3, and any other string picks car_type_4. A
        // null car_type throws NullPointerException. The checks match exact strings, so their
        // order does not change the result.
        if (car_type.equals("1")){
            car_type_select_tv.setText(getResources().getString(R.string.car_type_1));
        }else if (car_type.equals("3")){
            car_type_select_tv.setText(getResources().getString(R.string.car_type_3));
        }else if (car_type.equals("2")){
            car_type_select_tv.setText(getResources().getString(R.string.car_type_2));
        }else{
            car_type_select_tv.setText(getResources().getString(R.string.car_type_4));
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

}
