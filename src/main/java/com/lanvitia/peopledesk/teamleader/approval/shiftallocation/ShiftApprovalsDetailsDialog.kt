/*
 * Loads one shift-change request and shows it in a dialog so a team leader can approve or reject
 * it. Attaching the dialog to a window triggers callAttendanceDetail, which sends the request id
 * to the shift approval list endpoint. It keeps the reply's reason lists and approval-reason flag
 * in fields, then fills the layout from the first entry through showDetails. Approve and reject
 * clicks go to approvalListener, which may first ask for a reason through ListDialog, then to
 * callApproveReject, which sends the action. On success, the confirmation's positive button either
 * opens the dashboard or passes the dialog to the callback, depending on fromPush.
 */
package com.lanvitia.peopledesk.teamleader.approval.shiftallocation

import android.annotation.SuppressLint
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

import androidx.core.content.ContextCompat

import com.google.gson.Gson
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

import org.json.JSONException
import org.json.JSONObject

/**
 * fromPush chooses what follows a successful action: true dismisses and starts DashboardActivity,
 * false leaves the dialog open and calls callBack instead.
 */
class ShiftApprovalsDetailsDialog(
    val activity: Activity, private val requestId: String,
    val fromPush: Boolean, val callBack: ApprovalsDetailsCallback
) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    /**
     * Filled from each successful load. A ListDialog position on the reject path indexes straight
     * into this list, so it must match what the dialog displayed.
     */
    private val rejectedReasonList = ArrayList<ListDialogResponse>()
    var openShiftFlag: Int = 0

    /**
     * Read only when approving with approvalReasonFlag equal to 1. The selected position indexes
     * this list.
     */
    private val approvalReasonList = ArrayList<ListDialogResponse>()
    /**
     * Starts at 0 until a load succeeds. Only the value 1 makes approval ask for a reason, and
     * every other value sends the approval at once.
     */
    var approvalReasonFlag: Int = 0


    /**
     * Invoked only after a successful action when fromPush is false. The implementer receives the
     * dialog and must decide whether to dismiss it.
     */
    interface ApprovalsDetailsCallback {
        fun onApproveReject(dialog: ShiftApprovalsDetailsDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature has to be requested before setContentView, because Android rejects feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_shift_approval)

        // Makes the window background transparent and sizes it to the full screen width while its
        // height wraps the content.
        if (this.window != null) {
            this.window!!.decorView.setBackgroundResource(android.R.color.transparent)
            this.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )

        }
    }

    /**
     * The load runs on every attach, so showing the same dialog again fetches the request again.
     * The lists are cleared before refilling, so they do not grow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callAttendanceDetail()
    }

    private fun callAttendanceDetail() {
        // The loader is handed to the helper together with the callback, so closing it is left to
        // the helper.
        val progressDialog = LanvitiaProgressDialog.showLoader(activity, false)
        val json = JSONObject()
        try {
            json.put("request_id", requestId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val lanvitiaRestDataHelper = LanvitiaRestDataHelper(activity)
        try {
            lanvitiaRestDataHelper.postEnDataMss("attend",
                arrayOf<String>("api/employee_shift_approval_list"),
                json,
                progressDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(result: String) {
                        val response = Gson().fromJson(
                            NativeUtils.getJsonReader(result),
                            WeekOffDetailResponse::class.java
                        )
                        // A null reply or a false status only calls successNoAlert. showDetails is
                        // not reached, so ll_parent is never set visible by this code.
                        if (response != null) {
                            if (response.status) {
                                approvalReasonFlag = response.getApprovalReasonFlag
                                approvalReasonList.clear()
                                approvalReasonList.addAll(response.approvalReasons)

                                // Cleared before adding, so a repeated load replaces the old
                                // reasons instead of appending duplicates.
                                rejectedReasonList.clear()

                                rejectedReasonList.addAll(response.reaons)
                                showDetails(response)
                            } else {
                                NativeUtils.successNoAlert(activity)
                            }
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    // A failure only stops the monitor event. Nothing is shown on screen and the
                    // fields keep their previous values.
                    override fun onFailure(error: String, message: String) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showDetails(weekoffDetailResponse: WeekOffDetailResponse) {
        findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
        try {
            // Only the first entry is used. An empty list still makes ll_parent visible, but the
            // fields keep their layout text and no click listeners are attached.
            if (weekoffDetailResponse.response.size > 0) {
                val response = weekoffDetailResponse.response[0]
                findViewById<TextView>(R.id.tv_name).text = response.employeeName
                // Kotlin concatenation turns a null id into the text "null", and the same holds
                // for the shift and time labels below.
                findViewById<TextView>(R.id.tv_emp_id).text = "Emp ID : " + response.employeeId
                ImageUtils.loadImage(
                    activity,
                    findViewById<CircleImageView>(R.id.iv_profile_pic),
                    response.profilePicture,
                    false,
                    false
                )
                findViewById<TextView>(R.id.tv_ext_shift).text =
                    "Existing : " + response.currentShift
                findViewById<TextView>(R.id.tv_new_shift).text =
                    "Requested : " + response.shiftAssigned
                findViewById<TextView>(R.id.tv_ext_start).text =
                    "Start : " + response.current_shift_start
                findViewById<TextView>(R.id.tv_ext_end).text =
                    "End : " + response.current_shift_end
                findViewById<TextView>(R.id.tv_new_start).text =
                    "Start : " + response.shift_assigned_start
                findViewById<TextView>(R.id.tv_new_end).text =
                    "End : " + response.shift_assigned_end

                // 0 = pending, 1 = approved, 2 = rejected
                if (response.approvalStatus == 0) {
                    // For pending requests, the action row is shown and the status row is hidden.
                    // A null status or any value other than 0, 1 or 2 changes neither row.
                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_approve_rej_status).visibility = View.GONE

                } else if (response.approvalStatus != null && response.approvalStatus == 1) {
                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_approve_rej_status).visibility =
                        View.VISIBLE

                    findViewById<TextView>(R.id.tv_apply_status).text =
                        "Approved"
                    findViewById<TextView>(R.id.tv_apply_status).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.c31a248
                        )
                    )

                } else if (response.approvalStatus != null && response.approvalStatus == 2) {

                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_approve_rej_status).visibility =
                        View.VISIBLE

                    // The string template prints "null" when rejectReason is missing.
                    findViewById<TextView>(R.id.tv_apply_status).text =
                        "Rejected - ${response.rejectReason}"
                    findViewById<TextView>(R.id.tv_apply_status).setTextColor(
                        ContextCompat.getColor(activity, R.color.cff5300)
                    )

                }
                // These clicks send the request_id taken from the loaded entry, not the requestId
                // string passed to the constructor.
                findViewById<TextView>(R.id.tv_reject).setOnClickListener {
                    approvalListener(response.request_id, false);
                }
                findViewById<TextView>(R.id.tv_approve).setOnClickListener {
                    approvalListener(response.request_id, true);
                }

                findViewById<CircleImageView>(R.id.iv_profile_pic).setOnClickListener {
                    ImageUtils.popupImage(activity, response.profilePicture)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds the action body, where approval_flag is 1 for approve and 2 for reject. For example,
     * approving with approvalReasonFlag 1 opens the list, and picking position 2 adds
     * approvalReasonList[2].id as a string before the call.
     */
    fun approvalListener(request_id: Int?, flag: Boolean) {
        val json = JSONObject()
        try {
            // With org.json, putting a null value removes the key, so a null request_id leaves
            // request_id out of the body.
            json.put("request_id", request_id)
            json.put("approval_flag", if (flag) 1 else 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (flag) {
            // The same json object is captured by the ListDialog callback, so the reason is added
            // to the body built above.
            if (approvalReasonFlag == 1) {
                ListDialog(activity,
                    activity.getString(R.string.reason_for_approval),
                    approvalReasonList,
                    object : DialogCallBackClickListener {
                        override fun onSelect(dialogInterface: DialogInterface, position: Int) {
                            dialogInterface.dismiss()
                            try {
                                // The approval reason is sent as a string, while the rejection
                                // reason below is sent as the raw id value.
                                json.put("approval_reason",approvalReasonList[position].id.toString())
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Approve and reject both post to the same endpoint, and approval_flag
                            // alone tells them apart.
                            callApproveReject("api/onbehalf_employee_shift_action", json);
                        }
                    }).show()
            } else {
                callApproveReject("api/onbehalf_employee_shift_action", json);
            }
        } else {
            // Rejection always asks for a reason, whatever approvalReasonFlag holds. If the list
            // closes without a selection, no request is sent.
            ListDialog(activity,
                activity.getString(R.string.act_reg_remark_title),
                rejectedReasonList,
                object : DialogCallBackClickListener {
                    override fun onSelect(dialogInterface: DialogInterface, position: Int) {
                        dialogInterface.dismiss()
                        try {
                            json.put("rejection_reason", rejectedReasonList[position].id)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        callApproveReject("api/onbehalf_employee_shift_action", json);
                    }
                }).show()
        }

    }

    /**
     * Sends the prepared body to the given endpoint and turns a successful status into a
     * confirmation alert.
     */
    fun callApproveReject(url: String, json: JSONObject) {
        val progressDialog = LanvitiaProgressDialog.showLoader(activity, false)
        val lanvitiaRestDataHelper = LanvitiaRestDataHelper(activity)
        try {
            lanvitiaRestDataHelper.postEnDataMss("attend",
                arrayOf<String>(url),
                json,
                progressDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(result: String) {
                        // Parsed through jsonToPojoParser into SuccessResult, unlike the detail
                        // load, which reads with Gson.
                        val response = NativeUtils.jsonToPojoParser(
                            result,
                            SuccessResult::class.java
                        )
                        if (response != null) {
                            // Only a true status shows the server message. A false status or a
                            // null parse falls back to successNoAlert.
                            if (response.status) {
                                NativeUtils.commonHepAlertCallBack(activity,
                                    response.message,
                                    false,
                                    object : NativeDialogClickListener {
                                        override fun onPositive(dialog: DialogInterface) {
                                            // When opened from a push, the dialog closes itself
                                            // and starts DashboardActivity.
                                            if (fromPush) {
                                                dismiss()
                                                val intent = Intent(
                                                    activity,
                                                    DashboardActivity::class.java
                                                )
                                                activity.startActivity(intent)
                                            } else {
                                                callBack.onApproveReject(this@ShiftApprovalsDetailsDialog)
                                            }
                                        }

                                        // Choosing the negative button does nothing, so the dialog
                                        // stays open without calling the callback.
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

                    // As with the load, a failure only stops the monitor event, and the dialog
                    // remains as it is.
                    override fun onFailure(error: String, message: String) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getDistance(locationDifference: Double): String {
        var locationDiffereceStr = ""

        locationDiffereceStr = if (locationDifference > 1000) {
            (locationDifference / 1000).toString() + " km"
        } else {
            "$locationDifference m"
        }
        return locationDiffereceStr
    }
}
