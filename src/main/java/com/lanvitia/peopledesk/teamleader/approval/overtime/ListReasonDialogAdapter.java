/*
 * Binds each reason to a row with a radio image and keeps at most one row it has tapped marked as
 * selected. It writes the selection straight into each item's selected field ("Y" or "N"), and the
 * owning ListReasonDialog later reads that field. The adapter never signals the dialog directly.
 */
package com.lanvitia.peopledesk.teamleader.approval.overtime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.List;

public class ListReasonDialogAdapter extends RecyclerView.Adapter<ListReasonDialogAdapter.DialogViewHolder> {

    private List<ListDialogResponse> sessionList;
    private ListReasonDialog listDialog;
    /**
     * Index of the row this adapter last marked "Y", or -1 before any tap. It is separate from the
     * dialog's field of the same name.
     */
    int selectedPosition = -1;

    public class DialogViewHolder extends RecyclerView.ViewHolder {

        TextView text1;
        LinearLayout ll_parent;

        ImageView iv_checkbox;

        public DialogViewHolder(View view) {
            super(view);
            text1 = (TextView) view.findViewById(R.id.tv_dialog_row);
            ll_parent = (LinearLayout) view.findViewById(com.qcollect.R.id.ll_parent);
            iv_checkbox = (ImageView) view.findViewById(R.id.iv_checkbox);
            iv_checkbox.setVisibility(View.VISIBLE);
        }
    }

    public ListReasonDialogAdapter(ListReasonDialog dialog, List<ListDialogResponse> sessionList) {
        this.listDialog = dialog;
        this.sessionList = sessionList;
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dialog_list, parent, false);

        return new DialogViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DialogViewHolder holder, final int position) {
        holder.text1.setText(sessionList.get(position).getName());

        // The radio image comes only from the item's flag, so items that arrive already marked "Y"
        // show as selected too.
        if(sessionList.get(position).getSelected().equals("Y")){
            holder.iv_checkbox.setImageResource(R.drawable.radio_selecetd);
        }else {
            holder.iv_checkbox.setImageResource(R.drawable.radio_unselecetd);
        }

        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears the row tapped before, then marks the new one. For example, tapping
                // row 2 and then row 0 leaves row 2 "N" and row 0 "Y".
                if(selectedPosition>=0) {
                    sessionList.get(selectedPosition).setSelected("N");
                }
                selectedPosition = position;
                sessionList.get(selectedPosition).setSelected("Y");
                // Every row is rebound so the old row's radio image switches off as well as the
                // new one switching on.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return sessionList.size();
    }
}
