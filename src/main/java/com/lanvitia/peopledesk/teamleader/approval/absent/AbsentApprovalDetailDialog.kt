/*
 * Shows one employee's absence request to a team leader and lets them approve or reject it. When
 * the dialog attaches to its window, callDetail posts the attendance id to the detail endpoint and
 * fills the layout from the first returned entry. It also keeps the returned reason lists and the
 * approval-reason flag in fields. Only after that load succeeds are the approve and reject buttons
 * wired to approvalListener, which may ask for a reason through a ListDialog before
 * callApproveReject posts the action. A successful action either opens the dashboard, when the
 * dialog came from a push, or hands the dialog back to the owner's AbsentApprovalListener.
 */
package com.lanvitia.peopledesk.teamleader.approval.absent

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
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
import com.lanvitia.peopledesk.models.youtab.WeekOffDetailResponse
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor
import com.lanvitia.peopledesk.views.CircleImageView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * attendanceId identifies the record for both the detail request and the action request. fromPush
 * decides what a successful action does next, and callback is used only when fromPush is false.
 */
class AbsentApprovalDetailDialog(
    private val activity: Activity,
    private val attendanceId: Int,
    private val fromPush: Boolean,
    private val callback: AbsentApprovalDetailDialog.AbsentApprovalListener
) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    /**
     * Parses the server's year-month-day date strings; sdf_need below re-formats them as
     * day/month/year for the from and to labels.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd")
    var sdf_need = SimpleDateFormat("dd/MM/yyyy")
    /**
     * Filled from the detail response's reaons list; a rejection posts the id of the entry picked
     * from it.
     */
    private val rejectedReasonList = ArrayList<ListDialogResponse>()
    /**
     * Offered in a picker on approval only when approvalReasonFlag is 1.
     */
    private val approvalReasonList = ArrayList<ListDialogResponse>()
    /**
     * Copied from the detail response; while it is not 1, approval is posted without asking for a
     * reason.
     */
    var approvalReasonFlag: Int = 0

    /**
     * These accessors expose constructor values, for example to the listener that receives this
     * dialog.
     */
    fun getActivity(): Activity {
        return activity
    }

    fun getCallback(): AbsentApprovalListener {
        return callback
    }

    fun getFromPush(): Boolean {
        return fromPush
    }

    /**
     * Implemented by the opener; called with this dialog after a successful approve or reject when
     * the dialog was not opened from a push.
     */
    interface AbsentApprovalListener {
        fun approvalListener(dialog: AbsentApprovalDetailDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_week_off_approval)

        // A transparent decor lets the layout's own background show, and the window fills the
        // screen width while its height wraps the content.
        if (window != null) {
            window!!.decorView.setBackgroundResource(android.R.color.transparent)
            window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Loads the details each time the dialog is attached; onCreate has already set the content
        // view by then, so the callback can find the layout's views.
        callDetail()
    }
    /*********************************To get AbsentDetails************************************/
    private fun callDetail() {
        // The loader is handed to postEnData together with the callback and is not touched
        // anywhere else in this method.
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        val json = JSONObject()
        try {
            json.put("attendance_id", attendanceId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            // An exception thrown while starting the request is caught and printed, so the dialog
            // stays open without loaded data.
            LanvitiaRestDataHelper(activity).postEnData(
                arrayOf("api/am_off_absent_detail"), json, dialog, object : LanvitiaDataCallback {
                    override fun onSuccess(data: String) {
                        val response = NativeUtils.jsonToPojoParser(data, WeekOffDetailResponse::class.java)
                        if (response != null) {
                            // The lists and the flag are replaced rather than appended to, so a
                            // repeated load does not duplicate reasons.
                            if (response.status && !response.response.isNullOrEmpty()) {
                                rejectedReasonList.clear()
                                rejectedReasonList.addAll(response.reaons)
                                approvalReasonFlag = response.getApprovalReasonFlag
                                approvalReasonList.clear()
                                approvalReasonList.addAll(response.approvalReasons)
                                // Only the first entry of response is displayed; an empty list gets
                                // the something-went-wrong alert.
                                findViewById<TextView>(R.id.tv_emp_name).text =
                                    response.response[0].employeeName
                                findViewById<TextView>(R.id.tv_emp_id).text =
                                    "Emp Id : " + response.response[0].empId

                                findViewById<TextView>(R.id.tv_no_of_days).text =
                                    response.response[0].noOfDays.toString()

                                ImageUtils.loadImage(
                                    activity, findViewById<CircleImageView>(R.id.iv_profile_pic),
                                    response.response[0].profilePicture, false, false
                                )
                                // A date that fails to parse leaves its label unchanged, while the
                                // rest of the dialog still fills.
                                try {
                                    val from_date: String =
                                        sdf_need.format(sdf.parse(response.response[0].fromDate))
                                    findViewById<TextView>(R.id.tv_from_date).setText("From : " + from_date)
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                try {
                                    val to_date: String =
                                        sdf_need.format(sdf.parse(response.response[0].toDate))
                                    findViewById<TextView>(R.id.tv_to_date).setText("To : " + to_date)
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                                // There are three cases. If activeFlag is missing or not 1, the
                                // fixed alert text is shown. Otherwise, if approvalFlag is missing
                                // or not 0, the server's labelMessage is shown. Only activeFlag 1
                                // with approvalFlag 0 shows the approve and reject buttons. For
                                // example, activeFlag 1 with approvalFlag 2 hides the buttons and
                                // shows labelMessage.
                                if (response.response[0].activeFlag == null || response.response[0].activeFlag != 1) {
                                    findViewById<LinearLayout>(R.id.ll_action).setVisibility(View.GONE)
                                    findViewById<LinearLayout>(R.id.ll_approve_desc).setVisibility(
                                        View.VISIBLE
                                    )
                                    findViewById<View>(R.id.vw_approve_desc).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.tv_approve_desc).setText(activity.getText(R.string.act_approve_det_alert))
                                } else if (response.response[0].approvalFlag == null || response.response[0].approvalFlag != 0) {
                                    findViewById<LinearLayout>(R.id.ll_action).setVisibility(View.GONE)
                                    findViewById<LinearLayout>(R.id.ll_approve_desc).setVisibility(
                                        View.VISIBLE
                                    )
                                    findViewById<View>(R.id.vw_approve_desc).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.tv_approve_desc).setText(response.response[0].labelMessage)
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_action).setVisibility(View.VISIBLE)
                                    findViewById<LinearLayout>(R.id.ll_approve_desc).setVisibility(
                                        View.GONE
                                    )
                                    findViewById<View>(R.id.vw_approve_desc).visibility = View.GONE
                                }
                                // A non-empty reason is shown in quotes in the reason row, and the
                                // row's label is switched to the absent-reason text; otherwise the
                                // row is hidden.
                                if ((response.response[0].reason != "")) {
                                    findViewById<LinearLayout>(R.id.ll_compoff_reason).setVisibility(
                                        View.VISIBLE
                                    )
                                    findViewById<TextView>(R.id.lbl_compoff_reason).setText(R.string.str_reason_for_absent)
                                    findViewById<TextView>(R.id.tv_compoff_reason).setText("\"" + response.response[0].reason + "\"")
                                } else findViewById<LinearLayout>(R.id.ll_compoff_reason).setVisibility(
                                    View.GONE
                                )
                                // The buttons are wired only here, after the lists and the flag
                                // are set, so approvalListener works with the data from this load.
                                findViewById<TextView>(R.id.tv_approve).setOnClickListener(View.OnClickListener { approvalListener(true) })
                                findViewById<TextView>(R.id.tv_approve).setOnClickListener(View.OnClickListener { approvalListener(true) })
                                findViewById<TextView>(R.id.tv_reject).setOnClickListener(View.OnClickListener { approvalListener(false) })
                                // The content container is made visible only once the fields above
                                // are filled.
                                findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
                            } else NativeUtils.successNoAlert(activity)
                        } else NativeUtils.successNoAlert(activity)
                    }

                    // A failed load only stops the performance event; no views change here.
                    override fun onFailure(error: String, message: String) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /*********************************To approve/reject AbsentDetails************************************/
    fun approvalListener(flag: Boolean) {
        val json = JSONObject()
        try {
            json.put("attendance_id", attendanceId)
            json.put("action", if (flag) 1 else 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (flag) {
            // When the server asks for an approval reason, the request is posted only from the
            // picker's selection callback. The id of the chosen entry is added as approval_reason
            // to the json built above, which the callback captures.
            if (approvalReasonFlag == 1) {
                ListDialog(
                    activity,
                    activity.getString(R.string.reason_for_approval),
                    approvalReasonList,
                    DialogCallBackClickListener { dialog, position ->
                        dialog.dismiss()
                        try {
                            json.put("approval_reason", "" + approvalReasonList[position].id)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        callApproveReject("api/am_off_absent_action", json)
                    }).show()
            } else {
                callApproveReject("api/am_off_absent_action", json)
            }
        } else {
            // Rejection always goes through the reason picker. The chosen id is sent as a string
            // under rejection_reason; for example, an entry with id 4 adds "4".
            ListDialog(
                activity,
                activity.getString(R.string.act_reg_remark_title),
                rejectedReasonList,
                DialogCallBackClickListener { dialog, position ->
                    dialog.dismiss()
                    try {
                        json.put("rejection_reason", "" + rejectedReasonList[position].id)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    callApproveReject("api/am_off_absent_action", json)
                }).show()
        }
    }

    /**
     * Posts the prepared action json to apiUrl and reports the server's message in an alert whose
     * positive button decides what follows.
     */
    fun callApproveReject(apiUrl: String, jsonObject: JSONObject) {
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        try {
            LanvitiaRestDataHelper(activity).postEnData(
                arrayOf(apiUrl),
                jsonObject,
                dialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String) {
                        val result = NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
                        if (result != null) {
                            // A status of false, like a body that does not parse, goes to
                            // NativeUtils.successNoAlert instead of the message alert.
                            if (result.status) {
                                NativeUtils.commonHepAlertCallBack(
                                    activity,
                                    result.message,
                                    false,
                                    object : NativeDialogClickListener {
                                        override fun onPositive(dialog: DialogInterface) {
                                            // When the dialog was opened from a push, it closes
                                            // and the dashboard is started. Otherwise the owner's
                                            // listener receives this dialog, and this branch does
                                            // not dismiss it.
                                            if (fromPush) {
                                                dismiss()
                                                val intent = Intent(activity, DashboardActivity::class.java)
                                                activity.startActivity(intent)
                                            } else callback.approvalListener(this@AbsentApprovalDetailDialog)
                                        }

                                        // The negative button takes no action.
                                        override fun onNegative(dialog: DialogInterface) =
                                            Unit
                                    })
                            } else NativeUtils.successNoAlert(activity)
                        } else NativeUtils.successNoAlert(activity)
                    }

                    // A failed action only stops the performance event; the dialog stays open with
                    // its buttons still wired.
                    override fun onFailure(error: String, message: String) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
