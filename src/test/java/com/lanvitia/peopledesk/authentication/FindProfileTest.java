/*
 * Walks the find-my-profile path: from forgot user ID to the search screen, a search by mobile
 * number, then a found profile carried on to its company's sign-in. Validation is checked first,
 * with no search type chosen and then a five-digit number. Each of those dialogs is closed with
 * tapDialogOk before the next attempt. Success is judged by the server holding a pending login OTP
 * for the found user ID.
 */
package com.lanvitia.peopledesk.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;

/** Find my profile and proceed with a matched profile to its company's sign-in. */
public class FindProfileTest extends AuthTestBase {

    @Test
    public void mobileNumberFindsProfileAndItsCompany() throws Exception {
        Activity login = loginScreen();
        click(login, "tv_forgot_user_id");
        Activity forgot = open(startedBy(login));
        click(forgot, "tv_click_here");
        Activity find = open(startedBy(forgot));
        assertEquals("Tell us who you are and we will find your login details.", text(find, "tv_header"));

        click(find, "tv_submit");
        assertTrue(dialogText(), dialogText().contains("Search by is mandatory"));
        tapDialogOk();
        click(find, "tv_select_type");
        tapText(find, "Mobile number");
        // The number field sits inside the question list, so it is taken as the first shown
        // EditText under that list and its text is set directly.
        EditText number = firstField(view(find, "rv_question_fields"));
        number.setText("98765");
        click(find, "tv_submit");
        assertTrue(dialogText(), dialogText().contains("Please enter a valid Mobile number"));
        tapDialogOk();
        number.setText("9876500101");
        click(find, "tv_submit");
        settle();

        Activity list = open(startedBy(find));
        assertEquals("We found these profiles for you.", text(list, "tv_header"));
        tapText(list, "Proceed");
        Activity proceed = open(startedBy(list));
        assertEquals("Your user ID", text(proceed, "tv_text_one"));
        click(proceed, "tv_login");
        // The proceed step opens a sign-in screen already filled with the found user ID and its
        // company's name.
        Activity southpeak = open(startedBy(proceed));
        assertEquals("Southpeak Retail", text(southpeak, "tv_domain_name"));
        assertEquals("SP2001", text(southpeak, "tiet_user_name"));

        type(southpeak, "tiet_password", "Retail@321");
        click(southpeak, "tv_login");
        settle();
        // A pending login OTP for SP2001 shows the password was accepted and sign-in reached its
        // OTP step.
        assertNotNull(server.state().pendingOtp("login", "SP2001"));
    }
}
