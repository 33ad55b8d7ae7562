/*
 * Drives the ride-request flows through real screens. A member is registered, the home or a search
 * screen is opened, forms are filled and submitted, and each started intent is opened in turn with
 * open(nextStarted()). Results are checked twice: on the screen (toasts, row texts, intent extras)
 * and on the server, by reading the request back with first. The request made in each test is
 * expected to be the one with oid 1.
 */
package com.valleza.www.pambashareways;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.SeatRequestActivity;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** Public build: asking for a ride (from home and from a search that found nothing) and the request board. */
public class AskForRideTest extends PassengerJobs {

    @Test
    public void askForARideFromHome() throws Exception {
        String me = member("0822222222", "สมหญิง", "รักเดินทาง");
        MainActivity main = home();
        click(main, R.id.floatingActionButtonForRequestSeat);
        dialog().findViewById(R.id.create_request_seat_btn).performClick();
        Activity form = open(nextStarted());
        // Submitting an empty form checks the places before the date. The first toast asks for the
        // start and end points, and only after both are picked does the next submit ask for the
        // date.
        click(form, R.id.submit_btn);
        assertEquals("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน", lastToast());
        pickOnMap(form, R.id.form_detail_1_data, "สยามพารากอน", "13.746,100.535");
        pickOnMap(form, R.id.form_detail_2_data, "เซ็นทรัลบางนา", "13.669,100.604");
        click(form, R.id.submit_btn);
        assertEquals("กรุณาเลือกวันที่เดินทางก่อน", lastToast());

        pickDate(form, R.id.form_detail_3_data, TOMORROW);
        type(form, R.id.form_detail_5_data, "มีกระเป๋าใบเล็ก");
        click(form, R.id.submit_btn);
        confirm();
        // The board screen is taken from nextStarted only after the page in the form's script web
        // view has been loaded.
        loadPage(form.findViewById(R.id.script_webview));
        Activity board = open(nextStarted());
        assertEquals(SeatRequestActivity.class, board.getClass());
        ListView rows = board.findViewById(R.id.listView);
        // Row texts are joined with '|': the member's name, a 0 field, the start, the end and the
        // date, each followed by a separator.
        waitUntil("my request on the board", () -> texts(rows).equals("สมหญิง รักเดินทาง|0|สยามพารากอน|เซ็นทรัลบางนา|" + TOMORROW + "|"));
        JsonObject request = first("/webApi_new/viewRequestAndroid", "oid", "1");
        assertEquals(me, request.get("user").getAsString());
        // The stored distance belongs to the two coordinates picked on the map, given to one
        // decimal with its unit.
        assertEquals("11.4 กม.", request.get("distance").getAsString());
        assertEquals("มีกระเป๋าใบเล็ก", request.get("remark").getAsString());
    }

    @Test
    public void askForARideWhenGoingToTheOfficeFindsNothing() throws Exception {
        String me = member("0822222222", "สมหญิง", "รักเดินทาง");
        get("/webApi_new/trip_often_route_use_wanlanid", "user_id", me, "office_latitude", "13.669", "office_longtitude", "100.604",
                "office_location_name", "ที่ทำงาน", "home_latitude", "13.746", "home_longtitude", "100.535", "home_location_name", "บ้าน");
        // The often-used route saved on the server just before gives the office shortcut its home
        // and office ends. The search screen shows these as its first two texts.
        MainActivity main = home();
        click(main, R.id.search_goto_office);
        Activity search = open(nextStarted());
        waitUntil("the route of the shortcut", () -> texts(search).startsWith("บ้าน|ที่ทำงาน|"));
        loadPage(search.findViewById(R.id.script_webview));
        // No offer matches this route, so the search shows the not-found panel, which holds the
        // request button.
        waitUntil("the not-found panel", () -> search.findViewById(R.id.not_found_layout).isShown());

        // The way back: both ends swapped, names with their places.
        click(search, R.id.switch_location_btn);
        click(search, R.id.request_seat_btn);
        Intent asked = nextStarted();
        // After the swap, from_location is the office coordinates and to_location is the home
        // coordinates saved with the route.
        assertEquals("13.669,100.604 > 13.746,100.535", asked.getStringExtra("from_location") + " > " + asked.getStringExtra("to_location"));
        Activity form = open(asked);
        String today = text(search, R.id.trip_start_date_detail_et);
        // The form's texts are compared only up to the date and the separator after it, so the
        // fields that follow are ignored. The date is whatever the search screen's start date
        // field showed.
        assertEquals("ที่ทำงาน|บ้าน|" + today + "|", texts(form).substring(0, texts(form).indexOf(today) + today.length() + 1));
        pickDate(form, R.id.form_detail_3_data, TOMORROW);
        click(form, R.id.submit_btn);
        confirm();
        loadPage(form.findViewById(R.id.script_webview));
        assertEquals(SeatRequestActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject request = first("/webApi_new/viewRequestAndroid", "oid", "1");
        // The stored request keeps the place names rather than coordinates, together with the date
        // picked on the form.
        assertEquals("ที่ทำงาน > บ้าน " + TOMORROW, request.get("From").getAsString() + " > " + request.get("To").getAsString() + " " + request.get("goDate").getAsString());

        // From where I am now: the request goes with this place's name.
        locatedAt(SIAM);
        // After locatedAt(SIAM), taking the current location makes SIAM the start. The started
        // request intent is checked to carry it as both from_name and from_location.
        click(search, R.id.get_current_location_btn);
        click(search, R.id.request_seat_btn);
        Intent fromHere = nextStarted();
        assertEquals(SIAM + " " + SIAM, fromHere.getStringExtra("from_name") + " " + fromHere.getStringExtra("from_location"));
    }

    @Test
    public void requestBoardOpensAnotherMembersRequest() throws Exception {
        String other = member("0811111111", "สมชาย", "ใจดี");
        get("/webApi_new/createRequest", "userEmail", other, "From", "บ้าน", "To", "ที่ทำงาน", "origin", SIAM, "destination", ASOK,
                "goDate", LocalDate.now().plusDays(2).toString(), "goH", "8", "goM", "0", "remark", "ขอไปด้วยคน", "distance", "2.8 กม.");
        // The other member's request is created directly on the server for two days ahead. The
        // member registered next is the one who views the board.
        member("0822222222", "สมหญิง", "รักเดินทาง");
        MainActivity main = home();
        click(main, R.id.request_trip_id);
        Activity board = open(nextStarted());
        ListView rows = board.findViewById(R.id.listView);
        waitUntil("the request", () -> rows.getChildCount() == 1);
        // Leaving the row's screen before its answer is exercised first; the row is then opened
        // for real.
        leaveRequestBeforeTheAnswer(rows, 0);
        Activity detail = openRow(rows, 0);
        // The detail texts are compared up to the posting-time label, whose value varies. The hour
        // 8 and minute 0 given at creation show as 08:00.
        assertEquals("สมชาย ใจดี|0|บ้าน|ที่ทำงาน|" + LocalDate.now().plusDays(2) + "|08:00  นาที|2.8 กม.|ขอไปด้วยคน|",
                texts(detail).substring(0, texts(detail).indexOf("โพสต์เมื่อ")));
        click(detail, R.id.offer_reserve_button);
        Intent chat = nextStarted();
        assertEquals(ChatBoxActivity.class.getName(), chat.getComponent().getClassName());
        // Offering a ride on someone's request opens the private chat, with the request's author
        // as contactEmail.
        assertEquals(other, chat.getStringExtra("contactEmail"));
    }
}
