/*
 * Checks how the home changes with the company's settings and the signed-in employee. Tests edit
 * the company's home settings or the attendance state before home() loads, then inspect tiles,
 * dialogs and started screens. shiftOpenNow() places the default employee inside a shift that
 * began 30 minutes earlier, so the check-in prompts apply. The sticky-bar tests read
 * HomeFragment's timer field directly. One cancels it so the bar pager stays put; the other
 * compares it across a reload.
 */
package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.AttendanceTestBase;
import com.lanvitia.peopledesk.checkin.CheckInActivity;
import com.lanvitia.peopledesk.checkin.CheckInOutSuccessDialog;
import com.lanvitia.peopledesk.standin.AttendanceEndpoints;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home variants the company's settings and the employee's role choose: the team leader's
 * tiles, flash cards (FlashDialog), the session card with its check-in dialog, sticky bars.
 */
public class HomeVariantsTest extends DashboardTestBase {

    /**
     * Returns the settings object the server serves for the company's home; edits to it appear on
     * the next home load.
     */
    private JsonObject homeSettings() {
        return store().company(server.state().company("northwind"));
    }

    private void shiftOpenNow() {
        // Recent days are forgotten first, so an earlier check-in cannot hide the not-checked-in
        // prompts.
        AttendanceEndpoints.forgetRecentDays(server.state(), "NW1001");
        // Now in Asia/Kolkata minus 30 minutes, truncated to the minute. At 10:47:30 the shift
        // runs from 10:17 to 18:17, so the employee is inside it.
        LocalDateTime start = LocalDateTime.now(ZoneId.of("Asia/Kolkata")).minusMinutes(30).truncatedTo(ChronoUnit.MINUTES);
        AttendanceEndpoints.setShift(server.state(), "NW1001", start.toLocalTime(), start.toLocalTime().plusHours(8));
    }

    @Test
    public void teamLeaderSeesTeamTilesWithWhatWaits() throws Exception {
        // Signs in as a team leader instead of the default employee.
        DashboardActivity dashboard = home("NW1000", "Manager@2025");
        assertTrue(texts(dashboard).toString(), shows(dashboard, "My Team"));
        assertFalse("no tile opens the empty approvals page", shows(dashboard, "Approvals"));
        assertFalse("tiles with block_flag 0 stay off the home", shows(dashboard, "Notify Team"));
        assertTrue(texts(dashboard).toString(), shows(dashboard, "11 Pending"));   // the team: NW1001 to NW1011
    }

    @Test
    public void flashCardRemindsToCheckInAndChecksIn() throws Exception {
        // A flag value of 1 turns on flash cards for the company.
        homeSettings().addProperty("flash_operations", 1);
        shiftOpenNow();
        DashboardActivity dashboard = home();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Hey Asha Verma!"));
        assertTrue(shows(dashboard, "You have not checked in yet"));
        // The flash card's action button is expected to start the check-in screen.
        press(nth(dashboard, "tv_action", 0));
        assertEquals(CheckInActivity.class.getName(), startedClass(dashboard));
    }

    @Test
    public void sessionCardAndItsCheckInDialog() throws Exception {
        // Both session flags are set, and the card list below replaces the company's cards so that
        // it includes session_attendance.
        homeSettings().addProperty("session_wise_attendance_flag", 1);
        homeSettings().addProperty("session_flash_flag", 1);
        JsonArray cards = new JsonArray();
        cards.add("attendance");
        cards.add("quick_links");
        cards.add("session_attendance");
        homeSettings().add("cards", cards);
        shiftOpenNow();
        DashboardActivity dashboard = home();
        // Not checked in: the session check-in dialog comes up over the home.
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Session attendance"));
        // The session card (not the list's second row) shows this session.
        assertTrue(shows(dashboard, "Shift of Asha Verma"));
        assertTrue(shows(dashboard, "From "));
        // The newest dialog, the session check-in one, is closed so the card underneath can be
        // pressed.
        dialogs().get(dialogs().size() - 1).dismiss();
        // Index 1 selects the second check-in button on screen, which is the session card's.
        press(nth(dashboard, "tv_check_in", 1));
        Intent checkInScreen = started(dashboard);
        assertEquals(CheckInActivity.class.getName(), checkInScreen.getComponent().getClassName());
        // The session check-in is stored; its success dialog plays, then opens a fresh dashboard.
        AttendanceTestBase.standAt(AttendanceTestBase.OFFICE_LAT, AttendanceTestBase.OFFICE_LON);
        // The check-in screen is opened from the card's own intent, so it receives the same
        // extras.
        Activity checkIn = open(checkInScreen);
        AttendanceTestBase.pick(0);
        // A late reason is filled in because the shift began 30 minutes before the check-in.
        type(checkIn, "et_reason_late_check_in", "Bus was late");
        click(checkIn, "tv_submit");
        settle();
        // The stored current record carries session_id, which marks it as a session check-in.
        assertTrue(AttendanceEndpoints.currentRecord(server.state(), "NW1001").has("session_id"));
        android.app.Dialog success = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(success), success instanceof CheckInOutSuccessDialog);
        assertTrue(((android.widget.TextView) success.findViewById(R.id.tv_status)).getText().toString().startsWith("Checked in at"));
        // The dashboard is started and check-in finishes only after the success dialog has played
        // out.
        playOut(success);
        Intent back = started(checkIn);
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(checkIn.isFinishing());
    }

    /** NW1008's home has sticky bars for a survey and a chat survey (seeded): each opens its screen. */
    @Test
    public void stickyBarsOpenTheSurveyAndTheChat() throws Exception {
        DashboardActivity dashboard = home("NW1008", "Survey@2025");
        HomeFragment homeTab = (HomeFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Cancelling the rotation timer keeps the pager on the page chosen below, instead of
        // letting it move on its own.
        homeTab.timer.cancel();
        androidx.viewpager2.widget.ViewPager2 bars = (androidx.viewpager2.widget.ViewPager2) view(dashboard, "vp_sticky_intent");
        // Each row gives a bar title, an activity class under the app package, and the expected
        // SURVEY_ID.
        String[][] expected = {{"Store Hygiene Audit", "tasks.surveys.SurveysActivity", "301"},
                {"Welcome Check-in", "chatsurvey.ChatSurveyActivity", "320"}};
        for (int i = 0; i < expected.length; i++) {
            bars.setCurrentItem(i, false);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            View bar = find(dashboard, expected[i][0]);
            // Walks up from the title's view until reaching the bar that holds the cv_action
            // button.
            while (bar.findViewById(R.id.cv_action) == null) {
                bar = (View) bar.getParent();
            }
            press(bar.findViewById(R.id.cv_action));
            Intent opened = started(dashboard);
            assertEquals("com.lanvitia.peopledesk." + expected[i][1], opened.getComponent().getClassName());
            // getIntExtra falls back to 0 here, so a missing survey id fails the check.
            assertEquals(Integer.parseInt(expected[i][2]), opened.getIntExtra("SURVEY_ID", 0));
        }
    }

    @Test
    public void stickyBarsKeepOneTimerAcrossReloads() throws Exception {
        JsonArray sticky = new JsonArray();
        // Two bars are seeded so the sticky section has something to rotate.
        for (String[] s : new String[][]{{"1", "Complete your KYC", "Start"}, {"2", "Declare your tax regime", "Declare"}}) {
            JsonObject bar = new JsonObject();
            bar.addProperty("id", Integer.parseInt(s[0]));
            bar.addProperty("title", s[1]);
            bar.addProperty("action_name", s[2]);
            bar.addProperty("action_type", "kyc");
            sticky.add(bar);
        }
        homeSettings().add("sticky", sticky);
        DashboardActivity dashboard = home();
        assertEquals(View.VISIBLE, view(dashboard, "ll_sticky").getVisibility());
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Complete your KYC"));
        HomeFragment homeTab = (HomeFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Kept so it can be compared with the field after the home tab reloads.
        Timer first = homeTab.timer;
        // A reload of the same home tab (after the daily feedback) starts the rotation again.
        press(nth(dashboard, "fl_feedback_base", 0));
        press(nth(dashboard, "btn_feedback_submit", 0));
        settle();
        // 3.5 s covers the delay before the home tab reloads.
        waitFor(3500);
        // The reload must install a new Timer rather than keep the old one.
        assertNotSame(first, homeTab.timer);
        try {
            // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled. A
            // schedule that succeeds therefore means the old rotation was left running.
            first.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the earlier rotation timer still runs");
        } catch (IllegalStateException expected) {
            // cancelled
        }
        // The new timer is cancelled so it does not keep running past the test.
        homeTab.timer.cancel();
    }
}
