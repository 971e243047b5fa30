/*
 * Carries the parsed ID-card reply: a status, a generate flag, the company logo and a nested
 * IdCard with the employee's name, designation, ID, validity and picture. Scalar getters pass each
 * raw field through a PojoUtils check. getIdCard fills in an empty card on first access when
 * "id_card" was absent, so callers can chain card getters without a null test.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Reply of api/show_id_card: the employee's digital ID card, or (generateFlag 1) none yet.
 */
public class IDCardResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("generate_flag")
    private Integer generateFlag;

    @Expose
    @SerializedName("company_logo")
    private String companyLogo;

    @Expose
    @SerializedName("id_card")
    private IdCard idCard;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getGenerateFlag() {
        return PojoUtils.checkResultAsInt(generateFlag);
    }

    public void setGenerateFlag(Integer generateFlag) {
        this.generateFlag = generateFlag;
    }

    public String getCompanyLogo() {
        return PojoUtils.checkResult(companyLogo);
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setIdCard(IdCard idCard) {
        this.idCard = idCard;
    }

    /**
     * An empty card when the key was absent.
     */
    public IdCard getIdCard() {
        // The created card is stored, so later calls return the same object and setters on it
        // persist. All of its String fields start null.
        if (idCard == null) {
            // IdCard is an inner class, so this call binds the new card to this response as its
            // enclosing instance.
            idCard = new IdCard();
        }
        return idCard;
    }

    /**
     * Non-static inner class: Java serialization of a card includes its enclosing-instance
     * reference, which points to an IDCardResponse that is itself Serializable.
     */
    public class IdCard implements Serializable {

        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("designation")
        private String designation;

        @Expose
        @SerializedName("employee_id")
        private String employeeId;

        /**
         * Kept as the raw "valid_upto" string; no date parsing happens in this class.
         */
        @Expose
        @SerializedName("valid_upto")
        private String validUpto;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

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

        public String getEmployeeId() {
            return PojoUtils.checkResult(employeeId);
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getValidUpto() {
            return PojoUtils.checkResult(validUpto);
        }

        public void setValidUpto(String validUpto) {
            this.validUpto = validUpto;
        }

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }
    }
}
