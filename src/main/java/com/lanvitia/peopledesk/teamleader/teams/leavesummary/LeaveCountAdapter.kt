/*
 * Shows each leave count entry as a row with its title and count, and highlights one selected row
 * with a thicker dark-blue border. Clicking a row first passes its position to the registered
 * listener, then stores it in row_index and rebinds every row, which clears the old highlight and
 * draws the new one.
 */
package com.lanvitia.peopledesk.teamleader.teams.leavesummary

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.youtab.HorizontalCountResponse

class LeaveCountAdapter(
    private val context: Context,
    private val leaveCounts: List<HorizontalCountResponse>
) : RecyclerView.Adapter<LeaveCountAdapter.LeaveCountsViewHolder>() {
    var mItemClickListener: OnItemRecycleViewClickListener? = null

    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted before any
     * click. If the list is empty, no row matches.
     */
    var row_index = 0
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        this.mItemClickListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaveCountsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_leave_counts, null)
        return LeaveCountsViewHolder(view)
    }

    override fun onBindViewHolder(holder: LeaveCountsViewHolder, position: Int) {
        holder.tv_status.text = leaveCounts[position].title
        holder.tv_count.text = leaveCounts[position].count

        if (row_index == position) {

            // mutate() gives this row its own drawable state, so its fill and stroke changes do
            // not reach other users of the same resource.
            val shape = ContextCompat.getDrawable(context, R.drawable.w_rect_bg_white_dynamic)?.mutate() as GradientDrawable?
            shape!!.setColor(Color.parseColor("#f9f9f9"))
            shape.cornerRadius = 10F
            shape.setStroke(4, ContextCompat.getColor(context, R.color.w_color_dark_blue))

            holder.ll_parent.background = shape

        } else {

            // Every bind builds a fresh background, so a recycled view never keeps a highlight
            // from an earlier position.
            val shape = ContextCompat.getDrawable(context, R.drawable.w_rect_bg_white_dynamic)?.mutate() as GradientDrawable?
            shape!!.setColor(Color.parseColor("#f9f9f9"))
            shape.cornerRadius = 10F
            shape.setStroke(2, Color.parseColor("#e3e3e3"))

            holder.ll_parent.background = shape

        }
    }

    override fun getItemCount(): Int {
        return leaveCounts.size
    }

    inner class LeaveCountsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var tv_status: TextView = itemView.findViewById(com.qcollect.R.id.tv_status)
        var tv_count: TextView = itemView.findViewById(R.id.tv_count)
        var ll_parent: LinearLayout = itemView.findViewById(com.qcollect.R.id.ll_parent)


        /**
         * If the view is detached, adapterPosition can be -1. That value then highlights no row.
         */
        override fun onClick(view: View) {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(view, adapterPosition)
            }

            row_index = adapterPosition
            // A full rebind is needed because the previously highlighted row must also be redrawn
            // with the plain stroke.
            notifyDataSetChanged()
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

}
