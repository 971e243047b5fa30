/*
 * Verifies either a mobile number or an email id for the signed-in employee, then routes the user
 * onward. Mobile mode sends an SMS code through "api/sendsms" and checks it through
 * "api/verifyotp", or skips the code by sending a Truecaller profile to the same endpoint. Email
 * mode posts a typed address, or one picked from a Google account, to "api/emailverify". The flags
 * isMobilePage and isOtpPage decide which form setView shows, and every server reply comes back
 * through onSuccessResponse keyed by the URL string. While the screen is resumed, a static
 * instance and an SMS Retriever receiver let an incoming message fill in the code through
 * updateOtp and submit it.
 */
package com.lanvitia.peopledesk.authentication;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.AccountPicker;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.receiver.SmsBroadcastReceiver;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.InputUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ITrueCallback so the Truecaller SDK reports profile results back to
 * onSuccessProfileShared, onFailureProfileShared and onVerificationRequired.
 */
public class FirstTimeMobileActivity extends LanvitiaBaseActivity implements ITrueCallback {

    /**
     * Marks the Google account picker launch so onActivityResult can tell its result apart from
     * others.
     */
    private static int REQUEST_CODE = 1001;
    /**
     * Holds the resumed instance for loginInstance; it is set in onResume and cleared in onPause
     * and updateOtp, so callers get null whenever the screen is not in the foreground.
     */
    private static FirstTimeMobileActivity firstTimeMobileActivity;
    Dialog lanvitiaProgressDialog;

    LinearLayout ll_phone, ll_otp;
    TextView tv_country_code, tv_otp_phone_number, tv_resend_otp, tv_skip, tv_change_mobile, tv_title, tv_desc;
    EditText et_mobile_number, et_otp;
    Button btn_send_code, btn_otp_submit, btn_true_caller;
    RelativeLayout rl_true_caller;
    ImageView iv_true_caller;

    /**
     * Shared state: countryCode and mobileNumber are set by validatePhoneNumber or the Truecaller
     * callback and reused by resend and verify; otpValue also stops registeredReceiver from
     * registering again once a code has been entered.
     */
    String fromPage = "", countryCode = "", mobileNumber = "", email = "", otpValue = "";
    LinearLayout ll_mobile, ll_email, ll_country_code;
    EditText et_email;
    /**
     * isMobilePage comes from the TYPE extra and defaults to false, which means email mode;
     * isOtpPage switches mobile mode between number entry and code entry.
     */
    boolean isOtpPage = false, isMobilePage = false;
    /**
     * Records which route made the last "api/verifyotp" call: "OTP" for a typed code, "truecaller"
     * for a profile.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_first_time_mobile);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The instance is published before the receiver is registered, so an SMS that arrives can
        // reach this screen through loginInstance.
        firstTimeMobileActivity = this;
        registeredReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        firstTimeMobileActivity = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing if the receiver was already removed by updateOtp.
        unRegisteredReceiver("N");
    }

    public static FirstTimeMobileActivity loginInstance() {
        return firstTimeMobileActivity;
    }

    @Override
    protected void initViews() {

        // The SDK is initialised before setView runs, because setView and the button handler both
        // call TruecallerSDK.getInstance.
        TruecallerSDK.init(new TruecallerSdkScope.Builder(this, this)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(1)
                .sdkOptions(16)
                .build());

        // FROM picks where the user goes after success or skip; TYPE true selects mobile mode;
        // MOBILE and EMAIL prefill the fields; COUNTRY_CODE seeds the code that resend and verify
        // use until a new number passes validation.
        if (getIntent() != null && getIntent().hasExtra("FROM")) {
            fromPage = getIntent().getStringExtra("FROM");
        }

        if (getIntent() != null && getIntent().hasExtra("TYPE")) {
            isMobilePage = getIntent().getBooleanExtra("TYPE", false);
        }

        if (getIntent() != null && getIntent().hasExtra("MOBILE")) {
            mobileNumber = getIntent().getStringExtra("MOBILE");
        }

        if (getIntent() != null && getIntent().hasExtra("COUNTRY_CODE")) {
            countryCode = getIntent().getStringExtra("COUNTRY_CODE");
        }
        if (getIntent() != null && getIntent().hasExtra("EMAIL")) {
            email = getIntent().getStringExtra("EMAIL");
        }

        ll_phone = findViewById(R.id.ll_phone);
        ll_otp = findViewById(R.id.ll_otp);

        ll_country_code = findViewById(R.id.ll_country_code);
        tv_country_code = findViewById(R.id.tv_country_code);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_otp = findViewById(R.id.et_otp);
        btn_send_code = findViewById(R.id.btn_send_code);
        btn_true_caller = findViewById(R.id.btn_true_caller);
        rl_true_caller = findViewById(R.id.rl_true_caller);
        tv_otp_phone_number = findViewById(R.id.tv_otp_phone_number);
        iv_true_caller = findViewById(R.id.iv_true_caller);
        tv_change_mobile = findViewById(R.id.tv_change_mobile);
        tv_resend_otp = findViewById(R.id.tv_resend_otp);
        btn_otp_submit = findViewById(R.id.btn_otp_submit);

        tv_skip = findViewById(R.id.tv_skip);

        tv_title = findViewById(com.qcollect.R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);

        ll_mobile = findViewById(R.id.ll_mobile);
        ll_email = findViewById(R.id.ll_email);

        et_email = findViewById(R.id.et_email);
        et_email.setFilters(InputUtils.setValidate(InputUtils.EMAIL));

        // Fields are prefilled only for non-empty extras; the field defaults are "", so there is
        // nothing to prefill when no extras are given.
        if (!mobileNumber.isEmpty()) {
            et_mobile_number.setText(mobileNumber);
        }

        if (!email.isEmpty()) {
            et_email.setText(email);
        }


        // Runs only after the extras are read and the views are found, because it reads
        // isMobilePage and changes those views.
        setView();

        // One button serves both modes: Truecaller profile sharing in mobile mode, and a picker
        // limited to Google accounts in email mode, whose result arrives in onActivityResult under
        // REQUEST_CODE.
        btn_true_caller.setOnClickListener(v -> {

            if (isMobilePage) {
                TruecallerSDK.getInstance().getUserProfile(FirstTimeMobileActivity.this);
            } else {
                Intent googlePicker = AccountPicker.newChooseAccountIntent(null, null, new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, true, null, null, null, null);
                startActivityForResult(googlePicker, REQUEST_CODE);
            }

        });

        btn_send_code.setOnClickListener(v -> {
            if (isMobilePage) {
                validatePhoneNumber(tv_country_code.getText().toString().trim(), et_mobile_number.getText().toString().trim());
            } else {
                validateEmailId(et_email.getText().toString().trim());
            }

        });


        // The keyboard Done action does the same thing as the send button; returning true consumes
        // the action so the keyboard does not also handle it.
        et_mobile_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validatePhoneNumber(tv_country_code.getText().toString().trim(), et_mobile_number.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Resend uses the stored countryCode and mobileNumber from the last accepted number, not
        // the current field text, and strips a leading "+", so "+91" is sent as "91". A successful
        // reply goes through the same sendsms branch, which shows the code view again and clears
        // the code field.
        tv_resend_otp.setOnClickListener(v -> {

            JSONObject keyParameter = new JSONObject();
            try {
                if (countryCode.startsWith("+")) {
                    keyParameter.put("country_code", countryCode.substring(1));
                } else {
                    keyParameter.put("country_code", countryCode);
                }
                keyParameter.put("auth_source", "");
                keyParameter.put("mobile_number", mobileNumber);
                keyParameter.put("resend_flag", "Y");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callPostData("api/sendsms", keyParameter, true, false);

        });

        // Goes back to number entry but keeps the stored number and country code.
        tv_change_mobile.setOnClickListener(v -> {
            isOtpPage = false;
            setView();
        });

        et_otp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateOtp(et_otp.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        btn_otp_submit.setOnClickListener(v -> validateOtp(et_otp.getText().toString().trim()));

        // From PROFILE it returns RESULT_OK without a STATUS extra, so the caller can tell a skip
        // apart from a verified result (STATUS true). Otherwise it opens FirstTimeProfileActivity
        // when the profile flag is "1", and the dashboard when it is not.
        tv_skip.setOnClickListener(v -> {

            Intent intent = null;
            if (fromPage.equalsIgnoreCase("PROFILE")) {
                setResult(RESULT_OK, new Intent());
                finish();
            }  else {
                if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_flag").equals("1")) {
                    intent = new Intent(FirstTimeMobileActivity.this, FirstTimeProfileActivity.class);
                    intent.putExtra("FROM", "RESET_PWD");
                } else {
                    intent = new Intent(FirstTimeMobileActivity.this, DashboardActivity.class);
                }
            }


            // intent stays null only on the PROFILE branch, which has already finished. The
            // clear-task and new-task flags remove this screen from the back stack.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * The address is stored before it is checked, even when it is empty or invalid. Only an
     * address that passes NativeUtils.isValidEmail is posted as email_id.
     */
    private void validateEmailId(String email) {
        this.email = email;
        if (email.isEmpty()) {
            NativeUtils.commonHepAlert(FirstTimeMobileActivity.this, "Please enter email id", false);
        } else if (!NativeUtils.isValidEmail(email)) {
            NativeUtils.commonHepAlert(FirstTimeMobileActivity.this, "Please enter a valid email id", false);
        } else {

            JSONObject keyParameter = new JSONObject();
            try {
                keyParameter.put("email_id", email);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callPostData("api/emailverify", keyParameter, true, false);
        }
    }

    /**
     * Rejects empty input and input shorter than ten characters, then rejects values that parse to
     * zero or less, so "0000000000" parses to 0 and is refused. Input longer than ten characters
     * is accepted.
     */
    private void validatePhoneNumber(String countryCode, String mobileNumber) {

        if (mobileNumber.isEmpty()) {
            NativeUtils.commonHepAlert(FirstTimeMobileActivity.this, "Please enter mobile number", false);
        } else if (mobileNumber.length() < 10) {
            NativeUtils.commonHepAlert(FirstTimeMobileActivity.this, "Please enter a valid 10 digit mobile number", false);
        } else if (Long.parseLong(mobileNumber) <= 0) {
            NativeUtils.commonHepAlert(FirstTimeMobileActivity.this, "Please enter a valid 10 digit mobile number", false);
        } else {
            // The number is stored only after it passes, so resend and verify always use the last
            // accepted number.
            this.countryCode = countryCode;
            this.mobileNumber = mobileNumber;

            JSONObject keyParameter = new JSONObject();
            try {
                if (this.countryCode.startsWith("+")) {
                    keyParameter.put("country_code", this.countryCode.substring(1));
                } else {
                    keyParameter.put("country_code", this.countryCode);
                }
                keyParameter.put("auth_source", "");
                keyParameter.put("mobile_number", this.mobileNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callPostData("api/sendsms", keyParameter, true, false);
        }
    }

    /**
     * Accepts four or more characters. Storing otpValue first also means registeredReceiver will
     * not register again on a later onResume.
     */
    private void validateOtp(String otpValue) {
        this.otpValue = otpValue;
        if (otpValue.isEmpty()) {
            NativeUtils.commonHepAlert(FirstTimeMobileActivity.this, getResources().getString(R.string.str_please_enter_otp), false);
        } else if (otpValue.length() < 4) {
            NativeUtils.commonHepAlert(FirstTimeMobileActivity.this, "Please enter valid otp", false);
        } else {

            JSONObject keyParameter = new JSONObject();
            try {
                if (countryCode.startsWith("+")) {
                    keyParameter.put("country_code", countryCode.substring(1));
                } else {
                    keyParameter.put("country_code", countryCode);
                }
                keyParameter.put("auth_source", "");
                keyParameter.put("mobile_number", mobileNumber);
                keyParameter.put("otp", otpValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            type = "OTP";
            callPostData("api/verifyotp", keyParameter, true, false);
        }
    }

    /**
     * Dispatches on the exact URL string given to callPostData. In every branch, a reply that
     * parses to null or has a false status shows the generic NativeUtils.successNoAlert.
     */
    @Override
    public void onSuccessResponse(String url, String response) {

        Gson gson = new Gson();
        switch (url) {
            case "api/sendsms":
                SuccessResult smsResult = gson.fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (smsResult != null) {
                    // A successful send switches mobile mode to code entry.
                    if (smsResult.getStatus()) {
                        isOtpPage = true;
                        setView();

                    } else {
                        NativeUtils.successNoAlert(FirstTimeMobileActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(FirstTimeMobileActivity.this);
                }
                break;
            case "api/verifyotp":
                SuccessResult otpResult = gson.fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (otpResult != null) {
                    if (otpResult.getStatus()) {

                        // Handles both typed-code and Truecaller verification. The server message
                        // is shown first, and navigation happens only when the positive button is
                        // pressed.
                        commonHepAlertCallBack(otpResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface d) {
                                if (isMobilePage) {
                                    // In mobile mode a successful verification sets the
                                    // mobile-verify flag to "0".
                                    LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_ft_mobile_verify_flag", String.valueOf(0));
                                }
                                // FROM PROFILE returns STATUS true to the caller. WORK_PROFILE
                                // sets the work-profile verify flag to "0" and redirects to
                                // "work_profile". Any other value routes the same way as skip.
                                if (fromPage.equalsIgnoreCase("PROFILE")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("STATUS", true);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }  else if (fromPage.equalsIgnoreCase("WORK_PROFILE")) {
                                    LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_wp_verify_flag", String.valueOf(0));
                                    ProjectUtils.redirect(FirstTimeMobileActivity.this, 0, 0, "work_profile");
                                    finish();
                                } else {
                                    Intent intent;
                                    if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_flag").equals("1")) {
                                        intent = new Intent(FirstTimeMobileActivity.this, FirstTimeProfileActivity.class);
                                        intent.putExtra("FROM", "RESET_PWD");
                                    } else {
                                        intent = new Intent(FirstTimeMobileActivity.this, DashboardActivity.class);
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }

                            }

                            @Override
                            public void onNegative(DialogInterface d) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(FirstTimeMobileActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(FirstTimeMobileActivity.this);
                }
                break;

            case "api/emailverify":

                SuccessResult emailResult = gson.fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (emailResult != null) {
                    if (emailResult.getStatus()) {


                        // After the message is confirmed, only a PROFILE caller gets a result;
                        // otherwise the dialog closes and the screen stays open.
                        commonHepAlertCallBack(emailResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface d) {
                                if (fromPage.equalsIgnoreCase("PROFILE")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("STATUS", true);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onNegative(DialogInterface d) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(FirstTimeMobileActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(FirstTimeMobileActivity.this);
                }
                break;
        }


    }


    @Override
    public void onFailureResponse(String url, String response) {
        // On a failed request the loader is dismissed and no alert is shown.
        LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);

    }

    /**
     * Base-class hooks with no work on this screen; callLocationMain returns false.
     */
    @Override
    public void onRequestPermissionsResult(boolean isAllPermissionGranted, int requestCode) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }


    /**
     * Takes the first four consecutive digits in the message: "Your code is 4821." gives "4821",
     * and a run such as "123456" gives "1234". The receiver is then removed and whatever is in the
     * code field is submitted; if nothing matched, the field text is submitted unchanged.
     */
    public void updateOtp(String message) {

        if (message != null) {

            // Clears the static instance, so loginInstance returns null until the next onResume.
            firstTimeMobileActivity = null;
            Pattern p = Pattern.compile("([0-9]{4})");
            Matcher m = p.matcher(message);

            if (m.find()) {

                otpValue = "";
                otpValue = m.group(1);

                et_otp.setText(otpValue);

            }

            unRegisteredReceiver("Y");

            validateOtp(et_otp.getText().toString().trim());

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Truecaller SDK gets the result first, so its profile callbacks can fire before the
        // picker result is handled.
        if (TruecallerSDK.getInstance().isUsable()) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Make sure the request was successful
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The chosen Google account name is put in the email field and then goes through
                // the same checks and request as a typed address.
                String authAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (authAccount != null) {
                    et_email.setText(authAccount);
                    validateEmailId(authAccount);
                }


            }
        }
    }

    @Override
    public void onFailureProfileShared(TrueError trueError) {
        // Error types 4 and 10 share one alert and type 3 has its own; any other type shows
        // nothing.
        switch (trueError.getErrorType()) {
            case 4:
            case 10:
                NativeUtils.commonHepAlert(FirstTimeMobileActivity.this, "User Not Verified on Truecaller", false);
                break;

            case 3:
                NativeUtils.commonHepAlert(FirstTimeMobileActivity.this, "Incorrect Partner Key", false);
                break;
        }
    }


    /**
     * Left empty: when Truecaller asks for further verification, this screen does nothing.
     */
    @Override
    public void onVerificationRequired(TrueError trueError) {
    }

    /**
     * Splits the shared phone number so its last ten characters become the mobile number and the
     * rest becomes the country code. For example, "+91" followed by ten digits (13 characters)
     * gives countryCode "+91", which is sent as "91". A number of ten characters or fewer sends no
     * request.
     */
    @Override
    public void onSuccessProfileShared(TrueProfile trueProfile) {

        this.mobileNumber = trueProfile.phoneNumber;
        // The label value is replaced below whenever the number is longer than ten characters.
        this.countryCode = tv_country_code.getText().toString().trim();

        if (!this.mobileNumber.isEmpty()) {
            if (this.mobileNumber.length() > 10) {
                try {


                    this.countryCode = this.mobileNumber.substring(0, this.mobileNumber.length() - 10);
                    this.mobileNumber = this.mobileNumber.substring(this.countryCode.length());

                    JSONObject keyParameter = new JSONObject();
                    try {
                        if (countryCode.startsWith("+")) {
                            keyParameter.put("country_code", countryCode.substring(1));
                        } else {
                            keyParameter.put("country_code", countryCode);
                        }
                        // Sent with source "truecaller" and an empty otp, so no code is entered;
                        // the reply is handled by the verifyotp branch like a typed code.
                        keyParameter.put("auth_source", "truecaller");
                        keyParameter.put("mobile_number", mobileNumber);
                        keyParameter.put("otp", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    type = "truecaller";
                    callPostData("api/verifyotp", keyParameter, true, false);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Mobile mode shows the Truecaller button only when the SDK is usable and the true-caller flag
     * is "1", and shows skip only when the skip flag is "1". Email mode always shows the picker
     * button and replaces the title, description and send-button text.
     */
    private void setView() {
        if (isMobilePage) {
            ll_mobile.setVisibility(View.VISIBLE);
            ll_email.setVisibility(View.GONE);
            if (TruecallerSDK.getInstance().isUsable() && LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_true_caller_flag").equals("1")) {
                rl_true_caller.setVisibility(View.VISIBLE);
                iv_true_caller.setVisibility(View.VISIBLE);
                btn_true_caller.setText("Verify via Truecaller");
            } else {
                rl_true_caller.setVisibility(View.GONE);
                iv_true_caller.setVisibility(View.GONE);
            }

            if (isOtpPage) {
                setHeaderCustomActionBar("Verify");
            } else {
                setHeaderCustomActionBar("Update Mobile Number");
            }
            if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_ft_mobile_verify_skip_flag").equals("1")) {
                tv_skip.setVisibility(View.VISIBLE);
            } else {
                tv_skip.setVisibility(View.GONE);
            }
            if (isOtpPage) {
                et_otp.setText(""); // clear otp
                ll_phone.setVisibility(View.GONE);
                ll_otp.setVisibility(View.VISIBLE);
                et_otp.requestFocus();
                // Shows the stored country code and number joined with no separator, for example
                // "+91" followed by the ten digits.
                tv_otp_phone_number.setText(countryCode + mobileNumber);

            } else {
                et_mobile_number.requestFocus();
                ll_phone.setVisibility(View.VISIBLE);
                ll_otp.setVisibility(View.GONE);
            }
        } else {
            setHeaderCustomActionBar("Update Email Id");
            ll_mobile.setVisibility(View.GONE);
            ll_email.setVisibility(View.VISIBLE);
            // In email mode the button's container is shown but the Truecaller icon stays hidden.
            rl_true_caller.setVisibility(View.VISIBLE);
            iv_true_caller.setVisibility(View.GONE);
            btn_true_caller.setText("Verify via Gmail Account");

            tv_title.setText("Please enter your email id");
            tv_desc.setText("Verification link will be sent to this email id");

            btn_send_code.setText("Send link");
        }
    }

    @Override
    public void onBackPressed() {

        // From the code view, Back returns to number entry instead of leaving the screen.
        if (isOtpPage) {
            isOtpPage = false;
            setView();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Starts Play services' SMS Retriever, which delivers a matching message through the
     * SMS_RETRIEVED_ACTION broadcast without the SMS read permission.
     */
    private void callStartSMSRetriever() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // Starts SmsRetriever
        client.startSmsRetriever();
    }

    SmsBroadcastReceiver smsBroadcastReceiver;

    /**
     * Does nothing when no receiver is held. Setting the field to null lets registeredReceiver
     * register again later.
     */
    public void unRegisteredReceiver(String checkFlag) {

        if (smsBroadcastReceiver != null) {
            unregisterReceiver(smsBroadcastReceiver);
            smsBroadcastReceiver = null;

        }
    }

    private void registeredReceiver() {

        // Registers at most one receiver at a time, and only while no code has been stored; the
        // retriever is started again each time a receiver is registered.
        if (smsBroadcastReceiver == null && otpValue.length() <= 0) {
            callStartSMSRetriever();
            smsBroadcastReceiver = new SmsBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(smsBroadcastReceiver, intentFilter);

        }
    }
}
