/*
 * Shows incident reports grouped into tabs: a filter-list request fills the horizontal tab strip,
 * and the first tab's id becomes the approval_flag for a paged incident-list request that fills
 * the vertical list. Tab taps, search edits, the keyboard search action and scrolling near the
 * bottom each reset or advance the shared page, listKey and searchText fields and then call
 * callTeamDetails. That method replaces the list on page 1 and appends on later pages.
 * loadMoreFlag keeps a second next-page request from starting while one is in flight, and stops
 * paging once the list reaches the server's totalCount. Returning RESULT_OK from the detail or
 * report screen clears all state and reloads, starting from the tab request.
 */
package com.lanvitia.peopledesk.incident

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils
import org.json.JSONException
import org.json.JSONObject

class IncidentManagementActivity : LanvitiaBaseActivity() {

    /**
     * Request code for both the detail screen and the report screen, so RESULT_OK from either one
     * triggers the full reload in onActivityResult.
     */
    private val INTENT_DETAIL = 555

    var countAdapter: IncidentManagementCountAdapter? = null
    var teamAdapter: IncidentManagementLisAdapter? = null

    /**
     * Shared helper for list requests; search edits and the close button set its cancel flag, and
     * callTeamDetails drops any success response while cancelStatus is true.
     */
    private lateinit var lanvitiaDataHelper: LanvitiaRestDataHelper
    private var lanvitiaProgressDialog: Dialog? = null

    var tabList = java.util.ArrayList<IncidentManagementCountResponse.CountList>()
    var teamLists = java.util.ArrayList<IncidentManagementListResponse.Datum>()

    /**
     * 1-based page number sent with each list request; page 1 replaces teamLists, and higher pages
     * append to it.
     */
    var page = 1
    var pendingCount = -1
    /**
     * Page size sent as limit; with 25 matching incidents the list fills in three requests of 10,
     * 10 and 5.
     */
    val limit = 10
    private var loadMoreFlag = true

    var searchText = ""
    /**
     * Id of the selected tab, sent as approval_flag; it is -1 until the tab response picks
     * tabList[0] or a tab is tapped.
     */
    private var listKey = -1
    private val customWatcher: TextWatcher = CustomWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_incident_management)
    }

    override fun initViews() {
        setHeaderCustomActionBar("Incidents Reported")
        lanvitiaDataHelper = LanvitiaRestDataHelper(this)

        val headerLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_list_header).layoutManager = headerLayoutManager
        countAdapter = IncidentManagementCountAdapter(this, tabList)
        findViewById<RecyclerView>(R.id.rv_list_header).adapter = countAdapter

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager
        teamAdapter = IncidentManagementLisAdapter(this, teamLists)
        findViewById<RecyclerView>(R.id.rv_list).adapter =
            teamAdapter

        //Count Adapter
        countAdapter!!.SetOnItemClickListener { view: View?, position: Int ->
            listKey = tabList[position].id
            // If the field held text, clearing it fires CustomWatcher, which already sees the new
            // listKey and sends its own page-1 request without a loader; the call below then sends
            // one with a loader.
            findViewById<EditText>(R.id.et_search).setText("")
            searchText = ""
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).text = tabList[position].name
            page = 1
            callTeamDetails(true, null)
        }

        //Adapter Click
        teamAdapter!!.SetOnItemClickListener { view: View?, position: Int ->
            val intent = Intent(this, IncidentManagementDetailActivity::class.java)
            // The detail screen receives the incident id and its reopened flag as extras under
            // "ID" and "IS_REOPEN".
            intent.putExtra("ID", teamLists[position].id)
            intent.putExtra("IS_REOPEN", teamLists[position].isReopened)
            startActivityForResult(intent, INTENT_DETAIL)
        }

        //API Calling while Scrolling
        findViewById<NestedScrollView>(R.id.nsv_parent).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                scrollView: NestedScrollView,
                     scrollX: Int,
                     scrollY: Int,
                     oldScrollX: Int,
                    oldScrollY: Int,
            ) {
                if (scrollView.getChildAt(scrollView.childCount - 1) != null) {
                    // Bottom test: the scroll offset must reach the child's height minus the
                    // viewport's while moving down; with a 2000px child and an 800px viewport, any
                    // downward scroll at scrollY 1200 or more qualifies.
                    if (scrollY >= scrollView.getChildAt(scrollView.childCount - 1).measuredHeight - scrollView.measuredHeight &&
                        scrollY > oldScrollY
                    ) {
                        val visibleItemCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val pastVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        // Second check from the list's layout manager: with 10 items loaded, the
                        // first visible at 0 and 10 attached, 0 + 10 >= 10 asks for the next page.
                        if (loadMoreFlag && visibleItemCount + pastVisibleItem >= totalItemCount) {
                            // The flag is cleared before the request goes out, so further scroll
                            // events while it is in flight do not request the same page again.
                            // The response sets it back; a failed page (other than a 408, which is
                            // retried) also steps page back.
                            loadMoreFlag = false
                            page += 1
                            callTeamDetails(true, null)
                        }
                    }
                }
            }
        })

        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is handled; searchText already holds the
                // trimmed text set by CustomWatcher, so this re-sends page 1 without a loader and
                // returns true to consume the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1
                    if (searchText.length > 0) {
                        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                    }
                    callTeamDetails(false, null)
                    return true
                }
                return false
            }
        })

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { v: View? ->
            lanvitiaDataHelper.setCancel()
            findViewById<EditText>(R.id.et_search).setText("")
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                v?.windowToken,
                0
            )
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            page = 1
            searchText = ""
        }

        // Reporting a new incident uses the same request code, so returning RESULT_OK reloads tabs
        // and list.
        findViewById<LinearLayout>(R.id.ll_action).setOnClickListener { v: View? ->
            val intent = Intent(this, ReportIncidentActivity::class.java)
            startActivityForResult(intent, INTENT_DETAIL)
        }

        callTeamCount()
    }

    //Api Calling of Count List
    private fun callTeamCount() {
        // The watcher is attached here, not in initViews, so onActivityResult can detach it before
        // clearing the field and have this call reattach it; since that is the only later caller,
        // one instance stays attached.
        findViewById<EditText>(R.id.et_search).addTextChangedListener(customWatcher)
        // This loader is dismissed in every branch below except the one with tabs, where it is
        // handed to callTeamDetails for the first page.
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false)
        val `object` = JSONObject()
        try {
            // The tab request goes through a fresh helper instance and passes null in place of the
            // loader.
            LanvitiaRestDataHelper(this).postEnDataMss(
                "employee",
                arrayOf<String?>("api/v1/incidents-filter-list"),
                `object`,
                null,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String) {
                        val newsfeedListResp: IncidentManagementCountResponse? =
                            NativeUtils.jsonToPojoParser(
                                data,
                                IncidentManagementCountResponse::class.java
                            )
                        if (newsfeedListResp != null) {
                            if (newsfeedListResp.status) {
                                // The old incidents are cleared before the new tabs are shown, so
                                // the page-1 request below starts from an empty list.
                                teamLists.clear()
                                teamAdapter?.notifyDataSetChanged()
                                tabList.clear()
                                tabList.addAll(newsfeedListResp.countList)
                                countAdapter?.notifyDataSetChanged()
                                if (tabList.size > 0) {
                                    findViewById<TextView>(R.id.tv_title).visibility =
                                        View.VISIBLE
                                    findViewById<RecyclerView>(R.id.rv_list_header).visibility =
                                        View.VISIBLE
                                    findViewById<RecyclerView>(R.id.rv_list).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_empty).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_action).visibility =
                                        View.VISIBLE
                                    findViewById<NestedScrollView>(R.id.nsv_parent).visibility =
                                        View.VISIBLE
                                    page = 1
                                    // The first tab becomes the default filter, and its loader is
                                    // reused rather than opening a second one.
                                    listKey = tabList[0].id
                                    findViewById<TextView>(R.id.tv_title).text = tabList[0].name
                                    callTeamDetails(false, lanvitiaProgressDialog!!)
                                } else {
                                    findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                                    findViewById<RecyclerView>(R.id.rv_list_header).visibility =
                                        View.GONE
                                    findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_empty).visibility =
                                        View.VISIBLE
                                    findViewById<LinearLayout>(R.id.ll_action).visibility =
                                        View.GONE
                                    findViewById<NestedScrollView>(R.id.nsv_parent).visibility =
                                        View.GONE
                                    lanvitiaProgressDialog?.dismiss()
                                }

                                // teamLists was emptied at the start of this branch, so unless the
                                // list response has already arrived, this shows the empty view and
                                // hides rv_list.
                                if (teamLists.size <= 0) {
                                    findViewById<LinearLayout>(R.id.ll_empty).visibility =
                                        View.VISIBLE
                                    findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                                    findViewById<RecyclerView>(R.id.rv_list).visibility =
                                        View.VISIBLE
                                }
                            } else {
                                lanvitiaProgressDialog?.dismiss()
                                // A parsed response with a false status goes to
                                // NativeUtils.successNoAlert, the same as an unparseable one
                                // below.
                                NativeUtils.successNoAlert(this@IncidentManagementActivity)
                            }
                        } else {
                            lanvitiaProgressDialog?.dismiss()
                            NativeUtils.successNoAlert(this@IncidentManagementActivity)
                        }
                    }

                    // On failure only the loader is dismissed; tabs and list keep their earlier
                    // contents.
                    override fun onFailure(error: String, message: String) {
                        lanvitiaProgressDialog?.dismiss()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Api Calling of List
    private fun callTeamDetails(showLoader: Boolean, loaderShow: Dialog?) {
        // With showLoader false the caller's dialog is used as is, and that is null for the search
        // and watcher calls, so those requests run without a loader.
        if (showLoader) lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(
            this,
            false
        ) else lanvitiaProgressDialog = loaderShow
        val `object` = JSONObject()
        try {
            `object`.put("page", page)
            `object`.put("limit", limit)
            // listKey goes out as approval_flag, tying the results to the selected tab.
            `object`.put("approval_flag", listKey)
            `object`.put("search", searchText)
            `object`.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            lanvitiaDataHelper.postEnDataMss("employee",
                arrayOf<String>("api/v1/incidents-list"),
                `object`,
                lanvitiaProgressDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String) {
                        // Responses that arrive while the shared helper's cancel flag is set are
                        // dropped entirely, including the list, empty-view and paging updates.
                        if (!lanvitiaDataHelper.cancelStatus) {
                            val newsfeedListResp: IncidentManagementListResponse? =
                                NativeUtils.jsonToPojoParser(
                                    data,
                                    IncidentManagementListResponse::class.java
                                )
                            if (newsfeedListResp != null) {
                                if (newsfeedListResp.status) {
                                    // Page 1 replaces the list and later pages append, matching
                                    // the page increment in the scroll listener.
                                    if (page == 1) teamLists.clear()
                                    teamLists.addAll(newsfeedListResp.data)
                                    teamAdapter?.notifyDataSetChanged()
                                    if (teamLists.size <= 0) {
                                        findViewById<LinearLayout>(R.id.ll_empty).visibility =
                                            View.VISIBLE
                                        findViewById<RecyclerView>(R.id.rv_list).visibility =
                                            View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_empty).visibility =
                                            View.GONE
                                        findViewById<RecyclerView>(R.id.rv_list).visibility =
                                            View.VISIBLE
                                    }
                                    // Paging stays open while fewer than totalCount items are
                                    // held: with totalCount 25, sizes 10 and 20 keep it true and
                                    // 25 turns it false.
                                    loadMoreFlag =
                                        teamLists.size < newsfeedListResp.totalCount
                                } else {
                                    NativeUtils.successNoAlert(this@IncidentManagementActivity)
                                }
                            } else {
                                NativeUtils.successNoAlert(this@IncidentManagementActivity)
                            }
                        }
                    }

                    override fun onFailure(error: String, message: String) {
                        // Only pages above 1 are rolled back; a failed page 1 leaves page and
                        // loadMoreFlag unchanged, and a "408" keeps the page that was already
                        // advanced.
                        if (error != "408" && page > 1) {
                            page -= 1
                            loadMoreFlag = true
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Background Api Calling after returning from a child screen with RESULT_OK
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode == INTENT_DETAIL && resultCode == Activity.RESULT_OK) {
            // Both lists and the tab selection are reset, so the reload starts as on first launch.
            teamLists.clear()
            teamAdapter?.notifyDataSetChanged()
            tabList.clear()
            countAdapter?.resetSelectedPosition()
            countAdapter?.notifyDataSetChanged()
            // The watcher is detached first so clearing the field here sends no list request
            // before the tabs are reloaded; callTeamCount reattaches it.
            findViewById<EditText>(R.id.et_search).removeTextChangedListener(customWatcher)
            listKey = -1
            findViewById<EditText>(R.id.et_search).setText("")
            searchText = ""
            // searchText was just emptied, so this check hides the close icon.
            if (searchText.length > 0) {
                findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            }
            callTeamCount()
        }
    }

    //EditText onWatcher Class
    inner class CustomWatcher : TextWatcher {
        override fun afterTextChanged(updatedText: Editable) {}
        override fun beforeTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {}
        private var mWasEdited = false
        override fun onTextChanged(characters: CharSequence, start: Int, before: Int, count: Int) {
            // An empty-to-empty change reports start, before and count all as 0 and is skipped;
            // clearing "ab" reports before 2 and still searches.
            if (start == 0 && before == 0 && count == 0) return
            lanvitiaDataHelper.setCancel()
            page = 1
            // Trimming drops leading and trailing characters up to and including space, so "  fire
            // " searches for "fire" and a field of spaces searches for "".
            searchText = characters.toString().trim { it <= ' ' }
            val str = searchText.length > 0
            if (str) findViewById<ImageView>(R.id.iv_close).visibility =
                View.VISIBLE else findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            // Each edit sets the cancel flag through setCancel and asks for page 1 without a
            // loader.
            callTeamDetails(false, null)
        }
    }

    /**
     * The base-class callbacks below are left empty; this screen's responses arrive through the
     * LanvitiaDataCallback objects passed to postEnDataMss.
     */
    override fun onSuccessResponse(tag: String, result: String) {
    }

    override fun onFailureResponse(tag: String, error: String) {
    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onLocationResponse() {
    }

    override fun onRequestPermissionsResult(permissionSuccess: Boolean, type: Int) {

    }
}
