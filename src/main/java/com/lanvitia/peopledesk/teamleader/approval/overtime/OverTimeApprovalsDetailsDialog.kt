/*
 * Shows one overtime request in a transparent, full-width dialog and lets the reviewer approve or
 * reject it. When the dialog attaches to its window, callAttendanceDetail posts the request id to
 * the detail endpoint, parses the reply with Gson, stores the approval and rejection reason lists,
 * fills the views from the first record and wires the approve and reject buttons. Those buttons
 * open a reason picker and then call callApproveReject, which posts the chosen action. After the
 * server confirms, the dialog either opens the dashboard (when opened from a push) or hands itself
 * to ApprovalsDetailsCallback.
 */
package com.lanvitia.peopledesk.teamleader.approval.overtime

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.dashboard.DashboardActivity
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.tl_activitys.OverTimeApprovalResponse
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor
import com.lanvitia.peopledesk.views.CircleImageView

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * requestId is sent as overtime_id when loading details. fromPush selects what happens after a
 * successful action. callBack is used only when fromPush is false.
 */
class OverTimeApprovalsDetailsDialog(val activity: Activity, private val requestId: String, val fromPush: Boolean, private val callBack: ApprovalsDetailsCallback) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    /**
     * When this is 1, approve first opens ListDialog over approvalReasonList. Any other value
     * posts directly with reason id -1, which leaves the reason field out of the request. It is
     * set to 1 on every successful detail load.
     */
    var approvalReasonFlag = 0
    var openShiftFlag = 0
    /**
     * Works like approvalReasonFlag, but for the reject button and its ListReasonDialog over
     * rejectedReasonList.
     */
    var rejectReasonFlag = 0
    /**
     * These lists are cleared before refilling on each successful load, so a repeated load
     * replaces entries instead of appending duplicates.
     */
    private val rejectedReasonList = ArrayList<ListDialogResponse>()
    private val approvalReasonList = ArrayList<ListDialogResponse>()
    private val attendanceRegularizationLists = ArrayList<OverTimeApprovalResponse.OverTimeData>()
    /**
     * df reads the server's year-month-day date and outputformat writes it as day, full month name
     * and year. Locale.ENGLISH keeps the month name in English whatever the device locale.
     */
    val df: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    val outputformat: DateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires requestWindowFeature before setContentView. Calling it after content
        // has been added throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_overtime_approval)
        if (window != null) {
            // The decor background is made transparent so only the layout's own background shows.
            // The window is then sized to full width and to the height of its content.
            window!!.decorView.setBackgroundResource(android.R.color.transparent)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The detail fetch runs every time the dialog is attached to a window. Because of this, the
     * reason and data lists are reset inside the success handler.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callAttendanceDetail()
    }

    private fun callAttendanceDetail() {
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        val obj = JSONObject()
        // JSONObject.put throws only for a null key or a non-finite number, so this catch just
        // logs.
        try {
            obj.put("overtime_id", requestId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            val heptDataHelper = LanvitiaRestDataHelper(activity)
            heptDataHelper.postEnDataMss("attend", arrayOf("api/get_overtime_detail"), obj, dialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    // Gson can return null, for example for an empty body. A null response and a
                    // false status both fall through to NativeUtils.successNoAlert.
                    val response: OverTimeApprovalResponse? = Gson().fromJson(NativeUtils.getJsonReader(data), OverTimeApprovalResponse::class.java)
                    if (response != null) {
                        if (response.status) {
                            findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
                            approvalReasonFlag = 1
                            rejectReasonFlag = 1
                            rejectedReasonList.clear()
                            rejectedReasonList.addAll(response.rejectReasons)
                            approvalReasonList.clear()
                            approvalReasonList.addAll(response.approvalReasons)
                            attendanceRegularizationLists.clear()
                            attendanceRegularizationLists.addAll(response.data)
                            // Only the first record is displayed. If data is empty, the views stay
                            // unfilled and neither button gets a click listener.
                            if (attendanceRegularizationLists.size > 0) {
                                val data = attendanceRegularizationLists[0]
                                if (data.profilePicture != "") {
                                    ImageUtils.loadImage(activity, findViewById<CircleImageView>(R.id.iv_profile_pic), data.profilePicture, false, false)
                                }
                                // The if expression is the right operand of +. A blank last name
                                // gives just the first name; otherwise the result is the first and
                                // last name separated by a space.
                                findViewById<TextView>(R.id.tv_name).text = data.firstName + if (data.lastName.isEmpty()) "" else " " + data.lastName
                                findViewById<TextView>(R.id.tv_emp_id).text = "Emp Id : " + data.employeeId
                                findViewById<TextView>(R.id.tv_branch).text = data.outletName
                                if (data.overtimeDate != "") {
                                    try {
                                        // If parsing fails, the exception is logged and tv_date
                                        // keeps whatever the layout set.
                                        val formattedDate = outputformat.format(df.parse(data.overtimeDate)!!)
                                        findViewById<TextView>(R.id.tv_date).text = formattedDate
                                    } catch (e: ParseException) {
                                        e.printStackTrace()
                                    }
                                }

                                // The result always contains " - ". With both times present it
                                // reads "<in> - <out>". With no check-out it is "<in> - ", with no
                                // check-in " - <out>", and with neither just " - ".
                                val time2 = (if (data.checkOutTime == "") " - " else " - ${NativeUtils.getTimeFromTime(data.checkOutTime)}")
                                if (data.checkInTime == "") {
                                    findViewById<TextView>(R.id.tv_work_duration).text = time2
                                } else {
                                    findViewById<TextView>(R.id.tv_work_duration).text = "${NativeUtils.getTimeFromTime(data.checkInTime)}$time2"
                                }

                                findViewById<TextView>(R.id.tv_overtime_hour).text = data.otHours
                                findViewById<TextView>(R.id.tv_overtime_type).text = data.otType
                                if (data.remarks == "") {
                                    findViewById<LinearLayout>(R.id.ll_reason).visibility = View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_reason).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_reason).text = data.remarks
                                }

                                // Approve/reject actions are shown only while the request is pending (approveFlag == 0)
                                when {
                                    // A null approveFlag also lands in this branch, so the action
                                    // row is hidden for it as well.
                                    data.approveFlag == null || data.approveFlag!! != 0 -> {
                                        if (data.approveFlag == null || data.approveFlag!! != 1) {
                                            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                                        } else {
                                            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                                        }
                                    }
                                    else -> findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                                }
                                // The status row appears only when labelMessage is non-empty
                                // according to NativeUtils.isEmptyText.
                                if (NativeUtils.isEmptyText(data.labelMessage)) {
                                    findViewById<LinearLayout>(R.id.ll_status_reason).visibility = View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_status_reason).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_status).text = data.labelMessage
                                }

                                // Action "2" means reject. The picker returns the chosen reason id
                                // as the string notifyUserOne, which is parsed with toInt, along
                                // with the free-text value that becomes rejection_remarks.
                                findViewById<TextView>(R.id.tv_reject).setOnClickListener {
                                    if (rejectReasonFlag == 1) {
                                        ListReasonDialog(activity, activity.getString(R.string.act_reg_remark_title), rejectedReasonList, fun(dialog: Dialog, notifyUserOne: String, value: String?) {
                                            dialog.dismiss()
                                            callApproveReject("2", data.id.toString(), notifyUserOne.toInt(), value)
                                        }).show()
                                    } else {
                                        callApproveReject("2", data.id.toString(), -1, "")
                                    }
                                }

                                // Action "1" means approve. The picker gives a list position, and
                                // the reason id is read from approvalReasonList at that index.
                                findViewById<TextView>(R.id.tv_approve).setOnClickListener {
                                    if (approvalReasonFlag == 1) {
                                        ListDialog(activity, activity.getString(R.string.reason_for_approval), approvalReasonList) { dialog, pos ->
                                            dialog.dismiss()
                                            callApproveReject("1", data.id.toString(), approvalReasonList[pos].id, "")
                                        }.show()
                                    } else {
                                        callApproveReject("1", data.id.toString(), -1, "")
                                    }
                                }
                            }
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                override fun onFailure(error: String, message: String) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the action request body. The reason fields are added only when reason_id is 0 or
     * more, so the -1 sentinel sends just overtime_action and overtime_id. For example, reject
     * with id 3 and remark "late" sends action "2", the id, reason_id 3 and rejection_remarks
     * "late"; approve with id 5 sends ot_approval_reason_id 5.
     */
    fun callApproveReject(action: String, attendAppId: String, reason_id: Int, rejection_remarks: String?) {
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        val obj = JSONObject()
        try {
            obj.put("overtime_action", action)
            obj.put("overtime_id", attendAppId)
            if (action == "1") {
                if (reason_id >= 0) {
                    obj.put("ot_approval_reason_id", reason_id)
                }
            } else if (action == "2") {
                if (reason_id >= 0) {
                    obj.put("reason_id", reason_id)
                    // The remarks are added only together with a non-negative reason id; without
                    // one, any remark text is not sent.
                    obj.put("rejection_remarks", rejection_remarks)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            val heptDataHelper = LanvitiaRestDataHelper(activity)
            heptDataHelper.postEnDataMss("attend", arrayOf("api/overtime_action"), obj, dialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    // A null result or a false status shows NativeUtils.successNoAlert; only a
                    // true status shows the server message in an alert.
                    val result = NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
                    if (result != null) {
                        if (result.status) {
                            NativeUtils.commonHepAlertCallBack(activity, result.message, false, object : NativeDialogClickListener {
                                override fun onPositive(dialog: DialogInterface) {
                                    // When opened from a push, the dialog dismisses itself and
                                    // starts DashboardActivity. Otherwise it stays open and passes
                                    // itself to callBack.
                                    if (fromPush) {
                                        dismiss()
                                        val intent = Intent(activity, DashboardActivity::class.java)
                                        activity.startActivity(intent)
                                    } else {
                                        callBack.onApproveReject(this@OverTimeApprovalsDetailsDialog)
                                    }
                                }

                                override fun onNegative(dialog: DialogInterface) {}
                            })
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                // On failure, only the PerformanceMonitor event is stopped; the user gets no
                // message from this handler.
                override fun onFailure(error: String, message: String) {
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getDistance(locationDifference: Double): String {
        return if (locationDifference > 1000) (locationDifference / 1000.0).toString() + " km" else "$locationDifference m"
    }

    /**
     * The opener implements this interface to react after a confirmed approve or reject. It
     * receives this dialog instance, because on that path the dialog does not dismiss itself.
     */
    interface ApprovalsDetailsCallback {
        fun onApproveReject(dialog: OverTimeApprovalsDetailsDialog)
    }
}
