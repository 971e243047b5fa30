/*
 * Shows a paged, searchable and filterable list of pending off-requests for one setup id, and lets
 * the user approve or reject them one at a time or approve all at once. applyFilter is the shared
 * entry point. It builds the filter JSON and then either fetches a page through callApprovalList
 * or, when approveAll is set, posts the bulk action. List pages come back through the callback
 * inside callApprovalList, which refreshes the reasons, rows, badge and approve-all bar. Action
 * results come back through onSuccessResponse, keyed by endpoint path. The fields page, myLoading,
 * customOffList, listSelectedPosition and pendingCount are shared by all of these paths: any
 * search, filter or row removal resets page to 1, and myLoading gates scroll paging.
 */
package com.lanvitia.peopledesk.teamleader.approval.customiamoff

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.teamleader.approval.customiamoff.CustomIAmOffApprovalListResponse.ApprovalFilterlist
import com.lanvitia.peopledesk.teamleader.filters.FilterUtils
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager
import com.lanvitia.peopledesk.utils.NativeUtils

import kotlinx.android.synthetic.main.activity_custom_iamoff.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the adapter's ApprovalListener so that approve and reject taps on a row arrive at
 * approvalListener with the row's position.
 */
class CustomIAmOffApprovalActivity : LanvitiaBaseActivity(),
        CustomIAmOffApprovalAdapter.ApprovalListener {
    /**
     * Holds the same customOffList instance as this activity, so rows change by mutating that list
     * and then calling notifyDataSetChanged.
     */
    var customIAmOffApprovalAdapter: CustomIAmOffApprovalAdapter? = null
    /**
     * These three scroll metrics are refreshed on every onScrolled call and are read only inside
     * that listener.
     */
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var pastVisiblesItems: Int = 0
    /**
     * True while the server total is larger than the number of loaded rows. The scroll listener
     * sets it false before requesting the next page, so a fling triggers only one request per
     * page. onFailure sets it true again so the same page can be retried.
     */
    private var myLoading: Boolean = false
    private var filterUtils: FilterUtils? = null
    private var fromPush = false
    var lanvitiaDataHelper: LanvitiaRestDataHelper? = null
    /**
     * Reasons offered when approving. When this list is empty, approving posts at once without a
     * picker.
     */
    private val approvalReasonList: MutableList<ListDialogResponse> = mutableListOf()
    private var approvalReasonFlag: Int = 0
    /**
     * Page size, sent as both limit and per_page_count.
     */
    private val LIMIT: Int = 15
    var filterType: String = ""
    var lanvitiaProgressDialog: Dialog? = null
    /**
     * Text for the approve-all confirmation, taken from the latest list response. It stays empty
     * until the first page arrives.
     */
    var approveAllMessage: String = ""
    var customOffList: MutableList<ApprovalFilterlist> = mutableListOf()
    var approveAll: Boolean = false
    /**
     * Reasons offered when rejecting. Rejecting always goes through a picker built from this list.
     */
    var rejectedReasonList: MutableList<ListDialogResponse> = mutableListOf()
    var searchText: String = ""
    /**
     * Setup id from the ID extra, or -1 if the extra is missing. It is sent as im_off_setup_id in
     * list and bulk requests.
     */
    private var commonId: Int = -1
    private var page = 1
    /**
     * Starts at -1. Each time the badge is redrawn, a negative value hides it.
     */
    private var pendingCount: Int = -1
    /**
     * Index of the row last acted on. A successful single action and the detail dialog callback
     * both remove the row at this index.
     */
    private var listSelectedPosition: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes the layout to the base class's two-argument onCreate.
        onCreate(savedInstanceState, R.layout.activity_custom_iamoff)
    }

    /**
     * Handles only the single-action and bulk-action endpoint keys; any other key does nothing
     * here.
     */
    override fun onSuccessResponse(key: String, data: String) {
        when {
            key.equals("api/shutdown_request_action") -> {
                // A null parse result and a status of false both end in successNoAlert.
                val mApprovalActionResponse: SuccessResult? =
                        Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
                if (mApprovalActionResponse != null) {
                    if (mApprovalActionResponse.status) {
                        commonHepAlertCallBack(mApprovalActionResponse.message, object : NativeDialogClickListener {
                            override fun onPositive(dialog: DialogInterface?) {
                                // A negative index means no row was selected, so the list is left
                                // as it is.
                                if (listSelectedPosition >= 0) {
                                    LanvitiaSessionManager.newTlUpdateFlag = "R"
                                    if (customOffList.size > 0)
                                        customOffList.removeAt(listSelectedPosition)
                                    customIAmOffApprovalAdapter?.notifyDataSetChanged()
                                    // Page 1 is reloaded so the server pages line up with the
                                    // removed row, with the loader shown when three or fewer rows
                                    // remain.
                                    myLoading = false
                                    page = 1
                                    applyFilter(customOffList.size <= 3)
                                    if (customOffList.size <= 0) {
                                        ll_empty.visibility = View.VISIBLE
                                        rv_recycle_custom.visibility = View.GONE
                                    } else {
                                        ll_empty.visibility = View.GONE
                                        rv_recycle_custom.visibility = View.VISIBLE
                                    }
                                    // The badge drops by one right away. The page-1 reload
                                    // triggered above later overwrites it with the server total.
                                    pendingCount -= 1
                                    tv_pending_count.setText("" + pendingCount)
                                    tv_pending_count.visibility = if (pendingCount < 0) View.GONE else View.VISIBLE

                                }
                            }

                            override fun onNegative(dialog: DialogInterface?) {

                            }
                        })

                    } else {
                        NativeUtils.successNoAlert(this@CustomIAmOffApprovalActivity)
                    }
                } else {
                    NativeUtils.successNoAlert(this@CustomIAmOffApprovalActivity)
                }
            }
            // Bulk approval result. On success nothing is reloaded; the screen closes once the
            // alert's positive callback runs.
            key.equals("api/shutdown_request_action_all") -> {
                val mApprovalActionResponse: SuccessResult? =
                        Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
                if (mApprovalActionResponse != null) {
                    if (mApprovalActionResponse.status) {
                        // Cleared so later applyFilter calls fetch the list again.
                        // It is also cleared when the bulk request is sent.
                        approveAll = false
                        commonHepAlertCallBack(mApprovalActionResponse.message, object : NativeDialogClickListener {
                            override fun onPositive(dialog: DialogInterface?) {
                                dialog?.dismiss()
                                // Set to R in the same way as after each single removal in this
                                // activity.
                                LanvitiaSessionManager.newTlUpdateFlag = "R"
                                finish()
                            }

                            override fun onNegative(dialog: DialogInterface?) {

                            }
                        })

                    } else {
                        NativeUtils.successNoAlert(this@CustomIAmOffApprovalActivity)
                    }
                } else {
                    NativeUtils.successNoAlert(this@CustomIAmOffApprovalActivity)
                }
            }


        }
    }

    override fun initViews() {

        // Forwarded to the detail dialog in callDetail.
        fromPush = intent.getBooleanExtra("FROM_PUSH", false)

        setHeaderCustomActionBar(intent.getStringExtra("TITLE"))
        commonId = intent.getIntExtra("ID", -1)

        lanvitiaDataHelper = LanvitiaRestDataHelper(this@CustomIAmOffApprovalActivity)
        // The scroll listener below captures this manager to read child count, item count and
        // first visible position.
        val layoutManager = LinearLayoutManager(this@CustomIAmOffApprovalActivity, LinearLayoutManager.VERTICAL, false)
        rv_recycle_custom.layoutManager = layoutManager
        rv_recycle_custom.itemAnimator = DefaultItemAnimator()
        customIAmOffApprovalAdapter = CustomIAmOffApprovalAdapter(this@CustomIAmOffApprovalActivity, customOffList, this)
        rv_recycle_custom.adapter = customIAmOffApprovalAdapter
        iv_filter_header.visibility = View.VISIBLE
        // Infinite scroll. Example: 15 rows loaded, 5 visible, first visible at 10 gives 5 + 10 >=
        // 15, so if myLoading is true the next page is requested without a loader.
        rv_recycle_custom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition()

                if (myLoading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        myLoading = false
                        page++
                        applyFilter(false)

                    }
                }
            }
        })


        // filterUtils is assigned later in initViews, so the null-safe call is needed only until
        // then.
        iv_filter_header.setOnClickListener {
            filterUtils?.show()
        }
        // A Yes answer sets approveAll before calling applyFilter, which sends that call to the
        // bulk endpoint instead of the list fetch.
        tv_approve_all.setOnClickListener {
            NativeUtils.callNativeAlert(this@CustomIAmOffApprovalActivity,
                    null, "", approveAllMessage, true, getString(R.string.yes), getString(R.string.no),
                    object : NativeDialogClickListener {
                        override fun onPositive(dialog: DialogInterface?) {
                            dialog?.dismiss()
                            approveAll = true
                            applyFilter(true)
                        }

                        override fun onNegative(dialog: DialogInterface?) {
                            dialog?.dismiss()
                        }
                    })
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each keystroke resets to page 1 and refetches without a loader. setCancel runs
            // first, and the callbacks in callApprovalList skip their work while the helper's
            // cancelStatus is true.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                lanvitiaDataHelper?.setCancel()
                page = 1
                // Trimming with it <= ' ' removes leading and trailing spaces and control
                // characters.
                searchText = charSequence.toString().trim { it <= ' ' }
                if (searchText.isNotEmpty()) {
                    iv_close.visibility = View.VISIBLE
                } else {
                    iv_close.visibility = View.GONE
                }
                applyFilter(false)
            }

        })

        // Reuses searchText already set by the watcher, and returns true for the search action to
        // consume it.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page = 1
                if (searchText.isNotEmpty()) {
                    iv_close.visibility = View.VISIBLE
                } else {
                    iv_close.visibility = View.GONE
                }
                applyFilter(false)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Clears the query and reloads page 1 of the unfiltered search.
        iv_close.setOnClickListener {
            lanvitiaDataHelper?.setCancel()
            et_search.setText("")
            iv_close.visibility = View.GONE
            page = 1
            applyFilter(false)
        }

        // Built with the weekoff_approval key. On submit it reloads from page 1 with a loader.
        this@CustomIAmOffApprovalActivity.filterUtils = FilterUtils(this@CustomIAmOffApprovalActivity, "weekoff_approval",
                object : FilterUtils.FilterSubmitCallback {
                    override fun onSubmitCallback() {
                        this@CustomIAmOffApprovalActivity.filterUtils?.dismiss()
                        page = 1
                        applyFilter(true)
                    }
                })

        // Runs before the first applyFilter so the custom date filter is in place when
        // addFilterParams first builds a request.
        filterUtils!!.addCustomDateFilter()

        // Initial load: page 1, with a loader.
        applyFilter(true)
    }

    /**
     * Filter params are added first, so both the list fetch and the bulk action carry the current
     * filter selection.
     */
    fun applyFilter(showProgress: Boolean) {
        val json = JSONObject()
        this@CustomIAmOffApprovalActivity.filterUtils?.addFilterParams(json)
        // approveAll reroutes this call from the list fetch to the bulk action endpoint. It is set
        // only by the approve-all confirmation and cleared as soon as that action is sent.
        if (approveAll) {
            // Cleared before posting, so a bulk request is sent at most once per confirmation.
            approveAll = false
            try {
                // The bulk request carries only the filter params and the setup id, with no page
                // or search text.
                json.put("im_off_setup_id", commonId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            this@CustomIAmOffApprovalActivity.callPostDataMssAttend(
                    "api/shutdown_request_action_all",
                    json,
                    true, false
            )
        } else {
            callApprovalList(showProgress, json)
        }
    }

    /**
     * Fetches the current page and merges it into customOffList. The result depends on the page,
     * searchText and filter state set by the callers.
     */
    private fun callApprovalList(showProgress: Boolean, json: JSONObject) {
        if (showProgress)
            // The loader is created only when requested. The field is then handed to the helper
            // along with the request.
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this@CustomIAmOffApprovalActivity, false)
        try {
            // The same values go under two key pairs: page and page_no for the page, limit and
            // per_page_count for the size, and q and search for the text.
            json.put("im_off_setup_id", commonId)
            json.put("page", page.toString())
            json.put("limit", LIMIT.toString())
            json.put("q", searchText)
            json.put("search", searchText)
            json.put("page_no", page.toString())
            json.put("per_page_count", LIMIT.toString())
            json.put("NO_ALERT", "NO_ALERT")

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            lanvitiaDataHelper!!.postEnDataMss("attend", arrayOf("api/get_shutdown_request_list"), json, lanvitiaProgressDialog,
                    object : LanvitiaDataCallback {
                        override fun onSuccess(data: String) {
                            // A response that arrives while the helper is cancelled is dropped
                            // entirely, leaving the list unchanged.
                            if (!lanvitiaDataHelper!!.cancelStatus) {
                                val responseApproval = Gson().fromJson(NativeUtils.getJsonReader(data), CustomIAmOffApprovalListResponse::class.java)
                                if (responseApproval != null) {
                                    approveAllMessage = responseApproval.approveAllMessage
                                    approvalReasonFlag = responseApproval.getApprovalReasonFlag
                                    // Reason lists are replaced on every page, not appended.
                                    approvalReasonList.clear()
                                    approvalReasonList.addAll(responseApproval.approvalReasons)
                                    rejectedReasonList.clear()
                                    rejectedReasonList.addAll(responseApproval.reaons)
                                    // Page 1 replaces the rows and later pages append. This is why
                                    // every reset sets page to 1 before calling applyFilter.
                                    if (page == 1) {
                                        customOffList.clear()
                                    }
                                    customOffList.addAll(responseApproval.approvalFilterlist)
                                    // The empty state is shown only for an empty page 1. An empty
                                    // later page keeps the rows already loaded.
                                    if (customOffList.size <= 0 && page == 1) {
                                        ll_empty.visibility = View.VISIBLE
                                        rv_recycle_custom.visibility = View.GONE
                                    } else {
                                        ll_empty.visibility = View.GONE
                                        rv_recycle_custom.visibility = View.VISIBLE
                                    }
                                    val status: Int? = responseApproval.approveAllFlag
                                    // The approve-all bar appears only when rows exist and
                                    // approveAllFlag is exactly 1; a null flag hides it.
                                    if (customOffList.size > 0 && status != null && status == 1) {
                                        ll_submit.visibility = View.VISIBLE
                                    } else {
                                        ll_submit.visibility = View.GONE
                                    }
                                    customIAmOffApprovalAdapter?.notifyDataSetChanged()
                                    tv_date.visibility = View.VISIBLE
                                    // An empty filterName falls back to filterType.
                                    tv_date.text = if (responseApproval.filterName == "") filterType else responseApproval.filterName
                                    // Example: total 40 with 30 rows loaded sets myLoading true,
                                    // so the next scroll to the bottom fetches another page. With
                                    // 40 of 40 loaded, paging stops.
                                    myLoading = customOffList.size < responseApproval.total
                                    // The badge shows the server total, not the number of loaded
                                    // rows.
                                    pendingCount = responseApproval.total
                                    tv_pending_count.setText("" + pendingCount)
                                    tv_pending_count.visibility = if (pendingCount < 0) View.GONE else View.VISIBLE
                                } else {
                                    NativeUtils.successNoAlert(this@CustomIAmOffApprovalActivity)
                                }
                            }
                        }

                        override fun onFailure(error: String, message: String) {
                            // Rolls back only for errors other than "408", when not cancelled and
                            // past page 1. Example: page 3 fails, so page returns to 2 and
                            // myLoading is set true; the next scroll to the bottom asks for page 3
                            // again.
                            if (error != "408" && !lanvitiaDataHelper!!.cancelStatus && page > 1) {
                                page--
                                myLoading = true
                                NativeUtils.successNoAlert(this@CustomIAmOffApprovalActivity)
                            }
                        }

                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Results are forwarded to filterUtils first, for its own requests. A successful INTENT_DETAIL
     * result then removes the row at the POSITION extra and updates the badge, without a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        filterUtils?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INTENT_DETAIL && resultCode == Activity.RESULT_OK) {
            customOffList.removeAt(data!!.getIntExtra("POSITION", -1))
            customIAmOffApprovalAdapter?.notifyDataSetChanged()
            if (customOffList.size <= 0 && page == 1) {
                ll_empty.visibility = View.VISIBLE
                rv_recycle_custom.visibility = View.GONE
            } else {
                ll_empty.visibility = View.GONE
                rv_recycle_custom.visibility = View.VISIBLE
            }
            pendingCount -= 1
            tv_pending_count.setText("" + pendingCount)
            tv_pending_count.visibility = if (pendingCount < 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Opens the detail dialog for the row's id. When its approval callback fires, the row is
     * removed, page 1 is reloaded without a loader and the badge is lowered by one.
     */
    fun callDetail(position: Int) {
        listSelectedPosition = position
        CustomIAmOffApprovalDetailDialog(this, customOffList[position].id, fromPush, "",
                object : CustomIAmOffApprovalDetailDialog.ApprovalListener {
                    override fun approvalListener(dialog: CustomIAmOffApprovalDetailDialog) {
                        dialog.dismiss()
                        // listSelectedPosition was just set to position, so this check only skips
                        // negative positions.
                        if (listSelectedPosition >= 0) {
                            LanvitiaSessionManager.newTlUpdateFlag = "R"
                            customOffList.removeAt(listSelectedPosition)
                            customIAmOffApprovalAdapter?.notifyDataSetChanged()
                            myLoading = false
                            page = 1
                            applyFilter(false)
                            if (customOffList.size <= 0 && page == 1) {
                                ll_empty.visibility = View.VISIBLE
                                rv_recycle_custom.visibility = View.GONE
                            } else {
                                ll_empty.visibility = View.GONE
                                rv_recycle_custom.visibility = View.VISIBLE
                            }
                            pendingCount -= 1
                            tv_pending_count.setText("" + pendingCount)
                            tv_pending_count.visibility = if (pendingCount < 0) View.GONE else View.VISIBLE

                        }
                    }
                }).show()
    }

    override fun callLocationMain(): Boolean {
        return false
    }


    /**
     * flag true means approve (approval_flag 1) and flag false means reject (approval_flag 2). The
     * result comes back through onSuccessResponse under api/shutdown_request_action.
     */
    override fun approvalListener(mApprovalList: ApprovalFilterlist, flag: Boolean, position: Int) {
        listSelectedPosition = position
        val json = JSONObject()
        try {
            json.put("approval_flag", if (flag) 1 else 2)
            json.put("im_off_request_id", customOffList[position].id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (flag) {
            // If approval reasons exist, the chosen reason's id is added as a string before
            // posting. Otherwise the request is posted with no reason.
            if (approvalReasonList.size > 0) {
                ListDialog(this@CustomIAmOffApprovalActivity, getString(R.string.reason_for_approval), approvalReasonList) { dialog, mPosition ->
                    dialog.dismiss()
                    try {
                        json.put("approval_reason", approvalReasonList[mPosition].id.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    callPostDataMssAttend(
                            "api/shutdown_request_action",
                            json,
                            true, false
                    )
                }.show()
            } else {
                callPostDataMssAttend(
                        "api/shutdown_request_action",
                        json,
                        true, false
                )
            }
        } else {
            // Rejection always asks for a reason, and its id is added to the same JSON before
            // posting.
            ListDialog(this@CustomIAmOffApprovalActivity, getString(R.string.act_reg_remark_title), rejectedReasonList) { dialog, mPosition ->
                dialog.dismiss()

                try {
                    json.put("reject_reason", rejectedReasonList[mPosition].id)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                callPostDataMssAttend(
                        "api/shutdown_request_action",
                        json,
                        true, false
                )
            }.show()
        }
    }

    override fun onFailureResponse(key: String, error: String) {


    }

    override fun onLocationResponse() {
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        /**
         * Request code that onActivityResult checks before removing the row at the returned
         * POSITION.
         */
        const val INTENT_DETAIL = 151
    }
}
