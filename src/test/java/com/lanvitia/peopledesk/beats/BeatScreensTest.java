/*
 * Robolectric tests that open the document collection, order capture and sales dashboard screens
 * with the extras their openers send. Each test drives the screen through view ids, selection
 * dialogs and pickers, then checks the alert texts and the records read back through retail(). The
 * document tests follow the screen's validation chain one missing field at a time. The dashboard
 * tests follow each drill-down by taking the started intent and opening it as the next screen.
 */
package com.lanvitia.peopledesk.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.beats.documentcollection.DocCollectFieldsActivity;
import com.lanvitia.peopledesk.beats.retaildashboard.RetailDashboardActivity;
import com.lanvitia.peopledesk.dashboard.ordertaking.OrderCaptureActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.Ui;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Retail screens the beat tab's tiles lead to, opened with the extras their openers
 * build, for the seeded field employee NW1005 (beats 41 and 42).
 */
public class BeatScreensTest extends BeatsTestBase {

    /**
     * Submit is tapped after each fix, so the validation order is pinned: status first, then
     * documents, then the comment.
     */
    @Test
    public void documentCollectionTaskIsSubmitted() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity task = open(new Intent(RuntimeEnvironment.getApplication(), DocCollectFieldsActivity.class)
                .putExtra("TITLE", "KYC pickup").putExtra("TASK_ID", 601).putExtra("OPERATION_ID", 1));
        click(task, "tv_submit");
        assertTrue(closeAlert().contains("Please select a status"));
        click(task, "tv_status");
        pick("Collected");
        click(task, "tv_secondary_status");
        pick("Partly collected");
        click(task, "tv_submit");
        assertTrue(closeAlert().contains("documents"));
        // Position 2 of the document list is the "PAN copy" row. Tapping that row is the single
        // document choice the record shows below.
        View doc = Ui.row(Ui.root(task), "rv_documents_list", 2);
        assertEquals("PAN copy", Ui.text(doc, "tv_title"));
        doc.performClick();
        click(task, "tv_submit");
        assertTrue(closeAlert().contains("comment"));
        ((EditText) view(task, "et_comment")).setText("Shop licence next week");
        click(task, "tv_submit");
        settle();
        // The confirmation joins the task title, the outlet name and the chosen secondary status.
        assertTrue(Ui.dialogText().contains("KYC pickup - Sri Ganesh Stores: Partly collected."));
        JsonObject result = retail().docResults().get(0);
        // One tapped row yields a one-element document list, and the comment is stored as typed.
        assertEquals("[2]", result.get("documents").toString());
        assertEquals("Shop licence next week", result.get("comments").getAsString());
    }

    /** Submits and returns the alert's text, the alert closed. */
    private String submit(Activity task) throws Exception {
        click(task, "tv_submit");
        return closeAlert();
    }

    /** The shown date or time picker set by the given step, then its OK tapped. */
    private void pickerOk(java.util.function.Consumer<android.app.Dialog> set) throws Exception {
        // DatePickerDialog and TimePickerDialog both extend AlertDialog, so this cast holds for
        // either picker. Whichever dialog was shown last is the one adjusted.
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        set.accept(picker);
        // The positive button confirms the picker. After the date picker's OK, the time picker is
        // the next dialog shown, which the paired calls below rely on.
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Each secondary status demands its own field. Customer refused needs remarks, wrong address
     * needs a reassignee, and a service request needs SDR/CDR and then additional info. Customer
     * not available needs a future date and time.
     */
    @Test
    public void documentCollectionStatusesAskForWhatTheyNeed() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity task = open(new Intent(RuntimeEnvironment.getApplication(), DocCollectFieldsActivity.class)
                .putExtra("TITLE", "KYC pickup").putExtra("TASK_ID", 601).putExtra("OPERATION_ID", 1));
        click(task, "tv_status");
        pick("Not collected");
        click(task, "tv_secondary_status");
        pick("Customer refused");
        assertTrue(submit(task).contains("Please select remarks"));
        click(task, "tv_secondary_status");
        pick("Wrong address");
        assertTrue(submit(task).contains("Please select whom to reassign to"));
        click(task, "tv_secondary_status");
        pick("Service request raised");
        assertTrue(submit(task).contains("Please select SDR/CDR"));
        click(task, "tv_sdr_cdr_tag");
        pick("SDR");
        assertTrue(submit(task).contains("Please select additional info"));

        click(task, "tv_secondary_status");
        pick("Customer not available");
        assertTrue(submit(task).contains("Please select a date and time"));
        click(task, "tv_reschedule_date_time");
        // The empty step keeps the date the picker opened with.
        pickerOk(d -> {
        });
        pickerOk(d -> ((android.app.TimePickerDialog) d).updateTime(0, 0));
        assertTrue(submit(task).contains("Please select a future date and time"));   // today 00:00
        java.time.LocalDate tomorrow = java.time.LocalDate.parse(today).plusDays(1);
        click(task, "tv_reschedule_date_time");
        // DatePicker months count from 0, while LocalDate.getMonthValue counts from 1. For
        // example, March, with month value 3, is passed as 2.
        pickerOk(d -> ((android.app.DatePickerDialog) d).updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth()));
        pickerOk(d -> ((android.app.TimePickerDialog) d).updateTime(10, 30));
        click(task, "tv_submit");
        settle();
        assertTrue(Ui.dialogText().contains("KYC pickup - Sri Ganesh Stores: Customer not available."));
        // Only the date, hour and minute are fixed. The seconds part is not, so the check stops
        // after "10:30:".
        assertTrue(retail().docResults().get(0).get("reschedule_date").getAsString().startsWith(tomorrow + " 10:30:"));
    }

    @Test
    public void orderCaptureListsCategoryProductsAndSavesTheOrder() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity order = open(new Intent(RuntimeEnvironment.getApplication(), OrderCaptureActivity.class)
                .putExtra("BEAT_ID", "41").putExtra("OUTLET_ID", "501").putExtra("ACTIVITY_ID", 75).putExtra("DEFAULT_FLAG", 0));
        // The category dialog opens straight away and must be dismissed before the other fields
        // can be used.
        assertTrue(Ui.dialogText().contains("Beverages"));
        Ui.dialog().dismiss();
        click(order, "tv_sub_category");
        // Asking for a sub category first gives a toast rather than an alert.
        assertEquals("Please select category first", ShadowToast.getTextOfLatestToast());
        click(order, "tv_survey_spinner");
        // Three picks in a row choose the category, the sub category and the level below it.
        pick("Beverages");
        pick("Tea");
        pick("Leaf Tea");
        // The count text starts with a space. The two Sunrise Tea sizes checked next account for
        // the 2.
        assertEquals(" 2", text(order, "tv_total_count"));
        List<String> shown = Ui.texts(Ui.root(order));
        assertTrue(shown.toString(), shown.contains("Sunrise Tea 250g") && shown.contains("Sunrise Tea 500g"));
        // getRootView returns the window's top view, so findViewById finds the first et_qty on the
        // whole screen. The saved order shows that field belongs to product 901.
        EditText quantity = (EditText) Ui.findText(view(order, "tl_product_list"), "Order Qty").getRootView()
                .findViewById(Ui.id("et_qty"));
        quantity.setText("3");
        click(order, "tv_submit");
        settle();
        assertTrue(Ui.dialogText().contains("Order of 3 units saved."));
        JsonObject saved = retail().submissions().get(0);
        // Only the product given a quantity appears in sales_products.
        assertEquals("[{\"product_id\":901,\"quantity\":3}]", saved.get("sales_products").toString());
    }

    @Test
    public void orderWithAFractionalQuantityIsNotSent() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity order = open(new Intent(RuntimeEnvironment.getApplication(), OrderCaptureActivity.class)
                .putExtra("BEAT_ID", "41").putExtra("OUTLET_ID", "501").putExtra("ACTIVITY_ID", 75).putExtra("DEFAULT_FLAG", 0));
        Ui.dialog().dismiss();
        click(order, "tv_survey_spinner");
        pick("Beverages");
        pick("Tea");
        pick("Leaf Tea");
        EditText quantity = (EditText) Ui.findText(view(order, "tl_product_list"), "Order Qty").getRootView()
                .findViewById(Ui.id("et_qty"));
        // A fractional quantity is refused. Nothing reaches the server and the screen stays open
        // for correction.
        quantity.setText("2.5");
        click(order, "tv_submit");
        settle();
        assertTrue(retail().submissions().isEmpty());
        assertFalse(order.isFinishing());
    }

    @Test
    public void salesDashboardShowsTargetAndDrillsIntoCategories() throws Exception {
        Activity dashboard = beatTab("NW1005", "Beat@2025");
        assertTrue(Ui.tapText(Ui.root(dashboard), "Sales Dashboard"));
        Activity sales = next(dashboard);
        assertTrue(sales instanceof RetailDashboardActivity);
        assertEquals("Sales volume (units)", text(sales, "tv_title"));
        // The percentage follows from the totals shown: 600 achieved of a 1500 target is 40%.
        assertEquals("40%", text(sales, "tv_achieved"));
        assertTrue(Ui.texts(Ui.root(sales)).containsAll(List.of("Target", "1500", "Achieved", "600")));
        assertEquals("Beverages", Ui.text(Ui.row(Ui.root(sales), "recyclerView_categories", 0), "tv_item_name").trim());
        // A row with zero height could not take a real tap. The height check makes sure the click
        // below hits a laid-out view.
        assertTrue("the category row is its tap target", Ui.find(Ui.row(Ui.root(sales), "recyclerView_categories", 0), "ll_parent").getHeight() > 0);
        Ui.click(Ui.row(Ui.root(sales), "recyclerView_categories", 0), "ll_parent");
        Intent drill = shadowOf(sales).getNextStartedActivity();
        // The category id travels as the string "1", not an int.
        assertEquals("1", drill.getStringExtra("ID"));
        Activity beverages = open(drill);
        assertEquals("Sales volume (units) - Beverages", text(beverages, "tv_title"));
        assertEquals("Tea", Ui.text(Ui.row(Ui.root(beverages), "recyclerView_categories", 0), "tv_item_name").trim());
        // Typing "Cof" narrows the Beverages list to one row.
        type(beverages, "et_search", "Cof");
        settle();
        assertEquals(1, Ui.count(Ui.root(beverages), "recyclerView_categories"));
    }

    /**
     * Row names are trimmed because tv_item_name can carry padding around the text.
     */
    private static String row(Activity sales, int position) {
        return Ui.text(Ui.row(Ui.root(sales), "recyclerView_categories", position), "tv_item_name").trim();
    }

    @Test
    public void managerSeesTheTeamSortsFiltersAndSwitchesToValue() throws Exception {
        // The manager opens the dashboard with MANAGER_FLAG 1 and empty ID, EMPLOYEE_ID and
        // MONTH_YEAR.
        signIn("NW1000", "Manager@2025");
        // The Sales Dashboard tile's extras for a team leader (tl_flag 1); the seeded manager has no beat tab of his own.
        Activity team = open(new Intent(RuntimeEnvironment.getApplication(), RetailDashboardActivity.class)
                .putExtra("TYPE", "volume").putExtra("ID", "").putExtra("EMPLOYEE_ID", "").putExtra("MONTH_YEAR", "").putExtra("MANAGER_FLAG", 1));
        assertTrue(Ui.texts(Ui.root(team)).containsAll(List.of("Target", "2700")));
        assertEquals("Ravi Kumar", row(team, 0));
        click(team, "imageButton_sort");
        // Sorting by name moves Neha Joshi ahead of Ravi Kumar.
        pick("Name: A to Z");
        assertEquals("Neha Joshi", row(team, 0));
        Ui.click(Ui.row(Ui.root(team), "recyclerView_categories", 0), "ll_parent");
        Intent member = shadowOf(team).getNextStartedActivity();
        // A member row opens the same screen for that employee with MANAGER_FLAG 0. The -1 default
        // would expose a missing flag as "NW1006 -1".
        assertEquals("NW1006 0", member.getStringExtra("EMPLOYEE_ID") + " " + member.getIntExtra("MANAGER_FLAG", -1));
        Activity neha = open(member);
        // The filter drops Neha's two category rows to one, which leaves Beverages.
        assertEquals(2, Ui.count(Ui.root(neha), "recyclerView_categories"));
        click(neha, "imageButton_filter");
        pick("Focused products only");
        assertEquals(1, Ui.count(Ui.root(neha), "recyclerView_categories"));
        assertEquals("Beverages", row(neha, 0));
        ((com.google.android.material.tabs.TabLayout) view(neha, "tab_layout")).getTabAt(1).select();
        settle();
        assertEquals("Sales value (INR)", text(neha, "tv_title"));
    }
}
