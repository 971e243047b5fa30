/*
 * Pages through full-screen dashboard sliders, each shown as one image sized to 65% of the screen
 * height. Each view holder finds its image, registers itself as the image's click listener and
 * sets the size once, at construction. bind then only loads the image URL through ImageUtils. Taps
 * are forwarded to mListener, which SetOnItemClickListener assigns and which may stay null.
 */
package com.lanvitia.peopledesk.dashboard

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.dashboard.DashboardResult
import com.lanvitia.peopledesk.utils.DeviceUtils
import com.lanvitia.peopledesk.utils.ImageUtils

class FullBannerAdapter constructor(
    private val activity: Activity,
    private val fullBannerList: List<DashboardResult.Slider>
) :
    RecyclerView.Adapter<FullBannerAdapter.FullBannerViewHolder>() {
    var mListener: OnItemRecycleViewClickListener? = null
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): FullBannerViewHolder {
        return FullBannerViewHolder(LayoutInflater.from(parent.context), parent, activity)
    }

    override fun onBindViewHolder(@NonNull holder: FullBannerViewHolder, position: Int) {
        holder.bind(fullBannerList[position])
    }

    override fun getItemCount(): Int {
        return fullBannerList.size
    }

    inner class FullBannerViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        val activity: Activity
    ) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_full_banner, parent, false)),
        View.OnClickListener {
        private val iv_full_banner: ImageView
        fun bind(data: DashboardResult.Slider) {
            ImageUtils.loadImage(activity, iv_full_banner, data.imageUrl, false, false)
        }

        /**
         * Reads adapterPosition at tap time rather than a value captured in bind, so the index
         * matches the item now shown from fullBannerList. A tap does nothing when no listener is
         * set.
         */
        override fun onClick(v: View?) {
            if (mListener != null) {
                mListener!!.onItemClick(v, adapterPosition)
            }
        }

        init {
            iv_full_banner = itemView.findViewById(R.id.iv_full_banner)
            iv_full_banner.setOnClickListener(this)
            val height = DeviceUtils.getHeight(activity).toDouble()
            // Width -1 is MATCH_PARENT, and the height is 65% of the screen height, e.g. 2000 px
            // gives 1300 px.
            val params = LinearLayout.LayoutParams(-1, (height * 0.65).toInt())
            iv_full_banner.setLayoutParams(params)
        }
    }

}
