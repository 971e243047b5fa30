/*
 * Exercises the incident screens, reached from the home screen's quick-link tile, with every
 * launch driven by hand. Each screen started for a result is opened from the shadow's next started
 * intent, and its result is fed back with receiveResult. One test fills the report on behalf of
 * another employee and attaches a photo through the picker and cropper. It then checks the stored
 * incident and the refreshed, searchable list. Another walks the form's validation alerts in the
 * order they fire. Two tests open the resolved incident and reopen it, checking the file type and
 * size rules. Each alert is read and dismissed before the next tap.
 */
package com.lanvitia.peopledesk.incident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.tasks.TasksDsTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/**
 * An incident reported (reporting type, employee, state, city, category
 * with its steps and documents, an image attached through the picker and cropper), listed,
 * opened, and a resolved one reopened with a document; the form's rules. The list is opened from
 * the company's incidents tile in the home's quick links.
 */
public class IncidentTest extends TasksDsTestBase {

    /** The company's quick links hold the incidents tile (seeded, the last): the home opens the list from it. */
    private IncidentManagementActivity openList() throws Exception {
        // Signs in as the employee whose home carries the incidents tile.
        Activity home = home("NW1001", "Welcome@123");
        RecyclerView tiles = (RecyclerView) view(home, "rv_dashboard_explore");
        // The tile is the last item, and RecyclerView binds only items in view. Scrolling there
        // and idling the main looper lets the layout pass bind it, so the lookup by label can find
        // it.
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return fromQuickLink(home, "Incidents");
    }

    private static RecyclerView rows(Activity a) {
        return (RecyclerView) view(a, "rv_list");
    }

    /** The pick list the screen opened for a result: the row with the text is tapped, its result goes back. */
    private void pick(Activity screen, String text) throws Exception {
        // Takes the pending launch-for-result and opens its target as a real activity. It taps the
        // row by its visible text and hands the list's result code and intent back to the caller,
        // as the system would on finish.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Activity list = open(started.intent);
        findText(list.getWindow().getDecorView(), text).performClick();
        shadowOf(screen).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Picks the row of the bottom sheet the tap opened. */
    private static void sheet(Activity a, String idName, int row) {
        // The tap opens a bottom sheet, and row positions are those of its list, e.g. 1 is "On
        // behalf" for the reporting type.
        click(a, idName);
        tapRow(dialogView(), "rv_list", row);
    }

    private String alert() {
        return ((TextView) find(dialogView(), "tv_desc_alert")).getText().toString();
    }

    private void assertAlert(String text) {
        assertEquals(text, alert());
        tapDialog("tv_ok");
    }

    /** The empty tile of the document row opens the picker; the file comes back (an image through the cropper). */
    private void attach(Activity screen, int documentRow, String fileName, byte[] content) throws Exception {
        // The permissions are granted before the tap, so the next started activity read below is
        // the picker launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The document row's own list of attached files; its first item is the empty tile that
        // starts picking.
        RecyclerView files = (RecyclerView) find(row(rows(screen), documentRow), "rv_attached_files");
        find(row(files, 0), "iv_empty_attachment").performClick();
        // Writes the content to a real cache file, so the returned file URI points to bytes of
        // exactly the given size.
        File file = new File(screen.getCacheDir(), fileName);
        Files.write(file.toPath(), content);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Asserting the picker's and the cropper's request codes makes a change to either one fail
        // here.
        assertEquals(200, picker.requestCode);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Only names ending in .jpg take the cropper branch. The cropper's result carries the
        // cropped file's URI as an extra, here the same file.
        if (fileName.endsWith(".jpg")) {
            ShadowActivity.IntentForResult cropper = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(203, cropper.requestCode);
            shadowOf(screen).receiveResult(cropper.intent, Activity.RESULT_OK,
                    new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(file)));
        }
        settle();
    }

    /**
     * Content written under a .jpg name, so attach takes the cropper path.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0};
    /**
     * A minimal PDF body; one test pads it past the size limit.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF\n".getBytes();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportAnIncidentOnBehalfWithAPhoto() throws Exception {
        IncidentManagementActivity list = openList();
        assertEquals("All", text(list, "tv_title"));
        // Before reporting, the "All" tab holds the one seeded incident.
        assertEquals(1, rows(list).getAdapter().getItemCount());
        click(list, "ll_action");
        ReportIncidentActivity report = next(list);
        assertEquals("Asha Verma", text(report, "tv_reporter_name"));

        // Choosing "On behalf" makes the employee pick required, and the picked employee's id
        // fills its own field.
        sheet(report, "tv_reporting_type", 1);
        assertEquals("On behalf", text(report, "tv_reporting_type"));
        click(report, "tv_employee_name");
        pick(report, "Vikram Rao (NW1002)");
        assertEquals("NW1002", text(report, "tv_employee_id"));
        type(report, "et_place_incident", "Pantry, Whitefield Tech Park");
        click(report, "tv_state");
        pick(report, "Karnataka");
        // The city list depends on the chosen state and loads after the tap, hence the settle
        // before picking.
        click(report, "tv_city");
        settle();
        pick(report, "Bengaluru");
        // Picking a category loads its priority and steps, and the settle waits for them.
        sheet(report, "tv_category_incident", 0);
        settle();
        assertEquals("High", text(report, "tv_priority"));
        assertEquals(4, ((RecyclerView) view(report, "rv_steps")).getAdapter().getItemCount()); // header + 3 steps
        type(report, "et_incident_desc", "Slipped on the wet floor near the pantry and hurt a knee.");
        click(report, "ll_action");
        // The category's mandatory document must be attached before submit goes through.
        assertAlert("Please upload mandatory files");
        attach(report, 0, "knee.jpg", JPEG);
        click(report, "ll_action");
        settle();
        // The incident number carries the current year, so the expected text is built from
        // LocalDate.now.
        assertAlert("Incident INC-" + java.time.LocalDate.now().getYear() + "-0901 is reported. Rahul Menon will look into it.");
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());

        // The new incident is second in the store, after the seeded one at index 0.
        JsonObject stored = store().incidents().get(1);
        assertEquals("NW1002", stored.get("victim").getAsString());
        assertEquals(501, stored.get("city_id").getAsInt());
        assertEquals(11, stored.getAsJsonArray("documents").get(0).getAsJsonObject().get("type_id").getAsInt());
        // The list started the report for a result. Handing back RESULT_OK makes it reload, so the
        // count goes from 1 to 2 with the new incident first.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertEquals("Workplace injury", ((TextView) find(row(rows(list), 0), "tv_category")).getText().toString());
        // The search narrows the list.
        type(list, "et_search", "locker");
        settle();
        // Of the two rows, only one matches "locker".
        assertEquals(1, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void reportFormRules() throws Exception {
        IncidentManagementActivity list = openList();
        click(list, "ll_action");
        ReportIncidentActivity report = next(list);
        click(report, "ll_action");
        // The reporting type is checked first, and the employee only when "On behalf" is chosen.
        // Switching back to Self hides the employee field and moves the check on to the place.
        assertAlert("Please select reporting type");
        sheet(report, "tv_reporting_type", 1);
        click(report, "ll_action");
        assertAlert("Please select employee");
        sheet(report, "tv_reporting_type", 0);
        assertEquals(View.GONE, view(report, "ll_employee_name").getVisibility());
        click(report, "ll_action");
        assertAlert("Please enter place of incident");
        type(report, "et_place_incident", "Gate 2");
        // Tapping city before any state raises the state alert instead of opening the list.
        click(report, "tv_city");
        assertAlert("Please select state");
        click(report, "tv_state");
        pick(report, "Karnataka");
        click(report, "ll_action");
        assertAlert("Please select city");
        click(report, "tv_city");
        settle();
        pick(report, "Mysuru");
        // Another state: the city of the first one is dropped.
        click(report, "tv_state");
        pick(report, "Tamil Nadu");
        // Changing the state clears the city, so the next submit asks for a city again.
        assertEquals("", text(report, "tv_city"));
        click(report, "ll_action");
        assertAlert("Please select city");
        click(report, "tv_city");
        settle();
        pick(report, "Chennai");
        click(report, "ll_action");
        assertAlert("Please select category");
        sheet(report, "tv_category_incident", 2);
        settle();
        click(report, "ll_action");
        assertAlert("Please enter incident description");
        // "Tiles" has 5 characters, below the 10-character minimum, so the last alert is the
        // length check.
        type(report, "et_incident_desc", "Tiles");
        click(report, "ll_action");
        settle();
        assertAlert("Please describe the incident in a few words (at least 10 characters).");
        // No rejected submit stored anything; only the seeded incident remains.
        assertEquals(1, store().incidents().size());
    }

    @Test
    public void openAndReopenAResolvedIncident() throws Exception {
        IncidentManagementActivity list = openList();
        // Row 0 is the seeded resolved incident. Its launch is kept in opened so the result can be
        // returned to that same request later.
        row(rows(list), 0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        IncidentManagementDetailActivity detail = open(opened.intent);
        assertEquals("Theft or loss of property", text(detail, "tv_category_incident"));
        assertEquals("Self", text(detail, "tv_reporting_type"));
        assertEquals("Reopen", text(detail, "tv_action"));
        // The first tap switches to reopen mode and relabels the action "Submit". The second tap
        // submits and hits the missing-document check.
        click(detail, "ll_action");
        assertEquals("Submit", text(detail, "tv_action"));
        click(detail, "ll_action");
        assertAlert("Please upload mandatory files");
        // Document row 1 takes the reopening's file, and a .txt file is refused by type.
        attach(detail, 1, "notes.txt", "not a pdf".getBytes());
        assertAlert("This file type is not supported");
        // Arrays.copyOf pads the PDF with zero bytes to 3 × 1024 × 1024 = 3,145,728 bytes. That is
        // over the 2 MB limit while the file still starts like a PDF.
        byte[] big = java.util.Arrays.copyOf(PDF, 3 * 1024 * 1024);
        attach(detail, 1, "scan-3mb.pdf", big);
        assertAlert("File size must not exceed 2 MB");
        // A small PDF is accepted, so the next submit goes through.
        attach(detail, 1, "card-still-missing.pdf", PDF);
        click(detail, "ll_action");
        settle();
        assertAlert("Incident INC-2026-0801 is reopened. Rahul Menon will look into it again.");
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The seeded incident at index 0 is the one reopened.
        assertEquals("Reopened", store().incidents().get(0).get("status").getAsString());

        // Returning RESULT_OK on the original request makes the list reload and show the new
        // status.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("Reopened", ((TextView) find(row(rows(list), 0), "tv_status")).getText().toString());
        row(rows(list), 0).performClick();
        Intent again = shadowOf(list).getNextStartedActivityForResult().intent;
        // The list marks a reopened incident's launch with IS_REOPEN set to 1.
        assertEquals(1, again.getIntExtra("IS_REOPEN", 0));
        IncidentManagementDetailActivity reopened = open(again);
        assertEquals(View.VISIBLE, view(reopened, "tab_layout").getVisibility());
        RecyclerView documents = rows(reopened);
        assertEquals(1, documents.getAdapter().getItemCount()); // the current round: the reopening's document
        assertTrue(text(reopened, "tv_reporter_date_time").length() > 0);
    }

    @Test
    public void reopeningWithAFileOfUnknownTypeSaysItIsNotSupported() throws Exception {
        IncidentManagementActivity list = openList();
        row(rows(list), 0).performClick();
        IncidentManagementDetailActivity detail = open(shadowOf(list).getNextStartedActivityForResult().intent);
        click(detail, "ll_action");
        // The content is a valid PDF, yet the file is refused, so the name's extension decides the
        // type.
        attach(detail, 1, "scan.unknownext", PDF);
        assertAlert("This file type is not supported");
    }
}
