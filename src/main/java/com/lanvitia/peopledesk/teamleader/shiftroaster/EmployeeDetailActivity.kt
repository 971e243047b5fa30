/*
 * Shows one employee's profile and their shift overview for a date chosen in the shift roster.
 * initViews reads the employee, branch, shift and date from the launching Intent, binds the
 * RecyclerView to an adapter over shiftOverviewLists, and then posts those values to the
 * "api/employee_shift_detail" endpoint. On a successful response that was not cancelled, the
 * parsed result refills employeeLists with the single employee record and shiftOverviewLists with
 * the shift rows. It then fills the header views, refreshes the adapter and reveals ll_parent. The
 * call button dials the number held in employeeLists[0].
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils

import kotlinx.android.synthetic.main.activity_employee_detail.*

import org.json.JSONException
import org.json.JSONObject

class EmployeeDetailActivity : LanvitiaBaseActivity() {

    /**
     * These ids stay 0 when the Intent lacks the matching extra and are sent to the server
     * unchanged.
     */
    var employeeId = 0
    var branchId = 0
    var shiftId = 0
    /**
     * Sent as the "date" request field; stays "" when SEL_DATE is absent.
     */
    private var click_date = ""
    private lateinit var lanvitiaDataHelper: LanvitiaRestDataHelper
    private lateinit var lanvitiaProgressDialog: Dialog
    /**
     * After a successful load this holds exactly one element, since onSuccess clears it and adds
     * only employeeInfo.
     */
    var employeeLists = ArrayList<SREmployeeListResponse.EmployeeList>()
    var shiftOverviewLists = ArrayList<EmployeeDetailResponse.ShiftOverView>()
    /**
     * Built when the activity is constructed, over the same list object that onSuccess clears and
     * refills, so notifyDataSetChanged alone shows new rows; reassigning shiftOverviewLists would
     * detach the adapter from the data.
     */
    var adapter = EmpDetailShiftAdapter(this, shiftOverviewLists)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_employee_detail)
    }

    override fun onLocationResponse() {

    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {

    }

    override fun onSuccessResponse(key: String, data: String) {

    }

    override fun onFailureResponse(key: String, error: String) {

    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun initViews() {
        setHeaderCustomActionBar(getString(R.string.details))
        // Each extra is read only when present, so a missing one keeps the default declared on the
        // field.
        if (intent != null && intent.hasExtra("EMP_ID")) {
            employeeId = intent.getIntExtra("EMP_ID", 0)
        }
        if (intent != null && intent.hasExtra("BRANCH_ID")) {
            branchId = intent.getIntExtra("BRANCH_ID", 0)
        }
        if (intent != null && intent.hasExtra("SHIFT_ID")) {
            shiftId = intent.getIntExtra("SHIFT_ID", 0)
        }
        if (intent != null && intent.hasExtra("SEL_DATE")) {
            // getStringExtra can return null, and Kotlin's toString() on null yields the text
            // "null" rather than throwing.
            click_date = intent.getStringExtra("SEL_DATE").toString()
        }

        // Must be created before callEmployeeDetail runs, because the request and the cancelStatus
        // check both use this lateinit helper.
        lanvitiaDataHelper = LanvitiaRestDataHelper(this)

        val linearLayoutManager = LinearLayoutManager(this)
        rv_list.layoutManager = linearLayoutManager
        rv_list.adapter = adapter

        adapter.SetOnItemClickListener { view, pos ->
            if (selectedData.containsKey(employeeLists[pos].id)) {
                selectedData.remove(employeeLists[pos].id)
            } else {
                selectedData[employeeLists[pos].id] = employeeLists[pos].id
            }

            if (employeeLists[pos].selectedFlag != null && employeeLists[pos].selectedFlag == 1) {
                employeeLists[pos].selectedFlag = 0
            } else {
                employeeLists[pos].selectedFlag = 1
            }

            adapter.notifyDataSetChanged()
        }

        ll_call.setOnClickListener {
            if (employeeLists[0].contactNo.isNotEmpty()) {
                val callIntent = Intent(Intent.ACTION_DIAL)
                // The trim predicate strips leading and trailing characters at or below a space,
                // control characters included; ACTION_DIAL only pre-fills the dialer and places no
                // call.
                val phone = "tel:" + employeeLists[0].contactNo.trim { it <= ' ' }
                callIntent.data = Uri.parse(phone)
                startActivity(callIntent)
            }
        }

        // Runs last, after the views and the adapter are bound, because onSuccess writes into
        // them.
        callEmployeeDetail(true)

    }

    /**
     * Keys and values are both the employee id, so the map works as a set of selected ids.
     */
    var selectedData = HashMap<Int, Int>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    private fun callEmployeeDetail(isLoading: Boolean) {
        // A JSONException here is only printed, and the request still goes out with whatever
        // fields were already put.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("employee_id", employeeId)
            jsonObject.put("outlet_id", branchId)
            jsonObject.put("shift_id", shiftId)
            jsonObject.put("date", click_date)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            if (isLoading) {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false)
            }
            lanvitiaDataHelper.postEnDataMss(
                "shift",
                arrayOf("api/employee_shift_detail"),
                jsonObject,
                lanvitiaProgressDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String) {
                        // When the helper reports a cancelled request, the response is dropped and
                        // no view is touched.
                        if (!lanvitiaDataHelper.cancelStatus) {
                            val employeeDetailResponse = Gson().fromJson(
                                NativeUtils.getJsonReader(data),
                                EmployeeDetailResponse::class.java
                            )
                            // A null parse result or a false status shows successNoAlert instead;
                            // ll_parent then stays hidden and the lists keep their old contents.
                            if (employeeDetailResponse != null) {
                                if (employeeDetailResponse.status) {
                                    employeeLists.clear()
                                    employeeLists.add(employeeDetailResponse.employeeInfo)
                                    shiftOverviewLists.clear()
                                    shiftOverviewLists.addAll(employeeDetailResponse.shiftOverView)
                                    ImageUtils.loadImage(this@EmployeeDetailActivity,iv_profile_image,employeeDetailResponse.employeeInfo.profilePicture,true,false)

                                    // The space is added only for a non-empty last name: "Sam"
                                    // with "" gives "Sam", while "Sam" with "Lee" gives "Sam Lee".
                                    tv_employee_name.text =employeeDetailResponse.employeeInfo.firstName+if (employeeDetailResponse.employeeInfo.lastName.isEmpty()) "" else " "+employeeDetailResponse.employeeInfo.lastName
                                    tv_role.text = employeeDetailResponse.employeeInfo.roleName
                                    // Empty city or state parts are skipped along with their
                                    // comma: street "X", city "" and state "Y" give "X, Y".
                                    tv_location.text = employeeDetailResponse.employeeInfo.street+(if(employeeDetailResponse.employeeInfo.cityName.isEmpty()) "" else ", "+employeeDetailResponse.employeeInfo.cityName)+ (if(employeeDetailResponse.employeeInfo.stateName.isEmpty()) "" else ", "+employeeDetailResponse.employeeInfo.stateName)
                                    tv_emp_id.text = "Emp ID: ${employeeDetailResponse.employeeInfo.userId}"
                                    tv_manager_name.text = employeeDetailResponse.employeeInfo.mgrFirstName + if (employeeDetailResponse.employeeInfo.mgrLastName.isEmpty()) "" else " " + employeeDetailResponse.employeeInfo.mgrLastName


                                    adapter.notifyDataSetChanged()

                                    // This is the only place the content is made visible, so it
                                    // appears only after a successful load.
                                    ll_parent.visibility = View.VISIBLE
                                } else {
                                    NativeUtils.successNoAlert(this@EmployeeDetailActivity)
                                }
                            } else {
                                NativeUtils.successNoAlert(this@EmployeeDetailActivity)
                            }
                        }
                    }

                    // Failures are ignored here: there is no retry, and the content stays hidden.
                    override fun onFailure(error: String, message: String) {
                    }
                })
        } catch (e: Exception) {
            // Any exception while setting up the request is printed and swallowed.
            e.printStackTrace()
        }
    }
}
