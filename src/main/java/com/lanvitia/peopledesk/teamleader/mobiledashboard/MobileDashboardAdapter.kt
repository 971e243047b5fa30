/*
 * Draws each dashboard entry as an icon and title cell, and passes taps to a registered listener
 * along with the item's position. It reads the caller's list without changing it; the owner edits
 * that list and then notifies the adapter. `bind` makes the holder itself the click listener of
 * the row container, and `onClick` reports the holder's current adapter position.
 */
package com.lanvitia.peopledesk.teamleader.mobiledashboard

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

class MobileDashboardAdapter(private val activity: Activity, private val dataList: List<MobileDashboardResponse.DataList>) : RecyclerView.Adapter<MobileDashboardAdapter.DataListViewHolder>() {

    /**
     * This stays null until `SetOnItemClickListener` is called, and taps are ignored while it is
     * null.
     */
    var mListener: OnItemRecycleViewClickListener? = null

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        this.mListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataListViewHolder {
        return DataListViewHolder(LayoutInflater.from(parent.context), parent, activity)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: DataListViewHolder, position: Int) {
        holder.bind(dataList[position])
    }

    /**
     * The holder is declared `inner` so that `onClick` can reach the enclosing adapter's
     * `mListener`.
     */
    inner class DataListViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: Activity) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.row_mobile_dashboard, parent, false)), View.OnClickListener {
        private val iv_icon: ImageView
        private val tv_title: TextView
        private val ll_parent: LinearLayout

        /**
         * The child views are looked up once per holder and reused on every later bind.
         */
        init {
            iv_icon = itemView.findViewById<View>(R.id.iv_icon) as ImageView
            tv_title = itemView.findViewById<View>(R.id.tv_title) as TextView
            ll_parent = itemView.findViewById<View>(R.id.ll_parent) as LinearLayout
        }
        fun bind(data:MobileDashboardResponse.DataList)
        {
            ImageUtils.loadImage(activity, iv_icon, data.icon, true, false)
            tv_title.text = data.title
            // Setting the listener again on each bind is harmless, because the listener is the
            // holder itself and the position is looked up at click time.
            ll_parent.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // A holder with `NO_POSITION`, such as one whose item was removed before layout
            // finished, drops the tap instead of reporting a stale index.
            if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mListener!!.onItemClick(v, adapterPosition)
            }
        }

    }


}
