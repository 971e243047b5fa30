/*
 * Shows the employee's holiday list in a vertical RecyclerView, with an optional banner image
 * above it. initViews sets up the toolbar, the header text and the adapter, then posts an empty
 * JSON body to "api/get_employee_holidays". The result arrives in onSuccessResponse, which refills
 * the list the adapter already holds and switches between the list views and the empty-state
 * layout. The activity and HolidaysAdapter share one list object, so the list is changed in place
 * and the adapter is then told to redraw.
 */
package com.lanvitia.peopledesk.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.HolidaysListResponce;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HolidaysActivity extends LanvitiaBaseActivity {

    /**
     * HolidaysAdapter holds this same list object and reads it directly, so it must be cleared and
     * refilled rather than reassigned, or the adapter would keep showing the old contents.
     */
    private List<HolidaysListResponce.HolidayList> mHolidayLists = new ArrayList<>();
    private HolidaysAdapter holidaysAdapter;
    ImageView iv_banner;
    CardView cv_holidays_details;
    TextView tv_holidays_header;
    LinearLayout ll_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the layout id to the base class through its two-argument onCreate instead of
        // calling setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_holidays);
    }

    @Override
    protected void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("");
        }
        ll_empty=findViewById(R.id.ll_empty);
        tv_holidays_header=findViewById(R.id.tv_holidays_header);
        cv_holidays_details=findViewById(R.id.cv_holidays_details);
        iv_banner=findViewById(R.id.iv_banner);
        tv_holidays_header.setText(LangUtils.getLangData("holidays"));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_holidays);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        holidaysAdapter = new HolidaysAdapter(HolidaysActivity.this, mHolidayLists);
        recyclerView.setAdapter(holidaysAdapter);

        // The request is sent only after the adapter and views are assigned, so the success
        // handler finds them set.
        callPostData("api/get_employee_holidays", new JSONObject(), true, false);
    }

    @Override
    public void onSuccessResponse(String apiName, String response) {

        switch (apiName) {
            // Must match the api name passed to callPostData in initViews; a response under any
            // other name falls through the switch unhandled.
            case "api/get_employee_holidays":

                HolidaysListResponce holidaysListResponce = new Gson().fromJson(NativeUtils.getJsonReader(response),
                        HolidaysListResponce.class);
                if (holidaysListResponce != null) {
                    if (holidaysListResponce.getStatus()) {
                        // Clearing before adding replaces the rows rather than appending, so a
                        // repeated response does not duplicate holidays.
                        mHolidayLists.clear();
                        mHolidayLists.addAll(holidaysListResponce.getHolidayList());
                        if (holidaysAdapter != null)
                            holidaysAdapter.notifyDataSetChanged();
                        // An empty banner string hides the image; any other value is handed to
                        // ImageUtils for loading into the banner.
                        if(holidaysListResponce.getBannerImage().equals(""))
                            iv_banner.setVisibility(View.GONE);
                        else {
                            iv_banner.setVisibility(View.VISIBLE);
                            ImageUtils.loadImage(HolidaysActivity.this, iv_banner, holidaysListResponce.getBannerImage(), false, false);
                        }
                        // Decided after the refill: with zero holidays the header and card are
                        // hidden and ll_empty is shown, and with one or more it is the reverse.
                        if(mHolidayLists.size()<=0){
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_holidays_header.setVisibility(View.GONE);
                            cv_holidays_details.setVisibility(View.GONE);
                        }
                        else{
                            ll_empty.setVisibility(View.GONE);
                            tv_holidays_header.setVisibility(View.VISIBLE);
                            cv_holidays_details.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

        }

    }

    /**
     * A failed request leaves the current list and view visibility as they were.
     */
    @Override
    public void onFailureResponse(String apiName, String failureMessage) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onRequestPermissionsResult(boolean flag, int from) {

    }


}
