/*
 * A form for editing a saved trip template. On start it fetches the logged-in user's template and
 * fills the origin, destination, date, time, seat count, remark and pickup-point rows. The user
 * can change places through a map picker activity, the device's current place or the swap button,
 * and these update shared from_/to_ fields and pickupPointList. On confirm, checks and a dialog
 * lead to a chain of steps: a WebView request, a 3-second timer, a direction lookup that sets
 * total_distance, and finally the update call, which reopens the edit activity. Each step starts
 * the next from its callback, so the order is fixed by that chain.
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
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.EditUserTripOftenRouteUseWanlanidActivity;
import com.valleza.www.pambashareways.activity.MapPickerWanlanidActivity;
import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseCollectionItemDao;
import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseItemDao;
import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseWayPointItemDao;
import com.valleza.www.pambashareways.dao.OfferDirectionDetailCollectionItemDao;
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
 * Holds all form state in fields, because the values are written by click listeners, activity
 * results and network callbacks that run at different times and must all be visible to the final
 * update call.
 */
public class EditUserTripOftenRouteUseWanlanidFragment extends Fragment {

    // Declare object
    private EditText form_detail_1_data, form_detail_2_data, form_detail_3_data, form_detail_4_data, form_detail_6_data;
    /**
     * Seat count picker: insertDataToForm selects position seats-1, and updateTemplateProcess
     * parses the selected item's text back to an int.
     */
    private Spinner  form_detail_5_data;
    /**
     * Target of the findLatLng request in sendDataBefOffer; in this fragment its page is only
     * loaded, and nothing reads it back.
     */
    private WebView  webview;
    /**
     * Parent for the pickup-point rows that updatePickUpPoint builds at runtime.
     */
    private LinearLayout pickup_linearLayout;
    private PambaMethod pambaMethod;
    // Google api place
    private PlacesClient placesClient;
    /**
     * Built once with ID, NAME and LAT_LNG; the success callback reads getName() and getLatLng(),
     * so those fields must stay in the list.
     */
    private FindCurrentPlaceRequest requestPlace;
    // Declare Variable
    private double latitude = 0, longtitude = 0;
    private String locationName = "";
    /**
     * Origin coordinates. The confirm checks and getTotalDistance test only from_locationName, so
     * an empty name is what marks the origin as unset, not zero coordinates.
     */
    private double from_latitude = 0, from_longtitude = 0;
    private String from_locationName = "";
    private double to_latitude = 0, to_longtitude = 0;
    /**
     * Destination name, plus the user id and email read from the "Login" preferences; memberUserID
     * keys both the load and the update request.
     */
    private String to_locationName = "", memberUserID = "", memberEmail = "";
    /**
     * Which target the map picker is filling: 1 origin, 2 destination, 3 new pickup point. It is
     * set just before each picker launch and sent as the "input_id" extra.
     */
    private int referUpdateID = 0;
    /**
     * Used as the view id of each pickup row and its delete button, and incremented after each
     * row, so ids run 0, 1, 2, … and are not reused after a deletion.
     */
    private int layoutCount = 0;
    /**
     * Replaced in initInstances by the launching intent's "trip_select_way" extra (default "1").
     * It is sent with both the load query and the update, and passed on when the activity is
     * reopened.
     */
    private String trip_select_way = "0";
    /**
     * One entry per pickup row, each in the form "name,lat,lng|". Adding and deleting build the
     * same string, so removal works by equality. With duplicate entries, remove drops only the
     * first match.
     */
    ArrayList<String> pickupPointList = new ArrayList<String>();

    // Permission Part
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private String trip_start_name = "";
    private String trip_start_latitude = "";
    private String trip_start_longtitude = "";
    private String trip_end_name = "";
    private String trip_end_latitude = "";
    private String trip_end_longtitude = "";
    /**
     * Passed as the waypoint argument of the direction request in getTotalDistance.
     */
    private String wayPoint = "";
    /**
     * Set from the direction result's getAllKm just before updateTemplateProcess runs.
     */
    private String total_distance = "0.00";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public EditUserTripOftenRouteUseWanlanidFragment() {
        // Required empty public constructor
    }



    /**
     * The arguments bundle stays empty; the fragment takes its inputs from the host activity's
     * intent and from shared preferences instead.
     */
    public static EditUserTripOftenRouteUseWanlanidFragment newInstance() {
        EditUserTripOftenRouteUseWanlanidFragment fragment = new EditUserTripOftenRouteUseWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_edit_user_often_route_use_wanlanid, container, false);
        // Wiring and the initial data load happen here, so every view field is assigned before any
        // callback can write into it.
        initInstances(view);
        return view;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker launch in this fragment uses request code 1. Only RESULT_OK is handled, so
        // a cancelled picker leaves the form unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Load data from Map Activity
            loadDataFromMapActivityCustom(data);
        }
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
     * Order matters: the view fields and memberUserID must be assigned, and the seat adapter set,
     * before loadDataToForm runs, because its callback writes into those views.
     */
    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

        // Places must be initialized with the API key before createClient is called on the next
        // line.
        Places.initialize(getActivity(), getResources().getString(R.string.google_place_api_key));
        // Create a new Places client instance
        placesClient = Places.createClient(getContext());
        // The request is built once here and reused on every current-location tap.
        requestPlace = FindCurrentPlaceRequest.builder(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)).build();

        // initController
        Button add_pickup_btn = (Button) rootView.findViewById(R.id.pickup_point_add_btn);
        pambaMethod.setFontSCB(add_pickup_btn, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));
        add_pickup_btn.setOnClickListener(pickupAddClickListener);

        // Get Bundle or Inherit from Activity
        trip_select_way = getActivity().getIntent().getExtras().getString("trip_select_way", "1");

        ImageButton get_current_location_btn = (ImageButton) rootView.findViewById(R.id.get_current_location_btn);
        get_current_location_btn.setOnClickListener(currentLocationClickListener);

        ImageButton switch_location_btn = (ImageButton) rootView.findViewById(R.id.switch_location_btn);
        switch_location_btn.setOnClickListener(switchLocationClickListener);

        // Missing keys give empty strings, so with no stored login the load query is sent with an
        // empty user id.
        SharedPreferences loginPreferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = loginPreferences.getString("user_id", "");
        memberEmail = loginPreferences.getString("email", "");

        form_detail_1_data = (EditText) rootView.findViewById(R.id.form_detail_1_data);
        form_detail_2_data = (EditText) rootView.findViewById(R.id.form_detail_2_data);
        form_detail_3_data = (EditText) rootView.findViewById(R.id.form_detail_3_data);
        form_detail_4_data = (EditText) rootView.findViewById(R.id.form_detail_4_data);
        form_detail_6_data = (EditText) rootView.findViewById(R.id.form_detail_6_data);
        form_detail_5_data = (Spinner) rootView.findViewById(R.id.form_detail_5_data);
        webview = (WebView) rootView.findViewById(R.id.script_webview);
        pickup_linearLayout = (LinearLayout) rootView.findViewById(R.id.pickup_linearLayout);

        Button confirm_button = (Button) rootView.findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(confirmClickListener);
        // Event controller
        // From Action ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
        form_detail_1_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is recorded before the picker starts, so the returned place can be
                // routed to the origin.
                referUpdateID = 1;
                Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id", referUpdateID);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            }
        });

        // Offer Action
        form_detail_2_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the origin field, but target 2 routes the result to the
                // destination.
                referUpdateID = 2;
                Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id", referUpdateID);
                startActivityForResult(intent, 1);
            }
        });

        // Date Setting
        form_detail_3_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen date into this field; confirm later requires it to
                // be non-empty and converts it with chgDateTypeYYYYMMDD.
                pambaMethod.showCalendarWithMinDate(getActivity(), form_detail_3_data);
            }
        });

        // Time Setting
        form_detail_4_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time text is later split on ":" into hour and minute, so it must contain a
                // colon.
                pambaMethod.showTimePicker(getActivity(), form_detail_4_data);
            }
        });

        // Entries come from R.array.spinnerSeat. Each entry must parse as an integer, because the
        // update step calls Integer.parseInt on the selected text.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spinnerSeat)) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Set fontstyle
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                // The font is reapplied on every call because convertView may be a recycled row.
                pambaMethod.setFontSCB(tv, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return v;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Set fontstyle
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                pambaMethod.setFontSCB(tv, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return v;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter is set before loadDataToForm, so setSelection in insertDataToForm has
        // positions to select.
        form_detail_5_data.setAdapter(dataAdapter);

        // Starts the asynchronous load; the form is filled later from its callback.
        loadDataToForm();
    }

    /////////////////////////////////////// Set Up Part //////////////////////////////////////////

    final View.OnClickListener pickupAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMapActivityForAddPickupPoint();
        }

        private void loadMapActivityForAddPickupPoint() {
            // Target 3 makes the picker result add a new pickup row instead of replacing origin or
            // destination.
            referUpdateID = 3;
            Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
            intent.putExtra("input_id", referUpdateID);
            startActivityForResult(intent, 1);
        }
    };

    final View.OnClickListener switchLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Three-way swap through temporaries. Origin A(1,2) and destination B(3,4) become
            // origin B(3,4) and destination A(1,2). An empty side is swapped too, along with its
            // empty name.
            String temp_location_name = to_locationName;
            double temp_latitude = to_latitude;
            double temp_longtitude = to_longtitude;

            form_detail_2_data.setText(from_locationName);
            to_latitude = from_latitude;
            to_longtitude = from_longtitude;
            to_locationName = from_locationName;

            form_detail_1_data.setText(temp_location_name);
            from_latitude = temp_latitude;
            from_longtitude = temp_longtitude;
            from_locationName = temp_location_name;
        }
    };

    final View.OnClickListener currentLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Check Permission //////////////////////////////////////////////////////////////
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // Both branches make the same request. No location is read on this tap, so after
                // granting, the user taps again to reach the else branch.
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
                // You can use the API that requires the permission.
                boolean gps_enabled = false;
                LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

                // Only the GPS provider is checked; if it is off, an alert is shown and no place
                // query is sent.
                gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps_enabled) {
                    pambaMethod.showLoading(getActivity(), "Loading", "Get Location...");
                    // The query runs asynchronously; its listeners fill the origin fields on
                    // success or alert on failure.
                    Task<FindCurrentPlaceResponse> placeResponse = placesClient.findCurrentPlace(requestPlace);
                    placeResponse.addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                        @Override
                        public void onSuccess(FindCurrentPlaceResponse response) {
                            // The first, most likely place fills the origin. An empty list
                            // leaves the origin as it was.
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
                        public void onFailure(@NonNull Exception e) {
                            // Only an ApiException produces an alert, showing its status code; any
                            // other exception ends with no message.
                            if (e instanceof ApiException) {
                                ApiException apiException = (ApiException) e;
                                pambaMethod.showAlertOK(getActivity(), "Place Error", "Place not found: " + apiException.getStatusCode());
                            }
                        }
                    });
                } else {
                    pambaMethod.showAlertOK(getActivity(), "GPS Warning!", "Enable GPS On This Device.");
                }
            }
            ///////////////////////////////////////////////////////////////////////////////////////
        }
    };

    /**
     * Checks run in order: origin name, destination name, date text, time text. The first empty
     * one shows its own alert and stops; the confirmation dialog opens only when all four pass.
     */
    final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Check Validate
            if (from_locationName.equals("")) {
                pambaMethod.showAlertOK(getActivity(), "Warning !", "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e15\u0e33\u0e41\u0e2b\u0e19\u0e48\u0e07\u0e17\u0e35\u0e48\u0e17\u0e48\u0e32\u0e19\u0e40\u0e23\u0e34\u0e48\u0e21\u0e40\u0e14\u0e34\u0e19\u0e17\u0e32\u0e07");
            } else {
                if (to_locationName.equals("")) {
                    pambaMethod.showAlertOK(getActivity(), "Warning !", "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e15\u0e33\u0e41\u0e2b\u0e19\u0e48\u0e07\u0e17\u0e35\u0e48\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e40\u0e14\u0e34\u0e19\u0e17\u0e32\u0e07\u0e44\u0e1b");
                } else {
                    if (form_detail_3_data.getText().toString().equals("")) {
                        pambaMethod.showAlertOK(getActivity(), "Warning !", "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e27\u0e31\u0e19\u0e40\u0e14\u0e34\u0e19\u0e17\u0e32\u0e07");
                    } else {
                        if (form_detail_4_data.getText().toString().equals("")) {
                            pambaMethod.showAlertOK(getActivity(), "Warning !", "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e27\u0e25\u0e32\u0e40\u0e14\u0e34\u0e19\u0e17\u0e32\u0e07");
                        } else {
                            // The displayed date is converted before it goes with the time text to
                            // chkDateTimeOnTime.
                            String chk_date = pambaMethod.chgDateTypeYYYYMMDD(form_detail_3_data.getText().toString());
                            String chk_time = form_detail_4_data.getText().toString();
                            pambaMethod.chkDateTimeOnTime(chk_date, chk_time);
                            // New Alert Box
                            SweetAlertDialog confirm_dialog = new SweetAlertDialog(getContext());
                            confirm_dialog.setTitleText("");
                            confirm_dialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                            // Set Text
                            confirm_dialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                            // Confirm Controller
                            confirm_dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The dialog is dismissed first, then the update chain starts
                                    // with sendDataBefOffer.
                                    confirm_dialog.dismiss();
                                    sendDataBefOffer();
                                }
                            });
                            confirm_dialog.setCancelText(getResources().getString(R.string.cancel_btn_text));

                            confirm_dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    confirm_dialog.dismiss();
                                }
                            });
                            // Set Up Show
                            confirm_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    // Styling happens in onShow because the dialog's title,
                                    // content and buttons exist only once it is shown.
                                    SweetAlertDialog sDialog = (SweetAlertDialog) dialogInterface;
                                    TextView txtTitle = (TextView) sDialog.findViewById(R.id.title_text);
                                    TextView txtContent = (TextView) sDialog.findViewById(R.id.content_text);
                                    // Set Value
                                    Typeface typeFace_bold = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                                    // Dividing the pixel dimension by density gives dp, and that
                                    // number is applied as SP. For example, 48px at density 2
                                    // gives 24, set as 24sp.
                                    float size = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                    txtTitle.setTypeface(typeFace_bold);
                                    txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                                    txtTitle.setIncludeFontPadding(false);

                                    Typeface typeFace = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                                    // Same value as the title size, recomputed for the content
                                    // text and buttons.
                                    size = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                    txtContent.setTypeface(typeFace);
                                    txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                                    txtContent.setIncludeFontPadding(false);

                                    // Setup Button
                                    Button btnConfirm = confirm_dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                    btnConfirm.setTypeface(typeFace);
                                    btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                                    btnConfirm.setIncludeFontPadding(false);

                                    Button btnCancel = confirm_dialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                                    btnCancel.setTypeface(typeFace);
                                    btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                                    btnCancel.setIncludeFontPadding(false);

                                    // Set Up Color
                                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                                    // Context.getColor(int) exists from API 23 (M); older devices
                                    // get a fixed hex colour for both buttons.
                                    if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                                        btnConfirm.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton));
                                        btnCancel.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton));
                                    } else {
                                        btnConfirm.setBackgroundColor(Color.parseColor("#B2BB1E"));
                                        btnCancel.setBackgroundColor(Color.parseColor("#B2BB1E"));
                                    }
                                }
                            });
                            // The dialog is shown here; nothing else happens until the user
                            // presses one of its buttons.
                            confirm_dialog.show();
                        }
                    }
                }
            }
        }
    };

    /////////////////////////////////////// Method Part //////////////////////////////////////////

    private void insertDataToForm(EditUserTripOftenRouteUseCollectionItemDao item) {
        // Insert Data
        List<EditUserTripOftenRouteUseItemDao> listData = item.getData();
        // Only the first template in the response is used; an empty list makes get(0) throw.
        EditUserTripOftenRouteUseItemDao dao = listData.get(0);
        // Set Internal Data
        String ori = dao.getOrigin();
        // Origin is stored as "lat,lng". For "13.75,100.5", the parts become from_latitude 13.75
        // and from_longtitude 100.5; a value with no comma fails at index 1.
        String[] ori_parts = ori.split(",");
        form_detail_1_data.setText(dao.getFrom());
        from_latitude = Double.parseDouble(ori_parts[0]);
        from_longtitude = Double.parseDouble(ori_parts[1]);
        from_locationName = dao.getFrom();

        String des = dao.getDestination();
        // The destination is parsed the same way as the origin.
        String[] des_parts = des.split(",");
        form_detail_2_data.setText(dao.getTo());
        to_latitude = Double.parseDouble(des_parts[0]);
        to_longtitude = Double.parseDouble(des_parts[1]);
        to_locationName = dao.getTo();

        // The date is always reset to today rather than taken from the saved template.
        form_detail_3_data.setText(pambaMethod.getCurrentDateDDMYYYY());
        // Chk Time
        if (!dao.getGoH().equals("")) {
            form_detail_4_data.setText(dao.getGoH() + ":" + dao.getGoM());
        } else {
            form_detail_4_data.setText(pambaMethod.getCurrentTime());
        }
        // find seat index
        for(int i = 1; i <= 7; i++){
            if(i == Integer.parseInt(dao.getSeats())){
                form_detail_5_data.setSelection(i-1);
            }
        }

        form_detail_6_data.setText(dao.getRemark());

        List<EditUserTripOftenRouteUseWayPointItemDao> daoList = dao.getWaypoint();
        if (daoList != null) {
            if (!daoList.isEmpty()) {
                // Each saved waypoint goes through updatePickUpPoint, which also adds it to
                // pickupPointList, so loaded points are sent again on the next update unless the
                // user deletes them.
                for (int i = 0; i < dao.getWaypoint().size(); i++) {
                    EditUserTripOftenRouteUseWayPointItemDao waypoint_dao = daoList.get(i);
                    // Update PickUp Point Layout
                    updatePickUpPoint(waypoint_dao.getPlaceName(), Double.parseDouble(waypoint_dao.getPlaceLat()), Double.parseDouble(waypoint_dao.getPlaceLong()));
                }
            }
        }
    }

    /**
     * Reads a Place from an Autocomplete result intent and routes it by referUpdateID: 1 origin, 2
     * destination, anything else a new pickup row.
     */
    private void loadDataFromMapActivity(Intent data) {
        Place place = Autocomplete.getPlaceFromIntent(data);
        if (referUpdateID == 1) {
            form_detail_1_data.setText(place.getName());
            from_latitude = place.getLatLng().latitude;
            from_longtitude = place.getLatLng().longitude;
            from_locationName = place.getName();
        } else if (referUpdateID == 2) {
            form_detail_2_data.setText(place.getName());
            to_latitude = place.getLatLng().latitude;
            to_longtitude = place.getLatLng().longitude;
            to_locationName = place.getName();
        } else {
            // Update PickUp Point Layout
            updatePickUpPoint(place.getName(), place.getLatLng().latitude, place.getLatLng().longitude);
        }
    }

    /**
     * Routes a map-picker result by the "input_id" string in its extras, not by referUpdateID: "1"
     * origin, "2" destination, any other value a pickup row. Nothing changes when the extras are
     * null or "result" is not "success".
     */
    private void loadDataFromMapActivityCustom(Intent data) {
        Bundle bundle = data.getExtras();
        String input_id = "";
        String latlng_res = "";
        if (bundle != null) {
            // Defaults are 0 and "", so a missing key still yields a usable value instead of null.
            latitude = bundle.getDouble("latitude", 0);
            longtitude = bundle.getDouble("longtitude", 0);
            locationName = bundle.getString("locationName", "");
            input_id = bundle.getString("input_id", "");
            latlng_res = bundle.getString("result", "");
            if (latlng_res.equals("success")) {
                if (input_id.equals("1")) {
                    form_detail_1_data.setText(locationName);
                    from_latitude = latitude;
                    from_longtitude = longtitude;
                    from_locationName = locationName;
                } else if (input_id.equals("2")) {
                    form_detail_2_data.setText(locationName);
                    to_latitude = latitude;
                    to_longtitude = longtitude;
                    to_locationName = locationName;
                } else {
                    // Update PickUp Point Layout
                    updatePickUpPoint(locationName, latitude, longtitude);
                }
            }
        }
    }

    private void loadDataToForm() {
        // This dialog is dismissed on every callback path, whether the response succeeds, returns
        // an error code or fails outright.
        SweetAlertDialog loading_dialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Wait For Loading...");
        Call<EditUserTripOftenRouteUseCollectionItemDao> call = HttpManager.getInstance().getEditUserTripOftenRouteUseApiService().queryData(memberUserID, trip_select_way);
        call.enqueue(new Callback<EditUserTripOftenRouteUseCollectionItemDao>() {
            @Override
            public void onResponse(Call<EditUserTripOftenRouteUseCollectionItemDao> call, Response<EditUserTripOftenRouteUseCollectionItemDao> response) {
                if (response.isSuccessful()) {
                    EditUserTripOftenRouteUseCollectionItemDao body = response.body();
                    // Any status other than "success" leaves the form unfilled, with no message
                    // shown.
                    if (body.getStatus().equals("success")) {
                        // Insert Data
                        insertDataToForm(body);
                    }
                } else {
                    try {
                        // The server's error body is shown as a toast; an IOException while
                        // reading it is only printed.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Close Dialog
                loading_dialog.dismiss();
            }

            @Override
            public void onFailure(Call<EditUserTripOftenRouteUseCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
                // Close Dialog
                loading_dialog.dismiss();
            }
        });
    }

    /**
     * Starts the save chain: it loads the findLatLng page, then after 3 seconds a timer calls
     * getTotalDistance, whose success callback runs updateTemplateProcess.
     */
    private void sendDataBefOffer() {
        // The 6000 ms argument is longer than the 3000 ms timer below.
        pambaMethod.showLoadingWithDelay(getActivity(), "Update Trip", "Wait For Update Data...", 6000);
        // from
        String from_location = from_latitude + "," + from_longtitude;
        // to
        String to_location = to_latitude + "," + to_longtitude;

        // Load Url
        String locationUrl = getResources().getString(R.string.main_url_api) + "/webApi_new/findLatLng?user=" + memberUserID
                + "&ori=" + from_location + "&des=" + to_location;
        // The origin and destination go into the query as "lat,lng" strings built from the
        // doubles, for example ori=13.75,100.5.
        webview.loadUrl(locationUrl);
        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled so the loaded page can run its scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Never load pages with an invalid certificate
                handler.cancel();
            }
        });

        // A one-shot timer that fires after 3000 ms on the Timer's own thread. Cancelling inside
        // run ends that thread once getTotalDistance has been called.
        Timer timerObj = new Timer();
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                // Perform your task here
                timerObj.cancel();
                getTotalDistance();
            }
        };

        timerObj.schedule(timerTaskObj, 3000);
    }

    /**
     * Builds one pickup row (icon, ellipsized name, delete button) and appends its entry to
     * pickupPointList. The key for "Mall", 13.5, 100.25 is "Mall,13.5,100.25|", and the delete
     * handler builds the same string to remove it.
     */
    private void updatePickUpPoint(String placeName, double pointLatitude, double pointLongitude) {
        // Init Layout
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LinearLayout pickupRowLayout = new LinearLayout(getContext());
        parms.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        pickupRowLayout.setLayoutParams(parms);
        pickupRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        pickupRowLayout.setPadding(0, 0, 0, 0);
        // The row and its delete button both take the current layoutCount as their id.
        pickupRowLayout.setId(layoutCount);

        // Create Layout Center
        LinearLayout.LayoutParams parms_center_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout margins are in raw pixels, unlike the text width below, which is converted from
        // dp.
        parms_center_layout.rightMargin = 30;
        parms_center_layout.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        //Create ImageView
        ImageView rImageView = new ImageView(getContext());
        rImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rImageView.setImageDrawable(getResources().getDrawable(R.drawable.menu));
        rImageView.setBackgroundColor(Color.TRANSPARENT);
        pickupRowLayout.addView(rImageView, parms_center_layout);

        // Create TextView
        LinearLayout.LayoutParams parms_textview = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parms_textview.rightMargin = 30;
        parms_textview.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        TextView rTextView = new TextView(getContext());
        rTextView.setLines(1);
        rTextView.setEllipsize(TextUtils.TruncateAt.END);
        rTextView.setText(placeName);
        // A fixed 270dp width with a single line and an end ellipsis keeps long place names from
        // pushing the delete button off the row.
        rTextView.setWidth(pambaMethod.convertDPToPixel(270));
        // Set Font
        pambaMethod.setFontSCB(rTextView, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
        pickupRowLayout.addView(rTextView, parms_textview);

        // RightimageView
        LinearLayout.LayoutParams parms_rright_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parms_rright_layout.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        ImageButton rRightImageButton = new ImageButton(getContext());
        rRightImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rRightImageButton.setImageDrawable(getResources().getDrawable(R.drawable.form_delete));
        rRightImageButton.setBackgroundColor(Color.TRANSPARENT);
        rRightImageButton.setId(layoutCount);
        rRightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the row's children and drops its list entry. The now-empty row itself
                // stays inside pickup_linearLayout.
                pickupRowLayout.removeAllViews();
                pickupPointList.remove(placeName + "," + String.valueOf(pointLatitude) + "," + String.valueOf(pointLongitude) + "|");
            }
        });
        pickupRowLayout.addView(rRightImageButton, parms_rright_layout);

        // Update View
        pickup_linearLayout.addView(pickupRowLayout);
        // Update Layout Count
        layoutCount++;
        // The entry is added after the row is attached; with two points the list holds, for
        // example, "A,1.0,2.0|" and "B,3.0,4.0|".
        pickupPointList.add(placeName + "," + String.valueOf(pointLatitude) + "," + String.valueOf(pointLongitude) + "|");
    }

    /**
     * Runs from the timer thread. It returns with no request if either the origin or destination
     * name is empty; otherwise it asks for a route between the two points.
     */
    private void getTotalDistance() {
        if (!from_locationName.equals("")) {

        } else {
            return;
        }

        if (!to_locationName.equals("")) {

        } else {
            return;
        }
        String from_location = from_latitude + "," +from_longtitude;
        String to_location = to_latitude + "," + to_longtitude;

        // Coordinates are passed as "lat,lng" strings, together with wayPoint.
        Call<OfferDirectionDetailCollectionItemDao> call = HttpManager.getInstance().getOfferDirectionDetailApiService().offerDirection(from_location, to_location, wayPoint);
        call.enqueue(new Callback<OfferDirectionDetailCollectionItemDao>() {
            @Override
            public void onResponse(Call<OfferDirectionDetailCollectionItemDao> call, Response<OfferDirectionDetailCollectionItemDao> response) {
                if (response.isSuccessful()) {
                    OfferDirectionDetailCollectionItemDao body = response.body();
                    // An empty route list shows a toast and stops here, so no template update is
                    // sent.
                    if (body.getData().isEmpty()) {
                        pambaMethod.showToast("ไม่พบเส้นทาง");
                        return;
                    }
                    // Update Total Distance
                    total_distance = String.valueOf(body.getData().get(0).getAllKm());
                    updateTemplateProcess();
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

    private void updateTemplateProcess() {
        // Set Parameters
        int seatApi = Integer.parseInt(form_detail_5_data.getSelectedItem().toString());
        String dateApi = pambaMethod.chgDateTypeYYYYMMDD(form_detail_3_data.getText().toString());
        // "08:30" splits into ["08","30"] for the hour and minute arguments; time text without a
        // colon fails when reading index 1.
        String[] time_parts = form_detail_4_data.getText().toString().split(":");
        String pickupPoint = "";
        // Entries are joined in insertion order, so two points become "A,1.0,2.0|B,3.0,4.0|".
        for(int i=0; i<pickupPointList.size(); i++){
            pickupPoint = pickupPoint + pickupPointList.get(i);
        }

        // Argument order is user, origin name and coordinates, destination name and coordinates,
        // date, hour, minute, seats, remark, trip_select_way, then pickup points; every number is
        // sent as a string.
        Call<Object> call = HttpManager.getInstance().getUpdateTripOftenUseWanlanidApiService().create(memberUserID, from_locationName, String.valueOf(from_latitude),
                String.valueOf(from_longtitude), to_locationName,String.valueOf(to_latitude), String.valueOf(to_longtitude), dateApi, time_parts[0], time_parts[1],
                String.valueOf(seatApi), form_detail_6_data.getText().toString(), trip_select_way, pickupPoint);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    // On success the activity opens again on the template just saved.
                    Intent intent = new Intent(getContext(), EditUserTripOftenRouteUseWanlanidActivity.class);
                    intent.putExtra("trip_select_way", trip_select_way);
                    // The new activity is started over this one; the shown code does not finish
                    // the current activity.
                    startActivity(intent);
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A transport failure shows the throwable as a toast, and the form stays as it is
                // for another attempt.
                pambaMethod.showToast(t.toString());
            }
        });
    }
}
