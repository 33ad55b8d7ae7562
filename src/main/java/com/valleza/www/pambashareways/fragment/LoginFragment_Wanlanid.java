/*
 * Runs the employee login screen. It wipes the "Login" preferences, fills the form from the
 * "remember_me" preferences, checks the input, and sends the credentials through the Retrofit
 * login service from HttpManager. On success it writes the first data row of the response into
 * "Login", updates or clears "remember_me" according to the checkbox, starts a profile fetch whose
 * result goes to ViewProfileManager, and opens the next activity based on the first-time-visit
 * flag. A forgot-password dialog sends an entered employee id to a separate service. The
 * pambaMethod helper is created in initInstances and then shared by every callback and listener,
 * so initInstances must run before any of them fire.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.AddNewUserStartDetailActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.dao.ForgetPasswordCollectionItemDao;
import com.valleza.www.pambashareways.dao.LoginCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.ViewProfileManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields are filled in initInstances and read later by asynchronous callbacks, so those
 * callbacks see whatever text the fields hold when the response arrives, not the text at click
 * time.
 */
public class LoginFragment_Wanlanid extends Fragment {
    private EditText employeeIdTextField;
    private EditText passwordTextField;

    private TextView forgetEmailBtn_id;

    /**
     * Shows the alerts, toasts, loading dialogs and fonts used on this screen. It is assigned only
     * inside the not-logged-in branch of initInstances, and the login callbacks, loginByPass and
     * forgetPasswordClickListener all dereference it.
     */
    private PambaMethod pambaMethod;

    public LoginFragment_Wanlanid() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; it is set so the fragment can be recreated through its public
     * no-argument constructor.
     */
    public static LoginFragment_Wanlanid newInstance() {
        LoginFragment_Wanlanid fragment = new LoginFragment_Wanlanid();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login_wanlanid, container, false);
        // Runs before the view is returned, so every click listener is in place by the time the
        // view is shown.
        initInstances(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
     * Reads preferences through getContext(), so it needs an attached fragment; onCreateView
     * satisfies this. The form, the login button and the forgot-password link are wired only in
     * the branch where "user_id" is empty.
     */
    private void initInstances(View rootView) {

        // the stored login is cleared on every start, so the login form is always shown
        getContext().getSharedPreferences("Login", Context.MODE_PRIVATE).edit().clear().commit();
        SharedPreferences loginPreferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);

        loginPreferences.getString("email", "");

        if (loginPreferences.getString("user_id","").equals("")) {
            //account not login

            pambaMethod = new PambaMethod();

            employeeIdTextField = (EditText) rootView.findViewById(R.id.login_email_TextField_id);
            passwordTextField = (EditText) rootView.findViewById(R.id.login_password_TextField_id);

            CheckBox remember_chkButton = (CheckBox) rootView.findViewById(R.id.remember_chkButton);

            // restore the remembered employee id and password
            SharedPreferences sharedRemember_me = getContext().getSharedPreferences("remember_me", Context.MODE_PRIVATE);
            // Both reads default to "" when nothing has been remembered, or when the store was
            // cleared by an earlier login with the box unchecked.
            String employeeid_value = sharedRemember_me.getString("employeeid_box", "");
            String password_value = sharedRemember_me.getString("password_box", "");

            // The password is restored only when an id was stored. The two keys are always written
            // together, so a remembered id always comes with its password.
            if (!employeeid_value.equals("")) {
                employeeIdTextField.setText(employeeid_value);
                passwordTextField.setText(password_value);
            }

            // Declared final so the anonymous callbacks below can re-enable it once a request
            // ends.
            final Button loginBtn = (Button) rootView.findViewById(R.id.loginBtn_id);

            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the id text is exactly "9", the click does nothing at all: no warning
                    // is shown and no request is sent.
                    if (!employeeIdTextField.getText().toString().equals("9")) {
                        // The empty id is checked before the password, so at most one warning
                        // appears per click. For example, if both fields are empty, only the
                        // employee-id warning is shown.
                        if (employeeIdTextField.getText().toString().equals("")) {
                            pambaMethod.showAlertOK(
                                    getActivity()
                                    , "Warning !"
                                    , "กรุณาใส่รหัสพนักงานสำหรับเข้าสู่ระบบด้วย");
                        } else {
                            if (passwordTextField.getText().toString().equals("")) {
                                pambaMethod.showAlertOK(
                                        getActivity()
                                        , "Warning !"
                                        , "กรุณาใส่รหัสผ่านสำหรับเข้าสู่ระบบด้วย");
                            } else {
                                // The loading dialog does not dismiss on its own, and the button
                                // stays disabled until a callback below dismisses the dialog and
                                // re-enables it, so one click sends at most one request.
                                final SweetAlertDialog dialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Log In", "Logging On...");
                                loginBtn.setEnabled(false);

                                // loginUser receives three strings: the id text, the password
                                // text, and the id text again as the third argument.
                                HttpManager.getInstance().getLoginApiService()
                                        .loginUser(
                                                employeeIdTextField.getText().toString()
                                                , passwordTextField.getText().toString()
                                                ,employeeIdTextField.getText().toString()
                                        )
                                        .enqueue(new Callback<LoginCollectionItemDao>() {
                                            @Override
                                            public void onResponse(Call<LoginCollectionItemDao> call, Response<LoginCollectionItemDao> response) {
                                                // The response can arrive after the fragment has
                                                // been detached. In that case getContext() is null
                                                // and the method returns before touching preferences
                                                // or starting activities.
                                                if (getContext() == null) {
                                                    return;
                                                }
                                                if(response.isSuccessful()) {
                                                    LoginCollectionItemDao dao = response.body();

                                                    // Any status other than "success" inside a 2xx
                                                    // response falls through to the wrong-credentials
                                                    // toast, then to the shared dismiss-and-re-enable
                                                    // tail.
                                                    if (dao.getStatus().toString().equals("success")) {

                                                        // Only the first element of getData() is used, so a
                                                        // success response must carry at least one row.
                                                        // "fblogin" is fixed to "no", and "employee_account"
                                                        // comes from the field text, not from the response.
                                                        final SharedPreferences.Editor editor = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                                                        editor.putString("user_id", dao.getData().get(0).getUserID());
                                                        editor.putString("email", dao.getData().get(0).getEmail());
                                                        editor.putString("forename", dao.getData().get(0).getForename());
                                                        editor.putString("surname", dao.getData().get(0).getSurname());
                                                        editor.putString("check_detail", dao.getData().get(0).getCheckDetail());
                                                        editor.putString("fblogin", "no");
                                                        editor.putString("employee_account", employeeIdTextField.getText().toString());
                                                        editor.putString("mobile_no", dao.getData().get(0).getMobileNo());
                                                        // apply() writes to disk asynchronously, but the
                                                        // in-memory values are visible at once to later
                                                        // reads of "Login", such as the one in
                                                        // MainSCBFragment.
                                                        editor.apply();

                                                        // The checkbox is read when the response arrives.
                                                        // Checked stores the current id and password;
                                                        // unchecked wipes "remember_me" entirely, so the
                                                        // next launch starts with empty fields.
                                                        if (remember_chkButton.isChecked()) {
                                                            //checked
                                                            final SharedPreferences.Editor rememberEditor = getContext().getSharedPreferences("remember_me", Context.MODE_PRIVATE).edit();
                                                            rememberEditor.putString("employeeid_box", employeeIdTextField.getText().toString());
                                                            rememberEditor.putString("password_box", passwordTextField.getText().toString());
                                                            rememberEditor.apply();
                                                        } else {
                                                            //not check
                                                            getContext().getSharedPreferences("remember_me", Context.MODE_PRIVATE).edit().clear().commit();
                                                        }

                                                        // load the profile of the logged in user
                                                        HttpManager.getInstance().getViewProfileApiService()
                                                                .viewProfile(
                                                                        dao.getData().get(0).getUserID()
                                                                )
                                                                .enqueue(new Callback<ViewProfileCollectionItemDao>() {
                                                                    // This nested callback runs independently of the
                                                                    // outer flow. The next activity is started right
                                                                    // after enqueue, without waiting, so
                                                                    // ViewProfileManager may receive its dao after that
                                                                    // activity is already showing.
                                                                    @Override
                                                                    public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                                                                        if (response.isSuccessful()) {
                                                                            ViewProfileCollectionItemDao dao = response.body();
                                                                            // The profile dao is handed to the
                                                                            // ViewProfileManager singleton; the login row itself
                                                                            // is kept only in preferences.
                                                                            ViewProfileManager.getInstance().setDao(dao);
                                                                        } else {
                                                                            try {
                                                                                // errorBody().string() reads the response stream and
                                                                                // can throw IOException; in that case the error is
                                                                                // only printed and no toast appears.
                                                                                pambaMethod.showToast(response.errorBody().string());
                                                                            } catch (IOException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                                                                        pambaMethod.showToast(t.toString());
                                                                    }
                                                                });

                                                        // The destination depends on getFirstTimeVisit().
                                                        // For example, "1" opens
                                                        // AddNewUserStartDetailActivity with the same value
                                                        // in the "firsttime_visit" extra, and "0" or any
                                                        // other value opens MainActivity with no extra.
                                                        Intent intent = null;

                                                        if (dao.getData().get(0).getFirstTimeVisit().equals("1")) {
                                                            intent = new Intent(getActivity(), AddNewUserStartDetailActivity.class);
                                                            intent.putExtra("firsttime_visit", dao.getData().get(0).getFirstTimeVisit());
                                                        } else {
                                                            intent = new Intent(getActivity(), MainActivity.class);
                                                        }

                                                        // The dialog is dismissed before the new activity
                                                        // starts. The return skips the shared tail below, so
                                                        // the login button stays disabled on this path.
                                                        dialog.dismiss();
                                                        startActivity(intent);
                                                        return;
                                                    } else {
                                                        pambaMethod.showToast("อีเมล์หรือรหัสผ่านไม่ถูกต้อง กรุณาตรวจสอบใหม่อีกครั้ง !");
                                                    }
                                                }else{
                                                    try {
                                                        pambaMethod.showToast(response.errorBody().string());
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // Reached for a non-success status or an HTTP error.
                                                // Both end by closing the loading dialog and letting
                                                // the user try again.
                                                dialog.dismiss();
                                                loginBtn.setEnabled(true);
                                            }

                                            @Override
                                            public void onFailure(Call<LoginCollectionItemDao> call, Throwable t) {
                                                // Network or conversion failures show the
                                                // throwable's text as a toast, then restore the
                                                // button the same way the response path does.
                                                pambaMethod.showToast(t.toString());
                                                dialog.dismiss();
                                                loginBtn.setEnabled(true);
                                            }
                                        });
                            }
                        }
                    }
                }
            });

            ((TextView) rootView.findViewById(R.id.forgetEmailBtn_id)).setOnClickListener(forgetPasswordClickListener);

        } else {
            //account is login

            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }

    /**
     * Logs in with a phone number and OTP through getLoginNewApiService. It stores the same keys
     * as the button flow except "mobile_no", and it picks the destination by getCheckDetail()
     * equal to "1" rather than by the first-time-visit flag. It shows no loading dialog, and its
     * "employee_account" value comes from employeeIdTextField, so initInstances must already have
     * run.
     */
    private void loginByPass(String phone, String otp){
        HttpManager.getInstance().getLoginNewApiService()
                .loginUser(
                        phone
                        , otp
                        )
                .enqueue(new Callback<LoginCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<LoginCollectionItemDao> call, Response<LoginCollectionItemDao> response) {
                        if(response.isSuccessful()) {
                            LoginCollectionItemDao dao = response.body();

                            // Here getStatus() is compared with equals directly. When the status
                            // is anything else, nothing happens: no toast and no navigation.
                            if (dao.getStatus().equals("success")) {

                                final SharedPreferences.Editor editor = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                                editor.putString("user_id", dao.getData().get(0).getUserID());
                                editor.putString("email", dao.getData().get(0).getEmail());
                                editor.putString("forename", dao.getData().get(0).getForename());
                                editor.putString("surname", dao.getData().get(0).getSurname());
                                editor.putString("check_detail", dao.getData().get(0).getCheckDetail());
                                editor.putString("fblogin", "no");
                                editor.putString("employee_account", employeeIdTextField.getText().toString());
                                editor.apply();

                                Intent intent = null;
                                if (dao.getData().get(0).getCheckDetail().equals("1")) {
                                    intent = new Intent(getActivity(), AddNewUserStartDetailActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), MainActivity.class);
                                }

                                // Starts the activity without finishing this fragment's host, so
                                // pressing back can return to the login screen.
                                startActivity(intent);
                            }
                        }else{
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginCollectionItemDao> call, Throwable t) {
                        pambaMethod.showToast(t.toString());
                    }
                });
    }

    // shows the forgot password dialog
    final View.OnClickListener forgetPasswordClickListener = new View.OnClickListener() {
        // Each click builds a new dialog and a new send handler, so repeated taps on the link show
        // separate dialog instances.
        @Override
        public void onClick(final View v) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The view is inflated with a null parent because the AlertDialog owns and lays out
            // the custom view.
            View view_custom_forget_password_dialog = getLayoutInflater().inflate(R.layout.custom_forget_password_dialog, null);
            builder.setView(view_custom_forget_password_dialog);

            //for set font
            TextView forget_password_topic = (TextView) view_custom_forget_password_dialog.findViewById(R.id.forget_password_topic);
            // The topic text and the employee-id field get the bold font and the h2 size, both
            // read from resources.
            pambaMethod.setFontSCB(forget_password_topic, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));

            final EditText forget_password_emp_id_tv = (EditText) view_custom_forget_password_dialog.findViewById(R.id.forget_password_emp_id_tv);
            final Button send_request_btn = (Button) view_custom_forget_password_dialog.findViewById(R.id.send_request_btn);

            //for set font
            pambaMethod.setFontSCB(forget_password_emp_id_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));

            // builder.show() creates and displays the dialog and returns it, so the send handler
            // can close it.
            final AlertDialog alertDialog = builder.show();
            send_request_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Check EditText
                    if (!forget_password_emp_id_tv.getText().toString().equals("")) {

                        pambaMethod.showLoading(getActivity(),"Request Password","In Process...");

                        HttpManager.getInstance().getForgetPasswordApiService()
                                .query(
                                        forget_password_emp_id_tv.getText().toString()
                                )
                                .enqueue(new Callback<ForgetPasswordCollectionItemDao>() {
                                    @Override
                                    public void onResponse(Call<ForgetPasswordCollectionItemDao> call, Response<ForgetPasswordCollectionItemDao> response) {
                                        if(response.isSuccessful()) {
                                            ForgetPasswordCollectionItemDao dao = response.body();

                                            if (dao.getStatus().equals("success")) {
                                                // On success, the first data row's status text
                                                // becomes the alert message; any other status shows
                                                // the not-found alert. Both alerts use the activity,
                                                // not the closed dialog.
                                                pambaMethod.showAlertSuccess(getActivity(), "ผลการส่งคำขอ", dao.getData().get(0).getStatus());
                                            } else {
                                                pambaMethod.showAlertOK(getActivity(), "ผลการส่งคำขอ", "ไม่พบข้อมูลของท่าน");
                                            }
                                        }else{
                                            try {
                                                pambaMethod.showToast(response.errorBody().string());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ForgetPasswordCollectionItemDao> call, Throwable t) {
                                        pambaMethod.showToast(t.toString());
                                    }
                                });

                        // The dialog closes right after enqueue, without waiting for the reply.
                        // The result shows up later as its own alert or toast.
                        alertDialog.dismiss();
                    }else{
                        pambaMethod.showAlertOK(
                                getActivity()
                                ,"Field Error"
                                ,"กรุณากรอกรหัสพนักงาน");
                    }
                }
            });
        }
    };
}
