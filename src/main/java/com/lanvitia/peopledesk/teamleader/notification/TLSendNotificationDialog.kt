/*
 * Collects a title and body for a notification to the chosen employees and posts them to the
 * server. onCreate shows how many employee IDs were passed in and wires the submit view to
 * validateFields. validateFields calls callSendNotification only when both fields are non-blank
 * and the body is at most 1000 characters. callSendNotification reads the same two EditTexts again
 * and builds a JSON object from the trimmed text, the select-all flag and the ID list, then hands
 * it to postEnData with a loader. When the response status is true, the server message is shown,
 * and its positive action dismisses the dialog and tells the caller's TLNotifyCallback.
 */
package com.lanvitia.peopledesk.teamleader.notification

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * selectedEmployee holds the ID strings sent as employee_ids, and is_selected_all is forwarded
 * unchanged as select_all.
 */
class TLSendNotificationDialog(val activity: Activity, val selectedEmployee: List<String>, val is_selected_all: Boolean, val callback: TLNotifyCallback) : Dialog(activity, R.style.MyDialog_TRANSPARENT) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView adds content, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tl_send_notification)
        // window is nullable; a transparent decor lets the layout draw its own background, and the
        // dialog fills the screen width while its height wraps the content.
        if (window != null) {
            window!!.decorView.setBackgroundResource(android.R.color.transparent)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // The count is the list size even when is_selected_all is true, so 3 IDs show "3 Number".
        findViewById<TextView>(R.id.tv_num).text = selectedEmployee.size.toString() + " Number"

        findViewById<TextView>(R.id.tv_submit).setOnClickListener { validateFields() }
    }

    private fun validateFields() {
        val title: EditText = findViewById<View>(R.id.et_title) as EditText
        val content = findViewById<View>(R.id.et_content) as EditText

        // The predicate strips spaces and control characters, so a title of only spaces counts as
        // empty; checks run in order and only the first failure is reported.
        if ("" == title.text.toString().trim { it <= ' ' }) {
            NativeUtils.commonHepAlert(activity, "Please enter title", false)
        } else if ("" == content.text.toString().trim { it <= ' ' }) {
            NativeUtils.commonHepAlert(activity, "Please enter content", false)
        } else if (content.text.length > 1000) {
            NativeUtils.commonHepAlert(activity, "Maximum Character Length Exceeded", false)
        } else {
            callSendNotification()
        }
    }

    private fun callSendNotification() {
        val title: EditText = findViewById<View>(R.id.et_title) as EditText
        val contents = findViewById<View>(R.id.et_content) as EditText
        val selectJson = JSONObject()
        val employeeIds = JSONArray()
        // A JSONException from put is only logged, and the request below is still sent with
        // whatever fields were added before it.
        try {
            selectJson.put("title", title.text.toString().trim { it <= ' ' })
            selectJson.put("body", contents.text.toString().trim { it <= ' ' })
            selectJson.put("select_all", is_selected_all)
            for (i in selectedEmployee.indices) {
                employeeIds.put(selectedEmployee[i])
            }
            selectJson.put("employee_ids", employeeIds)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            // The loader is passed to postEnData together with the request.
            val dialog = LanvitiaProgressDialog.showLoader(activity, false)
            val helper = LanvitiaRestDataHelper(activity)
            val params = arrayOf("api/send_notification")
            helper.postEnData(params, selectJson, dialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String?) {
                    // The raw response goes through NativeUtils.getJsonReader before Gson maps it
                    // to SuccessResult; a null result takes the same path as a false status.
                    val successResult = Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
                    if (successResult != null) {
                        if (successResult.status) {
                            // Close the dialog and notify the caller once the alert is acknowledged
                            NativeUtils.commonHepAlertCallBack(activity, successResult.message, false, object : NativeDialogClickListener {
                                override fun onPositive(dialog: DialogInterface?) {
                                    dismiss()
                                    // The dialog is dismissed before the caller is notified, and
                                    // the caller receives this dialog instance.
                                    callback.onSuccessCallback(this@TLSendNotificationDialog)
                                }

                                override fun onNegative(dialog: DialogInterface?) {
                                    // The negative action only closes the dialog; the caller is
                                    // not notified.
                                    dismiss()
                                }
                            }, "COMMON_HEP_ALERT_CALLBACK")
                        } else {
                            // On a false status the server's message is not shown; only
                            // successNoAlert is called.
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                override fun onFailure(error: String, message: String) {
                }

            })
        } catch (e: Exception) {
            // Any exception thrown while starting the request is logged and the dialog stays open.
            e.printStackTrace()
        }
    }

    interface TLNotifyCallback {
        fun onSuccessCallback(dialog: TLSendNotificationDialog)
    }
}
