/*
 * Tests the wanlanid first-time chain after employee 100002 logs in for the first time. Before
 * each test, the camera and storage permissions are granted, the employee logs in, and the started
 * form screen is kept both as its controller and as its activity. One test walks every step:
 * profile with photo, home and office, role, car, then home, and reads each saved value back from
 * the server. The next helper checks that each started screen has the expected class and
 * first-visit extra before opening it. The other test checks the form's required fields and leaves
 * it while the save is pending.
 */
package com.valleza.www.pambashareways.wanlanid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.TripOftenRouteUseWanlanidActivity;
import com.valleza.www.pambashareways.activity.UserCarDetailSettingWanlanidActivity;
import com.valleza.www.pambashareways.activity.UserRoleSettingWanlanidActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the wanlanid build, an employee's first login runs the first-time chain: profile with photo,
 * home and office, role, car (drivers), home.
 */
public class FirstTimeEmployeeTest extends JobTestBase {

    private ActivityController<Activity> formScreen;
    private Activity form;

    @Before
    public void firstLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_email_TextField_id, "100002");
        type(login, R.id.login_password_TextField_id, "pass1002");
        click(login, R.id.loginBtn_id);
        // The controller is kept so that profileChecks can leave the form before the server
        // answers.
        formScreen = screen(nextStarted());
        form = formScreen.get();
    }

    @Test
    public void chainEndsOnTheHome() throws Exception {
        // The name field starts filled with the employee's mobile number.
        assertEquals("0811110002", text(form, R.id.insert_new_user_name_et));
        // The full name goes into this one field. The server stores it as forename and surname,
        // which are joined again below.
        type(form, R.id.insert_new_user_lastname_et, "สมศักดิ์ ขับดีมาก");
        Spinner groups = form.findViewById(R.id.insert_new_group_sp);
        // The groups load asynchronously. More than three are needed so that index 3 exists.
        waitUntil("the groups", () -> groups.getCount() > 3);
        groups.setSelection(3);
        click(form, R.id.select_image_btn);
        pickPicture(form);
        click(form, R.id.add_new_user_detail_btn);
        confirm();

        Activity places = next(TripOftenRouteUseWanlanidActivity.class);
        pickOnMap(places, R.id.insert_new_user_name_et, "ตึกสำนักงาน", "13.7563,100.5018");
        // The office is picked through the first field and the home through the second, which the
        // home_location_name check at the end confirms.
        pickOnMap(places, R.id.insert_new_user_lastname_et, "หมู่บ้าน", "13.8621,100.5144");
        click(places, R.id.add_new_user_detail_btn);
        confirm();

        Activity role = next(UserRoleSettingWanlanidActivity.class);
        Spinner roles = role.findViewById(R.id.user_role_spinner);
        // The default role is kept. It leads on to the car screen and is stored as role_id "1".
        waitUntil("the roles", () -> roles.getCount() == 2);
        click(role, R.id.user_role_btn);
        confirm();

        Activity car = next(UserCarDetailSettingWanlanidActivity.class);
        fillCar(car, "Toyota", "Vios", "ขาว", "1กข 1234");
        click(car, R.id.select_image_1_btn);
        pickPicture(car);
        click(car, R.id.save_data_btn);
        confirm();
        // The chain ends on the main screen, which next does not expect to carry the first-visit
        // extra.
        next(MainActivity.class);

        // The member id is read from the Login preferences, where it was stored at login.
        String id = app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("user_id", "");
        JsonObject profile = first("/webApi_new/viewProfileAndroid", "user_id", id);
        assertEquals("สมศักดิ์ ขับดีมาก", profile.get("forename").getAsString() + " " + profile.get("surname").getAsString());
        // The stored department is the text of the spinner item chosen at index 3.
        assertEquals(groups.getItemAtPosition(3), profile.get("department").getAsString());
        assertTrue(profile.get("userPic").getAsString().contains("/uploads/"));
        JsonObject carDetail = profile.getAsJsonArray("carDetail").get(0).getAsJsonObject();
        assertEquals("1กข 1234", carDetail.get("plate_no").getAsString());
        assertTrue(carDetail.get("pic1").getAsString().contains("/uploads/"));
        assertEquals("1", first("/webApi_new/get_user_role_wanlanid", "user_id", id).get("role_id").getAsString());
        assertEquals("หมู่บ้าน", first("/webApi_new/often_route_use_wanlanid", "user_id", id).get("home_location_name").getAsString());
    }

    @Test
    public void profileChecks() throws Exception {
        click(form, R.id.add_new_user_detail_btn);
        assertEquals("กรุณากรอกชื่อ - นามสกุลของท่าน", dialogText());
        type(form, R.id.insert_new_user_lastname_et, "สมศักดิ์ ขับดี");
        click(form, R.id.add_new_user_detail_btn);
        // The name is checked before the group. Each save without them shows its alert and sends
        // nothing.
        assertEquals("กรุณาเลือกหน่วยงานของท่าน", dialogText());

        // Leaving the form before the server answers.
        Spinner groups = form.findViewById(R.id.insert_new_group_sp);
        waitUntil("the groups", () -> groups.getCount() > 3);
        groups.setSelection(3);
        click(form, R.id.select_image_btn);
        pickPicture(form);
        leaveBeforeTheAnswer(() -> {
            click(form, R.id.add_new_user_detail_btn);
            confirm();
            return formScreen;
        });
        String id = app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("user_id", "");
        // The department reached the server even though the form was left before the answer.
        assertEquals(groups.getItemAtPosition(3), first("/webApi_new/viewProfileAndroid", "user_id", id).get("department").getAsString());
    }

    /**
     * Asserts the class of the next started screen and, on every step except the main screen,
     * firsttime_visit "1", then opens that screen.
     */
    private Activity next(Class<? extends Activity> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        if (expected != MainActivity.class) {
            assertEquals("1", intent.getStringExtra("firsttime_visit"));
        }
        return open(intent);
    }
}
