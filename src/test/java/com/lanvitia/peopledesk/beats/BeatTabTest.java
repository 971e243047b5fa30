/*
 * Robolectric tests of the beat tab for the online and the offline employee. The online tests
 * enforce the tab's order of beat, then outlet, then check-in, then tiles, and follow each tile or
 * report choice to the intent it starts. The offline tests cover the first sync that needs the
 * network, entries kept on the phone until the sync icon uploads them, images sent later by
 * WorkManager, and an entry saved mid-upload that waits for the next run. Room calls go through
 * onItsThread, and background results are polled with settle() until they appear or a bound runs
 * out.
 */
package com.lanvitia.peopledesk.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomSurvey;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.models.beatstab.BeatProductListResponse;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SkuSalesListEntity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.Ui;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The beat tab as DashboardActivity picks it for the seeded field employees: NW1005
 * works online (BeatRewampFragment), NW1006 offline (BeatRewampOfflineFragment).
 */
public class BeatTabTest extends BeatsTestBase {

    /** The outlet list screen the tab opens for request 321: the outlet is tapped, its result handed back. */
    private void pickOutlet(Activity dashboard, String outlet) throws Exception {
        // The outlet list is started for a result. It is opened from the same intent, the outlet
        // is tapped, and the list's result code and intent are handed back to the dashboard.
        click(dashboard, "tv_select_outlet");
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        // The tab must use request code 321, or its result handling would not match this request.
        assertEquals(321, request.requestCode);
        Activity list = open(request.intent);
        assertTrue(Ui.tapText(Ui.root(list), outlet));
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
    }

    @Test
    public void onlineTabPicksOutletChecksInAndSubmitsTheOutletReport() throws Exception {
        // Each gate is tested in turn: no beat, then no outlet, then no check-in. Tiles and the
        // outlet field give the same beat message until a beat is chosen.
        Activity dashboard = beatTab("NW1005", "Beat@2025");
        click(dashboard, "tv_select_outlet");
        assertTrue(closeAlert().contains("Please select a beat"));
        Ui.tapText(Ui.root(dashboard), "Store Audit");
        assertTrue(closeAlert().contains("Please select a beat"));

        click(dashboard, "tv_beat_spinner");
        pick("Indiranagar Beat");
        Ui.tapText(Ui.root(dashboard), "Store Audit");
        assertTrue(closeAlert().contains("Please select an outlet"));
        pickOutlet(dashboard, "FreshMart 100 Feet Road");
        assertEquals("FreshMart 100 Feet Road", text(dashboard, "tv_select_outlet"));
        Ui.tapText(Ui.root(dashboard), "Store Audit");
        assertTrue(closeAlert().contains("Please check in first"));

        assertEquals("Check In", text(dashboard, "tv_check_out"));
        // The same view reads "Check In" before the visit and "Check Out" after it. Its first tap
        // starts the camera screen.
        click(dashboard, "tv_check_out");
        Intent cameraIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        Activity camera = open(cameraIntent);
        takePhoto(camera);
        // Taking the photo closes the camera screen and records a visit for outlet 501.
        assertTrue(camera.isFinishing());
        JsonObject visit = retail().visits().get(0);
        assertEquals(501, visit.get("outlet_id").getAsInt());
        // The tab is restarted, as on return from the camera, before the label is checked.
        new Instrumentation().callActivityOnRestart(dashboard);
        settle();
        assertEquals("Check Out", text(dashboard, "tv_check_out"));

        click(dashboard, "rl_submit_outlet_activity");
        Activity report = open(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(report instanceof BeatCustomSurvey);
        EditText summary = Ui.find(Ui.row(Ui.root(report), "rv_survey_questions", 0), "et_survey_edit");
        summary.setText("Short");
        click(report, "tv_next");
        // "Short" has 5 characters, below the 10 the visit summary requires. The longer text then
        // passes.
        assertTrue(closeAlert().contains("Visit summary must be at least 10 characters"));
        summary.setText("Shelf restocked, owner wants a promo");
        click(report, "tv_next");
        settle();
        assertTrue(ok().contains("Outlet Visit Report submitted."));
        JsonObject saved = retail().submissions().get(0);
        assertEquals("outlet_report", saved.get("kind").getAsString());
        // Opened from the tab, the report covers only the current outlet.
        assertEquals("[501]", saved.get("outlet_ids").toString());

        click(dashboard, "tv_check_out");
        // A second tap on the same view checks out. It uses the camera with FROM
        // "beat_retail_outlet_check_out".
        Intent checkOut = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("beat_retail_outlet_check_out", checkOut.getStringExtra("FROM"));
        takePhoto(open(checkOut));
        assertTrue(retail().visits().get(0).get("check_out_time").getAsString().startsWith(today));
        new Instrumentation().callActivityOnRestart(dashboard);
        settle();
        Ui.tapText(Ui.root(dashboard), "Store Audit");
        // After check-out, tiles are refused for the rest of the visit.
        assertTrue(closeAlert().contains("You have already checked out"));
    }

    /** The screen the tab started last (outside this commit), by class name under com.lanvitia.peopledesk. */
    private static Intent started(Activity dashboard, String type) {
        // getNextStartedActivity takes the oldest started intent off the queue, so calls must
        // match the order the screens were started in.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.lanvitia.peopledesk." + type, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tilesAndReportChoicesOpenTheirScreens() throws Exception {
        Activity dashboard = beatTab("NW1005", "Beat@2025");
        click(dashboard, "tv_beat_spinner");
        pick("Indiranagar Beat");
        pickOutlet(dashboard, "Daily Needs Supermarket");   // needs no check-in
        Ui.tapText(Ui.root(dashboard), "Store Audit");
        Intent audit = started(dashboard, "beats.customsurvey.BeatCustomActivityList");
        // The four extras are joined into one string so a single assertion covers them. Beat 41
        // and outlet 503 come from the earlier picks.
        assertEquals("custom 41 503 71", audit.getStringExtra("SUB_MODULE_TYPE") + " " + audit.getStringExtra("BEAT_ID") + " "
                + audit.getStringExtra("OUTLET_ID") + " " + audit.getIntExtra("SUB_MODULE_ID", -1));
        // Store Audit (once a day) done here, in the form the activity list screen opens: the tab then refuses it.
        Activity form = open(new Intent(RuntimeEnvironment.getApplication(), BeatCustomSurvey.class).putExtras(audit)
                .putExtra("ACTIVITY_DATE", today));
        ((android.widget.RadioButton) ((android.widget.RadioGroup) Ui.find(question(form, 0), "rg_survey_modetravel_radiogroup"))
                .getChildAt(0)).performClick();
        ((EditText) Ui.find(question(form, 1), "et_survey_edit")).setText("3");
        // The first tap turns the page and the second submits.
        click(form, "tv_next");
        click(form, "tv_next");
        settle();
        assertTrue(ok().contains("Store Audit submitted."));
        // The tab is restarted, as on return from the form, before the Store Audit tile is tried
        // again.
        new Instrumentation().callActivityOnRestart(dashboard);
        settle();
        Ui.tapText(Ui.root(dashboard), "Store Audit");
        assertTrue(closeAlert().contains("You have already completed this activity"));
        Ui.tapText(Ui.root(dashboard), "Stock & Display");
        // Stock & Display passes both of its sub modules as a serializable list.
        assertEquals(2, ((java.util.List<?>) started(dashboard, "dashboard.FacesStockRedirectionActivity")
                .getSerializableExtra("SUB_MODULES_LIST")).size());
        Ui.tapText(Ui.root(dashboard), "Order Taking");
        // Order Taking passes ACTIVITY_ID 75, the same activity the order capture tests open with.
        assertEquals(75, started(dashboard, "dashboard.ordertaking.OrderTakingActivity").getIntExtra("ACTIVITY_ID", -1));
        Ui.tapText(Ui.root(dashboard), "My Tasks");
        started(dashboard, "beats.task.BeatTaskListActivity");
        click(dashboard, "rl_outlet_information");
        assertEquals("503", started(dashboard, "beats.BeatOutletInfoActivity").getStringExtra("OUTLET_ID"));

        click(dashboard, "rl_submit_report");
        pick("Submit Outlet Report");
        java.util.List<?> beats = (java.util.List<?>) started(dashboard, "beats.submitactivity.BeatSubmitOutletActivity")
                .getSerializableExtra("BEAT_LIST");
        // The beat list offered for the outlet report holds three entries, with "All Beats" first.
        assertEquals("All Beats", ((com.lanvitia.peopledesk.models.dashboard.ListDialogResponse) beats.get(0)).getName());
        assertEquals(3, beats.size());
        click(dashboard, "rl_submit_report");
        pick("End My Day");
        started(dashboard, "beats.endmyday.BeatEndMyDayActivity");
    }

    @Test
    public void offlineTabNeedsTheNetworkOnlyForItsFirstSync() throws Exception {
        // signIn returns the dashboard before the beat tab is opened. That lets the network be
        // removed before the first opening.
        Activity dashboard = signIn("NW1006", "Offline@2025");
        settle();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                dashboard.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.shadows.ShadowConnectivityManager network = shadowOf(connectivity);
        // The live network info is kept to be restored later. Setting null makes
        // ConnectivityManager report no active network.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        click(dashboard, "ll_beat");
        settle();
        assertTrue(closeAlert().contains("Please check your internet connection"));
        network.setActiveNetworkInfo(online);
        click(dashboard, "ll_beat");
        settle();
        assertTrue(closeAlert().contains("Data synced successfully"));

        // Once synced, the tab opens offline without any alert. The beat and outlet come from the
        // data kept on the phone.
        network.setActiveNetworkInfo(null);
        click(dashboard, "ll_beat");
        settle();
        assertEquals("", Ui.dialogText());
        click(dashboard, "tv_beat_spinner");
        pick("Koramangala Beat");
        pickOutlet(dashboard, "Green Basket");
        assertEquals("Green Basket", text(dashboard, "tv_select_outlet"));
    }

    /**
     * These bytes are written as the file picked for the shelf photo.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};

    @Test
    public void offlineTabStoresTheEntryOnThePhoneAndUploadsItLater() throws Exception {
        Activity dashboard = beatTab("NW1006", "Offline@2025");
        // Opening the offline tab syncs at once and shows the last-sync time.
        assertTrue(closeAlert().contains("Data synced successfully"));
        assertTrue(text(dashboard, "tv_last_synced_date").startsWith("Last Synced : "));
        click(dashboard, "tv_select_outlet");
        assertTrue(closeAlert().contains("Please select a beat first"));
        click(dashboard, "tv_beat_spinner");
        pick("Indiranagar Beat");
        pickOutlet(dashboard, "Sri Ganesh Stores");
        assertEquals("Sri Ganesh Stores", text(dashboard, "tv_select_outlet"));
        Ui.tapText(Ui.root(dashboard), "Own Sales");
        Intent sales = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.lanvitia.peopledesk.beats.salesmodule.BeatOwnSalesActivity", sales.getComponent().getClassName());
        assertEquals("qr_code_scan", sales.getStringExtra("SUB_MODULE_TYPE"));

        // The sales screen (outside this commit) hands a scanned product to the form as an entry to keep on the phone.
        SkuSalesListEntity entry = new SkuSalesListEntity();
        // The invoice id includes the current time so each run's entry is distinct. The uploaded
        // record must carry it as invoice_no.
        entry.setInvoice_id("NW1006-" + System.currentTimeMillis());
        entry.setActivityFor("SKUSALES");
        entry.setDate(today);
        entry.setActivityDate(today);
        entry.setOutletName("Sri Ganesh Stores");
        // The setup and product JSON are copied from the Own Sales intent, so the form gets the
        // same beat, outlet and activity the tile passed.
        BeatProductListResponse.CustomerInformationSetup setup = new BeatProductListResponse().new CustomerInformationSetup();
        setup.setBeatId(sales.getStringExtra("BEAT_ID"));
        setup.setActivityId(sales.getIntExtra("SUB_MODULE_ID", -1));
        setup.setDefaultFlag(sales.getIntExtra("DEFAULT_FLAG", 0));
        JsonObject product = new JsonObject();
        product.addProperty("beat_id", sales.getStringExtra("BEAT_ID"));
        product.addProperty("outlet_id", sales.getStringExtra("OUTLET_ID"));
        product.addProperty("activity_id", sales.getIntExtra("SUB_MODULE_ID", -1));
        product.addProperty("activity_date", today);
        product.addProperty("product_id", 901);
        Activity form = open(new Intent(RuntimeEnvironment.getApplication(), BeatCustomSurvey.class)
                .putExtra("FROM", "INTENT_BEAT_PRODUCT_ADD").putExtra("SUB_MODULE_TYPE", "qr_code_scan")
                .putExtra("SKU_SALES_ENTITY", entry).putExtra("CUSTOMER_DETAILS", setup)
                .putExtra("jsonObject_product_details", product.toString())
                .putExtra("outlet_id", sales.getStringExtra("OUTLET_ID")).putExtra("module_id", "0"));
        assertTrue(Ui.text(Ui.row(Ui.root(form), "rv_survey_questions", 0), "tv_title").startsWith("Quantity sold"));
        ((EditText) Ui.find(Ui.row(Ui.root(form), "rv_survey_questions", 0), "et_survey_edit")).setText("2");

        // The shelf photo: picked, cropped (the pick and crop screens answer as on a phone), kept as a local file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The camera and storage permissions are granted, and .jpg is mapped to image/jpeg, so the
        // picked file is accepted as an image.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        Ui.click(Ui.row(Ui.root(form), "rv_survey_questions", 1), "ll_empty_profile_image");
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The pick and crop requests must use codes 200 and 203, and the crop request only follows
        // a successful pick.
        assertEquals(200, pick.requestCode);
        java.io.File shelf = new java.io.File(form.getCacheDir(), "shelf.jpg");
        java.nio.file.Files.write(shelf.toPath(), JPEG);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shelf)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        Activity cropper = open(crop.intent);
        // The crop screen's own result code and data are handed back to the form, which then holds
        // the shelf photo for question row 1.
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
        click(form, "tv_next");
        settle();
        settle();
        assertTrue(form.isFinishing());
        assertTrue("nothing is sent while the entry waits on the phone", retail().submissions().isEmpty());

        // The sync icon uploads the waiting entry, marked with source "offline" and the 2 units
        // typed above.
        click(dashboard, "iv_last_sync");
        settle();
        settle();
        JsonObject uploaded = retail().submissions().get(0);
        assertEquals("offline", uploaded.get("source").getAsString());
        assertEquals(entry.getInvoice_id(), uploaded.get("invoice_no").getAsString());
        assertEquals("[{\"product_id\":901,\"quantity\":2}]", uploaded.get("sales_products").toString());

        click(dashboard, "ll_beat");
        long end = System.currentTimeMillis() + 60000;   // WorkManager runs the upload on its own thread
        // The loop settles until the images appear or 60 seconds pass. On failure, the message
        // includes the state of the unique work "retail_image_sync".
        while (!retail().submissions().get(0).has("images") && System.currentTimeMillis() < end) {
            settle();
        }
        assertTrue("image upload: " + androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("retail_image_sync").get(),
                retail().submissions().get(0).has("images"));
        // The uploaded image carries question_id 7202, which ties it to one of the form's
        // questions.
        assertEquals("7202", retail().submissions().get(0).getAsJsonArray("images").get(0).getAsJsonObject().get("question_id").getAsString());
    }
    @Test
    public void entrySavedWhileTheUploadRunsWaitsForTheNextOne() throws Exception {
        Activity dashboard = beatTab("NW1006", "Offline@2025");
        closeAlert();
        com.lanvitia.peopledesk.roomdatabase.retailoffline.retaildao.RetailDao dao =
                com.lanvitia.peopledesk.roomdatabase.LanvitiaRoomDatabase.getDatabase(dashboard).retailDao();
        // The first entry is stored before the upload starts, so the upload must pick it up.
        onItsThread(() -> dao.insertSkuList(entry("NW1006-sent")));
        com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils.getINSTANCE().syncToOnline(dashboard, new Intent());
        // Queued behind the upload's read of the waiting entries, so the second entry is saved once the upload is on its way.
        com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils.getActivityList(dashboard, "ALL",
                list -> onItsThread(() -> dao.insertSkuList(entry("NW1006-later"))));
        // This one-element array holds the DAO result, because a lambda can only assign to
        // captured locals through such a holder.
        SkuSalesListEntity[] sent = new SkuSalesListEntity[1];
        // The loop polls at most 100 times, settling each round, until the first entry is marked
        // as uploaded.
        for (int i = 0; i < 100 && (sent[0] == null || sent[0].getIs_updated() == 0); i++) {
            settle();
            onItsThread(() -> sent[0] = dao.getSkuSalesFromInvoice("NW1006-sent"));
        }
        assertEquals(1, sent[0].getIs_updated());
        onItsThread(() -> sent[0] = dao.getSkuSalesFromInvoice("NW1006-later"));
        // The entry saved mid-upload stays unmarked, and the server got one record only. The
        // running upload neither sends nor marks the later entry.
        assertEquals(0, sent[0].getIs_updated());
        assertEquals(1, retail().submissions().size());
    }

    /**
     * The entry is minimal: an invoice id, the SKUSALES kind, and JSON with outlet 502 and one
     * unit of product 901.
     */
    private static SkuSalesListEntity entry(String invoice) {
        SkuSalesListEntity entry = new SkuSalesListEntity();
        entry.setInvoice_id(invoice);
        entry.setActivityFor("SKUSALES");
        entry.setJson_field("{\"outlet_id\": 502, \"sales_products\": [{\"product_id\": 901, \"quantity\": 1}]}");
        return entry;
    }

    /** Room refuses the main thread: the call runs on its own and is waited for. */
    private static void onItsThread(Runnable call) {
        // The call runs on a new thread and is joined. An interrupt while waiting is rethrown as
        // IllegalStateException.
        Thread thread = new Thread(call);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
