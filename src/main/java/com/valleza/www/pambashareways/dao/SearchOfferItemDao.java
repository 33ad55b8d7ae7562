/*
 * Describes one offer returned by a search, as Gson maps it from JSON, including the offering
 * member's name, email and picture. There is no Parcel code, so instances are filled only by Gson
 * or the setters. Almost every value stays as text. Only avg is numeric, and rate is a nested JSON
 * array parsed into SearchOfferRateItemDao objects.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchOfferItemDao {
    @SerializedName("cdate")
    @Expose
    private String cdate;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("goDate")
    @Expose
    private String goDate;

    /**
     * goH and goM are kept as two separate strings. This class neither combines them nor checks
     * their range.
     */
    @SerializedName("goH")
    @Expose
    private String goH;

    @SerializedName("goM")
    @Expose
    private String goM;

    @SerializedName("origin")
    @Expose
    private String origin;

    @SerializedName("destination")
    @Expose
    private String destination;

    @SerializedName("exTime")
    @Expose
    private String exTime;

    /**
     * nowSeat and seats are both plain strings. Nothing here parses them or compares one with the
     * other.
     */
    @SerializedName("now_seat")
    @Expose
    private String nowSeat;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("sharepoint")
    @Expose
    private String sharepoint;

    @SerializedName("distance")
    @Expose
    private String distance;

    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * Keeping price, distance and duration as strings preserves the server's text. If the JSON
     * sends a number such as 120.5, Gson stores it as "120.5".
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("seats")
    @Expose
    private String seats;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * The JSON keys are the capitalised "From" and "To" while the fields are lowercase. Gson
     * matches key text exactly, so a reply using "from" would leave these fields null.
     */
    @SerializedName("From")
    @Expose
    private String from;

    @SerializedName("To")
    @Expose
    private String to;

    /**
     * Despite its name this is a list: the JSON "rate" value must be an array of objects with
     * "rate" and "total_review" keys. A single object here makes Gson fail with an expected-array
     * error, and an absent key leaves the field null.
     */
    @SerializedName("rate")
    @Expose
    private List<SearchOfferRateItemDao> rate = null;

    @SerializedName("forename")
    @Expose
    private String forename;

    @SerializedName("surname")
    @Expose
    private String surname;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("pic")
    @Expose
    private String pic;

    /**
     * A boxed Double, so an absent or null "avg" stays null instead of becoming 0.0. Unboxing
     * getAvg() into a double would throw NullPointerException in that case.
     */
    @SerializedName("avg")
    @Expose
    private Double avg;

    public Double getAvg() {
        return avg;
    }

    public String getCdate() {
        return cdate;
    }

    public String getDestination() {
        return destination;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getEmail() {
        return email;
    }

    public String getExTime() {
        return exTime;
    }

    public String getForename() {
        return forename;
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

    public String getId() {
        return id;
    }

    public String getNowSeat() {
        return nowSeat;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public List<SearchOfferRateItemDao> getRate() {
        return rate;
    }

    public String getSeats() {
        return seats;
    }

    public String getSharepoint() {
        return sharepoint;
    }

    public String getStatus() {
        return status;
    }

    public String getSurname() {
        return surname;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public void setAvg(Double avg) {
        this.avg = avg;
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

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExTime(String exTime) {
        this.exTime = exTime;
    }

    public void setForename(String forename) {
        this.forename = forename;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setNowSeat(String nowSeat) {
        this.nowSeat = nowSeat;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRate(List<SearchOfferRateItemDao> rate) {
        this.rate = rate;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setSharepoint(String sharepoint) {
        this.sharepoint = sharepoint;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }
}
