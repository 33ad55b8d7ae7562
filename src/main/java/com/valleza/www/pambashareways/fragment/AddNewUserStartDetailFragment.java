/*
 * Collects a member's first name, last name, sex and university and posts them to the
 * add-new-user-detail service, then opens MainActivity. initInstances reads the "Login"
 * preferences first: when check_detail is anything other than "0" it skips the form and launches
 * MainActivity; otherwise it binds the views, wires the radio buttons and submit button, and
 * starts the asynchronous university list load that fills the spinner. A submit click checks both
 * name fields, shows a confirm dialog, and on confirm addNewUserProcess sends the stored values.
 * On success it writes check_detail "1" so later launches bypass the form. The listeners update
 * sexStatus and selectUniversityTopic, and addNewUserProcess reads them only at send time.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.dao.AddNewUserDetailCollectionItemDao;
import com.valleza.www.pambashareways.dao.UniversityListCollectionItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewUserStartDetailFragment extends Fragment
{
    private RadioButton male_radioButton, female_radioButton;

    private Button add_new_user_detail_btn;

    private EditText insert_new_user_name_et, insert_new_user_lastname_et;

    private PambaMethod pambaMethod;

    private TextView profile_topic_text;

    private Spinner insert_new_user_universe_sp;
    private List<String> universityNameArray;
    private List<String> universityIdArray;

    /**
     * Read once in initInstances from the "Login" preferences, empty when no user_id is stored,
     * and sent unchanged as the first request parameter.
     */
    private String memberUserID;
    /**
     * Holds either "male" or "female"; the radio button listeners overwrite it and
     * addNewUserProcess reads it.
     */
    private String sexStatus;
    /**
     * University id sent on submit. It stays "25" until the spinner reports a selection, and goes
     * back to "25" when the spinner reports nothing selected.
     */
    private String selectUniversityTopic = "25";
    /**
     * The arguments Bundle is empty and nothing in this class reads it.
     */
    public static AddNewUserStartDetailFragment newInstance()
    {
        AddNewUserStartDetailFragment fragment = new AddNewUserStartDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is returned even when initInstances redirects to MainActivity instead
        // of setting up the form.
        View view = inflater.inflate(R.layout.fragment_insert_new_user_detail, container, false);
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView)
    {
        // Mode 0 is MODE_PRIVATE. This is the same "Login" file that addNewUserProcess later
        // writes the check_detail flag into.
        SharedPreferences loginPreferences = getContext().getSharedPreferences("Login", 0);
        memberUserID = loginPreferences.getString("user_id", "");
        // The "0" default means a member with no stored flag is shown the form.
        String checkDetail = loginPreferences.getString("check_detail", "0");

        // Views and listeners are bound only in this branch. In the redirect branch every view
        // field stays null and no request is started.
        if(checkDetail.equals("0")) {
            pambaMethod = new PambaMethod();
            profile_topic_text = (TextView)rootView.findViewById(R.id.profile_topic_text);
            male_radioButton = (RadioButton)rootView.findViewById(R.id.male_radioButton);
            female_radioButton = (RadioButton)rootView.findViewById(R.id.female_radioButton);
            insert_new_user_universe_sp = (Spinner)rootView.findViewById(R.id.insert_new_user_universe_sp);
            insert_new_user_name_et = (EditText)rootView.findViewById(R.id.insert_new_user_name_et);
            insert_new_user_lastname_et = (EditText)rootView.findViewById(R.id.insert_new_user_lastname_et);
            add_new_user_detail_btn = (Button) rootView.findViewById(R.id.add_new_user_detail_btn);

            // Passes the bold font string resource and the h1 dimension for the title to
            // pambaMethod.setFontSCB.
            pambaMethod.setFontSCB(profile_topic_text, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));

            // Default so a submit without touching either radio button still sends "male".
            sexStatus = "male";
            // Each handler sets sexStatus and unchecks the other button itself, so the two buttons
            // behave as a single exclusive choice.
            male_radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexStatus = "male";
                    female_radioButton.setChecked(false);
                }
            });

            female_radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexStatus = "female";
                    male_radioButton.setChecked(false);
                }
            });

            add_new_user_detail_btn.setOnClickListener(addNewUserClickListener);

            // Started after the views are bound, because the response callback writes into
            // insert_new_user_universe_sp.
            createUniversitySpinner();
        } else {
            Intent launchNextActivity;
            launchNextActivity = new Intent(getActivity(), MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the
            // task and brings that MainActivity forward.
            launchNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchNextActivity);
        }
    }

    /**
     * Loads the university list into two parallel lists: index i of universityIdArray is the id for the
     * name at index i of universityNameArray. The lists are recreated on every call so entries are not
     * appended twice.
     */
    private void createUniversitySpinner(){
        universityIdArray = new ArrayList<>();
        universityNameArray = new ArrayList<>();
        HttpManager.getInstance().getUniversityListApiService().universityList().enqueue(new Callback<UniversityListCollectionItemDao>() {
            @Override
            public void onFailure(Call<UniversityListCollectionItemDao> call, Throwable t) {
                // On a network failure the exception text is shown, the spinner gets no adapter,
                // and selectUniversityTopic keeps "25".
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<UniversityListCollectionItemDao> call, Response<UniversityListCollectionItemDao> response) {
                if(response.isSuccessful()) {
                    UniversityListCollectionItemDao collectionItemDao = response.body();
                    // Any status other than "success" leaves the spinner without an adapter and
                    // shows no message.
                    if(collectionItemDao.getStatus().equals("success")){
                        // Example: data [{id 3, name A}, {id 7, name B}] gives ids ["3","7"] and
                        // names ["A","B"], so choosing B at position 1 later selects "7".
                        for(int index = 0; index < collectionItemDao.getData().size(); index++){
                            universityIdArray.add(collectionItemDao.getData().get(index).getUniversityId().toString());
                            universityNameArray.add(collectionItemDao.getData().get(index).getUniversityName().toString());
                        }

                        // Overriding both getView (the closed spinner) and getDropDownView (each
                        // open row) gives both the same font. The TextView cast relies on the
                        // android.R spinner layouts having a TextView as their root.
                        ArrayAdapter<String> universitySpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, universityNameArray) {
                            @Override
                            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                final View view = super.getDropDownView(position, convertView, parent);
                                pambaMethod.setFontSCB((TextView)view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                                return view;
                            }

                            @Override
                            public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                final View view = super.getView(position, convertView, parent);
                                pambaMethod.setFontSCB((TextView)view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                                return view;
                            }
                        };

                        universitySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        universitySpinnerAdapter.notifyDataSetChanged();
                        insert_new_user_universe_sp.setAdapter(universitySpinnerAdapter);

                        // Attached after setAdapter. A Spinner reports its initial position 0 once
                        // laid out, so selectUniversityTopic normally becomes the first id without
                        // the member choosing anything.
                        insert_new_user_universe_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The spinner position indexes universityIdArray because both lists
                                // were filled in the same order.
                                selectUniversityTopic = universityIdArray.get(position).toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                selectUniversityTopic = "25";
                            }
                        });
                    }
                } else {
                    try {
                        // For a non-2xx response the raw error body text is shown as a toast. If
                        // reading the body fails, only the stack trace is printed.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reads the text fields and the shared sexStatus and selectUniversityTopic at call time. The
     * names are not trimmed, so whitespace-only input that passed the click check is sent as it
     * is.
     */
    private void addNewUserProcess(){
        HttpManager.getInstance().getAddNewUserDetailApiService().addNewDetail(memberUserID,
                insert_new_user_name_et.getText().toString(),
                insert_new_user_lastname_et.getText().toString(),
                sexStatus,
                selectUniversityTopic
                ).enqueue(new Callback<AddNewUserDetailCollectionItemDao>() {
            @Override
            public void onFailure(Call<AddNewUserDetailCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<AddNewUserDetailCollectionItemDao> call, Response<AddNewUserDetailCollectionItemDao> response) {
                if(response.isSuccessful()) {
                    // Setting check_detail to "1" makes initInstances skip the form on later
                    // launches. apply() writes in the background. The application context keeps
                    // the flag when the member has already left this screen.
                    SharedPreferences loginPreferences = Contextor.getInstance().getContext().getSharedPreferences("Login", 0);
                    SharedPreferences.Editor editor = loginPreferences.edit();
                    editor.putString("check_detail", "1");
                    editor.apply();
                    // The callback can arrive after the fragment has left its activity. Returning
                    // here avoids building an Intent with a null context, and the flag above is
                    // already saved by then.
                    if (getActivity() == null) {
                        return;
                    }

                    Intent launchNextActivity;
                    launchNextActivity = new Intent(getActivity(), MainActivity.class);
                    // Unlike the redirect in initInstances, no flags are set, so the activity
                    // hosting this fragment stays beneath MainActivity.
                    startActivity(launchNextActivity);

                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Created with the fragment and attached to the submit button in initInstances.
     */
    final View.OnClickListener addNewUserClickListener = new View.OnClickListener() {
        // Kept in the listener so the confirm, cancel and show callbacks all work on the dialog
        // built by the latest click; each valid click replaces it.
        SweetAlertDialog alertDialog;

        // On Button Click
        @Override
        public void onClick(View view)
        {
            // The first name is checked before the last name, and only one message is shown per
            // click. Only an exact empty string fails, so spaces count as input.
            if(insert_new_user_name_et.getText().toString().equals("")) pambaMethod.showToast("กรุณากรอกชื่อของท่าน");
            else if(insert_new_user_lastname_et.getText().toString().equals("")) pambaMethod.showToast("กรุณากรอกนามสกุลของท่าน");

            else {
                alertDialog = new SweetAlertDialog(getContext());
                alertDialog.setTitleText("");
                alertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Dismissing before sending means each confirm press closes the dialog and
                        // starts one request.
                        alertDialog.dismiss();
                        addNewUserProcess();
                    }
                });
                alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        alertDialog.dismiss();
                    }
                });

                // Styling is done when the dialog is shown, because findViewById and getButton
                // only return the title, content and button views once the dialog's layout exists.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final SweetAlertDialog shownDialog = (SweetAlertDialog) dialog;

                        TextView headerDialog = shownDialog.findViewById(R.id.title_text);
                        TextView contentDialog = shownDialog.findViewById(R.id.content_text);

                        Typeface headerDialogscbFont = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                        float headerDialogscbFontSizePX = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                        // Converts the pixel dimension back to a density-independent value for use
                        // as SP. For example, 48px at density 3.0 gives 16, which renders as 48px
                        // again at font scale 1 and larger when the system font scale is raised.
                        float headerDialogfontSize = headerDialogscbFontSizePX / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        headerDialog.setTypeface(headerDialogscbFont);
                        headerDialog.setTextSize(Dimension.SP, headerDialogfontSize);
                        headerDialog.setIncludeFontPadding(false);

                        Typeface contentDialogscbFont = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                        // The content text uses the h1 dimension as well, so title, content and
                        // buttons all share one size.
                        float contentDialogscbFontSizePX = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                        float contentDialogfontSize = contentDialogscbFontSizePX / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        contentDialog.setTypeface(contentDialogscbFont);
                        contentDialog.setTextSize(Dimension.SP, contentDialogfontSize);
                        contentDialog.setIncludeFontPadding(false);

                        Button okDialog = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        okDialog.setTypeface(contentDialogscbFont);
                        okDialog.setTextSize(Dimension.SP, contentDialogfontSize);
                        okDialog.setIncludeFontPadding(false);
                        // Context.getColor(int) exists only from API 23 (M), so older devices use
                        // the parsed hex literal instead of the color resource.
                        okDialog.setBackgroundColor((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                        Button cancelDialog = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        cancelDialog.setTypeface(contentDialogscbFont);
                        cancelDialog.setTextSize(Dimension.SP, contentDialogfontSize);
                        cancelDialog.setIncludeFontPadding(false);
                        // Same API 23 check as the OK button, using the cancel color resource on
                        // newer devices.
                        cancelDialog.setBackgroundColor((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
                    }
                });

                alertDialog.show();
            }
        }

    };

    /**
     * These lifecycle overrides only call super and add no behaviour of their own.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
