/*
 * Holds the parsed reply for storing or fetching one expense: a status, a message and an
 * ExpenseData. ExpenseData carries the expense's identity, date range, total and workflow flags,
 * plus a list of ExpenseDetail days with their claim counts. Gson fills the fields by reflection
 * from the @SerializedName keys. Unlike the nested list, getExpenseData returns its field with no
 * fallback, so callers must handle null when expense_data is missing.
 */
package com.lanvitia.peopledesk.models.youtab.claims;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/expenses/store and api/expenses/detail: one expense with its days.
 */
public class ExpenseListResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("expense_data")
    private ExpenseData expenseData;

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
     * There is no lazy default here. A reply without expense_data leaves this null, and chaining
     * getExpenseData().getExpenseId() would then throw NullPointerException.
     */
    public ExpenseData getExpenseData() {
        return expenseData;
    }

    public void setExpenseData(ExpenseData expenseData) {
        this.expenseData = expenseData;
    }

    /**
     * Non-static inner class, so Java serialization of an ExpenseData also writes the enclosing
     * ExpenseListResult.
     */
    public class ExpenseData implements Serializable {

        @Expose
        @SerializedName("expense_id")
        private Integer expenseId;

        @Expose
        @SerializedName("expense_name")
        private String expenseName;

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
         * total_amount is kept as the server's string, for example "1250.50". Sums or comparisons
         * need parsing first, such as new BigDecimal(getTotalAmount()).
         */
        @Expose
        @SerializedName("total_amount")
        private String totalAmount;

        /**
         * Above 0 once the expense is in approval.
         */
        @Expose
        @SerializedName("approval_flag")
        private Integer approvalFlag;

        /**
         * draft_flag, revision_flag and is_completed are separate Integer keys. This class neither
         * combines them nor checks that they agree with approval_flag.
         */
        @Expose
        @SerializedName("draft_flag")
        private Integer draftFlag;

        @Expose
        @SerializedName("revision_flag")
        private Integer revisionFlag;

        @Expose
        @SerializedName("is_completed")
        private Integer isCompleted;

        /**
         * hide_claim_cancel is read as an Integer flag, and the class gives it no meaning beyond
         * passing it through checkResultAsInt.
         */
        @Expose
        @SerializedName("hide_claim_cancel")
        private Integer hideClaimCancel;

        /**
         * Each entry is one day and holds only a date and a claim count, not the claims
         * themselves.
         */
        @Expose
        @SerializedName("expense_details")
        private List<ExpenseDetail> expenseDetails;

        public Integer getExpenseId() {
            return PojoUtils.checkResultAsInt(expenseId);
        }

        public void setExpenseId(Integer expenseId) {
            this.expenseId = expenseId;
        }

        public String getExpenseName() {
            return PojoUtils.checkResult(expenseName);
        }

        public void setExpenseName(String expenseName) {
            this.expenseName = expenseName;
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

        public String getTotalAmount() {
            return PojoUtils.checkResult(totalAmount);
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public Integer getApprovalFlag() {
            return PojoUtils.checkResultAsInt(approvalFlag);
        }

        public void setApprovalFlag(Integer approvalFlag) {
            this.approvalFlag = approvalFlag;
        }

        public Integer getDraftFlag() {
            return PojoUtils.checkResultAsInt(draftFlag);
        }

        public void setDraftFlag(Integer draftFlag) {
            this.draftFlag = draftFlag;
        }

        public Integer getRevisionFlag() {
            return PojoUtils.checkResultAsInt(revisionFlag);
        }

        public void setRevisionFlag(Integer revisionFlag) {
            this.revisionFlag = revisionFlag;
        }

        public Integer getIsCompleted() {
            return PojoUtils.checkResultAsInt(isCompleted);
        }

        public void setIsCompleted(Integer isCompleted) {
            this.isCompleted = isCompleted;
        }

        public Integer getHideClaimCancel() {
            return PojoUtils.checkResultAsInt(hideClaimCancel);
        }

        public void setHideClaimCancel(Integer hideClaimCancel) {
            this.hideClaimCancel = hideClaimCancel;
        }

        /**
         * The empty fallback list is stored, so additions through the returned list stay in this
         * ExpenseData.
         */
        public List<ExpenseDetail> getExpenseDetails() {
            if (expenseDetails == null) {
                expenseDetails = new ArrayList<>();
            }
            return expenseDetails;
        }

        public void setExpenseDetails(List<ExpenseDetail> expenseDetails) {
            this.expenseDetails = expenseDetails;
        }
    }

    /**
     * One day of the expense and how many claims it holds.
     */
    public class ExpenseDetail implements Serializable {

        /**
         * date has no stated format here, unlike from_date and to_date above.
         */
        @Expose
        @SerializedName("date")
        private String date;

        /**
         * A day with claim_count 0 is still a list entry. Filtering out empty days is left to
         * callers.
         */
        @Expose
        @SerializedName("claim_count")
        private Integer claimCount;

        public String getDate() {
            return PojoUtils.checkResult(date);
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Returns Integer. Compare it with equals or intValue rather than ==.
         */
        public Integer getClaimCount() {
            return PojoUtils.checkResultAsInt(claimCount);
        }

        public void setClaimCount(Integer claimCount) {
            this.claimCount = claimCount;
        }
    }
}
