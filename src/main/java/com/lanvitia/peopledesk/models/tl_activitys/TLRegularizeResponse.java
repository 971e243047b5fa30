/*
 * Models the team leader's regularisation approval reply, binding each field to a JSON key through
 * Gson's SerializedName. The outer object carries the status flag, a reason-required flag,
 * approval and rejection reason lists, the requests in AttendanceRegularizationList, and a
 * top-level list of RegularizeInfoArray title/value lines. The same RegularizeInfoArray type also
 * appears inside each request as its description list, so one row type serves both levels. List
 * getters swap a null field for an empty ArrayList that they keep, and scalar getters pass the
 * field through a PojoUtils helper.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the team leader's regularisation approvals: the list (one page) or one request's
 * detail, with the approval and rejection reasons.
 */
public class TLRegularizeResponse implements Serializable {

    /**
     * Read through getStatus, which applies PojoUtils.checkBoolean.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * 1 when approving needs a reason picked from approvalReasons.
     */
    @Expose
    @SerializedName("approval_reason_flag")
    private Integer getApprovalReasonFlag;

    /**
     * Choices shown when getGetApprovalReasonFlag returns 1.
     */
    @Expose
    @SerializedName("approval_reasons")
    private List<ListDialogResponse> approvalReasons;

    /**
     * Bound to "reasons", which are the rejection choices per the class comment, as distinct from
     * "approval_reasons".
     */
    @Expose
    @SerializedName("reasons")
    private List<ListDialogResponse> reasons;

    /**
     * Each reply carries one page, so this list holds that page alone.
     */
    @Expose
    @SerializedName("attendance_regularization_list")
    private List<AttendanceRegularizationList> attendanceRegularizationList;

    /**
     * Top-level title/value lines, parsed from "regularize_info_array".
     */
    @Expose
    @SerializedName("regularize_info_array")
    private List<RegularizeInfoArray> regularizeInfoArray;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The doubled Get follows the field name; the JSON key comes from SerializedName, so renaming
     * either leaves parsing unchanged.
     */
    public Integer getGetApprovalReasonFlag() {
        return PojoUtils.checkResultAsInt(getApprovalReasonFlag);
    }

    public void setGetApprovalReasonFlag(Integer getApprovalReasonFlag) {
        this.getApprovalReasonFlag = getApprovalReasonFlag;
    }

    public List<ListDialogResponse> getApprovalReasons() {
        if (approvalReasons == null) {
            approvalReasons = new ArrayList<>();
        }
        return approvalReasons;
    }

    public void setApprovalReasons(List<ListDialogResponse> approvalReasons) {
        this.approvalReasons = approvalReasons;
    }

    /**
     * A null field becomes a stored empty ArrayList, so a reply lacking "reasons" gives an empty
     * list, and later calls share that instance.
     */
    public List<ListDialogResponse> getReasons() {
        if (reasons == null) {
            reasons = new ArrayList<>();
        }
        return reasons;
    }

    public void setReasons(List<ListDialogResponse> reasons) {
        this.reasons = reasons;
    }

    /**
     * An empty page gives size 0 here rather than null, so callers can test isEmpty without a null
     * check.
     */
    public List<AttendanceRegularizationList> getAttendanceRegularizationList() {
        if (attendanceRegularizationList == null) {
            attendanceRegularizationList = new ArrayList<>();
        }
        return attendanceRegularizationList;
    }

    public void setAttendanceRegularizationList(List<AttendanceRegularizationList> attendanceRegularizationList) {
        this.attendanceRegularizationList = attendanceRegularizationList;
    }

    /**
     * Same lazy rule as the other list getters; additions through the returned list stay in this
     * object.
     */
    public List<RegularizeInfoArray> getRegularizeInfoArray() {
        if (regularizeInfoArray == null) {
            regularizeInfoArray = new ArrayList<>();
        }
        return regularizeInfoArray;
    }

    public void setRegularizeInfoArray(List<RegularizeInfoArray> regularizeInfoArray) {
        this.regularizeInfoArray = regularizeInfoArray;
    }

    /**
     * One regularisation request.
     */
    public class AttendanceRegularizationList implements Serializable {

        /**
         * Numeric key of this request, read as a boxed Integer through checkResultAsInt.
         */
        @Expose
        @SerializedName("attendance_regularises_id")
        private Integer attendanceRegularisesId;

        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("employee_id")
        private String employeeId;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("attendance_date")
        private String attendanceDate;

        @Expose
        @SerializedName("attendance_reason")
        private String attendanceReason;

        /**
         * Shift name, type and start and end times all arrive as text; none is parsed here.
         */
        @Expose
        @SerializedName("shift_name")
        private String shiftName;

        @Expose
        @SerializedName("shift_type")
        private String shiftType;

        @Expose
        @SerializedName("start_time")
        private String startTime;

        @Expose
        @SerializedName("end_time")
        private String endTime;

        /**
         * Kept as sent and read through checkResultAsInt like the other flags.
         */
        @Expose
        @SerializedName("regularize_mss_flag")
        private Integer regularizeMssFlag;

        /**
         * The recorded check-in and check-out sit beside the requested regularised times, so both
         * can be shown side by side.
         */
        @Expose
        @SerializedName("check_in_time")
        private String checkInTime;

        @Expose
        @SerializedName("check_out_time")
        private String checkOutTime;

        @Expose
        @SerializedName("regularise_check_in_time")
        private String regulariseCheckInTime;

        @Expose
        @SerializedName("regularise_check_out_time")
        private String regulariseCheckOutTime;

        /**
         * 0: the time is on the same day; otherwise a date and time.
         */
        @Expose
        @SerializedName("regularise_checkin_flag")
        private Integer regulariseCheckinFlag;

        /**
         * Counterpart of regulariseCheckinFlag for the check-out value; it is a separate field, so
         * the two flags can differ in one request.
         */
        @Expose
        @SerializedName("regularise_checkout_flag")
        private Integer regulariseCheckoutFlag;

        @Expose
        @SerializedName("remarks")
        private String remarks;

        /**
         * 0 pending, 1 approved.
         */
        @Expose
        @SerializedName("approval_flag")
        private Integer approvalFlag;

        @Expose
        @SerializedName("label_message")
        private String labelMessage;

        /**
         * Detail lines for this request share the RegularizeInfoArray type with the top-level
         * list.
         */
        @Expose
        @SerializedName("description_list")
        private List<RegularizeInfoArray> descriptionList;

        public Integer getAttendanceRegularisesId() {
            return PojoUtils.checkResultAsInt(attendanceRegularisesId);
        }

        public void setAttendanceRegularisesId(Integer attendanceRegularisesId) {
            this.attendanceRegularisesId = attendanceRegularisesId;
        }

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getEmployeeId() {
            return PojoUtils.checkResult(employeeId);
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getAttendanceDate() {
            return PojoUtils.checkResult(attendanceDate);
        }

        public void setAttendanceDate(String attendanceDate) {
            this.attendanceDate = attendanceDate;
        }

        public String getAttendanceReason() {
            return PojoUtils.checkResult(attendanceReason);
        }

        public void setAttendanceReason(String attendanceReason) {
            this.attendanceReason = attendanceReason;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public String getShiftType() {
            return PojoUtils.checkResult(shiftType);
        }

        public void setShiftType(String shiftType) {
            this.shiftType = shiftType;
        }

        public String getStartTime() {
            return PojoUtils.checkResult(startTime);
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return PojoUtils.checkResult(endTime);
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public Integer getRegularizeMssFlag() {
            return PojoUtils.checkResultAsInt(regularizeMssFlag);
        }

        public void setRegularizeMssFlag(Integer regularizeMssFlag) {
            this.regularizeMssFlag = regularizeMssFlag;
        }

        public String getCheckInTime() {
            return PojoUtils.checkResult(checkInTime);
        }

        public void setCheckInTime(String checkInTime) {
            this.checkInTime = checkInTime;
        }

        public String getCheckOutTime() {
            return PojoUtils.checkResult(checkOutTime);
        }

        public void setCheckOutTime(String checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        public String getRegulariseCheckInTime() {
            return PojoUtils.checkResult(regulariseCheckInTime);
        }

        public void setRegulariseCheckInTime(String regulariseCheckInTime) {
            this.regulariseCheckInTime = regulariseCheckInTime;
        }

        public String getRegulariseCheckOutTime() {
            return PojoUtils.checkResult(regulariseCheckOutTime);
        }

        public void setRegulariseCheckOutTime(String regulariseCheckOutTime) {
            this.regulariseCheckOutTime = regulariseCheckOutTime;
        }

        /**
         * Example: 0 means regulariseCheckInTime holds only a time, such as "09:30", on the same
         * day; any other value means it holds a date and a time.
         */
        public Integer getRegulariseCheckinFlag() {
            return PojoUtils.checkResultAsInt(regulariseCheckinFlag);
        }

        public void setRegulariseCheckinFlag(Integer regulariseCheckinFlag) {
            this.regulariseCheckinFlag = regulariseCheckinFlag;
        }

        public Integer getRegulariseCheckoutFlag() {
            return PojoUtils.checkResultAsInt(regulariseCheckoutFlag);
        }

        public void setRegulariseCheckoutFlag(Integer regulariseCheckoutFlag) {
            this.regulariseCheckoutFlag = regulariseCheckoutFlag;
        }

        public String getRemarks() {
            return PojoUtils.checkResult(remarks);
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Compare with 0 or 1 through equals or intValue, since the result is a boxed Integer.
         */
        public Integer getApprovalFlag() {
            return PojoUtils.checkResultAsInt(approvalFlag);
        }

        public void setApprovalFlag(Integer approvalFlag) {
            this.approvalFlag = approvalFlag;
        }

        public String getLabelMessage() {
            return PojoUtils.checkResult(labelMessage);
        }

        public void setLabelMessage(String labelMessage) {
            this.labelMessage = labelMessage;
        }

        /**
         * Lazily replaces null with a stored empty ArrayList, so a request without
         * "description_list" gives size 0.
         */
        public List<RegularizeInfoArray> getDescriptionList() {
            if (descriptionList == null) {
                descriptionList = new ArrayList<>();
            }
            return descriptionList;
        }

        public void setDescriptionList(List<RegularizeInfoArray> descriptionList) {
            this.descriptionList = descriptionList;
        }
    }

    /**
     * A title/value line of a request's detail.
     */
    public class RegularizeInfoArray implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("value")
        private String value;

        /**
         * Both getters pass the text through PojoUtils.checkResult before returning it.
         */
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
    }
}
