package com.valleza.www.pambashareways.scb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;

import org.junit.Test;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: my profile, another member's profile and the web profile editor, as the scb and kuapp builds run them. */
public class ProfileScbTest extends JobTestBase {

    @Test
    public void drawerShowsMyProfile() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        get("/webApi_new/user_car_detail_setting_wanlanid", "user_id", id, "brand", "Toyota", "model", "Vios", "color", "ขาว", "plate_no", "กข 1234");
        MainActivity main = open(MainActivity.class);
        drawerChild(main, R.id.account_detail_listview, 0);
        Activity profile = open(nextStarted());

        waitUntil("my profile", () -> text(profile, R.id.user_account_detail_1).equals("Somchai Jaidee"));
        assertEquals("0811111111", text(profile, R.id.user_account_detail_3));
        assertEquals("Toyota", text(profile, R.id.car_detail_data_2));
        assertEquals("กข 1234", text(profile, R.id.car_detail_data_4));
    }

    @Test
    public void tripDetailAvatarShowsTheDriver() throws Exception {
        offer(member("0822222222", "Suda", "Rakdee"));
        member("0811111111", "Somchai", "Jaidee");
        MainActivity main = open(MainActivity.class);
        ListView trips = main.findViewById(R.id.listView);
        waitUntil("the home list", () -> trips.getAdapter() != null && trips.getAdapter().getCount() == 1);
        trips.performItemClick(null, 0, 0);
        Activity detail = open(nextStarted());
        waitUntil("the trip", () -> text(detail, R.id.user_name_textview).equals("Suda Rakdee"));
        click(detail, R.id.user_image);
        Activity driver = open(nextStarted());

        waitUntil("the driver's profile", () -> text(driver, R.id.user_name_textview).equals("Suda Rakdee"));
        assertEquals("เสนอที่นั่ง 1 ครั้ง", text(driver, R.id.offer_seat_count_tv));
        assertTrue(driver.findViewById(R.id.profile_chat_ib).isEnabled());
    }

    @Test
    public void ownAvatarOpensTheWebProfileEditor() throws Exception {
        String id = member("0811111111", "Somchai", "Jaidee");
        offer(id);
        MainActivity main = open(MainActivity.class);
        drawerChild(main, R.id.trip_detail_id, 0);
        Activity mine = open(nextStarted());
        ListView trips = mine.findViewById(R.id.listView);
        waitUntil("my offers", () -> trips.getAdapter() != null && trips.getAdapter().getCount() == 1);
        trips.getAdapter().getView(0, null, trips).findViewById(R.id.show_detail_btn).performClick();
        Activity detail = open(nextStarted());
        waitUntil("my trip", () -> text(detail, R.id.user_name_textview).equals("Somchai Jaidee"));
        click(detail, R.id.user_image);
        Activity editor = open(nextStarted());

        WebView page = (WebView) ((ViewGroup) editor.findViewById(R.id.contentContainer)).getChildAt(0);
        String address = shadowOf(page).getLastLoadedUrl();
        assertEquals(url + "/profileWebview/viewProfile?userEmail=" + id, address);
        try (Scanner html = new Scanner(new URL(address).openStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            assertTrue(html.next().contains("<h3>Somchai Jaidee</h3>"));
        }
    }

    private static void offer(String driver) throws Exception {
        get("/webApi_new/createOffer_Wanlanid", "user_id", driver, "From", "Home Village", "To", "Office Tower",
                "From_Lat", "13.8621", "From_Long", "100.5144", "To_Lat", "13.7563", "To_Long", "100.5018",
                "goDate", LocalDate.now().plusDays(1).toString(), "goH", "08", "goM", "00", "seats", "3");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
