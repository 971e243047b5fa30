package com.lanvitia.peopledesk.supportclass.barcodelib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanvitia.peopledesk.utils.Constant;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads one barcode or QR code: it has the device camera take a photo of the code and decodes the
 * photo. It answers CommonStatusCodes.SUCCESS with the code in the "Barcode" extra, SUCCESS
 * without that extra when the photo holds no readable code, or RESULT_CANCELED when no photo was
 * taken. The live scanning screen itself belongs to the larger program outside this commit, so
 * the AutoFocus and UseFlash options are left to the camera app.
 */
public class BarcodeCaptureActivity extends AppCompatActivity {

    public static final String BARCODE_OBJECT = "Barcode";

    private static final int REQUEST_CAPTURE = 1;
    private static final int MAX_DECODE_SIDE = 1600;
    private static final String STATE_PHOTO_PATH = "PHOTO_PATH";

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
            return;
        }
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        File photo = new File(dir, "barcode_capture.jpg");
        photoPath = photo.getAbsolutePath();
        Uri outputUri = FileProvider.getUriForFile(this, Constant.PACKAGE_NAME + ".provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK || photoPath == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        String text = decode(photoPath);
        if (text != null) {
            result.putExtra(BARCODE_OBJECT, new Barcode(text, text));
        }
        setResult(CommonStatusCodes.SUCCESS, result);
        finish();
    }

    /**
     * The text of the code in the photo, or null when none can be read.
     */
    static String decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
