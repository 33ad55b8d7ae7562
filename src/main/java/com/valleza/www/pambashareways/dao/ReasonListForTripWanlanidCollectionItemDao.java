/*
 * Holds a response with a "status" string and a "data" list of reason entries, which Gson fills
 * and which passes between components as a Parcelable. The element type's CREATOR rebuilds each
 * list entry, and the generic bounds of writeTypedList and createTypedArrayList require that type
 * to stay Parcelable.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReasonListForTripWanlanidCollectionItemDao implements Parcelable
{

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<ReasonListForTripWanlanidItemDao> data = null;

    protected ReasonListForTripWanlanidCollectionItemDao(Parcel in) {
        status = in.readString();
        // Status has to be read first because writeToParcel writes it first. Reading the list
        // first would take the status bytes as the list's element count and shift every later
        // read.
        data = in.createTypedArrayList(ReasonListForTripWanlanidItemDao.CREATOR);
    }

    public static final Creator<ReasonListForTripWanlanidCollectionItemDao> CREATOR = new Creator<ReasonListForTripWanlanidCollectionItemDao>() {
        @Override
        public ReasonListForTripWanlanidCollectionItemDao createFromParcel(Parcel in) {
            return new ReasonListForTripWanlanidCollectionItemDao(in);
        }

        @Override
        public ReasonListForTripWanlanidCollectionItemDao[] newArray(int size) {
            return new ReasonListForTripWanlanidCollectionItemDao[size];
        }
    };

    public List<ReasonListForTripWanlanidItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ReasonListForTripWanlanidItemDao> data) {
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
        dest.writeTypedList(data);
    }
}
