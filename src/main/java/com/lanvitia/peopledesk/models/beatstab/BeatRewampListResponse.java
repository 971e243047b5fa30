/*
 * Gson maps two replies into this one type: the retail home reply (beat and outlet pickers,
 * activity tiles, and the picked beat and outlet) and the outlet activity reply (tiles plus
 * check-in and check-out state). Fields that a given reply lacks stay null in the object, and
 * their getters then return whatever the PojoUtils helpers give for null. Each list getter stores
 * an empty ArrayList on first null, so callers can iterate right away. The three nested classes
 * are non-static inner classes of this response, and all of them are Serializable.
 */
package com.lanvitia.peopledesk.models.beatstab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/retail/home (beats, outlets, activity tiles and the beat/outlet already picked) and
 * of the outlet activity list (activity tiles and the check-in/out state).
 */
public class BeatRewampListResponse implements Serializable {

    /**
     * As in the other replies, the Boolean may be null when the key is missing; getStatus passes
     * it to checkBoolean.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Because getActivityList hands out the stored list, any padding tile inserted into it becomes
     * part of this response.
     */
    @Expose
    @SerializedName("activity_list")
    private List<ActivityList> activityList;

    /**
     * Beats and outlets share ListDialogResponse with the tiles' tabs, so a change to that class
     * affects all three lists.
     */
    @Expose
    @SerializedName("beat_list")
    private List<ListDialogResponse> beatList;

    @Expose
    @SerializedName("outlet_list")
    private List<ListDialogResponse> outletList;

    /**
     * Empty when no beat is picked yet; otherwise a number in text form.
     */
    @Expose
    @SerializedName("beat_id")
    private String beatId;

    /**
     * The names of the picked beat and outlet are separate keys from their ids; nothing here keeps
     * a name in step with its id.
     */
    @Expose
    @SerializedName("beat_name")
    private String beatName;

    /**
     * Empty when no outlet is picked yet; otherwise a number in text form.
     */
    @Expose
    @SerializedName("outlet_id")
    private String outletId;

    @Expose
    @SerializedName("outlet_name")
    private String outletName;

    @Expose
    @SerializedName("tl_flag")
    private Integer tlFlag;

    /**
     * check_in_flag and checked_in_flag are distinct JSON keys with distinct getters, so mixing up
     * getCheckInFlag and getCheckedInFlag reads the wrong value.
     */
    @Expose
    @SerializedName("check_in_flag")
    private Integer checkInFlag;

    /**
     * The same applies to check_out_flag against checked_out_flag below.
     */
    @Expose
    @SerializedName("check_out_flag")
    private Integer checkOutFlag;

    @Expose
    @SerializedName("checked_in_flag")
    private Integer checkedInFlag;

    @Expose
    @SerializedName("checked_out_flag")
    private Integer checkedOutFlag;

    /**
     * The flag and the setup object below come from separate keys, and nothing here ties one to
     * the other, so reading the setup still needs a null check.
     */
    @Expose
    @SerializedName("submit_outlet_activity_flag")
    private Integer submitOutletActivityFlag;

    @Expose
    @SerializedName("submit_outlet_activity_setup")
    private SubmitOutletActivitySetup submitOutletActivitySetup;

    /**
     * Despite their names, both of these are Integer values, not objects or lists.
     */
    @Expose
    @SerializedName("team_activity_summary")
    private Integer teamActivitySummary;

    @Expose
    @SerializedName("submit_report")
    private Integer submitReport;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Replaces a null list with a stored empty ArrayList. The same instance comes back on later
     * calls, so edits made through it persist in the response.
     */
    public List<ActivityList> getActivityList() {
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        return activityList;
    }

    public void setActivityList(List<ActivityList> activityList) {
        this.activityList = activityList;
    }

    /**
     * Uses the same lazy pattern for the beat picker's entries.
     */
    public List<ListDialogResponse> getBeatList() {
        if (beatList == null) {
            beatList = new ArrayList<>();
        }
        return beatList;
    }

    public void setBeatList(List<ListDialogResponse> beatList) {
        this.beatList = beatList;
    }

    /**
     * Uses the same lazy pattern for the outlet picker's entries.
     */
    public List<ListDialogResponse> getOutletList() {
        if (outletList == null) {
            outletList = new ArrayList<>();
        }
        return outletList;
    }

    public void setOutletList(List<ListDialogResponse> outletList) {
        this.outletList = outletList;
    }

    public String getBeatId() {
        return PojoUtils.checkResult(beatId);
    }

    public void setBeatId(String beatId) {
        this.beatId = beatId;
    }

    public String getBeatName() {
        return PojoUtils.checkResult(beatName);
    }

    public void setBeatName(String beatName) {
        this.beatName = beatName;
    }

    public String getOutletId() {
        return PojoUtils.checkResult(outletId);
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getOutletName() {
        return PojoUtils.checkResult(outletName);
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public Integer getTlFlag() {
        return PojoUtils.checkResultAsInt(tlFlag);
    }

    public void setTlFlag(Integer tlFlag) {
        this.tlFlag = tlFlag;
    }

    public Integer getCheckInFlag() {
        return PojoUtils.checkResultAsInt(checkInFlag);
    }

    public void setCheckInFlag(Integer checkInFlag) {
        this.checkInFlag = checkInFlag;
    }

    public Integer getCheckOutFlag() {
        return PojoUtils.checkResultAsInt(checkOutFlag);
    }

    public void setCheckOutFlag(Integer checkOutFlag) {
        this.checkOutFlag = checkOutFlag;
    }

    public Integer getCheckedInFlag() {
        return PojoUtils.checkResultAsInt(checkedInFlag);
    }

    public void setCheckedInFlag(Integer checkedInFlag) {
        this.checkedInFlag = checkedInFlag;
    }

    public Integer getCheckedOutFlag() {
        return PojoUtils.checkResultAsInt(checkedOutFlag);
    }

    public void setCheckedOutFlag(Integer checkedOutFlag) {
        this.checkedOutFlag = checkedOutFlag;
    }

    /**
     * This getter covers only the flag; the matching setup object is read separately through
     * getSubmitOutletActivitySetup.
     */
    public Integer getSubmitOutletActivityFlag() {
        return PojoUtils.checkResultAsInt(submitOutletActivityFlag);
    }

    public void setSubmitOutletActivityFlag(Integer submitOutletActivityFlag) {
        this.submitOutletActivityFlag = submitOutletActivityFlag;
    }

    /**
     * Returned as stored without a fallback, so this is null whenever the reply has no
     * submit_outlet_activity_setup object.
     */
    public SubmitOutletActivitySetup getSubmitOutletActivitySetup() {
        return submitOutletActivitySetup;
    }

    public void setSubmitOutletActivitySetup(SubmitOutletActivitySetup submitOutletActivitySetup) {
        this.submitOutletActivitySetup = submitOutletActivitySetup;
    }

    public Integer getTeamActivitySummary() {
        return PojoUtils.checkResultAsInt(teamActivitySummary);
    }

    public void setTeamActivitySummary(Integer teamActivitySummary) {
        this.teamActivitySummary = teamActivitySummary;
    }

    public Integer getSubmitReport() {
        return PojoUtils.checkResultAsInt(submitReport);
    }

    public void setSubmitReport(Integer submitReport) {
        this.submitReport = submitReport;
    }

    /**
     * One activity tile of the beat screen.
     */
    public class ActivityList implements Serializable {

        /**
         * In a tile both ids are Integers, unlike the string beat and outlet ids of the enclosing
         * response.
         */
        @Expose
        @SerializedName("activity_id")
        private Integer activityId;

        @Expose
        @SerializedName("module_id")
        private Integer moduleId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("title")
        private String title;

        /**
         * The icon is kept as a plain string; the getter passes it through checkResult, and
         * nothing here loads or checks it.
         */
        @Expose
        @SerializedName("activity_icon")
        private String activityIcon;

        /**
         * default_flag appears in ActivityList, SubModule and SubmitOutletActivitySetup, each time
         * as its own Integer field read through checkResultAsInt.
         */
        @Expose
        @SerializedName("default_flag")
        private Integer defaultFlag;

        /**
         * "general", "activity", ...
         */
        @Expose
        @SerializedName("master_type")
        private String masterType;

        /**
         * type and master_type are separate keys with separate getters.
         */
        @Expose
        @SerializedName("type")
        private String type;

        /**
         * product_scan, once_per_day and lifetime_once are Integer flags, each read through
         * checkResultAsInt.
         */
        @Expose
        @SerializedName("product_scan")
        private Integer productScan;

        @Expose
        @SerializedName("once_per_day")
        private Integer oncePerDay;

        /**
         * The field keeps the JSON key's underscore, so its accessors are getLifetime_once and
         * setLifetime_once rather than camel case; SubModule repeats the same naming.
         */
        @Expose
        @SerializedName("lifetime_once")
        private Integer lifetime_once;

        /**
         * complete_flag is an Integer like the other flags; its value is returned through
         * checkResultAsInt and is never computed here.
         */
        @Expose
        @SerializedName("complete_flag")
        private Integer completeFlag;

        @Expose
        @SerializedName("my_summary_flag")
        private Integer mySummaryFlag;

        /**
         * tasks and target are plain Integers; nothing here bounds them or relates one to the
         * other.
         */
        @Expose
        @SerializedName("tasks")
        private Integer tasks;

        @Expose
        @SerializedName("target")
        private Integer target;

        /**
         * These four snake_case fields keep the JSON key as their Java name, and their accessors
         * copy it, as in getMy_performance_flag.
         */
        @Expose
        @SerializedName("my_performance_flag")
        private Integer my_performance_flag;

        @Expose
        @SerializedName("my_team_performance_flag")
        private Integer my_team_performance_flag;

        @Expose
        @SerializedName("store_performance_flag")
        private Integer store_performance_flag;

        @Expose
        @SerializedName("order_taking_flag")
        private Integer order_taking_flag;

        /**
         * Holds the nested choices of this tile; SubModule is declared on the outer response, not
         * inside ActivityList.
         */
        @Expose
        @SerializedName("sub_modules")
        private List<SubModule> subModules;

        /**
         * Tabs reuse ListDialogResponse, the same type as the beat and outlet pickers.
         */
        @Expose
        @SerializedName("tabs")
        private List<ListDialogResponse> tabs;

        /**
         * Kept on the device: "DUMMY" marks the blank tile that pads the grid's last row.
         */
        private String alignmentType;

        public Integer getActivityId() {
            return PojoUtils.checkResultAsInt(activityId);
        }

        public void setActivityId(Integer activityId) {
            this.activityId = activityId;
        }

        public Integer getModuleId() {
            return PojoUtils.checkResultAsInt(moduleId);
        }

        public void setModuleId(Integer moduleId) {
            this.moduleId = moduleId;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActivityIcon() {
            return PojoUtils.checkResult(activityIcon);
        }

        public void setActivityIcon(String activityIcon) {
            this.activityIcon = activityIcon;
        }

        public Integer getDefaultFlag() {
            return PojoUtils.checkResultAsInt(defaultFlag);
        }

        public void setDefaultFlag(Integer defaultFlag) {
            this.defaultFlag = defaultFlag;
        }

        public String getMasterType() {
            return PojoUtils.checkResult(masterType);
        }

        public void setMasterType(String masterType) {
            this.masterType = masterType;
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer getProductScan() {
            return PojoUtils.checkResultAsInt(productScan);
        }

        public void setProductScan(Integer productScan) {
            this.productScan = productScan;
        }

        public Integer getOncePerDay() {
            return PojoUtils.checkResultAsInt(oncePerDay);
        }

        public void setOncePerDay(Integer oncePerDay) {
            this.oncePerDay = oncePerDay;
        }

        /**
         * Because the accessor is named after the field, tools that expect camel-case bean names
         * see the property as lifetime_once.
         */
        public Integer getLifetime_once() {
            return PojoUtils.checkResultAsInt(lifetime_once);
        }

        public void setLifetime_once(Integer lifetime_once) {
            this.lifetime_once = lifetime_once;
        }

        public Integer getCompleteFlag() {
            return PojoUtils.checkResultAsInt(completeFlag);
        }

        public void setCompleteFlag(Integer completeFlag) {
            this.completeFlag = completeFlag;
        }

        public Integer getMySummaryFlag() {
            return PojoUtils.checkResultAsInt(mySummaryFlag);
        }

        public void setMySummaryFlag(Integer mySummaryFlag) {
            this.mySummaryFlag = mySummaryFlag;
        }

        public Integer getTasks() {
            return PojoUtils.checkResultAsInt(tasks);
        }

        public void setTasks(Integer tasks) {
            this.tasks = tasks;
        }

        public Integer getTarget() {
            return PojoUtils.checkResultAsInt(target);
        }

        public void setTarget(Integer target) {
            this.target = target;
        }

        public Integer getMy_performance_flag() {
            return PojoUtils.checkResultAsInt(my_performance_flag);
        }

        public void setMy_performance_flag(Integer my_performance_flag) {
            this.my_performance_flag = my_performance_flag;
        }

        public Integer getMy_team_performance_flag() {
            return PojoUtils.checkResultAsInt(my_team_performance_flag);
        }

        public void setMy_team_performance_flag(Integer my_team_performance_flag) {
            this.my_team_performance_flag = my_team_performance_flag;
        }

        public Integer getStore_performance_flag() {
            return PojoUtils.checkResultAsInt(store_performance_flag);
        }

        public void setStore_performance_flag(Integer store_performance_flag) {
            this.store_performance_flag = store_performance_flag;
        }

        public Integer getOrder_taking_flag() {
            return PojoUtils.checkResultAsInt(order_taking_flag);
        }

        public void setOrder_taking_flag(Integer order_taking_flag) {
            this.order_taking_flag = order_taking_flag;
        }

        /**
         * Stores an empty list on first null, so a tile without sub_modules yields an empty list
         * rather than null.
         */
        public List<SubModule> getSubModules() {
            if (subModules == null) {
                subModules = new ArrayList<>();
            }
            return subModules;
        }

        public void setSubModules(List<SubModule> subModules) {
            this.subModules = subModules;
        }

        /**
         * Uses the same lazy pattern for tabs.
         */
        public List<ListDialogResponse> getTabs() {
            if (tabs == null) {
                tabs = new ArrayList<>();
            }
            return tabs;
        }

        public void setTabs(List<ListDialogResponse> tabs) {
            this.tabs = tabs;
        }

        public String getAlignmentType() {
            return PojoUtils.checkResult(alignmentType);
        }

        public void setAlignmentType(String alignmentType) {
            this.alignmentType = alignmentType;
        }
    }

    /**
     * A choice inside a module tile.
     */
    public class SubModule implements Serializable {

        /**
         * SubModule repeats several ActivityList keys (ids, name, type, default, once-per-day,
         * lifetime-once, complete) but is a separate class without title, icon, counts or nested
         * lists, so fields added to one are not seen by the other.
         */
        @Expose
        @SerializedName("activity_id")
        private Integer activityId;

        @Expose
        @SerializedName("module_id")
        private Integer moduleId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("default_flag")
        private Integer defaultFlag;

        @Expose
        @SerializedName("once_per_day")
        private Integer oncePerDay;

        /**
         * Uses the same underscore naming as ActivityList's field, which gives getLifetime_once
         * here too.
         */
        @Expose
        @SerializedName("lifetime_once")
        private Integer lifetime_once;

        @Expose
        @SerializedName("complete_flag")
        private Integer completeFlag;

        /**
         * Ids come back through checkResultAsInt, the same helper ActivityList uses.
         */
        public Integer getActivityId() {
            return PojoUtils.checkResultAsInt(activityId);
        }

        public void setActivityId(Integer activityId) {
            this.activityId = activityId;
        }

        public Integer getModuleId() {
            return PojoUtils.checkResultAsInt(moduleId);
        }

        public void setModuleId(Integer moduleId) {
            this.moduleId = moduleId;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * This is a plain string read through checkResult; SubModule has no master_type, so type
         * is the only category key it carries.
         */
        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer getDefaultFlag() {
            return PojoUtils.checkResultAsInt(defaultFlag);
        }

        public void setDefaultFlag(Integer defaultFlag) {
            this.defaultFlag = defaultFlag;
        }

        public Integer getOncePerDay() {
            return PojoUtils.checkResultAsInt(oncePerDay);
        }

        public void setOncePerDay(Integer oncePerDay) {
            this.oncePerDay = oncePerDay;
        }

        public Integer getLifetime_once() {
            return PojoUtils.checkResultAsInt(lifetime_once);
        }

        public void setLifetime_once(Integer lifetime_once) {
            this.lifetime_once = lifetime_once;
        }

        public Integer getCompleteFlag() {
            return PojoUtils.checkResultAsInt(completeFlag);
        }

        public void setCompleteFlag(Integer completeFlag) {
            this.completeFlag = completeFlag;
        }
    }

    /**
     * The activity that the "submit outlet activity" button opens.
     */
    public class SubmitOutletActivitySetup implements Serializable {

        /**
         * Maps only four keys: activity_id, module_id, name and default_flag. Gson ignores any
         * other key in the JSON object.
         */
        @Expose
        @SerializedName("activity_id")
        private Integer activityId;

        @Expose
        @SerializedName("module_id")
        private Integer moduleId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("default_flag")
        private Integer defaultFlag;

        /**
         * Integer ids go through checkResultAsInt, matching the tile ids in ActivityList.
         */
        public Integer getActivityId() {
            return PojoUtils.checkResultAsInt(activityId);
        }

        public void setActivityId(Integer activityId) {
            this.activityId = activityId;
        }

        public Integer getModuleId() {
            return PojoUtils.checkResultAsInt(moduleId);
        }

        public void setModuleId(Integer moduleId) {
            this.moduleId = moduleId;
        }

        /**
         * The name goes through checkResult like every other string here.
         */
        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getDefaultFlag() {
            return PojoUtils.checkResultAsInt(defaultFlag);
        }

        public void setDefaultFlag(Integer defaultFlag) {
            this.defaultFlag = defaultFlag;
        }
    }
}
