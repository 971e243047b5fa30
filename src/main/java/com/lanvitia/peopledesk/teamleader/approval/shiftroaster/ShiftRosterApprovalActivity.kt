/*
 * Shows a team leader's pending shift roster requests of one of three kinds, chosen by the TYPE
 * extra, as a paged, searchable list with per-item accept and reject, a detail dialog and an
 * approve-all action. initViews reads the kind, wires the list, search box and buttons, then makes
 * the first load; callShiftRequirement fetches pages into approvalList, which the adapter holds.
 * page, searchText and loadMoreFlag are shared by the scroll listener, the search handlers and the
 * response callbacks. Every search and every successful approval resets page to 1, so the next
 * response replaces the list instead of appending to it. Approval calls come back through
 * onSuccessResponse, keyed by the API path they were sent to.
 */
package com.lanvitia.peopledesk.teamleader.approval.shiftroaster

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager
import com.lanvitia.peopledesk.utils.NativeUtils

import kotlinx.android.synthetic.main.activity_sr_approval.*

import org.json.JSONException
import org.json.JSONObject

/**
 * The mode string in tabType picks the header, the list endpoint and the approval endpoints; a
 * missing or unknown TYPE leaves the header unset and every endpoint key empty.
 */
class ShiftRosterApprovalActivity : LanvitiaBaseActivity() {

    private lateinit var lanvitiaProgressDialog: Dialog
    private lateinit var lanvitiaDataHelper: LanvitiaRestDataHelper
    var page = 1
    /**
     * Holds the server total from the last list response; the count label is hidden whenever this
     * value is negative.
     */
    var pendingCount = -1
    val limit = 10
    /**
     * Gates the next-page request in the scroll listener; after each list response it stays true
     * only while fewer rows are held than the server total.
     */
    private var loadMoreFlag = true
    var tabType = ""
    var searchText = ""
    private val approvalList =
        ArrayList<ShiftRosterResponse.ShiftRequirementApprovalPendingList>()
    /**
     * The adapter holds this same list, so each change to approvalList is followed by a notify
     * call to update the rows.
     */
    val approvalAdapter = ShiftRosterApprovalAdapter(this, approvalList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_sr_approval)
    }


    /**
     * Receives the results of the approval calls made through callPostDataMssShiftRoster; the keys
     * are the same API paths that callApproveRemove and callApproveAll pass to it, and any other
     * key is ignored.
     */
    override fun onSuccessResponse(key: String, data: String) {
        when (key) {
            "api/shift_requirement_approval",
            "api/shift_change_approval",
            "api/shift_removal_approval" -> {
                // A null parse result and a false status both end in successNoAlert, so no success
                // sheet appears.
                val approveResponse: SuccessResult? = Gson().fromJson(
                    NativeUtils.getJsonReader(data),
                    SuccessResult::class.java
                )
                if (approveResponse != null) {
                    if (approveResponse.status) {
                        // The sheet's callback resets to page 1, sets the session update flag to R
                        // and reloads with the loader, so the handled item drops out of the list.
                        NativeUtils.bottomSheetSuccess(
                            this@ShiftRosterApprovalActivity,
                            approveResponse.message,
                            "",
                            false,
                            false,
                            3000
                        ) { _, _ ->
                            page = 1
                            LanvitiaSessionManager.newTlUpdateFlag = "R"
                            callShiftRequirement(true)
                        }
                    } else {
                        NativeUtils.successNoAlert(this@ShiftRosterApprovalActivity)
                    }
                } else {
                    NativeUtils.successNoAlert(this@ShiftRosterApprovalActivity)
                }
            }
            "api/shift_requirement_approve_all",
            "api/shift_change_approve_all",
            "api/shift_removal_approve_all" -> {
                // Approve-all results are handled the same way as single approvals: on success the
                // list is reloaded from page 1.
                val approveResponse: SuccessResult? = Gson().fromJson(
                    NativeUtils.getJsonReader(data),
                    SuccessResult::class.java
                )
                if (approveResponse != null) {
                    if (approveResponse.status) {
                        NativeUtils.bottomSheetSuccess(
                            this@ShiftRosterApprovalActivity,
                            approveResponse.message,
                            "",
                            false,
                            false,
                            3000
                        ) { _, _ ->
                            page = 1
                            LanvitiaSessionManager.newTlUpdateFlag = "R"
                            callShiftRequirement(true)
                        }
                    } else {
                        NativeUtils.successNoAlert(this@ShiftRosterApprovalActivity)
                    }
                } else {
                    NativeUtils.successNoAlert(this@ShiftRosterApprovalActivity)
                }
            }
        }
    }

    override fun initViews() {
        // A missing extra and a null string both become an empty mode.
        tabType =
            if (intent.hasExtra("TYPE")) intent.getStringExtra("TYPE")
                ?: "" else ""

        when (tabType) {
            "shift_req_approval" -> {
                setHeaderCustomActionBar(getString(R.string.sr_shift_requirement_approval))
            }
            "change_shift_approval" -> {
                setHeaderCustomActionBar(getString(R.string.sr_change_shift_approval))
            }
            "remove_shift_approval" -> {
                setHeaderCustomActionBar(getString(R.string.sr_remove_shift_approval))
            }
        }
        // The helper is created before the listeners below are attached, because each of them
        // calls setCancel or a load on it.
        lanvitiaDataHelper = LanvitiaRestDataHelper(this)
        val manager = LinearLayoutManager(this@ShiftRosterApprovalActivity)
        rv_list.layoutManager = manager
        rv_list.adapter = approvalAdapter
        rv_list.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                // Example: with 10 items loaded, first visible position 4 and 6 attached children,
                // 6 + 4 >= 10, so page goes from 1 to 2 and page 2 is requested without the
                // loader.
                val childCount = manager.childCount
                val itemCount = manager.itemCount
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()

                // Request the next page once the end of the list is reached
                if (loadMoreFlag && childCount + firstVisibleItemPosition >= itemCount) {
                    // The flag drops before the request is sent, so repeated onScrolled calls at
                    // the bottom raise page only once. It is raised again by the list response,
                    // or by a failed page, which also steps page back.
                    loadMoreFlag = false
                    page++
                    callShiftRequirement(false)
                }
            }

        })
        et_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each text change cancels any request in flight and clears the list, then loads
                // page 1 for the new trimmed text without a loader; the close icon is shown only
                // while text is present.
                lanvitiaDataHelper.setCancel()
                page = 1
                searchText = et_search.text.toString().trim()
                if (searchText.isNotEmpty()) {
                    iv_close.visibility = View.VISIBLE
                } else {
                    iv_close.visibility = View.GONE
                }
                page = 1
                approvalList.clear()
                approvalAdapter.notifyDataSetChanged()
                callShiftRequirement(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        et_search.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard's search action repeats the first-page load with the loader, using
                // the searchText already set by the text watcher; returning true consumes the
                // action.
                lanvitiaDataHelper.setCancel()
                page = 1
                approvalList.clear()
                approvalAdapter.notifyDataSetChanged()
                callShiftRequirement(true)
                true
            } else {
                false
            }
        }
        iv_close.setOnClickListener {
            // Clearing the box resets the search to empty and reloads the unfiltered list from
            // page 1 with the loader.
            lanvitiaDataHelper.setCancel()
            et_search.setText("")
            searchText = ""
            iv_close.visibility = View.GONE
            approvalList.clear()
            approvalAdapter.notifyDataSetChanged()
            page = 1
            callShiftRequirement(true)
        }
        tv_action.setOnClickListener {
            // Sends the approve-all call for the current mode.
            callApproveAll()
        }
        // Clicks are routed by the id of the tapped view: the row opens the detail dialog, and the
        // two icons act on the item directly.
        approvalAdapter.SetOnItemClickListener { view, position ->
            when (view.id) {
                com.qcollect.R.id.ll_main -> {
                    // The dialog gets the mode and the item id; when it reports an approval, it is
                    // dismissed and the list is reloaded from page 1.
                    ShiftRoasterApprovalDialog(
                        this@ShiftRosterApprovalActivity,
                        tabType,
                        approvalList[position].id,
                        object : ShiftRoasterApprovalDialog.ShiftApprovalListener {
                            override fun approvalListener(dialog: ShiftRoasterApprovalDialog) {
                                dialog.dismiss()
                                LanvitiaSessionManager.newTlUpdateFlag = "R"
                                page = 1
                                callShiftRequirement(true)
                            }

                        }
                    ).show()
                }
                com.qcollect.R.id.iv_accept -> {
                    // The accept icon sends flag 1 and the reject icon flag 2, which
                    // callApproveRemove puts into approval_flag.
                    callApproveRemove(approvalList[position].id, 1)
                }
                com.qcollect.R.id.iv_reject -> {
                    callApproveRemove(approvalList[position].id, 2)
                }
            }
        }
        // This first load passes true, which also assigns the lateinit progress dialog that later
        // loads made with false hand to the helper.
        callShiftRequirement(true)
    }


    /**
     * Loads the current page for the current mode and search text. With isLoading true a new
     * loader is shown and stored; otherwise the dialog stored earlier is passed, so the first call
     * must use true.
     */
    fun callShiftRequirement(isLoading: Boolean) {
        val apiParams = JSONObject()
        try {
            // Page, limit and search text are each sent under two parameter names.
            apiParams.put("page", page)
            apiParams.put("page_no", page)
            apiParams.put("limit", limit)
            apiParams.put("page_per_limit", limit)
            apiParams.put("search", searchText)
            apiParams.put("q", searchText)
            apiParams.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // An unknown mode yields an empty key, which is still sent to the helper.
        val api_key = when (tabType) {
            "shift_req_approval" -> "api/shift_requirement_approval_pending_list"
            "change_shift_approval" -> "api/shift_change_approval_list"
            "remove_shift_approval" -> "api/shift_removal_approval_list"
            else -> ""
        }
        try {
            if (isLoading) this.lanvitiaProgressDialog =
                LanvitiaProgressDialog.showLoader(this@ShiftRosterApprovalActivity, false)
            this.lanvitiaDataHelper.postEnDataMss(
                "shift", arrayOf(api_key), apiParams,
                this.lanvitiaProgressDialog, object : LanvitiaDataCallback {
                    override fun onSuccess(data: String) {
                        // Responses that arrive while the helper reports cancelStatus are dropped,
                        // so a reply to an abandoned search does not overwrite the list.
                        if (!this@ShiftRosterApprovalActivity.lanvitiaDataHelper.cancelStatus) {

                            val approvalListResponse: ShiftRosterResponse? = Gson().fromJson(
                                NativeUtils.getJsonReader(data),
                                ShiftRosterResponse::class.java
                            )
                            if (approvalListResponse != null) {
                                if (approvalListResponse.status) {
                                    // A page 1 response replaces the list; later pages append to
                                    // it.
                                    if (page == 1) {
                                        approvalList.clear()
                                    }
                                    approvalList.addAll(approvalListResponse.shiftRequirementApprovalPendingList)
                                    if (approvalList.size > 0) {
                                        // Only the first row gets the mode as its actionType.
                                        approvalList[0].actionType = tabType
                                    }
                                    // Example: with total 23 and limit 10, sizes 10 and 20 keep
                                    // paging on, and 23 after the third page turns it off.
                                    loadMoreFlag =
                                        approvalList.size < approvalListResponse.total
                                    approvalAdapter.notifyDataSetChanged()
                                    // The approve-all bar is shown only when the server flag is 1
                                    // and at least one row is held.
                                    if (approvalListResponse.showApproveAllFlag != null && approvalListResponse.showApproveAllFlag == 1) {
                                        if (approvalList.size > 0) {
                                            ll_action.visibility = View.VISIBLE
                                        } else {
                                            ll_action.visibility = View.GONE
                                        }
                                    } else {
                                        ll_action.visibility = View.GONE
                                    }
                                    // The empty view depends on the server total being 0, not on
                                    // the size of the list.
                                    if (approvalListResponse.total != null && approvalListResponse.total == 0) {
                                        ll_empty.visibility = View.VISIBLE
                                        rv_list.visibility = View.GONE
                                    } else {
                                        rv_list.visibility = View.VISIBLE
                                        ll_empty.visibility = View.GONE
                                    }
                                    // The label shows the server total, not the number of rows
                                    // loaded so far.
                                    pendingCount = approvalListResponse.total
                                    tv_pending_count.text = pendingCount.toString()
                                    tv_pending_count.visibility =
                                        if (pendingCount < 0) View.GONE else View.VISIBLE
                                } else {
                                    NativeUtils.successNoAlert(this@ShiftRosterApprovalActivity)
                                }
                            } else {
                                NativeUtils.successNoAlert(this@ShiftRosterApprovalActivity)
                            }

                        }
                    }

                    override fun onFailure(headerMessage: String, message: String) {
                        // A failed later page is asked for again on the next scroll; a 408 is retried.
                        if (headerMessage != "408" && page > 1) {
                            page--
                            loadMoreFlag = true
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callApproveAll() {
        // Picks the approve-all endpoint for the current mode with an empty body; an unknown mode
        // gives an empty key.
        val apiKey = when (tabType) {
            "shift_req_approval" -> "api/shift_requirement_approve_all"
            "change_shift_approval" -> "api/shift_change_approve_all"
            "remove_shift_approval" -> "api/shift_removal_approve_all"
            else -> ""
        }
        callPostDataMssShiftRoster(apiKey, JSONObject(), true, false)
    }

    /**
     * Builds a single accept or reject request: approval_flag plus the item id under the mode's
     * own parameter name, sent to the mode's endpoint. For an unknown mode no id is added and the
     * key stays empty.
     */
    private fun callApproveRemove(id: Int, approvalFlag: Int) {
            var api_key = ""
            val apiParams = JSONObject()
            try {
                apiParams.put("approval_flag", approvalFlag)
                when (tabType) {
                    "shift_req_approval" -> {
                        apiParams.put("shift_req_approval_id", id)
                        api_key = "api/shift_requirement_approval"
                    }
                    "change_shift_approval" -> {
                        apiParams.put("shift_change_id", id)
                        api_key = "api/shift_change_approval"
                    }
                    "remove_shift_approval" -> {
                        apiParams.put("shift_removal_id", id)
                        api_key = "api/shift_removal_approval"
                    }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            callPostDataMssShiftRoster(api_key, apiParams, true, false)
    }

    /**
     * Returns false to the base activity's location check; the permission, failure and location
     * callbacks below do nothing on this screen.
     */
    override fun callLocationMain(): Boolean = false

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {

    }

    override fun onFailureResponse(key: String, data: String) {
    }

    override fun onLocationResponse() {

    }
}
