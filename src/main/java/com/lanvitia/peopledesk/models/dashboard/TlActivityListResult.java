/*
 * Gson model of a reply with a status and a list of Activity tiles, each with a title, an icon and
 * a type string. The list getter creates and keeps an empty list when "activity" was missing, and
 * the string getters pass values through PojoUtils.checkResult. It uses the same two keys as
 * MyTeamResponse but has its own item class, which has no date formats.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The team leader's activities as the dashboard's "tl_activity" item lists them.
 */
public class TlActivityListResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("activity")
    private List<Activity> activity;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Activity> getActivity() {
        // Storing the new list keeps later reads and additions on one instance.
        if (activity == null) {
            activity = new ArrayList<>();
        }
        return activity;
    }

    public void setActivity(List<Activity> activity) {
        this.activity = activity;
    }

    /**
     * One team-leader activity tile; "type" is the page key it opens.
     */
    public class Activity implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("type")
        private String type;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * The getter returns the raw key string; this class maps it to no screen.
         */
        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
