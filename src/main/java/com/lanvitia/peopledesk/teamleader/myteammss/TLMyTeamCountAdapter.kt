/*
 * Shows one row per tab entry with its title and count, and draws the selected row in a
 * highlighted style. The selection is the position in row_index, which starts at 0. A click first
 * reports the position to the optional listener, then stores it in row_index and rebinds every
 * row, so the old row loses its highlight and the new one gains it. The row layout is chosen once
 * per holder from the screen density.
 */
package com.lanvitia.peopledesk.teamleader.myteammss

import android.app.Activity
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
import com.lanvitia.peopledesk.teamleader.TeamLeaderActivity
import com.lanvitia.peopledesk.utils.DeviceUtils

class TLMyTeamCountAdapter(private val context: TeamLeaderActivity, private val teamMemberLists: List<TLMyTeamTabResponse.TabList>) : RecyclerView.Adapter<TLMyTeamCountAdapter.TeamMembersViewHolder>() {

    var mItemClickListener: OnItemRecycleViewClickListener? = null
    /**
     * Position of the highlighted row. It starts at 0, so the first entry is highlighted before
     * any click, and only the holder's onClick changes it.
     */
    var row_index: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMembersViewHolder {
        val view: View
        // A density of 1.5 or less, e.g. 1.5, picks the compact layout, while 2.0 picks the
        // regular one. Both layouts must contain tv_status, tv_count and ll_parent, because the
        // holder looks these up.
        if (DeviceUtils.getDensity(context as Activity) <= 1.5) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.row_my_team_status_low, null)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.row_my_team_status, null)
        }
        return TeamMembersViewHolder(view)
    }

    override fun onBindViewHolder(holder: TeamMembersViewHolder, position: Int) {
        holder.tv_status.setText(teamMemberLists.get(position).title)
        holder.tv_count.setText(teamMemberLists.get(position).count)

        // Both branches set the text color, fill, radius and stroke, so a recycled holder that was
        // once selected loses that styling when it is rebound. The selected row gets a stroke of 6
        // in dark blue, and the others get 4 in the faint text color.
        if (row_index == position) {
            holder.tv_count.setTextColor(ContextCompat.getColor(context, R.color.w_color_dark_blue))

            // mutate() gives this row its own drawable state, so the color and stroke set here do
            // not spread to other views loaded from the same resource.
            val shape = ContextCompat.getDrawable(context, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
            shape.setColor(Color.parseColor("#f9f9f9"));
            shape.setCornerRadius(10f);
            shape.setStroke(6, ContextCompat.getColor(context, R.color.w_color_dark_blue))
            holder.ll_parent.setBackground(shape)
        } else {
            holder.tv_count.setTextColor(ContextCompat.getColor(context, R.color.w_text_color))
            val shape = ContextCompat.getDrawable(context, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
            shape.setColor(Color.parseColor("#f9f9f9"));
            shape.setCornerRadius(10f);
            shape.setStroke(4, ContextCompat.getColor(context, R.color.w_text_color_20))
            holder.ll_parent.setBackground(shape)
        }
    }

    override fun getItemCount(): Int {
        return teamMemberLists.size
    }

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        this.mItemClickListener = mItemClickListener
    }

    inner class TeamMembersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tv_status: TextView
        var tv_count: TextView
        var ll_parent: LinearLayout

        override fun onClick(view: View) {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(view, adapterPosition)
            }
            // The listener is called with the new position before row_index changes. A full rebind
            // is needed because the previously highlighted row must also be redrawn.
            row_index = adapterPosition;
            notifyDataSetChanged()
        }

        init {
            tv_status = itemView.findViewById(R.id.tv_status)
            tv_count = itemView.findViewById(R.id.tv_count)
            ll_parent = itemView.findViewById(R.id.ll_parent)
            itemView.setOnClickListener(this)
        }
    }
}
