/*
 * Binds a caller-owned list of SREmployeeListResponse.EmployeeList rows into
 * row_tl_sr_employee_list views. onBindViewHolder reads each field through its getter and turns
 * shift times from HH:mm:ss into HH:mm with two SimpleDateFormat instances shared by all rows.
 * Taps on the holder's three click targets go to the single listener set through
 * SetOnItemClickListener, which tells them apart by the view it receives. The list is kept by
 * reference, so the caller's changes show only after the caller notifies the adapter.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The employees assigned on the selected day of the shift roster: photo, name, employee id and
 * role, then their shift and outlet (ll_bottom). The call button (ll_call) shows only when the
 * employee has a contact number. Taps on the row (ll_main), on ll_bottom and on ll_call report
 * that view and the position.
 */
public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.EmployeeViewHolder> {

    private final Activity activity;
    /**
     * The caller's own list, not a copy; getItemCount and binding read it live.
     */
    private final List<SREmployeeListResponse.EmployeeList> employeeLists;
    /**
     * Null until SetOnItemClickListener is called; onClick drops taps until then.
     */
    private SetOnItemClickListener mListener;

    /**
     * Locale.ENGLISH keeps parsing and the output digits independent of the device locale.
     */
    private final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat sdf_time_display = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    public interface SetOnItemClickListener {
        void setOnItemClick(View view, int position);
    }

    public EmployeeListAdapter(Activity activity, List<SREmployeeListResponse.EmployeeList> employeeLists) {
        this.activity = activity;
        this.employeeLists = employeeLists;
    }

    public void SetOnItemClickListener(SetOnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public EmployeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tl_sr_employee_list, parent, false);
        return new EmployeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeViewHolder holder, int position) {
        SREmployeeListResponse.EmployeeList employee = employeeLists.get(position);
        ImageUtils.loadImage(activity, holder.iv_profile_image, employee.getProfilePicture(), true, false);
        // Adds the space only when there is a last name: first name X with an empty last name
        // gives "X", and last name Y gives "X Y".
        holder.tv_employee_name.setText(employee.getFirstName() + (employee.getLastName().isEmpty() ? "" : " " + employee.getLastName()));
        holder.tv_employee_id.setText(employee.getEmpId());
        holder.tv_role.setText(employee.getRoleName());
        holder.tv_shift_name.setText(employee.getShiftName());
        // Both branches set visibility because holders are recycled. Without the VISIBLE call, a
        // row bound after one with no start time would keep its time hidden.
        if (employee.getStartTime().isEmpty()) {
            holder.tv_shift_time.setVisibility(View.GONE);
        } else {
            holder.tv_shift_time.setVisibility(View.VISIBLE);
            try {
                // Example: start "09:30:00" and end "18:00:00" give "09:30 - 18:00", and an empty
                // end gives "09:30". If either time fails to parse, the whole range is dropped and
                // the catch shows the raw start text.
                holder.tv_shift_time.setText(sdf_time_display.format(sdf_time.parse(employee.getStartTime()))
                        + (employee.getEndTime().isEmpty() ? "" : " - " + sdf_time_display.format(sdf_time.parse(employee.getEndTime()))));
            } catch (ParseException e) {
                holder.tv_shift_time.setText(employee.getStartTime());
            }
        }
        holder.tv_location.setText(employee.getBranchName());
        // INVISIBLE rather than GONE keeps the call button's space, so rows with and without a
        // contact number line up the same.
        holder.ll_call.setVisibility(employee.getContactNo().isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return employeeLists.size();
    }

    public class EmployeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_main;
        LinearLayout ll_bottom;
        LinearLayout ll_call;
        ImageView iv_profile_image;
        TextView tv_employee_name;
        TextView tv_employee_id;
        TextView tv_role;
        TextView tv_shift_name;
        TextView tv_shift_time;
        TextView tv_location;

        public EmployeeViewHolder(@NonNull View itemView) {
            super(itemView);
            // ll_main, ll_bottom and ll_call are the three click targets; each sends this holder's
            // onClick.
            ll_main = itemView.findViewById(com.qcollect.R.id.ll_main);
            ll_bottom = itemView.findViewById(com.qcollect.R.id.ll_bottom);
            ll_call = itemView.findViewById(com.qcollect.R.id.ll_call);
            iv_profile_image = itemView.findViewById(R.id.iv_profile_image);
            tv_employee_name = itemView.findViewById(R.id.tv_employee_name);
            tv_employee_id = itemView.findViewById(R.id.tv_employee_id);
            tv_role = itemView.findViewById(R.id.tv_role);
            tv_shift_name = itemView.findViewById(R.id.tv_shift_name);
            tv_shift_time = itemView.findViewById(R.id.tv_shift_time);
            tv_location = itemView.findViewById(R.id.tv_location);
            ll_main.setOnClickListener(this);
            ll_bottom.setOnClickListener(this);
            ll_call.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while a row is being removed or before
            // layout. Such taps are ignored rather than reported with an index outside the list.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.setOnItemClick(view, getAdapterPosition());
            }
        }
    }
}
