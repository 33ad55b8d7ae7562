package com.valleza.www.pambashareways;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valleza.www.pambashareways.activity.MainActivity;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** Jobs: view my profile from the drawer, and another member's from a trip's detail (public and wanlanid screens). */
public class ProfileTest extends JobTestBase {

    @Test
    public void drawerShowsMyProfileWithMyCar() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        get("/webApi_new/user_car_detail_setting_wanlanid", "user_id", id, "brand", "Toyota", "model", "Vios", "color", "ขาว", "plate_no", "กข 1234");
        MainActivity main = open(MainActivity.class);
        drawerChild(main, R.id.account_detail_listview, 0);
        Activity profile = open(nextStarted());

        waitUntil("my profile", () -> text(profile, R.id.user_name_tv).equals("Somchai Jaidee"));
        assertEquals("ชาย", text(profile, R.id.user_personnal_detail_tv));
        assertEquals("Toyota", text(profile, R.id.car_brand_detail_tv));
        assertEquals("กข 1234", text(profile, R.id.car_license_detail_tv));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_user_detail_btn).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.message_to_user_btn).getVisibility());
    }

    @Test
    public void tripDetailAvatarShowsTheDriversProfile() throws Exception {
        String driver = member("0822222222", "Suda", "Rakdee");
        get("/webApi_new/createOffer_Wanlanid", "user_id", driver, "From", "Home Village", "To", "Office Tower",
                "From_Lat", "13.8621", "From_Long", "100.5144", "To_Lat", "13.7563", "To_Long", "100.5018",
                "goDate", LocalDate.now().plusDays(1).toString(), "goH", "08", "goM", "00", "seats", "3");
        member("0811111111", "Somchai", "Jaidee");
        MainActivity main = open(MainActivity.class);
        ListView trips = main.findViewById(R.id.listView);
        waitUntil("the home list", () -> trips.getAdapter() != null && trips.getAdapter().getCount() == 1);
        trips.performItemClick(null, 0, 0);
        Activity detail = open(nextStarted());
        waitUntil("the trip", () -> text(detail, R.id.user_name_textview).equals("Suda Rakdee"));
        click(detail, R.id.user_image);
        Activity profile = open(nextStarted());

        waitUntil("the driver's profile", () -> text(profile, R.id.user_name_tv).equals("Suda Rakdee"));
        assertEquals("1", text(profile, R.id.offer_seat_detail_tv));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.message_to_user_btn).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.edit_car_detail_btn).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
