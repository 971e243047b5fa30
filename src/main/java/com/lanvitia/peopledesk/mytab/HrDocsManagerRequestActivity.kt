/*
 * Lets the user request an HR document by giving a reason, then posts the request to
 * "api/request_document". initViews reads the title and document id from the launching intent and
 * wires the submit button. The button rejects an empty reason and otherwise calls
 * callDocumentSubmit, which builds the JSON body. The reply arrives through onSuccessResponse,
 * which shows the server message and, once the user confirms, returns RESULT_OK and closes.
 */
package com.lanvitia.peopledesk.mytab

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.utils.NativeUtils
import org.json.JSONObject

class HrDocsManagerRequestActivity : LanvitiaBaseActivity() {


    /**
     * Stays -1 when the intent carries no DOCUMENT_ID extra, and that -1 is then sent as
     * document_id.
     */
    private var documentId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        val layoutId = R.layout.activity_hr_docs_manager_request
        super.onCreate(savedInstanceState, layoutId)
    }

    override fun onSuccessResponse(key: String?, data: String?) {
        // This key must match the one passed to callPostData in callDocumentSubmit, or the reply
        // is ignored.
        if (key == "api/request_document") {
            val success = Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
            // When the status is false, no confirmation dialog is shown and the activity stays
            // open.
            if (success.status) {
                commonHepAlertCallBack(success.message, object : NativeDialogClickListener {
                    override fun onPositive(dialogInterface: DialogInterface?) {
                        dialogInterface?.dismiss()
                        val returnIntent = Intent()
                        // The result is only set after the user confirms the success dialog, so
                        // dismissing it with the negative button leaves the screen open with no
                        // result.
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    }

                    override fun onNegative(dialogInterface: DialogInterface?) {
                        dialogInterface?.dismiss()
                    }
                })
            } else {
                NativeUtils.successNoAlert(this)
            }
        }
    }

    override fun onRequestPermissionsResult(bool: Boolean, permissionsIntValue: Int) {
    }

    override fun onFailureResponse(key: String?, data: String?) {
    }

    override fun initViews() {

        if (intent.hasExtra("TITLE")) {
            setHeaderCustomActionBar("${intent.getStringExtra("TITLE")}")
        }

        if (intent.hasExtra("DOCUMENT_ID")) {
            documentId = intent.getIntExtra("DOCUMENT_ID", -1)
        }



        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // An alert is shown and the request is not sent when the reason text is exactly the
            // empty string.
            if (NativeUtils.getText(findViewById<EditText>(R.id.et_reason)) == "") {
                commonHepAlert(getString(R.string.act_apply_leave_enter_reason))
                return@setOnClickListener
            }
            callDocumentSubmit()
        }

    }


    private fun callDocumentSubmit() {
        val mJsonObject = JSONObject()
        mJsonObject.put("document_id", documentId)
        mJsonObject.put("request_reason", NativeUtils.getText(findViewById<EditText>(R.id.et_reason)))
        callPostData("api/request_document", mJsonObject, true, false)
    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onLocationResponse() {
    }
}
