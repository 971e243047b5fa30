/*
 * Binds each KYC detail response to a row showing its label and value, with edit and verified
 * icons toggled by integer flags. The adapter inflates one row per view holder. bind sets the
 * text, both icons' visibility and the click listener every time, so a recycled row has all of
 * these reset. Taps go straight to the listener passed in the constructor, with the position
 * captured at bind time.
 */
package com.lanvitia.peopledesk.mytab.kycdetails

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.youtab.KycDetailsResult
import kotlinx.android.synthetic.main.row_kyc_details_list.view.*

class KycDetailsListAdapter(activity: Activity,private val detailsList: List<KycDetailsResult.Response>,clickListener:OnItemRecycleViewClickListener
):RecyclerView.Adapter<KycDetailsListAdapter.KycDetailsViewHolder>()
{
    val activity = activity
    // Assigned in init from the constructor argument; holders read it when a row is clicked.
    var clickListener: OnItemRecycleViewClickListener

    init {
        this.clickListener = clickListener
    }
    inner class KycDetailsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(item: KycDetailsResult.Response,  position: Int){
            itemView.tv_label.text = item.labelName
            itemView.tv_answer.text = item.value
            // Only a flag equal to 1 shows the edit icon; any other value makes it INVISIBLE, so
            // the row keeps the icon's space and its layout does not shift.
            if(item.isEdit==1){
                itemView.iv_edit.visibility = View.VISIBLE
                itemView.iv_edit.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_edit))
            }else{
                itemView.iv_edit.visibility = View.INVISIBLE
            }
            if(item.isVerified==1){
                itemView.iv_tick.visibility = View.VISIBLE
                itemView.iv_tick.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_feedback_tick_icon))
            }else{
                itemView.iv_tick.visibility = View.INVISIBLE
            }
            // Reports the position given to bind, not one read at tap time, so the list must be
            // rebound after it changes for taps to report the new index.
            itemView.setOnClickListener {
                clickListener.onItemClick(it,position)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KycDetailsViewHolder {
        val lInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved.
        return KycDetailsViewHolder(lInflater.inflate(R.layout.row_kyc_details_list, parent, false))
    }
    override fun getItemCount(): Int {
        return detailsList.size
    }
    override fun onBindViewHolder(holder: KycDetailsViewHolder, position: Int) {
        holder.bind(detailsList[position],position)
    }
}
