package com.valleza.www.pambashareways;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valleza.www.pambashareways.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh backend stand-in on the port of main_url_api for every test,
 * Firebase initialised as on a device, and the few moves a user makes (open a screen the way the
 * app opens it, wait for the server's answer, press a dialog's button, use the drawer, enter places,
 * dates and times, play a WebView's page load). Wait with {@link #waitUntil}: Retrofit answers on the main looper,
 * which Robolectric runs only when it is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static final String SIAM = "13.7456,100.5347", BANGNA = "13.668,100.6046", ASOK = "13.737,100.5603";
    protected static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

    /** Brand, model, colour and plate on the car screens. */
    protected static final int[] CAR_FIELDS = {R.id.insert_new_user_name_et, R.id.insert_new_user_lastname_et, R.id.car_color_et, R.id.insert_new_user_department_tv};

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
    protected static <T extends Activity> T open(Intent intent) {
        return JobTestBase.<T>screen(intent).get();
    }

    /** {@link #open(Intent)}, keeping the controller so that a test can leave the screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> screen(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Does the step with the server held, then leaves the screen it returns before the server answers. */
    protected void leaveBeforeTheAnswer(Supplier<ActivityController<?>> step) {
        synchronized (server) {
            step.get().pause().stop().destroy();
        }
        idleFor(500);
    }

    /** The cancel or change screen, left before its reasons arrive, then sent and left before the server answers (a change goes on 2 s after it). */
    protected void leaveBeforeTheAnswers(Intent screenIntent) {
        leaveBeforeTheAnswer(() -> screen(screenIntent));
        ActivityController<Activity> again = screen(screenIntent);
        Spinner reasons = again.get().findViewById(R.id.trip_offer_edit_reason_detail_spn);
        waitUntil("the reasons", () -> reasons.getCount() == 4);
        reasons.setSelection(1);
        leaveBeforeTheAnswer(() -> {
            click(again.get(), R.id.edit_offer_seat_detail_btn);
            confirm();
            return again;
        });
        later(2000);
    }

    /** The device's last GPS fix is at latLng, and the app may use the location. */
    protected void locatedAt(String latLng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(latLng.split(",")[0]));
        here.setLongitude(Double.parseDouble(latLng.split(",")[1]));
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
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

    /** Opens the drawer, taps a child of one of its lists (one group each) and opens the screen it starts. */
    protected <T extends Activity> T drawer(Activity main, int list, int child) {
        ((DrawerLayout) main.findViewById(R.id.drawe_layout)).openDrawer(GravityCompat.END, false);
        ExpandableListView entries = main.findViewById(list);
        entries.expandGroup(0);
        entries.performItemClick(null, child + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return open(nextStarted());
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

    /** Sets the calendar on top to the day and presses OK. */
    protected static void pickDate(LocalDate day) {
        DatePickerDialog calendar = (DatePickerDialog) dialog();
        calendar.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the date field and picks the day on the calendar it opens. */
    protected static void pickDate(Activity screen, int field, LocalDate day) {
        click(screen, field);
        pickDate(day);
    }

    /** Sets the time picker on top and presses OK. */
    protected static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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

    /** A web page's text, as a WebView gets it: loaded, or with its form sent when form is not null. */
    protected static String page(String address, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        }
    }

    /** Lets the main looper's clock run (CountDownTimers and delayed dialogs). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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

    /** The text of the screen's view. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses the key in the field, as the keyboard that the field asks for would. */
    protected static void typeKey(Activity screen, int id, int keyCode) {
        View field = screen.findViewById(id);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void fillCar(Activity car, String... brandModelColourPlate) {
        for (int i = 0; i < CAR_FIELDS.length; i++) {
            type(car, CAR_FIELDS[i], brandModelColourPlate[i]);
        }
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

    /** The first row of a server list, as JSON. */
    protected static JsonObject first(String path, String... namesAndValues) throws Exception {
        return get(path, namesAndValues).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Books the trip for the member at Asok on the server. */
    protected static void book(String oid, String user) throws Exception {
        get("/webApi_new/bookingSeat_wanlanid", "oid", oid, "user", user, "pickup_point_name", "อโศก", "pickup_point_location", ASOK);
    }

    /** The driver's trip บ้าน → ออฟฟิศ, tomorrow at 08:00, offered on the server by the Wanlanid request. */
    protected static void offerHomeToOffice(String driver) throws Exception {
        get("/webApi_new/createOffer_Wanlanid", "user_id", driver, "From", "บ้าน", "From_Lat", "13.7", "From_Long", "100.5",
                "To", "ออฟฟิศ", "To_Lat", "13.8", "To_Long", "100.6", "goDate", TOMORROW.toString(),
                "goH", "08", "goM", "00", "seats", "3", "remark", "", "distance", "12", "way_point", "");
    }

    /** The driver's trip Home Village → Office Tower, tomorrow at 08:00, offered on the server by the Wanlanid request. */
    protected static void offerVillageToTower(String driver) throws Exception {
        get("/webApi_new/createOffer_Wanlanid", "user_id", driver, "From", "Home Village", "To", "Office Tower",
                "From_Lat", "13.8621", "From_Long", "100.5144", "To_Lat", "13.7563", "To_Long", "100.5018",
                "goDate", TOMORROW.toString(), "goH", "08", "goM", "00", "seats", "3");
    }

    /**
     * A member who has logged in by phone and finished the first-time profile, stored as the app
     * stores a login (SharedPreferences "Login"). Returns the user id.
     */
    protected String member(String phone, String forename, String surname) throws Exception {
        get("/webApi_new/getOTP", "phone", phone);
        JsonObject user = first("/webApi_new/login_public_new", "phone", phone, "otp", server.lastOtp(phone));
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

    /** Somchai, a member with his car (Toyota Vios, กข 1234) on the server; returns his id. */
    protected String memberWithCar() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        get("/webApi_new/user_car_detail_setting_wanlanid", "user_id", id, "brand", "Toyota", "model", "Vios", "color", "ขาว", "plate_no", "กข 1234");
        return id;
    }

    /** Suda's trip seen by Somchai: his home list, the trip, her avatar; returns the profile screen it opens. */
    protected Activity driversProfileFromHome() throws Exception {
        offerVillageToTower(member("0822222222", "Suda", "Rakdee"));
        member("0811111111", "Somchai", "Jaidee");
        ListView trips = open(MainActivity.class).findViewById(R.id.listView);
        waitUntil("the home list", () -> trips.getAdapter() != null && trips.getAdapter().getCount() == 1);
        trips.performItemClick(null, 0, 0);
        Activity detail = open(nextStarted());
        waitUntil("the trip", () -> text(detail, R.id.user_name_textview).equals("Suda Rakdee"));
        click(detail, R.id.user_image);
        return open(nextStarted());
    }
}
