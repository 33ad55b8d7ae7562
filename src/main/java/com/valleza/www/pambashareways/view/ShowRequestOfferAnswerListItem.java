/*
 * A list-row view for one seat request on a trip. It shows the requester's picture, name, review
 * text, request date and a star rating, and has chat, accept and deny buttons. Callers push data
 * in through setters: setStatusID both chooses which answer buttons are visible and stores the
 * status that the accept and deny listeners check, while setChatEmail and setTripID supply the
 * values sent to the chat screen and to the answer API. When the status is 1, accept or deny sends
 * "1" or "0" through HttpManager's Retrofit service, and a successful reply starts a 2000 ms
 * CountDownTimer that reopens RequestOfferAnswerListActivity for the trip. onDetachedFromWindow
 * cancels that timer, and the height is always forced to three sevenths of the width.
 */
package com.valleza.www.pambashareways.view;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.activity.RequestOfferAnswerListActivity;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.state.BundleSavedState;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowRequestOfferAnswerListItem extends ConstraintLayout {
    private TextView reviewTextView;
    private TextView userNameTextView;
    private CircleImageView userImage;
    private ImageButton profile_chat_ib;
    private ImageButton profile_accept_ib;
    private ImageButton profile_deny_ib;
    /**
     * Five star slots recoloured by setRateStar; the fifth is only lit for ratings of 5 or more.
     */
    private ImageView starImageView_1,starImageView_2,starImageView_3,starImageView_4,starImageView_5;
    private TextView request_seat_date_detail_tv;
    private PambaMethod pambaMethod;

    private String emailRequestSeat;
    /**
     * Holds the value given to setStatusID. Both answer listeners call equals on it, so
     * setStatusID must run before either button is tapped.
     */
    private Integer statusID;
    private String acceptUrl;
    private String refuseUrl;
    private String tripID;

    /**
     * Holds the most recently started reopen timer so onDetachedFromWindow can cancel it.
     * countDown is the total delay and interval the tick period, but onTick does nothing, so only
     * the 2000 ms until onFinish matters.
     */
    private CountDownTimer countDownTimer;
    private long countDown = 2000;
    private long interval = 1000;

    public ShowRequestOfferAnswerListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public ShowRequestOfferAnswerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public ShowRequestOfferAnswerListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        // Inflation must come before initInstances so that findViewById can find the layout's
        // children.
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    private void initInflate() {
        inflate(getContext(), R.layout.list_item_offer_seat_accept, this);
    }

    private void initInstances() {
        // findViewById here
        pambaMethod = new PambaMethod();
        userImage = findViewById(R.id.user_image);
        starImageView_1 = findViewById(R.id.starIV_1);
        starImageView_2 = findViewById(R.id.starIV_2);
        starImageView_3 = findViewById(R.id.starIV_3);
        starImageView_4 = findViewById(R.id.starIV_4);
        starImageView_5 = findViewById(R.id.starIV_5);
        reviewTextView = findViewById(R.id.review_textview);
        userNameTextView = findViewById(R.id.user_name_textview);
        profile_chat_ib = findViewById(R.id.profile_chat_ib);
        profile_accept_ib = findViewById(R.id.profile_accept_ib);
        profile_deny_ib = findViewById(R.id.profile_deny_ib);
        request_seat_date_detail_tv = findViewById(R.id.request_seat_date_detail_tv);

        // The three listeners are field initializers, which run before the constructor body, so
        // they are non-null when registered here.
        profile_chat_ib.setOnClickListener(chatClickListener);
        profile_accept_ib.setOnClickListener(acceptClickListener);
        profile_deny_ib.setOnClickListener(denyClickListener);

    }

    private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // attrs here from XML Custom Attribute
    }

    public void setUserNameTextVieww(String userName){
        userNameTextView.setText(userName);
    }

    public void setImageUrl(String url){
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(userImage);
    }

    public void setReviewTextView(String reviewTextView) {
        this.reviewTextView.setText(reviewTextView);
    }

    /**
     * This email is sent both as the chat screen's contactEmail extra and as the requester
     * argument of the answer API call.
     */
    public void setChatEmail(String email){
        this.emailRequestSeat = email;
    }

    public void setAcceptBtn(String url){
        this.acceptUrl = url;
    }

    public void setRefuseBtn(String url){
        this.refuseUrl = url;
    }

    public void setTripID(String tripID){
        this.tripID = tripID;
    }

    /**
     * Status 2 shows only accept, and status 3 shows only deny. Any other value, such as 1, shows
     * both buttons, yet the listeners only act when the status is exactly 1.
     */
    public void setStatusID(Integer status){
        if(status==2){
            profile_accept_ib.setVisibility(View.VISIBLE);
            profile_deny_ib.setVisibility(View.GONE);
        } else if(status==3){
            profile_deny_ib.setVisibility(View.VISIBLE);
            profile_accept_ib.setVisibility(View.GONE);
        } else {
            profile_accept_ib.setVisibility(View.VISIBLE);
            profile_deny_ib.setVisibility(View.VISIBLE);
        }
        this.statusID = status;
    }

    final View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the chat screen with this view's own context and no new-task flag, unlike the
            // answer callbacks, which also use getContext.
            Intent intent = new Intent(getContext(), ChatBoxActivity.class);
            intent.putExtra("contactEmail",emailRequestSeat);
            getContext().startActivity(intent);
        }
    };

    final View.OnClickListener acceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a status of 1 sends a request; any other status just shows a toast and makes no
            // network call.
            if(statusID.equals(1)){
                pambaMethod.showToast("ดำเนินการยอมรับการจอง...");
                // answer("1", trip, email) is enqueued asynchronously. On Android, Retrofit
                // delivers onResponse and onFailure on the main thread, so the toasts and the
                // timer can touch the UI directly.
                HttpManager.getInstance().getAcceptRequestOfferApiService().answer("1",tripID,emailRequestSeat).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Retrofit calls onResponse for every HTTP reply, including error codes.
                        // An error code is shown to the user; otherwise the list reopens after
                        // 2000 ms.
                        if (!response.isSuccessful()) {
                            pambaMethod.showToast(response.code() + " " + response.message());
                            return;
                        }
                        // A fresh timer is created for each successful reply and replaces the
                        // field; its onFinish reopens the answer list for the same trip after 2000
                        // ms.
                        countDownTimer = new CountDownTimer(countDown, interval) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // Only tripID is passed, so the reopened list must load the rest
                                // of the trip by itself.
                                Intent intent = new Intent(getContext(), RequestOfferAnswerListActivity.class);
                                intent.putExtra("tripID",tripID);
                                getContext().startActivity(intent);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // onFailure covers transport or conversion errors where no HTTP reply was
                        // received, and shows the throwable's text.
                        pambaMethod.showToast(t.toString());
                    }
                });

            } else {
                pambaMethod.showToast("ดำเนินการยอมรับแล้วค่ะ");
            }
        }
    };

    final View.OnClickListener denyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirrors acceptClickListener, but sends "0" as the answer and shows its own toasts.
            if(statusID.equals(1)) {
                pambaMethod.showToast("ดำเนินการปฎิเสธการจอง...");
                HttpManager.getInstance().getAcceptRequestOfferApiService().answer("0",tripID,emailRequestSeat).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Same as for accept: an error code is shown, otherwise the list reopens
                        // after 2000 ms.
                        if (!response.isSuccessful()) {
                            pambaMethod.showToast(response.code() + " " + response.message());
                            return;
                        }
                        countDownTimer = new CountDownTimer(countDown, interval) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                Intent intent = new Intent(getContext(), RequestOfferAnswerListActivity.class);
                                intent.putExtra("tripID",tripID);
                                getContext().startActivity(intent);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        pambaMethod.showToast(t.toString());
                    }
                });
            } else {
                pambaMethod.showToast("ดำเนินการปฎิเสธแล้วค่ะ");
            }
        }
    };

    public void setRequestSeatDateDetail(String date){
        this.request_seat_date_detail_tv.setText(date);
    }

    /**
     * Each band lights the first n stars and turns off the rest up to the fourth. For example, 3.7
     * falls in the [3,4) band: stars 1 to 3 are on and star 4 is off. Values of 5 or more light
     * all five and return early. Values below 1, including negatives and NaN, for which every
     * comparison is false, fall to the final branch and turn all stars off.
     */
    public void setRateStar(Double star){
        if(star>=1&&star<2){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if(star>=2&&star<3){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if(star>=3&&star<4){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        } else if(star>=4&&star<5){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
        } else if(star>=5){
            starImageView_1.setImageResource(R.drawable.cell_star);
            starImageView_2.setImageResource(R.drawable.cell_star);
            starImageView_3.setImageResource(R.drawable.cell_star);
            starImageView_4.setImageResource(R.drawable.cell_star);
            starImageView_5.setImageResource(R.drawable.cell_star);
            return;
        } else {
            starImageView_1.setImageResource(R.drawable.cell_star_off);
            starImageView_2.setImageResource(R.drawable.cell_star_off);
            starImageView_3.setImageResource(R.drawable.cell_star_off);
            starImageView_4.setImageResource(R.drawable.cell_star_off);
        }
        // Reached by every branch except the 5-or-more case, so the fifth star is turned off
        // whenever the rating is below 5.
        starImageView_5.setImageResource(R.drawable.cell_star_off);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops a pending onFinish from starting the activity after this row has left
        // the window, and clearing the field lets the timer be collected.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given height spec is ignored; for example, a width of 700 px gives a height of
        // 700*3/7 = 300 px.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = (widthSize * 3) / 7;
        int newHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this class's onSaveInstanceState; only the
        // superclass part is restored.
        BundleSavedState savedState = (BundleSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        savedState.getBundle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so that the cast in onRestoreInstanceState succeeds.
        Parcelable superState = super.onSaveInstanceState();
        return new BundleSavedState(superState);
    }

}
