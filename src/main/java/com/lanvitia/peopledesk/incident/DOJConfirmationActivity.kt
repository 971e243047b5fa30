/*
 * Shows a horizontal row of DOJ tabs and a paged, searchable employee list for the chosen tab, and
 * posts a DOJ status and date for one row. initViews wires both adapters and the scroll, search
 * and clear listeners, then calls callTeamCount. callTeamCount loads the tabs and status options,
 * selects the first tab and hands its loader to callTeamDetails. callTeamDetails posts page,
 * limit, type_id and search; page 1 replaces the list and later pages append to it. All requests
 * share the fields page, listKey, tempKey, searchText and loadMoreFlag. After a successful update,
 * or a RESULT_OK activity result, that state is cleared and callTeamCount runs again.
 */
package com.lanvitia.peopledesk.incident

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.teamleader.dojconfirmation.DOJCountResponse
import com.lanvitia.peopledesk.teamleader.dojconfirmation.DOJListAdapter
import com.lanvitia.peopledesk.teamleader.dojconfirmation.DOJListResponse
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils

import kotlinx.android.synthetic.main.activity_doj_confirmation.*

import org.json.JSONException
import org.json.JSONObject

class DOJConfirmationActivity : LanvitiaBaseActivity() {

    private lateinit var lanvitiaDataHelper: LanvitiaRestDataHelper
    private var lanvitiaProgressDialog: Dialog? = null
    var teamAdapter: DOJListAdapter? = null
    var countAdapter: DOJCountAdapter? = null
    /**
     * Request code checked in onActivityResult; a RESULT_OK reply carrying it triggers the same
     * full reload as a successful update.
     */
    private val INTENT_DETAIL = 555

    /**
     * 1-based page sent as "page". It is reset to 1 by a tab switch, search, clear or edit, raised
     * by the scroll listener, and lowered again when a next-page request fails.
     */
    var page = 1
    var pendingCount = -1
    /**
     * Rows per page. With a totalCount of 25, pages 1, 2 and 3 return 10, 10 and 5 rows, and
     * loadMoreFlag stays true after 20 rows (20 < 25) but turns false after 25.
     */
    val limit = 10
    /**
     * Cleared before a next-page request and set again by a list response or a failed next page, so one
     * scroll to the bottom asks for at most one extra page.
     */
    private var loadMoreFlag = true
    /**
     * Trimmed text from CustomWatcher, sent as "search"; the search key and clear button rely on
     * it rather than reading et_search.
     */
    var searchText = ""
    /**
     * Id of the selected tab, sent as "type_id"; -1 until a tab is chosen or loaded.
     */
    private var listKey = -1
    /**
     * Name of the selected tab, passed to teamAdapter through setTypeKey after each list reply.
     */
    private var tempKey = ""

    /**
     * Kept as a field so the same instance can be removed before et_search is cleared on reload
     * and then added back by callTeamCount.
     */
    private var customWatcher: TextWatcher = CustomWatcher()
    /**
     * These three lists are handed to the adapters by reference, so the code clears and refills
     * them in place and then notifies the adapter rather than replacing them.
     */
    var tabList: ArrayList<DOJCountResponse.CountList> = ArrayList()
    var teamLists: ArrayList<DOJListResponse.Datum> = ArrayList()
    var statusLists: ArrayList<ListDialogResponse> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_doj_confirmation)
    }

    override fun initViews() {
        setHeaderCustomActionBar("DOJ Confirmation")
        lanvitiaDataHelper = LanvitiaRestDataHelper(this)
        val countLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_list_header.layoutManager = countLayoutManager
        countAdapter = DOJCountAdapter(this, tabList)
        rv_list_header.adapter = countAdapter

        val teamLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.layoutManager = teamLayoutManager
        teamAdapter = DOJListAdapter(this, teamLists, statusLists)
        rv_list.adapter = teamAdapter

        // Switching tabs resets search and paging and loads page 1 of the new tab with its own
        // loader. listKey is set before setText("") so any request the watcher fires also targets
        // the new tab.
        countAdapter!!.SetOnItemClickListener { view, position ->
            listKey = tabList[position].id
            tempKey = tabList[position].name
            et_search.setText("")
            searchText = ""
            iv_close.visibility = View.GONE
            tv_title.text = tabList[position].name
            page = 1
            callTeamDetails(true, null)
        }

        // Sends the row's selected status and date. If a put throws, the partly filled params are
        // still posted. onSuccessResponse handles the reply under this same key.
        teamAdapter!!.SetOnItemClickListener { view, position ->
            var params = JSONObject()
            try {
                params.put("emp_id", teamLists[position].empId)
                params.put("doj_status", teamLists[position].selectedStatusId)
                params.put("updated_doj", teamLists[position].selectedDate)
            } catch (e: JSONException) {
                e.printStackTrace()
            }


            var structApis = arrayOf("api/update_doj")
            callPostDataMssAttend(structApis[0], params, true, false)
        }

        // Endless scrolling. The check passes once scrollY reaches the child's height minus the
        // viewport height while scrolling down; for example, with a child of 3000 px and a
        // viewport of 1200 px it passes from 1800 px.
        nsv_parent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (v.getChildAt(v.childCount - 1) != null) {
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) { //code to fetch more data for endless scrolling
                    val visibleItemCount = teamLayoutManager.childCount
                    val totalItemCount = teamLayoutManager.itemCount
                    val pastVisiblesItems = teamLayoutManager.findFirstVisibleItemPosition()

                    if (loadMoreFlag) {
                        // True when the last adapter item is within reach of the visible range.
                        // loadMoreFlag is cleared first so further scroll events cannot request
                        // the same page again.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            loadMoreFlag = false
                            page++
                            callTeamDetails(true, null)
                        }
                    }
                }
            }
        })

        // Searches with the searchText the watcher already stored, and passes no dialog, so no
        // loader is shown.
        et_search.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page = 1
                if (searchText.isNotEmpty()) {
                    iv_close.visibility = View.VISIBLE
                } else {
                    iv_close.visibility = View.GONE
                }
                callTeamDetails(false, null)
                return@OnEditorActionListener true
            }
            false
        })


        // With the watcher attached, clearing a non-empty field makes onTextChanged send the
        // unfiltered request. The lines that follow only reset the clear button and the local
        // state.
        iv_close.setOnClickListener { v ->
            lanvitiaDataHelper.setCancel()
            et_search.setText("")
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(v?.windowToken, 0)
            iv_close.visibility = View.GONE
            page = 1
            searchText = ""
        }

        callTeamCount()
    }


    /**
     * Adds the watcher on every call. It posts through a new LanvitiaRestDataHelper, so
     * lanvitiaDataHelper.cancelStatus does not gate this reply. On the path that has tabs, the
     * loader stays open and is passed to callTeamDetails, so one loader covers both requests;
     * every other path dismisses it here.
     */
    private fun callTeamCount() {
        et_search.addTextChangedListener(customWatcher)
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false)

        var params = JSONObject()
        try {
            LanvitiaRestDataHelper(this).postEnDataMss("attend", arrayOf("api/get_doj_page_details"), params, null, object : LanvitiaDataCallback {

                override fun onSuccess(data: String) {
                    var result = NativeUtils.jsonToPojoParser(data, DOJCountResponse::class.java)
                    if (result != null) {
                        if (result.status) {
                            // The old rows are cleared before the new tab's list arrives, so stale
                            // rows never sit under a new tab title.
                            teamLists.clear()
                            teamAdapter?.notifyDataSetChanged()
                            tabList.clear()
                            tabList.addAll(result.countList)
                            statusLists.clear()
                            statusLists.addAll(result.dojStatus)
                            countAdapter?.notifyDataSetChanged()
                            if (tabList.size > 0) {
                                tv_title.visibility = View.VISIBLE
                                rv_list_header.visibility = View.VISIBLE
                                rv_list.visibility = View.GONE
                                ll_empty.visibility = View.GONE
                                nsv_parent.visibility = View.VISIBLE
                                page = 1
                                listKey = tabList[0].id
                                tempKey = tabList[0].name
                                tv_title.text = tabList[0].name
                                callTeamDetails(false, lanvitiaProgressDialog!!)
                            } else {
                                tv_title.visibility = View.GONE
                                rv_list_header.visibility = View.GONE
                                rv_list.visibility = View.GONE
                                ll_empty.visibility = View.VISIBLE
                                nsv_parent.visibility = View.GONE
                                lanvitiaProgressDialog?.dismiss()
                            }

                            // teamLists was cleared above, so unless callTeamDetails has already
                            // filled it, this shows ll_empty until the list reply arrives.
                            if (teamLists.size <= 0) {
                                ll_empty.visibility = View.VISIBLE
                                rv_list.visibility = View.GONE
                            } else {
                                ll_empty.visibility = View.GONE
                                rv_list.visibility = View.VISIBLE
                            }
                        } else {
                            lanvitiaProgressDialog?.dismiss()
                            NativeUtils.successNoAlert(this@DOJConfirmationActivity)
                        }
                    } else {
                        lanvitiaProgressDialog?.dismiss()
                        NativeUtils.successNoAlert(this@DOJConfirmationActivity)
                    }
                }

                // On failure only the loader is closed; tabs and rows keep whatever they held.
                override fun onFailure(error: String, message: String) {
                    lanvitiaProgressDialog?.dismiss()
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * When isShow is true a new loader is created. Otherwise the given dialog is used, which is
     * null for searches and edits, so those requests run without a loader.
     */
    private fun callTeamDetails(isShow: Boolean, hepagonDialog: Dialog?) {
        if (isShow) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false)
        } else {
            lanvitiaProgressDialog = hepagonDialog
        }

        var params = JSONObject()
        try {
            params.put("page", page)
            params.put("limit", limit)
            params.put("type_id", listKey)
            params.put("search", searchText)
            params.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            lanvitiaDataHelper.postEnDataMss("attend", arrayOf("api/get_doj_approval_list"), params, lanvitiaProgressDialog, object : LanvitiaDataCallback {

                override fun onSuccess(data: String) {
                    // Replies are dropped while lanvitiaDataHelper.cancelStatus is set, so an
                    // older search cannot overwrite a newer one.
                    if (!lanvitiaDataHelper.cancelStatus) {
                        var result = NativeUtils.jsonToPojoParser(data, DOJListResponse::class.java)
                        if (result != null) {
                            if (result.status) {
                                // Page 1 replaces the rows and later pages append, so the list
                                // holds pages 1 to page in order.
                                if (page == 1) teamLists.clear()
                                teamLists.addAll(result.data)
                                teamAdapter?.setTypeKey(tempKey)
                                teamAdapter?.notifyDataSetChanged()
                                if (teamLists.size <= 0) {
                                    ll_empty.visibility = View.VISIBLE
                                    rv_list.visibility = View.GONE
                                } else {
                                    ll_empty.visibility = View.GONE
                                    rv_list.visibility = View.VISIBLE
                                }
                                // Keeps paging open while fewer rows are held than the server's
                                // totalCount. Example: 20 held with a total of 25 gives true, 25
                                // gives false.
                                loadMoreFlag = teamLists.size < result.totalCount
                            } else NativeUtils.successNoAlert(this@DOJConfirmationActivity)
                        } else NativeUtils.successNoAlert(this@DOJConfirmationActivity)
                    }
                }

                override fun onFailure(error: String, message: String) {
                    // Rolls back only a failed next-page request that was not cancelled and did
                    // not return "408". If page 3 fails, page returns to 2 and the next scroll
                    // asks for page 3 again. A failed page 1 leaves page unchanged.
                    if (error != "408" && !lanvitiaDataHelper.cancelStatus && page > 1) {
                        page--
                        loadMoreFlag = true
                    }
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A RESULT_OK reply for INTENT_DETAIL clears tabs, rows and search and reloads everything
     * through callTeamCount.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INTENT_DETAIL) {
            if (resultCode == RESULT_OK) {
                teamLists.clear()
                teamAdapter?.notifyDataSetChanged()
                tabList.clear()
                countAdapter?.resetSelectedPosition()
                countAdapter?.notifyDataSetChanged()
                // The watcher is removed first so setText("") does not start a search for the old
                // tab; callTeamCount attaches it again.
                et_search.removeTextChangedListener(customWatcher)
                listKey = -1
                tempKey = ""
                et_search.setText("")
                searchText = ""
                // searchText was just set to "", so this always yields GONE.
                iv_close.visibility = if (searchText.length > 0) View.VISIBLE else View.GONE
                callTeamCount()
            }
        }
    }

    override fun callLocationMain() = false
    override fun onLocationResponse() {}
    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {}

    override fun onFailureResponse(key: String, error: String) {
    }

    /**
     * Only the "api/update_doj" key is handled. A true status shows the server message. Only the
     * positive button resets state and reloads tabs and rows; the negative button leaves the
     * current list as it is.
     */
    override fun onSuccessResponse(key: String, data: String) {
        val structApis = arrayOf("api/update_doj")
        if (key == structApis[0]) {
            var status = Gson().fromJson<SuccessResult>(NativeUtils.getJsonReader(data), SuccessResult::class.java)
            if (status != null) {
                if (status.getStatus()) {
                    commonHepAlertCallBack(status.getMessage(), object : NativeDialogClickListener {

                        override fun onNegative(dialog: DialogInterface) {
                        }

                        override fun onPositive(dialog: DialogInterface) {
                            teamLists.clear()
                            teamAdapter?.notifyDataSetChanged()
                            tabList.clear()
                            countAdapter?.resetSelectedPosition()
                            countAdapter?.notifyDataSetChanged()
                            et_search.removeTextChangedListener(customWatcher)
                            listKey = -1
                            tempKey = ""
                            et_search.setText("")
                            searchText = ""
                            iv_close.visibility = if (searchText.length > 0) View.VISIBLE else View.GONE
                            callTeamCount()
                        }
                    })
                } else {
                    NativeUtils.successNoAlert(this)
                }
            } else {
                NativeUtils.successNoAlert(this)
            }
        }
    }


    /**
     * Runs a live search on each edit. It calls setCancel on the shared helper, resets page to 1,
     * stores the trimmed text and requests page 1 without a loader.
     */
    inner class CustomWatcher : TextWatcher {
        private var mWasEdited = false

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // setText("") on an already empty field reports start 0, before 0 and count 0, and
            // this guard skips a request for it.
            if (start == 0 && before == 0 && count == 0) {
                return
            }
            lanvitiaDataHelper.setCancel()
            page = 1
            var text = s.toString()
            var i = 0
            var j = text.length - 1
            var isLeft = false
            var isRight = false
            // Trims from both ends every character up to and including space, the same rule as
            // Java's String.trim. Example: "  ab " moves i to 2 and j from 4 to 3, giving "ab". An
            // all-blank text pushes i past j and gives "".
            while (i <= j) {
                var c = text.get(if (!isLeft) i else j)
                if (!isLeft) {
                    if (c <= ' ') {
                        i++
                    } else {
                        isLeft = true
                    }
                } else {
                    if (c <= ' ') {
                        j--
                    } else {
                        isRight = true
                    }
                }
                if (isRight) {
                    break
                }
            }
            searchText = text.subSequence(i, j + 1).toString()
            iv_close.visibility = if (searchText.length > 0) View.VISIBLE else View.GONE
            callTeamDetails(false, null)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {}
    }
}
