/*
 * Lets the signed-in user enter car brand, model, colour and plate number, attach one or two car
 * photos, and upload them as a single multipart request. Image picking first passes runtime
 * permission checks, then goes through EasyImage. The picked file returns in onActivityResult,
 * where the slot stored in select_choose_image decides which preview, file field and selected flag
 * it fills. Saving validates every field plus at least one image, asks for confirmation, and on a
 * successful upload opens MainActivity. When the host intent's "firsttime_visit" extra is "0", the
 * existing profile is also fetched on creation.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.dao.UserCarDetailWanlanidCollectionItemDao;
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

import static android.content.Context.MODE_PRIVATE;

/**
 * Fragment behind the car-detail form. It holds the form's views, the picked image files and their
 * selected flags as instance state shared between the click listeners and the activity-result
 * callback.
 */
public class UserCarDetailSettingWanlanidFragment extends Fragment{


    /**
     * Preview views that show the compressed bitmap for image slots 1 and 2.
     */
    private ImageView car_1_image,car_2_image;

    /**
     * Read from the host activity's intent extras, with "0" as the default; "0" makes
     * initInstances call reloadData.
     */
    private String firsttime_visit;
    private PambaMethod pambaMethod;
    /**
     * User id taken from the "Login" preferences; it is empty when no id was stored and is sent
     * as-is in both requests.
     */
    private String memberUserID;

    private EditText car_brand_et,car_model_et,car_color_et,car_plateno_et;

    /**
     * Compressed image files for each slot; one is read in updateUserCarDetail only when its
     * matching image_select flag is true.
     */
    private File upload_image1,upload_image2;
    /**
     * Set true only in onImagePicked and never reset here; the save check needs at least one of
     * the two flags to be true.
     */
    private boolean image_select1 = false;
    private boolean image_select2 = false;
    // Which car image slot (1 or 2) the next picked image goes to
    private int select_choose_image = 0;
    /**
     * For each slot, an initial "select" button and a "change" button; after a pick the first is
     * hidden and the second shown, and both use the same slot listener.
     */
    private ImageView select_image_1_btn,select_image_change_1_btn,select_image_2_btn,select_image_change_2_btn;

    /**
     * Empty public constructor, which the Android fragment framework needs to re-create the
     * fragment.
     */
    public UserCarDetailSettingWanlanidFragment() {
    }

    /**
     * Binds all views, wires the listeners and the save flow, and starts the profile fetch when
     * needed; onCreateView calls it after Nammu.init.
     */
    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();
        // Needs an attached context, because getContext() is dereferenced directly here.
        SharedPreferences sp = getContext().getSharedPreferences("Login", MODE_PRIVATE);
        memberUserID = sp.getString("user_id","");
        car_brand_et = (EditText) rootView.findViewById(R.id.insert_new_user_name_et);
        car_model_et = (EditText) rootView.findViewById(R.id.insert_new_user_lastname_et);
        car_color_et = (EditText) rootView.findViewById(R.id.car_color_et);
        car_plateno_et = (EditText) rootView.findViewById(R.id.insert_new_user_department_tv);

        car_1_image = (ImageView) rootView.findViewById(R.id.car_1_image);
        car_2_image = (ImageView) rootView.findViewById(R.id.car_2_image);
        select_image_1_btn = (ImageView) rootView.findViewById(R.id.select_image_1_btn);
        // The select and change buttons for a slot share one listener, so either of them reopens
        // the picker for the same slot.
        select_image_1_btn.setOnClickListener(selectImage1Listener);

        select_image_change_1_btn = (ImageView) rootView.findViewById(R.id.select_image_change_1_btn);
        select_image_change_1_btn.setOnClickListener(selectImage1Listener);

        select_image_2_btn = (ImageView) rootView.findViewById(R.id.select_image_2_btn);
        select_image_2_btn.setOnClickListener(selectImage2Listener);

        select_image_change_2_btn = (ImageView) rootView.findViewById(R.id.select_image_change_2_btn);
        select_image_change_2_btn.setOnClickListener(selectImage2Listener);


        Button set_save_btn = (Button) rootView.findViewById(R.id.save_data_btn);
        // getExtras() is dereferenced directly, so the host intent is expected to carry extras; a
        // missing key falls back to "0".
        firsttime_visit = this.getActivity().getIntent().getExtras().getString("firsttime_visit","0");

        set_save_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Checks run in a fixed order and only the first failing one shows its warning; for
               // example, an empty brand hides the other missing fields until it is filled.
               if(car_brand_et.getText().toString().equals("")){
                   pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกยี่ห้อของรถ");
               }else if(car_model_et.getText().toString().equals("")){
                   pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกรุ่นของรถ");
               }else if(car_color_et.getText().toString().equals("")){
                   pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกสีของรถ");
               }else if(car_plateno_et.getText().toString().equals("")){
                   pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณากรอกป้ายทะเบียนของรถ");
               }else if(!(image_select1 || image_select2)){
                   pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณาเลือกรูปรถอย่างน้อย 1 รูป");
               }else {
                   SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
                   alertDialog.setTitleText("");
                   alertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                   alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                   // The confirm, cancel and show listeners all reach the dialog through this
                   // final alias.
                   final SweetAlertDialog finalAlertDialog = alertDialog;
                   alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                       @Override
                       public void onClick(SweetAlertDialog sweetAlertDialog) {
                           finalAlertDialog.dismiss();
                           // The upload starts only after the user confirms, and the dialog is
                           // dismissed before the request is built.
                           updateUserCarDetail();
                       }
                   });
                   alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                   alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                       @Override
                       public void onClick(SweetAlertDialog sDialog) {
                           finalAlertDialog.dismiss();
                       }
                   });
                   // Styling runs in onShow because the title, content and button views of the
                   // dialog can only be looked up once it is shown.
                   alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                       @Override
                       public void onShow(DialogInterface dialog) {
                           SweetAlertDialog sweetAlertDialog = (SweetAlertDialog) dialog;
                           TextView titleTextView = (TextView) sweetAlertDialog.findViewById(R.id.title_text);
                           TextView contentTextView = (TextView) sweetAlertDialog.findViewById(R.id.content_text);
                           String fontTitlePath = Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold);
                           Typeface titleTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), fontTitlePath);
                           float titleSizePx = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                           // getDimension returns pixels, so dividing by density gives a dp value
                           // that is then applied as sp; for example, 48px at density 2.0 becomes
                           // 24, set as 24sp.
                           float titleSizeSp = titleSizePx / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                           titleTextView.setTypeface(titleTypeface);
                           titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeSp);
                           titleTextView.setIncludeFontPadding(false);
                           String fontPath = Contextor.getInstance().getContext().getString(R.string.scb_font_main);
                           Typeface contentTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), fontPath);
                           // The content text reuses the same h1 dimension as the title and
                           // differs only in typeface.
                           float contentSizePx = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                           float contentSizeSp = contentSizePx / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                           contentTextView.setTypeface(contentTypeface);
                           contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSizeSp);
                           contentTextView.setIncludeFontPadding(false);

                           Button okayButton = finalAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                           okayButton.setTypeface(contentTypeface);
                           okayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSizeSp);
                           okayButton.setIncludeFontPadding(false);
                           // Context.getColor exists only from API 23 (M), so older devices fall
                           // back to a parsed hex colour instead.
                           okayButton.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));
                           Button cancelButton = finalAlertDialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                           cancelButton.setTypeface(contentTypeface);
                           cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSizeSp);
                           cancelButton.setIncludeFontPadding(false);
                           cancelButton.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
                       }
                   });
                   alertDialog.show();
               }
           }
       });
        if(firsttime_visit.equals("0")) {
            reloadData();
        }

    }

    /**
     * Reads only the first profile item, so getData() must hold at least one element; get(0)
     * throws on an empty list.
     */
    private void insertDataToForm(ViewProfileCollectionItemDao viewProfileCollectionItemDao){
        ViewProfileItemDao viewProfileItemDao = viewProfileCollectionItemDao.getData().get(0);

    }

    /**
     * Factory that attaches an empty argument bundle; the fragment reads its inputs from the host
     * intent and preferences instead.
     */
    public static UserCarDetailSettingWanlanidFragment newInstance() {
        UserCarDetailSettingWanlanidFragment fragment = new UserCarDetailSettingWanlanidFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the image chooser for slot 1 only once both storage and camera permissions are
     * granted, asking for any that are missing; a refusal at any step ends the flow with no
     * message.
     */
    final View.OnClickListener selectImage1Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int storagePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                if(cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    // The slot is set right before the chooser opens, so the result in
                    // onActivityResult is routed to slot 1.
                    select_choose_image = 1;
                    EasyImage.openChooserWithGallery(UserCarDetailSettingWanlanidFragment.this, "Pick source", 0);
                }else{
                    Nammu.askForPermission(getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            select_choose_image = 1;
                            EasyImage.openChooserWithGallery(UserCarDetailSettingWanlanidFragment.this, "Pick source", 0);
                        }
                        @Override
                        public void permissionRefused() {
                        }
                    });
                }
            }else {
                // Without storage permission, storage is requested first and camera only after it
                // is granted, so camera is requested through Nammu even if it was already granted.
                Nammu.askForPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        Nammu.askForPermission(getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void permissionGranted() {
                                select_choose_image = 1;
                                EasyImage.openChooserWithGallery(UserCarDetailSettingWanlanidFragment.this, "Pick source", 0);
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
     * Same permission and chooser flow as selectImage1Listener, except that the slot is set to 2.
     */
    final View.OnClickListener selectImage2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int storagePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                if(cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    select_choose_image = 2;
                    EasyImage.openChooserWithGallery(UserCarDetailSettingWanlanidFragment.this, "Pick source", 0);
                }else{
                    Nammu.askForPermission(getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            select_choose_image = 2;
                            EasyImage.openChooserWithGallery(UserCarDetailSettingWanlanidFragment.this, "Pick source", 0);
                        }
                        @Override
                        public void permissionRefused() {
                        }
                    });
                }
            }else {
                Nammu.askForPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        Nammu.askForPermission(getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void permissionGranted() {
                                select_choose_image = 2;
                                EasyImage.openChooserWithGallery(UserCarDetailSettingWanlanidFragment.this, "Pick source", 0);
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
     * Fetches the user's profile asynchronously by memberUserID; a successful response goes to
     * insertDataToForm, and an HTTP error or a network failure is shown as a toast.
     */
    private void reloadData(){
        Call<ViewProfileCollectionItemDao> receiveCall = HttpManager.getInstance().getViewProfileApiService().viewProfile(memberUserID);
        receiveCall.enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onResponse(@NonNull Call<ViewProfileCollectionItemDao> call, @NonNull Response<ViewProfileCollectionItemDao> response) {
                if(response.isSuccessful()) {
                    insertDataToForm(response.body());
                }else{
                    try {
                        // Shows the raw error body text; if reading the body throws IOException,
                        // only the stack trace is printed and no toast appears.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void onFailure(@NonNull Call<ViewProfileCollectionItemDao> call, @NonNull Throwable t) {
                pambaMethod.showToast(t.toString());
            }
        });
    }
    /**
     * Builds the multipart upload from the four text fields, the user id and any selected images,
     * then sends it asynchronously.
     */
    private void updateUserCarDetail(){
        pambaMethod.showLoadingWithDelay(getActivity(),"Loading","Upload Data...",3000);

        MultipartBody.Part Multibodyimage1 = null;
        RequestBody requestFile1;
        // Each text value is sent as its own text/plain part, in the parameter order that
        // carDetail expects.
        RequestBody Userid_Body = RequestBody.create(MediaType.parse("text/plain"), memberUserID);
        RequestBody CarBrand_Body = RequestBody.create(MediaType.parse("text/plain"), car_brand_et.getText().toString());
        RequestBody CarModel_Body = RequestBody.create(MediaType.parse("text/plain"), car_model_et.getText().toString());
        RequestBody CarColor_Body = RequestBody.create(MediaType.parse("text/plain"), car_color_et.getText().toString());
        RequestBody CarPlateNo_Body = RequestBody.create(MediaType.parse("text/plain"), car_plateno_et.getText().toString());
        // An image part is built only for a slot whose flag is set; otherwise null is passed for
        // that part.
        if(image_select1==true){
            requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), upload_image1);
            // The form field is "pic1", and the filename comes from the stored file, which was
            // written under the name "upload1.png".
            Multibodyimage1 = MultipartBody.Part.createFormData("pic1", upload_image1.getName(), requestFile1);
        }
        MultipartBody.Part Multibodyimage2 = null;
        RequestBody requestFile2;
        if(image_select2==true){
            requestFile2 = RequestBody.create(MediaType.parse("multipart/form-data"), upload_image2);
            // Slot 2 uses form field "pic2", built the same way as slot 1.
            Multibodyimage2 = MultipartBody.Part.createFormData("pic2", upload_image2.getName(), requestFile2);
        }
        Call<UserCarDetailWanlanidCollectionItemDao> callDriverUpdate = HttpManager.getInstance().getUserCarDetailSettingWanlanidApiService().carDetail( Userid_Body, CarBrand_Body, CarModel_Body,CarColor_Body, CarPlateNo_Body, Multibodyimage1, Multibodyimage2);
        callDriverUpdate.enqueue(new Callback<UserCarDetailWanlanidCollectionItemDao>() { // เริ่มทำงาน
            @Override
            public void onFailure(Call<UserCarDetailWanlanidCollectionItemDao> call,Throwable t) {
                // A network or conversion failure shows the throwable's text and does not
                // navigate.
                pambaMethod.showToast(t.toString());
            }
            @Override

            public void onResponse(Call<UserCarDetailWanlanidCollectionItemDao> call, Response<UserCarDetailWanlanidCollectionItemDao> response){ // ทำสำเร็จได้ response
                if(response.isSuccessful()) {

                    // Any 2xx response opens MainActivity; the response body is not read.
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                }else{
                    try {
                        // A non-2xx response shows the server's error body as a toast, and the
                        // user stays on the form.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_car_detail_setting_wanlanid, container, false);
        // Nammu must be initialised before initInstances wires the listeners that call
        // Nammu.askForPermission.
        Nammu.init(getContext());
        initInstances(rootView);
        return rootView;
    }

    /**
     * This and the following lifecycle overrides only call super and add no behaviour.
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

    /**
     * Passes the picker result to EasyImage, which calls back with the picked file, an error or a
     * cancel; the stored select_choose_image decides which slot receives the image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                try {
                    // Compresses the picked file into a bitmap; an IOException here shows a toast
                    // and leaves both slots unchanged.
                    Bitmap compressedImageBitmap = new Compressor(getContext()).compressToBitmap(imageFile);

                    if(select_choose_image == 1){
                        // The same bitmap feeds both the preview and the file that is later
                        // uploaded, so the user sees exactly what will be sent.
                        File imageFile1 = pambaMethod.ChangeBitmaptoFile(getActivity(),"upload1.png",compressedImageBitmap);
                        car_1_image.setImageBitmap(compressedImageBitmap);
                        upload_image1 = imageFile1;
                        // Setting the flag is what lets this slot pass the save check and be added
                        // to the request.
                        image_select1 = true;
                        // Hides the select button and shows the change button, which reopens the
                        // picker for this slot.
                        select_image_1_btn.setVisibility(View.GONE);
                        select_image_change_1_btn.setVisibility(View.VISIBLE);
                    }else if(select_choose_image == 2){
                        File imageFile2 = pambaMethod.ChangeBitmaptoFile(getActivity(),"upload2.png",compressedImageBitmap);
                        car_2_image.setImageBitmap(compressedImageBitmap);
                        upload_image2 = imageFile2;
                        image_select2 = true;
                        select_image_2_btn.setVisibility(View.GONE);
                        select_image_change_2_btn.setVisibility(View.VISIBLE);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    pambaMethod.showToast(e.toString());
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                // Picker errors are logged and shown as a toast, and no slot state changes.
                e.printStackTrace();
                pambaMethod.showToast(e.toString());
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Only a cancelled camera capture leaves a file behind, so that file is deleted if
                // EasyImage returns one; a cancelled gallery pick needs no cleanup.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }
}
