/*
 * Models one review entry as eight strings, each mapped from a JSON key by @SerializedName and
 * copied field by field through a Parcel. The Parcel constructor and writeToParcel must list the
 * fields in the same order, oid through rate, because a Parcel stores values by position and not
 * by name. Inside the collection type's "data" list, each entry is rebuilt through this class's
 * CREATOR when that list is unparcelled.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferReviewListItemDao implements Parcelable{

    @SerializedName("oid")
    @Expose
    private String oid;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_id_review")
    @Expose
    private String userIdReview;
    @SerializedName("forename")
    @Expose
    private String forename;
    @SerializedName("surname")
    @Expose
    private String surname;
    /**
     * This key is the camel-case "userPic", unlike "user_id" and "user_id_review", so a rename on
     * either side must keep the annotation in step.
     */
    @SerializedName("userPic")
    @Expose
    private String userPic;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Kept as a String, so Gson turns a JSON number such as 4 into the text "4", and callers must
     * parse it before doing arithmetic.
     */
    @SerializedName("rate")
    @Expose
    private String rate;

    /**
     * Reads the eight strings in write order, and readString gives null for any field that was
     * null when written, so JSON keys that were absent stay null after the round trip.
     */
    protected OfferReviewListItemDao(Parcel in) {
        oid = in.readString();
        userId = in.readString();
        userIdReview = in.readString();
        forename = in.readString();
        surname = in.readString();
        userPic = in.readString();
        status = in.readString();
        rate = in.readString();
    }

    /**
     * Parcel finds this field by the exact name CREATOR, and newArray only sizes an array, leaving
     * every slot null until it is filled.
     */
    public static final Creator<OfferReviewListItemDao> CREATOR = new Creator<OfferReviewListItemDao>() {
        @Override
        public OfferReviewListItemDao createFromParcel(Parcel in) {
            return new OfferReviewListItemDao(in);
        }

        @Override
        public OfferReviewListItemDao[] newArray(int size) {
            return new OfferReviewListItemDao[size];
        }
    };

    public String getForename() {
        return forename;
    }

    public String getOid() {
        return oid;
    }

    public String getRate() {
        return rate;
    }

    public String getStatus() {
        return status;
    }

    public String getSurname() {
        return surname;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIdReview() {
        return userIdReview;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdReview(String userIdReview) {
        this.userIdReview = userIdReview;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oid);
        dest.writeString(userId);
        dest.writeString(userIdReview);
        dest.writeString(forename);
        dest.writeString(surname);
        dest.writeString(userPic);
        dest.writeString(status);
        dest.writeString(rate);
    }
}
