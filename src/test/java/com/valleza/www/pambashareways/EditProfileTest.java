/*
 * Checks editing one's own details and car: each test seeds a member on the server, reaches the
 * profile through the drawer, fills the edit form, confirms, and checks both the screen that opens
 * next and the server's profile record. The forms load the stored data first, so the tests wait
 * for it before typing.
 */
package com.valleza.www.pambashareways;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.UserAccountDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: edit my personal details and my car from my profile (public and wanlanid screens). */
public class EditProfileTest extends JobTestBase {

    @Test
    public void savesMyDetailsAndShowsThemOnMyProfile() throws Exception {
        // The member's login is stored for the app, and the returned id reads back the server's
        // profile.
        String id = member("0811111111", "Somchai", "Jaidee");
        Activity profile = myProfile();
        click(profile, R.id.edit_user_detail_btn);
        Activity form = open(nextStarted());
        // On this form the lastname-id field holds the full name and the name-id field holds the
        // phone number.
        waitUntil("my details", () -> text(form, R.id.insert_new_user_lastname_et).equals("Somchai Jaidee"));
        assertEquals("0811111111", text(form, R.id.insert_new_user_name_et));

        type(form, R.id.insert_new_user_lastname_et, "Somsri Jaidee");
        // The department field carries the citizen number, which is read back below as citizenID.
        type(form, R.id.insert_new_user_department_tv, "1234567890123");
        ((Spinner) form.findViewById(R.id.insert_new_user_universe_sp)).setSelection(2);
        click(form, R.id.select_image_btn);
        pickPicture(form);
        click(form, R.id.add_new_user_detail_btn);
        confirm();

        Activity shown = open(nextStarted());
        waitUntil("the new details", () -> text(shown, R.id.user_name_tv).equals("Somsri Jaidee"));
        assertEquals("หญิง", text(shown, R.id.user_personnal_detail_tv));
        JsonObject saved = first("/webApi_new/viewProfileAndroid", "user_id", id);
        assertEquals("1234567890123", saved.get("citizenID").getAsString());
        // The picture's stored path holds the user id, which ties the upload to this member.
        assertTrue(saved.get("userPic").getAsString().contains("/uploads/user" + id + "_pic_"));
    }

    @Test
    public void detailsNeedAFullNameTheServerAccepts() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        click(myProfile(), R.id.edit_user_detail_btn);
        Activity form = open(nextStarted());
        EditText name = form.findViewById(R.id.insert_new_user_lastname_et);
        waitUntil("my details", () -> name.getText().toString().equals("Somchai Jaidee"));

        name.setText("");
        click(form, R.id.add_new_user_detail_btn);
        assertEquals("กรุณากรอกชื่อ - นามสกุลของท่าน", dialogText());
        // A name of only spaces passes the form's own check, but the server refuses it: the toast
        // shows the server's JSON reply, no screen opens, and the stored forename stays the same.
        name.setText("  ");
        click(form, R.id.add_new_user_detail_btn);
        confirm();
        waitUntil("the server's refusal", () -> "{\"status\":\"fail\"}".equals(lastToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Somchai", first("/webApi_new/viewProfileAndroid", "user_id", id).get("forename").getAsString());
    }

    @Test
    public void savesMyCarAndShowsItOnMyProfile() throws Exception {
        String id = memberWithCar();
        click(myProfile(), R.id.edit_car_detail_btn);
        Activity form = open(nextStarted());
        // Brand, model and plate sit in the name-, lastname- and department-id fields, in the same
        // order as CAR_FIELDS.
        waitUntil("my car", () -> text(form, R.id.insert_new_user_name_et).equals("Toyota"));
        assertEquals("Vios", text(form, R.id.insert_new_user_lastname_et));

        type(form, R.id.car_color_et, "แดง");
        type(form, R.id.insert_new_user_department_tv, "ขค 5678");
        click(form, R.id.select_image_2_btn);
        pickPicture(form);
        click(form, R.id.save_data_btn);
        confirm();

        Activity shown = open(nextStarted());
        waitUntil("the new car", () -> text(shown, R.id.car_license_detail_tv).equals("ขค 5678"));
        assertEquals("แดง", text(shown, R.id.car_color_detail_tv));
        JsonObject car = first("/webApi_new/viewProfileAndroid", "user_id", id).getAsJsonArray("carDetail").get(0).getAsJsonObject();
        // Only the second photo button was used, so the car record has pic2 and no pic1.
        assertFalse(car.has("pic1"));
        assertTrue(car.get("pic2").getAsString().contains("/uploads/car" + id + "_pic2_"));
    }

    @Test
    public void carNeedsBrandModelColourAndPlate() throws Exception {
        member("0811111111", "Somchai", "Jaidee");
        click(myProfile(), R.id.edit_car_detail_btn);
        Activity form = open(nextStarted());
        // This member has no car, and waiting for the latest dialog to close lets the form's load
        // end before the checks start.
        waitUntil("the stored car (none)", () -> !ShadowDialog.getLatestDialog().isShowing());
        String[] alerts = {"กรุณากรอกยี่ห้อของรถ", "กรุณากรอกรุ่นของรถ", "กรุณากรอกสีของรถ", "กรุณากรอกป้ายทะเบียนของรถ"};
        // Each pass presses save with the fields before i filled, expects alert i, then fills
        // field i. The first pass gets the brand alert, and after four passes every field holds x
        // and saving goes through.
        for (int i = 0; i < CAR_FIELDS.length; i++) {
            click(form, R.id.save_data_btn);
            assertEquals(alerts[i], dialogText());
            type(form, CAR_FIELDS[i], "x");
        }
        click(form, R.id.save_data_btn);
        confirm();
        assertEquals(UserAccountDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Child 0 of the drawer's account list opens my profile.
     */
    private Activity myProfile() {
        Activity profile = drawer(open(MainActivity.class), R.id.account_detail_listview, 0);
        waitUntil("my profile", () -> profile.findViewById(R.id.edit_user_detail_btn).isShown());
        return profile;
    }
}
