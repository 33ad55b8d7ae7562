package com.valleza.www.pambashareways;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the passenger jobs share: the app from its launcher to the home screen, another member's
 * trip on the server, and the user's moves on the home list, a list's row and the SCB home's tabs.
 */
public abstract class PassengerJobs extends JobTestBase {

    /** The home screen, to leave and come back to. */
    protected ActivityController<MainActivity> homeScreen;

    /** The stored member's app from the launcher, through login, to the home screen. */
    protected MainActivity home() {
        open(SplashActivity.class);
        open(nextStarted());
        homeScreen = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        return homeScreen.get();
    }

    /** The home list, once it shows the driver's one trip. */
    protected ListView homeList() {
        ListView rows = home().findViewById(R.id.listView);
        waitUntil("the driver's trip", () -> rows.getChildCount() == 1);
        return rows;
    }

    /** The driver's trip Siam → Bangna by Asok, tomorrow at 07:30, offered on the server. Returns its id. */
    protected static String offer(String driver, int seats) throws Exception {
        get("/webApi_new/createOffer", "userEmail", driver, "From", "สยาม", "To", "บางนา", "origin", SIAM,
                "destination", BANGNA, "goDate", TOMORROW.toString(), "goH", "7", "goM", "30", "seats", String.valueOf(seats),
                "price", "60", "remark", "ไม่สูบบุหรี่", "way_point", "อโศก," + ASOK + "|", "distance", "12 กม.");
        return first("/webApi_new/memberOfferListAndroid", "user_id", driver).get("id").getAsString();
    }

    /** Taps the list's row and opens the details it starts, once they show the other member (สมชาย ใจดี). */
    protected Activity openRow(ListView rows, int row) {
        shadowOf(rows).performItemClick(row);
        Activity detail = open(nextStarted());
        waitUntil("the details", () -> texts(detail).contains("สมชาย ใจดี"));
        return detail;
    }

    /** Opens the row's screen with the server held, and leaves it before the server answers. */
    protected void leaveRowBeforeTheAnswer(ListView rows, int row) {
        leaveBeforeTheAnswer(() -> {
            shadowOf(rows).performItemClick(row);
            return screen(nextStarted());
        });
    }

    /** {@link #leaveRowBeforeTheAnswer} on a request board, tapping the picture first: nothing opens before the request has loaded. */
    protected void leaveRequestBeforeTheAnswer(ListView rows, int row) {
        leaveBeforeTheAnswer(() -> {
            shadowOf(rows).performItemClick(row);
            ActivityController<Activity> early = screen(nextStarted());
            click(early.get(), R.id.user_image);
            return early;
        });
        assertNull(shadowOf(app).getNextStartedActivity());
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
}
