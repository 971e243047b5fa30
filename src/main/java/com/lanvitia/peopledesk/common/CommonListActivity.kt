/*
 * Shows a selectable list, either from a list handed in through the launching Intent or fetched
 * page by page from the server, and returns the chosen item's fields to the caller as an activity
 * result. Intent extras read in initViews set the mode: TYPE "INTERNAL" filters the passed
 * DATA_LIST locally through the adapter's filter, while TYPE "EXTERNAL" sends search text and a
 * page number to one of four endpoints chosen by SUB_TYPE in callCommonAPIMethod. The fields page,
 * searchText and loadMoreFlag are shared by the search box, the scroll listener and the response
 * handlers. A new search resets page to 1, a scroll to the end advances it, a success replaces or
 * extends dataList and recomputes loadMoreFlag, and a failure hands the page back through
 * givePageBack. Picking a row goes through the adapter callback, which first asks for confirmation
 * when DEPENDENT_CHECK is set and the picked id differs.
 */
package com.lanvitia.peopledesk.common

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.youtab.HRDocsResponse
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils
import kotlinx.android.synthetic.main.activity_common_list_activity.*
import org.json.JSONException
import org.json.JSONObject

class CommonListActivity : LanvitiaBaseActivity() {

    /**
     * Created in initViews. Every request and every cancel goes through this one helper, so its
     * cancelStatus is shared by all four loaders.
     */
    private lateinit var lanvitiaDataHelper: LanvitiaRestDataHelper
    /**
     * Set only when a loader is shown. The same reference is passed to every later request.
     */
    private var lanvitiaProgressDialog: Dialog? = null
    /**
     * 1 shows the search row and any other value hides it. Read from the SEARCH extra.
     */
    var isSearchNeed = 0
    /**
     * 1 shows the ll_action row and any other value hides it. Read from MULTI_SELECT.
     */
    var isMultiSelect = 0
    /**
     * Backing list for the adapter. It is replaced only from DATA_LIST, before the adapter exists.
     * After that it is changed in place with clear and addAll, followed by notifyDataSetChanged.
     */
    private var dataList = ArrayList<ListDialogResponse>()
    var commonListAdapter: CommonListAdapter? = null
    /**
     * "INTERNAL" lists and filters DATA_LIST locally, and "EXTERNAL" loads from the server. A
     * missing extra becomes the string "null" through toString, which matches neither mode.
     */
    var type = ""
    /**
     * Chooses the endpoint in callCommonAPIMethod and is sent back unchanged as the TYPE result
     * extra.
     */
    var subType = ""
    var employeeId = 0
    /**
     * Its use depends on subType. It is sent as state_id for cities and as city_id for branches,
     * and it is compared with the picked id when dependentCheck is on.
     */
    var dependentId = 0
    var dependentCheck = false
    /**
     * One-based page number sent with every external request. A response for page 1 replaces
     * dataList instead of extending it.
     */
    var page = 1
    var pendingCount = -1
    /**
     * Page size for the employee list. The three location loaders use cityLimit instead.
     */
    val limit = 10
    val cityLimit = 20
    /**
     * Exposed to Java as a plain field. True means the scroll listener may request the next page.
     */
    @JvmField
    var loadMoreFlag = true
    /**
     * Trimmed text of the search box, sent as "search" in every external request.
     */
    var searchText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id is handed to the base class. All view setup lives in initViews.
        super.onCreate(savedInstanceState, R.layout.activity_common_list_activity)
    }

    /**
     * All Intent extras are read first because the visibility choices, the adapter and the first
     * request depend on them. The TITLE extra overrides the default header set just before.
     */
    override fun initViews() {
        setHeaderCustomActionBar("Search List")
        lanvitiaDataHelper = LanvitiaRestDataHelper(this)
        type = intent.getStringExtra("TYPE").toString()
        subType = intent.getStringExtra("SUB_TYPE").toString()
        if (intent.hasExtra("SEARCH")) {
            isSearchNeed = intent.getIntExtra("SEARCH", 0)
        }
        if (intent.hasExtra("MULTI_SELECT"))
            isMultiSelect = intent.getIntExtra("MULTI_SELECT", 0)
        if (intent.hasExtra("TITLE"))
            setHeaderCustomActionBar(intent.getStringExtra("TITLE").toString())

        if (intent.hasExtra("EMPLOYEE_ID"))
            employeeId = intent.getIntExtra("EMPLOYEE_ID", 0)

        if (intent.hasExtra("DEPENDENT_ID"))
            dependentId = intent.getIntExtra("DEPENDENT_ID", 0)

        if (intent.hasExtra("DEPENDENT_CHECK"))
            dependentCheck = intent.getBooleanExtra("DEPENDENT_CHECK", false)

        if (intent.hasExtra("DATA_LIST")) {
            // Unchecked cast. The extra must hold an ArrayList of ListDialogResponse, or a
            // ClassCastException is thrown here.
            dataList = intent.getSerializableExtra("DATA_LIST") as ArrayList<ListDialogResponse>
        }

        if (isSearchNeed == 1)
            rl_search.visibility = View.VISIBLE
        else
            rl_search.visibility = View.GONE

        if (isMultiSelect == 1)
            ll_action.visibility = View.VISIBLE
        else
            ll_action.visibility = View.GONE

        // Only internal mode has its data at this point. External mode sets these views when the
        // first response arrives.
        if (type == "INTERNAL") {
            if (dataList.size > 0) {
                rv_list.visibility = View.VISIBLE
                ll_empty.visibility = View.GONE
            } else {
                rv_list.visibility = View.GONE
                ll_empty.visibility = View.VISIBLE
            }
        }

        // The scroll listener below reads this same layout manager to decide when the end of the
        // list is reached.
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.layoutManager = mLayoutManager
        commonListAdapter = CommonListAdapter(this, dataList)
        rv_list.adapter = commonListAdapter

        // In external mode the watcher starts a new page-1 search on every text change, so typing
        // sends one request per change.
        et_search.addTextChangedListener(customWatcher)
        // Only external lists react to the keyboard search action. They reuse the searchText
        // already stored by the watcher. Returning true consumes the action, and false leaves it
        // to default handling.
        et_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (type == "EXTERNAL") {
                        page = 1
                        if (searchText.isNotEmpty()) {
                            iv_close.visibility = View.VISIBLE
                        } else {
                            iv_close.visibility = View.GONE
                        }
                        callCommonAPIMethod(false)
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
                else -> return@setOnEditorActionListener false
            }
        }
        // Clearing the field triggers the watcher. In external mode the watcher resets page and
        // sends a request with empty search text, and the lines after setText repeat that reset.
        // In internal mode the watcher refilters with empty text.
        iv_close.setOnClickListener { view ->
            lanvitiaDataHelper.setCancel()
            et_search.setText("")
            // The cast is unconditional, so imms is never null here even though its type allows
            // null.
            val imms: InputMethodManager? =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imms?.hideSoftInputFromWindow(view?.windowToken, 0)
            iv_close.visibility = View.GONE
            page = 1
            searchText = ""
        }

        //list item click with callback
        commonListAdapter!!.setOnstateCityListClickListener(object : CommonListAdapter.StateCityListCallback {
            // A null item is ignored and the screen stays open. The result extras are TYPE from
            // subType, plus ID, EMP_ID, NAME, LATITUDE and LONGITUDE from the picked item. ID uses
            // !!, so an item with a null id throws.
            override fun onSelected(stateCitySelectedData: ListDialogResponse?) {
                val intentData = Intent()
                if (stateCitySelectedData != null) {
                    // With dependentCheck on, picking an id other than dependentId asks for
                    // confirmation first. For example, with dependentId 5, picking id 7 opens the
                    // dialog and picking id 5 returns a canceled result.
                    if (dependentCheck && dependentId != stateCitySelectedData.id) {
                        NativeUtils.callNativeAlert(
                                this@CommonListActivity,
                                null, "",
                                "Are you sure to select as your current city?",
                                true,
                                getString(R.string.yes), getString(R.string.no),
                                object : NativeDialogClickListener {
                                    // Accepting returns the same extras as the direct path below
                                    // and closes the screen.
                                    override fun onPositive(dialog: DialogInterface) {
                                        dialog.dismiss()
                                        intentData.putExtra("TYPE", subType)
                                        intentData.putExtra("ID", stateCitySelectedData.id!!)
                                        intentData.putExtra("EMP_ID", stateCitySelectedData.empId)
                                        intentData.putExtra("NAME", stateCitySelectedData.name)
                                        intentData.putExtra("LATITUDE", stateCitySelectedData.latitude)
                                        intentData.putExtra("LONGITUDE", stateCitySelectedData.longitude)
                                        setResult(RESULT_OK, intentData)
                                        finish()
                                    }

                                    // Declining closes the screen without setting a result, so the
                                    // caller receives Android's default RESULT_CANCELED.
                                    override fun onNegative(dialog: DialogInterface) {
                                        dialog.dismiss()
                                        finish()
                                    }
                                })
                    } else if (dependentCheck && dependentId == stateCitySelectedData.id) {
                        // Picking the id already held in dependentId returns RESULT_CANCELED with
                        // an empty Intent.
                        setResult(RESULT_CANCELED, intentData)
                        finish()
                    } else {
                        intentData.putExtra("TYPE", subType)
                        intentData.putExtra("ID", stateCitySelectedData.id!!)
                        intentData.putExtra("EMP_ID", stateCitySelectedData.empId)
                        intentData.putExtra("NAME", stateCitySelectedData.name)
                        intentData.putExtra("LATITUDE", stateCitySelectedData.latitude)
                        intentData.putExtra("LONGITUDE", stateCitySelectedData.longitude)
                        setResult(RESULT_OK, intentData)
                        finish()
                    }
                }
            }

            // Called by the adapter with its filtered count, so the empty view follows the
            // filtered list in internal mode.
            override fun onFilteredListSize(size: Int) {
                if (size > 0) {
                    rv_list.visibility = View.VISIBLE
                    ll_empty.visibility = View.GONE
                } else {
                    rv_list.visibility = View.GONE
                    ll_empty.visibility = View.VISIBLE
                }
            }
        })

        // Adding Scroll listeners to load data continuously based on the offset
        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls count. The flag is cleared before the request so further
                // scroll events cannot ask for the same page twice. It is set again inside a
                // response handler.
                if (dy > 0 && loadMoreFlag) {
                    val visibleItemCount = mLayoutManager.childCount
                    val totalItemCount = mLayoutManager.itemCount
                    val pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition()
                    // The end is reached when the visible rows reach the last one. For example, 8
                    // visible rows starting at position 12 give 8 + 12 = 20, so with 20 items the
                    // next page is requested.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        loadMoreFlag = false
                        // page is raised before the call because each loader reads the field when
                        // it builds the request body.
                        page++
                        callCommonAPIMethod(false)
                    }
                }
            }
        })

        // Only this first external load shows the progress loader. Searches and scroll loads pass
        // false.
        if (type == "EXTERNAL") {
            callCommonAPIMethod(true)
        }
    }

    /**
     * Declared as an inner class so it can read type, page and the views of the enclosing
     * activity.
     */
    inner class CustomWatcher : TextWatcher {

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (type == "INTERNAL") {
                // Internal mode never calls the server, and the adapter filters its own data. The
                // trim drops spaces and control characters at both ends.
                commonListAdapter?.filter?.filter(charSequence.toString().trim { it <= ' ' })
            } else {
                // An empty-to-empty change does nothing, such as setText("") on a field that is
                // already empty.
                if (start == 0 && before == 0 && count == 0)
                    return

                // The helper's cancel is called before the new page-1 request. The success
                // handlers skip any response while the helper reports cancelStatus.
                lanvitiaDataHelper.setCancel()
                page = 1
                searchText = charSequence.toString().trim { it <= ' ' }
                if (searchText.isNotEmpty()) {
                    iv_close.visibility = View.VISIBLE
                } else {
                    iv_close.visibility = View.GONE
                }
                callCommonAPIMethod(false)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        private var mWasEdited = false

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Created when the activity object is constructed, ahead of any lifecycle callback, so
     * initViews can attach it.
     */
    private var customWatcher: TextWatcher = CustomWatcher()

    /**
     * The two exact matches are checked before the two contains tests. A subType containing
     * "MULTI_LOCATION_CITY" never reaches the branch loader. Any other subType sends no request,
     * leaving the list and loadMoreFlag unchanged.
     */
    internal fun callCommonAPIMethod(showProgress: Boolean) {
        when {
            subType == "INCIDENT_EMPLOYEE" -> {
                callTeamDetails(showProgress)
            }
            subType == "INCIDENT_CITY" -> {
                callCityDetails(showProgress)
            }
            subType.contains("MULTI_LOCATION_CITY") -> {
                callMultiLocationCityDetails(showProgress)
            }
            subType.contains("MULTI_LOCATION_BRANCH") -> {
                callMultiLocationBranchDetails(showProgress)
            }
        }
    }

    /** A failed page is asked for again on the next scroll; a 408 is retried by the helper. */
    private fun givePageBack(requestPage: Int, error: String) {
        // For example, a scroll raises page from 2 to 3 and the page-3 request fails with a
        // non-408 error. page falls back to 2 and loadMoreFlag is set again, so the next scroll
        // asks for page 3 again. If a search has since reset page to 1, page no longer equals
        // requestPage and nothing changes.
        if (page == requestPage && error != "408") {
            if (page > 1)
                page--
            loadMoreFlag = true
        }
    }

    /**
     * Loads the employee list with limit rows per page. The response handling is shared in shape
     * by all four loaders.
     */
    private fun callTeamDetails(showProgress: Boolean) {

        if (showProgress)
            // When showProgress is false the field keeps its earlier value, which is null until
            // the first loader is shown. That value is passed to the helper.
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false)

        val jsonObject = JSONObject()
        try {
            jsonObject.put("page", page)
            jsonObject.put("limit", limit)
            jsonObject.put("search", searchText)
            jsonObject.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Captured so the callback knows which page it answers, even after a newer search or
        // scroll has changed page.
        val requestPage = page
        try {
            lanvitiaDataHelper.postEnDataMss("employee", arrayOf("api/v1/get-employees-list"),
                    jsonObject, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    // Responses that arrive while the helper reports cancelStatus are dropped
                    // entirely, including the list update and the loadMoreFlag update.
                    if (!lanvitiaDataHelper.cancelStatus) {
                        val mCommonModel = NativeUtils.jsonToPojoParser(data, CommonListResponse::class.java)
                        if (mCommonModel != null) {
                            if (mCommonModel.status) {
                                // A page-1 response replaces the list, and later pages append to
                                // it.
                                if (requestPage == 1)
                                    dataList.clear()
                                dataList.addAll(mCommonModel.dataM)
                                commonListAdapter?.notifyDataSetChanged()

                                if (dataList.size <= 0) {
                                    ll_empty.visibility = View.VISIBLE
                                    rv_list.visibility = View.GONE
                                } else {
                                    ll_empty.visibility = View.GONE
                                    rv_list.visibility = View.VISIBLE
                                }

                                // More pages remain while fewer rows are held than the server's
                                // total. For example, with totalCount 25 and limit 10, the list
                                // holds 10, 20 and then 25 rows, and the flag turns false after
                                // the third page. A null totalCount throws here.
                                loadMoreFlag = dataList.size < mCommonModel.totalCount!!
                            } else {
                                // On a false status or an unparsable body the list is untouched
                                // and loadMoreFlag keeps its value. After a scroll-triggered load
                                // that value is false.
                                NativeUtils.successNoAlert(this@CommonListActivity)
                            }
                        } else {
                            NativeUtils.successNoAlert(this@CommonListActivity)
                        }
                    }
                }

                override fun onFailure(error: String, message: String) {
                    // Hands the page back for any error except 408, through givePageBack.
                    givePageBack(requestPage, error)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads cities with cityLimit rows per page, using the state id held in dependentId. The
     * response handling matches callTeamDetails.
     */
    private fun callCityDetails(showProgress: Boolean) {

        if (showProgress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false)

        val jsonObject = JSONObject()
        try {
            jsonObject.put("page", page)
            jsonObject.put("limit", cityLimit)
            jsonObject.put("search", searchText)
            jsonObject.put("NO_ALERT", "NO_ALERT")
            // Sent as-is, including 0 when no DEPENDENT_ID extra was given.
            jsonObject.put("state_id", dependentId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestPage = page
        try {
            lanvitiaDataHelper.postEnDataMss("employee", arrayOf("api/v1/get-cities"),
                    jsonObject, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    if (!lanvitiaDataHelper.cancelStatus) {
                        val mCommonModel = NativeUtils.jsonToPojoParser(data, CommonListResponse::class.java)
                        if (mCommonModel != null) {
                            if (mCommonModel.status) {
                                if (requestPage == 1)
                                    dataList.clear()
                                dataList.addAll(mCommonModel.dataM)
                                commonListAdapter?.notifyDataSetChanged()

                                if (dataList.size <= 0) {
                                    ll_empty.visibility = View.VISIBLE
                                    rv_list.visibility = View.GONE
                                } else {
                                    ll_empty.visibility = View.GONE
                                    rv_list.visibility = View.VISIBLE
                                }

                                loadMoreFlag = dataList.size < mCommonModel.totalCount!!
                            } else {
                                NativeUtils.successNoAlert(this@CommonListActivity)
                            }
                        } else {
                            NativeUtils.successNoAlert(this@CommonListActivity)
                        }
                    }
                }

                override fun onFailure(error: String, message: String) {
                    givePageBack(requestPage, error)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same endpoint as the branch loader. It differs from that loader by sending
     * city_flag 1 and never sending city_id.
     */
    private fun callMultiLocationCityDetails(showProgress: Boolean) {

        if (showProgress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false)

        val jsonObject = JSONObject()
        try {
            jsonObject.put("page", page)
            jsonObject.put("limit", cityLimit)
            jsonObject.put("search", searchText)
            jsonObject.put("city_flag", 1)
            // employee_id is included only for a positive id and is omitted otherwise.
            if (employeeId > 0)
                jsonObject.put("employee_id", employeeId)

            jsonObject.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestPage = page
        try {
            lanvitiaDataHelper.postEnDataMss("attend", arrayOf("api/multilocation_list_data"),
                    jsonObject, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    if (!lanvitiaDataHelper.cancelStatus) {
                        val mCommonModel = NativeUtils.jsonToPojoParser(data, CommonListResponse::class.java)
                        if (mCommonModel != null) {
                            if (mCommonModel.status) {
                                if (requestPage == 1)
                                    dataList.clear()
                                dataList.addAll(mCommonModel.dataM)
                                commonListAdapter?.notifyDataSetChanged()

                                if (dataList.size <= 0) {
                                    ll_empty.visibility = View.VISIBLE
                                    rv_list.visibility = View.GONE
                                } else {
                                    ll_empty.visibility = View.GONE
                                    rv_list.visibility = View.VISIBLE
                                }

                                loadMoreFlag = dataList.size < mCommonModel.totalCount!!
                            } else {
                                NativeUtils.successNoAlert(this@CommonListActivity)
                            }
                        } else {
                            NativeUtils.successNoAlert(this@CommonListActivity)
                        }
                    }
                }

                override fun onFailure(error: String, message: String) {
                    givePageBack(requestPage, error)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same endpoint as the city loader but sends city_flag 0. city_id is added only when
     * dependentId is positive.
     */
    private fun callMultiLocationBranchDetails(showProgress: Boolean) {

        if (showProgress)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false)

        val jsonObject = JSONObject()
        try {
            jsonObject.put("page", page)
            jsonObject.put("limit", cityLimit)
            jsonObject.put("search", searchText)
            jsonObject.put("city_flag", 0)
            if (employeeId > 0)
                jsonObject.put("employee_id", employeeId)
            if (dependentId > 0)
                jsonObject.put("city_id", dependentId)

            jsonObject.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestPage = page
        try {
            lanvitiaDataHelper.postEnDataMss("attend", arrayOf("api/multilocation_list_data"),
                    jsonObject, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    if (!lanvitiaDataHelper.cancelStatus) {
                        val mCommonModel = NativeUtils.jsonToPojoParser(data, CommonListResponse::class.java)
                        if (mCommonModel != null) {
                            if (mCommonModel.status) {
                                if (requestPage == 1)
                                    dataList.clear()
                                dataList.addAll(mCommonModel.dataM)
                                commonListAdapter?.notifyDataSetChanged()

                                if (dataList.size <= 0) {
                                    ll_empty.visibility = View.VISIBLE
                                    rv_list.visibility = View.GONE
                                } else {
                                    ll_empty.visibility = View.GONE
                                    rv_list.visibility = View.VISIBLE
                                }

                                loadMoreFlag = dataList.size < mCommonModel.totalCount!!
                            } else {
                                NativeUtils.successNoAlert(this@CommonListActivity)
                            }
                        } else {
                            NativeUtils.successNoAlert(this@CommonListActivity)
                        }
                    }
                }

                override fun onFailure(error: String, message: String) {
                    givePageBack(requestPage, error)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {

    }

    /**
     * Returns false on every call.
     */
    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onFailureResponse(key: String, error: String) {

    }

    /**
     * Handles only the two listed keys. Both parse into HRDocsResponse and call successNoAlert
     * when the body parses to null or its status is false. Any other key is ignored.
     */
    override fun onSuccessResponse(key: String, data: String) {
        if (key == "api/get-paramount-state-master"
                || key == "api/get-paramount-city-master") {
            val mCommonModel: HRDocsResponse? = Gson().fromJson(NativeUtils.getJsonReader(data),
                    HRDocsResponse::class.java)
            if (mCommonModel != null) {
                if (!mCommonModel.status) {
                    NativeUtils.successNoAlert(this)
                }
            } else {
                NativeUtils.successNoAlert(this)
            }
        }
    }

    override fun onLocationResponse() {
    }
}
