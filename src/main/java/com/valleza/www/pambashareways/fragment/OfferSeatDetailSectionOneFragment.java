/*
 * Collects the first step of offering a ride: origin and destination places, date, time, time
 * tolerance, seat count, bag size, vehicle type and price. Places come from a Places autocomplete
 * screen or a current-location lookup, and each time a place is set updatePriceDetail asks the
 * offer-direction API for the route once both place IDs are known, filling the distance, the two
 * cost estimates and a suggested price. The place IDs, carType, the spinner-derived strings and
 * tripPrice are fields shared by the click listeners, the spinner listeners and the network
 * callbacks. The next button checks the inputs and hands everything to
 * OfferSeatDetailSectionTwoActivity as intent extras.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class OfferSeatDetailSectionOneFragment extends Fragment {

    /**
     * Place IDs of origin and destination; an empty string means not chosen yet, and the swap,
     * price-refresh and next checks all test both against "".
     */
    private String locationFromID;
    private String locationToID;
    private PambaMethod pambaMethod;

    private EditText location_from_detail_et;
    private EditText location_to_detail_et;
    private ImageButton getCurrentLocationBtn;
    private Button swapLocation2Btn;
    private ImageButton swapLocation1Btn;
    private ImageButton offerSeatDetailNextBtn;

    private EditText tripStartDateDetailET;
    private EditText tripStartTimeDetailET;
    private EditText tripPriceDetailET;

    private Spinner tripSpecifyTimeDetailSpn;
    private Spinner tripOfferSeatDetailSpn;
    private Spinner tripBagSizeDetailSpn;

    private ImageButton selectCarBtn;
    private ImageButton selectVanBtn;
    private ImageButton selectTaxiBtn;

    private String selectTripDate;
    private String selectTripTime;

    private Intent intent;
    private String specifyTimeForTrip;
    private String bagSizeTrip;
    private String tripDistance;

    private ImageButton tripInfoPriceBtn;

    private PlacesClient placesClient;
    private FindCurrentPlaceRequest requestPlace;
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    /**
     * Route figures from the last successful direction response, read only by the price-info
     * dialog; they stay 0 until a route comes back.
     */
    double totalDistance = 0;
    Double publicTransportCost = 0.0;
    Double meterTaxiCost = 0.0;

    /**
     * Vehicle code sent as the "cartype" extra; the car, van and taxi listeners set "1", "2" and
     * "3", and the default "1" matches the car button being focused at start.
     */
    String carType = "1";

    /**
     * Price as a number, rewritten whenever the price field gains or loses focus, when a route
     * response arrives, and again on next.
     */
    double tripPrice = 0;

    /**
     * Every String field gets a non-null default so the equals("") checks can run before any
     * input; specifyTimeForTrip and bagSizeTrip start at the same values the spinner listeners
     * give for position 0.
     */
    public OfferSeatDetailSectionOneFragment() {
        selectTripDate = "";
        selectTripTime = "";
        locationFromID = "";
        locationToID = "";
        wayPoint = "";
        specifyTimeForTrip = "ตรงเวลา";
        bagSizeTrip = "small";
        tripDistance = "";
    }

    /**
     * The arguments bundle is empty, and no arguments are read back in this class.
     */
    public static OfferSeatDetailSectionOneFragment newInstance() {
        OfferSeatDetailSectionOneFragment fragment = new OfferSeatDetailSectionOneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offer_seat_detail_section_1, container, false);
        // All views, adapters and listeners are wired here before the view is returned.
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();
        // Location
        Places.initialize(getActivity(), getResources().getString(R.string.google_place_api_key));
        // Places.initialize runs first with the key from a string resource, because createClient
        // needs the initialized library.
        placesClient = Places.createClient(getContext());
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        // Built once and reused for every current-location tap; ID, NAME and LAT_LNG are the
        // fields each returned place carries.
        requestPlace = FindCurrentPlaceRequest.builder(placeFields).build();
        getCurrentLocationBtn = (ImageButton) rootView.findViewById(R.id.get_current_location_btn);
        swapLocation1Btn = (ImageButton) rootView.findViewById(R.id.swap_location_btn_1);
        swapLocation2Btn = (Button) rootView.findViewById(R.id.swap_location_btn_2);
        tripInfoPriceBtn = (ImageButton) rootView.findViewById(R.id.trip_info_price_btn);
        offerSeatDetailNextBtn = (ImageButton) rootView.findViewById(R.id.offer_seat_detail_next_btn);
        selectCarBtn = (ImageButton) rootView.findViewById(R.id.select_car_btn);
        selectVanBtn = (ImageButton) rootView.findViewById(R.id.select_van_btn);
        selectTaxiBtn = (ImageButton) rootView.findViewById(R.id.select_taxi_btn);
        // The car button starts focused, matching the default carType of "1".
        selectCarBtn.requestFocus();
        selectCarBtn.setFocusableInTouchMode(true);

        location_from_detail_et = (EditText) rootView.findViewById(R.id.location_from_detail_et);
        location_to_detail_et = (EditText) rootView.findViewById(R.id.location_to_detail_et);

        getCurrentLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without fine-location permission a tap only requests it; the place lookup runs
                // on a later tap once the permission is granted.
                if (ContextCompat.checkSelfPermission(OfferSeatDetailSectionOneFragment.this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(OfferSeatDetailSectionOneFragment.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(OfferSeatDetailSectionOneFragment.this.getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    } else {
                        ActivityCompat.requestPermissions(OfferSeatDetailSectionOneFragment.this.getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                } else {
                    pambaMethod.showLoading(getActivity(),"Loading","Get Location...");
                    // findCurrentPlace is asynchronous, so the origin field and ID change only
                    // when the success callback runs.
                    placesClient.findCurrentPlace(requestPlace).addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                        @Override
                        public void onSuccess(FindCurrentPlaceResponse findCurrentPlaceResponse) {
                            // The first, most likely entry in the list fills the origin text and
                            // ID. The price refresh only sends a
                            // request once a destination ID is also set.
                            for (PlaceLikelihood placeLikelihood : findCurrentPlaceResponse.getPlaceLikelihoods()) {
                                // getName is wrapped in String.valueOf so a null name shows as
                                // text instead of being passed on as null.
                                location_from_detail_et.setText(String.valueOf(placeLikelihood.getPlace().getName()));
                                locationFromID = placeLikelihood.getPlace().getId();
                                updatePriceDetail();
                                break;
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                           // Only ApiException failures get a dialog with their status code; any
                           // other exception type shows nothing.
                           if (exception instanceof ApiException) {
                            ApiException apiException = (ApiException) exception;
                            pambaMethod.showAlertOK(getActivity(), "Place Error", "Place not found: " + apiException.getStatusCode());
                            }
                        }
                    });
                }
            }
        });

        swapLocation2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names and IDs are swapped together so each name stays paired with its ID;
                // nothing happens unless both places are set, and updatePriceDetail is not called,
                // so the shown price and distance stay as they were.
                if((!locationFromID.equals("")) && (!locationToID.equals(""))){
                    Editable tempNameO = location_from_detail_et.getText();
                    location_from_detail_et.setText(location_to_detail_et.getText());
                    location_to_detail_et.setText(tempNameO);
                    String tempID = locationFromID;
                    locationFromID = locationToID;
                    locationToID = tempID;
                }
            }
        });

        tripInfoPriceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new builder is made on each tap, and the figures are read at click time, so
                // the dialog shows the latest route values, or zeros before any route has
                // returned.
                builder = new AlertDialog.Builder(getActivity());
                String recommendPrice = getString(R.string.recommend_price);
                String totalDistanceStr = getString(R.string.total_distance) + " " + totalDistance + " " + getString(R.string.kilometer);
                String publicTransportCostStr = getString(R.string.calculate_publice_transport) + " " + publicTransportCost + " " + getString(R.string.baht);
                String meteTaxiCastStr = getString(R.string.calculate_meter) + " " + meterTaxiCost + " " + getString(R.string.baht);
                builder.setMessage(recommendPrice
                                + "\n\n" + totalDistanceStr
                                + "\n" + publicTransportCostStr
                                + "\n" + meteTaxiCastStr
                                + "\n");
                alertDialog = builder.create();
                alertDialog.show();

            }
        });

        selectCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three vehicle listeners sets its own button to the on drawable and
                // the other two to off, so exactly one looks selected and carType matches it.
                selectCarBtn.setImageDrawable(getResources().getDrawable(R.drawable.car1_on));
                selectVanBtn.setImageDrawable(getResources().getDrawable(R.drawable.car2_off));
                selectTaxiBtn.setImageDrawable(getResources().getDrawable(R.drawable.car3_off));
                carType = "1";
            }
        });

        selectVanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCarBtn.setImageDrawable(getResources().getDrawable(R.drawable.car1_off));
                selectVanBtn.setImageDrawable(getResources().getDrawable(R.drawable.car2_on));
                selectTaxiBtn.setImageDrawable(getResources().getDrawable(R.drawable.car3_off));
                carType = "2";
            }
        });

        selectTaxiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCarBtn.setImageDrawable(getResources().getDrawable(R.drawable.car1_off));
                selectVanBtn.setImageDrawable(getResources().getDrawable(R.drawable.car2_off));
                selectTaxiBtn.setImageDrawable(getResources().getDrawable(R.drawable.car3_on));
                carType = "3";
            }
        });

        tripSpecifyTimeDetailSpn = (Spinner) rootView.findViewById(R.id.trip_specify_time_detail_spn);
        tripOfferSeatDetailSpn = (Spinner) rootView.findViewById(R.id.trip_offer_seat_detail_spn);
        tripBagSizeDetailSpn = (Spinner) rootView.findViewById(R.id.trip_bag_size_detail_spn);

        final ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spinnerTimes));
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tripSpecifyTimeDetailSpn.setAdapter(timeAdapter);
        tripSpecifyTimeDetailSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position becomes the stored tolerance: positions 1 to 3 give "15", "30"
                // and "45", position 4 gives a Thai label, and 0 or anything else gives the
                // default label; for example position 2 stores "30".
                switch (position){
                    case 1:
                        specifyTimeForTrip = "15";
                        break;
                    case 2:
                        specifyTimeForTrip = "30";
                        break;
                    case 3:
                        specifyTimeForTrip = "45";
                        break;
                    case 4:
                        specifyTimeForTrip = "เวลาใดก็ได้";
                        break;
                    default:
                        specifyTimeForTrip = "ตรงเวลา";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When the spinner lays out it reports this selection to the listener, so
        // specifyTimeForTrip becomes "15" instead of the constructor default.
        tripSpecifyTimeDetailSpn.setSelection(1);

        final ArrayAdapter<String> seatAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spinnerSeat));
        seatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tripOfferSeatDetailSpn.setAdapter(seatAdapter);
        // The seat spinner has no listener; its selected item text is read directly on next, and
        // it starts at the third entry of spinnerSeat.
        tripOfferSeatDetailSpn.setSelection(2);

        final ArrayAdapter<String> bagAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spinnerBagSize));
        bagAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tripBagSizeDetailSpn.setAdapter(bagAdapter);
        tripBagSizeDetailSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Bag position 1 gives "medium", 2 gives "large", and 0 or anything else gives
                // "small".
                switch (position){
                    case 1:
                        bagSizeTrip = "medium";
                        break;
                    case 2:
                        bagSizeTrip = "large";
                        break;
                    default:
                        bagSizeTrip = "small";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tripStartDateDetailET = (EditText) rootView.findViewById(R.id.trip_start_date_detail_et);
        tripStartTimeDetailET = (EditText) rootView.findViewById(R.id.trip_start_time_detail_et);
        tripPriceDetailET = (EditText) rootView.findViewById(R.id.trip_price_detail_et);
        // The price field switches between a display form (number plus " " and the baht label, or
        // the free label) and an edit form (the bare number).
        tripPriceDetailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On losing focus, "0" or empty becomes the free label with tripPrice 0; otherwise
                // any existing suffix is stripped and added back once, so "120" or "120 baht" both
                // end as "120 baht" with tripPrice 120.0, provided the remaining text parses as a
                // double.
                if(!hasFocus){
                    if((tripPriceDetailET.getText().toString().equals("0")) || (tripPriceDetailET.getText().toString().equals(""))){
                        tripPriceDetailET.setText(getString(R.string.free), TextView.BufferType.EDITABLE);
                        tripPrice = 0;
                    } else {
                        String tempPrice = tripPriceDetailET.getText().toString().replace(" " + getString(R.string.baht), "");
                        tripPriceDetailET.setText(tempPrice + " " + getString(R.string.baht), TextView.BufferType.EDITABLE);
                        tripPrice = Double.parseDouble(tempPrice);
                    }
                } else {
                    // On gaining focus the unit is removed so only the number is edited, and the
                    // free label or an empty field turns into "0".
                    if(!tripPriceDetailET.getText().toString().equals(getString(R.string.free)) && !tripPriceDetailET.getText().toString().equals("")){
                        // Removes the unit so the user edits only the digits, for example "85
                        // baht" becomes "85" and tripPrice 85.0.
                        String tempPrice = tripPriceDetailET.getText().toString().replace(" " + getString(R.string.baht), "");
                        tripPriceDetailET.setText(tempPrice, TextView.BufferType.EDITABLE);
                        tripPrice = Double.parseDouble(tripPriceDetailET.getText().toString());
                    } else {
                        // The free label or an empty field becomes "0", so the user starts typing
                        // from a number.
                        tripPriceDetailET.setText("0", TextView.BufferType.EDITABLE);
                        tripPrice = 0;
                    }
                }
            }
        });
        tripStartDateDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker writes the chosen date into the field, with a minimum date applied by
                // the helper.
                pambaMethod.showCalendarWithMinDate(getActivity(), tripStartDateDetailET);
            }
        });
        tripStartTimeDetailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked time is written straight into the field and later sent as it reads.
                pambaMethod.showTimePicker(getActivity(), tripStartTimeDetailET);
            }
        });
        location_from_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // locationSelection tells updatePlaceDetail which field receives the autocomplete
                // result, so it must be set before the screen opens.
                locationSelection = 1;
                openAutocompleteActivity();
            }
        });
        location_to_detail_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationSelection = 2;
                openAutocompleteActivity();
            }
        });

        // Date and time are prefilled with now, so next passes its date and time checks without
        // the pickers being opened.
        tripStartDateDetailET.setText(pambaMethod.getCurrentDateDDMYYYY());
        tripStartTimeDetailET.setText(pambaMethod.getCurrentTime());

        offerSeatDetailNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: both places, then date, then time; the first failing one
                // shows its Thai toast and no screen opens.
                if((!locationFromID.equals("")) && (!locationToID.equals(""))){
                    if(!tripStartDateDetailET.getText().toString().equals("")){
                        if(!tripStartTimeDetailET.getText().toString().equals("")){
                            // The shown date is converted by getDateTypeYMD before sending, while
                            // the time text is sent unchanged.
                            selectTripDate = pambaMethod.getDateTypeYMD(tripStartDateDetailET.getText().toString());
                            selectTripTime = tripStartTimeDetailET.getText().toString();

                            // The price is taken again from the field text, which is either the
                            // free label or empty (0), or a number with an optional " " + baht
                            // suffix.
                            if(tripPriceDetailET.getText().toString().equals(getString(R.string.free)) || tripPriceDetailET.getText().toString().equals("")){
                                // The field is read again here because typing does not update
                                // tripPrice, and if next is pressed while the price field still
                                // has focus the focus-loss parse has not run.
                                tripPrice = 0;
                            } else {
                                // Strips the " " plus baht suffix before parsing, so "150 baht"
                                // gives 150.0 and a bare "150" gives the same.
                                String tempPrice = tripPriceDetailET.getText().toString().replace(" " + getString(R.string.baht), "");
                                tripPrice = Double.parseDouble(tempPrice);
                            }
                            // These extra keys are what OfferSeatDetailSectionTwoActivity
                            // receives; tripprice goes as a double and all others as strings.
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
                            // The seat count is sent as the text of the selected spinner entry,
                            // not as its position.
                            intent.putExtra("tripseat", tripOfferSeatDetailSpn.getSelectedItem().toString());
                            intent.putExtra("tripbag", bagSizeTrip);
                            // tripDistance stays "" if no route response has arrived, for example
                            // when next follows a swap with no earlier route.
                            intent.putExtra("tripDistance", tripDistance);
                            startActivity(intent);
                        } else {
                            pambaMethod.showToast("กรุณาเลือกเวลาเดินทางก่อนค่ะ");
                        }
                    } else {
                        pambaMethod.showToast("กรุณาเลือกวันที่เดินทางก่อนค่ะ");
                    }
                } else {
                    pambaMethod.showToast("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อนค่ะ");
                }
            }
        });
    }

    /**
     * These lifecycle overrides only call super and add no behaviour, so none of the fields are
     * saved to or restored from the bundle here.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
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

    /**
     * onActivityResult matches on this code to pick out results of the autocomplete screen.
     */
    int autocompleteRequestCode = 1;
    /**
     * 1 targets the origin field and 2 the destination; any other value makes updatePlaceDetail
     * return without changes.
     */
    int locationSelection = 1;

    private void openAutocompleteActivity(){
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        // Fullscreen autocomplete limited to country "TH", asking for the same ID, NAME and
        // LAT_LNG fields as the current-place request so the result has an ID to store.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setCountry("TH").build(getContext());
        startActivityForResult(intent, autocompleteRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled or failed search leaves both fields and IDs as
        // they were.
        if (requestCode == autocompleteRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                updatePlaceDetail(place);
            }
        }
    }

    private void updatePlaceDetail(Place place) {
        // The chosen place fills whichever side locationSelection names, keeping its name and ID
        // in step.
        switch (locationSelection){
            case 1:
                location_from_detail_et.setText(place.getName());
                locationFromID = place.getId();
                break;
            case 2:
                location_to_detail_et.setText(place.getName());
                locationToID = place.getId();
                break;
            default:
                return;
        }
        // Called after either side changes; the request itself is sent only once both IDs are
        // non-empty.
        updatePriceDetail();
    }

    /**
     * Sent as the third parameter of the direction call; every assignment in this class sets it to
     * "".
     */
    private String wayPoint = "";
    private void updatePriceDetail(){
        // Without both place IDs no request is made and the previous route figures remain.
        if((!locationFromID.equals("")) && (!locationToID.equals(""))){
            Call<OfferDirectionDetailCollectionItemDao> offerDirectionDetailCall = HttpManager.getInstance().getOfferDirectionDetailApiService()
                    .offerDirection(locationFromID, locationToID, wayPoint);
            // enqueue runs the call in the background, and Retrofit on Android delivers the
            // callbacks on the main thread, so views can be updated inside them.
            offerDirectionDetailCall.enqueue(new Callback<OfferDirectionDetailCollectionItemDao>() {
                @Override
                public void onResponse(Call<OfferDirectionDetailCollectionItemDao> call, Response<OfferDirectionDetailCollectionItemDao> response) {
                    // If the fragment has lost its context the response is dropped, since
                    // getString below needs it.
                    if (getContext() == null) {
                        return;
                    }

                    if(response.isSuccessful()){
                        OfferDirectionDetailCollectionItemDao data = response.body();
                        // An empty result list shows a Thai toast and keeps the previous route
                        // values and price.
                        if (data.getData().isEmpty()) {
                            pambaMethod.showToast("ไม่พบเส้นทาง");
                            return;
                        }
                        // Only the first route is used; for example allKm 12.5 gives tripDistance
                        // "12.5" plus the kilometer label and totalDistance 12.5.
                        tripDistance = data.getData().get(0).getAllKm().toString() + " " + getString(R.string.kilometer);
                        totalDistance = data.getData().get(0).getAllKm();
                        publicTransportCost  = data.getData().get(0).getMinCost();
                        meterTaxiCost = data.getData().get(0).getMaxCost();
                        // The suggested price is written in display form with the baht suffix, the
                        // same form the focus listener and next strip before parsing.
                        tripPriceDetailET.setText(data.getData().get(0).getPrice().toString() + " " + getString(R.string.baht), TextView.BufferType.EDITABLE);
                        tripPrice = data.getData().get(0).getPrice();
                    } else {
                        // For a non-success status the error body text is shown as a toast;
                        // reading it can throw IOException, which is only printed.
                        try {
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<OfferDirectionDetailCollectionItemDao> call, Throwable t) {
                    // Network or conversion failures show the throwable's text as a toast and
                    // leave all figures unchanged.
                    pambaMethod.showToast(t.toString());
                }
            });
        }
    }
}
