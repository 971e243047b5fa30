package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.teamleader.teams.attendance.SwipeMonthlyAttendanceActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** My Team and the on-behalf actions, reached from the dashboard's team tiles by the seeded manager. */
public class TeamTest extends TlTestBase {

    @Before
    public void manager() throws Exception {
        signInManager();
    }

    /** The team screen of a dashboard tile ("My Team", "On Behalf"). */
    private Activity tile(String title) throws Exception {
        tapOn(home, title);
        return next(home);
    }

    /** My Team's popup of the first member (Asha Verma). */
    private Dialog firstMemberPopup(Activity team) throws Exception {
        View first = row(team, "rv_recycle_member_list", 0);
        assertEquals("Asha Verma", rowText(first, "tv_name"));
        assertEquals("Emp Id : NW1001", rowText(first, "tv_designation"));
        clickIn(first, "ll_row_parent");
        return dialog();
    }

    @Test
    public void myTeamMemberPopupOpensMonthlyReviewThatMarksAndApproves() throws Exception {
        Activity team = tile("My Team");
        Dialog popup = firstMemberPopup(team);
        assertEquals("Emp ID : NW1001", dtext(popup, "tv_emp_id"));
        assertEquals("Rahul Menon", dtext(popup, "tv_report_manager"));
        dclick(popup, "rl_view_monthy_atten");
        Activity monthly = next(team);
        assertTrue(monthly instanceof SwipeMonthlyAttendanceActivity);
        assertEquals("Head Office, Indiranagar", text(monthly, "tv_branch_name"));

        press(monthly, "tv_select_all");
        press(monthly, "tv_update_status");
        tap("Store shutdown");
        String firstDay = LocalDate.now(ZoneId.of("Asia/Kolkata")).withDayOfMonth(1).toString();
        assertEquals("dynamic_im_off", tl().mark("NW1001", firstDay).get("status").getAsString());

        press(monthly, "tv_attendance_cycle");
        pick(1);
        press(monthly, "tv_approve_cycle");
        dclick(dialog(), "tv_approve");
        assertTrue(alertOk().startsWith("The attendance of Asha Verma from "));
        assertTrue(tl().cycleApproved("NW1001", LocalDate.parse(firstDay).minusMonths(1).toString()));
    }

    @Test
    public void revokeSeparationOfAMember() throws Exception {
        Activity team = tile("My Team");
        View meera = row(team, "rv_recycle_member_list", 2);
        assertEquals("Meera Iyer", rowText(meera, "tv_name"));
        clickIn(meera, "tv_tl_revoke_action");
        tap("Counter offer accepted");
        assertEquals(null, tl().separation("NW1003"));
    }

    @Test
    public void markAttendanceOnBehalfShowsOnTheEmployeesDay() throws Exception {
        Activity team = tile("On Behalf");
        press(team, "ll_on_behalf");
        tap("Mark Attendance");
        Activity list = next(team);
        row(list, "rv_behalf_attendance", 0).performClick();
        Activity mark = next(list);
        press(mark, "tv_type");
        tap("Mark Attendance");
        press(mark, "tv_select_reason");
        tap("Office");
        type(mark, "et_reason", "Covered the morning shift");
        press(mark, "tv_apply");
        String today = LocalDate.now(ZoneId.of("Asia/Kolkata")).toString();
        assertTrue(alertOk().startsWith("Attendance of Asha Verma is marked"));
        JsonObject record = server.state().attendance("NW1001", today);
        assertTrue(record.get("checked_in_time").getAsString().startsWith(today + " 09:30"));
        assertEquals("NW1000", record.get("marked_by").getAsString());
        assertEquals("Present", rowText(row(tile("My Team"), "rv_recycle_member_list", 0), "tv_attendance"));
    }

    @Test
    public void customIAmOffOnBehalfWaitsForApproval() throws Exception {
        Activity team = tile("On Behalf");
        press(team, "ll_on_behalf");
        tap("Custom I Am Off");
        Activity behalf = next(team);
        assertEquals("Store shutdown", text(behalf, "tv_survey_spinner"));
        clickIn(row(behalf, "rv_behalf_custom", 0), "iv_select");
        press(behalf, "tv_update");
        assertEquals("Store shutdown is applied for Asha Verma.", alertOk());
        List<JsonObject> waiting = tl().pending("shutdown", "NW1000");
        assertEquals("NW1001", waiting.get(waiting.size() - 1).get("user_id").getAsString());
    }
}
