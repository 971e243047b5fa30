package com.lanvitia.peopledesk.beats;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The add-outlet form of the beat module is outside this commit: nothing here opens it.
 * ApplySurveyClaimAdapter tests for it as a host and calls the host methods below, each naming
 * the form field (its position) that a picked file, location or barcode is for. This class keeps
 * that target field.
 */
public class BeatAddOutletQuestionList extends AppCompatActivity {

    /** The form field the next picker result is for, -1 before any. */
    private int selectedUploadPosition = -1;

    public void callIntentPicker(int position) {
        selectedUploadPosition = position;
    }

    public void callBarcode(int position) {
        selectedUploadPosition = position;
    }

    public void callGpsPicker(int position) {
        selectedUploadPosition = position;
    }

    public void callGpsView(int position) {
        selectedUploadPosition = position;
    }
}
