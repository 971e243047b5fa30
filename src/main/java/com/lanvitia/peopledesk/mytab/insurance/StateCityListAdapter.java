/*
 * Shows a searchable list of name/code rows in a RecyclerView and reports taps and filter results
 * through an optional callback. The constructor stores the same list in two fields: filterList
 * stays the source for every search, while stateCityList is what gets displayed and is replaced
 * after each filter pass. getFilter builds its Filter once and reuses it. performFiltering builds
 * a new matching list, and publishResults installs that list, reports the match count to the
 * callback and redraws. The callback can be registered at any time after construction.
 */
package com.lanvitia.peopledesk.mytab.insurance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

public class StateCityListAdapter extends RecyclerView.Adapter<StateCityListAdapter.StateCityListViewHolder> implements Filterable {

    List<ListDialogResponse> stateCityList;
    Context context;
    /**
     * Never reassigned after construction, so each search runs against the complete list and not
     * against the previous result.
     */
    List<ListDialogResponse> filterList;
    StateCityListCallback stateCityListCallback;

    public StateCityListAdapter(Context context, List<ListDialogResponse> stateCityList) {
        this.context = context;
        this.stateCityList = stateCityList;
        this.filterList = stateCityList;

    }

    @Override
    public StateCityListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_state_city_list, parent, false);
        return new StateCityListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StateCityListViewHolder holder, int position) {
        // Reads from the displayed list, which may be filtered, so positions index the filter
        // results and not the source list.
        holder.tv_title.setText(stateCityList.get(position).getName());

        holder.tv_title.setOnClickListener(view -> {
            // With no listener registered, taps do nothing.
            if (stateCityListCallback != null)
                stateCityListCallback.onSelected(stateCityList.get(position));

        });

    }

    @Override
    public int getItemCount() {
        return stateCityList.size();
    }

    private Filter filter;

    @Override
    public Filter getFilter() {
        // Created lazily on the first call and cached, so later calls return the same instance.
        if (filter != null) return filter;
        return filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<ListDialogResponse> filteredList = new ArrayList<>();
                String search = charSequence.toString();

                // An empty query restores the whole source list as a new copy.
                if (search.isEmpty()) {
                    filteredList.addAll(filterList);
                } else {
                    List<ListDialogResponse> filterResponse = new ArrayList<>();
                    // Example: the query "ka" keeps a row named "Karnataka", since both sides are
                    // lowercased, and also keeps any row whose code contains "ka".
                    for (ListDialogResponse row : filterList) {

                        // keep rows whose name or code contains the search text, ignoring case
                        if (row.getName().toLowerCase().contains(search.toLowerCase()) || row.getCode().toLowerCase().contains(search.toLowerCase())) {
                            filterResponse.add(row);
                        }
                    }
                    filteredList.addAll(filterResponse);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // From here on, getItemCount and onBindViewHolder work from the filtered result.
                stateCityList = (List<ListDialogResponse>) filterResults.values;
                if (stateCityListCallback != null)
                    stateCityListCallback.onFilteredListSize(filterResults.count);
                notifyDataSetChanged();
            }
        };
    }

    public class StateCityListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public StateCityListViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }

    }

    public void setOnstateCityListClickListener(StateCityListCallback stateCityListCallback) {
        this.stateCityListCallback = stateCityListCallback;
    }

    /**
     * onSelected receives the tapped row from the displayed list, and onFilteredListSize receives
     * the number of rows left after each filter pass.
     */
    public interface StateCityListCallback {

        void onSelected(ListDialogResponse data);

        void onFilteredListSize(int size);
    }
}
