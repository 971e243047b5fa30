/*
 * Parses the on-behalf reply into a status and a list of OnBehalfList entries, each with an id,
 * title, type and icon. getOnBehalfList creates and keeps an empty list when the key was absent,
 * so the list it returns is never null and stays tied to this model. Every scalar getter passes
 * its raw field through PojoUtils before returning it.
 */
package com.lanvitia.peopledesk.teamleader.myteammss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the on-behalf actions a team leader may take ("api/v2/tl_onbehalf"). Each entry's
 * type is the key that ProjectUtils.redirectApproveOnBehalf routes on.
 */
public class TLOnBehalfResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("on_behalf_list")
    @Expose
    private List<OnBehalfList> onBehalfList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Stores the empty list it creates, so items added by a caller stay in the model and appear on
     * later reads.
     */
    public List<OnBehalfList> getOnBehalfList() {
        if (onBehalfList == null) {
            onBehalfList = new ArrayList<>();
        }
        return onBehalfList;
    }

    public void setOnBehalfList(List<OnBehalfList> onBehalfList) {
        this.onBehalfList = onBehalfList;
    }

    /**
     * Non-static inner class, so code other than Gson must create it through a TLOnBehalfResponse
     * instance.
     */
    public class OnBehalfList {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("icon")
        @Expose
        private String icon;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Callers compare this string as a routing key, and it comes back as read through
         * PojoUtils.checkResult, not mapped to any constant.
         */
        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
