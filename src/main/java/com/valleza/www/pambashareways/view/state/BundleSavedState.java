/*
 * Wraps a view's saved state with an extra Bundle so a view can keep key-value data across save
 * and restore; the Bundle travels in the Parcel right after the parent state.
 */
package com.valleza.www.pambashareways.view.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class BundleSavedState extends View.BaseSavedState {

    private Bundle bundle = new Bundle();

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public BundleSavedState createFromParcel(Parcel in) {
            return new BundleSavedState(in);
        }

        public BundleSavedState[] newArray(int size) {
            return new BundleSavedState[size];
        }

    };

    public BundleSavedState(Parcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the Bundle after the parent state;
        // changing either order would misread the Parcel.
        bundle = in.readBundle();
    }

    public BundleSavedState(Parcelable superState) {
        super(superState);
    }

    public Bundle getBundle() {
        return  bundle;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(bundle);
    }
}
