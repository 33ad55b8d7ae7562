/*
 * Lets a signed-in user pick an origin and a destination, choose a trip date, search for offered
 * rides, and then open an offer or go on to request a seat. Origin and destination are held as
 * "lat,lng" strings in locationFromID and locationToID. They are filled from the device's current
 * place, from the map picker result, or from a saved route template, and the switch button swaps
 * them together with their names. Submitting needs both points: it loads a server script URL in a
 * WebView with the user and both points, then after a three-second timer asks the search API for
 * offers on the chosen date. Results are stored in the shared SearchOfferListManager, which the
 * item click handler reads by list position.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.activity.RequestSeatFormActivity;
import com.valleza.www.pambashareways.adapter.SearchOfferListAdapter;
import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseCollectionItemDao;
import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseItemDao;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SearchSeatOfferWanlanidFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchSeatOfferWanlanidFragment extends Fragment {
    //initials
    private PambaMethod pambaMethod;
    /**
     * Built once in initInstances and reused on every tap of the current-location button; the
     * request asks only for id, name and coordinates.
     */
    private PlacesClient placesClient;
    private FindCurrentPlaceRequest requestPlace;
    private SearchOfferListAdapter listAdapter;
    /**
     * Loading dialog opened by findDataFromSelection and closed by either loadOfferList callback,
     * which first checks that it is still showing.
     */
    private SweetAlertDialog mainDialog;
    private WebView webview;

    /**
     * Request code passed with the fine-location permission request.
     */
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    //user detail
    private String memberUserID, memberEmail;
    /**
     * An empty string means that end has not been chosen yet. Once set, each holds "lat,lng" built
     * by string concatenation of two doubles, e.g. 13.75 and 100.5 give "13.75,100.5".
     */
    private String locationFromID = "", locationToID = "";
    /**
     * Search date after conversion by getDateTypeYMD. It stays empty until the first search and is
     * reused by pull-to-refresh.
     */
    private String tripDateSelect = "";

    /**
     * referUpdateID is 1 when the origin field opened the map picker and 2 for the destination
     * field. It is sent to the picker as the "input_id" extra.
     */
    private int referUpdateID, defaultCount = 1;
    //map position detail
    private double latitude = 0.0, longtitude = 0.0, office_latitude =0.0, office_longtitude = 0.0, home_latitude = 0.0, home_longtitude = 0.0;
    /**
     * locationName keeps the last name returned by the map picker. The office_ fields always
     * describe the origin and the home_ fields the destination, and the switch button swaps the
     * names with the points.
     */
    private String locationName = "", office_locationName = "", home_locationName = "";

    //view
    private Button request_seat_btn;
    private EditText form_detail_1_data, form_detail_2_data, trip_start_date_detail_et;
    private ConstraintLayout not_found_layout;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public SearchSeatOfferWanlanidFragment() {
        // Required empty public constructor
    }

    /**
     * Starts a search only when both points are set. It hides the result list and the not-found
     * view so that only the coming response decides which one reappears.
     */
    private void findDataFromSelection(){
        if(!locationFromID.equals("") && !locationToID.equals("")){
            swipeRefreshLayout.setVisibility(View.GONE);
            not_found_layout.setVisibility(View.GONE);
            // Converts the displayed date text, which starts as today's date from
            // getCurrentDateDDMYYYY, into the form the search API receives.
            tripDateSelect = pambaMethod.getDateTypeYMD(trip_start_date_detail_et.getText().toString());
            // the delayed search uses the date chosen at this call
            final String searchDate = tripDateSelect;
            mainDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Waiting", "Loading Trip...");
            //script webview

            String scriptURL = getResources().getString(R.string.main_url_api) + "/webApi_new/findLatLng?user=" + memberUserID + "&ori=" + locationFromID + "&des=" + locationToID;
            // The URL carries the member id and both "lat,lng" strings as the ori and des query
            // values.
            webview.loadUrl(scriptURL);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setLoadWithOverviewMode(true);

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // do not load pages whose certificate does not validate
                    handler.cancel();
                }
            });

            // Waits 3000 ms after the script page starts loading, then runs the search once.
            // Cancelling the timer inside its own task ends the timer thread after this single
            // run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    loadOfferList(searchDate);
                }
            }, 3000);
        }else{
            // Either point is still empty, so only a toast is shown and nothing is loaded.
            pambaMethod.showToast("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน");
        }
    }
    /**
     * Sets up Places, reads the login data, starts any template load and wires every view
     * listener. It runs from onCreateView, so it runs again each time the view is recreated.
     */
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();
        // Places must be initialised with the API key before createClient can build a client.
        Places.initialize(getActivity(), getResources().getString(R.string.google_place_api_key));
        placesClient = Places.createClient(getContext());
        // Specify the fields to return.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG);
        requestPlace = FindCurrentPlaceRequest.builder(placeFields).build();

        // The login data is read before the template load because that request sends memberUserID.
        // A missing key yields an empty string.
        SharedPreferences sharedPref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = sharedPref.getString("user_id", "");
        memberEmail = sharedPref.getString("email", "");
        //if Trip Template Select
        String trip_select_way = getActivity().getIntent().getExtras().getString("trip_select_way", "0");
        if(!trip_select_way.equals("0"))
        {
            // The request is asynchronous. On Android, Retrofit delivers its callback on the main
            // thread, so the callback runs only after this method returns and after the form
            // fields it writes to have been assigned below.
            loadDataFromTemplate(trip_select_way);
        }
        ImageButton get_current_location_btn = (ImageButton) rootView.findViewById(R.id.get_current_location_btn);
        Button submit_btn = (Button) rootView.findViewById(R.id.submit_btn);
        request_seat_btn = (Button) rootView.findViewById(R.id.request_seat_btn);
        ImageButton switch_location_btn = (ImageButton) rootView.findViewById(R.id.switch_location_btn);
        form_detail_1_data = (EditText) rootView.findViewById(R.id.form_detail_1_data);
        form_detail_2_data = (EditText) rootView.findViewById(R.id.form_detail_2_data);
        trip_start_date_detail_et = (EditText) rootView.findViewById(R.id.trip_start_date_detail_et);
        not_found_layout = (ConstraintLayout) rootView.findViewById(R.id.not_found_layout);

        // The form starts with today's date, which findDataFromSelection converts later.
        trip_start_date_detail_et.setText(pambaMethod.getCurrentDateDDMYYYY());

        webview = (WebView) rootView.findViewById(R.id.script_webview);
        get_current_location_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without fine-location permission, the tap only requests the permission and does
                // not look up a place. The user has to tap again after granting it.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED){
                    // Both branches make the same request, so whether a rationale is due changes
                    // nothing here.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

                    }
                } else {
                    LocationManager manager = (LocationManager) getContext().getSystemService( Context.LOCATION_SERVICE );
                    // A place lookup is attempted only while the GPS provider is enabled.
                    // Otherwise an alert is shown.
                    if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                        pambaMethod.showLoading(getActivity(), "Loading", "Get Location...");
                        placesClient.findCurrentPlace(requestPlace)
                                .addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                                    @Override
                                    public void onSuccess(FindCurrentPlaceResponse response) {
                                        // The first, most likely place fills the origin. An
                                        // empty list leaves the origin as it was.
                                        for (PlaceLikelihood placeLikelihood : response.getPlaceLikelihoods()) {
                                            form_detail_1_data.setText(String.valueOf(placeLikelihood.getPlace().getName()));
                                            // Fills the origin with the coordinates of the first
                                            // likely place, in the same "lat,lng" form used by the
                                            // other sources.
                                            locationFromID = placeLikelihood.getPlace().getLatLng().latitude + "," + placeLikelihood.getPlace().getLatLng().longitude;
                                            office_locationName = String.valueOf(placeLikelihood.getPlace().getName());
                                            break;
                                        }
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        // Only failures that are ApiException show their status
                                        // code. Other failures are ignored silently.
                                        if (exception instanceof ApiException) {
                                            ApiException apiException = (ApiException) exception;
                                            pambaMethod.showAlertOK(getActivity(), "Place Error", "Place not found: " + apiException.getStatusCode());
                                        }
                                    }
                                });

                    }else{
                        pambaMethod.showAlertOK(getActivity(), "GPS Warning!", "Enable GPS On This Device.");
                    }
                }
            }
        });

        switch_location_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap happens only when both ends are set. Text, names and route strings are
                // swapped together so each field keeps its own coordinates.
                if(!locationFromID.equals("") && !locationToID.equals("")){
                    Editable temp = form_detail_1_data.getText();
                    form_detail_1_data.setText(form_detail_2_data.getText());
                    form_detail_2_data.setText(temp);

                    String temp_loc = locationFromID;
                    locationFromID = locationToID;
                    locationToID = temp_loc;

                    String temp_name = office_locationName;
                    office_locationName = home_locationName;
                    home_locationName = temp_name;
                }
            }
        });

        // Submit runs the same search that a loaded template triggers on its own.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findDataFromSelection();
            }
        });

        trip_start_date_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date field opens a calendar that writes the chosen date back into the same
                // EditText.
                pambaMethod.showCalendarWithMinDate(getActivity(), trip_start_date_detail_et);
            }
        });

        // Both location fields open the map picker with request code 1. onActivityResult cannot
        // tell them apart by that code, so the field to fill is chosen from the "input_id" string
        // that comes back in the result.
        form_detail_1_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referUpdateID = 1;
                Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id", referUpdateID);

                startActivityForResult(intent, 1);
            }
        });

        form_detail_2_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referUpdateID = 2;
                Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
                intent.putExtra("input_id", referUpdateID);

                startActivityForResult(intent, 1);
            }
        });

        // Passes the current names, "lat,lng" strings and the date text as displayed, not
        // converted. Nothing checks that the points are set, so empty strings can be sent.
        request_seat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RequestSeatFormActivity.class);
                intent.putExtra("from_name", office_locationName);
                intent.putExtra("from_location", locationFromID);
                intent.putExtra("to_name", home_locationName);
                intent.putExtra("to_location", locationToID);
                intent.putExtra("trip_date", trip_start_date_detail_et.getText().toString());
                startActivity(intent);
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listView);
        // The adapter is attached to the list only in loadOfferList, after the first non-empty
        // result.
        listAdapter = new SearchOfferListAdapter();
        listView.setOnItemClickListener(offerClickListener);
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        // Refresh repeats the search for the date of the last submitted search. It does not reread
        // the date field or reload the script page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadOfferList(tripDateSelect);
            }
        });
        new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
            }
        };

    }

    /**
     * Fetches the saved route named by trip_select for this member and, on a usable answer, fills
     * the form and starts a search. The loading dialog is closed on every path: success, HTTP
     * error or network failure.
     */
    private void loadDataFromTemplate(String trip_select){
        SweetAlertDialog pDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Wait For Loading...");

        HttpManager.getInstance().getEditUserTripOftenRouteUseApiService().queryData(memberUserID, trip_select).enqueue(new Callback<EditUserTripOftenRouteUseCollectionItemDao>() {
            @Override
            public void onResponse(Call<EditUserTripOftenRouteUseCollectionItemDao> call, Response<EditUserTripOftenRouteUseCollectionItemDao> response) {
                if (response.isSuccessful()) {
                    EditUserTripOftenRouteUseCollectionItemDao result = response.body();
                    // Any status other than "success", or one with no saved route, just closes
                    // the dialog and leaves the form unchanged.
                    if (result.getStatus().equals("success") && result.getData().size() > 0) {
                        insertDataToForm(result);
                    }
                } else {
                    try {
                        // For a non-2xx response, the error body text is shown as a toast. A
                        // failure to read that body is only printed.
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

            // Parses each saved "lat,lng" text into doubles and rebuilds the route string from
            // them, e.g. "13.7500,100.5000" becomes 13.75 and 100.5, then "13.75,100.5". A value
            // without a comma, or with a non-numeric part, throws here.
            private void insertDataToForm(EditUserTripOftenRouteUseCollectionItemDao obj) {
                // Only the first saved entry is used.
                EditUserTripOftenRouteUseItemDao data = obj.getData().get(0);

                // set from
                String[] fromLatLng = data.getOrigin().split(",");
                form_detail_1_data.setText(data.getFrom());
                office_latitude = Double.parseDouble(fromLatLng[0]);
                office_longtitude =  Double.parseDouble(fromLatLng[1]);
                office_locationName = data.getFrom();
                locationFromID = office_latitude +","+office_longtitude;

                // set to
                String[] toLatLng = data.getDestination().split(",");
                form_detail_2_data.setText(data.getTo());
                home_latitude = Double.parseDouble(toLatLng[0]);
                home_longtitude =  Double.parseDouble(toLatLng[1]);
                home_locationName = data.getTo();
                locationToID = home_latitude +","+home_longtitude;

                // Resets the date to today before searching, whatever date was on screen.
                trip_start_date_detail_et.setText(pambaMethod.getCurrentDateDDMYYYY());

                // The search runs here because both route strings have just been set, so its
                // empty-point check passes.
                findDataFromSelection();
            }
        });

    }

    /**
     * Opens the offer at the tapped position from the data last stored in SearchOfferListManager.
     * The size check ignores positions beyond that data.
     */
    private final AdapterView.OnItemClickListener offerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ((position < SearchOfferListManager.getInstance().getDao().getData().size())) {
                SearchOfferItemDao data = SearchOfferListManager.getInstance().getDao().getData().get(position);
                Intent intent = new Intent(getContext(), OfferDetailActivity.class);
                intent.putExtra("tripID", data.getId().toString());
                startActivity(intent);
            }
        }
    };

    /**
     * The parameter shadows the field, so each caller decides the date. The timer passes the date
     * captured at submit time, and refresh passes the field.
     */
    private void loadOfferList(String tripDateSelect){
        Call<SearchOfferCollectionItemDao> call = HttpManager.getInstance().getSearchOfferApiService().search(memberUserID, tripDateSelect);
        call.enqueue(new Callback<SearchOfferCollectionItemDao>() {
            @Override
            public void onResponse(Call<SearchOfferCollectionItemDao> call, Response<SearchOfferCollectionItemDao> response) {
                // Stops the refresh spinner before handling the result so it never stays on.
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    SearchOfferCollectionItemDao result = response.body();
                    if (result.getStatus().equals("success")) {
                        if(result.getData().size() > 0){
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            listView.setAdapter(listAdapter);
                            // The new data is stored before notifyDataSetChanged so the adapter
                            // redraws from the fresh collection.
                            SearchOfferListManager.getInstance().setDao(result);
                            listAdapter.notifyDataSetChanged();
                        }else{
                            // A successful but empty result shows the not-found view. The list
                            // stays hidden from when the search started.
                            not_found_layout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Any status other than "success" is treated the same as no offers.
                        not_found_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog may already be closed, for example when the call came from
                // pull-to-refresh, so it is dismissed only while showing.
                if (mainDialog.isShowing()) mainDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SearchOfferCollectionItemDao> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                pambaMethod.showToast(t.toString());
                if (mainDialog.isShowing()) mainDialog.dismiss();
            }
        });
    }

    /**
     * Creates the fragment with an empty argument bundle. All inputs come from the host activity's
     * intent and the login preferences.
     */
    public static SearchSeatOfferWanlanidFragment newInstance() {
        SearchSeatOfferWanlanidFragment fragment = new SearchSeatOfferWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initInstances, which looks up every view in it.
        View view = inflater.inflate(R.layout.fragment_search_seat_offer_wanlanid, container, false);
        initInstances(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results for request code 1, which both location fields use, are applied.
        // A cancelled picker leaves the form unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onLoadInsertDataFromCustomMap(intent);
        }
    }

    //for google place api
    private void onLoadInsertData(Intent intent){
        // Reads a Places Autocomplete result. referUpdateID 1 updates the origin, and any other
        // value updates the destination.
        Place place = Autocomplete.getPlaceFromIntent(intent);
        if(referUpdateID == 1){
            form_detail_1_data.setText(place.getName().toString());
            office_latitude = place.getLatLng().latitude;
            office_longtitude = place.getLatLng().longitude;
            office_locationName = place.getName().toString();
            locationFromID = latitude +","+longtitude;
        }else{
            form_detail_2_data.setText(place.getName().toString());
            home_latitude = place.getLatLng().latitude;
            home_longtitude = place.getLatLng().longitude;
            home_locationName = place.getName().toString();
            locationToID = latitude +","+longtitude;
        }
    }

    /**
     * Applies a map-picker result. The picker's extras supply the coordinates, the name, which
     * field to fill, and a result status.
     */
    private void onLoadInsertDataFromCustomMap(Intent intent){
        Bundle b = intent.getExtras();
        if(b != null){
            // Missing extras fall back to 0.0 and to empty strings. These shared fields are
            // overwritten even when the status is not "success".
            latitude = b.getDouble("latitude", 0.0);
            longtitude = b.getDouble("longtitude", 0.0);
            locationName = b.getString("locationName", "");
            String input_id = b.getString("input_id", "");
            String status =  b.getString("result", "");
            // The form changes only when the picker reports "success".
            if(status.equals("success")){
                if(input_id.equals("1")){
                    form_detail_1_data.setText(locationName);
                    office_latitude = latitude;
                    office_longtitude = longtitude;
                    office_locationName = locationName;
                    // Example: latitude 13.75 and longitude 100.5 give the origin string
                    // "13.75,100.5".
                    locationFromID = latitude +","+longtitude;
                }else if(input_id.equals("2")){
                    form_detail_2_data.setText(locationName);
                    home_latitude = latitude;
                    home_longtitude = longtitude;
                    home_locationName = locationName;
                    locationToID = latitude +","+longtitude;
                }
            }

        }
    }
}
