/*
 * Checks the two employee card screens for NW1001 by opening each activity with an intent built
 * from the signed-in dashboard and reading its views. The ID card starts empty and must be
 * generated through the server before its download menu works. The visiting card is filled
 * straight from the employee's profile, and its share menu yields a chooser whose wrapped intent
 * carries a content URI.
 */
package com.lanvitia.peopledesk.mytab.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvitia.peopledesk.mytab.DigitalIDCardActivity;
import com.lanvitia.peopledesk.mytab.VisitingCardActivity;
import com.lanvitia.peopledesk.mytab.leave.LeaveDocsTestSupport;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The digital ID card and the visiting card. */
public class CardsTest extends LeaveDocsTestSupport {

    @Test
    public void idCardIsGeneratedBeforeItCanBeShownOrSaved() throws Exception {
        Activity card = open(new Intent(signIn("NW1001", "Welcome@123"), DigitalIDCardActivity.class));
        assertTrue(shown(card, "ll_no_id_card"));
        assertFalse(shown(card, "ll_id_card"));
        // Download is refused with an alert while no card has been generated.
        shadowOf(card).clickMenuItem(com.lanvitia.peopledesk.R.id.menu_download);
        assertEquals("Please generate ID card", alert());
        okAlert();

        // Generating calls the server, so settle() must run before the confirmation alert can be
        // read.
        click(card, "tv_genetate");
        settle();
        assertEquals("Your ID card has been generated.", alert());
        okAlert();
        assertTrue(shown(card, "ll_id_card"));
        assertEquals("Asha Verma", text(card, "tv_emp_name"));
        assertEquals("Role - Facility Executive", text(card, "tv_emp_role"));
        assertEquals("ID - NW1001", text(card, "tv_emp_id"));
        // Validity runs one year less a day from today in Asia/Kolkata, formatted dd MMM yyyy; a
        // card generated on the 10th of a month is valid up to the 9th of that month next year.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));
        assertEquals("Valid up to " + today.plusYears(1).minusDays(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                text(card, "tv_valid_date"));
    }

    @Test
    public void visitingCardShowsTheEmployeeAndIsShared() throws Exception {
        Activity card = open(new Intent(signIn("NW1001", "Welcome@123"), VisitingCardActivity.class));
        assertTrue(shown(card, "ll_visiting_card"));
        assertEquals("Asha Verma", text(card, "tv_name"));
        assertEquals("Facility Executive", text(card, "tv_designation"));
        // The phone number and e-mail share one line, separated by " | ".
        assertEquals("+91 9876500001 | asha.verma@northwind.example", text(card, "tv_no"));
        assertEquals("Head Office, Indiranagar", text(card, "tv_work_location"));

        // The views are laid out before sharing, which is expected to produce a stream URI under
        // the provider authority checked below.
        layout(card);
        shadowOf(card).clickMenuItem(com.lanvitia.peopledesk.R.id.menu_share);
        Intent chooser = started(card);
        // The chooser wraps the actual share intent in EXTRA_INTENT, and the image travels in it
        // as EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.qcollect.provider", image.getAuthority());
    }
}
