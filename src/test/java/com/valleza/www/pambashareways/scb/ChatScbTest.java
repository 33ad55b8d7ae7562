/*
 * Runs the scb chat path end to end against the test server. A private message is first posted
 * from the other member to me, then login leads to the main screen, the mail button to the
 * conversation list, and the single row to the web chat. The chat page is then fetched directly,
 * once plain and once with a posted reply, and the server's message list is read back to find the
 * reply stored after the first message.
 */
package com.valleza.www.pambashareways.scb;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inbox and the web chat of the scb build (kuapp runs the same screens). */
public class ChatScbTest extends JobTestBase {

    @Test
    public void inboxAndWebChat() throws Exception {
        String other = member("0833333333", "สมศักดิ์", "ใจดี");
        String me = member("0811111111", "สมชาย", "ขับดี");
        get("/webApi_new/send_message_private_chat_wanlanid", "from_id", other, "to_id", me, "message", "ไปด้วยกันไหม");
        // Opening the login screen starts the main screen, which is picked up as the next started
        // intent and opened.
        open(LoginActivity.class);
        Activity main = open(nextStarted());
        click(main, R.id.mail_id);
        ListView rows = open(nextStarted()).findViewById(R.id.listView);
        // The conversation adapter fills asynchronously, so this polls for exactly one
        // conversation before a row view is built from it.
        waitUntil("the conversations", () -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("สมศักดิ์ ใจดี", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("ไปด้วยกันไหม", ((TextView) row.findViewById(R.id.chat_detail)).getText().toString());

        rows.performItemClick(row, 0, 0);
        WebView chat = open(nextStarted()).findViewById(R.id.chat_box_webview);
        String address = shadowOf(chat).getLastLoadedUrl();
        // The chat address puts me as userFrom and the other member as userTo, the reverse of the
        // from_id and to_id of the posted message.
        assertEquals(url + "/ChatWV/message?userFrom=" + me + "&userTo=" + other, address);
        assertTrue(page(address, null).contains("ไปด้วยกันไหม"));
        assertTrue(page(address, "message=" + java.net.URLEncoder.encode("ไปครับ", "UTF-8")).contains("ไปครับ"));
        // Element 1 of the data array: the posted message is element 0, so the reply sent through
        // the page must follow it.
        assertEquals("ไปครับ", get("/webApi_new/private_message_list_wanlanid", "from_id", other, "to_id", me)
                .getAsJsonArray("data").get(1).getAsJsonObject().get("text").getAsString());
    }
}
