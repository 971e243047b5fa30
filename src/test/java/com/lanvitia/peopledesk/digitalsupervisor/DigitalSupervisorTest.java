/*
 * Covers the digital supervisor task list and one task's captcha, selfie and QR steps, against the
 * tasks stored by the stub server. Each test signs in as a seeded user at a fixed location and
 * opens the list from the dashboard card. Expected captcha answers and results are read from
 * store().dsTasks(), not from the screen. Before each test the device default zone and the shared
 * DSUtils and LanvitiaConstant formats are set to ZONE, and after it the default zone is restored,
 * so server times agree with the dates computed with LocalDate.now(ZONE). Alerts are read from the
 * current dialog and closed with its tv_ok button.
 */
package com.lanvitia.peopledesk.digitalsupervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.tasks.TasksDsTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The task list (alertness card, tasks, day pick, paging) and a task
 * performed through its captcha, selfie and QR steps; the rules (captcha, selfie, QR, expired task).
 * The list is opened from the dashboard's digital supervisor card.
 */
public class DigitalSupervisorTest extends TasksDsTestBase {

    /**
     * This zone serves as the device default and for every today's-date calculation in the test.
     * StepTrackingTest reuses it.
     */
    static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    /**
     * The default zone before the test, put back by restoreZone.
     */
    private TimeZone savedZone;

    /** The device is in the company's zone (the server sends the company's local times). */
    @Before
    public void deviceZone() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
        zoneOfSharedFormats();
    }

    /**
     * DSUtils keeps its date formats in statics, made with the zone the JVM had when a screen of an
     * earlier test first used it; they follow the device zone here as on a phone.
     */
    static void zoneOfSharedFormats() {
        // setTimeZone changes these shared formatter objects in place, so the zone stays on them
        // for later users in the same JVM until it is set again.
        DSUtils.Companion.getSdfDateTime().setTimeZone(TimeZone.getDefault());
        DSUtils.Companion.getSdfDate().setTimeZone(TimeZone.getDefault());
        com.lanvitia.peopledesk.utils.LanvitiaConstant.commonFormat.setTimeZone(TimeZone.getDefault());
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** NW1007's home has the digital supervisor card (seeded): it opens the task list. */
    private DigitalSupervisorActivity openList() throws Exception {
        // The device position is set before the home is built and the card is opened.
        locatedAt(12.9784, 77.6408);
        return fromHomeCard(home("NW1007", "Alert@2025"), "DigitalSupervisorViewHolder", "ll_content");
    }

    /** NW1007's task of the current round (the newest issued today). */
    private JsonObject currentTask() {
        // Picks today's task with the highest round. On equal rounds the first one seen is kept,
        // and null is returned when no task is dated today in ZONE.
        JsonObject current = null;
        for (JsonObject t : store().dsTasks()) {
            // The stored date is compared as an ISO yyyy-MM-dd string against today in ZONE, not
            // in the JVM's original zone.
            if (t.get("date").getAsString().equals(LocalDate.now(ZONE).toString())
                    && (current == null || t.get("round").getAsInt() > current.get("round").getAsInt())) {
                current = t;
            }
        }
        return current;
    }

    private static String answer(JsonObject task, int question) {
        // Reads the expected answer of the question at that index from the task's responses. Index
        // 0 is the captcha.
        return task.getAsJsonArray("responses").get(question).getAsJsonObject().get("answer_value").getAsString();
    }

    private static RecyclerView tasks(Activity list) {
        return (RecyclerView) view(list, "rv_task_list");
    }

    /** Opens the task of the row (its Start button). */
    private DSTaskActivity start(DigitalSupervisorActivity list, int row) throws Exception {
        // The row must still read Start. Rows count from 1 here because row 0 is the steps row, as
        // the paging test's item count shows.
        assertEquals("Start", ((TextView) inRow(tasks(list), row, "tv_status")).getText().toString());
        inRow(tasks(list), row, "tv_status").performClick();
        // next returns the screen the list started, here the task screen.
        return next(list);
    }

    private void verifyCaptcha(DSTaskActivity task, String code) {
        type(task, "et_captcha", code);
        click(task, "tv_submit");
    }

    /** The camera returns a photo for the selfie, which is uploaded on "Submit & Next". */
    private void selfie(DSTaskActivity task) throws Exception {
        click(task, "ll_take_photo");
        // The camera screen is started for a result, and the test answers that request itself.
        ShadowActivity.IntentForResult camera = shadowOf(task).getNextStartedActivityForResult();
        assertEquals("com.lanvitia.peopledesk.camera.CameraActivity", camera.intent.getComponent().getClassName());
        // Only a few header bytes are written to a temp file in the task's cache, enough for a
        // real file to exist at the returned path.
        File photo = File.createTempFile("selfie", ".jpg", task.getCacheDir());
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F'});
        // The photo path goes back under the FILE_UEL extra key exactly as spelled, with
        // RESULT_OK.
        shadowOf(task).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("FILE_UEL", photo.getAbsolutePath()));
        assertEquals("Submit & Next", text(task, "tv_submit"));
        click(task, "tv_submit");
        // settle lets the selfie upload finish before the next step is checked.
        settle();
    }

    private void scan(DSTaskActivity task, String code) {
        click(task, "ll_take_qr");
        ShadowActivity.IntentForResult scanner = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(QRCodeScannerActivityName, scanner.intent.getComponent().getClassName());
        // The scanned text returns under SCAN_DATA. Nothing is sent until tv_submit is clicked.
        shadowOf(task).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_DATA", code));
    }

    static final String QRCodeScannerActivityName = "com.lanvitia.peopledesk.digitalsupervisor.qrcode.QRCodeScannerActivity";

    private String alertText() {
        return ((TextView) find(dialogView(), "tv_desc_alert")).getText().toString();
    }

    private void assertAlert(String text) {
        assertEquals(text, alertText());
        // Each checked alert is closed with tv_ok, so the next step starts from the task screen.
        tapDialog("tv_ok");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void performATaskFromTheList() throws Exception {
        DigitalSupervisorActivity list = openList();
        assertEquals("Today's Task", text(list, "tv_date_label"));
        assertEquals("Site Alertness Check", text(list, "tv_task_lbl"));
        // Before any task of the round is done, the alertness card reads low.
        assertEquals("Alertness is low", text(list, "tv_status"));
        JsonObject current = currentTask();

        DSTaskActivity task = start(list, 1);
        assertEquals("Site Alertness Check", text(task, "tv_header_toolbar"));
        assertEquals("3", text(task, "tv_question_total_count"));
        assertEquals("Verify & Next", text(task, "tv_submit"));
        verifyCaptcha(task, answer(current, 0));
        assertEquals("2", text(task, "tv_question_count"));
        selfie(task);
        assertEquals("3", text(task, "tv_question_count"));
        click(task, "tv_submit");
        // Submitting the QR step without a scan only shows an alert, and the task stays open.
        assertAlert("Please Scan QR Code");
        scan(task, "NWFS-HO-INDIRANAGAR-01");
        assertEquals("Submit", text(task, "tv_submit"));
        click(task, "tv_submit");
        settle();
        assertAlert("Task completed. Thank you for staying alert!");

        // After the completion alert the task finishes and the list is started again, with the row
        // shown as completed.
        DigitalSupervisorActivity after = next(task);
        assertTrue(task.isFinishing());
        assertEquals("Completed", ((TextView) inRow(tasks(after), 1, "tv_status")).getText().toString());
        JsonObject done = currentTask();
        assertEquals(1, done.get("passed").getAsInt());
        assertTrue(done.getAsJsonArray("responses").get(1).getAsJsonObject().get("submitted_value").getAsString()
                .contains("/files/attachments/digital_supervisor/"));
        // Rounds issued is the current round plus one, since rounds count from zero. With one task
        // passed, the score is 100 divided by that, rounded: round 0 gives 100, "You are alert";
        // round 1 gives 50, "Stay attentive"; round 2 gives 33, "Alertness is low".
        int issued = done.get("round").getAsInt() + 1;
        assertEquals(Math.round(100f / issued) >= 75 ? "You are alert" : Math.round(100f / issued) >= 40 ? "Stay attentive" : "Alertness is low",
                text(after, "tv_status"));
    }

    @Test
    public void captchaQrAndExpiryRules() throws Exception {
        DigitalSupervisorActivity list = openList();
        DSTaskActivity task = start(list, 1);
        // The first code is kept so the refresh can be shown to replace it.
        String code = answer(currentTask(), 0);
        click(task, "tv_submit");
        assertAlert("Please enter captcha");
        // Dropping the first character gives a wrong code one character short.
        verifyCaptcha(task, code.substring(1));
        assertAlert("Please enter valid captcha");

        // A new code from the server; the old one no longer passes.
        click(task, "iv_refresh");
        settle();
        String fresh = answer(currentTask(), 0);
        assertFalse(fresh.equals(code));
        // Builds a six-letter code of one repeated letter whose first character differs from the
        // fresh code's, so it cannot match.
        String wrong = fresh.charAt(0) == 'A' ? "BBBBBB" : "AAAAAA";
        verifyCaptcha(task, wrong);
        assertAlert("Please enter valid captcha");
        // A refused captcha clears the input field.
        assertEquals("", text(task, "et_captcha"));
        // A code made of the fresh code's first four characters and the filler's last two is
        // accepted and moves the task to step 2.
        verifyCaptcha(task, fresh.substring(0, 4) + wrong.substring(4));
        assertEquals("2", text(task, "tv_question_count"));
        click(task, "tv_submit");
        assertAlert("Please take a selfi");

        selfie(task);
        // The scanner returns another site's code. It is refused only after submit and settle,
        // with the rescan alert.
        scan(task, "NWFS-PUNE-04");
        click(task, "tv_submit");
        settle();
        assertAlert("This QR code is not the one at your site. Please scan the code posted there.");
        // tv_rescan opens the scanner again, and this time the site's own code is returned.
        click(task, "tv_rescan");
        scan(task, "NWFS-HO-INDIRANAGAR-01");

        // The round ends while the guard is still on the last step.
        server.state().advanceClock(3 * 3600 * 1000L);
        click(task, "tv_submit");
        settle();
        assertTrue(alertText(), alertText().startsWith("This task expired at "));
        assertEquals("", currentTask().get("completed_date_time").getAsString());
    }

    @Test
    public void earlierDayPickedAndPaged() throws Exception {
        DigitalSupervisorActivity list = openList();
        click(list, "iv_date_picker");
        assertEquals(View.VISIBLE, view(list, "ll_calendar_view").getVisibility());
        // Yesterday is computed in the default zone set by the @Before. If it falls in the
        // previous month, the calendar is moved back one month first.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            click(list, "calendar_prev_button");
        }
        GridView grid = (GridView) view(list, "calendar_grid");
        int position = -1;
        // Checks every grid cell for yesterday's day of year and year. The last match wins, and
        // position stays -1 if none matches.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Calendar c = Calendar.getInstance();
            c.setTime((Date) grid.getAdapter().getItem(i));
            if (c.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR) && c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)) {
                position = i;
            }
        }
        grid.getAdapter().getView(position, null, grid).performClick();
        settle();
        // Picking a past day switches the label and closes the calendar.
        assertEquals("Previous Task", text(list, "tv_date_label"));
        assertEquals(View.GONE, view(list, "ll_calendar_view").getVisibility());
        RecyclerView rows = tasks(list);
        // Yesterday's first round reads Expired.
        assertEquals("Expired", ((TextView) inRow(rows, 1, "tv_status")).getText().toString());
        // The steps row and a page of 10 rounds; the next page comes when the list is scrolled to its end.
        row(rows, rows.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(13, rows.getAdapter().getItemCount()); // all 12 rounds of the day
        // Row 12, the last round, is laid out and has its name view.
        assertNotNull(find(row(rows, 12), "tv_name"));
        // The title names the picked day in dd MMM yyyy with English month abbreviations, whatever
        // the device locale.
        assertEquals("Alertness on " + LocalDate.now(ZONE).minusDays(1)
                        .format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.ENGLISH)),
                text(list, "tv_title"));
    }
}
