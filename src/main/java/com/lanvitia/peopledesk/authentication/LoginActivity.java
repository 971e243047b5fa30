/*
 * Runs the user-ID and password sign-in screen. On start it reads the saved company domain record
 * from preferences and shows the company name, the mobile-login entry and the legal links; it may
 * then post to "api/register" to refresh that record. A login posts the credentials to
 * "api/login", and every server reply comes back through onSuccessResponse, keyed by endpoint
 * path. A successful reply either stores the token and many employee settings and opens the next
 * screen, or opens an OTP dialog; a failed reply shows the API message, which can lead to a reason
 * list and a post to "api/store_device_logs". An SMS retriever receiver registered in onResume
 * lets updateOtp fill the dialog, after which the receiver is unregistered once, guarded by
 * clickFlag.
 */
package com.lanvitia.peopledesk.authentication;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.OTPDialogInterface;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.authentication.LoginResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.push.HepPushRegistrationIntentService;
import com.lanvitia.peopledesk.receiver.SmsBroadcastReceiver;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.InputUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends LanvitiaBaseActivity {

    /**
     * Returns the instance stored in onResume and cleared in onPause, so callers get null whenever
     * this screen is not resumed and must check for it.
     */
    public static LoginActivity loginInstance() {
        return loginActivityInstance;
    }

    private static LoginActivity loginActivityInstance = null;
    EditText tiet_user_name;
    EditText tiet_password;
    TextView tv_login;
    TextView tv_forgot_password;
    TextView tv_forgot_user_id;
    TextView tv_domain_name;
    /**
     * True only when the launching intent's FROM extra equals "START"; in that case initViews
     * sends no register request unless fromFindProfile is also set.
     */
    boolean fromCompanyPage = false;
    /**
     * Set only when LOGIN_ID is present and both COMPANY_ID and COMPANY_NAME extras are non-empty;
     * it switches the register request to use those extras instead of the stored domain.
     */
    boolean fromFindProfile = false;
    /**
     * Holds the six OTP characters cut from an SMS by updateOtp; once it is non-empty,
     * registeredReceiver no longer starts a new SMS listener.
     */
    String otpValue = "";
    /**
     * Subdomain taken from the stored domain record by showDomainResult and sent as "name" in the
     * register request.
     */
    String domainName = "";
    String loginCompanyName = "";
    String loginCompanyId = "";

    TextView tv_user_id_and_pass_error, tv_pass_error, tv_user_id_error;
    ImageView iv_pass_show_hide;
    TextView tv_login_mobile;
    LinearLayout ll_mobile_login;
    LinearLayout ll_lang;
    TextView tv_lang;
    TextView tv_welcome;
    TextView tv_lbl_user_id;
    TextView tv_lbl_password;
    /**
     * Latest OTP dialog, null until the first login reply that asks for an OTP; it is used to
     * dismiss on success, clear on failure and autofill from SMS.
     */
    DialogOTP mDialogOTP;

    /**
     * One-shot guard for unRegisteredReceiver, so the receiver is unregistered at most once per
     * activity instance; unregistering a receiver that is no longer registered throws
     * IllegalArgumentException.
     */
    boolean clickFlag = false;
    /**
     * Becomes true when an SMS fills the OTP dialog, and nothing here resets it, so every later
     * login post from this instance carries "auto_deduct": "Y".
     */
    boolean auto_deduct = false;

    List<DomainListResult.Domain> domainList = new ArrayList<>();

    /**
     * Request code matched in onActivityResult; a RESULT_OK reply with this code reloads the
     * domain record into the views.
     */
    private final int INTENT_DOMAIN_SELECTION = 501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login);
    }

    private TextView tv_term_condition;
    private TextView tv_privacy_policy;
    private LinearLayout ll_terms_condition;
    private TextView tv_and;

    /**
     * Binds the views, applies localized labels and prefills from intent extras. It shows the
     * cached domain, wires all listeners, and finally may post a register request whose reply
     * refreshes the cached domain.
     */
    @Override
    protected void initViews() {
        if (getIntent().hasExtra("FROM")) {
            fromCompanyPage = getIntent().getStringExtra("FROM").equals("START");
        }

        tiet_user_name = (EditText) findViewById(R.id.tiet_user_name);
        tiet_password = (EditText) findViewById(R.id.tiet_password);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        tv_forgot_user_id = (TextView) findViewById(R.id.tv_forgot_user_id);
        tv_domain_name = (TextView) findViewById(R.id.tv_domain_name);
        tiet_password.setFilters(InputUtils.setValidate("LEN_25"));
        tv_user_id_and_pass_error = (TextView) findViewById(R.id.tv_user_id_and_pass_error);
        iv_pass_show_hide = (ImageView) findViewById(R.id.iv_pass_show_hide);
        tv_login_mobile = (TextView) findViewById(R.id.tv_login_mobile);
        ll_mobile_login = (LinearLayout) findViewById(R.id.ll_mobile_login);
        tv_user_id_error = (TextView) findViewById(R.id.tv_user_id_error);
        tv_pass_error = (TextView) findViewById(R.id.tv_pass_error);
        ll_lang = (LinearLayout) findViewById(R.id.ll_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        tv_welcome = (TextView) findViewById(R.id.tv_welcome);
        tv_lbl_user_id = (TextView) findViewById(R.id.tv_lbl_user_id);
        tv_lbl_password = (TextView) findViewById(R.id.tv_lbl_password);

        tv_term_condition = (TextView) findViewById(R.id.tv_term_condition);
        tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
        ll_terms_condition = (LinearLayout) findViewById(R.id.ll_terms_condition);
        tv_and = (TextView) findViewById(R.id.tv_and);

        // Starts the password masked, which matches hideText's initial value of true and the eye
        // toggle below.
        tiet_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        tv_welcome.setText(LangUtils.getLangData("welcome_to"));
        tv_lbl_user_id.setText(LangUtils.getLangData("user_id"));
        tiet_user_name.setHint(LangUtils.getLangData("user_id"));
        tv_lbl_password.setText(LangUtils.getLangData("password"));
        tiet_password.setHint(LangUtils.getLangData("password"));
        tv_user_id_and_pass_error.setText(LangUtils.getLangData("enter_login_details"));
        tv_forgot_password.setText(LangUtils.getLangData("forgot_password"));
        tv_forgot_user_id.setText(LangUtils.getLangData("forgot_user_id"));
        // With a language already chosen, the language pill shows its name; otherwise the language
        // list is opened with the "LANDING" context, and the pill stays in its layout visibility.
        if (LangUtils.isLanguageAlreadySet()) {
            ll_lang.setVisibility(View.VISIBLE);
            tv_lang.setText(LangUtils.getLanguageName());
        } else {
            LangUtils.callLanguageList(LoginActivity.this, "LANDING");
        }

        // A LOGIN_ID extra prefills the user field; the company extras are read only in that case,
        // so fromFindProfile can never be set without it.
        if (getIntent().hasExtra("LOGIN_ID")) {
            tiet_user_name.setText(getIntent().getStringExtra("LOGIN_ID"));
            if (getIntent().hasExtra("COMPANY_ID")) {
                loginCompanyId = getIntent().getStringExtra("COMPANY_ID");
            }
            if (getIntent().hasExtra("COMPANY_NAME")) {
                loginCompanyName = getIntent().getStringExtra("COMPANY_NAME");
            }
            if (!loginCompanyId.equals("") && !loginCompanyName.equals("")) {
                fromFindProfile = true;
            }
        }


        // mutate() gives this drawable its own state, so changing color, stroke and radius here
        // does not alter other views that load the same resource.
        GradientDrawable mGradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        mGradientDrawable.setColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
        mGradientDrawable.setStroke(3, ContextCompat.getColor(this, R.color.w_text_color_16));
        mGradientDrawable.setCornerRadius(40f);
        ll_lang.setBackground(mGradientDrawable);
        tv_lang.setText(LangUtils.getLanguageName());


        // Shows the cached domain record right away; the register reply at the end of this method
        // may overwrite it and call showDomainResult again.
        showDomainResult();

        tiet_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the user ID hides all three error labels, so a message from an
                // earlier failed check disappears as soon as the user types.
                tv_user_id_and_pass_error.setVisibility(View.GONE);
                tv_user_id_error.setVisibility(View.GONE);
                tv_pass_error.setVisibility(View.GONE);
            }
        });
        tiet_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_user_id_and_pass_error.setVisibility(View.GONE);
                tv_pass_error.setVisibility(View.GONE);
                tv_user_id_error.setVisibility(View.GONE);
            }
        });
        // The login button goes through callCompanyUrl, which checks for empty fields before
        // calling callLogin.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCompanyUrl();
            }
        });
        // The keyboard Done action calls callLogin directly without the empty-field checks; it
        // returns true only for Done, so other actions keep their default handling.
        tiet_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    callLogin("", 0);
                    handled = true;
                }
                return handled;
            }
        });
        tv_forgot_password.setOnClickListener(view -> {
            Intent mForgetUserIntent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
            startActivity(mForgetUserIntent);
        });

        tv_forgot_user_id.setOnClickListener(view -> {
            Intent mForgetUserIntent = new Intent(LoginActivity.this, ForgetUserIdActivity.class);
            startActivity(mForgetUserIntent);
        });
        // Unlike the forgot-password and forgot-user-ID screens, mobile login finishes this
        // activity, so back from there does not return here.
        tv_login_mobile.setOnClickListener(view -> {
            Intent mLoginMobileIntent = new Intent(LoginActivity.this, MobileLoginActivity.class);
            startActivity(mLoginMobileIntent);
            finish();
        });

        iv_pass_show_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hideText true means the field is masked and shows the filled eye icon; each tap
                // flips the state and the input type with it.
                hideText = !hideText;
                if (hideText) {
                    iv_pass_show_hide.setImageResource(R.drawable.ic_eye_fill);
                    tiet_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    iv_pass_show_hide.setImageResource(R.drawable.ic_eye_off_fill_one);
                    tiet_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        ll_lang.setOnClickListener(view -> {
            LangUtils.callLanguageList(LoginActivity.this, "LOGIN");
        });

        // Find-profile path: the extras' company id goes in "name" and the company name in
        // "company". The id and an app domain are stored first; the domain is the protocol, the id
        // and the app domain concatenated with nothing added between them.
        if (fromFindProfile) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", loginCompanyId);
                jsonObject.put("company", loginCompanyName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskcompany_url", loginCompanyId);
            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskapp_domain", NativeUtils.getAppDomainProtocol() + loginCompanyId + NativeUtils.getAppDomain());
            callPostData("api/register", jsonObject, true, false);
        } else if (!fromCompanyPage) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", domainName);
                jsonObject.put("company", tv_domain_name.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callPostData("api/register", jsonObject, true, false);
        }
    }

    /**
     * Reads the saved domain JSON and feeds "{}" to the parser when nothing is stored, then pushes
     * company name, subdomain, mobile-login visibility and legal links to the views. It runs from
     * initViews, onResume, onActivityResult and after each register reply.
     */
    private void showDomainResult() {
        String json = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskmain_domain_json");
        DomainListResult.Domain mainActivityDomain = NativeUtils.jsonToPojoParser(json.isEmpty() ? "{}" : json, DomainListResult.Domain.class);
        tv_domain_name.setText(mainActivityDomain.getCompany());
        domainName = mainActivityDomain.getSubDomainName();

        // The mobile-login row is shown only when the record's flag equals exactly 1; any other
        // value, including 0, hides it.
        ll_mobile_login.setVisibility(mainActivityDomain.getMobileLogin() == 1 ? View.VISIBLE : View.GONE);
        setTermCondition(mainActivityDomain.getTermsAndConditionLink(), mainActivityDomain.getPrivacyPolicyLink());
    }

    /**
     * Chooses one of four layouts from which links are empty: the row is hidden when both are
     * empty, and "and" is shown only when both exist. Each call also replaces the click listeners
     * with ones bound to the new links.
     */
    private void setTermCondition(String termsAndConditionLink, String privacyPolicyLink) {
        if (termsAndConditionLink.isEmpty() && privacyPolicyLink.isEmpty()) {

            ll_terms_condition.setVisibility(View.GONE);
        } else if (termsAndConditionLink.isEmpty()) {

            ll_terms_condition.setVisibility(View.VISIBLE);
            tv_term_condition.setVisibility(View.GONE);
            tv_privacy_policy.setVisibility(View.VISIBLE);
            tv_and.setVisibility(View.GONE);
        } else if (privacyPolicyLink.isEmpty()) {

            ll_terms_condition.setVisibility(View.VISIBLE);
            tv_privacy_policy.setVisibility(View.GONE);
            tv_term_condition.setVisibility(View.VISIBLE);
            tv_and.setVisibility(View.GONE);
        } else {
            ll_terms_condition.setVisibility(View.VISIBLE);
            tv_term_condition.setVisibility(View.VISIBLE);
            tv_privacy_policy.setVisibility(View.VISIBLE);
            tv_and.setVisibility(View.VISIBLE);
        }

        // Listeners are set even on hidden views; each opens its link through
        // ProjectUtils.redirect with the "web_internal" type.
        tv_term_condition.setOnClickListener(view -> { ProjectUtils.redirect(LoginActivity.this, 0, 0, "web_internal", "", termsAndConditionLink); });
        tv_privacy_policy.setOnClickListener(view -> { ProjectUtils.redirect(LoginActivity.this, 0, 0, "web_internal", "", privacyPolicyLink); });
    }


    /**
     * Single callback for all posts made here, branching on the endpoint path. Unknown paths fall
     * through with no action, and null parse results go to NativeUtils.successNoAlert.
     */
    @Override
    public void onSuccessResponse(String endUrl, String response) {
        if (endUrl.equals("api/login")) {
            LoginResult mLoginResult = NativeUtils.jsonToPojoParser(response, LoginResult.class);
            if (mLoginResult != null) {
                if (mLoginResult.getStatus()) {
                    // Push registration and the SMS header and message are stored on any
                    // successful status, before checking whether an OTP is still required.
                    callPushReg();
                    LanvitiaPreferenceManager.setString("com_lanvitia_people_desksms_receiver_code", mLoginResult.getSmsHeader());
                    LanvitiaPreferenceManager.setString("com_lanvitia_people_desksms_receiver_code_message", mLoginResult.getMessage());

                    // otpFlag 0 finishes the login; any other value opens a fresh OTP dialog. The
                    // OTP submit posts "api/login" again and returns here, so this branch also
                    // handles the OTP-confirmed reply.
                    if (mLoginResult.getOtpFlag() == 0) {
                        //  Login Success without OTP

                        if (mDialogOTP != null) {
                            mDialogOTP.dismiss();
                        }

                        // The same token is stored twice, plain under the user_id key and with a
                        // "Bearer " prefix under the access_token key.
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskuser_id", mLoginResult.getToken());
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskaccess_token", "Bearer " + mLoginResult.getToken());

                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_name", mLoginResult.getCompanyName());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcustomer_logo", mLoginResult.getLogo());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcustomer_name", mLoginResult.getCustomerName());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_url", mLoginResult.getCompanyUrl());

                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskapp_dashboard_domain", mLoginResult.getMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_mss_attendance", mLoginResult.getAttendanceMssUrl());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskdomain_shift_roaster", mLoginResult.getShiftRosterMssUrl());

                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_company_code", String.valueOf(mLoginResult.getCompanyCode()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_time_zone", mLoginResult.getTimeZone());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_geo_location", NativeUtils.listToJsonParser(mLoginResult.getGeoLocation()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_reset_pwd_flag", String.valueOf(mLoginResult.getSetPassword()));

                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_flag", String.valueOf(mLoginResult.getSetProfile()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture", mLoginResult.getProfilePicture());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_pic_flag", mLoginResult.getPictureFlag());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_pic_req_flag", mLoginResult.getPictureRequiredFlag());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_gps_flag", mLoginResult.getGpsGlag());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_geo_coding_flag", String.valueOf(mLoginResult.getReverseGeocode()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_ft_mobile_verify_flag", String.valueOf(mLoginResult.getMobileVerifyFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_true_caller_flag", String.valueOf(mLoginResult.getTrueCallerFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_ft_mobile_verify_skip_flag", String.valueOf(mLoginResult.getMobileVerifySkipFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_ft_profile_gallery_flag", String.valueOf(mLoginResult.getProfileGalleryEnableFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_marqet_push_param", mLoginResult.getMarqetPushNotificationParams());

                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskft_pro_pic_loc_flag", String.valueOf(mLoginResult.getProfilePictureLocFlag()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_support_email_id", String.valueOf(mLoginResult.getSupportEmailId()));
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_login_user_id", String.valueOf(mLoginResult.getLoginUserId()));


                        String beatUpdateFlag = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_beat_flag");
                        if (beatUpdateFlag.equals("")) {
                            LanvitiaSessionManager.isBeatUpdatedFlag = true;
                        } else {
                            LanvitiaSessionManager.isBeatUpdatedFlag = !beatUpdateFlag.equals(String.valueOf(mLoginResult.getBeatFlag()));
                        }
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_beat_flag", String.valueOf(mLoginResult.getBeatFlag()));

                        Intent mIntent;
                        // Pass flag as param and open activity according to flag value
                        if (String.valueOf(mLoginResult.getSetPassword()).equals("1")) {
                            mIntent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                            mIntent.putExtra("FROM", "LOGIN");
                        } else if (String.valueOf(mLoginResult.getMobileVerifyFlag()).equals("1")) {
                            mIntent = new Intent(LoginActivity.this, FirstTimeMobileActivity.class);
                            mIntent.putExtra("FROM", "LOGIN");
                            mIntent.putExtra("TYPE", true);
                        } else if (String.valueOf(mLoginResult.getSetProfile()).equals("1")) {
                            mIntent = new Intent(LoginActivity.this, FirstTimeProfileActivity.class);
                            mIntent.putExtra("FROM", "LOGIN");
                        } else {
                            mIntent = new Intent(LoginActivity.this, DashboardActivity.class);
                        }

                        // CLEAR_TASK, which only works together with NEW_TASK, empties the task,
                        // so back from the next screen cannot return to login.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mIntent);
                        finish();
                    } else {
                        // Ask for the OTP
                        openOTPDialog();
                    }
                } else {
                    //  Error - Alert message from API
                    if (mLoginResult.getReasons().size() > 0) {
                        // Reasons present: showMessage gets exactly three extra arguments (action
                        // tag, reason list, user id), the only shape it unpacks; OK then opens the
                        // reason picker.
                        showMessage(mLoginResult.getMessage(), "CALL_DEVICE_STORAGE_API", mLoginResult.getReasons(), mLoginResult.getUserId());
                    } else if (!mLoginResult.getMessage().equals("")) {
                        showMessage(mLoginResult.getMessage());
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        } else if (endUrl.equals("api/store_device_logs")) {
            // This branch parses through Gson with NativeUtils.getJsonReader instead of
            // jsonToPojoParser. A true status shows the message through the one-argument
            // showMessage, so its OK button triggers nothing further.
            SuccessResult mStoreDeviceResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
            if (mStoreDeviceResult != null) {
                if (mStoreDeviceResult.getStatus()) {
                    showMessage(mStoreDeviceResult.getMessage());
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        } else if (endUrl.equals("api/register")) {
            // The top-level legal links are copied into the domain object before it is saved, so
            // showDomainResult finds them on the record. A true status with null domain data
            // changes nothing.
            DomainListResult mCompanyNameResult = NativeUtils.jsonToPojoParser(response, DomainListResult.class);
            if (mCompanyNameResult != null) {
                if (mCompanyNameResult.getStatus()) {
                    if (mCompanyNameResult.getDomainData() != null) {
                        DomainListResult.Domain mainActivityDomain = mCompanyNameResult.getDomainData();
                        mainActivityDomain.setTermsAndConditionLink(mCompanyNameResult.getTermsAndConditionLink());
                        mainActivityDomain.setPrivacyPolicyLink(mCompanyNameResult.getPrivacyPolicyLink());
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskmain_domain_json", NativeUtils.pojoToJsonParser(mainActivityDomain));
                        showDomainResult();
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        }
    }

    /**
     * Skipped while the stored push update flag is "Y". Otherwise it fetches the messaging token
     * asynchronously, stores a non-empty one, resets the flag to empty and queues the registration
     * service only when NativeUtils.isLogin() is true at callback time.
     */
    private void callPushReg() {
        String pushUpdateState = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_update_flag", "");
        if (!pushUpdateState.equals("Y")) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener < String > () {
                @Override
                public void onComplete(Task < String > task) {

                    if (task != null && task.isSuccessful()) {
                        String token = task.getResult();
                        if (token != null && !token.equals("")) {
                            NativeUtils.ErrorLog("FirebaseRegistrationIntentService", "Push Token " + "Login");
                            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_token", token);
                            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_update_flag", "");
                            if (NativeUtils.isLogin()) {
                                Intent pushIntentService = new Intent();
                                HepPushRegistrationIntentService.enqueueWork(LoginActivity.this, pushIntentService);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Extra arguments are unpacked only when exactly three are passed: action tag, reason list and
     * user id. Any other count leaves all three null, so OK just closes; for example
     * showMessage(msg) or a two-argument call does nothing more.
     */
    private void showMessage(String message, Object... param) {
        String paramData = null;
        List < ListDialogResponse > reasons = null;
        String userId = null;

        if (param.length > 0) {
            paramData = param.length == 3 ? (String) param[0] : null;
            reasons = param.length == 3 ? ((param[1] instanceof List) ? (List < ListDialogResponse > ) param[1] : null) : null;
            userId = param.length == 3 ? ((param[2] instanceof String) ? (String) param[2] : null) : null;
        }

        // Copies are needed because the anonymous listener can only capture effectively final
        // locals, and the three above are assigned twice.
        final String fParamData = paramData;
        final List < ListDialogResponse > fReasons = reasons;
        final String fUserId = userId;

        commonHepAlertCallBack(message, new NativeDialogClickListener() {
            @Override
            public void onNegative(DialogInterface dialog) {/*Do nothing*/ }

            @Override
            public void onPositive(DialogInterface dialog) {
                // Only the "CALL_DEVICE_STORAGE_API" tag opens the reason list; showListDialog
                // itself ignores a null list or user id.
                if (fParamData != null && fParamData.equals("CALL_DEVICE_STORAGE_API")) {
                    showListDialog("Select Reason", fReasons, fUserId);
                }
            }
        });


    }

    /**
     * Publishes the instance for loginInstance, then reloads the domain and (re)arms the SMS
     * listener whenever the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginActivityInstance = this;
        // The flag is cleared before recreate(), so the new instance does not recreate again; the
        // rest of this method still runs on the current instance.
        if (LangUtils.LANG_REFRESH.equals("Y")) {
            LangUtils.LANG_REFRESH = "";
            recreate();
        }
        showDomainResult();

        registeredReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        loginActivityInstance = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes "N" so the OTP dialog is not validated on teardown; if updateOtp already
        // unregistered, clickFlag makes this a no-op.
        unRegisteredReceiver("N");
    }

    /**
     * Any failed request, whatever its endpoint, clears the OTP entry of the current dialog so the
     * user can type again.
     */
    @Override
    public void onFailureResponse(String endUrl, String response) {
        if (endUrl.equals("api/register")) {
        }
        if (mDialogOTP != null) {
            mDialogOTP.clearOTP();
        }
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    /**
     * Shows the reasons by title; picking one cancels the dialog and posts the chosen reason's
     * name with the user id to "api/store_device_logs".
     */
    private void showListDialog(String title, final List < ListDialogResponse > response, String user_id) {
        if (response != null && user_id != null) {
            ListDialog listDialog = new ListDialog(LoginActivity.this, title, response, new DialogCallBackClickListener() {
                @Override
                public void onSelect(DialogInterface dialog, int item) {
                    dialog.cancel();
                    String req_reason = response.get(item).getName();

                    callDeviceStorage(user_id, req_reason);
                }
            });
            listDialog.show();
        }
    }

    /**
     * Builds the device-log body from the user id, the chosen reason and the Android ID. Unlike
     * the other posts it uses the three-argument callPostData, and any exception while building is
     * only printed.
     */
    private void callDeviceStorage(String users_id, String request_reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", users_id);
            jsonObject.put("request_reason", request_reason);
            jsonObject.put("device_id", DeviceUtils.getAndroidID(this));

            callPostData("api/store_device_logs", jsonObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates both fields before login and shows exactly one error label: the combined one when
     * both are empty, otherwise the label for the single empty field. It calls callLogin only when
     * neither is empty.
     */
    private void callCompanyUrl() {
        if (NativeUtils.isEmptyText(tiet_user_name) && NativeUtils.isEmptyText(tiet_password)) {
            tv_user_id_and_pass_error.setVisibility(View.VISIBLE);
            tv_pass_error.setVisibility(View.GONE);
            tv_user_id_error.setVisibility(View.GONE);
        } else if (NativeUtils.isEmptyText(tiet_user_name)) {
            tv_user_id_and_pass_error.setVisibility(View.GONE);
            tv_pass_error.setVisibility(View.GONE);
            tv_user_id_error.setVisibility(View.VISIBLE);
        } else if (NativeUtils.isEmptyText(tiet_password)) {
            tv_user_id_and_pass_error.setVisibility(View.GONE);
            tv_pass_error.setVisibility(View.VISIBLE);
            tv_user_id_error.setVisibility(View.GONE);
        } else {
            tv_user_id_and_pass_error.setVisibility(View.GONE);
            tv_pass_error.setVisibility(View.GONE);
            tv_user_id_error.setVisibility(View.GONE);
            callLogin("", 0);
        }
    }

    /**
     * The user ID is sent under the "email" key, and otp, resend_flag and auto_deduct are added
     * only when set. For example callLogin("", 1) posts email, password and resend_flag 1; an
     * SMS-filled submit also posts otp and "auto_deduct": "Y".
     */
    private void callLogin(String otp, int resend_flag) {
        JSONObject object = new JSONObject();
        try {
            object.put("email", NativeUtils.getText(tiet_user_name));
            object.put("password", NativeUtils.getText(tiet_password));
            if (!otp.equals("")) {
                object.put("otp", otp);
            }
            if (resend_flag != 0) {
                object.put("resend_flag", resend_flag);
            }
            if (auto_deduct) {
                object.put("auto_deduct", "Y");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //See API Call url -api/login
        callPostData("api/login", object, true, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the stored domain only for the domain-selection request code with RESULT_OK;
        // other results are left to the base class.
        if (requestCode == INTENT_DOMAIN_SELECTION && resultCode == Activity.RESULT_OK) {
            showDomainResult();
        }
    }

    /**
     * Back asks for confirmation instead of leaving; only the positive button finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        NativeUtils.callNativeAlert(this, null,
                "", getString(R.string.alert_dialog_exit_msg),
                true, getString(R.string.yes),
                getString(R.string.no), new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {/*Do nothing*/ }
                });
    }

    /**
     * Each call builds a new dialog and replaces the reference. A callback with resend_flag 1 asks
     * for a new OTP with no code; any other value submits the entered code with resend_flag 0,
     * which callLogin leaves out.
     */
    public void openOTPDialog() {
        mDialogOTP = new DialogOTP(LoginActivity.this,
                new OTPDialogInterface() {
                    @Override
                    public void onReceive(Dialog dialogOTP, String s, int resend_flag) {
                        if (resend_flag == 1) {
                            callLogin("", resend_flag);
                        } else {
                            callLogin(s, 0);
                        }
                    }
                });
        mDialogOTP.show();
    }

    /**
     * Needs more than six characters and takes the six characters ending twelve before the end.
     * For a 30-character message that is substring(12, 18). Autofill and auto_deduct happen only
     * when a dialog exists, but the receiver is unregistered either way.
     */
    public void updateOtp(String otp) {
        if (otp != null && otp.length() > 6) {
            otpValue = "";
            otpValue = otp.substring(otp.length() - 18, otp.length() - 12);

            if (mDialogOTP != null) {
                auto_deduct = true;
                mDialogOTP.updateOtp(otpValue);
            }
            // Passes "Y" so that, once the receiver is removed, the dialog validates the
            // autofilled OTP.
            unRegisteredReceiver("Y");
        }
    }

    /*---------------------------------------------------------SMS CALL------------------------------------------------------------*/

    private SmsBroadcastReceiver smsBroadcastReceiver;
    /**
     * true means the password is masked; flipped by the eye icon in initViews.
     */
    boolean hideText = true;

    /**
     * Starts the Play services SMS retriever, which waits a limited time for one matching message
     * and delivers it as SMS_RETRIEVED_ACTION. Success needs no action here, and failure is only
     * printed.
     */
    private void callStartSMSRetriever() {
        com.google.android.gms.tasks.Task < Void > task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener < Void > () {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Public so outside code can stop the listener. clickFlag is set even when no receiver exists,
     * so after the first call every later call does nothing; "Y" also validates the OTP dialog.
     */
    public void unRegisteredReceiver(String flag) {
        if (!clickFlag) {
            clickFlag = true;
            if (smsBroadcastReceiver != null) {
                unregisterReceiver(smsBroadcastReceiver);
                if (flag.equals("Y") && mDialogOTP != null) {
                    mDialogOTP.validateField();
                }
            }
        }
    }

    /**
     * Registers only while no receiver object exists and no OTP has been captured. Since
     * unRegisteredReceiver never nulls the field, a receiver removed once is not registered again
     * in this instance.
     */
    private void registeredReceiver() {
        if (smsBroadcastReceiver == null && otpValue.length() <= 0) {
            callStartSMSRetriever();

            smsBroadcastReceiver = new SmsBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(smsBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean isGranted, int requestCode) {

    }

}
