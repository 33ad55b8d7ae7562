/*
 * Gson fills this from JSON, and setId is the only setter. Every scalar, including goDate, stays a
 * string. rate holds a nested list of rating objects rather than one number.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One seat request on the request board, with the same keys as OfferListItemDao.
 * Gson matches keys case-sensitively, so "From" and "To" keep their capitals.
 */
public class RequestListItemDao {

    @SerializedName("id")
    private String id;
    @SerializedName("From")
    private String from;
    @SerializedName("To")
    private String to;
    @SerializedName("goDate")
    private String goDate;
    @SerializedName("forename")
    private String forename;
    @SerializedName("surname")
    private String surname;
    @SerializedName("pic")
    private String pic;
    /**
     * null when the key is missing, and possibly empty when it is present. Check both before
     * reading get(0).getRate().
     */
    @SerializedName("rate")
    private List<RequestListRateItemDao> rate = null;
    @SerializedName("sharepoint")
    private String sharepoint;

    public String getForename() {
        return forename;
    }

    public String getFrom() {
        return from;
    }

    public String getGoDate() {
        return goDate;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public List<RequestListRateItemDao> getRate() {
        return rate;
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

    /**
     * The only mutator. The remaining fields change only through deserialization.
     */
    public void setId(String id) {
        this.id = id;
    }
}
