/*
 * Shows a searchable, paged list of branches from api/get_branch_list and hands the tapped entry
 * back to the caller as JSON. The shared state is page, searchText and employeeLists.
 * employeeLists is the same list the adapter reads, so every reset clears it and notifies the
 * adapter before it requests again. onCreate must run first, because initViews creates the data
 * helper, wires up the search box, the close icon and the scroll listener, and then makes the
 * first request with the loader shown. Every new query calls setCancel on the helper before it
 * fetches, and no reply is applied while the helper's cancelStatus is true.
 */
package com.lanvitia.peopledesk.mytab

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickStringListener
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils

import org.json.JSONException
import org.json.JSONObject

class SiteSelectionTypeDialog(
    context: Context,
    private val mCallBack: DialogCallBackClickStringListener
) : Dialog(
    context, R.style.MyDialog_TRANSPARENT
) {
    /**
     * Created in initViews, so callDetails depends on onCreate having run first.
     */
    private lateinit var lanvitiaDataHelper: LanvitiaRestDataHelper
    /**
     * Assigned only when callDetails runs with showLoader true. Calls made with false pass along
     * the dialog from the most recent loader call.
     */
    private lateinit var lanvitiaProgressDialog: Dialog
    var page = 1
    /**
     * Rows requested per page: with a total of 40, pages 1 to 3 fill the list.
     */
    val limit = 15
    /**
     * Recomputed after each successful reply as "fewer rows held than the server's total": 30 of
     * 40 gives true, and 40 of 40 gives false.
     */
    var loadMoreFlag = true
    var searchText: String = ""

    /**
     * The adapter holds this same instance, so change only this list and then notify the adapter.
     */
    var employeeLists: ArrayList<SiteSelectionTypeResponse.Response> = ArrayList()

    var siteSelectionTypeAdapter: SiteSelectionTypeAdapter =
        SiteSelectionTypeAdapter(context, employeeLists)

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_site_selection_type)
        if (window != null) {
            window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        setTitle("")
        initViews()
    }

    fun initViews() {
        lanvitiaDataHelper = LanvitiaRestDataHelper(context)


        val manager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_list).adapter =
            siteSelectionTypeAdapter

        // The scroll listener receives both the layout manager and this dialog.
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(InitViewsScrollListener(manager,this))
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // This runs on every keystroke, so each character cancels the pending request and
                // restarts at page 1 with the trimmed text and no loader.
                lanvitiaDataHelper.setCancel()
                page = 1
                searchText = findViewById<EditText>(R.id.et_search).text.toString().trim()
                // The close icon is visible only while the trimmed query is non-empty.
                if (searchText.isNotEmpty()) {
                    findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                }
                page = 1
                // The list is cleared before the request so that old rows disappear at once
                // instead of lingering until the reply arrives.
                employeeLists.clear()
                siteSelectionTypeAdapter.notifyDataSetChanged()
                callDetails(false)
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // The search key reuses the searchText that onTextChanged has already stored; it does not
        // read the field again.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                lanvitiaDataHelper.setCancel()
                page = 1
                employeeLists.clear()
                siteSelectionTypeAdapter.notifyDataSetChanged()
                callDetails(false)
                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            lanvitiaDataHelper.setCancel()
            // setText triggers onTextChanged, which already resets the list and fetches page 1.
            // The lines that follow reset again and fetch with the loader shown.
            findViewById<EditText>(R.id.et_search).setText("")
            searchText = ""
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE

            employeeLists.clear()
            siteSelectionTypeAdapter.notifyDataSetChanged()
            page = 1
            callDetails(true)
        }
        // position is the adapter position and indexes employeeLists directly. The chosen row goes
        // back serialized to JSON together with this dialog.
        siteSelectionTypeAdapter.SetOnItemClickListener { view, position ->
            mCallBack.onSelect(
                this,
                position,
                NativeUtils.pojoToJsonParser(employeeLists[position])
            )
        }
        selectCurrent()
    }

    /**
     * Initial load: empty list, page 1, loader shown.
     */
    private fun selectCurrent() {
        employeeLists.clear()
        siteSelectionTypeAdapter.notifyDataSetChanged()
        page = 1
        callDetails(true)
    }

    /**
     * Builds the request body from page, limit and searchText. showLoader decides only whether a
     * new progress dialog is created before posting.
     */
    fun callDetails(showLoader: Boolean) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("page", page)
            jsonObject.put("limit", limit)
            jsonObject.put("search", searchText)
            jsonObject.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            if(showLoader) {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(context, false)
            }
            lanvitiaDataHelper.postEnData(
                arrayOf("api/get_branch_list"),
                jsonObject, lanvitiaProgressDialog,
                object : LanvitiaDataCallback {
                    override fun onSuccess(data: String) {
                        // Nothing from the reply is applied while the helper's cancelStatus is
                        // true.
                        if (!lanvitiaDataHelper.cancelStatus) {
                            val responseData = Gson().fromJson(
                                NativeUtils.getJsonReader(data),
                                SiteSelectionTypeResponse::class.java
                            )
                            if (responseData != null) {
                                if (responseData.status) {
                                    // Page 1 replaces the list instead of appending to it, because
                                    // rows from an earlier query may still be held.
                                    if (page == 1) {
                                        employeeLists.clear()
                                    }
                                    employeeLists.addAll(responseData.response)
                                    loadMoreFlag = employeeLists.size < responseData.total!!
                                    siteSelectionTypeAdapter.notifyDataSetChanged()
                                    // The empty text appears only when the server reports a total
                                    // of exactly 0. Any other total keeps the list visible.
                                    if (responseData.total != null && responseData.total == 0) {
                                        findViewById<TextView>(R.id.tv_empty).visibility =
                                            View.VISIBLE
                                        findViewById<RecyclerView>(R.id.rv_list).visibility =
                                            View.GONE
                                    } else {
                                        findViewById<RecyclerView>(R.id.rv_list).visibility =
                                            View.VISIBLE
                                        findViewById<TextView>(R.id.tv_empty).visibility =
                                            View.GONE
                                    }
                                } else {
                                    // A false status leaves the list as it is and calls
                                    // successNoAlert instead.
                                    NativeUtils.successNoAlert(context)
                                }
                            } else {
                                // A reply that Gson turns into null is handled the same way as a
                                // false status.
                                NativeUtils.successNoAlert(context)
                            }
                        }
                    }

                    // A failure changes nothing here, so the list, page and loadMoreFlag keep
                    // their previous values.
                    override fun onFailure(error: String, message: String) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
