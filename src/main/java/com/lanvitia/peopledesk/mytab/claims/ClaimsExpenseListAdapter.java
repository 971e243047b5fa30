/*
 * Shows the days of an expense in a RecyclerView built on the shared policies row layout. Each row
 * has the server date reformatted for display and a count label. The screen supplies the list, and
 * it can supply a click listener afterwards. A tap passes the row's current position to that
 * listener.
 */
package com.lanvitia.peopledesk.mytab.claims;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.youtab.claims.ExpenseListResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The days of an expense, one row each: the date and how many claims it holds. A tap goes to the
 * listener, which opens that day's claims. The list is the screen's own.
 */
public class ClaimsExpenseListAdapter extends RecyclerView.Adapter<ClaimsExpenseListAdapter.ExpenseViewHolder> {

    /**
     * Both formats use Locale.ENGLISH so month and weekday names come out the same on any device.
     * sdfServer reads the server's date and sdfShow writes it for the row.
     */
    private final SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final SimpleDateFormat sdfShow = new SimpleDateFormat("dd MMM yyyy, EEE", Locale.ENGLISH);

    private final Activity activity;
    private final List<ExpenseListResult.ExpenseDetail> expenseDetails;
    /**
     * Not final: it is set after construction and stays null until then, so taps before
     * setOnRecycleItemClickListener do nothing.
     */
    private OnItemRecycleViewClickListener mItemClickListener;

    public ClaimsExpenseListAdapter(Activity activity, List<ExpenseListResult.ExpenseDetail> expenseDetails) {
        this.activity = activity;
        // The screen's list is stored by reference, so rows follow its contents once the screen
        // notifies the adapter.
        this.expenseDetails = expenseDetails;
    }

    public void setOnRecycleItemClickListener(OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_policies_list, parent, false);
        return new ExpenseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, int position) {
        ExpenseListResult.ExpenseDetail detail = expenseDetails.get(position);
        String date = detail.getDate();
        try {
            // On a parse failure the assignment never runs and date keeps the raw text.
            date = sdfShow.format(sdfServer.parse(date));
        } catch (ParseException ignored) {
            // Shown as sent when it is not yyyy-MM-dd.
        }
        holder.tv_title.setText(date);
        int count = detail.getClaimCount();
        // A count of 1 gives "1 Claim", 3 gives "3 Claims", and 0 or below gives "No claims
        // added".
        holder.tv_time.setText(count > 0 ? count + (count == 1 ? " Claim" : " Claims") : "No claims added");
        // The shared layout carries an icon this list does not use, so it is hidden and only the
        // arrow shows.
        holder.iv_icon.setVisibility(View.GONE);
        holder.iv_arrow.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return expenseDetails.size();
    }

    public class ExpenseViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time;
        ImageView iv_icon, iv_arrow;

        ExpenseViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(com.qcollect.R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            itemView.setOnClickListener(v -> {
                // The position is read at tap time and is NO_POSITION while a change is pending,
                // so such taps are dropped.
                int position = getAdapterPosition();
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }
    }
}
