/*
 * Carries the team alertness reply, parsed by Gson: the status, a total member count, the count
 * tiles and one page of team members. Each tile pairs a title and a count with its key, and each
 * member row holds a name, role, alertness status and colour, picture and weightage. Every getter
 * passes its value through a PojoUtils helper instead of returning the field raw, and both list
 * getters replace a null list with an empty ArrayList kept on the object.
 */
package com.lanvitia.peopledesk.teamleader.digitalsupervisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the team alertness list ("api/v1/getTeamData"): the count tiles (valueList) and one
 * page of members (teamList) with their alertness status, colour and weightage.
 */
public class TLStatisticsListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("total_count")
    @Expose
    private Integer total_count;
    /**
     * Both lists are built from their generic element types; a key missing from the reply leaves
     * its field null until its getter runs.
     */
    @SerializedName("value_list")
    @Expose
    private List<Value> valueList;
    @SerializedName("team_list")
    @Expose
    private List<TeamList> teamList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Read through PojoUtils.checkResultAsInt, the same helper used for each member's weightage.
     */
    public Integer getTotal_count() {
        return PojoUtils.checkResultAsInt(total_count);
    }

    public void setTotal_count(Integer total_count) {
        this.total_count = total_count;
    }

    /**
     * The empty list is stored on first use, so every later call returns the same instance, as
     * getTeamList does.
     */
    public List<Value> getValueList() {
        if (valueList == null) {
            valueList = new ArrayList<>();
        }
        return valueList;
    }

    public void setValueList(List<Value> valueList) {
        this.valueList = valueList;
    }

    public List<TeamList> getTeamList() {
        if (teamList == null) {
            teamList = new ArrayList<>();
        }
        return teamList;
    }

    public void setTeamList(List<TeamList> teamList) {
        this.teamList = teamList;
    }

    public class Value {

        @SerializedName("title")
        @Expose
        private String title;
        /**
         * count is text, not a number, so a tile shows whatever the server sends; any arithmetic
         * needs parsing first, and Integer.parseInt throws on anything but digits.
         */
        @SerializedName("count")
        @Expose
        private String count;
        /** Sent back as list_key to filter the member list by this tile. */
        @SerializedName("list_key")
        @Expose
        private String listKey;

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

        public String getListKey() {
            return PojoUtils.checkResult(listKey);
        }

        public void setListKey(String listKey) {
            this.listKey = listKey;
        }
    }

    /**
     * One member row; all six fields are read through PojoUtils helpers, five as strings and
     * weightage as an int.
     */
    public class TeamList {

        @SerializedName("employee_name")
        @Expose
        private String employeeName;
        @SerializedName("role_name")
        @Expose
        private String roleName;
        @SerializedName("alertness_status")
        @Expose
        private String alertnessStatus;
        /**
         * Kept as the raw string from the reply; this model does no colour parsing.
         */
        @SerializedName("alertness_color")
        @Expose
        private String alertnessColor;
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        @SerializedName("weightage")
        @Expose
        private Integer weightage;

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getRoleName() {
            return PojoUtils.checkResult(roleName);
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getAlertnessStatus() {
            return PojoUtils.checkResult(alertnessStatus);
        }

        public void setAlertnessStatus(String alertnessStatus) {
            this.alertnessStatus = alertnessStatus;
        }

        public String getAlertnessColor() {
            return PojoUtils.checkResult(alertnessColor);
        }

        public void setAlertnessColor(String alertnessColor) {
            this.alertnessColor = alertnessColor;
        }

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        /**
         * weightage is the only numeric field of a member row and, like total_count, goes through
         * PojoUtils.checkResultAsInt rather than being returned raw.
         */
        public Integer getWeightage() {
            return PojoUtils.checkResultAsInt(weightage);
        }

        public void setWeightage(Integer weightage) {
            this.weightage = weightage;
        }
    }
}
