/*
 * Binds a list of employee entries into rows that show the name, the employee id, the role name,
 * the profile picture and a selection icon, and hands taps back to the hosting activity. The
 * icon's visibility follows editFlag, and its image and tint follow isCheckFlag. Taps on the icon
 * call addSelectedEmployee for editable rows and commonHepAlert for the rest, while taps on the
 * whole row go through the holder's onClick to callMarkCustomIAmOff. The adapter changes no entry
 * itself, so every change shows only after the activity updates the list and rebinds.
 */
package com.lanvitia.peopledesk.teamleader.behalf.customiamoff

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.utils.ImageUtils

class CustomIAmOffBehalfAdapter (
    private val context: CustomIAmOffBehalfActivity,
    private val employeeList: List<OnBehalfCustomIAmOffResult.EmployeeList>
) :
    RecyclerView.Adapter<CustomIAmOffBehalfAdapter.AttendanceViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_behalf_custom_iam_off, parent, false)
        return AttendanceViewHolder(v)
    }

    override fun onBindViewHolder(holder: AttendanceViewHolder, position: Int) {
        // The last name is added with a separating space only when it is non-empty: first "X" with
        // last "" gives "X", and with last "Y" it gives "X Y".
        holder.tv_user_name.text =
            employeeList[position].firstName + (if (employeeList[position].lastName.isEmpty()) "" else " " + employeeList[position].lastName)
        holder.tv_designation.text = "Emp Id : " + employeeList[position].empId
        holder.tv_shift_time.text = employeeList[position].role_name
        // An empty picture path falls back to the dummy drawable, and any other value is handed to
        // ImageUtils to load.
        if (employeeList[position].profile_picture != "") {
            ImageUtils.loadImage(
                context, holder.img_user, employeeList[position].profile_picture,
                false,
                false
            )
        } else {

            // This is set explicitly because a recycled holder may still show the previous row's
            // picture.
            holder.img_user.setImageResource(R.drawable.profile_dummy)
        }

        if (employeeList[position].editFlag == 1) {
            holder.iv_select.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout for rows that cannot
            // be edited.
            holder.iv_select.visibility = View.INVISIBLE
        }
        if (employeeList[position].isCheckFlag) {

            holder.iv_select.setImageResource(R.drawable.check_selected)
            val colorStateList = AppCompatResources.getColorStateList(
                context,
                R.color.check_in_green
            )
            // imageTintList is only available from API 21, so on older devices the checked icon
            // keeps its untinted drawable.
            if (Build.VERSION.SDK_INT >= 21)
                holder.iv_select.imageTintList = colorStateList

        } else {
            holder.iv_select.setImageResource(R.drawable.check_unselected)
            if (Build.VERSION.SDK_INT >= 21)
                // Clearing the tint is needed because a recycled holder may still carry the green
                // tint from a checked row.
                holder.iv_select.imageTintList = null
        }

        holder.img_user.setOnClickListener {
            ImageUtils.popupImage(
                context,
                employeeList[position].profile_picture
            )
        }

        // Editable rows pass their bind-time position to the activity for selection; any other row
        // calls commonHepAlert with an empty string.
        holder.iv_select.setOnClickListener {
            if (employeeList[position].editFlag == 1) {
                context.addSelectedEmployee(position)
            } else {
                context.commonHepAlert("")
            }
        }


    }

    override fun getItemCount(): Int {
        return employeeList.size
    }

    /**
     * Looks up the row's views once for each inflated layout and registers itself as the click
     * listener for the whole row.
     */
    inner class AttendanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var img_user: ImageView
        var tv_user_name: TextView
        var tv_designation: TextView
        var tv_shift_time: TextView
        var iv_select: ImageView

        init {
            itemView.setOnClickListener(this)
            img_user = itemView.findViewById(R.id.img_user)
            tv_user_name = itemView.findViewById(R.id.tv_user_name)
            tv_designation = itemView.findViewById(R.id.tv_designation)
            tv_shift_time = itemView.findViewById(R.id.tv_shift_time)
            iv_select = itemView.findViewById(R.id.iv_select)
        }

        /**
         * adapterPosition is read at tap time. If editFlag is 1, the current position goes to
         * callMarkCustomIAmOff and the method returns. If editFlag is 0, it calls
         * callMarkCustomIAmOff with NO_POSITION and "SHOW_ALERT". Any other flag value, or a
         * holder without a position, does nothing.
         */
        override fun onClick(v: View) {
            if(adapterPosition != RecyclerView.NO_POSITION) {
                if (employeeList[adapterPosition].editFlag != null) {
                    if(employeeList[adapterPosition].editFlag == 1){
                        context.callMarkCustomIAmOff(adapterPosition)
                        return }
                }
            }
            if(adapterPosition != RecyclerView.NO_POSITION) {
                if (employeeList[adapterPosition].editFlag != null) {
                    if(employeeList[adapterPosition].editFlag == 0){
                        context.callMarkCustomIAmOff(RecyclerView.NO_POSITION,"SHOW_ALERT") }
                }
            }

        }
    }
}
