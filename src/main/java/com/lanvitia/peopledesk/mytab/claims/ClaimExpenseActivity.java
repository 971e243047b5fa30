/*
 * Creates a claim expense from a date range and a description, or opens an existing one through
 * the EXPENSE_ID extra, then lets the user open each date's claims, submit, or cancel. initViews
 * binds the views, lays them out for create or existing mode through resetData, and fetches
 * details when an id was passed. The store and detail responses share one handler that switches
 * the screen into existing mode, fills the fields and list, and chooses which action buttons to
 * show. Submit and cancel responses end the screen with RESULT_OK after the user acknowledges the
 * message. Dates travel as year-month-day strings and are shown as day-month-year.
 */
package com.lanvitia.peopledesk.mytab.claims;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.youtab.claims.ExpenseListResult;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimExpenseActivity extends LanvitiaBaseActivity {

    RelativeLayout rl_parent;
    LinearLayout ll_expense_id, ll_content, ll_total_claim_amount, ll_action;
    TextView tv_expense_id, tv_start_date, tv_end_date, tv_total_claim_amount, tv_create_expense,
            tv_cancel, tv_submit;

    EditText et_expense_desc;

    RecyclerView rv_claim_dates;

    /**
     * isFromEdit becomes true once an expense id exists, either from the extra or from a
     * successful store response, and it decides the layout in resetData; fromPush changes what
     * Back does.
     */
    boolean isFromEdit = false, fromPush = false;

    ClaimsExpenseListAdapter adapter;

    /**
     * Request code that onActivityResult matches to know that a per-date screen has returned.
     */
    private final int INTENT_EXPENSE_DETAILS = 230;

    /**
     * One dialog field serves both the start picker and the end picker.
     */
    DatePickerDialog fromDatePickerDialog;

    /**
     * An empty value means not chosen yet; once set, these hold year-month-day text, which is what
     * the store request sends.
     */
    String fromDate = "", toDate = "";

    /**
     * Stays -1 until the extra or a store or detail response supplies an id.
     */
    int expenseId = -1;

    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced.
     */
    List<ExpenseListResult.ExpenseDetail> expenseDetailList = new ArrayList<>();

    /**
     * from_calendar keeps the picked start date and later sets the lower bound of the end picker;
     * both calendars start at the current time.
     */
    Calendar from_calendar = Calendar.getInstance();
    Calendar to_calendar = Calendar.getInstance();

    /**
     * sdf_filter formats dates for display, and sdf_full parses and formats the values exchanged
     * with the server.
     */
    SimpleDateFormat sdf_filter = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf_full = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Copied from each detail response and used to choose the visible buttons and whether a date
     * row may be opened.
     */
    int approvalFlag = 0;
    boolean isDraft = false, isRevision = false, isCompleted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_claim_expense);
    }

    @Override
    public void onSuccessResponse(String url, String result) {

        switch (url) {
            // Creating and fetching an expense return the same result shape, so both refresh the
            // screen the same way.
            case "api/expenses/store":
            case "api/expenses/detail":
                ExpenseListResult expenseResult = new Gson().fromJson(NativeUtils.getJsonReader(result), ExpenseListResult.class);
                if (expenseResult != null) {
                    if (expenseResult.getStatus()) {
                        if (expenseResult.getExpenseData() != null) {

                            // The first result after a create switches the screen into existing
                            // mode and marks the caller's result as changed. When the screen was
                            // opened with an id, the flag is already true and this step is
                            // skipped.
                            if (!isFromEdit) {
                                isFromEdit = true;
                                setResult(RESULT_OK, new Intent());
                            }

                            expenseId = expenseResult.getExpenseData().getExpenseId();
                            // Shown with a prefix, so id 42 displays as EX-42.
                            tv_expense_id.setText("EX-" + expenseId);

                            rl_parent.setVisibility(View.VISIBLE);

                            expenseDetailList.clear();
                            expenseDetailList.addAll(expenseResult.getExpenseData().getExpenseDetails());

                            fromDate = expenseResult.getExpenseData().getFromDate();
                            toDate = expenseResult.getExpenseData().getToDate();

                            // If either date fails to parse, the labels keep their old text, while
                            // fromDate and toDate already hold the new strings.
                            try {
                                Date strDate = sdf_full.parse(fromDate);
                                Date endDate = sdf_full.parse(toDate);
                                tv_start_date.setText(sdf_filter.format(strDate));
                                tv_end_date.setText(sdf_filter.format(endDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            et_expense_desc.setText(expenseResult.getExpenseData().getExpenseName());

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            tv_total_claim_amount.setText(NativeUtils.getCurrencyType() + " " +
                                    expenseResult.getExpenseData().getTotalAmount());

                            approvalFlag = expenseResult.getExpenseData().getApprovalFlag();
                            isDraft = expenseResult.getExpenseData().getDraftFlag() == 1;
                            isRevision = expenseResult.getExpenseData().getRevisionFlag() == 1;
                            isCompleted = expenseResult.getExpenseData().getIsCompleted() == 1;

                            // With no approval, draft or revision shows both buttons; any approval
                            // hides both; a completed expense with no approval keeps only Cancel
                            // unless the server asks to hide it. The order matters: an expense
                            // flagged both draft and completed matches the first branch and also
                            // shows Submit. Any other combination leaves the buttons as they were.
                            if (approvalFlag == 0 && isDraft) {
                                tv_cancel.setVisibility(View.VISIBLE);
                                tv_submit.setVisibility(View.VISIBLE);
                            } else if (approvalFlag == 0 && isRevision) {
                                tv_cancel.setVisibility(View.VISIBLE);
                                tv_submit.setVisibility(View.VISIBLE);
                            } else if (approvalFlag > 0) {
                                tv_cancel.setVisibility(View.GONE);
                                tv_submit.setVisibility(View.GONE);
                            } else if (approvalFlag == 0 && isCompleted) {
                                tv_cancel.setVisibility(View.VISIBLE);
                                tv_submit.setVisibility(View.GONE);
                                if (expenseResult.getExpenseData().getHideClaimCancel() == 1) {
                                    tv_cancel.setVisibility(View.GONE);
                                }
                            }

                            // With isFromEdit now true, this shows the detail sections and locks
                            // the date and description inputs.
                            resetData();

                        }
                    } else {
                        // A failed status shows the server message when there is one; otherwise it
                        // falls back to NativeUtils.successNoAlert.
                        if (!expenseResult.getMessage().equals("")) {
                            NativeUtils.commonHepAlert(this, expenseResult.getMessage(),
                                    true, "COMMON_HEP_ALERT_CALLBACK_WITH_ERROR_LOG");
                        } else {
                            NativeUtils.successNoAlert(this);
                        }
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            // Cancel and submit share one handler: on success the server message is shown, and
            // confirming it ends the screen with RESULT_OK so the caller can refresh.
            case "api/expenses/cancel_expense":
            case "api/expenses/submit":
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(result), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                Intent intentRet = new Intent();
                                setResult(RESULT_OK, intentRet);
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
        }
    }

    @Override
    public void onFailureResponse(String url, String result) {

    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.act_my_claims_apply_expense));

        // An id extra opens an existing expense; a missing or non-integer value falls back to -1
        // while isFromEdit is still set.
        if (getIntent().hasExtra("EXPENSE_ID")) {
            isFromEdit = true;
            expenseId = getIntent().getIntExtra("EXPENSE_ID", -1);

            setHeaderCustomActionBar(getString(R.string.act_claim_exp_details));

        }

        // Read here and checked only in onBackPressed.
        fromPush = getIntent().getBooleanExtra("FROM_PUSH",false);

        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        ll_expense_id = (LinearLayout) findViewById(R.id.ll_expense_id);
        ll_content = (LinearLayout) findViewById(com.qcollect.R.id.ll_content);
        ll_total_claim_amount = (LinearLayout) findViewById(R.id.ll_total_claim_amount);
        ll_action = (LinearLayout) findViewById(com.qcollect.R.id.ll_action);

        tv_expense_id = (TextView) findViewById(R.id.tv_expense_id);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_total_claim_amount = (TextView) findViewById(R.id.tv_total_claim_amount);
        tv_cancel = (TextView) findViewById(com.qcollect.R.id.tv_cancel);
        tv_submit = (TextView) findViewById(com.qcollect.R.id.tv_submit);
        tv_create_expense = (TextView) findViewById(R.id.tv_create_expense);

        tv_submit.setText(LangUtils.getLangData("submit"));

        et_expense_desc = (EditText) findViewById(R.id.et_expense_desc);

        rv_claim_dates = findViewById(R.id.rv_claim_dates);

        rv_claim_dates.setLayoutManager(new LinearLayoutManager(ClaimExpenseActivity.this));
        adapter = new ClaimsExpenseListAdapter(ClaimExpenseActivity.this, expenseDetailList);
        rv_claim_dates.setAdapter(adapter);


        tv_start_date.setOnClickListener(fromDateClickListener);
        tv_end_date.setOnClickListener(toDateClickListener);
        tv_create_expense.setOnClickListener(createBtnClickListener);
        tv_cancel.setOnClickListener(cancelBtnClickListener);
        // Applied before any response, so create mode first shows only the create button.
        resetData();

        // Details are fetched only for an id passed in; a new expense gets its data from the store
        // response instead.
        if (isFromEdit) {
            callExpenseDetails();
        }

        // Opens the per-date screen for the tapped row, in view mode when that date already has
        // claims. For a completed expense, the row opens only if it has claims or the expense is
        // under revision, so a tap on a completed, unrevised date with no claims does nothing;
        // otherwise every row opens.
        adapter.setOnRecycleItemClickListener((v, position) -> {
            Intent intentChild = new Intent(ClaimExpenseActivity.this, ApplyExpenseActivity.class);
            intentChild.putExtra("EXPENSE_ID", expenseId);
            intentChild.putExtra("EXPENSE_DATE", expenseDetailList.get(position).getDate());
            if (expenseDetailList.get(position).getClaimCount() > 0) {
                intentChild.putExtra("TYPE", "VIEW");
            }
            if (isCompleted) {
                if (expenseDetailList.get(position).getClaimCount() > 0 || isRevision) {
                    startActivityForResult(intentChild, INTENT_EXPENSE_DETAILS);
                }
            } else {
                startActivityForResult(intentChild, INTENT_EXPENSE_DETAILS);
            }

        });

        // Submit asks for confirmation, and only the positive choice posts the expense id.
        tv_submit.setOnClickListener(view -> {
            NativeUtils.callNativeAlert(this, null, "",
                    getString(R.string.act_my_mul_claims_submit_alert), false,
                    getString(R.string.ok),
                    getString(R.string.cancel), new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("expense_id", expenseId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callPostData("api/expenses/submit",
                                    jsonObject,
                                    true, false);
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        });
    }

    /**
     * Create mode hides the id, content, total and action sections and shows only the create
     * button. Existing mode shows those sections and disables the date and description inputs, so
     * the stored range and name cannot be edited.
     */
    private void resetData() {
        if (!isFromEdit) {
            ll_expense_id.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_total_claim_amount.setVisibility(View.GONE);
            ll_action.setVisibility(View.GONE);
            tv_create_expense.setVisibility(View.VISIBLE);
            rl_parent.setVisibility(View.VISIBLE);
        } else {
            ll_expense_id.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            ll_total_claim_amount.setVisibility(View.VISIBLE);
            ll_action.setVisibility(View.VISIBLE);
            tv_create_expense.setVisibility(View.GONE);

            tv_start_date.setEnabled(false);
            tv_start_date.setClickable(false);

            tv_end_date.setEnabled(false);
            tv_end_date.setClickable(false);

            et_expense_desc.setEnabled(false);
            et_expense_desc.setClickable(false);

        }
    }

    /**
     * Checks start date, end date and description in that order, and stops with an alert at the
     * first one missing. Only when all are set does it post the store request, whose response is
     * handled together with the detail response.
     */
    private void validateCreateField() {
        if (fromDate.equals("")) {
            commonHepAlert("Please select From Date");
        } else if (toDate.equals("")) {
            commonHepAlert("Please select To Date");
        } else if (NativeUtils.isEmptyText(et_expense_desc)) {
            commonHepAlert("Please " + getString(R.string.act_claim_ent_exp_desc));
        } else {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("expense_name", NativeUtils.getText(et_expense_desc));
                jsonObject.put("from_date", fromDate);
                jsonObject.put("to_date", toDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callPostData("api/expenses/store", jsonObject, true, false);

        }
    }

    View.OnClickListener fromDateClickListener = view -> showFromDatePicker();

    /**
     * The end picker needs a start date first because its minimum comes from from_calendar.
     */
    View.OnClickListener toDateClickListener = view -> {
        if (fromDate.equals("")) {
            commonHepAlert("Please select From Date");
        } else {
            showToDatePicker();
        }
    };

    View.OnClickListener createBtnClickListener = view -> validateCreateField();

    View.OnClickListener cancelBtnClickListener = view -> {
        NativeUtils.callNativeAlert(this, null,
                "", getString(R.string.act_my_mul_claims_cancel_alert),
                true, getString(R.string.ok),
                getString(R.string.cancel), new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("expense_id", expenseId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callPostData("api/expenses/cancel_expense",
                                jsonObject,
                                true, false);

                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    };


    private void showFromDatePicker() {
        Calendar now = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are set, so from_calendar keeps the current
                        // time of day.
                        from_calendar.set(year, monthOfYear, dayOfMonth);
                        tv_start_date.setText(sdf_filter.format(from_calendar.getTime()));

                        fromDate = sdf_full.format(from_calendar.getTime());
                        // A new start date clears the end date, so the end date must be picked
                        // again against the new minimum.
                        toDate = "";
                        tv_end_date.setText("");

                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        fromDatePickerDialog.show();
    }

    private void showToDatePicker() {
        try {
            Calendar now = Calendar.getInstance();
            fromDatePickerDialog = new DatePickerDialog(
                    this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            to_calendar.set(year, monthOfYear, dayOfMonth);
                            toDate = sdf_full.format(to_calendar.getTime());
                            tv_end_date.setText(sdf_filter.format(to_calendar.getTime()));
                        }
                    },
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );

            // Days before the chosen start cannot be picked; subtracting 100 ms keeps the bound
            // just below the stored start time.
            fromDatePickerDialog.getDatePicker().setMinDate(from_calendar.getTimeInMillis() - 100);

            fromDatePickerDialog.show();
        } catch (Exception e) {
            // Any exception while building or showing the picker is printed, and no picker is
            // shown.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a per-date screen reports a change, this screen also returns RESULT_OK to its
        // caller and reloads the details so the list and total stay current.
        if (requestCode == INTENT_EXPENSE_DETAILS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            callExpenseDetails();
        }
    }

    /**
     * Posts only the expense id; the reply goes through the detail branch of onSuccessResponse.
     */
    private void callExpenseDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("expense_id", expenseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/expenses/detail",
                jsonObject,
                true, false);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a push, Back starts DashboardActivity and closes this
        // screen instead of using the normal back behaviour.
        if(fromPush){
            Intent intent=new Intent(this, DashboardActivity.class);
            startActivity(intent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(boolean permissionGranted, int requestCode) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }
}
