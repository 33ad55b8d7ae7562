/*
 * A fixed-ratio row that shows a user's picture, name and a chat line. Each constructor inflates
 * list_item_chat_message into the view itself and then looks up the three child views, so the
 * setters can write to them straight away. The picture is loaded from a URL by Glide and cropped
 * to a circle. Height is always derived from the width, and the saved state carries only the
 * ConstraintLayout's own state wrapped in a BundleSavedState.
 */
package com.valleza.www.pambashareways.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.state.BundleSavedState;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatMessageListItem extends ConstraintLayout {
    private CircleImageView userImage;
    private TextView userName;
    private TextView chatDetail;

    public ChatMessageListItem(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public ChatMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    public ChatMessageListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs, 0, 0);
    }

    private void initInflate() {
        // Must run before initInstances: the findViewById lookups there only find views once this
        // layout has been inflated into this view, and would return null otherwise.
        inflate(getContext(), R.layout.list_item_chat_message, this);
    }

    private void initInstances() {
        PambaMethod pambaMethod = new PambaMethod();
        userImage = (CircleImageView) findViewById(R.id.user_image);
        userName = (TextView) findViewById(R.id.user_name);
        chatDetail = (TextView) findViewById(R.id.chat_detail);
        // The name view gets its typeface and size from PambaMethod.setFontSCB, using the bold
        // main font name string and the h1 dimension from resources.
        pambaMethod.setFontSCB(userName, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
    }

    private void initWithAttrs(AttributeSet attrs, int defStyle, int defStyleRes) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fixedWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is a quarter of the width with integer division, e.g. width 1080 gives 2160 / 8 =
        // 270 px. The width spec's mode is ignored and its size is taken as is.
        int fixedHeight = (fixedWidth * 2) / 8;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-states both sizes after super.onMeasure so the row reports exactly width by width/4.
        setMeasuredDimension(fixedWidth, fixedHeight);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        BundleSavedState savedState = (BundleSavedState) state;
        Parcelable superState = savedState.getSuperState();
        super.onRestoreInstanceState(superState);
        final Bundle bundle = savedState.getBundle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new BundleSavedState(superState);
    }

    public void setChatDetail(String chatDetail){
        this.chatDetail.setText(chatDetail);
    }

    public void setUserImage(String url){
        // Glide loads the image asynchronously and sets it on the view later, cropped to a circle;
        // a newer call on the same view replaces the earlier request.
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(this.userImage);
    }

    public void setUserName(String userName){
        this.userName.setText(userName);
    }

}
