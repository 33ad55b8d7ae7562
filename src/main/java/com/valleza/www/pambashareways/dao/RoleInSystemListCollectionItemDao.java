/*
 * Wraps a status string and a list of role items from one JSON reply, and can carry both inside a
 * Parcel. Each list item is written and rebuilt through RoleInSystemListItemDao.CREATOR, so that
 * class's own read and write order decides how the list round-trips.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleInSystemListCollectionItemDao implements Parcelable {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null when the JSON has no "data" key, so callers of getData must allow for a null list
     * as well as an empty one.
     */
    @SerializedName("data")
    @Expose
    private List<RoleInSystemListItemDao> data = null;

    protected RoleInSystemListCollectionItemDao(Parcel in) {
        status = in.readString();
        // Read after status, matching writeToParcel. createTypedArrayList returns null when a null
        // list was written, so a null data value survives the round trip.
        data = in.createTypedArrayList(RoleInSystemListItemDao.CREATOR);
    }

    public static final Creator<RoleInSystemListCollectionItemDao> CREATOR = new Creator<RoleInSystemListCollectionItemDao>() {
        @Override
        public RoleInSystemListCollectionItemDao createFromParcel(Parcel in) {
            return new RoleInSystemListCollectionItemDao(in);
        }

        @Override
        public RoleInSystemListCollectionItemDao[] newArray(int size) {
            return new RoleInSystemListCollectionItemDao[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<RoleInSystemListItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<RoleInSystemListItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(status);
        parcel.writeTypedList(data);
    }
}
