/*
 * Binds a list of team members into rows that show a name, employee id, optional last working date
 * and profile photo, then one of two bodies chosen by newTypeFlag. When newTypeFlag is 1 each row
 * shows a circular percentage gauge and a day count tinted by the member's colour code. Otherwise
 * it shows the attendance status, and shows the revoke and NDC actions according to per-member
 * flags. Row and revoke taps go out through OnItemRecycleViewClickListener, while NDC taps start
 * ApplyNDCActivity for a result on the hosting TeamLeaderActivity.
 */
package com.lanvitia.peopledesk.teamleader.myteammss

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.mytab.seperation.ApplyNDCActivity
import com.lanvitia.peopledesk.teamleader.TeamLeaderActivity
import com.lanvitia.peopledesk.utils.CircularProgressBar
import com.lanvitia.peopledesk.utils.ImageUtils

/**
 * The context must be the TeamLeaderActivity because the NDC tap calls startActivityForResult on
 * it. teamMemberLists is read on every bind, so replacing it only redraws rows after a notify
 * call.
 */
class TLMyTeamAdapter (private val context : TeamLeaderActivity, var teamMemberLists : List<TLMyTeamResponse.TeamList>) : RecyclerView.Adapter<TLMyTeamAdapter.TeamMembersViewHolder>() {

    /**
     * Set through SetOnItemClickListener. Row taps are dropped while it is null, but the revoke
     * tap needs it to be set.
     */
    var mListener: OnItemRecycleViewClickListener? = null
    /**
     * Only the value 1 selects the gauge layout. Every other value, including the default 0,
     * selects the attendance layout.
     */
    var newTypeFlag = 0

    /**
     * The position passed to both callbacks is an index into teamMemberLists.
     */
    interface OnItemRecycleViewClickListener {
        fun onItemClick(view: View,  position: Int)

        fun onRevokeSeparation(position : Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMembersViewHolder {
        val itemView : View = LayoutInflater.from(parent.context).inflate(R.layout.row_my_team_list, parent, false)
        return TeamMembersViewHolder(itemView)
    }

    /**
     * Both branches set the visibility of every optional view because holders are recycled between
     * rows. A view left unset would keep the state from the row it last showed.
     */
    override fun onBindViewHolder(holder: TeamMembersViewHolder, position: Int) {
        holder.tv_name.text = teamMemberLists[position].employeeName
        holder.tv_designation.text = "Emp Id : " + teamMemberLists[position].empId

        val lastWorkingDate = teamMemberLists[position].employeeLastWorkingDate
        // An empty date hides the LWD line completely, so no bare "LWD : " label is shown.
        if(lastWorkingDate.isNotEmpty()){
            holder.tv_lwd.text = "LWD : " + teamMemberLists[position].employeeLastWorkingDate
            holder.tv_lwd.visibility = View.VISIBLE
        }else{
            holder.tv_lwd.visibility = View.GONE
        }

        // A picture value of "" uses the bundled placeholder, and any other value is loaded as an
        // image.
        if (teamMemberLists[position].profilePicture == ""){
            holder.iv_icon.setImageResource(R.drawable.profile_dummy)
        } else {
            ImageUtils.loadImage(context as Activity, holder.iv_icon, teamMemberLists[position].profilePicture, false, false)
        }

        if (newTypeFlag == 1){
            holder.rl_bottom_content.visibility = View.GONE
            holder.vw_divider.visibility = View.GONE
            holder.ll_progress.visibility = View.VISIBLE
            holder.tv_tl_ndc.visibility = View.GONE
            holder.tv_tl_revoke_action.visibility = View.GONE

            // The maximum of 100 means percentage is drawn on a 0–100 scale, so 45 fills 45 of 100
            // steps.
            holder.cpb_progress_countdown!!.setProgressWidth(10)
            holder.cpb_progress_countdown!!.setmMaxProgress(100)
            holder.cpb_progress_countdown!!.setFlagPercentage(true)

            holder.cpb_progress_countdown!!.setProgress(teamMemberLists[position].percentage)
            holder.cpb_progress_countdown!!.setText(teamMemberLists[position].percentage.toString())
            holder.cpb_progress_countdown!!.showProgressText(true)
            holder.cpb_progress_countdown!!.setProgressBgColor(ContextCompat.getColor(context, R.color.w_bg_color))


            // Colour codes are accepted with or without a leading '#', so "FF9800" becomes
            // "#FF9800". An empty code leaves the gauge colour from an earlier bind.
            if (teamMemberLists[position].colorCode.isNotEmpty()){
                if (teamMemberLists[position].colorCode.startsWith("#")){
                    holder.cpb_progress_countdown!!.setProgressColor(Color.parseColor(teamMemberLists[position].colorCode))
                } else {
                    holder.cpb_progress_countdown!!.setProgressColor(Color.parseColor("#" + teamMemberLists[position].colorCode))
                }
            }

            holder.cpb_progress_countdown!!.setTextColor(ContextCompat.getColor(context, R.color.c333333))

            // The count picks the plural only above 1, so 3 gives "3 days" and 1 gives "1 day".
            holder.tv_status.text = if (teamMemberLists[position].noOfDays > 1) {
                teamMemberLists[position].noOfDays.toString() + " days"
            } else {
                teamMemberLists[position].noOfDays.toString() + " day"
            }

            if (teamMemberLists[position].colorCode.isNotEmpty()){
                if (teamMemberLists[position].colorCode.startsWith("#")){
                    // Putting "CC" before the six RGB digits forms an #AARRGGBB value with alpha
                    // CC. For example "#4CAF50" becomes "#CC4CAF50", which is the gauge colour
                    // drawn partly transparent.
                    holder.tv_status.setTextColor(Color.parseColor("#CC" + teamMemberLists[position].colorCode.substring(1)))
                } else {
                    holder.tv_status.setTextColor(Color.parseColor("#CC" + teamMemberLists[position].colorCode))
                }
            }

            // The empty listener replaces any row-tap listener left from an earlier bind in the
            // other layout, so taps on gauge rows do nothing.
            holder.ll_row_parent.setOnClickListener { }

        } else {
            holder.ll_progress.visibility = View.GONE
            holder.rl_bottom_content.visibility = View.VISIBLE
            holder.vw_divider.visibility = View.VISIBLE
            // The final NDC visibility is set further down from adminFullAndFinalFlag.
            holder.tv_tl_ndc.visibility = View.VISIBLE

            holder.tv_attendance.text = teamMemberLists[position].attendanceStatus
            if (teamMemberLists[position].colorCode != ""){
                val attendanceColor = teamMemberLists[position].colorCode
                // Uses the same '#' handling as the gauge. Black is used when no code is given.
                holder.tv_attendance.setTextColor(Color.parseColor(if (attendanceColor.startsWith("#")) attendanceColor else "#" + attendanceColor))
            } else {
                holder.tv_attendance.setTextColor(Color.parseColor("#000000"))
            }

            val separationAppliedFlag = teamMemberLists[position].separationAppliedFlag
            // The flag is nullable, and only exactly 1 shows the revoke action.
            if (separationAppliedFlag != null && separationAppliedFlag == 1){
                holder.tv_tl_revoke_action.visibility = View.VISIBLE
            } else {
                holder.tv_tl_revoke_action.visibility = View.GONE
            }

            val fullAndFinalFlag = teamMemberLists[position].adminFullAndFinalFlag
            if (fullAndFinalFlag != null && fullAndFinalFlag == 1){
                holder.tv_tl_ndc.visibility = View.VISIBLE
            } else {
                holder.tv_tl_ndc.visibility = View.GONE
            }

            holder.tv_tl_revoke_action.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is being removed or rebound. The
                // check stops a tap from reporting a row that no longer matches.
                if (holder.adapterPosition != RecyclerView.NO_POSITION){
                    mListener!!.onRevokeSeparation(holder.adapterPosition)
                }
            }

            holder.tv_tl_ndc.setOnClickListener {
                val mIntent = Intent(context, ApplyNDCActivity::class.java)
                // The member's id, picture and name are passed as extras. The result comes back to
                // the activity under TLMyTeamFragment.INTENT_REQUEST_FOR_NDC.
                mIntent.putExtra("EMP_ID", teamMemberLists[position].id)
                mIntent.putExtra("PROFILE_PICTURE", teamMemberLists[position].profilePicture)
                mIntent.putExtra("EMPLOYEE_NAME", teamMemberLists[position].employeeName)
                context.startActivityForResult(mIntent, TLMyTeamFragment.INTENT_REQUEST_FOR_NDC)
            }


            holder.ll_row_parent.setOnClickListener { v: View? ->
                if (null != mListener) {
                    mListener!!.onItemClick(v!!, position)
                }
            }

        }

        // Set in both layouts. The full image pops up only when a picture value exists.
        holder.iv_icon.setOnClickListener {
            if (teamMemberLists[position].profilePicture != "") {
                ImageUtils.popupImage(context as Activity, teamMemberLists[position].profilePicture)
            }
        }
    }

    override fun getItemCount(): Int {
        return teamMemberLists.size
    }

    /**
     * Same effect as assigning mListener directly. It must be called before a revoke tap can be
     * handled.
     */
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener?) {
        mListener = mItemClickListener
    }

    /**
     * Looks up each row view once when the row is inflated, so binds reuse the cached references.
     * Some ids resolve through com.qcollect.R, and all of them must exist in row_my_team_list.
     */
    inner class TeamMembersViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

        var tv_tl_ndc : TextView
        var tv_tl_revoke_action : TextView
        var tv_attendance : TextView
        var tv_name : TextView
        var tv_designation : TextView
        var tv_lwd : TextView
        var iv_icon : ImageView
        var tv_status : TextView
        var ll_row_parent : LinearLayout
        var ll_progress : LinearLayout
        /**
         * Declared nullable, but the gauge layout dereferences it with !!. The row layout must
         * therefore contain it whenever newTypeFlag is 1.
         */
        var cpb_progress_countdown : CircularProgressBar?
        var vw_divider: View
        var rl_bottom_content : RelativeLayout

        init {
            tv_tl_ndc = itemView.findViewById(R.id.tv_tl_ndc)
            tv_tl_revoke_action = itemView.findViewById(R.id.tv_tl_revoke_action)
            tv_attendance = itemView.findViewById(R.id.tv_attendance)
            tv_name = itemView.findViewById(com.qcollect.R.id.tv_name)
            tv_designation = itemView.findViewById(com.qcollect.R.id.tv_designation)
            tv_lwd = itemView.findViewById(R.id.tv_lwd)
            iv_icon = itemView.findViewById(R.id.iv_icon)
            tv_status = itemView.findViewById(com.qcollect.R.id.tv_status)
            ll_row_parent = itemView.findViewById(R.id.ll_row_parent)
            ll_progress = itemView.findViewById(R.id.ll_progress)
            cpb_progress_countdown = itemView.findViewById(com.qcollect.R.id.cpb_progress_countdown)
            vw_divider = itemView.findViewById(R.id.vw_divider)
            rl_bottom_content = itemView.findViewById(R.id.rl_bottom_content)
        }
    }
}
