/*
 * Rows are plain TextViews built in code, each a full-width bordered box with the same padding, so
 * no layout file is inflated. The click listener is attached once per holder and reads both the
 * current position and the listener field at tap time. That lets SetOnItemClickListener be called
 * before or after rows are bound.
 */
package com.lanvitia.peopledesk.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.DeviceUtils;

import java.util.List;

/**
 * Quick replies of a bot "QuickReplies" message, one title per row, shown as sent (quick-reply
 * titles are never encrypted). A tap hands the row position to the listener, which sends the
 * reply.
 */
public class BotQuickLinksAdapter extends RecyclerView.Adapter<BotQuickLinksAdapter.QuickReplyViewHolder> {

    /**
     * v is the tapped row itself and itemPosition its index in the quick-reply list, so the
     * listener looks up the title there.
     */
    public interface BotQuickLinksInterface {
        void OnItemClick(View v, int itemPosition);
    }

    private final BotActivity context;
    private final List<BotResponse.QuickReply> quickReplies;
    private BotQuickLinksInterface botQuickLinksInterface;

    public BotQuickLinksAdapter(BotActivity context, List<BotResponse.QuickReply> quickReplies) {
        this.context = context;
        this.quickReplies = quickReplies;
    }

    /**
     * Until a listener is set, taps are ignored rather than failing.
     */
    public void SetOnItemClickListener(BotQuickLinksInterface botQuickLinksInterface) {
        this.botQuickLinksInterface = botQuickLinksInterface;
    }

    @Override
    public QuickReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 10dp in pixels; half of it as top and bottom margin leaves 10dp between neighbouring
        // rows (5 + 5).
        int padding = (int) DeviceUtils.dp2px(context, 10);
        TextView tv_reply = new TextView(context);
        tv_reply.setPadding(padding, padding, padding, padding);
        tv_reply.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        tv_reply.setBackgroundResource(R.drawable.rectangle_corner_stroke_divider_trans);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padding / 2, 0, padding / 2);
        tv_reply.setLayoutParams(params);
        return new QuickReplyViewHolder(tv_reply);
    }

    @Override
    public void onBindViewHolder(QuickReplyViewHolder holder, int position) {
        holder.tv_reply.setText(quickReplies.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return quickReplies.size();
    }

    public class QuickReplyViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_reply;

        QuickReplyViewHolder(TextView itemView) {
            super(itemView);
            tv_reply = itemView;
            // getAdapterPosition gives the row's current place even after recycling. NO_POSITION,
            // seen while the list is being re-laid out, drops the tap.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && botQuickLinksInterface != null) {
                    botQuickLinksInterface.OnItemClick(v, position);
                }
            });
        }
    }
}
