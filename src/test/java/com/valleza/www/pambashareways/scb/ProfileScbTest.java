/*
 * Tests the profile screens of the scb build. The drawer's account item shows my name, phone and
 * car. The avatar on a home-screen trip opens the driver's profile with the offer count and chat
 * button. My own avatar on my trip's details opens the web profile editor, whose address is
 * checked and whose page is fetched from the test server.
 */
package com.valleza.www.pambashareways.scb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: my profile, another member's profile and the web profile editor, as the scb and kuapp builds run them. */
public class ProfileScbTest extends JobTestBase {

    @Test
    public void drawerShowsMyProfile() throws Exception {
        memberWithCar();
        // Item 0 of the account list in the drawer opens my profile.
        Activity profile = drawer(open(MainActivity.class), R.id.account_detail_listview, 0);

        // The profile arrives asynchronously, so this waits for the name before the phone and car
        // fields are read.
        waitUntil("my profile", () -> text(profile, R.id.user_account_detail_1).equals("Somchai Jaidee"));
        assertEquals("0811111111", text(profile, R.id.user_account_detail_3));
        assertEquals("Toyota", text(profile, R.id.car_detail_data_2));
        assertEquals("กข 1234", text(profile, R.id.car_detail_data_4));
        // Left before the profile arrives.
        leaveBeforeTheAnswer(() -> screen(profile.getIntent()));
    }

    @Test
    public void tripDetailAvatarShowsTheDriver() throws Exception {
        Activity driver = driversProfileFromHome();

        waitUntil("the driver's profile", () -> text(driver, R.id.user_name_textview).equals("Suda Rakdee"));
        // The seeded driver has made one offer. The chat button is enabled on another member's
        // profile.
        assertEquals("เสนอที่นั่ง 1 ครั้ง", text(driver, R.id.offer_seat_count_tv));
        assertTrue(driver.findViewById(R.id.profile_chat_ib).isEnabled());
    }

    @Test
    public void ownAvatarOpensTheWebProfileEditor() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        offerVillageToTower(id);
        ListView trips = drawer(open(MainActivity.class), R.id.trip_detail_id, 0).findViewById(R.id.listView);
        // The adapter stays null until the offers arrive, so it is checked before its count.
        waitUntil("my offers", () -> trips.getAdapter() != null && trips.getAdapter().getCount() == 1);
        // The row view is built from the adapter rather than taken from the laid-out children.
        trips.getAdapter().getView(0, null, trips).findViewById(R.id.show_detail_btn).performClick();
        Activity detail = open(nextStarted());
        waitUntil("my trip", () -> text(detail, R.id.user_name_textview).equals("Somchai Jaidee"));
        click(detail, R.id.user_image);
        Activity editor = open(nextStarted());

        // The editor adds its web view as the first child of contentContainer.
        WebView page = (WebView) ((ViewGroup) editor.findViewById(R.id.contentContainer)).getChildAt(0);
        String address = shadowOf(page).getLastLoadedUrl();
        // The editor page is addressed with my member id as the userEmail parameter.
        assertEquals(url + "/profileWebview/viewProfile?userEmail=" + id, address);
        assertTrue(page(address, null).contains("<h3>Somchai Jaidee</h3>"));
    }
}
