/*
 * Shows one comp-off request in a dialog and lets the approver approve or reject it. When the
 * dialog is attached, callDetail posts the id to the detail endpoint. It fills the layout from the
 * first record of the reply and decides whether the action buttons or a status message show. Both
 * buttons go through approvalListener to callApproveReject, and reject first asks for a reason
 * from the list the detail call stored. After a successful decision the dialog either opens the
 * dashboard, when fromPush is set, or hands itself to the CompOffApprovalListener.
 */
package com.lanvitia.peopledesk.teamleader.approval.compoff

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.dashboard.DashboardActivity
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.youtab.WeekOffDetailResponse
import com.lanvitia.peopledesk.utils.LanvitiaConstant
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.PerformanceMonitor
import com.lanvitia.peopledesk.views.CircleImageView

import java.text.ParseException
import java.text.SimpleDateFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * attendanceId is sent to both endpoints as compensate_id, and fromPush picks what happens after a
 * decision succeeds.
 */
class CompOffApprovalDetailDialog(val activity: Activity, private val  attendanceId: Int, val fromPush:Boolean, val callback: CompOffApprovalListener): Dialog(activity, R.style.MyDialog_TRANSPARENT) {


	/**
	 * sdf parses the server's year-month-day values, and sdf_need shows them as day/month/year.
	 */
	var sdf = SimpleDateFormat("yyyy-MM-dd")
	var sdf_need = SimpleDateFormat("dd/MM/yyyy")
	/**
	 * Filled only by a successful detail call; the reject flow picks from it by index, so it is
	 * empty until that call returns.
	 */
	private val rejectedReasonList = ArrayList<ListDialogResponse>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The title feature must be requested before setContentView, or the window would reject
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.dialog_week_off_approval)
		window?.let {
			it.decorView.setBackgroundResource(android.R.color.transparent)
			// A transparent decor plus full width and wrapped height lets the layout draw its own
			// card edge to edge.
			it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// The fetch starts on every attach, so re-attaching the same dialog sends a new request.
		callDetail()
	}

	private fun callDetail() {
		val dialog = LanvitiaProgressDialog.showLoader(activity, false)
		val json = JSONObject()
		try {
			json.put("compensate_id", attendanceId)
		} catch (e1: JSONException) {
			e1.printStackTrace()
		}

		try {
			val paths: Array<String> =
				arrayOf("api/compensate_detail")
			val restHelper = LanvitiaRestDataHelper(activity)
			restHelper.postEnData(paths, json, dialog, object : LanvitiaDataCallback {
				override fun onSuccess(data: String) {
					val response = NativeUtils.jsonToPojoParser(data, WeekOffDetailResponse::class.java)
					if (response != null) {
						// A missing status makes the non-null assertion throw instead of falling
						// to the else branch.
						if (response.status!!) {
							rejectedReasonList.clear()
							rejectedReasonList.addAll(response.reaons)
							// Every field below reads only the first record of the response list.
							findViewById<TextView>(R.id.tv_emp_name).text = response.response.get(0).employeeName
							findViewById<TextView>(R.id.tv_emp_id).text = "Emp Id : ${response.response.get(0).empId}"
							findViewById<TextView>(R.id.tv_no_of_days).text = response.response.get(0).noOfDays.toString()

							findViewById<LinearLayout>(R.id.ll_applied_on).visibility = View.VISIBLE
							findViewById<LinearLayout>(R.id.ll_approval_to).visibility = View.VISIBLE
							findViewById<TextView>(R.id.tv_applied_on).text = response.response.get(0).createdAt
							findViewById<TextView>(R.id.tv_approval_to).text = response.response.get(0).assignedTo

							ImageUtils.loadImage(activity, findViewById<CircleImageView>(R.id.iv_profile_pic), response.response.get(0).profilePicture, false, false)

							try {
								// If parsing fails, the label keeps the text it had in the layout.
								findViewById<TextView>(R.id.tv_from_date).text = "From : ${sdf_need.format(sdf.parse(response.response.get(0).fromDate))}"
							} catch (e1: ParseException) {
								e1.printStackTrace()
							}

							try {
								findViewById<TextView>(R.id.tv_to_date).text = "To : ${sdf_need.format(sdf.parse(response.response.get(0).toDate))}"
							} catch (e1: ParseException) {
								e1.printStackTrace()
							}
							// Only activeFlag 1 with approvalFlag 0 shows the buttons. Any other
							// activeFlag shows the fixed alert string, and activeFlag 1 with a
							// non-zero or null approvalFlag shows the server's labelMessage.
							if (response.response.get(0).activeFlag != 1) {
								findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
								findViewById<LinearLayout>(R.id.ll_approve_desc).visibility = View.VISIBLE
								findViewById<View>(R.id.vw_approve_desc).visibility = View.VISIBLE
								findViewById<TextView>(R.id.tv_approve_desc).text = activity.getText(R.string.act_approve_det_alert)
							} else {
								// Elvis binds tighter than the inequality, so a null approvalFlag
								// counts as 1 and hides the actions.
								if (response.response.get(0).approvalFlag ?: 1 != 0) {
									findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
									findViewById<LinearLayout>(R.id.ll_approve_desc).visibility = View.VISIBLE
									findViewById<View>(R.id.vw_approve_desc).visibility = View.VISIBLE
									findViewById<TextView>(R.id.tv_approve_desc).text = response.response.get(0).labelMessage
								} else {
									findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
									findViewById<LinearLayout>(R.id.ll_approve_desc).visibility = View.GONE
									findViewById<View>(R.id.vw_approve_desc).visibility = View.GONE
								}
							}

							// The worked date and reason rows appear only when compoffWithWorkday
							// is exactly 1.
							if (response.response.get(0).compoffWithWorkday!= 1) {
								findViewById<LinearLayout>(R.id.ll_compoff_reason).visibility = View.GONE
								findViewById<LinearLayout>(R.id.ll_worked_date).visibility = View.GONE
							} else {
								findViewById<LinearLayout>(R.id.ll_worked_date).visibility = View.VISIBLE
								try {
									findViewById<TextView>(R.id.tv_worked_date).text = LanvitiaConstant.commonDateFormat.format(sdf.parse(response.response.get(0).workedDate))
								} catch (e1: ParseException) {
									e1.printStackTrace()
								}
								// An empty reason hides its row; any other value is shown wrapped
								// in quotes.
								if (response.response.get(0).compoffReason != "") {
									findViewById<LinearLayout>(R.id.ll_compoff_reason).visibility = View.VISIBLE
									findViewById<TextView>(R.id.lbl_compoff_reason).setText(R.string.str_reason_for_compoff)
									findViewById<TextView>(R.id.tv_compoff_reason).text = "\"${response.response.get(0).compoffReason}\""
								} else {
									findViewById<LinearLayout>(R.id.ll_compoff_reason).visibility = View.GONE
								}
							}

							// Listeners are attached only after a successful load, so the buttons
							// do nothing before then.
							findViewById<TextView>(R.id.tv_approve).apply {
								setOnClickListener {
									approvalListener(true)
								}
							}
							findViewById<TextView>(R.id.tv_reject).apply {
								setOnClickListener {
									approvalListener(false)
								}
							}
							// The whole content is revealed only on this path; a false status or
							// an unparsable reply leaves it as the layout set it.
							findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
						} else {
							NativeUtils.successNoAlert(activity)
						}
					} else {
						NativeUtils.successNoAlert(activity)
					}
				}

				override fun onFailure(error: String, message: String) {
					// On failure only the monitor event is stopped; the dialog stays open with no
					// content shown.
					PerformanceMonitor.stopEvent()
				}
			})

		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * The action code is 1 for approve and 2 for reject, sent with the same compensate_id as the
	 * detail call.
	 */
	fun approvalListener(flag: Boolean) {
		val json = JSONObject()
		try {
			json.put("compensate_id", attendanceId)
			json.put("action", if(flag) 1 else 2)
		} catch (e1: JSONException) {
			e1.printStackTrace()
		}
		if(flag)
			callApproveReject("api/compensate_approve_reject", json)
		else{
			// which is the position chosen in ListDialog and indexes rejectedReasonList, whose
			// entry's id is sent as a string.
			ListDialog(activity, activity.getString(R.string.act_reg_remark_title), rejectedReasonList, DialogCallBackClickListener { dialog, which ->
				dialog.dismiss()
				try {
					json.put("rejection_reason", rejectedReasonList[which].id.toString())
				} catch (e1: JSONException) {
					e1.printStackTrace()
				}
				callApproveReject("api/compensate_approve_reject", json)
			}).show()
		}
	}

	/**
	 * Shared by both decisions. The dialog passed to postEnData is the loader shown for this
	 * request.
	 */
	fun callApproveReject(apiUrl:String?, jsonObject:JSONObject){
		val dialog = LanvitiaProgressDialog.showLoader(activity, false)
		try {
			val paths: Array<String?> =
				arrayOf(apiUrl)
			val restHelper = LanvitiaRestDataHelper(activity)
			restHelper.postEnData(paths, jsonObject, dialog, object : LanvitiaDataCallback {
				override fun onSuccess(data: String) {
					val response = NativeUtils.jsonToPojoParser(data, SuccessResult::class.java)
					if (response != null) {
						if(response.status!!) {
							// The success alert's positive button decides where control goes next.
							NativeUtils.commonHepAlertCallBack(activity, response.message, false, object : NativeDialogClickListener {
								override fun onPositive(dialog: DialogInterface?) {
									// From a push, the dialog closes itself and starts
									// DashboardActivity; otherwise it stays open and the listener
									// receives it.
									if (fromPush) {
										dismiss()
										val intent = Intent(activity, DashboardActivity::class.java)
										activity.startActivity(intent)
									} else {
										callback.approvalListener(this@CompOffApprovalDetailDialog)
									}
								}
								// The negative button is deliberately a no-op.
								override fun onNegative(dialog: DialogInterface?) { }
							})
						}
						else {
							NativeUtils.successNoAlert(activity)
						}
					} else {
						NativeUtils.successNoAlert(activity)
					}
				}
				override fun onFailure(error: String, message: String) {
					PerformanceMonitor.stopEvent()
				}
			})

		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Implemented by the screen that opened the dialog, and called only after a successful approve
	 * or reject that did not come from a push.
	 */
	interface CompOffApprovalListener{
		fun approvalListener(dialog:CompOffApprovalDetailDialog)
	}
}
