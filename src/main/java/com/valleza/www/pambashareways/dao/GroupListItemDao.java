package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One company: its id and its name, both kept as strings.
 */
public class GroupListItemDao {

    @SerializedName("company_id")
    @Expose
    private String companyId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }
}
