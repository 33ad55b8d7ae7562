/*
 * Holds one JSON response made of a "status" string and a "data" array of review entries, which
 * Gson fills through the @SerializedName keys, and carries it between Android components as a
 * Parcelable. writeToParcel writes status first and then the list, and the Parcel constructor
 * reads them back in that same order, so the two methods must change together.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferReviewListCollectionItemDao implements Parcelable
{

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<OfferReviewListItemDao> data = null;

    protected OfferReviewListCollectionItemDao(Parcel in) {
        status = in.readString();
        data = in.createTypedArrayList(OfferReviewListItemDao.CREATOR);
    }

    public static final Creator<OfferReviewListCollectionItemDao> CREATOR = new Creator<OfferReviewListCollectionItemDao>() {
        @Override
        public OfferReviewListCollectionItemDao createFromParcel(Parcel in) {
            return new OfferReviewListCollectionItemDao(in);
        }

        @Override
        public OfferReviewListCollectionItemDao[] newArray(int size) {
            return new OfferReviewListCollectionItemDao[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OfferReviewListItemDao> getData() {
        return data;
    }

    public void setData(List<OfferReviewListItemDao> data) {
        this.data = data;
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
