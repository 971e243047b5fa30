/*
 * Shows one I-am-off request to a team leader and lets them approve or reject it. When the dialog
 * attaches to its window it posts the request id to the detail endpoint, fills the layout from the
 * first returned entry, and keeps that response's approval and rejection reason lists. The approve
 * and reject buttons go through approvalListener, which may show a ListDialog of those reasons
 * before callApproveReject posts the action. After a successful action, control goes to
 * DashboardActivity when the dialog came from a push; otherwise the caller's ApprovalListener gets
 * the dialog back.
 */
package com.lanvitia.peopledesk.teamleader.approval.customiamoff

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.dashboard.DashboardActivity
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * attendanceId is sent as im_off_request_id in both requests, and fromPush decides where control
 * goes after a successful action. pushType is only stored here.
 */
class CustomIAmOffApprovalDetailDialog(
    val activity: Activity,
    private val attendanceId: Int,
    val fromPush: Boolean,
    val pushType: String,
    val callback: ApprovalListener
) :
    Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    /**
     * sdf parses the yyyy-MM-dd dates from the detail response, and sdf_need rewrites them as
     * dd/MM/yyyy for display. Both use the device's default locale because none is passed.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd")
    var sdf_need = SimpleDateFormat("dd/MM/yyyy")

    /**
     * Both lists are filled only in callDetail's success path, and ListDialog selections index
     * into them. The approve and reject buttons are wired in that same path after the fill, so a
     * tap can't reach an unfilled list.
     */
    private val rejectedReasonList = ArrayList<ListDialogResponse>()
    private val approvalReasonList = ArrayList<ListDialogResponse>()

    /**
     * Drops the title bar, sets the week-off approval layout, clears the window background and
     * makes the dialog full width with wrapped height.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_week_off_approval)
        window?.let {
            it.decorView.setBackgroundResource(android.R.color.transparent);
            it.setLayout(MATCH_PARENT, WRAP_CONTENT)
        }
    }

    /**
     * The detail fetch runs on every attach, not in onCreate. If the dialog is shown again, the
     * request repeats and both reason lists are cleared before they are refilled.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callDetail()
    }

    /**
     * Loads the request details under a non-cancelable loader and builds the whole view from the
     * response. A JSONException while adding the id is only printed, and the request is still
     * sent.
     */
    private fun callDetail() {
        val progressDialog = LanvitiaProgressDialog.showLoader(activity, false)
        val param = JSONObject()
        try {
            param.put("im_off_request_id", attendanceId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            val restData = LanvitiaRestDataHelper(activity)
            restData.postEnDataMss(
                "attend",
                arrayOf("api/get_shutdown_request_list"),
                param,
                progressDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String?) {
                        val response = NativeUtils.jsonToPojoParser(
                            data,
                            CustomIAmOffApprovalListResponse::class.java
                        )
                        // A null parse result or an empty approvalFilterlist skips all view setup
                        // and calls NativeUtils.successNoAlert, so ll_parent is never made visible
                        // by this code.
                        if (response != null && !response.approvalFilterlist.isNullOrEmpty()) {
                            rejectedReasonList.clear()
                            // reaons holds the rejection reasons. Clearing each list before addAll
                            // stops a repeated fetch from adding duplicates.
                            rejectedReasonList.addAll(response.reaons)
                            approvalReasonList.clear()
                            approvalReasonList.addAll(response.approvalReasons)
                            // Only the first entry of approvalFilterlist is shown; an empty list gets
                            // the something-went-wrong alert.
                            findViewById<TextView>(R.id.tv_emp_name).text =
                                response.approvalFilterlist[0].employeeName
                            findViewById<TextView>(R.id.tv_emp_id).text =
                                "Emp Id : ${response.approvalFilterlist[0].empId}"
                            findViewById<TextView>(R.id.tv_no_of_days).text =
                                response.approvalFilterlist[0].noOfDays.toString()

                            ImageUtils.loadImage(
                                activity,
                                findViewById<ImageView>(R.id.iv_profile_pic),
                                response.approvalFilterlist[0].profilePicture,
                                false, false
                            )
                            try {
                                // A ParseException is only printed and leaves tv_from_date with
                                // its layout text. The to-date block below works the same way.
                                val myDate = sdf.parse(response.approvalFilterlist[0].fromDate)
                                val newDateString: String = sdf_need.format(myDate!!)
                                findViewById<TextView>(R.id.tv_from_date).text =
                                    "From : $newDateString"
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            try {
                                val myDate = sdf.parse(response.approvalFilterlist[0].toDate)
                                val newDateString: String = sdf_need.format(myDate!!)
                                findViewById<TextView>(R.id.tv_to_date).text =
                                    "To : $newDateString"
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            // An approvalFlag of 0 means the request is still pending, so the
                            // approve/reject row is shown. Null or any other value means it has
                            // been decided: the action row is hidden and the outcome row is shown.
                            // A flag of 1 shows "Approved", and every other case in this branch,
                            // null included, shows "Rejected - " plus rejectionReason.
                            if (response.approvalFilterlist[0].approvalFlag == null || response.approvalFilterlist[0].approvalFlag != 0) {
                                findViewById<LinearLayout>(R.id.ll_action).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_approve_desc).visibility =
                                    View.VISIBLE
                                findViewById<View>(R.id.vw_approve_desc).visibility =
                                    View.VISIBLE
                                if (response.approvalFilterlist[0].approvalFlag == 1) {
                                    findViewById<TextView>(R.id.tv_approve_desc).text = "Approved"
                                } else {
                                    findViewById<TextView>(R.id.tv_approve_desc).text =
                                        "Rejected - ${response.approvalFilterlist[0].rejectionReason}"

                                }

                            } else {
                                findViewById<LinearLayout>(R.id.ll_action).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_approve_desc).visibility =
                                    View.GONE
                                findViewById<View>(R.id.vw_approve_desc).visibility =
                                    View.GONE
                            }
                            // A non-empty reason is shown in quotes under the custom-off reason
                            // label; otherwise the reason row is hidden.
                            if (response.approvalFilterlist[0].reason != "") {
                                findViewById<LinearLayout>(R.id.ll_compoff_reason).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.lbl_compoff_reason).setText(R.string.act_leave_det_custom_off_reason)
                                findViewById<TextView>(R.id.tv_compoff_reason).text =
                                    "\"${response.approvalFilterlist[0].reason}\""

                            } else {
                                findViewById<LinearLayout>(R.id.ll_compoff_reason).visibility =
                                    View.GONE
                            }
                            // true leads to approval and false to rejection inside
                            // approvalListener.
                            findViewById<TextView>(R.id.tv_approve).setOnClickListener {
                                approvalListener(
                                    true
                                )
                            }

                            findViewById<TextView>(R.id.tv_reject).setOnClickListener {
                                approvalListener(
                                    false
                                )
                            }
                            // The whole content stays hidden until every field above has been
                            // filled.
                            findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    // A failed fetch only stops the PerformanceMonitor event, and the dialog
                    // content stays hidden.
                    override fun onFailure(error: String?, message: String?) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the action body, then decides whether a reason must be picked first. Approval shows a
     * reason picker only when approvalReasonList has entries and posts at once when it is empty.
     * Rejection always shows the rejection picker, even if that list is empty. For example,
     * tapping Reject and picking position 1 sends approval_flag 2 with reject_reason set to
     * rejectedReasonList[1].id as a string.
     */
    fun approvalListener(flag: Boolean) {
        val param = JSONObject()
        try {
            param.put("im_off_request_id", attendanceId)
            // 1 = approve, 2 = reject
            param.put("approval_flag", if (flag) 1 else 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (flag) {
            if (approvalReasonList.size > 0) {
                ListDialog(activity,
                    activity.getString(R.string.reason_for_approval),
                    approvalReasonList,
                    object : DialogCallBackClickListener {
                        override fun onSelect(dialog: DialogInterface, pos: Int) {
                            // The picker is closed first, then the chosen id is added to the
                            // shared param before the action is posted.
                            dialog.dismiss()
                            try {
                                param.put(
                                    "approval_reason",
                                    approvalReasonList[pos].id.toString()
                                )
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Approve and reject use the same action endpoint and differ only in
                            // approval_flag and the reason key.
                            callApproveReject("api/shutdown_request_action", param)
                        }
                    }).show()
            } else {
                callApproveReject("api/shutdown_request_action", param)
            }
        } else {
            ListDialog(activity,
                activity.getString(R.string.act_reg_remark_title),
                rejectedReasonList,
                object : DialogCallBackClickListener {
                    override fun onSelect(dialog: DialogInterface, pos: Int) {
                        dialog.dismiss()
                        try {
                            param.put(
                                "reject_reason",
                                rejectedReasonList[pos].id.toString()
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        callApproveReject("api/shutdown_request_action", param)
                    }
                }).show()
        }
    }

    /**
     * Posts the action body under a loader and parses the reply as SuccessResult. Only a non-null
     * result with status true shows an alert with the server message. A null result or a false
     * status goes to NativeUtils.successNoAlert.
     */
    fun callApproveReject(apiUrl: String, jsonObject: JSONObject) {
        val progressDialog = LanvitiaProgressDialog.showLoader(activity, false)
        try {
            val restData = LanvitiaRestDataHelper(activity)
            restData.postEnDataMss(
                "attend",
                arrayOf(apiUrl),
                jsonObject,
                progressDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String?) {
                        val result =
                            NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
                        if (result != null) {
                            if (result.status) {
                                NativeUtils.commonHepAlertCallBack(activity,
                                    result.message, false,
                                    object : NativeDialogClickListener {
                                        override fun onPositive(dialog: DialogInterface?) {
                                            // From a push there is no caller listener to return
                                            // to, so this dialog is dismissed and
                                            // DashboardActivity is started.
                                            if (fromPush) {
                                                dismiss()
                                                val intent = Intent(activity, DashboardActivity::class.java)
                                                activity.startActivity(intent)
                                            } else {
                                                // This branch does not dismiss the dialog itself, so
                                                // the listener that receives it is responsible for
                                                // closing it and refreshing its own data.
                                                callback.approvalListener(this@CustomIAmOffApprovalDetailDialog)
                                            }
                                        }

                                        // The alert's negative action does nothing, so the dialog
                                        // stays open.
                                        override fun onNegative(dialog: DialogInterface?) {

                                        }
                                    }
                                )
                            } else {
                                NativeUtils.successNoAlert(activity)
                            }
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    override fun onFailure(error: String?, message: String?) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Implemented by the screen that opened the dialog when it was not opened from a push. It is
     * called once per confirmed successful approve or reject, with this dialog as the argument.
     */
    interface ApprovalListener {
        fun approvalListener(dialog: CustomIAmOffApprovalDetailDialog)
    }

}
