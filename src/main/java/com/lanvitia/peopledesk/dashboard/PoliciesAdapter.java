/*
 * Binds policy entries to rows. Each row shows the name, an "Updated at" line when a time is
 * present, an arrow for folders and an optional icon. A row click is passed to the registered
 * listener with the row's adapter position.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.dashboard.PoliciesListResponse;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.List;

public class PoliciesAdapter extends RecyclerView.Adapter<PoliciesAdapter.PoliciesViewHolder> {

    /**
     * The list is the caller's own object, so the fragment's in-place updates followed by
     * notifyDataSetChanged change what is shown.
     */
    List<PoliciesListResponse.PolicyList> policyLists;
    Activity activity;

    OnItemRecycleViewClickListener mListener;

    public PoliciesAdapter(Activity activity, List<PoliciesListResponse.PolicyList> policyLists) {
        this.activity = activity;
        this.policyLists = policyLists;
    }

    @Override
    public PoliciesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View v = vi.inflate(R.layout.row_policies_list, parent, false);
        PoliciesViewHolder vh = new PoliciesViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(PoliciesViewHolder viewHolder, int i) {
        viewHolder.tv_title.setText(policyLists.get(i).getName());
        // An empty time hides the line, and visibility is set on both branches so a recycled row
        // does not keep the previous state.
        if(!policyLists.get(i).getUpdatedAt().equals("")){
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText("Updated at " + policyLists.get(i).getUpdatedAt());
        } else {
            viewHolder.tv_time.setVisibility(View.GONE);
        }
        // The arrow appears only for type exactly "Folder", matching the case the fragment uses to
        // open a subfolder.
        if(!policyLists.get(i).getType().equals("Folder")){
            viewHolder.iv_arrow.setVisibility(View.GONE);
        } else {
            viewHolder.iv_arrow.setVisibility(View.VISIBLE);
        }

        // An empty icon clears the drawable so a recycled row does not show the previous row's
        // image.
        if(!policyLists.get(i).getIcon().equals("")){
            ImageUtils.loadImage(activity,viewHolder.iv_icon,policyLists.get(i).getIcon(),false,false);
        } else {
            viewHolder.iv_icon.setImageDrawable(null);
        }
    }


    /**
     * Clicks are ignored until a listener is set.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return policyLists.size();
    }

    public class PoliciesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title, tv_time;
        ImageView iv_icon, iv_arrow;

        public PoliciesViewHolder(View v) {
            super(v);
            tv_title = v.findViewById(R.id.tv_title);
            tv_time = v.findViewById(R.id.tv_time);
            iv_icon = v.findViewById(R.id.iv_icon);
            iv_arrow = v.findViewById(R.id.iv_arrow);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                try {
                    // Exceptions thrown by the listener are caught and printed, so a failing click
                    // handler does not crash the list.
                    mListener.onItemClick(itemView, getAdapterPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
