/*
 * Response envelope that Gson fills from the "status" and "data" keys. The setters also allow one
 * to be built by hand.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "status" string and the "data" list of the user's last trip routes.
 */
public class LastRouteTripWanlanidCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Left null when "data" is absent from the reply, so calling size() or get(0) would throw.
     */
    @SerializedName("data")
    @Expose
    private List<LastRouteTripWanlanidItemDao> data = null;

    public List<LastRouteTripWanlanidItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<LastRouteTripWanlanidItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
