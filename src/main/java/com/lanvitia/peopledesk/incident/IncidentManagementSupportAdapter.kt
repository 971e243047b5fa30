/*
 * Shows one row for each supporting-document slot of an incident. Each row has a title for its
 * attachment type, a marker when the slot is mandatory, and a horizontal nested list of the slot's
 * files. On bind, the outer adapter picks the title from attachmentType. It then switches between
 * an empty-state box and the file list based on how many URLs the slot has. Finally it creates a
 * new IncidentManagementSupportInnerAdapter that receives the row position, the type, the URL list
 * and the current editFlag.
 */
package com.lanvitia.peopledesk.incident

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.utils.NativeUtils

import java.util.Locale

class IncidentManagementSupportAdapter(
    private val context: Activity,
    private val dataList: List<IncidentManagementDetailResponse.SupportingDocument>,
    var editFlag: Boolean
) : RecyclerView.Adapter<IncidentManagementSupportAdapter.IncidentViewHolder>() {
    var mItemClickListener: OnItemRecycleViewClickListener? = null

    inner class IncidentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_title: TextView
        var tv_tips: TextView
        var rv_attached_files: RecyclerView
        var ll_empty_state: LinearLayout

        init {
            tv_title = itemView.findViewById(com.qcollect.R.id.tv_title)
            tv_tips = itemView.findViewById(R.id.tv_tips)
            rv_attached_files = itemView.findViewById(R.id.rv_attached_files)
            ll_empty_state = itemView.findViewById(R.id.ll_empty_state)

            // Each holder builds its own horizontal, non-reversed LinearLayoutManager, because
            // every RecyclerView instance needs its own layout manager.
            val layoutManagerNews = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            rv_attached_files.layoutManager = layoutManagerNews

            // The empty-state box gets the app background colour with a uniform 12px corner
            // radius.
            val shape = GradientDrawable()
            shape.setColor(ContextCompat.getColor(context, R.color.app_activity_background))
            val r1 = 12f
            shape.cornerRadius = r1
            ll_empty_state.background = shape
        }
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncidentViewHolder {
        var view: View
        view = LayoutInflater.from(parent.context).inflate(R.layout.row_incident_management_support, null)
        return IncidentViewHolder(view)
    }

    override
    fun onBindViewHolder(holder: IncidentViewHolder, position: Int) {
        // The type is lowercased with Locale.ENGLISH, so "IMAGE" and "Image" both match "image". A
        // type other than the three listed leaves the text of tv_title unchanged by this bind.
        if (dataList[position].attachmentType.lowercase(Locale.ENGLISH) == "image") {
            // Mandatory slots pass "1" as the superscript argument, and other slots pass an empty
            // string.
            NativeUtils.setSuperscriptTextForValidation(
                holder.tv_title,
                "Image File",
                if (dataList[position].mandatory) "1" else ""
            )
        } else if (dataList[position].attachmentType.lowercase(Locale.ENGLISH) == "video") {
            NativeUtils.setSuperscriptTextForValidation(
                holder.tv_title,
                "Video File",
                if (dataList[position].mandatory) "1" else ""
            )
        } else if (dataList[position].attachmentType.lowercase(Locale.ENGLISH) == "document") {
            NativeUtils.setSuperscriptTextForValidation(
                holder.tv_title,
                "Document File",
                if (dataList[position].mandatory) "1" else ""
            )
        }

        // For example, a URL list of size 2 shows the file list and the tips, while size 0 shows
        // only the empty-state box. Both branches set all three views because holders are
        // recycled.
        if (dataList[position].url.size > 0) {
            holder.ll_empty_state.visibility = View.GONE
            holder.rv_attached_files.visibility = View.VISIBLE
            holder.tv_tips.visibility = View.VISIBLE
        } else {
            holder.ll_empty_state.visibility = View.VISIBLE
            holder.rv_attached_files.visibility = View.GONE
            holder.tv_tips.visibility = View.GONE
        }

        // A new inner adapter is built on every bind, so the position, type, URLs and edit flag it
        // gets always belong to the row being shown.
        val dataInnerAdapter = IncidentManagementSupportInnerAdapter(
            context,
            position,
            dataList[position].attachmentType,
            dataList[position].url,
            editFlag
        )
        holder.rv_attached_files.adapter = dataInnerAdapter
    }

    /**
     * Only stores the listener.
     */
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * A new value takes effect for a row the next time that row is bound, because onBindViewHolder
     * reads editFlag when it builds each inner adapter.
     */
    fun SetEditFlag(editFlag: Boolean) {
        this.editFlag = editFlag
    }

    override
    fun getItemCount(): Int {
        return dataList.size
    }
}
