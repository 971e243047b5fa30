/*
 * Shows one team member's attendance for a single attendance cycle and lets the team leader select
 * days, change their status and approve the whole cycle. initViews reads the member from the
 * intent, wires the listeners and posts api/get_employee_cycle_attendance_list. The reply arrives
 * in onSuccessResponse, which refills the shared final lists, reads the server flags and switches
 * between the calendar view and the RecyclerView list. Taps on the calendar, the list adapter or
 * select-all go through addSelectedEmployee or the select-all loop into selectedEmployee, and
 * checkSelectionStatus then updates the two action buttons. The update, approve and day-wise
 * replies come back through the same onSuccessResponse switch, keyed by API path.
 */
package com.lanvitia.peopledesk.teamleader.teams;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.AttendanceYouResponce;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.MonthlyAttendanceResponce;
import com.lanvitia.peopledesk.teamleader.myteammss.TLMyTeamResponse;
import com.lanvitia.peopledesk.teamleader.teams.leavesummary.LeaveSummaryActivity;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.PerformanceMonitor;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyAttendanceActivity extends LanvitiaBaseActivity {
    /**
     * Request code for the regularize screen; onActivityResult reloads the cycle list only when a
     * result with this code comes back as RESULT_OK.
     */
    private static final int INTENT_REGULARIZE = 101;

    RecyclerView rv_attendance_list;
    LinearLayout ll_empty, ll_emp_data, ll_colour_state,ll_header_data, ll_bottom, ll_listview_header, ll_calender_view;
    TextView tv_update_status, tv_view_leave_summary, tv_attendance_cycle, tv_approve_cycle, tv_branch_name, tv_name, tv_designation, tv_lwd, tv_emp_id, tv_select_all, tv_lbl_attendance_cycle;
    ImageView iv_profile_ic, iv_change_view;
    MonthlyAttendanceAdapter adapter;
    AttendanceYouResponce attendanceYouResponce;
    /**
     * These lists are final and are cleared and refilled in place on each list response, never
     * reassigned, so the attendanceDetails object handed to the adapter in initViews stays the
     * same list that later responses update.
     */
    final List<MonthlyAttendanceResponce.BranchDetails> branchDetailsDetails = new ArrayList<>();
    final List<MonthlyAttendanceResponce.AttendanceDetail> attendanceDetails = new ArrayList<>();
    final List<MonthlyAttendanceResponce.AttendanceStatus> attendanceStatus = new ArrayList<>();
    final List<ListDialogResponse> otApprovalReasonList = new ArrayList<>();
    final List<MonthlyAttendanceResponce.ColorType> colourTypes = new ArrayList<>();
    final List<ListDialogResponse> presentReason = new ArrayList<>();
    /**
     * Selected days: the key is String.valueOf of the shift date and the value is the row's index
     * in attendanceDetails, stored as a string and turned back into an int with Integer.parseInt.
     * Its size is the number of selected days, and it decides which path the update button takes.
     * Two rows with the same shift date would share one key.
     */
    final HashMap<String, String> selectedEmployee = new HashMap<>();
    /**
     * Parses the yyyy-MM-dd cycle dates from the server. sdf_format turns them into a short month
     * name plus day for display. No Locale is given, so the month name follows the device default
     * locale.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    final SimpleDateFormat sdf_format = new SimpleDateFormat("MMM dd");

    /**
     * Stays -1 until initViews copies the id from the intent's team entry. It is sent as emp_id or
     * my_team_emp_id in every request, so it is still -1 if that extra is absent.
     */
    int emp_id = -1;
    /**
     * Server flags that the shown code compares against 0 and 1. Each list response overwrites
     * shuffleFlag, managerMarkPastDayAttendanceFlag and shiftSelectionFlag.
     */
    int shuffleFlag = 0, cycleAttendanceFlag = 0, shuffle_manager_flag = 0, managerMarkPastDayAttendanceFlag = 0;
    int shiftSelectionFlag = 0;
    String contact_no = "", profile_url = "", cycle_start = "", cycle_end = "", outlet_name = "";
    String outlet_address = "", manager_name = "", emp_display_id = "", segment_name = "";

    /**
     * Only a default value; initViews replaces it with the EMPLOYEE_DATA extra, which can be null,
     * hence the null check there.
     */
    TLMyTeamResponse.TeamList teamListData = new TLMyTeamResponse().new TeamList();
    /**
     * isAllChecked drives the select-all label and what the next select-all tap does. isCalendar
     * picks which of the two views is shown.
     */
    boolean isAllChecked = false, isCalendar = true;
    List<MonthlyAttendanceResponce.CycleDetails> cycleDetails =  new ArrayList<>();
    List<ListDialogResponse> shiftSelectionDataList =  new ArrayList<>();
    /**
     * currentCycleFlag is sent as current_cycle and becomes the getCurrentCycle value of whatever
     * cycle is picked in the cycle dialog. displayApprovalCycleFlag comes from the cycle at
     * attendanceCycleSelectedPosition, and a value of 1 enables the approve button.
     */
    Integer currentCycleFlag =  1, viewTypeFlag = -1, displayApprovalCycleFlag = -1;
    /**
     * Index of the cycle chosen in the cycle dialog. Each list response reads the cycle dates and
     * the approval flag at this index from its own cycle list.
     */
    Integer attendanceCycleSelectedPosition = 0;
    private MonthlyCalendarView monthlyCalendarView;
    View vw_cal_bottom_divider;
    /**
     * Set once an update or approval succeeds. checkBackPressed uses it to decide whether to warn
     * before leaving.
     */
    boolean isUpdateStatusDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout resource to the base activity's two-argument onCreate instead of
        // inflating it here.
        super.onCreate(savedInstanceState, R.layout.activity_monthly_attendance);
    }

    @Override
    public void onSuccessResponse(final String key, String data) {
        // Every network reply for this screen comes through here, and the case is chosen by the
        // API path that was posted.
        switch (key) {
            case "api/get_employee_cycle_attendance_list":
                MonthlyAttendanceResponce attendanceResponce =  new Gson().fromJson(NativeUtils.getJsonReader(data), MonthlyAttendanceResponce.class);
                if (attendanceResponce != null) {
                    if (attendanceResponce.getStatus()) {
                        ll_emp_data.setVisibility(View.VISIBLE);
                        // Clearing each list before addAll makes a reload replace the previous
                        // cycle's rows, reasons and colours instead of appending to them. The
                        // selection is dropped too, because its stored indexes point into the old
                        // rows.
                        attendanceDetails.clear();
                        selectedEmployee.clear();
                        attendanceStatus.clear();
                        branchDetailsDetails.clear();
                        presentReason.clear();
                        colourTypes.clear();
                        otApprovalReasonList.clear();

                        branchDetailsDetails.addAll(attendanceResponce.getBranchDetails());
                        attendanceDetails.addAll(attendanceResponce.getAttendanceDetails());
                        attendanceStatus.addAll(attendanceResponce.getAttendanceStatus());
                        presentReason.addAll(attendanceResponce.getPresentReason());
                        colourTypes.addAll(attendanceResponce.getColorTypes());
                        otApprovalReasonList.addAll(attendanceResponce.getOtApprovalReasons());
                        shuffleFlag = attendanceResponce.getShuffleFlag();
                        managerMarkPastDayAttendanceFlag = attendanceResponce.getManagerMarkPastDayAttendanceFlag();
                        shiftSelectionFlag = attendanceResponce.getAddShiftOnCheckInFlag();
                        // Unlike the final lists, this field is reassigned to the response's own
                        // shift list. It is later passed as SHIFT_SELECTION_DATA on the multi-day
                        // regularize path.
                        shiftSelectionDataList = attendanceResponce.getShifts();

                        // Set Manager Add Attendance/Addshift flag in adapter
                        if(attendanceDetails.size() > 0) {
                            attendanceDetails.get(0).setManagerMarkPastDayAttendanceFlag(managerMarkPastDayAttendanceFlag);
                        }

                        // The chosen cycle's start and end dates are kept in cycle_start and
                        // cycle_end, which callUpdateCycle sends when the cycle is approved.
                        cycle_start = attendanceResponce.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleStartDate();
                        cycle_end = attendanceResponce.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleEndDate();
                        displayApprovalCycleFlag = attendanceResponce.getCycleDetails().get(attendanceCycleSelectedPosition).getDisplayApprovalCycleFlag();

                        // When the manager past-day flag is 1 the approve button is hidden
                        // entirely. Otherwise it is shown, and it is clickable and dark blue only
                        // when the selected cycle's display-approval flag is 1; any other value
                        // leaves it grey and not clickable.
                        if (managerMarkPastDayAttendanceFlag == 1) {
                            tv_approve_cycle.setVisibility(View.GONE);
                        } else {
                            tv_approve_cycle.setVisibility(View.VISIBLE);

                            if (displayApprovalCycleFlag == 1) {
                                tv_approve_cycle.setClickable(true);
                                tv_approve_cycle.setBackgroundColor(getResources().getColor(R.color.w_color_dark_blue));
                            } else {
                                tv_approve_cycle.setClickable(false);
                                tv_approve_cycle.setBackgroundColor(getResources().getColor(R.color.calender_greyed));
                            }
                        }

                        // A view type of 1 shows the toggle icon and starts in calendar mode. A
                        // view type of 2 hides the icon (INVISIBLE keeps its space) and forces
                        // list mode. Any other value leaves isCalendar as it was.
                        viewTypeFlag = attendanceResponce.getViewTypeId();

                        if (viewTypeFlag == 1) {
                            iv_change_view.setVisibility(View.VISIBLE);

                            isCalendar = true;
                        }else if(viewTypeFlag == 2){
                            iv_change_view.setVisibility(View.INVISIBLE);
                            isCalendar = false;
                        }

                        cycleDetails = attendanceResponce.getCycleDetails();
                        shuffle_manager_flag = attendanceResponce.getShuffleManagerFlag();
                        // Builds the branch address from six parts of the first branch entry and
                        // joins them with NativeUtils.getArrayToString. This block reads
                        // branchDetailsDetails.get(0), so the response must carry at least one
                        // branch.
                        ArrayList<String> arrListAddress = new ArrayList<>();
                        arrListAddress.add(branchDetailsDetails.get(0).getBuildingName());
                        arrListAddress.add(branchDetailsDetails.get(0).getBranchStreet());
                        arrListAddress.add(branchDetailsDetails.get(0).getCityName());
                        arrListAddress.add(branchDetailsDetails.get(0).getState());
                        arrListAddress.add(branchDetailsDetails.get(0).getCountry());
                        arrListAddress.add(branchDetailsDetails.get(0).getPincode());
                        outlet_name = branchDetailsDetails.get(0).getBranchName();
                        manager_name = branchDetailsDetails.get(0).getManagerName();
                        outlet_address = NativeUtils.getArrayToString(arrListAddress);
                        outlet_address = NativeUtils.getArrayToString(arrListAddress);
                        contact_no = branchDetailsDetails.get(0).getContactNo();
                        segment_name = branchDetailsDetails.get(0).getSegmentName();
                        tv_branch_name.setText(outlet_name);
                        // Html.fromHtml renders the u tag, so the cycle range appears underlined,
                        // which marks it as tappable for the cycle picker.
                        tv_attendance_cycle.setText(Html.fromHtml(" <u>  " + convertdate(attendanceResponce.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleStartDate()) + " - " + convertdate(attendanceResponce.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleEndDate()) + "</u>"));
                        // Visible approve status button  else Invisible
                        cycleAttendanceFlag = attendanceResponce.getCycleAttendanceFlag();
                        // With rows present, only the view chosen by isCalendar is made visible.
                        // The calendar is refreshed in both cases, so toggling to it later shows
                        // the new rows.
                        if (attendanceDetails.size() > 0) {
                            if(isCalendar){
                                ll_listview_header.setVisibility(View.GONE);
                                rv_attendance_list.setVisibility(View.GONE);
                                ll_calender_view.setVisibility(View.VISIBLE);
                            }else{
                                ll_listview_header.setVisibility(View.VISIBLE);
                                rv_attendance_list.setVisibility(View.VISIBLE);
                                ll_calender_view.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                            monthlyCalendarView.refreshCalander(attendanceDetails);
                            monthlyCalendarView.updateCalendar();
                            ll_header_data.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);

                            // The bottom action bar, which holds the update and approve buttons,
                            // appears only when the cycle attendance flag is 1.
                            if (attendanceResponce.getCycleAttendanceFlag() == 1) {
                                ll_bottom.setVisibility(View.VISIBLE);
                            } else {
                                ll_bottom.setVisibility(View.GONE);
                            }
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                            ll_header_data.setVisibility(View.GONE);
                            rv_attendance_list.setVisibility(View.GONE);
                            ll_bottom.setVisibility(View.GONE);
                        }

                        // Select-all is offered under the same cycle attendance flag condition as
                        // the bottom bar.
                        if (attendanceResponce.getCycleAttendanceFlag() == 1) {
                            tv_select_all.setVisibility(View.VISIBLE);
                        } else {
                            tv_select_all.setVisibility(View.GONE);
                        }

                        // Set colour code meaning layout
                        if(colourTypes.size() > 0) setColourStateLayout();
                        
                        // Update attendance list adapter
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        // Re-applies the icon and visibility for the current mode, rebinds the
                        // calendar and leave-summary handlers, and recomputes the button states
                        // from the now empty selection.
                        checkAndUpdateView();
                    } else NativeUtils.successNoAlert(this);
                } else NativeUtils.successNoAlert(this);
                break;

            // Stores the day-wise detail for the single selected day. The update-status listener
            // reads attendanceYouResponce later to fill the regularize intent. On a null parse a
            // no-data alert is shown and the previous value is kept.
            case "api/day_wise_attendance_detail":
                PerformanceMonitor.stopEvent();
                attendanceYouResponce = new Gson().fromJson(NativeUtils.getJsonReader(data), AttendanceYouResponce.class);
                if (attendanceYouResponce != null) {
                    if (attendanceYouResponce.getStatus()) {

                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;

            // Both write calls return a SuccessResult, and key tells them apart inside the dialog
            // callback. After the user confirms, the session flag newTlUpdateFlag is set to F and
            // isUpdateStatusDone is set. An approval then closes the screen, while a status update
            // reloads the cycle list to show the new statuses.
            case "api/update_the_employee_cycle_attendance":
            case "api/tl_approve_the_employee_cycle_attendance":
                SuccessResult updateattendance = new Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult.class);
                if (updateattendance != null) {
                    if (updateattendance.getStatus()) {
                        commonHepAlertCallBack(updateattendance.getMessage(), new NativeDialogClickListener() {
                            @Override public void onPositive(DialogInterface dialog) {
                                LanvitiaSessionManager.newTlUpdateFlag = "F";
                                isUpdateStatusDone = true;
                                if (!key.equals("api/update_the_employee_cycle_attendance")) { //tl_approve_the_employee_cycle_attendance
                                    finish();
                                } else {
                                    callAttendanceList();
                                }
                            }

                            @Override public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }
    
    @Override public void onFailureResponse(String key, String error) {

    }

    /**
     * A regularize screen that finished with RESULT_OK may have changed attendance, so the list is
     * fetched again. Cancelled results and other request codes leave the data as it is.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_REGULARIZE) {
                callAttendanceList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.act_mothly_attendance));

        // The team entry is passed as a Serializable extra and cast back here. A missing extra
        // gives null, which the check before the header fields handles.
        teamListData = (TLMyTeamResponse.TeamList) getIntent().getSerializableExtra("EMPLOYEE_DATA");
        tv_name = findViewById(R.id.tv_name);
        tv_designation = findViewById(R.id.tv_designation);
        tv_emp_id = findViewById(R.id.tv_emp_id);
        tv_branch_name = findViewById(R.id.tv_branch_name);
        tv_attendance_cycle = findViewById(R.id.tv_attendance_cycle);
        tv_update_status = findViewById(R.id.tv_update_status);
        tv_approve_cycle = findViewById(R.id.tv_approve_cycle);
        tv_select_all = findViewById(R.id.tv_select_all);
        tv_view_leave_summary = findViewById(R.id.tv_view_leave_summary);
        tv_lwd = findViewById(R.id.tv_lwd);
        iv_profile_ic = findViewById(R.id.iv_profile_ic);
        rv_attendance_list = findViewById(R.id.rv_attendance_list);
        ll_empty = findViewById(R.id.ll_empty);
        ll_emp_data = findViewById(R.id.ll_emp_data);
        ll_header_data = findViewById(R.id.ll_header_data);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_listview_header = findViewById(R.id.ll_listview_header);
        ll_calender_view = findViewById(R.id.ll_calender_view);
        ll_colour_state = findViewById(R.id.ll_colour_state);
        vw_cal_bottom_divider = findViewById(R.id.vw_cal_bottom_divider);
        iv_change_view = findViewById(R.id.iv_change_view);
        tv_lbl_attendance_cycle = findViewById(R.id.tv_lbl_attendance_cycle);

        tv_view_leave_summary.setText(Html.fromHtml("<u>" + getString(R.string.act_available_leave) + "</u>"));

        tv_lbl_attendance_cycle.setText(LangUtils.getLangData("attendance_cycle"));

        monthlyCalendarView = findViewById(R.id.calendar_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_attendance_list.setLayoutManager(linearLayoutManager);
        rv_attendance_list.setNestedScrollingEnabled(false);
        // The adapter is given attendanceDetails itself. Responses change that list in place and
        // then call notifyDataSetChanged.
        adapter = new MonthlyAttendanceAdapter(this, attendanceDetails);
        rv_attendance_list.setAdapter(adapter);

        // Builds one dialog entry per cycle, labelled with the formatted start and end dates and
        // carrying the cycle's current-cycle flag as its id. Choosing an entry saves the position,
        // flag and dates, relabels the cycle text and requests that cycle's attendance. With an
        // empty cycle list, a tap does nothing.
        tv_attendance_cycle.setOnClickListener(v -> {
            List<ListDialogResponse> listDialogResponse = new ArrayList<>();
            if (cycleDetails.size() > 0) {
                for (MonthlyAttendanceResponce.CycleDetails cycleDetails : cycleDetails) {
                    String cycle = convertdate(cycleDetails.getCycleStartDate()) + " - " + convertdate(cycleDetails.getCycleEndDate());
                    Integer flag = cycleDetails.getCurrentCycle();
                    ListDialogResponse listDialog = new ListDialogResponse();
                    listDialog.setName(cycle);
                    listDialog.setId(flag);
                    listDialogResponse.add(listDialog);
                }

                new ListDialog(this, getString(R.string.act_mark_atten_select), listDialogResponse, new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(final DialogInterface dialog, int position) {
                        dialog.dismiss();
                        attendanceCycleSelectedPosition = position;
                        currentCycleFlag = cycleDetails.get(position).getCurrentCycle();
                        cycle_start = cycleDetails.get(position).getCycleStartDate();
                        cycle_end = cycleDetails.get(position).getCycleEndDate();
                        tv_attendance_cycle.setText(Html.fromHtml(" <u>  " + convertdate(cycle_start) + " - " + convertdate(cycle_end) + "</u>"));
                        callAttendanceList();
                    }
                }).show();
            }
        });

        //Approve status button
        tv_update_status.setOnClickListener(v -> {
            // Three paths, tried in order. Exactly one selected day with the past-day or
            // shift-selection flag set opens the regularize screen with that day's detail. Two or
            // more days with shift selection on open it in multi-day mode. Anything else,
            // including several days without shift selection, shows the status picker and posts
            // the change directly.
            if((managerMarkPastDayAttendanceFlag == 1 || shiftSelectionFlag == 1) && selectedEmployee.size() == 1){
                // attendanceYouResponce is the day-wise detail that checkSelectionStatus requests
                // whenever exactly one day becomes selected. Until it arrives, the tap does
                // nothing.
                if (attendanceYouResponce != null && attendanceYouResponce.getAttendanceDetails().size() > 0){
                    Intent intent = new Intent(MonthlyAttendanceActivity.this, MonthlyAttendanceRegularizeActivity.class);
                    intent.putExtra("DATA", (Serializable) attendanceYouResponce.getAttendanceDetails().get(0));
                    intent.putExtra("EMPLOYEE_ID", emp_id);

                    // Handle temporary shift type in response
                    if(attendanceYouResponce.getMultiShiftFlag() == 1 && attendanceYouResponce.getAttendanceDetails().get(0).getShiftType().equalsIgnoreCase("temporary")){
                        intent.putExtra("TYPE_LIST", (Serializable) attendanceYouResponce.getTemporaryAttendanceType());
                    }else{
                        intent.putExtra("TYPE_LIST", (Serializable) attendanceYouResponce.getAttendanceType());
                    }
                    // Future attendance type
                    intent.putExtra("FUTURE_ATTENDANCE_TYPE", (Serializable) attendanceYouResponce.getFutureAttendanceType());
                    intent.putExtra("REASON_LIST", (Serializable) attendanceYouResponce.getAttendanceTypeListg());
                    intent.putExtra("SHIFT_BUFFER_TIME", attendanceYouResponce.getOpenShiftBufferTime());
                    intent.putExtra("OVERTIME_DATA", attendanceYouResponce.getOvertimeData());
                    intent.putExtra("OVERTIME_APPROVAL_REASON", (Serializable) otApprovalReasonList);
                    intent.putExtra("SHIFT_SELECTION_FLAG", attendanceYouResponce.getAddShiftOnCheckInFlag());
                    intent.putExtra("SHIFT_SELECTION_DATA", (Serializable) attendanceYouResponce.getShifts());
                    intent.putExtra("MULTI_LOC_CHECKIN_FLAG", attendanceYouResponce.getMultilocationCheckinFlag());
                    intent.putExtra("MULTI_LOC_CHECKOUT_FLAG", attendanceYouResponce.getMultilocationCheckoutFlag());
                    intent.putExtra("MULTI_LOC_ALL_OUTLET", attendanceYouResponce.getMultilocationIsAllOutlet());
                    startActivityForResult(intent, INTENT_REGULARIZE);
                }
            }else if(shiftSelectionFlag == 1 && selectedEmployee.size() > 1){
                Intent intent = new Intent(MonthlyAttendanceActivity.this, MonthlyAttendanceRegularizeActivity.class);
                intent.putExtra("DATA_MULTIPLE", selectedEmployee);
                intent.putExtra("EMPLOYEE_ID", emp_id);
                List<ListDialogResponse> arrListSatus = new ArrayList<>();
                for (MonthlyAttendanceResponce.AttendanceStatus attendanceStatus1: attendanceStatus) {
                    ListDialogResponse listDialogResponse = new ListDialogResponse();
                    listDialogResponse.setId(attendanceStatus1.getId());
                    listDialogResponse.setName(attendanceStatus1.getTitle());
                    listDialogResponse.setIdValue(attendanceStatus1.getValue());
                    listDialogResponse.setApi(attendanceStatus1.getApi());
                    arrListSatus.add(listDialogResponse);
                }
                intent.putExtra("DATA_MULTIPLE_TYPE_LIST", (Serializable) arrListSatus);
                intent.putExtra("DATA_MULTIPLE_PRESENT_REASON", (Serializable) presentReason);

                // Add Shift On check in
                intent.putExtra("SHIFT_SELECTION_FLAG", shiftSelectionFlag);
                intent.putExtra("SHIFT_SELECTION_DATA", (Serializable) shiftSelectionDataList);

                startActivityForResult(intent, INTENT_REGULARIZE);
            }else{
                // Choosing the status whose value is present asks for a present reason first.
                // Every other status is posted at once with reason 0, which callApproveStatus
                // leaves out of the request.
                new StatusSelectionDialog(this, attendanceStatus, new ArrayList<>(), (dialog, position) -> {
                    dialog.dismiss();
                    if (attendanceStatus.get(position).getValue().equals("present")) {
                        getPresentReason(attendanceStatus.get(position).getValue());
                    } else {
                        callApproveStatus(attendanceStatus.get(position).getValue(), 0);
                    }
                }).show();
            }
        });

        // The confirmation dialog shows the member's name and the cycle text. Only a which value
        // of 1 posts the approval; any other value just closes the dialog.
        tv_approve_cycle.setOnClickListener(v -> {
            ApproveDialog approveDialog = new ApproveDialog(MonthlyAttendanceActivity.this, tv_name.getText().toString(), tv_attendance_cycle.getText().toString(), (dialog, which) -> {
                dialog.cancel();
                if (which == 1) {
                    callUpdateCycle();
                }
            });
            approveDialog.show();
        });

        if (teamListData != null) {
            tv_name.setText(teamListData.getEmployeeName());
            tv_designation.setText(teamListData.getRoleName());

            // Set LWD
            if(teamListData.getEmployeeLastWorkingDate().isEmpty()){
                tv_lwd.setVisibility(View.GONE);
            }else{
                tv_lwd.setText("LWD : "+teamListData.getEmployeeLastWorkingDate());
                tv_lwd.setVisibility(View.VISIBLE);
            }

            tv_emp_id.setText("Emp ID : "+teamListData.getEmpId());
            emp_display_id = teamListData.getEmpId();
            emp_id = teamListData.getId();
            profile_url = teamListData.getProfilePicture();
            ImageUtils.loadImage(this, iv_profile_ic, profile_url, true, false);
        }

        iv_profile_ic.setOnClickListener(v -> {
            // The profile picture opens full size only when a URL was received; an empty string
            // means there is no picture.
            if (!profile_url.equals("")) ImageUtils.popupImage(MonthlyAttendanceActivity.this, profile_url);
        });

        ll_emp_data.setOnClickListener(v -> {

        });

        // Flips between the two views. The icon always shows the mode you would switch to, so the
        // calendar shows the list icon. The list is refreshed through the adapter and the calendar
        // through refreshCalander.
        iv_change_view.setOnClickListener(v -> {
            if(!isCalendar){
                iv_change_view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_list_2x_black));
                ll_listview_header.setVisibility(View.GONE);
                rv_attendance_list.setVisibility(View.GONE);
                ll_calender_view.setVisibility(View.VISIBLE);
                monthlyCalendarView.refreshCalander(attendanceDetails);
                isCalendar = true;
            }else{
                iv_change_view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_calender_2x_black));
                ll_listview_header.setVisibility(View.VISIBLE);
                rv_attendance_list.setVisibility(View.VISIBLE);
                ll_calender_view.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                isCalendar = false;
            }
        });

        // The first tap checks every editable row that is not yet checked: editFlag must be
        // non-zero, and when the past-day flag is 1 otEditFlag must be non-zero as well. Skipping
        // rows that are already checked keeps existing map entries. The second tap unchecks every
        // checked row and removes its date key.
        tv_select_all.setOnClickListener(v -> {
            if (!isAllChecked) {
                for (int i = 0; i < attendanceDetails.size(); i++) {
                    if((managerMarkPastDayAttendanceFlag != 1 || attendanceDetails.get(i).getOtEditFlag() != 0) && attendanceDetails.get(i).getEditFlag() != 0 && !attendanceDetails.get(i).isCheckFlag()) {
                        attendanceDetails.get(i).setCheckFlag(true);
                        selectedEmployee.put(String.valueOf(attendanceDetails.get(i).getShiftDate()), String.valueOf(i));
                    }
                }
                isAllChecked = true;
            } else {
                for (int i = 0; i < attendanceDetails.size(); i++) {
                    if (attendanceDetails.get(i).isCheckFlag()) {
                        attendanceDetails.get(i).setCheckFlag(false);
                        selectedEmployee.remove(String.valueOf(attendanceDetails.get(i).getShiftDate()));
                    }
                }
                isAllChecked = false;
            }
            if (adapter != null) adapter.notifyDataSetChanged();

            checkSelectionStatus();
        });

        // A calendar tap toggles a day when the past-day flag is 1 and its otEditFlag is 1.
        // Otherwise the day must have editFlag 1. So with the past-day flag on and otEditFlag 0,
        // editFlag 1 still allows the toggle.
        monthlyCalendarView.setDateEventHandler(position -> {
            if(managerMarkPastDayAttendanceFlag == 1 && attendanceDetails.get(position).getOtEditFlag() == 1){
                addSelectedEmployee(position);
            }else{
                if(attendanceDetails.get(position).getEditFlag() == 1) addSelectedEmployee(position);
            }
        });

        // First load, sent with current_cycle 1 and the employee id read above.
        callAttendanceList();
    }

    /**
     * Runs after every successful list load, so the view mode set by the server's view type is
     * applied even if the user had toggled earlier.
     */
    private void checkAndUpdateView() {
        if(!isCalendar){
            iv_change_view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_calender_2x_black));
            ll_listview_header.setVisibility(View.VISIBLE);
            rv_attendance_list.setVisibility(View.VISIBLE);
            ll_calender_view.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }else{
            iv_change_view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_list_2x_black));
            ll_listview_header.setVisibility(View.GONE);
            rv_attendance_list.setVisibility(View.GONE);
            monthlyCalendarView.refreshCalander(attendanceDetails);
        }

        // Installs the same day-tap rule as initViews again, after each load.
        monthlyCalendarView.setDateEventHandler(position -> {
            if(managerMarkPastDayAttendanceFlag == 1 && attendanceDetails.get(position).getOtEditFlag() == 1){
                addSelectedEmployee(position);
            }else{
                if(attendanceDetails.get(position).getEditFlag() == 1) addSelectedEmployee(position);
            }
        });

        tv_view_leave_summary.setOnClickListener(v -> {
            Intent leave = new Intent(MonthlyAttendanceActivity.this, LeaveSummaryActivity.class);
            leave.putExtra("EMPLOYEE_ID", emp_id);
            startActivity(leave);
        });

        checkSelectionStatus();
    }

    /**
     * Keeps the two buttons mutually exclusive: any selection enables update and disables approve.
     * With no selection, update is disabled, and approve is re-enabled only when the cycle allows
     * approval.
     */
    private void checkSelectionStatus(){
        /*Add or update attendance*/
        if (selectedEmployee.size() > 0) {
            tv_update_status.setClickable(true);
            tv_approve_cycle.setClickable(false);
            tv_update_status.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_corner_view_session_blue));
            tv_approve_cycle.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_corner_new_dashboard_gray));
        } else {
            tv_update_status.setClickable(false);
            tv_update_status.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_corner_new_dashboard_gray));
            if (displayApprovalCycleFlag == 1) {
                tv_approve_cycle.setClickable(true);
                tv_approve_cycle.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_corner_view_session_blue));
            }
        }

        // All-checked means every editable row, judged by the same otEditFlag or editFlag rule as
        // a calendar tap, is checked. The loop stops at the first unchecked editable row. For
        // example, editable rows that are checked, unchecked and checked give true, then false,
        // then stop. With no editable rows the previous value is kept.
        for (int i = 0; i < attendanceDetails.size(); i++) {
            if(managerMarkPastDayAttendanceFlag == 1 && attendanceDetails.get(i).getOtEditFlag() == 1){
                if (!attendanceDetails.get(i).isCheckFlag()) {
                    isAllChecked = false;
                    break;
                } else {
                    isAllChecked = true;
                }
            }else{
                if(attendanceDetails.get(i).getEditFlag() == 1){
                    if(!attendanceDetails.get(i).isCheckFlag()){
                        isAllChecked = false;
                        break;
                    }else{
                        isAllChecked = true;
                    }
                }
            }
        }

        if (isAllChecked) {
            tv_select_all.setText(R.string.act_monthly_atten_unselect_all);
        } else {
            tv_select_all.setText(getText(R.string.act_monthly_atten_select_all));
        }

        // A single selected day under either flag needs its day-wise detail before the regularize
        // screen can open, so it is requested here. Each such change in the selection sends a new
        // request.
        if((managerMarkPastDayAttendanceFlag == 1 || shiftSelectionFlag == 1) && selectedEmployee.size() == 1){
            callDayWiseAttendDetails();
        }
    }

    /**
     * Toggles one row by its index in attendanceDetails and mirrors the change in
     * selectedEmployee. isAllChecked is reset so checkSelectionStatus recomputes the select-all
     * label. Callers must pass an index within attendanceDetails.
     */
    public void addSelectedEmployee(int position) {
        isAllChecked = false;
        if (attendanceDetails.get(position).isCheckFlag()) {
            attendanceDetails.get(position).setCheckFlag(false);
            selectedEmployee.remove(String.valueOf(attendanceDetails.get(position).getShiftDate()));
        } else {
            attendanceDetails.get(position).setCheckFlag(true);
            selectedEmployee.put(String.valueOf(attendanceDetails.get(position).getShiftDate()), String.valueOf(position));
        }
        adapter.notifyDataSetChanged();
        checkSelectionStatus();
    }

    /**
     * Writes the date of each selected row into one JSON object, so with several entries the last
     * one iterated overwrites date, and HashMap order is unspecified. It is only called with
     * exactly one selection. With an empty map the request still goes out without a date.
     */
    private void callDayWiseAttendDetails() {
        JSONObject jsonObject = new JSONObject();
        if (selectedEmployee.size() > 0) {
            for (String id : selectedEmployee.keySet()) {
                int position = Integer.parseInt(selectedEmployee.get(id));
                try {
                    jsonObject.put("date", attendanceDetails.get(position).getShiftDate());
                    jsonObject.put("my_team_emp_id", emp_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        callPostDataMssAttend("api/day_wise_attendance_detail", jsonObject, true, false);
    }

    /**
     * Requests the attendance of the cycle marked by currentCycleFlag. The reply is handled by the
     * first case of onSuccessResponse.
     */
    private void callAttendanceList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", emp_id);
            jsonObject.put("current_cycle", currentCycleFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/get_employee_cycle_attendance_list", jsonObject, true, false);
    }

    /**
     * Approves the cycle whose dates were last set from a list response or from the cycle dialog.
     */
    private void callUpdateCycle() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", emp_id);
            jsonObject.put("cycle_start_date", cycle_start);
            jsonObject.put("cycle_end_date", cycle_end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/tl_approve_the_employee_cycle_attendance", jsonObject, true, false);
    }

    /**
     * Collects the shift dates of every selected row through their stored indexes and sends them
     * as the cycle_date array with the chosen status. A reason_id of 0 means no reason and leaves
     * the field out. For example, two selected rows with reason 0 send emp_id, attendance_status
     * and a two-element cycle_date.
     */
    private void callApproveStatus(String attendance_type, int reason_id) {
        List<String> dates = new ArrayList<>();
        if (selectedEmployee.size() > 0) {
            for (String id : selectedEmployee.keySet()) {
                int position = Integer.parseInt(selectedEmployee.get(id));
                dates.add(String.valueOf(attendanceDetails.get(position).getShiftDate()));
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (reason_id != 0) jsonObject.put("reason_id", reason_id);
            jsonObject.put("emp_id", emp_id);
            jsonObject.put("attendance_status", attendance_type);
            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < dates.size(); j++) {
                jsonArray.put(String.valueOf(dates.get(j)));
            }
            jsonObject.put("cycle_date", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/update_the_employee_cycle_attendance", jsonObject, true, false);
    }

    /**
     * Reformats a yyyy-MM-dd string into the short display form. If parsing fails, tdate keeps its
     * initial new Date(), so today's date is shown in place of the bad value.
     */
    public String convertdate(String convertion_date) {
        Date tdate = new Date();
        try {
            tdate = sdf.parse(convertion_date);//Convert from tdate format to date
        } catch (ParseException e) { e.printStackTrace(); }
        return sdf_format.format(tdate);//formated date
    }

    /**
     * Offers the present reasons from the last list response. The chosen reason's id goes into the
     * status update together with the present value.
     */
    private void getPresentReason(final String attendance_type) {
        new ListDialog(this, "Select Present reason", presentReason, new DialogCallBackClickListener() {
            @Override
            public void onSelect(final DialogInterface dialog, int position) {
                dialog.dismiss();
                callApproveStatus(attendance_type, presentReason.get(position).getId());
            }
        }).show();
    }

    /**
     * Rebuilds the colour legend from colourTypes, four entries per inflated row. Each slot gets
     * its entry's title, and its background GradientDrawable is tinted with # plus the entry's
     * code. Color.parseColor throws IllegalArgumentException unless that forms a valid colour such
     * as #RRGGBB.
     */
    private void setColourStateLayout() {
        // Removing the old rows first stops a reload from adding a second copy of the legend.
        ll_colour_state.removeAllViews();
        ll_colour_state.removeAllViewsInLayout();
        ll_colour_state.setVisibility(View.VISIBLE);
        vw_cal_bottom_divider.setVisibility(View.VISIBLE);

        // Each row shows up to four colour types; the loop index is advanced inside the row
        for(int i=0; i<colourTypes.size(); i++ ){
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so each legend row is a separate view that addView
            // attaches later.
            View customView = layoutInflater.inflate(R.layout.row_attendance_colour_list, null);

            LinearLayout ll_parent = customView.findViewById(R.id.ll_parent);

            LinearLayout ll_count1 = customView.findViewById(R.id.ll_count1);
            LinearLayout ll_count2 = customView.findViewById(R.id.ll_count2);
            LinearLayout ll_count3 = customView.findViewById(R.id.ll_count3);
            LinearLayout ll_count4 = customView.findViewById(R.id.ll_count4);

            TextView tv_count1 = customView.findViewById(R.id.tv_count1);
            TextView tv_count2 = customView.findViewById(R.id.tv_count2);
            TextView tv_count3 = customView.findViewById(R.id.tv_count3);
            TextView tv_count4 = customView.findViewById(R.id.tv_count4);

            View vw_count1 = customView.findViewById(R.id.vw_count1);
            View vw_count2 = customView.findViewById(R.id.vw_count2);
            View vw_count3 = customView.findViewById(R.id.vw_count3);
            View vw_count4 = customView.findViewById(R.id.vw_count4);

            GradientDrawable gradientDrawable1 = (GradientDrawable) vw_count1.getBackground();
            GradientDrawable gradientDrawable2 = (GradientDrawable) vw_count2.getBackground();
            GradientDrawable gradientDrawable3 = (GradientDrawable) vw_count3.getBackground();
            GradientDrawable gradientDrawable4 = (GradientDrawable) vw_count4.getBackground();

            View view_divider1 = customView.findViewById(R.id.view_divider1);
            View view_divider2 = customView.findViewById(R.id.view_divider2);
            View view_divider3 = customView.findViewById(R.id.view_divider3);
            View view_divider_bottom = customView.findViewById(R.id.view_divider_bottom);

            if(i%4 == 0){
                ll_count1.setVisibility(View.VISIBLE);
                tv_count1.setText(colourTypes.get(i).getTitle());
                // Only slots that receive an entry are set VISIBLE. An unused slot keeps whatever
                // visibility the row layout gives it.
                gradientDrawable1.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                i++;
            }

            if(i<colourTypes.size()){
                if(i%4 == 1){
                    ll_count2.setVisibility(View.VISIBLE);
                    tv_count2.setText(colourTypes.get(i).getTitle());
                    gradientDrawable2.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                    i++;
                }
            }

            if(i<colourTypes.size()) {
                if (i % 4 == 2) {
                    ll_count3.setVisibility(View.VISIBLE);
                    tv_count3.setText(colourTypes.get(i).getTitle());
                    gradientDrawable3.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                    i++;
                }
            }

            if(i<colourTypes.size()) {
                if (i % 4 == 3) {
                    ll_count4.setVisibility(View.VISIBLE);
                    tv_count4.setText(colourTypes.get(i).getTitle());
                    gradientDrawable4.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                }
            }

            /*Bottom divider of the row*/
            if((colourTypes.size()/4) == ((i/4)+1)) {
                view_divider_bottom.setVisibility(View.INVISIBLE);
            }

            view_divider_bottom.setVisibility(View.INVISIBLE);

            ll_colour_state.addView(customView);
        }

        // Asks the container to measure and draw again after the views were removed and re-added.
        ll_colour_state.requestLayout();
        ll_colour_state.invalidate();
    }

    @Override
    public void onRequestPermissionsResult(boolean granted, int permissionCode) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through checkBackPressed. Returning true consumes the event,
        // so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same exit rule as the back key. Every menu item is
        // reported as handled.
        if (item.getItemId() == android.R.id.home) {
            checkBackPressed();
        }
        return true;
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {
    }

    /**
     * Leaving is blocked with the please_approve_cycle alert only when the past-day flag is 0, an
     * update succeeded on this screen, and the cycle can be approved. Any other combination
     * finishes at once.
     */
    public void checkBackPressed() {
        if((managerMarkPastDayAttendanceFlag == 0) && isUpdateStatusDone && (displayApprovalCycleFlag == 1)){
            commonHepAlert(getString(R.string.please_approve_cycle));
        }else{
            finish();
        }
    }
}
