/*
 * Wraps a "status" string and a "data" list of route entries read from JSON by Gson, and flattens
 * both into a Parcel for passing between Android components. Status is written before the list and
 * read back before it, and the list is rebuilt entry by entry through the element type's CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OftenRouteUseWanlanidCollectionItemDao implements Parcelable
{

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<OftenRouteUseWanlanidItemDao> data = null;

    protected OftenRouteUseWanlanidCollectionItemDao(Parcel in) {
        status = in.readString();
        // createTypedArrayList reads the count that writeTypedList wrote, for example 3 followed
        // by three entries, and a count of -1 gives null.
        data = in.createTypedArrayList(OftenRouteUseWanlanidItemDao.CREATOR);
    }

    public static final Creator<OftenRouteUseWanlanidCollectionItemDao> CREATOR = new Creator<OftenRouteUseWanlanidCollectionItemDao>() {
        @Override
        public OftenRouteUseWanlanidCollectionItemDao createFromParcel(Parcel in) {
            return new OftenRouteUseWanlanidCollectionItemDao(in);
        }

        @Override
        public OftenRouteUseWanlanidCollectionItemDao[] newArray(int size) {
            return new OftenRouteUseWanlanidCollectionItemDao[size];
        }
    };

    public List<OftenRouteUseWanlanidItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<OftenRouteUseWanlanidItemDao> data) {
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
