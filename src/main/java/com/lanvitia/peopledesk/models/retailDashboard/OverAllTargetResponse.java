/*
 * Holds the Gson-mapped reply for the retail dashboard's overall sales card. Gson fills each field
 * from the key named in its @SerializedName. The top level carries two month strings and one
 * OverAllTarget, which in turn carries a list of TargetDetailsItem rows. Scalar getters route
 * their raw value through PojoUtils. The target-details getter swaps a missing list for an empty
 * one kept in the field, while the OverAllTarget object itself is returned exactly as stored.
 */
package com.lanvitia.peopledesk.models.retailDashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the retail dashboard's overall sales: the month shown, the first month there is data
 * for, and the overall target card.
 */
public class OverAllTargetResponse implements Serializable {

    /**
     * Month the figures are for, kept as the server's text and read through PojoUtils.checkResult
     * rather than directly.
     */
    @Expose
    @SerializedName("month_year")
    private String monthYear;

    /**
     * Also plain text; nothing in this class parses it or compares it with monthYear.
     */
    @Expose
    @SerializedName("start_month_year")
    private String startMonthYear;

    /**
     * Unlike the list getters, nothing replaces this object when the key is absent, so
     * getOverAllTarget can return null and callers must check before reading the card.
     */
    @Expose
    @SerializedName("over_all_target")
    private OverAllTarget overAllTarget;

    public String getMonthYear() {
        return PojoUtils.checkResult(monthYear);
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public String getStartMonthYear() {
        return PojoUtils.checkResult(startMonthYear);
    }

    public void setStartMonthYear(String startMonthYear) {
        this.startMonthYear = startMonthYear;
    }

    public OverAllTarget getOverAllTarget() {
        return overAllTarget;
    }

    public void setOverAllTarget(OverAllTarget overAllTarget) {
        this.overAllTarget = overAllTarget;
    }

    /**
     * The card's values. As a non-static inner class, an instance created with new inside a
     * response keeps a reference to that response, so Java serialization of the instance also
     * writes the enclosing response.
     */
    public class OverAllTarget implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;

        /**
         * 1 when a target is set.
         */
        @Expose
        @SerializedName("is_is_target")
        private Integer isIsTarget;

        /**
         * Percent achieved of the target, as text.
         */
        @Expose
        @SerializedName("achieved_percent")
        private String achievedPercent;

        /**
         * Percent of the month gone, as text.
         */
        @Expose
        @SerializedName("mtd_percent")
        private String mtdPercent;

        /**
         * Integer status read through PojoUtils.checkResultAsInt; this class attaches no meaning
         * or behaviour to its values.
         */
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

        /**
         * The total is carried as text, so this class does no number parsing or formatting;
         * arithmetic on it needs parsing first.
         */
        @Expose
        @SerializedName("total_value")
        private String totalValue;

        /**
         * Name/value rows under the target, kept in the order of the JSON array.
         */
        @Expose
        @SerializedName("target_details")
        private List<TargetDetailsItem> targetDetails;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getIsIsTarget() {
            return PojoUtils.checkResultAsInt(isIsTarget);
        }

        public void setIsIsTarget(Integer isIsTarget) {
            this.isIsTarget = isIsTarget;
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

        /**
         * Creates an empty list when Gson left the field null (key absent or JSON null) and stores
         * it, so every later call returns that same instance until setTargetDetails replaces it.
         * Rows a caller adds to the returned list therefore stay on this object. Setting null
         * makes the next call create a fresh empty list.
         */
        public List<TargetDetailsItem> getTargetDetails() {
            if (targetDetails == null) {
                targetDetails = new ArrayList<>();
            }
            return targetDetails;
        }

        public void setTargetDetails(List<TargetDetailsItem> targetDetails) {
            this.targetDetails = targetDetails;
        }
    }

    /**
     * A name/value line under the target.
     */
    public class TargetDetailsItem implements Serializable {

        /**
         * Label and value are both strings and both pass through PojoUtils.checkResult when read.
         */
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("value")
        private String value;

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return PojoUtils.checkResult(value);
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
