package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's current role id, as a string.
 */
public class GetUserRoleItemDao {

    @SerializedName("role_id")
    @Expose
    private String role_id;

    public String getRole_id() {
        return role_id;
    }
}
