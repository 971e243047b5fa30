package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

/** The dashboard shell (header, notification count, tabs) and the home tab's cards. */
public class DashboardShellTest extends DashboardTestBase {

    @Test
    public void signInShowsHomeWithHeaderAndCards() throws Exception {
        DashboardActivity dashboard = home();
        assertEquals("Northwind Facility Services", text(dashboard, "tv_title"));
        assertEquals("Asha Verma", text(dashboard, "tv_employee_name"));
        // Unread notifications of the employee, counted by the server.
        assertEquals(String.valueOf(store().unreadCount("NW1001")), text(dashboard, "tv_notification_count_profile"));
        // The literal 4 pins the unread count as well, so the store and the screen must both agree
        // with it.
        assertEquals("4", text(dashboard, "tv_notification_count_profile"));
        // Cards: attendance, quick links (menu from api/dashboard_quick_links), announcements, feedback.
        for (String shown : new String[]{"Quick Links", "Leaves", "Holidays", "Announcements",
                "Safety week", "How was your day today?"}) {
            // On failure, the message lists every shown text, so a missing card can be told apart
            // from one with a renamed label.
            assertTrue(shown + " in " + texts(dashboard), shows(dashboard, shown));
        }
        // The explore row scrolls horizontally and only lays out the tiles near its position;
        // scrolling to item 4 binds the Help Desk tile so that find can see it.
        scrollTo(nth(dashboard, "rv_dashboard_explore", 0), 4);
        assertTrue(shows(dashboard, "Help Desk"));
        // The employee is no team leader: no team tiles.
        assertTrue(!shows(dashboard, "My Team"));
    }

    @Test
    public void tabsSwitchContentAndHeader() throws Exception {
        DashboardActivity dashboard = home();
        click(dashboard, "ll_you");
        settle();
        // The profile tab replaces the company title in the header with "Profile".
        assertEquals("Profile", text(dashboard, "tv_title"));
        assertTrue(texts(dashboard).toString(), shows(dashboard, "My Attendance"));
        click(dashboard, "ll_home");
        settle();
        assertEquals("Northwind Facility Services", text(dashboard, "tv_title"));
        assertTrue(shows(dashboard, "Quick Links"));
        // MarQet is on for the company: its tab opens the MarQet page the stand-in serves.
        assertEquals(View.VISIBLE, view(dashboard, "rl_marqet").getVisibility());
        click(dashboard, "rl_marqet");
        settle();
        WebView web = (WebView) view(dashboard, "generalwebview");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/northwind.peopledesk/files/marqet/"));
        // The MarQet tab hides the whole header layout, not just its title.
        assertEquals(View.GONE, view(dashboard, "ll_header_layout").getVisibility());
    }

    @Test
    public void notificationIconOpensNotificationsAndBackAsksToExit() throws Exception {
        DashboardActivity dashboard = home();
        click(dashboard, "ll_notify_profile");
        // startedClass falls back to the intent's string form when nothing or no component was
        // started, so a failure shows what was actually started.
        assertEquals(NotificationActivity.class.getName(), startedClass(dashboard));
        dashboard.onBackPressed();
        // A back press on the dashboard does not finish it; instead it shows the exit
        // confirmation, whose text is read from resources.
        assertTrue(shows(dashboard, dashboard.getString(com.lanvitia.peopledesk.R.string.alert_dialog_exit_msg)));
    }
}
