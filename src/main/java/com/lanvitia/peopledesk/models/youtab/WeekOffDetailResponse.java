/*
 * Holds the parsed reply for approving one week-off, market-off, absent, comp-off or shift
 * request. It carries a status, a message, a list of request records, two reason lists and a flag
 * for whether approval needs a reason. Response keeps the fields of every request kind side by
 * side in one class, such as worked_date for comp-off and current_shift for shift change. Gson
 * fills every field by reflection from its @SerializedName key. The getters wrap scalars in
 * PojoUtils helpers and replace missing lists with stored empty ones.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the approval detail of a week-off, market-off, absent, comp-off or shift request: the
 * request (first item of "response") and the approval and rejection reasons.
 */
public class WeekOffDetailResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Check isEmpty before calling get(0). When the key is absent the getter returns a stored
     * empty list, and get(0) on it throws IndexOutOfBoundsException.
     */
    @Expose
    @SerializedName("response")
    private List<Response> response;

    /**
     * These are the approval choices, held apart from reaons, which the class comment names as the
     * rejection reasons and which arrives under the plain reasons key.
     */
    @Expose
    @SerializedName("approval_reasons")
    private List<ListDialogResponse> approvalReasons;

    /**
     * The key is "reasons"; the accessors are spelled "reaons".
     */
    @Expose
    @SerializedName("reasons")
    private List<ListDialogResponse> reaons;

    /**
     * 1 when approving needs a reason picked from approvalReasons.
     */
    @Expose
    @SerializedName("approval_reason_flag")
    private Integer getApprovalReasonFlag;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return PojoUtils.checkResult(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The empty fallback list is stored, so code that adds to the returned list writes into this
     * response.
     */
    public List<Response> getResponse() {
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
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

    public List<ListDialogResponse> getReaons() {
        if (reaons == null) {
            reaons = new ArrayList<>();
        }
        return reaons;
    }

    public void setReaons(List<ListDialogResponse> reaons) {
        this.reaons = reaons;
    }

    /**
     * The accessor pair keeps the field's get prefix, giving getGetApprovalReasonFlag and
     * setGetApprovalReasonFlag. The JSON key stays approval_reason_flag whatever the field is
     * called.
     */
    public Integer getGetApprovalReasonFlag() {
        return PojoUtils.checkResultAsInt(getApprovalReasonFlag);
    }

    public void setGetApprovalReasonFlag(Integer getApprovalReasonFlag) {
        this.getApprovalReasonFlag = getApprovalReasonFlag;
    }

    /**
     * Non-static inner class holding one request. Java serialization of an instance also writes
     * its enclosing WeekOffDetailResponse through the hidden outer reference.
     */
    public class Response implements Serializable {

        /**
         * request_id is parsed as an Integer, unlike emp_id and employee_id, which stay strings as
         * sent.
         */
        @Expose
        @SerializedName("request_id")
        private Integer request_id;

        /**
         * Both emp_id and employee_id are kept, and nothing in this class ties them together, so
         * use whichever one the calling endpoint expects.
         */
        @Expose
        @SerializedName("emp_id")
        private String empId;

        @Expose
        @SerializedName("employee_id")
        private String employeeId;

        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("from_date")
        private String fromDate;

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("to_date")
        private String toDate;

        /**
         * The day count is kept as the server's string rather than derived from from_date and
         * to_date. Nothing here checks that it matches the span between them.
         */
        @Expose
        @SerializedName("no_of_days")
        private String noOfDays;

        @Expose
        @SerializedName("reason")
        private String reason;

        @Expose
        @SerializedName("assigned_to")
        private String assignedTo;

        /**
         * created_at has no stated format here, unlike the yyyy-MM-dd dates, so parse it only with
         * the format the server actually sends.
         */
        @Expose
        @SerializedName("created_at")
        private String createdAt;

        /**
         * active_flag and approval_flag are read as Integer. approval_status below carries its own
         * code, so these flags and the status are separate values to check.
         */
        @Expose
        @SerializedName("active_flag")
        private Integer activeFlag;

        /**
         * 0 pending.
         */
        @Expose
        @SerializedName("approval_flag")
        private Integer approvalFlag;

        /**
         * Free text under label_message, kept as sent with no formatting applied here.
         */
        @Expose
        @SerializedName("label_message")
        private String labelMessage;

        /**
         * Comp-off: 1 when it is for a day worked.
         */
        @Expose
        @SerializedName("compoff_with_workday")
        private Integer compoffWithWorkday;

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("worked_date")
        private String workedDate;

        /**
         * compoff_reason is a separate key from reason, so a comp-off's own reason is not returned
         * by getReason.
         */
        @Expose
        @SerializedName("compoff_reason")
        private String compoffReason;

        /**
         * Shift change: the current and requested shift.
         */
        @Expose
        @SerializedName("current_shift")
        private String currentShift;

        /**
         * The shift times use snake_case field names, so their accessors read
         * getCurrent_shift_start and similar. Gson binds them by key, so renaming the fields would
         * not change parsing but would rename these public accessors.
         */
        @Expose
        @SerializedName("current_shift_start")
        private String current_shift_start;

        @Expose
        @SerializedName("current_shift_end")
        private String current_shift_end;

        /**
         * shift_assigned, with its start and end, mirrors the current_shift trio for the requested
         * shift.
         */
        @Expose
        @SerializedName("shift_assigned")
        private String shiftAssigned;

        @Expose
        @SerializedName("shift_assigned_start")
        private String shift_assigned_start;

        @Expose
        @SerializedName("shift_assigned_end")
        private String shift_assigned_end;

        /**
         * 0 pending, 1 approved, 2 rejected.
         */
        @Expose
        @SerializedName("approval_status")
        private Integer approvalStatus;

        /**
         * reject_reason is a single string on the record, separate from the top-level reaons
         * choice list.
         */
        @Expose
        @SerializedName("reject_reason")
        private String rejectReason;

        /**
         * The accessors for request_id keep the field's underscore, so callers use getRequest_id.
         */
        public Integer getRequest_id() {
            return PojoUtils.checkResultAsInt(request_id);
        }

        public void setRequest_id(Integer request_id) {
            this.request_id = request_id;
        }

        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public String getEmployeeId() {
            return PojoUtils.checkResult(employeeId);
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getFromDate() {
            return PojoUtils.checkResult(fromDate);
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        /**
         * The dates are yyyy-MM-dd strings and are not parsed here. A caller that formats them
         * needs a matching pattern such as SimpleDateFormat("yyyy-MM-dd").
         */
        public String getToDate() {
            return PojoUtils.checkResult(toDate);
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }

        public String getNoOfDays() {
            return PojoUtils.checkResult(noOfDays);
        }

        public void setNoOfDays(String noOfDays) {
            this.noOfDays = noOfDays;
        }

        public String getReason() {
            return PojoUtils.checkResult(reason);
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getAssignedTo() {
            return PojoUtils.checkResult(assignedTo);
        }

        public void setAssignedTo(String assignedTo) {
            this.assignedTo = assignedTo;
        }

        public String getCreatedAt() {
            return PojoUtils.checkResult(createdAt);
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getActiveFlag() {
            return PojoUtils.checkResultAsInt(activeFlag);
        }

        public void setActiveFlag(Integer activeFlag) {
            this.activeFlag = activeFlag;
        }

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

        public Integer getCompoffWithWorkday() {
            return PojoUtils.checkResultAsInt(compoffWithWorkday);
        }

        public void setCompoffWithWorkday(Integer compoffWithWorkday) {
            this.compoffWithWorkday = compoffWithWorkday;
        }

        public String getWorkedDate() {
            return PojoUtils.checkResult(workedDate);
        }

        public void setWorkedDate(String workedDate) {
            this.workedDate = workedDate;
        }

        public String getCompoffReason() {
            return PojoUtils.checkResult(compoffReason);
        }

        public void setCompoffReason(String compoffReason) {
            this.compoffReason = compoffReason;
        }

        public String getCurrentShift() {
            return PojoUtils.checkResult(currentShift);
        }

        public void setCurrentShift(String currentShift) {
            this.currentShift = currentShift;
        }

        public String getCurrent_shift_start() {
            return PojoUtils.checkResult(current_shift_start);
        }

        public void setCurrent_shift_start(String current_shift_start) {
            this.current_shift_start = current_shift_start;
        }

        public String getCurrent_shift_end() {
            return PojoUtils.checkResult(current_shift_end);
        }

        public void setCurrent_shift_end(String current_shift_end) {
            this.current_shift_end = current_shift_end;
        }

        public String getShiftAssigned() {
            return PojoUtils.checkResult(shiftAssigned);
        }

        public void setShiftAssigned(String shiftAssigned) {
            this.shiftAssigned = shiftAssigned;
        }

        public String getShift_assigned_start() {
            return PojoUtils.checkResult(shift_assigned_start);
        }

        public void setShift_assigned_start(String shift_assigned_start) {
            this.shift_assigned_start = shift_assigned_start;
        }

        public String getShift_assigned_end() {
            return PojoUtils.checkResult(shift_assigned_end);
        }

        public void setShift_assigned_end(String shift_assigned_end) {
            this.shift_assigned_end = shift_assigned_end;
        }

        /**
         * Returns Integer, not int. Compare it with equals or intValue, because == on two Integer
         * objects compares identity.
         */
        public Integer getApprovalStatus() {
            return PojoUtils.checkResultAsInt(approvalStatus);
        }

        public void setApprovalStatus(Integer approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public String getRejectReason() {
            return PojoUtils.checkResult(rejectReason);
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }
    }
}
