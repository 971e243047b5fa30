package com.lanvitia.peopledesk.mytab;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The single-form claim screen is outside this commit: nothing here opens it. The survey/claim
 * form adapters (ApplySurveyClaimAdapter, MultipleClaimAdapter, SurveyUploadAdapter,
 * MyClaimUploadAdapter) test for it as a host and call the host methods below, each naming the
 * form field (its position) that a picked file, location, barcode or signature is for. This
 * class keeps that target field and the attachment list handed back after a removal.
 */
public class ApplyClaimActivity extends AppCompatActivity {

    /** The form field the next picker result is for, -1 before any. */
    private int selectedUploadPosition = -1;
    /** The field's attachments after the last removal. */
    private List<String> attachments = new ArrayList<>();

    public void callIntentPicker(int position) {
        selectedUploadPosition = position;
    }

    public void callGpsPicker(int position) {
        selectedUploadPosition = position;
    }

    public void callGpsView(int position) {
        selectedUploadPosition = position;
    }

    public void callBarcode(int position) {
        selectedUploadPosition = position;
    }

    public void callSignature(int position) {
        selectedUploadPosition = position;
    }

    public void removeAttachmentView(int position, List<String> attachmentList) {
        selectedUploadPosition = position;
        attachments = attachmentList;
    }
}
