/*
 * Shows one trip offer. It reads the trip id from the host activity's "tripID" intent extra and
 * the member id from the "Login" preferences, then chains two Retrofit calls: offer detail first,
 * then the offer owner's profile keyed by the offer's user field. Only when both calls succeed
 * does insertDataInForm fill the views, so the phone number from the profile is known before the
 * call button's state is decided. Click listeners registered early read phoneNumber,
 * offerUserEmail and intentForUserImage, which stay empty or null until loading finishes. Booking
 * goes through a confirmation dialog to reserveProcess, and an offer owned by the member turns the
 * reserve button into an edit button.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.activity.DriverDetailActivity;
import com.valleza.www.pambashareways.activity.EditOfferSeatDetailActivity;
import com.valleza.www.pambashareways.activity.EditUserAccountProfileAllActivity;
import com.valleza.www.pambashareways.activity.OfferMapActivity;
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

public class OfferDetailFragment extends Fragment {

    private CircleImageView userImage;
    private TextView policyDetail;
    private ImageButton offerMapBtn;
    private Button offerReserveBtn, contactDriverBtn, driverDetailBtn;
    private TextView reviewTextView, startCellTextView, endCellTextView, userNameTextView, priceOfferTextView;
    private TextView offerCalendarTextView, offerClockTextView, offerDistanceTextView, offerSeatTextView, car_type_select_tv;
    private ImageView bottomline_section_under_policy;
    private ImageView noPetImageView, noMusicImageView, noFoodImageView, noSmokeImageView, bagImageView;
    private TextView noPetTextView, noMusicTextView, noFoodTextView, noSmokeTextView, bagTextView, offerDetailPostDateTextView;
    private TextView offerDetailTripDetailTextView;
    private WebView webview;
    /**
     * Trip id from the activity's "tripID" extra, or "" when that key is absent. It is used in
     * both map URLs, the booking call and the edit intent.
     */
    private String oid;
    /**
     * Set from the offer's user field in insertDataInForm and null before that, so the chat button
     * sends a null "contactEmail" extra if tapped early.
     */
    private String offerUserEmail;
    /**
     * Stored "user_id" from the "Login" preferences, or "" when absent. It is compared with the
     * offer's user field to detect the member's own offer, so both must hold the same kind of
     * identifier.
     */
    private String memberUserID;
    /**
     * Target of a tap on the owner's picture: driver detail for someone else's offer, account
     * editing for the member's own offer. Null until the offer has loaded.
     */
    private Intent intentForUserImage;
    private PambaMethod pambaMethod;

    /**
     * Filled from the owner's profile response. While it is empty, the call button shows a toast
     * instead of dialling, and insertDataInForm greys out and disables that button.
     */
    private String phoneNumber = "" ;

    /**
     * Checks only whether the permission is already granted and never asks for it. Any result
     * other than PERMISSION_GRANTED returns false.
     */
    private boolean checkPermission(String permission){
        int selfPermission = ContextCompat.checkSelfPermission(
                getActivity(), permission
        );
        if(selfPermission == PackageManager.PERMISSION_GRANTED){
            return true ;
        }else{
            return false ;
        }
    }
    /**
     * Called from onCreateView, so getActivity() is attached here. It binds every view, sets
     * fonts, registers the listeners that do not need offer data, and starts the network chain.
     * The activity intent must carry an extras bundle, because getExtras() is dereferenced
     * directly.
     */
    private void initInstances(View view) {
        pambaMethod = new PambaMethod();
        pambaMethod.showLoading(getActivity(), "Loading" ,"Wait For Loading...");
        policyDetail = view.findViewById(R.id.policyDetail);
        offerMapBtn = view.findViewById(R.id.offer_map_button);
        offerReserveBtn = view.findViewById(R.id.offer_reserve_button);
        contactDriverBtn = view.findViewById(R.id.contactDriverBtn);
        driverDetailBtn = view.findViewById(R.id.driverDetailBtn);
        userImage = view.findViewById(R.id.user_image);
        starImageView_1 = view.findViewById(R.id.starIV_1);
        starImageView_2 = view.findViewById(R.id.starIV_2);
        starImageView_3 = view.findViewById(R.id.starIV_3);
        starImageView_4 = view.findViewById(R.id.starIV_4);
        starImageView_5 = view.findViewById(R.id.starIV_5);
        reviewTextView = view.findViewById(R.id.review_textview);
        userNameTextView = view.findViewById(R.id.user_name_textview);
        startCellTextView = view.findViewById(R.id.start_cell_textview);
        endCellTextView = view.findViewById(R.id.end_cell_textview);
        priceOfferTextView = view.findViewById(R.id.price_tv);
        offerCalendarTextView = view.findViewById(R.id.offer_calendar_tv);
        offerClockTextView = view.findViewById(R.id.offer_clock_tv);
        offerDistanceTextView = view.findViewById(R.id.offer_distance_tv);
        offerSeatTextView = view.findViewById(R.id.offer_seat_tv);
        car_type_select_tv = view.findViewById(R.id.car_type_select_tv);
        noPetImageView = view.findViewById(R.id.pet_icon);
        noMusicImageView = view.findViewById(R.id.music_icon);
        noFoodImageView = view.findViewById(R.id.food_icon);
        noSmokeImageView = view.findViewById(R.id.smoke_icon);
        bagImageView = view.findViewById(R.id.bag_icon);
        noPetTextView = view.findViewById(R.id.pet_text);
        noMusicTextView = view.findViewById(R.id.music_text);
        noFoodTextView = view.findViewById(R.id.food_text);
        noSmokeTextView = view.findViewById(R.id.smoke_text);
        bagTextView = view.findViewById(R.id.bag_text);
        webview = view.findViewById(R.id.map_webview);
        offerDetailTripDetailTextView = view.findViewById(R.id.offer_detail_trip_detail_tv);
        offerDetailPostDateTextView = view.findViewById(R.id.offer_detail_post_date_tv);
        bottomline_section_under_policy = view.findViewById(R.id.bottomline_section_under_policy);
        pambaMethod.setFontSCB(userNameTextView, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
        // The default "" covers only a missing key. A missing extras bundle throws before this
        // default applies.
        oid= getActivity().getIntent().getExtras().getString("tripID", "");
        SharedPreferences sharedPreferencesForMemberID = getContext().getSharedPreferences("Login",Context.MODE_PRIVATE);
        memberUserID= sharedPreferencesForMemberID.getString("user_id", "");
        SharedPreferences sharedPreferencesFromLogin = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        sharedPreferencesFromLogin.getString("email","");
        pambaMethod.setFontSCB(priceOfferTextView,getResources().getString(R.string.scb_font_main_light),getResources().getDimension(R.dimen.scb_size_h1));
        priceOfferTextView.setIncludeFontPadding(false);
        // The Html.fromHtml overload with flags exists from API 24, and FROM_HTML_MODE_LEGACY
        // matches the older one-argument parse. The resource is parsed twice: the inner parse
        // turns escaped markup such as &lt;b&gt; into literal tags, and the outer parse applies
        // them as styling. This text is a placeholder that insertDataInForm later replaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            policyDetail.setText(
                    Html.fromHtml(
                            String.valueOf(
                                    Html.fromHtml(
                                            getResources().getString(R.string.offer_detail_specify_time_text)
                                            ,Html.FROM_HTML_MODE_LEGACY
                                    )
                            )
                            ,Html.FROM_HTML_MODE_LEGACY)
            );
        }else {
            policyDetail.setText(
                    Html.fromHtml(
                            Html.fromHtml(
                                    getResources().getString(R.string.offer_detail_specify_time_text)
                            ).toString()
                    )
            );
        }
        // intentForUserImage is only set once the offer detail has loaded; a tap before that
        // does nothing.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intentForUserImage != null) {
                    startActivity(intentForUserImage);
                }
            }
        });
        offerMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map activity gets the same URL, built from main_url_api plus oid and
                // type=offer, that the embedded WebView loads in insertDataInForm.
                Intent intent = new Intent(getActivity(), OfferMapActivity.class);
                String url = getResources().getString(R.string.main_url_api)+ "/webApi_new/viewMap?oid="+oid+"&type=offer";
                intent.putExtra("offerUrl",url);
                startActivity(intent);
            }
        });
        contactDriverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatBoxActivity.class);
                intent.putExtra("contactEmail",offerUserEmail);
                startActivity(intent);
            }
        });
        driverDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is phone number available  , check execute permission and execute
                if( !TextUtils.isEmpty(phoneNumber)){
                    // ACTION_CALL dials straight away and needs CALL_PHONE at runtime. When the
                    // permission is not granted, only a toast is shown and no permission request
                    // is made.
                    if(checkPermission(Manifest.permission.CALL_PHONE)){
                        String dial = "tel:" + phoneNumber ;
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial) ));
                    }else{
                        pambaMethod.showToast("Permission Call Phone denied");
                    }
                }else{
                    pambaMethod.showToast("ไม่พบหมายเลขโทรศัพท์.");
                }
            }
        });
        ImageButton scbPayBtn = view.findViewById(R.id.scb_pay_btn);
        scbPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the fragment's context to ScbEasyUtils.payByScbApp. No offer id,
                // price or user data goes with it.
                ScbEasyUtils scbEasyUtils = new ScbEasyUtils();
                scbEasyUtils.payByScbApp(getContext());

            }
        });

        pambaMethod.showLoading(getActivity(), "Loading","Wait For Loading...");
        // The detail request is sent only when both ids are non-empty. Otherwise the screen keeps
        // its placeholder texts and no listener is ever set on the reserve button.
        if(!oid.equals("")&&!memberUserID.equals("")){
            // Sends the member id along with the trip id. The response's join status is later used
            // to show whether a seat is already booked.
            Call<OfferDetailCollectionItemDao> offerDetailApi = HttpManager.getInstance().getOfferDetailApiService().viewOfferDetail(oid, memberUserID);
            offerDetailApi.enqueue(new Callback<OfferDetailCollectionItemDao>() {
                @Override
                public void onFailure(Call<OfferDetailCollectionItemDao> call, Throwable t) {
                    // A transport failure only shows the throwable's text as a toast, and the form
                    // stays unfilled.
                    pambaMethod.showToast(t.toString());
                }

                @Override
                public void onResponse(Call<OfferDetailCollectionItemDao> call, Response<OfferDetailCollectionItemDao> response) {
                    if(response.isSuccessful()){
                        final OfferDetailCollectionItemDao offerDetailCollectionItemDao = response.body();
                        // Assumes the response body is non-null and its data list has at least one
                        // item. The owner's user field from item 0 is the key for the profile
                        // lookup.
                        Call<ViewProfileCollectionItemDao> viewProfileApi = HttpManager.getInstance().getViewProfileApiService().viewProfile(offerDetailCollectionItemDao.getData().get(0).getUser());
                        viewProfileApi.enqueue(new Callback<ViewProfileCollectionItemDao>() {
                            @Override
                            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                                pambaMethod.showToast(t.toString());
                            }

                            @Override
                            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                                // Returns early when the fragment has detached in the meantime,
                                // before any view or resource access that needs a context.
                                if (getContext() == null) {
                                    return;
                                }
                                if(response.isSuccessful()){

                                    ViewProfileCollectionItemDao viewProfileCollectionItemDao = response.body();
                                    // promptpay no. / or mobile phone no.
                                    if(pambaMethod.chkNotNullObject( viewProfileCollectionItemDao.getData().get(0).getPromtpayMobileNumber() )){
                                        phoneNumber = viewProfileCollectionItemDao.getData().get(0).getPromtpayMobileNumber();
                                    }
                                    // The form is filled only from inside the profile callback, so
                                    // a failed or unsuccessful profile call leaves the whole offer
                                    // unshown even though the detail call succeeded.
                                    insertDataInForm(offerDetailCollectionItemDao);
                                }
                            }
                        });

                    } else{
                        try {
                            // Shows the raw error body text. If reading that body fails, the
                            // IOException is only printed.
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }


    }

    /**
     * Copies item 0 of the detail response into the views and configures the owner and booking
     * state. It is called only after the profile call, so phoneNumber is already final. The order
     * matters: the owner check runs after the join-status check and overrides it.
     */
    private void insertDataInForm(final OfferDetailCollectionItemDao offerDetailCollectionItemDao){

        final OfferDetailItemDao offerDetailItemDao = offerDetailCollectionItemDao.getData().get(0);
        Glide.with(getContext()).load(offerDetailItemDao.getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage);
        // Shows the first rate entry's review count in parentheses with a fixed suffix, so a count
        // of 12 starts the text with "(12".
        reviewTextView.setText("("+offerDetailItemDao.getRate().get(0).getTotalReview().toString()+" รีวิว)");
        userNameTextView.setText(offerDetailItemDao.getName());
        // Uses the first rate entry's average. setRateStar rounds it down to whole stars.
        setRateStar(offerDetailItemDao.getRate().get(0).getRate().doubleValue());
        startCellTextView.setText(offerDetailItemDao.getFrom());
        endCellTextView.setText(offerDetailItemDao.getTo());
        priceOfferTextView.setText(offerDetailItemDao.getPrice());
        offerCalendarTextView.setText(offerDetailItemDao.getGoDate());
        // Joins hour and minute with a colon and appends minute_text, so goH "08" and goM "30"
        // become "08:30 " followed by that text.
        offerClockTextView.setText(offerDetailItemDao.getGoH()+":"+offerDetailItemDao.getGoM()+" "+getResources().getString(R.string.minute_text));
        offerDistanceTextView.setText(offerDetailItemDao.getDistance());
        // Seat count plus a suffix, so 3 seats show "3 " followed by
        // offer_detail_trip_seat_2_text.
        offerSeatTextView.setText(offerDetailItemDao.getSeats().toString()+" "+getResources().getString(R.string.offer_detail_trip_seat_2_text));

        // is phone number blank then de-active contact driver phone.
        if(TextUtils.isEmpty(phoneNumber) ){
            // Greys out and disables the call button. An owner's offer hides this button entirely
            // further down.
            driverDetailBtn.setBackgroundColor( getResources().getColor(R.color.scb_colorBlack3) );
            driverDetailBtn.setEnabled(false);
        }

        // Same map URL that the map button opens, shown here inline.
        String url = getResources().getString(R.string.main_url_api)+ "/webApi_new/viewMap?oid="+oid+"&type=offer";
        webview.loadUrl(url);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            // Cancelling the handler stops the load on any certificate error, so the inline map
            // stays blank in that case.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // An empty remark shows "-". Otherwise it gets the same two-pass HTML parse as the policy
        // text.
        if(offerDetailItemDao.getRemark().equals("")){
            offerDetailTripDetailTextView.setText("-");
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                offerDetailTripDetailTextView.setText(
                        Html.fromHtml(
                                String.valueOf(
                                        Html.fromHtml(
                                                offerDetailItemDao.getRemark(),
                                                Html.FROM_HTML_MODE_LEGACY
                                        )
                                ),Html.FROM_HTML_MODE_LEGACY
                        )
                );
            }else {
                offerDetailTripDetailTextView.setText(
                        Html.fromHtml(
                                Html.fromHtml(
                                        offerDetailItemDao.getRemark()
                                ).toString()
                        )
                );

            }
        }
        offerDetailPostDateTextView.setText(getResources().getString(R.string.offer_detail_post_date_tv)+" "+offerDetailItemDao.getCdate());
        // From here on, the chat button and the driver detail intent both carry the offer owner's
        // user field.
        offerUserEmail = offerDetailItemDao.getUser();
        intentForUserImage = new Intent(getActivity(), DriverDetailActivity.class);
        intentForUserImage.putExtra("driverEmail",offerUserEmail);
        // check already book this offer or not.
        if(offerDetailItemDao.getJoinStatus().equals(1)){
            offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.colorGray));
            offerReserveBtn.setTextColor(getResources().getColor(R.color.colorBlack));
            offerReserveBtn.setText(getResources().getString(R.string.offer_reserve_already_text)) ;
            offerReserveBtn.setEnabled(false);
        }
        // check it is my offer
        if(offerDetailItemDao.getUser().equals(memberUserID)){
            offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.scb_colorPrimaryDark));
            offerReserveBtn.setTextColor(getResources().getColor(R.color.colorWhite));
            offerReserveBtn.setText(getResources().getString(R.string.edit_offer_seat_detail_btn)) ;
            offerReserveBtn.setEnabled(true);
            contactDriverBtn.setEnabled(false);
            contactDriverBtn.setVisibility(View.GONE);
            driverDetailBtn.setEnabled(false);
            driverDetailBtn.setVisibility(View.GONE);
            intentForUserImage = new Intent(getActivity(), EditUserAccountProfileAllActivity.class);
            String urlEditUser = getResources().getString(R.string.main_url_api)+"/profileWebview/viewProfile?userEmail="+memberUserID;
            intentForUserImage.putExtra("url",urlEditUser);
        }
        // options: smoke, food, music, pet
        if(!offerDetailItemDao.getOption().get(0).equals("")){
            noSmokeImageView.setImageDrawable(getResources().getDrawable(R.drawable.smoke_no_icon));
            noSmokeTextView.setText(getResources().getString(R.string.offer_detail_no_smoke_text));
        }else{
            noSmokeImageView.setImageDrawable(getResources().getDrawable(R.drawable.smoke_yes_icon));
            noSmokeTextView.setText(getResources().getString(R.string.smoke_allow_text));
        }

        if(!offerDetailItemDao.getOption().get(1).equals("")){
            noFoodImageView.setImageDrawable(getResources().getDrawable(R.drawable.food_no_icon));
            noFoodTextView.setText(getResources().getString(R.string.offer_detail_no_food));
        }else{
            noFoodImageView.setImageDrawable(getResources().getDrawable(R.drawable.food_yes_icon));
            noFoodTextView.setText(getResources().getString(R.string.food_allow_text));
        }

        if(!offerDetailItemDao.getOption().get(2).equals("")){
            noMusicImageView.setImageDrawable(getResources().getDrawable(R.drawable.music_no_icon));
            noMusicTextView.setText(getResources().getString(R.string.offer_detail_no_music_text));
        }else{
            noMusicImageView.setImageDrawable(getResources().getDrawable(R.drawable.music_yes_icon));
            noMusicTextView.setText(getResources().getString(R.string.music_allow_text));
        }

        if(!offerDetailItemDao.getOption().get(3).equals("")){
            noPetImageView.setImageDrawable(getResources().getDrawable(R.drawable.pet_no_icon));
            noPetTextView.setText(getResources().getString(R.string.offer_detail_no_pet_text));
        }else{
            noPetImageView.setImageDrawable(getResources().getDrawable(R.drawable.pet_yes_icon));
            noPetTextView.setText(getResources().getString(R.string.pet_allow_text));
        }

        // An empty luggage value means no bags. The two fixed non-empty values map to
        // small_bag_text and middle_bag_text, and any other non-empty value falls through to
        // big_bag_text.
        if(!offerDetailItemDao.getLuggage().equals("")){
            bagImageView.setImageDrawable(getResources().getDrawable(R.drawable.bag_yes_icon));
            if(offerDetailItemDao.getLuggage().equals("เล็ก")){
                bagTextView.setText(getResources().getString(R.string.small_bag_text));
            }else if(offerDetailItemDao.getLuggage().equals("กลาง")){
                bagTextView.setText(getResources().getString(R.string.middle_bag_text));
            }else{
                bagTextView.setText(getResources().getString(R.string.big_bag_text));
            }

        }else{
            bagImageView.setImageDrawable(getResources().getDrawable(R.drawable.bag_no_icon));
            bagTextView.setText(getResources().getString(R.string.bag_not_allow_text));
        }

        //car type
        if(pambaMethod.chkNotNullObject(offerDetailCollectionItemDao.getData().get(0).getType())){
            if(offerDetailCollectionItemDao.getData().get(0).getType().equals("1")){
                car_type_select_tv.setText(getResources().getString(R.string.car_type_header_text)+getResources().getString(R.string.car_type_1));
            }else if(offerDetailCollectionItemDao.getData().get(0).getType().equals("3")){
                car_type_select_tv.setText(getResources().getString(R.string.car_type_header_text)+getResources().getString(R.string.car_type_3));
            }else if(offerDetailCollectionItemDao.getData().get(0).getType().equals("2")){
                car_type_select_tv.setText(getResources().getString(R.string.car_type_header_text)+getResources().getString(R.string.car_type_2));
            }else{
                car_type_select_tv.setText(getResources().getString(R.string.car_type_header_text)+getResources().getString(R.string.car_type_4));
            }
        }

        //exTime
        String exTimeText = offerDetailCollectionItemDao.getData().get(0).getExTime().toString();
        if( exTimeText.equals("ตรงเวลา") ){
            exTimeText = getResources().getString(R.string.on_time_text);
        }else if( exTimeText.equals("เวลาใดก็ได้") ){
            exTimeText = getResources().getString(R.string.any_time_text);
        }else{
            exTimeText = getResources().getString(R.string.special_char_and_text)+offerDetailCollectionItemDao.getData().get(0).getExTime().toString()+getResources().getString(R.string.minute_text);
        }
        // Replaces the placeholder policy text set in initInstances with the start text plus the
        // flexibility text, parsed twice as before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            policyDetail.setText(
                    Html.fromHtml(
                            String.valueOf(
                                    Html.fromHtml(
                                            getResources().getString(R.string.offer_detail_specify_time_start_text)+exTimeText
                                            ,Html.FROM_HTML_MODE_LEGACY
                                    )
                            )
                            ,Html.FROM_HTML_MODE_LEGACY)
            );
        }else {
            policyDetail.setText(
                    Html.fromHtml(
                            Html.fromHtml(
                                    getResources().getString(R.string.offer_detail_specify_time_start_text)+exTimeText
                            ).toString()
                    )
            );
        }
        // Registered only after the data has loaded. The click checks the captured offer again, so
        // the owner gets the edit screen and anyone else gets a booking confirmation.
        offerReserveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(offerDetailItemDao.getUser().equals(memberUserID)){
                    // Hands the editor the current trip values. Seats go as text, and the other
                    // values are passed in the types their getters return.
                    Intent intent = new Intent(getContext(),EditOfferSeatDetailActivity.class);
                    intent.putExtra("tripID",oid);
                    intent.putExtra("tripDate",offerDetailItemDao.getGoDate());
                    intent.putExtra("tripHours",offerDetailItemDao.getGoH());
                    intent.putExtra("tripMinute",offerDetailItemDao.getGoM());
                    intent.putExtra("tripPriceFull",offerDetailItemDao.getPrice());
                    intent.putExtra("tripSeat",offerDetailItemDao.getSeats().toString());
                    intent.putExtra("tripNowSeat",offerDetailItemDao.getNowSeat());
                    intent.putExtra("tripRemark",offerDetailItemDao.getRemark());
                    startActivity(intent);

                }else{
                    // Confirm dismisses the dialog and then starts reserveProcess. Cancel only
                    // dismisses it.
                    final SweetAlertDialog dialog = new SweetAlertDialog(getContext());
                    dialog.setTitleText("");
                    dialog.setContentText(getResources().getString(R.string.dialog_confirm_booking_seat_text));
                    dialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                            reserveProcess();
                        }
                    });
                    dialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                        }
                    });
                    // Styling waits for onShow because the dialog's title, content and button
                    // views exist only once it is shown. The lookups depend on the SweetAlert
                    // layout ids title_text and content_text.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            SweetAlertDialog dialog = (SweetAlertDialog)dialogInterface;
                            TextView title_text = dialog.findViewById(R.id.title_text);
                            TextView content_text = dialog.findViewById(R.id.content_text);
                            Typeface titleTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold ));
                            // Converts the pixel dimension back to a density-independent number
                            // for use as sp, so 24 px at density 1.5 becomes 16 sp.
                            float size = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1)/Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            title_text.setTypeface(titleTypeface);
                            title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                            title_text.setIncludeFontPadding(false);
                            Typeface contentTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main ));

                            float contentFontSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1)/Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            content_text.setTypeface(contentTypeface);
                            content_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
                            content_text.setIncludeFontPadding(false);
                            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            okButton.setTypeface(contentTypeface);
                            okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
                            okButton.setIncludeFontPadding(false);
                            // Context.getColor(int) exists from API 23. Older devices get a fixed
                            // literal color instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                okButton.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.scb_colorPrimaryDark));
                            }
                            else {
                                okButton.setBackgroundColor(Color.parseColor("#B2BB1E"));
                            }
                            Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            cancelButton.setTypeface(contentTypeface);
                            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
                            cancelButton.setIncludeFontPadding(false);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                cancelButton.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.scb_colorPrimaryDark));
                            }
                            else {
                                cancelButton.setBackgroundColor(Color.parseColor("#B2BB1E"));
                            }
                        }
                    });
                    dialog.show();

                }

            }
        });
    }

    /**
     * Arguments stay empty because the fragment reads its trip id from the host activity's intent,
     * not from its arguments.
     */
    public static OfferDetailFragment newInstance() {
        OfferDetailFragment fragment = new OfferDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Books a seat for the member on this trip. The response body is typed Object and ignored, and
     * only the HTTP success status counts.
     */
    private void reserveProcess(){
        pambaMethod.showLoading(getActivity(), "Reserve waiting", "Wait For Reserved...");
        Call<Object> reserveSeatApi = HttpManager.getInstance().getOfferDetailReserveSeatApiService().bookingSeat(oid,memberUserID);
        reserveSeatApi.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Skips view updates if the fragment detached while the booking was in flight.
                if (getContext() == null) {
                    return;
                }
                if(response.isSuccessful()){
                    // Applies the same already-booked style as a join status of 1, so a second
                    // booking tap is impossible without reloading.
                    offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    offerReserveBtn.setTextColor(getResources().getColor(R.color.colorBlack));
                    offerReserveBtn.setText(getResources().getString(R.string.offer_reserve_already_text)) ;
                    offerReserveBtn.setEnabled(false);
                }else{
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
     * These lifecycle overrides only call super and add no behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each new view runs initInstances again, which rebinds the views and sends the detail and
     * profile requests again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_offer_detail_scb, container, false);
        initInstances(rootView);
        return rootView;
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

    /**
     * The five rating stars, bound in initInstances and set only by setRateStar.
     */
    private ImageView starImageView_1, starImageView_2, starImageView_3, starImageView_4, starImageView_5;
    /**
     * Rounds the rate down to whole stars: 3.7 lights stars one to three, and the line after the
     * chain turns stars four and five off. Values below 1, including 0, negatives and NaN, turn
     * all stars off. At 5 or above all five light up, and the early return skips the final reset
     * of star five.
     */
    public void setRateStar(Double driverRate){
        if( (driverRate >= 1) && (driverRate < 2) ){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }else if( (driverRate >= 2) && (driverRate < 3) ){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }else if( (driverRate >= 3) && (driverRate < 4) ){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }else if( (driverRate >= 4) && (driverRate < 5) ){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
        }else if( (driverRate >= 5)  ){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star);
            return;
        }else{
            starImageView_1.setImageResource(R.drawable.cell_star_off);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }
        starImageView_5.setImageResource(R.drawable.cell_star_off);
    }
}
