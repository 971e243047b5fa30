package com.lanvitia.peopledesk.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.StandInTestBase;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomSurvey;
import com.lanvitia.peopledesk.camera.CameraActivity;
import com.lanvitia.peopledesk.models.beatstab.BeatProductListResponse;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SkuSalesListEntity;
import com.lanvitia.peopledesk.standin.RetailState;
import com.lanvitia.peopledesk.teamleader.shiftroaster.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.TimeZone;

/**
 * The beat tab (issue 22) as DashboardActivity picks it for the seeded field employees: NW1005
 * works online (BeatRewampFragment), NW1006 offline (BeatRewampOfflineFragment).
 */
public class BeatTabTest extends StandInTestBase {

    private TimeZone zone;

    @Before
    public void inIndia() throws Exception {
        Ui.freshLibraryStatics();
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

    /** Signs in and opens the beat tab; the queue of started screens is emptied. */
    private Activity beatTab(String user, String password) throws Exception {
        Activity dashboard = signIn(user, password);
        settle();
        shadowOf(dashboard).clearNextStartedActivities();
        click(dashboard, "ll_beat");
        settle();
        return dashboard;
    }

    /** The outlet list screen the tab opens for request 321: the outlet is tapped, its result handed back. */
    private void pickOutlet(Activity dashboard, String outlet) throws Exception {
        click(dashboard, "tv_select_outlet");
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(321, request.requestCode);
        Activity list = open(request.intent);
        assertTrue(Ui.tapText(Ui.root(list), outlet));
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
    }

    /** The camera screen, its photo taken by the camera app (a JPEG written where it asked). */
    private void takePhoto(Activity camera) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(camera.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle();
    }

    private View tile(Activity dashboard, String name) {
        View found = Ui.findText(Ui.root(dashboard), name);
        assertNotNull(name + " tile", found);
        return found;
    }

    @Test
    public void onlineTabPicksOutletChecksInAndSubmitsTheOutletReport() throws Exception {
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
        click(dashboard, "tv_check_out");
        Intent cameraIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        Activity camera = open(cameraIntent);
        takePhoto(camera);
        assertTrue(camera.isFinishing());
        JsonObject visit = retail().visits().get(0);
        assertEquals(501, visit.get("outlet_id").getAsInt());
        new Instrumentation().callActivityOnRestart(dashboard);
        settle();
        assertEquals("Check Out", text(dashboard, "tv_check_out"));

        click(dashboard, "rl_submit_outlet_activity");
        Activity report = open(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(report instanceof BeatCustomSurvey);
        EditText summary = Ui.find(Ui.row(Ui.root(report), "rv_survey_questions", 0), "et_survey_edit");
        summary.setText("Short");
        click(report, "tv_next");
        assertTrue(closeAlert().contains("Visit summary must be at least 10 characters"));
        summary.setText("Shelf restocked, owner wants a promo");
        click(report, "tv_next");
        settle();
        assertTrue(Ui.dialogText().contains("Outlet Visit Report submitted."));
        JsonObject saved = retail().submissions().get(0);
        assertEquals("outlet_report", saved.get("kind").getAsString());
        assertEquals("[501]", saved.get("outlet_ids").toString());
    }

    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};

    @Test
    public void offlineTabStoresTheEntryOnThePhoneAndUploadsItLater() throws Exception {
        Activity dashboard = beatTab("NW1006", "Offline@2025");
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
        String today = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Kolkata")).toString();
        SkuSalesListEntity entry = new SkuSalesListEntity();
        entry.setInvoice_id("NW1006-" + System.currentTimeMillis());
        entry.setActivityFor("SKUSALES");
        entry.setDate(today);
        entry.setActivityDate(today);
        entry.setOutletName("Sri Ganesh Stores");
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
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        Ui.click(Ui.row(Ui.root(form), "rv_survey_questions", 1), "ll_empty_profile_image");
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        java.io.File shelf = new java.io.File(form.getCacheDir(), "shelf.jpg");
        java.nio.file.Files.write(shelf.toPath(), JPEG);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shelf)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        Activity cropper = open(crop.intent);
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
        click(form, "tv_next");
        settle();
        settle();
        assertTrue(form.isFinishing());
        assertTrue("nothing is sent while the entry waits on the phone", retail().submissions().isEmpty());

        click(dashboard, "iv_last_sync");
        settle();
        settle();
        JsonObject uploaded = retail().submissions().get(0);
        assertEquals("offline", uploaded.get("source").getAsString());
        assertEquals(entry.getInvoice_id(), uploaded.get("invoice_no").getAsString());
        assertEquals("[{\"product_id\":901,\"quantity\":2}]", uploaded.get("sales_products").toString());

        click(dashboard, "ll_beat");
        long end = System.currentTimeMillis() + 20000;   // WorkManager runs the upload on its own thread
        while (!retail().submissions().get(0).has("images") && System.currentTimeMillis() < end) {
            settle();
        }
        assertEquals("7202", retail().submissions().get(0).getAsJsonArray("images").get(0).getAsJsonObject().get("question_id").getAsString());
    }
}
