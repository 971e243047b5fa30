/*
 * Adapts the dialog's field list for a RecyclerView, with one row per entry showing its
 * placeholder, a colon and its answer. The list is read by reference on every count and bind. The
 * dialog's in-place changes therefore show once it calls notifyDataSetChanged.
 */
package com.lanvitia.peopledesk.teamleader.approval.abscond

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.youtab.seperation.SeperationResponce

/**
 * This stores the caller's list itself, so getItemCount always reports whatever the dialog
 * currently has in it.
 */
class AbscondDetailDialogAdapter(private val activity: Activity,
                                         private val fieldList: List<SeperationResponce.Seperation>)
    : RecyclerView.Adapter<AbscondDetailDialogAdapter.DetailViewHolder>() {
    var mListener: OnItemRecycleViewClickListener? = null

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        this.mListener = mItemClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        return DetailViewHolder(
            LayoutInflater.from(parent.context),
            parent,
            activity
        )
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        holder.bind(fieldList.get(position),position)
    }

    override fun getItemCount(): Int {
        return fieldList.size
    }


    /**
     * Each holder inflates row_abscond_detail_dialog and finds its two text views once, so bind
     * only sets text.
     */
    inner class DetailViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: Activity) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_abscond_detail_dialog, parent, false)) {
        private var tvName: TextView? = null
        private var tvValue: TextView? = null

        init {
            tvName = itemView.findViewById(com.qcollect.R.id.tv_title)
            tvValue = itemView.findViewById(R.id.tv_value)
        }

        fun bind(data: SeperationResponce.Seperation, position: Int) {
            tvName?.let {
                // If fieldPlaceholder is null, Kotlin's toString gives the text "null", so the row
                // reads "null : ". The answer is shown the same way.
                it.text =data.fieldPlaceholder.toString()+" : "
            }
            tvValue?.let {
                it.text =data.answer.toString()
            }
        }
    }
}
