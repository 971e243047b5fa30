/*
 * Shows one team member's attendance for a chosen cycle, as a calendar or a list, and lets the
 * team leader select days, change their status and approve the whole cycle. callAttendanceList
 * posts the employee id and cycle flag, then refills the shared lists (days, statuses, present
 * reasons, colour types, branch details) in place and rebuilds the header, legend, view mode and
 * buttons from the response. Selection is held in two places that must agree: the check flag on
 * each day in attendanceDetails and the selectedEmployee map from shift date to list position.
 * addSelectedEmployee and the select-all handler change both, then call checkSelectionStatus to
 * refresh the buttons. Status updates and cycle approval post to the server and, once the user
 * accepts the success alert, reload through callAttendanceList and toggle swiping on the host
 * SwipeMonthlyAttendanceActivity captured in onAttach.
 */
package com.lanvitia.peopledesk.teamleader.teams.attendance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.AttendanceYouResponce;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.MonthlyAttendanceResponce;
import com.lanvitia.peopledesk.teamleader.myteammss.TLMyTeamResponse;
import com.lanvitia.peopledesk.teamleader.teams.ApproveDialog;
import com.lanvitia.peopledesk.teamleader.teams.MonthlyAttendanceRegularizeActivity;
import com.lanvitia.peopledesk.teamleader.teams.MonthlyCalendarView;
import com.lanvitia.peopledesk.teamleader.teams.StatusSelectionDialog;
import com.lanvitia.peopledesk.teamleader.teams.leavesummary.LeaveSummaryActivity;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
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

/**
 * Expects to be built through newInstance, so that TEAM_DATA is in its arguments, and to be
 * attached to a SwipeMonthlyAttendanceActivity, because mainActivity is used from onCreateView
 * onward.
 */
public class SwipeAttendanceFragment extends Fragment {

    TextView tv_approve_cycle, tv_select_all, tv_update_status, tv_name, tv_designation, tv_emp_id, tv_branch_name;
    TextView tv_attendance_cycle;
    RecyclerView rv_attendance_list;
    LinearLayout  ll_empty, ll_bottom, ll_emp_data, ll_header_data;
    LinearLayout ll_listview_header, ll_calender_view, ll_colour_state;
    /**
     * Draws the days of attendanceDetails as a month grid and reports taps as positions into that
     * list.
     */
    private MonthlyCalendarView monthlyCalendarView;
    /**
     * Set only in onAttach and only when the host is a SwipeMonthlyAttendanceActivity; for any
     * other host it stays null.
     */
    private SwipeMonthlyAttendanceActivity mainActivity;
    ImageView iv_change_view;
    View vw_cal_bottom_divider;
    SwipeAttendanceAdapter adapter;

    /**
     * One entry per day of the loaded cycle. It is final and is refilled in place with clear and
     * addAll, and this same list object is what the adapter and the calendar are given.
     */
    final List<MonthlyAttendanceResponce.AttendanceDetail> attendanceDetails = new ArrayList<>();
    /**
     * Selected days: the key is a day's shift date as a string and the value is that day's
     * position in attendanceDetails as a string, e.g. selecting position 3 stores its shift date
     * mapped to "3". Keying by date means a second tap on the same day removes it, and positions
     * are only valid until the next load, which clears the map.
     */
    final HashMap<String, String> selectedEmployee = new HashMap<>();
    final List<ListDialogResponse> otApprovalReasonList = new ArrayList<>();
    final List<MonthlyAttendanceResponce.ColorType> colourTypes = new ArrayList<>();
    /**
     * Status choices for bulk updates; each carries an id, title, value and an api name used to
     * build a request path.
     */
    final List<MonthlyAttendanceResponce.AttendanceStatus> attendanceStatus = new ArrayList<>();
    final List<MonthlyAttendanceResponce.BranchDetails> branchDetailsDetails = new ArrayList<>();
    final List<ListDialogResponse> presentReason = new ArrayList<>();
    /**
     * sdf parses the server's cycle dates and sdf_format turns them into short labels; both are
     * used only through convertdate.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    final SimpleDateFormat sdf_format = new SimpleDateFormat("MMM dd");
    /**
     * Replaced rather than cleared on each load; the cycle picker reads it, so before the first
     * load finishes the picker has no entries and opens nothing.
     */
    List<MonthlyAttendanceResponce.CycleDetails> cycleDetails = new ArrayList<>();
    List<ListDialogResponse> shiftSelectionDataList = new ArrayList<>();
    private LanvitiaRestDataHelper lanvitiaDataHelper;
    Dialog lanvitiaProgressDialog;
    /**
     * currentCycleFlag is sent as current_cycle and starts at 1; displayApprovalCycleFlag is -1
     * until a load sets it, and 1 enables the approve button; attendanceCycleSelectedPosition
     * indexes the server's cycle list on every load.
     */
    Integer currentCycleFlag=1, displayApprovalCycleFlag = -1, attendanceCycleSelectedPosition= 0;
    String cycle_start = "", cycle_end = "", profile_url = "", emp_display_id = "",outlet_name = "", outlet_address = "", manager_name = "", contact_no = "", segment_name = "";
    /**
     * Server flags copied on each load. managerMarkPastDayAttendanceFlag set to 1 hides the
     * approve button, makes OtEditFlag decide which days can be selected, and opens the regularize
     * screen for single selections.
     */
    int emp_id = -1, managerMarkPastDayAttendanceFlag = 0, shuffleFlag = 0, viewTypeFlag = -1, shuffle_manager_flag = 0, shiftSelectionFlag = 0, cycleAttendanceFlag = 0;
    TextView tv_lbl_attendance_cycle, tv_lwd, tv_view_leave_summary;
    /**
     * isUpdateStatusDone becomes true after a status update and false after a cycle approval, and
     * checkBackPressed reads it.
     */
    boolean isAllChecked =false, isCalendar = true, isUpdateStatusDone = false;
    ImageView iv_profile_ic;
    /**
     * Day-wise details for the one selected day, fetched by callDayWiseAttendDetails and read by
     * the update-status handler when it opens the regularize screen.
     */
    AttendanceYouResponce attendanceYouResponce;
    /**
     * Replaced in onCreateView by the object stored in the arguments.
     */
    private TLMyTeamResponse.TeamList teamListData = new TLMyTeamResponse().new TeamList();

    /**
     * Stores the team member under TEAM_DATA as a Serializable, the key onCreateView reads back.
     */
    public static SwipeAttendanceFragment newInstance(TLMyTeamResponse.TeamList teamData) {
        SwipeAttendanceFragment fragment = new SwipeAttendanceFragment();
        Bundle args = new Bundle();
        args.putSerializable("TEAM_DATA", teamData);
        fragment.setArguments(args);
        return fragment;
    }

    public SwipeAttendanceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_swipe_attendance, container, false);
        // getArguments is only non-null when the fragment was created through newInstance.
        teamListData = (TLMyTeamResponse.TeamList) getArguments().getSerializable("TEAM_DATA");
        tv_name = (TextView) rootView.findViewById(com.qcollect.R.id.tv_name);
        tv_designation = (TextView) rootView.findViewById(com.qcollect.R.id.tv_designation);
        tv_emp_id = (TextView) rootView.findViewById(com.qcollect.R.id.tv_emp_id);
        tv_branch_name =(TextView) rootView.findViewById(com.qcollect.R.id.tv_branch_name);
        tv_attendance_cycle = (TextView) rootView.findViewById(R.id.tv_attendance_cycle);
        tv_update_status = (TextView) rootView.findViewById(R.id.tv_update_status);
        tv_approve_cycle = (TextView) rootView.findViewById(R.id.tv_approve_cycle);
        tv_select_all = (TextView) rootView.findViewById(R.id.tv_select_all);
        tv_view_leave_summary = (TextView) rootView.findViewById(R.id.tv_view_leave_summary);
        tv_lwd = (TextView) rootView.findViewById(R.id.tv_lwd);
        iv_profile_ic = (ImageView) rootView.findViewById(R.id.iv_profile_ic);
        rv_attendance_list = (RecyclerView) rootView.findViewById(R.id.rv_attendance_list);
        ll_empty = (LinearLayout) rootView.findViewById(com.qcollect.R.id.ll_empty);
        ll_emp_data = (LinearLayout) rootView.findViewById(R.id.ll_emp_data);
        ll_header_data = (LinearLayout) rootView.findViewById(R.id.ll_header_data);
        ll_bottom = (LinearLayout) rootView.findViewById(com.qcollect.R.id.ll_bottom);
        ll_listview_header = (LinearLayout) rootView.findViewById(R.id.ll_listview_header);
        ll_calender_view = (LinearLayout) rootView.findViewById(R.id.ll_calender_view);
        ll_colour_state = (LinearLayout) rootView.findViewById(R.id.ll_colour_state);
        vw_cal_bottom_divider = rootView.findViewById(R.id.vw_cal_bottom_divider);
        iv_change_view = (ImageView) rootView.findViewById(R.id.iv_change_view);
        tv_lbl_attendance_cycle = (TextView) rootView.findViewById(R.id.tv_lbl_attendance_cycle);
        // Uses mainActivity, so onAttach must already have run with a
        // SwipeMonthlyAttendanceActivity host.
        tv_view_leave_summary.setText(Html.fromHtml("<u>" + mainActivity.getString(R.string.act_available_leave) + "</u>"));
        tv_lbl_attendance_cycle.setText(LangUtils.getLangData("attendance_cycle"));
        monthlyCalendarView = (MonthlyCalendarView) rootView.findViewById(R.id.calendar_view);
        return rootView;
    }

    //    Called when the activity is first created
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wires the adapter and every click handler before the first callAttendanceList, so the
        // handlers read whatever the latest load left in the shared fields.
        lanvitiaDataHelper = new LanvitiaRestDataHelper(mainActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        rv_attendance_list.setLayoutManager(layoutManager);
        ViewCompat.setNestedScrollingEnabled(rv_attendance_list, false);
        // A row click toggles that day's selection through the same path as a calendar tap.
        adapter = new SwipeAttendanceAdapter(mainActivity, attendanceDetails);
        rv_attendance_list.setAdapter(adapter);
        adapter.SetOnItemClickListener((view, position) -> {
            addSelectedEmployee(position);
        });


        tv_attendance_cycle.setOnClickListener(view -> {
            List<ListDialogResponse> listDialogResponses = new ArrayList<>();
            // With no cycles loaded yet, the tap does nothing.
            if (cycleDetails.size() > 0) {
                for (MonthlyAttendanceResponce.CycleDetails emp : cycleDetails) {
                    // Each option's label is two convertdate results joined by " - ", and its id
                    // is the cycle's current-cycle value.
                    String name = convertdate(emp.getCycleStartDate()) + " - " + convertdate(emp.getCycleEndDate());
                    Integer id = emp.getCurrentCycle();
                    ListDialogResponse listDialogResponse = new ListDialogResponse();
                    listDialogResponse.setName(name);
                    listDialogResponse.setId(id);
                    listDialogResponses.add(listDialogResponse);
                }
                new ListDialog(mainActivity, mainActivity.getString(R.string.act_mark_atten_select), listDialogResponses, new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int pos) {
                        dialog.dismiss();
                        // The position is stored because callAttendanceList reads the cycle start,
                        // end and approval flag from the response's cycle list at this same index.
                        attendanceCycleSelectedPosition = pos;
                        currentCycleFlag = cycleDetails.get(pos).getCurrentCycle();
                        cycle_start = cycleDetails.get(pos).getCycleStartDate();
                        cycle_end = cycleDetails.get(pos).getCycleEndDate();
                        tv_attendance_cycle.setText(Html.fromHtml(" <u>  " + convertdate(cycle_start) + " - " + convertdate(cycle_end) + "</u>"));
                        // Loads the chosen cycle; this also clears any current selection.
                        callAttendanceList();
                    }
                }).show();
            }
        });

        tv_update_status.setOnClickListener(view -> {
            // Three paths: one selected day with the past-day or shift-selection flag opens the
            // regularize screen for that day; several days with shift selection open it with the
            // whole selection map; anything else shows the status dialog for a bulk update.
            if ((managerMarkPastDayAttendanceFlag == 1 || shiftSelectionFlag ==1) && selectedEmployee.size() == 1) {
                // Proceeds only once a day-wise response holding at least one detail has arrived
                // from callDayWiseAttendDetails.
                if(attendanceYouResponce != null && attendanceYouResponce.getAttendanceDetails().size() > 0) {
                    Intent intent = new Intent(mainActivity, MonthlyAttendanceRegularizeActivity.class);
                    intent.putExtra("DATA", (Serializable) attendanceYouResponce.getAttendanceDetails().get(0));
                    intent.putExtra("EMPLOYEE_ID", emp_id);
                    // A temporary shift under the multi-shift flag gets the temporary attendance
                    // types; every other case gets the normal list.
                    if(attendanceYouResponce.getMultiShiftFlag() == 1 && (attendanceYouResponce.getAttendanceDetails().get(0)).getShiftType().equalsIgnoreCase("temporary")){
                        intent.putExtra("TYPE_LIST", (Serializable) attendanceYouResponce.getTemporaryAttendanceType());
                    }else {
                        intent.putExtra("TYPE_LIST", (Serializable) attendanceYouResponce.getAttendanceType());
                    }
                    intent.putExtra("FUTURE_ATTENDANCE_TYPE", (Serializable) attendanceYouResponce.getFutureAttendanceType());
                    intent.putExtra("REASON_LIST", (Serializable) attendanceYouResponce.getAttendanceTypeListg());
                    intent.putExtra("SHIFT_BUFFER_TIME",attendanceYouResponce.getOpenShiftBufferTime());
                    intent.putExtra("OVERTIME_DATA", attendanceYouResponce.getOvertimeData());
                    intent.putExtra("OVERTIME_APPROVAL_REASON", (Serializable) otApprovalReasonList);

                    intent.putExtra("SHIFT_SELECTION_FLAG", attendanceYouResponce.getAddShiftOnCheckInFlag());

                    intent.putExtra("SHIFT_SELECTION_DATA", (Serializable) attendanceYouResponce.getShifts());

                    intent.putExtra("MULTI_LOC_CHECKIN_FLAG", attendanceYouResponce.getMultilocationCheckinFlag());
                    intent.putExtra("MULTI_LOC_CHECKOUT_FLAG", attendanceYouResponce.getMultilocationCheckoutFlag());
                    intent.putExtra("MULTI_LOC_ALL_OUTLET", attendanceYouResponce.getMultilocationIsAllOutlet());

                    // Started from the host activity with request code 101, so the result is
                    // delivered to the activity rather than to this fragment.
                    mainActivity.startActivityForResult(intent,101);

                }
            } else if (shiftSelectionFlag == 1 && selectedEmployee.size()>1) {
                Intent intent = new Intent(mainActivity, MonthlyAttendanceRegularizeActivity.class);
                intent.putExtra("DATA_MULTIPLE", selectedEmployee);
                intent.putExtra("EMPLOYEE_ID", emp_id);

                List<ListDialogResponse> listDialogResponses = new ArrayList<>();
                // Each status is copied into a ListDialogResponse carrying its id, title, value
                // and api name, the shape the regularize screen is given.
                for (MonthlyAttendanceResponce.AttendanceStatus emp : attendanceStatus) {
                    ListDialogResponse listDialogResponse = new ListDialogResponse();
                    listDialogResponse.setId(emp.getId());
                    listDialogResponse.setName(emp.getTitle());
                    listDialogResponse.setIdValue(emp.getValue());
                    listDialogResponse.setApi(emp.getApi());
                    listDialogResponses.add(listDialogResponse);
                }
                intent.putExtra("DATA_MULTIPLE_TYPE_LIST", (Serializable) listDialogResponses);
                intent.putExtra("DATA_MULTIPLE_PRESENT_REASON", (Serializable) presentReason);
                intent.putExtra("SHIFT_SELECTION_FLAG", shiftSelectionFlag);
                intent.putExtra("SHIFT_SELECTION_DATA", (Serializable) shiftSelectionDataList);
                mainActivity.startActivityForResult(intent,101);
            } else {
                // A status value of "dynamic_im_off" posts to the status's own api, "present"
                // first asks for a reason, and any other value posts directly with reason 0, which
                // leaves reason_id out of the body.
                StatusSelectionDialog customDialogFragment = new StatusSelectionDialog(mainActivity, attendanceStatus, new ArrayList<>(), (dialog, position) -> {
                    dialog.dismiss();
                    if (attendanceStatus.get(position).getValue().equals("dynamic_im_off")){
                        callDynamicIamOffApiCall(attendanceStatus.get(position));
                    }else if(attendanceStatus.get(position).getValue().equals("present")){
                        getPresentReason(attendanceStatus.get(position).getValue());
                    }else {
                        callApproveStatus(attendanceStatus.get(position).getValue(), 0);
                    }
                });
                customDialogFragment.show();
            }
        });

        tv_approve_cycle.setOnClickListener(view -> {
            // The confirmation shows the member's name and the cycle label; only pos 1 sends the
            // approval, any other choice just closes the dialog.
            new ApproveDialog(mainActivity, tv_name.getText().toString(), tv_attendance_cycle.getText().toString(), (dialog, pos) -> {
                dialog.cancel();
                if (pos == 1) {
                    callUpdateCycle();
                }
            }).show();
        });

        // Without team data the header stays blank and emp_id stays -1, which is then sent in
        // every request.
        if (teamListData != null) {
            tv_name.setText(teamListData.getEmployeeName());
            tv_designation.setText(teamListData.getRoleName());
            // Expects a non-null string here; an empty value hides the LWD label.
            if(teamListData.getEmployeeLastWorkingDate().isEmpty()) {
                tv_lwd.setVisibility(View.GONE);
            }else {
                tv_lwd.setText("LWD : " + teamListData.getEmployeeLastWorkingDate());
                tv_lwd.setVisibility(View.VISIBLE);
            }
            tv_emp_id.setText("Emp ID : " + teamListData.getEmpId());
            emp_display_id = teamListData.getEmpId();
            emp_id = teamListData.getId();
            profile_url = teamListData.getProfilePicture();
            ImageUtils.loadImage(mainActivity, iv_profile_ic, profile_url, true, false);
        }
        iv_profile_ic.setOnClickListener(v -> {
            // An empty URL means there is no picture to enlarge.
            if (!profile_url.equals("")) {
                ImageUtils.popupImage(mainActivity,profile_url);
            }
        });

//        Change view on View type
        iv_change_view.setOnClickListener(view -> {
            // isCalendar true means the calendar is showing; each tap switches to the other mode
            // and swaps the icon to the one for the mode it would switch back to.
            if(!isCalendar) {
                iv_change_view.setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.ic_list_2x_black));
                ll_listview_header.setVisibility(View.GONE);
                rv_attendance_list.setVisibility(View.GONE);
                ll_calender_view.setVisibility(View.VISIBLE);
                // The calendar is redrawn from the current list, which may have been reloaded or
                // reselected while the list was showing.
                monthlyCalendarView.refreshCalander(attendanceDetails);
                isCalendar = true;
            } else {
                iv_change_view.setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.ic_calender_2x_black));
                ll_listview_header.setVisibility(View.VISIBLE);
                rv_attendance_list.setVisibility(View.VISIBLE);
                ll_calender_view.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                isCalendar = false;
            }
        });


        // When not all days are checked, checks every unchecked day whose EditFlag is nonzero and,
        // when managerMarkPastDayAttendanceFlag is 1, whose OtEditFlag is also nonzero. E.g. with
        // the flag at 1, a day with EditFlag 1 and OtEditFlag 0 is skipped; with the flag at 0 the
        // same day is checked.
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAllChecked) {
                    for (int i = 0; i < attendanceDetails.size(); i++) {
                        if ((managerMarkPastDayAttendanceFlag != 1 || attendanceDetails.get(i).getOtEditFlag() != 0)
                                && attendanceDetails.get(i).getEditFlag() != 0
                                && !attendanceDetails.get(i).isCheckFlag()) {
                            attendanceDetails.get(i).setCheckFlag(true);
                            // Writes the day into selectedEmployee under its shift date with its
                            // position, matching what addSelectedEmployee stores.
                            selectedEmployee.put(String.valueOf(attendanceDetails.get(i).getShiftDate()), String.valueOf(i));
                        }
                    }
                    isAllChecked = true;
                } else {
                    // Unselecting touches only checked days and removes them by their date key,
                    // leaving the map empty when the flags and the map agree.
                    for (int i = 0; i < attendanceDetails.size(); i++) {
                        if(attendanceDetails.get(i).isCheckFlag()) {
                            attendanceDetails.get(i).setCheckFlag(false);
                            selectedEmployee.remove(String.valueOf(attendanceDetails.get(i).getShiftDate()));
                        }
                    }
                    isAllChecked = false;
                }
                if(adapter!= null){
                    adapter.notifyDataSetChanged();
                }

                // checkSelectionStatus recomputes isAllChecked from the list, so the value set
                // above can be overwritten, and it refreshes both buttons.
                checkSelectionStatus();
            }
        });

        // A calendar tap selects only an eligible day: with the past-day flag at 1, OtEditFlag 1
        // is enough; otherwise EditFlag must be 1. The same handler is registered again after each
        // load in checkAndUpdateView.
        monthlyCalendarView.setDateEventHandler(new MonthlyCalendarView.DateEventHandler() {
            @Override
            public void handleDateEvents(int pos) {
                if (managerMarkPastDayAttendanceFlag == 1 && attendanceDetails.get(pos).getOtEditFlag() == 1) {
                    addSelectedEmployee(pos);
                } else if (attendanceDetails.get(pos).getEditFlag() == 1) {
                    addSelectedEmployee(pos);
                }

            }
        });
        // First load, using currentCycleFlag 1 and position 0 of the returned cycle list.
        callAttendanceList();
    }

    /**
     * Sends the chosen status id, emp_id and a cycle_date array of the selected shift dates to the
     * path "api/" plus the status's api name, e.g. api name "abc" gives "api/abc".
     */
    private void callDynamicIamOffApiCall(MonthlyAttendanceResponce.AttendanceStatus attendanceStatus) {
        // This loader is a local variable and leaves the lanvitiaProgressDialog field used by the
        // other requests untouched.
        Dialog lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(mainActivity, false);
        List<String> list = new ArrayList<>();
        if (selectedEmployee.size() > 0) {
            // The dates are read back through the stored positions; HashMap iteration order is not
            // date order, so the array order is arbitrary.
            for (String key : selectedEmployee.keySet()) {
                int position = Integer.parseInt(selectedEmployee.get(key));
                list.add(attendanceDetails.get(position).getShiftDate());
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", attendanceStatus.getId());
            jsonObject.put("emp_id", emp_id);

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(String.valueOf(list.get(i)));
            }
            jsonObject.put("cycle_date",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Uses its own helper instance rather than the shared lanvitiaDataHelper field.
            new LanvitiaRestDataHelper(mainActivity).postEnDataMss("attend", new String[]{"api/" + attendanceStatus.getApi()},
                    jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String data) throws Exception {
                    SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult.class);
                    if (successResult != null) {
                        if (successResult.getStatus()) {
                            NativeUtils.commonHepAlertCallBack(mainActivity, successResult.getMessage(),
                                    false, new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    // After the user accepts the success alert: reset the session
                                    // manager's newTlUpdateFlag to "F", mark that a status update
                                    // happened (read by checkBackPressed), stop swiping on the
                                    // host and reload the cycle.
                                    LanvitiaSessionManager.newTlUpdateFlag = "F";
                                    isUpdateStatusDone = true;
                                    mainActivity.setDisableSwipe();
                                    callAttendanceList();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                }
                            }, "COMMON_HEP_ALERT_CALLBACK");
                        } else {
                            // A false status or an unparsable reply both show the generic alert.
                            NativeUtils.successNoAlert(mainActivity);
                        }
                    } else {
                        NativeUtils.successNoAlert(mainActivity);
                    }
                }
                @Override
                public void onFailure(String statusCode, String message)
                {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any selection enables update-status and disables approve. No selection disables
     * update-status and re-enables approve only when displayApprovalCycleFlag is 1; otherwise
     * approve keeps the state it had.
     */
    private void checkSelectionStatus() {
        if (selectedEmployee.size() > 0) {
            tv_update_status.setClickable(true);
            tv_approve_cycle.setClickable(false);
            tv_update_status.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.rectangle_corner_view_session_blue));
            tv_approve_cycle.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.rectangle_corner_new_dashboard_gray));
        } else {
            tv_update_status.setClickable(false);
            tv_update_status.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.rectangle_corner_new_dashboard_gray));
            if (displayApprovalCycleFlag == 1) {
                tv_approve_cycle.setClickable(true);
                tv_approve_cycle.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.rectangle_corner_view_session_blue));
            }
        }
        // Walks the eligible days and stops at the first unchecked one. E.g. eligible days
        // checked, unchecked, checked give false at the second day. With no eligible days,
        // isAllChecked keeps the value it had before the loop.
        for (int i = 0; i < attendanceDetails.size(); i++) {
            if (managerMarkPastDayAttendanceFlag == 1 && attendanceDetails.get(i).getOtEditFlag() == 1) {
                if (!attendanceDetails.get(i).isCheckFlag()) {
                    isAllChecked = false;
                    break;
                } else {
                    isAllChecked = true;
                }
            } else if (attendanceDetails.get(i).getEditFlag() == 1) {
                if (!attendanceDetails.get(i).isCheckFlag()) {
                    isAllChecked = false;
                    break;
                } else {
                    isAllChecked = true;
                }
            }
        }
        // The select-all label shows the action a tap would take next.
        if (isAllChecked) {
            tv_select_all.setText(mainActivity.getString(R.string.act_monthly_atten_unselect_all));
        } else {
            tv_select_all.setText(mainActivity.getText(R.string.act_monthly_atten_select_all));
        }

        // One selected day under either flag triggers the day-wise fetch that the update-status
        // handler needs before it can open the regularize screen.
        if (((managerMarkPastDayAttendanceFlag == 1) || shiftSelectionFlag==1) && selectedEmployee.size() == 1) {
            callDayWiseAttendDetails();
        }

    }

    /**
     * Toggles the day at pos in both the row's check flag and the date-keyed map; pos must be a
     * valid index into attendanceDetails. isAllChecked is reset first and then recomputed by
     * checkSelectionStatus.
     */
    public void addSelectedEmployee(int pos) {
        isAllChecked =false;
        if (attendanceDetails.get(pos).isCheckFlag()) {
            attendanceDetails.get(pos).setCheckFlag(false);
            selectedEmployee.remove(String.valueOf(attendanceDetails.get(pos).getShiftDate()));
        } else {
            attendanceDetails.get(pos).setCheckFlag(true);
            selectedEmployee.put(String.valueOf(attendanceDetails.get(pos).getShiftDate()), String.valueOf(pos));
        }
        adapter.notifyDataSetChanged();
        checkSelectionStatus();
    }

    /**
     * Posts the selected day's date and the team member's id. Every key writes the same "date"
     * field, so the body holds one date; checkSelectionStatus calls this only when exactly one day
     * is selected.
     */
    private void callDayWiseAttendDetails() {
        // Stored in the shared loader field, which the next request replaces.
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(mainActivity, false);
        JSONObject jsonObject = new JSONObject();
        if (selectedEmployee.size() > 0) {
            for (String key : selectedEmployee.keySet()) {
                int position = Integer.parseInt(selectedEmployee.get(key));
                try {
                    jsonObject.put("date", attendanceDetails.get(position).getShiftDate());
                    jsonObject.put("my_team_emp_id", emp_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            lanvitiaDataHelper.postEnDataMss("attend", new String[]{"api/day_wise_attendance_detail"},
                    jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String data) {
                    PerformanceMonitor.stopEvent();
                    // The parsed reply is kept whatever its status; only a reply that parses to
                    // null shows the generic alert.
                    attendanceYouResponce = new Gson().fromJson(NativeUtils.getJsonReader(data), AttendanceYouResponce.class);
                    if(attendanceYouResponce != null) {
                        if(attendanceYouResponce.getStatus()) {
                        }
                    }else {
                        NativeUtils.successNoAlert(mainActivity);
                    }
                }
                @Override
                public void onFailure(String statusCode, String message)
                {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cycle selected by currentCycleFlag for emp_id. On a true status it replaces every
     * shared list, copies the server flags and rebuilds the views, and the other requests call it
     * again after a success.
     */
    public void callAttendanceList() {
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(mainActivity, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", emp_id);
            jsonObject.put("current_cycle", currentCycleFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            lanvitiaDataHelper.postEnDataMss("attend", new String[]{"api/get_employee_cycle_attendance_list"},
                    jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String data) {
                    MonthlyAttendanceResponce monthModel = new Gson().fromJson(NativeUtils.getJsonReader(data), MonthlyAttendanceResponce.class);
                    if (monthModel != null) {
                        if (monthModel.getStatus()) {
                            ll_emp_data.setVisibility(View.VISIBLE);
                            // Every list is cleared before being refilled, so nothing from the
                            // previous cycle remains. The selection is cleared with them, so
                            // stored positions cannot point into the new list.
                            attendanceDetails.clear();
                            selectedEmployee.clear();
                            attendanceStatus.clear();
                            branchDetailsDetails.clear();
                            presentReason.clear();
                            colourTypes.clear();
                            otApprovalReasonList.clear();
                            branchDetailsDetails.addAll(monthModel.getBranchDetails());
                            attendanceDetails.addAll(monthModel.getAttendanceDetails());
                            attendanceStatus.addAll(monthModel.getAttendanceStatus());
                            presentReason.addAll(monthModel.getPresentReason());
                            colourTypes.addAll(monthModel.getColorTypes());
                            otApprovalReasonList.addAll(monthModel.getOtApprovalReasons());
                            shuffleFlag = monthModel.getShuffleFlag();
                            managerMarkPastDayAttendanceFlag = monthModel.getManagerMarkPastDayAttendanceFlag();

                            shiftSelectionFlag = monthModel.getAddShiftOnCheckInFlag();
                            // Replaced by the server's list rather than copied into the existing
                            // one, unlike the final lists above.
                            shiftSelectionDataList = monthModel.getShifts();

                            if(attendanceDetails.size() > 0){
                                // Copies the flag onto the first day's entry only.
                                attendanceDetails.get(0).setManagerMarkPastDayAttendanceFlag(managerMarkPastDayAttendanceFlag);
                            }

                            // Reads the cycle at the position chosen in the picker, 0 before any
                            // choice, so the server's cycle list must have an entry at that index.
                            cycle_start = monthModel.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleStartDate();
                            cycle_end = monthModel.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleEndDate();
                            displayApprovalCycleFlag = monthModel.getCycleDetails().get(attendanceCycleSelectedPosition).getDisplayApprovalCycleFlag();

                            // With the past-day flag at 1 the approve button is hidden. Otherwise
                            // it is shown and made clickable and dark blue only when
                            // displayApprovalCycleFlag is 1, else greyed and not clickable.
                            if (managerMarkPastDayAttendanceFlag == 1) {
                                tv_approve_cycle.setVisibility(View.GONE);
                            } else {
                                tv_approve_cycle.setVisibility(View.VISIBLE);
                                if (displayApprovalCycleFlag == 1) {
                                    tv_approve_cycle.setClickable(true);
                                    tv_approve_cycle.setBackgroundColor(mainActivity.getResources().getColor(R.color.w_color_dark_blue));
                                } else {
                                    tv_approve_cycle.setClickable(false);
                                    tv_approve_cycle.setBackgroundColor(mainActivity.getResources().getColor(R.color.calender_greyed));
                                }
                            }

                            // View type 1 forces the calendar and 2 forces the list, both with the
                            // toggle hidden; 0 shows the toggle and starts on the calendar. Any
                            // other value leaves the toggle and isCalendar as they were.
                            viewTypeFlag = monthModel.getViewTypeId();
                            if (viewTypeFlag == 1) {
                                iv_change_view.setVisibility(View.INVISIBLE);
                                isCalendar = true;
                            } else if (viewTypeFlag == 2) {
                                iv_change_view.setVisibility(View.INVISIBLE);
                                isCalendar = false;
                            } else if (viewTypeFlag == 0) {
                                iv_change_view.setVisibility(View.VISIBLE);
                                isCalendar = true;
                            }

                            cycleDetails = monthModel.getCycleDetails();

                            shuffle_manager_flag = monthModel.getShuffleManagerFlag();

                            // Builds the outlet address from six parts of the first branch, so the
                            // reply must carry at least one branch; the first branch's name is
                            // what the header shows.
                            ArrayList<String> address_country = new ArrayList<String>();
                            address_country.add(branchDetailsDetails.get(0).getBuildingName());
                            address_country.add(branchDetailsDetails.get(0).getBranchStreet());
                            address_country.add(branchDetailsDetails.get(0).getCityName());
                            address_country.add(branchDetailsDetails.get(0).getState());
                            address_country.add(branchDetailsDetails.get(0).getCountry());
                            address_country.add(branchDetailsDetails.get(0).getPincode());

                            outlet_name = branchDetailsDetails.get(0).getBranchName();
                            manager_name = branchDetailsDetails.get(0).getManagerName();

                            outlet_address = NativeUtils.getArrayToString(address_country);
                            outlet_address = NativeUtils.getArrayToString(address_country);
                            contact_no = branchDetailsDetails.get(0).getContactNo();
                            segment_name = branchDetailsDetails.get(0).getSegmentName();

                            tv_branch_name.setText(outlet_name);

                            // The cycle label is rebuilt from the reply at the selected position,
                            // replacing the one set by the picker.
                            tv_attendance_cycle.setText(Html.fromHtml(" <u>  " + convertdate(monthModel.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleStartDate()) + " - " + convertdate(monthModel.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleEndDate()) + "</u>"));
                            // The cycle attendance flag also goes to the adapter; here a value of
                            // 1 shows the bottom bar for a non-empty cycle and the select-all
                            // link.
                            cycleAttendanceFlag = monthModel.getCycleAttendanceFlag();
                            adapter.setCycleAttendanceFlag(cycleAttendanceFlag);

                            // A non-empty cycle shows the current mode and header; an empty one
                            // shows the empty state and hides the header, list and bottom bar.
                            if (attendanceDetails.size() > 0) {
                                if (isCalendar == true) {
                                    ll_listview_header.setVisibility(View.GONE);
                                    rv_attendance_list.setVisibility(View.GONE);
                                    ll_calender_view.setVisibility(View.VISIBLE);
                                } else {
                                    ll_listview_header.setVisibility(View.VISIBLE);
                                    rv_attendance_list.setVisibility(View.VISIBLE);
                                    ll_calender_view.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }

                                // The calendar is refreshed in both modes so that switching later
                                // shows the new data.
                                monthlyCalendarView.refreshCalander(attendanceDetails);
                                monthlyCalendarView.updateCalendar();
                                ll_header_data.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                                if(monthModel.getCycleAttendanceFlag()==1) {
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
                            if (monthModel.getCycleAttendanceFlag() == 1) {
                                tv_select_all.setVisibility(View.VISIBLE);
                            } else {
                                tv_select_all.setVisibility(View.GONE);
                            }

                            // The colour legend is rebuilt only when the reply has colour types.
                            if (colourTypes.size() > 0) {
                                setColourStateLayout();
                            }
                            if(adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Applies the chosen mode, re-registers the handlers and refreshes the
                            // buttons, then offers the swipe tooltip.
                            checkAndUpdateView();
                            callFirstTimeToolTip();
                        } else {
                            NativeUtils.successNoAlert(mainActivity);
                        }
                    } else {
                        NativeUtils.successNoAlert(mainActivity);
                    }
                }
                @Override
                public void onFailure(String statusCode, String message)
                {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shown after every successful load until an item click in the tooltip stores 1 under
     * "MY_TEAM_SWIPE"; closing it any other way leaves it to appear again.
     */
    private void callFirstTimeToolTip() {

        if (LanvitiaPreferenceManager.getInteger("MY_TEAM_SWIPE", 0) != 1) {

            new SwipeToolTipDialog(mainActivity, new OnItemRecycleViewClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LanvitiaPreferenceManager.setInteger("MY_TEAM_SWIPE", 1);
                }
            }).show();
        }
    }


    /**
     * Posts emp_id, the status value and the selected shift dates; a reason_id is added only when
     * nonzero. E.g. "present" with reason 7 sends reason_id 7, while other statuses pass 0 and
     * send none.
     */
    private void callApproveStatus(String attendance_type, int reason_id) {
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(mainActivity, false);
        List<String> list = new ArrayList<>();
        if (selectedEmployee.size() > 0) {
            for (String key : selectedEmployee.keySet()) {
                int position = Integer.parseInt(selectedEmployee.get(key));
                list.add(attendanceDetails.get(position).getShiftDate());
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (reason_id != 0) {
                jsonObject.put("reason_id", reason_id);
            }
            jsonObject.put("emp_id", emp_id);
            jsonObject.put("attendance_status", attendance_type);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(String.valueOf(list.get(i)));
            }
            jsonObject.put("cycle_date", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            lanvitiaDataHelper.postEnDataMss("attend", new String[]{"api/update_the_employee_cycle_attendance"},
                    jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String data) {
                    SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult.class);
                    if (successResult != null) {
                        if (successResult.getStatus()) {
                            NativeUtils.commonHepAlertCallBack(mainActivity, successResult.getMessage(),
                                    false, new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    // Same follow-up as a dynamic status update: reset the session
                                    // flag, mark the update done, stop swiping and reload.
                                    LanvitiaSessionManager.newTlUpdateFlag = "F";
                                    isUpdateStatusDone = true;
                                    mainActivity.setDisableSwipe();
                                    callAttendanceList();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                }
                            }, "COMMON_HEP_ALERT_CALLBACK");
                        } else {
                            NativeUtils.successNoAlert(mainActivity);
                        }
                    } else {
                        NativeUtils.successNoAlert(mainActivity);
                    }
                }
                @Override
                public void onFailure(String statusCode, String message)
                {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Approves the loaded cycle by its start and end dates, which callAttendanceList and the cycle
     * picker keep current.
     */
    private void callUpdateCycle() {
        lanvitiaProgressDialog = LanvitiaProgressDialog.showLoader(mainActivity, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", emp_id);
            jsonObject.put("cycle_start_date", cycle_start);
            jsonObject.put("cycle_end_date", cycle_end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            lanvitiaDataHelper.postEnDataMss("attend", new String[]{"api/tl_approve_the_employee_cycle_attendance"},
                    jsonObject, lanvitiaProgressDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String data) {
                    SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult.class);
                    if (successResult != null) {
                        if (successResult.getStatus()) {
                            NativeUtils.commonHepAlertCallBack(mainActivity, successResult.getMessage(),
                                    false, new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    LanvitiaSessionManager.newTlUpdateFlag = "F";
                                    // The reverse of a status update: the update mark is cleared
                                    // and swiping is turned back on before reloading.
                                    isUpdateStatusDone = false;
                                    mainActivity.setEnableSwipe();
                                    callAttendanceList();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                }
                            }, "COMMON_HEP_ALERT_CALLBACK");
                        } else {
                            NativeUtils.successNoAlert(mainActivity);
                        }
                    } else {
                        NativeUtils.successNoAlert(mainActivity);
                    }
                }
                @Override
                public void onFailure(String statusCode, String message)
                {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the present reasons from the last load and sends the chosen reason's id together with
     * the status value.
     */
    private void getPresentReason(final String attendance_type) {
        ListDialog listDialog = new ListDialog(mainActivity, "Select Present reason", presentReason, new DialogCallBackClickListener() {
            @Override
            public void onSelect(DialogInterface dialog, int pos) {
                dialog.dismiss();
                callApproveStatus(attendance_type, presentReason.get(pos).getId());
            }
        });
        listDialog.show();
    }

    /**
     * Turns a server date into a short label; if parsing fails the stack trace is printed and the
     * label is built from the current date instead.
     */
    public String convertdate(String convertion_date) {
        Date date = new Date();
        try {
            date = sdf.parse(convertion_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String output_date = sdf_format.format(date);
        return output_date;
    }

    private void setColourStateLayout() {
        // Old legend rows are removed first so that repeated loads do not stack duplicate rows.
        ll_colour_state.removeAllViews();
        ll_colour_state.removeAllViewsInLayout();
        ll_colour_state.setVisibility(View.VISIBLE);
        vw_cal_bottom_divider.setVisibility(View.VISIBLE);
        int i = 0;
        // Each pass inflates one row with up to four slots and advances i through them. E.g. with
        // 6 types, the first row takes indexes 0 to 3 and the closing i++ moves i to 4; the second
        // row takes 4 and 5, and the loop ends at i 7.
        while (i < colourTypes.size()) {
            LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = inflater.inflate(R.layout.row_attendance_colour_list, null);
            LinearLayout ll_parent = (LinearLayout) addView.findViewById(com.qcollect.R.id.ll_parent);
            LinearLayout ll_count1 = (LinearLayout) addView.findViewById(R.id.ll_count1);
            LinearLayout ll_count2 = (LinearLayout) addView.findViewById(R.id.ll_count2);
            LinearLayout ll_count3 = (LinearLayout) addView.findViewById(R.id.ll_count3);
            LinearLayout ll_count4 = (LinearLayout) addView.findViewById(R.id.ll_count4);
            TextView tv_count1 = (TextView) addView.findViewById(R.id.tv_count1);
            TextView tv_count2 = (TextView) addView.findViewById(R.id.tv_count2);
            TextView tv_count3 = (TextView) addView.findViewById(R.id.tv_count3);
            TextView tv_count4 = (TextView) addView.findViewById(R.id.tv_count4);
            View vw_count1 = addView.findViewById(R.id.vw_count1);
            View vw_count2 = addView.findViewById(R.id.vw_count2);
            View vw_count3 = addView.findViewById(R.id.vw_count3);
            View vw_count4 = addView.findViewById(R.id.vw_count4);
            // The colour dots' backgrounds are expected to be GradientDrawables, since they are
            // cast and recoloured below.
            GradientDrawable bgShape1 = (GradientDrawable) vw_count1.getBackground();
            GradientDrawable bgShape2 = (GradientDrawable) vw_count2.getBackground();
            GradientDrawable bgShape3 = (GradientDrawable) vw_count3.getBackground();
            GradientDrawable bgShape4 = (GradientDrawable) vw_count4.getBackground();
            View view_divider1 = addView.findViewById(R.id.view_divider1);
            View view_divider2 = addView.findViewById(R.id.view_divider2);
            View view_divider3 = addView.findViewById(R.id.view_divider3);
            View view_divider_bottom = addView.findViewById(R.id.view_divider_bottom);

            if (i % 4 == 0) {
                ll_count1.setVisibility(View.VISIBLE);
                tv_count1.setText(colourTypes.get(i).getTitle());
                // The code is expected as hex digits without the leading "#"; Color.parseColor
                // throws IllegalArgumentException for any text it cannot read.
                bgShape1.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                i++;
            }
            if (i < colourTypes.size() && i % 4 == 1) {
                ll_count2.setVisibility(View.VISIBLE);
                tv_count2.setText(colourTypes.get(i).getTitle());
                bgShape2.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                i++;
            }
            if (i < colourTypes.size() && i % 4 == 2) {
                ll_count3.setVisibility(View.VISIBLE);
                tv_count3.setText(colourTypes.get(i).getTitle());
                bgShape3.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                i++;
            }
            // The fourth slot does not advance i; the i++ at the end of the pass covers it.
            if (i < colourTypes.size() && i % 4 == 3) {
                ll_count4.setVisibility(View.VISIBLE);
                tv_count4.setText(colourTypes.get(i).getTitle());
                bgShape4.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
            }
            if (((colourTypes.size() / 4) == (i / 4) + 1)) {
                view_divider_bottom.setVisibility(View.INVISIBLE);
            } else {
                view_divider_bottom.setVisibility(View.INVISIBLE);
            }
            ll_colour_state.addView(addView);
            // Moves past the last slot filled in this row; the next pass starts at a multiple of
            // 4.
            i++;
        }
        ll_colour_state.requestLayout();
        ll_colour_state.invalidate();
    }

    /**
     * Applies isCalendar after a load: the list mode shows the header and list, while the calendar
     * mode hides them and redraws the calendar.
     */
    private void checkAndUpdateView() {
        if (isCalendar == false) {
            iv_change_view.setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.ic_calender_2x_black));
            ll_listview_header.setVisibility(View.VISIBLE);
            rv_attendance_list.setVisibility(View.VISIBLE);
            ll_calender_view.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {

            iv_change_view.setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.ic_list_2x_black));
            ll_listview_header.setVisibility(View.GONE);
            rv_attendance_list.setVisibility(View.GONE);
            monthlyCalendarView.refreshCalander(attendanceDetails);
        }
        // Registers the same calendar tap rule as onActivityCreated.
        monthlyCalendarView.setDateEventHandler(new MonthlyCalendarView.DateEventHandler() {
            @Override
            public void handleDateEvents(int pos) {
                if (managerMarkPastDayAttendanceFlag == 1 && attendanceDetails.get(pos).getOtEditFlag() == 1) {
                    addSelectedEmployee(pos);
                } else if (attendanceDetails.get(pos).getEditFlag() == 1) {
                    addSelectedEmployee(pos);
                }
            }
        });
        // The leave summary link gets its listener only here, so it does nothing until the first
        // load succeeds.
        tv_view_leave_summary.setOnClickListener(v -> {
            Intent intent = new Intent(mainActivity, LeaveSummaryActivity.class);
            intent.putExtra("EMPLOYEE_ID", emp_id);
            startActivity(intent);
        });
        // After a load the selection is empty, so this disables update-status and sets approve
        // from displayApprovalCycleFlag.
        checkSelectionStatus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mainActivity null.
        if (context instanceof SwipeMonthlyAttendanceActivity) {
            mainActivity = (SwipeMonthlyAttendanceActivity) context;
        }
    }

    /**
     * Returns false only when the past-day flag is 0, a status update was made and the cycle still
     * shows the approve option. E.g. after updating a status on such a cycle it returns false;
     * after approving the cycle, isUpdateStatusDone is false again and it returns true.
     */
    public boolean checkBackPressed() {
        if (managerMarkPastDayAttendanceFlag != 0) {
            return true;
        } else if (isUpdateStatusDone && displayApprovalCycleFlag==1) {
            return false;
        } else {
            return true;
        }
    }
}
