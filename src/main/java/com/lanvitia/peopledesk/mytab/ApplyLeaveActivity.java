/*
 * Lets an employee pick a leave type and a date range, optionally mark a half day, enter a reason
 * and attach files, then submits a leave request to the server. initViews reads the launch extras,
 * posts api/leave_list and registers the click handlers. Every server reply returns through
 * onSuccessResponse, which switches on the endpoint string. Submitting runs in a fixed order:
 * callApplyLeave validates and stores the request body in the jsonObject field, callLeavePreCheck
 * posts api/attendance_pre_check, and only that reply posts api/apply_leave with the stored body.
 * The chosen type index, the dates, the half-day flag and the attachment list are shared fields,
 * and checkIsDocumentUpload reads them to decide whether files are required.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.cropper.CropImageView;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.AttendancePreCheckResponse;
import com.lanvitia.peopledesk.models.youtab.LeaveListResponse;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.File;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout, the network posts (callPostDataMssLeave, callPostDataMssAttend, callPostUpload),
 * checkPermission and the alert helpers are inherited, since none is defined here; their results
 * come back through the overridden callbacks below.
 */
public class ApplyLeaveActivity extends LanvitiaBaseActivity {
    TextView tv_apply, tv_select_from_date, tv_select_to_date, tv_leave_type, tv_half_day, tv_leave_count;
    EditText et_reason;
    /**
     * Filled from the api/leave_list reply. selectedPosition indexes into this list and stays -1
     * until a type is picked by hand or chosen automatically in overtime_compoff mode.
     */
    List<ListDialogResponse> leaveTypeList = new ArrayList<>();
    LinearLayout ll_reason, ll_empty_upload, ll_attachment;
    TextView tv_lbl_leave_type, tv_lbl_reason_leave;
    DatePickerDialog fromDatePickerDialog;
    /**
     * Both calendars start at the instant they are created, and the pickers overwrite only their
     * year, month and day, so the time of day stays. checkIsDocumentUpload subtracts the two to
     * count the days of the range.
     */
    Calendar from_filter_calendar = Calendar.getInstance();
    Calendar to_filter_calendar = Calendar.getInstance();
    /**
     * Label text in the dd MMM yyyy form, used only for display; the values sent to the server are
     * fromDate and toDate.
     */
    String fromFliterValue = "";
    String toFliterValue = "";
    RecyclerView rv_upload;
    MyClaimUploadAdapter myClaimUploadAdapter;
    /**
     * Request body built by callApplyLeave and kept here so that the pre-check reply can post it
     * to api/apply_leave later. Locals with the same name in callLeavePreCheck, initViews and
     * uploadFile shadow it and leave it untouched.
     */
    JSONObject jsonObject;
    /**
     * Preset date passed in the DEFAULT_DATE extra. In overtime_compoff mode it is parsed as
     * yyyy-MM-dd for the labels and used as both the from and the to date.
     */
    String overtimeCompOffDate = "";
    String pageType = "";
    /**
     * halfDayFlag is sent as is_half_day_flag. isDocumentNeededFlag and daysForDocumentApply are
     * copied from the chosen type. wantUpload is recomputed by checkIsDocumentUpload, and when it
     * is true at least one attachment is required.
     */
    boolean halfDayFlag = false;
    boolean isDocumentNeededFlag = false;
    boolean wantUpload = false;
    /**
     * Three patterns: dd MMM yyyy for the labels, yyyy-MM-dd for the values sent to the server and
     * for DEFAULT_DATE, and dd-MM-yyyy for parsing a type's start limit.
     */
    SimpleDateFormat sdf_filter = new SimpleDateFormat("dd MMM yyyy");
    SimpleDateFormat sdf_full1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_full = new SimpleDateFormat("dd-MM-yyyy");
    int selectedPosition = -1;
    int daysForDocumentApply = 0;
    /**
     * Server-format dates. An empty string means the date is not chosen, and callApplyLeave then
     * refuses to submit.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * Limits copied from the chosen leave type. Of the two, only cycle_start is read, as the
     * minimum date of the from picker.
     */
    String cycle_start = "";
    String cycle_end = "";
    /**
     * Sent as lop_flag. It becomes 1 only after the user confirms the loss-of-pay prompt that an
     * api/apply_leave reply can trigger.
     */
    int lop_flag = 0;
    /**
     * Values returned by api/claim_attachments. While the list is non-empty, checkImageVisibility
     * keeps an "EMPTY" marker at index 0, and callApplyLeave skips that marker when it builds the
     * document array. The same list object is passed to the upload adapter.
     */
    List<String> documentUrl = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate receives the layout id. View binding is done in the initViews
        // override, which ends by calling onClick.
        super.onCreate(savedInstanceState, R.layout.activity_apply_leave);
    }

    /**
     * Registers the listeners and runs at the end of initViews, after the views are bound. In
     * overtime_compoff mode the date and type fields ignore taps, so the preset date and the
     * automatically chosen type stay fixed.
     */
    private void onClick() {
        tv_select_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pageType.equals("overtime_compoff")) {
                    // The to picker takes its minimum from from_filter_calendar, so a from date
                    // has to be picked first.
                    if (fromDate.equals("")) {
                        commonHepAlert(getString(R.string.act_apply_leave_select_fdate));
                    } else {
                        showToDatePicker();
                    }
                }
            }
        });

        tv_select_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pageType.equals("overtime_compoff")) {
                    showFromDatePicker();
                }
            }
        });

        tv_leave_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pageType.equals("overtime_compoff")) {
                    new ListDialog(ApplyLeaveActivity.this, "", leaveTypeList, new DialogCallBackClickListener() {
                        @Override
                        public void onSelect(DialogInterface dialog, int position) {
                            dialog.dismiss();
                            // A pick resets everything tied to the previous type: half day is
                            // cleared, the reason box follows the type's flag, the limits are
                            // reloaded, both dates are cleared and the document rules are
                            // replaced.
                            selectedPosition = position;
                            if (leaveTypeList.get(position).getHalfDayFlag()==1) {
                                tv_half_day.setVisibility(View.VISIBLE);
                            } else {
                                tv_half_day.setVisibility(View.GONE);
                            }
                            updateHalfDayUi(false);
                            if (leaveTypeList.get(position).getReasonFlag()==1) {
                                ll_reason.setVisibility(View.VISIBLE);
                            } else {
                                ll_reason.setVisibility(View.GONE);
                            }
                            cycle_start = leaveTypeList.get(position).getStartLimit();
                            cycle_end = leaveTypeList.get(position).getEndLimit();
                            // With fromDate and toDate cleared, callApplyLeave refuses to submit
                            // until the dates are picked again under the new type's minimum.
                            tv_select_from_date.setText("");
                            tv_select_to_date.setText("");
                            fromDate = "";
                            toDate = "";
                            tv_leave_type.setText(leaveTypeList.get(position).getName());
                            isDocumentNeededFlag = leaveTypeList.get(position).getIsDocumentNeededFlag()==1;
                            daysForDocumentApply = leaveTypeList.get(position).getDaysForDocumentApply();
                            tv_leave_count.setVisibility(View.VISIBLE);
                            // Available_leaves is a numeric string, and only values above 1 get
                            // the plural label: "2" reads Days, while "1" or "0.5" read Day. An
                            // empty value leaves the previous text in place.
                            if (!leaveTypeList.get(position).getAvailable_leaves().equals("")) {
                                tv_leave_count.setText(Float.parseFloat(leaveTypeList.get(position).getAvailable_leaves()) > 1 ? leaveTypeList.get(position).getAvailable_leaves() + " Days Available" : leaveTypeList.get(position).getAvailable_leaves() + " Day Available");
                            }
                            // For a loss-of-pay type a Yes/No prompt appears, and No closes the
                            // screen.
                            if (leaveTypeList.get(position).getLossOfPayFlag() == 1) {
                                showLossOfPayDialog();
                            }
                            // Runs last, so the check sees the new type's isDocumentNeededFlag and
                            // daysForDocumentApply.
                            checkIsDocumentUpload();
                        }
                    }).show();
                }
            }
        });

        tv_half_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                halfDayOnClick();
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

        // Goes through the permission check; the chooser opens from onRequestPermissionsResult
        // once request code 113 is granted.
        ll_empty_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callIntentPicker();
            }
        });

        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApplyLeave();
            }
        });
    }

    /**
     * Validates in order and stops at the first failure with an alert. It requires a chosen type,
     * both dates, a reason of at least 3 characters when the type asks for one, and an attachment
     * when wantUpload is set. On success it builds the body in the jsonObject field and starts the
     * pre-check rather than applying directly. It is also re-entered after the loss-of-pay
     * confirmation, with lop_flag then at 1.
     */
    public void callApplyLeave() {
        if (selectedPosition < 0) {
            commonHepAlert(getString(R.string.act_apply_leave_select_type));
        } else if (fromDate.equals("") || toDate.equals("")) {
            commonHepAlert(getString(R.string.act_apply_leave_select_date));
        } else if (leaveTypeList.size() > 0 && leaveTypeList.get(selectedPosition).getReasonFlag()==1 && NativeUtils.isEmptyText(et_reason)) {
            commonHepAlert(getString(R.string.act_apply_leave_enter_reason));
        } else if (leaveTypeList.size() > 0 && selectedPosition >= 0 && leaveTypeList.get(selectedPosition).getReasonFlag()==1 && NativeUtils.getText(et_reason).length() < 3) {
            commonHepAlert(getString(R.string.act_apply_leave_enter_reason_minimum));
        } else if (wantUpload && documentUrl.size() <= 0) {
            commonHepAlert(getString(R.string.please_add_files));
        } else {
            jsonObject = new JSONObject();
            try {
                // The type id and the half-day flag ("1" or "0") are sent as strings, while
                // lop_flag is sent as an int.
                jsonObject.put("leave_type", String.valueOf(leaveTypeList.get(selectedPosition).getId()));
                jsonObject.put("from_date", fromDate);
                jsonObject.put("to_date", toDate);
                jsonObject.put("is_half_day_flag", halfDayFlag ? "1" : "0");
                jsonObject.put("reason", NativeUtils.getText(et_reason));
                jsonObject.put("lop_flag", lop_flag);
                if (wantUpload) {
                    JSONArray jsonArray = new JSONArray();
                    // Dropping the EMPTY marker here means only values returned by the upload
                    // endpoint reach the server.
                    for (String url : documentUrl) {
                        if (!url.equals("EMPTY")) {
                            jsonArray.put(url);
                        }
                    }
                    jsonObject.put("document", jsonArray);
                }
                if (pageType.equals("overtime_compoff")) {
                    jsonObject.put("overtime_compoff_flag", "1");
                }
            } catch (JSONException e) {
                // The exception is only printed, and callLeavePreCheck still runs with whatever
                // body was built.
                e.printStackTrace();
            }
            callLeavePreCheck();
        }
    }

    /**
     * Posts the same date range with type leave to api/attendance_pre_check. Its reply in
     * onSuccessResponse decides whether the stored jsonObject field is submitted. The local body
     * shadows that field, so the apply body is left intact.
     */
    private void callLeavePreCheck() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from_date", fromDate);
            jsonObject.put("to_date", toDate);
            jsonObject.put("type", "leave");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssAttend("api/attendance_pre_check", jsonObject, true,false);
    }

    /**
     * Toggles the flag and its check icon, then re-runs the attachment check, because
     * checkIsDocumentUpload never requires files for a half day.
     */
    private void halfDayOnClick() {
        if (halfDayFlag) {
            halfDayFlag = false;
            tv_half_day.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
        } else {
            halfDayFlag = true;
            tv_half_day.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
        }
        checkIsDocumentUpload();
    }

    /**
     * Sets the state instead of toggling it. Every caller passes false, which clears half day when
     * the type or the range changes.
     */
    private void updateHalfDayUi(boolean isHalfDay){
        if (isHalfDay) {
            halfDayFlag = true;
            tv_half_day.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
        } else {
            halfDayFlag = false;
            tv_half_day.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
        }
    }

    @Override
    public void onSuccessResponse(String apiUrl, String response) {
        switch (apiUrl) {
            case "api/leave_list":
                LeaveListResponse leaveListResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), LeaveListResponse.class);
                if (leaveListResponse != null) {
                    if (leaveListResponse.getStatus()) {
                        leaveTypeList.clear();
                        leaveTypeList.addAll(leaveListResponse.getLeaveType());
                        // In overtime_compoff mode, when exactly one type comes back, that type is
                        // selected automatically. The setup repeats the manual pick except that
                        // the preset dates from initViews are kept.
                        if (pageType.equals("overtime_compoff") && leaveTypeList.size() == 1) {
                            selectedPosition = 0;
                            if (leaveTypeList.get(0).getHalfDayFlag()==1) {
                                tv_half_day.setVisibility(View.VISIBLE);
                            } else {
                                tv_half_day.setVisibility(View.GONE);
                            }
                            updateHalfDayUi(false);
                            if (leaveTypeList.get(selectedPosition).getReasonFlag()==1) {
                                ll_reason.setVisibility(View.VISIBLE);
                            } else {
                                ll_reason.setVisibility(View.GONE);
                            }
                            cycle_start = leaveTypeList.get(selectedPosition).getStartLimit();
                            cycle_end = leaveTypeList.get(selectedPosition).getEndLimit();
                            tv_leave_type.setText(leaveTypeList.get(selectedPosition).getName());
                            isDocumentNeededFlag = leaveTypeList.get(selectedPosition).getIsDocumentNeededFlag()==1;
                            daysForDocumentApply = leaveTypeList.get(selectedPosition).getDaysForDocumentApply();
                            tv_leave_count.setVisibility(View.VISIBLE);
                            if (!leaveTypeList.get(selectedPosition).getAvailable_leaves().equals("")) {
                                tv_leave_count.setText(Float.parseFloat(leaveTypeList.get(selectedPosition).getAvailable_leaves()) > 1 ? leaveTypeList.get(selectedPosition).getAvailable_leaves() + " Days Available" : leaveTypeList.get(selectedPosition).getAvailable_leaves() + " Day Available");
                            }
                            if (leaveTypeList.get(selectedPosition).getLossOfPayFlag() == 1) {
                                showLossOfPayDialog();
                            }
                            checkIsDocumentUpload();
                        }
                    } else {
                        NativeUtils.successNoAlert(ApplyLeaveActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(ApplyLeaveActivity.this);
                }
                break;
            // A true status with lopFlag 1 asks for confirmation: OK sets lop_flag to 1 and
            // re-runs callApplyLeave, which goes through the pre-check again. Any other true
            // status shows the message, and its OK closes the screen with RESULT_OK.
            case "api/apply_leave":
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult!=null) {
                    if (successResult.getStatus()) {
                        if (successResult.getLopFlag()==1) {
                            NativeUtils.callNativeAlert(ApplyLeaveActivity.this, null, "", successResult.getMessage(), true, "OK", "CANCEL", new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    lop_flag = 1;
                                    callApplyLeave();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {

                                }
                            });
                        } else {
                            commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    // The dashboard flag is raised only when the caller passed the
                                    // UPDATE_DASHBOARD extra.
                                    LanvitiaSessionManager.dashboardUpdateFlag = getIntent().hasExtra("UPDATE_DASHBOARD");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {

                                }
                            });
                        }
                    } else {
                        NativeUtils.successNoAlert(ApplyLeaveActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(ApplyLeaveActivity.this);
                }
                break;
            // Each successful upload appends its returned attachment value. checkImageVisibility
            // then adds the EMPTY marker if it is missing and refreshes the adapter.
            case "api/claim_attachments":
                SuccessResult uploadResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (uploadResponse != null) {
                    if (uploadResponse.getStatus()) {
                        documentUrl.add(uploadResponse.getAttachments());
                        checkImageVisibility();
                    } else {
                        NativeUtils.successNoAlert(ApplyLeaveActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(ApplyLeaveActivity.this);
                }
                break;
            // When a previous action is reported, a blocking reply only shows its message, and a
            // non-blocking one asks Yes/No and posts the stored body on Yes. The return skips the
            // direct submit below, which runs only when no previous action is reported.
            case "api/attendance_pre_check":
                AttendancePreCheckResponse checkResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), AttendancePreCheckResponse.class);
                if (checkResponse != null) {
                    if (checkResponse.getPrevious_Action()){
                        if (checkResponse.getBlock_checkin()) {
                            commonHepAlert(checkResponse.getPrompt_message());
                        } else {
                            NativeUtils.callNativeAlert(ApplyLeaveActivity.this, null, "", checkResponse.getPrompt_message(), true, getString(R.string.yes), getString(R.string.no), new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    callPostDataMssLeave("api/apply_leave", jsonObject, true,false);
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {

                                }
                            });
                        }
                        return;
                    }
                    callPostDataMssLeave("api/apply_leave", jsonObject, true,false);
                } else {
                    NativeUtils.successNoAlert(ApplyLeaveActivity.this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String apiUrl, String response) {
        switch (apiUrl) {
        }
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onRequestPermissionsResult(boolean permission, int requestCode) {
        if (permission) {
            if (requestCode == 113) {
                CropImage.startPickImageActivity(ApplyLeaveActivity.this);
            }
        }
    }

    @Override
    protected void initViews() {
        if (getIntent().hasExtra("DEFAULT_DATE")) {
            overtimeCompOffDate = getIntent().getStringExtra("DEFAULT_DATE");
        }
        if (getIntent().hasExtra("PAGE_TYPE")) {
            pageType = getIntent().getStringExtra("PAGE_TYPE");
        }
        if (pageType.equals("overtime_compoff")) {
            setHeaderCustomActionBar(getString(R.string.act_compoff_ot_policy));
        } else {
            setHeaderCustomActionBar(LangUtils.getLangData("apply_leave"));
        }
        tv_select_to_date = findViewById(R.id.tv_select_to_date);
        tv_select_from_date = findViewById(R.id.tv_select_from_date);
        tv_half_day = findViewById(R.id.tv_half_day);
        tv_leave_count = findViewById(R.id.tv_leave_count);
        tv_leave_type = findViewById(com.qcollect.R.id.tv_leave_type);
        tv_apply = findViewById(com.qcollect.R.id.tv_apply);
        et_reason = findViewById(com.qcollect.R.id.et_reason);
        ll_reason = findViewById(com.qcollect.R.id.ll_reason);
        tv_lbl_leave_type = findViewById(R.id.tv_lbl_leave_type);
        tv_lbl_reason_leave = findViewById(com.qcollect.R.id.tv_lbl_reason_leave);
        ll_attachment = findViewById(com.qcollect.R.id.ll_attachment);
        ll_empty_upload = findViewById(R.id.ll_empty_upload);
        rv_upload = findViewById(R.id.rv_upload);

        tv_apply.setText(LangUtils.getLangData("apply"));
        tv_lbl_leave_type.setText(LangUtils.getLangData("leave_type"));
        tv_lbl_reason_leave.setText(LangUtils.getLangData("reason_for_leave"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_upload.setLayoutManager(linearLayoutManager);
        myClaimUploadAdapter = new MyClaimUploadAdapter(this, documentUrl, 0, true);
        rv_upload.setAdapter(myClaimUploadAdapter);

        // If DEFAULT_DATE does not parse as yyyy-MM-dd, the labels stay empty, but the raw string
        // is still stored as both dates.
        if (pageType.equals("overtime_compoff")) {
            try {
                tv_select_from_date.setText(sdf_filter.format(sdf_full1.parse(overtimeCompOffDate)));
                tv_select_to_date.setText(sdf_filter.format(sdf_full1.parse(overtimeCompOffDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fromDate = overtimeCompOffDate;
            toDate = overtimeCompOffDate;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "1");
            jsonObject.put("limit", "10");
            // The overtime_compoff_flag is added only in that mode; the reply arrives in the
            // api/leave_list branch.
            if (pageType.equals("overtime_compoff")) {
                jsonObject.put("overtime_compoff_flag", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostDataMssLeave("api/leave_list", jsonObject, true, false);
        onClick();
    }

    /**
     * The picker opens on today. A picked from date also sets the to date and its calendar to the
     * same day, so a one-day range is complete at once and the half-day option can show again.
     * Both server dates are written before the attachment check runs.
     */
    private void showFromDatePicker() {
        Calendar c = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog
                .OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                from_filter_calendar.set(year, monthOfYear, dayOfMonth);
                to_filter_calendar.set(year, monthOfYear, dayOfMonth);
                fromFliterValue = sdf_filter.format(from_filter_calendar.getTime());
                tv_select_from_date.setText(fromFliterValue);
                tv_select_to_date.setText(fromFliterValue);
                if (leaveTypeList.size()>0 && selectedPosition >= 0 && leaveTypeList.get(selectedPosition).getHalfDayFlag()==1) {
                    tv_half_day.setVisibility(View.VISIBLE);
                }
                fromDate = sdf_full1.format(from_filter_calendar.getTime());
                toDate = sdf_full1.format(from_filter_calendar.getTime());
                checkIsDocumentUpload();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The earliest selectable date is now, unless the type's start limit parses as dd-MM-yyyy,
        // in which case that day is the minimum. A parse failure falls back to now.
        Calendar minDate = Calendar.getInstance();
        if (!cycle_start.equals("")) {
            try {
                minDate.setTime(sdf_full.parse(cycle_start));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        try {
            fromDatePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        fromDatePickerDialog.show();
    }

    /**
     * Changes only the end of the range. A day before the from date is refused with an alert and
     * leaves toDate as it was. The same day keeps half day available, while a longer range hides
     * the option and clears half day.
     */
    private void showToDatePicker() {
        try {
            Calendar c = Calendar.getInstance();
            fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog
                    .OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    to_filter_calendar.set(year, monthOfYear, dayOfMonth);
                    toFliterValue = sdf_filter.format(to_filter_calendar.getTime());
                    if (from_filter_calendar.compareTo(to_filter_calendar) <= 0) {
                        toDate = sdf_full1.format(to_filter_calendar.getTime());
                        tv_select_to_date.setText(toFliterValue);
                        if (from_filter_calendar.compareTo(to_filter_calendar) == 0) {
                            if (leaveTypeList.size()>0 && selectedPosition >= 0 && leaveTypeList.get(selectedPosition).getHalfDayFlag()==1) {
                                tv_half_day.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (leaveTypeList.size()>0 && selectedPosition >= 0 && leaveTypeList.get(selectedPosition).getHalfDayFlag()==1) {
                                tv_half_day.setVisibility(View.GONE);
                            }
                            updateHalfDayUi(false);
                        }
                        checkIsDocumentUpload();
                    } else {
                        commonHepAlert(getString(R.string.act_apply_leave_past_day_alert));
                    }
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            // The lower bound is the stored from instant minus 100 ms, so days before the from day
            // cannot be picked.
            fromDatePickerDialog.getDatePicker().setMinDate(from_filter_calendar.getTimeInMillis() - 100);
            fromDatePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the range inclusively: the millisecond difference is truncated to whole days and 1 is
     * added, so the same day gives 1 and days three apart give 4. Files are required only when the
     * type needs them, a type is chosen, half day is off and the count reaches
     * daysForDocumentApply. With a threshold of 3, a three-day full-day range shows the attachment
     * area. Every other case discards the attachments already added and hides the area.
     */
    private void checkIsDocumentUpload() {
        int noOfDays = (int) TimeUnit.MILLISECONDS.toDays(to_filter_calendar.getTimeInMillis() - from_filter_calendar.getTimeInMillis());
        noOfDays = noOfDays + 1;
        if(isDocumentNeededFlag && selectedPosition >= 0) {
            if (!halfDayFlag && noOfDays >= daysForDocumentApply) {
                wantUpload = true;
                ll_attachment.setVisibility(View.VISIBLE);
                checkImageVisibility();
            } else {
                // Clearing here means that changing the type, the dates or the half-day flag drops
                // any uploads already made.
                documentUrl.clear();
                checkImageVisibility();
                ll_attachment.setVisibility(View.GONE);
                wantUpload = false;
            }
        } else {
            documentUrl.clear();
            checkImageVisibility();
            ll_attachment.setVisibility(View.GONE);
            wantUpload = false;
        }
    }

    /**
     * Yes only closes the prompt and keeps the form. No closes the prompt and finishes the
     * activity, so nothing is submitted.
     */
    private void showLossOfPayDialog() {
        NativeUtils.callNativeAlert(ApplyLeaveActivity.this, null, "", getString(R.string.act_apply_leave_loss_of_pay_alert), false, getString(R.string.yes), getString(R.string.no), new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.cancel();
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.cancel();
                finish();
            }
        });
    }

    /**
     * Keeps the EMPTY marker at index 0 whenever the list has entries, and switches between the
     * list view and the empty upload tile. The null check lets it run while the adapter does not
     * exist yet.
     */
    private void checkImageVisibility() {
        if (documentUrl.size() > 0) {
            if (!documentUrl.get(0).equals("EMPTY"))
                documentUrl.add(0, "EMPTY");
            rv_upload.setVisibility(View.VISIBLE);
            ll_empty_upload.setVisibility(View.GONE);
        } else {
            ll_empty_upload.setVisibility(View.VISIBLE);
            rv_upload.setVisibility(View.GONE);
        }
        if (myClaimUploadAdapter != null) {
            myClaimUploadAdapter.notifyDataSetChanged();
        }
    }

    public void callIntentPicker() {
        checkPermission(113, uploadPermission);
    }

    /**
     * Takes the updated list from the caller, makes it the activity's documentUrl and refreshes
     * the visibility.
     */
    public void removeAttachmentView(List<String> lst) {
        documentUrl = lst;
        checkImageVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, result);
            if (imageUri != null) {
                // File-scheme URIs are turned into a File directly. Content URIs go through
                // convertContentUriToFile with an output URI, and the returned file URI is opened.
                if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                    String type = ImageUtils.getMimeType(this, imageUri);
                    if (type != null && type.contains("image")) {
                        CropImage.activity(imageUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setInitialCropWindowPaddingRatio(0)
                                .setMultiTouchEnabled(true)
                                .start(this);
                    } else if (type != null && type.contains("pdf")) {
                        File finalFile = ImageUtils.convertUriToFile(this, imageUri);
                        if (finalFile.exists()) {
                            // In this branch a PDF is uploaded only when its size is at most 2048
                            // KB; larger files get the size alert.
                            if (ImageUtils.getFileLengthInKb(finalFile) <= 2048) {
                                uploadFile(finalFile.getAbsolutePath());
                            } else {
                                commonHepAlert(getString(R.string.file_size_alert));
                            }

                        }
                    } else {
                        commonHepAlert(getString(R.string.file_not_support));
                    }
                } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                    String type = ImageUtils.getMimeType(this, imageUri);
                    if (type != null) {
                        if (type.contains("image")) {
                            CropImage.activity(imageUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setInitialCropWindowPaddingRatio(0)
                                    .setMultiTouchEnabled(true)
                                    .start(this);
                        } else if (type.contains("pdf")) {
                            Uri filePath = ImageUtils.convertContentUriToFile(this, imageUri, ImageUtils.getContentOutputUri(this, imageUri));
                            File newFile = new File(URI.create(filePath.toString()));
                            if (newFile.exists()) {
                                uploadFile(newFile.getAbsolutePath());
                            }
                        } else {
                            commonHepAlert(getString(R.string.file_not_support));
                        }
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(result);
            if (resultCode == RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", "" + cropResult.getUri().toString());
                // new File(URI) accepts only an absolute file-scheme URI, so the crop result has
                // to point at a local file.
                File finalFile = new File(URI.create(cropResult.getUri().toString()));
                if (finalFile.exists()) {
                    uploadFile(finalFile.getAbsolutePath());
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                commonHepAlert("Cropping failed: " + cropResult.getError());
            }
        }
    }

    /**
     * Posts the file under the field name attachment with image_type set to leave. The reply is
     * handled in the api/claim_attachments branch, which appends the returned value to
     * documentUrl.
     */
    private void uploadFile(String imagePath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image_type", "leave");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/claim_attachments", "attachment", imagePath, jsonObject, true);
    }
}
