/*
 * Shows the signed-in user's notifications as a list that loads ten items per page from
 * "api/notification_list", grows as the user scrolls down, and reloads from page 1 on a
 * pull-to-refresh. The fields page, myLoading, nextPageRequested and refreshPending are shared by
 * the scroll listener, the refresh listener and the two response callbacks. Together they keep one
 * page request in flight at a time and hold back a refresh until a pending next-page answer has
 * arrived. Tapping an item with read flag 1 first posts "api/notification_status_update" and
 * redirects when that answers; other items redirect at once. When opened from a push, the screen
 * may show a popup before loading, and back opens DashboardActivity.
 */
package com.lanvitia.peopledesk.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.NotificationAdapter;
import com.lanvitia.peopledesk.models.dashboard.NotificationListResponce;
import com.lanvitia.peopledesk.mytab.seperation.SeperationFullAndFinalActivity;
import com.lanvitia.peopledesk.push.HepPushUtils;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends LanvitiaBaseActivity {

    RecyclerView rv_notification;
    LinearLayout ll_empty;
    private NotificationAdapter mNotificationAdapter;
    /**
     * Details of the last tapped item, kept in fields because the redirect for an item with read
     * flag 1 runs later, from the status-update response; push_id is first filled from the
     * launching intent.
     */
    String NotificationType = "", push_id = "", pushTitle = "", redirectUrl = "", push_type = "";
    /**
     * Recomputed on every scroll event to test whether the last loaded row is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Index of the last tapped item; the status-update response uses it to clear that item's read
     * flag, so it must be set before the request is sent.
     */
    int selectPosition = -1;
    private SwipeRefreshLayout srl_notification;
    private List<NotificationListResponce.ListNotification> mListNotifications = new ArrayList<>();
    /**
     * True only while the server reports more items than are loaded; the scroll listener fetches a
     * page only when this is true and clears it at once, so repeated scroll events cannot send
     * duplicate requests.
     */
    private boolean myLoading = false;
    /**
     * True while a next-page request sent by the scroll listener has not yet been answered.
     */
    private boolean nextPageRequested = false;
    /**
     * True when a refresh was pulled while a next-page request was pending; it runs once that
     * request is answered.
     */
    private boolean refreshPending = false;
    /**
     * 1-based page number sent as page_no; a response that arrives while it is 1 replaces the list
     * instead of appending to it.
     */
    private int page = 1;
    private int LIMIT = 10;
    private boolean fromPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_notification);
    }

    @Override
    public void onSuccessResponse(String url, String response) {
        switch (url) {
            case "api/notification_list":
                NotificationListResponce responce = new Gson().fromJson(NativeUtils.getJsonReader(response),NotificationListResponce.class);
                // Cleared before anything else, so a refresh pulled later goes straight through
                // instead of being deferred.
                nextPageRequested = false;
                if(srl_notification!=null){
                    srl_notification.setRefreshing(false);
                }
                if (responce != null){
                    if (responce.getStatus()){
                        // Page 1 replaces the list, which keeps a refresh from duplicating rows;
                        // later pages append.
                        if (page == 1) {
                            mListNotifications.clear();
                        }
                        mListNotifications.addAll(responce.getResponse().getList());

                        if (mNotificationAdapter != null) {
                            mNotificationAdapter.notifyDataSetChanged();
                        }
                        // The empty view appears only when page 1 brings nothing; an empty later
                        // page keeps the rows already shown.
                        if (mListNotifications.size() <= 0 && page == 1) {
                            rv_notification.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        } else {
                            rv_notification.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                        }

                        // With total 25: after page 1 there are 10 items and 10 < 25 re-arms
                        // loading; after page 3 there are 25 items, so this is false and scrolling
                        // requests nothing more.
                        myLoading = mListNotifications.size() < responce.getResponse().getTotal();
                    }
                }
                // Runs even when the status is false or the body did not parse, so a refresh
                // deferred behind this page is never lost.
                runPendingRefresh();
                break;
            case "api/notification_status_update":
                SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(response),SuccessResult.class);
                if (result!=null){
                    // Sets the flag to 0 on the item at selectPosition so the row redraws with its
                    // new state.
                    mListNotifications.get(selectPosition).setReadFlag(0);
                    mNotificationAdapter.notifyDataSetChanged();
                }else{
                    NativeUtils.successNoAlert(this);
                }
                // The redirect runs whether or not the result parsed.
                notificationRedirection(NotificationType,push_id,pushTitle);
                break;
        }
    }

    @Override
    public void onFailureResponse(String url, String response) {
        srl_notification.setRefreshing(false);
        // A failed next-page request rolls page back and re-arms loading, so the next scroll asks
        // for the same page again. For example, page 3 fails, page returns to 2, and scrolling
        // requests 3 once more. A "408" response skips this rollback.
        if ("api/notification_list".equals(url) && nextPageRequested && !"408".equals(response)) {
            nextPageRequested = false;
            page--;
            myLoading = true;
            runPendingRefresh();
        }
    }

    /**
     * Runs a refresh that was deferred while a next-page request was pending: page 1 is requested
     * with the spinner shown, so the reply replaces the list.
     */
    private void runPendingRefresh() {
        if (refreshPending) {
            refreshPending = false;
            page = 1;
            srl_notification.setRefreshing(true);
            callNotificationList(false);
        }
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.act_notification_title));
        ll_empty = findViewById(R.id.ll_empty);
        srl_notification = findViewById(R.id.srl_notification);
        // The push extras decide below whether the list loads directly or after a popup; push_type
        // stays "" when the extra is absent.
        fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);
        if(getIntent().hasExtra("PUSH_TYPE")){
             push_type = getIntent().getStringExtra("PUSH_TYPE");
        }
        if(getIntent().hasExtra("PUSH_ID")){
            push_id = getIntent().getStringExtra("PUSH_ID");
        }
        rv_notification = findViewById(R.id.rv_notification);
        // The scroll listener captures this manager to read child count, item count and first
        // visible position.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_notification.setLayoutManager(mLayoutManager);
        rv_notification.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same list object, so the in-place clear and addAll in
        // onSuccessResponse plus notifyDataSetChanged are enough to refresh the rows.
        mNotificationAdapter = new NotificationAdapter(this, mListNotifications);
        rv_notification.setAdapter(mNotificationAdapter);
        // From a push, "list_redirect" loads at once; any other type shows the push popup first,
        // and the list loads only when that popup's click callback fires.
        if (fromPush) {
            if(push_type.equals("list_redirect")){
                callNotificationList(true);
            }else{
                HepPushUtils.showPopUpNotification(this, push_type, push_id, new OnItemRecycleViewClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        callNotificationList(true);
                    }
                });
            }

        } else {
            callNotificationList(true);
        }

        rv_notification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                if (myLoading) {
                    // Loads more when the last row is visible. For example, with 10 items, first
                    // visible position 6 and 4 rows on screen, 6 + 4 >= 10 and page 2 is
                    // requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Cleared before the request so further scroll events do nothing; the
                        // success or failure callback sets it again.
                        myLoading = false;
                        page++;
                        nextPageRequested = true;
                        callNotificationList(false);
                    }
                }
            }
        });
        mNotificationAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectPosition = position;
                NotificationType = mListNotifications.get(position).getType();
                push_id = mListNotifications.get(position).getPushId();
                pushTitle = mListNotifications.get(position).getTitle();
                redirectUrl = mListNotifications.get(position).getRedirectUrl();
                // Read flag 1 sends the status update, and the redirect then runs from its
                // response; any other value redirects at once.
                if (mListNotifications.get(position).getReadFlag().equals(1)) {
                    callNotificationStatusUpdate(mListNotifications.get(position).getId());
                } else {
                    notificationRedirection(NotificationType, push_id, pushTitle);
                }

            }
        });

        srl_notification.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset to page 1 so the response replaces the list. The swipe spinner is stopped
                // in onSuccessResponse or onFailureResponse.
                if (nextPageRequested) {
                    // A next-page response is still due and must not be taken for page 1; the
                    // refresh runs once it is answered.
                    refreshPending = true;
                    return;
                }
                page = 1;
                callNotificationList(false);
            }
        });
    }

    private void notificationRedirection(final String pushType, final String push_id, final String push_title) {
        // Every call sets the shared dashboardUpdateFlag, including no_action and list_redirect
        // types that start nothing.
        LanvitiaSessionManager.dashboardUpdateFlag = true;
        // Both separation types show an alert; only a rejection opens the full-and-final screen on
        // the positive button, passing push_id as SEPERATION_ID.
        if (pushType.equals("separation_revoke") || pushType.equals("separation_reject")) {
            String message = "";
            if (pushType.equals("separation_revoke")) {
                message = "Separation Revoked";
            } else {
                message = "Separation Rejected";
            }
            commonHepAlertCallBack(message, new NativeDialogClickListener() {
                @Override
                public void onPositive(DialogInterface dialogInterface) {
                    dialogInterface.cancel();
                    if (pushType.equals("separation_reject")) {
                        Intent intent = new Intent(NotificationActivity.this, SeperationFullAndFinalActivity.class);
                        intent.putExtra("SEPERATION_ID", String.valueOf(push_id));
                        intent.putExtra("FROM_NOTIFICATION", true);
                        startActivity(intent);
                    }
                }

                @Override
                public void onNegative(DialogInterface dialogInterface) {

                }
            });

        } else if (!((pushType.equals("no_action") || pushType.equals("list_redirect")))) {
            Intent pdIntent = HepPushUtils.getPushRedirectIntent(this, pushType, push_id, redirectUrl, "ACTIVITY", push_title);
            if (pdIntent != null) {
                startActivity(pdIntent);
            }

        }
    }

    private void callNotificationStatusUpdate(int notification_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is sent as a string; a put failure is only printed, and the request still
            // goes out.
            jsonObject.put("notification_id", String.valueOf(notification_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/notification_status_update", jsonObject, true, false);
    }

    private void callNotificationList(boolean isShown) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both paging values are sent as strings; page must already be set by the caller's
            // scroll, refresh or rollback step.
            jsonObject.put("page_no", String.valueOf(page));
            jsonObject.put("per_page_count", String.valueOf(LIMIT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/notification_list", jsonObject, isShown, false);
    }

    @Override
    public void onBackPressed() {
        // Opened from a push, back opens the dashboard and closes this screen instead of returning
        // to the previous screen.
        if (fromPush) {
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * The following overrides are required by the base activity and hold no logic here;
     * callLocationMain always returns false.
     */
    @Override
    public void onRequestPermissionsResult(boolean allPermissionGranted,
                                           int requestCode) {

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }
}
