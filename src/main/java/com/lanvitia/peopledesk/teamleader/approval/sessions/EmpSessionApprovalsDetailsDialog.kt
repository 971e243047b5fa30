/*
 * Shows one session attendance approval to a team leader as a dialog and lets them approve or
 * reject it. When the dialog is attached to its window, callAttendanceDetail posts the approval
 * id, fills the layout from the returned entry and stores the server's approval-reason flag,
 * reason lists and type in fields. The approve and reject buttons read those fields, may open a
 * reason picker, and pass the choice to callApproveReject. That method posts the action, then
 * either opens the dashboard (when opened from a push) or hands the dialog to the caller's
 * callback. Buttons tapped before the detail arrives still use the constructor's type and the
 * empty reason lists.
 */
package com.lanvitia.peopledesk.teamleader.approval.sessions

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.tl_activitys.SessionAttendanceDetailResponse
import com.lanvitia.peopledesk.mytab.MapActivity
import com.lanvitia.peopledesk.utils.DeviceUtils
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.LangUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor
import com.lanvitia.peopledesk.views.CircleImageView
import com.lanvitia.peopledesk.dashboard.DashboardActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject

/**
 * attendanceId is sent as approval_id in both requests. type starts as the caller's value and is
 * overwritten by the server's value once the detail loads. fromPush picks how a successful action
 * ends, and callBack is used only when fromPush is false.
 */
class EmpSessionApprovalsDetailsDialog(val activity: Activity, private val attendanceId: String, var type: String, val fromPush: Boolean, private val callBack: SessionApprovalsDetailsCallback) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    /**
     * Set from the detail response; when it is 1, approving first asks for a reason from
     * approvalReasonList and callApproveReject sends reason_id. Any other value approves directly.
     */
    var approvalReasonFlag = 0
    /**
     * Filled only from the detail response and cleared before each refill, so a repeated load does
     * not duplicate rows. The row index returned by the reject picker indexes straight into this
     * list.
     */
    private val rejectedReasonList = ArrayList<ListDialogResponse>()
    /**
     * Same lifecycle as rejectedReasonList; it is read only by the approve picker when
     * approvalReasonFlag is 1.
     */
    private val approvalReasonList = ArrayList<ListDialogResponse>()
    /**
     * Pattern the server's shiftDate is parsed with; sdf_day and sdf_month then format the parsed
     * date into the two parts of the session date label.
     */
    var sdf: SimpleDateFormat? = SimpleDateFormat("yyyy-MM-dd")
    var sdf_day: SimpleDateFormat? = SimpleDateFormat("dd")
    var sdf_month: SimpleDateFormat? = SimpleDateFormat("MMMM yyyy")

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_session_approval)

        // The transparent decor and full-width, wrap-content layout let the dialog's own layout
        // draw the visible card.
        if (window != null) {
            window!!.decorView.setBackgroundResource(android.R.color.transparent)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        findViewById<TextView>(R.id.tv_lbl_late_check_in).text = LangUtils.getLangData("reason_late_check_in")
        findViewById<TextView>(R.id.tv_lbl_early_check_out).text = LangUtils.getLangData("reason_early_check_in")

        // On screens with density at or below 1.5 (1.5 itself included), these label/value rows
        // are stacked vertically instead of side by side.
        if (DeviceUtils.getDensity(activity) <= 1.5) {

            findViewById<LinearLayout>(R.id.ll_shift_type).orientation = LinearLayout.VERTICAL
            findViewById<LinearLayout>(R.id.ll_shift_time).orientation = LinearLayout.VERTICAL
            findViewById<LinearLayout>(R.id.ll_check_in).orientation = LinearLayout.VERTICAL
            findViewById<LinearLayout>(R.id.ll_check_out).orientation = LinearLayout.VERTICAL
            findViewById<LinearLayout>(R.id.ll_location).orientation = LinearLayout.VERTICAL

        }

        findViewById<TextView>(R.id.tv_approve).setOnClickListener {

            // A value of 1 routes the approval through a reason picker. Otherwise the empty reason
            // passed below is dropped by callApproveReject, because the action is "1" and the flag
            // is not 1.
            if (approvalReasonFlag == 1) {

                ListDialog(activity, activity.getString(R.string.reason_for_approval), approvalReasonList, DialogCallBackClickListener { di, row ->
                    di.dismiss()
                    // "1" is the approve action; the second argument is "1" for a check_in session
                    // and "2" for any other type.
                    callApproveReject("1", if (type == "check_in") "1" else "2", attendanceId.toString(), approvalReasonList[row].id.toString())
                }).show()

            } else {
                callApproveReject("1", if (type == "check_in") "1" else "2", attendanceId.toString(), "")
            }
        }

        findViewById<TextView>(R.id.tv_reject).setOnClickListener {

            // Rejecting always goes through the picker, and the chosen row's id is sent as the
            // reason with action "2".
            ListDialog(activity, activity.getString(R.string.act_reg_remark_title), rejectedReasonList, DialogCallBackClickListener { di, row ->
                di.dismiss()
                callApproveReject("2", if (type == "check_in") "1" else "2", attendanceId.toString(), rejectedReasonList[row].id.toString())
            }).show()
        }

    }

    /**
     * Loads the detail on every attach, so showing the dialog again after a dismiss repeats the
     * request and refills every view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callAttendanceDetail()
    }

    /**
     * Posts approval_id to the session detail endpoint, then copies the response into fields and
     * views. Only a true status with a non-empty approvalList fills the dialog; every other
     * outcome in onSuccess shows the generic alert.
     */
    private fun callAttendanceDetail() {

        val dialog = LanvitiaProgressDialog.showLoader(activity, false)

        val param = JSONObject()

        try {
            param.put("approval_id", attendanceId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            LanvitiaRestDataHelper(activity)
                    .postEnDataMss("attend", arrayOf("api/session_approval_detail"), param, dialog, object : LanvitiaDataCallback {
                        override fun onSuccess(data: String) {
                            val response = NativeUtils.jsonToPojoParser<SessionAttendanceDetailResponse>(data, SessionAttendanceDetailResponse::class.java)

                            if (response != null) {
                                if (response.status && !response.approvalList.isNullOrEmpty()) {
                                    // Only the first entry is shown; an empty list gets the
                                    // something-went-wrong alert.
                                    val detail = response.approvalList[0]

                                    // Stored before the views are filled so the approve button
                                    // sees the server's rule as soon as the content is shown.
                                    approvalReasonFlag = response.getApprovalReason.toInt()

                                    rejectedReasonList.clear()
                                    approvalReasonList.clear()

                                    rejectedReasonList.addAll(response.rejectReasons)
                                    approvalReasonList.addAll(response.approvalReasons)

                                    // Replacing type here makes later approve/reject calls send
                                    // the server's session type rather than the one the caller
                                    // guessed.
                                    type = detail.type

                                    findViewById<TextView>(R.id.tv_emp_name).setText(detail.employeeName)
                                    // The "Emp Id : " prefix is fixed text and is not taken from
                                    // LangUtils like the labels above.
                                    findViewById<TextView>(R.id.tv_emp_id).setText("Emp Id : ${detail.employeeId}")
                                    findViewById<TextView>(R.id.tv_branch_name).setText(detail.branchName)
                                    findViewById<TextView>(R.id.tv_shift_name).setText(detail.sessionName)

                                    try {
                                        // Builds the label as the day number, a superscript suffix
                                        // from getDateSuperScript for that day, then the full
                                        // month name and year. The same shiftDate is parsed three
                                        // times with sdf.
                                        findViewById<TextView>(R.id.tv_session_date).setText(Html.fromHtml(sdf_day?.format(sdf?.parse(detail.shiftDate)) + "<sup><small>" + NativeUtils.getDateSuperScript(sdf_day?.format(sdf?.parse(detail.shiftDate))) + "</small></sup> " + sdf_month?.format(sdf?.parse(detail.shiftDate))))
                                    } catch (e: ParseException) {
                                        // On a parse failure the date view keeps whatever text it
                                        // already had, and the rest of the fill goes on.
                                        e.printStackTrace()
                                    }

                                    // Any type other than check_in is shown as Check-Out.
                                    if (type == "check_in") {
                                        findViewById<TextView>(R.id.tv_shift_type).setText("Check-In")
                                    } else {
                                        findViewById<TextView>(R.id.tv_shift_type).setText("Check-Out")
                                    }

                                    // The base-location address block is always hidden in this
                                    // dialog, and the address section is retitled with the
                                    // location_details string.
                                    findViewById<LinearLayout>(R.id.ll_base_location_address).visibility = View.GONE
                                    findViewById<View>(R.id.vw_base_location_address).visibility = View.GONE
                                    findViewById<TextView>(R.id.tv_location_address_header).setText(activity.getText(R.string.location_details))

                                    // An empty picture URL falls back to the placeholder image; a
                                    // real URL is loaded and can be tapped to open it in a popup.
                                    if (detail.profilePicture == "") {
                                        findViewById<CircleImageView>(R.id.iv_profile).setImageResource(R.drawable.profile_dummy)
                                    } else {
                                        ImageUtils.loadImage(activity, findViewById(R.id.iv_profile), detail.profilePicture, false, false)
                                        findViewById<CircleImageView>(R.id.iv_profile).setOnClickListener { ImageUtils.popupImage(activity, detail.profilePicture) }
                                    }
                                    // The selfie row appears only when a selfie URL is present,
                                    // and tapping it opens the image in a popup.
                                    if (detail.selfie == "") {
                                        findViewById<LinearLayout>(R.id.ll_selfi).visibility = View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_selfi).visibility = View.VISIBLE
                                        ImageUtils.loadImage(activity, findViewById(R.id.iv_selfie), detail.selfie, false, false)
                                        findViewById<CircleImageView>(R.id.iv_selfie).setOnClickListener { ImageUtils.popupImage(activity, detail.selfie) }
                                    }

                                    // The whole picture section and its divider are hidden only
                                    // when both the profile picture and the selfie are empty.
                                    if (detail.profilePicture == "" && detail.selfie == "") {
                                        findViewById<LinearLayout>(R.id.ll_profile_pic).visibility = View.GONE
                                        findViewById<View>(R.id.vw_profile_pic).visibility = View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_profile_pic).visibility = View.VISIBLE
                                        findViewById<View>(R.id.vw_profile_pic).visibility = View.VISIBLE
                                    }

                                    // location is shown only when both positions are known and the reported one is not 0,0
                                    if (detail.baseLatitude != "" && detail.baseLongitude != "" && detail.latitude != "" && detail.longitude != "" && (detail.latitude != "0" || detail.longitude != "0")) {
                                        findViewById<RelativeLayout>(R.id.rl_location).visibility = View.VISIBLE
                                        findViewById<View>(R.id.vw_location).visibility = View.VISIBLE

                                        // The base coordinates are parsed to Double here, while
                                        // the reported latitude and longitude are passed to
                                        // locationDistance as they are.
                                        val latitude = detail.baseLatitude.toDouble()
                                        val longitude = detail.baseLongitude.toDouble()
                                        val distance = NativeUtils.locationDistance(latitude, longitude, detail.latitude, detail.longitude)
                                        // The prefix compares the computed distance with the
                                        // entry's allowed distance. For example, with an allowed
                                        // 200 and a distance of 350.0 the label reads "> 350.0 m";
                                        // a distance exactly equal to the limit gets "< ".
                                        if (distance > detail.locationDistance!!.toDouble()) {
                                            findViewById<TextView>(R.id.tv_locations).text = "> " + getDistance(distance)
                                        } else {
                                            findViewById<TextView>(R.id.tv_locations).text = "< " + getDistance(distance)
                                        }

                                        findViewById<TextView>(R.id.tv_view_map).setText(Html.fromHtml("<u>" + activity.getString(R.string.act_approve_view_map) + "</u>"))

                                        // With no address text, both the address row and its
                                        // divider are hidden, even though the distance row stays
                                        // visible.
                                        if (detail.address == "") {
                                            findViewById<View>(R.id.vw_location_address).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_location_address).visibility = View.GONE

                                        } else {
                                            findViewById<View>(R.id.vw_location_address).visibility = View.VISIBLE
                                            findViewById<LinearLayout>(R.id.ll_location_address).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_location_details).setText(detail.address)
                                        }

                                        // The map screen receives the base coordinates parsed
                                        // above and the literal address "EMPTY".
                                        findViewById<TextView>(R.id.tv_view_map).setOnClickListener {
                                            val intent = Intent(activity, MapActivity::class.java)
                                            intent.putExtra("LATITUDE", "" + latitude)
                                            intent.putExtra("LONGITUDE", "" + longitude)
                                            intent.putExtra("ADDRESS", "EMPTY")
                                            activity.startActivity(intent)
                                        }

                                    } else {
                                        findViewById<RelativeLayout>(R.id.rl_location).visibility = View.GONE
                                        findViewById<View>(R.id.vw_location).visibility = View.GONE
                                        findViewById<View>(R.id.vw_location_address).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_location_address).visibility = View.GONE
                                    }

                                    // A missing check-in or check-out time hides its row; present
                                    // times are formatted by getTimeFromTime.
                                    if (detail.checkInTime == "") {
                                        findViewById<LinearLayout>(R.id.ll_check_in).visibility = View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_check_in).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_check_in).setText(NativeUtils.getTimeFromTime(detail.checkInTime))
                                    }

                                    if (detail.checkOutTime == "") {
                                        findViewById<LinearLayout>(R.id.ll_check_out).visibility = View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_check_out).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_check_out).setText(NativeUtils.getTimeFromTime(detail.checkOutTime))
                                    }

                                    // The shift time row is always shown, as start and end time
                                    // joined by " - ".
                                    findViewById<LinearLayout>(R.id.ll_shift_time).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_shift_time).setText(NativeUtils.getTimeFromTime(detail.startTime) + " - " + NativeUtils.getTimeFromTime(detail.endTime))

                                    // distanceRemarks fills the location-mismatch row; an empty
                                    // remark hides the row and its divider.
                                    if (detail.distanceRemarks == "") {
                                        findViewById<LinearLayout>(R.id.ll_location_mismatch).visibility = View.GONE
                                        findViewById<View>(R.id.vw_location_mismatch).visibility = View.GONE
                                    } else {
                                        findViewById<View>(R.id.vw_location_mismatch).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_location_mismatch).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_mismatch).setText(detail.distanceRemarks)
                                    }

                                    // One timingRemarks string is shown either as the late
                                    // check-in reason (check_in type) or as the early check-out
                                    // reason (any other type), and the other row is hidden.
                                    if (detail.timingRemarks == "") {
                                        findViewById<LinearLayout>(R.id.ll_late_check_in).visibility = View.GONE
                                        findViewById<View>(R.id.vw_late_check_in).visibility = View.GONE

                                        findViewById<LinearLayout>(R.id.ll_early_check_out).visibility = View.GONE
                                        findViewById<View>(R.id.vw_early_check_out).visibility = View.GONE

                                    } else {
                                        if (detail.type == "check_in") {
                                            findViewById<LinearLayout>(R.id.ll_late_check_in).visibility = View.VISIBLE
                                            findViewById<View>(R.id.vw_late_check_in).visibility = View.VISIBLE

                                            findViewById<LinearLayout>(R.id.ll_early_check_out).visibility = View.GONE
                                            findViewById<View>(R.id.vw_early_check_out).visibility = View.GONE

                                            findViewById<TextView>(R.id.tv_late_check_in).setText(detail.timingRemarks)
                                        } else {
                                            findViewById<LinearLayout>(R.id.ll_late_check_in).visibility = View.GONE
                                            findViewById<View>(R.id.vw_late_check_in).visibility = View.GONE

                                            findViewById<LinearLayout>(R.id.ll_early_check_out).visibility = View.VISIBLE
                                            findViewById<View>(R.id.vw_early_check_out).visibility = View.VISIBLE

                                            findViewById<TextView>(R.id.tv_early_check_out).setText(detail.timingRemarks)

                                        }
                                    }

                                    // approve/reject actions only while the approval flag is 0
                                    if (detail.approvalFlag != null && detail.approvalFlag.toInt() == 0) {
                                        findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                                    } else if (detail.approvalFlag != null && detail.approvalFlag.toInt() == 1) {
                                        findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                                        if (NativeUtils.isEmptyText(detail.labelMessage)) {
                                            findViewById<LinearLayout>(R.id.ll_status_reason).visibility = View.GONE
                                            findViewById<View>(R.id.vw_status_reason).visibility = View.GONE
                                        } else {
                                            findViewById<LinearLayout>(R.id.ll_status_reason).visibility = View.VISIBLE
                                            findViewById<View>(R.id.vw_status_reason).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_status_reason).setText(detail.labelMessage)

                                        }
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE

                                        if (NativeUtils.isEmptyText(detail.labelMessage)) {
                                            findViewById<LinearLayout>(R.id.ll_status_reason).visibility = View.GONE
                                            findViewById<View>(R.id.vw_status_reason).visibility = View.GONE
                                        } else {
                                            findViewById<LinearLayout>(R.id.ll_status_reason).visibility = View.VISIBLE
                                            findViewById<View>(R.id.vw_status_reason).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_status_reason).setText(detail.labelMessage)

                                        }
                                    }

                                    // The parent container is made visible only after every field
                                    // above has been set.
                                    findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
                                } else {
                                    // A false status, an empty list and an unparseable body (304)
                                    // are handled the same way.
                                    NativeUtils.successNoAlert(activity)
                                }
                            } else {
                                NativeUtils.successNoAlert(activity)
                            }
                        }

                        // A failed request only stops the PerformanceMonitor event; no message is
                        // shown from here and the dialog keeps its current content.
                        override fun onFailure(error: String, message: String) {
                            PerformanceMonitor.stopEvent()
                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Treats its input as metres. Values above 1000 are divided and shown in km, e.g. 1500.0 gives
     * "1.5 km"; 1000.0 or less keeps metres, e.g. "1000.0 m". The Double is concatenated as is, so
     * no rounding is applied.
     */
    private fun getDistance(locationDifference: Double): String {
        if (locationDifference > 1000) {
            return "" + (locationDifference / 1000) + " km"
        } else {
            return "$locationDifference m"
        }
    }

    /**
     * Posts action ("1" approve, "2" reject), session type code and approval id to the
     * approve_or_reject_session endpoint. On a true status it shows the server message and leaves
     * the dialog through the push or callback path; a false status or unparseable body shows the
     * generic alert and the dialog stays open.
     */
    fun callApproveReject(action: String, type: String, attendAppId: String, reason_id: String) {

        val dialog = LanvitiaProgressDialog.showLoader(activity, false)

        val param = JSONObject()

        try {
            param.put("action", action)
            param.put("type", type)
            param.put("approval_id", attendAppId)
            // reason_id is included for every rejection and for approvals when approvalReasonFlag
            // is 1; in all other cases the passed reason is not sent.
            if (action == "2" || approvalReasonFlag == 1) {
                param.put("reason_id", reason_id)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            LanvitiaRestDataHelper(activity)
                    .postEnDataMss("attend", arrayOf("api/approve_or_reject_session"), param, dialog, object : LanvitiaDataCallback {
                        override fun onSuccess(data: String) {
                            val result = NativeUtils.jsonToPojoParser<SuccessResult>(data, SuccessResult::class.java)

                            if (result != null) {
                                if (result.status) {
                                    // The follow-up runs only when the user confirms the message,
                                    // and the negative button does nothing.
                                    NativeUtils.commonHepAlertCallBack(activity, result.message, false, object : NativeDialogClickListener {
                                        override fun onPositive(dialog: DialogInterface) {

                                            // When opened from a push, this dialog is dismissed
                                            // here and the dashboard is started.
                                            if (fromPush) {
                                                this@EmpSessionApprovalsDetailsDialog.dismiss()
                                                val intent = Intent(activity, DashboardActivity::class.java)
                                                activity.startActivity(intent)
                                            } else {
                                                // Otherwise the dialog is not dismissed here; the
                                                // callback receives it and decides what happens
                                                // next.
                                                callBack.onApproveReject(this@EmpSessionApprovalsDetailsDialog)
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

                        // Failure handling matches the detail request: only the monitor event is
                        // stopped, and the dialog stays open with its buttons usable.
                        override fun onFailure(error: String, message: String) {
                            PerformanceMonitor.stopEvent()
                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Implemented by the opener to react after a successful approve or reject when the dialog was
     * not opened from a push. It receives this dialog instance.
     */
    interface SessionApprovalsDetailsCallback {
        fun onApproveReject(dialog: EmpSessionApprovalsDetailsDialog)
    }
}
