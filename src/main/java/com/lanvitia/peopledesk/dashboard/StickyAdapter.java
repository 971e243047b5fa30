/*
 * An endlessly scrolling list of sticky cards: the item count is Integer.MAX_VALUE and each
 * adapter position wraps onto the list by modulo. Each card shows an icon, plus a title and action
 * label resolved through LangUtils. When more than one card exists, it also shows an inner
 * indicator list built over the same list, and the current index is written into element 0's
 * selectedFlag. Tapping a card's action logs an event and then redirects using that card's action
 * type, id and URL.
 */
package com.lanvitia.peopledesk.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.util.List;

public class StickyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DashboardResult.Sticky> stickyList;
    DashboardActivity dashboardActivity;
    OnItemRecycleViewClickListener clickListener;

    public StickyAdapter(DashboardActivity dashboardActivity, List<DashboardResult.Sticky> stickyList) {
        this.dashboardActivity = dashboardActivity;
        this.stickyList = stickyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(dashboardActivity);
        return new SingleViewHolder(layoutInflater.inflate(R.layout.row_w_sticky, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SingleViewHolder singleViewHolder = (SingleViewHolder) holder;

        // The item count never drops to zero, so this guard is what prevents a modulo by zero in
        // getActualPosition when the list is empty.
        if (stickyList.size() > 0) {
            int actualPosition = getActualPosition(position);

            ImageUtils.loadImage(dashboardActivity, singleViewHolder.iv_icon, stickyList.get(actualPosition).getIcon(), false, true);
            singleViewHolder.tv_title.setText(LangUtils.checkLangKey(dashboardActivity, stickyList.get(actualPosition).getTitle()));
            singleViewHolder.tv_action.setText(LangUtils.checkLangKey(dashboardActivity,stickyList.get(actualPosition).getActionName()));

            // With three cards, position 7 maps to index 1; element 0's selectedFlag becomes 1,
            // and only this holder's indicator adapter is refreshed so its dot 1 is highlighted.
            if(stickyList.size() > 1){
                singleViewHolder.rv_indicator.setVisibility(View.VISIBLE);
                stickyList.get(0).setSelectedFlag(actualPosition);
                singleViewHolder.stickyIndicatorAdapter.notifyDataSetChanged();
            }else{
                singleViewHolder.rv_indicator.setVisibility(View.GONE);
            }

        }
    }

    // Maps the endless adapter position back onto the sticky list
    private int getActualPosition(int position) {

        // For example, with three items position 5 maps to 2; positions below the size are
        // returned unchanged.
        if (position >= stickyList.size()) return position % stickyList.size();
        return position;
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.clickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The effectively unbounded count is what lets the list scroll on forever, with
        // getActualPosition folding each position back onto the real items.
        return Integer.MAX_VALUE;
    }

    class SingleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title, tv_action;
        ImageView iv_icon;
        CardView cv_action;
        RecyclerView rv_indicator;
        StickyIndicatorAdapter stickyIndicatorAdapter;

        SingleViewHolder(View convertView) {
            super(convertView);

            iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            cv_action = (CardView) convertView.findViewById(R.id.cv_action);
            tv_title = (TextView) convertView.findViewById(com.qcollect.R.id.tv_title);
            tv_action = (TextView) convertView.findViewById(com.qcollect.R.id.tv_action);
            rv_indicator = (RecyclerView) convertView.findViewById(R.id.rv_indicator);

            // Each holder creates its own indicator adapter over the same list, so all of them
            // read the shared selectedFlag on element 0.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(dashboardActivity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rv_indicator.setLayoutManager(mLayoutManager);
            rv_indicator.setItemAnimator(new DefaultItemAnimator());
            stickyIndicatorAdapter = new StickyIndicatorAdapter(dashboardActivity,stickyList);
            rv_indicator.setAdapter(stickyIndicatorAdapter);

            cv_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // With an empty list, a click returns early instead of dividing by zero.
            if (stickyList.size() == 0) return;
            // The click is logged before the redirect, with the action id passed as a string; the
            // redirect gets 0 and the "STICKYBAR" source tag.
            ProjectUtils.callEventLog(dashboardActivity, "sticky", stickyList.get(getActualPosition(getAdapterPosition())).getActionType(), stickyList.get(getActualPosition(getAdapterPosition())).getActionId() + "", "click");
            ProjectUtils.redirect(dashboardActivity,0,stickyList.get(getActualPosition(getAdapterPosition())).getActionId(), stickyList.get(getActualPosition(getAdapterPosition())).getActionType(),"STICKYBAR", stickyList.get(getActualPosition(getAdapterPosition())).getActionUrl());
        }

    }

}
