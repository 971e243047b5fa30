/*
 * Renders incident count categories as fixed-width tiles, each showing a name and total, and
 * tracks which tile is selected. Selection is held in row_index, which starts at 0. Tapping a tile
 * forwards its position to the optional click listener, records it as selected, and triggers a
 * full rebind so the styling in onBindViewHolder follows the new selection. The tile width is
 * derived from the screen width in init and applied to each view holder's root layout.
 */
package com.lanvitia.peopledesk.incident

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.utils.DeviceUtils

class IncidentManagementCountAdapter(
    private val context: IncidentManagementActivity,
    private val countList: List<IncidentManagementCountResponse.CountList>
) : RecyclerView.Adapter<IncidentManagementCountAdapter.IncidentViewHolder>() {
    /**
     * Assigned via SetOnItemClickListener; may stay null, in which case taps only change the
     * highlight.
     */
    var mItemClickListener: OnItemRecycleViewClickListener? = null
    /**
     * Index of the highlighted tile; 0 until a tap changes it, so the first tile starts selected.
     */
    var row_index = 0
    var deviceWidth: Float
    var sliderWidth: Int
    init {
        // For example, a 720-pixel screen gives 720 / 3.3 ≈ 218.18, truncated to 218 pixels.
        deviceWidth=DeviceUtils.getWidth(context).toFloat()
        // Each item takes a bit less than a third of the screen width
        sliderWidth =(deviceWidth/3.3).toInt()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncidentViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_my_team_status, null)

        return IncidentViewHolder(view)
    }

    override fun onBindViewHolder(holder: IncidentViewHolder, position: Int) {

        holder.tv_status.text = countList.get(position).name
        holder.tv_count.setText(countList.get(position).totalCount.toString())

        // The selected tile is shown with dark blue count text and a 6-pixel dark blue stroke.
        // Every other tile uses w_text_color text and a 4-pixel w_text_color_20 stroke. All tiles
        // share the #f9f9f9 fill and 10-pixel radius.
        if (row_index == position) {
            holder.tv_count.setTextColor(ContextCompat.getColor(context, R.color.w_color_dark_blue))

            // Without mutate() the drawable could share state with other instances of the same
            // resource, so one row's stroke could show on another.
            val where_bg_grey = ContextCompat.getDrawable(
                context,
                R.drawable.w_rect_bg_white_dynamic
            )?.mutate() as GradientDrawable?
            where_bg_grey!!.setColor(Color.parseColor("#f9f9f9"))
            where_bg_grey!!.setCornerRadius(10f)
            where_bg_grey!!.setStroke(
                6,
                ContextCompat.getColor(context, R.color.w_color_dark_blue)
            )
            holder.ll_parent.background = where_bg_grey

        } else {
            holder.tv_count.setTextColor(ContextCompat.getColor(context, R.color.w_text_color))

            val where_bg_grey = ContextCompat.getDrawable(
                context,
                R.drawable.w_rect_bg_white_dynamic
            )?.mutate() as GradientDrawable?
            where_bg_grey!!.setColor(Color.parseColor("#f9f9f9"))
            where_bg_grey!!.setCornerRadius(10f)
            where_bg_grey!!.setStroke(4, ContextCompat.getColor(context, R.color.w_text_color_20))
            holder.ll_parent.background = where_bg_grey

        }

    }

    override fun getItemCount(): Int {
        return countList.size
    }

    /**
     * Does not repaint; a notify call or fresh binding is needed before the first tile appears
     * highlighted.
     */
    fun resetSelectedPosition() {
        row_index = 0
    }

    inner class IncidentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var tv_status: TextView
        var tv_count: TextView
        var ll_parent: LinearLayout

        init {
            tv_status = itemView.findViewById(R.id.tv_status)
            tv_count = itemView.findViewById(R.id.tv_count)
            ll_parent = itemView.findViewById(R.id.ll_parent)

            tv_status.maxLines = 1
            // Width comes from sliderWidth, so all tiles are equal; height matches the parent.
            val params = LinearLayout.LayoutParams(sliderWidth, ViewGroup.LayoutParams.MATCH_PARENT)

            ll_parent.setLayoutParams(params)

            itemView.setOnClickListener(this)

        }

        override fun onClick(view: View) {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(view, getAdapterPosition())
            }
            // Order matters: the listener is called with the new position first, then the
            // selection is stored and every row rebinds to clear the old highlight.
            row_index = getAdapterPosition()
            notifyDataSetChanged()
        }
    }

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        this.mItemClickListener = mItemClickListener
    }
}
