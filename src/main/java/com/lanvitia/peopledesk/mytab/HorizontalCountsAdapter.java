/*
 * Binds a list of count/title pairs into row_counts rows of a RecyclerView, one row per list item.
 * Inflation uses the parent's context. The stored context only decides the row style in
 * onBindViewHolder.
 */
package com.lanvitia.peopledesk.mytab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.salesmodule.BeatOwnSalesActivity;
import com.lanvitia.peopledesk.models.youtab.HorizontalCountResponse;

import java.util.List;

public class HorizontalCountsAdapter extends RecyclerView.Adapter<HorizontalCountsAdapter.CountsViewHolder> {
    Context context;
    List<HorizontalCountResponse> response;

    public HorizontalCountsAdapter(Context context, List<HorizontalCountResponse> response) {
        this.context = context;
        // The list is kept by reference, so the row count follows its current size.
        this.response = response;
    }

    public class CountsViewHolder extends RecyclerView.ViewHolder{
        TextView tv_count,tv_type;
        View vw_divider;

        public CountsViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_count=itemView.findViewById(R.id.tv_count);
            tv_type=itemView.findViewById(R.id.tv_type);
        }
    }


    @NonNull
    @Override
    public HorizontalCountsAdapter.CountsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_counts,parent,false);

        return new CountsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountsViewHolder holder, int position) {
        holder.tv_count.setText(response.get(position).getCount());
        holder.tv_type.setText(response.get(position).getTitle());
        // For BeatOwnSalesActivity the two views swap roles: the title goes into the count view at
        // 14sp, and the count plus " Units" goes into the type view at 20sp. For example, count 5
        // with title Soap shows Soap and 5 Units. The context is fixed per adapter, so every row
        // takes the same branch and recycled rows never carry the other style's sizes.
        if (context instanceof BeatOwnSalesActivity) {
            holder.tv_count.setTextSize(14);
            holder.tv_type.setTextSize(20);
            holder.tv_count.setText(response.get(position).getTitle());
            holder.tv_type.setText(response.get(position).getCount() + " Units");
        }
    }



    @Override
    public int getItemCount() {
        return response.size();
    }
}
