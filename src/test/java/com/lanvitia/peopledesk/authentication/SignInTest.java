/*
 * Covers the app's start and password sign-in: the splash leading to login, and the splash
 * stopping on a rooted device or manual time. It also covers reaching the dashboard, empty fields
 * and a wrong password, the OTP step, and a device registered elsewhere. Results are read from the
 * intent started, the dialog on top, the stored preferences and the server state. emp reads the
 * employee details and adds the shared key prefix for the caller.
 */
package com.lanvitia.peopledesk.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.SplashActivity;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/** Splash, sign-in, its OTP step, blocked device, company details. */
public class SignInTest extends AuthTestBase {

    private static String emp(String key) {
        // For example, emp("emp_login_user_id") reads com_lanvitia_people_deskemp_login_user_id.
        return LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desk" + key);
    }

    @Test
    public void splashShowsLoginWithCompany() throws Exception {
        Activity login = loginScreen();
        assertTrue(login instanceof LoginActivity);
        assertEquals("Northwind Facility Services", text(login, "tv_domain_name"));
        assertTrue(shown(login, "tv_login_mobile"));
        assertTrue(shown(login, "tv_term_condition"));
        assertFalse(shown(login, "tv_user_id_and_pass_error"));
    }

    @Test
    public void rootedDeviceAndManualTimeStopTheStart() throws Exception {
        // A test-keys build tag makes the splash treat the device as rooted. It shows a dialog,
        // then finishes without starting any screen.
        ShadowBuild.setTags("release-keys,test-keys");
        Activity splash = open(SplashActivity.class);
        assertTrue(dialogText(), dialogText().contains("cannot be used on a rooted device."));
        tapDialogOk();
        assertTrue(splash.isFinishing());
        assertNull(startedBy(splash));

        // With that tag gone but automatic time off, the dialog's OK opens the date settings
        // instead.
        ShadowBuild.setTags("release-keys");
        Settings.Global.putInt(splash.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        splash = open(SplashActivity.class);
        tapDialogOk();
        assertEquals(Settings.ACTION_DATE_SETTINGS, startedBy(splash).getAction());
    }

    @Test
    public void userIdAndPasswordReachDashboard() throws Exception {
        Activity login = loginScreen();
        submitLogin(login, "NW1001", "Welcome@123");
        Intent next = startedBy(login);
        assertEquals("DashboardActivity", screenOf(next));
        // The access token is stored with its Bearer prefix, which token() in the profile tests
        // strips.
        assertTrue(LanvitiaPreferenceManager.getString("com_lanvitia_people_deskaccess_token", "").startsWith("Bearer "));
        assertEquals("1001", emp("emp_login_user_id"));
        // The dashboard domain is built from the server URL followed by the company's path.
        assertEquals(server.url() + "/northwind-mss.peopledesk/", emp("app_dashboard_domain"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        Activity login = loginScreen();
        // Both fields empty shows the joint error; one empty field shows that field's own error.
        click(login, "tv_login");
        assertTrue(shown(login, "tv_user_id_and_pass_error"));
        type(login, "tiet_password", "Welcome@123");
        click(login, "tv_login");
        assertTrue(shown(login, "tv_user_id_error"));
        type(login, "tiet_password", "");
        type(login, "tiet_user_name", "NW1001");
        click(login, "tv_login");
        assertTrue(shown(login, "tv_pass_error"));

        // welcome@123 differs from the real password only in the case of its first letter, and it
        // is refused with a dialog.
        submitLogin(login, "NW1001", "welcome@123");
        assertEquals(null, startedBy(login));
        assertTrue(dialogText(), dialogText().contains("The user ID or password is incorrect."));
        tapDialogOk();
        // After OK no dialog is left showing.
        assertNull(dialog());
        submitLogin(login, "NW1001", "Welcome@123");
        assertEquals("DashboardActivity", screenOf(startedBy(login)));
    }

    @Test
    public void otpStepSignsIn() throws Exception {
        Activity login = loginScreen();
        // This account has an OTP step: a dialog with a code field opens, and the code is sent to
        // the account's phone by SMS.
        submitLogin(login, "NW1002", "Secure#456");
        assertNotNull(dialog());
        String sms = server.state().lastMessageTo("9876500002").text;
        String otp = server.state().pendingOtp("login", "NW1002");
        assertTrue(sms, sms.contains(otp));

        String wrong = otp.equals("111111") ? "222222" : "111111";
        dialogField().setText(wrong);
        // tapText searches the dialog on top before the screen, so this taps the OTP dialog's OK.
        tapText(login, "OK");
        assertEquals(null, startedBy(login));
        assertTrue(dialogText(), dialogText().contains("The OTP you entered is incorrect."));
        tapDialogOk();

        dialogField().setText(otp);
        tapText(login, "OK");
        assertEquals("DashboardActivity", screenOf(startedBy(login)));
    }

    @Test
    public void blockedDeviceSendsReason() throws Exception {
        Activity login = loginScreen();
        submitLogin(login, "NW1004", "Device@789");
        // After the blocked-device dialog a list of reasons is shown; the tapped one is sent to
        // the server as request_reason.
        assertTrue(dialogText(), dialogText().contains("registered on another device"));
        tapDialogOk();
        tapText(login, "My phone was reset");
        JsonObject request = server.state().deviceRequests().get(0);
        assertEquals("My phone was reset", request.get("request_reason").getAsString());
        assertTrue(dialogText(), dialogText().contains("Rahul Menon"));
        tapDialogOk();
        // The last OK leaves no dialog showing.
        assertNull(dialog());
    }
}
