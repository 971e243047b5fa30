/*
 * Shows a list of team members as rows with name, role, alertness status, photo and a circular
 * ring of their weightage. onCreateViewHolder inflates each row, and onBindViewHolder fills it
 * from teamMemberLists by position. The status text and the ring are both tinted through
 * parseAlertnessColor, with translucent black when no colour is given. Row taps go from the view
 * holder to mListener, which SetOnItemClickListener sets, and photo taps open the picture in a
 * popup.
 */
package com.lanvitia.peopledesk.teamleader.digitalsupervisor

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.utils.CircularProgressBar
import com.lanvitia.peopledesk.utils.ImageUtils

class TLStatisticsListAdapter constructor(
    private val context: Activity,
    var teamMemberLists: List<TLStatisticsListResponse.TeamList>
) : RecyclerView.Adapter<TLStatisticsListAdapter.TeamMembersViewHolder>() {

    /**
     * While null, row taps are ignored.
     */
    var mListener: OnItemRecycleViewClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMembersViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_tl_statistics_list, parent, false)
        return TeamMembersViewHolder(view)
    }

    override fun onBindViewHolder(holder: TeamMembersViewHolder, position: Int) {
        holder.tv_name.text = teamMemberLists[position].employeeName
        holder.tv_designation.text = teamMemberLists[position].roleName
        holder.tv_status.text = teamMemberLists[position].alertnessStatus
        // An empty alertnessColor falls back to "#CC000000", which is black with the same CC alpha
        // that parseAlertnessColor adds.
        if (teamMemberLists[position].alertnessColor.isNotEmpty()) {
            var colorCode = teamMemberLists[position].alertnessColor!!
            if (colorCode.startsWith("#")) {
                colorCode = colorCode.substring(1)
                // Prefixes alpha CC (about 80% opacity), so a six-digit code like "#FF0000"
                // becomes "#CCFF0000". A three-digit code is expanded first, and a code that
                // already carries alpha keeps it.
                holder.tv_status.setTextColor(parseAlertnessColor(colorCode))
            } else {
                holder.tv_status.setTextColor(parseAlertnessColor(colorCode))
            }
        } else {
            holder.tv_status.setTextColor(Color.parseColor("#CC000000"))
        }
        // An empty profilePicture shows the placeholder drawable instead of loading an image.
        if (teamMemberLists[position].profilePicture.equals("")) {
            holder.iv_icon.setImageResource(R.drawable.profile_dummy)
        } else {
            ImageUtils.loadImage(
                context, holder.iv_icon, teamMemberLists[position].profilePicture, false, false
            )
        }
        // With the maximum set to 100, weightage is shown both as progress and as text, so a
        // weightage of 75 reads as 75 of 100.
        holder.cpb_progress_countdown!!.setProgressWidth(10)
        holder.cpb_progress_countdown!!.setmMaxProgress(100)
        holder.cpb_progress_countdown!!.setFlagPercentage(true)
        val weightage = teamMemberLists[position].weightage
        holder.cpb_progress_countdown!!.setProgress(weightage)
        holder.cpb_progress_countdown!!.setText(teamMemberLists[position].weightage.toString())
        holder.cpb_progress_countdown!!.showProgressText(true)
        holder.cpb_progress_countdown!!.setProgressBgColor(
            ContextCompat.getColor(
                context, R.color.w_border
            )
        )

        // Applies the same colour rule as the status text, so the ring and the status always share
        // one colour.
        if (teamMemberLists[position].alertnessColor.isNotEmpty()) {
            var colorCode = teamMemberLists[position].alertnessColor!!
            if (colorCode.startsWith("#")) {
                colorCode = colorCode.substring(1)
                holder.cpb_progress_countdown!!.setProgressColor(parseAlertnessColor(colorCode))
            } else {
                holder.cpb_progress_countdown!!.setProgressColor(
                    parseAlertnessColor(colorCode)
                )
            }
        } else {
            holder.cpb_progress_countdown!!.setProgressColor(Color.parseColor("#CC000000"))
        }

        holder.cpb_progress_countdown!!.setTextColor(
            ContextCompat.getColor(
                context, R.color.c333333
            )
        )
        // Uses the position captured at bind time, and only opens the popup when a picture path
        // exists.
        holder.iv_icon.setOnClickListener {
            if (teamMemberLists[position].profilePicture != "") ImageUtils.popupImage(
                context, teamMemberLists[position].profilePicture
            )

        }
    }

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {

        this.mListener = mItemClickListener
    }

    /**
     * Worked examples: "F00" expands to "FF0000" and becomes "#CCFF0000", while "80FF0000" has
     * eight digits and stays "#80FF0000". Any other length goes to Color.parseColor as "#CC" plus
     * the digits, and that call throws IllegalArgumentException on a format it cannot read.
     */
    private fun parseAlertnessColor(code: String): Int {
        var hex = code.removePrefix("#")
        if (hex.length == 3) hex = hex.map { "$it$it" }.joinToString("")
        return Color.parseColor(if (hex.length == 8) "#$hex" else "#CC$hex")
    }

    /**
     * Registers itself as the click listener for the whole row view.
     */
    inner class TeamMembersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var tv_name: TextView = itemView.findViewById(com.qcollect.R.id.tv_name)
        var tv_designation: TextView = itemView.findViewById(com.qcollect.R.id.tv_designation)
        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        var tv_status: TextView = itemView.findViewById(com.qcollect.R.id.tv_status)

        var ll_row_parent: LinearLayout = itemView.findViewById(R.id.ll_row_parent)
        /**
         * This field is nullable, but binding dereferences it with !!, so the row layout must
         * contain this view.
         */
        var cpb_progress_countdown: CircularProgressBar? =
            itemView.findViewById(com.qcollect.R.id.cpb_progress_countdown)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Passes the holder's current adapterPosition, read at tap time, to the listener.
         */
        override fun onClick(view: View) {
            if (mListener != null) {
                val position = adapterPosition
                mListener!!.onItemClick(view, position)
            }
        }

    }

    /**
     * Implemented by the host screen: row taps arrive through onItemClick.
     */
    interface OnItemRecycleViewClickListener {
        fun onItemClick(view: View, position: Int)

        fun onRevokeSeparation(position: Int)
    }

    /**
     * The count follows the current teamMemberLists, so every position bound falls within that
     * list.
     */
    override fun getItemCount() = teamMemberLists.size
}
