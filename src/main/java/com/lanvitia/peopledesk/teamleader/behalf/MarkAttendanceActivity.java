/*
 * Lets one user record attendance for one or more employees passed in through Intent extras, then
 * posts the request and returns to the caller. The chosen attendance type decides which inputs
 * appear: check-in and check-out times with a reason and optional city and work location, a
 * comp-off worked date, an absent reason, or just a remark. Times are kept both as Calendars fed
 * by the pickers and as fromTime/toTime strings, which the validators parse again. For a single
 * employee, applying may first go through an overtime dialog and an approval-reason list before
 * callMarkAttendance sends the request.
 */
package com.lanvitia.peopledesk.teamleader.behalf;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.ImageView;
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
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.OnBehalfAttendanceResult;
import com.lanvitia.peopledesk.utils.LanvitiaConstant;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network calls go through the base activity. callPostDataMssAttend posts a JSON body to a path,
 * and the reply comes back in onSuccessResponse under that same path. All screen state lives in
 * fields, so every dialog callback reads and writes the same selections.
 */
public class MarkAttendanceActivity extends LanvitiaBaseActivity {

    LinearLayout ll_single, ll_multiple, ll_check_out_time, ll_select_reason_absent, ll_compoff_option, ll_apply,
            ll_check_in_check_out, ll_reason, ll_select_reason_attendance, ll_shift_selection, ll_shift_duration_selection;
    TextView tv_select_from_time, tv_select_to_time, tv_apply, tv_user_name, tv_emp_id, tv_type, tv_count, tv_total_count,
            tv_shift_name,
            tv_select_reason_absent,
            tv_worked_date,
            tv_role,
            tv_lbl_check_in,
            tv_lbl_check_out,
            tv_select_reason, tv_shift_selection_name, tv_shift_duration_selection_name,
            tv_lbl_shift_selection, tv_lbl_shift_duration_selection;
    EditText et_reason, et_compoff_reason;
    ImageView img_user, img_user_1, img_user_2, img_user_3, img_user_4;
    /**
     * Request code shared by all four city and work-location pickers. onActivityResult tells them
     * apart by the returned TYPE extra, not by this code.
     */
    static int INTENT_SEARCH = 110;

    private LinearLayout ll_multi_loc_check_in_out, ll_multi_loc_work_loc_check_in, ll_multi_loc_city_check_in, ll_multi_loc_work_loc_check_out, ll_multi_loc_city_check_out;
    private TextView tv_multi_loc_work_loc_check_in, tv_multi_loc_city_check_in, tv_multi_loc_work_loc_check_out, tv_multi_loc_city_check_out,
            tv_lbl_multi_loc_work_loc_check_in, tv_lbl_multi_loc_city_check_in, tv_lbl_multi_loc_work_loc_check_out, tv_lbl_multi_loc_city_check_out;

    /**
     * This is the wire format for fromTime, toTime and the parse helpers; the other two formats
     * are display only. A fixed locale keeps the digits ASCII whatever the device locale is.
     */
    SimpleDateFormat sdf_date_default = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Display format for the check-in and check-out labels when a check-out is collected: a
     * day-first date plus a 12-hour time with an AM/PM marker.
     */
    DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);

    /**
     * Time-only display for the check-in label when checkOutFlag is not 1, because no date picker
     * is shown in that mode.
     */
    SimpleDateFormat sdf_tmp_time = new SimpleDateFormat("hh:mm a", Locale.US);

    /**
     * Employees being marked, replaced in initViews by the DATA extra. Index 0 supplies the shift,
     * the check-out flag, the overtime data and the id used for multi-location lookups.
     */
    List<OnBehalfAttendanceResult.EmployeeList> employeeList = new ArrayList<>();
    /**
     * Attendance reasons for mark_attendance. selectedAttendanceReasonPosition indexes this list,
     * and the chosen entry's id is sent as reason_id.
     */
    List<ListDialogResponse> typeList = new ArrayList<>();
    /**
     * Working calendar for check-in. The date picker sets its day and the time picker its hour and
     * minute, and the result is formatted into fromTime. Its hour and minute also seed the
     * check-out time picker.
     */
    Calendar fromCalendar = Calendar.getInstance();

    /**
     * Working calendar for check-out. It is filled the same way as fromCalendar and formatted into
     * toTime.
     */
    Calendar toCalendar = Calendar.getInstance();
    /**
     * Selected indexes into attendanceTypeList, typeList and absentReasonList; -1 means nothing is
     * chosen yet. parentPosition is the caller's row index and is sent back with the result.
     */
    int selectedPosition = -1, parentPosition = -1, selectedAttendanceReasonPosition = -1, selectedAbsentReasonPosition = -1;
    /**
     * An empty string means not chosen, and both the apply handler and the check-out click test
     * for that. Each place that sets a time string also updates its calendar, either directly or
     * by parsing the string.
     */
    String fromTime = "", toTime = "", selectedWorkedDate = "";
    /**
     * checkOutFlag is 1 when a check-out time is collected; it is read from the first employee and
     * stays -1 if not read. shift_buffer_time is a number of hours. It caps the check-out date
     * picker and is the longest allowed check-in to check-out span.
     */
    int checkOutFlag = -1, shift_buffer_time = -1;

    /**
     * shiftSelectionFlag 1 turns on the shift picker for a single employee. Once
     * shiftSelectionPosition is set, it indexes shiftSelectionDataList and overrides the
     * employee's own shift id in every payload.
     */
    int shiftSelectionFlag = 0, shiftSelectionPosition = -1;
    long otExtraTimeInSec = 0; // in secs
    /**
     * overTimePopUp is set by setOverTimePopup from the ProjectUtils result. overTimeApplyFlag
     * records the user's answer in the overtime dialog and adds the overtime fields to the
     * mark-attendance payload.
     */
    boolean overTimeApplyFlag = false, overTimePopUp = false;
    /**
     * Overtime type name returned by ProjectUtils. It is shown in the overtime dialog and sent as
     * minimum_duration_name.
     */
    String overTimeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_mark_attendance);
    }

    /**
     * Binds views, reads the Intent extras, lays out the single- or multi-employee header, loads
     * the starting shift times and registers every click handler. The list extras are cast
     * straight to lists with no null checks. DATA must hold at least one employee, because index 0
     * is read throughout.
     */
    @Override
    protected void initViews() {
        setHeaderCustomActionBar(LangUtils.getLangData("mark_attendance"));
        ll_single = findViewById(R.id.ll_single);
        img_user = findViewById(R.id.img_user);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_emp_id = findViewById(R.id.tv_emp_id);
        tv_select_from_time = findViewById(R.id.tv_select_from_time);
        tv_select_to_time = findViewById(R.id.tv_select_to_time);
        tv_type = findViewById(R.id.tv_type);
        tv_apply = findViewById(R.id.tv_apply);
        et_reason = findViewById(R.id.et_reason);
        et_compoff_reason = findViewById(R.id.et_compoff_reason);
        img_user_4 = findViewById(R.id.img_user_4);
        img_user_3 = findViewById(R.id.img_user_3);
        img_user_2 = findViewById(R.id.img_user_2);
        img_user_1 = findViewById(R.id.img_user_1);
        tv_count = findViewById(R.id.tv_count);
        tv_total_count = findViewById(R.id.tv_total_count);
        tv_shift_name = findViewById(R.id.tv_shift_name);
        ll_multiple = findViewById(R.id.ll_multiple);
        ll_check_out_time = findViewById(R.id.ll_check_out_time);

        tv_select_reason_absent = findViewById(R.id.tv_select_reason_absent);
        ll_select_reason_absent = findViewById(R.id.ll_select_reason_absent);

        tv_worked_date = findViewById(R.id.tv_worked_date);
        ll_compoff_option = findViewById(R.id.ll_compoff_option);

        ll_apply = findViewById(R.id.ll_apply);

        tv_role = findViewById(R.id.tv_role);
        tv_lbl_check_in = findViewById(R.id.tv_lbl_check_in);
        tv_lbl_check_out = findViewById(R.id.tv_lbl_check_out);

        ll_shift_selection = findViewById(R.id.ll_shift_selection);
        ll_shift_duration_selection = findViewById(R.id.ll_shift_duration_selection);

        tv_lbl_shift_selection = findViewById(R.id.tv_lbl_shift_selection);
        tv_shift_selection_name = findViewById(R.id.tv_shift_selection_name);
        tv_lbl_shift_duration_selection = findViewById(R.id.tv_lbl_shift_duration_selection);
        tv_shift_duration_selection_name = findViewById(R.id.tv_shift_duration_selection_name);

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

        tv_apply.setText(LangUtils.getLangData("apply"));
        tv_lbl_check_in.setText(LangUtils.getLangData("check_in"));
        tv_lbl_check_out.setText(LangUtils.getLangData("check_out"));

        NativeUtils.setSuperscriptTextForValidation(tv_lbl_shift_selection, LangUtils.getLangData("shift"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_shift_duration_selection, "Shift timing", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_city_check_in, "Check-in City", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_work_loc_check_in, "Check-in Work Location", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_city_check_out, "Check-out City", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_work_loc_check_out, "Check-out Work Location", "1");

        ll_check_in_check_out = findViewById(R.id.ll_check_in_check_out);
        ll_reason = findViewById(R.id.ll_reason);
        ll_select_reason_attendance = findViewById(R.id.ll_select_reason_attendance);

        tv_select_reason = findViewById(R.id.tv_select_reason);
        absentReasonList.clear();

        // mutate() gives this view its own drawable state, so the fill, stroke and corner radius
        // set here do not change other views that load the same drawable resource.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        drawable.setColor(ContextCompat.getColor(this, R.color.sv_border_widget));
        drawable.setStroke(1, ContextCompat.getColor(this, R.color.sv_border_widget));
        drawable.setCornerRadius(12);
        tv_shift_duration_selection_name.setBackground(drawable);

        employeeList = (List<OnBehalfAttendanceResult.EmployeeList>) getIntent().getSerializableExtra("DATA");
        typeList = (List<ListDialogResponse>) getIntent().getSerializableExtra("TYPE_DATA");
        attendanceTypeList = (List<ListDialogResponse>) getIntent().getSerializableExtra("TYPE_ONBEHALF");
        absentReasonList = (List<ListDialogResponse>) getIntent().getSerializableExtra("ABSENT_REASON");
        otApprovalReasonList = (List<ListDialogResponse>) getIntent().getSerializableExtra("OT_APPROVAL_REASON");
        // Defaults to -1 when the extra is missing. The value is returned unchanged in the result
        // Intent on success.
        parentPosition = getIntent().getIntExtra("POSITION", -1);
        shift_buffer_time = getIntent().getIntExtra("SHIFT_BUFFER_TIME", -1);

        // Defaults to -1 when missing, which acts like 0, because only the exact value 1 enables
        // shift selection.
        shiftSelectionFlag = getIntent().getIntExtra("SHIFT_SELECTION_FLAG", -1);
        shiftSelectionDataList = (List<ListDialogResponse>) getIntent().getSerializableExtra("SHIFT_SELECTION_DATA");

        // The check-out flag is read from the first employee only when a parent row position was
        // passed or the list holds at most one employee. For a larger list with no position it
        // stays -1, and the check-out row is hidden.
        if (parentPosition != -1 || employeeList.size() <= 1) {
            checkOutFlag = employeeList.get(0).getCheck_out_flag();
        }

        if (checkOutFlag == 1) {
            ll_check_out_time.setVisibility(View.VISIBLE);
        } else {
            ll_check_out_time.setVisibility(View.GONE);
        }

        // Exactly one employee: show their profile, optionally preselect their shift, and fetch
        // multi-location defaults. Only this branch makes that first API call. For a group the
        // multi-location flags therefore stay 0, and the location pickers never appear.
        if (employeeList.size() == 1) {
            ll_multiple.setVisibility(View.GONE);
            ll_single.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(MarkAttendanceActivity.this, img_user, employeeList.get(0).getProfile_picture(), true, false);
            tv_user_name.setText(employeeList.get(0).getFirstName() + " " + employeeList.get(0).getLastName());
            tv_emp_id.setText(employeeList.get(0).getEmpId());
            tv_role.setText(employeeList.get(0).getRole_name());

            // Preselects the shift whose id equals the employee's shift id, and shows the duration
            // row only after a match. If nothing matches, shiftSelectionPosition stays -1 and
            // apply will ask for a shift.
            if (shiftSelectionFlag == 1) {
                ll_shift_selection.setVisibility(View.VISIBLE);
                ll_shift_duration_selection.setVisibility(View.GONE);
                for (int i = 0; i < shiftSelectionDataList.size(); i++) {
                    if (shiftSelectionDataList.get(i).getId().equals(employeeList.get(0).getShiftId())) {
                        shiftSelectionPosition = i;
                        ll_shift_duration_selection.setVisibility(View.VISIBLE);
                        tv_shift_selection_name.setText(shiftSelectionDataList.get(i).getName());
                        tv_shift_duration_selection_name.setText(shiftSelectionDataList.get(i).getShiftTime());
                        setShiftStartEndDateTime(shiftSelectionDataList.get(i).getStartTime(), shiftSelectionDataList.get(i).getEndTime());
                        break;
                    }
                }
            } else {
                ll_shift_selection.setVisibility(View.GONE);
                ll_shift_duration_selection.setVisibility(View.GONE);
            }

            // Both multi-location flags are still false here, so the reply to this call only
            // stores the server's check-in, check-out and all-outlet flags (see
            // onSuccessResponse).
            callMultiLocationDefaultDataApi();

        } else {
            ll_single.setVisibility(View.GONE);
            ll_multiple.setVisibility(View.VISIBLE);
            ll_shift_selection.setVisibility(View.GONE);
            ll_shift_duration_selection.setVisibility(View.GONE);

            // Shows up to four avatars in list order, plus the first employee's shift name as the
            // group's shift.
            if (employeeList.size() >= 2) {
                img_user_1.setVisibility(View.VISIBLE);
                img_user_2.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(MarkAttendanceActivity.this, img_user_1, employeeList.get(0).getProfile_picture(), true, false);
                ImageUtils.loadImage(MarkAttendanceActivity.this, img_user_2, employeeList.get(1).getProfile_picture(), true, false);
                tv_shift_name.setText(employeeList.get(0).getShiftName());
            }

            if (employeeList.size() >= 3) {
                img_user_3.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(MarkAttendanceActivity.this, img_user_3, employeeList.get(2).getProfile_picture(), true, false);
            }
            if (employeeList.size() >= 4) {
                img_user_4.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(MarkAttendanceActivity.this, img_user_4, employeeList.get(3).getProfile_picture(), true, false);
            }
            // Counts employees beyond the four avatars; for example, 7 selected shows "+ 3".
            if (employeeList.size() > 4) {
                tv_count.setText("+ " + (employeeList.size() - 4));
            }
            tv_total_count.setText(employeeList.size() + " Employees selected");
        }

        // This runs after the shift-list match above. For a single employee, fromTime, toTime and
        // both labels therefore end up from the employee's own shift start and end, while the
        // shift picker still shows the matched entry.
        if (employeeList.size() > 0) {
            setShiftStartEndDateTime(employeeList.get(0).getShiftStartTime(), employeeList.get(0).getShiftEndTime());
        }

        // With a check-out, check-in is chosen as a date and then a time. Without one, only the
        // time is picked, and the date already in fromCalendar is kept.
        tv_select_from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkOutFlag == 1) {
                    showFromDatePicker();
                } else {
                    showFromTimePicker();
                }

            }
        });

        tv_select_to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check-out needs a check-in first, because showToDatePicker takes its date bounds
                // from fromTime.
                if (fromTime.equals("")) {
                    commonHepAlert(getString(R.string.please_select_check_in));
                } else {
                    showToDatePicker();
                }

            }
        });

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a type stores its index and rebuilds the visible inputs through
                // visibleByType, which also clears the typed remark.
                new ListDialog(MarkAttendanceActivity.this, "", attendanceTypeList, new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        selectedPosition = position;
                        tv_type.setText(attendanceTypeList.get(position).getName());
                        visibleByType(attendanceTypeList.get(position).getDataType());
                    }
                }).show();
            }
        });

        tv_select_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing an attendance reason also reruns setMultiLocationView. When
                // multi-location is on, that fetches the defaults again, and they overwrite any
                // city or work location picked before.
                new ListDialog(MarkAttendanceActivity.this, "", typeList, new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        selectedAttendanceReasonPosition = position;
                        tv_select_reason.setText(typeList.get(position).getName());
                        setMultiLocationView();
                    }
                }).show();
            }
        });

        tv_select_reason_absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is stored here; absent_reason_id is looked up from it when Apply
                // is pressed.
                new ListDialog(MarkAttendanceActivity.this, "", absentReasonList, new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        selectedAbsentReasonPosition = position;
                        tv_select_reason_absent.setText(absentReasonList.get(position).getName());

                    }
                }).show();
            }
        });

        tv_worked_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWorkedDatePicker();
            }
        });

        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Opens the shared list screen to pick a city. The SUB_TYPE sent here comes back as TYPE
        // in onActivityResult and sends the result to the check-in side.
        tv_multi_loc_city_check_in.setOnClickListener(view -> {

            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("TITLE", "Select City");
            intent.putExtra("TYPE", "EXTERNAL");
            intent.putExtra("SUB_TYPE", "MULTI_LOCATION_CITY_IN");
            intent.putExtra("SEARCH", 1);
            intent.putExtra("MULTI_SELECT", 0);
            intent.putExtra("EMPLOYEE_ID", employeeList.get(0).getId());
            startActivityForResult(intent, INTENT_SEARCH);
        });

        // In all-outlet mode a work location can only be listed after a city is chosen, and that
        // city id is passed as DEPENDENT_ID. Outside that mode, setMultiLocationView has reset
        // cityIdCheckIn to -1, so no DEPENDENT_ID is sent.
        tv_multi_loc_work_loc_check_in.setOnClickListener(view -> {

            if (isMultiLocationEnabledCheckIn && multiLocAllOutlet == 1 && cityIdCheckIn <= 0) {
                commonHepAlert(getString(R.string.str_multi_loc_city_check_in));
                return;
            }

            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("TITLE", "Select Work Location");
            intent.putExtra("TYPE", "EXTERNAL");
            intent.putExtra("SUB_TYPE", "MULTI_LOCATION_BRANCH_IN");
            intent.putExtra("SEARCH", 1);
            intent.putExtra("MULTI_SELECT", 0);
            if (cityIdCheckIn > 0) {
                intent.putExtra("DEPENDENT_ID", cityIdCheckIn);
            }
            intent.putExtra("EMPLOYEE_ID", employeeList.get(0).getId());
            startActivityForResult(intent, INTENT_SEARCH);
        });

        // Same as the check-in city picker, but tagged for the check-out side.
        tv_multi_loc_city_check_out.setOnClickListener(view -> {

            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("TITLE", "Select City");
            intent.putExtra("TYPE", "EXTERNAL");
            intent.putExtra("SUB_TYPE", "MULTI_LOCATION_CITY_OUT");
            intent.putExtra("SEARCH", 1);
            intent.putExtra("MULTI_SELECT", 0);
            intent.putExtra("EMPLOYEE_ID", employeeList.get(0).getId());
            startActivityForResult(intent, INTENT_SEARCH);
        });

        // Mirror of the check-in work-location picker, using cityIdCheckOut and the check-out
        // alert.
        tv_multi_loc_work_loc_check_out.setOnClickListener(view -> {

            if (isMultiLocationEnabledCheckOut && multiLocAllOutlet == 1 && cityIdCheckOut <= 0) {
                commonHepAlert(getString(R.string.str_multi_loc_city_check_out));
                return;
            }

            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("TITLE", "Select Work Location");
            intent.putExtra("TYPE", "EXTERNAL");
            intent.putExtra("SUB_TYPE", "MULTI_LOCATION_BRANCH_OUT");
            intent.putExtra("SEARCH", 1);
            intent.putExtra("MULTI_SELECT", 0);
            if (cityIdCheckOut > 0) {
                intent.putExtra("DEPENDENT_ID", cityIdCheckOut);
            }
            intent.putExtra("EMPLOYEE_ID", employeeList.get(0).getId());
            startActivityForResult(intent, INTENT_SEARCH);
        });

        // Choosing a shift replaces fromTime, toTime, their labels and both calendars with that
        // shift's start and end, so any times picked earlier are discarded.
        tv_shift_selection_name.setOnClickListener(view -> {
            new ListDialog(MarkAttendanceActivity.this, getString(R.string.str_select_shift), shiftSelectionDataList, new DialogCallBackClickListener() {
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

        // Apply runs its checks in a fixed order and stops at the first failure with an alert; a
        // request is sent only when all of them pass. The shift check for a single employee comes
        // first, then a type must be chosen.
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject object;

                if (employeeList.size() == 1 && shiftSelectionFlag == 1 && shiftSelectionPosition < 0) {
                    commonHepAlert(getString(R.string.str_pls_select_shift));
                    return;

                } else if (selectedPosition < 0) {
                    commonHepAlert(getString(R.string.act_mark_seelect_onbehalf_type));
                    return;

                } else {

                    // dataType is the server key of the chosen type. The three named cases have
                    // their own checks, and every other key shares the default branch.
                    switch (attendanceTypeList.get(selectedPosition).getDataType()) {

                        case "mark_attendance":

                            // Order for mark_attendance: reason, check-in, then (with a check-out)
                            // presence, not equal, not earlier than check-in, and within the
                            // buffer; then city and work location on each enabled side; then a
                            // remark of at least three characters. isSameDateTime runs first, so
                            // CheckFromAndToTimeValidation, which accepts equal times, in effect
                            // only rejects a check-out earlier than check-in.
                            if (selectedAttendanceReasonPosition < 0) {
                                commonHepAlert(getString(R.string.act_mark_atten_type));
                            } else if (fromTime.equals("")) {
                                commonHepAlert(getString(R.string.act_my_att_checkin_time));
                            } else if ((checkOutFlag == 1) && toTime.equals("")) {
                                commonHepAlert(getString(R.string.act_my_att_checkin_checkout_time));
                            } else if ((checkOutFlag == 1) && (isSameDateTime())) {
                                commonHepAlert(getString(R.string.act_my_att_time_same_alert));
                            } else if ((checkOutFlag == 1) && (!CheckFromAndToTimeValidation())) {
                                commonHepAlert(getString(R.string.act_my_att_time_less_alert));
                            } else if ((checkOutFlag == 1) && (!getTimeDifference())) {
                                // getTimeDifference uses shift_buffer_time as its upper bound, so
                                // the alert quotes that same number of hours.
                                commonHepAlert(String.format(getString(R.string.act_my_att_buffer_alert), shift_buffer_time + ""));
                            } else if (isMultiLocationEnabledCheckIn && multiLocAllOutlet == 1 && cityIdCheckIn <= 0) {
                                commonHepAlert(getString(R.string.str_multi_loc_city_check_in));
                            } else if (isMultiLocationEnabledCheckIn && branchDataCheckIn == null) {
                                commonHepAlert(getString(R.string.str_multi_loc_branch_check_in));
                            } else if (isMultiLocationEnabledCheckOut && multiLocAllOutlet == 1 && cityIdCheckOut <= 0) {
                                commonHepAlert(getString(R.string.str_multi_loc_city_check_out));
                            } else if (isMultiLocationEnabledCheckOut && branchDataCheckOut == null) {
                                commonHepAlert(getString(R.string.str_multi_loc_branch_check_out));
                            } else if (NativeUtils.isEmptyText(et_reason)) {
                                commonHepAlert(getString(R.string.act_mark_atten_reason_alert));
                            } else if (NativeUtils.getText(et_reason).length() < 3) {
                                commonHepAlert(getString(R.string.act_mark_atten_reason_minimum));
                            } else {

                                if (employeeList.size() == 1) {
                                    // single employee: check for an overtime request first
                                    setOverTimePopup();
                                } else {
                                    // A group skips the overtime check, and -1 means no overtime
                                    // approval reason is attached.
                                    callMarkAttendance(-1);
                                }

                            }
                            break;

                        // Comp-off needs a worked date and two remarks of at least three
                        // characters each: the comp-off reason and the general remark, which is
                        // sent as iamoff_reason.
                        case "compoff_with_workday":

                            if (selectedWorkedDate.equals("")) {
                                commonHepAlert(getString(R.string.pls_sel_worked_date));
                            } else if (NativeUtils.isEmptyText(et_compoff_reason)) {
                                commonHepAlert(getString(R.string.act_compoff_reason_alert));
                            } else if (NativeUtils.getText(et_compoff_reason).length() < 3) {
                                commonHepAlert(getString(R.string.act_compoff_reason_minimum));
                            } else if (NativeUtils.isEmptyText(et_reason)) {
                                commonHepAlert(getString(R.string.act_mark_atten_reason_alert));
                            } else if (NativeUtils.getText(et_reason).length() < 3) {
                                commonHepAlert(getString(R.string.act_mark_atten_reason_minimum));
                            } else {

                                // Builds the on-behalf payload with the worked date. Employee ids
                                // are sent as strings. The shift id is the picked shift if there
                                // is one, otherwise the first employee's.
                                object = new JSONObject();
                                try {
                                    object.put("iamoff_reason", NativeUtils.getText(et_reason));
                                    object.put("attendance_type", attendanceTypeList.get(selectedPosition).getDataType());
                                    object.put("compoff_reason", NativeUtils.getText(et_compoff_reason));
                                    object.put("worked_date", selectedWorkedDate);
                                    object.put("regularize_flag", 0);

                                    JSONArray array = new JSONArray();
                                    // Both branches store the array, so an empty employee list
                                    // gives an empty employee_ids array rather than a missing key.
                                    if (employeeList.size() > 0) {
                                        for (int i = 0; i < employeeList.size(); i++) {
                                            array.put(String.valueOf(employeeList.get(i).getId()));
                                        }
                                        object.put("employee_ids", array);
                                    } else {
                                        object.put("employee_ids", array);
                                    }

                                    if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0) {
                                        object.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
                                    } else {
                                        if (employeeList.size() > 0) {
                                            object.put("shift_id", employeeList.get(0).getShiftId());
                                        }
                                    }

                                } catch (JSONException e) {
                                    // A JSONException is only logged. The request is still sent
                                    // with whatever fields were added before it.
                                    e.printStackTrace();
                                }
                                NativeUtils.ErrorLog("jsonObject", object.toString());
                                callPostDataMssAttend("api/admin/onbehalf_weekoff", object, true, false);
                            }
                            break;

                        case "absent":

                            // When absent reasons exist, the user must pick one and the text
                            // remark is not checked, because its field is hidden. When there are
                            // none, the remark is required instead, with at least three
                            // characters.
                            if (absentReasonList.size() > 0 && selectedAbsentReasonPosition < 0) {
                                commonHepAlert(getString(R.string.act_mark_atten__absent_type));
                            } else if (absentReasonList.size() == 0 && NativeUtils.isEmptyText(et_reason)) {
                                commonHepAlert(getString(R.string.act_mark_atten_reason_alert));
                            } else if (absentReasonList.size() == 0 && NativeUtils.getText(et_reason).length() < 3) {
                                commonHepAlert(getString(R.string.act_mark_atten_reason_minimum));
                            } else {

                                object = new JSONObject();
                                try {
                                    object.put("iamoff_reason", NativeUtils.getText(et_reason));
                                    object.put("attendance_type", attendanceTypeList.get(selectedPosition).getDataType());
                                    object.put("regularize_flag", 0);

                                    // Looked up only when reasons exist. The first check above has
                                    // already rejected a missing selection in that case, so the
                                    // index is not -1 here.
                                    if (absentReasonList.size() > 0) {
                                        object.put("absent_reason_id", absentReasonList.get(selectedAbsentReasonPosition).getId());
                                    }
                                    JSONArray array = new JSONArray();
                                    if (employeeList.size() > 0) {
                                        for (int i = 0; i < employeeList.size(); i++) {
                                            array.put(String.valueOf(employeeList.get(i).getId()));
                                        }
                                        object.put("employee_ids", array);
                                    } else {
                                        object.put("employee_ids", array);
                                    }

                                    if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0) {
                                        object.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
                                    } else {
                                        if (employeeList.size() > 0) {
                                            object.put("shift_id", employeeList.get(0).getShiftId());
                                        }
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                NativeUtils.ErrorLog("jsonObject", object.toString());
                                callPostDataMssAttend("api/admin/onbehalf_weekoff", object, true, false);
                            }
                            break;

                        // Any other type needs only the remark. Its payload differs from the
                        // absent one only in lacking absent_reason_id.
                        default:

                            if (NativeUtils.isEmptyText(et_reason)) {
                                commonHepAlert(getString(R.string.act_mark_atten_reason_alert));
                            } else if (NativeUtils.getText(et_reason).length() < 3) {
                                commonHepAlert(getString(R.string.act_mark_atten_reason_minimum));
                            } else {
                                object = new JSONObject();
                                try {
                                    object.put("iamoff_reason", NativeUtils.getText(et_reason));
                                    object.put("attendance_type", attendanceTypeList.get(selectedPosition).getDataType());
                                    object.put("regularize_flag", 0);

                                    JSONArray array = new JSONArray();
                                    if (employeeList.size() > 0) {
                                        for (int i = 0; i < employeeList.size(); i++) {
                                            array.put(String.valueOf(employeeList.get(i).getId()));
                                        }
                                        object.put("employee_ids", array);
                                    } else {
                                        object.put("employee_ids", array);
                                    }

                                    if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0) {
                                        object.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
                                    } else {
                                        if (employeeList.size() > 0) {
                                            object.put("shift_id", employeeList.get(0).getShiftId());
                                        }
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                NativeUtils.ErrorLog("jsonObject", object.toString());

                                /*Employee API call*/
                                callPostDataMssAttend("api/admin/onbehalf_weekoff", object, true, false);
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * City ids come from the picker or the default data. -1 means none, which fails the city
     * checks when all-outlet mode is on.
     */
    int cityIdCheckIn = -1, cityIdCheckOut = -1;
    /**
     * Chosen or defaulted work location for each side. A null value fails the branch check at
     * apply time; branchDataCheckOut starts null as a field default.
     */
    MultiLocationDefaultDataResponse.BranchData branchDataCheckIn = null, branchDataCheckOut;
    /**
     * True only while mark_attendance is the chosen type and the matching server flag is 1. They
     * gate the pickers' checks, the apply checks and the location fields in the payload.
     */
    private boolean isMultiLocationEnabledCheckIn = false, isMultiLocationEnabledCheckOut = false;
    /**
     * Server flags stored from the first default-data reply. A value of 1 enables check-in
     * locations, check-out locations and city selection respectively.
     */
    int multiLocCheckInFlag = 0, multiLocCheckOutFlag = 0, multiLocAllOutlet = 0;

    /**
     * Handles results from the four location pickers, told apart by the returned TYPE. A new city
     * clears that side's work location and its label, because the work-location list depends on
     * the city. A picked work location is rebuilt as a BranchData from the id, name and coordinate
     * extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_SEARCH) {
                if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_CITY_IN")) {
                    cityIdCheckIn = data.getIntExtra("ID", -1);
                    tv_multi_loc_city_check_in.setText(data.getStringExtra("NAME").toString());

                    branchDataCheckIn = null;
                    tv_multi_loc_work_loc_check_in.setText("");
                } else if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_BRANCH_IN")) {
                    // BranchData is an inner class, so an enclosing
                    // MultiLocationDefaultDataResponse instance is needed to create it.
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


    /**
     * Overtime is offered only for a single employee with a check-out, a manager overtime-request
     * flag of 1 in their overtime data, and both times set. ProjectUtils compares the shift start
     * and end with the chosen times and returns the popup decision, the extra time in seconds and
     * the type name. callOverTime then either shows the dialog or sends directly.
     */
    private void setOverTimePopup() {

        if ((employeeList.size() == 1) && employeeList.get(0).getCheck_out_flag() == 1 && employeeList.get(0).getOvertimeData().getManagerOtRequestFlag() == 1
                && !fromTime.isEmpty() && !toTime.isEmpty()) {
            HashMap<String, Object> map = ProjectUtils.checkOverTimePopUp(employeeList.get(0).getShiftStartTime(), employeeList.get(0).getShiftEndTime(),
                    fromTime, toTime, employeeList.get(0).getOvertimeData(), false);
            // The three fields are updated only when the map has the popup key; otherwise they
            // keep their current values.
            if (map.containsKey("OverTimePopUp")) {
                overTimePopUp = (boolean) map.get("OverTimePopUp");
                otExtraTimeInSec = (long) map.get("OverTimeExtra");
                overTimeType = (String) map.get("OverTimeType");
            }
        } else {
            overTimePopUp = false;
        }
        callOverTime();
    }

    /**
     * Loads a shift's start and end (in the yyyy-MM-dd HH:mm:ss form) into fromTime/toTime, their
     * labels and both calendars. An unparsable end clears only the check-out. An unparsable start
     * clears both, since a check-out without a check-in is rejected at apply. The check-in label
     * shows the date only when a check-out is collected.
     */
    private void setShiftStartEndDateTime(String tmpStartDate, String tmpEndDate) {

        fromTime = tmpStartDate;
        toTime = tmpEndDate;

        try {
            tv_select_to_time.setText(outputFormat.format(sdf_date_default.parse(tmpEndDate)));
        } catch (ParseException e) {
            toTime = "";
            tv_select_to_time.setText("");
            e.printStackTrace();
        }

        try {
            if (checkOutFlag == 1) {
                tv_select_from_time.setText(outputFormat.format(sdf_date_default.parse(fromTime)));
            } else {
                tv_select_from_time.setText(sdf_tmp_time.format(sdf_date_default.parse(fromTime)));
            }


        } catch (ParseException e) {
            fromTime = "";
            toTime = "";
            tv_select_from_time.setText("");
            tv_select_to_time.setText("");
            e.printStackTrace();
        }
        // If either string is empty or unparsable, the exception is swallowed and the calendars
        // keep their earlier values (today at first). If fromTime fails to parse, toCalendar is
        // not updated either.
        try {
            fromCalendar.setTime(sdf_date_default.parse(fromTime));
            toCalendar.setTime(sdf_date_default.parse(toTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Seconds and milliseconds are zeroed, so times later built by the pickers carry :00
        // seconds and two picks of the same minute compare equal.
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * With overtime to offer, the dialog shows the extra time, passed in milliseconds (for example
     * 5400 s is passed as 5,400,000), and waits for the answer; position 1 means apply. Otherwise
     * overtime is marked as not applied and attendance is sent at once.
     */
    private void callOverTime() {
        if (overTimePopUp) {
            new OverTimeDialog(this, ProjectUtils.getDurationInTimeString(otExtraTimeInSec * 1000), overTimeType,
                    employeeList.get(0).getOvertimeData().getHolidayOrWeekoffFlag(), false, (dialog, position) -> {
                dialog.dismiss();
                if (position == 1) {
                    overTimeApplyFlag = true;
                } else {
                    overTimeApplyFlag = false;
                }
                callOverTimeTypeSelection();
            }).show();
        } else {
            overTimeApplyFlag = false;
            callMarkAttendance(-1);
        }
    }

    /**
     * When overtime is applied, an approval reason must be picked from the list, and its id goes
     * to callMarkAttendance. When it is declined, the request goes out with -1.
     */
    private void callOverTimeTypeSelection() {
        if (overTimeApplyFlag) {
            NativeUtils.ErrorLog("call", "callOverTimeTypeSelection yes ");

            new ListDialog(this, getString(R.string.reason_for_approval), otApprovalReasonList, new DialogCallBackClickListener() {
                @Override
                public void onSelect(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    callMarkAttendance(otApprovalReasonList.get(position).getId());
                }
            }).show();
        } else {
            callMarkAttendance(-1);
        }

    }

    /**
     * Builds and posts the mark_attendance request; the apply checks ensure
     * selectedAttendanceReasonPosition is valid. check_out_time is sent even when no check-out is
     * collected, holding the shift end or an empty string. Overtime fields appear only when
     * overTimeApplyFlag is true, and ot_approval_reason_id only for an id of 0 or more, so -1
     * leaves it out.
     */
    private void callMarkAttendance(int otApprovalTypeId) {
        JSONObject object = new JSONObject();
        try {
            object.put("check_in_time", fromTime);
            object.put("check_out_time", toTime);
            object.put("regularize_flag", 0);
            if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0) {
                object.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
            } else {
                if (employeeList.size() > 0) {
                    object.put("shift_id", employeeList.get(0).getShiftId());
                }
            }

            object.put("attendance_type_id", "1");
            object.put("reason_id", String.valueOf((typeList.get(selectedAttendanceReasonPosition).getId())));
            object.put("on_behalf_remarks", NativeUtils.getText(et_reason));
            JSONArray array = new JSONArray();

            for (int i = 0; i < employeeList.size(); i++) {
                array.put(String.valueOf((employeeList.get(i).getId())));
            }
            object.put("employee_ids", array);

            if (overTimeApplyFlag) {
                object.put("overtime_flag", "y");
                // Sent in milliseconds; for example 1800 s becomes 1800000.
                object.put("overtime_duration", otExtraTimeInSec * 1000);
                object.put("minimum_duration_name", overTimeType);
                if (otApprovalTypeId >= 0) {
                    object.put("ot_approval_reason_id", otApprovalTypeId);
                }
            }

            /*Multi Location*/
            object.put("multilocation_checkin_flag", multiLocCheckInFlag);
            object.put("multilocation_checkout_flag", multiLocCheckOutFlag);
            object.put("multilocation_is_all_outlet", multiLocAllOutlet);

            // City ids are added only in all-outlet mode, and branch ids only for enabled sides;
            // the apply checks have already required a branch on those sides.
            if (isMultiLocationEnabledCheckIn) {
                if (multiLocAllOutlet == 1) {
                    object.put("checkin_city_id", cityIdCheckIn);
                }
                object.put("checkin_branch_id", branchDataCheckIn.getId());
            }
            if (isMultiLocationEnabledCheckOut) {
                if (multiLocAllOutlet == 1) {
                    object.put("checkout_city_id", cityIdCheckOut);
                }
                object.put("checkout_branch_id", branchDataCheckOut.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("jsonObject", object.toString());
        callPostDataMssAttend("api/on_behalf_attendance", object, true, false);
    }

    /**
     * Types from the TYPE_ONBEHALF extra. Each entry's dataType selects both the visible inputs
     * and the apply branch.
     */
    private List<ListDialogResponse> attendanceTypeList = new ArrayList<>();
    /**
     * Absent reasons. When this list is empty, the absent type falls back to a free-text remark.
     */
    private List<ListDialogResponse> absentReasonList = new ArrayList<>();

    /**
     * Approval reasons offered after the user accepts overtime; the chosen id is sent as
     * ot_approval_reason_id.
     */
    private List<ListDialogResponse> otApprovalReasonList = new ArrayList<>();

    /**
     * Shifts for the picker. Each entry supplies the id, name, display time and start/end strings
     * used by setShiftStartEndDateTime.
     */
    private List<ListDialogResponse> shiftSelectionDataList = new ArrayList<>();

    /**
     * Shows the input groups for a type and clears the remark (and, for comp-off, the worked date
     * and comp-off reason), so text typed under another type is not submitted. Check-in and
     * check-out times are kept. Every case ends in setMultiLocationView, which shows location
     * inputs only for mark_attendance.
     */
    private void visibleByType(String type) {
        switch (type) {
            case "compoff_with_workday":
                ll_reason.setVisibility(View.VISIBLE);
                ll_check_in_check_out.setVisibility(View.GONE);
                ll_select_reason_attendance.setVisibility(View.GONE);
                ll_select_reason_absent.setVisibility(View.GONE);
                ll_compoff_option.setVisibility(View.VISIBLE);
                tv_worked_date.setText("");
                et_compoff_reason.setText("");
                et_reason.setText("");
                selectedWorkedDate = "";
                setMultiLocationView();
                break;

            case "mark_attendance":
                ll_reason.setVisibility(View.VISIBLE);
                ll_check_in_check_out.setVisibility(View.VISIBLE);
                ll_select_reason_attendance.setVisibility(View.VISIBLE);
                ll_select_reason_absent.setVisibility(View.GONE);
                ll_compoff_option.setVisibility(View.GONE);
                et_reason.setText("");
                setMultiLocationView();
                break;

            case "absent":
                if (absentReasonList.size() > 0) {
                    ll_reason.setVisibility(View.GONE);
                    ll_check_in_check_out.setVisibility(View.GONE);
                    ll_select_reason_attendance.setVisibility(View.GONE);
                    ll_select_reason_absent.setVisibility(View.VISIBLE);
                    ll_compoff_option.setVisibility(View.GONE);
                    et_reason.setText("");
                } else {
                    ll_reason.setVisibility(View.VISIBLE);
                    ll_check_in_check_out.setVisibility(View.GONE);
                    ll_select_reason_attendance.setVisibility(View.GONE);
                    ll_select_reason_absent.setVisibility(View.GONE);
                    ll_compoff_option.setVisibility(View.GONE);
                    et_reason.setText("");
                }
                setMultiLocationView();
                break;
            default:
                ll_reason.setVisibility(View.VISIBLE);
                ll_check_in_check_out.setVisibility(View.GONE);
                ll_select_reason_attendance.setVisibility(View.GONE);
                ll_select_reason_absent.setVisibility(View.GONE);
                ll_compoff_option.setVisibility(View.GONE);
                et_reason.setText("");
                setMultiLocationView();
                break;
        }
    }

    /**
     * Derives the two enabled flags from the server flags, but only for mark_attendance. A
     * disabled side has its branch cleared, and a side outside all-outlet mode has its city reset
     * to -1. When either side is on, the defaults are requested, and that reply fills the branch
     * and city for both sides. Any other type hides the panel and turns both sides off.
     */
    private void setMultiLocationView() {

        if (selectedPosition >= 0 && attendanceTypeList.get(selectedPosition).getDataType().equals("mark_attendance")) {
            if (multiLocCheckInFlag == 1) {
                isMultiLocationEnabledCheckIn = true;
                ll_multi_loc_work_loc_check_in.setVisibility(View.VISIBLE);
                if (multiLocAllOutlet == 1) {
                    ll_multi_loc_city_check_in.setVisibility(View.VISIBLE);
                } else {
                    ll_multi_loc_city_check_in.setVisibility(View.GONE);
                    cityIdCheckIn = -1;
                }
            } else {
                isMultiLocationEnabledCheckIn = false;
                branchDataCheckIn = null;
                ll_multi_loc_city_check_in.setVisibility(View.GONE);
                ll_multi_loc_work_loc_check_in.setVisibility(View.GONE);
            }

            if (multiLocCheckOutFlag == 1) {
                isMultiLocationEnabledCheckOut = true;
                ll_multi_loc_work_loc_check_out.setVisibility(View.VISIBLE);
                if (multiLocAllOutlet == 1) {
                    ll_multi_loc_city_check_out.setVisibility(View.VISIBLE);
                } else {
                    ll_multi_loc_city_check_out.setVisibility(View.GONE);
                    cityIdCheckOut = -1;
                }
            } else {
                isMultiLocationEnabledCheckOut = false;
                branchDataCheckOut = null;
                ll_multi_loc_city_check_out.setVisibility(View.GONE);
                ll_multi_loc_work_loc_check_out.setVisibility(View.GONE);
            }

            if (isMultiLocationEnabledCheckIn || isMultiLocationEnabledCheckOut) {
                ll_multi_loc_check_in_out.setVisibility(View.VISIBLE);
                callMultiLocationDefaultDataApi();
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
     * Requests the first employee's default multi-location data. onSuccessResponse uses the
     * current enabled flags to decide whether the reply is read as settings or as defaults.
     */
    private void callMultiLocationDefaultDataApi() {
        JSONObject object = new JSONObject();
        try {
            object.put("is_onbehalf", 1);
            object.put("employee_id", employeeList.get(0).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/multilocation_default_data", object, false, false);
    }

    /**
     * Sets only the hour and minute on toCalendar, keeping the date from the date picker. The
     * picker opens at the check-in time in 12-hour mode, since the last argument is false.
     */
    private void showToTimePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                toCalendar.set(Calendar.HOUR_OF_DAY, hour);
                toCalendar.set(Calendar.MINUTE, min);
                tv_select_to_time.setText(outputFormat.format(toCalendar.getTime()));
                toTime = sdf_date_default.format(toCalendar.getTime());
            }
        }, fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    /**
     * Opens at the current time. The date part of fromCalendar stays whatever the date picker or
     * the shift left there.
     */
    private void showFromTimePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                fromCalendar.set(Calendar.HOUR_OF_DAY, hour);
                fromCalendar.set(Calendar.MINUTE, min);
                if (checkOutFlag == 1) {
                    tv_select_from_time.setText(outputFormat.format(fromCalendar.getTime()));
                } else {
                    tv_select_from_time.setText(sdf_tmp_time.format(fromCalendar.getTime()));
                }

                fromTime = sdf_date_default.format(fromCalendar.getTime());
            }
        }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    /**
     * Min and max are both the check-in date (today when fromTime is empty), so only that one day
     * can be picked; the time picker follows.
     */
    private void showFromDatePicker() {
        Calendar mCurrentDate = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                fromCalendar.set(year, month, dayOfMonth);
                showFromTimePicker();
            }
        }, mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH));

        Calendar fromCal = Calendar.getInstance();
        if (!fromTime.equals("")) {
            try {
                fromCal.setTime(sdf_date_default.parse(fromTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        try {
            datePickerDialog.getDatePicker().setMinDate(fromCal.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(fromCal.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    /**
     * Dates run from the check-in date up to the date reached by adding shift_buffer_time hours to
     * the check-in. With a buffer of 16, a 22:00 check-in allows the next day, while a 06:00
     * check-in reaches only 22:00 and stays on the same day.
     */
    private void showToDatePicker() {
        Calendar mCurrentDate = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                toCalendar.set(year, month, dayOfMonth);
                showToTimePicker();
            }
        }, mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH));

        Calendar fromCal = Calendar.getInstance();
        if (!fromTime.equals("")) {
            try {
                fromCal.setTime(sdf_date_default.parse(fromTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        try {
            datePickerDialog.getDatePicker().setMinDate(fromCal.getTimeInMillis());
            fromCal.add(Calendar.HOUR_OF_DAY, shift_buffer_time);
            datePickerDialog.getDatePicker().setMaxDate(fromCal.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    /**
     * Worked date for comp-off: any day up to yesterday, with no lower bound.
     */
    private void openWorkedDatePicker() {
        final Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newCalendar.set(year, monthOfYear, dayOfMonth);

                tv_worked_date.setText(LanvitiaConstant.commonDateFormat.format(newCalendar.getTimeInMillis()));

                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                // worked_date is sent as yyyy-MM-dd; the label uses
                // LanvitiaConstant.commonDateFormat instead.
                selectedWorkedDate = dateFormatter.format(newCalendar.getTimeInMillis());

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.DAY_OF_MONTH, -1);
        datePickerDialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Checks that check-out falls within shift_buffer_time hours of check-in. Whole hours include
     * full days (days*24 plus hours%24), and the minutes are the remainder. With a buffer of 16: 0
     * h 45 m, 9 h 30 m and 16 h 00 m pass, while 16 h 05 m and 26 h fail.
     */
    private Boolean getTimeDifference() {

        Date fromDate = null, toDate = null;
        try {
            fromDate = sdf_date_default.parse(fromTime);
            toDate = sdf_date_default.parse(toTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("fromTime", "" + sdf_date_default.format(fromDate));
        NativeUtils.ErrorLog("toTime", "" + sdf_date_default.format(toDate));

        Calendar fromCal = Calendar.getInstance();
        fromCal.setTime(fromDate);

        Calendar toCal = Calendar.getInstance();
        toCal.setTime(toDate);


        // A check-out earlier than check-in gives a negative difference and so false; the earlier
        // apply checks already reject that case.
        long diff = toCal.getTimeInMillis() - fromCal.getTimeInMillis();

        long days = TimeUnit.MILLISECONDS.toDays(diff);

        long hours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
        long minute = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
        if (days > 0) {
            hours = hours + (24 * days);
        }

        NativeUtils.ErrorLog("days", "" + days);
        NativeUtils.ErrorLog("hours", "" + hours);
        NativeUtils.ErrorLog("min", "" + minute);


        if ((hours < shift_buffer_time && hours > 0) || (hours == shift_buffer_time && minute == 0) || (hours == 0 && minute > 0)) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * True when check-in is not after check-out. Equal times also pass here; isSameDateTime
     * rejects them first.
     */
    private Boolean CheckFromAndToTimeValidation() {

        Date fromDate = null, toDate = null;
        try {
            fromDate = sdf_date_default.parse(fromTime);
            toDate = sdf_date_default.parse(toTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar fromCal = Calendar.getInstance();
        fromCal.setTime(fromDate);

        Calendar toCal = Calendar.getInstance();
        toCal.setTime(toDate);

        if (fromCal.compareTo(toCal) <= 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * True when both strings parse to the same instant, including the seconds field.
     */
    private Boolean isSameDateTime() {

        Date fromDate = null, toDate = null;
        try {
            fromDate = sdf_date_default.parse(fromTime);
            toDate = sdf_date_default.parse(toTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar fromCal = Calendar.getInstance();
        fromCal.setTime(fromDate);

        Calendar toCal = Calendar.getInstance();
        toCal.setTime(toDate);

        if (fromCal.compareTo(toCal) == 0) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    /**
     * Handles network replies by endpoint path. Both submit endpoints share one handler: on a true
     * status the server message is shown, and on confirm a flag is set in LanvitiaSessionManager,
     * POSITION is returned with RESULT_OK and the screen closes.
     */
    @Override
    public void onSuccessResponse(String apiURl, String responseString) {
        switch (apiURl) {
            case "api/on_behalf_attendance":
            case "api/admin/onbehalf_weekoff":

                SuccessResult response = new Gson().fromJson(NativeUtils.getJsonReader(responseString), SuccessResult.class);
                if (response != null) {
                    if (response.getStatus()) {
                        commonHepAlertCallBack(response.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                LanvitiaSessionManager.newTlUpdateFlag = "R";
                                Intent intent = new Intent();
                                intent.putExtra("POSITION", parentPosition);
                                setResult(Activity.RESULT_OK, intent);

                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;

            // This endpoint serves two roles. While neither side is enabled, as on the first call
            // from initViews, the reply supplies the three flags and setMultiLocationView applies
            // them. Once a side is enabled, the reply's default branch (and, in all-outlet mode,
            // its city) is copied to both check-in and check-out.
            case "api/multilocation_default_data":
                MultiLocationDefaultDataResponse multiLocationDefaultDataResponse = new Gson().
                        fromJson(NativeUtils.getJsonReader(responseString), MultiLocationDefaultDataResponse.class);
                if (multiLocationDefaultDataResponse != null) {
                    if (multiLocationDefaultDataResponse.getStatus()) {

                        if (isMultiLocationEnabledCheckIn || isMultiLocationEnabledCheckOut) {
                            // Both fields refer to the same BranchData instance from the reply
                            // until a picker replaces one of them.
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
                        } else {
                            multiLocCheckInFlag = multiLocationDefaultDataResponse.getMultilocationCheckinFlag();
                            multiLocCheckOutFlag = multiLocationDefaultDataResponse.getMultilocationCheckoutFlag();
                            multiLocAllOutlet = multiLocationDefaultDataResponse.getMultilocationIsAllOutlet();

                            setMultiLocationView();
                        }
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String apiUrl, String responseString) {

    }

    @Override
    public void onRequestPermissionsResult(boolean isFlag, int requestCode) {

    }
}
