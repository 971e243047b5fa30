/*
 * Adapter for a list of shift roles: each row shows a designation and an employee count between 0
 * and 9999, edited by typing or with minus and plus buttons. Each row's holder writes changes
 * straight into the shared selectedRoleList, so the list passed in holds the user's edits. Tapping
 * the designation opens a bottom sheet offering only designations no row has taken yet. The last
 * row alone shows an add-more control, which appends a blank role only when every row has a
 * designation and one is still free. Structural changes call notifyDataSetChanged so every row
 * rebinds from the list.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.editshift

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet
import com.lanvitia.peopledesk.utils.NativeUtils

/**
 * selectedRoleList is shared with the caller and changed in place by the holders below;
 * designationList is read only and is the full pool of choices.
 */
class EditShitReqAdapter(private val activity : Activity, val selectedRoleList : MutableList<EditShiftResponse.SelectedRole>,
                         private val designationList : List<ListDialogResponse>) :
    RecyclerView.Adapter<EditShitReqAdapter.EditShitReqViewHolder>() {
    /**
     * Optional listener; onClick forwards to it only when it is set.
     */
    var mListener: OnItemRecycleViewClickListener? = null

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditShitReqViewHolder =
        EditShitReqViewHolder(LayoutInflater.from(parent.context), parent, activity)

    override fun getItemCount(): Int = selectedRoleList.size

    override fun onBindViewHolder(holder: EditShitReqViewHolder, position: Int) {
        holder.bind(selectedRoleList[position], position)
    }

    inner class EditShitReqViewHolder(inflater: LayoutInflater, parent : ViewGroup, val activity: Activity) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_edit_shift_req, parent, false)),
        View.OnClickListener {
        private val ll_content : LinearLayout = itemView.findViewById(com.qcollect.R.id.ll_content)
        private val ll_add_more : LinearLayout = itemView.findViewById(R.id.ll_add_more)
        private val ll_designation : LinearLayout = itemView.findViewById(com.qcollect.R.id.ll_designation)
        private val tv_designation : TextView = itemView.findViewById(com.qcollect.R.id.tv_designation)
        val et_count : EditText = itemView.findViewById(R.id.et_count)
        private val iv_minus : ImageView = itemView.findViewById(R.id.iv_minus)
        private val iv_plus : ImageView = itemView.findViewById(R.id.iv_plus)

        init {
            // Caps typed input at the same 9999 limit the plus button enforces.
            et_count.setFilters(arrayOf(InputFilterRange(0..9999)))
            et_count.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Writes the typed value into the model at once, with blank text stored as 0, so
                // the list stays in step without a save step.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (et_count.text.isBlank()) {
                        selectedRoleList[adapterPosition].employeeCount = 0
                    } else {
                        selectedRoleList[adapterPosition].employeeCount =
                            et_count.text.toString().toInt()
                    }
                }

                // Clearing the field stores 0 above, so here the text is set back to "0" rather
                // than left empty.
                override fun afterTextChanged(s: Editable?) {
                    if (et_count.text.isBlank()) {
                        et_count.setText(selectedRoleList[adapterPosition].employeeCount.toString())
                    }
                }
            })
        }

        fun bind(data : EditShiftResponse.SelectedRole, mainPos : Int) {
            tv_designation.setText(data.roleName)
            et_count.setText(data.employeeCount.toString())

            // Only the last row shows add-more, so after a row is appended and the list rebinds,
            // the control moves down to the new last row.
            if (mainPos == (selectedRoleList.size - 1)) {
                ll_add_more.visibility = View.VISIBLE
                ll_content.visibility = View.VISIBLE
            } else {
                ll_add_more.visibility = View.GONE
                ll_content.visibility = View.VISIBLE
            }

            ll_designation.setOnClickListener {
                val list = arrayListOf<ListDialogResponse>()
                list.addAll(designationList)

                // Removes designations already used by any row; breaking right after the remove
                // keeps the index loop from reading past the shortened list.
                for (select in 0 until selectedRoleList.size) {
                    for (desig in 0 until list.size) {
                        if (selectedRoleList[select].roleId == list[desig].id) {
                            list.remove(list[desig])
                            break
                        }
                    }
                }

                // Puts this row's own designation back so it can be picked again. For example,
                // with ids 1, 2 and 3 and rows holding 1 and 2, the first row is offered 3 then 1.
                if (data.roleId!! > 0) {
                    for (desig in 0 until designationList.size) {
                        if (data.roleId == designationList[desig].id) {
                            list.add(designationList[desig])
                        }
                    }
                }

                // The index i refers to the filtered list, not designationList, so the chosen id
                // and name are read from list.
                CommonListBottomSheet(activity, "Designation", true, "", list) { _, i ->

                    selectedRoleList[mainPos].roleId = (list[i].id)
                    selectedRoleList[mainPos].roleName = (list[i].name)
                    // A new designation starts from a count of 0, and the full rebind refreshes
                    // this row's field and the other rows' choices.
                    selectedRoleList[mainPos].employeeCount = 0
                    notifyDataSetChanged()

                }.show()
            }

            iv_minus.setOnClickListener {
                // The count stops at 0; setText then runs the watcher, which stores the same value
                // again.
                if (data.employeeCount!! > 0) {
                    data.employeeCount = data.employeeCount!! - 1
                }
                et_count.setText(data.employeeCount.toString())
            }

            iv_plus.setOnClickListener {
                // The upper limit matches the range of InputFilterRange.
                if (data.employeeCount!! < 9999) {
                    data.employeeCount = data.employeeCount!! + 1
                }
                et_count.setText( if(data.employeeCount.toString() == "") "0" else data.employeeCount.toString())
            }

            ll_add_more.setOnClickListener {
                var haveDesignation = true
                for (role in 0 until selectedRoleList.size) {
                    // One row still without a designation, where roleId is 0 or less, blocks
                    // adding and shows the alert instead.
                    if (selectedRoleList[role].roleId!! <= 0) {
                        haveDesignation = false
                        break
                    }
                }
                if (haveDesignation) {
                    val list = arrayListOf<ListDialogResponse>()
                    list.addAll(designationList)

                    for (select in 0 until selectedRoleList.size) {
                        for (desig in 0 until list.size) {
                            if (selectedRoleList[select].roleId == list[desig].id) {
                                list.remove(list[desig])
                                break
                            }
                        }
                    }

                    // Appends only when at least one designation is unused, so rows cannot
                    // outnumber designations.
                    if (list.size > 0) {
                        val role: EditShiftResponse.SelectedRole? =
                            EditShiftResponse().SelectedRole()
                        selectedRoleList.add(role!!)
                        notifyDataSetChanged()
                    }
                }  else {
                    NativeUtils.commonHepAlert(activity,"Please select designation",false)
                }
            }
        }

        /**
         * Passes the holder's current adapter position rather than the position it was bound at.
         */
        override fun onClick(v: View?) {
            if (mListener != null) {
                mListener!!.onItemClick(v, adapterPosition)
            }
        }
    }

    // Accepts the edit only if the text it would produce parses to a number within range.
    class InputFilterRange(private var range: IntRange) : InputFilter {
        /**
         * Returning null keeps the typed text as it is, and returning an empty string drops it.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int,
        ): String? {
            try {
                // Builds the text as it would read after the edit, replacing the changed range of
                // the current text with the new input, so "12" plus "3" at the end gives "123" and
                // is kept, while "9999" plus "1" gives "99991" and is dropped.
                val input = "" + dest.subSequence(0, dstart) + source.subSequence(start, end) +
                        dest.subSequence(dend, dest.length)
                if (range.contains(input.toInt())) {
                    return null
                }
            } catch (nfe: NumberFormatException) {
            }
            // Reached when the result is out of range or does not parse, such as "10000" or "-".
            return ""
        }
    }
}
