/*
 * Models one passenger row of four strings (a picture, a first and last name and a pickup point)
 * read from JSON keys and copied through a Parcel. writeToParcel writes pic, forename, surname and
 * pickupPoint in that order, and the Parcel constructor reads them in the same order, so a new
 * field must go at the same position in both.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerListWanlanidItemDao implements Parcelable
{


    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("forename")
    @Expose
    private String forename;
    @SerializedName("surname")
    @Expose
    private String surname;
    @SerializedName("pickup_point")
    @Expose
    private String pickupPoint;

    /**
     * readString gives null for any field that was written as null, so a passenger without a
     * "pickup_point" key still unparcels without error.
     */
    protected PassengerListWanlanidItemDao(Parcel in) {
        pic = in.readString();
        forename = in.readString();
        surname = in.readString();
        pickupPoint = in.readString();
    }

    /**
     * Used by the collection type's createTypedArrayList to rebuild each passenger in the list.
     */
    public static final Creator<PassengerListWanlanidItemDao> CREATOR = new Creator<PassengerListWanlanidItemDao>() {
        @Override
        public PassengerListWanlanidItemDao createFromParcel(Parcel in) {
            return new PassengerListWanlanidItemDao(in);
        }

        @Override
        public PassengerListWanlanidItemDao[] newArray(int size) {
            return new PassengerListWanlanidItemDao[size];
        }
    };

    public String getForename() {
        return forename;
    }

    public String getPic() {
        return pic;
    }

    public String getPickupPoint() {
        return pickupPoint;
    }

    public String getSurname() {
        return surname;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPickupPoint(String pickupPoint) {
        this.pickupPoint = pickupPoint;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pic);
        dest.writeString(forename);
        dest.writeString(surname);
        dest.writeString(pickupPoint);
    }
}
