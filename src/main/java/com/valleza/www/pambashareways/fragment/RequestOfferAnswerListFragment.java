/*
 * Shows the answers to one trip offer. The header cells are filled once from the host activity's
 * intent extras, and a list below holds the answers. reloadData fetches the answers for the trip
 * ID, stores the response in the RequestOfferAnswerListManager singleton and notifies
 * RequestOfferAnswerListAdapter, which receives no data from this fragment directly. Loading
 * happens at view creation, on every onResume and on swipe-to-refresh. The swipe gesture is
 * allowed only while the list is scrolled to its top.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.adapter.RequestOfferAnswerListAdapter;
import com.valleza.www.pambashareways.dao.RequestOfferAnswerCollectionItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.manager.RequestOfferAnswerListManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestOfferAnswerListFragment extends Fragment {

	private PambaMethod pambaMethod;
	private String tripDetailFrom, tripDetailTo, tripDetailPrice, tripDetailGoDate, tripDetailRemainSeat, tripDetailCarType;
	private String memberUserID, memberEmail;

	/**
	 * The trip ID from the "tripID" extra, and the only parameter reloadData sends.
	 */
	private String oid;
	private ListView listView;
	private RequestOfferAnswerListAdapter listAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;

	private void initInstances(View rootView) {
		// Init 'View' instance(s) with rootView.findViewById here
		pambaMethod = new PambaMethod();
		SharedPreferences login = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
		memberUserID = login.getString("user_id", "");
		memberEmail = login.getString("email", "");

		// Missing extras become "", so their header cells show empty text instead of failing.
		Bundle bd = getActivity().getIntent().getExtras();
		oid = bd.getString("tripID", "");
		tripDetailFrom = bd.getString("tripFrom", "");
		tripDetailTo = bd.getString("tripTo", "");
		tripDetailPrice = bd.getString("tripPrice", "");
		tripDetailGoDate = bd.getString("tripGoDate", "");
		tripDetailRemainSeat = bd.getString("tripRemainSeat", "");
		tripDetailCarType = bd.getString("tripCarType", "");

		TextView startCell = (TextView) rootView.findViewById(R.id.start_cell_textview);
		TextView endCell = (TextView) rootView.findViewById(R.id.end_cell_textview);
		TextView priceCell = (TextView) rootView.findViewById(R.id.price_tv);
		TextView tripDateCell = (TextView) rootView.findViewById(R.id.trip_date_textview);
		TextView tripSeatCell = (TextView) rootView.findViewById(R.id.trip_seat_textview);
		TextView tripCarTypeCell = (TextView) rootView.findViewById(R.id.car_type_select_tv);

		// The price cell gets its own font and size, and removing the font padding keeps that
		// larger text from adding extra vertical space.
		pambaMethod.setFontSCB(priceCell, getResources().getString(R.string.scb_font_main_light),
				getResources().getDimension(R.dimen.scb_size_for_price));
		priceCell.setIncludeFontPadding(false);

		startCell.setText(tripDetailFrom);
		endCell.setText(tripDetailTo);
		priceCell.setText(tripDetailPrice);
		tripDateCell.setText(tripDetailGoDate);
		tripSeatCell.setText(tripDetailRemainSeat);
		tripCarTypeCell.setText(tripDetailCarType);

		listView = (ListView) rootView.findViewById(R.id.listView);
		listAdapter = new RequestOfferAnswerListAdapter();
		listView.setAdapter(listAdapter);

		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						reloadData();
					}
				}
		);
		// Refresh is enabled only when the first visible row is index 0. This way an upward scroll
		// inside the list scrolls the rows instead of starting a refresh.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
			}
		});

		// onResume also calls reloadData after onCreateView, so the first display sends two
		// requests.
		pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");
		reloadData();
	}

	public static RequestOfferAnswerListFragment newInstance() {
		RequestOfferAnswerListFragment fragment = new RequestOfferAnswerListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_show_request_offer_answer_scb, container, false);
		// Init 'View' instance(s) with rootView.findViewById here
		initInstances(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadData();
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

	/**
	 * Used by initial setup, onResume and the swipe listener, and each call enqueues its own
	 * request. Replies can arrive in any order, so the last reply handled decides what the list
	 * shows.
	 */
	public void reloadData() {
		HttpManager.getInstance().getRequestOfferAnswerApiService().
				showRequestOffer(oid)
				.enqueue(new Callback<RequestOfferAnswerCollectionItemDao>() {
					@Override
					public void onFailure(@NonNull Call<RequestOfferAnswerCollectionItemDao> call, @NonNull Throwable t) {
						// The spinner stops on failure too, so the next swipe can start a new
						// refresh.
						swipeRefreshLayout.setRefreshing(false);
						pambaMethod.showToast(t.toString());
					}

					@Override
					public void onResponse(@NonNull Call<RequestOfferAnswerCollectionItemDao> call,
										   @NonNull Response<RequestOfferAnswerCollectionItemDao> response) {
						// Skips all UI work when the reply arrives after the fragment is detached,
						// since getResources needs a context.
						if (getContext() == null) {
							return;
						}
						swipeRefreshLayout.setRefreshing(false);
						if (response.isSuccessful()) {
							RequestOfferAnswerCollectionItemDao dao = response.body();
							// Only a "success" status stores the data. Any other status sets the
							// manager's data to null so the list empties, then shows the not-found
							// alert.
							if (dao.getStatus().toString().equals("success")) {
								RequestOfferAnswerListManager.getInstance().setDao(dao);
								listAdapter.notifyDataSetChanged();
							} else {
								RequestOfferAnswerListManager.getInstance().setDao(null);
								listAdapter.notifyDataSetChanged();
								pambaMethod.showAlertOK(getActivity(), "",
										getResources().getString(R.string.offer_seat_list_not_found_text));
							}
						} else {
							// A non-2xx reply leaves the stored list unchanged and shows the error
							// body as a toast. A failed read is only logged.
							try {
								pambaMethod.showToast(response.errorBody().string());
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
					}
				});
	}
}
