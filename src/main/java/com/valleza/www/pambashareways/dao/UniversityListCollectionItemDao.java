/*
 * Response envelope that Gson fills from "status" and "data". The setters allow building one
 * without JSON.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "status" string and the "data" list of universities for the sign-up spinner.
 */
public class UniversityListCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Left null when the reply has no "data" key. Guard against null before giving the list to the
     * spinner.
     */
    @SerializedName("data")
    @Expose
    private List<UniversityListItemDao> data = null;

    public List<UniversityListItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<UniversityListItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
