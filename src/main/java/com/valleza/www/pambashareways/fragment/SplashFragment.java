/*
 * Splash screen that waits three seconds on a background thread once its view is built, then opens
 * LoginActivity from whichever activity hosts it at that moment. It also offers
 * createPostParcelable, which builds a SharewayRequestItem filled with fixed literal values;
 * nothing in this class calls it.
 */
package com.valleza.www.pambashareways.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.dao.SharewayRequestItem;

import java.util.Map;

public class SplashFragment extends Fragment {
    private Map<String, String> data;

    private void initInstances(View rootview) {
        // A new thread is started each time the view is created, so a recreated view starts
        // another timer, and each timer that still finds an attached activity launches
        // LoginActivity.
        new Thread(){
            public void run(){
                try {
                    // The delay is a plain sleep; InterruptedException arises only if other code
                    // interrupts this thread, and then nothing is launched.
                    Thread.sleep(3000);
                    // The activity is read only after the sleep, when the fragment may no longer
                    // be attached; nothing is started then.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // The splash's activity is not finished, so it remains on the back stack
                    // beneath LoginActivity.
                    activity.startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public SplashFragment() {

    }

    public static SplashFragment newInstance() {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reads no input and returns a fresh item on each call, so every result carries the same
     * literal values. These include gender "M", appLanguage "TH" and the placeholder value "1" for
     * the device, function code, token, authorization and request-time fields.
     */
    public SharewayRequestItem createPostParcelable(){
        SharewayRequestItem result = new SharewayRequestItem();

        result.setStudentCode("123456789");
        result.setFirstNameTh("สมชาย");
        result.setLastNameTh("ใจดี");
        result.setFirstNameEn("Test");
        result.setLastNameEn("Data");
        result.setFacultyNameTh("คอมพิวเตอร์ธุระกิจ");
        result.setFacultyNameEn("Bissness infomation Thecnology");
        result.setProfileImageUrl("https://rides.example/images/userPic/female_logo.png?134916");
        result.setGender("M");

        result.setIsSharewayAccepted("Y");
        result.setDeviceID("1");
        result.setAppID("YOUR_APP_ID");
        result.setFuncCode("1");
        result.setUserToken("1");
        result.setxAuthorization("1");
        result.setAppLanguage("TH");
        result.setRqDTTM("1");
        result.setPushAndroid("hcjanklghfbmkjvmad;lgkls;GMJJKDL;FEWf");

        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
