/*
 * Tests sign-in by mobile number and OTP. otpScreen runs the part both tests share: from the login
 * screen to the number screen, then a nine-digit number that keeps Get OTP disabled, then a
 * ten-digit number. It ends with the masked-number dialog and the OTP screen that opens after it.
 * The two tests then enter either the real code, or a short or wrong one.
 */
package com.lanvitia.peopledesk.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;

import org.junit.Test;

/** Mobile-number sign-in and its OTP. */
public class MobileLoginTest extends AuthTestBase {

    private Activity otpScreen() throws Exception {
        Activity login = loginScreen();
        click(login, "tv_login_mobile");
        Activity mobile = open(startedBy(login));
        type(mobile, "tiet_number", "987650000");
        assertFalse(view(mobile, "tv_get_otp").isEnabled());
        type(mobile, "tiet_number", "9876500001");
        click(mobile, "tv_get_otp");
        settle();
        // The dialog masks every digit but the last four, 0001 here.
        assertTrue(dialogText(), dialogText().contains("An OTP has been sent to +91 ******0001"));
        tapDialogOk();
        return open(startedBy(mobile));
    }

    @Test
    public void mobileOtpSignsIn() throws Exception {
        Activity otp = otpScreen();
        // OTPs for this flow are keyed by company and number joined with a colon.
        String code = server.state().pendingOtp("mobile-login", "northwind:9876500001");
        assertTrue(server.state().lastMessageTo("9876500001").text.contains(code));
        type(otp, "et_otp", code);
        click(otp, "tv_confirm");
        settle();
        assertEquals("DashboardActivity", screenOf(startedBy(otp)));
        assertEquals("1001", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                "com_lanvitia_people_deskemp_login_user_id"));
    }

    @Test
    public void wrongOrShortOtpIsRefused() throws Exception {
        Activity otp = otpScreen();
        type(otp, "et_otp", "123");
        // Three digits keep confirm disabled.
        assertFalse(view(otp, "tv_confirm").isEnabled());
        String code = server.state().pendingOtp("mobile-login", "northwind:9876500001");
        // Picks a six-digit code that cannot equal the real one: 111111, or 222222 when the real
        // code is 111111.
        type(otp, "et_otp", code.equals("111111") ? "222222" : "111111");
        click(otp, "tv_confirm");
        settle();
        // No screen is started on a wrong code.
        assertNull(startedBy(otp));
        assertTrue(dialogText(), dialogText().contains("The OTP you entered is incorrect."));
    }
}
