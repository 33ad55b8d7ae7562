/*
 * Collects a ride-seat request and submits it to the server. The origin comes from Places
 * autocomplete or the device's current place, the destination from autocomplete, date and time
 * from pickers, plus an optional note. On submit, the form is validated and the fragment's WebView
 * loads a findLatLng page with the user and place IDs. One second later a direction lookup runs,
 * and if it returns a route, a create-request call sends the first route's distance with the form
 * values. The chosen place IDs live in fields that the autocomplete result, the current-place
 * lookup and a successful submit all write.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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

public class RequestSeatFormFragment extends Fragment {
    private Intent intent;
    /**
     * Form inputs bound in initInstances. Only the two location fields have matching place-ID
     * fields; the date, time and note values are read straight from the views on submit.
     */
    private EditText location_from_detail_et,location_to_detail_et,tripStartDateDetailET,tripStartTimeDetailET,requestTripDetailET;
    private WebView webview;
    private ImageButton getCurrentLocationBtn,requestSeatBtn;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the autocomplete result.
     */
    int placeRequestCode = 1;
    /**
     * Records which location field opened autocomplete: 1 for origin, 2 for destination.
     * updatePlaceDetail ignores any other value.
     */
    private int referUpdateID;
    /**
     * An empty string means no origin has been chosen yet. The submit check compares against it,
     * and a successful submit resets it to empty.
     */
    private String locationFromID = "" ;
    private String locationToID = "";
    private PambaMethod pambaMethod;
    private PlacesClient placesClient;
    /**
     * Built once in initInstances with ID, name and coordinates, then reused on every
     * current-location tap.
     */
    private FindCurrentPlaceRequest requestPlace;
    /**
     * Request code for the location permission prompt. It has the same value as placeRequestCode
     * but travels through the permission-result channel, not the activity-result one.
     */
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Called from onCreateView with the freshly inflated layout. It sets up the Places client
     * before any listener can use it, binds the views, wires every listener, and finally prefills
     * the date and time.
     */
    private void initInstances(View view) {
        pambaMethod = new PambaMethod();
        // Places must be initialised with the API key before createClient is called on the next
        // line.
        Places.initialize(getActivity() , getResources().getString(R.string.google_place_api_key));
        placesClient = Places.createClient(getContext());
        List<Place.Field> fields = Arrays.asList(Place.Field.ID,Place.Field.NAME,Place.Field.LAT_LNG);
        requestPlace = FindCurrentPlaceRequest.builder(fields).build();


        location_from_detail_et = (EditText)view.findViewById(R.id.location_from_detail_et);
        location_to_detail_et = (EditText)view.findViewById(R.id.location_to_detail_et);
        tripStartDateDetailET = (EditText)view.findViewById(R.id.trip_start_date_detail_et);
        tripStartTimeDetailET = (EditText)view.findViewById(R.id.trip_start_time_detail_et);
        requestTripDetailET = (EditText)view.findViewById(R.id.request_trip_detail_et);
        getCurrentLocationBtn = (ImageButton)view.findViewById(R.id.get_current_location_btn);
        requestSeatBtn = (ImageButton)view.findViewById(R.id.request_seat_form_btn);
        webview = (WebView)view.findViewById(R.id.script_webview);
        ImageView fromLocationImageView = (ImageView)view.findViewById(R.id.from_location_imageview);
        fromLocationImageView.requestFocus();
        fromLocationImageView.setFocusableInTouchMode(true);


        getCurrentLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the fine-location permission, the tap only asks for it and does no
                // lookup, so the user has to tap again after granting.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                } else {
                    // Shows a loading dialog, then starts the asynchronous current-place lookup.
                    // The fields are filled later in the success listener.
                    pambaMethod.showLoading(getActivity(),"Loading","Get Location...");
                    placesClient.findCurrentPlace(requestPlace).addOnSuccessListener(new OnSuccessListener <FindCurrentPlaceResponse>() {
                        @Override
                        public void onSuccess(FindCurrentPlaceResponse response) {
                            // The first, most likely place in the response fills the origin field
                            // and its ID. An empty list leaves
                            // both unchanged.
                            for (PlaceLikelihood placeLikelihood : response.getPlaceLikelihoods()) {
                                location_from_detail_et.setText(String.valueOf(placeLikelihood.getPlace().getName()));
                                locationFromID = placeLikelihood.getPlace().getId();
                                break;
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {

                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Only ApiException failures produce an alert showing the status code;
                            // other exception types show nothing.
                            if (e instanceof ApiException) {
                                ApiException apiException = (ApiException) e;
                                pambaMethod.showAlertOK(getActivity(),"Place Error","Place not found: " + apiException.getStatusCode());
                            }
                        }
                    });
                }

            }
        });

        requestSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both place IDs, then the date, then the time. The first
                // failing check shows a toast and stops. The note field is optional.
                if(locationFromID.equals("") || locationToID.equals("")){
                    pambaMethod.showToast("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน");
                }else if( tripStartDateDetailET.getText().toString().equals("")){
                    pambaMethod.showToast("กรุณาเลือกวันที่เดินทางก่อน");
                }else if( tripStartTimeDetailET.getText().toString().equals("")){
                    pambaMethod.showToast("กรุณาเลือกเวลาเดินทางก่อน");
                }else{
                    pambaMethod.showLoading(getActivity(),"Request Seat","Wait For Request Seat...");
                    // The displayed date is converted by getDateTypeYMD before it is sent as the
                    // trip date.
                    final String tripDate = pambaMethod.getDateTypeYMD(tripStartDateDetailET.getText().toString());
                    // The time text is split on the colon. For example, "08:30" becomes ["08",
                    // "30"], which are passed as startHour "08" and startMinute "30".
                    final String[]  timeParts = tripStartTimeDetailET.getText().toString().split(":");
                    SharedPreferences preferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
                    // Values stored in the "Login" preferences. A missing entry gives an empty
                    // string, which still goes into the URL.
                    final String userId = preferences.getString("user_id", "");
                    final String email = preferences.getString("email", "");

                    // Built by plain concatenation. For example, user 42 with place IDs A and B
                    // gives main_url_api + "/webApi_new/findLatLng?user=42&ori=A&des=B".
                    String webViewUrl = getResources().getString(R.string.main_url_api) + "/webApi_new/" + "findLatLng?user="+userId+"&ori="+locationFromID+"&des="+locationToID;
                    webview.loadUrl(webViewUrl);
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.getSettings().setLoadWithOverviewMode(true);
                    webview.setWebViewClient(new WebViewClient() { //You should set Web ViewClient
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Never load a page whose certificate failed validation
                            handler.cancel();
                        }
                    });
                    // One-shot timer that runs requestSeatProcess 1000 ms after the WebView load
                    // begins. Calling cancel inside run ends the timer's thread after its single
                    // task.
                    final Timer buttonTimer = new Timer();
                    buttonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            requestSeatProcess(userId,tripDate,timeParts[0],timeParts[1]);
                            buttonTimer.cancel();
                        }

                    }, 1000);

                }
            }
        });


        tripStartDateDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar dialog writes the chosen date back into this same field.
                pambaMethod.showCalendarWithMinDate(getActivity(),tripStartDateDetailET);
            }
        });

        tripStartTimeDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time picker writes the chosen time into this field. Its text is what the
                // submit handler later splits on ":".
                pambaMethod.showTimePicker(getActivity(),tripStartTimeDetailET);
            }
        });

        location_from_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before autocomplete opens so that the result fills the origin and
                // not the destination.
                referUpdateID = 1;
                openAutocompleteActivity();
            }
        });

        location_to_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the destination as the field the next autocomplete result updates.
                referUpdateID = 2;
                openAutocompleteActivity();
            }
        });

        // Prefills the current date and time, so the date and time checks pass unless the user
        // clears the fields.
        tripStartDateDetailET.setText(pambaMethod.getCurrentDateDDMYYYY());
        tripStartTimeDetailET.setText(pambaMethod.getCurrentTime());

    }


    /**
     * Factory that attaches an empty arguments bundle. No values are passed through it.
     */
    public static RequestSeatFormFragment newInstance() {
        RequestSeatFormFragment fragment = new RequestSeatFormFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor that Android needs to re-create the fragment.
     */
    public RequestSeatFormFragment() {

    }



    /**
     * Opens the fullscreen Places autocomplete screen, limited to Thailand (TH), asking for ID,
     * name and coordinates. The chosen place comes back through onActivityResult.
     */
    private void openAutocompleteActivity() {
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG);

        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("TH")
                .build(getContext());
        startActivityForResult(intent, placeRequestCode);

    }

    /**
     * Chains two Retrofit calls: first a direction lookup between the two place IDs, then, only if
     * it finds a route, the create request. Each call reports transport failures as a toast with
     * the throwable's text.
     */
    private void requestSeatProcess(final String userId,final String tripDate,final String startHour,final String startMinute){
        HttpManager.getInstance()
                .getRequestDirectionApiService()
                .requestDirection(locationFromID,locationToID)
                .enqueue(new Callback<RequestDirectionCollectionItemDao>() {
                    @Override
                    public void onFailure(Call<RequestDirectionCollectionItemDao> call, Throwable t) {
                        pambaMethod.showToast(t.toString());
                    }
                    @Override
                    public void onResponse(Call<RequestDirectionCollectionItemDao> call, Response<RequestDirectionCollectionItemDao> response) {
                        if (response.isSuccessful()) {
                            // An empty route list shows a toast and stops before the create
                            // request is sent.
                            if (response.body().getData().isEmpty()) {
                                pambaMethod.showToast("ไม่พบเส้นทาง");
                                return;
                            }
                            // Takes the first route's total distance and appends a fixed unit
                            // suffix. For example, a value of 12.5 becomes "12.5" followed by the
                            // suffix.
                            String allKm = response.body().getData().get(0).getAllKm().toString()+" กม.";
                            // The create call gets the user ID, the two place names, the distance,
                            // three empty strings, both place IDs, the trip date, the hour, the
                            // minute and the note, in that order.
                            HttpManager.getInstance()
                                    .getCreateRequestApiService()
                                    .create(userId,location_from_detail_et.getText().toString(),location_to_detail_et.getText().toString(),allKm,"","",""
                                    ,locationFromID,locationToID,tripDate,startHour,startMinute,requestTripDetailET.getText().toString())
                                    .enqueue(new Callback<Object>() {
                                        @Override
                                        public void onFailure(Call<Object> call, Throwable t) {
                                            pambaMethod.showToast(t.toString());
                                        }
                                        @Override
                                        public void onResponse(Call<Object> call, Response<Object> response) {
                                            if (response.isSuccessful()) {
                                                // On success, every field and both place IDs are
                                                // cleared, so another submit fails validation until
                                                // new places are chosen.
                                                location_from_detail_et.setText("");
                                                location_to_detail_et.setText("");
                                                locationFromID = "";
                                                locationToID = "";
                                                tripStartDateDetailET.setText("");
                                                tripStartTimeDetailET.setText("");
                                                requestTripDetailET.setText("");
                                                pambaMethod.showToast("สำรองที่นั่งเรียบร้อยแล้ว");
                                            } else {
                                                // For a non-2xx reply, the server's error body is
                                                // shown as a toast. If reading that body throws an
                                                // IOException, the trace is only printed.
                                                try {
                                                    pambaMethod.showToast(response.errorBody().string());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                        } else {
                            try {
                                // Same error-body handling for a failed direction lookup; no
                                // create request is sent.
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Copies the selected place's name into the field chosen by referUpdateID and stores its ID
     * for the submit.
     */
    private void updatePlaceDetail(Place place){
        if(referUpdateID==1){
            location_from_detail_et.setText(place.getName());
            locationFromID = place.getId();
        }else if(referUpdateID == 2){
            location_to_detail_et.setText(place.getName());
            locationToID = place.getId();
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with the autocomplete request code and RESULT_OK updates the form. A
        // cancelled search leaves both fields and IDs as they were.
        if (requestCode == placeRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                updatePlaceDetail(place);



            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_request_seat_form, container, false);
        initInstances(view);
        return view;


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved here, so the chosen place IDs and referUpdateID are not kept if
        // the fragment is re-created.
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
