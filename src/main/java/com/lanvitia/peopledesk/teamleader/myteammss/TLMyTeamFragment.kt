/*
 * Shows a team leader's team as a horizontal row of count tabs, a row of inner-activity shortcuts
 * and a paged, searchable member list, all filled from server calls. Loading runs in two stages:
 * callTeamCount fetches the tabs, date filters and revoke reasons, then selects the first tab and
 * hands its loader to callTeamDetails, which fetches member pages of LIMIT rows. While the count
 * call is pending, secondAPIFlag makes callTeamDetails return at once. Search text, tab, date
 * filter and page sit in shared fields that each member request reads, and the search, tab and
 * filter handlers reset page to 1 before they reload. Adapters are bound once to the fragment's
 * lists, so responses change those lists in place and then notify.
 */
package com.lanvitia.peopledesk.teamleader.myteammss

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.interfaces.OnCustomFilterCallBack
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.dashboard.MyTeamResponse
import com.lanvitia.peopledesk.teamleader.CustomCalendarBottomSheet
import com.lanvitia.peopledesk.teamleader.TeamLeaderActivity
import com.lanvitia.peopledesk.teamleader.TeamLeaderCommonActivity
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet
import com.lanvitia.peopledesk.utils.DeviceUtils
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor
import com.lanvitia.peopledesk.utils.ProjectUtils

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class TLMyTeamFragment : Fragment() {

    private var rv_recycle_member_list: RecyclerView? = null
    var rv_recycle_inner_activity: RecyclerView? = null
    private var rv_recycle_statistic: RecyclerView? = null
    /**
     * Shown when the count call returns no tabs, in place of ll_tl_views.
     */
    var ll_empty: LinearLayout? = null
    /**
     * Shown in place of the member list whenever teamLists is empty after a response.
     */
    var ll_empty_members: LinearLayout? = null

    var et_search: EditText? = null
    var iv_close: ImageView? = null
    var iv_search: ImageView? = null
    var ll_date_filter: LinearLayout? = null
    var ll_on_behalf: LinearLayout? = null
    var tv_date_label: TextView? = null
    var tv_date_value: TextView? = null
    var ll_tl_views: LinearLayout? = null

    /**
     * Shared request helper for the member list, employee details, revoke and on-behalf calls.
     * Search edits call setCancel on it, and the member and detail callbacks drop their result
     * while getCancelStatus() is true. The count call does not use this helper; it builds its own.
     */
    var lanvitiaDataHelper: LanvitiaRestDataHelper? = null
    /**
     * Holds whichever loader was created last. callTeamDetails may reuse the loader the count call
     * created instead of making a new one.
     */
    var lanvitiaProgressDialog: Dialog? = null

    var teamAdapter: TLMyTeamAdapter? = null
    var countAdapter: TLMyTeamCountAdapter? = null
    var innerActivityAdapter: TLMyTeamInnerActivityAdapter? = null
    /**
     * These lists are handed by reference to the adapters and bottom sheets, so the callbacks
     * refill them with clear and addAll rather than replacing them.
     */
    var filterList = ArrayList<ListDialogResponse>()
    var tabList = ArrayList<TLMyTeamTabResponse.TabList>()
    var teamLists = ArrayList<TLMyTeamResponse.TeamList>()
    var separationResponse = ArrayList<ListDialogResponse>()
    var onBehalfList = ArrayList<ListDialogResponse>()
    private var innerActivityList = ArrayList<MyTeamResponse.InnerActivity>()
    /**
     * Read from the ON_BEHALF_FLAG argument; only 1 shows the on-behalf button.
     */
    private var onbehalfFlag: Int = 0

    @JvmField
    var teamLeaderActivity: TeamLeaderActivity? = null
    @JvmField
    var myLoading: Boolean = false
    @JvmField
    var page = 1
    @JvmField
    val LIMIT = 15
    @JvmField
    var listKey = -1
    @JvmField
    var typeId = -1
    /**
     * Filter row remembered while the calendar sheet is open, because the calendar callback runs
     * after the list sheet's click handler has returned.
     */
    private var tempSelectedPos = -1
    @JvmField
    var selectedPos = -1
    @JvmField
    var fromDate = ""
    @JvmField
    var toDate = ""
    @JvmField
    var searchText = ""
    @JvmField
    var contactNum: String = ""
    private var pastVisiblesItems: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    /**
     * sdf_date parses the yyyy-MM-dd dates from the calendar, and sdf_date_display reformats them
     * as dd-MM-yyyy for the filter label.
     */
    var sdf_date = SimpleDateFormat("yyyy-MM-dd")
    var sdf_date_display = SimpleDateFormat("dd-MM-yyyy")
    private var textWatcher: TextWatcher? = null
    /**
     * Set while the count request is in flight. callTeamDetails returns early while it is true, so
     * a search or scroll cannot load members for a tab list that is about to be replaced.
     */
    private var secondAPIFlag: Boolean = false
    /**
     * No-op watcher swapped in when the search box is cleared in code, so that setText("") does
     * not start a member reload.
     */
    private var normalTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Inflates the view, wires up the search watcher and applies the fragment arguments. Adapters
     * and listeners are set up later, in onActivityCreated, once the host activity is known.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v: View?
        if (DeviceUtils.getDensity(teamLeaderActivity) <= 1.5) {
            v = inflater.inflate(R.layout.fragment_tl_my_team_low, container, false)
        } else {
            v = inflater.inflate(R.layout.fragment_tl_my_team, container, false)
        }

        rv_recycle_member_list = v!!.findViewById(R.id.rv_recycle_member_list)
        rv_recycle_statistic = v.findViewById(R.id.rv_recycle_statistic)
        ll_empty = v.findViewById(com.qcollect.R.id.ll_empty)
        ll_empty_members = v.findViewById(R.id.ll_empty_members)
        ll_tl_views = v.findViewById(R.id.ll_tl_views)

        iv_close = v.findViewById(com.qcollect.R.id.iv_close)
        et_search = v.findViewById(com.qcollect.R.id.et_search)
        tv_date_label = v.findViewById(com.qcollect.R.id.tv_date_label)
        tv_date_value = v.findViewById(com.qcollect.R.id.tv_date_value)
        ll_date_filter = v.findViewById(R.id.ll_date_filter)
        rv_recycle_inner_activity = v.findViewById(R.id.rv_recycle_inner_activity)
        ll_on_behalf = v.findViewById(R.id.ll_on_behalf)
        iv_search = v.findViewById(com.qcollect.R.id.iv_search)

        // Live search. Each real edit cancels the pending request on the shared helper, goes back
        // to page 1 and reloads with the new text, with no loader.
        textWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Skips the empty change where nothing was removed or inserted. Clearing "abc"
                // gives start 0, before 3, count 0, so it still reloads with an empty search.
                if (start == 0 && before == 0 && count == 0) {
                    return
                }
                if (lanvitiaDataHelper != null) {
                    lanvitiaDataHelper!!.setCancel()
                }
                page = 1
                searchText = s.toString().trim { it <= ' ' }
                // The close icon is shown only while there is search text to clear.
                iv_close!!.visibility = if (searchText.isNotEmpty()) View.VISIBLE else View.GONE
                callTeamDetails(false, null)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        }

        val args = arguments
        // Both arguments are read with !!, so the fragment must be built through newInstance; an
        // unknown host or missing arguments throw here.
        onbehalfFlag = args!!.getInt("ON_BEHALF_FLAG")
        innerActivityList = args.getSerializable("INNER_ACTIVITY") as ArrayList<MyTeamResponse.InnerActivity>

        // The shortcut row is hidden when the caller passed no inner activities.
        if(innerActivityList.size > 0){
            rv_recycle_inner_activity!!.visibility = View.VISIBLE
        }else{
            rv_recycle_inner_activity!!.visibility = View.GONE
        }
        if (onbehalfFlag == 1) {
            ll_on_behalf!!.visibility = View.VISIBLE
        } else {
            ll_on_behalf!!.visibility = View.GONE
        }

        // Starts with the search box empty and hidden; the search icon reveals it.
        et_search!!.setText("")
        searchText = ""
        iv_close!!.visibility = View.GONE
        et_search!!.visibility = View.GONE

        return v
    }

    /**
     * Creates the shared helper and the adapters, then binds every click, scroll and search
     * handler. It ends by resetting the filter state and setting newTlUpdateFlag to "F", which
     * makes the following onResume start the first count load.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lanvitiaDataHelper = LanvitiaRestDataHelper(teamLeaderActivity)
        // The member list scrolls vertically, while the statistics and inner-activity rows scroll
        // horizontally.
        val mLayoutManager = LinearLayoutManager(teamLeaderActivity)
        rv_recycle_member_list!!.layoutManager = mLayoutManager
        val mLayoutManager1 = LinearLayoutManager(teamLeaderActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_recycle_statistic!!.layoutManager = mLayoutManager1
        val mLayoutManager2 = LinearLayoutManager(teamLeaderActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_recycle_inner_activity!!.layoutManager = mLayoutManager2

        // Adapters get the fragment's own lists, so later clear and addAll calls plus
        // notifyDataSetChanged are enough to refresh them.
        countAdapter = TLMyTeamCountAdapter(teamLeaderActivity!!, tabList)
        rv_recycle_statistic!!.adapter = countAdapter
        innerActivityAdapter = TLMyTeamInnerActivityAdapter(teamLeaderActivity!!, innerActivityList)
        rv_recycle_inner_activity!!.adapter = innerActivityAdapter
        teamAdapter = TLMyTeamAdapter(teamLeaderActivity!!, teamLists)
        rv_recycle_member_list!!.adapter = teamAdapter


        // The filter arrow is shown only when the stored my_team_mss flag is exactly "1".
        val separateTokendFlag = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_my_team_mss_flag")
        if (separateTokendFlag == "1") {
            requireView().findViewById<ImageView>(R.id.iv_filter_arrow)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_filter_arrow)!!.visibility = View.GONE
        }



        // Loads the next page when the list is scrolled to its end
        val nestedScrollView = requireView().findViewById<NestedScrollView>(R.id.nsv_parent)
        // The member list sits inside a NestedScrollView, so paging watches the outer scroll
        // position rather than the RecyclerView's own scrolling.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (v.getChildAt(v.childCount - 1) != null) {
                // The bottom is reached when scrollY covers the child's height minus the
                // viewport's height. With a child of 2000 and a viewport of 800 that means scrollY
                // of at least 1200, and only while scrolling down.
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    val visibleItemCount = mLayoutManager.childCount
                    val totalItemCount = mLayoutManager.itemCount
                    val pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition()

                    if (myLoading) {
                        // Also needs the last laid-out row to be at the end of the adapter.
                        // myLoading is cleared before page++, so a failed request leaves paging
                        // off until a later successful load sets it again.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            myLoading = false
                            page++
                            callTeamDetails(true, null)
                        }
                    }
                }
            }
        })

        // The search icon only reveals the box; typing in it starts the search.
        iv_search!!.setOnClickListener {
            et_search!!.visibility = View.VISIBLE
        }
        et_search!!.addTextChangedListener(textWatcher)
        // The search key reloads page 1 with the searchText the watcher already stored, and it
        // consumes the action.
        et_search!!.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page = 1
                iv_close!!.visibility = if (searchText.isNotEmpty()) View.VISIBLE else View.GONE
                callTeamDetails(false, null)
                return@OnEditorActionListener true
            }
            false
        })
        // Cancels the pending request and clears the box. Unless the box was already empty,
        // setText("") passes through the live watcher, which reloads page 1 with an empty search.
        iv_close!!.setOnClickListener {
            if (lanvitiaDataHelper != null) {
                lanvitiaDataHelper!!.setCancel()
            }
            et_search!!.setText("")
            // Hides the keyboard using the fragment view's window token.
            val imm = teamLeaderActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
            iv_close!!.visibility = View.GONE
            page = 1
            searchText = ""
            et_search!!.visibility = View.GONE
        }

        // Opens the common screen for the tapped shortcut, passing its title, its type and the
        // whole item serialized to JSON.
        innerActivityAdapter!!.SetOnItemClickListener { view, position ->
            val i = Intent(teamLeaderActivity, TeamLeaderCommonActivity::class.java)
            i.putExtra("TITLE", innerActivityList[position].title)
            i.putExtra("TYPE", innerActivityList[position].type)
            i.putExtra("DATA", NativeUtils.pojoToJsonParser(innerActivityList[position]))
            startActivity(i)
        }

        ll_on_behalf!!.setOnClickListener {
            callOnBehalf()
        }

        // A row tap opens that member's details; a revoke tap asks for a reason first.
        teamAdapter!!.SetOnItemClickListener(object : TLMyTeamAdapter.OnItemRecycleViewClickListener {
            override fun onItemClick(view: View, position: Int) {
                selectedPos = position
                callEmployeeDetails()
            }

            // Lists the revoke reasons from the latest count or member response. The chosen
            // reason's id and the employee id at the tapped row are posted to callTLRevoke.
            override fun onRevokeSeparation(position: Int) {
                if (teamLeaderActivity != null) {

                    CommonListBottomSheet(teamLeaderActivity!! as Activity, "Option", true, "", separationResponse, OnItemRecycleViewClickListener { view, listPosition ->
                        val emp_id = teamLists[position].id
                        val separation_revoke_id = separationResponse[listPosition].id!!
                        callTLRevoke(emp_id, separation_revoke_id)

                    }).show()
                }
            }


        })

        // Switching tabs clears the search, keeps the date filter, selects the tab's listKey and
        // reloads page 1 with a loader.
        countAdapter!!.SetOnItemClickListener { view, position ->

            et_search!!.setText("")
            searchText = ""
            iv_close!!.visibility = View.GONE
            et_search!!.visibility = View.GONE

            listKey = tabList.get(position).listKey!!
            page = 1
            callTeamDetails(true, null)
        }

        // Opens the date-filter sheet. Both branches store typeId, reset listKey to -1 and then
        // call callTeamCount, which refreshes the tabs and loads the first one.
        ll_date_filter!!.setOnClickListener {
            CommonListBottomSheet(teamLeaderActivity!! as Activity, "Filter by", false, "", filterList, OnItemRecycleViewClickListener { view, position ->
                if (filterList.get(position).customDateFlag == null || filterList.get(position).customDateFlag!! != 1) {
                    typeId = filterList.get(position).id!!
                    listKey = -1
                    fromDate = ""
                    toDate = ""
                    tv_date_value!!.setText(filterList.get(position).name)
                    if (teamAdapter != null) {
                        // newTypeFlag is copied from the chosen filter into the member adapter; it
                        // is read with !!, so each filter must carry it.
                        teamAdapter!!.newTypeFlag = filterList.get(position).newTypeFlag!!
                    }
                    if (countAdapter != null) {
                        // Resets the count adapter to row 0, the tab that callTeamCount will
                        // select.
                        countAdapter!!.row_index = 0
                    }
                    callTeamCount()
                } else {
                    // Custom filters open a calendar first, and the filter is applied only when
                    // the calendar reports a range.
                    tempSelectedPos = position
                    CustomCalendarBottomSheet(teamLeaderActivity!! as Activity, "DATE_CUSTOM", "my_team", OnCustomFilterCallBack { fromYear, fromMonth, fromDate, toDate ->
                        if (tempSelectedPos >= 0) {
                            typeId = filterList.get(tempSelectedPos).id!!
                            listKey = -1
                            // The callback's fromDate and toDate parameters shadow the fields, so
                            // this. is needed to store them.
                            this.fromDate = fromDate
                            this.toDate = toDate
                            // The label shows the filter name followed by both dates in dd-MM-yyyy
                            // form; parse throws if a date is not in yyyy-MM-dd form.
                            tv_date_value!!.setText(filterList.get(tempSelectedPos).name + " (" + sdf_date_display.format(sdf_date.parse(this.fromDate)!!) + "-" + sdf_date_display.format(sdf_date.parse(this.toDate)!!) + ")")
                            if (teamAdapter != null) {
                                teamAdapter!!.newTypeFlag = filterList.get(tempSelectedPos).newTypeFlag!!
                            }
                            if (countAdapter != null) {
                                countAdapter!!.row_index = 0
                            }
                            callTeamCount()
                        }
                    }).show()
                }

            }).show()
        }

        // Starts with no date filter and no tab, so the first count call sends an empty body.
        typeId = -1
        listKey = -1
        fromDate = ""
        toDate = ""
        if (teamAdapter != null) {
            teamAdapter!!.newTypeFlag = 0
        }
        LanvitiaSessionManager.newTlUpdateFlag = "F"

    }

    /**
     * Shows the inner-activity row whatever its contents.
     */
    fun showView() {
        rv_recycle_inner_activity!!.visibility = View.VISIBLE
    }

    fun hideView() {
        rv_recycle_inner_activity!!.visibility = View.GONE
    }

    /**
     * Clears and hides the search box without a reload: the live watcher is removed before
     * setText(""), and the no-op watcher is added after it.
     */
    fun callToClearSearh() {
        if (et_search != null) {
            et_search!!.removeTextChangedListener(textWatcher)
            et_search!!.setText("")
            searchText = ""
            et_search!!.addTextChangedListener(normalTextWatcher)
            iv_close!!.visibility = View.GONE
            et_search!!.visibility = View.GONE
        }

    }

    /**
     * Same silent clear as callToClearSearh; et_search is read with !!, so it must still be bound.
     */
    override fun onDestroy() {
        et_search!!.removeTextChangedListener(textWatcher)
        et_search!!.setText("")
        searchText = ""
        et_search!!.addTextChangedListener(normalTextWatcher)
        iv_close!!.visibility = View.GONE
        et_search!!.visibility = View.GONE
        super.onDestroy()
    }

    /**
     * Silent clear before the view goes away, so the next onCreateView starts with an empty
     * search.
     */
    override fun onDestroyView() {
        et_search!!.removeTextChangedListener(textWatcher)
        et_search!!.setText("")
        searchText = ""
        et_search!!.addTextChangedListener(normalTextWatcher)
        iv_close!!.visibility = View.GONE
        et_search!!.visibility = View.GONE
        super.onDestroyView()
    }

    /**
     * Reloads the counts only when newTlUpdateFlag is "F" or "R". "R" also sets the dashboard
     * update flag, and the flag then becomes "N", so later resumes do nothing until something sets
     * it again.
     */
    override fun onResume() {
        super.onResume()
        if (LanvitiaSessionManager.newTlUpdateFlag == "F" || LanvitiaSessionManager.newTlUpdateFlag == "R") {
            if (LanvitiaSessionManager.newTlUpdateFlag == "R") {
                LanvitiaSessionManager.dashboardUpdateFlag = true
            }
            LanvitiaSessionManager.newTlUpdateFlag = "N"
            callTeamCount()
        }
    }

    /**
     * Posts the employee id and revoke reason, then reloads page 1 of the current tab and filter
     * with a loader. Errors go only to the monitor.
     */
    private fun callTLRevoke(emp_id: Int, reason_id: Int) {
        val jsonInput = JSONObject()
        try {
            jsonInput.put("emp_id", emp_id)
            jsonInput.put("separation_revoke_id", reason_id)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        try {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(teamLeaderActivity, false)
            lanvitiaDataHelper!!.postEnData(arrayOf("api/tl_separation_revoke"), jsonInput, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(output: String) {
                    // Only the response's status is read, so the tab response class is enough to
                    // parse it.
                    val response = NativeUtils.jsonToPojoParser(output, TLMyTeamTabResponse::class.java)
                    if (response != null) {
                        if (response.status) {
                            page = 1
                            callTeamDetails(true, null)
                        } else {
                            NativeUtils.successNoAlert(teamLeaderActivity)
                        }
                    } else {
                        NativeUtils.successNoAlert(teamLeaderActivity)
                    }
                }

                override fun onFailure(error: String, message: String) {
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * First stage of loading. It shows a loader, posts the date filter when one is set, and on
     * success refills the tabs, filters and revoke reasons before starting the member load for the
     * first tab.
     */
    private fun callTeamCount() {
        PerformanceMonitor.newEvent("MyTeamMssCount")
        // Set before the request is sent so that member loads started meanwhile return at once.
        secondAPIFlag = true
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(teamLeaderActivity, false)
        val countLoader = lanvitiaProgressDialog
        val jsonInput = JSONObject()
        // Without a date filter the body is empty.
        if (typeId >= 0) {
            try {
                jsonInput.put("type_id", typeId)
                jsonInput.put("from_date", fromDate)
                jsonInput.put("to_date", toDate)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
        }
        try {
            // Uses its own helper with a null dialog argument, so setCancel on the shared helper
            // is not called on this request and the loader is closed here through countLoader.
            val pdH = LanvitiaRestDataHelper(teamLeaderActivity)
            pdH.postEnDataMss("attend", arrayOf("api/team_statistics_list"), jsonInput, null, object : LanvitiaDataCallback {
                override fun onSuccess(output: String) {
                    PerformanceMonitor.stopEvent()
                    // Cleared before callTeamDetails is called below; otherwise that call would
                    // return at once.
                    secondAPIFlag = false
                    val response = NativeUtils.jsonToPojoParser(output, TLMyTeamTabResponse::class.java)
                    if (response != null) {
                        if (response.status) {
                            // Clears the old members so they are not shown under the new tabs
                            // while page 1 loads.
                            teamLists.clear()
                            if (teamAdapter != null) {
                                teamAdapter!!.notifyDataSetChanged()
                            }

                            tabList.clear()
                            // tabList, filterList and separationRevokeReason are read with !!, so
                            // a successful response must contain all three.
                            tabList.addAll(response.tabList!!)
                            filterList.clear()
                            filterList.addAll(response.filterList!!)
                            separationResponse.clear()
                            separationResponse.addAll(response.separationRevokeReason!!)

                            if (filterList.size > 0) {
                                // The first filter's name is used as a default label only when no
                                // label has been set yet.
                                if (tv_date_value!!.text.length == 0) {
                                    tv_date_value!!.text = filterList[0].name
                                }
                            }

                            if (countAdapter != null) {
                                countAdapter!!.notifyDataSetChanged()
                            }

                            if (tabList.size > 0) {
                                ll_empty!!.visibility = View.GONE
                                ll_tl_views!!.visibility = View.VISIBLE
                                page = 1
                                // Selects the first tab and passes the open loader, so
                                // callTeamDetails reuses it instead of opening a second one.
                                listKey = tabList[0].listKey!!
                                callTeamDetails(false, lanvitiaProgressDialog!!)
                            } else {
                                ll_empty!!.visibility = View.VISIBLE
                                ll_tl_views!!.visibility = View.GONE
                                // With no tabs no member load follows, so the loader is closed
                                // here.
                                countLoader?.dismiss()
                            }

                            // teamLists was cleared above, so this shows the empty-members view
                            // unless members were added before this point.
                            if (teamLists.size <= 0) {
                                ll_empty_members!!.visibility = View.VISIBLE
                                rv_recycle_member_list!!.visibility = View.GONE
                            } else {
                                ll_empty_members!!.visibility = View.GONE
                                rv_recycle_member_list!!.visibility = View.VISIBLE
                            }

                        } else {
                            countLoader?.dismiss()
                            NativeUtils.successNoAlert(teamLeaderActivity)
                        }
                    } else {
                        countLoader?.dismiss()
                        NativeUtils.successNoAlert(teamLeaderActivity)
                    }
                }

                override fun onFailure(error: String, message: String) {
                    PerformanceMonitor.stopEvent()
                    secondAPIFlag = false
                    countLoader?.dismiss()
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Second stage of loading. It posts page, limit, filter, tab and search, then replaces or
     * extends teamLists and updates the empty views and myLoading. showProgress opens a new
     * loader; otherwise loadingDialog is used as given, and it may be null.
     */
    private fun callTeamDetails(showProgress: Boolean, loadingDialog: Dialog?) {
        // Skipped while a count request is pending; that request starts its own member load when
        // it returns.
        if (secondAPIFlag) {
            return
        }
        PerformanceMonitor.newEvent("MyTeamMss")
        if (showProgress) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(teamLeaderActivity, false)
        } else {
            lanvitiaProgressDialog = loadingDialog
        }
        val jsonInput = JSONObject()
        try {
            jsonInput.put("page", page)
            jsonInput.put("limit", LIMIT)
            // The date range is sent only with a filter; fromDate and toDate are empty for filters
            // without a range.
            if (typeId >= 0) {
                jsonInput.put("type_id", typeId)
                jsonInput.put("from_date", fromDate)
                jsonInput.put("to_date", toDate)
            }
            if (listKey >= 0) {
                jsonInput.put("list_key", listKey)
            }
            jsonInput.put("search", searchText)
            jsonInput.put("NO_ALERT", "NO_ALERT")
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        try {
            lanvitiaDataHelper!!.postEnDataMss("attend", arrayOf("api/my_team_list"), jsonInput, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(output: String) {
                    PerformanceMonitor.stopEvent()
                    // A result that arrives after setCancel is dropped, so a stale search cannot
                    // overwrite newer results.
                    if (lanvitiaDataHelper!!.getCancelStatus()) {
                        return
                    }
                    val response = NativeUtils.jsonToPojoParser(output, TLMyTeamResponse::class.java)
                    if (response != null) {
                        if (response.status) {
                            // Page 1 replaces the list and later pages append. With LIMIT 15, page
                            // 3 adds rows 31 to 45.
                            if (page == 1) {
                                teamLists.clear()
                            }
                            teamLists.addAll(response.teamList!!)
                            // Revoke reasons are replaced only when this response carries some;
                            // otherwise those from the count call remain.
                            if (response.separationRevokeReason.size > 0) {
                                separationResponse.clear()
                                separationResponse.addAll(response.separationRevokeReason!!)
                            }

                            if (teamAdapter != null) {
                                teamAdapter!!.notifyDataSetChanged()
                            }

                            if (tabList.size > 0) {
                                ll_empty!!.visibility = View.GONE
                                ll_tl_views!!.visibility = View.VISIBLE
                            } else {
                                ll_empty!!.visibility = View.VISIBLE
                                ll_tl_views!!.visibility = View.GONE
                            }

                            if (teamLists.size <= 0) {
                                ll_empty_members!!.visibility = View.VISIBLE
                                rv_recycle_member_list!!.visibility = View.GONE
                            } else {
                                ll_empty_members!!.visibility = View.GONE
                                rv_recycle_member_list!!.visibility = View.VISIBLE
                            }

                            // Keeps paging on while rows remain. With total_count 40, pages 1 and
                            // 2 give 15 and 30 rows, both fewer than 40; page 3 gives 40, which
                            // turns paging off.
                            myLoading = teamLists.size < response.total_count!!
                        } else {
                            NativeUtils.successNoAlert(teamLeaderActivity)
                        }
                    } else {
                        NativeUtils.successNoAlert(teamLeaderActivity)
                    }
                }

                override fun onFailure(error: String, message: String) {
                    PerformanceMonitor.stopEvent()
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Fetches the on-behalf actions, converts them into list items and shows them in a sheet.
     * Picking one hands its dataType and name to ProjectUtils.redirectApproveOnBehalf.
     */
    private fun callOnBehalf() {
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(teamLeaderActivity, false)
        val jsonInput = JSONObject()
        try {
            lanvitiaDataHelper!!.postEnDataMss("attend", arrayOf("api/v2/tl_onbehalf"), jsonInput, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(output: String) {
                    val response = NativeUtils.jsonToPojoParser(output, TLOnBehalfResponse::class.java)
                    if (response != null) {
                        if (response.status) {
                            onBehalfList.clear()

                            // Fields are mapped as id to id, title to name, type to dataType and
                            // icon to api, so that the shared list sheet can show the entries.
                            for (i in response.onBehalfList) {
                                val listResponse = ListDialogResponse()
                                listResponse.id = i.id
                                listResponse.name = i.title
                                listResponse.dataType = i.type
                                listResponse.api = i.icon
                                onBehalfList.add(listResponse)
                            }

                            CommonListBottomSheet(teamLeaderActivity!! as Activity, "Update On Behalf", false, "", onBehalfList, OnItemRecycleViewClickListener { view, position ->
                                ProjectUtils.redirectApproveOnBehalf(teamLeaderActivity as Activity, onBehalfList[position].dataType, onBehalfList[position].name, 0)
                            }).show()

                        } else {
                            NativeUtils.successNoAlert(teamLeaderActivity)
                        }
                    } else {
                        NativeUtils.successNoAlert(teamLeaderActivity)
                    }
                }

                override fun onFailure(error: String, message: String) {
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The activity reference is set only for a TeamLeaderActivity host; with any other host it
     * stays null, and the !! reads that follow throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TeamLeaderActivity) {
            teamLeaderActivity = context
        }
    }

    /**
     * Asks for confirmation, then starts ACTION_CALL with a tel: URI built from contactNum.
     */
    fun makeCall() {
        NativeUtils.callNativeAlert(teamLeaderActivity, null, "", "Do you want to call?", true, getString(R.string.yes), getString(R.string.no), object : NativeDialogClickListener {
            override fun onPositive(dialog: DialogInterface) {
                val callIntent = Intent(Intent.ACTION_CALL)
                callIntent.data = Uri.parse("tel:" + contactNum)
                startActivity(callIntent)
            }

            override fun onNegative(dialog: DialogInterface) {
                dialog.cancel()
            }
        })
    }

    /**
     * Places the call only when the permission result is granted and the request code equals the
     * host's INTENT_PERMISSION_CALL.
     */
    fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
        if (status && requestCode == teamLeaderActivity!!.INTENT_PERMISSION_CALL) {
            makeCall()
        }
    }

    /**
     * Posts the employee id at selectedPos and shows the details dialog for a successful response.
     * Failures are silent, and a result arriving after setCancel is dropped.
     */
    private fun callEmployeeDetails() {
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(teamLeaderActivity, false)
        val jsonInput = JSONObject()
        try {
            // selectedPos must still index teamLists; get throws for any out-of-range position.
            jsonInput.put("emp_id", teamLists.get(selectedPos).id)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        try {
            lanvitiaDataHelper!!.postEnDataMss("attend", arrayOf("api/v2/get_employee_details"), jsonInput, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(output: String) {
                    if (lanvitiaDataHelper!!.getCancelStatus()) {
                        return
                    }
                    val response = NativeUtils.jsonToPojoParser(output, TLMyTeamEmpDetailsResponse::class.java)
                    if (response != null) {
                        if (response.status) {
                            val tlMyTeamEmpDetailsDialog = TLMyTeamEmpDetailsDialog(teamLeaderActivity!! as Activity, response, teamLeaderActivity!!)
                            tlMyTeamEmpDetailsDialog.show()
                        } else {
                            NativeUtils.successNoAlert(teamLeaderActivity)
                        }
                    } else {
                        NativeUtils.successNoAlert(teamLeaderActivity)
                    }
                }

                override fun onFailure(error: String, message: String) {
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {

        @JvmField
        var INTENT_REQUEST_FOR_NDC = 199

        @JvmStatic
        fun newInstance(onBehalfFlag: Int, innerActivityList: List<MyTeamResponse.InnerActivity>): TLMyTeamFragment {
            val f = TLMyTeamFragment()
            val args = Bundle()
            args.putInt("ON_BEHALF_FLAG", onBehalfFlag)
            // The list is cast to Serializable, so the caller must pass a list type that
            // implements it, such as ArrayList.
            args.putSerializable("INNER_ACTIVITY", innerActivityList as Serializable)
            f.arguments = args
            return f
        }
    }

}
