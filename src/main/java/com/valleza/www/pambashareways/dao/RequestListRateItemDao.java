package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Rating summary for RequestListItemDao. rate is boxed, so a missing value stays null.
 */
public class RequestListRateItemDao {

    @SerializedName("rate")
    private Double rate;

    public Double getRate() {
        return rate;
    }
}
