/*
 * Tests the passenger side of a driver's trip. It covers reserving a seat from the offer tab,
 * following the booking in the drawer's my-requests list as the driver accepts it, and rating the
 * driver once the trip is over. Trip states are pushed straight through the server API
 * (bookingSeat, acceptOffer, start and thank-you calls). Each test therefore sets the state before
 * the home loads, then checks the text the list shows for it. myRequests waits for the list's
 * exact joined texts, so a status change shows up as a new whole-row string.
 */
package com.valleza.www.pambashareways.scb;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;

import com.valleza.www.pambashareways.PassengerJobs;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;
import com.valleza.www.pambashareways.fragment.SeatOfferWanlanidFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** SCB and kuapp builds: reserving a seat, my requests with their status, rating the driver. */
public class BookTripScbTest extends PassengerJobs {

    @Test
    public void reserveASeatAndWaitForTheDriver() throws Exception {
        // The driver's trip is posted before the passenger logs in, so the offer tab holds exactly
        // one row.
        String oid = offer(member("0811111111", "สมชาย", "ใจดี"), 3);
        String me = member("0822222222", "สมหญิง", "รักเดินทาง");
        ListView rows = tab(home(), SeatOfferWanlanidFragment.class).findViewById(R.id.listView);
        waitUntil("the driver's trip", () -> rows.getChildCount() == 1);
        leaveRowBeforeTheAnswer(rows, 0);
        Activity detail = openRow(rows, 0);
        click(detail, R.id.offer_reserve_button);
        // Only the dialog's first text, the question, is checked; splitting on | isolates it.
        assertEquals("ยืนยันการจองที่นั่งนี้?", texts(dialog().getWindow().getDecorView()).split("\\|")[0]);
        confirm();
        Button reserve = detail.findViewById(R.id.offer_reserve_button);
        // Waiting for the button to disable, rather than reading its text at once, keeps the check
        // from racing the booking request.
        waitUntil("the booked button", () -> !reserve.isEnabled());
        assertEquals("จองที่นั่งแล้ว", reserve.getText().toString());
        // The server holds this passenger's booking in the waiting-for-confirmation state.
        assertEquals("รอการยืนยัน", first("/webApi_new/viewOfferAndroid", "oid", oid, "userEmail", me).get("userReserveStatus").getAsString());

        // Another member books and leaves the trip before the server answers.
        String other = member("0833333333", "วิชัย", "มาทีหลัง");
        // The home's rows are still on screen under the new login, so clicking row 0 starts the
        // trip detail again for this member.
        shadowOf(rows).performItemClick(0);
        ActivityController<Activity> third = screen(nextStarted());
        waitUntil("the trip", () -> texts(third.get()).contains("สมชาย ใจดี"));
        // The booking is sent and confirmed inside the lambda, which returns the controller of the
        // screen that is then left.
        leaveBeforeTheAnswer(() -> {
            click(third.get(), R.id.offer_reserve_button);
            confirm();
            return third;
        });
        // Even though the screen was left, the second member's booking still reached the server.
        assertEquals("รอการยืนยัน", first("/webApi_new/viewOfferAndroid", "oid", oid, "userEmail", other).get("userReserveStatus").getAsString());
    }

    /** My requests from the drawer, once the list shows the given texts. */
    private ListView myRequests(MainActivity main, String shown) {
        // Opens the trip-details entry from the drawer and takes the list it shows.
        ListView rows = drawer(main, R.id.trip_detail_id, 1).findViewById(R.id.listView);
        waitUntil("my requests", () -> texts(rows).equals(shown));
        return rows;
    }

    @Test
    public void myRequestsWithTheDriversAnswer() throws Exception {
        String driver = member("0811111111", "สมชาย", "ใจดี");
        String oid = offer(driver, 3);
        String me = member("0822222222", "สมหญิง", "รักเดินทาง");
        get("/webApi_new/bookingSeat", "oid", oid, "user", me);
        MainActivity main = home();
        // Rows are compared as whole strings, and the status comes first, so the driver's answer
        // changes the string the next wait looks for.
        ListView rows = myRequests(main, "รอการยืนยัน|สยาม|บางนา|" + TOMORROW + "|60|ไม่ระบุ|ดูรายละเอียด|");
        rows.getChildAt(0).findViewById(R.id.show_detail_btn).performClick();
        assertEquals(OfferDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        get("/webApi_new/acceptOffer", "oid", oid, "userEmail", me, "v", "1");
        myRequests(main, "ยอมรับแล้ว|สยาม|บางนา|" + TOMORROW + "|60|ไม่ระบุ|ดูรายละเอียด|");
    }

    @Test
    public void rateTheDriverAfterTheTrip() throws Exception {
        String driver = member("0811111111", "สมชาย", "ใจดี");
        String oid = offer(driver, 3);
        String me = member("0822222222", "สมหญิง", "รักเดินทาง");
        get("/webApi_new/bookingSeat", "oid", oid, "user", me);
        get("/webApi_new/acceptOffer", "oid", oid, "userEmail", me, "v", "1");
        get("/webApi_new/start_trip_for_driver_wanlanid", "offer_id", oid, "user_id", driver);
        get("/webApi_new/thankyou_trip_for_passenger_wanlanid", "offer_id", oid, "user_id", me);
        // The four API calls above move the trip through booked, accepted, started and thanked, so
        // the home opens on a finished trip with a review button.
        MainActivity main = home();
        ListView rows = myRequests(main, "เดินทางเรียบร้อย|สยาม|บางนา|" + TOMORROW + "|60|ไม่ระบุ|ดูรายละเอียด|รีวิว|");
        rows.getChildAt(0).findViewById(R.id.review_trip_btn).performClick();
        Activity review = open(nextStarted());
        // The review screen shows its title, the driver's name and the send button once the trip
        // has loaded.
        waitUntil("the driver", () -> texts(review).equals("ให้คะแนนผู้ขับ|สมชาย ใจดี|ส่งคะแนน|"));
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        click(review, R.id.review_btn);
        confirm();
        // Both the bar and the button are disabled straight after confirming, before the stored
        // rate is checked.
        assertFalse(review.findViewById(R.id.ratingBar).isEnabled());
        assertFalse(review.findViewById(R.id.review_btn).isEnabled());
        // first() throws checked exceptions that the wait's lambda cannot; rethrowing them as an
        // AssertionError fails the test with the cause attached.
        waitUntil("the rating stored", () -> {
            try {
                return first("/webApi_new/RequestReview", "oid", oid, "user_id", me).get("rate").getAsString().equals("4");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Opening the review again for the same row loads the stored rating back into the bar.
        rows.getChildAt(0).findViewById(R.id.review_trip_btn).performClick();
        Activity again = open(nextStarted());
        RatingBar stars = again.findViewById(R.id.ratingBar);
        waitUntil("the stored rating", () -> stars.getRating() == 4);
    }
}
