package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Route length for a seat request. allKm is boxed, so a key missing from the JSON stays null.
 */
public class RequestDirectionItemDao {

    @SerializedName("allKm")
    @Expose
    private Double allKm;

    public Double getAllKm() {
        return allKm;
    }
}
