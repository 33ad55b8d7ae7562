/*
 * A list row for a member's trip request with the route, price, date, a car-type label and a
 * status line. The status code decides the status colour and whether a review button and the line
 * beside it appear, and only status "4" shows them. Both buttons read tripID at click time: the
 * detail button opens OfferDetailActivity and the review button opens ReviewForPassengerActivity.
 * The fonts are applied through PambaMethod.setFontSCB. The row's height is always half its width.
 */
package com.valleza.www.pambashareways.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.activity.ReviewForPassengerActivity;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.state.BundleSavedState;

public class ShowMemberRequestSCBListItem extends ConstraintLayout {
    private TextView startCellTextView;
    private TextView endCellTextView;
    private TextView priceOfferTextView;
    private TextView tripDateTextView;
    private TextView statusDetailTextView;
    private TextView car_type_select_tv;
    private Button showMoreBtn;
    /**
     * A TextView used as a clickable button. It and vericle_line_3 are shown or hidden together by
     * setStatusColor.
     */
    private TextView review_trip_btn;
    private ImageView vericle_line_3;
    private String tripID;
    private PambaMethod pambaMethod;

    public ShowMemberRequestSCBListItem(Context context) {
        super(context);

        initInflate();
        initInstances();
    }

    public ShowMemberRequestSCBListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public ShowMemberRequestSCBListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    private void initInflate() {
        inflate(getContext(), R.layout.list_show_member_request_scb, this);
    }

    private void initInstances() {

        pambaMethod = new PambaMethod();
        // findViewById here
        showMoreBtn =  this.findViewById(R.id.show_detail_btn);
        startCellTextView =  this.findViewById(R.id.start_cell_textview);
        endCellTextView =  this.findViewById(R.id.end_cell_textview);
        priceOfferTextView =  this.findViewById(R.id.price_tv);
        tripDateTextView =  this.findViewById(R.id.trip_date_textview);
        car_type_select_tv =  this.findViewById(R.id.car_type_select_tv);
        statusDetailTextView =  this.findViewById(R.id.status_detail_text);
        review_trip_btn = this.findViewById(R.id.review_trip_btn);
        vericle_line_3 = this.findViewById(R.id.vericle_line_3);

        // Both listener fields are non-null here, because field initializers run before the
        // constructor body calls initInstances.
        showMoreBtn.setOnClickListener(openOfferDetailListener);
        review_trip_btn.setOnClickListener(reviewPassengerListener);
        // The price gets the light font at the price size with the font padding removed, and the
        // status gets the bold font at the h2 size.
        pambaMethod.setFontSCB(priceOfferTextView, getResources().getString(R.string.scb_font_main_light) ,getResources().getDimension(R.dimen.scb_size_for_price));
        priceOfferTextView.setIncludeFontPadding(false);
        pambaMethod.setFontSCB(statusDetailTextView, getResources().getString(R.string.scb_font_main_bold) ,getResources().getDimension(R.dimen.scb_size_h2));
    }

    private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math fixes the height at half the width, for example 720 gives 360, passed down
        // as an EXACTLY spec.
        int height = width * 3 / 6;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the BundleSavedState produced by onSaveInstanceState; any other state type
        // throws ClassCastException.
        BundleSavedState savedState = (BundleSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        savedState.getBundle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new BundleSavedState(superState);
    }

    /**
     * Codes "1" to "4" map to their own car-type strings, and any other non-null code, such as "0"
     * or "", shows car_type_0. A null code throws NullPointerException.
     */
    public void setCarTypeSelect(String car_type_select) {
        if (car_type_select.equals("1")) {
            this.car_type_select_tv.setText(getResources().getString(R.string.car_type_1));
        }else if (car_type_select.equals("2")) {
            this.car_type_select_tv.setText(getResources().getString(R.string.car_type_2));
        }else if (car_type_select.equals("3")) {
            this.car_type_select_tv.setText(getResources().getString(R.string.car_type_3));
        }else if (car_type_select.equals("4")) {
            this.car_type_select_tv.setText(getResources().getString(R.string.car_type_4));
        }else{
            this.car_type_select_tv.setText(getResources().getString(R.string.car_type_0));
        }
    }

    public void setEndCellTextView(String endCellTV) {
        this.endCellTextView.setText(endCellTV);
    }

    public void setPriceOfferTextView(String priceTV) {
        this.priceOfferTextView.setText(priceTV);
    }

    public void setStartCellTextView(String startCellTV) {
        this.startCellTextView.setText(startCellTV);
    }

    /**
     * Every branch sets the colour and both visibilities, so binding the same instance again with
     * another status never leaves the review button showing from an earlier status. For example,
     * "4" shows it and a later "1" hides it again. A null status_id throws NullPointerException.
     */
    public void setStatusColor(String status_id) {
        if (status_id.equals("1")) {
            this.statusDetailTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            vericle_line_3.setVisibility(GONE);
            review_trip_btn.setVisibility(GONE);
        } else if (status_id.equals("2")) {
            this.statusDetailTextView.setTextColor(getResources().getColor(R.color.scb_colorPrimary));
            vericle_line_3.setVisibility(GONE);
            review_trip_btn.setVisibility(GONE);
        } else if (status_id.equals("4")) {
            this.statusDetailTextView.setTextColor(getResources().getColor(R.color.colorDarkGray3));
            vericle_line_3.setVisibility(VISIBLE);
            review_trip_btn.setVisibility(VISIBLE);
        } else {
            this.statusDetailTextView.setTextColor(getResources().getColor(R.color.colorRed));
            vericle_line_3.setVisibility(GONE);
            review_trip_btn.setVisibility(GONE);
        }
    }

    public void setStatusDetailTextView(String statusDetailTV) {
        this.statusDetailTextView.setText(statusDetailTV);
    }

    public void setTripDateTextView(String tripDateTV) {
        this.tripDateTextView.setText(tripDateTV);
    }

    /**
     * Only stored here; the detail and review clicks read it when they fire, so it must be set
     * before either click.
     */
    public void setTripID(String tripID) {
        this.tripID = tripID;
    }



    final View.OnClickListener openOfferDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), OfferDetailActivity.class);
            intent.putExtra("tripID", tripID);
            getContext().startActivity(intent);
        }
    };

    /**
     * Opens the passenger review screen with only the trip ID as an extra. The button is reachable
     * only when setStatusColor has made it visible for status "4".
     */
    final View.OnClickListener reviewPassengerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), ReviewForPassengerActivity.class);
            intent.putExtra("tripID", tripID);
            getContext().startActivity(intent);
        }
    };

}
