package com.lanvitia.peopledesk.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lanvitia.peopledesk.checkin.CheckInActivity;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.utils.Constant;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.NativeUtils;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes one photo with the device camera (the front camera asked for when IS_FRONT is true) into
 * a new file of the app and hands over its path as "FILE_UEL":
 * - opened for a result, it answers RESULT_OK with FILE_UEL (RESULT_CANCELED when no photo was
 *   taken);
 * - opened as the first step of an attendance check-in or check-out (FROM "check_in" or
 *   "check_out"), it goes on to CheckInActivity with FROM, FILE_UEL and the daily-activity extras
 *   it was given;
 * - opened for a beat outlet check-in, check-out or re-check-in (FROM "beat_retail_outlet_check_in",
 *   "_check_out", "_recheck_in"; the outlet in LanvitiaSessionManager.beatOutletId, which the beat
 *   screens set for this), it sends the photo as that outlet visit's selfie (api/retail/outlet_check_in,
 *   part "selfie", {outlet_id, type check_in|check_out|recheck_in}), asks the beat tab to reload
 *   (LanvitiaSessionManager.refreshBeatRewampPage) and answers RESULT_OK (RESULT_CANCELED when the
 *   server refuses or cannot be reached).
 * The camera screen itself belongs to the larger program outside this commit; the photo is taken
 * by the platform's camera app.
 */
public class CameraActivity extends AppCompatActivity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PHOTO_PATH = "PHOTO_PATH";

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
            return;
        }
        startCamera();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    private void startCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        File photo = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri outputUri = FileProvider.getUriForFile(this, Constant.PACKAGE_NAME + ".provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (getIntent().getBooleanExtra("IS_FRONT", false)) {
            // Camera apps that honour these extras open on the front camera.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File photo = photoPath == null ? null : new File(photoPath);
        if (resultCode == RESULT_OK && photo != null && photo.exists() && photo.length() > 0) {
            deliver(photoPath);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void deliver(String path) {
        String from = getIntent().getStringExtra("FROM");
        if (from != null && from.startsWith(BEAT_OUTLET)) {
            sendOutletVisit(from.substring(BEAT_OUTLET.length()), path);
            return;
        }
        if (getCallingActivity() == null && ("check_in".equals(from) || "check_out".equals(from))) {
            Intent intent = new Intent(this, CheckInActivity.class);
            intent.putExtra("FROM", from);
            intent.putExtra("FILE_UEL", path);
            if (getIntent().hasExtra("DAILY_ACTIVITY_CHECKIN_FLAG")) {
                intent.putExtra("DAILY_ACTIVITY_CHECKIN_FLAG", getIntent().getIntExtra("DAILY_ACTIVITY_CHECKIN_FLAG", -1));
            }
            if (getIntent().hasExtra("DAILY_ACTIVITY_CHECKIN_ID")) {
                intent.putExtra("DAILY_ACTIVITY_CHECKIN_ID", getIntent().getIntExtra("DAILY_ACTIVITY_CHECKIN_ID", -1));
            }
            startActivity(intent);
        } else {
            Intent result = new Intent();
            result.putExtra("FILE_UEL", path);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private static final String BEAT_OUTLET = "beat_retail_outlet_";

    private void sendOutletVisit(String type, String path) {
        JSONObject visit = new JSONObject();
        try {
            visit.put("outlet_id", LanvitiaSessionManager.beatOutletId);
            visit.put("type", type);
            new LanvitiaRestDataHelper(this).postEnUpload(new String[]{"api/retail/outlet_check_in"}, "selfie", path, visit,
                    LanvitiaProgressDialog.showLoader(this, false), new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String data) {
                            SuccessResult result = NativeUtils.jsonToPojoParser(data, SuccessResult.class);
                            boolean done = result != null && result.getStatus();
                            if (done) {
                                LanvitiaSessionManager.refreshBeatRewampPage = true;
                            }
                            setResult(done ? RESULT_OK : RESULT_CANCELED);
                            finish();
                        }

                        @Override
                        public void onFailure(String error, String message) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
