/*
 * Runs a mobile-number login screen. Once the number field holds at least 10 characters, the OTP
 * button is enabled, and tapping it posts the number with a fixed +91 country code under the
 * "api/send_login_otp" tag. On a successful reply an alert is shown, and confirming it opens
 * MobileOtpActivity with the number. On every resume a pending language change may recreate the
 * screen, and then a stored domain JSON sets the company name, the find-profile footer and the
 * terms and privacy links. showDomainResult dereferences views bound in initViews, so binding must
 * happen before the first onResume.
 */
package com.lanvitia.peopledesk.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLoginActivity extends LanvitiaBaseActivity {

    TextView tv_domain_name, tv_get_otp, tv_login_user_id, tv_lang, tv_welcome, tv_click_here, tv_term_condition,
            tv_privacy_policy, tv_and;
    EditText tiet_number;
    LinearLayout ll_lang, ll_bottom;
    private LinearLayout ll_terms_condition;
    /**
     * Initialised but never read or filled by the code shown; domain data is parsed into a local
     * Domain in showDomainResult instead.
     */
    List<DomainListResult.Domain> domainList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_mobile_login);
    }

    @Override
    public void onSuccessResponse(String apiTag, String resultOutput) {
        // Only the OTP request tag is handled; replies for any other tag fall through the switch
        // and are ignored.
        switch (apiTag) {
            case "api/send_login_otp":
                // A null parse result and a false status take the same path, so both end in
                // successNoAlert rather than an alert with the server message.
                SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(resultOutput), SuccessResult.class);
                if (result != null) {
                    if (result.getStatus()) {
                        // Navigation waits for the positive button. The number passed on is read
                        // from the field at that moment, not the value that was sent in the
                        // request.
                        commonHepAlertCallBack(result.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                Intent intent = new Intent(MobileLoginActivity.this, MobileOtpActivity.class);
                                intent.putExtra("MOBILE_NO", NativeUtils.getText(tiet_number));
                                startActivity(intent);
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
    public void onFailureResponse(String apiTag, String resultOutput) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    protected void initViews() {
        tv_domain_name = findViewById(R.id.tv_domain_name);
        tiet_number = findViewById(R.id.tiet_number);
        tv_get_otp = findViewById(R.id.tv_get_otp);
        tv_login_user_id = findViewById(R.id.tv_login_user_id);

        ll_lang = findViewById(R.id.ll_lang);
        tv_lang = findViewById(R.id.tv_lang);
        tv_welcome = findViewById(R.id.tv_welcome);
        tv_click_here = findViewById(R.id.tv_click_here);
        ll_bottom = findViewById(com.qcollect.R.id.ll_bottom);
        tv_term_condition = findViewById(R.id.tv_term_condition);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        ll_terms_condition = findViewById(R.id.ll_terms_condition);
        tv_and = findViewById(R.id.tv_and);

        // mutate() gives this screen its own copy, so the colour, stroke and corner changes below
        // do not leak into other views that use the same drawable resource.
        GradientDrawable shape = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        shape.setColor(ContextCompat.getColor(this, R.color.white));
        shape.setStroke(3, ContextCompat.getColor(this, R.color.w_text_color_16));
        shape.setCornerRadius(40.0f);
        ll_lang.setBackground(shape);

        tv_lang.setText(LangUtils.getLanguageName());
        tv_welcome.setText(LangUtils.getLangData("welcome_to"));

        // The button state is re-evaluated after every edit, so typing, pasting or deleting
        // immediately enables or disables the OTP button.
        tiet_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                disableEnableOtpButton();
            }
        });

        tv_get_otp.setOnClickListener((view) -> {
            JSONObject object = new JSONObject();
            try {
                object.put("phone_number", NativeUtils.getText(tiet_number));
                // The country code is always "+91"; nothing on this screen lets the user change
                // it.
                object.put("country_code", "+91");
            } catch (JSONException e) {
                // If a put fails, the request is still sent below with whatever fields were added
                // before the exception.
                e.printStackTrace();
            }
            callPostData("api/send_login_otp", object, true, false);


        });
        // Passes "LOGIN_MOBILE" as the source and finishes this screen, so going back from
        // LoginActivity does not return here.
        tv_login_user_id.setOnClickListener((View.OnClickListener) view -> {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("FROM", "LOGIN_MOBILE");
            startActivity(intent);
            finish();
        });

        // The same "LOGIN_MOBILE" source tag is handed to the language picker. After a language
        // change, onResume reacts to LANG_REFRESH.
        ll_lang.setOnClickListener((view -> LangUtils.callLanguageList(this, "LOGIN_MOBILE")));

        tv_click_here.setOnClickListener((view -> {
            startActivity(new Intent(this, FindProfileActivity.class));
        }));

        // Sets the initial state once, so with an empty field the button starts disabled and grey.
        disableEnableOtpButton();
    }

    @Override
    public void onRequestPermissionsResult(boolean granted, int requestCode) {

    }

    /**
     * Reads the domain JSON from preferences. An empty string is replaced with "{}" so the parser
     * always receives a JSON object, not empty input.
     */
    private void showDomainResult() {
        String jsonString = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details",
                "com_lanvitia_people_deskmain_domain_json");
        DomainListResult.Domain dl = NativeUtils.jsonToPojoParser(
                jsonString.isEmpty() ? "{}" : jsonString,
                DomainListResult.Domain.class
        );
        tv_domain_name.setText(dl.getCompany());
        // The footer is shown only when the flag equals exactly 1. Any other value, such as 0 or
        // 2, hides it.
        if (dl.getIsFindEnable().intValue() == 1) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        String termCondition = dl.getTermsAndConditionLink();
        String privacyPolicy = dl.getPrivacyPolicyLink();
        setTermCondition(termCondition, privacyPolicy);
    }

    /**
     * Picks one of four layouts. The whole row is hidden when both links are empty, a single link
     * shows alone, and the "and" separator appears only when both links are present.
     */
    private void setTermCondition(String termCondition, String privacyPolicy) {
        // neither link
        if (termCondition.isEmpty() && privacyPolicy.isEmpty()) {
            ll_terms_condition.setVisibility(View.GONE);
        }
        // privacy policy only
        else if (termCondition.isEmpty()) {
            ll_terms_condition.setVisibility(View.VISIBLE);
            tv_term_condition.setVisibility(View.GONE);
            tv_privacy_policy.setVisibility(View.VISIBLE);
            tv_and.setVisibility(View.GONE);
        }
        // terms and conditions only
        else if (privacyPolicy.isEmpty()) {
            ll_terms_condition.setVisibility(View.VISIBLE);
            tv_privacy_policy.setVisibility(View.GONE);
            tv_term_condition.setVisibility(View.VISIBLE);
            tv_and.setVisibility(View.GONE);
        }
        // both
        else {
            ll_terms_condition.setVisibility(View.VISIBLE);
            tv_term_condition.setVisibility(View.VISIBLE);
            tv_privacy_policy.setVisibility(View.VISIBLE);
            tv_and.setVisibility(View.VISIBLE);
        }

        // Listeners are attached in every case, but a view set to GONE cannot be tapped, so an
        // empty link is never opened.
        tv_term_condition.setOnClickListener((view) -> ProjectUtils.redirect(this, 0, 0, "web_internal", "", termCondition));

        tv_privacy_policy.setOnClickListener((view) -> ProjectUtils.redirect(this, 0, 0, "web_internal", "", privacyPolicy));
    }


    private void disableEnableOtpButton() {
        // For example, 9 characters leaves the button grey and disabled, while 10 or more turn it
        // dark blue and enable it. No upper length limit is applied here.
        if (!NativeUtils.isEmptyText(tiet_number) && NativeUtils.getText(tiet_number).length() >= 10) {
            tv_get_otp.setEnabled(true);
            tv_get_otp.setClickable(true);
            tv_get_otp.setBackground(ContextCompat.getDrawable(this, R.drawable.w_rectangle_corner_dark_blue));
        } else {
            tv_get_otp.setEnabled(false);
            tv_get_otp.setClickable(false);
            tv_get_otp.setBackground(ContextCompat.getDrawable(this, R.drawable.w_rectangle_corner_grey));

        }
    }


    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. "Yes" finishes the activity; "No" leaves the
        // screen as it is.
        NativeUtils.callNativeAlert(MobileLoginActivity.this, null, "", getString(R.string.alert_dialog_exit_msg), true, getString(R.string.yes), getString(R.string.no), new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                finish();
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before recreate() so the recreated instance's onResume does not
        // trigger another recreate and loop.
        if (LangUtils.LANG_REFRESH.equals("Y")) {
            LangUtils.LANG_REFRESH = "";
            recreate();
        }
        // Runs on every resume, so edits to the stored domain JSON made on other screens appear
        // when the user returns here.
        showDomainResult();
    }
}
