package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "status" string and the "data" list of saved trip forms (one entry per query).
 */
public class EditUserTripOftenRouteUseCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<EditUserTripOftenRouteUseItemDao> data = null;

    public List<EditUserTripOftenRouteUseItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<EditUserTripOftenRouteUseItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
