/*
 * Shows the signed-in member's seat offers in a list and lets them open an offer, start a search,
 * or create a trip. When the view is created, initInstances reads the member id from the "Login"
 * preferences, wires the listeners and starts reloadData; onResume calls reloadData again.
 * reloadData stores the fetched offers in the OfferListManager singleton, which the row click
 * listener reads, and on a "success" status chains loadLastRouteUse to fill two recent-route slots
 * for the add-trip dialog. Any other status disables the add-trip button, and confirming the popup
 * clears the stored login and opens LoginActivity. A second path, getLocation then
 * reloadDataByDistance, refills the same list from a distance-based request using the network
 * provider's last known position.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.omega_r.libs.OmegaCenterIconButton;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.activity.OfferSeatDetailWanlanidActivity;
import com.valleza.www.pambashareways.activity.SearchSeatOfferActivity;
import com.valleza.www.pambashareways.adapter.SeatOfferListAdapter;
import com.valleza.www.pambashareways.adapter.SeatOfferListByDistanceAdapter;
import com.valleza.www.pambashareways.dao.LastRouteTripWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.dao.OfferListByDistanceCollectionItemDao;
import com.valleza.www.pambashareways.dao.OfferListCollectionItemDao;
import com.valleza.www.pambashareways.dao.OfferListItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.OfferListByDistanceManager;
import com.valleza.www.pambashareways.manager.OfferListManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeatOfferWanlanidFragment extends Fragment {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////    private
    private SwipeRefreshLayout swipeRefreshLayout;
    private PambaMethod pambaMethod;
    private SeatOfferListAdapter listAdapter;
    private ListView listView;
    private OmegaCenterIconButton driver_add_new_trip_btn;

    /**
     * Filled by getLocation with the last known latitude and longitude as decimal strings and sent
     * unchanged by reloadDataByDistance; they stay "" until a location has been read.
     */
    private String userLat = "";
    private String userLng = "";
    private String memberEmail,memberUserID;

    /**
     * Request code passed with the fine-location permission request in getLocation.
     */
    static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private LocationManager locationManager;
    private SeatOfferListByDistanceAdapter listAdapterByDistance;
    /**
     * Loading dialog opened at the start of getLocation and dismissed at the end of the same call.
     */
    private SweetAlertDialog mainDialog;

    /**
     * First recent-route slot, written by loadLastRouteUse from item 0 of its reply. full_name_1
     * is the label of the first shortcut row in the add-trip dialog, and while it is "" that row
     * keeps the visibility set in its layout.
     */
    private String full_name_1 = "";
    private String from_name_1 = "";
    private String to_name_1 = "";
    private String from_latitude_1 = "";
    private String from_longtitude_1 = "";
    private String to_latitude_1 = "";
    private String to_longtitude_1 = "";

    /**
     * Second recent-route slot, written only when the reply holds at least two items. A later
     * reply with a single item leaves it unchanged, so it can keep an older route.
     */
    private String full_name_2 = "";
    private String from_name_2 = "";
    private String to_name_2 = "";
    private String from_latitude_2 = "";
    private String from_longtitude_2 = "";
    private String to_latitude_2 = "";
    private String to_longtitude_2 = "";

    /**
     * Sent as "trip_id" when a recent-route row is chosen in the add-trip dialog. The office, home
     * and create rows send "0" instead.
     */
    private String last_trip_id_1 = "";
    private String last_trip_id_2 = "";

    /**
     * Uses the tapped position as an index into the offer list stored in OfferListManager and
     * opens OfferDetailActivity with that offer's id as a string. A position at or beyond the
     * stored list's size opens nothing.
     */
    final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(position < OfferListManager.getInstance().getDao().getData().size()) {
                OfferListItemDao tripItem = OfferListManager.getInstance().getDao().getData().get(position);
                Intent intent = new Intent(getContext(), OfferDetailActivity.class);
                intent.putExtra("tripID",tripItem.getId().toString());
                startActivity(intent);
            }
        }
    };

    /**
     * Opens the plain search. The search icon listener below sends the same extra, so tapping
     * either view starts the same search.
     */
    final View.OnClickListener searchBgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), SearchSeatOfferActivity.class);
            intent.putExtra("trip_select_way","0");
            startActivity(intent);
        }
    };

    final View.OnClickListener searchIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), SearchSeatOfferActivity.class);
            intent.putExtra("trip_select_way","0");
            startActivity(intent);
        }
    };

    final View.OnClickListener goBackHomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), SearchSeatOfferActivity.class);
            // The search screen gets "2" for this shortcut and "1" for the office shortcut. The
            // plain search entries send "0".
            intent.putExtra("trip_select_way","2");
            startActivity(intent);
        }
    };

    /**
     * Office shortcut on the search screen. It mirrors the home shortcut above but sends "1".
     */
    final View.OnClickListener gotoOfficeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), SearchSeatOfferActivity.class);
            intent.putExtra("trip_select_way","1");
            startActivity(intent);
        }
    };

    /**
     * Builds a new add-trip dialog from the custom layout on each tap. Each of its five rows opens
     * OfferSeatDetailWanlanidActivity with a "trip_select_way" and "trip_id" pair and then
     * dismisses the dialog. Office sends "1"/"0", home "2"/"0", each recent-route row "0" with its
     * stored trip id, and create "0"/"0".
     */
    final View.OnClickListener addNewTripClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_create_trip_wanlanid_dialog, null);
            alertDialogBuilder.setView(dialogView);

            TextView header_add_trip_tv = (TextView) dialogView.findViewById(R.id.header_add_trip_tv);
            pambaMethod.setFontSCB(header_add_trip_tv,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));

            TextView goto_office_tv = (TextView) dialogView.findViewById(R.id.goto_office_tv);
            TextView goback_home_tv = (TextView) dialogView.findViewById(R.id.goback_home_tv);
            TextView trip_use_often_1_tv = (TextView) dialogView.findViewById(R.id.trip_use_often_1_tv);
            TextView trip_use_often_2_tv = (TextView) dialogView.findViewById(R.id.trip_use_often_2_tv);
            TextView create_new_trip_tv = (TextView) dialogView.findViewById(R.id.create_new_trip_tv);

            pambaMethod.setFontSCB(goto_office_tv,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));
            pambaMethod.setFontSCB(goback_home_tv,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));
            pambaMethod.setFontSCB(trip_use_often_1_tv,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));
            pambaMethod.setFontSCB(trip_use_often_2_tv,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));
            pambaMethod.setFontSCB(create_new_trip_tv,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));

            // The slot fields are read when the dialog is built. A loadLastRouteUse reply that
            // arrives after the tap only shows up the next time the button is tapped.
            if(!full_name_1.equals(""))
            {
                trip_use_often_1_tv.setText(full_name_1);
                trip_use_often_1_tv.setVisibility(View.VISIBLE);
            }

            if(!full_name_2.equals(""))
            {
                trip_use_often_2_tv.setText(full_name_2);
                trip_use_often_2_tv.setVisibility(View.VISIBLE);
            }

            // show() returns the dialog, and the row listeners below capture it so each one can
            // dismiss it after starting its activity.
            final AlertDialog alertDialog = alertDialogBuilder.show();

            goto_office_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OfferSeatDetailWanlanidActivity.class);
                    intent.putExtra("trip_select_way","1");
                    intent.putExtra("trip_id","0");
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });

            goback_home_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OfferSeatDetailWanlanidActivity.class);
                    intent.putExtra("trip_select_way","2");
                    intent.putExtra("trip_id","0");
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });

            trip_use_often_1_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OfferSeatDetailWanlanidActivity.class);
                    intent.putExtra("trip_select_way","0");
                    intent.putExtra("trip_id",last_trip_id_1);
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });

            trip_use_often_2_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OfferSeatDetailWanlanidActivity.class);
                    intent.putExtra("trip_select_way","0");
                    intent.putExtra("trip_id",last_trip_id_2);
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });

            create_new_trip_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OfferSeatDetailWanlanidActivity.class);
                    intent.putExtra("trip_select_way","0");
                    intent.putExtra("trip_id","0");
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });
        }
    };


    ////////////////////////////////////////////////////////////////////////////////////////////////
    public SeatOfferWanlanidFragment() {
        // Required empty public constructor
    }

    /**
     * Called from onCreateView, so views, listeners and the member id are set up again each time
     * the view is recreated. The first reloadData started here is followed by a second one from
     * onResume when the fragment first appears.
     */
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();
        // getContext() is non-null here because this runs inside onCreateView, while the fragment
        // is attached.
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        ImageView search_bg = (ImageView) rootView.findViewById(R.id.search_bg);
        ImageView search_icon = (ImageView) rootView.findViewById(R.id.search_icon);
        ImageView search_go_back_home = (ImageView) rootView.findViewById(R.id.search_go_back_home);
        ImageView search_goto_office = (ImageView) rootView.findViewById(R.id.search_goto_office);
        driver_add_new_trip_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.driver_add_new_trip_btn);
        listView = (ListView) rootView.findViewById(R.id.listView);

        // Both values default to "" when the keys are absent, and every
        // request here sends memberUserID as read at view creation.
        SharedPreferences pref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = pref.getString("user_id","");
        memberEmail = pref.getString("email","");

        // Row taps resolve against OfferListManager's data, whichever adapter the list currently
        // shows.
        listView.setOnItemClickListener(itemClickListener);
        //// onclick region
        search_bg.setOnClickListener(searchBgClickListener);
        search_icon.setOnClickListener(searchIconClickListener);
        search_go_back_home.setOnClickListener(goBackHomeClickListener);
        search_goto_office.setOnClickListener(gotoOfficeClickListener);
        driver_add_new_trip_btn.setOnClickListener(addNewTripClickListener);
        /////////////////////////

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh runs the same reloadData as onResume, so it also shows the loading
        // dialog and, on success, refetches the recent routes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        // Its onScroll turns pull-to-refresh on when firstVisibleItem is 0 and off for any other
        // value. For example, a list scrolled so that row 3 is at the top gives 3, which disables
        // refresh.
        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        };

        // Backed by the spinnerSortType string array. getDropDownView calls super.getView rather
        // than super.getDropDownView, so open-list rows use the same simple_list_item_1 layout as
        // the closed view. Both then get the main font at h3 size and the same text colour.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.spinnerSortType)) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                pambaMethod.setFontSCB(((TextView) v),getResources().getString(R.string.scb_font_main),getResources().getDimension(R.dimen.scb_size_h3));
                ((TextView) v).setTextColor(getResources().getColor(R.color.scb_colorWhite4));
                return v;
            }

            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                pambaMethod.setFontSCB(((TextView) v),getResources().getString(R.string.scb_font_main),getResources().getDimension(R.dimen.scb_size_h3));
                ((TextView) v).setTextColor(getResources().getColor(R.color.scb_colorWhite4));
                return v;
            }
        };

        // Initial load of the offer list once all views and listeners are in place.
        reloadData();
    }

    /**
     * Fetches the member's recent routes and copies item 0, and item 1 when present, into the slot
     * fields. It runs only after a successful offer list, so the shortcuts are refreshed with each
     * successful reload. A network failure or a non-2xx reply only shows a toast, and the slots
     * keep their earlier values.
     */
    private void loadLastRouteUse() {
        HttpManager.getInstance().getLastRouteTripWanlanidApiService()
                .list(memberUserID)
                .enqueue(new Callback<LastRouteTripWanlanidCollectionItemDao>() {
                    @Override
                    public void onFailure(Call<LastRouteTripWanlanidCollectionItemDao> call, Throwable t) {
                        pambaMethod.showToast(t.toString());
                    }

                    @Override
                    public void onResponse(Call<LastRouteTripWanlanidCollectionItemDao> call, Response<LastRouteTripWanlanidCollectionItemDao> response) {
                        if (response.isSuccessful()) {
                            LastRouteTripWanlanidCollectionItemDao dao = response.body();

                            // Only a "success" response with at least one item fills the rows.
                            if(dao.getStatus().equals("success") && dao.getData().size() > 0)
                            {
                                int trip_count = dao.getData().size();

                                // The label is "+ ", the origin name, a fixed word, then the
                                // destination name. For origin A and destination B this gives "+
                                // A", the word, then "B".
                                full_name_1 = "+ "+dao.getData().get(0).getFromName()+" ไป "+dao.getData().get(0).getToName();
                                from_name_1 = dao.getData().get(0).getFromName();
                                to_name_1 = dao.getData().get(0).getToName();
                                from_latitude_1 = dao.getData().get(0).getFromLatitude();
                                from_longtitude_1 = dao.getData().get(0).getFromLongtitude();
                                to_latitude_1 = dao.getData().get(0).getToLatitude();
                                to_longtitude_1 = dao.getData().get(0).getToLongtitude();
                                last_trip_id_1 = dao.getData().get(0).getTrip_id();

                                // With trip_count 1 only slot 1 is rewritten. With 3 or more,
                                // items past index 1 are ignored.
                                if(trip_count >= 2) {
                                    full_name_2 = "+ "+dao.getData().get(1).getFromName()+" ไป "+dao.getData().get(1).getToName();
                                    from_name_2 = dao.getData().get(1).getFromName();
                                    to_name_2 = dao.getData().get(1).getToName();
                                    from_latitude_2 = dao.getData().get(1).getFromLatitude();
                                    from_longtitude_2 = dao.getData().get(1).getFromLongtitude();
                                    to_latitude_2 = dao.getData().get(1).getToLatitude();
                                    to_longtitude_2 = dao.getData().get(1).getToLongtitude();
                                    last_trip_id_2 = dao.getData().get(1).getTrip_id();
                                }

                            }
                        }else{
                            // Reading errorBody().string() consumes the body and can throw
                            // IOException. That exception is only printed and no toast is shown.
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * The Bundle is empty, and nothing in this fragment reads arguments.
     */
    public static SeatOfferWanlanidFragment newInstance() {
        SeatOfferWanlanidFragment fragment = new SeatOfferWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The loading dialog cannot be dismissed by the user. It is closed on a network failure,
     * before the popup on a non-"success" status, and at the end of onResponse otherwise.
     */
    private void reloadData(){

        final SweetAlertDialog dialog = pambaMethod.showLoadingWithNoDismiss(getActivity(),"Loading","Wait For Loading...");

        HttpManager.getInstance().getOfferListApiService()
                .offerList(memberUserID)
                .enqueue(new Callback<OfferListCollectionItemDao>() {
                    @Override
                    public void onFailure(Call<OfferListCollectionItemDao> call, Throwable t) {
                        dialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        pambaMethod.showToast(t.toString());
                    }

                    @Override
                    public void onResponse(Call<OfferListCollectionItemDao> call, Response<OfferListCollectionItemDao> response) {
                        // getContext() returns null once the fragment is detached. Returning here
                        // keeps getResources(), the views and the popup from being used without a
                        // context.
                        if (getContext() == null) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);

                        if (response.isSuccessful()) {
                            OfferListCollectionItemDao dao = response.body();

                            // The reply is stored in OfferListManager before the new adapter is
                            // set. Because the row click listener reads the same stored data,
                            // tapped positions map to this response.
                            if(dao.getStatus().equals("success")) {
                                driver_add_new_trip_btn.setEnabled(true);
                                OfferListManager.getInstance().setDao(dao);

                                listAdapter = new SeatOfferListAdapter();
                                listView.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();

                                loadLastRouteUse();
                            }else {
                                dialog.dismiss();
                                driver_add_new_trip_btn.setEnabled(false);
                                final SweetAlertDialog popupDialog = new SweetAlertDialog(getContext());
                                popupDialog.setTitleText("Not Authorize");
                                popupDialog.setContentText("ท่านยังไม่ได้รับการอนุมัติใช้งาน");
                                popupDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                                popupDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        popupDialog.dismiss();

                                        // clear() removes every key in the "Login" preferences,
                                        // not only user_id and email, before LoginActivity starts.
                                        SharedPreferences settings = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
                                        settings.edit().clear().apply();

                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                // Styling happens in onShow because the dialog's title, content
                                // and button views exist only after show() has created the dialog.
                                popupDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        SweetAlertDialog sDialog = (SweetAlertDialog) dialogInterface;
                                        TextView titleTextView = (TextView)sDialog.findViewById(R.id.title_text);
                                        TextView contentTextView = (TextView)sDialog.findViewById(R.id.content_text);

                                        Typeface font = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                                        // getDimension returns pixels, and dividing by density
                                        // turns the value back into dp, which is then applied as
                                        // sp. For example, a 20dp dimension reads as 60 px at
                                        // density 3.0 and becomes 20 sp. The content text uses the
                                        // same h1 dimension.
                                        float size = (Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density);
                                        titleTextView.setTypeface(font);
                                        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                                        titleTextView.setIncludeFontPadding(false);

                                        Typeface font2 = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                                        float size2 = (Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density);
                                        contentTextView.setTypeface(font2);
                                        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size2);
                                        contentTextView.setIncludeFontPadding(false);

                                        Button confirmButton = popupDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                        confirmButton.setTypeface(font2);
                                        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size2);
                                        confirmButton.setIncludeFontPadding(false);
                                        // Context.getColor needs API 23 (M), so older devices use
                                        // the fixed hex colour instead of the colour resource.
                                        confirmButton.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));
                                    }});
                                popupDialog.show();
                                // Returning here skips the final dismiss, because the loading
                                // dialog was already closed above.
                                return;
                            }

                        } else {
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached after a "success" status and after a non-2xx reply, so the
                        // loading dialog closes in both cases.
                        dialog.dismiss();
                    }
                });
    }

    ////////    get Distance method
    @SuppressLint("NewApi")
    private void getLocation() {

        // Shows a loading dialog, then either requests fine-location permission or reads the
        // network provider's last known location and starts reloadDataByDistance. The dialog is
        // dismissed when this method ends in every branch, before any request reply arrives.
        mainDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(),"Loading","Wait For Loading...");

        // Permission is requested only when neither fine nor coarse location is granted, so either
        // one is enough to read a location. requireNonNull throws if the fragment has no context
        // or activity.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            // getLastKnownLocation returns null when the provider has no cached fix. In that case
            // no request is made and userLat and userLng keep their previous values.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                userLat = String.valueOf(location.getLatitude());
                userLng = String.valueOf(location.getLongitude());

                reloadDataByDistance();
            }
        }

        mainDialog.dismiss();
    }

    /**
     * Sends userLat, userLng and the member id, then stores a successful reply in
     * OfferListByDistanceManager and replaces the list's adapter with the distance adapter. Unlike
     * reloadData, it checks no status field and starts no recent-route fetch. Failures only stop
     * the refresh spinner and show a toast.
     */
    private void reloadDataByDistance() {
               HttpManager.getInstance().getOfferListByDistanceApiService()
                .list(userLat, userLng, memberUserID)
                .enqueue(new Callback<OfferListByDistanceCollectionItemDao>() {
                    @Override
                    public void onFailure(Call<OfferListByDistanceCollectionItemDao> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        pambaMethod.showToast(t.toString());
                    }

                    @Override
                    public void onResponse(Call<OfferListByDistanceCollectionItemDao> call, Response<OfferListByDistanceCollectionItemDao> response) {
                        swipeRefreshLayout.setRefreshing(false);

                        if (response.isSuccessful()) {
                            OfferListByDistanceCollectionItemDao dao = response.body();
                            OfferListByDistanceManager.getInstance().setDao(dao);
                            listAdapterByDistance = new SeatOfferListByDistanceAdapter();
                            listView.setAdapter(listAdapterByDistance);
                            listAdapterByDistance.notifyDataSetChanged();
                        } else {
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /////    Override Method
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_seat_offer_wanlanid, container, false);
        // initInstances needs the inflated root to find its views, and it also starts the first
        // reloadData.
        initInstances(rootView);
        return rootView;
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
    public void onResume() {
        super.onResume();
        // Runs on every resume, including return from the detail, search and trip activities
        // started here, so the list and recent-route shortcuts are fetched again each time.
        reloadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
