/*
 * Carries one leave-detail reply: a status, a list of Response records, two reason lists of
 * ListDialogResponse items and an approval reason flag. getResponse returns an empty list rather
 * than null when the key is absent, so callers must check for an empty list before reading the
 * first entry. Each Response holds the applicant, the leave type, dates, day counts, approval and
 * cancel flags, and attached documents as strings. String and Integer getters pass the raw fields
 * through PojoUtils checks.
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
 * Reply of api/leave_detail: one applied leave (first item of "response"), seen by the employee or
 * by the approving manager (with the approval and rejection reasons).
 */
public class LeaveDetailResponse implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field changes it, and bytes written before the change then fail to deserialize.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("response")
    private List<Response> response;

    /**
     * Filled from "reasons" and kept apart from approvalReasons. Both use the ListDialogResponse
     * item type from the dashboard package.
     */
    @Expose
    @SerializedName("reasons")
    private List<ListDialogResponse> reasons;

    @Expose
    @SerializedName("approval_reasons")
    private List<ListDialogResponse> approvalReasons;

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

    public List<Response> getResponse() {
        // An absent "response" key gives a stored empty list, so read index 0 only after an
        // isEmpty check.
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    public List<ListDialogResponse> getReasons() {
        // Same stored-empty-list fallback as the other list getters, so a reply without "reasons"
        // reads as no reasons.
        if (reasons == null) {
            reasons = new ArrayList<>();
        }
        return reasons;
    }

    public void setReasons(List<ListDialogResponse> reasons) {
        this.reasons = reasons;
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

    public Integer getGetApprovalReasonFlag() {
        return PojoUtils.checkResultAsInt(getApprovalReasonFlag);
    }

    public void setGetApprovalReasonFlag(Integer getApprovalReasonFlag) {
        this.getApprovalReasonFlag = getApprovalReasonFlag;
    }

    /**
     * Non-static inner class: creating one in code needs an enclosing reply, as in reply.new
     * Response(). Java serialization of a record includes its enclosing-instance reference.
     */
    public class Response implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("emp_id")
        private String empId;

        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        @Expose
        @SerializedName("branch_name")
        private String branchName;

        @Expose
        @SerializedName("leave_type_name")
        private String leaveTypeName;

        /**
         * Kept as one raw string beside fromDate and toDate; this class never derives one from the
         * others.
         */
        @Expose
        @SerializedName("all_date")
        private String allDate;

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
         * Day counts arrive as strings, not numbers. Any arithmetic needs parsing by the caller,
         * and a non-numeric value fails there, not here.
         */
        @Expose
        @SerializedName("no_of_days")
        private String noOfDays;

        @Expose
        @SerializedName("available_leaves")
        private String availableLeaves;

        /**
         * The applicant's reason text from "reason". It is distinct from attendanceReason and from
         * the reason lists at reply level.
         */
        @Expose
        @SerializedName("reason")
        private String reason;

        /**
         * Raw creation timestamp string. Unlike fromDate and toDate, no format is noted for it.
         */
        @Expose
        @SerializedName("created_at")
        private String createdAt;

        @Expose
        @SerializedName("assigned_to")
        private String assignedTo;

        /**
         * 0 pending, 1 approved, 2 rejected.
         */
        @Expose
        @SerializedName("approval_flag")
        private Integer approvalFlag;

        /**
         * Filled from "attendance_reason" and stored separately from the applicant's reason field.
         */
        @Expose
        @SerializedName("attendance_reason")
        private String attendanceReason;

        @Expose
        @SerializedName("approval_type")
        private String approvalType;

        /**
         * activeFlag, leaveCancelFlag and cancelAppliedFlag are independent Integers; this class
         * enforces no combination among them.
         */
        @Expose
        @SerializedName("active_flag")
        private Integer activeFlag;

        @Expose
        @SerializedName("leave_cancel_flag")
        private Integer leaveCancelFlag;

        @Expose
        @SerializedName("cancel_applied_flag")
        private Integer cancelAppliedFlag;

        /**
         * cancelStatus is text, unlike the integer cancel flags, so compare it as a string.
         */
        @Expose
        @SerializedName("cancel_status")
        private String cancelStatus;

        @Expose
        @SerializedName("label_message")
        private String labelMessage;

        /**
         * Holds one string per attached document. An absent key gives an empty list through
         * getDocument.
         */
        @Expose
        @SerializedName("document")
        private List<String> document;

        /**
         * Integer getters return PojoUtils.checkResultAsInt of their field, so a change to that
         * helper alters every flag and the id together.
         */
        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmpId(String empId) {
            this.empId = empId;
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

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getLeaveTypeName() {
            return PojoUtils.checkResult(leaveTypeName);
        }

        public void setLeaveTypeName(String leaveTypeName) {
            this.leaveTypeName = leaveTypeName;
        }

        public String getAllDate() {
            return PojoUtils.checkResult(allDate);
        }

        public void setAllDate(String allDate) {
            this.allDate = allDate;
        }

        /**
         * Returns the string as stored; turning it into a date is left to the caller.
         */
        public String getFromDate() {
            return PojoUtils.checkResult(fromDate);
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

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

        /**
         * availableLeaves arrives as a string alongside noOfDays, and neither is checked against
         * the other here.
         */
        public String getAvailableLeaves() {
            return PojoUtils.checkResult(availableLeaves);
        }

        public void setAvailableLeaves(String availableLeaves) {
            this.availableLeaves = availableLeaves;
        }

        public String getReason() {
            return PojoUtils.checkResult(reason);
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCreatedAt() {
            return PojoUtils.checkResult(createdAt);
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getAssignedTo() {
            return PojoUtils.checkResult(assignedTo);
        }

        public void setAssignedTo(String assignedTo) {
            this.assignedTo = assignedTo;
        }

        public Integer getApprovalFlag() {
            return PojoUtils.checkResultAsInt(approvalFlag);
        }

        public void setApprovalFlag(Integer approvalFlag) {
            this.approvalFlag = approvalFlag;
        }

        public String getAttendanceReason() {
            return PojoUtils.checkResult(attendanceReason);
        }

        public void setAttendanceReason(String attendanceReason) {
            this.attendanceReason = attendanceReason;
        }

        public String getApprovalType() {
            return PojoUtils.checkResult(approvalType);
        }

        public void setApprovalType(String approvalType) {
            this.approvalType = approvalType;
        }

        public Integer getActiveFlag() {
            return PojoUtils.checkResultAsInt(activeFlag);
        }

        public void setActiveFlag(Integer activeFlag) {
            this.activeFlag = activeFlag;
        }

        public Integer getLeaveCancelFlag() {
            return PojoUtils.checkResultAsInt(leaveCancelFlag);
        }

        public void setLeaveCancelFlag(Integer leaveCancelFlag) {
            this.leaveCancelFlag = leaveCancelFlag;
        }

        public Integer getCancelAppliedFlag() {
            return PojoUtils.checkResultAsInt(cancelAppliedFlag);
        }

        public void setCancelAppliedFlag(Integer cancelAppliedFlag) {
            this.cancelAppliedFlag = cancelAppliedFlag;
        }

        public String getCancelStatus() {
            return PojoUtils.checkResult(cancelStatus);
        }

        public void setCancelStatus(String cancelStatus) {
            this.cancelStatus = cancelStatus;
        }

        public String getLabelMessage() {
            return PojoUtils.checkResult(labelMessage);
        }

        public void setLabelMessage(String labelMessage) {
            this.labelMessage = labelMessage;
        }

        public List<String> getDocument() {
            // The created list is stored, so documents a caller adds stay attached to this record.
            if (document == null) {
                document = new ArrayList<>();
            }
            return document;
        }

        public void setDocument(List<String> document) {
            this.document = document;
        }
    }
}
