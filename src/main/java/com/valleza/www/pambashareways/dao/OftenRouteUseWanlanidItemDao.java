/*
 * Models one pair of office and home places, each given as a latitude, a longitude and a location
 * name, all kept as strings from the JSON. Values go into a Parcel with the office fields first
 * and the home fields second, and the Parcel constructor reads them in that same sequence.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OftenRouteUseWanlanidItemDao implements Parcelable
{
    /**
     * Coordinates stay as strings, so a JSON number such as 14.5 becomes the text "14.5" and must
     * be parsed before any arithmetic.
     */
    @SerializedName("office_latitude")
    @Expose
    private String officeLatitude;
    /**
     * Gson matches the key "office_longtitude" exactly as spelled, so a response carrying
     * "office_longitude" would leave this field null.
     */
    @SerializedName("office_longtitude")
    @Expose
    private String officeLongtitude;
    @SerializedName("office_location_name")
    @Expose
    private String officeLocationName;
    @SerializedName("home_latitude")
    @Expose
    private String homeLatitude;
    /**
     * Matched literally like its office counterpart, so the JSON key must read "home_longtitude".
     */
    @SerializedName("home_longtitude")
    @Expose
    private String homeLongtitude;
    @SerializedName("home_location_name")
    @Expose
    private String homeLocationName;

    /**
     * If this read order drifted from writeToParcel, for example by swapping the two latitude
     * reads, an office latitude would land in homeLatitude without any error.
     */
    protected OftenRouteUseWanlanidItemDao(Parcel in) {
        officeLatitude = in.readString();
        officeLongtitude = in.readString();
        officeLocationName = in.readString();
        homeLatitude = in.readString();
        homeLongtitude = in.readString();
        homeLocationName = in.readString();
    }

    public static final Creator<OftenRouteUseWanlanidItemDao> CREATOR = new Creator<OftenRouteUseWanlanidItemDao>() {
        @Override
        public OftenRouteUseWanlanidItemDao createFromParcel(Parcel in) {
            return new OftenRouteUseWanlanidItemDao(in);
        }

        @Override
        public OftenRouteUseWanlanidItemDao[] newArray(int size) {
            return new OftenRouteUseWanlanidItemDao[size];
        }
    };

    public String getHomeLatitude() {
        return homeLatitude;
    }

    public String getHomeLocationName() {
        return homeLocationName;
    }

    public String getHomeLongtitude() {
        return homeLongtitude;
    }

    public String getOfficeLatitude() {
        return officeLatitude;
    }

    public String getOfficeLocationName() {
        return officeLocationName;
    }

    public String getOfficeLongtitude() {
        return officeLongtitude;
    }

    public void setHomeLatitude(String homeLatitude) {
        this.homeLatitude = homeLatitude;
    }

    public void setHomeLocationName(String homeLocationName) {
        this.homeLocationName = homeLocationName;
    }

    public void setHomeLongtitude(String homeLongtitude) {
        this.homeLongtitude = homeLongtitude;
    }

    public void setOfficeLatitude(String officeLatitude) {
        this.officeLatitude = officeLatitude;
    }

    public void setOfficeLocationName(String officeLocationName) {
        this.officeLocationName = officeLocationName;
    }

    public void setOfficeLongtitude(String officeLongtitude) {
        this.officeLongtitude = officeLongtitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(officeLatitude);
        dest.writeString(officeLongtitude);
        dest.writeString(officeLocationName);
        dest.writeString(homeLatitude);
        dest.writeString(homeLongtitude);
        dest.writeString(homeLocationName);
    }
}
