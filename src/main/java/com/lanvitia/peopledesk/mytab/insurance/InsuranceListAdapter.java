/*
 * Binds a list of HrDoc items to rows showing each item's name and forwards row taps to one
 * listener with the row's adapter position. The list is the caller's own instance, so the caller's
 * changes appear after notifyDataSetChanged.
 */
package com.lanvitia.peopledesk.mytab.insurance;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.youtab.HRDocsResponse;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListAdapter extends RecyclerView.Adapter<InsuranceListAdapter.InsuranceListViewHolder> {

    Activity activity;
    /**
     * The empty list here is replaced by the constructor argument.
     */
    List<HRDocsResponse.HrDoc> mHrDocs = new ArrayList<>();
    OnItemRecycleViewClickListener mListener;

    public InsuranceListAdapter(Activity activity, List<HRDocsResponse.HrDoc> mHrDocs) {
        this.activity = activity;
        this.mHrDocs = mHrDocs;
    }

    @NonNull
    @Override
    public InsuranceListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_common_insurance_list, parent, false);
        return new InsuranceListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InsuranceListViewHolder holder, int position) {
        holder.tv_title.setText(mHrDocs.get(position).getName());
    }


    /**
     * Only one listener is kept, so a later call replaces the earlier one. Taps made before any
     * listener is set are ignored.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mHrDocs.size();
    }


    public class InsuranceListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_title;

        public InsuranceListViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            // The holder is its own click listener, set once per created view instead of on every
            // bind.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it matches the current data even after rows
            // have shifted.
            if (mListener != null) mListener.onItemClick(itemView, getAdapterPosition());
        }
    }
}
