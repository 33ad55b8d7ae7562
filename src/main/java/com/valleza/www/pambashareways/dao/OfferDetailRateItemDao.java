/*
 * Holds a rating value and a review count, both nullable boxed numbers, which Gson parses from
 * "rate" and "total_review". The object is carried in Parcels as an element of
 * OfferDetailItemDao's rate list. Each value is written as a presence byte followed by the number
 * only when it is non-null, and the constructor reads the same two blocks in the same order.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferDetailRateItemDao  implements Parcelable{

        @SerializedName("rate")
        @Expose
        private Double rate;
        @SerializedName("total_review")
        @Expose
        private Integer totalReview;

        /**
         * Example: rate 4.5 with totalReview null writes byte 1, the double 4.5, then byte 0; the
         * reader restores 4.5 and null. Reading totalReview first would treat the double's bytes
         * as its flag and value.
         */
        protected OfferDetailRateItemDao(Parcel in) {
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

        public static final Creator<OfferDetailRateItemDao> CREATOR = new Creator<OfferDetailRateItemDao>() {
                @Override
                public OfferDetailRateItemDao createFromParcel(Parcel in) {
                        return new OfferDetailRateItemDao(in);
                }

                @Override
                public OfferDetailRateItemDao[] newArray(int size) {
                        return new OfferDetailRateItemDao[size];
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
        public void writeToParcel(Parcel parcel, int flags) {
                // Checks for null before unboxing, since writeDouble(rate) on a null Double would
                // throw NullPointerException. The totalReview block below follows the same rule.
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
