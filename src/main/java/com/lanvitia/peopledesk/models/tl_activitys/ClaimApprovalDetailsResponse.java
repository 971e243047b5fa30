/*
 * Gson reads a claim approval reply into a Boolean status, a message and a nested Response. The
 * Response groups the claimant (Employee), a list of applied claims, the approval logs, the
 * rejection reasons and an optional expense detail. Each applied claim holds key/value lines
 * (Claims) and two attachment lists. Lists are replaced by empty ones on first read, but the
 * single nested objects are returned as stored and may be null, so a caller checks response,
 * employee and expenseDetail before reaching their getters. ApprovalLog is declared on the outer
 * class, not inside Response, even though Response's list holds it. Every nested type is a
 * non-static inner class, so serializing one also writes its enclosing instances.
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
 * Reply of the claim (or expense) approval detail: the claimant, the claims applied for, the
 * approval levels so far and the rejection reasons; also the approve/reject reply (message).
 */
public class ClaimApprovalDetailsResponse implements Serializable {

    /**
     * Here status is a Boolean and its getter uses PojoUtils.checkBoolean, unlike the Integer
     * status of the separation reply. A caller therefore cannot test both replies the same way.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * This field is null when the reply has no "response" object, which can happen on an
     * approve/reject reply that carries only status and message.
     */
    @Expose
    @SerializedName("response")
    private Response response;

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
     * Unlike the string and list getters, this returns the field unchecked, so a reply without
     * "response" gives null here.
     */
    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public class Response implements Serializable {

        @Expose
        @SerializedName("employee")
        private Employee employee;

        @Expose
        @SerializedName("applied_claim_details")
        private List<AppliedClaimDetail> appliedClaimDetails;

        /**
         * The element type resolves to the outer class's ApprovalLog, because that class is not
         * declared inside Response. Moving either class changes how the name resolves.
         */
        @Expose
        @SerializedName("approval_logs")
        private List<ApprovalLog> approvalLogs;

        /**
         * The rejection reasons use the dashboard's ListDialogResponse rather than a type of their
         * own, so any change to that class also changes how these entries deserialize.
         */
        @Expose
        @SerializedName("reason")
        private List<ListDialogResponse> reason;

        /**
         * This may be null, and getExpenseDetail does not create a default, unlike the list
         * getters of this class.
         */
        @Expose
        @SerializedName("expense_detail")
        private ExpenseDetail expenseDetail;

        public Employee getEmployee() {
            return employee;
        }

        public void setEmployee(Employee employee) {
            this.employee = employee;
        }

        /**
         * On first call this stores a new empty ArrayList, so iterating a reply without claims
         * runs zero times instead of failing. Later calls return that same list.
         */
        public List<AppliedClaimDetail> getAppliedClaimDetails() {
            if (appliedClaimDetails == null) {
                appliedClaimDetails = new ArrayList<>();
            }
            return appliedClaimDetails;
        }

        public void setAppliedClaimDetails(List<AppliedClaimDetail> appliedClaimDetails) {
            this.appliedClaimDetails = appliedClaimDetails;
        }

        public List<ApprovalLog> getApprovalLogs() {
            if (approvalLogs == null) {
                approvalLogs = new ArrayList<>();
            }
            return approvalLogs;
        }

        public void setApprovalLogs(List<ApprovalLog> approvalLogs) {
            this.approvalLogs = approvalLogs;
        }

        /**
         * The reasons list follows the same lazy empty-list rule, so an approval screen can fill
         * its choices even when the reply sends no reasons.
         */
        public List<ListDialogResponse> getReason() {
            if (reason == null) {
                reason = new ArrayList<>();
            }
            return reason;
        }

        public void setReason(List<ListDialogResponse> reason) {
            this.reason = reason;
        }

        public ExpenseDetail getExpenseDetail() {
            return expenseDetail;
        }

        public void setExpenseDetail(ExpenseDetail expenseDetail) {
            this.expenseDetail = expenseDetail;
        }

        /**
         * The claimant and the claim's approval state.
         */
        public class Employee implements Serializable {

            /**
             * This id is an Integer beside the String claim_id. Neither is derived from the other
             * in this class, so code must not compare the two directly.
             */
            @Expose
            @SerializedName("cal_id")
            private Integer calId;

            @Expose
            @SerializedName("claim_id")
            private String claimId;

            @Expose
            @SerializedName("emp_id")
            private String empId;

            @Expose
            @SerializedName("employee_name")
            private String employeeName;

            @Expose
            @SerializedName("designation")
            private String designation;

            @Expose
            @SerializedName("city_name")
            private String cityName;

            @Expose
            @SerializedName("profile_picture")
            private String profilePicture;

            /**
             * The note is free text returned through PojoUtils.checkResult. No length or format is
             * enforced here.
             */
            @Expose
            @SerializedName("note")
            private String note;

            /**
             * Text of a number; "" or "0" means no limit.
             */
            @Expose
            @SerializedName("maximum_allowed_limit")
            private String maximumAllowedLimit;

            /**
             * Both approved fields are kept as text. Any arithmetic needs the caller to parse
             * them, and an absent key reaches the getter as null before the PojoUtils check.
             */
            @Expose
            @SerializedName("approved_value")
            private String approvedValue;

            @Expose
            @SerializedName("approved_amount")
            private String approvedAmount;

            /**
             * 0 pending, 3 cancelled by the claimant.
             */
            @Expose
            @SerializedName("approve_status")
            private Integer approveStatus;

            /**
             * The JSON spells this key "previeous", and the SerializedName must keep that spelling
             * even if the Java field is renamed. This class gives no meaning to this flag,
             * editFlag or approverRevision beyond passing them through checkResultAsInt.
             */
            @Expose
            @SerializedName("previeous_approver_flag")
            private Integer previeousApproverFlag;

            @Expose
            @SerializedName("edit_flag")
            private Integer editFlag;

            @Expose
            @SerializedName("approver_revision")
            private Integer approverRevision;

            public Integer getCalId() {
                return PojoUtils.checkResultAsInt(calId);
            }

            public void setCalId(Integer calId) {
                this.calId = calId;
            }

            public String getClaimId() {
                return PojoUtils.checkResult(claimId);
            }

            public void setClaimId(String claimId) {
                this.claimId = claimId;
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

            public String getDesignation() {
                return PojoUtils.checkResult(designation);
            }

            public void setDesignation(String designation) {
                this.designation = designation;
            }

            public String getCityName() {
                return PojoUtils.checkResult(cityName);
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getProfilePicture() {
                return PojoUtils.checkResult(profilePicture);
            }

            public void setProfilePicture(String profilePicture) {
                this.profilePicture = profilePicture;
            }

            public String getNote() {
                return PojoUtils.checkResult(note);
            }

            public void setNote(String note) {
                this.note = note;
            }

            /**
             * The limit comes back as text, not a number. A caller testing for "no limit" must
             * accept both forms from the field comment: "0" parses to 0 yet means unlimited, while
             * "500" would cap a claim at 500.
             */
            public String getMaximumAllowedLimit() {
                return PojoUtils.checkResult(maximumAllowedLimit);
            }

            public void setMaximumAllowedLimit(String maximumAllowedLimit) {
                this.maximumAllowedLimit = maximumAllowedLimit;
            }

            public String getApprovedValue() {
                return PojoUtils.checkResult(approvedValue);
            }

            public void setApprovedValue(String approvedValue) {
                this.approvedValue = approvedValue;
            }

            public String getApprovedAmount() {
                return PojoUtils.checkResult(approvedAmount);
            }

            public void setApprovedAmount(String approvedAmount) {
                this.approvedAmount = approvedAmount;
            }

            /**
             * Values other than those named on the field are passed through unchanged. Nothing
             * here maps them to states.
             */
            public Integer getApproveStatus() {
                return PojoUtils.checkResultAsInt(approveStatus);
            }

            public void setApproveStatus(Integer approveStatus) {
                this.approveStatus = approveStatus;
            }

            public Integer getPrevieousApproverFlag() {
                return PojoUtils.checkResultAsInt(previeousApproverFlag);
            }

            public void setPrevieousApproverFlag(Integer previeousApproverFlag) {
                this.previeousApproverFlag = previeousApproverFlag;
            }

            public Integer getEditFlag() {
                return PojoUtils.checkResultAsInt(editFlag);
            }

            public void setEditFlag(Integer editFlag) {
                this.editFlag = editFlag;
            }

            public Integer getApproverRevision() {
                return PojoUtils.checkResultAsInt(approverRevision);
            }

            public void setApproverRevision(Integer approverRevision) {
                this.approverRevision = approverRevision;
            }
        }

        /**
         * One claim of the application.
         */
        public class AppliedClaimDetail implements Serializable {

            /**
             * Each claim line is a key/value pair, so the lines of one claim differ only in their
             * key strings.
             */
            @Expose
            @SerializedName("claims")
            private List<Claims> claims;

            /**
             * Other details use the same Claims type as claims, so they are also key/value lines
             * and can be read with the same code.
             */
            @Expose
            @SerializedName("other_details")
            private List<Claims> otherDetails;

            /**
             * Attachments are kept apart from flexi_attachments. A view that shows every file of a
             * claim must read both lists.
             */
            @Expose
            @SerializedName("attachments")
            private List<String> attachments;

            @Expose
            @SerializedName("flexi_attachments")
            private List<String> flexiAttachments;

            /**
             * This lazily creates and stores an empty list, as the other list getters do, so loops
             * over a claim with no lines do nothing.
             */
            public List<Claims> getClaims() {
                if (claims == null) {
                    claims = new ArrayList<>();
                }
                return claims;
            }

            public void setClaims(List<Claims> claims) {
                this.claims = claims;
            }

            public List<Claims> getOtherDetails() {
                if (otherDetails == null) {
                    otherDetails = new ArrayList<>();
                }
                return otherDetails;
            }

            public void setOtherDetails(List<Claims> otherDetails) {
                this.otherDetails = otherDetails;
            }

            public List<String> getAttachments() {
                if (attachments == null) {
                    attachments = new ArrayList<>();
                }
                return attachments;
            }

            public void setAttachments(List<String> attachments) {
                this.attachments = attachments;
            }

            public List<String> getFlexiAttachments() {
                if (flexiAttachments == null) {
                    flexiAttachments = new ArrayList<>();
                }
                return flexiAttachments;
            }

            public void setFlexiAttachments(List<String> flexiAttachments) {
                this.flexiAttachments = flexiAttachments;
            }

            /**
             * A key/value line of the claim ("tax", "per_km_cost", "total_claim_amount", ...).
             */
            public class Claims implements Serializable {

                /**
                 * Lines are found by matching this key text exactly, for example
                 * "total_claim_amount". Their order is the order of the JSON array, and no map is
                 * built, so a lookup scans the list.
                 */
                @Expose
                @SerializedName("key")
                private String key;

                @Expose
                @SerializedName("value")
                private String value;

                /**
                 * The type is free text carried with each line. This class does not interpret it.
                 */
                @Expose
                @SerializedName("type")
                private String type;

                /**
                 * The tax is kept separate from value, so one line can carry both an amount and
                 * its tax as text, and neither is summed here.
                 */
                @Expose
                @SerializedName("tax_amount")
                private String taxAmount;

                public String getKey() {
                    return PojoUtils.checkResult(key);
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getValue() {
                    return PojoUtils.checkResult(value);
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getType() {
                    return PojoUtils.checkResult(type);
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getTaxAmount() {
                    return PojoUtils.checkResult(taxAmount);
                }

                public void setTaxAmount(String taxAmount) {
                    this.taxAmount = taxAmount;
                }
            }
        }

        /**
         * The expense the claims belong to (expense approvals).
         */
        public class ExpenseDetail implements Serializable {

            @Expose
            @SerializedName("id")
            private Integer id;

            /**
             * The total is kept as text, like the other amounts. It is not recomputed from the
             * claim lines.
             */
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

            public Integer getId() {
                return PojoUtils.checkResultAsInt(id);
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getTotalAmount() {
                return PojoUtils.checkResult(totalAmount);
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            /**
             * This returns the date text without parsing it. In the zero-padded yyyy-MM-dd form,
             * the text order of two dates matches their calendar order, so a range check can
             * compare them as strings.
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
        }
    }

    /**
     * One approval level of a claim.
     */
    public class ApprovalLog implements Serializable {

        /**
         * ApprovalLog is an inner class of the outer reply, not of Response. Building one by hand
         * needs an outer instance, as in reply.new ApprovalLog().
         */
        @Expose
        @SerializedName("level_name")
        private String levelName;

        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        /**
         * yyyy-MM-dd hh:mm:ss
         */
        @Expose
        @SerializedName("date")
        private String date;

        /**
         * The JSON keys here spell "cliam". A Java field may be renamed, but its SerializedName
         * text must stay as it is, or the value stops being read.
         */
        @Expose
        @SerializedName("cliam_type")
        private String cliamType;

        @Expose
        @SerializedName("cliam_type_amount")
        private String cliamTypeAmount;

        /**
         * The level's approved amount sits beside total_approved_amount. Both are text, and
         * nothing here derives one from the other.
         */
        @Expose
        @SerializedName("approved_amount")
        private String approvedAmount;

        @Expose
        @SerializedName("total_approved_amount")
        private String totalApprovedAmount;

        /**
         * 0 pending, 1 approved, 2 rejected.
         */
        @Expose
        @SerializedName("approval_status")
        private Integer approvalStatus;

        public String getLevelName() {
            return PojoUtils.checkResult(levelName);
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getDate() {
            return PojoUtils.checkResult(date);
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCliamType() {
            return PojoUtils.checkResult(cliamType);
        }

        public void setCliamType(String cliamType) {
            this.cliamType = cliamType;
        }

        public String getCliamTypeAmount() {
            return PojoUtils.checkResult(cliamTypeAmount);
        }

        public void setCliamTypeAmount(String cliamTypeAmount) {
            this.cliamTypeAmount = cliamTypeAmount;
        }

        public String getApprovedAmount() {
            return PojoUtils.checkResult(approvedAmount);
        }

        public void setApprovedAmount(String approvedAmount) {
            this.approvedAmount = approvedAmount;
        }

        public String getTotalApprovedAmount() {
            return PojoUtils.checkResult(totalApprovedAmount);
        }

        public void setTotalApprovedAmount(String totalApprovedAmount) {
            this.totalApprovedAmount = totalApprovedAmount;
        }

        /**
         * The status comes back as a boxed Integer through checkResultAsInt. Comparing it with
         * equals or intValue avoids relying on Integer identity.
         */
        public Integer getApprovalStatus() {
            return PojoUtils.checkResultAsInt(approvalStatus);
        }

        public void setApprovalStatus(Integer approvalStatus) {
            this.approvalStatus = approvalStatus;
        }
    }
}
