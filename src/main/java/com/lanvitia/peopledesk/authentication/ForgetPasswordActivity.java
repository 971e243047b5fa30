/*
 * Lets a user request a password reset for a typed user ID, sent by SMS or email, and shows the
 * company helpline as a fallback. initViews wires the views and click handlers, and
 * showDomainResult fills in the company name, helpline number and helpline email from a stored
 * JSON string, then shows or hides the contact rows; onResume runs it again. Tapping the SMS or
 * email row runs validateData, which needs a non-empty user ID before callForgotPassword posts to
 * api/forgot_password. onSuccessResponse handles that reply and closes the screen after a
 * successful result sheet. The helpline number is dialed only after permission request 114 is
 * granted.
 */
package com.lanvitia.peopledesk.authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are assigned in initViews, so none of them can be used before that hook has run.
 */
public class ForgetPasswordActivity extends LanvitiaBaseActivity {

    private EditText tiet_user_name;
    TextView tv_domain_name, tv_assistant_no, tv_user_id_error, tv_lbl_forgot, tv_lbl_user_id, tv_lbl_sms, tv_mail_us, tv_mail_content, tv_via_sms, tv_via_email;
    ImageView iv_back;
    RelativeLayout rl_sms, rl_email;
    LinearLayout ll_phone_content, ll_mail_content, ll_bottom;
    String validateType = "";
    /**
     * Starts empty and is refilled by showDomainResult; while it is empty, the permission callback
     * places no call.
     */
    String assistantNo = "";
    /**
     * While this is empty, tapping "mail us" does nothing.
     */
    String mailId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout id to the base class overload rather than calling setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_forget_password);
    }

    @Override
    public void onSuccessResponse(String url, String response) {
        switch (url) {
            case "api/forgot_password":
                // Parses the raw response through NativeUtils' JSON reader; a null result is
                // treated the same as a false status.
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        // On success the message is shown in a bottom sheet, and its callback
                        // finishes this activity so the user returns to the previous screen.
                        NativeUtils.bottomSheetSuccess(ForgetPasswordActivity.this, successResult.getMessage(),
                                "", false, false, 10000, (v, which) -> {
                                    finish();
                                });
                    } else {
                        // A false status and an unparsable reply both end here, and the screen
                        // stays open so the user can retry.
                        NativeUtils.successNoAlert(ForgetPasswordActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(ForgetPasswordActivity.this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String url, String response) {
        switch (url) {
            case "api/register":
                break;
        }
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean isAllSuccess, int requestCode) {
        // 114 is the request code used by the helpline click handler below; results for other
        // codes are ignored.
        if (requestCode == 114) {
            if (isAllSuccess) {
                // Guards against dialing when the stored helpline number is empty.
                if (!assistantNo.equals("")) {
                    NativeUtils.makeCall(ForgetPasswordActivity.this, assistantNo);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar("");
        tiet_user_name = findViewById(R.id.tiet_user_name);
        tv_domain_name = findViewById(R.id.tv_domain_name);
        rl_sms = findViewById(R.id.rl_sms);
        rl_email = findViewById(R.id.rl_email);
        iv_back = findViewById(com.qcollect.R.id.iv_back);
        tv_user_id_error = findViewById(R.id.tv_user_id_error);
        tv_assistant_no = findViewById(com.qcollect.R.id.tv_assistant_no);
        tv_mail_us = findViewById(com.qcollect.R.id.tv_mail_us);
        ll_bottom = findViewById(com.qcollect.R.id.ll_bottom);
        ll_phone_content = findViewById(com.qcollect.R.id.ll_phone_content);
        ll_mail_content = findViewById(com.qcollect.R.id.ll_mail_content);
        tv_mail_content = findViewById(com.qcollect.R.id.tv_mail_content);
        tv_lbl_forgot = findViewById(R.id.tv_lbl_forgot);
        tv_lbl_user_id = findViewById(R.id.tv_lbl_user_id);
        tv_lbl_sms = findViewById(R.id.tv_lbl_sms);
        tv_via_sms = findViewById(R.id.tv_via_sms);
        tv_via_email = findViewById(R.id.tv_via_email);

        /**Language**/
        tv_lbl_forgot.setText(LangUtils.getLangData("forgot_password"));
        tv_lbl_user_id.setText(LangUtils.getLangData("user_id"));
        tiet_user_name.setHint(LangUtils.getLangData("user_id"));
        tv_lbl_sms.setText(LangUtils.getLangData("registered_mobile_no"));
        tv_via_sms.setText(LangUtils.getLangData("reset_via_sms"));
        tv_via_email.setText(LangUtils.getLangData("reset_via_email"));
        /**End**/

        showDomainResult();
        tiet_user_name.addTextChangedListener(new TextWatcher() {
                                                  @Override
                                                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                  }

                                                  @Override
                                                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                      // Any edit hides the "user ID required" error that
                                                      // validateData may have shown.
                                                      tv_user_id_error.setVisibility(View.GONE);
                                                  }

                                                  @Override
                                                  public void afterTextChanged(Editable s) {

                                                  }
                                              }

        );
        iv_back.setOnClickListener(view -> {
            onBackPressed();
        });

        // The string passed here is sent as send_type, so "sms" and "email" must be values the
        // server accepts.
        rl_sms.setOnClickListener(view -> {
            validateData("sms");
        });

        rl_email.setOnClickListener(view -> {
            validateData("email");
        });
        tv_assistant_no.setOnClickListener(v -> {
            // The call happens only in onRequestPermissionsResult, after this permission request
            // succeeds.
            checkPermission(114, callPermission);
        });
        tv_mail_us.setOnClickListener(v -> {
            if (!mailId.equals("")) {
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, and
                // EXTRA_EMAIL fills in the recipient.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailId});
                // Skips startActivity when no app can handle the intent, which would otherwise
                // throw.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    private void showDomainResult() {
        String companyRes = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskmain_domain_json");
        // An empty stored string is replaced with "{}" so the parser gets an empty object instead
        // of empty input.
        DomainListResult.Domain domainRes = NativeUtils.jsonToPojoParser(companyRes.isEmpty() ? "{}" : companyRes, DomainListResult.Domain.class);
        tv_domain_name.setText(domainRes.getCompany());
        mailId = domainRes.getCompanyHelplineEmail();
        assistantNo = domainRes.getCompanyHelpline();
        tv_assistant_no.setText(assistantNo);
        //mail visible
        if (mailId.equals("")) {
            // Each contact row is shown only when its value is non-empty, for example no email
            // gives a hidden mail row.
            ll_mail_content.setVisibility(View.GONE);
        } else {
            // This text is set again by the label block below, so that block decides the final
            // label.
            tv_mail_content.setText(getString(R.string.or));
            ll_mail_content.setVisibility(View.VISIBLE);
        }
        //assistant no visible
        if (assistantNo.equals("")) {
            ll_phone_content.setVisibility(View.GONE);
        } else {
            ll_phone_content.setVisibility(View.VISIBLE);
        }
        //mail label text
        if (assistantNo.equals("") && !mailId.equals("")) {
            // With no phone but an email, the mail row stands alone and gets the direct-assistant
            // text instead of "or"; in every other case the label is "or".
            tv_mail_content.setText(getString(R.string.act_landing_direct_assistant));
        } else {
            tv_mail_content.setText(getString(R.string.or));
        }
        //bottom layout
        if (assistantNo.equals("") && mailId.equals("")) {
            // When both contacts are empty, the whole bottom section is hidden.
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    private void validateData(String type) {
        validateType = type;
        boolean input_valid_user_id = false;
        // The only check is that the field is non-empty; any length is accepted as a user ID.
        if (!NativeUtils.isEmptyText(tiet_user_name)) {
            input_valid_user_id = true;
        } else {
            tv_user_id_error.setVisibility(View.VISIBLE);
            tv_user_id_error.setText(getString(R.string.act_login_et_username1_alert));
        }
        if (input_valid_user_id) {
            tv_user_id_error.setVisibility(View.GONE);
            // The error is hidden before the request is sent, so a stale message never stays
            // beside a valid entry.
            callForgotPassword(type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume, so the contact rows follow the stored domain data even if it
        // changed while the screen was in the background.
        showDomainResult();
    }

    private void callForgotPassword(String type) {
        JSONObject data = new JSONObject();
        try {
            // The request body holds user_id and send_type, for example
            // {"user_id":"abc","send_type":"email"}.
            data.put("user_id", NativeUtils.getText(tiet_user_name));
            data.put("send_type", type);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still posted with whatever fields
            // were added.
            e.printStackTrace();
        }
        // The endpoint string must match the case in onSuccessResponse, or the reply will not be
        // handled.
        callPostData("api/forgot_password", data, true, false);
    }
}
