/*
 * Lets a user edit which employees are on one shift on one date. Employees come from two
 * endpoints, one per tab, and each row can be assigned, removed, or have its pending request
 * cancelled. initViews reads the shift and date from the intent, then wires the tabs, search box,
 * endless scroll and row clicks, and finally loads the current tab. Every list load shares page,
 * searchText, tabType and loadMoreFlag, and each reset path cancels pending requests, clears
 * employeeLists and sets page to 1 before asking again. Row actions post through
 * callPostDataMssShiftRoster, and their results come back in onSuccessResponse, which shows a
 * success sheet and then reloads the active tab from page 1.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.editassignemployee

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet
import com.lanvitia.peopledesk.teamleader.shiftroaster.SREmployeeListResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.WeekShiftResponse
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager
import com.lanvitia.peopledesk.utils.NativeUtils

import kotlinx.android.synthetic.main.activity_edit_assigned_emp.*

import org.json.JSONException
import org.json.JSONObject

/**
 * All paging, search and alert-text state lives in fields on the activity, so the listeners,
 * dialogs and network callbacks below all read and write the same values.
 */
class EditAssignedEmpActivity : LanvitiaBaseActivity() {
    private lateinit var lanvitiaDataHelper: LanvitiaRestDataHelper
    /**
     * Assigned only when a list load runs with show = true. A later call with show = false passes
     * whatever dialog was stored last.
     */
    private lateinit var lanvitiaProgressDialog: Dialog
    /**
     * One-based page number sent with each list request. The scroll listener raises it by one, and
     * every tab switch, search change and finished row action sets it back to 1.
     */
    var page = 1
    /**
     * Page size sent as "limit". With a total of 25, pages 1, 2 and 3 return 10, 10 and 5 rows.
     */
    val limit = 10
    /**
     * Gates the scroll listener. It goes false while a further page is in flight, and the load
     * result sets it again from the loaded count versus the server total.
     */
    private var loadMoreFlag = true
    /**
     * Set to "current" or "other" by the tab handlers. Every branch compares against "current"
     * only, so any other value routes to the other-outlet endpoint.
     */
    var tabType = ""
    var searchText = ""
    /**
     * Stays an empty ShiftList unless the DATA extra is present. Its branchId and shiftId go into
     * every list request and most action requests.
     */
    var shiftListData = WeekShiftResponse().ShiftList()
    /**
     * Date passed as "date" in every request. It stays an empty string when the SEL_DATE extra is
     * absent.
     */
    private var click_date = ""
    /**
     * The adapter holds this same list instance, so changes here only appear after
     * notifyDataSetChanged.
     */
    var employeeLists = ArrayList<SREmployeeListResponse.EmployeeList>()
    /**
     * Replaced on every successful list load, so the designation sheet always shows the last
     * response's designations.
     */
    var designationList = ArrayList<ListDialogResponse>()
    /**
     * Built during construction with the shared list, before initViews attaches it to rv_list.
     */
    var editAssignedEmpAdapter: EditAssignedEmpAdapter = EditAssignedEmpAdapter(this,employeeLists)
    /**
     * These alert texts stay empty until a list load succeeds. The row dialog reads whatever the
     * latest load stored.
     */
    var alert_text=""
    var holiday_alert=""
    var overtime_alert=""
    var remove_alert=""
    var cancel_alert=""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_edit_assigned_emp)
    }

    /**
     * Receives results by key. The keys match the endpoint paths posted by callRemove, callCancel
     * and callChange.
     */
    override fun onSuccessResponse(key: String, data: String) {
        when (key) {
            "api/remove_employee_from_shift", "api/cancel_shift_assignment" -> {
                // Removal and cancellation share one branch because both reply with the same
                // SuccessResult shape.
                val salaryCreditResponse = Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
                if (salaryCreditResponse != null) {
                    if (salaryCreditResponse.status) {
                        // The reload runs in the sheet's callback, so the list refreshes only
                        // after the success sheet reports back.
                        NativeUtils.bottomSheetSuccess(this,salaryCreditResponse.message,"",false,false,3000) { _, _ ->
                            LanvitiaSessionManager.SR_SHIFT_DETAIL_REFRESH = true
                            // The list is not cleared here. The page == 1 check in the load's
                            // onSuccess replaces the old rows, so the previous rows stay visible
                            // until the new data arrives.
                            page=1
                            if (tabType=="current"){
                                callCurrentEmployeeDetails(true)
                            }else{
                                callOtherEmployeeDetails(true)
                            }

                        }

                    } else {
                        // Both a false status and a null parse end in successNoAlert, and the list
                        // is left unchanged.
                        NativeUtils.successNoAlert(this)
                    }
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }
            "api/change_shift_for_employee" -> {
                // Same handling as the removal branch: a success sheet, a refresh flag, and a
                // reload of the active tab from page 1.
                val salaryCreditResponse = Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
                if (salaryCreditResponse != null) {
                    if (salaryCreditResponse.status) {
                        NativeUtils.bottomSheetSuccess(this,salaryCreditResponse.message,"",false,false,3000) { _, _ ->
                            LanvitiaSessionManager.SR_SHIFT_DETAIL_REFRESH = true
                            page=1
                            if (tabType=="current"){
                                callCurrentEmployeeDetails(true)
                            }else{
                                callOtherEmployeeDetails(true)
                            }

                        }
                    } else {
                        NativeUtils.successNoAlert(this)
                    }
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }
        }
    }

    override fun initViews() {

        setHeaderCustomActionBar(getString(R.string.sr_edit_employee))
        // Each extra is optional and is read independently, so a missing DATA leaves the empty
        // default shift and a missing SEL_DATE leaves the date empty.
        if (intent != null && intent.hasExtra("DATA")) {
            // Parses the JSON string extra into a ShiftList. The cast assumes the parser returns
            // that type.
            shiftListData = NativeUtils.jsonToPojoParser(intent.getStringExtra("DATA"), WeekShiftResponse.ShiftList::class.java) as WeekShiftResponse.ShiftList
        }

        if (intent != null && intent.hasExtra("SEL_DATE")) {
            // Note that toString() on a null string gives the text "null".
            click_date = intent.getStringExtra("SEL_DATE").toString()

        }
        // Must be created before any listener below runs, because every handler calls setCancel on
        // it.
        lanvitiaDataHelper = LanvitiaRestDataHelper(this@EditAssignedEmpActivity)

        //---------------------------------Tab--------------------------
        var cardDrawable = ContextCompat.getDrawable(this@EditAssignedEmpActivity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        // The tab container gets the #eceef1 fill, and the selected tab is later painted #ffffff
        // on top of it.
        cardDrawable.setColor(Color.parseColor("#eceef1"))
        cardDrawable.cornerRadius = 12f
        cardDrawable.setStroke(0, ContextCompat.getColor(this@EditAssignedEmpActivity, R.color.w_text_color_20))
        ll_tap.background = cardDrawable


        //--------------------------------RecyclerView-------------------------------------------

        val linearLayoutManager = LinearLayoutManager(this@EditAssignedEmpActivity)
        // The same layout manager instance is read by the scroll listener to find visible
        // positions.
        rv_list.layoutManager = linearLayoutManager
        rv_list.adapter = editAssignedEmpAdapter
        //--------------------------------Tab-------------------------------------------

        tv_current.setOnClickListener {
            selectCurrent()
        }
        tv_other.setOnClickListener {
            selectOther()
        }
        //------------------------scroll-----------------------

        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // onScrolled fires on every scroll step, so loadMoreFlag is what keeps one page
                // from being requested many times.
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                if (loadMoreFlag) {
                    // The check passes when the last row is on screen. With 10 rows, first visible
                    // position 3 and 7 children shown, 7 + 3 >= 10, so page 2 is requested.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        // Turned off before the request is sent. It turns back on only when the
                        // result shows more rows exist, or through givePageBack on failure.
                        loadMoreFlag = false
                        page += 1
                        if (tabType == "current") {
                            callCurrentEmployeeDetails(false)
                        } else {
                            callOtherEmployeeDetails(false)
                        }
                    }
                }
            }
        }) //------------------------text-----------------------
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Runs on every keystroke. It cancels the previous request, so only the newest
                // search text produces rows.
                lanvitiaDataHelper.setCancel()
                page = 1
                searchText = et_search.text.toString().trim()
                // The clear icon shows only while the trimmed search text is non-empty.
                if (searchText.isNotEmpty()) {
                    iv_close.visibility = View.VISIBLE
                } else
                    iv_close.visibility = View.GONE
                page = 1
                // The list is emptied at once so rows from the old query don't sit under the new
                // text while the request runs.
                employeeLists.clear()
                editAssignedEmpAdapter.notifyDataSetChanged()
                if (tabType == "current") {
                    // Passes show = false, so typing doesn't open a loader. The request reuses the
                    // dialog that was stored last.
                    callCurrentEmployeeDetails(false)
                } else {
                    callOtherEmployeeDetails(false)
                }

            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        // Search key on the keyboard: reloads page 1 with the current searchText without
        // re-reading the field.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                lanvitiaDataHelper.setCancel()
                page = 1
                employeeLists.clear()
                editAssignedEmpAdapter.notifyDataSetChanged()
                if (tabType == "current") {
                    callCurrentEmployeeDetails(false)
                } else {
                    callOtherEmployeeDetails(false)
                }
                // Returning true consumes the search action, and any other action falls through
                // with false.
                return@setOnEditorActionListener true
            }
            false
        }
        // setText("") fires onTextChanged synchronously, which starts its own load. This handler
        // then clears the list again and sends a load with show = true.
        iv_close.setOnClickListener {
            lanvitiaDataHelper.setCancel()
            et_search.setText("")
            searchText = ""
            iv_close.visibility = View.GONE
            employeeLists.clear()
            editAssignedEmpAdapter.notifyDataSetChanged()
            page = 1
            if (tabType == "current") {
                callCurrentEmployeeDetails(true)
            } else {
                callOtherEmployeeDetails(true)
            }

        }
        // Builds a confirmation dialog whose title, message, button texts and colour depend on the
        // clicked row's addFlag.
        editAssignedEmpAdapter.SetOnItemClickListener { view, position ->

            var message: String = ""
            var positiveText: String = ""
            var negativeText: String = ""
            var positiveColor = 0
            var header_text =""

            // The flags map as follows: 1 is a plain alert, 2 a holiday alert, 3 an overtime
            // alert, 0 a removal and 4 a cancel request. A flag outside 0..4 leaves empty texts
            // and colour 0.
            when (employeeLists[position].addFlag) {
                1 -> {
                    header_text="Alert"
                    message = alert_text
                    positiveText = "Yes Assign"
                    negativeText = "No, Cancel"
                    // Flags 1, 2 and 3 all lead to the same assignment flow below. Only the title,
                    // message and negative text differ.
                    positiveColor = ContextCompat.getColor(this,R.color.w_yellow)
                }
                2 -> {
                    header_text="Holiday alert"
                    message = holiday_alert
                    positiveText = "Yes Assign"
                    negativeText = "No, Cancel"
                    positiveColor = ContextCompat.getColor(this,R.color.w_yellow)
                }
                3 -> {
                    header_text="Overtime alert"
                    message = overtime_alert
                    positiveText = "Yes Assign"
                    negativeText = "No Assign Another"
                    positiveColor = ContextCompat.getColor(this,R.color.w_yellow)
                }
                0 -> {
                    header_text="Remove from shift"
                    message = remove_alert
                    // For removal the positive text is the refusal and the negative text confirms,
                    // which matches the branches below where removal runs outside index 1.
                    positiveText = "No, Cancel"
                    negativeText = "Yes Remove"
                    // The removal dialog is the only one whose positive button uses
                    // check_in_green.
                    positiveColor = ContextCompat.getColor(this,R.color.check_in_green)
                }
                4 -> {
                    header_text="Cancel Request Alert"
                    message = cancel_alert
                    positiveText = " Yes "
                    negativeText = " No "
                    positiveColor = ContextCompat.getColor(this,R.color.w_yellow)
                }

            }


            // The callback reads employeeLists[position] when a button is pressed, so it relies on
            // the list not changing while the dialog is open.
            SRAlertDialog(this, header_text, message,
                positiveText, negativeText, positiveColor
                )
            { dialogInterface: DialogInterface, i: Int ->
                when (i) {
                    1 -> {
                        dialogInterface.dismiss()
                        // Index 1: flag 4 cancels the request, flag 0 does nothing, and every
                        // other flag opens the designation picker.
                        if (employeeLists[position].addFlag == 4) {
                                callCancel(employeeLists[position].id, employeeLists[position].shiftId, employeeLists[position].branchId)
                        } else if (employeeLists[position].addFlag == 0) {
                        }else{
                            // Picking a designation sends callChange with that designation's id as
                            // role_id, moving the row's employee onto this screen's shift.
                            CommonListBottomSheet(this@EditAssignedEmpActivity, "Designation", true, "", designationList) { view1, position1 ->
                                callChange(employeeLists[position].id, employeeLists[position].shiftId, employeeLists[position].branchId, designationList[position1].id)
                            }.show()
                        }
                    }
                    else -> {
                        // Any other index dismisses the dialog, and it sends a removal only for
                        // flag 0.
                        dialogInterface.dismiss()
                        if (employeeLists[position].addFlag == 0) {
                        callRemove(employeeLists[position].id, employeeLists[position].shiftId, employeeLists[position].branchId)
                        }
                    }
                }

            }.show()
        }
        // This must stay the last step and must pass show = true. It assigns the lateinit
        // lanvitiaProgressDialog before any scroll or search call passes false. If it did not,
        // reading the dialog would throw, and the catch below would swallow it, so no request
        // would be sent.
        selectCurrent()


    }

    /**
     * Only forwards to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Switches to the current tab. It cancels any pending request, empties the list, resets
     * paging, restyles both tabs and loads page 1 with a loader.
     */
    private fun selectCurrent() {
        lanvitiaDataHelper.setCancel()
        employeeLists.clear()
        editAssignedEmpAdapter.notifyDataSetChanged()

        tabType = "current"
        page = 1
        // mutate() gives this drawable its own state, so setting its colour doesn't recolour other
        // users of the same resource.
        var cardDrawable = ContextCompat.getDrawable(this@EditAssignedEmpActivity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        cardDrawable.setColor(Color.parseColor("#ffffff"))
        cardDrawable.cornerRadius = 12f
        cardDrawable.setStroke(0, ContextCompat.getColor(this@EditAssignedEmpActivity, R.color.w_text_color_20))
        // The selected tab gets the #ffffff fill and dark-blue text, while the other tab goes back
        // to the container fill and light text.
        tv_current.background = cardDrawable

        tv_current.setTextColor(ContextCompat.getColor(this@EditAssignedEmpActivity, R.color.w_color_dark_blue))

        cardDrawable = ContextCompat.getDrawable(this@EditAssignedEmpActivity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        cardDrawable.setColor(Color.parseColor("#eceef1"))
        cardDrawable.cornerRadius = 12f
        cardDrawable.setStroke(0, ContextCompat.getColor(this@EditAssignedEmpActivity, R.color.w_text_color_20))
        tv_other.background = cardDrawable

        tv_other.setTextColor(ContextCompat.getColor(this@EditAssignedEmpActivity, R.color.w_text_color_light))

        callCurrentEmployeeDetails(true)
    }

    /**
     * Mirror of selectCurrent: same reset, with the styles swapped and the other-outlet endpoint
     * loaded.
     */
    private fun selectOther() {
        lanvitiaDataHelper.setCancel()
        employeeLists.clear()
        editAssignedEmpAdapter.notifyDataSetChanged()

        tabType = "other"
        page = 1
        var cardDrawable = ContextCompat.getDrawable(this@EditAssignedEmpActivity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        cardDrawable.setColor(Color.parseColor("#eceef1"))
        cardDrawable.cornerRadius = 12f
        cardDrawable.setStroke(0, ContextCompat.getColor(this@EditAssignedEmpActivity, R.color.w_text_color_20))
        tv_current.background = cardDrawable

        tv_current.setTextColor(ContextCompat.getColor(this@EditAssignedEmpActivity, R.color.w_text_color_light))

        cardDrawable = ContextCompat.getDrawable(this@EditAssignedEmpActivity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        cardDrawable.setColor(Color.parseColor("#ffffff"))
        cardDrawable.cornerRadius = 12f
        cardDrawable.setStroke(0, ContextCompat.getColor(this@EditAssignedEmpActivity, R.color.w_text_color_20))
        tv_other.background = cardDrawable

        tv_other.setTextColor(ContextCompat.getColor(this@EditAssignedEmpActivity, R.color.w_color_dark_blue))

        callOtherEmployeeDetails(true)
    }

    /**
     * Always returns false.
     */
    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onLocationResponse() {
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
    }

    /**
     * Left empty, so a failed keyed action changes no screen state here.
     */
    override fun onFailureResponse(key: String, error: String) {
    }


    /** A failed later page is asked for again on the next scroll; a 408 is retried. */
    private fun givePageBack(error: String) {
        // For example, if page 3 fails with "500", page drops to 2 and paging turns back on, so
        // the next scroll asks for page 3 again. If page 1 fails, or the error is "408", neither
        // value changes here.
        if (error != "408" && page > 1) {
            page--
            loadMoreFlag = true
        }
    }

    /**
     * Loads one page of employees for this shift and date from the primary-outlet endpoint. Page 1
     * replaces the list and later pages append to it.
     */
    fun callCurrentEmployeeDetails(show: Boolean) {
        val mParam = JSONObject()
        try {

            mParam.put("outlet_id", shiftListData.branchId)
            mParam.put("shift_id", shiftListData.shiftId)
            mParam.put("date", click_date)
            mParam.put("page", page)
            mParam.put("limit", limit)
            mParam.put("search", searchText)
            // Sent with every list request alongside the paging and search fields.
            mParam.put("NO_ALERT", "NO_ALERT")

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            // Only show = true creates a new loader. Otherwise the previously stored dialog is
            // handed to the helper.
            if (show) {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this@EditAssignedEmpActivity, false)
            }
            // Any exception while sending, including reading the dialog before it was ever
            // assigned, is caught below and only logged, so no request goes out.
            lanvitiaDataHelper.postEnDataMss("shift", arrayOf("api/employee_list_of_primary_outlet"), mParam, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onFailure(error: String, errorMessage: String) {
                    givePageBack(error)
                }

                override fun onSuccess(data: String) {

                    // A response that arrives after setCancel is dropped, so a stale search or tab
                    // result cannot overwrite the list.
                    if (!lanvitiaDataHelper.getCancelStatus()) {
                        val employeeResponse = Gson().fromJson(NativeUtils.getJsonReader(data), EditEmployeeResponse::class.java)
                        if (employeeResponse != null) {
                            if (employeeResponse.status) {

                                // Page 1 replaces the list, which also covers reloads after row
                                // actions that did not clear it first.
                                if (page==1){
                                    employeeLists.clear()
                                }
                                employeeLists.addAll(employeeResponse.employeeList)
                                // Designations are replaced rather than appended, so the sheet
                                // never shows duplicates across pages.
                                designationList.clear()
                                designationList.addAll(employeeResponse.designationList)

                                // Paging stops once everything is loaded. With total 25 and limit
                                // 10, the list holds 10 then 20 (more to load) and then 25, which
                                // sets this to false. A failed later page gives the page back and
                                // turns paging on again (see onFailure).
                                loadMoreFlag = employeeLists.size < employeeResponse.total
                                editAssignedEmpAdapter.notifyDataSetChanged()

                                // Visibility follows the server total, not the loaded list size. A
                                // total of 0 shows tv_empty in place of the list.
                                if (employeeResponse.total != 0) {

                                    rv_list.visibility = View.VISIBLE
                                    tv_empty.visibility = View.GONE

                                } else {
                                    tv_empty.visibility = View.VISIBLE
                                    rv_list.visibility = View.GONE

                                }
                                // The dialog texts are refreshed on every successful page, so
                                // later pages can change what the row dialogs say.
                                alert_text=employeeResponse.alertText
                                overtime_alert=employeeResponse.overtimeAlert
                                holiday_alert=employeeResponse.holidayAlert
                                remove_alert=employeeResponse.removeAlert
                                cancel_alert=employeeResponse.cancelAlert

                            } else {
                                // A false status is shown through successNoAlert. paging and the
                                // list stay as they were.
                                NativeUtils.successNoAlert(this@EditAssignedEmpActivity)
                            }
                        } else {
                            NativeUtils.successNoAlert(this@EditAssignedEmpActivity)
                        }
                    }

                }

            })

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Same flow as callCurrentEmployeeDetails, with the same parameters sent to the
     * secondary-outlet endpoint for the other tab.
     */
    fun callOtherEmployeeDetails(show: Boolean) {
        val mParam = JSONObject()
        try {

            mParam.put("outlet_id", shiftListData.branchId)
            mParam.put("shift_id", shiftListData.shiftId)
            mParam.put("date", click_date)
            mParam.put("page", page)
            mParam.put("limit", limit)
            mParam.put("search", searchText)
            mParam.put("NO_ALERT", "NO_ALERT")

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            if (show) {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this@EditAssignedEmpActivity, false)
            }
            // Only the endpoint path differs from the current-tab load.
            lanvitiaDataHelper.postEnDataMss("shift", arrayOf("api/employee_list_of_secondary_outlet"), mParam, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onFailure(error: String, errorMessage: String) {
                    givePageBack(error)
                }

                override fun onSuccess(data: String) {
                    if (!lanvitiaDataHelper.getCancelStatus()) {

                        val employeeResponse = Gson().fromJson(NativeUtils.getJsonReader(data), EditEmployeeResponse::class.java)
                        if (employeeResponse != null) {
                            if (employeeResponse.status) {


                                if (page==1){
                                    employeeLists.clear()
                                }
                                employeeLists.addAll(employeeResponse.employeeList)
                                designationList.clear()
                                designationList.addAll(employeeResponse.designationList)

                                // Same stop rule as the current tab: paging continues while fewer
                                // rows are held than the server total.
                                loadMoreFlag = employeeLists.size < employeeResponse.total
                                editAssignedEmpAdapter.notifyDataSetChanged()

                                if (employeeResponse.total != 0) {
                                    rv_list.visibility = View.VISIBLE
                                    tv_empty.visibility = View.GONE

                                } else {
                                    tv_empty.visibility = View.VISIBLE
                                    rv_list.visibility = View.GONE

                                }
                                alert_text=employeeResponse.alertText
                                overtime_alert=employeeResponse.overtimeAlert
                                holiday_alert=employeeResponse.holidayAlert
                                remove_alert=employeeResponse.removeAlert
                                cancel_alert=employeeResponse.cancelAlert

                            } else {
                                NativeUtils.successNoAlert(this@EditAssignedEmpActivity)
                            }
                        } else {
                            NativeUtils.successNoAlert(this@EditAssignedEmpActivity)
                        }
                    }

                }

            })

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * The request takes outlet and shift from shiftListData. Only employee_id comes from the
     * arguments.
     */
    private fun callRemove(employee_id:Int,shift_id:Int,outlet_id:Int){

        val mParam = JSONObject()
        try {

            mParam.put("date",click_date)
            mParam.put("employee_id",employee_id)
            mParam.put("outlet_id",shiftListData.branchId)
            mParam.put("shift_id",shiftListData.shiftId)


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The response comes back in onSuccessResponse under this same key.
        callPostDataMssShiftRoster("api/remove_employee_from_shift", mParam, true, false)
    }

    /**
     * Sends the employee's existing outlet and shift from the row as outlet_id and shift_id. This
     * screen's outlet and shift become new_outlet_id and new_shift_id, and role_id is the chosen
     * designation id.
     */
    private fun callChange(employee_id:Int,shift_id:Int,outlet_id:Int,role_id:Int){

        val mParam = JSONObject()
        try {

            mParam.put("outlet_id",outlet_id)
            mParam.put("new_outlet_id",shiftListData.branchId)
            mParam.put("shift_id",shift_id)
            mParam.put("new_shift_id",shiftListData.shiftId)
            mParam.put("date",click_date)
            mParam.put("employee_id",employee_id)
            mParam.put("role_id",role_id)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The result is handled by the "api/change_shift_for_employee" branch of
        // onSuccessResponse.
        callPostDataMssShiftRoster("api/change_shift_for_employee", mParam, true, false)
    }

    /**
     * Sends this screen's outlet, shift and date with the row's employee_id. The shift_id and
     * outlet_id arguments are not put into the request.
     */
    private fun callCancel(employee_id:Int,shift_id:Int,outlet_id:Int){

        val mParam = JSONObject()
        try {

                mParam.put("outlet_id", shiftListData.branchId)
                mParam.put("shift_id", shiftListData.shiftId)
            mParam.put("date",click_date)
            mParam.put("employee_id",employee_id)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Shares its onSuccessResponse branch with removal, so both end in the same reload.
        callPostDataMssShiftRoster("api/cancel_shift_assignment", mParam, true, false)
    }
}
