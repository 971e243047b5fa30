/*
 * Lets a user ask for their user ID to be sent by SMS to a 10-digit phone number, or opens a
 * profile lookup screen when the company's domain data enables it. initViews wires the views, sets
 * up filters on the phone field and sets the first enabled state of the submit button, and
 * showDomainResult chooses between the find-profile link and the helpline contact rows using a
 * stored JSON string. Each edit re-runs disableEnableSubmitButton, so submit is active only for
 * exactly 10 characters. Submitting runs validateData and then callForgotUserId, which posts to
 * api/forgot_userid; onSuccessResponse closes the screen after a successful result sheet. Dialing
 * the helpline waits for permission request 114 to be granted.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.InputUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the password screen, this one has no onResume override, so the domain data is read only
 * once, during initViews.
 */
public class ForgetUserIdActivity extends LanvitiaBaseActivity {

    private EditText tiet_phone_number;
    TextView tv_domain_name, tv_assistant_no, tv_submit, tv_click_here,
            tv_user_id_and_pass_error, tv_lbl_forgot_user_id, tv_lbl_phone, tv_lbl_alert, tv_mail_us, tv_mail_content;
    ImageView iv_back;
    LinearLayout ll_phone_content, ll_mail_content, ll_bottom, ll_find_user;
    String validateType = "";
    /**
     * Stays empty when the find-profile mode is on, because showDomainResult fills it only in the
     * other branch.
     */
    String assistantNo = "";
    String mailId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout id to the base class overload rather than calling setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_forget_user_id);
    }

    @Override
    public void onSuccessResponse(String url, String response) {
        switch (url) {
            case "api/forgot_userid":
                // Parses the raw response through NativeUtils' JSON reader; a null result is
                // treated the same as a false status.
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        // On success the message is shown in a bottom sheet, and its callback
                        // finishes this activity.
                        NativeUtils.bottomSheetSuccess(ForgetUserIdActivity.this, successResult.getMessage(),
                                "", false, false, 10000, (v, which) -> {
                                    finish();
                                });
                    } else {
                        // A false status and an unparsable reply both end here, and the screen
                        // stays open for another try.
                        NativeUtils.successNoAlert(ForgetUserIdActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(ForgetUserIdActivity.this);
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
        // 114 matches the request code passed to checkPermission by the helpline click handler.
        if (requestCode == 114) {
            if (isAllSuccess) {
                // In find-profile mode assistantNo is never filled, so a granted permission still
                // places no call.
                if (!assistantNo.equals("")) {
                    NativeUtils.makeCall(ForgetUserIdActivity.this, assistantNo);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar("");
        tiet_phone_number = findViewById(R.id.tiet_phone_number);
        tv_domain_name = findViewById(R.id.tv_domain_name);
        tv_submit = findViewById(com.qcollect.R.id.tv_submit);
        tv_user_id_and_pass_error = findViewById(R.id.tv_user_id_and_pass_error);
        iv_back = findViewById(com.qcollect.R.id.iv_back);
        // Input filters from InputUtils are set on the phone field; the checks below still test
        // for exactly 10 characters on their own.
        tiet_phone_number.setFilters(InputUtils.setValidate(InputUtils.NUMERIC, "LEN_10"));
        tv_click_here = findViewById(R.id.tv_click_here);
        ll_bottom = findViewById(com.qcollect.R.id.ll_bottom);
        tv_lbl_forgot_user_id = findViewById(R.id.tv_lbl_forgot_user_id);
        tv_lbl_phone = findViewById(R.id.tv_lbl_phone);
        tv_lbl_alert = findViewById(R.id.tv_lbl_alert);
        tv_assistant_no = findViewById(com.qcollect.R.id.tv_assistant_no);
        tv_mail_us = findViewById(com.qcollect.R.id.tv_mail_us);
        ll_find_user = findViewById(R.id.ll_find_user);
        ll_phone_content = findViewById(com.qcollect.R.id.ll_phone_content);
        ll_mail_content = findViewById(com.qcollect.R.id.ll_mail_content);
        tv_mail_content = findViewById(com.qcollect.R.id.tv_mail_content);

        /**Language**/
        tv_submit.setText(LangUtils.getLangData("submit"));
        tv_lbl_forgot_user_id.setText(LangUtils.getLangData("forgot_user_id"));
        tv_lbl_phone.setText(LangUtils.getLangData("phonenumber"));
        tiet_phone_number.setHint(LangUtils.getLangData("phonenumber"));
        tv_lbl_alert.setText(LangUtils.getLangData("user_id_sent_registered_mobileno"));
        /**End**/

        showDomainResult();
        // Called once before any typing, so submit starts disabled and grey while the field is
        // empty.
        disableEnableSubmitButton();
        tiet_phone_number.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke clears the old error and re-checks the length, so submit turns on
                // the moment the tenth character is typed.
                tv_user_id_and_pass_error.setVisibility(View.GONE);
                disableEnableSubmitButton();
            }
        });
        tv_submit.setOnClickListener(view -> {
            // This screen only ever sends the "sms" type.
            validateData("sms");
        });
        tv_assistant_no.setOnClickListener(v -> {
            // The call itself is placed in onRequestPermissionsResult once request 114 succeeds.
            checkPermission(114, callPermission);
        });
        tv_mail_us.setOnClickListener(v -> {
            if (!mailId.equals("")) {
                // ACTION_SENDTO with a mailto: URI limits handlers to email apps, and EXTRA_EMAIL
                // fills in the recipient.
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
        iv_back.setOnClickListener(view -> {
            onBackPressed();
        });
        tv_click_here.setOnClickListener(view -> {
            // Opens FindProfileActivity on top of this screen, which stays in the back stack.
            Intent findUserIntent = new Intent(ForgetUserIdActivity.this, FindProfileActivity.class);
            startActivity(findUserIntent);
        });
    }

    private void showDomainResult() {
        String companyRes = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskmain_domain_json");
        // An empty stored string becomes "{}" so the parser gets an empty object instead of empty
        // input.
        DomainListResult.Domain domainRes = NativeUtils.jsonToPojoParser(companyRes.isEmpty() ? "{}" : companyRes, DomainListResult.Domain.class);
        tv_domain_name.setText(domainRes.getCompany());
        // When the find flag is exactly 1, the find-profile link replaces both contact rows and
        // the bottom section is forced visible; any other value shows the helpline contacts.
        if (domainRes.getIsFindEnable() == 1) {
            ll_find_user.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            ll_phone_content.setVisibility(View.GONE);
            ll_mail_content.setVisibility(View.GONE);
        } else {
            ll_find_user.setVisibility(View.GONE);
            mailId = domainRes.getCompanyHelplineEmail();
            assistantNo = domainRes.getCompanyHelpline();
            tv_assistant_no.setText(assistantNo);
            //mail visible
            if (mailId.equals("")) {
                // Each contact row is shown only when its value is non-empty.
                ll_mail_content.setVisibility(View.GONE);
            } else {
                // This text is replaced by the label block below, which decides the final label.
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
                // Only an email and no phone gives the direct-assistant label; otherwise the label
                // is "or".
                tv_mail_content.setText(getString(R.string.act_landing_direct_assistant));
            } else {
                tv_mail_content.setText(getString(R.string.or));
            }
            //bottom layout
            if (assistantNo.equals("") && mailId.equals("")) {
                // With neither contact, the bottom section is hidden.
                ll_bottom.setVisibility(View.GONE);
            } else {
                ll_bottom.setVisibility(View.VISIBLE);
            }
        }
    }

    private void validateData(String type) {
        validateType = type;
        boolean input_valid_user_id = false;
        // Valid means non-empty and exactly 10 characters, for example "9876543210" is accepted
        // while "98765" is rejected.
        if (!NativeUtils.isEmptyText(tiet_phone_number) && NativeUtils.getText(tiet_phone_number).length() == 10) {
            input_valid_user_id = true;
        } else {
            tv_user_id_and_pass_error.setVisibility(View.VISIBLE);
            // The error text tells an empty field apart from one with the wrong length, for
            // example "98765" gets the valid-number alert.
            if (NativeUtils.isEmptyText(tiet_phone_number)) {
                tv_user_id_and_pass_error.setText(getString(R.string.act_forget_pwd_phone_number_alert));
            } else {
                tv_user_id_and_pass_error.setText(getString(R.string.act_forget_pwd_phone_number_valid_alert));
            }
        }
        if (input_valid_user_id) {
            tv_user_id_and_pass_error.setVisibility(View.GONE);
            callForgotUserId(type);
        }
    }

    private void callForgotUserId(String type) {
        JSONObject data = new JSONObject();
        try {
            // The request body holds contact_no and send_type, for example
            // {"contact_no":"9876543210","send_type":"sms"}.
            data.put("contact_no", NativeUtils.getText(tiet_phone_number));
            data.put("send_type", type);
        } catch (JSONException e) {
            // A JSONException is only logged, and the post still goes out with whatever fields
            // were added.
            e.printStackTrace();
        }
        // The endpoint string must match the case in onSuccessResponse, or the reply will not be
        // handled.
        callPostData("api/forgot_userid", data, true, false);
    }

    private void disableEnableSubmitButton() {
        // Uses the same rule as validateData, so the button state and the submit check agree on
        // what counts as valid.
        if (!NativeUtils.isEmptyText(tiet_phone_number) && NativeUtils.getText(tiet_phone_number).length() == 10) {
            tv_submit.setEnabled(true);
            tv_submit.setClickable(true);
            tv_submit.setBackground(ContextCompat.getDrawable(ForgetUserIdActivity.this, R.drawable.w_rectangle_corner_dark_blue));
        } else {
            // Both enabled and clickable are cleared, and the grey background shows the disabled
            // state.
            tv_submit.setEnabled(false);
            tv_submit.setClickable(false);
            tv_submit.setBackground(ContextCompat.getDrawable(ForgetUserIdActivity.this, R.drawable.w_rectangle_corner_grey));
        }
    }
}
