package com.lanvitia.peopledesk.models.dashboard;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;

import java.util.List;

/**
 * Rows of the notification list: title, message and time of each notification, the title in bold
 * while it is unread (read flag 1). It holds the activity's own list, so the activity's
 * clear/addAll and notifyDataSetChanged drive what it shows. A tap reports the row's position to
 * the listener set with SetOnItemClickListener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private final Activity context;
    private final List<NotificationListResponce.ListNotification> notifications;
    private OnItemRecycleViewClickListener mItemClickListener;

    public NotificationAdapter(Activity context, List<NotificationListResponce.ListNotification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * The row is built in code: a vertical block of three texts with padding.
     */
    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int padding = dp(12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.w_color_dark_blue));

        TextView tvMessage = new TextView(context);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvMessage.setTextColor(ContextCompat.getColor(context, R.color.w_text_color));

        TextView tvTime = new TextView(context);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvTime.setTextColor(ContextCompat.getColor(context, R.color.w_text_color_light));

        row.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(tvTime, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NotificationViewHolder(row, tvTitle, tvMessage, tvTime);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        NotificationListResponce.ListNotification notification = notifications.get(position);
        holder.tv_title.setText(notification.getTitle());
        // Unread rows (read flag 1) get a bold title; the flag turns 0 once the status update
        // has been sent for the row.
        holder.tv_title.setTypeface(null, notification.getReadFlag() == 1 ? Typeface.BOLD : Typeface.NORMAL);
        holder.tv_message.setText(notification.getMessage());
        holder.tv_message.setVisibility(notification.getMessage().isEmpty() ? View.GONE : View.VISIBLE);
        holder.tv_time.setText(notification.getCreatedAt());
        holder.tv_time.setVisibility(notification.getCreatedAt().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title, tv_message, tv_time;

        public NotificationViewHolder(@NonNull View itemView, TextView tv_title, TextView tv_message, TextView tv_time) {
            super(itemView);
            this.tv_title = tv_title;
            this.tv_message = tv_message;
            this.tv_time = tv_time;
            itemView.setOnClickListener(this);
        }

        /**
         * Rows without an adapter position (being removed) ignore the tap.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, position);
            }
        }
    }
}
