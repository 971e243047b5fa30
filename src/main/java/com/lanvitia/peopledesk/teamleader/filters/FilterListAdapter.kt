/*
 * Binds each filter category to a row that shows its name, an optional more link, and its chosen
 * values as tappable tags. The adapter holds no selection state. Each tap is passed to the
 * callback with the row position, and the owning dialog sets that callback. Tags are built from
 * values in order, so a tag's index equals its index in that row's values.
 */
package com.lanvitia.peopledesk.teamleader.filters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.utils.tagview.TagView

import kotlinx.android.synthetic.main.row_filter_category.view.*

class FilterListAdapter(val activity: Activity, private val filterList: List<ListDialogResponse>) : RecyclerView.Adapter<FilterListAdapter.FilterListViewHolder>() {

    // Must be set before any row is bound and tapped, because every listener attached in bind
    // calls it.
    private lateinit var callback: FilterClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_filter_category, parent, false)
        return FilterListViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterListViewHolder, position: Int) {

        holder.bind(filterList[position], position)
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    fun setOnItemClickListener(callback: FilterClickListener) {
        this.callback = callback
    }

    inner class FilterListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ListDialogResponse, position: Int) = with(itemView)
        {
            tv_title.text = item.name

            // The more link appears only for newTypeFlag 1, the categories that the dialog appends
            // values to.
            tv_more.visibility =
                if (item.newTypeFlag != null && item.newTypeFlag == 1) View.VISIBLE else View.GONE

            // Rows are recycled, so the tag area's visibility is set in both branches. Otherwise a
            // reused row could show stale tags.
            if (item.values.isEmpty()) {
                ll_sub_menu.visibility = View.GONE
            } else {

                val tagsList = ArrayList<String>()
                for (sub in item.values)
                    tagsList.add(sub.name)

                tcl_filter.setTags(tagsList, true)
                ll_sub_menu.visibility = View.VISIBLE

                // Tapping a tag reports the row position and the tag index, and the dialog uses
                // them to remove that value.
                tcl_filter.setOnTagClickListener(object : TagView.OnTagClickListener {
                    override fun onTagClick(tagSelectedPosition: Int, text: String?) {
                        callback.onTagRemoveListener(
                            position,
                            tagSelectedPosition
                        )
                    }

                    // Long clicks, drags and cross clicks are ignored, so only a plain tap removes
                    // a tag.
                    override fun onTagLongClick(position: Int, text: String?) {

                    }

                    override fun onSelectedTagDrag(position: Int, text: String?) {

                    }

                    override fun onTagCrossClick(tagSelectedPosition: Int) {


                    }
                })
            }

            // Listeners are reattached on every bind, so a recycled view reports the position it
            // was last bound to. The dialog redraws the whole list after each edit.
            tv_more.setOnClickListener {
                callback.onMoreClickListener(position)
            }

            rl_detail.setOnClickListener {
                callback.onFilterClickListener(position)
            }

        }
    }
}
