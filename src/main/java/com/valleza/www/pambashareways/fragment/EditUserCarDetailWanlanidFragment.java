/*
 * Loads the signed-in member's car details from the server into four text fields and two photo
 * slots, lets the user pick replacement photos, and then validates the fields and sends everything
 * back as one multipart upload. onCreateView sets up Nammu and then runs initInstances, which
 * binds the views and listeners and ends by calling reloadData. reloadData opens the loading
 * dialog held in mainDialog, and insertDataToForm or an error path closes it. The slot-1 and
 * slot-2 listeners record the target slot in select_choose_image before opening EasyImage.
 * onActivityResult reads that slot number to decide which image field and upload file get the
 * picked photo.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.UserAccountDetailActivity;
import com.valleza.www.pambashareways.dao.UserCarDetailWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCarDetailItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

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

public class EditUserCarDetailWanlanidFragment extends Fragment {
    /**
     * Bound in initInstances to layout ids that differ from the field names; they are filled from
     * the server in insertDataToForm and read back in the save handler and updateUserCarDetail.
     */
    private EditText car_brand_et,car_model_et,car_color_et,car_plateno_et;
    private ImageView car_1_image,car_2_image;
    private ImageView select_image_1_btn,select_image_2_btn;
    private ImageView select_image_change_1_btn,select_image_change_2_btn;
    private PambaMethod pambaMethod;
    private SweetAlertDialog mainDialog;
    /**
     * Read from the "Login" preferences under "user_id", defaulting to "" when absent; it is sent
     * with both the profile fetch and the update request.
     */
    private String memberUserID;
    /**
     * Each file is set only in onImagePicked for its slot, and the matching image_select flag
     * turns true at the same time, so updateUserCarDetail attaches a photo only after a successful
     * local pick. Photos loaded from server URLs are never re-uploaded.
     */
    private File upload_image1 = null, upload_image2 = null;
    private boolean image_select1 = false, image_select2 = false;
    /**
     * Taken from the hosting activity's intent extras, with "0" used when the key is missing.
     */
    private String firsttime_visit;

    /**
     * The arguments bundle is empty, so the fragment's state comes from shared preferences and the
     * activity intent instead of its arguments.
     */
    public static EditUserCarDetailWanlanidFragment newInstance() {
        EditUserCarDetailWanlanidFragment fragment = new EditUserCarDetailWanlanidFragment();
        Bundle args = new Bundle();


        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Order matters here: pambaMethod must exist before the save handler or reloadData uses it,
     * and reloadData runs last because insertDataToForm writes into the views bound above.
     */
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Login",
                Context.MODE_PRIVATE);
        memberUserID = sharedPreferences.getString("user_id","");

        car_brand_et = (EditText)rootView.findViewById(R.id.insert_new_user_name_et);
        car_model_et = (EditText)rootView.findViewById(R.id.insert_new_user_lastname_et);
        car_color_et = (EditText)rootView.findViewById(R.id.car_color_et);
        car_plateno_et = (EditText)rootView.findViewById(R.id.insert_new_user_department_tv);

        car_1_image = (ImageView)rootView.findViewById(R.id.car_1_image);
        car_2_image = (ImageView)rootView.findViewById(R.id.car_2_image);

        select_image_1_btn = (ImageView)rootView.findViewById(R.id.select_image_1_btn);
        select_image_1_btn.setOnClickListener(selectImage1ClickListener);

        select_image_change_1_btn = (ImageView)rootView.findViewById(R.id.select_image_change_1_btn);
        select_image_change_1_btn.setOnClickListener(selectImage1ClickListener);


        select_image_2_btn = (ImageView)rootView.findViewById(R.id.select_image_2_btn);
        select_image_2_btn.setOnClickListener(selectImage2ClickListener);

        select_image_change_2_btn = (ImageView)rootView.findViewById(R.id.select_image_change_2_btn);
        select_image_change_2_btn.setOnClickListener(selectImage2ClickListener);

        Button saveDataBtn = (Button)rootView.findViewById(R.id.save_data_btn);
        // getExtras() is dereferenced directly, so the hosting activity must be started with an
        // extras bundle; only the key itself falls back to "0".
        firsttime_visit = getActivity().getIntent().getExtras().getString("firsttime_visit","0");
        saveDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nested checks test brand, model, color and plate in that order, and the
                // first empty field gets its own warning and stops the save. The comparison is
                // against "" without trimming, so a field holding only spaces passes. The
                // confirmation dialog appears only when all four fields are non-empty.
                if(!car_brand_et.getText().toString().equals("")){

                    if(!car_model_et.getText().toString().equals("")){

                        if(!car_color_et.getText().toString().equals("")){

                            if(!car_plateno_et.getText().toString().equals("")){

                                // Nothing is sent until the user confirms: the confirm button
                                // closes the dialog and starts updateUserCarDetail, and the cancel
                                // button only closes it.
                                SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
                                alertDialog.setTitleText("");
                                alertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));

                                alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        alertDialog.dismiss();
                                        updateUserCarDetail();
                                    }
                                });

                                alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                                alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        alertDialog.dismiss();
                                    }
                                });

                                // The styling runs in onShow because the title, content text and
                                // buttons can only be looked up after the dialog is shown.
                                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {

                                        SweetAlertDialog sDialog =(SweetAlertDialog) dialog;
                                        TextView titleText = (TextView) sDialog.findViewById(R.id.title_text);
                                        TextView contentText = (TextView) sDialog.findViewById(R.id.content_text);

                                        Typeface tfModelTitle = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(),Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                                        // getDimension returns pixels, and dividing by density
                                        // turns the value back into dp, which is then applied as
                                        // SP. For example, an 18dp dimension at density 2.0 gives
                                        // 36px / 2 = 18, so setTextSize(SP, 18).
                                        float fontSizeModelTitle = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                        titleText.setTypeface(tfModelTitle);
                                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSizeModelTitle);
                                        titleText.setIncludeFontPadding(false);

                                        Typeface tfModelContext = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(),Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                                        // The content text and both buttons reuse the same h1
                                        // dimension as the title, so every text in the dialog has
                                        // the same size.
                                        float fontSizeModelContext= Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                        contentText.setTypeface(tfModelContext);
                                        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeModelContext);
                                        contentText.setIncludeFontPadding(false);

                                        Button btnConfirm = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                        btnConfirm.setTypeface(tfModelContext);
                                        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeModelContext);
                                        btnConfirm.setIncludeFontPadding(false);

                                        // Context.getColor(int) exists only from API 23 (M). Older
                                        // devices instead give both buttons the same fixed parsed
                                        // color.
                                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                                        if (currentapiVersion >= android.os.Build.VERSION_CODES.M){
                                            btnConfirm.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton));
                                        } else{
                                            btnConfirm.setBackgroundColor(Color.parseColor("#B2BB1E"));
                                        }

                                        Button btnCancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        btnCancel.setTypeface(tfModelContext);
                                        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeModelContext);
                                        btnCancel.setIncludeFontPadding(false);

                                        if (currentapiVersion >= android.os.Build.VERSION_CODES.M){
                                            btnCancel.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton));
                                        } else{
                                            btnCancel.setBackgroundColor(Color.parseColor("#B2BB1E"));
                                        }

                                    }
                                });
                                alertDialog.show();
                            }else{
                                pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกป้ายทะเบียนของรถ");
                            }

                        }else{
                            pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกสีของรถ");
                        }

                    }else{
                        pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกรุ่นของรถ");
                    }

                }else{
                    pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกยี่ห้อของรถ");
                }
            }
        });

        reloadData();
    }

    /**
     * The form is filled from the first profile entry and that entry's first car detail, so both
     * lists must be non-empty. Text fields are always overwritten, but a photo slot changes only
     * when hasImageUrl accepts the URL. In that case Glide loads the image and the "select" button
     * is swapped for the "change" button.
     */
    private void insertDataToForm(ViewProfileCollectionItemDao viewProfileCollectionItemDao) {

        ViewProfileItemDao viewProfileItemDao = viewProfileCollectionItemDao.getData().get(0);
        ViewProfileCarDetailItemDao viewProfileCarDetailItemDao = viewProfileItemDao.getCarDetail().get(0);

        car_brand_et.setText(viewProfileCarDetailItemDao.getBrand());
        car_model_et.setText(viewProfileCarDetailItemDao.getModel());
        car_color_et.setText(viewProfileCarDetailItemDao.getColor());
        car_plateno_et.setText(viewProfileCarDetailItemDao.getPlateNo());

        if(pambaMethod.hasImageUrl(viewProfileCarDetailItemDao.getPic1())){
            Glide.with(getContext()).load(viewProfileCarDetailItemDao.getPic1()).into(car_1_image);
            select_image_1_btn.setVisibility(View.GONE);
            select_image_change_1_btn.setVisibility(View.VISIBLE);
        }

        if(pambaMethod.hasImageUrl(viewProfileCarDetailItemDao.getPic2())){
            Glide.with(getContext()).load(viewProfileCarDetailItemDao.getPic2()).into(car_2_image);
            select_image_2_btn.setVisibility(View.GONE);
            select_image_change_2_btn.setVisibility(View.VISIBLE);
        }

        // This closes the loading dialog that reloadData opened; it is the success path's only
        // dismissal.
        mainDialog.dismiss();
    }


    /**
     * Both slot-1 buttons share this listener. If storage and camera permissions are already
     * granted, the chooser opens at once. If storage is missing, storage is requested first and
     * camera is requested inside its granted callback. A refusal at either step does nothing, so
     * the chooser never opens without both grants.
     */
    final View.OnClickListener selectImage1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int storagePermission = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA);

            if(storagePermission == PackageManager.PERMISSION_GRANTED){
                if(cameraPermission == PackageManager.PERMISSION_GRANTED){
                    chooseImage1();
                }else{
                    Nammu.askForPermission(getActivity(), android.Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            chooseImage1();
                        }

                        @Override
                        public void permissionRefused() {

                        }
                    });
                }
            }else{

                Nammu.askForPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        Nammu.askForPermission(getActivity(), android.Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void permissionGranted() {
                                chooseImage1();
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
     * Works the same way as the slot-1 listener, except that every granted path ends in
     * chooseImage2.
     */
    final View.OnClickListener selectImage2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int storagePermission = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA);

            if(storagePermission == PackageManager.PERMISSION_GRANTED){
                if(cameraPermission == PackageManager.PERMISSION_GRANTED){
                    chooseImage2();
                }else{
                    Nammu.askForPermission(getActivity(), android.Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            chooseImage2();
                        }

                        @Override
                        public void permissionRefused() {

                        }
                    });
                }
            }else{

                Nammu.askForPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        Nammu.askForPermission(getActivity(), android.Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void permissionGranted() {
                                chooseImage2();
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
     * This is 0 until a chooser opens, then 1 or 2 for the slot being filled; onImagePicked reads
     * it, and any other value leaves both slots unchanged.
     */
    private int select_choose_image = 0;

    private void chooseImage1() {
        select_choose_image = 1;
        // Both slots pass the same EasyImage type 0, so the result callback cannot tell them apart
        // by type; select_choose_image carries the slot instead.
        EasyImage.openChooserWithGallery(EditUserCarDetailWanlanidFragment.this, "Pick source", 0);
    }

    private void chooseImage2() {
        select_choose_image = 2;
        EasyImage.openChooserWithGallery(EditUserCarDetailWanlanidFragment.this, "Pick source", 0);

    }


    /**
     * The loading dialog is kept in mainDialog so that insertDataToForm can close it on success.
     * Every other path closes it here: a detached fragment, a non-2xx response and a network
     * failure.
     */
    private void reloadData() {
        mainDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(),"Loading","Wait For Loading...");
        Call<ViewProfileCollectionItemDao> viewProfileCollectionItemDaoCall = HttpManager.getInstance().getViewProfileApiService().viewProfile(memberUserID);
        viewProfileCollectionItemDaoCall.enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                if(response.isSuccessful()){

                    // A null context means the fragment was detached before the response arrived,
                    // so the form is not touched and only the dialog is closed.
                    if(getContext() == null){
                        mainDialog.dismiss();
                        return;
                    }
                    insertDataToForm(response.body());

                }else{
                    try {
                        // The raw error body is shown as a toast; if reading it throws, the
                        // exception is logged and the dialog is still closed below.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mainDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
                mainDialog.dismiss();

            }
        });
    }

    /**
     * Each text part is built from the current field values at call time. The progress dialog is
     * local to this call and closed in every callback path.
     */
    private void updateUserCarDetail() {
        SweetAlertDialog progressDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Upload Data...");
        MultipartBody.Part pic_files1 = null;
        MultipartBody.Part pic_files2 = null;




        RequestBody member_id = RequestBody.create(MediaType.parse("text/plain"), memberUserID);
        RequestBody brand = RequestBody.create(MediaType.parse("text/plain"), car_brand_et.getText().toString());
        RequestBody model = RequestBody.create(MediaType.parse("text/plain"), car_model_et.getText().toString());
        RequestBody color = RequestBody.create(MediaType.parse("text/plain"), car_color_et.getText().toString());
        RequestBody plateno = RequestBody.create(MediaType.parse("text/plain"), car_plateno_et.getText().toString());



        // A slot's part stays null unless a photo was picked locally for it, so the request can
        // carry zero, one or two images.
        if(image_select1){
            RequestBody requestFile_1 = RequestBody.create(MediaType.parse("multipart/form-data"), upload_image1 );
            pic_files1 = MultipartBody.Part.createFormData("pic1", upload_image1.getName(), requestFile_1);
        }

        if(image_select2){
            RequestBody requestFile_2 = RequestBody.create(MediaType.parse("multipart/form-data"), upload_image2 );
            pic_files2 = MultipartBody.Part.createFormData("pic2", upload_image2.getName(), requestFile_2);
        }

        // Fields and optional photos go in one multipart request, and the server response decides
        // whether the app navigates away or shows an error.
        Call<UserCarDetailWanlanidCollectionItemDao> carDetailSharewayCall = HttpManager.getInstance().getUserCarDetailSettingWanlanidApiService().carDetail(member_id, brand, model, color, plateno, pic_files1, pic_files2);
        carDetailSharewayCall.enqueue(new Callback<UserCarDetailWanlanidCollectionItemDao>() {
            @Override
            public void onResponse(Call<UserCarDetailWanlanidCollectionItemDao> call, Response<UserCarDetailWanlanidCollectionItemDao> response) {
                // The progress dialog is closed before the context check so that it is not left
                // open when the fragment has detached. On success, UserAccountDetailActivity
                // starts with "edit" set to "1"; this fragment's activity is not finished here.
                if(response.isSuccessful()){
                    progressDialog.dismiss();
                    if(getContext() == null){
                        return;
                    }
                    Intent accountDetailIntent = new Intent(getContext(),UserAccountDetailActivity.class);
                    accountDetailIntent.putExtra("edit","1");
                    startActivity(accountDetailIntent);
                }else{
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UserCarDetailWanlanidCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
                progressDialog.dismiss();
            }
        });

    }

    /**
     * EasyImage reads the picker or camera result and calls one of the three callbacks below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {

            @Override
            public void onImagePicked(File imagesFiles, EasyImage.ImageSource source, int type) {

                //Handle the image
                Bitmap bm = null;
                File newFile;
                try {
                    // The picked file is compressed into a bitmap and written to a fixed per-slot
                    // file name. The bitmap is shown in the slot's ImageView and the new file is
                    // kept for upload, and the slot's flag and buttons are updated in the same
                    // branch.
                    bm = new Compressor(getContext()).compressToBitmap(imagesFiles);

                    if(select_choose_image == 1){
                        newFile = pambaMethod.ChangeBitmaptoFile(getActivity(), "upload1.png", bm);
                        car_1_image.setImageBitmap(bm);
                        upload_image1 = newFile;
                        image_select1 = true;

                        select_image_1_btn.setVisibility(View.GONE);
                        select_image_change_1_btn.setVisibility(View.VISIBLE);
                    }else if(select_choose_image == 2){
                        newFile = pambaMethod.ChangeBitmaptoFile(getActivity(), "upload2.png", bm);
                        car_2_image.setImageBitmap(bm);
                        upload_image2 = newFile;
                        image_select2 = true;

                        select_image_2_btn.setVisibility(View.GONE);
                        select_image_change_2_btn.setVisibility(View.VISIBLE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }




            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                //Some error handling
                e.printStackTrace();
            }

            // Only a cancelled camera capture leaves a file behind to delete; a cancelled gallery
            // pick needs no cleanup.
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Remove the photo taken if the camera was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Nammu is initialised before initInstances wires the buttons whose listeners call
        // Nammu.askForPermission.
        View rootView = inflater.inflate(R.layout.fragment_user_car_detail_setting_wanlanid, container, false);

        Nammu.init(getContext());

        initInstances(rootView);
        return rootView;
    }

    /**
     * This override and the three below only call super and add no behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
