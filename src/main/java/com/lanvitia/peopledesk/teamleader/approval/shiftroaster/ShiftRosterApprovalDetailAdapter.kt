/*
 * Shows one row per role-wise shift roster entry, with the role name and its old and new values,
 * and passes row taps to an optional listener. The adapter takes its size from the list it was
 * given. Each view holder inflates a row, keeps its views, and on bind fills in the text and shows
 * the divider on every row except the last. A tap reports the holder's position at the moment of
 * the tap, and taps are ignored until SetOnItemClickListener has been called.
 */
package com.lanvitia.peopledesk.teamleader.approval.shiftroaster

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener

class ShiftRosterApprovalDetailAdapter(
    private val activity: Activity,
    private val roleWiseList: List<ShiftRosterResponse.RolewiseList>
) : RecyclerView.Adapter<ShiftRosterApprovalDetailAdapter.EditEmpViewHolder>() {

    /**
     * Stays null until SetOnItemClickListener is called, and while it is null the safe call in
     * onClick drops every tap.
     */
    var mListener: OnItemRecycleViewClickListener? = null

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditEmpViewHolder {
        return EditEmpViewHolder(LayoutInflater.from(parent.context), parent, activity)

    }

    override fun getItemCount(): Int {
        return roleWiseList.size
    }

    override fun onBindViewHolder(holder: EditEmpViewHolder, position: Int) {
        // The position is passed so that bind can compare it with the list size and tell whether
        // this is the last row.
        holder.bind(roleWiseList[position], position)
    }

    /**
     * Declared inner so that it can read the adapter's roleWiseList in bind and mListener in
     * onClick.
     */
    inner class EditEmpViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: Activity)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_sr_approval_detail, parent, false)), View.OnClickListener {


        private var vw_divider: View = itemView.findViewById(R.id.vw_divider)
        private var tv_role_name: TextView = itemView.findViewById(R.id.tv_role_name)
        private var tv_old: TextView = itemView.findViewById(R.id.tv_old)
        private var tv_new: TextView = itemView.findViewById(R.id.tv_new)

        init { itemView.setOnClickListener(this) }

        fun bind(data: ShiftRosterResponse.RolewiseList, mainPos: Int) {

            tv_role_name.text = data.roleName
            // Both counts are shown through toString, so the row shows whatever string form the
            // model gives old and new.
            tv_old.text = data.old.toString()
            tv_new.text = data.new.toString()

            // Hide the divider under the last row
            if (mainPos == roleWiseList.size - 1) {
                vw_divider.visibility = View.GONE
            } else {
                // The divider is set explicitly on every bind because holders are recycled: a
                // holder that last showed the final row would otherwise keep its divider hidden.
                // With three roles, only position 2 hides it.
                vw_divider.visibility=View.VISIBLE
            }
        }

        override fun onClick(v: View?) {
            // adapterPosition is read at tap time, so it reflects moves since binding;
            // RecyclerView returns NO_POSITION (-1) if the holder is no longer bound to an item.
            mListener?.onItemClick(v, adapterPosition)
        }
    }
}
