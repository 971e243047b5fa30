/*
 * Shows the profiles carried in a serialized ProfileDetailsListResult as a list and forwards the
 * chosen one to ProfileLoginActivity. initViews reads the DATA extra, fills the header texts from
 * it, copies its values into the list the adapter already holds, and refreshes the adapter.
 * Tapping a row sends the result's shared proceedValues together with that row's login, company
 * and helpdesk fields.
 */
package com.lanvitia.peopledesk.authentication

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.models.authentication.ProfileDetailsListResult

import java.io.Serializable

class ProfileDetailsListActivity : LanvitiaBaseActivity() {

    private lateinit var profileAdapter : ProfileDetailsAdapter
    /**
     * This is the same list instance passed to the adapter, so it is changed in place and never
     * replaced; the adapter sees the new rows after notifyDataSetChanged.
     */
    private val profileList : ArrayList<ProfileDetailsListResult.Values> = ArrayList()
    /**
     * Set only from the DATA extra, but read without a check in initViews, so the launching intent
     * has to carry DATA.
     */
    private lateinit var listResult:ProfileDetailsListResult
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState,R.layout.activity_profile_details)
    }

    override fun initViews() {

        if (intent.hasExtra("DATA")){
            listResult = intent.getSerializableExtra("DATA") as ProfileDetailsListResult
        }

        findViewById<RecyclerView>(R.id.rv_profile_details).layoutManager = LinearLayoutManager(this)
        profileAdapter = ProfileDetailsAdapter(this,profileList)
        findViewById<RecyclerView>(R.id.rv_profile_details).adapter = profileAdapter
        findViewById<TextView>(R.id.tv_title_bar).text = listResult.backLabelName
        findViewById<TextView>(R.id.tv_hi_text).text = listResult.labelName
        findViewById<TextView>(R.id.tv_header).text = listResult.commonDescription
        findViewById<TextView>(R.id.tv_title).text = listResult.title
        findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
        // Clearing first makes the list match listResult.values exactly, even if it already held
        // entries.
        profileList.clear()
        profileList.addAll(listResult.values)
        profileAdapter.notifyDataSetChanged()
        // position indexes profileList, which mirrors listResult.values, so tapping row 0 forwards
        // the ids of values[0]. proceedValues is the same object for every row; only the four
        // per-row extras differ.
        profileAdapter.SetOnRecycleItemClickListener{
            v, position ->
            val intent = Intent(this,ProfileLoginActivity::class.java)
            val proceedValues = listResult.proceedValues
            // The cast selects the Serializable overload of putExtra, and ProfileLoginActivity
            // casts it back to ProceedValues.
            intent.putExtra("DATA",proceedValues as Serializable)
            intent.putExtra("LOGIN_ID",profileList[position].loginUserId)
            intent.putExtra("COMPANY_ID",profileList[position].loginCompanyId)
            intent.putExtra("COMPANY_NAME",profileList[position].loginCompanyName)
            intent.putExtra("HELPDESK",profileList[position].helpDeskMobileNo)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            onBackPressed()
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
    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {  }
}
