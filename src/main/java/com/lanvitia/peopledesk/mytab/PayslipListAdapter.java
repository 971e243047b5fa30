/*
 * Binds each payslip month to a row with its display text and an optional icon. Taps on the row
 * body or the download icon go to a single listener with the clicked view and row position, so the
 * activity can tell them apart by view id.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.youtab.PayslipMonthResponce;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.List;

public class PayslipListAdapter extends RecyclerView.Adapter<PayslipListAdapter.payslipViewHolder> {

    Activity mContext;
    OnItemRecycleViewClickListener mListener;
    List<PayslipMonthResponce.MonthList> monthLists;

    /**
     * Keeps the caller's list reference rather than a copy, so changes the activity makes to that
     * list show up after it notifies the adapter.
     */
    public PayslipListAdapter(Activity activity, List<PayslipMonthResponce.MonthList> monthLists) {
        this.mContext = activity;
        this.monthLists = monthLists;
    }

    @NonNull
    @Override
    public payslipViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_payslip_list, viewGroup, false);
        return new payslipViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull payslipViewHolder myItemsViewHolder, final int position) {

        myItemsViewHolder.tv_title.setText(monthLists.get(position).getDisplay());
        // An empty icon string clears the image, so a reused row does not keep the icon from an
        // earlier month.
        if (!monthLists.get(position).getIcon().equals("")) {
            ImageUtils.loadImage(mContext, myItemsViewHolder.iv_icon, monthLists.get(position).getIcon(), false, false);
        } else {
            myItemsViewHolder.iv_icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return monthLists.size();
    }

    /**
     * Until this is called, mListener is null and row taps are ignored.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    public class payslipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iv_icon;
        ImageView iv_download;
        RelativeLayout rl_detail;
        TextView tv_title, tv_time;

        public payslipViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(com.qcollect.R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            rl_detail = itemView.findViewById(com.qcollect.R.id.rl_detail);
            iv_download = itemView.findViewById(R.id.iv_download);
            // The download icon is hidden on every row as it is built, although it still gets the
            // click listener.
            iv_download.setVisibility(View.GONE);
            rl_detail.setOnClickListener(this);
            iv_download.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The clicked view is passed on so the listener can branch on its id.
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row has no
                // current position, and that value is passed through unchecked.
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
