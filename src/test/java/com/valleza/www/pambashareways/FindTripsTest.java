/*
 * Checks the passenger side of the public build: others' trips on the home list, refreshed when
 * home returns, a search by two map places and a date, a trip's detail and map, and a login the
 * server does not know. The member created last is the one logged in. WebViews load nothing here,
 * so the tests request their URLs with loadPage.
 */
package com.valleza.www.pambashareways;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.OfferMapActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Public build: the home list of trips, the search by route and date, a trip's details and map. */
public class FindTripsTest extends PassengerJobs {

    @Test
    public void homeListShowsOthersTripsAgainOnReturn() throws Exception {
        String driver = member("0811111111", "สมชาย", "ใจดี");
        offer(driver, 3);
        member("0822222222", "สมหญิง", "รักเดินทาง");
        ListView rows = homeList();
        // texts joins the row's visible texts with "|": driver, 0, from, to, date, seats, price
        // and one more label.
        assertEquals("สมชาย ใจดี|0|สยาม|บางนา|" + TOMORROW + "|ที่นั่งว่าง 3 ที่นั่ง|60|อื่นๆ|", texts(rows.getChildAt(0)));

        offer(member("0833333333", "วิชัย", "ขับดี"), 2);
        // Taking home through stop and restart makes it load the list again, and the same ListView
        // then holds both trips.
        homeScreen.pause().stop().restart().start().resume();
        waitUntil("the new trip on returning home", () -> rows.getChildCount() == 2);
    }

    @Test
    public void memberTheServerDoesNotKnowIsSentBackToLogin() {
        // No server account has user_id 99, and check_detail 1 skips the first-time profile, so
        // home shows the refusal alert.
        app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("user_id", "99").putString("check_detail", "1").commit();
        home();
        waitUntil("the not-approved alert", () -> texts(dialog().getWindow().getDecorView())
                .equals("Not Authorize|ท่านยังไม่ได้รับการอนุมัติใช้งาน|ตกลง|"));
        confirm();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Confirming the alert also clears the stored login, besides starting the login screen.
        assertEquals("", app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("user_id", ""));
    }

    @Test
    public void searchBarFindsTripsByRouteAndDate() throws Exception {
        offer(member("0811111111", "สมชาย", "ใจดี"), 3);
        member("0822222222", "สมหญิง", "รักเดินทาง");
        MainActivity main = home();
        click(main, R.id.search_bg);
        Activity search = open(nextStarted());
        click(search, R.id.submit_btn);
        assertEquals("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน", lastToast());

        pickOnMap(search, R.id.form_detail_1_data, "สยามพารากอน", "13.746,100.535");
        pickOnMap(search, R.id.form_detail_2_data, "เซ็นทรัลบางนา", "13.669,100.604");
        pickDate(search, R.id.trip_start_date_detail_et, TOMORROW);
        click(search, R.id.submit_btn);
        // The search runs through a WebView page whose URL carries the coordinates picked on the
        // map; loadPage requests it so the results can come back.
        assertTrue(loadPage(search.findViewById(R.id.script_webview)).endsWith("&ori=13.746,100.535&des=13.669,100.604"));
        ListView found = search.findViewById(R.id.listView);
        waitUntil("the trip found", () -> found.isShown() && found.getChildCount() == 1);
        assertEquals("สมชาย ใจดี|0|สยาม|บางนา|" + TOMORROW + "|ที่นั่งว่าง 3 ที่นั่ง|60|", texts(found.getChildAt(0)));

        // A day with no trip shows the not-found panel and hides the list.
        pickDate(search, R.id.trip_start_date_detail_et, TOMORROW.plusDays(1));
        click(search, R.id.submit_btn);
        loadPage(search.findViewById(R.id.script_webview));
        waitUntil("the not-found panel", () -> search.findViewById(R.id.not_found_layout).isShown());
        assertTrue(!found.isShown());
    }

    @Test
    public void tripDetailsAndFullMap() throws Exception {
        String oid = offer(member("0811111111", "สมชาย", "ใจดี"), 3);
        member("0822222222", "สมหญิง", "รักเดินทาง");
        Activity detail = openRow(homeList(), 0);
        // The screen's text is the failure message, so a mismatch shows what the screen held; the
        // edit time varies, so .* matches it.
        assertTrue(texts(detail), texts(detail).matches("สมชาย ใจดี\\|0\\|สยาม\\|บางนา\\|" + TOMORROW
                + " เวลา 07:30 น.\\|ที่นั่งว่าง 3 ที่นั่ง\\|ระยะทางโดยประมาณ 12 กม.\\|ไม่สูบบุหรี่\\|1\\). อโศก\\|ถูกแก้ไขเมื่อวันที่ .*\\|จองที่นั่ง\\|"));
        WebView map = detail.findViewById(R.id.map_webview);
        assertEquals(url + "/webApi_new/viewMap?oid=" + oid + "&type=offer", loadPage(map));

        // Lifting a touch on the small map opens the full map, whose WebView must load the same
        // URL.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Activity full = open(nextStarted());
        assertEquals(OfferMapActivity.class, full.getClass());
        assertEquals(shadowOf(map).getLastLoadedUrl(), loadPage((WebView) ((ViewGroup) full.findViewById(R.id.contentContainer)).getChildAt(0)));
    }
}
