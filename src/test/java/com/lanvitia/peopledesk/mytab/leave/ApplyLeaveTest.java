package com.lanvitia.peopledesk.mytab.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvitia.peopledesk.mytab.ApplyLeaveActivity;
import com.lanvitia.peopledesk.standin.LeaveStore;

import org.junit.Test;

import java.time.LocalDate;

public class ApplyLeaveTest extends LeaveDocsTestSupport {

    private Activity applyScreen(Activity dashboard) throws Exception {
        Intent intent = new Intent(dashboard, ApplyLeaveActivity.class);
        intent.putExtra("UPDATE_DASHBOARD", "UPDATE_DASHBOARD");
        return open(intent);
    }

    @Test
    public void appliedLeaveIsStoredAndUsesTheBalance() throws Exception {
        Activity apply = applyScreen(signIn("NW1001", "Welcome@123"));
        click(apply, "tv_leave_type");
        pick("Casual Leave");
        assertEquals("6 Days Available", text(apply, "tv_leave_count"));
        LocalDate monday = mondayAfter(3);
        click(apply, "tv_select_from_date");
        pickDate(monday);
        click(apply, "tv_select_to_date");
        pickDate(monday.plusDays(1));
        type(apply, "et_reason", "Family function");
        click(apply, "tv_apply");
        settle();

        assertEquals("Your leave request for 2 days has been sent to Rahul Menon for approval.", alert());
        okAlert();
        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        LeaveStore.Leave leave = server.state().leaves().of("NW1001").get(0);
        assertEquals("CL", leave.typeCode);
        assertEquals(monday, leave.from);
        assertEquals(monday.plusDays(1), leave.to);
        assertEquals(LeaveStore.Status.PENDING, leave.status);
        assertEquals(4.0, server.state().leaves().balance("NW1001", "CL"), 0);
    }
}
