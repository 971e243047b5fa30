/*
 * Holds the decoded JSON reply that lists claims waiting for a team leader's approval: a status
 * flag plus a list of ApprovalFilterlist entries. Each field is bound to its JSON key by
 * @SerializedName and marked @Expose for Gson. Callers never get a null list, because
 * getApprovalFilterlist creates and stores an empty ArrayList the first time it finds the key
 * missing. Scalar getters pass their raw fields through PojoUtils, while setters store values
 * unchanged, so a null that is set is only handled on the way out. Both classes implement
 * Serializable, so a whole reply can go through Java serialization.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the team leader's claim approval list.
 */
public class ClaimsApprovalListResponse implements Serializable {

    /**
     * Boxed, so an absent "status" key stays null after Gson decoding instead of becoming false;
     * getStatus leaves the handling of that null to PojoUtils.checkBoolean.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("approval_filterlist")
    private List<ApprovalFilterlist> approvalFilterlist;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns the live stored list, not a copy. When the key was missing it allocates one empty
     * ArrayList and keeps it, so later calls return the same object and items a caller adds or
     * removes stay in the reply. Setting null through setApprovalFilterlist makes the next call
     * allocate a fresh empty list.
     */
    public List<ApprovalFilterlist> getApprovalFilterlist() {
        if (approvalFilterlist == null) {
            approvalFilterlist = new ArrayList<>();
        }
        return approvalFilterlist;
    }

    public void setApprovalFilterlist(List<ApprovalFilterlist> approvalFilterlist) {
        this.approvalFilterlist = approvalFilterlist;
    }

    /**
     * One claim (or, with multipleExpenseFlag 1, one expense) waiting for approval.
     */
    public class ApprovalFilterlist implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * The entry has a single id field whatever this flag holds. Code that treats a claim and a
         * single expense differently must read this flag to know what the id refers to.
         */
        @Expose
        @SerializedName("multiple_expense_flag")
        private Integer multipleExpenseFlag;

        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("emp_id")
        private String empId;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        @Expose
        @SerializedName("category_name")
        private String categoryName;

        @Expose
        @SerializedName("claim_no")
        private String claimNo;

        /**
         * Amounts arrive as text, not numbers. Totals or comparisons need parsing first, and the
         * caller must handle text such as "1,200.50" or an empty value. claimAmount and
         * totalAmount are separate keys, and nothing here relates one to the other.
         */
        @Expose
        @SerializedName("claim_amount")
        private String claimAmount;

        @Expose
        @SerializedName("total_amount")
        private String totalAmount;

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
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("activity_date")
        private String activityDate;

        @Expose
        @SerializedName("is_month_wise")
        private Integer isMonthWise;

        @Expose
        @SerializedName("activity_month")
        private String activityMonth;

        @Expose
        @SerializedName("active_flag")
        private Integer activeFlag;

        /**
         * Each getter in this class runs its field through PojoUtils (checkResultAsInt for
         * Integer, checkResult for String), while the matching setter writes its argument as is. A
         * new field should keep that pairing so callers see missing keys handled the same way.
         */
        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getMultipleExpenseFlag() {
            return PojoUtils.checkResultAsInt(multipleExpenseFlag);
        }

        public void setMultipleExpenseFlag(Integer multipleExpenseFlag) {
            this.multipleExpenseFlag = multipleExpenseFlag;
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

        public String getCategoryName() {
            return PojoUtils.checkResult(categoryName);
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getClaimNo() {
            return PojoUtils.checkResult(claimNo);
        }

        public void setClaimNo(String claimNo) {
            this.claimNo = claimNo;
        }

        public String getClaimAmount() {
            return PojoUtils.checkResult(claimAmount);
        }

        public void setClaimAmount(String claimAmount) {
            this.claimAmount = claimAmount;
        }

        public String getTotalAmount() {
            return PojoUtils.checkResult(totalAmount);
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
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

        public String getActivityDate() {
            return PojoUtils.checkResult(activityDate);
        }

        public void setActivityDate(String activityDate) {
            this.activityDate = activityDate;
        }

        public Integer getIsMonthWise() {
            return PojoUtils.checkResultAsInt(isMonthWise);
        }

        public void setIsMonthWise(Integer isMonthWise) {
            this.isMonthWise = isMonthWise;
        }

        public String getActivityMonth() {
            return PojoUtils.checkResult(activityMonth);
        }

        public void setActivityMonth(String activityMonth) {
            this.activityMonth = activityMonth;
        }

        public Integer getActiveFlag() {
            return PojoUtils.checkResultAsInt(activeFlag);
        }

        public void setActiveFlag(Integer activeFlag) {
            this.activeFlag = activeFlag;
        }
    }
}
