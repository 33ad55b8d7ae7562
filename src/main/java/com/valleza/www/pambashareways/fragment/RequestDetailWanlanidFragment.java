/*
 * Shows the detail of one trip request whose ID comes from the host activity's intent extra
 * "tripID". It fetches the request detail first. It then takes the user ID from the first data
 * item and fetches that user's profile. Only when both calls succeed does insertDataInForm fill
 * the views and set requestUserID, phoneNumber and the profile intent. The click listeners read
 * those fields only when tapped, so before that point the chat buttons pass an empty contact ID
 * and the call button reports that no number is set.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.activity.UserAccountDetailActivity;
import com.valleza.www.pambashareways.dao.RequestDetailCollectionItemDao;
import com.valleza.www.pambashareways.dao.RequestDetailItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.third_party.ScbEasyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestDetailWanlanidFragment extends Fragment {

	/**
	 * Helper used here for toasts, the loading dialog and the null check on the profile phone
	 * number.
	 */
	private PambaMethod pambaMethod;
	private Intent intentForUserImage;
	private CircleImageView userImage;
	private Button contactDriverBtn, driverDetailBtn, offerRequestBtn;
	private TextView userNameTextView, userSharePoint, startCellTextView, endCellTextView,
			offerCalendarTextView, offerClockTextView, offerDistanceTextView, offerDetailTripDetailTextView,
			offerDetailPostDateTextView;

	/**
	 * Only requestUserID gets the "" initializer, and insertDataInForm overwrites it with the
	 * request owner's ID. memberUserID and memberEmail stay null until initInstances reads them
	 * from the "Login" preferences.
	 */
	private String memberUserID, memberEmail, requestUserID = "";
	/**
	 * Stays "" unless the profile carries a non-null number, and an empty value makes
	 * insertDataInForm disable the call button.
	 */
	private String phoneNumber = "";

	/**
	 * Only checks whether the runtime permission is granted; nothing here asks the user for it. It
	 * needs an attached activity for the lookup.
	 */
	private boolean checkPermission(String permission){
		int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), permission);
		return (permissionCheck == PackageManager.PERMISSION_GRANTED);
	}

	private void initInstances(View rootView) {
		// Init 'View' instance(s) with rootView.findViewById here
		pambaMethod = new PambaMethod();

		contactDriverBtn = (Button) rootView.findViewById(R.id.contactDriverBtn);
		driverDetailBtn = (Button) rootView.findViewById(R.id.driverDetailBtn);
		offerRequestBtn = (Button) rootView.findViewById(R.id.offer_reserve_button);

		userImage = (CircleImageView) rootView.findViewById(R.id.user_image);
		userSharePoint = (TextView) rootView.findViewById(R.id.review_textview);
		userNameTextView = (TextView) rootView.findViewById(R.id.user_name_textview);
		startCellTextView = (TextView) rootView.findViewById(R.id.start_cell_textview);
		endCellTextView = (TextView) rootView.findViewById(R.id.end_cell_textview);
		offerCalendarTextView = (TextView) rootView.findViewById(R.id.offer_calendar_tv);
		offerClockTextView = (TextView) rootView.findViewById(R.id.offer_clock_tv);
		offerDistanceTextView = (TextView) rootView.findViewById(R.id.offer_distance_tv);
		offerDetailTripDetailTextView = (TextView) rootView.findViewById(R.id.offer_detail_trip_detail_tv);
		offerDetailPostDateTextView = (TextView) rootView.findViewById(R.id.offer_detail_post_date_tv);

		// The trip ID is read from the host activity's intent, not from the fragment arguments,
		// which newInstance leaves empty. A missing "tripID" key yields "" and skips the network
		// calls below.
		Bundle bd = getActivity().getIntent().getExtras();
		String tripID = bd.getString("tripID", "");

		SharedPreferences login = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
		memberUserID = login.getString("user_id", "");
		memberEmail = login.getString("email", "");

		contactDriverBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChatBoxActivity.class);
				// The extra key says email, but the value is the request owner's user ID set in
				// insertDataInForm.
				intent.putExtra("contactEmail",requestUserID);
				startActivity(intent);
			}
		});

		driverDetailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A call starts only when a number was loaded and CALL_PHONE is already granted.
				// Otherwise the user sees a toast and nothing else happens.
				if (!TextUtils.isEmpty(phoneNumber)) {
					if (checkPermission(Manifest.permission.CALL_PHONE)) {
						String phoneUri = "tel:" + phoneNumber;
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(phoneUri)));
					} else {
						pambaMethod.showToast("Permission Call Phone denied");
					}
				} else {
					pambaMethod.showToast("Enter a phone number");
				}
			}
		});

		offerRequestBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same chat screen as the contact button. This is the one action button
				// insertDataInForm leaves visible for another member's request.
				Intent intent = new Intent(getActivity(), ChatBoxActivity.class);
				intent.putExtra("contactEmail",requestUserID);
				startActivity(intent);
			}
		});

		userImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// intentForUserImage is created only in insertDataInForm, after both responses
				// arrive; a tap before that does nothing.
				if (intentForUserImage != null) {
					startActivity(intentForUserImage);
				}
			}
		});

		ImageButton imageButton = rootView.findViewById(R.id.scb_pay_btn);
		imageButton.setOnClickListener(view -> {
			ScbEasyUtils scbEasyUtils = new ScbEasyUtils();
			scbEasyUtils.payByScbApp(getContext());
		});
		// The pay button is shown only when the main_version_control string equals the
		// version_kuapp string. The public value and any other value hide it.
		if (getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))) {
			imageButton.setVisibility(View.GONE);
		} else if (getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
			imageButton.setVisibility(View.VISIBLE);
		} else {
			imageButton.setVisibility(View.GONE);
		}

		pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

		// With an empty trip ID no request is sent, and the form keeps its layout defaults.
		if (!tripID.equals("")) {
			HttpManager.getInstance().getRequestDetailApiService().viewRequestDetail(tripID).
					enqueue(new Callback<RequestDetailCollectionItemDao>() {
						@Override
						public void onFailure(@NonNull Call<RequestDetailCollectionItemDao> call, @NonNull Throwable t) {
							pambaMethod.showToast(t.toString());
						}

						@Override
						public void onResponse(@NonNull Call<RequestDetailCollectionItemDao> call,
											   @NonNull Response<RequestDetailCollectionItemDao> response) {
							if (response.isSuccessful()){
								RequestDetailCollectionItemDao requestDetailCollectionItemDao = response.body();
								// Chained call that takes the user ID from the first item of the
								// detail response. The outer requestDetailCollectionItemDao is
								// captured and later passed to insertDataInForm.
								HttpManager.getInstance().getViewProfileApiService().
										viewProfile(
												requestDetailCollectionItemDao.getData().get(0).getUser()
										).enqueue(new Callback<ViewProfileCollectionItemDao>() {
									@Override
									public void onFailure(@NonNull Call<ViewProfileCollectionItemDao> call, @NonNull Throwable t) {
										pambaMethod.showToast(t.toString());
									}

									@Override
									public void onResponse(@NonNull Call<ViewProfileCollectionItemDao> call,
														   @NonNull Response<ViewProfileCollectionItemDao> response) {
										// The profile reply can arrive after the fragment is
										// detached. Returning here keeps getResources and Glide
										// from running without a context.
										if (getContext() == null) {
											return;
										}
										if (response.isSuccessful()) {
											ViewProfileCollectionItemDao viewProfileCollectionItemDao = response.body();
											if (pambaMethod.chkNotNullObject(viewProfileCollectionItemDao.getData().get(0).getPromtpayMobileNumber())) {
												phoneNumber = viewProfileCollectionItemDao.getData().get(0).getPromtpayMobileNumber();
											}
											// The form is filled only from inside a successful
											// profile reply. If the profile call fails or returns
											// an error status, the detail data is never shown.
											insertDataInForm(requestDetailCollectionItemDao);
										}
									}
								});
							} else {
								// Reading the error body as a string can throw IOException, which
								// is only logged.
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

	/**
	 * Uses only the first data item and fills in the fields the earlier click listeners read. It
	 * runs only after phoneNumber has been decided, so the call-button check below sees its final
	 * value.
	 */
	private void insertDataInForm(RequestDetailCollectionItemDao dao) {
		RequestDetailItemDao item = dao.getData().get(0);
		Glide.with(getContext()).load(item.getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage);
		userNameTextView.setText(item.getName());
		userSharePoint.setText(item.getSharepoint());
		startCellTextView.setText(item.getFrom());
		endCellTextView.setText(item.getTo());
		offerCalendarTextView.setText(item.getGoDate());
		// Hour and minute are joined with ":" and followed by the minute_text resource, so "8" and
		// "30" give "8:30 " plus that text. This code adds no zero padding.
		offerClockTextView.setText(item.getGoH() + ":"+item.getGoM() + " " + getResources().getString(R.string.minute_text));
		offerDistanceTextView.setText(item.getDistance());
		// An empty remark is shown as "-" rather than a blank line.
		if (item.getRemark().equals("")){
			offerDetailTripDetailTextView.setText("-");
		} else {
			// The remark is parsed twice. The first pass turns escaped entities into markup text
			// and the second renders it, so "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then a
			// bold "Hi". API 24 and later take the flags overload.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Spanned result = Html.fromHtml(String.valueOf(Html.fromHtml(item.getRemark(), Html.FROM_HTML_MODE_LEGACY)),
						Html.FROM_HTML_MODE_LEGACY);
				offerDetailTripDetailTextView.setText(result);
			} else {
				Spanned result = Html.fromHtml(Html.fromHtml(item.getRemark()).toString());
				offerDetailTripDetailTextView.setText(result);
			}
		}
		// The post date is prefixed with the offer_detail_post_date_tv label and a space.
		offerDetailPostDateTextView.setText(getResources().getString(R.string.offer_detail_post_date_tv) + " " + item.getCdate());

		requestUserID = item.getUser();
		intentForUserImage = new Intent(getActivity(), UserAccountDetailActivity.class);
		intentForUserImage.putExtra("userAccountId", item.getUser());

		// With no number to call, the call button is greyed out and disabled.
		if (TextUtils.isEmpty(phoneNumber)) {
			driverDetailBtn.setBackgroundColor(getResources().getColor(R.color.scb_colorBlack3));
			driverDetailBtn.setEnabled(false);
		}

		// If the request belongs to the logged-in member, all three action buttons are hidden.
		// Otherwise only the offer button stays, so chatting with the owner goes through that
		// button.
		if (item.getUser().equals(memberUserID)) {
			contactDriverBtn.setEnabled(false);
			contactDriverBtn.setVisibility(View.GONE);
			driverDetailBtn.setEnabled(false);
			driverDetailBtn.setVisibility(View.GONE);
			offerRequestBtn.setEnabled(false);
			offerRequestBtn.setVisibility(View.GONE);
		} else {
			contactDriverBtn.setEnabled(false);
			contactDriverBtn.setVisibility(View.GONE);
			driverDetailBtn.setEnabled(false);
			driverDetailBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * The arguments bundle is empty; the fragment reads its input from the activity intent
	 * instead.
	 */
	public static RequestDetailWanlanidFragment newInstance() {
		RequestDetailWanlanidFragment fragment = new RequestDetailWanlanidFragment();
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

		// initInstances runs on every view creation, so each recreation of the view sends the
		// network requests again and shows the loading dialog again.
		View rootView = inflater.inflate(R.layout.fragment_request_detail_wanlanid, container, false);
		// Init 'View' instance(s) with rootView.findViewById here
		initInstances(rootView);
		return rootView;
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
}
