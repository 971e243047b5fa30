/*
 * Lists each site response by its branchName in a row_dialog_list row and passes taps on the row
 * text to a listener that the owner sets. The adapter reads the list it receives at construction
 * and never copies it. The owner therefore changes that same list and then calls
 * notifyDataSetChanged. Taps reach nobody until SetOnItemClickListener has been called.
 */
package com.lanvitia.peopledesk.mytab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener

class SiteSelectionTypeAdapter(private val activity: Context, private val employeeList: List<SiteSelectionTypeResponse.Response>) :
    RecyclerView.Adapter<SiteSelectionTypeAdapter.EditEmpViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditEmpViewHolder {
        return EditEmpViewHolder(LayoutInflater.from(parent.context), parent, activity)
    }

    /**
     * Stays null until SetOnItemClickListener runs, and while it is null onClick does nothing.
     */
    var mListener: OnItemRecycleViewClickListener? = null
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        this.mListener = mItemClickListener
    }

    inner class EditEmpViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: Context
    ) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_dialog_list, parent, false)),
        View.OnClickListener {
        private var tv_dialog_row: TextView = itemView.findViewById(R.id.tv_dialog_row)

        fun bind(data: SiteSelectionTypeResponse.Response, mainPos: Int) {
            tv_dialog_row.text =
                data.branchName
            // The click listener sits on the TextView rather than on itemView.
            tv_dialog_row.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (mListener != null) {
                // Reports the holder's current adapterPosition, which the owner uses as an index
                // into its own list.
                mListener!!.onItemClick(v, adapterPosition)
            }
        }


    }

    override fun getItemCount(): Int {
        return employeeList.size
    }

    override fun onBindViewHolder(holder: EditEmpViewHolder, position: Int) {
        holder.bind(employeeList[position], position)
    }
}
