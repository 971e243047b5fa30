/*
 * Covers the first-time steps after sign-in: verifying a mobile number by OTP, verifying an e-mail
 * by a link, and setting the profile photo and place. firstTimeScreen edits the NW1003 record in
 * the server state before signing in, so sign-in lands on the step under test. The place tests
 * call locatedAt first, because the place names offered depend on that location. Each result is
 * read back from the employee record.
 */
package com.lanvitia.peopledesk.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Verify mobile or e-mail, first-time profile photo and place. */
public class FirstTimeTest extends AuthTestBase {

    /** Signs NW1003 (first sign-in) in with the steps before the given one already done. */
    private Activity firstTimeScreen(String... doneFlags) throws Exception {
        JsonObject employee = server.state().employeeByUserId("NW1003");
        // Setting a named flag to 0 marks that step as done. With no flags, this account signs in
        // to the password reset, as the recovery tests show.
        for (String flag : doneFlags) {
            employee.addProperty(flag, 0);
        }
        Activity login = loginScreen();
        submitLogin(login, "NW1003", "Start@2025");
        // The screen the login started is the first step still left to do.
        return open(startedBy(login));
    }

    @Test
    public void mobileNumberIsVerifiedByOtp() throws Exception {
        Activity mobile = firstTimeScreen("set_password");
        assertTrue(mobile instanceof FirstTimeMobileActivity);
        click(mobile, "btn_send_code");
        assertTrue(dialogText(), dialogText().contains("Please enter mobile number"));
        tapDialogOk();
        // Five digits fail the ten-digit check, which is reported in a dialog.
        type(mobile, "et_mobile_number", "98765");
        click(mobile, "btn_send_code");
        assertTrue(dialogText(), dialogText().contains("Please enter a valid 10 digit mobile number"));
        tapDialogOk();

        type(mobile, "et_mobile_number", "9876500033");
        click(mobile, "btn_send_code");
        settle();
        assertTrue(shown(mobile, "ll_otp"));
        // This OTP is keyed by user ID and number joined with a colon.
        String otp = server.state().pendingOtp("verify-mobile", "NW1003:9876500033");
        assertTrue(server.state().lastMessageTo("9876500033").text.contains(otp));
        type(mobile, "et_otp", otp);
        click(mobile, "btn_otp_submit");
        settle();
        assertTrue(dialogText(), dialogText().contains("Your mobile number has been verified."));
        tapDialogOk();
        assertEquals("FirstTimeProfileActivity", screenOf(startedBy(mobile)));
        // Verification also stores the number on the employee record.
        assertEquals("9876500033", server.state().employeeByUserId("NW1003").get("mobile").getAsString());
    }

    @Test
    public void emailIsVerifiedByLink() throws Exception {
        Activity login = loginScreen();
        submitLogin(login, "NW1001", "Welcome@123");
        assertEquals("DashboardActivity", screenOf(startedBy(login)));
        // The same activity, opened with FROM set to PROFILE and TYPE set to false, shows the
        // e-mail form; here it is reached from a signed-in account.
        Intent verify = new Intent(login, FirstTimeMobileActivity.class);
        verify.putExtra("FROM", "PROFILE");
        verify.putExtra("TYPE", false);
        Activity email = open(verify);
        // There is no dot after the domain, so the address is refused as invalid.
        type(email, "et_email", "asha.v@northwind");
        click(email, "btn_send_code");
        assertTrue(dialogText(), dialogText().contains("Please enter a valid email id"));
        tapDialogOk();

        type(email, "et_email", "asha.v@northwind.example");
        click(email, "btn_send_code");
        settle();
        assertTrue(dialogText(), dialogText().contains("A verification link has been sent"));
        // The link is the first run in the message that starts with http and contains no spaces.
        // Fetching it is the step before the address is checked on the employee record.
        Matcher m = Pattern.compile("(http\\S+)").matcher(server.state().lastMessageTo("asha.v@northwind.example").text);
        assertTrue(m.find());
        try (InputStream page = new URL(m.group(1)).openStream()) {
            page.readAllBytes();
        }
        assertEquals("asha.v@northwind.example", server.state().employeeByUserId("NW1001").get("email").getAsString());
    }

    /**
     * Runs with Robolectric's native graphics mode, which the bitmap that takePhoto compresses to
     * JPEG goes through.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoAndPlaceCompleteTheProfile() throws Exception {
        locatedAt(12.9698, 77.75);
        Activity profile = firstTimeScreen("set_password", "mobile_verify");
        assertTrue(profile instanceof FirstTimeProfileActivity);
        // Submit stays disabled until a photo is taken and a place is chosen.
        assertFalse(view(profile, "tv_submit").isEnabled());
        click(profile, "btn_picture_camera");
        takePhoto(profile);
        tapText(profile, "Whitefield Tech Park");
        assertTrue(view(profile, "tv_submit").isEnabled());

        click(profile, "tv_submit");
        settle();
        assertTrue(dialogText(), dialogText().contains("Your profile has been updated."));
        tapDialogOk();
        assertEquals("DashboardActivity", screenOf(startedBy(profile)));
        JsonObject employee = server.state().employeeByUserId("NW1003");
        // The chosen place's id and the latitude given to locatedAt are saved, and the photo is
        // stored under the /files/profile/ path.
        assertEquals(12, employee.get("place_id").getAsInt());
        assertEquals("12.9698", employee.get("profile_latitude").getAsString());
        assertTrue(employee.get("profile_picture").getAsString().contains("/files/profile/"));
    }

    @Test
    public void placeAloneWhenNoPhotoIsAsked() throws Exception {
        // With picture_flag set to 0 in the company settings, the photo part is hidden, and the
        // place alone is enough to submit.
        server.state().company("northwind").getAsJsonObject("settings").addProperty("picture_flag", "0");
        locatedAt(12.2958, 76.6394);
        Activity profile = firstTimeScreen("set_password", "mobile_verify");
        assertFalse(shown(profile, "ll_image"));
        tapText(profile, "Mysuru Branch");
        click(profile, "tv_submit");
        settle();
        tapDialogOk();
        assertEquals("DashboardActivity", screenOf(startedBy(profile)));
        // The place listed near this second location is stored with id 13.
        assertEquals(13, server.state().employeeByUserId("NW1003").get("place_id").getAsInt());
    }
}
