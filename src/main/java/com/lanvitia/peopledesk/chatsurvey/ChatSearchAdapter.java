/*
 * Keeps two lists over the same option objects: values, the full set, and filteredValues, the rows
 * on screen that the filter rebuilds. Binding and taps index filteredValues by adapter position,
 * while the selection scan and the filter always walk values. So an option hidden by the search
 * keeps its flag and still counts as selected. Flags change in place on the shared objects, so the
 * rows and the screen read the same state.
 */
package com.lanvitia.peopledesk.chatsurvey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemCallBackRvClickListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Searchable option list of a chat-survey drop-down question. The search text filters the options
 * by name. A tap marks the option's selected flag ("Y"/"N") on the question's own values and hands
 * the chosen options (id to name) to the listener: for "dropdown" the tapped option alone (and the
 * others are cleared), for "dropdown_multiple" every option now selected, so the screen can show
 * its submit button while anything is selected.
 */
public class ChatSearchAdapter extends RecyclerView.Adapter<ChatSearchAdapter.SearchViewHolder> implements Filterable {

    private final ChatSurveyActivity activity;
    /**
     * The question's values themselves, so the selection flags written here are the ones the screen
     * reads on submit.
     */
    private final List<ListDialogResponse> values;
    private final List<ListDialogResponse> filteredValues;
    private final String type;
    private OnItemCallBackRvClickListener mItemClickListener;

    public ChatSearchAdapter(ChatSurveyActivity activity, List<ListDialogResponse> values, String type) {
        this.activity = activity;
        this.values = values;
        // A copy rather than the question's list itself, because publishResults clears and refills
        // this one and must not empty the question's values.
        this.filteredValues = new ArrayList<>(values);
        this.type = type;
    }

    public void SetOnItemClickListener(OnItemCallBackRvClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private boolean isMultiple() {
        // Any other type, "dropdown" included, takes the single-choice path with no checkbox
        // shown.
        return type.equalsIgnoreCase("dropdown_multiple");
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_dialog_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        ListDialogResponse option = filteredValues.get(position);
        holder.tv_dialog_row.setText(option.getName());
        if (isMultiple()) {
            holder.iv_checkbox.setVisibility(View.VISIBLE);
            // The flag is compared with "Y" ignoring case; any other value shows the unchecked
            // box.
            holder.iv_checkbox.setImageResource(option.getSelected().equalsIgnoreCase("Y")
                    ? R.drawable.check_selected : R.drawable.check_unselected);
        } else {
            holder.iv_checkbox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return filteredValues.size();
    }

    private void onOptionClick(View v, int position) {
        ListDialogResponse option = filteredValues.get(position);
        HashMap<String, String> selectedData = new HashMap<>();
        if (isMultiple()) {
            // Only the tapped option toggles. The map is then rebuilt from the full list, keyed by
            // id as a string; e.g. with A and C already "Y", tapping B yields entries for A, B and
            // C, in HashMap order rather than tap order.
            option.setSelected(option.getSelected().equalsIgnoreCase("Y") ? "N" : "Y");
            for (ListDialogResponse value : values) {
                if (value.getSelected().equalsIgnoreCase("Y")) {
                    selectedData.put(value.getId() + "", value.getName());
                }
            }
            // Only this row is redrawn, since no other row's flag changed.
            notifyItemChanged(position);
        } else {
            // Every option is cleared, visible or not, so at most one stays "Y" after the tap.
            for (ListDialogResponse value : values) {
                value.setSelected("N");
            }
            option.setSelected("Y");
            selectedData.put(option.getId() + "", option.getName());
        }
        if (mItemClickListener != null) {
            // The position given is the row in the filtered list, not an index into values.
            mItemClickListener.onItemClick(v, position, selectedData);
        }
    }

    private Filter filter;

    @Override
    public Filter getFilter() {
        // One Filter is built on first use and reused by every later search.
        if (filter != null) return filter;
        return filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null or blank query keeps every option; e.g. "  Ban " becomes "ban" and
                // matches both "Banana" and "Urban".
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                List<ListDialogResponse> result = new ArrayList<>();
                for (ListDialogResponse value : values) {
                    if (query.isEmpty() || value.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                        result.add(value);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread with the list performFiltering built, replacing the
                // visible rows before all of them rebind.
                filteredValues.clear();
                filteredValues.addAll((List<ListDialogResponse>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_dialog_row;
        final ImageView iv_checkbox;

        SearchViewHolder(View itemView) {
            super(itemView);
            tv_dialog_row = itemView.findViewById(R.id.tv_dialog_row);
            iv_checkbox = itemView.findViewById(R.id.iv_checkbox);
            itemView.setOnClickListener(v -> {
                // NO_POSITION means the row is being removed or the data just changed, so such a
                // tap is dropped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onOptionClick(v, position);
                }
            });
        }
    }
}
