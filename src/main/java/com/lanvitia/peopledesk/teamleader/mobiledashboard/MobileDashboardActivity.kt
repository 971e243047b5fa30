/*
 * Shows a three-column grid of dashboard entries fetched from the server, and opens the tapped
 * entry's URL. `dataList` is one list object shared with the adapter. `onSuccessResponse` clears
 * and refills it in place, then tells the adapter to redraw. `initViews` sets up the greeting,
 * grid and click handler before `callReportList` sends the request. The reply is handled in
 * `onSuccessResponse` under the key "api/v2/get_dashboard_list".
 */
package com.lanvitia.peopledesk.teamleader.mobiledashboard

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager
import com.lanvitia.peopledesk.utils.LangUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.ProjectUtils
import org.json.JSONObject

class MobileDashboardActivity : LanvitiaBaseActivity() {

    /**
     * The adapter holds this same list object, so it must be cleared and refilled, never
     * reassigned, or the grid would keep showing old entries.
     */
    private val dataList = ArrayList<MobileDashboardResponse.DataList>()
    val listAdapter = MobileDashboardAdapter(this, dataList)

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
    }

    override fun onLocationResponse() {
    }

    override fun onSuccessResponse(key: String?, data: String?) {
        when(key)
        {
            "api/v2/get_dashboard_list"->{
                // Parses the body into `MobileDashboardResponse`. A null result or a false status
                // both go to `successNoAlert` and leave the current list untouched.
                val baseResponse = Gson().fromJson(
                    NativeUtils.getJsonReader(data),
                    MobileDashboardResponse::class.java
                )
                if(baseResponse != null){
                    if (baseResponse.status) {
                        dataList.clear()
                        dataList.addAll(baseResponse.list)
                        // Shows the empty placeholder only when nothing came back: 0 entries makes
                        // `ll_empty` visible, and 5 entries hides it.
                        when {
                            dataList.size > 0 -> findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                            else              -> findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        }
                        // A full refresh is used because the whole contents were replaced.
                        listAdapter.notifyDataSetChanged()
                    } else NativeUtils.successNoAlert(this)
                }
                else {
                    NativeUtils.successNoAlert(this)
                }
            }
        }
    }

    override fun onFailureResponse(key: String?, error: String?) {
    }

    override fun callLocationMain(): Boolean = false

    override fun initViews() {
        setHeaderCustomActionBar("Dashboard")
        // The greeting is the localized "hello" text, a space, then the employee name read from
        // stored JSON preferences.
        findViewById<TextView>(R.id.tv_lbl_hello).text =
            LangUtils.getLangData("hello") + " " + LanvitiaPreferenceManager.getJson(
                "com_lanvitia_people_deskemp_details",
                "com_lanvitia_people_deskemp_name"
            )
        val manager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
        // `mPosition` indexes `dataList` directly, which holds only because the adapter draws from
        // this same list.
        listAdapter.SetOnItemClickListener(object : OnItemRecycleViewClickListener {
            override fun onItemClick(mView: View?, mPosition: Int) {
                ProjectUtils.redirect(
                    this@MobileDashboardActivity,
                    0,
                    0,
                    "web_internal",
                    "",
                    dataList[mPosition].url
                )
            }
        })
        // The request is sent last, after the adapter is attached, so the response has a grid to
        // fill.
        callReportList()
    }
    private fun callReportList() {
        // The request is posted with an empty JSON body.
        callPostDataMssShiftRoster("api/v2/get_dashboard_list", JSONObject(), true, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_mobile_dashboard)
    }
}
