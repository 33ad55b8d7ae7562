/*
 * Holds one JSON search reply: a status string and a list of offers. Unlike the Parcelable
 * wrappers here, it has no Parcel code, so Gson and the setters are its only way in.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchOfferCollectionItemDao {

    @SerializedName("data")
    @Expose
    private List<SearchOfferItemDao> data = null;
    @SerializedName("status")
    @Expose
    private String status;

    public List<SearchOfferItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<SearchOfferItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
