/*
 * Holds the parsed work-profile replies: the top level carries the status, score, hint text, a
 * list of sections and a list of form rules, each section carries its fields either flat or as
 * repeated groups, and each field can nest further fields and choices of the same type. Every
 * scalar getter passes the raw field through a PojoUtils helper, and every list getter (plus
 * getMobileDisplay) creates and stores an empty object on first read, so callers never need a null
 * check. The nested types are inner (non-static) classes, so each instance holds a hidden
 * reference to an enclosing object. Creating one outside a parse therefore needs an enclosing
 * instance, as in new WorkProfileResponse().new SectionInnerData(). Java serialization of a nested
 * object also writes its enclosing object, which is why every level implements Serializable.
 */
package com.lanvitia.peopledesk.models.workProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/profiledetail (the work profile's sections and score) and api/profilelistdetail /
 * api/profilelistdetailaddmore (one section's form: its fields, or groups of fields for sections
 * that repeat, and the rules that show, hide or fill fields from other fields).
 */
public class WorkProfileResponse implements Serializable {

    /**
     * Kept as a nullable Boolean so a missing key stays null in the field; getStatus routes it
     * through PojoUtils.checkBoolean rather than returning it directly.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * An Integer rather than an int, so an absent key leaves null instead of a silent 0 before
     * PojoUtils.checkResultAsInt sees it.
     */
    @Expose
    @SerializedName("profile_score")
    private Integer profileScore;

    /**
     * "HIDE" hides the header line; "" shows the default text.
     */
    @Expose
    @SerializedName("hint_text")
    private String hintText;

    /**
     * Filled from the profiledetail reply; each element is one section, in the order the JSON
     * lists them.
     */
    @Expose
    @SerializedName("section_detail")
    private List<SectionDetail> sectionDetail;

    /**
     * Holds the form rules sent with a section's form; the rules name fields by key strings rather
     * than holding references to SectionInnerData objects.
     */
    @Expose
    @SerializedName("form_display_cond")
    private List<FormDisplayCond> formDisplayCond;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Goes through PojoUtils.checkResultAsInt, the same helper getProgress uses, instead of
     * returning the raw Integer.
     */
    public Integer getProfileScore() {
        return PojoUtils.checkResultAsInt(profileScore);
    }

    public void setProfileScore(Integer profileScore) {
        this.profileScore = profileScore;
    }

    public String getHintText() {
        return PojoUtils.checkResult(hintText);
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * Creates the list once and stores it, so later calls return the same object and anything a
     * caller adds to it stays in this response. After this first call the field is no longer null,
     * so a default Gson writer that skips null fields will then write an empty array for this key.
     */
    public List<SectionDetail> getSectionDetail() {
        if (sectionDetail == null) {
            sectionDetail = new ArrayList<>();
        }
        return sectionDetail;
    }

    public void setSectionDetail(List<SectionDetail> sectionDetail) {
        this.sectionDetail = sectionDetail;
    }

    /**
     * Uses the same lazy pattern as getSectionDetail: the returned list is the stored one, not a
     * copy.
     */
    public List<FormDisplayCond> getFormDisplayCond() {
        if (formDisplayCond == null) {
            formDisplayCond = new ArrayList<>();
        }
        return formDisplayCond;
    }

    /**
     * Stores the reference as given; passing null only resets the field, and the next
     * getFormDisplayCond call replaces it with a fresh empty list.
     */
    public void setFormDisplayCond(List<FormDisplayCond> formDisplayCond) {
        this.formDisplayCond = formDisplayCond;
    }

    /**
     * One section of the profile.
     */
    public class SectionDetail implements Serializable {

        /**
         * Read through PojoUtils.checkResult like every other string here, so callers get that
         * helper's result instead of a raw null.
         */
        @Expose
        @SerializedName("section_id")
        private String sectionId;

        @Expose
        @SerializedName("section_name")
        private String sectionName;

        @Expose
        @SerializedName("section_type")
        private String sectionType;

        @Expose
        @SerializedName("section_image")
        private String sectionImage;

        @Expose
        @SerializedName("section_desc")
        private String sectionDesc;

        /**
         * Stays a String flag rather than a Boolean, so callers compare it to the literal the
         * server sends.
         */
        @Expose
        @SerializedName("section_new_flag")
        private String sectionNewFlag;

        @Expose
        @SerializedName("hint_text")
        private String hintText;

        /**
         * "Y" when the section is shown open.
         */
        @Expose
        @SerializedName("section_expand_flag")
        private String sectionExpandFlag;

        /**
         * Used for sections whose fields appear once; each element is one field with its own
         * answer.
         */
        @Expose
        @SerializedName("section_inner_data")
        private List<SectionInnerData> sectionInnerData;

        /**
         * Used for repeating sections: each inner list is one repeat of the group. For example,
         * two repeats give an outer list of size 2, each inner list holding its own copies of the
         * fields with their own answers.
         */
        @Expose
        @SerializedName("section_inner_group_data")
        private List<List<SectionInnerData>> sectionInnerGroupData;

        public String getSectionId() {
            return PojoUtils.checkResult(sectionId);
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public String getSectionName() {
            return PojoUtils.checkResult(sectionName);
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public String getSectionType() {
            return PojoUtils.checkResult(sectionType);
        }

        public void setSectionType(String sectionType) {
            this.sectionType = sectionType;
        }

        public String getSectionImage() {
            return PojoUtils.checkResult(sectionImage);
        }

        public void setSectionImage(String sectionImage) {
            this.sectionImage = sectionImage;
        }

        public String getSectionDesc() {
            return PojoUtils.checkResult(sectionDesc);
        }

        public void setSectionDesc(String sectionDesc) {
            this.sectionDesc = sectionDesc;
        }

        public String getSectionNewFlag() {
            return PojoUtils.checkResult(sectionNewFlag);
        }

        public void setSectionNewFlag(String sectionNewFlag) {
            this.sectionNewFlag = sectionNewFlag;
        }

        public String getHintText() {
            return PojoUtils.checkResult(hintText);
        }

        public void setHintText(String hintText) {
            this.hintText = hintText;
        }

        public String getSectionExpandFlag() {
            return PojoUtils.checkResult(sectionExpandFlag);
        }

        public void setSectionExpandFlag(String sectionExpandFlag) {
            this.sectionExpandFlag = sectionExpandFlag;
        }

        public List<SectionInnerData> getSectionInnerData() {
            if (sectionInnerData == null) {
                sectionInnerData = new ArrayList<>();
            }
            return sectionInnerData;
        }

        public void setSectionInnerData(List<SectionInnerData> sectionInnerData) {
            this.sectionInnerData = sectionInnerData;
        }

        /**
         * Only the outer list is created lazily; inner lists are kept as parsed, so a null element
         * inside the outer list is not replaced here.
         */
        public List<List<SectionInnerData>> getSectionInnerGroupData() {
            if (sectionInnerGroupData == null) {
                sectionInnerGroupData = new ArrayList<>();
            }
            return sectionInnerGroupData;
        }

        /**
         * Replaces the whole group list; a caller adding one repeat can instead add an inner list
         * to the list this getter returns.
         */
        public void setSectionInnerGroupData(List<List<SectionInnerData>> sectionInnerGroupData) {
            this.sectionInnerGroupData = sectionInnerGroupData;
        }
    }

    /**
     * One field of a section (also a choice of a field, and a document or video of the profile).
     */
    public class SectionInnerData implements Serializable {

        /**
         * formId and formKey are separate strings, and getters return each unchanged apart from
         * the PojoUtils check.
         */
        @Expose
        @SerializedName("form_id")
        private String formId;

        @Expose
        @SerializedName("form_key")
        private String formKey;

        @Expose
        @SerializedName("form_field_key")
        private String formFieldKey;

        @Expose
        @SerializedName("form_field_type")
        private String formFieldType;

        @Expose
        @SerializedName("form_table_name")
        private String formTableName;

        /**
         * Kept as a String even when it holds a number; callers that need a numeric id parse it
         * themselves.
         */
        @Expose
        @SerializedName("fetch_table_id")
        private String fetchTableId;

        @Expose
        @SerializedName("form_label_name")
        private String formLabelName;

        @Expose
        @SerializedName("form_sub_text")
        private String formSubText;

        @Expose
        @SerializedName("form_hint_name")
        private String formHintName;

        @Expose
        @SerializedName("form_alert_name")
        private String formAlertName;

        /**
         * Kept as a String rather than a Boolean, so a required check compares it to the literal
         * the server sends.
         */
        @Expose
        @SerializedName("required_flag")
        private String requiredFlag;

        /**
         * Limits arrive as strings; minValue and maxValue must be parsed before any numeric
         * comparison, and either can be blank.
         */
        @Expose
        @SerializedName("min_value")
        private String minValue;

        @Expose
        @SerializedName("max_value")
        private String maxValue;

        /**
         * The stored answer and the text shown for it are held apart, so changing one never
         * updates the other.
         */
        @Expose
        @SerializedName("answer")
        private String answer;

        @Expose
        @SerializedName("display_answer")
        private String displayAnswer;

        /**
         * Set on an entry of values when it acts as a choice; it is a String flag, not a Boolean.
         */
        @Expose
        @SerializedName("selected")
        private String selected;

        @Expose
        @SerializedName("verified_flag")
        private String verifiedFlag;

        @Expose
        @SerializedName("action")
        private String action;

        @Expose
        @SerializedName("document_name")
        private String documentName;

        @Expose
        @SerializedName("document_date")
        private String documentDate;

        @Expose
        @SerializedName("document_url")
        private String documentUrl;

        /**
         * Upload progress of a video answer, in percent.
         */
        @Expose
        @SerializedName("progress")
        private Integer progress;

        /**
         * Choices use this same class, so a choice can itself carry values or formFields; the type
         * puts no limit on nesting depth.
         */
        @Expose
        @SerializedName("values")
        private List<SectionInnerData> values;

        /**
         * Holds child fields of the same type; getFormFields stores an empty list on first read,
         * as getValues does.
         */
        @Expose
        @SerializedName("form_fields")
        private List<SectionInnerData> formFields;

        /**
         * Kept on the device: "Y" marks a field that failed the check, with alertText.
         */
        private String alertFlag;

        private String alertText;

        public String getFormId() {
            return PojoUtils.checkResult(formId);
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public String getFormKey() {
            return PojoUtils.checkResult(formKey);
        }

        public void setFormKey(String formKey) {
            this.formKey = formKey;
        }

        public String getFormFieldKey() {
            return PojoUtils.checkResult(formFieldKey);
        }

        public void setFormFieldKey(String formFieldKey) {
            this.formFieldKey = formFieldKey;
        }

        public String getFormFieldType() {
            return PojoUtils.checkResult(formFieldType);
        }

        public void setFormFieldType(String formFieldType) {
            this.formFieldType = formFieldType;
        }

        public String getFormTableName() {
            return PojoUtils.checkResult(formTableName);
        }

        public void setFormTableName(String formTableName) {
            this.formTableName = formTableName;
        }

        public String getFetchTableId() {
            return PojoUtils.checkResult(fetchTableId);
        }

        public void setFetchTableId(String fetchTableId) {
            this.fetchTableId = fetchTableId;
        }

        public String getFormLabelName() {
            return PojoUtils.checkResult(formLabelName);
        }

        public void setFormLabelName(String formLabelName) {
            this.formLabelName = formLabelName;
        }

        public String getFormSubText() {
            return PojoUtils.checkResult(formSubText);
        }

        public void setFormSubText(String formSubText) {
            this.formSubText = formSubText;
        }

        public String getFormHintName() {
            return PojoUtils.checkResult(formHintName);
        }

        public void setFormHintName(String formHintName) {
            this.formHintName = formHintName;
        }

        public String getFormAlertName() {
            return PojoUtils.checkResult(formAlertName);
        }

        public void setFormAlertName(String formAlertName) {
            this.formAlertName = formAlertName;
        }

        public String getRequiredFlag() {
            return PojoUtils.checkResult(requiredFlag);
        }

        public void setRequiredFlag(String requiredFlag) {
            this.requiredFlag = requiredFlag;
        }

        public String getMinValue() {
            return PojoUtils.checkResult(minValue);
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        public String getMaxValue() {
            return PojoUtils.checkResult(maxValue);
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public String getAnswer() {
            return PojoUtils.checkResult(answer);
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getDisplayAnswer() {
            return PojoUtils.checkResult(displayAnswer);
        }

        public void setDisplayAnswer(String displayAnswer) {
            this.displayAnswer = displayAnswer;
        }

        public String getSelected() {
            return PojoUtils.checkResult(selected);
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public String getVerifiedFlag() {
            return PojoUtils.checkResult(verifiedFlag);
        }

        public void setVerifiedFlag(String verifiedFlag) {
            this.verifiedFlag = verifiedFlag;
        }

        public String getAction() {
            return PojoUtils.checkResult(action);
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getDocumentName() {
            return PojoUtils.checkResult(documentName);
        }

        public void setDocumentName(String documentName) {
            this.documentName = documentName;
        }

        public String getDocumentDate() {
            return PojoUtils.checkResult(documentDate);
        }

        public void setDocumentDate(String documentDate) {
            this.documentDate = documentDate;
        }

        public String getDocumentUrl() {
            return PojoUtils.checkResult(documentUrl);
        }

        public void setDocumentUrl(String documentUrl) {
            this.documentUrl = documentUrl;
        }

        /**
         * Returns progress through PojoUtils.checkResultAsInt, so an unset value is not passed
         * back raw.
         */
        public Integer getProgress() {
            return PojoUtils.checkResultAsInt(progress);
        }

        public void setProgress(Integer progress) {
            this.progress = progress;
        }

        /**
         * The stored list is returned, not a copy; adding choices through it changes this field.
         */
        public List<SectionInnerData> getValues() {
            if (values == null) {
                values = new ArrayList<>();
            }
            return values;
        }

        public void setValues(List<SectionInnerData> values) {
            this.values = values;
        }

        public List<SectionInnerData> getFormFields() {
            if (formFields == null) {
                formFields = new ArrayList<>();
            }
            return formFields;
        }

        public void setFormFields(List<SectionInnerData> formFields) {
            this.formFields = formFields;
        }

        /**
         * alertFlag is only ever set on the device; getAlertFlag passes it through checkResult
         * like the server-sent strings.
         */
        public String getAlertFlag() {
            return PojoUtils.checkResult(alertFlag);
        }

        public void setAlertFlag(String alertFlag) {
            this.alertFlag = alertFlag;
        }

        public String getAlertText() {
            return PojoUtils.checkResult(alertText);
        }

        public void setAlertText(String alertText) {
            this.alertText = alertText;
        }
    }

    /**
     * The rules of a section's form.
     */
    public class FormDisplayCond implements Serializable {

        /**
         * Identifies which form type these rules belong to; it is a String compared as given.
         */
        @Expose
        @SerializedName("form_type_id")
        private String formTypeId;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("is_new")
        private String isNew;

        /**
         * A single object, not a list, so one rule set holds at most one mobile-number rule.
         */
        @Expose
        @SerializedName("mobile_display")
        private MobileDisplay mobileDisplay;

        /**
         * Each entry links a from_key field to a to_key field, with a key named to be cleared when
         * the rule fires.
         */
        @Expose
        @SerializedName("dependent_form_fields")
        private List<DependentFormField> dependentFormFields;

        /**
         * Each entry names a source field plus a hide key and a show key, each paired with its own
         * value string.
         */
        @Expose
        @SerializedName("dependent_hide_form_fields")
        private List<DependentHideFormField> dependentHideFormFields;

        public String getFormTypeId() {
            return PojoUtils.checkResult(formTypeId);
        }

        public void setFormTypeId(String formTypeId) {
            this.formTypeId = formTypeId;
        }

        public String getDescription() {
            return PojoUtils.checkResult(description);
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIsNew() {
            return PojoUtils.checkResult(isNew);
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        /**
         * Setting null only clears the field; the next getMobileDisplay call stores a new empty
         * MobileDisplay.
         */
        public void setMobileDisplay(MobileDisplay mobileDisplay) {
            this.mobileDisplay = mobileDisplay;
        }

        public List<DependentFormField> getDependentFormFields() {
            if (dependentFormFields == null) {
                dependentFormFields = new ArrayList<>();
            }
            return dependentFormFields;
        }

        public void setDependentFormFields(List<DependentFormField> dependentFormFields) {
            this.dependentFormFields = dependentFormFields;
        }

        public List<DependentHideFormField> getDependentHideFormFields() {
            if (dependentHideFormFields == null) {
                dependentHideFormFields = new ArrayList<>();
            }
            return dependentHideFormFields;
        }

        public void setDependentHideFormFields(List<DependentHideFormField> dependentHideFormFields) {
            this.dependentHideFormFields = dependentHideFormFields;
        }

        /**
         * An empty rule when the key was absent.
         */
        public MobileDisplay getMobileDisplay() {
            // new MobileDisplay() binds the new object to this FormDisplayCond as its enclosing
            // instance. The empty object is stored, so repeated calls return the same one and the
            // getter never returns null.
            if (mobileDisplay == null) {
                mobileDisplay = new MobileDisplay();
            }
            return mobileDisplay;
        }

        /**
         * Which field's answer adds or removes the mobile-number fields.
         */
        public class MobileDisplay implements Serializable {

            /**
             * The key of the field whose answer this rule checks, matched against the form keys of
             * the section's fields.
             */
            @Expose
            @SerializedName("form_key")
            private String formKey;

            /**
             * addFormKey and removeFormKey are single key strings, so each names one field.
             */
            @Expose
            @SerializedName("add_form_key")
            private String addFormKey;

            @Expose
            @SerializedName("remove_form_key")
            private String removeFormKey;

            public String getFormKey() {
                return PojoUtils.checkResult(formKey);
            }

            public void setFormKey(String formKey) {
                this.formKey = formKey;
            }

            public String getAddFormKey() {
                return PojoUtils.checkResult(addFormKey);
            }

            public void setAddFormKey(String addFormKey) {
                this.addFormKey = addFormKey;
            }

            public String getRemoveFormKey() {
                return PojoUtils.checkResult(removeFormKey);
            }

            public void setRemoveFormKey(String removeFormKey) {
                this.removeFormKey = removeFormKey;
            }
        }

        /**
         * A field whose choices depend on another field's answer.
         */
        public class DependentFormField implements Serializable {

            /**
             * fromKey names the source field and toKey names the field whose choices follow it;
             * both are plain key strings.
             */
            @Expose
            @SerializedName("from_key")
            private String fromKey;

            @Expose
            @SerializedName("to_key")
            private String toKey;

            /**
             * Key of a field to clear when the rule fires; it may be blank, which leaves the key
             * naming no field.
             */
            @Expose
            @SerializedName("clear_form_field_key")
            private String clearFormFieldKey;

            public String getFromKey() {
                return PojoUtils.checkResult(fromKey);
            }

            public void setFromKey(String fromKey) {
                this.fromKey = fromKey;
            }

            public String getToKey() {
                return PojoUtils.checkResult(toKey);
            }

            public void setToKey(String toKey) {
                this.toKey = toKey;
            }

            public String getClearFormFieldKey() {
                return PojoUtils.checkResult(clearFormFieldKey);
            }

            public void setClearFormFieldKey(String clearFormFieldKey) {
                this.clearFormFieldKey = clearFormFieldKey;
            }
        }

        /**
         * A field that is hidden or shown by another field's answer.
         */
        public class DependentHideFormField implements Serializable {

            @Expose
            @SerializedName("from_key")
            private String fromKey;

            @Expose
            @SerializedName("hide_key")
            private String hideKey;

            /**
             * The value paired with hideKey; hideKey and hideKeyValue are read as a pair.
             */
            @Expose
            @SerializedName("hide_key_value")
            private String hideKeyValue;

            @Expose
            @SerializedName("show_key")
            private String showKey;

            /**
             * The value paired with showKey; the show pair is held apart from the hide pair, so
             * one rule can carry both.
             */
            @Expose
            @SerializedName("show_key_value")
            private String showKeyValue;

            public String getFromKey() {
                return PojoUtils.checkResult(fromKey);
            }

            public void setFromKey(String fromKey) {
                this.fromKey = fromKey;
            }

            public String getHideKey() {
                return PojoUtils.checkResult(hideKey);
            }

            public void setHideKey(String hideKey) {
                this.hideKey = hideKey;
            }

            public String getHideKeyValue() {
                return PojoUtils.checkResult(hideKeyValue);
            }

            public void setHideKeyValue(String hideKeyValue) {
                this.hideKeyValue = hideKeyValue;
            }

            public String getShowKey() {
                return PojoUtils.checkResult(showKey);
            }

            public void setShowKey(String showKey) {
                this.showKey = showKey;
            }

            public String getShowKeyValue() {
                return PojoUtils.checkResult(showKeyValue);
            }

            public void setShowKeyValue(String showKeyValue) {
                this.showKeyValue = showKeyValue;
            }
        }
    }
}
