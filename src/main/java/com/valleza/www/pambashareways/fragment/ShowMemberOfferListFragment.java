/*
 * Shows the signed-in member's offers in a pull-to-refresh list and opens an answer list for a
 * tapped offer. onCreateView inflates the layout and passes it to initInstances, which reads the
 * member ID from the "Login" preferences, wires the list, refresh and scroll listeners, and starts
 * the first load. reloadData sends an asynchronous request keyed by that ID, and its callback
 * stores the reply in the ShowMemberOfferListManager instance and notifies the adapter. The click
 * handler reads items back from that same manager, so it relies on a successful load having stored
 * data first.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.RequestOfferAnswerListActivity;
import com.valleza.www.pambashareways.adapter.ShowMemberOfferListAdapter;
import com.valleza.www.pambashareways.dao.ShowMemberOfferCollectionItemDao;
import com.valleza.www.pambashareways.dao.ShowMemberOfferItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.ShowMemberOfferListManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowMemberOfferListFragment extends Fragment {

    private PambaMethod pambaMethod;
    /**
     * Set once in initInstances from the "Login" preferences; getString returns "" when the key is
     * absent, and the request then goes out with an empty ID.
     */
    private String memberUserID;
    private String memberEmail;
    private ShowMemberOfferListAdapter listAdapter;
    private ListView listView;
    private TextView not_found_alert_tv;
    private SwipeRefreshLayout swipeRefreshLayout;

    public ShowMemberOfferListFragment() {
    }

    /**
     * Must run on the inflated view, because it looks up child views in rootView, and before any
     * load, because reloadData reads memberUserID and its callback uses listView,
     * not_found_alert_tv and swipeRefreshLayout.
     */
    private void initInstances(View rootView) {

        pambaMethod = new PambaMethod();

        SharedPreferences sharedPref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = sharedPref.getString("user_id", "");
        memberEmail = sharedPref.getString("email", "");

        listView = (ListView) rootView.findViewById(R.id.listView);
        listAdapter = new ShowMemberOfferListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        not_found_alert_tv = (TextView) rootView.findViewById(R.id.not_found_alert_tv);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        // Pull-to-refresh is enabled only while the top row is in view: with firstVisibleItem 3 a
        // downward drag scrolls the list, and back at 0 the same gesture starts a refresh.
        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
            }
        };
        listView.setOnScrollListener(onScrollListener);

        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

        // First load; onStart and onResume call reloadData again afterwards, so a newly shown
        // fragment queues three requests for the same ID.
        reloadData();
    }

    /**
     * Passes an empty argument bundle, because the fragment reads its input from shared
     * preferences rather than from arguments.
     */
    public static ShowMemberOfferListFragment newInstance() {

        ShowMemberOfferListFragment fragment = new ShowMemberOfferListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Queues the request with Retrofit's enqueue and returns at once; the list changes only when a
     * callback runs, which on Android happens on the main thread.
     */
    private void reloadData() {
        HttpManager.getInstance()
                .getShowMemberOfferListApiService()
                .offerData(this.memberUserID)
                .enqueue(new Callback<ShowMemberOfferCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<ShowMemberOfferCollectionItemDao> call, final Response<ShowMemberOfferCollectionItemDao> response) {
                        // Stops the refresh spinner on every HTTP response, whether or not the
                        // body reports success.
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            final ShowMemberOfferCollectionItemDao dao = response.body();
                            // A 2xx reply alone is not enough: only a status equal to "success"
                            // shows the list, and any other status clears the stored data and
                            // shows the not-found text instead.
                            if (dao.getStatus().equals("success")) {
                                listView.setVisibility(View.VISIBLE);
                                not_found_alert_tv.setVisibility(View.GONE);
                                ShowMemberOfferListManager.getInstance().setDao(dao);
                                listAdapter.notifyDataSetChanged();
                            } else {
                                // Replaces the earlier result with null before notifying the
                                // adapter, so the manager no longer holds the previous list once a
                                // load reports no data.
                                ShowMemberOfferListManager.getInstance().setDao(null);
                                listAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.GONE);
                                not_found_alert_tv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Non-2xx reply: the error body is read as text and shown as a toast;
                            // reading it can throw IOException, which is only logged.
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ShowMemberOfferCollectionItemDao> call, Throwable t) {
                        // Network or conversion failure: the spinner stops and the exception text
                        // is shown as a toast.
                        swipeRefreshLayout.setRefreshing(false);
                        pambaMethod.showToast(t.toString());
                    }
                });
    }

    final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // Ignores positions past the stored data; with 5 stored items, a tap at position 5
            // opens nothing.
            int maxPosition = ShowMemberOfferListManager.getInstance().getDao().getData().size();
            if (position < maxPosition) {
                ShowMemberOfferItemDao data = ShowMemberOfferListManager.getInstance().getDao().getData().get(position);
                Intent intent = new Intent(getContext(), RequestOfferAnswerListActivity.class);
                intent.putExtra("tripID", data.getId());
                intent.putExtra("dataSelectPosition", position);
                intent.putExtra("tripFrom", data.getFrom());
                intent.putExtra("tripTo", data.getTo());
                intent.putExtra("tripPrice", data.getPrice());
                intent.putExtra("tripGoDate", data.getGoDate());
                // Builds the seat label as remain_text, a space, the current seat count from
                // getNowSeat, a space, then offer_detail_trip_seat_2_text.
                intent.putExtra("tripRemainSeat", getResources().getString(R.string.remain_text) + " " + data.getNowSeat() + " " + getResources().getString(R.string.offer_detail_trip_seat_2_text));
                String carType;
                // Maps type codes "1" to "4" onto their car_type_N strings; any other value falls
                // through to car_type_0.
                if (data.getType().equals("1")) {
                    carType = getResources().getString(R.string.car_type_1);
                } else if (data.getType().equals("2")) {
                    carType = getResources().getString(R.string.car_type_2);
                } else if (data.getType().equals("3")) {
                    carType = getResources().getString(R.string.car_type_3);
                } else if (data.getType().equals("4")) {
                    carType = getResources().getString(R.string.car_type_4);
                } else {
                    carType = getResources().getString(R.string.car_type_0);
                }
                intent.putExtra("tripCarType", carType);
                startActivity(intent);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_show_member_offer, container, false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the list is fetched again after returning
        // from the answer screen.
        reloadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        reloadData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
