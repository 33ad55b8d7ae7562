/*
 * Shows the signed-in member's profile: photo, name fields, star rating with review count, car
 * pictures and details, and identity-verification badges. onCreateView inflates the layout, and
 * initInstances binds every widget, reads the member id from the "Login" shared preferences and
 * wires three edit buttons that open a web-view activity with a profile URL. reloadData requests
 * the profile through HttpManager with that id, and its asynchronous callback passes a successful
 * body to insertDataToForm, which fills the widgets and calls setRateStar. The request runs once
 * while the view is created and again in every onStart, so coming back from an edit screen
 * refetches the profile.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.EditUserAccountProfileAllActivity;
import com.valleza.www.pambashareways.dao.ViewProfileCarDetailItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileRateItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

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

/**
 * Fragment for the member's own account page; all widget fields are bound in initInstances and are
 * only safe to touch after onCreateView has run.
 */
public class UserAccountDetailFragment extends Fragment {

    /**
     * Shared by the three edit-button listeners; each click replaces it with a fresh Intent before
     * starting the activity.
     */
    private Intent intent;
    private PambaMethod pambaMethod;
    private ImageButton editUserAccountBtn, editUserCarBtn, editUserImageBtn;
    private CircleImageView userImage;
    private TextView userNameTextView, userLastNameTextView, userTelTextView, userEmailTextView, userUniversityTextView,userSexTextView, reviewTextView;
    private BannerSlider picture_car_imageview;
    private TextView car_detail_brand_tv, car_detail_license_tv, profile_text_tv_1, profile_text_tv_2, profile_text_tv_3, profile_text_tv_4;
    private ImageView starImageView_1, starImageView_2, starImageView_3, starImageView_4, starImageView_5, profile_verify_symbol_1, profile_verify_symbol_2, profile_verify_symbol_3, profile_verify_symbol_4;

    /**
     * Read from the "Login" preferences under "user_id", falling back to an empty string, and used
     * both as the API argument and as the edit-URL query value.
     */
    private String memberUserID;

    public UserAccountDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_account_detail, container, false);
        // Binding happens before the view is returned, so every field is set by the time onStart
        // calls reloadData.
        initInstances(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initInstances(View view) {
        // Init 'View' instance(s) with view.findViewById here
        pambaMethod = new PambaMethod();
        // Shows a loading indicator through PambaMethod before any data is requested.
        pambaMethod.showLoading(getActivity(),"Loading", "Wait For Loading...");

        editUserAccountBtn = view.findViewById(R.id.edit_user_account_btn);
        editUserCarBtn = view.findViewById(R.id.edit_user_car_detail_btn);
        editUserImageBtn = view.findViewById(R.id.edit_user_image_btn);

        userImage = view.findViewById(R.id.user_image);
        userNameTextView = view.findViewById(R.id.user_account_detail_1);
        userLastNameTextView = view.findViewById(R.id.user_account_detail_2);
        userSexTextView = view.findViewById(R.id.user_account_detail_3);
        userEmailTextView = view.findViewById(R.id.user_account_detail_4);
        userTelTextView = view.findViewById(R.id.user_account_detail_5);
        userUniversityTextView = view.findViewById(R.id.user_account_detail_6);

        reviewTextView = view.findViewById(R.id.review_textview);
        starImageView_1 = view.findViewById(R.id.starIV_1);
        starImageView_2 = view.findViewById(R.id.starIV_2);
        starImageView_3 = view.findViewById(R.id.starIV_3);
        starImageView_4 = view.findViewById(R.id.starIV_4);
        starImageView_5 = view.findViewById(R.id.starIV_5);

        car_detail_brand_tv = view.findViewById(R.id.car_detail_brand_tv);
        car_detail_license_tv = view.findViewById(R.id.car_detail_license_tv);
        picture_car_imageview = view.findViewById(R.id.picture_car_imageview);

        profile_verify_symbol_1 = view.findViewById(R.id.profile_verify_symbol_1);
        profile_verify_symbol_2 = view.findViewById(R.id.profile_verify_symbol_2);
        profile_verify_symbol_3 = view.findViewById(R.id.profile_verify_symbol_3);
        profile_verify_symbol_4 = view.findViewById(R.id.profile_verify_symbol_4);
        profile_text_tv_1 = view.findViewById(R.id.profile_text_tv_1);
        profile_text_tv_2 = view.findViewById(R.id.profile_text_tv_2);
        profile_text_tv_3 = view.findViewById(R.id.profile_text_tv_3);
        profile_text_tv_4 = view.findViewById(R.id.profile_text_tv_4);

        // getContext() is non-null here because onCreateView runs while the fragment is attached.
        final SharedPreferences pref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Must be read before reloadData at the end of this method, which sends this id to the
        // server.
        memberUserID = pref.getString("user_id", "");
        pref.getString("email", "");

        // Each edit button opens EditUserAccountProfileAllActivity with a "url" extra built from
        // the main_url_api string resource, a path for the section to edit, and memberUserID as
        // the userEmail query value.
        editUserAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), EditUserAccountProfileAllActivity.class);
                // For example, with memberUserID "42" the extra ends in
                // "/profileWebview/viewProfile?userEmail=42".
                intent.putExtra("url",
                        getResources().getString(R.string.main_url_api) + "/profileWebview/viewProfile?userEmail=" + memberUserID);
                startActivity(intent);
            }
        });

        editUserCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), EditUserAccountProfileAllActivity.class);
                intent.putExtra("url",
                        getResources().getString(R.string.main_url_api) + "/profileWebview/carEdit?userEmail=" + memberUserID);
                startActivity(intent);
            }
        });

        editUserImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), EditUserAccountProfileAllActivity.class);
                intent.putExtra("url",
                        getResources().getString(R.string.main_url_api) + "/profileWebview/edit?userEmail=" + memberUserID);
                startActivity(intent);
            }
        });
        // First fetch; onStart issues a second one right after the view is created.
        reloadData();
    }

    /**
     * Copies one profile response into the widgets; it reads the first element of the data list
     * and the first element of its rate and car-detail lists, so those lists are expected to be
     * non-empty.
     */
    private void insertDataToForm(ViewProfileCollectionItemDao dao){
        // Only a status of exactly "success" fills the form; any other status leaves every widget
        // as it was.
        if(dao.getStatus().equals("success")){
            ViewProfileItemDao viewProfileItemDao = dao.getData().get(0);
            // Glide loads the photo URL asynchronously and crops it to a circle before it goes
            // into userImage.
            Glide.with(this.getContext())
                    .load(viewProfileItemDao.getUserPic())
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImage);
            // Only the first rate entry drives both the stars and the review count.
            setRateStar(viewProfileItemDao.getRate().get(0).getRate());
            // The count is shown in parentheses followed by the literal word; for example, a total
            // of 12 gives "(12 รีวิว)".
            reviewTextView.setText("(" + viewProfileItemDao.getRate().get(0).getTotalReview().toString() + " รีวิว" + ")");
            userNameTextView.setText(viewProfileItemDao.getForename());
            userLastNameTextView.setText(viewProfileItemDao.getSurname());
            userSexTextView.setText(viewProfileItemDao.getGender());
            userEmailTextView.setText(viewProfileItemDao.getEmail());
            userTelTextView.setText(viewProfileItemDao.getTel());
            userUniversityTextView.setText(viewProfileItemDao.getUniversity());

            // The first car picture decides whether the slider is filled at all: if pic1 fails
            // chkNotNullObject, no banners are set even when pic2 to pic4 exist. Otherwise pic1
            // comes first and each of pic2 to pic4 that passes the check is appended in order, so
            // the slider holds one to four banners.
            if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPic1())){
                List<Banner> remoteBanners = new ArrayList<>();
                remoteBanners.add(new RemoteBanner(viewProfileItemDao.getCarDetail().get(0).getPic1()));
                if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPic2())){
                    remoteBanners.add(new RemoteBanner(viewProfileItemDao.getCarDetail().get(0).getPic2()));
                }
                if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPic3())){
                    remoteBanners.add(new RemoteBanner(viewProfileItemDao.getCarDetail().get(0).getPic3()));
                }
                if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPic4())){
                    remoteBanners.add(new RemoteBanner(viewProfileItemDao.getCarDetail().get(0).getPic4()));
                }
                picture_car_imageview.setBanners(remoteBanners);
            }

            // Each car field that fails chkNotNullObject is shown as "-", so the labels always
            // have a value beside them.
            String brand, model, plateNo;
            if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getBrand())){
                brand = viewProfileItemDao.getCarDetail().get(0).getBrand();
            }else
                brand = "-";


            if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getModel())){
                model = viewProfileItemDao.getCarDetail().get(0).getModel();
            }else
                model = "-";


            if(pambaMethod.chkNotNullObject(viewProfileItemDao.getCarDetail().get(0).getPlateNo())){
                plateNo = viewProfileItemDao.getCarDetail().get(0).getPlateNo();
            }else
                plateNo = "-";

            // For example, brand "Toyota" with a missing model gives the brand label, " Toyota ",
            // the model label, then " -".
            car_detail_brand_tv.setText(getResources().getString(R.string.view_profile_car_brand_text) + " " + brand + " " + getResources().getString(R.string.view_profile_car_model_text) + " " + model);
            car_detail_license_tv.setText(getResources().getString(R.string.view_profile_car_plate_text) + " " + plateNo);


            /**
             *             ยืนยันตัวตน
             */
            int nextBadgeSlot = 1;
            // The four verification badges are packed into slots 1 to 4 in the fixed order tel,
            // email, Facebook, ID card, and nextBadgeSlot always names the next free slot, so shown badges
            // leave no gaps. For example, if only email and ID card are verified, email goes to
            // slot 1 and ID card to slot 2, while slots 3 and 4 keep their layout visibility.
            if(viewProfileItemDao.getCheckTelActive().equals(1)){
                profile_verify_symbol_1.setVisibility(View.VISIBLE);
                profile_text_tv_1.setVisibility(View.VISIBLE);
                profile_text_tv_1.setText(getResources().getString(R.string.view_profile_tel_text));
                nextBadgeSlot++;
            }

            if(viewProfileItemDao.getCheckEmailActive().equals(1)){
                if(nextBadgeSlot == 1){
                    profile_verify_symbol_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setText(getResources().getString(R.string.view_profile_email_text));
                    nextBadgeSlot++;
                } else{
                    profile_verify_symbol_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setText(getResources().getString(R.string.view_profile_email_text));
                    nextBadgeSlot++;
                }
            }

            // Facebook goes into the first free slot of 1 to 3, as tel and email can take at most
            // two slots ahead of it.
            if(viewProfileItemDao.getCheckFBconnect().equals(1)){
                if(nextBadgeSlot == 1){
                    profile_verify_symbol_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setText(getResources().getString(R.string.view_profile_fb_text));
                    nextBadgeSlot++;
                } else if(nextBadgeSlot == 2){
                    profile_verify_symbol_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setText(getResources().getString(R.string.view_profile_fb_text));
                    nextBadgeSlot++;
                } else{
                    profile_verify_symbol_3.setVisibility(View.VISIBLE);
                    profile_text_tv_3.setVisibility(View.VISIBLE);
                    profile_text_tv_3.setText(getResources().getString(R.string.view_profile_fb_text));
                    nextBadgeSlot++;
                }
                // A Facebook-connected account also loses the button that edits the profile
                // picture.
                editUserImageBtn.setVisibility(View.GONE);
            }

            // ID card is checked last, so it can land in any of the four slots; with all four
            // verifications set it fills slot 4.
            if(viewProfileItemDao.getCheckidCard().equals(1)){
                if(nextBadgeSlot == 1){
                    profile_verify_symbol_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setVisibility(View.VISIBLE);
                    profile_text_tv_1.setText(getResources().getString(R.string.view_profile_greencard_text));
                    nextBadgeSlot++;
                } else if(nextBadgeSlot == 2){
                    profile_verify_symbol_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setVisibility(View.VISIBLE);
                    profile_text_tv_2.setText(getResources().getString(R.string.view_profile_greencard_text));
                    nextBadgeSlot++;
                } else if(nextBadgeSlot == 3){
                    profile_verify_symbol_3.setVisibility(View.VISIBLE);
                    profile_text_tv_3.setVisibility(View.VISIBLE);
                    profile_text_tv_3.setText(getResources().getString(R.string.view_profile_greencard_text));
                    nextBadgeSlot++;
                } else{
                    profile_verify_symbol_4.setVisibility(View.VISIBLE);
                    profile_text_tv_4.setVisibility(View.VISIBLE);
                    profile_text_tv_4.setText(getResources().getString(R.string.view_profile_greencard_text));
                    nextBadgeSlot++;
                }
            }
        }
    }

    /**
     * Factory for the fragment; the arguments Bundle is empty, since the member id comes from
     * shared preferences instead.
     */
    public static UserAccountDetailFragment newInstance() {
        UserAccountDetailFragment fragment = new UserAccountDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void reloadData(){
        // Retrofit enqueues the call, so the callbacks below run later on the main thread,
        // possibly after the fragment has left the screen.
        HttpManager.getInstance().getViewProfileApiService().viewProfile(memberUserID).enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                // Network or parsing failures show the throwable's text as a toast; this path has
                // no attachment check.
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                // A response that arrives after the fragment has detached is dropped, since
                // filling the form needs getContext() and getResources().
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // A 2xx response hands its parsed body straight to insertDataToForm.
                    insertDataToForm(response.body());

                } else {
                    try {
                        // A non-2xx response shows the raw error body text; if reading that body
                        // fails, the IOException is only printed.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refetches each time the fragment starts, so edits made in the web-view activity show up
        // on return.
        reloadData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Maps the rating to whole filled stars by its integer band, from left to right, with the rest
     * set to the off image.
     */
    public void setRateStar(Double rate) {
        // Bands are half-open, so 3.7 falls in [3, 4) and lights three stars; exactly 4.0 lights
        // four.
        if(rate >= 1 && rate < 2){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }else if(rate >= 2 && rate < 3){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }else if(rate >= 3 && rate < 4){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }else if(rate >= 4 && rate < 5){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }else if(rate >= 5){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star);
        } else{
            starImageView_1.setImageResource(R.drawable.cell_star_off);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }
    }
}
