/*
 * Binds pending shift-roster approval items into RecyclerView rows and forwards taps on a row back
 * to a caller-supplied listener. The adapter creates one EditEmpViewHolder per visible row, and
 * bind fills its fields from the list item at the row's position. The accept icon, the reject icon
 * and the row body all use the holder as their click handler. Each tap reaches mListener with the
 * tapped view and the adapter position, so the listener tells actions apart by the view it
 * receives.
 */
package com.lanvitia.peopledesk.teamleader.approval.shiftroaster

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.utils.ImageUtils

import java.text.ParseException
import java.text.SimpleDateFormat

class ShiftRosterApprovalAdapter(private val activity: Activity, private val approvalList: List<ShiftRosterResponse.ShiftRequirementApprovalPendingList>) : RecyclerView.Adapter<ShiftRosterApprovalAdapter.EditEmpViewHolder>() {

    /**
     * Until SetOnItemClickListener is called this stays null, and onClick then ignores all taps.
     */
    var mListener: OnItemRecycleViewClickListener? = null

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        this.mListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditEmpViewHolder {
        return EditEmpViewHolder(LayoutInflater.from(parent.context), parent, activity)
    }

    override fun getItemCount(): Int {
        return approvalList.size
    }

    override fun onBindViewHolder(holder: EditEmpViewHolder, position: Int) {
        holder.bind(approvalList[position])
    }

    inner class EditEmpViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: Activity) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.row_sr_approval, parent, false)), View.OnClickListener {

        /**
         * Each view is looked up once when the holder is created and reused on every later bind.
         */
        private val ll_main: LinearLayout = itemView.findViewById(R.id.ll_main)
        private val ll_from_to: LinearLayout = itemView.findViewById(R.id.ll_from_to)
        private val ll_from_site: LinearLayout = itemView.findViewById(R.id.ll_from_site)
        private val ll_to_site: LinearLayout = itemView.findViewById(R.id.ll_to_site)
        private val iv_profile_image: ImageView = itemView.findViewById(R.id.iv_profile_image)
        private val tv_emp_name: TextView = itemView.findViewById(R.id.tv_emp_name)
        private val tv_emp_id: TextView = itemView.findViewById(R.id.tv_emp_id)
        private val tv_shift: TextView = itemView.findViewById(R.id.tv_shift)
        private val tv_date: TextView = itemView.findViewById(R.id.tv_date)
        private val tv_requested_by: TextView = itemView.findViewById(R.id.tv_requested_by)
        private val tv_site_name: TextView = itemView.findViewById(R.id.tv_site_name)
        private val tv_requested_date: TextView = itemView.findViewById(R.id.tv_requested_date)
        private val tv_branch: TextView = itemView.findViewById(R.id.tv_branch)
        private val tv_from_site: TextView = itemView.findViewById(R.id.tv_from_site)
        private val tv_temp_shift: TextView = itemView.findViewById(R.id.tv_temp_shift)
        private val tv_to_site: TextView = itemView.findViewById(R.id.tv_old_site)
        private val iv_reject: ImageView = itemView.findViewById(R.id.iv_reject)
        private val iv_accept: ImageView = itemView.findViewById(R.id.iv_accept)
        private val vw_divider: View = itemView.findViewById(R.id.vw_divider)

        /**
         * Converts server dates from year-month-day into the day-month-year form that is
         * displayed.
         */
        var sdf_send = SimpleDateFormat("yyyy-MM-dd")
        var sdf_date = SimpleDateFormat("dd-MM-yyyy")

        /**
         * Every optional label gets an explicit visibility in both branches, because a recycled
         * holder keeps whatever state the previous item left on it.
         */
        fun bind(data: ShiftRosterResponse.ShiftRequirementApprovalPendingList) {
            ImageUtils.loadImage(activity, iv_profile_image, data.profilePicture, true, false)
            // A non-blank empName wins. Otherwise the name is firstName plus a space and lastName,
            // and the space is dropped when lastName is empty, so first "A" and last "" gives "A".
            if (!data.empName.isBlank()) {
                tv_emp_name.text = data.empName
            } else
                tv_emp_name.text = data.firstName + if (data.lastName.isEmpty()) "" else " " + data.lastName
            tv_emp_id.text = "Emp ID: ${data.empId}"

            // This reads the first item's actionType rather than this row's, so one value decides
            // the shift label for every row. The list is never empty here, because with no items
            // bind is not called.
            if (approvalList[0].actionType == "change_shift_approval") {
                tv_shift.setVisibility(View.GONE)
            } else {
                tv_shift.setVisibility(View.VISIBLE)
                tv_shift.text = "Shift : ${data.shiftName}"
            }

            // If parsing fails, the exception is only printed and the label keeps the text it
            // already had.
            try {
                tv_requested_date.text = "Requested Date: ${sdf_date.format(sdf_send.parse(data.requestedDate))}"
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // When the date is blank, the shift date is shown in its place, using the same format
            // conversion.
            if (!data.date.isBlank()) {
                try {
                    tv_date.text = "Date: ${sdf_date.format(sdf_send.parse(data.date))}"
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                try {
                    tv_date.text = "Date: ${sdf_date.format(sdf_send.parse(data.shiftDate))}"
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            if (!data.requestedBy.isBlank()) {
                tv_requested_by.setVisibility(View.VISIBLE)
                tv_requested_by.text = "Requested By: ${data.requestedBy}"
            } else
                tv_requested_by.setVisibility(View.GONE)

            if (!data.newShiftName.isBlank()) {
                tv_temp_shift.setVisibility(View.VISIBLE)
                tv_temp_shift.text = "Temp Shift: ${data.newShiftName}"
            } else
                tv_temp_shift.setVisibility(View.GONE)

            if (!data.branchName.isBlank()) {
                tv_branch.setVisibility(View.VISIBLE)
                tv_branch.text = data.branchName
            } else
                tv_branch.setVisibility(View.GONE)

            // The site rows start hidden here, and each site row is shown only when its own
            // branch name is non-blank.
            ll_from_to.setVisibility(View.GONE)
            ll_from_site.setVisibility(View.GONE)
            ll_to_site.setVisibility(View.GONE)
            vw_divider.setVisibility(View.GONE)
            if (!data.oldBranchName.isBlank()) {
                ll_from_to.setVisibility(View.VISIBLE)
                ll_from_site.setVisibility(View.VISIBLE)
                tv_from_site.setVisibility(View.VISIBLE)
                vw_divider.setVisibility(View.VISIBLE)
                tv_from_site.text = data.oldBranchName
            }
            if (!data.newBranchName.isBlank()) {
                ll_from_to.setVisibility(View.VISIBLE)
                ll_to_site.setVisibility(View.VISIBLE)
                tv_to_site.setVisibility(View.VISIBLE)
                vw_divider.setVisibility(View.VISIBLE)
                tv_to_site.text = data.newBranchName
            }

            // The listeners are attached again on each bind, and they always point at this holder.
            iv_reject.setOnClickListener(this)
            iv_accept.setOnClickListener(this)
            ll_main.setOnClickListener(this)
        }

        /*A method where the click event is handled.*/
        override fun onClick(v: View?) {
            if (mListener != null) {
                // The position is read at tap time, so it follows moves in the list; it can be
                // RecyclerView.NO_POSITION if the item was removed before the tap was handled.
                mListener!!.onItemClick(v, getAdapterPosition())
            }
        }
    }
}
