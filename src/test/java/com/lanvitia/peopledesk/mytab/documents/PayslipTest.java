/*
 * Tests the payslip list screen, opened directly with the extras that payslips() builds: flag 1
 * marks the signing variant reached from the documents hub, and 0 marks the plain dashboard one.
 * The screen shows one year at a time, and iv_prev_button and iv_next_button move between years,
 * with settle() after each move that loads data. A month row's rl_detail opens the payslip in
 * WebViewForAUrl, or opens SignatureActivity first when signing is required, and the served page
 * is then checked for its contents.
 */
package com.lanvitia.peopledesk.mytab.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.mytab.PayslipListActivity;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.mytab.leave.LeaveDocsTestSupport;

import org.junit.Test;

import java.time.LocalDate;

/** Payslips (PayslipListActivity): a year's months, paging through the years, opening a month. */
public class PayslipTest extends LeaveDocsTestSupport {

    /** The screen as ProjectUtils.redirect("payslip") opens it, or MyDocumentActivity with the option's signature flag. */
    private Activity payslips(Activity from, int signatureFlag) throws Exception {
        Intent intent = new Intent(from, PayslipListActivity.class);
        intent.putExtra("SIGNATURE_FLAG", signatureFlag);
        // The signing title is set only for flag 1; otherwise it is an empty string, and FROM
        // switches between DOCUMENTS and DASHBOARD in the same way.
        intent.putExtra("SIGNATURE_TITLE", signatureFlag == 1 ? "I confirm I received this payslip." : "");
        intent.putExtra("FROM", signatureFlag == 1 ? "DOCUMENTS" : "DASHBOARD");
        return open(intent);
    }

    private int months(Activity screen) {
        return ((RecyclerView) view(screen, "rv_payslip_list")).getAdapter().getItemCount();
    }

    @Test
    public void lastYearsMonthOpensItsPayslip() throws Exception {
        Activity screen = payslips(signIn("NW1001", "Welcome@123"), 0);
        int year = LocalDate.now().getYear();
        assertEquals(String.valueOf(year), text(screen, "tv_year_display"));
        // Next from the current year has no effect, so the year stays the same; previous steps
        // back one year once the load settles.
        click(screen, "iv_next_button");
        assertEquals(String.valueOf(year), text(screen, "tv_year_display"));
        click(screen, "iv_prev_button");
        settle();
        assertEquals(String.valueOf(year - 1), text(screen, "tv_year_display"));
        // A full past year lists twelve months, newest first, so row 0 is December.
        assertEquals(12, months(screen));
        assertEquals("December " + (year - 1), textIn(row(screen, "rv_payslip_list", 0), "tv_title"));

        in(row(screen, "rv_payslip_list", 0), "rl_detail").performClick();
        settle();
        Intent viewer = started(screen);
        assertEquals(WebViewForAUrl.class.getName(), viewer.getComponent().getClassName());
        assertEquals("html", viewer.getStringExtra("TYPE"));
        String slip = served(viewer.getStringExtra("URL"));
        // The payslip page names the month and shows a net pay of 25,480.00 for this employee.
        assertTrue(slip, slip.contains("Payslip for December " + (year - 1)) && slip.contains("Net pay: 25,480.00"));
    }

    @Test
    public void yearsBeforeThePayrollAreEmptyAndPagingStopsAtJoining() throws Exception {
        Activity screen = payslips(signIn("NW1000", "Manager@2025"), 0);
        int year = LocalDate.now().getYear();
        // The loop runs from year - 1 down to 2018, which is year - 2018 clicks, so the display
        // ends on 2018.
        for (int y = year - 1; y >= 2018; y--) {
            click(screen, "iv_prev_button");
            settle();
        }
        assertEquals("2018", text(screen, "tv_year_display"));
        // 2018 shows the empty state: NW1000 has no payslips for that year.
        assertTrue(shown(screen, "ll_empty"));
        assertFalse(shown(screen, "rv_payslip_list"));
        // Two clicks reach 2016, and the third is ignored, so 2016 is the lowest year this
        // employee can page to.
        for (int i = 0; i < 3; i++) {
            click(screen, "iv_prev_button");
            settle();
        }
        assertEquals("2016", text(screen, "tv_year_display"));
        click(screen, "iv_next_button");
        settle();
        click(screen, "iv_next_button");
        settle();
        click(screen, "iv_next_button");
        settle();
        // Three clicks forward from 2016 reach 2019, which lists nine months.
        assertEquals("2019", text(screen, "tv_year_display"));
        assertEquals(9, months(screen));
    }

    @Test
    public void payslipToSignIsSignedFirst() throws Exception {
        Activity screen = payslips(signIn("NW1001", "Welcome@123"), 1);
        click(screen, "iv_prev_button");
        settle();
        // Row 2 of last year's list is October, counting down from December at row 0.
        in(row(screen, "rv_payslip_list", 2), "rl_detail").performClick();
        Intent pad = started(screen);
        assertEquals(SignatureActivity.class.getName(), pad.getComponent().getClassName());
        assertEquals("payslip", pad.getStringExtra("MODULE_NAME"));
        Activity signature = open(pad);
        sign(signature);
        click(signature, "tv_done");
        // returnTo delivers the signature result, after which the screen starts the viewer with
        // the signed payslip.
        returnTo(screen, signature);
        String slip = served(started(screen).getStringExtra("URL"));
        assertTrue(slip.contains("Payslip for October " + (LocalDate.now().getYear() - 1)));
        assertTrue(slip.contains("Signed electronically by Asha Verma"));
    }
}
