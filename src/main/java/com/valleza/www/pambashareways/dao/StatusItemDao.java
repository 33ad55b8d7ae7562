package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Status of a member's own offer or request: an id that picks the colour and the text shown.
 */
public class StatusItemDao {

    @SerializedName("status_id")
    private String statusId;
    @SerializedName("status_text")
    private String statusText;

    public String getStatusId() {
        return statusId;
    }

    public String getStatusText() {
        return statusText;
    }
}
