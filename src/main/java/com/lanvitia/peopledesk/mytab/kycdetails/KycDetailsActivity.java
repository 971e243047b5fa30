/*
 * Shows the bank KYC fields passed in by intent as a list, lets the user attach images or PDFs to
 * fields, checks the account number and IFSC online, and posts every answer. fieldsList is the
 * shared state: the adapter draws it, and uploads, verification results and removals write into it
 * before notifyDataSetChanged redraws the rows. An attachment flows from callIntentPicker through
 * the permission result, the picker, onActivityResult (cropping images first) and uploadFile, and
 * ends in onSuccessResponse. selectedUploadPosition links each step to the field being filled.
 * Verification runs validateIfscDetails and then callRazorPayApi, which locks the filled fields as
 * read-only; submit is refused until the IFSC field reports itself validated.
 */
package com.lanvitia.peopledesk.mytab.kycdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.cropper.CropImageView;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.youtab.KycBankDetailsResult;
import com.lanvitia.peopledesk.models.youtab.KycBankValidationResult;
import com.lanvitia.peopledesk.models.youtab.KycDetailsResult;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KycDetailsActivity extends LanvitiaBaseActivity {
    private TextView tv_submit;
    private KycDetailsFieldsAdapter fieldsAdapter;
    private RecyclerView rv_flexi_fields;
    /**
     * The adapter is built over this list. Code here changes entries in place and then calls
     * notifyDataSetChanged, so the rows match the new answers and read-only flags.
     */
    private final List<SurveyClaimFields> fieldsList = new ArrayList<>();
    /**
     * Index into fieldsList of the field that the current attachment belongs to. The value -1
     * means no field has been chosen, and the PDF-flag check and the upload result handler skip
     * their work while it is negative.
     */
    private int selectedUploadPosition = -1;
    LanvitiaRestDataHelper lanvitiaRestDataHelper;
    Dialog lanvitiaProgressDialog;
    /**
     * Stays null when the screen opens without the BANK_DETAILS extra. validateIfscDetails reads
     * its verification token.
     */
    private KycDetailsResult.BankDetails bankDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_kyc_details);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar("Bank Details");
        // Without the extra, fieldsList stays empty. Submit then finds nothing to check and posts
        // an empty object.
        if (getIntent().hasExtra("BANK_DETAILS")) {
            bankDetails = (KycDetailsResult.BankDetails) getIntent().getSerializableExtra("BANK_DETAILS");
            fieldsList.clear();
            for (SurveyClaimFields fields : bankDetails.getFieldDetails()) {
                // Submit and verification test the type, not the input key. Giving the field with
                // input key ifsc_code the type "ifsc_code" is what makes those checks apply to it.
                if (fields.getInputKey().equals("ifsc_code")) fields.setType("ifsc_code");
                fieldsList.add(fields);
            }
        }
        rv_flexi_fields = findViewById(R.id.rv_flexi_fields);
        tv_submit = findViewById(com.qcollect.R.id.tv_submit);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_flexi_fields.setLayoutManager(mLayoutManager);
        fieldsAdapter = new KycDetailsFieldsAdapter(this, fieldsList);
        rv_flexi_fields.setAdapter(fieldsAdapter);
        lanvitiaRestDataHelper = new LanvitiaRestDataHelper(this);
        // Submit runs only the local checks and then posts. Online IFSC verification is the
        // separate public method validateIfscDetails.
        tv_submit.setOnClickListener(view -> validateSubmitFields());
    }


    /**
     * Remembers which field asked for an attachment before asking for permission. Request code 113
     * ties the permission answer back to this flow.
     */
    public void callIntentPicker(int position) {
        this.selectedUploadPosition = position;
        checkPermission(113, uploadPermission);
    }

    @Override
    public void onRequestPermissionsResult(boolean granted, int requestCode) {
        // Session flags are tested in a fixed order: camera only, then gallery only, then PDF
        // only, else the general chooser. If more than one flag is set, the first one wins. A
        // denied permission does nothing.
        if (requestCode == 113) {
            if (granted) {
                if (LanvitiaSessionManager.TYPE_ATTACHMENT_CAMERA_ONLY) {
                    CropImage.startDirectCamera(this);
                } else if (LanvitiaSessionManager.TYPE_ATTACHMENT_GALLERY_ONLY) {
                    CropImage.startPickOnlyImageFromGallery(this);
                } else if (LanvitiaSessionManager.TYPE_ATTACHMENT_PDF_ONLY) {
                    CropImage.startPickOnlyPdf(this);
                } else {
                    CropImage.startPickImageActivity(this);
                }
            }
        }
    }

    /**
     * Also moves selectedUploadPosition to this field. An upload result that arrives before
     * callIntentPicker sets it again would be applied here.
     */
    public void removeAttachmentView(int from, List<String> imageList) {
        this.selectedUploadPosition = from;
        fieldsList.get(selectedUploadPosition).setAnswer(imageList);
        if (fieldsAdapter != null) fieldsAdapter.notifyDataSetChanged();
    }

    /**
     * The path "api/claim_attachments" is the key that onSuccessResponse switches on to attach the
     * returned file. Every upload is tagged with image_type "kyc".
     */
    private void uploadFile(String filePath) {
        JSONObject formValues = new JSONObject();
        try {
            formValues.put("image_type", "kyc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/claim_attachments", "attachment", filePath, formValues, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the picked item. Images go to the cropper and come back below under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE. PDFs are uploaded straight away. Any other type gets
        // the unsupported alert.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (imageUri != null) {
                // PDFs are only accepted for fields that have the pdf flag set
                boolean requirePermissions = false;
                if (selectedUploadPosition >= 0 && fieldsList.size() > 0 && fieldsList.get(selectedUploadPosition).getPdfFlag() == 1)
                    requirePermissions = true;

                if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                    String type = ImageUtils.getMimeType(this, imageUri);
                    if (type != null && type.contains("image")) {
                        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                                .setInitialCropWindowPaddingRatio(0)
                                .setMultiTouchEnabled(true)
                                .start(this);
                    } else {
                        // Size limit is 2048 KB. For example, a 1500 KB PDF uploads and a 3000 KB
                        // one shows the size alert. A file that does not exist after conversion
                        // fails silently.
                        if (requirePermissions && type != null && type.contains("pdf")) {
                            File file = ImageUtils.convertUriToFile(this, imageUri);
                            if (file.exists()) {
                                long fileSizeInKB = ImageUtils.getFileLengthInKb(file);
                                if (fileSizeInKB <= 2048) uploadFile(file.getAbsolutePath());
                                else commonHepAlert(getString(R.string.file_size_alert));
                            }
                        } else {
                            commonHepAlert(getString(R.string.file_not_support));
                        }
                    }
                } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                    String type = ImageUtils.getMimeType(this, imageUri);
                    if (type != null) {
                        if (type.contains("image")) {
                            CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                                    .setInitialCropWindowPaddingRatio(0)
                                    .setMultiTouchEnabled(true)
                                    .start(this);
                        } else {
                            if (requirePermissions && type.contains("pdf")) {
                                Uri resultUri = ImageUtils.getContentOutputUri(this, imageUri);
                                resultUri = ImageUtils.convertContentUriToFile(this, imageUri, resultUri);
                                // File(URI) accepts only a file-scheme URI, so this relies on the
                                // conversion returning one.
                                File file = new File(URI.create(resultUri.toString()));
                                if (file.exists()) {
                                    long fileSizeInKB = ImageUtils.getFileLengthInKb(file);
                                    if (fileSizeInKB <= 2048) uploadFile(file.getAbsolutePath());
                                    else commonHepAlert(getString(R.string.file_size_alert));
                                }
                            } else {
                                commonHepAlert(getString(R.string.file_not_support));
                            }
                        }
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", result.getUri().toString() + "");
                // The crop output must be a file URI for File(URI) to accept it. A missing file is
                // dropped without an alert.
                File file = new File(URI.create(result.getUri().toString()));
                if (file.exists()) uploadFile(file.getAbsolutePath());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                commonHepAlert("Cropping failed: " + result.getError());
            }
        }
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }


    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onSuccessResponse(String apiType, String apiResponse) {
        // apiType is the path given to callPostUpload or callPostData, so each case handles the
        // reply to its own request.
        switch (apiType) {
            case "api/claim_attachments":
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(apiResponse), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        // A negative position or an empty list means no field is waiting, so the
                        // upload is ignored.
                        if (selectedUploadPosition >= 0 && fieldsList.size() > 0) {
                            // Image and file fields hold one attachment, so each upload
                            // replaces the answer; every other type keeps a list and appends the
                            // new attachment.
                            if (fieldsList.get(selectedUploadPosition).getType().equals("image") || fieldsList.get(selectedUploadPosition).getType().equals("file")) {
                                fieldsList.get(selectedUploadPosition).setAnswer(successResult.getAttachments());
                            } else {
                                List<String> answer = new ArrayList<>();
                                // An empty answer starts a new list. Otherwise the existing answer
                                // is cast to a list and extended. For example, ["a.jpg"] plus an
                                // upload of "b.jpg" becomes ["a.jpg", "b.jpg"].
                                if (!fieldsList.get(selectedUploadPosition).getAnswer().toString().equals(""))
                                    answer = (List<String>) fieldsList.get(selectedUploadPosition).getAnswer();
                                answer.add(successResult.getAttachments());
                                fieldsList.get(selectedUploadPosition).setAnswer(answer);
                            }
                            if (fieldsAdapter != null) fieldsAdapter.notifyDataSetChanged();
                        }
                    } else NativeUtils.successNoAlert(this);
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            case "api/kyc_update":
                SuccessResult submitResult = new Gson().fromJson(NativeUtils.getJsonReader(apiResponse), SuccessResult.class);
                if (submitResult != null) {
                    if (submitResult.getStatus()) {
                        // The screen closes only when the dialog's positive button is pressed. It
                        // returns RESULT_OK to whatever activity started it for a result.
                        commonHepAlertCallBack(submitResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                            }
                        });
                    } else NativeUtils.successNoAlert(this);
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String apiType, String apiResponse) {

    }

    /**
     * Checks the account_number and ifsc_code fields locally and stops at the first problem with
     * one alert. It then sends both values to the bank verification service. On success it fills
     * and locks the fields and chains the bank and branch lookup.
     */
    public void validateIfscDetails() {
        boolean isFlexiFieldsValidated = true;
        String accName = "";
        String ifscCode = "";
        for (SurveyClaimFields fields : fieldsList) {
            String answer = fields.getAnswer().toString();
            if (answer.equals("")) {
                // Only these two fields are required here. Other empty fields are skipped until
                // submit.
                if (fields.getInputKey().equals("account_number") || fields.getType().equals("ifsc_code")) {
                    isFlexiFieldsValidated = false;
                    commonHepAlert(String.format(getString(R.string.is_mandatory), fields.getTitle()));
                    break;
                }
            } else {
                // IFSC codes are exactly 11 characters long
                if (fields.getType().equals("ifsc_code") && fields.getAnswer().toString().length() != 11) {
                    isFlexiFieldsValidated = false;
                    commonHepAlert("Please enter valid " + fields.getTitle());
                    break;
                }
                // accName takes the account_number answer, which is sent below as id_number.
                if (fields.getInputKey().equals("account_number"))
                    accName = fields.getAnswer().toString();
                else if (fields.getInputKey().equals("ifsc_code"))
                    ifscCode = fields.getAnswer().toString();
            }
        }

        if (isFlexiFieldsValidated) {
            JSONObject params = new JSONObject();
            try {
                params.put("id_number", accName);
                params.put("ifsc", ifscCode);
                if (NetworkConnectivity.checkNow(this)) {
                    // The loader stays open after a successful verification. callRazorPayApi
                    // dismisses it in its callbacks, or in its no-internet branch, so one spinner
                    // covers both requests.
                    lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
                    // ifscCode is reassigned in the loop, so it is not effectively final. The
                    // anonymous callback can only capture this copy.
                    String finalIfscCode = ifscCode;
                    lanvitiaRestDataHelper.KycBankValidationPost("https://kyc-api.aadhaarkyc.io/", new String[]{"api/v1/bank-verification/"}, bankDetails.getBankVerifyToken(), params, new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String result) {
                            KycBankValidationResult moduleResult = new Gson().fromJson(NativeUtils.getJsonReader(result), KycBankValidationResult.class);
                            if (moduleResult != null) {
                                if (moduleResult.getSuccess()) {
                                    if (moduleResult.getData() != null) {
                                        for (SurveyClaimFields fields : fieldsList) {
                                            // Account number and IFSC are locked once verified.
                                            // holder_name is filled from the full name the service
                                            // returns and is locked too.
                                            if (fields.getInputKey().equals("account_number") || fields.getInputKey().equals("ifsc_code")) {
                                                fields.setReadOnlyFlag(1);
                                            } else if (fields.getInputKey().equals("holder_name")) {
                                                fields.setReadOnlyFlag(1);
                                                fields.setAnswer(moduleResult.getData().getFullName());
                                            }
                                        }
                                        // The adapter is refreshed after the lookup starts. The
                                        // lookup's own callback refreshes it again when bank and
                                        // branch arrive.
                                        callRazorPayApi(finalIfscCode);
                                        if (fieldsAdapter != null) fieldsAdapter.notifyDataSetChanged();
                                    }
                                }else {
                                    LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog); NativeUtils.successNoAlert(KycDetailsActivity.this);
                                }
                            } else {
                                LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog); NativeUtils.successNoAlert(KycDetailsActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(String resultCode, String message) {
                            LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
                        }
                    });
                } else NativeUtils.noInternetAlert(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the IFSC and writes the returned bank and branch into the bank_name and branch
     * fields, locking both. Every path here closes the loader opened by validateIfscDetails.
     */
    private void callRazorPayApi(String finalIfscCode) {
        try {
            if (NetworkConnectivity.checkNow(this)) {
                lanvitiaRestDataHelper.KycBankDetailsGet("https://ifsc.razorpay.com/", finalIfscCode, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
                        KycBankDetailsResult moduleResult = new Gson().fromJson(NativeUtils.getJsonReader(result), KycBankDetailsResult.class);
                        if (moduleResult != null) {
                            for (SurveyClaimFields fields : fieldsList) {
                                if (fields.getInputKey().equals("bank_name")) {
                                    fields.setReadOnlyFlag(1);
                                    fields.setAnswer(moduleResult.getBANK());
                                } else if (fields.getInputKey().equals("branch")) {
                                    fields.setReadOnlyFlag(1);
                                    fields.setAnswer(moduleResult.getBRANCH());
                                }
                            }
                            if (fieldsAdapter != null) fieldsAdapter.notifyDataSetChanged();
                        } else {
                            NativeUtils.successNoAlert(KycDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(String resultCode, String message) {
                        LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
                    }
                });
            } else { LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog); NativeUtils.noInternetAlert(this); }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the fields in order and stops at the first failure with one alert. It builds params
     * keyed by each field's input key and posts them only if every field passes.
     */
    private void validateSubmitFields() {
        boolean isFlexiFieldsValidated = true;
        JSONObject params = new JSONObject();
        for (SurveyClaimFields fields : fieldsList) {
            String answer = fields.getAnswer().toString().trim();
            String label = fields.getTitle();
            String type = fields.getType();
            // An empty list prints as "[]", so list answers with no attachments count as empty
            // too. Read-only fields are exempt because verification already filled them. A type
            // named in neither list still stops submit, but shows no alert.
            if ((answer.equals("") || answer.equals("[]")) && fields.getMandatory() == 1 && fields.getReadOnlyFlag() != 1) {
                isFlexiFieldsValidated = false;
                if (type.equals("alpha_number") || type.equals("email") || type.equals("number") || type.equals("text_area") || type.equals("text") || type.equals("text_char") || type.equals("ifsc_code") || type.equals("dropdown")) {
                    commonHepAlert(String.format(getString(R.string.is_mandatory), label));
                } else if (type.equals("image") || type.equals("file") || type.equals("attachment") || type.equals("pdf")) {
                    commonHepAlert(String.format(getString(R.string.is_mandatory), label));
                }
                break;
            }
            // An optional email left blank is accepted. A filled one must pass the email format
            // check.
            if (type.equals("email") && !answer.equals("") && !DeviceUtils.isValidEmail(answer)) {
                isFlexiFieldsValidated = false;
                commonHepAlert(getString(R.string.act_edit_profile_email_id_valid_alert));
                break;
            }
            // The validated flag is read from the field itself, whatever the answer is. Nothing in
            // this class sets it, so an IFSC field that has not been verified always blocks
            // submit.
            if (type.equals("ifsc_code") && !fields.getValidated()) {
                isFlexiFieldsValidated = false;
                commonHepAlert(getString(R.string.str_bank_details_verify));
                break;
            }
            try {
                // List answers, such as attachments, are sent as a JSON array. Any other answer is
                // sent as it is.
                if (fields.getAnswer() instanceof List) {
                    List<String> answerArr = new ArrayList<>();
                    answerArr = (List<String>) fields.getAnswer();
                    JSONArray arr = new JSONArray();
                    // "EMPTY" entries are placeholders and are not submitted
                    for (int i = 0; i < answerArr.size(); i++) {
                        if (!answerArr.get(i).equals("EMPTY")) {
                            arr.put(answerArr.get(i));
                        }
                    }
                    params.put(fields.getInputKey(), arr);
                } else {
                    if (fields.getInputKey().equals("ifsc_code")) {
                        // The ifsc_code field carries type "ifsc_code" and has already passed the
                        // validated check above, so this is "Y" whenever it is reached.
                        params.put("account_verified_flag", fields.getValidated() ? "Y" : "N");
                    }
                    params.put(fields.getInputKey(), fields.getAnswer());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isFlexiFieldsValidated) {
            // The reply comes back to onSuccessResponse under "api/kyc_update".
            callPostData("api/kyc_update", params, true, false);
        }
    }


}
