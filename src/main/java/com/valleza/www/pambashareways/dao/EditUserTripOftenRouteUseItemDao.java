/*
 * Holds one saved trip form that Gson fills from JSON using the @SerializedName keys. The class
 * has only getters, so its values come from deserialization alone. Every scalar, including seats,
 * stays a string and must be parsed before any arithmetic.
 */
package com.valleza.www.pambashareways.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One saved trip form. origin and destination are "lat,lng" strings; way_point lists the
 * pickup points in the order they were added.
 */
public class EditUserTripOftenRouteUseItemDao {

    /**
     * "From" and "To" are capitalised in the JSON. Gson matches key names exactly, so the
     * annotation strings must keep that case.
     */
    @SerializedName("From")
    @Expose
    private String from;
    @SerializedName("To")
    @Expose
    private String to;
    @SerializedName("origin")
    @Expose
    private String origin;
    @SerializedName("destination")
    @Expose
    private String destination;
    @SerializedName("goH")
    @Expose
    private String goH;
    @SerializedName("goM")
    @Expose
    private String goM;
    @SerializedName("seats")
    @Expose
    private String seats;
    @SerializedName("remark")
    @Expose
    private String remark;
    /**
     * Stays null when the JSON has no "way_point" key, so check it before looping over the points.
     */
    @SerializedName("way_point")
    @Expose
    private List<EditUserTripOftenRouteUseWayPointItemDao> waypoint = null;

    public String getDestination() {
        return destination;
    }

    public String getFrom() {
        return from;
    }

    public String getGoH() {
        return goH;
    }

    public String getGoM() {
        return goM;
    }

    public String getOrigin() {
        return origin;
    }

    public String getRemark() {
        return remark;
    }

    public String getSeats() {
        return seats;
    }

    public String getTo() {
        return to;
    }

    public List<EditUserTripOftenRouteUseWayPointItemDao> getWaypoint() {
        return waypoint;
    }
}
