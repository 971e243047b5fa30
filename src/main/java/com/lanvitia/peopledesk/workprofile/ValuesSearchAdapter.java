/*
 * Shows filteredChoices, a subset of choices rebuilt by the filter from the search text, while
 * each tap maps the shown row back to its place in choices before changing selection. Selection
 * lives in two places that onChoiceClick keeps together: each choice's selected flag, which drives
 * the checkbox icons, and the shared selectedData map. Tag fields skip both and only report the
 * tapped suggestion.
 */
package com.lanvitia.peopledesk.workprofile;

import android.app.Activity;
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
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Searchable choices of one work-profile field, in the edit screen's overlay. The search text
 * filters the choices by their answer text.
 * <ul>
 * <li>"dialog_multiple...": a tap toggles the value's selected flag ("Y"/"N") and keeps
 * selectedData (form key to the value's index) in step, then tells the listener.</li>
 * <li>"dialog_single...": a tap selects that value alone; selectedData then holds just its form
 * key, which the screen stores as the answer.</li>
 * <li>"tag": the choices are the field's form fields (suggestions); a tap hands the listener the
 * suggestion's "FormKey" and "Answer", which the screen adds as a tag.</li>
 * </ul>
 * selectedData is the screen's own map, so the screen reads the same selection.
 */
public class ValuesSearchAdapter extends RecyclerView.Adapter<ValuesSearchAdapter.ValueViewHolder> implements Filterable {

    private final Activity activity;
    private final WorkProfileResponse.SectionInnerData field;
    /**
     * Shared with the caller and changed in place by taps; single-choice taps clear it first.
     */
    private final HashMap<String, String> selectedData;
    /** The field's own choices (values, or form fields for a tag field). */
    private final List<WorkProfileResponse.SectionInnerData> choices;
    /**
     * A separate list, so filtering never changes choices; it starts with every choice shown.
     */
    private final List<WorkProfileResponse.SectionInnerData> filteredChoices;
    private OnItemCallBackRvClickListener mItemClickListener;

    public ValuesSearchAdapter(Activity activity, WorkProfileResponse.SectionInnerData field, HashMap<String, String> selectedData) {
        this.activity = activity;
        this.field = field;
        this.selectedData = selectedData;
        // Tag fields list form fields as their choices; every other type uses the field's values.
        this.choices = isTag() ? field.getFormFields() : field.getValues();
        this.filteredChoices = new ArrayList<>(choices);
    }

    public void SetOnItemClickListener(OnItemCallBackRvClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private boolean isTag() {
        return field.getFormFieldType().equalsIgnoreCase("tag");
    }

    private boolean isMultiple() {
        // A case-sensitive prefix test; any non-tag type that does not start with
        // "dialog_multiple" takes the single-choice path.
        return field.getFormFieldType().startsWith("dialog_multiple");
    }

    @Override
    public ValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ValueViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_dialog_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ValueViewHolder holder, int position) {
        WorkProfileResponse.SectionInnerData choice = filteredChoices.get(position);
        holder.tv_dialog_row.setText(choice.getAnswer());
        if (isTag()) {
            holder.iv_checkbox.setVisibility(View.GONE);
        } else {
            holder.iv_checkbox.setVisibility(View.VISIBLE);
            // "Y" in any letter case shows the box as checked; every other value shows it
            // unchecked.
            holder.iv_checkbox.setImageResource(choice.getSelected().equalsIgnoreCase("Y")
                    ? R.drawable.check_selected : R.drawable.check_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return filteredChoices.size();
    }

    private void onChoiceClick(View v, int position) {
        WorkProfileResponse.SectionInnerData choice = filteredChoices.get(position);
        // The index in the full list, not the shown row, so a stored index does not depend on the
        // search text: with choices A, B, C and only C shown, position is 0 but index is 2.
        int index = choices.indexOf(choice);
        if (isTag()) {
            HashMap<String, String> tagData = new HashMap<>();
            tagData.put("FormKey", choice.getFormKey());
            tagData.put("Answer", choice.getAnswer());
            if (mItemClickListener != null) {
                // The position passed on is the shown row's, which differs from the choice's place
                // in the full list while a search is active.
                mItemClickListener.onItemClick(v, position, tagData);
            }
            return;
        }
        if (isMultiple()) {
            if (choice.getSelected().equalsIgnoreCase("Y")) {
                choice.setSelected("N");
                selectedData.remove(choice.getFormKey());
            } else {
                choice.setSelected("Y");
                // Stores the index as text under the value's form key, so unselecting removes the
                // entry by the same key.
                selectedData.put(choice.getFormKey(), String.valueOf(index));
            }
        } else {
            // Unsets every choice, hidden ones included, so only the tapped choice is "Y"
            // afterwards.
            for (WorkProfileResponse.SectionInnerData value : choices) {
                value.setSelected("N");
            }
            choice.setSelected("Y");
            selectedData.clear();
            selectedData.put(choice.getFormKey(), String.valueOf(index));
        }
        // A full refresh, since a single-choice tap can change checkboxes in rows other than the
        // tapped one.
        notifyDataSetChanged();
        if (mItemClickListener != null) {
            // The listener receives selectedData itself, after the change.
            mItemClickListener.onItemClick(v, position, selectedData);
        }
    }

    private Filter filter;

    @Override
    public Filter getFilter() {
        // One Filter is built lazily and reused for every search.
        if (filter != null) return filter;
        return filter = new Filter() {
            // The Filter runs this on a worker thread and publishResults on the main thread, so
            // filteredChoices is only replaced there.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimmed and lower-cased in the default locale: "  Eng " becomes "eng" and
                // matches "English". A null or blank query keeps every choice.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                List<WorkProfileResponse.SectionInnerData> result = new ArrayList<>();
                for (WorkProfileResponse.SectionInnerData choice : choices) {
                    if (query.isEmpty() || choice.getAnswer().toLowerCase(Locale.getDefault()).contains(query)) {
                        result.add(choice);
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
                filteredChoices.clear();
                filteredChoices.addAll((List<WorkProfileResponse.SectionInnerData>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    public class ValueViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_dialog_row;
        final ImageView iv_checkbox;

        ValueViewHolder(View itemView) {
            super(itemView);
            tv_dialog_row = itemView.findViewById(R.id.tv_dialog_row);
            iv_checkbox = itemView.findViewById(R.id.iv_checkbox);
            itemView.setOnClickListener(v -> {
                // NO_POSITION when the row has no current place in the data, as after
                // notifyDataSetChanged before the next layout, so such a tap is dropped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onChoiceClick(v, position);
                }
            });
        }
    }
}
