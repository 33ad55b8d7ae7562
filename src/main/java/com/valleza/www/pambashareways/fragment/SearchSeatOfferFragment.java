/*
 * Lets a user pick a start and a destination place, either from the Places autocomplete screen or
 * from the device's most likely current place, and choose whether the trip date is fixed, then
 * runs a seat-offer search. The place IDs live in two string fields, where an empty string means
 * nothing has been picked yet. Clicks set referUpdateID before the autocomplete screen opens, and
 * onActivityResult reads it to decide which field the returned place fills. A search first loads a
 * WebView URL built from the user and both place IDs, then waits three seconds on a Timer before
 * calling the search service with the user ID and date. On a non-empty successful result it opens
 * the result screen with an intent prepared just before the call.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.activity.SearchSeatOfferResultActivity;
import com.valleza.www.pambashareways.dao.SearchOfferCollectionItemDao;
import com.valleza.www.pambashareways.dao.SearchOfferItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.SearchOfferListManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchSeatOfferFragment extends Fragment {

    private EditText location_from_detail_et;
    private EditText location_to_detail_et;
    private ImageButton getCurrentLocationBtn;
    WebView webview;
    EditText tripStartDateDetailET;
    RadioButton fix_date_radioButton;
    private RadioButton no_fix_date_radioButton;
    private Button searchSeatBtn;
    private ImageButton swapLocation2Btn;
    /**
     * Request code passed to startActivityForResult for the autocomplete screen and matched again
     * in onActivityResult.
     */
    int autocompleteRequestCode = 1;
    /**
     * Empty until a place is chosen; the swap and search handlers both require both IDs to be
     * non-empty.
     */
    String locationFromID = "";
    String locationToID = "";
    /**
     * Google place api
     */
    private PlacesClient placesClient;
    /**
     * Built once in initInstances with only ID, name and LAT_LNG, then reused for each
     * current-location lookup.
     */
    private FindCurrentPlaceRequest requestPlace;
    /**
     * Permission request code for current location.
     */
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    PambaMethod pambaMethod;
    /**
     * Read from the "Login" preferences, and empty if no user_id is stored; it goes into the
     * WebView URL, the search call and the result intent.
     */
    String memberUserID;
    private String memberEmail;

    // SEARCH DETAIL VERIABLE

    private int referUpdateID;//ref the search location from or for
    /**
     * Created by loadOfferList and started from its response callback; each search replaces it.
     */
    private Intent intent;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public SearchSeatOfferFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty Bundle, so no arguments are read anywhere in this fragment.
     */
    public static SearchSeatOfferFragment newInstance() {
        SearchSeatOfferFragment fragment = new SearchSeatOfferFragment();
        Bundle b = new Bundle();

        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search_seat_offer_scb, container, false);

        //initialize views
        initInstances(view);

        return view;
    }

    /**
     * Called once from onCreateView; every click handler depends on the fields and the Places
     * client set up here.
     */
    private void initInstances(View view) {
        pambaMethod = new PambaMethod();

        //Get place client
        Places.initialize(getActivity(), getResources().getString(R.string.google_place_api_key));
        // Places.initialize must run before createClient, or the client cannot be created.
        placesClient = Places.createClient(getContext());
        requestPlace = FindCurrentPlaceRequest.builder(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)).build();

        // Both values default to an empty string when the user has not logged in.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = sharedPreferences.getString("user_id", "");
        memberEmail = sharedPreferences.getString("email", "");

        //Initiate Interface
        getCurrentLocationBtn = (ImageButton)view.findViewById(R.id.get_current_location_btn);
        searchSeatBtn = (Button)view.findViewById(R.id.searchBtn_id);
        swapLocation2Btn  = (ImageButton)view.findViewById(R.id.swap_location_btn_1);
        location_from_detail_et = (EditText)view.findViewById(R.id.location_from_detail_et);
        location_to_detail_et = (EditText) view.findViewById(R.id.location_to_detail_et);
        tripStartDateDetailET = view.findViewById(R.id.trip_start_date_detail_et);
        no_fix_date_radioButton = (RadioButton)view.findViewById(R.id.no_fix_date_radioButton);
        fix_date_radioButton = (RadioButton)view.findViewById(R.id.fix_date_radioButton);

        //Fix start trip date
        tripStartDateDetailET.setText(pambaMethod.getCurrentDateDDMYYYY());

        //Fix focus input
        TextView backLabelTV = (TextView)view.findViewById(R.id.from_topic_tv);
        // Moving focus to the label keeps the location and date inputs from taking focus when the
        // view first appears.
        backLabelTV.requestFocus();
        backLabelTV.setFocusableInTouchMode(true);

        webview = (WebView) view.findViewById(R.id.script_webview);

        //Get current location
        getCurrentLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, both branches only request it and then return, so the
                // user has to tap again after granting for a lookup to happen.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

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
                    return;
                }else{
                    LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    boolean gps_enabled = false;
                    // Only the GPS provider is checked; with GPS off, the user gets an alert and
                    // no lookup runs.
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    if(gps_enabled){
                        pambaMethod.showLoading(getActivity(),"Loading","Get Location...");
                        // Runs asynchronously; the listeners below fire later with the likely
                        // places or an error.
                        Task<FindCurrentPlaceResponse> placeResponse = placesClient.findCurrentPlace(requestPlace);
                        placeResponse.addOnSuccessListener((response) -> {
                            // The field and the ID hold the first, most likely entry of the
                            // list. On an empty list the earlier start place
                            // stays unchanged.
                            for (PlaceLikelihood placeLikelihood : response.getPlaceLikelihoods()) {
                                location_from_detail_et.setText(String.valueOf(placeLikelihood.getPlace().getName()));
                                locationFromID = placeLikelihood.getPlace().getId();
                                break;
                            }
                        }).addOnFailureListener((exception) -> {
                            // Failures that are not an ApiException show no alert.
                            if (exception instanceof ApiException) {
                                ApiException apiException = (ApiException) exception;
                                pambaMethod.showAlertOK(getActivity(), "Place Error", "Place not found: " + apiException.getStatusCode());
                            }});
                    }else{
                        pambaMethod.showAlertOK(getActivity(), "GPS Warning!", "Enable GPS On This Device.");
                    }
                }
            }
        });

        //Swap the start and destination
        swapLocation2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps only when both places are set, so the names and IDs move together; for
                // example, from A and to B become from B and to A.
                if(!locationFromID.equals("") && !locationToID.equals("")){
                    Editable temp_name = location_from_detail_et.getText();
                    location_from_detail_et.setText(location_to_detail_et.getText());
                    location_to_detail_et.setText(temp_name);

                    String temp_id = locationFromID;
                    locationFromID = locationToID;
                    locationToID = temp_id;
                }
            }
        });

        //Listener for click Search Button
        searchSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Get user selection
                String selectTripDate = "";

                // Both places must be chosen; otherwise only the toast in the else branch is
                // shown.
                if(!locationFromID.equals("") && !locationToID.equals("")) {

                    //Trip Date
                    if(!tripStartDateDetailET.getText().toString().equals("")) {
                        //Fix Date Selected
                        if(fix_date_radioButton.isChecked()){
                            // The date is sent only in fixed-date mode; otherwise selectTripDate
                            // stays empty and the search runs without a date.
                            selectTripDate = pambaMethod.getDateTypeYMD(tripStartDateDetailET.getText().toString());
                        }
                    }

                    //Show loading and call the search method
                    pambaMethod.showLoadingWithDelay(getActivity(), "Waiting", "Loading Trip...",6000);

                    //run the webview for asyn call on web
                    String urlAPI = getResources().getString(R.string.main_url_api) + "/webApi_new/findLatLng?user=" + memberUserID + "&ori=" + locationFromID + "&des=" + locationToID;
                    // For user 42 with origin ID A and destination ID B, the URL ends with
                    // findLatLng?user=42&ori=A&des=B. These place IDs reach the server only
                    // through this page load.
                    webview.loadUrl(urlAPI);
                    WebSettings webSettings = webview.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Never load a page whose certificate failed validation
                            handler.cancel();
                        }
                    });

                    // A local variable captured by an anonymous class must be effectively final,
                    // and selectTripDate is reassigned above.
                    String finalSelectTripDate = selectTripDate; // effectively final copy for the timer task
                    // search the member trip list on api
                    Timer timer = new Timer();
                    // Delays the search by 3000 ms after the WebView request starts, so the search
                    // begins after that page load has had time to run.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            // Cancelling inside run ends the Timer's background thread after this
                            // single run.
                            timer.cancel();
                            // Runs on the Timer thread rather than the main thread.
                            loadOfferList(finalSelectTripDate);
                        }
                    }, 3000);
                }else{
                    // Shown when either the start or the destination place has not been chosen.
                    pambaMethod.showToast("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน");
                }
            }
        });

        //Open select date dialog
        tripStartDateDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a calendar that writes the picked date back into this field, with a
                // minimum date applied.
                pambaMethod.showCalendarWithMinDate(getActivity(), tripStartDateDetailET);
            }
        });

        //Open select start location
        location_from_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the start field as the one onActivityResult should fill.
                referUpdateID = 1;
                openAutocompleteActivity();
            }
        });

        //Open select end location
        location_to_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the destination field as the one onActivityResult should fill.
                referUpdateID = 2;
                openAutocompleteActivity();
            }
        });

        //Listener for select date type
        no_fix_date_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two radio buttons are unchecked by hand, so only one of them stays selected.
                fix_date_radioButton.setChecked(false);
            }
        });

        //Listener for select date type
        fix_date_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the handler above, so fixed-date mode leaves the other button unchecked.
                no_fix_date_radioButton.setChecked(false);
            }
        });
    }

    /**
     * Called from the Timer thread. The intent is kept in a field so the response callback can
     * start it. A screen left before the timer fires searches nothing.
     */
    final void loadOfferList(String sSelectTripDate) {
        // getContext is null once the fragment is detached, so a user who has left the screen gets
        // no search.
        if (getContext() == null) {
            return;
        }
        //Prepare data for transfer to search result view.
        intent = new Intent(getContext(), SearchSeatOfferResultActivity.class);
        intent.putExtra("memberUserID", memberUserID);
        intent.putExtra("selectTripDate", sSelectTripDate);


        // Sends only the user ID and the date; the chosen places are not arguments to this call.
        Call<SearchOfferCollectionItemDao> call = HttpManager.getInstance().getSearchOfferApiService().search(memberUserID, sSelectTripDate);
        call.enqueue(new Callback<SearchOfferCollectionItemDao>() {
            @Override
            public void onResponse(Call<SearchOfferCollectionItemDao> call, Response<SearchOfferCollectionItemDao> response) {
                // The response can come back after the fragment is detached, and startActivity and
                // getResources need an attached fragment.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // the search request succeeded
                    SearchOfferCollectionItemDao data = response.body();

                    // Opens results only when the status is "success" and the data list has at
                    // least one entry; otherwise it shows a not-found alert.
                    if (data.getStatus().equals("success") && data.getData().size() > 0) {
                        // found item
                        startActivity(intent);

                    } else {
                        // It is not found any item.
                        pambaMethod.showAlertOK(getActivity(),
                                getResources().getString(R.string.search_result_topic_detail_text),
                                getResources().getString(R.string.search_resul_not_found_text));
                    }
                } else {
                    // service was error.
                    try {
                        // Shows the server's error body text as a toast; if reading the body
                        // fails, the error is only printed.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchOfferCollectionItemDao> call, Throwable t) {
                // request failed.
                pambaMethod.showToast(t.toString());
            }
        });
    }

    private void openAutocompleteActivity() {

        // Requests the same three fields as the current-place lookup, so the place returned here
        // has an ID and a name for updatePlaceDetail.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

        // Predictions are limited to places in the country with code TH.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("TH")
                .build(getContext());

        // Starting from the fragment sends the result back to this fragment's onActivityResult.
        startActivityForResult(intent, autocompleteRequestCode);
    }

    // Fill the start or destination field with the selected place.
    private void updatePlaceDetail(Place place) {
        // Any other referUpdateID value leaves both fields and IDs unchanged.
        if(referUpdateID==1){
            location_from_detail_et.setText(place.getName());
            locationFromID = place.getId();
        }else if(referUpdateID==2){
            location_to_detail_et.setText(place.getName());
            locationToID = place.getId();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check that the result was from the autocomplete widget.
        if (requestCode == autocompleteRequestCode) {
            // A cancelled or failed pick leaves the current place and ID unchanged.
            if (resultCode == Activity.RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);
                // Update the UI using place object.
                updatePlaceDetail(place);
            }
        }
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
     * Reads the item list held by the SearchOfferListManager singleton rather than any list owned
     * by this fragment.
     */
    final AdapterView.OnItemClickListener offerItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // The bounds check means a position past the current list size does nothing instead of
            // throwing.
            if(position< SearchOfferListManager.getInstance().getDao().getData().size()) {
                SearchOfferItemDao item = SearchOfferListManager.getInstance().getDao().getData().get(position);

                Intent intent = new Intent(getContext(), OfferDetailActivity.class);
                // The detail screen receives the trip ID as a string extra named "tripID".
                intent.putExtra("tripID", item.getId().toString());
                startActivity(intent);
            }
        }
    };
}
