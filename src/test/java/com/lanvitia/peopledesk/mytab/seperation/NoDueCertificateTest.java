/*
 * Drives the no-due certificate screen as a signed-in manager would, for employee 1004, and checks
 * both the screen and what the test server records. It first checks the header and which sections
 * the loaded data shows. It then tries to submit three times in order: the three yes answers alone
 * store nothing, and after tv_no_asset_status the screen asks for photos. Only after one camera
 * photo has gone through the crop screen, which is rotated partway, is the certificate stored.
 * Screen handling and the server's recorded state come from the ClaimsTestSupport helpers.
 */
package com.lanvitia.peopledesk.mytab.seperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanvitia.peopledesk.mytab.claims.ClaimsTestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The no-due certificate a manager fills for a separating team member (ApplyNDCActivity from the team list). */
public class NoDueCertificateTest extends ClaimsTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void answerAddAssetPhotoAndSubmit() throws Exception {
        signInAs("NW1000", "Manager@2025");
        ApplyNDCActivity ndc = open(new Intent(RuntimeEnvironment.getApplication(), ApplyNDCActivity.class)
                .putExtra("EMP_ID", 1004).putExtra("PROFILE_PICTURE", "").putExtra("EMPLOYEE_NAME", "Karan Shah"));
        // The name comes straight from the EMPLOYEE_NAME extra, while the last working date can
        // only come from what the server returns for EMP_ID 1004.
        assertEquals("Karan Shah", text(ndc, "tv_name"));
        assertEquals("2026-01-15", text(ndc, "tv_app_last_working_date"));
        // Which sections show depends on the loaded data. For this employee the asset-return block
        // is visible and salary recovery is hidden, so the later clicks act on asset-return views.
        assertEquals(View.VISIBLE, view(ndc, "ll_asset_return").getVisibility());
        assertEquals(View.GONE, view(ndc, "ll_salary_recovery").getVisibility());

        click(ndc, "tv_yes");
        click(ndc, "tv_yes1");
        click(ndc, "tv_yes2");
        click(ndc, "tv_submit");
        settle();
        // The server keys the certificate by the employee code NW1004, not by the number 1004 sent
        // as the extra. Null here means that submitting with only the yes answers sent nothing.
        assertNull(server.state().hrFinance().noDueCertificate("NW1004"));

        click(ndc, "tv_no_asset_status");
        click(ndc, "tv_submit");
        settle();
        assertEquals("Please add photos of the returned assets.", alert());
        okAlert();

        // The first empty upload slot asks the camera for a result. The test plays the camera by
        // reading the output Uri from that intent.
        click(ndc, "ll_empty_upload_one");
        ShadowActivity.IntentForResult camera = shadowOf(ndc).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes its photo to the file the app handed over (external cache, by the file provider).
        try (OutputStream photo = new FileOutputStream(new File(ndc.getExternalCacheDir(), output.getLastPathSegment()))) {
            // Any bytes will do here. The file only has to exist with some content at the path the
            // Uri names, so the app's copy step has something to read.
            photo.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The result data is null, as a camera returns when EXTRA_OUTPUT was set, so the app must
        // find the photo through the Uri it handed out.
        shadowOf(ndc).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Idling lets the app handle the result and start the crop activity. That activity's
        // intent is then taken from the started-activity queue.
        idle();
        // Turned while the copy runs, the crop still answers.
        org.robolectric.android.controller.ActivityController<com.lanvitia.peopledesk.cropper.CropImageActivity> crop = org.robolectric.Robolectric
                .buildActivity(com.lanvitia.peopledesk.cropper.CropImageActivity.class, shadowOf(ndc).getNextStartedActivity()).setup();
        android.content.res.Configuration turned = new android.content.res.Configuration(crop.get().getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change runs the crop activity through the platform's rotation path
        // while its copy work may still be pending. settle lets that work finish before the result
        // is read.
        crop.configurationChange(turned);
        settle();
        // returnTo hands the crop activity's result back to the certificate screen, which fills
        // the first upload slot.
        returnTo(ndc, crop.get());

        click(ndc, "tv_submit");
        settle();
        assertEquals("The no due certificate of Karan Shah has been submitted.", alert());
        okAlert();
        // After the alert is dismissed, the screen finishes with RESULT_OK so that whatever
        // started it can tell a certificate was filed.
        assertTrue(ndc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ndc).getResultCode());
        JsonObject certificate = server.state().hrFinance().noDueCertificate("NW1004");
        assertEquals(1, certificate.get("final_asset_return_flag").getAsInt());
        assertEquals(0, certificate.get("final_asset_damaged_flag").getAsInt());
        // Exactly one image is stored, matching the single photo taken, and its stored path lies
        // under the separation attachments folder.
        assertEquals(1, certificate.getAsJsonArray("final_asset_images").size());
        assertTrue(certificate.getAsJsonArray("final_asset_images").get(0).getAsString().contains("/attachments/separation/"));
    }
}
