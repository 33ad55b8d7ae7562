/*
 * Sign-up form that wires its fields and sends a registration request when no user_id is stored
 * under "Login"; when a user_id is stored, it opens MainActivity at once instead. The register
 * click listener runs the fields through a fixed chain of checks and toasts the message of the
 * first one that fails. Only when every check passes does it enqueue the Retrofit call. On a
 * "success" status in the first detail item, the email and both names are written to "Login" and
 * MainActivity is started. The radio group's listener keeps sexSelectText in step with the chosen
 * button, and that value is sent with the request.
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
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.dao.RegisterCollectionItemDao;
import com.valleza.www.pambashareways.dao.RegisterItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupFragment extends Fragment {
    private ConstraintLayout constraintLayout;
    private EditText firstnameED, lastnameED, emailED, passwordED, conPasswordED;
    private Button registerButton, backToLoginActivity;
    private RadioGroup radioGroup;
    /**
     * Holds the exact text sent as the sex argument, "Male" or "Female".
     */
    private String sexSelectText;
    private PambaMethod pambaMethod;

    private void initInstances(View rootview) {
        SharedPreferences sharedPref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String user_id = sharedPref.getString("user_id","");
        String email = sharedPref.getString("email","");
        // The empty default means no stored user id. Only in this branch are the views looked up
        // and the listeners attached, so in the other branch every view field stays null and the
        // register listener is never bound.
        if(user_id.equals("")){
            pambaMethod = new PambaMethod();
            constraintLayout = (ConstraintLayout)rootview.findViewById(R.id.activity_signup);

            firstnameED = (EditText)rootview.findViewById(R.id.firstName_textField_id);
            lastnameED = (EditText)rootview.findViewById(R.id.lastName_textField_id);
            emailED = (EditText)rootview.findViewById(R.id.signUp_email_TextField_id);
            passwordED = (EditText)rootview.findViewById(R.id.signUp_paassword_textField_id);
            conPasswordED = (EditText)rootview.findViewById(R.id.signUp_confirmPassword_textField_id);

            radioGroup = (RadioGroup)rootview.findViewById(R.id.radioGroup_id);
            // Set before any change because the listener fires only when the checked button
            // changes; a user who never touches the group sends "Male".
            sexSelectText = "Male";
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // A checked id matching neither button leaves the previous value in place.
                    if (checkedId == R.id.radioButton_male_id) {
                        sexSelectText = "Male";
                    } else if (checkedId == R.id.radioButton_female_id) {
                        sexSelectText = "Female";
                    }
                }
            });


            registerButton = (Button)rootview.findViewById(R.id.confirm_signupBtn_id);
            registerButton.setOnClickListener(registerClickListener);

            backToLoginActivity = (Button)rootview.findViewById(R.id.backTo_loginBtn_id);
            backToLoginActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
            });


        }else{
            // The form is left unwired while MainActivity opens.
            Intent mainIntent = new Intent(getActivity(), MainActivity.class);
            startActivity(mainIntent);
        }
    }

    /**
     * attentionText always holds the message for the check about to be made, and each passing
     * check overwrites it with the next check's message. The order is: first name, last name,
     * email present, email format via isEmailValid, password, confirmation, and finally the two
     * passwords being equal. For example, with both names filled and the email empty, the chain
     * stops at the third message and that is toasted.
     */
    final View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String attentionText = "กรุณากรอกชื่อสำหรับการสมัครด้วย";
            if(!firstnameED.getText().toString().equals(""))
            {
                attentionText = "กรุณากรอกนามสกุลสำหรับการสมัครด้วย";
                if(!lastnameED.getText().toString().equals(""))
                {
                    attentionText = "กรุณากรอก Email สำหรับการสมัครด้วย";
                    if(!emailED.getText().toString().equals(""))
                    {
                        attentionText = "กรุณาใส่ Email ให้ตรงตามรูปแบบด้วย";
                        // The format check runs only after the email is known to be non-empty, so
                        // an empty field gets the "fill in" message rather than the "wrong format"
                        // one.
                        if(pambaMethod.isEmailValid(emailED.getText().toString()))
                        {
                            attentionText = "กรุณากรอกรหัสผ่านสำหรับการสมัครด้วย";
                            if(!passwordED.getText().toString().equals(""))
                            {
                                attentionText = "กรุณากรอกยืนยันรหัสผ่านสำหรับการสมัครด้วย";
                                if(!conPasswordED.getText().toString().equals(""))
                                {
                                    attentionText = "กรุณากรอกรหัสผ่านและยืนยันรหัสผ่านสำหรับการสมัครให้ตรงกันด้วย";
                                    // The comparison is exact and case-sensitive, and leading or
                                    // trailing spaces count as a difference.
                                    if(passwordED.getText().toString().equals(conPasswordED.getText().toString())){
                                        // "complete" marks that every check passed, so the toast
                                        // below is skipped; the request's outcome is reported from
                                        // its own callbacks instead.
                                        attentionText = "complete";
                                        // The arguments are passed by position in this order:
                                        // email, first name, last name, password, confirmation,
                                        // sex text and email again. They must match the parameter
                                        // order of registerUser.
                                        Call<RegisterCollectionItemDao> call = HttpManager.getInstance().getRegisterApiService()
                                                .registerUser(emailED.getText().toString(),
                                                firstnameED.getText().toString(),
                                                lastnameED.getText().toString(),
                                                passwordED.getText().toString(),
                                                conPasswordED.getText().toString(),
                                                sexSelectText,
                                                emailED.getText().toString()
                                                );
                                        call.enqueue(new Callback<RegisterCollectionItemDao>() {
                                            @Override
                                            public void onResponse(Call<RegisterCollectionItemDao> call, Response<RegisterCollectionItemDao> response) {
                                                if(response.isSuccessful()) {
                                                    RegisterCollectionItemDao responseBody = response.body();
                                                    // Only the first detail item is consulted for the
                                                    // status and the failure message.
                                                    RegisterItemDao registerItem = responseBody.getDetail().get(0);
                                                    if(registerItem.getStatus().equals("success")){

                                                        // The callback may arrive after the fragment has
                                                        // left its activity; getContext is then null, and
                                                        // nothing is stored or started.
                                                        if (getContext() == null) {
                                                            return;
                                                        }
                                                        // Only email, forename and surname are written;
                                                        // user_id, which initInstances checks, is not set
                                                        // here.
                                                        SharedPreferences pref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE); // 0 - for private mode
                                                        SharedPreferences.Editor editor = pref.edit();

                                                        editor.putString("email", emailED.getText().toString()); // Storing string
                                                        editor.putString("forename", firstnameED.getText().toString()); // Storing string
                                                        editor.putString("surname", lastnameED.getText().toString()); // Storing string
                                                        // apply writes the preferences to disk in the
                                                        // background, unlike commit, which blocks until the
                                                        // write is done.
                                                        editor.apply(); // commit changes

                                                        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                                                        startActivity(mainIntent);



                                                    }else{
                                                        // The server's detail object is shown through its
                                                        // toString, so the toast text depends on that
                                                        // object's type.
                                                        pambaMethod.showToast(registerItem.getDetail().toString());
                                                    }
                                                } else {
                                                    try {
                                                        pambaMethod.showToast(response.errorBody().string());
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<RegisterCollectionItemDao> call, Throwable t) {
                                                pambaMethod.showToast(t.toString());

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if(attentionText.equals("complete")){

            }else{
                pambaMethod.showToast(attentionText);
            }

        }
    };

    public SignupFragment() {

    }

    public static SignupFragment newInstance() {
        SignupFragment fragment = new SignupFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_signup, container, false);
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
