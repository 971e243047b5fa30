package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Announcement list (paging, empty state) and announcement detail. */
public class AnnouncementsTest extends DashboardTestBase {

    @Test
    public void listLoadsPageByPage() throws Exception {
        DashboardActivity dashboard = home();
        tap(dashboard, "Announcements");   // the quick-links card's tile
        Intent intent = started(dashboard);
        assertEquals(AnnouncementActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = open(intent);
        // 13 announcements, 10 a page: the first page fills the screen, the end of it asks for page 2.
        RecyclerView rows = (RecyclerView) view(list, "rv_announcement_list");
        // A count of 13 rather than 10 shows the second page request ran while the list settled.
        assertEquals(13, rows.getAdapter().getItemCount());
        assertTrue(shows(list, "Safety week"));
        assertTrue(shows(list, "Welcome to 2025"));   // the oldest, on page 2
        // With rows present, the empty layout must be GONE, not just hidden behind the list.
        assertEquals(View.GONE, view(list, "ll_empty").getVisibility());
    }

    @Test
    public void noAnnouncementsShowsTheEmptyState() throws Exception {
        // The announcements are removed from the server's company data and from the store's view
        // of that company before home() signs in, so no load can still find them.
        server.state().company("northwind").remove("announcements");
        store().company(server.state().company("northwind")).remove("announcements");
        DashboardActivity dashboard = home();
        // The list is opened directly with no extras, because the empty state does not depend on
        // how the screen was reached.
        Activity list = open(new Intent(dashboard, AnnouncementActivity.class));
        assertEquals(View.VISIBLE, view(list, "ll_empty").getVisibility());
        assertEquals(View.GONE, view(list, "rv_announcement_list").getVisibility());
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp-xhdpi")   // a phone's screen and text measures: the card's texts wrap as on a phone
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeCardOpensTheDetailWhichIsMarkedRead() throws Exception {
        DashboardActivity dashboard = home();
        View readMore = find(dashboard, "Read more");   // the first card's: "Safety week"
        // The native graphics mode and the phone qualifiers make the card really measured; a
        // height of 0 would mean the button was never laid out and the press would prove nothing.
        assertTrue("Read more is laid out", readMore.getHeight() > 0);
        press(readMore);
        Intent intent = started(dashboard);
        assertEquals(AnnouncementDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The detail intent names the announcement by id, 2 for "Safety week"; the default of -1
        // fails the check if the extra is missing.
        assertEquals(2, intent.getIntExtra("ANNOUNCEMENT_ID", -1));
        Activity detail = open(intent);
        assertEquals("Safety week", text(detail, "tv_anndec_title"));
        assertEquals("10 Jun 2025", text(detail, "tv_anndec_date"));
        assertTrue(text(detail, "tv_anndec_dec").startsWith("Safety week runs from 16 to 20 June."));
        // Opening the detail marks announcement 2 read for NW1001, the user that home() signs in
        // by default.
        assertTrue(store().isAnnouncementRead("NW1001", 2));
    }
}
