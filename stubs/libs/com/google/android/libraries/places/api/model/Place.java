// Stand-in for the Google Places SDK's Place (the SDK version the app calls is served by no registry):
// only the members the app calls.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A named point. Its id carries its coordinates as "&lt;lat&gt;,&lt;lng&gt;".
 */
public final class Place {

    public enum Field {
        ID, NAME, LAT_LNG
    }

    private final String name;
    private final LatLng latLng;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public String getId() {
        return latLng.latitude + "," + latLng.longitude;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
