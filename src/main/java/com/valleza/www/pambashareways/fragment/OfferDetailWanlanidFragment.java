/*
 * Shows one offered trip, chosen by the "tripID" extra of the host activity's intent, and lets the
 * signed-in member reserve a seat at a chosen pickup point or, if they posted the trip, open the
 * seat editor. onCreateView calls initInstances, which reads the member id from the "Login"
 * preferences and chains two Retrofit calls: first the offer detail, then the profile of the
 * trip's user. Only when both succeed does insertDataInForm fill the views, set the map and
 * configure the reserve button. Fields carry state between steps: the button's dialog fills the
 * pickup-point name and location fields, selectPickupPoint asks for confirmation, and
 * reserveProcess copies the chosen pair and posts the booking.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.DriverDetailActivity;
import com.valleza.www.pambashareways.activity.EditOfferSeatDetailActivity;
import com.valleza.www.pambashareways.activity.EditUserAccountProfileAllActivity;
import com.valleza.www.pambashareways.activity.OfferMapActivity;
import com.valleza.www.pambashareways.activity.UserAccountDetailActivity;
import com.valleza.www.pambashareways.dao.OfferDetailCollectionItemDao;
import com.valleza.www.pambashareways.dao.OfferDetailItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.third_party.ScbEasyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose logic starts in onCreateView. Every field below is filled there, by later network
 * callbacks or by clicks, so none holds data before the view exists.
 */
public class OfferDetailWanlanidFragment extends Fragment {

    /**
     * Helper for loading dialogs, toasts and fonts. It is created at the start of initInstances,
     * and every later method and callback uses it.
     */
    private PambaMethod pambaMethod;
    private WebView webview;
    private CircleImageView userImage;
    /**
     * Bound once in initInstances and written by insertDataInForm after both requests succeed.
     */
    private TextView userNameTextView, userSharePoint, start_cell_textview, end_cell_textview, trip_date_textview, trip_seat_textview,
            trip_distance_detail_tv, trip_comment_detail_tv, pickup_detail_tv, trip_edit_date_tv;
    /**
     * oid comes from the intent and the member values from preferences, with "" when absent. Slot
     * 1 of the pickup fields holds the trip origin and slots 2 to 6 hold waypoints, all "" until
     * the reserve dialog fills them. The two selected fields hold the pair reserveProcess last
     * copied. offerUserEmail has no initializer and is null until assigned.
     */
    private String offerUserEmail, memberEmail, memberUserID, oid, phoneNumber = "", pickupPoint_1_Name = "", pickupPoint_2_Name = "",
            pickupPoint_3_Name = "", pickupPoint_4_Name = "", pickupPoint_5_Name = "", pickupPoint_6_Name = "",
            pickupPoint_1_LatLong = "", pickupPoint_2_LatLong = "", pickupPoint_3_LatLong = "", pickupPoint_4_LatLong = "",
            pickupPoint_5_LatLong = "", pickupPoint_6_LatLong = "", selectPickUpPointName = "", selectPickUpPointLoaction = "";
    private Button offerReserveBtn;
    /**
     * Built in insertDataInForm. It targets DriverDetailActivity, or
     * EditUserAccountProfileAllActivity when the member posted the trip.
     */
    private Intent intentForUserImage;
    /**
     * Empty until insertDataInForm runs, so tapping the user image before the fetch completes
     * passes "" as the account id.
     */
    private String tripUserID = "";

    /**
     * The argument bundle stays empty. The trip id is read from the host activity's intent in
     * initInstances, not from these arguments.
     */
    public static OfferDetailWanlanidFragment newInstance() {
        OfferDetailWanlanidFragment fragment = new OfferDetailWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds views, reads the trip and member ids, wires the pay and image buttons, and starts the
     * fetch chain. It runs on every onCreateView, so each new view fetches the offer again.
     */
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();
        // Shows a loading indicator as soon as the view is built, before the ids are checked.
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");
        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView2);
        // Focusing upward and scrolling to (0,0) makes the screen open at its top rather than at a
        // focused child further down.
        scrollView.requestFocus(View.FOCUS_UP);
        scrollView.scrollTo(0, 0);

        userImage = (CircleImageView) rootView.findViewById(R.id.user_image);
        userNameTextView = (TextView) rootView.findViewById(R.id.user_name_textview);
        userSharePoint = (TextView) rootView.findViewById(R.id.review_textview);
        start_cell_textview = (TextView) rootView.findViewById(R.id.start_cell_textview);
        end_cell_textview = (TextView) rootView.findViewById(R.id.end_cell_textview);
        trip_date_textview = (TextView) rootView.findViewById(R.id.trip_date_textview);
        trip_seat_textview = (TextView) rootView.findViewById(R.id.trip_seat_textview);
        trip_distance_detail_tv = (TextView) rootView.findViewById(R.id.trip_distance_detail_tv);
        trip_comment_detail_tv = (TextView) rootView.findViewById(R.id.trip_comment_detail_tv);
        pickup_detail_tv = (TextView) rootView.findViewById(R.id.pickup_detail_tv);
        trip_edit_date_tv = (TextView) rootView.findViewById(R.id.trip_edit_date_tv);
        webview = (WebView) rootView.findViewById(R.id.map_webview);
        offerReserveBtn = (Button) rootView.findViewById(R.id.offer_reserve_button);
        userImage.setOnClickListener(userImageClickListener);

        // Applies the bold font and the h1 size from resources to the user name only. The other
        // text views keep their layout styling.
        pambaMethod.setFontSCB(userNameTextView, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));

        // getExtras() must be non-null, so the host activity has to be started with extras. A
        // missing "tripID" key yields "", which skips the fetch below.
        oid = getActivity().getIntent().getExtras().getString("tripID", "");
        // A member who never signed in gets "" for both values, which also skips the fetch.
        SharedPreferences sharedPref = (getContext()).getSharedPreferences(
                "Login", Context.MODE_PRIVATE);
        memberUserID = sharedPref.getString("user_id", "");
        memberEmail = sharedPref.getString("email", "");

        ImageButton scb_pay_btn = (ImageButton) rootView.findViewById(R.id.scb_pay_btn);
        // Hands off to ScbEasyUtils.payByScbApp with the fragment's current context. No trip or
        // amount data is passed.
        scb_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScbEasyUtils scbEasyUtils= new ScbEasyUtils();
                scbEasyUtils.payByScbApp(getContext());
            }
        });

        // Both ids are required. Without either one no request is sent, and the views keep their
        // layout defaults.
        if (!oid.equals("") && !memberUserID.equals("")) {
            // This dialog is captured by both nested callbacks and dismissed on each of their
            // success, error and failure paths.
            final SweetAlertDialog loadingDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Wait For Loading...");
            // First call of the chain: the offer detail for this trip as seen by this member.
            Call<OfferDetailCollectionItemDao> call = HttpManager.getInstance().getOfferDetailApiService().viewOfferDetail(oid, memberUserID);
            call.enqueue(new Callback<OfferDetailCollectionItemDao>() {
                @Override
                public void onResponse(Call<OfferDetailCollectionItemDao> call,
                                       Response<OfferDetailCollectionItemDao> response) {
                    if (response.isSuccessful()) {
                        OfferDetailCollectionItemDao dataDao = response.body();
                        // Only the first item of the returned data is used, so the response is
                        // expected to hold at least one. The second request looks up the profile
                        // of that trip's user.
                        Call<ViewProfileCollectionItemDao> viewProfileCall = HttpManager.getInstance().getViewProfileApiService().viewProfile(dataDao.getData().get(0).getUser());
                        viewProfileCall.enqueue(new Callback<ViewProfileCollectionItemDao>() {
                            @Override
                            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                                // Returns early when the fragment has been detached while the
                                // request was in flight, because the code below needs resources
                                // and views.
                                if (getContext() == null) {
                                    return;
                                }
                                if (response.isSuccessful()) {
                                    ViewProfileCollectionItemDao viewProfileDao = response.body();
                                    // phoneNumber changes only when chkNotNullObject accepts the
                                    // profile's number. Otherwise it keeps its previous value, ""
                                    // on a first load.
                                    if (pambaMethod.chkNotNullObject(viewProfileDao.getData().get(0).getPromtpayMobileNumber())) {
                                        phoneNumber = viewProfileDao.getData().get(0).getPromtpayMobileNumber();
                                    }
                                    // The form is filled from the outer dataDao only after the
                                    // profile call succeeds. A failed profile request leaves the
                                    // trip details blank even though the offer loaded.
                                    insertDataInForm(dataDao);
                                    loadingDialog.dismiss();
                                } else {
                                    try {
                                        // Reading the error body can throw IOException, so it is
                                        // only logged and the dialog is still dismissed
                                        // afterwards.
                                        pambaMethod.showToast(response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                                // Reached on transport or conversion errors. The throwable's text
                                // is shown as a toast.
                                pambaMethod.showToast(t.toString());
                                loadingDialog.dismiss();
                            }
                        });
                    } else {
                        try {
                            // The offer request returned a non-2xx status, so the profile call
                            // never starts and only the error body is shown.
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<OfferDetailCollectionItemDao> call, Throwable t) {
                    pambaMethod.showToast(t.toString());
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Reads tripUserID when clicked rather than when the listener is built, so it picks up the
     * value set later by insertDataInForm.
     */
    final View.OnClickListener userImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentGotoUserAccountActivity = new Intent(getActivity(), UserAccountDetailActivity.class);
            intentGotoUserAccountActivity.putExtra("userAccountId", tripUserID);
            startActivity(intentGotoUserAccountActivity);
        }
    };

    /**
     * Fills every view from the first offer item, then configures the map, the reserve button and
     * its click handling. It must run after oid and memberUserID are set, because the map URL and
     * the owner check use them.
     */
    private void insertDataInForm(OfferDetailCollectionItemDao offerDetailCollectionItemDao) {
        final OfferDetailItemDao offerDetailItemDao = offerDetailCollectionItemDao.getData().get(0);
        // Glide loads the user picture asynchronously and crops it to a circle before it lands in
        // the image view.
        Glide.with(getContext()).load(offerDetailItemDao.getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage);
        tripUserID = offerDetailItemDao.getUser();
        userNameTextView.setText(offerDetailItemDao.getName());
        userSharePoint.setText(offerDetailItemDao.getSharepoint());
        start_cell_textview.setText(offerDetailItemDao.getFrom());
        end_cell_textview.setText(offerDetailItemDao.getTo());
        // Hour and minute are joined as received with ":", so 08 and 30 give "08:30" and the code
        // adds no padding.
        trip_date_textview.setText(offerDetailItemDao.getGoDate() + " " + getResources().getString(R.string.time_topic_text) + " " + offerDetailItemDao.getGoH() + ":" + offerDetailItemDao.getGoM() + " น.");
        trip_seat_textview.setText(getResources().getString(R.string.offer_detail_trip_seat_1_text) + " " + offerDetailItemDao.getNowSeat() + " " + getResources().getString(R.string.offer_detail_trip_seat_2_text));
        trip_distance_detail_tv.setText(getResources().getString(R.string.estimate_distance) + " " + offerDetailItemDao.getDistance());
        trip_comment_detail_tv.setText(offerDetailItemDao.getRemark());
        // A fixed prefix followed by the raw modification value from the offer.
        trip_edit_date_tv.setText("ถูกแก้ไขเมื่อวันที่ " + offerDetailItemDao.getMdate());
        // An empty first waypoint means the trip has none, and "-" is shown. The list must hold at
        // least one entry for this check.
        if (!offerDetailItemDao.getWayPoint().get(0).equals("")) {
            String waypointText = "";
            // j is 1-based and numbers each line by list position, so empty entries leave gaps.
            // For ["A,1,2", "", "B,3,4"], j=1 gives "1). A", j=2 is skipped, and j=3 appends a
            // newline and "3). B".
            for (int j = 1; j <= offerDetailItemDao.getWayPoint().size(); j++) {
                if (!offerDetailItemDao.getWayPoint().get((j-1)).equals("")) {
                    // A limit of 2 splits only at the first comma. "A,1,2" becomes ["A", "1,2"],
                    // and only the name before the comma is displayed.
                    String[] separated = offerDetailItemDao.getWayPoint().get((j-1)).split(",", 2);
                    if (j == 1){
                        waypointText = waypointText + j + "). " + separated[0];
                    }else {
                        waypointText = waypointText + "\n" + j + "). " + separated[0];
                    }
                }

            }
            pickup_detail_tv.setText(waypointText);
        } else {
            pickup_detail_tv.setText("-");
        }

        // The map page is addressed by trip id with type=offer. The same URL is rebuilt for the
        // full-screen map below.
        String urlMap = getResources().getString(R.string.main_url_api) + "/webApi_new/viewMap?oid="+ oid +"&type=offer";
        webview.loadUrl(urlMap);
        // JavaScript is enabled for the map page, and overview mode fits the page to the view's
        // width.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Never load the map page over a connection with an invalid certificate
                handler.cancel();
            }
        });

        // Every ACTION_UP, including the end of a drag, opens OfferMapActivity. Returning false
        // leaves the event unconsumed, so the WebView still handles its own gestures.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intentGotoMap = new Intent(getActivity(), OfferMapActivity.class);
                    intentGotoMap.putExtra("offerUrl", getResources().getString(R.string.main_url_api) + "/webApi_new/viewMap?oid="+ oid +"&type=offer");
                    startActivity(intentGotoMap);
                }
                return false;
            }
        });

        intentForUserImage = new Intent(getActivity(), DriverDetailActivity.class);
        intentForUserImage.putExtra("driverEmail", offerUserEmail);

        // Join status is compared with Integer 1, which marks an existing reservation. That check
        // comes first, so an already-joined member sees "reserved" even when the trip is also
        // full.
        if (offerDetailItemDao.getJoinStatus().equals(1)) {
            offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.colorGray));
            offerReserveBtn.setTextColor(getResources().getColor(R.color.colorBlack));
            offerReserveBtn.setText(getResources().getString(R.string.offer_reserve_already_text));
            offerReserveBtn.setEnabled(false);
        } else if (Integer.valueOf(offerDetailItemDao.getNowSeat()) <= 0) {
            offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.colorGray));
            offerReserveBtn.setTextColor(getResources().getColor(R.color.colorBlack));
            offerReserveBtn.setText(getResources().getString(R.string.offer_reserve_full_text));
            offerReserveBtn.setEnabled(false);
        }

        // Runs after the checks above, so for the trip's own poster it overrides any disabled or
        // full state and turns the button into an enabled edit button.
        if (offerDetailItemDao.getUser().equals(memberUserID)){
            offerReserveBtn.setVisibility(View.VISIBLE);
            offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.colorConfirmBtn));
            offerReserveBtn.setTextColor(getResources().getColor(R.color.colorWhite));
            offerReserveBtn.setText(getResources().getString(R.string.edit_offer_seat_detail_btn));
            offerReserveBtn.setEnabled(true);
            intentForUserImage = new Intent(getActivity(), EditUserAccountProfileAllActivity.class);
            intentForUserImage.putExtra("url", getResources().getString(R.string.main_url_api) + "/profileWebview/viewProfile?userEmail="+memberUserID);
        }

        // The click re-checks ownership against memberUserID. Owners go to the seat editor, and
        // everyone else gets the pickup-point dialog.
        offerReserveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offerDetailItemDao.getUser().equals(memberUserID)){
                    Intent intent = new Intent(getContext(), EditOfferSeatDetailActivity.class);
                    intent.putExtra("tripID", oid);
                    intent.putExtra("tripGoDate", offerDetailItemDao.getGoDate());
                    intent.putExtra("tripGoTime", offerDetailItemDao.getGoH() + ":" + offerDetailItemDao.getGoM());
                    // The total seat count is passed as text via toString, while date and time
                    // reuse the same fields shown on screen.
                    intent.putExtra("tripAllSeat", offerDetailItemDao.getSeats().toString());
                    startActivity(intent);
                }else{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                    LayoutInflater inflater = getLayoutInflater();
                    int dialogLayout = R.layout.custom_request_offer_trip_wanlanid_dialog;
                    // Inflated with no parent because the AlertDialog supplies its own container
                    // through setView.
                    View dialogView = inflater.inflate(dialogLayout, null);
                    dialog.setView(dialogView);
                    TextView header_add_trip_tv = (TextView) dialogView.findViewById(R.id.header_add_trip_tv);
                    pambaMethod.setFontSCB(header_add_trip_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
                    TextView trip_use_often_1_tv = (TextView) dialogView.findViewById(R.id.trip_use_often_1_tv);
                    TextView trip_use_often_2_tv = (TextView) dialogView.findViewById(R.id.trip_use_often_2_tv);
                    TextView trip_use_often_3_tv = (TextView) dialogView.findViewById(R.id.trip_use_often_3_tv);
                    TextView trip_use_often_4_tv = (TextView) dialogView.findViewById(R.id.trip_use_often_4_tv);
                    TextView trip_use_often_5_tv = (TextView) dialogView.findViewById(R.id.trip_use_often_5_tv);
                    TextView trip_use_often_6_tv = (TextView) dialogView.findViewById(R.id.trip_use_often_6_tv);

                    pambaMethod.setFontSCB(trip_use_often_1_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
                    pambaMethod.setFontSCB(trip_use_often_2_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
                    pambaMethod.setFontSCB(trip_use_often_3_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
                    pambaMethod.setFontSCB(trip_use_often_4_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
                    pambaMethod.setFontSCB(trip_use_often_5_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
                    pambaMethod.setFontSCB(trip_use_often_6_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));

                    // Row 1 is always the trip origin, and its location comes from getOrigin
                    // rather than from a waypoint string.
                    trip_use_often_1_tv.setText("1. "+offerDetailItemDao.getFrom());
                    pickupPoint_1_LatLong = offerDetailItemDao.getOrigin();
                    pickupPoint_1_Name = offerDetailItemDao.getFrom();
                    // Waypoint at position j fills row j+1, so only the first five waypoints get
                    // rows and later ones are ignored. Rows are filled and made visible only for
                    // non-empty entries.
                    if (!offerDetailItemDao.getWayPoint().get(0).equals("")) {
                        for (int j = 1; j <= offerDetailItemDao.getWayPoint().size(); j++) {
                            if (!offerDetailItemDao.getWayPoint().get((j-1)).equals("")) {
                                // A limit of 3 yields name, latitude and longitude, so each
                                // non-empty entry needs at least two commas. "B,3,4" gives name
                                // "B" and location "3,4". Any extra commas stay in the third part.
                                String[] separated = offerDetailItemDao.getWayPoint().get((j-1)).split(",", 3);
                                if (j == 1){
                                    trip_use_often_2_tv.setText("2. "+separated[0]);
                                    trip_use_often_2_tv.setVisibility(View.VISIBLE);
                                    pickupPoint_2_LatLong = separated[1]+","+separated[2];
                                    pickupPoint_2_Name = separated[0];
                                }
                                if (j == 2){
                                    trip_use_often_3_tv.setText("3. "+separated[0]);
                                    trip_use_often_3_tv.setVisibility(View.VISIBLE);
                                    pickupPoint_3_LatLong = separated[1]+","+separated[2];
                                    pickupPoint_3_Name = separated[0];
                                }
                                if (j == 3){
                                    trip_use_often_4_tv.setText("4. "+separated[0]);
                                    trip_use_often_4_tv.setVisibility(View.VISIBLE);
                                    pickupPoint_4_LatLong = separated[1]+","+separated[2];
                                    pickupPoint_4_Name = separated[0];
                                }
                                if (j == 4){
                                    trip_use_often_5_tv.setText("5. "+separated[0]);
                                    trip_use_often_5_tv.setVisibility(View.VISIBLE);
                                    pickupPoint_5_LatLong = separated[1]+","+separated[2];
                                    pickupPoint_5_Name = separated[0];
                                }
                                if (j == 5){
                                    trip_use_often_6_tv.setText("6. "+separated[0]);
                                    trip_use_often_6_tv.setVisibility(View.VISIBLE);
                                    pickupPoint_6_LatLong = separated[1]+","+separated[2];
                                    pickupPoint_6_Name = separated[0];
                                }
                            }
                        }
                    }
                    // The dialog is shown before the row listeners are attached because each
                    // listener captures the returned AlertDialog to dismiss it.
                    AlertDialog pickupPointDialog = dialog.show();
                    trip_use_often_1_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each row passes its slot number as a string, matching the "1" to "6"
                            // branches in reserveProcess.
                            selectPickupPoint("1");
                            pickupPointDialog.dismiss();
                        }
                    });

                    trip_use_often_2_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectPickupPoint("2");
                            pickupPointDialog.dismiss();
                        }
                    });

                    trip_use_often_3_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectPickupPoint("3");
                            pickupPointDialog.dismiss();
                        }
                    });

                    trip_use_often_4_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectPickupPoint("4");
                            pickupPointDialog.dismiss();
                        }
                    });

                    trip_use_often_5_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectPickupPoint("5");
                            pickupPointDialog.dismiss();
                        }
                    });

                    trip_use_often_6_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectPickupPoint("6");
                            pickupPointDialog.dismiss();
                        }
                    });
                }
            }
        });

        userNameTextView.requestFocus();

    }

    /**
     * True only when the given permission is currently granted to the host activity.
     */
    private boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the member to confirm the booking. Confirm dismisses the dialog and calls
     * reserveProcess with the slot. Cancel only dismisses, and the filled slot fields remain for
     * another try.
     */
    private void selectPickupPoint(final String locationNumber) {
        final SweetAlertDialog sweetDialog = new SweetAlertDialog(getContext());
        sweetDialog.setTitleText("");
        sweetDialog.setContentText(getResources().getString(R.string.dialog_confirm_booking_seat_text));
        sweetDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
        sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetDialog.dismiss();
                reserveProcess(locationNumber);
            }
        });
        sweetDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
        sweetDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetDialog.dismiss();
            }
        });
        // Styling is done in onShow because the dialog's title, content and buttons exist only
        // once it is shown.
        sweetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                SweetAlertDialog dialog = (SweetAlertDialog) dialogInterface;
                TextView alertTitle = (TextView) dialog.findViewById(R.id.title_text);
                TextView contentText = (TextView) dialog.findViewById(R.id.content_text);
                Typeface fontMainBold = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                // The pixel dimension is divided by screen density and applied as SP. For example,
                // 24 px at density 2.0 gives 12, set as 12 sp.
                float textSizeNum = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                alertTitle.setTypeface(fontMainBold);
                alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNum);
                alertTitle.setIncludeFontPadding(false);
                Typeface fontMain = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                float contentTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                contentText.setTypeface(fontMain);
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                contentText.setIncludeFontPadding(false);

                final Button button_confirm = sweetDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button_confirm.setTypeface(fontMain);
                button_confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                button_confirm.setIncludeFontPadding(false);
                // Context.getColor exists only from API 23, so older devices get a fixed color
                // literal for both buttons.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    button_confirm.setBackgroundColor(Color.parseColor("#B2BB1E"));
                } else {
                    button_confirm.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton));
                }

                final Button button_cancel = sweetDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                button_cancel.setTypeface(fontMain);
                button_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                button_cancel.setIncludeFontPadding(false);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    button_cancel.setBackgroundColor(Color.parseColor("#B2BB1E"));
                } else {
                    button_cancel.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton));
                }
            }
        });
        sweetDialog.show();
    }

    /**
     * Copies the pair for slot "1" to "6" into the selected fields and posts the booking with trip
     * id, member id, pickup name and location. Any other string leaves the previously selected
     * pair in place.
     */
    private void reserveProcess (String num) {
        // The loading dialog appears before the request is queued.
        pambaMethod.showLoading(getActivity(), "Reserve waiting", "Wait For Reserved...");
        if (num.equals("1")){
            selectPickUpPointName = pickupPoint_1_Name;
            selectPickUpPointLoaction = pickupPoint_1_LatLong;
        } else if (num.equals("2")){
            selectPickUpPointName = pickupPoint_2_Name;
            selectPickUpPointLoaction = pickupPoint_2_LatLong;
        } else if (num.equals("3")){
            selectPickUpPointName = pickupPoint_3_Name;
            selectPickUpPointLoaction = pickupPoint_3_LatLong;
        } else if (num.equals("4")){
            selectPickUpPointName = pickupPoint_4_Name;
            selectPickUpPointLoaction = pickupPoint_4_LatLong;
        } else if (num.equals("5")){
            selectPickUpPointName = pickupPoint_5_Name;
            selectPickUpPointLoaction = pickupPoint_5_LatLong;
        } else if (num.equals("6")){
            selectPickUpPointName = pickupPoint_6_Name;
            selectPickUpPointLoaction = pickupPoint_6_LatLong;
        }
        Call<Object> call = HttpManager.getInstance().getOfferDetailReserveSeatWanlanidApiService().bookingSeat(oid, memberUserID, selectPickUpPointName, selectPickUpPointLoaction);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call,
                                   Response<Object> response) {
                // The fragment may be detached when the response arrives, and the button update
                // below needs resources.
                if (getContext() == null) {
                    return;
                }
                // On success the button switches to the same disabled reserved state that
                // insertDataInForm applies when join status is 1. On error it stays as it was and
                // only a toast shows.
                if (response.isSuccessful()) {
                offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.colorGray));
                offerReserveBtn.setTextColor(getResources().getColor(R.color.colorBlack));
                offerReserveBtn.setText(getResources().getString(R.string.offer_reserve_already_text));
                offerReserveBtn.setEnabled(false);
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Reached on transport or conversion errors, and the throwable's text is shown.
                pambaMethod.showToast(t.toString());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_offer_detail_wanlanid, container, false);
        initInstances(rootView);

        return rootView;
    }

    /**
     * These lifecycle overrides add nothing beyond the superclass. No state is saved, so a
     * recreated view rebuilds everything from the intent, preferences and network in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
