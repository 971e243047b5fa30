/*
 * Binds one indicator row per sticky card. onCreateViewHolder inflates the row, and
 * onBindViewHolder compares the row's position with the selected flag stored on the list's first
 * element to choose between the gray circle and the blue selected shape. The adapter holds the
 * caller's list, so getItemCount follows its current size, and the dots only change when the owner
 * rebinds them.
 */
package com.lanvitia.peopledesk.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;

import java.util.List;

/**
 * Dot indicator under the sticky cards. As in SliderIndicatorAdapter, the selected index is read
 * from the first sticky's selected flag, which StickyAdapter sets on every bind.
 */
public class StickyIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, not a copy. Its size is the dot count, and its first element
     * carries the selected index.
     */
    List<DashboardResult.Sticky> stickyList;
    DashboardActivity dashboardActivity;

    public StickyIndicatorAdapter(DashboardActivity dashboardActivity, List<DashboardResult.Sticky> stickyList) {
        this.dashboardActivity = dashboardActivity;
        this.stickyList = stickyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(dashboardActivity);
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to it.
        return new SingleViewHolder(layoutInflater.inflate(R.layout.row_w_sticky_indicator, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SingleViewHolder singleViewHolder = (SingleViewHolder) holder;

        // get(0) needs a non-empty list. Example: three stickies with a selected flag of 1 give
        // gray circles at positions 0 and 2 and the blue rounded shape at position 1.
        if (stickyList.size() > 0) {
            // Both branches set both views, because holders are recycled.
            if (position == stickyList.get(0).getSelectedFlag()) {
                singleViewHolder.ll_indicator_circle.setVisibility(View.GONE);
                singleViewHolder.ll_indicator_circle_select.setVisibility(View.VISIBLE);
                singleViewHolder.ll_indicator_circle_select.setBackgroundResource(R.drawable.w_rectangle_corner10_blue);
            } else {
                singleViewHolder.ll_indicator_circle.setVisibility(View.VISIBLE);
                singleViewHolder.ll_indicator_circle_select.setVisibility(View.GONE);
                singleViewHolder.ll_indicator_circle.setBackgroundResource(R.drawable.circle_gray);
            }
        }
    }

    @Override
    public int getItemCount() {
        return stickyList.size();
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_indicator, ll_indicator_circle, ll_indicator_circle_select;

        SingleViewHolder(View convertView) {
            super(convertView);
            ll_indicator = (LinearLayout) convertView.findViewById(R.id.ll_indicator);
            ll_indicator_circle = (LinearLayout) convertView.findViewById(R.id.ll_indicator_circle);
            ll_indicator_circle_select = (LinearLayout) convertView.findViewById(R.id.ll_indicator_circle_select);
        }
    }
}
