/*
 * Binds each employee of a shift-detail response into one row of row_tl_sr_avail_employee_list.
 * The adapter holds the list, two shared time formatters and the click listener.
 * onCreateViewHolder inflates a row and looks up its views once, and onBindViewHolder passes the
 * item at that position to bind. Every branch of bind sets the visibility of each optional part of
 * the row, so a reused row never keeps the state of its last employee. Taps on the menu icon, the
 * call area and the whole row all reach the same listener with the row's adapter position, so the
 * receiver tells them apart by the clicked view.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.teamleader.shiftroaster.ShiftDetailResponse
import com.lanvitia.peopledesk.utils.ImageUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class AvailableEmployeeAdapter(private val activity: Activity, private val employeeList : List<ShiftDetailResponse.EmployeesList>) : RecyclerView.Adapter<AvailableEmployeeAdapter.CommonViewHolder>() {
    /**
     * Null until SetOnItemClickListener is called, and until then onClick drops every tap.
     */
    var mListener: OnItemRecycleViewClickListener? = null
    /**
     * Server check-in and check-out strings must be 24-hour with seconds. sdf_time_display
     * reformats them without seconds, so "09:05:30" shows as "09:05".
     */
    var sdf_time: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    var sdf_time_display: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    /**
     * onClick reads mListener at tap time, so a listener set or replaced later also applies to
     * rows already bound.
     */
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder(LayoutInflater.from(parent.context), parent,activity)
    }


    override fun getItemCount(): Int = employeeList.size

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val data = employeeList[position]
        holder.bind(data, position)
    }

    /**
     * Being an inner class, the holder can use the adapter's formatters and mListener directly.
     */
    inner class CommonViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: Activity) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_tl_sr_avail_employee_list,
        parent, false)), View.OnClickListener {
        private lateinit var tv_employee_name: TextView
        private lateinit var tv_employee_id: TextView
        private lateinit var tv_emp_type: TextView
        private lateinit var tv_role: TextView
        private lateinit var tv_attend_label: TextView
        private lateinit var iv_profile_image: ImageView
        private lateinit var iv_more: ImageView
        private lateinit var ll_call: LinearLayout
        private lateinit var ll_main: LinearLayout
        private lateinit var ll_in: LinearLayout
        private lateinit var ll_in_out: LinearLayout
        private lateinit var tv_in_time: TextView
        private lateinit var tv_out_time: TextView
        private lateinit var tv_check_in_label: TextView
        private lateinit var tv_check_in_time: TextView
        private lateinit var tv_alert_text: TextView
        private lateinit var attend_label_colors: ColorStateList


        init {
            tv_employee_name = itemView.findViewById(R.id.tv_employee_name)
            tv_employee_id = itemView.findViewById(R.id.tv_employee_id)
            tv_emp_type = itemView.findViewById(R.id.tv_emp_type)
            tv_role = itemView.findViewById(R.id.tv_role)
            tv_attend_label = itemView.findViewById(R.id.tv_attend_label)
            iv_profile_image = itemView.findViewById(R.id.iv_profile_image)
            iv_more = itemView.findViewById(R.id.iv_more)
            ll_call = itemView.findViewById(R.id.ll_call)
            ll_in = itemView.findViewById(R.id.ll_in)
            ll_in_out = itemView.findViewById(R.id.ll_in_out)
            tv_in_time = itemView.findViewById(R.id.tv_in_time)
            tv_out_time = itemView.findViewById(R.id.tv_out_time)
            tv_check_in_label = itemView.findViewById(R.id.tv_check_in_label)
            tv_check_in_time = itemView.findViewById(R.id.tv_check_in_time)
            tv_alert_text = itemView.findViewById(R.id.tv_alert_text)
            // Read in init, before any bind recolours the label, so it keeps the layout's default
            // colours for rows that are reused.
            attend_label_colors = tv_attend_label.textColors
            ll_main = itemView.findViewById(R.id.ll_main)
        }

        fun bind(data: ShiftDetailResponse.EmployeesList, position : Int) {
            ImageUtils.loadImage(activity, iv_profile_image, data.profilePicture, true, false)

            // Adds the space only when lastName is non-empty, so firstName "X" with lastName "Y"
            // gives "X Y", and with an empty lastName gives "X" with no trailing space.
            tv_employee_name.text = "${data.firstName}${if (data.lastName.isEmpty()) "" else " ${data.lastName}"}"
            tv_employee_id.text = data.empId

            tv_role.text = data.roleName

            if (data.attendanceLabel.isNotEmpty()) {
                tv_attend_label.visibility = View.VISIBLE
                tv_attend_label.text = data.attendanceLabel
                if (data.colorCode.isNotEmpty()) {
                    // colorCode is hex without the '#', so "E53935" becomes "#E53935". A malformed
                    // value makes Color.parseColor throw IllegalArgumentException.
                    tv_attend_label.setTextColor(Color.parseColor("#${data.colorCode}"))
                } else {
                    // Resets the colour so a reused row does not keep the previous employee's
                    // server colour.
                    tv_attend_label.setTextColor(attend_label_colors)
                }
            } else {
                tv_attend_label.visibility = View.GONE
            }

            if (data.contactNo.isEmpty()) {
                // INVISIBLE rather than GONE keeps the call area's space reserved, so the rest of
                // the row does not shift when there is no number.
                ll_call.visibility = View.INVISIBLE
            } else {
                ll_call.visibility = View.VISIBLE
            }

            // The menu shows when either flag equals 1. Any other value, including 0, hides it.
            if (data.markAttendanceFlag == 1) {
                iv_more.visibility = View.VISIBLE
            } else if (data.removeEmployeeFromShiftFlag == 1){
                iv_more.visibility = View.VISIBLE
            } else {
                iv_more.visibility = View.GONE
            }

            // The comparison is exact and case-sensitive, so any other value, including
            // "Permanent" or an empty string, gets the temporary label.
            if (data.employeeType != "permanent"){
                tv_emp_type.visibility = View.VISIBLE
                tv_emp_type.text = "Temporary Shift"
            }else{
                tv_emp_type.visibility = View.GONE
            }
            // Times are shown only for these four attendance types, compared ignoring case. Any
            // other type hides both time areas.
            if (data.attendanceType.equals("P", true) ||
                data.attendanceType.equals("PW", true) ||
                data.attendanceType.equals("PH", true) ||
                data.attendanceType.equals("HA", true)
            ){
                // If both times are present, the two-column in/out area is used. If only one is
                // present, the single area is used, with a label naming which time it is. If
                // neither is present, both areas are hidden. isNotBlank treats whitespace-only
                // strings as missing.
                if (data.checkInTime.isNotBlank() && data.checkOutTime.isNotBlank()){
                    ll_in_out.visibility = View.VISIBLE
                    ll_in.visibility = View.GONE
                    // A time that does not parse is shown blank.
                    try {
                        tv_in_time.text = sdf_time_display.format(sdf_time.parse(data.checkInTime))
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        tv_in_time.text = ""
                    }

                    try {
                        tv_out_time.text = sdf_time_display.format(sdf_time.parse(data.checkOutTime))
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        tv_out_time.text = ""
                    }
                } else if (data.checkInTime.isNotBlank() && data.checkOutTime.isBlank()){
                    ll_in_out.visibility = View.GONE
                    ll_in.visibility = View.VISIBLE
                    tv_check_in_label.text = "Checked In at:"
                    try {
                        tv_check_in_time.text = sdf_time_display.format(sdf_time.parse(data.checkInTime))
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        tv_check_in_time.text = ""
                    }
                } else if (data.checkInTime.isBlank() && data.checkOutTime.isNotBlank()){
                    ll_in_out.visibility = View.GONE
                    ll_in.visibility = View.VISIBLE
                    tv_check_in_label.text = "Checked Out at:"
                    try {
                        tv_check_in_time.text = sdf_time_display.format(sdf_time.parse(data.checkOutTime))
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        tv_check_in_time.text = ""
                    }
                }
                else {
                    ll_in_out.visibility = View.GONE
                    ll_in.visibility = View.GONE
                }
            } else {
                ll_in_out.visibility = View.GONE
                ll_in.visibility = View.GONE
            }

            // Overtime text takes precedence over holiday text, and at most one badge is shown.
            if (data.overtimeText.isNotBlank()){
                tv_alert_text.visibility = View.VISIBLE
                tv_alert_text.text = data.overtimeText

                // mutate gives this row its own drawable state, so recolouring it does not tint
                // other views that use the same resource. The cast fails if the resource is
                // missing or is not a GradientDrawable.
                val drawable = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)?.mutate() as GradientDrawable
                drawable.setColor(ContextCompat.getColor(activity, R.color.w_text_red_landing))
                drawable.cornerRadius = 15f
                // The stroke has zero width, so only the fill colour is visible.
                drawable.setStroke(0, ContextCompat.getColor(activity, R.color.w_text_red_landing))
                tv_alert_text.background = drawable
            } else if (data.holidayText.isNotBlank()){
                tv_alert_text.visibility = View.VISIBLE
                tv_alert_text.text = data.holidayText

                val drawable = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)?.mutate() as GradientDrawable
                drawable.setColor(ContextCompat.getColor(activity, R.color.w_yellow))
                drawable.cornerRadius = 15f
                drawable.setStroke(0, ContextCompat.getColor(activity, R.color.w_yellow))
                tv_alert_text.background = drawable
            } else {
                tv_alert_text.visibility = View.GONE
            }

            // The listeners are set again on every bind. All three point to this holder's onClick.
            iv_more.setOnClickListener(this)
            ll_call.setOnClickListener(this)
            ll_main.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being removed or
            // before a data change is laid out. The listener receives that value unchanged.
            if (mListener != null) {
                mListener!!.onItemClick(v, adapterPosition)
            }
        }
    }
}
