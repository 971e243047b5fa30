package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.models.tl_activitys.ShuffleManagerResponce;
import com.lanvitia.peopledesk.teamleader.notification.TLSendNotificationDialog;
import com.lanvitia.peopledesk.teamleader.TeamLeaderCommonActivity;
import com.lanvitia.peopledesk.teamleader.teams.EmployeeInfoActivity;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** The team screens opened by the team pages or with their openers' extras, and the team rules. */
public class TeamScreensTest extends TlTestBase {

    @Before
    public void manager() throws Exception {
        signInManager();
    }

    @Test
    public void employeeInfoLeaveCountsAndOutletTransfer() throws Exception {
        Activity info = open(new Intent(home, EmployeeInfoActivity.class).putExtra("EMPLOYEE_ID", 1002)
                .putExtra("EMPLOYEE_NAME", "Vikram Rao").putExtra("EMPLOYEE_DISPLAY", "NW1002"));
        assertTrue(has(info.getWindow().getDecorView(), "Casual Leave"));
        press(info, "tv_change_outlet");
        Activity shuffle = next(info);
        press(shuffle, "tv_submit");
        Intent search = shadowOf(shuffle).getNextStartedActivity();
        ShuffleManagerResponce outlet = new Gson().fromJson("{\"new_outlet_details\":[{\"branch_id\":11,\"branch_name\":\"Head Office, "
                + "Indiranagar\"}],\"manager_details\":[{\"id\":1000,\"emp_id\":\"NW1000\",\"manager_name\":\"Rahul Menon\"}]}", ShuffleManagerResponce.class);
        shadowOf(shuffle).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("OUTLET_DATA", outlet));
        type(shuffle, "et_reason", "Head office needs security cover");
        press(shuffle, "tv_submit");
        assertEquals("The transfer of Vikram Rao to Head Office, Indiranagar is sent for approval.", alertOk());
        assertEquals("pending", tl().shuffles().get(0).get("status").getAsString());
    }

    @Test
    public void teamPageShowsTheTeamsAlertness() throws Exception {
        Activity page = open(new Intent(home, TeamLeaderCommonActivity.class).putExtra("TITLE", "Alertness")
                .putExtra("TYPE", "tl_alertness_check"));
        View first = row(page, "rv_recycle_member_list", 0);
        assertEquals("Asha Verma", rowText(first, "tv_name"));
        assertEquals("All", rowText(row(page, "rv_recycle_statistic", 0), "tv_status"));
    }

    @Test
    public void notificationToTeamChecksTitleAndLength() throws Exception {
        Activity team = open(new Intent(home, TeamLeaderActivity.class));
        new TLSendNotificationDialog(team, Arrays.asList("1001", "1002"), false, Dialog::dismiss).show();
        settle();
        Dialog d = dialog();
        dclick(d, "tv_submit");
        assertEquals("Please enter title", alertOk());
        dtype(d, "et_title", "Audit tomorrow");
        dtype(d, "et_content", new String(new char[1001]).replace('\0', 'x'));
        dclick(d, "tv_submit");
        assertEquals("Maximum Character Length Exceeded", alertOk());
        dtype(d, "et_content", "Please be at the site by 8 am.");
        dclick(d, "tv_submit");
        assertEquals("Notification sent to 2 employees.", alertOk());
        assertEquals("Audit tomorrow: Please be at the site by 8 am.", server.state().lastMessageTo("NW1002").text);
    }

    @Test
    public void tlDashboardTileOpensItsPage() throws Exception {
        ProjectUtils.redirect(home, 0, 0, "tl_dashboard");
        Activity board = next(home);
        tapOn(board, "Team attendance");
        Intent page = shadowOf(board).getNextStartedActivity();
        assertEquals(WebViewForAUrl.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void rulesReasonLengthAndCycleApprovalOnlyAfterItEnds() throws Exception {
        ProjectUtils.redirectApproveOnBehalf(home, "onbehalf_attendance", "Mark Attendance", 0);
        Activity list = next(home);
        row(list, "rv_behalf_attendance", 1).performClick();
        Activity mark = next(list);
        press(mark, "tv_type");
        tap("Mark Attendance");
        press(mark, "tv_select_reason");
        tap("Office");
        type(mark, "et_reason", "ok");
        press(mark, "tv_apply");
        assertEquals(mark.getString(com.lanvitia.peopledesk.R.string.act_mark_atten_reason_minimum), alertOk());

        ProjectUtils.redirect(home, 0, 0, "my_team");
        Activity team = next(home);
        clickIn(row(team, "rv_recycle_member_list", 0), "ll_row_parent");
        dclick(dialog(), "rl_view_monthy_atten");
        Activity monthly = next(team);
        assertFalse(view(monthly, "tv_approve_cycle").isClickable());
        press(monthly, "tv_approve_cycle");
        dclick(dialog(), "tv_approve");
        assertEquals("The cycle can be approved once it has ended.", alertOk());
    }
}
