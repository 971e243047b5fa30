/*
 * Binds each DOJListResponse.Datum to a row_doj_list row and stores the team leader's choices on
 * that Datum. Tapping the status opens a ListDialog over statusLists and records the picked id.
 * Tapping the date opens a DatePickerDialog seeded from the row's selected date and records the
 * picked day as yyyy-MM-dd. After either choice, only that row is re-bound through
 * notifyItemChanged. The teamLists reference passed in is stored, not copied, so whoever holds
 * that list sees these writes when the listener fires.
 */
package com.lanvitia.peopledesk.teamleader.dojconfirmation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * One employee per row of a DOJ confirmation tab: photo, name, code, role and date of joining,
 * labelled with the tab's name. While the row may be edited (editFlag 1) the team leader picks a
 * status and, if needed, another date; Submit hands the row to the listener once a status is
 * picked, and the screen posts the row's selectedStatusId and selectedDate.
 */
public class DOJListAdapter extends RecyclerView.Adapter<DOJListAdapter.DOJViewHolder> {

    private final Activity activity;
    private final List<DOJListResponse.Datum> teamLists;
    private final List<ListDialogResponse> statusLists;
    private OnItemRecycleViewClickListener mListener;
    /**
     * Empty until setTypeKey is called. setTypeKey does not notify the adapter, so set it before
     * rows are bound, or notify afterwards, or rows already on screen keep the old label.
     */
    private String typeKey = "";

    /**
     * sdf is the stored format: it parses doj and selectedDate and writes picked dates.
     * sdf_display is used only for text shown on the row.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat sdf_display = new SimpleDateFormat("dd/MM/yyyy");

    public DOJListAdapter(Activity activity, List<DOJListResponse.Datum> teamLists, List<ListDialogResponse> statusLists) {
        this.activity = activity;
        this.teamLists = teamLists;
        this.statusLists = statusLists;
    }

    public void SetOnItemClickListener(OnItemRecycleViewClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The name of the tab the rows belong to, shown on each row.
     */
    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    @NonNull
    @Override
    public DOJViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent and attachToRoot false, so the row's layout params come from the
        // RecyclerView while the RecyclerView itself adds the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_doj_list, parent, false);
        return new DOJViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DOJViewHolder holder, int position) {
        DOJListResponse.Datum item = teamLists.get(position);
        ImageUtils.loadImage(activity, holder.iv_profile_pic, item.getProfilePicture(), true, false);
        holder.tv_name.setText(item.getEmployeeName());
        // The label is hard-coded here, not taken from resources, and the value is the employee
        // code, not the internal empId.
        holder.tv_emp_id.setText("Emp Id : " + item.getEmployeeId());
        holder.tv_role.setText(item.getRoleName());
        holder.tv_date.setText(displayDate(item.getDoj()));
        holder.tv_status.setText(typeKey);

        // The else branch matters because holders are recycled: without GONE, a holder last bound
        // to an editable row would keep showing its status and date controls on a read-only row.
        if (item.getEditFlag() == 1) {
            holder.ll_action.setVisibility(View.VISIBLE);
            // Before any pick, selectedStatusId is 0 and matches no status, so the status label
            // shows the sel_status prompt. getSelectedDate falls back to doj, so the date label
            // starts at the date on record.
            holder.tv_doj_status.setText(statusName(item.getSelectedStatusId()));
            holder.tv_updated_doj.setText(displayDate(item.getSelectedDate()));
        } else {
            holder.ll_action.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return teamLists.size();
    }

    /**
     * Looks up a status by scanning statusLists in order and returning the first name whose id
     * equals statusId, skipping entries with a null id. Because statusId is an int, the Integer is
     * unboxed, so values are compared and not references. For example, with statuses of ids 1 and
     * 2, an id of 2 gives the second name and 0 gives the prompt string.
     */
    private String statusName(int statusId) {
        for (ListDialogResponse status : statusLists) {
            Integer id = status.getId();
            if (id != null && id == statusId) {
                return status.getName();
            }
        }
        return activity.getString(R.string.sel_status);
    }

    /**
     * yyyy-MM-dd as dd/MM/yyyy; text that does not parse is shown as it is.
     */
    private String displayDate(String date) {
        // DateFormat.parse reads from the start of the text and ignores anything left after the
        // date, so a value with a time part still shows as the date alone. An empty string throws
        // ParseException and comes back as an empty string.
        try {
            return sdf_display.format(sdf.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A non-static inner class, so its listeners can reach activity, the lists, mListener and
     * notifyItemChanged. The listeners are set once per holder and read the position at click
     * time, so a recycled holder always acts on the row it currently shows.
     */
    public class DOJViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_profile_pic;
        TextView tv_name, tv_emp_id, tv_role, tv_date, tv_status, tv_doj_status, tv_updated_doj, tv_submit;
        LinearLayout ll_action;

        public DOJViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_profile_pic = itemView.findViewById(R.id.iv_profile_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_emp_id = itemView.findViewById(R.id.tv_emp_id);
            tv_role = itemView.findViewById(R.id.tv_role);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            ll_action = itemView.findViewById(R.id.ll_action);
            tv_doj_status = itemView.findViewById(R.id.tv_doj_status);
            tv_updated_doj = itemView.findViewById(R.id.tv_updated_doj);
            tv_submit = itemView.findViewById(R.id.tv_submit);

            tv_doj_status.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION appears while the row is being removed or the data changed after the
                // last layout. Returning here avoids indexing teamLists with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                new ListDialog(activity, activity.getString(R.string.sel_status), statusLists, (dialog, pos) -> {
                    dialog.dismiss();
                    // pos indexes statusLists as given to the dialog. The status id is stored, not
                    // pos, and statusName maps it back to a name on the next bind.
                    teamLists.get(position).setSelectedStatusId(statusLists.get(pos).getId());
                    // Runs onBindViewHolder again for this row only, which is how the new status
                    // name reaches tv_doj_status.
                    notifyItemChanged(position);
                }).show();
            });

            tv_updated_doj.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Starts at today. If the row's selected date does not parse, the stack trace is
                // printed and the picker opens on today instead of failing.
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(sdf.parse(teamLists.get(position).getSelectedDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
                    // A fresh instance keeps the current time of day, but only year, month and day
                    // matter, because sdf writes only those. DatePickerDialog and Calendar both
                    // count months from 0, so month passes straight through.
                    Calendar picked = Calendar.getInstance();
                    picked.set(year, month, dayOfMonth);
                    teamLists.get(position).setSelectedDate(sdf.format(picked.getTime()));
                    notifyItemChanged(position);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            });

            tv_submit.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // With no listener set, Submit does nothing at all, not even the missing-status
                // alert.
                if (position == RecyclerView.NO_POSITION || mListener == null) {
                    return;
                }
                // 0 is the untouched default of the transient int, so it means no status was
                // picked. The row is handed to the listener only when some status id has been
                // chosen.
                if (teamLists.get(position).getSelectedStatusId() == 0) {
                    NativeUtils.commonHepAlert(activity, activity.getString(R.string.pls_sel_status), false);
                } else {
                    mListener.onItemClick(v, position);
                }
            });
        }
    }
}
