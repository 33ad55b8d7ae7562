/*
 * Tests the module's entry point ScbShareway.openShareway, called from a plain Robolectric
 * activity held in host. The student record built by student() carries the two inputs that decide
 * the outcome: the app id and the consent flag. With both present, the home screen opens, shows
 * the app id in its header, hides logout and stores the forename. Without either, nothing is
 * launched and no login is kept.
 */
package com.valleza.www.pambashareways.kuapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.dao.SharewayRequestItem;
import com.valleza.www.pambashareways.manager.ScbShareway;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In the kuapp build, the host app signs its user in; Back and the back-to-host icon leave. */
public class HostAppSignInTest extends JobTestBase {

    /** The host app's own screen, which calls the mini-app's entry point. */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds the record the host passes; appID and accepted are the only fields the tests vary,
     * and the rest are fixed.
     */
    private static SharewayRequestItem student(String appID, String accepted) {
        SharewayRequestItem item = new SharewayRequestItem();
        item.setStudentCode("6210500001");
        item.setFirstNameTh("มานี");
        item.setLastNameTh("มีนา");
        item.setGender("F");
        item.setIsSharewayAccepted(accepted);
        item.setAppID(appID);
        item.setPushAndroid("token-1");
        return item;
    }

    @Test
    public void hostAppSignsInAndHomeShowsItsAppId() {
        ScbShareway.openShareway(host, student("KU", "Y"));
        MainActivity home = open(nextStarted());
        // The header prefixes the app id and a space to the usual topic string, e.g. "KU "
        // followed by main_header_topic.
        assertEquals("KU " + home.getString(R.string.main_header_topic), text(home, R.id.header_topic));
        assertEquals(View.GONE, home.findViewById(R.id.logout_id).getVisibility());
        assertEquals("มานี", app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("forename", ""));

        // Back on the home finishes it rather than opening another screen, which hands control
        // back to the host.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        home = open(MainActivity.class);
        click(home, R.id.back_to_scb);
        assertTrue(home.isFinishing());
    }

    @Test
    public void noAppIdSendsNothingAndARefusalIsShown() throws Exception {
        ScbShareway.openShareway(host, student(null, "Y"));
        idleFor(500);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The profile lookup for user 1 answers fail, so a missing app id also creates no member
        // on the server.
        assertEquals("fail", get("/webApi_new/viewProfileAndroid", "user_id", "1").get("status").getAsString());

        // Without the user's consent the server refuses the sign-in.
        ScbShareway.openShareway(host, student("KU", "N"));
        waitUntil("the refusal", () -> "ข้อมูลไม่ถูกต้อง กรุณาตรวจสอบใหม่อีกครั้งค่ะ !".equals(lastToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The Login preferences stay empty, so a later launch has no stored login to reuse.
        assertTrue(app.getSharedPreferences("Login", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
