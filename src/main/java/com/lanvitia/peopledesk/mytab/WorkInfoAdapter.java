/*
 * Renders each outer entry of the shared list as one card, whose LinearLayout is refilled on every
 * bind with one inflated sub-row per title and value pair. The list object comes from the caller
 * and is only referenced, so the caller's additions appear once it notifies the adapter.
 */
package com.lanvitia.peopledesk.mytab;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.youtab.WorkInfoResponce;

import java.util.List;

public class WorkInfoAdapter extends RecyclerView.Adapter<WorkInfoAdapter.WorkInfoViewHolder> {

    private Context context;
    private List<List<WorkInfoResponce.WorkInfo>> workInfoList;

    public WorkInfoAdapter(Context context, List<List<WorkInfoResponce.WorkInfo>> workInfoList) {
        this.context = context;
        this.workInfoList = workInfoList;
    }


    @Override
    public WorkInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_workinfo, parent, false);
        return new WorkInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkInfoViewHolder holder, int position) {
        List<WorkInfoResponce.WorkInfo> workInfo = workInfoList.get(position);
        // Recycled holders still carry the rows of the card they showed before, so those rows are
        // removed first or they would pile up; an empty inner list leaves the card with no rows.
        holder.ll_parent.removeAllViews();
        for (int i = 0; i < workInfo.size(); i++) {
            View row_view = LayoutInflater.from(context)
                    .inflate(R.layout.row_workinfo_sub, null);
            View view_sperator = row_view.findViewById(R.id.view_sperator);
            TextView tv_workinfo_head = row_view.findViewById(R.id.tv_workinfo_head);
            TextView tv_workinfo_desc = row_view.findViewById(R.id.tv_workinfo_desc);

            tv_workinfo_head.setText(workInfo.get(i).getTitle());
            // The value is rendered as HTML, and the link movement method lets links inside it be
            // tapped.
            tv_workinfo_desc.setMovementMethod(LinkMovementMethod.getInstance());
            tv_workinfo_desc.setText(Html.fromHtml(workInfo.get(i).getValue()));

            // Only the last sub-row hides its separator, so a card with three pairs shows
            // separators after the first two.
            if (i == workInfo.size() - 1) {
                view_sperator.setVisibility(View.GONE);
            } else {
                view_sperator.setVisibility(View.VISIBLE);
            }
            holder.ll_parent.addView(row_view);
        }
        holder.ll_parent.requestLayout();
    }


    @Override
    public int getItemCount() {
        // One item per card, not per pair.
        return workInfoList.size();
    }

    public class WorkInfoViewHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_parent;
        CardView cv_workinfo;

        public WorkInfoViewHolder(View itemView) {
            super(itemView);

            cv_workinfo = (CardView) itemView.findViewById(R.id.cv_workinfo);
            ll_parent = (LinearLayout) itemView.findViewById(com.qcollect.R.id.ll_parent);
        }
    }
}
