/*
 * Renders a bot chat as a RecyclerView list of BotResponse.Response items, choosing one of three
 * row layouts per item: a user bubble, a bot bubble, or an empty typing row. Incoming bot rows
 * share one layout with four sections (plain text, dropdown, document, quick replies), and
 * onBindViewHolder shows exactly one of them depending on the item's type and component. Text
 * containing "~", "?" or "+" is treated as ciphered; it is rewritten and passed through
 * LanvitiaCipher.decryptForBot before it is shown or sent. User choices and the employee_id prompt
 * go back to BotActivity through sendUserId, and document taps go to fileDownload, each tagged
 * with the row's adapter position.
 */
package com.lanvitia.peopledesk.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.LanvitiaCipher;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.List;

public class BotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes produced by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the three values only need to differ from one another.
     */
    private final int INCOMING_MESSAGE = 101;
    private final int OUTGOING_MESSAGE = 102;
    private final int TYPING_MESSAGE = 103;
    private BotActivity context;
    /**
     * List owned by the caller and read by position on every bind and every click, never changed
     * here, so the caller has to notify the adapter after editing it.
     */
    private List<BotResponse.Response> messageList;
    /**
     * A single cipher instance, created in the constructor and reused for every decryption in this
     * adapter.
     */
    LanvitiaCipher lanvitiaCipher;

    public BotListAdapter(BotActivity context, List<BotResponse.Response> messageList) {
        this.context = context;
        this.messageList = messageList;
        lanvitiaCipher = new LanvitiaCipher();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Stays null unless the view type matches one of the three cases below.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // i is the value returned by getItemViewType; inflating with attachToRoot false leaves
        // attaching the row to RecyclerView.
        switch (i) {
            case INCOMING_MESSAGE:
                View v1 = inflater.inflate(R.layout.row_receive_message, viewGroup, false);
                viewHolder = new InComingMsgViewHolder(v1);
                break;
            case OUTGOING_MESSAGE:
                View v2 = inflater.inflate(R.layout.row_send_message, viewGroup, false);
                viewHolder = new OutGoingMsgViewHolder(v2);
                break;
            case TYPING_MESSAGE:
                View v3 = inflater.inflate(R.layout.row_empty_view, viewGroup, false);
                viewHolder = new EmptyMsgViewHolder(v3);
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        switch (getItemViewType(position)) {
            case INCOMING_MESSAGE:
                // The instanceof check keeps a holder of another kind from being cast; if it
                // fails, nothing is bound for this row.
                if (viewHolder instanceof InComingMsgViewHolder) {
                    final InComingMsgViewHolder incoming = (InComingMsgViewHolder) viewHolder;
                    // Dropdown branch: the question goes to tv_drop_down_question and the options
                    // go to a nested list with its own adapter.
                    if (messageList.get(position).getType().equals("custom")
                            && messageList.get(position).getComponent().equals("Dropdown")) {
                        incoming.ll_bot_message.setVisibility(View.GONE);
                        incoming.ll_drop_down.setVisibility(View.VISIBLE);
                        incoming.ll_documents.setVisibility(View.GONE);
                        incoming.ll_quick_links.setVisibility(View.GONE);
                        try {
                            // Any of "~", "?" or "+" marks the text as ciphered, so "~" is turned
                            // back into "=" and "?" into "/" before decryptForBot. "+" only
                            // triggers the check and is left unchanged; for example "ab~c?" is
                            // passed in as "ab=c/".
                            if (messageList.get(position).getMessage().contains("~")
                                    || messageList.get(position).getMessage().contains("?")
                                    || messageList.get(position).getMessage().contains("+")) {
                                incoming.tv_drop_down_question.setText(
                                        lanvitiaCipher.decryptForBot(messageList.get(position).getMessage().replaceAll("~", "=").
                                                replaceAll("\\?", "/")));
                            } else {
                                incoming.tv_drop_down_question.setText(messageList.get(position).getMessage());
                            }
                        } catch (Exception e) {
                            // If decryption or any getter throws, the bind continues, and the
                            // question view keeps whatever text the recycled holder had before.
                            e.printStackTrace();
                        }
                        incoming.tv_drop_down_question.requestFocus();

                        // Each bind builds a new layout manager and DropDownAdapter, replacing
                        // whatever the recycled holder held for an earlier item.
                        LinearLayoutManager linearLayoutManager_updates = new LinearLayoutManager(context);
                        incoming.rv_drop_down_items.setLayoutManager(linearLayoutManager_updates);
                        DropDownAdapter dropDownAdapter = new DropDownAdapter(context, messageList.get(position).getOptions());
                        incoming.rv_drop_down_items.setAdapter(dropDownAdapter);
                        dropDownAdapter.SetOnItemClickListener(new DropDownAdapter.DropDownInterface() {
                            @Override
                            public void OnItemClick(View v, int itemPosition) {
                                // A click sends only while apiCallingStatus is empty. The option
                                // label is decrypted by the same "~"/"?"/"+" rule as the question
                                // and sent with the position captured when the row was bound.
                                if (messageList.get(position).getApiCallingStatus().equals("")) {
                                    try {
                                        if (messageList.get(position).getOptions().get(itemPosition).getLabel().contains("~")
                                                || messageList.get(position).getOptions().get(itemPosition).getLabel().contains("?")
                                                || messageList.get(position).getOptions().get(itemPosition).getLabel().contains("+")) {
                                            context.sendUserId(lanvitiaCipher.decryptForBot(messageList.get(position).getOptions().
                                                            get(itemPosition).getLabel().replaceAll("~", "=").
                                                    replaceAll("\\?", "/")), position);
                                        } else {
                                            context.sendUserId(messageList.get(position).getOptions().
                                                    get(itemPosition).getLabel(), position);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else if (messageList.get(position).getType().equals("text") && messageList.get(position).getText().equals("employee_id")) {
                        // employee_id prompt: all four sections are hidden, so the row shows
                        // nothing. Binding itself calls sendUserId with an empty string, so every
                        // rebind calls it again for as long as apiCallingStatus is still empty.
                        incoming.ll_bot_message.setVisibility(View.GONE);
                        incoming.ll_drop_down.setVisibility(View.GONE);
                        incoming.ll_documents.setVisibility(View.GONE);
                        incoming.ll_quick_links.setVisibility(View.GONE);
                        if (messageList.get(position).getApiCallingStatus().equals("")) {
                            try {
                                context.sendUserId("", position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (messageList.get(position).getType().equals("carousel")) {
                        incoming.ll_bot_message.setVisibility(View.GONE);
                        incoming.ll_drop_down.setVisibility(View.GONE);
                        incoming.ll_documents.setVisibility(View.VISIBLE);
                        incoming.ll_quick_links.setVisibility(View.GONE);
                        try {
                            // Only the first button of the first element is read. An empty
                            // elements or buttons list throws, the catch below absorbs it, and the
                            // document title is left as it was.
                            if (messageList.get(position).getElements().get(0).getButtons().get(0).getTitle().contains("~")
                                    || messageList.get(position).getElements().get(0).getButtons().get(0).getTitle().contains("?")
                                    || messageList.get(position).getElements().get(0).getButtons().get(0).getTitle().contains("+")) {
                                incoming.tv_bot_document_name.setText(
                                        lanvitiaCipher.decryptForBot(messageList.get(position).getElements().get(0).getButtons().get(0).getTitle().
                                                replaceAll("~", "=").
                                                        replaceAll("\\?", "/")));
                            } else {
                                incoming.tv_bot_document_name.setText(messageList.get(position).getElements().get(0).getButtons().get(0).getTitle());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        incoming.tv_bot_document_name.requestFocus();
                        // The URL is read from the list when the tap happens, using the bound
                        // position, not stored at bind time.
                        incoming.ll_documents.setOnClickListener(v -> {
                            context.fileDownload(messageList.get(position).getElements().get(0).getButtons().get(0).getUrl());
                        });
                    } else if (messageList.get(position).getType().equals("custom") && messageList.get(position).getComponent().equals("QuickReplies")) {
                        // Quick replies branch: the reply titles are listed in rv_quick_links
                        // through a BotQuickLinksAdapter that is rebuilt on every bind.
                        incoming.ll_bot_message.setVisibility(View.GONE);
                        incoming.ll_drop_down.setVisibility(View.GONE);
                        incoming.ll_documents.setVisibility(View.GONE);
                        incoming.ll_quick_links.setVisibility(View.VISIBLE);
                        incoming.tv_bot_document_name.requestFocus();
                        incoming.rv_quick_links.removeAllViews();

                        LinearLayoutManager linearLayoutManager_updates = new LinearLayoutManager(context);
                        incoming.rv_quick_links.setLayoutManager(linearLayoutManager_updates);
                        BotQuickLinksAdapter botQuickLinksAdapter = new BotQuickLinksAdapter(context, messageList.get(position).getQuickReplies());
                        incoming.rv_quick_links.setAdapter(botQuickLinksAdapter);
                        botQuickLinksAdapter.SetOnItemClickListener(new BotQuickLinksAdapter.BotQuickLinksInterface() {
                            @Override
                            public void OnItemClick(View v, int itemPosition) {
                                // Quick reply titles are sent as they are, with none of the cipher
                                // handling used for dropdown labels, and again only while
                                // apiCallingStatus is empty.
                                if (messageList.get(position).getApiCallingStatus().equals("")) {
                                    try {
                                        context.sendUserId(messageList.get(position).getQuickReplies().get(itemPosition).getTitle(), position);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        // Every other incoming item, including a custom item whose component is
                        // neither Dropdown nor QuickReplies, falls back to the plain text bubble.
                        incoming.ll_bot_message.setVisibility(View.VISIBLE);
                        incoming.ll_drop_down.setVisibility(View.GONE);
                        incoming.ll_documents.setVisibility(View.GONE);
                        incoming.ll_quick_links.setVisibility(View.GONE);
                        try {
                            // The employee_name token is replaced with the employee name stored in
                            // preferences. In the encrypted path this replacement runs on the text
                            // returned by decryptForBot.
                            if (messageList.get(position).getText().contains("~")
                                    || messageList.get(position).getText().contains("?")
                                    || messageList.get(position).getText().contains("+")) {

                                incoming.tv_bot_message.setText(
                                        lanvitiaCipher.decryptForBot(messageList.get(position).getText().
                                                replaceAll("~", "=").
                                                replaceAll("\\?", "/")).replaceAll("employee_name",
                                                LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                                                        "com_lanvitia_people_deskemp_name")));


                            } else {
                                // Without the cipher markers, the text is run through replacement
                                // only when it contains the token; "Hi employee_name" becomes "Hi
                                // " followed by the stored employee name.
                                if (!messageList.get(position).getText().contains("employee_name")) {
                                    incoming.tv_bot_message.setText(messageList.get(position).getText());
                                } else {
                                    incoming.tv_bot_message.setText(messageList.get(position).getText().replaceAll("employee_name",
                                            LanvitiaPreferenceManager
                                                    .getJson("com_lanvitia_people_deskemp_details",
                                                            "com_lanvitia_people_deskemp_name")));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The bot avatar is reset to the fixed ic_bot drawable on every bind,
                        // because the holder may have been recycled.
                        incoming.iv_bot_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bot));
                        incoming.tv_bot_message.requestFocus();
                    }

                }
                break;
            case OUTGOING_MESSAGE:
                if (viewHolder instanceof OutGoingMsgViewHolder) {
                    OutGoingMsgViewHolder outgoing = (OutGoingMsgViewHolder) viewHolder;
                    // Outgoing text is shown without the cipher check that bot text gets, and the
                    // avatar is loaded from the profile picture path stored in preferences.
                    outgoing.tv_user_message.setText(messageList.get(position).getText());
                    ImageUtils.loadImage(context, outgoing.iv_user_image, LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                            "com_lanvitia_people_deskemp_profile_picture"), false, false);
                }
                break;
            case TYPING_MESSAGE:
                // Typing rows have no data to bind; the empty layout itself is the indicator.
                if (viewHolder instanceof EmptyMsgViewHolder) {
                    EmptyMsgViewHolder emptyMsgViewHolder = (EmptyMsgViewHolder) viewHolder;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Typing placeholders count as items too, so the count always equals the list size.
        return messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: isUser "Y" comes before type "typing", so a user item is never
        // drawn as typing, and only an empty isUser reaches the incoming layout. Any other value
        // gives -1.
        if (messageList.get(position).getIsUser().equals("Y"))
            return OUTGOING_MESSAGE;
        else if (messageList.get(position).getType().equals("typing"))
            return TYPING_MESSAGE;
        else if (messageList.get(position).getIsUser().equals("")) {
            return INCOMING_MESSAGE;
        }
        return -1;
    }

    public class OutGoingMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tv_user_message;
        ImageView iv_user_image;

        public OutGoingMsgViewHolder(View itemView) {
            super(itemView);
            tv_user_message = (TextView) itemView.findViewById(R.id.tv_user_message);
            iv_user_image = (ImageView) itemView.findViewById(R.id.iv_user_image);


        }
    }

    public class EmptyMsgViewHolder extends RecyclerView.ViewHolder {
        public EmptyMsgViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One holder serves every incoming kind. Each incoming branch above sets all four section
     * visibilities, so a recycled holder never shows a section left over from its previous item.
     */
    public class InComingMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bot_message, tv_drop_down_question, tv_bot_document_name;
        ImageView iv_bot_image;
        LinearLayout ll_bot_message, ll_drop_down, ll_documents, ll_quick_links;
        RecyclerView rv_drop_down_items, rv_quick_links;


        public InComingMsgViewHolder(View itemView) {
            super(itemView);
            tv_bot_message = (TextView) itemView.findViewById(R.id.tv_bot_message);
            iv_bot_image = (ImageView) itemView.findViewById(R.id.iv_bot_image);
            ll_bot_message = (LinearLayout) itemView.findViewById(R.id.ll_bot_message);
            ll_drop_down = (LinearLayout) itemView.findViewById(R.id.ll_drop_down);
            tv_drop_down_question = (TextView) itemView.findViewById(R.id.tv_drop_down_question);
            rv_drop_down_items = (RecyclerView) itemView.findViewById(R.id.rv_drop_down_items);
            rv_quick_links = (RecyclerView) itemView.findViewById(R.id.rv_quick_links);
            ll_documents = (LinearLayout) itemView.findViewById(R.id.ll_documents);
            ll_quick_links = (LinearLayout) itemView.findViewById(R.id.ll_quick_links);
            tv_bot_document_name = (TextView) itemView.findViewById(R.id.tv_bot_document_name);

        }
    }
}
