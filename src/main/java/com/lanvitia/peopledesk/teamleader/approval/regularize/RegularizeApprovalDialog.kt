/*
 * Shows one attendance regularization request so a team leader can approve or reject it. When the
 * dialog is attached, callDetail posts a first-page request: onBehalfFlag picks both the endpoint
 * and which id key carries mainId. The reply fills the two reason lists, plus the info list that
 * the RecyclerView adapter shares, and then shows either that list or rows of actual versus
 * regularized times. The approve and reject buttons lead to callApproveReject. After its success
 * alert, that method either opens DashboardActivity or hands the dialog to LeaveApprovalListener,
 * depending on fromPush. onCreate must build the adapter before callDetail's reply arrives,
 * because the reply only notifies it.
 */
package com.lanvitia.peopledesk.teamleader.approval.regularize

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.dashboard.DashboardActivity
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.tl_activitys.TLRegularizeResponse
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.dialog_regularize_approval.*
import org.json.JSONException
import org.json.JSONObject

/**
 * mainId is sent as attendance_id or regularises_id according to onBehalfFlag. fromPush chooses
 * what happens after a successful action, and callback is used only when fromPush is false.
 */
class RegularizeApprovalDialog(val activity: Activity,
                               private val mainId: Int,
                               val onBehalfFlag: Boolean,
                               val fromPush: Boolean,
                               val callback: LeaveApprovalListener) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    /**
     * Refilled on each successful detail reply and shown in a ListDialog when rejecting. The
     * picked position indexes this list to get the reason id.
     */
    private val rejectedReasonList = ArrayList<ListDialogResponse>()
    /**
     * Same as the rejection list, but it is offered only when approvalReasonFlag is 1.
     */
    private val approvalReasonList = ArrayList<ListDialogResponse>()
    /**
     * Copied from each detail reply. When it is 1, approving first asks for a reason and sends
     * approval_remarks. Any other value approves with an empty reason and no approval_remarks key.
     */
    var approvalReasonFlag = 0
    /**
     * Only the first element is ever read. If the reply leaves this empty, the dialog body stays
     * hidden and the buttons are never wired.
     */
    private val attendanceRegularizationLists = ArrayList<TLRegularizeResponse.AttendanceRegularizationList>()
    /**
     * The adapter holds this same list instance, so the clear and addAll steps in the reply change
     * what it shows once notifyDataSetChanged runs. It holds regularizeInfoArray followed by the
     * first entry's descriptionList.
     */
    private val regularizeInfoArrayList = ArrayList<TLRegularizeResponse.RegularizeInfoArray>()
    var regularizeApproveDetailListAdapter: RegularizeApproveDetailListAdapter? = null
    /**
     * Parses the server's yyyy-MM-dd attendance date. sdfDisplay then reformats it as day, short
     * month name and year.
     */
    var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    var sdfDisplay: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_regularize_approval)

        // Clears the window background and stretches the dialog to full width, so only the
        // layout's own card is visible.
        window?.run {
            decorView.setBackgroundResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        rv_data.layoutManager = LinearLayoutManager(activity)
        // The adapter starts over the still-empty shared list. Later refills appear only when
        // notifyDataSetChanged is called.
        regularizeApproveDetailListAdapter = RegularizeApproveDetailListAdapter(activity, regularizeInfoArrayList, "")
        rv_data.adapter = regularizeApproveDetailListAdapter
    }

    /**
     * Android runs this after onCreate when the dialog is shown, so the views and adapter exist
     * before the fetch starts. Each re-attach fetches again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callDetail()
    }

    private fun callDetail() {
        // The loader is handed to postEnDataMss with the request. This method never dismisses it
        // itself.
        val progressDialog = LanvitiaProgressDialog.showLoader(activity, false)
        var urlAction: String
        val requestJson = JSONObject()
        // The on-behalf path asks for attendance details by attendance_id. The other path asks for
        // a regularization request by regularises_id. Both ask for page 1 with 15 items per page.
        if (onBehalfFlag) {
            try {
                requestJson.put("page_no", "1")
                requestJson.put("per_page_count", "15")
                requestJson.put("attendance_id", "$mainId")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            urlAction = "api/attendance_details_for_notifications"
        } else {
            try {
                requestJson.put("page_no", "1")
                requestJson.put("per_page_count", "15")
                requestJson.put("regularises_id", "$mainId")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            urlAction = "api/get_regularization_request_list"
        }
        try {
            // The "attend" argument and the one-element path array go to the REST helper. Any
            // exception thrown while sending is only printed.
            LanvitiaRestDataHelper(activity).postEnDataMss("attend", arrayOf(urlAction), requestJson, progressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    val response = NativeUtils.jsonToPojoParser(data, TLRegularizeResponse::class.java)
                    if (response != null) {
                        if (response.status) {
                            // Every list is cleared before it is refilled, so a repeated fetch
                            // replaces the data instead of duplicating it.
                            approvalReasonFlag = response.getApprovalReasonFlag
                            rejectedReasonList.clear()
                            rejectedReasonList.addAll(response.reasons)
                            approvalReasonList.clear()
                            approvalReasonList.addAll(response.approvalReasons)

                            attendanceRegularizationLists.clear()
                            attendanceRegularizationLists.addAll(response.attendanceRegularizationList)

                            regularizeInfoArrayList.clear()
                            regularizeInfoArrayList.addAll(response.regularizeInfoArray)


                            if (attendanceRegularizationLists.size > 0) {
                                val list = attendanceRegularizationLists[0]

                                if (list.descriptionList.isNotEmpty()) {
                                    // Description rows are appended after the reply's own info
                                    // rows. A non-empty info list therefore switches the dialog
                                    // into list mode even when regularizeInfoArray itself is
                                    // empty.
                                    regularizeInfoArrayList.addAll(list.descriptionList)
                                }

                                ImageUtils.loadImage(activity,
                                        iv_profile_pic,
                                        list.profilePicture, true, false)

                                tv_name.text = list.employeeName
                                tv_emp_id.text = String.format("Emp Id : %s", list.employeeId)
                                // An empty date leaves tv_date as the layout set it. A date that
                                // fails to parse is shown as it came.
                                if (list.attendanceDate != "") {
                                    try {
                                        tv_date.text = sdfDisplay.format(sdf.parse(list.attendanceDate))
                                    } catch (e: ParseException) {
                                        tv_date.text = list.attendanceDate
                                    }
                                }
                                // With info rows, the list layout is shown and the time rows are
                                // hidden. With no info rows, the reverse happens.
                                if (regularizeInfoArrayList.size > 0) {
                                    ll_details.visibility = View.GONE
                                    ll_info_detail.visibility = View.VISIBLE
                                    regularizeApproveDetailListAdapter?.notifyDataSetChanged()
                                    // On-behalf views never show the approve and reject row in
                                    // list mode. Otherwise only approvalFlag 0 shows it.
                                    if (onBehalfFlag) {
                                        ll_action.visibility = View.GONE
                                    } else {
                                        when (list.approvalFlag) {
                                            0 -> {
                                                ll_action.visibility = View.VISIBLE
                                            }
                                            1 -> {
                                                ll_action.visibility = View.GONE
                                            }
                                            else -> {
                                                ll_action.visibility = View.GONE
                                            }
                                        }
                                    }

                                } else {
                                    ll_info_detail.visibility = View.GONE
                                    ll_details.visibility = View.VISIBLE

                                    // checkOut always starts with " - ". With an empty check-out
                                    // time it is just " - ", so a check-in of 09:00 displays as
                                    // the formatted 09:00 followed by " - ". With no check-in
                                    // either, only " - " shows.
                                    val checkOut = String.format(" - %s", if (list.checkOutTime != "") NativeUtils.getTimeFromTime(list.checkOutTime) else "")

                                    if (list.checkInTime == "") {
                                        tv_actual.text = checkOut
                                    } else {
                                        tv_actual.text = String.format("%s%s", NativeUtils.getTimeFromTime(list.checkInTime), checkOut)
                                    }

                                    // A regularized time with flag 0 is formatted as a time only.
                                    // Any other flag formats it as a date and time. The inner
                                    // emptiness checks repeat the outer one and always pass here.
                                    var regulaiseCheckOut = ""
                                    if (list.regulariseCheckOutTime != "") {
                                        regulaiseCheckOut = when (list.regulariseCheckoutFlag) {
                                            0 -> if (list.regulariseCheckOutTime != "") String.format(" - %s", NativeUtils.getTimeFromTime(list.regulariseCheckOutTime)) else ""
                                            else -> if (list.regulariseCheckOutTime != "") String.format(" - %s", NativeUtils.getDateTimeFromDateTime(list.regulariseCheckOutTime)) else ""
                                        }
                                    }
                                    // An empty regularized check-in shows only the check-out part.
                                    // That part is empty when both times are empty.
                                    if (list.regulariseCheckInTime == "") {
                                        tv_regularized.text = String.format("%s", regulaiseCheckOut)
                                    } else {
                                        tv_regularized.text =
                                                when (list.regulariseCheckinFlag) {
                                                    0 -> String.format("%s%s", NativeUtils.getTimeFromTime(list.regulariseCheckInTime), regulaiseCheckOut)
                                                    else -> String.format("%s%s", NativeUtils.getDateTimeFromDateTime(list.regulariseCheckInTime), regulaiseCheckOut)
                                                }
                                    }


                                    // The reason row appears only when remarks are non-empty.
                                    if (list.remarks != "") {
                                        ll_reason.visibility = View.VISIBLE
                                        tv_reason.text = list.remarks
                                    } else {
                                        ll_reason.visibility = View.GONE
                                    }

                                    // Unlike list mode, this does not check onBehalfFlag, so
                                    // approvalFlag 0 shows the action row even on behalf. Flag 1
                                    // also sets the status label. Flag 1 and other values show
                                    // labelMessage only when it is non-empty.
                                    when (list.approvalFlag) {
                                        0 -> {
                                            ll_action.visibility = View.VISIBLE
                                        }
                                        1 -> {
                                            ll_action.visibility = View.GONE
                                            tv_lbl_status.text = activity.getString(R.string.status)
                                            if (NativeUtils.isEmptyText(list.labelMessage))
                                                ll_status_reason.visibility = View.GONE
                                            else {
                                                ll_status_reason.visibility = View.VISIBLE
                                                tv_status_reason.text = list.labelMessage
                                            }
                                        }
                                        else -> {
                                            ll_action.visibility = View.GONE
                                            if (NativeUtils.isEmptyText(list.labelMessage))
                                                ll_status_reason.visibility = View.GONE
                                            else {
                                                ll_status_reason.visibility = View.VISIBLE
                                                tv_status_reason.text = list.labelMessage
                                            }
                                        }
                                    }
                                }

                                // Both listeners capture list, so every action targets the first
                                // entry's attendanceRegularisesId. A later fetch re-wires them.
                                tv_approve.setOnClickListener {
                                    if (approvalReasonFlag == 1) {
                                        ListDialog(activity, activity.getString(R.string.reason_for_approval), approvalReasonList) { dialog, pos ->
                                            dialog.dismiss()
                                            // pos comes from the ListDialog built over
                                            // approvalReasonList, so it indexes that same list.
                                            callApproveReject("1", "" + list.attendanceRegularisesId, "" + approvalReasonList[pos].id)
                                        }.show()

                                    } else {
                                        callApproveReject("1", "" + list.attendanceRegularisesId, "")
                                    }
                                }
                                // Rejecting always goes through the reason picker, whatever
                                // approvalReasonFlag is.
                                tv_reject.setOnClickListener {
                                    ListDialog(activity, activity.getString(R.string.act_reg_remark_title), rejectedReasonList) { dialog, pos ->
                                        dialog.dismiss()
                                        callApproveReject("2", "" + list.attendanceRegularisesId, "" + rejectedReasonList[pos].id)
                                    }.show()
                                }
                                // The whole body becomes visible only after a non-empty reply has
                                // filled it.
                                ll_parent.visibility = View.VISIBLE
                            }
                        } else
                            NativeUtils.successNoAlert(activity)
                    } else
                        NativeUtils.successNoAlert(activity)
                }

                // On failure only the performance event is stopped. The dialog body stays hidden
                // and no message is shown here.
                override fun onFailure(error: String, message: String) {
                    PerformanceMonitor.stopEvent()
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * action is "1" from the approve button and "2" from the reject button. reason_id is sent as
     * rejection_remarks for "2", or as approval_remarks for "1" when approvalReasonFlag is 1.
     */
    fun callApproveReject(action: String, selectedId: String?, reason_id: String?) {
        val progressDialog = LanvitiaProgressDialog.showLoader(activity, false)
        val requestJson = JSONObject()
        try {
            requestJson.put("regularization_action", action)
            requestJson.put("regularises_id", selectedId)
            // Any action other than "1" or "2" sends only the action and the id.
            if (action == "2")
                requestJson.put("rejection_remarks", reason_id)
            // Only an approval sends the picked approval reason.
            if (action == "1" && approvalReasonFlag == 1)
                requestJson.put("approval_remarks", reason_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            // Posts to api/regularization_action through the same "attend" helper, with a fresh
            // loader.
            LanvitiaRestDataHelper(activity).postEnDataMss("attend", arrayOf("api/regularization_action"), requestJson, progressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    val response = NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
                    if (response != null) {
                        if (response.status) {
                            // The follow-up runs only when the user presses the positive button on
                            // the success alert.
                            NativeUtils.commonHepAlertCallBack(activity, response.message, false, object : NativeDialogClickListener {
                                override fun onPositive(dialog: DialogInterface) {
                                    // When opened from a push, the dialog dismisses itself and
                                    // starts DashboardActivity. Otherwise this method leaves the
                                    // dialog open and passes it to the listener.
                                    if (fromPush) {
                                        dismiss()
                                        val i = Intent(activity, DashboardActivity::class.java)
                                        activity.startActivity(i)
                                    } else {
                                        callback.approvalListener(this@RegularizeApprovalDialog)
                                    }
                                }

                                // The negative button does nothing more here.
                                override fun onNegative(dialog: DialogInterface) {}
                            })
                        } else
                            NativeUtils.successNoAlert(activity)
                    } else
                        NativeUtils.successNoAlert(activity)
                }

                // As with the detail request, failure only stops the performance event.
                override fun onFailure(error: String, message: String) {
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Implemented by the opener, which is called after a successful action when fromPush is false.
     * It receives this dialog instance.
     */
    interface LeaveApprovalListener {
        fun approvalListener(dialog: RegularizeApprovalDialog)
    }

}
