package com.lanvitia.peopledesk.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chatbot's reply as LanvitiaRestDataHelper.postWithOutEncryption parses it (unencrypted), and
 * the message rows the bot chat lists (BotListAdapter, ChatBotAdapter). A row is plain "text", a
 * "custom" component ("Dropdown" with options, "QuickReplies"), a "carousel" of document buttons,
 * or the "typing" placeholder. is_user "Y" marks the user's own messages and api_calling_status
 * a row whose answer has already been sent; both are "" on the bot's rows.
 */
public class BotResponse implements Serializable {

    public static class Response implements Serializable {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("component")
        private String component;
        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("options")
        private List<Option> options;
        @Expose
        @SerializedName("elements")
        private List<Element> elements;
        @Expose
        @SerializedName("quick_replies")
        private List<QuickReply> quickReplies;
        @Expose
        @SerializedName("is_user")
        private String isUser;
        @Expose
        @SerializedName("api_calling_status")
        private String apiCallingStatus;

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public String getComponent() {
            return PojoUtils.checkResult(component);
        }

        public String getText() {
            return PojoUtils.checkResult(text);
        }

        public String getMessage() {
            return PojoUtils.checkResult(message);
        }

        public List<Option> getOptions() {
            if (options == null) {
                options = new ArrayList<>();
            }
            return options;
        }

        public List<Element> getElements() {
            if (elements == null) {
                elements = new ArrayList<>();
            }
            return elements;
        }

        public List<QuickReply> getQuickReplies() {
            if (quickReplies == null) {
                quickReplies = new ArrayList<>();
            }
            return quickReplies;
        }

        public String getIsUser() {
            return PojoUtils.checkResult(isUser);
        }

        public String getApiCallingStatus() {
            return PojoUtils.checkResult(apiCallingStatus);
        }
    }

    /**
     * One choice of a "Dropdown" component. The label may come encrypted (see BotListAdapter).
     */
    public static class Option implements Serializable {
        @Expose
        @SerializedName("label")
        private String label;

        public String getLabel() {
            return PojoUtils.checkResult(label);
        }
    }

    /**
     * One card of a "carousel"; its first button names and links the document.
     */
    public static class Element implements Serializable {
        @Expose
        @SerializedName("buttons")
        private List<Button> buttons;

        public List<Button> getButtons() {
            if (buttons == null) {
                buttons = new ArrayList<>();
            }
            return buttons;
        }
    }

    public static class Button implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public String getUrl() {
            return PojoUtils.checkResult(url);
        }
    }

    public static class QuickReply implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }
    }
}
