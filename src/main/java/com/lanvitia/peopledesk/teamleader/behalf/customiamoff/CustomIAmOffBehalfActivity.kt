/*
 * A screen for picking one custom type from a server list, browsing the employees that go with it,
 * ticking some of them and submitting the ticked ids. initViews wires the search box, the type
 * picker, the infinite scroll and the submit button, then calls callCustomTypeList. That call
 * selects the first type and chains into callBeHalfList, which fills employeeLists one page at a
 * time. The adapter calls addSelectedEmployee to toggle ticks into selectedEmployee, and tv_update
 * sends those ids through callSubmit. page, searchText, customTypeSelectPos and myLoading are
 * shared by the listeners and the callbacks, so any change to one must keep the others in step.
 */
package com.lanvitia.peopledesk.teamleader.behalf.customiamoff

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils
import kotlinx.android.synthetic.main.activity_behalf_custom_iamoff.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CustomIAmOffBehalfActivity : LanvitiaBaseActivity() {
    var lanvitiaDataHelper: LanvitiaRestDataHelper? = null
    var lanvitiaProgressDialog: Dialog? = null
    var mRecycleAdapter: CustomIAmOffBehalfAdapter? = null
    /**
     * Set from the last list response to whether the server total is above the loaded count. The
     * scroll listener sets it back to false before asking for the next page, so one scroll gesture
     * sends at most one page request.
     */
    private var myLoading = false
    private var pastVisiblesItems = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    /**
     * The adapter gets this same list instance, so every change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private val employeeLists: MutableList<OnBehalfCustomIAmOffResult.EmployeeList> = ArrayList()
    private val customIAmOffTypeList: MutableList<ListDialogResponse> = ArrayList()
    private val LIMIT = 15
    var searchText: String = ""
    /**
     * -1 means no type is chosen yet. callBeHalfList returns at once while this is outside
     * customIAmOffTypeList.indices.
     */
    private var customTypeSelectPos = -1
    /**
     * Keys are employee ids as strings and values are the row position when the row was ticked;
     * callSubmit sends only the keys. The map survives new searches, pages and type changes, so
     * ticks are put back on rows that load again.
     */
    var selectedEmployee = HashMap<String, String>()
    /**
     * Pages start at 1. Page 1 replaces employeeLists and any higher page is appended to it.
     */
    var page = 1
    private var noteText: String = ""
    override fun initViews() {
        setHeaderCustomActionBar(intent.getStringExtra("TITLE"))
        lanvitiaDataHelper = LanvitiaRestDataHelper(this)
        tv_update.text = tv_update.text.toString() + " " + intent.getStringExtra("TITLE")
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_behalf_custom.layoutManager = layoutManager
        rv_behalf_custom.itemAnimator = DefaultItemAnimator()
        mRecycleAdapter = CustomIAmOffBehalfAdapter(this, employeeLists)
        rv_behalf_custom.adapter = mRecycleAdapter
        rv_behalf_custom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition()
                // Example: with 5 rows visible from position 10 and 15 rows loaded, 5 + 10 >= 15
                // loads page 2, but only if myLoading says more rows exist.
                if (myLoading && visibleItemCount + pastVisiblesItems >= totalItemCount) {
                    myLoading = false
                    page++
                    callBeHalfList(false)
                }
            }
        })
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (lanvitiaDataHelper != null) {
                    // Cancels the request in flight before a new query starts. The success
                    // callbacks return early while cancelStatus is set, so old results are not
                    // applied.
                    lanvitiaDataHelper!!.setCancel()
                }
                page = 1
                // The trim drops every leading and trailing character whose code is at or below a
                // space, which covers control characters as well as blanks.
                searchText = s.toString().trim { it <= ' ' }
                if (searchText.isNotEmpty()) {
                    iv_close.visibility = View.VISIBLE
                } else {
                    iv_close.visibility = View.GONE
                }
                // Every keystroke starts a new page-1 request with no loader shown.
                callBeHalfList(false)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        et_search.setOnEditorActionListener { v: TextView?, i: Int, keyEvent: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                page = 1
                // searchText is already up to date from the text watcher, so the search key only
                // restarts at page 1 and refreshes the close icon.
                if (searchText.isNotEmpty()) {
                    iv_close.visibility = View.VISIBLE
                } else {
                    iv_close.visibility = View.GONE
                }
                callBeHalfList(false)
                return@setOnEditorActionListener true
            }
            false
        }
        iv_close.setOnClickListener { v: View? ->
            if (lanvitiaDataHelper != null) {
                lanvitiaDataHelper!!.setCancel()
            }
            et_search.setText("")
            iv_close.visibility = View.GONE
            page = 1
            callBeHalfList(false)
        }
        tv_update.setOnClickListener { v: View? ->
            if (selectedEmployee.size > 0) {
                callSubmit()
            }
        }
        tv_survey_spinner.setOnClickListener {
            val dialog = CommonListBottomSheet(this,
                    "", true, "",
                    customIAmOffTypeList) { view: View?, position: Int ->
                customTypeSelectPos = position
                tv_survey_spinner.text = customIAmOffTypeList[customTypeSelectPos].name
                page = 1
                callBeHalfList(true)
            }
            dialog.show()
        }
        // Starts the load chain: the types load first, and the first employee page loads only
        // after a type exists.
        callCustomTypeList(true)
    }

    fun callMarkCustomIAmOff(position: Int, vararg params: String) {
        // Only a first extra argument equal to "SHOW_ALERT" shows an alert, and it shows noteText
        // from the latest list response. That text is empty until a list has loaded.
        if (params.isNotEmpty() && params[0] == "SHOW_ALERT") {
            commonHepAlert(noteText)
        }
    }

    fun addSelectedEmployee(position: Int) {
        // Toggles the row's check flag and keeps selectedEmployee in step with it, keyed by the
        // row's employee id.
        if (employeeLists[position].isCheckFlag) {
            employeeLists[position].isCheckFlag = false
            selectedEmployee.remove(employeeLists[position].id.toString())
        } else {
            employeeLists[position].isCheckFlag = true
            selectedEmployee[employeeLists[position].id.toString()] = position.toString()
        }
        mRecycleAdapter!!.notifyDataSetChanged()
        // The submit bar is shown only while at least one employee is ticked.
        if (selectedEmployee.size > 0) {
            ll_update.visibility = View.VISIBLE
        } else {
            ll_update.visibility = View.GONE
        }
    }

    private fun callCustomTypeList(progress: Boolean) {
        // Posts an empty body. On success the type list is replaced and the first entry is picked,
        // which chains into a page-1 employee load. An empty type list leaves customTypeSelectPos
        // unchanged and loads no employees. If the parse fails or status is false, successNoAlert
        // is called.
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this@CustomIAmOffBehalfActivity, false)
        val requestObject = JSONObject()
        try {
            lanvitiaDataHelper!!.postEnDataMss("attend", arrayOf("api/get_custom_im_off_list"), requestObject, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    if (lanvitiaDataHelper!!.cancelStatus) {
                        return
                    }
                    var successResult: SuccessResult? = null
                    successResult = NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
                    if (successResult != null) {
                        if (successResult.status) {
                            customIAmOffTypeList.clear()
                            customIAmOffTypeList.addAll(successResult.values)
                            if (customIAmOffTypeList.isNotEmpty()) {
                                customTypeSelectPos = 0
                                tv_survey_spinner.text = customIAmOffTypeList[customTypeSelectPos].getName()
                                callBeHalfList(true)
                            }
                        } else {
                            NativeUtils.successNoAlert(this@CustomIAmOffBehalfActivity)
                        }
                    } else {
                        NativeUtils.successNoAlert(this@CustomIAmOffBehalfActivity)
                    }
                }

                override fun onFailure(error: String, message: String) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun callBeHalfList(progress: Boolean) {
        // Guards the index used below, both before the types arrive and when the type list came
        // back empty.
        if (customTypeSelectPos !in customIAmOffTypeList.indices) {
            return
        }
        if (progress) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this@CustomIAmOffBehalfActivity, false)
        }
        val requestObject = JSONObject()
        try {
            // The type id is stored as a string and parsed to an Int here.
            requestObject.put("im_off_setup_id", customIAmOffTypeList[customTypeSelectPos].getId()!!.toInt())
            // Paging is sent twice as strings, once as page/limit and once as
            // page_no/per_page_count, and the search text goes under both q and search.
            requestObject.put("page", page.toString())
            requestObject.put("limit", LIMIT.toString())
            requestObject.put("q", searchText)
            requestObject.put("search", searchText)
            requestObject.put("page_no", page.toString())
            requestObject.put("per_page_count", LIMIT.toString())
            requestObject.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            lanvitiaDataHelper!!.postEnDataMss("attend", arrayOf("api/get_employee_list_for_im_off"), requestObject, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    if (lanvitiaDataHelper!!.cancelStatus) {
                        return
                    }
                    var behalfResult: OnBehalfCustomIAmOffResult? = null
                    behalfResult = NativeUtils.jsonToPojoParser(data, OnBehalfCustomIAmOffResult::class.java)
                    if (behalfResult != null) {
                        if (behalfResult.status) {
                            // Only page 1 clears the list, so a new search or a new type replaces
                            // the rows and a scroll appends to them.
                            if (page == 1) {
                                employeeLists.clear()
                            }
                            employeeLists.addAll(behalfResult.employeeList!!)
                            // Walks every loaded row, not just the new ones, and marks each one
                            // whose id is in selectedEmployee. Flags are only ever set here, never
                            // cleared.
                            for (i in 1..employeeLists.size) {
                                if (selectedEmployee.containsKey(employeeLists[i - 1].id.toString())) {
                                    employeeLists[i - 1].isCheckFlag = true
                                }
                            }
                            // Example: 30 rows loaded with a total_count of 42 gives true, so
                            // scrolling asks for page 3. At 42 rows it gives false and paging
                            // stops.
                            myLoading = employeeLists.size < behalfResult.getTotal_count()!!.toInt()
                            mRecycleAdapter!!.notifyDataSetChanged()
                            noteText = behalfResult.getNoteText()
                            // The empty view shows only when page 1 returns no rows; an empty
                            // later page keeps the rows already shown.
                            if (employeeLists.size <= 0 && page == 1) {
                                ll_empty.visibility = View.VISIBLE
                            } else {
                                ll_empty.visibility = View.GONE
                            }
                            if (selectedEmployee.size > 0) {
                                ll_update.visibility = View.VISIBLE
                            } else {
                                ll_update.visibility = View.GONE
                            }
                        } else {
                            NativeUtils.successNoAlert(this@CustomIAmOffBehalfActivity)
                        }
                    } else {
                        NativeUtils.successNoAlert(this@CustomIAmOffBehalfActivity)
                    }
                }

                override fun onFailure(error: String, message: String) {
                    // Cancelled requests and error code 408 leave page and myLoading as they are.
                    if (lanvitiaDataHelper!!.cancelStatus || error == "408") {
                        return
                    }
                    // A failed next page is undone so scrolling can ask for it again.
                    if (page > 1) {
                        page--
                        myLoading = true
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callSubmit() {
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this@CustomIAmOffBehalfActivity, false)
        val requestObject = JSONObject()
        val jsonArray = JSONArray()
        // Only the keys, which are employee id strings, go into employee_ids. HashMap gives no set
        // order, so the array order is not fixed.
        for ((key) in selectedEmployee) {
            jsonArray.put(key)
        }
        try {
            requestObject.put("employee_ids", jsonArray)
            // The submit uses the type selected at the moment of sending, whatever type was active
            // when each employee was ticked.
            requestObject.put("id", customIAmOffTypeList[customTypeSelectPos].id!!.toInt())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            lanvitiaDataHelper!!.postEnDataMss("attend", arrayOf("api/apply_shutdown_request"), requestObject, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    var successResult: SuccessResult? = null
                    successResult = NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
                    if (successResult != null) {
                        if (successResult.status) {
                            // On success the server message is shown. Confirming sets RESULT_OK
                            // and closes the screen, while the negative button only closes the
                            // dialog and keeps the screen and its selection.
                            this@CustomIAmOffBehalfActivity.commonHepAlertCallBack(successResult.message, object : NativeDialogClickListener {
                                override fun onPositive(dialog: DialogInterface?) {
                                    dialog?.dismiss()
                                    setResult(RESULT_OK)
                                    finish()
                                }

                                override fun onNegative(dialog: DialogInterface?) {
                                    dialog?.dismiss()
                                }
                            })
                        } else {
                            NativeUtils.successNoAlert(this@CustomIAmOffBehalfActivity)
                        }
                    } else {
                        NativeUtils.successNoAlert(this@CustomIAmOffBehalfActivity)
                    }
                }

                override fun onFailure(error: String, message: String) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLocationResponse() {}
    override fun onFailureResponse(key: String, error: String) {}
    override fun onSuccessResponse(key: String, data: String) {}

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        const val INTENT_DETAIL: Int = 152
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_behalf_custom_iamoff)
    }

    override fun onDestroy() {
        // Dismisses any loader still shown by a pending request so it does not outlive the
        // activity's window.
        LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog)
        super.onDestroy()
    }

}
