/*
 * Carries one user record as seven strings that Gson binds to snake_case JSON keys, with getters
 * and setters in camelCase. It flattens those strings into an Android Parcel so
 * LoginCollectionItemDao can write and rebuild lists of it. Every field is a plain string, so
 * callers receive raw text and do any conversion themselves.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginItemDao implements Parcelable{

        @SerializedName("user_id")
        private String user_id;
        @SerializedName("email")
        private String email;
        @SerializedName("forename")
        private String forename;
        @SerializedName("surname")
        private String surname;
        @SerializedName("check_detail")
        private String check_detail;
        @SerializedName("firsttime_visit")
        private String firsttime_visit;
        /**
         * mobile_no has a getter but no setter, so it can only be filled from JSON or from a
         * Parcel.
         */
        @SerializedName("mobile_no")
        private String mobile_no;

        /**
         * Reads in the order writeToParcel writes: user_id, email, forename, surname,
         * check_detail, firsttime_visit, mobile_no. A field added to one method and not the other shifts
         * every later value.
         */
        protected LoginItemDao(Parcel in) {
            user_id = in.readString();
            email = in.readString();
            forename = in.readString();
            surname = in.readString();
            check_detail = in.readString();
            firsttime_visit = in.readString();
            mobile_no = in.readString();
        }

        /**
         * LoginCollectionItemDao uses this through createTypedArrayList to rebuild each list
         * element. newArray returns an array of nulls.
         */
        public static final Creator<LoginItemDao> CREATOR = new Creator<LoginItemDao>() {
                @Override
                public LoginItemDao createFromParcel(Parcel in) {
                        return new LoginItemDao(in);
                }

                @Override
                public LoginItemDao[] newArray(int size) {
                        return new LoginItemDao[size];
                }
        };

        /**
         * Accessors use camelCase names while fields keep their JSON-style names. The pairing is
         * by method body, for example getUserID returns user_id and getFirstTimeVisit returns
         * firsttime_visit.
         */
        public String getCheckDetail() {
                return check_detail;
        }

        public String getEmail() {
                return email;
        }

        public String getFirstTimeVisit(){
                return firsttime_visit;
        }

        public String getMobileNo() {
                return mobile_no;
        }

        public String getForename() {
                return forename;
        }

        public String getSurname() {
                return surname;
        }

        public String getUserID() {
                return user_id;
        }

        public void setCheckDetail(String value) {
                this.check_detail = value;
        }

        public void setEmail(String value) {
                this.email = value;
        }

        public void setFirstTimeVisit(String value){
                this.firsttime_visit = value;
        }

        public void setForename(String value) {
                this.forename = value;
        }

        public void setSurname(String value) {
                this.surname = value;
        }

        public void setUserID(String value) {
                this.user_id = value;
        }

        @Override
        public int describeContents() {
                return 0;
        }

        /**
         * flags is unused. The seven writes must stay in the order the parcel constructor reads
         * them, and a null field is written as a null string that reads back as null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeString(user_id);
                parcel.writeString(email);
                parcel.writeString(forename);
                parcel.writeString(surname);
                parcel.writeString(check_detail);
                parcel.writeString(firsttime_visit);
                parcel.writeString(mobile_no);
        }
}
