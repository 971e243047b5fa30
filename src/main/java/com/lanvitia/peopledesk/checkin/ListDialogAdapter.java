/*
 * Binds each ListDialogResponse's name into a row_dialog_list row and reports taps by position
 * only. The list is held as given, so the caller maps the position back to its own list. Each
 * holder gets its click listener once, in its constructor.
 */
package com.lanvitia.peopledesk.checkin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.List;

/**
 * Rows of ListDialog: one name per row. A tap hands the dialog and the tapped position to the
 * caller's callback; the callers close the dialog themselves.
 */
public class ListDialogAdapter extends RecyclerView.Adapter<ListDialogAdapter.DialogViewHolder> {

    private final ListDialog listDialog;
    private final List<ListDialogResponse> sessionList;
    private final DialogCallBackClickListener mCallBack;

    public ListDialogAdapter(ListDialog listDialog, List<ListDialogResponse> sessionList, DialogCallBackClickListener mCallBack) {
        this.listDialog = listDialog;
        this.sessionList = sessionList;
        this.mCallBack = mCallBack;
    }

    public class DialogViewHolder extends RecyclerView.ViewHolder {

        TextView tv_dialog_row;

        public DialogViewHolder(View view) {
            super(view);
            tv_dialog_row = view.findViewById(R.id.tv_dialog_row);
            view.setOnClickListener(v -> {
                // The position is read at tap time, so a recycled holder reports the row it shows
                // now rather than the one it was created for.
                int position = getAdapterPosition();
                // A tap during a pending layout update has no position and is dropped.
                if (position != RecyclerView.NO_POSITION && mCallBack != null) {
                    mCallBack.onSelect(listDialog, position);
                }
            });
        }
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dialog_list, parent, false);
        return new DialogViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        // An empty list gives no rows, and the dialog then shows nothing to pick.
        holder.tv_dialog_row.setText(sessionList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // The size is read on each call, so rows follow changes to the list once the adapter is
        // notified.
        return sessionList.size();
    }
}
