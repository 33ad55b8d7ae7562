package com.valleza.www.pambashareways;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.MainActivity;

import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves the driver's jobs share: entering places, picking dates and times, the drawer, playing the
 * hidden findLatLng WebView, and offers made on the server for set-up.
 */
public abstract class DriverJobs extends JobTestBase {

    protected static final String SIAM = "13.7456,100.5347", BANGNA = "13.668,100.6046";

    /** The home screen of a member who has just logged in. */
    protected MainActivity home() {
        return open(MainActivity.class);
    }

    /** Opens the drawer list's child (the list's one group expanded) and returns the screen it starts. */
    protected <T extends Activity> T drawer(MainActivity main, int list, int child) {
        ExpandableListView view = main.findViewById(list);
        view.expandGroup(0);
        view.performItemClick(null, child + 1, 0);
        return open(nextStarted());
    }

    /** Enters the place on the autocomplete screen the caller has just opened and hands it back. */
    protected void pickPlace(Activity caller, String name, String latLng) {
        Intent started = nextStarted();
        Activity screen = Robolectric.buildActivity(AutocompleteActivity.class, started).setup().get();
        View root = screen.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("name")).setText(name);
        ((EditText) root.findViewWithTag("latitude")).setText(latLng.split(",")[0]);
        ((EditText) root.findViewWithTag("longitude")).setText(latLng.split(",")[1]);
        root.findViewWithTag("ok").performClick();
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The same through the map picker the Wanlanid screens open. */
    protected void pickOnMap(Activity caller, String name, String latLng) {
        Intent started = nextStarted();
        Activity picker = open(started);
        pickPlace(picker, name, latLng);
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Sets the date picker on top to today plus days and presses OK. */
    protected static void pickDate(int days) {
        LocalDate day = LocalDate.now().plusDays(days);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the time picker on top and presses OK. */
    protected static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the hidden WebView's part: requests the page it was given (it loads nothing here). */
    protected static void playWebView(Activity screen, int id) throws Exception {
        String page = shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
        assertEquals(page, 200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
    }

    /** The text of the SweetAlert dialog on top. */
    protected static String alert() {
        return ((SweetAlertDialog) dialog()).getContentText();
    }

    /** Lets the main looper's clock run (CountDownTimers and delayed dialogs). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** An offer made on the server by driver, days from today at 08:30; returns its id. */
    protected String offer(String driver, int days, int seats) throws Exception {
        get("/webApi_new/createOffer", "userEmail", driver, "From", "สยาม", "To", "บางนา", "origin", SIAM,
                "destination", BANGNA, "goDate", LocalDate.now().plusDays(days).toString(), "goH", "08", "goM", "30",
                "seats", String.valueOf(seats), "price", "40", "type", "1", "way_point", "");
        JsonObject mine = get("/webApi_new/memberOfferListAndroid", "user_id", driver).getAsJsonArray("data").get(0).getAsJsonObject();
        return mine.get("id").getAsString();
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

    /** Every text shown under view, joined by "|". */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
