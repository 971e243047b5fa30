/*
 * Runs one employee's no-due-certificate separation screen. It loads the form for the employee id
 * passed in the intent, then shows only the yes/no questions the server switches on and fills in
 * any answers already saved. It then posts the answers with uploaded photos. Data flows from
 * initViews to callApplyNDC, then through the "api/apply_ndc_data" response into setData, and taps
 * set five int flags where -1 means unanswered. Submitting goes through callApplyFinalSeparation,
 * which relies on the load response having arrived first. Photos go through a permission check,
 * the camera, cropping and "api/claim_attachments", and each returned value joins the attachments
 * list that the upload strip displays.
 */
package com.lanvitia.peopledesk.mytab.seperation;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.cropper.CropImageView;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.tl_activitys.BehalfApplySeparationResponse;
import com.lanvitia.peopledesk.mytab.MyClaimUploadAdapter;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.views.CircleImageView;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that gathers and submits the separation answers. It answers to the base activity's
 * callbacks: initViews, onSuccessResponse and onFailureResponse for network tags, and
 * onRequestPermissionsResult.
 */
public class ApplyNDCActivity extends LanvitiaBaseActivity {
    public static int APPLY_NDC_ACTIVITY_REQ_CODE = 122;

    TextView tv_name, tv_employee_id, tv_req_last_working_date, tv_app_last_working_date, tv_submit, tv_yes, tv_no, tv_yes1, tv_no1, tv_yes2, tv_no2, tv_yes_asset_status, tv_no_asset_status, tv_yes_photograph_of_asset, tv_no_photograph_of_asset, tv_post_arranging_photos_header, tv_employee_designation;
    LinearLayout ll_submit, ll_parent, ll_asset_return, ll_faf_processed, ll_notice_peroid_given, ll_asset_damaged_flag, ll_salary_recovery, ll_empty_upload_one, ll_take_photo;
    CircleImageView iv_profile_pic;
    RecyclerView rv_upload;
    TextView tv_asset_return_text, tv_faf_text, tv_notice_period_text, tv_asset_damaged_text, tv_salary_recovery_text;

    /**
     * Answer state for each question: -1 means unanswered, 1 means yes and 0 means no. The values
     * are sent as they are in the submit body, so questions the server never shows stay at -1
     * unless a preselected value is loaded.
     */
    int finalAssetReturnFlag = -1;
    int finalFafProcessedFlag = -1;
    int noticePeriodGivenFlag = -1;
    int finalAssetDamagedYesNoFlag = -1;
    int finalSalaryRecoveryYesNoFlag = -1;

    /**
     * Set only by the "api/apply_ndc_data" response. callApplyFinalSeparation reads its flags to
     * decide which answers are required, so it must be loaded before a submit.
     */
    BehalfApplySeparationResponse behalfApplySeparationResponse;

    /**
     * Stays -1 when the intent carries no "EMP_ID" extra, and callApplyFinalSeparation refuses to
     * submit in that case.
     */
    int emp_id = -1;

    /**
     * Values returned by the upload endpoint or preselected by the server, in display order. The
     * adapter is built on this same list object, so changes made in place show after
     * notifyDataSetChanged.
     */
    List<String> attachments = new ArrayList<>();
    MyClaimUploadAdapter myClaimUploadAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_ndc_apply);
    }


    @Override
    protected void initViews() {
        tv_name = findViewById(R.id.tv_name);
        tv_employee_id = findViewById(R.id.tv_employee_id);
        tv_req_last_working_date = findViewById(R.id.tv_req_last_working_date);
        tv_app_last_working_date = findViewById(R.id.tv_app_last_working_date);
        tv_submit = findViewById(R.id.tv_submit);
        ll_submit = findViewById(R.id.ll_submit);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);
        tv_yes1 = findViewById(R.id.tv_yes1);
        tv_no1 = findViewById(R.id.tv_no1);
        tv_yes2 = findViewById(R.id.tv_yes2);
        tv_no2 = findViewById(R.id.tv_no2);
        tv_yes_asset_status = findViewById(R.id.tv_yes_asset_status);
        tv_no_asset_status = findViewById(R.id.tv_no_asset_status);
        tv_yes_photograph_of_asset = findViewById(R.id.tv_yes_photograph_of_asset);
        tv_no_photograph_of_asset = findViewById(R.id.tv_no_photograph_of_asset);
        tv_post_arranging_photos_header = findViewById(R.id.tv_post_arranging_photos_header);
        tv_employee_designation = findViewById(R.id.tv_employee_designation);
        ll_parent = findViewById(R.id.ll_parent);
        ll_asset_return = findViewById(R.id.ll_asset_return);
        ll_faf_processed = findViewById(R.id.ll_faf_processed);
        ll_notice_peroid_given = findViewById(R.id.ll_notice_peroid_given);
        ll_asset_damaged_flag = findViewById(R.id.ll_asset_damaged_flag);
        ll_salary_recovery = findViewById(R.id.ll_salary_recovery);

        rv_upload = findViewById(R.id.rv_upload);
        ll_empty_upload_one = findViewById(R.id.ll_empty_upload_one);
        iv_profile_pic = findViewById(R.id.iv_profile_pic);
        ll_take_photo = findViewById(R.id.ll_take_photo);

        tv_asset_return_text = findViewById(R.id.tv_asset_return_text);
        tv_faf_text = findViewById(R.id.tv_faf_text);
        tv_notice_period_text = findViewById(R.id.tv_notice_period_text);
        tv_asset_damaged_text = findViewById(R.id.tv_asset_damaged_text);
        tv_salary_recovery_text = findViewById(R.id.tv_salary_recovery_text);

        // Read before the load request at the end of this method, because that request sends this
        // id.
        emp_id = getIntent().getIntExtra("EMP_ID", -1);

        // Horizontal layout so the uploaded photos appear as a single scrolling strip.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_upload.setLayoutManager(mLayoutManager);

        myClaimUploadAdapter = new MyClaimUploadAdapter(this, attachments, 0, true);
        rv_upload.setAdapter(myClaimUploadAdapter);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation failures inside the call return silently, so a tap with a missing
                // answer does nothing visible.
                callApplyFinalSeparation(true);
            }
        });

        ll_empty_upload_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a photo starts with a permission check rather than opening the camera
                // directly.
                callIntentPicker();
            }
        });

        handleYesNoClick();

        // The load runs last so every listener is wired before the response can fill the form.
        callApplyNDC(true);
    }

    /**
     * Each pair of views writes one flag and then repaints that pair. The pair whose ids mention a
     * photograph of an asset sets finalSalaryRecoveryYesNoFlag, which matches what setData binds
     * to the salary recovery question.
     */
    private void handleYesNoClick() {
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAssetReturnFlag = 1;
                setYesNoView(tv_yes, tv_no, finalAssetReturnFlag);
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAssetReturnFlag = 0;
                setYesNoView(tv_yes, tv_no, finalAssetReturnFlag);
            }
        });
        tv_yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalFafProcessedFlag = 1;
                setYesNoView(tv_yes1, tv_no1, finalFafProcessedFlag);
            }
        });
        tv_no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalFafProcessedFlag = 0;
                setYesNoView(tv_yes1, tv_no1, finalFafProcessedFlag);
            }
        });
        tv_yes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePeriodGivenFlag = 1;
                setYesNoView(tv_yes2, tv_no2, noticePeriodGivenFlag);
            }
        });
        tv_no2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePeriodGivenFlag = 0;
                setYesNoView(tv_yes2, tv_no2, noticePeriodGivenFlag);
            }
        });
        tv_yes_asset_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAssetDamagedYesNoFlag = 1;
                setYesNoView(tv_yes_asset_status, tv_no_asset_status, finalAssetDamagedYesNoFlag);
            }
        });
        tv_no_asset_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAssetDamagedYesNoFlag = 0;
                setYesNoView(tv_yes_asset_status, tv_no_asset_status, finalAssetDamagedYesNoFlag);
            }
        });
        tv_yes_photograph_of_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalSalaryRecoveryYesNoFlag = 1;
                setYesNoView(tv_yes_photograph_of_asset, tv_no_photograph_of_asset, finalSalaryRecoveryYesNoFlag);
            }
        });
        tv_no_photograph_of_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalSalaryRecoveryYesNoFlag = 0;
                setYesNoView(tv_yes_photograph_of_asset, tv_no_photograph_of_asset, finalSalaryRecoveryYesNoFlag);
            }
        });
    }

    /**
     * Paints a segmented yes/no pair. A value of 1 fills the left (yes) view dark blue with white
     * text and the right view grey with black text, and 0 swaps them. Any other value, such as a
     * preselected -1, leaves both views unchanged. The parameter shadows the field of the same
     * name and only carries the value passed in.
     */
    private void setYesNoView(TextView tv_yes, TextView tv_no, int finalAssetReturnFlag) {
        if (finalAssetReturnFlag == 1) {

            // mutate() gives this view its own drawable state. Without it, recoloring here could
            // also recolor other views loaded from the same drawable resource.
            GradientDrawable grd = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic_left).mutate();
            grd.setColor(ContextCompat.getColor(this, R.color.w_color_dark_blue));
            // A stroke width of 0 removes the border, so only the fill color shows.
            grd.setStroke(0, ContextCompat.getColor(this, R.color.w_color_dark_blue));
            tv_yes.setBackground(grd);
            tv_yes.setTextColor(getResources().getColor(R.color.white));


            GradientDrawable grd2 = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic_right).mutate();
            grd2.setColor(ContextCompat.getColor(this, R.color.w_text_color_20));
            grd2.setStroke(0, ContextCompat.getColor(this, R.color.w_text_color_20));

            tv_no.setBackground(grd2);
            tv_no.setTextColor(getResources().getColor(R.color.black));

        } else if (finalAssetReturnFlag == 0) {
            GradientDrawable grd = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic_left).mutate();
            grd.setColor(ContextCompat.getColor(this, R.color.w_text_color_20));
            grd.setStroke(0, ContextCompat.getColor(this, R.color.w_text_color_20));
            tv_yes.setBackground(grd);
            tv_yes.setTextColor(getResources().getColor(R.color.black));


            GradientDrawable grd2 = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic_right).mutate();
            grd2.setColor(ContextCompat.getColor(this, R.color.w_color_dark_blue));
            grd2.setStroke(0, ContextCompat.getColor(this, R.color.w_color_dark_blue));
            tv_no.setBackground(grd2);
            tv_no.setTextColor(getResources().getColor(R.color.white));

        }
    }


    /**
     * Requests the form data for emp_id. The endpoint path doubles as the tag that
     * onSuccessResponse switches on.
     */
    private void callApplyNDC(boolean showProgress) {
        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("emp_id", emp_id);
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent.
            e.printStackTrace();
        }
        callPostData("api/apply_ndc_data", mainObj, showProgress, false);
    }

    /**
     * For each question the server enabled (flag 1), the local answer must not be -1. For example,
     * if getNoticePeriodGivenFlag() is 1 and neither notice-period button was tapped or
     * preselected, noticePeriodGivenFlag is still -1 and the method returns without sending
     * anything.
     */
    private void callApplyFinalSeparation(boolean showProgress) {
        // Submit only when every question the server asked for has an answer
        if (emp_id == -1)
            return;
        // Dereferences the loaded response, so this path needs the "api/apply_ndc_data" response
        // to have set the field.
        if (behalfApplySeparationResponse.getFinalAssetReturnFlag() == 1 && finalAssetReturnFlag == -1)
            return;
        if (behalfApplySeparationResponse.getFinalFafProcessedFlag() == 1 && finalFafProcessedFlag == -1)
            return;
        if (behalfApplySeparationResponse.getNoticePeriodGivenFlag() == 1 && noticePeriodGivenFlag == -1)
            return;
        if (behalfApplySeparationResponse.getFinalAssetDamagedFlag() == 1 && finalAssetDamagedYesNoFlag == -1)
            return;
        if (behalfApplySeparationResponse.getFinalSalaryRecoveryFlag() == 1 && finalSalaryRecoveryYesNoFlag == -1)
            return;

        JSONObject mainObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {

            // Copies the attachment values in order. An empty list sends an empty array.
            for (int i = 0; i < attachments.size(); i++) {
                jsonArray.put(attachments.get(i));
            }
            mainObj.put("emp_id", emp_id);
            mainObj.put("final_asset_return_flag", finalAssetReturnFlag);
            mainObj.put("final_faf_processed_flag", finalFafProcessedFlag);
            mainObj.put("notice_period_given_flag", noticePeriodGivenFlag);
            mainObj.put("final_asset_damaged_flag", finalAssetDamagedYesNoFlag);
            mainObj.put("final_salary_recovery_flag", finalSalaryRecoveryYesNoFlag);
            mainObj.put("final_asset_images", jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives in onSuccessResponse under this same path as its tag.
        callPostData("api/final_separation_update", mainObj, showProgress, false);
    }

    @Override
    public void onSuccessResponse(String tag, String response) {
        // Routes each reply by the path that was posted. Tags not listed here are ignored.
        switch (tag) {
            case "api/apply_ndc_data":

                behalfApplySeparationResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), BehalfApplySeparationResponse.class);
                if (behalfApplySeparationResponse != null) {
                    // Unlike SuccessResult, whose status is a boolean, this response marks success
                    // with the int 1.
                    if (behalfApplySeparationResponse.getStatus() == 1) {

                        // Clearing and refilling, rather than replacing the list, keeps the object
                        // the adapter holds, so the adapter sees the server's preselected images.
                        attachments.clear();
                        attachments.addAll(behalfApplySeparationResponse.getFinal_asset_images_selected());

                        // When the server returns no images, the list has been cleared but no
                        // redraw is requested here.
                        if (attachments.size() > 0) {
                            if (myClaimUploadAdapter != null)
                                myClaimUploadAdapter.notifyDataSetChanged();
                        }

                        setData(behalfApplySeparationResponse);

                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }

                break;
            case "api/final_separation_update":

                SuccessResult updateResult;
                updateResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (updateResult != null) {
                    // On success the message is shown. Confirming returns RESULT_OK to the caller
                    // and closes the screen, while the negative choice leaves the screen open.
                    if (updateResult.getStatus()) {
                        commonHepAlertCallBack(updateResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                                finish();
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
            case "api/claim_attachments":
                SuccessResult uploadResult;
                uploadResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (uploadResult != null) {
                    if (uploadResult.getStatus()) {
                        // Appends the value the upload returned, so the next submit includes it in
                        // "final_asset_images".
                        attachments.add(uploadResult.getAttachments());

                        if (myClaimUploadAdapter != null)
                            myClaimUploadAdapter.notifyDataSetChanged();
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }

                break;
        }
    }

    /**
     * Failure callbacks are ignored, so a failed request leaves the screen as it was.
     */
    @Override
    public void onFailureResponse(String tag, String reason) {

    }

    /**
     * Shows the form containers and falls back to the no-due-certificate string when the title is
     * empty. It fills the employee header, then shows each question only when its flag is 1 and
     * copies that question's preselected answer into the matching local flag.
     */
    private void setData(BehalfApplySeparationResponse behalfApplySeparationResponse) {
        ll_parent.setVisibility(View.VISIBLE);
        ll_submit.setVisibility(View.VISIBLE);

        if (behalfApplySeparationResponse.getTitle().equals("")) {
            setHeaderCustomActionBar(getString(R.string.no_due_certificate));
        } else {
            setHeaderCustomActionBar(behalfApplySeparationResponse.getTitle());
        }

        tv_app_last_working_date.setText(behalfApplySeparationResponse.getApprovalLastWorkingDate());
        tv_req_last_working_date.setText(behalfApplySeparationResponse.getLastWorkingDate());
        // Takes the first team entry as the employee shown, so the list must hold at least one
        // entry.
        tv_name.setText(behalfApplySeparationResponse.getTeamLists().get(0).getEmployeeName());
        tv_employee_id.setText(behalfApplySeparationResponse.getTeamLists().get(0).getEmpId());
        tv_employee_designation.setText(behalfApplySeparationResponse.getTeamLists().get(0).getRoleName());

        // An empty picture string shows the placeholder image instead of loading from the network.
        if (!behalfApplySeparationResponse.getTeamLists().get(0).getProfilePicture().equals("")) {
            ImageUtils.loadImage(this, iv_profile_pic, behalfApplySeparationResponse.getTeamLists().get(0).getProfilePicture(), false, false);
        } else {
            iv_profile_pic.setImageResource(R.drawable.profile_dummy);
        }

        // The photo section is only ever made visible here, never hidden again by this code.
        if (behalfApplySeparationResponse.getFinalAssetImages() == 1) {
            ll_take_photo.setVisibility(View.VISIBLE);
            tv_post_arranging_photos_header.setText(behalfApplySeparationResponse.getFinalAssetImagesLabel());
        }

        if (behalfApplySeparationResponse.getFinalAssetReturnFlag() == 1) {
            tv_asset_return_text.setText(behalfApplySeparationResponse.getFinalAssetReturnLabel());
            ll_asset_return.setVisibility(View.VISIBLE);
            // Copying the saved answer means that a question already answered on the server passes
            // the submit check without a new tap.
            finalAssetReturnFlag = behalfApplySeparationResponse.getFinal_asset_return_selected();
            setYesNoView(tv_yes, tv_no, finalAssetReturnFlag);

        }
        if (behalfApplySeparationResponse.getFinalFafProcessedFlag() == 1) {
            tv_faf_text.setText(behalfApplySeparationResponse.getFinalFafProcessedLabel());
            ll_faf_processed.setVisibility(View.VISIBLE);
            finalFafProcessedFlag = behalfApplySeparationResponse.getFinal_faf_processed_selected();
            setYesNoView(tv_yes1, tv_no1, finalFafProcessedFlag);

        }
        if (behalfApplySeparationResponse.getNoticePeriodGivenFlag() == 1) {
            tv_notice_period_text.setText(behalfApplySeparationResponse.getNoticePeriodGivenLabel());
            ll_notice_peroid_given.setVisibility(View.VISIBLE);
            noticePeriodGivenFlag = behalfApplySeparationResponse.getNotice_period_given_selected();
            setYesNoView(tv_yes2, tv_no2, noticePeriodGivenFlag);
        }
        if (behalfApplySeparationResponse.getFinalAssetDamagedFlag() == 1) {
            tv_asset_damaged_text.setText(behalfApplySeparationResponse.getFinalAssetDamagedLabel());
            ll_asset_damaged_flag.setVisibility(View.VISIBLE);
            finalAssetDamagedYesNoFlag = behalfApplySeparationResponse.getFinal_asset_damaged_selected();
            setYesNoView(tv_yes_asset_status, tv_no_asset_status, finalAssetDamagedYesNoFlag);
        }
        if (behalfApplySeparationResponse.getFinalSalaryRecoveryFlag() == 1) {
            tv_salary_recovery_text.setText(behalfApplySeparationResponse.getFinalSalaryRecoveryLabel());
            ll_salary_recovery.setVisibility(View.VISIBLE);
            finalSalaryRecoveryYesNoFlag = behalfApplySeparationResponse.getFinal_salary_recovery_selected();
            setYesNoView(tv_yes_photograph_of_asset, tv_no_photograph_of_asset, finalSalaryRecoveryYesNoFlag);
        }

        // Tapping the avatar opens the first team entry's picture in a popup, using the response
        // passed to this method.
        iv_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.popupImage(ApplyNDCActivity.this, behalfApplySeparationResponse.getTeamLists().get(0).getProfilePicture());
            }
        });
    }


    /**
     * Swaps in the list passed by the caller as the activity's attachments and asks the adapter to
     * redraw.
     */
    public void removeAttachmentView(List<String> list) {
        this.attachments = list;
        if (myClaimUploadAdapter != null)
            myClaimUploadAdapter.notifyDataSetChanged();
    }

    /**
     * Request code 113 is the one onRequestPermissionsResult matches before it opens the camera.
     */
    public void callIntentPicker() {
        checkPermission(113, uploadPermission);
    }


    /**
     * Sends the file at path as the "attachment" part, tagged with image_type "separation", with
     * progress shown. The result is handled under the "api/claim_attachments" tag.
     */
    private void uploadFile(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image_type", "separation");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/claim_attachments", "attachment", path, jsonObject, true);
    }

    /**
     * Request codes onActivityResult uses to tell the picker stage (200) from the stage that reads
     * a crop result (203).
     */
    private static final int RESULT_OPEN_GALLERY_INTENT_PDF = 200;
    private static final int RESULT_OPEN_GALLERY_INTENT_PDF_ANDROID_QO = 203;

    @Override
    public void onRequestPermissionsResult(boolean isNewPermissionGiven, int requestCodeForPermission) {
        if (requestCodeForPermission == 113 && isNewPermissionGiven) {
            CropImage.startDirectCamera(ApplyNDCActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_OPEN_GALLERY_INTENT_PDF && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (imageUri != null) {
                // For file: URIs a null or non-image MIME type shows the unsupported-file alert.
                // For content: URIs a null MIME type does nothing, and any other scheme is also
                // ignored.
                if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                    String mimeType = ImageUtils.getMimeType(this, imageUri);
                    if (mimeType != null && mimeType.contains("image")) {
                        CropImage.activity(imageUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setInitialCropWindowPaddingRatio(0)
                                .setMultiTouchEnabled(true)
                                .start(this);
                    } else {
                        commonHepAlert(getString(R.string.file_not_support));
                    }
                } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                    String mimeType = ImageUtils.getMimeType(this, imageUri);
                    if (mimeType != null) {
                        if (mimeType.contains("image")) {
                            CropImage.activity(imageUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setInitialCropWindowPaddingRatio(0)
                                    .setMultiTouchEnabled(true)
                                    .start(this);
                        } else {
                            commonHepAlert(getString(R.string.file_not_support));
                        }
                    }
                }
            }
        } else if (requestCode == RESULT_OPEN_GALLERY_INTENT_PDF_ANDROID_QO) {
            // The result is read before resultCode is checked, because both the success and error
            // branches use it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", "" + result.getUri().toString());
                // Turns the result URI string into a File, and uploads only if that file exists on
                // disk.
                File file = new File(URI.create(result.getUri().toString()));
                if (file.exists()) {
                    uploadFile(file.getAbsolutePath());
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Shows the crop error text in an alert, and no upload happens.
                commonHepAlert("Cropping failed: " + result.getError());
            }
        }
    }

    /**
     * Location hooks from the base class do nothing here, and callLocationMain returns false.
     */
    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }
}
