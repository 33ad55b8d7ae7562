/*
 * Opens two profile screens and checks what each shows: my own profile from the first drawer
 * entry, with my car and an edit button but no message button, and the driver's profile reached
 * from a trip, with the seat count and a message button but no car edit button.
 */
package com.valleza.www.pambashareways;

import android.app.Activity;
import android.view.View;

import com.valleza.www.pambashareways.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs: view my profile from the drawer, and another member's from a trip's detail (public and wanlanid screens). */
public class ProfileTest extends JobTestBase {

    @Test
    public void drawerShowsMyProfileWithMyCar() throws Exception {
        memberWithCar();
        // Entry 0 of the drawer's account list opens my profile.
        Activity profile = drawer(open(MainActivity.class), R.id.account_detail_listview, 0);

        waitUntil("my profile", () -> text(profile, R.id.user_name_tv).equals("Somchai Jaidee"));
        assertEquals("ชาย", text(profile, R.id.user_personnal_detail_tv));
        assertEquals("Toyota", text(profile, R.id.car_brand_detail_tv));
        assertEquals("กข 1234", text(profile, R.id.car_license_detail_tv));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_user_detail_btn).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.message_to_user_btn).getVisibility());
    }

    @Test
    public void tripDetailAvatarShowsTheDriversProfile() throws Exception {
        Activity profile = driversProfileFromHome();

        waitUntil("the driver's profile", () -> text(profile, R.id.user_name_tv).equals("Suda Rakdee"));
        // The seat count offered in the driver's trip.
        assertEquals("1", text(profile, R.id.offer_seat_detail_tv));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.message_to_user_btn).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.edit_car_detail_btn).getVisibility());
    }
}
