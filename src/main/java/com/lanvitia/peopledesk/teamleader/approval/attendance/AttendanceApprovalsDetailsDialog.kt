/*
 * Shows the details of one attendance check-in or check-out awaiting approval, and lets the viewer
 * approve or reject it. When the dialog is attached, callAttendanceDetail posts attendanceId to a
 * detail endpoint, picked by pageType, and fills the views from the parsed response. It also
 * stores the reject and approval reason lists, approvalReasonFlag and type for later use. The
 * approve and reject buttons read that stored state, show a ListDialog when a reason is needed,
 * and pass the choice to callApproveReject. After a successful post and a tap on the alert's
 * positive button, the dialog either returns to DashboardActivity (fromPush) or hands itself to
 * callBack.
 */
package com.lanvitia.peopledesk.teamleader.approval.attendance

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.dashboard.DashboardActivity
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.tl_activitys.ApprovalsDetailsResponce
import com.lanvitia.peopledesk.models.tl_activitys.TLRegularizeResponse
import com.lanvitia.peopledesk.mytab.MapActivity
import com.lanvitia.peopledesk.teamleader.approval.regularize.RegularizeApproveDetailListAdapter
import com.lanvitia.peopledesk.utils.DeviceUtils
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.LangUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor

import kotlinx.android.synthetic.main.dialog_attendance_approval.*

import org.json.JSONException
import org.json.JSONObject

/**
 * type starts as the caller's value but is replaced by the server's type after each successful
 * detail load; pageType chooses between the temp-shift and the regular endpoints for both
 * requests.
 */
class AttendanceApprovalsDetailsDialog(
        val activity: Activity,
        private val attendanceId: String,
        var type: String,  // Check in or Check Out
        val pageType: String,
        val fromPush : Boolean,
        private val callBack: AttendanceApprovalsDetailsCallback) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    /**
     * Created in onCreate over regularizeInfoArrayList, so it stays null until the dialog's
     * content is built; the detail response refreshes it through notifyDataSetChanged.
     */
    var regularizeApproveDetailListAdapter: RegularizeApproveDetailListAdapter? = null
    /**
     * Filled only by a successful detail load; the reject button indexes it by the position picked
     * in ListDialog, so before a load it holds nothing to choose.
     */
    private val rejectedReasonList = java.util.ArrayList<ListDialogResponse>()
    /**
     * Used only when approvalReasonFlag is 1; the approve button then offers these entries and
     * sends the picked entry's id.
     */
    private val approvalReasonList = java.util.ArrayList<ListDialogResponse>()
    /**
     * Copied from the response's getApprovalReason; a value of 1 makes approval ask for a reason
     * and makes callApproveReject include reason_id even for action "1".
     */
    var approvalReasonFlag = 0
    /**
     * Set from response.openShiftFlag on each successful load; the shift-time row reads the
     * response value directly.
     */
    var openShiftFlag = 0

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * reassigned; otherwise the adapter would keep showing the old list.
     */
    private val regularizeInfoArrayList: ArrayList<TLRegularizeResponse.RegularizeInfoArray> = ArrayList()

    /**
     * Invoked only after a successful approve or reject, once the user confirms the result alert,
     * and only when the dialog was not opened from a push.
     */
    interface AttendanceApprovalsDetailsCallback { // interface for calling back
        fun onApproveReject(attendanceApprovalsDetailsDialog: AttendanceApprovalsDetailsDialog)
    }

    /**
     * Builds the view and wires the buttons; the data itself is loaded later in
     * onAttachedToWindow, so the buttons can be tapped before the reason lists are filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_attendance_approval)
        // Clears the window's default background and stretches it to full width, with height
        // following the content.
        if (window != null) {
            window!!.decorView.setBackgroundResource(android.R.color.transparent)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val linearLayoutManager = LinearLayoutManager(activity)
        rv_data.layoutManager = linearLayoutManager
        // The "attend" string is handed to the adapter as it stands; the list starts empty and is
        // filled by the detail response.
        regularizeApproveDetailListAdapter = RegularizeApproveDetailListAdapter(activity, regularizeInfoArrayList, "attend")
        rv_data.adapter = regularizeApproveDetailListAdapter

        tv_lbl_late_check_in.text = LangUtils.getLangData("reason_late_check_in")
        tv_lbl_early_check_out.text = LangUtils.getLangData("reason_early_check_in")
        // On screens with density 1.5 or less, for example 1.0 or 1.5 but not 2.0, the label/value
        // rows are stacked vertically instead of side by side.
        if (DeviceUtils.getDensity(activity) <= 1.5) {
            ll_check_in.orientation = LinearLayout.VERTICAL
            ll_check_out.orientation = LinearLayout.VERTICAL
            ll_shift_type.orientation = LinearLayout.VERTICAL
            ll_shift_time.orientation = LinearLayout.VERTICAL
            ll_location.orientation = LinearLayout.VERTICAL
        }
        tv_approve.setOnClickListener {
            // With approvalReasonFlag 1, approval waits for a reason pick; otherwise it posts at
            // once with an empty reason id.
            if (approvalReasonFlag == 1) {
                val listDialog = ListDialog(activity, activity.getString(R.string.reason_for_approval), approvalReasonList,
                        DialogCallBackClickListener { dialog, position ->
                            dialog.dismiss()
                            // The stored type maps to the request code: "check_in" gives "1", any
                            // other value, such as "check_out", gives "2".
                            callApproveReject("1",if (type == "check_in") "1" else "2", attendanceId.toString(), "${approvalReasonList[position].id}")
                        })
                listDialog.show()
            } else {
                // The empty reason id is never sent here: action is "1" and approvalReasonFlag is
                // not 1, so callApproveReject skips reason_id.
                callApproveReject("1",if (type == "check_in") "1" else "2", attendanceId.toString(), "")
            }
        }
        // Rejection always goes through a reason pick; the chosen rejectedReasonList entry's id
        // becomes reason_id.
        tv_reject.setOnClickListener {
            val listDialog = ListDialog(activity, activity.getString(R.string.act_reg_remark_title), rejectedReasonList,
                    DialogCallBackClickListener { dialog, position ->
                        dialog.dismiss()
                        callApproveReject("2",if (type == "check_in") "1" else "2", attendanceId.toString(), "${rejectedReasonList[position].id}")
                    })
            listDialog.show()
        }
    }

    /**
     * Runs each time the dialog's window is attached, so showing the same instance again reloads
     * and redraws the details.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callAttendanceDetail()
    }

    private fun callAttendanceDetail() {
        val loaderDialog = LanvitiaProgressDialog.showLoader(activity, false)
        val param = JSONObject()
        try {
            param.put("attendance_approvals_id", attendanceId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val url: String
        // Only the exact value "temp_shift_attendance_approval_detail" selects the temp-shift
        // detail API; any other pageType uses the daily one.
        if (pageType == "temp_shift_attendance_approval_detail")
            url = "api/tempshift_daily_attendance_detail"
        else
            url = "api/daily_attendance_detail"

        try {
            LanvitiaRestDataHelper(activity).postEnDataMss("attend", arrayOf(url), param, loaderDialog, object: LanvitiaDataCallback{
                override fun onSuccess(data: String) {
                    val approvalsDetailsResponce = NativeUtils.jsonToPojoParser(data, ApprovalsDetailsResponce::class.java)
                    if (approvalsDetailsResponce != null) {
                        // A null parse or a false status both end in NativeUtils.successNoAlert,
                        // and ll_parent stays in its layout state.
                        if (approvalsDetailsResponce.status) {
                            val response = approvalsDetailsResponce.getResult()
                            approvalReasonFlag = approvalsDetailsResponce.getApprovalReason
                            // Both lists are cleared before being refilled, so a reload replaces
                            // the reasons instead of duplicating them.
                            rejectedReasonList.clear()
                            approvalReasonList.clear()
                            rejectedReasonList.addAll(response.rejectReasons)
                            approvalReasonList.addAll(response.approvalReasons)
                            // Overwrites the constructor's type, so later approve/reject requests
                            // use the server's type.
                            type = response.type
                            openShiftFlag = response.openShiftFlag
                            tv_emp_name.text = response.employeeName
                            tv_emp_id.text = "Emp Id : " + response.employeeId
                            tv_branch_name.text = response.branch
                            tv_status.text = " " + response.reason

                            // The face-detection row is made visible only for a non-empty flag;
                            // for an empty flag this method leaves it as the layout set it.
                            if (!response.faceDetectionFlag.equals("")) {
                                ll_face_det.visibility = VISIBLE
                                vw_face_det.visibility = VISIBLE
                                tv_face_detection.text = response.faceDetectionFlag
                            }

                            // allowCheckinOutsideGeofence 1 shows the outside-geofence note and
                            // the base address row and titles the section as check-in details; any
                            // other value hides both and uses the generic location title.
                            tv_outside_geofense.visibility = if (response.allowCheckinOutsideGeofence == 1) VISIBLE else View.GONE

                            if (response.allowCheckinOutsideGeofence != 1) {
                                ll_base_location_address.visibility = GONE
                                vw_base_location_address.visibility = GONE
                                tv_location_address_header.text = activity.getText(R.string.location_details)
                            } else {
                                ll_base_location_address.visibility = VISIBLE
                                vw_base_location_address.visibility = VISIBLE
                                tv_base_location_details.text = response.baseAddress
                                tv_location_address_header.text = activity.getText(R.string.check_in_details)
                            }

                            // An empty profile URL shows the placeholder drawable and adds no
                            // popup listener; otherwise the image loads and taps open it full
                            // size.
                            if (response.profilePicture == "") {
                                iv_profile.setImageResource(R.drawable.profile_dummy)
                            } else {
                                ImageUtils.loadImage(activity, iv_profile, response.profilePicture, false, false)
                                iv_profile.setOnClickListener { ImageUtils.popupImage(activity, response.profilePicture) }
                            }

                            if (response.selfie == "") {
                                ll_selfi.visibility = GONE
                            } else {
                                ll_selfi.visibility = VISIBLE

                                ImageUtils.loadImage(activity, iv_selfie, response.selfie, false, false)
                                iv_selfie.setOnClickListener { ImageUtils.popupImage(activity, response.selfie) }
                            }
                            // The shared picture section hides only when both profile picture and
                            // selfie are empty; one image alone keeps it shown.
                            if (response.profilePicture == "" && response.selfie == "") {
                                ll_profile_pic.visibility = GONE
                                vw_profile_pic.visibility = GONE
                            } else {
                                ll_profile_pic.visibility = VISIBLE
                                vw_profile_pic.visibility = VISIBLE
                            }
                            // Replaces the adapter's list only when multilocation data exists; an
                            // empty list just hides the recycler, and any earlier rows stay in the
                            // backing list.
                            if (response.multilocationData.size > 0) {
                                regularizeInfoArrayList.clear()
                                regularizeInfoArrayList.addAll(response.multilocationData)
                                vw_rv_data.visibility = VISIBLE
                                rv_data.visibility = VISIBLE
                                regularizeApproveDetailListAdapter?.notifyDataSetChanged()
                            } else {
                                vw_rv_data.visibility = GONE
                                rv_data.visibility = GONE
                            }

                            // The distance row needs all four coordinates present, and a check
                            // location of exactly "0","0" also counts as missing. For example,
                            // latitude "0" with longitude "12.3" still shows the row.
                            if ((response.baseLatitude == "") || (response.baseLongitude == "") || (response.latitude == "") || (response.longitude == "") || (response.latitude == "0" && response.longitude == "0")) {
                                rl_location.visibility = GONE
                                vw_location.visibility = GONE
                                vw_location_address.visibility = GONE
                                ll_location_address.visibility = GONE
                            } else {
                                rl_location.visibility = VISIBLE
                                vw_location.visibility = VISIBLE

                                val latitude = response.baseLatitude.toDouble()
                                val longitude = response.baseLongitude.toDouble()
                                // Distance from the base point to the check location, compared
                                // with the allowed locationDistance. For example, 1500.0 against
                                // "200" shows "> 1.5 km", and 150.0 against "200" shows "< 150.0
                                // m".
                                val difference: Double = NativeUtils.locationDistance(latitude, longitude, response.latitude, response.longitude)

                                if (difference > response.locationDistance!!.toDouble()) {
                                    tv_locations.text = "> " + getDistance(difference)
                                } else {
                                    tv_locations.text = "< " + getDistance(difference)
                                }

                                // Wraps the localized label in an underline tag, so it reads as a
                                // link.
                                tv_view_map.text = Html.fromHtml("<u>" + activity.getString(R.string.act_approve_view_map) + "</u>")

                                if (response.address == "") {
                                    vw_location_address.visibility = GONE
                                    ll_location_address.visibility = GONE
                                } else {
                                    vw_location_address.visibility = VISIBLE
                                    ll_location_address.visibility = VISIBLE

                                    tv_location_details.text = response.address
                                }
                                // The map intent carries the base latitude and longitude captured
                                // above, not the check-in coordinates, with a fixed "EMPTY"
                                // address.
                                tv_view_map.setOnClickListener {
                                    val intent = Intent(activity, MapActivity::class.java)
                                    intent.putExtra("LATITUDE", latitude.toString() + "")
                                    intent.putExtra("LONGITUDE", longitude.toString() + "")
                                    intent.putExtra("ADDRESS", "EMPTY")
                                    activity.startActivity(intent)
                                }
                            }
                            // Times are formatted by NativeUtils.getTimeFromTime; an empty time
                            // hides its row, so a check-in record can show only the check-in line.
                            if (response.checkInTime == "") {
                                ll_check_in.visibility = GONE
                            } else {
                                ll_check_in.visibility = VISIBLE
                                tv_check_in.text = NativeUtils.getTimeFromTime(response.checkInTime)
                            }
                            if (response.checkOutTime == "") {
                                ll_check_out.visibility = GONE
                            } else {
                                ll_check_out.visibility = VISIBLE
                                tv_check_out.text = NativeUtils.getTimeFromTime(response.checkOutTime)
                            }
                            // Shift hours are shown unless openShiftFlag is exactly 1; null counts
                            // as a fixed shift.
                            if (response.openShiftFlag == null || response.openShiftFlag != 1) {
                                ll_shift_time.visibility = VISIBLE
                                tv_shift_time.text = NativeUtils.getTimeFromTime(response.shiftFrom) + " - " + NativeUtils.getTimeFromTime(response.shiftTo)
                            } else {
                                ll_shift_time.visibility = GONE
                            }

                            tv_shift_name.text = response.shiftName

                            // The shift type row appears only when approvalMssFlag is exactly 1;
                            // null or any other value hides it.
                            if (response.approvalMssFlag == null || response.approvalMssFlag != 1) {
                                ll_shift_type.visibility = GONE
                            } else {
                                ll_shift_type.visibility = VISIBLE
                                tv_shift_type.text = response.shiftType
                            }

                            if (response.distanceRemarks == "") {
                                ll_location_mismatch.visibility = GONE
                                vw_location_mismatch.visibility = GONE
                            } else {
                                vw_location_mismatch.visibility = VISIBLE
                                ll_location_mismatch.visibility = VISIBLE
                                tv_mismatch.text = response.distanceRemarks
                            }

                            // A single timingRemarks text is placed under late check-in when
                            // response.type is "check_in", and under early check-out for any other
                            // type.
                            if (response.timingRemarks == "") {
                                ll_late_check_in.visibility = GONE
                                vw_late_check_in.visibility = GONE
                                ll_early_check_out.visibility = GONE
                                vw_early_check_out.visibility = GONE
                            } else {
                                if (response.type == "check_in") {
                                    ll_late_check_in.visibility = VISIBLE
                                    vw_late_check_in.visibility = VISIBLE
                                    ll_early_check_out.visibility = GONE
                                    vw_early_check_out.visibility = GONE
                                    tv_late_check_in.text = response.timingRemarks
                                } else {
                                    ll_late_check_in.visibility = GONE
                                    vw_late_check_in.visibility = GONE
                                    ll_early_check_out.visibility = VISIBLE
                                    vw_early_check_out.visibility = VISIBLE
                                    tv_early_check_out.text = response.timingRemarks
                                }
                            }
                            // Action buttons show only when approvalFlag is exactly 0. Null or any
                            // other value hides them and shows labelMessage, or hides the status
                            // row if labelMessage is empty.
                            if (response.approvalFlag == null || response.approvalFlag != 0) {
                                if (response.approvalFlag == null || response.approvalFlag != 1) {
                                    ll_action.visibility = GONE
                                    if (NativeUtils.isEmptyText(response.labelMessage)) {
                                        ll_status_reason.visibility = GONE
                                        vw_status_reason.visibility = GONE
                                    } else {
                                        ll_status_reason.visibility = VISIBLE
                                        vw_status_reason.visibility = VISIBLE
                                        tv_status_reason.text = response.labelMessage
                                    }
                                } else {
                                    ll_action.visibility = GONE
                                    if (NativeUtils.isEmptyText(response.labelMessage)) {
                                        ll_status_reason.visibility = GONE
                                        vw_status_reason.visibility = GONE
                                    } else {
                                        ll_status_reason.visibility = VISIBLE
                                        vw_status_reason.visibility = VISIBLE
                                        tv_status_reason.text = response.labelMessage
                                    }
                                }
                            } else {
                                ll_action.visibility = VISIBLE
                            }
                            // The whole content appears only after a successful parse, so a failed
                            // load leaves the dialog showing only what the layout shows by
                            // default.
                            ll_parent.visibility = VISIBLE
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                // A failed request only stops the performance event; the dialog stays open without
                // content.
                override fun onFailure(error: String, message: String) {
                    PerformanceMonitor.stopEvent()
                }

            })
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Posts the decision: the callers pass action "1" for approve and "2" for reject, and type "1"
     * for check-in and "2" otherwise.
     */
    fun callApproveReject(action:String,type:String?, attendAppId:String?,reason_id:String?) {
        val loaderDialog = LanvitiaProgressDialog.showLoader(activity, false)
        val param = JSONObject()
        try {
            param.put("action", action)
            param.put("type", type)
            param.put("attendance_approval_id", attendAppId)
            // reason_id is sent for every reject and for approvals when approvalReasonFlag is 1.
            // For example, action "1" with flag 0 omits it, even if reason_id is non-null.
            if (action == "2" || approvalReasonFlag == 1)
                param.put("reason_id", reason_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val url: String
        // Uses the same pageType test as the detail load, so the decision goes to the matching
        // temp-shift or daily endpoint.
        if (pageType == "temp_shift_attendance_approval_detail")
            url = "api/tempshift_approve_reject_daily"
        else
            url = "api/approve_reject_daily"

        try {
            LanvitiaRestDataHelper(activity).postEnDataMss("attend", arrayOf(url), param, loaderDialog, object: LanvitiaDataCallback{
                override fun onSuccess(data: String) {
                    val result = NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
                    if (result!= null) {
                        if (result.status) {
                            // Success shows the server message; the follow-up happens only on the
                            // positive button, and the negative one does nothing.
                            NativeUtils.commonHepAlertCallBack(activity,result.message,false,object : NativeDialogClickListener {
                                override fun onPositive(dialog: DialogInterface) {
                                    // A push-opened dialog has no screen to return to through the
                                    // callback, so it dismisses itself and starts
                                    // DashboardActivity.
                                    if(fromPush){
                                        dismiss()
                                        val dashboardIntent = Intent(activity, DashboardActivity::class.java)
                                        activity.startActivity(dashboardIntent)
                                    }else{
                                        // The dialog is not dismissed here; the receiver gets this
                                        // instance and decides whether to close it or refresh.
                                        callBack.onApproveReject(this@AttendanceApprovalsDetailsDialog)
                                    }
                                }
                                override fun onNegative(dialog: DialogInterface) {}
                            })
                        }else{
                            // A false status, like a null parse below, is reported through
                            // NativeUtils.successNoAlert, and the dialog stays open.
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                override fun onFailure(error: String, message: String) {
                    PerformanceMonitor.stopEvent()
                }

            })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The value is labelled as metres: above 1000 it is divided into kilometres, for example
     * 2500.0 gives "2.5 km", while exactly 1000.0 stays "1000.0 m".
     */
    private fun getDistance(locationDifference: Double): String {
        return if (locationDifference > 1000) "${locationDifference / 1000.0} km" else "$locationDifference m"
    }

}
