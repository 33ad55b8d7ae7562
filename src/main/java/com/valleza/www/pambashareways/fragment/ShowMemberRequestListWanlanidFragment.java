/*
 * Lists the logged-in member's requests fetched from the server and opens a detail screen for a
 * tapped row. reloadData sends the user ID read from the "Login" preferences. Its Retrofit
 * callback stores the response in the ShowMemberRequestListManager singleton and tells the adapter
 * to redraw. The click listener reads rows back from that same singleton, so the list and the taps
 * share one data source. A fetch runs when the view is built, on every start, on every resume and
 * on swipe-to-refresh, and a status other than "success" clears the shared data and swaps the list
 * for a not-found message.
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
import com.valleza.www.pambashareways.adapter.ShowMemberRequestListWanlanidAdapter;
import com.valleza.www.pambashareways.dao.ShowMemberRequestCollectionItemDao;
import com.valleza.www.pambashareways.dao.ShowMemberRequestItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.ShowMemberRequestListManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowMemberRequestListWanlanidFragment extends Fragment {
    private ListView listView;
    private ShowMemberRequestListWanlanidAdapter listAdapter;
    private PambaMethod pambaMethod;
    private String memberUserID, memberEmail;
    private TextView not_found_alert_tv;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Positions at or past the size of the shared data are ignored rather than indexed, so a tap
     * never reads beyond the stored list.
     */
    final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(position < ShowMemberRequestListManager.getInstance().getDao().getData().size()){
                ShowMemberRequestItemDao requestDao = ShowMemberRequestListManager.getInstance().getDao().getData().get(position);

                Intent intent = new Intent(getContext(), OfferDetailActivity.class);
                // Only the row's id is passed on, under the "tripID" extra; the detail screen gets
                // nothing else from this list.
                intent.putExtra("tripID", requestDao.getId());
                startActivity(intent);
            }

        }
    };

    private void initInstances(View rootview) {
        pambaMethod = new PambaMethod();
        // A missing key reads as an empty string rather than null.
        SharedPreferences sharedPref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);

        // An empty memberUserID is still sent as-is by reloadData; nothing here checks that a user
        // is logged in.
        memberUserID = sharedPref.getString("user_id","");
        memberEmail = sharedPref.getString("email","");

        listView = (ListView) rootview.findViewById(R.id.listView);
        listAdapter = new ShowMemberRequestListWanlanidAdapter();
        // The adapter is attached before any data arrives; later data reaches it only through the
        // notifyDataSetChanged calls in reloadData's callback.
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);

        not_found_alert_tv = (TextView) rootview.findViewById(R.id.not_found_alert_tv);

        swipeRefreshLayout = (SwipeRefreshLayout)rootview.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is the top visible one, so a
                // downward drag inside a scrolled list scrolls the list instead of starting a
                // refresh.
                swipeRefreshLayout.setEnabled(firstVisibleItem==0);
            }
        });

        // The loading dialog is shown just before the first fetch that this view's creation
        // triggers.
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");
        reloadData();


    }


    public ShowMemberRequestListWanlanidFragment() {

    }

    public static ShowMemberRequestListWanlanidFragment newInstance() {
        ShowMemberRequestListWanlanidFragment fragment = new ShowMemberRequestListWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Each call enqueues a new asynchronous request and earlier ones are not cancelled, so when
     * requests overlap, the last response to arrive decides what is shown.
     */
    private void reloadData(){
        Call<ShowMemberRequestCollectionItemDao> call = HttpManager.getInstance().getShowMemberRequestListApiService().requestData(memberUserID);
        call.enqueue(new Callback<ShowMemberRequestCollectionItemDao>() {
            @Override
            public void onResponse(Call<ShowMemberRequestCollectionItemDao> call, Response<ShowMemberRequestCollectionItemDao> response) {
                // The refresh spinner is stopped first, so it ends on success, on a non-success
                // status and on an HTTP error alike.
                swipeRefreshLayout.setRefreshing(false);
                if(response.isSuccessful()) {
                    ShowMemberRequestCollectionItemDao responseBody = response.body();
                    //if success then show result else show no history info describe.
                    if(responseBody.getStatus().equals("success")){
                        listView.setVisibility(View.VISIBLE);
                        not_found_alert_tv.setVisibility(View.GONE);
                        // The response is stored in the shared manager before the adapter is
                        // notified, so the redraw and later taps both see the new rows.
                        ShowMemberRequestListManager.getInstance().setDao(responseBody);
                        listAdapter.notifyDataSetChanged();
                    }else{
                        // The shared data is cleared and the adapter notified before the list is
                        // hidden, so stale rows are not kept for a later redisplay.
                        ShowMemberRequestListManager.getInstance().setDao(null);
                        listAdapter.notifyDataSetChanged();
                        listView.setVisibility(View.GONE);
                        not_found_alert_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        // The raw error body is shown as a toast; if reading it throws, only the
                        // stack trace is printed and the user sees nothing.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ShowMemberRequestCollectionItemDao> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // Network or conversion failures surface to the user only as the exception's text.
                pambaMethod.showToast(t.toString());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // onStart and onResume both fetch, so the first display issues three requests
        // (onCreateView, onStart, onResume), and coming back from the detail screen issues two.
        reloadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart(){
        super.onStart();
        reloadData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
