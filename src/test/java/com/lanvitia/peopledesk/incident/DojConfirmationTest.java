package com.lanvitia.peopledesk.incident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.tasks.TasksDsTestBase;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * A manager confirms the joining dates of new joiners (another date, the
 * recorded date); the rules (a status first, a changed date must differ and not lie ahead).
 * Opened as ProjectUtils.redirectApproveOnBehalf("doj_approval") opens it.
 */
public class DojConfirmationTest extends TasksDsTestBase {

    /**
     * Fixed to one zone so the expected dates fall on the same day wherever the test runs. The
     * rows are checked relative to it, e.g. the first row's date is three days back.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneId.of("Asia/Kolkata"));

    private static RecyclerView rows(DOJConfirmationActivity a) {
        return (RecyclerView) view(a, "rv_list");
    }

    private static String rowText(DOJConfirmationActivity a, int row, String idName) {
        return ((TextView) inRow(rows(a), row, idName)).getText().toString();
    }

    /**
     * Opens the row's status chooser and taps an option by position. Position 1 reads "Joined on
     * another date", and position 0 confirms the recorded date, as the later alert shows.
     */
    private static void status(DOJConfirmationActivity a, int row, int option) {
        inRow(rows(a), row, "tv_doj_status").performClick();
        tapRow(dialogView(), "rv_dialog_text", option);
    }

    /** Picks the date in the row's date picker. */
    private static void date(DOJConfirmationActivity a, int row, LocalDate day) {
        inRow(rows(a), row, "tv_updated_doj").performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, hence getMonthValue() - 1: March 5 is passed as month
        // 2, day 5.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted to the main looper, so the row shows the picked
        // date before the next submit reads it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Settling after the tap lets the request and the alert it raises finish before the caller
     * reads that alert.
     */
    private void submit(DOJConfirmationActivity a, int row) throws Exception {
        inRow(rows(a), row, "tv_submit").performClick();
        settle();
    }

    /**
     * Reads the alert's message and then dismisses it with OK, so it does not stay over the screen
     * for the next tap.
     */
    private void assertAlert(String text) {
        assertEquals(text, ((TextView) find(dialogView(), "tv_desc_alert")).getText().toString());
        tapDialog("tv_ok");
    }

    /**
     * Matches the alert's date format, e.g. the 2nd of March becomes "02 Mar" plus the four-digit
     * year. The English locale keeps the month abbreviation independent of the device locale.
     */
    private static String shown(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    @Test
    public void confirmJoiningDates() throws Exception {
        signInOnly("NW1000", "Manager@2025");
        DOJConfirmationActivity doj = open(intent(DOJConfirmationActivity.class));
        assertEquals("To Confirm", text(doj, "tv_title"));
        assertEquals(2, rows(doj).getAdapter().getItemCount());
        assertEquals("Kiran Das", rowText(doj, 0, "tv_name"));
        assertEquals(TODAY.minusDays(3).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), rowText(doj, 0, "tv_date"));

        // The checks follow the screen's order: a status first, then a changed date must be
        // picked, then it must not lie in the future. Each failed submit leaves the row in the
        // list.
        submit(doj, 0);
        assertAlert("Please select a status");
        status(doj, 0, 1);
        assertEquals("Joined on another date", rowText(doj, 0, "tv_doj_status"));
        submit(doj, 0);
        assertAlert("Please pick the date Kiran Das actually joined on; it is the recorded date.");
        date(doj, 0, TODAY.plusDays(1));
        submit(doj, 0);
        assertAlert("The joining date cannot be in the future.");
        date(doj, 0, TODAY.minusDays(2));
        submit(doj, 0);
        assertAlert("The joining date of Kiran Das is changed to " + shown(TODAY.minusDays(2)) + ".");
        // The extra settle lets the list reload after the alert is gone, so the count drops from 2
        // to 1.
        settle();

        assertEquals(1, rows(doj).getAdapter().getItemCount());
        status(doj, 0, 0);
        submit(doj, 0);
        assertAlert("The joining date of Farah Sheikh is confirmed as " + shown(TODAY.minusDays(1)) + ".");
        settle();
        assertEquals(View.VISIBLE, view(doj, "ll_empty").getVisibility());

        // Header position 1 switches to the confirmed tab, where the two rows just submitted
        // appear, the changed one first with its new date.
        tapRow(doj.getWindow().getDecorView(), "rv_list_header", 1);
        settle();
        assertEquals("Confirmed", text(doj, "tv_title"));
        assertEquals(2, rows(doj).getAdapter().getItemCount());
        assertEquals(TODAY.minusDays(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), rowText(doj, 0, "tv_date"));
        // Confirmed rows hide their action area, so they cannot be submitted again.
        assertEquals(View.GONE, inRow(rows(doj), 0, "ll_action").getVisibility());
        // The store keeps the date in ISO year-month-day form, as LocalDate.toString gives it,
        // looked up by id 5101.
        assertEquals(TODAY.minusDays(2).toString(), store().dojConfirmation(5101).get("doj").getAsString());
    }

    @Test
    public void anEmployeeWithNoJoinersSeesTheEmptyViewWithoutTheLoader() throws Exception {
        signInOnly("NW1001", "Welcome@123");
        DOJConfirmationActivity doj = open(intent(DOJConfirmationActivity.class));
        // Right after opening, no dialog is showing, and the header tabs stay hidden when there is
        // nothing to list.
        assertNull(dialog());
        assertEquals(View.VISIBLE, view(doj, "ll_empty").getVisibility());
        assertEquals(View.GONE, view(doj, "rv_list_header").getVisibility());
    }
}
