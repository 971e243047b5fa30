/*
 * Shows one shift approval request in a dialog and lets the approver approve or reject it. When
 * the dialog is attached, it builds the list, wires paging and the two action buttons, then loads
 * page 1 through callDetail. tabType picks both the id key and the endpoint for the detail call
 * and for callApproveRemove. Each detail response appends role-wise rows to the adapter's list and
 * redraws the header from the first pending-list entry via setApprovalDetail. A successful
 * decision is confirmed in an alert, and only after the positive tap is the dialog passed to
 * ShiftApprovalListener.
 */
package com.lanvitia.peopledesk.teamleader.approval.shiftroaster

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor
import com.lanvitia.peopledesk.views.CircleImageView
import java.text.ParseException
import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject

/**
 * id is the request id; it is sent under a key that depends on tabType. activity is used for
 * loaders, alerts, the layout manager and image loading.
 */
class ShiftRoasterApprovalDialog(val activity: Activity, val tabType: String,private val id: Int,val callback: ShiftApprovalListener) :
    Dialog(activity, R.style.MyDialog_TRANSPARENT) {
    /**
     * Created in onAttachedToWindow. callDetail's success path calls notifyDataSetChanged on it,
     * so callDetail must not run before the dialog is attached.
     */
    lateinit var adapter: ShiftRosterApprovalDetailAdapter
    /**
     * 1-based page number. The scroll listener increments it, a failed later page decrements it,
     * and page 1 clears the accumulated rows.
     */
    var page = 1
    val limit = 10
    /**
     * Recomputed after each page as rows loaded < total. With total 25, it is still true after
     * page 2 (20 < 25) and false after page 3 (25 < 25), which stops further requests.
     */
    var loadMoreFlag = true
    /**
     * Server dates arrive as year-month-day text, are parsed with sdf_send and then shown through
     * sdf_date as day-month-year.
     */
    var sdf_send = SimpleDateFormat("yyyy-MM-dd")
    var sdf_date = SimpleDateFormat("dd-MM-yyyy")

    /**
     * Holds the request header. It is replaced, not appended, on every response, and only index 0
     * is ever read.
     */
    private val approvalList = arrayListOf<ShiftRosterResponse.ShiftRequirementApprovalPendingList>()
    /**
     * Accumulates rows across pages. The adapter gets this same list instance, so additions show
     * after notifyDataSetChanged.
     */
    private val roleWiseList = arrayListOf<ShiftRosterResponse.RolewiseList>()

    fun getId() = id
    /**
     * Removes the title and makes the background transparent. The window is full width and as tall
     * as its content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_shift_requirement_approval)

        window?.let {
            it.decorView.setBackgroundResource(android.R.color.transparent)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adapter = ShiftRosterApprovalDetailAdapter(activity,roleWiseList)
        val lm = LinearLayoutManager(activity)

        findViewById<RecyclerView>(R.id.rv_list).layoutManager = lm
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // Loads the next page once the list is scrolled to its end
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && loadMoreFlag) {
                    // The last item is on screen once visible count plus first visible position
                    // reaches itemCount. With 10 items and 6 visible from position 4, 6 + 4 = 10
                    // triggers the next page.
                    if (lm.childCount + lm.findFirstVisibleItemPosition() >= lm.itemCount) {
                        // Cleared before the request so further scroll events cannot queue the
                        // same page again; the response, or a failed page, sets it back.
                        loadMoreFlag = false
                        page++
                        callDetail(false)
                    }
                }
            }
        })
        findViewById<TextView>(R.id.tv_approve).setOnClickListener {
            // Only reachable once ll_action is visible, which needs a non-empty approvalList.
            // Approve sends flag 1 and reject sends flag 2.
            val approvalId = approvalList[0].id
            callApproveRemove(approvalId!!,1)
        }
        findViewById<TextView>(R.id.tv_reject).setOnClickListener {
            val approvalId = approvalList[0].id
            callApproveRemove(approvalId!!,2)
        }
        callDetail(true)
    }

    fun callDetail(loadingFlag: Boolean) {
        // The blocking loader is shown only for the first load. Scroll-driven pages pass false, so
        // the helper gets a null dialog.
        val dialog = if(loadingFlag) LanvitiaProgressDialog.showLoader(activity, false)else null
        val obj = JSONObject()
        obj.put("page", page)
        obj.put("limit", limit)

        try {
            var url = ""
            // Each tab type posts its own id key to its own detail endpoint. The page and limit
            // keys are common to all three.
            when(tabType){
                "shift_req_approval" -> {
                    obj.put("shift_req_approval_id", id)
                    url = "api/shift_requirement_approval_pending_list_detail"
                }
                "remove_shift_approval" -> {
                    obj.put("shift_removal_id", id)
                    url = "api/shift_removal_detail"
                }
                "change_shift_approval" -> {
                    obj.put("shift_change_id", id)
                    url = "api/shift_change_detail"
                }
            }

            var hepData = LanvitiaRestDataHelper(activity)
            hepData.postEnDataMss("shift", arrayOf(url), obj, dialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    val reqDetail = Gson().fromJson(
                        NativeUtils.getJsonReader(data),
                        ShiftRosterResponse::class.java
                    )

                    reqDetail?.let {
                        if (it.status!!) {
                            // Clearing only on page 1 makes a first load replace the rows, while
                            // later pages append to them.
                            if(page == 1){
                                roleWiseList.clear()
                            }
                            roleWiseList.addAll(it.roleWiseList!!)

                            approvalList.clear()
                            approvalList.addAll(it.shiftRequirementApprovalPendingList!!)
                            if(approvalList.size > 0){
                                val actFlag = approvalList[0].activeFlag
                                val appFlag = approvalList[0].approvalFlag
                                // The action buttons appear only for an active request that is
                                // still pending (active flag 1, approval flag 0). Otherwise the
                                // server's approval label is shown, unless it is empty.
                                if (actFlag != null && actFlag == 1 && appFlag != null && appFlag == 0) {
                                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_status_label).visibility = View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                                    if (approvalList[0].approvalLabel.isNotEmpty()) {
                                        findViewById<TextView>(R.id.tv_status_label).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_status_label).text = approvalList[0].approvalLabel
                                    } else {
                                        findViewById<TextView>(R.id.tv_status_label).visibility = View.GONE
                                    }
                                }
                                // setApprovalDetail branches on actionType to choose between the
                                // shift-change rows and the single shift-name row.
                                approvalList[0].actionType = tabType
                                setApprovalDetail(approvalList[0])
                            }
                            else{
                                findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                            }
                            // The total from the response decides whether scrolling may request
                            // another page.
                            loadMoreFlag = roleWiseList.size < it.total!!
                            adapter.notifyDataSetChanged()
                            findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                        } else {
                            // A false status or an unparsable body only triggers
                            // NativeUtils.successNoAlert. The lists and views stay unchanged.
                            NativeUtils.successNoAlert(activity)
                        }
                    } ?: run {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                // A failed later page steps the page back, so the next scroll asks for it again;
                // the lists and the views are left unchanged. A 408 is retried.
                override fun onFailure(error: String, message: String) {
                    PerformanceMonitor.stopEvent()
                    if (error != "408" && page > 1) {
                        page--
                        loadMoreFlag = true
                    }
                }
            })
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    /**
     * Posts the decision for the current request. flag is 1 for approve and 2 for reject, sent as
     * approval_flag to the tab type's approval endpoint.
     */
    private fun callApproveRemove(id :Int,flag :Int){
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        val obj = JSONObject()
        try {
            obj.put("approval_flag",flag)

            var url = ""
            when(tabType){
                "shift_req_approval" -> {
                    obj.put("shift_req_approval_id",id)
                    url = "api/shift_requirement_approval"
                }
                "remove_shift_approval" -> {
                    obj.put("shift_removal_id",id)
                    url = "api/shift_removal_approval"
                }
                "change_shift_approval" -> {
                    obj.put("shift_change_id",id)
                    url = "api/shift_change_approval"
                }
            }
            val lanvitiaDataHelper = LanvitiaRestDataHelper(activity)
            lanvitiaDataHelper.postEnDataMss("shift", arrayOf(url), obj, dialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String?) {
                        val successResult = Gson().fromJson(
                            NativeUtils.getJsonReader(data),
                            SuccessResult::class.java
                        )
                        successResult?.let {
                            if (successResult.status!!) {
                                // The server message is shown first. The listener is called only
                                // from the positive button, after that alert is dismissed.
                                NativeUtils.commonHepAlertCallBack(activity, it.message,false,object :NativeDialogClickListener{
                                    override fun onPositive(dialog: DialogInterface) {
                                        dialog.dismiss()
                                        callback.approvalListener(this@ShiftRoasterApprovalDialog)
                                    }

                                    override fun onNegative(dialog: DialogInterface?) {
                                        TODO("Not yet implemented")
                                    }

                                })

                            } else {
                                NativeUtils.successNoAlert(activity)
                            }
                        } ?: run {
                            NativeUtils.successNoAlert(activity)
                        }
                    }
                    // On failure, only the performance event is stopped. The dialog stays open and
                    // no alert is shown here.
                    override fun onFailure(errorCode: String?, errorMessage: String?) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    /**
     * Fills the header from one pending entry. Each optional row is hidden when its text is blank,
     * so a reused dialog shows no stale rows.
     */
    private fun setApprovalDetail(data: ShiftRosterResponse.ShiftRequirementApprovalPendingList) {
        findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
        ImageUtils.loadImage(activity,findViewById<View>(R.id.iv_profile_image) as CircleImageView, data.profilePicture, true, false)
        if (data.empName.isNotBlank()) {
            findViewById<TextView>(R.id.tv_emp_name).text = data.empName
        } else {
            // Falls back to first and last name, adding the space only when a last name exists.
            // "A" plus "B" gives "A B", and "A" plus "" gives "A".
            findViewById<TextView>(R.id.tv_emp_name).text = data.firstName+if(data.lastName!!.isEmpty()) "" else " "+data.lastName
        }
        findViewById<TextView>(R.id.tv_emp_id).text = "Emp ID: ${data.empId.toString()}"

        if (data.branchName.isNotBlank()) {
            findViewById<TextView>(R.id.tv_branch).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_branch).text = data.branchName
        } else {
            findViewById<TextView>(R.id.tv_branch).visibility = View.GONE
        }

        // Falls back to shiftDate when date is blank. On a parse failure the exception is printed
        // and tv_date keeps its earlier text.
        if (data.date.isNotBlank()) {
            try {
                findViewById<TextView>(R.id.tv_date).text = sdf_date.format(sdf_send.parse(data.date))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } else {
            try {
                findViewById<TextView>(R.id.tv_date).text =  sdf_date.format(sdf_send.parse(data.shiftDate))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        if (data.requestedDate.isNotBlank()) {
            findViewById<LinearLayout>(R.id.ll_requested_date).visibility = View.VISIBLE
            try {
                findViewById<TextView>(R.id.tv_requested_date).text = sdf_date.format(sdf_send.parse(data.requestedDate))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_requested_date).visibility = View.GONE
        }

        if (data.requestedBy.isNotBlank()) {
            findViewById<LinearLayout>(R.id.ll_requested_by).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_requested_by).text = data.requestedBy
        } else {
            findViewById<LinearLayout>(R.id.ll_requested_by).visibility = View.GONE
        }

        // Both shift names drive the same ll_shift_details container, so the oldShiftName check
        // decides its final visibility. A new name with a blank old name ends hidden.
        if(approvalList[0].actionType == "change_shift_approval"){
            findViewById<LinearLayout>(R.id.ll_shift_details).visibility = View.VISIBLE

            if (data.newShiftName!!.isNotBlank()) {
                findViewById<LinearLayout>(R.id.ll_shift_details).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_temp_shift).text = "Temp Shift: ${data.newShiftName}"
            } else {
                findViewById<LinearLayout>(R.id.ll_shift_details).visibility = View.GONE
            }

            if (data.oldShiftName!!.isNotBlank()) {
                findViewById<LinearLayout>(R.id.ll_shift_details).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_old_shift).text = "Old Shift: ${data.oldShiftName}"
            } else {
                findViewById<LinearLayout>(R.id.ll_shift_details).visibility = View.GONE
            }
        }
        else{

            // The other tab types show one shift name in ll_shift instead of the old/new pair.
            if (data.shiftName.isNotBlank()) {
                findViewById<LinearLayout>(R.id.ll_shift).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_shift_name).text = data.shiftName
            } else {
                findViewById<LinearLayout>(R.id.ll_shift).visibility = View.GONE
            }
        }

        // As with the shift names, both branch names toggle ll_site_details, so the newBranchName
        // check, which runs last, decides the result.
        if (data.oldBranchName!!.isNotBlank()) {
            findViewById<LinearLayout>(R.id.ll_site_details).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_site_from).text = "From Site: ${data.oldBranchName}"
        } else {
            findViewById<LinearLayout>(R.id.ll_site_details).visibility = View.GONE
        }

        if (data.newBranchName!!.isNotBlank()) {
            findViewById<LinearLayout>(R.id.ll_site_details).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_site_to).text = "To Site: ${data.newBranchName}"
        } else {
            findViewById<LinearLayout>(R.id.ll_site_details).visibility = View.GONE
        }
    }

    /**
     * Implemented by the host screen. It receives this dialog only after a successful approve or
     * reject has been acknowledged.
     */
    interface ShiftApprovalListener{
        fun approvalListener(dialog: ShiftRoasterApprovalDialog)
    }
}
