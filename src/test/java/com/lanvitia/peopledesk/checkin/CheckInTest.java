package com.lanvitia.peopledesk.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;

public class CheckInTest extends AttendanceTestBase {

    @Test
    public void checkInFromDashboardInsideGeofence() throws Exception {
        shiftStarted("NW1001", 5, 8 * 60);
        Activity dashboard = home("NW1001", "Welcome@123");
        standAt(OFFICE_LAT + 0.0005, OFFICE_LON);
        click(dashboard, "tv_check_in");
        Activity checkIn = next(dashboard);
        assertTrue(String.valueOf(checkIn), checkIn instanceof CheckInActivity);
        pick(0);
        standAt(OFFICE_LAT + 0.0005, OFFICE_LON);
        settle();
        System.out.println("DIST " + text(checkIn, "tv_gps_tag_distance"));
        click(checkIn, "tv_submit");
        settle();
        System.out.println("ALERT " + alert());
        JsonObject record = AttendanceEndpoints.record(server.state(), "NW1001", LocalDate.now(ZONE));
        System.out.println("RECORD " + record);
        assertFalse(record.get("checked_in_time").getAsString().isEmpty());
        pass(Duration.ofSeconds(3));
        Activity back = next(checkIn);
        assertTrue(String.valueOf(back), back instanceof DashboardActivity);
        settle();
        System.out.println("CARD " + text(back, "tv_alert") + " / " + view(back, "tv_check_out").isShown());
    }
}
