/*
 * Shows the login guidance for one profile picked on the list screen and offers two actions:
 * continue to LoginActivity or call the helpdesk. initViews copies the intent extras into fields,
 * fills the labels from ProceedValues and wires up the buttons. The helpdesk call is a two-step
 * flow: the button asks checkPermission, and onRequestPermissionsResult places the call only if
 * permission was granted.
 */
package com.lanvitia.peopledesk.authentication

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.models.authentication.ProfileDetailsListResult
import com.lanvitia.peopledesk.utils.NativeUtils

class ProfileLoginActivity : LanvitiaBaseActivity() {

    private lateinit var profileData: ProfileDetailsListResult.ProceedValues
    /**
     * Each of these per-row values stays an empty string when its extra is absent.
     */
    private var loginId: String = ""
    private var helpDeskMobileNo: String = ""
    private var loginCompanyName: String = ""
    private var loginCompanyId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState,R.layout.activity_profile_login_details)
    }


    /**
     * The call is placed only for the call request code and only when permission was granted, so a
     * denial does nothing.
     */
    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
        if (requestCode == INTENT_PERMISSION_CALL && status) {
            callHelpDesk()
        }
    }

    override fun initViews() {

        if (intent.hasExtra("DATA")){
            // The label views below read profileData unconditionally, so DATA must be present.
            profileData = intent.getSerializableExtra("DATA") as ProfileDetailsListResult.ProceedValues
        }
        if (intent.hasExtra("LOGIN_ID")){
            loginId = intent.getStringExtra("LOGIN_ID").toString()
        }
        if (intent.hasExtra("HELPDESK")){
            helpDeskMobileNo = intent.getStringExtra("HELPDESK").toString()
        }
        if (intent.hasExtra("COMPANY_ID")){
            loginCompanyId = intent.getStringExtra("COMPANY_ID").toString()
        }
        if (intent.hasExtra("COMPANY_NAME")){
            loginCompanyName = intent.getStringExtra("COMPANY_NAME").toString()
        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener{
            val intent = Intent(this,LoginActivity::class.java)
            intent.putExtra("LOGIN_ID",loginId)
            intent.putExtra("COMPANY_ID",loginCompanyId)
            intent.putExtra("COMPANY_NAME",loginCompanyName)
            // NEW_TASK together with CLEAR_TASK starts LoginActivity in a cleared task, which
            // removes the earlier screens from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }

        findViewById<TextView>(R.id.tv_title_bar).text = profileData.backLabelName
        findViewById<TextView>(R.id.tv_text_one).text = profileData.labelName1
        findViewById<TextView>(R.id.tv_desc_one).text = profileData.labelDescription1
        findViewById<TextView>(R.id.tv_text_two).text = profileData.labelName2
        findViewById<TextView>(R.id.tv_desc_two).text = profileData.labelDescription2

        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_call_helpdesk).setOnClickListener{
            // This does not dial directly; dialing waits for the permission result handled in
            // onRequestPermissionsResult.
            checkPermission(INTENT_PERMISSION_CALL, callPermission)
        }
    }

    private fun callHelpDesk() {
        // An empty value means no HELPDESK extra arrived, so no call is attempted.
        if (helpDeskMobileNo != ""){
            NativeUtils.makeCall(this, helpDeskMobileNo)
        }
    }

    override fun onSuccessResponse(key: String?, data: String?) {

    }

    override fun onFailureResponse(key: String?, error: String?) {

    }

    override fun onLocationResponse() {

    }

    override fun callLocationMain(): Boolean {
        return false
    }
}
