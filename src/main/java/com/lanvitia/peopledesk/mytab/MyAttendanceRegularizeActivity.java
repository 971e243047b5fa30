/*
 * Lets an employee request an attendance regularization, either for one day described by an
 * attendance record in the launching intent or for several dates at once (bulk mode, used when no
 * record is passed). initViews reads every input from intent extras, fills the form and wires the
 * pickers. The user picks a regularization type; for mark_attendance they also pick a reason,
 * check-in and check-out times, and possibly work locations prefilled from the server. On submit,
 * single-day requests are validated per type and a payload is built into the shared jsonObject
 * field. An attendance pre-check is posted first; onSuccessResponse may ask for confirmation, and
 * callRegularizeApi then sends the stored payload to the endpoint for that type, while bulk
 * requests skip the pre-check. Requested times travel as yyyy-MM-dd HH:mm:ss strings in
 * selectedFromTime and selectedToTime, and fromCalendar and toCalendar hold the picker state
 * behind them.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.checkin.MultiLocationDefaultDataResponse;
import com.lanvitia.peopledesk.checkin.OverTimeDialog;
import com.lanvitia.peopledesk.common.CommonListActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.AttendanceYouResponce;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.AttendancePreCheckResponse;
import com.lanvitia.peopledesk.utils.LanvitiaConstant;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onSuccessResponse switches on the same endpoint strings that this class passes to
 * callPostDataMssAttend, so a new request path needs a matching case there before its answer is
 * handled.
 */
public class MyAttendanceRegularizeActivity extends LanvitiaBaseActivity {

    /**
     * sdf_date (dd-MM-yyyy) is the format of selectedDate from the intent, and sdf_date_default
     * (yyyy-MM-dd HH:mm:ss) is the format of every stored time string and of the times in the
     * payloads. sdf_date_full and sdf_tmp_time only format what the user sees; for example
     * 14:05:00 shows as 02:05 PM. sdf_tmp_time and format_out use Locale.US, so AM/PM markers are
     * read and written in English whatever the device locale.
     */
    SimpleDateFormat sdf_date = new SimpleDateFormat("dd-MM-yyyy"),
            sdf_date_reverse = new SimpleDateFormat("yyyy-MM-dd"),
            sdf_date_default = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            sdf_date_full = new SimpleDateFormat("dd-MM-yyyy hh:mm a"),
            sdf_view = new SimpleDateFormat("dd MMM yyyy"),
            sdf_tmp_time = new SimpleDateFormat("hh:mm a", Locale.US),
            format_out = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * Picker state for check-in and check-out. Both start on selectedDate with seconds and
     * milliseconds zeroed, and the pickers write the date, hour and minute into them before they
     * are formatted into selectedFromTime and selectedToTime.
     */
    Calendar fromCalendar = Calendar.getInstance(),
            toCalendar = Calendar.getInstance();
    /**
     * -1 means nothing chosen. selectedPosition indexes attendanceTypeList in single mode or
     * multipleAttendanceType in bulk mode. selectedAttendanceReasonPosition indexes
     * futureAttendanceType or reasonList, depending on futureAttendanceTypeFlag. shift_buffer_time
     * is the longest allowed shift in hours, used by the check-out date picker and by
     * getTimeDifference.
     */
    int selectedPosition = -1, employee_id = -1, selectedAttendanceReasonPosition = -1, shift_buffer_time = -1, shiftSelectionPosition = -1;
    /**
     * fromTime and toTime keep the punches read from the attendance record and are sent unchanged
     * as the original times. selectedFromTime and selectedToTime hold the requested times. All
     * four use yyyy-MM-dd HH:mm:ss or stay empty.
     */
    String fromTime = "", toTime = "", selectedDate = "", shift_name = "", selectedFromTime = "", selectedToTime = "",
            dayStatus = "";
    /**
     * One request code serves all four city and work-location pickers, and onActivityResult tells
     * them apart by the TYPE extra in the result.
     */
    static int INTENT_SEARCH = 110;
    /**
     * Option lists from the intent: types and past-day reasons for single mode, reasons for future
     * days, and the shifts offered when shift selection is on.
     */
    List<ListDialogResponse> attendanceTypeList = new ArrayList<>(), reasonList = new ArrayList<>(), futureAttendanceType = new ArrayList<>(), shiftSelectionDataList = new ArrayList<>();
    /**
     * The record for the single day being regularized. When it is null the screen is in bulk mode,
     * which changes the header, the type list and the submit path.
     */
    AttendanceYouResponce.AttendanceDetail attendanceDetail;
    /**
     * Payload built by performSubmitOperation, by submitCheckInOut or by the bulk im-off branch.
     * It is kept here until the pre-check answer arrives, because callRegularizeApi and
     * callDynamicIamOffApiCall read it from this field rather than taking it as an argument.
     */
    JSONObject jsonObject;
    /**
     * True when the reason came from futureAttendanceType and false when it came from reasonList.
     * It decides which list selectedAttendanceReasonPosition indexes in submitCheckInOut and
     * setMultiLocationView.
     */
    boolean futureAttendanceTypeFlag = false;
    TextView tv_shift_name, tv_select_type, tv_submit, tv_select_reason,
            tv_select_check_out, tv_select_check_in, tv_worked_date,
            tv_lbl_shift, tv_lbl_regularize_for, tv_lbl_attendance_type, tv_lbl_check_in,
            tv_lbl_check_out, tv_lbl_worked_date, tv_lbl_comp_reason, tv_shift_selection_name,
            tv_lbl_shift_selection, tv_lbl_regularize_reason, tv_shift_duration_selection_name,
            tv_lbl_shift_duration_selection;
    /**
     * et_reason holds the reason text for every single-mode type, and et_compoff_reason is used
     * only for compoff_with_workday.
     */
    EditText et_reason, et_compoff_reason;
    LinearLayout ll_shift, ll_check_in, ll_reason, ll_check_out,
            ll_check_in_check_out, ll_select_reason_attendance, ll_compoff_option, ll_shift_selection, ll_shift_duration_selection;
    /**
     * Bulk-mode dates keyed by date in the server date format. Only the keys are used, as
     * cycle_date entries and for the header; the values are never read here.
     */
    HashMap<String, String> multipleSelectedDateMap = new HashMap<>();
    /**
     * Types offered in bulk mode. selectedPosition indexes this list when attendanceDetail is
     * null.
     */
    List<ListDialogResponse> multipleAttendanceType = new ArrayList<>();
    /**
     * checkOutFlag and isOpenShift come from the record. A checkOutFlag of 1 shows the check-out
     * field and turns the check-in picker into a date-then-time picker. A shiftSelectionFlag of 1
     * replaces the fixed shift label with a selectable shift list.
     */
    int checkOutFlag = -1, isOpenShift = -1, shiftSelectionFlag = 0;
    String startDate = "", endDate = "";
    /**
     * Comp-off worked date in yyyy-MM-dd. It is empty until chosen and is reset each time
     * compoff_with_workday is chosen.
     */
    String selectedWorkedDate = "";
    /**
     * Sent as attendance_status in the bulk cycle update.
     */
    String attendanceTypeStatus = "";
    /**
     * Overtime state set by setOverTimePopup: the extra time in seconds, whether submitting shows
     * the overtime dialog, and the type name passed to it. overTimeApplyFlag records the user's
     * answer in that dialog.
     */
    long otExtraTimeInSec = 0;
    boolean overTimeApplyFlag = false, overTimePopUp = false;
    int overtimeFlag = 0;
    /**
     * Overtime settings from the intent. Without them, setOverTimePopup never turns the overtime
     * dialog on.
     */
    DashboardResult.OvertimeData overtimeData = null;
    String overTimeType = "";
    /**
     * City ids and chosen work locations for check-in and check-out; -1 and null mean not chosen.
     * They go into the payload only when the matching multi-location side is enabled.
     */
    int cityIdCheckIn  = -1, cityIdCheckOut = -1;
    MultiLocationDefaultDataResponse.BranchData branchDataCheckIn = null, branchDataCheckOut = null;
    private TextView tv_lbl_multi_loc_city_check_in, tv_lbl_multi_loc_work_loc_check_in, tv_multi_loc_city_check_in, tv_multi_loc_work_loc_check_in,
                        tv_lbl_multi_loc_city_check_out, tv_lbl_multi_loc_work_loc_check_out, tv_multi_loc_city_check_out, tv_multi_loc_work_loc_check_out;
    private LinearLayout ll_multi_loc_city_check_in, ll_multi_loc_check_in_out, ll_multi_loc_work_loc_check_in, ll_multi_loc_city_check_out, ll_multi_loc_work_loc_check_out;
    /**
     * Set by setMultiLocationView. When a side is true, its city and work-location fields are
     * shown and required on submit.
     */
    private boolean isMultiLocationEnabledCheckIn = false, isMultiLocationEnabledCheckOut = false;
    /**
     * Raw switches from the intent: 1 enables multi-location for check-in or check-out, and
     * multiLocAllOutlet 1 adds a city step before the work location.
     */
    int multiLocCheckInFlag = 0, multiLocCheckOutFlag = 0, multiLocAllOutlet = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the layout to the base class; all view binding and form setup in this class
        // happens in initViews.
        super.onCreate(savedInstanceState, R.layout.activity_my_attendance_regularize);
    }

    @Override
    protected void initViews() {

        // Every input arrives as an optional intent extra. A missing extra leaves the field's
        // declared default; for example employee_id stays -1 and the lists stay empty.
        if (getIntent().hasExtra("DATA"))
            attendanceDetail = (AttendanceYouResponce.AttendanceDetail) getIntent().getSerializableExtra("DATA");

        if (getIntent().hasExtra("SELECTED_DATE"))
            selectedDate = getIntent().getStringExtra("SELECTED_DATE");

        if (getIntent().hasExtra("TYPE_LIST"))
            attendanceTypeList =(List<ListDialogResponse>) getIntent().getSerializableExtra("TYPE_LIST");

        if (getIntent().hasExtra("REASON_LIST"))
            reasonList = (List<ListDialogResponse>) getIntent().getSerializableExtra("REASON_LIST");

        if (getIntent().hasExtra("EMPLOYEE_ID"))
            employee_id = getIntent().getIntExtra("EMPLOYEE_ID", -1);

        if (getIntent().hasExtra("FUTURE_ATTENDANCE_TYPE"))
            futureAttendanceType = (List<ListDialogResponse>) getIntent().getSerializableExtra("FUTURE_ATTENDANCE_TYPE");

        if (getIntent().hasExtra("OVERTIME_FLAG"))
            overtimeFlag = getIntent().getIntExtra("OVERTIME_FLAG", -1);

        if (getIntent().hasExtra("OVERTIME_DATA"))
            overtimeData = (DashboardResult.OvertimeData) getIntent().getSerializableExtra("OVERTIME_DATA");

        if (getIntent().hasExtra("SHIFT_SELECTION_FLAG"))
            shiftSelectionFlag = getIntent().getIntExtra("SHIFT_SELECTION_FLAG", -1);
        if (getIntent().hasExtra("SHIFT_SELECTION_DATA"))
            shiftSelectionDataList = (List<ListDialogResponse>) getIntent().getSerializableExtra("SHIFT_SELECTION_DATA");

        if (getIntent().hasExtra("START_DATE"))
            startDate = getIntent().getStringExtra("START_DATE");
        if (getIntent().hasExtra("END_DATE"))
            endDate = getIntent().getStringExtra("END_DATE");
        if (getIntent().hasExtra("SHIFT_BUFFER_TIME"))
            shift_buffer_time = getIntent().getIntExtra("SHIFT_BUFFER_TIME", -1);

        if (getIntent().hasExtra("DATA_MULTIPLE"))
            multipleSelectedDateMap = (HashMap<String, String>) getIntent().getSerializableExtra("DATA_MULTIPLE");
        if (getIntent().hasExtra("DATA_MULTIPLE_TYPE_LIST"))
            multipleAttendanceType = (List<ListDialogResponse>) getIntent().getSerializableExtra("DATA_MULTIPLE_TYPE_LIST");
        if (getIntent().hasExtra("ATTEND_TYPE_STATUS"))
            attendanceTypeStatus = getIntent().getStringExtra("ATTEND_TYPE_STATUS");

        if (getIntent().hasExtra("MULTI_LOC_CHECKIN_FLAG"))
            multiLocCheckInFlag = getIntent().getIntExtra("MULTI_LOC_CHECKIN_FLAG", -1);
        if (getIntent().hasExtra("MULTI_LOC_CHECKOUT_FLAG"))
            multiLocCheckOutFlag = getIntent().getIntExtra("MULTI_LOC_CHECKOUT_FLAG", -1);
        if (getIntent().hasExtra("MULTI_LOC_ALL_OUTLET"))
            multiLocAllOutlet = getIntent().getIntExtra("MULTI_LOC_ALL_OUTLET", -1);

        // Only a single-day record supplies these flags. In bulk mode checkOutFlag stays -1, so
        // only the check-in field is shown.
        if (attendanceDetail != null) {
            checkOutFlag = attendanceDetail.getCheckOutFlag();
            isOpenShift = attendanceDetail.getIsOpenShift();
        }

        tv_shift_name = findViewById(R.id.tv_shift_name);
        tv_select_type = findViewById(R.id.tv_select_type);
        et_reason = findViewById(R.id.et_reason);
        et_compoff_reason = findViewById(R.id.et_compoff_reason);
        tv_submit = findViewById(R.id.tv_submit);
        ll_select_reason_attendance = findViewById(R.id.ll_select_reason_attendance);
        tv_submit.setText(LangUtils.getLangData("submit"));
        ll_reason = findViewById(R.id.ll_reason);
        tv_select_reason = findViewById(R.id.tv_select_reason);
        ll_shift = findViewById(R.id.ll_shift);
        ll_shift_selection = findViewById(R.id.ll_shift_selection);
        ll_check_in = findViewById(R.id.ll_check_in);
        ll_check_out = findViewById(R.id.ll_check_out);
        ll_check_in_check_out = findViewById(R.id.ll_check_in_check_out);
        ll_compoff_option = findViewById(R.id.ll_compoff_option);
        tv_select_check_out = findViewById(R.id.tv_select_check_out);
        tv_select_check_in = findViewById(R.id.tv_select_check_in);
        tv_worked_date = findViewById(R.id.tv_worked_date);

        tv_lbl_shift = findViewById(R.id.tv_lbl_shift);
        tv_lbl_shift_selection = findViewById(R.id.tv_lbl_shift_selection);
        tv_lbl_regularize_for = findViewById(R.id.tv_lbl_regularize_for);
        tv_lbl_attendance_type = findViewById(R.id.tv_lbl_attendance_type);
        tv_lbl_check_in = findViewById(R.id.tv_lbl_check_in);
        tv_lbl_check_out = findViewById(R.id.tv_lbl_check_out);
        tv_lbl_worked_date = findViewById(R.id.tv_lbl_worked_date);
        tv_lbl_comp_reason = findViewById(R.id.tv_lbl_comp_reason);
        tv_lbl_regularize_reason = findViewById(R.id.tv_lbl_regularize_reason);
        tv_shift_selection_name = findViewById(R.id.tv_shift_selection_name);
        ll_shift_duration_selection = findViewById(R.id.ll_shift_duration_selection);
        tv_lbl_shift_duration_selection = findViewById(R.id.tv_lbl_shift_duration_selection);
        tv_shift_duration_selection_name = findViewById(R.id.tv_shift_duration_selection_name);

        // Multi Location
        ll_multi_loc_check_in_out = findViewById(R.id.ll_multi_loc_check_in_out);

        ll_multi_loc_city_check_in = findViewById(R.id.ll_multi_loc_city_check_in);
        ll_multi_loc_work_loc_check_in = findViewById(R.id.ll_multi_loc_work_loc_check_in);
        tv_multi_loc_city_check_in = findViewById(R.id.tv_multi_loc_city_check_in);
        tv_multi_loc_work_loc_check_in = findViewById(R.id.tv_multi_loc_work_loc_check_in);

        ll_multi_loc_city_check_out = findViewById(R.id.ll_multi_loc_city_check_out);
        ll_multi_loc_work_loc_check_out = findViewById(R.id.ll_multi_loc_work_loc_check_out);
        tv_multi_loc_city_check_out = findViewById(R.id.tv_multi_loc_city_check_out);
        tv_multi_loc_work_loc_check_out = findViewById(R.id.tv_multi_loc_work_loc_check_out);

        tv_lbl_multi_loc_city_check_in = findViewById(R.id.tv_lbl_multi_loc_city_check_in);
        tv_lbl_multi_loc_work_loc_check_in = findViewById(R.id.tv_lbl_multi_loc_work_loc_check_in);
        tv_lbl_multi_loc_city_check_out = findViewById(R.id.tv_lbl_multi_loc_city_check_out);
        tv_lbl_multi_loc_work_loc_check_out = findViewById(R.id.tv_lbl_multi_loc_work_loc_check_out);

        NativeUtils.setSuperscriptTextForValidation(tv_lbl_shift, LangUtils.getLangData("shift"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_shift_selection, LangUtils.getLangData("shift"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_shift_duration_selection, "Shift timing", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_regularize_for, getString(R.string.regularize_for), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_attendance_type, getString(R.string.select_attendance_type), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_check_in, LangUtils.getLangData("check_in"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_check_out, LangUtils.getLangData("check_out"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_worked_date, getString(R.string.str_worked_date), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_comp_reason, getString(R.string.str_reason_for_compoff), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_regularize_reason, getString(R.string.reason_for_regularize), "1");

        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_city_check_in, "Check-in City", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_work_loc_check_in, "Check-in Work Location", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_city_check_out, "Check-out City", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_work_loc_check_out, "Check-out Work Location", "1");

        //----------------------Set Round bg drawable-----------------------------//
        GradientDrawable border = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        border.setColor(ContextCompat.getColor(this, R.color.sr_blue));
        border.setStroke(0, ContextCompat.getColor(this, R.color.sr_blue));
        border.setCornerRadius(12);
        tv_submit.setBackground(border);

        //----------------------Set Round bg drawable-----------------------------//
        GradientDrawable border1 = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        border1.setColor(ContextCompat.getColor(this, R.color.sv_border_widget));
        border1.setStroke(1, ContextCompat.getColor(this, R.color.sv_border_widget));
        border1.setCornerRadius(12);
        tv_shift_duration_selection_name.setBackground(border1);

        // Title rules: single mode shows the record's day as dd MMM yyyy, more than one bulk date
        // shows Bulk Attendance, and exactly one bulk date shows that date. With an empty map no
        // title is set.
        if (attendanceDetail != null) {
            try {
                setHeaderCustomActionBar(sdf_view.format(sdf_date.parse(selectedDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            if (multipleSelectedDateMap.size() > 1) {
                setHeaderCustomActionBar("Bulk Attendance");
            } else {
                if (multipleSelectedDateMap.size() > 0) {
                    // With exactly one key this loop runs once, so the title becomes that date.
                    Iterator myVeryOwnIterator = multipleSelectedDateMap.keySet().iterator();
                    while(myVeryOwnIterator.hasNext()) {
                        String key=(String)myVeryOwnIterator.next();
                        try {
                            setHeaderCustomActionBar(sdf_view.format(LanvitiaConstant.commonServerDateFormat.parse(key)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Check-out is offered only when the record allows it; otherwise only a check-in time is
        // collected and later validated.
        if (checkOutFlag == 1) {
            ll_check_in.setVisibility(View.VISIBLE);
            ll_check_out.setVisibility(View.VISIBLE);
        } else {
            ll_check_in.setVisibility(View.VISIBLE);
            ll_check_out.setVisibility(View.GONE);
        }
        // Seeds selectedFromTime and selectedToTime from the START_DATE and END_DATE extras. Later
        // steps may overwrite them with a selected shift's times or with the record's punches.
        setShiftStartEndDateTime(startDate, endDate);
        Date strDate = null;
        try {
            // selectedDate parses to midnight of that day. The calendars keep that date while the
            // time pickers change only the hour and minute.
            fromCalendar.setTime(sdf_date.parse(selectedDate));
            toCalendar.setTime(sdf_date.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Zeroed seconds make every formatted time end in :00, so two picks of the same minute
        // compare equal in isSameDateTime.
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // Reads the record's title/value rows. An empty Check In or Check Out value leaves
        // fromTime or toTime empty, and nothing is prefilled for it.
        if (attendanceDetail != null) {
            for (int i = 0; i < attendanceDetail.getDescription().size(); i++) {
                switch (attendanceDetail.getDescription().get(i).getTitle()) {
                    case "Shift Name":
                        shift_name = attendanceDetail.getDescription().get(i).getValue();
                        break;
                    case "Day Status":
                        dayStatus = attendanceDetail.getDescription().get(i).getValue();
                        break;
                    case "Check In":
                        if (!attendanceDetail.getDescription().get(i).getValue().equals("")) {
                            String strTime = attendanceDetail.getDescription().get(i).getValue();
                            try {
                                // A value such as 09:05 AM becomes the record day in yyyy-MM-dd
                                // followed by 09:05:00, by joining the reformatted selectedDate
                                // with the 24-hour time.
                                strDate = sdf_tmp_time.parse(strTime);
                                fromTime = sdf_date_reverse.format(sdf_date.parse(selectedDate)) + " " + format_out.format(strDate);


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "Check Out":
                        if (!attendanceDetail.getDescription().get(i).getValue().equals("")) {
                            String strTime = attendanceDetail.getDescription().get(i).getValue();
                            try {
                                strDate = sdf_tmp_time.parse(strTime);
                                toTime = sdf_date_reverse.format(sdf_date.parse(selectedDate)) + " " + format_out.format(strDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }
        // In shift-selection mode the first entry marked selected "1" is preselected, and its
        // start and end become the default times. The record's punch times are not applied in this
        // mode.
        if (shiftSelectionFlag == 1) {
            ll_shift.setVisibility(View.GONE);
            ll_shift_selection.setVisibility(View.VISIBLE);
            ll_shift_duration_selection.setVisibility(View.GONE);
            if (shiftSelectionDataList.size() > 0) {
                for (int i = 0; i < shiftSelectionDataList.size(); i++) {
                    // The break means that only the first entry marked selected counts, even if
                    // more than one is marked.
                    if (shiftSelectionDataList.get(i).getSelected().equals("1")) {
                        shiftSelectionPosition = i;
                        ll_shift_duration_selection.setVisibility(View.VISIBLE);
                        tv_shift_selection_name.setText(shiftSelectionDataList.get(i).getName());
                        tv_shift_duration_selection_name.setText(shiftSelectionDataList.get(i).getShiftTime());
                        setShiftStartEndDateTime(shiftSelectionDataList.get(i).getStartTime(),
                                shiftSelectionDataList.get(i).getEndTime());
                        break;
                    }
                }
            }
        } else {
            // Fixed-shift mode shows the record's Shift Name row, falling back to getShiftName,
            // and prefills the pickers from the recorded punches, which override the START_DATE
            // and END_DATE defaults.
            ll_shift.setVisibility(View.VISIBLE);
            ll_shift_selection.setVisibility(View.GONE);
            ll_shift_duration_selection.setVisibility(View.GONE);
            if (!shift_name.equals(""))
                tv_shift_name.setText(shift_name);
            else
                tv_shift_name.setText(attendanceDetail!=null?attendanceDetail.getShiftName():"");

            if (!fromTime.equals("")) {
                try {
                    selectedFromTime = fromTime;
                    // Check-in shows the date and time when check-out is enabled, and the time
                    // only otherwise.
                    if (checkOutFlag == 1)
                        tv_select_check_in.setText(sdf_date_full.format(sdf_date_default.parse(fromTime)));
                    else
                        tv_select_check_in.setText(sdf_tmp_time.format(sdf_date_default.parse(fromTime)));

                    // Copies the punch's hour and minute into fromCalendar, so a later date pick
                    // keeps that time.
                    Calendar setdate = Calendar.getInstance();
                    setdate.setTime(sdf_date_default.parse(fromTime));
                    fromCalendar.set(Calendar.HOUR_OF_DAY, setdate.get(Calendar.HOUR_OF_DAY));
                    fromCalendar.set(Calendar.MINUTE, setdate.get(Calendar.MINUTE));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!toTime.equals("")) {
                try {
                    selectedToTime = toTime;
                    // Check-out always shows the full date and time because it may fall on the day
                    // after check-in.
                    tv_select_check_out.setText(sdf_date_full.format(sdf_date_default.parse(toTime)));

                    Calendar setdate = Calendar.getInstance();
                    setdate.setTime(sdf_date_default.parse(toTime));
                    // Same copy for toCalendar, so the check-out pickers start from the recorded
                    // punch.
                    toCalendar.set(Calendar.HOUR_OF_DAY, setdate.get(Calendar.HOUR_OF_DAY));
                    toCalendar.set(Calendar.MINUTE, setdate.get(Calendar.MINUTE));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
        // Picking a shift replaces both requested times with that shift's start and end,
        // discarding any times picked before.
        tv_shift_selection_name.setOnClickListener(view -> {
            new ListDialog(MyAttendanceRegularizeActivity.this, getString(R.string.str_select_shift), shiftSelectionDataList, new DialogCallBackClickListener() {
                @Override
                public void onSelect(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    shiftSelectionPosition = position;
                    ll_shift_duration_selection.setVisibility(View.VISIBLE);
                    tv_shift_selection_name.setText(shiftSelectionDataList.get(position).getName());
                    tv_shift_duration_selection_name.setText(shiftSelectionDataList.get(position).getShiftTime());
                    setShiftStartEndDateTime(shiftSelectionDataList.get(position).getStartTime(), shiftSelectionDataList.get(position).getEndTime());

                }
            }).show();
        });
        // Runs after the initial times are set, so the overtime decision matches the prefilled
        // values before the user changes anything.
        setOverTimePopup();
        tv_select_check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With check-out enabled, check-in goes through a date picker first, locked to the
                // record day, and then through the time picker.
                if (checkOutFlag == 1)
                    showFromDatePicker();
                else
                    showFromTimePicker();
            }
        });
        tv_select_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-out waits for a check-in, because its time picker opens at fromCalendar's
                // time and the submit checks compare the two values.
                if (selectedFromTime.equals(""))
                    commonHepAlert(getString(R.string.please_select_check_in));
                else
                    showToDatePicker();
            }
        });
        tv_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDialog listDialog;
                // Single mode uses the record's type list and reshapes the form by data type. Bulk
                // mode only records the index into multipleAttendanceType.
                if (attendanceDetail != null)
                    listDialog = new ListDialog(MyAttendanceRegularizeActivity.this, "", attendanceTypeList, new DialogCallBackClickListener() {
                        @Override
                        public void onSelect(DialogInterface dialog, int selectedIndex) {
                            dialog.dismiss();
                            selectedPosition = selectedIndex;
                            tv_select_type.setText(attendanceTypeList.get(selectedIndex).getName());
                            visibleByType(attendanceTypeList.get(selectedIndex).getDataType());
                        }
                    });
                else
                    listDialog = new ListDialog(MyAttendanceRegularizeActivity.this, "", multipleAttendanceType, new DialogCallBackClickListener() {
                        @Override
                        public void onSelect(DialogInterface dialog, int selectedIndex) {
                            dialog.dismiss();
                            selectedPosition = selectedIndex;
                            tv_select_type.setText(multipleAttendanceType.get(selectedIndex).getName());
                        }
                    });
                listDialog.show();
            }
        });
        // The reason list depends on whether the record day lies in the future, and the choice
        // also decides whether the multi-location fields appear.
        tv_select_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Date currentTime = new Date(System.currentTimeMillis());
                    ListDialog listDialog;
                    // selectedDate parses to midnight, so it is after now only for a day after
                    // today; today and earlier days use reasonList.
                    if (sdf_date.parse(selectedDate).after(currentTime)) {
                        listDialog = new ListDialog(MyAttendanceRegularizeActivity.this, "", futureAttendanceType, new DialogCallBackClickListener() {
                            @Override
                            public void onSelect(DialogInterface dialog, int selectedIndex) {
                                dialog.dismiss();
                                // The flag records which list the stored index belongs to.
                                // submitCheckInOut and setMultiLocationView read the id and the
                                // work-from-home flag from that same list.
                                futureAttendanceTypeFlag = true;
                                selectedAttendanceReasonPosition = selectedIndex;
                                tv_select_reason.setText(futureAttendanceType.get(selectedIndex).getName());
                                setMultiLocationView();
                            }
                        });
                    } else {
                        listDialog = new ListDialog(MyAttendanceRegularizeActivity.this, "", reasonList, new DialogCallBackClickListener() {
                            @Override
                            public void onSelect(DialogInterface dialog, int selectedIndex) {
                                dialog.dismiss();
                                futureAttendanceTypeFlag = false;
                                selectedAttendanceReasonPosition = selectedIndex;
                                tv_select_reason.setText(reasonList.get(selectedIndex).getName());
                                setMultiLocationView();
                            }
                        });
                    }
                    listDialog.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the shared list screen for cities. The chosen city comes back through
        // onActivityResult with TYPE MULTI_LOCATION_CITY_IN.
        tv_multi_loc_city_check_in.setOnClickListener(view -> {
            Intent intent = new Intent(MyAttendanceRegularizeActivity.this, CommonListActivity.class);
            intent.putExtra("TITLE", "Select City");
            intent.putExtra("TYPE", "EXTERNAL");
            intent.putExtra("SUB_TYPE", "MULTI_LOCATION_CITY_IN");
            intent.putExtra("SEARCH", 1);
            intent.putExtra("MULTI_SELECT", 0);
            startActivityForResult(intent, INTENT_SEARCH);
        });
        tv_multi_loc_work_loc_check_in.setOnClickListener(view -> {
            // In all-outlet mode a work location can be chosen only after a city. The city id,
            // when set, is passed as DEPENDENT_ID to narrow the list.
            if (isMultiLocationEnabledCheckIn && multiLocAllOutlet == 1 && cityIdCheckIn <= 0)
                commonHepAlert(getString(R.string.str_multi_loc_city_check_in));
            else {
                Intent intent = new Intent(MyAttendanceRegularizeActivity.this, CommonListActivity.class);
                intent.putExtra("TITLE", "Select Work Location");
                intent.putExtra("TYPE", "EXTERNAL");
                intent.putExtra("SUB_TYPE", "MULTI_LOCATION_BRANCH_IN");
                intent.putExtra("SEARCH", 1);
                intent.putExtra("MULTI_SELECT", 0);
                if (cityIdCheckIn > 0)
                    intent.putExtra("DEPENDENT_ID", cityIdCheckIn);
                startActivityForResult(intent, INTENT_SEARCH);
            }
        });
        tv_multi_loc_city_check_out.setOnClickListener(view -> {
            Intent intent = new Intent(MyAttendanceRegularizeActivity.this, CommonListActivity.class);
            intent.putExtra("TITLE", "Select City");
            intent.putExtra("TYPE", "EXTERNAL");
            intent.putExtra("SUB_TYPE", "MULTI_LOCATION_CITY_OUT");
            intent.putExtra("SEARCH", 1);
            intent.putExtra("MULTI_SELECT", 0);
            startActivityForResult(intent, INTENT_SEARCH);
        });
        // Same rule as the check-in work location, applied to the check-out city.
        tv_multi_loc_work_loc_check_out.setOnClickListener(view -> {
            if (isMultiLocationEnabledCheckOut && multiLocAllOutlet == 1 && cityIdCheckOut <= 0)
                commonHepAlert(getString(R.string.str_multi_loc_city_check_out));
            else {
                Intent intent = new Intent(MyAttendanceRegularizeActivity.this, CommonListActivity.class);
                intent.putExtra("TITLE", "Select Work Location");
                intent.putExtra("TYPE", "EXTERNAL");
                intent.putExtra("SUB_TYPE", "MULTI_LOCATION_BRANCH_OUT");
                intent.putExtra("SEARCH", 1);
                intent.putExtra("MULTI_SELECT", 0);
                if (cityIdCheckOut > 0)
                    intent.putExtra("DEPENDENT_ID", cityIdCheckOut);
                startActivityForResult(intent, INTENT_SEARCH);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: first a shift when shift selection is on, then a type. The
                // rest depends on the mode, with performSubmitOperation handling a single record
                // and callUpdateStatus handling bulk dates.
                if (shiftSelectionFlag == 1 && shiftSelectionPosition < 0) {
                    commonHepAlert(getString(R.string.str_pls_select_shift));
                } else if (selectedPosition < 0)
                    commonHepAlert(getString(R.string.act_mark_pls_select_regularize_type));
                else {
                    if (attendanceDetail != null) {
                        performSubmitOperation();
                    } else {
                        callUpdateStatus();
                    }
                }
            }
        });

        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only shown for compoff_with_workday, where a worked date is required before submitting.
        tv_worked_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCompOffWorkedDay();
            }
        });
    }

    /**
     * Overwrites a requested time only when its argument is non-empty, then redraws both fields
     * from the stored strings. A check-out that does not parse as yyyy-MM-dd HH:mm:ss is cleared.
     * A check-in that does not parse clears both, so check-out is never left without a check-in.
     * For example, a call with two empty strings and nothing stored clears both fields.
     */
    private void setShiftStartEndDateTime(String tmpStartDate, String tmpEndDate) {
        if (!tmpStartDate.equals("")) {
            selectedFromTime = tmpStartDate;
        }
        if (!tmpEndDate.equals("")) {
            selectedToTime = tmpEndDate;

        }
        try {
            tv_select_check_out.setText(sdf_date_full.format(sdf_date_default.parse(selectedToTime)));
        } catch (Exception e) {
            selectedToTime = "";
            tv_select_check_out.setText("");
            e.printStackTrace();
        }
        try {
            if (checkOutFlag == 1) {
                tv_select_check_in.setText(sdf_date_full.format(sdf_date_default.parse(selectedFromTime)));
            } else
                tv_select_check_in.setText(sdf_tmp_time.format(sdf_date_default.parse(selectedFromTime)));
        } catch (Exception e) {
            selectedFromTime = "";
            selectedToTime = "";
            tv_select_check_in.setText("");
            tv_select_check_out.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Bulk submit collects the chosen date keys in the map's iteration order. It posts either an
     * im-off request or a cycle attendance update, without the pre-check used in single mode.
     */
    private void callUpdateStatus() {
        List<String> selectedDatesList = new ArrayList<>();
        if (multipleSelectedDateMap.size() > 0) {
            Iterator myVeryOwnIterator = multipleSelectedDateMap.keySet().iterator();
            while(myVeryOwnIterator.hasNext()) {
                String key=(String)myVeryOwnIterator.next();
                selectedDatesList.add(key);
            }
        }

        // dynamic_im_off goes to the endpoint named by the type itself. The payload is stored in
        // the jsonObject field because callDynamicIamOffApiCall reads it from there.
        if (multipleAttendanceType.get(selectedPosition).getDataType().equals("dynamic_im_off")) {
            jsonObject = new JSONObject();
            try {
                JSONArray cycleDate = new JSONArray();
                for (int i = 0; i < selectedDatesList.size(); i++) {
                    cycleDate.put(String.valueOf(selectedDatesList.get(i)));
                }
                jsonObject.put("cycle_date", cycleDate);

                jsonObject.put("id", multipleAttendanceType.get(selectedPosition).getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
            callDynamicIamOffApiCall(multipleAttendanceType.get(selectedPosition).getApi());

        } else {
            // Other types send the type id as reason_id, plus the employee, the ATTEND_TYPE_STATUS
            // value, the dates and the selected shift id. This local object shadows the field and
            // is posted directly.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("reason_id", multipleAttendanceType.get(selectedPosition).getId());
                jsonObject.put("emp_id", employee_id);
                jsonObject.put("attendance_status", attendanceTypeStatus);
                jsonObject.put("is_employee", 1);
                JSONArray cycleDate = new JSONArray();
                for (int i = 0; i < selectedDatesList.size(); i++) {
                    cycleDate.put(String.valueOf(selectedDatesList.get(i)));
                }
                jsonObject.put("cycle_date", cycleDate);
                jsonObject.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callPostDataMssAttend("api/update_the_employee_cycle_attendance", jsonObject, true, false);
        }
    }

    /**
     * Validates the form for the chosen type's data type. When every check passes it builds the
     * payload and starts the pre-check; the first failing check shows its alert and nothing is
     * sent.
     */
    private void performSubmitOperation() {
        switch (attendanceTypeList.get(selectedPosition).getDataType()) {
            // mark_attendance checks run in this order: reason chosen, check-in set, check-out set
            // when enabled, times not equal, times in order, length within shift_buffer_time,
            // neither time later than now on today, multi-location city and branch, and finally a
            // reason text of at least 3 characters. Its payload is built later in
            // submitCheckInOut, after the overtime question.
            case "mark_attendance":
                // From Mark Attendance
                if (selectedAttendanceReasonPosition < 0)
                    commonHepAlert(getString(R.string.act_mark_atten_type));
                else if (selectedFromTime.equals(""))
                    commonHepAlert(getString(R.string.act_my_att_checkin_time));
                else if (checkOutFlag == 1 && selectedToTime.equals(""))
                    commonHepAlert(getString(R.string.act_my_att_checkin_checkout_time));
                else if (checkOutFlag == 1 && isSameDateTime())
                    commonHepAlert(getString(R.string.act_my_att_time_same_alert));
                else if (checkOutFlag == 1 && CheckFromAndToTimeValidation() == false)
                    commonHepAlert(getString(R.string.act_my_att_time_less_alert));
                else if (checkOutFlag == 1 && getTimeDifference() == false)
                    commonHepAlert(String.format(getString(R.string.act_my_att_buffer_alert), String.valueOf(shift_buffer_time)));
                else if (checkCurrentTimeValidation(selectedFromTime) == false)
                    commonHepAlert(getString(R.string.current_checkin_time_alert));
                else if (checkOutFlag == 1 && checkCurrentTimeValidation(selectedToTime) == false)
                    commonHepAlert(getString(R.string.current_checkout_time_alert));
                else if (isMultiLocationEnabledCheckIn && multiLocAllOutlet == 1 && cityIdCheckIn <= 0)
                    commonHepAlert(getString(R.string.str_multi_loc_city_check_in));
                else if (isMultiLocationEnabledCheckIn && branchDataCheckIn == null)
                    commonHepAlert(getString(R.string.str_multi_loc_branch_check_in));
                else if (isMultiLocationEnabledCheckOut && multiLocAllOutlet == 1 && cityIdCheckOut <= 0)
                    commonHepAlert(getString(R.string.str_multi_loc_city_check_out));
                else if (isMultiLocationEnabledCheckOut && branchDataCheckOut == null)
                    commonHepAlert(getString(R.string.str_multi_loc_branch_check_out));
                else if (NativeUtils.isEmptyText(et_reason))
                    commonHepAlert(getString(R.string.act_my_att_reason));
                else if (NativeUtils.getText(et_reason).length() < 3)
                    commonHepAlert(getString(R.string.act_my_att_reason_minimum));
                else {
                    // Passing every check leads to the overtime dialog when one is due, and then
                    // to the payload and the pre-check.
                    callOverTime();
                }
                break;

            // Sends the record day as yyyy-MM-dd, the reason and the type id. After the pre-check
            // the request goes to the type's own endpoint.
            case "dynamic_im_off":
                if (NativeUtils.isEmptyText(et_reason)) {
                    commonHepAlert(getString(R.string.act_mark_atten_reason_alert));
                } else if (NativeUtils.getText(et_reason).length() < 3)
                    commonHepAlert(getString(R.string.act_mark_atten_reason_minimum));
                else {
                    jsonObject = new JSONObject();
                    try {
                        try {
                            jsonObject.put("date", sdf_date_reverse.format(sdf_date.parse(selectedDate)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        jsonObject.put("reason", NativeUtils.getText(et_reason));
                        jsonObject.put("id", attendanceTypeList.get(selectedPosition).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
                    callAttendancePreCheck();
                }
                break;

            // Needs a worked date from selectCompOffWorkedDay and two reasons of at least 3
            // characters each: the comp-off reason and the regularization reason.
            case "compoff_with_workday":
                if (selectedWorkedDate.equals(""))
                    commonHepAlert(getString(R.string.pls_sel_worked_date));
                else if (NativeUtils.isEmptyText(et_compoff_reason))
                    commonHepAlert(getString(R.string.act_compoff_reason_alert));
                else if (NativeUtils.getText(et_compoff_reason).length() < 3)
                    commonHepAlert(getString(R.string.act_compoff_reason_minimum));
                else if (NativeUtils.isEmptyText(et_reason))
                    commonHepAlert(getString(R.string.act_mark_atten_reason_alert));
                else if (NativeUtils.getText(et_reason).length() < 3)
                    commonHepAlert(getString(R.string.act_mark_atten_reason_minimum));
                else {
                    jsonObject = new JSONObject();
                    try {
                        // regularize_date stays in dd-MM-yyyy as received, while worked_date is
                        // yyyy-MM-dd.
                        jsonObject.put("regularize_date", selectedDate);
                        jsonObject.put("iamoff_reason", NativeUtils.getText(et_reason));
                        jsonObject.put("attendance_type", attendanceTypeList.get(selectedPosition).getDataType());
                        jsonObject.put("compoff_reason", NativeUtils.getText(et_compoff_reason));
                        jsonObject.put("worked_date", selectedWorkedDate);
                        // employee_ids is a one-element array holding the EMPLOYEE_ID extra, which
                        // is -1 when that extra was absent.
                        jsonObject.put("regularize_flag", 1);
                        JSONArray employee_ids = new JSONArray();
                        employee_ids.put(employee_id);
                        jsonObject.put("employee_ids", employee_ids);
                        jsonObject.put("shift_type", attendanceDetail != null ? attendanceDetail.getShiftType() : "");
                        // A selected shift's id replaces the record's shift id only in
                        // shift-selection mode, and only once a shift has been chosen.
                        if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0)
                            jsonObject.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
                        else
                            jsonObject.put("shift_id", attendanceDetail != null ? attendanceDetail.getShiftid() : "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
                    callAttendancePreCheck();
                }
                break;

            // Any other type needs only a reason text. After the pre-check its payload goes to the
            // on-behalf week-off endpoint through callRegularizeApi.
            default:
                if (NativeUtils.isEmptyText(et_reason)) {
                    commonHepAlert(getString(R.string.act_mark_atten_reason_alert));
                } else if (NativeUtils.getText(et_reason).length() < 3)
                    commonHepAlert(getString(R.string.act_mark_atten_reason_minimum));
                else {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("regularize_date", selectedDate);
                        jsonObject.put("iamoff_reason", NativeUtils.getText(et_reason));
                        jsonObject.put("attendance_type", attendanceTypeList.get(selectedPosition).getDataType());
                        jsonObject.put("regularize_flag", 1);
                        JSONArray employee_ids = new JSONArray();
                        employee_ids.put(employee_id);
                        jsonObject.put("employee_ids", employee_ids);
                        jsonObject.put("shift_type", attendanceDetail != null ? attendanceDetail.getShiftType() : "");
                        if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0)
                            jsonObject.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
                        else
                            jsonObject.put("shift_id", attendanceDetail != null ? attendanceDetail.getShiftid() : "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
                    callAttendancePreCheck();
                }
                break;
        }
    }

    /**
     * When setOverTimePopup found extra time, the user is asked about overtime first, and a status
     * of 1 means apply. Either answer, and also the case with no dialog, leads to
     * submitCheckInOut.
     */
    private void callOverTime() {
        if (overTimePopUp) {
            OverTimeDialog overTimeDialogue = new OverTimeDialog(MyAttendanceRegularizeActivity.this,
                    ProjectUtils.getDurationInTimeString(otExtraTimeInSec * 1000), overTimeType,
                    overtimeData.getHolidayOrWeekoffFlag(), true, (dialog, status) -> {
                dialog.dismiss();
                if (status == 1) {
                    overTimeApplyFlag = true;
                } else
                    overTimeApplyFlag = false;

                submitCheckInOut();

            });
            overTimeDialogue.show();
        } else
            submitCheckInOut();
    }

    /**
     * Builds the mark_attendance payload from the record's original punches, the requested times,
     * shift, reason, overtime answer and multi-location choices, then starts the pre-check. The
     * payload stays in jsonObject until callRegularizeApi sends it.
     */
    private void submitCheckInOut() {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("attendance_date", selectedDate);
            jsonObject.put("regularize_flag", 1);
            // The original punches may be empty strings when the record had none, while the
            // requested times are always set by this point.
            jsonObject.put("check_in_time", fromTime);
            jsonObject.put("check_out_time", toTime);
            jsonObject.put("regularise_check_in_time", selectedFromTime);
            jsonObject.put("regularise_check_out_time", selectedToTime);
            if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0)
                jsonObject.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
            else
                jsonObject.put("shift_id", attendanceDetail != null ? attendanceDetail.getShiftid() : "");

            // The reason id comes from whichever list the reason was picked from and is sent as a
            // string.
            if (futureAttendanceTypeFlag)
                jsonObject.put("attendance_type_id", String.valueOf(futureAttendanceType.get(selectedAttendanceReasonPosition).getId()));
            else
                jsonObject.put("attendance_type_id", String.valueOf(reasonList.get(selectedAttendanceReasonPosition).getId()));

            jsonObject.put("reson_for_regularization", NativeUtils.getText(et_reason));
            jsonObject.put("shift_type", attendanceDetail != null ? attendanceDetail.getShiftType() : "");
            // Overtime fields appear only when the user accepted overtime. overtime_duration is in
            // milliseconds; for example 1800 s becomes 1800000.
            if (overTimeApplyFlag) {
                jsonObject.put("overtime_flag", "y");
                jsonObject.put("overtime_duration", otExtraTimeInSec * 1000);
                jsonObject.put("minimum_duration_name", overTimeType);
            }

            // The raw multi-location switches are always sent. City and branch ids are sent only
            // for the enabled sides, and the city only in all-outlet mode.
            jsonObject.put("multilocation_checkin_flag", multiLocCheckInFlag);
            jsonObject.put("multilocation_checkout_flag", multiLocCheckOutFlag);
            jsonObject.put("multilocation_is_all_outlet", multiLocAllOutlet);

            if (isMultiLocationEnabledCheckIn) {
                if (multiLocAllOutlet == 1)
                    jsonObject.put("checkin_city_id", cityIdCheckIn);
                // performSubmitOperation has already required a branch for an enabled side, so
                // branchDataCheckIn is set whenever this line runs.
                jsonObject.put("checkin_branch_id", branchDataCheckIn.getId());
            }
            if (isMultiLocationEnabledCheckOut) {
                if (multiLocAllOutlet == 1)
                    jsonObject.put("checkout_city_id", cityIdCheckOut);
                jsonObject.put("checkout_branch_id", branchDataCheckOut.getId());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        callAttendancePreCheck();
    }

    /**
     * Asks the server whether an earlier action conflicts with this request. The type is the data
     * type prefixed with regularize_, for example regularize_mark_attendance. This local object is
     * separate from the jsonObject field, which keeps the real payload for after the answer.
     */
    private void callAttendancePreCheck() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from_date", selectedDate);
            jsonObject.put("type", "regularize_" + attendanceTypeList.get(selectedPosition).getDataType());
            jsonObject.put("shift_type", attendanceDetail != null ? attendanceDetail.getShiftType() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/attendance_pre_check", jsonObject, true, false);
    }

    /**
     * Decides whether submitting should ask about overtime. The extra time and the applied flag
     * are reset on every call. overTimePopUp is set from ProjectUtils.checkOverTimePopUp only for
     * a single record with overtime data, overtimeFlag 1, both times set, check-out enabled, a
     * shift that is not open, overtime created on regularization and a permanent shift type. When
     * any of these checks fails it is set to false, and with no record or no overtime data it is
     * left as it was.
     */
    private void setOverTimePopup() {
        overTimeApplyFlag = false;
        otExtraTimeInSec = 0;
        if (attendanceDetail != null) {
            if (overtimeData != null) {
                if (overtimeFlag == 1) {
                    if (!selectedFromTime.isEmpty() && !selectedToTime.isEmpty()) {
                        if (checkOutFlag == 1) {
                            if (isOpenShift != 1 && overtimeData.getCreateOnRegularises() == 1) {
                                if (attendanceDetail.getShiftType().equalsIgnoreCase("permanent")) {
                                    HashMap<String, Object> map = ProjectUtils
                                            .checkOverTimePopUp(attendanceDetail.getStartDate(), attendanceDetail.getEndDate(),
                                                    selectedFromTime, selectedToTime, overtimeData, false);

                                    // If the returned map lacks these keys, the previous popup
                                    // decision stays and the extra time stays 0 from the reset
                                    // above.
                                    if (map.containsKey("OverTimePopUp")) {
                                        overTimePopUp = (Boolean) map.get("OverTimePopUp");
                                        otExtraTimeInSec = (long) map.get("OverTimeExtra");
                                        overTimeType = (String) map.get("OverTimeType");
                                    }
                                } else {
                                    overTimePopUp = false;
                                }
                            } else {
                                overTimePopUp = false;
                            }
                        } else {
                            overTimePopUp = false;
                        }
                    } else {
                        overTimePopUp = false;
                    }
                } else {
                    overTimePopUp = false;
                }
            }
        }
    }

    /**
     * Shows the sections for the chosen data type and clears the reason text, so switching type
     * never carries an old reason over. compoff_with_workday also clears the worked date and
     * comp-off reason. Each branch ends by re-evaluating the multi-location fields, which apply
     * only to mark_attendance.
     */
    private void visibleByType(String attendance) {
        switch (attendance) {
            case "mark_attendance":
                ll_reason.setVisibility(View.VISIBLE);
                ll_check_in_check_out.setVisibility(View.VISIBLE);
                ll_select_reason_attendance.setVisibility(View.VISIBLE);
                ll_compoff_option.setVisibility(View.GONE);
                et_reason.setText("");
                setMultiLocationView();
                break;

            case "compoff_with_workday":
                ll_reason.setVisibility(View.VISIBLE);
                ll_check_in_check_out.setVisibility(View.GONE);
                ll_select_reason_attendance.setVisibility(View.GONE);
                ll_compoff_option.setVisibility(View.VISIBLE);
                tv_worked_date.setText("");
                et_reason.setText("");
                et_compoff_reason.setText("");
                selectedWorkedDate = "";
                setMultiLocationView();
                break;

            default:
                ll_reason.setVisibility(View.VISIBLE);
                ll_check_in_check_out.setVisibility(View.GONE);
                ll_select_reason_attendance.setVisibility(View.GONE);
                ll_compoff_option.setVisibility(View.GONE);
                et_reason.setText("");
                setMultiLocationView();
                break;
        }
    }

    /**
     * Multi-location fields apply only to mark_attendance with a reason whose work-from-home flag
     * is 0; anything else hides the block and disables both sides. For an enabled side the work
     * location is shown, and the city is shown only in all-outlet mode, otherwise its id is reset.
     * If either side is enabled, the server's default branch, and city in all-outlet mode, is
     * requested to prefill the fields.
     */
    private void setMultiLocationView() {
        if (selectedPosition >= 0 && selectedAttendanceReasonPosition >= 0
                && attendanceTypeList.get(selectedPosition).getDataType().equals("mark_attendance") &&
                ((futureAttendanceTypeFlag && futureAttendanceType.get(selectedAttendanceReasonPosition).getWorkFromHomeFlag() == 0) ||
                        (!futureAttendanceTypeFlag && reasonList.get(selectedAttendanceReasonPosition).getWorkFromHomeFlag() == 0))) {
            if (multiLocCheckInFlag == 1) {
                isMultiLocationEnabledCheckIn = true;
                ll_multi_loc_work_loc_check_in.setVisibility(View.VISIBLE);
                if (multiLocAllOutlet == 1)
                    ll_multi_loc_city_check_in.setVisibility(View.VISIBLE);
                else {
                    ll_multi_loc_city_check_in.setVisibility(View.GONE);
                    cityIdCheckIn = -1;
                }
            } else {
                // A disabled side also drops its branch, so submitCheckInOut and the checks ignore
                // any earlier choice.
                isMultiLocationEnabledCheckIn = false;
                branchDataCheckIn = null;
                ll_multi_loc_city_check_in.setVisibility(View.GONE);
                ll_multi_loc_work_loc_check_in.setVisibility(View.GONE);
            }

            if (multiLocCheckOutFlag == 1) {
                isMultiLocationEnabledCheckOut = true;
                ll_multi_loc_work_loc_check_out.setVisibility(View.VISIBLE);
                if (multiLocAllOutlet == 1)
                    ll_multi_loc_city_check_out.setVisibility(View.VISIBLE);
                else {
                    ll_multi_loc_city_check_out.setVisibility(View.GONE);
                    cityIdCheckOut = -1;
                }
            } else {
                isMultiLocationEnabledCheckOut = false;
                branchDataCheckOut = null;
                ll_multi_loc_city_check_out.setVisibility(View.GONE);
                ll_multi_loc_work_loc_check_out.setVisibility(View.GONE);
            }

            // Each re-evaluation with a side enabled asks for the defaults again, and the answer
            // overwrites any branch or city picked before.
            if (isMultiLocationEnabledCheckIn || isMultiLocationEnabledCheckOut) {
                ll_multi_loc_check_in_out.setVisibility(View.VISIBLE);
                callMultiLocationDefaultDataApi(multiLocAllOutlet);
            } else {
                ll_multi_loc_check_in_out.setVisibility(View.GONE);
            }
        } else {
            ll_multi_loc_check_in_out.setVisibility(View.GONE);
            isMultiLocationEnabledCheckIn = false;
            isMultiLocationEnabledCheckOut = false;
        }
    }

    /**
     * The answer arrives under the api/multilocation_default_data key in onSuccessResponse and
     * fills both sides at once.
     */
    private void callMultiLocationDefaultDataApi(Integer is_all_location) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_all_outlet", is_all_location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/multilocation_default_data", jsonObject, false, false);
    }

    /**
     * Locks the check-in date to selectedDate by giving the picker the same minimum and maximum,
     * then chains to the time picker.
     */
    private void showFromDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog newFragment = new DatePickerDialog(MyAttendanceRegularizeActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only year, month and day change here; the hour and minute stay from the record
                // or an earlier pick until the time picker sets them.
                fromCalendar.set(year, month, dayOfMonth);
                showFromTimePicker();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        c = Calendar.getInstance();

        // With an empty selectedDate the limits fall back to the current moment.
        if (!selectedDate.equals("")) {
            try {
                c.setTime(sdf_date.parse(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        try {
            newFragment.getDatePicker().setMinDate(c.getTimeInMillis());
            newFragment.getDatePicker().setMaxDate(c.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        newFragment.show();
    }

    /**
     * Check-out may fall after the record day, so the range runs from the record day's midnight to
     * shift_buffer_time hours later. For example, a buffer of 16 keeps the same day only, while a
     * buffer of 30 reaches 06:00 the next day and makes that day selectable.
     */
    private void showToDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog newFragment = new DatePickerDialog(MyAttendanceRegularizeActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                toCalendar.set(year, month, dayOfMonth);
                showToTimePicker();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        c = Calendar.getInstance();

        if (!selectedDate.equals("")) {
            try {
                c.setTime(sdf_date.parse(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        try {
            newFragment.getDatePicker().setMinDate(c.getTimeInMillis());
            // The hours are added after setMinDate, so the minimum stays at midnight while only
            // the maximum moves forward.
            c.add(Calendar.HOUR_OF_DAY, shift_buffer_time);
            newFragment.getDatePicker().setMaxDate(c.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        newFragment.show();
    }

    /**
     * Opens at the current time. The picked hour and minute go into fromCalendar, whose date comes
     * from initViews or showFromDatePicker, and the stored string is then rebuilt so that overtime
     * can be recomputed.
     */
    private void showFromTimePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(MyAttendanceRegularizeActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                fromCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                fromCalendar.set(Calendar.MINUTE, selectedMinute);
                if (checkOutFlag == 1)
                    tv_select_check_in.setText(sdf_date_full.format(fromCalendar.getTime()));
                else
                    tv_select_check_in.setText(sdf_tmp_time.format(fromCalendar.getTime()));
                // Stored as yyyy-MM-dd HH:mm:ss with seconds 00, the format every validation
                // method parses.
                selectedFromTime = sdf_date_default.format(fromCalendar.getTime());

                setOverTimePopup();
            }
        }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), false);
        mTimePicker.show();

    }

    /**
     * Opens at fromCalendar's hour and minute and writes into toCalendar, whose date comes from
     * showToDatePicker or the record.
     */
    private void showToTimePicker() {
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(MyAttendanceRegularizeActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                toCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                toCalendar.set(Calendar.MINUTE, selectedMinute);
                tv_select_check_out.setText(sdf_date_full.format(toCalendar.getTime()));

                selectedToTime = sdf_date_default.format(toCalendar.getTime());

                // Each new check-out time recomputes the overtime decision, because the extra time
                // depends on both times.
                setOverTimePopup();
            }
        }, fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE), false);
        mTimePicker.show();

    }

    /**
     * Handles answers by endpoint key. The final submit endpoints close the screen with RESULT_OK
     * after the user dismisses the success message, the default-location call prefills the
     * location fields, and the pre-check decides whether the final request is sent.
     */
    @Override
    public void onSuccessResponse(String key, String response) {
        SuccessResult successResult;
        switch (key) {

            case "api/apply_regularization_request":
            case "api/admin/onbehalf_weekoff":
                // An unparsable body or a false status falls back to NativeUtils.successNoAlert
                // instead of showing the server message.
                successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        // The screen finishes only from the positive button, returning RESULT_OK
                        // with an empty intent; the negative button leaves it open.
                        commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                Intent returnIntent = new Intent();
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(MyAttendanceRegularizeActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(MyAttendanceRegularizeActivity.this);
                }
                break;

            // Bulk cycle updates are handled the same way as the single-day final submits.
            case "api/update_the_employee_cycle_attendance":
                successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                Intent returnIntent = new Intent();
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(MyAttendanceRegularizeActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(MyAttendanceRegularizeActivity.this);
                }
                break;

            case "api/multilocation_default_data":
                MultiLocationDefaultDataResponse multiLocationDefaultDataResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), MultiLocationDefaultDataResponse.class);
                if (multiLocationDefaultDataResponse != null) {
                    if (multiLocationDefaultDataResponse.getStatus()) {
                        // The same default branch prefills both check-in and check-out. The city
                        // fields are filled only in all-outlet mode, where a city is required
                        // before a work location.
                        branchDataCheckIn = multiLocationDefaultDataResponse.getBranchData();
                        branchDataCheckOut = multiLocationDefaultDataResponse.getBranchData();

                        tv_multi_loc_work_loc_check_in.setText(branchDataCheckIn.getName());
                        tv_multi_loc_work_loc_check_out.setText(branchDataCheckOut.getName());

                        if (multiLocAllOutlet == 1) {
                            cityIdCheckIn = multiLocationDefaultDataResponse.getCityData().getId();
                            cityIdCheckOut = multiLocationDefaultDataResponse.getCityData().getId();

                            tv_multi_loc_city_check_in.setText(multiLocationDefaultDataResponse.getCityData().getName());
                            tv_multi_loc_city_check_out.setText(multiLocationDefaultDataResponse.getCityData().getName());
                        }
                    } else
                        NativeUtils.successNoAlert(MyAttendanceRegularizeActivity.this);
                } else
                    NativeUtils.successNoAlert(MyAttendanceRegularizeActivity.this);
                break;

            case "api/attendance_pre_check":
                AttendancePreCheckResponse check_response = new Gson().fromJson(NativeUtils.getJsonReader(response), AttendancePreCheckResponse.class);
                if (check_response != null) {
                    // A previous action either blocks the request with a message, or asks for
                    // confirmation and sends only on yes. With no previous action the request goes
                    // straight out.
                    if (check_response.getPrevious_Action()) {
                        if (check_response.getBlock_checkin())
                            commonHepAlert(check_response.getPrompt_message());
                        else
                            NativeUtils.callNativeAlert(MyAttendanceRegularizeActivity.this, null, "",
                                    check_response.getPrompt_message(), true, getString(R.string.yes), getString(R.string.no),
                                    new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            callRegularizeApi();
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                        }
                                    });

                    } else {
                        callRegularizeApi();
                    }
                } else
                    NativeUtils.successNoAlert(MyAttendanceRegularizeActivity.this);
                break;
        }
    }

    /**
     * Sends the payload stored in jsonObject: mark_attendance goes to the regularization endpoint,
     * dynamic_im_off to the endpoint named by the type, and every other type, including
     * compoff_with_workday, to the on-behalf week-off endpoint.
     */
    private void callRegularizeApi() {
        if (attendanceTypeList.get(selectedPosition).getDataType().equals("mark_attendance"))
            callPostDataMssAttend("api/apply_regularization_request", jsonObject, true, false);
        else if (attendanceTypeList.get(selectedPosition).getDataType().equals("dynamic_im_off")) {
            callDynamicIamOffApiCall(attendanceTypeList.get(selectedPosition).getApi());
        } else
            callPostDataMssAttend("api/admin/onbehalf_weekoff", jsonObject, true, false);
    }

    /**
     * Posts jsonObject to api/ followed by the type's own endpoint through LanvitiaRestDataHelper
     * with a loader, and handles the answer inline rather than in onSuccessResponse. Success
     * closes the screen with RESULT_OK after the message, a false status or unparsable body falls
     * back to successNoAlert, and the failure callback does nothing.
     */
    private void callDynamicIamOffApiCall(String api) {
        Dialog dialog = LanvitiaProgressDialog.showLoader(this, false);
        try {
            new LanvitiaRestDataHelper(this).postEnDataMss("attend", new String[]{"api/" + api},
                    jsonObject, dialog,
                    new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String response) throws Exception {
                            SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                            if (successResult != null) {
                                if (successResult.getStatus()) {

                                    commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            Intent returnIntent = new Intent();
                                            setResult(Activity.RESULT_OK, returnIntent);
                                            finish();
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {

                                        }
                                    });

                                } else {
                                    NativeUtils.successNoAlert(MyAttendanceRegularizeActivity.this);
                                }
                            } else {
                                NativeUtils.successNoAlert(MyAttendanceRegularizeActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(String path, String message) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailureResponse(String key, String message) {


    }

    /**
     * Returns true when check-in is not after check-out. Equal times pass here, but
     * performSubmitOperation calls isSameDateTime before this check.
     */
    private Boolean CheckFromAndToTimeValidation() {
        Date fromTimeDate = null, tmpToTimeDate = null;
        try {
            fromTimeDate = sdf_date_default.parse(selectedFromTime);
            tmpToTimeDate = sdf_date_default.parse(selectedToTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(fromTimeDate);
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(tmpToTimeDate);
        // A positive compareTo means the start lies after the end.
        if (startTime.compareTo(endTime) > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only a time on today's date is limited: it must not be later than now. Days are compared as
     * dd-MM-yyyy strings, so a time on any other day, earlier or later, passes.
     */
    private Boolean checkCurrentTimeValidation(String checkingTime) {
        Date tmpToTimeDate = null;
        try {
            tmpToTimeDate = sdf_date_default.parse(checkingTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar currentTimeCal = Calendar.getInstance();
        Calendar tmpToTimeCal = Calendar.getInstance();
        tmpToTimeCal.setTime(tmpToTimeDate);

        String currentDate = sdf_date.format(currentTimeCal.getTime());
        String tmpDate = sdf_date.format(tmpToTimeCal.getTime());

        // On the current day, the checked time must not be in the future
        if (currentDate.equals(tmpDate)) {
            // A time equal to now passes because the comparison uses >= 0.
            if (currentTimeCal.compareTo(tmpToTimeCal) >= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Checks that the shift length fits within shift_buffer_time hours, counting whole days back
     * into hours. For example, 09:00 to 17:30 gives 8 h 30 m and passes with a buffer of 12, while
     * 20:00 to 10:15 the next day gives 14 h 15 m and fails. Exactly 12 h 00 m passes, but 12 h 01
     * m fails.
     */
    private Boolean getTimeDifference() {
        Date fromTimeDate = null, tmpToTimeDate = null;
        try {
            fromTimeDate = sdf_date_default.parse(selectedFromTime);
            tmpToTimeDate = sdf_date_default.parse(selectedToTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("fromTime", "" + sdf_date_default.format(fromTimeDate));
        NativeUtils.ErrorLog("toTime", "" + sdf_date_default.format(tmpToTimeDate));

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(fromTimeDate);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(tmpToTimeDate);

        // difference is in milliseconds, and TimeUnit truncates each unit, so leftover seconds
        // never count.
        long difference = endTime.getTimeInMillis() - startTime.getTimeInMillis();
        long days = TimeUnit.MILLISECONDS.toDays(difference);
        long hours = TimeUnit.MILLISECONDS.toHours(difference) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(difference) % 60;
        // toHours(...) % 24 drops full days, so they are added back here; for example 26 h gives
        // days 1 and hours 2, restored to 26.
        if (days > 0) {
            hours = hours + (24 * days);
        }
        NativeUtils.ErrorLog("days", "" + days);
        NativeUtils.ErrorLog("hours", "" + hours);
        NativeUtils.ErrorLog("min", "" + minutes);

        // Passing ranges are: whole hours above 0 and below the buffer, exactly the buffer with no
        // extra minutes, or under one hour with some minutes. 0 h 0 m and anything beyond the
        // buffer fail.
        if ((hours < shift_buffer_time && hours > 0) || (hours == shift_buffer_time && minutes == 0) || (hours == 0 && minutes > 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when both requested times parse to the same instant, down to the second.
     */
    private Boolean isSameDateTime() {
        Date fromTimeDate = null, tmpToTimeDate = null;
        try {
            fromTimeDate = sdf_date_default.parse(selectedFromTime);
            tmpToTimeDate = sdf_date_default.parse(selectedToTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(fromTimeDate);
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(tmpToTimeDate);
        if (startTime.compareTo(endTime) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Worked dates can go up to the day before selectedDate, because the picker's maximum is that
     * day's midnight minus one day. The dialog opens on today, the shown date uses the app's
     * common date format, and selectedWorkedDate is stored as yyyy-MM-dd.
     */
    private void selectCompOffWorkedDay() {
        Calendar newCalendar = Calendar.getInstance();


        DatePickerDialog newFragment = new DatePickerDialog(MyAttendanceRegularizeActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                newCalendar.set(year, month, dayOfMonth);
                tv_worked_date.setText(LanvitiaConstant.commonDateFormat.format(newCalendar.getTimeInMillis()));
                selectedWorkedDate = sdf_date_reverse.format(newCalendar.getTimeInMillis());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar c = Calendar.getInstance();

        if (!selectedDate.equals("")) {
            try {
                c.setTime(sdf_date.parse(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // With an empty selectedDate the limit is one day before the current moment.
        c.add(Calendar.DATE, -1);

        newFragment.getDatePicker().setMaxDate(c.getTimeInMillis());
        newFragment.show();
    }


    @Override
    public void onRequestPermissionsResult(boolean isAllPermissionGranted, int requestCode) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }

    /**
     * Applies a city or work-location choice from CommonListActivity. Picking a city clears that
     * side's work location, since work locations are requested with the city as DEPENDENT_ID.
     * Picking a work location builds a BranchData from the returned ID, NAME, LATITUDE and
     * LONGITUDE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK and leaves the fields unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_SEARCH) {
                // The result carries as TYPE the same SUB_TYPE string the request was opened with.
                if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_CITY_IN")) {
                    cityIdCheckIn = data.getIntExtra("ID", -1);
                    tv_multi_loc_city_check_in.setText(data.getStringExtra("NAME").toString());
                    branchDataCheckIn = null;
                    tv_multi_loc_work_loc_check_in.setText("");
                } else if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_BRANCH_IN")) {
                    // BranchData is an inner class, so it needs an enclosing
                    // MultiLocationDefaultDataResponse instance to be created.
                    branchDataCheckIn = new MultiLocationDefaultDataResponse().new BranchData();
                    branchDataCheckIn.setId(data.getIntExtra("ID", -1));
                    branchDataCheckIn.setName(data.getStringExtra("NAME"));
                    branchDataCheckIn.setLatitude(data.getStringExtra("LATITUDE"));
                    branchDataCheckIn.setLongitude(data.getStringExtra("LONGITUDE"));
                    tv_multi_loc_work_loc_check_in.setText(branchDataCheckIn.getName());
                } else if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_CITY_OUT")) {
                    cityIdCheckOut = data.getIntExtra("ID", -1);
                    tv_multi_loc_city_check_out.setText(data.getStringExtra("NAME").toString());
                    branchDataCheckOut = null;
                    tv_multi_loc_work_loc_check_out.setText("");
                } else if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_BRANCH_OUT")) {
                    branchDataCheckOut = new MultiLocationDefaultDataResponse().new BranchData();
                    branchDataCheckOut.setId(data.getIntExtra("ID", -1));
                    branchDataCheckOut.setName(data.getStringExtra("NAME"));
                    branchDataCheckOut.setLatitude(data.getStringExtra("LATITUDE"));
                    branchDataCheckOut.setLongitude(data.getStringExtra("LONGITUDE"));
                    tv_multi_loc_work_loc_check_out.setText(branchDataCheckOut.getName());
                }
            }
        }
    }


}
