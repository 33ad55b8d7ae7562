/*
 * Shows the reviews for one trip, with up to five passengers, and sends each rating to the
 * review-update service. onCreateView calls initInstances, which binds five rows of image, name
 * and RatingBar. It reads the trip id from the host activity's intent and the user id from the
 * "Login" preferences, then requests the review list. reloadData fills the rows and records each
 * row's reviewed user id. Two update paths share that state: a rating change posts one row at once
 * through updatReviewDetailByOne, and the submit button, after a confirm dialog, posts every
 * loaded row through updatReviewDetail.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.OfferReviewListCollectionItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewForDriverFragment extends Fragment {

    /**
     * Created in initInstances and used for the loading dialog, alerts, toasts and fonts, so it is
     * null until onCreateView has run.
     */
    private PambaMethod pambaMethod;
    /**
     * Trip id taken from the intent extra "tripID"; it is "" when the extra is absent, and then no
     * review list is requested. Every update request sends it.
     */
    private String oid;
    private String memberUserID;
    /**
     * Number of items reloadData walked through; it bounds the submit loop. It can exceed five,
     * because it counts every list item, even those with no row.
     */
    private int passengerCount = 0;
    /**
     * Reviewed user id for row 1; the _2 to _5 fields hold rows 2 to 5. Each stays "" until
     * reloadData fills it, so rating a row with no loaded passenger posts an empty id.
     */
    private String userPassengerID = "";
    private String userPassengerID_2 = "";
    private String userPassengerID_3 = "";
    private String userPassengerID_4 = "";
    private String userPassengerID_5 = "";

    /**
     * Each row is an image, a name and a RatingBar; the numeric suffix matches list index plus
     * one.
     */
    private CircleImageView userImage;
    private TextView userNameTextView;
    private RatingBar ratingBar_1;

    private CircleImageView userImage_2;
    private TextView userNameTextView_2;
    private RatingBar ratingBar_2;

    private CircleImageView userImage_3;
    private TextView userNameTextView_3;
    private RatingBar ratingBar_3;

    private CircleImageView userImage_4;
    private TextView userNameTextView_4;
    private RatingBar ratingBar_4;

    private CircleImageView userImage_5;
    private TextView userNameTextView_5;
    private RatingBar ratingBar_5;

    /**
     * Opens the confirm dialog; confirming disables this button so the batch cannot be sent again
     * from it.
     */
    private Button review_btn;

    public ReviewForDriverFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is left empty; the fragment takes its trip id from the host activity's
     * intent, not from these arguments.
     */
    public static ReviewForDriverFragment newInstance() {
        ReviewForDriverFragment fragment = new ReviewForDriverFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_review_for_driver, container, false);
        // Must run before the view is returned, because it registers the listeners and sets the
        // fields that later callbacks read.
        initInstances(view);

        return view;
    }

    /**
     * Binds every row, starts the loading dialog, reads the trip and user ids, then enqueues the
     * review-list request whose callback fills the rows.
     */
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();

        userImage = (CircleImageView) rootView.findViewById(R.id.user_image);
        userNameTextView = (TextView) rootView.findViewById(R.id.user_name_textview);
        ratingBar_1 = (RatingBar) rootView.findViewById(R.id.ratingBar);
        // The listener ignores the rating and fromUser arguments; updatReviewDetailByOne reads the
        // bar again itself. It also fires on programmatic setRating calls, not only on touches.
        ratingBar_1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                updatReviewDetailByOne(1);
            }
        });

        // Row 2 is wired like row 1; only the index passed to updatReviewDetailByOne changes.
        userImage_2 = (CircleImageView) rootView.findViewById(R.id.user_image_2);
        userNameTextView_2 = (TextView) rootView.findViewById(R.id.user_name_textview_2);
        ratingBar_2 = (RatingBar) rootView.findViewById(R.id.ratingBar_2);
        ratingBar_2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                updatReviewDetailByOne(2);
            }
        });

        userImage_3 = (CircleImageView) rootView.findViewById(R.id.user_image_3);
        userNameTextView_3 = (TextView) rootView.findViewById(R.id.user_name_textview_3);
        ratingBar_3 = (RatingBar) rootView.findViewById(R.id.ratingBar_3);
        ratingBar_3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                updatReviewDetailByOne(3);
            }
        });

        userImage_4 = (CircleImageView) rootView.findViewById(R.id.user_image_4);
        userNameTextView_4 = (TextView) rootView.findViewById(R.id.user_name_textview_4);
        ratingBar_4 = (RatingBar) rootView.findViewById(R.id.ratingBar_4);
        ratingBar_4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                updatReviewDetailByOne(4);
            }
        });

        // Row 5 gets index 5. Any index outside 1 to 4 also falls through to row 5 in
        // updatReviewDetailByOne.
        userImage_5 = (CircleImageView) rootView.findViewById(R.id.user_image_5);
        userNameTextView_5 = (TextView) rootView.findViewById(R.id.user_name_textview_5);
        ratingBar_5 = (RatingBar) rootView.findViewById(R.id.ratingBar_5);
        ratingBar_5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                updatReviewDetailByOne(5);
            }
        });

        review_btn = (Button) rootView.findViewById(R.id.review_btn);
        // The listener is a field initialised when the fragment is constructed, so it already
        // exists when this runs.
        review_btn.setOnClickListener(reviewSubmitClickListener);

        // Shown before the request starts so the user sees progress while the list loads.
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");

        // รับค่า tripID จาก Intent
        Bundle extras = getActivity().getIntent().getExtras();
        // getExtras returns null when the launching intent has no extras, so this call needs the
        // activity to have been started with at least one extra.
        oid = extras.getString("tripID", "");

        // ดึงข้อมูล user
        SharedPreferences settings = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // A missing user_id is sent as "" in every request.
        memberUserID = settings.getString("user_id", "");
        String emailUser = settings.getString("email", "");

        //*************************************************
        // Load Font Main
        //*************************************************
        pambaMethod.setFontSCB(userNameTextView, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
        // Rows 2 to 5 get the same bold font and size as row 1.
        pambaMethod.setFontSCB(userNameTextView_2, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
        pambaMethod.setFontSCB(userNameTextView_3, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
        pambaMethod.setFontSCB(userNameTextView_4, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
        pambaMethod.setFontSCB(userNameTextView_5, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));

        //*************************************************
        // Json Get Data
        //*************************************************
        if(!oid.equals("")){
            // Retrofit enqueue runs the request off the main thread and delivers the callbacks on
            // the main thread on Android, so the callbacks may update views directly.
            HttpManager.getInstance().getOfferReviewListApiService().list(oid, memberUserID).enqueue(new Callback<OfferReviewListCollectionItemDao>() {
                @Override
                public void onResponse(@NonNull Call<OfferReviewListCollectionItemDao> call, @NonNull Response<OfferReviewListCollectionItemDao> response) {
                    // getContext is null once the fragment is detached; returning here avoids
                    // touching views and resources of a fragment that is gone.
                    if (getContext() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        OfferReviewListCollectionItemDao _reviewList = response.body();
                        // Only the exact status "success" fills the rows; any other status hides
                        // row 1 and shows the not-found alert.
                        if (_reviewList.getStatus().equals("success")) {
                            reloadData(_reviewList);
                        }
                        else {
                            // Only row 1 is hidden here; rows 2 to 5 are made visible only inside
                            // reloadData, so they remain as the layout defines them.
                            userImage.setVisibility(View.GONE);
                            userNameTextView.setVisibility(View.GONE);
                            ratingBar_1.setVisibility(View.GONE);

                            pambaMethod.showAlertOK(getActivity(), "", getResources().getString(R.string.offer_seat_list_not_found_text));
                        }

                    } else {
                        // Reading the error body can throw IOException; that is only printed, and
                        // no toast appears in that case.
                        try {
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OfferReviewListCollectionItemDao> call, @NonNull Throwable t) {
                    // Network or conversion failures show the exception text as a toast.
                    pambaMethod.showToast(t.toString());
                }
            });
        }
        //*************************************************
        // Json Get Data
        //*************************************************


    }

    /**
     * Maps list item i to row i + 1 for the first five items and counts every item. For example, a
     * list of three items fills rows 1 to 3, leaves rows 4 and 5 untouched and sets passengerCount
     * to 3.
     */
    private void reloadData(OfferReviewListCollectionItemDao _reviewList) {
        for(int i = 0; i < _reviewList.getData().size(); i++){
                if(i == 0){
                    // Glide loads the picture asynchronously and crops it to a circle before
                    // placing it into row 1's image.
                    Glide.with(getContext()).load(_reviewList.getData().get(i).getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage);
                    userNameTextView.setText(_reviewList.getData().get(i).getForename() + " " + _reviewList.getData().get(i).getSurname());

                    // This id is what both update paths send as the reviewed user for row 1.
                    userPassengerID = _reviewList.getData().get(i).getUserIdReview();

                    // An empty rate leaves the bar at its current value. Otherwise
                    // Integer.parseInt converts it: "4" gives 4 stars, and text such as "4.5"
                    // throws NumberFormatException. setRating fires the listener from
                    // initInstances, so a loaded rate is also posted back through
                    // updatReviewDetailByOne.
                    if(!_reviewList.getData().get(i).getRate().equals("")){
                        ratingBar_1.setRating(Integer.parseInt(_reviewList.getData().get(i).getRate()));
                    }

                    if(_reviewList.getData().get(i).getStatus().equals("1")){
                        // Successful
                    }
                    else{
                        // Not Successful
                    }
                }

                // Rows 2 to 5 repeat row 1's steps with their own views and then become visible,
                // unlike row 1, which is not changed here.
                if(i == 1){
                    Glide.with(getContext()).load(_reviewList.getData().get(i).getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage_2);
                    userNameTextView_2.setText(_reviewList.getData().get(i).getForename() + " " + _reviewList.getData().get(i).getSurname());

                    userPassengerID_2 = _reviewList.getData().get(i).getUserIdReview();

                    if(!_reviewList.getData().get(i).getRate().equals("")){
                        ratingBar_2.setRating(Integer.parseInt(_reviewList.getData().get(i).getRate()));
                    }

                    // Making the row visible here means rows 2 to 5 appear only when the list has
                    // that many items.
                    userImage_2.setVisibility(View.VISIBLE);
                    userNameTextView_2.setVisibility(View.VISIBLE);
                    ratingBar_2.setVisibility(View.VISIBLE);
                }

                if(i == 2){
                    Glide.with(getContext()).load(_reviewList.getData().get(i).getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage_3);
                    userNameTextView_3.setText(_reviewList.getData().get(i).getForename() + " " + _reviewList.getData().get(i).getSurname());

                    userPassengerID_3 = _reviewList.getData().get(i).getUserIdReview();

                    if(!_reviewList.getData().get(i).getRate().equals("")){
                        ratingBar_3.setRating(Integer.parseInt(_reviewList.getData().get(i).getRate()));
                    }

                    userImage_3.setVisibility(View.VISIBLE);
                    userNameTextView_3.setVisibility(View.VISIBLE);
                    ratingBar_3.setVisibility(View.VISIBLE);
                }

                if(i == 3){
                    Glide.with(getContext()).load(_reviewList.getData().get(i).getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage_4);
                    userNameTextView_4.setText(_reviewList.getData().get(i).getForename() + " " + _reviewList.getData().get(i).getSurname());

                    userPassengerID_4 = _reviewList.getData().get(i).getUserIdReview();

                    if(!_reviewList.getData().get(i).getRate().equals("")){
                        ratingBar_4.setRating(Integer.parseInt(_reviewList.getData().get(i).getRate()));
                    }

                    userImage_4.setVisibility(View.VISIBLE);
                    userNameTextView_4.setVisibility(View.VISIBLE);
                    ratingBar_4.setVisibility(View.VISIBLE);
                }

                if(i == 4){
                    Glide.with(getContext()).load(_reviewList.getData().get(i).getUserPic()).apply(RequestOptions.circleCropTransform()).into(userImage_5);
                    userNameTextView_5.setText(_reviewList.getData().get(i).getForename() + " " + _reviewList.getData().get(i).getSurname());

                    userPassengerID_5 = _reviewList.getData().get(i).getUserIdReview();

                    if(!_reviewList.getData().get(i).getRate().equals("")){
                        ratingBar_5.setRating(Integer.parseInt(_reviewList.getData().get(i).getRate()));
                    }

                    userImage_5.setVisibility(View.VISIBLE);
                    userNameTextView_5.setVisibility(View.VISIBLE);
                    ratingBar_5.setVisibility(View.VISIBLE);
                }

            // Counted for every item, including those past the fifth, which fill no row.
            passengerCount++;
        }
    }

    /**
     * Submit handler: onClick asks for confirmation, and the confirm action locks the form and
     * calls updatReviewDetail.
     */
    final View.OnClickListener reviewSubmitClickListener = new View.OnClickListener() {

        // Sends one update request per loaded row and reads each rating once at the start.
        private void updatReviewDetail(){
            // The cast truncates the float rating, so 3.5 stars is sent as "3".
            int userCountRatingBar_1 = (int)ratingBar_1.getRating();
            int userCountRatingBar_2 = (int)ratingBar_2.getRating();
            int userCountRatingBar_3 = (int)ratingBar_3.getRating();
            int userCountRatingBar_4 = (int)ratingBar_4.getRating();
            int userCountRatingBar_5 = (int)ratingBar_5.getRating();

            // Runs passengerCount times, and each step posts the matching row. For example, with
            // passengerCount 2 two requests go out, for rows 1 and 2. Steps past 5 match no branch
            // and send nothing.
            for(int i = 1; i <= passengerCount; i++){
                // The requests run in parallel, so their responses can arrive in any order.
                if(i == 1){
                    //*************************************************
                    // Json Post Data
                    //*************************************************
                    HttpManager.getInstance().getUpdateReviewApiService().update(oid, memberUserID, userPassengerID, String.valueOf(userCountRatingBar_1)).enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                            if (response.isSuccessful()) {
                                // Only row 1's request shows a success toast, so one confirmation
                                // appears per submit whatever the passenger count.
                                pambaMethod.showToast("ให้คะแนนเรียบร้อยแล้ว.");
                            } else {
                                try {
                                    pambaMethod.showToast(response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                            pambaMethod.showToast(t.toString());
                        }
                    });
                }

                // Rows 2 to 5 report only errors and failures; a success is silent.
                if(i == 2){
                    HttpManager.getInstance().getUpdateReviewApiService().update(oid, memberUserID, userPassengerID_2, String.valueOf(userCountRatingBar_2)).enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                            if (response.isSuccessful()) {

                            } else {
                                try {
                                    pambaMethod.showToast(response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                            pambaMethod.showToast(t.toString());
                        }
                    });
                }

                if(i == 3){
                    HttpManager.getInstance().getUpdateReviewApiService().update(oid, memberUserID, userPassengerID_3, String.valueOf(userCountRatingBar_3)).enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                            if (response.isSuccessful()) {

                            } else {
                                try {
                                    pambaMethod.showToast(response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                            pambaMethod.showToast(t.toString());
                        }
                    });
                }

                if(i == 4){
                    HttpManager.getInstance().getUpdateReviewApiService().update(oid, memberUserID, userPassengerID_4, String.valueOf(userCountRatingBar_4)).enqueue(new retrofit2.Callback<Object>() {
                        @Override
                        public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                            if (response.isSuccessful()) {

                            } else {
                                try {
                                    pambaMethod.showToast(response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                            pambaMethod.showToast(t.toString());
                        }
                    });
                }

                if(i == 5){
                    HttpManager.getInstance().getUpdateReviewApiService().update(oid, memberUserID, userPassengerID_5, String.valueOf(userCountRatingBar_5)).enqueue(new retrofit2.Callback<Object>() {
                        @Override
                        public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                            if (response.isSuccessful()) {

                            } else {
                                try {
                                    pambaMethod.showToast(response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                            pambaMethod.showToast(t.toString());
                        }
                    });
                }
                //*************************************************
                // Json Post Data
                //*************************************************

            }
        }

        @Override
        public void onClick(final View view) {
            final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
            alertDialog.setTitleText(getResources().getString(R.string.dialog_title_confirm_text));
            alertDialog.setContentText(getResources().getString(R.string.dialog_message_review_confirm_text));
            alertDialog.setConfirmText(getResources().getString(R.string.dialog_title_confirm_text));
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // The dialog is dismissed first, then the loading dialog takes its place while
                    // the requests run.
                    alertDialog.dismiss();
                    pambaMethod.showLoading(getActivity(), "Waiting", "Send Data Process...");

                    // Disabling the bars stops further touch changes, so no per-row update can be
                    // triggered once the batch has started.
                    ratingBar_1.setEnabled(false);
                    ratingBar_2.setEnabled(false);
                    ratingBar_3.setEnabled(false);
                    ratingBar_4.setEnabled(false);
                    ratingBar_5.setEnabled(false);

                    review_btn.setEnabled(false);
                    review_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorWhite2));

                    // Runs after the bars are disabled, so the ratings it reads are the ones sent.
                    updatReviewDetail();

                }
            });

            alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
            alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Cancel only closes the dialog; no ratings are sent and the form stays
                    // editable.
                    alertDialog.dismiss();
                }
            });

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The parameter is cast back to the dialog to reach its own views and buttons.
                    SweetAlertDialog alertDialog = (SweetAlertDialog) dialogInterface;
                    TextView title = (TextView) alertDialog.findViewById(R.id.title_text);
                    TextView message = (TextView) alertDialog.findViewById(R.id.content_text);

                    // Title
                    //-----------------------
                    Typeface fontSCB = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                    // getDimension returns pixels, and dividing by density gives a dp value that
                    // is then applied as sp. For example, 48px at density 2.0 gives 24, set as
                    // 24sp.
                    float size = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;

                    title.setTypeface(fontSCB);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    title.setIncludeFontPadding(false);

                    // Message
                    //-----------------------
                    fontSCB = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                    // fontSCB now holds the regular main font, which the message and both buttons
                    // use; only the title uses the bold font.
                    size = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;

                    message.setTypeface(fontSCB);
                    message.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    message.setIncludeFontPadding(false);

                    // OK Button
                    //-----------------------
                    Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    ok.setTypeface(fontSCB);
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    ok.setIncludeFontPadding(false);

                    int buttonColor = 0;
                    // Context.getColor(int) exists from API 23 (M), so older devices use the
                    // literal colour instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        buttonColor = Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton);
                    }
                    else {
                        buttonColor = Color.parseColor("#B2BB1E");
                    }
                    ok.setBackgroundColor(buttonColor);

                    // Cancel Button
                    //-----------------------
                    Button cancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    cancel.setTypeface(fontSCB);
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    cancel.setIncludeFontPadding(false);

                    // buttonColor is reused from the OK button and reassigned here for the cancel
                    // button.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        buttonColor = Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton);
                    }
                    else {
                        // Below API 23 both buttons get the same literal colour.
                        buttonColor = Color.parseColor("#B2BB1E");
                    }
                    cancel.setBackgroundColor(buttonColor);

                }
            });
            // Showing the dialog triggers the onShow listener above, which styles the dialog.
            alertDialog.show();
        }
    };


    /**
     * These lifecycle overrides only call through to Fragment and keep no extra state.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Posts the current rating of one row. It is called from the rating listeners, including when
     * reloadData sets a stored rate. It uses the same trip and member ids as the batch submit.
     */
    private void updatReviewDetailByOne(int passengerIndex){
        int userCountRatingBar;

        String _userPassengerID;

        // Picks the bar and reviewed id for the index; anything not from 1 to 4 is treated as row
        // 5.
        if(passengerIndex == 1){
            // The cast truncates, so 2.5 stars is posted as "2".
            userCountRatingBar = (int)ratingBar_1.getRating();
            _userPassengerID = userPassengerID;
        }
        else if(passengerIndex == 2){
            userCountRatingBar = (int)ratingBar_2.getRating();
            _userPassengerID = userPassengerID_2;
        }
        else if(passengerIndex == 3){
            userCountRatingBar = (int)ratingBar_3.getRating();
            _userPassengerID = userPassengerID_3;
        }
        else if(passengerIndex == 4){
            userCountRatingBar = (int)ratingBar_4.getRating();
            _userPassengerID = userPassengerID_4;
        }
        else{
            userCountRatingBar = (int)ratingBar_5.getRating();
            _userPassengerID = userPassengerID_5;
        }

        //*************************************************
        // Json Post Data
        //*************************************************
        HttpManager.getInstance().getUpdateReviewApiService().update(oid, memberUserID, _userPassengerID, String.valueOf(userCountRatingBar)).enqueue(new Callback<Object>() {
            // A success is silent; an error body or failure is shown as a toast, and an unreadable
            // error body is only printed.
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                if (response.isSuccessful()) {

                } else {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                pambaMethod.showToast(t.toString());
            }
        });
        //*************************************************
        // Json Post Data
        //*************************************************

    }



}
