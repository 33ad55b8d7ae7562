/*
 * Models one request record of fifteen strings plus a nested "rate" list, mapped from JSON keys
 * and flattened into a Parcel. writeToParcel writes the strings from oid to sharepoint and then
 * the list, and the Parcel constructor reads them back in the same sequence, ending with the list
 * rebuilt through RequestDetailRateItemDao.CREATOR. Because a Parcel keeps only positions, any new
 * field must be added at the same place in both methods.
 */
package com.valleza.www.pambashareways.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestDetailItemDao implements Parcelable
{

    @SerializedName("oid")
    @Expose
    private String oid;
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("origin")
    @Expose
    private String origin;
    @SerializedName("destination")
    @Expose
    private String destination;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("goDate")
    @Expose
    private String goDate;
    /**
     * The keys "From" and "To" start with a capital letter, and Gson matches them
     * case-sensitively, so a lower-case "from" in the response would leave these fields null.
     */
    @SerializedName("From")
    @Expose
    private String from;
    @SerializedName("To")
    @Expose
    private String to;
    /**
     * goH and goM are separate strings, and Gson stores a JSON number such as 7 as the text "7",
     * so any arithmetic needs parsing first.
     */
    @SerializedName("goH")
    @Expose
    private String goH;
    @SerializedName("goM")
    @Expose
    private String goM;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("cdate")
    @Expose
    private String cdate;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("userPic")
    @Expose
    private String userPic;
    @SerializedName("sharepoint")
    @Expose
    private String sharepoint;
    /**
     * Unlike the flat fields, "rate" is an array of nested objects rather than a single string,
     * and Gson fails with a syntax error if a plain value arrives under this key.
     */
    @SerializedName("rate")
    @Expose
    private List<RequestDetailRateItemDao> rate = null;

    /**
     * The strings come back in write order and the list comes last. If from and to were read in
     * reversed order, for instance, each would silently hold the other's value.
     */
    protected RequestDetailItemDao(Parcel in) {
        oid = in.readString();
        user = in.readString();
        origin = in.readString();
        destination = in.readString();
        name = in.readString();
        goDate = in.readString();
        from = in.readString();
        to = in.readString();
        goH = in.readString();
        goM = in.readString();
        distance = in.readString();
        cdate = in.readString();
        remark = in.readString();
        userPic = in.readString();
        sharepoint = in.readString();
        // A missing "rate" key leaves the list null, which writeTypedList records as -1 and
        // createTypedArrayList turns back into null.
        rate = in.createTypedArrayList(RequestDetailRateItemDao.CREATOR);
    }

    public static final Creator<RequestDetailItemDao> CREATOR = new Creator<RequestDetailItemDao>() {
        @Override
        public RequestDetailItemDao createFromParcel(Parcel in) {
            return new RequestDetailItemDao(in);
        }

        @Override
        public RequestDetailItemDao[] newArray(int size) {
            return new RequestDetailItemDao[size];
        }
    };

    public String getCdate() {
        return cdate;
    }

    public String getDestination() {
        return destination;
    }

    public String getDistance() {
        return distance;
    }

    public String getFrom() {
        return from;
    }

    public String getGoDate() {
        return goDate;
    }

    public String getGoH() {
        return goH;
    }

    public String getGoM() {
        return goM;
    }

    public String getName() {
        return name;
    }

    public String getOid() {
        return oid;
    }

    public String getOrigin() {
        return origin;
    }

    public List<RequestDetailRateItemDao> getRate() {
        return rate;
    }

    public String getRemark() {
        return remark;
    }

    public String getSharepoint() {
        return sharepoint;
    }

    public String getTo() {
        return to;
    }

    public String getUser() {
        return user;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGoDate(String goDate) {
        this.goDate = goDate;
    }

    public void setGoH(String goH) {
        this.goH = goH;
    }

    public void setGoM(String goM) {
        this.goM = goM;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setRate(List<RequestDetailRateItemDao> rate) {
        this.rate = rate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSharepoint(String sharepoint) {
        this.sharepoint = sharepoint;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order defines the parcel layout: fifteen strings, then the rate list's size and
     * elements. For example, a list of two writes 2 followed by two entries.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oid);
        dest.writeString(user);
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeString(name);
        dest.writeString(goDate);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(goH);
        dest.writeString(goM);
        dest.writeString(distance);
        dest.writeString(cdate);
        dest.writeString(remark);
        dest.writeString(userPic);
        dest.writeString(sharepoint);
        dest.writeTypedList(rate);
    }
}
