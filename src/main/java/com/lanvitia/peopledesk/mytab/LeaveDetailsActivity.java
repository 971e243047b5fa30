/*
 * Shows one leave request, fetched by its id, and lets the user cancel it. initViews reads the
 * intent extras, binds the views and localized labels, connects the attachment adapter to
 * documentLink, and posts api/leave_detail straight away. onSuccessResponse switches on the
 * endpoint string, either to fill the screen from the detail reply or to handle the
 * api/cancel_leave reply. The cancel request is sent only after the user confirms a native alert.
 * When the screen was opened from a push, both back navigation and a successful cancel start
 * DashboardActivity instead of handing control back to the previous screen.
 */
package com.lanvitia.peopledesk.mytab;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.youtab.LeaveDetailResponse;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveDetailsActivity extends LanvitiaBaseActivity {
    TextView tv_date, tv_leave_type, tv_reason, tv_status, tv_no_of_days, tv_approval_to, tv_applied_on, tv_cancel,
            tv_lbl_leave_type, tv_lbl_no_of_days, tv_lbl_applied_on, tv_lbl_date, tv_lbl_status, tv_rejected_reason,
            tv_llb_approval_to;
    /**
     * Read from the LEAVE_ID extra and sent as leave_id in both the detail request and the cancel
     * request; getStringExtra yields null when that extra is absent.
     */
    String leave_id = "";
    LinearLayout ll_content, ll_attachment, ll_reject_reason, ll_reason;
    RecyclerView rv_attachment;
    /**
     * List position supplied by the caller as POSITION, defaulting to -1; after a successful
     * cancel it is returned unchanged in the result intent.
     */
    int selectedPosition=-1;
    /**
     * Passed to myClaimUploadAdapter when the adapter is built; the detail handler clears and
     * refills this same list object and then notifies the adapter rather than building a new one.
     */
    List<String> documentLink = new ArrayList<String>();
    MyClaimUploadAdapter myClaimUploadAdapter;
    /**
     * Set from the FROM_PUSH extra; it chooses between opening the dashboard and the normal back
     * or result path.
     */
    private boolean fromPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_leave_details);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(LangUtils.getLangData("leave_details"));
        fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);
        leave_id = getIntent().getStringExtra("LEAVE_ID");
        // Missing extras fall back to false and -1.
        selectedPosition = getIntent().getIntExtra("POSITION", -1);

        tv_date = findViewById(R.id.tv_date);
        tv_leave_type = findViewById(R.id.tv_leave_type);
        tv_reason = findViewById(R.id.tv_reason);
        tv_status = findViewById(R.id.tv_status);
        tv_no_of_days = findViewById(R.id.tv_no_of_days);
        tv_approval_to = findViewById(R.id.tv_approval_to);
        tv_applied_on = findViewById(R.id.tv_applied_on);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_rejected_reason = findViewById(R.id.tv_rejected_reason);
        tv_llb_approval_to = findViewById(R.id.tv_llb_approval_to);

        ll_content = findViewById(R.id.ll_content);
        ll_reject_reason = findViewById(R.id.ll_reject_reason);
        ll_reason = findViewById(R.id.ll_reason);


        tv_lbl_leave_type = findViewById(R.id.tv_lbl_leave_type);
        tv_lbl_no_of_days = findViewById(R.id.tv_lbl_no_of_days);
        tv_lbl_applied_on = findViewById(R.id.tv_lbl_applied_on);
        tv_lbl_date = findViewById(R.id.tv_lbl_date);
        tv_lbl_status = findViewById(R.id.tv_lbl_status);

        ll_attachment = findViewById(R.id.ll_attachment);
        rv_attachment = findViewById(R.id.rv_attachment);

        tv_lbl_leave_type.setText(LangUtils.getLangData("leave_type"));
        tv_lbl_no_of_days.setText(LangUtils.getLangData("no_of_days"));
        tv_lbl_applied_on.setText(LangUtils.getLangData("applied_on"));
        tv_lbl_date.setText(LangUtils.getLangData("date"));
        tv_lbl_status.setText(LangUtils.getLangData("status"));

        // A horizontal list that is not reversed, so attachments show as one sideways-scrolling
        // row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(LeaveDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rv_attachment.setLayoutManager(layoutManager);

        // Built once over the still-empty documentLink; entries appear only after the detail reply
        // refills that list.
        myClaimUploadAdapter = new MyClaimUploadAdapter(LeaveDetailsActivity.this, documentLink, 0, false);
        rv_attachment.setAdapter(myClaimUploadAdapter);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel request is sent only from onPositive; choosing No leaves everything
                // as it was.
                NativeUtils.callNativeAlert(LeaveDetailsActivity.this, null, "", "Are you sure you want to cancel this leave?", true, "Yes", "No", new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("leave_id", leave_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply returns to onSuccessResponse under the api/cancel_leave case.
                        callPostDataMssLeave("api/cancel_leave", jsonObject, true, false);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                });
            }
        });


        // The detail fetch starts as soon as the views are wired; ll_content is made visible only
        // on the successful, non-empty path below.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("leave_id", leave_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssLeave("api/leave_detail", jsonObject, true, false);

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onSuccessResponse(String apiUrl, String mResult) {
        // Dispatches on the endpoint path passed to callPostDataMssLeave; any other path is
        // ignored.
        switch (apiUrl) {
            case "api/leave_detail":
                // If Gson yields null for the body, no view is changed and no alert is shown.
                LeaveDetailResponse leaveDetailResponse = new Gson().fromJson(NativeUtils.getJsonReader(mResult), LeaveDetailResponse.class);
                if (leaveDetailResponse != null) {
                    if (leaveDetailResponse.getStatus()) {
                        // An empty response list changes nothing and shows no alert; when there
                        // are several entries, only the first is displayed.
                        if (leaveDetailResponse.getResponse().size() > 0) {
                            ll_content.setVisibility(View.VISIBLE);
                            LeaveDetailResponse.Response response = leaveDetailResponse.getResponse().get(0);

                            if (response != null) {
                                tv_date.setText(response.getAllDate());
                                tv_leave_type.setText(response.getLeaveTypeName());
                                tv_reason.setText(response.getReason());

                                // getReason is dereferenced here, so a reason is expected on every
                                // entry; an empty reason hides the whole reason row instead of
                                // showing a blank value.
                                if(response.getReason().isEmpty()) {
                                    ll_reason.setVisibility(View.GONE);
                                } else {
                                    ll_reason.setVisibility(View.VISIBLE);
                                }

                                // Cancel is shown only when getLeaveCancelFlag is 1 and
                                // getCancelAppliedFlag is 0. For example, flags 1 and 1, or 0 and
                                // 0, hide the button.
                                if (response.getLeaveCancelFlag() == 1 && response.getCancelAppliedFlag() == 0) {
                                    tv_cancel.setVisibility(View.VISIBLE);
                                } else {
                                    tv_cancel.setVisibility(View.GONE);
                                }

                                // Approval flag 0, 1 and 2 map to pending, approved and rejected,
                                // each with its own status color and approver label; any other
                                // value leaves the status text, color and label as they are in the
                                // layout.
                                if (response.getApprovalFlag() == 0) {
                                    tv_status.setText(LangUtils.getLangData("pending"));
                                    tv_llb_approval_to.setText(LangUtils.getLangData("sent_approval_to"));
                                    tv_status.setTextColor(ContextCompat.getColor(LeaveDetailsActivity.this, R.color.ceaac06));
                                } else if (response.getApprovalFlag() == 1) {
                                    tv_status.setText(LangUtils.getLangData("approved"));
                                    tv_llb_approval_to.setText(getString(R.string.act_leave_det_sent_approval_by));
                                    tv_status.setTextColor(ContextCompat.getColor(LeaveDetailsActivity.this, R.color.c31a248));
                                } else if (response.getApprovalFlag() == 2) {
                                    // The rejection-reason row is only ever made visible here; no
                                    // code in this class hides it again.
                                    ll_reject_reason.setVisibility(View.VISIBLE);
                                    tv_rejected_reason.setText(response.getAttendanceReason());
                                    tv_status.setText(LangUtils.getLangData("rejected"));
                                    tv_llb_approval_to.setText(getString(R.string.act_leave_det_sent_rejected));
                                    tv_status.setTextColor(ContextCompat.getColor(LeaveDetailsActivity.this, R.color.cff5300));
                                }

                                tv_approval_to.setText(response.getAssignedTo());
                                // Converted with String.valueOf because setText with an int would
                                // be taken as a string resource id.
                                tv_no_of_days.setText(String.valueOf(response.getNoOfDays()));
                                tv_applied_on.setText(NativeUtils.getDateFromDateTime(response.getCreatedAt()));

                                // Clearing first makes a repeated detail reply replace the
                                // attachments instead of appending to them; e.g. two replies with
                                // three documents each leave three, not six.
                                documentLink.clear();
                                documentLink.addAll(response.getDocument());
                                if (documentLink.size() > 0) {
                                    ll_attachment.setVisibility(View.VISIBLE);
                                } else {
                                    ll_attachment.setVisibility(View.GONE);
                                }
                                // After the list is refilled, notifyDataSetChanged redraws the
                                // attachment row from documentLink.
                                if (myClaimUploadAdapter != null) {
                                    myClaimUploadAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Shown when the first entry in the list is null.
                                NativeUtils.successNoAlert(LeaveDetailsActivity.this);
                            }

                        }
                    } else {
                        // Shown when the reply status is false.
                        NativeUtils.successNoAlert(LeaveDetailsActivity.this);
                    }
                }
                break;
            case "api/cancel_leave":
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(mResult), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        // Navigation waits until the user presses the positive button of the
                        // success alert.
                        commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // From a push, the dashboard is started and this screen closed;
                                // otherwise RESULT_OK with the original POSITION goes back to the
                                // caller.
                                if (fromPush) {
                                    Intent intent = new Intent(LeaveDetailsActivity.this, DashboardActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("POSITION", selectedPosition);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        // Shown when the cancel reply status is false.
                        NativeUtils.successNoAlert(LeaveDetailsActivity.this);
                    }
                } else {
                    // Shown when the cancel reply could not be parsed into a SuccessResult.
                    NativeUtils.successNoAlert(LeaveDetailsActivity.this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String apiUrl, String errorCallBack) {

    }

    @Override
    public void onRequestPermissionsResult(boolean isGranted, int requestCode) {

    }

    @Override
    public void onBackPressed() {
        // Back from a push opens the dashboard in place of the default back behaviour.
        if (fromPush) {
            Intent intent = new Intent(LeaveDetailsActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
