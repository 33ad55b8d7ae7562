/*
 * Shows an editable form for one existing trip offer, prefilled from the host activity's intent
 * extras, and sends the edited values to a remote update call. onCreateView inflates the layout
 * and hands it to initInstances, which fills the fields and wires every listener. The edit button
 * checks that a date and time are present, then shows a confirmation dialog whose confirm button
 * calls updateEditOffer. A successful update starts a two-second CountDownTimer that opens the
 * member offer list for the same trip, and onDestroy cancels that timer. tripID and tripPrice are
 * shared between the listeners and the update call.
 */
package com.valleza.www.pambashareways.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ShowMemberOfferListActivity;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditOfferSeatDetailFragment extends Fragment {
    private Intent intent;
    private Button edit_offer_seat_detail_btn;
    /**
     * Read once from the intent extras; sent as the key of the update request and passed on to the
     * next screen after a successful update.
     */
    private String tripID;
    private PambaMethod pambaMethod;
    private EditText trip_start_date_detail_et;
    private EditText trip_start_time_detail_et;
    /**
     * Both are filled only inside updateEditOffer, in the format the request needs rather than the
     * display format.
     */
    private String selectTripDate = "";
    private String selectTripTime = "";
    private Spinner trip_offer_seat_detail_spn;
    private EditText information_field_id;
    private EditText tripPriceDetailET;

    /**
     * Numeric price kept in step with the price field by its focus listener; updateEditOffer
     * recomputes it from the text before sending.
     */
    double tripPrice = 0.00;

    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();

        // The values come from the host activity's intent, not from this fragment's arguments, so
        // the activity must be started with these extras; getExtras returns null when there are
        // none, and the next line would then throw.
        Bundle extras = getActivity().getIntent().getExtras();
        tripID = extras.getString("tripID", "");


        String tripDate = extras.getString("tripDate", "");
        String tripHours = extras.getString("tripHours", "");
        String tripMinute = extras.getString("tripMinute", "");
        String tripPriceFull = extras.getString("tripPriceFull", "");
        String tripSeat = extras.getString("tripSeat", "");
        String tripNowSeat = extras.getString("tripNowSeat", "");
        String tripRemark = extras.getString("tripRemark", "");

        // Every view lookup must match an id in fragment_edit_offer_seat_detail_scb, or the cast
        // or a later call fails.
        trip_start_date_detail_et = (EditText) rootView.findViewById(R.id.trip_start_date_detail_et);
        trip_start_time_detail_et = (EditText) rootView.findViewById(R.id.trip_start_time_detail_et);
        tripPriceDetailET = (EditText) rootView.findViewById(R.id.trip_price_detail_et);
        trip_offer_seat_detail_spn = (Spinner) rootView.findViewById(R.id.trip_offer_seat_detail_spn);
        information_field_id = (EditText) rootView.findViewById(R.id.information_field_id);
        edit_offer_seat_detail_btn = (Button) rootView.findViewById(R.id.edit_offer_seat_detail_btn);


        trip_start_date_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pambaMethod.showCalendarWithMinDate(getActivity(), trip_start_date_detail_et);
            }
        });


        trip_start_time_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pambaMethod.showTimePicker(getActivity(), trip_start_time_detail_et);
            }
        });

        // Toggles the price field between an edit form (a bare number) while focused and a display
        // form (number plus the baht suffix, or the free label) when not focused.
        tripPriceDetailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // On focus gain the suffix is stripped so the user edits only digits; the free
                    // label is replaced by 0 so the field always holds a number while focused.
                    if (!tripPriceDetailET.getText().toString()
                            .equals(getString(R.string.free))) {
                        String priceTmp = tripPriceDetailET
                                .getText()
                                .toString()
                                .replace(
                                        " " + getString(R.string.baht),
                                        "");
                        tripPriceDetailET.setText(priceTmp,
                                TextView.BufferType.EDITABLE);
                        // Double.parseDouble throws NumberFormatException if the remaining text is
                        // not a number.
                        tripPrice = Double.parseDouble(tripPriceDetailET
                                .getText().toString());
                    } else {
                        tripPriceDetailET.setText("0",
                                TextView.BufferType.EDITABLE);
                        tripPrice = 0.00;
                    }

                } else {
                    // On focus loss, text of 0 or empty is shown as the free label; anything else
                    // gets the suffix again. For example, 150 becomes 150 plus a space and the
                    // baht string, and tripPrice becomes 150.0.
                    if (!(tripPriceDetailET.getText().toString().equals("0") || tripPriceDetailET
                            .getText().toString().equals(""))) {
                        String priceTmp = tripPriceDetailET
                                .getText()
                                .toString()
                                .replace(
                                        " " + getString(R.string.baht),
                                        "");
                        // Stripping the suffix before appending it keeps it from being added twice
                        // when the text already had it.
                        tripPriceDetailET.setText(priceTmp
                                        + " " + getString(R.string.baht),
                                TextView.BufferType.EDITABLE);
                        tripPrice = Double.parseDouble(priceTmp);

                    } else {
                        tripPriceDetailET.setText(
                                getString(R.string.free),
                                TextView.BufferType.EDITABLE);
                        tripPrice = 0.00;
                    }
                }
            }
        });

        // The anonymous subclass only restyles each row's TextView with the app font, for both the
        // closed spinner and its drop-down list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.spinnerSeat)) {

            @Override
            public View getDropDownView(int position, @Nullable View convertView,
                                        @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                pambaMethod.setFontSCB(tv, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));

                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                pambaMethod.setFontSCB(tv, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));

                return view;
            }

        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        trip_offer_seat_detail_spn.setAdapter(adapter);


        // Converts the stored trip date to the display format; updateEditOffer converts the
        // displayed text back with getDateTypeYMD, so the two formats must stay in step.
        String stringDateEn = pambaMethod.getDateTypeDDMMMYYYY(tripDate);

        trip_start_date_detail_et.setText(stringDateEn);
        // Written as hours, a colon, then minutes, which is the shape updateEditOffer splits on.
        trip_start_time_detail_et.setText(tripHours + ":" + tripMinute);

        // Either of the two literal values means no charge and shows the free label; any other
        // value must parse as a number.
        if (tripPriceFull.equals("ฟรี") || tripPriceFull.equals("0")) {
            tripPriceDetailET.setText(getString(R.string.free), TextView.BufferType.EDITABLE);
            tripPrice = 0.00;
        } else {
            tripPriceDetailET.setText(tripPriceFull + " " + getString(R.string.baht), TextView.BufferType.EDITABLE);
            tripPrice = Double.parseDouble(tripPriceFull);

        }

        // Selects the spinner row for the stored seat count: a count of 3 selects position 2. A
        // count outside 1 to 7 leaves the default row, and a non-numeric tripSeat throws in
        // Integer.parseInt.
        for (int i = 1; i <= 7; i++) {
            if (i == Integer.parseInt(tripSeat)) {
                trip_offer_seat_detail_spn.setSelection(i - 1);

            }
        }

        information_field_id.setText(tripRemark);


        edit_offer_seat_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only empty date or time text is refused; a non-empty value is sent as it stands.
                if (trip_start_date_detail_et.getText().toString().equals("")) {
                    pambaMethod.showToast("กรุณาเลือกวันเดินทางด้วย !");

                } else if (trip_start_time_detail_et.getText().toString().equals("")) {
                    pambaMethod.showToast("กรุณาเลือกเวลาเดินทางด้วย !");

                } else {
                    // The update runs only after the user confirms in this dialog; cancel just
                    // closes it.
                    final SweetAlertDialog sweetDialog = new SweetAlertDialog(EditOfferSeatDetailFragment.this
                            .getContext());
                    sweetDialog.setTitleText("");
                    sweetDialog
                            .setContentText(getResources().getString(R.string.dialog_confirm_edit_trip_text));
                    sweetDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                    sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetDialog.dismiss();

                            updateEditOffer();
                        }
                    });

                    sweetDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                    sweetDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sweetDialog.dismiss();

                        }
                    });

                    sweetDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {
                            // The restyling runs in onShow because the dialog's title, content and
                            // button views exist only once it is shown.
                            Dialog shownDialog = (SweetAlertDialog) dialog;

                            TextView text = (TextView) shownDialog.findViewById(R.id.title_text);

                            Typeface font = Typeface.createFromAsset(Contextor.getInstance().getContext()
                                            .getAssets(),
                                    Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                            // Dividing the pixel dimension by the screen density gives a
                            // density-independent number, which is then applied as sp. For
                            // example, 24 px at density 2 gives 12.
                            float titleTextSize = Contextor.getInstance()
                                    .getContext()
                                    .getResources()
                                    .getDimension(R.dimen.scb_size_h1)
                                    / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            // Setting font and size
                            text.setTypeface(font);
                            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                            text.setIncludeFontPadding(false);

                            TextView contentText = (TextView) shownDialog.findViewById(R.id.content_text);

                            Typeface fontCon = Typeface.createFromAsset(Contextor.getInstance().getContext()
                                            .getAssets(),
                                    Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                            float sizeCon = Contextor.getInstance()
                                    .getContext()
                                    .getResources()
                                    .getDimension(R.dimen.scb_size_h1)
                                    / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            // Setting font and size
                            contentText.setTypeface(fontCon);
                            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeCon);
                            contentText.setIncludeFontPadding(false);

                            Button buttonOK = sweetDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                            buttonOK.setTypeface(fontCon);
                            buttonOK.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeCon);
                            buttonOK.setIncludeFontPadding(false);

                            // Context.getColor needs API level 23, so older devices get a fixed
                            // color literal instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                buttonOK.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton));
                            } else {
                                buttonOK.setBackgroundColor(Color.parseColor("#B2BB1E"));
                            }

                            Button buttonCancel = sweetDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                            buttonCancel.setTypeface(fontCon);
                            buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeCon);
                            buttonCancel.setIncludeFontPadding(false);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                buttonCancel.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton));
                            } else {
                                buttonCancel.setBackgroundColor(Color.parseColor("#B2BB1E"));
                            }
                        }
                    });

                    sweetDialog.show();
                }
            }
        });



    }

    /**
     * Creates the fragment with an empty argument bundle; all its data comes from the host
     * activity's intent.
     */
    public static EditOfferSeatDetailFragment newInstance() {
        EditOfferSeatDetailFragment fragment = new EditOfferSeatDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the form, converts it to request values, and sends the update asynchronously; the
     * callbacks then either schedule navigation or re-enable the button.
     */
    private void updateEditOffer() {

        pambaMethod.showLoading(getActivity(), "Edit Offer", "Wait For Update...");

        selectTripDate = pambaMethod.getDateTypeYMD(trip_start_date_detail_et.getText().toString());
        selectTripTime = trip_start_time_detail_et.getText().toString();

        // Index 0 is the hour and index 1 the minute; text without a colon leaves only one
        // element, and reading index 1 then throws.
        String[] arrSelectTripTime = selectTripTime.split(":");

        // Recomputed from the text because the field may still have focus, so the focus-loss
        // handler may not have updated tripPrice. The free label and empty text both mean 0.
        if (tripPriceDetailET.getText().toString().equals(getString(R.string.free))
                || tripPriceDetailET.getText().toString().equals("")) {
            tripPrice = 0.0;
        } else {
            tripPrice = Double.parseDouble(tripPriceDetailET.getText().toString().replace(" " +
                    getString(R.string.baht), ""));
        }

        // Disabled before the request so repeated taps don't enqueue duplicate updates. A refused
        // or failed call enables it again.
        edit_offer_seat_detail_btn.setEnabled(false);

        // Seats are sent as the spinner's selected text, and the price is truncated to an int
        // before being turned into text, so 99.9 is sent as 99.
        HttpManager.getInstance().getEditOfferSeatDetailApiService().updateOffer(tripID, selectTripDate,
                arrSelectTripTime[0], arrSelectTripTime[1], trip_offer_seat_detail_spn.getSelectedItem().toString(),
                String.valueOf((int) tripPrice), information_field_id.getText().toString()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // Only a successful HTTP status schedules the move to the offer list; the button
                // stays disabled so the trip cannot be updated twice.
                if (response.isSuccessful()) {


                    // onTick is empty; the timer only delays the navigation by countDown
                    // milliseconds.
                    countDownTimer = new CountDownTimer(countDown, interval) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {

                            // Opens the member offer list for the same trip, passing tripID under
                            // the same extra key this screen reads.
                            Intent intent = new Intent(getContext(), ShowMemberOfferListActivity.class);
                            intent.putExtra("tripID", tripID);
                            startActivity(intent);
                        }
                    };

                    countDownTimer.start();


                } else {
                    try {
                        // Shows the raw error body from the server as a toast; reading it can
                        // throw IOException, which is only logged.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    edit_offer_seat_detail_btn.setEnabled(true);

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Network or conversion failures show the throwable's text and let the user try
                // again.
                pambaMethod.showToast(t.toString());
                edit_offer_seat_detail_btn.setEnabled(true);
            }
        });

    }

    /**
     * Kept as a field so onDestroy can cancel a pending navigation.
     */
    private CountDownTimer countDownTimer;

    /**
     * countDown is the total delay before navigation in milliseconds (2000), and interval is the
     * tick period (1000), which has no effect because onTick does nothing.
     */
    private long countDown = 2000;
    private long interval = 1000;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_offer_seat_detail_scb, container, false);
        initInstances(view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelling prevents onFinish from calling startActivity after the fragment is destroyed;
        // the field is null if no update has succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
