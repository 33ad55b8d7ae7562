/*
 * Holds the status and data strings of a JSON reply, which Gson maps through the annotated fields.
 * The object can be passed between Android components as a Parcelable.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddNewUserDetailCollectionItemDao implements Parcelable {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private String data;

    /**
     * Reads the fields in the order writeToParcel writes them, status then data; changing one
     * order without the other swaps the two values.
     */
    protected AddNewUserDetailCollectionItemDao(Parcel in) {
        status = in.readString();
        data = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<AddNewUserDetailCollectionItemDao> CREATOR = new Creator<AddNewUserDetailCollectionItemDao>() {
        @Override
        public AddNewUserDetailCollectionItemDao createFromParcel(Parcel in) {
            return new AddNewUserDetailCollectionItemDao(in);
        }

        @Override
        public AddNewUserDetailCollectionItemDao[] newArray(int size) {
            return new AddNewUserDetailCollectionItemDao[size];
        }
    };

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(String data) {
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
        dest.writeString(data);
    }
}
