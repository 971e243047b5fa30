/*
 * Shows each check-in/check-out banner as a full-width rounded image row whose height is fixed
 * once from the device width. The init block computes the sizes at construction, so they are ready
 * before any row is bound. onCreateViewHolder inflates a row, and bind applies the size, loads the
 * banner URL through ImageUtils and wires the tap. Taps go to clickListener, which the owner sets
 * through setOnItemClickListener; it is read only when a row is tapped, so it can be set after the
 * adapter is attached.
 */
package com.lanvitia.peopledesk.checkin

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.utils.DeviceUtils
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.views.RoundRectCornerImageView

class CheckInOutSuccessAdapter constructor(
    val activity: Activity,
    @param:NonNull private val domainData: List<CheckInCheckOutResponse.MarqetBanners>
) :
    RecyclerView.Adapter<CheckInOutSuccessAdapter.CommonViewHolder>() {
    var clickListener: OnItemRecycleViewClickListener? = null

    var deviceWidth: Float
    var sliderHeight: Int
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): CommonViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.bottom_sheet_row_check_in_out_success, parent, false)
        return CommonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return domainData.size
    }

    override fun onBindViewHolder(@NonNull holder: CommonViewHolder, position: Int) {
        holder.bind(domainData[position], position)
    }

    fun setOnItemClickListener(listener: OnItemRecycleViewClickListener) {
        this.clickListener = listener
    }

    inner class CommonViewHolder(@NonNull itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(item: CheckInCheckOutResponse.MarqetBanners, position: Int) {
            // Width -1 is MATCH_PARENT and the height reuses sliderHeight, so every row has the
            // same size whatever the image's own proportions.
            val params = LinearLayout.LayoutParams(-1, sliderHeight)
            params.bottomMargin = DeviceUtils.dp2px(activity, 15f).toInt()
            itemView.findViewById<RoundRectCornerImageView>(R.id.iv_image).setLayoutParams(params)
            ImageUtils.loadImage(
                activity,
                itemView.findViewById<RoundRectCornerImageView>(R.id.iv_image),
                item.bannerImageUrl,
                false,
                false
            )
            // The listener captures the position passed at bind time and is replaced on every
            // bind, so a recycled row reports the position it was last bound to; a tap does
            // nothing while no listener is set.
            itemView.setOnClickListener(View.OnClickListener { v: View? ->
                if (clickListener != null) {
                    clickListener!!.onItemClick(v, position)
                }
            })
        }
    }

    init {
        deviceWidth = DeviceUtils.getWidth(activity).toFloat()
        // Height is the width divided by 2.3 and truncated, e.g. a 1080 px wide screen gives 469
        // px.
        sliderHeight = (deviceWidth / 2.3).toInt()
    }
}
