// Stand-in for the Google Places SDK's PlaceLikelihood (the SDK version the app calls is served by no
// registry): only the members the app calls.
package com.google.android.libraries.places.api.model;

/**
 * One candidate of a current-place answer.
 */
public final class PlaceLikelihood {

    private final Place place;

    public PlaceLikelihood(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
