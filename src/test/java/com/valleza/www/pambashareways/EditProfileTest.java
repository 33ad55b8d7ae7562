package com.valleza.www.pambashareways;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
        String id = member("0811111111", "Somchai", "Jaidee");
        Activity profile = myProfile();
        click(profile, R.id.edit_user_detail_btn);
        Activity form = open(nextStarted());
        waitUntil("my details", () -> text(form, R.id.insert_new_user_lastname_et).equals("Somchai Jaidee"));
        assertEquals("0811111111", text(form, R.id.insert_new_user_name_et));

        ((EditText) form.findViewById(R.id.insert_new_user_lastname_et)).setText("Somsri Jaidee");
        ((EditText) form.findViewById(R.id.insert_new_user_department_tv)).setText("1234567890123");
        ((Spinner) form.findViewById(R.id.insert_new_user_universe_sp)).setSelection(2);
        click(form, R.id.select_image_btn);
        pickPicture(form);
        click(form, R.id.add_new_user_detail_btn);
        confirm();

        Activity shown = open(nextStarted());
        waitUntil("the new details", () -> text(shown, R.id.user_name_tv).equals("Somsri Jaidee"));
        assertEquals("หญิง", text(shown, R.id.user_personnal_detail_tv));
        JsonObject saved = get("/webApi_new/viewProfileAndroid", "user_id", id).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("1234567890123", saved.get("citizenID").getAsString());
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
        name.setText("  ");
        click(form, R.id.add_new_user_detail_btn);
        confirm();
        waitUntil("the server's refusal", () -> "{\"status\":\"fail\"}".equals(lastToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Somchai", get("/webApi_new/viewProfileAndroid", "user_id", id).getAsJsonArray("data").get(0).getAsJsonObject().get("forename").getAsString());
    }

    @Test
    public void savesMyCarAndShowsItOnMyProfile() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        get("/webApi_new/user_car_detail_setting_wanlanid", "user_id", id, "brand", "Toyota", "model", "Vios", "color", "ขาว", "plate_no", "กข 1234");
        click(myProfile(), R.id.edit_car_detail_btn);
        Activity form = open(nextStarted());
        waitUntil("my car", () -> text(form, R.id.insert_new_user_name_et).equals("Toyota"));
        assertEquals("Vios", text(form, R.id.insert_new_user_lastname_et));

        ((EditText) form.findViewById(R.id.car_color_et)).setText("แดง");
        ((EditText) form.findViewById(R.id.insert_new_user_department_tv)).setText("ขค 5678");
        click(form, R.id.select_image_2_btn);
        pickPicture(form);
        click(form, R.id.save_data_btn);
        confirm();

        Activity shown = open(nextStarted());
        waitUntil("the new car", () -> text(shown, R.id.car_license_detail_tv).equals("ขค 5678"));
        assertEquals("แดง", text(shown, R.id.car_color_detail_tv));
        JsonObject car = get("/webApi_new/viewProfileAndroid", "user_id", id).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("carDetail").get(0).getAsJsonObject();
        assertFalse(car.has("pic1"));
        assertTrue(car.get("pic2").getAsString().contains("/uploads/car" + id + "_pic2_"));
    }

    @Test
    public void carNeedsBrandModelColourAndPlate() throws Exception {
        member("0811111111", "Somchai", "Jaidee");
        click(myProfile(), R.id.edit_car_detail_btn);
        Activity form = open(nextStarted());
        waitUntil("the stored car (none)", () -> !ShadowDialog.getLatestDialog().isShowing());
        String[] alerts = {"กรุณากรอกยี่ห้อของรถ", "กรุณากรอกรุ่นของรถ", "กรุณากรอกสีของรถ", "กรุณากรอกป้ายทะเบียนของรถ"};
        int[] fields = {R.id.insert_new_user_name_et, R.id.insert_new_user_lastname_et, R.id.car_color_et, R.id.insert_new_user_department_tv};
        for (int i = 0; i < fields.length; i++) {
            click(form, R.id.save_data_btn);
            assertEquals(alerts[i], dialogText());
            ((EditText) form.findViewById(fields[i])).setText("x");
        }
        click(form, R.id.save_data_btn);
        confirm();
        assertEquals(UserAccountDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private Activity myProfile() {
        MainActivity main = open(MainActivity.class);
        drawerChild(main, R.id.account_detail_listview, 0);
        Activity profile = open(nextStarted());
        waitUntil("my profile", () -> profile.findViewById(R.id.edit_user_detail_btn).isShown());
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
