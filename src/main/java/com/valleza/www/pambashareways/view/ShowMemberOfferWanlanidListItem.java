/*
 * A list row that inflates its own layout and shows one trip offer: the user's picture, a review
 * line, the name, the start and end places, the date and the seats. The display setters write
 * straight into the child views. A second set of values is stored separately through setValForBtn
 * and is only read when the detail button is clicked. The click sends those values as extras to
 * RequestOfferAnswerListActivity. setValForBtn (or at least setTripID) has to be called before the
 * click, or the extras carry nulls. The row's height is always fixed at three quarters of its
 * width.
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

public class ShowMemberOfferWanlanidListItem extends ConstraintLayout {
    private CircleImageView userImage;
    private TextView reviewTextView;
    private TextView userNameTextView;
    private TextView startCellTextView;
    private TextView endCellTextView;
    private TextView tripDateTextView;
    private TextView tripSeatTextView;
    private TextView trip_detail_tv;
    /**
     * picURL and the *Main strings are filled only by setValForBtn and read only by
     * showTripDetailListener. The display setters never touch them, so the text on screen and the
     * extras sent can differ unless the caller passes the same values to both.
     */
    private String picURL;
    private String reviewTextMain;
    private String userNameMain;
    private String startCellMain;
    private String endCellMain;
    private String tripDateMain;
    private String tripSeatMain;
    private String tripID;
    private String tripAllSeatMain;
    private String tripGoDateMain;
    private String tripGoTimeMain;


    /**
     * Every constructor inflates before calling initInstances, because findViewById can only find
     * children once the layout has been attached. Only the two XML constructors go on to
     * initWithAttrs.
     */
    public ShowMemberOfferWanlanidListItem(Context context) {
        super(context);

        initInflate();
        initInstances();
    }

    public ShowMemberOfferWanlanidListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public ShowMemberOfferWanlanidListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    private PambaMethod pambaMethod;

    private void initInflate() {
        // Passing this as the root attaches the layout's children directly under this
        // ConstraintLayout, which lets the lookups in initInstances find them on this.
        inflate(getContext(), R.layout.list_show_member_offer_wanlanid, this);
    }

    private void initInstances() {

        pambaMethod = new PambaMethod();

        // findViewById here
        userImage =  this.findViewById(R.id.user_image);
        reviewTextView =  this.findViewById(R.id.review_textview);
        userNameTextView =  this.findViewById(R.id.user_name_textview);
        startCellTextView =  this.findViewById(R.id.start_cell_textview);
        endCellTextView =  this.findViewById(R.id.end_cell_textview);
        tripDateTextView =  this.findViewById(R.id.trip_date_textview);
        tripSeatTextView =  this.findViewById(R.id.trip_seat_textview);
        trip_detail_tv =  this.findViewById(R.id.trip_detail_tv);
        OmegaCenterIconButton showTripDetailBtn =  this.findViewById(R.id.show_trip_detail_btn);
        // showTripDetailListener is declared further down but is not null here, because instance
        // field initializers run before the constructor body that calls initInstances.
        showTripDetailBtn.setOnClickListener(showTripDetailListener);

        // The custom font and size are applied to the user name and the detail label only; the
        // other text views keep the layout's styling.
        pambaMethod.setFontSCB(userNameTextView, getResources().getString(R.string.scb_font_main_bold) ,getResources().getDimension(R.dimen.scb_size_h1));
        pambaMethod.setFontSCB(trip_detail_tv, getResources().getString(R.string.scb_font_main_bold) ,getResources().getDimension(R.dimen.scb_size_h1));


    }

    private void initWithAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from the width alone with integer math, for example a width of 1080
        // gives 1080 * 6 / 8 = 810. The parent's height spec is replaced by an EXACTLY spec, so
        // children are laid out inside that box.
        int height = width * 6 / 8;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
        // This is set again after super so that the reported size is exactly width by height,
        // whatever ConstraintLayout worked out.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the BundleSavedState returned by onSaveInstanceState below; any other
        // Parcelable type would throw ClassCastException.
        BundleSavedState savedState = (BundleSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        savedState.getBundle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The superclass state is wrapped so that onRestoreInstanceState can unwrap it with
        // getSuperState.
        return new BundleSavedState(superState);
    }

    public void setEndCellTextView(String endCellTV) {
        this.endCellTextView.setText(endCellTV);
    }

    public void setImageUrl(String userImageUrl) {
        // Glide loads the URL asynchronously, crops the image to a circle and sets it on userImage
        // when it arrives; the method returns before that happens.
        Glide.with(this.getContext())
                .load(userImageUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(this.userImage);
    }

    public void setReviewTextView(String reviewTV) {
        this.reviewTextView.setText(reviewTV);
    }

    public void setStartCellTextView(String startCellTV) {
        this.startCellTextView.setText(startCellTV);
    }

    public void setTripDateTextView(String tripDateTV) {
        this.tripDateTextView.setText(tripDateTV);
    }

    /**
     * Both this method and setValForBtn write tripID, so whichever is called last decides the ID
     * sent on click.
     */
    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    public void setTripSeatTextView(String tripSeatTV) {
        this.tripSeatTextView.setText(tripSeatTV);
    }

    public void setUserNameTextVieww(String userNameTV) {
        this.userNameTextView.setText(userNameTV);
    }

    /**
     * Only stores the values for the detail click; none of them is shown on screen by this method.
     */
    public void setValForBtn(String userimage_pic, String sharePoint, String userName, String startCellTV, String endCellTV, String tripDateTV, String tripSeatTV, String tripIDBtn, String tripAllSeat, String goDate, String goTime) {
        this.picURL = userimage_pic;
        this.reviewTextMain = sharePoint;
        this.userNameMain = userName;
        this.startCellMain = startCellTV;
        this.endCellMain = endCellTV;
        this.tripDateMain = tripDateTV;
        this.tripSeatMain = tripSeatTV;
        this.tripID = tripIDBtn;
        this.tripAllSeatMain = tripAllSeat;
        this.tripGoDateMain = goDate;
        this.tripGoTimeMain = goTime;
    }

    final View.OnClickListener showTripDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), RequestOfferAnswerListActivity.class);
            intent.putExtra("tripID", tripID);
            intent.putExtra("tripSharePoint", reviewTextMain);
            intent.putExtra("tripUserImage", picURL);
            intent.putExtra("tripUserName", userNameMain);
            intent.putExtra("tripFrom", startCellMain);
            intent.putExtra("tripTo", endCellMain);
            intent.putExtra("tripFullDate", tripDateMain);
            intent.putExtra("tripRemainSeat", tripSeatMain);
            intent.putExtra("tripAllSeat", tripAllSeatMain);
            intent.putExtra("tripGoDate", tripGoDateMain);
            intent.putExtra("tripGoTime", tripGoTimeMain);
            // tripTopic is always the constant "1" for this row type, unlike the other extras,
            // which come from setValForBtn.
            intent.putExtra("tripTopic", "1");
            // The flag allows startActivity on a context that is not an Activity, as with the
            // Contextor context used next instead of this view's own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Contextor.getInstance().getContext().startActivity(intent);

        }
    };


}
