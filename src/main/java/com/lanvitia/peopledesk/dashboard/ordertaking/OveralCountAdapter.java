package com.lanvitia.peopledesk.dashboard.ordertaking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;

import java.util.List;

/**
 * The overall counts above the order-capture table, in a horizontal row of count cells (the same
 * cell as the other horizontal count lists: count over title). The list is the screen's own,
 * refilled in place on each product-list reply.
 */
public class OveralCountAdapter extends RecyclerView.Adapter<OveralCountAdapter.CountViewHolder> {

    private final Context context;
    private final List<OrderCaptureResponse.OverallCount> overallCount;

    public OveralCountAdapter(Context context, List<OrderCaptureResponse.OverallCount> overallCount) {
        this.context = context;
        this.overallCount = overallCount;
    }

    @Override
    public CountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountViewHolder(LayoutInflater.from(context).inflate(R.layout.row_counts, parent, false));
    }

    @Override
    public void onBindViewHolder(CountViewHolder holder, int position) {
        holder.tv_count.setText(overallCount.get(position).getCount());
        holder.tv_type.setText(overallCount.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return overallCount.size();
    }

    public class CountViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_count, tv_type;

        CountViewHolder(View itemView) {
            super(itemView);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_type = itemView.findViewById(R.id.tv_type);
        }
    }
}
