/*
 * Collects a ride offer and submits it: origin, destination, date, time, seat count, remark and an
 * ordered list of pickup points. The origin, destination and pickups can come from a map-picker
 * activity result, from the device's current place through the Places client, or from a stored
 * trip fetched by the id in the host activity's intent. The from_/to_ fields and the pickupPoints
 * list hold the state that every path writes and the submit path reads. Confirm validates the form
 * and shows a dialog. Its OK button calls sendDataBefOffer, which loads a web page with the origin
 * and destination, waits three seconds and then requests the route distance. Only a non-empty
 * route result leads to createOfferProcess, which posts the offer and opens the member's offer
 * list on success.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MapPickerWanlanidActivity;
import com.valleza.www.pambashareways.activity.ShowMemberOfferListActivity;
import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseCollectionItemDao;
import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseItemDao;
import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseWayPointItemDao;
import com.valleza.www.pambashareways.dao.OfferDirectionDetailCollectionItemDao;
import com.valleza.www.pambashareways.dao.OfferDirectionDetailItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built through newInstance with an empty argument bundle. Every input the fragment needs comes
 * from the host activity's intent extras, which loadIntent reads.
 */
public class OfferSeatDetailWanlanidFragment extends Fragment {
    /**
     * Form fields as wired in initInstances: 1 is the origin name and 2 the destination name, both
     * of which open the map picker. 3 is the date and 4 the time, each set by a picker. The
     * spinner numbered 5 is the seat count, and 6 is the remark.
     */
    private EditText form_detail_1_data;
    private EditText form_detail_2_data;
    private EditText form_detail_3_data;
    private EditText form_detail_4_data;
    private EditText form_detail_6_data;
    private Spinner form_detail_5_data;
    /**
     * Container that gets one horizontal row per pickup point, added by updatePickUpPoint.
     */
    private LinearLayout pickup_linearLayout;
    /**
     * Shown only when a template is loaded (trip_select_way is not "0"). When it is checked,
     * createOfferProcess also sends the route-template update.
     */
    private CheckBox update_data_cb;
    private TextView update_data_tv;
    /**
     * Used only by sendDataBefOffer, which loads the findLatLng page before the distance request.
     */
    private WebView webview;
    private PambaMethod pambaMethod;
    /**
     * Both are built once in initInstances. The request asks for ID, NAME and LAT_LNG, which is
     * why onSuccess can read getName and getLatLng.
     */
    private PlacesClient placesClient;
    private FindCurrentPlaceRequest requestPlace;

    /**
     * Scratch values from the last custom map-picker result. loadDataFromMapActivityCustom copies
     * them into the origin, the destination or a new pickup.
     */
    private double latitude = 0;
    private double longtitude = 0;
    private String locationName = "";
    /**
     * Origin state. An empty from_locationName counts as "not chosen" in both confirmListener and
     * getTotalDistance, and the coordinates stay 0 until a place is picked.
     */
    private double from_latitude = 0;
    private double from_longtitude = 0;
    private String from_locationName = "";
    /**
     * Destination state, with the same empty-name rule as the origin.
     */
    private double to_latitude = 0;
    private double to_longtitude = 0;
    private String to_locationName = "";
    /**
     * Read from the "Login" preferences in initInstances, giving "" if absent. It is sent with
     * every server request here.
     */
    private String memberUserID;
    private String memberEmail;
    /**
     * Tells which field a map pick fills: 1 is the origin, 2 the destination and 3 a pickup point.
     * It is set just before the picker starts and passed as the "input_id" extra.
     */
    private int referUpdateID;
    /**
     * Template id from the intent. "0" means no template, and any other value also turns on the
     * optional template update in createOfferProcess.
     */
    private String trip_select_way;
    /**
     * Stored-trip id from the intent, where "0" means none. loadIntent uses it only when no
     * template is given.
     */
    private String trip_id;
    /**
     * Used as the view id of each pickup row and its delete button. It only increases, so ids stay
     * distinct for the life of the fragment.
     */
    private int layoutCount = 0;
    /**
     * Each entry reads "name,lat,lng|", for example "Mall,13.7,100.5|". Insertion order is route
     * order, and the entries are joined with no separator because each one carries its own
     * trailing "|".
     */
    ArrayList<String> pickupPoints = new ArrayList<>();

    /**
     * Request code for the location permission. ActivityCompat.requestPermissions is called on the
     * activity, so the result goes to the activity's permission callback.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private String trip_start_name = "";
    private String trip_start_latitude = "";
    private String trip_start_longtitude = "";
    private String trip_end_name = "";
    private String trip_end_latitude = "";
    private String trip_end_longtitude = "";
    /**
     * Rebuilt by getTotalDistance from pickupPoints just before the distance request.
     */
    private String wayPoint = "";
    /**
     * Starts at "0.00" and is overwritten with the route's kilometres before createOfferProcess
     * runs.
     */
    private String total_distance = "0.00";

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment.
     */
    public OfferSeatDetailWanlanidFragment() {
    }

    /**
     * Posts the offer from the current form and field state. It is reached only through
     * getTotalDistance, after a route was found.
     */
    private void createOfferProcess() {
        int seatCount;
        String trip_date;
        String trip_time;
        String[] arr_time;
        String temp_way_point = "";
        // The spinner entries come from R.array.spinnerSeat and must parse as integers.
        seatCount = Integer.parseInt(form_detail_5_data.getSelectedItem().toString());
        // Converts the displayed date into the year-month-day form the server gets.
        trip_date = pambaMethod.chgDateTypeYYYYMMDD(form_detail_3_data.getText().toString());
        trip_time = form_detail_4_data.getText().toString();
        // The time must contain ":" to give two parts, for example "08:30" gives hour "08" and
        // minute "30". The time picker and getCurrentTime supply this text.
        arr_time = trip_time.split(":");
        // Concatenates the pickups in order, so two points give "A,1.0,2.0|B,3.0,4.0|".
        for (int i = 0; i < pickupPoints.size(); i++) {
            temp_way_point += pickupPoints.get(i);
        }
        // The template update is sent only when a template was loaded and its checkbox is checked.
        // It runs alongside the offer request and is not awaited. Its success response is ignored,
        // and only a failure shows a toast.
        if (!trip_select_way.equals("0")) {
            if (update_data_cb.isChecked()) {
                HttpManager.getInstance().getUpdateTripOftenUseWanlanidApiService().
                        create(
                                memberUserID,
                                from_locationName,
                                String.valueOf(from_latitude),
                                String.valueOf(from_longtitude),
                                to_locationName,
                                String.valueOf(to_latitude),
                                String.valueOf(to_longtitude),
                                trip_date,
                                arr_time[0],
                                arr_time[1],
                                String.valueOf(seatCount),
                                form_detail_6_data.getText().toString(),
                                trip_select_way,
                                temp_way_point
                        ).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        pambaMethod.showToast(t.toString());
                    }
                });
            }
        }
        // The offer request is always sent, whether or not the template update was sent. It
        // carries total_distance where the update request carries trip_select_way.
        HttpManager.getInstance().getCreateOfferWanlanidApiService().
                create(
                        memberUserID,
                        from_locationName,
                        String.valueOf(from_latitude),
                        String.valueOf(from_longtitude),
                        to_locationName,
                        String.valueOf(to_latitude),
                        String.valueOf(to_longtitude),
                        trip_date,
                        arr_time[0],
                        arr_time[1],
                        String.valueOf(seatCount),
                        form_detail_6_data.getText().toString(),
                        total_distance,
                        temp_way_point
                ).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The response can arrive after the fragment has been detached. A null context
                // skips the UI work.
                if (getContext() == null) {
                    return;
                }
                Intent intent;
                // On success the member's offer list opens. This fragment's activity is left
                // running.
                if (response.isSuccessful()) {
                    intent = new Intent(getActivity(), ShowMemberOfferListActivity.class);
                    startActivity(intent);
                } else {
                    // Reading the error body can throw IOException, so it is caught and only
                    // printed.
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }
        });
    }

    /**
     * Requests the road distance through origin, pickups and destination, then hands over to
     * createOfferProcess. If either name is empty it returns and nothing is sent.
     */
    private void getTotalDistance() {
        if (!from_locationName.equals("")) {
            if (!to_locationName.equals("")) {
                String temp_from_loc = from_latitude + "," + from_longtitude;
                String temp_to_loc = to_latitude + "," + to_longtitude;
                // Origin and destination go as "lat,lng" strings, e.g. "13.75,100.5", built from
                // the numeric fields rather than the names. wayPoint joins the pickups as
                // createOfferProcess does, so the distance runs through them.
                wayPoint = TextUtils.join("", pickupPoints);
                // Runs on the Timer thread from sendDataBefOffer. Retrofit's enqueue delivers the
                // callbacks on Android's main thread, so the UI work inside them runs there.
                HttpManager.getInstance().getOfferDirectionDetailApiService().offerDirection(temp_from_loc, temp_to_loc, wayPoint).enqueue(new Callback<OfferDirectionDetailCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<OfferDirectionDetailCollectionItemDao> call, Response<OfferDirectionDetailCollectionItemDao> response) {
                        if (response.isSuccessful()) {
                            OfferDirectionDetailCollectionItemDao collectionItemDao;
                            collectionItemDao = response.body();
                            // An empty route list shows a warning toast, and no offer is created.
                            if (collectionItemDao.getData().isEmpty()) {
                                pambaMethod.showToast("ไม่พบเส้นทาง");
                                return;
                            }
                            // Takes the first route's getAllKm, for example 12.5 becomes "12.5".
                            // Creation is chained here, so it happens only after a distance
                            // exists.
                            total_distance = String.valueOf(collectionItemDao.getData().get(0).getAllKm());
                            createOfferProcess();
                        } else {
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OfferDirectionDetailCollectionItemDao> call, Throwable t) {
                        pambaMethod.showToast(t.toString());
                    }
                });
            }
        }
    }

    /**
     * Wires views, listeners and the Places client, then calls loadIntent. It runs from
     * onCreateView before any listener can fire, so every field a listener reads is set by then.
     */
    private void initInstances(View view) {
        pambaMethod = new PambaMethod();
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");
        // Places.initialize must run with the API key before createClient.
        Places.initialize(getActivity(), getResources().getString(R.string.google_place_api_key));
        placesClient = Places.createClient(getContext());
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        requestPlace = FindCurrentPlaceRequest.builder(placeFields).build();
        final Button pickup_point_add_btn = (Button) view.findViewById(R.id.pickup_point_add_btn);
        // Applies the app font to the add-pickup button.
        pambaMethod.setFontSCB(pickup_point_add_btn, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        pickup_point_add_btn.setOnClickListener(addPickupPointListener);
        final ImageButton get_current_location_btn = (ImageButton) view.findViewById(R.id.get_current_location_btn);
        get_current_location_btn.setOnClickListener(currentLocationListener);
        final ImageButton switch_location_btn = (ImageButton) view.findViewById(R.id.switch_location_btn);
        switch_location_btn.setOnClickListener(switchLocationListener);
        // The user id and email come from the "Login" preferences file.
        SharedPreferences memberData = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = memberData.getString("user_id", "");
        memberEmail = memberData.getString("email", "");
        form_detail_1_data = (EditText) view.findViewById(R.id.form_detail_1_data);
        form_detail_2_data = (EditText) view.findViewById(R.id.form_detail_2_data);
        form_detail_3_data = (EditText) view.findViewById(R.id.form_detail_3_data);
        form_detail_4_data = (EditText) view.findViewById(R.id.form_detail_4_data);
        form_detail_6_data = (EditText) view.findViewById(R.id.form_detail_6_data);
        form_detail_5_data = (Spinner) view.findViewById(R.id.form_detail_5_data);
        update_data_cb = (CheckBox) view.findViewById(R.id.update_data_cb);
        update_data_tv = (TextView) view.findViewById(R.id.update_data_tv);
        webview = (WebView) view.findViewById(R.id.script_webview);
        pickup_linearLayout = (LinearLayout) view.findViewById(R.id.pickup_linearLayout);
        final Button confirm_button = (Button) view.findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(confirmListener);
        // Origin tap: sets referUpdateID to 1 and starts the picker with request code 1, the only
        // code onActivityResult handles.
        form_detail_1_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;
                referUpdateID = 1;
                intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id", referUpdateID);
                startActivityForResult(intent, 1);
            }
        });
        // Destination tap: the same as the origin tap, with id 2.
        form_detail_2_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;
                referUpdateID = 2;
                intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id", referUpdateID);
                startActivityForResult(intent, 1);
            }
        });
        form_detail_3_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens a date picker that writes into the date field. The helper's name points to
                // a lower bound on the date.
                pambaMethod.showCalendarWithMinDate(getActivity(), form_detail_3_data);
            }
        });
        form_detail_4_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens a time picker that writes into the time field. createOfferProcess later
                // splits that text on ":".
                pambaMethod.showTimePicker(getActivity(), form_detail_4_data);
            }
        });
        // The seat options come from R.array.spinnerSeat. Both the closed view and the dropdown
        // rows are restyled with the app font.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.spinnerSeat)) {

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Custom your spinner
                pambaMethod.setFontSCB(tv, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Custom your spinner
                pambaMethod.setFontSCB(tv, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }
        };
        // Uses the platform dropdown row layout; getDropDownView above then restyles each row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        form_detail_5_data.setAdapter(adapter);
        // Runs last because it fills views and calls pambaMethod, and both are only ready at this
        // point.
        loadIntent();
    }

    /**
     * Prefills the form from a stored trip by id. The loading dialog cannot be dismissed by the
     * user, so both callbacks dismiss it.
     */
    private void loadDataFromLastUse(String trip_id) {
        final SweetAlertDialog pDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Wait For Loading...");

        HttpManager.getInstance().getGetLastTripDetailApiService().queryData(trip_id).enqueue(new Callback<EditUserTripOftenRouteUseCollectionItemDao>() {
            @Override
            public void onResponse(Call<EditUserTripOftenRouteUseCollectionItemDao> call, Response<EditUserTripOftenRouteUseCollectionItemDao> response) {
                if (response.isSuccessful()) {
                    EditUserTripOftenRouteUseCollectionItemDao collectionItemDao;
                    collectionItemDao = response.body();
                    // The form is filled only when the body's status is "success". Any other
                    // status just closes the dialog.
                    if (collectionItemDao.getStatus().equals("success")) {
                        insertDataToForm(collectionItemDao);
                    }
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<EditUserTripOftenRouteUseCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
                pDialog.dismiss();
            }

            // Fills the form from the first data item. Origin and destination arrive as "lat,lng",
            // for example "13.75,100.5" gives 13.75 and 100.5.
            private void insertDataToForm(EditUserTripOftenRouteUseCollectionItemDao collectionItenDao) {
                EditUserTripOftenRouteUseItemDao detailItemDao = collectionItenDao.getData().get(0);

                String[] myOriginStr = detailItemDao.getOrigin().split(",");
                form_detail_1_data.setText(detailItemDao.getFrom());
                from_latitude = Double.parseDouble(myOriginStr[0]);
                from_longtitude = Double.parseDouble(myOriginStr[1]);
                from_locationName = detailItemDao.getFrom();

                String[] myDestinationStr = detailItemDao.getDestination().split(",");
                form_detail_2_data.setText(detailItemDao.getTo());
                to_latitude = Double.parseDouble(myDestinationStr[0]);
                to_longtitude = Double.parseDouble(myDestinationStr[1]);
                to_locationName = detailItemDao.getTo();

                // The date is always set to the current date plus one day rather than to the
                // stored date.
                form_detail_3_data.setText(pambaMethod.getCurrentDateDDMYYYYPlusDay(1));
                // Uses the stored GoH:GoM when the hour is non-empty, for example "7" and "30"
                // give "7:30". Otherwise it uses the current time.
                if (!detailItemDao.getGoH().equals("")) {
                    form_detail_4_data.setText(detailItemDao.getGoH() + ":" + detailItemDao.getGoM());
                } else {
                    form_detail_4_data.setText(pambaMethod.getCurrentTime());
                }

                // Selects index seats-1 for a seat count from 1 to 7, so 4 selects index 3. Any
                // other count leaves the selection unchanged.
                for (int i = 1; i <= 7; i++) {
                    if (i == Integer.parseInt(detailItemDao.getSeats())) {
                        form_detail_5_data.setSelection(i - 1);
                    }
                }
                form_detail_6_data.setText(detailItemDao.getRemark());

                // Each stored waypoint becomes a pickup row and a pickupPoints entry, kept in
                // stored order.
                if (detailItemDao.getWaypoint() != null && !detailItemDao.getWaypoint().isEmpty()) {
                    for (int i = 0; i < detailItemDao.getWaypoint().size(); i++) {
                        EditUserTripOftenRouteUseWayPointItemDao tempDao = detailItemDao.getWaypoint().get(i);
                        updatePickUpPoint(tempDao.getPlaceName(), Double.parseDouble(tempDao.getPlaceLat()), Double.parseDouble(tempDao.getPlaceLong()));
                    }
                }
            }
        });
    }

    /**
     * Reads a Place from an Autocomplete result intent. It branches on the referUpdateID field,
     * where 1 is the origin, 2 the destination and anything else a pickup.
     */
    private void loadDataFromMapActivity(Intent data) {
        Place place = Autocomplete.getPlaceFromIntent(data);
        if (referUpdateID == 1) {
            form_detail_1_data.setText(place.getName().toString());
            from_latitude = place.getLatLng().latitude;
            from_longtitude = place.getLatLng().longitude;
            from_locationName = place.getName().toString();
        } else if (referUpdateID == 2) {
            form_detail_2_data.setText(place.getName().toString());
            to_latitude = place.getLatLng().latitude;
            to_longtitude = place.getLatLng().longitude;
            to_locationName = place.getName().toString();
        } else {
            updatePickUpPoint(place.getName().toString(), place.getLatLng().latitude, place.getLatLng().longitude);
        }
    }

    /**
     * Applies a map-picker result from extras. Nothing changes unless "result" is "success". The
     * string "input_id" decides the target, and any value other than "1" or "2" adds a pickup
     * point.
     */
    private void loadDataFromMapActivityCustom(Intent data) {
        Bundle extras = data.getExtras();
        String inputId;
        String strResult;
        if (extras != null) {
            // Missing coordinates default to 0 and a missing name to "".
            latitude = extras.getDouble("latitude", 0);
            longtitude = extras.getDouble("longtitude", 0);
            locationName = extras.getString("locationName", "");
            inputId = extras.getString("input_id", "");
            strResult = extras.getString("result", "");
            if (strResult.equals("success")) {
                if (inputId.equals("1")) {
                    form_detail_1_data.setText(locationName);
                    from_latitude = latitude;
                    from_longtitude = longtitude;
                    from_locationName = locationName;
                } else if (inputId.equals("2")) {
                    form_detail_2_data.setText(locationName);
                    to_latitude = latitude;
                    to_longtitude = longtitude;
                    to_locationName = locationName;
                } else {
                    updatePickUpPoint(locationName, latitude, longtitude);
                }
            }
        }
    }

    /**
     * Prefills the form from a saved route template, looked up by member id and template id. It
     * follows the same steps as loadDataFromLastUse and uses a different service.
     */
    private void loadDataFromTemplate(String trip_select_way) {
        final SweetAlertDialog pDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Wait For Loading...");
        HttpManager.getInstance().getEditUserTripOftenRouteUseApiService().queryData(memberUserID, trip_select_way).enqueue(new Callback<EditUserTripOftenRouteUseCollectionItemDao>() {
            @Override
            public void onResponse(Call<EditUserTripOftenRouteUseCollectionItemDao> call, Response<EditUserTripOftenRouteUseCollectionItemDao> response) {
                if (response.isSuccessful()) {
                    EditUserTripOftenRouteUseCollectionItemDao collectionItemDao;
                    collectionItemDao = response.body();
                    if (collectionItemDao.getStatus().equals("success")) {
                        insertDataToForm(collectionItemDao);
                    }
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<EditUserTripOftenRouteUseCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
                pDialog.dismiss();
            }

            private void insertDataToForm(EditUserTripOftenRouteUseCollectionItemDao collectionItenDao) {
                // Fills the form from the first template item. The steps match insertDataToForm in
                // loadDataFromLastUse: coordinates parsed from "lat,lng", tomorrow's date, the
                // stored or current time, seats 1 to 7, then the waypoints.
                EditUserTripOftenRouteUseItemDao detailItemDao = collectionItenDao.getData().get(0);

                String[] myOriginStr = detailItemDao.getOrigin().split(",");
                form_detail_1_data.setText(detailItemDao.getFrom());
                from_latitude = Double.parseDouble(myOriginStr[0]);
                from_longtitude = Double.parseDouble(myOriginStr[1]);
                from_locationName = detailItemDao.getFrom();

                String[] myDestinationStr = detailItemDao.getDestination().split(",");
                form_detail_2_data.setText(detailItemDao.getTo());
                to_latitude = Double.parseDouble(myDestinationStr[0]);
                to_longtitude = Double.parseDouble(myDestinationStr[1]);
                to_locationName = detailItemDao.getTo();

                form_detail_3_data.setText(pambaMethod.getCurrentDateDDMYYYYPlusDay(1));
                if (!detailItemDao.getGoH().equals("")) {
                    form_detail_4_data.setText(detailItemDao.getGoH() + ":" + detailItemDao.getGoM());
                } else {
                    form_detail_4_data.setText(pambaMethod.getCurrentTime());
                }

                for (int i = 1; i <= 7; i++) {
                    if (i == Integer.parseInt(detailItemDao.getSeats())) {
                        form_detail_5_data.setSelection(i - 1);
                    }
                }
                form_detail_6_data.setText(detailItemDao.getRemark());

                if (detailItemDao.getWaypoint() != null && !detailItemDao.getWaypoint().isEmpty()) {
                    for (int i = 0; i < detailItemDao.getWaypoint().size(); i++) {
                        EditUserTripOftenRouteUseWayPointItemDao tempDao = detailItemDao.getWaypoint().get(i);
                        updatePickUpPoint(tempDao.getPlaceName(), Double.parseDouble(tempDao.getPlaceLat()), Double.parseDouble(tempDao.getPlaceLong()));
                    }
                }
            }
        });
    }

    /**
     * Picks how to start the form. A template id comes first, then a stored-trip id, and otherwise
     * the defaults. The host activity must pass an extras bundle, because getExtras is used
     * without a null check.
     */
    private void loadIntent() {
        Bundle extras = getActivity().getIntent().getExtras();
        trip_select_way = extras.getString("trip_select_way", "0");
        trip_id = extras.getString("trip_id", "0");
        // A template makes the update checkbox visible, so the user can send template changes
        // along with the offer.
        if (!trip_select_way.equals("0")) {
            update_data_cb.setVisibility(View.VISIBLE);
            update_data_tv.setVisibility(View.VISIBLE);
            loadDataFromTemplate(trip_select_way);
        } else if (!trip_id.equals("0")) {
            update_data_cb.setVisibility(View.GONE);
            update_data_tv.setVisibility(View.GONE);
            loadDataFromLastUse(trip_id);
        } else {
            update_data_cb.setVisibility(View.GONE);
            update_data_tv.setVisibility(View.GONE);
            // Defaults are tomorrow's date, the current time and spinner index 2, the third seat
            // option.
            form_detail_3_data.setText(pambaMethod.getCurrentDateDDMYYYYPlusDay(1));
            form_detail_4_data.setText(pambaMethod.getCurrentTime());
            form_detail_5_data.setSelection(2);
        }
    }

    /**
     * The argument bundle is empty. All inputs come from the activity intent through loadIntent.
     */
    public static OfferSeatDetailWanlanidFragment newInstance() {
        OfferSeatDetailWanlanidFragment fragment = new OfferSeatDetailWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the submit sequence. It shows a six-second loading dialog and loads findLatLng with
     * the user id and "lat,lng" origin and destination, for example ori=13.75,100.5. It then
     * schedules the distance request three seconds later.
     */
    private void sendDataBefOffer() {
        pambaMethod.showLoadingWithDelay(getActivity(), "Offer Seat", "Wait For Offer Seat...", 6000);

        String ori = from_latitude + "," + from_longtitude;
        String des = to_latitude + "," + to_longtitude;
        String strWebView = getResources().getString(R.string.main_url_api) + "/webApi_new/findLatLng?user=" + memberUserID + "&ori=" + ori + "&des=" + des;
        webview.loadUrl(strWebView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // On any SSL error the handler cancels the load.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // the distance is requested once the web view had time to send the route
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the timer inside run makes this task run exactly once and ends the
                // Timer thread.
                timer.cancel();
                getTotalDistance();
            }
        }, 3000);
    }

    /**
     * Adds one pickup point as a row of icon, name and delete button, and appends its encoded
     * string to pickupPoints. Callers supply the order, and the order is the route order.
     */
    private void updatePickUpPoint(final String placeName, final double placeLat, final double placeLong) {
        final LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParamsLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsLL.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layout.setLayoutParams(layoutParamsLL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(0, 0, 0, 0);
        // Uses the running count as the row id. The delete button below gets the same id.
        layout.setId(layoutCount);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 30;
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable myImage = getResources().getDrawable(R.drawable.menu);
        imageView.setImageDrawable(myImage);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(imageView, layoutParams);

        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLayoutParams.rightMargin = 30;
        nameLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(getContext());
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(placeName);
        // The name takes a fixed 270dp width on one line and is cut with an ellipsis at the end.
        textView.setWidth(pambaMethod.convertDPToPixel(270));
        pambaMethod.setFontSCB(textView, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
        layout.addView(textView, nameLayoutParams);

        LinearLayout.LayoutParams deleteLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable myImage2 = getResources().getDrawable(R.drawable.form_delete);
        imageButton.setImageDrawable(myImage2);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setId(layoutCount);
        // Delete empties the row's views and removes the matching string from pickupPoints.
        // List.remove(Object) drops only the first equal entry, so of two identical points one
        // stays in the list.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.removeAllViews();
                // The string must be built exactly as at the add below so that equals matches.
                pickupPoints.remove(placeName + "," + String.valueOf(placeLat) + "," + String.valueOf(placeLong) + "|");
            }
        });
        layout.addView(imageButton, deleteLayoutParams);

        pickup_linearLayout.addView(layout);
        layoutCount++;
        // String.valueOf(double) formats the coordinates, for example 13.7 becomes "13.7".
        pickupPoints.add(placeName + "," + String.valueOf(placeLat) + "," + String.valueOf(placeLong) + "|");
    }

    /******** listener *********/
    final View.OnClickListener addPickupPointListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadMapActivityForAddPickupPoint();
        }

        // Id 3 marks a pickup. The custom result loader treats any input_id other than "1" or "2"
        // as a pickup.
        private void loadMapActivityForAddPickupPoint() {
            Intent intent;
            referUpdateID = 3;
            intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
            intent.putExtra("input_id", referUpdateID);
            startActivityForResult(intent, 1);
        }
    };

    /**
     * Fills the origin from the device's most likely current place. Without location permission
     * this tap only requests it, and the user must tap again once it is granted.
     */
    final View.OnClickListener currentLocationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //request permission
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Both branches send the same permission request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                }
            } else {
                LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                // The lookup runs only with the GPS provider enabled; otherwise an alert asks the
                // user to turn GPS on.
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps_enabled) {
                    pambaMethod.showLoading(getActivity(), "Loading", "Get Location...");
                    placesClient.findCurrentPlace(requestPlace).addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                        @Override
                        public void onSuccess(FindCurrentPlaceResponse response) {
                            // The first, most likely place fills the origin. An empty list
                            // leaves the origin unchanged.
                            for (PlaceLikelihood placeLikelihood : response.getPlaceLikelihoods()) {
                                form_detail_1_data.setText(String.valueOf(placeLikelihood.getPlace().getName()));
                                from_latitude = placeLikelihood.getPlace().getLatLng().latitude;
                                from_longtitude = placeLikelihood.getPlace().getLatLng().longitude;
                                from_locationName = String.valueOf(placeLikelihood.getPlace().getName());
                                break;
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // Only an ApiException shows an alert with its status code. Other
                            // failures show nothing.
                            if (exception instanceof ApiException) {
                                ApiException apiException = (ApiException) exception;
                                int statusCode = apiException.getStatusCode();
                                pambaMethod.showAlertOK(getActivity(), "Place Error", "Place not found: " + statusCode);
                            }
                        }
                    });
                } else {
                    pambaMethod.showAlertOK(getActivity(), "GPS Warning!", "Enable GPS On This Device.");
                }
            }
        }
    };

    /**
     * Swaps origin and destination: names, coordinates and field text. The destination is saved in
     * temporaries first so it is not overwritten before it is copied. Pickup order is unchanged.
     */
    final View.OnClickListener switchLocationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String temp_name = to_locationName;
            double temp_latitude = to_latitude;
            double temp_longtitude = to_longtitude;

            form_detail_2_data.setText(from_locationName);
            to_latitude = from_latitude;
            to_longtitude = from_longtitude;
            to_locationName = from_locationName;

            form_detail_1_data.setText(temp_name);
            from_latitude = temp_latitude;
            from_longtitude = temp_longtitude;
            from_locationName = temp_name;
        }
    };

    /**
     * Checks, in order, that the origin, destination, date and time are set and that the date and
     * time are still ahead. Each failed check shows its own warning. Only the OK button of the
     * dialog starts sendDataBefOffer.
     */
    final View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!from_locationName.equals("")) {
                if (!to_locationName.equals("")) {
                    if (!form_detail_3_data.getText().toString().equals("")) {
                        if (!form_detail_4_data.getText().toString().equals("")) {
                            String tempDate = pambaMethod.chgDateTypeYYYYMMDD(form_detail_3_data.getText().toString());
                            String tempTime = form_detail_4_data.getText().toString();
                            final SweetAlertDialog sweetAlertDialog;
                            // The date and time are checked against now after the date is
                            // converted to the same form the offer request uses.
                            if (pambaMethod.chkDateTimeOnTime(tempDate, tempTime)) {
                                sweetAlertDialog = new SweetAlertDialog(getContext());
                                sweetAlertDialog.setTitleText("");
                                sweetAlertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                                sweetAlertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        sendDataBefOffer();
                                    }
                                });
                                sweetAlertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                                // Restyles the title, content and buttons when the dialog is
                                // shown, because its views exist only by then.
                                sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        TextView titleText = (TextView) sweetAlertDialog.findViewById(R.id.title_text);
                                        TextView contentText = (TextView) sweetAlertDialog.findViewById(R.id.content_text);

                                        Typeface tf_title = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                                        // Converts the pixel dimension back to a
                                        // density-independent size for setTextSize in sp, for
                                        // example 48px at density 3 gives 16.
                                        float size_title = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                        titleText.setTypeface(tf_title);
                                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_title);
                                        titleText.setIncludeFontPadding(false);

                                        Typeface tf_content = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                                        float size_content = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                        contentText.setTypeface(tf_content);
                                        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_content);
                                        contentText.setIncludeFontPadding(false);

                                        Button btn_ok = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                        btn_ok.setTypeface(tf_content);
                                        btn_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_content);
                                        btn_ok.setIncludeFontPadding(false);
                                        // Context.getColor needs API 23 or later, so older devices
                                        // get a fixed color instead.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            btn_ok.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton));
                                        } else {
                                            btn_ok.setBackgroundColor(Color.parseColor("#B2BB1E"));
                                        }

                                        Button btn_cancel = sweetAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        btn_cancel.setTypeface(tf_content);
                                        btn_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_content);
                                        btn_cancel.setIncludeFontPadding(false);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            btn_cancel.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton));
                                        } else {
                                            btn_cancel.setBackgroundColor(Color.parseColor("#B2BB1E"));
                                        }
                                    }
                                });
                                sweetAlertDialog.show();
                            } else {
                                pambaMethod.showAlertOK(getActivity(), "Warning !", "กรุณาเลือกเวลาเดินทางมากกว่าเวลาปัจจุบัน");
                            }
                        } else {
                            pambaMethod.showAlertOK(getActivity(), "Warning !", "กรุณาเลือกเวลาเดินทาง");
                        }
                    } else {
                        pambaMethod.showAlertOK(getActivity(), "Warning !", "กรุณาเลือกวันเดินทาง");
                    }
                } else {
                    pambaMethod.showAlertOK(getActivity(), "Warning !", "กรุณาเลือกตำแหน่งที่ต้องการเดินทางไป");
                }
            } else {
                pambaMethod.showAlertOK(getActivity(), "Warning !", "กรุณาเลือกตำแหน่งที่ท่านเรื่มเดินทาง");
            }
        }
    };
    /******** listener *********/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is applied. A cancelled picker leaves the form as it
        // was.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadDataFromMapActivityCustom(data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offer_seat_detail_wanlanid, container, false);
        // initInstances runs each time the view is created, so the listeners and the prefill from
        // the intent are set up again with the new views.
        initInstances(view);
        return view;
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
