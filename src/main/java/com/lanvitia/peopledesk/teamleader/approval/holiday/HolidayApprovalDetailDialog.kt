/*
 * Loads one holiday-off request from the server by its id, shows it to a team leader and sends
 * their approve or reject decision back. Attaching the window triggers callDetail, which posts to
 * api/holiday_detail, fills the views, stores the rejection reasons and only then wires the
 * approve and reject buttons to approvalListener. Approving posts action 1 at once, while
 * rejecting first shows a ListDialog of the stored reasons and adds the picked reason's id before
 * posting action 2. callApproveReject posts the decision and, on a successful reply, shows an
 * alert whose positive button either opens the dashboard or hands this dialog to the
 * HolidayApprovalListener.
 */
package com.lanvitia.peopledesk.teamleader.approval.holiday

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.dashboard.DashboardActivity
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.tl_activitys.HolidayApprovalListResponse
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
 * Transparent, full-width dialog that owns both the detail request and the decision request for a
 * single holiday-off id.
 */
class HolidayApprovalDetailDialog : Dialog {
    /**
     * Sent as holidayoff_id in both the detail request and the approval request.
     */
    private val attendanceId: Int
    val activity: Activity
    val callback: HolidayApprovalListener
    /**
     * Parses the server's from and to dates; sdf_need then writes the same day as day/month/year
     * for display.
     */
    var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    var sdf_need: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
    /**
     * Holds the reasons from the last detail response, in order, because ListDialog reports a
     * picked row by position and that position indexes this list.
     */
    private val rejectedReasonList: ArrayList<ListDialogResponse> = java.util.ArrayList()
    /**
     * When true, a successful decision closes this dialog and opens DashboardActivity instead of
     * calling callback.
     */
    val fromPush: Boolean

    /**
     * The activity is kept for loaders, string lookups, image loading and starting the dashboard.
     */
    constructor(activity: Activity, attendanceId: Int,fromPush: Boolean, callback: HolidayApprovalListener) : super(activity, R.style.MyDialog_TRANSPARENT) {
        this.activity = activity
        this.attendanceId = attendanceId
        this.fromPush = fromPush
        this.callback = callback
    }
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_week_off_approval)
        // Clears the decor background so the transparent style shows through, and stretches the
        // window to full width with height wrapped to the content.
        this.window?.let {
            it.decorView.setBackgroundResource(android.R.color.transparent)
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * The fetch starts here rather than in onCreate, so it runs each time the dialog's window is
     * attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callDetail()
    }

    private fun callDetail() {
        // The loader is handed to postEnData together with the callback for this request.
        val progressDialog = LanvitiaProgressDialog.showLoader(activity, false)
        val postDataObj = JSONObject()
        try {
            postDataObj.put("holidayoff_id", attendanceId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            LanvitiaRestDataHelper(activity).postEnData(
                arrayOf("api/holiday_detail"),
                postDataObj,
                progressDialog,
                object :
                    LanvitiaDataCallback {
                    override fun onSuccess(strResponse: String?) {
                        // An unparseable body gives null here, which leads to the same
                        // successNoAlert path as a reply whose status is false.
                        val response = NativeUtils.jsonToPojoParser(
                            strResponse,
                            HolidayApprovalListResponse::class.java
                        )
                        if (response != null) {
                            if (response.status) {
                                // Cleared before adding so that a repeated load replaces the
                                // reasons instead of appending duplicates.
                                rejectedReasonList.clear()
                                rejectedReasonList.addAll(response.reaons)
                                // Only the first entry of approvalDetail is read; all fields shown
                                // below come from that one record.
                                findViewById<TextView>(R.id.tv_emp_name).text =
                                    response.approvalDetail.get(0).employeeName
                                findViewById<TextView>(R.id.tv_emp_id).text =
                                    "Emp Id : " + response.approvalDetail.get(0).empId
                                findViewById<TextView>(R.id.tv_no_of_days).text =
                                    response.approvalDetail.get(0).noOfDays.toString()
                                ImageUtils.loadImage(
                                    activity,
                                    findViewById<CircleImageView>(R.id.iv_profile_pic),
                                    response.approvalDetail.get(0).profilePicture,
                                    false,
                                    false
                                )
                                // Each date is converted in its own try block, so a bad fromDate
                                // still lets toDate show; on a ParseException that label keeps
                                // whatever text the layout gave it.
                                try {
                                    val startdateconvert =
                                        sdf_need.format(sdf.parse(response.approvalDetail.get(0).fromDate))
                                    findViewById<TextView>(R.id.tv_from_date).text =
                                        "From : " + startdateconvert
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }

                                try {
                                    val enddateconvert =
                                        sdf_need.format(sdf.parse(response.approvalDetail.get(0).toDate))
                                    findViewById<TextView>(R.id.tv_to_date).text =
                                        "To : " + enddateconvert
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }


                                //Set item status
                                if (response.approvalDetail.get(0).activeFlag == 1
                                ) {
                                    // Three outcomes: an active, unapproved record shows the
                                    // approve and reject buttons; an active record with any other
                                    // approvalFlag shows the server's labelMessage; any record
                                    // whose activeFlag is not 1 shows the fixed
                                    // act_approve_det_alert text instead.
                                    if (response.approvalDetail.get(0).approvalFlag == 0
                                    ) {
                                        findViewById<View>(R.id.ll_action).visibility =
                                            View.VISIBLE
                                        findViewById<View>(R.id.ll_approve_desc).visibility =
                                            View.GONE
                                        findViewById<View>(R.id.vw_approve_desc).visibility =
                                            View.GONE
                                    } else {
                                        findViewById<View>(R.id.ll_action).visibility =
                                            View.GONE
                                        findViewById<View>(R.id.ll_approve_desc).visibility =
                                            View.VISIBLE
                                        findViewById<View>(R.id.vw_approve_desc).visibility =
                                            View.VISIBLE
                                        findViewById<TextView>(R.id.tv_approve_desc).text =
                                            response.approvalDetail.get(0).labelMessage
                                    }
                                } else {
                                    // Inactive records never offer buttons, whatever their
                                    // approvalFlag.
                                    findViewById<View>(R.id.ll_action).visibility = View.GONE
                                    findViewById<View>(R.id.ll_approve_desc).visibility =
                                        View.VISIBLE
                                    findViewById<View>(R.id.vw_approve_desc).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.tv_approve_desc).text =
                                        activity.getText(R.string.act_approve_det_alert)
                                }

                                // An empty reason hides the whole reason block; any other value is
                                // shown wrapped in double quotes.
                                if (response.approvalDetail.get(0).reason == ""
                                ) {
                                    findViewById<View>(R.id.ll_compoff_reason).visibility =
                                        View.GONE
                                } else {
                                    findViewById<View>(R.id.ll_compoff_reason).visibility =
                                        View.VISIBLE
                                    // The label text is set from code to str_reason_for_holiday
                                    // rather than left to the layout.
                                    findViewById<TextView>(R.id.lbl_compoff_reason)
                                        .setText(R.string.str_reason_for_holiday)
                                    findViewById<TextView>(R.id.tv_compoff_reason).text =
                                        "\"" + response.approvalDetail.get(0).reason + "\""
                                }

                                //set On Click Listener
                                findViewById<View>(R.id.tv_approve).setOnClickListener { approvalListener(true) }
                                // Wired only inside a successful response, so rejecting can only
                                // start once rejectedReasonList has been filled.
                                findViewById<View>(R.id.tv_reject).setOnClickListener { approvalListener(false) }

                                // The content container is made visible only on this success path;
                                // failed or false-status loads never reach this line.
                                findViewById<View>(R.id.ll_parent).visibility = View.VISIBLE
                            } else {
                                NativeUtils.successNoAlert(activity)
                            }
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    // A failed detail request only stops the performance event; no message or
                    // dismissal happens here.
                    override fun onFailure(error: String?, message: String?) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the decision body: true posts action 1 (approve) and false posts action 2 (reject);
     * both go to the same endpoint.
     */
    fun approvalListener(flag: Boolean) {
        val postDataObj = JSONObject()
        try {
            postDataObj.put("holidayoff_id", attendanceId)
            postDataObj.put("action", if (flag) 1 else 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Approval is sent at once. Rejection waits for a reason, and the same postDataObj is
        // captured by the list callback, which adds rejection_reason to it before posting.
        if (flag) {
            callApproveReject("api/holiday_approval", postDataObj)
        } else {
            (ListDialog(
                activity,
                activity.getString(R.string.act_reg_remark_title),
                rejectedReasonList,
                DialogCallBackClickListener { dialog, pos ->
                    dialog.dismiss()
                    // pos is the row picked in ListDialog and indexes rejectedReasonList directly;
                    // the reason id is sent as a string, not a number.
                    try {
                        postDataObj.put(
                            "rejection_reason",
                            rejectedReasonList.get(pos).id.toString() + ""
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Runs only after a reason is picked; the ListDialog is already dismissed by
                    // this point.
                    callApproveReject("api/holiday_approval", postDataObj)
                }
            )).show()
        }
    }


    /**
     * Posts a decision body to apiUrl and reacts only to a parsed SuccessResult whose status is
     * true.
     */
    fun callApproveReject(apiUrl: String?, jsonObject: JSONObject) {
        val progressDialog = LanvitiaProgressDialog.showLoader(activity, false)
        try {
            LanvitiaRestDataHelper(activity).postEnData(
                arrayOf(apiUrl),
                jsonObject,
                progressDialog,
                object :
                    LanvitiaDataCallback {
                    override fun onSuccess(strResponse: String?) {
                        val response = NativeUtils.jsonToPojoParser(
                            strResponse,
                            SuccessResult::class.java
                        )
                        if (response != null) {
                            // The server's message is shown in an alert, and the follow-up action
                            // waits for its positive button.
                            if (response.status) {
                                NativeUtils.commonHepAlertCallBack(
                                    activity,
                                    response.message, false,
                                    object :
                                        NativeDialogClickListener {
                                        override fun onPositive(dialog: DialogInterface) {
                                            // From a push this dialog dismisses itself and starts
                                            // the dashboard; otherwise it stays open and is passed
                                            // to callback, which decides what happens to it next.
                                            if (fromPush) {
                                                this@HolidayApprovalDetailDialog.dismiss()
                                                val intent = Intent(activity, DashboardActivity::class.java)
                                                activity.startActivity(intent)
                                            } else {
                                                callback.approvalListener(this@HolidayApprovalDetailDialog)
                                            }
                                        }
                                        // The negative button has no effect.
                                        override fun onNegative(dialog: DialogInterface) {}
                                    })
                            } else {
                                NativeUtils.successNoAlert(activity)
                            }
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    // As with the detail call, a failure only stops the performance event.
                    override fun onFailure(error: String?, message: String?) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Called with this dialog after a decision succeeds and its alert is confirmed, but only when
     * the dialog was not opened from a push.
     */
    interface HolidayApprovalListener {
        fun approvalListener(dialog: HolidayApprovalDetailDialog?)
    }
}
