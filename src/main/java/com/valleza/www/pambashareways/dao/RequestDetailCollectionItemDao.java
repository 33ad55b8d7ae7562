/*
 * Holds a response with a "status" string and a "data" list of request detail entries, mapped from
 * JSON by Gson and carried between components as a Parcelable. Both methods handle status before
 * the list, and each list element is rebuilt through RequestDetailItemDao.CREATOR, which in turn
 * rebuilds that entry's nested rate list.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestDetailCollectionItemDao implements Parcelable
{

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<RequestDetailItemDao> data = null;

    protected RequestDetailCollectionItemDao(Parcel in) {
        status = in.readString();
        data = in.createTypedArrayList(RequestDetailItemDao.CREATOR);
    }

    public static final Creator<RequestDetailCollectionItemDao> CREATOR = new Creator<RequestDetailCollectionItemDao>() {
        @Override
        public RequestDetailCollectionItemDao createFromParcel(Parcel in) {
            return new RequestDetailCollectionItemDao(in);
        }

        @Override
        public RequestDetailCollectionItemDao[] newArray(int size) {
            return new RequestDetailCollectionItemDao[size];
        }
    };

    public List<RequestDetailItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<RequestDetailItemDao> data) {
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
        // writeTypedList writes the size and then each element's own writeToParcel output, so for
        // two entries the parcel holds the status, then 2, then entry one and entry two.
        dest.writeString(status);
        dest.writeTypedList(data);
    }
}
