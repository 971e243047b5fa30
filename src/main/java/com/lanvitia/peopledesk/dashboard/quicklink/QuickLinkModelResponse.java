package com.lanvitia.peopledesk.dashboard.quicklink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/get_quick_links": the dashboard's quick-link menu, the claim categories offered
 * with it, and the chatbot links that DashboardActivity stores for later screens.
 */
public class QuickLinkModelResponse implements Serializable {

    @Expose
    @SerializedName("quick_links")
    private List<QuickLink> quickLinks;
    @Expose
    @SerializedName("categories_list")
    private List<ListDialogResponse> categoriesList;
    @Expose
    @SerializedName("chat_bot_api")
    private ChatBotApi chatBotApi;

    public List<QuickLink> getQuickLinks() {
        if (quickLinks == null) {
            quickLinks = new ArrayList<>();
        }
        return quickLinks;
    }

    public List<ListDialogResponse> getCategoriesList() {
        if (categoriesList == null) {
            categoriesList = new ArrayList<>();
        }
        return categoriesList;
    }

    /**
     * Null when the reply has no chatbot links; the caller tests for that.
     */
    public ChatBotApi getChatBotApi() {
        return chatBotApi;
    }

    /**
     * The chatbot's two endpoints. The values are passed on as they came (the caller stores a
     * missing one as the text "null").
     */
    public static class ChatBotApi implements Serializable {
        @Expose
        @SerializedName("direct")
        private String direct;
        @Expose
        @SerializedName("quick")
        private String quick;

        public String getDirect() {
            return direct;
        }

        public String getQuick() {
            return quick;
        }
    }

    /**
     * One menu entry. type picks the action; web_url holds the page for web links, the address
     * for mail links and the number for call links.
     */
    public static class QuickLink implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("web_url")
        private String webUrl;
        @Expose
        @SerializedName("phone_head")
        private String phoneHead;
        @Expose
        @SerializedName("phone_text")
        private String phoneText;
        @Expose
        @SerializedName("subject")
        private String subject;
        @Expose
        @SerializedName("email_body")
        private String emailBody;

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public String getWebUrl() {
            return PojoUtils.checkResult(webUrl);
        }

        public String getPhoneHead() {
            return PojoUtils.checkResult(phoneHead);
        }

        public String getPhoneText() {
            return PojoUtils.checkResult(phoneText);
        }

        public String getSubject() {
            return PojoUtils.checkResult(subject);
        }

        public String getEmailBody() {
            return PojoUtils.checkResult(emailBody);
        }
    }
}
