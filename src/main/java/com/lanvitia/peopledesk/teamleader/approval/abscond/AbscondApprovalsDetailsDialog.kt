/*
 * Shows one abscond request as a dialog. It posts the request id and rejoin flag to the abscond
 * details endpoint, fills a header from the first employee entry, and lists the returned fields
 * through AbscondDetailDialogAdapter. The dialog and the adapter share fieldsList, so each
 * response is copied into that list in place rather than replacing it. The fetch starts in
 * onAttachedToWindow, after onCreate has set the layout, because its callback finds views by id.
 * Both action buttons dismiss the dialog and start an activity for result with request code 151 on
 * the host activity, which receives the result.
 */
package com.lanvitia.peopledesk.teamleader.approval.abscond

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.models.tl_activitys.OnBehalfEmpListResponse
import com.lanvitia.peopledesk.models.youtab.seperation.SeperationResponce
import com.lanvitia.peopledesk.teamleader.behalf.BehalfApplySeparationActivity
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor
import com.lanvitia.peopledesk.views.CircleImageView

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class AbscondApprovalsDetailsDialog @SuppressLint("SetTextI18n") constructor(
    val activity: Activity,
    private val requestId: Int,
    private val rejoinFlag: Int,
     val fromPush: Boolean,
    private val callBack: ApprovalsDetailsCallback
) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {
    /**
     * The adapter holds this same list from init, so new rows only appear if this list is changed
     * in place and the adapter is then notified.
     */
    private val fieldsList = ArrayList<SeperationResponce.Seperation>()
    var adapter: AbscondDetailDialogAdapter
    var openShiftFlag: Int = 0
    var approvalReasonFlag: Int = 0

    interface ApprovalsDetailsCallback {
        fun onApproveReject(dialog: AbscondApprovalsDetailsDialog)
    }

    init {
        adapter  = AbscondDetailDialogAdapter(activity, fieldsList)

    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_abscond_approval)
        if (window != null) {
            window!!.decorView.setBackgroundResource(android.R.color.transparent)
            // The dialog spans the full width while its height follows the content, drawn over the
            // transparent decor background set just above.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val manager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rv_abscond_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_abscond_list).adapter=adapter
    }

    /**
     * This runs each time the dialog's window is attached, so showing the dialog again sends the
     * detail request again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callDetail()
    }

    @SuppressLint("SetTextI18n")
    private fun callDetail() {
        // The loader is passed into postEnData together with the request rather than being handled
        // here.
        var dialog = LanvitiaProgressDialog.showLoader(activity, false)
        val params = JSONObject()
        try {
            // A failed put is only logged, so the request still goes out with whatever keys were
            // added.
            params.put("abscond_id", requestId)
            params.put("rejoin_flag", rejoinFlag)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            LanvitiaRestDataHelper(activity).postEnData(arrayOf("api/abscond_details"), params, dialog,
                object : LanvitiaDataCallback {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(data: String) {
                        // NativeUtils.getJsonReader reads the raw text and Gson maps it onto
                        // AbscondDetailResponse. A null result falls through to the outer else
                        // branch.
                        val response = Gson().fromJson<AbscondDetailResponse>(
                            NativeUtils.getJsonReader(
                                data
                            ), AbscondDetailResponse::class.java)
                        if (response != null) {

                            val status = response.getStatus()
                            if (status) {
                                // ll_parent is made visible only when status is true. Header
                                // values come from the first employee entry alone.
                                findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
                                //init view
                                findViewById<TextView>(R.id.tv_name).setText(response.getEmployeeData().get(0).getEmployeeName())
                                findViewById<TextView>(R.id.tv_employee_id).setText("Emp ID : " + response.getEmployeeData().get(0).empId)
                                // An empty picture path shows the bundled profile_dummy drawable
                                // instead of loading from the path.
                                if (response.getEmployeeData().get(0).getProfilePicture().length > 0) {
                                    ImageUtils.loadImage(activity, findViewById<CircleImageView>(R.id.iv_profile_pic), response.getEmployeeData().get(0).getProfilePicture(), false, false)
                                } else {
                                    findViewById<CircleImageView>(R.id.iv_profile_pic).setImageResource(R.drawable.profile_dummy)
                                }

                                // Clearing first stops a repeated fetch, such as after the dialog
                                // is reattached, from appending the rows a second time. Three
                                // fields fetched twice still show as three rows.
                                fieldsList.clear()
                                fieldsList.addAll(response.result)
                                adapter.notifyDataSetChanged()
                                val canApplySeparation = response.getEmployeeData().get(0).canApplySeparation
                                // Only a non-null value of exactly 1 shows tv_reject; null, 0 or 2
                                // all hide it.
                                if (canApplySeparation != null && canApplySeparation == 1) {
                                    findViewById<TextView>(R.id.tv_reject).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.tv_reject).visibility = View.GONE
                                }
                                findViewById<TextView>(R.id.tv_reject).setOnClickListener {
                                    dismiss()
                                    // The first employee entry is copied into an EmployeeList,
                                    // which is passed to BehalfApplySeparationActivity as the
                                    // Serializable extra EMP_DETAILS.
                                    val employeeList = OnBehalfEmpListResponse().EmployeeList()
                                    employeeList.setId(response.getEmployeeData().get(0).employee_id)
                                    employeeList.setProfilePicture(response.getEmployeeData().get(0).getProfilePicture())
                                    employeeList.setEmployeeName(response.getEmployeeData().get(0).getEmployeeName())
                                    employeeList.setEmployeeId(response.getEmployeeData().get(0).empId)
                                    val intent = Intent(activity, BehalfApplySeparationActivity::class.java)
                                    intent.putExtra("EMP_DETAILS", employeeList as Serializable)
                                    activity.startActivityForResult(intent, 151)
                                }
                                // This opens AbscondDetailActivity with the employee entry's id
                                // under OBSCOND_ID. It also uses request code 151, so the host
                                // cannot tell the two buttons apart by request code alone.
                                findViewById<TextView>(R.id.tv_approve).setOnClickListener {
                                    dismiss()
                                    val intent = Intent(activity, AbscondDetailActivity::class.java)
                                    intent.putExtra("OBSCOND_ID", response.getEmployeeData().get(0).id)
                                    activity.startActivityForResult(intent, 151)

                                }
                                // Tapping the picture opens it through ImageUtils.popupImage,
                                // using the same path taken from the first employee entry.
                                findViewById<CircleImageView>(R.id.iv_profile_pic).setOnClickListener{
                                    ImageUtils.popupImage(activity,response.getEmployeeData().get(0).getProfilePicture())
                                }
                            } else {
                                // A false status and a null response both end in
                                // NativeUtils.successNoAlert, and the header and list stay
                                // unfilled.
                                NativeUtils.successNoAlert(activity)
                            }
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    // On failure this only stops the PerformanceMonitor event; the views and list
                    // are not touched.
                    override fun onFailure(error: String, message: String) {
                        PerformanceMonitor.stopEvent()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
