/*
 * Lists the signed-in member's offers with pull-to-refresh and opens OfferDetailActivity for a
 * tapped offer. The flow matches ShowMemberOfferListFragment: initInstances reads the member ID
 * from the "Login" preferences, wires the views and calls reloadData, whose asynchronous callback
 * stores the reply in the ShowMemberOfferListManager instance and notifies a
 * ShowMemberOfferListWanlanidAdapter. The click handler reads the tapped item back from that
 * manager, and onStart and onResume both load again.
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
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.adapter.ShowMemberOfferListWanlanidAdapter;
import com.valleza.www.pambashareways.dao.ShowMemberOfferCollectionItemDao;
import com.valleza.www.pambashareways.dao.ShowMemberOfferItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.ShowMemberOfferListManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowMemberOfferListWanlanidFragment extends Fragment {

    private PambaMethod pambaMethod;
    /**
     * Read once in initInstances; a missing "user_id" key yields "", which is then sent as the
     * request ID.
     */
    private String memberUserID;
    private String memberEmail;
    private ShowMemberOfferListWanlanidAdapter listAdapter;
    private ListView listView;
    private TextView not_found_alert_tv;
    private SwipeRefreshLayout swipeRefreshLayout;

    public ShowMemberOfferListWanlanidFragment() {
    }

    /**
     * Needs the inflated rootView for its view lookups and must finish before any callback runs,
     * since the callbacks use listView, not_found_alert_tv and swipeRefreshLayout set here.
     */
    private void initInstances(View rootView) {

        pambaMethod = new PambaMethod();

        SharedPreferences sharedPref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = sharedPref.getString("user_id", "");
        memberEmail = sharedPref.getString("email", "");

        listView = (ListView) rootView.findViewById(R.id.listView);
        listAdapter = new ShowMemberOfferListWanlanidAdapter();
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
        // Enables refresh only when the first visible row is index 0; at index 2 the drag scrolls
        // the list instead of refreshing.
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

        // First load; onStart and onResume each queue another request after this.
        reloadData();
    }

    /**
     * Leaves the argument bundle empty; the member ID comes from shared preferences.
     */
    public static ShowMemberOfferListWanlanidFragment newInstance() {

        ShowMemberOfferListWanlanidFragment fragment = new ShowMemberOfferListWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns immediately after enqueue; the views change only inside the callbacks, which
     * Retrofit delivers on the Android main thread.
     */
    private void reloadData() {
        HttpManager.getInstance()
                .getShowMemberOfferListApiService()
                .offerData(this.memberUserID)
                .enqueue(new Callback<ShowMemberOfferCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<ShowMemberOfferCollectionItemDao> call, final Response<ShowMemberOfferCollectionItemDao> response) {
                        // The spinner stops for any HTTP response, success or not.
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            final ShowMemberOfferCollectionItemDao dao = response.body();
                            // Requires both a 2xx code and a status of "success" before showing
                            // the list; any other status stores null in the manager and shows the
                            // not-found text.
                            if (dao.getStatus().equals("success")) {
                                listView.setVisibility(View.VISIBLE);
                                not_found_alert_tv.setVisibility(View.GONE);
                                ShowMemberOfferListManager.getInstance().setDao(dao);
                                listAdapter.notifyDataSetChanged();
                            } else {
                                ShowMemberOfferListManager.getInstance().setDao(null);
                                listAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.GONE);
                                not_found_alert_tv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On a non-2xx code the error body text becomes a toast, and an
                            // IOException while reading it is only logged.
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ShowMemberOfferCollectionItemDao> call, Throwable t) {
                        // Transport or parsing failure: stops the spinner and shows the exception
                        // text as a toast.
                        swipeRefreshLayout.setRefreshing(false);
                        pambaMethod.showToast(t.toString());
                    }
                });
    }

    final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // Skips taps beyond the stored list; with 3 stored items, position 3 does nothing.
            int maxPosition = ShowMemberOfferListManager.getInstance().getDao().getData().size();
            if (position < maxPosition) {
                ShowMemberOfferItemDao data = ShowMemberOfferListManager.getInstance().getDao().getData().get(position);
                // Only the trip ID is passed on, unlike the answer-list screen, which also
                // receives the route, price, date, seats and car type.
                Intent intent = new Intent(getContext(), OfferDetailActivity.class);
                intent.putExtra("tripID", data.getId());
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
        // Every resume fetches the list again, so changes made on the detail screen show up on
        // return.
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
