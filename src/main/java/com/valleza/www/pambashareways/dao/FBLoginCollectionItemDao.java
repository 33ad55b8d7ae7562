package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the Facebook login: the same "status" and "data" layout as LoginCollectionItemDao.
 */
public class FBLoginCollectionItemDao {

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private List<LoginItemDao> data = null;

    public List<LoginItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<LoginItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
