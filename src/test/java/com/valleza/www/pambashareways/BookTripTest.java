/*
 * Walks a passenger through seat booking against the test server. It covers reserving from the
 * home list through a pickup-point dialog, refusals and a full trip, the drawer's booking list,
 * cancelling with a reason, and the trip room's pickup and thank-you buttons. offer creates a trip
 * with a seat count and returns its oid, book puts a member on it, and tripRoom opens the room
 * from the drawer. Each test checks the screen, then reads seat counts, statuses and messages back
 * from the server. Several steps leave a screen before its answer arrives, to exercise late
 * replies.
 */
package com.valleza.www.pambashareways;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.ShowMemberRequestListActivity;
import com.valleza.www.pambashareways.manager.HttpManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Public build: reserving a seat, my bookings, cancelling one, and the trip room as a passenger. */
public class BookTripTest extends PassengerJobs {

    @Test
    public void reserveASeatAtAPickupPoint() throws Exception {
        // Three seats are offered, so the booking below brings now_seat down to 2.
        String oid = offer(member("0811111111", "สมชาย", "ใจดี"), 3);
        member("0822222222", "สมหญิง", "รักเดินทาง");
        ListView rows = homeList();
        leaveRowBeforeTheAnswer(rows, 0);
        Activity detail = openRow(rows, 0);
        click(detail, R.id.offer_reserve_button);
        Dialog points = dialog();
        // The pickup dialog lists the offer's points in order. Tapping the second one chooses it,
        // and the passenger list later stores it as pickup_point.
        assertEquals("เลือกจุดนัดหมาย|1. สยาม|2. อโศก|", texts(points.getWindow().getDecorView()));
        points.findViewById(R.id.trip_use_often_2_tv).performClick();
        confirm();
        Button reserve = detail.findViewById(R.id.offer_reserve_button);
        // The button is disabled and relabelled only once the server has accepted the booking.
        waitUntil("the booked button", () -> !reserve.isEnabled());
        assertEquals("จองที่นั่งแล้ว", reserve.getText().toString());
        assertEquals("2", first("/webApi_new/viewOfferAndroid", "oid", oid, "userEmail", "").get("now_seat").getAsString());
        assertEquals("อโศก", first("/webApi_new/passenger_list_wanlanid", "offer_id", oid).get("pickup_point").getAsString());

        // Reopening the row reads the booking back from the server, so the button starts out
        // disabled.
        Button again = openRow(rows, 0).findViewById(R.id.offer_reserve_button);
        assertFalse(again.isEnabled());
        assertEquals("จองที่นั่งแล้ว", again.getText().toString());

        // Another member books and leaves the trip before the server answers.
        member("0833333333", "วิชัย", "มาทีหลัง");
        shadowOf(rows).performItemClick(0);
        ActivityController<Activity> third = screen(nextStarted());
        waitUntil("the trip", () -> texts(third.get()).contains("สมชาย ใจดี"));
        // The lambda taps reserve, picks the first point and confirms, then returns the controller
        // so the helper can leave the screen before the answer. The seat count then falls from 2
        // to 1, so the booking still reaches the server.
        leaveBeforeTheAnswer(() -> {
            click(third.get(), R.id.offer_reserve_button);
            dialog().findViewById(R.id.trip_use_often_1_tv).performClick();
            confirm();
            return third;
        });
        assertEquals("1", first("/webApi_new/viewOfferAndroid", "oid", oid, "userEmail", "").get("now_seat").getAsString());
    }

    @Test
    public void reserveRefusedByTheServerAndAFullTrip() throws Exception {
        // One seat only. Another member takes it directly on the server after the detail screen
        // has opened, so the screen still offers to reserve.
        String oid = offer(member("0811111111", "สมชาย", "ใจดี"), 1);
        String other = member("0833333333", "วิชัย", "มาก่อน");
        member("0822222222", "สมหญิง", "รักเดินทาง");
        ListView rows = homeList();
        Activity detail = openRow(rows, 0);
        get("/webApi_new/bookingSeat_wanlanid", "oid", oid, "user", other, "pickup_point_name", "สยาม", "pickup_point_location", SIAM);
        click(detail, R.id.offer_reserve_button);
        dialog().findViewById(R.id.trip_use_often_1_tv).performClick();
        confirm();
        // The server's refusal is shown as a toast holding its raw JSON. The button stays enabled
        // with its original label.
        waitUntil("the server's answer", () -> "{\"status\":\"fail\"}".equals(lastToast()));
        Button reserve = detail.findViewById(R.id.offer_reserve_button);
        assertTrue(reserve.isEnabled());
        assertEquals("จองที่นั่ง", reserve.getText().toString());

        // Reopening the row shows the trip as full: one seat and one booking.
        Button full = openRow(rows, 0).findViewById(R.id.offer_reserve_button);
        assertFalse(full.isEnabled());
        assertEquals("ที่นั่งเต็ม", full.getText().toString());
    }

    @Test
    public void myBookingsFromTheDrawer() throws Exception {
        String oid = offer(member("0811111111", "สมชาย", "ใจดี"), 3);
        String me = member("0822222222", "สมหญิง", "รักเดินทาง");
        MainActivity main = home();
        // drawer opens child 1 of the trip group. With no booking yet, that screen shows its
        // not-found text.
        Activity none = drawer(main, R.id.trip_detail_id, 1);
        waitUntil("the not-found text", () -> none.findViewById(R.id.not_found_alert_tv).isShown());
        // The screen asks three times (onCreateView, onStart, onResume): every answer lands before the booking.
        java.lang.reflect.Field retrofit = HttpManager.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(HttpManager.getInstance())).callFactory()).dispatcher();
        waitUntil("every answer", () -> calls.runningCallsCount() == 0);

        // The booking goes straight to the server, and reopening the drawer screen fetches it.
        book(oid, me);
        ListView rows = drawer(main, R.id.trip_detail_id, 1).findViewById(R.id.listView);
        waitUntil("my booking", () -> rows.getChildCount() == 1);
        // The row shows the driver, a 0 field, the start and end names, tomorrow's date and 2 of
        // the 3 seats left.
        assertEquals("สมชาย ใจดี|0|สยาม|บางนา|" + TOMORROW + "|เหลือ 2 ที่นั่ง|ดูรายละเอียด|", texts(rows.getChildAt(0)));
        shadowOf(rows).performItemClick(0);
        // Tapping the row starts a screen with the trip's oid as tripID.
        assertEquals(oid, nextStarted().getStringExtra("tripID"));
    }

    /** Opens the trip room of my one booking, from the drawer's "my trips". */
    private Activity tripRoom(MainActivity main) {
        // Exactly one booking is expected. The room counts as ready once its cancel button is
        // shown.
        ListView rows = drawer(main, R.id.trip_detail_id, 1).findViewById(R.id.listView);
        waitUntil("my booking", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.show_trip_detail_btn).performClick();
        Activity room = open(nextStarted());
        waitUntil("the room's buttons", () -> room.findViewById(R.id.cancle_request_trip_bnt).isShown());
        return room;
    }

    @Test
    public void cancelMyBookingWithAReason() throws Exception {
        String oid = offer(member("0811111111", "สมชาย", "ใจดี"), 3);
        String me = member("0822222222", "สมหญิง", "รักเดินทาง");
        book(oid, me);
        click(tripRoom(home()), R.id.cancle_request_trip_bnt);
        Activity cancel;
        synchronized (server) { // the reasons are still on their way when the member taps
            cancel = open(nextStarted());
            click(cancel, R.id.edit_offer_seat_detail_btn);
        }
        // With no reason chosen, submitting only shows the reason toast.
        assertEquals("กรุณาเลือกเหตุผลด้วย !", lastToast());

        Spinner reasons = cancel.findViewById(R.id.trip_offer_edit_reason_detail_spn);
        // The spinner holds four entries once the reasons arrive. Selection 1 is the reason whose
        // text later appears in the trip's message list.
        waitUntil("the reasons", () -> reasons.getCount() == 4);
        reasons.setSelection(1);
        click(cancel, R.id.edit_offer_seat_detail_btn);
        confirm();
        // Confirming sends the cancellation and returns to the member's request list.
        assertEquals(ShowMemberRequestListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The request's status_id is expected to be 5, and the seat count goes back to the 3 that
        // were offered.
        assertEquals("5", first("/webApi_new/memberRequestListAndroid", "user_id", me).getAsJsonObject("request_status").get("status_id").getAsString());
        assertTrue(get("/webApi_new/trip_message_list_wanlanid", "offer_id", oid).toString().contains("ยกเลิกการจอง: ได้ที่นั่งจากการเดินทางอื่นแล้ว"));
        assertEquals("3", first("/webApi_new/viewOfferAndroid", "oid", oid, "userEmail", "").get("now_seat").getAsString());
    }

    @Test
    public void atThePickupPointThenThankYou() throws Exception {
        String driver = member("0811111111", "สมชาย", "ใจดี");
        String oid = offer(driver, 3);
        String me = member("0822222222", "สมหญิง", "รักเดินทาง");
        book(oid, me);
        MainActivity main = home();
        Activity room = tripRoom(main);
        Button pickup = room.findViewById(R.id.start_trip_btn);
        // Before the trip starts, the room's start button carries the passenger's at-pickup label
        // and the thank-you button is disabled.
        assertEquals("ถึงจุดนัดหมายแล้ว", pickup.getText().toString());
        assertFalse(room.findViewById(R.id.thank_you_btn).isEnabled());
        click(room, R.id.start_trip_btn);
        confirm();
        // The group message names the booked pickup point in brackets.
        waitUntil("the message", () -> texts(room).contains("ถึงจุดนัดหมายแล้ว (อโศก)"));
        assertFalse(pickup.isEnabled());
        // After the tap, the server's on_pickup_point_status for this passenger is expected to be
        // 0.
        assertEquals("0", first("/webApi_new/button_status_for_trip_wanlanid", "offer_id", oid, "user_id", me).get("on_pickup_point_status").getAsString());

        get("/webApi_new/start_trip_for_driver_wanlanid", "offer_id", oid, "user_id", driver);
        // The driver has started the trip on the server. The room is finished and reopened so that
        // its buttons are read again, and thank-you becomes enabled.
        room.finish();
        Activity started = tripRoom(main);
        waitUntil("the thank-you button", () -> started.findViewById(R.id.thank_you_btn).isEnabled());
        click(started, R.id.thank_you_btn);
        confirm();
        waitUntil("the message", () -> texts(started).contains("ขอบคุณสำหรับการเดินทาง"));
        assertFalse(started.findViewById(R.id.thank_you_btn).isEnabled());
        // After thanking, the request's status_id is expected to be 4.
        assertEquals("4", first("/webApi_new/memberRequestListAndroid", "user_id", me).getAsJsonObject("request_status").get("status_id").getAsString());
    }

    @Test
    public void pickupRefusedOnACancelledTrip() throws Exception {
        String driver = member("0811111111", "สมชาย", "ใจดี");
        String oid = offer(driver, 3);
        book(oid, member("0822222222", "สมหญิง", "รักเดินทาง"));
        Activity room = tripRoom(home());
        get("/webApi_new/cancelOffer_wanlanid", "userEmail", driver, "oid", oid, "reason", "รถเสีย");
        // The driver has cancelled the trip on the server, so the pickup is refused. The fail JSON
        // shows as a toast and no pickup message is posted.
        click(room, R.id.start_trip_btn);
        confirm();
        waitUntil("the server's answer", () -> "{\"status\":\"fail\"}".equals(lastToast()));
        assertFalse(texts(room).contains("ถึงจุดนัดหมายแล้ว ("));

        // Cancelling the booking is refused too (also on a screen left before the answers), and the button can be pressed again.
        click(room, R.id.cancle_request_trip_bnt);
        Intent cancelScreen = nextStarted();
        // Leaving the cancel screen before its answers is exercised first; the same intent is then
        // opened for real.
        leaveBeforeTheAnswers(cancelScreen);
        Activity cancel = open(cancelScreen);
        Spinner reasons = cancel.findViewById(R.id.trip_offer_edit_reason_detail_spn);
        waitUntil("the reasons", () -> reasons.getCount() == 4);
        reasons.setSelection(1);
        // Clearing the recorded toasts means lastToast can only match the toast from this
        // submission, not the earlier fail.
        ShadowToast.reset();
        click(cancel, R.id.edit_offer_seat_detail_btn);
        confirm();
        waitUntil("the refusal", () -> "{\"status\":\"fail\"}".equals(lastToast()));
        // After the refusal, the submit button is enabled again.
        assertTrue(cancel.findViewById(R.id.edit_offer_seat_detail_btn).isEnabled());
    }
}
