/*
 * A list row for one of a member's trip requests, showing the route, price, date, seats and a
 * status line. The status text colour is chosen from a status code. The row has two buttons, both
 * of which read tripID when clicked. The detail button opens OfferDetailActivity. The delete
 * button sends an asynchronous cancel-booking request through HttpManager with the stored login
 * user ID; on success it reopens ShowMemberRequestListActivity, and on failure it shows a toast.
 * The row's height is always half its width.
 */
package com.valleza.www.pambashareways.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.activity.ShowMemberRequestListActivity;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.state.BundleSavedState;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowMemberRequestListItem extends ConstraintLayout {
    private TextView startCellTextView;
    private TextView endCellTextView;
    private TextView priceOfferTextView;
    private TextView tripDateTextView;
    private TextView tripSeatTextView;
    private TextView statusDetailTextView;
    private ImageButton showMoreBtn;
    private ImageButton delete_trip_btn;
    /**
     * Set through setTripID and read by both click listeners when they fire, so it must be bound
     * before either button is used.
     */
    private String tripID;
    private PambaMethod pambaMethod;

    public ShowMemberRequestListItem(Context context) {
        super(context);

        initInflate();
        initInstances();
    }

    public ShowMemberRequestListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public ShowMemberRequestListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    private void initInflate() {
        inflate(getContext(), R.layout.list_show_member_request, this);
    }

    private void initInstances() {

        // Created here because the cancel callback later uses it to show error toasts.
        pambaMethod = new PambaMethod();
        // findViewById here
        showMoreBtn =  this.findViewById(R.id.show_detail_btn);
        startCellTextView =  this.findViewById(R.id.start_cell_textview);
        endCellTextView =  this.findViewById(R.id.end_cell_textview);
        priceOfferTextView =  this.findViewById(R.id.price_tv);
        tripDateTextView =  this.findViewById(R.id.trip_date_textview);
        tripSeatTextView =  this.findViewById(R.id.trip_seat_textview);
        statusDetailTextView =  this.findViewById(R.id.status_detail_text);
        delete_trip_btn = this.findViewById(R.id.delete_trip_btn);


        // Both listener fields are already initialized at this point, because field initializers
        // run before the constructor body reaches initInstances.
        showMoreBtn.setOnClickListener(openOfferDetailListener);
        delete_trip_btn.setOnClickListener(cancelBookingListener);
        // createFromAsset loads the font file again for every row that is built.
        // setIncludeFontPadding(false) drops the font's extra top and bottom spacing so the bold
        // price and status fit the fixed row height.
        Typeface kanit_bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Bold.ttf");
        priceOfferTextView.setTypeface(kanit_bold);
        priceOfferTextView.setIncludeFontPadding(false);
        statusDetailTextView.setTypeface(kanit_bold);
        statusDetailTextView.setIncludeFontPadding(false);
    }

    private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math gives height = width * 3 / 6, for example 1080 gives 540, forced with
        // EXACTLY regardless of the parent's height spec.
        int height = width * 3 / 6;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast only works for the BundleSavedState built in onSaveInstanceState; any other
        // state type throws ClassCastException.
        BundleSavedState savedState = (BundleSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        savedState.getBundle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new BundleSavedState(superState);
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
     * "1" gives black and "2" gives green; every other value, including an empty string, falls to
     * red. A null status_id throws NullPointerException, because equals is called on it.
     */
    public void setStatusColor(String status_id) {
        if (status_id.equals("1")) {
            this.statusDetailTextView.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (status_id.equals("2")) {
            this.statusDetailTextView.setTextColor(getResources().getColor(R.color.colorGreen));
        } else {
            this.statusDetailTextView.setTextColor(getResources().getColor(R.color.colorRed));
        }
    }

    public void setStatusDetailTextView(String statusDetailTV) {
        this.statusDetailTextView.setText(statusDetailTV);
    }

    public void setTripDateTextView(String tripDateTV) {
        this.tripDateTextView.setText(tripDateTV);
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    public void setTripSeatTextView(String tripSeatTV) {
        this.tripSeatTextView.setText(tripSeatTV);
    }



    final View.OnClickListener openOfferDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), OfferDetailActivity.class);
            intent.putExtra("tripID", tripID);
            getContext().startActivity(intent);
        }
    };

    final View.OnClickListener cancelBookingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The user ID comes from the "Login" preferences. If it was never stored, an empty
            // string is sent as the member ID.
            SharedPreferences sp = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
            String memberUserID = sp.getString("user_id", "");

            // The request carries the row's tripID, the member ID and an empty string as the third
            // argument.
            Call<Object> cancelBookingCall = HttpManager.getInstance().getCancelBookingTripApiService().cancelBooking(
                    tripID,
                    memberUserID,
                    "");
            // enqueue runs the call off the main thread and returns at once. Retrofit on Android
            // delivers onResponse and onFailure back on the main thread, which allows the UI work
            // inside them.
            cancelBookingCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        // A successful cancel starts the request list activity afresh to show the
                        // updated list, rather than removing this row in place.
                        Intent intent = new Intent(getContext(), ShowMemberRequestListActivity.class);
                        getContext().startActivity(intent);

                    } else {
                        // ถ้าไม่สำเร็จก็ระบบย่อมฟ้อง error บอกเรา

                        try {
                            // Reading the error body can throw IOException. In that case the
                            // exception is only printed and the user sees no toast.
                            String error = response.errorBody().string();
                            pambaMethod.showToast(error);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

                // ถ้าระบบเกิดล่ม กรณีต่างๆ แล้วยิง Request ไป ไม่ได้ รับ Response
                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    // A transport failure such as no network shows the throwable's toString as the
                    // toast text.
                    pambaMethod.showToast(t.toString());

                }
            });

        }
    };

}
