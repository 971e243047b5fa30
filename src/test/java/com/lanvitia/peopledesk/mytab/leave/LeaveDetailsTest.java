/*
 * Tests the leave detail screen on leaves the server already holds for NW1001, opened either from
 * a leave_approval push intent or from a list with LEAVE_ID and POSITION. Cancelling an approved
 * leave only marks it as cancel-requested for the approver and sends the user to the dashboard.
 * Cancelling a pending leave sets it cancelled at once, gives its days back to the balance, and
 * returns the list position as the screen's result; a rejected leave shows its reason and no
 * cancel.
 */
package com.lanvitia.peopledesk.mytab.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.mytab.LeaveDetailsActivity;
import com.lanvitia.peopledesk.push.HepPushUtils;
import com.lanvitia.peopledesk.standin.LeaveStore;

import org.junit.Test;

/** A leave's detail and its cancellation (LeaveDetailsActivity), opened from a push and from a list. */
public class LeaveDetailsTest extends LeaveDocsTestSupport {

    /**
     * Takes the first of NW1001's leaves with this type code and status; get throws if there is
     * none.
     */
    private LeaveStore.Leave seeded(String type, LeaveStore.Status status) {
        return server.state().leaves().of("NW1001").stream()
                .filter(l -> l.typeCode.equals(type) && l.status == status).findFirst().get();
    }

    /** The screen as a list opens it: LEAVE_ID and the row's POSITION. */
    private Activity detail(Activity from, int leaveId, int position) throws Exception {
        Intent intent = new Intent(from, LeaveDetailsActivity.class);
        intent.putExtra("LEAVE_ID", String.valueOf(leaveId));
        intent.putExtra("POSITION", position);
        return open(intent);
    }

    /** The screen as a tapped "leave_approval" notification opens it (HepPushUtils). */
    private Activity fromPush(Activity from, int leaveId) throws Exception {
        // The push helper builds the intent from the type and the leave id as a string, and
        // FROM_PUSH is added on top.
        Intent intent = HepPushUtils.getPushRedirectIntent(from, "leave_approval", String.valueOf(leaveId), "", "NOTIFICATION", "");
        intent.putExtra("FROM_PUSH", true);
        return open(intent);
    }

    @Test
    public void approvedLeaveFromAPushAsksTheManagerToCancel() throws Exception {
        LeaveStore.Leave leave = seeded("EL", LeaveStore.Status.APPROVED);
        Activity detail = fromPush(signIn("NW1001", "Welcome@123"), leave.id);
        assertTrue(shown(detail, "ll_content"));
        assertEquals("Earned Leave", text(detail, "tv_leave_type"));
        assertEquals("Approved", text(detail, "tv_status"));
        assertEquals("Rahul Menon", text(detail, "tv_approval_to"));
        // From a push, the approved leave shows its type, status, approver, day count and reason,
        // and offers cancel.
        assertEquals("2", text(detail, "tv_no_of_days"));
        assertEquals("Family wedding in Lucknow", text(detail, "tv_reason"));
        assertTrue(shown(detail, "tv_cancel"));

        click(detail, "tv_cancel");
        assertEquals("Are you sure you want to cancel this leave?", question());
        // The cancellation goes to the approver: the leave stays APPROVED with cancelRequested
        // set, and the push-opened screen finishes and starts the dashboard.
        answer(true);
        assertEquals("Your cancellation request has been sent to Rahul Menon for approval.", alert());
        okAlert();
        assertTrue(detail.isFinishing());
        assertEquals(DashboardActivity.class.getName(), started(detail).getComponent().getClassName());
        assertTrue(leave.cancelRequested);
        assertEquals(LeaveStore.Status.APPROVED, leave.status);

        // While the manager decides, the leave cannot be cancelled again.
        Activity again = fromPush(detail, leave.id);
        assertFalse(shown(again, "tv_cancel"));
    }

    @Test
    public void pendingLeaveFromAListIsCancelledAtOnce() throws Exception {
        LeaveStore.Leave leave = seeded("CL", LeaveStore.Status.PENDING);
        assertEquals(5.0, server.state().leaves().balance("NW1001", "CL"), 0);
        // Position 3 goes in so the result can tell the list which row changed.
        Activity detail = detail(signIn("NW1001", "Welcome@123"), leave.id, 3);
        assertEquals("Pending", text(detail, "tv_status"));
        click(detail, "tv_cancel");
        answer(true);
        // The pending leave is cancelled at once, its status becomes CANCELLED, and the CL balance
        // goes from 5 back to 6.
        assertEquals("Your leave request has been cancelled.", alert());
        okAlert();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(3, shadowOf(detail).getResultIntent().getIntExtra("POSITION", 0));
        assertEquals(LeaveStore.Status.CANCELLED, leave.status);
        assertEquals(6.0, server.state().leaves().balance("NW1001", "CL"), 0);

        // A rejected leave shows why, and offers no cancel.
        Activity rejected = detail(detail, seeded("SL", LeaveStore.Status.REJECTED).id, 0);
        assertEquals("Rejected", text(rejected, "tv_status"));
        assertTrue(shown(rejected, "ll_reject_reason"));
        // The rejected leave shows the approver's reason in ll_reject_reason.
        assertEquals("Please apply again with a medical certificate.", text(rejected, "tv_rejected_reason"));
        assertFalse(shown(rejected, "tv_cancel"));
    }
}
