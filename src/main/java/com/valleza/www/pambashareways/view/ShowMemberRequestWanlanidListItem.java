/*
 * A list-row view that inflates list_show_member_request_wanlanid into itself and shows a member's
 * picture, name, review text, start and end cells, trip date and seat count. Its display setters
 * write straight to the child views. setValForBtn separately caches a parallel set of values that
 * tripDetailClickListener copies into Intent extras when the detail button opens
 * RequestOfferAnswerListActivity, so callers must fill both sets. Height is always forced to six
 * eighths of the measured width. Saved state wraps only the superclass state in a
 * BundleSavedState.
 */
package com.valleza.www.pambashareways.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.omega_r.libs.OmegaCenterIconButton;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.RequestOfferAnswerListActivity;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.state.BundleSavedState;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShowMemberRequestWanlanidListItem extends ConstraintLayout {
    /**
     * Child views bound once in initInstances; the set*TextView methods write to them directly and
     * keep no copy of the text.
     */
    private TextView reviewTextView;
    private TextView userNameTextView;
    private TextView startCellTextView;
    private TextView endCellTextView;
    private TextView tripDateTextView;
    private TextView tripSeatTextView;
    private CircleImageView userImage;
    private TextView trip_detail_tv;
    private PambaMethod pambaMethod;

    /**
     * Values cached by setValForBtn and read only when the detail button is clicked; tripID is
     * also written by setTripID, so whichever call runs last decides the trip sent.
     */
    private String tripID;
    private String reviewTextMain;
    private String picURL;
    private String userNameMain;
    private String startCellMain;
    private String endCellMain;
    private String tripDateMain;
    private String tripSeatMain;
    private String tripGoDateMain;
    private String tripGoTimeMain;
    private String tripAllSeatMain;

    /**
     * Every constructor inflates before initInstances, because findViewById can only find the
     * children once the layout has been attached to this view.
     */
    public ShowMemberRequestWanlanidListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    /**
     * The XML constructors also call initWithAttrs, which currently reads nothing from the
     * attribute set.
     */
    public ShowMemberRequestWanlanidListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public ShowMemberRequestWanlanidListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    private void initInflate() {
        // Passing this as the root attaches the layout's children directly under this
        // ConstraintLayout.
        inflate(getContext(), R.layout.list_show_member_request_wanlanid, this);
    }

    private void initInstances() {
        // findViewById here
        pambaMethod = new PambaMethod();
        userImage = findViewById(R.id.user_image);
        reviewTextView = findViewById(R.id.review_textview);
        userNameTextView = findViewById(R.id.user_name_textview);
        startCellTextView = findViewById(R.id.start_cell_textview);
        endCellTextView = findViewById(R.id.end_cell_textview);
        tripDateTextView = findViewById(R.id.trip_date_textview);
        tripSeatTextView = findViewById(R.id.trip_seat_textview);
        trip_detail_tv = findViewById(R.id.trip_detail_tv);

        // tripDetailClickListener is a field initializer, which Java runs right after super() and
        // before the rest of the constructor, so it is already non-null when it is registered
        // here.
        OmegaCenterIconButton show_trip_detail_btn = findViewById(R.id.show_trip_detail_btn);
        show_trip_detail_btn.setOnClickListener(tripDetailClickListener);

        // Both the name and detail labels get the bold font named by a string resource and a size
        // from a dimension resource, which getDimension returns in pixels.
        pambaMethod.setFontSCB(userNameTextView, this.getResources().getString(R.string.scb_font_main_bold), this.getResources().getDimension(R.dimen.scb_size_h1));
        pambaMethod.setFontSCB(trip_detail_tv, this.getResources().getString(R.string.scb_font_main_bold), this.getResources().getDimension(R.dimen.scb_size_h1));

    }

    private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // attrs here from XML Custom Attribute
    }

    /**
     * Only updates the label; the name sent with the detail button comes from setValForBtn.
     */
    public void setUserNameTextVieww(String userName){
        userNameTextView.setText(userName);
    }

    public void setTripID(String tripID){
        this.tripID = tripID;
    }

    public void setImageUrl(String url){
        // Glide loads the URL asynchronously, circle-crops it and places the result in userImage,
        // tying the request to this view's context.
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(userImage);
    }

    public void setReviewTextView(String reviewTextView) {
        this.reviewTextView.setText(reviewTextView);
    }

    public void setStartCellTextView(String startCell) {
        this.startCellTextView.setText(startCell);

    }

    public void setEndCellTextView(String endCell) {
        this.endCellTextView.setText(endCell);
    }

    public void setTripDateTextView(String date) {
        this.tripDateTextView.setText(date);
    }

    public void setTripSeatTextView(String seat){
        this.tripSeatTextView.setText(seat);
    }

    /**
     * Stores values only and touches no views; the userImage parameter is a URL string, not the
     * image field of the same name. Values never set here stay null in the Intent extras.
     */
    public void setValForBtn(String userImage, String reviewText, String userName, String startCell, String endCell , String tripDate , String tripSeat , String tripID,
                             String allSeat, String tripGoDate, String tripGoTime){

        this.picURL = userImage;
        this.reviewTextMain = reviewText;
        this.userNameMain = userName;
        this.startCellMain = startCell;
        this.endCellMain = endCell;
        this.tripDateMain = tripDate;
        this.tripSeatMain = tripSeat;
        this.tripID = tripID;
        this.tripAllSeatMain = allSeat;
        this.tripGoDateMain = tripGoDate;
        this.tripGoTimeMain = tripGoTime;
    }

    final View.OnClickListener tripDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), RequestOfferAnswerListActivity.class);
            // Each cached field goes under its own extra key, and tripTopic is always the constant
            // "2" for this row type.
            intent.putExtra("tripID",tripID);
            intent.putExtra("tripSharePoint",reviewTextMain);
            intent.putExtra("tripUserImage",picURL);
            intent.putExtra("tripUserName",userNameMain);
            intent.putExtra("tripFrom",startCellMain);
            intent.putExtra("tripTo",endCellMain);
            intent.putExtra("tripFullDate",tripDateMain);
            intent.putExtra("tripRemainSeat",tripSeatMain);
            intent.putExtra("tripAllSeat",tripAllSeatMain);
            intent.putExtra("tripGoDate",tripGoDateMain);
            intent.putExtra("tripGoTime",tripGoTimeMain);
            intent.putExtra("tripTopic","2");
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from Contextor's
            // context rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Contextor.getInstance().getContext().startActivity(intent);
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored. For example, a width of 800 px gives a height of
        // 800*6/8 = 600 px, which the children are measured against exactly.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = (widthSize * 6) / 8;
        int newHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
        // Reasserts the exact width and height after the superclass has measured its children.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on state having been produced by this class's onSaveInstanceState.
        BundleSavedState savedState = (BundleSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        savedState.getBundle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wrapping the superclass state lets onRestoreInstanceState unwrap it with getSuperState.
        Parcelable superState = super.onSaveInstanceState();
        return new BundleSavedState(superState);
    }

}
