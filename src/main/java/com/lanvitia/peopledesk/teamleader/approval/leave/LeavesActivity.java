/*
 * Shows a team leader the leave requests awaiting approval, fetched page by page (15 per page)
 * from the leave approval list API with the current search text and filter values. Users can
 * approve or reject one row, approve everything at once, or open a detail dialog. Every request
 * goes through applyFilter, which either sends the approve-all post or fetches a list page.
 * callApprovalList merges each page into mApprovalLists, the list the adapter also holds, and sets
 * page, myLoading and pendingCount. Single-row answers come back in onSuccessResponse keyed by API
 * path, so listSelectedPosition must be set before such a post goes out.
 */
package com.lanvitia.peopledesk.teamleader.approval.leave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.ApprovalesLeavesResponce;
import com.lanvitia.peopledesk.teamleader.filters.FilterUtils;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row buttons in the adapter call back into approvalListener, because this activity is passed as
 * the adapter's listener.
 */
public class LeavesActivity extends LanvitiaBaseActivity implements LeavesRecycleAdapter.ApprovalListener {
    private RecyclerView rv_attendance_daily;
    private LeavesRecycleAdapter mRecycleAdapter;
    TextView tv_date, tv_pending_count;
    EditText et_search;
    private LinearLayout ll_empty, ll_submit;
    ImageView iv_close;
    /**
     * The adapter is given this same list instance, so every add, remove or clear here must be
     * followed by notifyDataSetChanged to keep the RecyclerView in step.
     */
    private final List<ApprovalesLeavesResponce.ApprovalList> mApprovalLists = new ArrayList<>();
    /**
     * Refilled from each successful list response; the position picked in the approval ListDialog
     * indexes this list to find the reason id to send.
     */
    private final List<ListDialogResponse> approvalReasonList = new ArrayList<>();
    /**
     * Same as the approval reasons, but used by every reject that is not a cancel approval.
     */
    private final List<ListDialogResponse> rejectedReasonList = new ArrayList<>();
    /**
     * Page size, sent under two parameter names with each list request.
     */
    private final int LIMIT = 15;
    /**
     * approveAllMessage is the text of the approve-all confirmation and comes from the last list
     * response; filterType is what tv_date shows when the server sends an empty filter name.
     */
    String filterType = "", approveAllMessage = "", searchText = "";
    /**
     * One-shot switch read by applyFilter: when true, the next call sends the approve-all post
     * instead of fetching the list.
     */
    boolean approveAll = false;
    /**
     * Refreshed from each list response; a value of 1 makes an approval ask for a reason before
     * posting.
     */
    private int approvalReasonFlag = 0;
    /**
     * One-based page number; search, clear, filter changes and row removals reset it to 1 before
     * fetching.
     */
    private int page = 1;
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Starts at -1 so the counter stays hidden until the first list response supplies a total.
     */
    private int pendingCount = -1;
    /**
     * True while the server total is larger than the rows loaded so far; the scroll listener loads
     * another page only while it is true.
     */
    private boolean myLoading = false;
    /**
     * Index of the row being acted on, set by approvalListener and callDetail and read when the
     * result arrives; -1 means no row.
     */
    private int listSelectedPosition = -1;
    /**
     * Request code for the detail screen; a RESULT_OK reply carries a POSITION extra naming the
     * row to drop.
     */
    public static final int INTENT_DETAIL = 152;
    /**
     * Read from the launching intent in initViews; decides whether Back opens the dashboard.
     */
    private boolean fromPush = false;

    LanvitiaRestDataHelper lanvitiaDataHelper;
    Dialog lanvitiaProgressDialog;

    private FilterUtils filterUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_leaves);
    }

    @Override
    public void onFailureResponse(String serviceAPI, String message) {

    }

    @Override
    public void onSuccessResponse(String serviceAPI, String responce) {
        // Handles only the single-row approval posts and the approve-all post; any other path
        // falls through with no effect.
        switch (serviceAPI) {
            case "api/leave_approval":
            case "api/cancel_leave_approval":
                // An unparsable reply (null) and a status of false both end in the same
                // successNoAlert call.
                SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(responce), SuccessResult.class);
                if (result != null) {
                    if (result.getStatus()) {
                        commonHepAlertCallBack(result.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // Guards against -1 so a reply that arrives without a selected row
                                // changes nothing.
                                if (listSelectedPosition >= 0) {
                                    LanvitiaSessionManager.newTlUpdateFlag = "R";
                                    // The row is removed locally first, so the list shrinks at
                                    // once even before the reload's answer arrives.
                                    mApprovalLists.remove(listSelectedPosition);
                                    if (mRecycleAdapter != null) {
                                        mRecycleAdapter.notifyDataSetChanged();
                                    }
                                    // The list is reloaded from page 1 so the server pages line
                                    // up with the removed row, with the loader shown when 3 or
                                    // fewer rows are left. That reload also replaces pendingCount
                                    // with the server total.
                                    myLoading = false;
                                    page = 1;
                                    applyFilter(mApprovalLists.size() <= 3);
                                    // These checks use the local size after removal, not the
                                    // reloaded data.
                                    if (mApprovalLists.size() <= 0) {
                                        ll_empty.setVisibility(View.VISIBLE);
                                        rv_attendance_daily.setVisibility(View.GONE);
                                    } else {
                                        ll_empty.setVisibility(View.GONE);
                                        rv_attendance_daily.setVisibility(View.VISIBLE);
                                    }
                                    // The counter drops by one at once, for example from 7 to 6.
                                    --pendingCount;
                                    tv_pending_count.setText(pendingCount + "");
                                    tv_pending_count.setVisibility(pendingCount < 0 ? View.GONE : View.VISIBLE);
                                }
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(LeavesActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(LeavesActivity.this);
                }
                break;
            case "api/leave_approve_all":
                // Parsed and checked the same way as the single-row replies.
                SuccessResult data = new Gson().fromJson(NativeUtils.getJsonReader(responce), SuccessResult.class);
                if (data != null) {
                    if (data.getStatus()) {
                        // approveAll was already cleared when the request was sent.
                        approveAll = false;
                        commonHepAlertCallBack(data.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                LanvitiaSessionManager.newTlUpdateFlag = "R";
                                // After approve-all the screen closes instead of reloading,
                                // marking the update flag as the single-row path does.
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(LeavesActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(LeavesActivity.this);
                }
                break;
        }

    }

    @Override
    protected void initViews() {
        // Wires views, adapter, scroll paging, search, the approve-all button and the filter, then
        // makes the first request at the end.
        setHeaderCustomActionBar(getString(R.string.act_tl_leave_title));

        fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);

        tv_date = findViewById(R.id.tv_date);
        tv_pending_count = findViewById(R.id.tv_pending_count);
        ll_empty = findViewById(R.id.ll_empty);
        ll_submit = findViewById(R.id.ll_submit);
        et_search = findViewById(R.id.et_search);
        iv_close = findViewById(R.id.iv_close);
        rv_attendance_daily = findViewById(R.id.rv_recycle_approvals);
        // Kept in a local because the scroll listener reads its counts on every scroll.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_attendance_daily.setLayoutManager(mLayoutManager);
        rv_attendance_daily.setItemAnimator(new DefaultItemAnimator());
        lanvitiaDataHelper = new LanvitiaRestDataHelper(this);
        mRecycleAdapter = new LeavesRecycleAdapter(this, mApprovalLists, this);
        rv_attendance_daily.setAdapter(mRecycleAdapter);

        rv_attendance_daily.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                // The flag is cleared before the page number is bumped, so further scroll events
                // cannot fire duplicate requests while one is in flight. The list response, or a
                // failed page, sets it again.
                if (myLoading) {
                    // Example: 5 rows visible, first visible index 10, 15 loaded gives 5 + 10 >=
                    // 15, so the next page is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        myLoading = false;
                        ++page;
                        applyFilter(false);
                    }
                }
            }
        });
        ImageView iv_filter = findViewById(R.id.iv_filter_header);
        iv_filter.setVisibility(View.VISIBLE);
        iv_filter.setOnClickListener(v -> {
            if (filterUtils != null)
                filterUtils.show();
        });
        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the approveAllMessage saved from the last list response, with Yes and No
                // buttons.
                NativeUtils.callNativeAlert(LeavesActivity.this, null, "", approveAllMessage, true,
                        getString(R.string.yes), getString(R.string.no),
                        new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // The flag must be set before applyFilter so it sends the
                                // approve-all post; applyFilter then clears it.
                                approveAll = true;
                                applyFilter(true);
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (lanvitiaDataHelper != null) {
                    // Cancels the request in flight; onSuccess checks getCancelStatus and throws
                    // away cancelled answers.
                    lanvitiaDataHelper.setCancel();
                }
                page = 1;
                // The trimmed text feeds both the search and q parameters; every keystroke starts
                // a fresh page-1 fetch without a loader.
                searchText = charSequence.toString().trim();
                if (searchText.length() > 0)
                    iv_close.setVisibility(View.VISIBLE);
                else
                    iv_close.setVisibility(View.GONE);
                applyFilter(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key re-sends the current searchText from page 1 and returns true so
                // the editor treats the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    if (searchText.length() > 0)
                        iv_close.setVisibility(View.VISIBLE);
                    else
                        iv_close.setVisibility(View.GONE);
                    applyFilter(false);
                    return true;
                }
                return false;
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lanvitiaDataHelper != null)
                    lanvitiaDataHelper.setCancel();
                // setText fires onTextChanged, so searchText becomes empty and a page-1 request is
                // sent before the lines below run.
                et_search.setText("");
                iv_close.setVisibility(View.GONE);
                page = 1;
                applyFilter(false);
            }
        });

        // Picking a filter closes the panel and reloads from page 1 with the loader; filterUtils
        // is already set by the time this callback can run.
        filterUtils = new FilterUtils(this, "leave_approval", () -> {
            filterUtils.dismiss();
            page = 1;
            applyFilter(true);
        });
        filterUtils.addDateFilter();

        // First load, with the loader shown.
        applyFilter(true);
    }

    @Override
    public void approvalListener(ApprovalesLeavesResponce.ApprovalList mApprovalList, boolean flag, int position) {
        // The position is stored before the post because the reply handler removes the row by this
        // index; flag true approves, false rejects.
        this.listSelectedPosition = position;
        callApproveReject(mApprovalList.getId(), flag, mApprovalList.getApprovalType());
    }

    /**
     * Sends action 1 for approve and 2 for reject under leave_id. A type equal to "cancel
     * approval" (any case) always goes to the cancel endpoint with no reason. Otherwise approve
     * asks for a reason only when approvalReasonFlag is 1, and reject always asks for a rejection
     * reason. Example: reject of a normal request opens the remark list, then posts with
     * rejection_reason.
     */
    private void callApproveReject(int id, boolean flag, String approvalType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("leave_id", id);
            jsonObject.put("action", flag ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (flag) {
            if (approvalType.toLowerCase().equals("cancel approval")) {
                callPostDataMssLeave("api/cancel_leave_approval", jsonObject, true, false);
            } else {
                if (approvalReasonFlag == 1) {
                    new ListDialog(LeavesActivity.this, getString(R.string.reason_for_approval), approvalReasonList, new DialogCallBackClickListener() {
                        @Override
                        public void onSelect(DialogInterface dialog, int position) {
                            dialog.dismiss();
                            try {
                                // The reason id is sent as a string; the post waits until the user
                                // picks a reason, so closing the list without picking sends
                                // nothing.
                                jsonObject.put("approval_reason", String.valueOf(approvalReasonList.get(position).getId()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callPostDataMssLeave("api/leave_approval", jsonObject, true, false);
                        }
                    }).show();
                } else {
                    callPostDataMssLeave("api/leave_approval", jsonObject, true, false);
                }
            }
        } else {
            if (approvalType.toLowerCase().equals("cancel approval")) {
                callPostDataMssLeave("api/cancel_leave_approval", jsonObject, true, false);
            } else {
                new ListDialog(LeavesActivity.this, getString(R.string.act_reg_remark_title), rejectedReasonList, new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        try {
                            jsonObject.put("rejection_reason", String.valueOf(rejectedReasonList.get(position).getId()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callPostDataMssLeave("api/leave_approval", jsonObject, true, false);
                    }
                }).show();
            }
        }
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean isSuccess, int requestCode) {

    }

    @Override
    public void onLocationResponse() {

    }

    /**
     * The only place list fetches and approve-all posts start; filter values are read fresh from
     * filterUtils on every call.
     */
    private void applyFilter(boolean showLoader) {
        JSONObject jsonObject = new JSONObject();
        if (filterUtils != null)
            filterUtils.addFilterParams(jsonObject);

        if (approveAll) {
            // The approve-all post carries an empty body, so neither filters nor search text are
            // sent with it.
            callPostDataMssLeave("api/leave_approve_all", new JSONObject(), true, false);
            approveAll = false;
        } else {
            callApprovalList(showLoader, jsonObject);
        }
    }

    private void callApprovalList(boolean showLoader, JSONObject jsonObject) {
        // Without the loader, lanvitiaProgressDialog keeps whatever it held before, and that value
        // is what gets passed to the helper.
        if (showLoader)
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(LeavesActivity.this, false);
        try {
            // Search text, page and page size are each sent under two key names, with numbers as
            // strings.
            jsonObject.put("search", searchText);
            jsonObject.put("q", searchText);
            jsonObject.put("page_no", String.valueOf(page));
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("per_page_count", String.valueOf(LIMIT));
            jsonObject.put("limit", String.valueOf(LIMIT));
            jsonObject.put("NO_ALERT", "NO_ALERT");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        try {
            // The list is requested under the "leave" module; the progress dialog goes to the
            // helper so it can be dismissed there.
            lanvitiaDataHelper.postEnDataMss("leave", new String[]{"api/leave_approval_list"}, jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String result) {
                    if (!lanvitiaDataHelper.getCancelStatus()) {
                        ApprovalesLeavesResponce approvalesLeavesResponce = new Gson().fromJson(NativeUtils.getJsonReader(result), ApprovalesLeavesResponce.class);
                        if (approvalesLeavesResponce != null) {
                            if (approvalesLeavesResponce.getStatus()) {
                                // Reason lists and flags are replaced by whatever this page
                                // returns, even on later pages.
                                approvalReasonFlag = approvalesLeavesResponce.getGetApprovalReasonFlag();
                                approvalReasonList.clear();
                                approvalReasonList.addAll(approvalesLeavesResponce.getApprovalReasons());
                                rejectedReasonList.clear();
                                rejectedReasonList.addAll(approvalesLeavesResponce.getReasons());
                                mRecycleAdapter.notifyDataSetChanged();
                                approveAllMessage = approvalesLeavesResponce.getApproveAllMessage();
                                // Page 1 replaces the list and later pages append. Example: total
                                // 40 gives 15 rows on page 1 and 30 after page 2.
                                if (page == 1) {
                                    mApprovalLists.clear();
                                }
                                mApprovalLists.addAll(approvalesLeavesResponce.getApprovalList());
                                // The empty view appears only when page 1 comes back with no rows.
                                if (mApprovalLists.size() <= 0 && page == 1) {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    rv_attendance_daily.setVisibility(View.GONE);
                                } else {
                                    ll_empty.setVisibility(View.GONE);
                                    rv_attendance_daily.setVisibility(View.VISIBLE);
                                }
                                // The approve-all bar needs both at least one row and an
                                // approve-all flag of 1 from the server.
                                if (mApprovalLists.size() > 0 && approvalesLeavesResponce.getApproveAllFlag() == 1) {
                                    ll_submit.setVisibility(View.VISIBLE);
                                } else {
                                    ll_submit.setVisibility(View.GONE);
                                }

                                tv_date.setVisibility(View.VISIBLE);
                                // Falls back to filterType when the server's filter name is empty.
                                tv_date.setText(approvalesLeavesResponce.getFilterName().equals("") ? filterType : approvalesLeavesResponce.getFilterName());
                                // Example: total 40 with 30 loaded sets it true; once 40 are
                                // loaded it becomes false and scrolling stops fetching.
                                myLoading = mApprovalLists.size() < approvalesLeavesResponce.getTotal();
                                pendingCount = approvalesLeavesResponce.getTotal();
                                tv_pending_count.setText(pendingCount + "");
                                tv_pending_count.setVisibility(pendingCount < 0 ? View.GONE : View.VISIBLE);
                            } else {
                                NativeUtils.successNoAlert(LeavesActivity.this);
                            }
                        } else {
                            NativeUtils.successNoAlert(LeavesActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(String api_name, String msg) {
                    // A failed later page is asked for again on the next scroll; a 408 is retried,
                    // and a search's cancelled page is replaced by page 1.
                    if (!"408".equals(api_name) && !lanvitiaDataHelper.getCancelStatus() && page > 1) {
                        // Stepping back one page and setting myLoading lets the next scroll
                        // request the same page number again.
                        page--;
                        myLoading = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // filterUtils is given every result first so it can handle replies to screens it started.
        super.onActivityResult(requestCode, resultCode, data);
        if (filterUtils != null)
            filterUtils.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_DETAIL && resultCode == RESULT_OK) {
            int position = data.getIntExtra("POSITION", -1);
            // The row named by the detail screen is dropped locally; unlike the other removal
            // paths, no reload follows.
            mApprovalLists.remove(position);
            if (mApprovalLists.size() <= 0 && page == 1) {
                ll_empty.setVisibility(View.VISIBLE);
                rv_attendance_daily.setVisibility(View.GONE);
            } else {
                ll_empty.setVisibility(View.GONE);
                rv_attendance_daily.setVisibility(View.VISIBLE);
            }
            // Only the local count changes here; the server total is not fetched again.
            --pendingCount;
            tv_pending_count.setText(pendingCount + "");
            tv_pending_count.setVisibility(pendingCount < 0 ? View.GONE : View.VISIBLE);
            if (mRecycleAdapter != null)
                mRecycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a push message, Back starts the dashboard and closes this screen;
        // otherwise the normal back behaviour applies.
        if (fromPush) {
            Intent intent = new Intent(LeavesActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the detail dialog for the row's id; when an action is taken in it, the row is removed
     * and the list reloaded the same way as after a single-row approval reply.
     */
    public void callDetail(int position) {
        listSelectedPosition = position;
        new LeaveApprovalDialog(this, mApprovalLists.get(position).getId(), false,
                new LeaveApprovalDialog.LeaveApprovalListener() {
                    @Override
                    public void approvalListener(LeaveApprovalDialog leaveApprovalDialog) {
                        leaveApprovalDialog.dismiss();
                        if (listSelectedPosition >= 0) {
                            LanvitiaSessionManager.newTlUpdateFlag = "R";
                            mApprovalLists.remove(listSelectedPosition);
                            if (mRecycleAdapter != null) {
                                mRecycleAdapter.notifyDataSetChanged();
                            }
                            myLoading = false;
                            page = 1;
                            // The loader is shown only when 3 or fewer rows are left.
                            applyFilter(mApprovalLists.size() <= 3);
                            if (mApprovalLists.size() <= 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_attendance_daily.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                rv_attendance_daily.setVisibility(View.VISIBLE);
                            }
                            --pendingCount;
                            tv_pending_count.setText(pendingCount + "");
                            tv_pending_count.setVisibility(pendingCount < 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                }).show();
    }
}
