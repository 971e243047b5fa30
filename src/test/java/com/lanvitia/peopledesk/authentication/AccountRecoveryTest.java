/*
 * Drives the account recovery screens end to end, starting from the login screen: forgot password
 * by SMS, forgot user ID by SMS, and the forced password reset on a first sign-in. Each step
 * follows the intent the current screen started, through open(startedBy(...)). Each test checks
 * both what the screens show and what the server state recorded, such as the last message to a
 * phone number or an employee's stored password. The temporary password is read back out of the
 * SMS text, so the first test depends on that message's wording.
 */
package com.lanvitia.peopledesk.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Forgot password, forgot user id, reset password. */
public class AccountRecoveryTest extends AuthTestBase {

    @Test
    public void forgotPasswordBySmsGivesTemporaryPassword() throws Exception {
        Activity login = loginScreen();
        click(login, "tv_forgot_password");
        Activity forgot = open(startedBy(login));
        click(forgot, "rl_sms");
        // With the user ID field still empty, tapping SMS shows the inline error under that field.
        assertTrue(shown(forgot, "tv_user_id_error"));
        assertEquals("Please enter your user ID", text(forgot, "tv_user_id_error"));

        type(forgot, "tiet_user_name", "NW1001");
        click(forgot, "rl_sms");
        settle();
        assertTrue(dialogText(), dialogText().contains("temporary password has been sent"));
        // The group captures the run of non-space characters between "is " and " .". So a message
        // ending "is Ab12 ." yields Ab12, which is then used as the temporary password.
        Matcher m = Pattern.compile("is (\\S+) \\.").matcher(server.state().lastMessageTo("9876500001").text);
        assertTrue(m.find());

        submitLogin(login, "NW1001", m.group(1));
        // Signing in with the temporary password leads to the reset screen, not to the dashboard.
        assertEquals("ResetPasswordActivity", screenOf(startedBy(login)));
    }

    @Test
    public void forgotUserIdBySms() throws Exception {
        Activity login = loginScreen();
        click(login, "tv_forgot_user_id");
        Activity forgot = open(startedBy(login));
        // Nine digits keep submit disabled; the ten-digit number typed next enables it.
        type(forgot, "tiet_phone_number", "987650000");
        assertFalse(view(forgot, "tv_submit").isEnabled());
        type(forgot, "tiet_phone_number", "9876500002");
        click(forgot, "tv_submit");
        settle();
        assertTrue(dialogText(), dialogText().contains("Your user ID has been sent"));
        assertTrue(server.state().lastMessageTo("9876500002").text.contains("NW1002"));
    }

    @Test
    public void firstPasswordFollowsTheRules() throws Exception {
        Activity login = loginScreen();
        submitLogin(login, "NW1003", "Start@2025");
        Activity reset = open(startedBy(login));
        TextInputLayout newPassword = (TextInputLayout) view(reset, "til_new_password");
        TextInputLayout confirm = (TextInputLayout) view(reset, "til_cnf_password");

        // password1! has no uppercase letter, so the rule error lands on the new-password layout.
        // String.valueOf turns a null error into "null", so the assertion fails with a readable
        // message instead of throwing.
        type(reset, "tiet_new_password", "password1!");
        type(reset, "tiet_cnf_password", "password1!");
        click(reset, "tv_submit");
        assertEquals("Password must contain an uppercase letter, a lowercase letter, a number and a symbol",
                String.valueOf(newPassword.getError()));

        type(reset, "tiet_new_password", "Harbour#2025");
        // Both passwords pass the rules but differ in the last digit, so the mismatch error shows
        // on the confirm layout, not on the new-password one.
        type(reset, "tiet_cnf_password", "Harbour#2026");
        click(reset, "tv_submit");
        assertEquals("Passwords do not match", String.valueOf(confirm.getError()));

        type(reset, "tiet_cnf_password", "Harbour#2025");
        click(reset, "tv_submit");
        settle();
        // The employee record in the server state holds the new password exactly as typed, which
        // shows the reset reached the server.
        assertEquals("Harbour#2025", server.state().employeeByUserId("NW1003").get("password").getAsString());
        tapDialogOk();
        // After the OK, the reset screen moves on to mobile verification, the next first-time
        // step.
        assertEquals("FirstTimeMobileActivity", screenOf(startedBy(reset)));
    }
}
