/*
 * Holds one team member's profile and, separately, that member's shift for today. emp_details
 * arrives as a list even though the reply describes one employee. A caller wanting that employee
 * must check that getEmpDetails is not empty before reading an entry; the getter itself gives an
 * empty list, never null. The shift object is returned exactly as parsed, so it needs a null test
 * before any of its getters are used. Strings in both inner classes go through
 * PojoUtils.checkResult. The one exception is checkoutFlag, which is returned raw.
 */
package com.lanvitia.peopledesk.teamleader.myteammss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one team member's profile and today's shift ("api/v2/get_employee_details"),
 * shown by TLMyTeamEmpDetailsDialog.
 */
public class TLMyTeamEmpDetailsResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Kept as a list to match the reply's shape. Replacing it through setEmpDetails(null) only
     * brings back the lazy empty list on the next get.
     */
    @SerializedName("emp_details")
    @Expose
    private List<EmpDetails> empDetails;
    /** Left null when the employee has no shift today; the dialog hides the shift block then. */
    @SerializedName("shift")
    @Expose
    private Shift shift;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<EmpDetails> getEmpDetails() {
        if (empDetails == null) {
            empDetails = new ArrayList<>();
        }
        return empDetails;
    }

    public void setEmpDetails(List<EmpDetails> empDetails) {
        this.empDetails = empDetails;
    }

    /**
     * Unlike getEmpDetails, this getter has no fallback object, so a reply without a shift stays
     * distinguishable from one that has a shift.
     */
    public Shift getShift() {
        return shift;
    }

    public void setShift(Shift shift) {
        this.shift = shift;
    }

    /**
     * A non-static inner class holding the profile fields as strings. It has no setEmpId, so empId
     * can be set only by parsing.
     */
    public class EmpDetails {

        @SerializedName("emp_id")
        @Expose
        private String empId;
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        @SerializedName("employee_name")
        @Expose
        private String employeeName;
        @SerializedName("role_name")
        @Expose
        private String roleName;
        @SerializedName("branch_name")
        @Expose
        private String branchName;
        @SerializedName("manager_name")
        @Expose
        private String managerName;
        /**
         * Kept as a String, so leading zeros and a leading plus sign survive as sent.
         */
        @SerializedName("contact_no")
        @Expose
        private String contactNo;
        /**
         * The address comes in parts: building, street, city, state, country and pincode. Nothing
         * here joins them, so the caller decides the order and separators and must handle empty
         * parts.
         */
        @SerializedName("building_name")
        @Expose
        private String buildingName;
        @SerializedName("branch_street")
        @Expose
        private String branchStreet;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * A String, not a number, so leading zeros are preserved.
         */
        @SerializedName("pincode")
        @Expose
        private String pincode;

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        /** The employee's display id (the dialog's "Emp ID" line). */
        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getRoleName() {
            return PojoUtils.checkResult(roleName);
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getManagerName() {
            return PojoUtils.checkResult(managerName);
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }

        public String getContactNo() {
            return PojoUtils.checkResult(contactNo);
        }

        public void setContactNo(String contactNo) {
            this.contactNo = contactNo;
        }

        public String getBuildingName() {
            return PojoUtils.checkResult(buildingName);
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getBranchStreet() {
            return PojoUtils.checkResult(branchStreet);
        }

        public void setBranchStreet(String branchStreet) {
            this.branchStreet = branchStreet;
        }

        public String getCityName() {
            return PojoUtils.checkResult(cityName);
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getState() {
            return PojoUtils.checkResult(state);
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCountry() {
            return PojoUtils.checkResult(country);
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPincode() {
            return PojoUtils.checkResult(pincode);
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }
    }

    /**
     * Today's shift. Every value is kept as the text sent, and nothing here parses dates or times.
     */
    public class Shift {

        @SerializedName("start_date")
        @Expose
        private String startDate;
        @SerializedName("shift_name")
        @Expose
        private String shiftName;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Passed through unparsed. Whatever turns it into a colour must cope with an empty or
         * malformed value.
         */
        @SerializedName("color_code")
        @Expose
        private String colorCode;
        /**
         * Check-in and check-out times stay strings in the server's own format. No conversion or
         * time zone handling happens here.
         */
        @SerializedName("check_in_time")
        @Expose
        private String checkInTime;
        @SerializedName("check_out_time")
        @Expose
        private String checkOutTime;
        /**
         * The only value in this class not routed through PojoUtils. It is null when the key is
         * missing, so test for null, or use equals, before unboxing it to an int.
         */
        @SerializedName("checkout_flag")
        @Expose
        private Integer checkoutFlag;

        public String getStartDate() {
            return PojoUtils.checkResult(startDate);
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public String getStatus() {
            return PojoUtils.checkResult(status);
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getColorCode() {
            return PojoUtils.checkResult(colorCode);
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public String getCheckInTime() {
            return PojoUtils.checkResult(checkInTime);
        }

        public void setCheckInTime(String checkInTime) {
            this.checkInTime = checkInTime;
        }

        public String getCheckOutTime() {
            return PojoUtils.checkResult(checkOutTime);
        }

        public void setCheckOutTime(String checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        /**
         * Returns the raw Integer. Comparing two Integers with == compares references, not values.
         */
        public Integer getCheckoutFlag() {
            return checkoutFlag;
        }

        public void setCheckoutFlag(Integer checkoutFlag) {
            this.checkoutFlag = checkoutFlag;
        }
    }
}
