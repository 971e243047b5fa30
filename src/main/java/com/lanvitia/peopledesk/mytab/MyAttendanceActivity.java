/*
 * Shows an employee's monthly attendance calendar and the details of a chosen day, and lets the
 * employee ask to regularize a day, apply for overtime or act on timesheets. Each server reply
 * arrives in onSuccessResponse, keyed by endpoint, and fills shared fields: the month summary, the
 * counts strip, the colour legend, the per-day details and the flags. Click handlers later read
 * those fields, so they only act once a reply has set them. A month change on the calendar
 * requests the month summary, and a long press on a day shows that day's details, either fetched
 * from the server or taken straight from the calendar. The detail panel then shows at most one of
 * the regularize and overtime buttons, and each button opens its own screen or dialog.
 */
package com.lanvitia.peopledesk.mytab;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.checkin.OverTimeDialog;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.AttendanceYouResponce;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.HorizontalCountResponse;
import com.lanvitia.peopledesk.utils.CalendarAttendanceView;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.PerformanceMonitor;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds its layout through the base activity's onCreate and reads its views in initViews. Its
 * request methods send JSON bodies, and the replies come back through onSuccessResponse and
 * onFailureResponse.
 */
public class MyAttendanceActivity extends LanvitiaBaseActivity {
    /**
     * Sent with the regularize screen and matched in onActivityResult, so only a result from that
     * screen refreshes the calendar.
     */
    private static final int INTENT_REGULARIZE = 101;
    /**
     * The reason list, forwarded as REASON_LIST to the regularize screen. Both the month reply and
     * the day-wise reply replace it.
     */
    List<ListDialogResponse> attendanceTypeListg = new ArrayList<>();
    /**
     * The normal attendance type list, forwarded as TYPE_LIST unless the shown shift is a
     * temporary shift in a multi-shift day.
     */
    List<ListDialogResponse> attendanceType = new ArrayList<>();
    /**
     * Filled only by the day-wise reply. It is used instead of attendanceType when multiShiftFlag
     * is 1 and the shown shift's type is "temporary".
     */
    List<ListDialogResponse> attendanceTypeTemp = new ArrayList<>();
    List<ListDialogResponse> futureAttendanceType = new ArrayList<>();
    /**
     * Shift choices forwarded to the regularize screen as SHIFT_SELECTION_DATA, together with
     * shiftSelectionFlag.
     */
    List<ListDialogResponse> shiftSelectionDataList = new ArrayList<>();
    /**
     * The day's shifts from the day-wise reply. The index the shift chips report refers to this
     * list, and setDetailView builds one chip per entry.
     */
    List<AttendanceYouResponce.AttendanceDetail> attendanceDetailList = new ArrayList<>();
    /**
     * Owned by attendanceDetailListAdapter, which gets this same list object in initViews. The
     * list is only cleared and refilled in place, so the adapter keeps seeing it; putting a new
     * list in the field would cut the adapter off.
     */
    List<AttendanceYouResponce.AttendanceDetail.Description> attendanceDetailDescriptionList = new ArrayList<>();
    /**
     * Stays -1 until a day-wise reply arrives. setDetailView and the regularize click compare it
     * with 1.
     */
    int multiShiftFlag = -1; // 1 if multiple shifts occur on same day
    /**
     * 1 means overtime applies. It is one of the checks in setOverTimePopup and is sent as "y"/"n"
     * in the overtime request.
     */
    int overtimeFlag = 0;
    int shiftSelectionFlag = 0;
    int multiLocCheckInFlag = 0;
    int multiLocCheckOutFlag = 0;
    int multiLocAllOutlet = 0;
    /**
     * Overtime rules from the day-wise reply, passed to ProjectUtils.checkOverTimePopUp and to the
     * regularize screen.
     */
    DashboardResult.OvertimeData overtimeData = null;
    /**
     * Legend entries, kept as one list object and filled by clear/addAll. makeSelectedTypeBold
     * changes their bold flags in place.
     */
    List<AttendanceYouResponce.ColorType> colourTypes = new ArrayList<>();
    /**
     * Backing list of horizontalCountsAdapter, kept as the same object and refilled in place for
     * the same reason as attendanceDetailDescriptionList.
     */
    List<HorizontalCountResponse> mCountsResponse = new ArrayList<>();
    /**
     * The shown day in dd-MM-yyyy form. The overtime request parses it back into server form.
     */
    String selectedDate = "";
    /**
     * Display and day-first format. It also parses futureDateLimit and the employee joining date.
     */
    SimpleDateFormat sdf_date = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Server format, used for shift dates, the month bounds from/to, the last working date and the
     * log start date.
     */
    SimpleDateFormat sdf_date_server = new SimpleDateFormat("yyyy-MM-dd");
    String startDate = "";
    String endDate = "";
    /**
     * Joining date in dd-MM-yyyy form, read by hideVisiblePrevBtn and passed to the timesheet
     * dialog.
     */
    String empJoiningDate = "";
    /**
     * Last working date in yyyy-MM-dd form, read by hideVisibleNextBtn.
     */
    String lastWorkingDate = "";
    int employeeId = -1;
    int shift_buffer_time = -1;
    /**
     * monthStartDate and monthEndDate are the current month's bounds from the summary reply. Until
     * that reply arrives they are null, and the prev/next checks then fall back to showing their
     * buttons.
     */
    Date futureDateLimit = null, monthStartDate = null, monthEndDate = null;
    String employeeJoiningDate = "";
    Calendar futureDateCalender = null;
    String popupErrorMessage = "";
    /**
     * 1 turns on the "view logs" link for shift dates after show_employee_attendance_log_from.
     */
    int show_employee_attendance_log = -1;
    String show_employee_attendance_log_from = "";
    String selectedShiftDate = "";
    boolean timsheetApprovalFlag = false;
    /**
     * The detail now shown in the panel. It stays null until setDetailView first runs, and while
     * it is null the regularize and overtime buttons do nothing.
     */
    AttendanceYouResponce.AttendanceDetail attendanceDetail;
    /**
     * Extra overtime in seconds, multiplied by 1000 wherever a millisecond value is needed.
     */
    long otExtraTimeInSec = 0;
    /**
     * overTimePopUp decides whether the overtime button shows. setOverTimePopup only changes it
     * when both attendanceDetail and overtimeData are set; otherwise it keeps its last value.
     */
    boolean overTimeApplyFlag = false, overTimePopUp = false;
    String overTimeType = "";
    LinearLayout ll_attendance_type, ll_calendar, ll_status, ll_location, ll_colour_state, ll_detail, ll_date;
    CardView cv_calendar, cv_attendance_view, cv_calendar_prev, cv_calendar_next;
    TextView txtDate, tv_regularize, tv_summary, tv_summary_title, tv_overtime, tv_timesheet, tv_shift_time;
    RecyclerView rv_count, rv_recycle_details;
    MyAttendanceHorizontalCountAdapter horizontalCountsAdapter;
    MyAttendanceDetailListAdapter attendanceDetailListAdapter;
    RelativeLayout rl_view_logs;
    NestedScrollView sv_scroll;
    View vw_cal_bottom_divider;
    private CalendarAttendanceView attendanceView;
    private ImageView btnNext;
    private ImageView btnPrev;

    /**
     * Static, so every instance of this activity shares the value and it keeps the last month
     * reply's value. setDetailView needs it to be 1 before it offers regularization.
     */
    private static int mRegularPrivilege;
    /**
     * Read from the FROM_PUSH extra in initViews, and used by onBackPressed.
     */
    private boolean fromPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout id to the base activity, which inflates it. onClick must come after
        // the views are bound, because it calls setOnClickListener on tv_regularize, tv_overtime
        // and tv_timesheet.
        super.onCreate(savedInstanceState, R.layout.activity_my_attendance);
        onClick();
    }

    @Override
    public void onSuccessResponse(String code, String result) {
        switch (code) {
            case "api/overtime_apply": {
                // On success the overtime reply hides the detail panel and redraws the calendar
                // with a set holding only today's date. This is the same refresh that initViews
                // and onActivityResult use.
                SuccessResult overTimeApplyResponse = new Gson().fromJson(NativeUtils.getJsonReader(result), SuccessResult.class);
                if (overTimeApplyResponse != null) {
                    if (overTimeApplyResponse.getStatus()) {
                        ll_detail.setVisibility(View.GONE);
                        HashSet<Date> events = new HashSet<>();
                        events.add(new Date());
                        if (attendanceView != null)
                            attendanceView.updateCalendar(events, true);
                    } else {
                        // A reply with status false, or one that does not parse, gets only the
                        // generic notice, and the panel stays as it was.
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            }
            case "api/employee_attendance_summary":
            // Both month endpoints share this handler. Which one was called depends on the
            // attendance MSS preference flag in the header handler.
            case "api/get_attendance_detail": {
                // Closes the timing event opened with PerformanceMonitor.newEvent just before the
                // request.
                PerformanceMonitor.stopEvent();
                AttendanceYouResponce attendanceResponse = new Gson().fromJson(NativeUtils.getJsonReader(result), AttendanceYouResponce.class);
                if (attendanceResponse != null) {
                    if (attendanceResponse.getStatus()) {
                        colourTypes.clear();
                        // Refilled in place so setColourStateLayout and makeSelectedTypeBold keep
                        // reading the same list.
                        colourTypes.addAll(attendanceResponse.getColorTypes());
                        // Written to the static field, so a later month reply replaces it for all
                        // instances.
                        mRegularPrivilege = attendanceResponse.getRegularizationPrivilege();
                        attendanceTypeListg = attendanceResponse.getAttendanceTypeListg();
                        attendanceType = attendanceResponse.getAttendanceType();
                        futureAttendanceType = attendanceResponse.getFutureAttendanceType();
                        show_employee_attendance_log = attendanceResponse.getShow_employee_attendance_log();
                        show_employee_attendance_log_from = attendanceResponse.getShow_employee_attendance_log_from();
                        shift_buffer_time = attendanceResponse.getOpenShiftBufferTime();
                        employeeId = attendanceResponse.getEmployeeId();
                        ll_date.setVisibility(View.VISIBLE);
                        txtDate.setText(attendanceResponse.getTitle_text());
                        if (attendanceResponse.getTimesheetFlag()) {
                            tv_timesheet.setVisibility(View.VISIBLE);
                        } else {
                            tv_timesheet.setVisibility(View.GONE);
                        }
                        timsheetApprovalFlag = attendanceResponse.getTimesheetApprovalFlag();
                        // The date fields are parsed in order, so a parse failure skips everything
                        // after it, including setLastWorkingDate and both prev/next updates.
                        try {
                            lastWorkingDate = attendanceResponse.getEmployee_last_working_date();
                            empJoiningDate = attendanceResponse.getEmployeeJoinDate();
                            // Parsed with the day-first format, while from/to below use the server
                            // format.
                            futureDateLimit = sdf_date.parse(attendanceResponse.getFutureDateLimit());
                            futureDateCalender = Calendar.getInstance();
                            futureDateCalender.setTime(futureDateLimit);
                            monthStartDate = sdf_date_server.parse(attendanceResponse.getFrom());
                            monthEndDate = sdf_date_server.parse(attendanceResponse.getTo());
                            if (attendanceView != null)
                                attendanceView.setLastWorkingDate(lastWorkingDate);
                            // The month bounds are known only at this point, so both arrow buttons
                            // are rechecked here.
                            hideVisiblePrevBtn();
                            hideVisibleNextBtn();
                        } catch (ParseException e) {
                            // Only the future-date fields are cleared. monthStartDate and
                            // monthEndDate keep whatever was parsed before the failure.
                            futureDateLimit = null;
                            futureDateCalender = null;
                            e.printStackTrace();
                        }

                        if (attendanceResponse.getSummaryTitle().equals("")) {
                            tv_summary_title.setVisibility(View.GONE);
                        } else {
                            tv_summary_title.setVisibility(View.VISIBLE);
                            tv_summary_title.setText(attendanceResponse.getSummaryTitle());
                            tv_summary_title.setTextColor(getResources().getColor(R.color.w_color_dark_blue));
                        }
                        mCountsResponse.clear();
                        // Refilled in place, so notifying the adapter is enough to redraw the
                        // counts strip.
                        mCountsResponse.addAll(attendanceResponse.getResultCount());
                        if (horizontalCountsAdapter != null)
                            horizontalCountsAdapter.notifyDataSetChanged();
                        if (attendanceResponse.getAttendanceDetails().size() > 0) {
                            // Clears any count filter before the new month is drawn, with the same
                            // null the count click uses when a count has no colour.
                            attendanceView.setSelectedCount(null);
                            attendanceView.refreshCalander(attendanceResponse.getAttendanceDetails(), attendanceResponse.getEmployeeJoinDate());
                            // Redraws the calendar after refreshCalander has loaded the month's
                            // details and joining date.
                            attendanceView.updateCalendar(false);
                            ll_calendar.setVisibility(View.VISIBLE);
                        } else {
                            // A month with no details hides the whole calendar block.
                            ll_calendar.setVisibility(View.GONE);
                        }

                        // An empty colour list leaves the legend rows from an earlier call on
                        // screen.
                        if (colourTypes.size() > 0) {
                            setColourStateLayout();
                        }
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            }
            case "api/timesheet_approval_logs":
            case "api/download_timesheet":
            // The three timesheet endpoints share one reply type. A successful
            // timesheet_approval_logs reply takes neither branch below, so it changes nothing on
            // screen.
            case "api/email_timesheet_details": {
                AttendanceYouResponce downloadResponse = new Gson().fromJson(NativeUtils.getJsonReader(result), AttendanceYouResponce.class);
                if (downloadResponse != null) {
                    if (downloadResponse.getStatus()) {
                        if (code.equals("api/download_timesheet")) {
                            Intent webView = new Intent(this, WebViewForAUrl.class);
                            webView.putExtra("Title", downloadResponse.getMessage());
                            webView.putExtra("URL", downloadResponse.getUrl());
                            webView.putExtra("PATH", "Timesheets");
                            // The download button shows unless downloadHideFlag is exactly 1. Any
                            // other value, including 0, shows it.
                            webView.putExtra("DOWNLOAD_FLAG", downloadResponse.getDownloadHideFlag() == 1 ? false : true);
                            startActivity(webView);
                        } else if (code.equals("api/email_timesheet_details")) {
                            // Shows the server message in a dialog, and both buttons only close
                            // it.
                            commonHepAlertCallBack(downloadResponse.getMessage(), new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // A status-false reply shows the server's own message instead of the
                        // generic notice.
                        NativeUtils.commonHepAlert(this, downloadResponse.getMessage(), true, "COMMON_HEP_ALERT_CALLBACK_WITH_ERROR_LOG");
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            }

            // Per-day details, requested only when the MSS preference flag is "1". They replace
            // the shift, overtime and multi-location state that the regularize screen gets.
            case "api/day_wise_attendance_detail": {
                PerformanceMonitor.stopEvent();
                AttendanceYouResponce selectedDateResponse = new Gson().fromJson(NativeUtils.getJsonReader(result), AttendanceYouResponce.class);
                if (selectedDateResponse != null) {
                    if (selectedDateResponse.getStatus()) {
                        attendanceTypeListg = selectedDateResponse.getAttendanceTypeListg();
                        attendanceType = selectedDateResponse.getAttendanceType();
                        attendanceTypeTemp = selectedDateResponse.getTemporaryAttendanceType();
                        futureAttendanceType = selectedDateResponse.getFutureAttendanceType();
                        // The field now points to the reply's list. The adapter reads
                        // attendanceDetailDescriptionList, not this list, so this does not cut it
                        // off.
                        attendanceDetailList = selectedDateResponse.getAttendanceDetails();
                        multiShiftFlag = selectedDateResponse.getMultiShiftFlag();
                        overtimeFlag = selectedDateResponse.getOvertimeFlag();
                        overtimeData = selectedDateResponse.getOvertimeData();
                        shiftSelectionFlag = selectedDateResponse.getAddShiftOnCheckInFlag();
                        shiftSelectionDataList = selectedDateResponse.getShifts();
                        multiLocCheckInFlag = selectedDateResponse.getMultilocationCheckinFlag();
                        multiLocCheckOutFlag = selectedDateResponse.getMultilocationCheckoutFlag();
                        multiLocAllOutlet = selectedDateResponse.getMultilocationIsAllOutlet();
                        if (selectedDateResponse.getAttendanceDetails().size() > 0) {
                            // For a multi-shift day the first shift is shown through
                            // setMultipleShiftDetailView(0), which marks chip 0 as selected.
                            if (selectedDateResponse.getMultiShiftFlag() == 1) {
                                setMultipleShiftDetailView(0);
                            } else {
                                try {
                                    // For a single-shift day the first detail is shown with its
                                    // shift date parsed from server format. If that parse fails,
                                    // nothing is shown.
                                    setDetailView(selectedDateResponse.getAttendanceDetails().get(0), sdf_date_server.parse(selectedDateResponse.getAttendanceDetails().get(0).getShiftDate()), 0);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A day with no details resets the panel and greys out both buttons,
                            // the same reset a long press on an inactive day gets.
                            ll_detail.setVisibility(View.GONE);
                            tv_overtime.setVisibility(View.GONE);
                            tv_overtime.setClickable(false);
                            tv_overtime.setBackgroundColor(ContextCompat.getColor(this, R.color.ca4a4a4));
                            tv_regularize.setVisibility(View.GONE);
                            tv_regularize.setClickable(false);
                            tv_regularize.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_bg_gray));
                        }
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            }
        }
    }

    @Override
    public void onFailureResponse(String failureCode, String error) {
        // A failed request only closes the timing event, and the screen keeps its previous state.
        PerformanceMonitor.stopEvent();
    }

    @Override
    protected void initViews() {
        // Sets the title from the language data under the "attendance" key.
        setHeaderCustomActionBar(LangUtils.getLangData("attendance"));
        fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        btnPrev = (ImageView) findViewById(R.id.calendar_prev_button);
        btnNext = (ImageView) findViewById(R.id.calendar_next_button);
        txtDate = (TextView) findViewById(R.id.calendar_date_display);
        cv_attendance_view = (CardView) findViewById(R.id.cv_attendance_view);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
        tv_summary_title = (TextView) findViewById(R.id.tv_summary_title);
        cv_calendar_next = (CardView) findViewById(R.id.cv_calendar_next);
        cv_calendar_prev = (CardView) findViewById(R.id.cv_calendar_prev);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        rl_view_logs = (RelativeLayout) findViewById(R.id.rl_view_logs);
        vw_cal_bottom_divider = findViewById(R.id.vw_cal_bottom_divider);
        rv_recycle_details = (RecyclerView) findViewById(R.id.rv_recycle_details);
        rv_count = (RecyclerView) findViewById(R.id.rv_count);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        ll_colour_state = (LinearLayout) findViewById(R.id.ll_colour_state);
        ll_attendance_type = (LinearLayout) findViewById(R.id.ll_attendance_type);
        ll_location  = (LinearLayout) findViewById(com.qcollect.R.id.ll_location);
        ll_status  = (LinearLayout) findViewById(com.qcollect.R.id.ll_status);
        tv_shift_time  = (TextView) findViewById(com.qcollect.R.id.tv_shift_time);
        tv_regularize = (TextView) findViewById(R.id.tv_regularize);
        tv_overtime = (TextView) findViewById(R.id.tv_overtime);
        tv_timesheet = (TextView) findViewById(R.id.tv_timesheet);
        sv_scroll = (NestedScrollView) findViewById(R.id.sv_scroll);
        // Turns off nested scrolling so the detail list scrolls with sv_scroll. Without this,
        // scrollToBottom could not bring the panel into view.
        ViewCompat.setNestedScrollingEnabled(rv_recycle_details, false);
        HashSet<Date> events = new HashSet<>();
        // A set holding only the current date, used to draw the calendar before any reply has
        // arrived.
        events.add(new Date());
        LinearLayoutManager mLayoutManager_search = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_count.setLayoutManager(mLayoutManager_search);
        // The counts strip reads mCountsResponse directly, so it fills in once the month reply
        // refills that list.
        horizontalCountsAdapter = new MyAttendanceHorizontalCountAdapter(this, mCountsResponse);
        rv_count.setAdapter(horizontalCountsAdapter);

        LinearLayoutManager mLayoutManager_contact = new LinearLayoutManager(this);
        rv_recycle_details.setLayoutManager(mLayoutManager_contact);
        // The detail list reads attendanceDetailDescriptionList, which setDetailView refills.
        attendanceDetailListAdapter = new MyAttendanceDetailListAdapter(this, attendanceDetailDescriptionList);
        rv_recycle_details.setAdapter(attendanceDetailListAdapter);
        attendanceView = (CalendarAttendanceView) findViewById(R.id.calendar_view);
        attendanceView.updateCalendar(events, true);
        // Runs before any reply. monthEndDate is still null, so the comparison throws
        // NullPointerException, the catch runs, and the next button stays visible.
        hideVisibleNextBtn();
        horizontalCountsAdapter.setOnClickListener(new MyAttendanceHorizontalCountAdapter.OnClickListener() {
            @Override
            public void onCLick(int positon) {
                // A count with an empty colour clears the calendar filter, and any other count
                // filters the calendar by that count.
                if (mCountsResponse.get(positon).getColor().equals("")) {
                    attendanceView.setSelectedCount(null);
                } else {
                    attendanceView.setSelectedCount(mCountsResponse.get(positon));
                }
                // The calendar adapter is refreshed on a posted task, and then the strip is
                // notified so its rows are rebound.
                updateCalendarBasedOnSelectedCount();
                if (horizontalCountsAdapter != null)
                    horizontalCountsAdapter.notifyDataSetChanged();
            }
        });
        // Tapping a shift chip in the detail list redraws the panel for that shift's index in
        // attendanceDetailList.
        attendanceDetailListAdapter.SetOnItemClickListener((v, pos) -> {
            setMultipleShiftDetailView(pos);
        });
        attendanceView.setDateEventHandler(new CalendarAttendanceView.setHeaderDate() {
            @Override
            public void headerClickEvent(String dateInDisplayFormat, String dateInServerFormat, boolean clickFlag) {
                // Empties the panel and hides both buttons first, so details from the previous
                // month never stay on screen beside the new one.
                attendanceDetailDescriptionList.clear();
                attendanceDetailListAdapter.notifyDataSetChanged();
                tv_overtime.setVisibility(View.GONE);
                tv_regularize.setVisibility(View.GONE);
                ll_detail.setVisibility(View.GONE);
                JSONObject postObj = new JSONObject();
                try {
                    postObj.put("date", dateInServerFormat);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only calls where the calendar passes clickFlag true start a month request. Other
                // header updates just clear the panel.
                if (clickFlag) {
                    // A preference flag of "1" picks employee_attendance_summary, and anything
                    // else picks get_attendance_detail. Both replies go to the same case in
                    // onSuccessResponse.
                    if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_attendance_mss_flag").equals("1")) {
                        PerformanceMonitor.newEvent("AttendanceMss");
                        callPostDataMssAttend("api/employee_attendance_summary", postObj, true, false);
                    } else {
                        PerformanceMonitor.newEvent("Attendance");
                        callPostDataMssAttend("api/get_attendance_detail", postObj, true, false);
                    }
                }
            }
        });

        attendanceView.setEventHandler(new CalendarAttendanceView.EventHandler() {
            @Override
            public void onDayLongPress(AttendanceYouResponce.AttendanceDetail mDetailList, Date date) {
                // An Active value of 0 marks a day that cannot be opened, and such a day gets the
                // same panel reset as an empty day-wise reply.
                if (!mDetailList.getActive().equals(0)) {
                    JSONObject postObj = new JSONObject();
                    try {
                        postObj.put("date", mDetailList.getShiftDate());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With the MSS flag the day's details come from the server. Without it the
                    // detail the calendar passed in is drawn at once as shift position 0.
                    if (LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_attendance_mss_flag").equals("1")) {
                        PerformanceMonitor.newEvent("AttendanceMssDetail");
                        callPostDataMssAttend("api/day_wise_attendance_detail", postObj, true, false);
                    } else {
                        setDetailView(mDetailList, date, 0);
                    }
                } else {
                    ll_detail.setVisibility(View.GONE);
                    tv_overtime.setVisibility(View.GONE);
                    tv_overtime.setClickable(false);
                    tv_overtime.setBackgroundColor(ContextCompat.getColor(MyAttendanceActivity.this, R.color.ca4a4a4));
                    tv_regularize.setVisibility(View.GONE);
                    tv_regularize.setClickable(false);
                    tv_regularize.setBackground(ContextCompat.getDrawable(MyAttendanceActivity.this, R.drawable.rectangle_bg_gray));
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar a month and checks the next button again. monthEndDate still
                // holds the old month until the new summary reply arrives and runs the check
                // again.
                attendanceView.nextButton();
                hideVisibleNextBtn();
            }
        });
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the next button is checked here. The prev button is updated when the month
                // reply parses monthStartDate.
                attendanceView.previousButton();
                hideVisibleNextBtn();
            }
        });

        rl_view_logs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the attendance log page for selectedShiftDate, which setDetailView last
                // set.
                callViewLogs();
            }
        });
        // The second calendar update, with no event set. The months and buttons above are already
        // wired by the time it runs.
        attendanceView.updateCalendar(true);
    }


    /**
     * Fills the panel in a fixed order: a Date row, then a row of shift chips on multi-shift days,
     * then the detail's own description rows. After that it picks which action button to show.
     * position marks the selected chip.
     */
    private void setDetailView(AttendanceYouResponce.AttendanceDetail mDetailList, Date date, int position) {
        // Saved so the regularize and overtime buttons, and setOverTimePopup, act on the detail
        // now shown.
        attendanceDetail = mDetailList;
        startDate = mDetailList.getStartDate();
        endDate = mDetailList.getEndDate();
        selectedShiftDate = mDetailList.getShiftDate();
        // The logs link shows only when logs are on and the shift date is strictly after the log
        // start date. The same day hides it, because Date.after is strict. A parse failure leaves
        // the link as it was.
        if (show_employee_attendance_log == 1) {
            try {
                if ((sdf_date_server.parse(mDetailList.getShiftDate())).after(sdf_date_server.parse(show_employee_attendance_log_from)))
                    rl_view_logs.setVisibility(View.VISIBLE);
                else
                    rl_view_logs.setVisibility(View.GONE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            rl_view_logs.setVisibility(View.GONE);
        }
        // Cleared in place, because the adapter holds this list object.
        attendanceDetailDescriptionList.clear();
        // Description is an inner class, so each instance needs new enclosing
        // AttendanceYouResponce and AttendanceDetail objects made only to create it.
        AttendanceYouResponce.AttendanceDetail.Description dateDescription = new AttendanceYouResponce().new AttendanceDetail().new Description();
        dateDescription.setTitle("Date");
        try {
            // Converts the shift date from server form to display form. If parsing fails the Date
            // row is still added, without a value.
            dateDescription.setValue(sdf_date.format(sdf_date_server.parse(mDetailList.getShiftDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        attendanceDetailDescriptionList.add(dateDescription);
        String shiftTXT = "";
        // Builds one chip per shift, with only the chip at position marked "Y". For example, with
        // three shifts and position 1 the flags are N, Y, N. The names are joined into shiftTXT
        // with ", ".
        if (multiShiftFlag == 1) {
            AttendanceYouResponce.AttendanceDetail.Description dataDescription = new AttendanceYouResponce().new AttendanceDetail().new Description();
            dataDescription.setType("multiple_shift");
            List<AttendanceYouResponce.AttendanceDetail.Description.TypeData> services_recycle = new ArrayList<>();
            for (int i = 0; i < attendanceDetailList.size(); i++) {
                AttendanceYouResponce.AttendanceDetail.Description.TypeData data = new AttendanceYouResponce().new AttendanceDetail().new Description().new TypeData();
                data.setTitle(attendanceDetailList.get(i).getShiftName());
                if (shiftTXT.isEmpty())
                    shiftTXT = attendanceDetailList.get(i).getShiftName();
                else
                    shiftTXT += ", " + attendanceDetailList.get(i).getShiftName();
                if (i == position) {
                    data.setSelectedFlag("Y");
                } else {
                    data.setSelectedFlag("N");
                }
                services_recycle.add(data);
            }
            dataDescription.setTypeData(services_recycle);
            attendanceDetailDescriptionList.add(dataDescription);
        }
        // The server's rows come after the Date row and the chip row, so those two always head the
        // list.
        attendanceDetailDescriptionList.addAll(mDetailList.getDescription());
        for (int i = 0; i < mDetailList.getDescription().size(); i++) {
            if (mDetailList.getDescription().get(i).getTitle().equals("Shift Name")) {
                // The "Shift Name" row only fills shiftTXT when the multi-shift loop left it
                // empty.
                if (shiftTXT.isEmpty())
                    shiftTXT = mDetailList.getDescription().get(i).getValue();
            } else if (mDetailList.getDescription().get(i).getTitle().equals("Day Status")) {
                String status = mDetailList.getDescription().get(i).getValue();
            }
        }
        attendanceDetailListAdapter.notifyDataSetChanged();
        // Stored in display form. The overtime request later parses it back into server form.
        selectedDate = sdf_date.format(date);
        ll_detail.setVisibility(View.VISIBLE);
        // Regularize takes priority. It needs the privilege, the day's permission and an active
        // day, and it hides overtime. Otherwise an overtime-allowed day asks setOverTimePopup, and
        // any other day hides both. This method therefore never leaves both buttons visible.
        if (mRegularPrivilege == 1 && mDetailList.getAllowRegularisation() == 1 && !mDetailList.getActive().equals(0)) {
            tv_regularize.setVisibility(View.VISIBLE);
            tv_regularize.setClickable(true);
            tv_regularize.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_corner_teamleader_blue));
            tv_regularize.setFocusable(true);
            tv_overtime.setVisibility(View.GONE);
            tv_overtime.setClickable(false);
            tv_overtime.setBackgroundColor(ContextCompat.getColor(this, R.color.ca4a4a4));
        } else if (mDetailList.getAllowOtRequest() == 1) {
            tv_regularize.setVisibility(View.GONE);
            tv_regularize.setClickable(false);
            tv_regularize.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_bg_gray));
            setOverTimePopup();
        } else {
            tv_overtime.setVisibility(View.GONE);
            tv_overtime.setClickable(false);
            tv_overtime.setBackgroundColor(ContextCompat.getColor(this, R.color.ca4a4a4));
            tv_regularize.setVisibility(View.GONE);
            tv_regularize.setClickable(false);
            tv_regularize.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_bg_gray));
        }
        // Scrolls down so the panel just made visible is on screen.
        scrollToBottom();
        // Marks the legend entry whose code matches this day's colour.
        makeSelectedTypeBold(mDetailList);
    }


    /**
     * Returns early on an empty list. A non-empty list still needs position to be a valid index,
     * which holds for chip indexes built from this same list.
     */
    private void setMultipleShiftDetailView(int position) {
        if (attendanceDetailList.size() <= 0){
            return;
        }
        try {
            // Parses the chosen shift's date and hands it, with the index, to setDetailView. A
            // parse failure leaves the panel unchanged.
            setDetailView(attendanceDetailList.get(position), sdf_date_server.parse(attendanceDetailList.get(position).getShiftDate()), position);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the overtime button shows. Every check must pass: overtime allowed and
     * flagged, check-in and check-out times present and not "00:00:00", a check-out flag of 1, and
     * overtime created on regularisation. Only then is the extra time worked out.
     */
    private void setOverTimePopup() {
        if (attendanceDetail != null && overtimeData != null) {
            if (attendanceDetail.getAllowOtRequest() == 1 && overtimeFlag == 1 && !attendanceDetail.getCheckInTime().isEmpty() && !attendanceDetail.getCheckOutTime().isEmpty()
                    && !attendanceDetail.getCheckInTime().equals("00:00:00") && !attendanceDetail.getCheckOutTime().equals("00:00:00")
                    && attendanceDetail.getCheckOutFlag() == 1 && overtimeData.getCreateOnRegularises() == 1) {
                // Returns a map keyed by "OverTimePopUp", "OverTimeExtra" and "OverTimeType". The
                // casts below expect a boolean, a long count of seconds and a String.
                HashMap<String, Object> overTimeDetails = ProjectUtils.checkOverTimePopUp(attendanceDetail.getStartDate(), attendanceDetail.getEndDate(), attendanceDetail.getCheckInTime(),
                        attendanceDetail.getCheckOutTime(), overtimeData, true);
                // If the map has no "OverTimePopUp" key, all three fields keep their values from
                // an earlier day.
                if (overTimeDetails.containsKey("OverTimePopUp")) {
                    overTimePopUp = (boolean) overTimeDetails.get("OverTimePopUp");
                    otExtraTimeInSec = (long) overTimeDetails.get("OverTimeExtra");
                    overTimeType = (String) overTimeDetails.get("OverTimeType");
                }
            } else {
                overTimePopUp = false;
            }
        }
        // Shows the button clickable and blue, or hides it with the grey background, to match the
        // result.
        if (overTimePopUp) {
            tv_overtime.setVisibility(View.VISIBLE);
            tv_overtime.setClickable(true);
            tv_overtime.setBackgroundColor(ContextCompat.getColor(this, R.color.w_color_dark_blue));
            tv_overtime.setFocusable(true);
        } else {
            tv_overtime.setVisibility(View.GONE);
            tv_overtime.setClickable(false);
            tv_overtime.setBackgroundColor(ContextCompat.getColor(this, R.color.ca4a4a4));
        }
    }

    /**
     * Builds the log URL from the stored app domain, the "/employee_attendance_log?" path and the
     * encrypted, encoded JSON of the employee ref id and shift date. It then opens that URL in the
     * web view.
     */
    private void callViewLogs() {
        try {
            JSONObject params = new JSONObject();
            params.put("ref_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskemployee_ref_id"));
            params.put("attendance_date", selectedShiftDate);

            NativeUtils.ErrorLog("params", params.toString());
            String url = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", "") + "/employee_attendance_log?" + NativeUtils.encodeDecode(NativeUtils.encryptData(params));
            NativeUtils.ErrorLog("url", url);

            Intent webViewIntent = new Intent(this, WebViewForAUrl.class);
            webViewIntent.putExtra("Title", "Logs");
            webViewIntent.putExtra("URL", url);
            startActivity(webViewIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the calendar refresh to the main thread's queue, so it runs after the current click
     * has finished and the selected count has been set.
     */
    private void updateCalendarBasedOnSelectedCount() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                attendanceView.refreshCalendarAdapter();
            }
        });

    }

    /**
     * Clears every bold flag, then sets it on each entry whose code equals the day's colour.
     * Several entries with the same code all become bold. The legend is then rebuilt to show the
     * change.
     */
    private void makeSelectedTypeBold(AttendanceYouResponce.AttendanceDetail mDetailList) {
        for (AttendanceYouResponce.ColorType colorType : colourTypes) {
            if (colorType.isBold())
                colorType.setBold(false);
            if (colorType.getCode().equals(mDetailList.getColor())) {
                colorType.setBold(true);
            }
        }
        setColourStateLayout();
    }

    /**
     * Hides the next arrow once the month ends after the last working date. A null month end or a
     * date that does not parse, in server format, leaves it visible.
     */
    private void hideVisibleNextBtn() {
        try {
            if (monthEndDate.after(sdf_date_server.parse(lastWorkingDate))) {
                // INVISIBLE rather than GONE keeps the arrow's space, so the header does not
                // shift.
                cv_calendar_next.setVisibility(View.INVISIBLE);
            } else
                cv_calendar_next.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            cv_calendar_next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the prev arrow when the month starts before the joining date, which is parsed in
     * day-first format. A null start or a date that does not parse leaves it visible.
     */
    private void hideVisiblePrevBtn() {
        try {
            if (monthStartDate.before(sdf_date.parse(empJoiningDate))) {
                cv_calendar_prev.setVisibility(View.INVISIBLE);
            } else
                cv_calendar_prev.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            cv_calendar_prev.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Values above 1000 become whole kilometres cut down, not rounded. For example, 2500 gives "2
     * km" and exactly 1000 gives "1000 m". Fractional metres are dropped.
     */
    private String getDistance(double locationDifference) {
        if (locationDifference > 1000) {
            return ((int) (locationDifference / 1000)) + " km";
        } else {
            return ((int) locationDifference) + " m";
        }
    }

    private void scrollToBottom() {
        // Posted so the scroll runs after the panel's new size has been laid out.
        sv_scroll.post(new Runnable() {
            @Override
            public void run() {
                sv_scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void setColourStateLayout() {
        // Removes earlier rows first, so calling this again never doubles the legend.
        ll_colour_state.removeAllViews();
        ll_colour_state.removeAllViewsInLayout();
        ll_colour_state.setVisibility(View.VISIBLE);
        vw_cal_bottom_divider.setVisibility(View.VISIBLE);
        // Each inflated row shows up to three colour legends
        for (int pos = 0; pos < colourTypes.size(); pos++) {
            // Each row is inflated with no parent, and ll_colour_state.addView attaches it at the
            // end.
            LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = vi.inflate(R.layout.row_attendance_color_list_my_attendance, null);
            LinearLayout ll_parent = (LinearLayout) layout.findViewById(com.qcollect.R.id.ll_parent);
            LinearLayout ll_count1 = (LinearLayout) layout.findViewById(R.id.ll_count1);
            LinearLayout ll_count2 = (LinearLayout) layout.findViewById(R.id.ll_count2);
            LinearLayout ll_count3 = (LinearLayout) layout.findViewById(R.id.ll_count3);

            TextView tv_count1 = (TextView) layout.findViewById(R.id.tv_count1);
            TextView tv_count2 = (TextView) layout.findViewById(R.id.tv_count2);
            TextView tv_count3 = (TextView) layout.findViewById(R.id.tv_count3);

            View vw_count1 = layout.findViewById(R.id.vw_count1);
            View vw_count2 = layout.findViewById(R.id.vw_count2);
            View vw_count3 = layout.findViewById(R.id.vw_count3);

            // The dot views' backgrounds are cast to GradientDrawable, so the row layout must give
            // them shape backgrounds, or this cast throws.
            GradientDrawable background1 = (GradientDrawable) vw_count1.getBackground();
            GradientDrawable background2 = (GradientDrawable) vw_count2.getBackground();
            GradientDrawable background3 = (GradientDrawable) vw_count3.getBackground();

            View view1 = layout.findViewById(R.id.view_divider1);
            View view2 = layout.findViewById(R.id.view_divider2);
            View view3 = layout.findViewById(R.id.view_divider_bottom);

            // Slot one takes an entry only when pos is a multiple of 3, which holds at the start
            // of each pass.
            if (pos % 3 == 0) {
                ll_count1.setVisibility(View.VISIBLE);
                tv_count1.setText(colourTypes.get(pos).getTitle());
                if (colourTypes.get(pos).isBold())
                    tv_count1.setTypeface(null, Typeface.BOLD);
                else
                    tv_count1.setTypeface(null, Typeface.NORMAL);
                // Color.parseColor needs "#" followed by 6 or 8 hex digits. Any other code throws
                // IllegalArgumentException.
                background1.setColor(Color.parseColor("#" + colourTypes.get(pos).getCode()));
                pos++;
            } else {
                ll_count1.setVisibility(View.INVISIBLE);
            }
            // Checks the bound before reading, so a short last row hides its empty slots instead
            // of reading past the list.
            if (pos >= colourTypes.size()) {
                ll_count2.setVisibility(View.INVISIBLE);
            } else if (pos % 3 == 1) {
                ll_count2.setVisibility(View.VISIBLE);
                tv_count2.setText(colourTypes.get(pos).getTitle());
                if (colourTypes.get(pos).isBold())
                    tv_count2.setTypeface(null, Typeface.BOLD);
                else
                    tv_count2.setTypeface(null, Typeface.NORMAL);
                background2.setColor(Color.parseColor("#" + colourTypes.get(pos).getCode()));
                pos++;
            } else {
                ll_count2.setVisibility(View.INVISIBLE);
            }
            if (pos >= colourTypes.size()) {
                ll_count3.setVisibility(View.INVISIBLE);
            } else if (pos % 3 == 2) {
                ll_count3.setVisibility(View.VISIBLE);
                tv_count3.setText(colourTypes.get(pos).getTitle());
                if (colourTypes.get(pos).isBold())
                    tv_count3.setTypeface(null, Typeface.BOLD);
                else
                    tv_count3.setTypeface(null, Typeface.NORMAL);
                background3.setColor(Color.parseColor("#" + colourTypes.get(pos).getCode()));
            } else {
                ll_count3.setVisibility(View.INVISIBLE);
            }
            if ((colourTypes.size() / 3) == ((pos / 3) + 1))
                view3.setVisibility(View.INVISIBLE);
            else
                view3.setVisibility(View.INVISIBLE);
            // The row goes at the end, so the legend order follows colourTypes.
            ll_colour_state.addView(layout);
        }
        // Asks for a new layout and redraw after the rows are replaced.
        ll_colour_state.requestLayout();
        ll_colour_state.invalidate();
    }

    /**
     * Wires the regularize, overtime and timesheet buttons. It reads the views initViews bound, so
     * it runs after the layout is set in onCreate.
     */
    private void onClick() {
        tv_regularize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a day's detail has been shown.
                if (attendanceDetail != null) {
                    Intent regularev = new Intent(MyAttendanceActivity.this, MyAttendanceRegularizeActivity.class);
                    regularev.putExtra("DATA", attendanceDetail);
                    regularev.putExtra("EMPLOYEE_ID", employeeId);
                    regularev.putExtra("SELECTED_DATE", selectedDate);
                    // On a multi-shift day a temporary shift gets the temporary type list, and
                    // every other case gets the normal list.
                    if (multiShiftFlag == 1 && attendanceDetail.getShiftType().equalsIgnoreCase("temporary")) {
                        regularev.putExtra("TYPE_LIST", (Serializable) attendanceTypeTemp);
                    } else {
                        regularev.putExtra("TYPE_LIST", (Serializable) attendanceType);
                    }
                    regularev.putExtra("FUTURE_ATTENDANCE_TYPE", (Serializable) futureAttendanceType);
                    regularev.putExtra("REASON_LIST", (Serializable) attendanceTypeListg);
                    regularev.putExtra("START_DATE", startDate);
                    regularev.putExtra("END_DATE", endDate);
                    regularev.putExtra("SHIFT_BUFFER_TIME", shift_buffer_time);
                    regularev.putExtra("OVERTIME_FLAG", overtimeFlag);
                    regularev.putExtra("OVERTIME_DATA", overtimeData);
                    regularev.putExtra("SHIFT_SELECTION_FLAG", shiftSelectionFlag);
                    regularev.putExtra("SHIFT_SELECTION_DATA", (Serializable) shiftSelectionDataList);
                    regularev.putExtra("MULTI_LOC_CHECKIN_FLAG", multiLocCheckInFlag);
                    regularev.putExtra("MULTI_LOC_CHECKOUT_FLAG", multiLocCheckOutFlag);
                    regularev.putExtra("MULTI_LOC_ALL_OUTLET", multiLocAllOutlet);
                    // Started for a result so onActivityResult can refresh the calendar when
                    // regularization succeeds.
                    startActivityForResult(regularev, INTENT_REGULARIZE);
                }
            }
        });

        tv_overtime.setOnClickListener(view -> {
            if (attendanceDetail != null) {
                // The duration is passed in milliseconds, so 5400 seconds becomes 5400000.
                // overtimeData must be set, since its holiday/week-off flag is read here.
                OverTimeDialog overTimeDialog = new OverTimeDialog(this, ProjectUtils.getDurationInTimeString(otExtraTimeInSec * 1000), overTimeType,
                        overtimeData.getHolidayOrWeekoffFlag(), true, (dialog, which) -> {
                    dialog.dismiss();
                    // Only a which value of 1 sends the request, and any other value just closes
                    // the dialog.
                    if (which == 1) {
                        JSONObject postObj = new JSONObject();
                        try {
                            // Turns the shown day from dd-MM-yyyy back into yyyy-MM-dd for the
                            // server. A parse failure stops the fields that follow from being
                            // filled, and the request is still sent.
                            postObj.put("overtime_date", sdf_date_server.format(sdf_date.parse(selectedDate)));
                            postObj.put("overtime_flag", overtimeFlag == 1 ? "y" : "n");
                            postObj.put("overtime_duration", otExtraTimeInSec * 1000);
                            postObj.put("minimum_duration_name", overTimeType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callPostDataMssAttend("api/overtime_apply", postObj, true, false);
                    }
                });
                overTimeDialog.show();
            }
        });


        // The timesheet dialog offers three actions. Download and send-for-approval go through the
        // server, and their replies are handled in onSuccessResponse. Audit logs opens a web page
        // directly.
        tv_timesheet.setOnClickListener(view -> new TimeSheetBottomDialog(this, timsheetApprovalFlag, empJoiningDate, new TimeSheetBottomDialog.TimeSheetOnClickListener() {
            @Override
            public void downloadReport(TimeSheetBottomDialog timeSheetBottomDialog, String selectedDate) {
                timeSheetBottomDialog.dismiss();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("date", selectedDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callPostDataMssAttend("api/download_timesheet", jsonObject, true, false);
            }

            @Override
            public void auditLogs(TimeSheetBottomDialog timeSheetBottomDialog, String selectedDate) {
                timeSheetBottomDialog.dismiss();
                try {
                    JSONObject params = new JSONObject();
                    params.put("ref_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskemployee_ref_id"));
                    params.put("month_year", selectedDate);

                    NativeUtils.ErrorLog("params", params.toString());
                    // Built like the attendance log URL, with the "/timesheet_audit_logs?" path
                    // and month_year set to the date the dialog picked.
                    String url = LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", "") + "/timesheet_audit_logs?" + NativeUtils.encodeDecode(NativeUtils.encryptData(params));
                    NativeUtils.ErrorLog("url", url);

                    Intent webViewIntent = new Intent(MyAttendanceActivity.this, WebViewForAUrl.class);
                    webViewIntent.putExtra("Title", "Audit Logs");
                    webViewIntent.putExtra("URL", url);
                    startActivity(webViewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendApproval(TimeSheetBottomDialog timeSheetBottomDialog, String selectedDate) {
                timeSheetBottomDialog.dismiss();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("date", selectedDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callPostDataMssAttend("api/email_timesheet_details", jsonObject, true, false);
            }
        }).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the regularize screen hides the stale panel and redraws the
        // calendar around today. Cancelled results leave the screen as it is.
        if (requestCode == INTENT_REGULARIZE) {
            if (resultCode == RESULT_OK) {
                ll_detail.setVisibility(View.GONE);
                HashSet<Date> events = new HashSet<>();
                events.add(new Date());
                if (attendanceView != null)
                    attendanceView.updateCalendar(events, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a push, back opens the dashboard and closes this screen, instead of the
        // default back handling.
        if (fromPush) {
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean status, int requestCode) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }
}
