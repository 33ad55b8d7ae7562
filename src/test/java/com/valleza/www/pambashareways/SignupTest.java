/*
 * Signs up on SignupActivity against the test backend. fill types all five fields on every call,
 * so each case sets the whole form. One test signs up, checks that the app moves to the home
 * screen and that the login store holds the e-mail and name, then repeats the e-mail to see the
 * backend refuse it. The other walks the form's checks in order and leaves for the login screen.
 */
package com.valleza.www.pambashareways;

import android.content.Context;
import android.content.SharedPreferences;

import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.SignupActivity;
import com.valleza.www.pambashareways.manager.HttpManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Sign up with e-mail and password, on the sign-up screen's own host (nothing in the app opens it). */
public class SignupTest extends JobTestBase {

    @Test
    public void signUpStoresTheNameAndOpensTheHome() {
        SignupActivity signup = open(SignupActivity.class);
        fill(signup, "มานะ", "อดทน", "mana@example.com", "secret1", "secret1");
        // Picks female, the gender passed to the request built below.
        click(signup, R.id.radioButton_female_id);
        click(signup, R.id.confirm_signupBtn_id);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The passwords travel in the request's body, not in its address.
        assertFalse(HttpManager.getInstance().getRegisterApiService().registerUser("mana@example.com", "มานะ", "อดทน",
                "secret1", "secret1", "female", "mana@example.com").request().url().toString().contains("secret1"));
        SharedPreferences stored = app.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Joined into one string, so one assertion checks all three stored values.
        assertEquals("mana@example.com มานะ อดทน", stored.getString("email", "") + " " + stored.getString("forename", "") + " " + stored.getString("surname", ""));

        // The server keeps the account: the same e-mail is refused the second time.
        signup = open(SignupActivity.class);
        fill(signup, "มานะ", "อดทน", "mana@example.com", "secret1", "secret1");
        click(signup, R.id.confirm_signupBtn_id);
        waitUntil("the refusal", () -> "อีเมลนี้ถูกใช้สมัครแล้ว".equals(lastToast()));
    }

    @Test
    public void formChecksAndBackToLogin() {
        SignupActivity signup = open(SignupActivity.class);
        // Each row fills one more field than the one before, and its last entry is the message for
        // the first missing or wrong field. mana@ fails the e-mail format check, and secret1
        // against secret2 fails the match check.
        String[][] cases = {
                {"", "", "", "", "", "กรุณากรอกชื่อสำหรับการสมัครด้วย"},
                {"มานะ", "", "", "", "", "กรุณากรอกนามสกุลสำหรับการสมัครด้วย"},
                {"มานะ", "อดทน", "", "", "", "กรุณากรอก Email สำหรับการสมัครด้วย"},
                {"มานะ", "อดทน", "mana@", "", "", "กรุณาใส่ Email ให้ตรงตามรูปแบบด้วย"},
                {"มานะ", "อดทน", "mana@example.com", "", "", "กรุณากรอกรหัสผ่านสำหรับการสมัครด้วย"},
                {"มานะ", "อดทน", "mana@example.com", "secret1", "", "กรุณากรอกยืนยันรหัสผ่านสำหรับการสมัครด้วย"},
                {"มานะ", "อดทน", "mana@example.com", "secret1", "secret2", "กรุณากรอกรหัสผ่านและยืนยันรหัสผ่านสำหรับการสมัครให้ตรงกันด้วย"}};
        for (String[] c : cases) {
            // Every field is typed anew, so blanks in a row clear what the previous row filled.
            fill(signup, c[0], c[1], c[2], c[3], c[4]);
            click(signup, R.id.confirm_signupBtn_id);
            assertEquals(c[5], lastToast());
        }
        click(signup, R.id.backTo_loginBtn_id);
        // The back button opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Fills every field in form order: first name, last name, e-mail, password, confirmation.
     */
    private static void fill(SignupActivity signup, String first, String last, String email, String password, String confirmation) {
        type(signup, R.id.firstName_textField_id, first);
        type(signup, R.id.lastName_textField_id, last);
        type(signup, R.id.signUp_email_TextField_id, email);
        type(signup, R.id.signUp_paassword_textField_id, password);
        type(signup, R.id.signUp_confirmPassword_textField_id, confirmation);
    }
}
