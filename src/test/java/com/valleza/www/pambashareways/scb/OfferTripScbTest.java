/*
 * Tests the driver's jobs in the scb build against the test server: offering a seat through the
 * two-step form, the checks of step one, copying, cancelling and changing an offer, answering
 * booking requests, and rating passengers after a trip. Offers are seeded with offer or direct web
 * API calls. Results are checked on the list of my offers, reached from the drawer, and by reading
 * the offer back from the server. Several tests leave a screen while its request is still pending.
 */
package com.valleza.www.pambashareways.scb;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.DriverJobs;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.OfferSeatDetailSectionOneActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The driver's jobs in the scb build (kuapp runs the same screens for them); a tall screen shows two rows of requests. */
@Config(qualifiers = "w360dp-h1000dp")
public class OfferTripScbTest extends DriverJobs {

    /** My offers (drawer: my trips, offers), once its rows have loaded. */
    private ListView myOffers(int count) {
        // Item 0 under trip_detail_id in the drawer opens my trips. The list loads asynchronously,
        // so this waits until exactly count rows are laid out.
        ListView rows = drawer(home(), R.id.trip_detail_id, 0).findViewById(R.id.listView);
        waitUntil("my offers", () -> rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void offerASeat() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        Activity one = stepOne();
        ((Spinner) one.findViewById(R.id.car_type_detail_spn)).setSelection(1);
        pickDate(one, R.id.trip_start_date_detail_et, TOMORROW);
        click(one, R.id.offer_seat_detail_next_btn);
        // The step-two intent is kept so the form can be opened again later and sent a second
        // time.
        Intent second = nextStarted();
        Activity two = open(second);
        click(two, R.id.checkBox_no_food_id);
        type(two, R.id.information_field_id, "ออกตรงเวลา");
        click(two, R.id.offer_seat_btn);
        confirm();
        // The offer goes through the script web view, so its page is loaded before the next screen
        // is read.
        loadPage(two.findViewById(R.id.script_webview));
        ListView rows = open(nextStarted()).findViewById(R.id.listView);
        waitUntil("my offer", () -> rows.getChildCount() == 1);
        assertTrue(texts(rows), texts(rows).contains("รอการเดินทาง|สยาม|บางนา|" + TOMORROW + "|เหลือ 3 ที่นั่ง|29|รถตู้"));
        JsonObject offer = first("/webApi_new/viewOfferAndroid", "oid", "1", "userEmail", me);
        // option is a JSON array of four slots. Only the no-food box was ticked, so slot 1 holds
        // "food" and the others are empty. The remark follows after a space.
        assertEquals("[\"\",\"food\",\"\",\"\"] ออกตรงเวลา", offer.get("option") + " " + offer.get("remark").getAsString());

        // Offered again, and step two left before the server answers (the offer goes 3 s after the confirm).
        leaveBeforeTheAnswer(() -> {
            // A fresh controller on the saved intent resends step two. The server then holds a
            // second offer, id 2.
            ActivityController<Activity> again = screen(second);
            click(again.get(), R.id.offer_seat_btn);
            confirm();
            idleFor(3500);
            return again;
        });
        // The second offer exists even though step two was left, and it has the same origin as the
        // first.
        assertEquals("สยาม", offerOf(me, "2").get("From").getAsString());
    }

    /** Step one: GPS off, then no places. */
    @Test
    public void offerSeatChecks() throws Exception {
        member("0812345678", "สมชาย", "ใจดี");
        // A controller rather than a bare activity, so that priceChecksThenLeave can end the
        // screen.
        ActivityController<Activity> stepOne = screen(new Intent(app, OfferSeatDetailSectionOneActivity.class));
        Activity one = stepOne.get();
        currentPlaceWithGpsOff(one);
        assertEquals("Enable GPS On This Device.", dialogText());
        click(one, R.id.location_to_detail_et);
        pickPlace(one, "บางนา", BANGNA);
        // Only the destination is set here, so going on is refused with the same toast as an empty
        // search.
        click(one, R.id.offer_seat_detail_next_btn);
        assertEquals("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อน", lastToast());

        click(one, R.id.location_from_detail_et);
        pickPlace(one, "สยาม", SIAM);
        // A price is suggested only after both places are chosen and it arrives asynchronously.
        waitUntil("the suggested price", () -> text(one, R.id.trip_price_detail_et).length() > 0);
        priceChecksThenLeave(stepOne);
    }

    @Test
    public void copyMyOffer() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        offer(me, 1, 3);
        myOffers(1).getChildAt(0).findViewById(R.id.copy_trip_btn).performClick();
        // Three days ahead at 10:05. The copy keeps the 3 seats and the price of 40 from the
        // seeded offer.
        pickDate(LocalDate.now().plusDays(3));
        pickTime(10, 5);
        ListView rows = open(nextStarted()).findViewById(R.id.listView);
        // Copying leads back to my offers, which now lists the original and the copy.
        waitUntil("both offers", () -> rows.getChildCount() == 2);
        assertTrue(texts(rows), texts(rows).contains("สยาม|บางนา|" + LocalDate.now().plusDays(3) + "|เหลือ 3 ที่นั่ง|40"));
        JsonObject copy = offerOf(me, "2");
        // goH, goM and seats read back as "10:05 3", so the picked time and the copied seat count
        // are both stored.
        assertEquals("10:05 3", copy.get("goH").getAsString() + ":" + copy.get("goM").getAsString() + " " + copy.get("seats").getAsString());
    }

    @Test
    public void deleteMyOffer() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = offer(me, 1, 3);
        // Cancelling asks for confirmation and then reopens my offers, where the row shows the
        // cancelled state.
        myOffers(1).getChildAt(0).findViewById(R.id.delete_trip_btn).performClick();
        confirm();
        ListView rows = open(nextStarted()).findViewById(R.id.listView);
        waitUntil("the cancelled offer", () -> texts(rows).contains("ยกเลิกการเดินทาง"));
        // The server marks the cancelled offer with status_id 3.
        assertEquals("3", offerOf(me, id).getAsJsonObject("offer_status").get("status_id").getAsString());
    }

    @Test
    public void changeMyOffer() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = offer(me, 1, 3);
        myOffers(1).getChildAt(0).findViewById(R.id.show_detail_btn).performClick();
        Activity edit = editScreen();
        EditText price = edit.findViewById(R.id.trip_price_detail_et);
        // The field shows the price with its unit. A bare number is typed in its place.
        assertEquals("40 บาท", price.getText().toString());
        price.setText("50");
        ((Spinner) edit.findViewById(R.id.trip_offer_seat_detail_spn)).setSelection(4);
        type(edit, R.id.information_field_id, "รับที่ประตู 2");
        sendChange(edit);
        JsonObject changed = first("/webApi_new/viewOfferAndroid", "oid", id, "userEmail", me);
        assertEquals("50 5 รับที่ประตู 2", changed.get("price").getAsString() + " " + changed.get("seats").getAsString() + " " + changed.get("remark").getAsString());

        // An emptied price is sent as free.
        myOffers(1).getChildAt(0).findViewById(R.id.show_detail_btn).performClick();
        edit = editScreen();
        ((EditText) edit.findViewById(R.id.trip_price_detail_et)).setText("");
        // A key event on the emptied field lets the screen's key handling see an empty price. The
        // server then stores 0.
        typeKey(edit, R.id.trip_price_detail_et, KeyEvent.KEYCODE_A);
        sendChange(edit);
        assertEquals("0", first("/webApi_new/viewOfferAndroid", "oid", id, "userEmail", me).get("price").getAsString());

        // A change the server refuses (the offer was cancelled meanwhile) leaves the button to try again.
        myOffers(1).getChildAt(0).findViewById(R.id.show_detail_btn).performClick();
        Activity refused = editScreen();
        get("/webApi_new/cancelOffer", "userEmail", me, "oid", id);
        click(refused, R.id.edit_offer_seat_detail_btn);
        confirm();
        waitUntil("the refusal", () -> "{\"status\":\"fail\"}".equals(lastToast()));
        // After the refusal the send button is enabled again.
        assertTrue(refused.findViewById(R.id.edit_offer_seat_detail_btn).isEnabled());
    }

    /** Nobody has asked yet (not found); then two ask: one accepted, one declined. */
    @Test
    public void acceptOrDecline() throws Exception {
        // Both riders are created before the driver, so the server gives them user ids 1 and 2,
        // which the answer check below relies on.
        String first = member("0898765432", "สมหญิง", "รักดี"), second = member("0898765433", "สมศรี", "มีสุข");
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = offer(me, 1, 3);
        ListView offers = myOffers(1);
        offers.performItemClick(offers.getChildAt(0), 0, 0);
        Intent requests = nextStarted();
        // The requests screen is left before its answer arrives. When opened again with no
        // bookings, it reports that nothing was found.
        leaveBeforeTheAnswer(() -> screen(requests));
        open(requests);
        assertEquals("ไม่พบรายการ", dialogText());
        get("/webApi_new/bookingSeat", "oid", id, "user", first);
        get("/webApi_new/bookingSeat", "oid", id, "user", second);
        // The same requests intent is reopened after both bookings, so it now lists two rows. The
        // tall screen qualifier makes room for both.
        ListView rows = open(requests).findViewById(R.id.listView);
        waitUntil("two requests", () -> rows.getChildCount() == 2);
        assertTrue(texts(rows), texts(rows).contains("สมหญิง รักดี") && texts(rows).contains("สมศรี มีสุข"));
        // Row 0 is accepted and row 1 declined, each after a confirmation.
        rows.getChildAt(0).findViewById(R.id.profile_accept_ib).performClick();
        confirm();
        rows.getChildAt(1).findViewById(R.id.profile_deny_ib).performClick();
        confirm();
        idleFor(300);
        later(2000);
        // Once a row is answered, its other button is disabled: deny on the accepted row, accept
        // on the declined one.
        assertFalse(rows.getChildAt(0).findViewById(R.id.profile_deny_ib).isEnabled() || rows.getChildAt(1).findViewById(R.id.profile_accept_ib).isEnabled());
        String answers = get("/webApi_new/chckUserJoinAndroid", "oid", id).toString();
        // The accepted rider, user 1, has status 2 and the declined rider, user 2, has status 3,
        // in that order.
        assertTrue(answers, answers.contains("\"user_id\":\"1\",\"name\":\"สมหญิง รักดี\"") && answers.matches(".*\"user_id\":\"1\".*?\"status\":\"2\".*\"user_id\":\"2\".*?\"status\":\"3\".*"));
        // Three seats minus the one accepted rider leaves now_seat at 2.
        assertEquals("2", offerOf(me, id).get("now_seat").getAsString());
    }

    /** An offer of yesterday with these passengers booked (and accepted when accept is set). */
    private String endedOffer(String me, boolean accept, String... riders) throws Exception {
        // Each rider books a seat. When accept is set, the booking is also accepted.
        String id = offer(me, 1, 3);
        for (String rider : riders) {
            get("/webApi_new/bookingSeat", "oid", id, "user", rider);
            if (accept) {
                get("/webApi_new/acceptOffer", "v", "1", "oid", id, "userEmail", rider);
            }
        }
        get("/webApi_new/updateOffer", "oid", id, "goDate", LocalDate.now().minusDays(1).toString(), "goH", "08", "goM", "30",
                "seats", "3", "price", "40", "remark", "");
        return id;
    }

    @Test
    public void rateMyPassengers() throws Exception {
        String first = member("0898765432", "สมหญิง", "รักดี"), second = member("0898765433", "สมศรี", "มีสุข");
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = endedOffer(me, true, first, second);
        myOffers(1).getChildAt(0).findViewById(R.id.review_trip_btn).performClick();
        Activity review = open(nextStarted());
        RatingBar one = review.findViewById(R.id.ratingBar), two = review.findViewById(R.id.ratingBar_2);
        // The second rating bar appears only once both passengers have loaded.
        waitUntil("my passengers", () -> two.isShown());
        assertTrue(texts(review).contains("สมหญิง รักดี|") && texts(review).contains("สมศรี มีสุข|"));
        one.setRating(5);
        two.setRating(3);
        click(review, R.id.review_btn);
        confirm();
        waitUntil("rated", () -> "ให้คะแนนเรียบร้อยแล้ว.".equals(lastToast()));
        // After rating, both bars and the button are disabled so the ratings cannot be sent again.
        assertFalse(one.isEnabled() || two.isEnabled() || review.findViewById(R.id.review_btn).isEnabled());
        String rates = get("/webApi_new/OfferReview", "oid", id, "user_id", me).toString();
        // Passenger 1 has rate 5 and passenger 2 has rate 3, in that order.
        assertTrue(rates, rates.matches(".*\"user_id_review\":\"1\".*?\"rate\":\"5\".*\"user_id_review\":\"2\".*?\"rate\":\"3\".*"));
        // Left before its passengers arrive, then opened again: the ratings given.
        Intent reviewAgain = new Intent(app, com.valleza.www.pambashareways.activity.ReviewForDriverActivity.class).putExtra("tripID", id);
        leaveBeforeTheAnswer(() -> screen(reviewAgain));
        Activity again = open(reviewAgain);
        // Opening the screen again shows the stored ratings, here 3 on the second bar.
        waitUntil("the ratings given", () -> ((RatingBar) again.findViewById(R.id.ratingBar_2)).getRating() == 3);
    }

    /** An ended trip whose booking was never answered: the review list is empty on the server. */
    @Test
    public void noPassengerToRate() throws Exception {
        String rider = member("0898765432", "สมหญิง", "รักดี");
        String me = member("0812345678", "สมชาย", "ใจดี");
        // Without an accepted booking the server has no passenger to rate.
        endedOffer(me, false, rider);
        myOffers(1).getChildAt(0).findViewById(R.id.review_trip_btn).performClick();
        Activity review = open(nextStarted());
        assertEquals("ไม่พบรายการ", dialogText());
        // The empty list leaves the rating bar hidden.
        assertFalse(review.findViewById(R.id.ratingBar).isShown());
    }
}
