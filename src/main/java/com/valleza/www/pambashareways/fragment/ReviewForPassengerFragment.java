/*
 * Shows the person a passenger is to review for one trip and lets the passenger rate them with a
 * star bar. When the view is created, initInstances reads the trip id from the hosting activity's
 * intent and the user id from the "Login" preferences, then fetches the review record. reloadData
 * fills in the photo, the name and any saved rating, and locks the controls when the record's
 * status is "1". Both a rating change and a confirmed button press send the current stars through
 * updatReviewDetail, using oid, memberUserID and the userDriverID that reloadData captured.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.RequestReviewListCollectionItemDao;
import com.valleza.www.pambashareways.dao.RequestReviewListItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewForPassengerFragment extends Fragment {
    private PambaMethod pambaMethod;
    /**
     * Only userDriverID starts as ""; oid and memberUserID stay null until initInstances assigns
     * them. An update sent before the fetch succeeds therefore carries an empty reviewee id.
     */
    private String oid,memberUserID,userDriverID = "";
    private CircleImageView userImage;
    private TextView userNameTextView;
    private RatingBar ratingBar;
    private Button review_btn;

    public ReviewForPassengerFragment() {
        // Required empty public constructor
    }

    /**
     * Called once from onCreateView. It binds the views and wires their listeners before anything
     * else, so that reloadData, which runs when the request finishes, always finds them set.
     */
    private void initInstances(View rootView)
    {
        pambaMethod = new PambaMethod();

        userImage = rootView.findViewById(R.id.user_image);
        userNameTextView = rootView.findViewById(R.id.user_name_textview);
        ratingBar = rootView.findViewById(R.id.ratingBar);
        // Each rating change is sent straight to the server, not only the confirmed one.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so a rating restored by reloadData can also reach this
                // line and send an update.
                updatReviewDetail();
            }
        });
        review_btn = rootView.findViewById(R.id.review_btn);
        review_btn.setOnClickListener(reviewClickListener);

        pambaMethod.showLoading(getActivity(),"Loading","Wait For Loading...");

        // Trip id from the activity's intent extras; it falls back to "" when the key is absent.
        oid = getActivity().getIntent().getExtras().getString("tripID", "");

        SharedPreferences pref = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = pref.getString("user_id", "");
        String memberEmail = pref.getString("email", "");

        pambaMethod.setFontSCB(userNameTextView,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h1));

        // If either id is empty no request is made and the screen keeps its layout defaults.
        if(!oid.equals("") && !memberUserID.equals("")){
            HttpManager.getInstance().getRequestReviewListApiService().list(oid,memberUserID).enqueue(new Callback<RequestReviewListCollectionItemDao>() {
                @Override
                public void onResponse(Call<RequestReviewListCollectionItemDao> call, Response<RequestReviewListCollectionItemDao> response) {
                    if (response.isSuccessful()) {
                        RequestReviewListCollectionItemDao requestReviewListCollectionItemDao = response.body();
                        // reloadData runs on Retrofit's callback, which may arrive after the
                        // fragment has left its activity; reloadData checks for that itself.
                        reloadData(requestReviewListCollectionItemDao);
                    } else {
                        try {
                            // The raw error body text from the server is shown as the toast.
                            pambaMethod.showToast(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RequestReviewListCollectionItemDao> call, Throwable t) {
                    pambaMethod.showToast(t.toString());
                }
            });
        }

    }

    /**
     * Asks for confirmation before submitting. Only the confirm path locks the controls and sends
     * the rating.
     */
    final View.OnClickListener reviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final  SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
            alertDialog.setTitleText(getResources().getString(R.string.dialog_title_confirm_text));
            alertDialog.setContentText(getResources().getString(R.string.dialog_message_review_confirm_text));
            alertDialog.setConfirmText(getResources().getString(R.string.dialog_title_confirm_text));
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // The dialog is closed first, then the controls are locked before the request
                    // goes out, so the same review cannot be submitted twice from this screen.
                    alertDialog.dismiss();

                    pambaMethod.showLoading(getActivity(),"Waiting","Send Data Process...");

                    ratingBar.setEnabled(false);
                    review_btn.setEnabled(false);
                    // Greys the button the same way reloadData does for a finished review.
                    review_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorWhite2));

                    updatReviewDetail();
                }
            });
            alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
            alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Restyles the dialog once it is shown and its views exist, overriding the
                    // library's default fonts and colours.
                    SweetAlertDialog sAlertDialog = (SweetAlertDialog) dialogInterface;

                    final TextView titleTextView = sAlertDialog.findViewById(R.id.title_text);
                    Typeface fontBold = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                    // getDimension returns pixels, and dividing by density gives the dp value,
                    // which is then applied as sp. For example, 24dp at density 2 is 48px / 2 =
                    // 24, so the text is 24sp.
                    float textSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;

                    titleTextView.setTypeface(fontBold);
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    titleTextView.setIncludeFontPadding(false);

                    final TextView contentTextView = sAlertDialog.findViewById(R.id.content_text);
                    Typeface fontRegular = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                    float contentTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                    contentTextView.setTypeface(fontRegular);
                    contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                    contentTextView.setIncludeFontPadding(false);

                    Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    okButton.setTypeface(fontRegular);
                    okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                    okButton.setIncludeFontPadding(false);
                    // Context.getColor(int) exists only from API 23 (M), so older devices get a
                    // fixed colour literal instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        okButton.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton));
                    } else {
                        okButton.setBackgroundColor(Color.parseColor("#B2BB1E"));
                    }

                    Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    cancelButton.setTypeface(fontRegular);
                    cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                    cancelButton.setIncludeFontPadding(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        cancelButton.setBackgroundColor(Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton));
                    } else {
                        cancelButton.setBackgroundColor(Color.parseColor("#B2BB1E"));
                    }

                }
            });
            alertDialog.show();
        }
    };

    /**
     * The bundle stays empty; the trip id comes from the activity's intent, not from fragment
     * arguments.
     */
    public static ReviewForPassengerFragment newInstance()
    {
        ReviewForPassengerFragment fragment = new ReviewForPassengerFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_review_for_passenger, container, false);

        this.initInstances(view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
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

    private void reloadData(RequestReviewListCollectionItemDao requestReviewListCollectionItemDao) {
        // Returns when the fragment is no longer attached, since the late callback would otherwise
        // touch a missing context.
        if (getContext() == null)
            return;

        // Only the first record is used; an empty data list would throw IndexOutOfBoundsException
        // here.
        RequestReviewListItemDao reviewItem = requestReviewListCollectionItemDao.getData().get(0);

        Glide.with(getContext())
                .load(reviewItem.getUserPic())
                .apply(RequestOptions.circleCropTransform())
                .into(userImage);
        userNameTextView.setText(reviewItem.getForename() + " " + reviewItem.getSurname());

        // Stored for later calls to updatReviewDetail as the id of the person being reviewed.
        userDriverID = reviewItem.getUserIdReview();

        // The rate arrives as a string, and "" leaves the bar at its current value. "4" becomes 4
        // stars, while text that is not an integer, such as "3.5", makes parseInt throw
        // NumberFormatException.
        if(!reviewItem.getRate().equals(""))
            ratingBar.setRating(Integer.parseInt(reviewItem.getRate()));

        // Status "1" locks the bar and the button exactly as a confirmed submit does.
        if(reviewItem.getStatus().equals("1")) {
            ratingBar.setEnabled(false);
            review_btn.setEnabled(false);
            review_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorWhite2));
        }
    }

    private void updatReviewDetail()
    {
        // The cast drops the fraction, so 3.5 stars is sent as "3".
        int rateValue = (int) ratingBar.getRating();

        // A successful response is ignored, and only failures produce a toast. The loading
        // indicator shown by the confirm path is not touched here.
        HttpManager.getInstance().getUpdateReviewApiService().update(oid,memberUserID,userDriverID,String.valueOf(rateValue)).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (!response.isSuccessful()) {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Network or conversion failures are shown as the throwable's toString text.
                pambaMethod.showToast(t.toString());
            }
        });
    }
}
