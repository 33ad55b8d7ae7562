/*
 * Builds the second step of offering a seat: ride rules, a free-text description and a list of
 * pickup points, which are sent with trip details to a create-offer API. onCreateView inflates the
 * layout and hands it to initInstances, which reads the trip from the host activity's intent
 * extras and the member from the "Login" preferences, then wires the buttons. Picking a place
 * through the Places autocomplete screen returns in onActivityResult, and updatePlaceDetail adds a
 * row and a pickup entry to the shared pickupPlaces list. The offer button loads a findLatLng page
 * in the WebView, then submits after a one-second Timer; on success it opens
 * ShowMemberOfferListActivity.
 */
package com.valleza.www.pambashareways.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ShowMemberOfferListActivity;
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

public class OfferSeatDetailSectionTwoFragment extends Fragment {

    private PlacesClient placesClient;
    private FindCurrentPlaceRequest requestPlace;

    /**
     * Ride-rule checkboxes whose states are read only at submit time to build the "special" field.
     */
    private CheckBox checkBox_no_smoke_id, checkBox_no_food_id, checkBox_no_pet_id, checkBox_no_music_id;
    private EditText information_field_id;
    private ImageButton add_pickup_btn;
    private LinearLayout pickup_linearLayout;
    private Button offer_seat_btn;
    private PambaMethod pambaMethod;

    private WebView webview;
    private Intent intent;
    /**
     * waypoint is rebuilt from pickupPlaces on every submit, so earlier submits leave nothing
     * behind in it.
     */
    private String memberUserID, memberEmail, waypoint = "";
    /**
     * Incremented once per added pickup row and used as the view id of both that row and its
     * delete button, so ids run 0, 1, 2 in the order places are added.
     */
    private int layoutCount = 0;
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results carrying any
     * other code.
     */
    int autocompleteRequestCode = 1;
    /**
     * One entry per added pickup in the form name,latitude,longitude| with the trailing bar as
     * separator; delete buttons remove entries by equal string and offerSeatProcess joins them in
     * order.
     */
    ArrayList<String> pickupPlaces = new ArrayList<String>();

    public OfferSeatDetailSectionTwoFragment() {
        // Required empty public constructor
    }

    // Method to Initial Instance and Widget from fragment_offer_seat_detail_section_2.xml
    private void initInstances(View view) {

        pambaMethod = new PambaMethod();

        // Places must be initialized with the API key before createClient and before the
        // autocomplete intent can be built.
        Places.initialize(getActivity(), getResources().getString(R.string.google_place_api_key));
        placesClient = Places.createClient(getContext());

        // Fetch place based on the current device place
        requestPlace = FindCurrentPlaceRequest.builder(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)).build();

        Typeface header_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Bold.ttf");

        checkBox_no_smoke_id = (CheckBox) view.findViewById(R.id.checkBox_no_smoke_id);
        checkBox_no_food_id = (CheckBox) view.findViewById(R.id.checkBox_no_food_id);
        checkBox_no_pet_id = (CheckBox) view.findViewById(R.id.checkBox_no_pet_id);
        checkBox_no_music_id = (CheckBox) view.findViewById(R.id.checkBox_no_music_id);
        information_field_id = (EditText) view.findViewById(R.id.information_field_id);
        add_pickup_btn = (ImageButton) view.findViewById(R.id.add_pickup_btn);
        offer_seat_btn = (Button) view.findViewById(R.id.offer_seat_btn);
        webview = (WebView) view.findViewById(R.id.script_webview);
        pickup_linearLayout = (LinearLayout) view.findViewById(R.id.pickup_linearLayout);

        TextView rule_textView = (TextView) view.findViewById(R.id.rule_text_id);
        TextView trip_information_textView = (TextView) view.findViewById(R.id.trip_information_text_id);
        TextView pickup_textView = (TextView) view.findViewById(R.id.pickup_text_id);

        rule_textView.setTypeface(header_font);
        trip_information_textView.setTypeface(header_font);
        pickup_textView.setTypeface(header_font);

        // Trip data comes from the hosting activity's intent, not from the fragment's own
        // arguments, which newInstance leaves empty.
        final Bundle bundle = getActivity().getIntent().getExtras();

        //Trip details from the activity's intent extras
        final String cartype = bundle.getString("cartype", "");
        // Missing extras fall back to an empty string, or to 0 for the price, so later string work
        // sees empty values, not null.
        final String fromname = bundle.getString("fromname", "");
        final String toname = bundle.getString("toname", "");
        final String fromid = bundle.getString("fromid", "");
        final String toid = bundle.getString("toid", "");
        final String tripdate = bundle.getString("tripdate", "");
        final String triptime = bundle.getString("triptime", "");
        final double tripprice = bundle.getDouble("tripprice", 0);
        final String tripspecifytime = bundle.getString("tripspecifytime", "");
        final String tripseat = bundle.getString("tripseat", "");
        final String tripbag = bundle.getString("tripbag", "");
        final String tripDistance = bundle.getString("tripDistance", "");

        //นำค่าที่บันทึกเข้า SharePerences เมื่อทำการ Login
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Both values default to an empty string when nobody has logged in, and that empty id is
        // then sent as the user in the request and URL.
        memberUserID = sharedPreferences.getString("user_id", "");
        memberEmail = sharedPreferences.getString("email", "");

        //Auto Focus on display
        rule_textView.requestFocus();
        rule_textView.setFocusableInTouchMode(true);

        // Each tap opens a new autocomplete screen; the chosen place arrives later through
        // onActivityResult.
        add_pickup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutocompleteActivity();
            }
        });

        //แสดงรายละเอียดข้อมูลที่ต้องการสร้าง Offer
        offer_seat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog appears before any network work starts.
                pambaMethod.showLoading(getActivity(), "Offer Seat", "Wait For Offer Seat...");
                // The origin and destination place ids and the member id go into the query string
                // of the findLatLng page.
                String webUrl = getResources().getString(R.string.main_url_api) + "/webApi_new/findLatLng?" +
                        "user=" + memberUserID + "&ori=" + fromid + "&des=" + toid;

                webview.loadUrl(webUrl);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setLoadWithOverviewMode(true);
                // The custom client only overrides SSL errors; cancelling the handler stops
                // loading a page whose certificate fails, and other pages load as usual.
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        //Do not load pages whose certificate cannot be verified
                        handler.cancel();
                    }
                });

                // The submit runs about 1000 ms after the tap on the Timer's own thread, not on
                // the UI thread, and the finally block cancels the timer even if offerSeatProcess
                // throws.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            offerSeatProcess();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 1000);

            }//onClick
            // Reads the current form state, builds the request fields and enqueues the create
            // call; it runs only from the timer started by the offer button.
            private void offerSeatProcess() {

                String txt_description = information_field_id.getText().toString();
                // The four flags join into one dash-separated string: smoke checked, food
                // unchecked, music checked and pet unchecked gives "smoking" + "-" + "-music" +
                // "-" = "smoking--music-", and all four unchecked gives "---".
                String special = "";
                if (checkBox_no_smoke_id.isChecked())
                    special = special + "smoking";
                if (checkBox_no_food_id.isChecked())
                    special = special + "-food";
                else
                    special = special + "-";
                if (checkBox_no_music_id.isChecked())
                    special = special + "-music";
                else
                    special = special + "-";
                if (checkBox_no_pet_id.isChecked())
                    special = special + "-pet";
                else
                    special = special + "-";
                String split_sign = ":";
                // Splits the time on the colon, so "08:30" yields hour "08" at index 0 and minute
                // "30" at index 1.
                String trip_time[] = triptime.split(split_sign);

                waypoint = "";
                // Entries are joined in the order they were added, for example "A,13.7,100.5|" and
                // "B,14.0,100.6|" become "A,13.7,100.5|B,14.0,100.6|".
                for (int i = 0; i < pickupPlaces.size(); i++) {
                    waypoint += pickupPlaces.get(i);
                }

                // Arguments are positional and must match the API service's parameter order; three
                // fields after the distance are sent as empty strings.
                HttpManager.getInstance().getCreateOfferApiService().create(
                        memberUserID, fromname, toname, tripDistance, "", "",
                        "", fromid, toid, tripdate, trip_time[0], trip_time[1],
                        tripspecifytime, tripseat, tripbag, special,
                        String.valueOf((int) tripprice), txt_description, waypoint, cartype
                ).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // The callback can arrive after the fragment is detached; returning when
                        // the context is null avoids starting an activity without a host.
                        if (getContext() == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            Intent intent = new Intent(getActivity(), ShowMemberOfferListActivity.class);
                            startActivity(intent);
                        } else {
                            try {
                                // A non-2xx response shows the raw error body text; if reading
                                // that body fails, the exception is only printed.
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Network or conversion failures show the throwable's text as a toast.
                        pambaMethod.showToast(t.toString());
                    }
                });
            }
        });//offer_seat_btn
    }//initInstances

    /**
     * Returns a fragment with an empty arguments bundle; all data it needs is read from the host
     * activity and preferences instead.
     */
    public static OfferSeatDetailSectionTwoFragment newInstance() {
        OfferSeatDetailSectionTwoFragment fragment = new OfferSeatDetailSectionTwoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void openAutocompleteActivity() {

        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

        // Requests ID, NAME and LAT_LNG, the fields updatePlaceDetail reads, and limits
        // suggestions to the "TH" country code.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("TH")
                .build(getContext());
        startActivityForResult(intent, autocompleteRequestCode);
    }

    /**
     * Adds one pickup row (reorder icon, place name, delete button) to pickup_linearLayout and
     * records the matching entry in pickupPlaces, so the view and list grow together.
     */
    private void updatePlaceDetail(final Place place) {

        final LinearLayout createNew_place_layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout_params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        createNew_place_layout.setLayoutParams(layout_params);
        createNew_place_layout.setOrientation(LinearLayout.HORIZONTAL);
        createNew_place_layout.setPadding(0, 0, 0, 0);
        // Row and delete button share the current layoutCount as id, and the count is bumped only
        // after the row is attached.
        createNew_place_layout.setId(layoutCount);

        LinearLayout.LayoutParams imageView_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView_layoutParams.rightMargin = 30;
        imageView_layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        ImageView icon_imageView = new ImageView(getContext());
        icon_imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon_imageView.setImageDrawable(getResources().getDrawable(R.drawable.form_reorder));
        icon_imageView.setBackgroundColor(Color.TRANSPARENT);

        createNew_place_layout.addView(icon_imageView, imageView_layoutParams);

        LinearLayout.LayoutParams addressLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addressLayoutParams.rightMargin = 30;
        addressLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        // The font is loaded from assets again on every added row.
        Typeface regular_header_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Regular.ttf");

        TextView topic_adddress_textView = new TextView(getContext());
        topic_adddress_textView.setText(place.getName());
        topic_adddress_textView.setTypeface(regular_header_font);
        topic_adddress_textView.setTextColor(Color.BLACK);
        topic_adddress_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.header_topic_size));
        createNew_place_layout.addView(topic_adddress_textView, addressLayoutParams);

        LinearLayout.LayoutParams delete_layout_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        delete_layout_params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        ImageButton delete_imageButton = new ImageButton(getContext());
        delete_imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        delete_imageButton.setImageDrawable(getResources().getDrawable(R.drawable.form_delete));
        delete_imageButton.setBackgroundColor(Color.TRANSPARENT);
        delete_imageButton.setId(layoutCount);

        /*Clear Layout Pickup Points*/
        delete_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deleting empties the row's children but leaves the empty row in
                // pickup_linearLayout.
                createNew_place_layout.removeAllViews();
                // ArrayList.remove removes only the first equal entry, so if the same place was
                // added twice, one tap drops one of the two entries; the string must be built
                // exactly as in the add below to match.
                pickupPlaces.remove(place.getName().toString() + "," + String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude) + "|");
            }
        });

        createNew_place_layout.addView(delete_imageButton, delete_layout_params);

        pickup_linearLayout.addView(createNew_place_layout);//Add Latlng Layout Pickup Points
        ++layoutCount;

        //Add Latlng into array
        pickupPlaces.add(place.getName().toString() + "," + String.valueOf(place.getLatLng().latitude) + "," + String.valueOf(place.getLatLng().longitude) + "|");
    }//updatePlaceDetail

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a matching request code with RESULT_OK adds a pickup; a cancelled or failed
        // autocomplete leaves the list unchanged.
        if (requestCode == autocompleteRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                updatePlaceDetail(place);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offer_seat_detail_section_2, container, false);
        // Widgets and listeners are set up on every view creation, so a recreated view gets fresh
        // references and listeners.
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
