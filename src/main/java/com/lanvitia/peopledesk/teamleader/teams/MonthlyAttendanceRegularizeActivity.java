/*
 * Lets a user record or correct attendance on an employee's behalf, either for one day or for a
 * set of dates in bulk, and posts the result to the attendance service. Whether the launching
 * Intent carries a "DATA" day record sets the mode: with it, attendanceDetail is non-null and the
 * screen works on one day; without it, the screen works in bulk mode. initViews reads the extras,
 * prefills the shift and check-in/out times, and wires every picker. Submit validates the input,
 * builds the shared jsonObject, and hands it to an endpoint chosen by the attendance type.
 * Mark-attendance may pass through an overtime dialog first, and a successful response finishes
 * the screen with RESULT_OK.
 */
package com.lanvitia.peopledesk.teamleader.teams;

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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyAttendanceRegularizeActivity extends LanvitiaBaseActivity {

    TextView tv_select_type, tv_shift_name, tv_select_reason;
    /**
     * Several date formats work together: selectedDate is held as dd-MM-yyyy, the record's shift
     * date arrives as yyyy-MM-dd, and selectedFromTime/selectedToTime are held as yyyy-MM-dd
     * HH:mm:ss. The full and view formats are used only for display. These five formats are built
     * without a Locale, so they use the device default.
     */
    SimpleDateFormat sdf_date = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf_date_reverse = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_date_default = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf_date_full = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
    SimpleDateFormat sdf_view = new SimpleDateFormat("dd MMM yyyy");
    TextView tv_select_check_out, tv_select_check_in;
    TextView tv_lbl_check_in, tv_lbl_check_out, tv_lbl_shift, tv_lbl_shift_selection, tv_lbl_regularize_for, tv_lbl_attendance_type;
    EditText et_reason;
    EditText et_compoff_reason;
    /**
     * Request body shared by performSubmitOperation, submitCheckInOut and callBulkApproval and
     * read by callRegularizeApi and callDynamicIamOffApiCall. It is rebuilt on each submit, so it
     * must be filled before the endpoint call that sends it.
     */
    JSONObject jsonObject;
    TextView tv_submit;
    LinearLayout ll_select_reason_attendance;
    /**
     * Index of the chosen attendance type. In single-day mode it indexes attendanceTypeList, in
     * bulk mode multipleAttendanceType, and it stays -1 until a choice is made. The submit
     * listener checks it before anything indexes a list with it.
     */
    int selectedPosition = -1;
    int employee_id = -1;
    /**
     * Index of the chosen reason. Which list it refers to depends on the mode and on whether the
     * day is in the future, so the code that reads it must pick the list by the same rule as the
     * picker did.
     */
    int selectedAttendanceReasonPosition = -1;
    /**
     * Hours allowed between check-in and check-out, also used to widen the check-out date picker.
     * It is read only in single-day mode and otherwise stays -1; the buffer check on submit runs
     * only when it is above 0.
     */
    int shift_buffer_time = -1;
    /**
     * The day's recorded check-in and check-out, sent unchanged as check_in_time and
     * check_out_time beside the regularized times.
     */
    String fromTime = "", toTime = "";
    String selectedDate = "";
    String shift_name = "";
    /**
     * The regularized check-in and check-out in yyyy-MM-dd HH:mm:ss form; an empty string means
     * nothing has been chosen, which validation and the overtime check both test for.
     */
    String selectedFromTime = "", selectedToTime = "";
    String dayStatus = "";
    LinearLayout ll_check_in, ll_check_out;
    List<ListDialogResponse> attendanceTypeList = new ArrayList<>();
    List<ListDialogResponse> reasonList = new ArrayList<>();
    List<ListDialogResponse> futureAttendanceType = new ArrayList<>();
    List<ListDialogResponse> otApprovalReasonList = new ArrayList<>();
    AttendanceYouResponce.AttendanceDetail attendanceDetail;
    List<ListDialogResponse> shiftSelectionDataList = new ArrayList<>();
    List<ListDialogResponse> presentReason = new ArrayList<>();
    List<ListDialogResponse> multipleAttendanceType = new ArrayList<>();
    /**
     * When 1, a check-out is required and check-in is picked as date plus time; any other value
     * shows a check-in time only and skips every check-out rule on submit.
     */
    int checkOutFlag = -1;
    int isOpenShift = -1;
    LinearLayout ll_shift_selection, ll_shift, ll_check_in_check_out, ll_compoff_option;
    /**
     * When 1, the user must pick a shift from shiftSelectionDataList, and shiftSelectionPosition
     * (-1 until chosen) decides the shift_id that is sent.
     */
    int shiftSelectionFlag = 0;
    int shiftSelectionPosition = -1;
    String startDate = "";
    String endDate = "";
    LinearLayout ll_reason;
    TextView tv_worked_date;
    TextView tv_lbl_worked_date, tv_lbl_comp_reason, tv_lbl_regularize_reason;
    String selectedWorkedDate = "";
    DashboardResult.OvertimeData overtimeData;
    /**
     * Overtime worked beyond the shift, in seconds, as computed by setOverTimePopup; it is
     * converted to milliseconds for the dialog and for the payload.
     */
    long otExtraTimeInSec = 0;
    /**
     * overTimeApplyFlag records whether the user chose to apply overtime, overTimePopUp whether
     * the dialog must be shown, and overTimeType the duration name passed along with it.
     */
    boolean overTimeApplyFlag = false;
    boolean overTimePopUp = false;
    String overTimeType = "";

    TextView tv_lbl_shift_duration_selection, tv_shift_selection_name, tv_shift_duration_selection_name;
    LinearLayout ll_shift_duration_selection;

    private LinearLayout ll_multi_loc_check_in_out;
    private LinearLayout ll_multi_loc_city_check_in, ll_multi_loc_work_loc_check_in;
    private TextView tv_multi_loc_city_check_in, tv_multi_loc_work_loc_check_in;
    private LinearLayout ll_multi_loc_city_check_out, ll_multi_loc_work_loc_check_out;
    private TextView tv_multi_loc_city_check_out, tv_multi_loc_work_loc_check_out;

    private TextView tv_lbl_multi_loc_city_check_in, tv_lbl_multi_loc_work_loc_check_in;
    private TextView tv_lbl_multi_loc_city_check_out, tv_lbl_multi_loc_work_loc_check_out;
    /**
     * Multi-location choices for each side. A city id of -1 or lower means no city is set. A null
     * branch means no work location, which submit rejects while that side is enabled.
     */
    int cityIdCheckIn = -1, cityIdCheckOut = -1;
    MultiLocationDefaultDataResponse.BranchData branchDataCheckIn = null, branchDataCheckOut = null;
    private boolean isMultiLocationEnabledCheckIn = false, isMultiLocationEnabledCheckOut = false;
    /**
     * Flags from the launching Intent: 1 enables the check-in or check-out location pickers, and
     * multiLocAllOutlet 1 also asks for a city before a work location.
     */
    int multiLocCheckInFlag = 0, multiLocCheckOutFlag = 0, multiLocAllOutlet = 0;
    /**
     * One request code serves all four CommonListActivity launches; onActivityResult tells the
     * results apart by the TYPE extra that comes back.
     */
    static int INTENT_SEARCH = 110;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_attendance_regularize);
    }


    /**
     * Handles responses to requests sent through callPostDataMssAttend, matching them by endpoint
     * path. Default multi-location data fills the pickers, and a successful submit ends the
     * screen.
     */
    @Override
    public void onSuccessResponse(String methodName, String response) {

        switch (methodName) {

            case "api/multilocation_default_data":

                MultiLocationDefaultDataResponse multiLocationDefaultDataResponse = new Gson().
                        fromJson(NativeUtils.getJsonReader(response), MultiLocationDefaultDataResponse.class);
                if (multiLocationDefaultDataResponse != null) {
                    if (multiLocationDefaultDataResponse.getStatus()) {
                        // The same default branch is assigned to both sides, so check-in and
                        // check-out start at one work location until the user changes either.
                        branchDataCheckIn = multiLocationDefaultDataResponse.getBranchData();
                        branchDataCheckOut = multiLocationDefaultDataResponse.getBranchData();
                        tv_multi_loc_work_loc_check_in.setText(branchDataCheckIn.getName());
                        tv_multi_loc_work_loc_check_out.setText(branchDataCheckOut.getName());
                        // The default city is applied only in all-outlet mode, because only that
                        // mode shows and sends city ids.
                        if (multiLocAllOutlet == 1) {
                            cityIdCheckIn = multiLocationDefaultDataResponse.getCityData().getId();
                            cityIdCheckOut = multiLocationDefaultDataResponse.getCityData().getId();
                            tv_multi_loc_city_check_in.setText(multiLocationDefaultDataResponse.getCityData().getName());
                            tv_multi_loc_city_check_out.setText(multiLocationDefaultDataResponse.getCityData().getName());
                        }
                    } else {
                        // A false status or an unparsable body goes to NativeUtils.successNoAlert
                        // and leaves the fields unchanged.
                        NativeUtils.successNoAlert(MonthlyAttendanceRegularizeActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(MonthlyAttendanceRegularizeActivity.this);
                }

                break;
            // Both submit endpoints share this handling: on success the server message is shown,
            // and its positive button returns RESULT_OK to the launching screen and finishes.
            case "api/update_the_employee_cycle_attendance":
            case "api/admin/onbehalf_weekoff":
                SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (result != null) {
                    if (result.getStatus()) {
                        commonHepAlertCallBack(result.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialogInterface) {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialogInterface) {
                            }
                        });
                    } else {
                        NativeUtils.successNoAlert(MonthlyAttendanceRegularizeActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(MonthlyAttendanceRegularizeActivity.this);
                }
                break;
        }
    }

    /**
     * Runs only from the submit listener in single-day mode, after a shift and a type have been
     * chosen. Each case checks its fields in order and shows the first failing alert. Otherwise it
     * builds jsonObject and calls callRegularizeApi, except mark-attendance, which goes through
     * callOverTime first.
     */
    private void performSubmitOperation() {
        switch (attendanceTypeList.get(selectedPosition).getDataType()) {
            case "compoff_with_workday":
                // Checked in order: worked date, then compoff reason present and at least 3
                // characters, then the regularize reason by the same two rules. A compoff reason
                // of "ab" stops at the minimum-length alert.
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
                    // regularize_date is sent in the dd-MM-yyyy form held in selectedDate, with
                    // regularize_flag 1 and the employee wrapped in a one-element employee_ids
                    // array.
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("regularize_date", selectedDate);
                        jsonObject.put("iamoff_reason", NativeUtils.getText(et_reason));
                        jsonObject.put("attendance_type", attendanceTypeList.get(selectedPosition).getDataType());
                        jsonObject.put("compoff_reason", NativeUtils.getText(et_compoff_reason));
                        jsonObject.put("worked_date", selectedWorkedDate);
                        jsonObject.put("regularize_flag", 1);
                        JSONArray array = new JSONArray();
                        array.put(employee_id);
                        jsonObject.put("employee_ids", array);
                        jsonObject.put("shift_type", attendanceDetail.getShiftType());
                        // A shift picked on screen overrides the day record's shift; otherwise the
                        // record's shift id is sent.
                        if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0)
                            jsonObject.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
                        else
                            jsonObject.put("shift_id", attendanceDetail.getShiftid());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
                    callRegularizeApi();
                }
                break;

            case "mark_attendance":
                // The check-out rules apply only when checkOutFlag is 1, and the buffer rule also
                // needs a positive buffer. Equal times are caught before the order check, so the
                // order check only has to reject a check-out earlier than the check-in. Location
                // rules follow the enabled sides and the all-outlet mode.
                if (selectedAttendanceReasonPosition < 0)
                    commonHepAlert(getString(R.string.act_mark_atten_type));
                else if (selectedFromTime.equals(""))
                    commonHepAlert(getString(R.string.act_my_att_checkin_time));
                else if (checkOutFlag == 1 && selectedToTime.equals(""))
                    commonHepAlert(getString(R.string.act_my_att_checkin_checkout_time));
                else if (checkOutFlag == 1 && isSameDateTime())
                    commonHepAlert(getString(R.string.act_my_att_time_same_alert));
                else if (checkOutFlag == 1 && !CheckFromAndToTimeValidation())
                    commonHepAlert(getString(R.string.act_my_att_time_less_alert));
                else if (checkOutFlag == 1 && shift_buffer_time > 0 && !getTimeDifference())
                    commonHepAlert(String.format(getString(R.string.act_my_att_buffer_alert), String.valueOf(shift_buffer_time)));
                else if (!checkCurrentTimeValidation(selectedFromTime))
                    commonHepAlert(getString(R.string.current_checkin_time_alert));
                else if (checkOutFlag == 1 && !checkCurrentTimeValidation(selectedToTime))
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
                    // Goes through the overtime step, which may open a dialog before
                    // submitCheckInOut builds the payload.
                    callOverTime();
                }
                break;

            // The dynamic type needs only a reason. Its payload carries the type's own id, and it
            // is posted to the endpoint named by the type.
            case "dynamic_im_off":
                if (NativeUtils.isEmptyText(et_reason))
                    commonHepAlert(getString(R.string.act_mark_atten_reason_alert));
                else if (NativeUtils.getText(et_reason).length() < 3)
                    commonHepAlert(getString(R.string.act_mark_atten_reason_minimum));
                else {
                    jsonObject = new JSONObject();

                    try {
                        // Converts dd-MM-yyyy to the yyyy-MM-dd form this endpoint receives. It
                        // has its own try, so a parse failure leaves out only "date" and the other
                        // fields are still added.
                        jsonObject.put("date", sdf_date_reverse.format(sdf_date.parse(selectedDate)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        jsonObject.put("reason", NativeUtils.getText(et_reason));
                        jsonObject.put("id", attendanceTypeList.get(selectedPosition).getId());
                        jsonObject.put("emp_id", employee_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
                    callRegularizeApi();
                }
                break;


            // Every other type is sent to the on-behalf endpoint chosen by callRegularizeApi, with
            // attendance_date in dd-MM-yyyy form and regularize_flag 0.
            default:
                if (NativeUtils.isEmptyText(et_reason))
                    commonHepAlert(getString(R.string.act_mark_atten_reason_alert));
                else if (NativeUtils.getText(et_reason).length() < 3)
                    commonHepAlert(getString(R.string.act_mark_atten_reason_minimum));
                else {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("onbehalf_flag", 1);
                        jsonObject.put("attendance_date", selectedDate);
                        jsonObject.put("iamoff_reason", NativeUtils.getText(et_reason));
                        jsonObject.put("attendance_type", attendanceTypeList.get(selectedPosition).getDataType());
                        jsonObject.put("regularize_flag", 0);
                        JSONArray array = new JSONArray();
                        array.put(employee_id);
                        jsonObject.put("employee_ids", array);
                        jsonObject.put("shift_type", attendanceDetail.getShiftType());
                        if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0)
                            jsonObject.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
                        else
                            jsonObject.put("shift_id", attendanceDetail.getShiftid());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
                    callRegularizeApi();
                }
                break;
        }
    }

    /**
     * In every case the switch takes no action, so a failed request leaves the form as it is for
     * another try.
     */
    @Override
    public void onFailureResponse(String methodName, String response) {
        switch (methodName) {
            case "api/apply_regularization_request":
            case "api/admin/onbehalf_weekoff":
                break;
        }
    }


    /**
     * Reads all inputs from the launching Intent, derives the day, shift and times, builds the
     * labels, and sets every click listener. The later steps rely on the extras read here.
     */
    @Override
    protected void initViews() {
        if (getIntent().hasExtra("DATA")) {
            attendanceDetail = (AttendanceYouResponce.AttendanceDetail) getIntent().getSerializableExtra("DATA");
            try {
                // Turns the record's yyyy-MM-dd shift date into dd-MM-yyyy. If parsing fails,
                // selectedDate stays empty, and the pickers and headers then fall back to the
                // current time.
                selectedDate = sdf_date.format(sdf_date_reverse.parse(attendanceDetail.getShiftDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (getIntent().hasExtra("TYPE_LIST"))
            attendanceTypeList = (List<ListDialogResponse>) getIntent().getSerializableExtra("TYPE_LIST");

        if (getIntent().hasExtra("REASON_LIST"))
            reasonList = (List<ListDialogResponse>) getIntent().getSerializableExtra("REASON_LIST");

        if (getIntent().hasExtra("EMPLOYEE_ID"))
            employee_id = getIntent().getIntExtra("EMPLOYEE_ID", -1);

        if (getIntent().hasExtra("FUTURE_ATTENDANCE_TYPE"))
            futureAttendanceType = (List<ListDialogResponse>) getIntent().getSerializableExtra("FUTURE_ATTENDANCE_TYPE");

        if (getIntent().hasExtra("OVERTIME_APPROVAL_REASON"))
            otApprovalReasonList = (List<ListDialogResponse>) getIntent().getSerializableExtra("OVERTIME_APPROVAL_REASON");

        if (getIntent().hasExtra("OVERTIME_DATA"))
            overtimeData = (DashboardResult.OvertimeData) getIntent().getSerializableExtra("OVERTIME_DATA");

        if (getIntent().hasExtra("SHIFT_SELECTION_FLAG"))
            shiftSelectionFlag = getIntent().getIntExtra("SHIFT_SELECTION_FLAG", -1);

        if (getIntent().hasExtra("SHIFT_SELECTION_DATA"))
            shiftSelectionDataList = (List<ListDialogResponse>) getIntent().getSerializableExtra("SHIFT_SELECTION_DATA");


        if (getIntent().hasExtra("DATA_MULTIPLE"))
            multipleSelectedDateMap = (HashMap<String, String>) getIntent().getSerializableExtra("DATA_MULTIPLE");

        if (getIntent().hasExtra("DATA_MULTIPLE_TYPE_LIST"))
            multipleAttendanceType = (List<ListDialogResponse>) getIntent().getSerializableExtra("DATA_MULTIPLE_TYPE_LIST");

        if (getIntent().hasExtra("DATA_MULTIPLE_PRESENT_REASON"))
            presentReason = (List<ListDialogResponse>) getIntent().getSerializableExtra("DATA_MULTIPLE_PRESENT_REASON");



        if (getIntent().hasExtra("MULTI_LOC_CHECKIN_FLAG"))
            multiLocCheckInFlag = getIntent().getIntExtra("MULTI_LOC_CHECKIN_FLAG", -1);

        if (getIntent().hasExtra("MULTI_LOC_CHECKOUT_FLAG"))
            multiLocCheckOutFlag = getIntent().getIntExtra("MULTI_LOC_CHECKOUT_FLAG", -1);

        if (getIntent().hasExtra("MULTI_LOC_ALL_OUTLET"))
            multiLocAllOutlet = getIntent().getIntExtra("MULTI_LOC_ALL_OUTLET", -1);

        // These values come from the day record, so in bulk mode start/end stay empty, the
        // check-out flag stays -1, and the buffer is never read.
        if (attendanceDetail != null) {
            startDate = attendanceDetail.getStartDate();
            endDate = attendanceDetail.getEndDate();
            checkOutFlag = attendanceDetail.getCheckOutFlag();
            isOpenShift = attendanceDetail.getIsOpenShift();
            shift_buffer_time = getIntent().getIntExtra("SHIFT_BUFFER_TIME", -1);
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

        tv_lbl_check_in = findViewById(R.id.tv_lbl_check_in);
        tv_lbl_check_out = findViewById(R.id.tv_lbl_check_out);
        tv_lbl_shift = findViewById(R.id.tv_lbl_shift);
        tv_lbl_shift_selection = findViewById(R.id.tv_lbl_shift_selection);
        tv_lbl_regularize_for = findViewById(R.id.tv_lbl_regularize_for);
        tv_lbl_attendance_type = findViewById(R.id.tv_lbl_attendance_type);
        tv_lbl_worked_date = findViewById(R.id.tv_lbl_worked_date);
        tv_lbl_comp_reason = findViewById(R.id.tv_lbl_comp_reason);
        tv_lbl_regularize_reason = findViewById(R.id.tv_lbl_regularize_reason);

        tv_shift_selection_name = findViewById(R.id.tv_shift_selection_name);
        ll_shift_duration_selection = findViewById(R.id.ll_shift_duration_selection);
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

        NativeUtils.setSuperscriptTextForValidation(tv_lbl_shift, LangUtils.getLangData("shift"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_shift_selection, LangUtils.getLangData("shift"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_shift_duration_selection, "Shift timing", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_check_in, LangUtils.getLangData("check_in"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_check_out, LangUtils.getLangData("check_out"), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_worked_date, getString(R.string.str_worked_date), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_comp_reason, getString(R.string.str_reason_for_compoff), "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_regularize_reason, getString(R.string.reason_for_regularize), "1");
        // In bulk mode the type label asks for a present status instead of an attendance type,
        // because that mode lists multipleAttendanceType.
        if (attendanceDetail != null) {
            NativeUtils.setSuperscriptTextForValidation(tv_lbl_regularize_for, getString(R.string.regularize_for), "1");
            NativeUtils.setSuperscriptTextForValidation(tv_lbl_attendance_type, getString(R.string.select_attendance_type), "1");
        } else {
            NativeUtils.setSuperscriptTextForValidation(tv_lbl_regularize_for, getString(R.string.regularize_for), "1");
            NativeUtils.setSuperscriptTextForValidation(tv_lbl_attendance_type, getString(R.string.select_present_status), "1");

        }
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_city_check_in, "Check-in City", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_work_loc_check_in, "Check-in Work Location", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_city_check_out, "Check-out City", "1");
        NativeUtils.setSuperscriptTextForValidation(tv_lbl_multi_loc_work_loc_check_out, "Check-out Work Location", "1");

        // mutate() gives this drawable its own state, so the color, stroke and radius set here do
        // not change other views that load the same resource.
        GradientDrawable shape_submit = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        shape_submit.setColor(ContextCompat.getColor(this, R.color.sr_blue));
        shape_submit.setStroke(0, ContextCompat.getColor(this, R.color.sr_blue));
        shape_submit.setCornerRadius(12);
        tv_submit.setBackground(shape_submit);

        GradientDrawable shape_shift_time = (GradientDrawable) getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        shape_shift_time.setColor(ContextCompat.getColor(this, R.color.sv_border_widget));
        shape_shift_time.setStroke(1, ContextCompat.getColor(this, R.color.sv_border_widget));
        shape_shift_time.setCornerRadius(12);
        tv_shift_duration_selection_name.setBackground(shape_shift_time);

        // The header shows the single day as dd MMM yyyy; bulk mode uses a fixed title because
        // there is no single day.
        if (attendanceDetail != null) {
            try {
                setHeaderCustomActionBar(sdf_view.format(sdf_date.parse(selectedDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else setHeaderCustomActionBar("Bulk Attendance");
        // The check-in row is always visible, while the check-out row appears only when a
        // check-out is required.
        if (checkOutFlag == 1) {
            ll_check_in.setVisibility(View.VISIBLE);
            ll_check_out.setVisibility(View.VISIBLE);
        } else {
            ll_check_in.setVisibility(View.VISIBLE);
            ll_check_out.setVisibility(View.GONE);
        }

        // Prefills the regularized times from the shift's start and end. In bulk mode both are
        // empty, so the parse inside fails and the times are cleared.
        setShiftStartEndDateTime(startDate, endDate);
        // Both calendars start at midnight of the regularized day, so the time pickers and the
        // check-in picker work on that date. An empty or bad selectedDate leaves them at the
        // current moment.
        try {
            fromCalendar.setTime(sdf_date.parse(selectedDate));
            toCalendar.setTime(sdf_date.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Seconds and milliseconds are zeroed so the yyyy-MM-dd HH:mm:ss strings built from these
        // calendars end in :00. This keeps equality and buffer checks at whole minutes.
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // Scans the record's description entries by title. Check-in and check-out values are read
        // as hh:mm a and joined to the day. For example, "09:30 PM" becomes "yyyy-MM-dd 21:30:00"
        // with the day's date.
        if (attendanceDetail != null) {
            for (int i = 0; i < attendanceDetail.getDescription().size(); i++) {
                switch (attendanceDetail.getDescription().get(i).getTitle()) {
                    case "Check In":
                        if (!attendanceDetail.getDescription().get(i).getValue().equals("")) {
                            String fromTimes = attendanceDetail.getDescription().get(i).getValue();
                            try {
                                fromTime = sdf_date_reverse.format(sdf_date.parse(selectedDate))
                                        + " "
                                        + format_out.format(sdf_tmp_time.parse(fromTimes));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "Check Out":
                        if (!attendanceDetail.getDescription().get(i).getValue().equals("")) {
                            String toTimes = attendanceDetail.getDescription().get(i).getValue();
                            try {
                                toTime = sdf_date_reverse.format(sdf_date.parse(selectedDate))
                                        + " "
                                        + format_out.format(sdf_tmp_time.parse(toTimes));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    case "Shift Name":
                        shift_name = attendanceDetail.getDescription().get(i).getValue();
                        break;
                    case "Day Status":
                        dayStatus = attendanceDetail.getDescription().get(i).getValue();
                        break;
                }
            }
        }
        // A non-empty value built from the description is replaced by the record's own check-in or
        // check-out time. The description text therefore only decides whether the record time is
        // used.
        if (!fromTime.equals(""))
            fromTime = attendanceDetail != null ? attendanceDetail.getCheckInTime() : "";
        if (!toTime.equals("")) toTime = attendanceDetail != null ? attendanceDetail.getCheckOutTime() : "";

        if (shiftSelectionFlag == 1) {
            ll_shift.setVisibility(View.GONE);
            ll_shift_selection.setVisibility(View.VISIBLE);
            ll_shift_duration_selection.setVisibility(View.GONE);
        } else {
            ll_shift.setVisibility(View.VISIBLE);
            ll_shift_selection.setVisibility(View.GONE);
            ll_shift_duration_selection.setVisibility(View.GONE);
        }

        // Preselects the first shift whose selected field is "1". Its start and end times replace
        // the prefill, and later entries marked "1" are ignored.
        if (shiftSelectionFlag == 1) {
            for (int i = 0; i < shiftSelectionDataList.size(); i++) {
                if (shiftSelectionDataList.get(i).getSelected().equals("1")) {
                    shiftSelectionPosition = i;
                    ll_shift_duration_selection.setVisibility(View.VISIBLE);
                    tv_shift_selection_name.setText(shiftSelectionDataList.get(i).getName());
                    tv_shift_duration_selection_name.setText(shiftSelectionDataList.get(i).getShiftTime());
                    setShiftStartEndDateTime(shiftSelectionDataList.get(i).getStartTime(), shiftSelectionDataList.get(i).getEndTime());
                    break;
                }
            }

        } else {
            // Without shift selection, the shift name comes from the description if present, else
            // from the record.
            if (!shift_name.equals(""))
                tv_shift_name.setText(shift_name);
            else tv_shift_name.setText(attendanceDetail != null ? attendanceDetail.getShiftName() : "");

            // A recorded check-in becomes the starting regularized check-in, overriding the shift
            // start. Its hour and minute are copied into fromCalendar so a later pick keeps the
            // same date.
            if (!fromTime.equals("")) {
                try {
                    selectedFromTime = fromTime;
                    if (checkOutFlag == 1)
                        tv_select_check_in.setText(sdf_date_full.format(sdf_date_default.parse(selectedFromTime)));
                    else
                        tv_select_check_in.setText(sdf_tmp_time.format(sdf_date_default.parse(selectedFromTime)));
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(sdf_date_default.parse(fromTime));
                    fromCalendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                    fromCalendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!toTime.equals("")) {
                try {
                    selectedToTime = toTime;
                    tv_select_check_out.setText(sdf_date_full.format(sdf_date_default.parse(selectedToTime)));
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(sdf_date_default.parse(toTime));
                    toCalendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                    toCalendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        // Picking a shift refreshes the timing row and resets the regularized times to that
        // shift's start and end.
        tv_shift_selection_name.setOnClickListener(view -> {
            new ListDialog(MonthlyAttendanceRegularizeActivity.this, getString(R.string.str_select_shift), shiftSelectionDataList, new DialogCallBackClickListener() {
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
        // Computes the overtime state once for the prefilled times; the time pickers recompute it
        // after each change.
        setOverTimePopup();
        // With check-out required, check-in is chosen as date then time; otherwise only a time is
        // picked on the date already in fromCalendar.
        tv_select_check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkOutFlag == 1)
                    showFromDatePicker();
                else showFromTimePicker();
            }
        });
        // A check-out can be picked only after a check-in exists.
        tv_select_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedFromTime.equals(""))
                    commonHepAlert(getString(R.string.please_select_check_in));
                else showToDatePicker();
            }
        });

        // Single-day mode lists attendanceTypeList and lets visibleByType reshape the form. Bulk
        // mode lists multipleAttendanceType, clears the reason choice, and shows the reason row
        // only when the chosen idValue is "present".
        tv_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (attendanceDetail != null ? new ListDialog
                        (MonthlyAttendanceRegularizeActivity.this, "", attendanceTypeList, new DialogCallBackClickListener() {
                            @Override
                            public void onSelect(DialogInterface dialog, int position) {
                                dialog.dismiss();
                                selectedPosition = position;
                                tv_select_type.setText(attendanceTypeList.get(position).getName());
                                visibleByType(attendanceTypeList.get(position).getDataType());

                            }
                        })
                        : new ListDialog
                        (MonthlyAttendanceRegularizeActivity.this, "", multipleAttendanceType, new DialogCallBackClickListener() {
                            @Override
                            public void onSelect(DialogInterface dialog, int position) {
                                dialog.dismiss();
                                selectedPosition = position;
                                selectedAttendanceReasonPosition = -1;
                                tv_select_type.setText(multipleAttendanceType.get(position).getName());

                                if (multipleAttendanceType.get(position).getIdValue().equals("present"))
                                    ll_select_reason_attendance.setVisibility(View.VISIBLE);
                                else
                                    ll_select_reason_attendance.setVisibility(View.GONE);
                            }
                        }))
                        .show();
            }
        });
        // In single-day mode, a day after the current moment lists futureAttendanceType, and any
        // other day lists reasonList. Because selectedDate parses to midnight, today counts as not
        // future: midnight today is before now. Bulk mode lists presentReason and never parses the
        // date.
        tv_select_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    (attendanceDetail != null ?
                            (sdf_date.parse(selectedDate).after(new Date(System.currentTimeMillis())) ?
                                    new ListDialog(MonthlyAttendanceRegularizeActivity.this, "", futureAttendanceType, new DialogCallBackClickListener() {
                                        @Override
                                        public void onSelect(DialogInterface dialog, int position) {
                                            dialog.dismiss();
                                            selectedAttendanceReasonPosition = position;
                                            tv_select_reason.setText(futureAttendanceType.get(position).getName());

                                        }
                                    })
                                    : new ListDialog
                                    (MonthlyAttendanceRegularizeActivity.this, "", reasonList, new DialogCallBackClickListener() {
                                        @Override
                                        public void onSelect(DialogInterface dialog, int position) {
                                            dialog.dismiss();
                                            selectedAttendanceReasonPosition = position;
                                            tv_select_reason.setText(reasonList.get(position).getName());
                                        }
                                    }))
                            : new ListDialog
                            (MonthlyAttendanceRegularizeActivity.this, "Select Present reason", presentReason, new DialogCallBackClickListener() {
                                @Override
                                public void onSelect(DialogInterface dialog, int position) {
                                    dialog.dismiss();
                                    selectedAttendanceReasonPosition = position;
                                    tv_select_reason.setText(presentReason.get(position).getName());
                                }
                            })).show();


                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // A required shift is checked first, then a chosen type, and then the work is split by
        // mode.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shiftSelectionFlag == 1 && shiftSelectionPosition < 0) {
                    commonHepAlert(getString(R.string.str_pls_select_shift));
                } else if (selectedPosition < 0) {
                    commonHepAlert(getString(R.string.act_mark_pls_select_regularize_type));
                } else {
                    if (attendanceDetail != null) {
                        performSubmitOperation();
                    } else {
                        // In bulk mode selectedPosition indexes multipleAttendanceType, not
                        // attendanceTypeList. A present status must also have a present
                        // reason before the bulk call. Other statuses skip that check.
                        if (multipleAttendanceType.get(selectedPosition).getIdValue().equals("present")) {
                            if (selectedAttendanceReasonPosition < 0) {
                                commonHepAlert(getString(R.string.select_present_status));
                            } else {
                                callBulkApproval();
                            }
                        } else {
                            callBulkApproval();
                        }
                    }
                }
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
        // Opens the worked-date picker used by the compoff type.
        tv_worked_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCompOffWorkedDay();
            }
        });

        // The SUB_TYPE sent here is the TYPE value that onActivityResult checks to tell a check-in
        // city from the other picks.
        tv_multi_loc_city_check_in.setOnClickListener(view -> {
            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("TITLE", "Select City");
            intent.putExtra("TYPE", "EXTERNAL");
            intent.putExtra("SUB_TYPE", "MULTI_LOCATION_CITY_IN");
            intent.putExtra("SEARCH", 1);
            intent.putExtra("MULTI_SELECT", 0);

            intent.putExtra("EMPLOYEE_ID", employee_id);
            startActivityForResult(intent, INTENT_SEARCH);
        });

        // In all-outlet mode a work location needs a city first. When a city is set, its id is
        // sent as DEPENDENT_ID with the branch request.
        tv_multi_loc_work_loc_check_in.setOnClickListener(view -> {

            if (isMultiLocationEnabledCheckIn && multiLocAllOutlet == 1 && cityIdCheckIn <= 0) {
                commonHepAlert(getString(R.string.str_multi_loc_city_check_in));
            } else {
                Intent intent = new Intent(this, CommonListActivity.class);
                intent.putExtra("TITLE", "Select Work Location");
                intent.putExtra("TYPE", "EXTERNAL");
                intent.putExtra("SUB_TYPE", "MULTI_LOCATION_BRANCH_IN");
                intent.putExtra("SEARCH", 1);
                intent.putExtra("MULTI_SELECT", 0);

                if (cityIdCheckIn > 0)
                    intent.putExtra("DEPENDENT_ID", cityIdCheckIn);

                intent.putExtra("EMPLOYEE_ID", employee_id);
                startActivityForResult(intent, INTENT_SEARCH);
            }
        });

        // Same as the check-in city picker, with the check-out SUB_TYPE so the result fills the
        // check-out side.
        tv_multi_loc_city_check_out.setOnClickListener(view -> {
            Intent intent = new Intent(this, CommonListActivity.class);
            intent.putExtra("TITLE", "Select City");
            intent.putExtra("TYPE", "EXTERNAL");
            intent.putExtra("SUB_TYPE", "MULTI_LOCATION_CITY_OUT");
            intent.putExtra("SEARCH", 1);
            intent.putExtra("MULTI_SELECT", 0);

            intent.putExtra("EMPLOYEE_ID", employee_id);
            startActivityForResult(intent, INTENT_SEARCH);
        });

        // Check-out counterpart of the work-location picker, with its own city requirement and
        // DEPENDENT_ID.
        tv_multi_loc_work_loc_check_out.setOnClickListener(view -> {

            if (isMultiLocationEnabledCheckOut && multiLocAllOutlet == 1 && cityIdCheckOut <= 0) {
                commonHepAlert(getString(R.string.str_multi_loc_city_check_out));
            } else {
                Intent intent = new Intent(this, CommonListActivity.class);
                intent.putExtra("TITLE", "Select Work Location");
                intent.putExtra("TYPE", "EXTERNAL");
                intent.putExtra("SUB_TYPE", "MULTI_LOCATION_BRANCH_OUT");
                intent.putExtra("SEARCH", 1);
                intent.putExtra("MULTI_SELECT", 0);

                if (cityIdCheckOut > 0)
                    intent.putExtra("DEPENDENT_ID", cityIdCheckOut);

                intent.putExtra("EMPLOYEE_ID", employee_id);
                startActivityForResult(intent, INTENT_SEARCH);
            }
        });
    }

    /**
     * Applies a pick from CommonListActivity to the side named by the returned TYPE extra. Only a
     * RESULT_OK result with the INTENT_SEARCH request code is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == INTENT_SEARCH) {

            // A new city clears that side's branch and its text, because a branch is chosen under
            // a city and the old one may not belong to the new city.
            if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_CITY_IN")) {
                cityIdCheckIn = data.getIntExtra("ID", -1);
                tv_multi_loc_city_check_in.setText(data.getStringExtra("NAME").toString());
                branchDataCheckIn = null;
                tv_multi_loc_work_loc_check_in.setText("");
            } else if (data.getStringExtra("TYPE").toString().equals("MULTI_LOCATION_BRANCH_IN")) {
                // BranchData is an inner class, so a MultiLocationDefaultDataResponse instance is
                // created to own it. The returned id, name and coordinates are copied in.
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

    /**
     * Reshapes the form for the chosen type and clears the earlier reason text. Compoff also
     * clears the worked date and its reason. Each case ends with setMultiLocationView, which
     * enables the location pickers only for mark-attendance.
     */
    private void visibleByType(String dataType) {
        switch (dataType) {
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
     * These calendars hold the check-in and check-out being picked. The date pickers set their day
     * and the time pickers set their hour and minute, and the regularized time strings are
     * formatted from them.
     */
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();

    /**
     * The dialog opens on today's date, but minimum and maximum are both set to the regularized
     * day, so that day is the one left to pick. If selectedDate is empty, the bounds are the
     * current moment.
     */
    private void showFromDatePicker() {
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Setting year, month and day keeps the hour and minute already in fromCalendar
                // until the time picker replaces them.
                fromCalendar.set(year, monthOfYear, dayOfMonth);
                showFromTimePicker();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar minDate = Calendar.getInstance();
        if (!selectedDate.equals("")) {
            try {
                minDate.setTime(sdf_date.parse(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Check-in date is limited to the regularized day
        try {
            fromDatePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
            fromDatePickerDialog.getDatePicker().setMaxDate(minDate.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        fromDatePickerDialog.show();


    }

    /**
     * The earliest check-out date is the regularized day. The latest is midnight of that day plus
     * shift_buffer_time hours.
     */
    private void showToDatePicker() {
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toCalendar.set(year, monthOfYear, dayOfMonth);
                showToTimePicker();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar minDate = Calendar.getInstance();
        if (!selectedDate.equals("")) {
            try {
                minDate.setTime(sdf_date.parse(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Check-out date may run past the regularized day by the shift buffer hours
        try {
            toDatePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
            // With a 16-hour buffer the limit is 16:00 the same day, so only that day can be
            // picked. With a 30-hour buffer it is 06:00 the next day, so the next day becomes
            // selectable too.
            minDate.add(Calendar.HOUR_OF_DAY, shift_buffer_time);
            toDatePickerDialog.getDatePicker().setMaxDate(minDate.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        toDatePickerDialog.show();
    }

    /**
     * Opens at the current time in 12-hour mode. The chosen time is shown with a date only when
     * check-out is required, is stored in yyyy-MM-dd HH:mm:ss form, and triggers an overtime
     * recalculation.
     */
    private void showFromTimePicker() {
        Calendar newCalendar = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                fromCalendar.set(Calendar.HOUR_OF_DAY, hour);
                fromCalendar.set(Calendar.MINUTE, min);
                if (checkOutFlag == 1)
                    tv_select_check_in.setText(sdf_date_full.format(fromCalendar.getTime()));
                else tv_select_check_in.setText(sdf_tmp_time.format(fromCalendar.getTime()));
                selectedFromTime = sdf_date_default.format(fromCalendar.getTime());
                setOverTimePopup();
            }
        }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), false)
                .show();

    }

    /**
     * Opens at the check-in hour and minute, so the user starts from the check-in time. The chosen
     * check-out is always shown with its date.
     */
    private void showToTimePicker() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                toCalendar.set(Calendar.HOUR_OF_DAY, hour);
                toCalendar.set(Calendar.MINUTE, min);
                tv_select_check_out.setText(sdf_date_full.format(toCalendar.getTime()));
                selectedToTime = sdf_date_default.format(toCalendar.getTime());
                setOverTimePopup();
            }
        }, fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE), false)
                .show();
    }

    /**
     * Picks the endpoint from the single-day type: mark-attendance goes to the cycle attendance
     * update, the dynamic type to its own api, and every other type to the on-behalf endpoint. It
     * indexes attendanceTypeList, so bulk mode does not call it.
     */
    private void callRegularizeApi() {
        if (attendanceTypeList.get(selectedPosition).getDataType().equals("mark_attendance")) {
            callPostDataMssAttend("api/update_the_employee_cycle_attendance", jsonObject, true, false);
        } else if (attendanceTypeList.get(selectedPosition).getDataType().equals("dynamic_im_off")) {
            callDynamicIamOffApiCall(attendanceTypeList.get(selectedPosition).getApi());

        } else {
            callPostDataMssAttend("api/admin/onbehalf_weekoff", jsonObject, true, false);
        }
    }

    /**
     * When overtime was detected, shows the extra time as a duration string, in milliseconds,
     * before submitting. A dialog answer of 1 means apply overtime. Otherwise -1 is passed, which
     * submitCheckInOut reads as no overtime reason.
     */
    private void callOverTime() {
        if (overTimePopUp) {
            new OverTimeDialog(MonthlyAttendanceRegularizeActivity.this,
                    ProjectUtils.getDurationInTimeString(otExtraTimeInSec * 1000L),
                    overTimeType,
                    overtimeData.getHolidayOrWeekoffFlag(),
                    false,
                    (dialog, which) -> {
                        dialog.dismiss();
                        if (which == 1) {
                            overTimeApplyFlag = true;
                        } else {
                            overTimeApplyFlag = false;
                        }
                        callOverTimeTypeSelection();
                    }).show();
        } else {
            submitCheckInOut(-1);
        }
    }

    /**
     * Applying overtime also requires an approval reason, and its id goes into the payload;
     * declining submits with -1.
     */
    private void callOverTimeTypeSelection() {
        if (overTimeApplyFlag) {
            new ListDialog(MonthlyAttendanceRegularizeActivity.this, getString(R.string.reason_for_approval), otApprovalReasonList, new DialogCallBackClickListener() {
                @Override
                public void onSelect(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    submitCheckInOut(otApprovalReasonList.get(position).getId());
                }
            }).show();
        } else {
            submitCheckInOut(-1);
        }
    }


    /**
     * Builds the mark-attendance payload and sends it. Recorded and regularized times travel side
     * by side, with attendance_status fixed to "present" and onbehalf_flag 1.
     */
    private void submitCheckInOut(int otReasonId) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", employee_id);
            if (attendanceDetail != null) {
                jsonObject.put("attendance_date", attendanceDetail.getShiftDate());
                jsonObject.put("shift_type", attendanceDetail.getShiftType());
            }
            jsonObject.put("attendance_status", "present");
            jsonObject.put("onbehalf_flag", 1);
            jsonObject.put("check_in_time", fromTime);
            jsonObject.put("check_out_time", toTime);
            jsonObject.put("regularise_check_in_time", selectedFromTime);
            jsonObject.put("regularise_check_out_time", selectedToTime);

            if (shiftSelectionFlag == 1 && shiftSelectionPosition >= 0)
                jsonObject.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
            else
                jsonObject.put("shift_id", attendanceDetail != null ? attendanceDetail.getShiftid() : "");

            // The reason list is chosen by the same future-date rule the picker used, so
            // selectedAttendanceReasonPosition points into the same list. Validation has already
            // ensured it is 0 or more.
            List<ListDialogResponse> selectedReasonList = reasonList;
            try {
                if (sdf_date.parse(selectedDate).after(new Date(System.currentTimeMillis())))
                    selectedReasonList = futureAttendanceType;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            jsonObject.put("reason_id", String.valueOf(selectedReasonList.get(selectedAttendanceReasonPosition).getId()));

            jsonObject.put("reason_for_regularization", NativeUtils.getText(et_reason));

            // Overtime fields are sent only when the user applied it. The duration goes in
            // milliseconds, so 5400 extra seconds become 5400000. The approval reason is added
            // only for a real id, not the -1 default.
            if (overTimeApplyFlag) {
                jsonObject.put("overtime_flag", "y");
                jsonObject.put("overtime_duration", otExtraTimeInSec * 1000L);
                jsonObject.put("minimum_duration_name", overTimeType);
                if (otReasonId >= 0)
                    jsonObject.put("ot_approval_reason_id", otReasonId);
            }

            // The three flags are always sent, while ids are added only for enabled sides and
            // cities only in all-outlet mode. Validation has ensured an enabled side has a branch
            // before this runs.
            jsonObject.put("multilocation_checkin_flag", multiLocCheckInFlag);
            jsonObject.put("multilocation_checkout_flag", multiLocCheckOutFlag);
            jsonObject.put("multilocation_is_all_outlet", multiLocAllOutlet);

            if (isMultiLocationEnabledCheckIn) {
                if (multiLocAllOutlet == 1)
                    jsonObject.put("checkin_city_id", cityIdCheckIn);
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
        callRegularizeApi();
    }

    /**
     * Recomputes whether the overtime dialog is needed, first resetting the apply flag and the
     * extra time. It runs only in single-day mode and requires both times, a required check-out, a
     * non-open shift, overtime data present, and the manager request flag set to 1. Otherwise
     * overTimePopUp is set to false.
     */
    private void setOverTimePopup() {
        overTimeApplyFlag = false;
        otExtraTimeInSec = 0;
        if (attendanceDetail != null) {
            if (selectedFromTime.isEmpty() || selectedToTime.isEmpty()
                    || checkOutFlag != 1
                    || isOpenShift == 1 || overtimeData == null
                    || overtimeData.getManagerOtRequestFlag().intValue() != 1) {
                overTimePopUp = false;
                return;
            }

            // ProjectUtils.checkOverTimePopUp compares the picked times with the shift's start and
            // end. When its map contains "OverTimePopUp", the popup flag, extra seconds and type
            // are read from it.
            HashMap<String, Object> params = ProjectUtils.checkOverTimePopUp(
                    attendanceDetail.getStartDate(), attendanceDetail.getEndDate(),
                    selectedFromTime, selectedToTime, overtimeData, false);

            if (params.containsKey("OverTimePopUp")) {
                overTimePopUp = (boolean) params.get("OverTimePopUp");
                otExtraTimeInSec = (long) params.get("OverTimeExtra");
                overTimeType = (String) params.get("OverTimeType");
            }
        }
    }

    /**
     * Posts jsonObject to "api/" plus the given name under the "attend" module, with a blocking
     * loader. For example, a name "x" posts to "api/x". Success is handled like the submit
     * endpoints in onSuccessResponse, and a failure has no handling here.
     */
    private void callDynamicIamOffApiCall(String api) {
        Dialog dialog = LanvitiaProgressDialog.showLoader(MonthlyAttendanceRegularizeActivity.this, false);
        try {
            new LanvitiaRestDataHelper(MonthlyAttendanceRegularizeActivity.this).postEnDataMss("attend",
                    new String[]{"api/" + api},
                    jsonObject,
                    dialog, new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String response) throws Exception {
                            SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                            if (result != null) {
                                if (result.getStatus()) {
                                    commonHepAlertCallBack(result.getMessage(), new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialogInterface) {
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialogInterface) {

                                        }
                                    });
                                } else {
                                    NativeUtils.successNoAlert(MonthlyAttendanceRegularizeActivity.this);
                                }
                            } else {
                                NativeUtils.successNoAlert(MonthlyAttendanceRegularizeActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg, String failureType) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-empty arguments replace the regularized times, and empty ones keep the current values.
     * For example, a start of "yyyy-MM-dd 09:00:00" shows as "dd-MM-yyyy 09:00 AM" when check-out
     * is required. A check-out that fails to parse clears only itself, while a check-in that fails
     * clears both times, so an unparsable pair never stays half set.
     */
    private void setShiftStartEndDateTime(String startTime, String endTime) {
        if (!startTime.equals("")) {
            selectedFromTime = startTime;
        }
        if (!endTime.equals("")) {
            selectedToTime = endTime;
        }
        try {
            tv_select_check_out.setText(sdf_date_full.format(sdf_date_default.parse(selectedToTime)));
        } catch (Exception e) {
            selectedToTime = "";
            tv_select_check_out.setText("");
            e.printStackTrace();
        }
        try {
            if (checkOutFlag == 1)
                tv_select_check_in.setText(sdf_date_full.format(sdf_date_default.parse(selectedFromTime)));
            else tv_select_check_in.setText(sdf_tmp_time.format(sdf_date_default.parse(selectedFromTime)));
        } catch (Exception e) {
            selectedFromTime = "";
            selectedToTime = "";
            tv_select_check_in.setText("");
            tv_select_check_out.setText("");
            e.printStackTrace();
        }
    }

    /**
     * The keys are the dates a bulk action applies to; callBulkApproval reads the keys and does
     * not use the values.
     */
    HashMap<String, String> multipleSelectedDateMap = new HashMap<>();
    /**
     * sdf_tmp_time reads and shows 12-hour times and format_out writes 24-hour times. Locale.US
     * fixes the AM/PM markers to English.
     */
    SimpleDateFormat sdf_tmp_time = new SimpleDateFormat("hh:mm a", Locale.US);
    SimpleDateFormat format_out = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * Sends one action for every date key in multipleSelectedDateMap. Because the keys come from a
     * HashMap, the order of cycle_date is unspecified.
     */
    private void callBulkApproval() {
        List<String> selecteddates = new ArrayList<>();
        if (multipleSelectedDateMap.size() > 0) {
            for (String dates : multipleSelectedDateMap.keySet()) {
                selecteddates.add(dates);
            }
        }

        // The dynamic type posts to its own api with the type's id; the other statuses go to the
        // cycle attendance update.
        if (multipleAttendanceType.get(selectedPosition).getIdValue().equals("dynamic_im_off")) {
            jsonObject = new JSONObject();
            try {
                JSONArray array1 = new JSONArray();
                for (int i = 0; i < selecteddates.size(); i++) {
                    array1.put(String.valueOf(selecteddates.get(i)));
                }

                jsonObject.put("cycle_date", array1);
                jsonObject.put("id", multipleAttendanceType.get(selectedPosition).getId());
                jsonObject.put("emp_id", employee_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
            callDynamicIamOffApiCall(multipleAttendanceType.get(selectedPosition).getApi());
        } else {
            // This local jsonObject hides the shared field and is passed straight to the call.
            // reason_id is added only when a present reason was chosen, and shift_id is read from
            // the shift at shiftSelectionPosition.
            JSONObject jsonObject = new JSONObject();
            try {
                if (selectedAttendanceReasonPosition >= 0)
                    jsonObject.put("reason_id", presentReason.get(selectedAttendanceReasonPosition).getId());
                jsonObject.put("emp_id", employee_id);
                jsonObject.put("attendance_status", multipleAttendanceType.get(selectedPosition).getIdValue());

                JSONArray array = new JSONArray();
                for (int i = 0; i < selecteddates.size(); i++) {
                    array.put(String.valueOf(selecteddates.get(i)));
                }

                jsonObject.put("cycle_date", array);
                jsonObject.put("shift_id", shiftSelectionDataList.get(shiftSelectionPosition).getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callPostDataMssAttend("api/update_the_employee_cycle_attendance", jsonObject, true, false);
        }
    }

    /**
     * Returns true when check-in is not later than check-out. Equal times also pass, because
     * isSameDateTime has already rejected them earlier in submit.
     */
    private Boolean CheckFromAndToTimeValidation() {
        Date selFromTime = null, selToTime = null;
        try {
            //HH converts hour in 24 hours format (0-23)
            SimpleDateFormat format = sdf_date_default;

            selFromTime = format.parse(selectedFromTime);
            selToTime = format.parse(selectedToTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selFromTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(selToTime);

        int value = calendar.compareTo(cal);
        return value <= 0;
    }

    /**
     * Only a time on today's date is limited: it must not be later than now. Any other date
     * passes. For example, at 10:00 a time of 11:00 today fails, while 11:00 on any other day
     * passes.
     */
    private Boolean checkCurrentTimeValidation(String time) {
        Date selTime = null;
        try {
            //HH converts hour in 24 hours format (0-23)
            SimpleDateFormat format = sdf_date_default;
            selTime = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(selTime);

        String currentDate = sdf_date.format(calendar.getTime());
        String selDate = sdf_date.format(cal.getTime());

        if (currentDate.equals(selDate)) {
            int value = calendar.compareTo(cal);
            return value >= 0;
        } else {
            return true;
        }

    }

    /**
     * Passes when check-out is after check-in by more than zero and at most shift_buffer_time
     * hours. days times 24 plus the hours modulo 24 gives the total hours, so 26 hours counts as
     * 26.
     */
    private Boolean getTimeDifference() {
        Date fromTimeDate = null, toTimeDate = null;
        try {
            SimpleDateFormat format = sdf_date_default;
            fromTimeDate = format.parse(selectedFromTime);
            toTimeDate = format.parse(selectedToTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("fromTime", "" + sdf_date_default.format(fromTimeDate));
        NativeUtils.ErrorLog("toTime", "" + sdf_date_default.format(toTimeDate));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromTimeDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(toTimeDate);


        long difference = cal.getTimeInMillis() - calendar.getTimeInMillis();
        long days = TimeUnit.MILLISECONDS.toDays(difference);
        long hour = TimeUnit.MILLISECONDS.toHours(difference) % 24;
        long min = TimeUnit.MILLISECONDS.toMinutes(difference) % 60;
        if (days > 0)
            hour = hour + (24 * days);
        NativeUtils.ErrorLog("days", "" + days);
        NativeUtils.ErrorLog("hours", "" + hour);
        NativeUtils.ErrorLog("min", "" + min);

        // With a 12-hour buffer, 09:00 to 21:00 gives 12 hours 0 minutes and passes. 09:00 to
        // 21:01 gives 12 hours 1 minute and fails, and 09:00 to 09:40 passes through the zero-hour
        // branch.
        return (hour < shift_buffer_time && hour > 0) || (hour == shift_buffer_time && min == 0) || (hour == 0 && min > 0);
    }

    /**
     * True when both parsed instants are equal. The picked times carry zero seconds, so in
     * practice this means the same minute.
     */
    private Boolean isSameDateTime() {
        Date fromTimeDate = null, toTimeDate = null;
        try {
            SimpleDateFormat format = sdf_date_default;
            fromTimeDate = format.parse(selectedFromTime);
            toTimeDate = format.parse(selectedToTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromTimeDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(toTimeDate);

        int value = calendar.compareTo(cal);
        return value == 0;
    }

    /**
     * The worked day must come before the regularized day: the maximum is the day before
     * selectedDate, with no minimum. It is shown in LanvitiaConstant.commonDateFormat and stored
     * as yyyy-MM-dd for worked_date.
     */
    private void selectCompOffWorkedDay() {
        final Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newCalendar.set(year, monthOfYear, dayOfMonth);
                tv_worked_date.setText(LanvitiaConstant.commonDateFormat.format(newCalendar.getTimeInMillis()));
                selectedWorkedDate = sdf_date_reverse.format(newCalendar.getTimeInMillis());
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar maxCalendar = Calendar.getInstance();
        if (!selectedDate.equals("")) {
            try {
                maxCalendar.setTime(sdf_date.parse(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        maxCalendar.add(Calendar.DAY_OF_MONTH,-1);
        datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Enables the check-in and check-out location pickers only while the chosen single-day type is
     * mark-attendance and the matching flag is 1. A disabled side has its branch cleared, and a
     * hidden city has its id reset. If either side is enabled, defaults are fetched. Any other
     * type hides the block and turns both sides off, so submit sends no ids.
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
     * Uses a local body, so the shared jsonObject holding a pending submit payload is not
     * overwritten. The response fills both sides in onSuccessResponse.
     */
    private void callMultiLocationDefaultDataApi() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_onbehalf", 1);
            jsonObject.put("employee_id", employee_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/multilocation_default_data", jsonObject, false, false);
    }

    /**
     * This screen leaves the base class's location callback empty and answers false from
     * callLocationMain.
     */
    @Override
    public void onLocationResponse() {
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean permission, int requestCode) {

    }
}
