/*
 * Shows each HR document entry as a row with its name and, when it has an image, its icon, and
 * passes taps on to a listener with the tapped position.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.youtab.HRDocsResponse;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDocumentAdapter extends RecyclerView.Adapter<MyDocumentAdapter.DocumentViewHolder> {
    Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list object, so changes the
     * activity makes to that list show up here after notifyDataSetChanged.
     */
    List<HRDocsResponse.HrDoc> mHrDocs = new ArrayList<>();

    public MyDocumentAdapter(Activity activity, List<HRDocsResponse.HrDoc> mHrDocs) {
        this.activity = activity;
        this.mHrDocs = mHrDocs;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the row_policies_list layout and are not attached to the parent, as
        // RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_policies_list, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
        holder.tv_title.setText(mHrDocs.get(position).getName());
        // An empty image string skips the icon load, so the row shows only its title.
        if (!mHrDocs.get(position).getImage().equals("")) {
            ImageUtils.loadImage(activity, holder.iv_icon, mHrDocs.get(position).getImage(), false, false);
        }
    }

    /**
     * Until a listener is set, taps on rows are ignored.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        mListener = mItemClickListener;
    }

    OnItemRecycleViewClickListener mListener;

    @Override
    public int getItemCount() {
        return mHrDocs.size();
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title, tv_time;
        ImageView iv_icon, iv_arrow;

        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the row is tapped, so it reflects the row's current place
            // in the list rather than the place it had when it was bound.
            if (mListener != null)
                mListener.onItemClick(itemView, getAdapterPosition());
        }
    }
}
