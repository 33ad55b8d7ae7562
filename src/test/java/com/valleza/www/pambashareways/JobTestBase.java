package com.valleza.www.pambashareways;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh backend stand-in on the port of main_url_api for every test,
 * Firebase initialised as on a device, and the few moves a user makes (open a screen the way the
 * app opens it, wait for the server's answer, press a dialog's button). Wait with {@link #waitUntil}: Retrofit answers on the main looper,
 * which Robolectric runs only when it is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /** main_url_api: the backend's address, on this machine. */
    protected static String url;
    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        url = app.getString(R.string.main_url_api);
        server = BackendServer.start(new URL(url).getPort());
        // Android's FirebaseInitProvider (declared in the manifest) does this; Robolectric runs no provider.
        FirebaseApp.initializeApp(app);
        // Each test is a new start of the app, in a new process on a device: no list kept from the last.
        for (String manager : new String[]{"ChatMessageList", "OfferListByDistance", "OfferList", "OftenRouteUse",
                "RequestList", "RequestOfferAnswerList", "SearchOfferList", "ShowMemberOfferList",
                "ShowMemberRequestList", "ViewProfile"}) {
            Field instance = Class.forName("com.valleza.www.pambashareways.manager." + manager + "Manager")
                    .getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending work (and answers already on their way) run for the given time. */
    protected static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity the intent names, as Android does when the app starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view " + id + " is enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top that is not a loading spinner, once it shows. */
    protected static Dialog dialog() {
        final Dialog[] shown = new Dialog[1];
        waitUntil("a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && !(d instanceof SweetAlertDialog
                        && ((SweetAlertDialog) d).getAlertType() == SweetAlertDialog.PROGRESS_TYPE)) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Presses the confirm button of the SweetAlert dialog on top. */
    protected static void confirm() {
        ((SweetAlertDialog) dialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the SweetAlert dialog on top. */
    protected static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.content_text)).getText().toString();
    }

    /** Taps child `child` of the drawer's expandable list `listId` (each list has one group). */
    protected static void drawerChild(Activity main, int listId, int child) {
        ExpandableListView list = main.findViewById(listId);
        list.expandGroup(0);
        list.performItemClick(null, child + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the user after a tap on a photo button: allows each permission the screen asks for, then
     * picks a PNG picture in the gallery of the chooser the screen opened (the EasyImage stand-in).
     */
    protected void pickPicture(Activity screen) {
        Intent chooser;
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals((chooser = nextStarted()).getAction())) {
            String[] asked = chooser.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(asked);
            shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A GET on the backend, as JSON (for set-up and for reading the server's state). */
    protected static JsonObject get(String path, String... namesAndValues) throws Exception {
        StringBuilder address = new StringBuilder(url).append(path);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            address.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(address.toString()).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return new JsonParser().parse(scanner.hasNext() ? scanner.next() : "{}").getAsJsonObject();
        }
    }

    /**
     * A member who has logged in by phone and finished the first-time profile, stored as the app
     * stores a login (SharedPreferences "Login"). Returns the user id.
     */
    protected String member(String phone, String forename, String surname) throws Exception {
        get("/webApi_new/getOTP", "phone", phone);
        JsonObject user = get("/webApi_new/login_public_new", "phone", phone, "otp", server.lastOtp(phone))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        String id = user.get("user_id").getAsString();
        get("/webApi_new/user_block_saveDetail", "user_id", id, "forename", forename, "surname", surname,
                "gender", "male", "university_id", "25");
        app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("user_id", id)
                .putString("email", user.get("email").getAsString())
                .putString("forename", forename)
                .putString("surname", surname)
                .putString("check_detail", "1")
                .putString("fblogin", "no")
                .commit();
        return id;
    }
}
