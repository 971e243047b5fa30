/*
 * Shows one work-profile section as a nested list, with the mode chosen by the type string: "main"
 * lists the section's inner data rows, "sub" makes one row per group of grouped data, and "group"
 * lists the fields of one group. The last "main" row hosts a nested "sub" adapter when grouped
 * data exists, and each "sub" row hosts a "group" adapter for its own position, so this one class
 * builds all three levels. A field with a values list is shown as tags; otherwise setTitleValue
 * formats durations and dates. Tapping tv_action sends a "view_more" callback with the section id
 * and name to the shared listener.
 */
package com.lanvitia.peopledesk.workprofile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemCallBackRvClickListener;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;
import com.lanvitia.peopledesk.utils.tagview.TagContainerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ExpEduDetailsAdapter extends RecyclerView.Adapter<ExpEduDetailsAdapter.EducationDetailsViewHolder> {

    private Activity context;
    /**
     * Rows shown in "main" and "group" modes; "sub" mode counts by SectionInnerGroupData instead.
     */
    private List<WorkProfileResponse.SectionInnerData> SectionInnerData = new ArrayList<>();
    /**
     * One inner list per group, so "sub" row i shows the fields of group i.
     */
    private List<List<WorkProfileResponse.SectionInnerData>> SectionInnerGroupData = new ArrayList<>();
    OnItemCallBackRvClickListener clickListener;
    WorkProfileResponse.SectionDetail sectionDetails;
    String type = "";
    /**
     * Shared parse/format pair for date keys, e.g. "2019-07-01" is parsed and shown as
     * "01-07-2019".
     */
    SimpleDateFormat sdf_receive = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    SimpleDateFormat sdf_need = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    /**
     * mainPos is read only in "group" mode, where it must be a valid index into the grouped data
     * or get throws IndexOutOfBoundsException. type must be non-null because it is compared with
     * equalsIgnoreCase; any value other than main, sub or group gives zero items.
     */
    public ExpEduDetailsAdapter(Activity context, WorkProfileResponse.SectionDetail sectionDetails,
                                String type, int mainPos, OnItemCallBackRvClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.sectionDetails = sectionDetails;
        this.type = type;
        // Loaded in every mode because "sub" counts by it and "main" checks it to decide whether
        // to nest a group list.
        SectionInnerGroupData = sectionDetails.getSectionInnerGroupData();

        if (type.equalsIgnoreCase("group")) {
            this.SectionInnerData = SectionInnerGroupData.get(mainPos);
        } else {
            this.SectionInnerData = sectionDetails.getSectionInnerData();
        }
    }

    @Override
    public EducationDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_workprofile_edu_exp, parent, false);
        return new EducationDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EducationDetailsViewHolder holder, int position) {
        if (type.equalsIgnoreCase("main")) {
            WorkProfileResponse.SectionInnerData data = SectionInnerData.get(position);
            // ll_content is only shown by "sub" mode, so main rows hide it.
            holder.ll_content.setVisibility(View.GONE);
            // With both key and answer empty the row shows no text, though as the last row it can
            // still show the action line.
            if (data.getFormKey().isEmpty() && data.getAnswer().isEmpty()) {
                holder.tv_title.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.GONE);
                holder.tcl_profile.setVisibility(View.GONE);
            } else {
                if (data.getFormKey().isEmpty()) {
                    holder.tv_title.setVisibility(View.GONE);
                } else {
                    holder.tv_title.setVisibility(View.VISIBLE);
                }
                holder.tv_title.setText(data.getFormKey());

                // A non-empty values list is shown as one tag per answer, e.g. answers "Java" and
                // "SQL" become two tags, in place of plain text.
                if (data.getValues().size()>0) {
                    holder.tv_value.setVisibility(View.GONE);
                    holder.tcl_profile.setVisibility(View.VISIBLE);
                    List<String> data_list = new ArrayList<>();
                    for (WorkProfileResponse.SectionInnerData data_inner : data.getValues()) {
                        data_list.add(data_inner.getAnswer());
                    }
                    holder.tcl_profile.setTags(data_list, true);
                } else {
                    holder.tv_value.setVisibility(View.VISIBLE);
                    holder.tcl_profile.setVisibility(View.GONE);
                    setTitleValue(data.getFormFieldKey(), data.getAnswer(), holder.tv_value);
                }

            }

            // The last row carries the section footer: the action text and, when grouped data
            // exists, the nested group list.
            if (position == SectionInnerData.size() - 1) {
                // Only the first group is checked for content; an empty first group takes the
                // no-groups branch even if later groups have rows.
                if (SectionInnerGroupData.size() > 0 && SectionInnerGroupData.get(0).size() > 0) {
                    holder.tv_action.setVisibility(View.VISIBLE);
                    holder.tv_action.setText("View Details");
                    holder.rv_profile_group.setVisibility(View.VISIBLE);
                    // mainPos 0 is passed but unused, since "sub" mode counts and binds from the
                    // grouped data.
                    ExpEduDetailsAdapter workProfileDetailsAdapter =
                            new ExpEduDetailsAdapter(context, sectionDetails,
                                    "sub", 0, clickListener);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                            RecyclerView.VERTICAL, false);
                    holder.rv_profile_group.setLayoutManager(linearLayoutManager);
                    holder.rv_profile_group.setAdapter(workProfileDetailsAdapter);
                } else {
                    // Holders are recycled, so a row that was once the last row with a nested list
                    // is cleared and hidden here.
                    holder.rv_profile_group.removeAllViews();
                    holder.rv_profile_group.removeAllViewsInLayout();
                    holder.rv_profile_group.setVisibility(View.GONE);
                    // An empty key on the last row turns the action into an "Add <section name>"
                    // prompt; otherwise it reads "View Details".
                    if (data.getFormKey().isEmpty()) {
                        holder.tv_action.setVisibility(View.VISIBLE);
                        holder.tv_action.setText("Add " + sectionDetails.getSectionName());
                    } else {
                        holder.tv_action.setVisibility(View.VISIBLE);
                        holder.tv_action.setText("View Details");
                    }
                }
            } else {
                // Also resets recycled holders that last showed the footer.
                holder.tv_action.setVisibility(View.GONE);
                holder.rv_profile_group.setVisibility(View.GONE);
            }
        } else if (type.equalsIgnoreCase("sub")) {
            // "sub" rows hide every main-mode view and only show ll_content with a nested "group"
            // adapter, passing this position as mainPos so row i lists group i.
            holder.tv_title.setVisibility(View.GONE);
            holder.tv_value.setVisibility(View.GONE);
            holder.tv_action.setVisibility(View.GONE);
            holder.rv_profile_group.setVisibility(View.GONE);
            holder.ll_content.setVisibility(View.VISIBLE);
            ExpEduDetailsAdapter workProfileDetailsAdapter =
                    new ExpEduDetailsAdapter(context, sectionDetails,
                            "group", position, clickListener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    RecyclerView.VERTICAL, false);
            holder.rv_profile_inner.setLayoutManager(linearLayoutManager);
            holder.rv_profile_inner.setAdapter(workProfileDetailsAdapter);
        } else if (type.equalsIgnoreCase("group")) {
            WorkProfileResponse.SectionInnerData data = SectionInnerData.get(position);
            holder.ll_sub_content.setVisibility(View.VISIBLE);
            // Group rows are titled by the form label name, not the form key used in "main" mode.
            if (data.getFormLabelName().isEmpty()) {
                holder.tv_sub_title.setVisibility(View.GONE);
            } else {
                holder.tv_sub_title.setVisibility(View.VISIBLE);
                holder.tv_sub_title.setText(data.getFormLabelName());
            }
            if (data.getValues().size()>0) {
                holder.tv_sub_value.setVisibility(View.GONE);
                holder.tcl_sub_profile.setVisibility(View.VISIBLE);
                List<String> data_list = new ArrayList<>();
                for (WorkProfileResponse.SectionInnerData data_inner : data.getValues()) {
                    data_list.add(data_inner.getAnswer());
                }
                holder.tcl_sub_profile.setTags(data_list, true);
            } else {
                holder.tv_sub_value.setVisibility(View.VISIBLE);
                holder.tcl_sub_profile.setVisibility(View.GONE);
                setTitleValue(data.getFormFieldKey(), data.getAnswer(), holder.tv_sub_value);
            }
        }
    }

    /**
     * Keys ending in "year" or "month" (case-insensitive) get a unit suffix unless the value
     * already names one: a whole number above 1 is plural ("3" gives "3 Years"), 1, 0 or negatives
     * are singular ("1" gives "1 Year"), and a non-integer falls to the catch ("2.5" gives "2.5
     * Year(s)"). Key and Value must be non-null.
     */
    private void setTitleValue(String Key, String Value, TextView textView) {
        if (Key.toLowerCase().endsWith("year") || Key.toLowerCase().endsWith("month")) {
            if (Value.toLowerCase().contains("year") || Value.toLowerCase().contains("month")) {
                textView.setText(Value);
            } else {
                try {
                    int valId = Integer.parseInt(Value);
                    if (valId > 1) {
                        if (Key.toLowerCase().endsWith("year")) {
                            textView.setText(Value + " Years");
                        } else if (Key.toLowerCase().endsWith("month")) {
                            textView.setText(Value + " Months");
                        }
                    } else {
                        if (Key.toLowerCase().endsWith("year")) {
                            textView.setText(Value + " Year");
                        } else if (Key.toLowerCase().endsWith("month")) {
                            textView.setText(Value + " Month");
                        }
                    }
                } catch (Exception e) {
                    if (Key.toLowerCase().endsWith("year")) {
                        textView.setText(Value + " Year(s)");
                    } else if (Key.toLowerCase().endsWith("month")) {
                        textView.setText(Value + " Month(s)");
                    }
                }
            }
        } else if (Key.toLowerCase().endsWith("date") || Key.toLowerCase().endsWith("date_future")) {
            // The all-zero date stands for an open end and is shown as "Present"; text that fails
            // to parse is shown unchanged.
            if (Value.equalsIgnoreCase("0000-00-00")) {
                textView.setText("Present");
            } else {
                try {
                    textView.setText(sdf_need.format(sdf_receive.parse(Value)));
                } catch (ParseException e) {
                    textView.setText(Value);
                }
            }

        } else {
            textView.setText(Value);
        }
    }

    /**
     * Matches the list each mode binds from: inner data for "main" and "group", grouped data for
     * "sub".
     */
    @Override
    public int getItemCount() {
        int cnt = 0;
        if (type.equalsIgnoreCase("main")) {
            cnt = SectionInnerData.size();
        } else if (type.equalsIgnoreCase("sub")) {
            cnt = SectionInnerGroupData.size();
        } else if (type.equalsIgnoreCase("group")) {
            cnt = SectionInnerData.size();
        }
        return cnt;
    }

    /**
     * One holder type holds the views of all three modes; binding shows only the ones its mode
     * uses.
     */
    class EducationDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_title, tv_value;
        LinearLayout ll_content, ll_sub_content;
        TextView tv_sub_title, tv_sub_value, tv_action;
        RecyclerView rv_profile_inner, rv_profile_group;
        TagContainerLayout tcl_profile, tcl_sub_profile;

        public EducationDetailsViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(com.qcollect.R.id.tv_title);
            tv_value = itemView.findViewById(R.id.tv_value);
            ll_content = itemView.findViewById(com.qcollect.R.id.ll_content);
            ll_sub_content = itemView.findViewById(R.id.ll_sub_content);
            tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
            tv_sub_value = itemView.findViewById(R.id.tv_sub_value);
            tv_action = itemView.findViewById(com.qcollect.R.id.tv_action);
            rv_profile_inner = itemView.findViewById(R.id.rv_profile_inner);
            rv_profile_group = itemView.findViewById(R.id.rv_profile_group);
            tcl_profile = itemView.findViewById(R.id.tcl_profile);
            tcl_sub_profile = itemView.findViewById(R.id.tcl_sub_profile);

            tv_action.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View view) {
            // The reported position is this holder's position in its own adapter, which for nested
            // lists is the position within that nested list.
            HashMap<String, String> mapReq = new HashMap<>();
            mapReq.put("CallbackType", "view_more");
            mapReq.put("SectionId", sectionDetails.getSectionId());
            mapReq.put("SectionName", sectionDetails.getSectionName());
            clickListener.onItemClick(view, getAdapterPosition(), mapReq);
        }
    }
}
