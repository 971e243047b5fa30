/*
 * Shows the same BotResponse.Response list through a single generic row that has a user container
 * and a bot container, and fills whichever one applies. There are no separate view types: each
 * bind empties the chosen container and inflates a new row_send_message or row_receive_message
 * view into it, so a recycled row never keeps a child from its previous item. Text is shown as
 * received, with no decryption and no employee name substitution.
 */
package com.lanvitia.peopledesk.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.List;

public class ChatBotAdapter extends RecyclerView.Adapter<ChatBotAdapter.AnnouncementsViewHolder> {

    private BotActivity context;
    private List<BotResponse.Response> chatListResponses;


    public ChatBotAdapter(BotActivity context, List<BotResponse.Response> chatListResponses) {
        this.context = context;
        this.chatListResponses = chatListResponses;
    }

    @NonNull
    @Override
    public ChatBotAdapter.AnnouncementsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_list, parent, false);
        return new AnnouncementsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChatBotAdapter.AnnouncementsViewHolder holder, final int position) {


        final BotResponse.Response chatListResponse = chatListResponses.get(position);
        // Every item's text is logged through NativeUtils.ErrorLog before the row is filled.
        NativeUtils.ErrorLog("Output------------->", chatListResponse.getText());
        // Typing items only have both containers cleared and hidden.
        if (!(chatListResponse.getType().equals("typing"))) {
            // Any isUser value other than "Y", empty included, is drawn as a bot message.
            if (chatListResponse.getIsUser().equals("Y")) {
                holder.ll_user_message.setVisibility(View.VISIBLE);
                holder.ll_bot_message.setVisibility(View.GONE);
                // Clearing first is what stops a reused row from piling up one inflated child per
                // bind.
                holder.ll_user_message.removeAllViews();

                LayoutInflater lInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the root's layout attributes are not resolved
                // against the container; the view is then added to ll_user_message by hand.
                View view = lInflater.inflate(R.layout.row_send_message, null);

                TextView tv_user_message = (TextView) view.findViewById(R.id.tv_user_message);
                ImageView iv_user_image = (ImageView) view.findViewById(R.id.iv_user_image);
                tv_user_message.setText(chatListResponses.get(position).getText());

                ImageUtils.loadImage(context, iv_user_image, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                        "com_lanvitia_people_deskemp_profile_picture"), false,false);

                holder.ll_user_message.addView(view);
            } else {
                holder.ll_user_message.setVisibility(View.GONE);
                holder.ll_bot_message.setVisibility(View.VISIBLE);
                holder.ll_bot_message.removeAllViews();

                LayoutInflater lInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = lInflater.inflate(R.layout.row_receive_message, null);

                TextView tv_bot_message = (TextView) view.findViewById(R.id.tv_bot_message);
                ImageView iv_bot_image = (ImageView) view.findViewById(R.id.iv_bot_image);
                tv_bot_message.setText(chatListResponses.get(position).getText());
                // The avatar is always the fixed ic_bot drawable; no per-message image is used.
                iv_bot_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bot));

                holder.ll_bot_message.addView(view);
            }
        } else {
            holder.ll_user_message.removeAllViews();
            holder.ll_bot_message.removeAllViews();
            holder.ll_user_message.setVisibility(View.GONE);
            holder.ll_bot_message.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return chatListResponses.size();
    }


    /**
     * Holds only the two containers; the actual message views are created new in each bind.
     */
    class AnnouncementsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_user_message, ll_bot_message;

        AnnouncementsViewHolder(View itemView) {
            super(itemView);
            ll_user_message = (LinearLayout) itemView.findViewById(R.id.ll_user_message);
            ll_bot_message = (LinearLayout) itemView.findViewById(R.id.ll_bot_message);

        }
    }


}
