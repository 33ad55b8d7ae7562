/*
 * A fragment that lets a member search ride offers: they pick an origin and a destination through
 * Places Autocomplete (or the device's current place for the origin) and optionally a date, then
 * run a search. Each place field's click sets referUpdateID before launching autocomplete, and
 * onActivityResult passes the chosen Place to updatePlaceDetail, which stores its name in the
 * field and its ID in locationFromID or locationToID. Searching first loads a page in a hidden
 * WebView carrying both IDs, then after one second loadOfferList queries the API by user ID and
 * date. The result goes into the SearchOfferListManager singleton, which the item click listener
 * reads to open OfferDetailActivity; an empty result instead reveals the button leading to
 * RequestSeatFormActivity.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.activity.RequestSeatFormActivity;
import com.valleza.www.pambashareways.adapter.SearchOfferListAdapter;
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

public class SearchSeatFormFragment extends Fragment {

    private EditText location_from_detail_et;
    private EditText location_to_detail_et;

    /**
     * Request code for the autocomplete activity; onActivityResult only accepts results that carry
     * this code and RESULT_OK.
     */
    int autocompleteRequestCode = 1;
    private Intent intent;
    ImageButton request_seat_btn;
    WebView webview;
    private ImageButton getCurrentLocationBtn;
    private ImageButton searchSeatBtn;
    private Button swapLocation2Btn;
    private EditText locationFromDetailET,locationToDetailET;
    EditText tripStartDateDetailET;
    private FindCurrentPlaceRequest requestPlace;
    private String memberEmail;
    /**
     * An empty string means no place has been chosen for that side yet; search and swap both test
     * for it.
     */
    String locationFromID = "";
    String locationToID = "";
    private PlacesClient placesClient;
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Records which field the next autocomplete result belongs to: 1 is origin and 2 is
     * destination. Any other value, including the default 0, makes updatePlaceDetail ignore the
     * result.
     */
    private int referUpdateID;
    TextView not_found_trip_textview;
    private SearchOfferListAdapter listAdapter;
    PambaMethod pambaMethod;
    String memberUserID;
    ListView listView;

    public SearchSeatFormFragment()
    {
        // Required empty public constructor
    }

    /**
     * Wires every view and listener, so it must run from onCreateView once the layout has been
     * inflated and before any click can arrive.
     */
    private void initInstances(View rootView)
    {
        // init instance with rootView.findViewById here
        pambaMethod = new PambaMethod();

        // Places must be initialized with the API key before createClient. The client and the
        // request built just below are created once and reused for every current-location lookup.
        Places.initialize(getActivity(), getResources().getString(R.string.google_place_api_key));
        placesClient = Places.createClient(getContext());

        requestPlace = FindCurrentPlaceRequest.builder(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)).build();

        listView = (ListView)rootView.findViewById(R.id.listView);
        listAdapter = new SearchOfferListAdapter();
        listView.setOnItemClickListener(offerItemClickListener);

        // Login data comes from the "Login" preferences. A missing entry leaves an empty string,
        // which is still sent as the user value in both the page URL and the search call.
        SharedPreferences preferencesLogin = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = preferencesLogin.getString("user_id", "");
        memberEmail = preferencesLogin.getString("email", "");

        getCurrentLocationBtn = rootView.findViewById(R.id.get_current_location_btn);
        searchSeatBtn = rootView.findViewById(R.id.searchBtn_id);
        swapLocation2Btn = rootView.findViewById(R.id.swap_location_btn_2);

        location_from_detail_et = (EditText)rootView.findViewById(R.id.location_from_detail_et);
        location_to_detail_et = (EditText)rootView.findViewById(R.id.location_to_detail_et);
        tripStartDateDetailET = (EditText)rootView.findViewById(R.id.trip_start_date_detail_et);
        not_found_trip_textview = (TextView)rootView.findViewById(R.id.not_found_trip_textview);
        request_seat_btn = (ImageButton)rootView.findViewById(R.id.request_seat_btn);

        ImageView roadImageView = (ImageView)rootView.findViewById(R.id.road_imageView_id);
        roadImageView.requestFocus();
        roadImageView.setFocusableInTouchMode(true);
        webview = (WebView)rootView.findViewById(R.id.script_webview);

        getCurrentLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without fine-location permission, both branches only ask for it and do no
                // lookup, so the member has to tap again once it is granted.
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
                } else {
                    LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    // If GPS is off, the member gets an alert and no place lookup is started.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        pambaMethod.showAlertOK(getActivity(), "GPS Warning!", "Enable GPS On This Device.");
                    } else {
                        pambaMethod.showLoading(getActivity(), "Loading", "Get Location...");
                        placesClient.findCurrentPlace(requestPlace).addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                            @Override
                            public void onSuccess(FindCurrentPlaceResponse findCurrentPlaceResponse) {
                                // The first, most likely entry in the response fills the field
                                // and ID. An empty
                                // response leaves both unchanged.
                                for (PlaceLikelihood placeLikelihood : findCurrentPlaceResponse.getPlaceLikelihoods()) {
                                    location_from_detail_et.setText(String.valueOf(placeLikelihood.getPlace().getName()));
                                    locationFromID = placeLikelihood.getPlace().getId();
                                    break;
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                // Only Places API errors produce an alert showing their status
                                // code; any other failure is dropped without a message.
                                if (exception instanceof ApiException) {
                                    ApiException apiException = (ApiException) exception;
                                    pambaMethod.showAlertOK(getActivity(), "Place Error", "Place not found: " + apiException.getStatusCode());
                                }
                            }
                        });
                    }
                }
            }
        });

        request_seat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send member to request-seat-form activity
                intent = new Intent(getActivity(), RequestSeatFormActivity.class);
                startActivity(intent);
            }
        });

        swapLocation2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping needs both sides chosen, and the text and ID are swapped together so
                // each field keeps its matching place. For example, with origin A (id a) and
                // destination B (id b), the result is origin B with id b and destination A with id
                // a.
                if (!locationFromID.equals("") && !locationToID.equals("")) {

                    Editable locationFromText = location_from_detail_et.getText();
                    location_from_detail_et.setText(location_to_detail_et.getText());
                    location_to_detail_et.setText(locationFromText);
                    String placeID = locationFromID;
                    locationFromID = locationToID;
                    locationToID = placeID;
                }
            }
        });

        searchSeatBtn.setOnClickListener(new View.OnClickListener() {
            // Held on the listener so the timer task below can read the date that was worked out
            // on the click.
            String selectTripDate;
            @Override
            public void onClick(View v) {
                // Shows a toast and stops if either side is still empty. Only a place picked
                // through autocomplete or the current-location button fills the IDs.
                if(locationFromID.equals("") || locationToID.equals("")){
                    pambaMethod.showToast("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน");
                }else{

                    // An empty date field sends an empty date to the search. Otherwise the field
                    // text is converted by getDateTypeYMD before use.
                    if (!tripStartDateDetailET.getText().toString().equals("")) {
                        selectTripDate = pambaMethod.getDateTypeYMD(tripStartDateDetailET.getText().toString());
                    } else {
                        selectTripDate = "";
                    }

                    pambaMethod.showLoading(getActivity(), "Waiting", "Loading Trip...");

                    // hide view, show loading
                    request_seat_btn.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    not_found_trip_textview.setVisibility(View.GONE);

                    // The origin and destination reach the server only through this page URL, for
                    // example …/webApi_new/findLatLng?user=42&ori=<from id>&des=<to id>. The later
                    // search call carries only the user ID and the date.
                    String webURL = getResources().getString(R.string.main_url_api) + "/webApi_new/findLatLng?"
                            + "user=" + memberUserID
                            + "&ori=" + locationFromID
                            + "&des=" + locationToID;

                    webview.loadUrl(webURL);
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.getSettings().setLoadWithOverviewMode(true);
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                            // never load pages with an invalid certificate
                            handler.cancel();
                        }
                    });

                    // A one-shot timer fires once after 1000 ms and then cancels itself so its
                    // thread ends. The search therefore waits a fixed second and is not tied to
                    // the page actually finishing its load.
                    Timer buttonTimer = new Timer();
                    buttonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // write request query to our api here
                            loadOfferList(selectTripDate);
                            buttonTimer.cancel();

                        }
                    }, 1000);
                }
            }
        });

        // The date field opens a calendar with a minimum date instead of taking typed text.
        tripStartDateDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set calendar dialog
                pambaMethod.showCalendarWithMinDate(getActivity(), tripStartDateDetailET);
            }
        });

        location_from_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                referUpdateID = 1;

                // start google place autocomplete activity
                openAutocompleteActivity();
            }
        });

        location_to_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                referUpdateID = 2;

                // start google place autocomplete activity
                openAutocompleteActivity();
            }
        });
    }

    /**
     * Runs on the timer thread but only enqueues the request; Retrofit delivers the callbacks,
     * which change view visibility and the adapter.
     */
    final void loadOfferList(String tripDate) {

        HttpManager.getInstance().getSearchOfferApiService().search(memberUserID, tripDate)
                .enqueue(new Callback<SearchOfferCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<SearchOfferCollectionItemDao> call, Response<SearchOfferCollectionItemDao> response) {
                        if (response.isSuccessful()) {
                            SearchOfferCollectionItemDao responseBody = response.body();
                            // Only a "success" status with at least one item counts as found. A
                            // failed status or an empty list both show the not-found text and the
                            // request-seat button.
                            if (responseBody.getStatus().equals("success") && responseBody.getData().size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                listView.setAdapter(listAdapter);
                                // The response is stored in the shared singleton before notifying
                                // the adapter; the click listener also reads positions from this
                                // same stored response.
                                SearchOfferListManager.getInstance().setDao(responseBody);
                                listAdapter.notifyDataSetChanged();
                            } else {
                                request_seat_btn.setVisibility(View.VISIBLE);
                                not_found_trip_textview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An HTTP error status shows the raw error body text as a toast. If
                            // reading that body fails, the exception is only printed.
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchOfferCollectionItemDao> call, Throwable t) {
                        // Network or conversion failures show the throwable's string form as a
                        // toast.
                        pambaMethod.showToast(t.toString());
                    }
                });
    }

    /**
     * Maps a tapped row to the stored search result and opens its detail screen.
     */
    final AdapterView.OnItemClickListener offerItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions beyond the stored data size are ignored, so a click that does not match a
            // stored item does nothing.
            if (position < SearchOfferListManager.getInstance().getDao().getData().size()) {

                SearchOfferItemDao targetItem = SearchOfferListManager.getInstance().getDao().getData().get(position);

                Intent intent = new Intent(getContext(), OfferDetailActivity.class);
                // The trip ID is passed as a string under the "tripID" extra.
                intent.putExtra("tripID", targetItem.getId().toString());

                startActivity(intent);
            }
        }
    };

    /**
     * Creates the fragment with an empty arguments bundle; nothing reads it here.
     */
    public static SearchSeatFormFragment newInstance()
    {
        SearchSeatFormFragment fragment = new SearchSeatFormFragment();
        Bundle args = new Bundle();
        //set Fragment class Arguments
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens full-screen autocomplete limited to country "TH" and asking for ID, name and
     * coordinates. The result comes back to onActivityResult under autocompleteRequestCode.
     */
    private void openAutocompleteActivity()
    {
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                Place.Field.LAT_LNG);

        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setCountry("TH")
                .build(getContext());
        startActivityForResult(intent, autocompleteRequestCode);
    }

    /**
     * Writes the chosen place into whichever side referUpdateID names, keeping the field text and
     * its stored ID in step.
     */
    private void updatePlaceDetail(Place place)
    {
        if (referUpdateID == 1)
        {
            location_from_detail_et.setText(place.getName());
            locationFromID = place.getId();
        }
        else if (referUpdateID == 2)
        {
            location_to_detail_et.setText(place.getName());
            locationToID = place.getId();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled or failed autocomplete results, and results with any other request code, leave
        // both fields and both IDs unchanged.
        if (requestCode == autocompleteRequestCode && resultCode == Activity.RESULT_OK)
        {
            updatePlaceDetail(Autocomplete.getPlaceFromIntent(intent));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_search_seat_form, container, false);
        // initInstances must run before the view is returned, so every listener is attached by the
        // time the member can interact with it.
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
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
