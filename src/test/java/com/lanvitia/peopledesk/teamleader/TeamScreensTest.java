/*
 * Opens team leader screens either through the app's own redirects and tiles, or directly with the
 * extras their openers pass. It checks the rules those screens keep: a required title, a content
 * length limit, a minimum reason length, a 31-day limit on the custom date range, and My Team
 * refused to a non-manager. Most tests run as the manager; one signs out and signs in as an
 * employee. Results are checked in the alert texts, the started intents and the server state.
 */
package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.teamleader.notification.TLSendNotificationDialog;
import com.lanvitia.peopledesk.teamleader.TeamLeaderCommonActivity;
import com.lanvitia.peopledesk.teamleader.myteammss.TLMyTeamResponse;
import com.lanvitia.peopledesk.teamleader.teams.EmployeeInfoActivity;
import com.lanvitia.peopledesk.teamleader.teams.MonthlyAttendanceActivity;
import com.lanvitia.peopledesk.teamleader.teams.shuffle.ShuffleDetailActivity;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;

/** The team screens opened by the team pages or with their openers' extras, and the team rules. */
public class TeamScreensTest extends TlTestBase {

    @Before
    public void manager() throws Exception {
        signInManager();
    }

    @Test
    public void employeeInfoShowsLeaveCountsAndOpensTheOutletTransfer() throws Exception {
        // Passes the extras EmployeeInfoActivity reads; the leave type name only has to appear
        // somewhere in the view tree.
        Activity info = open(new Intent(home, EmployeeInfoActivity.class).putExtra("EMPLOYEE_ID", 1002)
                .putExtra("EMPLOYEE_NAME", "Vikram Rao").putExtra("EMPLOYEE_DISPLAY", "NW1002"));
        assertTrue(has(info.getWindow().getDecorView(), "Casual Leave"));
        press(info, "tv_change_outlet");
        // The outlet transfer is started with the employee's numeric id carried over under EMP_ID.
        Intent shuffle = shadowOf(info).getNextStartedActivity();
        assertEquals(ShuffleDetailActivity.class.getName(), shuffle.getComponent().getClassName());
        assertEquals(1002, shuffle.getIntExtra("EMP_ID", 0));
    }

    @Test
    public void monthlyAttendanceScreenUpdatesTheEndedCycle() throws Exception {
        TLMyTeamResponse.TeamList member = new Gson().fromJson("{\"id\":1002,\"emp_id\":\"NW1002\",\"employee_name\":\"Vikram Rao\"}",
                TLMyTeamResponse.TeamList.class);
        Activity monthly = open(new Intent(home, MonthlyAttendanceActivity.class).putExtra("EMPLOYEE_DATA", member));
        // pick(1) chooses the second entry of the cycle list; the marks checked below fall in last
        // month.
        press(monthly, "tv_attendance_cycle");
        pick(1);
        press(monthly, "tv_select_all");
        press(monthly, "tv_update_status");
        tap("Absent");
        assertEquals("Attendance updated for Vikram Rao.", alertOk());
        // substring(0, 8) keeps the "yyyy-MM-" prefix of last month, so a mark on any day of that
        // month passes.
        String lastMonth = LocalDate.now(java.time.ZoneId.of("Asia/Kolkata")).minusMonths(1).toString().substring(0, 8);
        // The newest mark is the last one recorded.
        JsonObject mark = tl().marks().get(tl().marks().size() - 1);
        assertEquals("NW1002 absent", mark.get("user_id").getAsString() + " " + mark.get("status").getAsString());
        assertTrue(mark.get("date").getAsString().startsWith(lastMonth));
    }

    @Test
    public void teamPageShowsTheTeamsAlertness() throws Exception {
        // TYPE selects which team page is shown, here the alertness check.
        Activity page = open(new Intent(home, TeamLeaderCommonActivity.class).putExtra("TITLE", "Alertness")
                .putExtra("TYPE", "tl_alertness_check"));
        View first = row(page, "rv_recycle_member_list", 0);
        assertEquals("Asha Verma", rowText(first, "tv_name"));
        assertEquals("All", rowText(row(page, "rv_recycle_statistic", 0), "tv_status"));
    }

    @Test
    public void notificationToTeamChecksTitleAndLength() throws Exception {
        Activity team = open(new Intent(home, TeamLeaderActivity.class));
        // Two employee ids are passed, hence "2 employees" in the final alert.
        new TLSendNotificationDialog(team, Arrays.asList("1001", "1002"), false, Dialog::dismiss).show();
        settle();
        Dialog d = dialog();
        // An empty title is refused before the content is looked at.
        dclick(d, "tv_submit");
        assertEquals("Please enter title", alertOk());
        dtype(d, "et_title", "Audit tomorrow");
        // A 1001-character content of 'x', built by replacing the zero chars of a new array, is
        // refused for its length.
        dtype(d, "et_content", new String(new char[1001]).replace('\0', 'x'));
        dclick(d, "tv_submit");
        assertEquals("Maximum Character Length Exceeded", alertOk());
        dtype(d, "et_content", "Please be at the site by 8 am.");
        dclick(d, "tv_submit");
        assertEquals("Notification sent to 2 employees.", alertOk());
        // The stored message joins the title and the content with ": ".
        assertEquals("Audit tomorrow: Please be at the site by 8 am.", server.state().lastMessageTo("NW1002").text);
    }

    @Test
    public void tlDashboardTileOpensItsPage() throws Exception {
        tapOn(home, "Team Dashboard");
        Activity board = next(home);
        tapOn(board, "Team attendance");
        Intent page = shadowOf(board).getNextStartedActivity();
        // The Team attendance tile opens a web page screen rather than a native one.
        assertEquals(WebViewForAUrl.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void employeeOpeningMyTeamSeesTheRefusalAndNoLoaderAfterOk() throws Exception {
        // Signs the manager out so the redirect below runs as an employee.
        signOut(home);
        Activity employee = signIn("NW1001", "Welcome@123");
        ProjectUtils.redirect(employee, 0, 0, "my_team");
        next(employee);
        assertEquals("My Team is for team leaders only.", alertOk());
        // No dialog is left after OK, so no loader stays on screen.
        assertNull(dialog());
    }

    @Test
    public void rulesReasonLengthAbsentReasonAndMyTeamDateRangeUpTo31Days() throws Exception {
        ProjectUtils.redirectApproveOnBehalf(home, "onbehalf_attendance", "Mark Attendance", 0);
        Activity list = next(home);
        // Row 1 of the on-behalf list is the member the alerts below name, Vikram Rao.
        row(list, "rv_behalf_attendance", 1).performClick();
        Activity mark = next(list);
        press(mark, "tv_type");
        tap("Mark Attendance");
        press(mark, "tv_select_reason");
        tap("Office");
        // The two-letter reason is under the minimum length, which gives the
        // act_mark_atten_reason_minimum message.
        type(mark, "et_reason", "ok");
        press(mark, "tv_apply");
        assertEquals(mark.getString(com.lanvitia.peopledesk.R.string.act_mark_atten_reason_minimum), alertOk());
        // An absent takes one of the absent reasons instead.
        press(mark, "tv_type");
        tap("Absent");
        press(mark, "tv_select_reason_absent");
        tap("Did not report");
        press(mark, "tv_apply");
        assertEquals("Attendance updated for Vikram Rao.", alertOk());
        // The marked day is today in Asia/Kolkata.
        assertEquals("absent", server.state().attendance("NW1002", java.time.LocalDate.now(java.time.ZoneId.of("Asia/Kolkata")).toString())
                .get("marked_status").getAsString());

        ProjectUtils.redirect(home, 0, 0, "my_team");
        Activity team = next(home);
        press(team, "ll_date_filter");
        tap("Custom Date");
        Dialog sheet = dialog();
        // Going back two months to tap day 1, then forward two months to tap today, spans at least
        // two whole months, which is over 31 days and so is refused.
        dclick(sheet, "calendar_prev_button");
        dclick(sheet, "calendar_prev_button");
        tapDay((GridView) dv(sheet, "calendar_grid"), 1);
        dclick(sheet, "calendar_next_button");
        dclick(sheet, "calendar_next_button");
        int today = LocalDate.now().getDayOfMonth();
        tapDay((GridView) dv(sheet, "calendar_grid"), today);
        assertEquals("Date range must be less than or equal to 31 days", alertOk());
        // Day 1 and today in the current month stay within 31 days, so this range is accepted.
        tapDay((GridView) dv(sheet, "calendar_grid"), 1);
        tapDay((GridView) dv(sheet, "calendar_grid"), today);
        // Checks that the done row has been laid out with a height before clicking it.
        assertTrue(dv(sheet, "ll_done").getHeight() > 0);
        dclick(sheet, "ll_done");
        // The range starts on day 01, so the label begins with it.
        assertTrue(text(team, "tv_date_value").startsWith("Custom Date (01-"));
        assertTrue(has(team.getWindow().getDecorView(), "90% and above"));
    }
}
