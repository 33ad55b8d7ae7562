/*
 * Holds one rating entry, a numeric rate and a review count, read by Gson from the rate and
 * total_review keys and carried in parcels inside the profile's rating list. Each nullable value
 * is written as a marker byte plus its number only when present.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ViewProfileRateItemDao implements Parcelable {

    @SerializedName("total_review")
    private Integer totalReview;
    @SerializedName("rate")
    private Double rate;

    /**
     * Reads rate before totalReview, which is the reverse of the field order but the same order
     * writeToParcel uses, and that order must stay in step.
     */
    protected ViewProfileRateItemDao(Parcel in) {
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

    public static final Creator<ViewProfileRateItemDao> CREATOR = new Creator<ViewProfileRateItemDao>() {
        @Override
        public ViewProfileRateItemDao createFromParcel(Parcel in) {
            return new ViewProfileRateItemDao(in);
        }

        @Override
        public ViewProfileRateItemDao[] newArray(int size) {
            return new ViewProfileRateItemDao[size];
        }
    };

    public Double getRate() {
        return rate;
    }

    public Integer getTotalReview() {
        return totalReview;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setTotalReview(Integer totalReview) {
        this.totalReview = totalReview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example rate 4.5 with a null totalReview writes byte 1, double 4.5, then one byte 0
        // with no int after it.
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
