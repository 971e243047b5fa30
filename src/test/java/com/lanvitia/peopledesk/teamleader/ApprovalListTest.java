/*
 * Drives the team leader's approval lists and detail screens through the intents and redirects the
 * app itself builds, then checks both the screen and the record in the test server's state. Each
 * test signs in the manager, opens a list or detail screen, and approves or rejects through a row,
 * a dialog or a button. It then reads the confirmation alert and the stored approval_flag or
 * status. Pending counts are read from server state before acting, so the badge checks follow the
 * stored data rather than fixed numbers.
 */
package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanvitia.peopledesk.push.HepPushUtils;
import com.lanvitia.peopledesk.standin.ClaimStore;
import com.lanvitia.peopledesk.teamleader.approval.abscond.AbscondApprovalsDetailsDialog;
import com.lanvitia.peopledesk.teamleader.approval.abscond.AbscondDetailActivity;
import com.lanvitia.peopledesk.teamleader.approval.shiftroaster.ShiftRosterApprovalDetailActivity;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import org.junit.Before;
import org.junit.Test;

/** The approval lists and detail screens, reached as the program reaches them, decided by the seeded manager. */
public class ApprovalListTest extends TlTestBase {

    /**
     * Runs before every test, so each one starts signed in as the manager whose pending requests
     * fill these lists; NW1000 below is that manager's id in the store.
     */
    @Before
    public void manager() throws Exception {
        signInManager();
    }

    @Test
    public void leaveListApproveOneThenAll() throws Exception {
        // Reads the count from the store first: with 3 pending, the badge must read "3" on opening
        // and "2" after one row is approved.
        int pending = server.state().leaves().pendingFor("NW1000").size();
        // Builds the same intent a "leave_list" push would open, so the list is reached through
        // the push redirect path.
        Activity a = open(HepPushUtils.getPushRedirectIntent(home, "leave_list", "0", "", "ACTIVITY", ""));
        assertEquals(String.valueOf(pending), text(a, "tv_pending_count"));
        View first = row(a, "rv_recycle_approvals", 0);
        String name = rowText(first, "tv_name");
        // Approving a single row keeps the screen open and only lowers the badge, unlike
        // approve-all further down.
        clickIn(first, "iv_accept");
        assertEquals("The leave request of " + name + " is approved.", alertOk());
        assertEquals(String.valueOf(pending - 1), text(a, "tv_pending_count"));
        // Approve all asks for confirmation; after yes, the screen finishes and the store holds no
        // pending leaves for the manager.
        tapOn(a, "Approve all");
        yes();
        assertTrue(alertOk().endsWith(" approved."));
        assertTrue(a.isFinishing());
        assertTrue(server.state().leaves().pendingFor("NW1000").isEmpty());
    }

    @Test
    public void leaveDetailOpenedFromTheRowIsApprovedThere() throws Exception {
        int pending = server.state().leaves().pendingFor("NW1000").size();
        Activity a = open(HepPushUtils.getPushRedirectIntent(home, "leave_list", "0", "", "ACTIVITY", ""));
        String name = rowText(row(a, "rv_recycle_approvals", 0), "tv_name");
        // Tapping the name text opens that row's detail dialog; approving there must also lower
        // the list's badge, so the list refreshes after a decision made in the dialog.
        tapOn(a, name);
        Dialog d = dialog();
        assertEquals(name, dtext(d, "tv_emp_name"));
        dclick(d, "tv_approve");
        assertEquals("The leave request of " + name + " is approved.", alertOk());
        assertEquals(String.valueOf(pending - 1), text(a, "tv_pending_count"));
    }

    @Test
    public void customIAmOffDetailOpenedFromTheRowIsApprovedThere() throws Exception {
        // Opens the Custom I Am Off list through the on-behalf redirect; next(home) picks up the
        // activity that call started.
        ProjectUtils.redirectApproveOnBehalf(home, "custom_imoff", "Custom I Am Off", 0);
        Activity a = next(home);
        tapOn(a, "Meera Iyer");
        Dialog d = dialog();
        assertEquals("Meera Iyer", dtext(d, "tv_emp_name"));
        dclick(d, "tv_approve");
        assertEquals("The I am off request of Meera Iyer is approved.", alertOk());
        // Two requests are pending at the start (as the next test asserts), so one approval leaves
        // "1".
        assertEquals("1", text(a, "tv_pending_count"));
    }

    @Test
    public void customIAmOffListRejectOneApproveAll() throws Exception {
        ProjectUtils.redirectApproveOnBehalf(home, "custom_imoff", "Custom I Am Off", 0);
        Activity a = next(home);
        assertEquals("2", text(a, "tv_pending_count"));
        View first = row(a, "rv_recycle_custom", 0);
        assertEquals("Meera Iyer", rowText(first, "tv_name"));
        // Rejecting a row needs a reason picked from a list; the stored approval_flag becomes 2
        // for a rejection, against 1 for an approval.
        clickIn(first, "iv_reject");
        tap("Not enough staff");
        assertEquals("The I am off request of Meera Iyer is rejected.", alertOk());
        assertEquals(2, request("shutdown", 2101).get("approval_flag").getAsInt());
        click(a, "tv_approve_all");
        yes();
        // Only the one remaining request is covered by approve-all, so the message uses the
        // singular form and the count 1.
        assertEquals("1 request is approved.", alertOk());
        assertEquals(1, request("shutdown", 2102).get("approval_flag").getAsInt());
    }

    @Test
    public void shiftChangeListApproveOneThenAll() throws Exception {
        ProjectUtils.redirect(home, 0, 0, "change_shift_approval");
        Activity a = next(home);
        assertEquals("2", text(a, "tv_pending_count"));
        clickIn(row(a, "rv_list", 0), "iv_accept");
        // Lets 3500 ms pass before checking the store and the badge; the badge drops from 2 to 1.
        later(3500);
        assertEquals(1, request("shift_change", 2301).get("approval_flag").getAsInt());
        assertEquals("1", text(a, "tv_pending_count"));
        // tv_action acts on the one request left; once both are approved, the empty view is shown.
        press(a, "tv_action");
        later(3500);
        assertEquals(1, request("shift_change", 2302).get("approval_flag").getAsInt());
        assertTrue(view(a, "ll_empty").isShown());
    }

    @Test
    public void shiftRemovalDetailRejected() throws Exception {
        // Opens the shift-removal detail directly, with the TYPE and TYPE_ID extras that
        // ShiftRosterApprovalDetailActivity reads.
        Intent intent = new Intent(home, ShiftRosterApprovalDetailActivity.class)
                .putExtra("TYPE", "remove_shift_approval").putExtra("TYPE_ID", 2401);
        Activity a = open(intent);
        assertEquals("Emp Name: Karan Shah", text(a, "tv_emp_name"));
        press(a, "tv_reject");
        later(3500);
        assertEquals(2, request("shift_removal", 2401).get("approval_flag").getAsInt());
        // After the rejection, the activity must report RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void claimApprovedFromPush() throws Exception {
        // Takes the first claim awaiting the manager and opens its push, with the claim id as the
        // push's id argument; the claim number shown is "CL-" plus that id.
        ClaimStore.Claim claim = server.state().claims().claimsAwaiting("NW1000").get(0);
        Activity a = open(HepPushUtils.getPushRedirectIntent(home, "claim_approval_detail", String.valueOf(claim.id), "", "ACTIVITY", ""));
        assertEquals("Asha Verma", text(a, "tv_name"));
        assertEquals("Claim No. : CL-" + claim.id, text(a, "tv_claim_no"));
        press(a, "tv_approve");
        // The approved amount appears in the message with two decimals.
        assertEquals("Claim CL-" + claim.id + " is approved for 1260.00.", alertOk());
        assertEquals(ClaimStore.APPROVED, server.state().claims().claim(claim.id).status);
    }

    @Test
    public void abscondDetailOpensAbscondScreen() throws Exception {
        // Shows the abscond dialog directly rather than through a push; settle lets its data load
        // before the dialog is read.
        new AbscondApprovalsDetailsDialog(home, 2501, 0, false, d -> d.dismiss()).show();
        settle();
        Dialog d = dialog();
        assertEquals("Meera Iyer", dtext(d, "tv_name"));
        assertTrue(has(d.getWindow().getDecorView(), "Not reachable by phone"));
        assertTrue(shown(d, "tv_reject"));
        // Approving here does not decide in place: it starts AbscondDetailActivity, passing the
        // same id 2501 under the OBSCOND_ID extra.
        dclick(d, "tv_approve");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AbscondDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2501, next.getIntExtra("OBSCOND_ID", 0));
    }
}
