/*
 * Envelope that Gson fills for the direction call. The "status" and "data" keys map directly onto
 * the two fields.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the request-direction response: a status plus the items under "data".
 */
public class RequestDirectionCollectionItemDao {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * null when the reply carries no "data" key. Test for null before reading any route length.
     */
    @SerializedName("data")
    @Expose
    private List<RequestDirectionItemDao> data = null;

    public List<RequestDirectionItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<RequestDirectionItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
