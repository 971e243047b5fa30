/*
 * Binds a caller-owned list of MyShiftResponse.EmployeeShiftAssignedList into row_my_shift_list
 * views, turning each shift's HH:mm:ss times into an HH:mm range. Only ll_action is wired for
 * clicks, so the single listener hears about taps on the action and nothing else on the row.
 * Whether the action shows depends on the action label alone; actionType and approvalFlag are not
 * read here.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The employee's own shifts of the selected day: shift name, time, outlet and role. The action
 * (ll_action) carries the server's label for the shift's availability state and is hidden when
 * that label is empty; a tap on it reports the view and the position, and MyShiftActivity decides
 * from actionType and approvalFlag whether a request is sent.
 */
public class MyShiftListAdapter extends RecyclerView.Adapter<MyShiftListAdapter.MyShiftViewHolder> {

    private final Activity activity;
    /**
     * Held by reference, so getItemCount and binding always see the caller's current list.
     */
    private final List<MyShiftResponse.EmployeeShiftAssignedList> myshiftList;
    /**
     * Null until SetOnItemClickListener is called; taps on ll_action are ignored until then.
     */
    private SetOnItemClickListener mListener;

    /**
     * Both formats are shared by all rows and use Locale.ENGLISH, so the digits do not depend on
     * the device locale.
     */
    private final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat sdf_time_display = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    public interface SetOnItemClickListener {
        void setOnItemClick(View view, int position);
    }

    public MyShiftListAdapter(Activity activity, List<MyShiftResponse.EmployeeShiftAssignedList> myshiftList) {
        this.activity = activity;
        this.myshiftList = myshiftList;
    }

    public void SetOnItemClickListener(SetOnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public MyShiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_shift_list, parent, false);
        return new MyShiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyShiftViewHolder holder, int position) {
        MyShiftResponse.EmployeeShiftAssignedList shift = myshiftList.get(position);
        holder.tv_shift_name.setText(shift.getShiftName());
        // Unlike EmployeeListAdapter, there is no empty check on the start time. An empty or
        // malformed start makes parse throw, and the catch shows the raw start text, so "" stays
        // blank. Example: "07:00:00" to "15:30:00" shows "07:00 - 15:30".
        try {
            holder.tv_shift_time.setText(sdf_time_display.format(sdf_time.parse(shift.getStartTime()))
                    + (shift.getEndTime().isEmpty() ? "" : " - " + sdf_time_display.format(sdf_time.parse(shift.getEndTime()))));
        } catch (ParseException e) {
            holder.tv_shift_time.setText(shift.getStartTime());
        }
        holder.tv_location.setText(shift.getBranchName());
        holder.tv_role.setText(shift.getRoleName());
        // Both branches set visibility because holders are recycled. Otherwise a reused row could
        // keep a stale action, or stay hidden when its new shift has a label.
        if (shift.getActionLabel().isEmpty()) {
            holder.ll_action.setVisibility(View.GONE);
        } else {
            holder.ll_action.setVisibility(View.VISIBLE);
            holder.tv_status.setText(shift.getActionLabel());
        }
    }

    @Override
    public int getItemCount() {
        return myshiftList.size();
    }

    public class MyShiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_action;
        TextView tv_shift_name;
        TextView tv_shift_time;
        TextView tv_location;
        TextView tv_role;
        TextView tv_status;

        public MyShiftViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_action = itemView.findViewById(com.qcollect.R.id.ll_action);
            tv_shift_name = itemView.findViewById(R.id.tv_shift_name);
            tv_shift_time = itemView.findViewById(R.id.tv_shift_time);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_role = itemView.findViewById(R.id.tv_role);
            tv_status = itemView.findViewById(R.id.tv_status);
            // Only the action area reports taps; a tap elsewhere on the row does nothing.
            ll_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The NO_POSITION check keeps -1 from reaching the listener while a row is being
            // removed or before layout.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.setOnItemClick(view, getAdapterPosition());
            }
        }
    }
}
