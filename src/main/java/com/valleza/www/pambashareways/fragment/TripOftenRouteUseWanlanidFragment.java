/*
 * Lets the signed-in user choose a work location and a home location, then uploads both to a
 * server before opening the user role settings screen. Tapping either text field records which
 * field is being filled in referUpdateID and launches MapPickerWanlanidActivity. Picker results
 * come back through onActivityResult and are stored in the office_* or home_* fields. The save
 * button requires both names to be non-empty and asks for confirmation in a styled dialog. It then
 * calls updateTripOftenRouteUse, which posts the stored values through Retrofit and navigates on
 * success.
 */
package com.valleza.www.pambashareways.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MapPickerWanlanidActivity;
import com.valleza.www.pambashareways.activity.UserRoleSettingWanlanidActivity;
import com.valleza.www.pambashareways.dao.TripOftenRouteUseWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripOftenRouteUseWanlanidFragment extends Fragment {
    /**
     * Helper used for the loading indicator, the warning alerts and the toasts; it is created in
     * initInstances.
     */
    private PambaMethod pambaMethod;
    /**
     * memberUserID comes from the "Login" preferences and firsttime_visit from the host activity's
     * intent; both are sent on after a successful save.
     */
    private String memberUserID,firsttime_visit;
    private EditText office_location_et,home_location_et;
    /**
     * Records which field started the current picker launch: 1 means office and 2 means home. It
     * is also sent to the picker as the "input_id" extra.
     */
    private int referUpdateID;
    /**
     * Holds the last picker result before it is copied into the office or home fields; 0.0 means
     * nothing has been picked yet.
     */
    private double latitude=0.0,longtitude=0.0;
    private String locationName="";
    /**
     * These values are uploaded as the work location. An empty office_locationName is what blocks
     * saving.
     */
    private double office_latitude=0.0,office_longtitude=0.0;
    private String office_locationName="";
    /**
     * These values are uploaded as the home location. An empty home_locationName blocks saving
     * once the office check has passed.
     */
    private double home_latitude=0.0,home_longtitude=0.0;
    private String home_locationName="";


    /**
     * Called from onCreateView, so the layout views already exist. It wires the two location
     * fields to the picker and the button to the save flow.
     */
    private void initInstances(View rootView) {
        pambaMethod=new PambaMethod();
        // If the user id key is missing, memberUserID becomes an empty string, and that empty
        // string is what gets sent to the server.
        SharedPreferences prefs = getContext().getSharedPreferences("Login", getContext().MODE_PRIVATE);
        memberUserID = prefs.getString("user_id", "");
        // Falls back to "0" when the host intent's extras lack the key. The value is only passed
        // through to the next screen.
        firsttime_visit=getActivity().getIntent().getExtras().getString("firsttime_visit","0");
        office_location_et=(EditText)rootView.findViewById(R.id.insert_new_user_name_et);
        home_location_et=(EditText)rootView.findViewById(R.id.insert_new_user_lastname_et);
        Button save_route_btn=(Button)rootView.findViewById(R.id.add_new_user_detail_btn);
        // Both fields use request code 1, so onActivityResult cannot tell them apart by code. It
        // relies on the input_id returned in the result extras instead.
        office_location_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referUpdateID=1;
                Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id",referUpdateID);
                startActivityForResult(intent, 1);
            }
        });
        home_location_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referUpdateID=2;
                Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id",referUpdateID);
                startActivityForResult(intent, 1);
            }
        });
        save_route_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The office name is checked before the home name, so if both are empty only the
                // work location warning appears.
                if(!office_locationName.equals("")) {

                    if (!home_locationName.equals("")) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
                        alertDialog.setTitleText("");
                        alertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                        alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                        // Dismissing the dialog first and then starting the upload means the
                        // loading indicator from updateTripOftenRouteUse is not shown behind this
                        // dialog.
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                alertDialog.dismiss();
                                updateTripOftenRouteUse();

                            }
                        });
                        alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                        alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                alertDialog.dismiss();
                            }
                        });
                        // The styling is done in onShow because the title, content and button
                        // views are looked up on the dialog itself, and they are read only after
                        // it is shown.
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                SweetAlertDialog sDialog = (SweetAlertDialog) dialog;

                                //Layout on Popup
                                TextView titleText = (TextView) sDialog.findViewById(R.id.title_text);
                                TextView contentText = (TextView) sDialog.findViewById(R.id.content_text);

                                //Title on Popup
                                Typeface typeFaceDobuleTextTitle = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                                // getDimension returns pixels, so dividing by the display density
                                // turns the value back into a density-independent number, which is
                                // then applied as SP. For example, 36 px at density 2.0 gives 18,
                                // which is set as 18sp.
                                float fontSizeDobuleTextTitle = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                titleText.setTypeface(typeFaceDobuleTextTitle);
                                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeDobuleTextTitle);
                                titleText.setIncludeFontPadding(false);

                                //ContentText on Popup
                                Typeface typeFaceDobuleText = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                                float fontSizeDobuleText = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                contentText.setTypeface(typeFaceDobuleText);
                                contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeDobuleText);
                                contentText.setIncludeFontPadding(false);

                                //Button on Popup
                                Button btnOK = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btnOK.setTypeface(typeFaceDobuleText);
                                btnOK.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeDobuleText);
                                btnOK.setIncludeFontPadding(false);
                                int colorConfirmButton;
                                // Context.getColor is only available from API 23 (M). Older
                                // devices use the fixed colour literal instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    colorConfirmButton=Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton);
                                }else{
                                    colorConfirmButton=Color.parseColor("#B2BB1E");
                                }
                                btnOK.setBackgroundColor(colorConfirmButton);

                                Button btnCancel = alertDialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                                btnCancel.setTypeface(typeFaceDobuleText);
                                btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeDobuleText);
                                btnCancel.setIncludeFontPadding(false);
                                int colorCancelButton;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    colorCancelButton=Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton);
                                }else{
                                    colorCancelButton=Color.parseColor("#B2BB1E");
                                }
                                btnCancel.setBackgroundColor(colorCancelButton);
                            }
                        });
                        alertDialog.show();


                    }else {
                        pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณาเลือกตำแหน่งที่อาศัยของท่าน");
                    }

                }else {
                    pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณาเลือกตำแหน่งที่ทำงานของท่าน");
                }

            }
        });

    }

    /**
     * Empty public constructor that the framework needs so it can recreate the fragment.
     */
    public TripOftenRouteUseWanlanidFragment() {
    }


    /**
     * Attaches an empty argument Bundle. No arguments are read back anywhere in this class.
     */
    public static TripOftenRouteUseWanlanidFragment newInstance() {
        TripOftenRouteUseWanlanidFragment fragment = new TripOftenRouteUseWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**Google Places Autocomplete result*/
    private void onLoadInsertData(Intent data) {
        Place place = Autocomplete.getPlaceFromIntent(data);

        if(referUpdateID==1){
            office_location_et.setText(place.getName().toString());
            office_latitude=place.getLatLng().latitude;
            office_longtitude=place.getLatLng().longitude;
            office_locationName=place.getName().toString();
        }else{
            home_location_et.setText(place.getName().toString());
            home_latitude=place.getLatLng().latitude;
            home_longtitude=place.getLatLng().longitude;
            home_locationName=place.getName().toString();
        }

    }
    /**Custom Google Map*/
    private void onLoadInsertDataFromCustomMap(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            latitude = extras.getDouble("latitude",0.0);
            longtitude = extras.getDouble("longtitude", 0.0);
            locationName=extras.getString("locationName","");
            String inputID=extras.getString("input_id","");
            String result=extras.getString("result","");
            if(result.equals("success")){
                if(inputID.equals("1")){
                    office_location_et.setText(locationName);
                    office_latitude=latitude;
                    office_longtitude=longtitude;
                    office_locationName=locationName;
                }else if(inputID.equals("2")) {
                    home_location_et.setText(locationName);
                    home_latitude=latitude;
                    home_longtitude=longtitude;
                    home_locationName=locationName;
                }
            }
        }
    }


    /**
     * Sends the user id and both locations as strings. For example, a latitude of 13.75 becomes
     * "13.75", and an unpicked coordinate is sent as "0.0". The request is enqueued
     * asynchronously, so the callbacks run later on the main thread.
     */
    private void updateTripOftenRouteUse(){
        pambaMethod.showLoading(getActivity(),"Loading","Upload Data...");
        HttpManager.getInstance().getTripOftenRouteUseWanlanidApiService().tripUpdate(memberUserID,String.valueOf(office_latitude),String.valueOf(office_longtitude),office_locationName,String.valueOf(home_latitude),String.valueOf(home_longtitude),home_locationName).enqueue(new Callback<TripOftenRouteUseWanlanidCollectionItemDao>() {
            @Override
            public void onResponse(Call<TripOftenRouteUseWanlanidCollectionItemDao> call, Response<TripOftenRouteUseWanlanidCollectionItemDao> response) {
               // A 2xx response opens the role settings screen and forwards firsttime_visit.
               // Nothing in this block dismisses the loading indicator.
               if(response.isSuccessful()){
                   Intent intent_to = new Intent(getContext(), UserRoleSettingWanlanidActivity.class);
                   intent_to.putExtra("firsttime_visit",firsttime_visit);
                   startActivity(intent_to);
               }else {
                   try {
                       // For a non-2xx response, the raw error body text is shown as a toast. If
                       // reading the body fails with an IOException, the stack trace is printed
                       // and nothing is shown.
                       pambaMethod.showToast(response.errorBody().string());
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
               }
            }

            @Override
            public void onFailure(Call<TripOftenRouteUseWanlanidCollectionItemDao> call, Throwable t) {
                // onFailure covers network or conversion errors where no HTTP response was
                // produced. The exception's text is shown to the user.
                pambaMethod.showToast(t.toString());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the custom map picker
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                onLoadInsertDataFromCustomMap(data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_trip_often_route_wanlanid,
                container, false);
        // Views are wired here, on each view creation, because the listeners need the inflated
        // views.
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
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
