/*
 * Holds one row of a review request list, read from JSON by Gson and passed between Android
 * components as a Parcel. Gson fills the eight string fields by their JSON keys. writeToParcel and
 * the Parcel constructor copy the same fields out and back in one fixed order, so the two must
 * always change together.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestReviewListItemDao implements Parcelable {

    /**
     * Every field is a String, so Gson keeps the JSON value as text: a missing key leaves the
     * field null, and a JSON number such as 4 is stored as "4".
     */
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

    @SerializedName("userPic")
    @Expose
    private String userPic;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("rate")
    @Expose
    private String rate;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: oid, userId, userIdReview,
     * forename, surname, userPic, status, rate. A Parcel carries no field names, so a mismatch
     * would silently put one value into another field.
     */
    protected RequestReviewListItemDao(Parcel in) {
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
     * Android calls CREATOR to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the requested size for typed-array reads.
     */
    public static final Creator<RequestReviewListItemDao> CREATOR = new Creator<RequestReviewListItemDao>() {
        @Override
        public RequestReviewListItemDao createFromParcel(Parcel in) {
            return new RequestReviewListItemDao(in);
        }

        @Override
        public RequestReviewListItemDao[] newArray(int size) {
            return new RequestReviewListItemDao[size];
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
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Null strings are written as well and read back as null, so these text fields need no
        // presence flag, unlike the numeric fields in SearchOfferRateItemDao.
        parcel.writeString(oid);
        parcel.writeString(userId);
        parcel.writeString(userIdReview);
        parcel.writeString(forename);
        parcel.writeString(surname);
        parcel.writeString(userPic);
        parcel.writeString(status);
        parcel.writeString(rate);
    }
}
