/*
 * Shows the signed-in member's requests in a pull-to-refresh list that has no item click handling.
 * initInstances reads the member ID from the "Login" preferences, attaches a
 * ShowMemberRequestListAdapter, wires the refresh and scroll listeners and calls reloadData. Its
 * callback stores a successful reply in the ShowMemberRequestListManager instance; a non-success
 * status detaches the adapter instead of clearing the manager, and a later success attaches it
 * again. onStart and onResume each load again as well.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.adapter.ShowMemberRequestListAdapter;
import com.valleza.www.pambashareways.dao.ShowMemberRequestCollectionItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.ShowMemberRequestListManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowMemberRequestListFragment extends Fragment {

    private PambaMethod pambaMethod;
    /**
     * Set once in initInstances; when the "user_id" key is absent, getString returns "" and that
     * empty ID is sent.
     */
    private String memberUserID;
    private String memberEmail;
    private ShowMemberRequestListAdapter listAdapter;
    private ListView listView;
    private TextView not_found_alert_tv;
    private SwipeRefreshLayout swipeRefreshLayout;

    public ShowMemberRequestListFragment() {
    }

    /**
     * Has to receive the inflated view, since every view lookup goes through rootView, and sets
     * the fields that reloadData's callbacks later use.
     */
    private void initInstances(View rootView) {

        pambaMethod = new PambaMethod();
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

        SharedPreferences sharedPref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = sharedPref.getString("user_id", "");
        memberEmail = sharedPref.getString("email", "");

        listView = (ListView) rootView.findViewById(R.id.listView);
        listAdapter = new ShowMemberRequestListAdapter();
        listView.setAdapter(listAdapter);

        not_found_alert_tv = (TextView) rootView.findViewById(R.id.not_found_alert_tv);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        // Pull-to-refresh works only while row 0 is the first visible row; with firstVisibleItem 4
        // the drag just scrolls.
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

        // First load; onStart and onResume queue two more requests for the same ID.
        reloadData();
    }

    public static ShowMemberRequestListFragment newInstance() {

        ShowMemberRequestListFragment fragment = new ShowMemberRequestListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Queues the request with Retrofit's enqueue and returns at once; the callbacks run later on
     * the Android main thread.
     */
    private void reloadData() {
        HttpManager.getInstance()
                .getShowMemberRequestListApiService()
                .requestData(this.memberUserID)
                .enqueue(new Callback<ShowMemberRequestCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<ShowMemberRequestCollectionItemDao> call, final Response<ShowMemberRequestCollectionItemDao> response) {
                        // Ends the refresh animation for any HTTP response before the body is
                        // checked.
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            final ShowMemberRequestCollectionItemDao dao = response.body();
                            // Only a status equal to "success" shows the list; any other status,
                            // even on a 2xx reply, hides it and shows the not-found text.
                            if (dao.getStatus().equals("success")) {
                                listView.setVisibility(View.VISIBLE);
                                not_found_alert_tv.setVisibility(View.GONE);
                                ShowMemberRequestListManager.getInstance().setDao(dao);
                                // The non-success branch below sets the adapter to null, so a
                                // success that follows an empty result must attach listAdapter
                                // again before notifying it.
                                if (listView.getAdapter() == null) {
                                    listView.setAdapter(listAdapter);
                                }
                                listAdapter.notifyDataSetChanged();
                            } else {
                                // Detaches the adapter rather than clearing the manager, so the
                                // data stored by an earlier success stays in
                                // ShowMemberRequestListManager while the list is hidden.
                                listView.setAdapter(null);
                                listAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.GONE);
                                not_found_alert_tv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Non-2xx reply: the error body text is shown as a toast, and an
                            // IOException while reading it is only logged.
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ShowMemberRequestCollectionItemDao> call, Throwable t) {
                        // Network or conversion failure: stops the spinner and shows the exception
                        // text as a toast.
                        swipeRefreshLayout.setRefreshing(false);
                        pambaMethod.showToast(t.toString());
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_show_member_request, container, false);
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
        // Loads again on every resume, so the list is fetched again each time the fragment comes
        // back into view.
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
