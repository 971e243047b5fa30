/*
 * Holds the Gson-mapped reply for one page of a team leader's leave approval list, together with
 * the reason lists and approve-all fields sent with it. Rows are ApprovalList items carrying the
 * employee, leave type, date range and two integer flags. String and integer getters route their
 * raw values through PojoUtils. Each list getter swaps a missing list for an empty one kept in the
 * field, so callers can iterate without null checks and later calls return the same list.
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
 * Reply of the team leader's leave approval list (one page).
 */
public class ApprovalesLeavesResponce implements Serializable {

    /**
     * Success flag of the call, read through PojoUtils.checkBoolean.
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
     * Reasons for approving come from key approval_reasons, while the separate reasons list below
     * comes from key reasons; the class keeps the two lists apart.
     */
    @Expose
    @SerializedName("approval_reasons")
    private List<ListDialogResponse> approvalReasons;

    @Expose
    @SerializedName("reasons")
    private List<ListDialogResponse> reasons;

    /**
     * Message and flag for approving the whole list at once, taken as sent. The flag is an Integer
     * read through checkResultAsInt.
     */
    @Expose
    @SerializedName("approve_all_message")
    private String approveAllMessage;

    @Expose
    @SerializedName("approve_all_flag")
    private Integer approveAllFlag;

    /**
     * Filter name sent with the page, read through PojoUtils.checkResult.
     */
    @Expose
    @SerializedName("filter_name")
    private String filterName;

    /**
     * Count taken from key total. This class does not relate it to approvalList.size().
     */
    @Expose
    @SerializedName("total")
    private Integer total;

    /**
     * Rows of this page in the order of the JSON array.
     */
    @Expose
    @SerializedName("approval_list")
    private List<ApprovalList> approvalList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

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

    public List<ListDialogResponse> getReasons() {
        if (reasons == null) {
            reasons = new ArrayList<>();
        }
        return reasons;
    }

    public void setReasons(List<ListDialogResponse> reasons) {
        this.reasons = reasons;
    }

    public String getApproveAllMessage() {
        return PojoUtils.checkResult(approveAllMessage);
    }

    public void setApproveAllMessage(String approveAllMessage) {
        this.approveAllMessage = approveAllMessage;
    }

    public Integer getApproveAllFlag() {
        return PojoUtils.checkResultAsInt(approveAllFlag);
    }

    public void setApproveAllFlag(Integer approveAllFlag) {
        this.approveAllFlag = approveAllFlag;
    }

    public String getFilterName() {
        return PojoUtils.checkResult(filterName);
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public Integer getTotal() {
        return PojoUtils.checkResultAsInt(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Returns the field itself, so removing a row from the returned list also changes this
     * response's list. A null field first becomes a new ArrayList stored in place.
     */
    public List<ApprovalList> getApprovalList() {
        if (approvalList == null) {
            approvalList = new ArrayList<>();
        }
        return approvalList;
    }

    public void setApprovalList(List<ApprovalList> approvalList) {
        this.approvalList = approvalList;
    }

    /**
     * One leave row. As a non-static inner class, an instance created with new inside a response
     * keeps a reference to that response.
     */
    public class ApprovalList implements Serializable {

        /**
         * Boxed Integer read through checkResultAsInt; compare ids with equals, since boxed values
         * outside -128 to 127 are distinct objects.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("approval_type")
        private String approvalType;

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
        @SerializedName("leave_type_name")
        private String leaveTypeName;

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
         * Day count arrives as text, not a number; any arithmetic on it needs parsing first.
         */
        @Expose
        @SerializedName("no_of_days")
        private String noOfDays;

        @Expose
        @SerializedName("reason")
        private String reason;

        /**
         * Both flags are integers read through checkResultAsInt; per the field note, an
         * approvalFlag of 0 means pending.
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

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getApprovalType() {
            return PojoUtils.checkResult(approvalType);
        }

        public void setApprovalType(String approvalType) {
            this.approvalType = approvalType;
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

        public String getLeaveTypeName() {
            return PojoUtils.checkResult(leaveTypeName);
        }

        public void setLeaveTypeName(String leaveTypeName) {
            this.leaveTypeName = leaveTypeName;
        }

        /**
         * In the yyyy-MM-dd form noted on the field, plain string comparison of two dates gives
         * the same order as the dates themselves, because year, month and day are fixed-width and
         * ordered from largest to smallest.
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
    }
}
