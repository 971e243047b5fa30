/*
 * Shows one shift-roster approval request (a shift requirement, shift change or shift removal,
 * chosen by the TYPE extra) and lets the user approve or reject it. initViews reads the extras,
 * styles the two action buttons, sets the header and requests page 1 of the detail. Each detail
 * response replaces approvalList, whose first item fills the summary card and decides whether the
 * action bar shows, and appends to roleWiseList, which the RecyclerView pages through on scroll.
 * An approve or reject answer shows a success sheet and finishes with RESULT_OK.
 */
package com.lanvitia.peopledesk.teamleader.approval.shiftroaster

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.views.CircleImageView

import java.text.ParseException
import java.text.SimpleDateFormat

import org.json.JSONException
import org.json.JSONObject

class ShiftRosterApprovalDetailActivity : LanvitiaBaseActivity() {
    /**
     * One-based page sent with each detail request; raised by load-more and lowered again by
     * onFailureResponse when a later page fails.
     */
    var page = 1
    val limit = 10
    /**
     * Cleared once roleWiseList holds at least the response's total, so scrolling stops requesting
     * further pages.
     */
    private var loadMoreFlag = true
    var tabType = ""
    /**
     * Stays -1 when the intent has no TYPE_ID, and is then sent as the request id unchanged.
     */
    var id = -1
    /**
     * Server dates arrive as year-month-day and are parsed with this format, then shown with
     * sdf_date as day-month-year.
     */
    var sdf_send = SimpleDateFormat("yyyy-MM-dd")
    var sdf_date = SimpleDateFormat("dd-MM-yyyy")
    /**
     * Holds only the latest detail response's pending list; item 0 is the record shown in the card
     * and the one approved or rejected.
     */
    private val approvalList: ArrayList<ShiftRosterResponse.ShiftRequirementApprovalPendingList> =
        ArrayList()
    /**
     * Accumulates rows across pages and is cleared only when page 1 loads.
     */
    private val roleWiseList: ArrayList<ShiftRosterResponse.RolewiseList> = ArrayList()
    /**
     * The adapter is built on the same roleWiseList instance, so the list must be changed in
     * place; notifyDataSetChanged then shows the additions.
     */
    var adapter: ShiftRosterApprovalDetailAdapter =
        ShiftRosterApprovalDetailAdapter(this, roleWiseList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_sr_approval_detail)
    }

    override fun initViews() {
        if (intent != null && intent.hasExtra("TYPE")) {
            // The string template turns a null extra into the text "null", which matches no tab
            // and leaves the header and request URL unset.
            tabType = "${intent.getStringExtra("TYPE")}"
        }
        if (intent != null && intent.hasExtra("TYPE_ID")) {
            id = intent.getIntExtra("TYPE_ID", -1)
        }


        // mutate() gives this view its own drawable state, so the colour, radius and stroke set
        // here do not leak to other users of the same drawable resource.
        val bgReject: GradientDrawable =
            ContextCompat.getDrawable(this, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        bgReject.setColor(Color.parseColor("#15212961"))
        bgReject.cornerRadius = 12f
        bgReject.setStroke(0, ContextCompat.getColor(this, R.color.w_text_red_landing))
        findViewById<TextView>(R.id.tv_reject).background = bgReject

        val bgApprove: GradientDrawable =
            ContextCompat.getDrawable(this, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        bgApprove.setColor(ContextCompat.getColor(this, R.color.check_in_green))
        bgApprove.cornerRadius = 12f
        bgApprove.setStroke(0, ContextCompat.getColor(this, R.color.w_color_dark_blue))
        findViewById<TextView>(R.id.tv_approve).background = bgApprove

        when (tabType) {
            "shift_req_approval" -> setHeaderCustomActionBar(
                resources.getString(
                    R.string.sr_shift_requirement_approval_detail
                )
            )

            "change_shift_approval" -> setHeaderCustomActionBar(
                resources.getString(
                    R.string.sr_change_shift_approval_detail
                )
            )

            "remove_shift_approval" -> setHeaderCustomActionBar(
                resources.getString(
                    R.string.sr_remove_shift_approval_detail
                )
            )
        }


        val manager = LinearLayoutManager(this)
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = manager
        rvList.adapter = adapter
        // onLoadMore raises page before the request and loads it without the loading indicator;
        // nothing is requested once loadMoreFlag is false.
        rvList.addOnScrollListener(object : ApprovalDetailScrollListener(manager, this) {
            override fun onLoadMore() {
                if (loadMoreFlag) {
                    page += 1
                    callApprovalDetail(false)
                }
            }
        })

        // The same request path serves both buttons: approve sends approval_flag 1 and reject
        // sends 2, always for the id of approvalList item 0 rather than the intent's id.
        findViewById<TextView>(R.id.tv_approve).setOnClickListener {
            callApproveRemove(approvalList[0].id, 1)
        }
        findViewById<TextView>(R.id.tv_reject).setOnClickListener {
            callApproveRemove(approvalList[0].id, 2)
        }

        // The first load passes true so the initial request shows the loading indicator, unlike
        // scroll-triggered pages.
        callApprovalDetail(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
    }

    /**
     * Builds page and limit plus one tab-specific id key, and picks the matching detail URL;
     * onSuccessResponse and onFailureResponse branch on these same URL strings.
     */
    internal fun callApprovalDetail(loadingFlag: Boolean) {
        var url = ""
        val `object` = JSONObject()
        `object`.put("page", page)
        `object`.put("limit", limit)
        try {
            when (tabType) {
                "shift_req_approval" -> {
                    `object`.put("shift_req_approval_id", id)
                    url = "api/shift_requirement_approval_pending_list_detail"
                }

                "change_shift_approval" -> {
                    `object`.put("shift_change_id", id)
                    url = "api/shift_change_detail"
                }

                "remove_shift_approval" -> {
                    `object`.put("shift_removal_id", id)
                    url = "api/shift_removal_detail"
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        callPostDataMssShiftRoster(url, `object`, loadingFlag, false)
    }

    /**
     * The id parameter shadows the field of the same name; callers pass the record id from
     * approvalList, not the TYPE_ID extra.
     */
    private fun callApproveRemove(id: Int, type: Int) {
        var url = ""
        val `object` = JSONObject()
        try {
            `object`.put("approval_flag", type)
            when (tabType) {
                "shift_req_approval" -> {
                    `object`.put("shift_req_approval_id", id)
                    url = "api/shift_requirement_approval"
                }

                "change_shift_approval" -> {
                    `object`.put("shift_change_id", id)
                    url = "api/shift_change_approval"
                }

                "remove_shift_approval" -> {
                    `object`.put("shift_removal_id", id)
                    url = "api/shift_removal_approval"
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Always posted with the loading flag true, since it is a single user action and not a
        // background page.
        callPostDataMssShiftRoster(url, `object`, true, false)
    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onLocationResponse() {
    }

    @SuppressLint("SetTextI18n")
    override fun onSuccessResponse(key: String, data: String) {
        // The key is the URL of the request being answered, so detail responses and approve or
        // reject responses take separate branches.
        when (key) {
            "api/shift_requirement_approval_pending_list_detail", "api/shift_removal_detail", "api/shift_change_detail" -> {

                val response: ShiftRosterResponse? = Gson().fromJson(
                    NativeUtils.getJsonReader(data),
                    ShiftRosterResponse::class.java
                )
                if (response != null) {
                    if (response.status) {
                        // Page 1 replaces the rows, which keeps a reload from duplicating them;
                        // later pages append.
                        if (page == 1) {
                            roleWiseList.clear()
                        }

                        roleWiseList.addAll(response.roleWiseList)

                        // Unlike roleWiseList, this list is replaced on every page, so the card
                        // always reflects the most recent response.
                        approvalList.clear()
                        approvalList.addAll(response.shiftRequirementApprovalPendingList)

                        if (approvalList.size > 0) {
                            val activeFlag = approvalList[0].activeFlag
                            // Buttons appear only for an active record (activeFlag 1) that is
                            // still undecided (approvalFlag 0); otherwise the server's
                            // approvalLabel is shown as the status, or nothing if that label is
                            // empty.
                            if (activeFlag == 1 && approvalList[0].approvalFlag == 0) {
                                findViewById<View>(R.id.ll_action).visibility = View.VISIBLE
                                findViewById<View>(R.id.tv_status_label).visibility = View.GONE
                            } else {
                                findViewById<View>(R.id.ll_action).visibility = View.GONE
                                if (approvalList[0].approvalLabel.isNotEmpty()) {
                                    findViewById<View>(R.id.tv_status_label).visibility =
                                        View.VISIBLE
                                    (findViewById<View>(R.id.tv_status_label) as TextView).text =
                                        approvalList[0].approvalLabel
                                } else {
                                    findViewById<View>(R.id.tv_status_label).visibility = View.GONE
                                }
                            }
                            // setApprovalDetail reads actionType from approvalList item 0 to
                            // choose its layout, so it has to be set before that call.
                            approvalList[0].actionType = tabType
                            setApprovalDetail(approvalList[0])
                        } else {
                            findViewById<View>(R.id.ll_action).visibility = View.GONE
                        }

                        // With total 25 and limit 10, the size reaches 10, 20 and then 25 after
                        // page 3, so the flag turns false and paging stops.
                        loadMoreFlag =
                            !(roleWiseList.size >= response.total)
                        adapter.notifyDataSetChanged()

                        findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                    } else {
                        // A false status, like an unparsable body below, gets the same generic
                        // handling and leaves the list as it was.
                        NativeUtils.successNoAlert(this)
                    }
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }

            "api/shift_requirement_approval", "api/shift_change_approval", "api/shift_removal_approval" -> {
                val response: SuccessResult? = Gson().fromJson(
                    NativeUtils.getJsonReader(data),
                    SuccessResult::class.java
                )
                if (response != null) {
                    if (response.status) {
                        // Once the sheet is dismissed, the callback returns RESULT_OK to the
                        // launching screen and closes this one.
                        NativeUtils.bottomSheetSuccess(
                            this,
                            response.message,
                            "",
                            false,
                            false,
                            3000
                        ) { _: View?, _: Int ->
                            setResult(RESULT_OK, Intent())
                            finish()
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

    @SuppressLint("SetTextI18n")
    private fun setApprovalDetail(data: ShiftRosterResponse.ShiftRequirementApprovalPendingList) {
        findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE

        ImageUtils.loadImage(
            this,
            findViewById<CircleImageView>(R.id.iv_profile_image),
            data.profilePicture,
            true,
            false
        )

        val tvEmpName = findViewById<TextView>(R.id.tv_emp_name)
        val tvSiteName = findViewById<TextView>(R.id.tv_site_name)
        // In the change-shift layout the separate name line is hidden and the site-name line shows
        // the employee name instead.
        val changeShiftApproval = approvalList[0].actionType == "change_shift_approval"

        if (changeShiftApproval) {
            tvEmpName.visibility = View.GONE
            if (data.empName.isNotBlank()) {
                tvSiteName.text = "Emp Name: ${data.empName}"
            } else {
                // Falls back to firstName plus a space and lastName only when lastName is
                // non-empty: firstName "A" with lastName "B" gives "Emp Name: A B", with an empty
                // lastName "Emp Name: A".
                tvSiteName.text =
                    "Emp Name: ${data.firstName}${if (data.lastName.isNotEmpty()) " ${data.lastName}" else ""}"
            }

        } else {
            tvEmpName.visibility = View.VISIBLE
            tvSiteName.text = "Site Name: ${data.branchName}"
            if (data.empName.isNotBlank()) {
                tvEmpName.text = "Emp Name: ${data.empName}"
            } else {
                tvEmpName.text = "Emp Name: ${data.firstName}${if (data.lastName.isNotEmpty()) " ${data.lastName}" else ""}"
            }
        }

        findViewById<TextView>(R.id.tv_emp_id).text = "Emp ID: ${data.empId}"

        // Prefers date and uses shiftDate only when date is blank; if parsing fails, the exception
        // is printed and the line keeps its earlier text.
        if (data.date.isNotBlank()) {
            try {
                findViewById<TextView>(R.id.tv_date).text =
                    "Date: ${sdf_date.format(sdf_send.parse(data.date))}"
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } else {
            try {
                findViewById<TextView>(R.id.tv_date).text =
                    "Date: ${sdf_date.format(sdf_send.parse(data.shiftDate))}"
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        // Change-shift requests have no single shift line; the temp shift line further down covers
        // them.
        if (approvalList[0].actionType == "change_shift_approval") {
            findViewById<TextView>(R.id.tv_shift).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_shift).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shift).text = "Shift : ${data.shiftName}"
        }

        try {
            // requestedDate has no blank check, so an unparsable value leaves the earlier text in
            // place.
            findViewById<TextView>(R.id.tv_requested_date).text =
                "Requested Date: ${sdf_date.format(sdf_send.parse(data.requestedDate))}"
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (data.requestedBy.isNotBlank()) {
            findViewById<TextView>(R.id.tv_requested_by).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_requested_by).text =
                "Requested By: ${data.requestedBy}"
        } else {
            findViewById<TextView>(R.id.tv_requested_by).visibility = View.GONE
        }

        // From site, to site and temp shift are shown only when the record carries them, so one
        // layout serves all three request types.
        if (data.oldBranchName.isNotBlank()) {
            findViewById<TextView>(R.id.tv_from_site).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_from_site).text =
                "From Site: ${data.oldBranchName}"
        } else {
            findViewById<TextView>(R.id.tv_from_site).visibility = View.GONE
        }
        if (data.newBranchName.isNotBlank()) {
            findViewById<TextView>(R.id.tv_to_site).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_to_site).text = "To Site: ${data.newBranchName}"
        } else {
            findViewById<TextView>(R.id.tv_to_site).visibility = View.GONE
        }
        if (data.newShiftName.isNotBlank()) {
            findViewById<TextView>(R.id.tv_temp_shift).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_temp_shift).text =
                "Temp Shift: ${data.newShiftName}"
        } else {
            findViewById<TextView>(R.id.tv_temp_shift).visibility = View.GONE
        }
    }

    override fun onFailureResponse(key: String, error: String) {
        // Only detail-page failures are handled; a failed approve or reject leaves the screen open
        // with its buttons unchanged.
        when (key) {
            "api/shift_requirement_approval_pending_list_detail", "api/shift_removal_detail", "api/shift_change_detail" -> {
                // A failed later page is requested again on the next scroll.
                if (error != "408" && page > 1) {
                    // Page 1 is never lowered, so page stays at least 1, and a "408" error keeps
                    // the advanced page number.
                    page -= 1
                }
            }
        }
    }
}
