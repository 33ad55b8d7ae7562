package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds a "status" string and a "data" list of passengers to review for one trip.
 */
public class RequestReviewListCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<RequestReviewListItemDao> data = null;

    public List<RequestReviewListItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<RequestReviewListItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
