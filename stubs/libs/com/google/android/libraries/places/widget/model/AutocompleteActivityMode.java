// Stand-in for the Google Places SDK's AutocompleteActivityMode (the SDK version the app calls is
// served by no registry): only the members the app calls.
package com.google.android.libraries.places.widget.model;

/**
 * How the place entry screen is shown.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN
}
