package com.lanvitia.peopledesk.dashboard;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.beatstab.BeatRewampListResponse;
import com.lanvitia.peopledesk.utils.DeviceUtils;

import java.util.List;

/**
 * Activity tiles of the retail beat tab (three per row, laid out by the fragment's grid). Each
 * tile shows the activity's name, with a tick once it is complete. A tile whose alignment type is
 * "DUMMY" is the placeholder the offline tab inserts to balance the last row: it takes its cell
 * but shows nothing and takes no tap. A tap on a real tile goes to the CallBack with the activity
 * and its position.
 */
public class BeatRewampAdapter extends RecyclerView.Adapter<BeatRewampAdapter.TileViewHolder> {

    public interface CallBack {
        void onClick(BeatRewampListResponse.ActivityList activityList, int position);
    }

    private final DashboardActivity dashboardActivity;
    private final List<BeatRewampListResponse.ActivityList> activityLists;
    private CallBack callBack;

    public BeatRewampAdapter(DashboardActivity dashboardActivity, List<BeatRewampListResponse.ActivityList> activityLists) {
        this.dashboardActivity = dashboardActivity;
        this.activityLists = activityLists;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = (int) DeviceUtils.dp2px(dashboardActivity, 8);
        int tickSize = (int) DeviceUtils.dp2px(dashboardActivity, 16);

        LinearLayout ll_tile = new LinearLayout(dashboardActivity);
        ll_tile.setOrientation(LinearLayout.VERTICAL);
        ll_tile.setGravity(Gravity.CENTER);
        ll_tile.setMinimumHeight((int) DeviceUtils.dp2px(dashboardActivity, 90));
        ll_tile.setPadding(padding, padding, padding, padding);
        ll_tile.setBackgroundResource(R.drawable.rectangle_corner10_white);
        RecyclerView.LayoutParams tileParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tileParams.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        ll_tile.setLayoutParams(tileParams);

        ImageView iv_complete = new ImageView(dashboardActivity);
        iv_complete.setImageResource(R.drawable.ic_feedback_tick_icon);
        ll_tile.addView(iv_complete, new LinearLayout.LayoutParams(tickSize, tickSize));

        TextView tv_name = new TextView(dashboardActivity);
        tv_name.setGravity(Gravity.CENTER);
        tv_name.setTypeface(Typeface.DEFAULT_BOLD);
        tv_name.setTextColor(ContextCompat.getColor(dashboardActivity, R.color.w_text_color));
        ll_tile.addView(tv_name);

        return new TileViewHolder(ll_tile, tv_name, iv_complete);
    }

    @Override
    public void onBindViewHolder(TileViewHolder holder, int position) {
        BeatRewampListResponse.ActivityList activityList = activityLists.get(position);
        if (activityList.getAlignmentType().equals("DUMMY")) {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setClickable(false);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setClickable(true);
        holder.tv_name.setText(activityList.getName());
        holder.iv_complete.setVisibility(activityList.getCompleteFlag() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return activityLists.size();
    }

    public class TileViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_name;
        final ImageView iv_complete;

        TileViewHolder(View itemView, TextView tv_name, ImageView iv_complete) {
            super(itemView);
            this.tv_name = tv_name;
            this.iv_complete = iv_complete;
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A tap while the grid is re-laid out has no position and is dropped.
                if (callBack != null && position != RecyclerView.NO_POSITION
                        && !activityLists.get(position).getAlignmentType().equals("DUMMY")) {
                    callBack.onClick(activityLists.get(position), position);
                }
            });
        }
    }
}
