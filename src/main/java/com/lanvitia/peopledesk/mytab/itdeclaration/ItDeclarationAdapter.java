/*
 * Lists the IT declaration sections in a RecyclerView on the shared policies row layout, showing
 * only each section's name and an arrow. Each tap reads the section from the adapter's current
 * position and hands it, with that position, to the listener from the constructor.
 */
package com.lanvitia.peopledesk.mytab.itdeclaration;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.itdeclaration.ITDeclarationResponse;

import java.util.List;

/**
 * The sections of the IT declaration home (HRA, 80C, ...), one row each with its name. A tap
 * hands the section to the listener, which opens it. The list is the screen's own.
 */
public class ItDeclarationAdapter extends RecyclerView.Adapter<ItDeclarationAdapter.SectionViewHolder> {

    private final List<ITDeclarationResponse.SectionList> sectionLists;
    private final Activity activity;
    /**
     * Fixed at construction; if null, taps are simply ignored.
     */
    private final ITDeclarationClickListener clickListener;

    public ItDeclarationAdapter(List<ITDeclarationResponse.SectionList> sectionLists, Activity activity,
                                ITDeclarationClickListener clickListener) {
        // The list is kept by reference, so the screen must notify the adapter after changing it.
        this.sectionLists = sectionLists;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_policies_list, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        holder.tv_title.setText(sectionLists.get(position).getSectionName());
        // Sections have no second line, so the time text, like the icon, is hidden in the shared
        // layout.
        holder.tv_time.setVisibility(View.GONE);
        holder.iv_icon.setVisibility(View.GONE);
        holder.iv_arrow.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return sectionLists.size();
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time;
        ImageView iv_icon, iv_arrow;

        SectionViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(com.qcollect.R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    // The section is looked up when tapped, not when bound, so it matches the list
                    // as it is at that moment.
                    clickListener.onClick(sectionLists.get(position), position);
                }
            });
        }
    }

    /**
     * Told of the tapped section.
     */
    public interface ITDeclarationClickListener {
        /**
         * position is the adapter position of the tapped row, which indexes the same list the
         * adapter holds.
         */
        void onClick(ITDeclarationResponse.SectionList sectionList, int position);
    }
}
