/*
 * Renders each ShiftOverView as a title/value row from row_employee_detail and hides the divider
 * under the last row. Each holder inflates its own row and caches its views in init, so bind only
 * sets the text and the divider visibility. Clicks are routed to an optional
 * OnItemRecycleViewClickListener using the holder's current adapter position.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener

class EmpDetailShiftAdapter(private val activity: Activity, private val shiftDetails: List<EmployeeDetailResponse.ShiftOverView>) : RecyclerView.Adapter<EmpDetailShiftAdapter.ShiftDetailViewHolder>() {
    /**
     * Stays null until SetOnItemClickListener is called; onClick checks it before use.
     */
    var mListener: OnItemRecycleViewClickListener? = null

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }


    /**
     * The holder inflates the row itself, without attaching it to parent, so onCreateViewHolder
     * only supplies the inflater and parent.
     */
    inner class ShiftDetailViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: Activity) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_employee_detail, parent, false)), View.OnClickListener {
        private var vw_divider: View? = null

        private var tvName: TextView? = null
        private var tvValue: TextView? = null

        fun bind(data: EmployeeDetailResponse.ShiftOverView, position: Int) {
            if (tvName != null) tvName!!.text = data.title
            // The value is converted with toString, so non-text values are shown in their string
            // form.
            if (tvValue != null) tvValue!!.text = data.value.toString()
            // Hide the divider below the last row
            if (position == shiftDetails.size - 1) {
                if (vw_divider != null) vw_divider!!.visibility = View.GONE
            } else {
                if (vw_divider != null) vw_divider!!.visibility = View.VISIBLE
            }

        }

        /**
         * init runs after the superclass has received the inflated view, so itemView is ready; the
         * null checks in bind cover IDs missing from the layout.
         */
        init {
            tvName = itemView.findViewById(com.qcollect.R.id.tv_name)
            tvValue = itemView.findViewById(R.id.tv_value)
            vw_divider = itemView.findViewById(R.id.vw_divider)
        }

        override fun onClick(v: View) {
            // adapterPosition gives the holder's current index, which can be
            // RecyclerView.NO_POSITION while the item is being removed.
            if (mListener != null) mListener!!.onItemClick(v, adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShiftDetailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ShiftDetailViewHolder(inflater, parent, activity)
    }

    override fun getItemCount(): Int {
        return shiftDetails.size
    }

    override fun onBindViewHolder(holder: ShiftDetailViewHolder, position: Int) {
        holder.bind(shiftDetails[position], position)
    }
}
