/*
 * Checks the first-time profile: the login screen sends a member logged in by OTP with
 * check_detail 0 to the form, which refuses a missing forename, then a missing surname, by toast.
 * A complete form, once confirmed, opens home, sets check_detail to 1 and stores name, sex and
 * university on the server. A second run leaves the form before the server answers and still
 * expects the flag at 1.
 */
package com.valleza.www.pambashareways;

import android.content.Context;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.AddNewUserStartDetailActivity;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** A new member's first-time profile (name, surname, sex, university), opened by the login screen. */
public class FirstTimeProfileTest extends JobTestBase {

    @Test
    public void profileIsSavedAndHomeOpens() throws Exception {
        // A new member, logged in by phone, whose login the app has stored.
        get("/webApi_new/getOTP", "phone", "0812345678");
        // The server's last OTP for the phone completes the login the app would make.
        String id = first("/webApi_new/login_public_new", "phone", "0812345678", "otp", server.lastOtp("0812345678")).get("user_id").getAsString();
        app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("user_id", id).putString("check_detail", "0").commit();
        open(LoginActivity.class);
        AddNewUserStartDetailActivity form = open(nextStarted());

        click(form, R.id.add_new_user_detail_btn);
        assertEquals("กรุณากรอกชื่อของท่าน", lastToast());
        type(form, R.id.insert_new_user_name_et, "สมศรี");
        click(form, R.id.add_new_user_detail_btn);
        assertEquals("กรุณากรอกนามสกุลของท่าน", lastToast());
        type(form, R.id.insert_new_user_lastname_et, "มีสุข");
        // The female radio button sets the gender, which is saved as female.
        click(form, R.id.female_radioButton);
        Spinner universities = form.findViewById(R.id.insert_new_user_universe_sp);
        // The universities come from the server, so the test waits until the spinner holds more
        // than two before choosing position 2.
        waitUntil("the universities", () -> universities.getCount() > 2);
        universities.setSelection(2);
        click(form, R.id.add_new_user_detail_btn);
        confirm();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("check_detail", ""));
        JsonObject saved = first("/webApi_new/viewProfileAndroid", "user_id", id);
        assertEquals("สมศรี มีสุข female", saved.get("forename").getAsString() + " " + saved.get("surname").getAsString() + " " + saved.get("gender").getAsString());
        // The university is stored as the chosen item's text.
        assertEquals(universities.getItemAtPosition(2), saved.get("university").getAsString());

        // Leaving the form before the server answers still keeps the flag.
        app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("check_detail", "0").commit();
        open(LoginActivity.class);
        ActivityController<AddNewUserStartDetailActivity> again = screen(nextStarted());
        Spinner loaded = again.get().findViewById(R.id.insert_new_user_universe_sp);
        waitUntil("the universities", () -> loaded.getCount() > 2);
        type(again.get(), R.id.insert_new_user_name_et, "สมศรี");
        type(again.get(), R.id.insert_new_user_lastname_et, "มีสุข");
        // The server is held while the form is confirmed and destroyed, so its answer arrives
        // after the screen is gone.
        leaveBeforeTheAnswer(() -> {
            click(again.get(), R.id.add_new_user_detail_btn);
            confirm();
            return again;
        });
        assertEquals("1", app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("check_detail", ""));
    }
}
