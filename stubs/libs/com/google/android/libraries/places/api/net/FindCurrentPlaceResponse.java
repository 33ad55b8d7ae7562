// Stand-in for the Google Places SDK's FindCurrentPlaceResponse (the SDK version the app calls is
// served by no registry): only the members the app calls.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.List;

/**
 * The places that may be where the device is.
 */
public final class FindCurrentPlaceResponse {

    private final List<PlaceLikelihood> placeLikelihoods;

    FindCurrentPlaceResponse(List<PlaceLikelihood> placeLikelihoods) {
        this.placeLikelihoods = placeLikelihoods;
    }

    public List<PlaceLikelihood> getPlaceLikelihoods() {
        return placeLikelihoods;
    }
}
