package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.CheckInActivity;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;
import com.lanvitia.peopledesk.standin.TeamLeaderState;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/** The attendance card: break in / out, I'm Off, the check-in entry point. */
public class AttendanceCardTest extends DashboardTestBase {

    /**
     * The format of checked_in_time and checked_out_time in a day's record.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Puts NW1001 on a shift that opened 30 minutes ago, with no attendance yet (after midnight it opened yesterday, a seeded past day); returns its start. */
    private LocalDateTime shiftOpenNow() {
        // Clears the employee's recent attendance, so earlier records cannot make the card look
        // checked in or out.
        AttendanceEndpoints.forgetRecentDays(server.state(), "NW1001");
        // Uses the company zone, the same zone home() sets as the device default; truncating to
        // minutes keeps the start on a whole minute, so a current time of 10:47:23 gives a start
        // of 10:17.
        LocalDateTime start = LocalDateTime.now(ZoneId.of("Asia/Kolkata")).minusMinutes(30).truncatedTo(ChronoUnit.MINUTES);
        // An eight-hour shift that starts at 10:17 ends at 18:17, so the current time falls well
        // inside it.
        AttendanceEndpoints.setShift(server.state(), "NW1001", start.toLocalTime(), start.toLocalTime().plusHours(8));
        return start;
    }

    /**
     * The day record is looked up by the shift's start date, so after midnight it is the previous
     * day's record.
     */
    private JsonObject record(LocalDateTime start) {
        return AttendanceEndpoints.record(server.state(), "NW1001", start.toLocalDate());
    }

    @Test
    public void breakInAndOutChangeTheCardThroughTheServer() throws Exception {
        LocalDateTime start = shiftOpenNow();
        // A check-in 5 minutes after the start, written before sign-in, so the first load already
        // shows Break In.
        record(start).addProperty("checked_in_time", start.plusMinutes(5).format(STAMP));
        DashboardActivity dashboard = home();
        assertEquals(View.VISIBLE, view(dashboard, "tv_break_in").getVisibility());
        assertEquals(View.GONE, view(dashboard, "tv_break_out").getVisibility());

        click(dashboard, "tv_break_in");
        settle();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Your break has started"));
        JsonArray breaks = record(start).getAsJsonArray("breaks");
        assertEquals(1, breaks.size());
        // An open break has an empty end; Break Out must fill it, as the check further down
        // confirms.
        assertEquals("", breaks.get(0).getAsJsonObject().get("end").getAsString());
        // The success sheet closes after 3 s and the home reloads: the card now offers Break Out.
        waitFor(3500);
        // Checked only after the 3.5 s wait, 500 ms past the sheet's timer, so the reload has
        // already redrawn the card.
        assertEquals(View.GONE, view(dashboard, "tv_break_in").getVisibility());
        assertEquals(View.VISIBLE, view(dashboard, "tv_break_out").getVisibility());

        click(dashboard, "tv_break_out");
        settle();
        assertTrue(shows(dashboard, "Welcome back."));
        assertTrue(!record(start).getAsJsonArray("breaks").get(0).getAsJsonObject().get("end").getAsString().isEmpty());
        waitFor(3500);
        // After the break closes, the next reload offers Break In again.
        assertEquals(View.VISIBLE, view(dashboard, "tv_break_in").getVisibility());
    }

    @Test
    public void breakButtonsOnlyWhileCheckedInAndNotOut() throws Exception {
        LocalDateTime start = shiftOpenNow();
        DashboardActivity dashboard = home();
        // Not checked in: the check-in button, no break buttons.
        assertEquals(View.GONE, view(dashboard, "ll_break_in_out").getVisibility());
        assertEquals(View.VISIBLE, view(dashboard, "ll_check_in").getVisibility());
        // Check-in and check-out, 60 minutes apart, are written after the home has loaded, so only
        // the ll_home reload can pick them up.
        record(start).addProperty("checked_in_time", start.plusMinutes(5).format(STAMP));
        record(start).addProperty("checked_out_time", start.plusMinutes(65).format(STAMP));
        click(dashboard, "ll_home");
        settle();
        // Checked out: the day's summary, no break buttons.
        assertEquals(View.GONE, view(dashboard, "ll_break_in_out").getVisibility());
        // find matches on the start of a text, so the time after "Check-In : " does not matter.
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Check-In : "));
    }

    @Test
    public void checkInOpensTheCheckInScreenOrSaysWhenItOpens() throws Exception {
        shiftOpenNow();
        DashboardActivity dashboard = home();
        // While the shift is open, the tap starts CheckInActivity, with "check_in" as FROM.
        click(dashboard, "tv_check_in");
        Intent checkIn = started(dashboard);
        assertEquals(CheckInActivity.class.getName(), checkIn.getComponent().getClassName());
        assertEquals("check_in", checkIn.getStringExtra("FROM"));

        // A shift three hours away (tomorrow's, late in the evening): check-in opens an hour before it.
        LocalDateTime later = LocalDateTime.now(ZoneId.of("Asia/Kolkata")).plusHours(3).truncatedTo(ChronoUnit.MINUTES);
        // A one-hour shift starting 3 hours from now: at 14:00 now, the shift runs 17:00–18:00 and
        // check-in opens at 16:00, still two hours away, so the tap only shows the alert.
        AttendanceEndpoints.setShift(server.state(), "NW1001", later.toLocalTime(), later.toLocalTime().plusHours(1));
        click(dashboard, "ll_home");
        settle();
        click(dashboard, "tv_check_in");
        // The expected alert is read from the app's resources, so the check follows the string
        // itself.
        assertTrue(texts(dashboard).toString(), shows(dashboard, dashboard.getString(R.string.adp_home_check_in_time_alert)));
    }

    @Test
    public void imOffFilesARequestForTheManagerAndHidesItself() throws Exception {
        shiftOpenNow();
        DashboardActivity dashboard = home();
        assertEquals(View.VISIBLE, view(dashboard, "tv_off").getVisibility());
        click(dashboard, "tv_off");
        assertTrue(shows(dashboard, "Do you want to apply?"));
        tap(dashboard, "Week Off");
        settle();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Week Off applied for today. Rahul Menon will review it."));
        // The request is found among team leader NW1000's pending week-off items by NW1001's
        // user_id; get() fails the test if there is none.
        JsonObject request = TeamLeaderState.of(server.state()).pending("weekoff", "NW1000").stream()
                .filter(r -> r.get("user_id").getAsString().equals("NW1001")).findFirst().get();
        // The requested date must be today in the company zone.
        assertEquals(LocalDateTime.now(ZoneId.of("Asia/Kolkata")).toLocalDate().toString(), request.get("date").getAsString());
        // The first shown tv_ok closes the success message; the reload that follows leaves the
        // button INVISIBLE rather than GONE.
        press(nth(dashboard, "tv_ok", 0));
        settle();
        // Reloaded: no second application offered today.
        assertEquals(View.INVISIBLE, view(dashboard, "tv_off").getVisibility());
    }
}
