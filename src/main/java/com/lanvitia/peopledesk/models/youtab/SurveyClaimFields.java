/*
 * Describes one field of a survey or claim form. Gson reads the field's key, type, label, limits,
 * option values, flags, approval data and answer from JSON, often accepting several alternate keys
 * for the same field. The other fields have no annotations and are set only through setters:
 * keyValue, calculateDropdown, lastFlag, valueSize, the from/to details, questionIdPosition,
 * displayAnswer, overlayFlag, the per-km values, isHideNeeded and isValidated. Most getters route
 * through PojoUtils helpers, the lists are created lazily, and a few values (status-like booleans,
 * perKmDayBillCost) come back exactly as stored.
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
 * Implements Serializable, so a whole field object, including its answer and client-side state,
 * can go through Java serialization.
 */
public class SurveyClaimFields implements Serializable {

    @SerializedName(value = "field_name")
    @Expose
    private String fieldName;
    /**
     * Accepts "type" or "field_type"; the alternates let one class read two reply shapes, and
     * serialization always writes the first name.
     */
    @SerializedName(value = "type", alternate = {"field_type"})
    @Expose
    private String type;
    @SerializedName(value = "title", alternate = {"field_label"})
    @Expose
    private String title;
    @SerializedName(value = "hint_message")
    @Expose
    private String hintMessage;
    /**
     * Filled from "question_id" or "field_id". getQuestionId passes the value through
     * checkResultAsInt.
     */
    @SerializedName(value = "question_id", alternate = {"field_id"})
    @Expose
    private Integer questionId;

    /**
     * Three JSON keys map here: "mandatory", "field_mandatory" and "mandatory_flag". If more than
     * one is present, the last one Gson reads wins.
     */
    @SerializedName(value = "mandatory", alternate = {"field_mandatory", "mandatory_flag"})
    @Expose
    private Integer mandatory;
    /**
     * min and max are kept as Strings, so any numeric comparison needs parsing by the caller.
     */
    @SerializedName("min")
    @Expose
    private String min;
    @SerializedName("max")
    @Expose
    private String max;
    /**
     * Option entries for the field; getValues replaces a null list with an empty one on first
     * read.
     */
    @SerializedName("values")
    @Expose
    private List<ListDialogResponse> values;

    private Integer keyValue;
    @SerializedName("location_flag")
    @Expose
    private Integer locationFlag;

    @SerializedName("read_only_flag")
    @Expose
    private Integer readOnlyFlag;
    @SerializedName("tool_tip_flag")
    @Expose
    private Integer toolTipFlag;
    @SerializedName("tool_tip_text")
    @Expose
    private String toolTipText;

    @SerializedName("service_call_flag")
    @Expose
    private Integer serviceCallFlag;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Starts at 0.0 rather than null and is read back through checkResultAsDouble.
     */
    private Double calculateDropdown = 0.0;

    private String lastFlag;
    /**
     * Primitive, so it defaults to 0 and can never be null.
     */
    private int valueSize;

    private String fromDetails;
    private String toDetails;
    private String fromEndDetails;
    private String toEndDetails;
    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON holds under "answers" or
     * "answer": a String, a Double for numbers, a Boolean, a List or a map. Callers must check the
     * runtime type.
     */
    @SerializedName(value = "answers", alternate = {"answer"})
    @Expose
    private Object answers;

    private Integer questionIdPosition;

    private String displayAnswer;

    @SerializedName(value = "sub_title")
    @Expose
    private String subTitle;

    @SerializedName(value = "disabled")
    @Expose
    private Integer disabled;

    @SerializedName(value = "refer_flag")
    @Expose
    private Integer referFlag;

    @SerializedName(value = "refer_url")
    @Expose
    private String referUrl;

    @SerializedName(value = "placeholder", alternate = {"field_placeholder"})
    @Expose
    private String placeholder;

    /**
     * The Java name differs from the JSON key "chat_type", so renaming the key breaks the mapping
     * even if the field name is kept.
     */
    @SerializedName(value = "chat_type")
    @Expose
    private String forType;

    @SerializedName(value = "input_key", alternate = {"field_key"})
    @Expose
    private String inputKey;

    @SerializedName(value = "pdf_flag")
    @Expose
    private Integer pdfFlag;

    /**
     * Not mapped from JSON; getOverlayFlag reads it through checkResultFlag, a different helper
     * from the one used for other Strings.
     */
    private String overlayFlag;

    @SerializedName(value = "proof_required")
    @Expose
    private Integer proofRequired;
    @SerializedName(value = "proof_attachments")
    @Expose
    private List<String> proofAttachments;

    /**
     * The approval trio comes from "amount_approval", "approved_amount" and
     * "approved_amount_comment". The amount is a String, so it keeps the server's exact
     * formatting.
     */
    @Expose
    @SerializedName(value = "amount_approval")
    private Integer amountApproval;
    @Expose
    @SerializedName(value = "approved_amount")
    private String approvedAmount;
    @Expose
    @SerializedName(value = "approved_amount_comment")
    private String approvedAmountComment;
    /**
     * Primitive double, 0.0 until set, and returned by its getter with no PojoUtils check, unlike
     * perKmCost and totalKmTravelled, which are Strings passed through checkResult.
     */
    private double perKmDayBillCost;
    private String perKmCost;
    private String totalKmTravelled;

    @SerializedName(value = "basic_field")
    @Expose
    private Integer basicField;

    @SerializedName(value = "is_conditional")
    @Expose
    private Integer isConditional;
    /**
     * Set only from code, never from JSON; false until setHideNeeded is called.
     */
    private boolean isHideNeeded = false;

        public boolean isHideNeeded() {
        return isHideNeeded;
    }

    public void setHideNeeded(boolean hideNeeded) {
        isHideNeeded = hideNeeded;
    }

    public Integer getQuestionIdPosition() {
        return PojoUtils.checkResultAsInt(questionIdPosition);
    }

    public void setQuestionIdPosition(Integer questionIdPosition) {
        this.questionIdPosition = questionIdPosition;
    }

    public String getForType() {
        return PojoUtils.checkResult(forType);
    }

    public void setForType(String forType) {
        this.forType = forType;
    }

    public String getInputKey() {
        return PojoUtils.checkResult(inputKey);
    }

    public void setInputKey(String inputKey) {
        this.inputKey = inputKey;
    }

    public String getReferUrl() {
        return PojoUtils.checkResult(referUrl);
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public Integer getReferFlag() {
        return PojoUtils.checkResultAsInt(referFlag);
    }

    public void setReferFlag(Integer referFlag) {
        this.referFlag = referFlag;
    }

    public Integer getDisabled() {
        return PojoUtils.checkResultAsInt(disabled);
    }

    public void setDisabled(Integer disabled) {
        this.disabled = disabled;
    }

    public Integer getServiceCallFlag() {
        return PojoUtils.checkResultAsInt(serviceCallFlag);
    }

    public void setServiceCallFlag(Integer serviceCallFlag) {
        this.serviceCallFlag = serviceCallFlag;
    }

    /**
     * Passes the stored Double through checkResultAsDouble; because the field starts at 0.0, it is
     * null only after setCalculateDropdown(null).
     */
    public Double getCalculateDropdown() {
        return PojoUtils.checkResultAsDouble(calculateDropdown);
    }

    public void setCalculateDropdown(Double calculateDropdown) {
        this.calculateDropdown = calculateDropdown;
    }

    /**
     * Returns the answers field after PojoUtils.checkObject. The accessor pair is named
     * getAnswer/setAnswer while the field is answers; Gson maps the field directly, so these names
     * do not affect JSON keys.
     */
    public Object getAnswer() {
        return PojoUtils.checkObject(answers);
    }

    public String getDescription() {
        return PojoUtils.checkResult(description);
    }

    public String getFieldName() {
        return PojoUtils.checkResult(fieldName);
    }

    public String getFromDetails() {
        return PojoUtils.checkResult(fromDetails);
    }

    public String getFromEndDetails() {
        return PojoUtils.checkResult(fromEndDetails);
    }

    public Integer getMandatory() {
        return PojoUtils.checkResultAsInt(mandatory);
    }

    public String getMax() {
        return PojoUtils.checkResult(max);
    }

    public String getMin() {
        return PojoUtils.checkResult(min);
    }

    public Integer getPdfFlag() {
        return PojoUtils.checkResultAsInt(pdfFlag);
    }

    public String getPlaceholder() {
        return PojoUtils.checkResult(placeholder);
    }

    public Integer getQuestionId() {
        return PojoUtils.checkResultAsInt(questionId);
    }

    public String getSubTitle() {
        return PojoUtils.checkResult(subTitle);
    }

    public String getTitle() {
        return PojoUtils.checkResult(title);
    }

    public String getToDetails() {
        return PojoUtils.checkResult(toDetails);
    }

    public String getToEndDetails() {
        return PojoUtils.checkResult(toEndDetails);
    }

    public String getType() {
        return PojoUtils.checkResult(type);
    }

    /**
     * Replaces a null values list with a stored empty ArrayList, so the result is never null and
     * changes to it persist in this object.
     */
    public List<ListDialogResponse> getValues() {
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    public void setAnswer(Object answers) {
        this.answers = answers;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFromDetails(String fromDetails) {
        this.fromDetails = fromDetails;
    }

    public void setFromEndDetails(String fromEndDetails) {
        this.fromEndDetails = fromEndDetails;
    }

    public void setMandatory(Integer mandatory) {
        this.mandatory = mandatory;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setPdfFlag(Integer pdfFlag) {
        this.pdfFlag = pdfFlag;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToDetails(String toDetails) {
        this.toDetails = toDetails;
    }

    public void setToEndDetails(String toEndDetails) {
        this.toEndDetails = toEndDetails;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValues(List<ListDialogResponse> values) {
        this.values = values;
    }

    /**
     * Declared among the methods but still a per-instance field; it starts false, is never filled
     * from JSON, and is returned as stored.
     */
    private Boolean isValidated = false;

    public Boolean getValidated() {
        return isValidated;
    }

    public void setValidated(Boolean validated) {
        isValidated = validated;
    }

    public Integer getKeyValue() {
        return PojoUtils.checkResultAsInt(keyValue);
    }

    public void setKeyValue(Integer keyValue) {
        this.keyValue = keyValue;
    }

    public Integer getLocationFlag() {
        return PojoUtils.checkResultAsInt(locationFlag);
    }

    public void setLocationFlag(Integer locationFlag) {
        this.locationFlag = locationFlag;
    }

    public Integer getReadOnlyFlag() {
        return PojoUtils.checkResultAsInt(readOnlyFlag);
    }

    public void setReadOnlyFlag(Integer readOnlyFlag) {
        this.readOnlyFlag = readOnlyFlag;
    }

    public Integer getToolTipFlag() {
        return PojoUtils.checkResultAsInt(toolTipFlag);
    }

    public void setToolTipFlag(Integer toolTipFlag) {
        this.toolTipFlag = toolTipFlag;
    }

    public String getToolTipText() {
        return PojoUtils.checkResult(toolTipText);
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    /**
     * Uses checkResultFlag instead of checkResult, the same helper as getOverlayFlag.
     */
    public String getLastFlag() {
        return PojoUtils.checkResultFlag(lastFlag);
    }

    public void setLastFlag(String lastFlag) {
        this.lastFlag = lastFlag;
    }

    /**
     * The primitive is boxed to pass through checkResultAsInt and unboxed again on return.
     */
    public int getValueSize() {
        return PojoUtils.checkResultAsInt(valueSize);
    }

    public void setValueSize(int valueSize) {
        this.valueSize = valueSize;
    }

    public String getDisplayAnswer() {
        return PojoUtils.checkResult(displayAnswer);
    }

    public void setDisplayAnswer(String displayAnswer) {
        this.displayAnswer = displayAnswer;
    }

    public String getOverlayFlag() {
        return PojoUtils.checkResultFlag(overlayFlag);
    }

    public void setOverlayFlag(String overlayFlag) {
        this.overlayFlag = overlayFlag;
    }

    public Integer getProofRequired() {
        return PojoUtils.checkResultAsInt(proofRequired);
    }

    public void setProofRequired(Integer proofRequired) {
        this.proofRequired = proofRequired;
    }

    /**
     * Lazily swaps a null attachment list for a stored empty ArrayList, so proof paths added
     * through the result remain attached to this field.
     */
    public List<String> getProofAttachments() {
        if (proofAttachments == null) {
            proofAttachments = new ArrayList<>();
        }
        return proofAttachments;
    }

    public void setProofAttachments(List<String> proofAttachments) {
        this.proofAttachments = proofAttachments;
    }

    public Integer getAmountApproval() {
        return PojoUtils.checkResultAsInt(amountApproval);
    }

    public void setAmountApproval(Integer amountApproval) {
        this.amountApproval = amountApproval;
    }

    public String getApprovedAmount() {
        return PojoUtils.checkResult(approvedAmount);
    }

    public void setApprovedAmount(String approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public String getApprovedAmountComment() {
        return PojoUtils.checkResult(approvedAmountComment);
    }

    public void setApprovedAmountComment(String approvedAmountComment) {
        this.approvedAmountComment = approvedAmountComment;
    }

    /**
     * Returns the raw primitive with no helper, so an unset value reads as 0.0.
     */
    public double getPerKmDayBillCost() {
        return perKmDayBillCost;
    }

    public void setPerKmDayBillCost(double perKmDayBillCost) {
        this.perKmDayBillCost = perKmDayBillCost;
    }

    public String getPerKmCost() {
        return  PojoUtils.checkResult(perKmCost);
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

    public Integer getBasicField() {
        return PojoUtils.checkResultAsInt(basicField);
    }

    public void setBasicField(Integer basicField) {
        this.basicField = basicField;
    }

    /**
     * Integer from "is_conditional", passed through checkResultAsInt like the other flag fields.
     */
    public Integer getIsConditional() {
        return PojoUtils.checkResultAsInt(isConditional);
    }

    public void setIsConditional(Integer isConditional) {
        this.isConditional = isConditional;
    }

    /**
     * Filled only from "hint_message", with no alternate key, and returned through checkResult.
     */
    public String getHintMessage() {
        return PojoUtils.checkResult(hintMessage);
    }

    public void setHintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
    }
}
