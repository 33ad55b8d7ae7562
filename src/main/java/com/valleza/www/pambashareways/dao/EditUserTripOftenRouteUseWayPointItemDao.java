package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pickup point of a saved trip form. The coordinates are kept as strings.
 */
public class EditUserTripOftenRouteUseWayPointItemDao {

    @SerializedName("place_name")
    @Expose
    private String placeName;
    @SerializedName("place_lat")
    @Expose
    private String placeLat;
    @SerializedName("place_long")
    @Expose
    private String placeLong;

    public String getPlaceLat() {
        return placeLat;
    }

    public String getPlaceLong() {
        return placeLong;
    }

    public String getPlaceName() {
        return placeName;
    }
}
