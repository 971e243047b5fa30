/*
 * Shows a team leader's statistics screen: a horizontal row of count tiles and a paged, searchable
 * list of team members for one chosen day. onAttach stores the host activity, onCreateView finds
 * the views, and onActivityCreated wires the adapters, listeners and calendar, then makes the
 * first request. Each user action (typing, the search key, clearing, picking a date, tapping a
 * tile, scrolling to the end) either resets or advances page and then calls callTeamDetails. That
 * method posts page, limit, date, list key and search text to the server and merges the reply into
 * values and teamLists, which the two adapters show directly.
 */
package com.lanvitia.peopledesk.teamleader.digitalsupervisor

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.digitalsupervisor.DigitalCalendarView
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.teamleader.TeamLeaderActivity
import com.lanvitia.peopledesk.teamleader.TeamLeaderCommonActivity
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

class TLStatisticsListFragment : Fragment() {

    /**
     * Set only in onAttach, and only when the host is a TeamLeaderActivity or a
     * TeamLeaderCommonActivity; with any other host it stays null, and the !! uses in
     * onActivityCreated throw.
     */
    private var teamLeaderActivity: Activity? = null
    var lanvitiaDataHelper: LanvitiaRestDataHelper? = null
    var lanvitiaProgressDialog: Dialog? = null
    private var rv_recycle_statistic: RecyclerView? = null
    private var rv_recycle_member_list: RecyclerView? = null
    var ll_empty: LinearLayout? = null
    var ll_empty_members: LinearLayout? = null
    var ll_tl_views: LinearLayout? = null
    var et_search: EditText? = null
    var iv_close: ImageView? = null
    /**
     * The same list object is handed to countAdapter, so filling it and calling
     * notifyDataSetChanged is how the tiles update; every successful reply replaces its whole
     * content.
     */
    var values = ArrayList<TLStatisticsListResponse.Value>()
    /**
     * Shared with teamAdapter; a reply for page 1 replaces its content and a reply for a later
     * page is appended to it.
     */
    var teamLists = ArrayList<TLStatisticsListResponse.TeamList>()
    var countAdapter: TLStatisticsCountAdapter? = null
    var teamAdapter: TLStatisticsListAdapter? = null
    var calendarView: DigitalCalendarView? = null

    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var pastVisiblesItems = 0
    /**
     * True only when the server reported more members than are loaded and no next-page request is
     * pending; the scroll listener clears it before asking for the next page, so further scroll
     * callbacks cannot request the same page twice.
     */
    private var myLoading = false

    /**
     * The page number starts at 1 and goes up by one per scroll load, with LIMIT members requested
     * per page.
     */
    private var page = 1
    private val LIMIT = 15

    /**
     * Empty until a count tile is tapped; it is sent as list_key and is kept across date and
     * search changes.
     */
    private var listKey = ""
    /**
     * Holds the chosen day as yyyy-MM-dd (the sdf_date pattern), which is what task_date carries;
     * sdf_date_value only formats the on-screen label.
     */
    private var selectedDate = ""

    private var searchText = ""

    var sdf_date = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    var sdf_date_value = SimpleDateFormat("dd MMMM yyyy")

    companion object {
        @JvmStatic
        fun newInstance() =
            TLStatisticsListFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The empty view, close icon and search field are looked up with ids from com.qcollect.R,
        // while the other views use this app's R ids.
        val view = inflater.inflate(R.layout.fragment_tl_statis_list, container, false)
        rv_recycle_member_list = view.findViewById(R.id.rv_recycle_member_list)
        rv_recycle_statistic = view.findViewById(R.id.rv_recycle_statistic)
        ll_empty = view.findViewById(com.qcollect.R.id.ll_empty)
        ll_empty_members = view.findViewById(R.id.ll_empty_members)
        ll_tl_views = view.findViewById(R.id.ll_tl_views)
        iv_close = view.findViewById(com.qcollect.R.id.iv_close)
        et_search = view.findViewById(com.qcollect.R.id.et_search)
        calendarView = view.findViewById(R.id.calendar_view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        lanvitiaDataHelper = LanvitiaRestDataHelper(teamLeaderActivity)
        val member_linsnearLayoutManager = LinearLayoutManager(teamLeaderActivity)
        rv_recycle_member_list!!.layoutManager = member_linsnearLayoutManager
        val linsnearLayoutManager = LinearLayoutManager(teamLeaderActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_recycle_statistic!!.layoutManager = linsnearLayoutManager

        countAdapter = TLStatisticsCountAdapter(teamLeaderActivity!!, values)
        rv_recycle_statistic!!.adapter = countAdapter

        teamAdapter =
            TLStatisticsListAdapter(teamLeaderActivity!!, teamLists)
        rv_recycle_member_list!!.adapter = teamAdapter

        rv_recycle_member_list!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Loads the next page once the last row is on screen: with 5 rows visible, the first
            // visible at position 10 and 15 items in total, 5 + 10 >= 15, so page goes up by one
            // and a request is sent with the loader shown.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = member_linsnearLayoutManager.childCount
                totalItemCount = member_linsnearLayoutManager.getItemCount()
                pastVisiblesItems = member_linsnearLayoutManager.findFirstVisibleItemPosition()
                if (myLoading) {
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        myLoading = false
                        page = page.plus(1)
                        callTeamDetails(true)
                    }
                }
            }
        })

        et_search!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                // Changes where start, removed count and added count are all zero are ignored. Any
                // other edit cancels the pending request through the helper, restarts at page 1
                // and reloads without a loader, using the text with leading and trailing
                // characters up to space trimmed.
                if ((arg1 != 0 || arg2 != 0) || arg3 != 0) {
                    if (lanvitiaDataHelper != null) {
                        lanvitiaDataHelper?.setCancel()
                    }
                    page = 1
                    searchText = cs.toString().trim { it <= ' ' }

                    if (searchText.length > 0) {
                        iv_close!!.visibility = View.VISIBLE
                    } else {
                        iv_close!!.visibility = View.GONE
                    }
                    callTeamDetails(false)
                }
            }
            override fun beforeTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
            }
            override fun afterTextChanged(arg0: Editable) {
            }
        })

        // The search key reloads page 1 with the searchText the watcher already stored; returning
        // true consumes the action, while any other action returns false and is left to default
        // handling.
        et_search!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page = 1
                if (searchText.length > 0) {
                    iv_close!!.visibility = View.VISIBLE
                } else {
                    iv_close!!.visibility = View.GONE
                }
                callTeamDetails(false)
                true
            } else {
                false
            }
        }


        // Clearing cancels the pending request and resets to an unfiltered page 1. The setText("")
        // call also reaches the text watcher above.
        iv_close!!.setOnClickListener {
            if (lanvitiaDataHelper != null) {
                lanvitiaDataHelper?.setCancel()
            }
            et_search!!.setText("")
            iv_close!!.visibility = View.GONE
            page = 1
            searchText = ""
            callTeamDetails(false)
        }

        // The calendar starts with only today's date in the set passed to updateCalendar.
        val newCalendar: Calendar = Calendar.getInstance()
        val DateList = HashSet<Date?>()
        DateList.add(newCalendar.getTime())
        calendarView!!.allowFeatureDate(false)
        calendarView!!.updateCalendarBg()

        calendarView!!.updateCalendar(DateList)

        // Acts only when the calendar reports exactly one date. selectedDay picks the label text,
        // the panel is hidden, and the list reloads from page 1 for that date with the current
        // listKey and search kept.
        calendarView!!.setEventHandler { dateList, selectedDay ->

            val selectedDateList = ArrayList<Date>()
            selectedDateList.addAll(dateList)

            if (selectedDateList.size == 1) {

                if (selectedDay) {
                    requireView().findViewById<TextView>(R.id.tv_date_label).text = "Today's Task"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_date_label).text = "Previous Task"
                }
                requireView().findViewById<TextView>(R.id.tv_date_value).text =
                    sdf_date_value.format(selectedDateList[0])
                if (requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).isShown) {
                    requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).visibility = View.GONE
                }
                page = 1
                selectedDate = sdf_date.format(selectedDateList[0])
                callTeamDetails(true)
            }
        }

        // The date icon toggles the calendar panel, using isShown to decide whether to hide it or
        // show it.
        requireView().findViewById<ImageView>(R.id.iv_date_picker).setOnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).isShown) {
                requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_calendar_view).visibility = View.VISIBLE
            }
        }

        countAdapter!!.SetOnItemClickListener(object :
            com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener {
            // Tapping a tile filters the member list by that tile's listKey and reloads from page
            // 1.
            override fun onItemClick(view: View?, position: Int) {
                listKey = values[position].listKey
                page = 1
                callTeamDetails(true)
            }
        })

        // Initial state: today's label and date, and the first load with the loader shown.
        requireView().findViewById<TextView>(R.id.tv_date_label).text = "Today's Task"
        requireView().findViewById<TextView>(R.id.tv_date_value).text =
            sdf_date_value.format(newCalendar.getTime())
        selectedDate = sdf_date.format(newCalendar.getTime())
        callTeamDetails(true)
    }

    private fun callTeamDetails(showDialog: Boolean) {
        // Captures the page this request is for, so the callback can tell whether page has moved
        // on by the time the reply arrives.
        val requestedPage = page
        if (showDialog) {
            // A new loader is created only when showDialog is true; otherwise the previous
            // lanvitiaProgressDialog reference, which may be null, is passed to the helper.
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(teamLeaderActivity, false)
        }

        val input = JSONObject()
        try {
            input.put(
                "page",
                page
            )
            input.put("limit", LIMIT)
            input.put(
                "task_date",
                selectedDate
            )
            input.put(
                "list_key",
                listKey
            )
            input.put(
                "search",
                searchText
            )
            input.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            lanvitiaDataHelper!!.postEnDataMss("digital", arrayOf("api/v1/getTeamData"),
                input, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                    override fun onSuccess(result: String) {
                        // A reply is dropped entirely while the helper's cancelStatus is true, so
                        // nothing is merged and no alert is shown.
                        if (!lanvitiaDataHelper!!.cancelStatus) {
                            val dataResult: TLStatisticsListResponse? =
                                NativeUtils.jsonToPojoParser(
                                    result,
                                    TLStatisticsListResponse::class.java
                                )
                            if (dataResult != null) {
                                if (dataResult.status) {

                                    // Uses the captured requestedPage rather than page, so a reply
                                    // for page 1 replaces the list and any later page appends.
                                    if (requestedPage == 1) {
                                        teamLists.clear()
                                    }
                                    teamLists.addAll(dataResult.teamList)
                                    values.clear()
                                    values.addAll(dataResult.valueList)
                                    countAdapter?.notifyDataSetChanged()
                                    teamAdapter?.notifyDataSetChanged()
                                    // The tiles and the member list have separate empty views: no
                                    // tiles hides the whole tile area, and no members hides only
                                    // the member list.
                                    if (values.size > 0) {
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

                                    // Paging stays on while members are missing: with total_count
                                    // 40, after page 2 there are 30 < 40, so it stays true; after
                                    // page 3 there are 40, so it turns false.
                                    myLoading = teamLists.size < dataResult.total_count

                                } else {
                                    // When the server refuses a later page and page has not moved
                                    // since, page steps back and paging is re-enabled, so the next
                                    // scroll asks for the same page again.
                                    if (requestedPage > 1 && page == requestedPage) {
                                        page = requestedPage - 1
                                        myLoading = true
                                    }
                                    NativeUtils.successNoAlert(teamLeaderActivity)
                                }
                            } else {
                                NativeUtils.successNoAlert(teamLeaderActivity)
                            }
                        }
                    }

                    override fun onFailure(result: String, message: String) {
                        // Same step back on failure, except when result is "408", where page stays
                        // advanced and myLoading stays false.
                        if (result != "408" && requestedPage > 1 && page == requestedPage) {
                            page = requestedPage - 1
                            myLoading = true
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The activity is stored here because onActivityCreated uses it for the helper, layout
     * managers, adapters and loader.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TeamLeaderActivity)
            teamLeaderActivity= context

        if (context is TeamLeaderCommonActivity)
            teamLeaderActivity= context
    }

    override fun onDetach() {
        super.onDetach()
    }

}
