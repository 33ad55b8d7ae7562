/*
 * Shows the details of one ride offer and lets the signed-in member reserve a seat, contact or
 * call the driver, or edit the offer if it is their own. The trip id comes from the host
 * activity's intent extras and the member id from the "Login" preferences. The code fetches the
 * offer detail, then the offer owner's profile, and only when both succeed calls insertDataInForm
 * to fill the views. Click listeners are set in initInstances before any data arrives, so they
 * read the fields oid, offerUserEmail, phoneNumber and intentForUserImage, which the network
 * callbacks fill in later. reserveProcess books the seat once the member confirms a dialog.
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
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import static android.text.Html.FROM_HTML_MODE_LEGACY;

/**
 * Most fields are bound once in initInstances; the String and Intent fields below are shared
 * between the request callbacks that write them and the click listeners that read them.
 */
public class OfferDetailSCBFragment extends Fragment {

    /**
     * Created in initInstances and used for the loading popup, toasts, font setup and the null
     * checks on response values.
     */
    private PambaMethod pambaMethod;

    //UI information
    private TextView userNameTextView, reviewTextView, startCellTextView, endCellTextView, priceOfferTextView, offerCalendarTextView, offerClockTextView, offerDistanceTextView, offerSeatTextView, car_type_select_tv, offerDetailTripDetailTextView, offerDetailPostDateTextView, noSmokeTextView, noFoodTextView, noMusicTextView, noPetTextView , bagTextView , policyDetail;
    private ImageView starImageView_1 , starImageView_2 , starImageView_3 , starImageView_4 , starImageView_5 , noSmokeImageView , noFoodImageView , noMusicImageView, noPetImageView , bagImageView , bottomline_section_under_policy;
    private CircleImageView userImage;

    //Maps
    private WebView webview;

    /**
     * offerReserveBtn has no click listener until insertDataInForm runs; contactDriverBtn and
     * driverDetailBtn have listeners from the start, but their targets depend on data loaded
     * later.
     */
    private Button offerReserveBtn , contactDriverBtn , driverDetailBtn;
    private ImageButton offerMapBtn;
    /**
     * oid and memberUserID default to "" when missing. offerUserEmail stays null until the offer
     * loads and is then set from data.getUser().
     */
    private String memberEmail, memberUserID, oid, offerUserEmail;
    /**
     * Null until insertDataInForm builds it; tapping the avatar before then does nothing because
     * of the null check in its listener.
     */
    private Intent intentForUserImage;
    /**
     * Starts empty and is replaced only when the profile response has a non-null number, so an
     * empty value means "no number to call" for both the call listener and the button state.
     */
    private String phoneNumber = "";

    /**
     * The arguments Bundle stays empty; the fragment reads its trip id from the host activity's
     * intent instead.
     */
    public static OfferDetailSCBFragment newInstance() {
        OfferDetailSCBFragment viewFragment = new OfferDetailSCBFragment();
        Bundle args = new Bundle();
        viewFragment.setArguments(args);
        return viewFragment;
    }

    /**
     * Only delegates to the superclass; all setup happens in onCreateView through initInstances.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_offer_detail_scb, container, false);
        initInstances(view);
        return view;
    }

    /**
     * Runs once per view creation in a fixed order: show the loading popup, bind the views, read
     * the ids, set the listeners, pick the build-specific images, and last start the detail
     * request, which runs only when both ids are non-empty.
     */
    private void initInstances(View view) {
        // Create new object
        pambaMethod = new PambaMethod();

        // Show popup loading
        pambaMethod.showLoading(getActivity(),"Loading","Wait For Loading...");

        // Init 'View' instance(s) with rootView.findViewById here
        policyDetail = (TextView) view.findViewById(R.id.policyDetail);
        offerMapBtn = (ImageButton) view.findViewById(R.id.offer_map_button);
        offerReserveBtn = (Button) view.findViewById(R.id.offer_reserve_button);
        contactDriverBtn = (Button) view.findViewById(R.id.contactDriverBtn);
        driverDetailBtn = (Button) view.findViewById(R.id.driverDetailBtn);
        userImage = (CircleImageView) view.findViewById(R.id.user_image);
        ImageView imgCircleRound = (ImageView) view.findViewById(R.id.circle_round_image);
        ImageView imgViewProfile = (ImageView) view.findViewById(R.id.imageView15);
        // The five star views are filled only by setRateStar, which insertDataInForm calls with
        // the driver's rating.
        starImageView_1 = (ImageView) view.findViewById(R.id.starIV_1);
        starImageView_2 = (ImageView) view.findViewById(R.id.starIV_2);
        starImageView_3 = (ImageView) view.findViewById(R.id.starIV_3);
        starImageView_4 = (ImageView) view.findViewById(R.id.starIV_4);
        starImageView_5 = (ImageView) view.findViewById(R.id.starIV_5);
        reviewTextView = (TextView) view.findViewById(R.id.review_textview);
        userNameTextView = (TextView) view.findViewById(R.id.user_name_textview);
        startCellTextView = (TextView) view.findViewById(R.id.start_cell_textview);
        endCellTextView = (TextView) view.findViewById(R.id.end_cell_textview);
        priceOfferTextView = (TextView) view.findViewById(R.id.price_tv);
        offerCalendarTextView = (TextView) view.findViewById(R.id.offer_calendar_tv);
        offerClockTextView = (TextView) view.findViewById(R.id.offer_clock_tv);
        offerDistanceTextView = (TextView) view.findViewById(R.id.offer_distance_tv);
        offerSeatTextView = (TextView) view.findViewById(R.id.offer_seat_tv);
        car_type_select_tv = (TextView) view.findViewById(R.id.car_type_select_tv);
        noPetImageView = (ImageView) view.findViewById(R.id.pet_icon);
        noMusicImageView = (ImageView) view.findViewById(R.id.music_icon);
        noFoodImageView = (ImageView) view.findViewById(R.id.food_icon);
        noSmokeImageView = (ImageView) view.findViewById(R.id.smoke_icon);
        bagImageView = (ImageView) view.findViewById(R.id.bag_icon);
        noPetTextView = (TextView) view.findViewById(R.id.pet_text);
        noMusicTextView = (TextView) view.findViewById(R.id.music_text);
        noFoodTextView = (TextView) view.findViewById(R.id.food_text);
        noSmokeTextView = (TextView) view.findViewById(R.id.smoke_text);
        bagTextView = (TextView) view.findViewById(R.id.bag_text);

        //Maps
        webview = (WebView) view.findViewById(R.id.map_webview);

        //Detail trip & post date
        offerDetailTripDetailTextView = (TextView) view.findViewById(R.id.offer_detail_trip_detail_tv);
        offerDetailPostDateTextView = (TextView) view.findViewById(R.id.offer_detail_post_date_tv);
        bottomline_section_under_policy = (ImageView) view.findViewById(R.id.bottomline_section_under_policy);

        //font SCB
        pambaMethod.setFontSCB(
                userNameTextView,
                getResources().getString(R.string.scb_font_main_bold),
                getResources().getDimension(R.dimen.scb_size_h1)
        );

        //Getting trip id and logged-in user info
        Intent intent = getActivity().getIntent();
        // Reading tripID with default "" means a missing extra leaves oid empty, and the guard
        // before the request then skips the network calls.
        Bundle bundle = intent.getExtras();
        oid = bundle.getString("tripID", "");

        // Private preferences written elsewhere under the name "Login". A missing user_id gives
        // "", which also skips the detail request, so the screen keeps its layout defaults.
        SharedPreferences sharedPref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = sharedPref.getString("user_id", "");
        memberEmail = sharedPref.getString("email", "");

        // Add font
        pambaMethod.setFontSCB(
                priceOfferTextView,
                getResources().getString(R.string.scb_font_main_light),
                getResources().getDimension(R.dimen.scb_size_h1)
        );

        // Removes the font's extra top and bottom padding, so the large price text sits tight in
        // its row.
        priceOfferTextView.setIncludeFontPadding(false);

        // Policy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Until the offer loads, this shows the policy text alone; insertDataInForm later
            // replaces it with the same text plus the flexible-time part. The string is parsed as
            // HTML twice, so markup stored as entities is applied. For example
            // "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" after the first pass and bold "x" after
            // the second. The two-argument fromHtml only exists from API 24 (N), which is why the
            // branch is needed.
            Spanned result = Html.fromHtml(String.valueOf(Html.fromHtml((getResources().getString(R.string.offer_detail_specify_time_text) ), FROM_HTML_MODE_LEGACY)), FROM_HTML_MODE_LEGACY );
            policyDetail.setText(result);
        } else {
            // Before API 24 the one-argument fromHtml is used, with the same two-pass parse as the
            // branch above.
            Spanned result = Html.fromHtml(Html.fromHtml(getResources().getString(R.string.offer_detail_specify_time_text)).toString());
            policyDetail.setText(result);
        }

        // Open user profile
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intentForUserImage != null) {
                    startActivity(intentForUserImage);
                }
            }
        });

        // View map
        offerMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the map page URL to OfferMapActivity; it is the same URL that
                // insertDataInForm loads into the embedded WebView. If oid is empty the query
                // becomes "oid=&type=offer".
                Intent offerMapIntent = new Intent(getActivity(), OfferMapActivity.class);
                offerMapIntent.putExtra("offerUrl",
                        getResources().getString(R.string.main_url_api) +
                                "/webApi_new/viewMap?oid="+
                                oid +
                                "&type=offer");
                startActivity(offerMapIntent);
            }
        });

        // Chat with driver
        contactDriverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chatIntent = new Intent(getActivity(), ChatBoxActivity.class);
                // offerUserEmail is null until the offer loads, so a tap before then passes a null
                // contactEmail extra.
                chatIntent.putExtra("contactEmail", offerUserEmail);
                startActivity(chatIntent);
            }
        });

        // Call driver
        driverDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for a phone number first, so a missing number gives its own toast before
                // the permission is looked at.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // ACTION_CALL places the call without a dialer step and needs CALL_PHONE
                    // granted at runtime; this code only checks the grant and shows a toast when
                    // it is missing, it does not ask the user.
                    if (checkPermission(Manifest.permission.CALL_PHONE)) {
                        // Intent Call Phone
                        Uri phoneUri = Uri.parse("tel:" + phoneNumber);
                        Intent callIntent = new Intent(Intent.ACTION_CALL, phoneUri);
                        startActivity(callIntent);
                    } else {
                        pambaMethod.showToast("Permission Call Phone denied");
                    }
                } else {
                    pambaMethod.showToast("ไม่พบหมายเลขโทรศัพท์.");
                }

            }
        });

        //Add SCB Pay button
        ImageButton btnPayment = (ImageButton) view.findViewById(R.id.scb_pay_btn);

        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is made on each tap and handed the fragment's context to start the
                // payment flow.
                ScbEasyUtils scbEasyUtils = new ScbEasyUtils();
                scbEasyUtils.payByScbApp(getContext());
            }
        });

        // The build flavour comes from comparing string resources. For example,
        // main_version_control equal to version_public hides the pay button and uses the _public
        // images, version_kuapp shows the button with the plain images, and any other value
        // behaves like public.
        if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))) {
            btnPayment.setVisibility(View.GONE);
            imgCircleRound.setImageDrawable(getResources().getDrawable(R.drawable.circle_icon_public));
            imgViewProfile.setImageDrawable(getResources().getDrawable(R.drawable.show_profile_icon_public));
        } else {
            if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
                btnPayment.setVisibility(View.VISIBLE);
                imgCircleRound.setImageDrawable(getResources().getDrawable(R.drawable.circle_icon));
                imgViewProfile.setImageDrawable(getResources().getDrawable(R.drawable.show_profile_icon));
            } else {
                btnPayment.setVisibility(View.GONE);
                imgCircleRound.setImageDrawable(getResources().getDrawable(R.drawable.circle_icon_public));
                imgViewProfile.setImageDrawable(getResources().getDrawable(R.drawable.show_profile_icon_public));
            }
        }

        // GET offer detail api
        if (!oid.equals("") && !memberUserID.equals("")) {

            // Requests the offer for oid on behalf of memberUserID. The response carries
            // per-member flags such as join and reservation status, which insertDataInForm reads.
            Call<OfferDetailCollectionItemDao> offerDetailCall = HttpManager.getInstance().getOfferDetailApiService().viewOfferDetail(
                    oid,
                    memberUserID
            );

            offerDetailCall.enqueue(new Callback<OfferDetailCollectionItemDao>() {
                @Override
                public void onResponse(Call<OfferDetailCollectionItemDao> call, Response<OfferDetailCollectionItemDao> response) {
                    if (response.isSuccessful()) {
                        // The body is used as a list, and only its first item, get(0), is ever
                        // read, here and in insertDataInForm.
                        final OfferDetailCollectionItemDao offerDetail = response.body();

                        // The owner's profile is requested with the offer's user value. The form
                        // is filled only after this second call succeeds, so phoneNumber is
                        // already known when insertDataInForm decides whether the call button is
                        // enabled.
                        Call<ViewProfileCollectionItemDao> viewProfileCall = HttpManager.getInstance().getViewProfileApiService().viewProfile(
                                offerDetail.getData().get(0).getUser()
                        );

                        viewProfileCall.enqueue(new Callback<ViewProfileCollectionItemDao>() {
                            @Override
                            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                                // The fragment may be detached by the time the reply arrives;
                                // returning here keeps getResources and getActivity from running
                                // without a host.
                                if (getContext() == null) {
                                    return;
                                }
                                if (response.isSuccessful()) {
                                    final ViewProfileCollectionItemDao viewProfile = response.body();

                                    // Only a non-null number replaces the empty default, which
                                    // keeps TextUtils.isEmpty meaningful later on.
                                    if (pambaMethod.chkNotNullObject(viewProfile.getData().get(0).getPromtpayMobileNumber())) {
                                        phoneNumber = viewProfile.getData().get(0).getPromtpayMobileNumber();
                                    }

                                    // Must follow the phoneNumber assignment, because
                                    // insertDataInForm reads phoneNumber to enable or grey out
                                    // driverDetailBtn.
                                    insertDataInForm(offerDetail);
                                }


                            }

                            @Override
                            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                                // Network or parse failures of the profile call show the
                                // throwable's text as a toast and leave the form unfilled.
                                pambaMethod.showToast(t.toString());
                            }
                        });
                    } else {
                        try {
                            // A non-2xx reply shows the raw error body; reading it can throw
                            // IOException, which is only logged.
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<OfferDetailCollectionItemDao> call, Throwable t) {
                    // A transport failure of the detail call shows the throwable's text and leaves
                    // the screen in its initial state.
                    pambaMethod.showToast(t.toString());
                }
            });
        }
    }

    /**
     * Copies the first offer item into the views and then decides, in order, the reserve,
     * own-offer and reservation button states. Later blocks override earlier ones, so their order
     * matters. It also sets the reserve listener, which captures data.
     */
    private void insertDataInForm(OfferDetailCollectionItemDao offerDetail) {
        // Every field below is read from this first item; the repeated
        // offerDetail.getData().get(0) calls further down refer to the same object.
        OfferDetailItemDao data = offerDetail.getData().get(0);

        // User image
        Glide
                .with(getContext())
                .load(
                        data.getUserPic()
                )
                .apply(RequestOptions.circleCropTransform())
                .into(userImage);

        // User rate
        reviewTextView.setText("(" + data.getRate().get(0).getTotalReview().toString() + " รีวิว)");

        // User name
        userNameTextView.setText(data.getName());

        // Set rate star
        setRateStar(data.getRate().get(0).getRate().doubleValue());

        // Starting cell
        startCellTextView.setText(data.getFrom());

        // Ending cell
        endCellTextView.setText(data.getTo());

        // Offer price
        priceOfferTextView.setText(data.getPrice());

        // Date
        offerCalendarTextView.setText(data.getGoDate());

        // Time
        offerClockTextView.setText(
                data.getGoH() +
                        ":" +
                        data.getGoM() +
                        " " +
                        getResources().getString(R.string.minute_text)
        );

        // Distance
        offerDistanceTextView.setText(data.getDistance());

        // Available seat number
        offerSeatTextView.setText(
                data.getNowSeat() +
                        " " +
                        getResources().getString(R.string.offer_detail_trip_seat_2_text)
        );

        // Show offer path
        String mapUrl = getResources().getString(R.string.main_url_api) + "/webApi_new/viewMap?oid=" + oid + "&type=offer";
        // Same map page as the map button. JavaScript is enabled on the settings right after the
        // load call, and overview mode makes the page start zoomed out to fit the view's width.
        webview.loadUrl(mapUrl);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        // Setting any WebViewClient also keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Never load pages with an invalid certificate
                handler.cancel();
            }
        });

        // Trip detail
        if (data.getRemark().equals("")) {
            // An empty remark shows "-" so the row is never blank.
            offerDetailTripDetailTextView.setText("-");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The remark gets the same two-pass HTML parse as the policy text, so markup
                // stored as entities in the remark is rendered rather than shown as text.
                Spanned result = Html.fromHtml(String.valueOf(Html.fromHtml(data.getRemark(), FROM_HTML_MODE_LEGACY)), FROM_HTML_MODE_LEGACY);
                offerDetailTripDetailTextView.setText(result);
            } else {
                Spanned result = Html.fromHtml(Html.fromHtml(data.getRemark()).toString());
                offerDetailTripDetailTextView.setText(result);
            }
        }

        // Post date
        offerDetailPostDateTextView.setText(
                getResources().getString(R.string.offer_detail_post_date_tv) +
                        " " +
                        data.getCdate()
        );

        // Driver email
        offerUserEmail = data.getUser();

        // User profile
        intentForUserImage = new Intent(getActivity(), DriverDetailActivity.class);
        // The driver profile screen gets data.getUser() as "driverEmail"; the same value is
        // compared with memberUserID below to detect the member's own offer.
        intentForUserImage.putExtra("driverEmail", offerUserEmail);

        // Reserved seat
        if (data.getJoinStatus().equals(1)) {
            // joinStatus equal to Integer 1 means the member has already joined, so the button
            // turns grey and is disabled; reserveProcess applies the same look after a successful
            // booking.
            offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.colorGray));
            offerReserveBtn.setTextColor(getResources().getColor(R.color.colorBlack));
            offerReserveBtn.setText(getResources().getString(R.string.offer_reserve_already_text));
            offerReserveBtn.setEnabled(false);
        }

        // Own offer: edit instead of reserve
        if (data.getUser().equals(memberUserID)) {
            // Runs after the joined check and re-enables the button, so for the member's own offer
            // "edit" always wins. For example, joinStatus 1 together with an owner match ends with
            // an enabled edit button.
            offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.colorConfirmBtn));
            offerReserveBtn.setTextColor(getResources().getColor(R.color.colorWhite));
            offerReserveBtn.setText(getResources().getString(R.string.edit_offer_seat_detail_btn));
            offerReserveBtn.setEnabled(true);

            // An owner has no driver to chat with or call, so both buttons are disabled and
            // hidden.
            contactDriverBtn.setEnabled(false);
            contactDriverBtn.setVisibility(View.GONE);
            driverDetailBtn.setEnabled(false);
            driverDetailBtn.setVisibility(View.GONE);

            // For the owner, the avatar opens their own editable profile page, built from
            // main_url_api with memberUserID as the userEmail parameter, replacing the
            // driver-detail intent set above.
            intentForUserImage = new Intent(getActivity(), EditUserAccountProfileAllActivity.class);
            intentForUserImage.putExtra("url",
                    getResources().getString(R.string.main_url_api) +
                            "/profileWebview/viewProfile?userEmail=" +
                            memberUserID);
        }

        // Reservation status
        if (data.getUserReserveStatus().equals("ยอมรับ") && !data.getUser().equals(memberUserID)) {
            // The call button appears only when the reservation status equals the fixed Thai
            // literal and the member is not the owner; in every other case the else branch hides
            // it.
            driverDetailBtn.setEnabled(true);
            driverDetailBtn.setVisibility(View.VISIBLE);

            // no phone number disable button
            if (TextUtils.isEmpty(phoneNumber)) {
                // With no number from the profile the button stays visible but is greyed out and
                // disabled, so the call listener's empty-number toast is not reached from here.
                driverDetailBtn.setBackgroundColor(getResources().getColor(R.color.scb_colorBlack3));
                driverDetailBtn.setEnabled(false);
            }


        } else {
            // Also runs for the owner, which repeats the hiding done in the own-offer block.
            driverDetailBtn.setEnabled(false);
            driverDetailBtn.setVisibility(View.GONE);

        }

        // User option no smoke ?
        if (data.getOption().get(0).equals("")) {
            // If public version
            if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))) {
                // Option indexes 0 to 3 are smoke, food, music and pet. An empty entry means the
                // item is allowed and gets a build-specific "yes" icon; a non-empty entry gets the
                // shared "no" icon and text.
                noSmokeImageView.setImageDrawable(getResources().getDrawable(R.drawable.smoke_yes_icon_public));
            } else {
                // If version kuapp
                if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
                    noSmokeImageView.setImageDrawable(getResources().getDrawable(R.drawable.smoke_yes_icon));
                } else {
                    noSmokeImageView.setImageDrawable(getResources().getDrawable(R.drawable.smoke_yes_icon_public));
                }
            }

            noSmokeTextView.setText(getResources().getString(R.string.smoke_allow_text));
        } else {
            // The "no" icons have no public or kuapp variants, so this branch needs no build
            // check.
            noSmokeImageView.setImageDrawable(getResources().getDrawable(R.drawable.smoke_no_icon));
            noSmokeTextView.setText(getResources().getString(R.string.offer_detail_no_smoke_text));
        }

        // User option no food ?
        if (data.getOption().get(1).equals("")) {
            // If public version
            if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))) {
                // Food uses index 1 with the same public, kuapp or other fallback as smoke.
                noFoodImageView.setImageDrawable(getResources().getDrawable(R.drawable.food_yes_icon_public));
            } else {
                // If version kuapp
                if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
                    noFoodImageView.setImageDrawable(getResources().getDrawable(R.drawable.food_yes_icon));
                } else {
                    noFoodImageView.setImageDrawable(getResources().getDrawable(R.drawable.food_yes_icon_public));
                }
            }

            noFoodTextView.setText(getResources().getString(R.string.food_allow_text));
        } else {
            noFoodImageView.setImageDrawable(getResources().getDrawable(R.drawable.food_no_icon));
            noFoodTextView.setText(getResources().getString(R.string.offer_detail_no_food));
        }

        // User option no music ?
        if (data.getOption().get(2).equals("")) {
            // If public version
            if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))) {
                // Music uses index 2 with the same rule.
                noMusicImageView.setImageDrawable(getResources().getDrawable(R.drawable.music_yes_icon_public));
            } else {
                // If version kuapp
                if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
                    noMusicImageView.setImageDrawable(getResources().getDrawable(R.drawable.music_yes_icon));
                } else {
                    noMusicImageView.setImageDrawable(getResources().getDrawable(R.drawable.music_yes_icon_public));
                }
            }

            noMusicTextView.setText(getResources().getString(R.string.music_allow_text));
        } else {
            noMusicImageView.setImageDrawable(getResources().getDrawable(R.drawable.music_no_icon));
            noMusicTextView.setText(getResources().getString(R.string.offer_detail_no_music_text));
        }

        //User option no pet ?
        if (data.getOption().get(3).equals("")) {
            // If public version
            if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))) {
                // Pet uses index 3 with the same rule.
                noPetImageView.setImageDrawable(getResources().getDrawable(R.drawable.pet_yes_icon_public));
            } else {
                // If version kuapp
                if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
                    noPetImageView.setImageDrawable(getResources().getDrawable(R.drawable.pet_yes_icon));
                } else {
                    noPetImageView.setImageDrawable(getResources().getDrawable(R.drawable.pet_yes_icon_public));
                }
            }

            noPetTextView.setText(getResources().getString(R.string.pet_allow_text));
        } else {
            noPetImageView.setImageDrawable(getResources().getDrawable(R.drawable.pet_no_icon));
            noPetTextView.setText(getResources().getString(R.string.offer_detail_no_pet_text));
        }

        // User option bag ?
        if (!data.getLuggage().equals("")) {
            // If public version
            if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))) {
                // Luggage works the other way round from the options: a non-empty value means bags
                // are allowed, and the value itself gives the size.
                bagImageView.setImageDrawable(getResources().getDrawable(R.drawable.bag_yes_icon_public));
            } else {
                // If version kuapp
                if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
                    bagImageView.setImageDrawable(getResources().getDrawable(R.drawable.bag_yes_icon));
                } else {
                    bagImageView.setImageDrawable(getResources().getDrawable(R.drawable.bag_yes_icon_public));
                }
            }



            // Two fixed Thai literals map to the small and middle texts; any other non-empty
            // value, including an unknown one, falls through to big_bag_text.
            if (data.getLuggage().equals("เล็ก")) {
                bagTextView.setText(getResources().getString(R.string.small_bag_text));
            } else if (data.getLuggage().equals("กลาง")) {
                bagTextView.setText(getResources().getString(R.string.middle_bag_text));
            } else {
                bagTextView.setText(getResources().getString(R.string.big_bag_text));
            }
        } else {
            // An empty luggage value means no bags, using the single shared "no" icon.
            bagImageView.setImageDrawable(getResources().getDrawable(R.drawable.bag_no_icon));
            bagTextView.setText(getResources().getString(R.string.bag_not_allow_text));
        }

        // Car type
        if (pambaMethod.chkNotNullObject(offerDetail.getData().get(0).getType())) {
            // Type "1", "2" and "3" map to their own strings and anything else to car_type_4; when
            // the type is null the text keeps its layout default.
            if (offerDetail.getData().get(0).getType().equals("1")) {
                car_type_select_tv.setText(getResources().getString(R.string.car_type_header_text) + " : " + getResources().getString(R.string.car_type_1));
            } else if (offerDetail.getData().get(0).getType().equals("3")) {
                car_type_select_tv.setText(getResources().getString(R.string.car_type_header_text) + " : " + getResources().getString(R.string.car_type_3));
            } else if (offerDetail.getData().get(0).getType().equals("2")) {
                car_type_select_tv.setText(getResources().getString(R.string.car_type_header_text) + " : " + getResources().getString(R.string.car_type_2));
            } else {
                car_type_select_tv.setText(getResources().getString(R.string.car_type_header_text) + " : " + getResources().getString(R.string.car_type_4));
            }
        }

        // Flexible time
        String flexTime = "";
        // Two fixed Thai literals map to the on-time and any-time texts; any other value is
        // treated as a minute count. For example, "15" becomes special_char_and_text + "15" +
        // minute_text.
        if (offerDetail.getData().get(0).getExTime().toString().equals("ตรงเวลา")) {
            flexTime = getResources().getString(R.string.on_time_text);
        } else if (offerDetail.getData().get(0).getExTime().toString().equals("เวลาใดก็ได้")){
            flexTime = getResources().getString(R.string.any_time_text);
        } else {
            flexTime = getResources().getString(R.string.special_char_and_text) + offerDetail.getData().get(0).getExTime().toString() + getResources().getString(R.string.minute_text);
        }

        // Replaces the placeholder policy set in initInstances with the start text followed by
        // flexTime. flexTime is joined before parsing, so any markup in it is parsed too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Spanned result = Html.fromHtml(String.valueOf(Html.fromHtml((getResources().getString(R.string.offer_detail_specify_time_start_text) + flexTime), FROM_HTML_MODE_LEGACY)), FROM_HTML_MODE_LEGACY );
            policyDetail.setText(result);
        } else {
            Spanned result = Html.fromHtml(Html.fromHtml(getResources().getString(R.string.offer_detail_specify_time_start_text) + flexTime).toString());
            policyDetail.setText(result);
        }

        // Set only once the offer is loaded, so before that the reserve button has no click
        // behaviour. The listener tests ownership again instead of reading the button's label.
        offerReserveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reserve seat button
                if (data.getUser().equals(memberUserID)) {
                    // go to edit offer trip
                    Intent intentEditOfferTrip = new Intent(getContext(), EditOfferSeatDetailActivity.class);
                    // The edit screen gets the current trip values as extras; seats is turned into
                    // a String, while the other values are passed as they are.
                    intentEditOfferTrip.putExtra("tripID", oid);
                    intentEditOfferTrip.putExtra("tripDate", data.getGoDate());
                    intentEditOfferTrip.putExtra("tripHours", data.getGoH());
                    intentEditOfferTrip.putExtra("tripMinute", data.getGoM());
                    intentEditOfferTrip.putExtra("tripPriceFull", data.getPrice());
                    intentEditOfferTrip.putExtra("tripSeat", data.getSeats().toString());
                    intentEditOfferTrip.putExtra("tripNowSeat", data.getNowSeat());
                    intentEditOfferTrip.putExtra("tripRemark", data.getRemark());
                    startActivity(intentEditOfferTrip);
                } else {
                    // Non-owners must confirm first; confirming dismisses the dialog before
                    // reserveProcess starts its own loading popup.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
                    sweetAlertDialog.setTitleText("");
                    sweetAlertDialog.setContentText(getResources().getString(R.string.dialog_confirm_booking_seat_text));
                    sweetAlertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            reserveProcess();
                        }
                    });
                    sweetAlertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });

                    // The dialog's title, content and buttons exist only once it is shown, so the
                    // restyling is done in onShow and not before show().
                    sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            SweetAlertDialog dialog = (SweetAlertDialog) dialogInterface;

                            final TextView titleTextView = (TextView) dialog.findViewById(R.id.title_text);
                            final TextView contentTextView = (TextView) dialog.findViewById(R.id.content_text);
                            // Fonts are loaded from assets through the Contextor application
                            // context each time the dialog opens, using the asset paths held in
                            // string resources.
                            final Typeface fontMainBold = Typeface.createFromAsset(
                                    Contextor.getInstance().getContext().getAssets(),
                                    Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold)
                            );

                            float titleTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                            // getDimension returns pixels, so dividing by density gives a dp
                            // number that is then passed as SP. For example, 24dp at density 2.0
                            // is 48px, 48 / 2.0 = 24, and the text is set to 24sp, which matches
                            // only when the user's font scale is 1.
                            float scaledPixels = titleTextSize / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            titleTextView.setTypeface(fontMainBold);
                            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledPixels);
                            titleTextView.setIncludeFontPadding(false);

                            final Typeface fontMain = Typeface.createFromAsset(
                                    Contextor.getInstance().getContext().getAssets(),
                                    Contextor.getInstance().getContext().getString(R.string.scb_font_main)
                            );

                            // Body text and both buttons use the same scb_size_h1 size as the
                            // title, but with the regular font.
                            float bodyTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                            float bodyScaledPixels = bodyTextSize / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            contentTextView.setTypeface(fontMain);
                            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyScaledPixels);
                            contentTextView.setIncludeFontPadding(false);

                            Button confirmButton = dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                            confirmButton.setTypeface(fontMain);
                            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyScaledPixels);
                            confirmButton.setIncludeFontPadding(false);
                            // Context.getColor exists only from API 23 (M); older devices fall
                            // back to a literal color, and the cancel button below uses that same
                            // fallback.
                            confirmButton.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                            Button cancelButton = dialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                            cancelButton.setTypeface(fontMain);
                            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyScaledPixels);
                            cancelButton.setIncludeFontPadding(false);
                            cancelButton.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
                        }
                    });

                    sweetAlertDialog.show();
                }
            }
        });
    }

    /**
     * Books a seat for memberUserID on trip oid. The response body is not read; success only
     * switches the button to the reserved look.
     */
    private void reserveProcess() {
        pambaMethod.showLoading(getActivity(), "Reserve waiting", "Wait For Reserved...");

        // The call is typed as Object, so any JSON body is accepted and ignored.
        Call<Object> offerDetailReserveSeatCall = HttpManager.getInstance().getOfferDetailReserveSeatApiService().bookingSeat(
                oid,
                memberUserID
        );

        offerDetailReserveSeatCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Returns if the fragment was detached during the request, since the success
                // branch reads resources.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Same grey, disabled "already reserved" state that insertDataInForm uses when
                    // joinStatus is 1, so a reload shows the same result.
                    offerReserveBtn.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    offerReserveBtn.setTextColor(getResources().getColor(R.color.colorBlack));
                    offerReserveBtn.setText(getResources().getString(R.string.offer_reserve_already_text));
                    offerReserveBtn.setEnabled(false);
                } else {
                    try {
                        // Server rejections, such as a failed booking, reach the user only as the
                        // raw error body in a toast.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On transport failure the button keeps its reserve state, so the member can try
                // again.
                pambaMethod.showToast(t.toString());
            }
        });
    }

    /**
     * Returns true only when the permission is currently granted; it never asks for it.
     */
    private boolean checkPermission(String permission) {
        int checkPermission = ContextCompat.checkSelfPermission(getActivity(), permission);
        return (checkPermission == PackageManager.PERMISSION_GRANTED) ;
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
     * Nothing is saved here; after recreation onCreateView runs initInstances again and reloads
     * the offer from the network.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Lights one star per whole point of the rating, capped at five. For example, 3.7 lights stars
     * 1 to 3 and turns 4 and 5 off. Values below 1, negative values and NaN fail every range test
     * and reach the final else, which turns all stars off.
     */
    public void setRateStar(Double rateScore) {
        if (rateScore >= 1 && rateScore < 2) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (rateScore >= 2 && rateScore < 3) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (rateScore >= 3 && rateScore < 4) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (rateScore >= 4 && rateScore < 5) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
        } else if (rateScore >= 5) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star);
            return;
        } else {
            starImageView_1.setImageResource(R.drawable.cell_star_off);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }
        // Reached by every branch except the five-star one, so star 5 is always off for ratings
        // below 5.
        starImageView_5.setImageResource(R.drawable.cell_star_off);
    }
}
