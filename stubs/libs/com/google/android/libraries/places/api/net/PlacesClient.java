// Stand-in for the Google Places SDK's PlacesClient (the SDK version the app calls is served by no
// registry): only the members the app calls. The current place comes from the device's location.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.Collections;

/**
 * Answers place requests on the device.
 */
public final class PlacesClient {

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /**
     * The current place is the newest last known fix of the enabled location providers, named by its
     * coordinates. Without any fix the task fails with an {@link ApiException}.
     */
    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }

        TaskCompletionSource<FindCurrentPlaceResponse> source = new TaskCompletionSource<>();
        if (newest == null) {
            source.setException(new ApiException(new Status(CommonStatusCodes.ERROR, "No location available")));
        } else {
            LatLng latLng = new LatLng(newest.getLatitude(), newest.getLongitude());
            Place place = new Place(latLng.latitude + "," + latLng.longitude, latLng);
            source.setResult(new FindCurrentPlaceResponse(Collections.singletonList(new PlaceLikelihood(place))));
        }
        return source.getTask();
    }
}
