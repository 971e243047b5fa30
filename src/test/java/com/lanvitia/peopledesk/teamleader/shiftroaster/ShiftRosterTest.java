package com.lanvitia.peopledesk.teamleader.shiftroaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.standin.ShiftRosterState;
import com.lanvitia.peopledesk.teamleader.shiftroaster.editassignemployee.EditAssignedEmpActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.sendmessage.SendMessageActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail.ShiftDetailActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail.UnAvailableReqActivity;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.TimeZone;

/**
 * The shift roster: the manager NW1000 rosters outlets 11-13; on any day Asha Verma
 * (NW1001) and Kiran Shetty work the General Shift at Head Office, Joseph D'Souza is free, and
 * Lakshmi Rao belongs to an outlet another manager rosters.
 */
@org.robolectric.annotation.Config(qualifiers = "w400dp-h3000dp")
public class ShiftRosterTest extends StandInTestBase {

    /**
     * The device's default zone from before the test, kept so back() can restore it and later
     * tests are unaffected.
     */
    private TimeZone zone;
    /**
     * Computed when the test instance is built, before inIndia runs, so it names the zone itself.
     * It is an ISO year-month-day string, the form the server state's lookups take as the day key.
     */
    private final String today = LocalDate.now(java.time.ZoneId.of("Asia/Kolkata")).toString();

    /** The device is in India, as the company is: its today is the server's. */
    @Before
    public void inIndia() {
        zone = TimeZone.getDefault();
        // Pins the JVM-wide default zone, so any date the app works out from the device clock
        // falls on the same day as the today field.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    /**
     * Runs even when the test fails, so a failed test cannot leave the pinned zone set for the
     * tests after it.
     */
    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    private ShiftRosterState roster() {
        return ShiftRosterState.of(server.state());
    }

    private Activity rosterScreen() throws Exception {
        Activity dashboard = signIn("NW1000", "Manager@2025");
        settle();
        // The manager's home has the shift-roster tile (seeded), the last of the team tiles.
        androidx.recyclerview.widget.RecyclerView tiles = (androidx.recyclerview.widget.RecyclerView) view(dashboard, "rv_dashboard_my_team");
        // The seeded roster tile is the last tile, and a RecyclerView binds only rows it has
        // scrolled to, so without this scroll the text search below would not find it.
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        // Idling the main looper applies the pending scroll and binds the tile's views before they
        // are searched.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View tile = findText(tiles, "Shift Roster");
        // The matched view is the tile's label; this climbs its parents until it reaches the view
        // that takes the tap.
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        return next(dashboard);
    }

    /** The week view, then the General Shift at Head Office opened. */
    private Activity shiftDetail() throws Exception {
        Activity tl = rosterScreen();
        // Row 0 of the week list is the General Shift at Head Office; its ll_main part opens the
        // shift detail screen.
        Ui.click(Ui.row(Ui.root(tl), "rv_list", 0), "ll_main");
        return next(tl);
    }

    /** Text of the shown sheet or alert; the sheet is closed as a tap does. */
    private String closeSheet() throws Exception {
        // The text is read before dismissing, because afterwards Ui.dialog no longer sees this
        // dialog. When nothing is showing, the text is "" and the dismiss is skipped.
        String text = Ui.dialogText();
        Dialog d = Ui.dialog();
        if (d != null) {
            d.dismiss();
        }
        settle();
        return text;
    }

    /** The employee row of a screen's list whose texts start with the name. */
    private View rowOf(Activity screen, String list, String name) {
        // Ui.row lays out the whole screen before each lookup, so rows fitting the tall test
        // screen are bound. The failure message lists every shown text to make a missing name easy
        // to spot.
        for (int i = 0; i < Ui.count(Ui.root(screen), list); i++) {
            View row = Ui.row(Ui.root(screen), list, i);
            if (Ui.findText(row, name) != null) {
                return row;
            }
        }
        throw new AssertionError(name + " not in " + Ui.texts(Ui.root(screen)));
    }

    @Test
    public void weekViewListsShiftsAndEmployees() throws Exception {
        Activity tl = rosterScreen();
        // The week view opens on its shift list, with one cell per day of the week in
        // rv_date_list. Tapping tv_employee then switches the same list to employees, and the
        // title switches with it.
        assertEquals("4 Shifts Available", text(tl, "tv_list_title"));
        assertEquals(7, Ui.count(Ui.root(tl), "rv_date_list"));
        assertEquals("General Shift", Ui.text(Ui.row(Ui.root(tl), "rv_list", 0), "tv_shift_name"));
        click(tl, "tv_employee");
        settle();
        assertTrue(Ui.texts(Ui.root(tl)).contains("Kiran Shetty"));
        assertTrue(text(tl, "tv_list_title").endsWith(" Employees"));
    }

    @Test
    public void editRequirementSavesCounts() throws Exception {
        Activity tl = rosterScreen();
        Ui.click(Ui.row(Ui.root(tl), "rv_list", 0), "ll_action");
        settle();
        // Two settle rounds come before the sheet is read, which this test needs for its rows to
        // be present.
        settle();
        View sheet = Ui.root(Ui.dialog());
        assertEquals("Facility Executive", Ui.text(Ui.row(sheet, "rv_list", 0), "tv_designation"));
        Ui.click(Ui.row(sheet, "rv_list", 0), "iv_plus");
        Ui.click(sheet, "tv_done");
        settle();
        assertTrue(closeSheet().contains("Shift requirement saved"));
        // The expected JSON lists both designations in order, so the saved requirement holds the
        // untouched second row as well as the raised first one.
        assertEquals("[{\"role_id\":1,\"employee_count\":3},{\"role_id\":5,\"employee_count\":1}]",
                roster().requirement(11, 1, today).toString());
    }

    @Test
    public void shiftDetailShowsRequirementAndEmployees() throws Exception {
        Activity detail = shiftDetail();
        assertTrue(detail instanceof ShiftDetailActivity);
        assertEquals("General Shift", text(detail, "tv_shift_name"));
        // Asha and Kiran are the two employees on this shift, so the count is 2. The first
        // requirement row reads "1/2".
        assertEquals("2", text(detail, "tv_avail_emp_cnt"));
        assertEquals("1/2", Ui.text(Ui.row(Ui.root(detail), "rv_list", 0), "tv_value"));
        assertTrue(Ui.texts(rowOf(detail, "rv_emp_list", "Asha Verma")).contains("Not marked yet"));
    }

    @Test
    public void actionSheetMarksAttendanceAndRemoves() throws Exception {
        Activity detail = shiftDetail();
        Ui.click(rowOf(detail, "rv_emp_list", "Kiran Shetty"), "iv_more");
        click(Ui.dialog().getWindow().getDecorView(), "tv_mark_attendance");
        settle();
        assertTrue(closeSheet().contains("Attendance marked for Kiran Shetty"));
        // The attendance tap must reach the server, not only the row's label, so both are checked.
        assertNotNull(roster().markedAttendance(3001, today));
        assertTrue(Ui.texts(rowOf(detail, "rv_emp_list", "Kiran Shetty")).contains("Present"));

        Ui.click(rowOf(detail, "rv_emp_list", "Asha Verma"), "iv_more");
        click(Ui.dialog().getWindow().getDecorView(), "tv_remove");
        settle();
        assertTrue(closeSheet().contains("Asha Verma is removed"));
        assertEquals("removed", roster().change(1001, today).get("status").getAsString());
        // Removing Asha drops the shift's count from 2 to 1.
        assertEquals("1", text(detail, "tv_avail_emp_cnt"));
    }

    /**
     * Java picks this overload whenever the argument is a View, such as a dialog's decor view.
     * Calls with an Activity still go to the inherited click.
     */
    private static void click(View root, String id) {
        Ui.click(root, id);
    }

    @Test
    public void editAssignedEmployeesAssignsAndCancelsRequest() throws Exception {
        Activity detail = shiftDetail();
        click(detail, "tv_avail_emp_edit");
        Activity edit = next(detail);
        assertTrue(edit instanceof EditAssignedEmpActivity);
        // Joseph is free, so his assignment is stored straight away with status "assigned".
        Ui.click(rowOf(edit, "rv_list", "Joseph D'Souza"), "ll_add_remove");
        assertTrue(Ui.dialogText().contains("Assign this employee to General Shift"));
        Ui.click(Ui.root(Ui.dialog()), "tv_ok");
        Ui.tapText(Ui.root(Ui.dialog()), "Facility Executive");
        settle();
        assertTrue(closeSheet().contains("Joseph D'Souza is assigned to General Shift"));
        assertEquals("assigned", roster().change(3005, today).get("status").getAsString());

        // tv_other lists employees outside the manager's outlets. Lakshmi's outlet belongs to
        // another manager, so assigning her only sends a request for approval, and tapping her row
        // again offers to cancel it.
        click(edit, "tv_other");
        settle();
        Ui.click(rowOf(edit, "rv_list", "Lakshmi Rao"), "ll_add_remove");
        Ui.click(Ui.root(Ui.dialog()), "tv_ok");
        Ui.tapText(Ui.root(Ui.dialog()), "Facility Executive");
        settle();
        assertTrue(closeSheet().contains("sent to Deepa Nair for approval"));
        assertTrue(Ui.texts(rowOf(edit, "rv_list", "Lakshmi Rao")).contains("Waiting for Approval"));
        Ui.click(rowOf(edit, "rv_list", "Lakshmi Rao"), "ll_add_remove");
        assertTrue(Ui.dialogText().contains("Cancel the request"));
        Ui.click(Ui.root(Ui.dialog()), "tv_ok");
        settle();
        assertTrue(closeSheet().contains("is cancelled"));
        // After the cancel, no change record remains for her.
        assertNull(roster().change(3006, today));
    }

    @Test
    public void messageEveryoneAndChosenEmployees() throws Exception {
        Activity detail = shiftDetail();
        click(detail, "ll_message");
        // In the message sheet, tv_remove is the option for messaging everyone on the shift, and
        // tv_mark_attendance is the option for choosing recipients.
        click(Ui.dialog().getWindow().getDecorView(), "tv_remove");
        View dialog = Ui.root(Ui.dialog());
        ((EditText) Ui.find(dialog, "et_message")).setText("   ");
        Ui.click(dialog, "tv_ok");
        settle();
        // A message of only spaces counts as blank: the dialog stays open and no message is
        // stored.
        assertTrue("a blank message is not sent", Ui.dialog() != null && roster().messages().isEmpty());
        ((EditText) Ui.find(dialog, "et_message")).setText("Please report 15 minutes early");
        Ui.click(dialog, "tv_ok");
        settle();
        assertTrue(closeSheet().contains("Message sent to 2 employees."));

        click(detail, "ll_message");
        click(Ui.dialog().getWindow().getDecorView(), "tv_mark_attendance");
        Activity choose = next(detail);
        assertTrue(choose instanceof SendMessageActivity);
        click(choose, "ll_continue");
        ((EditText) Ui.find(Ui.root(Ui.dialog()), "et_message")).setText("Hello");
        Ui.click(Ui.root(Ui.dialog()), "tv_ok");
        settle();
        // Continuing with nobody selected reaches the message box, but sending is refused with an
        // alert.
        assertTrue(Ui.dialogText().contains("Please select at least one employee."));
        closeSheet();
        Ui.click(rowOf(choose, "rv_list", "Asha Verma"), "ll_main");
        assertEquals("1 selected", text(choose, "tv_selected_count"));
        click(choose, "ll_continue");
        ((EditText) Ui.find(Ui.root(Ui.dialog()), "et_message")).setText("Bring your ID card");
        Ui.click(Ui.root(Ui.dialog()), "tv_ok");
        settle();
        assertTrue(closeSheet().contains("Message sent to 1 employee."));
        assertTrue(choose.isFinishing());
        // The message to everyone went to two employees and came first, so the single message to
        // Asha is read at index 2.
        JsonObject last = roster().messages().get(2);
        assertEquals("NW1001", last.get("user_id").getAsString());
        assertEquals("Bring your ID card", last.get("description").getAsString());
    }

    @Test
    public void employeeMarksUnavailableAndManagerApproves() throws Exception {
        Activity dashboard = signIn("NW1001", "Welcome@123");
        settle();
        // Opens the employee's own shift list directly, without going through a dashboard tile.
        ProjectUtils.redirect(dashboard, 0, 0, "my_shift", "DASHBOARD");
        Activity mine = next(dashboard);
        View shift = Ui.row(Ui.root(mine), "rv_list", 0);
        assertEquals("General Shift", Ui.text(shift, "tv_shift_name"));
        assertEquals("Mark Unavailable", Ui.text(shift, "tv_status"));
        Ui.click(shift, "ll_action");
        settle();
        // Asha's request goes to her manager, Rahul Menon, and her row's status then reads as
        // waiting.
        assertTrue(closeSheet().contains("sent to Rahul Menon for approval"));
        assertEquals("Unavailability waiting for approval", Ui.text(Ui.row(Ui.root(mine), "rv_list", 0), "tv_status"));

        // Called before the manager's sign-in in the same app run, so the manager's screens start
        // from cleared preferences.
        LanvitiaPreferenceManager.clearShdPref();
        Activity detail = shiftDetail();
        assertEquals("Unavailability Requests", text(detail, "tv_un_avail_req_title"));
        click(detail, "rl_un_avail_req");
        Activity requests = next(detail);
        assertTrue(requests instanceof UnAvailableReqActivity);
        Ui.click(rowOf(requests, "rv_list", "Asha Verma"), "tv_approve");
        settle();
        assertTrue(Ui.dialogText().contains("Unavailability of Asha Verma approved."));
        assertEquals("approved", roster().unavailabilityRequests().get(0).get("status").getAsString());
    }

    @Test
    public void employeeDetailShowsShiftOverview() throws Exception {
        Activity tl = rosterScreen();
        click(tl, "tv_employee");
        settle();
        Ui.click(rowOf(tl, "rv_list", "Asha Verma"), "ll_main");
        Activity detail = next(tl);
        assertEquals("Asha Verma", text(detail, "tv_employee_name"));
        assertEquals("Emp ID: NW1001", text(detail, "tv_emp_id"));
        assertEquals("Rahul Menon", text(detail, "tv_manager_name"));
        assertTrue(Ui.texts(Ui.root(detail)).contains("Head Office, Indiranagar"));
    }

    @Test
    public void requirementNeedsDesignationAndStaysInBounds() throws Exception {
        Activity tl = rosterScreen();
        Ui.click(Ui.row(Ui.root(tl), "rv_list", 0), "ll_action");
        settle();
        settle();
        View sheet = Ui.root(Ui.dialog());
        Ui.click(Ui.row(sheet, "rv_list", 1), "ll_add_more");
        // ll_add_more on row 1 appends a row at index 2 with no designation chosen, so Done is
        // refused and nothing is saved.
        View added = Ui.row(Ui.root(Ui.dialog()), "rv_list", 2);
        Ui.click(added, "iv_plus");
        Ui.click(sheet, "tv_done");
        assertTrue(Ui.dialogText().contains("Please select designation"));
        closeSheet();
        assertNull(roster().requirement(11, 1, today));

        Ui.click(added, "iv_minus");
        Ui.click(added, "iv_minus");
        // The added row reads 0 after one plus and two minuses, so the count does not go below
        // zero.
        assertEquals("0", Ui.text(added, "et_count"));
        EditText count = Ui.find(Ui.row(sheet, "rv_list", 0), "et_count");
        count.setText("10000");
        // Typing 10000 leaves the field at "0", while 9999 is accepted and a plus tap keeps it at
        // 9999. The saved count is therefore 9999.
        assertEquals("0", count.getText().toString());
        count.setText("9999");
        Ui.click(Ui.row(sheet, "rv_list", 0), "iv_plus");
        assertEquals("9999", count.getText().toString());
        Ui.click(sheet, "tv_done");
        settle();
        closeSheet();
        assertEquals(9999, roster().requirement(11, 1, today).get(0).getAsJsonObject().get("employee_count").getAsInt());
    }

    @Test
    public void serverRefusesRemovingSomeoneAlreadyPresent() throws Exception {
        Activity detail = shiftDetail();
        Ui.click(rowOf(detail, "rv_emp_list", "Asha Verma"), "iv_more");
        click(Ui.dialog().getWindow().getDecorView(), "tv_mark_attendance");
        settle();
        closeSheet();
        click(detail, "tv_avail_emp_edit");
        Activity edit = next(detail);
        Ui.click(rowOf(edit, "rv_list", "Asha Verma"), "ll_add_remove");
        // Once Asha is marked present, her row in the edit screen offers removal.
        assertTrue(Ui.dialogText().contains("Remove this employee"));
        Ui.click(Ui.root(Ui.dialog()), "tv_cancel");
        settle();
        // After the tap on tv_cancel, the alert on top carries the server's refusal. The dialog
        // text is also the assertion message, so a failure shows what appeared instead.
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Attendance is already marked for Asha Verma"));
        // Because the server refused, no change record exists for her.
        assertFalse(roster().change(1001, today) != null);
    }
}
