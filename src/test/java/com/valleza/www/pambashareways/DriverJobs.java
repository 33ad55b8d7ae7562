package com.valleza.www.pambashareways;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.KeyEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.MainActivity;

import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the driver's tests share: the first step of offering a seat and its price checks, the current
 * place with GPS off, changing an offer, and offers made on the server for set-up.
 */
public abstract class DriverJobs extends JobTestBase {

    /** The home screen of a member who has just logged in. */
    protected MainActivity home() {
        return open(MainActivity.class);
    }

    /** Home, "offer a seat": step one with Siam → Bangna entered, once it shows the suggested price. */
    protected Activity stepOne() {
        click(home(), R.id.floatingActionButtonForOfferSeat);
        dialog().findViewById(R.id.create_offer_seat_btn).performClick();
        Activity one = open(nextStarted());
        click(one, R.id.location_from_detail_et);
        pickPlace(one, "สยาม", SIAM);
        click(one, R.id.location_to_detail_et);
        pickPlace(one, "บางนา", BANGNA);
        waitUntil("the suggested price", () -> text(one, R.id.trip_price_detail_et).equals("29.0 บาท"));
        return one;
    }

    /**
     * Step one with both places entered: an emptied price is free, when sent and when the field is
     * entered again; the keyboard gives the field no letters; then a new destination, and the screen
     * left before its price arrives.
     */
    protected void priceChecksThenLeave(ActivityController<Activity> stepOne) {
        Activity one = stepOne.get();
        type(one, R.id.trip_price_detail_et, "");
        click(one, R.id.offer_seat_detail_next_btn);
        assertEquals(0.0, nextStarted().getDoubleExtra("tripprice", -1), 0);
        one.findViewById(R.id.trip_price_detail_et).requestFocus();
        assertEquals("0", text(one, R.id.trip_price_detail_et));
        typeKey(one, R.id.trip_price_detail_et, KeyEvent.KEYCODE_A);
        assertEquals("0", text(one, R.id.trip_price_detail_et));
        leaveBeforeTheAnswer(() -> {
            click(one, R.id.location_to_detail_et);
            pickPlace(one, "อโศก", ASOK);
            return stepOne;
        });
    }

    /** Location allowed but GPS off: taps the screen's current-place button. */
    protected void currentPlaceWithGpsOff(Activity screen) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(screen, R.id.get_current_location_btn);
    }

    /** My offer's detail, just started, once it offers editing: its button opens the edit screen. */
    protected Activity editScreen() {
        Activity detail = open(nextStarted());
        waitUntil("my offer's detail", () -> text(detail, R.id.offer_reserve_button).equals(app.getString(R.string.edit_offer_seat_detail_btn)));
        click(detail, R.id.offer_reserve_button);
        return open(nextStarted());
    }

    /** Sends the edit screen's change, confirmed, and opens the screen the app goes on to. */
    protected void sendChange(Activity edit) {
        send(edit);
        later(2000);
        open(nextStarted());
    }

    /** Sends the change and leaves the screen in the 2 s before the app goes on: nothing opens. */
    protected void sendChangeAndLeave(ActivityController<Activity> edit) {
        send(edit.get());
        edit.pause().stop().destroy();
        later(2000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void send(Activity edit) {
        click(edit, R.id.edit_offer_seat_detail_btn);
        confirm();
        waitUntil("the change sent", () -> !edit.findViewById(R.id.edit_offer_seat_detail_btn).isEnabled());
        idleFor(300);
    }

    /** An offer made on the server by driver, days from today at 08:30; returns its id. */
    protected String offer(String driver, int days, int seats) throws Exception {
        get("/webApi_new/createOffer", "userEmail", driver, "From", "สยาม", "To", "บางนา", "origin", SIAM,
                "destination", BANGNA, "goDate", LocalDate.now().plusDays(days).toString(), "goH", "08", "goM", "30",
                "seats", String.valueOf(seats), "price", "40", "type", "1", "way_point", "");
        return first("/webApi_new/memberOfferListAndroid", "user_id", driver).get("id").getAsString();
    }

    /** The driver's offer as the server lists it. */
    protected static JsonObject offerOf(String driver, String id) throws Exception {
        for (JsonElement row : get("/webApi_new/memberOfferListAndroid", "user_id", driver).getAsJsonArray("data")) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
