/*
 * Shows a titled list of sub-modules in a full-width dialog and reports taps back to the caller.
 * The constructor only stores the title, the list and the callback. onCreate then fills the shared
 * list layout: it hides the title and divider when there is no title, and swaps the list for the
 * no-data text when the list is empty. The inner adapter reads the outer list directly, and each
 * row's click listener passes this dialog and the tapped position to the callback.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.models.beatstab.BeatRewampListResponse;

import java.util.List;

/**
 * Picker for the sub-modules of a module tile on the retail beat tab, laid out like ListDialog
 * (title, list, no-data text). Each row shows the sub-module's name, with a tick once it is
 * complete. A tap hands this dialog and the row position to the callback; the callers close the
 * dialog and decide whether the sub-module may still be opened.
 */
public class SubModuleDialog extends Dialog {

    private final Activity activity;
    private final String title;
    private final List<BeatRewampListResponse.SubModule> subModules;
    private final DialogCallBackClickListener callBack;

    public SubModuleDialog(Activity activity, String title, List<BeatRewampListResponse.SubModule> subModules,
                           DialogCallBackClickListener callBack) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.title = title;
        this.subModules = subModules;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_list);
        if (getWindow() != null) {
            // Set after the content view so the dialog spans the screen width and only grows as
            // tall as its rows.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_rejection_nodata = findViewById(R.id.tv_rejection_nodata);
        View view_divider = findViewById(R.id.view_divider);
        RecyclerView rv_dialog_text = findViewById(R.id.rv_dialog_text);

        // Null and the empty string both count as no title.
        if (title == null || title.equals("")) {
            tv_title.setVisibility(View.GONE);
            view_divider.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            view_divider.setVisibility(View.VISIBLE);
        }

        rv_dialog_text.setLayoutManager(new LinearLayoutManager(activity));
        rv_dialog_text.setAdapter(new SubModuleAdapter());
        // The adapter is attached either way, and only visibility depends on size, so an empty
        // list shows the no-data text instead of a blank area. The list must not be null here.
        if (subModules.size() > 0) {
            rv_dialog_text.setVisibility(View.VISIBLE);
            tv_rejection_nodata.setVisibility(View.GONE);
        } else {
            rv_dialog_text.setVisibility(View.GONE);
            tv_rejection_nodata.setVisibility(View.VISIBLE);
        }
    }

    private class SubModuleAdapter extends RecyclerView.Adapter<SubModuleAdapter.RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            BeatRewampListResponse.SubModule subModule = subModules.get(position);
            holder.tv_dialog_row.setText(subModule.getName());
            // Only a complete flag of exactly 1 shows the tick, and any other value hides it. The
            // hide is needed because a recycled row may still show a tick from an earlier bind.
            if (subModule.getCompleteFlag() == 1) {
                holder.iv_checkbox.setVisibility(View.VISIBLE);
                holder.iv_checkbox.setImageResource(R.drawable.ic_feedback_tick_icon);
            } else {
                holder.iv_checkbox.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return subModules.size();
        }

        class RowHolder extends RecyclerView.ViewHolder {
            final TextView tv_dialog_row;
            final ImageView iv_checkbox;

            RowHolder(View itemView) {
                super(itemView);
                tv_dialog_row = itemView.findViewById(R.id.tv_dialog_row);
                iv_checkbox = itemView.findViewById(R.id.iv_checkbox);
                itemView.setOnClickListener(v -> {
                    // The position is read at tap time, not at bind time, so it matches the row's
                    // current place. NO_POSITION during a pending layout change drops the tap
                    // instead of passing a stale index.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && callBack != null) {
                        callBack.onSelect(SubModuleDialog.this, position);
                    }
                });
            }
        }
    }
}
