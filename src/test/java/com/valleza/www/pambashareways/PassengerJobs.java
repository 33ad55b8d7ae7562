package com.valleza.www.pambashareways;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the passenger jobs share: the app from its launcher to the home screen, another member's
 * trip on the server, and the user's moves on the places screen, the calendar and the drawer; a
 * WebView's page load is played by requesting its URL.
 */
public abstract class PassengerJobs extends JobTestBase {

    protected static final String SIAM = "13.7456,100.5347", BANGNA = "13.668,100.6046", ASOK = "13.737,100.5603";
    protected static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

    /** The home screen, to leave and come back to. */
    protected ActivityController<MainActivity> homeScreen;

    /** The stored member's app from the launcher, through login, to the home screen. */
    protected MainActivity home() {
        open(SplashActivity.class);
        open(nextStarted());
        homeScreen = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        return homeScreen.get();
    }

    /** The driver's trip Siam → Bangna by Asok, tomorrow at 07:30, offered on the server. Returns its id. */
    protected static String offer(String driver, int seats) throws Exception {
        get("/webApi_new/createOffer", "userEmail", driver, "From", "สยาม", "To", "บางนา", "origin", SIAM,
                "destination", BANGNA, "goDate", TOMORROW.toString(), "goH", "7", "goM", "30", "seats", String.valueOf(seats),
                "price", "60", "remark", "ไม่สูบบุหรี่", "way_point", "อโศก," + ASOK + "|", "distance", "12 กม.");
        return get("/webApi_new/memberOfferListAndroid", "user_id", driver).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("id").getAsString();
    }

    /** The first row of a server list, as JSON. */
    protected static JsonObject first(String path, String... namesAndValues) throws Exception {
        return get(path, namesAndValues).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Enters a place on the places screen the caller started and hands the result back. */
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

    /** Taps the place field, picks the place on the map picker it opens, and the picker answers the caller. */
    protected void pickOnMap(Activity caller, int field, String name, String latLng) {
        click(caller, field);
        Intent started = nextStarted();
        Activity picker = open(started);
        pickPlace(picker, name, latLng);
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the date field and picks the day on the calendar it opens. */
    protected static void pickDate(Activity screen, int field, LocalDate day) {
        click(screen, field);
        DatePickerDialog calendar = (DatePickerDialog) dialog();
        calendar.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the WebView's part (WebViews load nothing here): requests the page it was given; returns its URL. */
    protected static String loadPage(WebView webView) throws Exception {
        String page = shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(page, 200, connection.getResponseCode());
        connection.getInputStream().close();
        return page;
    }

    /** Opens the drawer and taps a child of one of its lists (one group each). */
    protected static void drawerChild(MainActivity main, int list, int child) {
        ((DrawerLayout) main.findViewById(R.id.drawe_layout)).openDrawer(GravityCompat.END, false);
        ExpandableListView entries = main.findViewById(list);
        entries.expandGroup(0);
        entries.performItemClick(null, child + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the SCB home's tab that shows the given fragment. */
    protected static View tab(MainActivity main, Class<?> fragment) {
        for (Fragment each : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (fragment.isInstance(each)) {
                return each.getView();
            }
        }
        throw new AssertionError("no tab " + fragment);
    }

    /** The visible texts under a view, each followed by "|". */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                all.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    all.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return all.toString();
    }

    protected static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }
}
