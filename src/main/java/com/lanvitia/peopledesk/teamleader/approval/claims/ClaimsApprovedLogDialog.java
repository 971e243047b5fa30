/*
 * Builds a dialog that lists a claim's approval levels as stacked rows and, for a cleared claim,
 * adds a summary message with its date. onCreate sets up a titleless, full-width window and calls
 * initViews. initViews hides the final-amount views, builds the level rows through setData, and
 * then fills the summary when approveStatus is 1, 2 or 3. setData stores each entry's claim type
 * in claimType, so the summary label uses the type from the last row built. Row building stops
 * after the first rejected level. All date text passes through convertdate, which turns
 * "yyyy-MM-dd hh:mm:ss" strings into a weekday, month, day and year form.
 */
package com.lanvitia.peopledesk.teamleader.approval.claims;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.tl_activitys.ClaimApprovalDetailsResponse;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClaimsApprovedLogDialog extends Dialog {

    private Activity context;
    private LinearLayout ll_status,ll_claim_amount_reason;
    private TextView tv_claim_amount_reason;
    private TextView tv_date;
    /**
     * Input pattern for log and clear dates. sdfFormat drops the time, so only the weekday, short
     * month, day and year are shown.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    SimpleDateFormat sdfFormat = new SimpleDateFormat("EEE, MMM dd, yyyy");
    private List<ClaimApprovalDetailsResponse.ApprovalLog> approvalLogs = new ArrayList<>();

    /**
     * -1 matches none of the cases handled in initViews, so the summary block keeps the state it
     * has in the layout unless a status is passed.
     */
    private Integer approveStatus=-1;
    private String clearDate="";
    private String clearMessage="";
    String finalApprovedValue="";
    private TextView tv_final_approved_amount_type,tv_final_approved_amount;
    String finalApprovedAmount="";
    String claimType="";
    /**
     * Log-only constructor. approveStatus stays -1, so no summary message, date or approved amount
     * is filled in.
     */
    public ClaimsApprovedLogDialog(Activity context, List<ClaimApprovalDetailsResponse.ApprovalLog> approvalLogs) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.context = context;
        this.approvalLogs = approvalLogs;
    }

    /**
     * approvalFlag becomes approveStatus. With 1, 2 or 3 the summary shows clearMessage and the
     * converted clearDate, and 1 also shows finalApprovedValue.
     */
    public ClaimsApprovedLogDialog(Activity context, List<ClaimApprovalDetailsResponse.ApprovalLog> approvalLogs
    ,Integer approvalFlag,String clearDate, String clearMessage
            , String finalApprovedValue, String finalApprovedAmount) {
        super(context, R.style.MyDialog_TRANSPARENT);
        this.context = context;
        this.approvalLogs = approvalLogs;
        this.approveStatus=approvalFlag;
        this.clearDate=clearDate;
        this.clearMessage=clearMessage;
        this.finalApprovedValue=finalApprovedValue;
        this.finalApprovedAmount=finalApprovedAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_claim_approve_logs);
        if (getWindow() != null) {
            // Done after setContentView so the window spans the full screen width while its height
            // fits the content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setTitle("");
        initViews();
    }

    private void initViews() {
        ll_status = findViewById(R.id.ll_status);
        ll_claim_amount_reason = findViewById(R.id.ll_claim_amount_reason);
        tv_claim_amount_reason = findViewById(R.id.tv_claim_amount_reason);
        tv_date = findViewById(R.id.tv_date);
        tv_final_approved_amount = findViewById(R.id.tv_final_approved_amount);
        tv_final_approved_amount_type = findViewById(R.id.tv_final_approved_amount_type);
        // Both views stay hidden unless approveStatus is 1.
        tv_final_approved_amount_type.setVisibility(View.GONE);
        tv_final_approved_amount.setVisibility(View.GONE);

        // Must run before the status block, because the "Approved <type> - " label reads the
        // claimType that setData sets.
        setData();

        // Status 1 colours the message like an approved level row and shows the final amount.
        // Statuses 2 and 3 use the colour of a rejected row.
        if(approveStatus == 1 || approveStatus == 2 || approveStatus == 3){
            ll_claim_amount_reason.setVisibility(View.VISIBLE);
            tv_claim_amount_reason.setText(clearMessage);
            if(approveStatus == 1){
                tv_final_approved_amount_type.setVisibility(View.VISIBLE);
                tv_final_approved_amount.setVisibility(View.VISIBLE);
                tv_claim_amount_reason.setTextColor(ContextCompat.getColor(context,R.color.c31a248));
                tv_final_approved_amount_type.setText("Approved "+claimType+" - ");
                tv_final_approved_amount.setText(finalApprovedValue);
            }

            if(approveStatus == 2){
                tv_claim_amount_reason.setTextColor(ContextCompat.getColor(context,R.color.cff5300));
            }

            if(approveStatus == 3){
                tv_claim_amount_reason.setTextColor(ContextCompat.getColor(context,R.color.cff5300));
            }

            // If clearDate does not match the input pattern, convertdate falls back to the current
            // date.
            tv_date.setText(convertdate(clearDate));
        }
    }

    private void setData() {

        // Clears earlier rows so that building again does not add the levels twice.
        ll_status.removeAllViews();
        ll_status.removeAllViewsInLayout();
        ll_status.setVisibility(View.VISIBLE);

        for (int i = 0; i < approvalLogs.size(); i++) {
            // The row is inflated with no parent, so its root layout parameters are dropped and
            // addView gives it ll_status defaults.
            @SuppressLint("ResourceType") View vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_claim_approve_flow, null);
            // Overwritten on each pass, so after the loop it holds the type from the last row
            // added, which is the rejected level if the loop broke early.
            claimType = approvalLogs.get(i).getCliamType();
            LinearLayout ll_date = vi.findViewById(R.id.ll_date);
            LinearLayout ll_details = vi.findViewById(R.id.ll_details);
            LinearLayout ll_bill_amount = vi.findViewById(R.id.ll_bill_amount);
            LinearLayout ll_approve = vi.findViewById(R.id.ll_approve);
            TextView tv_approvar = vi.findViewById(R.id.tv_approvar);
            TextView tv_approvar_text = vi.findViewById(R.id.tv_bill_amount);
            TextView tv_approval_status_label = vi.findViewById(R.id.tv_approval_status_label);
            TextView tv_claim_status = vi.findViewById(R.id.tv_status);
            TextView tv_name = vi.findViewById(R.id.tv_name);
            TextView tv_date_label = vi.findViewById(R.id.tv_date_label);
            TextView tv_date = vi.findViewById(R.id.tv_date);
            TextView tv_approve_by_text = vi.findViewById(R.id.tv_approved_claim_type_text);
            TextView tv_approve_by = vi.findViewById(R.id.tv_approved_amount);

            tv_date.setText(convertdate(approvalLogs.get(i).getDate()));
            tv_approve_by_text.setText(approvalLogs.get(i).getApprovedAmount() + " - ");
            tv_approve_by.setText(NativeUtils.getCurrencyType() + " " + approvalLogs.get(i).getTotalApprovedAmount());
            tv_approvar_text.setText(NativeUtils.getCurrencyType() + " " + approvalLogs.get(i).getCliamTypeAmount());
            tv_approval_status_label.setText(approvalLogs.get(i).getLevelName());
            tv_date_label.setText("Date - ");
            tv_name.setText(approvalLogs.get(i).getEmployeeName());
            // These checks call equals on the getter values, so the employee name and the amount
            // strings must be non-null. An empty string hides the related section.
            if (approvalLogs.get(i).getEmployeeName().equals("")) {
                ll_details.setVisibility(View.GONE);
            } else {
                ll_details.setVisibility(View.VISIBLE);
            }
            // The approval section is hidden when either amount is empty, but the status branch
            // below can override this. An approved level shows it even with empty amounts.
            if (approvalLogs.get(i).getApprovedAmount().equals("") || approvalLogs.get(i).getTotalApprovedAmount().equals("")) {
                ll_approve.setVisibility(View.GONE);
            } else {
                ll_approve.setVisibility(View.VISIBLE);
            }
            tv_approvar.setText("Level Name - ");
            if (approvalLogs.get(i).getCliamTypeAmount().equals("")) {
                ll_bill_amount.setVisibility(View.GONE);
            } else {
                ll_bill_amount.setVisibility(View.VISIBLE);
            }
            // Statuses 0, 1 and 2 set the label, its colour and the approval section. Any other
            // value keeps the layout's status text and the visibility chosen above.
            if (approvalLogs.get(i).getApprovalStatus() == 0) {
                tv_claim_status.setText("Pending");
                tv_claim_status.setTextColor(ContextCompat.getColor(context,R.color.ceaac06));
                ll_date.setVisibility(View.GONE);
                ll_approve.setVisibility(View.GONE);
            }

            else if (approvalLogs.get(i).getApprovalStatus() == 1) {
                tv_claim_status.setText("Approved");
                tv_claim_status.setTextColor(ContextCompat.getColor(context,R.color.c31a248));
                ll_approve.setVisibility(View.VISIBLE);
            }

            else if (approvalLogs.get(i).getApprovalStatus() == 2) {
                tv_claim_status.setText("Rejected");
                tv_claim_status.setTextColor(ContextCompat.getColor(context,R.color.cff5300));
                ll_approve.setVisibility(View.GONE);
            }

            // The row is added before the rejection check, so the rejecting level itself is still
            // listed.
            ll_status.addView(vi);
            // Levels after a rejection are not shown
            if (approvalLogs.get(i).getApprovalStatus() == 2) {
                break;
            }
        }

        ll_status.requestLayout();
        ll_status.invalidate();
    }
    /**
     * Reformats a timestamp for display. If parsing fails, the exception is only logged and the
     * date that was created earlier, which is the current time, is formatted instead.
     */
    public String convertdate(String convertion_date) {
        Date date = new Date();
        try {
            date = sdf.parse(convertion_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdfFormat.format(date);
    }

}
