/*
 * Lets the user edit their own profile: an employee ID, full name, an ID number, a read-only
 * group, a gender spinner and an optional photo, sent as one multipart upload. onCreateView calls
 * initInstances, which wires the views, fills the spinner, and then fills the form either from the
 * server profile (loadUserDetailData, then insertDataToForm) or, on a first visit, from the
 * "Login" shared preferences. The image button asks for storage and then camera permission before
 * opening the EasyImage chooser, and onActivityResult compresses the chosen picture into
 * upload_image. The submit button checks the two text fields, asks for confirmation and then calls
 * addNewUserProcess, which reads the fields, sexStatus and upload_image.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.UserAccountDetailActivity;
import com.valleza.www.pambashareways.dao.AddNewUserDetailCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserDetailWanlanidFragment extends Fragment {
    private PambaMethod pambaMethod;
    private CircleImageView user_image;
    private EditText employee_id_et,insert_new_user_department_tv,employee_fullname_et;
    private TextView insert_new_group_tv;
    private Spinner employee_sex_spinner;
    private ImageView select_image_btn;
    private Button add_new_user_detail_btn;

    /**
     * memberUserID comes from the "Login" preferences and defaults to "". It is the key for the
     * profile lookup and the first multipart field on submit. firsttime_visit comes from the host
     * activity's intent extras.
     */
    private String memberUserID,firsttime_visit;
    /**
     * Set only in loadUserDetailData. It is dismissed by that call's failure and error paths or by
     * insertDataToForm, so insertDataToForm must only run after loadUserDetailData has created it.
     */
    private SweetAlertDialog mainDialog;
    /**
     * sexStatus is the gender value sent on submit. It starts as "", which matches spinner
     * position 0, and changes through the spinner listener and through the profile load.
     */
    private String sexStatus = "",selectUniversityTopic = "25",selectGroupListID = "0";
    /**
     * Holds the values sent to the server for gender, index-aligned with the spinner's display
     * labels built in loadSexUserSpinner.
     */
    private ArrayList<String> sexIDArray;
    private boolean image_select = false;
    /**
     * Stays null until an image has been picked and written to a file. While it is null,
     * addNewUserProcess sends no picture part.
     */
    private File upload_image = null;

    /**
     * Checks the employee ID before the full name, so when both are empty only the ID warning
     * appears. The upload starts only from the dialog's confirm button.
     */
    final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!employee_id_et.getText().toString().equals("")) {
                if (!employee_fullname_et.getText().toString().equals("")) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
                    alertDialog.setTitleText("");
                    alertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                    alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The confirm dialog is closed first, so the loading dialog that
                            // addNewUserProcess opens is not stacked under it.
                            alertDialog.dismiss();
                            addNewUserProcess();
                        }
                    });
                    alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                    alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            alertDialog.dismiss();
                        }
                    });
                    // The title, content and button views are looked up in the show callback,
                    // because the dialog is only styled once it is on screen.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            SweetAlertDialog sDialog = (SweetAlertDialog) dialogInterface;
                            TextView title_txt = (TextView) sDialog.findViewById(R.id.title_text);
                            TextView content_txt = (TextView) sDialog.findViewById(R.id.content_text);
                            Typeface axata_bold = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                            // getDimension returns pixels, and dividing by density turns them back
                            // into a dp figure that is then applied as sp. For example, 24px at
                            // density 2.0 gives 12, so the title is set to 12sp.
                            float titleTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            title_txt.setTypeface(axata_bold);
                            title_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                            title_txt.setIncludeFontPadding(false);
                            Typeface axata = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                            float contentTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            content_txt.setTypeface(axata);
                            content_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                            content_txt.setIncludeFontPadding(false);
                            Button okButton = alertDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE);
                            okButton.setTypeface(axata);
                            okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                            okButton.setIncludeFontPadding(false);
                            // getColor(int) on Context exists only from API 23. Older devices get
                            // a fixed parsed colour, and the cancel button below uses the same
                            // fallback.
                            okButton.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));
                            Button cancelButton = alertDialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE);
                            cancelButton.setTypeface(axata);
                            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                            cancelButton.setIncludeFontPadding(false);
                            cancelButton.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
                        }
                    });
                    alertDialog.show();
                }else{
                    // Reached when the employee ID is filled in but the full-name field is empty.
                    pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกชื่อ - นามสกุลของท่าน");
                }
            }else{
                // Reached when the employee ID field is empty. The name field is not checked in
                // this case.
                pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกรหัสพนักงานของท่าน");
            }
        }
    };

    /**
     * Asks for storage permission first, then camera permission, and opens the chooser only when
     * both are granted. Already-granted permissions are skipped without a prompt.
     */
    final View.OnClickListener selectImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int permissionStorage = ContextCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCamera = ContextCompat.checkSelfPermission(getContext(),Manifest.permission.CAMERA);
            if(permissionStorage == PackageManager.PERMISSION_GRANTED){
                if(permissionCamera == PackageManager.PERMISSION_GRANTED){
                    // The last argument, 0, is the type value that EasyImage hands back to the
                    // callbacks in onActivityResult.
                    EasyImage.openChooserWithGallery(EditUserDetailWanlanidFragment.this, "Pick source", 0);
                }else{
                    Nammu.askForPermission(getActivity(), android.Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            EasyImage.openChooserWithGallery(EditUserDetailWanlanidFragment.this, "Pick source", 0);
                        }

                        // A refusal does nothing, so the chooser stays closed and upload_image
                        // keeps its previous value.
                        @Override
                        public void permissionRefused() {

                        }
                    });
                }
            }else{
                // The camera request is nested inside the storage grant callback, so the two
                // prompts appear one after the other and never together.
                Nammu.askForPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        Nammu.askForPermission(getActivity(), android.Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void permissionGranted() {
                                EasyImage.openChooserWithGallery(EditUserDetailWanlanidFragment.this, "Pick source", 0);
                            }

                            @Override
                            public void permissionRefused() {

                            }
                        });
                    }

                    @Override
                    public void permissionRefused() {

                    }
                });
            }
        }
    };

    /**
     * Must run after inflation, since every view field is bound here. All later handlers rely on
     * these fields and on pambaMethod being set.
     */
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        SharedPreferences pref = getContext().getSharedPreferences("Login", 0);
        memberUserID = pref.getString("user_id", "");
        pambaMethod = new PambaMethod();
        user_image = (CircleImageView)rootView.findViewById(R.id.user_image);
        employee_sex_spinner = (Spinner)rootView.findViewById(R.id.insert_new_user_universe_sp);
        employee_id_et = (EditText)rootView.findViewById(R.id.insert_new_user_name_et);
        employee_fullname_et = (EditText)rootView.findViewById(R.id.insert_new_user_lastname_et);
        insert_new_user_department_tv = (EditText) rootView.findViewById(R.id.insert_new_user_department_tv);
        insert_new_group_tv = (TextView)rootView.findViewById(R.id.insert_new_group_tv);
        select_image_btn = (ImageView)rootView.findViewById(R.id.select_image_btn);
        select_image_btn.setOnClickListener(selectImageClickListener);

        add_new_user_detail_btn = (Button) rootView.findViewById(R.id.add_new_user_detail_btn);
        add_new_user_detail_btn.setOnClickListener(submitClickListener);

        // Fills sexIDArray and the spinner adapter before any profile load is started.
        // insertDataToForm passes both to setSpinnerSelection when the response arrives.
        loadSexUserSpinner();

        Bundle extras = getActivity().getIntent().getExtras();
        // A missing "firsttime_visit" extra is treated as "0", which loads the stored profile from
        // the server.
        firsttime_visit = extras.getString("firsttime_visit", "0");
        if(firsttime_visit.equals("0")){
            loadUserDetailData();
        }else{
            // On a first visit nothing is fetched. The form is filled from the name and mobile
            // number saved in the "Login" preferences.
            String first_name = pref.getString("forename", "");
            String last_name = pref.getString("surname", "");
            String mobile_no = pref.getString("mobile_no", "");
            // The mobile number goes into the employee-ID field, which is then disabled. It is
            // still non-empty, so it passes the submit check.
            employee_id_et.setText(mobile_no);
            employee_fullname_et.setText(first_name + " " + last_name);
            employee_id_et.setEnabled(false);
        }

    }

    private void insertDataToForm(ViewProfileCollectionItemDao viewProfileCollectionItemDao){
        // The first item is read only after the status check, so data must hold at least one
        // entry when status is "success".
        if(viewProfileCollectionItemDao.getStatus().equals("success")){
            // Only the first profile entry is used. Any further entries in the list are ignored.
            ViewProfileItemDao profileItem = viewProfileCollectionItemDao.getData().get(0);

            Glide.with(getContext())
                    .load(profileItem.getUserPic())
                    .apply(RequestOptions.circleCropTransform())
                    .into(user_image);
            // Drops the first three characters of the stored employee ID and prefixes "0". For
            // example, "EMP1234" becomes "01234". An ID shorter than three characters would make
            // substring throw.
            String employeeID = "0" + profileItem.getEmployee_id().substring(3);
            employee_id_et.setText(employeeID);
            employee_fullname_et.setText(profileItem.getForename() + " " + profileItem.getSurname());
            employee_id_et.setEnabled(false);
            // This field shows the citizen ID, and addNewUserProcess sends the same field as the
            // departmentID part.
            insert_new_user_department_tv.setText(profileItem.getCitizenID());
            insert_new_group_tv.setText(profileItem.getDepartment());
            insert_new_group_tv.setEnabled(false);
            // sexStatus takes the return value of setSpinnerSelection, rather than waiting for the
            // spinner listener to fire.
            sexStatus = pambaMethod.setSpinnerSelection(profileItem.getGender(),employee_sex_spinner,"male",sexIDArray);
        }
        // Runs whatever the status is, so the loading dialog closes even when no data was applied.
        mainDialog.dismiss();
    }

    /**
     * Builds two parallel lists: stored values ("", male, female) and the labels shown to the
     * user. The spinner position is used as the index into sexIDArray.
     */
    private void loadSexUserSpinner(){
        sexIDArray = new ArrayList<>();
        sexIDArray.add("");
        sexIDArray.add("male");
        sexIDArray.add("female");
        String[] sexArray = {"ไม่ระบุ","ชาย","หญิง"};
        ArrayList<String> sexData = new ArrayList<>(Arrays.asList(sexArray));

        // Both overrides apply the app font to the closed spinner and to each drop-down row,
        // because the stock layouts use the default typeface.
        ArrayAdapter<String> sexSpinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, sexData){
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView text = (TextView) view;
                pambaMethod.setFontSCB(text,getResources().getString(R.string.scb_font_main),getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view;
                pambaMethod.setFontSCB(text,getResources().getString(R.string.scb_font_main),getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }
        };
        sexSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        employee_sex_spinner.setAdapter(sexSpinnerArrayAdapter);
        employee_sex_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen position to its stored value. For example, position 2 gives
                // "female", and position 0 gives "".
                sexStatus = sexIDArray.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                sexStatus = "";
            }
        });
    }

    /**
     * Shows a loading dialog that the user cannot dismiss, then fetches the profile for
     * memberUserID asynchronously. The dialog is closed on every path through the callback.
     */
    private void loadUserDetailData(){
        mainDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(),"Loading","Wait For Loading...");
        HttpManager.getInstance().getViewProfileApiService().viewProfile(memberUserID).enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                // Network or parsing failures show the throwable's text as a toast.
                pambaMethod.showToast(t.toString());
                mainDialog.dismiss();
            }

            @Override
            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                // Non-2xx responses show the raw error body. If reading that body fails, the error
                // is only logged, and the dialog is still dismissed.
                if(response.isSuccessful()){
                    ViewProfileCollectionItemDao viewProfileCollectionItemDao = response.body();
                    insertDataToForm(viewProfileCollectionItemDao);
                }else{
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mainDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends five text/plain parts and an optional "pic" file part in one call. The name, gender
     * and ID values are read at call time, so edits made while the confirm dialog was open are
     * included.
     */
    private void addNewUserProcess(){
        pambaMethod.showLoading(getActivity(),"Loading","Upload Data...");
        RequestBody member_user_id = RequestBody.create(MediaType.parse("text/plain"), memberUserID);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), employee_fullname_et.getText().toString());
        RequestBody gender = RequestBody.create(MediaType.parse("text/plain"), sexStatus);
        RequestBody departmentID = RequestBody.create(MediaType.parse("text/plain"), insert_new_user_department_tv.getText().toString());
        // The device type part is always sent as an empty string.
        RequestBody devicesType = RequestBody.create(MediaType.parse("text/plain"), "");
        MultipartBody.Part body = null;
        // The picture part is built only when onActivityResult has produced a file. Otherwise body
        // stays null and the call is made without it.
        if(upload_image != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), upload_image);
            body = MultipartBody.Part.createFormData("pic", upload_image.getName(), requestFile);
        }
        HttpManager.getInstance().getAddNewUserDetailWanlanidApiService().userDetail(member_user_id,name,gender,departmentID,devicesType,body).enqueue(new Callback<AddNewUserDetailCollectionItemDao>() {
            @Override
            public void onFailure(Call<AddNewUserDetailCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<AddNewUserDetailCollectionItemDao> call, Response<AddNewUserDetailCollectionItemDao> response) {
                // Only a 2xx response opens the account detail screen, with an "edit" extra of
                // "1". Failures only show a toast.
                if(response.isSuccessful()){
                    Intent intent = new Intent(getContext(), UserAccountDetailActivity.class);
                    intent.putExtra("edit", "1");
                    startActivity(intent);
                }else{
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public EditUserDetailWanlanidFragment() {
    }

    /**
     * The arguments Bundle is empty. The fragment reads its settings from the host activity's
     * intent instead.
     */
    public static EditUserDetailWanlanidFragment newInstance() {
        EditUserDetailWanlanidFragment fragment = new EditUserDetailWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Call after onCreateView
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_user_detail_wanlanid, container, false);

        // Nammu is initialised before initInstances wires the image button, whose listener issues
        // Nammu permission requests.
        Nammu.init(getContext());

        initInstances(rootView);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling, remove the taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    // Only camera captures leave a file behind when cancelled, so only that case
                    // deletes the leftover photo.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                try {
                    // Compresses the pick, shows it in the avatar and writes it to "upload.png"
                    // through PambaMethod. If an IOException is thrown, upload_image keeps its
                    // earlier value.
                    Bitmap bitmap = new Compressor(EditUserDetailWanlanidFragment.this.getContext()).compressToBitmap(imageFile);
                    user_image.setImageBitmap(bitmap);
                    upload_image = pambaMethod.ChangeBitmaptoFile(getActivity(),"upload.png",bitmap);
                    image_select = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                //Some error handling
                e.printStackTrace();
            }
        });
    }
}
