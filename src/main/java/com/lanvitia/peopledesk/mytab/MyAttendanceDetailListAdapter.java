/*
 * Renders attendance detail rows in two layouts, chosen for each item by getItemViewType. Ordinary
 * entries show a title and value pair. Entries whose type is multiple_shift show a row of shift
 * chips, built at bind time from getTypeData. Chips flagged Y are filled dark blue with white
 * text; the rest are white with a dark blue border. A tap reports the chip's index within its
 * entry, not the adapter position, to the listener set through SetOnItemClickListener; a tap with
 * no listener set is caught and only logged.
 */
package com.lanvitia.peopledesk.mytab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.dashboard.AttendanceYouResponce;

import java.util.List;

public class MyAttendanceDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as given, so getItemCount and binding always reflect its current
     * contents.
     */
    private List<AttendanceYouResponce.AttendanceDetail.Description> attendanceDetails;
    OnItemRecycleViewClickListener mItemClickListener;
    private Context context;
    private final int TYPE_NORMAL = 0;
    private final int TYPE_SHIFT = 1;

    public MyAttendanceDetailListAdapter(Context context, List<AttendanceYouResponce.AttendanceDetail.Description> pendingLists) {
        this.context = context;
        this.attendanceDetails = pendingLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SHIFT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendance_details_shift, parent, false);
            return new MyAttendanceDetailListAdapter.ShiftViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendance_details, parent, false);
            return new MyAttendanceDetailListAdapter.LeavesViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_SHIFT) {
            ShiftViewHolder shiftViewHolder = (ShiftViewHolder) holder;
            // Clears chips left in a recycled holder before rebuilding; without this, chips from
            // earlier entries would pile up.
            shiftViewHolder.ll_parent.removeAllViews();
            shiftViewHolder.ll_parent.removeAllViewsInLayout();
            for (int i = 0; i < attendanceDetails.get(position).getTypeData().size(); i++) {
                // Inflated with a null parent, so layout params from the chip's XML root are not
                // applied before addView.
                final View view = LayoutInflater.from(context).inflate(R.layout.row_attendance_details_shift_row, null);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                LinearLayout ll_sub_parent = view.findViewById(R.id.ll_sub_parent);
                tv_title.setText(attendanceDetails.get(position).getTypeData().get(i).getTitle());
                if (attendanceDetails.get(position).getTypeData().get(i).getSelectedFlag().equalsIgnoreCase("Y")) {
                    tv_title.setTextColor(Color.WHITE);
                    // mutate gives each chip its own drawable state, so setting one chip's color
                    // does not recolor every view that uses the same resource.
                    GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
                    drawable.setColor(ContextCompat.getColor(context, R.color.w_color_dark_blue));
                    drawable.setStroke(0, Color.parseColor("#FFFFFF"));
                    drawable.setCornerRadius(12f);
                    ll_sub_parent.setBackground(drawable);
                } else {
                    tv_title.setTextColor(ContextCompat.getColor(context, R.color.w_color_dark_blue));
                    GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
                    drawable.setColor(ContextCompat.getColor(context, R.color.white));
                    drawable.setStroke(2, ContextCompat.getColor(context, R.color.w_color_dark_blue));
                    drawable.setCornerRadius(12f);
                    ll_sub_parent.setBackground(drawable);
                }
                // The loop index captured for the click; the third chip reports 2, whichever entry
                // it belongs to.
                final int finalSCnt = i;
                ll_sub_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The listener receives the inflated chip view along with the chip
                            // index.
                            mItemClickListener.onItemClick(view, finalSCnt);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                shiftViewHolder.ll_parent.addView(view);
            }
        } else {
            LeavesViewHolder leavesViewHolder = (LeavesViewHolder) holder;
            leavesViewHolder.tv_title.setText(attendanceDetails.get(position).getTitle());
            leavesViewHolder.tv_value.setText(attendanceDetails.get(position).getValue());
        }
    }


    @Override
    public int getItemCount() {
        return attendanceDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The constant is compared first, so a null type falls through to TYPE_NORMAL.
        if ("multiple_shift".equals(attendanceDetails.get(position).getType())) {
            return TYPE_SHIFT;
        }
        return TYPE_NORMAL;
    }

    public class LeavesViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_value;

        public LeavesViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    public class ShiftViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_parent;

        public ShiftViewHolder(View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(R.id.ll_parent);
        }
    }

    /**
     * Must be set before any shift chip is tapped for taps to reach the listener.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
