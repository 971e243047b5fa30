/*
 * Binds each employee in a fixed list into a row showing name, id, role, branch, shift name and a
 * 12-hour shift time range. Each row gets a status badge and an add or remove control, both chosen
 * from the record's status and addFlag. Taps on that control go to the listener registered through
 * SetOnItemClickListener, along with the row's current adapter position. With no listener
 * registered, taps are ignored.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.editassignemployee

import android.app.Activity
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
import com.lanvitia.peopledesk.teamleader.shiftroaster.SREmployeeListResponse
import com.lanvitia.peopledesk.utils.ImageUtils

import java.text.SimpleDateFormat
import java.util.Locale

class EditAssignedEmpAdapter (
    private val activity: Activity,
    private val employeeList: List<SREmployeeListResponse.EmployeeList>
) :
    RecyclerView.Adapter<EditAssignedEmpAdapter.EditEmpViewHolder>() {

    var mListener: OnItemRecycleViewClickListener? = null
    /**
     * Parses the 24-hour times stored on each record. For example, "14:30:00" is read here and
     * shown through sdf_time_display as "02:30 PM".
     */
    var sdf_time = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    var sdf_time_display = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)

    /**
     * The listener is read at click time, not at bind time, so a listener set after rows are bound
     * still receives their clicks.
     */
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        this.mListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditEmpViewHolder {
        return EditEmpViewHolder(LayoutInflater.from(parent.getContext()), parent, activity)
    }

    /**
     * Inner class, so each holder reads the adapter's current mListener and shares its two time
     * formatters.
     */
    inner class EditEmpViewHolder (
        inflater: LayoutInflater, parent: ViewGroup,
        val activity: Activity
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_sr_edit_assigned_emp, parent, false)), View.OnClickListener{

        /**
         * Each view is looked up once, when the holder is created, and reused across every later
         * bind of a recycled row.
         */
        private var iv_profile_image: ImageView = itemView.findViewById(com.qcollect.R.id.iv_profile_image)
        private var tv_employee_name: TextView = itemView.findViewById(com.qcollect.R.id.tv_employee_name)
        private var tv_employee_id: TextView = itemView.findViewById(com.qcollect.R.id.tv_employee_id)
        private var tv_role: TextView = itemView.findViewById(com.qcollect.R.id.tv_role)
        private var tv_location: TextView = itemView.findViewById(com.qcollect.R.id.tv_location)
        private var tv_alert_text: TextView = itemView.findViewById(R.id.tv_alert_text)
        private var ll_add_remove: LinearLayout = itemView.findViewById(R.id.ll_add_remove)
        private var iv_add: ImageView = itemView.findViewById(R.id.iv_add)
        private var iv_remove: ImageView = itemView.findViewById(R.id.iv_remove)
        private var tv_shift_name: TextView = itemView.findViewById(com.qcollect.R.id.tv_shift_name)
        private var tv_shift_time: TextView = itemView.findViewById(com.qcollect.R.id.tv_shift_time)

        fun bind(data: SREmployeeListResponse.EmployeeList, mainPos: Int) {
            ImageUtils.loadImage(
                activity,
                iv_profile_image,
                data.profilePicture,
                true,
                false
            )
            // A blank last name adds no trailing space. For example, "Ann" with "" gives "Ann",
            // and "Ann" with "Lee" gives "Ann Lee".
            tv_employee_name.text = data.firstName + "" + if (data.lastName.isEmpty()) "" else " ${data.lastName}"
            tv_employee_id.text = data.empId
            tv_role.text = data.roleName
            tv_location.text = data.branchName
            tv_shift_name.text = data.shiftName

            // The time row is hidden only when both times are empty. If only one is empty, parsing
            // it throws below, and the row stays visible with empty text.
            if (data.startTime.isEmpty() && data.endTime.isEmpty()) {
                tv_shift_time.visibility = View.GONE
            } else  {
                tv_shift_time.visibility = View.VISIBLE
                try {
                    // For example, "09:00:00" and "18:00:00" become "09:00 AM - 06:00 PM". If
                    // either value fails to parse, the whole text is cleared rather than
                    // half-filled.
                    tv_shift_time.text = "${sdf_time_display.format(sdf_time.parse(data.startTime))} - ${sdf_time_display.format(sdf_time.parse(data.endTime))}"
                } catch (e: Exception) { tv_shift_time.text = "" }
            }

            // A non-blank status takes priority over addFlag 4. Every branch sets visibility, so a
            // recycled row never keeps an earlier row's badge.
            if (!data.status.isBlank()) {
                tv_alert_text.visibility = View.VISIBLE
                tv_alert_text.text = data.status

                // mutate() gives this view its own copy of the drawable, so changing its colour
                // does not recolour other views loaded from the same resource.
                val shape = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)?.mutate() as GradientDrawable
                // colorCode is expected without a leading "#". A blank code leaves the drawable's
                // own fill. Color.parseColor throws IllegalArgumentException on a code it cannot
                // read.
                if (!data.colorCode.isBlank()) shape.setColor(Color.parseColor("#"+data.colorCode))
                shape.cornerRadius = 20.0f
                shape.setStroke(0, ContextCompat.getColor(activity, R.color.w_text_red_landing))
                tv_alert_text.background = shape
            } else if (data.addFlag == 4)  {
                tv_alert_text.visibility = View.VISIBLE
                // Reaching this branch means status is blank, so the badge reads "Waiting for
                // Approval".
                tv_alert_text.text = if (data.status.isBlank()) "Waiting for Approval" else data.status
                val shape = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)?.mutate() as GradientDrawable
                shape.setColor(ContextCompat.getColor(activity, R.color.w_yellow))
                shape.cornerRadius = 20.0f
                shape.setStroke(0, ContextCompat.getColor(activity, R.color.w_yellow))
                tv_alert_text.background = shape
            } else tv_alert_text.visibility = View.GONE

            // addFlag 0 or 4 shows the remove icon, and 1, 2 or 3 shows the add icon. Any other
            // value hides the whole control. A row with addFlag 4 shows both the yellow badge and
            // the remove control.
            if (data.addFlag == 0 || data.addFlag == 4) {
                iv_add.visibility = View.GONE
                iv_remove.visibility = View.VISIBLE
                val shape = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)?.mutate() as GradientDrawable
                shape.setColor(Color.parseColor("#15FF4B3A"))
                shape.cornerRadius = 12.0f
                shape.setStroke(2, ContextCompat.getColor(activity, R.color.w_text_red_landing))
                ll_add_remove.background = shape
                ll_add_remove.visibility = View.VISIBLE
            } else if (data.addFlag == 1 || data.addFlag == 2 || data.addFlag == 3) {
                iv_add.visibility = View.VISIBLE
                iv_remove.visibility = View.GONE
                val shape = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)?.mutate() as GradientDrawable
                shape.setColor(ContextCompat.getColor(activity, R.color.w_color_dark_blue))
                shape.cornerRadius = 12.0f
                shape.setStroke(2, ContextCompat.getColor(activity, R.color.w_color_dark_blue))
                ll_add_remove.background = shape
                ll_add_remove.visibility = View.VISIBLE
            } else {
                iv_add.visibility = View.GONE
                iv_remove.visibility = View.GONE
                ll_add_remove.visibility = View.GONE
            }
            // The click handler is attached again on every bind, but a hidden control cannot be
            // tapped.
            ll_add_remove.setOnClickListener { onClick(it) }
        }

        /**
         * Only the add/remove box is wired to this handler, so v is always that box and never the
         * whole row.
         */
        override fun onClick(v: View?) {
            if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                // Reports the holder's current adapter position at click time rather than the
                // position it was bound with. A row being removed has none and is ignored.
                mListener!!.onItemClick(v,adapterPosition)
            }
        }
    }

    /**
     * The list is fixed at construction and this adapter never changes it. A caller that edits the
     * backing list must notify the adapter itself.
     */
    override fun getItemCount(): Int {
        return employeeList.size
    }

    override fun onBindViewHolder(holder: EditEmpViewHolder, position: Int) {
        holder.bind(employeeList[position], position)
    }
}
