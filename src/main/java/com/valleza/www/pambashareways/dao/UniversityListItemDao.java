package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One university: its id and its name, both kept as strings.
 */
public class UniversityListItemDao {

    @SerializedName("university_id")
    @Expose
    private String universityId;
    @SerializedName("university_name")
    @Expose
    private String universityName;

    public String getUniversityId() {
        return universityId;
    }

    public String getUniversityName() {
        return universityName;
    }
}
