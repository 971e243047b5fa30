/*
 * Binds the rows of the paged announcement list: subject, date, message and an optional image. The
 * adapter reads the list object owned by AnnouncementActivity, which changes it and calls
 * notifyDataSetChanged. The image height is set to half its measured width after layout, and then
 * the image is loaded. Tapping a row opens AnnouncementDetailsActivity with that row's id.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.AnnouncementsListResponce;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.List;

public class AnnouncementsAdapter extends RecyclerView.Adapter<AnnouncementsAdapter.AnnouncementsViewHolder> {
    private Activity context;
    /**
     * This is the activity's list, not a copy, so it must only change on the main thread, followed
     * by a notify call.
     */
    private List<AnnouncementsListResponce.Response> responseList;
    public AnnouncementsAdapter(Activity context, List<AnnouncementsListResponce.Response> responseList) {
        this.context = context;
        this.responseList = responseList;
    }
    @NonNull
    @Override
    public AnnouncementsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_announcements, parent, false);
        return new AnnouncementsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final AnnouncementsViewHolder holder, final int position) {
        final AnnouncementsListResponce.Response response = responseList.get(position);
        holder.tv_announ_header.setText("" +  response.getSubject());
        holder.tv_announ_duration.setText(response.getCreatedAt());
        holder.tv_announ_descrip.setText("" + response.getMessage());
        // Visibility is set in both branches because a recycled holder may still show an image
        // from an earlier row.
        if (response.getAnnouncementImage().equals("")) {
            holder.iv_announ_descrip.setVisibility(View.GONE);
        } else {
            holder.iv_announ_descrip.setVisibility(View.VISIBLE);
            // The width is only known after layout, so sizing and loading wait for this runnable.
            // For example, a measured width of 1000 gives a height of 500. The image URL comes
            // from the item captured when the row was bound.
            holder.iv_announ_descrip.post(new Runnable() {
                @Override
                public void run() {
                    int width = holder.iv_announ_descrip.getMeasuredWidth();
                    int height = width / 2;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    holder.iv_announ_descrip.setLayoutParams(layoutParams);
                    ImageUtils.loadImage(context, holder.iv_announ_descrip, response.getAnnouncementImage(), false,false);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return responseList.size();
    }

    public class AnnouncementsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_announ_header, tv_announ_duration, tv_announ_descrip;
        ImageView iv_announ_descrip;

        public AnnouncementsViewHolder(@NonNull View itemView) {
            super(itemView);
                tv_announ_header = (TextView) itemView.findViewById(R.id.tv_announ_header);
                tv_announ_duration = (TextView) itemView.findViewById(R.id.tv_announ_duration);
                tv_announ_descrip = (TextView) itemView.findViewById(R.id.tv_announ_descrip);
                iv_announ_descrip = (ImageView) itemView.findViewById(R.id.iv_announ_descrip);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes up while the row is being removed or rebound, and there is no item
            // to open then.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(context, AnnouncementDetailsActivity.class);
            // The key must match the one AnnouncementDetailsActivity reads with getIntExtra;
            // otherwise that screen falls back to -1.
            intent.putExtra("ANNOUNCEMENT_ID", responseList.get(position).getId());
            context.startActivity(intent);
        }
    }
}
