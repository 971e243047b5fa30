/*
 * Holds the custom I-am-off approval payload, which Gson fills by matching each field's
 * SerializedName key, with the request rows held as ApprovalFilterlist. Most scalar getters pass
 * the raw field through PojoUtils before returning it. getApproveAllFlag and the row's
 * getApprovalFlag return the field untouched, so those two can be null and callers must check
 * them. Each of the three list getters creates and stores an empty list on first read when its
 * field is missing, so callers can iterate or add without a null check.
 */
package com.lanvitia.peopledesk.teamleader.approval.customiamoff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the custom I-am-off (shutdown) requests awaiting the team leader ("api/get_shutdown_request_list"),
 * with the approval and rejection reasons. The detail dialog reads one request through the same class.
 */
public class CustomIAmOffApprovalListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Read as its own key, separate from approvalFilterlist, so its value is whatever the server
     * sent rather than that list's size.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("filter_name")
    @Expose
    private String filterName;
    /** 1 shows the approve-all bar; left null when missing. */
    @SerializedName("approve_all_flag")
    @Expose
    private Integer approveAllFlag;
    @SerializedName("approve_all_message")
    @Expose
    private String approveAllMessage;
    @SerializedName("approval_reason_flag")
    @Expose
    private Integer approvalReasonFlag;
    /**
     * The choices offered when approving, in the same ListDialogResponse shape as the rejection
     * reasons.
     */
    @SerializedName("approval_reasons")
    @Expose
    private List<ListDialogResponse> approvalReasons;
    /** The rejection reasons. */
    @SerializedName("reasons")
    @Expose
    private List<ListDialogResponse> reaons;
    /**
     * Each entry is one request row, of the kind CustomIAmOffApprovalAdapter binds.
     */
    @SerializedName("approval_filterlist")
    @Expose
    private List<ApprovalFilterlist> approvalFilterlist;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getTotal() {
        return PojoUtils.checkResultAsInt(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getFilterName() {
        return PojoUtils.checkResult(filterName);
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Unlike the other scalar getters here, this one skips PojoUtils, so a missing key reaches the
     * caller as null. Check it before comparing with 1.
     */
    public Integer getApproveAllFlag() {
        return approveAllFlag;
    }

    public void setApproveAllFlag(Integer approveAllFlag) {
        this.approveAllFlag = approveAllFlag;
    }

    public String getApproveAllMessage() {
        return PojoUtils.checkResult(approveAllMessage);
    }

    public void setApproveAllMessage(String approveAllMessage) {
        this.approveAllMessage = approveAllMessage;
    }

    /**
     * 1 when an approval needs a reason from approvalReasons. The list screen reads it as the
     * Kotlin property getApprovalReasonFlag, hence the getter's name.
     */
    public Integer getGetApprovalReasonFlag() {
        return PojoUtils.checkResultAsInt(approvalReasonFlag);
    }

    public void setApprovalReasonFlag(Integer approvalReasonFlag) {
        this.approvalReasonFlag = approvalReasonFlag;
    }

    public List<ListDialogResponse> getApprovalReasons() {
        // The empty list is stored back in the field. Items a caller adds to the returned list
        // therefore stay in this object, and later reads see them.
        if (approvalReasons == null) {
            approvalReasons = new ArrayList<>();
        }
        return approvalReasons;
    }

    public void setApprovalReasons(List<ListDialogResponse> approvalReasons) {
        this.approvalReasons = approvalReasons;
    }

    public List<ListDialogResponse> getReaons() {
        // As with the approval reasons, a null left by Gson or by setReaons is replaced on the
        // next read by a stored empty list.
        if (reaons == null) {
            reaons = new ArrayList<>();
        }
        return reaons;
    }

    public void setReaons(List<ListDialogResponse> reaons) {
        this.reaons = reaons;
    }

    public List<ApprovalFilterlist> getApprovalFilterlist() {
        // A response without this key therefore yields an empty list, giving zero rows rather than
        // a null.
        if (approvalFilterlist == null) {
            approvalFilterlist = new ArrayList<>();
        }
        return approvalFilterlist;
    }

    public void setApprovalFilterlist(List<ApprovalFilterlist> approvalFilterlist) {
        this.approvalFilterlist = approvalFilterlist;
    }

    /**
     * A non-static inner class, so code that builds a row by hand needs an enclosing response
     * instance, as in response.new ApprovalFilterlist().
     */
    public class ApprovalFilterlist {

        /** The custom I-am-off request id. */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("employee_name")
        @Expose
        private String employeeName;
        @SerializedName("emp_id")
        @Expose
        private String empId;
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        /** yyyy-MM-dd */
        @SerializedName("from_date")
        @Expose
        private String fromDate;
        /** yyyy-MM-dd */
        @SerializedName("to_date")
        @Expose
        private String toDate;
        /**
         * The adapter shows this count through String.valueOf on the getter's result.
         */
        @SerializedName("no_of_days")
        @Expose
        private Integer noOfDays;
        /**
         * The adapter hides the reason line when this getter returns empty text, and otherwise
         * shows the reason wrapped in quotes.
         */
        @SerializedName("reason")
        @Expose
        private String reason;
        /** 0 pending, 1 approved, 2 rejected; left null when missing. */
        @SerializedName("approval_flag")
        @Expose
        private Integer approvalFlag;
        @SerializedName("rejection_reason")
        @Expose
        private String rejectionReason;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmpId(String empId) {
            this.empId = empId;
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

        public String getToDate() {
            return PojoUtils.checkResult(toDate);
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }

        public Integer getNoOfDays() {
            return PojoUtils.checkResultAsInt(noOfDays);
        }

        public void setNoOfDays(Integer noOfDays) {
            this.noOfDays = noOfDays;
        }

        public String getReason() {
            return PojoUtils.checkResult(reason);
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Like getApproveAllFlag, this returns the raw field, which is null when the key is
         * missing. That is why the adapter tests for null before comparing with 0.
         */
        public Integer getApprovalFlag() {
            return approvalFlag;
        }

        public void setApprovalFlag(Integer approvalFlag) {
            this.approvalFlag = approvalFlag;
        }

        public String getRejectionReason() {
            return PojoUtils.checkResult(rejectionReason);
        }

        public void setRejectionReason(String rejectionReason) {
            this.rejectionReason = rejectionReason;
        }
    }
}
