/*
 * Holds the decoded detail of one holiday-off request waiting for a team leader: a status, the
 * rejection reasons as ListDialogResponse items, and the request inside an approval_detail list.
 * Both list getters create and keep an empty ArrayList when their key was missing. Reading the
 * request as the first item therefore still needs a size check, since an empty list has no item 0.
 * Scalar getters pass fields through PojoUtils, and setters store raw values.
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
 * Reply of a holiday-off approval's detail: the request (first item of "approval_detail") and the
 * rejection reasons.
 */
public class HolidayApprovalListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * The key is "reasons"; the accessors are spelled "reaons".
     */
    @Expose
    @SerializedName("reasons")
    private List<ListDialogResponse> reaons;

    /**
     * Arrives as a JSON array, so a reply without items gives a list of size zero, and get(0) on
     * it throws IndexOutOfBoundsException.
     */
    @Expose
    @SerializedName("approval_detail")
    private List<ApprovalDetail> approvalDetail;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so a caller that adds a local choice changes this reply. The
     * element type ListDialogResponse is shared with several lists of MonthlyAttendanceResponce,
     * so a change to that class reaches both replies.
     */
    public List<ListDialogResponse> getReaons() {
        if (reaons == null) {
            reaons = new ArrayList<>();
        }
        return reaons;
    }

    public void setReaons(List<ListDialogResponse> reaons) {
        this.reaons = reaons;
    }

    public List<ApprovalDetail> getApprovalDetail() {
        if (approvalDetail == null) {
            approvalDetail = new ArrayList<>();
        }
        return approvalDetail;
    }

    public void setApprovalDetail(List<ApprovalDetail> approvalDetail) {
        this.approvalDetail = approvalDetail;
    }

    public class ApprovalDetail implements Serializable {

        @Expose
        @SerializedName("emp_id")
        private String empId;

        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        /**
         * The day count comes as text, separate from fromDate and toDate. Nothing here checks it
         * against the range, so a reply with a three-day span and "2" days keeps both values as
         * sent.
         */
        @Expose
        @SerializedName("no_of_days")
        private String noOfDays;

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

        @Expose
        @SerializedName("reason")
        private String reason;

        /**
         * Boxed, so a missing active_flag stays null until getActiveFlag passes it through
         * PojoUtils.checkResultAsInt. The same holds for approvalFlag below.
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

        @Expose
        @SerializedName("label_message")
        private String labelMessage;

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

        public String getNoOfDays() {
            return PojoUtils.checkResult(noOfDays);
        }

        public void setNoOfDays(String noOfDays) {
            this.noOfDays = noOfDays;
        }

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

        public String getReason() {
            return PojoUtils.checkResult(reason);
        }

        public void setReason(String reason) {
            this.reason = reason;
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
    }
}
