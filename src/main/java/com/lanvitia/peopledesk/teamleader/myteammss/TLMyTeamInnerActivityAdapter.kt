/*
 * Lists inner activity entries, each shown as a title and an icon on a card with the same fixed
 * border style. Unlike the count adapter, it keeps no selection, so every row is bound the same
 * way whatever was clicked. A click reports the position to the optional listener and then rebinds
 * the whole list. The row layout is chosen from screen density when a holder is created.
 */
package com.lanvitia.peopledesk.teamleader.myteammss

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
import com.lanvitia.peopledesk.models.dashboard.MyTeamResponse
import com.lanvitia.peopledesk.teamleader.TeamLeaderActivity
import com.lanvitia.peopledesk.utils.DeviceUtils
import com.lanvitia.peopledesk.utils.ImageUtils

class TLMyTeamInnerActivityAdapter(private val context: TeamLeaderActivity, private val innerActivityList: List<MyTeamResponse.InnerActivity>) : RecyclerView.Adapter<TLMyTeamInnerActivityAdapter.TeamMembersViewHolder>() {

    var mItemClickListener: OnItemRecycleViewClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMembersViewHolder {
        val view: View
        // A density of 1.5 or less picks the compact row layout. Both layouts must contain
        // iv_icon, tv_title and ll_parent.
        if (DeviceUtils.getDensity(context as Activity) <= 1.5) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.row_my_team_inner_activity_low, null)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.row_my_team_inner_activity, null)
        }
        return TeamMembersViewHolder(view)
    }

    override fun onBindViewHolder(holder: TeamMembersViewHolder, position: Int) {
        holder.tvTitle.setText(innerActivityList.get(position).title)
        // The icon comes from the entry's icon value. The two flags differ from the first flag the
        // employee dialog uses for the profile picture.
        ImageUtils.loadImage(context as Activity, holder.ivIcon, innerActivityList.get(position).icon, false, false)
        // mutate() gives each row its own drawable copy before styling. Every row gets the same
        // fixed fill, radius 10 and a stroke of 2 in the border color.
        val shape = ContextCompat.getDrawable(context, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        shape.setColor(Color.parseColor("#ffffff"))
        shape.setCornerRadius(10f)
        shape.setStroke(2, ContextCompat.getColor(context, R.color.w_border))
        holder.llParent.setBackground(shape)
    }

    override fun getItemCount(): Int {
        return innerActivityList.size
    }

    /**
     * This does the same as assigning mItemClickListener directly. Passing null turns off click
     * reporting.
     */
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        this.mItemClickListener = mItemClickListener
    }

    inner class TeamMembersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var ivIcon: ImageView
        var tvTitle: TextView
        var llParent: LinearLayout

        override fun onClick(view: View) {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(view, adapterPosition)
            }
            // Binding depends only on the list, so this rebind redraws rows without changing their
            // look. It runs even when no listener is set.
            notifyDataSetChanged()
        }

        init {
            ivIcon = itemView.findViewById(R.id.iv_icon)
            tvTitle = itemView.findViewById(R.id.tv_title)
            llParent = itemView.findViewById(R.id.ll_parent)
            // The whole row view is the click target, with this holder as its handler.
            itemView.setOnClickListener(this)
        }
    }
}
