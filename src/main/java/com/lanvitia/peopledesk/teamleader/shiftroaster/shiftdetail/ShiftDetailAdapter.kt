/*
 * Shows the title and value pairs of a shift-detail response as rows of row_shift_detail. Each
 * holder looks up its views, stores the value's default text colour and attaches the click
 * listener once, at creation. bind then sets both texts, the value colour and whether the divider
 * shows. Row taps are sent to mListener together with the row's adapter position.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.teamleader.shiftroaster.ShiftDetailResponse

class ShiftDetailAdapter(private val activity: Activity, private val shiftDetails : List<ShiftDetailResponse.ShiftDetail>) : RecyclerView.Adapter<ShiftDetailAdapter.ShiftDetailViewHolder>() {
    /**
     * Null until SetOnItemClickListener is called, and until then row taps do nothing.
     */
    var mListener: OnItemRecycleViewClickListener? = null

    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShiftDetailViewHolder {
        return ShiftDetailViewHolder(LayoutInflater.from(parent.context), parent,activity)
    }


    override fun getItemCount(): Int = shiftDetails.size

    override fun onBindViewHolder(holder: ShiftDetailViewHolder, position: Int) {
        val data = shiftDetails[position]
        holder.bind(data, position)
    }

    inner class ShiftDetailViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: Activity) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_shift_detail,
        parent, false)), View.OnClickListener {
        private var tvName: TextView? = null
        private var tvValue: TextView? = null
        private var vw_divider: View? = null
        /**
         * Captured in init, before any bind recolours tvValue, so it holds the layout's colour for
         * reused rows.
         */
        private var defaultValueColors: ColorStateList? = null


        init {
            tvName = itemView.findViewById(R.id.tv_name)
            tvValue = itemView.findViewById(R.id.tv_value)
            vw_divider = itemView.findViewById(R.id.vw_divider)
            defaultValueColors = tvValue?.textColors
            // Attached once per holder. The position is read at tap time, so recycling the row
            // needs no new listener.
            itemView.setOnClickListener(this)
        }

        fun bind(data: ShiftDetailResponse.ShiftDetail, position : Int) {
            tvName?.text = data.title
            tvValue?.text = data.value
            if (data.color.isNotEmpty()) {
                // color is hex without the '#', so "43A047" becomes "#43A047", and a malformed
                // value makes Color.parseColor throw. An empty color restores the layout's text
                // colour.
                tvValue?.setTextColor(Color.parseColor("#${data.color}"))
            } else {
                defaultValueColors?.let { tvValue?.setTextColor(it) }
            }
            // Hides the divider only under the last item. With 3 items, rows 0 and 1 show a
            // divider and row 2 does not.
            if (position == shiftDetails.size-1){
                vw_divider?.visibility = View.GONE
            } else {
                vw_divider?.visibility = View.VISIBLE
            }
        }

        override fun onClick(v: View?) {
            if (mListener != null) {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) during removals, and the
                // listener receives that value unchanged.
                mListener!!.onItemClick(v, adapterPosition)
            }
        }
    }
}
