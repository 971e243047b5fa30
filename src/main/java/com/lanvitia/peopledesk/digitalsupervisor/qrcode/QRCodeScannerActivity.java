package com.lanvitia.peopledesk.digitalsupervisor.qrcode;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.barcode.Barcode;
import com.lanvitia.peopledesk.supportclass.barcodelib.BarcodeCaptureActivity;

/**
 * QR step of a digital supervisor task (DSTaskActivity, request 102). The screen itself is
 * outside this commit; this class does what the caller reads back: it has the app's barcode
 * scanner read a code and returns its text as "SCAN_DATA" with RESULT_OK, or RESULT_CANCELED when
 * nothing was read.
 */
public class QRCodeScannerActivity extends AppCompatActivity {

    private static final int INTENT_BARCODE_CAPTURE = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, BarcodeCaptureActivity.class);
            intent.putExtra("AutoFocus", true);
            intent.putExtra("UseFlash", false);
            startActivityForResult(intent, INTENT_BARCODE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_BARCODE_CAPTURE) {
            // The scanner answers with its status code and the "Barcode" extra when it read one.
            Barcode barcode = data != null ? data.getParcelableExtra("Barcode") : null;
            if (barcode != null && barcode.rawValue != null && !barcode.rawValue.isEmpty()) {
                Intent result = new Intent();
                result.putExtra("SCAN_DATA", barcode.rawValue);
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
