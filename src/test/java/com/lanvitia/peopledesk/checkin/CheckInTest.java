package com.lanvitia.peopledesk.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.common.CommonListActivity;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The check-in jobs, from the dashboard's attendance card to the stored attendance and back. */
public class CheckInTest extends AttendanceTestBase {

    /** Check-in inside the branch's geofence: type picked, address from the server, stored, card turns to check-out. */
    @Test
    public void checkInFromDashboardInsideGeofence() throws Exception {
        // The shift started 5 minutes ago and lasts 8 hours, so the check-in is not late and no
        // late reason is asked (lateCheckInReason uses a start 2 hours back to get that prompt).
        shiftStarted("NW1001", 5, 8 * 60);
        Activity dashboard = home("NW1001", "Welcome@123");
        // 0.0005 degrees of latitude is about 55 m north of the office, well inside its 200 m
        // geofence.
        standAt(OFFICE_LAT + 0.0005, OFFICE_LON);
        card(dashboard, "tv_check_in").performClick();
        Activity checkIn = next(dashboard);
        assertTrue(String.valueOf(checkIn), checkIn instanceof CheckInActivity);
        // The screen opens with the attendance-type list; row 0 is Office, as the next assertion
        // checks.
        pick(0);
        assertEquals("Office", text(checkIn, "tv_attendance_type"));
        assertTrue(text(checkIn, "tv_gps_tag_distance"), text(checkIn, "tv_gps_tag_distance").startsWith("< 5"));

        click(checkIn, "tv_submit");
        settle();
        JsonObject record = record("NW1001");
        assertFalse(record.toString(), record.get("checked_in_time").getAsString().isEmpty());
        assertEquals("Office", record.get("reason_name").getAsString());
        // Inside a branch the address comes from the server ("server"); outside every branch it
        // comes from the geocoder ("google"), as outsideGeofence shows.
        assertEquals("server", record.get("check_in_geo_type").getAsString());
        assertEquals("Indiranagar", record.getAsJsonObject("check_in_address").get("locality").getAsString());

        // Three seconds of main-looper time let the delayed redirect after a successful check-in
        // fire, so next finds the dashboard it starts.
        pass(Duration.ofSeconds(3));
        Activity back = next(checkIn);
        assertTrue(String.valueOf(back), back instanceof DashboardActivity);
        assertTrue(card(back, "tv_check_out").isShown());
        assertFalse(card(back, "tv_check_in").isShown());
    }

    /** Check-out at the shift's end: stored, and the card shows the day's summary. */
    @Test
    public void checkOutFromDashboard() throws Exception {
        // Started 8 h 5 min ago with an 8-hour length, the shift ended 5 minutes ago, so the
        // check-out is neither early nor two hours of overtime; the stored check-in 8 hours back
        // makes it a closable record.
        shiftStarted("NW1001", 8 * 60 + 5, 8 * 60);
        AttendanceEndpoints.checkedInMinutesAgo(server.state(), "NW1001", 8 * 60);
        Activity dashboard = home("NW1001", "Welcome@123");
        // 0.0004 degrees of longitude at about 13° N is roughly 43 m east of the office, inside
        // the geofence.
        standAt(OFFICE_LAT, OFFICE_LON + 0.0004);
        card(dashboard, "tv_check_out").performClick();
        Activity checkOut = next(dashboard);
        standAt(OFFICE_LAT, OFFICE_LON + 0.0004);
        click(checkOut, "tv_submit");
        settle();
        assertFalse(record("NW1001").get("checked_out_time").getAsString().isEmpty());

        pass(Duration.ofSeconds(3));
        Activity back = next(checkOut);
        // After check-out the card's tv_alert holds the day's summary instead of a button.
        assertTrue(text(back, "tv_alert"), card(back, "tv_alert").isShown() && text(back, "tv_alert").contains("Check-Out"));
    }

    /** Selfie check-in (NW1009's settings): camera first, the selfie verified by the server, then uploaded with the check-in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selfieCheckInVerifiesTheFace() throws Exception {
        shiftStarted("NW1009", 5, 8 * 60);
        Activity dashboard = home("NW1009", "Selfie@2025");
        standAt(OFFICE_LAT, OFFICE_LON);
        card(dashboard, "tv_check_in").performClick();
        Activity camera = next(dashboard);
        assertTrue(String.valueOf(camera), camera instanceof CameraActivity);
        // The camera screen asks the camera app for a photo; takePhoto answers with a 480 x 640
        // JPEG written at the requested output and RESULT_OK, after which the check-in screen
        // follows.
        takePhoto(camera, 480, 640);
        Activity checkIn = next(camera);
        settle();
        assertEquals("Face verified", text(checkIn, "tv_img_process_result"));
        pick(0);
        click(checkIn, "tv_submit");
        settle();
        String selfie = record("NW1009").get("check_in_selfie").getAsString();
        // The record holds a file key; the server's file store must have non-empty bytes under it,
        // which shows the selfie was uploaded.
        assertTrue(selfie, server.state().file(selfie).data.length > 0);
        pass(Duration.ofSeconds(3));
        assertTrue(next(checkIn) instanceof DashboardActivity);
    }

    /** NW1010 chooses the shift at check-in (their settings): the check-in is stored for the chosen shift. */
    @Test
    public void shiftChosenAtCheckIn() throws Exception {
        shiftStarted("NW1010", 5, 8 * 60);
        Activity dashboard = home("NW1010", "Shift@2025");
        standAt(OFFICE_LAT, OFFICE_LON);
        card(dashboard, "tv_check_in").performClick();
        Activity checkIn = next(dashboard);
        // The type dialog shown on opening is dismissed so the shift is chosen first; the type is
        // then picked through tv_attendance_type.
        dialog().dismiss();
        click(checkIn, "tv_shift_selection_name");
        pick(2);
        assertEquals("Shift of Arjun Pillai", text(checkIn, "tv_shift_selection_name"));
        click(checkIn, "tv_attendance_type");
        pick(0);
        click(checkIn, "tv_submit");
        settle();
        // Row 2 of the shift list is the shift with id 910, so the stored record must carry that
        // id.
        assertEquals(910, record("NW1010").get("shift_id").getAsInt());
        assertFalse(record("NW1010").get("checked_in_time").getAsString().isEmpty());
    }

    /** NW1008 is asked for the day's activity after checking in (their settings): Answer Now opens it. */
    @Test
    public void dailyActivityAskedAfterCheckIn() throws Exception {
        shiftStarted("NW1008", 5, 8 * 60);
        Activity dashboard = home("NW1008", "Survey@2025");
        standAt(OFFICE_LAT, OFFICE_LON);
        card(dashboard, "tv_check_in").performClick();
        Activity checkIn = next(dashboard);
        pick(0);
        click(checkIn, "tv_submit");
        settle();
        assertEquals("What did today look like?", alert());
        answer(true);
        Intent survey = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(com.lanvitia.peopledesk.tasks.surveys.SurveysActivity.class.getName(), survey.getComponent().getClassName());
        // Answer Now starts the surveys screen with the day's survey, id 310, as an extra.
        assertEquals(310, survey.getIntExtra("SURVEY_ID", 0));
    }

    /** Multi-location check-in: the nearest branch comes from the server, another one is picked from the list. */
    @Test
    public void multiLocationCheckInPicksTheBranch() throws Exception {
        shiftStarted("NW1000", 5, 8 * 60);
        Activity dashboard = home("NW1000", "Manager@2025");
        // This point is about 11.8 km east of the office, near the Whitefield branch the server
        // reports as nearest.
        standAt(12.9700, 77.7495);
        card(dashboard, "tv_check_in").performClick();
        Activity checkIn = next(dashboard);
        pick(0);
        standAt(12.9700, 77.7495);
        settle();
        assertEquals("Whitefield Tech Park", text(checkIn, "tv_multi_loc_work_loc"));
        assertEquals("Bengaluru", text(checkIn, "tv_multi_loc_city"));

        click(checkIn, "tv_multi_loc_work_loc");
        Intent picker = shadowOf(checkIn).getNextStartedActivity();
        Activity list = open(picker);
        assertTrue(String.valueOf(list), list instanceof CommonListActivity);
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) view(list, "rv_list");
        layout(list.getWindow().getDecorView());
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(com.lanvitia.peopledesk.R.id.tv_title).performClick();
        // Robolectric does not hand a finished activity's result back to its caller, so the list's
        // result code and intent are delivered to the check-in screen by hand.
        shadowOf(checkIn).receiveResult(picker, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Head Office, Indiranagar", text(checkIn, "tv_multi_loc_work_loc"));

        click(checkIn, "tv_submit");
        settle();
        assertTrue(alert(), alert().startsWith("You are not near the assigned location"));
        answer(true);
        // moveTo waits past the 10-second update interval so the new fix at the office is taken,
        // turning the distance tag to "<".
        moveTo(OFFICE_LAT, OFFICE_LON);
        assertTrue(text(checkIn, "tv_gps_tag_distance"), text(checkIn, "tv_gps_tag_distance").startsWith("< "));
        click(checkIn, "tv_submit");
        settle();
        // Branch 11 is Head Office, the place picked from the list.
        assertEquals(11, record("NW1000").get("check_in_branch_id").getAsInt());
    }
}
