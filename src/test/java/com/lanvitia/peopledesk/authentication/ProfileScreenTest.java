/*
 * Tests the profile screen reached from the dashboard after sign-in: language change, logout,
 * password change, photo change, and a session revoked from elsewhere. profileScreen signs in,
 * opens the dashboard's profile tab and its Settings row, and fails with the dashboard's texts
 * when no screen starts. token reads the stored access token without its Bearer prefix. With it
 * the tests look the session up on the server, expire it, or see it cleared after logout.
 */
package com.lanvitia.peopledesk.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;

import org.junit.Test;


/** The profile screen: logout, change password, change photo, language; session expiry. */
public class ProfileScreenTest extends AuthTestBase {

    /** Signs in, opens the dashboard's profile tab and its settings row. */
    private Activity profileScreen() throws Exception {
        signedIn("NW1001", "Welcome@123");
        Activity dashboard = open(dashboardIntent);
        click(dashboard, "ll_you");
        settle();
        tapText(dashboard, "Settings");
        Intent profile = startedBy(dashboard);
        // The error lists the dashboard's shown texts, so a missing Settings row is easy to spot.
        if (profile == null) {
            throw new AssertionError("no profile screen: " + texts(dashboard.getWindow().getDecorView()));
        }
        return open(profile);
    }

    private static String token() {
        // Gives an empty string when no token is stored, as after logout.
        return LanvitiaPreferenceManager.getString("com_lanvitia_people_deskaccess_token", "").replace("Bearer ", "");
    }

    @Test
    public void languageThenLogoutKeepsCompanyAndLanguage() throws Exception {
        Activity profile = profileScreen();
        assertEquals("USER ID : NW1001", text(profile, "tv_user_id"));
        click(profile, "ll_language");
        settle();
        Activity chooser = open(startedBy(profile));
        // Choosing Tamil and confirming stores the language code ta in the employee details.
        tapText(chooser, "Tamil");
        tapDialogOk();
        assertEquals("ta", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                "com_lanvitia_people_desklanguage_pref_key"));

        // The token is read before logout, because after logout the stored token is empty.
        String session = token();
        click(profile, "tv_logout");
        tapDialogOk();
        // Logout revokes the session on the server and records this reason.
        assertEquals("You have signed out. Please sign in again.", server.state().session(session).revokedReason);
        Activity login = open(startedBy(profile));
        assertEquals("Northwind Facility Services", text(login, "tv_domain_name"));
        // The login screen keeps the company and shows the chosen language's name.
        assertEquals("தமிழ்", text(login, "tv_lang"));
        assertEquals("", token());
    }

    @Test
    public void changePasswordChecksOldPasswordAndRefreshesTimedOutToken() throws Exception {
        Activity profile = profileScreen();
        click(profile, "tv_change_password");
        Activity change = open(startedBy(profile));
        type(change, "tiet_new_password", "Harbour#2025");
        type(change, "tiet_cnf_password", "Harbour#2025");
        click(change, "tv_submit");
        assertEquals("Please enter your old password",
                String.valueOf(((TextInputLayout) view(change, "til_old_password")).getError()));

        // One character short of the real password, so the server answers that the old password is
        // wrong.
        type(change, "tiet_old_password", "Welcome@12");
        click(change, "tv_submit");
        settle();
        assertTrue(dialogText(), dialogText().contains("Your old password is incorrect."));
        tapDialogOk();

        String old = token();
        // Once this token has expired, the change still succeeds and a different token is stored.
        // That shows the app replaced the timed-out token before completing the request.
        server.state().expireToken(old);
        type(change, "tiet_old_password", "Welcome@123");
        click(change, "tv_submit");
        settle();
        assertTrue(dialogText(), dialogText().contains("Your password has been changed."));
        assertFalse(old.equals(token()));
        assertEquals("Harbour#2025", server.state().employeeByUserId("NW1001").get("password").getAsString());
        tapDialogOk();
        // The OK closes the change screen.
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePhotoUploadsIt() throws Exception {
        locatedAt(12.9784, 77.6408);
        Activity profile = profileScreen();
        click(profile, "tv_change_photo");
        Activity photo = open(startedBy(profile));
        click(photo, "btn_picture_camera");
        takePhoto(photo);
        // The place row is optional here; it is tapped only when the location part is shown.
        if (shown(photo, "ll_location")) {
            tapText(photo, "Head Office, Indiranagar");
        }
        click(photo, "tv_submit");
        settle();
        tapDialogOk();
        // The photo screen returns RESULT_OK, and the new picture path is stored both on the
        // server and in the employee details.
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        String stored = server.state().employeeByUserId("NW1001").get("profile_picture").getAsString();
        assertTrue(stored, stored.contains("/files/profile/"));
        assertEquals(stored, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                "com_lanvitia_people_deskemp_profile_picture"));
    }

    @Test
    public void signedOutElsewhereReturnsToLoginKeepingCompany() throws Exception {
        Activity profile = profileScreen();
        // The user's sessions are revoked with a reason. The logout request that follows gets that
        // reason back in a second dialog.
        server.state().revokeSessions("NW1001", "You have signed in on another device.");
        click(profile, "tv_logout");
        tapDialogOk();
        assertTrue(dialogText(), dialogText().contains("You have signed in on another device."));
        tapDialogOk();
        Activity login = open(startedBy(profile));
        assertTrue(login instanceof LoginActivity);
        assertEquals("Northwind Facility Services", text(login, "tv_domain_name"));
        // A language name is still set after the forced logout, and the stored token is empty.
        assertFalse(LangUtils.getLanguageName().isEmpty());
        assertEquals("", token());
    }
}
