package com.lanvitia.peopledesk.mytab.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.mytab.MyAttendanceActivity;
import com.lanvitia.peopledesk.mytab.MyAttendanceRegularizeActivity;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;
import com.lanvitia.peopledesk.standin.MyAttendanceEndpoints;
import com.lanvitia.peopledesk.standin.StandInState;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** My attendance: the month, a day's detail, regularizing a day, overtime, the timesheet. */
public class MyAttendanceTest extends MyAttendanceTestBase {

    /**
     * The dd-MM-yyyy form in which the screens and log pages show dates.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /** The month loads with its counts; a day shows its punches; a count chip filters the calendar. */
    @Test
    public void monthDayAndCountFilter() throws Exception {
        MyAttendanceActivity screen = myAttendance();
        assertEquals(today().format(DateTimeFormatter.ofPattern("MMMM yyyy")), text(screen, "calendar_date_display"));
        RecyclerView counts = (RecyclerView) view(screen, "rv_count");
        assertEquals(7, counts.getAdapter().getItemCount());

        // Today's cell colour before filtering, kept to see that the chip changes it.
        int before = dayColor(screen, today());
        // Layout must run before a view holder can be looked up by adapter position.
        layout(screen.getWindow().getDecorView());
        counts.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Present", ((android.widget.TextView) counts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_type)).getText().toString());
        // With the Present chip active, today's cell is drawn in plain black instead of its
        // earlier colour.
        assertNotEquals(before, dayColor(screen, today()));
        assertEquals(screen.getResources().getColor(R.color.black), dayColor(screen, today()));

        // The seeded day before yesterday: late check-in, its reason shown with the punches.
        openDay(screen, today().minusDays(2));
        assertTrue(view(screen, "ll_detail").isShown());
        assertNotNull(findText(screen.getWindow().getDecorView(), "09:58 AM"));
        assertNotNull(findText(screen.getWindow().getDecorView(), "Heavy traffic on the ring road"));

        // Its log page, opened in the web viewer, lists what the server stored for the day.
        assertTrue(view(screen, "rl_view_logs").isShown());
        click(screen, "rl_view_logs");
        Intent logs = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewForAUrl.class.getName(), logs.getComponent().getClassName());
        // Loads the log URL directly, as the web viewer would, and checks the day's heading and
        // the late check-in row with its reason.
        String log = fetch(logs.getStringExtra("URL"));
        assertTrue(log, log.contains("Attendance log - " + today().minusDays(2).format(DAY)));
        assertTrue(log, log.contains("09:58 AM</td><td>Check in") && log.contains("late: Heavy traffic on the ring road"));
    }

    /** The page at the URL, as the web viewer gets it from the server. */
    private static String fetch(String url) throws Exception {
        // Reads the whole response as UTF-8; try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The last working day before today (a Sunday is a week-off, where all the time worked counts as overtime). */
    private LocalDate lastWorkingDay() {
        // Gives yesterday, or the day before when yesterday was a Sunday: on a Monday it returns
        // Saturday.
        return today().minusDays(today().minusDays(1).getDayOfWeek() == java.time.DayOfWeek.SUNDAY ? 2 : 1);
    }

    /**
     * A missed check-out is regularized: the request is stored and the day shows it pending; asked
     * again as a week-off, the pending one is replaced.
     */
    @Test
    public void regularizeAMissedCheckOut() throws Exception {
        LocalDate day = lastWorkingDay();
        // A 09:31 check-in with no check-out (null) gives the day the orange colour checked below.
        AttendanceEndpoints.punch(server.state(), "NW1001", day, LocalTime.of(9, 31), null);
        MyAttendanceActivity screen = myAttendance();
        showMonthOf(screen, day);
        assertEquals(Color.parseColor("#F39C12"), dayColor(screen, day));
        openDay(screen, day);
        click(screen, "tv_regularize");
        Activity regularize = openStarted(screen);
        assertTrue(String.valueOf(regularize), regularize instanceof MyAttendanceRegularizeActivity);
        click(regularize, "tv_select_type");
        pick(0);
        click(regularize, "tv_select_reason");
        pick(0);
        // The check-in is prefilled from the seeded punch.
        assertEquals(day.format(DAY) + " 09:31 AM", text(regularize, "tv_select_check_in"));
        type(regularize, "et_reason", "Forgot to check out");
        click(regularize, "tv_submit");
        settle();
        assertEquals("Your regularization request for " + day.format(DAY) + " has been sent to Rahul Menon for approval.", alert());
        answer(true);
        // Returns the regularize result to the month screen so it reloads the day.
        returnResult(screen, regularize);

        List<JsonObject> requests = MyAttendanceEndpoints.regularizations(server.state(), "NW1001");
        assertEquals(1, requests.size());
        assertEquals(day + " 09:31:00", requests.get(0).get("check_in").getAsString());
        // The stored check-out is 18:30, although this test never entered one.
        assertEquals(day + " 18:30:00", requests.get(0).get("check_out").getAsString());
        assertEquals("pending", requests.get(0).get("status").getAsString());
        // The day turns blue once its request is pending.
        assertEquals(Color.parseColor("#2F80ED"), dayColor(screen, day));

        // Asked again as a week-off: the pre-check tells of the pending request; replaced on "Yes".
        openDay(screen, day);
        click(screen, "tv_regularize");
        regularize = openStarted(screen);
        click(regularize, "tv_select_type");
        pick(1);
        type(regularize, "et_reason", "Swapped my week-off");
        click(regularize, "tv_submit");
        settle();
        // Type position 1 is the week-off request, and the submit first asks whether to replace
        // the pending one.
        assertEquals("A regularization request for " + day.format(DAY) + " is already waiting for approval. Do you want to replace it?", alert());
        answer(true);
        settle();
        requests = MyAttendanceEndpoints.regularizations(server.state(), "NW1001");
        // Answering yes marks the earlier request replaced and stores the new one after it.
        assertEquals("replaced", requests.get(0).get("status").getAsString());
        assertEquals("week_off", requests.get(1).get("kind").getAsString());
        assertEquals("Swapped my week-off", requests.get(1).get("reason").getAsString());
    }

    /**
     * A multi-location employee's regularization carries the work locations: the server's default
     * (city and branch) for check-in, another branch picked from the list for check-out.
     */
    @Test
    public void regularizeWithTheWorkLocations() throws Exception {
        LocalDate day = lastWorkingDay();
        AttendanceEndpoints.punch(server.state(), "NW1000", day, LocalTime.of(9, 40), null);
        MyAttendanceActivity screen = myAttendance("NW1000", "Manager@2025");
        openDay(screen, day);
        click(screen, "tv_regularize");
        Activity regularize = openStarted(screen);
        click(regularize, "tv_select_type");
        pick(0);
        click(regularize, "tv_select_reason");
        pick(0);
        // The settle waits for the server's default check-in city and branch to fill in.
        settle();
        assertEquals("Bengaluru", text(regularize, "tv_multi_loc_city_check_in"));
        assertEquals("Head Office, Indiranagar", text(regularize, "tv_multi_loc_work_loc_check_in"));
        click(regularize, "tv_multi_loc_work_loc_check_out");
        Intent picker = shadowOf(regularize).getNextStartedActivity();
        Activity list = open(picker);
        // Lays out the picker so position 1's view holder exists; its title is tapped and the
        // result returned by hand.
        layout(list.getWindow().getDecorView());
        ((RecyclerView) view(list, "rv_list")).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title).performClick();
        shadowOf(regularize).receiveResult(picker, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Whitefield Tech Park", text(regularize, "tv_multi_loc_work_loc_check_out"));
        type(regularize, "et_reason", "Forgot to check out");
        click(regularize, "tv_submit");
        settle();
        answer(true);
        JsonObject request = MyAttendanceEndpoints.regularizations(server.state(), "NW1000").get(0);
        // The default check-in branch and the picked check-out branch are stored by id.
        assertEquals(11, request.get("checkin_branch_id").getAsInt());
        assertEquals(12, request.get("checkout_branch_id").getAsInt());
    }

    /** A day worked past the shift offers overtime; applying it stores the request. */
    @Test
    public void applyOvertimeForADay() throws Exception {
        LocalDate day = lastWorkingDay();
        // With a 08:00–16:00 shift and punches at 08:00–18:30, 10:30 is worked against 8:00, so
        // 2:30 is extra.
        AttendanceEndpoints.setShift(server.state(), "NW1001", LocalTime.of(8, 0), LocalTime.of(16, 0));
        AttendanceEndpoints.punch(server.state(), "NW1001", day, LocalTime.of(8, 0), LocalTime.of(18, 30));
        MyAttendanceActivity screen = myAttendance();
        openDay(screen, day);
        assertTrue(view(screen, "tv_overtime").isShown());
        click(screen, "tv_overtime");
        android.widget.TextView message = dialog().findViewById(R.id.tv_message);
        assertEquals("You have worked 02:30 Hrs more than your shift duration", message.getText().toString());
        dialog().findViewById(R.id.tv_approve).performClick();
        settle();
        JsonObject request = MyAttendanceEndpoints.overtimeRequests(server.state(), "NW1001").get(0);
        assertEquals(day.toString(), request.get("date").getAsString());
        // 2 h 30 min = 150 min × 60,000 ms = 9,000,000 ms.
        assertEquals(9000000L, request.get("duration_ms").getAsLong());
    }

    /** The timesheet of this month: downloaded as a page, its audit logs, and sent by e-mail. */
    @Test
    public void timesheetDownloadAndEmail() throws Exception {
        // A punch today at midnight gives the month an audit entry shown as 12:00 AM.
        AttendanceEndpoints.punch(server.state(), "NW1001", today(), LocalTime.MIDNIGHT, null);
        MyAttendanceActivity screen = myAttendance();
        // The sheet is opened once per radio option, and the launches and mail are checked after
        // the loop.
        for (String action : new String[]{"download", "audit", "email"}) {
            click(screen, "tv_timesheet");
            Dialog sheet = dialog();
            sheet.findViewById(R.id.tv_select_year).performClick();
            // Year rows count from 2021, so in 2025 index 4 is picked; month rows are zero-based,
            // with January at 0.
            pick(today().getYear() - 2021);
            sheet.findViewById(R.id.tv_select_month).performClick();
            pick(today().getMonthValue() - 1);
            ((RadioButton) sheet.findViewById(action.equals("download") ? R.id.rb_download_report
                    : action.equals("audit") ? R.id.rb_audit_logs : R.id.rb_send_approval)).setChecked(true);
            sheet.findViewById(R.id.tv_submit).performClick();
            settle();
        }
        // getNextStartedActivity takes the most recent launch first, so the audit page is read
        // before the download page.
        Intent audit = shadowOf(screen).getNextStartedActivity();
        assertEquals("Audit Logs", audit.getStringExtra("Title"));
        String log = fetch(audit.getStringExtra("URL"));
        assertTrue(log, log.contains("Audit logs - " + today().format(DateTimeFormatter.ofPattern("MMMM yyyy"))));
        assertTrue(log, log.contains("<td>" + today().format(DAY) + "</td><td>" + today().format(DAY) + " 12:00 AM</td><td>Check in"));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewForAUrl.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("URL");
        // The URL's path from "files/" on is the key under which the server state holds the
        // generated file.
        String path = url.substring(url.indexOf("files/"));
        assertTrue(new String(server.state().file(path).data).contains("Timesheet - " + today().format(DateTimeFormatter.ofPattern("MMMM yyyy"))));
        StandInState.Message mail = server.state().lastMessageTo("asha.verma@northwind.example");
        assertTrue(String.valueOf(mail), mail.text.startsWith("Timesheet " + today().format(DateTimeFormatter.ofPattern("MMMM yyyy"))));
        // The alert left on screen is the e-mail confirmation, the last action taken.
        assertEquals("Your timesheet for " + today().format(DateTimeFormatter.ofPattern("MMMM yyyy")) + " has been sent to asha.verma@northwind.example.", alert());
    }
}
