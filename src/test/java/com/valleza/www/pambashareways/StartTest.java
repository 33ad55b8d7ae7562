/*
 * Drives the app's start-up screens under Robolectric and checks where each path leads. The
 * launcher resolves to the splash, which hands over to the login form. A stored login skips the
 * form, and Firebase Remote Config defaults decide whether an update dialog appears. Started
 * intents are read one at a time through nextStarted, so each assertion consumes the next activity
 * that the previous step launched, and the order of opens matters. Remote Config defaults are
 * process-wide, which is why the @After hook resets them after every test.
 */
package com.valleza.www.pambashareways;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valleza.www.pambashareways.activity.AddNewUserStartDetailActivity;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.SplashActivity;
import com.valleza.www.pambashareways.third_party.ForceUpdateChecker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Launcher, splash, login screen; a stored login; the update prompt. */
public class StartTest extends JobTestBase {

    @After
    public void noUpdate() {
        // Without this reset, a test that raises the required version code would leave it set, and
        // the next test would see an update prompt.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    @Test
    public void launcherShowsSplashThenLoginForm() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Pins the intent to the activity the package manager resolves for it, so getComponent on
        // the next line names the manifest's launcher entry.
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        open(launch);
        // The splash starts the login screen itself; open takes that queued intent and brings the
        // login up.
        LoginActivity login = open(nextStarted());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_mobile_et).getVisibility());
        // The form asks for READ_SMS (the SMS catcher) and nothing else starts; no update is due.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        // The permission intent has just been taken, so an empty queue shows the login started no
        // home, profile or update screen as well.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(updatePrompt());
    }

    @Test
    public void storedLoginGoesHomeOrToFirstTimeProfile() throws Exception {
        member("0812345678", "สมชาย", "ใจดี");
        open(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // commit() writes synchronously, so the next open already reads check_detail as 0 from the
        // same Login preferences and routes to the first-time detail form instead of home.
        app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("check_detail", "0").commit();
        open(LoginActivity.class);
        assertEquals(AddNewUserStartDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerRequiredVersionAsksToUpdate() throws Exception {
        Map<String, Object> remote = new HashMap<>();
        // A required code of 2 brings the prompt, and 1 (set further down) does not. The URL is
        // what the positive button must open.
        remote.put(ForceUpdateChecker.KEY_REQUIRED_VERSION_CODE, 2L);
        remote.put(ForceUpdateChecker.KEY_UPDATE_URL, "https://store.example/app");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);

        open(LoginActivity.class);
        AlertDialog prompt = updatePrompt();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/app", store.getDataString());
        // Drops the store intent so the home screen's starts below are read from an empty queue.
        shadowOf(app).clearNextStartedActivities();

        member("0812345678", "สมชาย", "ใจดี");
        open(MainActivity.class);
        // Gives the home screen time to run its update check before the prompt is looked for.
        idleFor(200);
        prompt = updatePrompt();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        remote.put(ForceUpdateChecker.KEY_REQUIRED_VERSION_CODE, 1L);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);
        // Forgets dialogs shown so far; otherwise updatePrompt could still find the login's
        // earlier prompt.
        ShadowDialog.reset();
        open(MainActivity.class);
        idleFor(200);
        assertNull(updatePrompt());
    }

    /** The update dialog on screen, if any (the home shows loading dialogs of its own). */
    private static AlertDialog updatePrompt() {
        // Runs pending main-thread work first, so a dialog the screen posted is already shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            // Only a showing AlertDialog counts, so a prompt dismissed earlier in the same test is
            // passed over.
            if (shown instanceof AlertDialog && shown.isShowing()) {
                return (AlertDialog) shown;
            }
        }
        return null;
    }
}
