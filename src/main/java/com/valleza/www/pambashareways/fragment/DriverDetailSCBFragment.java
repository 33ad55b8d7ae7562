/*
 * Shows the profile of one person, either a driver or, when the launching intent carries a seat
 * requester's email, that requester. onCreateView inflates the layout and calls initInstances.
 * That method binds the views, picks the email to load, starts an asynchronous Retrofit profile
 * request, asks for the call permission if it is missing, and shows or hides views based on
 * version strings. When the response arrives, insertDataToForm fills in the picture, rating stars,
 * counts, car details and car banners, and stores the phone number that the call button later
 * dials. driverEmail and phoneNumber are shared between initialisation, the network callback and
 * the click listeners.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.omega_r.libs.OmegaCenterIconButton;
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

public class DriverDetailSCBFragment extends Fragment {

    private CircleImageView userImage;
    private TextView reviewTextView;
    private TextView userNameTextView;
    private TextView university_detail;
    private TextView offer_seat_count_tv ,offer_request_count_tv , car_detail_brand_tv , car_detail_license_tv;
    private BannerSlider picture_car_imageview;
    private ImageView starImageView_1;
    private ImageView starImageView_2;
    private ImageView starImageView_3;
    private ImageView starImageView_4;
    private ImageView starImageView_5;
    private OmegaCenterIconButton contactDriverBtn,callDriverBtn;
    /**
     * Email whose profile is fetched and opened in chat. initInstances replaces it with
     * requestSeatEmail when that extra is non-empty.
     */
    private String driverEmail;
    private String requestSeatEmail;
    /**
     * Starts empty, so the call button only shows a toast until insertDataToForm copies the
     * profile's phone number here.
     */
    private String phoneNumber="";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MAKE_CALL_PERMISSION_REQUEST_CODE = 1;
    private PambaMethod pambaMethod;

    /**
     * Reads driverEmail at click time, so the chat opens for whichever email initInstances settled
     * on, including the swapped-in requester email.
     */
    final View.OnClickListener contactDriverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity() , ChatBoxActivity.class);
            intent.putExtra("contactEmail",driverEmail);
            startActivity(intent);
        }
    };

    final View.OnClickListener callDriverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The number is checked before the permission, so a profile that has not loaded yet
            // reports a missing number rather than a permission problem.
            if (!TextUtils.isEmpty(phoneNumber)) {
                // Permission is checked again on every click because the user can revoke it in
                // system settings after the screen opened.
                if (checkPermission(Manifest.permission.CALL_PHONE)) {
                    String dial = "tel:" + phoneNumber;
                    // ACTION_CALL places the call directly without the dialer step, which is why
                    // CALL_PHONE must be granted.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                } else {
                    pambaMethod.showToast("Permission Call Phone denied");
                }
            } else {
                pambaMethod.showToast("Enter a phone number");
            }
        }
    };

    /**
     * Uses getActivity() as the context, so it is only valid while the fragment is attached.
     */
    private boolean checkPermission(String permission){
        int result = ContextCompat.checkSelfPermission(getActivity(), permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs once per view creation from onCreateView, wiring every view field before any listener
     * or network callback can use them.
     */
    private void initInstances(View view){
        pambaMethod = new PambaMethod();
        pambaMethod.showLoading(getActivity(),"Loading","Wait For Loading...");

        contactDriverBtn = (OmegaCenterIconButton)view.findViewById(R.id.profile_chat_ib);
        contactDriverBtn.setOnClickListener(contactDriverClickListener);

        callDriverBtn = (OmegaCenterIconButton)view.findViewById(R.id.call_driver_btn);
        callDriverBtn.setOnClickListener(callDriverClickListener);

        userImage = (CircleImageView)view.findViewById(R.id.user_image);
        userNameTextView = (TextView)view.findViewById(R.id.user_name_textview);

        reviewTextView = (TextView)view.findViewById(R.id.review_textview);
        university_detail = (TextView)view.findViewById(R.id.university_detail);

        starImageView_1 = (ImageView)view.findViewById(R.id.starIV_1);
        starImageView_2 = (ImageView)view.findViewById(R.id.starIV_2);
        starImageView_3 = (ImageView)view.findViewById(R.id.starIV_3);
        starImageView_4 = (ImageView)view.findViewById(R.id.starIV_4);
        starImageView_5 = (ImageView)view.findViewById(R.id.starIV_5);

        offer_seat_count_tv = (TextView)view.findViewById(R.id.offer_seat_count_tv);
        offer_request_count_tv = (TextView)view.findViewById(R.id.offer_request_count_tv);
        car_detail_brand_tv = (TextView)view.findViewById(R.id.car_detail_brand_tv);
        car_detail_license_tv = (TextView)view.findViewById(R.id.car_detail_license_tv);
        picture_car_imageview = (BannerSlider)view.findViewById(R.id.picture_car_imageview);

        pambaMethod.setFontSCB(userNameTextView,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h1));

        // Extras come from the hosting activity's intent, not from the fragment arguments, which
        // newInstance leaves empty. The activity must therefore be started with extras, because
        // getString is called on the bundle directly.
        Bundle bundle = getActivity().getIntent().getExtras();

        // Both lookups default to "", so the equals check below also works when a key is absent.
        // Example: driverEmail "a@x" and requestSeatEmail "b@x" load and contact "b@x".
        driverEmail = bundle.getString("driverEmail","");
        requestSeatEmail = bundle.getString("requestSeatEmail","");
        if(!requestSeatEmail.equals("")){
            driverEmail = requestSeatEmail;
            contactDriverBtn.setText("ติดต่อผู้โดยสาร");
            callDriverBtn.setText("โทรหาผู้โดยสาร");
        }

        // The request is asynchronous. Views are filled later in onResponse, so they keep their
        // layout defaults until then.
        HttpManager.getInstance().getViewProfileApiService().viewProfile(driverEmail).enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                // Drops the response if the fragment has been detached meanwhile, since
                // insertDataToForm needs getContext() and getResources().
                if (getContext() == null) {
                    return;
                }
                if(response.isSuccessful()) {
                    ViewProfileCollectionItemDao viewProfileCollectionItemDao = response.body();
                    insertDataToForm(viewProfileCollectionItemDao);
                }else {
                    try {
                        // On an HTTP error status the raw error body is shown as a toast. Reading
                        // the body can throw IOException, which is only printed.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException error) {
                        error.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                // Network or conversion failures show the throwable's text as a toast.
                pambaMethod.showToast(t.toString());
            }
        });

        // The call button stays disabled until the permission is granted. A later grant re-enables
        // it through onRequestPermissionsResult.
        if(!checkPermission(Manifest.permission.CALL_PHONE)) {
            // ถ้าไม่เปิดใช้งานการเข้าถึง
            callDriverBtn.setEnabled(false);
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                    MAKE_CALL_PERMISSION_REQUEST_CODE);
        } else {
            // ถ้าเปิดใช้งานแล้ว
            callDriverBtn.setEnabled(true);
        }

        ImageButton scbPayButton = (ImageButton)view.findViewById(R.id.scb_pay_btn);
        scbPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScbEasyUtils scbEasyUtils=new ScbEasyUtils();
                scbEasyUtils.payByScbApp(getContext());
            }
        });


        // Compares the main_version_control resource with two version strings. The public value
        // shows the university line, the kuapp value shows the pay button instead, and any other
        // value behaves like the public one.
        if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))){
            university_detail.setVisibility(View.VISIBLE);
            scbPayButton.setVisibility(View.GONE);
        }else if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
            scbPayButton.setVisibility(View.VISIBLE);
            university_detail.setVisibility(View.GONE);
        }else{
            scbPayButton.setVisibility(View.GONE);
            university_detail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Expects at least one entry in getData(), plus at least one rate entry and one car-detail
     * entry when status is "success"; only the first of each is used. The phone number is stored
     * before the status check.
     */
    private void insertDataToForm(ViewProfileCollectionItemDao viewProfileCollectionItemDao){
        ViewProfileItemDao viewProfileItemDao = viewProfileCollectionItemDao.getData().get(0);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Login",Context.MODE_PRIVATE);
        String myEmail = sharedPreferences.getString("user_id","");
        phoneNumber = viewProfileItemDao.getTel();
        // When the logged-in user id from the "Login" preferences equals the profile email, the
        // user is viewing their own profile. Both contact buttons are then disabled and greyed.
        if(myEmail.equals(driverEmail)) {
            contactDriverBtn.setEnabled(false);
            contactDriverBtn.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));

            callDriverBtn.setEnabled(false);
            callDriverBtn.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
        }

        // Views are only filled when the body's status is exactly "success". Otherwise only the
        // phone number and own-profile check above take effect.
        if(viewProfileCollectionItemDao.getStatus().equals("success")) {
            Glide.with(getContext()).load(viewProfileItemDao.getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage);
            setRateStar(viewProfileItemDao.getRate().get(0).getRate());
            userNameTextView.setText(viewProfileItemDao.getName());
            // Builds text such as "(12 " + review_text + ")" from the first rate entry's total
            // review count.
            reviewTextView.setText("(" + viewProfileItemDao.getRate().get(0).getTotalReview().toString() + " " + getResources().getString(R.string.review_text) + ")");
            // A fixed placeholder value for the university gets its own fixed label instead of the
            // university_topic_text prefix.
            if(viewProfileItemDao.getUniversity().equals("ไม่ระบุ")) {
                university_detail.setText("ไม่ระบุมหาวิทยาลัย");
            }else {
                university_detail.setText(getResources().getString(R.string.university_topic_text) + viewProfileItemDao.getUniversity());
            }
            // Example: with offer_seat_count_text, 7 offers and view_profile_count_time_text, this
            // reads "<label> 7 <unit>"; the request line below is built the same way.
            offer_seat_count_tv.setText(getResources().getString(R.string.offer_seat_count_text)+ " " + viewProfileItemDao.getTotalOffer()+ " "+getResources().getString(R.string.view_profile_count_time_text));
            offer_request_count_tv.setText(getResources().getString(R.string.offer_request_count_text)+ " " + viewProfileItemDao.getTotalRequest()+ " "+getResources().getString(R.string.view_profile_count_time_text));

            // Each car field falls back to "-" when chkNotNullObject rejects it, so the labels
            // never show an empty slot.
            String car_brand="-";
            String car_model = "-";
            String car_license = "-";
            if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getBrand())) {
                car_brand = viewProfileItemDao.getCarDetail().get(0).getBrand();
            }
            if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getModel())) {
                car_model = viewProfileItemDao.getCarDetail().get(0).getModel();
            }
            if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPlateNo())) {
                car_license = viewProfileItemDao.getCarDetail().get(0).getPlateNo();
            }
            car_detail_brand_tv.setText(getResources().getString(R.string.view_profile_car_brand_text)+" "+car_brand+" "+getResources().getString(R.string.view_profile_car_model_text)+" "+car_model);
            car_detail_license_tv.setText(getResources().getString(R.string.view_profile_car_plate_text)+ " " +car_license);

            // The slider is only populated when the first picture exists. Pictures 2 to 4 are each
            // added only if present, so gaps are skipped: pic1 and pic3 give two banners.
            if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPic1())) {
                List<Banner> remoteBanners = new ArrayList<>();
                remoteBanners.add(new RemoteBanner(viewProfileItemDao.getCarDetail().get(0).getPic1()));
                if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPic2())) {
                    remoteBanners.add(new RemoteBanner(viewProfileItemDao.getCarDetail().get(0).getPic2()));
                }
                if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPic3())) {
                    remoteBanners.add(new RemoteBanner(viewProfileItemDao.getCarDetail().get(0).getPic3()));
                }
                if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPic4())) {
                    remoteBanners.add(new RemoteBanner(viewProfileItemDao.getCarDetail().get(0).getPic4()));
                }
                picture_car_imageview.setBanners(remoteBanners);
            }
        }
    }

    /**
     * Arguments are an empty bundle; the profile email is read from the activity intent in
     * initInstances instead.
     */
    public static DriverDetailSCBFragment newInstance() {
        DriverDetailSCBFragment fragment = new DriverDetailSCBFragment();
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
        // initInstances runs before the view is returned, so listeners and the profile request are
        // set up as the view is created.
        View view = inflater.inflate(R.layout.fragment_driver_detail_scb, container, false);
        initInstances(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only this fragment's call request code is handled. A grant re-enables the call button; a
        // denial leaves it disabled without a message.
        switch (requestCode) {
            case MAKE_CALL_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callDriverBtn.setEnabled(true);
                    pambaMethod.showToast("You can call the number by clicking on the button");
                }
                break;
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
     * Maps a rating to whole filled stars by dropping the fraction: 3.7 lights stars 1 to 3.
     * Values below 1, including 0 and negatives, turn every star off.
     */
    public void setRateStar(Double rateNumber) {

        if (rateNumber >= 1 && rateNumber < 2) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (rateNumber >= 2 && rateNumber < 3) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (rateNumber >= 3 && rateNumber < 4) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if (rateNumber >= 4 && rateNumber < 5) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
        } else if (rateNumber >= 5) {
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
        // Every branch for ratings below 5 falls through to here, so the fifth star is always off
        // for them.
        starImageView_5.setImageResource(R.drawable.cell_star_off);

    }

}
