/*
 * Shows the signed-in member's profile and car details, loaded from the server and drawn into a
 * fixed layout. onCreateView inflates the layout and calls initInstances, which binds every view,
 * shows a loading indicator, reads the member id from the "Login" preferences and decides whether
 * the fifth detail row is visible. reloadData sends the profile request with that id, and its
 * callback passes a successful body to insertDataToForm, which fills the text views, the banner
 * slider and, through setRateStar, the star row. onStart also calls reloadData, so the profile is
 * fetched again on every start, and on first display both calls send a request.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileItemDao;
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

public class UserAccountDetailSCBFragment extends Fragment {

    /**
     * Only declared here; nothing in this class assigns or reads it.
     */
    private Intent intent;

    private PambaMethod pambaMethod;
    /**
     * Set from the "Login" preferences in initInstances, and sent as the only argument of every
     * profile request.
     */
    private String memberUserID;

    private CircleImageView userImage;
    /**
     * Rows one to five get name, email, phone, PromptPay mobile number and university, in that
     * order.
     */
    private TextView user_account_detail_1,user_account_detail_2,user_account_detail_3,user_account_detail_4,user_account_detail_5;

    /**
     * Star views one to five from left to right; setRateStar sets every one of them on each call.
     */
    private ImageView starImageView_1,starImageView_2,starImageView_3,starImageView_4,starImageView_5;
    private TextView reviewTextView;

    /**
     * Rows one to four get car type, brand, model and plate number, in that order.
     */
    private TextView car_detail_data_1,car_detail_data_2,car_detail_data_3,car_detail_data_4;

    private BannerSlider picture_car_imageview;

    public UserAccountDetailSCBFragment() {
        // Required empty public constructor
    }
    /**
     * Arguments are attached as an empty bundle, so the fragment reads no values from them.
     */
    public static UserAccountDetailSCBFragment newInstance() {
        UserAccountDetailSCBFragment fragment = new UserAccountDetailSCBFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after inflation, because every lookup here searches the given root view, and it
     * must set memberUserID before the reloadData call at its end.
     */
    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();
        // This class never dismisses the loading indicator.
        pambaMethod.showLoading(getActivity(),"Loading","Wait For Loading...");


        userImage = (CircleImageView) rootView.findViewById(R.id.user_image);

        user_account_detail_1 = (TextView)rootView.findViewById(R.id.user_account_detail_1);
        user_account_detail_2 = (TextView)rootView.findViewById(R.id.user_account_detail_2);
        user_account_detail_3 = (TextView)rootView.findViewById(R.id.user_account_detail_3);
        user_account_detail_4 = (TextView)rootView.findViewById(R.id.user_account_detail_4);
        user_account_detail_5 = (TextView)rootView.findViewById(R.id.user_account_detail_5);

        reviewTextView = (TextView)rootView.findViewById(R.id.review_textview);
        starImageView_1 = (ImageView) rootView.findViewById(R.id.starIV_1);
        starImageView_2 = (ImageView) rootView.findViewById(R.id.starIV_2);
        starImageView_3 = (ImageView) rootView.findViewById(R.id.starIV_3);
        starImageView_4 = (ImageView) rootView.findViewById(R.id.starIV_4);
        starImageView_5 = (ImageView) rootView.findViewById(R.id.starIV_5);

        car_detail_data_1 = (TextView)rootView.findViewById(R.id.car_detail_data_1);
        car_detail_data_2 = (TextView)rootView.findViewById(R.id.car_detail_data_2);
        car_detail_data_3 = (TextView)rootView.findViewById(R.id.car_detail_data_3);
        car_detail_data_4 = (TextView)rootView.findViewById(R.id.car_detail_data_4);

        picture_car_imageview = (BannerSlider) rootView.findViewById(R.id.picture_car_imageview);


        //Get Value
        SharedPreferences pref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Read before any request is built, because reloadData reads this field when it creates
        // the call.
        memberUserID = pref.getString("user_id", "");
        String email = pref.getString("email", "");

        // Only the first row of each section gets the bold font; the other rows keep their layout
        // styling.
        pambaMethod.setFontSCB(user_account_detail_1,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(car_detail_data_1,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));

        // The university field is hidden only in the KU app build
        if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public)) || !getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))){
            // The row stays visible unless the version value equals version_kuapp and differs from
            // version_public. For example, if the value equals version_public the first test
            // passes and the row shows, even if it also equals version_kuapp.
            user_account_detail_5.setVisibility(View.VISIBLE);
        }else{
            // The topic label is found here rather than kept in a field, because only this branch
            // needs it.
            TextView user_account_topic_5 = (TextView)rootView.findViewById(R.id.user_account_topic_5);
            user_account_topic_5.setVisibility(View.GONE);
            user_account_detail_5.setVisibility(View.GONE);
        }
        reloadData();

    }
    /**
     * Builds a new call on each use, because a Retrofit Call can be enqueued only once. The
     * callback runs after the request ends, which may be after the fragment has left its activity.
     */
    private void reloadData() {
        Call<ViewProfileCollectionItemDao> viewProfileCollectionItemDaoCall = HttpManager.getInstance().getViewProfileApiService().viewProfile(memberUserID);
        viewProfileCollectionItemDaoCall.enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                // A null context means the fragment is no longer attached, so the views and
                // resources are not touched.
                if (getContext() == null) {
                    return;
                }
                if(response.isSuccessful()){
                    insertDataToForm(response.body());
                }else{
                    try {
                        // The server's error body is shown as raw text; if reading it throws, only
                        // the stack trace is printed and nothing is shown.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                // Unlike onResponse, this path does not check getContext before showing the
                // message.
                pambaMethod.showToast(t.toString());
            }
        });
    }
    /**
     * Expects the data, rate and car detail lists each to hold at least one element, because only
     * index 0 of each is read. The data element is read before the status check, and nothing is
     * filled in unless the status is exactly "success".
     */
    private void insertDataToForm(ViewProfileCollectionItemDao viewProfileCollectionItemDao) {
        ViewProfileItemDao item = viewProfileCollectionItemDao.getData().get(0);
        if(viewProfileCollectionItemDao.getStatus().equals("success")){

            Glide.with(getContext())
                    .load(item.getUserPic())
                    .apply(RequestOptions.circleCropTransform()).into(userImage);

            // Takes the rate of the first rate entry only; its total review count goes into the
            // label, for example "(12 " plus the review string plus ")".
            setRateStar(item.getRate().get(0).getRate());
            reviewTextView.setText("("+item.getRate().get(0).getTotalReview().toString()+" "+getResources().getString(R.string.review_text)+")");

            user_account_detail_1.setText(item.getForename()+" "+item.getSurname());
            user_account_detail_2.setText(item.getEmail());
            user_account_detail_3.setText(item.getTel());
            user_account_detail_4.setText(item.getPromtpayMobileNumber());
            user_account_detail_5.setText(item.getUniversity());



            // Car pictures are shown only when the first one is a jpg or png
            if(pambaMethod.chkNotNullObject(item.getCarDetail().get(0).getPic1()) && (item.getCarDetail().get(0).getPic1().contains("jpg") || item.getCarDetail().get(0).getPic1().contains("png"))){

                List<Banner> banners = new ArrayList<>();
                banners.add(new RemoteBanner(item.getCarDetail().get(0).getPic1()));
                if(pambaMethod.chkNotNullObject(item.getCarDetail().get(0).getPic2()) && (item.getCarDetail().get(0).getPic2().contains("jpg") || item.getCarDetail().get(0).getPic2().contains("png"))){
                    banners.add(new RemoteBanner(item.getCarDetail().get(0).getPic2()));
                }
                if(pambaMethod.chkNotNullObject(item.getCarDetail().get(0).getPic3()) && (item.getCarDetail().get(0).getPic3().contains("jpg") || item.getCarDetail().get(0).getPic3().contains("png"))){
                    banners.add(new RemoteBanner(item.getCarDetail().get(0).getPic3()));
                }
                if(pambaMethod.chkNotNullObject(item.getCarDetail().get(0).getPic4()) && (item.getCarDetail().get(0).getPic4().contains("jpg") || item.getCarDetail().get(0).getPic4().contains("png"))){
                    banners.add(new RemoteBanner(item.getCarDetail().get(0).getPic4()));
                }
                // The slider is updated only when the first picture passes, so after a reload
                // without one it keeps any banners it already had.
                picture_car_imageview.setBanners(banners);

            }

            // A type that fails the helper check shows car_type_0, and the codes "1" to "4" map to
            // car_type_1 to car_type_4. Any other code matches no branch and leaves the row's text
            // as it was.
            if(!pambaMethod.chkNotNullObject(item.getCarDetail().get(0).getType())){
                car_detail_data_1.setText(getResources().getString(R.string.car_type_0));
            }else{
                if(item.getCarDetail().get(0).getType().equals("1")){
                    car_detail_data_1.setText(getResources().getString(R.string.car_type_1));
                }else if(item.getCarDetail().get(0).getType().equals("2")){
                    car_detail_data_1.setText(getResources().getString(R.string.car_type_2));
                }else if(item.getCarDetail().get(0).getType().equals("3")){
                    car_detail_data_1.setText(getResources().getString(R.string.car_type_3));
                }else if(item.getCarDetail().get(0).getType().equals("4")){
                    car_detail_data_1.setText(getResources().getString(R.string.car_type_4));
                }
            }
            // Brand, model and plate each show "-" when the helper check fails, and the raw value
            // otherwise.
            if(!pambaMethod.chkNotNullObject(item.getCarDetail().get(0).getBrand())){
                car_detail_data_2.setText("-");
            }else{
                car_detail_data_2.setText(item.getCarDetail().get(0).getBrand());
            }
            if(!pambaMethod.chkNotNullObject(item.getCarDetail().get(0).getModel())){
                car_detail_data_3.setText("-");
            }else{
                car_detail_data_3.setText(item.getCarDetail().get(0).getModel());
            }
            if(!pambaMethod.chkNotNullObject(item.getCarDetail().get(0).getPlateNo())){
                car_detail_data_4.setText("-");
            }else{
                car_detail_data_4.setText(item.getCarDetail().get(0).getPlateNo());
            }
        }

    }

    /**
     * Adds nothing to the base behaviour; all setup is done in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_user_account_detail_scb, container, false);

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
        // Refetches so the profile is current each time the fragment becomes visible again.
        reloadData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The rate must not be null, since it is unboxed for each comparison. The number of lit stars
     * is the whole part of the rate, capped at five. For example, 3.7 fails the first two ranges,
     * falls in [3,4) and lights stars one to three. Any rate below 1, and NaN, which fails every
     * comparison, turns all five stars off.
     */
    public void setRateStar(Double rate) {
        if(rate >= 1 && rate < 2){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }else if(rate >= 2 && rate < 3){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }else if(rate >= 3 && rate < 4){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }else if(rate >= 4 && rate < 5){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
        }else if(rate >= 5 ){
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
        // Reached by every branch except the five-star one, so the fifth star is turned off for
        // any rate below 5.
        starImageView_5.setImageResource(R.drawable.cell_star_off);
    }
}
