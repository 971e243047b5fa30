/*
 * Shows the dashboard popup banners full screen one at a time and closes after the last one.
 * initViews builds the pager with a FullBannerAdapter and copies the banners from
 * LanvitiaSessionManager's dashboardPopupList into the shared fullBannerList. It then labels the
 * button Next or Done according to the count. Both the button and a banner tap go through
 * callNextSlide, which logs the current banner to the server and then advances or finishes.
 * Swiping and the back button are disabled, so those two are the only ways forward.
 */
package com.lanvitia.peopledesk.dashboard

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.dashboard.DashboardResult
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager
import com.lanvitia.peopledesk.utils.ProjectUtils
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

import org.json.JSONException
import org.json.JSONObject

class FullScreenBannerActivity : LanvitiaBaseActivity() {
    /**
     * The adapter holds this same list, so banners added later in initViews appear once
     * notifyDataSetChanged is called.
     */
    val fullBannerList = ArrayList<DashboardResult.Slider>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_full_screen_banner)
    }

    override fun initViews() {
        // Swiping is turned off, so pages change only through callNextSlide, which logs each
        // banner before leaving it.
        findViewById<ViewPager2>(R.id.vp_full_banner).setUserInputEnabled(false)
        val fullBannerAdapter = FullBannerAdapter(this, fullBannerList)
        findViewById<ViewPager2>(R.id.vp_full_banner).setAdapter(fullBannerAdapter)
        val dotsIndicator = findViewById<WormDotsIndicator>(R.id.dots_indicator)
        dotsIndicator.setViewPager2(findViewById<ViewPager2>(R.id.vp_full_banner))
        // mutate gives this view its own copy of the drawable. Recoloring it to a transparent fill
        // with a 2 px white stroke and 8 px corners therefore does not change other views that use
        // the same resource.
        val myGrad = ContextCompat.getDrawable(
            this,
            R.drawable.w_rect_bg_white_dynamic
        )?.mutate() as GradientDrawable?
        myGrad!!.setColor(ContextCompat.getColor(this, R.color.transparent))
        myGrad.cornerRadius = 8f
        myGrad.setStroke(2, ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.tv_next).background = myGrad
        fullBannerList.addAll(LanvitiaSessionManager.lanvitiaSessionManager.dashboardPopupList)
        fullBannerAdapter.notifyDataSetChanged()
        if (fullBannerList.size > 1) {
            findViewById<TextView>(R.id.tv_next).text = "Next"
        } else {
            findViewById<TextView>(R.id.tv_next).text = "Done"
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener(View.OnClickListener { view: View? ->
            callNextSlide()
        })
        // A tap first hands the tapped banner to ProjectUtils.sliderIntent with the tag
        // full_banner, then moves on exactly as the button does.
        fullBannerAdapter.SetOnItemClickListener(OnItemRecycleViewClickListener { v: View?, position: Int ->
            ProjectUtils.sliderIntent(
                this,
                fullBannerList[position],
                "full_banner",
                null
            )
            callNextSlide()
        })
    }

    private fun callNextSlide() {
        // With an empty list nothing is logged and the activity stays open.
        if (fullBannerList.size > 0) {
            val eventObject = JSONObject()
            try {
                eventObject.put(
                    "banner_id",
                    fullBannerList[findViewById<ViewPager2>(R.id.vp_full_banner).currentItem]
                        .typeId
                )
                eventObject.put("NO_ALERT", "NO_ALERT")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The log is posted for the banner still on screen, before the page changes. Its
            // result is ignored, since onSuccessResponse and onFailureResponse are empty.
            callPostData("api/add_dashboard_popup_log", eventObject, false, false)
            // With 3 banners, page 0 moves to 1 and shows Next, page 1 moves to 2 and shows Done,
            // and on page 2 the activity finishes.
            if (findViewById<ViewPager2>(R.id.vp_full_banner).currentItem < fullBannerList.size - 1) {
                findViewById<ViewPager2>(R.id.vp_full_banner).setCurrentItem(findViewById<ViewPager2>(R.id.vp_full_banner).currentItem + 1)
                if (findViewById<ViewPager2>(R.id.vp_full_banner).currentItem == fullBannerList.size - 1) { // last item
                    findViewById<TextView>(R.id.tv_next).text = "Done"
                } else {
                    findViewById<TextView>(R.id.tv_next).text = "Next"
                }
            } else {
                finish()
            }
        }
    }

    //disable backpress
    override fun onBackPressed() {}
    override fun onFailureResponse(key: String?, error: String?) {}
    override fun onSuccessResponse(key: String?, data: String?) {}
    override fun onLocationResponse() {}
    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {}
}
