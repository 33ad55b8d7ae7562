/*
 * Wraps a response made of a status string and a list of LoginItemDao records, which Gson parses
 * from the "status" and "data" keys. The object travels between Android components as a Parcel.
 * Each list element is written by LoginItemDao's own writeToParcel and rebuilt through its
 * CREATOR.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginCollectionItemDao implements Parcelable {

        @SerializedName("status")
        private String status;
        @SerializedName("data")
        private List<LoginItemDao> data = null;

        protected LoginCollectionItemDao(Parcel in) {
                status = in.readString();
                // Must come after the status read to match writeToParcel. createTypedArrayList
                // returns null when a null list was written, so a null data survives the round
                // trip.
                data = in.createTypedArrayList(LoginItemDao.CREATOR);
        }

        public static final Creator<LoginCollectionItemDao> CREATOR = new Creator<LoginCollectionItemDao>() {
                @Override
                public LoginCollectionItemDao createFromParcel(Parcel in) {
                        return new LoginCollectionItemDao(in);
                }

                @Override
                public LoginCollectionItemDao[] newArray(int size) {
                        return new LoginCollectionItemDao[size];
                }
        };

        public List<LoginItemDao> getData() {
                return data;
        }

        public String getStatus() {
                return status;
        }

        public void setData(List<LoginItemDao> data) {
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
                parcel.writeString(status);
                // Writes status first, then the list with a count prefix (or a null marker if data
                // is null).
                parcel.writeTypedList(data);
        }
}
