/*
 * Shows a horizontal strip of week days above a paged list of the user's assigned shifts, both
 * filled from one "api/employee_shift_list" POST. The month picker, the previous and next arrows
 * and taps on a day each set click_type and click_date, reset page to 1 and ask again, while
 * scrolling the list raises page to append more. onSuccessResponse and onFailureResponse tell
 * results apart by endpoint key, refill the two lists in place and notify the adapters that share
 * them. Tapping a shift's action posts to "api/shift_mark_unavailability", and once its success
 * sheet calls back the whole list reloads from page 1.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.monthyearpicker.MonthPickerDialog
import com.lanvitia.peopledesk.utils.NativeUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_my_shift.*

import org.json.JSONException
import org.json.JSONObject

class MyShiftActivity : LanvitiaBaseActivity() {
    var myshiftAdapter: MyShiftListAdapter? = null
    /**
     * One-based page sent with each list request; navigation resets it to 1, scrolling raises it
     * and a failed scroll load lowers it back.
     */
    var page = 1
    private var limit = 10
    /**
     * Sent as-is with the date: empty for the first load and day taps, "month", "previous" or
     * "next" for the other controls.
     */
    private var click_type = ""
    /**
     * Anchor date in yyyy-MM-dd form for list requests; callAction also sends it, and a list
     * response moves it to the day marked selected.
     */
    private var click_date = ""
    var calenderListAdapter: WeekCalenderListAdapter? = null
    /**
     * True only while more shifts remain on the server and no scroll load is pending.
     */
    var loadMoreFlag = true
    var sdf_send = SimpleDateFormat("yyyy-MM-dd")
    var sdf_month = SimpleDateFormat("MMMM yyyy")
    /**
     * Both lists are handed to the adapters in initViews, so they are cleared and refilled, never
     * reassigned, or the adapters would keep showing stale data.
     */
    var weekLists: ArrayList<WeekShiftResponse.WeekList> = ArrayList()
    var myshiftList: ArrayList<MyShiftResponse.EmployeeShiftAssignedList> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_my_shift)
    }

    override fun onLocationResponse() {

    }

    override fun onSuccessResponse(key: String, data: String) {
        if (key == "api/employee_shift_list") {
            val result = Gson().fromJson(NativeUtils.getJsonReader(data), MyShiftResponse::class.java)
            if (result != null) {
                if (result.status) {
                    // weekList and week are parallel arrays: each day entry takes its label from
                    // week at the same index, so week needs at least as many entries as weekList.
                    val size = result.weekList.size
                    var setSelected = false
                    for (i in 0 until size) {
                        result.weekList.get(i).day = result.week.get(i)
                        // The selected day becomes the new anchor and sets the header; if several
                        // are marked, the last one wins.
                        if (result.weekList.get(i).isSelected != null && result.weekList.get(i).isSelected == 1) {
                            click_date = result.weekList.get(i).date
                            try {
                                tv_month_year.text = sdf_month.format(sdf_send.parse(result.weekList.get(i).date))
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                            setSelected = true
                        }
                    }

                    // With no selected day the header falls back to the current anchor, turned
                    // from yyyy-MM-dd into month name and year.
                    if (!setSelected) {
                        try {
                            tv_month_year.text = sdf_month.format(sdf_send.parse(click_date))
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }

                    weekLists.clear()
                    weekLists.addAll(result.weekList)

                    // Page 1 replaces the shift list while later pages append to it.
                    if (page == 1)
                        myshiftList.clear()
                    myshiftList.addAll(result.employeeShiftAssignedList)
                    // With a limit of 10 and a total of 25, pages 1 and 2 leave 10 and 20 loaded
                    // so more may be fetched, and page 3 reaches 25 and stops further loads.
                    loadMoreFlag = myshiftList.size < result.total

                    if (calenderListAdapter != null)
                        calenderListAdapter!!.notifyDataSetChanged()
                    if (myshiftAdapter != null)
                        myshiftAdapter!!.notifyDataSetChanged()

                    ll_parent!!.visibility = View.VISIBLE
                    if (myshiftList.size > 0) {
                        ll_list_parent!!.visibility = View.VISIBLE
                        tv_empty!!.visibility = View.GONE
                    } else {
                        ll_list_parent!!.visibility = View.GONE
                        tv_empty!!.visibility = View.VISIBLE
                    }
                } else {
                    // A false status undoes the scroll page increment so the same page can be
                    // asked for again.
                    restoreLoadMore()
                    NativeUtils.successNoAlert(this@MyShiftActivity)
                }
            } else {
                restoreLoadMore()
                NativeUtils.successNoAlert(this@MyShiftActivity)
            }
        } else if (key == "api/shift_mark_unavailability") {
            val result = Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
            if (result != null) {
                if (result.status) {
                    // The reload starts at page 1 only after the success sheet calls back, so the
                    // list shows the changed availability.
                    NativeUtils.bottomSheetSuccess(this@MyShiftActivity, result.message, "", false, false, 3000) {
                        view: View?,
                        id: Int ->
                        page = 1
                        callShiftRoaster(true)
                    }
                } else {
                    NativeUtils.successNoAlert(this@MyShiftActivity)
                }
            } else {
                NativeUtils.successNoAlert(this@MyShiftActivity)
            }
        }
    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun initViews() {
        setHeaderCustomActionBar(getString(R.string.sr_my_shift))

        rv_date_list!!.layoutManager = LinearLayoutManager(this@MyShiftActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_list!!.layoutManager = LinearLayoutManager(this@MyShiftActivity)

        calenderListAdapter = WeekCalenderListAdapter(this@MyShiftActivity, weekLists)
        rv_date_list!!.adapter = calenderListAdapter
        myshiftAdapter = MyShiftListAdapter(this@MyShiftActivity, myshiftList)
        rv_list!!.adapter = myshiftAdapter

        tv_month_year!!.setOnClickListener { v: View? ->
            val cal = Calendar.getInstance()
            // The picked month value m is parsed as month m of that year, then one month is added,
            // so m = 2 yields the first day of the third month; if parsing fails, the add is
            // skipped and today becomes the anchor.
            MonthPickerDialog.Builder(this@MyShiftActivity, { selectedMonth, selectedYear ->
                val c = Calendar.getInstance()
                try {
                    c.time = sdf_send.parse("$selectedYear-$selectedMonth-01")
                    c.add(Calendar.MONTH, 1)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                page = 1
                click_type = "month"
                click_date = sdf_send.format(c.time)

                callShiftRoaster(true)
            }, cal[Calendar.YEAR], cal[Calendar.MONTH]).setActivatedMonth(cal[Calendar.MONTH])
                    .setMinYear(1900)
                    .setMaxYear(cal[Calendar.YEAR] + 100)
                    .setActivatedYear(cal[Calendar.YEAR])
                    .setOnMonthChangedListener { selectedMonth -> }
                    .setOnYearChangedListener { selectedYear -> }
                    .build().show()
        }

        // Anchors on the first day of the week shown; formatting the parsed date keeps it in
        // yyyy-MM-dd form, and a parse failure sends no request.
        iv_date_previous!!.setOnClickListener { v: View? ->
            if (weekLists.size > 0) {
                try {
                    page = 1
                    click_type = "previous"
                    click_date = sdf_send.format(sdf_send.parse(weekLists.get(0).date))

                    callShiftRoaster(true)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }
        }

        // Same as the previous arrow but anchored on the last day of the week shown.
        iv_date_next!!.setOnClickListener { v: View? ->
            if (weekLists.size > 0) {
                try {
                    page = 1
                    click_type = "next"
                    click_date = sdf_send.format(sdf_send.parse(weekLists.get(weekLists.size - 1).date))

                    callShiftRoaster(true)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }

        calenderListAdapter!!.SetOnItemClickListener(
            object : WeekCalenderListAdapter.SetOnItemClickListener {
                override fun setOnItemClick(view: View, position: Int) {
                    // A negative position from the adapter is ignored.
                    if (weekLists.size > 0 && position >= 0) {
                        page = 1
                        click_type = ""
                        click_date = weekLists.get(position).date

                        callShiftRoaster(true)
                    }
                }
            }
        )

        rv_list!!.addOnScrollListener(object : ShiftListScrollListener(rv_list!!.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                // The flag is cleared before the request, so repeated scroll callbacks fetch each
                // page only once. A successful list response sets it again, and a failed one
                // restores it along with the page number.
                if (loadMoreFlag) {
                    loadMoreFlag = false
                    page++
                    callShiftRoaster(false)
                }
            }
        })

        myshiftAdapter!!.SetOnItemClickListener(object : MyShiftListAdapter.SetOnItemClickListener {
            override fun setOnItemClick(view: View, position: Int) {

                // Sends mark 1 for action type 1 with approval flag 0 or 2, and mark 2 for action
                // type 2 with flag 0; every other pairing does nothing.
                if (view.id == com.qcollect.R.id.ll_action) {
                    if (myshiftList.get(position).actionType == 1 && myshiftList.get(position).approvalFlag == 0) {
                        callAction(myshiftList.get(position), 1)
                    } else if (myshiftList.get(position).actionType == 2 && myshiftList.get(position).approvalFlag == 0) {
                        callAction(myshiftList.get(position), 2)
                    } else if (myshiftList.get(position).actionType == 0 && myshiftList.get(position).approvalFlag == 1) {

                    } else if (myshiftList.get(position).actionType == 1 && myshiftList.get(position).approvalFlag == 2) {
                        callAction(myshiftList.get(position), 1)
                    } else if (myshiftList.get(position).actionType > 0 || myshiftList.get(position).approvalFlag > 0) {

                    }
                }
            }
        })

        //call first api
        val cal = Calendar.getInstance()
        // The first load is anchored on today with no click type, after the adapters and listeners
        // are in place.
        click_type = ""
        click_date = sdf_send.format(cal.time)

        callShiftRoaster(true)
    }

    /**
     * A failed list request undoes the scroll increment unless the error is "408", which leaves
     * page raised and loadMoreFlag cleared.
     */
    override fun onFailureResponse(key: String, error: String) {
        if (key == "api/employee_shift_list" && error != "408")
            restoreLoadMore()
    }

    /**
     * Acts only past page 1, since page-1 requests come from navigation and have no increment to
     * undo; a failure on page 3 returns to 2 and lets scrolling retry.
     */
    private fun restoreLoadMore() {
        if (page > 1) {
            page--
            loadMoreFlag = true
        }
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Builds the request body from the current anchor, click type, page and limit, so callers must
     * set these first; navigation passes loadingFlag true, scroll paging passes false.
     */
    internal fun callShiftRoaster(loadingFlag: Boolean) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("click_type", click_type)
            jsonObject.put("date", click_date)
            jsonObject.put("page", page)
            jsonObject.put("limit", limit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        callPostDataMssShiftRoster("api/employee_shift_list", jsonObject, loadingFlag, false)
    }

    /**
     * is_mark is 1 or 2 as chosen by the shift list click handler; the date sent is the current
     * anchor, not a date taken from the shift itself.
     */
    private fun callAction(data: MyShiftResponse.EmployeeShiftAssignedList, is_mark: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("shift_id", data.empShiftId)
            jsonObject.put("outlet_id", data.branchId)
            jsonObject.put("role_id", data.roleId)
            jsonObject.put("date", click_date)
            jsonObject.put("is_mark_availability", is_mark)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        callPostDataMssShiftRoster("api/shift_mark_unavailability", jsonObject, true, false)
    }
}
