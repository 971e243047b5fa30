/*
 * Checks the guards around approval decisions. A rejection is not sent until a reason is chosen,
 * and decided or closed requests open without action buttons. A decision on a request that is
 * already decided is refused. Each test signs in the manager, opens dialogs through pushes, and
 * compares server state before and after.
 */
package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lanvitia.peopledesk.R;

import org.junit.Before;
import org.junit.Test;

/** The rules the approvals rest on: a rejection needs a reason, decided or closed requests hide the buttons, refusals. */
public class ApprovalRulesTest extends TlTestBase {

    @Before
    public void manager() throws Exception {
        signInManager();
    }

    @Test
    public void rejectNeedsReason() throws Exception {
        Dialog d = push("attendance_approval_detail", 1101);
        // Notes how many requests the server has handled; dismissing the reason list must leave
        // that count and the 0 flag unchanged, showing nothing was sent.
        long handled = server.handled();
        dclick(d, "tv_reject");
        assertTrue(has(dialog().getWindow().getDecorView(), "Not enough staff on these days"));
        dialog().dismiss();
        settle();
        assertEquals(handled, server.handled());
        assertEquals(0, request("attendance", 1101).get("approval_flag").getAsInt());

        d = push("Overtime_request_detail", 1301);
        dclick(d, "tv_reject");
        dclick(dialog(), "tv_done");
        // Overtime's reason dialog refuses tv_done while no reason is picked, and the flag stays
        // 0.
        assertEquals("Select reject reason", alertOk());
        assertEquals(0, request("overtime", 1301).get("approval_flag").getAsInt());
    }

    @Test
    public void rejectingWhenApprovalNeedsReasonSendsOnlyTheRejection() throws Exception {
        // This regularization asks for a reason on approval; rejecting it must store only the
        // rejection's reason.
        Dialog d = push("regularization_approval_detail", 2002);
        dclick(d, "tv_reject");
        tap("Details do not match");
        assertEquals("The regularization request of Vikram Rao is rejected.", alertOk());
        assertEquals("Details do not match our records", request("regularization", 2002).get("rejection_reason").getAsString());
    }

    @Test
    public void decidedOrClosedRequestsHideTheButtons() throws Exception {
        Dialog d = push("attendance_approval_detail", 1102);
        assertFalse(shown(d, "ll_action"));
        assertTrue(dtext(d, "tv_status_reason").startsWith("Approved by Rahul Menon"));

        d = push("holiday_tl_detail", 1702);
        assertFalse(shown(d, "ll_action"));
        assertEquals(home.getString(R.string.act_approve_det_alert), dtext(d, "tv_approve_desc"));

        // Deciding 1801 and then reopening its push shows the new state: the buttons are hidden
        // and the approver's name leads the description.
        dclick(push("weekoff_tl_detail", 1801), "tv_approve");
        alertOk();
        d = push("weekoff_tl_detail", 1801);
        assertFalse(shown(d, "ll_action"));
        assertTrue(dtext(d, "tv_approve_desc").startsWith("Approved by Rahul Menon"));
    }

    @Test
    public void secondDecisionIsRefused() throws Exception {
        // The first dialog is opened before the request is approved through a second one, so it
        // still shows its buttons; its later rejection is refused and the flag stays 1.
        Dialog first = push("marketoff_tl_detail", 1401);
        dclick(push("marketoff_tl_detail", 1401), "tv_approve");
        alertOk();
        dclick(first, "tv_reject");
        tap("Not enough staff");
        assertEquals("This request is already approved.", alertOk());
        assertEquals(1, request("marketoff", 1401).get("approval_flag").getAsInt());
    }
}
