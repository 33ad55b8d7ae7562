/*
 * Tests group chat in a trip room, private chat and the inbox against the test server.
 * tripWithRider seeds a driver's offer and makes the rider the logged-in member, booked with a
 * pickup point when asked. tripRoomIntent walks from the home through the drawer to that booking's
 * room and returns the intent, so a test can open the room more than once. driver and rider carry
 * the two members' ids from those helpers into the tests. Messages are checked both in the
 * screen's message cards and in the server's message lists.
 */
package com.valleza.www.pambashareways;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.fragment.RequestOfferAnswerListWanlanidFragment;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat in a trip's group, chat privately and the inbox (public build). */
public class ChatTest extends JobTestBase {

    /**
     * Set by tripWithRider; each test reads them only after calling it.
     */
    private String driver, rider;

    /** The driver offers tomorrow's trip 1; the rider is the logged-in member. */
    private void tripWithRider(boolean booked) throws Exception {
        driver = member("0811111111", "สมชาย", "ขับดี");
        offerHomeToOffice(driver);
        rider = member("0822222222", "สมหญิง", "นั่งสบาย");
        // The booking is made directly on the server. groupChat expects its booking post, with the
        // pickup point's name, as the room's first message.
        if (booked) {
            get("/webApi_new/bookingSeat_wanlanid", "oid", "1", "user", rider, "pickup_point_name", "ป้ายรถเมล์",
                    "pickup_point_location", "13.71,100.51");
        }
    }

    private Activity home() {
        open(LoginActivity.class);
        // Logging in starts the home, which open then returns.
        return open(nextStarted());
    }

    /** Home → drawer "my trips" → "trips I asked for" → the first row's trip room; returns its intent. */
    private Intent tripRoomIntent() {
        ListView rows = drawer(home(), R.id.trip_detail_id, 1).findViewById(R.id.listView);
        // getView is called on the adapter directly, so the row does not have to be laid out
        // before its button is clicked.
        waitUntil("my bookings", () -> rows.getAdapter().getCount() > 0);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.show_trip_detail_btn).performClick();
        return nextStarted();
    }

    /**
     * Reads the text of a TextView found in a card or a screen; the id must belong to a TextView.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static void send(Activity screen, String message) {
        type(screen, R.id.chatbox_et, message);
        click(screen, R.id.chatbox_send_btn);
    }

    @Test
    public void groupChat() throws Exception {
        tripWithRider(true);
        Activity room = open(tripRoomIntent());
        LinearLayout messages = room.findViewById(R.id.message_list_linearLayout);
        // Before anything is sent, the only message is the rider's booking post.
        waitUntil("the trip's messages", () -> messages.getChildCount() == 1);
        assertEquals("สมหญิง นั่งสบาย", text(messages.getChildAt(0), R.id.message_username_tv));
        assertEquals("จองที่นั่ง จุดนัดหมาย ป้ายรถเมล์", text(messages.getChildAt(0), R.id.message_text_tv));
        // The date field starts with today's date as dd/MM/yyyy. Only its first ten characters are
        // compared, so whatever follows is ignored.
        assertEquals(LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                text(messages.getChildAt(0), R.id.message_date_tv).substring(0, 10));

        // Sending is only possible once the room has enabled its button.
        waitUntil("the send button", () -> room.findViewById(R.id.chatbox_send_btn).isEnabled());
        send(room, "ถึงจุดนัดแล้วค่ะ");
        waitUntil("the new message", () -> messages.getChildCount() == 2);
        assertEquals("ถึงจุดนัดแล้วค่ะ", text(messages.getChildAt(1), R.id.message_text_tv));
        // A sent message empties the text box and becomes the second entry in the server's list.
        assertEquals("", text(room, R.id.chatbox_et));
        assertEquals("ถึงจุดนัดแล้วค่ะ", get("/webApi_new/trip_message_list_wanlanid", "offer_id", "1")
                .getAsJsonArray("data").get(1).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void emptyMessagesAndClosedTrip() throws Exception {
        tripWithRider(true);
        Intent roomIntent = tripRoomIntent();
        Activity room = open(roomIntent);
        waitUntil("the send button", () -> room.findViewById(R.id.chatbox_send_btn).isEnabled());
        click(room, R.id.chatbox_send_btn);
        // An empty message is refused with a dialog, both in the room and in the private chat.
        // Neither reaches the server: the trip keeps its one message, and the server answers fail
        // for the rider's private messages.
        assertEquals("กรุณาใส่ข้อความที่ต้องการส่ง", dialogText());

        // ChatBoxActivity is opened directly, with the driver's id as contactEmail.
        Activity chat = open(new Intent(app, ChatBoxActivity.class).putExtra("contactEmail", driver));
        click(chat, R.id.chatbox_send_btn);
        assertEquals("กรุณาใส่ข้อความที่ต้องการส่ง", dialogText());
        assertEquals(1, get("/webApi_new/trip_message_list_wanlanid", "offer_id", "1").getAsJsonArray("data").size());
        assertEquals("fail", get("/webApi_new/get_message_all_android", "userEmail", rider).get("status").getAsString());

        // The driver cancels the trip: the room no longer lets anyone write.
        get("/webApi_new/cancelOffer_wanlanid", "userEmail", driver, "oid", "1", "reason", "รถเสีย");
        // Reopening the saved intent shows the cancel message as the second message, and writing
        // is disabled.
        Activity closed = open(roomIntent);
        LinearLayout messages = closed.findViewById(R.id.message_list_linearLayout);
        waitUntil("the cancel message", () -> messages.getChildCount() == 2);
        waitUntil("the send button off", () -> !closed.findViewById(R.id.chatbox_send_btn).isEnabled());
        assertFalse(closed.findViewById(R.id.chatbox_et).isEnabled());

        // Leaving the room before its lists arrive.
        leaveBeforeTheAnswer(() -> screen(roomIntent));
    }

    /** A member not on the trip can't write in its room; once booked, the next refresh lets them. */
    @Test
    public void bookedMemberCanWrite() throws Exception {
        tripWithRider(true);
        Intent roomIntent = tripRoomIntent();
        String other = member("0833333333", "สมศักดิ์", "ใจดี");
        FragmentActivity room = open(roomIntent);
        // The newly logged-in member has no booking yet, so the text box is disabled.
        waitUntil("the text box off", () -> !room.findViewById(R.id.chatbox_et).isEnabled());
        get("/webApi_new/bookingSeat_wanlanid", "oid", "1", "user", other, "pickup_point_name", "", "pickup_point_location", "");
        ((RequestOfferAnswerListWanlanidFragment) room.getSupportFragmentManager().findFragmentById(R.id.contentContainer)).reloadData();
        // The booking is made directly on the server, and reloadData on the room's fragment
        // fetches again without reopening the screen. Writing is then enabled.
        waitUntil("the send button", () -> room.findViewById(R.id.chatbox_send_btn).isEnabled());
        assertTrue(room.findViewById(R.id.chatbox_et).isEnabled());
    }

    @Test
    public void privateChat() throws Exception {
        tripWithRider(false);
        get("/webApi_new/send_message_private_chat_wanlanid", "from_id", driver, "to_id", rider, "message", "ยินดีครับ");
        // The home list shows the driver's trip. Its detail, then the driver's profile, leads to
        // the private chat.
        ListView trips = home().findViewById(R.id.listView);
        waitUntil("the trips", () -> trips.getAdapter() != null && trips.getAdapter().getCount() > 0);
        // Tapping row 0 opens the trip detail, and the profile opens from the driver's picture.
        trips.performItemClick(trips.getAdapter().getView(0, null, trips), 0, 0);
        Activity detail = open(nextStarted());
        waitUntil("the driver", () -> text(detail, R.id.user_name_textview).length() > 0);
        detail.findViewById(R.id.user_image).performClick();
        Activity profile = open(nextStarted());
        waitUntil("the profile", () -> text(profile, R.id.user_name_tv).length() > 0);
        click(profile, R.id.message_to_user_btn);

        Intent chatIntent = nextStarted();
        Activity chat = open(chatIntent);
        // The chat header shows the contact's name, and the first card is the driver's seeded
        // message.
        assertEquals("สมชาย ขับดี", text(chat, R.id.user_name_textview));
        LinearLayout messages = chat.findViewById(R.id.message_list_linearLayout);
        waitUntil("the conversation", () -> messages.getChildCount() == 1);
        assertEquals("สมชาย ขับดี", text(messages.getChildAt(0), R.id.message_username_tv));
        assertEquals("ยินดีครับ", text(messages.getChildAt(0), R.id.message_text_tv));
        send(chat, "ขอบคุณค่ะ");
        waitUntil("the answer", () -> messages.getChildCount() == 2);
        assertEquals("ขอบคุณค่ะ", text(messages.getChildAt(1), R.id.message_text_tv));
        // The reply is the second entry in the server's private list between these two members.
        assertEquals("ขอบคุณค่ะ", get("/webApi_new/private_message_list_wanlanid", "from_id", driver, "to_id", rider)
                .getAsJsonArray("data").get(1).getAsJsonObject().get("text").getAsString());

        // Leaving the chat before its messages arrive.
        leaveBeforeTheAnswer(() -> screen(chatIntent));
    }

    @Test
    public void inbox() throws Exception {
        tripWithRider(false);
        // Both private messages are sent to the third member, who is also the member logged in
        // last.
        String other = member("0833333333", "สมศักดิ์", "ใจดี");
        get("/webApi_new/send_message_private_chat_wanlanid", "from_id", rider, "to_id", other, "message", "ว่างไหมคะ");
        get("/webApi_new/send_message_private_chat_wanlanid", "from_id", driver, "to_id", other, "message", "พรุ่งนี้ไปไหม");
        Activity main = home();
        click(main, R.id.mail_id);
        ListView rows = open(nextStarted()).findViewById(R.id.listView);
        // The inbox has one row per conversation. Row 0 is the driver's, which was seeded second,
        // and row 1 is the rider's; each row shows its message.
        waitUntil("the conversations", () -> rows.getAdapter().getCount() == 2);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("สมชาย ขับดี", text(first, R.id.user_name));
        assertEquals("พรุ่งนี้ไปไหม", text(first, R.id.chat_detail));
        assertEquals("ว่างไหมคะ", text(rows.getAdapter().getView(1, null, rows), R.id.chat_detail));

        // Opening row 0 shows that conversation's single message.
        rows.performItemClick(first, 0, 0);
        Activity chat = open(nextStarted());
        assertEquals("สมชาย ขับดี", text(chat, R.id.user_name_textview));
        LinearLayout messages = chat.findViewById(R.id.message_list_linearLayout);
        waitUntil("the conversation", () -> messages.getChildCount() == 1);
        assertEquals("พรุ่งนี้ไปไหม", text(messages.getChildAt(0), R.id.message_text_tv));
    }
}
