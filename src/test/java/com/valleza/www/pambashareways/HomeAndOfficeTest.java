package com.valleza.www.pambashareways;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: set my home and office from the drawer (every variant runs these screens). */
public class HomeAndOfficeTest extends JobTestBase {

    @Test
    public void savesHomeAndOfficeAndShowsThemAgain() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.often_use_id);
        Activity form = open(nextStarted());

        click(form, R.id.insert_new_user_name_et);
        pickPlace(form, "Office Tower", 13.7563, 100.5018);
        click(form, R.id.insert_new_user_lastname_et);
        pickPlace(form, "Home Village", 13.8621, 100.5144);
        click(form, R.id.add_new_user_detail_btn);
        confirm();

        Activity again = open(nextStarted());
        waitUntil("the saved places", () -> ((TextView) again.findViewById(R.id.insert_new_user_lastname_et)).getText().toString().equals("Home Village"));
        assertEquals("Office Tower", ((TextView) again.findViewById(R.id.insert_new_user_name_et)).getText().toString());
        JsonObject saved = get("/webApi_new/often_route_use_wanlanid", "user_id", id).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("13.7563", saved.get("office_latitude").getAsString());
        assertEquals("100.5144", saved.get("home_longtitude").getAsString());
    }

    @Test
    public void needsOfficeThenHome() throws Exception {
        member("0811111111", "Somchai", "Jaidee");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.often_use_id);
        Activity form = open(nextStarted());
        idleFor(300);

        click(form, R.id.add_new_user_detail_btn);
        assertEquals("กรุณาเลือกตำแหน่งที่ทำงานของท่าน", dialogText());
        click(form, R.id.insert_new_user_name_et);
        pickPlace(form, "Office Tower", 13.7563, 100.5018);
        click(form, R.id.add_new_user_detail_btn);
        assertEquals("กรุณาเลือกตำแหน่งที่อาศัยของท่าน", dialogText());
    }

    /** Plays the map picker the app started: the place entry screen it opens, filled and confirmed. */
    private void pickPlace(Activity caller, String name, double lat, double lng) {
        Intent pickerIntent = nextStarted();
        Activity picker = open(pickerIntent);
        Intent entryIntent = nextStarted();
        Activity entry = open(entryIntent);
        ((EditText) entry.getWindow().getDecorView().findViewWithTag("name")).setText(name);
        ((EditText) entry.getWindow().getDecorView().findViewWithTag("latitude")).setText(String.valueOf(lat));
        ((EditText) entry.getWindow().getDecorView().findViewWithTag("longitude")).setText(String.valueOf(lng));
        entry.getWindow().getDecorView().findViewWithTag("ok").performClick();
        shadowOf(picker).receiveResult(entryIntent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        shadowOf(caller).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
