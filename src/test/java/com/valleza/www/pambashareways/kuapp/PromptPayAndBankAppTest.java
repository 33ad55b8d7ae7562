/*
 * Tests, in the kuapp build, the PromptPay dialog on the home screen and the pay button.
 * hostAppOpens signs a fixed student in through ScbShareway and opens the resulting home.
 * promptPayDialog clicks the PromptPay item and waits for a new AlertDialog. That dialog is the
 * insert form while no number is stored and the QR view once one is. The validation test covers
 * the app's own checks made before any request (empty, wrong length), then the server's refusal,
 * and reads the stored promtpayType back from the profile API.
 */
package com.valleza.www.pambashareways.kuapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.dao.SharewayRequestItem;
import com.valleza.www.pambashareways.manager.ScbShareway;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the kuapp build: register and show my PromptPay number; pay with the bank app. */
public class PromptPayAndBankAppTest extends JobTestBase {

    @Test
    public void registersPromptPayThenShowsItsQr() throws Exception {
        MainActivity main = hostAppOpens();
        Dialog insert = promptPayDialog(main);
        ((EditText) insert.findViewById(R.id.promptpay_data_tv)).setText("0812345678");
        insert.findViewById(R.id.add_promptpay_btn).performClick();
        // Waiting for the insert dialog to close, rather than a fixed delay, lets the request take
        // however long it needs.
        waitUntil("the insert dialog to close", () -> !insert.isShowing());
        // The app says so in its loading spinner.
        assertEquals("Insert Data Complete....", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());

        // Asking again with a number now stored gives the QR dialog instead of the insert form.
        Dialog qr = promptPayDialog(main);
        assertEquals("ชื่อบัญชี: สมชาย ใจดี", ((TextView) qr.findViewById(R.id.promptpay_topic_tv)).getText().toString());
        assertEquals("หมายเลขพร้อมเพย์: 0812345678", ((TextView) qr.findViewById(R.id.promptpay_detail_tv)).getText().toString());
        String page = shadowOf((WebView) qr.findViewById(R.id.qr_code_wv)).getLastLoadedUrl();
        // The page the QR WebView last loaded must embed the registered number.
        assertTrue(page(page, null).contains("0812345678"));
    }

    @Test
    public void promptPayNumberMustBeTenOrThirteenDigits() throws Exception {
        MainActivity main = hostAppOpens();
        Dialog insert = promptPayDialog(main);
        EditText number = insert.findViewById(R.id.promptpay_data_tv);
        insert.findViewById(R.id.add_promptpay_btn).performClick();
        assertEquals("กรุณากรอกหมายเลขพร้อมเพย์", lastToast());
        // Nine digits is one short of the ten-digit form, so the length check rejects it before
        // any request.
        number.setText("081234567");
        insert.findViewById(R.id.add_promptpay_btn).performClick();
        assertEquals("หมายเลขพร้อมเพย์ต้องมี 10 หรือ 13 หลัก", lastToast());
        // Idling shows the dialog does not close after a local refusal.
        idleFor(300);
        assertTrue(insert.isShowing());
        // The server refuses a number with letters in it; the dialog stays open for another try.
        number.setText("08123456ab");
        insert.findViewById(R.id.add_promptpay_btn).performClick();
        waitUntil("the refusal", () -> lastToast().contains("fail"));
        assertTrue(insert.isShowing());
        // promtpayType stays 00 on the profile, so the refused number was not stored.
        assertEquals("00", first("/webApi_new/viewProfileAndroid", "user_id", app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("user_id", "")).get("promtpayType").getAsString());
    }

    @Test
    public void payButtonOpensTheBankAppOrItsStorePage() throws Exception {
        MainActivity main = hostAppOpens();
        click(main, R.id.scb_pay_btn);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With no bank app installed, the button opens the bank app's store page instead.
        assertEquals("market://details?id=com.scb.phone", store.getDataString());

        ComponentName bank = new ComponentName("com.scb.phone", "com.scb.phone.Main");
        // Registering an activity with a MAIN/LAUNCHER filter for the bank app's package makes it
        // launchable, so the second click starts it directly.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(bank);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(bank, new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        click(main, R.id.scb_pay_btn);
        assertEquals(bank, nextStarted().getComponent());
    }

    /** The host app opens the module with its signed-in student, as ScbShareway expects. */
    private MainActivity hostAppOpens() {
        SharewayRequestItem item = new SharewayRequestItem();
        item.setStudentCode("6210500001");
        item.setFirstNameTh("สมชาย");
        item.setLastNameTh("ใจดี");
        item.setGender("M");
        item.setIsSharewayAccepted("Y");
        item.setAppID("KU");
        // A fresh host activity is built for each call. No push token is set on this item, unlike
        // the sign-in test's record.
        ScbShareway.openShareway(Robolectric.buildActivity(Activity.class).setup().get(), item);
        return open(nextStarted());
    }

    private static Dialog promptPayDialog(MainActivity main) {
        // Remembering the latest dialog lets the wait tell a newly shown dialog from one already
        // on screen, such as the loading spinner.
        Dialog before = ShadowDialog.getLatestDialog();
        click(main, R.id.promptpay_id);
        waitUntil("the PromptPay dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return dialog();
    }
}
