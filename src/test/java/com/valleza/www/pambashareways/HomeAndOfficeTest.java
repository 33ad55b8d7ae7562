/*
 * Checks saving home and office: both are picked on a map in the form that often_use_id opens,
 * then confirmed, shown again on the form that follows and stored on the server. A second save
 * leaves that form before the answer, and the other test checks that the office, then the home,
 * must be picked.
 */
package com.valleza.www.pambashareways;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Job: set my home and office from the drawer (every variant runs these screens). */
public class HomeAndOfficeTest extends JobTestBase {

    @Test
    public void savesHomeAndOfficeAndShowsThemAgain() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.often_use_id);
        Activity form = open(nextStarted());

        // The name-id field takes the office and the lastname-id field the home, as the server
        // check below shows.
        pickOnMap(form, R.id.insert_new_user_name_et, "Office Tower", "13.7563,100.5018");
        pickOnMap(form, R.id.insert_new_user_lastname_et, "Home Village", "13.8621,100.5144");
        click(form, R.id.add_new_user_detail_btn);
        confirm();

        ActivityController<Activity> againScreen = screen(nextStarted());
        Activity again = againScreen.get();
        waitUntil("the saved places", () -> text(again, R.id.insert_new_user_lastname_et).equals("Home Village"));
        assertEquals("Office Tower", text(again, R.id.insert_new_user_name_et));
        JsonObject saved = first("/webApi_new/often_route_use_wanlanid", "user_id", id);
        assertEquals("13.7563", saved.get("office_latitude").getAsString());
        assertEquals("100.5144", saved.get("home_longtitude").getAsString());

        // Saved again, and left before the server answers.
        leaveBeforeTheAnswer(() -> {
            // These steps run with the server held, so its answer reaches a destroyed screen; any
            // exception it throws while the looper idles fails the test.
            click(again, R.id.add_new_user_detail_btn);
            confirm();
            return againScreen;
        });
    }

    @Test
    public void needsOfficeThenHome() throws Exception {
        member("0811111111", "Somchai", "Jaidee");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.often_use_id);
        Activity form = open(nextStarted());
        idleFor(300);

        // With nothing picked, the office alert comes first; once the office is set, the home
        // alert follows.
        click(form, R.id.add_new_user_detail_btn);
        assertEquals("กรุณาเลือกตำแหน่งที่ทำงานของท่าน", dialogText());
        pickOnMap(form, R.id.insert_new_user_name_et, "Office Tower", "13.7563,100.5018");
        click(form, R.id.add_new_user_detail_btn);
        assertEquals("กรุณาเลือกตำแหน่งที่อาศัยของท่าน", dialogText());
    }
}
