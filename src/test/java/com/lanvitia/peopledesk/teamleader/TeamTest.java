/*
 * Drives My Team and the on-behalf actions as the manager reaches them from the dashboard tiles.
 * tile opens a tile's screen, onBehalf opens an entry of the On Behalf menu, and firstMemberPopup
 * opens the first member's popup after checking who that member is. Tests mark attendance, update
 * and approve a cycle, handle separations, transfer an outlet, filter a list and call a member.
 * Each result is checked in the alert, the started intent or the server's records, with dates
 * built in IST.
 */
package com.lanvitia.peopledesk.teamleader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.mytab.seperation.ApplyNDCActivity;
import com.lanvitia.peopledesk.teamleader.teams.attendance.SwipeMonthlyAttendanceActivity;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** My Team and the on-behalf actions, reached from the dashboard's team tiles by the seeded manager. */
public class TeamTest extends TlTestBase {

    /**
     * Zone used to build the day strings that are compared with the stored records' dates.
     */
    private static final ZoneId IST = ZoneId.of("Asia/Kolkata");

    @Before
    public void manager() throws Exception {
        signInManager();
    }

    /** The team screen of a dashboard tile ("My Team", "On Behalf"). */
    private Activity tile(String title) throws Exception {
        // tapOn finds the tile by its title on the home screen, and next returns the activity the
        // tap started.
        tapOn(home, title);
        return next(home);
    }

    /** The screen of an entry of the "On Behalf" tile's menu. */
    private Activity onBehalf(String entry) throws Exception {
        Activity team = tile("On Behalf");
        // The On Behalf screen keeps its actions in a menu opened from ll_on_behalf; tap then
        // picks the entry by its text.
        press(team, "ll_on_behalf");
        tap(entry);
        return next(team);
    }

    /** My Team's popup of the first member (Asha Verma). */
    private Dialog firstMemberPopup(Activity team) throws Exception {
        // Checks the first row's identity before opening it, so the tests that rely on Asha Verma
        // fail here if the order changes.
        View first = row(team, "rv_recycle_member_list", 0);
        assertEquals("Asha Verma", rowText(first, "tv_name"));
        assertEquals("Emp Id : NW1001", rowText(first, "tv_designation"));
        clickIn(first, "ll_row_parent");
        return dialog();
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp-xhdpi")   // the phone the popup's rows fit on
    public void myTeamMemberPopupOpensMonthlyReviewThatMarksAndApproves() throws Exception {
        Activity team = tile("My Team");
        Dialog popup = firstMemberPopup(team);
        assertEquals("Emp ID : NW1001", dtext(popup, "tv_emp_id"));
        assertEquals("Rahul Menon", dtext(popup, "tv_report_manager"));
        // The Monthly Attendance row must have a height before it is tapped by its text.
        assertTrue(dv(popup, "rl_view_monthy_atten").getHeight() > 0);
        tap("Monthly Attendance");
        Activity monthly = next(team);
        assertTrue(monthly instanceof SwipeMonthlyAttendanceActivity);
        assertEquals("Head Office, Indiranagar", text(monthly, "tv_branch_name"));

        // The ended cycle: its days updated in bulk, then approved.
        press(monthly, "tv_attendance_cycle");
        // pick(1) chooses the second cycle, whose marks are dated in last month, as checked below.
        pick(1);
        press(monthly, "tv_select_all");
        press(monthly, "tv_update_status");
        tap("Store shutdown");
        assertEquals("Attendance updated for Asha Verma.", alertOk());
        // Leaving an updated cycle that can be approved is held back.
        monthly.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is sent straight to onKeyDown as a key-down event; the alert text comes from the
        // please_approve_cycle string.
        assertEquals(monthly.getString(com.lanvitia.peopledesk.R.string.please_approve_cycle), alertOk());
        // The first day of last month as yyyy-MM-01; its first eight characters give the month
        // prefix the mark date must start with.
        String firstDay = LocalDate.now(IST).withDayOfMonth(1).minusMonths(1).toString();
        JsonObject mark = tl().marks().get(tl().marks().size() - 1);
        // Store shutdown is stored with the status dynamic_im_off.
        assertEquals("dynamic_im_off", mark.get("status").getAsString());
        assertTrue(mark.get("date").getAsString().startsWith(firstDay.substring(0, 8)));

        // Approving the cycle takes a confirming Approve from a second choice.
        press(monthly, "tv_approve_cycle");
        tap("Approve");
        assertTrue(alertOk().startsWith("The attendance of Asha Verma from "));
        assertTrue(tl().cycleApproved("NW1001", firstDay));
    }

    @Test
    public void monthlyReviewMarksADayOfTheRunningCycleOnBehalf() throws Exception {
        Activity team = tile("My Team");
        firstMemberPopup(team);
        tap("Monthly Attendance");
        Activity monthly = next(team);
        LocalDate today = LocalDate.now(IST);
        // The running cycle is marked day by day and can't be approved yet.
        assertEquals(View.GONE, view(monthly, "tv_approve_cycle").getVisibility());
        // Taps today's cell; on the running cycle, the update then opens a separate day screen
        // instead of the bulk status list.
        tapDay((GridView) view(monthly, "calendar_grid"), today.getDayOfMonth());
        press(monthly, "tv_update_status");
        Activity day = next(monthly);
        press(day, "tv_select_type");
        tap("Week off");
        type(day, "et_reason", "Swapped with Sunday");
        press(day, "tv_submit");
        assertEquals("Attendance updated for Asha Verma.", alertOk());
        JsonObject record = server.state().attendance("NW1001", today.toString());
        // Week off is stored as week_off, and the record keeps the manager as marked_by.
        assertEquals("week_off", record.get("marked_status").getAsString());
        assertEquals("NW1000", record.get("marked_by").getAsString());
    }

    @Test
    public void separatingMembersRevokeAndNoDueCertificate() throws Exception {
        Activity team = tile("My Team");
        // Row 3 is Karan Shah, who gets a no-due certificate action; row 2, Meera Iyer, gets a
        // revoke action.
        View karan = row(team, "rv_recycle_member_list", 3);
        assertEquals("Karan Shah", rowText(karan, "tv_name"));
        clickIn(karan, "tv_tl_ndc");
        Intent ndc = shadowOf(team).getNextStartedActivity();
        assertEquals(ApplyNDCActivity.class.getName(), ndc.getComponent().getClassName());
        // The NDC screen receives the member's numeric id under EMP_ID.
        assertEquals(1004, ndc.getIntExtra("EMP_ID", 0));

        View meera = row(team, "rv_recycle_member_list", 2);
        assertEquals("Meera Iyer", rowText(meera, "tv_name"));
        clickIn(meera, "tv_tl_revoke_action");
        // Revoking takes a reason; afterwards no separation is held for NW1003.
        tap("Counter offer accepted");
        assertEquals(null, tl().separation("NW1003"));
    }

    @Test
    public void markAttendanceOnBehalfShowsOnTheEmployeesDay() throws Exception {
        Activity list = onBehalf("Mark Attendance");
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
        // Marking present on behalf stores a check-in that starts at 09:30 today, with the manager
        // as marked_by.
        assertTrue(record.get("checked_in_time").getAsString().startsWith(today + " 09:30"));
        assertEquals("NW1000", record.get("marked_by").getAsString());
        // Reopening My Team shows the first member as Present.
        assertEquals("Present", rowText(row(tile("My Team"), "rv_recycle_member_list", 0), "tv_attendance"));

        // Signed in as Asha, her own calendar's month (the request MyAttendanceActivity sends) shows the day present.
        signOut(home);
        // Signs in as the employee herself and reads today's entry from her own month summary.
        JsonObject day = ownDay(signIn("NW1001", "Welcome@123"), today);
        assertEquals("P", day.get("attendance_type").getAsString());
        assertTrue(day.get("check_in_time").getAsString().startsWith(today + " 09:30"));
    }

    /** The day in the month the employee's own calendar loads (api/employee_attendance_summary), signed in as them. */
    private JsonObject ownDay(Activity own, String date) throws Exception {
        // A one-element array lets the anonymous callback hand the parsed response back to this
        // method.
        JsonObject[] month = new JsonObject[1];
        new LanvitiaRestDataHelper(own).postEnDataMss("attend", new String[]{"api/employee_attendance_summary"},
                new JSONObject().put("date", date), null, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String data) {
                        month[0] = JsonParser.parseString(data).getAsJsonObject();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                    }
                });
        // settle runs the pending request, so month[0] is filled before it is read.
        settle();
        // Scans attendance_details for the entry whose shift_date equals the date, and returns
        // null when none does.
        for (JsonElement e : month[0].getAsJsonArray("attendance_details")) {
            if (e.getAsJsonObject().get("shift_date").getAsString().equals(date)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void customIAmOffOnBehalfWaitsForApproval() throws Exception {
        Activity behalf = onBehalf("Custom I Am Off");
        assertEquals("Store shutdown", text(behalf, "tv_survey_spinner"));
        // Selects the first member and applies the option shown in the spinner, Store shutdown.
        clickIn(row(behalf, "rv_behalf_custom", 0), "iv_select");
        press(behalf, "tv_update");
        assertEquals("Store shutdown is applied for Asha Verma.", alertOk());
        // The applied request waits among the manager's pending shutdown requests, with the newest
        // last.
        List<JsonObject> waiting = tl().pending("shutdown", "NW1000");
        assertEquals("NW1001", waiting.get(waiting.size() - 1).get("user_id").getAsString());
    }

    @Test
    public void onBehalfListFilteredByShift() throws Exception {
        Activity list = onBehalf("Mark Attendance");
        // Before filtering, the list holds more than one member.
        assertTrue(((RecyclerView) view(list, "rv_behalf_attendance")).getAdapter().getItemCount() > 1);
        String first = rowText(row(list, "rv_behalf_attendance", 0), "tv_designation");
        // Selects the first row before filtering; its designation text ends with the emp id
        // matched at the end.
        clickIn(row(list, "rv_behalf_attendance", 0), "iv_select");
        press(list, "iv_filter_header");
        tap("Shift");
        Activity option = next(list);
        // Chooses the second shift option; returnTo hands the option screen's result back to the
        // list.
        clickIn(row(option, "rv_attendance_filterOption", 1), "rl_content");
        press(option, "tv_apply");
        returnTo(list, option);
        // The list's own filter dialog then applies the choice.
        dclick(dialog(), "tv_apply");
        // The shift filter leaves only Vikram Rao in the list.
        assertEquals(1, ((RecyclerView) view(list, "rv_behalf_attendance")).getAdapter().getItemCount());
        assertEquals("Vikram Rao", rowText(row(list, "rv_behalf_attendance", 0), "tv_user_name"));
        // The row checked before the filter, now unloaded, is marked with the one checked after it.
        clickIn(row(list, "rv_behalf_attendance", 0), "iv_select");
        press(list, "tv_update");
        // tv_update starts the next screen with the selected employees under DATA; both
        // selections, the one made before the filter and the one after, make 2 entries.
        List<?> marked = (List<?>) shadowOf(list).getNextStartedActivity().getSerializableExtra("DATA");
        assertEquals(2, marked.size());
        // first doubles as the failure message; the check passes when some selected employee's emp
        // id ends that designation text.
        assertTrue(first, marked.stream().anyMatch(e -> first.endsWith(((com.lanvitia.peopledesk.models.tl_activitys.OnBehalfAttendanceResult.EmployeeList) e).getEmpId())));
    }

    @Test
    public void outletTransferFromTheMembersPopup() throws Exception {
        Activity team = tile("My Team");
        // Row 1 is Vikram Rao, who is named in the transfer message.
        clickIn(row(team, "rv_recycle_member_list", 1), "ll_row_parent");
        dclick(dialog(), "tv_change_outlet");
        Activity shuffle = next(team);
        // Submitting before an outlet is chosen opens the outlet search.
        press(shuffle, "tv_submit");
        Activity search = next(shuffle);
        // The search lists 4 outlets at first; typing "pune" narrows the list once settle has run.
        assertEquals(4, ((RecyclerView) view(search, "rv_list")).getAdapter().getItemCount());
        type(search, "et_search", "pune");
        settle();
        assertEquals("Pune Hinjewadi Site", rowText(row(search, "rv_list", 0), "tv_title"));
        clickIn(row(search, "rv_list", 0), "tv_title");
        // Picking an outlet finishes the search; returnTo delivers its result, and the transfer
        // screen then shows the outlet, its manager and that manager's id.
        assertTrue(search.isFinishing());
        returnTo(shuffle, search);
        assertEquals("Pune Hinjewadi Site", text(shuffle, "tv_new_outlet_name"));
        assertEquals("Deepa Nair", text(shuffle, "tv_new_reporting_manager"));
        assertEquals("Emp ID : NW1007", text(shuffle, "tv_new_user_id"));
        // The company asks for the shift at the new outlet.
        type(shuffle, "et_reason", "Pune needs security cover");
        press(shuffle, "tv_submit");
        // The transfer is refused until a shift is chosen.
        assertEquals("Please select a shift", alertOk());
        press(shuffle, "ll_outlet");
        // pick(0) takes the first shift at the new outlet, which is sent as shift_id 1.
        pick(0);
        assertEquals("General Shift (09:30 AM - 06:30 PM)", text(shuffle, "tv_outlet"));
        press(shuffle, "tv_submit");
        assertEquals("The transfer of Vikram Rao to Pune Hinjewadi Site is sent for approval.", alertOk());
        // The sent transfer holds the picked outlet's and manager's ids, shift 1, and waits as
        // pending.
        JsonObject sent = tl().shuffles().get(0);
        assertEquals(14, sent.get("new_outlet_id").getAsInt());
        assertEquals(1007, sent.get("new_manager_id").getAsInt());
        assertEquals(1, sent.get("shift_id").getAsInt());
        assertEquals("pending", sent.get("status").getAsString());
    }

    @Test
    public void callAMemberFromThePopup() throws Exception {
        // Grants CALL_PHONE first, so after the confirmation the call starts with ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity team = tile("My Team");
        dclick(firstMemberPopup(team), "iv_call");
        yes();
        Intent call = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI carries the member's number.
        assertTrue(call.getDataString().startsWith("tel:98765"));
    }
}
