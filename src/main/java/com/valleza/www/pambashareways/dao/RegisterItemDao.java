/*
 * Holds two strings, "status" and "detail", read from JSON and written into a Parcel with status
 * first and detail second, which is also the order the Parcel constructor reads them.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegisterItemDao implements Parcelable
{

    @SerializedName("status")
    private String status;
    /**
     * The key "detail" names a list in RegisterCollectionItemDao but a plain string here, so each
     * class fits only the JSON shape at its own level. Gson fails with a syntax error if the shape
     * differs.
     */
    @SerializedName("detail")
    private String detail;

    protected RegisterItemDao(Parcel in) {
        status = in.readString();
        detail = in.readString();
    }

    public static final Creator<RegisterItemDao> CREATOR = new Creator<RegisterItemDao>() {
        @Override
        public RegisterItemDao createFromParcel(Parcel in) {
            return new RegisterItemDao(in);
        }

        @Override
        public RegisterItemDao[] newArray(int size) {
            return new RegisterItemDao[size];
        }
    };

    public String getDetail() {
        return detail;
    }

    public String getStatus() {
        return status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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
        dest.writeString(detail);
    }
}
