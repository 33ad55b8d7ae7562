/*
 * Shows the seat-offer search results for the member ID and trip date read from the host
 * activity's intent extras. onCreateView inflates the layout and initInstances wires the
 * listeners, shows a loading indicator and calls loadOfferList. That call queries the search API
 * through Retrofit. A non-empty "success" result is stored in the SearchOfferListManager singleton
 * and the adapter is told to redraw; otherwise the not-found text is shown. The item click
 * listener reads trips back from that same singleton by position, and pull-to-refresh reruns the
 * same query with the captured ID and date.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.activity.OfferSeatDetailSectionOneActivity;
import com.valleza.www.pambashareways.activity.RequestSeatFormActivity;
import com.valleza.www.pambashareways.activity.SearchSeatOfferActivity;
import com.valleza.www.pambashareways.adapter.SearchOfferListAdapter;
import com.valleza.www.pambashareways.dao.SearchOfferCollectionItemDao;
import com.valleza.www.pambashareways.dao.SearchOfferItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.SearchOfferListManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.third_party.ScbEasyUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose list contents live in the SearchOfferListManager singleton rather than in its own
 * fields.
 */
public class SearchSeatOfferResultFragment extends Fragment {
    private ListView listView;
    private SearchOfferListAdapter listAdapter;

    private Intent intent;

    private SwipeRefreshLayout swipeRefreshLayout;
    private PambaMethod pambaMethod;

    private TextView not_found_trip_textview;
    private Button request_seat_btn;

    public SearchSeatOfferResultFragment() {
    }

    /**
     * The arguments bundle stays empty; the search inputs come from the activity's intent, not
     * from fragment arguments.
     */
    public static SearchSeatOfferResultFragment newInstance() {
        SearchSeatOfferResultFragment fragment = new SearchSeatOfferResultFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search_seat_offer_result_scb, container, false);
        // Inflate the layout for this fragment
        initInstances(view);
        return view;
    }

    // init view
    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();

        ImageView searchBgView = (ImageView) rootView.findViewById(R.id.search_bg);
        ImageView searchIconView = (ImageView) rootView.findViewById(R.id.search_icon);
        not_found_trip_textview = (TextView) rootView.findViewById(R.id.not_found_trip_textview);
        request_seat_btn = (Button) rootView.findViewById(R.id.request_seat_btn);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listAdapter = new SearchOfferListAdapter();

        listView.setOnItemClickListener(offerItemClickListener);
        searchBgView.setOnClickListener(this.searchBgClickListener);
        searchIconView.setOnClickListener(this.searchIconClickListener);

        // Extras are read from the activity's intent, so this fragment expects to be hosted by an
        // activity launched with memberUserID and selectTripDate; a missing key yields an empty
        // string.
        Intent intentObject = getActivity().getIntent();
        Bundle bundle = intentObject.getExtras();
        // Both values are final so the refresh listener below can capture them, which makes every
        // refresh repeat the original search.
        final String memberUserId = bundle.getString("memberUserID", "");
        final String selectTripDate = bundle.getString("selectTripDate", "");

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload content
                loadOfferList(memberUserId, selectTripDate);
            }
        });
        new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // nothing
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // enable 'pull to refresh' only when on the top of the list
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
            }
        };

        // Set Font SCB
        pambaMethod.setFontSCB(not_found_trip_textview, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h2));

        FloatingActionButton fabOfferSeat = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButtonForOfferSeat);
        // The floating button offers two ways to create a trip: offering seats or requesting one.
        fabOfferSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // A new dialog and view are inflated on every tap, so the button listeners are
                // attached to that fresh view each time.
                AlertDialog.Builder dialogCustom = new AlertDialog.Builder(getContext());
                View mView = getLayoutInflater().inflate(R.layout.custom_create_trip_dialog, null);
                dialogCustom.setView(mView);

                Button createOfferSeatBtn = (Button) mView.findViewById(R.id.create_offer_seat_btn);
                createOfferSeatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getContext(), OfferSeatDetailSectionOneActivity.class);
                        startActivity(intent);
                    }
                });

                Button createRequestSeatBtn = (Button) mView.findViewById(R.id.create_request_seat_btn);
                createRequestSeatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getContext(), RequestSeatFormActivity.class);
                        startActivity(intent);
                    }
                });

                dialogCustom.show();
            }
        });

        // Tapping this hands payment off to the SCB app through ScbEasyUtils.
        final ImageButton scbPayBtn = (ImageButton) rootView.findViewById(R.id.scb_pay_btn);
        scbPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScbEasyUtils scbEasyUtils = new ScbEasyUtils();
                scbEasyUtils.payByScbApp(getContext());
            }
        });

        // The pay button is visible only when main_version_control equals version_kuapp and
        // differs from version_public; for example, matching version_public, or matching neither
        // string, hides it.
        if (getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))
                || !getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
            scbPayBtn.setVisibility(View.GONE);
        }
        else {
            scbPayBtn.setVisibility(View.VISIBLE);
        }


        // The loading dialog covers only the first load; later reloads from a pull show the swipe
        // layout's own spinner.
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");
        loadOfferList(memberUserId, selectTripDate);

    }

    // --------------- API ---------------
    private void loadOfferList(String memberUserId, String selectTripDate) {
        // The request is asynchronous; the result arrives in onResponse for any HTTP reply, or in
        // onFailure when no reply is received.
        HttpManager.getInstance().getSearchOfferApiService().search(memberUserId, selectTripDate).enqueue(new Callback<SearchOfferCollectionItemDao>() {
            @Override
            public void onResponse(Call<SearchOfferCollectionItemDao> call, Response<SearchOfferCollectionItemDao> response) {
                // The refresh spinner is stopped before the outcome is checked, so it stops
                // whether the result is data, empty or an error.
                swipeRefreshLayout.setRefreshing(false);
                if(response.isSuccessful()) {
                    SearchOfferCollectionItemDao resultFromApi = response.body();
                    // An HTTP success can still mean no trips: a status other than "success" or an
                    // empty data list both lead to the not-found text.
                    if (resultFromApi.getStatus().equals("success") && resultFromApi.getData().size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        not_found_trip_textview.setVisibility(View.GONE);
                        // The adapter is attached only once a non-empty result exists, and it is
                        // set again on every such load.
                        listView.setAdapter(listAdapter);
                        // The singleton is replaced before notifyDataSetChanged, so the click
                        // listener and anything else reading the manager see the new list when the
                        // rows redraw.
                        SearchOfferListManager.getInstance().setDao(resultFromApi);
                        listAdapter.notifyDataSetChanged();
                    }
                    else{
                        listView.setVisibility(View.GONE);
                        not_found_trip_textview.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // For a non-2xx reply the raw error body text is shown as a toast; if reading
                    // that body fails, the exception is only printed.
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    }
                    catch (IOException ioException)
                    {
                        ioException.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchOfferCollectionItemDao> call, Throwable t) {
                // On a network or conversion failure the spinner is stopped and the throwable's
                // text is toasted.
                swipeRefreshLayout.setRefreshing(false);
                pambaMethod.showToast(t.toString());
            }
        });
    }

    /**
     * These overrides only call the superclass. Nothing is saved in outState, so a recreated view
     * calls initInstances again and reloads the list from the API.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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

    // listener
    final AdapterView.OnItemClickListener offerItemClickListener = new AdapterView.OnItemClickListener() {
        // Opens the detail screen for the tapped trip, using the row position as an index into the
        // list held by the manager.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is checked against the manager's current list size, so a tap on a row
            // past the end of the stored data does nothing.
            if (position < SearchOfferListManager.getInstance().getDao().getData().size()) {
                SearchOfferItemDao cacheTripDao = SearchOfferListManager.getInstance().getDao().getData().get(position);
                Intent intent = new Intent(getContext(), OfferDetailActivity.class);
                // The trip ID is passed as a string under "tripID" for OfferDetailActivity to
                // read.
                intent.putExtra("tripID", cacheTripDao.getId().toString());
                startActivity(intent);
            }
        }
    };

    /**
     * Tapping the search background starts a new search by opening the search form activity.
     */
    final View.OnClickListener searchBgClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), SearchSeatOfferActivity.class);
            startActivity(intent);
        }
    };

    /**
     * The search icon behaves the same as the background, opening the search form.
     */
    final View.OnClickListener searchIconClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), SearchSeatOfferActivity.class);
            startActivity(intent);
        }
    };
}
