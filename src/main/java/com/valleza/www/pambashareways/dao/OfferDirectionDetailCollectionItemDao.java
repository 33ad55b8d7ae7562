/*
 * Wraps a status string and a list of OfferDirectionDetailItemDao entries, which Gson parses from
 * "status" and "data", and carries both through Android Parcels. writeToParcel emits the status
 * and then the typed list. The constructor reads them back in that order, rebuilding each entry
 * with OfferDirectionDetailItemDao.CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferDirectionDetailCollectionItemDao implements Parcelable{

        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("data")
        @Expose
        private List<OfferDirectionDetailItemDao> data = null;

        protected OfferDirectionDetailCollectionItemDao(Parcel in) {
            status = in.readString();
            // Returns null when a null list was written, so a missing data list is still missing
            // after the round trip.
            data = in.createTypedArrayList(OfferDirectionDetailItemDao.CREATOR);
        }

        public static final Creator<OfferDirectionDetailCollectionItemDao> CREATOR = new Creator<OfferDirectionDetailCollectionItemDao>() {
                @Override
                public OfferDirectionDetailCollectionItemDao createFromParcel(Parcel in) {
                        return new OfferDirectionDetailCollectionItemDao(in);
                }

                @Override
                public OfferDirectionDetailCollectionItemDao[] newArray(int size) {
                        return new OfferDirectionDetailCollectionItemDao[size];
                }
        };

        public List<OfferDirectionDetailItemDao> getData() {
                return data;
        }

        public String getStatus() {
                return status;
        }

        public void setData(List<OfferDirectionDetailItemDao> data) {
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
                // Order must match the constructor. writeTypedList writes a count and then each
                // element's own parcel form, or a null marker if data is null.
                parcel.writeString(status);
                parcel.writeTypedList(data);
        }
}
