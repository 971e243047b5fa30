/*
 * One item type serves many pick-lists. Gson fills only the keys a given reply sends, and the
 * fields for the other keys stay null. The scalar getters pass values through
 * PojoUtils.checkResult, checkResultAsInt or checkBoolean instead of returning the field, and
 * every list getter creates, stores and returns an empty list when its field is null;
 * getClaimPolicyDetails is the one nested getter that returns its field unchanged. Items nest:
 * values and subCategory hold further ListDialogResponse items, and a sub-category can carry a
 * ClaimPolicyDetails with its form fields. The two-argument constructor builds an item in code
 * with only id and name set.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's general "pick one" item: an id and a name, with the extra keys each kind of list
 * carries (reasons, attendance types and shifts, leave types, claim categories and their policy,
 * filters, beats and outlets, states and cities, languages, answer options, ...).
 */
public class ListDialogResponse implements Serializable {

    /**
     * This is an Integer rather than an int, so an absent "id" stays null in the field and can be
     * told apart from 0 until it passes through getId.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * A second name (e.g. a language's own-script name).
     */
    @Expose
    @SerializedName("additional_name")
    private String additionalName;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("id_value")
    private String idValue;

    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * "Y"/"N" or "1"/"0" for a picked option.
     */
    @Expose
    @SerializedName("selected")
    private String selected;

    @Expose
    @SerializedName("data_type")
    private String dataType;

    /**
     * Endpoint (after "api/") of a dynamic attendance status.
     */
    @Expose
    @SerializedName("api")
    private String api;

    /**
     * Child options of this same type, so an item can carry its own pick-list, and the nesting
     * goes as deep as the reply sends it.
     */
    @Expose
    @SerializedName("values")
    private List<ListDialogResponse> values;

    /**
     * Profile search types: the questions asked for the type.
     */
    @Expose
    @SerializedName("questions")
    private List<SurveyClaimFields> questions;

    /**
     * Filters: 1 lets more than one option be picked; 1 on a date filter asks for a custom range.
     */
    @Expose
    @SerializedName("new_type_flag")
    private Integer newTypeFlag;

    @Expose
    @SerializedName("custom_date_flag")
    private Integer customDateFlag;

    /**
     * Filters: true for the "all" option.
     */
    @Expose
    @SerializedName("all")
    private Boolean all;

    /**
     * Leave types (and date-range filters): the allowed range and balance.
     */
    @Expose
    @SerializedName("start_limit")
    private String startLimit;

    @Expose
    @SerializedName("end_limit")
    private String endLimit;

    @Expose
    @SerializedName("half_day_flag")
    private Integer halfDayFlag;

    @Expose
    @SerializedName("reason_flag")
    private Integer reasonFlag;

    @Expose
    @SerializedName("is_document_needed_flag")
    private Integer isDocumentNeededFlag;

    @Expose
    @SerializedName("days_for_document_apply")
    private Integer daysForDocumentApply;

    /**
     * The balance is kept as a string as sent, so a value such as "1.5" is stored without
     * rounding, and any arithmetic on it needs a parse first.
     */
    @Expose
    @SerializedName("available_leaves")
    private String available_leaves;

    @Expose
    @SerializedName("loss_of_pay_flag")
    private Integer lossOfPayFlag;

    /**
     * Shifts.
     */
    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    @Expose
    @SerializedName("shift_time")
    private String shiftTime;

    @Expose
    @SerializedName("grace_time_for_early_check_in")
    private Integer graceTimeForEarlyCheckIn;

    /**
     * Check-in reasons and attendance types.
     */
    @Expose
    @SerializedName("work_from_home_flag")
    private Integer workFromHomeFlag;

    @Expose
    @SerializedName("allow_checkin_outside_geofence")
    private Integer allow_checkin_outside_geofence;

    /**
     * I-am-off choices: the date the page opens with.
     */
    @Expose
    @SerializedName("default_date")
    private String defaultDate;

    /**
     * Survey answer options: 1 submits the survey at this section.
     */
    @Expose
    @SerializedName("section_submit")
    private Integer sectionSubmit;

    /**
     * Beats and outlets, states and cities.
     */
    @Expose
    @SerializedName("beat_description")
    private String beatDescription;

    /**
     * The employee id is a string here, unlike the Integer id of the item itself.
     */
    @Expose
    @SerializedName("emp_id")
    private String empId;

    /**
     * Coordinates come as strings and need parsing to numbers before any map or distance use. What
     * an absent value turns into is decided by PojoUtils.checkResult in the getter.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    /**
     * Document collection statuses.
     */
    @Expose
    @SerializedName("collection_status")
    private Integer collectionStatus;

    @Expose
    @SerializedName("color_code")
    private String colorCode;

    /**
     * The document, reschedule, comment, reassign, remark and options flags are separate Integer
     * switches, each read through checkResultAsInt. No code here ties one flag to another.
     */
    @Expose
    @SerializedName("document_flag")
    private Integer documentFlag;

    @Expose
    @SerializedName("reschedule_flag")
    private Integer rescheduleFlag;

    @Expose
    @SerializedName("comment_flag")
    private Integer commentFlag;

    @Expose
    @SerializedName("reassign_flag")
    private Integer reassignFlag;

    @Expose
    @SerializedName("remark_flag")
    private Integer remarkFlag;

    @Expose
    @SerializedName("options_flag")
    private Integer optionsFlag;

    /**
     * Claim categories and sub-categories.
     */
    @Expose
    @SerializedName("approval_workflow_id")
    private Integer approvalWorkflowId;

    /**
     * Workflow ids come as a list here, next to the single approvalWorkflowId, and the code does
     * not check one against the other.
     */
    @Expose
    @SerializedName("category_workflow_ids")
    private List<Integer> categoryWorkflowIds;

    /**
     * Sub-categories are items of this same type, and each one may carry its own
     * claimPolicyDetails.
     */
    @Expose
    @SerializedName("sub_category")
    private List<ListDialogResponse> subCategory;

    /**
     * This is read as an object, not a list, and it is the one nested field whose getter has no
     * empty default.
     */
    @Expose
    @SerializedName("claim_policy_details")
    private ClaimPolicyDetails claimPolicyDetails;

    public Integer getId() {
        return PojoUtils.checkResultAsInt(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return PojoUtils.checkResult(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdditionalName() {
        return PojoUtils.checkResult(additionalName);
    }

    public void setAdditionalName(String additionalName) {
        this.additionalName = additionalName;
    }

    public String getCode() {
        return PojoUtils.checkResult(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIdValue() {
        return PojoUtils.checkResult(idValue);
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public String getIcon() {
        return PojoUtils.checkResult(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The field may hold "Y"/"N" or "1"/"0", so a test for a picked item has to accept both "Y"
     * and "1".
     */
    public String getSelected() {
        return PojoUtils.checkResult(selected);
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getDataType() {
        return PojoUtils.checkResult(dataType);
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * The value is a path that goes after "api/", so the caller adds that prefix. For an item
     * without "api", the result is whatever PojoUtils.checkResult returns for null.
     */
    public String getApi() {
        return PojoUtils.checkResult(api);
    }

    public void setApi(String api) {
        this.api = api;
    }

    /**
     * Creates and stores an empty list when "values" was absent, so children added through the
     * returned list change this item.
     */
    public List<ListDialogResponse> getValues() {
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    public void setValues(List<ListDialogResponse> values) {
        this.values = values;
    }

    /**
     * Uses the same lazy list, so an item that is not a profile search type gives an empty list of
     * questions.
     */
    public List<SurveyClaimFields> getQuestions() {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return questions;
    }

    public void setQuestions(List<SurveyClaimFields> questions) {
        this.questions = questions;
    }

    public Integer getNewTypeFlag() {
        return PojoUtils.checkResultAsInt(newTypeFlag);
    }

    public void setNewTypeFlag(Integer newTypeFlag) {
        this.newTypeFlag = newTypeFlag;
    }

    public Integer getCustomDateFlag() {
        return PojoUtils.checkResultAsInt(customDateFlag);
    }

    public void setCustomDateFlag(Integer customDateFlag) {
        this.customDateFlag = customDateFlag;
    }

    /**
     * Goes through PojoUtils.checkBoolean, so for an item with no "all" key the caller gets that
     * method's result instead of the raw null.
     */
    public Boolean getAll() {
        return PojoUtils.checkBoolean(all);
    }

    public void setAll(Boolean all) {
        this.all = all;
    }

    /**
     * The limits are strings as sent, and parsing them as dates or numbers is left to the caller.
     */
    public String getStartLimit() {
        return PojoUtils.checkResult(startLimit);
    }

    public void setStartLimit(String startLimit) {
        this.startLimit = startLimit;
    }

    public String getEndLimit() {
        return PojoUtils.checkResult(endLimit);
    }

    public void setEndLimit(String endLimit) {
        this.endLimit = endLimit;
    }

    public Integer getHalfDayFlag() {
        return PojoUtils.checkResultAsInt(halfDayFlag);
    }

    public void setHalfDayFlag(Integer halfDayFlag) {
        this.halfDayFlag = halfDayFlag;
    }

    public Integer getReasonFlag() {
        return PojoUtils.checkResultAsInt(reasonFlag);
    }

    public void setReasonFlag(Integer reasonFlag) {
        this.reasonFlag = reasonFlag;
    }

    public Integer getIsDocumentNeededFlag() {
        return PojoUtils.checkResultAsInt(isDocumentNeededFlag);
    }

    public void setIsDocumentNeededFlag(Integer isDocumentNeededFlag) {
        this.isDocumentNeededFlag = isDocumentNeededFlag;
    }

    public Integer getDaysForDocumentApply() {
        return PojoUtils.checkResultAsInt(daysForDocumentApply);
    }

    public void setDaysForDocumentApply(Integer daysForDocumentApply) {
        this.daysForDocumentApply = daysForDocumentApply;
    }

    public String getAvailable_leaves() {
        return PojoUtils.checkResult(available_leaves);
    }

    public void setAvailable_leaves(String available_leaves) {
        this.available_leaves = available_leaves;
    }

    public Integer getLossOfPayFlag() {
        return PojoUtils.checkResultAsInt(lossOfPayFlag);
    }

    public void setLossOfPayFlag(Integer lossOfPayFlag) {
        this.lossOfPayFlag = lossOfPayFlag;
    }

    /**
     * Times are plain strings, so any comparison with the clock needs parsing by the caller.
     */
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

    /**
     * A ready-made text for the shift, separate from startTime and endTime; the code does not
     * build one from the other two.
     */
    public String getShiftTime() {
        return PojoUtils.checkResult(shiftTime);
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }

    /**
     * The code does no unit conversion, so the number comes back in whatever unit the server
     * sends.
     */
    public Integer getGraceTimeForEarlyCheckIn() {
        return PojoUtils.checkResultAsInt(graceTimeForEarlyCheckIn);
    }

    public void setGraceTimeForEarlyCheckIn(Integer graceTimeForEarlyCheckIn) {
        this.graceTimeForEarlyCheckIn = graceTimeForEarlyCheckIn;
    }

    public Integer getWorkFromHomeFlag() {
        return PojoUtils.checkResultAsInt(workFromHomeFlag);
    }

    public void setWorkFromHomeFlag(Integer workFromHomeFlag) {
        this.workFromHomeFlag = workFromHomeFlag;
    }

    public Integer getAllow_checkin_outside_geofence() {
        return PojoUtils.checkResultAsInt(allow_checkin_outside_geofence);
    }

    public void setAllow_checkin_outside_geofence(Integer allow_checkin_outside_geofence) {
        this.allow_checkin_outside_geofence = allow_checkin_outside_geofence;
    }

    /**
     * A date string as sent; the code neither parses it nor checks its format.
     */
    public String getDefaultDate() {
        return PojoUtils.checkResult(defaultDate);
    }

    public void setDefaultDate(String defaultDate) {
        this.defaultDate = defaultDate;
    }

    public Integer getSectionSubmit() {
        return PojoUtils.checkResultAsInt(sectionSubmit);
    }

    public void setSectionSubmit(Integer sectionSubmit) {
        this.sectionSubmit = sectionSubmit;
    }

    public String getBeatDescription() {
        return PojoUtils.checkResult(beatDescription);
    }

    public void setBeatDescription(String beatDescription) {
        this.beatDescription = beatDescription;
    }

    public String getEmpId() {
        return PojoUtils.checkResult(empId);
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getLatitude() {
        return PojoUtils.checkResult(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return PojoUtils.checkResult(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Integer getCollectionStatus() {
        return PojoUtils.checkResultAsInt(collectionStatus);
    }

    public void setCollectionStatus(Integer collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getColorCode() {
        return PojoUtils.checkResult(colorCode);
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public Integer getDocumentFlag() {
        return PojoUtils.checkResultAsInt(documentFlag);
    }

    public void setDocumentFlag(Integer documentFlag) {
        this.documentFlag = documentFlag;
    }

    public Integer getRescheduleFlag() {
        return PojoUtils.checkResultAsInt(rescheduleFlag);
    }

    public void setRescheduleFlag(Integer rescheduleFlag) {
        this.rescheduleFlag = rescheduleFlag;
    }

    public Integer getCommentFlag() {
        return PojoUtils.checkResultAsInt(commentFlag);
    }

    public void setCommentFlag(Integer commentFlag) {
        this.commentFlag = commentFlag;
    }

    public Integer getReassignFlag() {
        return PojoUtils.checkResultAsInt(reassignFlag);
    }

    public void setReassignFlag(Integer reassignFlag) {
        this.reassignFlag = reassignFlag;
    }

    public Integer getRemarkFlag() {
        return PojoUtils.checkResultAsInt(remarkFlag);
    }

    public void setRemarkFlag(Integer remarkFlag) {
        this.remarkFlag = remarkFlag;
    }

    public Integer getOptionsFlag() {
        return PojoUtils.checkResultAsInt(optionsFlag);
    }

    public void setOptionsFlag(Integer optionsFlag) {
        this.optionsFlag = optionsFlag;
    }

    /**
     * The single workflow id, read beside the list from getCategoryWorkflowIds; neither is checked
     * against the other here.
     */
    public Integer getApprovalWorkflowId() {
        return PojoUtils.checkResultAsInt(approvalWorkflowId);
    }

    public void setApprovalWorkflowId(Integer approvalWorkflowId) {
        this.approvalWorkflowId = approvalWorkflowId;
    }

    /**
     * Returns a stored empty list when the key was absent, so a contains() check on it gives false
     * instead of throwing.
     */
    public List<Integer> getCategoryWorkflowIds() {
        if (categoryWorkflowIds == null) {
            categoryWorkflowIds = new ArrayList<>();
        }
        return categoryWorkflowIds;
    }

    public void setCategoryWorkflowIds(List<Integer> categoryWorkflowIds) {
        this.categoryWorkflowIds = categoryWorkflowIds;
    }

    /**
     * Lazy like the other lists, so a top-level item with no sub-categories gives an empty list.
     */
    public List<ListDialogResponse> getSubCategory() {
        if (subCategory == null) {
            subCategory = new ArrayList<>();
        }
        return subCategory;
    }

    public void setSubCategory(List<ListDialogResponse> subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * There is no lazy default here: this returns null when the sub-category came without
     * "claim_policy_details", so every caller must check before reading the policy.
     */
    public ClaimPolicyDetails getClaimPolicyDetails() {
        return claimPolicyDetails;
    }

    public void setClaimPolicyDetails(ClaimPolicyDetails claimPolicyDetails) {
        this.claimPolicyDetails = claimPolicyDetails;
    }

    /**
     * A no-argument constructor that Gson can use to create items; every field starts null until
     * Gson or the setters fill it.
     */
    public ListDialogResponse() {
    }

    /**
     * Builds an item in code with only id and name set and every other field null. The list
     * getters still return empty lists for such an item, and getClaimPolicyDetails returns null.
     */
    public ListDialogResponse(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The claim policy of a sub-category: its form and its rules.
     */
    public class ClaimPolicyDetails implements Serializable {

        /**
         * ClaimPolicyDetails is an inner class, so each policy holds a reference to the
         * sub-category item that contains it, and Java serialization writes that item along with
         * it.
         */
        @Expose
        @SerializedName("claim_policy_id")
        private Integer claimPolicyId;

        /**
         * The form fields of the policy, of the same SurveyClaimFields type that questions uses.
         */
        @Expose
        @SerializedName("claim_policy_default_fields")
        private List<SurveyClaimFields> claimPolicyDefaultFields;

        /**
         * How many days back an expense may be claimed.
         */
        @Expose
        @SerializedName("expense_age_in_days")
        private Integer expenseAgeInDays;

        @Expose
        @SerializedName("multiple_claims")
        private Integer multipleClaims;

        @Expose
        @SerializedName("multiple_expense")
        private Integer multipleExpense;

        @Expose
        @SerializedName("receipt_required_limit")
        private Integer receiptRequiredLimit;

        @Expose
        @SerializedName("approval_overridden")
        private Integer approvalOverridden;

        /**
         * This is an Integer like receiptRequiredLimit, so amounts in this policy are read as
         * whole numbers.
         */
        @Expose
        @SerializedName("approval_overridden_claim_amount")
        private Integer approvalOverriddenClaimAmount;

        @Expose
        @SerializedName("approver_revision")
        private Integer approverRevision;

        public Integer getClaimPolicyId() {
            return PojoUtils.checkResultAsInt(claimPolicyId);
        }

        public void setClaimPolicyId(Integer claimPolicyId) {
            this.claimPolicyId = claimPolicyId;
        }

        /**
         * Uses the same lazy empty list as the outer getters, so a policy with no default fields
         * still gives a list to build the form from.
         */
        public List<SurveyClaimFields> getClaimPolicyDefaultFields() {
            if (claimPolicyDefaultFields == null) {
                claimPolicyDefaultFields = new ArrayList<>();
            }
            return claimPolicyDefaultFields;
        }

        public void setClaimPolicyDefaultFields(List<SurveyClaimFields> claimPolicyDefaultFields) {
            this.claimPolicyDefaultFields = claimPolicyDefaultFields;
        }

        public Integer getExpenseAgeInDays() {
            return PojoUtils.checkResultAsInt(expenseAgeInDays);
        }

        public void setExpenseAgeInDays(Integer expenseAgeInDays) {
            this.expenseAgeInDays = expenseAgeInDays;
        }

        public Integer getMultipleClaims() {
            return PojoUtils.checkResultAsInt(multipleClaims);
        }

        public void setMultipleClaims(Integer multipleClaims) {
            this.multipleClaims = multipleClaims;
        }

        public Integer getMultipleExpense() {
            return PojoUtils.checkResultAsInt(multipleExpense);
        }

        public void setMultipleExpense(Integer multipleExpense) {
            this.multipleExpense = multipleExpense;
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

        /**
         * Like the other policy values, this goes through checkResultAsInt, so a policy read
         * without the key gives that method's result for null instead of the raw field.
         */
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
    }
}
