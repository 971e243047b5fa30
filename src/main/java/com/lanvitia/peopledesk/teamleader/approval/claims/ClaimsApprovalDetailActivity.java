/*
 * Shows one submitted claim to an approver, or one expense when the MULTIPLE_EXPENSE_FLAG extra is
 * 1, and lets the approver adjust the approved value, approve, reject with a reason or ask for a
 * revision. initViews reads the intent extras, wires the listeners and requests the details.
 * onSuccessResponse parses them into result and fills the shared fields (approved value, cost
 * type, tax percentages, day or km count, totals) from the first applied claim, then
 * setDynamicDetails draws the screen. While the cost field is edited, calculationLogic recomputes
 * the approved total, which approveListener later sends. Each approval, rejection or revision
 * response shows an alert and then closes the screen, returning to the dashboard when opened from
 * a push.
 */
package com.lanvitia.peopledesk.teamleader.approval.claims;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.ClaimApprovalDetailsResponse;
import com.lanvitia.peopledesk.mytab.MyClaimUploadAdapter;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.views.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests go out through callPostData with an endpoint path, and their replies come back to
 * onSuccessResponse under that same path, so each path string used here must match a case in its
 * switch.
 */
public class ClaimsApprovalDetailActivity extends LanvitiaBaseActivity {

    TextView tv_total_approved_label, tv_total_approved_Claim_Amount, tv_revision;
    EditText et_per_kmdaybill_cost;
    TextView tv_approve, tv_view_approved_logs, tv_approved_text;
    TextView tv_claim_no, tv_reject;
    RelativeLayout rl_view_approved_logs;
    LinearLayout ll_action, ll_reason, ll_per_km, ll_approved_claim_details, ll_expense_details;
    CircleImageView iv_profile_pic;
    TextView tv_name, tv_claim_date, tv_emp_id;
    TextView tv_outlet;
    TextView tv_expense_date, tv_claim_max_amount, tv_claim_note, tv_reason, tv_currency_type, tv_expense_id;
    /**
     * claims_id identifies a claim or an expense, depending on multipleExpenseFlag; call_id stays
     * -1 when no CALL_ID extra is given, and then claims_id is sent as cal_id instead.
     */
    int claims_id = -1, listSelectedPosition = -1, call_id = -1;
    /**
     * A value of 1 switches the screen to the expense endpoints, the expense_id request key and
     * the expense title; any other value uses the claim ones.
     */
    int multipleExpenseFlag = 0;
    LinearLayout ll_detail, ll_claim_list;
    /**
     * Filled from the detail response; on reject, the row position picked in the list dialog
     * indexes this same list to get the reason id.
     */
    List<ListDialogResponse> rejectReasons = new ArrayList<>();
    List<ClaimApprovalDetailsResponse.ApprovalLog> approvalLogs = new ArrayList<>();
    /**
     * Tax percentages from the "tax" items of the first applied claim; calculationLogic adds each
     * one as a percentage of the base cost.
     */
    List<Double> taxAmounts = new ArrayList<>();
    /**
     * perKmDayBillCost is the approved value being edited and sent; per_claimAmount is the applied
     * value, restored when the field is cleared; getPerKmDayBillCostType holds the cost item's
     * type (per_km_cost, per_day_cost or bill_amount) and also serves as the JSON key for the
     * value in approveListener.
     */
    String fromDate = "", toDate = "", perKmDayBillCostName = "", perKmDayBillCost = "", totalAppliedClaimAmount = ""
            , totalApprovedClaimAmount = "", getPerKmDayBillCostType = "", per_claimAmount = "";
    /**
     * -1 means no day or km count was parsed; calculationLogic then returns -1 for per-km and
     * per-day costs.
     */
    double total_DaysKmTravelled = -1;
    /**
     * The parsed detail response; it stays null until the detail request succeeds, and the
     * revision callback, the watcher and approveListener all read it.
     */
    ClaimApprovalDetailsResponse result = null;
    /**
     * -1.0 stands for "no total"; whatever this holds is sent as total_approved_claim_amount.
     */
    Double totalAmountwithTax = -1.0;
    /**
     * When true, both back and a successful action open the dashboard instead of returning to the
     * caller.
     */
    private boolean fromPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_claims_detail_approval);
    }

    @Override
    protected void initViews() {
        // multipleExpenseFlag still holds its field default of 0 here, so the claim title is shown
        // first; the second call after the extras are read sets the title that matches the flag.
        setHeaderCustomActionBar(multipleExpenseFlag == 1 ? "Expense Approvals" : getString(R.string.act_apr_claim));
        claims_id = getIntent().getIntExtra("CLAIM_ID", 0);
        listSelectedPosition = getIntent().getIntExtra("POSITION", 0);
        fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);
        // -1 when the extra is absent, which makes callClaimDetails fall back to claims_id for
        // cal_id.
        call_id = getIntent().getIntExtra("CALL_ID", -1);
        multipleExpenseFlag = getIntent().getIntExtra("MULTIPLE_EXPENSE_FLAG", 0);
        setHeaderCustomActionBar(multipleExpenseFlag == 1 ? "Expense Approvals" : getString(R.string.act_apr_claim));
        ll_claim_list = findViewById(R.id.ll_claim_list);
        ll_reason = findViewById(R.id.ll_reason);
        ll_action = findViewById(R.id.ll_action);
        ll_detail = findViewById(R.id.ll_detail);
        iv_profile_pic = findViewById(R.id.iv_profile_pic);
        tv_emp_id = findViewById(R.id.tv_emp_id);
        tv_claim_date = findViewById(R.id.tv_claim_date);
        tv_name = findViewById(R.id.tv_name);
        tv_view_approved_logs = findViewById(R.id.tv_view_approved_logs);
        tv_total_approved_Claim_Amount = findViewById(R.id.tv_total_approved_Claim_Amount);
        tv_approved_text = findViewById(R.id.tv_approved_text);
        et_per_kmdaybill_cost = findViewById(R.id.et_per_kmdaybill_cost);
        tv_reject = findViewById(R.id.tv_reject);
        tv_approve = findViewById(R.id.tv_approve);
        tv_claim_note = findViewById(R.id.tv_claim_note);
        tv_claim_max_amount = findViewById(R.id.tv_claim_max_amount);
        tv_total_approved_label = findViewById(R.id.tv_total_approved_label);
        tv_outlet = findViewById(R.id.tv_outlet);
        tv_claim_no = findViewById(R.id.tv_claim_no);
        tv_revision = findViewById(R.id.tv_revision);
        tv_reason = findViewById(R.id.tv_reason);
        tv_currency_type = findViewById(R.id.tv_currency_type);
        ll_per_km = findViewById(R.id.ll_per_km);
        rl_view_approved_logs = findViewById(R.id.rl_view_approved_logs);
        ll_approved_claim_details = findViewById(R.id.ll_approved_claim_details);
        ll_expense_details = findViewById(R.id.ll_expense_details);
        tv_expense_date = findViewById(R.id.tv_expense_date);
        tv_expense_id = findViewById(R.id.tv_expense_id);

        tv_currency_type.setText(NativeUtils.getCurrencyType());

        // Keeps perKmDayBillCost and the displayed approved total in step with the cost field;
        // setText in setDynamicDetails also fires it once the details load.
        et_per_kmdaybill_cost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field resets the value to the applied amount and shows the server's
                // approved total again instead of recalculating it.
                if (TextUtils.isEmpty(s)) {
                    perKmDayBillCost = per_claimAmount;
                    showApprovedTotal();
                } else {
                    perKmDayBillCost = s.toString();
                    // Example: bill_amount with "100" typed and one 18% tax gives 100 + 18 =
                    // 118.0; per_km_cost with "4" typed over 50 km and a 5% tax gives 200 + 10 =
                    // 210.0.
                    totalAmountwithTax = calculationLogic();
                    // On -1 the label keeps its previous text, but totalAmountwithTax is now -1.0
                    // and that value is what an approval would send.
                    if (totalAmountwithTax != -1) {
                        tv_total_approved_Claim_Amount.setText(NativeUtils.getCurrencyType() + " " + totalAmountwithTax);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Partial input such as "." cannot be compared against the limit yet
                double maxLimit;
                double enteredCost;
                try {
                    // A limit of 0 means no limit, and then the entered value is not parsed at
                    // all; a limit string that does not parse makes the method return without
                    // clamping.
                    maxLimit = Double.valueOf(result.getResponse().getEmployee().getMaximumAllowedLimit());
                    enteredCost = maxLimit == 0 ? 0 : Double.valueOf(perKmDayBillCost);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // Example: with a limit of 500 and 650 typed, the text is replaced by the limit
                // string "500" and the total is recomputed from it.
                if (!(maxLimit == 0) && enteredCost > maxLimit) {
                    // The watcher is detached around replace so the replacement does not re-enter
                    // this same watcher; because onTextChanged is skipped as a result, the lines
                    // that follow redo its work for the clamped value.
                    et_per_kmdaybill_cost.removeTextChangedListener(this);
                    s.replace(0, s.toString().length(), result.getResponse().getEmployee().getMaximumAllowedLimit().toString());
                    et_per_kmdaybill_cost.addTextChangedListener(this);
                    perKmDayBillCost = s.toString();

                    totalAmountwithTax = calculationLogic();
                    if (totalAmountwithTax != -1) {
                        tv_total_approved_Claim_Amount.setText(NativeUtils.getCurrencyType() + " " + totalAmountwithTax);
                    }
                }
            }
        });

        tv_view_approved_logs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog receives approvalLogs as filled from the detail response; tapping
                // outside it closes it because it is set cancelable.
                ClaimsApprovedLogDialog claimsApprovedLogDialog = new ClaimsApprovedLogDialog(ClaimsApprovalDetailActivity.this, approvalLogs);
                claimsApprovedLogDialog.show();
                claimsApprovedLogDialog.setCancelable(true);
            }
        });
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false leads to the reason picker before anything is posted.
                approveListener(false);
            }
        });
        tv_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true posts the approval at once with the current value and total.
                approveListener(true);
            }
        });
        tv_revision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback receives the title and text the approver entered; the revision
                // request is built only after the dialog is dismissed.
                ClaimApprovalRevisionDialog claimApprovalRevisionDialog = new ClaimApprovalRevisionDialog(ClaimsApprovalDetailActivity.this, new ClaimApprovalRevisionDialog.ClaimApprovalRevisionCallback() {
                    @Override
                    public void onReceive(Dialog dialog, String reviewTitle, String reviewText) {

                        dialog.dismiss();

                        JSONObject jsonObject = new JSONObject();
                        try {
                            // cal_id comes from the loaded details, so this needs result to be
                            // set.
                            jsonObject.put("cal_id", result.getResponse().getEmployee().getCalId());
                            jsonObject.put("revision_title", reviewTitle);
                            jsonObject.put("revision_text", reviewText);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The same revision endpoint is used in claim and expense mode, and its
                        // reply is handled alongside the approval replies.
                        callPostData("api/claim-revision-submit", jsonObject, true, false);

                    }
                });
                claimApprovalRevisionDialog.show();
            }
        });

        // The claim number row is only for claims; in expense mode the expense id is shown in the
        // expense panel instead.
        tv_claim_no.setVisibility(multipleExpenseFlag == 1 ? View.GONE : View.VISIBLE);
        // The details are requested last, once every listener is in place.
        callClaimDetails();
    }

    /**
     * Requires result with its employee data, and expects onSuccessResponse to have set
     * perKmDayBillCost, perKmDayBillCostName and totalApprovedClaimAmount first. It fills the
     * header, note and total, decides whether the action buttons and the cost field are usable,
     * and then builds one row per applied claim.
     */
    private void setDynamicDetails() {

        ll_detail.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(ClaimsApprovalDetailActivity.this, iv_profile_pic, result.getResponse().getEmployee().getProfilePicture(), false, false);
        tv_emp_id.setText("Emp Id : " + result.getResponse().getEmployee().getEmpId());
        tv_name.setText(result.getResponse().getEmployee().getEmployeeName());
        // perKmDayBillCostName is the key of the cost item, taken from the first applied claim.
        tv_approved_text.setText("Enter Approved " + perKmDayBillCostName);
        tv_claim_date.setText(result.getResponse().getEmployee().getDesignation());
        tv_outlet.setText(result.getResponse().getEmployee().getCityName());
        // The city label is hidden when the city name is empty.
        tv_outlet.setVisibility(result.getResponse().getEmployee().getCityName().isEmpty() ? View.GONE : View.VISIBLE);
        tv_claim_no.setText("Claim No. : " + result.getResponse().getEmployee().getClaimId());

        String notePrefix = "Note: ";
        String notes = result.getResponse().getEmployee().getNote();
        SpannableString spannableString = new SpannableString(notePrefix);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, 0, spannableString.length(), 0);
        // append adds to the label's current text: the bold "Note: " prefix first, then the note.
        tv_claim_note.append(spannableString);
        tv_claim_note.append(notes);

        // In expense mode totalApprovedClaimAmount already holds the expense total, because
        // onSuccessResponse replaced it before this call.
        showApprovedTotal();

        // Approve and reject are offered only when the status is 0; the checks below can still
        // hide them.
        if (result.getResponse().getEmployee().getApproveStatus() == 0) {
            ll_action.setVisibility(View.VISIBLE);
        } else {
            ll_action.setVisibility(View.GONE);
        }

        // Status 3 shows the cancelled-by-user reason in orange and hides the approved total label
        // and the actions.
        if (result.getResponse().getEmployee().getApproveStatus() == 3) {
            ll_reason.setVisibility(View.VISIBLE);
            tv_reason.setText("Claim is cancelled by the user");
            tv_reason.setTextColor(ContextCompat.getColor(ClaimsApprovalDetailActivity.this, R.color.cff5300));
            tv_total_approved_label.setVisibility(View.GONE);
            ll_action.setVisibility(View.GONE);
        }

        // This runs last, so a previous-approver flag other than 1 hides the actions whatever the
        // status.
        if (result.getResponse().getEmployee().getPrevieousApproverFlag() != 1) {
            ll_action.setVisibility(View.GONE);
        }

        iv_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtils.popupImage(ClaimsApprovalDetailActivity.this, result.getResponse().getEmployee().getProfilePicture());
            }
        });

        // In claim mode, setText fires the watcher: the total is recalculated from the approved
        // value and replaces the one just shown, unless calculationLogic gives -1. The max limit
        // is not yet made "0" here, so an empty limit fails to parse and the watcher skips the
        // clamp.
        if (!(multipleExpenseFlag == 1)) {
            et_per_kmdaybill_cost.setText(perKmDayBillCost);
        }


        // An empty limit is made "0" so that the parse below works and 0 reads as "no limit"
        // everywhere.
        if (result.getResponse().getEmployee().getMaximumAllowedLimit().equals("")) {
            result.getResponse().getEmployee().setMaximumAllowedLimit("0");
        }

        // The max amount line appears only for a non-zero limit.
        if (!(Double.valueOf(result.getResponse().getEmployee().getMaximumAllowedLimit()) == 0)){
            tv_claim_max_amount.setVisibility(View.VISIBLE);
            tv_claim_max_amount.setText("Max Amount : " + NativeUtils.getCurrencyType() + " " + result.getResponse().getEmployee().getMaximumAllowedLimit());
        }

        // Any edit flag other than 1 locks the field and gives its frame the disabled border.
        if (result.getResponse().getEmployee().getEditFlag() != 1){
            et_per_kmdaybill_cost.setEnabled(false);
            et_per_kmdaybill_cost.setFocusable(false);
            ll_per_km.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_stroke_disabled));
        }

        // The list is cleared before it is rebuilt, so a second call does not duplicate rows.
        ll_claim_list.removeAllViews();
        ll_claim_list.removeAllViewsInLayout();

        // Each applied claim gets its own inflated block with its items, other details, total and
        // two attachment strips.
        for (int i = 0; i < result.getResponse().getAppliedClaimDetails().size(); i++) {

            LinearLayoutManager linearLayoutManagerHorizontal = null;

            ClaimApprovalDetailsResponse.Response.AppliedClaimDetail appliedClaimDetails = result.getResponse().getAppliedClaimDetails().get(i);

            View approvallvalview = LayoutInflater.from(ClaimsApprovalDetailActivity.this).inflate(R.layout.row_multiple_claim_approval, null);

            LinearLayout ll_claim_header = approvallvalview.findViewById(R.id.ll_claim_header);
            TextView tv_claim_header = approvallvalview.findViewById(R.id.tv_claim_header);

            LinearLayout ll_claim_dynamic = approvallvalview.findViewById(R.id.ll_claim_dynamic);

            LinearLayout ll_attachment = approvallvalview.findViewById(R.id.ll_attachment);
            LinearLayout ll_other_details = approvallvalview.findViewById(R.id.ll_other_details);
            LinearLayout ll_claim_other_detail_dynamic = approvallvalview.findViewById(R.id.ll_claim_other_detail_dynamic);
            LinearLayout ll_other_attachment = approvallvalview.findViewById(R.id.ll_other_attachment);
            LinearLayout ll_total_applied = approvallvalview.findViewById(R.id.ll_total_applied);
            TextView tv_total_claim_amount = approvallvalview.findViewById(R.id.tv_total_claim_amount);

            RecyclerView rv_attachment = approvallvalview.findViewById(R.id.rv_attachment);
            RecyclerView rv_other_attachment = approvallvalview.findViewById(R.id.rv_other_attachment);

            // Claim items go into the main section; other details are shown, in their own section,
            // only when present.
            if (result.getResponse().getAppliedClaimDetails().get(i).getClaims().size() > 0) {

                setDynamicClaimDetails(result.getResponse().getAppliedClaimDetails().get(i).getClaims(), ll_claim_dynamic);

            }

            if (result.getResponse().getAppliedClaimDetails().get(i).getOtherDetails().size() > 0) {
                ll_other_details.setVisibility(View.VISIBLE);
                setDynamicClaimDetails(result.getResponse().getAppliedClaimDetails().get(i).getOtherDetails(), ll_claim_other_detail_dynamic);
            }

            // The applied total row appears when any item has the total_claim_amount type; if
            // several do, the last one's value is shown.
            for (ClaimApprovalDetailsResponse.Response.AppliedClaimDetail.Claims claims : result.getResponse().getAppliedClaimDetails().get(i).getClaims()) {
                if (claims.getType().equals("total_claim_amount")) {

                    ll_total_applied.setVisibility(View.VISIBLE);
                    tv_total_claim_amount.setText(NativeUtils.getCurrencyType() + " " + claims.getValue());

                }
            }

            // Attachments are shown in a horizontal strip when present; otherwise that section is
            // hidden.
            if (result.getResponse().getAppliedClaimDetails().get(i).getAttachments().size() > 0) {
                ll_attachment.setVisibility(View.VISIBLE);
                linearLayoutManagerHorizontal = new LinearLayoutManager(ClaimsApprovalDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
                rv_attachment.setLayoutManager(linearLayoutManagerHorizontal);
                rv_attachment.setAdapter(new MyClaimUploadAdapter(this, result.getResponse().getAppliedClaimDetails().get(i).getAttachments(), 0, false));
            } else {
                ll_attachment.setVisibility(View.GONE);
            }
            // Headers appear only with more than one claim: three claims give "Claim 1", "Claim 2"
            // and "Claim 3", and a single claim has no header.
            if (result.getResponse().getAppliedClaimDetails().size() > 1) {
                ll_claim_header.setVisibility(View.VISIBLE);
                tv_claim_header.setText("Claim " + String.valueOf(i + 1));
            } else {
                ll_claim_header.setVisibility(View.GONE);
            }

            // Flexi attachments use the second strip, with the same adapter settings.
            if (result.getResponse().getAppliedClaimDetails().get(i).getFlexiAttachments().size() > 0) {
                ll_other_attachment.setVisibility(View.VISIBLE);
                linearLayoutManagerHorizontal = new LinearLayoutManager(ClaimsApprovalDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
                rv_other_attachment.setLayoutManager(linearLayoutManagerHorizontal);
                rv_other_attachment.setAdapter(new MyClaimUploadAdapter(this, result.getResponse().getAppliedClaimDetails().get(i).getFlexiAttachments(), 0, false));
            } else {
                ll_other_attachment.setVisibility(View.GONE);
            }

            ll_claim_list.addView(approvallvalview);

        }

        // Layout is requested again after the rows are added.
        ll_claim_list.requestLayout();
        ll_claim_list.invalidate();

    }

    /**
     * Clears ll_to_set and adds one row per item, formatted by type. Tax rows show the percentage
     * and the tax amount, and cost and total rows are prefixed with the currency. Any other type
     * shows its raw value and is skipped when that value is empty.
     */
    private void setDynamicClaimDetails(List<ClaimApprovalDetailsResponse.Response.AppliedClaimDetail.Claims> claimsList, LinearLayout ll_to_set) {
        ll_to_set.removeAllViews();
        ll_to_set.removeAllViewsInLayout();

        for (ClaimApprovalDetailsResponse.Response.AppliedClaimDetail.Claims claims : claimsList) {

            View approvallvalview = LayoutInflater.from(ClaimsApprovalDetailActivity.this).inflate(R.layout.row_claims_detail, null);

            LinearLayout ll_layout_text = approvallvalview.findViewById(R.id.ll_layout_text);
            LinearLayout ll_layout_from_to_date = approvallvalview.findViewById(R.id.ll_layout_from_to_date);

            TextView tv_claim_type = approvallvalview.findViewById(R.id.tv_claim_type);
            TextView tv_claim_detail = approvallvalview.findViewById(R.id.tv_claim_detail);
            TextView tv_from_date = approvallvalview.findViewById(R.id.tv_from_date);
            TextView tv_to_date = approvallvalview.findViewById(R.id.tv_to_date);

            if (claims.getType().equals("tax")) {
                ll_layout_text.setVisibility(View.VISIBLE);
                tv_claim_type.setText(claims.getKey());
                // Example: a tax item with value "18" and tax amount "36" reads "18%:", then the
                // currency, then 36.
                tv_claim_detail.setText(claims.getValue() + "%:" + NativeUtils.getCurrencyType() + " " + claims.getTaxAmount());

            } else if (claims.getType().equals("per_km_cost") || claims.getType().equals("per_day_cost") || claims.getType().equals("bill_amount")) {
                ll_layout_text.setVisibility(View.VISIBLE);
                tv_claim_type.setText(claims.getKey());
                tv_claim_detail.setText(NativeUtils.getCurrencyType() + " " + claims.getValue());

            } else if (claims.getType().equals("total_claim_amount")) {
                ll_layout_text.setVisibility(View.VISIBLE);
                tv_claim_type.setText(claims.getKey());
                tv_claim_detail.setText(NativeUtils.getCurrencyType() + " " + claims.getValue());

            } else {
                // Rows without a value are not shown
                if (claims.getValue().equals("")) {
                    continue;
                }
                ll_layout_text.setVisibility(View.VISIBLE);
                tv_claim_type.setText(claims.getKey());
                tv_claim_detail.setText(claims.getValue());
            }

            ll_to_set.addView(approvallvalview);
        }

        ll_to_set.requestLayout();
        ll_to_set.invalidate();
    }

    /** Shows the server's approved total; one that does not parse is kept as -1, "no total". */
    private void showApprovedTotal() {
        // A blank or non-numeric approved amount lands in the catch, which leaves the label's
        // previous text and marks the total as -1.0.
        try {
            totalAmountwithTax = Double.valueOf(totalApprovedClaimAmount);
            tv_total_approved_Claim_Amount.setText(NativeUtils.getCurrencyType() + " " + totalAmountwithTax);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            totalAmountwithTax = -1.0;
        }
    }

    /**
     * Reads perKmDayBillCost, getPerKmDayBillCostType, total_DaysKmTravelled and taxAmounts, and
     * returns the base cost plus all taxes rounded to two decimals, or -1.0 when the total cannot
     * be worked out.
     */
    private double calculationLogic() {
        double totalAmountwithTax;
        try {

            double perKmDayBillCostDouble, taxPercentage = 0;
            // Per-km and per-day costs are multiplied by the parsed count; bill_amount and any
            // other type use the entered value as it is.
            if (getPerKmDayBillCostType.equals("per_km_cost") || getPerKmDayBillCostType.equals("per_day_cost")) {
                if (total_DaysKmTravelled == -1) {
                    return -1.0;
                }
                perKmDayBillCostDouble = (Double) ((Double.valueOf(perKmDayBillCost) * total_DaysKmTravelled));
            } else {
                perKmDayBillCostDouble = Double.valueOf(perKmDayBillCost);
            }
            // Each tax is a percentage of the base: a base of 200 with taxes of 5 and 12 adds 10 +
            // 24 = 34, for 234.0.
            for (Double tax : taxAmounts) {
                taxPercentage += (tax / 100) * perKmDayBillCostDouble;
            }

            // Rounds to cents: 123.456 becomes 12345.6, then rounds to 12346, and divided by 100.0
            // gives 123.46.
            totalAmountwithTax = (double) (Math.round((perKmDayBillCostDouble + taxPercentage) * 100)) / 100.0;


        } catch (NumberFormatException e) {
            // Partial input such as "." cannot be parsed, so it yields -1.0.
            e.printStackTrace();
            return -1.0;
        }
        return totalAmountwithTax;
    }

    /**
     * In expense mode the request carries expense_id; in claim mode claim_id is sent as 0, and the
     * record is picked out by cal_id.
     */
    private void callClaimDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (multipleExpenseFlag == 1) {
                jsonObject.put("expense_id", claims_id);
            } else {
                jsonObject.put("claim_id", 0);
            }
            // The CALL_ID extra is used when given, otherwise claims_id.
            jsonObject.put("cal_id", call_id == -1 ? claims_id : call_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint follows the mode; both replies are parsed the same way in
        // onSuccessResponse.
        if (multipleExpenseFlag == 1) {
            callPostData("api/expense_detail", jsonObject, true, false);
        } else {
            callPostData("api/claim_detail", jsonObject, true, false);
        }
    }

    /**
     * Builds one request body with action 1 for approve or 2 for reject, the claim or expense id,
     * the cost value under its type key, the computed total and cal_id. Approve posts it at once,
     * while reject first opens the reason list and adds rejection_reason before posting the same
     * body.
     */
    private void approveListener(boolean isApproved) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", isApproved ? 1 : 2);
            if (multipleExpenseFlag == 1) {
                jsonObject.put("expense_id", claims_id);
            } else {
                jsonObject.put("claim_id", claims_id);
            }
            // Example: a per_km_cost claim edited to "4" sends "per_km_cost": "4".
            jsonObject.put(getPerKmDayBillCostType, perKmDayBillCost);
            // This is -1.0 when no valid total was computed or parsed.
            jsonObject.put("total_approved_claim_amount", totalAmountwithTax);
            jsonObject.put("cal_id", result.getResponse().getEmployee().getCalId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isApproved) {
            NativeUtils.ErrorLog("jsonObject", jsonObject.toString());

            if (multipleExpenseFlag == 1) {
                callPostData("api/expense_approval", jsonObject, true, false);
            } else {
                callPostData("api/claim_approval", jsonObject, true, false);
            }
        } else {
            // The callback uses the same jsonObject, so the reason is added to the body built
            // above.
            ListDialog listDialog = new ListDialog(ClaimsApprovalDetailActivity.this, getString(R.string.act_reg_remark_title), rejectReasons, new DialogCallBackClickListener() {
                @Override
                public void onSelect(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    try {
                        // position indexes rejectReasons, which is the list the dialog was given.
                        jsonObject.put("rejection_reason", rejectReasons.get(position).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
                    if (multipleExpenseFlag == 1) {
                        callPostData("api/expense_approval", jsonObject, true, false);
                    } else {
                        callPostData("api/claim_approval", jsonObject, true, false);
                    }
                }
            });
            listDialog.show();
        }
    }

    @Override
    public void onSuccessResponse(String url, String jsonResponse) {
        switch (url) {

            case "api/claim_detail":
            case "api/expense_detail":
                // The response body goes through NativeUtils.getJsonReader before Gson maps it
                // onto ClaimApprovalDetailsResponse; nothing is drawn unless the status is true
                // and a response is present.
                result = new Gson().fromJson(NativeUtils.getJsonReader(jsonResponse), ClaimApprovalDetailsResponse.class);
                if (result != null && result.getStatus() && result.getResponse() != null) {

                    // These are appended to the lists that the log dialog and the reject picker
                    // hold.
                    approvalLogs.addAll(result.getResponse().getApprovalLogs());
                    rejectReasons.addAll(result.getResponse().getReason());
                    // The server's approved value becomes both the field's starting text and the
                    // value sent on approval.
                    perKmDayBillCost = result.getResponse().getEmployee().getApprovedValue();
                    totalApprovedClaimAmount = result.getResponse().getEmployee().getApprovedAmount();
                    tv_revision.setVisibility(result.getResponse().getEmployee().getApproverRevision() == 1 ? View.VISIBLE : View.GONE);

                    // For expenses the expense panel replaces the approved-claim panel, the
                    // expense total replaces the approved amount, and both dates are reformatted
                    // from yyyy-MM-dd to dd-MM-yyyy.
                    if (multipleExpenseFlag == 1 && result.getResponse().getExpenseDetail() != null) {
                        ll_expense_details.setVisibility(View.VISIBLE);
                        ll_approved_claim_details.setVisibility(View.GONE);
                        SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        tv_expense_id.setText("EX-" + result.getResponse().getExpenseDetail().getId());
                        totalApprovedClaimAmount = result.getResponse().getExpenseDetail().getTotalAmount();

                        Date newDate;
                        Date newDate2;
                        try {
                            newDate = dateFormat.parse(result.getResponse().getExpenseDetail().getFromDate());
                            newDate2 = dateFormat.parse(result.getResponse().getExpenseDetail().getToDate());
                            tv_expense_date.setText(spf.format(newDate) + " - " + spf.format(newDate2));
                        } catch (ParseException e) {
                            // If either date fails to parse, the date label is left unchanged.
                            e.printStackTrace();
                        }

                    } else
                        ll_expense_details.setVisibility(View.GONE);

                    // Only the first applied claim's items set the calculation state; later claims
                    // are only displayed. With no applied claims, setDynamicDetails is never
                    // called.
                    if (result.getResponse().getAppliedClaimDetails().size() > 0) {

                        for (ClaimApprovalDetailsResponse.Response.AppliedClaimDetail.Claims claims : result.getResponse().getAppliedClaimDetails().get(0).getClaims()) {

                            switch (claims.getType()) {

                                case "from_date":
                                    fromDate = claims.getValue();
                                    break;
                                case "to_date":
                                    toDate = claims.getValue();
                                    break;
                                // Days and kilometres go into the same count, which
                                // calculationLogic multiplies by the per-unit cost.
                                case "total_days":
                                case "total_km_travelled":
                                    try {
                                        total_DaysKmTravelled = Double.valueOf(claims.getValue());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        total_DaysKmTravelled = -1;
                                    }
                                    break;
                                // The cost item sets the field's label, the type key used in the
                                // request and the applied amount that is restored when the field
                                // is cleared.
                                case "per_day_cost":
                                case "per_km_cost":
                                case "bill_amount":
                                    perKmDayBillCostName = claims.getKey();
                                    getPerKmDayBillCostType = claims.getType();
                                    per_claimAmount = claims.getValue();
                                    break;
                                case "tax":
                                    // The stored value is a percentage that calculationLogic
                                    // applies to the base cost.
                                    taxAmounts.add(Double.valueOf(claims.getValue()));
                                    break;
                                case "total_claim_amount":
                                    totalAppliedClaimAmount = claims.getValue();
                                    break;
                                default:
                                    break;
                            }

                        }

                        // Drawing happens after all state is set, because the setText it calls
                        // starts a recalculation that reads that state.
                        setDynamicDetails();
                    }
                }
                break;
            case "api/claim_approval":
            case "api/expense_approval":
            case "api/claim-revision-submit":
                // This local SuccessResult shadows the detail field within this case only.
                SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(jsonResponse), SuccessResult.class);
                if (result != null) {
                    if (result.getStatus()) {
                        // After the alert is confirmed, a push launch opens the dashboard;
                        // otherwise the list position is handed back with RESULT_OK before the
                        // screen closes.
                        commonHepAlertCallBack(result.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                if (fromPush) {
                                    Intent intent = new Intent(ClaimsApprovalDetailActivity.this, DashboardActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("POSITION", listSelectedPosition);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    } else {
                        // A false status or an unreadable reply both end in
                        // NativeUtils.successNoAlert.
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String url, String jsonResponse) {

    }

    @Override
    public void onLocationResponse() {
    }

    @Override
    public void onRequestPermissionsResult(boolean permissionsGranted, int requestCode) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    /**
     * A push launch has no list screen behind it to return to, so back opens the dashboard and
     * closes this screen.
     */
    @Override
    public void onBackPressed() {
        if (fromPush) {
            Intent intent = new Intent(ClaimsApprovalDetailActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
