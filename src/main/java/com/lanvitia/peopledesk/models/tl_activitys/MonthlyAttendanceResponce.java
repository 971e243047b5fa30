/*
 * Holds the decoded reply for one team member's attendance cycle. It carries per-day
 * AttendanceDetail rows, the AttendanceStatus choices a leader may set, the outlet as
 * BranchDetails, colour legends and CycleDetails. It also holds reason, type and shift lists of
 * ListDialogResponse, counts as HorizontalCountResponse, and a set of integer flags. Gson binds
 * each @Expose field to its @SerializedName key, and every list getter creates and stores an empty
 * ArrayList on first access, so callers can iterate without null checks and their edits persist.
 * Scalar getters pass fields through PojoUtils while setters store raw values, and
 * AttendanceDetail also carries two unexposed fields that the device sets itself.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.HorizontalCountResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the team member's attendance cycle (team leader's monthly attendance and mark
 * attendance screens): the days, the statuses the leader may set, the outlet and the cycles.
 */
public class MonthlyAttendanceResponce implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Day rows stay in the order the server sends them. Nothing here sorts by shiftDate or checks
     * for gaps or duplicate dates, so a 30-day cycle gives 30 rows only if the server sends 30.
     */
    @Expose
    @SerializedName("attendance_details")
    private List<AttendanceDetail> attendanceDetails;

    /**
     * The statuses offered for editing, kept apart from the status text on each day. Nothing here
     * checks that a day's status matches one of these values.
     */
    @Expose
    @SerializedName("attendance_status")
    private List<AttendanceStatus> attendanceStatus;

    /**
     * A JSON array even though it describes one outlet. An absent key gives an empty list, so read
     * index 0 only after a size check.
     */
    @Expose
    @SerializedName("branch_details")
    private List<BranchDetails> branchDetails;

    /**
     * presentReason, attendanceType, otApprovalReasons and shifts all use ListDialogResponse, as
     * does HolidayApprovalListResponse, so a change to that type alters every one of these lists.
     */
    @Expose
    @SerializedName("present_reason")
    private List<ListDialogResponse> presentReason;

    @Expose
    @SerializedName("color_types")
    private List<ColorType> colorTypes;

    @Expose
    @SerializedName("attendance_type")
    private List<ListDialogResponse> attendanceType;

    @Expose
    @SerializedName("ot_approval_reasons")
    private List<ListDialogResponse> otApprovalReasons;

    @Expose
    @SerializedName("shifts")
    private List<ListDialogResponse> shifts;

    @Expose
    @SerializedName("attendance_count")
    private List<HorizontalCountResponse> attendanceCount;

    /**
     * Cycles stay in server order; nothing here marks which one is on screen apart from each
     * item's own currentCycle value.
     */
    @Expose
    @SerializedName("cycle_details")
    private List<CycleDetails> cycleDetails;

    @Expose
    @SerializedName("employee_info")
    private String employee_info;

    @Expose
    @SerializedName("attendance_type_status")
    private String attendanceTypeStatus;

    /**
     * The integer flags from here down are boxed, so a missing key stays null. Each getter passes
     * its flag through PojoUtils.checkResultAsInt, and none is cross-checked against another.
     */
    @Expose
    @SerializedName("shuffle_flag")
    private Integer shuffleFlag;

    @Expose
    @SerializedName("shuffle_manager_flag")
    private Integer shuffleManagerFlag;

    @Expose
    @SerializedName("add_shift_on_check_in_flag")
    private Integer addShiftOnCheckInFlag;

    /**
     * A copy of this flag can be placed on each AttendanceDetail through that row's own setter.
     * They are separate fields, so updating this one does not change the rows.
     */
    @Expose
    @SerializedName("manager_mark_past_day_attendance_flag")
    private Integer managerMarkPastDayAttendanceFlag;

    @Expose
    @SerializedName("view_type_id")
    private Integer viewTypeId;

    @Expose
    @SerializedName("cycle_attendance_flag")
    private Integer cycleAttendanceFlag;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy: it is built once when missing and then shared.
     * Ticking days through setCheckFlag therefore changes the same objects that later calls see.
     * setAttendanceDetails(null) lets the next call start a new empty list.
     */
    public List<AttendanceDetail> getAttendanceDetails() {
        if (attendanceDetails == null) {
            attendanceDetails = new ArrayList<>();
        }
        return attendanceDetails;
    }

    public void setAttendanceDetails(List<AttendanceDetail> attendanceDetails) {
        this.attendanceDetails = attendanceDetails;
    }

    public List<AttendanceStatus> getAttendanceStatus() {
        if (attendanceStatus == null) {
            attendanceStatus = new ArrayList<>();
        }
        return attendanceStatus;
    }

    public void setAttendanceStatus(List<AttendanceStatus> attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public List<BranchDetails> getBranchDetails() {
        if (branchDetails == null) {
            branchDetails = new ArrayList<>();
        }
        return branchDetails;
    }

    public void setBranchDetails(List<BranchDetails> branchDetails) {
        this.branchDetails = branchDetails;
    }

    public List<ListDialogResponse> getPresentReason() {
        if (presentReason == null) {
            presentReason = new ArrayList<>();
        }
        return presentReason;
    }

    public void setPresentReason(List<ListDialogResponse> presentReason) {
        this.presentReason = presentReason;
    }

    public List<ColorType> getColorTypes() {
        if (colorTypes == null) {
            colorTypes = new ArrayList<>();
        }
        return colorTypes;
    }

    public void setColorTypes(List<ColorType> colorTypes) {
        this.colorTypes = colorTypes;
    }

    public List<ListDialogResponse> getAttendanceType() {
        if (attendanceType == null) {
            attendanceType = new ArrayList<>();
        }
        return attendanceType;
    }

    public void setAttendanceType(List<ListDialogResponse> attendanceType) {
        this.attendanceType = attendanceType;
    }

    public List<ListDialogResponse> getOtApprovalReasons() {
        if (otApprovalReasons == null) {
            otApprovalReasons = new ArrayList<>();
        }
        return otApprovalReasons;
    }

    public void setOtApprovalReasons(List<ListDialogResponse> otApprovalReasons) {
        this.otApprovalReasons = otApprovalReasons;
    }

    public List<ListDialogResponse> getShifts() {
        if (shifts == null) {
            shifts = new ArrayList<>();
        }
        return shifts;
    }

    public void setShifts(List<ListDialogResponse> shifts) {
        this.shifts = shifts;
    }

    public List<HorizontalCountResponse> getAttendanceCount() {
        if (attendanceCount == null) {
            attendanceCount = new ArrayList<>();
        }
        return attendanceCount;
    }

    public void setAttendanceCount(List<HorizontalCountResponse> attendanceCount) {
        this.attendanceCount = attendanceCount;
    }

    public List<CycleDetails> getCycleDetails() {
        if (cycleDetails == null) {
            cycleDetails = new ArrayList<>();
        }
        return cycleDetails;
    }

    public void setCycleDetails(List<CycleDetails> cycleDetails) {
        this.cycleDetails = cycleDetails;
    }

    public String getEmployee_info() {
        return PojoUtils.checkResult(employee_info);
    }

    public void setEmployee_info(String employee_info) {
        this.employee_info = employee_info;
    }

    public String getAttendanceTypeStatus() {
        return PojoUtils.checkResult(attendanceTypeStatus);
    }

    public void setAttendanceTypeStatus(String attendanceTypeStatus) {
        this.attendanceTypeStatus = attendanceTypeStatus;
    }

    public Integer getShuffleFlag() {
        return PojoUtils.checkResultAsInt(shuffleFlag);
    }

    public void setShuffleFlag(Integer shuffleFlag) {
        this.shuffleFlag = shuffleFlag;
    }

    public Integer getShuffleManagerFlag() {
        return PojoUtils.checkResultAsInt(shuffleManagerFlag);
    }

    public void setShuffleManagerFlag(Integer shuffleManagerFlag) {
        this.shuffleManagerFlag = shuffleManagerFlag;
    }

    public Integer getAddShiftOnCheckInFlag() {
        return PojoUtils.checkResultAsInt(addShiftOnCheckInFlag);
    }

    public void setAddShiftOnCheckInFlag(Integer addShiftOnCheckInFlag) {
        this.addShiftOnCheckInFlag = addShiftOnCheckInFlag;
    }

    public Integer getManagerMarkPastDayAttendanceFlag() {
        return PojoUtils.checkResultAsInt(managerMarkPastDayAttendanceFlag);
    }

    public void setManagerMarkPastDayAttendanceFlag(Integer managerMarkPastDayAttendanceFlag) {
        this.managerMarkPastDayAttendanceFlag = managerMarkPastDayAttendanceFlag;
    }

    public Integer getViewTypeId() {
        return PojoUtils.checkResultAsInt(viewTypeId);
    }

    public void setViewTypeId(Integer viewTypeId) {
        this.viewTypeId = viewTypeId;
    }

    public Integer getCycleAttendanceFlag() {
        return PojoUtils.checkResultAsInt(cycleAttendanceFlag);
    }

    public void setCycleAttendanceFlag(Integer cycleAttendanceFlag) {
        this.cycleAttendanceFlag = cycleAttendanceFlag;
    }

    /**
     * One day of the cycle.
     */
    public class AttendanceDetail implements Serializable {

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("shift_date")
        private String shiftDate;

        @Expose
        @SerializedName("status")
        private String status;

        /**
         * Hex colour without '#'.
         */
        @Expose
        @SerializedName("color")
        private String color;

        /**
         * editFlag and otEditFlag are separate keys, so a day may allow one kind of edit and not
         * the other.
         */
        @Expose
        @SerializedName("edit_flag")
        private Integer editFlag;

        @Expose
        @SerializedName("ot_edit_flag")
        private Integer otEditFlag;

        /**
         * Kept on the device: whether the leader ticked this day.
         */
        private boolean checkFlag;

        /**
         * Kept on the device: copied from the cycle reply.
         */
        private Integer managerMarkPastDayAttendanceFlag;

        public String getShiftDate() {
            return PojoUtils.checkResult(shiftDate);
        }

        public void setShiftDate(String shiftDate) {
            this.shiftDate = shiftDate;
        }

        public String getStatus() {
            return PojoUtils.checkResult(status);
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The raw text has no '#', so a parser expecting "#RRGGBB" needs it prefixed, for example
         * "1A2B3C" becoming "#1A2B3C". A missing value must be handled before parsing.
         */
        public String getColor() {
            return PojoUtils.checkResult(color);
        }

        public void setColor(String color) {
            this.color = color;
        }

        public Integer getEditFlag() {
            return PojoUtils.checkResultAsInt(editFlag);
        }

        public void setEditFlag(Integer editFlag) {
            this.editFlag = editFlag;
        }

        public Integer getOtEditFlag() {
            return PojoUtils.checkResultAsInt(otEditFlag);
        }

        public void setOtEditFlag(Integer otEditFlag) {
            this.otEditFlag = otEditFlag;
        }

        /**
         * Primitive boolean, so every row starts unticked, whether decoded or built. A Gson that
         * skips unexposed fields leaves it out; otherwise it maps to a key named checkFlag.
         */
        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }

        /**
         * Goes through PojoUtils.checkResultAsInt like the server fields, so a row never given a
         * copy of the reply-level flag is treated as a missing value, not as a special case.
         */
        public Integer getManagerMarkPastDayAttendanceFlag() {
            return PojoUtils.checkResultAsInt(managerMarkPastDayAttendanceFlag);
        }

        public void setManagerMarkPastDayAttendanceFlag(Integer managerMarkPastDayAttendanceFlag) {
            this.managerMarkPastDayAttendanceFlag = managerMarkPastDayAttendanceFlag;
        }
    }

    /**
     * A status the leader can set ("present", "dynamic_im_off", ...); "api" is the endpoint of a
     * dynamic status.
     */
    public class AttendanceStatus implements Serializable {

        /**
         * Holds id, title, value and api side by side. Nothing here ties api to a particular
         * value, so whether a status carries an api string is known only by reading it.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("value")
        private String value;

        @Expose
        @SerializedName("api")
        private String api;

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

        public String getValue() {
            return PojoUtils.checkResult(value);
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getApi() {
            return PojoUtils.checkResult(api);
        }

        public void setApi(String api) {
            this.api = api;
        }
    }

    /**
     * The employee's outlet.
     */
    public class BranchDetails implements Serializable {

        /**
         * The address parts are separate strings, and nothing here joins them. A one-line address
         * of street, city, state and pincode must be assembled by the caller, and any part may be
         * missing.
         */
        @Expose
        @SerializedName("branch_name")
        private String branchName;

        @Expose
        @SerializedName("building_name")
        private String buildingName;

        @Expose
        @SerializedName("branch_street")
        private String branchStreet;

        @Expose
        @SerializedName("city_name")
        private String cityName;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("country")
        private String country;

        /**
         * Pincode is text, so leading zeros survive decoding.
         */
        @Expose
        @SerializedName("pincode")
        private String pincode;

        @Expose
        @SerializedName("manager_name")
        private String managerName;

        /**
         * contact_no is text, so any leading '+' or spaces stay as sent.
         */
        @Expose
        @SerializedName("contact_no")
        private String contactNo;

        @Expose
        @SerializedName("segment_name")
        private String segmentName;

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBuildingName() {
            return PojoUtils.checkResult(buildingName);
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getBranchStreet() {
            return PojoUtils.checkResult(branchStreet);
        }

        public void setBranchStreet(String branchStreet) {
            this.branchStreet = branchStreet;
        }

        public String getCityName() {
            return PojoUtils.checkResult(cityName);
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getState() {
            return PojoUtils.checkResult(state);
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCountry() {
            return PojoUtils.checkResult(country);
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPincode() {
            return PojoUtils.checkResult(pincode);
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public String getManagerName() {
            return PojoUtils.checkResult(managerName);
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }

        public String getContactNo() {
            return PojoUtils.checkResult(contactNo);
        }

        public void setContactNo(String contactNo) {
            this.contactNo = contactNo;
        }

        public String getSegmentName() {
            return PojoUtils.checkResult(segmentName);
        }

        public void setSegmentName(String segmentName) {
            this.segmentName = segmentName;
        }
    }

    public class ColorType implements Serializable {

        /**
         * Pairs a code string with a title; nothing here links a code to the AttendanceDetail
         * color values.
         */
        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("title")
        private String title;

        public String getCode() {
            return PojoUtils.checkResult(code);
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * An attendance cycle; currentCycle is sent back to pick it.
     */
    public class CycleDetails implements Serializable {

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("cycle_start_date")
        private String cycleStartDate;

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("cycle_end_date")
        private String cycleEndDate;

        /**
         * Boxed, so a missing current_cycle stays null until getCurrentCycle passes it through
         * PojoUtils.checkResultAsInt.
         */
        @Expose
        @SerializedName("current_cycle")
        private Integer currentCycle;

        /**
         * display_approval_cycle_flag comes per cycle rather than per reply, so each item may
         * differ.
         */
        @Expose
        @SerializedName("display_approval_cycle_flag")
        private Integer displayApprovalCycleFlag;

        /**
         * Start and end dates are separate strings; nothing here checks that the start comes
         * before the end or that cycles do not overlap.
         */
        public String getCycleStartDate() {
            return PojoUtils.checkResult(cycleStartDate);
        }

        public void setCycleStartDate(String cycleStartDate) {
            this.cycleStartDate = cycleStartDate;
        }

        public String getCycleEndDate() {
            return PojoUtils.checkResult(cycleEndDate);
        }

        public void setCycleEndDate(String cycleEndDate) {
            this.cycleEndDate = cycleEndDate;
        }

        public Integer getCurrentCycle() {
            return PojoUtils.checkResultAsInt(currentCycle);
        }

        public void setCurrentCycle(Integer currentCycle) {
            this.currentCycle = currentCycle;
        }

        public Integer getDisplayApprovalCycleFlag() {
            return PojoUtils.checkResultAsInt(displayApprovalCycleFlag);
        }

        public void setDisplayApprovalCycleFlag(Integer displayApprovalCycleFlag) {
            this.displayApprovalCycleFlag = displayApprovalCycleFlag;
        }
    }
}
