package com.lanvitia.peopledesk.mytab.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.dashboard.MarkAttendanceActivity;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;

import org.junit.Test;

import java.time.LocalDate;

/** Bulk attendance: the card opens the cycle calendar, where the employee marks days. */
public class MarkAttendanceTest extends MyAttendanceTestBase {

    @Test
    public void markTodayFromTheCycleCalendar() throws Exception {
        AttendanceEndpoints.employeeSettings(server.state(), "NW1001").addProperty("mark_bulk_attendance_flag", 1);
        LocalDate today = LocalDate.now(ZONE);
        Activity dashboard = home("NW1001", "Welcome@123");
        assertEquals("Mark Attendance", text(dashboard, "tv_check_in"));
        card(dashboard, "tv_check_in").performClick();
        Activity mark = next(dashboard);
        assertTrue(String.valueOf(mark), mark instanceof MarkAttendanceActivity);
        assertEquals("Asha Verma (NW1001)", text(mark, "tv_name"));

        click(mark, "tv_mark_attendance");
        assertEquals("Please select dates to mark attendance", alert());
        answer(true);

        cell(mark, today).performClick();
        click(mark, "tv_mark_attendance");
        pick(0);
        settle();
        assertEquals("Attendance marked as Office for 1 day.", alert());
        answer(true);
        settle();
        JsonObject record = AttendanceEndpoints.record(server.state(), "NW1001", today);
        assertEquals("P", record.get("marked_status").getAsString());
        assertEquals("Office", record.get("marked_reason_name").getAsString());
        assertFalse(view(mark, "tv_mark_attendance").isClickable());
    }
}
