/*
 * Binds each loaded employee row, showing the name, the employee id, the role, the photo and a
 * check box, and sends taps back to BehalfAttendanceActivity. A tap on the check box toggles the
 * selection for rows with edit flag 1 and shows an alert for other rows. A tap on the row opens
 * marking for edit flag 1, or shows the row's alert message for edit flag 0. The list is the
 * activity's own instance, so the item count follows its changes.
 */
package com.lanvitia.peopledesk.teamleader.behalf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.tl_activitys.OnBehalfAttendanceResult;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.List;

public class BehalfAttendanceAdapter extends RecyclerView.Adapter<BehalfAttendanceAdapter.AttendanceViewHolder> {


    /**
     * The same list instance as the activity's employeeLists, which adds, removes and clears rows
     * in it and then notifies this adapter.
     */
    private List<OnBehalfAttendanceResult.EmployeeList> employeeList;
    private BehalfAttendanceActivity context;

    public BehalfAttendanceAdapter(BehalfAttendanceActivity context, List<OnBehalfAttendanceResult.EmployeeList> listEmployee) {
        this.context = context;
        this.employeeList = listEmployee;
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_behalf_attendance, parent, false);
        AttendanceViewHolder vh = new AttendanceViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, final int position) {
        // set the data in items
        holder.tv_user_name.setText(employeeList.get(position).getFirstName() +
                (employeeList.get(position).getLastName().isEmpty() ? "" : " " + employeeList.get(position).getLastName()));
        holder.tv_designation.setText("Emp Id : " + employeeList.get(position).getEmpId());
        holder.tv_shift_time.setText(employeeList.get(position).getRole_name());

        // An empty picture path shows the placeholder drawable instead of loading an image.
        if (!employeeList.get(position).getProfile_picture().equals("")) {
            ImageUtils.loadImage(context, holder.img_user, employeeList.get(position).getProfile_picture(), false, false);
        } else {
            holder.img_user.setImageResource(R.drawable.profile_dummy);
        }

        if (employeeList.get(position).getEditFlag() == 1) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE still takes layout space, unlike GONE.
            holder.iv_select.setVisibility(View.INVISIBLE);

        }

        if (employeeList.get(position).isCheckFlag()) {
            // Only the checked image is tinted green; the unchecked image keeps its own colours.
            holder.iv_select.setImageResource(R.drawable.check_selected);
            DrawableCompat.setTint(
                    holder.iv_select.getDrawable(),
                    ContextCompat.getColor(context, R.color.check_in_green)
            );
        } else {
            holder.iv_select.setImageResource(R.drawable.check_unselected);
        }

        holder.img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtils.popupImage(context,employeeList.get(position).getProfile_picture());
            }
        });

        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows with edit flag 1 can be selected.
                if (employeeList.get(position).getEditFlag() == 1) {
                    context.addSelectedEmployee(position);
                } else {
                    context.commonHepAlert("");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return employeeList.size();
    }

    /**
     * Caches the row's views; the whole row is also its click target.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img_user, iv_select;
        TextView tv_shift_time, tv_user_name, tv_designation;


        public AttendanceViewHolder(View itemView) {
            super(itemView);

            img_user = itemView.findViewById(R.id.img_user);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_designation = itemView.findViewById(com.qcollect.R.id.tv_designation);
            tv_shift_time = itemView.findViewById(com.qcollect.R.id.tv_shift_time);
            iv_select = itemView.findViewById(R.id.iv_select);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 when the holder has no position in the list, and such
            // a tap is ignored, as is a tap on a row whose edit flag is neither 1 nor 0.
            if (getAdapterPosition() != -1 && employeeList.get(getAdapterPosition()).getEditFlag() == 1) {
                context.callMarkAttendance(getAdapterPosition());
            } else if (getAdapterPosition() != -1 && employeeList.get(getAdapterPosition()).getEditFlag() == 0) {
                context.callMarkAttendance(-1,employeeList.get(getAdapterPosition()).getAlertMessage());
            }
        }
    }
}
