package com.lanvitia.peopledesk.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;
import com.lanvitia.peopledesk.standin.MyAttendanceEndpoints;

import org.junit.Test;

/** The checks the check-in screen and the server make before an attendance is stored. */
public class CheckInRulesTest extends AttendanceTestBase {

    private Activity openCheckIn(String from) throws Exception {
        Activity dashboard = home("NW1001", "Welcome@123");
        card(dashboard, from.equals("check_in") ? "tv_check_in" : "tv_check_out").performClick();
        return next(dashboard);
    }

    private void submit(Activity screen) throws Exception {
        click(screen, "tv_submit");
        settle();
    }

    /** Outside the geofence the screen refuses; a reason that allows it asks instead, and the server stores it. */
    @Test
    public void outsideGeofence() throws Exception {
        shiftStarted("NW1001", 5, 8 * 60);
        standAt(OFFICE_LAT + 0.05, OFFICE_LON);
        Activity checkIn = openCheckIn("check_in");
        pick(0);
        standAt(OFFICE_LAT + 0.05, OFFICE_LON);
        assertTrue(text(checkIn, "tv_gps_tag_distance"), text(checkIn, "tv_gps_tag_distance").startsWith("> 5"));
        submit(checkIn);
        assertEquals("You are not near the assigned location. Please check in within 200 m radius of the assigned location", alert());
        answer(true);
        assertTrue(record("NW1001").toString(), !record("NW1001").has("checked_in_time"));

        click(checkIn, "tv_attendance_type");
        pick(1);
        submit(checkIn);
        assertEquals("You are outside your assigned location. Do you still want to continue?", alert());
        answer(true);
        settle();
        assertEquals("Client visit", record("NW1001").get("reason_name").getAsString());
        assertEquals("5560", record("NW1001").get("check_in_distance").getAsString());
        // No branch holds the point: its address came from the geocoder (the nearest place, 5.5 km off).
        assertEquals("google", record("NW1001").get("check_in_geo_type").getAsString());
        assertTrue(record("NW1001").toString(), record("NW1001").get("check_in_address").toString().contains("Head Office, Indiranagar"));
    }

    /** The shift (when it is chosen at check-in), the type and a location fix are each required, in that order. */
    @Test
    public void missingShiftTypeOrLocation() throws Exception {
        shiftStarted("NW1001", 5, 8 * 60);
        JsonObject own = AttendanceEndpoints.employeeSettings(server.state(), "NW1001");
        own.addProperty("geo_fence_flag", 0);
        own.addProperty("add_shift_on_checkin_flag", 1);
        Activity checkIn = openCheckIn("check_in");
        dialog().dismiss();
        submit(checkIn);
        assertEquals("Please select a shift", alert());
        answer(true);
        click(checkIn, "tv_shift_selection_name");
        pick(2);
        submit(checkIn);
        assertEquals("Please select the attendance type", alert());
        answer(true);
        click(checkIn, "tv_attendance_type");
        pick(0);
        submit(checkIn);
        assertEquals("Unable to fetch your location. Please try again", alert());
        assertFalse(record("NW1001").has("checked_in_time"));
    }

    /** A late check-in needs a reason of at least 3 characters. */
    @Test
    public void lateCheckInReason() throws Exception {
        shiftStarted("NW1001", 2 * 60, 8 * 60);
        standAt(OFFICE_LAT, OFFICE_LON);
        Activity checkIn = openCheckIn("check_in");
        pick(0);
        submit(checkIn);
        assertEquals("Please enter the reason for late check-in", alert());
        answer(true);
        type(checkIn, "et_reason_late_check_in", "ab");
        submit(checkIn);
        assertEquals("Reason for late check-in must be at least 3 characters", alert());
        answer(true);
        type(checkIn, "et_reason_late_check_in", "Bus was late");
        submit(checkIn);
        assertEquals("Bus was late", record("NW1001").get("check_in_late").getAsString());
    }

    /** An early check-out needs a reason and a confirmation; it is stored with the reason. */
    @Test
    public void earlyCheckOut() throws Exception {
        shiftStarted("NW1001", 2 * 60, 8 * 60);
        AttendanceEndpoints.checkedInMinutesAgo(server.state(), "NW1001", 2 * 60);
        standAt(OFFICE_LAT, OFFICE_LON);
        Activity checkOut = openCheckIn("check_out");
        submit(checkOut);
        assertEquals("You are doing an early check-out. Please enter the reason", alert());
        answer(true);
        type(checkOut, "et_reason_early_check_out", "Fever");
        submit(checkOut);
        assertTrue(alert(), alert().startsWith("Your session ends at") && alert().endsWith("Do you want to check out early?"));
        answer(true);
        settle();
        assertEquals("Fever", record("NW1001").get("check_out_early").getAsString());
    }

    /** Working two hours past the shift offers overtime at check-out; applying it sends an overtime request. */
    @Test
    public void overtimeAtCheckOut() throws Exception {
        shiftStarted("NW1001", 10 * 60, 8 * 60);
        AttendanceEndpoints.checkedInMinutesAgo(server.state(), "NW1001", 10 * 60);
        JsonObject shiftRecord = record("NW1001"); // the shift's day (yesterday's before 10 AM, no longer current once closed)
        standAt(OFFICE_LAT, OFFICE_LON);
        Activity checkOut = openCheckIn("check_out");
        submit(checkOut);
        android.widget.TextView message = dialog().findViewById(com.lanvitia.peopledesk.R.id.tv_message);
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("You have worked 02:0"));
        dialog().findViewById(com.lanvitia.peopledesk.R.id.tv_approve).performClick();
        settle();
        assertFalse(shiftRecord.get("checked_out_time").getAsString().isEmpty());
        JsonObject overtime = MyAttendanceEndpoints.overtimeRequests(server.state(), "NW1001").get(0);
        assertEquals("minimum_duration", overtime.get("minimum_duration_name").getAsString());
        assertTrue(overtime.toString(), overtime.get("duration_ms").getAsLong() >= 2 * 3600 * 1000L - 60000);
    }
}
