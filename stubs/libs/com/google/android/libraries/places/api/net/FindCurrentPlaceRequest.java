// Stand-in for the Google Places SDK's FindCurrentPlaceRequest (the SDK version the app calls is served
// by no registry): only the members the app calls.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/**
 * A request for the device's current place. Every answer carries all of {@link Place.Field}.
 */
public final class FindCurrentPlaceRequest {

    private FindCurrentPlaceRequest() {
    }

    public static Builder builder(List<Place.Field> placeFields) {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public FindCurrentPlaceRequest build() {
            return new FindCurrentPlaceRequest();
        }
    }
}
