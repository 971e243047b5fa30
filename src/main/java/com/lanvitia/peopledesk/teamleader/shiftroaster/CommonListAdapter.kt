/*
 * Shows the name of each ListDialogResponse as a bottom_sheet_domain_row item and reports row
 * taps, with the row's index, to an optional listener.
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
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse

class CommonListAdapter(val activity: Activity, private val domainData: List<ListDialogResponse>) : RecyclerView.Adapter<CommonListAdapter.CommonViewHolder>() {

    /**
     * While null, taps are ignored; the listener is read at click time, so setting it later also
     * applies to rows already bound.
     */
    var clickListener: OnItemRecycleViewClickListener? = null

    inner class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(res: ListDialogResponse, position: Int) {
            itemView.findViewById<TextView>(R.id.tv_title).text = res.name

            // The position captured at bind time is the index into domainData, so a caller can
            // look up domainData[position].
            itemView.setOnClickListener { v -> clickListener?.onItemClick(v, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.bottom_sheet_domain_row, parent, false)
        return CommonViewHolder(v)
    }

    override fun getItemCount(): Int {
        return domainData.size
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        holder.bind(domainData[position], position)
    }

    fun setOnItemClickListener(listener: OnItemRecycleViewClickListener) {
        clickListener = listener
    }
}
