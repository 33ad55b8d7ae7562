package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Seat request board wrapper: a "status" string and the "data" list of requests.
 */
public class RequestListCollectionItemDao {

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private List<RequestListItemDao> data = null;

    public List<RequestListItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<RequestListItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
