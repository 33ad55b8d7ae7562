/*
 * Lets a FrameLayout keep its children's saved view state inside its own saved state instead of
 * the window-wide container. The two dispatch overrides freeze and thaw only this view, so the
 * framework does not walk into the children. onSaveInstanceState then saves each child's whole
 * subtree into its own SparseArray, stored in a Bundle under the child's id.
 * onRestoreInstanceState reads those arrays back by the same ids. Because the child states live
 * inside this view's own record, two such groups whose children share ids do not overwrite each
 * other.
 */
package com.valleza.www.pambashareways.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.valleza.www.pambashareways.view.state.BundleSavedState;

/**
 * A custom ViewGroup that saves and restores its children's states automatically
 */
public class BaseCustomViewGroup extends FrameLayout {

    public BaseCustomViewGroup(Context context) {
        super(context);
    }

    public BaseCustomViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCustomViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public BaseCustomViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Without this override, the default dispatch would also push the children's state into
        // the shared container by id, alongside what onSaveInstanceState stores itself.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the BundleSavedState built by onSaveInstanceState below; any other
        // Parcelable throws ClassCastException.
        BundleSavedState savedState = (BundleSavedState) state;
        Parcelable superState = savedState.getSuperState();
        super.onRestoreInstanceState(superState);
        final Bundle bundle = savedState.getBundle();

        // restore childrenStates
        Bundle childrenStates = bundle.getBundle("childrenStates");
        for (int i = 0; i < getChildCount(); i++) {
            int viewId = getChildAt(i).getId();
            // Only a child that has the same non-zero id and an entry from the save gets state
            // back; children added later or renumbered are left as they are.
            if (viewId != 0 && childrenStates.containsKey(String.valueOf(viewId))) {
                SparseArray<Parcelable> childSparse = childrenStates.getSparseParcelableArray(String.valueOf(viewId));
                getChildAt(i).restoreHierarchyState(childSparse);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable savedState = super.onSaveInstanceState();

        // save childrenStates
        Bundle childrenStates = new Bundle();
        for (int i = 0; i < getChildCount(); i++) {
            int viewId = getChildAt(i).getId();
            if (viewId != 0) {
                SparseArray<Parcelable> childSparse = new SparseArray<Parcelable>();
                // Saves the child and every descendant, so nested views inside a child keep their
                // state too.
                getChildAt(i).saveHierarchyState(childSparse);
                childrenStates.putSparseParcelableArray(String.valueOf(viewId), childSparse);
            }
        }

        // prepare BundleSavedState
        BundleSavedState ss = new BundleSavedState(savedState);
        ss.getBundle().putBundle("childrenStates", childrenStates);

        return ss;
    }
}
