/*
 * Shows the employees who asked to be unavailable for one shift on one date, and lets the team
 * leader call, approve or reject each request. initViews reads the shift and date from the intent
 * extras, sets up the list, and requests page 1. Every request posts the outlet, shift and date,
 * and onSuccessResponse tells the replies apart by their endpoint key string. Each list page goes
 * into employeeList, which the adapter shares by reference. loadMoreFlag gates the scroll
 * listener, so a new page is requested only after the previous reply has set the flag again.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.teamleader.shiftroaster.SREmployeeListResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.WeekShiftResponse
import com.lanvitia.peopledesk.utils.NativeUtils

import org.json.JSONException
import org.json.JSONObject

class UnAvailableReqActivity : LanvitiaBaseActivity() {

    /**
     * Shift whose branchId and shiftId go into every request. It stays a blank default when the
     * intent has no DATA extra.
     */
    private var shiftListData: WeekShiftResponse.ShiftList = WeekShiftResponse().ShiftList()

    /**
     * Page number sent with the next list request. It starts at 1, the scroll listener moves it
     * up, and onFailureResponse moves it back down.
     */
    var page = 1
    val limit = 10
    /**
     * Date taken from the SEL_DATE extra and sent unchanged as the date field. It stays empty when
     * the extra is absent.
     */
    private var click_date = ""
    /**
     * True while the server reports more rows than are loaded. The scroll listener clears it
     * before it requests a page.
     */
    @JvmField
    var loadMoreFlag = true

    /**
     * The adapter renders this same list instance. Change it in place with clear and addAll: if
     * this field were reassigned, the adapter would keep showing the old list.
     */
    var employeeList: ArrayList<SREmployeeListResponse.EmployeeList> = ArrayList()
    private val employeeListAdapter = UnAvailableReqAdapter(this, employeeList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_un_available_req)
    }

    override fun onSuccessResponse(key: String, data: String) {
        if (key == "api/employee_unavailability_list") {
            val baseResponse = Gson().fromJson(
                NativeUtils.getJsonReader(data),
                UnAvailableReqResponse::class.java
            )
            if (baseResponse != null) {
                // Page 1 replaces the rows, both on the first load and on the reload after a
                // decision. Later pages are appended.
                if (page == 1) {
                    employeeList.clear()
                }
                employeeList.addAll(baseResponse.employeeList!!)
                // Example: with a total of 25 and a limit of 10, the checks are 10<25 and 20<25,
                // both true. After page 3 the check is 25<25, which is false, so no further pages
                // load.
                loadMoreFlag = employeeList.size < baseResponse.total!!

                employeeListAdapter.notifyDataSetChanged()
            } else {
                NativeUtils.successNoAlert(this)
            }
        } else if (key == "api/employee_unavailability_approval") {
            val baseResponse = Gson().fromJson(
                NativeUtils
                    .getJsonReader(data),
                SuccessResult::class.java
            )
            if (baseResponse != null) {
                if (baseResponse.status) {
                    // The list reloads from page 1 only after the user presses the alert's
                    // positive button, so the rows then show the server's state after the
                    // decision.
                    commonHepAlertCallBack(
                        baseResponse.message,
                        object : NativeDialogClickListener {
                            override fun onPositive(dialog: DialogInterface) {
                                // The flag stays false until the reload's reply sets it, which
                                // blocks scroll loads while the reload runs.
                                loadMoreFlag = false
                                page = 1

                                callUnAvailableReqDetails()
                            }

                            override fun onNegative(dialog: DialogInterface) {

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

    override fun onFailureResponse(key: String, error: String) {
        // Any other endpoint, or an error string of "408", leaves page and loadMoreFlag as they
        // are.
        if (key == "api/employee_unavailability_list" && error != "408") {
            // The failed page is requested again on the next scroll to the end; a failed first
            // page drops to 0 so that scroll reloads page 1 and replaces the rows.
            page--
            loadMoreFlag = true
        }
    }

    override fun onLocationResponse() {

    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {

    }

    override fun initViews() {
        setHeaderCustomActionBar(getString(R.string.sr_unavailable_requests))

        // DATA holds the shift as a JSON string, which is parsed into a ShiftList.
        if (intent != null && intent.hasExtra("DATA")) {
            shiftListData = NativeUtils.jsonToPojoParser(
                intent.getStringExtra("DATA"),
                WeekShiftResponse.ShiftList::class.java
            ) as WeekShiftResponse.ShiftList
        }
        if (intent != null && intent.hasExtra("SEL_DATE")) {
            click_date = intent.getStringExtra("SEL_DATE").toString()
        }

        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_list).adapter = employeeListAdapter

        employeeListAdapter.SetOnItemClickListener(object : OnItemRecycleViewClickListener {
            override fun onItemClick(v: View, position: Int) {
                when (v.id) {
                    com.qcollect.R.id.ll_call -> {
                        val contactNo = employeeList[position].contactNo
                        // Opens the dialer with the number filled in but does not place the call.
                        // An empty number does nothing, which matches the adapter hiding ll_call
                        // in that case.
                        if (contactNo.isNotEmpty()) {
                            val phoneNo = "tel:" + employeeList[position].contactNo
                            val dialIntent = Intent(Intent.ACTION_DIAL)
                            dialIntent.data = Uri.parse(phoneNo)
                            startActivity(dialIntent)
                        }
                    }
                    com.qcollect.R.id.tv_approve -> {
                        // is_approve is sent as 1 for approve and 2 for reject.
                        callUnAvailableApprovalDetails(employeeList[position].id, 1)
                    }
                    com.qcollect.R.id.tv_reject -> {
                        callUnAvailableApprovalDetails(employeeList[position].id, 2)
                    }
                }
            }
        })

        // loads the next page when the list is scrolled to its end
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    val visibleItemCount = manager.childCount
                    val totalItemCount = manager.itemCount
                    val pastVisibleItems = manager.findFirstVisibleItemPosition()
                    // The end counts as reached when the first visible position plus the visible
                    // count covers the item count. For example, 4 + 6 >= 10 with 10 rows loaded.
                    if (loadMoreFlag && visibleItemCount + pastVisibleItems >= totalItemCount) {
                        // The flag is cleared before page++, so further scroll events cannot ask
                        // for another page before this reply arrives.
                        loadMoreFlag = false
                        page++
                        callUnAvailableReqDetails()
                    }
                }
            }
        })

        // The first request uses page 1 as initialised.
        callUnAvailableReqDetails()
    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Posts the list request for the current page. A JSON put error is only printed, and the
     * request still goes out with whatever fields were already set.
     */
    fun callUnAvailableReqDetails() {
        val json = JSONObject()
        try {
            json.put("outlet_id", shiftListData.branchId)
            json.put("shift_id", shiftListData.shiftId)
            json.put("date", click_date)
            json.put("page", page)
            json.put("limit", limit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        callPostDataMssShiftRoster(
            "api/employee_unavailability_list",
            json,
            true,
            false
        )
    }

    /**
     * Posts one decision for unavailability_id, using the same outlet, shift and date. The
     * approval branch of onSuccessResponse handles the reply.
     */
    private fun callUnAvailableApprovalDetails(unavailability_id: Int, is_approve: Int) {
        val json = JSONObject()
        try {
            json.put("outlet_id", shiftListData.branchId)
            json.put("shift_id", shiftListData.shiftId)
            json.put("date", click_date)
            json.put("unavailability_id", unavailability_id)
            json.put("is_approve", is_approve)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        callPostDataMssShiftRoster(
            "api/employee_unavailability_approval",
            json,
            true,
            false
        )
    }

}
