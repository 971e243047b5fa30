/*
 * Holds the parsed week response in fields that Gson fills by their serialized names, with
 * WeekList for each day of the strip and ShiftList for each shift row. Each list getter creates
 * and keeps an empty ArrayList when the key was absent, so a list handed to an adapter can be
 * sized and read without null checks. Scalar getters pass the raw field through PojoUtils, and the
 * ShiftList getters are what ShiftListAdapter reads when it binds a row. WeekList and ShiftList
 * are inner classes, so constructing one in code needs an enclosing WeekShiftResponse.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one week of the shift roster ("api/shift_requirement_week"): the day strip, the
 * outlet and designation filters and one page of the shifts of the selected day. ShiftList is passed
 * between the roster screens as JSON.
 */
public class WeekShiftResponse {

    /**
     * Null when the key is missing; getStatus passes it through PojoUtils.checkBoolean.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /** Total shifts for the day, shown as "N Shifts Available" and used to stop paging. */
    @SerializedName("shift_count")
    @Expose
    private Integer shiftCount;
    /**
     * Days of the strip; WeekCalenderListAdapter draws them in the order of the list it is given.
     */
    @SerializedName("week_list")
    @Expose
    private List<WeekList> weekList;
    /**
     * Filter choices in the shared ListDialogResponse shape, like designationList.
     */
    @SerializedName("outlet_list")
    @Expose
    private List<ListDialogResponse> outletList;
    @SerializedName("designation_list")
    @Expose
    private List<ListDialogResponse> designationList;
    /**
     * One page of shifts, so its size can be lower than shiftCount.
     */
    @SerializedName("shift_list")
    @Expose
    private List<ShiftList> shiftList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns PojoUtils.checkResultAsInt of the raw count, not the raw Integer.
     */
    public Integer getShiftCount() {
        return PojoUtils.checkResultAsInt(shiftCount);
    }

    public void setShiftCount(Integer shiftCount) {
        this.shiftCount = shiftCount;
    }

    /**
     * Creates and stores an empty list when the key was absent, so repeated calls return the same
     * list.
     */
    public List<WeekList> getWeekList() {
        if (weekList == null) {
            weekList = new ArrayList<>();
        }
        return weekList;
    }

    public void setWeekList(List<WeekList> weekList) {
        this.weekList = weekList;
    }

    public List<ListDialogResponse> getOutletList() {
        if (outletList == null) {
            outletList = new ArrayList<>();
        }
        return outletList;
    }

    public void setOutletList(List<ListDialogResponse> outletList) {
        this.outletList = outletList;
    }

    public List<ListDialogResponse> getDesignationList() {
        if (designationList == null) {
            designationList = new ArrayList<>();
        }
        return designationList;
    }

    public void setDesignationList(List<ListDialogResponse> designationList) {
        this.designationList = designationList;
    }

    /**
     * Returns the stored field itself, so appending rows to the result changes this response.
     */
    public List<ShiftList> getShiftList() {
        if (shiftList == null) {
            shiftList = new ArrayList<>();
        }
        return shiftList;
    }

    public void setShiftList(List<ShiftList> shiftList) {
        this.shiftList = shiftList;
    }

    /**
     * One day cell; WeekCalenderListAdapter reads its date, day and isSelected.
     */
    public class WeekList {

        /** yyyy-MM-dd */
        @SerializedName("date")
        @Expose
        private String date;
        /** 1 marks the day the list was loaded for. */
        @SerializedName("is_selected")
        @Expose
        private Integer isSelected;
        /** Day label shown in the strip; the screens set it from their own week label list. */
        @SerializedName("day")
        @Expose
        private String day;

        public String getDate() {
            return PojoUtils.checkResult(date);
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * WeekCalenderListAdapter compares the result with 1 to choose the highlighted style.
         */
        public Integer getIsSelected() {
            return PojoUtils.checkResultAsInt(isSelected);
        }

        public void setIsSelected(Integer isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * Set as the cell's title text without any change.
         */
        public String getDay() {
            return PojoUtils.checkResult(day);
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    /**
     * One shift row; ShiftListAdapter shows only its name, times and branchName, while branchId
     * and shiftId are not displayed.
     */
    public class ShiftList {

        @SerializedName("branch_id")
        @Expose
        private Integer branchId;
        @SerializedName("shift_id")
        @Expose
        private Integer shiftId;
        @SerializedName("shift_name")
        @Expose
        private String shiftName;
        /** HH:mm:ss */
        @SerializedName("start_time")
        @Expose
        private String startTime;
        /** HH:mm:ss, empty for an open-ended shift */
        @SerializedName("end_time")
        @Expose
        private String endTime;
        @SerializedName("branch_name")
        @Expose
        private String branchName;
        /** Not 0 when the team leader may edit the shift requirement. */
        @SerializedName("requirement_update")
        @Expose
        private Integer requirementUpdate;

        public Integer getBranchId() {
            return PojoUtils.checkResultAsInt(branchId);
        }

        public void setBranchId(Integer branchId) {
            this.branchId = branchId;
        }

        public Integer getShiftId() {
            return PojoUtils.checkResultAsInt(shiftId);
        }

        public void setShiftId(Integer shiftId) {
            this.shiftId = shiftId;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        /**
         * ShiftListAdapter parses this as HH:mm:ss; a value in any other form is shown raw.
         */
        public String getStartTime() {
            return PojoUtils.checkResult(startTime);
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * ShiftListAdapter calls isEmpty on the result to decide whether to append " - " and the
         * end time.
         */
        public String getEndTime() {
            return PojoUtils.checkResult(endTime);
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        /**
         * ShiftListAdapter shows the edit action for any result other than 0.
         */
        public Integer getRequirementUpdate() {
            return PojoUtils.checkResultAsInt(requirementUpdate);
        }

        public void setRequirementUpdate(Integer requirementUpdate) {
            this.requirementUpdate = requirementUpdate;
        }
    }
}
