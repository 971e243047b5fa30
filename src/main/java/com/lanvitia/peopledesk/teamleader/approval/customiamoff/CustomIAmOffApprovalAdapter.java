/*
 * Binds pending custom I-am-off requests into list rows and routes each row's taps. The activity
 * supplies the list and receives detail taps through callDetail. The listener receives approve and
 * reject taps with the row, a true or false flag and the row's position. Each bind reformats the
 * yyyy-MM-dd dates and toggles the reason line and the action bar, so a recycled view never keeps
 * the previous row's state.
 */
package com.lanvitia.peopledesk.teamleader.approval.customiamoff;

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
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One pending custom I-am-off request per row: the employee, the dates, the day count and the
 * reason. Approve and reject show only while the request is pending (approvalFlag 0) and go to
 * the listener; a tap on the row opens its detail through the activity.
 */
public class CustomIAmOffApprovalAdapter extends RecyclerView.Adapter<CustomIAmOffApprovalAdapter.ApprovalViewHolder> {

    /**
     * Used both as the Context for image loading and as the receiver of detail taps.
     */
    private final CustomIAmOffApprovalActivity activity;
    /**
     * The caller's own list, stored without copying. getItemCount and the click handlers read it
     * live, so the caller must notify the adapter after changing it.
     */
    private final List<CustomIAmOffApprovalListResponse.ApprovalFilterlist> customOffList;
    private final ApprovalListener mApprovalListener;

    /**
     * sdf reads the server form and sdf_need writes the display form. displayDate applies one
     * after the other.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat sdf_need = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * flag is true to approve and false to reject the row at position.
     */
    public interface ApprovalListener {
        void approvalListener(CustomIAmOffApprovalListResponse.ApprovalFilterlist mApprovalList, boolean flag, int position);
    }

    public CustomIAmOffApprovalAdapter(CustomIAmOffApprovalActivity activity, List<CustomIAmOffApprovalListResponse.ApprovalFilterlist> customOffList,
                                       ApprovalListener mApprovalListener) {
        this.activity = activity;
        this.customOffList = customOffList;
        this.mApprovalListener = mApprovalListener;
    }

    @NonNull
    @Override
    public ApprovalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_custom_iamoff_approval, parent, false);
        return new ApprovalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApprovalViewHolder holder, int position) {
        CustomIAmOffApprovalListResponse.ApprovalFilterlist item = customOffList.get(position);
        ImageUtils.loadImage(activity, holder.iv_profile_pic, item.getProfilePicture(), true, false);
        holder.tv_name.setText(item.getEmployeeName());
        holder.tv_emp_id.setText("Emp Id : " + item.getEmpId());
        holder.tv_from_date.setText("From : " + displayDate(item.getFromDate()));
        holder.tv_to_date.setText("To : " + displayDate(item.getToDate()));
        holder.tv_no_of_days.setText(String.valueOf(item.getNoOfDays()));
        // Both branches set visibility, because a recycled row may still carry the hidden or shown
        // reason of an earlier item.
        if (item.getReason().isEmpty()) {
            holder.tv_reason.setVisibility(View.GONE);
        } else {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText("\"" + item.getReason() + "\"");
        }
        // The getter returns the raw field, so the null check must come first: comparing a null
        // Integer with 0 would unbox it and throw. A missing or non-zero flag hides the buttons.
        Integer approvalFlag = item.getApprovalFlag();
        holder.ll_action.setVisibility(approvalFlag != null && approvalFlag == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return customOffList.size();
    }

    /**
     * yyyy-MM-dd as dd/MM/yyyy; text that does not parse is shown as it is.
     */
    private String displayDate(String date) {
        try {
            // DateFormat.parse reads from the start of the text and ignores anything after a
            // complete date, so a trailing time part is dropped from the shown value.
            return sdf_need.format(sdf.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public class ApprovalViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_profile_pic, iv_accept, iv_reject;
        TextView tv_name, tv_emp_id, tv_from_date, tv_to_date, tv_no_of_days, tv_reason;
        LinearLayout ll_action;
        RelativeLayout rl_detail;

        public ApprovalViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_profile_pic = itemView.findViewById(R.id.iv_profile_pic);
            iv_accept = itemView.findViewById(R.id.iv_accept);
            iv_reject = itemView.findViewById(R.id.iv_reject);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_emp_id = itemView.findViewById(R.id.tv_emp_id);
            tv_from_date = itemView.findViewById(R.id.tv_from_date);
            tv_to_date = itemView.findViewById(R.id.tv_to_date);
            tv_no_of_days = itemView.findViewById(R.id.tv_no_of_days);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            ll_action = itemView.findViewById(R.id.ll_action);
            rl_detail = itemView.findViewById(R.id.rl_detail);

            // The listeners are set once per holder and read the position at click time, so a
            // recycled holder acts on the row it currently shows. NO_POSITION, which occurs while
            // an item is being removed or a layout is pending, is skipped so that list.get is
            // never called with -1.
            rl_detail.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    activity.callDetail(position);
                }
            });
            iv_accept.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The row is fetched at that same position, so the object and the position
                    // handed to the listener always refer to one entry.
                    mApprovalListener.approvalListener(customOffList.get(position), true, position);
                }
            });
            iv_reject.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mApprovalListener.approvalListener(customOffList.get(position), false, position);
                }
            });
        }
    }
}
