/*
 * Opens the notification list from the home's notify icon. Tests cover paging, read marking, what
 * a tap opens, refresh and the empty state, checked against counts kept by the server's store.
 * pullToRefresh() reads SwipeRefreshLayout's private listener by reflection and calls it directly
 * instead of simulating a swipe. It turns the spinner on first, so the tests can check that the
 * activity turns it off.
 */
package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;

import java.lang.reflect.Field;

/** The notification centre: list with paging, mark read and redirect, swipe refresh, empty list. */
public class NotificationsTest extends DashboardTestBase {

    private NotificationActivity openFromHome() throws Exception {
        DashboardActivity dashboard = home();
        click(dashboard, "ll_notify_profile");
        // The intent the icon started is opened as a live activity, so the list loads through its
        // own requests.
        return (NotificationActivity) open(started(dashboard));
    }

    private static void pullToRefresh(SwipeRefreshLayout srl) throws Exception {
        // mListener is the androidx field that holds the listener the activity registered; the
        // helper depends on that field name.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The spinner is set before the call, as a real pull would, so if it is still on
        // afterwards the activity never stopped it.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    @Test
    public void listPagesAndAnUnreadTapIsMarkedReadAndOpened() throws Exception {
        NotificationActivity notifications = openFromHome();
        // 12 notifications, 10 a page: the end of the first page asks for the rest.
        assertEquals(12, ((RecyclerView) view(notifications, "rv_notification")).getAdapter().getItemCount());
        // Four of the 12 are unread before any tap.
        assertEquals(4, store().unreadCount("NW1001"));

        tap(notifications, "Safety week");
        settle();
        // Tapping an unread notification lowers the unread count by exactly one.
        assertEquals(3, store().unreadCount("NW1001"));
        Intent detail = started(notifications);
        assertEquals(AnnouncementDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The announcement id is passed as an int extra; -1 would mean it is missing.
        assertEquals(2, detail.getIntExtra("ANNOUNCEMENT_ID", -1));

        // A read notification of no action: no request, nothing opened.
        tap(notifications, "Welcome");
        settle();
        assertNull(started(notifications));
        // The count stays at 3, so a read notification sends no mark-read request.
        assertEquals(3, store().unreadCount("NW1001"));

        // The employee's own leave, approved: the detail of that leave opens.
        tap(notifications, "Leave approved");
        settle();
        Intent leave = started(notifications);
        assertEquals(com.lanvitia.peopledesk.mytab.LeaveDetailsActivity.class.getName(), leave.getComponent().getClassName());
        // The opened leave is found by its LEAVE_ID extra, a string, among the employee's leaves.
        // It must be approved and of type EL.
        com.lanvitia.peopledesk.standin.LeaveStore.Leave approved = server.state().leaves().of("NW1001").stream()
                .filter(l -> String.valueOf(l.id).equals(leave.getStringExtra("LEAVE_ID"))).findFirst().get();
        assertEquals(com.lanvitia.peopledesk.standin.LeaveStore.Status.APPROVED, approved.status);
        assertEquals("EL", approved.typeCode);
    }

    @Test
    public void refreshStopsItsSpinnerOnSuccessAndOnFailure() throws Exception {
        NotificationActivity notifications = openFromHome();
        SwipeRefreshLayout srl = (SwipeRefreshLayout) view(notifications, "srl_notification");
        pullToRefresh(srl);
        settle();
        assertFalse(srl.isRefreshing());
        // Both sides subtract 2, so this checks that the list still holds 12 items after a
        // refresh.
        assertEquals(12 - 2, ((RecyclerView) view(notifications, "rv_notification")).getAdapter().getItemCount() - 2);

        // Stopping the server makes the next refresh fail.
        server.stop();
        pullToRefresh(srl);
        settle();
        assertFalse("spinner still turning after a failed refresh", srl.isRefreshing());
    }

    @Test
    public void noNotificationsShowsTheEmptyState() throws Exception {
        // The employee's notifications are cleared before the list opens.
        store().clearNotifications("NW1001");
        NotificationActivity notifications = openFromHome();
        assertEquals(View.VISIBLE, view(notifications, "ll_empty").getVisibility());
        assertEquals(View.GONE, view(notifications, "rv_notification").getVisibility());
        assertTrue(shows(notifications, "No notifications yet"));
    }
}
