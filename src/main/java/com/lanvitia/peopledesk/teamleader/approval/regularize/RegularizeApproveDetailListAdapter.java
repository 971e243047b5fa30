package com.lanvitia.peopledesk.teamleader.approval.regularize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.tl_activitys.TLRegularizeResponse;

import java.util.List;

/**
 * Title and value rows of an approval detail: the regularization info of RegularizeApprovalDialog
 * (mode "") or the multi-location check-in and check-out rows of AttendanceApprovalsDetailsDialog
 * (mode "attend"). The last row has no divider.
 */
public class RegularizeApproveDetailListAdapter extends RecyclerView.Adapter<RegularizeApproveDetailListAdapter.InfoViewHolder> {

    private final Activity activity;
    private final List<TLRegularizeResponse.RegularizeInfoArray> infoList;
    /**
     * The dialog the rows belong to: "attend" for attendance approval, "" for regularization. Both
     * are drawn alike.
     */
    private final String mode;

    public RegularizeApproveDetailListAdapter(Activity activity, List<TLRegularizeResponse.RegularizeInfoArray> infoList, String mode) {
        this.activity = activity;
        this.infoList = infoList;
        this.mode = mode;
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shift_detail, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        TLRegularizeResponse.RegularizeInfoArray info = infoList.get(position);
        holder.tv_name.setText(info.getTitle());
        holder.tv_value.setText(info.getValue());
        holder.vw_divider.setVisibility(position == infoList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_value;
        View vw_divider;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_value = itemView.findViewById(R.id.tv_value);
            vw_divider = itemView.findViewById(R.id.vw_divider);
        }
    }
}
