/*
 * Drives the phone sign-in on LoginActivity against the test backend, which hands out the one-time
 * code that each test reads back with server.lastOtp. requestCode types a number, taps the request
 * button and waits for the code field, clearing earlier started screens first so that nextStarted
 * only sees what follows. One test types the code. Another grants READ_SMS and has the code arrive
 * as a received-SMS broadcast built by sms. The rest check the form's messages and the
 * sixty-second reset.
 */
package com.valleza.www.pambashareways;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Telephony;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valleza.www.pambashareways.activity.AddNewUserStartDetailActivity;
import com.valleza.www.pambashareways.activity.LoginActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a phone number and the one-time code the server sends by SMS. */
public class PhoneLoginTest extends JobTestBase {

    /**
     * Ten digits starting 08: it passes the app's ten-digit check and the backend's Thai mobile
     * check, so the backend sends a code.
     */
    private static final String PHONE = "0812345678";

    @Test
    public void typedCodeLogsInAndStoresTheLogin() {
        LoginActivity login = open(LoginActivity.class);
        requestCode(login, PHONE);
        // The code the backend issued for this number is typed by hand; the SMS path is covered by
        // the next test.
        type(login, R.id.login_otp_et, server.lastOtp(PHONE));
        click(login, R.id.login_btn);
        assertEquals(AddNewUserStartDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        SharedPreferences stored = app.getSharedPreferences("Login", Context.MODE_PRIVATE);
        assertNotEquals("", stored.getString("user_id", ""));
        assertEquals("0", stored.getString("check_detail", ""));
        assertEquals("no", stored.getString("fblogin", ""));
    }

    @Test
    public void smsIsReadOnceReadSmsIsGranted() {
        LoginActivity login = open(LoginActivity.class);
        // Opening the screen asks for permissions, which shows up as a started activity carrying
        // the permission-request action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        // The grant is stored on the shadow app first, then the result callback is called by hand
        // as the system dialog would, so the screen sees READ_SMS granted.
        login.onRequestPermissionsResult(104, new String[]{Manifest.permission.READ_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        requestCode(login, PHONE);
        // The code sits at the end of a Thai sentence, so the screen has to pick it out of the
        // text; the login then goes through without a tap.
        app.sendBroadcast(sms("027777777", "รหัส OTP ของท่านคือ " + server.lastOtp(PHONE)));
        assertEquals(AddNewUserStartDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(server.lastOtp(PHONE), text(login, R.id.login_otp_et));
    }

    @Test
    public void numberAndCodeChecks() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_request_sms_btn);
        assertEquals("กรุณากรอกหมายเลขโทรศัพท์ของท่านค่ะ !", lastToast());
        // Nine digits, one short of the ten required.
        type(login, R.id.login_mobile_et, "081234567");
        click(login, R.id.login_request_sms_btn);
        assertEquals("กรุณากรอกหมายเลขโทรศัพท์ให้ครบ 10 หลักค่ะ !", lastToast());

        // The server sends no code to a number that is not a Thai mobile number.
        type(login, R.id.login_mobile_et, "1812345678");
        click(login, R.id.login_request_sms_btn);
        waitUntil("the refusal", () -> "การขอ SMS ไม่สำเร็จ กรุณา Request SMS อีกครั้งค่ะ !".equals(lastToast()));
        // After the refusal the number field is editable again, so the user can retry.
        assertTrue(login.findViewById(R.id.login_mobile_et).isEnabled());

        // A fresh screen gives a clean form for the code checks.
        login = open(LoginActivity.class);
        requestCode(login, PHONE);
        click(login, R.id.login_btn);
        assertEquals("กรุณากรอก OTP ของท่านค่ะ !", lastToast());
        type(login, R.id.login_otp_et, "123");
        click(login, R.id.login_btn);
        assertEquals("กรุณากรอก OTP ให้ครบ 6 หลักค่ะ !", lastToast());
        // Adds one to the real code and keeps six digits, so it always differs: 999999 becomes
        // 1000000 % 1000000 = 0, written as 000000.
        type(login, R.id.login_otp_et, String.format("%06d", (Integer.parseInt(server.lastOtp(PHONE)) + 1) % 1000000));
        click(login, R.id.login_btn);
        waitUntil("the wrong-code message", () -> "OTP ไม่ถูกต้อง กรุณาตรวจสอบใหม่อีกครั้งค่ะ !".equals(lastToast()));
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        // A wrong code stores no login.
        assertEquals("", app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("user_id", ""));
    }

    @Test
    public void againAfterSixtySecondsResetsTheForm() {
        LoginActivity login = open(LoginActivity.class);
        requestCode(login, PHONE);
        Button again = login.findViewById(R.id.login_request_sms_again_btn);
        assertFalse(again.isEnabled());
        // Sixty-one seconds, one past the wait, so the again button has surely changed.
        later(61000);
        assertEquals("ยกเลิก", again.getText().toString());
        click(login, R.id.login_request_sms_again_btn);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_request_sms_btn).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_otp_et).getVisibility());
        EditText mobile = login.findViewById(R.id.login_mobile_et);
        assertTrue(mobile.isEnabled());
        assertEquals("", mobile.getText().toString());
    }

    private void requestCode(LoginActivity login, String phone) {
        // Drops earlier starts, such as the permission request made on opening, so a later
        // nextStarted returns what the login starts.
        shadowOf(app).clearNextStartedActivities();
        type(login, R.id.login_mobile_et, phone);
        click(login, R.id.login_request_sms_btn);
        waitUntil("the code field", () -> login.findViewById(R.id.login_otp_et).getVisibility() == View.VISIBLE);
    }

    /** SMS_RECEIVED as the radio hands it to apps: one SMS-DELIVER PDU with the text in UCS-2. */
    private static Intent sms(String from, String text) {
        // Bytes are added in PDU field order; write(int) keeps only the low eight bits, so every
        // length must fit in one byte.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Digits go two per byte, so an odd count is padded with F: 027777777 becomes 027777777F.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: 9 for 027777777.
        pdu.write(from.length());
        pdu.write(0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            // Each byte holds its pair in swapped order: 0 and 2 are parsed as hex 20.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        // Seven bytes, the size of the time stamp field.
        byte[] stamp = {0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00};
        pdu.write(stamp, 0, stamp.length);
        // UTF-16BE gives two bytes per Thai character, as UCS-2 needs; the length byte counts
        // these bytes, so the text must stay within 127 characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        // The PDU goes in the pdus array and format 3gpp tells the receiver how to parse it.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }
}
