/*
 * Collects the first step of a ride offer: start and end places, date, time, price and trip
 * options, then opens OfferSeatDetailSectionTwoActivity with them as intent extras. Places come
 * either from the device's current place through the Places client or from the full-screen
 * autocomplete screen, whose result returns through onActivityResult into updatePlaceDetail. Once
 * both place IDs are set, updatePriceDetail asks the offer-direction service for a route and fills
 * in the distance, cost range and a suggested price. Spinner listeners and the price field's focus
 * listener copy widget state into plain fields, and the next button checks and reads those fields
 * when tapped.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.OfferSeatDetailSectionTwoActivity;
import com.valleza.www.pambashareways.dao.OfferDirectionDetailCollectionItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in fields that the listeners set up in initInstances share, so the values read
 * by the next button are whatever the last callback wrote.
 */
public class OfferSeatDetailSectionOneSCBFragment extends Fragment {

    /**
     * These views are only assigned in initInstances, so they are null until onCreateView has run.
     */
    private ImageButton getCurrentLocationBtn, swapLocation1Btn, tripInfoPriceBtn;
    private PambaMethod pambaMethod;
    private EditText location_from_detail_et,location_to_detail_et,tripStartDateDetailET,tripStartTimeDetailET,tripPriceDetailET;
    /**
     * An empty locationFromID or locationToID means that end has not been chosen yet; the swap
     * button, the price lookup and the next button all test for this before acting. The other
     * strings hold the value each spinner maps to, starting from the same value as that spinner's
     * first position.
     */
    private String selectTripDate = "", selectTripTime = "", locationFromID = "" , locationToID = "",
            wayPoint = "", specifyTimeForTrip = "ตรงเวลา", bagSizeTrip = "small", tripDistance = "";
    private Spinner tripSpecifyTimeDetailSpn,tripOfferSeatDetailSpn,tripBagSizeDetailSpn,car_type_detail_spn,passenger_sex_detail_spn;
    private Intent intent;
    private Button offerSeatDetailNextBtn;
    /**
     * Passed only to the permission request made through the hosting activity; nothing in this
     * class reads it back.
     */
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private PlacesClient placesClient;
    private FindCurrentPlaceRequest requestPlace;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * Filled from the first route returned by updatePriceDetail and shown in the price info
     * dialog; they stay 0.0 until a route has been fetched.
     */
    double totalDistanceKm = 0.0;
    Double minCost = 0.0, maxCost = 0.0;
    /**
     * Start at the values the car-type and passenger spinners map to for positions 0 and 1.
     */
    String carType = "1", passengerSex = "male";
    /**
     * Request code for the autocomplete screen, compared in onActivityResult to pick out its
     * result.
     */
    int AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Tells updatePlaceDetail which end the next autocomplete result fills: 1 is the start field,
     * 2 the destination, set just before the screen is opened.
     */
    int locationSelection = 1;
    /**
     * Holds the price in baht as a number, kept in step with the text of the price field by the
     * focus listener, the route lookup and the next button.
     */
    double tripPrice = 0.0;

    /**
     * Creates the fragment with an empty argument bundle; nothing here reads arguments back.
     */
    public static OfferSeatDetailSectionOneSCBFragment newInstance() {
        OfferSeatDetailSectionOneSCBFragment fragment = new OfferSeatDetailSectionOneSCBFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_offer_seat_detail_section_1_scb, container, false);
        // Every view lookup and listener setup happens here, before the view is handed back.
        initInstances(view);
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

        // ID and name are what the listeners here use; LAT_LNG is requested as well.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

        // Places must be initialised with the API key before createClient is called, or creating
        // the client fails.
        Places.initialize(getActivity(), getResources().getString(R.string.google_place_api_key));
        placesClient = Places.createClient(getContext());
        // Built once and reused for every tap of the current-location button.
        requestPlace = FindCurrentPlaceRequest.builder(placeFields).build();

        getCurrentLocationBtn = rootView.findViewById(R.id.get_current_location_btn);
        swapLocation1Btn = rootView.findViewById(R.id.swap_location_btn_1);
        tripInfoPriceBtn = rootView.findViewById(R.id.trip_info_price_btn);
        offerSeatDetailNextBtn = rootView.findViewById(R.id.offer_seat_detail_next_btn);
        location_from_detail_et = rootView.findViewById(R.id.location_from_detail_et);
        location_to_detail_et = rootView.findViewById(R.id.location_to_detail_et);

        getCurrentLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without fine-location permission a request is made and nothing else happens on
                // this tap; since nothing here handles the grant, the user taps again once it is
                // given.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                } else {
                    // With permission, the lookup only goes ahead when the GPS provider is on;
                    // otherwise a warning dialog is shown.
                    LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        pambaMethod.showLoading(getActivity(), "Loading", "Get Location...");
                        // The warning is suppressed because permission was checked just above on
                        // this path.
                        @SuppressWarnings("MissingPermission") Task<FindCurrentPlaceResponse> placeResult =
                                placesClient.findCurrentPlace(requestPlace);
                        placeResult.addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                            @Override
                            public void onSuccess(FindCurrentPlaceResponse response) {
                                // The loop breaks after its first pass, so only the first
                                // likelihood in the response fills the start field; an empty list
                                // leaves the field and ID unchanged.
                                for (PlaceLikelihood placeLikelihood : response.getPlaceLikelihoods()) {
                                    location_from_detail_et.setText(String.valueOf(placeLikelihood.getPlace().getName()));
                                    locationFromID = placeLikelihood.getPlace().getId();
                                    // Fetches a price only if a destination is already set;
                                    // otherwise updatePriceDetail does nothing.
                                    updatePriceDetail();
                                    break;
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                // Only ApiException failures show a dialog with the status code;
                                // other exception types pass silently.
                                if (exception instanceof ApiException) {
                                    ApiException apiException = (ApiException) exception;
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

        swapLocation1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only when both ends are chosen, and swaps the texts and the IDs together so
                // each name stays with its own place ID. Distance and price are not fetched again,
                // so they stay as fetched for the earlier direction.
                if(!locationFromID.equals("") && !locationToID.equals("")){
                    // The start text is captured before the start field is overwritten with the
                    // destination text.
                    Editable tempFrom = location_from_detail_et.getText();
                    location_from_detail_et.setText(location_to_detail_et.getText());
                    location_to_detail_et.setText(tempFrom);
                    String tempIDFrom = locationFromID;
                    locationFromID = locationToID;
                    locationToID = tempIDFrom;
                }
            }
        });

        tripInfoPriceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new builder and dialog are made on each tap, so the message reflects the
                // values held at that moment.
                builder = new AlertDialog.Builder(getActivity());
                String recommendPriceTxt = getString(R.string.recommend_price);
                // Each line is label, value and unit joined by spaces; with totalDistanceKm at
                // 12.5 the middle part reads " 12.5 ", and before any route is fetched all three
                // numbers read 0.0.
                String allDistanceTxt = getString(R.string.total_distance) + " " + totalDistanceKm + " " + getString(R.string.kilometer);
                String minCostTxt = getString(R.string.calculate_publice_transport) + " " + minCost + " " + getString(R.string.baht);
                String maxCostTxt = getString(R.string.calculate_meter) + " " + maxCost + " " + getString(R.string.baht);
                builder.setMessage(recommendPriceTxt + "\n\n" + allDistanceTxt + "\n" +  minCostTxt + "\n" + maxCostTxt + "\n");
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        tripSpecifyTimeDetailSpn = rootView.findViewById(R.id.trip_specify_time_detail_spn);
        tripOfferSeatDetailSpn = rootView.findViewById(R.id.trip_offer_seat_detail_spn);
        tripBagSizeDetailSpn = rootView.findViewById(R.id.trip_bag_size_detail_spn);
        car_type_detail_spn = rootView.findViewById(R.id.car_type_detail_spn);
        passenger_sex_detail_spn = rootView.findViewById(R.id.passenger_sex_detail_spn);

        // Each spinner adapter overrides both getView and getDropDownView so the custom font and
        // size apply to the closed spinner and to the open list alike; the four adapters below
        // repeat this pattern with other string arrays.
        ArrayAdapter timeAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.spinnerTimes))
        {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }
        };
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tripSpecifyTimeDetailSpn.setAdapter(timeAdapter);
        // Maps the selected row to the value sent as tripspecifytime: positions 1 to 3 become
        // "15", "30" and "45", positions 0 and 4 become the two text values, and any other
        // position falls back to the position 0 value.
        tripSpecifyTimeDetailSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    specifyTimeForTrip = "ตรงเวลา";
                } else if(position == 1) {
                    specifyTimeForTrip = "15";
                } else if(position == 2){
                    specifyTimeForTrip = "30";
                } else if(position == 3) {
                    specifyTimeForTrip = "45";
                } else if(position == 4) {
                    specifyTimeForTrip = "เวลาใดก็ได้";
                } else {
                    specifyTimeForTrip = "ตรงเวลา";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?>  parent) {
            }
        });

        // Starts the spinner on position 1, which the listener maps to "15".
        tripSpecifyTimeDetailSpn.setSelection(1);

        ArrayAdapter seatAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.spinnerSeat))
        {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }
        };
        seatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The seat spinner has no listener; the next button reads the displayed text of its
        // selected item directly.
        tripOfferSeatDetailSpn.setAdapter(seatAdapter);
        // Starts the seat spinner on its third entry.
        tripOfferSeatDetailSpn.setSelection(2);

        ArrayAdapter bagSizeAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.spinnerBagSize))
        {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }
        };
        bagSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tripBagSizeDetailSpn.setAdapter(bagSizeAdapter);
        // Position 0 to 2 map to small, medium and large; anything else falls back to small,
        // matching the field's start value.
        tripBagSizeDetailSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    bagSizeTrip = "small";
                } else if(position == 1) {
                    bagSizeTrip = "medium";
                } else if(position == 2){
                    bagSizeTrip = "large";
                } else {
                    bagSizeTrip = "small";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?>  parent) {
            }
        });

        ArrayAdapter carTypeAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.spinnerCarType))
        {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }
        };
        carTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        car_type_detail_spn.setAdapter(carTypeAdapter);
        // Maps positions 0 to 3 to the codes "1" to "4", with "1" as the fallback; the code is
        // sent as the cartype extra.
        car_type_detail_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    carType = "1";
                } else if(position == 1) {
                    carType = "2";
                } else if(position == 2){
                    carType = "3";
                } else if(position == 3){
                    carType = "4";
                } else {
                    carType = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?>  parent) {
            }
        });

        ArrayAdapter passengerSexAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.spinnerPassengerSex))
        {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                pambaMethod.setFontSCB((TextView) view, getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                return view;
            }
        };
        passengerSexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        passenger_sex_detail_spn.setAdapter(passengerSexAdapter);
        // Position 0 and any unknown position map to an empty string, positions 1 and 2 to male
        // and female.
        passenger_sex_detail_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    passengerSex = "";
                } else if(position == 1) {
                    passengerSex = "male";
                } else if(position == 2){
                    passengerSex = "female";
                } else {
                    passengerSex = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?>  parent) {
            }
        });

        tripStartDateDetailET = rootView.findViewById(R.id.trip_start_date_detail_et);
        tripStartTimeDetailET = rootView.findViewById(R.id.trip_start_time_detail_et);
        tripPriceDetailET = rootView.findViewById(R.id.trip_price_detail_et);

        // Switches the price field between an editing form and a display form. Losing focus with
        // "0" or empty text shows the free label; otherwise the baht suffix is stripped and added
        // back, so "120" becomes "120 " plus the baht label and tripPrice becomes 120.0. Gaining
        // focus turns the free label or empty text into "0" and strips the suffix so only the bare
        // number is edited.
        tripPriceDetailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if(tripPriceDetailET.getText().toString().equals("0") || tripPriceDetailET.getText().toString().equals("")){
                        tripPriceDetailET.setText(getString(R.string.free),TextView.BufferType.EDITABLE);
                        tripPrice = 0.0;
                    } else {
                        // Only the suffix with its leading space is removed; any text that is
                        // still not a number after this makes Double.parseDouble throw
                        // NumberFormatException.
                        String removeBaht = tripPriceDetailET.getText().toString().replace(" " + getString(R.string.baht),"");
                        tripPriceDetailET.setText(removeBaht + " " + getString(R.string.baht),TextView.BufferType.EDITABLE);
                        tripPrice =  Double.parseDouble(removeBaht);
                    }
                } else {
                    if(tripPriceDetailET.getText().toString().equals(getString(R.string.free)) || tripPriceDetailET.getText().toString().equals("")){
                        tripPriceDetailET.setText("0",TextView.BufferType.EDITABLE);
                        tripPrice = 0.0;
                    } else {
                        String removeBaht =  tripPriceDetailET.getText().toString().replace(" " + getString(R.string.baht),"");
                        tripPriceDetailET.setText(removeBaht,TextView.BufferType.EDITABLE);
                        // The text parsed here is the stripped number just written back into the
                        // field.
                        tripPrice = Double.parseDouble(tripPriceDetailET.getText().toString());
                    }
                }
            }
        });

        tripStartDateDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker writes the chosen date into the date field; this is the value later
                // converted at submit.
                pambaMethod.showCalendarWithMinDate(getActivity(), tripStartDateDetailET);
            }
        });

        tripStartTimeDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time picker writes straight into the time field, which is sent unchanged as
                // triptime.
                pambaMethod.showTimePicker(getActivity(), tripStartTimeDetailET);
            }
        });

        location_from_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before opening the screen, since the result comes back later and
                // updatePlaceDetail uses this value to choose the field.
                locationSelection = 1;
                openAutocompleteActivity();
            }
        });

        location_to_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationSelection = 2;
                openAutocompleteActivity();
            }
        });

        // Date and time start at the current values, so the date and time checks in the next
        // button pass unless the fields are cleared.
        tripStartDateDetailET.setText(pambaMethod.getCurrentDateDDMYYYY());
        tripStartTimeDetailET.setText(pambaMethod.getCurrentTime());

        offerSeatDetailNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: both places, then date, then time; the first one that fails
                // shows its toast and nothing is launched.
                if (!locationFromID.equals("") && !locationToID.equals("")) {
                    if (!tripStartDateDetailET.getText().toString().equals("")) {
                        if (!tripStartTimeDetailET.getText().toString().equals("")) {
                            // The displayed date is converted to year-month-day form before it is
                            // sent as tripdate.
                            selectTripDate = pambaMethod.getDateTypeYMD(tripStartDateDetailET.getText().toString());
                            selectTripTime = tripStartTimeDetailET.getText().toString();
                            // The price is re-read from the text at submit time because the field
                            // may still hold focus. The text may then be a bare number or carry
                            // the suffix, and the replace handles both. An empty field is free.
                            if (tripPriceDetailET.getText().toString().equals(getString(R.string.free))
                                    || tripPriceDetailET.getText().toString().equals("")) {
                                tripPrice = 0.0;
                            } else {
                                String removeBaht =  tripPriceDetailET.getText().toString().replace(" " + getString(R.string.baht),"");
                                tripPrice = Double.parseDouble(removeBaht);
                            }
                            // Each extra is read by key in OfferSeatDetailSectionTwoActivity, so
                            // renaming a key here means renaming it there. tripprice goes as a
                            // double, while tripDistance is a string with the kilometre label, or
                            // empty if no route has been fetched.
                            intent = new Intent(getActivity(), OfferSeatDetailSectionTwoActivity.class);
                            intent.putExtra("cartype", carType);
                            intent.putExtra("fromname", location_from_detail_et.getText().toString());
                            intent.putExtra("toname", location_to_detail_et.getText().toString());
                            intent.putExtra("fromid", locationFromID);
                            intent.putExtra("toid", locationToID);
                            intent.putExtra("tripdate", selectTripDate);
                            intent.putExtra("triptime", selectTripTime);
                            intent.putExtra("tripprice", tripPrice);
                            intent.putExtra("tripspecifytime", specifyTimeForTrip);
                            // The seat count goes as the spinner's displayed text, not as a
                            // position.
                            intent.putExtra("tripseat", tripOfferSeatDetailSpn.getSelectedItem().toString());
                            intent.putExtra("tripbag", bagSizeTrip);
                            intent.putExtra("tripDistance", tripDistance);
                            startActivity(intent);
                        } else {
                            pambaMethod.showToast("กรุณาเลือกเวลาเดินทางก่อน");
                        }
                    } else {
                        pambaMethod.showToast("กรุณาเลือกวันที่เดินทางก่อน");
                    }
                } else {
                    pambaMethod.showToast("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน");
                }
            }
        });
    }

    /**
     * Call Google Places API.
     */
    private void openAutocompleteActivity() {
        // Set the fields to specify which types of place data to return.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("TH")
                .build(getContext());

        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    /**
     * Update information for selected Place.
     */
    private void updatePlaceDetail(Place selectedPlace) {
        switch (locationSelection){
            case 1:
                location_from_detail_et.setText(selectedPlace.getName());
                locationFromID = selectedPlace.getId();
                break;
            case 2:
                location_to_detail_et.setText(selectedPlace.getName());
                locationToID = selectedPlace.getId();
                break;
            // A locationSelection other than 1 or 2 returns early, so no field changes and no
            // price is fetched.
            default:
                return;
        }
        // Reached after either end changes; the lookup itself only runs once both IDs are filled.
        updatePriceDetail();
    }

    /**
     * Update information for Price.
     */
    private void updatePriceDetail() {
        if(!locationFromID.equals("") && !locationToID.equals("")){
            // The call is enqueued, so the response arrives later on a callback and the user can
            // change the form in the meantime.
            HttpManager.getInstance().getOfferDirectionDetailApiService().offerDirection(locationFromID, locationToID, wayPoint)
                    .enqueue(new Callback<OfferDirectionDetailCollectionItemDao>() {
                        @Override
                        public void onResponse(Call<OfferDirectionDetailCollectionItemDao> call, Response<OfferDirectionDetailCollectionItemDao> response) {
                            // If the fragment has been detached by the time the response arrives,
                            // getString would throw, so the result is dropped.
                            if (getContext() == null) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                OfferDirectionDetailCollectionItemDao data = response.body();
                                // An empty route list shows a toast and leaves the earlier
                                // distance and price in place.
                                if (data.getData().isEmpty()) {
                                    pambaMethod.showToast("ไม่พบเส้นทาง");
                                    return;
                                }
                                // Only the first route is used. A distance of 12.5 gives
                                // tripDistance "12.5 " plus the kilometre label, while
                                // totalDistanceKm keeps the bare number.
                                tripDistance = data.getData().get(0).getAllKm().toString() + " " + getString(R.string.kilometer);
                                totalDistanceKm = data.getData().get(0).getAllKm();
                                minCost = data.getData().get(0).getMinCost();
                                maxCost = data.getData().get(0).getMaxCost();
                                // The suggested price replaces whatever the user had typed, in the
                                // same display form the focus listener produces.
                                tripPriceDetailET.setText(data.getData().get(0).getPrice().toString() + " " + getString(R.string.baht),TextView.BufferType.EDITABLE);
                                tripPrice = data.getData().get(0).getPrice();
                            } else {
                                try {
                                    // On an unsuccessful HTTP status, the raw error body is shown
                                    // as a toast; a failure while reading it is only printed.
                                    pambaMethod.showToast(response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<OfferDirectionDetailCollectionItemDao> call, Throwable t) {
                            // Network or conversion failures show the throwable's text as a toast
                            // and change no fields.
                            pambaMethod.showToast(t.toString());
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the autocomplete request code is handled; a cancelled or
        // failed search changes nothing.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            updatePlaceDetail(Autocomplete.getPlaceFromIntent(data));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
