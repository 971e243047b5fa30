/*
 * Each holder looks up the name, value and divider views of the shared row layout once, and
 * onBindViewHolder fills them from the list by position. The row count is the list's size, so the
 * list must not be null, and any change to it needs a notify call from the screen.
 */
package com.lanvitia.peopledesk.beats.retaildashboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.retailDashboard.OverAllTargetResponse;

import java.util.List;

/**
 * The metrics table under the overall sales target of the retail dashboard: one row per target
 * detail, its name and its value, with a divider between rows. The list is the screen's own.
 */
public class TargetDetailsAdapter extends RecyclerView.Adapter<TargetDetailsAdapter.TargetViewHolder> {

    private final Activity activity;
    /**
     * Held by reference; the adapter reads it but never changes it.
     */
    private final List<OverAllTargetResponse.TargetDetailsItem> targetDetails;

    public TargetDetailsAdapter(Activity activity, List<OverAllTargetResponse.TargetDetailsItem> targetDetails) {
        this.activity = activity;
        this.targetDetails = targetDetails;
    }

    @Override
    public TargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_shift_detail, parent, false);
        return new TargetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TargetViewHolder holder, int position) {
        OverAllTargetResponse.TargetDetailsItem item = targetDetails.get(position);
        holder.tv_name.setText(item.getName());
        holder.tv_value.setText(item.getValue());
        // Set both ways on every bind because recycled rows keep their last visibility. Example:
        // with three details, positions 0 and 1 show a divider and position 2, the last, hides it;
        // a single detail shows none.
        holder.vw_divider.setVisibility(position == targetDetails.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return targetDetails.size();
    }

    public class TargetViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_value;
        View vw_divider;

        TargetViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(com.qcollect.R.id.tv_name);
            tv_value = itemView.findViewById(R.id.tv_value);
            vw_divider = itemView.findViewById(R.id.vw_divider);
        }
    }
}
