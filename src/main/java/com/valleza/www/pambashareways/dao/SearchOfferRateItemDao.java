/*
 * Carries a rating value and a review count, both nullable numbers, from JSON into a Parcel and
 * back. A Parcel cannot hold null for a double or an int, so each value is preceded by a flag byte
 * that records whether it is present.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchOfferRateItemDao implements Parcelable {
    @SerializedName("rate")
    @Expose
    private Double rate;
    @SerializedName("total_review")
    @Expose
    private Integer totalReview;

    /**
     * Each field is read as a flag byte, then its value only if the flag is non-zero. For rate 4.5
     * and totalReview null the parcel holds 1, 4.5, 0, and this constructor reads back 4.5 and
     * null.
     */
    protected SearchOfferRateItemDao(Parcel in) {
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

    public static final Creator<SearchOfferRateItemDao> CREATOR = new Creator<SearchOfferRateItemDao>() {
        @Override
        public SearchOfferRateItemDao createFromParcel(Parcel in) {
            return new SearchOfferRateItemDao(in);
        }

        @Override
        public SearchOfferRateItemDao[] newArray(int size) {
            return new SearchOfferRateItemDao[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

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
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 0 for null, or 1 followed by the value, with rate before totalReview, the order
        // the constructor expects. Skipping a flag would shift every later read.
        if (rate == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(rate);
        }
        if (totalReview == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(totalReview);
        }
    }
}
