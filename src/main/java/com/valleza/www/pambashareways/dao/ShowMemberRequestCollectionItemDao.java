package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "status" string and the "data" list of the member's own seat requests.
 */
public class ShowMemberRequestCollectionItemDao {

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private List<ShowMemberRequestItemDao> data = null;

    public List<ShowMemberRequestItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ShowMemberRequestItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
