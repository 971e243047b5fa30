/*
 * Shows one row's attachments of a single kind (image, video or document) in a RecyclerView. Each
 * string in the list is either an attachment path or the placeholder "EMPTY". Placeholder cells
 * show an empty icon for that kind; tapping one records the attachment type in NativeUtils and
 * asks the hosting activity to open a picker for this outer row and cell. Filled cells show a
 * preview and open a viewer on tap, and in edit mode they can be removed with the close button.
 * Removals edit the caller's list in place, so the list's owner sees them.
 */
package com.lanvitia.peopledesk.incident

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import java.util.Locale

/**
 * mainPosition is passed back to callIntentPicker so the activity knows which outer row a picked
 * file belongs to. type is compared in lowercase with "image", "video" and "document"; any other
 * value leaves a cell with no icon, preview or tap action.
 */
class IncidentManagementSupportInnerAdapter(
    private val context: Activity,
    val mainPosition: Int,
    val type: String,
    private val dataList: MutableList<String>,
    var editFlag: Boolean
) :
    RecyclerView.Adapter<IncidentManagementSupportInnerAdapter.IncidentViewHolder>() {
    var mItemClickListener: OnItemRecycleViewClickListener? = null

    inner class IncidentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var rl_content: RelativeLayout = itemView.findViewById(R.id.rl_content)
        /**
         * iv_image and iv_close use ids from com.qcollect.R, unlike the other views, so the
         * inflated row layout has to carry those ids.
         */
        var iv_image: ImageView = itemView.findViewById(com.qcollect.R.id.iv_image)
        var iv_close: ImageView = itemView.findViewById(com.qcollect.R.id.iv_close)
        var iv_empty_attachment: ImageView = itemView.findViewById(R.id.iv_empty_attachment)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncidentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_incident_management_support_inner, null
        )
        return IncidentViewHolder(view)
    }

    override fun onBindViewHolder(holder: IncidentViewHolder, position: Int) {
        // "EMPTY" entries are placeholders that let the user pick a new attachment
        if (dataList[position].equals("EMPTY")) {
            holder.rl_content.visibility = View.GONE
            holder.iv_empty_attachment.visibility = View.VISIBLE
            if (type.lowercase(Locale.ENGLISH) == "image") {
                holder.iv_empty_attachment.setImageResource(R.drawable.attachment_empty_image)
            } else if (type.lowercase(Locale.ENGLISH) == "video") {
                holder.iv_empty_attachment.setImageResource(R.drawable.attachment_empty_video)
            } else if (type.lowercase(Locale.ENGLISH) == "document") {
                holder.iv_empty_attachment.setImageResource(R.drawable.attachment_empty_doc)
            }
            // Only IncidentManagementDetailActivity and ReportIncidentActivity get the picker
            // call; under any other host a tap only sets the attachment type.
            holder.iv_empty_attachment.setOnClickListener{
                if (type.lowercase(Locale.ENGLISH) == "image") {
                    NativeUtils.setAttachmentType(type.lowercase(Locale.ENGLISH))
                    if (context is IncidentManagementDetailActivity){
                        context.callIntentPicker(mainPosition, position)
                    }else if (context is ReportIncidentActivity){
                        context.callIntentPicker(mainPosition, position)
                    }

                } else if (type.lowercase(Locale.ENGLISH) == "video") {
                    NativeUtils.setAttachmentType(type.lowercase(Locale.ENGLISH))
                    if (context is IncidentManagementDetailActivity){
                        context.callIntentPicker(mainPosition, position)
                    }else if (context is ReportIncidentActivity){
                        context.callIntentPicker(mainPosition, position)
                    }
                } else if (type.lowercase(Locale.ENGLISH) == "document") {
                    // Documents register the type "pdf" instead of the lowercase type name that
                    // images and videos pass.
                    NativeUtils.setAttachmentType("pdf")
                    if (context is IncidentManagementDetailActivity){
                        context.callIntentPicker(mainPosition, position)
                    }else if (context is ReportIncidentActivity){
                        context.callIntentPicker(mainPosition, position)
                    }
                }
            }
        } else {
            holder.iv_empty_attachment.visibility = View.GONE
            if (editFlag) {
                holder.rl_content.visibility = View.VISIBLE
                holder.iv_image.visibility = View.VISIBLE
                holder.iv_close.visibility = View.VISIBLE
            } else {
                holder.rl_content.visibility = View.VISIBLE
                holder.iv_image.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the close button's space, so cells keep the
                // same layout with or without edit mode.
                holder.iv_close.visibility = View.INVISIBLE
            }
            if (type.lowercase(Locale.ENGLISH) == "image") {
                ImageUtils.loadImage(context, holder.iv_image, dataList[position],false, false)
            } else if (type.lowercase(Locale.ENGLISH) == "video") {
                ImageUtils.loadVideoThumbNail(context, holder.iv_image, dataList[position],false, false)
            } else if (type.lowercase(Locale.ENGLISH) == "document") {
                // Documents always get the same static icon, whatever their path.
                holder.iv_image.setImageResource(R.drawable.dummy_pdf)
            }
            // These listeners capture the position from bind time, so they depend on every cell
            // being rebound after the list changes.
            holder.iv_image.setOnClickListener {
                if (type.lowercase(Locale.ENGLISH) == "image") {
                    ImageUtils.popupImage(context, dataList[position])
                } else if (type.lowercase(Locale.ENGLISH) == "video") {
                    NativeUtils.callVideoPlayer(context, dataList[position])
                } else if (type.lowercase(Locale.ENGLISH) == "document") {
                    NativeUtils.callPdfViewer(context, dataList[position])
                }
            }
            holder.iv_close.setOnClickListener {
                // notifyDataSetChanged rebinds every cell, which refreshes the captured indexes.
                // For example, removing index 1 from [a, b, c] moves c to index 1, and its
                // listeners are then rebound with 1.
                dataList.removeAt(position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The count includes "EMPTY" placeholders, so each placeholder takes a cell of its own.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        this.mItemClickListener = mItemClickListener
    }
}
