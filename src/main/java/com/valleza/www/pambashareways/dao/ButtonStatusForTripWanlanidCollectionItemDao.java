/*
 * Holds a JSON reply made of a status string and a list of ButtonStatusForTripWanlanidItemDao,
 * filled by Gson from the annotated keys. It is passed between components as a Parcelable, and
 * each list item is parceled through its own CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ButtonStatusForTripWanlanidCollectionItemDao implements Parcelable {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<ButtonStatusForTripWanlanidItemDao> data = null;

    protected ButtonStatusForTripWanlanidCollectionItemDao(Parcel in) {
        status = in.readString();
        // Uses the item class's CREATOR to rebuild each element; a list written as null comes back
        // as null.
        data = in.createTypedArrayList(ButtonStatusForTripWanlanidItemDao.CREATOR);
    }

    public static final Creator<ButtonStatusForTripWanlanidCollectionItemDao> CREATOR = new Creator<ButtonStatusForTripWanlanidCollectionItemDao>() {
        @Override
        public ButtonStatusForTripWanlanidCollectionItemDao createFromParcel(Parcel in) {
            return new ButtonStatusForTripWanlanidCollectionItemDao(in);
        }

        @Override
        public ButtonStatusForTripWanlanidCollectionItemDao[] newArray(int size) {
            return new ButtonStatusForTripWanlanidCollectionItemDao[size];
        }
    };

    public List<ButtonStatusForTripWanlanidItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ButtonStatusForTripWanlanidItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // Must follow status, matching the read order in the parcel constructor.
        dest.writeTypedList(data);
    }
}
