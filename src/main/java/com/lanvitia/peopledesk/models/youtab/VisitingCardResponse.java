/*
 * Carries the parsed visiting-card reply: a status flag and one EmployeeInfo with the name, role,
 * contact, address, work location and two logo strings. Gson fills the fields by reflection from
 * the @SerializedName keys, so the Java field names can change without affecting parsing.
 * getEmployeeInfo substitutes an empty EmployeeInfo for a missing key and keeps it. Every
 * EmployeeInfo getter hands its field to PojoUtils.checkResult instead of returning it raw.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Reply of api/visiting_card: what the employee's visiting card shows.
 */
public class VisitingCardResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * This is the nested object under employee_info. A reply that omits it leaves this field null
     * until getEmployeeInfo fills it.
     */
    @Expose
    @SerializedName("employee_info")
    private EmployeeInfo employeeInfo;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setEmployeeInfo(EmployeeInfo employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    /**
     * An empty card when the key was absent.
     */
    public EmployeeInfo getEmployeeInfo() {
        // The created card is stored, so setters called on it afterwards change this response, and
        // repeated calls return the same instance.
        if (employeeInfo == null) {
            employeeInfo = new EmployeeInfo();
        }
        return employeeInfo;
    }

    /**
     * Non-static inner class: new EmployeeInfo() in getEmployeeInfo binds the instance to this
     * response, and Java serialization of the card also writes the enclosing response.
     */
    public class EmployeeInfo implements Serializable {

        @Expose
        @SerializedName("first_name")
        private String firstName;

        /**
         * Names arrive as two keys. Any full-name display has to join getFirstName and getLastName
         * itself.
         */
        @Expose
        @SerializedName("last_name")
        private String lastName;

        @Expose
        @SerializedName("role_name")
        private String roleName;

        @Expose
        @SerializedName("contact_no")
        private String contactNo;

        @Expose
        @SerializedName("email_id")
        private String emailId;

        /**
         * address1 and address2 are kept as separate strings. Joining and layout are left to the
         * caller.
         */
        @Expose
        @SerializedName("address1")
        private String address1;

        @Expose
        @SerializedName("address2")
        private String address2;

        @Expose
        @SerializedName("work_location")
        private String workLocation;

        /**
         * Both logo fields hold whatever string the server sends under visiting_card_logo and
         * visiting_card_logo_two. Nothing in this class loads or checks them.
         */
        @Expose
        @SerializedName("visiting_card_logo")
        private String visitingCardLogo;

        @Expose
        @SerializedName("visiting_card_logo_two")
        private String visitingCardLogoTwo;

        public String getFirstName() {
            return PojoUtils.checkResult(firstName);
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return PojoUtils.checkResult(lastName);
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getRoleName() {
            return PojoUtils.checkResult(roleName);
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getContactNo() {
            return PojoUtils.checkResult(contactNo);
        }

        public void setContactNo(String contactNo) {
            this.contactNo = contactNo;
        }

        public String getEmailId() {
            return PojoUtils.checkResult(emailId);
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public String getAddress1() {
            return PojoUtils.checkResult(address1);
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public String getAddress2() {
            return PojoUtils.checkResult(address2);
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public String getWorkLocation() {
            return PojoUtils.checkResult(workLocation);
        }

        public void setWorkLocation(String workLocation) {
            this.workLocation = workLocation;
        }

        public String getVisitingCardLogo() {
            return PojoUtils.checkResult(visitingCardLogo);
        }

        public void setVisitingCardLogo(String visitingCardLogo) {
            this.visitingCardLogo = visitingCardLogo;
        }

        public String getVisitingCardLogoTwo() {
            return PojoUtils.checkResult(visitingCardLogoTwo);
        }

        public void setVisitingCardLogoTwo(String visitingCardLogoTwo) {
            this.visitingCardLogoTwo = visitingCardLogoTwo;
        }
    }
}
