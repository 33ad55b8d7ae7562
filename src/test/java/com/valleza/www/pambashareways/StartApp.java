package com.valleza.www.pambashareways;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.dao.SharewayRequestItem;
import com.valleza.www.pambashareways.manager.ScbShareway;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, on Robolectric (the Android host here): the backend stand-in on
 * the port of main_url_api, then the launcher activity; it follows every screen the app opens on its
 * own (on the home, it opens the drawer too), and prints the visible texts of each screen it
 * reaches and writes a PNG of it
 * (target/start-&lt;variant&gt;-&lt;step&gt;.png). With -Dlogin it logs in on the login screen as a returning
 * member (kuapp: it plays the host app, which hands its user to ScbShareway.openShareway). Not a test:
 * it asserts nothing. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Robolectric reads com/android/tools/test_config.properties from the class path, so the variant's
     * (target/variant-config/&lt;variant&gt;) goes first, then the test-only AAR classes, as in the test runs.
     */
    public static void main(String[] args) throws Exception {
        String variant = System.getProperty("variant", "public");
        List<URL> path = new ArrayList<>();
        path.add(new File("target/variant-config/" + variant + "/").toURI().toURL());
        path.add(new File("target/test-aar-classes/").toURI().toURL());
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            path.add(new File(entry).toURI().toURL());
        }
        ClassLoader loader = new URLClassLoader(path.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        Object result = loader.loadClass(JUnitCore.class.getName()).getMethod("runClasses", Class[].class)
                .invoke(null, (Object) new Class<?>[]{loader.loadClass(StartApp.class.getName())});
        for (Object failure : (List<?>) result.getClass().getMethod("getFailures").invoke(result)) {
            System.out.println(failure.getClass().getMethod("getTrace").invoke(failure));
        }
        System.exit((Boolean) result.getClass().getMethod("wasSuccessful").invoke(result) ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer server = null;
        try {
            server = BackendServer.start(8089);
        } catch (BindException e) {
            System.out.println("The backend is already running on port 8089.");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Android's FirebaseInitProvider (declared in the manifest) does this; Robolectric runs no provider.
        FirebaseApp.initializeApp(app);
        String variant = System.getProperty("variant", "public");
        String login = System.getProperty("login", "");
        Intent intent;
        if (variant.equals("kuapp") && !login.isEmpty()) {
            // The kuapp build is entered from its host app (a plain screen here), which hands over its
            // signed-in user.
            SharewayRequestItem user = new SharewayRequestItem();
            user.setStudentCode(login);
            user.setFirstNameTh("สมชาย");
            user.setLastNameTh("ใจดี");
            user.setGender("M");
            user.setIsSharewayAccepted("Y");
            user.setAppID("KU");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ScbShareway.openShareway(host, user);
            intent = nextStartedActivity(app, 10000);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        int step = 0;
        Activity screen = null;
        while (intent != null) {
            screen = open(intent);
            show(screen, variant, ++step);
            if (screen instanceof LoginActivity && !login.isEmpty()) {
                logIn(screen, login, server);
                login = "";
            }
            intent = nextStartedActivity(app, 5000);
        }
        if (screen instanceof MainActivity) {
            ((DrawerLayout) screen.findViewById(R.id.drawe_layout)).openDrawer(GravityCompat.END, false);
            show(screen, variant, ++step);
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Logs in as a returning member (one the backend already knows, with a finished profile): a
     * phone number and the one-time code the backend sends, or "employee id:password" (wanlanid).
     */
    private static void logIn(Activity screen, String login, BackendServer server) throws Exception {
        String[] employee = login.split(":");
        String userId;
        if (employee.length == 2) {
            userId = backend("login_Wanlanid_Api", "user", employee[0], "pass", employee[1], "token", employee[0]);
        } else {
            backend("getOTP", "phone", login);
            userId = backend("login_public_new", "phone", login, "otp", server.lastOtp(login));
        }
        backend("user_block_saveDetail", "user_id", userId, "forename", "สมชาย", "surname", "ใจดี",
                "gender", "male", "university_id", "25");
        if (employee.length == 2) {
            ((TextView) screen.findViewById(R.id.login_email_TextField_id)).setText(employee[0]);
            ((TextView) screen.findViewById(R.id.login_password_TextField_id)).setText(employee[1]);
            screen.findViewById(R.id.loginBtn_id).performClick();
            return;
        }
        ((TextView) screen.findViewById(R.id.login_mobile_et)).setText(login);
        screen.findViewById(R.id.login_request_sms_btn).performClick();
        View otp = screen.findViewById(R.id.login_otp_et);
        for (int i = 0; i < 100 && !otp.isShown(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        ((TextView) otp).setText(server.lastOtp(login));
        screen.findViewById(R.id.login_btn).performClick();
    }

    /** A call on the backend as the app makes it; returns the user_id of its answer's first row. */
    private static String backend(String path, String... namesAndValues) throws Exception {
        StringBuilder address = new StringBuilder("http://localhost:8089/webApi_new/").append(path);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            address.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(address.toString()).openStream()) {
            JsonObject answer = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.has("data") && answer.get("data").isJsonArray()
                    ? answer.getAsJsonArray("data").get(0).getAsJsonObject().get("user_id").getAsString() : "";
        }
    }

    /** Prints the screen's visible texts and writes target/start-&lt;variant&gt;-&lt;step&gt;.png. */
    private static void show(Activity screen, String variant, int step) throws IOException {
        System.out.println("Screen " + step + ": " + screen.getClass().getSimpleName() + " (" + variant + ")");
        View root = screen.getWindow().getDecorView().getRootView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = "target/start-" + variant + "-" + step + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the app starts another activity, or gives up after timeoutMs. */
    static Intent nextStartedActivity(Application app, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            if (next != null) {
                System.out.println("The app asks Android for: " + next.getAction());
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
