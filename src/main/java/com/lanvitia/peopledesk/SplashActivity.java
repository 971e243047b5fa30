/*
 * Posts a request for the domain list at startup, then decides whether the user may continue.
 * initViews first writes default preference values and a fallback app domain, then posts
 * "api/get_domains". onSuccessResponse stores the domain whose sub-domain name matches the base
 * domain key and then calls splashSubTask. splashSubTask checks the device in a fixed order: a
 * rooted device gets a blocking alert, then a device without automatic time gets a settings
 * prompt, and only when both checks pass does it redirect to login. Each path ends by finishing
 * this activity.
 */
package com.lanvitia.peopledesk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanvitia.peopledesk.authentication.DomainListResult;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;
import com.lanvitia.peopledesk.utils.RootChecker;

import org.json.JSONObject;

public class SplashActivity extends LanvitiaBaseActivity {

    /**
     * Request code sent with the system date settings intent.
     */
    private static int INTENT_ACTION_DATE_SETTINGS = 321;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout goes to the base class overload, not to setContentView.
        super.onCreate(savedInstanceState, R.layout.activity_splash);
    }

    /**
     * Only reached after a successful domain list reply. The root check comes first, so a rooted
     * device shows only the root alert even when its time is also manual.
     */
    private void splashSubTask() {
        if (RootChecker.isRooted()) {
            // The dialog cannot be cancelled and has an empty negative label, so either button
            // dismisses it and closes the screen.
            NativeUtils.callNativeAlert(this, null, getString(R.string.rooted_device_title), getString(R.string.rooted_device_alert) + " " + getString(R.string.app_name) + " " + getString(R.string.rooted_device_deatil),
                    false, getString(R.string.alert_dialog_ok), "",
                    new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        } else {
            // Manual device time blocks entry until the user switches to network-provided time.
            if (!NativeUtils.isTimeAutomatic(SplashActivity.this)) {
                NativeUtils.callNativeAlert(this, null, getString(R.string.use_network_provided_time), getString(R.string.time_error_text)
                        , false, getString(R.string.enable), "",
                        new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                try {
                                    dialog.dismiss();
                                    finish();

                                    // Open the system date and time settings
                                    Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                                    // Opens the system date and time screen with request code 321.
                                    startActivityForResult(intent, INTENT_ACTION_DATE_SETTINGS);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
            } else {
                // Reached only when the device is not rooted and uses automatic time.
                ProjectUtils.redirectLogin(this);
                finish();
            }
        }
    }

    @Override
    protected void initViews() {
        // Defaults are written before the language data and the domain request, so they exist when
        // the reply arrives.
        setDefaultValues();

        LangUtils.callDefaultData(this);

        // Stores the fallback domain list before the request. It stays in place unless a matching
        // domain in the reply overwrites it.
        LanvitiaPreferenceManager.setString("com_lanvitia_people_deskapp_domain", NativeUtils.getDomainList());
        callPostData("api/get_domains", new JSONObject(), false, false);
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }


    @Override
    public void onLocationResponse() {

    }

    private void setDefaultValues() {
        // Writes a default support email into the stored employee details JSON.
        LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_support_email_id", "support@helpdesk.example");
        String pushToken = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskpush_token", "");
        // Logs only whether a push token exists, never its value.
        NativeUtils.ErrorLog("Push key", (pushToken == null || pushToken.isEmpty()) ? "not set" : "set");
    }

    @Override
    public void onSuccessResponse(String apiCode, String result) {
        // Replies with any other API code are ignored.
        if (apiCode.equals("api/get_domains")) {
            DomainListResult response = NativeUtils.jsonToPojoParser(result, DomainListResult.class);
            if (response != null) {
                if (response.getStatus()) {
                    // Each domain gets the terms and privacy links before the match test, so the
                    // stored JSON includes them. For domains [a, base, c], only a and base get the
                    // links, because the loop breaks at base.
                    for (int i = 0; i < response.getDomains().size(); i++) {
                        response.getDomains().get(i).setTermsAndConditionLink(response.getTermsAndConditionLink());
                        response.getDomains().get(i).setPrivacyPolicyLink(response.getPrivacyPolicyLink());
                        DomainListResult.Domain domain = response.getDomains().get(i);
                        if (domain.getSubDomainName().equals(NativeUtils.getBaseDomainKey())) {
                            LanvitiaPreferenceManager.setJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskmain_domain_json", NativeUtils.pojoToJsonParser(domain));
                            // Clears the sub-domain name, stores the matched name as the company
                            // URL, and builds the app domain as protocol + name + app domain.
                            LanvitiaPreferenceManager.setString("com_lanvitia_people_desksub_domain_name", "");
                            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskcompany_url", domain.getSubDomainName());
                            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskapp_domain", NativeUtils.getAppDomainProtocol() + domain.getSubDomainName() + NativeUtils.getAppDomain());
                            break;
                        }
                    }
                    // Runs even when no domain matched; the app domain then keeps the fallback set
                    // in initViews.
                    splashSubTask();
                } else {
                    // Handles a reply whose status is false; the else below handles a reply that
                    // could not be parsed.
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        }
    }

    @Override
    public void onFailureResponse(String apiCode, String message) {

    }

    @Override
    public void onRequestPermissionsResult(boolean status, int requestCode) {

    }
}
