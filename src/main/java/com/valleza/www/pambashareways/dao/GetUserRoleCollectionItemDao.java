/*
 * Response envelope that Gson fills from the "status" and "data" keys. The setters also allow one
 * to be built by hand.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "status" string and the "data" list holding the user's current role.
 */
public class GetUserRoleCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null if the reply has no "data" key. Check it before reading the first entry.
     */
    @SerializedName("data")
    @Expose
    private List<GetUserRoleItemDao> data = null;

    public List<GetUserRoleItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<GetUserRoleItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
