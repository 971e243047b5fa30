/*
 * Gson model of a reply that carries a status and a list of activities typed as
 * DashboardResult.ExploreList, plus a nested InnerActivity shape with a title, an icon, a type and
 * date formats. Getters pass scalars through PojoUtils helpers, and they create a missing list on
 * first read so callers can iterate it directly. Setters store whatever they are given.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the team leader's activity list for the home screen, and the inner activities of the
 * "My team" screen.
 */
public class MyTeamResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * The items are typed with the dashboard's ExploreList, not with InnerActivity, so each entry
     * has the dashboard item's fields.
     */
    @Expose
    @SerializedName("activity")
    private List<DashboardResult.ExploreList> activity;

    /**
     * Reads through PojoUtils.checkBoolean instead of returning the raw field, which Gson leaves
     * null when "status" is absent.
     */
    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<DashboardResult.ExploreList> getActivity() {
        // The new list is stored in the field, so later calls return the same instance and items
        // added to it stay in the reply.
        if (activity == null) {
            activity = new ArrayList<>();
        }
        return activity;
    }

    public void setActivity(List<DashboardResult.ExploreList> activity) {
        this.activity = activity;
    }

    /**
     * An activity of the "My team" screen; "type" picks the screen it opens.
     */
    public class InnerActivity implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("type")
        private String type;

        /**
         * Week label formats, for the shift roster.
         */
        @Expose
        @SerializedName("date_format")
        private ArrayList<String> dateFormat;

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

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * This follows the same lazy rule as getActivity: a missing "date_format" yields one empty
         * list that is stored and reused.
         */
        public ArrayList<String> getDateFormat() {
            if (dateFormat == null) {
                dateFormat = new ArrayList<>();
            }
            return dateFormat;
        }

        public void setDateFormat(ArrayList<String> dateFormat) {
            this.dateFormat = dateFormat;
        }
    }
}
