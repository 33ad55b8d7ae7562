// Stand-in for the Google Places SDK's autocomplete screen (the SDK version the app calls is served by
// no registry): the user enters a place's name, latitude and longitude, and the screen returns it.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Place entry screen, built in code. The views carry the tags "name", "latitude", "longitude" and
 * "ok"; OK returns {@link #RESULT_OK} with the place in the extras that
 * {@link Autocomplete#getPlaceFromIntent} reads. Back returns {@link #RESULT_CANCELED}.
 */
public class AutocompleteActivity extends Activity {

    static final String EXTRA_NAME = "place_name";
    static final String EXTRA_LATITUDE = "place_latitude";
    static final String EXTRA_LONGITUDE = "place_longitude";

    private static final int NUMBER = InputType.TYPE_CLASS_NUMBER
            | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;

    private EditText nameEt;
    private EditText latitudeEt;
    private EditText longitudeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameEt = addField(layout, "name", "ชื่อสถานที่", InputType.TYPE_CLASS_TEXT);
        latitudeEt = addField(layout, "latitude", "ละติจูด", NUMBER);
        longitudeEt = addField(layout, "longitude", "ลองจิจูด", NUMBER);

        Button okBtn = new Button(this);
        okBtn.setTag("ok");
        okBtn.setText("ตกลง");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnPlace();
            }
        });
        layout.addView(okBtn);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String tag, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setTag(tag);
        editText.setHint(hint);
        editText.setInputType(inputType);
        layout.addView(editText);
        return editText;
    }

    /** Returns the place when the name is filled and both coordinates are in range. */
    private void returnPlace() {
        String name = nameEt.getText().toString().trim();
        Double latitude = readCoordinate(latitudeEt, 90);
        Double longitude = readCoordinate(longitudeEt, 180);
        if (name.isEmpty()) {
            nameEt.setError("กรุณาระบุชื่อสถานที่");
        }
        if (name.isEmpty() || latitude == null || longitude == null) {
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_LATITUDE, latitude.doubleValue())
                .putExtra(EXTRA_LONGITUDE, longitude.doubleValue()));
        finish();
    }

    private Double readCoordinate(EditText editText, double limit) {
        try {
            double value = Double.parseDouble(editText.getText().toString().trim());
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException e) {
            // shown below like an out-of-range value
        }
        editText.setError("ค่าต้องอยู่ระหว่าง -" + (int) limit + " ถึง " + (int) limit);
        return null;
    }
}
