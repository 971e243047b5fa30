/*
 * Shows a searchable list of ListDialogResponse names in a RecyclerView, one tappable row each.
 * The full list is kept in filterList, while stateCityList holds the rows on screen. The Filter
 * builds a new subset from filterList and swaps it into stateCityList. A registered
 * StateCityListCallback receives the tapped item and, after each filter pass, the number of
 * matches.
 */
package com.lanvitia.peopledesk.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.StateCityListViewHolder> implements Filterable {

    Context context;
    /**
     * Holds the rows currently displayed. It starts as the same list object as filterList and is
     * replaced by each filter result.
     */
    List<ListDialogResponse> stateCityList;
    /**
     * Source for every filter pass. It is never reassigned after construction, so clearing the
     * query restores all items.
     */
    List<ListDialogResponse> filterList;
    StateCityListCallback stateCityListCallback;

    public CommonListAdapter(Context context, List<ListDialogResponse> stateCityList) {
        this.context = context;
        this.stateCityList = stateCityList;
        this.filterList = stateCityList;
    }

    @NonNull
    @Override
    public StateCityListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_state_city_list, parent, false);
        return new StateCityListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StateCityListViewHolder holder, final int position) {
        holder.tv_title.setText(stateCityList.get(position).getName());
        // position is fixed at bind time. It stays correct because each filter pass calls
        // notifyDataSetChanged, which rebinds every row. Taps are ignored until a callback is
        // registered.
        holder.tv_title.setOnClickListener(v -> {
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
        // One Filter is created lazily and reused on later calls.
        if (filter != null) return filter;
        return filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ListDialogResponse> filteredResults = new ArrayList<>();
                String query = constraint.toString();

                // An empty query copies all items of filterList into a new list.
                if (query.isEmpty()) {
                    filteredResults.addAll(filterList);
                } else {
                    List<ListDialogResponse> filteredList = new ArrayList<>();
                    for (ListDialogResponse assetResponse : filterList) {
                        // Matches are case-insensitive substrings of name or code; for example,
                        // query "pu" keeps an item named "Pune" or coded "PUN".
                        if (assetResponse.getName().toLowerCase().contains(query.toLowerCase()) ||
                                assetResponse.getCode().toLowerCase().contains(query.toLowerCase()))
                            filteredList.add(assetResponse);
                    }
                    filteredResults.addAll(filteredList);
                }

                FilterResults results = new FilterResults();
                results.values = filteredResults;
                results.count = filteredResults.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers results here on the main thread after performFiltering runs on a
                // worker thread, so the list swap and notifyDataSetChanged happen on the UI
                // thread.
                stateCityList = (List<ListDialogResponse>) results.values;
                if (stateCityListCallback != null)
                    stateCityListCallback.onFilteredListSize(results.count);
                notifyDataSetChanged();
            }
        };
    }


    public class StateCityListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public StateCityListViewHolder(@NonNull View holder) {
            super(holder);
            tv_title = holder.findViewById(R.id.tv_title);

        }
    }

    public void setOnstateCityListClickListener(StateCityListCallback stateCityListCallback) {
        this.stateCityListCallback = stateCityListCallback;
    }

    /**
     * onSelected gets the tapped item. onFilteredListSize gets the match count after each filter
     * pass, for example 0 when nothing matches.
     */
    public interface StateCityListCallback {
        void onSelected(ListDialogResponse stateCityListResponse);

        void onFilteredListSize(int size);
    }
}
