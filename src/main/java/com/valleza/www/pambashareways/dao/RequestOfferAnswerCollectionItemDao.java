package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "status" string and the "data" list of members who asked to join one offer.
 */
public class RequestOfferAnswerCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<RequestOfferAnswerItemDao> data = null;

    public List<RequestOfferAnswerItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<RequestOfferAnswerItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
