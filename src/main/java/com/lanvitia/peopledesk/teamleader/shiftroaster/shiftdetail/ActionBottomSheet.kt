/*
 * A bottom sheet that offers two actions for one employee on a shift: removing them from the
 * shift, or marking attendance on their behalf. onCreate builds the layout, styles both buttons,
 * and shows each one only when the employee's matching flag equals 1. Each tap dismisses the sheet
 * and then posts a request through the shared rest helper created in init. Both requests send the
 * same body of outlet, shift, date, employee id and employee type. On a successful status, each
 * shows a success sheet whose callback notifies the optional listener.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.teamleader.shiftroaster.ShiftDetailResponse
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils
import kotlinx.android.synthetic.main.bottom_sheet_action.*
import org.json.JSONException
import org.json.JSONObject

class ActionBottomSheet(
    val activity: ShiftDetailActivity,
    val outletId: Int,
    val shiftId: Int,
    val clickDate: String,
    val employeeData: ShiftDetailResponse.EmployeesList,
    val onItemRecycleViewClickListener: OnItemRecycleViewClickListener?
) : BottomSheetDialog(activity, R.style.SheetDialog) {
     /**
      * Declared without an initializer and assigned in the init block at the bottom, which runs at
      * construction, so it is set before onCreate or either request can use it.
      */
     var lanvitiaDataHelper: LanvitiaRestDataHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this call has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bottom_sheet_action)
        // Makes the sheet span the full screen width while its height follows the layout's
        // content.
        if (window != null) window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        iv_close.setOnClickListener { dismiss() }
        tv_title.text = "Actions"
        tv_remove.text = "Remove from Shift"
        tv_mark_attendance.text = "Mark Attendance"
        //remove
        val gradientDrawable8 = ContextCompat.getDrawable(
            activity,
            R.drawable.w_rect_bg_white_dynamic
        )?.mutate() as GradientDrawable?
        gradientDrawable8!!.setColor(ContextCompat.getColor(activity, R.color.white))
        gradientDrawable8.cornerRadius = 15f
        gradientDrawable8.setStroke(
            2,
            ContextCompat.getColor(activity, R.color.w_text_red_landing)
        )
        // The drawable was mutated before being styled, so changing its colour, radius and stroke
        // does not alter other views that load the same drawable resource.
        tv_remove.background = gradientDrawable8
        //mark attendance
        val gradientDrawable3 = ContextCompat.getDrawable(
            activity,
            R.drawable.w_rect_bg_white_dynamic
        )?.mutate() as GradientDrawable?
        gradientDrawable3!!.setColor(
            ContextCompat.getColor(
                activity,
                R.color.w_color_dark_blue
            )
        )
        gradientDrawable3.cornerRadius = 15f
        // A zero-width stroke leaves the filled blue button without a visible border, unlike the
        // remove button's 2-pixel red outline.
        gradientDrawable3.setStroke(0, ContextCompat.getColor(activity, R.color.w_color_dark_blue))
        tv_mark_attendance.background = gradientDrawable3
        tv_mark_attendance.setTextColor(ContextCompat.getColor(activity, R.color.white))
        // A null flag or any value other than 1 hides the button with GONE, so it takes no space.
        // For example, markAttendanceFlag = 0 leaves only the remove action visible if its own
        // flag is 1.
        if (employeeData.markAttendanceFlag != null && employeeData.markAttendanceFlag == 1) tv_mark_attendance.visibility =
            View.VISIBLE
        else tv_mark_attendance.visibility = View.GONE
        if (employeeData.removeEmployeeFromShiftFlag != null && employeeData.removeEmployeeFromShiftFlag == 1) tv_remove.visibility =
            View.VISIBLE
        else tv_remove.visibility = View.GONE
        // The sheet is dismissed before the request starts. The loader and result sheets that
        // follow are created with the activity, not this dialog.
        tv_remove.setOnClickListener {
            dismiss()
            callRemove()
        }
        tv_mark_attendance.setOnClickListener {
            dismiss()
            callMarkAttendance()
        }
    }

    /**
     * Requires employeeData.id to be non-null, because the !! on it throws otherwise. Field names
     * in the body are the keys the remove endpoint receives.
     */
    private fun callRemove() {
        val jsonobject = JSONObject()
        try {
            jsonobject.put("outlet_id", outletId)
            jsonobject.put("shift_id", shiftId)
            jsonobject.put("date", clickDate)
            jsonobject.put("employee_id", employeeData.id!!)
            jsonobject.put("employee_type", employeeData.employeeType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The loader is passed into postEnDataMss together with the body and callback.
        val hDialog = LanvitiaProgressDialog.showLoader(activity, false)

        try {
            lanvitiaDataHelper.postEnDataMss(
                "shift",
                arrayOf("api/remove_employee_from_shift"),
                jsonobject,
                hDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(response: String) {
                        // The raw response is read through NativeUtils into a SuccessResult. A
                        // null result and a false status both fall through to successNoAlert.
                        val successResult =
                            Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult::class.java)
                        if (successResult != null) {
                            // Only a true status shows the success sheet with the server's
                            // message. Its callback reports tv_remove at position 0 to the
                            // listener, and does nothing when the listener is null.
                            if (successResult.status) {
                                NativeUtils.bottomSheetSuccess(
                                    activity,
                                    successResult.message,
                                    "",
                                    false,
                                    false,
                                    3000
                                ) { _, _ ->
                                    onItemRecycleViewClickListener?.onItemClick(
                                        tv_remove,
                                        0
                                    )
                                }
                            } else {
                                NativeUtils.successNoAlert(activity)
                            }
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    override fun onFailure(error: String, msg: String) {
                    }
                })
        } catch (e: Exception) {
            // Any exception thrown while starting the request is only printed, so no result sheet
            // appears for that attempt.
            e.printStackTrace()
        }
    }

    /**
     * Builds exactly the same body as callRemove and differs only in the endpoint path it posts
     * to.
     */
    private fun callMarkAttendance() {
        val jsonobject = JSONObject()
        try {
            jsonobject.put("outlet_id", outletId)
            jsonobject.put("shift_id", shiftId)
            jsonobject.put("date", clickDate)
            jsonobject.put("employee_id", employeeData.id!!)
            jsonobject.put("employee_type", employeeData.employeeType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val hDialog = LanvitiaProgressDialog.showLoader(activity, false)

        try {
            lanvitiaDataHelper.postEnDataMss(
                "shift",
                arrayOf("api/shift_req_onbehalf_attendance"),
                jsonobject,
                hDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(response: String) {
                        val successResult =
                            Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult::class.java)
                        if (successResult != null) {
                            if (successResult.status) {
                                // On success the listener is notified with the same view and
                                // position 0 as removal, so the listener cannot tell the two
                                // actions apart by these arguments.
                                NativeUtils.bottomSheetSuccess(
                                    activity,
                                    successResult.message,
                                    "",
                                    false,
                                    false,
                                    3000
                                ) { _, _ ->
                                    onItemRecycleViewClickListener?.onItemClick(
                                        tv_remove,
                                        0
                                    )
                                }
                            } else {
                                NativeUtils.successNoAlert(activity)
                            }
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    override fun onFailure(error: String, msg: String) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Runs when the sheet is constructed, giving lanvitiaDataHelper its activity-bound instance
     * before the dialog is shown.
     */
    init {
        lanvitiaDataHelper = LanvitiaRestDataHelper(activity)
    }
}
