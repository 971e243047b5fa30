/*
 * Carries one reply type shared by several calls: a status, a list of HrDoc entries with a joining
 * date and signature text, a list of Hospitals, and a state-and-city list of ListDialogResponse
 * items. Each reply fills only the keys it contains, and the rest stay null. Every list getter
 * turns a null list into a stored empty one, so callers can iterate without a null check.
 * Hospitals nest KeyValue lines, each with a label, a value and optional email and phone lists.
 * String and Integer getters route raw fields through PojoUtils checks.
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
 * Reply of the HR documents list (and the insurance documents list), of the insurance hospital
 * list and of api/get-paramount-city-master (states and cities).
 */
public class HRDocsResponse implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field changes it, and bytes written under the earlier shape then fail to
     * deserialize with InvalidClassException.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Filled from "hr_docs". HrDoc is a non-static inner class, so creating one in code needs this
     * response, as in reply.new HrDoc().
     */
    @Expose
    @SerializedName("hr_docs")
    private List<HrDoc> hrDocs;

    /**
     * Date of joining: the first month documents exist for.
     */
    @Expose
    @SerializedName("doj")
    private String doj;

    /**
     * Kept at reply level, not per document, so every HrDoc in one reply reads the same signature
     * text.
     */
    @Expose
    @SerializedName("signature_text")
    private String signatureText;

    @Expose
    @SerializedName("hospitals_list")
    private List<Hospitals> hospitalsList;

    /**
     * The element type lives in the dashboard package, so changing that class changes how this key
     * is parsed.
     */
    @Expose
    @SerializedName("state_city_master")
    private List<ListDialogResponse> stateCityMaster;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<HrDoc> getHrDocs() {
        // Created once and stored, so the list a caller adds to is the one later calls return.
        // After setHrDocs(null), the next call brings this fallback back.
        if (hrDocs == null) {
            hrDocs = new ArrayList<>();
        }
        return hrDocs;
    }

    public void setHrDocs(List<HrDoc> hrDocs) {
        this.hrDocs = hrDocs;
    }

    /**
     * Returns the joining date as the raw string from "doj". No parsing into a date happens in
     * this class.
     */
    public String getDoj() {
        return PojoUtils.checkResult(doj);
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getSignatureText() {
        return PojoUtils.checkResult(signatureText);
    }

    public void setSignatureText(String signatureText) {
        this.signatureText = signatureText;
    }

    /**
     * A reply without "hospitals_list" gets a stored empty list here instead of null.
     */
    public List<Hospitals> getHospitalsList() {
        if (hospitalsList == null) {
            hospitalsList = new ArrayList<>();
        }
        return hospitalsList;
    }

    public void setHospitalsList(List<Hospitals> hospitalsList) {
        this.hospitalsList = hospitalsList;
    }

    public List<ListDialogResponse> getStateCityMaster() {
        if (stateCityMaster == null) {
            stateCityMaster = new ArrayList<>();
        }
        return stateCityMaster;
    }

    public void setStateCityMaster(List<ListDialogResponse> stateCityMaster) {
        this.stateCityMaster = stateCityMaster;
    }

    /**
     * One HR document entry and how it opens ("optionType").
     */
    public class HrDoc implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("type")
        private String type;

        /**
         * Stored as the server's string; this class attaches no meaning to its values.
         */
        @Expose
        @SerializedName("option_type")
        private String optionType;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("action_url")
        private String actionUrl;

        /**
         * Both signature values are Integers read through checkResultAsInt. This class does not
         * tie signatureFlag to documentsWithSignature.
         */
        @Expose
        @SerializedName("signature_flag")
        private Integer signatureFlag;

        @Expose
        @SerializedName("documents_with_signature")
        private Integer documentsWithSignature;

        @Expose
        @SerializedName("future_month_limit")
        private Integer futureMonthLimit;

        /**
         * 0 not requested, 1 approved, 2 pending.
         */
        @Expose
        @SerializedName("approval_status")
        private Integer approvalStatus;

        @Expose
        @SerializedName("document_request_id")
        private Integer documentRequestId;

        @Expose
        @SerializedName("approval_pending_alert")
        private String approvalPendingAlert;

        /**
         * Every Integer getter here returns PojoUtils.checkResultAsInt of its field, never the
         * field itself, so a change to that helper changes all of them at once.
         */
        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * String getters likewise return PojoUtils.checkResult of their field.
         */
        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return PojoUtils.checkResult(image);
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOptionType() {
            return PojoUtils.checkResult(optionType);
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }

        public String getDescription() {
            return PojoUtils.checkResult(description);
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getActionUrl() {
            return PojoUtils.checkResult(actionUrl);
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public Integer getSignatureFlag() {
            return PojoUtils.checkResultAsInt(signatureFlag);
        }

        public void setSignatureFlag(Integer signatureFlag) {
            this.signatureFlag = signatureFlag;
        }

        public Integer getDocumentsWithSignature() {
            return PojoUtils.checkResultAsInt(documentsWithSignature);
        }

        public void setDocumentsWithSignature(Integer documentsWithSignature) {
            this.documentsWithSignature = documentsWithSignature;
        }

        public Integer getFutureMonthLimit() {
            return PojoUtils.checkResultAsInt(futureMonthLimit);
        }

        public void setFutureMonthLimit(Integer futureMonthLimit) {
            this.futureMonthLimit = futureMonthLimit;
        }

        public Integer getApprovalStatus() {
            return PojoUtils.checkResultAsInt(approvalStatus);
        }

        public void setApprovalStatus(Integer approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public Integer getDocumentRequestId() {
            return PojoUtils.checkResultAsInt(documentRequestId);
        }

        public void setDocumentRequestId(Integer documentRequestId) {
            this.documentRequestId = documentRequestId;
        }

        public String getApprovalPendingAlert() {
            return PojoUtils.checkResult(approvalPendingAlert);
        }

        public void setApprovalPendingAlert(String approvalPendingAlert) {
            this.approvalPendingAlert = approvalPendingAlert;
        }
    }

    /**
     * One hospital: labelled lines of details.
     */
    public class Hospitals implements Serializable {

        /**
         * Filled from "key_values". Each element is a KeyValue, an inner class of Hospitals, which
         * is itself an inner class of this response.
         */
        @Expose
        @SerializedName("key_values")
        private List<KeyValue> keyValues;

        public List<KeyValue> getKeyValues() {
            if (keyValues == null) {
                keyValues = new ArrayList<>();
            }
            return keyValues;
        }

        public void setKeyValues(List<KeyValue> keyValues) {
            this.keyValues = keyValues;
        }

        /**
         * Doubly nested inner class: creating one in code needs a Hospitals instance, as in
         * hospital.new KeyValue().
         */
        public class KeyValue implements Serializable {

            @Expose
            @SerializedName("label_name")
            private String labelName;

            @Expose
            @SerializedName("value")
            private String value;

            /**
             * Either contact list may be absent on a line. Their getters, like the others,
             * substitute a stored empty list.
             */
            @Expose
            @SerializedName("emails")
            private List<String> emails;

            @Expose
            @SerializedName("phone_numbers")
            private List<String> phoneNumbers;

            public String getLabelName() {
                return PojoUtils.checkResult(labelName);
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public String getValue() {
                return PojoUtils.checkResult(value);
            }

            public void setValue(String value) {
                this.value = value;
            }

            public List<String> getEmails() {
                // A line with no emails yields an empty list, so loops over it simply do nothing.
                if (emails == null) {
                    emails = new ArrayList<>();
                }
                return emails;
            }

            public void setEmails(List<String> emails) {
                this.emails = emails;
            }

            public List<String> getPhoneNumbers() {
                if (phoneNumbers == null) {
                    phoneNumbers = new ArrayList<>();
                }
                return phoneNumbers;
            }

            public void setPhoneNumbers(List<String> phoneNumbers) {
                this.phoneNumbers = phoneNumbers;
            }
        }
    }
}
