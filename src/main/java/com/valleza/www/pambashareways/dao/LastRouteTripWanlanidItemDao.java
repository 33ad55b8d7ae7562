/*
 * Holds one trip's start and end points, each as a name plus latitude and longitude strings, and a
 * trip id. Gson fills the fields from the JSON keys given by @SerializedName, and Parcelable lets
 * the object be passed in an Android Parcel. The parcel constructor and writeToParcel share one
 * fixed seven-string order, which differs from the order the fields are declared in.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastRouteTripWanlanidItemDao implements Parcelable{

    @SerializedName("from_latitude")
    @Expose
    private String fromLatitude;
    @SerializedName("from_longtitude")
    @Expose
    private String fromLongtitude;
    @SerializedName("from_name")
    @Expose
    private String fromName;
    @SerializedName("to_latitude")
    @Expose
    private String toLatitude;
    @SerializedName("to_longtitude")
    @Expose
    private String toLongtitude;
    @SerializedName("to_name")
    @Expose
    private String toName;
    @SerializedName("trip_id")
    @Expose
    private String trip_id;

    /**
     * Reads strings in the order writeToParcel writes them: fromName, toName, then the four
     * coordinates, then trip_id. All seven are strings, so a reordered read gives no error and
     * just puts values in the wrong fields.
     */
    protected LastRouteTripWanlanidItemDao(Parcel in) {
        fromName = in.readString();
        toName = in.readString();
        fromLatitude = in.readString();
        fromLongtitude = in.readString();
        toLatitude = in.readString();
        toLongtitude = in.readString();
        trip_id = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     * newArray only allocates the array, so every slot starts null.
     */
    public static final Creator<LastRouteTripWanlanidItemDao> CREATOR = new Creator<LastRouteTripWanlanidItemDao>() {
        @Override
        public LastRouteTripWanlanidItemDao createFromParcel(Parcel in) {
            return new LastRouteTripWanlanidItemDao(in);
        }

        @Override
        public LastRouteTripWanlanidItemDao[] newArray(int size) {
            return new LastRouteTripWanlanidItemDao[size];
        }
    };

    public String getFromLatitude() {
        return fromLatitude;
    }

    public String getFromLongtitude() {
        return fromLongtitude;
    }

    public String getFromName() {
        return fromName;
    }

    public String getToLatitude() {
        return toLatitude;
    }

    public String getToLongtitude() {
        return toLongtitude;
    }

    public String getToName() {
        return toName;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setFromLatitude(String fromLatitude) {
        this.fromLatitude = fromLatitude;
    }

    public void setFromLongtitude(String fromLongtitude) {
        this.fromLongtitude = fromLongtitude;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setToLatitude(String toLatitude) {
        this.toLatitude = toLatitude;
    }

    public void setToLongtitude(String toLongtitude) {
        this.toLongtitude = toLongtitude;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. A null field is written as a null string and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(fromName);
        parcel.writeString(toName);
        parcel.writeString(fromLatitude);
        parcel.writeString(fromLongtitude);
        parcel.writeString(toLatitude);
        parcel.writeString(toLongtitude);
        parcel.writeString(trip_id);
    }
}
