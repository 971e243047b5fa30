/*
 * Fills a RecyclerView of menu rows from a MenuListResponse list. Each row layout holds two
 * alternative sections: a work-profile card with an icon, title, description, completion ring and
 * update button, and a common row with an icon and title. onBindViewHolder picks the section from
 * the item's type, and taps are forwarded with the row position to the listener set through
 * SetOnItemClickListener. Names and descriptions pass through LangUtils.checkLangKey before they
 * are shown.
 */
package com.lanvitia.peopledesk.dashboard;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.tl_activitys.MenuListResponse;
import com.lanvitia.peopledesk.utils.CircularProgressBar;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;

import java.util.List;

public class MyFragmentAdapter extends RecyclerView.Adapter<MyFragmentAdapter.ApprovalsViewHolder> {
    private List<MenuListResponse.MenuArray> mTlActivityList;
    OnItemRecycleViewClickListener mItemClickListener;
    /**
     * Typed as DashboardActivity, so the adapter can only be built from that activity; it also
     * serves as the context for inflating rows and loading images.
     */
    private DashboardActivity context;

    public MyFragmentAdapter(DashboardActivity activity, List<MenuListResponse.MenuArray> mTlActivityList) {
        this.context = activity;
        this.mTlActivityList = mTlActivityList;
    }

    @Override
    public ApprovalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.row_you_menus, parent, false);
        return new ApprovalsViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ApprovalsViewHolder holder, final int position) {
        // Both sections are set visible or gone on every bind, because rows are recycled and a
        // reused row would otherwise keep the section of its previous item.
        if(mTlActivityList.get(position).getType().equals("work_profile")){
            holder.ll_profile_work.setVisibility(View.VISIBLE);
            holder.ll_profile_common.setVisibility(View.GONE);
            ImageUtils.loadImage(context, holder.iv_icon_profile,  mTlActivityList.get(position).getIcon(), false, false);
            holder.tv_title_profile.setText(LangUtils.checkLangKey(context,  mTlActivityList.get(position).getName()));
            holder.tv_desc_profile.setText(LangUtils.checkLangKey(context,  mTlActivityList.get(position).getDescription()));
            int percentage = 0;
            try{
                // The percentage arrives as a string. Anything that is not a whole number, such as
                // "45.5" or null, is caught and leaves the value at 0, so the ring shows 0.
                percentage = Integer.parseInt(mTlActivityList.get(position).getCompletePercentage());
            }catch (Exception e){
                e.printStackTrace();
            }
            setPercentage(holder.cpb_progress_countdown, percentage, String.valueOf(percentage));
            // In a work-profile row only the update button takes taps, not the whole card.
            holder.tv_update_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickEvent(view, position);
                }
            });
        }
        else{
            holder.ll_profile_work.setVisibility(View.GONE);
            holder.ll_profile_common.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(context, holder.iv_icon,  mTlActivityList.get(position).getIcon(), false, false);

        holder.tv_title.setText(LangUtils.checkLangKey(context,  mTlActivityList.get(position).getName()));

        holder.ll_profile_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, so the listener receives the
                // index the row had at that time.
                onClickEvent(view, position);
            }
        });
    }

    }

    private void setPercentage(CircularProgressBar cpb_progress_countdown, int progress,String mprogressText) {
        // The ring runs from 0 to 100 and is labelled with the same number, so a value of 72 fills
        // about three quarters of the circle.
        cpb_progress_countdown.setmMaxProgress(100);
        cpb_progress_countdown.setProgress(progress);
        cpb_progress_countdown.setText(mprogressText);
        cpb_progress_countdown.showProgressText(true);
        cpb_progress_countdown.setProgressWidth(15);
        // Colors and width are reapplied on every bind, while only the progress and label change
        // from item to item.
        cpb_progress_countdown.setProgressBgColor(Color.parseColor("#E1E1E1"));
        cpb_progress_countdown.setFlagPercentage(true);
        cpb_progress_countdown.setProgressColor(Color.parseColor("#43DD3B"));
        cpb_progress_countdown.setTextColor(Color.parseColor("#212961"));
        cpb_progress_countdown.setVisibility(View.VISIBLE);
    }

    private void onClickEvent(View view, int pos) {
        try {
            // If no listener has been set, the call throws, and the exception is caught and
            // printed, so the tap does nothing.
            mItemClickListener.onItemClick(view, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the held list's size when it is asked for, since the list is kept by
        // reference.
        return mTlActivityList.size();
    }


    // ViewHolder class which contains and recycles views
    public class ApprovalsViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView tv_title,tv_desc_profile,tv_title_profile,tv_update_profile;
        LinearLayout ll_parent,ll_profile_work,ll_profile_common;
        ImageView iv_icon_profile;
        CircularProgressBar cpb_progress_countdown;

        public ApprovalsViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            ll_profile_work = (LinearLayout) view.findViewById(R.id.ll_profile_work);
            ll_profile_common = (LinearLayout) view.findViewById(R.id.ll_profile_common);
            iv_icon_profile = (ImageView) view.findViewById(R.id.iv_icon_profile);
            tv_title_profile = (TextView) view.findViewById(R.id.tv_title_profile);
            tv_desc_profile = (TextView) view.findViewById(R.id.tv_desc_profile);
            tv_update_profile = (TextView) view.findViewById(R.id.tv_update_profile);
            cpb_progress_countdown = (CircularProgressBar) view.findViewById(R.id.cpb_progress_countdown);
        }
    }


    /**
     * Replaces any earlier listener, and taps have no effect until this has been called.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
