/*
 * Tests the wanlanid login screen. It covers employee id and password with remember-me, the field
 * checks and a refused password, and the forgotten-password form. A successful first login starts
 * the new-user detail screen marked as a first visit and stores the member's mobile number in the
 * Login preferences. Opening login again shows the remembered id and password.
 */
package com.valleza.www.pambashareways.wanlanid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.AddNewUserStartDetailActivity;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.manager.HttpManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** In the wanlanid build, log in with employee id and password, remember me; ask for a forgotten password. */
public class EmployeeLoginTest extends JobTestBase {

    @Test
    public void employeeLogsInAndIsRememberedOnTheNextStart() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_email_TextField_id, "100001");
        type(login, R.id.login_password_TextField_id, "pass1001");
        ((CheckBox) login.findViewById(R.id.remember_chkButton)).setChecked(true);
        click(login, R.id.loginBtn_id);
        Intent next = nextStarted();
        // This employee logs in for the first time, so the first-time chain starts with
        // firsttime_visit set to "1".
        assertEquals(AddNewUserStartDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("firsttime_visit"));
        // After the login, the Login preferences hold the employee's mobile number.
        assertEquals("0811110001", app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("mobile_no", ""));
        // The password travels in the request's body, not in its address.
        assertFalse(HttpManager.getInstance().getLoginApiService().loginUser("100001", "pass1001", "100001")
                .request().url().toString().contains("pass1001"));

        // A new login screen reads the remembered id and password back into its fields.
        login = open(LoginActivity.class);
        assertEquals("100001", text(login, R.id.login_email_TextField_id));
        assertEquals("pass1001", text(login, R.id.login_password_TextField_id));
    }

    @Test
    public void loginChecks() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.loginBtn_id);
        // The employee id is checked before the password. Each missing field shows its own alert
        // and sends nothing.
        assertEquals("กรุณาใส่รหัสพนักงานสำหรับเข้าสู่ระบบด้วย", dialogText());
        type(login, R.id.login_email_TextField_id, "100001");
        click(login, R.id.loginBtn_id);
        assertEquals("กรุณาใส่รหัสผ่านสำหรับเข้าสู่ระบบด้วย", dialogText());
        type(login, R.id.login_password_TextField_id, "wrong");
        click(login, R.id.loginBtn_id);
        waitUntil("the refusal", () -> "อีเมล์หรือรหัสผ่านไม่ถูกต้อง กรุณาตรวจสอบใหม่อีกครั้ง !".equals(lastToast()));
        // After the refusal the button is enabled again and nothing is written to the Login
        // preferences.
        assertTrue(login.findViewById(R.id.loginBtn_id).isEnabled());
        assertTrue(app.getSharedPreferences("Login", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void forgottenPassword() {
        LoginActivity login = open(LoginActivity.class);
        // An empty id is refused on the screen. An unknown id gets a not-found answer from the
        // server. A known id gets a message that the password was sent by email.
        askForPassword(login, "");
        assertEquals("กรุณากรอกรหัสพนักงาน", dialogText());
        askForPassword(login, "999999");
        waitUntil("the answer", () -> "ไม่พบข้อมูลของท่าน".equals(dialogText()));
        askForPassword(login, "100002");
        waitUntil("the answer", () -> dialogText().equals("ส่งรหัสผ่านไปที่อีเมล somsak@company.example แล้ว"));
    }

    /**
     * Opens the forgotten-password dialog again on each call, sets the id and presses send.
     */
    private void askForPassword(Activity login, String employeeId) {
        click(login, R.id.forgetEmailBtn_id);
        AlertDialog form = (AlertDialog) dialog();
        ((EditText) form.findViewById(R.id.forget_password_emp_id_tv)).setText(employeeId);
        form.findViewById(R.id.send_request_btn).performClick();
    }
}
