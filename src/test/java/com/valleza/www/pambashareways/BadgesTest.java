/*
 * Checks the home screen's unread marks. The server is first seeded with bookings, an accepted
 * offer and a private message; the home then swaps its toolbar icon for the badge drawable, shows
 * the chat mark and puts counts on the drawer's trip group and its children. badgesAndPush also
 * feeds a push intent to the messaging service and follows its alert back to the home.
 * badgeGoesOnceRead reads the message and checks that every mark clears when the same home
 * resumes.
 */
package com.valleza.www.pambashareways;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.manager.PushMessagingService;
import com.valleza.www.pambashareways.third_party.BadgeDrawerArrowDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Notification badges on the home and push alerts (public build). */
public class BadgesTest extends JobTestBase {

    /**
     * Opens the login screen and builds the home from the intent it starts. The controller is
     * returned so that a test can pause, stop, restart and resume that same home.
     */
    private ActivityController<MainActivity> home() {
        open(LoginActivity.class);
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
    }

    @Test
    public void badgesAndPush() throws Exception {
        String other = member("0833333333", "สมศักดิ์", "ใจดี");
        offerHomeToOffice(other);
        String me = member("0811111111", "สมชาย", "ขับดี");
        offerHomeToOffice(me);
        get("/webApi_new/bookingSeat", "oid", "1", "user", me);
        get("/webApi_new/acceptOffer", "oid", "1", "userEmail", me, "v", "1");
        get("/webApi_new/bookingSeat", "oid", "2", "user", other);
        // The passenger opens the trip room, which asks for the passengers by offer id alone.
        get("/webApi_new/passenger_list_wanlanid", "offer_id", "2");
        get("/webApi_new/send_message_private_chat_wanlanid", "from_id", other, "to_id", me, "message", "ถึงไหนแล้ว");

        Activity main = home().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The navigation icon changes only after the home's data arrives, so the test polls until
        // it is the badge drawable.
        waitUntil("the badge", () -> toolbar.getNavigationIcon() instanceof BadgeDrawerArrowDrawable);
        assertEquals(View.VISIBLE, main.findViewById(R.id.notification_chat_iv).getVisibility());
        ExpandableListView trips = main.findViewById(R.id.trip_detail_id);
        ExpandableListAdapter marks = trips.getExpandableListAdapter();
        // The adapter's group and child values are a label, a colon and the count, and the group
        // label starts with a space. The child's view shows its label followed by a dot instead of
        // the count.
        assertEquals(" " + main.getString(R.string.nav_menu_topic_3) + ":1", marks.getGroup(0));
        assertEquals(main.getString(R.string.sub_nav_menu_topic_3_1) + ":1", marks.getChild(0, 0));
        assertEquals(main.getString(R.string.sub_nav_menu_topic_3_2) + ":1", marks.getChild(0, 1));
        assertEquals(main.getString(R.string.sub_nav_menu_topic_3_1) + " ●",
                ((TextView) marks.getChildView(0, 0, false, null, trips)).getText().toString());

        // A push message, as Firebase hands it to the app's messaging service.
        Robolectric.setupService(PushMessagingService.class).handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "การจองใหม่").putExtra("message", "สมศักดิ์ ใจดี จองที่นั่ง"));
        // The service shows the push's title and message in an alert on the current screen. The
        // test polls the latest dialog until its title matches.
        waitUntil("the alert", () -> "การจองใหม่".equals(((SweetAlertDialog) dialog()).getTitleText()));
        SweetAlertDialog alert = (SweetAlertDialog) dialog();
        assertEquals("สมศักดิ์ ใจดี จองที่นั่ง", alert.getContentText());
        assertEquals("แสดง", alert.getConfirmText());
        assertEquals("ปิด", alert.getCancelText());
        confirm();
        // Confirming the alert starts the home screen again.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void badgeGoesOnceRead() throws Exception {
        String other = member("0833333333", "สมศักดิ์", "ใจดี");
        String me = member("0811111111", "สมชาย", "ขับดี");
        get("/webApi_new/send_message_private_chat_wanlanid", "from_id", other, "to_id", me, "message", "ถึงไหนแล้ว");
        // Only the unread private message is seeded before the home opens.
        ActivityController<MainActivity> home = home();
        Activity main = home.get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        waitUntil("the badge", () -> toolbar.getNavigationIcon() instanceof BadgeDrawerArrowDrawable);

        // Read the message, then come back to the home.
        click(main, R.id.mail_id);
        // The home is paused and stopped while the inbox and the conversation are open. This way
        // restart().resume() later goes through the same steps as a real return.
        home.pause().stop();
        ListView rows = open(nextStarted()).findViewById(R.id.listView);
        waitUntil("the conversations", () -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        android.widget.LinearLayout messages = open(nextStarted()).findViewById(R.id.message_list_linearLayout);
        // Waiting for the single message makes sure the conversation has loaded before the home
        // comes back.
        waitUntil("the message read", () -> messages.getChildCount() == 1);
        home.restart().resume();
        waitUntil("the badge gone", () -> !(toolbar.getNavigationIcon() instanceof BadgeDrawerArrowDrawable));
        assertEquals(View.GONE, main.findViewById(R.id.notification_chat_iv).getVisibility());
        // The group label no longer ends with a count of 1.
        assertFalse(((String) ((ExpandableListView) main.findViewById(R.id.trip_detail_id)).getExpandableListAdapter().getGroup(0)).endsWith(":1"));
    }
}
