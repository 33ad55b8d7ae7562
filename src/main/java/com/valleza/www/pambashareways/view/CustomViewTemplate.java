/*
 * A bare View skeleton with saving turned on. Its saved state is the View's own state wrapped in a
 * BundleSavedState and unwrapped again on restore, and drawing adds nothing beyond View.onDraw.
 */
package com.valleza.www.pambashareways.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.valleza.www.pambashareways.view.state.BundleSavedState;

public class CustomViewTemplate extends View {

    public CustomViewTemplate(Context context) {
        super(context);
        init();
    }

    public CustomViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // The two-argument constructor passes zero style values, while the three- and
        // four-argument ones pass their own on to initWithAttrs.
        initWithAttrs(attrs, 0, 0);
    }

    public CustomViewTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initWithAttrs(attrs, defStyle, 0);
    }

    @TargetApi(21)
    public CustomViewTemplate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initWithAttrs(attrs, defStyleAttr, defStyleRes);
    }

    private void init() {
        // The framework still saves a View only when it also has an id, so an instance without one
        // keeps no state.
        this.setSaveEnabled(true);
    }

    private void initWithAttrs(AttributeSet attrs, int defStyle, int defStyleRes) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state produced by onSaveInstanceState below; any other Parcelable
        // type throws ClassCastException.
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
}
