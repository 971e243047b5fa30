/*
 * Checks the dashboard's quick-link menu and SOS banner under Robolectric: which screen each entry
 * starts and what the stub server records in its link log. Each test builds the signed-in home
 * through the base class, then taps a menu entry or the banner. It settles pending work and reads
 * the newest entry of server.state().linkLogs() and the last started intent.
 */
package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.mytab.ApplyLeaveActivity;
import com.lanvitia.peopledesk.mytab.MyDocumentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The quick-link menu; the SOS banner card. */
public class QuickLinksTest extends DashboardTestBase {

    /**
     * Returns the newest link-log entry. The get throws IndexOutOfBoundsException when the log is
     * empty, so call it only after an action that logs.
     */
    private JsonObject lastLinkLog() {
        List<JsonObject> logs = server.state().linkLogs();
        return logs.get(logs.size() - 1);
    }

    @Test
    public void quickLinksOpenScreensAndLogWebLinks() throws Exception {
        DashboardActivity dashboard = home();
        // The floating button must be visible and have an image before the menu can be opened from
        // it.
        assertEquals(View.VISIBLE, view(dashboard, "fab_quick_link").getVisibility());
        assertTrue("the button shows an image", ((android.widget.ImageView) view(dashboard, "fab_quick_link")).getDrawable() != null);
        click(dashboard, "fab_quick_link");
        tap(dashboard, "Apply Leave");
        Intent leave = started(dashboard);
        assertEquals(ApplyLeaveActivity.class.getName(), leave.getComponent().getClassName());
        // The leave intent carries the UPDATE_DASHBOARD extra, whose value is that same string.
        assertEquals("UPDATE_DASHBOARD", leave.getStringExtra("UPDATE_DASHBOARD"));
        // The menu closes after a tap and opens again from the button.
        assertEquals(View.INVISIBLE, view(dashboard, "rv_quick_link_options").getVisibility());
        click(dashboard, "fab_quick_link");
        tap(dashboard, "Payslips");
        // startedClass gives only the class name of the last started screen. Payslips opens the
        // general document screen.
        assertEquals(MyDocumentActivity.class.getName(), startedClass(dashboard));
        click(dashboard, "fab_quick_link");
        tap(dashboard, "Apply Expense");
        assertEquals(com.lanvitia.peopledesk.mytab.claims.ClaimExpenseActivity.class.getName(), startedClass(dashboard));
        click(dashboard, "fab_quick_link");
        tap(dashboard, "Apply Claim");
        assertEquals(com.lanvitia.peopledesk.mytab.claims.ApplySingleClaimActivity.class.getName(), startedClass(dashboard));

        // A web link is logged first (api/sos_logs), then opened in the app's web viewer.
        click(dashboard, "fab_quick_link");
        tap(dashboard, "Safety Portal");
        // settle lets the log request reach the stub server before the log and the started intent
        // are read.
        settle();
        assertEquals("web", lastLinkLog().get("type").getAsString());
        Intent web = started(dashboard);
        assertEquals(WebViewForAUrl.class.getName(), web.getComponent().getClassName());
        assertEquals("https://safety.northwind.example/", web.getStringExtra("URL"));
    }

    @Test
    public void helpDeskCallAsksThenLogsAndDials() throws Exception {
        // CALL_PHONE is granted before the home loads, so the test can expect a direct ACTION_CALL
        // intent at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DashboardActivity dashboard = home();
        click(dashboard, "fab_quick_link");
        tap(dashboard, "Call Help Desk");
        // The confirmation question must show the help-desk number. The on-screen texts serve as
        // the failure message, so a miss lists what was shown.
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Call 18004250101?"));
        // The log size is taken before Cancel, so the check below shows that Cancel added no
        // entry, whatever earlier steps logged.
        int logged = server.state().linkLogs().size();
        // Cancel closes the question: nothing logged, no call.
        tap(dashboard, "Cancel");
        settle();
        assertEquals(logged, server.state().linkLogs().size());
        // The menu is reopened and the entry tapped again to bring the question back, this time
        // for Call Now.
        click(dashboard, "fab_quick_link");
        tap(dashboard, "Call Help Desk");
        tap(dashboard, "Call Now");
        settle();
        assertEquals("call", lastLinkLog().get("type").getAsString());
        Intent call = started(dashboard);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI is the tel: scheme followed by the same number the question showed.
        assertEquals("tel:18004250101", call.getData().toString());
    }

    @Test
    public void sosBannerIsLoggedThenOpened() throws Exception {
        DashboardActivity dashboard = home();
        // The loan banner and the SOS banner share a row layout; the SOS banner comes first.
        View banner = nth(dashboard, "iv_banner", 0);
        banner.performClick();
        settle();
        assertEquals("sos_banners", lastLinkLog().get("type").getAsString());
        Intent web = started(dashboard);
        assertEquals(WebViewForAUrl.class.getName(), web.getComponent().getClassName());
        assertEquals("https://safety.northwind.example/sos", web.getStringExtra("URL"));
    }
}
