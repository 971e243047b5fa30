/*
 * Room table row for one activity, whose fields also map to and from JSON through Gson, so the
 * same object can be read from a reply, saved locally and loaded again. Room fills and reads each
 * private field through the getter and setter pair named after it. The class-level converters let
 * Room write the two list fields into single columns.
 */
package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.beatstab.BeatRewampListResponse;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.List;

/**
 * One tile of the offline beat screen, as the sync reply lists it ("activity_list"), under the
 * same JSON names as an online BeatRewampListResponse.ActivityList so the two convert into each
 * other. subModules and tabs are stored as JSON text through their converters.
 */
@Entity
@TypeConverters({SubmoduleConverter.class, FacesTabsConvertor.class})
public class ActivityListEntity implements Serializable {

    // The id is the local key, not part of the reply. Room assigns a fresh value when an entity is
    // inserted with 0. It has no @Expose, so a Gson built with
    // excludeFieldsWithoutExposeAnnotation skips it in both directions.
    @PrimaryKey(autoGenerate = true)
    private int id;

    @Expose
    @SerializedName("master_type")
    private String masterType;

    // Flags and counts are boxed Integers rather than ints, so a key absent from the JSON stays
    // null instead of becoming 0. Room then stores NULL in the nullable column.
    @Expose
    @SerializedName("product_scan")
    private Integer productScan;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("activity_icon")
    private String activityIcon;

    @Expose
    @SerializedName("activity_id")
    private Integer activityId;

    @Expose
    @SerializedName("module_id")
    private Integer moduleId;

    @Expose
    @SerializedName("default_flag")
    private Integer defaultFlag;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("once_per_day")
    private Integer oncePerDay;

    @Expose
    @SerializedName("complete_flag")
    private Integer completeFlag;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("my_summary_flag")
    private Integer mySummaryFlag;

    @Expose
    @SerializedName("tasks")
    private Integer tasks;

    @Expose
    @SerializedName("target")
    private Integer target;

    // Room cannot store a List column on its own, so the type converter declared on the class is
    // what lets this field compile into the schema.
    @Expose
    @SerializedName("sub_modules")
    private List<BeatRewampListResponse.SubModule> subModules;

    // The column name is set apart from the field name, so the table column is myPerformanceFlag
    // while the JSON key is my_performance_flag. Changing either name changes only its own side,
    // and a column rename alters the table schema.
    @Expose
    @SerializedName("my_performance_flag")
    @ColumnInfo(name = "myPerformanceFlag")
    private Integer my_performance_flag;

    // Same split as the field above: column storePerformanceFlag, JSON key store_performance_flag.
    @Expose
    @SerializedName("store_performance_flag")
    @ColumnInfo(name = "storePerformanceFlag")
    private Integer store_performance_flag;

    // Like subModules, this list only fits a column through the class-level converter.
    @Expose
    @SerializedName("tabs")
    private List<ListDialogResponse> tabs;

    // Same split of names: column lifetimeOnce, JSON key lifetime_once.
    @Expose
    @SerializedName("lifetime_once")
    @ColumnInfo(name = "lifetimeOnce")
    private Integer lifetime_once;

    // Returns 0 until Room has inserted the row or a caller has set a key.
    public int getId() {
        return id;
    }

    // A non-zero id set before an insert is used as the key as given. What a clash with an
    // existing row does depends on the conflict strategy of the DAO insert.
    public void setId(int id) {
        this.id = id;
    }

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public Integer getProductScan() {
        return productScan;
    }

    public void setProductScan(Integer productScan) {
        this.productScan = productScan;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(Integer defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOncePerDay() {
        return oncePerDay;
    }

    public void setOncePerDay(Integer oncePerDay) {
        this.oncePerDay = oncePerDay;
    }

    public Integer getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(Integer completeFlag) {
        this.completeFlag = completeFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getMySummaryFlag() {
        return mySummaryFlag;
    }

    public void setMySummaryFlag(Integer mySummaryFlag) {
        this.mySummaryFlag = mySummaryFlag;
    }

    public Integer getTasks() {
        return tasks;
    }

    public void setTasks(Integer tasks) {
        this.tasks = tasks;
    }

    public Integer getTarget() {
        return target;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public List<BeatRewampListResponse.SubModule> getSubModules() {
        return subModules;
    }

    // Keeps the caller's list reference rather than a copy, so later changes to that list show up
    // in this entity.
    public void setSubModules(List<BeatRewampListResponse.SubModule> subModules) {
        this.subModules = subModules;
    }

    // The underscore accessor names match the underscore field names, which Room needs to pair
    // them. Renaming the field alone would leave Room without an accessor.
    public Integer getMy_performance_flag() {
        return my_performance_flag;
    }

    public void setMy_performance_flag(Integer my_performance_flag) {
        this.my_performance_flag = my_performance_flag;
    }

    public Integer getStore_performance_flag() {
        return store_performance_flag;
    }

    public void setStore_performance_flag(Integer store_performance_flag) {
        this.store_performance_flag = store_performance_flag;
    }

    public List<ListDialogResponse> getTabs() {
        return tabs;
    }

    // Stores the caller's list reference as is, as setSubModules does.
    public void setTabs(List<ListDialogResponse> tabs) {
        this.tabs = tabs;
    }

    public Integer getLifetime_once() {
        return lifetime_once;
    }

    public void setLifetime_once(Integer lifetime_once) {
        this.lifetime_once = lifetime_once;
    }
}
