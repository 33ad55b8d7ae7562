/*
 * Relays a Places autocomplete pick back to its caller: onCreate opens the full-screen
 * autocomplete limited to country code TH, and onActivityResult copies the chosen place into the
 * result intent and finishes. It sets no layout and hosts no fragment.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lets the user choose a place through Places autocomplete and returns it with RESULT_OK:
 * latitude, longtitude, locationName, the input_id it was started with (as a String) and
 * result "success". Going back returns RESULT_CANCELED.
 */
public class MapPickerWanlanidActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the autocomplete screen is already open and its
        // result still arrives here.
        if (savedInstanceState == null) {
            // LAT_LNG must stay in this list, because onActivityResult reads place.getLatLng().
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
            startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setCountry("TH").build(this), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            Intent intent = new Intent();
            intent.putExtra("latitude", place.getLatLng().latitude);
            intent.putExtra("longtitude", place.getLatLng().longitude);
            intent.putExtra("locationName", place.getName());
            // input_id is read as an int and sent back as a String: started with 3 it returns "3",
            // without the extra it returns "0".
            intent.putExtra("input_id", String.valueOf(getIntent().getIntExtra("input_id", 0)));
            intent.putExtra("result", "success");
            setResult(RESULT_OK, intent);
        }
        // Any other result code, such as an autocomplete error, finishes without setResult, so the
        // caller gets the default cancel result.
        finish();
    }
}
