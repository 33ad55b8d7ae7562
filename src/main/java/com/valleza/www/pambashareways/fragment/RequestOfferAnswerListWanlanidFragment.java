/*
 * Shows one shared trip's details, its passenger list, its chat messages and a set of trip action
 * buttons, and keeps them current against the server. initInstances runs from onCreateView. It
 * reads the user id from the "Login" preferences and the trip fields from the host activity's
 * intent extras, binds views and listeners, then calls reloadData and starts the polling thread.
 * reloadData and the poll each run loadPassengerList, loadMessageList and loadButtonData, which
 * rebuild the two lists and set each button's visibility and enabled state from asynchronous
 * Retrofit responses. onPause stops the poll and onResume restarts it.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.omega_r.libs.OmegaCenterIconButton;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.DeleteOfferSeatDetailActivity;
import com.valleza.www.pambashareways.activity.EditOfferSeatDetailActivity;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.dao.ButtonStatusForTripWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.dao.ButtonStatusForTripWanlanidItemDao;
import com.valleza.www.pambashareways.dao.PassengerListWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.dao.PassengerListWanlanidItemDao;
import com.valleza.www.pambashareways.dao.TripMessageListWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.dao.TripMessageListWanlanidItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose state lives in fields filled by initInstances; the click listeners and load
 * methods read those fields when they run, so none of them work before onCreateView has run.
 */
public class RequestOfferAnswerListWanlanidFragment extends Fragment {
    /**
     * Helper for loading dialogs, toasts, alerts, fonts and dp conversion; it is created in
     * initInstances, so every listener or callback that uses it depends on that method having run
     * first.
     */
    private PambaMethod pambaMethod;

    /**
     * Logged-in user's id from the "Login" preferences, sent with every action and button-status
     * request; it is "" when the key is absent.
     */
    private String memberUserID;
    private String memberEmail;
    /**
     * Trip id from the "tripID" extra; it keys every server call and is passed on to each activity
     * this fragment opens.
     */
    private String oid;
    private String tripSharePoint;
    private String tripUserImage;
    private String tripUserName;

    private String tripDetailFrom;
    private String tripDetailTo;
    private String tripDetailFullDate;
    private String tripDetailRemainSeat;
    private String tripDetailAllSeat;
    private String tripDetailPrice;
    private String dataSelectPosition;
    private String tripDetailGoDate;
    private String tripDetailGoTime;
    /**
     * Chooses the button set: "1" gives start-trip, edit and delete; any other value, including
     * the "" default for a missing extra, gives pickup-point, thank-you and cancel.
     */
    private String tripTopic;

    /**
     * Containers that loadPassengerList and loadMessageList rebuild from scratch, removing all
     * children before each request.
     */
    private LinearLayout passenger_list_linearLayout;
    private LinearLayout message_list_linearLayout;

    private OmegaCenterIconButton start_trip_btn;
    private OmegaCenterIconButton edit_trip_detail_btn;
    private OmegaCenterIconButton delete_trip_detail_btn;

    private EditText chatbox_et;
    private OmegaCenterIconButton chatbox_send_btn;

    private OmegaCenterIconButton thank_you_btn;
    private OmegaCenterIconButton cancle_request_trip_bnt;

    /**
     * Current polling thread; threadProcess replaces it with a new instance each time it starts
     * one.
     */
    private Thread processThread;
    /**
     * Stop flag for the poll loop; it is volatile because onPause and onResume write it on the
     * main thread while the worker thread reads it.
     */
    volatile boolean threadStopped = false;

    /**
     * The arguments bundle stays empty; the trip data comes from the host activity's intent in
     * initInstances instead.
     */
    public static RequestOfferAnswerListWanlanidFragment newInstance() {
        RequestOfferAnswerListWanlanidFragment fragment = new RequestOfferAnswerListWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    final View.OnClickListener offerDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The detail screen gets only the trip id and loads the rest itself.
            Intent detailOfferIntent = new Intent(getContext(), OfferDetailActivity.class);
            detailOfferIntent.putExtra("tripID", oid);
            startActivity(detailOfferIntent);
        }
    };

    /**
     * Asks for confirmation before the trip action; only the confirm button runs startTripProcess,
     * while cancel just closes the dialog.
     */
    final View.OnClickListener startTripClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
            alertDialog.setTitleText("");
            alertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
            alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    alertDialog.dismiss();
                    startTripProcess();
                }
            });
            alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
            alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    alertDialog.dismiss();
                }
            });
            // Styling runs in onShow so the dialog's title, content text and buttons already exist
            // when they are looked up.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    TextView text = ((SweetAlertDialog) dialog).findViewById(R.id.title_text);
                    TextView contentText = ((SweetAlertDialog) dialog).findViewById(R.id.content_text);

                    float scbSizeH1Pixel = 0f;
                    float scbSizeH1SP = 0f;

                    Typeface font = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                    scbSizeH1Pixel = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                    // Dimension resources come back in pixels, so dividing by density gives a dp
                    // number that is then applied as sp; for example 36 px at density 2.0 gives
                    // 18, shown as 18 sp and then scaled by the user's font size setting.
                    scbSizeH1SP = scbSizeH1Pixel / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;

                    text.setTypeface(font);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, scbSizeH1SP);
                    text.setIncludeFontPadding(false);

                    Typeface contentTextfont = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                    // Content text and both buttons use the same h1 dimension as the title, but
                    // with the regular font rather than the bold one.
                    float contentTextFontSizePX = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                    float contentTextFontSizeSP = contentTextFontSizePX / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;

                    contentText.setTypeface(contentTextfont);
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextFontSizeSP);
                    contentText.setIncludeFontPadding(false);

                    Button okButton = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    okButton.setTypeface(contentTextfont);
                    okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextFontSizeSP);
                    okButton.setIncludeFontPadding(false);
                    int colorOKBtn;
                    // Context.getColor(int) exists only from API 23 (M), so older devices get a
                    // fixed parsed color instead of the color resource.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colorOKBtn = Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton);
                    } else {
                        colorOKBtn = Color.parseColor("#B2BB1E");
                    }
                    okButton.setBackgroundColor(colorOKBtn);

                    Button cancelButton = alertDialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                    cancelButton.setTypeface(contentTextfont);
                    cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextFontSizeSP);
                    cancelButton.setIncludeFontPadding(false);
                    int colorCancelBtn;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colorCancelBtn = Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton);
                    } else {
                        // Both buttons fall back to the same parsed color on older devices, so
                        // only newer devices can tell them apart by color.
                        colorCancelBtn = Color.parseColor("#B2BB1E");
                    }
                    cancelButton.setBackgroundColor(colorCancelBtn);
                }
            });
            alertDialog.show();
        }

        // Picks the request by tripTopic: "1" calls the start-trip service and any other value
        // calls the pickup-point service, both with the trip id and user id.
        private void startTripProcess(){
            Call<Object> service;

            if (tripTopic.equals("1")) {
                // The loading dialog titles differ per branch and are fixed strings rather than
                // resources.
                pambaMethod.showLoading(getActivity(), "Start Trip", "Wait For Process...");

                // Disabling the button before the request blocks repeat taps while it is pending;
                // only a later loadButtonData, from reloadData or the 30-second poll, enables it
                // again.
                start_trip_btn.setEnabled(false);
                start_trip_btn.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));

                service = HttpManager.getInstance().getStartTripForDriverWanlanidApiService().process(oid, memberUserID);
            } else {
                pambaMethod.showLoading(getActivity(), "Pick Up Point", "Wait For Process...");

                start_trip_btn.setEnabled(false);
                start_trip_btn.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));

                service = HttpManager.getInstance().getOnPickupPointForPassengerWanlanidApiService().process(oid, memberUserID);
            }

            service.enqueue(new Callback<Object>() {
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A network failure only shows a toast; the button stays disabled until the
                    // next button refresh.
                    pambaMethod.showToast(t.toString());
                }

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // A success reloads only the message list, not the button states, so the
                    // button keeps its disabled look until loadButtonData next runs.
                    if (response.isSuccessful()) {
                        loadMessageList();
                    } else {
                        try {
                            // A non-2xx response shows the raw error body as a toast; reading the
                            // body can throw IOException, which is only logged.
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    final View.OnClickListener editTripClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the trip id, departure date, time and seat count as they were read from the
            // intent extras at startup, not from any later server data.
            Intent editOfferIntent = new Intent(getContext(), EditOfferSeatDetailActivity.class);
            editOfferIntent.putExtra("tripID", oid);
            editOfferIntent.putExtra("tripGoDate", tripDetailGoDate);
            editOfferIntent.putExtra("tripGoTime", tripDetailGoTime);
            editOfferIntent.putExtra("tripAllSeat", tripDetailAllSeat);
            startActivity(editOfferIntent);
        }
    };

    final View.OnClickListener deleteTripClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the delete screen with "delete_click" set to "1"; the cancel-booking path
            // opens the same activity with "2", which lets that screen tell the two paths apart.
            Intent deleteOfferIntent = new Intent(getContext(), DeleteOfferSeatDetailActivity.class);
            deleteOfferIntent.putExtra("tripID", oid);
            deleteOfferIntent.putExtra("delete_click", "1");
            startActivity(deleteOfferIntent);
        }
    };

    final View.OnClickListener sendChatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an exactly empty box is rejected; text made of spaces alone passes this check
            // and is sent.
            if(!chatbox_et.getText().toString().equals("")) {
                Call<Object> service = HttpManager.getInstance().getSendMessageChatGroupWanlanidApiService().chat(oid, memberUserID, chatbox_et.getText().toString());
                service.enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        pambaMethod.showToast(t.toString());
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            // The box is cleared only after the server accepts the message, so a
                            // failed send keeps the typed text for another try.
                            chatbox_et.setText("");
                            loadMessageList();
                        } else {
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }else {
                // An empty box shows a warning alert instead of making any request.
                pambaMethod.showAlertOK(getActivity(), "Warning !", "กรุณาใส่ข้อความที่ต้องการส่ง");
            }
        }
    };

    /**
     * Shows the same confirmation dialog as the start-trip listener, with the same onShow styling,
     * and runs thankyouProcess on confirm.
     */
    final View.OnClickListener thankYouClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
            alertDialog.setTitleText("");
            alertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
            alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    alertDialog.dismiss();
                    thankyouProcess();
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
                    TextView text = ((SweetAlertDialog) dialog).findViewById(R.id.title_text);
                    TextView contentText = ((SweetAlertDialog) dialog).findViewById(R.id.content_text);

                    float scbSizeH1Pixel = 0f;
                    float scbSizeH1SP = 0f;

                    Typeface font = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                    scbSizeH1Pixel = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                    scbSizeH1SP = scbSizeH1Pixel / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;

                    text.setTypeface(font);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, scbSizeH1SP);
                    text.setIncludeFontPadding(false);

                    Typeface contentTextfont = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                    float contentTextFontSizePX = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                    float contentTextFontSizeSP = contentTextFontSizePX / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;

                    contentText.setTypeface(contentTextfont);
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextFontSizeSP);
                    contentText.setIncludeFontPadding(false);

                    Button okButton = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    okButton.setTypeface(contentTextfont);
                    okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextFontSizeSP);
                    okButton.setIncludeFontPadding(false);
                    int colorOKBtn;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colorOKBtn = Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton);
                    } else {
                        colorOKBtn = Color.parseColor("#B2BB1E");
                    }
                    okButton.setBackgroundColor(colorOKBtn);

                    Button cancelButton = alertDialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                    cancelButton.setTypeface(contentTextfont);
                    cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextFontSizeSP);
                    cancelButton.setIncludeFontPadding(false);
                    int colorCancelBtn;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colorCancelBtn = Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton);
                    } else {
                        colorCancelBtn = Color.parseColor("#B2BB1E");
                    }
                    cancelButton.setBackgroundColor(colorCancelBtn);
                }
            });
            alertDialog.show();
        }

        // Shows a loading dialog, disables the thank-you button and posts the trip id and user id;
        // a success reloads only messages, so the button's state is next set by loadButtonData.
        private void thankyouProcess(){
            pambaMethod.showLoading(getActivity(), "Loading", "Wait For Process...");

            thank_you_btn.setEnabled(false);
            thank_you_btn.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));

            Call<Object> service = HttpManager.getInstance().getThankyouTripForPassengerWanlanidApiService().process(oid, memberUserID);
            service.enqueue(new Callback<Object>() {
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    pambaMethod.showToast(t.toString());
                }

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        loadMessageList();
                    } else {
                        try {
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    /**
     * No confirmation is asked here; the screen opened with "delete_click" set to "2" takes over
     * the cancel.
     */
    final View.OnClickListener cancelBookingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelBookingProcess();
        }

        private void cancelBookingProcess(){
            Intent cancelBookingIntent = new Intent(getContext(), DeleteOfferSeatDetailActivity.class);
            cancelBookingIntent.putExtra("tripID", oid);
            cancelBookingIntent.putExtra("delete_click", "2");
            startActivity(cancelBookingIntent);
        }
    };

    /**
     * This must run before anything else touches the fields, because it creates pambaMethod, fills
     * the ids and trip fields and binds every view that the listeners and loaders use.
     */
    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();

        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

        // Missing preference keys default to "", and that empty user id is then sent with the
        // requests.
        SharedPreferences sp = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = sp.getString("user_id", "");
        memberEmail = sp.getString("email", "");

        // The host activity must be started with extras: with none, getExtras returns null and the
        // getString calls below throw NullPointerException. Each key that is missing falls back to
        // "".
        Bundle extra = getActivity().getIntent().getExtras();
        oid = extra.getString("tripID", "");
        tripSharePoint = extra.getString("tripSharePoint", "");
        tripUserImage = extra.getString("tripUserImage", "");
        tripUserName = extra.getString("tripUserName", "");

        tripDetailFrom = extra.getString("tripFrom", "");
        tripDetailTo = extra.getString("tripTo", "");
        tripDetailFullDate = extra.getString("tripFullDate", "");
        tripDetailRemainSeat = extra.getString("tripRemainSeat", "");
        tripDetailAllSeat = extra.getString("tripAllSeat", "");
        tripDetailGoDate = extra.getString("tripGoDate", "");
        tripDetailGoTime = extra.getString("tripGoTime", "");
        tripTopic = extra.getString("tripTopic", "");

        CircleImageView user_image = (CircleImageView) rootView.findViewById(R.id.user_image);
        TextView review_textview = (TextView) rootView.findViewById(R.id.review_textview);
        TextView user_name_textview = (TextView) rootView.findViewById(R.id.user_name_textview);
        TextView start_cell_textview = (TextView) rootView.findViewById(R.id.start_cell_textview);
        TextView end_cell_textview = (TextView) rootView.findViewById(R.id.end_cell_textview);
        TextView trip_date_textview = (TextView) rootView.findViewById(R.id.trip_date_textview);
        TextView trip_seat_textview = (TextView) rootView.findViewById(R.id.trip_seat_textview);

        TextView trip_detail_tv = (TextView) rootView.findViewById(R.id.trip_detail_tv);

        passenger_list_linearLayout = (LinearLayout) rootView.findViewById(R.id.passenger_list_linearLayout);
        message_list_linearLayout = (LinearLayout) rootView.findViewById(R.id.message_list_linearLayout);

        start_trip_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.start_trip_btn);
        edit_trip_detail_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.edit_trip_detail_btn);
        delete_trip_detail_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.delete_trip_detail_btn);

        chatbox_et = (EditText) rootView.findViewById(R.id.chatbox_et);
        chatbox_send_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.chatbox_send_btn);

        thank_you_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.thank_you_btn);
        cancle_request_trip_bnt = (OmegaCenterIconButton) rootView.findViewById(R.id.cancle_request_trip_bnt);

        // Listeners are attached only after every button and list field has been assigned, because
        // their handlers and the load callbacks use those fields.
        trip_detail_tv.setOnClickListener(offerDetailClickListener);

        start_trip_btn.setOnClickListener(startTripClickListener);
        edit_trip_detail_btn.setOnClickListener(editTripClickListener);
        delete_trip_detail_btn.setOnClickListener(deleteTripClickListener);

        chatbox_send_btn.setOnClickListener(sendChatClickListener);

        thank_you_btn.setOnClickListener(thankYouClickListener);
        cancle_request_trip_bnt.setOnClickListener(cancelBookingClickListener);

        pambaMethod.setFontSCB(user_name_textview, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));

        pambaMethod.setFontSCB(trip_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));

        // Loads the trip owner's picture from the extra's value, cropped to a circle.
        Glide.with(getContext())
                .load(tripUserImage)
                .apply(RequestOptions.circleCropTransform())
                .into(user_image);

        // The header shows the extras exactly as passed; nothing here refreshes them from the
        // server.
        review_textview.setText(tripSharePoint);
        user_name_textview.setText(tripUserName);

        start_cell_textview.setText(tripDetailFrom);
        end_cell_textview.setText(tripDetailTo);
        trip_date_textview.setText(tripDetailFullDate);
        trip_seat_textview.setText(tripDetailRemainSeat);

        // The first load happens here, because the polling thread only refreshes after its first
        // 30-second sleep.
        reloadData();

        threadProcess();
    }


    // Refreshes passengers, messages and button states every 30 seconds until stopped
    private void threadProcess() {
        processThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The flag is checked only once per cycle, so a prompt stop relies on onPause
                    // also interrupting the sleep.
                    while (!threadStopped) {
                        // Sleeping first puts the first refresh 30 s after the thread starts,
                        // leaving the initial load to reloadData.
                        Thread.sleep(30000);

                        // A detached fragment has no activity to post to, so the thread ends here
                        // instead of looping.
                        if (getActivity() == null) return;

                        // The loaders change views, so they are posted to the main thread rather
                        // than run on this worker thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadPassengerList();
                                loadMessageList();
                                loadButtonData();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        // start thread
        processThread.start();
    }

    /**
     * Shows the loading dialog and fires the three loaders; their requests run independently and
     * may complete in any order.
     */
    public void reloadData() {
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

        // Passanger List Process
        loadPassengerList();

        // Message List Process
        loadMessageList();

        // Button Status Process
        loadButtonData();
    }

    /**
     * Clears the passenger cards at once and refills them when the response arrives; after a
     * failure, an error response or a status other than "success", the list stays empty.
     */
    private void loadPassengerList(){
        passenger_list_linearLayout.removeAllViews();

        // The passenger request needs only the trip id, not the user.
        Call<PassengerListWanlanidCollectionItemDao> service = HttpManager.getInstance().getPassengerListWanlanidApiService().list(oid);
        service.enqueue(new Callback<PassengerListWanlanidCollectionItemDao>() {
            @Override
            public void onFailure(Call<PassengerListWanlanidCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<PassengerListWanlanidCollectionItemDao> call, Response<PassengerListWanlanidCollectionItemDao> response) {
                // The fragment may have detached while the request was in flight; returning here
                // avoids building cards without a context.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    PassengerListWanlanidCollectionItemDao passengerListWanlanidCollectionItemDao = response.body();
                    String status = passengerListWanlanidCollectionItemDao.getStatus();
                    switch (status) {
                        case "success" : {
                            for (int i = 0; i < passengerListWanlanidCollectionItemDao.getData().size(); i++) {
                                // Each card gets the picture, the forename and surname joined by a
                                // space, and the pickup point after a fixed label; for example
                                // forename "A" and surname "B" give the name "A B".
                                createPassengerList(passengerListWanlanidCollectionItemDao.getData().get(i).getPic(), passengerListWanlanidCollectionItemDao.getData().get(i).getForename() + " " + passengerListWanlanidCollectionItemDao.getData().get(i).getSurname(), "จุดนัดหมาย " + passengerListWanlanidCollectionItemDao.getData().get(i).getPickupPoint());
                            }

                            break;
                        }
                    }
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the chat the same way as the passenger list: it is cleared at once and refilled in
     * server order on a "success" response.
     */
    private void loadMessageList(){
        message_list_linearLayout.removeAllViews();

        Call<TripMessageListWanlanidCollectionItemDao> service = HttpManager.getInstance().getTripMessageListWanlanidApiService().list(oid);
        service.enqueue(new Callback<TripMessageListWanlanidCollectionItemDao>() {
            @Override
            public void onFailure(Call<TripMessageListWanlanidCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<TripMessageListWanlanidCollectionItemDao> call, Response<TripMessageListWanlanidCollectionItemDao> response) {
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    TripMessageListWanlanidCollectionItemDao tripMessageListWanlanidCollectionItemDao = response.body();
                    String status = tripMessageListWanlanidCollectionItemDao.getStatus();
                    switch (status) {
                        case "success" : {
                            for (int i = 0; i < tripMessageListWanlanidCollectionItemDao.getData().size(); i++) {
                                // Each row's add date is reformatted by the PambaMethod helper and
                                // joined to its add time with a space to form the card's date
                                // line.
                                String formattedDate = pambaMethod.chgDateYYYYMMDDToDDMMYYYY(tripMessageListWanlanidCollectionItemDao.getData().get(i).getAdddate());
                                createMessageList(tripMessageListWanlanidCollectionItemDao.getData().get(i).getForename() + " " + tripMessageListWanlanidCollectionItemDao.getData().get(i).getSurname(), tripMessageListWanlanidCollectionItemDao.getData().get(i).getText(), formattedDate + " " + tripMessageListWanlanidCollectionItemDao.getData().get(i).getAddtime());
                            }

                            break;
                        }
                    }
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets which action buttons show and whether each is enabled; unlike the list loaders it
     * clears nothing first, so the buttons keep their last state until a response arrives.
     */
    private void loadButtonData(){
        // Button states depend on both the trip and the user, so both ids are sent.
        Call<ButtonStatusForTripWanlanidCollectionItemDao> service = HttpManager.getInstance().getButtonStatusForTripWanlanidApiService().status(oid, memberUserID);
        service.enqueue(new Callback<ButtonStatusForTripWanlanidCollectionItemDao>() {
            @Override
            public void onFailure(Call<ButtonStatusForTripWanlanidCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<ButtonStatusForTripWanlanidCollectionItemDao> call, Response<ButtonStatusForTripWanlanidCollectionItemDao> response) {
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    ButtonStatusForTripWanlanidCollectionItemDao buttonStatusForTripWanlanidCollectionItemDao = response.body();
                    String status = buttonStatusForTripWanlanidCollectionItemDao.getStatus();
                    switch (status) {
                        case "success" : {
                            // Only the first data item is read; an empty data list makes get(0)
                            // throw IndexOutOfBoundsException.
                            ButtonStatusForTripWanlanidItemDao buttonStatusForTripWanlanidItemDao = buttonStatusForTripWanlanidCollectionItemDao.getData().get(0);

                            // All four role buttons are hidden first, and the branch below then
                            // shows only the pair for the current tripTopic.
                            edit_trip_detail_btn.setVisibility(View.GONE);
                            delete_trip_detail_btn.setVisibility(View.GONE);
                            thank_you_btn.setVisibility(View.GONE);
                            cancle_request_trip_bnt.setVisibility(View.GONE);

                            // When tripTopic is "1" the shared start button gets the start-trip
                            // label and edit and delete are shown, each enabled only when its
                            // status field is exactly "1".
                            if(tripTopic.equals("1")) {
                                start_trip_btn.setText(getResources().getString(R.string.start_trip_text_btn));

                                edit_trip_detail_btn.setVisibility(View.VISIBLE);
                                delete_trip_detail_btn.setVisibility(View.VISIBLE);

                                // Any value other than "1", such as "0" or "", disables the button
                                // and gives it the disabled color; a null status field would throw
                                // NullPointerException here.
                                if (buttonStatusForTripWanlanidItemDao.getStartTripStatus().equals("1")) {
                                    start_trip_btn.setEnabled(true);
                                    start_trip_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorPrimary));
                                } else {
                                    start_trip_btn.setEnabled(false);
                                    start_trip_btn.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));
                                }

                                if (buttonStatusForTripWanlanidItemDao.getEditTripStatus().equals("1")) {
                                    edit_trip_detail_btn.setEnabled(true);
                                    edit_trip_detail_btn.setBackgroundColor(getResources().getColor(R.color.colorConfirmBtn));
                                } else {
                                    edit_trip_detail_btn.setEnabled(false);
                                    edit_trip_detail_btn.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));
                                }

                                if (buttonStatusForTripWanlanidItemDao.getCancelTripForDriverStatus().equals("1")) {
                                    delete_trip_detail_btn.setEnabled(true);
                                    delete_trip_detail_btn.setBackgroundColor(getResources().getColor(R.color.colorRed));
                                } else {
                                    delete_trip_detail_btn.setEnabled(false);
                                    delete_trip_detail_btn.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));
                                }
                            } else {
                                // For any other tripTopic the same start button gets the
                                // pickup-point label, and thank-you and cancel are shown, each
                                // controlled by its own status field.
                                start_trip_btn.setText(getResources().getString(R.string.on_pickup_point_text_btn));

                                thank_you_btn.setVisibility(View.VISIBLE);
                                cancle_request_trip_bnt.setVisibility(View.VISIBLE);

                                if (buttonStatusForTripWanlanidItemDao.getOnPickupPointStatus().equals("1")) {
                                    start_trip_btn.setEnabled(true);
                                    start_trip_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorPrimary));
                                } else {
                                    start_trip_btn.setEnabled(false);
                                    start_trip_btn.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));
                                }

                                if (buttonStatusForTripWanlanidItemDao.getThankyou_trip_status().equals("1")) {
                                    thank_you_btn.setEnabled(true);
                                    thank_you_btn.setBackgroundColor(getResources().getColor(R.color.colorEnableThanksForTripButton));
                                } else {
                                    thank_you_btn.setEnabled(false);
                                    thank_you_btn.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));
                                }

                                if (buttonStatusForTripWanlanidItemDao.getCancelTripForPassengerStatus().equals("1")) {
                                    cancle_request_trip_bnt.setEnabled(true);
                                    cancle_request_trip_bnt.setBackgroundColor(getResources().getColor(R.color.colorRed));
                                } else {
                                    cancle_request_trip_bnt.setEnabled(false);
                                    cancle_request_trip_bnt.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));
                                }
                            }

                            // Chat sending applies to both roles; the text box is enabled or
                            // disabled together with the send button.
                            if(buttonStatusForTripWanlanidItemDao.getSendMessageStatus().equals("1")){
                                chatbox_send_btn.setEnabled(true);
                                chatbox_send_btn.setBackgroundColor(getResources().getColor(R.color.colorConfirmBtn));
                                chatbox_et.setEnabled(true);
                            } else {
                                chatbox_send_btn.setEnabled(false);
                                chatbox_send_btn.setBackgroundColor(getResources().getColor(R.color.colorDisableStartTripButton));
                                chatbox_et.setEnabled(false);
                            }

                            break;
                        }
                    }
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The card is inflated with a null parent, so its layout root's size attributes are dropped;
     * explicit match-parent width, wrap-content height and an 8 dp bottom margin are set before it
     * is appended.
     */
    private void createPassengerList(String user_image, String name, String point){
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.widget_passenger_card, null);

        CircleImageView passenger_image = (CircleImageView) view.findViewById(R.id.passenger_image);
        TextView passenger_name_tv = (TextView) view.findViewById(R.id.passenger_name_tv);
        TextView passenger_pickup_point_tv = (TextView) view.findViewById(R.id.passenger_pickup_point_tv);

        Glide.with(getContext())
                .load(user_image)
                .apply(RequestOptions.circleCropTransform())
                .into(passenger_image);
        passenger_name_tv.setText(name);
        passenger_pickup_point_tv.setText(point);

        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, pambaMethod.convertDPToPixel(8));
        view.setLayoutParams(params);

        passenger_list_linearLayout.addView(view);
    }

    /**
     * Builds a card with the same steps as createPassengerList, but with a zero bottom margin so
     * messages stack without gaps, and with the h2 bold font on the name and text.
     */
    private void createMessageList(String name, String message, String date){
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.widget_message_card, null);

        TextView message_username_tv = (TextView) view.findViewById(R.id.message_username_tv);
        TextView message_text_tv = (TextView) view.findViewById(R.id.message_text_tv);
        TextView message_date_tv = (TextView) view.findViewById(R.id.message_date_tv);

        message_username_tv.setText(name);
        message_text_tv.setText(message);
        message_date_tv.setText(date);

        pambaMethod.setFontSCB(message_username_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(message_text_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));

        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, pambaMethod.convertDPToPixel(0));
        view.setLayoutParams(params);

        message_list_linearLayout.addView(view);
    }

    /**
     * Stops polling: the flag ends the loop, and the interrupt wakes the thread from its sleep so
     * it leaves at once through the InterruptedException catch.
     */
    @Override
    public void onPause() {
        super.onPause();
        threadStopped = true;
        if (processThread.isAlive()) processThread.interrupt();
    }

    /**
     * Restarts polling only when the old thread has ended; on first display the thread started in
     * initInstances is still alive, so no second thread is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        threadStopped = false;
        if (!processThread.isAlive()) threadProcess();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Inflates the layout and runs initInstances, which also makes the first load and starts the
     * poll each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_request_offer_answer_wanlanid, container, false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
