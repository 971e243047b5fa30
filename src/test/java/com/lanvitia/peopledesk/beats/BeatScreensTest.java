package com.lanvitia.peopledesk.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.beats.documentcollection.DocCollectFieldsActivity;
import com.lanvitia.peopledesk.beats.retaildashboard.RetailDashboardActivity;
import com.lanvitia.peopledesk.dashboard.ordertaking.OrderCaptureActivity;
import com.lanvitia.peopledesk.standin.RetailState;
import com.lanvitia.peopledesk.teamleader.shiftroaster.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

/**
 * Retail screens the beat tab's tiles lead to (issue 22), opened with the extras their openers
 * build, for the seeded field employee NW1005 (beats 41 and 42).
 */
public class BeatScreensTest extends StandInTestBase {

    private TimeZone zone;

    @Before
    public void inIndia() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    private RetailState retail() {
        return RetailState.of(server.state());
    }

    /** The shown dialog's row with this text, tapped. */
    private void pick(String text) throws Exception {
        assertTrue(text + " in " + Ui.dialogText(), Ui.tapText(Ui.root(Ui.dialog()), text));
        settle();
    }

    private String closeAlert() throws Exception {
        String text = Ui.dialogText();
        Ui.dialog().dismiss();
        settle();
        return text;
    }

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
        View doc = Ui.row(Ui.root(task), "rv_documents_list", 2);
        assertEquals("PAN copy", Ui.text(doc, "tv_title"));
        doc.performClick();
        click(task, "tv_submit");
        assertTrue(closeAlert().contains("comment"));
        ((EditText) view(task, "et_comment")).setText("Shop licence next week");
        click(task, "tv_submit");
        settle();
        assertTrue(Ui.dialogText().contains("KYC pickup - Sri Ganesh Stores: Partly collected."));
        JsonObject result = retail().docResults().get(0);
        assertEquals("[2]", result.get("documents").toString());
        assertEquals("Shop licence next week", result.get("comments").getAsString());
    }

    @Test
    public void orderCaptureListsCategoryProductsAndSavesTheOrder() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity order = open(new Intent(RuntimeEnvironment.getApplication(), OrderCaptureActivity.class)
                .putExtra("BEAT_ID", "41").putExtra("OUTLET_ID", "501").putExtra("ACTIVITY_ID", 75).putExtra("DEFAULT_FLAG", 0));
        assertTrue(Ui.dialogText().contains("Beverages"));
        Ui.dialog().dismiss();
        click(order, "tv_sub_category");
        assertEquals("Please select category first", ShadowToast.getTextOfLatestToast());
        click(order, "tv_survey_spinner");
        pick("Beverages");
        pick("Tea");
        pick("Leaf Tea");
        assertEquals(" 2", text(order, "tv_total_count"));
        List<String> shown = Ui.texts(Ui.root(order));
        assertTrue(shown.toString(), shown.contains("Sunrise Tea 250g") && shown.contains("Sunrise Tea 500g"));
        EditText quantity = (EditText) Ui.findText(view(order, "tl_product_list"), "Order Qty").getRootView()
                .findViewById(Ui.id("et_qty"));
        quantity.setText("3");
        click(order, "tv_submit");
        settle();
        assertTrue(Ui.dialogText().contains("Order of 3 units saved."));
        JsonObject saved = retail().submissions().get(0);
        assertEquals("[{\"product_id\":901,\"quantity\":3}]", saved.get("sales_products").toString());
    }

    @Test
    public void salesDashboardShowsTargetAndDrillsIntoCategories() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity sales = open(new Intent(RuntimeEnvironment.getApplication(), RetailDashboardActivity.class)
                .putExtra("TYPE", "volume").putExtra("ID", "").putExtra("EMPLOYEE_ID", "").putExtra("MONTH_YEAR", "").putExtra("MANAGER_FLAG", 0));
        assertEquals("Sales volume (units)", text(sales, "tv_title"));
        assertEquals("40%", text(sales, "tv_achieved"));
        assertTrue(Ui.texts(Ui.root(sales)).containsAll(List.of("Target", "1500", "Achieved", "600")));
        assertEquals("Beverages", Ui.text(Ui.row(Ui.root(sales), "recyclerView_categories", 0), "tv_item_name").trim());
        Ui.click(Ui.row(Ui.root(sales), "recyclerView_categories", 0), "ll_parent");
        Intent drill = shadowOf(sales).getNextStartedActivity();
        assertEquals("1", drill.getStringExtra("ID"));
        Activity beverages = open(drill);
        assertEquals("Sales volume (units) - Beverages", text(beverages, "tv_title"));
        assertEquals("Tea", Ui.text(Ui.row(Ui.root(beverages), "recyclerView_categories", 0), "tv_item_name").trim());
        type(beverages, "et_search", "Cof");
        settle();
        assertEquals(1, Ui.count(Ui.root(beverages), "recyclerView_categories"));
    }
}
