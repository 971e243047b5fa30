/*
 * Holds the Gson-mapped reply for one page of sales by category or employee, with the filter and
 * sort choices sent alongside it. The rows sit two levels down, in CategoryList.dataItem; each
 * DataItem carries its target figures as text and its flags as integers. The category-list getter
 * and each of the three list getters replace a missing value with an empty one stored back in the
 * field. So a reply without those keys still yields empty objects instead of null, and repeated
 * calls return the same objects.
 */
package com.lanvitia.peopledesk.models.retailDashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/v1/dashboardSalesCategoryList: one page of the sales by category (or employee),
 * and the filter and sort options.
 */
public class SalesCategoryListResponse implements Serializable {

    /**
     * Title and rows of the page; getCategoryList covers the case where this key is absent.
     */
    @Expose
    @SerializedName("category_list")
    private CategoryList categoryList;

    /**
     * Filter and sort options reuse ListDialogResponse, the item type the approval replies in this
     * program also use for their reason lists.
     */
    @Expose
    @SerializedName("filter_list")
    private List<ListDialogResponse> filterList;

    @Expose
    @SerializedName("sort_by")
    private List<ListDialogResponse> sortBy;

    public void setCategoryList(CategoryList categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by later calls; a
     * null field is swapped for an empty list on the first call.
     */
    public List<ListDialogResponse> getFilterList() {
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        return filterList;
    }

    public void setFilterList(List<ListDialogResponse> filterList) {
        this.filterList = filterList;
    }

    public List<ListDialogResponse> getSortBy() {
        if (sortBy == null) {
            sortBy = new ArrayList<>();
        }
        return sortBy;
    }

    public void setSortBy(List<ListDialogResponse> sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * An empty list when the key was absent.
     */
    public CategoryList getCategoryList() {
        // The empty CategoryList is built through this enclosing instance, because it is an inner
        // class. It has a null title, read through checkResult, and a lazily created empty row
        // list. It is stored in the field, so later calls return the same object until
        // setCategoryList replaces it.
        if (categoryList == null) {
            categoryList = new CategoryList();
        }
        return categoryList;
    }

    /**
     * Wrapper holding the page title and its rows; Gson fills it from the category_list object.
     */
    public class CategoryList implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("data_item")
        private List<DataItem> dataItem;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Follows the same lazy empty-list rule as the outer getters: an absent data_item yields
         * an empty, stored ArrayList, so a page with no rows reads as size zero rather than null.
         */
        public List<DataItem> getDataItem() {
            if (dataItem == null) {
                dataItem = new ArrayList<>();
            }
            return dataItem;
        }

        public void setDataItem(List<DataItem> dataItem) {
            this.dataItem = dataItem;
        }
    }

    /**
     * One row: a category (itemId) or an employee (employeeId) and its sales against target.
     */
    public class DataItem implements Serializable {

        /**
         * Category rows use itemId and employee rows use employeeId, per the class note; the two
         * differ in type, integer versus text.
         */
        @Expose
        @SerializedName("item_id")
        private Integer itemId;

        @Expose
        @SerializedName("employee_id")
        private String employeeId;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * These three integer flags are read through PojoUtils.checkResultAsInt; this class
         * attaches no behaviour to their values.
         */
        @Expose
        @SerializedName("is_target")
        private Integer isTarget;

        @Expose
        @SerializedName("is_focused")
        private Integer isFocused;

        @Expose
        @SerializedName("is_clickable")
        private Integer isClickable;

        /**
         * Percentages and totals are carried as text, so any comparison or arithmetic on them
         * needs parsing by the caller.
         */
        @Expose
        @SerializedName("achieved_percent")
        private String achievedPercent;

        @Expose
        @SerializedName("mtd_percent")
        private String mtdPercent;

        @Expose
        @SerializedName("today_mtd_percent_status")
        private Integer todayMtdPercentStatus;

        @Expose
        @SerializedName("today_mtd_percent")
        private String todayMtdPercent;

        /**
         * Hex colour without '#'.
         */
        @Expose
        @SerializedName("color_code")
        private String colorCode;

        @Expose
        @SerializedName("total_value")
        private String totalValue;

        /**
         * Returns a boxed Integer, so compare ids with equals. The == operator compares references
         * and can fail for equal values outside the cached range of -128 to 127.
         */
        public Integer getItemId() {
            return PojoUtils.checkResultAsInt(itemId);
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public String getEmployeeId() {
            return PojoUtils.checkResult(employeeId);
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getIsTarget() {
            return PojoUtils.checkResultAsInt(isTarget);
        }

        public void setIsTarget(Integer isTarget) {
            this.isTarget = isTarget;
        }

        public Integer getIsFocused() {
            return PojoUtils.checkResultAsInt(isFocused);
        }

        public void setIsFocused(Integer isFocused) {
            this.isFocused = isFocused;
        }

        public Integer getIsClickable() {
            return PojoUtils.checkResultAsInt(isClickable);
        }

        public void setIsClickable(Integer isClickable) {
            this.isClickable = isClickable;
        }

        public String getAchievedPercent() {
            return PojoUtils.checkResult(achievedPercent);
        }

        public void setAchievedPercent(String achievedPercent) {
            this.achievedPercent = achievedPercent;
        }

        public String getMtdPercent() {
            return PojoUtils.checkResult(mtdPercent);
        }

        public void setMtdPercent(String mtdPercent) {
            this.mtdPercent = mtdPercent;
        }

        public Integer getTodayMtdPercentStatus() {
            return PojoUtils.checkResultAsInt(todayMtdPercentStatus);
        }

        public void setTodayMtdPercentStatus(Integer todayMtdPercentStatus) {
            this.todayMtdPercentStatus = todayMtdPercentStatus;
        }

        public String getTodayMtdPercent() {
            return PojoUtils.checkResult(todayMtdPercent);
        }

        public void setTodayMtdPercent(String todayMtdPercent) {
            this.todayMtdPercent = todayMtdPercent;
        }

        /**
         * Per the field note, the colour comes without a leading '#', so a caller building a
         * colour string must prepend it, e.g. "FF0000" becomes "#FF0000".
         */
        public String getColorCode() {
            return PojoUtils.checkResult(colorCode);
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public String getTotalValue() {
            return PojoUtils.checkResult(totalValue);
        }

        public void setTotalValue(String totalValue) {
            this.totalValue = totalValue;
        }
    }
}
