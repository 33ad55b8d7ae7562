/*
 * Wraps a "status" string and a "data" list of passenger entries taken from JSON through Gson's
 * @SerializedName keys, and passes both through a Parcel as a Parcelable. The status string goes
 * first and the typed list second in both writeToParcel and the Parcel constructor, and each list
 * element is rebuilt by the passenger type's CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PassengerListWanlanidCollectionItemDao implements Parcelable
{

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<PassengerListWanlanidItemDao> data = null;

    protected PassengerListWanlanidCollectionItemDao(Parcel in) {
        status = in.readString();
        // Must follow the status read, because writeToParcel puts the status first; reading the
        // list first would treat the status bytes as an element count.
        data = in.createTypedArrayList(PassengerListWanlanidItemDao.CREATOR);
    }

    public static final Creator<PassengerListWanlanidCollectionItemDao> CREATOR = new Creator<PassengerListWanlanidCollectionItemDao>() {
        @Override
        public PassengerListWanlanidCollectionItemDao createFromParcel(Parcel in) {
            return new PassengerListWanlanidCollectionItemDao(in);
        }

        @Override
        public PassengerListWanlanidCollectionItemDao[] newArray(int size) {
            return new PassengerListWanlanidCollectionItemDao[size];
        }
    };

    public List<PassengerListWanlanidItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<PassengerListWanlanidItemDao> data) {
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
