/*
 * Drives the overtime request screen, opened directly with the extras it reads, through its
 * checks, the hours it works out and the request it posts. The server gets an 08:00–16:00 shift
 * and 08:00–18:00 punches for one past day. A matching record built with Gson goes in as DATA, and
 * times are then picked through the date and time dialogs. Each rejected try shows an alert that
 * answer(true) dismisses. The accepted request sets RESULT_OK and is read back from the server
 * state.
 */
package com.lanvitia.peopledesk.mytab.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.models.dashboard.AttendanceYouResponce;
import com.lanvitia.peopledesk.mytab.OverTimeRegularizeActivity;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;
import com.lanvitia.peopledesk.standin.MyAttendanceEndpoints;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** The overtime window request (no opener in this commit: opened with the extras it reads). */
public class OverTimeRegularizeTest extends MyAttendanceTestBase {

    @Test
    public void overtimeWindowIsRequested() throws Exception {
        LocalDate today = LocalDate.now(ZONE);
        // Takes yesterday, or the day before when yesterday is a Sunday: on a Monday, yesterday is
        // Sunday, so the day is Saturday.
        LocalDate day = today.minusDays(today.minusDays(1).getDayOfWeek() == DayOfWeek.SUNDAY ? 2 : 1);
        AttendanceEndpoints.setShift(server.state(), "NW1001", LocalTime.of(8, 0), LocalTime.of(16, 0));
        // Check-out at 18:00 lies two hours past the shift's 16:00 end, leaving room for overtime
        // after it.
        AttendanceEndpoints.punch(server.state(), "NW1001", day, LocalTime.of(8, 0), LocalTime.of(18, 0));
        Activity dashboard = home("NW1001", "Welcome@123");
        // Built with the same times as the punches so the screen's check-out (18:00) is what the
        // OT start is compared against.
        AttendanceYouResponce.AttendanceDetail detail = new Gson().fromJson("{\"shift_date\":\"" + day + "\","
                + "\"start_date\":\"" + day + " 08:00:00\",\"end_date\":\"" + day + " 16:00:00\","
                + "\"check_in_time\":\"" + day + " 08:00:00\",\"check_out_time\":\"" + day + " 18:00:00\","
                + "\"description\":[{\"title\":\"Shift Name\",\"value\":\"Early shift\"}]}", AttendanceYouResponce.AttendanceDetail.class);
        Intent intent = new Intent(dashboard, OverTimeRegularizeActivity.class)
                .putExtra("DATA", detail)
                .putExtra("SELECTED_DATE", day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
                .putExtra("EMPLOYEE_ID", 1001);
        Activity screen = open(intent);
        assertEquals("Early shift", text(screen, "tv_shift_name"));

        click(screen, "tv_submit");
        assertEquals("Please select OT start time", alert());
        answer(true);
        click(screen, "tv_select_check_in");
        pickDate(day);
        pickTime(LocalTime.of(17, 0));
        // A start of 17:00 falls before the 18:00 check-out, so it is refused.
        assertEquals("OT start time should be greater than check out time", alert());
        answer(true);
        click(screen, "tv_select_check_in");
        pickDate(day);
        pickTime(LocalTime.of(18, 30));
        click(screen, "tv_select_check_out");
        pickDate(day);
        pickTime(LocalTime.of(20, 0));
        // 20:00 minus 18:30 gives 01:30:00, shown before anything is sent.
        assertEquals("01:30:00", text(screen, "tv_hours"));

        click(screen, "tv_submit");
        settle();
        // The same 01:30 reads as "1 hr 30 mins" in the confirmation.
        assertEquals("Your overtime of 1 hr 30 mins on " + day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
                + " has been sent for approval.", alert());
        answer(true);
        // The result is set only once the confirmation is answered.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The first request stored for the user holds the picked start and the worked-out total.
        JsonObject request = MyAttendanceEndpoints.overtimeRequests(server.state(), "NW1001").get(0);
        assertEquals("18:30:00", request.get("start_time").getAsString());
        assertEquals("01:30:00", request.get("total_ot_hours").getAsString());
    }
}
