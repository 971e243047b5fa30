/*
 * Sends one recording to the platform camera through ACTION_VIDEO_CAPTURE and turns the camera's
 * answer into this screen's own result. startCapture picks the target file, shares it through a
 * FileProvider and copies the limits from the CaptureConfiguration into the camera intent.
 * outputPath is the state shared between launch and answer, and it is saved across recreation so
 * onActivityResult can still find the file if the activity was rebuilt while the camera was open.
 */
package com.lanvitia.peopledesk.supportclass.videorecoder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lanvitia.peopledesk.supportclass.videorecoder.configuration.CaptureConfiguration;
import com.lanvitia.peopledesk.supportclass.videorecoder.configuration.PredefinedCaptureConfigurations;
import com.lanvitia.peopledesk.utils.Constant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records one video as EXTRA_CAPTURE_CONFIGURATION asks (longest length, largest file, quality)
 * into a file of the app, named by EXTRA_OUTPUT_FILENAME when that is not empty, and answers
 * RESULT_OK with the file's path in EXTRA_OUTPUT_FILENAME, RESULT_CANCELED when nothing was
 * recorded, or RESULT_ERROR with EXTRA_ERROR_MESSAGE. The recording screen itself belongs to the
 * larger program outside this commit; the video is taken by the platform's camera app.
 */
public class VideoCaptureActivity extends AppCompatActivity {

    public static final String EXTRA_CAPTURE_CONFIGURATION = "com.jmolsmobile.extracaptureconfiguration";
    public static final String EXTRA_OUTPUT_FILENAME = "com.jmolsmobile.extraoutputfilename";
    public static final String EXTRA_ERROR_MESSAGE = "com.jmolsmobile.extraerrormessage";
    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a failed start
     * or an unsaved file from a cancel.
     */
    public static final int RESULT_ERROR = 753245;

    private static final int REQUEST_VIDEO = 1;
    private static final String STATE_OUTPUT_PATH = "OUTPUT_PATH";

    private String outputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance already has a camera open, so only the path is restored; calling
        // startCapture again would launch a second camera and point outputPath at a new file.
        if (savedInstanceState != null) {
            outputPath = savedInstanceState.getString(STATE_OUTPUT_PATH);
            return;
        }
        startCapture();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_OUTPUT_PATH, outputPath);
    }

    private void startCapture() {
        CaptureConfiguration configuration = getIntent().getParcelableExtra(EXTRA_CAPTURE_CONFIGURATION);
        // getExternalFilesDir returns null when external storage is not available, so the file
        // then goes to internal storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        String name = getIntent().getStringExtra(EXTRA_OUTPUT_FILENAME);
        if (name == null || name.trim().isEmpty()) {
            // The default name has a timestamp to the second, so two captures in the same second
            // get the same name and the second overwrites the first; Locale.US keeps the digits
            // ASCII.
            name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        }
        // getName keeps only the last path part, so a requested "clips/a.mp4" or "../a.mp4"
        // becomes "a.mp4" inside dir.
        File output = new File(dir, new File(name).getName());
        outputPath = output.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            // The authority must match the provider declared for the app; getUriForFile throws
            // IllegalArgumentException when the file lies outside the provider's configured paths,
            // which the catch below turns into RESULT_ERROR.
            Uri outputUri = FileProvider.getUriForFile(this, Constant.PACKAGE_NAME + ".provider", output);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            // Without these grants the camera app could not write into the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (configuration != null) {
                // Only positive limits are passed, so NO_LIMIT (-1) or 0 leaves the extra out and
                // the camera uses its own default.
                if (configuration.getMaxDurationSeconds() > 0) {
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, configuration.getMaxDurationSeconds());
                }
                if (configuration.getMaxFileSizeMb() > 0) {
                    // Megabytes become bytes in long arithmetic: 25 gives 25 × 1024 × 1024 =
                    // 26,214,400, and 2048 or more would overflow an int.
                    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, configuration.getMaxFileSizeMb() * 1024L * 1024L);
                }
                // The quality extra takes 1 for high and 0 for low, so MEDIUM, LOW and a null
                // quality all ask for low.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
                        configuration.getQuality() == PredefinedCaptureConfigurations.CaptureQuality.HIGH ? 1 : 0);
            }
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // ActivityNotFoundException means no installed app handles the capture intent.
            finishWithError(e.getMessage());
        }
    }

    private void finishWithError(String message) {
        Intent result = new Intent();
        result.putExtra(EXTRA_ERROR_MESSAGE, message);
        setResult(RESULT_ERROR, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO) {
            return;
        }
        File output = outputPath == null ? null : new File(outputPath);
        // A RESULT_OK counts only when the file exists and is not empty; any code other than
        // RESULT_OK becomes a cancel.
        if (resultCode == RESULT_OK && output != null && output.exists() && output.length() > 0) {
            Intent result = new Intent();
            result.putExtra(EXTRA_OUTPUT_FILENAME, outputPath);
            setResult(RESULT_OK, result);
            finish();
        } else if (resultCode == RESULT_OK) {
            // The camera reported success but the file is missing or has zero length.
            finishWithError("The video was not saved");
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
