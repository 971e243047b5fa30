package com.lanvitia.peopledesk.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lanvitia.peopledesk.utils.Constant;

import java.io.File;
import java.io.Serializable;

/**
 * The file pickers and the crop step the forms use. Every picker answers the caller's
 * onActivityResult with PICK_IMAGE_CHOOSER_REQUEST_CODE (200); getPickImageResultUri then gives
 * the picked file: a file: uri for a photo just taken, or the content uri the gallery or document
 * picker returned. An image then goes through activity(uri)...start(activity), which answers with
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE (203): RESULT_OK with the image as a local file (read with
 * getActivityResult(data).getUri()), or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE (204) with the error.
 */
public final class CropImage {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String CROP_IMAGE_EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String CROP_IMAGE_EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    /** The file a photo taken with the camera is written to (one at a time). */
    private static final String CAPTURE_FILE_NAME = "pickImageResult.jpeg";

    private CropImage() {
    }

    /**
     * A chooser offering the camera (a new photo) and every app that can hand over a file.
     */
    public static void startPickImageActivity(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("*/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(pick, "Select source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getCameraIntent(activity)});
        activity.startActivityForResult(chooser, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The camera alone.
     */
    public static void startDirectCamera(Activity activity) {
        activity.startActivityForResult(getCameraIntent(activity), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The gallery, images only.
     */
    public static void startPickOnlyImageFromGallery(Activity activity) {
        startPicker(activity, "image/*", null);
    }

    /**
     * The document picker, PDF files only.
     */
    public static void startPickOnlyPdf(Activity activity) {
        startPicker(activity, "application/pdf", null);
    }

    /**
     * The gallery, videos only.
     */
    public static void startPickOnlyVideo(Activity activity) {
        startPicker(activity, "video/*", null);
    }

    /**
     * The document picker, PDF and Word files only.
     */
    public static void startPickPdfDocActivity(Activity activity) {
        startPicker(activity, "*/*", new String[]{"application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"});
    }

    private static void startPicker(Activity activity, String type, String[] mimeTypes) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(type);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes != null) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        activity.startActivityForResult(Intent.createChooser(pick, "Select file"), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    private static File getCaptureImageFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, CAPTURE_FILE_NAME);
    }

    /**
     * The camera, writing its photo to the capture file (handed over through the app's file
     * provider).
     */
    private static Intent getCameraIntent(Context context) {
        File file = getCaptureImageFile(context);
        Uri outputUri = FileProvider.getUriForFile(context, Constant.PACKAGE_NAME + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * The file a picker answered with: the capture file (as a file: uri) when the camera took a
     * photo, which answers with no data; otherwise the uri the picker returned.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        }
        return isCamera ? Uri.fromFile(getCaptureImageFile(context)) : data.getData();
    }

    /**
     * Starts building the crop step for an image.
     */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The crop step's answer, or null when there is none.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_RESULT_ERROR);
        return new ActivityResult(uri, error);
    }

    /**
     * The options of one crop step and the call that opens it.
     */
    public static final class ActivityBuilder {

        private final Uri source;
        private final Options options = new Options();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            options.initialCropWindowPaddingRatio = ratio;
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            options.multiTouchEnabled = multiTouchEnabled;
            return this;
        }

        /**
         * Opens the crop step; it answers the activity with request code 203.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * How the crop window starts: guidelines shown or not, the window's inset from the image
     * edges (a ratio of the image size; 0 covers the whole image) and whether two fingers may
     * resize it.
     */
    static final class Options implements Serializable {
        CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON;
        float initialCropWindowPaddingRatio = 0.1f;
        boolean multiTouchEnabled = false;
    }

    /**
     * The crop step's answer: the image's local file: uri on success, the error on failure.
     */
    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
