/*
 * Binds each base location to a row showing its place name. The name is coloured with the app's
 * primary colour when its selected flag is "Y" and black otherwise. The adapter keeps the caller's
 * list reference rather than a copy, so that list drives both getItemCount and binding. Row taps
 * reach the listener set through SetOnItemClickListener, along with the row's adapter position.
 */
package com.lanvitia.peopledesk.authentication;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.authentication.GetProfileResult;

import java.util.ArrayList;
import java.util.List;

public class TagLocationListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemRecycleViewClickListener mItemClickListener;
    private List<GetProfileResult.BaseLocation> reasonList = new ArrayList<>();
    private final Activity activity;

    public TagLocationListDialogAdapter(Activity activity, List<GetProfileResult.BaseLocation> reasonList) {
        this.activity = activity;
        this.reasonList = reasonList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        JobHolder rcv = new JobHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_list_dialog, parent, false));
        return rcv;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rcvHolder, final int pos) {
        final JobHolder holder = (JobHolder) rcvHolder;
        holder.tv_name.setText(reasonList.get(pos).getPlaceName());
        // Highlight the currently selected location
        if(reasonList.get(pos).getSelectedFlag().equals("Y")){
            // Only an exact "Y" highlights the row; any other value, such as "N", takes the black
            // branch.
            holder.tv_name.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
        }else{
            // Resetting to black is needed because holders are recycled. Without it, a row that
            // once showed a selected item would keep the primary colour.
            holder.tv_name.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        return reasonList.size();
    }

    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_name;

        public JobHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            // The holder acts as its own click handler, attached once when the holder is created
            // rather than on every bind.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is set are ignored. The position is read at
            // click time, so it follows the item even if rows have shifted since binding.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
