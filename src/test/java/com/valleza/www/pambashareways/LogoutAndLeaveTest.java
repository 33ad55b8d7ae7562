/*
 * Robolectric tests of the two ways out of the home screen. Each test first signs a member in
 * through home(). The first test logs out through the drawer's logout item. The second presses
 * Back with the drawer open, then with it closed, and answers the dialog first with cancel and
 * then with confirm.
 */
package com.valleza.www.pambashareways;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out from the drawer; Back on the home. */
public class LogoutAndLeaveTest extends JobTestBase {

    /**
     * Signs in through member(...), the login screen and the activity that screen starts, then
     * idles 300 ms so the home has settled before any test taps it.
     */
    private MainActivity home() throws Exception {
        member("0812345678", "สมชาย", "ใจดี");
        open(LoginActivity.class);
        MainActivity home = open(nextStarted());
        idleFor(300);
        return home;
    }

    @Test
    public void logoutClearsTheLoginAndShowsTheLoginForm() throws Exception {
        MainActivity home = home();
        click(home, R.id.logout_id);
        confirm();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The whole "Login" preferences file must be empty, so logout removes every stored key,
        // not just one flag.
        assertTrue(app.getSharedPreferences("Login", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(View.VISIBLE, open(next).findViewById(R.id.login_mobile_et).getVisibility());
        // The home must be finishing, so Back on the login form cannot return to a signed-out
        // home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksThenMovesTheAppBack() throws Exception {
        MainActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawe_layout);
        drawer.openDrawer(GravityCompat.END, false);
        // The count of shown dialogs is taken before Back, because with the END drawer open, Back
        // must only close the drawer and raise no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.onBackPressed();
        idleFor(300);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        drawer.closeDrawer(GravityCompat.END, false);
        home.onBackPressed();
        ((SweetAlertDialog) dialog()).getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        assertFalse(shadowOf(home).isTaskMovedToBack());
        home.onBackPressed();
        confirm();
        // Confirming moves the whole task to the background without finishing the home.
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }
}
