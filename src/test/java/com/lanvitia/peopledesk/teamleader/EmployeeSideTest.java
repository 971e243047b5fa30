/*
 * Follows one regularization from the employee's side to the manager's approval. The employee
 * posts the request the attendance screen would send, and the request is read back as pending. The
 * manager then approves it through the push dialog, after which the employee's attendance record
 * carries the requested check-out time.
 */
package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** An employee's request made on their own side, decided by their manager, shown decided on the employee's side. */
public class EmployeeSideTest extends TlTestBase {

    @Test
    public void regularizationAppliedByEmployeeIsApprovedIntoTheirAttendance() throws Exception {
        Activity employee = signIn("NW1001", "Welcome@123");
        // The request MyAttendanceRegularizeActivity sends for a day with a check-in and no check-out.
        String day = LocalDate.now(ZoneId.of("Asia/Kolkata")).minusDays(4).toString();
        // The day is four days back in the Asia/Kolkata zone, as a yyyy-MM-dd string reused for
        // the request times and the attendance lookup.
        JSONObject apply = new JSONObject().put("attendance_date", day).put("regularise_check_in_time", day + " 09:31:00")
                .put("regularise_check_out_time", day + " 18:20:00").put("attendance_type_id", 1)
                .put("reson_for_regularization", "Forgot to check out after the client meeting").put("shift_id", 1);
        // Both callbacks are empty; the outcome is read from server state after settle instead.
        new LanvitiaRestDataHelper(employee).postEnDataMss("attend", new String[]{"api/apply_regularization_request"}, apply, null,
                new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onFailure(String error, String message) {
                    }
                });
        settle();
        List<JsonObject> applied = tl().attendanceRequests("regularizations", "NW1001");
        // The newest request is the last one in the list.
        JsonObject request = applied.get(applied.size() - 1);
        assertEquals("pending", request.get("status").getAsString());
        signOut(employee);

        signInManager();
        dclick(push("regularization_approval_detail", request.get("id").getAsInt()), "tv_approve");
        tap("Verified with the employee");
        assertEquals("The regularization request of Asha Verma is approved.", alertOk());
        // request is the object read before the approval; the check expects that same object to
        // read approved now.
        assertEquals("approved", request.get("status").getAsString());
        // Approval writes the requested check-out time into the employee's attendance for that
        // day.
        assertEquals(day + " 18:20:00", server.state().attendance("NW1001", day).get("checked_out_time").getAsString());
    }
}
