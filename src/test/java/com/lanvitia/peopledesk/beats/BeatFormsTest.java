/*
 * Robolectric tests that open the activity form directly with the extras of each mode, fill in its
 * questions through their list rows, and then check both the dialogs shown and the records the
 * server keeps, which are read back through retail(). Each test signs in first and then follows
 * the order the screen demands: check-in before answers, the mandatory answer before the location
 * check, and submit before confirmation. The product test's add steps return the ids its edit
 * steps reuse, so those steps must keep their order.
 */
package com.lanvitia.peopledesk.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomSurvey;
import com.lanvitia.peopledesk.models.beatstab.BeatProductListResponse;
import com.lanvitia.peopledesk.models.taskretail.RetailCheckinDetails;
import com.lanvitia.peopledesk.teamleader.shiftroaster.Ui;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The activity form (BeatCustomSurvey) in the modes the beat screens outside this commit
 * open it in, with the extras they pass on from the beat tab's tiles: a custom activity (needs a
 * check-in at the outlet, pages its questions, keeps unfinished answers on the phone, once a day),
 * its video responses, a task and a new task (also from a check-in), the product, stock,
 * merchandising and planogram entries with their edits, and the outlet report across beats.
 */
public class BeatFormsTest extends BeatsTestBase {

    /**
     * Every mode opens this same activity class. Callers layer FROM or SUB_MODULE_TYPE and that
     * mode's own extras on top of this bare intent.
     */
    private Intent form() {
        return new Intent(RuntimeEnvironment.getApplication(), BeatCustomSurvey.class);
    }

    /** The Store Audit tile's extras (beat 41, outlet 501) with the activity date. */
    private Intent storeAudit() {
        // The beat and outlet ids are string extras, while SUB_MODULE_ID and DEFAULT_FLAG are
        // ints. Intent getters return the default for a key stored under another type, so each
        // extra must be read with its matching getter.
        return form().putExtra("SUB_MODULE_TYPE", "custom").putExtra("BEAT_ID", "41").putExtra("OUTLET_ID", "501")
                .putExtra("SUB_MODULE_ID", 71).putExtra("TITLE", "Store Audit").putExtra("DEFAULT_FLAG", 0)
                .putExtra("ACTIVITY_DATE", today);
    }

    /**
     * The steps depend on each other. The check-in creates the visit, the first opening leaves
     * unfinished answers, the second opening submits them, the third is refused, and the saved
     * entry's id links the video responses.
     */
    @Test
    public void customActivityNeedsCheckInPagesKeepsAnswersOnceADayAndTakesVideoResponses() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity audit = open(storeAudit());
        // At outlet 501 the form asks for a check-in before showing any question. Confirming the
        // prompt starts the camera screen for a result.
        assertTrue(Ui.dialogText().contains("Please check in at FreshMart 100 Feet Road before you start Store Audit."));
        Ui.tapText(Ui.root(Ui.dialog()), "Check In");
        settle();
        Ui.click(Ui.root(Ui.dialog()), "tv_ok");
        ShadowActivity.IntentForResult camera = shadowOf(audit).getNextStartedActivityForResult();
        assertEquals("beat_retail_outlet_recheck_in", camera.intent.getStringExtra("FROM"));
        Activity cameraScreen = open(camera.intent);
        takePhoto(cameraScreen);
        // Only the camera screen's result code is handed back, with no data. The visit count of
        // one checked next shows the check-in was recorded anyway.
        shadowOf(audit).receiveResult(camera.intent, shadowOf(cameraScreen).getResultCode(), null);
        settle();
        assertEquals(1, retail().visits().size());
        // The three questions (ids 7101 to 7103 in the saved answers below) span two pages here.
        // The second test shows the count dropping to one page once page_per_count is removed.
        assertEquals("Page 1/2", text(audit, "tv_page_denote"));
        // Picking the first option is what yields the answer "1" for question 7101 in the saved
        // JSON below.
        RadioGroup clean = Ui.find(question(audit, 0), "rg_survey_modetravel_radiogroup");
        ((RadioButton) clean.getChildAt(0)).performClick();
        ((EditText) Ui.find(question(audit, 1), "et_survey_edit")).setText("12");
        click(audit, "tv_next");
        assertEquals("Page 2/2", text(audit, "tv_page_denote"));
        // Back plus destroy is what the unfinished answers must survive. The reopened form shows
        // the typed "12" again on question 1.
        audit.onBackPressed();
        new android.app.Instrumentation().callActivityOnDestroy(audit);
        settle();

        Activity again = open(storeAudit());
        assertEquals("12", Ui.text(question(again, 1), "et_survey_edit"));
        // The first tap moves from page 1 to page 2, and the second submits from the last page.
        click(again, "tv_next");
        click(again, "tv_next");
        settle();
        assertTrue(Ui.dialogText().contains("Store Audit submitted."));
        JsonObject saved = retail().submissions().get(0);
        // Question 7103 was never touched, yet it is still sent with an empty answer. Answers keep
        // question order.
        assertEquals("[{\"question_id\":7101,\"type\":\"radio\",\"answer\":\"1\"},{\"question_id\":7102,\"type\":\"number\",\"answer\":\"12\"},"
                + "{\"question_id\":7103,\"type\":\"text\",\"answer\":\"\"}]", saved.get("answers").toString());
        ok();

        // The same extras on the same day are refused once one submission exists.
        open(storeAudit());
        assertTrue(Ui.dialogText().contains("You have already completed Store Audit at FreshMart 100 Feet Road today."));

        // The video mode needs only the saved entry's id and a title. Its first question takes a
        // product name.
        Activity video = open(form().putExtra("FROM", "VIDEO_CAPTURE").putExtra("activity_process_id", saved.get("id").getAsInt())
                .putExtra("TITLE", "Product demo video"));
        ((EditText) Ui.find(question(video, 0), "et_survey_edit")).setText("Sunrise Tea 250g");
        click(video, "tv_next");
        settle();
        assertTrue(Ui.dialogText().contains("Video responses saved."));
        assertEquals(saved.get("id").getAsInt(), retail().videoResponses().get(0).get("activity_process_id").getAsInt());
    }

    /**
     * Removing page_per_count from the seeded form 71 leaves the form with no page size. All its
     * questions then sit on one page, and the single button reads Submit.
     */
    @Test
    public void formWithoutAPageSizeOpensOnOnePageWithSubmit() throws Exception {
        signIn("NW1005", "Beat@2025");
        server.state().seed().getAsJsonObject("retail").getAsJsonObject("northwind").getAsJsonObject("forms")
                .getAsJsonObject("71").remove("page_per_count");
        // Outlet 503 skips the check-in prompt, so the page counter can be read at once.
        Activity audit = open(storeAudit().putExtra("OUTLET_ID", "503"));
        assertEquals("Page 1/1", text(audit, "tv_page_denote"));
        assertEquals("Submit", text(audit, "tv_next"));
    }

    /**
     * The mandatory answer is checked before the location. The first try fails on the empty
     * answer, the second on the missing location, and only the third submits.
     */
    @Test
    public void taskAndNewTaskNeedALocationAndAnAnswer() throws Exception {
        signIn("NW1005", "Beat@2025");
        Activity task = open(form().putExtra("FROM", "INTENT_FROM_TASKS").putExtra("TASK_ID", "301").putExtra("TASK_TITLE", "Check the new display"));
        click(task, "tv_next");
        assertTrue(closeAlert().contains("Describe the display is mandatory"));
        ((EditText) Ui.find(question(task, 0), "et_survey_edit")).setText("Two shelves at the entrance");
        click(task, "tv_next");
        assertTrue(closeAlert().contains("Unable to fetch your location"));
        // The coordinates are set, and the form is then paused and resumed like a return to the
        // screen, before the third try.
        locatedAt(12.9716, 77.6412);
        android.app.Instrumentation host = new android.app.Instrumentation();
        host.callActivityOnPause(task);
        host.callActivityOnResume(task);
        settle();
        click(task, "tv_next");
        settle();
        assertTrue(Ui.dialogText().contains("Check the new display submitted."));
        assertEquals(301, retail().tasksDone().get(0).get("task_id").getAsInt());

        // New-task mode needs only the type id and name. The created record keeps task_type_id 1.
        Activity newTask = open(form().putExtra("FROM", "INTENT_FROM_ADD_TASKS").putExtra("TASK_TYPE_ID", 1).putExtra("TASK_TYPE_NAME", "Display request"));
        ((EditText) Ui.find(question(newTask, 0), "et_survey_edit")).setText("A floor stand for tea");
        click(newTask, "tv_next");
        settle();
        assertTrue(Ui.dialogText().contains("Display request created."));
        assertEquals(1, retail().newTasks().get(0).get("task_type_id").getAsInt());

        // A new task started from a check-in sends the check-in's selfie with it.
        java.io.File selfie = new java.io.File(newTask.getCacheDir(), "check_in.jpg");
        // These few bytes make the image path set on the check-in name an existing file.
        java.nio.file.Files.write(selfie.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        RetailCheckinDetails checkIn = new RetailCheckinDetails();
        checkIn.setLattitude("12.9716");
        checkIn.setLongitude("77.6412");
        checkIn.setImage_path(selfie.getPath());
        checkIn.setCheckInTime(today + " 10:15:00");
        // INTENT_ADD_TASK differs from the mode above by the check-in it carries. That check-in's
        // time and selfie must reach the created record.
        Activity fromCheckIn = open(form().putExtra("FROM", "INTENT_ADD_TASK").putExtra("TASK_TYPE_ID", 1)
                .putExtra("TASK_TYPE_NAME", "Display request").putExtra("CHECK_IN_DETAILS", checkIn));
        ((EditText) Ui.find(question(fromCheckIn, 0), "et_survey_edit")).setText("Shelf strips");
        click(fromCheckIn, "tv_next");
        settle();
        assertTrue(ok().contains("Display request created."));
        // This is index 1 because the new task created earlier in this test is entry 0.
        JsonObject created = retail().newTasks().get(1);
        assertEquals(today + " 10:15:00", created.get("check_in_time").getAsString());
        assertTrue(created.has("check_in_selfie"));
    }

    /**
     * What the sales, stock and merchandising list screens (outside this commit) hand the form for
     * a product at Daily Needs Supermarket (503, no check-in needed); processId > 0 edits that entry.
     */
    private Intent productEntry(String from, int activityId, int processId) {
        // CustomerInformationSetup is an inner, non-static class, so Java needs a
        // BeatProductListResponse instance to create it.
        BeatProductListResponse.CustomerInformationSetup setup = new BeatProductListResponse().new CustomerInformationSetup();
        setup.setBeatId("41");
        setup.setActivityId(activityId);
        setup.setDefaultFlag(0);
        JsonObject product = new JsonObject();
        product.addProperty("beat_id", "41");
        product.addProperty("outlet_id", "503");
        product.addProperty("activity_id", activityId);
        product.addProperty("activity_date", today);
        product.addProperty("product_id", 901);
        // Product details travel as a JSON string. These modes use lowercase outlet_id and
        // module_id keys, unlike the uppercase keys of the custom mode.
        return form().putExtra("FROM", from).putExtra("CUSTOMER_DETAILS", setup).putExtra("jsonObject_product_details", product.toString())
                .putExtra("outlet_id", "503").putExtra("module_id", "0").putExtra("activity_process_id", processId);
    }

    /** Answers the form's first question, submits and taps OK; returns the entry the server keeps under that id (-1: the newest). */
    private JsonObject submitFirstAnswer(Activity form, String answer, int id) throws Exception {
        EditText first = Ui.find(question(form, 0), "et_survey_edit");
        first.setText(answer);
        click(form, "tv_next");
        settle();
        ok();
        // The form must close after OK. A form still open fails here, before any record is looked
        // up.
        assertTrue(form.isFinishing());
        List<JsonObject> all = retail().submissions();
        for (JsonObject s : all) {
            if (s.get("id").getAsInt() == id) {
                return s;
            }
        }
        // An id that no entry has, such as -1 for a fresh add, falls through to the newest record.
        // An empty list makes this call throw IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    /**
     * The adds come first because each edit reuses its add's id. Five edits after four adds must
     * leave the record count at four.
     */
    @Test
    public void productStockMerchandisingPlanogramAndReportEntriesAreSavedAndEdited() throws Exception {
        signIn("NW1005", "Beat@2025");
        // Each add pairs a FROM mode with an activity id: 72 for sales, 731 for stock, 77 for vm,
        // 78 for planogram. Each check joins kind and units, so "sale" with 4 units gives "sale
        // 4".
        JsonObject sale = submitFirstAnswer(open(productEntry("INTENT_BEAT_PRODUCT_ADD", 72, -1)), "4", -1);
        assertEquals("sale 4", sale.get("kind").getAsString() + " " + sale.get("units").getAsInt());
        JsonObject stock = submitFirstAnswer(open(productEntry("INTENT_BEAT_OWN_STOCK_ADD", 731, -1)), "9", -1);
        assertEquals("stock 9", stock.get("kind").getAsString() + " " + stock.get("units").getAsInt());
        JsonObject posm = submitFirstAnswer(open(productEntry("INTENT_BEAT_VM_ADD", 77, -1)), "2", -1);
        assertEquals("vm 2", posm.get("kind").getAsString() + " " + posm.get("units").getAsInt());
        JsonObject planogram = submitFirstAnswer(open(productEntry("PLANOGRAM_ADD", 78, -1)), "Tea at eye level", -1);
        // The planogram entry is kept as kind "custom" with no units, so its activity_id is
        // checked instead.
        assertEquals("custom 78", planogram.get("kind").getAsString() + " " + planogram.get("activity_id").getAsInt());

        // Edit mode opens with the stored answer already filled in, here the 4 units of the sale.
        Activity saleEdit = open(productEntry("INTENT_BEAT_PRODUCT_EDIT", 72, sale.get("id").getAsInt()));
        assertEquals("4", Ui.text(question(saleEdit, 0), "et_survey_edit"));
        assertEquals(6, submitFirstAnswer(saleEdit, "6", sale.get("id").getAsInt()).get("units").getAsInt());
        int stockId = stock.get("id").getAsInt();
        assertEquals(7, submitFirstAnswer(open(productEntry("INTENT_BEAT_OWN_STOCK_EDIT", 731, stockId)), "7", stockId).get("units").getAsInt());
        int posmId = posm.get("id").getAsInt();
        assertEquals(3, submitFirstAnswer(open(productEntry("INTENT_BEAT_VM_EDIT", 77, posmId)), "3", posmId).get("units").getAsInt());
        int planogramId = planogram.get("id").getAsInt();
        Activity planogramEdit = open(productEntry("PLANOGRAM_EDIT", 78, planogramId));
        assertEquals("Tea at eye level", Ui.text(question(planogramEdit, 0), "et_survey_edit"));
        submitFirstAnswer(planogramEdit, "Tea and coffee at eye level", planogramId);
        // The custom edit mode opens the planogram record through SUB_MODULE_ID 78 and the same
        // id. It shows the planogram edit's answer, so both modes work on one record.
        Activity customEdit = open(form().putExtra("FROM", "INTENT_CUSTOM_EDIT").putExtra("BEAT_ID", "41").putExtra("OUTLET_ID", "503")
                .putExtra("SUB_MODULE_ID", 78).putExtra("activity_process_id", planogramId).putExtra("ACTIVITY_DATE", today));
        assertEquals("Tea and coffee at eye level", Ui.text(question(customEdit, 0), "et_survey_edit"));
        JsonObject edited = submitFirstAnswer(customEdit, "Coffee first", planogramId);
        assertEquals("Coffee first", edited.getAsJsonArray("answers").get(0).getAsJsonObject().get("answer").getAsString());
        // Four adds and five edits leave four records, so every edit replaced its entry in place.
        assertEquals(4, retail().submissions().size());

        // The outlet report of the submit-report screen, for outlets of any beat.
        JsonObject report = submitFirstAnswer(open(form().putExtra("FROM", "SUBMIT_OUTLET").putExtra("SUB_MODULE_ID", 80)
                .putExtra("MODULE_ID", "9").putExtra("DEFAULT_FLAG", 1).putExtra("ACTIVITY_DATE", today)
                .putStringArrayListExtra("OUTLET_IDS", new java.util.ArrayList<>(List.of("503", "504")))), "All shelves restocked", -1);
        // The report carries DEFAULT_FLAG 1 and two outlet ids. Its record lists both outlets and
        // the beat_id -2 exactly as asserted.
        assertEquals("outlet_report -2 [503,504]", report.get("kind").getAsString() + " " + report.get("beat_id").getAsInt()
                + " " + report.get("outlet_ids"));
    }
}
