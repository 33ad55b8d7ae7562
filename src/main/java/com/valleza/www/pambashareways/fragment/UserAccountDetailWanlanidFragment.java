/*
 * Shows one member's profile and first car in this screen, loading it from the view-profile API
 * each time the fragment starts. onCreateView inflates the layout, and initInstances binds the
 * views and buttons, reads the logged-in id from the "Login" preferences and the target id from
 * the host activity's intent, then calls reloadData. reloadData enqueues a Retrofit call behind a
 * loading dialog, and its callback hands the body to insertDataToForm. insertDataToForm fills the
 * views and picks the button set: the edit buttons on the member's own profile, the message button
 * on anyone else's. contactUserID is shared state: set from the intent, replaced by the loaded
 * profile's user, and read by the chat button.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.omega_r.libs.OmegaCenterIconButton;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.activity.EditUserCarDetailWanlanidActivity;
import com.valleza.www.pambashareways.activity.EditUserDetailActivity;
import com.valleza.www.pambashareways.dao.ViewProfileCarDetailItemDao;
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

public class UserAccountDetailWanlanidFragment extends Fragment {

    private Intent intent;
    private PambaMethod pambaMethod;

    /**
     * Starts empty, not null, so reloadData's equals("") test is safe; empty means show the
     * logged-in member's own profile.
     */
    private String contactUserID = "";
    /**
     * Id of the logged-in member from the "Login" preferences, "" when none is stored; compared
     * with contactUserID to tell own profile from another's.
     */
    private String memberUserID;

    private CircleImageView userImage;
    private TextView user_name_tv;
    private TextView sharing_point_detail_tv;
    private TextView offer_seat_detail_tv;
    private TextView request_seat_detail_tv;
    private TextView user_personnal_detail_tv;
    private TextView car_brand_detail_tv;
    private TextView car_type_detail_tv;
    private TextView car_color_detail_tv;
    private TextView car_license_detail_tv;
    private OmegaCenterIconButton message_to_user_btn, edit_user_detail_btn, edit_car_detail_btn;
    private BannerSlider picture_car_imageview;

    /**
     * Opens the chat with the loaded contact; the name sent is whatever user_name_tv shows, so a
     * tap before the profile arrives sends the layout's placeholder text.
     */
    final View.OnClickListener chatButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ChatBoxActivity.class);
            intent.putExtra("contactEmail", contactUserID);
            intent.putExtra("contactName", user_name_tv.getText().toString());
            startActivity(intent);
        }
    };

    /**
     * "firsttime_visit" is sent as the string "0", not a boolean, so the edit screen must read it
     * as a string.
     */
    final View.OnClickListener editUserButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EditUserDetailActivity.class);
            intent.putExtra("firsttime_visit", "0");
            startActivity(intent);
        }
    };

    /**
     * Same "firsttime_visit" = "0" extra as the user-edit button, here opening the car edit
     * screen.
     */
    final View.OnClickListener editCarButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EditUserCarDetailWanlanidActivity.class);
            intent.putExtra("firsttime_visit", "0");
            startActivity(intent);
        }
    };

    /**
     * The arguments bundle stays empty; the target account id comes from the host activity's
     * intent, not from these arguments.
     */
    public static UserAccountDetailWanlanidFragment newInstance() {
        UserAccountDetailWanlanidFragment fragment = new UserAccountDetailWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_user_account_detail_wanlanid, container, false);

        //init field
        initInstances(view);

        return view;
    }

    /**
     * Must run before any reloadData call, since reloadData and its callback use pambaMethod and
     * the bound views set here.
     */
    private void initInstances(View rootView) {
        // Init 'Utility' Object
        pambaMethod = new PambaMethod();

        // Init 'View' instance(s)
        userImage = (CircleImageView) rootView.findViewById(R.id.user_image);
        user_name_tv = (TextView) rootView.findViewById(R.id.user_name_tv);
        sharing_point_detail_tv = (TextView) rootView.findViewById(R.id.sharing_point_detail_tv);
        offer_seat_detail_tv = (TextView) rootView.findViewById(R.id.offer_seat_detail_tv);
        request_seat_detail_tv = (TextView) rootView.findViewById(R.id.request_seat_detail_tv);
        user_personnal_detail_tv = (TextView) rootView.findViewById(R.id.user_personnal_detail_tv);
        car_brand_detail_tv = (TextView) rootView.findViewById(R.id.car_brand_detail_tv);
        car_type_detail_tv = (TextView) rootView.findViewById(R.id.car_type_detail_tv);
        car_color_detail_tv = (TextView) rootView.findViewById(R.id.car_color_detail_tv);
        car_license_detail_tv = (TextView) rootView.findViewById(R.id.car_license_detail_tv);
        picture_car_imageview = (BannerSlider) rootView.findViewById(R.id.picture_car_imageview);
        message_to_user_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.message_to_user_btn);
        edit_user_detail_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.edit_user_detail_btn);
        edit_car_detail_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.edit_car_detail_btn);

        // Init 'Button' instance(s)
        message_to_user_btn.setOnClickListener(chatButtonListener);
        edit_user_detail_btn.setOnClickListener(editUserButtonListener);
        edit_car_detail_btn.setOnClickListener(editCarButtonListener);

        // The two ids read here decide whose profile is requested and which buttons
        // insertDataToForm shows.
        final SharedPreferences loginSharedPref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = loginSharedPref.getString("user_id", "");
        // Read from the host activity's intent, so every activity hosting this fragment must
        // supply extras; a missing "userAccountId" key gives "" and so the own profile.
        contactUserID = getActivity().getIntent().getExtras().getString("userAccountId", "");

        // Only the name uses the h1 size; every other text view below gets h2, all in the same
        // bold font.
        pambaMethod.setFontSCB(user_name_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
        pambaMethod.setFontSCB(sharing_point_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(offer_seat_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(request_seat_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(user_personnal_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(car_brand_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(car_type_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(car_color_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(car_license_detail_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));

        // First load, run while the view is being created.
        reloadData();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onStart() {
        super.onStart();

        // Also runs on each return to the fragment, so changes saved in the edit screens appear
        // when the user comes back.
        reloadData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private void reloadData(){
        // The dialog cannot be dismissed by the user; both callbacks below dismiss it, so a path
        // that skipped dismiss would leave the screen blocked.
        final SweetAlertDialog loadingDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Wait For Loading...");
        // Example: contactUserID "" and memberUserID "42" requests user "42"; once
        // insertDataToForm has stored the profile's user id, later reloads request that id
        // instead.
        String connectUserID = contactUserID.equals("") ? memberUserID : contactUserID;
        Call<ViewProfileCollectionItemDao> call = HttpManager.getInstance().getViewProfileApiService().viewProfile(connectUserID);
        call.enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                // A non-2xx response goes to the else branch; its error body text is shown as a
                // toast, and reading it can throw IOException.
                if (response.isSuccessful()) {
                    ViewProfileCollectionItemDao dao = response.body();
                    insertDataToForm(dao);
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Dismissed on both the success and error paths, after the form has been filled.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                // Network or conversion failures are shown as the throwable's text.
                pambaMethod.showToast(t.toString());
                loadingDialog.dismiss();
            }
        });
    }

    private void insertDataToForm(ViewProfileCollectionItemDao dao){
        // The response can arrive after the fragment has left its context; returning here keeps
        // Glide and the views from being used then.
        if (getContext() == null) {
            return;
        }
        List<ViewProfileItemDao> itemList = dao.getData();

        // Only status "success" fills the form, and only the first item in the data list is used.
        if (dao.getStatus().equals("success")) {
            ViewProfileItemDao profileItem = itemList.get(0);
            Glide.with(getContext())
                    .load(profileItem.getUserPic())
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImage);
            user_name_tv.setText(profileItem.getForename() + " " + profileItem.getSurname());
            // Replaces the intent value with the id from the response, so the chat button and the
            // own-profile check below use the server's id.
            contactUserID = profileItem.getUser();
            sharing_point_detail_tv.setText(String.valueOf(profileItem.getSharepoint()));
            offer_seat_detail_tv.setText(profileItem.getOffer_seat_count());
            request_seat_detail_tv.setText(profileItem.getRequest_seat_count());

            // Any gender other than exactly "male" or "female" gets the third label.
            if (profileItem.getGender().equals("male"))
                user_personnal_detail_tv.setText("ชาย");
            else if (profileItem.getGender().equals("female"))
                user_personnal_detail_tv.setText("หญิง");
            else
                user_personnal_detail_tv.setText("ไม่ระบุ");

            // Only the first car entry is shown.
            car_brand_detail_tv.setText(profileItem.getCarDetail().get(0).getBrand());
            car_type_detail_tv.setText(profileItem.getCarDetail().get(0).getModel());
            car_color_detail_tv.setText(profileItem.getCarDetail().get(0).getColor());
            car_license_detail_tv.setText(profileItem.getCarDetail().get(0).getPlateNo());

            // Own profile: hides messaging and shows both edit buttons; otherwise the reverse.
            if (memberUserID.equals(contactUserID)) {
                message_to_user_btn.setVisibility(View.GONE);
                edit_car_detail_btn.setVisibility(View.VISIBLE);
                edit_user_detail_btn.setVisibility(View.VISIBLE);
            } else {
                message_to_user_btn.setVisibility(View.VISIBLE);
                edit_car_detail_btn.setVisibility(View.GONE);
                edit_user_detail_btn.setVisibility(View.GONE);
            }

            // A picture counts only when it is non-null and its text contains "jpg" or "png".
            // Pictures 2 to 4 are checked only when picture 1 counts: for pic1 "a.png", pic2 null,
            // pic3 "b.jpg", pic4 "c.gif", two banners are made. When picture 1 fails, setBanners
            // is not called at all.
            if (pambaMethod.chkNotNullObject(profileItem.getCarDetail().get(0).getPic1()) &&
                    (profileItem.getCarDetail().get(0).getPic1().contains("jpg") || profileItem.getCarDetail().get(0).getPic1().contains("png"))){

                List<Banner> banners=new ArrayList<>();
                banners.add(new RemoteBanner(profileItem.getCarDetail().get(0).getPic1()));

                if (pambaMethod.chkNotNullObject(profileItem.getCarDetail().get(0).getPic2()) &&
                        (profileItem.getCarDetail().get(0).getPic2().contains("jpg") || profileItem.getCarDetail().get(0).getPic2().contains("png"))){
                    banners.add(new RemoteBanner(profileItem.getCarDetail().get(0).getPic2()));
                }

                if (pambaMethod.chkNotNullObject(profileItem.getCarDetail().get(0).getPic3()) &&
                        (profileItem.getCarDetail().get(0).getPic3().contains("jpg") || profileItem.getCarDetail().get(0).getPic3().contains("png"))){
                    banners.add(new RemoteBanner(profileItem.getCarDetail().get(0).getPic3()));
                }

                if (pambaMethod.chkNotNullObject(profileItem.getCarDetail().get(0).getPic4()) &&
                        (profileItem.getCarDetail().get(0).getPic4().contains("jpg") || profileItem.getCarDetail().get(0).getPic4().contains("png"))){
                    banners.add(new RemoteBanner(profileItem.getCarDetail().get(0).getPic4()));
                }

                // Called once with the full list, in picture order 1 to 4.
                picture_car_imageview.setBanners(banners);
            }
        }
    }
}
