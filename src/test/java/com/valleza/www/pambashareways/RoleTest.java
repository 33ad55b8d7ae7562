/*
 * Picks a role on the role screen and reads it back from the backend's get_user_role_wanlanid. The
 * spinner holds two roles, and the saved role_id is its position plus one: position 0 saves 1 and
 * position 1 saves 2. The first visit is checked for a tap made before the roles arrive, and for a
 * save that completes after the screen is left.
 */
package com.valleza.www.pambashareways;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.UserRoleSettingWanlanidActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: choose my role from the drawer (every variant runs this screen). */
public class RoleTest extends JobTestBase {

    @Test
    public void savesTheChosenRole() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        Activity screen = drawer(open(MainActivity.class), R.id.account_detail_listview, 1);
        Spinner roles = screen.findViewById(R.id.user_role_spinner);
        // A member starts as passenger, so the spinner loads with position 1 selected.
        waitUntil("the saved role (passenger) selected", () -> roles.getCount() == 2 && roles.getSelectedItemPosition() == 1);

        roles.setSelection(0);
        click(screen, R.id.user_role_btn);
        // Saving asks for confirmation first.
        confirm();
        // The progress dialog closes once the backend answers, and only then can the role be read
        // back.
        waitUntil("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", first("/webApi_new/get_user_role_wanlanid", "user_id", id).get("role_id").getAsString());
        // From the drawer, saving leaves the user on the role screen.
        assertNull("the drawer's role screen stays", shadowOf(app).getNextStartedActivity());
    }

    /** First visit: no role to send before the list arrives; the role is saved when the screen is left before the answer. */
    @Test
    public void firstVisitChecks() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        Intent firstVisit = new Intent(app, UserRoleSettingWanlanidActivity.class).putExtra("firsttime_visit", "1");
        leaveBeforeTheAnswer(() -> {
            ActivityController<Activity> early = screen(firstVisit);
            // Tapped before the role list arrives, with no role yet to send.
            click(early.get(), R.id.user_role_btn);
            return early;
        });
        assertEquals("กรุณาเลือกบทบาทด้วย !", lastToast());

        ActivityController<Activity> screen = screen(firstVisit);
        Spinner roles = screen.get().findViewById(R.id.user_role_spinner);
        waitUntil("the roles", () -> roles.getCount() == 2);
        roles.setSelection(1);
        // The screen is left while the save is held, and the role still reaches the backend.
        leaveBeforeTheAnswer(() -> {
            click(screen.get(), R.id.user_role_btn);
            confirm();
            return screen;
        });
        assertEquals("2", first("/webApi_new/get_user_role_wanlanid", "user_id", id).get("role_id").getAsString());
    }
}
