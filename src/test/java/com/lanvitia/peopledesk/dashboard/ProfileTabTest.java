/*
 * Opens the home, switches to the profile tab, and checks its header, its menu and where each
 * entry leads. profileTab() taps ll_you and settles, so the menu has arrived before any test reads
 * it. Tests then tap entries in turn and check started screens, dialogs and server records.
 */
package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvitia.peopledesk.models.tl_activitys.MenuListResponse;
import com.lanvitia.peopledesk.mytab.MyAttendanceActivity;
import com.lanvitia.peopledesk.mytab.ProfileActivity;
import com.lanvitia.peopledesk.workprofile.WorkProfileActivity;

import org.junit.Test;

/** The profile tab's header and menu; the menu's actions. */
public class ProfileTabTest extends DashboardTestBase {

    private DashboardActivity profileTab() throws Exception {
        DashboardActivity dashboard = home();
        // The tab's content arrives by request, so the settle that follows is needed before
        // reading it.
        click(dashboard, "ll_you");
        settle();
        return dashboard;
    }

    @Test
    public void profileTabShowsTheEmployeeAndTheMenu() throws Exception {
        DashboardActivity dashboard = profileTab();
        assertEquals("Asha Verma", text(dashboard, "tv_name"));
        // The header's own employee id is hidden on this tab; the fragment's is shown.
        assertEquals("Emp ID : NW1001", ((android.widget.TextView) nth(dashboard, "tv_emp_id", 0)).getText().toString());
        assertEquals("Facility Executive", text(dashboard, "tv_designation"));
        // The work-profile entry first, then the server's menu.
        assertEquals("Work Profile", text(dashboard, "tv_title_profile"));
        // Each of these entries comes from the server's menu.
        for (String entry : new String[]{"My Attendance", "Holidays", "Settings", "Refer a Friend", "Salary Advance"}) {
            assertTrue(entry + " in " + texts(dashboard), shows(dashboard, entry));
        }
    }

    @Test
    public void menuEntriesOpenTheirTargets() throws Exception {
        DashboardActivity dashboard = profileTab();
        tap(dashboard, "My Attendance");
        assertEquals(MyAttendanceActivity.class.getName(), startedClass(dashboard));
        tap(dashboard, "Holidays");
        assertEquals(HolidaysActivity.class.getName(), startedClass(dashboard));
        // Work Info and IT Declaration each open their own screens under the app's mytab package.
        tap(dashboard, "Work Info");
        assertEquals(com.lanvitia.peopledesk.mytab.WorkInfoActivity.class.getName(), startedClass(dashboard));
        tap(dashboard, "IT Declaration");
        assertEquals(com.lanvitia.peopledesk.mytab.itdeclaration.ITDeclarationHomeActivity.class.getName(), startedClass(dashboard));
        // KYC asks the server for the employee's documents, then shows them in a sheet.
        tap(dashboard, "KYC");
        settle();
        // The newest dialog must be the KYC sheet; it is then closed so later taps reach the menu.
        assertTrue(dialogs().get(dialogs().size() - 1) instanceof com.lanvitia.peopledesk.mytab.kycdetails.KycBottomSheetDialog);
        dialogs().get(dialogs().size() - 1).dismiss();
        tap(dashboard, "Settings");
        Intent settings = started(dashboard);
        assertEquals(ProfileActivity.class.getName(), settings.getComponent().getClassName());
        // The menu response reaches the settings screen as a Serializable under MAIN_DATA, profile
        // included.
        MenuListResponse data = (MenuListResponse) settings.getSerializableExtra("MAIN_DATA");
        assertEquals("Asha Verma", data.getProfile().getEmployeeName());
        // tv_update_profile on the tab opens the work profile.
        click(dashboard, "tv_update_profile");
        assertEquals(WorkProfileActivity.class.getName(), startedClass(dashboard));
        tap(dashboard, "Refer a Friend");
        Intent share = started(dashboard);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must contain the careers site address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("careers.northwind.example"));
    }

    @Test
    public void salaryAdvanceChecksEligibilityThenSendsTheRequest() throws Exception {
        DashboardActivity dashboard = profileTab();
        // Salary Advance first asks the server about eligibility and shows the answer; only OK
        // sends the request.
        tap(dashboard, "Salary Advance");
        settle();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "You can ask for a salary advance of up to half your monthly pay."));
        tap(dashboard, "OK");
        settle();
        assertEquals("avail", store().availRequests().get(0).get("type").getAsString());
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Your request has been shared with Avail Finance."));
    }
}
