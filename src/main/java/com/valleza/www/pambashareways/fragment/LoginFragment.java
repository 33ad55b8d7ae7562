/*
 * Runs a two-step phone sign-in screen: the user enters a mobile number, the server is asked to
 * send an SMS code, and that code is sent back with the number to log in. The code can be typed in
 * or read from an incoming SMS. A stored user_id in the "Login" shared preferences skips the form
 * and opens the next screen at once, and a successful login writes that entry, so later creations
 * take that path. The field mobileNoRequest links the steps: it is set when a code is requested,
 * read by both login paths, and cleared on reset or success. smsVerifyCatcher is assigned in
 * initInstances, called from onCreateView, before onStart and onStop start and stop it.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.AddNewUserStartDetailActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.dao.GetOTPCollectionItemDao;
import com.valleza.www.pambashareways.dao.LoginCollectionItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.third_party.ScbEasyUtils;
import com.stfalcon.smsverifycatcher.OnSmsCatchListener;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {

    /**
     * Request code sent with the READ_SMS permission request in checkPermission.
     */
    private static final int READ_SMS_PERMISSION = 104;
    private PambaMethod pambaMethod;

    /**
     * Number the current OTP was requested for. An empty string means no request is pending, and
     * both login paths check for that. It is set before the OTP call returns, and cleared by the
     * reset handlers and after a successful login.
     */
    private String mobileNoRequest = "";
    /**
     * Assigned on every path through initInstances, either as a no-op placeholder or as the real
     * catcher from catchSMS, so it is set before onStart and onStop use it.
     */
    private SmsVerifyCatcher smsVerifyCatcher;

    private TextView otp_detail_show_tv;
    private EditText login_mobile_et, login_otp_et;
    private Button login_btn, login_request_sms_again_btn, login_request_sms_btn;
    private CountDownTimer countDownTimer;
    /**
     * Resend countdown: 60 * 1000 = 60000 ms in total, ticking every 1000 ms.
     */
    private long countDown = (long) 60 * 1000, interval = 1000L;

    /**
     * Returns a fragment with an empty argument bundle; nothing here reads the arguments.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_phone, container, false);
        initInstances(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first requested permission is checked. If it is granted, a real catcher that
        // fills the OTP field replaces the placeholder and listens from now on.
        if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            smsVerifyCatcher.onStop();
            catchSMS();
            smsVerifyCatcher.onStart();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Asks the host activity to request READ_SMS under READ_SMS_PERMISSION, but only when the
     * permission is not yet granted.
     */
    private void checkPermission(){
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_SMS)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_SMS}, READ_SMS_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_SMS}, READ_SMS_PERMISSION);
            }
        }
    }

    /**
     * Builds the catcher whose listener drives the SMS-based login. The caller must start it,
     * either through onStart or directly in onRequestPermissionsResult.
     */
    private void catchSMS(){
        smsVerifyCatcher = new SmsVerifyCatcher(getActivity(), new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {
                // The parsed code fills the OTP field, and the inputs and buttons are disabled so
                // a manual submit cannot start a second login request while this one is in flight.
                // Any failed login re-enables the OTP field and buttons. The mobile field
                // stays disabled.
                if (mobileNoRequest.equals("")) {
                    return;
                }
                // The parsed code goes both into the field and straight to the login call, without
                // the six-digit length check that the login button applies.
                String code = pambaMethod.parseCode(message);
                login_otp_et.setText(code);
                login_mobile_et.setEnabled(false);
                login_otp_et.setEnabled(false);
                login_btn.setEnabled(false);
                login_request_sms_again_btn.setEnabled(false);
                getUserIDAndRedirect(code);
            }
        });
    }

    /**
     * Chooses between showing the login form and redirecting at once, based on the user_id stored
     * in the "Login" preferences. check_detail defaults to "0", so a stored user without that key
     * goes to AddNewUserStartDetailActivity.
     */
    private void initInstances(View view) {

        SharedPreferences shared = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String userID = shared.getString("user_id", "");
        String checkDetail = shared.getString("check_detail", "0");
        // No stored user, so the form is wired up. The form views are bound only on this branch,
        // and the button handlers and helpers that touch them assume it was taken.
        if (userID.equals("")) {
            pambaMethod = new PambaMethod();

            TextView header_tv = view.findViewById(R.id.login_header_tv);

            login_mobile_et = view.findViewById(R.id.login_mobile_et);
            login_request_sms_btn = view.findViewById(R.id.login_request_sms_btn);

            otp_detail_show_tv = view.findViewById(R.id.otp_detail_show_tv);
            login_otp_et = view.findViewById(R.id.login_otp_et);
            login_btn = view.findViewById(R.id.login_btn);
            login_request_sms_again_btn = view.findViewById(R.id.login_request_sms_again_btn);

            ImageButton btn_pay = view.findViewById(R.id.scb_pay_btn);
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands off to ScbEasyUtils.payByScbApp with false as its second argument; it
                    // does not touch the login state.
                    new ScbEasyUtils().payByScbApp(getContext(), false);
                }
            });

            //Init Listen Login
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED){
                // Without the permission, a no-op catcher keeps onStart and onStop working until
                // the permission callback swaps in the real one.
                smsVerifyCatcher = new SmsVerifyCatcher(getActivity(), new OnSmsCatchListener<String>() {
                    @Override
                    public void onSmsCatch(String message) {
                    }
                });
                checkPermission();
            } else {
                catchSMS();
            }
            startLoginProcess(view);
        } else {
            // Already logged in: a placeholder catcher must still exist because onStart and onStop
            // call it unconditionally. The activity matching check_detail is then started.
            smsVerifyCatcher = new SmsVerifyCatcher(getActivity(), new OnSmsCatchListener<String>() {
                @Override
                public void onSmsCatch(String message) {
                }
            });
            Intent intent;
            if (checkDetail.equals("0")) {
                intent = new Intent(getActivity(), AddNewUserStartDetailActivity.class);
            } else {
                intent = new Intent(getActivity(), MainActivity.class);
            }
            startActivity(intent);
        }

    }

    /**
     * Installs the three button handlers of the two-step form. Step one shows the mobile field and
     * the request button; step two shows the OTP field, the login button and the resend button.
     */
    private void startLoginProcess(View view){
        login_request_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field and one shorter than 10 characters each get their own toast. Ten
                // or more characters pass, so an 11-character entry is also sent.
                if (!login_mobile_et.getText().toString().equals("")) {
                    if (login_mobile_et.getText().toString().length() >= 10) {
                        // The field and the button are locked and greyed while the OTP request is
                        // in flight; enableRequestSms undoes this on every failure branch.
                        login_mobile_et.setEnabled(false);
                        login_request_sms_btn.setEnabled(false);
                        login_request_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorDarkGray));
                        // Stored before the call returns, so an SMS caught while the request is
                        // still running is already accepted by onSmsCatch.
                        mobileNoRequest = login_mobile_et.getText().toString();
                        pambaMethod.showLoading(getActivity(), "Requesting", "Wait for OTP...");

                        HttpManager.getInstance().getGetOTPApiService().getOTP(login_mobile_et.getText().toString()).enqueue(new Callback<GetOTPCollectionItemDao>() {
                            @Override
                            public void onResponse(Call<GetOTPCollectionItemDao> call, Response<GetOTPCollectionItemDao> response) {
                                if (response.isSuccessful()) {
                                    GetOTPCollectionItemDao otpCollectionItemDao = response.body();
                                    // Only a body status of "success" moves the form to step two;
                                    // any other status counts as a failed request.
                                    if (otpCollectionItemDao.getStatus().equals("success")) {

                                        login_request_sms_btn.setVisibility(View.GONE);
                                        otp_detail_show_tv.setVisibility(View.VISIBLE);
                                        login_otp_et.setVisibility(View.VISIBLE);
                                        login_btn.setVisibility(View.VISIBLE);
                                        login_request_sms_again_btn.setVisibility(View.VISIBLE);
                                        // The resend button starts disabled and becomes usable
                                        // only when the countdown finishes.
                                        login_request_sms_again_btn.setEnabled(false);
                                        countDownTimer = new CountDownTimer(countDown, interval) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                // Shows whole seconds left, truncated: 59500 ms
                                                // shows 59, and 900 ms shows 0.
                                                login_request_sms_again_btn.setText(Long.toString(millisUntilFinished / 1000));
                                            }

                                            @Override
                                            public void onFinish() {
                                                login_request_sms_again_btn.setEnabled(true);
                                                login_request_sms_again_btn.setText("ยกเลิก");
                                            }
                                        };
                                        countDownTimer.start();

                                    } else {
                                        pambaMethod.showToast("การขอ SMS ไม่สำเร็จ กรุณา Request SMS อีกครั้งค่ะ !");
                                        enableRequestSms();
                                    }
                                } else {
                                    // HTTP error: the error body text is shown as the toast. If
                                    // reading it throws, only the stack trace is printed.
                                    enableRequestSms();
                                    try {
                                        pambaMethod.showToast(response.errorBody().string());
                                    } catch (IOException e) {
                                        // handle failure at error parse
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<GetOTPCollectionItemDao> call, Throwable t) {
                                // Network or conversion failure: the throwable's text is shown and
                                // step one is unlocked again.
                                pambaMethod.showToast(t.toString());
                                enableRequestSms();
                            }
                        });
                    } else {
                        pambaMethod.showToast("กรุณากรอกหมายเลขโทรศัพท์ให้ครบ 10 หลักค่ะ !");
                    }
                } else {
                    pambaMethod.showToast("กรุณากรอกหมายเลขโทรศัพท์ของท่านค่ะ !");
                }

            }
        });

        // Manual login: an empty OTP gets a toast. Otherwise exactly six characters are required,
        // but only while a number is pending in mobileNoRequest.
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!login_otp_et.getText().toString().equals("")) {
                    if (!mobileNoRequest.equals("")) {
                        if (login_otp_et.getText().toString().length() == 6) {
                            getUserIDAndRedirect(login_otp_et.getText().toString());
                        } else {
                            pambaMethod.showToast("กรุณากรอก OTP ให้ครบ 6 หลักค่ะ !");
                        }
                    } else {
                        // An OTP was typed with no pending number, so the form drops back to step
                        // one with both fields cleared instead of calling the server.
                        login_request_sms_btn.setVisibility(View.VISIBLE);
                        login_request_sms_btn.setEnabled(true);
                        login_mobile_et.setEnabled(true);
                        otp_detail_show_tv.setVisibility(View.GONE);
                        login_otp_et.setVisibility(View.GONE);
                        login_btn.setVisibility(View.GONE);
                        login_request_sms_again_btn.setVisibility(View.GONE);
                        mobileNoRequest = "";
                        login_mobile_et.setText("");
                        login_otp_et.setText("");
                    }
                } else {
                    pambaMethod.showToast("กรุณากรอก OTP ของท่านค่ะ !");
                }
            }
        });

        // Resend or cancel: returns to step one, clears the pending number and both fields, and
        // restores the request button colour, so a new code must be requested from scratch.
        login_request_sms_again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pambaMethod.showLoading(getActivity(), "Reset", "Wait for reset OTP...");
                login_request_sms_btn.setVisibility(View.VISIBLE);
                login_request_sms_btn.setEnabled(true);
                login_mobile_et.setEnabled(true);
                otp_detail_show_tv.setVisibility(View.GONE);
                login_otp_et.setVisibility(View.GONE);
                login_btn.setVisibility(View.GONE);
                login_request_sms_again_btn.setVisibility(View.GONE);
                login_request_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorConfirmBtn));
                mobileNoRequest = "";
                login_mobile_et.setText("");
                login_otp_et.setText("");
            }
        });
    }

    /**
     * Sends mobileNoRequest, not the current text of the mobile field, together with the OTP.
     * Called from both the login button and the SMS listener.
     */
    private void getUserIDAndRedirect(final String OTP) {
        HttpManager.getInstance().getLoginNewApiService().loginUser(mobileNoRequest, OTP).enqueue(new Callback<LoginCollectionItemDao>() {
            @Override
            public void onResponse(Call<LoginCollectionItemDao> call, Response<LoginCollectionItemDao> response) {
                // The response can arrive after the fragment is detached. With no context there is
                // nothing to store or start, so the response is dropped.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    LoginCollectionItemDao loginCollectionItemDao = response.body();
                    if (loginCollectionItemDao.getStatus().equals("success")) {
                        // Stores the profile from the first data entry in the same "Login"
                        // preferences that initInstances reads, so the next creation of this
                        // fragment redirects at once. fblogin is written as "no" for this
                        // phone-based login.
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("user_id", loginCollectionItemDao.getData().get(0).getUserID());
                        editor.putString("email", loginCollectionItemDao.getData().get(0).getEmail());
                        editor.putString("forename", loginCollectionItemDao.getData().get(0).getForename());
                        editor.putString("surname", loginCollectionItemDao.getData().get(0).getSurname());
                        editor.putString("check_detail", loginCollectionItemDao.getData().get(0).getCheckDetail());
                        editor.putString("fblogin", "no");
                        editor.apply();
                        // Cleared so that a later SMS is ignored by onSmsCatch.
                        mobileNoRequest = "";
                        Intent intent;
                        // Same routing rule as initInstances: check_detail "0" opens
                        // AddNewUserStartDetailActivity, and any other value opens MainActivity.
                        if(loginCollectionItemDao.getData().get(0).getCheckDetail().equals("0")){
                            intent = new Intent(getActivity(), AddNewUserStartDetailActivity.class);
                        } else {
                            intent = new Intent(getActivity(), MainActivity.class);
                        }
                        startActivity(intent);
                    } else {
                        // Wrong OTP: the pending number is kept, so a corrected code is sent for
                        // the same mobile number.
                        pambaMethod.showToast("OTP ไม่ถูกต้อง กรุณาตรวจสอบใหม่อีกครั้งค่ะ !");
                        login_otp_et.setEnabled(true);
                        login_btn.setEnabled(true);
                        login_request_sms_again_btn.setEnabled(true);
                    }
                } else {
                    enableOtpControls();
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        // handle failure at error parse
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
                enableOtpControls();
            }
        });
    }

    /**
     * Undoes the lock set by the request click: the mobile field and the request button are
     * enabled, and the colour changed at the request goes back to colorConfirmBtn.
     */
    private void enableRequestSms() {
        login_mobile_et.setEnabled(true);
        login_request_sms_btn.setEnabled(true);
        login_request_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorConfirmBtn));
    }

    /**
     * Re-enables the OTP field and buttons that onSmsCatch disables, leaving the mobile field as
     * it is.
     */
    private void enableOtpControls() {
        login_otp_et.setEnabled(true);
        login_btn.setEnabled(true);
        login_request_sms_again_btn.setEnabled(true);
    }

    /**
     * Starts the catcher assigned in initInstances, or the real catcher from catchSMS once the
     * permission has been granted.
     */
    @Override
    public void onStart() {
        super.onStart();
        smsVerifyCatcher.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        smsVerifyCatcher.onStop();
    }

}
