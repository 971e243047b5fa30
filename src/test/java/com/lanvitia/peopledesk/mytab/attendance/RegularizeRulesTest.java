/*
 * Walks today's regularize screen through each refusal in the order it makes them: type, reason,
 * equal times, check-out before check-in, a span over 16 hours, check-out after now, an empty
 * reason and one too short. The screen is reached from My Attendance's calendar, and each try goes
 * through submit. By the end no regularization has reached the server.
 */
package com.lanvitia.peopledesk.mytab.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvitia.peopledesk.mytab.MyAttendanceActivity;
import com.lanvitia.peopledesk.standin.MyAttendanceEndpoints;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalTime;

/** The checks of regularizing a day, in the order the screen makes them. */
public class RegularizeRulesTest extends MyAttendanceTestBase {

    private void checkIn(Activity screen, LocalDate day, LocalTime time) {
        click(screen, "tv_select_check_in");
        pickDate(day);
        pickTime(time);
    }

    private void checkOut(Activity screen, LocalDate day, LocalTime time) {
        click(screen, "tv_select_check_out");
        pickDate(day);
        pickTime(time);
    }

    /**
     * Taps submit, reads the alert it raised and dismisses it, so the next try starts with no
     * dialog on top.
     */
    private String submit(Activity screen) throws Exception {
        click(screen, "tv_submit");
        settle();
        String shown = alert();
        answer(true);
        return shown;
    }

    @Test
    public void regularizeChecks() throws Exception {
        // The times below lie within today and before now: around midnight they would cross into another day.
        while (LocalTime.now(ZONE).isAfter(LocalTime.of(23, 58)) || LocalTime.now(ZONE).isBefore(LocalTime.of(0, 2))) {
            Thread.sleep(1000);
        }
        LocalDate today = LocalDate.now(ZONE);
        MyAttendanceActivity screen = myAttendance();
        openDay(screen, today);
        click(screen, "tv_regularize");
        // Keeps the starting intent in started, so a result could be handed back later.
        Activity regularize = openStarted(screen);

        assertEquals("Please select a regularize type", submit(regularize));
        click(regularize, "tv_select_type");
        // The first row of each list is enough, since only the order of the checks is under test.
        pick(0);
        assertEquals("Please select an attendance reason", submit(regularize));
        click(regularize, "tv_select_reason");
        pick(0);

        checkIn(regularize, today, LocalTime.of(0, 30));
        checkOut(regularize, today, LocalTime.of(0, 30));
        // The equality check comes before the ordering check: with both at 00:30 this message
        // shows, not the later-than one.
        assertEquals("Check-in and check-out times cannot be the same", submit(regularize));
        checkOut(regularize, today, LocalTime.of(0, 10));
        // A check-out at 00:10 against a check-in at 00:30.
        assertEquals("Check-out time must be later than check-in time", submit(regularize));
        checkOut(regularize, today, LocalTime.of(23, 59));
        // 00:30 to 23:59 spans 23 h 29 min, over the 16-hour limit, while the time order is right.
        assertEquals("Check-in and check-out must be within 16 hours", submit(regularize));

        LocalTime now = LocalTime.now(ZONE).withSecond(0).withNano(0);
        // Two hours before now, clamped to midnight so it stays today: at 10:15 it is 08:15, at
        // 01:20 it is 00:00.
        LocalTime from = now.isBefore(LocalTime.of(2, 0)) ? LocalTime.MIDNIGHT : now.minusHours(2);
        checkIn(regularize, today, from);
        // Five minutes after now, or 23:59 near the day's end so it does not wrap to tomorrow. The
        // wait above keeps now at or before 23:58, so 23:59 is still in the future.
        checkOut(regularize, today, now.isAfter(LocalTime.of(23, 53)) ? LocalTime.of(23, 59) : now.plusMinutes(5));
        assertEquals("Check-out time cannot be later than the current time", submit(regularize));
        // One minute before now passes every time check, since now is at least 00:02 and so after
        // any check-in picked above.
        checkOut(regularize, today, now.minusMinutes(1));
        assertEquals("Please enter a reason", submit(regularize));
        type(regularize, "et_reason", "ab");
        // Two characters, one short of the three required.
        assertEquals("Reason must be at least 3 characters", submit(regularize));
        // Every submit was refused, so nothing was posted.
        assertTrue(MyAttendanceEndpoints.regularizations(server.state(), "NW1001").isEmpty());
    }
}
