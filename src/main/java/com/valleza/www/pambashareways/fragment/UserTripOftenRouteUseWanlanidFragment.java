/*
 * Lets a signed-in user choose a workplace and a home location and saves both to a server. When
 * the view is created, initInstances reads the stored user id, makes each location field open a
 * map picker, wires the save button and starts loading any saved route, which fills the fields and
 * coordinates once it arrives. The picker's result comes back through onActivityResult and is
 * written into the office or home fields. Saving needs both location names to be non-empty and a
 * confirmation, then sends all six values and opens the route activity if the server reports
 * success. The office and home fields are shared state that the loader, the picker results and the
 * upload all read or overwrite.
 */
package com.valleza.www.pambashareways.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.valleza.www.pambashareways.activity.UserTripOftenRouteUseWanlanidActivity;
import com.valleza.www.pambashareways.dao.OftenRouteUseWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.dao.OftenRouteUseWanlanidItemDao;
import com.valleza.www.pambashareways.dao.TripOftenRouteUseWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one office/home pair in memory; the server copy is changed only by
 * updateTripOftenRouteUse.
 */
public class UserTripOftenRouteUseWanlanidFragment extends Fragment {

    private EditText office_location_et;
    private EditText home_location_et;
    private PambaMethod pambaMethod;
    private String memberUserID;

    /**
     * Set to 1 or 2 by whichever location field was tapped last; onLoadInsertData uses it to
     * choose the target pair, 1 for office and any other value for home.
     */
    private int referUpdateID;

    private String firsttime_visit;
    /**
     * Scratch values from the latest map picker result; they are copied into the office or home
     * fields only when the picker reports success.
     */
    private double latitude = 0.0;
    private double longtitude = 0.0;
    private String locationName = "";
    /**
     * An empty location name means the location has not been chosen yet. The save check looks only
     * at the names, so coordinates left at 0.0 are never tested.
     */
    private double office_latitude = 0.0;
    private double office_longtitude = 0.0;
    private String office_locationName = "";
    private double home_latitude = 0.0;
    private double home_longtitude = 0.0;
    private String home_locationName = "";

    public UserTripOftenRouteUseWanlanidFragment() {
        // Required empty public constructor
    }

    //Init Views
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here

        pambaMethod = new PambaMethod();

        // If no login was stored the id falls back to an empty string, and that value is sent in
        // both requests.
        SharedPreferences pref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = pref.getString("user_id", "");

        office_location_et = (EditText) rootView.findViewById(R.id.insert_new_user_name_et);
        home_location_et = (EditText) rootView.findViewById(R.id.insert_new_user_lastname_et);
        Button saveRouteBtn = (Button) rootView.findViewById(R.id.add_new_user_detail_btn);

        office_location_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields start the picker with request code 1, so onActivityResult cannot
                // tell them apart by code; the picker is also given this id under input_id.
                referUpdateID = 1;
                Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id",referUpdateID);
                startActivityForResult(intent,1);
            }
        });

        home_location_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referUpdateID = 2;
                Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id",referUpdateID);
                startActivityForResult(intent,1);
            }
        });

        saveRouteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Office is checked before home, so if neither is chosen only the office warning
                // is shown.
                if(!office_locationName.equals(""))
                {
                    if(!home_locationName.equals(""))
                    {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
                        alertDialog.setTitleText(""); // title ที่จะแสดง
                        alertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text)); // ข้อความ
                        alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The dialog is closed before the upload starts, so the loading
                                // indicator shown by the upload is not hidden behind it.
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
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {

                                // This runs only after show(), when the dialog's views and buttons
                                // exist and can be restyled.
                                SweetAlertDialog dialog = (SweetAlertDialog) dialogInterface;
                                TextView title = (TextView) dialog.findViewById(R.id.title_text);

                                TextView mainText = (TextView) dialog.findViewById(R.id.content_text);

                                Typeface face = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                                float size = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                                // getDimension returns pixels, so dividing by density gives a dp
                                // value that is then applied as sp. For example, a 24dp dimension
                                // on a density-2.0 screen gives 48px, and 48 / 2 = 24, set as
                                // 24sp.
                                float titleTextSize = size / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                title.setTypeface(face);
                                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                                title.setIncludeFontPadding(false);

                                Typeface faceMain = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                                float sizeMain = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                                float contentTextSize = sizeMain / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                mainText.setTypeface(faceMain);
                                mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                                mainText.setIncludeFontPadding(false);

                                Button btnOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btnOK.setTypeface(faceMain);
                                btnOK.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                                btnOK.setIncludeFontPadding(false);
                                // Context.getColor(int) exists only from API 23 (M), so older
                                // devices get a fixed parsed color.
                                btnOK.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                                Button btnCancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                btnCancel.setTypeface(faceMain);
                                btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                                btnCancel.setIncludeFontPadding(false);
                                btnCancel.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));

                            }
                        });
                        alertDialog.show();
                    }
                    else
                    {
                        // Reached when an office name is set but no home name has been picked.
                        pambaMethod.showAlertOK(getActivity(),"Warning !",  "กรุณาเลือกตำแหน่งที่อาศัยของท่าน");
                    }
                }
                else
                {
                    pambaMethod.showAlertOK(getActivity(),"Warning !",  "กรุณาเลือกตำแหน่งที่ทำงานของท่าน");
                }
            }
        });

        // Loading starts only after every view and listener is set up, because the callback writes
        // into the EditTexts.
        loadOftenRouteUse();
    }
    //Load Detail API
    private void loadOftenRouteUse() {
        // The request is asynchronous. Until it returns, the fields keep their defaults, and a
        // location picked in the meantime can be overwritten by the server values.
        Call<OftenRouteUseWanlanidCollectionItemDao> call = HttpManager.getInstance().getOftenRouteUseWanlanidApiService().list(memberUserID);
        call.enqueue(new Callback<OftenRouteUseWanlanidCollectionItemDao>() {

            @Override
            public void onFailure(Call<OftenRouteUseWanlanidCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<OftenRouteUseWanlanidCollectionItemDao> call, Response<OftenRouteUseWanlanidCollectionItemDao> response) {
                if (response.isSuccessful()) { //กรณี responseCode == 200
                    OftenRouteUseWanlanidCollectionItemDao oftenRouteOftenRouteUse = response.body();

                    // Any status other than "success" leaves the fields unchanged and shows
                    // nothing.
                    if(oftenRouteOftenRouteUse.getStatus().equals("success"))
                    {
                        // Only the first entry is used, so the data list must hold at least one
                        // item. The coordinates arrive as strings, and Double.parseDouble throws
                        // if one is not numeric.
                        OftenRouteUseWanlanidItemDao oftenRoute = oftenRouteOftenRouteUse.getData().get(0);

                        office_location_et.setText(oftenRoute.getOfficeLocationName());
                        office_latitude = Double.parseDouble(oftenRoute.getOfficeLatitude());
                        office_longtitude = Double.parseDouble(oftenRoute.getOfficeLongtitude());
                        office_locationName = oftenRoute.getOfficeLocationName();

                        home_location_et.setText(oftenRoute.getHomeLocationName());
                        home_latitude = Double.parseDouble(oftenRoute.getHomeLatitude());
                        home_longtitude = Double.parseDouble(oftenRoute.getHomeLongtitude());
                        home_locationName = oftenRoute.getHomeLocationName();

                    }

                } else {
                    try {
                        // Reading the error body can throw IOException; it is only printed, so no
                        // message reaches the user in that case.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //Init static instance(s) for access this fragment from others
    public static UserTripOftenRouteUseWanlanidFragment newInstance() {
        //To Set Argument(s)
        UserTripOftenRouteUseWanlanidFragment fragment = new UserTripOftenRouteUseWanlanidFragment();
        // An empty bundle is attached so the fragment has an arguments object, even though it
        // reads none.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the office pair when referUpdateID is 1 and the home pair otherwise, taking the name
     * and LatLng from a Places Autocomplete result intent.
     */
    private void onLoadInsertData(Intent data) {
        Place place = Autocomplete.getPlaceFromIntent(data);

        if(referUpdateID == 1)
        {
            office_location_et.setText(place.getName().toString());
            office_latitude = place.getLatLng().latitude;
            office_longtitude = place.getLatLng().longitude;
            office_locationName = place.getName().toString();
        }
        else
        {
            home_location_et.setText(place.getName().toString());
            home_latitude = place.getLatLng().latitude;
            home_longtitude = place.getLatLng().longitude;
            home_locationName = place.getName().toString();
        }

    }

    private void onLoadInsertDataFromCustomMap(Intent data) {
        Bundle extra = data.getExtras();
        if (extra != null) {
            // Missing extras fall back to 0.00 and "", and these fallbacks are still stored in the
            // scratch fields before the result check.
            latitude = extra.getDouble("latitude",0.00);
            longtitude = extra.getDouble("longtitude",0.00);
            locationName = extra.getString("locationName","");
            // The target is chosen by the input_id string the picker returns: "1" means office,
            // "2" means home, and any other value changes neither pair.
            String input_id = extra.getString("input_id","");
            String result = extra.getString("result","");

            if(result.equals("success"))
            {
                if(input_id.equals("1"))
                {
                    office_location_et.setText(locationName);
                    office_latitude = latitude;
                    office_longtitude = longtitude;
                    office_locationName = locationName;
                }
                else if(input_id.equals("2"))
                {
                    home_location_et.setText(locationName);
                    home_latitude = latitude;
                    home_longtitude = longtitude;
                    home_locationName = locationName;
                }
            }
        }
    }

    private void updateTripOftenRouteUse() {
        pambaMethod.showLoading(getActivity(), "Loading", "Upload Data...");
        // Coordinates are sent as text through String.valueOf, so for example 13.75 is sent as
        // "13.75".
        Call<TripOftenRouteUseWanlanidCollectionItemDao> call = HttpManager.getInstance().getTripOftenRouteUseWanlanidApiService().tripUpdate(memberUserID, String.valueOf(office_latitude), String.valueOf(office_longtitude),office_locationName, String.valueOf(home_latitude), String.valueOf(home_longtitude), home_locationName);
        call.enqueue(new Callback<TripOftenRouteUseWanlanidCollectionItemDao>() {

            @Override
            public void onFailure(Call<TripOftenRouteUseWanlanidCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<TripOftenRouteUseWanlanidCollectionItemDao> call, Response<TripOftenRouteUseWanlanidCollectionItemDao> response) {
                // The response may arrive after the fragment has been detached. With no context
                // there is nothing to start or toast with, so the callback stops here.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) { //กรณี responseCode == 200
                    // Any 2xx response opens the route activity. The response body is not checked
                    // for a status here, unlike in loadOftenRouteUse.
                    Intent intent = new Intent(getContext(), UserTripOftenRouteUseWanlanidActivity.class);
                    startActivity(intent);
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from the map picker, is handled; other codes fall through with no
        // effect.
        switch (requestCode) {
            case 1:
                // A cancelled picker leaves the previously chosen or loaded values as they were.
                if (resultCode == Activity.RESULT_OK) {
                    onLoadInsertDataFromCustomMap(data);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_trip_often_route_wanlanid, container, false);
        // initInstances runs before the view is returned, so the listeners and the load request
        // exist as soon as the layout is shown.
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so after the fragment is recreated the locations come only from
        // a new server load, and unsaved picks are lost.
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
