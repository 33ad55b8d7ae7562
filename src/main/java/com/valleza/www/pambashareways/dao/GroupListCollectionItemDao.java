package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "status" string and the "data" list of companies a new user can pick.
 */
public class GroupListCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<GroupListItemDao> data = null;

    public List<GroupListItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<GroupListItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
