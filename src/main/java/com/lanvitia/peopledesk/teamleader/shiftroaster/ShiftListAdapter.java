/*
 * Binds a list of shift rows into a RecyclerView: each bind reads the shift at the position,
 * formats its times from HH:mm:ss to HH:mm, fills the name and outlet, and shows or hides the edit
 * action. The adapter keeps the list it was given, without copying it, so changes to that list
 * appear once the caller notifies the adapter. The view holder sends taps on both clickable areas
 * to the listener set through SetOnItemClickListener; while no listener is set, taps do nothing.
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
 * The shifts of the selected day in the shift roster: name, time and outlet. The edit action
 * (ll_action) shows only for shifts whose requirement may be updated. Taps on the row (ll_main)
 * and on the action report that view and the position.
 */
public class ShiftListAdapter extends RecyclerView.Adapter<ShiftListAdapter.ShiftViewHolder> {

    private final Activity activity;
    private final List<WeekShiftResponse.ShiftList> shiftList;
    private SetOnItemClickListener mListener;

    /**
     * Both formats belong to the adapter and are reused on every bind; the ENGLISH locale keeps
     * the digits and parsing the same whatever the device locale.
     */
    private final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat sdf_time_display = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    public interface SetOnItemClickListener {
        void setOnItemClick(View view, int position);
    }

    public ShiftListAdapter(Activity activity, List<WeekShiftResponse.ShiftList> shiftList) {
        this.activity = activity;
        this.shiftList = shiftList;
    }

    public void SetOnItemClickListener(SetOnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ShiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tl_sr_shift_list, parent, false);
        return new ShiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShiftViewHolder holder, int position) {
        WeekShiftResponse.ShiftList shift = shiftList.get(position);
        holder.tv_shift_name.setText(shift.getShiftName());
        // Example: start "09:30:00" and end "18:00:00" give "09:30 - 18:00", and an empty end
        // gives just "09:30".
        try {
            // An open-ended shift has no end time and shows its start time alone.
            holder.tv_shift_time.setText(sdf_time_display.format(sdf_time.parse(shift.getStartTime()))
                    + (shift.getEndTime().isEmpty() ? "" : " - " + sdf_time_display.format(sdf_time.parse(shift.getEndTime()))));
        } catch (ParseException e) {
            // If either time fails to parse, the raw start string is shown and the end time is
            // dropped.
            holder.tv_shift_time.setText(shift.getStartTime());
        }
        holder.tv_branch_name.setText(shift.getBranchName());
        // GONE rather than INVISIBLE, so a row without the action takes no space for it; any value
        // other than 0 shows it.
        holder.ll_action.setVisibility(shift.getRequirementUpdate() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return shiftList.size();
    }

    public class ShiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_main;
        LinearLayout ll_action;
        TextView tv_shift_name;
        TextView tv_shift_time;
        TextView tv_branch_name;

        public ShiftViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_main = itemView.findViewById(com.qcollect.R.id.ll_main);
            ll_action = itemView.findViewById(com.qcollect.R.id.ll_action);
            tv_shift_name = itemView.findViewById(R.id.tv_shift_name);
            tv_shift_time = itemView.findViewById(R.id.tv_shift_time);
            tv_branch_name = itemView.findViewById(R.id.tv_branch_name);
            // Both areas share this holder as their listener; onClick tells them apart only by
            // passing the clicked view on.
            ll_main.setOnClickListener(this);
            ll_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION occurs while the holder's position is not known, for example after the
            // data changed and before the next layout, and the tap is ignored then. The listener
            // gets the clicked view, so it can tell the row from the action by its id.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.setOnItemClick(view, getAdapterPosition());
            }
        }
    }
}
