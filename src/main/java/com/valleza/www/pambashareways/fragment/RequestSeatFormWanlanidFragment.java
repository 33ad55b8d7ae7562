/*
 * Builds a seat-request form for a shared ride, with origin and destination fields filled from the
 * launching intent, the device's current place or a map picker screen, plus date, time and note
 * fields. Each chosen point is kept as a "lat,lng" string in locationFromID or locationToID, which
 * the submit path and the swap button both read and write. Submit checks the locations, date and
 * time, asks for confirmation, then loads a lookup page in the WebView. After a one second wait it
 * fetches a route distance and posts the request, starting SeatRequestActivity on success.
 * initInstances runs from onCreateView after inflation, because every listener uses the inflated
 * views.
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
import android.text.Editable;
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
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MapPickerWanlanidActivity;
import com.valleza.www.pambashareways.activity.SeatRequestActivity;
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

/**
 * Form state lives in fields shared by the anonymous listeners and the callbacks, so any click or
 * result handler can change what a later submit sends.
 */
public class RequestSeatFormWanlanidFragment extends Fragment {
  private PambaMethod pambaMethod;
  private EditText form_detail_1_data;
  private EditText form_detail_2_data;
  private EditText form_detail_3_data;
  private EditText form_detail_4_data;
  private EditText form_detail_5_data;
  private ImageButton getCurrentLocationBtn,switch_location_btn;
  private Button requestSeatBtn;
  private WebView webview;
  int formSelection = 1;

  private Intent intent;

  private PlacesClient placesClient;
  /**
   * Built once in initInstances and reused on every current-location tap; it asks only for each
   * place's ID, name and LatLng.
   */
  private FindCurrentPlaceRequest requestPlace;

  /**
   * Set to 1 or 2 just before the map picker opens; onLoadInsertData reads it to choose the origin
   * field (1) or the destination field (any other value).
   */
  private int referUpdateID;
  /**
   * An empty string means the point is not chosen yet; submit and swap both do nothing useful
   * until both are non-empty.
   */
  private String locationFromID="",locationToID="";
  /**
   * Latest coordinates and name returned by the map picker, defaulting to 0.0 and "" until a
   * result arrives.
   */
  private double latitude = 0.0;
  private double longtitude = 0.0;
  private String locationName = "";
  /**
   * The office_ values are stored alongside the origin field (field 1) and the home_ values
   * alongside the destination field (field 2).
   */
  private double office_latitude = 0.0;
  private double office_longtitude = 0.0;
  private String office_locationName = "";
  private double home_latitude = 0.0;
  private double home_longtitude = 0.0;
  private String home_locationName = "";

  /**
   * Serves as the permission request code and as the map picker request code; onActivityResult
   * matches the literal 1, which equals this value.
   */
  private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

  public RequestSeatFormWanlanidFragment() {
    // Required empty public constructor
  }

  /**
   * The arguments Bundle is empty; the form reads its starting data from the host activity's
   * intent instead.
   */
  public static RequestSeatFormWanlanidFragment newInstance() {
    RequestSeatFormWanlanidFragment fragment = new RequestSeatFormWanlanidFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Reads views from rootView, so it must run after inflation. The search screen's extras prefill
   * the form; the home screen's button starts it with none, and the form starts empty.
   */
  private void initInstances(View rootView) {
    // Created before any listener, since the date, time, toast and alert helpers all go through
    // this instance.
    pambaMethod = new PambaMethod();

    /*location*/
    String apiKey = getResources().getString(R.string.google_place_api_key);
    // Initialize the SDK
    Places.initialize(getActivity(), apiKey);
    // Create a new Places client instance
    placesClient = Places.createClient(getContext());
    // Use fields to define the data types to return.
    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
    // Use the builder to create a FindCurrentPlaceRequest.
    requestPlace = FindCurrentPlaceRequest.builder(placeFields).build();

    // init
    form_detail_1_data = (EditText) rootView.findViewById(R.id.form_detail_1_data);
    form_detail_2_data = (EditText) rootView.findViewById(R.id.form_detail_2_data);
    form_detail_3_data = (EditText) rootView.findViewById(R.id.form_detail_3_data);
    form_detail_4_data = (EditText) rootView.findViewById(R.id.form_detail_4_data);
    form_detail_5_data = (EditText) rootView.findViewById(R.id.form_detail_5_data);
    getCurrentLocationBtn = (ImageButton) rootView.findViewById(R.id.get_current_location_btn);
    switch_location_btn = (ImageButton) rootView.findViewById(R.id.switch_location_btn);
    requestSeatBtn = (Button) rootView.findViewById(R.id.submit_btn);
    webview = (WebView) rootView.findViewById(R.id.script_webview);

    /*data from home*/
    Bundle bundle = getActivity().getIntent().getExtras() != null ? getActivity().getIntent().getExtras() : new Bundle();
    String location_from_name = bundle.getString("from_name","");
    String location_to_name = bundle.getString("to_name","");
    String location_from = bundle.getString("from_location","");
    String location_to = bundle.getString("to_location","");
    String tripDate = bundle.getString("trip_date","");

    form_detail_1_data.setText(location_from_name);
    form_detail_2_data.setText(location_to_name);
    // "from_location" and "to_location" are "lat,lng" when given. For example, "13.75,100.5"
    // splits into 13.75 and 100.5. Without them ("") there is nothing to split.
    if (!location_from.equals("") && !location_to.equals("")) {
    String[] latlng = location_from.split(",");
    office_latitude = Double.parseDouble(latlng[0]);
    office_longtitude = Double.parseDouble(latlng[1]);
    office_locationName = location_from_name;
    String[] latlng2 = location_to.split(",");
    home_latitude = Double.parseDouble(latlng2[0]);
    home_longtitude = Double.parseDouble(latlng2[1]);
    home_locationName = location_to_name;
    }

    // The raw "lat,lng" strings from the extras become the route points as they are, or stay "" so
    // that submit is blocked.
    locationFromID = location_from;
    locationToID = location_to;

    /**get current location**/
    getCurrentLocationBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without the fine location permission the tap only asks for it and returns; the user taps
        // again once it is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)){
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
          } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
          }
         } else {
          // check GPS enable
          LocationManager manager = (LocationManager) getContext().getSystemService( Context.LOCATION_SERVICE );
          // Only the GPS provider is checked; when it is off, a warning is shown instead of a
          // lookup.
          if (manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            pambaMethod.showLoading(getActivity(),"Loading","Get Location...");
              placesClient.findCurrentPlace(requestPlace)
                      .addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                        @Override
                        public void onSuccess(FindCurrentPlaceResponse findCurrentPlaceResponse) {
                          // The first, most likely place fills the field. An empty list leaves the
                          // field and locationFromID unchanged.
                          for (PlaceLikelihood placeLikelihood : findCurrentPlaceResponse.getPlaceLikelihoods()) {
                            form_detail_1_data.setText(String.valueOf(placeLikelihood.getPlace().getName()));
                            // The place's LatLng is joined with a comma, so 13.75 and 100.5 give
                            // "13.75,100.5", the same form used for every route point.
                            locationFromID = placeLikelihood.getPlace().getLatLng().latitude + "," +
                                    placeLikelihood.getPlace().getLatLng().longitude;
                            break;
                          }
                        }
                      }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                  // Only ApiException failures show an alert, with the status code; other
                  // exceptions show nothing.
                  if (exception instanceof ApiException) {
                    ApiException apiException = (ApiException) exception;
                    pambaMethod.showAlertOK(getActivity(),"Place Error","Place not found: " + apiException.getStatusCode());
                  }
                }
              });
          }
          else{
            pambaMethod.showAlertOK(getActivity(),"GPS Warning!","Enable GPS On This Device.");
          }
        }
      }
    });

    /***request seat***/
    requestSeatBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //check location
        if(!locationFromID.equals("") && !locationToID.equals("")) {
          //check date
          if(!form_detail_3_data.getText().toString().equals("")) {
            //check time
            if (!form_detail_4_data.getText().toString().equals("")) {
              //alert confirm
              final SweetAlertDialog sweetDialog = new SweetAlertDialog(getContext());
              sweetDialog.setTitleText("");
              sweetDialog.setContentText(getResources().getString(R.string.dialog_confirm_request_seat_text));
              sweetDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
              sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                  // The dialog is closed before the request starts, so it is not left on screen
                  // behind the loading view.
                  sweetDialog.dismiss();

                  //send data
                  sendSeatRequest();
                }
              });
              sweetDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
              sweetDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                  sweetDialog.dismiss();
                }
              });

              // The title, content and buttons are restyled in onShow because the dialog's views
              // and buttons exist only once it is shown.
              sweetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                  SweetAlertDialog dialog = (SweetAlertDialog) dialogInterface;

                  TextView txtTitle = (TextView) dialog.findViewById(R.id.title_text);
                  TextView txtContent = (TextView) dialog.findViewById(R.id.content_text);
                  Typeface txtTitleTF = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                  // getDimension returns pixels, and dividing by density gives a dp number that is
                  // then applied as sp; for example, 24px at density 2.0 becomes 12sp.
                  float txtTitleSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                  txtTitle.setTypeface(txtTitleTF);
                  txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtTitleSize);
                  txtTitle.setIncludeFontPadding(false);

                  Typeface txtContentTF = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                  float txtContentSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                  txtContent.setTypeface(txtContentTF);
                  txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtContentSize);
                  txtContent.setIncludeFontPadding(false);

                  Button btnOK = sweetDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                  btnOK.setTypeface(txtContentTF);
                  btnOK.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtContentSize);
                  btnOK.setIncludeFontPadding(false);
                  // Context.getColor(int) exists from API 23 onward, so older devices use a fixed
                  // color literal instead.
                  btnOK.setBackgroundColor((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)?Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton):Color.parseColor("#B2BB1E"));

                  Button btnCancel = sweetDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                  btnCancel.setTypeface(txtContentTF);
                  btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtContentSize);
                  btnCancel.setIncludeFontPadding(false);
                  btnCancel.setBackgroundColor((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)?Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton):Color.parseColor("#B2BB1E"));
                }
              });

              sweetDialog.show();
            }
            else {
              // Time field is empty.
              pambaMethod.showToast("กรุณาเลือกเวลาเดินทางก่อน");
            }
          }
          else {
            // Date field is empty.
            pambaMethod.showToast("กรุณาเลือกวันที่เดินทางก่อน");
          }
        }
        else {
          // Origin or destination has no "lat,lng" yet.
          pambaMethod.showToast("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน");
        }
      }
    });

    /***input date, time ***/
    form_detail_3_data.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The picker writes the chosen date into field 3, which the submit check and
        // sendSeatRequest then read.
        pambaMethod.showCalendarWithMinDate(getActivity(), form_detail_3_data);
      }
    });

    form_detail_4_data.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        pambaMethod.showTimePicker(getActivity(), form_detail_4_data);
      }
    });

    /*location click*/
    form_detail_1_data.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Marks the origin; the same number goes to the picker as "input_id" so that its result
        // can name the field to fill.
        referUpdateID = 1;
        Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
        intent.putExtra("input_id", referUpdateID);
        // Request code 1 lets onActivityResult send the picker's result to
        // onLoadInsertDataFromCustomMap.
        startActivityForResult(intent, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
      }
    });
    form_detail_2_data.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Marks the destination for the picker's result.
        referUpdateID = 2;
        Intent intent = new Intent(getContext(), MapPickerWanlanidActivity.class);
        intent.putExtra("input_id", referUpdateID);
        startActivityForResult(intent, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
      }
    });

    // The date comes from the extras, or stays "" until picked; the time starts at the current
    // time from pambaMethod.
    form_detail_3_data.setText(tripDate);
    form_detail_4_data.setText(pambaMethod.getCurrentTime());

    /*switch location*/
    switch_location_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The names and the "lat,lng" IDs are swapped together so that each field stays paired
        // with its point; nothing happens unless both points are set.
        if(!locationFromID.equals("") && !locationToID.equals("")) {
          Editable temp = form_detail_1_data.getText();
          form_detail_1_data.setText(form_detail_2_data.getText());
          form_detail_2_data.setText(temp);

          String locationTemp = locationFromID;
          locationFromID = locationToID;
          locationToID = locationTemp;
        }
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container.
    View rootView = inflater.inflate(R.layout.fragment_request_seat_form_wanlanid, container, false);
    initInstances(rootView);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results from other request codes, and canceled picker results, are ignored.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      onLoadInsertDataFromCustomMap(data);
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
   * Reads a Places Autocomplete result from the intent; referUpdateID 1 fills the origin field and
   * its office_ values, any other value fills the destination and its home_ values.
   */
  private void onLoadInsertData(Intent data) {
    Place place = Autocomplete.getPlaceFromIntent(data);

    if(referUpdateID==1) {
      form_detail_1_data.setText(place.getName().toString());
      //keep value
      office_latitude = place.getLatLng().latitude;
      office_longtitude = place.getLatLng().longitude;
      office_locationName = place.getName().toString();

      locationFromID = latitude + "," + longtitude;
    }
    else{
      form_detail_2_data.setText(place.getName().toString());
      //keep value
      home_latitude = place.getLatLng().latitude;
      home_longtitude = place.getLatLng().longitude;
      home_locationName = place.getName().toString();

      locationToID = latitude + "," + longtitude;
    }
  }

  /**
   * Reads the map picker's extras; nothing changes when the extras are null.
   */
  private void onLoadInsertDataFromCustomMap(Intent data) {
    Bundle extras = data.getExtras();
    if(extras!=null) {
      // These fields are updated even when the result is not "success"; only the form fields and
      // the route points wait for that check.
      latitude = extras.getDouble("latitude", 0.0);
      longtitude = extras.getDouble("longtitude", 0.0);
      locationName = extras.getString("locationName","");
      String locationInputID = extras.getString("input_id","");
      String result = extras.getString("result","");
      if(result.equals("success")){
        // An input_id of "1" fills the origin and "2" fills the destination; any other value
        // changes no form field. For example, latitude 13.75 and longtitude 100.5 give
        // locationFromID "13.75,100.5".
        if(locationInputID.equals("1")) {
          form_detail_1_data.setText(locationName);
          //keep value
          office_latitude = latitude;
          office_longtitude = longtitude;
          office_locationName = locationName;

          locationFromID = latitude + "," + longtitude;
        }
        else if(locationInputID.equals("2")){
          form_detail_2_data.setText(locationName);
          //keep value
          home_latitude = latitude;
          home_longtitude = longtitude;
          home_locationName = locationName;

          locationToID = latitude + "," + longtitude;
        }
      }
    }
  }

  /**
   * Chains two Retrofit calls: the direction call gives the distance for the current points, and
   * the create call runs only after that call succeeds with at least one item.
   */
  private void requestSeatProcess(final String userID, final String reserve_date, final String reserve_hour, final String reserve_minute) {
    //find request(direction) km
    HttpManager.getInstance().getRequestDirectionApiService().requestDirection(locationFromID, locationToID)
            .enqueue(new Callback<RequestDirectionCollectionItemDao>() {
              @Override
              public void onResponse(Call<RequestDirectionCollectionItemDao> call, Response<RequestDirectionCollectionItemDao> response) {
                if(response.isSuccessful()){
                  // The distance comes from the first item of data. An empty list shows a toast
                  // and sends nothing. A fixed unit suffix is appended to the value.
                  if(response.body().getData().isEmpty()){
                    pambaMethod.showToast("ไม่พบเส้นทาง");
                    return;
                  }
                  // For example, an allKm of 12.5 gives "12.5" followed by the unit suffix.
                  String request_km=response.body().getData().get(0).getAllKm().toString()+" กม.";

                  //request
                  HttpManager.getInstance().getCreateRequestApiService().create(
                          userID,
                          form_detail_1_data.getText().toString(),
                          form_detail_2_data.getText().toString(),
                          request_km,
                          "",
                          "",
                          "",
                          locationFromID,
                          locationToID,
                          reserve_date,
                          reserve_hour,
                          reserve_minute,
                          form_detail_5_data.getText().toString()
                  )
                          .enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {
                              if(response.isSuccessful()){
                                // A successful create starts SeatRequestActivity; this fragment's
                                // activity is not finished here.
                                intent = new Intent(getActivity(), SeatRequestActivity.class);
                                startActivity(intent);
                              }
                              else{
                                try {
                                  // A non-success reply shows its error body text as a toast;
                                  // failing to read that body only prints the stack trace.
                                  pambaMethod.showToast(response.errorBody().string());
                                } catch (IOException e) {
                                  e.printStackTrace();
                                }
                              }
                            }

                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {
                              // A network or conversion failure shows the throwable's toString as
                              // a toast.
                              pambaMethod.showToast(t.toString());
                            }
                          });
                }
                else{
                  try {
                    // The direction call's error body is shown the same way as the create call's.
                    pambaMethod.showToast(response.errorBody().string());
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }
              }

              @Override
              public void onFailure(Call<RequestDirectionCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
              }
            });
  }

  /**
   * Prepares the date, time and user, loads the lookup page in the WebView, then starts
   * requestSeatProcess after a fixed delay.
   */
  private void sendSeatRequest(){
    pambaMethod.showLoading(getActivity(),"Request Seat","Wait For Request Seat...");

    // The date typed in field 3 is converted by pambaMethod.getDateTypeYMD before it is sent.
    final String reserve_date = pambaMethod.getDateTypeYMD(form_detail_3_data.getText().toString());
    // Field 4 is expected as "hour:minute", so "08:30" splits into "08" and "30", which become
    // reserve_hour and reserve_minute.
    final String[] reserve_time = form_detail_4_data.getText().toString().split(":");

    // A missing "user_id" is sent as "" in both the page URL and the
    // create call.
    SharedPreferences settings = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
    final String userID = settings.getString("user_id", "");
    settings.getString("email", "");

    // run the server-side lat/lng lookup in the webview before requesting
    String url = getResources().getString(R.string.main_url_api)+"/webApi_new/findLatLng?user="+userID+""
            +"&ori="+locationFromID+"&des="+locationToID;
    webview.loadUrl(url);
    webview.getSettings().setJavaScriptEnabled(true);
    webview.getSettings().setLoadWithOverviewMode(true);
    webview.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // On any SSL error the handler cancels, so the page load stops.
        handler.cancel();
      }
    });

    // A one-shot timer fires once after 1000 ms. Its task cancels the timer so the timer's thread
    // can end, then runs requestSeatProcess on that thread. Whether the page has finished loading
    // is not checked.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
        requestSeatProcess(userID, reserve_date, reserve_time[0], reserve_time[1]);
      }
    }, 1000);
  }
}
