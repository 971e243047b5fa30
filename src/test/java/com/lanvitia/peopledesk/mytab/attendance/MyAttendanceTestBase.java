package com.lanvitia.peopledesk.mytab.attendance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.AttendanceTestBase;
import com.lanvitia.peopledesk.mytab.MyAttendanceActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Date;

/** My attendance: the screen from the profile tab's menu, the calendar's days. */
public abstract class MyAttendanceTestBase extends AttendanceTestBase {

    protected Activity dashboard;

    /** Signs NW1001 in and opens My Attendance from the profile tab's menu. */
    protected MyAttendanceActivity myAttendance() throws Exception {
        return myAttendance("NW1001", "Welcome@123");
    }

    protected MyAttendanceActivity myAttendance(String userId, String password) throws Exception {
        dashboard = home(userId, password);
        click(dashboard, "ll_you");
        settle();
        tapText(dashboard, "My Attendance");
        return (MyAttendanceActivity) next(dashboard);
    }

    /** Shows the month of the day (today's or the one before) in the calendar. */
    protected void showMonthOf(Activity screen, LocalDate day) throws Exception {
        if (!YearMonth.from(day).equals(YearMonth.now(ZONE)) && !YearMonth.from(day).toString().equals(monthShown)) {
            click(screen, "calendar_prev_button");
            settle();
        }
        monthShown = YearMonth.from(day).toString();
    }

    /** The month the calendar was last moved to by showMonthOf. */
    private String monthShown = "";

    /** The calendar cell of the day (as the calendar's adapter draws it). */
    protected static View cell(Activity screen, LocalDate day) {
        GridView grid = screen.findViewById(R.id.calendar_grid);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Date date = (Date) adapter.getItem(i);
            if (date.toInstant().atZone(ZONE).toLocalDate().equals(day)) {
                return adapter.getView(i, null, grid);
            }
        }
        fail("no " + day + " in the calendar");
        return null;
    }

    /**
     * The colour the calendar gives the day: its number's colour, or for the selected day (white
     * on a filled square) the square's colour.
     */
    protected static int dayColor(Activity screen, LocalDate day) {
        TextView number = cell(screen, day).findViewById(R.id.tv_cal_row_date);
        if (number.getCurrentTextColor() == android.graphics.Color.WHITE
                && number.getBackground() instanceof android.graphics.drawable.GradientDrawable) {
            return ((android.graphics.drawable.GradientDrawable) number.getBackground()).getColor().getDefaultColor();
        }
        return number.getCurrentTextColor();
    }

    /** Taps the day in the calendar (showing its month first) and waits for its details. */
    protected void openDay(Activity screen, LocalDate day) throws Exception {
        if (!YearMonth.from(day).toString().equals(monthShown)) {
            showMonthOf(screen, day);
        }
        cell(screen, day).performClick();
        settle();
        layout(screen.getWindow().getDecorView());
    }

    /** Opens the screen the activity started, keeping the intent to answer its result with. */
    protected Intent started;

    protected Activity openStarted(Activity from) throws Exception {
        started = shadowOf(from).getNextStartedActivity();
        return open(started);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    protected void returnResult(Activity from, Activity finished) throws Exception {
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }
}
