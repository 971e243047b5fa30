/*
 * Binds each language entry to a row showing its name, with the additional name in brackets when
 * one exists, and forwards row taps to one listener set through SetOnItemClickListener. The list
 * is the caller's own instance rather than a copy, so changes to it show up after a notify call.
 * Taps report the holder's adapterPosition, which the caller uses to index that same list.
 */
package com.lanvitia.peopledesk.language

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse

class LanguageSelectionAdapter(
    private val activity: Activity,
    private val languageList: ArrayList<ListDialogResponse>
) : RecyclerView.Adapter<LanguageSelectionAdapter.FullBannerViewHolder>() {

    /**
     * Null until SetOnItemClickListener is called, and taps made before then are ignored.
     */
    var mListener: OnItemRecycleViewClickListener? = null

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FullBannerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return FullBannerViewHolder(inflater, parent, activity)
    }

    override fun getItemCount(): Int {
        return languageList.size
    }

    override fun onBindViewHolder(holder: FullBannerViewHolder, position: Int) {
        holder.bind(languageList[position])
    }

    inner class FullBannerViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        val activity: Activity
    ) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_dialog_lang_list, parent, false)),
        View.OnClickListener {

        /**
         * Only this text view gets the click listener, not the whole row view.
         */
        private var tv_dialog_row = itemView.findViewById<TextView>(R.id.tv_dialog_row)


        init {
            tv_dialog_row.setOnClickListener(this)
        }

        /**
         * For example name "French" with additionalName "Français" shows "French (Français)",
         * while an empty additionalName shows "French" alone.
         */
        fun bind(data: ListDialogResponse) {
            tv_dialog_row.text =
                "${data.name}" + "${if (data.additionalName.isEmpty()) "" else " (" + data.additionalName + ")"}"
        }


        override fun onClick(v: View) {
            if (mListener != null) {
                // adapterPosition gives the holder's current place in the adapter at the moment of
                // the tap.
                mListener!!.onItemClick(v, adapterPosition)
            }
        }

    }

}
