/*
 * Tests registering a car at the end of the wanlanid first-time chain. carScreen opens the role
 * screen with firsttime_visit "1", waits for its two roles with the first selected, saves that
 * role and opens the car screen it starts. One test fills the car, picks a photo, saves and checks
 * that the main screen follows and that the server holds the car. The other saves again and again
 * to see each missing item reported in order.
 */
package com.valleza.www.pambashareways.wanlanid;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.UserCarDetailSettingWanlanidActivity;
import com.valleza.www.pambashareways.activity.UserRoleSettingWanlanidActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: register my car the first time, at the end of the first-time chain: the role screen, started
 * as the home and office step starts it, sends a driver to the car screen.
 */
public class FirstCarTest extends JobTestBase {

    @Test
    public void driverRegistersCarWithPhotoThenHome() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        Activity car = carScreen();
        fillCar(car, "Honda", "City", "เทา", "1กก 999");
        click(car, R.id.select_image_1_btn);
        pickPicture(car);
        click(car, R.id.save_data_btn);
        confirm();

        // Saving the car ends the chain on the main screen.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject saved = first("/webApi_new/viewProfileAndroid", "user_id", id).getAsJsonArray("carDetail").get(0).getAsJsonObject();
        assertEquals("Honda", saved.get("brand").getAsString());
        assertEquals("1กก 999", saved.get("plate_no").getAsString());
        // The stored photo path joins "car", the member id and "_pic1_".
        assertTrue(saved.get("pic1").getAsString().contains("/uploads/car" + id + "_pic1_"));
    }

    @Test
    public void needsEveryFieldAndAPhoto() throws Exception {
        member("0811111111", "Somchai", "Jaidee");
        Activity car = carScreen();
        String[] alerts = {"กรุณากรอกยี่ห้อของรถ", "กรุณากรอกรุ่นของรถ", "กรุณากรอกสีของรถ", "กรุณากรอกป้ายทะเบียนของรถ", "กรุณาเลือกรูปรถอย่างน้อย 1 รูป"};
        // Each pass saves, checks the alert for the first missing item, then types "x" into that
        // field. At i = 0 the brand alert shows and the brand is filled. Once i reaches
        // CAR_FIELDS.length no field is left to fill, so the last alert, the photo, is only
        // checked.
        for (int i = 0; i < alerts.length; i++) {
            click(car, R.id.save_data_btn);
            assertEquals(alerts[i], dialogText());
            if (i < CAR_FIELDS.length) {
                type(car, CAR_FIELDS[i], "x");
            }
        }
    }

    private Activity carScreen() {
        Activity role = open(new Intent(app, UserRoleSettingWanlanidActivity.class).putExtra("firsttime_visit", "1"));
        Spinner roles = role.findViewById(R.id.user_role_spinner);
        // The default first role is kept, and saving it leads to the car screen.
        waitUntil("the roles", () -> roles.getCount() == 2 && roles.getSelectedItemPosition() == 0);
        click(role, R.id.user_role_btn);
        confirm();
        Intent next = nextStarted();
        assertEquals(UserCarDetailSettingWanlanidActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }
}
