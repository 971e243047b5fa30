/*
 * Shows the signed-in user's profile and handles logout from it. initViews reads a
 * MenuListResponse passed in the "MAIN_DATA" extra, fills the name, IDs, role and picture, and
 * shows the branch, manager, profile-detail and legal-link rows only when their data is present.
 * The change-photo screen is started for a result, and a successful result reloads the picture
 * from preferences. Logout runs in three steps: a confirmation dialog, a POST to "api/logout", and
 * onSuccessResponse. On a true status, onSuccessResponse clears preferences while keeping company,
 * domain and language settings, then restarts at LoginActivity in a fresh task.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.authentication.FirstTimeProfileActivity;
import com.lanvitia.peopledesk.authentication.LoginActivity;
import com.lanvitia.peopledesk.authentication.ResetPasswordActivity;
import com.lanvitia.peopledesk.digitalsupervisor.DSUtils;
import com.lanvitia.peopledesk.locationshare.AutoUtils;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.tl_activitys.MenuListResponse;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.LocaleHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import org.json.JSONObject;

public class ProfileActivity extends LanvitiaBaseActivity {

    TextView tv_user_id, tv_name, tv_logout, tv_change_photo, tv_designation, tv_emp_id,
            tv_branch_name, tv_report_manager, tv_change_password, tv_profile_detail_label;
    ImageView iv_profile_ic;
    /**
     * Request code for the change-photo screen; onActivityResult reloads the picture only when
     * this code comes back with RESULT_OK.
     */
    static int INTENT_PROFILE = 101;
    private TextView tv_my_version, tv_my_domain;
    String first_name = "", last_name = "", profile_url = "", emp_id = "", branch_name = "", reporting_manager = "", user_id = "";
    String profile_details_label = "", profile_details_url = "";
    String role;
    LinearLayout ll_branch, ll_report_manager, ll_language, ll_profile_detail;
    TextView tv_lbl_branch_name;
    private TextView tv_lbl_reporting_manager;
    /**
     * Starts at -1, so the profile-detail row stays as the layout sets it until the profile
     * reports exactly 1.
     */
    int profile_details_flag = -1;
    private MenuListResponse menuListResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_profile);
    }

    private TextView tv_language;
    LinearLayout ll_terms_condition,ll_privacy_policy;
    private TextView tv_term_condition,tv_privacy_policy;

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(LangUtils.getLangData("profile"));

        tv_my_version = findViewById(R.id.tv_my_version);
        tv_my_domain = findViewById(R.id.tv_my_domain);
        tv_my_version.setText("Version : v1.0");
        tv_my_domain.setText("Domain : " +
                LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", ""));

        tv_name = findViewById(com.qcollect.R.id.tv_name);
        tv_branch_name = findViewById(com.qcollect.R.id.tv_branch_name);
        tv_report_manager = findViewById(com.qcollect.R.id.tv_report_manager);
        tv_designation = findViewById(com.qcollect.R.id.tv_designation);
        tv_emp_id = findViewById(com.qcollect.R.id.tv_emp_id);
        tv_user_id = findViewById(R.id.tv_user_id);
        tv_change_photo = findViewById(R.id.tv_change_photo);
        tv_change_password = findViewById(R.id.tv_change_password);
        tv_logout = findViewById(R.id.tv_logout);
        iv_profile_ic = findViewById(R.id.iv_profile_ic);
        ll_branch = findViewById(R.id.ll_branch);
        ll_report_manager = findViewById(R.id.ll_report_manager);
        ll_language = findViewById(R.id.ll_language);
        tv_language = findViewById(R.id.tv_language);
        ll_profile_detail = findViewById(R.id.ll_profile_detail);
        tv_profile_detail_label = findViewById(R.id.tv_profile_detail_label);
        tv_lbl_branch_name = findViewById(R.id.tv_lbl_branch_name);
        tv_lbl_reporting_manager = findViewById(R.id.tv_lbl_reporting_manager);

        ll_terms_condition = findViewById(R.id.ll_terms_condition);
        ll_privacy_policy = findViewById(R.id.ll_privacy_policy);
        tv_term_condition = findViewById(R.id.tv_term_condition);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);

        tv_lbl_branch_name.setText(LangUtils.getLangData("branch_name"));
        tv_lbl_reporting_manager.setText(LangUtils.getLangData("reporting_manager"));
        tv_change_password.setText(LangUtils.getLangData("change_password"));

        // Without the "MAIN_DATA" extra, menuListResponse keeps its null default before the
        // profile fields below are read.
        if (getIntent().hasExtra("MAIN_DATA")) {
            menuListResponse = (MenuListResponse)
                    getIntent().getSerializableExtra("MAIN_DATA");
        }
        user_id = menuListResponse.getProfile().getUserId();
        first_name = menuListResponse.getProfile().getFirstName();
        last_name = menuListResponse.getProfile().getLastName();
        emp_id = menuListResponse.getProfile().getEmpId();
        role = menuListResponse.getProfile().getRoleName();
        profile_url = menuListResponse.getProfile().getProfilePicture();
        reporting_manager = menuListResponse.getProfile().getManagerName();
        branch_name = menuListResponse.getProfile().getBranchName();

        profile_details_flag = menuListResponse.getProfile().getProfileDetailFlag();
        profile_details_label = menuListResponse.getProfile().getProfileDetailLabel();
        profile_details_url = menuListResponse.getProfile().getProfileDetailUrl();
        setTermCondition(menuListResponse.getTermsAndConditionLink(),menuListResponse.getPrivacyPolicyLink());

        tv_name.setText(first_name + " " + last_name);
        tv_emp_id.setText("EMP ID : " + emp_id);
        tv_user_id.setText("USER ID : " + user_id);
        tv_designation.setText(role);

        // Each optional row is made visible only when its text is non-empty. For an empty value
        // the code does not touch the row, and its visibility stays as the layout sets it.
        if (!branch_name.equals("")) {
            tv_branch_name.setText(branch_name);
            ll_branch.setVisibility(View.VISIBLE);
        }
        if (!reporting_manager.equals("")) {
            tv_report_manager.setText(reporting_manager);
            ll_report_manager.setVisibility(View.VISIBLE);
        }
        // Only a flag of 1 shows the row. Its click handler at the end of initViews opens
        // profile_details_url whatever the flag is, but the row can only be tapped once it is
        // visible.
        if (profile_details_flag == 1) {
            ll_profile_detail.setVisibility(View.VISIBLE);
            tv_profile_detail_label.setText(profile_details_label);
        }
        ImageUtils.loadImage(this, iv_profile_ic, profile_url, true, false);

        // The lambda reads the profile_url field when tapped, not when registered. After
        // onActivityResult stores a new picture URL, the popup shows the new one.
        iv_profile_ic.setOnClickListener(view -> ImageUtils.popupImage(this, profile_url));

        tv_logout.setOnClickListener(view -> showLogout());
        tv_change_password.setOnClickListener(view -> {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            intent.putExtra("FROM", "PROFILE");
            startActivity(intent);
        });
        tv_change_photo.setOnClickListener(view -> {
            Intent intent = new Intent(this, FirstTimeProfileActivity.class);
            intent.putExtra("FROM", "PROFILE");
            // Started for a result so that onActivityResult can refresh the picture. This screen
            // does not re-read the profile from the server.
            startActivityForResult(intent, INTENT_PROFILE);
        });

        ll_language.setVisibility(View.VISIBLE);
        // The row shows the stored language display name from the employee-details JSON. Tapping
        // it opens the language list tagged "PROFILE". onResume later picks up the refresh flag.
        tv_language.setText(LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_name"));
        ll_language.setOnClickListener(view -> LangUtils.callLanguageList(ProfileActivity.this, "PROFILE"));
        ll_profile_detail.setOnClickListener(view -> ProjectUtils.redirect(ProfileActivity.this, 0, 0, "web_internal", "", profile_details_url));
    }

    @Override
    public void onLocationResponse() {

    }

    /**
     * Location and permission callbacks from the base class do nothing here. Returning false from
     * callLocationMain means this screen asks the base class for no location work.
     */
    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean status, int requestCode) {

    }

    @Override
    public void onSuccessResponse(String apiKey, String bodyData) {
        switch (apiKey) {
            case "api/logout":
                // A null parse result and a false status both go to NativeUtils.successNoAlert.
                // Only a true status logs the user out locally.
                SuccessResult responce_tl = new Gson().fromJson(NativeUtils.getJsonReader(bodyData), SuccessResult.class);
                if (responce_tl != null) {
                    if (responce_tl.getStatus()) {
                        // Company, domain and language settings survive the preference reset
                        String url = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", "");
                        String domain = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", "");
                        String cmp_name = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_name");
                        String cmp_logo = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_logo");
                        String main_domain = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskmain_domain_json");
                        String sub_domain_name = LanvitiaPreferenceManager.getString("com_lanvitia_people_desksub_domain_name", "");
                        String pref_key = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key");
                        String pref_name = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_name");
                        String eng_data = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskemp_lang_eng_details", "");
                        String main_lang_data = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskemp_lang_main_details", "");
                        // The alarm is cancelled, the step service is stopped and all of this
                        // app's notifications are removed. Nothing from the old session keeps
                        // running after the prefs are cleared.
                        AutoUtils.setCancelAlarm(this);
                        LanvitiaPreferenceManager.clearShdPref();
                        DSUtils.callStopStepService(this);
                        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        nMgr.cancelAll();
                        // The company URL and domain are passed through PojoUtils.checkResult
                        // before being written back. The other kept values are written as they
                        // were read.
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskcompany_url", PojoUtils.checkResult(url));
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskapp_domain", PojoUtils.checkResult(domain));
                        // The push-update flag is not carried over. It is reset to an empty string
                        // for the next session.
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskpush_update_flag", "");
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_name", cmp_name);
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_logo", cmp_logo);
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskmain_domain_json", main_domain);
                        LanvitiaPreferenceManager.setString("com_lanvitia_people_desksub_domain_name", sub_domain_name);
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key", pref_key);
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_name", pref_name);
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_lang_eng_details", eng_data);
                        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_lang_main_details", main_lang_data);
                        // The locale is set from the language key just restored, so LoginActivity
                        // opens in the language the user had before logging out.
                        LocaleHelper.setLocale(this, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key"));
                        LangUtils.callEngData(this);
                        Intent intent = new Intent(this, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK removes the old activity stack, so Back from
                        // the login screen cannot return to this profile or any earlier signed-in
                        // screen. finish() also closes this instance directly.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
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
    protected void onResume() {
        super.onResume();
        // A shared flag value of "Y" means the language changed while this screen was in the
        // background. It is set to "YES" before recreate() so the recreated instance's onResume
        // does not recreate again.
        if (LangUtils.LANG_REFRESH.equals("Y")) {
            LangUtils.LANG_REFRESH = "YES";
            recreate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_PROFILE && resultCode == RESULT_OK) {
            // Marks the dashboard for an update because the photo changed. The new URL is read
            // from the stored employee details rather than from the result Intent.
            LanvitiaSessionManager.dashboardUpdateFlag = true;
            profile_url = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_profile_picture");
            ImageUtils.loadImage(this, iv_profile_ic, profile_url, true, false);
        }
    }
    @Override
    public void onFailureResponse(String apiKey, String error) {

    }
    /**
     * Each link row is hidden when its URL is empty and shown otherwise. The click listeners are
     * set in both cases, but a hidden row cannot be tapped.
     */
    private void setTermCondition(String t_c_url, String p_url) {
        if(t_c_url.isEmpty()){
            ll_terms_condition.setVisibility(View.GONE);
        }
        else {
            ll_terms_condition.setVisibility(View.VISIBLE);
        }
        if(p_url.isEmpty()){
            ll_privacy_policy.setVisibility(View.GONE);
        }
        else {
            ll_privacy_policy.setVisibility(View.VISIBLE);
        }


        ll_terms_condition.setOnClickListener(view -> ProjectUtils.redirect(ProfileActivity.this, 0, 0, "web_internal", "", t_c_url));
        ll_privacy_policy.setOnClickListener(view -> ProjectUtils.redirect(ProfileActivity.this, 0, 0, "web_internal", "", p_url));
    }

    private void showLogout() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.logout_menu))
                .setMessage(getString(R.string.are_you_sure_logout))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Logout sends an empty JSON body. The reply arrives in onSuccessResponse
                        // under the "api/logout" key.
                        callPostData("api/logout", new JSONObject(), true, false);
                    }
                })
                .setNegativeButton(getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
