/*
 * Lists profile matches in a RecyclerView. For each match, one key/value row is inflated per
 * keyValues entry and stacked inside ll_content. Tapping a row passes its view and adapter
 * position to the listener given to SetOnRecycleItemClickListener. That setter has to be called
 * before the first tap, because the listener is lateinit.
 */
package com.lanvitia.peopledesk.authentication

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.authentication.ProfileDetailsListResult

class ProfileDetailsAdapter(
        private val activity: Activity,
        private val profileList: List<ProfileDetailsListResult.Values>) : RecyclerView.Adapter<ProfileDetailsAdapter.ProfileDetailsViewHolder>() {
    lateinit var mItemClickListener: OnItemRecycleViewClickListener

    fun SetOnRecycleItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        // A null argument throws here because of the !! operator.
        this.mItemClickListener = mItemClickListener!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileDetailsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_profile_details, parent, false)
        return ProfileDetailsViewHolder(view)
    }

    inner class ProfileDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var ll_content: LinearLayout = itemView.findViewById(com.qcollect.R.id.ll_content)
        var tv_proceed: TextView = itemView.findViewById(R.id.tv_proceed)

        override fun onClick(view: View) {
            if (mItemClickListener != null) mItemClickListener.onItemClick(view, adapterPosition)
        }

        fun bind(data: ProfileDetailsListResult.Values) {
            // Holders are reused, so the previous item's pairs are removed first; without this,
            // they would pile up on scrolled rows.
            ll_content.removeAllViews()
            ll_content.removeAllViewsInLayout()
            for (valuesData in data.keyValues) {
                val inflater = LayoutInflater.from(activity)
                // Inflating with a null parent means the layout params declared on the row's root
                // are not applied.
                val view: View = inflater.inflate(R.layout.row_key_value_pair, null)
                val tv_key = view.findViewById<TextView>(R.id.tv_key)
                val tv_value = view.findViewById<TextView>(R.id.tv_value)
                tv_key.text = valuesData.labelName
                tv_value.text = valuesData.value
                ll_content.addView(view)
            }
            ll_content.requestLayout()
            ll_content.invalidate()
            // A new listener is set on every bind, and it reads adapterPosition when tapped, so it
            // reports the row's current position.
            itemView.setOnClickListener(View.OnClickListener { view ->
                mItemClickListener.onItemClick(
                        view,
                        adapterPosition
                )
            })
        }


    }

    override fun onBindViewHolder(holder: ProfileDetailsViewHolder, position: Int) {
        holder.bind(profileList[position])
    }

    override fun getItemCount() = profileList.size
}
