/*
 * Pages through a team's members one at a time, with each member's monthly attendance in a
 * ViewPager2 page and a matching tab labelled with their employee id. The member list and the
 * paging and filter settings arrive as intent extras, and the tab and page listeners keep the two
 * indices in step. When the user reaches the last page and more members remain, it posts the next
 * page of api/my_team_list and appends the returned members as new tabs and pages. Back navigation
 * and regularization results are passed to the fragment on the current page.
 */
package com.lanvitia.peopledesk.teamleader.teams.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.teamleader.myteammss.TLMyTeamResponse;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeMonthlyAttendanceActivity extends LanvitiaBaseActivity {

    /**
     * Request code checked in onActivityResult to refresh the current page.
     */
    public static final int INTENT_REGULARIZE = 101;
    private ViewPager2 viewPager;
    TabLayout tabLayout;
    int prevPosition = -1;
    private SwipeAttendancePagerAdapter adapter;

    private List<TLMyTeamResponse.TeamList> teamLists = new ArrayList<>();
    /**
     * pageNumber is the last team-list page loaded; it is raised before each request and lowered
     * again when the request fails.
     */
    private Integer selectedPos = -1, pageNumber = 1, pageLimit = 10;
    /**
     * myLoading means the server has more members than are loaded; tempLoading means a team-list
     * request is in flight.
     */
    private boolean myLoading = false;
    private boolean tempLoading = false;
    private Integer typeId = -1;
    private String fromDate = "", toDate = "", searchText = "";
    /**
     * A value of -1 leaves list_key out of the request, as typeId does for type and dates.
     */
    private Integer listKey = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_swipe_monthly_attendance);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.act_mothly_attendance));
        if (getIntent().hasExtra("EMPLOYEE_DATA")) {
            teamLists = (List<TLMyTeamResponse.TeamList>) getIntent().getSerializableExtra("EMPLOYEE_DATA");
        }
        if (getIntent().hasExtra("SELECTED_EMP_POS")) {
            selectedPos = getIntent().getIntExtra("SELECTED_EMP_POS", -1);
        }
        if (getIntent().hasExtra("PAGE_NUMBER")) {
            pageNumber = getIntent().getIntExtra("PAGE_NUMBER", -1);
        }
        if (getIntent().hasExtra("PAGE_LIMIT")) {
            pageLimit = getIntent().getIntExtra("PAGE_LIMIT", -1);
        }
        if (getIntent().hasExtra("TYPE_ID")) {
            typeId = getIntent().getIntExtra("TYPE_ID", -1);
        }
        if (getIntent().hasExtra("LIST_KEY")) {
            listKey = getIntent().getIntExtra("LIST_KEY", -1);
        }
        if (getIntent().hasExtra("FROM_DATE")) {
            fromDate = getIntent().getStringExtra("FROM_DATE");
        }
        if (getIntent().hasExtra("TO_DATE")) {
            toDate = getIntent().getStringExtra("TO_DATE");
        }
        if (getIntent().hasExtra("SEARCH_TEXT")) {
            searchText = getIntent().getStringExtra("SEARCH_TEXT");
        }
        if (getIntent().hasExtra("LOADING")) {
            myLoading = getIntent().getBooleanExtra("LOADING", false);
        }

        // Child 0 of ViewPager2 is its internal RecyclerView; turning off its view cache and
        // prefetch keeps pages off screen from being held or bound ahead.
        viewPager = findViewById(R.id.viewPagerAttendance);
        tabLayout = findViewById(R.id.tabLayout);
        // OFF Screen Page Limit Code
        viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        ((RecyclerView) viewPager.getChildAt(0)).setItemViewCacheSize(0);
        ((RecyclerView) viewPager.getChildAt(0)).getLayoutManager().setItemPrefetchEnabled(false);

        // Tab i and page i both refer to teamLists[i]; the listeners below depend on this shared
        // index.
        for (int i = 0; i < teamLists.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(teamLists.get(i).getEmpId()));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A direct jump, without smooth scrolling, avoids binding every page in between. A tab
                // selected because the pager is already there (a swipe) needs no jump.
                if (viewPager.getCurrentItem() != tab.getPosition())
                    viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The pager adapter is given the same list that later pages are appended to, so
        // notifyDataSetChanged picks up the new members.
        adapter = new SwipeAttendancePagerAdapter(this, teamLists);
        viewPager.setAdapter(adapter);

        // The tab listener is already registered, so selecting the tab also moves the pager. The
        // delayed call scrolls the tab strip to that tab 100 ms later.
        if (selectedPos >= 0) {
            tabLayout.getTabAt(selectedPos).select();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setScrollPosition(selectedPos, 0f, true);
                }
            },100);
        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                TabLayout.Tab selectedTab = tabLayout.getTabAt(position);
                // Selecting the tab makes onTabSelected run, but the pager is already on that
                // page, so it does not jump again and the two listeners don't loop.
                if (selectedTab != null && !selectedTab.isSelected()) selectedTab.select();
                // tempLoading blocks a second request until the response (or its failure) clears it. With
                // 10 members, size - 2 = 8, so only position 9, the last page, triggers a load.
                if (myLoading && !tempLoading) {
                    if (position > teamLists.size() - 2) {
                        tempLoading = true;
                        pageNumber += 1;
                        callTeamDetails();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // The page callback was registered after the starting page was set, so it missed that
        // move. The same load check runs once here for the starting position.
        if (myLoading && !tempLoading) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem > teamLists.size() - 2) {
                tempLoading = true;
                pageNumber += 1;
                callTeamDetails();
            }
        }
    }

    public void setDisableSwipe() {
        if (viewPager != null)
            viewPager.setUserInputEnabled(false);
    }

    public void setEnableSwipe() {
        if (viewPager != null)
            viewPager.setUserInputEnabled(true);
    }

    /**
     * Team attendance monthly API call
     */
    private void callTeamDetails() {
        // Holds the team-list request: paging, plus type and date range only when typeId is set,
        // list_key only when set, and the search text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageNumber);
            jsonObject.put("limit", pageLimit);
            if (typeId >= 0) {
                jsonObject.put("type_id", typeId);
                jsonObject.put("from_date", fromDate);
                jsonObject.put("to_date", toDate);
            }
            if (listKey >= 0) {
                jsonObject.put("list_key", listKey);
            }
            jsonObject.put("search", searchText);
            jsonObject.put("NO_ALERT", "NO_ALERT");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/my_team_list", jsonObject, false, false);
    }

    @Override
    public void onSuccessResponse(String key, String body) {
        switch (key) {
            case "api/my_team_list":
                // A null parse or a false status is treated as a failed load.
                TLMyTeamResponse myTeamResponse = new Gson().fromJson(NativeUtils.getJsonReader(body), TLMyTeamResponse.class);
                if (myTeamResponse != null) {
                    if (myTeamResponse.getStatus()) {
                        tempLoading = false;
                        for (TLMyTeamResponse.TeamList member : myTeamResponse.getTeamList()) {
                            // New tabs are added before the adapter is notified so the tab count
                            // matches the page count.
                            tabLayout.addTab(tabLayout.newTab().setText(member.getEmpId()));
                        }
                        teamLists.addAll(myTeamResponse.getTeamList());
                        if (adapter != null) adapter.notifyDataSetChanged();
                        // If 20 of 25 members are loaded, loading stays enabled; at 25 of 25 it
                        // stops.
                        myLoading = teamLists.size() < myTeamResponse.getTotal_count() ? true : false;
                    } else {
                        tempLoading = false;
                        // Winding back pageNumber makes the next attempt request the same page.
                        pageNumber -= 1;
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    tempLoading = false;
                    pageNumber -= 1;
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String api, String msg) {
        // A "408" message leaves tempLoading set and pageNumber raised, so no further loads start
        // from page changes.
        if ("api/my_team_list".equals(api) && tempLoading && !"408".equals(msg)) {
            tempLoading = false;
            pageNumber -= 1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                checkBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returns true for every menu item, whether or not it is home.
        if (item.getItemId() == android.R.id.home) {
            checkBackPressed();
        }
        return true;
    }

    public void checkBackPressed() {
        int currentItem = viewPager.getCurrentItem();
        // With no fragment for the page, the activity closes. Otherwise it closes only if the
        // fragment allows it; if not, an alert is shown.
        SwipeAttendanceFragment fragment = adapter.getFragmentByPosition(currentItem);
        if (fragment == null || fragment.checkBackPressed()) {
            finish();
        } else {
            commonHepAlert(getString(R.string.please_approve_cycle));
        }
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful regularization reloads attendance only on the page now shown.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_REGULARIZE) {
                int currentItem = viewPager.getCurrentItem();
                SwipeAttendanceFragment fragment = adapter.getFragmentByPosition(currentItem);
                if (fragment != null) {
                    fragment.callAttendanceList();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(boolean status, int requestCode) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }
}
