/*
 * Fills the list inside the force-update dialog with one row per entry, showing an icon, a title
 * and an optional description. Each view holder looks up its three views once, at construction,
 * and bind fills them from a single ForceUpdateData. Images load through ImageUtils, which
 * receives the adapter's context cast to Activity.
 */
package com.lanvitia.peopledesk.dashboard

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.models.dashboard.DashboardResult
import com.lanvitia.peopledesk.utils.ImageUtils

class ForceUpdateAdapter constructor(
    val context: Context,
    val mandatoryFlag: Int,
    private val forceUpdateData: List<DashboardResult.ForceUpdateData>
) :
    RecyclerView.Adapter<ForceUpdateAdapter.ForceUpdateViewHolder>() {
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ForceUpdateViewHolder {
        return ForceUpdateViewHolder(LayoutInflater.from(parent.context), parent, context)
    }

    override fun onBindViewHolder(@NonNull holder: ForceUpdateViewHolder, position: Int) {
        holder.bind(forceUpdateData[position])
    }

    override fun getItemCount(): Int {
        return forceUpdateData.size
    }

    inner class ForceUpdateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        val context: Context
    ) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_force_update_list, parent, false)) {
        private var iv_icon: ImageView?
        private var tv_desc: TextView?
        private var tv_title: TextView?
        fun bind(data: DashboardResult.ForceUpdateData) {
            // The context is cast to Activity here, so the adapter must be built with an Activity
            // context or binding throws.
            ImageUtils.loadImage(context as Activity, iv_icon, data.icon, false, false)
            tv_title!!.text = data.title
            // An empty description hides the text view. VISIBLE is set again in the other branch
            // because a recycled row may still be hidden from an earlier item.
            if (data.description.length > 0) {
                tv_desc!!.text = data.description
                tv_desc!!.visibility = View.VISIBLE
            } else {
                tv_desc!!.visibility = View.GONE
            }
        }

        /**
         * Runs when the holder is created, so the views are found once per holder instead of on
         * every bind.
         */
        init {

            iv_icon = itemView.findViewById(R.id.iv_icon)
            tv_title = itemView.findViewById(com.qcollect.R.id.tv_title)
            tv_desc = itemView.findViewById(R.id.tv_desc)
        }
    }

}
