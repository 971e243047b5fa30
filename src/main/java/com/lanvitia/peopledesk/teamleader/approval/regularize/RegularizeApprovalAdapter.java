/*
 * Shows a team leader's pending attendance regularization requests as RecyclerView rows, each with
 * the employee's photo, name and id, the reason, the request date, a shift-or-actual time line and
 * the requested regularized times. The adapter keeps the list reference and the activity passed to
 * its constructor, and reads the list only when a row is bound. Taps on accept, reject, the detail
 * area or the photo call back into RegularizeApprovalActivity with the request's id and the row
 * position, so the activity does the network work and any list updates.
 */
package com.lanvitia.peopledesk.teamleader.approval.regularize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.tl_activitys.TLRegularizeResponse;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Each row is filled from one AttendanceRegularizationList entry at the same index, and the row
 * count is the list size.
 */
public class RegularizeApprovalAdapter extends
        RecyclerView.Adapter<RegularizeApprovalAdapter.LeavesViewHolder> {
    /**
     * Used both as the Context for image loading and string lookup and as the receiver of approve,
     * reject and detail callbacks.
     */
    private RegularizeApprovalActivity activity;
    List<TLRegularizeResponse.AttendanceRegularizationList> attendanceRegularizationLists;
    /**
     * sdf parses the stored yyyy-MM-dd attendance date, and sdf_display re-formats the parsed Date
     * as dd-MM-yyyy for the row.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_display = new SimpleDateFormat("dd-MM-yyyy");


    public RegularizeApprovalAdapter(RegularizeApprovalActivity activity, List<TLRegularizeResponse.AttendanceRegularizationList> attendanceRegularizationLists) {
        this.activity = activity;
        this.attendanceRegularizationLists = attendanceRegularizationLists;
    }

    @Override
    public LeavesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_regularize_approval, parent, false);
        return new LeavesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeavesViewHolder holder, final int position) {

        // An empty picture skips the image load and clears the recycled row's image.
        if(!attendanceRegularizationLists.get(position).getProfilePicture().equals("")) {
            ImageUtils.loadImage(activity,holder.iv_profile_pic,attendanceRegularizationLists.get(position).getProfilePicture(),false,false);
        } else {
            holder.iv_profile_pic.setImageDrawable(null);
        }
        holder.tv_name.setText(attendanceRegularizationLists.get(position).getEmployeeName());
        // The id is prefixed with a fixed "Emp Id : " label, and the reason is wrapped in literal
        // double quotes.
        holder.tv_emp_id.setText("Emp Id : " + attendanceRegularizationLists.get(position).getEmployeeId());
        holder.tv_reason_for_regularize.setText("\""+attendanceRegularizationLists.get(position).getAttendanceReason()+"\"");
        // When the date is empty, no text is set on tv_date for this bind.
        if(!attendanceRegularizationLists.get(position).getAttendanceDate().equals("")) {
            try {
                holder.tv_date.setText(sdf_display.format(sdf.parse(attendanceRegularizationLists.get(position).getAttendanceDate())));
            } catch (ParseException e) {
                holder.tv_date.setText(attendanceRegularizationLists.get(position).getAttendanceDate());
            }
        }
        // Inside a bind the list holds at least the bound item, so get(0) below has an element to
        // read.
        if(attendanceRegularizationLists.size()>0) {
            // The display mode comes from the first entry's flag, not the bound row's, so every
            // row uses one mode: 1 shows the shift's start and end times, any other value shows
            // the actual check-in and check-out.
            if(attendanceRegularizationLists.get(0).getRegularizeMssFlag() == 1){//shift = starttime - endtime

                holder.tv_lbl_shift.setText("Shift Details");
                // Shift name and type are hidden in both modes, although their text is still set
                // below in this mode.
                holder.tv_shift_name.setVisibility(View.GONE);
                holder.tv_shift_type.setVisibility(View.GONE);
                holder.tv_shift_name.setText(attendanceRegularizationLists.get(position).getShiftName());
                // With an empty end time only the formatted start time is shown; otherwise the
                // text is the start time, " - ", then the end time.
                holder.tv_actual.setText(NativeUtils.getTimeFromTime(attendanceRegularizationLists.get(position).getStartTime()) + (attendanceRegularizationLists.get(position).getEndTime().equals("")?"":" - " + NativeUtils.getTimeFromTime(attendanceRegularizationLists.get(position).getEndTime())));
                holder.tv_shift_type.setText(attendanceRegularizationLists.get(position).getShiftType());
            }else {                                                                         // actual - checkintime - checkouttime
                holder.tv_lbl_shift.setText(activity.getString(R.string.actual_shift));
                holder.tv_shift_name.setVisibility(View.GONE);
                holder.tv_shift_type.setVisibility(View.GONE);
                // The check-out part always begins with " - ", and the formatted time follows only
                // when a check-out time exists.
                String str_checkout="";
                if(attendanceRegularizationLists.get(position).getCheckOutTime().equals("")) {
                    str_checkout = attendanceRegularizationLists.get(position).getCheckOutTime().equals("") ? " - " : "" ;
                }else{
                    str_checkout = attendanceRegularizationLists.get(position).getCheckOutTime().equals("") ? " - " : " - " + NativeUtils.getTimeFromTime(attendanceRegularizationLists.get(position).getCheckOutTime()) ;
                }
                // With no check-in only the check-out part shows, so a row with neither time reads
                // " - ", and one with only check-in ends in a trailing " - ".
                if(attendanceRegularizationLists.get(position).getCheckInTime().equals("")) {
                    holder.tv_actual.setText(str_checkout);
                }else {
                    holder.tv_actual.setText(NativeUtils.getTimeFromTime(attendanceRegularizationLists.get(position).getCheckInTime()) + str_checkout);
                }
            }
        }
        // An empty regularized check-out gives just " - "; otherwise its flag picks the formatter,
        // 0 for time only and any other value for date and time.
        String str_regular_checkout="";
        if(attendanceRegularizationLists.get(position).getRegulariseCheckOutTime().equals("")){
            str_regular_checkout = " - ";
        }else {
            if (attendanceRegularizationLists.get(position).getRegulariseCheckoutFlag() == 0) {
                str_regular_checkout = attendanceRegularizationLists.get(position).getRegulariseCheckOutTime().equals("") ? "" : " - " + NativeUtils.getTimeFromTime(attendanceRegularizationLists.get(position).getRegulariseCheckOutTime());
            } else {
                str_regular_checkout = attendanceRegularizationLists.get(position).getRegulariseCheckOutTime().equals("") ? "" : " - " + NativeUtils.getDateTimeFromDateTime(attendanceRegularizationLists.get(position).getRegulariseCheckOutTime());
            }
        }
        // Check-in uses its own flag the same way, so the two halves of the line can use different
        // formatters, and an empty check-in leaves only the check-out part.
        if(attendanceRegularizationLists.get(position).getRegulariseCheckInTime().equals("")) {
            holder.tv_regularized.setText(str_regular_checkout);
        }else {
            if (attendanceRegularizationLists.get(position).getRegulariseCheckinFlag() == 0) {
                holder.tv_regularized.setText(NativeUtils.getTimeFromTime(attendanceRegularizationLists.get(position).getRegulariseCheckInTime()) + str_regular_checkout);
            } else {
                holder.tv_regularized.setText(NativeUtils.getDateTimeFromDateTime(attendanceRegularizationLists.get(position).getRegulariseCheckInTime()) + str_regular_checkout);
            }
        }

        // Accept sends status "1" and reject sends "2", each with the request id as a string and
        // the position captured when the row was bound.
        holder.iv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.callApproveReject("1",String.valueOf(attendanceRegularizationLists.get(position).getAttendanceRegularisesId()),position);
            }
        });
        holder.iv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.callApproveReject("2",String.valueOf(attendanceRegularizationLists.get(position).getAttendanceRegularisesId()),position);
            }
        });

        // The detail tap passes the id without converting it to a string, together with the same
        // bound position.
        holder.rl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.callApprovalDetail(attendanceRegularizationLists.get(position).getAttendanceRegularisesId(),position);
            }
        });
        holder.iv_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup gets the entry's picture string, including when it is empty and no
                // image was loaded into the row.
                ImageUtils.popupImage(activity,attendanceRegularizationLists.get(position).getProfilePicture());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the size of the list held by reference, so changes the activity makes to it show
        // up only after the adapter is notified.
        return attendanceRegularizationLists.size();
    }

    /***
     * HOLDER
     **/
    public class LeavesViewHolder extends RecyclerView.ViewHolder {

        TextView tv_shift_type,tv_shift_name,tv_name, tv_emp_id, tv_date, tv_actual, tv_regularized, tv_lbl_shift,tv_reason_for_regularize;
        ImageView iv_reject,iv_accept,iv_profile_pic;
        RelativeLayout rl_detail;

        /**
         * Each view is looked up once when a row is inflated, so repeated binds of a recycled row
         * reuse these references.
         */
        public LeavesViewHolder(View itemView) {
            super(itemView);
            tv_shift_type = itemView.findViewById(R.id.tv_shift_type);
            tv_shift_name = itemView.findViewById(R.id.tv_shift_name);
            iv_profile_pic = itemView.findViewById(R.id.iv_profile_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_emp_id = itemView.findViewById(R.id.tv_emp_id);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_actual = itemView.findViewById(R.id.tv_actual);
            tv_regularized = itemView.findViewById(R.id.tv_regularized);
            iv_reject = itemView.findViewById(R.id.iv_reject);
            iv_accept= itemView.findViewById(R.id.iv_accept);
            rl_detail = itemView.findViewById(R.id.rl_detail);
            tv_lbl_shift = itemView.findViewById(R.id.tv_lbl_shift);
            tv_reason_for_regularize = itemView.findViewById(R.id.tv_reason_for_regularize);


        }
    }
}
