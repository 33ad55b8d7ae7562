/*
 * Tests the passenger's seat request from two sides. One side goes from the home's floating button
 * through the request form, its validation toasts and a sent request, to that request on the board
 * tab. The other opens another member's request from the board and follows it to the chat it leads
 * to. The form takes places, a date and a remark, is confirmed, and its script WebView is loaded
 * by the test before the success alert is awaited. lastToast reads only the newest toast, so each
 * toast check stays next to the click that raised it.
 */
package com.valleza.www.pambashareways.scb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valleza.www.pambashareways.PassengerJobs;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.fragment.SeatRequestFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** SCB and kuapp builds: asking for a ride from home, and the request board tab. */
public class AskForRideScbTest extends PassengerJobs {

    @Test
    public void askForARideFromHome() throws Exception {
        member("0822222222", "สมหญิง", "รักเดินทาง");
        MainActivity main = home();
        click(main, R.id.floatingActionButtonForRequestSeat);
        dialog().findViewById(R.id.create_request_seat_btn).performClick();
        Activity form = open(nextStarted());
        click(form, R.id.request_seat_form_btn);
        // An empty submit names the places first; the second round below shows the date and time
        // checks that follow.
        assertEquals("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน", lastToast());
        click(form, R.id.location_from_detail_et);
        pickPlace(form, "สยามพารากอน", "13.746,100.535");
        click(form, R.id.location_to_detail_et);
        pickPlace(form, "เซ็นทรัลบางนา", "13.669,100.604");
        pickDate(form, R.id.trip_start_date_detail_et, TOMORROW);
        type(form, R.id.request_trip_detail_et, "มีกระเป๋าใบเล็ก");
        click(form, R.id.request_seat_form_btn);
        confirm();
        // The form's script WebView is loaded between the confirm and the success wait; the alert
        // is only expected after that page has run.
        loadPage(form.findViewById(R.id.script_webview));
        waitUntil("the success alert", () -> texts(dialog().getWindow().getDecorView()).equals("ส่งคำขอที่นั่งเรียบร้อยแล้ว|ตกลง|"));
        confirm();
        // After success the form is cleared back to its button label alone, so the second round
        // starts from empty fields.
        assertEquals("ขอที่นั่ง|", texts(form));

        // Second round: submitting after each filled field shows the next check in order, places,
        // then date, then time.
        click(form, R.id.request_seat_form_btn);
        assertEquals("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน", lastToast());
        click(form, R.id.location_from_detail_et);
        pickPlace(form, "สยามพารากอน", "13.746,100.535");
        click(form, R.id.location_to_detail_et);
        pickPlace(form, "เซ็นทรัลบางนา", "13.669,100.604");
        click(form, R.id.request_seat_form_btn);
        assertEquals("กรุณาเลือกวันที่เดินทางก่อน", lastToast());
        pickDate(form, R.id.trip_start_date_detail_et, TOMORROW);
        click(form, R.id.request_seat_form_btn);
        assertEquals("กรุณาเลือกเวลาเดินทางก่อน", lastToast());
        click(form, R.id.trip_start_time_detail_et);
        pickTime(8, 15);
        // The picked 8:15 is shown zero-padded as 08:15.
        assertEquals("08:15", text(form, R.id.trip_start_time_detail_et));

        form.finish();
        // Pausing and resuming the home lets its tabs pick up the new request before the board is
        // read.
        homeScreen.pause().resume();
        ListView board = tab(main, SeatRequestFragment.class).findViewById(R.id.listView);
        // A board row joins name, a count of 0, from, to and date, each followed by | in texts().
        waitUntil("my request on the board tab", () -> texts(board).equals("สมหญิง รักเดินทาง|0|สยามพารากอน|เซ็นทรัลบางนา|" + TOMORROW + "|"));
        // The remark does not show on the board row, so it is read from the server's request
        // record instead.
        assertEquals("มีกระเป๋าใบเล็ก", first("/webApi_new/viewRequestAndroid", "oid", "1").get("remark").getAsString());
    }

    @Test
    public void requestBoardOpensAnotherMembersRequest() throws Exception {
        // A second member posts a request straight through the API; the viewer then logs in as
        // another member to see it.
        String other = member("0811111111", "สมชาย", "ใจดี");
        get("/webApi_new/createRequest", "userEmail", other, "From", "บ้าน", "To", "ที่ทำงาน", "origin", SIAM, "destination", ASOK,
                "goDate", TOMORROW.toString(), "goH", "8", "goM", "0", "remark", "ขอไปด้วยคน", "distance", "2.8 กม.");
        member("0822222222", "สมหญิง", "รักเดินทาง");
        View requests = tab(home(), SeatRequestFragment.class);
        ListView rows = requests.findViewById(R.id.listView);
        waitUntil("the request", () -> texts(rows).equals("สมชาย ใจดี|0|บ้าน|ที่ทำงาน|" + TOMORROW + "|"));
        leaveRequestBeforeTheAnswer(rows, 0);
        Activity detail = openRow(rows, 0);
        // Only the text up to the posted-at label is compared, since what follows depends on when
        // the request was created.
        assertEquals("สมชาย ใจดี|(0 รีวิว)|บ้าน|ที่ทำงาน|" + TOMORROW + "|08:00  นาที|2.8 กม.|ขอไปด้วยคน|",
                texts(detail).substring(0, texts(detail).indexOf("โพสต์เมื่อ")));
        click(detail, R.id.offer_reserve_button);
        Intent chat = nextStarted();
        assertEquals(ChatBoxActivity.class.getName(), chat.getComponent().getClassName());
        // The offer button on someone else's request opens a chat addressed to that member, by the
        // id member() returned.
        assertEquals(other, chat.getStringExtra("contactEmail"));
    }
}
