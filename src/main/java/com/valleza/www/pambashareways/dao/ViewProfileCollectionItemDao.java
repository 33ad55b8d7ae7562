/*
 * Holds the viewProfile reply as Gson parses it: a status string beside a list of profile entries.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to viewProfile: a status string and the profile under "data" (one entry).
 */
public class ViewProfileCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null when the reply has no "data" key, so callers should check it before reading.
     */
    @SerializedName("data")
    @Expose
    private List<ViewProfileItemDao> data = null;

    public List<ViewProfileItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ViewProfileItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
