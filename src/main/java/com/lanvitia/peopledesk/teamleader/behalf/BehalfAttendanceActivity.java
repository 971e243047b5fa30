/*
 * Shows a paged, searchable, shift-filterable list of employees so a team leader can mark
 * attendance for them, and hands either one row or a checked set of rows to
 * MarkAttendanceActivity. callBeHalfList posts the page, the limit, the search text and the chosen
 * shift to the attendance API. On success it replaces the rows (page 1) or appends them (later
 * pages), refreshes the lookup lists, puts back check marks from selectedEmployee and sets
 * myLoading when the server holds more rows. Reaching the end of the list moves to the next page,
 * while typing, clearing the search or applying the filter starts again from page 1. The adapter
 * calls back into callMarkAttendance and addSelectedEmployee, and onActivityResult either drops
 * the marked row or clears the selection and reloads.
 */
package com.lanvitia.peopledesk.teamleader.behalf;

import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.OnBehalfAttendanceResult;
import com.lanvitia.peopledesk.teamleader.filters.FilterUtils;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BehalfAttendanceActivity extends LanvitiaBaseActivity {

    /**
     * Request code used when opening MarkAttendanceActivity; onActivityResult acts on the result
     * only when it carries this code and RESULT_OK.
     */
    public static final int INTENT_DETAIL = 152;
    BehalfAttendanceAdapter mRecycleAdapter;
    RecyclerView rv_attendance_daily;
    ImageView iv_attendance_filter, iv_close;
    EditText et_search;
    Dialog lanvitiaProgressDialog;

    TextView tv_update;
    LanvitiaRestDataHelper lanvitiaDataHelper;
    /**
     * Rows loaded so far. The adapter holds this same instance, so changes show after
     * notifyDataSetChanged; page 1 replaces the rows and later pages append to them.
     */
    private final List<OnBehalfAttendanceResult.EmployeeList> employeeLists = new ArrayList<>();
    /**
     * Filled from the attendance reasons of each successful response and sent as TYPE_DATA.
     */
    private final List<ListDialogResponse> typeList = new ArrayList<>();
    /**
     * Attendance types from the last successful response; getAttendanceTypeList decides whether
     * the full list or a filtered copy is sent.
     */
    private final List<ListDialogResponse> attendanceTypeList = new ArrayList<>();
    private final List<ListDialogResponse> absentReasonList = new ArrayList<>();
    private final List<ListDialogResponse> otApprovalReasonList = new ArrayList<>();
    /**
     * Rows per page, sent under both the limit key and the per_page_count key.
     */
    private final int LIMIT = 15;
    String searchText = "";
    /**
     * Maps employee id, as a string, to the row checked. The update button sends these rows, so the
     * map is cleared whenever rows are removed or the list is reloaded from page 1 after marking.
     */
    HashMap<String, OnBehalfAttendanceResult.EmployeeList> selectedEmployee = new HashMap<>();
    private int page = 1;
    private LinearLayout ll_update;
    /**
     * Stays -1 until the first successful response sets it from the open-shift buffer time.
     */
    private int shift_buffer_time = -1;
    private LinearLayout ll_empty;
    private FilterUtils filterUtils;
    private int shiftSelectionFlag = 0;
    /**
     * True only while fewer rows are loaded than the server's total; the scroll listener clears it
     * before asking for the next page, so only one page request runs at a time.
     */
    private boolean myLoading = false;
    private List<ListDialogResponse> shiftSelectionDataList = new ArrayList<>();
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_behalf_attendance);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.act_behalf_mark_attendance_mark));

        lanvitiaDataHelper = new LanvitiaRestDataHelper(this);
        rv_attendance_daily = findViewById(R.id.rv_behalf_attendance);
        et_search = findViewById(com.qcollect.R.id.et_search);
        iv_close = findViewById(com.qcollect.R.id.iv_close);
        iv_attendance_filter = findViewById(com.qcollect.R.id.iv_filter_header);
        tv_update = findViewById(com.qcollect.R.id.tv_update);
        ll_empty = findViewById(com.qcollect.R.id.ll_empty);
        ll_update = findViewById(com.qcollect.R.id.ll_update);

        iv_attendance_filter.setVisibility(View.VISIBLE);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_attendance_daily.setLayoutManager(mLayoutManager);
        rv_attendance_daily.setItemAnimator(new DefaultItemAnimator());

        mRecycleAdapter = new BehalfAttendanceAdapter(this, employeeLists);
        rv_attendance_daily.setAdapter(mRecycleAdapter);
        // Loads the next page once the last row is on screen. For example, with 15 rows loaded,
        // the first visible at index 8 and 7 rows shown, 8 + 7 >= 15 asks for page 2. Further
        // scroll events do nothing until a response sets myLoading again.
        rv_attendance_daily.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                if (myLoading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    myLoading = false;
                    page++;
                    callBeHalfList(false);
                }
            }
        });

        iv_attendance_filter.setOnClickListener(view -> {
            if (filterUtils != null) {
                filterUtils.show();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Marks the pending request cancelled before the new search is posted; onSuccess
                // skips any result while getCancelStatus reports true.
                if (lanvitiaDataHelper != null) {
                    lanvitiaDataHelper.setCancel();
                }
                // Each keystroke restarts from page 1 without a loader, so the response replaces
                // the rows instead of appending to them.
                page = 1;
                searchText = charSequence.toString().trim();
                if (searchText.length() > 0) {
                    iv_close.setVisibility(View.VISIBLE);
                } else {
                    iv_close.setVisibility(View.GONE);
                }
                callBeHalfList(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The watcher has already stored searchText, so the search key only reruns the
                // query from page 1; other actions return false and are left to the system.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    if (searchText.length() > 0) {
                        iv_close.setVisibility(View.VISIBLE);
                    } else {
                        iv_close.setVisibility(View.GONE);
                    }
                    callBeHalfList(false);
                    return true;
                }
                return false;
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lanvitiaDataHelper != null) {
                    lanvitiaDataHelper.setCancel();
                }
                // setText("") also fires the text watcher, which posts its own request as well as
                // the one below.
                et_search.setText("");
                iv_close.setVisibility(View.GONE);
                page = 1;
                callBeHalfList(false);
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens while no row is checked.
                if (selectedEmployee.size() > 0) {

                    // The rows kept at the check go, also those that a search, a filter or a reload has since unloaded.
                    List<OnBehalfAttendanceResult.EmployeeList> employee = new ArrayList<>(selectedEmployee.values());

                    Intent intent = new Intent(BehalfAttendanceActivity.this, MarkAttendanceActivity.class);
                    intent.putExtra("DATA", (Serializable) employee);
                    intent.putExtra("TYPE_DATA", (Serializable) typeList);
                    intent.putExtra("TYPE_ONBEHALF", (Serializable) getAttendanceTypeList());
                    intent.putExtra("ABSENT_REASON", (Serializable) absentReasonList);//absent type
                    intent.putExtra("OT_APPROVAL_REASON", (Serializable) otApprovalReasonList);
                    intent.putExtra("SHIFT_BUFFER_TIME", shift_buffer_time);
                    // -1 marks a request for several rows, while callMarkAttendance passes the
                    // index of the one row it opened.
                    intent.putExtra("POSITION", -1);
                    intent.putExtra("SHIFT_SELECTION_FLAG", shiftSelectionFlag);
                    intent.putExtra("SHIFT_SELECTION_DATA", (Serializable) shiftSelectionDataList);
                    startActivityForResult(intent, INTENT_DETAIL);
                }
            }
        });
        // Applying the filter closes it and reloads from page 1 with a loader.
        filterUtils = new FilterUtils(this, "onbehalf_attendance", () -> {
            filterUtils.dismiss();
            page = 1;
            callBeHalfList(true);
        });
        // Adds the shift filter; callBeHalfList reads the first SHIFT entry from the created
        // filters.
        filterUtils.addOnBehalfShiftFilter();

        // filterUtils must exist before this first load because callBeHalfList reads its filter
        // list.
        callBeHalfList(true);
    }

    /**
     * With an alert message, shows it and opens nothing; the adapter passes -1 in that case.
     * Otherwise it opens MarkAttendanceActivity for the single row at position and sends that
     * index, so the result can remove the row.
     */
    public void callMarkAttendance(int position, String... alertMessage) {
        if (alertMessage.length > 0) {
            commonHepAlert(alertMessage[0]);
        } else {
            List<OnBehalfAttendanceResult.EmployeeList> employee = new ArrayList<>();
            employee.add(employeeLists.get(position));

            Intent intent = new Intent(BehalfAttendanceActivity.this, MarkAttendanceActivity.class);
            intent.putExtra("DATA", (Serializable) employee);
            intent.putExtra("TYPE_DATA", (Serializable) typeList);
            intent.putExtra("TYPE_ONBEHALF", (Serializable) getAttendanceTypeList());
            intent.putExtra("ABSENT_REASON", (Serializable) absentReasonList);//absent type
            intent.putExtra("OT_APPROVAL_REASON", (Serializable) otApprovalReasonList);
            intent.putExtra("SHIFT_BUFFER_TIME", shift_buffer_time);
            intent.putExtra("POSITION", position);
            intent.putExtra("SHIFT_SELECTION_FLAG", shiftSelectionFlag);
            intent.putExtra("SHIFT_SELECTION_DATA", (Serializable) shiftSelectionDataList);
            startActivityForResult(intent, INTENT_DETAIL);
        }
    }

    /**
     * Toggles the row's check and keeps the map in step, keyed by the id as a string. For example,
     * checking id 42 stores "42" and checking it again removes the key. The update bar shows only
     * while at least one row is checked.
     */
    public void addSelectedEmployee(int position) {
        if (employeeLists.get(position).isCheckFlag()) {
            employeeLists.get(position).setCheckFlag(false);
            selectedEmployee.remove(String.valueOf(employeeLists.get(position).getId()));
        } else {
            employeeLists.get(position).setCheckFlag(true);
            selectedEmployee.put(String.valueOf(employeeLists.get(position).getId()), employeeLists.get(position));
        }

        mRecycleAdapter.notifyDataSetChanged();

        if (selectedEmployee.size() > 0) {
            ll_update.setVisibility(View.VISIBLE);
        } else {
            ll_update.setVisibility(View.GONE);
        }
    }

    /*Api to get employee list for onbehalf attendance*/
    private void callBeHalfList(boolean showLoader) {
        // The loader opens only when asked for; either way the current lanvitiaProgressDialog
        // field is passed to the request.
        if (showLoader) {
            lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(this, false);
        }
        JSONObject requestObject = new JSONObject();
        try {
            // Sends only the first SHIFT filter entry that has values, and only its first value's
            // id; without one, the shifts key is left out.
            for (ListDialogResponse entry : filterUtils.getCreatedFilterList()) {
                if (entry.getDataType().equals("SHIFT") && entry.getValues().size() > 0) {
                    requestObject.put("shifts", entry.getValues().get(0).getId());
                    break;
                }
            }
            // The page number and the page size go under two key pairs with equal values, and the
            // search text goes under both q and search.
            requestObject.put("page", String.valueOf(page));
            requestObject.put("limit", String.valueOf(LIMIT));
            requestObject.put("q", searchText);
            requestObject.put("search", searchText);
            requestObject.put("page_no", String.valueOf(page));
            requestObject.put("per_page_count", String.valueOf(LIMIT));

            requestObject.put("NO_ALERT", "NO_ALERT");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            lanvitiaDataHelper.postEnDataMss("attend", new String[]{"api/get_employee_list_for_on_behalf"}, requestObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String data) {
                    // Drops the response when the request was cancelled by a newer search.
                    if (!lanvitiaDataHelper.getCancelStatus()) {
                        OnBehalfAttendanceResult onBehalfAttendanceResult = NativeUtils.jsonToPojoParser(data, OnBehalfAttendanceResult.class);
                        if (onBehalfAttendanceResult != null) {
                            if (onBehalfAttendanceResult.getStatus()) {
                                if (page == 1) {
                                    employeeLists.clear();
                                }
                                attendanceTypeList.clear();
                                attendanceTypeList.addAll(onBehalfAttendanceResult.getOnBehalfDetails().getAttendanceType());

                                typeList.clear();
                                typeList.addAll(onBehalfAttendanceResult.getOnBehalfDetails().getAttendanceReason());

                                employeeLists.addAll(onBehalfAttendanceResult.getOnBehalfDetails().getEmployeeList());

                                // Checks again every loaded row whose id is in selectedEmployee,
                                // so the check marks survive paging and search reloads.
                                for (int i = 0; i < employeeLists.size(); i++) {
                                    if (selectedEmployee.containsKey(employeeLists.get(i).getId().toString())) {
                                        employeeLists.get(i).setCheckFlag(true);
                                    }
                                }

                                absentReasonList.clear();
                                absentReasonList.addAll(onBehalfAttendanceResult.getAbsent_reason());

                                otApprovalReasonList.clear();
                                otApprovalReasonList.addAll(onBehalfAttendanceResult.getOtApprovalReasons());

                                shift_buffer_time = onBehalfAttendanceResult.getOpenShiftBufferTime();

                                // For example, 30 rows loaded out of 42 sets it to true so
                                // scrolling loads more, while 42 out of 42 sets it to false.
                                myLoading = employeeLists.size() < onBehalfAttendanceResult.getOnBehalfDetails().getTotal_count();

                                mRecycleAdapter.notifyDataSetChanged();

                                shiftSelectionFlag = onBehalfAttendanceResult.getAddShiftOnCheckInFlag();
                                shiftSelectionDataList = onBehalfAttendanceResult.getShifts();

                                // The empty view shows only when page 1 comes back empty; an empty
                                // later page keeps it hidden.
                                if (employeeLists.size() <= 0 && page == 1) {
                                    ll_empty.setVisibility(View.VISIBLE);
                                } else {
                                    ll_empty.setVisibility(View.GONE);
                                }

                                if (selectedEmployee.size() > 0) {
                                    ll_update.setVisibility(View.VISIBLE);
                                } else {
                                    ll_update.setVisibility(View.GONE);
                                }
                            } else {
                                // A false status or a response that could not be parsed leaves the
                                // list unchanged and only calls successNoAlert.
                                NativeUtils.successNoAlert(BehalfAttendanceActivity.this);
                            }
                        } else {
                            NativeUtils.successNoAlert(BehalfAttendanceActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(String from, String error) {
                    // Lets the next scroll ask for the same page again.
                    if (!"408".equals(from) && page > 1) {
                        // For example, a failed request for page 3 sets page back to 2 with
                        // myLoading true, so reaching the end asks for page 3 again; a 408 or a
                        // failure on page 1 changes nothing.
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
    public void onSuccessResponse(String from, String data) {
    }

    @Override
    public void onFailureResponse(String from, String error) {
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean isAllPermissionGranted, int requestCode) {

    }

    @Override
    public void onLocationResponse() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filter results are passed on first, whatever the request code.
        if (filterUtils != null) {
            filterUtils.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == INTENT_DETAIL && resultCode == RESULT_OK) {

            // A returned position of 0 or more removes just that row and clears every check and
            // the selection; any other value clears the selection and reloads page 1 with a
            // loader.
            int position = data.getIntExtra("POSITION", -1);
            if (position >= 0) {
                employeeLists.remove(position);
                for (OnBehalfAttendanceResult.EmployeeList row : employeeLists) row.setCheckFlag(false);
                if (mRecycleAdapter != null) {
                    mRecycleAdapter.notifyDataSetChanged();
                }
                // The selection is discarded with the check marks cleared above.
                selectedEmployee.clear();
                if (selectedEmployee.size() > 0) {
                    ll_update.setVisibility(View.VISIBLE);
                } else {
                    ll_update.setVisibility(View.GONE);
                }
            } else {
                selectedEmployee.clear();
                page = 1;
                callBeHalfList(true);
            }
        }
    }

    /**
     * With more than one row checked, returns a copy without the compoff_with_workday type;
     * otherwise returns the list itself. The count comes from selectedEmployee, so opening a
     * single row while two or more are checked also gets the filtered copy.
     */
    private List<ListDialogResponse> getAttendanceTypeList() {
        List<ListDialogResponse> attendanceTypeListTmp = new ArrayList<>();
        if (selectedEmployee.size() > 1) {
            for (ListDialogResponse eachType : attendanceTypeList) {
                if (!eachType.getDataType().equals("compoff_with_workday")) {
                    attendanceTypeListTmp.add(eachType);
                }
            }
            return attendanceTypeListTmp;
        } else {
            return attendanceTypeList;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loader so it is not left attached to the activity that is being destroyed.
        LanvitiaProgressDialog.dismissLoader(lanvitiaProgressDialog);
        super.onDestroy();
    }
}
