/*
 * Collects a signed-in user's profile details (full name, sex, group, department and an optional
 * photo) and posts them as one multipart request. When the request succeeds it opens
 * TripOftenRouteUseWanlanidActivity. On view creation it reads the stored login id and mobile
 * number, shows the mobile number read-only, and starts two fetches: the group list, which then
 * builds the sex spinner, and the existing profile, of which only the picture is used. Spinner
 * listeners and the image picker write into shared fields (selectGroupListID, sexStatus,
 * upload_image, image_select), and the submit handler reads those fields. Submission checks
 * mobile, name and group in that order, asks for confirmation, and then uploads.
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
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.TripOftenRouteUseWanlanidActivity;
import com.valleza.www.pambashareways.dao.AddNewUserDetailCollectionItemDao;
import com.valleza.www.pambashareways.dao.GroupListCollectionItemDao;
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
import java.util.List;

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

public class AddNewUserStartDetailWanlanidFragment extends Fragment {
    private PambaMethod pambaMethod;
    private String memberUserID, firsttime_visit;
    /**
     * sexStatus stays "" until the sex spinner picks position 1 or 2. selectGroupListID holds "0"
     * while the group placeholder is selected, and the submit handler refuses to upload in that
     * case.
     */
    private String sexStatus = "", selectUniversityTopic = "25", selectGroupListID = "0";
    private CircleImageView user_image;
    private ImageView select_image_btn;
    private List<String> groupNameArray, groupIdArray;
    private Spinner employee_sex_spinner, insert_new_group_sp;
    private EditText mobile_no_et, employee_fullname_et, insert_new_user_department_et;
    private Button add_new_user_detail_btn;
    /**
     * upload_image and image_select are set together, only after a picked image has been
     * compressed and written out. addNewUserProcess attaches the "pic" part only when image_select
     * is true.
     */
    private File upload_image;
    private boolean image_select = false;

    public AddNewUserStartDetailWanlanidFragment() {
    }

    /**
     * Must run after the layout is inflated: the views are bound before loadGroupSpinner and
     * loadUserDetailData start, because their callbacks write into those views. Prefs file "Login"
     * is opened with mode 0 (private), and a missing user_id becomes "", which is then sent as-is
     * in both the profile request and the upload.
     */
    private void initInstances(View rootView) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Login", 0);
        memberUserID = sharedPreferences.getString("user_id", "");
        // The login's extra, only forwarded unchanged to TripOftenRouteUseWanlanidActivity after a
        // successful upload.
        firsttime_visit = getActivity().getIntent().getStringExtra("firsttime_visit");

        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();

        Bundle extras = getActivity().getIntent().getExtras();

        user_image = rootView.findViewById(R.id.user_image);

        // The view with id insert_new_user_universe_sp is used as the sex spinner;
        // loadSexUserSpinner fills it and maps its positions to sexStatus.
        employee_sex_spinner = rootView.findViewById(R.id.insert_new_user_universe_sp);
        mobile_no_et = rootView.findViewById(R.id.insert_new_user_name_et);
        employee_fullname_et = rootView.findViewById(R.id.insert_new_user_lastname_et);
        insert_new_user_department_et = rootView.findViewById(R.id.insert_new_user_department_tv);

        insert_new_group_sp = rootView.findViewById(R.id.insert_new_group_sp);

        select_image_btn = rootView.findViewById(R.id.select_image_btn);
        // The image picker result does not come back here but through onActivityResult, which sets
        // upload_image and image_select.
        select_image_btn.setOnClickListener(selectImageClickListener);

        add_new_user_detail_btn = rootView.findViewById(R.id.add_new_user_detail_btn);
        add_new_user_detail_btn.setOnClickListener(addNewUserClickListener);

        // Shows a non-dismissable loading dialog until the group list returns. The sex spinner is
        // filled only when that list succeeds.
        loadGroupSpinner();

        String mobile_no = sharedPreferences.getString("mobile_no", "");
        String email = sharedPreferences.getString("email", "");

        // The mobile number comes from the login prefs and the field is disabled, so the non-empty
        // check at submit depends only on what was stored at login.
        mobile_no_et.setText(mobile_no);
        mobile_no_et.setEnabled(false);

        // Runs alongside the group list request with no loading dialog of its own; its result only
        // sets the avatar picture.
        loadUserDetailData();
    }

    /**
     * Validation is nested so that the first failing check, in the order mobile, full name, group,
     * chooses the warning. Sex and department are not checked, so sexStatus "" and an empty
     * department can be sent. Only the all-valid path opens the confirm dialog, and it returns
     * early so the warning alert at the bottom is skipped.
     */
    final View.OnClickListener addNewUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String warningText;

            // Compares against "" exactly, so a value of only spaces passes the check.
            if (!mobile_no_et.getText().toString().equals("")) {
                if (!employee_fullname_et.getText().toString().equals("")) {
                    if (!selectGroupListID.equals("0")) {
                        SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(getContext());
                        mSweetAlertDialog.setTitleText("");
                        mSweetAlertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                        mSweetAlertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                        // Only the confirm button starts the upload; the dialog is dismissed first
                        // so the loading dialog that addNewUserProcess opens is not stacked behind
                        // it.
                        mSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                                addNewUserProcess();
                            }
                        });
                        mSweetAlertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                        mSweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        // Styling is applied in the show listener because the dialog's title,
                        // content and button views exist only once it is shown.
                        mSweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                SweetAlertDialog sweetAlertDialog = (SweetAlertDialog) dialog;

                                TextView titleTextView = sweetAlertDialog.findViewById(R.id.title_text);
                                TextView contentTextView = sweetAlertDialog.findViewById(R.id.content_text);

                                // Set Title Normal Body
                                Typeface custom_title_body_font = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                                // getDimension returns pixels, and dividing by density turns that
                                // into a dp-sized number that is then applied as SP. For example,
                                // a 24dp dimen on a density-2.0 screen gives 48px / 2 = 24, which
                                // is set as 24sp.
                                float size_title_body = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;

                                titleTextView.setTypeface(custom_title_body_font);
                                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_title_body);
                                titleTextView.setIncludeFontPadding(false);

                                // Set Content Normal Body
                                Typeface custom_content_body_font = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                                float size_content_body = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;

                                contentTextView.setTypeface(custom_content_body_font);
                                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_content_body);
                                contentTextView.setIncludeFontPadding(false);

                                // Set OK Button
                                Button okButton = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                okButton.setTypeface(custom_content_body_font);
                                okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_content_body);
                                okButton.setIncludeFontPadding(false);

                                // Context.getColor(int) exists from API 23 (M). Older devices use
                                // a fixed color string instead, and both buttons get the same
                                // fixed color there.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    okButton.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton));
                                } else {
                                    okButton.setBackgroundColor(Color.parseColor("#B2BB1E"));
                                }

                                //Set Cancel Button
                                Button cancelButton = sweetAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                cancelButton.setTypeface(custom_content_body_font);
                                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_content_body);
                                cancelButton.setIncludeFontPadding(false);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    cancelButton.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton));
                                } else {
                                    cancelButton.setBackgroundColor(Color.parseColor("#B2BB1E"));
                                }
                            }
                        });
                        mSweetAlertDialog.show();
                        return;
                    } else {
                        // Each else branch only picks the warning text for the check that failed;
                        // the alert itself is shown once, below.
                        warningText = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e19\u0e48\u0e27\u0e22\u0e07\u0e32\u0e19\u0e02\u0e2d\u0e07\u0e17\u0e48\u0e32\u0e19";
                    }
                } else {
                    warningText = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e0a\u0e37\u0e48\u0e2d - \u0e19\u0e32\u0e21\u0e2a\u0e01\u0e38\u0e25\u0e02\u0e2d\u0e07\u0e17\u0e48\u0e32\u0e19";
                }
            } else {
                warningText = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e40\u0e1a\u0e2d\u0e23\u0e4c\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e02\u0e2d\u0e07\u0e17\u0e48\u0e32\u0e19";
            }
            // Reached only when validation failed, because the success path returns after showing
            // the confirm dialog.
            pambaMethod.showAlertOK(getActivity(), "Warning !", warningText);
        }

        // Sends every field as a text/plain part. The loading dialog cannot be dismissed by the
        // user, so every callback path that reaches its end must dismiss it.
        private void addNewUserProcess() {
            SweetAlertDialog loadingDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Upload Data...");

            RequestBody memberUserID_text = RequestBody.create(MediaType.parse("text/plain"), memberUserID);
            RequestBody fristname_text = RequestBody.create(MediaType.parse("text/plain"), employee_fullname_et.getText().toString());
            RequestBody sex_text = RequestBody.create(MediaType.parse("text/plain"), sexStatus);
            RequestBody department_text = RequestBody.create(MediaType.parse("text/plain"), insert_new_user_department_et.getText().toString());
            // The group id chosen in the group spinner ("0" cannot reach here) travels in the part
            // named company_text.
            RequestBody company_text = RequestBody.create(MediaType.parse("text/plain"), selectGroupListID);

            // Both stay null when no image was picked, and the service call is then given a null
            // image part.
            MultipartBody.Part image_file = null;
            RequestBody mFile = null;
            if(image_select == true){
                // upload_image is the compressed "upload.png" written in onActivityResult, not the
                // file the picker returned.
                mFile = RequestBody.create(MediaType.parse("multipart/form-data"), upload_image);
                image_file = MultipartBody.Part.createFormData("pic", upload_image.getName(), mFile);
            }

            Call<AddNewUserDetailCollectionItemDao> addUserDetailCall = HttpManager.getInstance().getAddNewUserDetailWanlanidApiService().userDetail(memberUserID_text, fristname_text, sex_text, department_text, company_text, image_file);
            addUserDetailCall.enqueue(new Callback<AddNewUserDetailCollectionItemDao>() {
                @Override
                public void onResponse(Call<AddNewUserDetailCollectionItemDao> call, Response<AddNewUserDetailCollectionItemDao> response) {
                    // The callback can arrive after the fragment is detached; returning here
                    // avoids starting an activity or showing a toast without a context.
                    if (getContext() == null) {
                        return;
                    }
                    // Only the HTTP status is checked; the response body is not read before moving
                    // on to the next screen.
                    if (response.isSuccessful()) {

                        Intent intent = new Intent(getContext(), TripOftenRouteUseWanlanidActivity.class);
                        intent.putExtra("firsttime_visit", firsttime_visit);
                        startActivity(intent);

                    } else {
                        try {
                            // Shows the raw server error body as a toast; a failure while reading
                            // it is only logged.
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached after both the success and the error branch, so the loading dialog
                    // closes either way.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Call<AddNewUserDetailCollectionItemDao> call, Throwable t) {
                    // Network or conversion failures show the throwable's text and also close the
                    // loading dialog.
                    pambaMethod.showToast(t.toString());
                    loadingDialog.dismiss();
                }
            });
        }
    };

    /**
     * The chooser needs both storage and camera permission. The storage permission is requested
     * first and the camera permission only after it is granted, and each is requested only if
     * missing. A refusal at either step does nothing, so the chooser stays closed.
     */
    final View.OnClickListener selectImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int writteStoragePermissionCheck = ContextCompat.checkSelfPermission(
                    getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );

            int writteCameraPermissionCheck = ContextCompat.checkSelfPermission(
                    getContext(),
                    Manifest.permission.CAMERA
            );

            if (writteStoragePermissionCheck == PackageManager.PERMISSION_GRANTED) {
                if (writteCameraPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                    // Passing the fragment, not the activity, makes the picker result arrive in
                    // this fragment's onActivityResult; type 0 is handed back there unchanged.
                    EasyImage.openChooserWithGallery(AddNewUserStartDetailWanlanidFragment.this, "Pick source", 0);
                } else {
                    // Nammu.askForPermission relies on Nammu.init, which onCreateView calls before
                    // this listener can be clicked.
                    Nammu.askForPermission(getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            EasyImage.openChooserWithGallery(AddNewUserStartDetailWanlanidFragment.this, "Pick source", 0);
                        }

                        @Override
                        public void permissionRefused() {
                        }
                    });
                }
            } else {
                Nammu.askForPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        Nammu.askForPermission(getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void permissionGranted() {
                                EasyImage.openChooserWithGallery(AddNewUserStartDetailWanlanidFragment.this, "Pick source", 0);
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
     * Only the profile picture is used. The code expects status "success" and at least one element
     * in data, since it reads index 0 without a size check. An empty picture URL skips Glide, so
     * the image set in the layout stays.
     */
    private void insertDataToForm(ViewProfileCollectionItemDao viewProfileCollectionItemDao) {
        if(viewProfileCollectionItemDao.getStatus().equals("success")){
            ViewProfileItemDao profileItem = viewProfileCollectionItemDao.getData().get(0);
            if(!profileItem.getUserPic().equals("")){
                // circleCropTransform crops the loaded picture to a circle inside the
                // CircleImageView.
                Glide.with(getContext()).load(profileItem.getUserPic()).apply(RequestOptions.circleCropTransform()).into(user_image);
            }
        }
    }

    /**
     * Both lists are recreated on every call so the spinner never gets duplicate entries. The
     * loading dialog is closed on every response and on failure. If the status is not "success",
     * nothing is added and the sex spinner is never built.
     */
    private void loadGroupSpinner() {
        groupIdArray = new ArrayList<>();
        groupNameArray = new ArrayList<>();

        SweetAlertDialog loadingDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Wait For Loading...");

        Call<GroupListCollectionItemDao> groupList = HttpManager.getInstance().getGroupListApiService().list();
        groupList.enqueue(new Callback<GroupListCollectionItemDao>() {
            @Override
            public void onResponse(Call<GroupListCollectionItemDao> call, Response<GroupListCollectionItemDao> response) {
                if (response.isSuccessful()) {
                    final GroupListCollectionItemDao groupListCollectionItemDao = response.body();

                    // The dialog is dismissed before the status check, so a non-"success" body
                    // still closes it.
                    loadingDialog.dismiss();

                    if (groupListCollectionItemDao.getStatus().equals("success")) {
                        // The placeholder goes in at index 0 of both lists so that names and ids
                        // stay parallel. A spinner position is then an index into groupIdArray.
                        groupIdArray.add("0");
                        groupNameArray.add("-- \u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e30\u0e1a\u0e38\u0e2b\u0e19\u0e48\u0e27\u0e22\u0e07\u0e32\u0e19 --");

                        // Appends ids and names in step after the placeholder. For example, two
                        // groups from the server give lists of size 3, and spinner position 2 maps
                        // to the second group's company id.
                        for (int i = 0; i < groupListCollectionItemDao.getData().size(); i++) {
                            groupIdArray.add(groupListCollectionItemDao.getData().get(i).getCompanyId());
                            groupNameArray.add(groupListCollectionItemDao.getData().get(i).getName());
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, groupNameArray) {
                            @Override
                            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                // Dropdown rows get the same font as the closed spinner.
                                View v = super.getDropDownView(position, convertView, parent);

                                TextView textView = (TextView) v;
                                pambaMethod.setFontSCB(textView, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                                return v;
                            }

                            @NonNull
                            @Override
                            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);

                                TextView textView = (TextView) v;
                                pambaMethod.setFontSCB(textView, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                                return v;
                            }
                        };
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        adapter.notifyDataSetChanged();

                        insert_new_group_sp.setAdapter(adapter);
                        insert_new_group_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 stores "0", which blocks submission until a real
                                // group is picked.
                                selectGroupListID = groupIdArray.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                // Falls back to the placeholder id "0", the same value the field
                                // starts with.
                                selectGroupListID = groupIdArray.get(0);
                            }
                        });
                        // Starts on the placeholder so the user must actively choose a group.
                        insert_new_group_sp.setSelection(0);

                        // Built here rather than in initInstances, so the sex spinner stays empty
                        // when the group list request fails.
                        loadSexUserSpinner();
                    }
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GroupListCollectionItemDao> call, Throwable t) {
                loadingDialog.dismiss();
                // A fragment's context is its host activity, which is why it can be cast to
                // FragmentActivity for the alert helper.
                pambaMethod.showAlertOK((FragmentActivity) getContext(), getResources().getString(R.string.no_internet_connection_header), getResources().getString(R.string.no_internet_connection_text));
            }
        });
    }

    /**
     * Uses the spinnerPassengerSex string array and applies the same font as the group spinner.
     * Only positions 1 and 2 produce a value ("male", "female"); position 0 and any later entry
     * send "".
     */
    private void loadSexUserSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spinnerPassengerSex)) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);

                TextView textView = (TextView) v;
                pambaMethod.setFontSCB(textView, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return v;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                TextView textView = (TextView) v;
                pambaMethod.setFontSCB(textView, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        employee_sex_spinner.setAdapter(adapter);
        employee_sex_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 1:
                        sexStatus = "male";
                        break;
                    case 2:
                        sexStatus = "female";
                        break;
                    case 0:
                    default:
                        sexStatus = "";
                        break;
                }
            }

            // Leaves sexStatus at its last value.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches the profile of the stored login id. A non-2xx reply toasts the error body and a
     * transport failure toasts the throwable, and in both cases the form keeps its layout picture.
     */
    private void loadUserDetailData() {
        Call<ViewProfileCollectionItemDao> userDetailList = HttpManager.getInstance().getViewProfileApiService().viewProfile(memberUserID);
        userDetailList.enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                if (response.isSuccessful()) {
                    final ViewProfileCollectionItemDao viewProfileCollectionItemDao = response.body();
                    insertDataToForm(viewProfileCollectionItemDao);
                } else {
                    try {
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
    }

    /**
     * The arguments bundle is empty; everything the fragment needs comes from the host activity's
     * intent and the login preferences.
     */
    public static AddNewUserStartDetailWanlanidFragment newInstance() {
        AddNewUserStartDetailWanlanidFragment addNewUserStartDetailWanlanidFragment = new AddNewUserStartDetailWanlanidFragment();
        Bundle args = new Bundle();
        addNewUserStartDetailWanlanidFragment.setArguments(args);
        return addNewUserStartDetailWanlanidFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * EasyImage.handleActivityResult checks the request code itself, so results of other requests
     * fall through without reaching these callbacks.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                //Handle the image
                try {
                    // The bitmap is compressed with Compressor's default settings before it is
                    // shown and saved, so the upload uses the reduced image.
                    Bitmap compressedImageBitmapFromFile = new Compressor(getContext())
                            .compressToBitmap(imageFile);
                    user_image.setImageBitmap(compressedImageBitmapFromFile);

                    //Convert to new Bitmap to File
                    upload_image = pambaMethod.ChangeBitmaptoFile(getActivity(), "upload.png", compressedImageBitmapFromFile);
                    image_select = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Remove the photo taken with the camera when picking was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    // A camera capture that was cancelled can leave a photo file behind; it is
                    // deleted here when EasyImage still reports one.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    /**
     * Nammu.init must run before initInstances attaches the image button listener, because that
     * listener requests permissions through Nammu.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_insert_new_user_detail_wanlanid, container, false);

        Nammu.init(getContext());

        initInstances(rootView);

        return rootView;
    }

    /**
     * No form state is saved, so after the fragment is recreated the fields start from their
     * defaults and both network requests run again.
     */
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
}
