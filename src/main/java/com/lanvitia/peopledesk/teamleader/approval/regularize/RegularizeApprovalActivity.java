package com.lanvitia.peopledesk.teamleader.approval.regularize;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.TLRegularizeResponse;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.PerformanceMonitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The regularization approval list, opened by ProjectUtils.redirectApproveOnBehalf
 * ("regularization_approval") and by the regularization push. The list screen itself (its layout
 * and the request that fills it) lies outside this commit; this class holds what
 * RegularizeApprovalAdapter calls on it: approving or rejecting a row in place
 * (callApproveReject) and opening a row's RegularizeApprovalDialog (callApprovalDetail). Either
 * way the row leaves the list once the server has confirmed the action.
 */
public class RegularizeApprovalActivity extends AppCompatActivity {

    private final List<TLRegularizeResponse.AttendanceRegularizationList> attendanceRegularizationLists = new ArrayList<>();
    private final List<ListDialogResponse> rejectedReasonList = new ArrayList<>();
    private final List<ListDialogResponse> approvalReasonList = new ArrayList<>();
    /**
     * 1 when an approval needs a reason picked from approvalReasonList.
     */
    private int approvalReasonFlag = 0;

    public List<TLRegularizeResponse.AttendanceRegularizationList> getAttendanceRegularizationLists() {
        return attendanceRegularizationLists;
    }

    public List<ListDialogResponse> getRejectedReasonList() {
        return rejectedReasonList;
    }

    public List<ListDialogResponse> getApprovalReasonList() {
        return approvalReasonList;
    }

    public void setApprovalReasonFlag(int approvalReasonFlag) {
        this.approvalReasonFlag = approvalReasonFlag;
    }

    /**
     * action is "1" to approve or "2" to reject the request selectedId shown at position. A
     * rejection always asks for a reason; an approval asks for one only when approvalReasonFlag
     * is 1.
     */
    public void callApproveReject(String action, String selectedId, int position) {
        if (action.equals("2")) {
            new ListDialog(this, getString(R.string.act_reg_remark_title), rejectedReasonList, (dialog, pos) -> {
                dialog.dismiss();
                postApproveReject(action, selectedId, "" + rejectedReasonList.get(pos).getId(), position);
            }).show();
        } else if (approvalReasonFlag == 1) {
            new ListDialog(this, getString(R.string.reason_for_approval), approvalReasonList, (dialog, pos) -> {
                dialog.dismiss();
                postApproveReject(action, selectedId, "" + approvalReasonList.get(pos).getId(), position);
            }).show();
        } else {
            postApproveReject(action, selectedId, "", position);
        }
    }

    /**
     * Opens the detail of the request id shown at position; acting on it there drops the row.
     */
    public void callApprovalDetail(int id, int position) {
        new RegularizeApprovalDialog(this, id, false, false, dialog -> {
            dialog.dismiss();
            removeRow(position);
        }).show();
    }

    private void postApproveReject(String action, String selectedId, String reasonId, int position) {
        Dialog progressDialog = LanvitiaProgressDialog.showLoader(this, false);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("regularization_action", action);
            requestJson.put("regularises_id", selectedId);
            if (action.equals("2")) {
                requestJson.put("rejection_remarks", reasonId);
            } else if (approvalReasonFlag == 1) {
                requestJson.put("approval_remarks", reasonId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            new LanvitiaRestDataHelper(this).postEnDataMss("attend", new String[]{"api/regularization_action"}, requestJson, progressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String data) {
                    SuccessResult response = NativeUtils.jsonToPojoParser(data, SuccessResult.class);
                    if (response != null && response.getStatus()) {
                        NativeUtils.commonHepAlertCallBack(RegularizeApprovalActivity.this, response.getMessage(), false, new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                removeRow(position);
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(RegularizeApprovalActivity.this);
                    }
                }

                @Override
                public void onFailure(String error, String message) {
                    PerformanceMonitor.stopEvent();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeRow(int position) {
        LanvitiaSessionManager.newTlUpdateFlag = "R";
        if (position >= 0 && position < attendanceRegularizationLists.size()) {
            attendanceRegularizationLists.remove(position);
        }
    }
}
