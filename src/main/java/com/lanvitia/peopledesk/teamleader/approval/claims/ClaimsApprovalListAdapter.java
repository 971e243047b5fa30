/*
 * Binds claim-approval entries to RecyclerView rows that show the employee, an amount, a claim or
 * expense number, and a date or date range. A row whose getMultipleExpenseFlag is 1 is treated as
 * a grouped expense: it shows a from–to range, the total amount and an "EX-" id, and hides the
 * category row. Any other row shows one activity date, the claim amount and the claim number. A
 * tap on the row body calls the host ClaimsApprovalActivity's callDetail, accept and reject taps
 * go to the ApprovalListener, and a tap on the picture opens it in a popup. Each bind reads the
 * list passed in, so changes to that list appear only after the owner calls a RecyclerView notify
 * method.
 */
package com.lanvitia.peopledesk.teamleader.approval.claims;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.tl_activitys.ClaimsApprovalListResponse;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClaimsApprovalListAdapter extends RecyclerView.Adapter<ClaimsApprovalListAdapter.ClaimsViewHolder> {
    private ClaimsApprovalActivity context;
    private List<ClaimsApprovalListResponse.ApprovalFilterlist> claimsList;
    private ApprovalListener mApprovalListener;

    public ClaimsApprovalListAdapter(ClaimsApprovalActivity context, List<ClaimsApprovalListResponse.ApprovalFilterlist> claimsList, ApprovalListener mApprovalListener) {
        this.context = context;
        this.claimsList = claimsList;
        this.mApprovalListener = mApprovalListener;
    }

    /**
     * Parses server dates written as yyyy-MM-dd, and sdf_date writes them back as day/month/year.
     * Both instances are shared by every bind, and SimpleDateFormat is not thread-safe, so binds
     * must stay on the main thread.
     */
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_date = new SimpleDateFormat("dd/MM/yyyy");



    /**
     * Reports an accept or reject tap. state is true for accept and false for reject, and position
     * is the adapter position captured when the row was bound.
     */
    public interface ApprovalListener{
        void approvalListener(ClaimsApprovalListResponse.ApprovalFilterlist mApprovalList, boolean state, int position);
    }

    @NonNull
    @Override
    public ClaimsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_claims_approval, parent, false);
        return new ClaimsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ClaimsViewHolder holder,final int position) {

        final ClaimsApprovalListResponse.ApprovalFilterlist mApprovalList = claimsList.get(position);
        // These dates start as the current time, but each one is only formatted after its own
        // parse succeeds, so the defaults never reach the screen.
        Date strDateTodate = new Date();
        Date strFromDate = new Date();
        Date strTodate = new Date();
        try {
            // A grouped expense needs both getFromDate and getToDate in yyyy-MM-dd form. If either
            // fails to parse, nothing is written for this bind.
            if(mApprovalList.getMultipleExpenseFlag()==1){
                strFromDate=simpleDateFormat.parse(mApprovalList.getFromDate());
                strTodate=simpleDateFormat.parse(mApprovalList.getToDate());
                String strFormattedFromDate=sdf_date.format(strFromDate);
                String strFormattedToDate=sdf_date.format(strTodate);
                holder.tv_claim_date.setText(strFormattedFromDate+" - "+strFormattedToDate);
            }else {
                strDateTodate =simpleDateFormat.parse(mApprovalList.getActivityDate());
                String strFormattedToDate=sdf_date.format(strDateTodate);
                holder.tv_claim_date.setText(strFormattedToDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        ImageUtils.loadImage(context, holder.iv_profile_pic, mApprovalList.getProfilePicture(), false, false);
        holder.tv_name.setText(mApprovalList.getEmployeeName());
        holder.tv_emp_id.setText("Emp Id: " + mApprovalList.getEmpId());
        holder.tv_reason.setText(mApprovalList.getCategoryName());
        // The same flag chooses the amount and the identifier. Grouped expenses use the total
        // amount and an "EX-" prefixed id, and their category row is removed from the layout with
        // GONE.
        if(mApprovalList.getMultipleExpenseFlag()==1){
            holder.tv_claim_amount.setText(NativeUtils.getCurrencyType() + " " + mApprovalList.getTotalAmount());
            holder.tv_claim_no.setText("Expense Id: EX-" + mApprovalList.getId());
            holder.ll_category.setVisibility(View.GONE);
        }else {
            holder.tv_claim_amount.setText(NativeUtils.getCurrencyType() + " " + mApprovalList.getClaimAmount());
            holder.tv_claim_no.setText("Claim number: " + mApprovalList.getClaimNo());
            holder.ll_category.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind so each one captures this row's item and position
        // rather than those of an earlier row that used this recycled holder.
        holder.iv_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtils.popupImage(context,mApprovalList.getProfilePicture());
            }
        });

        // Active claims show ll_action; otherwise ll_action is INVISIBLE, so it keeps its space in
        // the layout, and tv_alert is shown.
        if (mApprovalList.getActiveFlag() == 1) {
            holder.ll_action.setVisibility(View.VISIBLE);
            holder.tv_alert.setVisibility(View.GONE);
        } else {
            holder.ll_action.setVisibility(View.INVISIBLE);
            holder.tv_alert.setVisibility(View.VISIBLE);
        }

        // Only month-wise entries show the activity-month row. Other entries collapse it with
        // GONE, which also clears a month left by an earlier bind of this holder.
        if (mApprovalList.getIsMonthWise() == 1) {
            holder.ll_activity_month.setVisibility(View.VISIBLE);
            holder.tv_activity_month.setText(mApprovalList.getActivityMonth());
        } else {
            holder.ll_activity_month.setVisibility(View.GONE);
        }
        // Passes only the bind-time position, not the item itself, to the activity.
        holder.rl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.callDetail(position);
            }
        });

        // Reject passes false and accept passes true, each with the same captured item and
        // position.
        holder.iv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApprovalListener.approvalListener(mApprovalList, false, position);
            }
        });
        holder.iv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApprovalListener.approvalListener(mApprovalList, true, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list given to the constructor, so that list must not
        // be null.
        return claimsList.size();
    }

    /**
     * Looks up every child view once when the row is created, so binds only set values and
     * visibility.
     */
    public class ClaimsViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_profile_pic, iv_accept, iv_reject;
        TextView tv_name;
        RelativeLayout rl_detail;
        LinearLayout ll_action;
        TextView tv_alert;
        TextView tv_claim_amount;
        TextView tv_claim_no;
        TextView tv_claim_date;
        TextView tv_reason;
        TextView tv_emp_id;
        LinearLayout ll_category;
        LinearLayout ll_activity_month;
        TextView tv_activity_month;

        public ClaimsViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_profile_pic = itemView.findViewById(R.id.iv_profile_pic);
            iv_accept = itemView.findViewById(R.id.iv_accept);
            iv_reject = itemView.findViewById(R.id.iv_reject);
            tv_name = itemView.findViewById(R.id.tv_name);
            rl_detail = itemView.findViewById(R.id.rl_detail);
            ll_action = itemView.findViewById(R.id.ll_action);
            tv_alert = itemView.findViewById(R.id.tv_alert);
            tv_claim_amount = itemView.findViewById(R.id.tv_claim_amount);
            tv_claim_no = itemView.findViewById(R.id.tv_claim_no);
            tv_claim_date = itemView.findViewById(R.id.tv_claim_date);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            tv_emp_id = itemView.findViewById(R.id.tv_emp_id);
            ll_category = itemView.findViewById(R.id.ll_category);
            ll_activity_month = itemView.findViewById(R.id.ll_activity_month);
            tv_activity_month = itemView.findViewById(R.id.tv_activity_month);
        }
    }
}
