/*
 * Shows a retail sales dashboard for one month and one sales type, volume or value, with an
 * overall target summary on top and a paged, searchable list of categories or employees below.
 * initViews reads the drill-down extras, wires the tabs, filter, sort, search, scroll and month
 * picker, and then calls fetchOverallSales. Its reply lands in onSuccessResponse, which draws the
 * progress bar and target metrics and, when a title is present, starts the first list page through
 * fetchCategoryOrEmployee. The managerFlag extra picks the manager endpoints for both calls. The
 * page, search, filter, sort and myLoading fields are shared by every list request and are reset
 * together whenever the tab or month changes; tapping a row opens another instance of this
 * activity for the narrower level.
 */
package com.lanvitia.peopledesk.beats.retaildashboard

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.PojoUtils
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.retailDashboard.OverAllTargetResponse
import com.lanvitia.peopledesk.models.retailDashboard.SalesCategoryListResponse
import com.lanvitia.peopledesk.monthyearpicker.MonthPickerDialog
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * Overall-sales replies arrive through the base-class callbacks onSuccessResponse and
 * onFailureResponse, keyed by endpoint path, while list pages use per-request callbacks passed to
 * lanvitiaDataHelper.
 */
class RetailDashboardActivity : LanvitiaBaseActivity() {

    /**
     * Created in initViews and dereferenced with !! by the fetch methods, so those must not run
     * before initViews; setCancel and cancelStatus on it are how search edits drop replies that
     * are already in flight.
     */
    var lanvitiaDataHelper: LanvitiaRestDataHelper? = null
    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onLocationResponse() {

    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {

    }

    private var lanvitiaProgressDialog: Dialog? = null
    /**
     * When this is 1, the manager endpoints are used for both the summary and the list; it comes
     * from the MANAGER_FLAG extra and defaults to 0.
     */
    private var managerFlag = 0

    /**
     * Request code for drill-down instances started from a list row, checked in onActivityResult.
     */
    private val INTENT_RETAIL_DASH: Int = 1700
    /**
     * Filter and sort options are replaced from each list reply that carries a non-empty set, and
     * feed the bottom sheets behind the filter and sort buttons.
     */
    private val filterList: MutableList<ListDialogResponse> = ArrayList()
    private val sortByList: MutableList<ListDialogResponse> = ArrayList()
    private val targetDetailsList: MutableList<OverAllTargetResponse.TargetDetailsItem> = ArrayList()
    private val categoryDetailsList: MutableList<SalesCategoryListResponse.DataItem> = ArrayList()
    /**
     * Set to the first filter id (or sort id) as text after each list reply, or to empty when
     * there are no options; an empty filterType keeps the filter sheet from opening.
     */
    private var filterType: String = ""
    private var sortType: String = ""
    /**
     * Both adapters are built at field init over the activity's lists; the code changes those
     * lists in place and then calls notifyDataSetChanged to redraw.
     */
    val targetDetailsAdapter = TargetDetailsAdapter(this@RetailDashboardActivity, targetDetailsList)
    val categoryDetailsAdapter = CategoryDetailsListAdapter(this@RetailDashboardActivity, categoryDetailsList)
    /**
     * Either "volume" or "value" once a tab is picked, and sent as the "type" field of every
     * request.
     */
    private var type: String = ""
    private var mainId: String = ""
    private var employeeId: String = ""
    /**
     * Held in the "yyyy-MM" form of sdf_full, because the month picker and the display label both
     * parse it with sdf_full.
     */
    private var monthYear: String = ""
    /**
     * Earliest month offered by the month picker, taken from the overall reply or, when the reply
     * has none, the current month.
     */
    private var startMonthYear: String = ""
    /**
     * A value of -1 means no filter or sort is chosen; the request builders then send an empty
     * string for filter_id or sort_id.
     */
    private var filterId = -1
    private var sortId = -1
    /**
     * 1-based page number for the list; page 1 replaces the list and higher pages append to it,
     * LIMIT rows at a time.
     */
    private var page = 1
    private val LIMIT = 10
    private var searchText: String = ""
    /**
     * True only after a page that returned at least one row, and the scroll listener needs it true
     * to ask for another page.
     */
    private var myLoading = false

    /**
     * sdf_full is the month format sent to and read from the API, and sdf_display formats the
     * label, so "yyyy-MM" text with month 03 shows as the short month name and year.
     */
    var sdf_full: SimpleDateFormat = SimpleDateFormat("yyyy-MM")
    var sdf_display: SimpleDateFormat = SimpleDateFormat("MMM yyyy")
    var sdf_year: SimpleDateFormat = SimpleDateFormat("yyyy")
    var sdf_month: SimpleDateFormat = SimpleDateFormat("MM")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes the layout id to the base class's two-argument onCreate instead of calling
        // setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_retail_dashboard)
    }

    /**
     * Handles the overall-sales reply from both endpoints named in fetchOverallSales; other keys
     * are ignored, and a reply whose overAllTarget is null changes nothing on screen.
     */
    override fun onSuccessResponse(key: String?, data: String?) {
        when (key) {
            "api/v1/dashboardOverAllSales",
            "api/v1/managerDashboardOverAllSalesList" -> {
                val response: OverAllTargetResponse = Gson().fromJson(NativeUtils.getJsonReader(data), OverAllTargetResponse::class.java)
                if (response.overAllTarget != null) {
                    val title: String = response.overAllTarget.title
                    // An empty title is treated as no data: every section is hidden, the empty
                    // view is shown, and no list request is made.
                    if (title.isEmpty()) {
                        findViewById<LinearLayout>(R.id.layout_target).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.layout_categories).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.rl_search).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<LinearLayout>(R.id.layout_target).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.layout_categories).setVisibility(View.VISIBLE)
                        findViewById<RelativeLayout>(R.id.rl_search).setVisibility(View.VISIBLE)
                        // The category list stays hidden here and is only shown by the list reply,
                        // which fetchCategoryOrEmployee(true) requests with a loader.
                        findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.GONE)
                        fetchCategoryOrEmployee(true)
                    }
                    findViewById<TextView>(R.id.tv_calender).setVisibility(View.VISIBLE)
                    // monthYear set by an extra or by the picker is kept; only an empty value is
                    // filled from the reply, or from the current month when the reply has none.
                    if (monthYear.isEmpty()) {
                        val monthYear: String = if (PojoUtils.checkResult(response.monthYear).isNotEmpty()) response.monthYear else {
                            val calender = Calendar.getInstance()
                            sdf_full.format(calender.time)
                        }
                        this.monthYear = monthYear
                    }
                    if (monthYear.isNotEmpty()) findViewById<TextView>(R.id.tv_calender).setText("${sdf_display.format(sdf_full.parse(monthYear))}")
                    // Refreshed on every overall reply, unlike monthYear, so the picker's lower
                    // bound always follows the latest reply.
                    val startMonthYear: String? = if (PojoUtils.checkResult(response.startMonthYear).isNotEmpty()) response.startMonthYear else {
                        val calender = Calendar.getInstance()
                        sdf_full.format(calender.time)
                    }
                    this.startMonthYear = startMonthYear!!
                    findViewById<TextView>(R.id.tv_title).setText("${response.overAllTarget.title}")
                    // A target of 1 draws the achieved and MTD progress bar; otherwise the plain
                    // total value is shown instead.
                    if (response.overAllTarget.isIsTarget == 1) {
                        findViewById<LinearLayout>(R.id.layout_progress).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.ll_metrics).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_total_amount).setVisibility(View.GONE)
                        if (response.overAllTarget.todayMtdPercentStatus == 1) {
                            findViewById<TextView>(R.id.tv_today_mtd_percentage).setVisibility(View.VISIBLE)
                            // colorCode is used without its leading hash, so the code adds "#";
                            // Color.parseColor throws IllegalArgumentException if the result is
                            // not a colour it can parse.
                            findViewById<TextView>(R.id.tv_today_mtd_percentage).setTextColor(Color.parseColor("#${response.overAllTarget.colorCode}"))
                            findViewById<TextView>(R.id.tv_today_mtd_percentage).setText("${response.overAllTarget.todayMtdPercent}%")
                        } else {
                            findViewById<TextView>(R.id.tv_today_mtd_percentage).setVisibility(View.GONE)
                        }

                        // Grey rounded box used as the bar's track, and also as the fill of both
                        // segments when both percentages are zero.
                        val bg_common = GradientDrawable()
                        bg_common.shape = GradientDrawable.RECTANGLE
                        bg_common.setColor(ContextCompat.getColor(this@RetailDashboardActivity, R.color.app_activity_background))
                        bg_common.setStroke(2, ContextCompat.getColor(this@RetailDashboardActivity, R.color.sv_border_widget))
                        bg_common.cornerRadius = 15f
                        findViewById<LinearLayout>(R.id.layout_progress).setBackground(bg_common)

                        val bg_ach = GradientDrawable()
                        bg_ach.shape = GradientDrawable.RECTANGLE
                        bg_ach.setColor(ContextCompat.getColor(this@RetailDashboardActivity, R.color.w_color_dark_blue))
                        bg_ach.setStroke(0, ContextCompat.getColor(this@RetailDashboardActivity, R.color.sv_border_widget))
                        bg_ach.cornerRadius = 1f

                        val bg_mtd = GradientDrawable()
                        bg_mtd.shape = GradientDrawable.RECTANGLE
                        bg_mtd.setColor(ContextCompat.getColor(this@RetailDashboardActivity, R.color.retail_progress))
                        bg_mtd.setStroke(0, ContextCompat.getColor(this@RetailDashboardActivity, R.color.sv_border_widget))
                        bg_mtd.cornerRadius = 0f

                        // The percentages arrive as strings; toFloat throws NumberFormatException
                        // on text that is not a number.
                        val achieved = response.overAllTarget.achievedPercent.toFloat()
                        val MTD = response.overAllTarget.mtdPercent.toFloat()
                        // The label drops the fraction, so "72.8" is shown as "72%".
                        findViewById<TextView>(R.id.tv_achieved).setText("${response.overAllTarget.achievedPercent.toFloat().toInt()}%")

                        if (achieved > 0) findViewById<LinearLayout>(R.id.ll_achieved).setVisibility(View.VISIBLE) else findViewById<LinearLayout>(R.id.ll_achieved).setVisibility(View.GONE)
                        // The MTD segment is only shown while achievement is below 100, so at 100
                        // or more the achieved segment alone fills the bar.
                        if (MTD > 0 && achieved < 100) findViewById<LinearLayout>(R.id.ll_mtd).setVisibility(View.VISIBLE) else findViewById<LinearLayout>(R.id.ll_mtd).setVisibility(View.GONE)

                        // The bar is built from layout weights. With achieved 120, the achieved
                        // segment gets weight 100 and all four corners rounded.
                        if (achieved >= 100) {
                            val paramMTD = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100f)
                            findViewById<LinearLayout>(R.id.ll_achieved).setLayoutParams(paramMTD)
                            bg_ach.cornerRadius = 10f
                            findViewById<LinearLayout>(R.id.ll_achieved).setBackground(bg_ach)
                        } else {
                            // For achieved below 100, the achieved segment's weight equals its
                            // percentage, and only its left corners are rounded.
                            val paramMTD = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, achieved)
                            findViewById<LinearLayout>(R.id.ll_achieved).setLayoutParams(paramMTD)
                            // GradientDrawable cornerRadii takes x and y radius pairs for
                            // top-left, top-right, bottom-right and bottom-left, so this array
                            // rounds only the left side.
                            bg_ach.cornerRadii = floatArrayOf(10f, 10f, 0f, 0f, 0f, 0f, 10f, 10f)
                            findViewById<LinearLayout>(R.id.ll_achieved).setBackground(bg_ach)
                            // Exact string match: only a reply of "0" for both values gets the
                            // empty grey bar, with the text cleared and both segments at weight
                            // 100.
                            if (response.overAllTarget.achievedPercent == "0" && response.overAllTarget.mtdPercent == "0") {
                                findViewById<TextView>(R.id.tv_achieved).setText("")
                                findViewById<LinearLayout>(R.id.ll_achieved).setBackground(bg_common)
                                findViewById<LinearLayout>(R.id.ll_mtd).setBackground(bg_common)
                                val paramMTD100 = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100f)
                                findViewById<LinearLayout>(R.id.ll_mtd).setLayoutParams(paramMTD100)
                                findViewById<LinearLayout>(R.id.ll_achieved).setLayoutParams(paramMTD100)
                            } else {
                                // When the two parts reach 100, the MTD segment is trimmed to the
                                // rest of the bar. Achieved 70 and MTD 50 give an MTD weight of
                                // 100 - 70 = 30, with its right corners rounded so the bar ends
                                // cleanly.
                                if (achieved + MTD >= 100) {
                                    // With nothing achieved, the MTD segment is the whole visible
                                    // bar, so all four of its corners are rounded.
                                    if (achieved == 0f) bg_mtd.cornerRadii = floatArrayOf(10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f) else bg_mtd.cornerRadii = floatArrayOf(0f, 0f, 10f, 10f, 10f, 10f, 0f, 0f)

                                    findViewById<LinearLayout>(R.id.ll_mtd).setBackground(bg_mtd)

                                    val paramMTD = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100 - achieved)
                                    findViewById<LinearLayout>(R.id.ll_mtd).setLayoutParams(paramMTD)
                                } else {
                                    // Below 100 in total, the MTD segment keeps its own weight.
                                    // Achieved 40 and MTD 30 give weights 40 and 30; its left
                                    // corners are rounded only when achieved is 0, because it then
                                    // starts the bar.
                                    if (achieved == 0f) bg_mtd.cornerRadii = floatArrayOf(10f, 10f, 0f, 0f, 0f, 0f, 10f, 10f) else bg_mtd.cornerRadius = 0f
                                    findViewById<LinearLayout>(R.id.ll_mtd).setBackground(bg_mtd)

                                    val paramMTD = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, MTD)
                                    findViewById<LinearLayout>(R.id.ll_mtd).setLayoutParams(paramMTD)
                                }
                            }
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.layout_progress).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_metrics).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_total_amount).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_today_mtd_percentage).setVisibility(View.GONE)
                        // Non-target replies show only totalValue as text; the progress bar,
                        // metrics and percentage label are hidden.
                        findViewById<TextView>(R.id.tv_total_amount).setText(response.overAllTarget.totalValue.toString())
                    }
                    // The metrics table needs both a target reply and at least one detail row; the
                    // header gets the top rounded corners and the list body gets the bottom ones.
                    if (response.overAllTarget.isIsTarget == 1 && response.overAllTarget.targetDetails.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_metrics).setVisibility(View.VISIBLE)
                        val bg_top = GradientDrawable()
                        bg_top.shape = GradientDrawable.RECTANGLE
                        bg_top.setColor(ContextCompat.getColor(this@RetailDashboardActivity, R.color.retail_metric_header))
                        bg_top.setStroke(0, ContextCompat.getColor(this@RetailDashboardActivity, R.color.sv_border_widget))
                        bg_top.cornerRadius = 1f
                        bg_top.cornerRadii = floatArrayOf(10f, 10f, 10f, 10f, 0f, 0f, 0f, 0f)
                        findViewById<LinearLayout>(R.id.ll_metrics_top).setBackground(bg_top)

                        val bg_body = GradientDrawable()
                        bg_body.shape = GradientDrawable.RECTANGLE
                        bg_body.setColor(ContextCompat.getColor(this@RetailDashboardActivity, R.color.transparent))
                        bg_body.setStroke(2, ContextCompat.getColor(this@RetailDashboardActivity, R.color.sv_border_widget))
                        bg_body.cornerRadius = 1f
                        bg_body.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 10f, 10f, 10f, 10f)
                        findViewById<RecyclerView>(R.id.recyclerView_targets).setBackground(bg_body)

                        // Rows are appended, not replaced, so this relies on the tab and month
                        // handlers clearing targetDetailsList before they call fetchOverallSales
                        // again.
                        targetDetailsList.addAll(response.overAllTarget.targetDetails)
                        targetDetailsAdapter.notifyDataSetChanged()
                    } else if (response.overAllTarget.isIsTarget == 0 || response.overAllTarget.targetDetails.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_metrics).setVisibility(View.GONE)
                    }

                }
            }
        }

    }

    /**
     * Reads the drill-down extras, wires every control, and ends with the first overall request;
     * tab selection happens before the tab listener is added, so the initial fetch comes only from
     * the call at the end.
     */
    override fun initViews() {
        setHeaderCustomActionBar("Retail Dashboard")
        type = "${intent.getStringExtra("TYPE")}"
        mainId = "${intent.getStringExtra("ID")}"
        employeeId = "${intent.getStringExtra("EMPLOYEE_ID")}"
        monthYear = "${intent.getStringExtra("MONTH_YEAR")}"
        // Drill-down instances are always started with MANAGER_FLAG 0, so only the first screen of
        // a chain can use the manager endpoints.
        managerFlag = intent.getIntExtra("MANAGER_FLAG", 0)

        // Picks the tab that matches the incoming type. The listener is not attached yet, so this
        // select neither resets state nor fetches.
        if (type == "volume") {
            val tab: TabLayout.Tab = findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!
            tab.select()
        } else if (type == "value") {
            val tab: TabLayout.Tab = findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!
            tab.select()
        }
        // The progress-bar colours are also drawn as small rounded legend swatches beside the
        // metrics.
        lanvitiaDataHelper = LanvitiaRestDataHelper(this@RetailDashboardActivity)

        val layoutManager = LinearLayoutManager(this@RetailDashboardActivity)
        findViewById<RecyclerView>(R.id.recyclerView_categories).setLayoutManager(layoutManager)

        val bg_tot = GradientDrawable()
        bg_tot.shape = GradientDrawable.RECTANGLE
        bg_tot.setColor(ContextCompat.getColor(this@RetailDashboardActivity, R.color.w_color_dark_blue))
        bg_tot.setStroke(0, ContextCompat.getColor(this@RetailDashboardActivity, R.color.sv_border_widget))
        bg_tot.cornerRadius = 10f
        findViewById<LinearLayout>(R.id.ll_circle_tot).setBackground(bg_tot)

        val bg_mtd_met = GradientDrawable()
        bg_mtd_met.shape = GradientDrawable.RECTANGLE
        bg_mtd_met.setColor(ContextCompat.getColor(this@RetailDashboardActivity, R.color.retail_progress))
        bg_mtd_met.setStroke(0, ContextCompat.getColor(this@RetailDashboardActivity, R.color.sv_border_widget))
        bg_mtd_met.cornerRadius = 10f
        findViewById<LinearLayout>(R.id.ll_circle_mtd).setBackground(bg_mtd_met)

        // Selecting tab 0 or 1 clears every list, hides the data sections, clears search, filter
        // and sort, returns to page 1, sets type, and refetches the overall summary, which in turn
        // reloads the list. Clearing targetDetailsList here is what keeps onSuccessResponse's
        // append from doubling rows.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorColor(Color.parseColor("#3366FF"))
                findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(Color.parseColor("#212961"), Color.parseColor("#b1265f"))
                tab?.let {
                    if (it.position == 0) {
                        filterList.clear()
                        sortByList.clear()
                        categoryDetailsList.clear()
                        targetDetailsList.clear()
                        findViewById<LinearLayout>(R.id.layout_target).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.layout_categories).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                        searchText = ""
                        sortId = -1
                        filterId = -1
                        findViewById<ImageView>(R.id.imageButton_filter).setImageResource(R.drawable.ic_funnel_outline)
                        findViewById<ImageView>(R.id.imageButton_sort).setImageResource(R.drawable.ic_sort)
                        page = 1
                        myLoading = false
                        type = "volume"
                        fetchOverallSales()
                    } else if (it.position == 1) {
                        filterList.clear()
                        sortByList.clear()
                        categoryDetailsList.clear()
                        targetDetailsList.clear()
                        findViewById<LinearLayout>(R.id.layout_target).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.layout_categories).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                        searchText = ""
                        sortId = -1
                        filterId = -1
                        findViewById<ImageView>(R.id.imageButton_filter).setImageResource(R.drawable.ic_funnel_outline)
                        findViewById<ImageView>(R.id.imageButton_sort).setImageResource(R.drawable.ic_sort)
                        page = 1
                        myLoading = false
                        type = "value"
                        fetchOverallSales()
                    }
                }

            }

            // The colours given here are the reverse of the selected-state pair set in
            // onTabSelected.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorColor(Color.parseColor("#f3f5f9"))
                findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(Color.parseColor("#b1265f"), Color.parseColor("#212961"))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                NativeUtils.ErrorLog("onTabReselected", "onTabReselected")
            }

        })

        // Opens only once a list reply has supplied filter options. Choosing one stores its id,
        // goes back to page 1 and reloads with a loader. The funnel gets a red dot unless the
        // chosen option is flagged as all.
        findViewById<ImageView>(R.id.imageButton_filter).setOnClickListener {
            if (filterList.isNotEmpty() && filterType.isNotEmpty()) {
                val bottomSheet = CommonListBottomSheet(
                        this@RetailDashboardActivity,
                        getString(R.string.filter),
                        false,
                        "",
                        filterList,
                        OnItemRecycleViewClickListener { view, position ->
                            filterId = filterList.get(position).id
                            page = 1
                            val isAllSelected: Boolean = filterList.get(position).all
                            if (isAllSelected) {
                                findViewById<ImageView>(R.id.imageButton_filter).setImageResource(R.drawable.ic_funnel_outline)
                            } else {
                                findViewById<ImageView>(R.id.imageButton_filter).setImageResource(R.drawable.ic_funnel_outline_red_dot)
                            }
                            fetchCategoryOrEmployee(true)
                        }
                )
                bottomSheet.show()
            }
        }

        // Choosing a sort option stores its id, shows that option's icon on the sort button
        // through ImageUtils, and reloads from page 1 with a loader.
        findViewById<ImageView>(R.id.imageButton_sort).setOnClickListener {
            if (sortByList.isNotEmpty() && sortByList.isNotEmpty()) {
                val bottomSheet = CommonListBottomSheet(
                        this@RetailDashboardActivity,
                        getString(R.string.sort_by),
                        false,
                        "",
                        sortByList,
                        OnItemRecycleViewClickListener { view, position ->
                            sortId = sortByList.get(position).id
                            ImageUtils.loadImage(this@RetailDashboardActivity, findViewById<ImageView>(R.id.imageButton_sort), sortByList.get(position).getIcon(), false, false)
                            page = 1
                            fetchCategoryOrEmployee(true)
                        }
                )
                bottomSheet.show()
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView_targets).adapter = targetDetailsAdapter
        findViewById<RecyclerView>(R.id.recyclerView_categories).adapter = categoryDetailsAdapter
        // Drills into the tapped row by starting a new instance with the current type and month.
        // ID is the row's itemId only when it is above 0. EMPLOYEE_ID stays the current one if
        // set, or else takes the row's employeeId, which is how a manager's employee row narrows
        // the next screen.
        categoryDetailsAdapter.SetOnItemClickListener { itemView, position ->
            val intent = Intent(this@RetailDashboardActivity, RetailDashboardActivity::class.java)
            intent.putExtra("TYPE", type)
            intent.putExtra("ID", if (categoryDetailsList.get(position).itemId > 0) "${categoryDetailsList.get(position).itemId}" else "")
            intent.putExtra("EMPLOYEE_ID", if (employeeId.isEmpty()) "${categoryDetailsList.get(position).employeeId}" else employeeId)
            intent.putExtra("MONTH_YEAR", monthYear)
            intent.putExtra("MANAGER_FLAG", 0)
            startActivityForResult(intent, INTENT_RETAIL_DASH)
        }

        // Loads the next page once the scroll reaches the bottom of the list
        findViewById<NestedScrollView>(R.id.nsv_parent).setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (v.getChildAt(v.getChildCount() - 1) != null) {
                // Fires only on downward scrolls that reach the end. With content 2000 px tall in
                // an 800 px viewport, any scrollY of 1200 or more qualifies.
                if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() &&
                        scrollY > oldScrollY) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                    // myLoading is false while a page request is pending, after an empty page or a
                    // reset. This stops repeated page increments once the data runs out.
                    if (myLoading) {
                        // Turning myLoading off before fetching blocks further scroll events from
                        // asking for the same page again until the reply sets it back.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            myLoading = false
                            page++
                            fetchCategoryOrEmployee(false)
                        }
                    }
                }
            }
        }

        // Every edit cancels the request in flight through setCancel, whose reply is then dropped
        // by the cancelStatus check, and reloads page 1 without a loader. The text is trimmed of
        // spaces and control characters first.
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                lanvitiaDataHelper?.setCancel()
                page = 1
                searchText = charSequence.toString().trim { it <= ' ' }
                if (searchText.length > 0) {
                    findViewById<ImageView>(R.id.iv_close).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.iv_search).setVisibility(View.GONE)
                } else {
                    findViewById<ImageView>(R.id.iv_close).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.iv_search).setVisibility(View.VISIBLE)
                }
                fetchCategoryOrEmployee(false)
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // The Done key repeats the search with the current searchText and consumes the action;
        // other actions return false so the default handling runs.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                page = 1
                if (searchText.length > 0) {
                    findViewById<ImageView>(R.id.iv_close).setVisibility(View.VISIBLE)
                } else {
                    findViewById<ImageView>(R.id.iv_close).setVisibility(View.GONE)
                }
                fetchCategoryOrEmployee(false)
                return@setOnEditorActionListener true
            }
            false
        }
        // Clearing the field with setText("") also runs the TextWatcher above, which resets page
        // and searchText and fetches on its own.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { v: View? ->
            lanvitiaDataHelper?.setCancel()
            findViewById<EditText>(R.id.et_search).setText("")
            findViewById<ImageView>(R.id.iv_close).setVisibility(View.GONE)
            page = 1
            searchText = ""
            fetchCategoryOrEmployee(false)
        }

        // Opens a month picker bounded from startMonthYear up to the current month. Choosing a
        // month performs the same full reset as a tab change, keeping type, and refetches the
        // summary.
        findViewById<TextView>(R.id.tv_calender).setOnClickListener {
            val calender = Calendar.getInstance()
            val builder = MonthPickerDialog.Builder(this@RetailDashboardActivity,
                    { selectedMonth, selectedYear ->
                        monthYear = sdf_full.format(sdf_full.parse("$selectedYear-${selectedMonth + 1}"))
                        findViewById<TextView>(R.id.tv_calender).setText("${sdf_display.format(sdf_full.parse(monthYear))}")
                        filterList.clear()
                        sortByList.clear()
                        categoryDetailsList.clear()
                        targetDetailsList.clear()
                        findViewById<LinearLayout>(R.id.layout_target).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.layout_categories).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                        searchText = ""
                        sortId = -1
                        filterId = -1
                        findViewById<ImageView>(R.id.imageButton_filter).setImageResource(R.drawable.ic_funnel_outline)
                        findViewById<ImageView>(R.id.imageButton_sort).setImageResource(R.drawable.ic_sort)
                        page = 1
                        myLoading = false
                        fetchOverallSales()
                    }, calender[Calendar.YEAR], calender[Calendar.MONTH])
            // The picker takes 0-based months, so the "MM" text from sdf_month is reduced by one.
            // The active month comes from monthYear, and the minimum month and year come from
            // startMonthYear.
            builder.setActivatedMonth(sdf_month.format(sdf_full.parse(monthYear)).toInt() - 1)
                    .setMinMonth(sdf_month.format(sdf_full.parse(startMonthYear)).toInt() - 1)
                    .setMinYear(sdf_year.format(sdf_full.parse(startMonthYear)).toInt())
                    .setMaxMonth(calender[Calendar.MONTH])
                    .setMaxYear(calender[Calendar.YEAR])
            builder.setActivatedYear(sdf_year.format(sdf_full.parse(monthYear)).toInt())
                    .setOnMonthChangedListener { selectedMonth -> }
                    .setOnYearChangedListener { selectedYear -> }
                    .build().show()
        }

        fetchOverallSales()
    }

    /**
     * When a drill-down instance started from a row finishes with RESULT_OK, this instance
     * finishes as well, which can close a whole chain of nested dashboards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_RETAIL_DASH) {
                finish()
            }
        }
    }

    /**
     * Asks for the summary for the current type, month, employee and hierarchy id. The reply is
     * handled in onSuccessResponse, whose cases match these same two path strings, so a rename
     * must change both places.
     */
    private fun fetchOverallSales() {
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        jsonObject.put("month_year", monthYear)
        jsonObject.put("selected_employee_id", employeeId)
        jsonObject.put("hierarchy_id", mainId)
        if (managerFlag == 1) {
            callPostDataMssRetail("api/v1/managerDashboardOverAllSalesList", jsonObject, true, false)
        } else {
            callPostDataMssRetail("api/v1/dashboardOverAllSales", jsonObject, true, false)
        }
    }

    /**
     * Manager screens list employees and other screens list categories; both replies share one
     * response model and update the same list and adapter.
     */
    private fun fetchCategoryOrEmployee(showLoader: Boolean) {
        if (managerFlag == 1) {
            fetchEmployee(showLoader)
        } else {
            fetchCategory(showLoader)
        }
    }

    /** A failed next page is asked for again on the next scroll; a 408 is retried by the helper. */
    private fun givePageBack(requestPage: Int, error: String) {
        if (page == requestPage && page > 1 && error != "408") {
            page--
            myLoading = true
        }
    }

    /**
     * Requests one page of categories for the current hierarchy id and employee, with filter,
     * sort, search, page and LIMIT taken from the shared fields. The loader dialog is made only
     * when asked and is handed to the helper along with the request.
     */
    private fun fetchCategory(showLoader: Boolean) {
        if (showLoader) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this@RetailDashboardActivity, false)
        }

        val dataObject = JSONObject()
        try {
            dataObject.put("type", type)
            dataObject.put("month_year", monthYear)
            dataObject.put("hierarchy_id", mainId)
            dataObject.put("selected_employee_id", employeeId)
            // A missing choice is sent as an empty string rather than -1.
            dataObject.put("filter_id", if (filterId >= 0) filterId else "")
            dataObject.put("sort_id", if (sortId >= 0) sortId else "")
            dataObject.put("type_id", "")
            dataObject.put("page", page)
            dataObject.put("limit", LIMIT)
            dataObject.put("search", searchText)
            dataObject.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The page number is captured now, so a late failure can tell whether page has moved on
        // since this request.
        val requestPage = page
        try {
            lanvitiaDataHelper!!.postEnDataMss("retail", arrayOf<String>("api/v1/dashboardSalesCategoryList"), dataObject, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    // A reply that arrives after setCancel is dropped whole, so stale results from
                    // an earlier search never reach the list.
                    if (!lanvitiaDataHelper!!.cancelStatus) {
                        val response: SalesCategoryListResponse = Gson().fromJson(NativeUtils.getJsonReader(data), SalesCategoryListResponse::class.java)
                        findViewById<LinearLayout>(R.id.layout_categories).setVisibility(View.VISIBLE)
                        findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_filter_headed).setText(response.categoryList.title)
                        // Options are replaced only by a non-empty set, so a reply without filters
                        // or sort options keeps the earlier ones and any chosen ids.
                        if (!response.filterList.isEmpty()) {
                            filterList.clear()
                            filterList.addAll(response.filterList)
                        }
                        if (!response.sortBy.isEmpty()) {
                            sortByList.clear()
                            sortByList.addAll(response.sortBy)
                        }
                        // Page 1 starts a fresh list, and any higher page appends to what is
                        // already shown.
                        if (page == 1) {
                            categoryDetailsList.clear()
                        }
                        categoryDetailsList.addAll(response.categoryList.dataItem)
                        categoryDetailsAdapter.notifyDataSetChanged()
                        // The empty view is used only when the first page is empty; an empty later
                        // page leaves the rows already shown in place.
                        if (page == 1 && categoryDetailsList.size == 0) {
                            findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                        } else {
                            findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.VISIBLE)
                            findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.GONE)
                        }
                        // An empty page turns myLoading off, which stops further scroll paging
                        // until a reset or a new search loads page 1 again.
                        myLoading = response.categoryList.dataItem.size > 0
                        // Keeping the first option ids here is what enables the filter button.
                        filterType = if (filterList.isNotEmpty()) "${filterList[0].id}" else ""
                        sortType = if (sortByList.isNotEmpty()) "${sortByList[0].id}" else ""
                    }
                }

                // Failures leave the list as it is and only hand the page number back through
                // givePageBack.
                override fun onFailure(error: String, message: String) {
                    givePageBack(requestPage, error)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same paging, reply handling and failure rollback as fetchCategory, but against the manager
     * employee list. The payload has no hierarchy or selected employee fields, so the rows cover
     * the manager's employees, and each row's employeeId is used when a row is tapped.
     */
    private fun fetchEmployee(showLoader: Boolean) {
        if (showLoader) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this@RetailDashboardActivity, false)
        }

        val dataObject = JSONObject()
        try {
            dataObject.put("type", type)
            dataObject.put("month_year", monthYear)
            dataObject.put("filter_id", if (filterId >= 0) filterId else "")
            dataObject.put("sort_id", if (sortId >= 0) sortId else "")
            dataObject.put("type_id", "")
            dataObject.put("page", page)
            dataObject.put("limit", LIMIT)
            dataObject.put("search", searchText)
            dataObject.put("NO_ALERT", "NO_ALERT")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Captured for givePageBack, in the same way as in fetchCategory.
        val requestPage = page
        try {
            lanvitiaDataHelper!!.postEnDataMss("retail", arrayOf<String>("api/v1/managerDashboardEmployeeSalesList"), dataObject, lanvitiaProgressDialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    if (!lanvitiaDataHelper!!.cancelStatus) {
                        val response: SalesCategoryListResponse = Gson().fromJson(NativeUtils.getJsonReader(data), SalesCategoryListResponse::class.java)
                        findViewById<LinearLayout>(R.id.layout_categories).setVisibility(View.VISIBLE)
                        findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_filter_headed).setText(response.categoryList.title)
                        if (!response.filterList.isEmpty()) {
                            filterList.clear()
                            filterList.addAll(response.filterList)
                        }
                        if (!response.sortBy.isEmpty()) {
                            sortByList.clear()
                            sortByList.addAll(response.sortBy)
                        }
                        if (page == 1) {
                            categoryDetailsList.clear()
                        }
                        categoryDetailsList.addAll(response.categoryList.dataItem)
                        categoryDetailsAdapter.notifyDataSetChanged()
                        if (page == 1 && categoryDetailsList.size == 0) {
                            findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                        } else {
                            findViewById<RecyclerView>(R.id.recyclerView_categories).setVisibility(View.VISIBLE)
                            findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.GONE)
                        }
                        myLoading = response.categoryList.dataItem.size > 0
                        filterType = if (filterList.isNotEmpty()) "${filterList[0].id}" else ""
                        sortType = if (sortByList.isNotEmpty()) "${sortByList[0].id}" else ""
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
     * A failed overall-sales request changes nothing here, so the screen keeps whatever it showed
     * before.
     */
    override fun onFailureResponse(key: String?, error: String?) {

    }

}
