/*
 * Renders each unavailability request as a row with a photo, name, employee id, role, branch, a
 * call button, and reject and approve buttons. The adapter reads the activity's employeeList
 * directly, so rows change only when the owner changes that list and notifies the adapter. Each
 * holder is the click listener for its three buttons. On a click it passes the clicked view and
 * its adapter position to mListener, which acts based on the view id.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail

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

class UnAvailableReqAdapter(
    private val activity: Activity,
    private val employeeList: List<SREmployeeListResponse.EmployeeList>
) : RecyclerView.Adapter<UnAvailableReqAdapter.EditEmpViewHolder?>() {
    /**
     * Null until SetOnItemClickListener is called, and clicks before that are ignored.
     */
    var mListener: OnItemRecycleViewClickListener? = null

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }

    inner class EditEmpViewHolder(inflater: LayoutInflater, parent: ViewGroup, activity: Activity) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_tl_sr_un_avail_req, parent, false)),
        View.OnClickListener {
        val activity: Activity
        private var iv_profile_image: ImageView = itemView.findViewById(com.qcollect.R.id.iv_profile_image)
        private var tv_employee_name: TextView = itemView.findViewById(com.qcollect.R.id.tv_employee_name)
        private var tv_employee_id: TextView = itemView.findViewById(com.qcollect.R.id.tv_employee_id)
        private var tv_role: TextView = itemView.findViewById(com.qcollect.R.id.tv_role)
        private var tv_location: TextView = itemView.findViewById(com.qcollect.R.id.tv_location)
        private var ll_call: LinearLayout = itemView.findViewById(com.qcollect.R.id.ll_call)
        private var tv_reject: TextView = itemView.findViewById(com.qcollect.R.id.tv_reject)
        private var tv_approve: TextView = itemView.findViewById(com.qcollect.R.id.tv_approve)

        /**
         * Runs on every bind, including binds of recycled holders. That is why both branches set
         * visibility and the listeners are set again each time, rather than relying on the layout
         * defaults.
         */
        fun bind(data: SREmployeeListResponse.EmployeeList, mainPos: Int) {
            ImageUtils.loadImage(activity, iv_profile_image, data.profilePicture, true, false)
            // Example: first name "X" with last name "" gives "X", and last name "Y" gives "X Y".
            tv_employee_name.text =
                data.firstName + if (data.lastName.isEmpty()) "" else " " + data.lastName
            // An empty empId hides the id view with GONE, so it takes no space in the row.
            if (data.empId.isNotEmpty()) {
                tv_employee_id.visibility = View.VISIBLE
                tv_employee_id.text = data.empId
            } else {
                tv_employee_id.visibility = View.GONE
            }
            tv_role.text = data.roleName
            tv_location.text = data.branchName

            // solid color and border color of the reject and approve backgrounds
            val backgroundReject =
                ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)?.mutate()
            (backgroundReject as GradientDrawable).setColor(Color.parseColor("#edf1f7"))
            backgroundReject.setCornerRadius(12.0f)
            backgroundReject.setStroke(
                0,
                ContextCompat.getColor(activity, R.color.w_text_red_landing)
            )
            tv_reject.background = backgroundReject

            // mutate() gives each background its own drawable state. Recolouring it then does not
            // change other views that use w_rect_bg_white_dynamic.
            val backgroundApprove =
                ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)?.mutate()
            (backgroundApprove as GradientDrawable).setColor(
                ContextCompat.getColor(
                    activity,
                    R.color.check_in_green
                )
            )
            backgroundApprove.setCornerRadius(12.0f)
            backgroundApprove.setStroke(
                0,
                ContextCompat.getColor(activity, R.color.w_color_dark_blue)
            )
            tv_approve.background = backgroundApprove

            // INVISIBLE, rather than GONE, keeps the call button's space in the row, so the layout
            // does not shift when a row has no number.
            if (data.contactNo.isEmpty()) ll_call.visibility = View.INVISIBLE else ll_call.visibility =
                View.VISIBLE
            ll_call.setOnClickListener(this)
            tv_reject.setOnClickListener(this)
            tv_approve.setOnClickListener(this)
        }

        /**
         * adapterPosition is read at click time, so it gives the row's current position rather
         * than the position it was bound at.
         */
        override fun onClick(v: View) {
            if (mListener != null) {
                mListener!!.onItemClick(v, adapterPosition)
            }
        }

        init {
            this.activity = activity
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditEmpViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return EditEmpViewHolder(inflater, parent, activity)
    }

    override fun getItemCount(): Int {
        return employeeList.size
    }

    /**
     * position indexes the shared list directly. getItemCount keeps it in range only if every
     * change to the list is followed by a notify call.
     */
    override fun onBindViewHolder(holder: EditEmpViewHolder, position: Int) {
        holder.bind(employeeList[position], position)
    }

}
