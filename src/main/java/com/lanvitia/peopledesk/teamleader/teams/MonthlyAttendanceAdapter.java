package com.lanvitia.peopledesk.teamleader.teams;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.tl_activitys.MonthlyAttendanceResponce;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * List form of one employee's attendance cycle in MonthlyAttendanceActivity: the date, the status
 * in its colour and a select box for the days that may be updated. Ticking a day hands it to the
 * activity's addSelectedEmployee, which toggles it and refreshes this list.
 */
public class MonthlyAttendanceAdapter extends RecyclerView.Adapter<MonthlyAttendanceAdapter.ViewHolder> {

    private final MonthlyAttendanceActivity context;
    private final List<MonthlyAttendanceResponce.AttendanceDetail> mDetails;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat sdfFormat = new SimpleDateFormat("EEE, MMM dd, yyyy");

    public MonthlyAttendanceAdapter(MonthlyAttendanceActivity context, List<MonthlyAttendanceResponce.AttendanceDetail> mDetails) {
        this.context = context;
        this.mDetails = mDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_monthly_attendance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MonthlyAttendanceResponce.AttendanceDetail detail = mDetails.get(position);
        holder.tv_date.setText(convertdate(detail.getShiftDate()));
        holder.tv_status.setText(detail.getStatus());
        if (!detail.getColor().isEmpty()) {
            holder.tv_status.setTextColor(Color.parseColor("#" + detail.getColor()));
        }
        // The same rule as the activity's calendar handler: under the past-day flag a day is
        // selectable when it allows overtime edits, otherwise when it is editable.
        if (mDetails.get(0).getManagerMarkPastDayAttendanceFlag() == 1 && detail.getOtEditFlag() == 1) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else if (detail.getEditFlag() == 1) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.INVISIBLE);
        }
        holder.iv_select.setImageResource(detail.isCheckFlag() ? R.drawable.check_selected : R.drawable.check_unselected);
        holder.iv_select.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                context.addSelectedEmployee(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDetails.size();
    }

    /**
     * "yyyy-MM-dd" as "EEE, MMM dd, yyyy"; text that does not parse is shown as it is.
     */
    private String convertdate(String convertion_date) {
        try {
            Date date = sdf.parse(convertion_date);
            return sdfFormat.format(date);
        } catch (ParseException e) {
            return convertion_date;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_status;
        ImageView iv_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }
}
