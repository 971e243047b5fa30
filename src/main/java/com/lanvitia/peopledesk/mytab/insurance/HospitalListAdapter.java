/*
 * Renders each hospital as a card of label/value rows and filters the cards by text. hospitalsList
 * is what gets displayed, and filterList is the unfiltered source. Both start as the caller's
 * list, and publishResults then points hospitalsList at each new filter result. When a search
 * matches nothing, publishResults inserts one synthetic hospital whose only entry is labelled
 * "EMPTY", and onBindViewHolder draws that entry as a suggestion message instead of data. Rows are
 * rebuilt on every bind by inflating one child view per key/value entry.
 */
package com.lanvitia.peopledesk.mytab.insurance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.youtab.HRDocsResponse;
import com.lanvitia.peopledesk.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class HospitalListAdapter extends RecyclerView.Adapter<HospitalListAdapter.HospitalViewHolder> implements Filterable {
    Context context;
    /**
     * This is the list currently displayed, and getItemCount and onBindViewHolder read it. After
     * filtering it refers to a new list, not the caller's.
     */
    private List<HRDocsResponse.Hospitals> hospitalsList;
    /**
     * This field is never reassigned, so every search runs against the full list the caller passed
     * in.
     */
    private List<HRDocsResponse.Hospitals> filterList;
    /**
     * The filter is created once in getFilter and reused for every keystroke.
     */
    private Filter filter;

    public HospitalListAdapter(Context context, List<HRDocsResponse.Hospitals> hospitalsList) {
        this.context = context;
        this.hospitalsList = hospitalsList;
        this.filterList = hospitalsList;
    }

    @Override
    public HospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_profile_details, parent, false);
        return new HospitalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HospitalViewHolder holder, int position) {
        // The shared row layout also has a URL section, which hospital cards hide.
        holder.ll_url_content.setVisibility(View.GONE);
        holder.ll_hospital.setVisibility(View.VISIBLE);
        // Holders are recycled, so the previous hospital's rows must be removed first. Otherwise a
        // reused card would show both sets of rows.
        holder.ll_hospital_content.removeAllViews();
        holder.ll_hospital_content.removeAllViewsInLayout();
        for (HRDocsResponse.Hospitals.KeyValue keyValue : hospitalsList.get(position).getKeyValues()) {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            // The row is inflated without a parent and attached explicitly to ll_hospital_content
            // at the end of the loop.
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.row_key_value_pair, null);
            // "EMPTY" marks the placeholder row shown when the search finds nothing
            if (keyValue.getLabelName().equals("EMPTY")) {
                LinearLayout linearLayout = view.findViewById(R.id.ll_suggestion);
                LinearLayout pair1LL = view.findViewById(R.id.ll_pair_1);
                pair1LL.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                // Data rows show only the ll_pair_2 block and hide ll_pair_1 and the suggestion
                // view.
                LinearLayout pair1LL = view.findViewById(R.id.ll_pair_1);
                LinearLayout pair2LL = view.findViewById(R.id.ll_pair_2);
                LinearLayout linearLayout = view.findViewById(R.id.ll_suggestion);
                TextView tv_key2 = view.findViewById(R.id.tv_key_1);
                TextView tv_value2 = view.findViewById(R.id.tv_value_1);
                LinearLayout ll_value_1 = view.findViewById(R.id.ll_value_1);
                pair2LL.setVisibility(View.VISIBLE);
                pair1LL.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                tv_key2.setText(keyValue.getLabelName());
                // If an entry has any emails or phone numbers, each one becomes its own selectable
                // TextView stacked in ll_value_1, and the plain value is hidden. For example, one
                // email and two phones give three lines, with the email first. Otherwise only
                // getValue is shown.
                if (keyValue.getEmails().size() > 0 || keyValue.getPhoneNumbers().size() > 0) {
                    ll_value_1.setVisibility(View.VISIBLE);
                    tv_value2.setVisibility(View.GONE);
                    for (String email : keyValue.getEmails()) {
                        TextView tv_value = new TextView(context);
                        tv_value.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        tv_value.setTextAppearance(context, R.style.HospitalTextView);
                        // A 3dp bottom padding, converted to pixels, separates the stacked
                        // entries. The int cast drops any fraction of a pixel.
                        tv_value.setPadding(0, 0, 0, (int) DeviceUtils.dp2px(context, 3));
                        tv_value.setText(email);
                        tv_value.setTextIsSelectable(true);
                        ll_value_1.addView(tv_value);
                    }
                    for (String phone : keyValue.getPhoneNumbers()) {
                        TextView tv_value = new TextView(context);
                        tv_value.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        tv_value.setTextAppearance(context, R.style.HospitalTextView);
                        tv_value.setText(phone);
                        tv_value.setPadding(0, 0, 0, (int) DeviceUtils.dp2px(context, 3));
                        tv_value.setTextIsSelectable(true);
                        ll_value_1.addView(tv_value);
                    }
                } else {
                    ll_value_1.setVisibility(View.GONE);
                    tv_value2.setVisibility(View.VISIBLE);
                    tv_value2.setText(keyValue.getValue());
                }
            }
            holder.ll_hospital_content.addView(view);
        }
        // The layout is asked to re-measure and redraw after its children were replaced.
        holder.ll_hospital_content.requestLayout();
        holder.ll_hospital_content.invalidate();
    }

    @Override
    public int getItemCount() {
        // After a search with no matches this returns 1, counting the placeholder card, not 0.
        return hospitalsList.size();
    }

    public class HospitalViewHolder extends RecyclerView.ViewHolder {
        TextView tv_proceed;
        LinearLayout ll_hospital_content, ll_hospital, ll_url_content;

        public HospitalViewHolder(View itemView) {
            super(itemView);
            tv_proceed = itemView.findViewById(R.id.tv_proceed);
            ll_hospital_content = itemView.findViewById(R.id.ll_hospital_content);
            ll_url_content = itemView.findViewById(R.id.ll_url_content);
            ll_hospital = itemView.findViewById(R.id.ll_hospital);
        }
    }

    @Override
    public Filter getFilter() {
        // The first call builds the filter and caches it, so every later call returns that same
        // instance.
        if (filter != null) return filter;
        return filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List listFiltered = new ArrayList<HRDocsResponse.Hospitals>();
                String searchText = charSequence.toString();
                // An empty query copies every hospital from filterList into a new list.
                if (searchText.isEmpty()) {
                    listFiltered.addAll(filterList);
                } else {
                    List filteredListNameResults = new ArrayList<HRDocsResponse.Hospitals>();
                    for (HRDocsResponse.Hospitals hospitals : filterList) {
                        boolean foundInner = false;
                        // A hospital matches if the value of any of its entries contains the
                        // query, ignoring case. Labels, emails and phone numbers are not searched.
                        // For example, "care" matches the value "City Care Clinic".
                        for (HRDocsResponse.Hospitals.KeyValue keyValue : hospitals.getKeyValues()) {
                            if (keyValue.getValue().toLowerCase().contains(searchText.toLowerCase())) {
                                foundInner = true;
                            }
                        }
                        if (foundInner)
                            filteredListNameResults.add(hospitals);
                    }
                    listFiltered.addAll(filteredListNameResults);
                }
                FilterResults results = new FilterResults();
                results.values = listFiltered;
                results.count = listFiltered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The displayed list now refers to the filter's own result list, which leaves
                // filterList unchanged for later searches.
                hospitalsList = (List<HRDocsResponse.Hospitals>) filterResults.values;
                if (hospitalsList.size() == 0) {
                    // Hospitals and KeyValue are inner classes, so each one needs an enclosing
                    // instance, hence new HRDocsResponse() before it. The placeholder has a single
                    // entry labelled "EMPTY" and no value.
                    HRDocsResponse.Hospitals hospitals = new HRDocsResponse().new Hospitals();
                    HRDocsResponse.Hospitals.KeyValue keyValue = new HRDocsResponse().new Hospitals().new KeyValue();
                    List keyValueList = new ArrayList<HRDocsResponse.Hospitals.KeyValue>();
                    keyValue.setLabelName("EMPTY");
                    keyValueList.add(keyValue);
                    hospitals.setKeyValues(keyValueList);
                    hospitalsList.add(hospitals);
                }
                // The whole list is refreshed, because the filtered contents can differ at any
                // position.
                notifyDataSetChanged();
            }
        };
    }
}
