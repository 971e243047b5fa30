/*
 * Parses one reply into a status flag and three lists: tabs, filter entries and revoke reasons.
 * Each list is filled from the JSON key on its field. The list getters never hand out null: the
 * first read of an absent list stores a new empty ArrayList in the field, so later reads, and any
 * items a caller adds, go to that same list. Every scalar getter returns its value through
 * PojoUtils rather than the raw field. Each TabList row is a non-static inner object carrying one
 * tab's title, count text and list key.
 */
package com.lanvitia.peopledesk.teamleader.myteammss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the My Team tab counts ("api/team_statistics_list"): one tab per status with its
 * count and list key, the "Filter by" entries and the separation revoke reasons. The revoke call
 * ("api/tl_separation_revoke") is read through the same class for its status.
 */
public class TLMyTeamTabResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("tab_list")
    @Expose
    private List<TabList> tabList;
    @SerializedName("filter_list")
    @Expose
    private List<ListDialogResponse> filterList;
    @SerializedName("separation_revoke_reason")
    @Expose
    private List<ListDialogResponse> separationRevokeReason;

    /**
     * Goes through PojoUtils.checkBoolean instead of returning the field, which Gson leaves null
     * when the reply has no "status" key.
     */
    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Replaces a missing tab_list with an empty list and keeps it, so callers can loop or call
     * size() without a null check. If setTabList(null) is called, the next read creates a fresh
     * empty list again.
     */
    public List<TabList> getTabList() {
        if (tabList == null) {
            tabList = new ArrayList<>();
        }
        return tabList;
    }

    public void setTabList(List<TabList> tabList) {
        this.tabList = tabList;
    }

    public List<ListDialogResponse> getFilterList() {
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        return filterList;
    }

    public void setFilterList(List<ListDialogResponse> filterList) {
        this.filterList = filterList;
    }

    /**
     * Same lazy empty-list rule as getTabList, so a reply that carries only a status still yields
     * an empty reason list here.
     */
    public List<ListDialogResponse> getSeparationRevokeReason() {
        if (separationRevokeReason == null) {
            separationRevokeReason = new ArrayList<>();
        }
        return separationRevokeReason;
    }

    public void setSeparationRevokeReason(List<ListDialogResponse> separationRevokeReason) {
        this.separationRevokeReason = separationRevokeReason;
    }

    /**
     * Non-static inner class, so creating one outside Gson needs an enclosing TLMyTeamTabResponse
     * instance.
     */
    public class TabList {

        @SerializedName("title")
        @Expose
        private String title;
        /** Shown as text in the tab, so it is kept as a String. */
        @SerializedName("count")
        @Expose
        private String count;
        @SerializedName("list_key")
        @Expose
        private Integer listKey;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCount() {
            return PojoUtils.checkResult(count);
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Unlike count, list_key is numeric on the wire, and it is returned through
         * PojoUtils.checkResultAsInt.
         */
        public Integer getListKey() {
            return PojoUtils.checkResultAsInt(listKey);
        }

        public void setListKey(Integer listKey) {
            this.listKey = listKey;
        }
    }
}
