/*
 * Shows one of a member's trip offers as a list row and runs the actions on it. The constructors
 * inflate the layout and bind the child views and click listeners, and the caller then fills the
 * row through the setters, including the trip id that every action reads. Detail and review taps
 * start a screen with that id. Copy asks for a date, then a time, then calls the duplication API.
 * Delete asks for confirmation, then calls the cancel API. When either call succeeds, the offer
 * list screen is started again.
 */
package com.valleza.www.pambashareways.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.activity.RequestOfferAnswerListActivity;
import com.valleza.www.pambashareways.activity.ReviewForDriverActivity;
import com.valleza.www.pambashareways.activity.ShowMemberOfferListActivity;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.http.OfferDuplicateApiService;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.state.BundleSavedState;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A row whose height is tied to its width in onMeasure, so every row in the list keeps the same
 * proportions.
 */
public class ShowMemberOfferSCBListItem extends ConstraintLayout {
    private TextView car_type_select_tv;
    private TextView endCellTextView;
    private TextView priceOfferTextView;
    private TextView startCellTextView;
    private TextView statusDetailTextView;
    private TextView tripDateTextView;
    private TextView tripSeatTextView;
    private TextView review_trip_btn;
    private ImageView vericle_line_3;

    /**
     * Helper used here to set the price font and to show toast messages for API errors.
     */
    private PambaMethod pambaMethod;
    /**
     * Set by setTripID and read by every click listener and by both API calls, so it must be set
     * before the row is tapped.
     */
    private String tripID;
    private Button showMoreBtn;
    private ImageButton copyTripBtn,deleteTripBtn;
    private ImageView notification_iv;

    public ShowMemberOfferSCBListItem(Context context) {
        super(context);
        // initInflate must come first, because the findViewById lookups in initInstances only find
        // the children that the inflate call attaches to this view.
        initInflate();
        initInstances();
    }

    public ShowMemberOfferSCBListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public ShowMemberOfferSCBListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    private void initInflate() {
        // Passing this as the root attaches the layout's views directly under this
        // ConstraintLayout.
        inflate(getContext(), R.layout.list_show_member_offer_scb, this);
    }

    private void initInstances() {
        pambaMethod = new PambaMethod();
        showMoreBtn = (Button)findViewById(R.id.show_detail_btn);
        copyTripBtn = (ImageButton)findViewById(R.id.copy_trip_btn);
        deleteTripBtn = (ImageButton)findViewById(R.id.delete_trip_btn);
        review_trip_btn = (TextView)findViewById(R.id.review_trip_btn);
        startCellTextView = (TextView)findViewById(R.id.start_cell_textview);
        endCellTextView = (TextView)findViewById(R.id.end_cell_textview);
        priceOfferTextView = (TextView)findViewById(R.id.price_tv);
        tripDateTextView = (TextView)findViewById(R.id.trip_date_textview);
        tripSeatTextView = (TextView)findViewById(R.id.trip_seat_textview);
        car_type_select_tv = (TextView)findViewById(R.id.car_type_select_tv);
        statusDetailTextView = (TextView)findViewById(R.id.status_detail_text);
        notification_iv = (ImageView)findViewById(R.id.notification_iv);
        vericle_line_3 = (ImageView) findViewById(R.id.vericle_line_3);
        // The listener fields are used here before their declarations appear further down, which
        // works because field initializers run before any constructor body.
        showMoreBtn.setOnClickListener(showDetailClickListener);
        copyTripBtn.setOnClickListener(copyTripClickListener);
        deleteTripBtn.setOnClickListener(deleteTripClickListener);
        review_trip_btn.setOnClickListener(reviewTripClickListener);
        // Gives the price its own font and size. Turning off font padding on the next line removes
        // the extra space the font adds above and below the text.
        pambaMethod.setFontSCB(priceOfferTextView,getResources().getString(R.string.scb_font_main_light),getResources().getDimension(R.dimen.scb_size_for_price));
        priceOfferTextView.setIncludeFontPadding(false);
    }

    private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Integer arithmetic makes the height half the width, rounded down: a width of 1081 gives
        // 3243 / 6 = 540.
        int newHeight = (width * 3)/6;
        // The height spec is forced to EXACTLY, so a height from the parent or layout params is
        // ignored.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // Must be called before setMeasuredDimension()
        setMeasuredDimension(width, newHeight);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast only works when the state comes from onSaveInstanceState below. A Parcelable of
        // any other type throws ClassCastException.
        BundleSavedState bundleSavedState = (BundleSavedState) state;
        super.onRestoreInstanceState(bundleSavedState.getSuperState());

        bundleSavedState.getBundle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // Wraps the parent's state so it can be unwrapped again in onRestoreInstanceState.
        return new BundleSavedState(superState);
    }

    /**
     * Maps the codes "1" to "4" to their car type strings. Anything else, such as "5" or "", falls
     * back to car_type_0. The argument must not be null, since equals is called on it.
     */
    public void setCarTypeSelect(String carTypeSelect) {
        if (carTypeSelect.equals("1")) {
            car_type_select_tv.setText(getResources().getString(R.string.car_type_1));
        }else if (carTypeSelect.equals("2")) {
            car_type_select_tv.setText(getResources().getString(R.string.car_type_2));
        }else if (carTypeSelect.equals("3")) {
            car_type_select_tv.setText(getResources().getString(R.string.car_type_3));
        }else if (carTypeSelect.equals("4")) {
            car_type_select_tv.setText(getResources().getString(R.string.car_type_4));
        }else {
            car_type_select_tv.setText(getResources().getString(R.string.car_type_0));
        }
    }

    public void setEndCellTextView(String endCell) {
        this.endCellTextView.setText(endCell);
    }

    /**
     * Only the exact string "0" hides the indicator. Any other value, including "", shows it.
     */
    public void setNotificationImageView(String status) {
        if (status.equals("0")) {
            notification_iv.setVisibility(View.GONE);
        }else {
            notification_iv.setVisibility(View.VISIBLE);
        }
    }

    public void setPriceOfferTextView(String priceOffer) {
        this.priceOfferTextView.setText(priceOffer);
    }

    public void setStartCellTextView(String startCell) {
        this.startCellTextView.setText(startCell);
    }

    /**
     * Status "1" and any status other than "1" or "2" keep the delete button visible. The fallback
     * branch also colours the text red. Seat counts are compared as strings, so "4" and "04" count
     * as different.
     */
    public void setStatus(String status,String allSeats,String nowSeat) {
        if (status.equals("1")) {
            statusDetailTextView.setText(getResources().getString(R.string.warning_text));
            statusDetailTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            deleteTripBtn.setVisibility(VISIBLE);
            review_trip_btn.setVisibility(GONE);
        }else if (status.equals("2")) {
            statusDetailTextView.setText(getResources().getString(R.string.end_trip_text));
            statusDetailTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            deleteTripBtn.setVisibility(GONE);
            // For status "2" the review button is only made visible when the remaining seat count
            // differs from the total seat count. When they are equal it is set to GONE.
            if (!allSeats.equals(nowSeat)) {
                review_trip_btn.setVisibility(VISIBLE);
            } else {
                review_trip_btn.setVisibility(GONE);
            }
        }else {
            statusDetailTextView.setText(getResources().getString(R.string.deny_trip_text));
            statusDetailTextView.setTextColor(getResources().getColor(R.color.colorRed));
            deleteTripBtn.setVisibility(VISIBLE);
            review_trip_btn.setVisibility(GONE);
        }
    }

    public void setTripDateTextView(String tripDate) {
        this.tripDateTextView.setText(tripDate);
    }
    public void setTripSeatTextView(String tripSeat) {
        this.tripSeatTextView.setText(tripSeat);
    }
    public void setTripID(String tripID) {
        this.tripID = tripID;
    }
    /**
     * Written by the date and time picker callbacks during a copy and read by createTripDuplicate.
     * Both keep their last values between copies.
     */
    String duplicateDate = "",duplicateTime = "";
    private String dupDate;
    public void setTripDateForDuplicate(String tripDateFromActivity) {
        this.dupDate = tripDateFromActivity;
    }
    /**
     * Hour and minute parts of the chosen time. A value "07:05" splits into {"07", "05"}, which
     * are sent as separate arguments.
     */
    private String[] dupTime;
    public void setTripTimeForDuplicate(String tripTimeFromActivity) {
        dupTime = tripTimeFromActivity.split(":");
    }

    final OnClickListener showDetailClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent tripDetailActivity = new Intent(getContext(),OfferDetailActivity.class);
            tripDetailActivity.putExtra("tripID",tripID);
            getContext().startActivity(tripDetailActivity);
        }
    };

    final OnClickListener copyTripClickListener = new OnClickListener() {
        // Second step of a copy. It opens a 24-hour time picker that starts at the current time,
        // and it is only reached from the date callback.
        private void selectTripDupTime() {
            Calendar mcurrentTimeForDep = Calendar.getInstance();
            int hourForDep = mcurrentTimeForDep.get(Calendar.HOUR_OF_DAY);
            int minuteForDep = mcurrentTimeForDep.get(Calendar.MINUTE);
            TimePickerDialog mTimePickerDep;
            mTimePickerDep = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    String minuteString = "";
                    String hourString = "";
                    // Pads single digits, so hour 7 and minute 5 become "07:05". This keeps the
                    // string in HH:mm form before it is split.
                    if (selectedHour < 10) {
                        hourString = "0" + selectedHour;
                    } else {
                        hourString = String.valueOf(selectedHour);
                    }
                    if (selectedMinute < 10) {
                        minuteString = "0" + selectedMinute;
                    } else {
                        minuteString = String.valueOf(selectedMinute);
                    }
                    duplicateTime = hourString + ":" + minuteString;
                    // The request is only sent once a time is picked. Dismissing either picker
                    // ends the copy without a network call.
                    createTripDuplicate();
                }
            }, hourForDep, minuteForDep, true);

            // The dialog title is a fixed literal string, not a string resource.
            mTimePickerDep.setTitle("กรุณาเลือกเวลาเดินทาง");
            mTimePickerDep.show();
        }
        @Override
        public void onClick(View view) {

            //first, date.
            Calendar mCurrentDate = Calendar.getInstance();
            int year = mCurrentDate.get(Calendar.YEAR);
            int month = mCurrentDate.get(Calendar.MONTH);
            int day = mCurrentDate.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker;
            mDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                    //convert month 0 = 1
                    duplicateDate = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                    //second, time.
                    selectTripDupTime();
                }
            }, year, month, day);

            mDatePicker.setTitle("กรุณาเลือกวันที่เดินทาง");
            // The earliest date the picker allows is the current moment, so earlier days cannot be
            // chosen.
            mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            mDatePicker.show();
        }
        private void createTripDuplicate()
        {
            // Splits duplicateTime into dupTime. This must run before the request is built,
            // because dupTime[0] and dupTime[1] are read from it.
            setTripTimeForDuplicate(duplicateTime);

            OfferDuplicateApiService offerDuplicateApiService = HttpManager.getInstance()
                    .getOfferDuplicateApiService();

            // The call is queued with Retrofit's enqueue, so it runs asynchronously and the
            // callbacks arrive later. The row may have been rebound to another trip by then, but
            // tripID is read when the call is built.
            offerDuplicateApiService.duplication(tripID,duplicateDate,dupTime[0], dupTime[1]).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    // Any 2xx response reopens the offer list screen without checking the body.
                    if (response.isSuccessful()) {
                        Intent offerListIntent = new Intent(getContext(),ShowMemberOfferListActivity.class);
                        getContext().startActivity(offerListIntent);
                    }
                    else {
                        try {
                            // On a non-2xx response, the raw error body text is shown as a toast.
                            // If reading the body fails, the IOException is only printed.
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Network or conversion failures show the exception's toString in a toast.
                    pambaMethod.showToast(t.toString());
                }
            });

        }
    };

    final OnClickListener deleteTripClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
            sweetAlertDialog.setTitleText("");
            sweetAlertDialog.setContentText(getResources().getString(R.string.dialog_confirm_delete_text));
            sweetAlertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
            // The confirm handler dismisses the dialog before starting the cancel request, so the
            // request runs after the dialog is gone.
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    sweetAlertDialog.dismiss();
                    sendDataToDelete();
                }
            });
            sweetAlertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    sweetAlertDialog.dismiss();
                }
            });

            // Styling happens in onShow because the dialog's title, content and buttons can only
            // be looked up once it is shown.
            sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    SweetAlertDialog sDialog = (SweetAlertDialog) dialogInterface;
                    TextView titleText = (TextView) sDialog.findViewById(cn.pedant.SweetAlert.R.id.title_text);
                    TextView contentText = (TextView) sDialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);

                    // Fonts and sizes come from the Contextor context rather than this view's
                    // context.
                    String fontname = Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold);
                    Typeface font = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), fontname);
                    float pixelSize =  Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                    // getDimension returns pixels. Dividing by the display density turns it back
                    // into density-independent units, so passing it as SP does not scale by
                    // density twice. For example, 48px at density 2.0 becomes 24sp.
                    float fontSize = pixelSize/Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                    titleText.setTypeface(font);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    titleText.setIncludeFontPadding(false);

                    // font and fontSize are reassigned here to the regular font, and both buttons
                    // below reuse these values, so only the title gets the bold font.
                    fontname = Contextor.getInstance().getContext().getString(R.string.scb_font_main);
                    font = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), fontname);
                    pixelSize =  Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                    fontSize = pixelSize/Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                    contentText.setTypeface(font);
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    contentText.setIncludeFontPadding(false);

                    // Both buttons get the same background: a colour resource on API 23 and above,
                    // or a fixed hex colour on older versions.
                    Button okBtn = sweetAlertDialog.getButton(sweetAlertDialog.BUTTON_POSITIVE);
                    okBtn.setTypeface(font);
                    okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    okBtn.setIncludeFontPadding(false);
                    okBtn.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.scb_colorPrimaryDark) : Color.parseColor("#B2BB1E"));

                    Button cancelBtn = sweetAlertDialog.getButton(sweetAlertDialog.BUTTON_NEGATIVE);
                    cancelBtn.setTypeface(font);
                    cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    cancelBtn.setIncludeFontPadding(false);
                    cancelBtn.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.scb_colorPrimaryDark) : Color.parseColor("#B2BB1E"));

                }
            });
            sweetAlertDialog.show();
        }

        private void sendDataToDelete() {
            // Reads the "Login" preferences file to get the member id for the cancel call.
            SharedPreferences prefs = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
            // If no user_id was stored, an empty string is sent as the member identifier.
            String userId = prefs.getString("user_id","");

            // Sends the member id and tripID to the cancel endpoint. The success and error
            // handling matches the duplication call.
            HttpManager.getInstance().getOfferDeleteApiService().cancel(userId,tripID).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    if (response.isSuccessful()) {
                        // After a successful cancel, the offer list screen is started again.
                        Intent offerListIntent = new Intent(getContext(),ShowMemberOfferListActivity.class);
                        getContext().startActivity(offerListIntent);
                    }
                    else {
                        try {
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    pambaMethod.showToast(t.toString());
                }
            });
        }
    };

    /**
     * Only reachable when setStatus has made the review button visible, which happens for status
     * "2".
     */
    final OnClickListener reviewTripClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent reviewTripActivity = new Intent(getContext(),ReviewForDriverActivity.class);
            reviewTripActivity.putExtra("tripID",tripID);
            getContext().startActivity(reviewTripActivity);
        }
    };

    /**
     * Sends tripID under the same "tripID" key that the detail and review screens receive.
     */
    final OnClickListener requestOfferClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent requestOfferIntent = new Intent(getContext(),RequestOfferAnswerListActivity.class);
            requestOfferIntent.putExtra("tripID",tripID);
            getContext().startActivity(requestOfferIntent);

        }
    };
}
