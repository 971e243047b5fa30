/*
 * Shows one leave request in a transparent, full-width dialog and lets a team leader approve or
 * reject it. When the dialog is attached to its window, callDetail posts the leave id, fills the
 * views from the first returned record, and keeps the approval and rejection reason lists plus
 * approvalReasonFlag for later. The approve and reject buttons go through approvalListener, which
 * may first open a ListDialog to pick a reason. callApproveReject then posts the action. After the
 * user confirms the result alert, the dialog either opens the dashboard (when fromPush is set) or
 * passes itself to the LeaveApprovalListener.
 */
package com.lanvitia.peopledesk.teamleader.approval.leave

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.dashboard.DashboardActivity
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.youtab.LeaveDetailResponse
import com.lanvitia.peopledesk.mytab.MyClaimUploadAdapter
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.LangUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor
import com.lanvitia.peopledesk.views.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * The dialog needs its host activity for loaders, alerts and string resources. leaveId is only
 * sent by callDetail; the action payload uses the id from the returned record instead.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
class LeaveApprovalDialog(val activity: Activity,
                          private val leaveId: Int,
                          val fromPush: Boolean,
                          val callback: LeaveApprovalListener) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    /**
     * sdf parses the server's year-month-day strings and sdf_need re-emits them as day/month/year.
     * Neither sets a locale, so the device default applies.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd")
    var sdf_need = SimpleDateFormat("dd/MM/yyyy")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_leave_approval)
        // The transparent decor lets the layout's own background show at the edges. Width fills
        // the screen while height wraps the content.
        if (window != null) {
            window!!.decorView.setBackgroundResource(android.R.color.transparent)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The label text comes from LangUtils at runtime rather than from the layout.
        findViewById<TextView>(R.id.tv_lbl_reason_leave).text = LangUtils.getLangData("reason_for_leave")
    }

    /**
     * The detail request is sent from here rather than from onCreate, so it runs each time the
     * dialog's window is attached, including every new show.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callDetail()
    }

    /**
     * A value of 1 makes approval require a reason picked from approvalReasonList. Any other value
     * approves directly. callDetail sets it, and approvalListener reads it.
     */
    var approvalReasonFlag: Int = 0
    /**
     * Both lists are filled by callDetail and read by index in the ListDialog callbacks. A click
     * before the detail load finishes therefore sees whatever the lists already hold.
     */
    private val rejectedReasonList: ArrayList<ListDialogResponse> = arrayListOf()
    private val approvalReasonList: ArrayList<ListDialogResponse> = arrayListOf()

    @SuppressLint("SetTextI18n")
    private fun callDetail() {
        // The loader is passed with the payload to the request helper rather than being closed in
        // this method.
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)

        val json = JSONObject()
        try {
            json.put("leave_id", leaveId)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }

        try {
            val helper = LanvitiaRestDataHelper(activity)
            val url = "api/leave_detail"
            helper.postEnDataMss("leave", arrayOf(url), json, dialog, object : LanvitiaDataCallback {
                override fun onSuccess(from: String) {
                    val response = NativeUtils.jsonToPojoParser(from, LeaveDetailResponse::class.java)

                    if (response != null) {
                        val status = response.status

                        if (status) {

                            // Clearing before addAll makes a repeated load replace the reasons
                            // rather than append duplicates.
                            rejectedReasonList.clear()
                            rejectedReasonList.addAll(response.reasons)
                            approvalReasonFlag = response.getApprovalReasonFlag
                            approvalReasonList.clear()
                            approvalReasonList.addAll(response.approvalReasons)

                            // Only the first record is shown. ll_parent is only made visible at
                            // the end of this branch, so an empty record list never switches it on
                            // here.
                            if (response.response.size > 0) {
                                val model = response.response[0]
                                ImageUtils.loadImage(activity, findViewById<CircleImageView>(R.id.iv_profile_pic), model.profilePicture, true, false)
                                findViewById<TextView>(R.id.tv_emp_name).text = model.employeeName
                                findViewById<TextView>(R.id.tv_emp_id).text = "Emp Id : " + model.empId
                                findViewById<TextView>(R.id.tv_branch_name).text = model.branchName

                                findViewById<TextView>(R.id.tv_leave_type).text = model.leaveTypeName
                                findViewById<TextView>(R.id.tv_no_of_days).text = model.noOfDays
                                findViewById<TextView>(R.id.tv_available_leave).text = model.availableLeaves
                                findViewById<TextView>(R.id.tv_available_label).text = "Available " + model.leaveTypeName + ": "

                                // Each date is parsed with sdf and re-formatted with sdf_need
                                // before the "From" or "To" prefix is added.
                                findViewById<TextView>(R.id.tv_from_date).text = "From : " + sdf_need.format(sdf.parse(model.fromDate))
                                findViewById<TextView>(R.id.tv_to_date).text = "To : " + sdf_need.format(sdf.parse(model.toDate))
                                findViewById<TextView>(R.id.tv_reason).text = "\"" + model.reason + "\""

                                // Attachments scroll horizontally. MyClaimUploadAdapter is built
                                // with the record's document list and the arguments 0 and false.
                                findViewById<RecyclerView>(R.id.rv_attachment).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

                                val adapter = MyClaimUploadAdapter(activity, model.document, 0, false)
                                findViewById<RecyclerView>(R.id.rv_attachment).adapter = adapter

                                // The attachment row and its divider are shown together. On an
                                // empty list only the row is hidden, and the divider keeps its
                                // layout visibility.
                                if (model.document.size > 0) {
                                    findViewById<LinearLayout>(R.id.ll_attachment).visibility = View.VISIBLE
                                    findViewById<View>(R.id.vw_attachment).visibility = View.VISIBLE
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_attachment).visibility = View.GONE
                                }
                                // The action buttons are shown in only two cases. Otherwise a
                                // message replaces them. If activeFlag is null or not 1, the fixed
                                // alert string is shown. If activeFlag is 1 and approvalFlag is 0,
                                // the buttons are shown. If activeFlag is 1, approvalFlag is 1 and
                                // cancelAppliedFlag is 1, the buttons are also shown. Any other
                                // combination, for example activeFlag 1 with approvalFlag 2, shows
                                // labelMessage.
                                val activeFlag = model.activeFlag
                                if (activeFlag == null || activeFlag != 1) {
                                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                                    findViewById<TextView>(R.id.tv_leave_approve_desc).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_leave_approve_desc).text = activity.getText(R.string.act_approve_det_alert)
                                } else {
                                    val approvalFlag = model.approvalFlag
                                    if (approvalFlag == null || approvalFlag != 0) {
                                        val approvalFlag1 = model.approvalFlag
                                        if (approvalFlag1 != null && approvalFlag1 == 1 && model.cancelAppliedFlag != null && model.cancelAppliedFlag == 1) {
                                            findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_leave_approve_desc).visibility = View.GONE
                                        } else {
                                            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                                            findViewById<TextView>(R.id.tv_leave_approve_desc).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_leave_approve_desc).text = model.labelMessage
                                        }
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_leave_approve_desc).visibility = View.GONE
                                    }
                                }

                                // An empty cancelStatus hides both the row and its divider. A
                                // non-empty one only unhides the row.
                                if (model.cancelStatus.isEmpty()) {
                                    findViewById<LinearLayout>(R.id.ll_cancel_status).visibility = View.GONE
                                    findViewById<View>(R.id.vw_cancel_status).visibility = View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_cancel_status).visibility = View.VISIBLE
                                }

                                findViewById<TextView>(R.id.tv_cancel_status).text = model.cancelStatus
                                // Both buttons send the record's id and approvalType. Only the
                                // flag differs, and it decides approve versus reject.
                                findViewById<TextView>(R.id.tv_approve).setOnClickListener { approvalListener(model.id, true, model.approvalType) }
                                findViewById<TextView>(R.id.tv_reject).setOnClickListener { approvalListener(model.id, false, model.approvalType) }

                                findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
                            }
                        } else {
                            // A false status and an unparsable body both end in the same
                            // successNoAlert call.
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                // On failure, the performance event is stopped and the dialog's views stay as they
                // were.
                override fun onFailure(resp: String, msg: String) {
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    /**
     * The payload has leave_id set to the given id and action 1 for approve or 2 for reject. The
     * type is lowercased before matching, so "Cancel Approval" counts as the cancel case. A cancel
     * type posts straight to the cancel endpoint with no reason, whichever button was pressed. An
     * ordinary approve asks for a reason only when approvalReasonFlag is 1. An ordinary reject
     * always asks for a reason.
     */
    fun approvalListener(integer: Int?, flag: Boolean, type: String) {

        val json = JSONObject()
        try {
            json.put("leave_id", integer)
            json.put("action", if (flag) 1 else 2)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }

        if (flag) {
            when (type.lowercase()) {
                "cancel approval" -> callApproveReject(json, "api/cancel_leave_approval")
                else -> {
                    if (approvalReasonFlag == 1) {
                        // The same json object is changed inside the pick callback. The chosen
                        // item's id is added as a string under approval_reason before the post. i1
                        // is the picked position in approvalReasonList.
                        ListDialog(activity, activity.getString(R.string.reason_for_approval), approvalReasonList, DialogCallBackClickListener { di, i1 ->
                            di.dismiss()
                            try {
                                json.put("approval_reason", "${approvalReasonList[i1].id}")
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                            }
                            callApproveReject(json, "api/leave_approval")
                        }).show()
                    } else {
                        callApproveReject(json, "api/leave_approval")
                    }
                }
            }
        } else {
            when (type.lowercase()) {
                "cancel approval" -> callApproveReject(json, "api/cancel_leave_approval")
                else -> {
                    // Rejection always goes through a reason pick from rejectedReasonList. The
                    // selected id is stored under rejection_reason, and the request is only sent
                    // after the user picks an item.
                    ListDialog(activity, activity.getString(R.string.act_reg_remark_title), rejectedReasonList, DialogCallBackClickListener { di, i1 ->
                        di.dismiss()
                        try {
                            json.put("rejection_reason", "${rejectedReasonList[i1].id}")
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                        callApproveReject(json, "api/leave_approval")
                    }).show()
                }
            }
        }

    }

    /**
     * apiUrl picks either the normal approval endpoint or the cancel endpoint. The body is parsed
     * as a SuccessResult, and only a true status leads to the confirmation alert.
     */
    fun callApproveReject(jsonObject: JSONObject, apiUrl: String?) {
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        try {
            val helper = LanvitiaRestDataHelper(activity)
            val url = apiUrl
            helper.postEnDataMss("leave", arrayOf(url), jsonObject, dialog, object : LanvitiaDataCallback {
                override fun onSuccess(from: String) {
                    val response = NativeUtils.jsonToPojoParser(from, SuccessResult::class.java)

                    if (response != null) {
                        val status = response.status
                        if (status) {
                            // The server message is shown in an alert, and nothing further happens
                            // until the positive button is pressed. The negative handler does
                            // nothing.
                            NativeUtils.commonHepAlertCallBack(activity, response.message, false, object : NativeDialogClickListener {
                                override fun onPositive(dialog: DialogInterface) {
                                    // From a push, the dialog closes itself and starts
                                    // DashboardActivity. Otherwise it is not dismissed here, and
                                    // closing it or refreshing the list is left to the listener.
                                    if (fromPush) {
                                        dismiss()
                                        val intent = Intent(activity, DashboardActivity::class.java)
                                        activity.startActivity(intent)
                                    } else {
                                        callback.approvalListener(this@LeaveApprovalDialog)
                                    }
                                }

                                override fun onNegative(dialog: DialogInterface) {
                                }

                            })
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                // A failed action leaves the dialog open with its buttons still active, so the
                // user can try again.
                override fun onFailure(resp: String, msg: String) {
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Implemented by the screen that opened the dialog. It receives the dialog itself after a
     * confirmed, successful action when fromPush is false.
     */
    interface LeaveApprovalListener {
        fun approvalListener(dialog: LeaveApprovalDialog)
    }
}
