/*
 * Picks one of three row layouts for each item from its forType and binds the item's title into
 * it. The list passed in is held as given and nothing here changes it, so rows appear as the
 * caller adds them and notifies the adapter. User rows load the stored profile picture on each
 * bind. Bot rows swap in the name and collapse when their title is empty. Typing rows bind
 * nothing.
 */
package com.lanvitia.peopledesk.chatsurvey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;

import java.util.List;

/**
 * Transcript of the chat survey. Rows are the server's history and questions, the user's answers
 * that ChatSurveyActivity echoes (forType "Y", shown on the user's side with the profile picture)
 * and the "typing" placeholder added while a request is in flight. A question title may hold the
 * "&lt;&lt;name&gt;&gt;" token, shown as the stored employee name (as the screen speaks it).
 */
public class ChatSurveyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BOT = 1;
    private static final int TYPE_USER = 2;
    private static final int TYPE_TYPING = 3;

    private final ChatSurveyActivity activity;
    private final List<SurveyClaimFields> dataResponses;

    public ChatSurveyAdapter(ChatSurveyActivity activity, List<SurveyClaimFields> dataResponses) {
        this.activity = activity;
        this.dataResponses = dataResponses;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in order: "typing" in any case first, then exactly "Y". Anything else,
        // lower-case "y" included, is a bot row.
        String forType = dataResponses.get(position).getForType();
        if (forType.equalsIgnoreCase("typing")) {
            return TYPE_TYPING;
        } else if (forType.equals("Y")) {
            return TYPE_USER;
        }
        return TYPE_BOT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Any view type other than user or typing falls back to the bot layout.
        switch (viewType) {
            case TYPE_USER:
                return new UserViewHolder(inflater.inflate(R.layout.row_send_message, parent, false));
            case TYPE_TYPING:
                return new TypingViewHolder(inflater.inflate(R.layout.row_empty_view, parent, false));
            default:
                return new BotViewHolder(inflater.inflate(R.layout.row_receive_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SurveyClaimFields item = dataResponses.get(position);
        if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.tv_user_message.setText(item.getTitle());
            // The picture is read from the stored employee details on every bind, so each user row
            // shows the current one.
            ImageUtils.loadImage(activity, userViewHolder.iv_user_image, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                    "com_lanvitia_people_deskemp_profile_picture"), false, false);
        } else if (holder instanceof BotViewHolder) {
            BotViewHolder botViewHolder = (BotViewHolder) holder;
            String title = item.getTitle();
            // replaceAll swaps every occurrence, so a title naming the user twice shows the name
            // twice.
            if (title.contains("<<name>>")) {
                title = title.replaceAll("<<name>>", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                        "com_lanvitia_people_deskemp_name"));
            }
            // A question without a title (an input-only step) takes no room in the transcript.
            botViewHolder.itemView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
            // Hiding alone would keep a recycled row's old height. Forcing 0 collapses it, and
            // WRAP_CONTENT restores it when the holder is reused for a titled row.
            botViewHolder.itemView.getLayoutParams().height = title.isEmpty() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            botViewHolder.tv_bot_message.setText(title);
            // Set on each bind, like the rest, because holders are recycled between rows.
            botViewHolder.iv_bot_image.setImageResource(R.drawable.ic_bot);
            // This layout may lack ll_bot_message, in which case findViewById returned null.
            if (botViewHolder.ll_bot_message != null) {
                botViewHolder.ll_bot_message.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataResponses.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_user_message;
        final ImageView iv_user_image;

        UserViewHolder(View itemView) {
            super(itemView);
            tv_user_message = itemView.findViewById(R.id.tv_user_message);
            iv_user_image = itemView.findViewById(R.id.iv_user_image);
        }
    }

    static class BotViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_bot_message;
        final ImageView iv_bot_image;
        final LinearLayout ll_bot_message;

        BotViewHolder(View itemView) {
            super(itemView);
            tv_bot_message = itemView.findViewById(R.id.tv_bot_message);
            iv_bot_image = itemView.findViewById(R.id.iv_bot_image);
            ll_bot_message = itemView.findViewById(R.id.ll_bot_message);
        }
    }

    /**
     * Needs no bound data; row_empty_view is shown as inflated.
     */
    static class TypingViewHolder extends RecyclerView.ViewHolder {
        TypingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
