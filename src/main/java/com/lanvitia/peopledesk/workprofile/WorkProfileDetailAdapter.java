/*
 * Shows one row per group of inner section data, and each row holds a vertical nested RecyclerView
 * filled by a WorkProfileRowAdapter. Each row's adapter gets the whole list of groups, the display
 * conditions and the row's position as a string, not just its own group. The click listener comes
 * from the constructor or from SetOnItemClickListener.
 */
package com.lanvitia.peopledesk.workprofile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemCallBackRvClickListener;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkProfileDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private List<List<WorkProfileResponse.SectionInnerData>> SectionInnerData = new ArrayList<>();
    List<WorkProfileResponse.FormDisplayCond> displayCondList = new ArrayList<>();
    OnItemCallBackRvClickListener clickListener;
    String type = "";
    SimpleDateFormat sdf_receive = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    SimpleDateFormat sdf_need = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    public WorkProfileDetailAdapter(Activity mActivity, List<List<WorkProfileResponse.SectionInnerData>> list, List<WorkProfileResponse.FormDisplayCond> condList, String type, OnItemCallBackRvClickListener clsListener) {
        this.context = mActivity;
        this.clickListener = clsListener;
        this.type = type;
        // The group and condition lists are stored by reference, not copied.
        SectionInnerData = list;
        displayCondList = condList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_workprofile_detail, parent, false);
        return new WorkProfileDetailViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkProfileDetailViewHolder workProfileDetailViewHolder = (WorkProfileDetailViewHolder) holder;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        workProfileDetailViewHolder.rv_profile_group.setLayoutManager(layoutManager);
        // A new layout manager and row adapter are made on every bind; for position 2 the adapter
        // receives "2".
        WorkProfileRowAdapter workProfileRowAdapter = new WorkProfileRowAdapter(context, SectionInnerData, displayCondList, "", String.valueOf(position), clickListener);
        workProfileDetailViewHolder.rv_profile_group.setAdapter(workProfileRowAdapter);
    }


    @Override
    public int getItemCount() {
        // One row per group, so an empty group list shows no rows.
        return SectionInnerData.size();

    }

    class WorkProfileDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_content;
        private RecyclerView rv_profile_group;
        public WorkProfileDetailViewHolder(View view) {
            super(view);
            ll_content = view.findViewById(com.qcollect.R.id.ll_content);
            rv_profile_group = view.findViewById(R.id.rv_profile_group);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The new listener reaches only row adapters built in later binds, since each bind passes the
     * value clickListener holds at that time.
     */
    public void SetOnItemClickListener(final OnItemCallBackRvClickListener mItemClickListener) {
        this.clickListener = mItemClickListener;
    }


}
