/*
 * Carries the parsed KYC reply: a status and a list of Response items. Each item has a label, a
 * value, edit and verified flags, and an optional BankDetails. BankDetails pairs a verify token
 * with a list of SurveyClaimFields describing form fields. The types nest so that getResponse,
 * then getBankDetails on an item, then getFieldDetails reach those fields. The lists are created
 * empty on demand, but getBankDetails returns its field directly.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/kyc_details: the employee's KYC items; an editable item carries the bank-detail
 * form that opens for it.
 */
public class KycDetailsResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("response")
    private List<Response> response;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Response> getResponse() {
        // Created once and stored in the field, so later calls see the same list.
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * Non-static inner class, so constructing one in code needs an enclosing KycDetailsResult, as
     * in result.new Response().
     */
    public class Response implements Serializable {

        @Expose
        @SerializedName("label_name")
        private String labelName;

        @Expose
        @SerializedName("value")
        private String value;

        @Expose
        @SerializedName("is_edit")
        private Integer isEdit;

        @Expose
        @SerializedName("is_verified")
        private Integer isVerified;

        @Expose
        @SerializedName("bank_details")
        private BankDetails bankDetails;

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

        public Integer getIsEdit() {
            return PojoUtils.checkResultAsInt(isEdit);
        }

        public void setIsEdit(Integer isEdit) {
            this.isEdit = isEdit;
        }

        public Integer getIsVerified() {
            return PojoUtils.checkResultAsInt(isVerified);
        }

        public void setIsVerified(Integer isVerified) {
            this.isVerified = isVerified;
        }

        /**
         * Null when the item had no "bank_details" object, so guard before calling getFieldDetails
         * or getBankVerifyToken.
         */
        public BankDetails getBankDetails() {
            return bankDetails;
        }

        public void setBankDetails(BankDetails bankDetails) {
            this.bankDetails = bankDetails;
        }
    }

    /**
     * The bank-detail form and the token for the account check.
     */
    public class BankDetails implements Serializable {

        @Expose
        @SerializedName("bank_verify_token")
        private String bankVerifyToken;

        /**
         * SurveyClaimFields has no import, so it resolves to the class of that name in this
         * package. Gson builds each element from the "field_details" array.
         */
        @Expose
        @SerializedName("field_details")
        private List<SurveyClaimFields> fieldDetails;

        public String getBankVerifyToken() {
            return PojoUtils.checkResult(bankVerifyToken);
        }

        public void setBankVerifyToken(String bankVerifyToken) {
            this.bankVerifyToken = bankVerifyToken;
        }

        /**
         * An absent "field_details" key yields a stored empty list, so callers get an empty form
         * rather than a NullPointerException.
         */
        public List<SurveyClaimFields> getFieldDetails() {
            if (fieldDetails == null) {
                fieldDetails = new ArrayList<>();
            }
            return fieldDetails;
        }

        public void setFieldDetails(List<SurveyClaimFields> fieldDetails) {
            this.fieldDetails = fieldDetails;
        }
    }
}
