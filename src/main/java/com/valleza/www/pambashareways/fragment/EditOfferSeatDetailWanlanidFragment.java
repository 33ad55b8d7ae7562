/*
 * Lets a member edit an offered trip: it shows the trip's date, time and seat count for change,
 * picks an edit reason, and sends the update to the server. initInstances reads the trip from the
 * host activity's intent, fills the views and starts loading the reason list in the background.
 * The submit button checks the inputs, asks for confirmation and then calls updateEditOffer, which
 * disables the button while the request runs. On success a two-second timer opens the member offer
 * list for the same trip, and onDestroy cancels that timer. Both network callbacks return early
 * once the fragment has lost its context.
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
import com.valleza.www.pambashareways.dao.ReasonListForTripWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields hold state shared between the view setup, the two Retrofit callbacks and the timer.
 * Views, the trip id and the reason lists are set in initInstances or loadReasonListSpinner before
 * any update can be sent.
 */
@SuppressWarnings("all")
public class EditOfferSeatDetailWanlanidFragment extends Fragment {
    private PambaMethod pambaMethod;
    private Spinner trip_offer_seat_detail_spn, trip_offer_edit_reason_detail_spn;
    private Button edit_offer_seat_detail_btn;
    private String tripID, selectTripDate = "", selectTripTime = "";
    private EditText trip_start_date_detail_et, trip_start_time_detail_et;
    double tripPrice = 0;
    private List<String> reasonIdArray, reasonArray;

    /**
     * Created only when an update succeeds, so it stays null until then; onDestroy relies on that
     * null check.
     */
    private CountDownTimer countDownTimer;
    /**
     * Timer length and tick interval in milliseconds: the list screen opens 2000 ms after a
     * successful update, and the tick callback does nothing.
     */
    private long countDown = 2000;
    private long interval = 1000;
    private Intent intent;

    public EditOfferSeatDetailWanlanidFragment() {
        // Required empty public constructor
    }

    /**
     * Must run before the user can tap anything, because the click listeners set here use
     * pambaMethod and the views found below. It is called once from onCreateView with the freshly
     * inflated layout.
     */
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();

        // Trip data comes from the extras of the host activity's intent, not from this fragment's
        // arguments, so each screen that opens this fragment must put the tripID, tripGoDate,
        // tripGoTime and tripAllSeat extras there.
        Bundle bundle = getActivity().getIntent().getExtras();

        // Defaults to an empty string when the extra is absent; that empty id would then be sent
        // unchanged by updateEditOffer.
        tripID = bundle.getString("tripID", "");

        String tripGoDate = bundle.getString("tripGoDate", "");
        String tripGoTime = bundle.getString("tripGoTime", "");
        String tripAllSeat = bundle.getString("tripAllSeat", "");

        trip_start_date_detail_et = rootView.findViewById(R.id.trip_start_date_detail_et);
        trip_start_time_detail_et = rootView.findViewById(R.id.trip_start_time_detail_et);

        trip_offer_seat_detail_spn = rootView.findViewById(R.id.trip_offer_seat_detail_spn);
        trip_offer_edit_reason_detail_spn = rootView.findViewById(R.id.trip_offer_edit_reason_detail_spn);

        edit_offer_seat_detail_btn = rootView.findViewById(R.id.edit_offer_seat_detail_btn);

        trip_start_date_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date field opens a picker rather than taking typed text, and the picker
                // writes its result back into the same EditText that the submit check reads.
                pambaMethod.showCalendarWithMinDate(getActivity(), trip_start_date_detail_et);
            }
        });

        trip_start_time_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pambaMethod.showTimePicker(getActivity(), trip_start_time_detail_et);
            }
        });

        /** Trip Seat Counter Dialog Picker */
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spinnerSeat)) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                // Dropdown rows are built from the dropdown resource set on the adapter.
                View v = super.getDropDownView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) v, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return v;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                View v = super.getView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) v, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return v;
            }
        };
        // Without this call the open dropdown would reuse the closed-spinner row layout; the
        // getDropDownView override then restyles each of those dropdown rows.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        trip_offer_seat_detail_spn.setAdapter(adapter);

        // Starts an asynchronous request and returns at once, so the reason spinner has no adapter
        // until the response arrives.
        loadReasonListSpinner();

        // The stored trip date is reformatted for display; updateEditOffer later turns the
        // displayed text back into the form it sends.
        String dateEN = pambaMethod.getDateTypeDDMMMYYYY(tripGoDate);
        trip_start_date_detail_et.setText(dateEN);
        trip_start_time_detail_et.setText(tripGoTime);

        // Selects the spinner row matching the trip's seat count: tripAllSeat "3" matches at i = 3
        // and selects position 2. A number outside 1 to 7 matches nothing, and the spinner keeps
        // its first row.
        for (int i = 1; i <= 7; i++) {
            if (i == Integer.parseInt(tripAllSeat)) {
                trip_offer_seat_detail_spn.setSelection(i - 1);
            }
        }

        /** On Click Function */
        edit_offer_seat_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addSeatMsg = "";
                // The date is checked before the time, then the reason, so only the first missing
                // field is reported per tap.
                if (trip_start_date_detail_et.getText().toString().equals("")) {
                    addSeatMsg = "กรุณาเลือกวันเดินทางด้วย !";
                    pambaMethod.showToast(addSeatMsg);
                } else if (trip_start_time_detail_et.getText().toString().equals("")) {
                    addSeatMsg = "กรุณาเลือกเวลาเดินทางด้วย !";
                    pambaMethod.showToast(addSeatMsg);
                } else if (trip_offer_edit_reason_detail_spn.getSelectedItem() == null) {
                    // The reason list has not loaded, so there is no reason to send.
                    pambaMethod.showToast("กรุณาเลือกเหตุผลด้วย !");
                } else {
                    // The update is never sent straight from the button; it waits for the confirm
                    // button of this dialog.
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
                    alertDialog.setTitleText("");
                    alertDialog.setContentText(getResources().getString(R.string.dialog_confirm_edit_trip_text));

                    alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The dialog is dismissed first, so the loading dialog shown by
                            // updateEditOffer is not stacked under it.
                            alertDialog.dismiss();
                            updateEditOffer();
                        }
                    });

                    alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                    alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // This local shadows the outer alertDialog. Styling happens in onShow
                            // because the title, content and button views are looked up here, once
                            // the dialog has built them.
                            SweetAlertDialog alertDialog = (SweetAlertDialog) dialog;

                            TextView titleText = (TextView) alertDialog.findViewById(R.id.title_text);
                            TextView contentText = (TextView) alertDialog.findViewById(R.id.content_text);

                            Typeface fontSCB;
                            float fontSCBSize;

                            fontSCB = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                            // getDimension returns pixels, so dividing by the display density
                            // gives the value back in dp, which is then applied as sp. For
                            // example, 48 px at density 2.0 becomes 24, and that size is used on
                            // both texts and both buttons.
                            fontSCBSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            titleText.setTypeface(fontSCB);
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSCBSize);
                            titleText.setIncludeFontPadding(false);

                            // fontSCB is reassigned to the regular font here, so the content text
                            // and both buttons use the regular face and only the title uses bold.
                            fontSCB = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                            fontSCBSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            contentText.setTypeface(fontSCB);
                            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSCBSize);
                            contentText.setIncludeFontPadding(false);

                            Button yesBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            yesBtn.setTypeface(fontSCB);
                            yesBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSCBSize);
                            yesBtn.setIncludeFontPadding(false);
                            // Context.getColor exists only from Android M (API 23), so older
                            // devices use a parsed literal color instead; that same literal serves
                            // both the confirm and the cancel button.
                            yesBtn.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                            Button noBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            noBtn.setTypeface(fontSCB);
                            noBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSCBSize);
                            noBtn.setIncludeFontPadding(false);
                            noBtn.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Fresh lists are made on each call, so entries never pile up across loads. The adapter is
     * attached only when the server reports "success"; any other result leaves the reason spinner
     * without items, and the submit check then refuses to send.
     */
    private void loadReasonListSpinner() {
        reasonIdArray = new ArrayList<String>();
        reasonArray = new ArrayList<String>();

        // Requests the reason list from the Retrofit service with the fixed argument "1" and
        // handles the reply asynchronously on the callback below.
        Call<ReasonListForTripWanlanidCollectionItemDao> resultCall = HttpManager.getInstance().getReasonListForTripWanlanidApiService().list("1");
        resultCall.enqueue(new Callback<ReasonListForTripWanlanidCollectionItemDao>() {
            @Override
            public void onFailure(Call<ReasonListForTripWanlanidCollectionItemDao> call, Throwable t) {
                // Network or parsing failures only show the throwable's text; the spinner stays
                // empty and no retry is made.
                pambaMethod.showToast(t.toString());
            }

            /**
             * Invoked for a received HTTP response.
             * <p/>
             * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
             * Call {@link Response#isSuccessful()} to determine if the response indicates success.
             */
            @Override
            public void onResponse(Call<ReasonListForTripWanlanidCollectionItemDao> call, Response<ReasonListForTripWanlanidCollectionItemDao> response) {
                // A response can arrive after the fragment has been detached. The resource and
                // activity lookups below need an attached fragment, so the callback stops here.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    ReasonListForTripWanlanidCollectionItemDao reasonListArrayDao = response.body();
                    if (reasonListArrayDao.getStatus().equals("success")) {
                        // Ids and reason texts are added in the same loop, so index i in
                        // reasonIdArray and reasonArray always refers to the same reason.
                        for (int i = 0; i < reasonListArrayDao.getData().size(); i++) {
                            reasonIdArray.add(reasonListArrayDao.getData().get(i).getId());
                            reasonArray.add(reasonListArrayDao.getData().get(i).getReason());
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, reasonArray) {
                            @Override
                            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                // As with the seat adapter, dropdown rows share the closed
                                // spinner's font.
                                View v = super.getDropDownView(position, convertView, parent);
                                pambaMethod.setFontSCB((TextView) v, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                                return v;
                            }

                            @NonNull
                            @Override
                            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                pambaMethod.setFontSCB((TextView) v, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                                return v;
                            }
                        };
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The adapter has not been attached yet at this point, so the view is
                        // actually filled by setAdapter on the next line.
                        adapter.notifyDataSetChanged();

                        trip_offer_edit_reason_detail_spn.setAdapter(adapter);
                    }
                } else {
                    try {
                        // For a non-2xx reply the raw error body is shown as a toast; if reading
                        // it fails, the IOException is only printed.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * The arguments bundle is empty, and nothing in this class reads it; all inputs come from the
     * host activity's intent.
     */
    public static EditOfferSeatDetailWanlanidFragment newInstance() {
        EditOfferSeatDetailWanlanidFragment fragment = new EditOfferSeatDetailWanlanidFragment();
        // If we need send parameters to fragment
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateEditOffer() {
        // Shows a blocking progress dialog while the update request is being prepared and sent.
        pambaMethod.showLoading(getActivity(), "Edit Offer", "Wait For Update...");
        selectTripDate = pambaMethod.getDateTypeYMD(trip_start_date_detail_et.getText().toString());
        selectTripTime = trip_start_time_detail_et.getText().toString();

        // Hour and minute are sent as separate parameters, for example "14:05" splits into "14"
        // and "05". This assumes the time text contains a colon, as the value written by the time
        // picker or passed in tripGoTime does.
        String[] timeArr = selectTripTime.split(":");
        // The button is disabled before the request is queued, so a second tap cannot send another
        // update while this one is in flight. A refused or failed call enables it again.
        edit_offer_seat_detail_btn.setEnabled(false);
        // The disabled look reuses the cancel-button color; every path that enables the button
        // again restores scb_colorPrimary.
        edit_offer_seat_detail_btn.setBackgroundColor(getResources().getColor(R.color.colorPopupCancelButton));
        // The reason is sent as the selected display text, not its id. The reason spinner only
        // gets an adapter once the reason list has loaded successfully, and the click handler
        // stops before this without one. The cast to int drops any fraction of tripPrice, so 2.9
        // is sent as "2".
        Call<Object> resultCall = HttpManager.getInstance().getEditOfferSeatDetailApiService().updateOffer(tripID, this.selectTripDate, timeArr[0], timeArr[1], this.trip_offer_seat_detail_spn.getSelectedItem().toString(), String.valueOf((int) this.tripPrice), this.trip_offer_edit_reason_detail_spn.getSelectedItem().toString());
        resultCall.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                pambaMethod.showToast(t.toString());
                // A failed call enables the button again so the user can retry.
                edit_offer_seat_detail_btn.setEnabled(true);
                edit_offer_seat_detail_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorPrimary));
            }

            /**
             * Invoked for a received HTTP response.
             * <p/>
             * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
             * Call {@link Response#isSuccessful()} to determine if the response indicates success.
             */
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The same detach guard as in the reason callback; without it, getContext() passed
                // to the Intent and getResources() would have no attached fragment to use.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The button stays disabled after a success, so no second update can be sent
                    // during the two seconds before the list screen opens.
                    countDownTimer = new CountDownTimer(countDown, interval) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            Intent intent = new Intent(EditOfferSeatDetailWanlanidFragment.this.getContext(), ShowMemberOfferListActivity.class);
                            // The list screen is opened for the same trip by passing its id back
                            // as the "tripID" extra.
                            intent.putExtra("tripID", EditOfferSeatDetailWanlanidFragment.this.tripID);
                            startActivity(intent);
                        }
                    };
                    countDownTimer.start();
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A refused update shows the server's error text and then lets the user edit
                    // and send again.
                    edit_offer_seat_detail_btn.setEnabled(true);
                    edit_offer_seat_detail_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorPrimary));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View rootView = inflater.inflate(R.layout.fragment_edit_offer_seat_detail_wanlanid, container, false);

        // Initialize a view instance here for onCreate
        initInstances(rootView);
        return rootView;
    }

    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // Cancelling stops a pending onFinish from starting the list activity after this fragment
        // is gone; the timer is null when no update has succeeded yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
