/*
 * Wraps a status string and a list of OfferDetailItemDao entries, which Gson parses from the
 * "status" and "data" keys, and moves both through Android Parcels. Each entry's full field set,
 * including its nested rate list, is written by OfferDetailItemDao and rebuilt by its CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferDetailCollectionItemDao implements Parcelable{

        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("data")
        @Expose
        private List<OfferDetailItemDao> data = null;

        protected OfferDetailCollectionItemDao(Parcel in) {
            status = in.readString();
            // Must follow the status read to match writeToParcel. Returns null if a null list was
            // written.
            data = in.createTypedArrayList(OfferDetailItemDao.CREATOR);
        }

        public static final Creator<OfferDetailCollectionItemDao> CREATOR = new Creator<OfferDetailCollectionItemDao>() {
                @Override
                public OfferDetailCollectionItemDao createFromParcel(Parcel in) {
                        return new OfferDetailCollectionItemDao(in);
                }

                @Override
                public OfferDetailCollectionItemDao[] newArray(int size) {
                        return new OfferDetailCollectionItemDao[size];
                }
        };

        public List<OfferDetailItemDao> getData() {
                return data;
        }

        public String getStatus() {
                return status;
        }

        public void setData(List<OfferDetailItemDao> data) {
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
        public void writeToParcel(Parcel parcel, int flags) {
                // Writes status, then the list: a count followed by each element's writeToParcel
                // output, or a null marker for a null list.
                parcel.writeString(status);
                parcel.writeTypedList(data);
        }
}
