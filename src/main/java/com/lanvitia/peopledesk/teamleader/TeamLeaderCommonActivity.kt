/*
 * Hosts one team-leader screen chosen by the TYPE intent extra, placing the matching fragment into
 * fl_parent under a header titled from TITLE. For shift rostering, the week format list parsed
 * from the DATA JSON is handed to the fragment. For notifications, the fragment is kept so that
 * filter icon taps and a returned filter result can be forwarded to it. The other hooks the base
 * activity requires are left empty, and callLocationMain returns false.
 */
package com.lanvitia.peopledesk.teamleader

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.models.dashboard.MyTeamResponse
import com.lanvitia.peopledesk.models.tl_activitys.NotificationFilterResponse
import com.lanvitia.peopledesk.teamleader.digitalsupervisor.TLStatisticsListFragment
import com.lanvitia.peopledesk.teamleader.notification.TLNotificationFragment
import com.lanvitia.peopledesk.teamleader.shiftroaster.TLShiftRoasterFragment
import com.lanvitia.peopledesk.utils.NativeUtils

class TeamLeaderCommonActivity : LanvitiaBaseActivity() {
    var title = ""
    var type = ""
    private var weekFormatList = ArrayList<String>()
    private var tlNotificationFragment: TLNotificationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_team_leader_common)
    }

    override fun initViews() {
        // Missing extras leave title and type empty, and an empty type matches no branch, so no
        // fragment is added.
        if (intent != null && intent.hasExtra("TITLE")) {
            title = intent.getStringExtra("TITLE").toString()
        }
        if (intent != null && intent.hasExtra("TYPE")) {
            type = intent.getStringExtra("TYPE").toString()
        }
        // DATA is a JSON string of MyTeamResponse.InnerActivity; only its dateFormat list is kept,
        // for the shift roster fragment.
        if (intent != null && intent.hasExtra("DATA")) {
            weekFormatList = NativeUtils.jsonToPojoParser(intent.getStringExtra("DATA"),
                MyTeamResponse.InnerActivity::class.java).dateFormat
        }
        setHeaderCustomActionBar(title)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Each branch commits its own replace; "tl_employee_transfer" and unknown types leave the
        // transaction uncommitted and place no fragment.
        when (type) {
            "tl_shift_rostering" -> {
                fragmentTransaction.replace(R.id.fl_parent, TLShiftRoasterFragment.newInstance(weekFormatList)).commit()
            }
            "tl_notification" -> {
                // Kept in a field because the filter icon and onActivityResult both call into this
                // instance.
                tlNotificationFragment = TLNotificationFragment.newInstance()
                fragmentTransaction.replace(R.id.fl_parent, tlNotificationFragment!!).commit()
                // The filter icon is made visible only for notifications; otherwise its visibility
                // is whatever the layout sets.
                findViewById<ImageView>(R.id.iv_filter).visibility = View.VISIBLE
            }
            "tl_alertness_check" -> {
                fragmentTransaction.replace(R.id.fl_parent, TLStatisticsListFragment.newInstance()).commit()
            }
            "tl_employee_transfer" -> {

            }
        }
        // The click is ignored unless the screen is the notification type and its fragment exists.
        findViewById<ImageView>(R.id.iv_filter).setOnClickListener {
            if (type == "tl_notification") {
                if (tlNotificationFragment != null) {
                    tlNotificationFragment!!.callFilterOptions()
                }
            }
        }
    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
    }

    override fun onLocationResponse() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 117 with RESULT_OK must carry SELECTED_FILTER_LIST as a
        // serialized list of GeoStructure and a NOTIFY_TYPE string, both passed to the
        // notification fragment's setFilterData.
        if (requestCode == 117 && resultCode == RESULT_OK ) {
            val mSelectedFilterList: List<NotificationFilterResponse.GeoStructure> = data!!.getSerializableExtra("SELECTED_FILTER_LIST") as List<NotificationFilterResponse.GeoStructure>
            val notifyType = data.getStringExtra("NOTIFY_TYPE")
            if (tlNotificationFragment != null) {
                tlNotificationFragment!!.setFilterData(mSelectedFilterList, notifyType)
            }
        }
    }
    override fun onSuccessResponse(key: String?, data: String?) {

    }

    override fun onFailureResponse(key: String?, error: String?) {
    }

}
