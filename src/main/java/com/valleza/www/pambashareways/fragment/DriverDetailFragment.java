/*
 * Shows one user's public profile inside a host activity. onCreateView inflates the layout and
 * hands it to initInstances, which binds the views, reads the target email from the activity's
 * intent extras, starts an asynchronous profile request and checks the call permission. When the
 * request succeeds, insertDataToForm fills in the name, photo, rating stars (via setRateStar),
 * trip counts, car details, a car photo slider and verification badges. The email and phone number
 * fields are shared state read by the chat and call listeners at click time, so the phone number
 * stays empty until the profile has loaded. The permission result callback re-enables the call
 * button once access is granted.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.third_party.ScbEasyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.views.BannerSlider;

public class DriverDetailFragment extends Fragment {
    /**
     * Opens the chat screen for whichever email initInstances settled on, which is the
     * request-seat email when one was passed, so the contact may be a passenger rather than the
     * driver.
     */
    final View.OnClickListener chatDriverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent go_to_chat_box_activity_intent = new Intent(getActivity(), ChatBoxActivity.class);
            go_to_chat_box_activity_intent.putExtra("contactEmail", driverEmail);
            startActivity(go_to_chat_box_activity_intent);
        }
    };

    /**
     * Places a direct call rather than opening the dialer, so it needs CALL_PHONE at click time;
     * phoneNumber is only filled once the profile response arrives, so an early tap shows the
     * empty-number toast.
     */
    final View.OnClickListener callDriverClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!TextUtils.isEmpty(phoneNumber))
            {
                if (checkPermission(Manifest.permission.CALL_PHONE))
                {
                    String dial = "tel:" + phoneNumber;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                }
                else
                {
                    pambaMethod.showToast("Permission Call Phone denied");
                }
            }
            else
            {
                pambaMethod.showToast("Enter a phone number");
            }
        }
    };


    /**
     * Request code matched in onRequestPermissionsResult to tell this permission request apart
     * from any others.
     */
    private static final int MAKE_CALL_PERMISSION_REQUEST_CODE = 1;

    private Button contactDriverBtn, callDriverBtn;
    /**
     * phoneNumber starts as an empty string so the call listener's emptiness check works before
     * any profile data arrives.
     */
    private String driverEmail, requestSeatEmail, phoneNumber="";
    private CircleImageView userImage;
    private PambaMethod pambaMethod;
    private TextView userNameTextView, offer_seat_count_tv, offer_request_count_tv;
    private TextView reviewTextView, universityTextView;
    private TextView car_detail_brand_tv, car_detail_license_tv, profile_text_tv_1, profile_text_tv_2, profile_text_tv_3, profile_text_tv_4;
    private ImageView starImageView_1, starImageView_2, starImageView_3, starImageView_4, starImageView_5, profile_verify_symbol_1, profile_verify_symbol_2,profile_verify_symbol_3,profile_verify_symbol_4;
    private BannerSlider picture_car_imageview;

    /**
     * Returns true only when the permission is already granted; it never prompts the user.
     */
    private boolean checkPermission(String permission){
        int Permissioncheck = ContextCompat.checkSelfPermission(getActivity(), permission);
        return (Permissioncheck == PackageManager.PERMISSION_GRANTED);
    }


    private void initInstances(View rootView)
    {
        pambaMethod = new PambaMethod();
        // The loading dialog opens before the network request below is sent.
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

        contactDriverBtn = rootView.findViewById(R.id.profile_chat_ib);
        contactDriverBtn.setOnClickListener(chatDriverClickListener);

        callDriverBtn = rootView.findViewById(R.id.call_driver_btn);
        callDriverBtn.setOnClickListener(callDriverClickListener);

        this.userImage = rootView.findViewById(R.id.user_image);
        this.userNameTextView = rootView.findViewById(R.id.user_name_textview);
        this.reviewTextView = rootView.findViewById(R.id.review_textview);
        this.universityTextView = rootView.findViewById(R.id.university_detail);

        this.starImageView_1 = rootView.findViewById(R.id.starIV_1);
        this.starImageView_2 = rootView.findViewById(R.id.starIV_2);
        this.starImageView_3 = rootView.findViewById(R.id.starIV_3);
        this.starImageView_4 = rootView.findViewById(R.id.starIV_4);
        this.starImageView_5 = rootView.findViewById(R.id.starIV_5);

        this.offer_seat_count_tv = rootView.findViewById(R.id.offer_seat_count_tv);
        this.offer_request_count_tv = rootView.findViewById(R.id.offer_request_count_tv);

        this.car_detail_brand_tv = rootView.findViewById(R.id.car_detail_brand_tv);
        this.car_detail_license_tv = rootView.findViewById(R.id.car_detail_license_tv);
        this.picture_car_imageview = rootView.findViewById(R.id.picture_car_imageview);

        //=====================PROFILE VERIFY SYMBOL===================
        this.profile_verify_symbol_1 = rootView.findViewById(R.id.profile_verify_symbol_1);
        this.profile_verify_symbol_2 = rootView.findViewById(R.id.profile_verify_symbol_2);
        this.profile_verify_symbol_3 = rootView.findViewById(R.id.profile_verify_symbol_3);
        this.profile_verify_symbol_4 = rootView.findViewById(R.id.profile_verify_symbol_4);

        this.profile_text_tv_1 = rootView.findViewById(R.id.profile_text_tv_1);
        this.profile_text_tv_2 = rootView.findViewById(R.id.profile_text_tv_2);
        this.profile_text_tv_3 = rootView.findViewById(R.id.profile_text_tv_3);
        this.profile_text_tv_4 = rootView.findViewById(R.id.profile_text_tv_4);


        // The target emails come from the host activity's intent, not from this fragment's
        // arguments, which newInstance leaves empty; each defaults to an empty string when the key
        // is absent.
        final Bundle extras = getActivity().getIntent().getExtras();
        driverEmail = extras.getString("driverEmail", "");
        requestSeatEmail = extras.getString("requestSeatEmail", "");

        // A non-empty request-seat email takes precedence: the profile fetched and the chat
        // contact switch to that user, and both button labels are replaced.
        if (! requestSeatEmail.equals("")){
            driverEmail = requestSeatEmail;
            contactDriverBtn.setText("ติดต่อผู้โดยสาร");
            callDriverBtn.setText("โทรหาผู้โดยสาร");
        }

        // The request is asynchronous, so its callbacks run after initInstances has returned and
        // after the permission check below has already run.
        HttpManager.getInstance().getViewProfileApiService().viewProfile(driverEmail).enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                // A network or parsing failure only shows the throwable's text; the form stays
                // unfilled.
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                // The fragment may be detached before the response arrives, and insertDataToForm
                // needs a context for preferences, resources and Glide, so the response is dropped
                // in that case.
                if (getContext() == null) {
                    return;
                }
                if(response.isSuccessful()){
                    ViewProfileCollectionItemDao body = response.body();
                    insertDataToForm(body);
                }else{
                    // An unsuccessful HTTP status shows the raw error body text; reading it can
                    // throw IOException, which is only printed.
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Without the permission the call button starts disabled and a system prompt is raised;
        // onRequestPermissionsResult re-enables the button on grant.
        if (checkPermission(Manifest.permission.CALL_PHONE)){
            callDriverBtn.setEnabled(true);
        } else{
            callDriverBtn.setEnabled(false);
            ActivityCompat.requestPermissions(this.getActivity(), new String[] {Manifest.permission.CALL_PHONE}, MAKE_CALL_PERMISSION_REQUEST_CODE);
        }

        ImageButton scb_pay_btn = rootView.findViewById(R.id.scb_pay_btn);
        scb_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands payment off to ScbEasyUtils using the fragment's current context.
                new ScbEasyUtils().payByScbApp(getContext());
            }
        });
    }

    private void insertDataToForm (ViewProfileCollectionItemDao viewProfileCollection){
        // Only the first entry of the data list is used, so the response is expected to carry at
        // least one profile.
        ViewProfileItemDao data = viewProfileCollection.getData().get(0);

        // Value stored under user_id in the Login preferences, defaulting to empty when absent; it
        // is compared against the profile email below.
        String current_user = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("user_id", "");

        // Next free badge slot, from 1 to 4: each verified item fills the current slot and
        // advances it, so badges pack to the left with no gaps.
        int verify_count = 1;

        // The phone number is stored before the status check, so the call listener can use it even
        // when the status is not success.
        this.phoneNumber = data.getTel();

        // When the logged-in user is viewing their own profile, chat and call are disabled and
        // greyed out.
        if (current_user.equals(driverEmail)){
            this.contactDriverBtn.setEnabled(false);
            this.contactDriverBtn.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
            this.callDriverBtn.setEnabled(false);
            this.callDriverBtn.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
        }

        // With any other status, none of the fields below are filled, though the phone number and
        // button state set above still apply.
        if (viewProfileCollection.getStatus().equals("success")){
            Glide.with(getContext())
                    .load(data.getUserPic())
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImage);

            // The first rate entry drives both the star icons and the review count label.
            this.setRateStar(data.getRate().get(0).getRate());
            this.userNameTextView.setText(data.getName());
            this.reviewTextView.setText("(" + data.getRate().get(0).getTotalReview().toString() + " รีวิว" + ")");
            // The placeholder value gets a fixed label; any other value is shown after a prefix.
            if (data.getUniversity().equals("ไม่ระบุ")){
                this.universityTextView.setText("ไม่ระบุมหาวิทยาลัย");
            }else{
                this.universityTextView.setText("มหาวิทยาลัย" + data.getUniversity());
            }

            this.offer_seat_count_tv.setText(getResources().getString(R.string.offer_seat_count_text)+ " " + data.getTotalOffer() + " " + getResources().getString(R.string.view_profile_count_time_text));
            this.offer_request_count_tv.setText(getResources().getString(R.string.offer_request_count_text) + " " + data.getTotalRequest() + " " + getResources().getString(R.string.view_profile_count_time_text));
            // set car brand, model and plate tv
            String car_brand;
            String car_model;
            String car_plate_no;

            // Each car field falls back to a dash when chkNotNullObject reports it missing, so the
            // combined labels always have text between their parts.
            if (!pambaMethod.chkNotNullObject(data.getCarDetail().get(0).getBrand())){
                car_brand = "-";
            }else{
                car_brand = data.getCarDetail().get(0).getBrand();
            }

            if (!pambaMethod.chkNotNullObject(data.getCarDetail().get(0).getModel())){
                car_model = "-";
            }else{
                car_model = data.getCarDetail().get(0).getModel();
            }

            if (!pambaMethod.chkNotNullObject(data.getCarDetail().get(0).getPlateNo())){
                car_plate_no = "-";
            }else{
                car_plate_no = data.getCarDetail().get(0).getPlateNo();
            }
            // Joins the brand label, brand, model label and model with single spaces into one
            // line.
            this.car_detail_brand_tv.setText(getResources().getString(R.string.view_profile_car_brand_text) + " " + car_brand + " " + getResources().getString(R.string.view_profile_car_model_text) + " " + car_model);
            this.car_detail_license_tv.setText(getResources().getString(R.string.view_profile_car_plate_text) + " " + car_plate_no);

            // set car picture image

            if (!pambaMethod.chkNotNullObject (data.getCarDetail().get(0).getPic1())){

            }else {
                // Pic1 gates the whole slider: without it the slider is left untouched even if
                // later pictures exist. Extra pictures are appended in order and missing ones are
                // skipped, so pic1 and pic3 alone give a two-banner slider.
                List<Banner> carBanners = new ArrayList<>();
                carBanners.add(new RemoteBanner(data.getCarDetail().get(0).getPic1()));

                if (pambaMethod.chkNotNullObject (data.getCarDetail().get(0).getPic2())){
                    carBanners.add(new RemoteBanner(data.getCarDetail().get(0).getPic2()));
                }

                if (pambaMethod.chkNotNullObject (data.getCarDetail().get(0).getPic3())){
                    carBanners.add(new RemoteBanner(data.getCarDetail().get(0).getPic3()));
                }

                if (pambaMethod.chkNotNullObject (data.getCarDetail().get(0).getPic4())){
                    carBanners.add(new RemoteBanner(data.getCarDetail().get(0).getPic4()));
                }
                this.picture_car_imageview.setBanners(carBanners);
            }

            // The telephone check runs first, so when set it always lands in slot 1 and pushes the
            // counter to 2.
            if (data.getCheckTelActive().equals(1)){
                    profile_verify_symbol_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setText(getResources().getString(R.string.view_profile_tel_text));
                    verify_count += 1;
            }

            // Email lands in slot 1 when the telephone is unverified, otherwise in slot 2.
            if (data.getCheckEmailActive().equals(1)){
                if (verify_count == 1){
                    profile_verify_symbol_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setText(getResources().getString(R.string.view_profile_email_text));
                }
                else {
                    profile_verify_symbol_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setText(getResources().getString(R.string.view_profile_email_text));
                }
                verify_count += 1;
            }

            // Example: with telephone off and email and Facebook on, email takes slot 1 and
            // Facebook finds verify_count at 2, so it takes slot 2.
            if (data.getCheckFBconnect().equals(1)){
                if (verify_count == 1){
                    profile_verify_symbol_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setText(getResources().getString(R.string.view_profile_fb_text));
                } else if (verify_count == 2){
                    profile_verify_symbol_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setText(getResources().getString(R.string.view_profile_fb_text));
                } else {
                    profile_verify_symbol_3.setVisibility(View.VISIBLE);
                    profile_text_tv_3.setVisibility(View.VISIBLE);
                    profile_text_tv_3.setText(getResources().getString(R.string.view_profile_fb_text));
                }
                verify_count += 1;
            }

            // The ID card check runs last and can land in any of the four slots; with all four
            // flags set it takes slot 4. The counter is not advanced afterwards because nothing
            // follows.
            if (data.getCheckidCard().equals(1)){
                if (verify_count == 1){
                    profile_verify_symbol_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setText(getResources().getString(R.string.view_profile_greencard_text));
                } else if (verify_count == 2){
                    profile_verify_symbol_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setText(getResources().getString(R.string.view_profile_greencard_text));
                } else if (verify_count == 3){
                    profile_verify_symbol_3.setVisibility(View.VISIBLE);
                    profile_text_tv_3.setVisibility(View.VISIBLE);
                    profile_text_tv_3.setText(getResources().getString(R.string.view_profile_greencard_text));
                } else{
                    profile_verify_symbol_4.setVisibility(View.VISIBLE);
                    profile_text_tv_4.setVisibility(View.VISIBLE);
                    profile_text_tv_4.setText(getResources().getString(R.string.view_profile_greencard_text));
                }
            }


        }
    }



    /**
     * The framework recreates fragments through a public no-argument constructor, so one must
     * exist.
     */
    public DriverDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle stays empty; every input is read from the host activity's intent
     * instead.
     */
    public static DriverDetailFragment newInstance() {
        DriverDetailFragment fragment = new DriverDetailFragment();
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root_view = inflater.inflate(R.layout.fragment_driver_detail, container, false);
        initInstances(root_view);

        return root_view;

    }

    /**
     * Only a grant for this request code re-enables the button; a denial leaves it disabled from
     * initInstances, and other codes fall through untouched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MAKE_CALL_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDriverBtn.setEnabled(true);
                    pambaMethod.showToast("You can call the number by clicking on the button");
                }
                return;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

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
     * Lights stars by rating range: rate 3.7 takes the 3-to-4 branch, lighting stars one to three
     * and turning four off, and the shared last line turns star five off. A rate of 5 or more
     * lights all five and returns early so star five stays lit; anything below 1 lights none.
     */
    public void setRateStar(Double rate){
        if (rate >= 1 && rate < 2){
            this.starImageView_1.setImageResource(R.drawable.cell_star);
            this.starImageView_2.setImageResource(R.drawable.cell_star_off);
            this.starImageView_3.setImageResource(R.drawable.cell_star_off);
            this.starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (rate >= 2 && rate < 3){
            this.starImageView_1.setImageResource(R.drawable.cell_star);
            this.starImageView_2.setImageResource(R.drawable.cell_star);
            this.starImageView_3.setImageResource(R.drawable.cell_star_off);
            this.starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (rate >= 3 && rate < 4){
            this.starImageView_1.setImageResource(R.drawable.cell_star);
            this.starImageView_2.setImageResource(R.drawable.cell_star);
            this.starImageView_3.setImageResource(R.drawable.cell_star);
            this.starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (rate >= 4 && rate < 5){
            this.starImageView_1.setImageResource(R.drawable.cell_star);
            this.starImageView_2.setImageResource(R.drawable.cell_star);
            this.starImageView_3.setImageResource(R.drawable.cell_star);
            this.starImageView_4.setImageResource(R.drawable.cell_star);
        } else if (rate >= 5){
            this.starImageView_1.setImageResource(R.drawable.cell_star);
            this.starImageView_2.setImageResource(R.drawable.cell_star);
            this.starImageView_3.setImageResource(R.drawable.cell_star);
            this.starImageView_4.setImageResource(R.drawable.cell_star);
            this.starImageView_5.setImageResource(R.drawable.cell_star);
            return;
        }else{
            this.starImageView_1.setImageResource(R.drawable.cell_star_off);
            this.starImageView_2.setImageResource(R.drawable.cell_star_off);
            this.starImageView_3.setImageResource(R.drawable.cell_star_off);
            this.starImageView_4.setImageResource(R.drawable.cell_star_off);
        }
        // Reached by every branch except the rate of 5 or more.
        this.starImageView_5.setImageResource(R.drawable.cell_star_off);
    }

}
