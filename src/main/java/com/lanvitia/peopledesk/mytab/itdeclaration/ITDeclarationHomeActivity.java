/*
 * Shows an employee's income-tax declaration sections from the server as a list and sends each tap
 * either to a web page or to a native question screen. initViews binds the views, attaches an
 * adapter over sectionLists and requests "api/get_section_lists". onSuccessResponse handles each
 * endpoint's reply by URL. If the server asks for a tax-regime choice, a dialog collects it and
 * posts it, and the list is reloaded after the user confirms the reply; otherwise the flags are
 * stored and setData fills the header and the submit button. The list is also reloaded on resume
 * when a static session flag is set, and when the employee-detail screen returns RESULT_OK.
 */
package com.lanvitia.peopledesk.mytab.itdeclaration;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.dashboard.ITDeclarationFlashDialog;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.itdeclaration.ITDeclarationResponse;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ITDeclarationHomeActivity extends LanvitiaBaseActivity implements ItDeclarationAdapter.ITDeclarationClickListener {
    RecyclerView rv_it_list;
    ItDeclarationAdapter itDeclarationAdapter;
    CardView cv_emp_name;
    RelativeLayout rv_parent, rl_employee_click;
    TextView tv_announcement_header, tv_grand_total, tv_message, tv_name, tv_submit, tv_download_actual;
    CardView cv_parent;

    /**
     * Request code for the employee-detail screen; onActivityResult matches it to decide whether
     * to reload.
     */
    public final int INTENT_IT_EMPLOYEE_DETAIL = 987;
    /**
     * Refilled in place rather than replaced, so this instance, which was handed to the adapter in
     * initViews, is the one that gets updated.
     */
    List<ITDeclarationResponse.SectionList> sectionLists = new ArrayList<>();
    /**
     * Last parsed section-list reply. It is assigned before the null check, so a failed parse also
     * sets it to null. The click handlers and setData read it.
     */
    ITDeclarationResponse response;
    /**
     * All four stay at -1 until a section-list reply is applied. The two availability flags are
     * set in onSuccessResponse and the two completion flags in setData. They are then forwarded to
     * the submit and section screens.
     */
    int declarationCompleteFlag = -1, actualsCompleteFlag = -1, declarationFlag = -1, actualsFlag = -1;
    /**
     * True only when the server's form_12bb_flag is 1. Together with actualsFlag it controls the
     * download button.
     */
    boolean form12bbFlag = false;
    /**
     * Kept so the dialog can be cancelled once the server accepts the regime choice.
     */
    ITDeclarationFlashDialog itDeclarationFlashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_it_declaration);
    }

    @Override
    public void onSuccessResponse(String url, String response) {
        // Each case handles one endpoint. Any other URL is ignored.
        switch (url) {
            case "api/get_section_lists": {
                ITDeclarationResponse result = new Gson().fromJson(NativeUtils.getJsonReader(response), ITDeclarationResponse.class);
                this.response = result;
                if (result != null) {
                    if (result.getStatus()) {
                        // When the popup flag is 1, only the dialog is shown. The flags, the list
                        // and setData are skipped until a later reload arrives without the popup.
                        if (this.response.getShowTaxRegimePopup() == 1) {
                            // With a null regime payload nothing is shown, and the screen stays as
                            // it was.
                            if (this.response.getTex_regime() != null) {
                                itDeclarationFlashDialog = new ITDeclarationFlashDialog(ITDeclarationHomeActivity.this, this.response.getTex_regime(), new ITDeclarationFlashDialog.CallBack() {
                                    @Override
                                    public void OnClick(int flag) {
                                        // A flag of -1 means no option was picked. The alert is
                                        // shown, and the dialog stays open for another try.
                                        if (flag > -1) {
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("tax_regime_status", flag);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The reply arrives in the
                                            // "api/tax_regime_employee_submission" case below.
                                            callPostData("api/tax_regime_employee_submission", jsonObject, true, false);

                                        } else {
                                            commonHepAlert(getString(R.string.please_select_any_one_option));
                                        }
                                    }
                                });
                                itDeclarationFlashDialog.setCancelable(true);
                                itDeclarationFlashDialog.show();
                            }
                        } else {
                            declarationFlag = this.response.getDeclarationFlag();
                            actualsFlag = this.response.getActualsFlag();
                            form12bbFlag = (this.response.getForm_12bb_flag() == 1);
                            // An empty list leaves the earlier items and the container visibility
                            // unchanged. The containers become visible only when there is at least
                            // one section.
                            if (this.response.getSectionList().size() > 0) {
                                sectionLists.clear();
                                sectionLists.addAll(this.response.getSectionList());
                                cv_emp_name.setVisibility(View.VISIBLE);
                                rv_parent.setVisibility(View.VISIBLE);
                            }
                            if (itDeclarationAdapter != null) {
                                itDeclarationAdapter.notifyDataSetChanged();
                            }
                            setData();
                        }
                    } else {
                        // On a false status, the positive button closes the activity, while the
                        // negative one only dismisses the alert.
                        NativeUtils.showDialogCommonAlertError(ITDeclarationHomeActivity.this, this.response.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            }
            break;
            case "api/it_declaration_download": {
                SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (result != null) {
                    if (result.getStatus()) {
                        // The returned file name is opened in the web-view screen with downloading
                        // enabled.
                        Intent intent = new Intent(ITDeclarationHomeActivity.this, WebViewForAUrl.class);
                        intent.putExtra("URL", result.getFile_name());
                        intent.putExtra("Title", "IT Actuals");
                        intent.putExtra("PATH", "It Actuals/");
                        intent.putExtra("DOWNLOAD_FLAG", true);
                        startActivity(intent);
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            }
            break;

            case "api/tax_regime_employee_submission": {
                SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (result != null) {
                    if (result.getStatus()) {
                        // The dialog is closed only on success. On a failed submission it stays
                        // open, so the user can pick again.
                        if (itDeclarationFlashDialog != null) {
                            itDeclarationFlashDialog.cancel();
                        }
                        commonHepAlertCallBack(result.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                // Reloads after the user acknowledges the message. If the server
                                // still reports the popup flag, the dialog appears again.
                                callITdeclaration(true);
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            }
            break;
        }
    }

    /**
     * Failed requests get no handling on this screen.
     */
    @Override
    public void onFailureResponse(String url, String response) {

    }

    @Override
    public void onRequestPermissionsResult(boolean status, int requestCode) {

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    protected void initViews() {
        // The title extra is optional. Without it the header is left untouched.
        if (getIntent().hasExtra("TITLE")) {
            setHeaderCustomActionBar(getIntent().getStringExtra("TITLE"));
        }
        rv_it_list = findViewById(R.id.rv_it_list);
        cv_emp_name = findViewById(R.id.cv_emp_name);
        rv_parent = findViewById(R.id.rv_parent);
        tv_announcement_header = findViewById(R.id.tv_announcement_header);
        tv_grand_total = findViewById(R.id.tv_grand_total);
        tv_message = findViewById(R.id.tv_message);
        cv_parent = findViewById(R.id.cv_parent);
        rl_employee_click = findViewById(R.id.rl_employee_click);
        tv_name = findViewById(R.id.tv_name);
        tv_submit = findViewById(R.id.tv_submit);
        tv_download_actual = findViewById(R.id.tv_download_actual);
        tv_submit.setText(LangUtils.getLangData("submit"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ITDeclarationHomeActivity.this);
        rv_it_list.setLayoutManager(linearLayoutManager);
        itDeclarationAdapter = new ItDeclarationAdapter(sectionLists, ITDeclarationHomeActivity.this, this);
        rv_it_list.setAdapter(itDeclarationAdapter);
        // Nested scrolling is turned off on the list, so scrolling is left to the enclosing
        // layout.
        ViewCompat.setNestedScrollingEnabled(rv_it_list, false);
        rl_employee_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ITDeclarationHomeActivity.this, ITEmployeeDetail.class);
                // Reads the employee details from the last section-list reply. The result is
                // handled in onActivityResult.
                intent.putExtra("EMPLOYEE_DETAILS", (Serializable) response.getEmployeeDetails());
                startActivityForResult(intent, INTENT_IT_EMPLOYEE_DETAIL);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ITDeclarationHomeActivity.this, ITDeclarationSubmitActivity.class);
                // Passes the current flags. These are -1 if no section-list reply has been applied
                // yet.
                intent.putExtra("DECLARATION_COMPLETE_FLAG", declarationCompleteFlag);
                intent.putExtra("ACTUAL_COMPLETE_FLAG", actualsCompleteFlag);
                intent.putExtra("DECLARATION_FLAG", declarationFlag);
                intent.putExtra("ACTUALS_FLAG", actualsFlag);
                startActivity(intent);
            }
        });
        tv_download_actual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callITdeclarationDownLoadActual();
            }
        });
        // Initial load. Everything else on the screen is filled from its reply.
        callITdeclaration(true);

    }

    private void callITdeclaration(boolean flag) {
        callPostData("api/get_section_lists", new JSONObject(), flag, false);
    }

    private void callITdeclarationDownLoadActual() {
        callPostData("api/it_declaration_download", new JSONObject(), true, false);
    }

    /**
     * Needs a non-null response with announcements. It is called only after a successful
     * section-list reply without the popup.
     */
    private void setData() {
        declarationCompleteFlag = response.getDeclarationCompleteFlag();
        actualsCompleteFlag = response.getActualsCompleteFlag();
        // For example, actualsFlag 1 with form_12bb_flag 0 hides the download button. Both must
        // hold for it to show.
        if ((actualsFlag == 1)
                && form12bbFlag) {
            tv_download_actual.setVisibility(View.VISIBLE);
        } else {
            tv_download_actual.setVisibility(View.GONE);
        }
        tv_announcement_header.setText(response.getAnnouncements().getTitle());
        tv_name.setText(response.getEmployeeName());
        // Puts a red "Warning :" prefix before the announcement detail. Html.fromHtml renders the
        // font tag.
        tv_message.setText(Html.fromHtml("<font color='#EE0000'>Warning : </font>" + response.getAnnouncements().getDetail()));
        cv_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toString drops the HTML styling, so the alert shows the warning as plain text.
                commonHepAlert(Html.fromHtml("<font color='#EE0000'>Warning : </font>" + response.getAnnouncements().getDetail()).toString());
            }
        });
        // When both declaration and actuals are complete, the button is disabled and gray.
        // Otherwise it is enabled and blue. The text is "next" in both cases.
        if (actualsCompleteFlag == 1 &&
                declarationCompleteFlag == 1) {
            tv_submit.setEnabled(false);
            tv_submit.setClickable(false);
            tv_submit.setText(getString(R.string.next));
            tv_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_bg_gray));
        } else {
            tv_submit.setEnabled(true);
            tv_submit.setClickable(true);
            tv_submit.setText(getString(R.string.next));
            tv_submit.setBackground(ContextCompat.getDrawable(this, R.drawable.background_blue_with_corner));
        }
    }


    @Override
    public void onClick(ITDeclarationResponse.SectionList sectionList, int position) {
        // HRA sections are blocked when both the declaration and actuals flags are 0. For example,
        // hraFlag 1 with flags 0 and 0 shows the module alert instead of opening the section.
        if (sectionList.getHraFlag() == 1 && declarationFlag == 0 && actualsFlag == 0) {
            commonHepAlert(response.getModuleAlert());
        } else {
            if (sectionList.getWebRedirect() == 1) {
                // Builds "refId/sectionId/declarationFlag" from the stored employee reference, for
                // example "R1/5/1". The result is then Base64-encoded into the last segment of the
                // web URL.
                String nav_url = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskemployee_ref_id") + "/" + sectionList.getId() + "/" + sectionList.getSectionDeclarationFlag();
                // The web URL is the stored app domain, then the section's redirect path, then
                // "/", then the encoded segment.
                String web_url = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", "") + sectionList.getWebRedirectUrl() + "/" + Base64.encodeToString(nav_url.getBytes(), Base64.DEFAULT);
                Intent intent = new Intent(ITDeclarationHomeActivity.this, WebViewForAUrl.class);
                intent.putExtra("Title", sectionList.getSectionName());
                intent.putExtra("URL", web_url);
                startActivity(intent);
            } else {
                // Native sections receive every flag and completion message, so the question
                // screen can apply the same rules as this screen.
                Intent intent = new Intent(ITDeclarationHomeActivity.this, SectionQuestionActivity.class);
                intent.putExtra("SECTION_ID", sectionList.getId());
                intent.putExtra("DECLARATION_COMPLETE_FLAG", declarationCompleteFlag);
                intent.putExtra("DECLARATION_COMPLETE_MESSAGE", response.getDeclarationCompleteMessage());
                intent.putExtra("ACTUAL_COMPLETE_FLAG", actualsCompleteFlag);
                intent.putExtra("ACTUAL_COMPLETE_MESSAGE", response.getActualsCompleteMessage());
                intent.putExtra("DECLARATION_FLAG", declarationFlag);
                intent.putExtra("ACTUALS_FLAG", actualsFlag);
                intent.putExtra("TITLE", sectionList.getSectionName());
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before reloading, so each time it is set it causes only one
        // reload.
        if (LanvitiaSessionManager.updateITHomeActivity) {
            LanvitiaSessionManager.updateITHomeActivity = false;
            callITdeclaration(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the employee-detail screen reloads the list. Cancelling leaves it
        // as is.
        if (requestCode == INTENT_IT_EMPLOYEE_DETAIL && resultCode == RESULT_OK) {
            callITdeclaration(true);
        }
    }
}
