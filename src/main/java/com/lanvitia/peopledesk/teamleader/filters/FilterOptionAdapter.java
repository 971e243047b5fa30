/*
 * Binds the activity's filter list into rows that show a checkbox in multiple mode or a radio icon
 * otherwise, and each icon reflects the item's selected flag. The list object is owned by
 * FilterOptionActivity, and the adapter never changes selection itself. A tap goes back to
 * setSelected, or to showCalendarView for the Date Range row under DATE. The activity then calls
 * notifyDataSetChanged so every row is rebound.
 */
package com.lanvitia.peopledesk.teamleader.filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.tl_activitys.FilterResponse;

import java.util.List;

public class FilterOptionAdapter extends RecyclerView.Adapter<FilterOptionAdapter.FilterOptionViewHolder> {

    private final List<FilterResponse.Filter> optionList;
    private final FilterOptionActivity context;
    /**
     * Fixed when the adapter is built: SHIFT switches labels to shiftName, and DATE turns on the
     * Date Range title and tap handling.
     */
    private final String flagFilter;
    /**
     * Only the exact string MULTIPLE enables checkboxes; SINGLE and any other value show radio
     * icons.
     */
    private boolean isMultipleSelection = false;

    public FilterOptionAdapter(FilterOptionActivity context, String flagFilter, List<FilterResponse.Filter> optionList, String selectionType) {
        this.context = context;
        this.flagFilter = flagFilter;
        this.optionList = optionList;
        isMultipleSelection = selectionType.equals("MULTIPLE");
    }

    @NonNull
    @Override
    public FilterOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_option, parent, false);
        return new FilterOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterOptionViewHolder holder, final int position) {
        if (isMultipleSelection) {
            holder.iv_checkbox.setVisibility(View.VISIBLE);
            holder.iv_radio_selector.setVisibility(View.GONE);
        } else {
            holder.iv_checkbox.setVisibility(View.GONE);
            holder.iv_radio_selector.setVisibility(View.VISIBLE);
        }

        // Both icons are set on every bind, so a recycled holder never keeps the previous row's
        // state, and only the selected checkbox drawable is tinted green.
        if (optionList.get(position).isSelected()) {
            holder.iv_radio_selector.setImageResource(R.drawable.radio_selecetd);

            holder.iv_checkbox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_selected));
            DrawableCompat.setTint(holder.iv_checkbox.getDrawable(), ContextCompat.getColor(context, R.color.check_in_green));
        } else {
            holder.iv_radio_selector.setImageResource(R.drawable.radio_unselecetd);
            holder.iv_checkbox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_unselected));
        }

        if (flagFilter.equals("SHIFT")) {
            holder.tv_title.setText(optionList.get(position).getShiftName());
        } else {
            holder.tv_title.setText(optionList.get(position).getValue());
        }

        // After the calendar has stored a dateValue, the Date Range title adds it in brackets, for
        // example "Date Range (label)". This check expects getDateValue to be non-null for that
        // row.
        if (flagFilter.equals("DATE") && optionList.get(position).getValue().equals("Date Range") && !optionList.get(position).getDateValue().equals("")) {
            holder.tv_title.setText(optionList.get(position).getValue() + " (" + optionList.get(position).getDateValue() + ")");
        }

        // The lambda captures the position at bind time. Every selection change is followed by
        // notifyDataSetChanged in the activity, which rebinds the rows so the captured positions
        // stay current.
        holder.rl_content.setOnClickListener(v -> {
            if (flagFilter.equals("DATE") && optionList.get(position).getValue().equals("Date Range")) {
                context.showCalendarView(String.valueOf(optionList.get(position).getId()), optionList.get(position).getValue(), position);
            } else {
                context.setSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }


    /**
     * Looks up the four row views once per inflated row so binding only sets their contents.
     */
    public class FilterOptionViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView iv_checkbox;
        ImageView iv_radio_selector;
        RelativeLayout rl_content;

        public FilterOptionViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_checkbox = itemView.findViewById(R.id.iv_checkbox);
            iv_radio_selector = itemView.findViewById(R.id.iv_radio_selector);
            rl_content = itemView.findViewById(R.id.rl_content);
        }
    }
}
