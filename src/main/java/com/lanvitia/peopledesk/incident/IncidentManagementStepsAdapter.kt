/*
 * Binds a list of incident category steps into RecyclerView rows, each shown either as a header or
 * as a data row depending on the sign of the step's id. One row layout holds both a header group
 * of label views and a data group with a divider. Binding fills one group and hides the other. Row
 * clicks go to an optional listener with the row's adapter position, and the listener can be set
 * through the setter or by assigning the field.
 */
package com.lanvitia.peopledesk.incident

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener

class IncidentManagementStepsAdapter(
    private val context: Activity,
    private val dataList: List<IncidentManagementDetailResponse.IncidentCategoryStep>
) : RecyclerView.Adapter<IncidentManagementStepsAdapter.IncidentViewHolder>() {
    /**
     * Optional click target for rows; while it is null, clicks on rows are ignored. Set it
     * directly or through SetOnItemClickListener.
     */
    var mItemClickListener: OnItemRecycleViewClickListener? = null

    /**
     * Holds the views of both the header group and the data group. Because the same holder can be
     * recycled between a header entry and a data entry, onBindViewHolder decides which group is
     * visible on every bind.
     */
    inner class IncidentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tv_step_name: TextView
        var tv_responsible_person: TextView
        var tv_status: TextView
        var tv_comments: TextView
        var ll_header_data: LinearLayout
        var ll_data: LinearLayout
        var v_divider: View
        var tv_tat: TextView
        var tv_date_time: TextView

        //Header Version
        var tv_lbl_step_name: TextView
        var tv_lbl_responsible_person: TextView
        var tv_lbl_status: TextView
        var tv_lbl_comments: TextView
        var tv_lbl_tat: TextView
        var tv_lbl_date_time: TextView

        init {
            tv_step_name = itemView.findViewById(R.id.tv_step_name)
            tv_responsible_person = itemView.findViewById(R.id.tv_responsible_person)
            tv_status = itemView.findViewById(com.qcollect.R.id.tv_status)
            tv_comments = itemView.findViewById(R.id.tv_comments)
            ll_header_data = itemView.findViewById(R.id.ll_header_data)
            ll_data = itemView.findViewById(R.id.ll_data)
            v_divider = itemView.findViewById(R.id.v_divider)
            tv_tat = itemView.findViewById(R.id.tv_tat)
            tv_date_time = itemView.findViewById(R.id.tv_date_time)

            tv_lbl_step_name = itemView.findViewById(R.id.tv_lbl_step_name)
            tv_lbl_responsible_person = itemView.findViewById(R.id.tv_lbl_responsible_person)
            tv_lbl_status = itemView.findViewById(com.qcollect.R.id.tv_lbl_status)
            tv_lbl_comments = itemView.findViewById(R.id.tv_lbl_comments)
            tv_lbl_tat = itemView.findViewById(R.id.tv_lbl_tat)
            tv_lbl_date_time = itemView.findViewById(R.id.tv_lbl_date_time)

            // Background of the header strip. cornerRadii takes four x/y pairs in the order
            // top-left, top-right, bottom-right, bottom-left. Putting 12 in the first four values
            // rounds only the top two corners and leaves the bottom edge square.
            val shape = GradientDrawable()
            shape.setColor(Color.parseColor("#eff5fc"))
            val r1 = 12f
            val r2 = 0f
            shape.cornerRadii = floatArrayOf(r1, r1, r1, r1, r2, r2, r2, r2)
            ll_header_data.background = shape

            // The whole row is the click area, and this holder handles the click itself.
            itemView.setOnClickListener(this)
        }

        override
        fun onClick(v: View) {
            // adapterPosition is read when the click happens, so it gives the row's position at
            // that moment, not at bind time.
            if (mItemClickListener != null)
                mItemClickListener!!.onItemClick(v, adapterPosition)
        }
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncidentViewHolder {
        var view: View
        view = LayoutInflater.from(parent.context).inflate(R.layout.row_incident_management_steps, null)
        return IncidentViewHolder(view)
    }

    override
    fun onBindViewHolder(holder: IncidentViewHolder, position: Int) {
        // The sign of the id picks the row kind. For example, id -1 gives a header row, while id 0
        // or 5 gives a data row. Both branches set all three visibilities because a recycled
        // holder may still show the other kind.
        if (dataList[position].id >= 0) {
            holder.ll_header_data.visibility = View.GONE
            holder.ll_data.visibility = View.VISIBLE
            holder.v_divider.visibility = View.VISIBLE

            holder.tv_step_name.text = dataList[position].stepName
            holder.tv_responsible_person.text = dataList[position].personName
            holder.tv_status.text = dataList[position].status
            holder.tv_comments.text = dataList[position].comments
            holder.tv_tat.text = dataList[position].tat
            holder.tv_date_time.text = dataList[position].dateTime
        } else {
            holder.ll_header_data.visibility = View.VISIBLE
            holder.ll_data.visibility = View.GONE
            holder.v_divider.visibility = View.GONE

            // Header rows take their label text from the same step fields as data rows, so a
            // header entry carries its column titles in stepName, personName, status and the other
            // fields.
            holder.tv_lbl_step_name.text = dataList[position].stepName
            holder.tv_lbl_responsible_person.text = dataList[position].personName
            holder.tv_lbl_status.text = dataList[position].status
            holder.tv_lbl_comments.text = dataList[position].comments
            holder.tv_lbl_tat.text = dataList[position].tat
            holder.tv_lbl_date_time.text = dataList[position].dateTime
        }
    }

    /**
     * Does the same as assigning mItemClickListener. Passing null turns off click forwarding.
     */
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        this.mItemClickListener = mItemClickListener
    }

    override
    fun getItemCount(): Int {
        // One row per entry, header entries included.
        return dataList.size
    }
}
