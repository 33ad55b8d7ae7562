package com.valleza.www.pambashareways;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.OfferSeatDetailSectionOneActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's jobs in the public build (the wanlanid build runs the same screens). */
public class OfferTripTest extends DriverJobs {

    @Test
    public void offerASeat() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        MainActivity main = home();
        click(main, R.id.floatingActionButtonForOfferSeat);
        dialog().findViewById(R.id.create_offer_seat_btn).performClick();
        Activity one = open(nextStarted());
        click(one, R.id.location_from_detail_et);
        pickPlace(one, "สยาม", SIAM);
        click(one, R.id.location_to_detail_et);
        pickPlace(one, "บางนา", BANGNA);
        EditText price = one.findViewById(R.id.trip_price_detail_et);
        waitUntil("the suggested price", () -> price.getText().toString().equals("29.0 บาท"));
        click(one, R.id.trip_start_date_detail_et);
        pickDate(1);
        click(one, R.id.offer_seat_detail_next_btn);
        Activity two = open(nextStarted());
        click(two, R.id.checkBox_no_smoke_id);
        ((EditText) two.findViewById(R.id.information_field_id)).setText("ออกตรงเวลา");
        click(two, R.id.add_pickup_btn);
        pickPlace(two, "อโศก", "13.737,100.5603");
        click(two, R.id.offer_seat_btn);
        playWebView(two, R.id.script_webview);
        Activity list = open(nextStarted());
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("my offer in the list", () -> rows.getChildCount() == 1);
        assertTrue(texts(rows), texts(rows).contains("สยาม|บางนา|" + LocalDate.now().plusDays(1)));
        JsonObject offer = get("/webApi_new/viewOfferAndroid", "oid", "1", "userEmail", me).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("29", offer.get("price").getAsString());
        assertEquals("[\"smoking\",\"\",\"\",\"\"]", offer.get("option").toString());
        assertEquals("[\"อโศก,13.737,100.5603\"]", offer.get("way_point").toString());
    }

    /** Step one: both places first; the current place (none known, then a fix); swap. */
    @Test
    public void offerSeatStepOneChecks() throws Exception {
        member("0812345678", "สมชาย", "ใจดี");
        Activity one = open(new Intent(app, OfferSeatDetailSectionOneActivity.class));
        click(one, R.id.offer_seat_detail_next_btn);
        assertEquals("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อนค่ะ", lastToast());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(one, R.id.get_current_location_btn);
        assertEquals("Place not found: 13", alert());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.7456);
        here.setLongitude(100.5347);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(one, R.id.get_current_location_btn);
        click(one, R.id.location_to_detail_et);
        pickPlace(one, "บางนา", BANGNA);
        click(one, R.id.swap_location_btn_2);
        waitUntil("the suggested price", () -> ((TextView) one.findViewById(R.id.trip_price_detail_et)).getText().toString().equals("29.0 บาท"));
        click(one, R.id.offer_seat_detail_next_btn);
        Intent two = nextStarted();
        assertEquals("บางนา>13.7456,100.5347", two.getStringExtra("fromname") + ">" + two.getStringExtra("toname"));
        assertEquals(BANGNA + ">" + SIAM, two.getStringExtra("fromid") + ">" + two.getStringExtra("toid"));
        assertEquals(29.0, two.getDoubleExtra("tripprice", 0), 0);
    }
}
