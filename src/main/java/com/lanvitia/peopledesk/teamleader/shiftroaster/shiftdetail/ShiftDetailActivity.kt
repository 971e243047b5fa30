/*
 * Shows one shift's requirements and its paged employee list for one selected date, all loaded
 * from a single endpoint. initViews reads the shift and date from the intent, fills the header,
 * wires adapters and listeners, then calls callShiftDetails, which posts the filters, page and
 * limit. onSuccessResponse replaces the requirement list, replaces or appends employees, and
 * rebuilds both filter lists with an "All" entry at index 0. page, loadMoreFlag, desigPos and
 * statusPos are shared state: each refresh path resets page to 1 and loadMoreFlag to true before
 * calling again, while scrolling to the end increments page.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet
import com.lanvitia.peopledesk.teamleader.shiftroaster.EmployeeDetailActivity
import com.lanvitia.peopledesk.teamleader.shiftroaster.ShiftDetailResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.WeekShiftResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.editassignemployee.EditAssignedEmpActivity
import com.lanvitia.peopledesk.teamleader.shiftroaster.editshift.EditShiftReqBottomSheet
import com.lanvitia.peopledesk.teamleader.shiftroaster.sendmessage.SendMessageBottomSheet
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager
import com.lanvitia.peopledesk.utils.NativeUtils

import java.text.ParseException
import java.text.SimpleDateFormat

import org.json.JSONException
import org.json.JSONObject

class ShiftDetailActivity : LanvitiaBaseActivity() {

    /**
     * Default used when the intent has no "DATA" extra; its branchId, shiftId and other fields
     * feed the header, every request and every child screen.
     */
    var shiftListData = WeekShiftResponse().ShiftList()
    /**
     * Start and end times are parsed with this pattern and shown as HH:mm, so "09:30:00" displays
     * as "09:30".
     */
    var sdf_time = SimpleDateFormat("HH:mm:ss")
    var sdf_time_display = SimpleDateFormat("HH:mm")
    /**
     * Parses the yyyy-MM-dd SEL_DATE value for the title. No Locale is given, so month names in
     * the display format follow the device default.
     */
    var sdf_date = SimpleDateFormat("yyyy-MM-dd")
    var sdf_date_display = SimpleDateFormat("MMM dd, yyyy")

    /**
     * One-based page number sent as "page"; each response holds up to limit (10) employees.
     */
    var page: Int = 1
    val limit: Int = 10
    /**
     * Date string taken from the "SEL_DATE" extra and passed unchanged as "date" in requests and
     * as "SEL_DATE" to child screens.
     */
    private var click_date: String = ""

    /**
     * Cleared once employeeList holds employeesCount items; the scroll listener requests another
     * page only while it is true.
     */
    private var loadMoreFlag: Boolean = true

    /**
     * Passes the layout resource to the base class overload rather than calling setContentView
     * here.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_shift_detail)
    }

    var shiftDetails: ArrayList<ShiftDetailResponse.ShiftDetail> = ArrayList()
    /**
     * The adapter keeps this same list instance, so updates are made with clear/addAll plus
     * notifyDataSetChanged. Reassigning shiftDetails would detach it from the adapter. The field
     * must stay declared above the adapter so it is initialised first.
     */
    private val shiftDetailAdapter: ShiftDetailAdapter = ShiftDetailAdapter(this, shiftDetails)

    var employeeList: ArrayList<ShiftDetailResponse.EmployeesList> = ArrayList()
    private val employeeListAdapter: AvailableEmployeeAdapter = AvailableEmployeeAdapter(this, employeeList)

    /**
     * Only the edit_shift_requirement_list key is handled; responses under any other key are
     * ignored.
     */
    override fun onSuccessResponse(key: String, data: String) {
        when (key) {
            "api/edit_shift_requirement_list" -> {
                val shiftDetailResponse = Gson().fromJson(NativeUtils.getJsonReader(data), ShiftDetailResponse::class.java)
                if (shiftDetailResponse != null) {
                    // Requirements are replaced in full on every response, whatever the page
                    // number.
                    shiftDetails.clear()
                    shiftDetails.addAll(shiftDetailResponse.shiftDetails)
                    shiftDetailAdapter.notifyDataSetChanged()

                    if (shiftDetails.size > 0) {
                        findViewById<LinearLayout>(R.id.ll_shift_require).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_shift_require).visibility = View.GONE
                    }
                    // employeesCount is the total across all pages, not the size of this page. It
                    // drives the visibility of the employee section and the stop check below.
                    val employeesCount: Int = shiftDetailResponse.employeesCount
                    if (employeesCount > 0) {
                        findViewById<RelativeLayout>(R.id.rl_avail_req).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_emp_list).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE

                        findViewById<TextView>(R.id.tv_avail_emp_cnt).text = "" + shiftDetailResponse.employeesCount
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_avail_req).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_emp_list).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    }

                    // An empty title hides the unavailable-requests row; a non-empty one shows it
                    // with its count.
                    val title: String = shiftDetailResponse.unavailableRequests.title
                    if (title.length > 0) {
                        findViewById<RelativeLayout>(R.id.rl_un_avail_req).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_un_avail_req_title).text = shiftDetailResponse.unavailableRequests.title
                        findViewById<TextView>(R.id.tv_un_avail_req_cnt).text = "" + shiftDetailResponse.unavailableRequests.value
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_un_avail_req).visibility = View.GONE
                    }


                    // Page 1 replaces the list, which covers filter changes and reloads; later
                    // pages append, so page 2 adds up to 10 rows after the first 10.
                    if(page == 1){
                        employeeList.clear()
                    }
                    employeeList.addAll(shiftDetailResponse.employeesList)

                    // Both filter lists are rebuilt on every response with a synthetic id-0 "All"
                    // item first, so index 0 means "no filter". desigPos and statusPos are kept
                    // and index into the rebuilt lists.
                    designationList.clear()
                    val designationAll = ListDialogResponse()
                    designationAll.id = 0
                    designationAll.name = "All Designation"
                    designationList.add(designationAll)
                    designationList.addAll(shiftDetailResponse.designationList)

                    statusList.clear()
                    val allItem = ListDialogResponse()
                    allItem.id = 0
                    allItem.name = "All Status"
                    statusList.add(allItem)
                    statusList.addAll(shiftDetailResponse.statusList)

                    setDropDownValue()

                    // Example: with employeesCount 23, page 1 leaves 10 (< 23, keep loading), and
                    // page 3 reaches 23, which stops further requests.
                    if (employeeList.size >= shiftDetailResponse.employeesCount) {
                        loadMoreFlag = false
                    }
                    employeeListAdapter.notifyDataSetChanged()
                    // The scroll container is set visible here, after a non-null response.
                    findViewById<NestedScrollView>(R.id.nsv_parent).visibility = View.VISIBLE
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }
        }
    }

    /**
     * Selected index into designationList; 0 is the "All Designation" entry, which adds no role_id
     * filter.
     */
    private var desigPos = 0
    var statusPos = 0
    var designationList: ArrayList<ListDialogResponse> = ArrayList()
    var statusList: ArrayList<ListDialogResponse> = ArrayList()

    protected override fun initViews() {
        setHeaderCustomActionBar(getString(R.string.sr_shift_detail_title))

        if (intent != null && intent.hasExtra("DATA")) {
            // The "DATA" extra is the JSON form of a ShiftList, as produced by pojoToJsonParser
            // when this screen forwards it.
            shiftListData = NativeUtils.jsonToPojoParser(intent.getStringExtra("DATA"), WeekShiftResponse.ShiftList::class.java) as WeekShiftResponse.ShiftList
        }
        if (intent != null && intent.hasExtra("SEL_DATE")) {
            click_date = "" + intent.getStringExtra("SEL_DATE")
        }
        // Replaces the plain title set above with one that appends the selected date in display
        // form.
        setHeaderCustomActionBar(getString(R.string.sr_shift_detail_title) + " for " + sdf_date_display.format(sdf_date.parse(click_date)!!))

        findViewById<TextView>(R.id.tv_shift_name).text = shiftListData.shiftName
        try {
            // An empty endTime shows the start time alone; otherwise both are joined, e.g.
            // "09:00:00" and "17:30:00" give "09:00 - 17:30". A parse failure logs the error and
            // leaves the text unset.
            findViewById<TextView>(R.id.tv_shift_time).text = sdf_time_display.format(sdf_time.parse(shiftListData.startTime)) +
                    (if (shiftListData.endTime.length == 0) "" else " - " + sdf_time_display.format(sdf_time.parse(shiftListData.endTime)))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_location).text = shiftListData.branchName

        // A non-zero requirementUpdate shows the edit, message and edit-employees controls; zero
        // hides all three.
        if (shiftListData.requirementUpdate != 0) {
            findViewById<ImageView>(R.id.iv_edit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_message).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_avail_emp_edit).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_message).visibility = View.GONE
            findViewById<TextView>(R.id.tv_avail_emp_edit).visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(this@ShiftDetailActivity)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager

        val employeeLayoutManager = LinearLayoutManager(this@ShiftDetailActivity)
        findViewById<RecyclerView>(R.id.rv_emp_list).layoutManager = employeeLayoutManager

        findViewById<RecyclerView>(R.id.rv_list).adapter = shiftDetailAdapter
        findViewById<RecyclerView>(R.id.rv_emp_list).adapter = employeeListAdapter

        // One listener serves every clickable child of a row, dispatched on the clicked view's id.
        employeeListAdapter.SetOnItemClickListener { view, position ->
            when (view.id) {
                R.id.ll_main -> {
                    val employeeIntent = Intent(this, EmployeeDetailActivity::class.java)
                    employeeIntent.putExtra("EMP_ID", employeeList.get(position).id)
                    employeeIntent.putExtra("BRANCH_ID", shiftListData.branchId)
                    employeeIntent.putExtra("SHIFT_ID", shiftListData.shiftId)
                    employeeIntent.putExtra("SEL_DATE", click_date)
                    startActivity(employeeIntent)
                }
                R.id.ll_call -> {
                    // Opens the dialer with the number only when one is present; an empty
                    // contactNo does nothing.
                    if (employeeList.get(position).contactNo.length > 0) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + employeeList.get(position).contactNo))
                        startActivity(intent)
                    }
                }
                R.id.iv_more -> {
                    // Whatever the action sheet reports back, the list reloads from page 1 with
                    // paging re-enabled.
                    ActionBottomSheet(this, shiftListData.branchId, shiftListData.shiftId, click_date,
                            employeeList.get(position), OnItemRecycleViewClickListener { `object`, postion ->
                        page = 1
                        loadMoreFlag = true
                        callShiftDetails()
                    }).show()
                }
            }
        }
        // Loads the next page of employees when scrolled to the bottom
        findViewById<NestedScrollView>(R.id.nsv_parent).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (v.getChildAt(v.childCount - 1) != null) {
                // True when the scroll offset has reached the child's height minus the viewport
                // height (the bottom) and the user is scrolling downward.
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    val visibleItemCount: Int = employeeLayoutManager.childCount
                    val totalItemCount: Int = employeeLayoutManager.itemCount
                    val pastVisibleItems: Int = employeeLayoutManager.findFirstVisibleItemPosition()
                    if (loadMoreFlag) {
                        // Checks that the last loaded row is visible. For example, 7 visible rows
                        // with the first at position 3 give 10 >= 10 items, so the next page is
                        // requested.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            page++
                            callShiftDetails()
                        }
                    }
                }
            }
        })

        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            // The sheet cannot be dismissed by cancelling. Its callback raises the shared
            // SR_SHIFT_REFRESH flag and reloads from page 1.
            val shiftReqBottomSheet = EditShiftReqBottomSheet(this, shiftListData.branchId, shiftListData.shiftId, click_date,
                    OnItemRecycleViewClickListener { `object`, postion ->
                        LanvitiaSessionManager.SR_SHIFT_REFRESH = true
                        page = 1
                        loadMoreFlag = true
                        callShiftDetails()
                    })
            shiftReqBottomSheet.setCancelable(false)
            shiftReqBottomSheet.show()
        }

        // This control and tv_add_employee open the same screen with identical extras.
        findViewById<TextView>(R.id.tv_avail_emp_edit).setOnClickListener {
            val editAvailEmpIntent = Intent(this, EditAssignedEmpActivity::class.java)
            editAvailEmpIntent.putExtra("DATA", NativeUtils.pojoToJsonParser(shiftListData))
            editAvailEmpIntent.putExtra("SEL_DATE", click_date)
            startActivity(editAvailEmpIntent)
        }

        findViewById<TextView>(R.id.tv_add_employee).setOnClickListener {
            val editAvailEmpIntent = Intent(this, EditAssignedEmpActivity::class.java)
            editAvailEmpIntent.putExtra("DATA", NativeUtils.pojoToJsonParser(shiftListData))
            editAvailEmpIntent.putExtra("SEL_DATE", click_date)
            startActivity(editAvailEmpIntent)
        }

        // Forwards the same shift JSON and date to the unavailable-requests screen.
        findViewById<RelativeLayout>(R.id.rl_un_avail_req).setOnClickListener {
            val unAvailReqIntent = Intent(this, UnAvailableReqActivity::class.java)
            unAvailReqIntent.putExtra("DATA", NativeUtils.pojoToJsonParser(shiftListData))
            unAvailReqIntent.putExtra("SEL_DATE", click_date)
            startActivity(unAvailReqIntent)
        }

        findViewById<LinearLayout>(R.id.ll_message).setOnClickListener {
            // The callback is empty, so sending a message does not reload this screen.
            val sendMessageBottomSheet = SendMessageBottomSheet(this, shiftListData.branchId, shiftListData.shiftId, click_date,
                    OnItemRecycleViewClickListener { view, postion ->
                    })
            sendMessageBottomSheet.show()
        }


        findViewById<LinearLayout>(R.id.ll_designation).setOnClickListener {
            // Picking a designation stores its index, updates the label and reloads from page 1 so
            // the new filter replaces the list.
            val commonDesigListBottomSheet: CommonListBottomSheet = CommonListBottomSheet(this, "Designation", true, "",
                    designationList, OnItemRecycleViewClickListener { `object`, position ->
                desigPos = position
                setDropDownValue()

                page = 1
                loadMoreFlag = true
                callShiftDetails()
            })
            commonDesigListBottomSheet.show()
        }

        findViewById<LinearLayout>(R.id.ll_status).setOnClickListener {
            // Same flow as designation; the chosen item's dataType is later sent as "status".
            val commonStatusListBottomSheet: CommonListBottomSheet = CommonListBottomSheet(this, "Status", true, "",
                    statusList, OnItemRecycleViewClickListener { `object`, position ->
                statusPos = position
                setDropDownValue()

                page = 1
                loadMoreFlag = true
                callShiftDetails()
            })
            commonStatusListBottomSheet.show()
        }
        // The first load runs only after all listeners are attached, so paging and filters act on
        // its result.
        callShiftDetails()
    }

    /**
     * Shows the names at the selected indices, but only once a response has filled the lists;
     * before that the labels keep their layout text.
     */
    private fun setDropDownValue() {
        if (desigPos >= 0 && designationList.size > 0) {
            findViewById<TextView>(R.id.tv_designation).text = designationList.get(desigPos).name
        }
        if (statusPos >= 0 && statusList.size > 0) {
            findViewById<TextView>(R.id.tv_status).text = statusList.get(statusPos).name
        }
    }

    /**
     * SR_SHIFT_DETAIL_REFRESH is consumed once: it is cleared, SR_SHIFT_REFRESH is raised, and the
     * list reloads from page 1.
     */
    override fun onResume() {
        super.onResume()
        if (LanvitiaSessionManager.SR_SHIFT_DETAIL_REFRESH) {
            LanvitiaSessionManager.SR_SHIFT_DETAIL_REFRESH = false
            LanvitiaSessionManager.SR_SHIFT_REFRESH = true
            page = 1; loadMoreFlag = true
            callShiftDetails()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * role_id and status are added only for a selection past index 0, so the "All" entries send no
     * filter. Status uses the item's dataType, not its id.
     */
    private fun callShiftDetails() {
        val obj = JSONObject()
        try {

            if (desigPos > 0 && designationList.size > 0) {
                obj.put("role_id", designationList.get(desigPos).id)
            }

            if (statusPos > 0 && statusList.size > 0) {
                obj.put("status", statusList.get(statusPos).dataType)
            }

            obj.put("outlet_id", shiftListData.branchId)
            obj.put("shift_id", shiftListData.shiftId)
            obj.put("date", click_date)
            obj.put("page", page)
            obj.put("limit", limit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The key must match the branch in onSuccessResponse, or the response is never applied.
        callPostDataMssShiftRoster("api/edit_shift_requirement_list", obj, true, false)
    }

    /**
     * Failures are ignored, so lists, page and loadMoreFlag keep their current values.
     */
    override fun onFailureResponse(key: String, error: String) {

    }

    override fun callLocationMain(): Boolean {
        return false;
    }

    override fun onLocationResponse() {

    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
    }
}
