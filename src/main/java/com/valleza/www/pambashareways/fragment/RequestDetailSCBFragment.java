/*
 * Shows one ride request, chosen by the tripID in the host activity's intent extras. When the view
 * is created, initInstances binds the widgets and attaches click handlers. It then sets the SCB
 * pay button's visibility and the icons from string resources, and fetches the request detail. On
 * success it fetches the requester's profile and keeps its PromptPay mobile number in phoneNumber,
 * and only then calls insertDataInForm. insertDataInForm fills the texts, stars and avatar, stores
 * requestUserID and the avatar's target intent, and hides buttons depending on whether the
 * logged-in user from the Login preferences owns the request.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.RequestDetailCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.third_party.ScbEasyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestDetailSCBFragment extends Fragment {

    private Button offerRequestBtn;
    private CircleImageView userImage;

    private TextView reviewTextView;
    private TextView userNameTextView;
    private TextView startCellTextView;
    private TextView endCellTextView;

    private TextView offerCalendarTextView;
    private TextView offerClockTextView;
    private TextView offerDistanceTextView;

    private TextView offerDetailTripDetailTextView;
    private TextView offerDetailPostDateTextView;

    /**
     * Target of an avatar tap. It is null until insertDataInForm sets it: DriverDetailActivity for
     * another user's request, or the profile web page activity when the member owns it.
     */
    private Intent intentForUserImage;

    /**
     * Starts empty, so a chat button tapped before the detail loads sends an empty contactEmail;
     * insertDataInForm replaces it with the requester's user id.
     */
    private String requestUserID = "";
    /**
     * Read from the Login preferences in initInstances and compared with the request's user in
     * insertDataInForm to decide which buttons stay visible.
     */
    private String memberUserID;
    private String memberEmail;

    private ImageView starImageView_1, starImageView_2, starImageView_3, starImageView_4, starImageView_5;

    public RequestDetailSCBFragment() {
        // Required empty public constructor
    }

    private PambaMethod pambaMethod;
    private Button contactDriverBtn;
    private Button driverDetailBtn;

    /**
     * Only checks the current grant and never asks for it; returns true just for
     * PERMISSION_GRANTED.
     */
    private boolean checkPermission(String strPermission){
        int result = ContextCompat.checkSelfPermission(getActivity(), strPermission);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Filled from the profile's PromptPay mobile number before insertDataInForm runs, and stays
     * empty when the profile has none.
     */
    private String phoneNumber = "";

    private void initInstances(final View rootView) {
        pambaMethod = new PambaMethod();

        // Init 'View' instance(s) with rootView.findViewById here
        contactDriverBtn = rootView.findViewById(R.id.contactDriverBtn);
        driverDetailBtn = rootView.findViewById(R.id.driverDetailBtn);

        offerRequestBtn = rootView.findViewById(R.id.offer_reserve_button);

        userImage = rootView.findViewById(R.id.user_image);

        ImageView circle_round_image = rootView.findViewById(R.id.circle_round_image);
        ImageView profileIconImageView = rootView.findViewById(R.id.imageView15);

        starImageView_1 = rootView.findViewById(R.id.starIV_1);
        starImageView_2 = rootView.findViewById(R.id.starIV_2);
        starImageView_3 = rootView.findViewById(R.id.starIV_3);
        starImageView_4 = rootView.findViewById(R.id.starIV_4);
        starImageView_5 = rootView.findViewById(R.id.starIV_5);


        reviewTextView = rootView.findViewById(R.id.review_textview);
        userNameTextView = rootView.findViewById(R.id.user_name_textview);
        startCellTextView = rootView.findViewById(R.id.start_cell_textview);
        endCellTextView = rootView.findViewById(R.id.end_cell_textview);

        offerCalendarTextView = rootView.findViewById(R.id.offer_calendar_tv);
        offerClockTextView = rootView.findViewById(R.id.offer_clock_tv);
        offerDistanceTextView = rootView.findViewById(R.id.offer_distance_tv);

        offerDetailTripDetailTextView = rootView.findViewById(R.id.offer_detail_trip_detail_tv);
        offerDetailPostDateTextView = rootView.findViewById(R.id.offer_detail_post_date_tv);

        // The trip id comes from the host activity's intent, not from the fragment arguments,
        // which newInstance leaves empty. A missing key yields "".
        Bundle bundleValue = getActivity().getIntent().getExtras();
        String tripID = bundleValue.getString("tripID", "");

        // user_id is compared with the request's user to detect the owner.
        SharedPreferences loginPrefs = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = loginPrefs.getString("user_id", "");
        memberEmail = loginPrefs.getString("email", "");

        contactDriverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat screen for the requester, using whatever requestUserID holds at
                // tap time.
                Intent chatBoxIntent = new Intent(getActivity(), com.valleza.www.pambashareways.activity.ChatBoxActivity.class);
                chatBoxIntent.putExtra("contactEmail", requestUserID);
                startActivity(chatBoxIntent);
            }
        });

        driverDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Places the call directly with ACTION_CALL once CALL_PHONE is granted; without
                // the grant it only shows a toast.
                if(!TextUtils.isEmpty(phoneNumber)){
                    if(checkPermission(Manifest.permission.CALL_PHONE)){
                        String dial = "tel:" + phoneNumber;
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                    }else{
                        pambaMethod.showToast("Permission Call Phone denied");
                    }
                }else{
                    pambaMethod.showToast("Enter a phone number");
                }
            }
        });

        offerRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the form is filled, this is the only chat button left visible, and only
                // for a user who does not own the request.
                Intent chatBoxIntent = new Intent(getActivity(), com.valleza.www.pambashareways.activity.ChatBoxActivity.class);
                chatBoxIntent.putExtra("contactEmail", requestUserID);
                startActivity(chatBoxIntent);
            }
        });

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentForUserImage is assigned only in insertDataInForm; a tap before the form
                // is filled does nothing.
                if (intentForUserImage != null) {
                    startActivity(intentForUserImage);
                }
            }
        });

        ImageButton scb_pay_btn = rootView.findViewById(R.id.scb_pay_btn);
        scb_pay_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Payment is handed to the SCB app through ScbEasyUtils with the current context.
                new ScbEasyUtils().payByScbApp(getContext());
            }
        });

        // The pay button is hidden unless main_version_control equals version_kuapp and not
        // version_public; the public icons go with the hidden case and the default icons with the
        // shown one.
        if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))
                || !(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp)))){
            //ซ่อน
            scb_pay_btn.setVisibility(View.GONE);
            circle_round_image.setImageDrawable(getResources().getDrawable(R.drawable.circle_icon_public));
            profileIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.show_profile_icon_public));



        } else {//แสดง
            scb_pay_btn.setVisibility(View.VISIBLE);

            circle_round_image.setImageDrawable(getResources().getDrawable(R.drawable.circle_icon));
            profileIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.show_profile_icon));

        }

        // The loading dialog appears before any request is sent.
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

        // With an empty tripID no request is sent and the fields keep their layout defaults.
        if(!tripID.equals("")) {
            // Load the request, then the requester's profile for the PromptPay number
            HttpManager.getInstance().getRequestDetailApiService().viewRequestDetail(tripID).enqueue(new Callback<RequestDetailCollectionItemDao>() {
                @Override
                public void onResponse(@NonNull Call<RequestDetailCollectionItemDao> call, @NonNull Response<RequestDetailCollectionItemDao> response) {
                    // On an unsuccessful response the error body text is shown as a toast; if
                    // reading it fails, the IOException is only printed.
                    if (response.isSuccessful()) {
                        final RequestDetailCollectionItemDao requestDetailCollectionItemDao = response.body();

                        // prepare call in Retrofit 2.0
                        Call<ViewProfileCollectionItemDao> callGet = HttpManager.getInstance().getViewProfileApiService().viewProfile(requestDetailCollectionItemDao.getData().get(0).getUser());
                        callGet.enqueue(new Callback<ViewProfileCollectionItemDao>() {
                            @Override
                            public void onResponse(@NonNull Call<ViewProfileCollectionItemDao> call, @NonNull Response<ViewProfileCollectionItemDao> response) {
                                // If the fragment was detached while the calls ran, getContext is
                                // null and the callback returns before touching resources or
                                // Glide.
                                if (getContext() == null) {
                                    return;
                                }
                                if (response.isSuccessful()) {
                                    final ViewProfileCollectionItemDao viewProfileCollectionItemDao = response.body();
                                    // phoneNumber must be set before insertDataInForm, which greys
                                    // out and disables driverDetailBtn when it is still empty.
                                    if(pambaMethod.chkNotNullObject(viewProfileCollectionItemDao.getData().get(0).getPromtpayMobileNumber())){
                                        phoneNumber = viewProfileCollectionItemDao.getData().get(0).getPromtpayMobileNumber();
                                    }
                                    insertDataInForm(requestDetailCollectionItemDao);
                                }

                            }
                            @Override
                            public void onFailure(@NonNull Call<ViewProfileCollectionItemDao> call, @NonNull Throwable t) {
                                pambaMethod.showToast(t.toString());
                            }
                        });

                    } else {
                        try {
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                }

                @Override
                public void onFailure(Call<RequestDetailCollectionItemDao> call, Throwable t) {
                    pambaMethod.showToast(t.toString());
                }
            });

        }
    }

    /**
     * Every value is read from the first element of the data list, and the rating from the first
     * element of its rate list.
     */
    private void insertDataInForm(RequestDetailCollectionItemDao requestDetailCollectionItemDao){

        // Glide loads the requester's picture into the avatar with a circular crop.
        Glide.with(getContext()).load(requestDetailCollectionItemDao.getData().get(0).getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage);

        // The total review count is shown in parentheses followed by a word.
        reviewTextView.setText("("+requestDetailCollectionItemDao.getData().get(0).getRate().get(0).getTotalReview().toString() + " " + "รีวิว)");
        userNameTextView.setText(requestDetailCollectionItemDao.getData().get(0).getName());
        // The rating is passed to setRateStar, which needs it to be non-null.
        Double ratingNumber  = requestDetailCollectionItemDao.getData().get(0).getRate().get(0).getRate();

        setRateStar(ratingNumber);


        startCellTextView.setText(requestDetailCollectionItemDao.getData().get(0).getFrom());
        endCellTextView.setText(requestDetailCollectionItemDao.getData().get(0).getTo());

        offerCalendarTextView.setText(requestDetailCollectionItemDao.getData().get(0).getGoDate());
        // Hour and minute are joined as returned, so "8" and "30" show as "8:30 " followed by the
        // minute_text string.
        offerClockTextView.setText(requestDetailCollectionItemDao.getData().get(0).getGoH() + ":" + requestDetailCollectionItemDao.getData().get(0).getGoM() + " " + getResources().getString(R.string.minute_text));
        offerDistanceTextView.setText(requestDetailCollectionItemDao.getData().get(0).getDistance());

        // An empty remark shows "-" instead of an empty field.
        if(requestDetailCollectionItemDao.getData().get(0).getRemark().equals("")){
            offerDetailTripDetailTextView.setText("-");
        }else{

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The remark is decoded twice. The first pass turns escaped entities into markup,
                // and the second renders that markup. For example, "&lt;b&gt;x&lt;/b&gt;" becomes
                // "<b>x</b>" and then a bold x.
                offerDetailTripDetailTextView.setText(Html.fromHtml(String.valueOf(Html.fromHtml(requestDetailCollectionItemDao.getData().get(0).getRemark(),  Html.FROM_HTML_MODE_LEGACY)),  Html.FROM_HTML_MODE_LEGACY));
            } else {
                // Below Android N the same two-pass decode uses the older fromHtml, and toString
                // stands in for String.valueOf between the passes.
                offerDetailTripDetailTextView.setText(Html.fromHtml(Html.fromHtml(requestDetailCollectionItemDao.getData().get(0).getRemark()).toString()));
            }
        }

        // The post date is shown after a localized label.
        String translatedText = (getResources().getString(R.string.offer_detail_post_date_tv));
        offerDetailPostDateTextView.setText(translatedText + " " +requestDetailCollectionItemDao.getData().get(0).getCdate());

        // Stored here so that both chat buttons and the avatar intent refer to the requester.
        requestUserID = requestDetailCollectionItemDao.getData().get(0).getUser();

        intentForUserImage = new Intent(getActivity(), com.valleza.www.pambashareways.activity.DriverDetailActivity.class);

        intentForUserImage.putExtra("requestSeatEmail", requestUserID);

        // With no PromptPay number, the call button gets a dark background and stops taking taps.
        if(TextUtils.isEmpty(phoneNumber)){
            driverDetailBtn.setBackgroundColor(getResources().getColor(R.color.scb_colorBlack3));
            driverDetailBtn.setEnabled(false);
        }

        // The member owns the request: all three buttons are hidden, and a tap on the avatar opens
        // the profile web page built from main_url_api and memberUserID.
        if(requestDetailCollectionItemDao.getData().get(0).getUser().equals(memberUserID)){
            contactDriverBtn.setEnabled(false);
            contactDriverBtn.setVisibility(View.GONE);
            driverDetailBtn.setEnabled(false);
            driverDetailBtn.setVisibility(View.GONE);
            offerRequestBtn.setEnabled(false);
            offerRequestBtn.setVisibility(View.GONE);

            intentForUserImage = new Intent(getActivity(), com.valleza.www.pambashareways.activity.EditUserAccountProfileAllActivity.class);
            intentForUserImage.putExtra("url", getResources().getString(R.string.main_url_api)+"/profileWebview/viewProfile?userEmail="+memberUserID);

        }else{
            // Another user's request: the contact and call buttons are hidden whatever phoneNumber
            // holds, so offerRequestBtn stays visible.
            contactDriverBtn.setEnabled(false);
            contactDriverBtn.setVisibility(View.GONE);
            driverDetailBtn.setEnabled(false);
            driverDetailBtn.setVisibility(View.GONE);
        }


    }

    /**
     * Sets an empty arguments bundle; the trip id is taken from the activity's intent instead.
     */
    public static RequestDetailSCBFragment newInstance() {
        RequestDetailSCBFragment fragment = new RequestDetailSCBFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_request_detail_scb, container, false);


        // Each new view runs initInstances again, including both network requests.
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
     * Lights one star per whole point of the rating, capped at five. For example, 3.7 matches the
     * third branch, so stars 1 to 3 are on and stars 4 and 5 are off. Any rating below 1 leaves
     * all stars off, and 5 or more lights all five.
     */
    public void setRateStar(Double ratingNumber) {
        if (ratingNumber >= 1 && ratingNumber < 2) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (ratingNumber >= 2 && ratingNumber < 3) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (ratingNumber >= 3 && ratingNumber < 4) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (ratingNumber >= 4 && ratingNumber < 5) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
        } else if (ratingNumber >= 5) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star);
            // Returns early so the common step below does not turn the fifth star off again.
            return;
        } else {
            starImageView_1.setImageResource(R.drawable.cell_star_off);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }

        // Every branch except the five-star one ends here, so the fifth star is lit only for a
        // rating of 5 or more.
        starImageView_5.setImageResource(R.drawable.cell_star_off);
    }
}
