/*
 * Shows title/count entries as tiles, and only the row whose position equals row_index is
 * highlighted. A tap first notifies the optional listener, then moves row_index to the tapped
 * position and rebinds every row so that the previous highlight is cleared. row_index starts at 0,
 * so the first entry is highlighted before any tap.
 */
package com.lanvitia.peopledesk.teamleader.digitalsupervisor

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener

class TLStatisticsCountAdapter(private val context: Activity, private val teamMemberLists: List<TLStatisticsListResponse.Value>):
    RecyclerView.Adapter<TLStatisticsCountAdapter.TeamMembersViewHolder>() {
    /**
     * Set through SetOnItemClickListener; while it is null, taps still move the highlight.
     */
    var mItemClickListener: OnItemRecycleViewClickListener? = null
    var row_index = 0



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMembersViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_team_status, null)
        return TeamMembersViewHolder(v)
    }

    override fun onBindViewHolder(holder: TeamMembersViewHolder, position: Int) {

        holder.tv_status.text = teamMemberLists[position].title
        holder.tv_count.text = teamMemberLists[position].count

        // Both branches set the background and the text colours, because a recycled holder may
        // still carry the highlight from another position.
        if(row_index==position){
            holder.ll_parent.setBackgroundResource(R.drawable.rectangle_corner_teamleader_blue)
            holder.tv_count.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.white))


        }
        else
        {
            // A resource id of 0 removes the background.
            holder.ll_parent.setBackgroundResource(0)
            holder.tv_count.setTextColor(ContextCompat.getColor(context, R.color.c333333))
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c333333))


        }
    }

    override fun getItemCount(): Int {
        return teamMemberLists.size
    }
    inner class TeamMembersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener  {
        var tv_status: TextView
        var tv_count: TextView
        var ll_parent: LinearLayout

        init {
            itemView.setOnClickListener(this)
            tv_status = itemView.findViewById(R.id.tv_status)
            tv_count = itemView.findViewById(R.id.tv_count)
            ll_parent = itemView.findViewById(R.id.ll_parent)



        }

        /**
         * The listener receives the position before row_index changes. If adapterPosition is
         * NO_POSITION (-1), row_index becomes -1 and no row is highlighted after the rebind.
         */
        override fun onClick(view: View) {
            if (mItemClickListener != null) mItemClickListener!!.onItemClick(
                view,
                adapterPosition
            )

            row_index = adapterPosition

            // Rebinding the whole list is what clears the old highlighted row, because only the
            // tapped row's holder is at hand here.
            notifyDataSetChanged()

        }


    }

    /**
     * Replaces any earlier listener, and passing null stops the callbacks.
     */
    fun SetOnItemClickListener(itemClickListener: OnItemRecycleViewClickListener?) {
        mItemClickListener = itemClickListener
    }
}
