/*
 * Holds a status string and a list of ShowMemberOfferItemDao entries mapped from JSON by Gson. It
 * has no @Expose annotations and no Parcel support, and data stays null when the reply has no
 * "data" key.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowMemberOfferCollectionItemDao {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private List<ShowMemberOfferItemDao> data = null;

    public List<ShowMemberOfferItemDao> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ShowMemberOfferItemDao> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
