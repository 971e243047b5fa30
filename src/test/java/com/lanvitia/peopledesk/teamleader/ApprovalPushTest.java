/*
 * Opens each approval dialog a push would show, by push type and request id, checks whose request
 * it shows, decides it as the manager, and checks the alert and the stored request. decide covers
 * the common path of one button plus an optional reason, and assertDecided checks the stored flag,
 * the decider and the reason. Tests whose dialogs carry extra fields, such as the shift, overtime
 * hours or remarks, drive the dialog step by step instead.
 */
package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.standin.LeaveStore;

import org.junit.Before;
import org.junit.Test;

/** The approval dialogs a push opens (HepPushUtils.showPopUpNotification), decided by the seeded manager. */
public class ApprovalPushTest extends TlTestBase {

    @Before
    public void manager() throws Exception {
        signInManager();
    }

    /** Opens the push's dialog, checks whose request it shows, taps the button and picks the reason (null: none). */
    private String decide(String push, int id, String nameView, String name, String button, String reason) throws Exception {
        // The reason list appears only after the button is clicked, so tap has to follow dclick.
        Dialog d = push(push, id);
        assertEquals(name, dtext(d, nameView));
        dclick(d, button);
        if (reason != null) {
            tap(reason);
        }
        // Returns the confirmation alert's text for the caller to compare with the expected
        // message.
        return alertOk();
    }

    /**
     * approval_flag is 1 for an approve and 2 for a reject; decided_by must be the manager NW1000,
     * and the reason is read under the given key, approval_reason or rejection_reason.
     */
    private static void assertDecided(JsonObject request, int flag, String reasonKey, String reason) {
        assertEquals(flag, request.get("approval_flag").getAsInt());
        assertEquals("NW1000", request.get("decided_by").getAsString());
        assertEquals(reason, request.get(reasonKey).getAsString());
    }

    @Test
    public void checkInApprovedWithReasonThenDashboard() throws Exception {
        Dialog d = push("attendance_approval_detail", 1101);
        assertEquals("Emp Id : NW1002", dtext(d, "tv_emp_id"));
        assertEquals("Morning Shift", dtext(d, "tv_shift_name"));
        assertEquals("Late by 48 minutes", dtext(d, "tv_late_check_in"));
        dclick(d, "tv_approve");
        // This approve button asks for a reason, and the chosen text is stored as approval_reason.
        tap("Verified with the employee");
        assertEquals("The check-in of Vikram Rao is approved.", alertOk());
        assertDecided(request("attendance", 1101), 1, "approval_reason", "Verified with the employee");
        // After the decision, the app moves on to the dashboard.
        assertEquals(DashboardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tempShiftCheckInRejected() throws Exception {
        // The tapped label "Details do not match" is shorter than the stored rejection_reason, so
        // the tap finds the entry by part of its text, and the full entry is what gets saved.
        assertEquals("The check-in of Asha Verma is rejected.",
                decide("temp_shift_attendance_approval_detail", 1111, "tv_emp_name", "Asha Verma", "tv_reject", "Details do not match"));
        assertDecided(request("temp_shift_attendance", 1111), 2, "rejection_reason", "Details do not match our records");
    }

    @Test
    public void shiftAllocationApproved() throws Exception {
        assertEquals("The shift request of Asha Verma is approved.",
                decide("shift_approve_detail", 1201, "tv_name", "Asha Verma", "tv_approve", null));
        // An approval without a reason, so only the flag is checked.
        assertEquals(1, request("shift_allocation", 1201).get("approval_flag").getAsInt());
    }

    @Test
    public void overtimeRejectedWithRemarks() throws Exception {
        Dialog d = push("Overtime_request_detail", 1301);
        assertEquals("Emp Id : NW1002", dtext(d, "tv_emp_id"));
        assertEquals("02:30", dtext(d, "tv_overtime_hour"));
        // The overtime rejection takes a reason from a list, then free remarks in a second dialog;
        // dialog() returns that newer dialog, and tv_done sends both.
        dclick(d, "tv_reject");
        tap("Not enough staff");
        dtype(dialog(), "et_reject_reason", "Audit handover was not needed");
        dclick(dialog(), "tv_done");
        assertEquals("The overtime request of Vikram Rao is rejected.", alertOk());
        JsonObject r = request("overtime", 1301);
        assertDecided(r, 2, "rejection_reason", "Not enough staff on these days");
        // The remarks are stored apart from the reason, under rejection_remarks.
        assertEquals("Audit handover was not needed", r.get("rejection_remarks").getAsString());
    }

    @Test
    public void marketOffApproved() throws Exception {
        assertEquals("The market-off request of Karan Shah is approved.",
                decide("marketoff_tl_detail", 1401, "tv_emp_name", "Karan Shah", "tv_approve", null));
        assertEquals(1, request("marketoff", 1401).get("approval_flag").getAsInt());
    }

    @Test
    public void absentRejected() throws Exception {
        assertEquals("The absent request of Meera Iyer is rejected.",
                decide("am_off_absent_tl_detail", 1501, "tv_emp_name", "Meera Iyer", "tv_reject", "Please apply again"));
        assertDecided(request("absent", 1501), 2, "rejection_reason", "Please apply again with the right dates");
    }

    @Test
    public void compOffApproved() throws Exception {
        Dialog d = push("compensate_approval_detail", 1601);
        // Comp-off dialogs show the worked-date row.
        assertTrue(shown(d, "ll_worked_date"));
        dclick(d, "tv_approve");
        assertEquals("The comp-off request of Asha Verma is approved.", alertOk());
        assertEquals(1, request("compoff", 1601).get("approval_flag").getAsInt());
    }

    @Test
    public void holidayApproved() throws Exception {
        Dialog d = push("holiday_tl_detail", 1701);
        // tv_no_of_days shows the request's day count.
        assertEquals("2", dtext(d, "tv_no_of_days"));
        dclick(d, "tv_approve");
        assertEquals("The holiday request of Vikram Rao is approved.", alertOk());
        assertEquals(1, request("holiday", 1701).get("approval_flag").getAsInt());
    }

    @Test
    public void weekOffRejected() throws Exception {
        assertEquals("The week-off request of Karan Shah is rejected.",
                decide("weekoff_tl_detail", 1801, "tv_emp_name", "Karan Shah", "tv_reject", "Not enough staff"));
        assertEquals(2, request("weekoff", 1801).get("approval_flag").getAsInt());
    }

    @Test
    public void sessionAttendanceApproved() throws Exception {
        assertEquals("The session attendance of Asha Verma is approved.",
                decide("session_attendance_approval_detail", 1901, "tv_emp_name", "Asha Verma", "tv_approve", null));
        assertEquals(1, request("session", 1901).get("approval_flag").getAsInt());
    }

    @Test
    public void regularizationApprovedWithReason() throws Exception {
        assertEquals("The regularization request of Asha Verma is approved.",
                decide("regularization_approval_detail", 2001, "tv_name", "Asha Verma", "tv_approve", "Covered by the team"));
        assertDecided(request("regularization", 2001), 1, "approval_reason", "Covered by the team");
    }

    @Test
    public void customIAmOffApproved() throws Exception {
        assertEquals("The I am off request of Meera Iyer is approved.",
                decide("shutdown_tl_detail", 2101, "tv_emp_name", "Meera Iyer", "tv_approve", null));
        assertEquals(1, request("shutdown", 2101).get("approval_flag").getAsInt());
    }

    @Test
    public void shiftRequirementApproved() throws Exception {
        Dialog d = push("shift_req_approval", 2201);
        assertEquals("Vikram Rao", dtext(d, "tv_emp_name"));
        // The designation is looked for anywhere in the dialog's view tree rather than in a named
        // view.
        assertTrue(has(d.getWindow().getDecorView(), "Facility Executive"));
        dclick(d, "tv_approve");
        assertEquals("The shift requirement of Vikram Rao is approved.", alertOk());
        assertEquals(1, request("shift_req", 2201).get("approval_flag").getAsInt());
    }

    @Test
    public void leaveApprovedShowsOnEmployeeSide() throws Exception {
        // Uses the first leave pending for the manager and looks up its employee's name by user
        // id, so the test follows whatever the store holds.
        LeaveStore.Leave leave = server.state().leaves().pendingFor("NW1000").get(0);
        String name = server.state().employeeByUserId(leave.userId).get("name").getAsString();
        assertEquals("The leave request of " + name + " is approved.",
                decide("leave_approval_detail", leave.id, "tv_emp_name", name, "tv_approve", null));
        // Leaves keep a LeaveStore status value rather than an approval_flag.
        assertEquals(LeaveStore.Status.APPROVED, server.state().leaves().find(leave.id).status);
    }
}
