/*
 * Holds the parsed claim-detail reply: a status, a list of Response claims, top-level approval
 * logs, and flags and texts for draft, revision, approval and cancel state. Each Response repeats
 * the draft, revision and approval flags and logs at claim level. It also carries category, policy
 * and workflow ids and a list of saved FieldsList fields. Response has two fields without @Expose,
 * defaultFields and wantRestiction, which a Gson built with excludeFieldsWithoutExposeAnnotation
 * skips. The list getters create and keep empty lists when their keys are absent.
 */
package com.lanvitia.peopledesk.models.youtab.claims;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.ClaimApprovalDetailsResponse;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/applied_cliam_detail and api/expenses/claim_details: the claims of an application
 * (or expense) with their saved fields, approval state and approval levels. The screens also keep
 * their rows being edited in Response.
 */
public class MultipleClaimList implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * The getter stores its empty fallback, so rows added through getResponse() stay in this
     * object for later reads.
     */
    @Expose
    @SerializedName("response")
    private List<Response> response;

    /**
     * These top-level logs use ClaimApprovalDetailsResponse.ApprovalLog, the same element type as
     * each Response's approvalLogs, so entries from either level have the same shape.
     */
    @Expose
    @SerializedName("approval_logs")
    private List<ClaimApprovalDetailsResponse.ApprovalLog> approvalLogs;

    /**
     * draft_flag, revision_flag and approval_flag appear both here and on each Response. This
     * class does not keep the two levels in step, so read the level the screen is about.
     */
    @Expose
    @SerializedName("draft_flag")
    private Integer draftFlag;

    @Expose
    @SerializedName("revision_flag")
    private Integer revisionFlag;

    /**
     * 0 not in approval; above 0 in approval (read-only).
     */
    @Expose
    @SerializedName("approval_flag")
    private Integer approvalFlag;

    /**
     * revision_title and revision_text are paired strings stored as sent. Nothing here links them
     * to revisionFlag.
     */
    @Expose
    @SerializedName("revision_title")
    private String revisionTitle;

    @Expose
    @SerializedName("revision_text")
    private String revisionText;

    /**
     * hide_claim_cancel is an Integer flag, as in ExpenseListResult.ExpenseData, and both are read
     * through checkResultAsInt.
     */
    @Expose
    @SerializedName("hide_claim_cancel")
    private Integer hideClaimCancel;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The empty fallback is kept, so a screen that adds new claim rows to the returned list writes
     * into this response.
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

    public List<ClaimApprovalDetailsResponse.ApprovalLog> getApprovalLogs() {
        if (approvalLogs == null) {
            approvalLogs = new ArrayList<>();
        }
        return approvalLogs;
    }

    public void setApprovalLogs(List<ClaimApprovalDetailsResponse.ApprovalLog> approvalLogs) {
        this.approvalLogs = approvalLogs;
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

    /**
     * Returns Integer. Compare it with equals or intValue, not ==, when testing the 0 and above-0
     * cases.
     */
    public Integer getApprovalFlag() {
        return PojoUtils.checkResultAsInt(approvalFlag);
    }

    public void setApprovalFlag(Integer approvalFlag) {
        this.approvalFlag = approvalFlag;
    }

    public String getRevisionTitle() {
        return PojoUtils.checkResult(revisionTitle);
    }

    public void setRevisionTitle(String revisionTitle) {
        this.revisionTitle = revisionTitle;
    }

    public String getRevisionText() {
        return PojoUtils.checkResult(revisionText);
    }

    public void setRevisionText(String revisionText) {
        this.revisionText = revisionText;
    }

    public Integer getHideClaimCancel() {
        return PojoUtils.checkResultAsInt(hideClaimCancel);
    }

    public void setHideClaimCancel(Integer hideClaimCancel) {
        this.hideClaimCancel = hideClaimCancel;
    }

    /**
     * One claim of the application.
     */
    public class Response implements Serializable {

        /**
         * claim_id is read as an Integer. A row made on the device starts with this field null
         * until setClaimId is called.
         */
        @Expose
        @SerializedName("claim_id")
        private Integer claimId;

        /**
         * Ids and names for category and sub-category come as separate keys. Setting an id does
         * not update its name, so change both together.
         */
        @Expose
        @SerializedName("category_id")
        private Integer categoryId;

        @Expose
        @SerializedName("category_name")
        private String categoryName;

        @Expose
        @SerializedName("sub_category_id")
        private Integer subCategoryId;

        @Expose
        @SerializedName("sub_category_name")
        private String subCategoryName;

        /**
         * sub_category is a list of ListDialogResponse items, separate from the single
         * subCategoryId and subCategoryName.
         */
        @Expose
        @SerializedName("sub_category")
        private List<ListDialogResponse> subCategory;

        /**
         * claim_policy_id and approval_workflow_id are Integer ids passed through
         * checkResultAsInt. Nothing here looks them up.
         */
        @Expose
        @SerializedName("claim_policy_id")
        private Integer claimPolicyId;

        @Expose
        @SerializedName("approval_workflow_id")
        private Integer approvalWorkflowId;

        /**
         * Gson's Integer reading rejects a fractional value such as 1.5 with a
         * JsonSyntaxException. This key and the other Integer keys therefore need whole numbers in
         * the reply.
         */
        @Expose
        @SerializedName("receipt_required_limit")
        private Integer receiptRequiredLimit;

        @Expose
        @SerializedName("approval_overridden")
        private Integer approvalOverridden;

        /**
         * This amount is an Integer, unlike the string amounts in the expense reply, so it holds
         * whole amounts only.
         */
        @Expose
        @SerializedName("approval_overridden_claim_amount")
        private Integer approvalOverriddenClaimAmount;

        /**
         * approver_revision is an Integer flag kept apart from revisionFlag, and the class does
         * not relate the two.
         */
        @Expose
        @SerializedName("approver_revision")
        private Integer approverRevision;

        @Expose
        @SerializedName("draft_flag")
        private Integer draftFlag;

        @Expose
        @SerializedName("revision_flag")
        private Integer revisionFlag;

        /**
         * These per-claim copies of the draft, revision and approval flags are read through
         * checkResultAsInt, like their top-level counterparts.
         */
        @Expose
        @SerializedName("approval_flag")
        private Integer approvalFlag;

        @Expose
        @SerializedName("approval_logs")
        private List<ClaimApprovalDetailsResponse.ApprovalLog> approvalLogs;

        /**
         * The saved fields arrive under fields_list. The getter stores an empty list when the key
         * is absent, so a claim made on the device reads as having no saved fields.
         */
        @Expose
        @SerializedName("fields_list")
        private List<FieldsList> fieldsList;

        /**
         * Kept on the device: the claim's form fields built from fieldsList or the picked policy.
         */
        private List<SurveyClaimFields> defaultFields;

        /**
         * Kept on the device: true for saved claims, whose category cannot be changed.
         */
        private boolean wantRestiction;

        public Integer getClaimId() {
            return PojoUtils.checkResultAsInt(claimId);
        }

        public void setClaimId(Integer claimId) {
            this.claimId = claimId;
        }

        public Integer getCategoryId() {
            return PojoUtils.checkResultAsInt(categoryId);
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return PojoUtils.checkResult(categoryName);
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public Integer getSubCategoryId() {
            return PojoUtils.checkResultAsInt(subCategoryId);
        }

        public void setSubCategoryId(Integer subCategoryId) {
            this.subCategoryId = subCategoryId;
        }

        public String getSubCategoryName() {
            return PojoUtils.checkResult(subCategoryName);
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public List<ListDialogResponse> getSubCategory() {
            if (subCategory == null) {
                subCategory = new ArrayList<>();
            }
            return subCategory;
        }

        public void setSubCategory(List<ListDialogResponse> subCategory) {
            this.subCategory = subCategory;
        }

        public Integer getClaimPolicyId() {
            return PojoUtils.checkResultAsInt(claimPolicyId);
        }

        public void setClaimPolicyId(Integer claimPolicyId) {
            this.claimPolicyId = claimPolicyId;
        }

        public Integer getApprovalWorkflowId() {
            return PojoUtils.checkResultAsInt(approvalWorkflowId);
        }

        public void setApprovalWorkflowId(Integer approvalWorkflowId) {
            this.approvalWorkflowId = approvalWorkflowId;
        }

        public Integer getReceiptRequiredLimit() {
            return PojoUtils.checkResultAsInt(receiptRequiredLimit);
        }

        public void setReceiptRequiredLimit(Integer receiptRequiredLimit) {
            this.receiptRequiredLimit = receiptRequiredLimit;
        }

        public Integer getApprovalOverridden() {
            return PojoUtils.checkResultAsInt(approvalOverridden);
        }

        public void setApprovalOverridden(Integer approvalOverridden) {
            this.approvalOverridden = approvalOverridden;
        }

        public Integer getApprovalOverriddenClaimAmount() {
            return PojoUtils.checkResultAsInt(approvalOverriddenClaimAmount);
        }

        public void setApprovalOverriddenClaimAmount(Integer approvalOverriddenClaimAmount) {
            this.approvalOverriddenClaimAmount = approvalOverriddenClaimAmount;
        }

        public Integer getApproverRevision() {
            return PojoUtils.checkResultAsInt(approverRevision);
        }

        public void setApproverRevision(Integer approverRevision) {
            this.approverRevision = approverRevision;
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

        public Integer getApprovalFlag() {
            return PojoUtils.checkResultAsInt(approvalFlag);
        }

        public void setApprovalFlag(Integer approvalFlag) {
            this.approvalFlag = approvalFlag;
        }

        public List<ClaimApprovalDetailsResponse.ApprovalLog> getApprovalLogs() {
            if (approvalLogs == null) {
                approvalLogs = new ArrayList<>();
            }
            return approvalLogs;
        }

        public void setApprovalLogs(List<ClaimApprovalDetailsResponse.ApprovalLog> approvalLogs) {
            this.approvalLogs = approvalLogs;
        }

        public List<FieldsList> getFieldsList() {
            if (fieldsList == null) {
                fieldsList = new ArrayList<>();
            }
            return fieldsList;
        }

        public void setFieldsList(List<FieldsList> fieldsList) {
            this.fieldsList = fieldsList;
        }

        public List<SurveyClaimFields> getDefaultFields() {
            if (defaultFields == null) {
                defaultFields = new ArrayList<>();
            }
            return defaultFields;
        }

        public void setDefaultFields(List<SurveyClaimFields> defaultFields) {
            this.defaultFields = defaultFields;
        }

        /**
         * This is a plain boolean, so a Response made by Gson or by new starts as false until
         * setWantRestiction(true) is called.
         */
        public boolean isWantRestiction() {
            return wantRestiction;
        }

        public void setWantRestiction(boolean wantRestiction) {
            this.wantRestiction = wantRestiction;
        }

        /**
         * One saved field of the claim.
         */
        public class FieldsList implements Serializable {

            @Expose
            @SerializedName("field_id")
            private Integer fieldId;

            /**
             * field_name and name arrive as separate keys. This class stores both and does not
             * choose between them.
             */
            @Expose
            @SerializedName("field_name")
            private String fieldName;

            @Expose
            @SerializedName("name")
            private String name;

            /**
             * type is a free string from the server, and nothing here restricts it to a known set.
             */
            @Expose
            @SerializedName("type")
            private String type;

            /**
             * Declared Object, so Gson picks the Java type from the JSON: a String, Double,
             * Boolean, ArrayList or LinkedTreeMap. A number such as 5 therefore arrives as Double
             * 5.0, and callers must check instanceof before casting.
             */
            @Expose
            @SerializedName("value")
            private Object value;

            /**
             * min and max are strings, so a numeric range check needs parsing. With min "1" and
             * max "10", a string comparison would put "9" above "10".
             */
            @Expose
            @SerializedName("min")
            private String min;

            @Expose
            @SerializedName("max")
            private String max;

            /**
             * from_date and to_date have no stated format here. The yyyy-MM-dd note on other
             * classes is not made for these keys.
             */
            @Expose
            @SerializedName("from_date")
            private String fromDate;

            @Expose
            @SerializedName("to_date")
            private String toDate;

            /**
             * basic_field and field_mandatory are Integer flags read through checkResultAsInt, and
             * the class gives them no fixed meaning.
             */
            @Expose
            @SerializedName("basic_field")
            private Integer basicField;

            @Expose
            @SerializedName("field_mandatory")
            private Integer fieldMandatory;

            /**
             * per_km_cost and total_km_travelled are strings. Any arithmetic on them, for example
             * 12.5 × 8 = 100.0, needs both parsed from strings first.
             */
            @Expose
            @SerializedName("per_km_cost")
            private String perKmCost;

            @Expose
            @SerializedName("total_km_travelled")
            private String totalKmTravelled;

            /**
             * per_day_cost is also a string, stored as sent.
             */
            @Expose
            @SerializedName("per_day_cost")
            private String perDayCost;

            /**
             * values, plural, is a list of ListDialogResponse items, separate from the single
             * value above.
             */
            @Expose
            @SerializedName("values")
            private List<ListDialogResponse> values;

            public Integer getFieldId() {
                return PojoUtils.checkResultAsInt(fieldId);
            }

            public void setFieldId(Integer fieldId) {
                this.fieldId = fieldId;
            }

            public String getFieldName() {
                return PojoUtils.checkResult(fieldName);
            }

            public void setFieldName(String fieldName) {
                this.fieldName = fieldName;
            }

            public String getName() {
                return PojoUtils.checkResult(name);
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return PojoUtils.checkResult(type);
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Goes through PojoUtils.checkObject, so the result has whatever runtime type Gson
             * built or a setter stored. Cast it only after an instanceof check.
             */
            public Object getValue() {
                return PojoUtils.checkObject(value);
            }

            /**
             * Accepts any Object, so device code can store a type different from what Gson would
             * build, and later readers must handle both.
             */
            public void setValue(Object value) {
                this.value = value;
            }

            public String getMin() {
                return PojoUtils.checkResult(min);
            }

            public void setMin(String min) {
                this.min = min;
            }

            public String getMax() {
                return PojoUtils.checkResult(max);
            }

            public void setMax(String max) {
                this.max = max;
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

            public Integer getBasicField() {
                return PojoUtils.checkResultAsInt(basicField);
            }

            public void setBasicField(Integer basicField) {
                this.basicField = basicField;
            }

            public Integer getFieldMandatory() {
                return PojoUtils.checkResultAsInt(fieldMandatory);
            }

            public void setFieldMandatory(Integer fieldMandatory) {
                this.fieldMandatory = fieldMandatory;
            }

            public String getPerKmCost() {
                return PojoUtils.checkResult(perKmCost);
            }

            public void setPerKmCost(String perKmCost) {
                this.perKmCost = perKmCost;
            }

            public String getTotalKmTravelled() {
                return PojoUtils.checkResult(totalKmTravelled);
            }

            public void setTotalKmTravelled(String totalKmTravelled) {
                this.totalKmTravelled = totalKmTravelled;
            }

            public String getPerDayCost() {
                return PojoUtils.checkResult(perDayCost);
            }

            public void setPerDayCost(String perDayCost) {
                this.perDayCost = perDayCost;
            }

            public List<ListDialogResponse> getValues() {
                if (values == null) {
                    values = new ArrayList<>();
                }
                return values;
            }

            public void setValues(List<ListDialogResponse> values) {
                this.values = values;
            }
        }
    }
}
