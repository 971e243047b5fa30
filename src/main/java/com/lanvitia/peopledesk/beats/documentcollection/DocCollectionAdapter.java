/*
 * Each holder finds its views and sets its click handler once, and onBindViewHolder repaints the
 * recycled views for whichever row lands there. A row's tick comes from two fields, the collection
 * status and the checked flag. The adapter never edits the list or calls notify itself, so after
 * the listener toggles a document the screen has to refresh that row before the new tick shows.
 */
package com.lanvitia.peopledesk.beats.documentcollection;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.documentcollection.models.DocumentCollectionsList;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;

import java.util.List;

/**
 * The document checklist of a document-collection task: group titles ("DOC_HEAD") in bold, and
 * documents with a check box, ticked when chosen now or already collected (collection status 1,
 * shown in the document's colour). In "SELECTION" mode a tap on a row goes to the listener, which
 * toggles the document. The list is the screen's own.
 */
public class DocCollectionAdapter extends RecyclerView.Adapter<DocCollectionAdapter.DocViewHolder> {

    private final Activity activity;
    private final List<DocumentCollectionsList> documents;
    /**
     * Must not be null, since both the bind and the click handler call equals on it; only the
     * exact value "SELECTION" shows boxes and passes taps on.
     */
    private final String mode;
    private OnItemRecycleViewClickListener mItemClickListener;

    public DocCollectionAdapter(Activity activity, List<DocumentCollectionsList> documents, String mode) {
        this.activity = activity;
        this.documents = documents;
        this.mode = mode;
    }

    public void setOnRecycleItemClickListener(OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_filter_option, parent, false);
        return new DocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DocViewHolder holder, int position) {
        DocumentCollectionsList document = documents.get(position);
        holder.tv_title.setText(document.getName());
        holder.iv_radio_selector.setVisibility(View.GONE);
        // Type is never null because the setter stores "" for null; a header returns early with
        // its box hidden and its title bold.
        if (document.getType().equals("DOC_HEAD")) {
            holder.tv_title.setTypeface(null, Typeface.BOLD);
            holder.iv_checkbox.setVisibility(View.GONE);
            return;
        }
        // Reset because a recycled view may last have shown a bold header; the box visibility is
        // set again for the same reason.
        holder.tv_title.setTypeface(null, Typeface.NORMAL);
        holder.iv_checkbox.setVisibility(mode.equals("SELECTION") ? View.VISIBLE : View.GONE);
        boolean collected = document.getCollectionStatus() == 1;
        // A collected document shows ticked even if it was not chosen now. Example: status 1 with
        // colour "1E88E5" is tinted #1E88E5, while status 0 but checked is tinted green.
        if (collected || document.isChecked()) {
            // mutate gives this row its own drawable state; without it the tint set below would
            // also change other uses of the selected-check drawable.
            holder.iv_checkbox.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.check_selected).mutate());
            int tint = ContextCompat.getColor(activity, R.color.check_in_green);
            // A code with or without a leading # is accepted; one parseColor cannot read, such as
            // "xyz", throws and is caught, leaving the green tint.
            if (collected && !document.getColourCode().isEmpty()) {
                try {
                    String code = document.getColourCode();
                    tint = Color.parseColor(code.startsWith("#") ? code : "#" + code);
                } catch (IllegalArgumentException ignored) {
                }
            }
            DrawableCompat.setTint(holder.iv_checkbox.getDrawable(), tint);
        } else {
            holder.iv_checkbox.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.check_unselected));
        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    public class DocViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv_checkbox, iv_radio_selector;
        RelativeLayout rl_content;

        DocViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(com.qcollect.R.id.tv_title);
            iv_checkbox = itemView.findViewById(R.id.iv_checkbox);
            iv_radio_selector = itemView.findViewById(R.id.iv_radio_selector);
            rl_content = itemView.findViewById(R.id.rl_content);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // The position is read at tap time and is NO_POSITION while the row is being
                // removed or rebound, so such taps are dropped; header rows are not filtered here.
                if (mode.equals("SELECTION") && mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }
    }
}
