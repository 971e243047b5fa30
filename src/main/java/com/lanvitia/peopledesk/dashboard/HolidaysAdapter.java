/*
 * Binds each holiday to a row_holidays item, showing its formatted date and its name. It reads
 * straight from the list the activity passed in, so changes the activity makes to that list appear
 * once it calls notifyDataSetChanged.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.HolidaysListResponce;

import java.util.List;

public class HolidaysAdapter extends RecyclerView.Adapter<HolidaysAdapter.AttendanceViewHolder> {

    private Activity context;
    private List<HolidaysListResponce.HolidayList> mHolidayLists;

    public HolidaysAdapter(Activity context, List<HolidaysListResponce.HolidayList> list) {
        this.context = context;
        // The list is kept by reference, not copied, which is what lets the activity's refill
        // reach the rows.
        this.mHolidayLists = list;
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_holidays, parent, false);

        return new AttendanceViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final AttendanceViewHolder holder, final int position) {
        HolidaysListResponce.HolidayList holidayList = mHolidayLists.get(position);
        // Appending "" turns a null getter result into the text "null" instead of passing null to
        // setText.
        holder.tv_month.setText(holidayList.getHolidayDateFormatted() + "");
        holder.tv_month_desc.setText(holidayList.getHolidayName() + "");

        // Only the first row shows the list header
        if(position==0)
            holder.ll_holidays_header.setVisibility(View.VISIBLE);
        else
            holder.ll_holidays_header.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size, so an empty list gives no rows and
        // no header.
        return mHolidayLists.size();
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder {

        TextView tv_month, tv_month_desc;
        LinearLayout ll_holidays_header;

        public AttendanceViewHolder(View view) {
            super(view);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_month_desc = (TextView) view.findViewById(R.id.tv_month_desc);
            ll_holidays_header = (LinearLayout) view.findViewById(R.id.ll_holidays_header);
        }
    }

}
