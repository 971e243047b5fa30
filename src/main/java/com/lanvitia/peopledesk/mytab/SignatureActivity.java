/*
 * Captures a drawn signature as a PNG file in the cache directory, then either hands the file back
 * to the caller or uploads it for signing. Intent extras set the document type, path, year, month,
 * URL, module name and the DOC_WITH_SIGN mode. When DOC_WITH_SIGN is 1, there are two requests in
 * a chain. The file is uploaded to "api/claim_attachments", and the attachment value from that
 * reply is posted to "api/sign_signature". A successful reply opens the signed document in
 * WebViewForAUrl. In any other mode, the local file path is returned with RESULT_OK.
 */
package com.lanvitia.peopledesk.mytab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.youtab.PayslipMonthResponce;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.views.Signature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureActivity extends LanvitiaBaseActivity {

    private Signature mSignaturePad;
    private LinearLayout mContent;
    /**
     * Set by convertViewToBitmap to the new temp PNG. It is either returned to the caller or
     * uploaded.
     */
    private String signaturePath = "";
    private String docType = "";
    private String docPath = "";
    private String year = "";
    private String month = "";
    private String docUrl = "";
    /**
     * Only the value 1 starts the upload-and-sign chain. The default -1 and any other value return
     * the file path to the caller instead.
     */
    private int docWithSign = -1;
    /**
     * Stays null when no MODULE_NAME extra is given. uploadFile sends it as "image_type".
     */
    private String moduleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_signature);
    }

    @Override
    protected void initViews() {


        final TextView tv_done = (TextView) findViewById(com.qcollect.R.id.tv_done);
        final TextView tv_clear = (TextView) findViewById(com.qcollect.R.id.tv_clear);
        TextView tv_title = (TextView) findViewById(com.qcollect.R.id.tv_title);
        mContent = (LinearLayout) findViewById(R.id.linear_signature);
        mSignaturePad = (Signature) findViewById(R.id.signature_pad);

        // The title is shown only when the extra exists and is not an empty string.
        if (getIntent().hasExtra("TITLE") && !getIntent().getStringExtra("TITLE").equals("")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(getIntent().getStringExtra("TITLE"));
        }
        if (getIntent().hasExtra("DOC_TYPE"))
            docType = getIntent().getStringExtra("DOC_TYPE");
        if (getIntent().hasExtra("PATH"))
            docPath = getIntent().getStringExtra("PATH");
        if (getIntent().hasExtra("YEAR"))
            year = getIntent().getStringExtra("YEAR");
        if (getIntent().hasExtra("MONTH"))
            month = getIntent().getStringExtra("MONTH");
        if (getIntent().hasExtra("DOC_URL"))
            docUrl = getIntent().getStringExtra("DOC_URL");
        if (getIntent().hasExtra("DOC_WITH_SIGN"))
            docWithSign = getIntent().getIntExtra("DOC_WITH_SIGN", -1);
        if (getIntent().hasExtra("MODULE_NAME"))
            moduleName = getIntent().getStringExtra("MODULE_NAME");

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty pad is refused with a toast and nothing is saved. Clear is the only
                // other action, and it just empties the pad.
                if (!mSignaturePad.isEmpty()) {
                    // The container's background is set to the transparent drawable before the
                    // container is drawn into the bitmap. That drawable is what ends up behind the
                    // strokes.
                    mContent.setBackground(ContextCompat.getDrawable(SignatureActivity.this, R.drawable.rectangle_transparent));
                    mContent.setDrawingCacheEnabled(true);
                    convertViewToBitmap();
                } else
                    Toast.makeText(SignatureActivity.this, "Please add your signature", Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean status, int requestCode) {

    }

    @Override
    public void onSuccessResponse(String apiKey, String bodyData) {
        // Step one of the signing chain. A true status passes the reply's attachments value on as
        // the "signature" for api/sign_signature. Any other result shows
        // NativeUtils.successNoAlert.
        if (apiKey.equals("api/claim_attachments")) {
            SuccessResult responce = new Gson().fromJson(NativeUtils.getJsonReader(bodyData), SuccessResult.class);
            if (responce != null) {
                if (responce.getStatus()) {
                    callSignUpload(responce.getAttachments());
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        } else if (apiKey.equals("api/sign_signature")) {
            PayslipMonthResponce responce = new Gson().fromJson(NativeUtils.getJsonReader(bodyData), PayslipMonthResponce.class);
            if (responce != null) {
                if (responce.getStatus()) {
                    // Both session flags are raised so that other screens know to reload after a
                    // document was signed.
                    LanvitiaSessionManager.tempUpdateFlag = true;
                    LanvitiaSessionManager.dashboardUpdateFlag = true;
                    Intent intent = new Intent(this, WebViewForAUrl.class);
                    intent.putExtra("URL", responce.getUrl());
                    intent.putExtra("Title", responce.getFilename());
                    // The original document path and the DOC_WITH_SIGN mode are passed on with the
                    // signed file's URL and name. finish() then removes this screen from the back
                    // stack.
                    intent.putExtra("PATH", docPath);
                    intent.putExtra("DOWNLOAD_FLAG", true);
                    intent.putExtra("DOC_WITH_SIGN", docWithSign);
                    startActivity(intent);
                    finish();
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        }
    }

    private void convertViewToBitmap() {
        // Draw the signature container onto the transparent signature bitmap and save it as PNG
        Bitmap bitmap = mSignaturePad.getTransparentSignatureBitmap();
        // The canvas wraps the pad's transparent bitmap, so mContent.draw paints the container
        // straight into the bitmap that is then compressed.
        Canvas canvas = new Canvas(bitmap);

        FileOutputStream fos = null;
        try {
            // Each capture creates a new uniquely named "image…png" file in the app cache
            // directory. If creation throws, signaturePath keeps its earlier value.
            signaturePath = File.createTempFile("image", ".png", getCacheDir()).getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            fos = new FileOutputStream(signaturePath);
            mContent.draw(canvas);

            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);

            fos.flush();
            fos.close();
            // In the upload mode, the activity stays open until the server replies. Otherwise the
            // local path goes back under the "URL" key and the screen closes.
            if (docWithSign == 1)
                uploadFile(signaturePath);
            else {
                Intent intent = new Intent();
                intent.putExtra("URL", signaturePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void uploadFile(String filePath) {
        JSONObject uploadFile = new JSONObject();
        try {
            // With moduleName null, org.json's put removes the key, so the request then carries no
            // "image_type".
            uploadFile.put("image_type", moduleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The file is sent as the "attachment" part. Its reply is handled in onSuccessResponse
        // under "api/claim_attachments".
        callPostUpload("api/claim_attachments", "attachment", filePath, uploadFile, true);
    }

    private void callSignUpload(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signature", url);
            jsonObject.put("type", docType);
            jsonObject.put("year", year);
            jsonObject.put("month", month);
            // "document_url" is sent only when a DOC_URL extra gave a non-empty value. Type, year
            // and month are always sent, as empty strings if their extras were missing.
            if (!docUrl.equals(""))
                jsonObject.put("document_url", docUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/sign_signature", jsonObject, true, false);
    }

    @Override
    public void onFailureResponse(String apiKey, String error) {

    }
}
