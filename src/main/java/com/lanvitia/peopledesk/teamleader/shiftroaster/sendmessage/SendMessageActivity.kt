/*
 * Shows a paged, searchable list of employees for one outlet, shift and date, lets the user pick
 * some of them, and posts a message to the picked ones. initViews reads the ids from the intent
 * extras, wires the list, the search box, the clear icon and the row clicks, then loads page 1
 * through callEmployeeList, which merges each parsed page into employeeLists. selectedData holds
 * the picks by employee id and outlives page loads and new searches, and every reload rewrites
 * each row's selectedFlag from it. The continue button opens a dialog whose text goes to
 * callSendNotification, which posts the picked ids and closes the activity after a success sheet.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.sendmessage

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.teamleader.shiftroaster.SREmployeeListResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.editassignemployee.EditEmployeeResponse
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.ScrollListener

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_send_message.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SendMessageActivity : LanvitiaBaseActivity() {
    var branchId = 0
    var shiftId = 0
    /**
     * Date string from the SEL_DATE extra, sent unchanged as "date" in each list request; it stays
     * empty when the extra is absent.
     */
    private var click_date = ""

    private lateinit var lanvitiaDataHelper: LanvitiaRestDataHelper
    private lateinit var lanvitiaProgressDialog: Dialog

    /**
     * One-based page number sent with each list request; the scroll listener sets it and every
     * search change resets it to 1.
     */
    var page = 1
    val limit = 10
    /**
     * True while fewer rows are loaded than the server's total. With a total of 23 and a limit of
     * 10, after two pages size 20 < 23 so page 3 is still fetched; after page 3 size 23 is not <
     * 23, so it turns false.
     */
    private var loadMoreFlag = true
    var searchText = ""

    /**
     * The adapter is built on this same list instance, so the code only clears or adds to it and
     * then calls notifyDataSetChanged; reassigning the field would detach it from the adapter.
     */
    var employeeLists = ArrayList<SREmployeeListResponse.EmployeeList>()
    var adapter = SendMessageAdapter(this, employeeLists)
    /**
     * Each picked employee id maps to itself and only the keys are read; picks persist across
     * pages and searches, so a pick can be kept while its row is filtered out.
     */
    var selectedData = HashMap<Int, Int>()
    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState,  R.layout.activity_send_message)
    }

    override fun onSuccessResponse(key: String, data: String) {
        // The only key matched here is remove_employee_from_shift, and its branch does nothing.
        when (key) {
            "api/remove_employee_from_shift" -> {
            }
        }
    }

    override fun onFailureResponse(key: String, error: String) {
    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onLocationResponse() {
    }

    override fun initViews() {
        setHeaderCustomActionBar(getString(R.string.sr_send_message_to))

        // When an extra is missing, branchId or shiftId stays 0 and that 0 is what the requests
        // send.
        if (intent != null && intent.hasExtra("DATA_OUTLET")) {
            branchId = intent.getIntExtra("DATA_OUTLET", 0)!!
        }
        if (intent != null && intent.hasExtra("DATA_SHIFT")) {
            shiftId = intent.getIntExtra("DATA_SHIFT", 0)!!
        }
        if (intent != null && intent.hasExtra("SEL_DATE")) {
            click_date = "${intent.getStringExtra("SEL_DATE")}"
        }


        lanvitiaDataHelper = LanvitiaRestDataHelper(this)
        val mLayoutManager = LinearLayoutManager(this)
        rv_list.layoutManager = mLayoutManager
        rv_list.adapter = adapter

        rv_list.addOnScrollListener(object : ScrollListener(mLayoutManager, this) {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // The page number is stored before the request, so callEmployeeList sends the page the
            // listener asked for.
            override fun capturePageNo(pageNumber: Int) {
                page = pageNumber
                // Skip paging once every employee has been loaded
                if (loadMoreFlag) {
                    callEmployeeList(false)
                }
            }
        })




        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke cancels the pending request through setCancel, restarts at page 1
            // and empties the list, so rows from the old search text never mix with the new ones;
            // no loader is shown for these requests.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                lanvitiaDataHelper.setCancel()
                page = 1
                searchText = et_search.text.toString().trim()
                // The clear icon shows only while the trimmed text is non-empty.
                if (searchText.length > 0) {
                    iv_close.visibility = View.VISIBLE
                } else {
                    iv_close.visibility = View.GONE
                }
                page = 1
                employeeLists.clear()
                adapter.notifyDataSetChanged()
                callEmployeeList(false)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The search key reloads page 1 with a loader, reusing the searchText the watcher has
        // already set; returning true consumes the action, and any other action falls through as
        // false.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                lanvitiaDataHelper.setCancel()
                page = 1
                employeeLists.clear()
                adapter.notifyDataSetChanged()
                callEmployeeList(true)
                return@setOnEditorActionListener true
            }
            false
        }

        // Clears the search and reloads page 1 with a loader; selectedData is left as it is, so
        // earlier picks survive.
        iv_close.setOnClickListener {
            lanvitiaDataHelper.setCancel()
            et_search.setText("")
            searchText = ""
            iv_close.visibility = View.GONE
            employeeLists.clear()
            adapter.notifyDataSetChanged()
            page = 1
            callEmployeeList(true)
        }

        adapter.SetOnItemClickListener(object : com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A row click toggles the id in selectedData and flips the row's selectedFlag; a
                // null flag counts as unselected, so the first click sets it to 1.
                if (selectedData.containsKey(employeeLists.get(position).id)) {
                    selectedData.remove(employeeLists.get(position).id)
                } else {
                    selectedData.put(employeeLists[position].id, employeeLists[position].id)
                }

                if (employeeLists.get(position).selectedFlag == null || employeeLists.get(
                        position
                    )!!.selectedFlag != 1
                ) {
                    employeeLists.get(position).selectedFlag = 1
                } else {
                    employeeLists.get(position).selectedFlag = 0
                }
                // The count comes from selectedData, so it includes picks that are not in the list
                // shown now.
                tv_selected_count.text = "${selectedData.size} selected"
                adapter.notifyDataSetChanged()
            }
        })

        ll_continue.setOnClickListener {
            // The dialog callback dismisses itself and hands the entered text on as the message.
            val dialog = SendMessageDialog(this, "Send Message", "Cancel") { dialog, description ->
                dialog.dismiss()
                callSendNotification(description)
            }
            dialog.setCancelable(false)
            dialog.show()
        }
        callEmployeeList(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * isLoading decides whether a new loader dialog is created for this request; scroll and
     * keystroke loads pass false.
     */
    fun callEmployeeList(isLoading: Boolean) {
        val params = JSONObject()
        try {
            params!!.put("outlet_id", branchId);
            params!!.put("shift_id", shiftId);
            params!!.put("date", click_date)
            params!!.put("page", page)
            params!!.put("limit", limit)
            params!!.put("search", searchText)
            params!!.put("NO_ALERT", "NO_ALERT")
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        try {
            if (isLoading) {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false)
            }
            lanvitiaDataHelper.postEnDataMss(
                "shift",
                arrayOf("api/notification_employee_list"),
                params,
                lanvitiaProgressDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String?) {
                        // When the helper's cancelStatus is set, the response is dropped, so a
                        // reply to an abandoned search cannot fill the list.
                        if (!lanvitiaDataHelper.cancelStatus) {
                            val gson = Gson()
                            val listType: Type = EditEmployeeResponse::class.java
                            val response = gson.fromJson<EditEmployeeResponse>(
                                NativeUtils.getJsonReader(data),
                                listType
                            )
                            if (response != null) {
                                if (response.getStatus()) {
                                    // Page 1 replaces the list; later pages are appended after the
                                    // rows already loaded.
                                    if (page == 1) {
                                        employeeLists.clear()
                                    }
                                    employeeLists.addAll(response.employeeList)
                                    // Flags are rebuilt from selectedData for every row, so picks
                                    // made on earlier pages or under another search show again
                                    // when those employees reappear.
                                    employeeLists.forEach { employer ->
                                        if (selectedData.containsKey(employer.id)) {
                                            employer.selectedFlag = 1
                                        } else {
                                            employer.selectedFlag = 0
                                        }
                                    }
                                    loadMoreFlag =
                                        employeeLists.size < response.total
                                    adapter.notifyDataSetChanged()

                                    // The empty view and hidden continue button appear only when
                                    // the total is exactly 0; any other total, null included,
                                    // shows the list and the button.
                                    if (response.total != null && response.total == 0) {
                                        tv_empty.visibility = View.VISIBLE
                                        rv_list.visibility = View.GONE
                                        ll_continue.visibility = View.GONE
                                    } else {
                                        rv_list.visibility = View.VISIBLE
                                        ll_continue.visibility = View.VISIBLE
                                        tv_empty.visibility = View.GONE

                                    }

                                } else {
                                    // A false status and a null parse both lead to the same
                                    // successNoAlert call.
                                    NativeUtils.successNoAlert(this@SendMessageActivity)
                                }
                            } else {
                                NativeUtils.successNoAlert(this@SendMessageActivity)
                            }
                        }
                    }

                    override fun onFailure(error: String?, message: String?) {

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the payload with all_employee_flag 0, the message as both title and description, the
     * outlet and shift ids, and employee_id only when at least one employee is picked.
     */
    private fun callSendNotification(description: String) {
        val data = JSONObject()
        try {
            data!!.put("all_employee_flag", 0)
            if (!selectedData.isEmpty()) {
                val employeeList = JSONArray()
                // The same array object is put under employee_id on each pass, so after the loop
                // it holds every picked id; picks 4 and 9 give [4,9] in HashMap iteration order.
                selectedData.entries.forEach { employeeId ->
                    employeeList.put(employeeId.key)
                    data!!.put("employee_id", employeeList)
                }
            }
            data!!.put("title", description)
            data!!.put("description", description)
            data!!.put("outlet_id", branchId)
            data!!.put("shift_id", shiftId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Unlike the list load, the send always shows a loader, which is passed to the request
        // helper.
        val customProgressDialog = LanvitiaProgressDialog.showLoader(this, false)
        try {
            lanvitiaDataHelper.postEnDataMss(
                "shift",
                arrayOf("api/send_notification_to_employees"),
                data,
                customProgressDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String?) {
                        val gson = Gson()
                        val listType: Type = SuccessResult::class.java
                        val response = gson.fromJson<SuccessResult>(
                            NativeUtils.getJsonReader(data),
                            listType
                        )
                        // On a true status a success bottom sheet shows the server message, and
                        // its callback finishes the activity; the 3000 passed with it is left as
                        // the call gives it.
                        if (response != null) {
                            if (response.getStatus()) {
                                NativeUtils.bottomSheetSuccess(
                                    this@SendMessageActivity,
                                    response.getMessage(),
                                    "",
                                    false,
                                    false,
                                    3000
                                ) { view: View?, which: Int ->
                                    this@SendMessageActivity.finish()
                                }
                            } else {
                                NativeUtils.successNoAlert(this@SendMessageActivity)
                            }
                        } else {
                            NativeUtils.successNoAlert(this@SendMessageActivity)
                        }
                    }

                    override fun onFailure(error: String?, message: String?) {

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
