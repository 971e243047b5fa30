/*
 * Runs the one-time-code login screen: it reads the mobile number from the launching intent, shows
 * a 30-second countdown before a new code can be requested, and posts the entered code to the
 * login endpoint. Every server reply arrives in onSuccessResponse, keyed by endpoint path, so the
 * send-code, login and device-log requests share one dispatcher. A successful login stores the
 * session token and company and employee settings in preferences, starts push-token registration,
 * and replaces the task with a setup screen or the dashboard. A refused login may carry reasons;
 * the user picks one in a list dialog and it is posted with the device ID to the device-log
 * endpoint.
 */
package com.lanvitia.peopledesk.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.authentication.LoginResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.push.HepPushRegistrationIntentService;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.views.OtpEditText;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileOtpActivity extends LanvitiaBaseActivity {

    /**
     * Number the code was sent to; it stays empty when the launching intent has no MOBILE_NO
     * extra, and both the resend and confirm requests send it as phone_number.
     */
    String mobileNo = "";
    TextView tv_otp_text, tv_resend_otp, tv_timer, tv_confirm;
    OtpEditText et_otp;
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed to the base class's two-argument onCreate instead of calling
        // setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_mobile_otp);
    }

    @Override
    public void onSuccessResponse(String apiFrom, String apiResponse) {
        // Dispatches on the endpoint path that was passed to callPostData, so each new request
        // type needs its own case; a path with no case is ignored.
        switch (apiFrom) {
            case "api/login":
                LoginResult pojoResult = NativeUtils.jsonToPojoParser(apiResponse, LoginResult.class);
                // A null parse result is dropped without any message here, unlike the other two
                // cases, which fall back to successNoAlert.
                if (pojoResult != null) {
                    if (pojoResult.getStatus()) {
                        // Push registration is started first; its token fetch finishes
                        // asynchronously, in callPushReg's listener.
                        callPushReg();
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_desksms_receiver_code", pojoResult.getSmsHeader());
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_desksms_receiver_code_message", pojoResult.getMessage());
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskuser_id", pojoResult.getToken());
                        // Values are copied straight from the login result; only the access-token
                        // key gets the token with a "Bearer " prefix added.
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskaccess_token", "Bearer " + pojoResult.getToken());
                        // Company fields go into one JSON preference group and employee fields
                        // into another; numeric and flag getters are wrapped in String.valueOf
                        // before storing.
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_name", pojoResult.getCompanyName());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcustomer_logo", pojoResult.getLogo());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcustomer_name", pojoResult.getCustomerName());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_url", pojoResult.getCompanyUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskapp_dashboard_domain", pojoResult.getMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_attendance", pojoResult.getAttendanceMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_shift_roaster", pojoResult.getShiftRosterMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_company_code", String.valueOf(pojoResult.getCompanyCode()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_time_zone", pojoResult.getTimeZone());
                        // The geo-location list is stored as JSON text produced by
                        // listToJsonParser, not as separate entries.
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_geo_location", NativeUtils.listToJsonParser(pojoResult.getGeoLocation()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_reset_pwd_flag", String.valueOf(pojoResult.getSetPassword()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_flag", String.valueOf(pojoResult.getSetProfile()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture", pojoResult.getProfilePicture());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_pic_flag", pojoResult.getPictureFlag());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_pic_req_flag", pojoResult.getPictureRequiredFlag());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_gps_flag", pojoResult.getGpsGlag());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_geo_coding_flag", String.valueOf(pojoResult.getReverseGeocode()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_ft_mobile_verify_flag", String.valueOf(pojoResult.getMobileVerifyFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_true_caller_flag", String.valueOf(pojoResult.getTrueCallerFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_ft_mobile_verify_skip_flag", String.valueOf(pojoResult.getMobileVerifySkipFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_gallery_flag", String.valueOf(pojoResult.getProfileGalleryEnableFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_marqet_push_param", pojoResult.getMarqetPushNotificationParams());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskft_pro_pic_loc_flag", String.valueOf(pojoResult.getProfilePictureLocFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_support_email_id", String.valueOf(pojoResult.getSupportEmailId()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_login_user_id", String.valueOf(pojoResult.getLoginUserId()));

                        // The old beat flag must be read before the new value overwrites it below.
                        // Empty means nothing was stored before, so it counts as updated;
                        // otherwise it is updated only when the text differs, e.g. stored "0" and
                        // new 1 gives true, stored "1" and new 1 gives false.
                        String oldBeatFlag = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_beat_flag");
                        if (oldBeatFlag.equals("")) {
                            LanvitiaSessionManager.isBeatUpdatedFlag = true;
                        } else if (oldBeatFlag.equals(String.valueOf(pojoResult.getBeatFlag()))) {
                            LanvitiaSessionManager.isBeatUpdatedFlag = false;
                        } else {
                            LanvitiaSessionManager.isBeatUpdatedFlag = true;
                        }
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_beat_flag", String.valueOf(pojoResult.getBeatFlag()));

                        Intent intent;

                        //If password reset flag true then go to ResetPasswordActivity
                        if (String.valueOf(pojoResult.getSetPassword()).equals("1")) {
                            intent = new Intent(MobileOtpActivity.this, ResetPasswordActivity.class);
                            intent.putExtra("FROM", "LOGIN");
                        } else if (String.valueOf(pojoResult.getMobileVerifyFlag()).equals("1")) {
                            intent = new Intent(MobileOtpActivity.this, FirstTimeMobileActivity.class);
                            intent.putExtra("FROM", "LOGIN");
                            intent.putExtra("TYPE", true);
                        } else if (String.valueOf(pojoResult.getSetProfile()).equals("1")) {//If setprofile flag true then go to FirstTimeProfileActivity
                            intent = new Intent(MobileOtpActivity.this, FirstTimeProfileActivity.class);
                            intent.putExtra("FROM", "LOGIN");
                        } else {
                            intent = new Intent(MobileOtpActivity.this, DashboardActivity.class);
                        }
                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the next
                        // screen cannot return to this OTP screen or to the login screens before
                        // it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // On a refused login, a non-empty reasons list leads to a message whose OK
                        // opens the reason picker; with no reasons, a non-empty message is shown
                        // alone; with neither, the generic successNoAlert handler runs.
                        if (pojoResult.getReasons().size() > 0) {
                            showMessage(pojoResult.getMessage(), "CALL_DEVICE_STORAGE_API", pojoResult.getReasons(), pojoResult.getUserId());
                        } else if (!pojoResult.getMessage().equals("")) {
                            showMessage(pojoResult.getMessage());
                        } else {
                            NativeUtils.successNoAlert(MobileOtpActivity.this);
                        }
                    }
                }
                break;
            case "api/send_login_otp":
                // The send-code and device-log replies are parsed with Gson through
                // NativeUtils.getJsonReader instead of jsonToPojoParser.
                SuccessResult pojoResult1 = new Gson().fromJson(NativeUtils.getJsonReader(apiResponse), SuccessResult.class);
                if (pojoResult1 != null) {
                    if (pojoResult1.getStatus()) {
                        commonHepAlertCallBack(pojoResult1.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // The countdown restarts only when the user confirms the alert, so
                                // Resend stays disabled until then and for 30 seconds after.
                                startTimer();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(MobileOtpActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(MobileOtpActivity.this);
                }
                break;
            // Last step of the reason flow started from a refused login: on success only the
            // server message is shown, since the one-argument showMessage passes no data and its
            // OK does nothing more.
            case "api/store_device_logs":
                SuccessResult pojoResult2 = new Gson().fromJson(NativeUtils.getJsonReader(apiResponse), SuccessResult.class);
                if (pojoResult2 != null) {
                    if (pojoResult2.getStatus()) {
                        showMessage(pojoResult2.getMessage());
                    } else {
                        NativeUtils.successNoAlert(MobileOtpActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(MobileOtpActivity.this);
                }
                break;
        }
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onRequestPermissionsResult(boolean isPermissionfrom, int reqCode) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onFailureResponse(String apiFrom, String apiResponse) {

    }

    @Override
    protected void initViews() {
        // Without the MOBILE_NO extra, mobileNo keeps its empty default and the prompt text is
        // formatted with an empty number.
        if (getIntent().hasExtra("MOBILE_NO")) {
            mobileNo = getIntent().getStringExtra("MOBILE_NO");
        }
        tv_otp_text = findViewById(R.id.tv_otp_text);
        tv_resend_otp = findViewById(R.id.tv_resend_otp);
        tv_timer = findViewById(R.id.tv_timer);
        tv_confirm = findViewById(R.id.tv_confirm);
        et_otp = findViewById(R.id.et_otp);
        iv_back = findViewById(com.qcollect.R.id.iv_back);

        tv_otp_text.setText(String.format(getString(R.string.act_login_otp_ent), mobileNo));

        iv_back.setOnClickListener(v -> {
            onBackPressed();
        });

        // Every edit re-checks the OTP length, so the confirm button turns on as soon as the
        // fourth character is typed.
        et_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                disableEnableSubmitButton();
            }
        });

        tv_resend_otp.setOnClickListener(v -> {
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("phone_number", mobileNo);
                // The country code is always sent as "+91", and resend_flag 1 marks this request
                // as a resend.
                paramObject.put("country_code", "+91");
                paramObject.put("resend_flag", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is handled in the api/send_login_otp case, which restarts the countdown
            // once its alert is confirmed.
            callPostData("api/send_login_otp", paramObject, true, false);
        });

        tv_confirm.setOnClickListener(v -> {
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("phone_number", mobileNo);
                // otp_login 1 marks this as a login by code rather than by password; the reply is
                // handled in the api/login case.
                paramObject.put("otp", NativeUtils.getText(et_otp));
                paramObject.put("otp_login", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callPostData("api/login", paramObject, true, false);
        });

        // Sets the starting state: confirm disabled until a code is typed and Resend disabled for
        // the first 30 seconds.
        disableEnableSubmitButton();
        startTimer();
    }

    /**
     * Enables and colours the confirm button only when the OTP field holds at least four
     * characters, e.g. "123" leaves it grey and disabled while "1234" turns it dark blue and
     * enabled.
     */
    private void disableEnableSubmitButton() {
        if (NativeUtils.isEmptyText(et_otp) || NativeUtils.getText(et_otp).length() < 4) {
            tv_confirm.setEnabled(false);
            tv_confirm.setClickable(false);
            tv_confirm.setBackground(getResources().getDrawable(R.drawable.w_rectangle_corner_grey));
        } else {
            tv_confirm.setEnabled(true);
            tv_confirm.setClickable(true);
            tv_confirm.setBackground(getResources().getDrawable(R.drawable.w_rectangle_corner_dark_blue));
        }
    }

    /**
     * Disables and greys Resend, then counts down 30 seconds in 1-second ticks; when it finishes
     * Resend is enabled again and the timer text is hidden.
     */
    private void startTimer() {
        tv_resend_otp.setEnabled(false);
        tv_resend_otp.setClickable(false);
        tv_resend_otp.setTextColor(getResources().getColor(R.color.ft_dark_grey));

        tv_timer.setVisibility(View.VISIBLE);
        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left after "00:", e.g. 29400 ms left gives 29400 / 1000 = 29
                // and the text "00:29".
                tv_timer.setText("00:" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                tv_resend_otp.setEnabled(true);
                tv_resend_otp.setClickable(true);
                tv_resend_otp.setTextColor(getResources().getColor(R.color.w_color_dark_blue));

                tv_timer.setVisibility(View.GONE);
            }

        }.start();
    }

    /**
     * Shows message in an alert. The optional data is used only when exactly three items are
     * given: a String action tag, a list of reasons and a String user ID; with any other count all
     * three stay null and OK just closes the alert.
     */
    private void showMessage(String message, Object... data) {
        String passerValue = null;
        List<ListDialogResponse> reasons = null;
        String userId = null;
        if (data.length > 0) {
            // With three items the first is cast to String without a type check, so callers must
            // pass a String there.
            passerValue = data.length == 3 ? (String) data[0] : null;
            reasons = data.length == 3 && data[1] instanceof List ? (List<ListDialogResponse>) data[1] : null;
            userId = data.length == 3 && data[2] instanceof String ? (String) data[2] : null;
        }

        String finalPasserValue = passerValue;
        List<ListDialogResponse> finalReasons = reasons;
        String finalUserId = userId;
        commonHepAlertCallBack(message, new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                // Only the CALL_DEVICE_STORAGE_API tag opens the reason picker; any other tag, or
                // none, ends the flow here.
                if (finalPasserValue != null && finalPasserValue.equals("CALL_DEVICE_STORAGE_API")) {
                    showListDialog("Select Reason", finalReasons, finalUserId);
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    /**
     * Shows nothing when the reasons list or the user ID is null, so a refused login with no user
     * ID never reaches the device-log request.
     */
    private void showListDialog(String titleText, final List<ListDialogResponse> list, String userId) {
        if (list != null && userId != null) {
            ListDialog dialog = new ListDialog(MobileOtpActivity.this, titleText, list, (dialog1, whichButton) -> {
                dialog1.cancel();
                // whichButton is taken as the picked row's index in list, and that entry's name is
                // sent as the reason.
                String selectedReason = list.get(whichButton).getName();
                callDeviceStorage(userId, selectedReason);
            });
            dialog.show();
        }
    }

    /*call Device Storage API*/
    private void callDeviceStorage(String userId, String reason) {
        try {
            // Posts the chosen reason with the user ID and this device's Android ID; any exception
            // while building the request is printed and the request is not sent.
            JSONObject paramObject = new JSONObject();
            paramObject.put("user_id", userId);
            paramObject.put("request_reason", reason);
            paramObject.put("device_id", DeviceUtils.getAndroidID(MobileOtpActivity.this));
            // Uses the three-argument callPostData, unlike the four-argument calls in initViews;
            // the reply arrives in the api/store_device_logs case.
            callPostData("api/store_device_logs", paramObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the Firebase messaging token unless the push-update preference flag is exactly "Y",
     * saves a non-empty token, and queues the push registration service when NativeUtils.isLogin()
     * reports a login.
     */
    private void callPushReg() {
        String pushUpdateFlag = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_update_flag", "");
        if (!pushUpdateFlag.equals("Y")) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed or empty token fetch leaves the stored token and the update flag as
                    // they were and queues nothing.
                    if (task != null && task.isSuccessful()) {
                        String token = task.getResult();
                        if (token != null && !token.equals("")) {
                            NativeUtils.ErrorLog("FirebaseRegistrationIntentService", "Push Token Login");
                            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_token", token);
                            // The update flag is reset to empty after a new token is saved, so the
                            // next login fetches the token again.
                            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_update_flag", "");
                            //If logged in, start the push registration service
                            if (NativeUtils.isLogin()) {
                                // NativeUtils.isLogin() is checked when the fetch completes, not
                                // when callPushReg is called, so it sees whatever login state has
                                // been stored by then.
                                Intent intent = new Intent();
                                HepPushRegistrationIntentService.enqueueWork(MobileOtpActivity.this, intent);
                            }
                        }
                    }
                }
            });
        }
    }
}
