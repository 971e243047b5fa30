/*
 * Renders each day of one member's monthly attendance as a row showing the formatted date, a
 * status text in its own colour and a tick box. Each row's data comes from the shared
 * AttendanceDetail list. Taps on a tick box go to the listener registered through
 * SetOnItemClickListener, so the listener must be set before rows can be tapped.
 */
package com.lanvitia.peopledesk.teamleader.teams.attendance;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.tl_activitys.MonthlyAttendanceResponce;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SwipeAttendanceAdapter extends RecyclerView.Adapter<SwipeAttendanceAdapter.ViewHolder> {
    List<MonthlyAttendanceResponce.AttendanceDetail> mDetails;
    SwipeMonthlyAttendanceActivity context;
    OnItemRecycleViewClickListener mItemClickListener;
    /**
     * Parses the yyyy-MM-dd shift dates in convertdate.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Output pattern for the date column: weekday, month, two-digit day and year.
     */
    SimpleDateFormat sdfFormat = new SimpleDateFormat("EEE, MMM dd, yyyy");
    /**
     * Set from outside through setCycleAttendanceFlag.
     */
    int cycleAttendanceFlag = 0;

    public SwipeAttendanceAdapter(SwipeMonthlyAttendanceActivity context, List<MonthlyAttendanceResponce.AttendanceDetail> mDetails) {
        this.context = context;
        this.mDetails = mDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This method is called to create a view for each item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_monthly_attendance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This method is called to bind data to a view holder
        holder.tv_date.setText(convertdate(mDetails.get(position).getShiftDate()));
        // The colour arrives as hex digits without '#', so "FF0000" becomes "#FF0000"; a string
        // Color.parseColor cannot read throws IllegalArgumentException.
        holder.tv_status.setText(mDetails.get(position).getStatus());
        holder.tv_status.setTextColor(Color.parseColor("#"+mDetails.get(position).getColor()));
        if (cycleAttendanceFlag == 1) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        // The manager flag is always read from the first item, so it applies to every row. This
        // chain sets the tick box's final visibility: OT-editable rows under that flag, then
        // editable rows; any other row keeps its space but hides the box.
        if (mDetails.get(0).getManagerMarkPastDayAttendanceFlag() == 1 && mDetails.get(position).getOtEditFlag() == 1) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else if (mDetails.get(position).getEditFlag() == 1) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.INVISIBLE);
        }
        // Rows are recycled, so both states must be set every time or a reused row would show the
        // previous day's tick.
        if (mDetails.get(position).isCheckFlag()) {
            holder.iv_select.setImageResource(R.drawable.check_selected);
        } else {
            holder.iv_select.setImageResource(R.drawable.check_unselected);
        }
        holder.iv_select.setOnClickListener(view -> {
            // The position is read at click time, not captured at bind time, so it matches the
            // row's current index if the list has changed since binding.
            onClickEvent(view, holder.getAdapterPosition());

        });
    }

    /**
     * If no listener was set, the resulting exception is caught and printed instead of crashing.
     */
    private  void onClickEvent(View view, int pos){
        try {
            mItemClickListener.onItemClick(view, pos);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setCycleAttendanceFlag(int cycleAttendanceFlag) {
        this.cycleAttendanceFlag = cycleAttendanceFlag;
    }

    @Override
    public int getItemCount() {
        // This method returns the number of items in the RecyclerView
        return mDetails.size();
    }


    public String convertdate(String convertion_date) {
        // If parsing fails, date keeps this value, so the row shows the current day.
        Date date = new Date();
        try {
            date = sdf.parse(convertion_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String strDate = sdfFormat.format(date);
        return strDate;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_status;
        ImageView iv_select;

        /**
         * Looks up the three views once per row so binding doesn't search the layout again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

}
