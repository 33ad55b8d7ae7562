/*
 * Runs a form for requesting a seat on a trip. The user picks an origin and a destination either
 * through the Places autocomplete screen or, for the origin only, from the device's current place,
 * then picks a date and time and confirms in a dialog. The chosen place IDs live in locationFromID
 * and locationToID, which every handler reads or writes, and referUpdateID tells the autocomplete
 * result which of the two to fill. Submitting loads a server page in the WebView and waits one
 * second. It then asks the direction service for a route and, only if one is found, posts the
 * request with its distance and clears the form.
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
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.RequestDirectionCollectionItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestSeatFormSCBFragment extends Fragment {
    private EditText location_from_detail_et, location_to_detail_et, tripStartDateDetailET, tripStartTimeDetailET, requestTripDetailET;
    private ImageButton getCurrentLocationBtn;
    private Button requestSeatBtn;
    private WebView webview;
    private Intent intent;
    private PambaMethod pambaMethod;
    /**
     * Built once in initInstances and reused on every current-place lookup; it asks only for ID,
     * name and coordinates.
     */
    private FindCurrentPlaceRequest requestPlace;
    private PlacesClient placesClient;
    /**
     * Selects which field an autocomplete result fills: 1 for the origin, 2 for the destination.
     * Any other value makes updatePlaceDetail ignore the result.
     */
    private int referUpdateID;
    /**
     * Matched in onActivityResult to recognise the autocomplete result; the permission request
     * code below has the same value, 1, but is passed only to requestPermissions.
     */
    int autocompleteRequestCode = 1;
    /**
     * Empty means not chosen: the submit handler refuses to continue while either is empty, and a
     * successful request resets both to empty.
     */
    private String locationFromID = "", locationToID = "";
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Called from onCreateView with the freshly inflated layout. It sets up the Places client,
     * binds every view and wires all listeners, so the fields it stores are usable only after this
     * call.
     */
    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();
        // Places must be initialised with the API key before createClient on the next line can
        // build a working client.
        Places.initialize(getActivity(), getResources().getString(R.string.google_place_api_key));
        placesClient = Places.createClient(getContext());
        requestPlace = FindCurrentPlaceRequest.builder(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)).build();
        location_from_detail_et = rootView.findViewById(R.id.location_from_detail_et); location_to_detail_et = rootView.findViewById(R.id.location_to_detail_et);
        tripStartDateDetailET = rootView.findViewById(R.id.trip_start_date_detail_et); tripStartTimeDetailET = rootView.findViewById(R.id.trip_start_time_detail_et);
        requestTripDetailET = rootView.findViewById(R.id.request_trip_detail_et);
        getCurrentLocationBtn = rootView.findViewById(R.id.get_current_location_btn); requestSeatBtn = rootView.findViewById(R.id.request_seat_form_btn);
        webview = rootView.findViewById(R.id.script_webview);
        getCurrentLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without fine-location permission this click only requests it; the place lookup
                // runs on a later click once the check passes.
                int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                } else {
                    LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    // The current-place lookup is attempted only when the GPS provider is on;
                    // otherwise an alert asks the user to enable it.
                    boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (enabled) {
                        pambaMethod.showLoading(getActivity(), "Loading", "Get Location...");
                        placesClient.findCurrentPlace(requestPlace).addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                            @Override
                            public void onSuccess(FindCurrentPlaceResponse findCurrentPlaceResponse) {
                                // The first, most likely entry in the list fills the field and
                                // ID. An empty list leaves the origin text and
                                // locationFromID unchanged.
                                for (PlaceLikelihood placeLikeHood : findCurrentPlaceResponse.getPlaceLikelihoods()) {
                                    location_from_detail_et.setText(String.valueOf(placeLikeHood.getPlace().getName())); locationFromID = placeLikeHood.getPlace().getId();
                                    break;
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Failures that are not an ApiException produce no alert.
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
            }
        });
        requestSeatBtn.setOnClickListener(new View.OnClickListener() {
            // Runs only after the user confirms the dialog. It reads the form and login values
            // once, starts the WebView load, and defers the direction and create calls by one
            // second.
            private void sendSeatRequest(){
                pambaMethod.showLoading(getActivity(), "Request Seat", "Wait For Request Seat...");
                // The date field holds the picker's display text, which getDateTypeYMD converts
                // for the API. The time is split on the colon, so a field reading 08:30 gives hour
                // "08" and minute "30"; index 1 is read later, so the text must contain a colon.
                final String tripDate = pambaMethod.getDateTypeYMD(tripStartDateDetailET.getText().toString());
                final String[] timeParts = tripStartTimeDetailET.getText().toString().split(":");
                SharedPreferences loginSharedPreferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
                // Missing keys in the Login preferences give empty strings, and the empty user ID
                // then still goes into the URL and the create request.
                final String userId = loginSharedPreferences.getString("user_id", ""); final String email = loginSharedPreferences.getString("email", "");
                String mainDomainURL = getResources().getString(R.string.main_url_api);
                // For example, user 42 with origin ID A and destination ID B gives the main API
                // URL followed by /webApi_new/findLatLng?user=42&ori=A&des=B.
                String url = mainDomainURL + "/webApi_new/findLatLng?user=" + userId +"&ori=" + locationFromID + "&des=" + locationToID;
                webview.loadUrl(url); webview.getSettings().setJavaScriptEnabled(true); webview.getSettings().setLoadWithOverviewMode(true);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();// Do not continue
                    }
                });
                // The API calls start 1000 ms after the WebView load begins, and nothing waits for
                // the page to finish. The task cancels its own Timer so its background thread
                // stops after the single run.
                Timer timer = new Timer(); timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        requestSeatProcess(userId, tripDate, timeParts[0], timeParts[1]);
                    }
                }, 1000);
            }

            @Override
            public void onClick(View v) {
                // Checks run in order: both places, then the date, then the time. The first one
                // that fails shows its own toast, and no dialog opens.
                if(!locationFromID.equals("") && !locationToID.equals("")){
                    if (!tripStartDateDetailET.getText().toString().equals("")){
                        if (!tripStartTimeDetailET.getText().toString().equals("")){
                            // Only the confirm button leads to sendSeatRequest; cancel just
                            // dismisses the dialog.
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
                            sweetAlertDialog.setTitleText("");
                            sweetAlertDialog.setContentText(getResources().getString(R.string.dialog_confirm_request_seat_text));
                            sweetAlertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    sweetAlertDialog.dismiss();
                                    sendSeatRequest();
                                }
                            });
                            sweetAlertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                            sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    // Styling is applied when the dialog is shown, to its title
                                    // and content views and to both buttons.
                                    SweetAlertDialog alert = (SweetAlertDialog) dialog;
                                    TextView title_text = alert.findViewById(R.id.title_text); TextView content_text = alert.findViewById(R.id.content_text);
                                    Typeface fontBold = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                                    // getDimension returns pixels, and dividing by density turns
                                    // that back into the dp value, which is then applied as sp.
                                    // For instance, 36 px at density 2.0 gives 18.
                                    float sizeH1 = (Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1)) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                    title_text.setTypeface(fontBold); title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeH1); title_text.setIncludeFontPadding(false);
                                    Typeface fontRegular = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                                    // Uses the same dimension as the title, so the title, content
                                    // and both buttons share one text size.
                                    float sizeH1_content = (Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1)) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                                    content_text.setTypeface(fontRegular); content_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeH1_content); content_text.setIncludeFontPadding(false);
                                    Button buttonPositive = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                    buttonPositive.setTypeface(fontRegular);
                                    buttonPositive.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeH1_content);
                                    buttonPositive.setIncludeFontPadding(false);
                                    // Context.getColor(int) needs API 23, so older devices fall
                                    // back to a fixed colour.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { buttonPositive.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton)); }
                                    else { buttonPositive.setBackgroundColor(Color.parseColor("#B2BB1E")); }
                                    Button buttonNegative = sweetAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    buttonNegative.setTypeface(fontRegular);
                                    buttonNegative.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeH1_content);
                                    buttonNegative.setIncludeFontPadding(false);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { buttonNegative.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton)); }
                                    else { buttonNegative.setBackgroundColor(Color.parseColor("#B2BB1E")); }
                                }
                            });
                            sweetAlertDialog.show();
                        } else { pambaMethod.showToast("กรุณาเลือกเวลาเดินทางก่อน"); }
                    } else { pambaMethod.showToast("กรุณาเลือกวันที่เดินทางก่อน"); }
                } else { pambaMethod.showToast("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน"); }
            }
        });
        // The calendar picker writes its chosen date straight into this field, which the submit
        // check and sendSeatRequest later read.
        tripStartDateDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { pambaMethod.showCalendarWithMinDate(getActivity(), tripStartDateDetailET); }
        });
        // The time picker writes into this field, whose text sendSeatRequest later splits on the
        // colon.
        tripStartTimeDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { pambaMethod.showTimePicker(getActivity(), tripStartTimeDetailET); }
        });
        // referUpdateID is set before launching, so the later onActivityResult knows to fill the
        // origin.
        location_from_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { referUpdateID = 1; openAutocompleteActivity(); }
        });
        // Same as the origin handler, but with 2 so the result fills the destination.
        location_to_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { referUpdateID = 2; openAutocompleteActivity(); }
        });
        // Set init value
        tripStartDateDetailET.setText(pambaMethod.getCurrentDateDDMYYYY()); tripStartTimeDetailET.setText(pambaMethod.getCurrentTime());
    }

    /**
     * Factory that attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static RequestSeatFormSCBFragment newInstance() {
        RequestSeatFormSCBFragment fragment = new RequestSeatFormSCBFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens full-screen autocomplete limited to Thailand, asking for the same fields as the
     * current-place request. The result returns to onActivityResult under autocompleteRequestCode.
     */
    private void openAutocompleteActivity(){
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setCountry("TH").build(getContext());
        startActivityForResult(intent, autocompleteRequestCode);
    }

    /**
     * Chains two calls: the direction service looks up a route between the stored IDs, and only a
     * non-empty result leads to the create call. The place IDs are read from the fields at call
     * time rather than passed in, so they reflect any change made during the one-second delay.
     */
    private void requestSeatProcess(final String userId, final String tripDate, final String tripTimeHour, final String tripTimeMinute){
        HttpManager.getInstance().getRequestDirectionApiService().requestDirection(locationFromID, locationToID)
                .enqueue(new Callback<RequestDirectionCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<RequestDirectionCollectionItemDao> call, Response<RequestDirectionCollectionItemDao> response) {
                        if (response.isSuccessful()) {
                            // An empty route list stops here with a toast, and no request is
                            // created.
                            if (response.body().getData().isEmpty()) {
                                pambaMethod.showToast("ไม่พบเส้นทาง");
                                return;
                            }
                            // Takes the first route entry and appends a unit suffix to its
                            // distance. The body must be non-null.
                            String distanceData = response.body().getData().get(0).getAllKm().toString() + " กม.";
                            // Sends, by position, the visible place names, the distance text,
                            // three empty strings, both place IDs, the date, the hour, the minute
                            // and the free-text detail.
                            HttpManager.getInstance().getCreateRequestApiService().create(userId, location_from_detail_et.getText().toString(), location_to_detail_et.getText().toString(), distanceData, "", "", "", locationFromID, locationToID, tripDate, tripTimeHour, tripTimeMinute, requestTripDetailET.getText().toString()).enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> call, Response<Object> response) {
                                    if (response.isSuccessful()) {
                                        // The fields and the place IDs are cleared after a
                                        // successful request.
                                        location_from_detail_et.setText("");
                                        location_to_detail_et.setText("");
                                        locationFromID = "";
                                        locationToID = "";
                                        tripStartDateDetailET.setText("");
                                        tripStartTimeDetailET.setText("");
                                        requestTripDetailET.setText("");
                                        pambaMethod.showAlertSuccess(getActivity(), "", getResources().getString(R.string.confirm_request_seat_dialog_create_text));
                                    } else {
                                        try {
                                            // The server's error body is shown as is in a toast;
                                            // if reading it fails, the exception is only printed.
                                            pambaMethod.showToast(response.errorBody().string());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    // Network or conversion failures show the throwable's text in
                                    // a toast and leave the form unchanged.
                                    pambaMethod.showToast(t.toString());
                                }
                            });
                        } else {
                            try {
                                // A failed direction lookup shows its error body as a toast, and
                                // no request is created.
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<RequestDirectionCollectionItemDao> call, Throwable t) {
                        // If the direction call itself fails, its throwable text is shown, and the
                        // create call is never made.
                        pambaMethod.showToast(t.toString());
                    }
                });
    }

    /**
     * Fills only the name and ID pair chosen by referUpdateID and leaves the other pair as it is.
     */
    private void updatePlaceDetail(Place place) {
        if(referUpdateID == 1){
            location_from_detail_et.setText(place.getName());
            locationFromID = place.getId();
        } else if(referUpdateID == 2) {
            location_to_detail_et.setText(place.getName());
            locationToID = place.getId();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the autocomplete code with RESULT_OK are used, so a cancelled or failed
        // search leaves the form unchanged.
        if (requestCode == autocompleteRequestCode && resultCode == Activity.RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data); updatePlaceDetail(place);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // Inflated without attaching to the container. initInstances must run before the view is
        // returned, because every listener is wired there.
        View rootView = inflater.inflate(R.layout.fragment_request_seat_form_scb, container, false);
        initInstances(rootView); return rootView;
    }

    /**
     * Only delegates to the superclass, so no form values or chosen place IDs are written to
     * outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();

    }
}
