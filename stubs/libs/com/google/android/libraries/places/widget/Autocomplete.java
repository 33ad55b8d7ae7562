// Stand-in for the Google Places SDK's Autocomplete widget (the SDK version the app calls is served by
// no registry): only the members the app calls. The user enters the place on AutocompleteActivity.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

/**
 * Opens the place entry screen and reads the place it returns.
 */
public final class Autocomplete {

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra(AutocompleteActivity.EXTRA_NAME),
                new LatLng(intent.getDoubleExtra(AutocompleteActivity.EXTRA_LATITUDE, 0),
                        intent.getDoubleExtra(AutocompleteActivity.EXTRA_LONGITUDE, 0)));
    }

    /**
     * The entry screen is always full screen, returns every field and takes a place in any country.
     */
    public static final class IntentBuilder {

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> placeFields) {
        }

        public IntentBuilder setCountry(String country) {
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
