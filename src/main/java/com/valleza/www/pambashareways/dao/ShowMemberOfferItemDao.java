/*
 * Gson fills this from JSON. The only setters are setId and setType. All trip values are strings,
 * including goDate, goH, goM, seats, now_seat and price. offerStatus holds the nested status
 * object that carries the status id and text.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.SerializedName;

/**
 * One of the member's own offers. cdate is "date time"; offer_status is a nested object.
 */
public class ShowMemberOfferItemDao {

    @SerializedName("id")
    private String id;
    /**
     * "From" and "To" keep their capitals because Gson matches keys case-sensitively.
     */
    @SerializedName("From")
    private String from;
    @SerializedName("To")
    private String to;
    @SerializedName("goDate")
    private String goDate;
    @SerializedName("goH")
    private String goH;
    @SerializedName("goM")
    private String goM;
    @SerializedName("seats")
    private String seats;
    /**
     * seats and now_seat are both strings. Parse them with Integer.parseInt before comparing or
     * subtracting, and expect NumberFormatException on blank or non-numeric text.
     */
    @SerializedName("now_seat")
    private String nowSeat;
    /**
     * Price is kept exactly as sent and is not parsed into a number here.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("type")
    private String type;
    @SerializedName("forename")
    private String forename;
    @SerializedName("surname")
    private String surname;
    @SerializedName("pic")
    private String pic;
    @SerializedName("sharepoint")
    private String sharepoint;
    /**
     * To split this into date and time, cut at the first space.
     */
    @SerializedName("cdate")
    private String cdate;
    @SerializedName("notification")
    private String notification;
    /**
     * null when "offer_status" is absent, so getOfferStatus().getStatusId() would throw
     * NullPointerException.
     */
    @SerializedName("offer_status")
    private StatusItemDao offerStatus;

    public String getCdate() {
        return cdate;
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

    public String getNotification() {
        return notification;
    }

    public String getNowSeat() {
        return nowSeat;
    }

    public StatusItemDao getOfferStatus() {
        return offerStatus;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getSeats() {
        return seats;
    }

    public String getSharepoint() {
        return sharepoint;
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

    /**
     * setId and setType are the only mutators. Every other field keeps its deserialized value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
