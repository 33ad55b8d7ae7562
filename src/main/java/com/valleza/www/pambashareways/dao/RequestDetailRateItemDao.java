package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Rating summary for a request's owner: average rate and review count. Both are boxed so a missing
 * JSON value stays null rather than 0.
 */
public class RequestDetailRateItemDao implements Parcelable {

    @SerializedName("rate")
    @Expose
    private Double rate;
    @SerializedName("total_review")
    @Expose
    private Integer totalReview;

    /**
     * Each number is preceded by a presence byte: 0 means null and nothing follows, 1 means the
     * value follows.
     */
    protected RequestDetailRateItemDao(Parcel in) {
        if (in.readByte() == 0) {
            rate = null;
        } else {
            rate = in.readDouble();
        }
        if (in.readByte() == 0) {
            totalReview = null;
        } else {
            totalReview = in.readInt();
        }
    }

    public static final Creator<RequestDetailRateItemDao> CREATOR = new Creator<RequestDetailRateItemDao>() {
        @Override
        public RequestDetailRateItemDao createFromParcel(Parcel in) {
            return new RequestDetailRateItemDao(in);
        }

        @Override
        public RequestDetailRateItemDao[] newArray(int size) {
            return new RequestDetailRateItemDao[size];
        }
    };

    public Double getRate() {
        return rate;
    }

    public Integer getTotalReview() {
        return totalReview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (rate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rate);
        }
        if (totalReview == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalReview);
        }
    }
}
