/*
 * Shows a dialog with one team member's details, taken from the first empDetails entry: photo,
 * name, ID, role, branch, manager, contact number and address. A shift section is shown only when
 * the response has a shift with a non-empty start date and shift name. Four tappable views pass
 * this dialog and the same first entry to the callback. The dialog does not act on these taps
 * itself. All views are looked up in onCreate after setContentView.
 */
package com.lanvitia.peopledesk.teamleader.myteammss

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.utils.DeviceUtils
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.views.CircleImageView

class TLMyTeamEmpDetailsDialog(val activity: Activity, val response: TLMyTeamEmpDetailsResponse, val callback: TLMyTeamEmpDetailsCallback) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tl_employee_details)
        // The decor background is made transparent and the window is stretched to full width, with
        // height fitting its content.
        if (window != null) {
            window!!.decorView.setBackgroundResource(android.R.color.transparent)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Only the first entry is used. If it is null, this whole block is skipped and the views
        // keep whatever the layout defines.
        response.empDetails.get(0)?.let { empDetails ->
            ImageUtils.loadImage(activity, findViewById<CircleImageView>(R.id.iv_profile_pic), empDetails.profilePicture, true, false)
            findViewById<TextView>(R.id.tv_emp_name).setText(empDetails.employeeName)
            findViewById<TextView>(R.id.tv_emp_id).setText("Emp ID : ${empDetails.empId}")
            findViewById<TextView>(R.id.tv_emp_role).setText(empDetails.roleName)
            findViewById<TextView>(R.id.tv_branch_name).setText(empDetails.branchName)
            findViewById<TextView>(R.id.tv_report_manager).setText(empDetails.managerName)
            // Both action labels are wrapped in <u> markup so they render underlined.
            findViewById<TextView>(R.id.tv_change_report_manager).setText(Html.fromHtml(" <u> " + activity.getString(R.string.act_shuffle_change_report_manager) + "</u>"))
            findViewById<TextView>(R.id.tv_change_outlet).setText(Html.fromHtml(" <u> " + activity.getString(R.string.act_shuffle_change_outlet) + "</u>"))
            // An empty contact number hides the whole contact row. Otherwise the row is shown and
            // filled.
            if (empDetails.contactNo.equals("")) {
                findViewById<RelativeLayout>(R.id.rl_contact_num).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.rl_contact_num).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_contact_number).setText(empDetails.contactNo)
            }
            // Six parts are passed in this fixed order (building, street, city, state, country,
            // pincode). NativeUtils.getArrayToString turns them into the single address text.
            var addressList = ArrayList<String>()
            addressList.add(empDetails.buildingName)
            addressList.add(empDetails.branchStreet)
            addressList.add(empDetails.cityName)
            addressList.add(empDetails.state)
            addressList.add(empDetails.country)
            addressList.add(empDetails.pincode)
            findViewById<TextView>(R.id.tv_address).setText(NativeUtils.getArrayToString(addressList))
        }

        // Three nested checks each hide ll_shift when they fail. The section appears only when
        // shift is non-null, startDate is non-empty and shiftName is non-empty. For example, a
        // start date with an empty shift name still hides it.
        if (response.shift != null) {
            if (response.shift.startDate.length > 0) {
                if (response.shift.shiftName.length > 0) {
                    findViewById<LinearLayout>(R.id.ll_shift).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shift_date).setText(response.shift.startDate)
                    findViewById<TextView>(R.id.tv_shift_name).setText(response.shift.shiftName)
                    findViewById<TextView>(R.id.tv_shift_status).setText(response.shift.status)
                    // The code is stored without the leading '#', which is added here, e.g.
                    // "FF0000" becomes "#FF0000". An empty code leaves the layout's text color.
                    if (!response.shift.colorCode.equals("")) {
                        findViewById<TextView>(R.id.tv_shift_status).setTextColor(Color.parseColor("#${response.shift.colorCode}"))
                    }
                    findViewById<TextView>(R.id.tv_check_in_time).setText(response.shift.checkInTime)
                    // Check-in time is always filled. The check-out row is shown only when
                    // checkoutFlag is exactly 1, and null or any other value hides it.
                    if (response.shift.checkoutFlag != null && response.shift.checkoutFlag == 1) {
                        findViewById<TextView>(R.id.tv_check_out_time).setText(response.shift.checkOutTime)
                        findViewById<LinearLayout>(R.id.ll_check_out).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_check_out).visibility = View.GONE
                    }
                    // On densities of 1.5 or less, the same threshold the adapters use, the
                    // check-in and check-out rows stack their contents vertically.
                    if (DeviceUtils.getDensity(activity) <= 1.5) {
                        findViewById<LinearLayout>(R.id.ll_check_in).setOrientation(LinearLayout.VERTICAL)
                        findViewById<LinearLayout>(R.id.ll_check_out).setOrientation(LinearLayout.VERTICAL)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_shift).visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_shift).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_shift).visibility = View.GONE
        }


        // Each handler reads the first entry again at click time and skips the callback when it is
        // null. It passes the entry together with this dialog.
        findViewById<RelativeLayout>(R.id.rl_view_monthy_atten).setOnClickListener {
            response.empDetails.get(0)?.let { empDetails -> callback.onMonthlyCallback(this, empDetails) }
        }

        findViewById<ImageView>(R.id.iv_call).setOnClickListener {
            response.empDetails.get(0)?.let { empDetails -> callback.onMakeCallCallback(this, empDetails) }
        }
        findViewById<TextView>(R.id.tv_change_outlet).setOnClickListener {
            response.empDetails.get(0)?.let { empDetails -> callback.onChangeOutletCallback(this, empDetails) }
        }
        findViewById<TextView>(R.id.tv_change_report_manager).setOnClickListener {
            response.empDetails.get(0)?.let { empDetails -> callback.onChangeManagerCallback(this, empDetails) }
        }

    }

    /**
     * Receives the four actions offered by the dialog. The dialog argument is declared nullable,
     * but this dialog always passes itself.
     */
    interface TLMyTeamEmpDetailsCallback {
        fun onChangeOutletCallback(dialog: TLMyTeamEmpDetailsDialog?, response: TLMyTeamEmpDetailsResponse.EmpDetails)
        fun onChangeManagerCallback(dialog: TLMyTeamEmpDetailsDialog?, response: TLMyTeamEmpDetailsResponse.EmpDetails)
        fun onMonthlyCallback(dialog: TLMyTeamEmpDetailsDialog?, response: TLMyTeamEmpDetailsResponse.EmpDetails)
        fun onMakeCallCallback(dialog: TLMyTeamEmpDetailsDialog?, response: TLMyTeamEmpDetailsResponse.EmpDetails)
    }

}
