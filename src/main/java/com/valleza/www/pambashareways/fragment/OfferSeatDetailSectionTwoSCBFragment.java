/*
 * Collects the second half of a seat offer: four trip-rule checkboxes, free-text trip information,
 * and optional pickup waypoints picked through Google Places autocomplete. Trip details come from
 * the hosting activity's intent extras, and the member id comes from the "Login" shared
 * preferences. The add button launches autocomplete, and onActivityResult hands each picked place
 * to updatePlaceDetail, which adds a row to the pickup list and an entry to the shared waypoints
 * list. The offer button asks for confirmation, then loads a lookup URL in the WebView, waits
 * three seconds on a Timer, and sends the create-offer request, opening the member's offer list on
 * success.
 */
package com.valleza.www.pambashareways.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ShowMemberOfferListActivity;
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
 * Holds state across calls: waypoints and layoutCount grow as pickups are added, and
 * offerSeatProcess reads waypoints when the offer is sent.
 */
public class OfferSeatDetailSectionTwoSCBFragment extends Fragment {
    private CheckBox checkBox_no_smoke_id;
    private CheckBox checkBox_no_food_id;
    private CheckBox checkBox_no_pet_id;
    private CheckBox checkBox_no_music_id;
    private EditText information_field_id;
    private ImageButton add_pickup_btn;
    private Button offer_seat_btn;
    private WebView webview;
    private LinearLayout pickup_linearLayout;
    /**
     * Passed to startActivityForResult and compared in onActivityResult; both sides must use the
     * same value or picked places are ignored.
     */
    int autocompleteRequestCode = 1;



    private PlacesClient placesClient;
    private FindCurrentPlaceRequest requestPlace;
    private Intent intent;
    private PambaMethod pambaMethod;
    private  String memberUserID;
    private  String memberEmail;

    /**
     * Rebuilt from waypoints on every send, so it only holds the most recent concatenation.
     */
    private String waypoint = "";
    /**
     * Used as the view id for each pickup row and its delete button, then incremented, so the
     * first row gets id 0, the next 1, and so on; deleting a row does not decrement it.
     */
    private int layoutCount = 0;
    /**
     * Each entry has the form "name,lat,lng|" and entries are concatenated in insertion order,
     * e.g. two picks give "A,13.7,100.5|B,13.8,100.6|".
     */
    ArrayList<String> waypoints = new ArrayList<String>();
    /**
     * Called from onCreateView. The extras read here are locals captured by the offer button
     * listener, so the request uses the values present when the view was created.
     */
    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();
        // The Places SDK must be initialized with the API key before a client or autocomplete
        // intent is created.
        Places.initialize(getActivity(),getResources().getString(R.string.google_place_api_key));
        placesClient =  Places.createClient(getContext());
        requestPlace = FindCurrentPlaceRequest.builder(Arrays.asList(Place.Field.ID,Place.Field.NAME,Place.Field.LAT_LNG)).build();
        checkBox_no_smoke_id = (CheckBox)rootView.findViewById(R.id.checkBox_no_smoke_id);
        checkBox_no_food_id = (CheckBox)rootView.findViewById(R.id.checkBox_no_food_id);
        checkBox_no_pet_id = (CheckBox)rootView.findViewById(R.id.checkBox_no_pet_id);
        checkBox_no_music_id = (CheckBox)rootView.findViewById(R.id.checkBox_no_music_id);
        information_field_id = (EditText)rootView.findViewById(R.id.information_field_id);
        add_pickup_btn = (ImageButton)rootView.findViewById(R.id.add_pickup_btn);
        offer_seat_btn = (Button)rootView.findViewById(R.id.offer_seat_btn);
        webview = (WebView) rootView.findViewById(R.id.script_webview);
        pickup_linearLayout = (LinearLayout)rootView.findViewById(R.id.pickup_linearLayout);
        TextView ruleTextView = (TextView)rootView.findViewById(R.id.rule_text_id);
        TextView tripInfoTextView = (TextView)rootView.findViewById(R.id.trip_information_text_id);
        TextView addressInfoTextView = (TextView)rootView.findViewById(R.id.pickup_text_id);

        // Trip data is read from the activity's intent, not from fragment arguments; missing keys
        // fall back to "" or 0.
        Intent callerIntent = getActivity().getIntent();
        Bundle callerBundle = callerIntent.getExtras();
        String cartype = callerBundle.getString("cartype","");
        String fromplacestring = callerBundle.getString("fromname","");
        String toplacestring = callerBundle.getString("toname","");
        String fromplaceid = callerBundle.getString("fromid","");
        String toplaceid = callerBundle.getString("toid","");
        String tripdate = callerBundle.getString("tripdate","");
        String triptime = callerBundle.getString("triptime","");
        // Kept as a double here but sent as an int, so 150.75 becomes "150".
        double tripprice = callerBundle.getDouble("tripprice",0);
        String tripspecifytime = callerBundle.getString("tripspecifytime","");
        String tripseat = callerBundle.getString("tripseat","");
        String tripbag = callerBundle.getString("tripbag","");
        String tripDistance = callerBundle.getString("tripDistance","");

        // An empty string is used if no user is stored; the value goes into both the lookup URL
        // and the create request.
        SharedPreferences settingmemberDetail = getContext().getSharedPreferences("Login",Context.MODE_PRIVATE);
        memberUserID = settingmemberDetail.getString("user_id","");
        memberEmail = settingmemberDetail.getString("email","");



        ruleTextView.requestFocus();
        ruleTextView.setFocusableInTouchMode(true);

        // Picks the add icon by build flavor string; any value other than the kuapp one gets the
        // public icon.
        if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))){
            add_pickup_btn.setImageDrawable(getResources().getDrawable(R.drawable.form_add_public));
        } else if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
            add_pickup_btn.setImageDrawable(getResources().getDrawable(R.drawable.form_add));
        }else{
            add_pickup_btn.setImageDrawable(getResources().getDrawable(R.drawable.form_add_public));
        }
        add_pickup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAutocompleteActivity();
            }
        });

        // Each tap builds a new confirmation dialog; only its OK button continues to
        // sendDataBefOffer.
        offer_seat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SweetAlertDialog confirmOfferDialog = new SweetAlertDialog(getContext());
                confirmOfferDialog.setTitleText("");
                confirmOfferDialog.setContentText(getResources().getString(R.string.dialog_confirm_offer_seat_text));
                confirmOfferDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                confirmOfferDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is dismissed before the loading indicator appears so the two
                        // do not stack.
                        confirmOfferDialog.dismiss();
                        sendDataBefOffer();
                    }
                });
                confirmOfferDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                confirmOfferDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        confirmOfferDialog.dismiss();
                    }
                });


                // Styling is applied on show because the title, content and button views are only
                // reachable after the dialog is created.
                confirmOfferDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        SweetAlertDialog dialog = (SweetAlertDialog) dialogInterface;
                        TextView title = (TextView) dialog.findViewById(R.id.title_text);
                        TextView text = (TextView) dialog.findViewById(R.id.content_text);
                        Typeface type = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(),Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                        float sizePixelsTitle = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                        // getDimension returns pixels, so dividing by density gives a dp value
                        // that is then applied as SP, e.g. 48 px at density 2 gives 24.
                        float finalSizeTitle = sizePixelsTitle / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        title.setTypeface(type);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,finalSizeTitle);
                        title.setIncludeFontPadding(false);
                        Typeface contentTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(),Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                        // The content text uses the same h1 dimension as the title, so both end up
                        // the same size.
                        float sizePixels = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                        float contentTextSize = sizePixels / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        text.setTypeface(contentTypeface);
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,contentTextSize);
                        text.setIncludeFontPadding(false);
                        Button okButton = confirmOfferDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE);
                        okButton.setTypeface(contentTypeface);
                        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,contentTextSize);
                        okButton.setIncludeFontPadding(false);
                        // On API 23 and above the color resource is used; older devices get a
                        // fixed hex color, the same one for both buttons.
                        okButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                        Button cancelButton = confirmOfferDialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE);
                        cancelButton.setTypeface(contentTypeface);
                        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,contentTextSize);
                        cancelButton.setIncludeFontPadding(false);
                        cancelButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
                    }
                });

                confirmOfferDialog.show();
            }
            // Shows a 6000 ms loading indicator, requests the findLatLng page for this user's
            // origin and destination place ids, then schedules offerSeatProcess. The create call
            // does not wait for the page to finish; it only follows a fixed 3000 ms delay.
            private void sendDataBefOffer(){
                pambaMethod.showLoadingWithDelay(getActivity(),"Offer Seat","Wait For Offer Seat...",6000);
                String url = getResources().getString(R.string.main_url_api)+"/webApi_new/findLatLng?user="+memberUserID+"&ori="+fromplaceid+"&des="+toplaceid;
                webview.loadUrl(url);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancelling the handler stops loading any page whose certificate fails
                        // validation.
                        handler.cancel();
                    }
                });

                // A new Timer per tap; the task cancels its own timer so the timer thread ends
                // after its single run. offerSeatProcess therefore runs on that timer thread, not
                // the main thread.
                Timer timer = new Timer();
                TimerTask task = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        timer.cancel();
                        offerSeatProcess();
                    }
                };
                timer.schedule(task, 3000);
            }
            // Builds the "special" code from the checkboxes as four dash-separated slots. Only the
            // first slot has no else branch, so an unchecked smoking box leaves it empty. With
            // smoking off, food on, music off and pet on, the result is "-food--pet". With all
            // boxes checked it is "smoking-food-music-pet", and with none it is "---".
            private void offerSeatProcess(){
                String information = information_field_id.getText().toString();
                String special = "";
                if(checkBox_no_smoke_id.isChecked()){
                    special += "smoking";
                }
                if(checkBox_no_food_id.isChecked()){
                    special += "-food";
                }else {
                    special += "-";
                }
                if(checkBox_no_music_id.isChecked()){
                    special += "-music";
                }else {
                    special += "-";
                }
                if(checkBox_no_pet_id.isChecked()){
                    special += "-pet";
                }else {
                    special += "-";
                }

                // triptime is expected as "HH:mm"; "08:30" is sent as hour "08" and minute "30".
                String[] timeparts = triptime.split(":");

                // Reset before joining so a second send does not append to the previous value.
                waypoint = "";
                for(int i =0; i < waypoints.size(); i++){
                    waypoint = waypoint + waypoints.get(i);
                }


                // Arguments are positional, and the three empty strings fill fixed slots. The
                // price is truncated to an int, and waypoint holds the joined pickup entries in
                // pick order.
                HttpManager.getInstance().getCreateOfferApiService().create(
                        memberUserID,fromplacestring,toplacestring,tripDistance, "",
                        "","",fromplaceid,toplaceid,tripdate,timeparts[0],timeparts[1],tripspecifytime,tripseat,
                        tripbag,special,String.valueOf((int)tripprice),information,waypoint,cartype
                ).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // The response can arrive after the fragment is detached; without a
                        // context, starting an activity would fail, so the result is dropped.
                        if (getContext() == null) {
                            return;
                        }
                        // On success the offer list opens. On an HTTP error, the raw error body
                        // text is shown as a toast.
                        if(response.isSuccessful()){
                            Intent intent = new Intent(getActivity(), ShowMemberOfferListActivity.class);
                            startActivity(intent);

                        }else{
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Covers network or conversion failures; the exception's toString text is
                        // shown to the user.
                        pambaMethod.showToast(t.toString());
                    }
                });
            }
        });



    }
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public OfferSeatDetailSectionTwoSCBFragment() {
    }

    /**
     * Sets an empty argument bundle; trip details are not passed here but read from the activity
     * intent in initInstances.
     */
    public static OfferSeatDetailSectionTwoSCBFragment newInstance() {
        OfferSeatDetailSectionTwoSCBFragment fragment = new OfferSeatDetailSectionTwoSCBFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    //this func call when click on add waypoint button
    private void openAutocompleteActivity(){
        // LAT_LNG must be requested because updatePlaceDetail reads place.getLatLng() to build the
        // waypoint entry; the search is restricted to Thailand.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID,Place.Field.NAME,Place.Field.LAT_LNG);
        Intent autocompleteIntent =  new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN,fields).setCountry("TH").build(getContext());
        startActivityForResult(autocompleteIntent,autocompleteRequestCode);
    }
    /**
     * Appends a horizontal row with a reorder icon, the place name and a delete button to
     * pickup_linearLayout, then records the matching waypoint entry.
     */
    private void updatePlaceDetail(Place place){
        LinearLayout dynamicLinearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linLayoutParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        dynamicLinearLayout.setLayoutParams(linLayoutParam);
        dynamicLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        dynamicLinearLayout.setPadding(0,0,0,0);
        // The row and its delete button get the same id, taken from layoutCount before it is
        // incremented.
        dynamicLinearLayout.setId(layoutCount);


        LinearLayout.LayoutParams iconLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParam.rightMargin = 30;
        iconLayoutParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        //add sub images
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.form_reorder));
        imageView.setBackgroundColor(Color.TRANSPARENT);
        dynamicLinearLayout.addView(imageView,iconLayoutParam);

        LinearLayout.LayoutParams forNameLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        forNameLayoutParam.rightMargin = 30;
        forNameLayoutParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(getContext());
        textView.setText(place.getName());
        pambaMethod.setFontSCB(textView,getResources().getString(R.string.scb_font_main),getResources().getDimension(R.dimen.scb_size_h2));
        dynamicLinearLayout.addView(textView, forNameLayoutParam);

        LinearLayout.LayoutParams delLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        delLayoutParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageButton.setImageDrawable(getResources().getDrawable(R.drawable.form_delete));
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setId(layoutCount);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the row's children but leaves the empty row in the container.
                // ArrayList.remove(Object) drops only the first equal entry, so a place picked
                // twice needs two deletes to disappear from waypoints.
                dynamicLinearLayout.removeAllViews();
                // The key must be built exactly as in the add below, or nothing is removed and the
                // pickup is still sent.
                waypoints.remove(place.getName().toString()+","+String.valueOf(place.getLatLng().latitude)+","+String.valueOf(place.getLatLng().longitude)+"|");
            }
        });
        dynamicLinearLayout.addView(imageButton, delLayoutParam);

        pickup_linearLayout.addView(dynamicLinearLayout);
        layoutCount++;

        // The entry format is "name,lat,lng|", e.g. "Central,13.74,100.54|"; the trailing bar
        // separates entries when they are joined in offerSeatProcess.
        waypoints.add(place.getName().toString()+","+String.valueOf(place.getLatLng().latitude)+","+String.valueOf(place.getLatLng().longitude)+"|");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_offer_seat_detail_section_2_scb, container, false);
        // Runs on every view creation, so listeners and extras are bound again each time.
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful autocomplete result is handled; a cancel or error result adds nothing.
        if(requestCode == autocompleteRequestCode){
            if(resultCode == Activity.RESULT_OK){
                // The place carries the ID, NAME and LAT_LNG fields requested when the intent was
                // built.
                Place place = Autocomplete.getPlaceFromIntent(data);
                updatePlaceDetail(place);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
