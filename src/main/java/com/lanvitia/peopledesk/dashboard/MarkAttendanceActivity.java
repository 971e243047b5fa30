/*
 * Shows one employee's attendance for a chosen cycle as a calendar, lets the user tick editable
 * days, and records a status for those days. initViews wires the views and click handlers, then
 * calls callAttendanceList, which posts emp_id and currentCycleFlag to api/employee_attendance.
 * onSuccessResponse refills the shared lists and redraws the calendar, the counts strip, the
 * colour legend and the button states. Tapping a day toggles it in selectedEmployee, and that map
 * decides which of the two action buttons is active. Marking opens either the regularize screen or
 * a status dialog posted by callUpdateStatus; a confirmed save or a RESULT_OK return reloads the
 * list.
 */
package com.lanvitia.peopledesk.dashboard;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.MonthlyAttendanceResponce;
import com.lanvitia.peopledesk.models.youtab.HorizontalCountResponse;
import com.lanvitia.peopledesk.mytab.ApplyLeaveActivity;
import com.lanvitia.peopledesk.mytab.HorizontalCountsAdapter;
import com.lanvitia.peopledesk.mytab.MyAttendanceRegularizeActivity;
import com.lanvitia.peopledesk.teamleader.teams.MonthlyAttendanceAdapter;
import com.lanvitia.peopledesk.teamleader.teams.MonthlyCalendarView;
import com.lanvitia.peopledesk.teamleader.teams.StatusSelectionDialog;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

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
 * Relies on LanvitiaBaseActivity for the header, posting requests and routing responses by API
 * path into onSuccessResponse; the location and permission callbacks here do nothing, and
 * callLocationMain returns false.
 */
public class MarkAttendanceActivity extends LanvitiaBaseActivity
{
    /**
     * Request code for starting ApplyLeaveActivity; a RESULT_OK returned under it reloads the list
     * but, unlike the regularize path, does not set the dashboard update flag.
     */
    public static final int INTENT_MARK_ATTENDANCE_ACTIVITY = 133;
    /**
     * Request code for MyAttendanceRegularizeActivity; a RESULT_OK returned under it sets
     * LanvitiaSessionManager.dashboardUpdateFlag and then reloads.
     */
    private static final int INTENT_REGULARIZE = 101;

    MonthlyAttendanceAdapter adapter;
    private MonthlyCalendarView monthlyCalendarView;
    CardView cv_attendance_view;
    LinearLayout ll_colour_state, ll_calender_view, ll_empty;
    RelativeLayout rl_parent;
    TextView tv_mark_attendance, tv_name, tv_attendance_cycle, tv_apply_leave,
            tv_lbl_attendance_cycle, tv_lbl_welcome;
    HorizontalCountsAdapter horizontalCountsAdapter;

    /**
     * These lists are cleared and refilled in place on each successful list response, so any
     * object holding a reference to them sees the new contents.
     */
    List<MonthlyAttendanceResponce.BranchDetails> branchDetailsDetails = new ArrayList<>();
    List<MonthlyAttendanceResponce.AttendanceDetail> attendanceDetails = new ArrayList<>();
    List<MonthlyAttendanceResponce.AttendanceStatus> attendanceStatus = new ArrayList<>();
    List<MonthlyAttendanceResponce.ColorType> colourTypes = new ArrayList<>();
    List<ListDialogResponse> attendanceType = new ArrayList<>();
    List<ListDialogResponse> presentReason = new ArrayList<>();
    /**
     * Maps each ticked day's shift date, as text, to that day's index in attendanceDetails, also
     * as text; the date is the key, so a day can appear only once. The map is cleared on every
     * reload, so ticks do not carry over a refresh.
     */
    HashMap<String, String> selectedEmployee = new HashMap<>();
    /**
     * sdf reads the server's yyyy-MM-dd dates; sdf_format renders them as a short month name and a
     * two-digit day in the device's default locale, for the cycle header and the cycle picker
     * rows.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_format = new SimpleDateFormat("MMM dd");
    /**
     * Replaced by reference with the response's cycle list on each load; the cycle picker reads
     * it, and the picker does nothing until the first load has filled it.
     */
    List<MonthlyAttendanceResponce.CycleDetails> cycleDetails = new ArrayList<>();
    List<ListDialogResponse> shiftSelectionDataList = new ArrayList<>();
    /**
     * Sent as current_cycle. It starts at 1 and becomes the getCurrentCycle value of whichever
     * cycle the user picks, so the next request asks for that cycle.
     */
    Integer currentCycleFlag = 1;
    /**
     * Backing list of horizontalCountsAdapter; it is refilled in place so that
     * notifyDataSetChanged shows the new counts.
     */
    List<HorizontalCountResponse> mCountsResponse = new ArrayList<>();
    View vw_cal_bottom_divider;
    RecyclerView rv_count;

    /**
     * emp_id comes from the EMP_REF_ID extra, or -1 when the extra is absent. A shiftSelectionFlag
     * of 1 sends the mark action to the regularize screen instead of the status dialog.
     */
    int emp_id = -1,
            shuffleFlag = 0,
            cycleAttendanceFlag = 0,
            shuffle_manager_flag = 0,
            shiftSelectionFlag = 0;//SHIFT SELECTION FLAG FOR EACH EMPLOYEE TO ENABLE FLAG OR NOT
    /**
     * Filled from the first branch entry of each list response.
     */
    String contact_no = "", cycle_start = "", cycle_end = "",
            outlet_name = "", outlet_address = "", manager_name = "", segment_name = "";

    /**
     * Taken from the list response; it is sent as attendance_status on the fixed update call and
     * passed to the regularize screen as ATTEND_TYPE_STATUS.
     */
    String attendanceTypeStatus = "";
    /**
     * Index chosen in the cycle picker, starting at 0. Each reload reads the start and end dates
     * at this same index in the new response's cycle list.
     */
    int attendanceCycleSelectedPosition = 0;
    /**
     * When non-empty, it replaces the name that initViews read from preferences.
     */
    String employeeInfo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Only the layout id is handed to the base class here; view binding and the first request
        // are done in initViews.
        super.onCreate(savedInstanceState, R.layout.activity_mark_bulk_attendance);
    }

    /**
     * Failures are ignored, so a failed request leaves whatever the screen last showed.
     */
    @Override
    public void onFailureResponse(String api_url, String data)
    {

    }

    @Override
    public void onSuccessResponse(String api_url, String data)
    {
        // Only two paths arrive here: the list load and the fixed status update. The dynamic
        // off-day update returns through its own callback in callDynamicIamOffApiCall.
        switch (api_url)
        {
            case "api/employee_attendance":
                MonthlyAttendanceResponce monthlyAttendanceResponce = new Gson().fromJson(NativeUtils.getJsonReader(data), MonthlyAttendanceResponce.class);
                if (monthlyAttendanceResponce != null)
                {
                    if (monthlyAttendanceResponce.getStatus())
                    {
                        // Every list is emptied before the addAll calls so a reload replaces the
                        // data rather than appending to it. Clearing selectedEmployee also drops
                        // any days the user had ticked.
                        attendanceDetails.clear();
                        attendanceStatus.clear();
                        branchDetailsDetails.clear();
                        presentReason.clear();
                        colourTypes.clear();
                        attendanceType.clear();
                        selectedEmployee.clear();
                        // Each getter must return a non-null list, because ArrayList.addAll throws
                        // NullPointerException when given null.
                        attendanceType.addAll(monthlyAttendanceResponce.getAttendanceType());
                        branchDetailsDetails.addAll(monthlyAttendanceResponce.getBranchDetails());
                        attendanceDetails.addAll(monthlyAttendanceResponce.getAttendanceDetails());
                        attendanceStatus.addAll(monthlyAttendanceResponce.getAttendanceStatus());
                        presentReason.addAll(monthlyAttendanceResponce.getPresentReason());
                        colourTypes.addAll(monthlyAttendanceResponce.getColorTypes());
                        shuffleFlag = monthlyAttendanceResponce.getShuffleFlag();
                        shiftSelectionFlag = monthlyAttendanceResponce.getAddShiftOnCheckInFlag();
                        // Stored by reference rather than copied; this is the list later put in
                        // the regularize intent as SHIFT_SELECTION_DATA.
                        shiftSelectionDataList = monthlyAttendanceResponce.getShifts();
                        //Horizontal counts for manager and employees
                        mCountsResponse.clear();
                        mCountsResponse.addAll(monthlyAttendanceResponce.getAttendanceCount());

                        //Employee Name set
                        employeeInfo = monthlyAttendanceResponce.getEmployee_info();
                        // getEmployee_info must not be null, since equals is called on it next. An
                        // empty value keeps the preference-stored name.
                        attendanceTypeStatus = monthlyAttendanceResponce.getAttendanceTypeStatus();
                        if (!employeeInfo.equals(""))
                        {
                            tv_name.setText(employeeInfo);
                        }

                        // The counts card is shown only when the server sent at least one count;
                        // otherwise it is hidden.
                        if (mCountsResponse.size() > 0)
                        {
                            cv_attendance_view.setVisibility(View.VISIBLE);
                            if (horizontalCountsAdapter != null)
                                horizontalCountsAdapter.notifyDataSetChanged();
                        } else
                        {
                            cv_attendance_view.setVisibility(View.GONE);
                        }

                        // Requires the response's cycle list to have more than
                        // attendanceCycleSelectedPosition entries, or get throws
                        // IndexOutOfBoundsException.
                        cycle_start = monthlyAttendanceResponce.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleStartDate();
                        cycle_end = monthlyAttendanceResponce.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleEndDate();
                        shuffle_manager_flag = monthlyAttendanceResponce.getShuffleManagerFlag();
                        cycleDetails = monthlyAttendanceResponce.getCycleDetails();
                        //Outlet details for Shuffle Employee
                        List<String> branchDetailsList = new ArrayList<>();
                        // Requires at least one branch entry, and only the first is used. The
                        // address is joined by NativeUtils.getArrayToString in the order building,
                        // street, city, state, country, pincode.
                        branchDetailsList.add(branchDetailsDetails.get(0).getBuildingName());
                        branchDetailsList.add(branchDetailsDetails.get(0).getBranchStreet());
                        branchDetailsList.add(branchDetailsDetails.get(0).getCityName());
                        branchDetailsList.add(branchDetailsDetails.get(0).getState());
                        branchDetailsList.add(branchDetailsDetails.get(0).getCountry());
                        branchDetailsList.add(branchDetailsDetails.get(0).getPincode());

                        outlet_name = branchDetailsDetails.get(0).getBranchName();
                        manager_name = branchDetailsDetails.get(0).getManagerName();
                        outlet_address = NativeUtils.getArrayToString(branchDetailsList);
                        outlet_address = NativeUtils.getArrayToString(branchDetailsList);
                        contact_no = branchDetailsDetails.get(0).getContactNo();
                        segment_name = branchDetailsDetails.get(0).getSegmentName();
                        //Attendance cycle details
                        tv_attendance_cycle.setText(Html.fromHtml(" <u>  " + convertdate(monthlyAttendanceResponce.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleStartDate()) +
                                " - " + convertdate(monthlyAttendanceResponce.getCycleDetails().get(attendanceCycleSelectedPosition).getCycleEndDate()) + "</u>"));
                        //Mark attendance form
                        cycleAttendanceFlag = monthlyAttendanceResponce.getCycleAttendanceFlag();
                        // With no days, the calendar area is hidden, the empty view is shown and
                        // the mark button is hidden whatever the cycle flag says.
                        if (attendanceDetails.size() > 0)
                        {
                            ll_calender_view.setVisibility(View.VISIBLE);
                            rl_parent.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            // The calendar receives the shared attendanceDetails list, so the
                            // positions it later reports to the click handler index this same
                            // list.
                            monthlyCalendarView.refreshCalander(attendanceDetails);
                            monthlyCalendarView.updateCalendar();

                            // The mark button is offered only when the response's cycle attendance
                            // flag is exactly 1.
                            if (monthlyAttendanceResponce.getCycleAttendanceFlag() == 1)
                            {
                                tv_mark_attendance.setVisibility(View.VISIBLE);
                            } else
                            {
                                tv_mark_attendance.setVisibility(View.GONE);
                            }
                        } else
                        {
                            ll_empty.setVisibility(View.VISIBLE);
                            rl_parent.setVisibility(View.GONE);
                            tv_mark_attendance.setVisibility(View.GONE);
                        }

                        // The legend is rebuilt only when colours arrive; with an empty colour
                        // list, the legend views from the previous load stay on screen.
                        if (colourTypes.size() > 0)
                        {
                            setColourStateLayout();
                        }
                        // Button states are recomputed here because selectedEmployee was just
                        // cleared, which makes apply leave the active button again.
                        checkSelectionStatus();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else
                    {
                        // A response whose status is false falls through to
                        // NativeUtils.successNoAlert, and the screen data is left as it was.
                        NativeUtils.successNoAlert(this);
                    }
                } else
                    NativeUtils.successNoAlert(this);

                break;
            case "api/update_the_employee_cycle_attendance":
                callCommonSuccessResult(data);
                break;
        }
    }

    /**
     * Shared by both update paths. On a true status it shows the server message; the reload and
     * the dashboard flag happen only when the user presses the positive button, and pressing
     * negative leaves the screen unchanged.
     */
    private void callCommonSuccessResult(String data)
    {
        SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult.class);
        if (successResult != null)
        {
            if (successResult.getStatus())
            {
                commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener()
                {
                    @Override
                    public void onPositive(DialogInterface dialog)
                    {
                        LanvitiaSessionManager.dashboardUpdateFlag = true;
                        callAttendanceList();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog)
                    {

                    }
                });
            } else
            {
                NativeUtils.successNoAlert(this);
            }
        } else
        {
            NativeUtils.successNoAlert(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean valid, int req_code)
    {

    }

    @Override
    public void onLocationResponse()
    {

    }

    @Override
    public boolean callLocationMain()
    {
        return false;
    }

    /**
     * Binds the views, sets the localized labels, installs the calendar and three click handlers,
     * and sends the first list request last so every view exists before a response can arrive.
     */
    @Override
    protected void initViews()
    {

        setHeaderCustomActionBar(LangUtils.getLangData("mark_attendance"));
        // A missing extra leaves emp_id at -1, and that -1 is then sent as emp_id in the requests.
        emp_id = getIntent().getIntExtra("EMP_REF_ID", -1);

        ll_calender_view = (LinearLayout) findViewById(R.id.ll_calender_view);
        monthlyCalendarView = (MonthlyCalendarView) findViewById(R.id.calendar_view);
        ll_colour_state = (LinearLayout) findViewById(R.id.ll_colour_state);
        vw_cal_bottom_divider = findViewById(R.id.vw_cal_bottom_divider);
        ll_empty = (LinearLayout) findViewById(com.qcollect.R.id.ll_empty);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        tv_mark_attendance = (TextView) findViewById(com.qcollect.R.id.tv_mark_attendance);
        tv_name = (TextView) findViewById(com.qcollect.R.id.tv_name);
        tv_attendance_cycle = (TextView) findViewById(R.id.tv_attendance_cycle);
        tv_apply_leave = (TextView) findViewById(R.id.tv_apply_leave);

        cv_attendance_view = (CardView) findViewById(R.id.cv_attendance_view);
        rv_count = (RecyclerView) findViewById(R.id.rv_count);
        tv_lbl_attendance_cycle = (TextView) findViewById(R.id.tv_lbl_attendance_cycle);
        tv_lbl_welcome = (TextView) findViewById(R.id.tv_lbl_welcome);

        // Initial name taken from the stored employee details JSON; a non-empty employeeInfo from
        // the server replaces it later.
        String employeeName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_name");
        tv_name.setText(employeeName);
        tv_apply_leave.setText(LangUtils.getLangData("apply_leave"));
        tv_mark_attendance.setText(LangUtils.getLangData("mark_attendance"));
        tv_lbl_attendance_cycle.setText(LangUtils.getLangData("attendance_cycle"));
        tv_lbl_welcome.setText(LangUtils.getLangData("welcome") + "!");

        // A horizontal strip whose adapter is backed by mCountsResponse, which each load refills.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_count.setLayoutManager(linearLayoutManager);
        horizontalCountsAdapter = new HorizontalCountsAdapter(this, mCountsResponse);
        rv_count.setAdapter(horizontalCountsAdapter);

        // The position indexes attendanceDetails. Only days whose edit flag is 1 toggle; taps on
        // other days are ignored.
        monthlyCalendarView.setDateEventHandler(new MonthlyCalendarView.DateClickEvent()
        {
            @Override
            public void onClick(int position)
            {
                if (attendanceDetails.get(position).getEditFlag() == 1)
                {
                    addSelectedEmployee(position);
                }
            }
        });

        tv_mark_attendance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // At least one ticked day is required; with none, the user gets an alert and
                // nothing opens.
                if (selectedEmployee.size() > 0)
                {
                    // With shift selection on, the ticked-date map, the type list and the shift
                    // data go to the regularize screen, and its result returns under
                    // INTENT_REGULARIZE.
                    if (shiftSelectionFlag == 1)
                    {
                        Intent intent = new Intent(MarkAttendanceActivity.this, MyAttendanceRegularizeActivity.class);
                        intent.putExtra("DATA_MULTIPLE", selectedEmployee);
                        intent.putExtra("EMPLOYEE_ID", emp_id);
                        // The cast depends on the runtime list being Serializable; attendanceType
                        // is an ArrayList, so it is.
                        intent.putExtra("DATA_MULTIPLE_TYPE_LIST", (Serializable) attendanceType);
                        intent.putExtra("SHIFT_SELECTION_FLAG", shiftSelectionFlag);
                        intent.putExtra("SHIFT_SELECTION_DATA", (Serializable) shiftSelectionDataList);
                        intent.putExtra("ATTEND_TYPE_STATUS", attendanceTypeStatus);
                        startActivityForResult(intent, INTENT_REGULARIZE);
                    } else
                    {
                        // The index the dialog reports is looked up in attendanceType, and that
                        // entry decides which update path callUpdateStatus takes.
                        new StatusSelectionDialog(MarkAttendanceActivity.this, attendanceStatus, attendanceType, new DialogCallBackClickListener()
                        {
                            @Override
                            public void onSelect(DialogInterface alertDialog, int which)
                            {
                                alertDialog.dismiss();
                                callUpdateStatus(attendanceType.get(which));
                            }
                        }).show();
                    }
                } else
                {
                    commonHepAlert("Please select dates to mark attendance");
                }

            }
        });

        // Opens leave application; a RESULT_OK on return reloads the list.
        tv_apply_leave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MarkAttendanceActivity.this, ApplyLeaveActivity.class);
                startActivityForResult(intent, INTENT_MARK_ATTENDANCE_ACTIVITY);
            }
        });

        // Builds one row per cycle, labelled with start and end dates in the short format, with
        // the cycle's currentCycle value as the row id. Nothing opens when no cycles are loaded
        // yet.
        tv_attendance_cycle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<ListDialogResponse> mCycleResponseList = new ArrayList<>();
                if (cycleDetails.size() > 0)
                {
                    for (MonthlyAttendanceResponce.CycleDetails s : cycleDetails)
                    {
                        String str = convertdate(s.getCycleStartDate()) + " - " + convertdate(s.getCycleEndDate());
                        Integer current_cycle = s.getCurrentCycle();
                        ListDialogResponse obj = new ListDialogResponse();
                        obj.setName(str);
                        obj.setId(current_cycle);
                        mCycleResponseList.add(obj);
                    }
                    new ListDialog(MarkAttendanceActivity.this, getString(R.string.act_mark_atten_select), mCycleResponseList, new DialogCallBackClickListener()
                    {
                        @Override
                        public void onSelect(DialogInterface alertDialog, int which)
                        {
                            alertDialog.dismiss();
                            // The index, the cycle flag and the start and end dates are all taken
                            // from the picked row, and the header is updated at once, before the
                            // reload for that cycle is sent.
                            attendanceCycleSelectedPosition = which;
                            currentCycleFlag = cycleDetails.get(which).getCurrentCycle();
                            cycle_start = cycleDetails.get(which).getCycleStartDate();
                            cycle_end = cycleDetails.get(which).getCycleEndDate();
                            tv_attendance_cycle.setText(Html.fromHtml(" <u>  " + convertdate(cycle_start) +
                                    " - " + convertdate(cycle_end) + "</u>"));
                            callAttendanceList();

                        }
                    }).show();
                }
            }
        });

        // The first load is sent once the handlers are in place, so the click handlers and the
        // counts adapter exist before the response fills the lists.
        callAttendanceList();
    }

    /**
     * Toggles one day: its check flag flips and its entry is added to or removed from
     * selectedEmployee. For example, tapping position 3 adds its shift date mapped to "3", and a
     * second tap removes it; the button states are then recomputed.
     */
    public void addSelectedEmployee(int position)
    {
        if (attendanceDetails.get(position).isCheckFlag())
        {
            attendanceDetails.get(position).setCheckFlag(false);
            selectedEmployee.remove(String.valueOf(attendanceDetails.get(position).getShiftDate()));
        } else
        {
            attendanceDetails.get(position).setCheckFlag(true);
            selectedEmployee.put(String.valueOf(attendanceDetails.get(position).getShiftDate()), String.valueOf(position));
        }
        checkSelectionStatus();
    }

    /**
     * Exactly one of the two buttons is active at a time. Any ticked day enables mark attendance
     * and disables apply leave; with no days ticked it is the other way round, and the colours
     * follow the same rule.
     */
    private void checkSelectionStatus()
    {
        if (selectedEmployee.size() > 0)
        {
            tv_mark_attendance.setClickable(true);
            tv_apply_leave.setClickable(false);
            tv_mark_attendance.setBackgroundColor(getResources().getColor(R.color.w_color_dark_blue));
            tv_apply_leave.setBackgroundColor(getResources().getColor(R.color.calender_greyed));
        } else
        {
            tv_mark_attendance.setClickable(false);
            tv_apply_leave.setClickable(true);
            tv_mark_attendance.setBackgroundColor(getResources().getColor(R.color.calender_greyed));
            tv_apply_leave.setBackgroundColor(getResources().getColor(R.color.w_color_dark_blue));
        }
    }

    /**
     * JSONException can only come from put, and it is logged. The request goes through the base
     * class callPostDataMssAttend, and its response comes back to onSuccessResponse under
     * api/employee_attendance.
     */
    private void callAttendanceList()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("emp_id", emp_id);
            object.put("current_cycle", currentCycleFlag);
        } catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        callPostDataMssAttend("api/employee_attendance", object, true, false);

    }

    /**
     * Rebuilds the legend, packing up to four colours into each inflated row. Each colour is
     * applied as "#" plus its code through Color.parseColor, which throws IllegalArgumentException
     * on a malformed code. Each slot's background must be a GradientDrawable for the cast to
     * succeed.
     */
    private void setColourStateLayout()
    {
        // Clears legend rows left from the previous load before new rows are added.
        ll_colour_state.removeAllViews();
        ll_colour_state.removeAllViewsInLayout();
        ll_colour_state.setVisibility(View.VISIBLE);
        vw_cal_bottom_divider.setVisibility(View.VISIBLE);
        // Each row shows up to four colour legends; i advances inside the body for each filled slot
        for (int i = 0; i < colourTypes.size(); i++)
        {
            LayoutInflater vi = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.row_mark_attendance_color_list, null);
            LinearLayout ll_parent = (LinearLayout) view.findViewById(com.qcollect.R.id.ll_parent);
            LinearLayout ll_count1 = (LinearLayout) view.findViewById(R.id.ll_count1);
            LinearLayout ll_count2 = (LinearLayout) view.findViewById(R.id.ll_count2);
            LinearLayout ll_count3 = (LinearLayout) view.findViewById(R.id.ll_count3);
            LinearLayout ll_count4 = (LinearLayout) view.findViewById(R.id.ll_count4);

            TextView tv_count1 = (TextView) view.findViewById(R.id.tv_count1);
            TextView tv_count2 = (TextView) view.findViewById(R.id.tv_count2);
            TextView tv_count3 = (TextView) view.findViewById(R.id.tv_count3);
            TextView tv_count4 = (TextView) view.findViewById(R.id.tv_count4);

            View vw_count1 = view.findViewById(R.id.vw_count1);
            View vw_count2 = view.findViewById(R.id.vw_count2);
            View vw_count3 = view.findViewById(R.id.vw_count3);
            View vw_count4 = view.findViewById(R.id.vw_count4);

            GradientDrawable view1_background = (GradientDrawable) vw_count1.getBackground();
            GradientDrawable view2_background = (GradientDrawable) vw_count2.getBackground();
            GradientDrawable view3_background = (GradientDrawable) vw_count3.getBackground();
            GradientDrawable view4_background = (GradientDrawable) vw_count4.getBackground();

            View view_divider1 = view.findViewById(R.id.view_divider1);
            View view_divider2 = view.findViewById(R.id.view_divider2);
            View view_divider3 = view.findViewById(R.id.view_divider3);
            View view_divider_bottom = view.findViewById(R.id.view_divider_bottom);

            // Each filled slot advances i itself, so the next slot's test sees the next colour.
            // Example with six colours: the first row fills slots 1 to 4 with colours 0 to 3, and
            // the loop's own i++ moves to 4; the second row fills slots 1 and 2 with colours 4 and
            // 5, and slots 3 and 4 stay empty.
            if (i % 4 == 0)
            {
                ll_count1.setVisibility(View.VISIBLE);
                tv_count1.setText(colourTypes.get(i).getTitle());
                view1_background.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                i++;
            }

            // The bounds check stops a row from reading past the last colour when the count is not
            // a multiple of four.
            if (i < colourTypes.size() && i % 4 == 1)
            {
                ll_count2.setVisibility(View.VISIBLE);
                tv_count2.setText(colourTypes.get(i).getTitle());
                view2_background.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                i++;
            } else
            {
                ll_parent.setWeightSum(1);
            }

            if (i < colourTypes.size() && i % 4 == 2)
            {
                ll_count3.setVisibility(View.VISIBLE);
                tv_count3.setText(colourTypes.get(i).getTitle());
                view3_background.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
                i++;
            } else
            {
                ll_parent.setWeightSum(2);
            }

            // The fourth slot does not increment i; the for loop's increment moves on to the next
            // row's first colour.
            if (i < colourTypes.size() && i % 4 == 3)
            {
                ll_count4.setVisibility(View.VISIBLE);
                tv_count4.setText(colourTypes.get(i).getTitle());
                view4_background.setColor(Color.parseColor("#" + colourTypes.get(i).getCode()));
            } else
            {
                ll_parent.setWeightSum(3);
            }

            // In the six-colour example, the first row ends with i at 3 and keeps its bottom
            // divider, because 3 is less than 5. The second row ends with i at 6 and hides it, so
            // only the row holding the last colour loses the divider.
            if (i >= colourTypes.size() - 1)
            {
                view_divider_bottom.setVisibility(View.INVISIBLE);
            } else
            {
                view_divider_bottom.setVisibility(View.VISIBLE);
            }

            ll_colour_state.addView(view);
        }
        ll_colour_state.requestLayout();
        ll_colour_state.invalidate();
    }

    /**
     * Turns the ticked positions back into shift dates and sends them with the chosen status. The
     * dates come from HashMap key order, so the cycle_date order can differ from the calendar's
     * order. getDataType must be non-null, since equals is called on it.
     */
    private void callUpdateStatus(ListDialogResponse status)
    {
        List<Object> selectedDate = new ArrayList<>();
        if (selectedEmployee.size() > 0)
        {
            for (String key : selectedEmployee.keySet())
            {
                // The map value is the index stored as text by addSelectedEmployee, parsed back to
                // an int here.
                int pos = Integer.parseInt(selectedEmployee.get(key));
                selectedDate.add(attendanceDetails.get(pos).getShiftDate());
            }
        }

        // For this data type only the dates and the status id are posted, to the API path the
        // status itself names. Every other type goes to the fixed endpoint with reason_id, emp_id,
        // attendance_status and is_employee set to 1.
        if (status.getDataType().equals("dynamic_im_off"))
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                JSONArray dataSet = new JSONArray();
                for (int i = 0; i < selectedDate.size(); i++)
                {
                    dataSet.put(String.valueOf(selectedDate.get(i)));
                }
                jsonObject.put("cycle_date", dataSet);
                jsonObject.put("id", status.getId());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
            callDynamicIamOffApiCall(jsonObject, status.getApi());
        } else
        {
            JSONObject object = new JSONObject();
            try
            {
                object.put("reason_id", status.getId());
                object.put("emp_id", emp_id);
                object.put("attendance_status", attendanceTypeStatus);
                object.put("is_employee", 1);
                JSONArray dataSet = new JSONArray();
                for (int i = 0; i < selectedDate.size(); i++)
                {
                    dataSet.put(String.valueOf(selectedDate.get(i)));
                }
                object.put("cycle_date", dataSet);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            callPostDataMssAttend("api/update_the_employee_cycle_attendance", object, true, false);
        }
    }

    /**
     * Posts to "api/" plus the status's api value, so a value of "x" becomes "api/x", using the
     * token header name "attend" and a loader shown here. A success goes through
     * callCommonSuccessResult, so both update paths end in the same confirmation and reload; a
     * failure is ignored, and setup exceptions are only printed.
     */
    private void callDynamicIamOffApiCall(JSONObject jsonObject, String api)
    {
        Dialog mDialog = LanvitiaProgressDialog.showLoader(this, false);
        try
        {
            LanvitiaRestDataHelper dataHelper = new LanvitiaRestDataHelper(this);
            String apiTokenHeader = "attend";
            String[] args = new String[1];
            args[0] = "api/" + api;
            LanvitiaDataCallback callback = new LanvitiaDataCallback()
            {
                @Override
                public void onSuccess(String responseStr) throws Exception
                {
                    callCommonSuccessResult(responseStr);
                }

                @Override
                public void onFailure(String errorCode, String convertedText)
                {
                }
            };
            dataHelper.postEnDataMss(apiTokenHeader, args, jsonObject, mDialog, callback);
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Parses a yyyy-MM-dd string and reformats it with sdf_format. When parsing fails, date keeps
     * its initial value of the current time, so the label shows today's month and day instead of
     * failing.
     */
    public String convertdate(String convertion_date)
    {
        Date date = new Date();
        try
        {
            date = sdf.parse(convertion_date);

        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        String finaldate = sdf_format.format(date);
        return finaldate;
    }

    /**
     * Both request codes reload only on RESULT_OK, and only the regularize result also marks the
     * dashboard for update; any other result leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_MARK_ATTENDANCE_ACTIVITY && resultCode == RESULT_OK)
        {
            callAttendanceList();
        } else if (requestCode == INTENT_REGULARIZE && resultCode == RESULT_OK)
        {
            LanvitiaSessionManager.dashboardUpdateFlag = true;
            callAttendanceList();
        }
    }
}
