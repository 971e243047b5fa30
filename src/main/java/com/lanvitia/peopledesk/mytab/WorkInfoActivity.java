/*
 * Shows a paged, scrolling list of work information cards and fetches more pages as the user
 * reaches the bottom. initViews sets the title, connects the RecyclerView to a WorkInfoAdapter
 * over workInfoList, and requests page 1. The scroll listener asks for the next page, and
 * onSuccessResponse appends each page and refreshes the adapter. The page counter and the
 * myLoading flag are shared by the listener and both response callbacks. A rejected later page, or
 * a failed one other than the "408" case, steps the counter back so the same page is requested on
 * the next scroll.
 */
package com.lanvitia.peopledesk.mytab;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.youtab.WorkInfoResponce;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkInfoActivity extends LanvitiaBaseActivity {
    /**
     * Each outer entry is one card, and each inner list holds that card's title and value pairs;
     * the adapter reads this same list object.
     */
    private List<List<WorkInfoResponce.WorkInfo>> workInfoList = new ArrayList<>();
    private WorkInfoAdapter workInfoAdapter;
    private int page = 1,LIMIT = 10;
    private int visibleItemCount, pastVisiblesItems, totalItemCount;
    /**
     * True while another page may be fetched; the scroll listener clears it before requesting, so
     * one scroll burst sends only one request.
     */
    private boolean myLoading = false;
    LinearLayout ll_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_work_info);
    }

    @Override
    public void onSuccessResponse(String url, String result) {
        switch (url){
            case "api/list_work_info":
                WorkInfoResponce workInfoResponce = new Gson().fromJson(NativeUtils
                        .getJsonReader(result),WorkInfoResponce.class);
                if (workInfoResponce != null && workInfoResponce.getStatus()){
                    if (page == 1)
                        workInfoList.clear();
                    workInfoList.addAll(workInfoResponce.getWorkInfo());
                    workInfoAdapter.notifyDataSetChanged();
                    if (workInfoList.size() <= 0 && page==1){
                        ll_empty.setVisibility(View.VISIBLE);
                    }else{
                        ll_empty.setVisibility(View.GONE);
                    }

                    // More pages are allowed while the card count is below the server total. For
                    // example, with a total of 25 and 10 per page, this stays true after 10 and 20
                    // cards and turns false at 25.
                    myLoading = workInfoList.size()
                            < workInfoResponce.getTotalCount();
                } else if (page > 1) {
                    // A rejected later page undoes the increment made by the scroll listener and
                    // re-enables paging so that page is retried; a rejected page 1 changes
                    // nothing.
                    page = page - 1;
                    myLoading = true;
                }
        }
    }

    @Override
    public void onFailureResponse(String url, String result) {
        // Same rollback as a rejected response, except that a result of "408" leaves the page and
        // the flag as they are.
        if ("api/list_work_info".equals(url) && !"408".equals(result) && page > 1) {
            page = page - 1;
            myLoading = true;
        }
    }

    @Override
    protected void initViews() {
        if (getIntent().hasExtra("TITLE")){
            setHeaderCustomActionBar(getIntent().getStringExtra("TITLE"));
        }else {
            setHeaderCustomActionBar(getString(R.string.act_work_info));
        }

        RecyclerView rv_workinfo = (RecyclerView) findViewById(R.id.rv_workinfo);
        ll_empty = (LinearLayout) findViewById(com.qcollect.R.id.ll_empty);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        rv_workinfo.setLayoutManager(mLayoutManager);
        rv_workinfo.setItemAnimator(new DefaultItemAnimator());
        workInfoAdapter = new WorkInfoAdapter(this,workInfoList);
        rv_workinfo.setAdapter(workInfoAdapter);


        rv_workinfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                if(myLoading){
                    // Fires when the last laid-out row reaches the end: for example, 4 visible
                    // rows starting at position 6 of 10 items gives 10 >= 10.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        myLoading = false;
                        page = page + 1;
                        callWorkInfo(false);
                    }
                }
            }
        });
        callWorkInfo(true);
    }

    private void callWorkInfo(boolean isLoading) {
        JSONObject request = new JSONObject();
        try {
            request.put("page",String.valueOf(page));
            request.put("limit",String.valueOf(LIMIT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/list_work_info",request,isLoading,false);
    }

    @Override
    public void onRequestPermissionsResult(boolean permissionGranted, int requestCode) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }
}
