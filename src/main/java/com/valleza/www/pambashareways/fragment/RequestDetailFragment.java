/*
 * Shows one seat request, chosen by a trip ID from the host activity's intent, using two chained
 * Retrofit calls. onCreateView inflates the layout and passes it to initInstances, which binds
 * views, wires the buttons and starts the request-detail call. When that call succeeds, a profile
 * call is made for the request's user; when the profile call succeeds, it stores a phone number
 * and then calls insertDataInForm. insertDataInForm fills the texts, loads the picture through
 * Glide, sets the stars through setRateStar and records requestUserID. The phoneNumber and
 * requestUserID fields are written by these callbacks and read by the click handlers, so a tap
 * before both calls finish sees empty strings.
 */
package com.valleza.www.pambashareways.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.activity.DriverDetailActivity;
import com.valleza.www.pambashareways.dao.RequestDetailCollectionItemDao;
import com.valleza.www.pambashareways.dao.RequestDetailItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.third_party.ScbEasyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps view references plus two string fields that are filled asynchronously; apart from what the
 * superclass saves, no state of its own survives recreation.
 */
public class RequestDetailFragment extends Fragment {


    //contact driver btn
    private Button contactDriverBtn;
    private Button driverDetailBtn;
    private Button offerRequestBtn;


    // Rating
    private ImageView starImageView_1;
    private ImageView starImageView_2;
    private ImageView starImageView_3;
    private ImageView starImageView_4;
    private ImageView starImageView_5;


    //seatRequest Detail

    private TextView startCellTextView;
    private TextView endCellTextView;
    private TextView offerCalendarTextView;
    private TextView offerClockTextView;
    private TextView offerDistanceTextView;
    private TextView offerDetailTripDetailTextView;
    private TextView priceOfferTextView;

    //user detail
    private CircleImageView userImage;
    private TextView userNameTextView;
    private TextView reviewTextView;


    /**
     * Helper created at the start of initInstances and used here for toasts, the loading dialog
     * and a null check, so it must exist before any listener or callback runs.
     */
    private PambaMethod pambaMethod;

    /**
     * Written only in insertDataInForm from the request's user field; until then the chat and
     * profile intents carry an empty string.
     */
    private String requestUserID = "";
    /**
     * Written only in the profile callback, and only when chkNotNullObject accepts the number;
     * while it stays empty, the call button is disabled once the form is filled.
     */
    private String phoneNumber = "";




    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public RequestDetailFragment() {
    }


    /**
     * The arguments Bundle is empty; the trip ID does not travel through it but is read from the
     * activity's intent in initInstances.
     */
    public static RequestDetailFragment newInstance() {
        RequestDetailFragment fragment = new RequestDetailFragment();
        Bundle bdl = new Bundle();
        fragment.setArguments(bdl);
        return fragment;
    }

    /**
     * Returns true only when the permission is already granted; it never asks the user, so a
     * denied permission leads to the toast branch of the call button.
     */
    private boolean checkPermission(String permission) {
        int res = ContextCompat.checkSelfPermission(getActivity(), permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }



    /**
     * Called from onCreateView right after inflation; views are bound before listeners are
     * attached, and the network calls start last so their callbacks find every view ready.
     */
    private void initInstances(View rootView) {
        pambaMethod = new PambaMethod();

        contactDriverBtn = rootView.findViewById(R.id.contactDriverBtn);
        driverDetailBtn = rootView.findViewById(R.id.driverDetailBtn);
        offerRequestBtn = rootView.findViewById(R.id.offer_reserve_button);

        userImage = rootView.findViewById(R.id.user_image);

        starImageView_1 = rootView.findViewById(R.id.starIV_1);
        starImageView_2 = rootView.findViewById(R.id.starIV_2);
        starImageView_3 = rootView.findViewById(R.id.starIV_3);
        starImageView_4 = rootView.findViewById(R.id.starIV_4);
        starImageView_5 = rootView.findViewById(R.id.starIV_5);
        reviewTextView = rootView.findViewById(R.id.review_textview);

        userNameTextView = rootView.findViewById(R.id.user_name_textview);
        startCellTextView = rootView.findViewById(R.id.start_cell_textview);
        endCellTextView = rootView.findViewById(R.id.end_cell_textview);
        offerCalendarTextView = rootView.findViewById(R.id.offer_calendar_tv);
        offerClockTextView = rootView.findViewById(R.id.offer_clock_tv);
        offerDistanceTextView = rootView.findViewById(R.id.offer_distance_tv);
        offerDetailTripDetailTextView = rootView.findViewById(R.id.offer_detail_trip_detail_tv);
        // Extras come from the host activity's intent; tripID falls back to an empty string when
        // the key is absent.
        Bundle extras = getActivity().getIntent().getExtras();
        String tripID = extras.getString("tripID", "");

        // stored login values are read but not used here
        SharedPreferences loginPrefs = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        loginPrefs.getString("user_id", "");
        loginPrefs.getString("email", "");

        // Opens the chat screen, passing requestUserID under "contactEmail"; a tap before the form
        // is filled passes an empty string.
        contactDriverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatBoxActivity.class);

                intent.putExtra("contactEmail", requestUserID);
                startActivity(intent);
            }
        });

        driverDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: a number with the permission granted dials at once; a number
                // without the permission shows a permission toast; no number shows a not-found
                // message.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (checkPermission(Manifest.permission.CALL_PHONE)) {
                        // ACTION_CALL with a tel: URI places the call directly instead of opening
                        // the dialer, which is why CALL_PHONE is checked first.
                        String phoneCall = "tel:" + phoneNumber;
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneCall));
                        startActivity(callIntent);
                    } else {
                        pambaMethod.showToast("Permission Call Phone denied");
                    }
                } else {
                    pambaMethod.showToast("ไม่พบหมายเลขโทรศัพท์ค่ะ.");
                }
            }
        });

        // Behaves exactly like the contact button, opening the same chat with the same extra.
        offerRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ChatBoxActivity.class);

                intent.putExtra("contactEmail", requestUserID);
                startActivity(intent);
            }
        });


        // Tapping the picture opens DriverDetailActivity with requestUserID under
        // "requestSeatEmail".
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DriverDetailActivity.class);
                intent.putExtra("requestSeatEmail", requestUserID);
                startActivity(intent);

            }
        });



        ImageButton scbPayBtn = rootView.findViewById(R.id.scb_pay_btn);
        scbPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the payment hand-off with the current context; nothing here waits for or
                // reads its result.
                new ScbEasyUtils().payByScbApp(getContext(), false);
            }
        });


        // The loading dialog is shown before the trip ID check, so it also appears when no call is
        // made.
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");
        // With an empty trip ID, both calls are skipped and the views keep their layout defaults.
        if (!tripID.equals("")) {

            Call<RequestDetailCollectionItemDao> requestDetailCall = HttpManager.getInstance().getRequestDetailApiService().viewRequestDetail(tripID);

            // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread, so they may update views directly.
            requestDetailCall.enqueue(new Callback<RequestDetailCollectionItemDao>() {
                @Override
                public void onResponse(Call<RequestDetailCollectionItemDao> call, Response<RequestDetailCollectionItemDao> response) {
                    if (response.isSuccessful()) {
                        RequestDetailCollectionItemDao requestDetailItem = response.body();


                        // load the requester's profile to get the phone number before filling the form
                        Call<ViewProfileCollectionItemDao> viewProfileCall = HttpManager.getInstance().getViewProfileApiService().viewProfile(requestDetailItem.getData().get(0).getUser());
                        // The profile is looked up by the user of the first request entry; a
                        // missing or empty data list would stop the chain here.
                        viewProfileCall.enqueue(new Callback<ViewProfileCollectionItemDao>() {
                            @Override
                            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {
                                // Skips all work when the fragment is no longer attached, because
                                // insertDataInForm needs getContext and getResources.
                                if (getContext() == null) {
                                    return;
                                }
                                if (response.isSuccessful()) {
                                    ViewProfileCollectionItemDao viewProfileItem = response.body();
                                    // Only the first profile entry is read, and its PromptPay
                                    // mobile number becomes the number that the call button dials.
                                    if (pambaMethod.chkNotNullObject(viewProfileItem.getData().get(0).getPromtpayMobileNumber())) {

                                        phoneNumber = viewProfileItem.getData().get(0).getPromtpayMobileNumber();
                                    }

                                    // Called after phoneNumber is set so that the disable check in
                                    // insertDataInForm sees the final value; it still runs when no
                                    // number was found.
                                    insertDataInForm(requestDetailItem);
                                }
                            }

                            @Override
                            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                                // On a profile failure, the error is only toasted and the form
                                // stays unfilled.
                                pambaMethod.showToast(t.toString());

                            }
                        });

                    } else {
                        // For a non-success reply, the server's error body is shown; if reading
                        // that body fails, the stack trace is printed and nothing else happens.
                        try {
                            pambaMethod.showToast(response.errorBody().string());

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RequestDetailCollectionItemDao> call, Throwable t) {
                    // A network failure of the first call is only toasted; no profile call is
                    // made.
                    pambaMethod.showToast(t.toString());
                }
            });

        }

    }

    /**
     * Reads only the first element of the data list; any later entries are ignored.
     */
    private void insertDataInForm(RequestDetailCollectionItemDao requestDetailItem) {


        RequestDetailItemDao item = requestDetailItem.getData().get(0);
        Glide.with(getContext())
                .load(item.getUserPic())
                .apply(RequestOptions.circleCropTransform())

                .into(userImage);
        // Uses the first rating entry; for example, a total of 12 gives "(12 รีวิว)".
        reviewTextView.setText("(" + item.getRate().get(0).getTotalReview().toString()
                + " รีวิว" + ")");

        userNameTextView.setText(item.getName());
        // The first rating entry's value is turned into a double to pick the star band.
        setRateStar(item.getRate().get(0).getRate().doubleValue());

        startCellTextView.setText(item.getFrom());
        endCellTextView.setText(item.getTo());
        // Adds the date after a label from string resources, with no separator added here.
        offerCalendarTextView.setText(getResources().getString(R.string.offer_detail_trip_date_text) + item.getGoDate());
        // Hour and minute are joined unpadded; for example, "8" and "30" give "8:30 " followed by
        // the time label.
        offerClockTextView.setText(item.getGoH() + ":" + item.getGoM() + " " + getResources().getString(R.string.offer_detail_trip_time_text));
        offerDistanceTextView.setText(item.getDistance());
        // An empty remark is shown as "-" so the field never looks blank.
        offerDetailTripDetailTextView.setText(item.getRemark().equals("") ? "-" : item.getRemark());

        // Set only here, after the text fields, so chat and profile taps made before this point
        // send an empty string.
        requestUserID = item.getUser();

        // Greys out and disables the call button when the profile gave no usable number.
        if (TextUtils.isEmpty(phoneNumber)) {
            driverDetailBtn.setBackgroundColor(getResources().getColor(R.color.scb_colorBlack3));
            driverDetailBtn.setEnabled(false);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_request_detail, container, false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Adds nothing to the saved state, so a recreated fragment goes through initInstances
        // again and repeats both network calls.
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
     * Uses whole-number bands, so the fractional part never adds a half star: 3.7 lights three
     * stars, 5.2 lights all five, and 0.5 lights none. NaN fails every comparison and reaches the
     * last branch.
     */
    public void setRateStar(Double rate) {
        if (rate >= 1.0 && rate < 2.0) {

            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        } else if (rate >= 2.0 && rate < 3.0) {

            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        } else if (rate >= 3.0 && rate < 4.0) {

            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        } else if (rate >= 4.0 && rate < 5.0) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        } else if (rate >= 5.0) {
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star);
        } else {
            // below one, negative or not a number
            starImageView_1.setImageResource(R.drawable.cell_star_off);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
            starImageView_5.setImageResource(R.drawable.cell_star_off);
        }

    }


}
