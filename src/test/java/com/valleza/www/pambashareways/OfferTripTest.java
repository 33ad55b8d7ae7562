/*
 * Robolectric end-to-end tests of the driver's offer jobs, run against the backend held in the
 * inherited server field. Each test creates members, drives screens through taps, pickers, maps
 * and WebView pages, and then checks both the views and the JSON the server returns through get,
 * first and offerOf. The room field is shared: tripRoom sets it and the @After method pauses it,
 * so a trip room never outlives its test. Several tests end by reopening a screen on the same
 * intent and leaving it before the server answers, to check that the request still lands.
 */
package com.valleza.www.pambashareways;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valleza.www.pambashareways.activity.DeleteOfferSeatDetailActivity;
import com.valleza.www.pambashareways.activity.EditOfferSeatDetailActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.OfferSeatDetailSectionOneActivity;
import com.valleza.www.pambashareways.activity.RequestOfferAnswerListActivity;
import com.valleza.www.pambashareways.activity.ShowMemberOfferListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's jobs in the public build (the wanlanid build runs the same screens). */
public class OfferTripTest extends DriverJobs {

    /**
     * A two-step offer: step one gets a date, step two gets no-smoke, a note and one pickup point,
     * and then the member's offer list opens.
     */
    @Test
    public void offerASeat() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        Activity one = stepOne();
        pickDate(one, R.id.trip_start_date_detail_et, TOMORROW);
        click(one, R.id.offer_seat_detail_next_btn);
        Intent second = nextStarted();
        Activity two = open(second);
        click(two, R.id.checkBox_no_smoke_id);
        type(two, R.id.information_field_id, "ออกตรงเวลา");
        click(two, R.id.add_pickup_btn);
        pickPlace(two, "อโศก", ASOK);
        click(two, R.id.offer_seat_btn);
        // The offer is posted through the page in script_webview, and the list screen is started
        // only after loadPage has run it.
        loadPage(two.findViewById(R.id.script_webview));
        Activity list = open(nextStarted());
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("my offer in the list", () -> rows.getChildCount() == 1);
        // texts joins a row's texts with "|", so a correct row reads origin|destination|date, here
        // with tomorrow's date.
        assertTrue(texts(rows), texts(rows).contains("สยาม|บางนา|" + TOMORROW));
        JsonObject offer = first("/webApi_new/viewOfferAndroid", "oid", "1", "userEmail", me);
        assertEquals("29", offer.get("price").getAsString());
        // Four option slots are stored, and ticking the no-smoke box fills only the first one,
        // with the string "smoking".
        assertEquals("[\"smoking\",\"\",\"\",\"\"]", offer.get("option").toString());
        // Each pickup is stored as "name,lat,lng", so this assertion also fixes ASOK as
        // "13.737,100.5603".
        assertEquals("[\"อโศก,13.737,100.5603\"]", offer.get("way_point").toString());

        // Offered again, and step two left before the server answers (the offer goes 1 s after the tap).
        leaveBeforeTheAnswer(() -> {
            // A new controller on the same step-two intent; idling 1500 ms, past the 1 s delay,
            // lets the request leave before the screen is closed.
            ActivityController<Activity> again = screen(second);
            click(again.get(), R.id.offer_seat_btn);
            idleFor(1500);
            return again;
        });
        // The resent offer is stored as id "2" even though the screen that sent it is gone.
        assertEquals("สยาม", offerOf(me, "2").get("From").getAsString());
    }

    /** Step one: both places first; the current place (none known, then a fix); swap. */
    @Test
    public void offerSeatStepOneChecks() throws Exception {
        member("0812345678", "สมชาย", "ใจดี");
        ActivityController<Activity> stepOne = screen(new Intent(app, OfferSeatDetailSectionOneActivity.class));
        Activity one = stepOne.get();
        click(one, R.id.offer_seat_detail_next_btn);
        // Without both places, Next only shows a toast and starts nothing.
        assertEquals("กรุณาเลือกจุดเริ่มต้นและจุดสิ้นสุดก่อนค่ะ", lastToast());
        // The permission is granted but no fix is known yet, so the current-place button shows an
        // error dialog instead of filling the origin.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(one, R.id.get_current_location_btn);
        assertEquals("Place not found: 13", dialogText());
        // With a fix, the second tap fills the origin with the current place.
        locatedAt(SIAM);
        click(one, R.id.get_current_location_btn);
        click(one, R.id.location_to_detail_et);
        pickPlace(one, "บางนา", BANGNA);
        // After the swap the former destination is the origin; the current place travels with its
        // coordinates as its name, as the toname check below shows.
        click(one, R.id.swap_location_btn_2);
        // The price is filled in asynchronously and shown with one decimal and the baht unit,
        // while the intent carries the bare double 29.0.
        waitUntil("the suggested price", () -> text(one, R.id.trip_price_detail_et).equals("29.0 บาท"));
        click(one, R.id.offer_seat_detail_next_btn);
        Intent two = nextStarted();
        assertEquals("บางนา>13.7456,100.5347", two.getStringExtra("fromname") + ">" + two.getStringExtra("toname"));
        assertEquals(BANGNA + ">" + SIAM, two.getStringExtra("fromid") + ">" + two.getStringExtra("toid"));
        assertEquals(29.0, two.getDoubleExtra("tripprice", 0), 0);

        // The price checks continue on this same step-one controller, which they also leave.
        priceChecksThenLeave(stepOne);
    }

    /**
     * Stores a home (13.668,100.6046) and an office (13.7456,100.5347) for the member; the query
     * keys spell "longtitude" exactly as the endpoint reads them.
     */
    private void homeAndOffice(String me) throws Exception {
        get("/webApi_new/trip_often_route_use_wanlanid", "user_id", me, "office_latitude", "13.7456", "office_longtitude", "100.5347",
                "office_location_name", "ออฟฟิศ", "home_latitude", "13.668", "home_longtitude", "100.6046", "home_location_name", "บ้าน");
    }

    /** Home, "add trip" once the home list has loaded, and the chooser's entry. */
    private Activity addTrip(int entry, String text) {
        // Add-trip is tapped only once it is enabled plus 500 ms, and the chooser entry's label is
        // checked before its click, so a relabelled entry fails here rather than later.
        MainActivity main = home();
        waitUntil("the home list", () -> main.findViewById(R.id.driver_add_new_trip_btn).isEnabled());
        idleFor(500);
        click(main, R.id.driver_add_new_trip_btn);
        TextView choice = dialog().findViewById(entry);
        assertEquals(text, choice.getText().toString());
        choice.performClick();
        return open(nextStarted());
    }

    /** Confirms the Wanlanid form, plays its WebView and opens the screen it leads to. */
    private Activity send(Activity form) throws Exception {
        // The order matters: confirm the dialog, run the page, and only then read the started
        // activity, because the next screen is started after the page.
        click(form, R.id.confirm_button);
        confirm();
        loadPage(form.findViewById(R.id.script_webview));
        return open(nextStarted());
    }

    /**
     * With home and office saved, the "to office" entry opens prefilled; the same trip is then
     * offered from the recent route, and finally sent once more and left.
     */
    @Test
    public void offerFromTemplateOrRecentRoute() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        homeAndOffice(me);
        Activity form = addTrip(R.id.goto_office_tv, "ไปที่ทำงาน");
        waitUntil("the template", () -> text(form, R.id.form_detail_1_data).equals("บ้าน"));
        assertEquals("ออฟฟิศ", text(form, R.id.form_detail_2_data));
        click(form, R.id.form_detail_4_data);
        pickTime(7, 45);
        ((Spinner) form.findViewById(R.id.form_detail_5_data)).setSelection(1);
        // Ticking update_data_cb also writes the chosen time and seats into template 1, which is
        // read back below.
        click(form, R.id.update_data_cb);
        pickOnMap(form, R.id.pickup_point_add_btn, "อโศก", ASOK);
        send(form);
        JsonObject first = offerOf(me, "1");
        // The distance runs through the pickup point.
        assertEquals(first("/webApi_new/OfferDirectionAndroid", "ori", BANGNA, "des", SIAM, "way_point", "อโศก," + ASOK + "|").get("allKm").getAsDouble(),
                first("/webApi_new/viewOfferAndroid", "oid", "1", "userEmail", me).get("distance").getAsDouble(), 0.001);
        // No date was picked, so goDate holds tomorrow, the form's default; the expected line is
        // "บ้าน>ออฟฟิศ tomorrow 07:45 2".
        assertEquals("บ้าน>ออฟฟิศ " + TOMORROW + " 07:45 2", first.get("From").getAsString() + ">" + first.get("To").getAsString() + " "
                + first.get("goDate").getAsString() + " " + first.get("goH").getAsString() + ":" + first.get("goM").getAsString() + " " + first.get("seats").getAsString());
        JsonObject template = first("/webApi_new/get_trip_often_use_detail_form", "user_id", me, "use_for_trip", "1");
        assertEquals("07:45 2", template.get("goH").getAsString() + ":" + template.get("goM").getAsString() + " " + template.get("seats").getAsString());

        // A recent route shows as the chooser's first often-used entry, labelled "+ home ไป
        // office".
        Activity recent = addTrip(R.id.trip_use_often_1_tv, "+ บ้าน ไป ออฟฟิศ");
        waitUntil("the last trip", () -> text(recent, R.id.form_detail_4_data).equals("07:45"));
        // The form for a recent route hides the template-update box.
        assertEquals(View.GONE, recent.findViewById(R.id.update_data_cb).getVisibility());
        send(recent);
        JsonObject second = offerOf(me, "2");
        // goH comes back zero-padded as "07".
        assertEquals("บ้าน 07 2", second.get("From").getAsString() + " " + second.get("goH").getAsString() + " " + second.get("seats").getAsString());

        // The same trip sent again, and the form left before the server answers (its distance is asked 3 s later).
        ActivityController<Activity> left = screen(recent.getIntent());
        waitUntil("the last trip", () -> text(left.get(), R.id.form_detail_4_data).equals("07:45"));
        leaveBeforeTheAnswer(() -> {
            click(left.get(), R.id.confirm_button);
            confirm();
            return left;
        });
        // The 4000 ms idle outlasts the 3 s delay, so the third offer is stored after its form was
        // left.
        idleFor(4000);
        assertEquals("บ้าน", offerOf(me, "3").get("From").getAsString());
    }

    /** The new-trip form: no origin, no destination, GPS off, a time already past. */
    @Test
    public void quickOfferChecks() throws Exception {
        // The checks run in the form's own order: origin, then destination, then a time later than
        // now.
        String me = member("0812345678", "สมชาย", "ใจดี");
        Activity form = addTrip(R.id.create_new_trip_tv, "สร้างการเดินทางใหม่");
        click(form, R.id.confirm_button);
        assertEquals("กรุณาเลือกตำแหน่งที่ท่านเรื่มเดินทาง", dialogText());
        currentPlaceWithGpsOff(form);
        assertEquals("Enable GPS On This Device.", dialogText());
        pickOnMap(form, R.id.form_detail_1_data, "สยาม", SIAM);
        click(form, R.id.confirm_button);
        assertEquals("กรุณาเลือกตำแหน่งที่ต้องการเดินทางไป", dialogText());
        pickOnMap(form, R.id.form_detail_2_data, "บางนา", BANGNA);
        // Today at 00:00 is never later than the current time, so the past-time dialog always
        // fires.
        pickDate(form, R.id.form_detail_3_data, LocalDate.now());
        click(form, R.id.form_detail_4_data);
        pickTime(0, 0);
        click(form, R.id.confirm_button);
        assertEquals("กรุณาเลือกเวลาเดินทางมากกว่าเวลาปัจจุบัน", dialogText());
        // None of the refused sends stored anything, so the member's offer list still answers
        // "fail".
        assertEquals("fail", get("/webApi_new/memberOfferListAndroid", "user_id", me).get("status").getAsString());
    }

    @Test
    public void keepGoHomeTemplate() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        homeAndOffice(me);
        Activity form = drawer(home(), R.id.often_use_listview, 1);
        waitUntil("the route home", () -> text(form, R.id.form_detail_1_data).equals("ออฟฟิศ"));
        pickOnMap(form, R.id.form_detail_2_data, "คอนโด", "13.7,100.6");
        click(form, R.id.form_detail_4_data);
        pickTime(18, 0);
        type(form, R.id.form_detail_6_data, "รอหน้าตึก");
        pickOnMap(form, R.id.pickup_point_add_btn, "อโศก", ASOK);
        // Sending from a template leads back to the template form, now reloaded with the saved
        // destination, pickup and time.
        Activity again = send(form);
        waitUntil("the saved template", () -> text(again, R.id.form_detail_2_data).equals("คอนโด"));
        assertTrue(texts(again.findViewById(R.id.pickup_linearLayout)).contains("อโศก"));
        assertEquals("18:00", text(again, R.id.form_detail_4_data));
        // The route home is template "2"; in templateChecks, entry 0 corresponds to template "1".
        JsonObject saved = first("/webApi_new/get_trip_often_use_detail_form", "user_id", me, "use_for_trip", "2");
        assertEquals("คอนโด 13.7,100.6 รอหน้าตึก", saved.get("To").getAsString() + " " + saved.get("destination").getAsString() + " " + saved.get("remark").getAsString());
    }

    /** A member with no home, office or template: an empty form is not sent. */
    @Test
    public void templateChecks() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        Activity form = drawer(home(), R.id.often_use_listview, 0);
        click(form, R.id.confirm_button);
        // An empty template form is refused with a SweetAlert warning, and the server still has no
        // template 1.
        assertEquals("Warning !", ((SweetAlertDialog) dialog()).getTitleText());
        assertEquals("fail", get("/webApi_new/get_trip_often_use_detail_form", "user_id", me, "use_for_trip", "1").get("status").getAsString());
    }

    @Test
    public void seeMyOffers() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        MainActivity main = home();
        Activity none = drawer(main, R.id.trip_detail_id, 0);
        // The empty list shows not_found_alert_tv. The list is opened again after offer(me, 2, 3),
        // an offer two days ahead with 3 seats, and its row then ends in the remaining seats.
        waitUntil("nothing found", () -> none.findViewById(R.id.not_found_alert_tv).isShown());
        offer(me, 2, 3);
        ListView rows = drawer(main, R.id.trip_detail_id, 0).findViewById(R.id.listView);
        waitUntil("my offer", () -> rows.getChildCount() == 1);
        assertTrue(texts(rows), texts(rows).contains("สยาม|บางนา|" + LocalDate.now().plusDays(2) + "|เหลือ 3 ที่นั่ง"));
    }

    /**
     * Controller of the trip room that is open; it is replaced on each tripRoom call.
     */
    private ActivityController<RequestOfferAnswerListActivity> room;

    /** My offers, the row's trip button: the trip room (paused after the test, which stops its refresh thread). */
    private Activity tripRoom() {
        ListView rows = open(new Intent(app, ShowMemberOfferListActivity.class)).findViewById(R.id.listView);
        waitUntil("my offer", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.show_trip_detail_btn).performClick();
        // Built directly rather than through open, so the controller is kept and can be paused
        // later.
        room = Robolectric.buildActivity(RequestOfferAnswerListActivity.class, nextStarted()).setup();
        return room.get();
    }

    @After
    public void leaveRoom() {
        // Stays null in tests that never open a trip room.
        if (room != null) {
            room.pause();
        }
    }

    @Test
    public void cancelMyOfferWithAReason() throws Exception {
        String rider = member("0898765432", "สมหญิง", "รักดี");
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = offer(me, 1, 3);
        book(id, rider);
        Activity room = tripRoom();
        // Delete is enabled only once the room has loaded, so the test waits for it.
        waitUntil("delete allowed", () -> room.findViewById(R.id.delete_trip_detail_btn).isEnabled());
        click(room, R.id.delete_trip_detail_btn);
        Activity delete = open(nextStarted());
        Spinner reasons = delete.findViewById(R.id.trip_offer_edit_reason_detail_spn);
        // The reasons arrive asynchronously, four entries; index 1 shows up in the trip's messages
        // as "รถเสีย".
        waitUntil("the reasons", () -> reasons.getCount() == 4);
        reasons.setSelection(1);
        click(delete, R.id.edit_offer_seat_detail_btn);
        confirm();
        open(nextStarted());
        // After the cancel, the offer's status_id is "3", and the reason is posted to the trip's
        // messages after a "ยกเลิกการเดินทาง: " prefix.
        assertEquals("3", offerOf(me, id).getAsJsonObject("offer_status").get("status_id").getAsString());
        assertTrue(get("/webApi_new/trip_message_list_wanlanid", "offer_id", id).toString().contains("ยกเลิกการเดินทาง: รถเสีย"));
    }

    /** The reasons could not be loaded: nothing to choose, nothing sent, for a cancel or a change. */
    @Test
    public void cancelNeedsAReason() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = offer(me, 1, 3);
        // With the server stopped, the reason lists cannot load; each screen reports that with a
        // toast, and the test waits for it.
        server.stop();
        Activity delete = open(new Intent(app, DeleteOfferSeatDetailActivity.class).putExtra("tripID", id).putExtra("delete_click", "1"));
        waitUntil("the failed reason list", () -> lastToast() != null);
        click(delete, R.id.edit_offer_seat_detail_btn);
        assertEquals("กรุณาเลือกเหตุผลที่ยกเลิกด้วย !", lastToast());
        // The toast is reset so that the edit screen's wait sees a new toast, not the delete
        // screen's.
        ShadowToast.reset();
        Activity edit = open(new Intent(app, EditOfferSeatDetailActivity.class).putExtra("tripID", id)
                .putExtra("tripGoDate", TOMORROW.toString()).putExtra("tripGoTime", "08:30").putExtra("tripAllSeat", "3"));
        waitUntil("the failed reason list", () -> lastToast() != null);
        click(edit, R.id.edit_offer_seat_detail_btn);
        assertEquals("กรุณาเลือกเหตุผลด้วย !", lastToast());
        // Restarted on the port taken from url, so the server field again points at a running
        // backend.
        server = BackendServer.start(new URL(url).getPort());
    }

    /** The offer was cancelled meanwhile: the cancel is refused, and the button can be pressed again. */
    @Test
    public void cancelRefused() throws Exception {
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = offer(me, 1, 3);
        Activity delete = open(new Intent(app, DeleteOfferSeatDetailActivity.class).putExtra("tripID", id).putExtra("delete_click", "1"));
        Spinner reasons = delete.findViewById(R.id.trip_offer_edit_reason_detail_spn);
        waitUntil("the reasons", () -> reasons.getCount() == 4);
        reasons.setSelection(1);
        get("/webApi_new/cancelOffer_wanlanid", "userEmail", me, "oid", id, "reason", "");
        click(delete, R.id.edit_offer_seat_detail_btn);
        confirm();
        // The raw JSON answer is shown as the toast.
        waitUntil("the refusal", () -> "{\"status\":\"fail\"}".equals(lastToast()));
        assertTrue(delete.findViewById(R.id.edit_offer_seat_detail_btn).isEnabled());
        // Reopens the screen on the same intent and leaves it before the answers come back.
        leaveBeforeTheAnswers(delete.getIntent());
    }

    @Test
    public void changeMyOfferWithAReason() throws Exception {
        String rider = member("0898765432", "สมหญิง", "รักดี");
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = offer(me, 1, 3);
        book(id, rider);
        Activity room = tripRoom();
        waitUntil("edit allowed", () -> room.findViewById(R.id.edit_trip_detail_btn).isEnabled());
        click(room, R.id.edit_trip_detail_btn);
        Activity edit = open(nextStarted());
        // The edit screen opens with the offer's time, 08:30.
        assertEquals("08:30", text(edit, R.id.trip_start_time_detail_et));
        click(edit, R.id.trip_start_time_detail_et);
        pickTime(9, 15);
        ((Spinner) edit.findViewById(R.id.trip_offer_seat_detail_spn)).setSelection(3);
        Spinner reasons = edit.findViewById(R.id.trip_offer_edit_reason_detail_spn);
        waitUntil("the reasons", () -> reasons.getCount() == 4);
        sendChange(edit);
        JsonObject changed = first("/webApi_new/viewOfferAndroid", "oid", id, "userEmail", me);
        assertEquals("09:15 4 3 เปลี่ยนเวลาออกเดินทาง", changed.get("goH").getAsString() + ":" + changed.get("goM").getAsString() + " "
                + changed.get("seats").getAsString() + " " + changed.get("now_seat").getAsString() + " " + changed.get("remark").getAsString());

        // Changed again, and left in the 2 s before the next screen.
        ActivityController<Activity> again = screen(edit.getIntent());
        Spinner moreReasons = again.get().findViewById(R.id.trip_offer_edit_reason_detail_spn);
        waitUntil("the reasons", () -> moreReasons.getCount() == 4);
        sendChangeAndLeave(again);
    }

    /** From my offer's detail; the server refuses fewer seats than are booked: its answer is shown and the screen stays. */
    @Test
    public void changeRefused() throws Exception {
        // Two riders book, so the 1 seat chosen at index 0 is fewer than are booked.
        String first = member("0898765432", "สมหญิง", "รักดี"), second = member("0898765433", "สมศรี", "มีสุข");
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = offer(me, 1, 3);
        book(id, first);
        book(id, second);
        ListView rows = open(new Intent(app, ShowMemberOfferListActivity.class)).findViewById(R.id.listView);
        waitUntil("my offer", () -> rows.getChildCount() == 1);
        // A row click, not the trip button, opens the offer's detail, from which editScreen is
        // taken.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity edit = editScreen();
        ((Spinner) edit.findViewById(R.id.trip_offer_seat_detail_spn)).setSelection(0);
        Spinner reasons = edit.findViewById(R.id.trip_offer_edit_reason_detail_spn);
        waitUntil("the reasons", () -> reasons.getCount() == 4);
        click(edit, R.id.edit_offer_seat_detail_btn);
        confirm();
        waitUntil("the refusal", () -> "{\"status\":\"fail\"}".equals(lastToast()));
        assertTrue(edit.findViewById(R.id.edit_offer_seat_detail_btn).isEnabled());
        // After 2 s nothing has been started, so the refused change keeps the screen open, and the
        // seats stay at "3".
        later(2000);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("3", offerOf(me, id).get("seats").getAsString());
        leaveBeforeTheAnswers(edit.getIntent());
    }

    @Test
    public void runMyTrip() throws Exception {
        String rider = member("0898765432", "สมหญิง", "รักดี");
        String me = member("0812345678", "สมชาย", "ใจดี");
        String id = offer(me, 1, 3);
        book(id, rider);
        Activity room = tripRoom();
        waitUntil("start allowed", () -> room.findViewById(R.id.start_trip_btn).isEnabled());
        // The passenger list shows the rider's name and the meeting point from the booking.
        waitUntil("the passenger list", () -> texts(room.findViewById(R.id.passenger_list_linearLayout)).contains("สมหญิง รักดี|จุดนัดหมาย อโศก"));
        click(room, R.id.start_trip_btn);
        confirm();
        // Start is disabled at once after the confirm, before the server's message appears.
        assertFalse(room.findViewById(R.id.start_trip_btn).isEnabled());
        waitUntil("the start in the trip's messages", () -> texts(room.findViewById(R.id.message_list_linearLayout)).contains("เริ่มการเดินทางแล้ว"));
        room.finish();
        // The first room is finished and paused before tripRoom replaces the room field, so its
        // refresh thread is stopped and no paused controller is lost.
        leaveRoom();
        Activity again = tripRoom();
        waitUntil("the buttons' state", () -> again.findViewById(R.id.edit_trip_detail_btn).isShown());
        idleFor(300);
        // Once the trip has started, the reopened room enables none of start, edit or delete.
        assertFalse(again.findViewById(R.id.start_trip_btn).isEnabled() || again.findViewById(R.id.edit_trip_detail_btn).isEnabled()
                || again.findViewById(R.id.delete_trip_detail_btn).isEnabled());
    }
}
