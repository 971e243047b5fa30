/*
 * The constructor builds the row texts once. onCreate shows them in the shared list-dialog layout,
 * or shows the no-data text when there are none. The inner adapter binds each row and reports a
 * tap with its adapter position. That position indexes whichever source list supplied the rows, so
 * the callback must resolve it against that same list.
 */
package com.lanvitia.peopledesk.teamleader.teams;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.MonthlyAttendanceResponce;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the attendance status to apply to the selected days. It lists the attendance types
 * when the caller passes any, otherwise the attendance statuses; the callback gets this dialog and
 * the index of the tapped row in the list shown. The callers close the dialog themselves.
 */
public class StatusSelectionDialog extends Dialog {

    private final Activity activity;
    private final List<String> rows = new ArrayList<>();
    private final DialogCallBackClickListener mCallBack;

    public StatusSelectionDialog(Activity activity, List<MonthlyAttendanceResponce.AttendanceStatus> attendanceStatus,
                                 List<ListDialogResponse> attendanceType, DialogCallBackClickListener mCallBack) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.mCallBack = mCallBack;
        // A null or empty type list falls back to the statuses. For example, zero types and three
        // statuses give three status titles, and a tap on the second row reports index 1 of the
        // status list.
        if (attendanceType != null && attendanceType.size() > 0) {
            for (ListDialogResponse type : attendanceType) {
                rows.add(type.getName());
            }
        } else {
            // When no types are given, attendanceStatus must be non-null, since it is iterated
            // directly.
            for (MonthlyAttendanceResponce.AttendanceStatus status : attendanceStatus) {
                rows.add(status.getTitle());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_list);
        // Once the content is set, the window is stretched to full width and sized to its content
        // height.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_rejection_nodata = findViewById(R.id.tv_rejection_nodata);
        RecyclerView rv_dialog_text = findViewById(R.id.rv_dialog_text);
        tv_title.setText(activity.getString(R.string.sel_status));
        tv_title.setVisibility(View.VISIBLE);
        findViewById(R.id.view_divider).setVisibility(View.VISIBLE);

        rv_dialog_text.setLayoutManager(new LinearLayoutManager(activity));
        rv_dialog_text.setAdapter(new StatusAdapter());
        // The adapter is attached even when empty. The row count only decides whether the list or
        // the no-data text is visible.
        if (rows.size() > 0) {
            rv_dialog_text.setVisibility(View.VISIBLE);
            tv_rejection_nodata.setVisibility(View.GONE);
        } else {
            rv_dialog_text.setVisibility(View.GONE);
            tv_rejection_nodata.setVisibility(View.VISIBLE);
        }
    }

    private class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

        @NonNull
        @Override
        public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog_list, parent, false);
            return new StatusViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
            holder.tv_dialog_row.setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class StatusViewHolder extends RecyclerView.ViewHolder {
            TextView tv_dialog_row;

            StatusViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_dialog_row = itemView.findViewById(R.id.tv_dialog_row);
                itemView.setOnClickListener(v -> {
                    // The position can be NO_POSITION while the list is being laid out again; such
                    // taps are dropped. The dialog stays open after the callback.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mCallBack != null) {
                        mCallBack.onSelect(StatusSelectionDialog.this, position);
                    }
                });
            }
        }
    }
}
