/*
 * Loads one market-off request by id, shows its employee, dates, day count and reason, and lets
 * the viewer approve or reject it. Once the dialog is attached to its window, callDetail posts to
 * api/marketoff_detail, fills the views and stores the two reason lists and approvalReasonFlag as
 * shared state. The approve and reject buttons are wired only after that load succeeds, so
 * approvalListener always reads filled lists. approvalListener may open a ListDialog to pick a
 * reason, then callApproveReject posts the decision to api/marketoff_approval. On success, a
 * confirmation alert either opens the dashboard or hands this dialog back through
 * AbsentApprovalListener.
 */
package com.lanvitia.peopledesk.teamleader.approval.marketoff

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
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
import org.json.JSONException
import org.json.JSONObject

/**
 * attendanceId is sent as marketoff_id in every request. fromPush chooses what follows a
 * successful action: dashboard navigation when true, the callback when false.
 */
class MarketOffApprovalDetailDialog(
    val activity: Activity,
    private val attendanceId: Int,
    val fromPush: Boolean,
    val callback: AbsentApprovalListener
) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {
    /**
     * sdf reads the server's year-month-day date strings, and sdf_need rewrites them as
     * day/month/year for the From and To labels.
     */
    var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    var sdf_need: SimpleDateFormat =
        SimpleDateFormat("dd/MM/yyyy")
    /**
     * When this is 1, approving needs a chosen approval reason. Any other value approves directly.
     * It stays 0 until the detail response arrives.
     */
    var approvalReasonFlag = 0
    /**
     * Both lists are refilled from the detail response. The row index picked in ListDialog is used
     * directly as an index into the matching list.
     */
    private val rejectedReasonList: ArrayList<ListDialogResponse> = ArrayList()
    private val approvalReasonList: ArrayList<ListDialogResponse> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_week_off_approval)

        if (window != null) {
            val decorView = window!!.decorView
            decorView.setBackgroundResource(android.R.color.transparent)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and
            // its height fits the content.
            window!!.setLayout(-1, -2)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //Call market off detail api
        callDetail()
    }

    /**
     * Because onAttachedToWindow calls this, a fresh request is sent each time the dialog's window
     * is attached.
     */
    private fun callDetail() {
        // The loader is handed to the REST helper together with the request.
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("marketoff_id", attendanceId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            LanvitiaRestDataHelper(activity).postEnData(arrayOf("api/marketoff_detail"), jsonObject, dialog, object : LanvitiaDataCallback{
                override fun onSuccess(data: String?) {
                    val response: WeekOffDetailResponse? = NativeUtils.jsonToPojoParser(data, WeekOffDetailResponse::class.java)
                    // A response that cannot be parsed, or one whose status is false, falls
                    // through to NativeUtils.successNoAlert and leaves the content hidden.
                    if (null != response) {
                        if (response.status) {
                            // Clearing before addAll keeps a repeated load from duplicating reason
                            // entries.
                            rejectedReasonList.clear()
                            rejectedReasonList.addAll(response.reaons)
                            approvalReasonFlag = response.getApprovalReasonFlag
                            approvalReasonList.clear()
                            approvalReasonList.addAll(response.approvalReasons)
                            // Only the first entry of response.response is read, and every field
                            // in this block describes that one record.
                            findViewById<TextView>(R.id.tv_emp_name)
                                .setText(response.response.get(0).employeeName)
                            findViewById<TextView>(R.id.tv_emp_id)
                                .setText("Emp Id : " + response.response.get(0).empId)
                            findViewById<TextView>(R.id.tv_no_of_days)
                                .setText(response.response.get(0).noOfDays.toString())
                            ImageUtils.loadImage(
                                activity, findViewById<CircleImageView>(R.id.iv_profile_pic),
                                response.response.get(0).profilePicture, false, false
                            )

                            //FROM DATE
                            try {
                                // If parsing throws ParseException, the stack trace is printed and
                                // the label keeps its layout text. The To date below is handled
                                // the same way, independently.
                                val fromDate = sdf_need.format(
                                    sdf.parse(response.response.get(0).fromDate)
                                )
                                findViewById<TextView>(R.id.tv_from_date)
                                    .setText("From : $fromDate")
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            //TO DATE
                            try {
                                val toDate = sdf_need.format(
                                    sdf.parse(response.response.get(0).toDate)
                                )
                                findViewById<TextView>(R.id.tv_to_date)
                                    .setText("To : $toDate")
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                            // There are three outcomes. activeFlag 1 with approvalFlag 0 shows the
                            // action buttons. activeFlag 1 with approvalFlag null or any other
                            // value, e.g. 2, hides the buttons and shows labelMessage. A null or
                            // non-1 activeFlag hides the buttons and shows the
                            // act_approve_det_alert text.
                            if (null != response.response.get(0).activeFlag && response.response.get(
                                    0
                                ).activeFlag == 1
                            ) {
                                if (null == response.response.get(0).approvalFlag || response.response.get(
                                        0
                                    ).approvalFlag != 0
                                ) {
                                    findViewById<LinearLayout>(R.id.ll_action).setVisibility(View.GONE)
                                    findViewById<LinearLayout>(R.id.ll_approve_desc).setVisibility(
                                        View.VISIBLE
                                    )
                                    findViewById<View>(R.id.vw_approve_desc).setVisibility(
                                        View.VISIBLE
                                    )
                                    findViewById<TextView>(R.id.tv_approve_desc)
                                        .setText(response.response.get(0).labelMessage)
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_action).setVisibility(View.VISIBLE)
                                    findViewById<LinearLayout>(R.id.ll_approve_desc).setVisibility(
                                        View.GONE
                                    )
                                    findViewById<View>(R.id.vw_approve_desc).setVisibility(View.GONE)
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.ll_action).setVisibility(View.GONE)
                                findViewById<LinearLayout>(R.id.ll_approve_desc).setVisibility(
                                    View.VISIBLE
                                )
                                findViewById<View>(R.id.vw_approve_desc).setVisibility(View.VISIBLE)
                                findViewById<TextView>(R.id.tv_approve_desc)
                                    .setText(activity.getText(R.string.act_approve_det_alert))
                            }

                            //REASON FOR MARKET OFF
                            if (response.response.get(0).reason != "") {
                                findViewById<LinearLayout>(R.id.ll_compoff_reason).setVisibility(
                                    View.VISIBLE
                                )
                                findViewById<TextView>(R.id.lbl_compoff_reason)
                                    .setText(R.string.str_reason_for_market_off)
                                findViewById<TextView>(R.id.tv_compoff_reason)
                                    .setText("\"" + response.response.get(0).reason + "\"")
                            } else {
                                findViewById<LinearLayout>(R.id.ll_compoff_reason).setVisibility(
                                    View.GONE
                                )
                            }
                            // The buttons are attached only on this success path. This guarantees
                            // approvalListener runs after the reason lists and approvalReasonFlag
                            // are set.
                            findViewById<TextView>(R.id.tv_approve)
                                .setOnClickListener { approvalListener(true) }
                            findViewById<TextView>(R.id.tv_reject)
                                .setOnClickListener { approvalListener(false) }

                            //SHOW DATA
                            findViewById<LinearLayout>(R.id.ll_parent).setVisibility(View.VISIBLE)
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                // On failure only the performance event is stopped, and the dialog stays open
                // without loaded content.
                override fun onFailure(error: String?, message: String?) {
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Approve or reject the market off request
    fun approvalListener(flag: Boolean) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("marketoff_id", attendanceId)
            jsonObject.put("action", if (flag) 1 else 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (flag) {
            // Approval goes through a reason picker only when the detail response set the flag to
            // 1.
            if (approvalReasonFlag == 1) {
                val listener =
                    DialogCallBackClickListener { di, i ->
                        di.dismiss()
                        try {
                            // i is the tapped row. The id at that position in approvalReasonList
                            // is sent as a string under approval_reason.
                            jsonObject.put(
                                "approval_reason",
                                approvalReasonList[i].id.toString()
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        callApproveReject("api/marketoff_approval", jsonObject)
                    }
                ListDialog(
                    activity,
                    activity.getString(R.string.reason_for_approval),
                    approvalReasonList,
                    listener
                ).show()
            } else {
                callApproveReject("api/marketoff_approval", jsonObject)
            }
        } else {
            // Rejection always goes through the picker. The chosen entry of rejectedReasonList is
            // sent as rejection_reason.
            val listener =
                DialogCallBackClickListener { di, i ->
                    di.dismiss()
                    try {
                        jsonObject.put(
                            "rejection_reason",
                            rejectedReasonList[i].id.toString()
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    callApproveReject("api/marketoff_approval", jsonObject)
                }
            ListDialog(
                activity,
                activity.getString(R.string.act_reg_remark_title),
                rejectedReasonList,
                listener
            ).show()
        }
    }

    //Approve Reject End Point
    fun callApproveReject(apiUrl: String?, jsonObject: JSONObject) {
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        try {
            LanvitiaRestDataHelper(activity).postEnData(arrayOf(apiUrl), jsonObject, dialog, object :
                LanvitiaDataCallback {
                override fun onSuccess(data: String?) {
                    val result: SuccessResult? = NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
                    if (null != result) {
                        if (result.status) {
                            // The server's message is shown, and the follow-up runs only from the
                            // alert's positive button.
                            NativeUtils.commonHepAlertCallBack(
                                activity,
                                result.message,
                                false,
                                object : NativeDialogClickListener {
                                    override fun onPositive(dialog: DialogInterface) {
                                        // After a push notification, this dialog is dismissed and
                                        // DashboardActivity is started from the hosting activity.
                                        if (fromPush) {
                                            this@MarketOffApprovalDetailDialog.dismiss()
                                            val intent =
                                                Intent(
                                                    activity,
                                                    DashboardActivity::class.java
                                                )
                                            activity.startActivity(intent)
                                        } else {
                                            // Otherwise this dialog is passed to the opener's
                                            // listener, and it is not dismissed here.
                                            callback.approvalListener(this@MarketOffApprovalDetailDialog)
                                        }
                                    }

                                    // Nothing happens on the negative button, so the detail dialog
                                    // remains as it was.
                                    override fun onNegative(dialog: DialogInterface) {}
                                })
                        } else {
                            // A false status, or a null parse result below, goes to
                            // NativeUtils.successNoAlert instead of the confirmation alert.
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                // A failed approval or rejection only stops the performance event. The request can
                // be retried from the same buttons.
                override fun onFailure(error: String?, message: String?) {
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Absent Approve Reject Callback Interface
    interface AbsentApprovalListener {
        fun approvalListener(absentApprovalDialog: MarketOffApprovalDetailDialog?)
    }
}
