/*
 * A RecyclerView adapter that shows one row per employee, with a profile image, a display name, a
 * role and a tick icon taken from `selectedFlag`. Taps on a row's container go to the registered
 * `OnItemRecycleViewClickListener` along with the row's adapter position. The adapter only reads
 * `selectedFlag` while binding, so a caller that changes a flag has to notify the adapter before
 * the icon is redrawn.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.sendmessage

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
import com.lanvitia.peopledesk.teamleader.shiftroaster.SREmployeeListResponse
import com.lanvitia.peopledesk.utils.ImageUtils

class SendMessageAdapter(private val activity: Activity,
                         private val employeeList: List<SREmployeeListResponse.EmployeeList>) : RecyclerView.Adapter<SendMessageAdapter.EditEmpViewHolder>() {
    /**
     * Stays null until `SetOnItemClickListener` is called, and `onClick` checks for null, so taps
     * before then do nothing.
     */
    var mListener: OnItemRecycleViewClickListener? = null
    /*Register click event*/
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditEmpViewHolder {
        // The row is inflated against `parent` for its layout params, with attachToRoot set to
        // false because RecyclerView attaches the view itself.
        return EditEmpViewHolder(LayoutInflater.from(parent.context), parent,activity)
    }

    override fun getItemCount(): Int = employeeList.size

    override fun onBindViewHolder(holder: EditEmpViewHolder, position: Int) {
        holder.bind(employeeList[position],position)

    }

    /**
     * The holder is inner so `onClick` can reach the adapter's `mListener`, and its views are
     * looked up once per holder and reused on every bind.
     */
    inner class EditEmpViewHolder(inflater: LayoutInflater, parent: ViewGroup,val activity: Activity) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_sr_send_message, parent, false)),View.OnClickListener {
        private val iv_profile_image = itemView.findViewById<ImageView>(com.qcollect.R.id.iv_profile_image)
        private val tv_employee_name = itemView.findViewById<TextView>(com.qcollect.R.id.tv_employee_name)
        private val tv_role = itemView.findViewById<TextView>(com.qcollect.R.id.tv_role)
        private val iv_select = itemView.findViewById<ImageView>(R.id.iv_select)
        private val ll_main = itemView.findViewById<LinearLayout>(com.qcollect.R.id.ll_main)
        fun bind(data: SREmployeeListResponse.EmployeeList,mainPos:Int) {
            ImageUtils.loadImage(activity,iv_profile_image,data.profilePicture,true,false)
            // The space is added only when the last name is not empty. For example "Jo" with ""
            // gives "Jo", and "Jo" with "Ray" gives "Jo Ray".
            tv_employee_name.text = data.firstName + (if (data.lastName.isEmpty()) "" else  " "+data.lastName)
            tv_role.text = data.roleName
            // Only a flag of exactly 1 shows the selected tick, and 0 or any other value shows the
            // unselected one.
            if (data.selectedFlag != 1) {
                iv_select.setImageResource(R.drawable.check_unselected)
            } else
                iv_select.setImageResource(R.drawable.check_selected)

            // The listener is set again on every bind, and each call replaces the one before, so a
            // recycled holder never stacks listeners.
            ll_main.setOnClickListener(::onClick)
        }

        override fun onClick(v: View?) {
            // Clicks are ignored until a listener is registered, and while the row has no adapter
            // position (being removed or before layout).
            if (mListener != null && adapterPosition != RecyclerView.NO_POSITION)
                // Passes the holder's current adapter position, not the bound mainPos, so it stays
                // right after items move.
                mListener!!.onItemClick(v, adapterPosition)
        }


    }



}
