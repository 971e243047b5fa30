/*
 * Adapter for a RecyclerView of sales categories. Each row shows the category name, with a star
 * icon when the item is focused. Target items get a two-segment progress bar of achieved and MTD
 * (month-to-date) shares, sized through LinearLayout weights, plus an optional coloured today-MTD
 * percentage; other items show a total value instead. onBindViewHolder looks up the item by
 * position and delegates to bind. Taps on clickable rows go to the listener set through
 * SetOnItemClickListener.
 */
package com.lanvitia.peopledesk.beats.retaildashboard

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.retailDashboard.SalesCategoryListResponse

/**
 * Reads items by position from the list as passed in, and its size is the row count.
 */
class CategoryDetailsListAdapter(
    private val activity: Activity,
    private val categoryDetailsList: List<SalesCategoryListResponse.DataItem>
) :
    RecyclerView.Adapter<CategoryDetailsListAdapter.CategoryDetailsViewHolder>() {

    /**
     * Stays null until SetOnItemClickListener is called, and taps on clickable rows do nothing
     * while it is null.
     */
    var mItemClickListener: OnItemRecycleViewClickListener? = null

    /**
     * Holders are recycled, so both branches of each check set visibility and the click listener
     * again rather than relying on a fresh row.
     */
    fun bind(
        holder: CategoryDetailsViewHolder,
        categoryDetails: SalesCategoryListResponse.DataItem,
        position: Int
    ) {
        if (categoryDetails.getIsFocused() == 1) {
            // The trailing space is replaced by the star ImageSpan from index name.length to
            // name.length+1; "Fruit" (5 chars) puts the star over index 5 to 6.
            val builder = SpannableStringBuilder(categoryDetails.getName() + " ")
            builder.setSpan(
                ImageSpan(activity, R.drawable.retail_star),
                categoryDetails.getName().length, categoryDetails.getName().length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.tvItemName.setText(builder, TextView.BufferType.SPANNABLE)
        } else {
            holder.tvItemName.setText(categoryDetails.getName())
        }
        // Target items swap the total amount for the progress bar.
        if (categoryDetails.getIsTarget() == 1) {
            holder.layout_progress.setVisibility(View.VISIBLE)
            holder.tv_total_amount.setVisibility(View.GONE)
            if (categoryDetails.getTodayMtdPercentStatus() == 1) {
                holder.tv_today_mtd_percentage.setVisibility(View.VISIBLE)
                // parseColor needs the "#" prefix that the colour code lacks; a malformed code
                // throws IllegalArgumentException.
                holder.tv_today_mtd_percentage
                    .setTextColor(Color.parseColor("#" + categoryDetails.getColorCode()))
                holder.tv_today_mtd_percentage.text =
                    categoryDetails.getTodayMtdPercent() + "%"
            } else {
                holder.tv_today_mtd_percentage.setVisibility(View.GONE)
            }
            // Track background with fill, 2px border and radius 10. It is also reused for both
            // segments when both percentages are "0".
            val progress = GradientDrawable()
            progress.shape = GradientDrawable.RECTANGLE
            progress.setColor(ContextCompat.getColor(activity, R.color.app_activity_background))
            progress.setStroke(2, ContextCompat.getColor(activity, R.color.sv_border_widget))
            progress.cornerRadius = 10f
            holder.layout_progress.setBackground(progress)
            // Its corner radius is overwritten below, depending on whether achieved fills the bar.
            val achieved = GradientDrawable()
            achieved.shape = GradientDrawable.RECTANGLE
            achieved.setColor(ContextCompat.getColor(activity, R.color.w_color_dark_blue))
            achieved.setStroke(0, ContextCompat.getColor(activity, R.color.sv_border_widget))
            achieved.cornerRadius = 1f


            // No corners are set here; the branches below choose them by position in the bar.
            val mtd = GradientDrawable()
            mtd.shape = GradientDrawable.RECTANGLE
            mtd.setColor(ContextCompat.getColor(activity, R.color.retail_progress))
            mtd.setStroke(0, ContextCompat.getColor(activity, R.color.sv_border_widget))


            // Weight of a full bar. It is later reduced to the space left for the MTD segment.
            var total: Float = MAX_PERCENT
            // Dividing and multiplying by total gives back the parsed value, so "42.5" yields
            // 42.5. Text that is not numeric throws NumberFormatException.
            val achievedPercent: Float =
                (categoryDetails.getAchievedPercent().toFloat() / total) * total
            val mtdPercent: Float =
                (categoryDetails.getMtdPercent().toFloat() / total) * total
            val mtdAchievedTotal: Float = achievedPercent + mtdPercent
            // Truncates toward zero, so "42.9" shows "42%".
            holder.tv_achieved.text =
                "" + categoryDetails.getAchievedPercent().toFloat().toInt() + "%"
            if (achievedPercent > 0) {
                holder.ll_achieved.setVisibility(View.VISIBLE)
            } else {
                holder.ll_achieved.setVisibility(View.GONE)
            }
            // The MTD segment appears only with some MTD progress and while achieved has not
            // filled the bar.
            if (mtdPercent > 0 && achievedPercent < total) {
                holder.ll_mtd.setVisibility(View.VISIBLE)
            } else {
                holder.ll_mtd.setVisibility(View.GONE)
            }
            // At 100% or more, achieved takes the full weight and is rounded at both ends. The MTD
            // layout is hidden on this path.
            if (achievedPercent >= total) {
                // Weight 100 alone, rounded at both ends, so the achieved segment spans the whole
                // bar.
                val ll_params = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    total
                )
                holder.ll_achieved.setLayoutParams(ll_params)
                achieved.cornerRadius = 10f
                holder.ll_achieved.setBackground(achieved)
            } else {
                // The achieved segment's weight is its own percent. Rounding only its left corners
                // lets it join the MTD segment on its right.
                var ll_params = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    achievedPercent
                )
                holder.ll_achieved.setLayoutParams(ll_params)
                // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left.
                achieved.cornerRadii =
                    floatArrayOf(10f, 10f, 0f, 0f, 0f, 0f, 10f, 10f)
                holder.ll_achieved.setBackground(achieved)

                //based on mtd percentage
                if (categoryDetails.getAchievedPercent() == "0" && categoryDetails.getMtdPercent() == "0") {
                    holder.tv_achieved.text = ""
                    holder.ll_mtd.setBackground(progress)
                    holder.ll_achieved.setBackground(progress)
                    ll_params = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        100f
                    )
                    holder.ll_mtd.setLayoutParams(ll_params)
                    holder.ll_achieved.setLayoutParams(ll_params)
                } else {
                    // MTD fills what achieved leaves. For example, achieved 70 and MTD 50 give MTD
                    // weight 100-70=30, so the two weights sum to 100, with MTD rounded at the
                    // right end.
                    if (mtdAchievedTotal >= total) {
                        if (achievedPercent == 0f) {
                            // With nothing achieved, MTD is the only coloured segment, so all four
                            // corners are rounded.
                            mtd.cornerRadii =
                                floatArrayOf(10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f)
                        } else {
                            mtd.cornerRadii =
                                floatArrayOf(0f, 0f, 10f, 10f, 10f, 10f, 0f, 0f)
                        }
                        holder.ll_mtd.setBackground(mtd)
                        total -= achievedPercent
                        ll_params = LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            total
                        )
                        holder.ll_mtd.setLayoutParams(ll_params)
                    } else if (mtdAchievedTotal < total) {
                        if (achievedPercent == 0f) {
                            mtd.cornerRadii =
                                floatArrayOf(10f, 10f, 0f, 0f, 0f, 0f, 10f, 10f)
                        } else {
                            mtd.cornerRadius = 0f
                        }
                        holder.ll_mtd.setBackground(mtd)
                        ll_params = LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            mtdPercent
                        )
                        holder.ll_mtd.setLayoutParams(ll_params)
                    }
                }
            }
        } else {
            // Non-target items hide the bar and today percentage and show the total value text.
            holder.layout_progress.setVisibility(View.GONE)
            holder.tv_today_mtd_percentage.setVisibility(View.GONE)
            holder.tv_total_amount.setVisibility(View.VISIBLE)
            holder.tv_total_amount.text = categoryDetails.getTotalValue()
        }
        if (categoryDetails.getIsClickable() == 1) {
            // The lambda captures the position from bind time and reads the listener field only
            // when tapped.
            holder.ll_parent.setOnClickListener(View.OnClickListener { v: View ->
                if (null != mItemClickListener) {
                    mItemClickListener!!.onItemClick(
                        v,
                        position
                    )
                }
            })
        } else {
            // An empty listener replaces the one a recycled holder may still carry from a
            // clickable item, so taps on this row report nothing.
            holder.ll_parent.setOnClickListener(View.OnClickListener { _: View -> })
        }
    }

    /**
     * Inflates the row without attaching it to parent, which RecyclerView requires, and looks up
     * each child view once so bind needs no lookups.
     */
    class CategoryDetailsViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        val activity: Activity
    ) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_retail_dashboard_category, parent, false)) {
        var tvItemName: TextView = itemView.findViewById<TextView>(R.id.tv_item_name)
        var tv_today_mtd_percentage: TextView =
            itemView.findViewById<TextView>(com.qcollect.R.id.tv_today_mtd_percentage)
        var tv_total_amount: TextView = itemView.findViewById<TextView>(com.qcollect.R.id.tv_total_amount)

        var ll_parent: LinearLayout = itemView.findViewById<LinearLayout>(com.qcollect.R.id.ll_parent)
        var layout_progress: LinearLayout = itemView.findViewById<LinearLayout>(com.qcollect.R.id.layout_progress)
        var ll_achieved: LinearLayout = itemView.findViewById<LinearLayout>(com.qcollect.R.id.ll_achieved)
        var ll_mtd: LinearLayout = itemView.findViewById<LinearLayout>(com.qcollect.R.id.ll_mtd)

        var tv_achieved: TextView = itemView.findViewById<TextView>(com.qcollect.R.id.tv_achieved)

    }

    /**
     * Every holder inflates its own row from the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryDetailsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CategoryDetailsViewHolder(inflater, parent, activity)
    }

    override fun onBindViewHolder(holder: CategoryDetailsViewHolder, position: Int) {
        val categoryDetails = categoryDetailsList[position]
        bind(holder, categoryDetails, position)
    }

    override fun getItemCount(): Int {
        return categoryDetailsList.size
    }

    /**
     * Can be set before or after rows are bound, because click handlers read mItemClickListener at
     * tap time.
     */
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        this.mItemClickListener = mItemClickListener
    }

    companion object {
        /**
         * Weight of a full progress bar, treated as 100 percent.
         */
        const val MAX_PERCENT: Float = 100f
    }
}
