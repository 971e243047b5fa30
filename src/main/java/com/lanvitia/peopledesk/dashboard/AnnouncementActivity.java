/*
 * Shows the employee's announcements as a paged list that loads more rows as the user scrolls.
 * initViews ties the RecyclerView to an AnnouncementsAdapter over responseList and asks for page
 * 1. The scroll listener asks for the next page once the end of the list is on screen, but only
 * while myLoading allows it. onSuccessResponse fills responseList, refreshes the adapter and the
 * empty view, and sets myLoading from the server's total. onFailureResponse steps page back so
 * that the same page is asked for again.
 */
package com.lanvitia.peopledesk.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.AnnouncementsListResponce;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementActivity extends LanvitiaBaseActivity {
    RecyclerView rv_announcement_list;
    AnnouncementsAdapter announcementsAdapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned;
     * otherwise notifyDataSetChanged would refresh a list the adapter no longer reads.
     */
    List<AnnouncementsListResponce.Response> responseList = new ArrayList<AnnouncementsListResponce.Response>();
    /**
     * True only while another page may be requested. It starts false, so scrolling cannot fetch a
     * page before the first response has set it.
     */
    private boolean myLoading = false;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * page is the 1-based page number sent as page_no, and LIMIT is the number of rows asked for
     * per page.
     */
    private int page = 1, LIMIT = 10;
    LinearLayout ll_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_announcement);
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onSuccessResponse(String URL, String response) {
        switch (URL) {
            case "api/employee_announcement_list":
                AnnouncementsListResponce responce = new Gson().fromJson(NativeUtils.getJsonReader(response), AnnouncementsListResponce.class);
                if (responce != null) {
                    if (responce.getStatus()) {
                        // Page 1 replaces whatever was shown, while each later page is appended
                        // after the rows already loaded.
                        if (page == 1) {
                            responseList.clear();
                        }
                        responseList.addAll(responce.getResponse());
                        if (announcementsAdapter != null) {
                            announcementsAdapter.notifyDataSetChanged();
                        }
                        // The empty view is shown only when the first page brings no rows; an
                        // empty later page keeps the rows already loaded.
                        if (responseList.size() <= 0 && page == 1) {
                            rv_announcement_list.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        } else {
                            rv_announcement_list.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                        }
                        // more pages remain while fewer items than the total are loaded
                        myLoading = responseList.size() < responce.getTotalCount();
                    } else {
                        // When the status is false or the body cannot be parsed, myLoading stays
                        // false from the scroll listener, so no further page is asked for.
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onFailureResponse(String URL, String response) {
        // A failed later page is asked for again on the next scroll; a 408 is retried.
        if ("api/employee_announcement_list".equals(URL) && !"408".equals(response) && page > 1) {
            // For example, if page 3 fails, page drops to 2 and myLoading becomes true, so the
            // next scroll raises page to 3 and sends that request again.
            page--;
            myLoading = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean isPermissionsGranted, int permsRequestCode) {

    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(LangUtils.getLangData("announcements"));
        ll_empty = findViewById(R.id.ll_empty);
        rv_announcement_list = (RecyclerView) findViewById(R.id.rv_announcement_list);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_announcement_list.setLayoutManager(mLayoutManager);
        rv_announcement_list.setItemAnimator(new DefaultItemAnimator());
        announcementsAdapter = new AnnouncementsAdapter(this, responseList);
        rv_announcement_list.setAdapter(announcementsAdapter);
        rv_announcement_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The end of the list is on screen when the first visible position plus the
                // visible row count reaches the item count. For example, with 10 items, first
                // visible 6 and 4 visible, 6 + 4 >= 10 triggers a load.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (myLoading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Cleared before the request so that further onScrolled calls cannot ask
                        // for the same page again. onFailureResponse gives a failed page back.
                        myLoading = false;
                        page++;
                        callAnnouncementList(false);
                    }
                }
            }
        });
        // Only this first request passes true; the requests made from scrolling pass false.
        callAnnouncementList(true);
    }

    /**
     * Sends the current page and LIMIT as strings. The reply comes back to onSuccessResponse or
     * onFailureResponse under this same URL string, so the strings must match exactly.
     */
    private void callAnnouncementList(boolean isPro) {
        JSONObject object = new JSONObject();
        try {
            object.put("page_no", String.valueOf(page));
            object.put("per_page_count", String.valueOf(LIMIT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/employee_announcement_list", object, isPro, false);
    }
}
