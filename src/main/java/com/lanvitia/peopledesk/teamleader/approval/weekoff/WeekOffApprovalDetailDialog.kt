/*
 * Shows the details of one week-off request to an approver and lets them approve or reject it.
 * When the dialog attaches to its window, it posts the id as weekoff_id to api/weekoff_detail.
 * From the first entry of the response it fills the views, stores the rejection and approval
 * reason lists and the approval-reason flag, and only then wires the buttons and reveals the
 * content. A button tap goes through approvalListener, which may first ask for a reason in a
 * ListDialog, and callApproveReject then posts the decision to api/weekoff_approval. After a
 * successful reply and a confirmed alert, the dialog either opens the dashboard (when fromPush) or
 * hands itself to the WeekOffApprovalListener.
 */
package com.lanvitia.peopledesk.teamleader.approval.weekoff

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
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

import org.json.JSONException
import org.json.JSONObject

/**
 * attendanceId is sent as weekoff_id in both the detail request and the approval request; fromPush
 * decides what happens after a successful decision.
 */
class WeekOffApprovalDetailDialog(
    val activity: Activity,
    private val attendanceId: Int,
    val fromPush: Boolean,
    val callback: WeekOffApprovalListener
) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    /**
     * Set from the detail response. A value of 1 makes approval ask for a reason from
     * approvalReasonList first, and any other value approves straight away.
     */
    var approvalReasonFlag = 0
    /**
     * Parses the server's yyyy-MM-dd dates, which sdf_need then formats again as dd/MM/yyyy for
     * display.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd")
    var sdf_need = SimpleDateFormat("dd/MM/yyyy")

    /**
     * Filled from the detail response and offered as choices when rejecting; the index picked in
     * the ListDialog maps back to an entry whose id is sent.
     */
    private val rejectedReasonList = ArrayList<ListDialogResponse>()
    private val approvalReasonList = ArrayList<ListDialogResponse>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_week_off_approval)
        window?.let {
            it.decorView.setBackgroundResource(android.R.color.transparent)
            // A transparent decor and full width with content height let the layout's own
            // background show as the dialog's shape.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The detail is fetched each time the dialog is attached, so showing it again loads it
        // again.
        callDetail()
    }

    private fun callDetail() {
        val loader = LanvitiaProgressDialog.showLoader(activity, false)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("weekoff_id", attendanceId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            LanvitiaRestDataHelper(activity).postEnData(arrayOf("api/weekoff_detail"), jsonObject, loader, object : LanvitiaDataCallback {
                override fun onSuccess(data: String?) {
                    val response: WeekOffDetailResponse? = NativeUtils.jsonToPojoParser(data, WeekOffDetailResponse::class.java)
                    if (response != null) {
                        val flag = response.status
                        // Both a true status and a non-empty response list are needed, because
                        // every field below is read from response[0]. Otherwise ll_parent is never
                        // made visible and the buttons are never wired.
                        if (flag && !response.response.isNullOrEmpty()) {
                            // The lists are cleared before they are refilled so that a repeated
                            // load does not duplicate the choices.
                            rejectedReasonList.clear()
                            rejectedReasonList.addAll(response.reaons)

                            approvalReasonFlag = response.getApprovalReasonFlag
                            approvalReasonList.clear()
                            approvalReasonList.addAll(response.approvalReasons)

                            findViewById<TextView>(R.id.tv_emp_name).text = response.response[0].employeeName
                            findViewById<TextView>(R.id.tv_emp_id).text = "Emp Id : ${response.response[0].empId}"
                            findViewById<TextView>(R.id.tv_no_of_days).text = "${response.response[0].noOfDays}"

                            ImageUtils.loadImage(activity, findViewById<CircleImageView>(R.id.iv_profile_pic), response.response[0].profilePicture, false, false)

                            // Each date is parsed in its own try, so a bad fromDate still lets
                            // toDate show. On a ParseException the label keeps the text from the
                            // layout.
                            try {
                                val start = sdf_need.format(sdf.parse(response.response[0].fromDate))
                                findViewById<TextView>(R.id.tv_from_date).text = "From : ".plus(start)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            try {
                                val end = sdf_need.format(sdf.parse(response.response[0].toDate))
                                findViewById<TextView>(R.id.tv_to_date).text = "To : ".plus(end)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }


                            // An activeFlag that is null or not 1 hides the actions and shows the
                            // fixed alert text. With activeFlag 1, an approvalFlag of 0 shows the
                            // buttons, and any other approvalFlag, null included, shows the
                            // server's labelMessage in their place.
                            val active_flag = response.response[0].activeFlag
                            when {
                                active_flag == null || active_flag != 1 -> {
                                    //Not to Be Shown
                                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_approve_desc).visibility = View.VISIBLE
                                    findViewById<View>(R.id.vw_approve_desc).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_approve_desc).text = activity.getText(R.string.act_approve_det_alert)
                                }
                                else -> {
                                    val approval_flag = response.response[0].approvalFlag
                                    when {
                                        approval_flag==null || approval_flag != 0 -> {
                                            //Approved or Not Approved
                                            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_approve_desc).visibility = View.VISIBLE
                                            findViewById<View>(R.id.vw_approve_desc).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_approve_desc).text = response.response[0].labelMessage
                                        }
                                        else -> {
                                            //Show Button
                                            findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                                            findViewById<LinearLayout>(R.id.ll_approve_desc).visibility = View.GONE
                                            findViewById<View>(R.id.vw_approve_desc).visibility = View.GONE
                                        }
                                    }
                                }
                            }


                            // The reason row appears only when reason differs from "", showing the
                            // reason in quotes under the week-off reason label.
                            if (response.response[0].reason != "") {
                                findViewById<LinearLayout>(R.id.ll_compoff_reason).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.lbl_compoff_reason).setText(R.string.act_leave_det_week_off_reason)
                                findViewById<TextView>(R.id.tv_compoff_reason).text = "\"".plus(response.response[0].reason).plus("\"")
                            } else {
                                findViewById<LinearLayout>(R.id.ll_compoff_reason).visibility = View.GONE
                            }



                            // The listeners are attached only after a good load, so a decision
                            // can't be sent before the reason lists and approvalReasonFlag have
                            // been filled in.
                            findViewById<TextView>(R.id.tv_approve).setOnClickListener { approvalListener(true) }

                            findViewById<TextView>(R.id.tv_approve).setOnClickListener {
                                approvalListener(true)
                            }
                            findViewById<TextView>(R.id.tv_reject).setOnClickListener {
                                approvalListener(false)
                            }

                            // The content is revealed last, once every view has been filled.
                            findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                override fun onFailure(error: String?, message: String?) {
                    // On failure only the performance event is stopped in this callback; the
                    // dialog stays as it is, with its content still hidden.
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * true means approve (action 1) and false means reject (action 2). Rejecting always needs a
     * reason, while approving needs one only when approvalReasonFlag is 1.
     */
    fun approvalListener(flag: Boolean) {

        val jsonObject = JSONObject()
        try {
            jsonObject.put("weekoff_id", attendanceId)
            jsonObject.put("action", if (flag) 1 else 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (flag) {
            if (approvalReasonFlag == 1) {
                // The chosen index i picks an entry in approvalReasonList, and its id is added to
                // the same jsonObject as a string before the request is sent.
                ListDialog(activity, activity.getString(R.string.reason_for_approval), approvalReasonList, DialogCallBackClickListener { di, i ->
                    di.dismiss()
                    try {
                        jsonObject.put("approval_reason", approvalReasonList[i].id.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    callApproveReject("api/weekoff_approval", jsonObject)
                }).show()
            } else {
                callApproveReject("api/weekoff_approval", jsonObject)
            }
        } else {
            // The rejection list is shown under the remark title, and the chosen entry's id goes
            // into rejection_reason.
            ListDialog(activity, activity.getString(R.string.act_reg_remark_title), rejectedReasonList, DialogCallBackClickListener { di, i ->
                di.dismiss()
                try {
                    jsonObject.put("rejection_reason", rejectedReasonList[i].id.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                callApproveReject("api/weekoff_approval", jsonObject)
            }).show()
        }
    }

    /**
     * Posts the body to apiUrl. A parsed response with a true status shows the server message in
     * an alert, and the follow-up action runs only from that alert's positive button.
     */
    fun callApproveReject(apiUrl: String?, jsonObject: JSONObject) {
        val loader = LanvitiaProgressDialog.showLoader(activity, false)
        try {
            LanvitiaRestDataHelper(activity).postEnData(arrayOf(apiUrl), jsonObject, loader, object : LanvitiaDataCallback {
                override fun onSuccess(data: String?) {
                    val responseModel = NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
                    if (responseModel != null) {
                        val flag = responseModel.status
                        if (flag) {

                            NativeUtils.commonHepAlertCallBack(activity, responseModel.message, false, object : NativeDialogClickListener {
                                override fun onPositive(dialog: DialogInterface) {
                                    // From a push, the dialog dismisses itself and starts
                                    // DashboardActivity. Otherwise it passes itself to the
                                    // callback and is not dismissed here.
                                    if (fromPush) {
                                        dismiss()
                                        val intent = Intent(activity, DashboardActivity::class.java)
                                        activity.startActivity(intent)
                                    } else {
                                        callback.approvalListener(this@WeekOffApprovalDetailDialog)
                                    }
                                }

                                // The negative button deliberately does nothing, so no follow-up
                                // action runs.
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

                override fun onFailure(error: String?, message: String?) {
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Implemented by whoever opens the dialog outside a push flow; it is called only after an
     * approve or reject succeeds and the user confirms the alert.
     */
    interface WeekOffApprovalListener {
        fun approvalListener(dialog: WeekOffApprovalDetailDialog)
    }
}
