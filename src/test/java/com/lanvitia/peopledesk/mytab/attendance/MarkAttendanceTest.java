package com.lanvitia.peopledesk.mytab.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.dashboard.MarkAttendanceActivity;
import com.lanvitia.peopledesk.mytab.ApplyLeaveActivity;
import com.lanvitia.peopledesk.mytab.MyAttendanceRegularizeActivity;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Bulk attendance: the card opens the cycle calendar, where the employee marks days. */
public class MarkAttendanceTest extends MyAttendanceTestBase {

    @Test
    public void markTodayFromTheCycleCalendar() throws Exception {
        // Bulk marking is switched on before sign-in, so the card reads "Mark Attendance".
        AttendanceEndpoints.employeeSettings(server.state(), "NW1001").addProperty("mark_bulk_attendance_flag", 1);
        // A Sunday is a week-off, which can't be marked: then Saturday (its seeded day forgotten).
        AttendanceEndpoints.forgetRecentDays(server.state(), "NW1001");
        // On a Sunday, 1 day is subtracted, giving Saturday; on any other day, 0 is subtracted,
        // giving today.
        LocalDate day = LocalDate.now(ZONE).minusDays(LocalDate.now(ZONE).getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : 0);
        Activity dashboard = home("NW1001", "Welcome@123");
        assertEquals("Mark Attendance", text(dashboard, "tv_check_in"));
        card(dashboard, "tv_check_in").performClick();
        Activity mark = next(dashboard);
        assertTrue(String.valueOf(mark), mark instanceof MarkAttendanceActivity);
        assertEquals("Asha Verma (NW1001)", text(mark, "tv_name"));

        // Submitting with no day selected raises the selection alert.
        click(mark, "tv_mark_attendance");
        assertEquals("Please select dates to mark attendance", alert());
        answer(true);

        cell(mark, day).performClick();
        click(mark, "tv_mark_attendance");
        // Type position 0 is Office, as the success alert confirms.
        pick(0);
        settle();
        assertEquals("Attendance marked as Office for 1 day.", alert());
        answer(true);
        settle();
        JsonObject record = AttendanceEndpoints.record(server.state(), "NW1001", day);
        assertEquals("P", record.get("marked_status").getAsString());
        assertEquals("Office", record.get("marked_reason_name").getAsString());
        // Once the day is marked, the button no longer takes clicks.
        assertFalse(view(mark, "tv_mark_attendance").isClickable());
    }

    /**
     * With a shift to choose (NW1011), the days picked in the previous cycle are marked through the
     * regularize screen (bulk mode: shift, then type); leave is a tap away.
     */
    @Test
    public void markPastDaysWithAShift() throws Exception {
        // NW1011's settings: bulk marking, with the shift chosen.
        Activity dashboard = home("NW1011", "Bulk@2025");
        card(dashboard, "tv_check_in").performClick();
        Activity mark = next(dashboard);
        // Cycle position 1 is the previous cycle, whose days are picked below.
        click(mark, "tv_attendance_cycle");
        pick(1);
        settle();
        List<LocalDate> days = new ArrayList<>();
        // Starts at the 16th of last month and takes the first two non-Sunday days; if the 16th is
        // a Sunday, the 17th and 18th are picked.
        for (LocalDate d = LocalDate.now(ZONE).minusMonths(1).withDayOfMonth(16); days.size() < 2; d = d.plusDays(1)) {
            if (d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days.add(d);
                cell(mark, d).performClick();
            }
        }
        click(mark, "tv_mark_attendance");
        // With a shift to choose, the button opens the regularize screen instead of marking
        // directly.
        Activity regularize = openStarted(mark);
        assertTrue(String.valueOf(regularize), regularize instanceof MyAttendanceRegularizeActivity);
        click(regularize, "tv_submit");
        assertEquals("Please select a shift", alert());
        answer(true);
        click(regularize, "tv_shift_selection_name");
        pick(1);
        click(regularize, "tv_submit");
        assertEquals("Please select a regularize type", alert());
        answer(true);
        click(regularize, "tv_select_type");
        pick(0);
        click(regularize, "tv_submit");
        settle();
        assertEquals("Attendance marked as Office for 2 days.", alert());
        answer(true);
        // Hands the regularize result back to the calendar before the records are read.
        returnResult(mark, regularize);
        for (LocalDate d : days) {
            JsonObject record = AttendanceEndpoints.record(server.state(), "NW1011", d);
            assertEquals("Office", record.get("marked_reason_name").getAsString());
            // The shift picked at position 1 is stored as shift id 2 on both days.
            assertEquals(2, record.get("shift_id").getAsInt());
        }

        click(mark, "tv_apply_leave");
        assertEquals(ApplyLeaveActivity.class.getName(), shadowOf(mark).getNextStartedActivity().getComponent().getClassName());
    }
}
