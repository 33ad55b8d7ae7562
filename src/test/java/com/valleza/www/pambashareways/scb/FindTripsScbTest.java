/*
 * Tests how a passenger finds trips in the scb build. A helper seeds one driver's offer with three
 * seats and a second member, opens the home tab of trips and waits for its single row. One test
 * goes from that tab to the search screen: a search with no places is refused, a search with
 * places and the fixed-date option but no date finds nothing, and a search with tomorrow's date
 * opens the result list. The other test opens a trip's details and then its full map.
 */
package com.valleza.www.pambashareways.scb;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valleza.www.pambashareways.PassengerJobs;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.OfferMapActivity;
import com.valleza.www.pambashareways.fragment.SeatOfferWanlanidFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SCB and kuapp builds: the home tab of trips, the search screen with its result list, a trip's details and map. */
public class FindTripsScbTest extends PassengerJobs {

    /** The stored passenger's home tab of trips, showing the driver's trip. */
    private View tripsTab() throws Exception {
        // The offer belongs to the first member and has 3 seats. The member created next is the
        // passenger whose tab is shown.
        offer(member("0811111111", "สมชาย", "ใจดี"), 3);
        member("0822222222", "สมหญิง", "รักเดินทาง");
        View trips = tab(home(), SeatOfferWanlanidFragment.class);
        // getChildCount counts rows that are laid out, not just rows held by the adapter.
        waitUntil("the driver's trip", () -> ((ListView) trips.findViewById(R.id.listView)).getChildCount() == 1);
        return trips;
    }

    @Test
    public void searchFromTheTripsTabToTheResultList() throws Exception {
        View trips = tripsTab();
        // texts joins each view's text with '|'. The row shows the driver's name, both places,
        // tomorrow, the three free seats and a price of 60.
        assertEquals("สมชาย ใจดี|0|สยาม|บางนา|" + TOMORROW + "|ที่นั่งว่าง 3 ที่นั่ง|60|อื่นๆ|", texts(trips.findViewById(R.id.listView)));
        trips.findViewById(R.id.search_bg).performClick();
        ActivityController<Activity> searchScreen = screen(nextStarted());
        Activity search = searchScreen.get();
        click(search, R.id.searchBtn_id);
        // Searching before both places are chosen only shows this toast and starts nothing.
        assertEquals("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน", lastToast());

        click(search, R.id.location_from_detail_et);
        pickPlace(search, "สยามพารากอน", "13.746,100.535");
        click(search, R.id.location_to_detail_et);
        pickPlace(search, "เซ็นทรัลบางนา", "13.669,100.604");
        click(search, R.id.fix_date_radioButton);
        click(search, R.id.searchBtn_id);
        // The search runs through a script web view. Its loaded address ends with the origin
        // coordinates, then the destination coordinates.
        assertTrue(loadPage(search.findViewById(R.id.script_webview)).endsWith("&ori=13.746,100.535&des=13.669,100.604"));
        // With the fixed-date option on and no date picked, the server finds no trip and an alert
        // is shown.
        waitUntil("the not-found alert", () -> texts(dialog().getWindow().getDecorView()).equals("ผลการค้นหา|ไม่พบการเดินทางที่ค้นหา|ตกลง|"));
        confirm();

        pickDate(search, R.id.trip_start_date_detail_et, TOMORROW);
        click(search, R.id.searchBtn_id);
        loadPage(search.findViewById(R.id.script_webview));
        Activity result = open(nextStarted());
        ListView found = result.findViewById(R.id.listView);
        // The result row holds one field fewer than the home-tab row, the trailing type field.
        waitUntil("the trip found", () -> texts(found).equals("สมชาย ใจดี|0|สยาม|บางนา|" + TOMORROW + "|ที่นั่งว่าง 3 ที่นั่ง|60|"));

        // Searched again, and left before the server answers (the search is sent 3 s later).
        leaveBeforeTheAnswer(() -> {
            click(search, R.id.searchBtn_id);
            // 3500 ms is past the 3 s delay, so the search has been sent when the screen is left.
            idleFor(3500);
            return searchScreen;
        });
    }

    @Test
    public void tripDetailsAndFullMap() throws Exception {
        Activity detail = openRow(tripsTab().findViewById(R.id.listView), 0);
        assertTrue(texts(detail), texts(detail).startsWith("สมชาย ใจดี|(0 รีวิว)|แชท|สยาม|บางนา|60|" + TOMORROW + "|07:30  นาที|12 กม.|3 ที่นั่ง|"));
        // Offer id 1 is the only offer in this test. The full-map screen receives the same address
        // as its offerUrl extra.
        assertEquals(url + "/webApi_new/viewMap?oid=1&type=offer", loadPage(detail.findViewById(R.id.map_webview)));
        click(detail, R.id.offer_map_button);
        Activity full = open(nextStarted());
        assertEquals(OfferMapActivity.class, full.getClass());
        assertEquals(url + "/webApi_new/viewMap?oid=1&type=offer", full.getIntent().getStringExtra("offerUrl"));
    }
}
