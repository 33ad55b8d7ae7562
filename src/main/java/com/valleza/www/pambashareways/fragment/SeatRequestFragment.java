/*
 * Shows the member's seat requests in a pull-to-refresh list. Each load calls the request-list API
 * with the stored user id. A "success" reply is kept in the RequestListManager singleton, and the
 * adapter is told to redraw. Row clicks read from that same singleton, so the clicked row and the
 * opened request depend on the data from the last successful load.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.RequestDetailActivity;
import com.valleza.www.pambashareways.adapter.SeatRequestListAdapter;
import com.valleza.www.pambashareways.dao.RequestListCollectionItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.RequestListManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The request board: the members' seat requests, kept in RequestListManager. Pull to refresh
 * reloads it; a row opens the request in RequestDetailActivity.
 */
public class SeatRequestFragment extends Fragment {

    private PambaMethod pambaMethod;
    private String memberUserID;
    private SeatRequestListAdapter listAdapter;
    private ListView listView;
    private TextView not_found_alert_tv;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The clicked position is used directly as an index into the manager's current data. The row
     * order on screen must therefore match that list for the right trip id to be sent.
     */
    final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getContext(), RequestDetailActivity.class);
            intent.putExtra("tripID", RequestListManager.getInstance().getDao().getData().get(position).getId());
            startActivity(intent);
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public SeatRequestFragment() {
    }

    /**
     * The arguments bundle is empty, because the fragment takes all its input from the "Login"
     * preferences.
     */
    public static SeatRequestFragment newInstance() {
        SeatRequestFragment fragment = new SeatRequestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();
        // Gives an empty string when no user_id is stored. That empty value is still sent in every
        // request.
        memberUserID = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("user_id", "");

        listView = (ListView) rootView.findViewById(R.id.listView);
        listAdapter = new SeatRequestListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);

        not_found_alert_tv = (TextView) rootView.findViewById(R.id.not_found_alert_tv);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only starts a reload. The spinner is cleared in both reloadData callbacks
                // once the call ends.
                reloadData();
            }
        });
    }

    /**
     * The call is asynchronous. Its callbacks update the shared manager and the views on return,
     * and they touch no view before then.
     */
    private void reloadData() {
        HttpManager.getInstance()
                .getRequestListApiService()
                .requestList(memberUserID)
                .enqueue(new Callback<RequestListCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<RequestListCollectionItemDao> call, Response<RequestListCollectionItemDao> response) {
                        // Cleared first in both callbacks so the spinner stops whatever the
                        // outcome.
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            RequestListCollectionItemDao dao = response.body();
                            // Any status other than "success" hides the list and shows the
                            // not-found text. The manager keeps its previous data in that case.
                            if (dao.getStatus().equals("success")) {
                                // The manager is updated before notifyDataSetChanged, so the
                                // redraw and later row clicks both see the new list.
                                RequestListManager.getInstance().setDao(dao);
                                listAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.VISIBLE);
                                not_found_alert_tv.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                not_found_alert_tv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-2xx reply keeps the current list and visibility and only shows
                            // the raw error body.
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RequestListCollectionItemDao> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A network failure leaves the list as it was and shows the throwable's
                        // text.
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
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, including when the user comes back from
        // RequestDetailActivity.
        reloadData();
    }
}
