package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to a forgotten-password request: a status and a "data" list whose first entry carries
 * the message shown to the user.
 */
public class ForgetPasswordCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<ForgetPasswordItemDao> data = null;

    public List<ForgetPasswordItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ForgetPasswordItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
