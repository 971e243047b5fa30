/*
 * Shows a vertical timeline list with two kinds of rows, chosen per item by the string in its
 * viewType. A "steps" row shows a workflow's step progress ring and a sync link; every other item
 * is a task row with a status label. Both row kinds read the shared taskList for their connector
 * lines, and both send whole-row taps to the same optional mListener. A task's Start label opens
 * DSTaskActivity, passing the item as JSON. The sync link sends the step count through DSUtils and
 * then makes the activity reload its list.
 */
package com.lanvitia.peopledesk.digitalsupervisor

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.utils.CircularProgressBar
import com.lanvitia.peopledesk.utils.NativeUtils

import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * The adapter keeps the caller's list itself, so item count, view type and binding all read
 * whatever the list holds at the moment they run; the activity supplies the inflater, resources,
 * navigation and the list reload.
 */
class DSTaskAdapter(private val activity: DigitalSupervisorActivity,private val taskList: ArrayList<DigitalSupervisorResponse.Datum>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType maps each item to one of these codes, and onCreateViewHolder uses the code
     * to pick the holder class.
     */
    companion object {
        const val VIEW_TYPE_STEPS = 1
        const val VIEW_TYPE_TASK = 2
    }

    /**
     * Read only when a row is tapped, so it can be set after rows are bound; while it is null, row
     * taps do nothing.
     */
    var mListener: OnItemRecycleViewClickListener? = null
    /**
     * Uses a 24-hour clock pattern; a SimpleDateFormat instance keeps internal state, so it should
     * only be used from one thread.
     */
    var sdf_date: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Replaces any listener set earlier; there is no way to clear it back to null through this
     * method.
     */
    fun SetOnItemClickListener(mItemClickListener: OnItemRecycleViewClickListener) {
        mListener = mItemClickListener
    }


    /**
     * Code VIEW_TYPE_STEPS gets a steps holder and any other code gets a task holder; both inflate
     * with the activity's inflater and are not attached to the parent here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == VIEW_TYPE_STEPS) {
            val inflater1 = LayoutInflater.from(activity)
            StepsViewHolder(inflater1, parent, activity)
        } else {
            val inflater1 = LayoutInflater.from(activity)
            TaskViewHolder(inflater1, parent, activity)
        }
    }

    override fun getItemCount(): Int {
        return taskList.size
    }

    /**
     * Only an exact "steps" value gives a steps row, so "Steps", "" or null all give task rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (taskList[position].viewType == "steps") {
            VIEW_TYPE_STEPS
        } else {
            VIEW_TYPE_TASK
        }
    }

    /**
     * This repeats the string test from getItemViewType so each cast matches the holder built for
     * that type; an item's viewType must not change without notifying the adapter, or the cast
     * fails.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (taskList[position].viewType == "steps"){
            val holder1 = holder as StepsViewHolder
            holder1.bind(taskList[position],position)
        }else{
            val holder1 = holder as TaskViewHolder
            holder1.bind(taskList[position],position)
        }

    }


    /**
     * Builds a task row from row_ds_task, and a tap anywhere on the row goes to mListener.
     */
    inner class TaskViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: DigitalSupervisorActivity) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_ds_task, parent, false)), View.OnClickListener {

        private var tvName: TextView? = null
        private var tvValue: TextView? = null
        private var tvStatus: TextView? = null
        private var llParent: LinearLayout? = null
        private var vw_top: View? = null
        private var vw_bottom: View? = null
        private var iv_icon: ImageView? = null

        /**
         * Views are looked up once per holder and reused on every bind; an id missing from the
         * layout leaves a null field, and the ?. calls then skip it.
         */
        init {
            tvName = itemView.findViewById(com.qcollect.R.id.tv_name)
            tvValue = itemView.findViewById(R.id.tv_value)
            tvStatus = itemView.findViewById(com.qcollect.R.id.tv_status)
            llParent = itemView.findViewById(com.qcollect.R.id.ll_parent)
            vw_top = itemView.findViewById(R.id.vw_top)
            vw_bottom = itemView.findViewById(R.id.vw_bottom)
            iv_icon = itemView.findViewById(R.id.iv_icon)
            itemView.setOnClickListener(this)
        }

        /**
         * Every branch sets the text, colours, padding, gravity and click handler again, because a
         * recycled row still carries what it showed for an earlier item.
         */
        fun bind(data: DigitalSupervisorResponse.Datum, position: Int) {
            tvName?.setText(data.taskName)

            tvValue?.setText(data.timeAgoText)

            // mutate() gives this row its own drawable state, so changing its colour does not
            // recolour other views loaded from the same resource.
            val shape = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
            shape.setColor(ContextCompat.getColor(activity, R.color.w_bg_color))
            shape.setCornerRadius(5f)
            shape.setStroke(0, ContextCompat.getColor(activity, R.color.w_bg_color))
            llParent?.setBackground(shape)

            // Timeline connectors depend on the row's position. With 3 rows, row 0 shows only the
            // bottom line, row 1 shows both lines and row 2 shows only the top line. A single row
            // shows neither.
            if (taskList.size == 1){
                vw_top?.visibility=View.GONE
                vw_bottom?.visibility=View.GONE
            }else{
                if (position == 0){
                    vw_top?.visibility=View.GONE
                    vw_bottom?.visibility=View.VISIBLE
                }else if (position == taskList.size-1){
                    vw_top?.visibility=View.VISIBLE
                    vw_bottom?.visibility=View.GONE
                }else{
                    vw_top?.visibility=View.VISIBLE
                    vw_bottom?.visibility=View.VISIBLE
                }
            }


            // Flag 0 makes the label a padded dark-blue button, with paddings of 20dp and 5dp
            // converted to pixels for the screen.
            if (data.statusFlag == 0){
                tvStatus?.setText("Start")
                tvStatus?.setTextColor(Color.WHITE)
                iv_icon?.setImageResource(R.drawable.ic_start_ds)
                tvStatus?.setGravity(Gravity.CENTER)
                tvStatus?.setPadding(NativeUtils.convertDpToPx(activity,20),NativeUtils.convertDpToPx(activity,5),NativeUtils.convertDpToPx(activity,20),NativeUtils.convertDpToPx(activity,5))
                val shape = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
                shape.setColor(ContextCompat.getColor(activity, R.color.w_color_dark_blue))
                shape.setCornerRadius(8f)
                shape.setStroke(0, ContextCompat.getColor(activity, R.color.w_color_dark_blue))
                tvStatus?.setBackground(shape)
                // The handler keeps a reference to this bind's data, so the activity that opens
                // receives the item as it was when bound, serialized under "DATA".
                tvStatus?.setOnClickListener(View.OnClickListener {
                    val intent = Intent(activity,DSTaskActivity::class.java)
                    intent.putExtra("DATA",NativeUtils.pojoToJsonParser(data))
                    activity.startActivity(intent)
                })
            }else if (data.statusFlag == 1){
                tvStatus?.setText("Completed")
                tvStatus?.setTextColor(ContextCompat.getColor(activity, R.color.check_in_green))
                iv_icon?.setImageResource(R.drawable.ic_completed_ds)
                tvStatus?.setGravity(Gravity.END)
                tvStatus?.setPadding(0,0,0,0)
                val shape = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
                shape.setColor(ContextCompat.getColor(activity, R.color.transparent))
                shape.setCornerRadius(8f)
                shape.setStroke(0, ContextCompat.getColor(activity, R.color.transparent))
                tvStatus?.setBackground(shape)
                tvStatus?.setOnClickListener(View.OnClickListener {

                })
            }else if (data.statusFlag == 2){
                tvStatus?.setText("Expired")
                tvStatus?.setTextColor(ContextCompat.getColor(activity, R.color.red))
                iv_icon?.setImageResource(R.drawable.ic_expaired_ds)
                tvStatus?.setGravity(Gravity.END)
                tvStatus?.setPadding(0,0,0,0)
                val shape = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
                shape.setColor(ContextCompat.getColor(activity, R.color.transparent))
                shape.setCornerRadius(8f)
                shape.setStroke(0, ContextCompat.getColor(activity, R.color.transparent))
                tvStatus?.setBackground(shape)
                tvStatus?.setOnClickListener(View.OnClickListener {

                })
            }

        }

        /**
         * Passes the view and the row's current adapter position at tap time, which can differ
         * from the position given to bind after items move.
         */
        override fun onClick(v: View?) {
            if (mListener != null) mListener!!.onItemClick(v, adapterPosition)
        }
    }

    /**
     * Builds a workflow progress row from row_ds_task_steps, with the same row-tap handling as
     * task rows.
     */
    inner class StepsViewHolder(inflater: LayoutInflater, parent: ViewGroup, val activity: DigitalSupervisorActivity) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_ds_task_steps, parent, false)), View.OnClickListener {

        private var tvName: TextView? = null
        private var tvValue: TextView? = null
        private var llParent: LinearLayout? = null
        private var cpbProgressCountdown: CircularProgressBar? = null
        private var vw_top: View? = null
        private var vw_bottom: View? = null
        private var iv_icon: ImageView? = null
        private var tvSyncData: TextView? = null

        init {
            tvName = itemView.findViewById(com.qcollect.R.id.tv_name)
            tvValue = itemView.findViewById(R.id.tv_value)
            llParent = itemView.findViewById(com.qcollect.R.id.ll_parent)
            cpbProgressCountdown = itemView.findViewById(com.qcollect.R.id.cpb_progress_countdown)
            vw_top = itemView.findViewById(R.id.vw_top)
            vw_bottom = itemView.findViewById(R.id.vw_bottom)
            iv_icon = itemView.findViewById(R.id.iv_icon)
            tvSyncData = itemView.findViewById(R.id.tv_sync_data)
            itemView.setOnClickListener(this)
        }

        /**
         * Reads nested workflow fields, so data.workflow must be present for every "steps" item.
         */
        fun bind(data: DigitalSupervisorResponse.Datum, position: Int) {
            tvName?.setText(data.workflow.workflowName)

            tvValue?.setText(data.timeAgoText)


            // Only flag 0 shows the sync link; flags 1 and 3 hide it, so a recycled row does not
            // keep an earlier row's link.
            if (data.statusFlag == 0){
                iv_icon?.setImageResource(R.drawable.ic_process_ds)
                tvSyncData?.visibility=View.VISIBLE
            }else if (data.statusFlag == 1){
                iv_icon?.setImageResource(R.drawable.ic_completed_ds)
                tvSyncData?.visibility=View.GONE
            }else if (data.statusFlag == 3){
                iv_icon?.setImageResource(R.drawable.ic_expaired_ds)
                tvSyncData?.visibility=View.GONE
            }
            val shape = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
            shape.setColor(ContextCompat.getColor(activity, R.color.w_bg_color))
            shape.setCornerRadius(5f)
            shape.setStroke(0, ContextCompat.getColor(activity, R.color.w_bg_color))
            llParent?.setBackground(shape)

            // Uses the same position rule for connectors as task rows, counted over the whole
            // list, which mixes both row kinds.
            if (taskList.size == 1){
                vw_top?.visibility=View.GONE
                vw_bottom?.visibility=View.GONE
            }else{
                if (position == 0){
                    vw_top?.visibility=View.GONE
                    vw_bottom?.visibility=View.VISIBLE
                }else if (position == taskList.size-1){
                    vw_top?.visibility=View.VISIBLE
                    vw_bottom?.visibility=View.GONE
                }else{
                    vw_top?.visibility=View.VISIBLE
                    vw_bottom?.visibility=View.VISIBLE
                }
            }


            // Shown again on every bind, so the ring does not stay hidden on a recycled view.
            cpbProgressCountdown?.visibility=View.VISIBLE

            // The ring's maximum is the workflow's minimum step count, and its progress and label
            // are the completed count. For example, 4 completed out of 10 gives progress 4 against
            // a maximum of 10 and the label "4".
            cpbProgressCountdown?.setmMaxProgress(data.workflow.minNumberOfSteps)
            cpbProgressCountdown?.setFlagPercentage(false)
            cpbProgressCountdown?.setProgressWidth(15)
            cpbProgressCountdown?.setProgress(data.workflow.stepsCompleted);
            cpbProgressCountdown?.setText("${data.workflow.stepsCompleted}");

            cpbProgressCountdown?.setTextSize(35.0f)
            cpbProgressCountdown?.showProgressText(true)
            // The track colour is fixed; only the progress arc takes the workflow's alertness
            // colour.
            cpbProgressCountdown?.setProgressBgColor(Color.parseColor("#15212961"))

            // Alertness colour is drawn with a "CC" alpha prefix unless it has its own alpha
            if (data.workflow.alertnessColor.length > 0){
                // A leading "#" is stripped before the alpha is added, so "#FF0000" and "FF0000"
                // both become "#CCFF0000"; "#80FF0000" stays as it is.
                val hex = data.workflow.alertnessColor.removePrefix("#")
                // Color.parseColor throws IllegalArgumentException for a value that is not valid
                // hex. For example, "12345" becomes "#CC12345", which has seven digits, so the
                // bind fails.
                cpbProgressCountdown?.setProgressColor(Color.parseColor(if (hex.length == 8) "#$hex" else "#CC$hex"))

            }else{
                // An empty alertness colour falls back to this fixed arc colour.
                cpbProgressCountdown?.setProgressColor(Color.parseColor("#CC3366FF"))
            }


            // The label colour comes from a resource and is the same for every workflow.
            cpbProgressCountdown?.setTextColor(ContextCompat.getColor(activity, R.color.sr_txt_color))

            // Sends the stored step count. The list is reloaded from page 1 (where the steps row is
            // built) only on success, and a failure leaves the rows as they are.
            tvSyncData?.setOnClickListener(View.OnClickListener {
                // A new callback object is made on each tap, and it reloads through the activity
                // that owns this holder.
                DSUtils.callSendStepCount(activity,false,true,object : LanvitiaDataCallback {
                    override fun onSuccess(dataStr: String?) {
                        // The page is set first, so it is already 1 when callTaskList runs.
                        activity.page = 1
                        activity.callTaskList()
                    }
                    override fun onFailure(error: String?, message: String?) {

                    }
                })
            })

        }

        /**
         * Uses the same listener and tap-time position as task rows, so the listener must check
         * the item's viewType to tell the two row kinds apart.
         */
        override fun onClick(v: View?) {
            if (mListener != null) mListener!!.onItemClick(v, adapterPosition)
        }
    }
}
