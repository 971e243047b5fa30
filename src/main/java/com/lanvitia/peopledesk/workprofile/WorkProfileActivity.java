/*
 * Shows the user's work profile as a list of sections under a circular completion score, and lets
 * the user upload or remove a resume document and verify a phone number through the Truecaller
 * SDK. Server replies handled in onSuccessResponse are told apart by endpoint: a profile detail
 * reply refills the section list and score, while successful upload and verification replies lead
 * back to getProfileDetails. Resume actions from the adapter store a request payload in the
 * jsonObject field, which survives recreation through the saved state and is later sent by
 * uploadFile. Screens opened with INTENT_REFRESH, the refresh_flag preference and EventBus events
 * also trigger a reload or pass updates to the adapter.
 */
package com.lanvitia.peopledesk.workprofile;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemCallBackRvClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;
import com.lanvitia.peopledesk.utils.CircularProgressBar;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;
import com.lanvitia.peopledesk.videoupload.CustomEventCallBack;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkProfileActivity extends LanvitiaBaseActivity implements ITrueCallback {
    /**
     * Request code for detail and verification screens started through ProjectUtils.redirect; a
     * RESULT_OK reply carrying a true STATUS extra reloads the profile.
     */
    public static final int INTENT_REFRESH = 1234;
    private static final String TAG = "WorkProfileActivity";
    private Dialog lanvitiaProgressDialog;
    private WorkProfileAdapter workProfileAdapter;
    /**
     * Rows given to the adapter: an optional header row followed by the server's sections, cleared
     * and refilled on each successful profile reply.
     */
    private List<WorkProfileResponse.SectionDetail> sectionDetail = new ArrayList<>();
    /**
     * Display conditions from the last profile reply, matched to sections by form type id to
     * supply each section's description and new flag.
     */
    private List<WorkProfileResponse.FormDisplayCond> displayCondList = new ArrayList<>();
    /**
     * Truecaller options built once in onCreate and passed to TruecallerSDK.init on every resume.
     */
    TruecallerSdkScope trueScope;

    CircularProgressBar cpb_progress_countdown;
    /**
     * Number passed to callTrueCaller, kept so error type 14 can open the verify_mobile screen
     * with it.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_work_profile);
        // Restores the pending upload payload saved in onSaveInstanceState, so a resume picked
        // after the activity was recreated is still sent with its form and section ids.
        if (savedInstanceState != null && savedInstanceState.getString("upload_request") != null) {
            try {
                jsonObject = new JSONObject(savedInstanceState.getString("upload_request"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Starts with the refresh flag cleared so an old true value does not cause an extra reload
        // in onResume.
        LanvitiaPreferenceManager.setBoolean("refresh_flag",false);
        trueScope = new TruecallerSdkScope.Builder(this, this)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(2)
                .sdkOptions(16)
                .build();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A payload exists only after a resume or resume_remove click; it is saved as text because
        // a JSONObject cannot be put into a Bundle directly.
        if (jsonObject != null) {
            outState.putString("upload_request", jsonObject.toString());
        }
    }


    @Override
    public void onSuccessResponse(String apiKey, String response) {
        switch (apiKey) {
            case "api/profiledetail":
                WorkProfileResponse workProfileResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), WorkProfileResponse.class);
                if (workProfileResponse != null) {
                    if (workProfileResponse.getStatus()) {
                        // The score is drawn against a maximum of 100, so a score of 73 fills 73
                        // percent of the ring and shows 73 as its text.
                        cpb_progress_countdown.setmMaxProgress(100);
                        cpb_progress_countdown.setProgress(workProfileResponse.getProfileScore());
                        cpb_progress_countdown.setText(String.valueOf(workProfileResponse.getProfileScore()));
                        cpb_progress_countdown.showProgressText(true);
                        cpb_progress_countdown.setProgressWidth(10);
                        cpb_progress_countdown.setProgressBgColor(Color.parseColor("#757aa0"));
                        cpb_progress_countdown.setFlagPercentage(true);
                        cpb_progress_countdown.setProgressColor(Color.parseColor("#43DD3B"));
                        cpb_progress_countdown.setTextColor(Color.parseColor("#ffffff"));
                        cpb_progress_countdown.setVisibility(View.VISIBLE);
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details","com_lanvitia_people_deskwp_percentage",String.valueOf(workProfileResponse.getProfileScore()));
                        displayCondList.clear();
                        displayCondList.addAll(workProfileResponse.getFormDisplayCond());
                        sectionDetail.clear();
                        // Server hint text decides the header row: HIDE in any case adds none, an
                        // empty text uses the bundled string, and any other text is shown as sent.
                        // The header sits at index 0, ahead of every server section.
                        if (!workProfileResponse.getHintText().equalsIgnoreCase("HIDE")) {
                            WorkProfileResponse workProfileResponse1 = new WorkProfileResponse();
                            // SectionDetail is an inner class, so an outer WorkProfileResponse
                            // instance is created only to construct it.
                            WorkProfileResponse.SectionDetail sectionDetail1 = workProfileResponse1.new SectionDetail();
                            sectionDetail1.setSectionType("label_header");
                            if(workProfileResponse.getHintText().isEmpty()){
                                sectionDetail1.setHintText(getResources().getString(R.string.str_spend_5_mins_and_create_your_digital_work_profile_in_inedge));
                            }else {
                                sectionDetail1.setHintText(workProfileResponse.getHintText());
                            }
                            sectionDetail.add(sectionDetail1);
                        }


                        sectionDetail.addAll(workProfileResponse.getSectionDetail());
                        // Every row, header included, is marked expanded; then each display
                        // condition whose form type id equals the row's section id, ignoring case,
                        // copies its description and new flag onto the row, a later match
                        // overwriting an earlier one.
                        for (int i = 0; i < sectionDetail.size(); i++) {
                            sectionDetail.get(i).setSectionExpandFlag("Y");
                            for (WorkProfileResponse.FormDisplayCond workProfileData : displayCondList) {
                                if (workProfileData.getFormTypeId().equalsIgnoreCase(sectionDetail.get(i).getSectionId())) {
                                    sectionDetail.get(i).setSectionDesc(workProfileData.getDescription());
                                    sectionDetail.get(i).setSectionNewFlag(workProfileData.getIsNew());
                                }
                                if (sectionDetail.get(i).getSectionType().equalsIgnoreCase("personal_details")) {
                                    for (int j = 0; j < sectionDetail.get(i).getSectionInnerData().size(); j++) {
                                        if (sectionDetail.get(i).getSectionInnerData().get(j).getFormFieldKey().equalsIgnoreCase("contact_no")) {
                                            if(sectionDetail.get(i).getSectionInnerData().get(j).getVerifiedFlag().equals("Y")){
                                            }else {
                                            }
                                        } else if (sectionDetail.get(i).getSectionInnerData().get(j).getFormFieldKey().equalsIgnoreCase("email_id")) {
                                            if(sectionDetail.get(i).getSectionInnerData().get(j).getVerifiedFlag().equals("Y")){
                                            }else {

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // One full refresh after the list is rebuilt; the adapter was given this
                        // same sectionDetail field in initViews.
                        workProfileAdapter.notifyDataSetChanged();
                    }
                }
                break;

            // Reply to both upload and removal: success reloads the profile so the resume row
            // follows the server, anything else shows the generic failure alert.
            case "api/upload_video_resume":
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        getProfileDetails();
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            // Reply to the Truecaller-based verification sent from onSuccessProfileShared; the
            // profile reloads only when the user confirms the success dialog.
            case "api/verifyotp":
                SuccessResult successResult1 = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult1 != null) {
                    if (successResult1.getStatus()) {
                        commonHepAlertCallBack(successResult1.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                getProfileDetails();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String apiKey, String response) {
        // A failed call only dismisses the loader; no retry or message is shown here.
        LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
    }

    private JSONObject jsonObject;

    @Override
    public void onRequestPermissionsResult(boolean allGiven, int requestCode) {
        // Code 113 is the one requested for a resume upload; once every permission is granted the
        // document picker opens, and a denial does nothing.
        if (allGiven) {
            switch (requestCode) {
                case 113:
                    CropImage.startPickPdfDocActivity(this);
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, each time the screen's views
        // are set up.
        notificationManager.cancelAll();
        setHeaderCustomActionBar("Work Profile");
        RecyclerView rv_work_profile = (RecyclerView) findViewById(R.id.rv_work_profile);
        ViewCompat.setNestedScrollingEnabled(rv_work_profile, true);
        cpb_progress_countdown = (CircularProgressBar) findViewById(R.id.cpb_progress_countdown);
        workProfileAdapter = new WorkProfileAdapter(this, sectionDetail, clickListener);
        // Tapping a row opens its detail screen with INTENT_REFRESH; the row's section id must
        // parse as an int.
        workProfileAdapter.SetOnItemClickListener((v, position) -> ProjectUtils.redirect(this, INTENT_REFRESH,
                Integer.parseInt(sectionDetail.get(position).getSectionId()), "work_profile_detail", "WORK_PROFILE", "", sectionDetail.get(position).getSectionName()));
        rv_work_profile.setLayoutManager(new LinearLayoutManager(this));
        rv_work_profile.setAdapter(workProfileAdapter);
        // First load of the profile; its reply fills the list through onSuccessResponse.
        getProfileDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is initialised on every resume with the scope built in onCreate, ahead of any
        // callTrueCaller use.
        TruecallerSDK.init(trueScope);
        // The flag is reset before reloading so one true value causes exactly one reload.
        if (LanvitiaPreferenceManager.getBoolean("refresh_flag",false)){
            LanvitiaPreferenceManager.setBoolean("refresh_flag",false);
            getProfileDetails();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so callBackVideoResume receives events only while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void getProfileDetails() {
        // Sends an empty JSON body; the reply is handled under the api/profiledetail case.
        callPostData("api/profiledetail", new JSONObject(), true, false);
    }

    /**
     * Adapter callbacks choose an action by the map's CallbackType, compared ignoring case; any
     * other type does nothing.
     */
    private OnItemCallBackRvClickListener clickListener = (position, data, map) -> {
        if (map.get("CallbackType").equalsIgnoreCase("resume")) {
            // Both resume actions copy the same six identifiers from the row map; JSONObject.put
            // drops a key whose value is null, so a missing map entry is left out of the payload.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("FetchTableId", map.get("FetchTableId"));
                jsonObject.put("FormTableName", map.get("FormTableName"));
                jsonObject.put("FormId", map.get("FormId"));
                jsonObject.put("FormFieldKey", map.get("FormFieldKey"));
                jsonObject.put("SectionId", map.get("SectionId"));
                jsonObject.put("Type", map.get("Type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stored in the field so the upload after the picker returns, and any recreation in
            // between, uses this payload.
            this.jsonObject = jsonObject;
            // Nothing is uploaded yet: the picker opens from onRequestPermissionsResult once code
            // 113 is granted.
            checkPermission(113, uploadPermission);
        } else if (map.get("CallbackType").equalsIgnoreCase("resume_remove")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("FetchTableId", map.get("FetchTableId"));
                jsonObject.put("FormTableName", map.get("FormTableName"));
                jsonObject.put("FormId", map.get("FormId"));
                jsonObject.put("FormFieldKey", map.get("FormFieldKey"));
                jsonObject.put("SectionId", map.get("SectionId"));
                jsonObject.put("Type", map.get("Type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.jsonObject = jsonObject;
            // Removal posts the same endpoint and payload with an empty attachment path, without
            // opening a picker.
            uploadFile("");
        } else if (map.get("CallbackType").equalsIgnoreCase("view_more")) {
            // Opens the section's detail screen like a row tap, but with the id and name taken
            // from the callback map.
            ProjectUtils.redirect(this, INTENT_REFRESH,
                    Integer.parseInt(map.get("SectionId")), "work_profile_detail", "WORK_PROFILE", "", map.get("SectionName"));
        }
    };

    /**
     * Request code whose RESULT_OK reply is read as a picked document.
     */
    public final static int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    String imageType = "";
    String absolutePath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SDK results are forwarded first, whatever the request code, so the Truecaller profile
        // callbacks below can fire even for codes this method does not handle itself.
        if (TruecallerSDK.getInstance().isUsable()) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
        if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (imageUri != null) {
                // File URIs are read in place, while content URIs are first copied to a local
                // file; both branches then accept only PDF or Word documents, and any other type
                // shows the unsupported toast.
                if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                    final String mimeType = ImageUtils.getMimeType(this, imageUri);
                    NativeUtils.ErrorLog("mimeType", "file " + mimeType + " " + imageUri.getPath());
                    if (mimeType != null) {
                        if (ImageUtils.isPdf(mimeType)) {
                            imageType = "pdf";
                        } else if (ImageUtils.isWordDoc(mimeType)) {
                            imageType = "doc";
                        }
                        if (!ImageUtils.isPdf(mimeType) && !ImageUtils.isWordDoc(mimeType)) {
                            Toast.makeText(this, getString(R.string.file_not_support_worq), Toast.LENGTH_SHORT).show();
                        } else {
                            File outputFile = ImageUtils.convertUriToFile(this, imageUri);
                            NativeUtils.ErrorLog("file", outputFile.getAbsolutePath());
                            // Nothing happens if the file is missing. A 2048 KB file is uploaded,
                            // while a 2049 KB one only shows the size toast.
                            if (outputFile.exists()) {
                                // Size limit in KB
                                if (ImageUtils.getFileLengthInKb(outputFile) <= 2048) {
                                    uploadFile(outputFile.getAbsolutePath());
                                } else {
                                    Toast.makeText(this, getString(R.string.file_size_alert_worq), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                    final String mimeType = getContentResolver().getType(imageUri);
                    NativeUtils.ErrorLog("mimeType", "content " + mimeType + " " + imageUri.getPath());
                    if (mimeType != null) {
                        if (ImageUtils.isPdf(mimeType)) {
                            imageType = "pdf";
                        } else if (ImageUtils.isWordDoc(mimeType)) {
                            imageType = "doc";
                        }
                        if (!ImageUtils.isPdf(mimeType) && !ImageUtils.isWordDoc(mimeType)) {
                            Toast.makeText(this, getString(R.string.file_not_support_worq), Toast.LENGTH_SHORT).show();
                        } else {
                            // Copy the content URI into a local file before uploading
                            Uri uri = ImageUtils.convertContentUriToFile(this, imageUri, ImageUtils.getContentOutputUri(this, imageUri));
                            // The copy's URI is turned back into a File so its size can be checked
                            // and its absolute path uploaded.
                            File outputFile = new File(URI.create(uri.toString()));
                            NativeUtils.ErrorLog("file", outputFile.getAbsolutePath());
                            if (outputFile.exists()) {
                                if (ImageUtils.getFileLengthInKb(outputFile) <= 2048) {
                                    uploadFile(outputFile.getAbsolutePath());
                                } else {
                                    Toast.makeText(this, getString(R.string.file_size_alert_worq), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Cropped output is uploaded only if the file exists; a crop error shows its message,
            // and any other result code does nothing.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", "" + result.getUri().toString());
                File outputFile = new File(URI.create(result.getUri().toString()));
                if (outputFile.exists()) {
                    uploadFile(outputFile.getAbsolutePath());
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == INTENT_REFRESH && resultCode == RESULT_OK && data != null && data.hasExtra("STATUS") && data.getBooleanExtra("STATUS", false)) {
            getProfileDetails();
        }
    }

    private void uploadFile(String path) {
        try {
            // Relies on jsonObject having been set by a resume click or restored from saved state;
            // image_type is added to that same object, which is then posted as multipart with the
            // file under attachment.
            jsonObject.put("image_type", "upload_resume");
            absolutePath = path;
            callPostUpload("api/upload_video_resume", "attachment", absolutePath, jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callTrueCaller(String mobileNumber) {
        phoneNumber = mobileNumber;
        // Stores the number for the error path, then asks the SDK for the profile; the outcome
        // arrives in onSuccessProfileShared or onFailureProfileShared.
        TruecallerSDK.getInstance().getUserProfile(this);
    }

    @Subscribe
    public void callBackVideoResume(CustomEventCallBack event) {
        // Guards against events that arrive while no adapter has been built.
        if (workProfileAdapter != null) {
            workProfileAdapter.callBackVideoResume(event);
        }
    }

    @Override
    public void onSuccessProfileShared(TrueProfile trueProfile) {
        // Needs more than 10 characters so at least one is left for the country code.
        if (!trueProfile.phoneNumber.isEmpty() && trueProfile.phoneNumber.length() > 10) {
            try {
                // Last 10 digits are the mobile number, the rest is the country code
                String allNumbers = trueProfile.phoneNumber;
                String mobileNumber = "";
                // For +15550001234 the country code is +1 and the mobile number 5550001234; the
                // plus is stripped below, so country_code is sent as 1.
                String countryCode = allNumbers.substring(0, allNumbers.length() - 10);
                mobileNumber = allNumbers.substring(countryCode.length());
                JSONObject object = new JSONObject();
                try {
                    if (countryCode.startsWith("+")) {
                        object.put("country_code", countryCode.substring(1));
                    } else {
                        object.put("country_code", countryCode);
                    }
                    // Sent with an empty otp and auth_source truecaller; the reply is handled
                    // under the api/verifyotp case.
                    object.put("auth_source", "truecaller");
                    object.put("mobile_number", mobileNumber);
                    object.put("otp", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callPostData("api/verifyotp", object, true, false);
            } catch (Exception e) {

            }


        }
    }

    @Override
    public void onFailureProfileShared(TrueError trueError) {
        // Error types 4 and 10, and type 3, show fixed alerts; type 14 opens the verify_mobile
        // screen with the number given to callTrueCaller; any other type is ignored.
        switch (trueError.getErrorType()) {
            case 4:
            case 10:
                NativeUtils.commonHepAlert(this, "User Not Verified on Truecaller", false);
                break;
            case 3:
                NativeUtils.commonHepAlert(this, "Incorrect Partner Key", false);
                break;
            case 14:
                ProjectUtils.redirect(this, INTENT_REFRESH,
                        0, "verify_mobile", "PROFILE", "", phoneNumber);
                break;
            default:
        }
    }

    @Override
    public void onVerificationRequired(TrueError trueError) {

    }

    public boolean checkNextButtonPermission() {
        // True only when NativeUtils.checkPermission reports the camera, audio, storage and read
        // permissions as granted.
        if (NativeUtils.checkPermission(this, permissionCamera, permissionAudio,
                permissionStorage, permissionRead)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }
}
