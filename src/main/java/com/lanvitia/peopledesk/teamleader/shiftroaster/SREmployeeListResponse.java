/*
 * Holds the employee-list reply: a status, a total and a list of EmployeeList rows. Each row
 * carries identity, profile picture, role, outlet, shift and times, assignment status, contact,
 * address and manager name. The row type is also used by EmployeeDetailResponse for its profile
 * and by EmployeeListAdapter for display. Scalar getters return through PojoUtils, with two
 * exceptions: getSelectedFlag hands back the raw field, and getId unboxes to a primitive int.
 * getEmployeeList stores an empty list when the key was absent, so callers never get null.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the employees assigned to the roster ("api/assigned_employees_for_outlet"). Its
 * EmployeeList row is shared by the other shift roster employee lists.
 */
public class SREmployeeListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * getTotal reads this through PojoUtils; nothing here ties it to the size of employeeList.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("employee_list")
    @Expose
    private List<EmployeeList> employeeList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getTotal() {
        return PojoUtils.checkResultAsInt(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Stores the empty list it creates, so an absent employee_list gives an empty adapter rather
     * than null.
     */
    public List<EmployeeList> getEmployeeList() {
        if (employeeList == null) {
            employeeList = new ArrayList<>();
        }
        return employeeList;
    }

    public void setEmployeeList(List<EmployeeList> employeeList) {
        this.employeeList = employeeList;
    }

    /**
     * Non-static inner class, so outside Gson it is built as new SREmployeeListResponse().new
     * EmployeeList(), as EmployeeDetailResponse does.
     */
    public class EmployeeList {

        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * emp_id is the text shown as the employee id in EmployeeListAdapter, unlike the numeric
         * id field above.
         */
        @SerializedName("emp_id")
        @Expose
        private String empId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        /**
         * EmployeeListAdapter passes this to ImageUtils.loadImage as returned by the getter.
         */
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        @SerializedName("role_name")
        @Expose
        private String roleName;
        @SerializedName("branch_name")
        @Expose
        private String branchName;
        @SerializedName("branch_id")
        @Expose
        private Integer branchId;
        @SerializedName("shift_id")
        @Expose
        private Integer shiftId;
        @SerializedName("shift_name")
        @Expose
        private String shiftName;
        /**
         * Kept as text in HH:mm:ss form. EmployeeListAdapter hides the time when start is empty
         * and shows the raw start when parsing fails.
         */
        @SerializedName("start_time")
        @Expose
        private String startTime;
        @SerializedName("end_time")
        @Expose
        private String endTime;
        /** Status label of the assignment (blank when none). */
        @SerializedName("status")
        @Expose
        private String status;
        /** Colour of the status label, hex without "#". */
        @SerializedName("color_code")
        @Expose
        private String colorCode;
        /** 0 assigned here, 1 to 3 may be assigned, 4 assignment awaiting approval. */
        @SerializedName("add_flag")
        @Expose
        private Integer addFlag;
        /** Local selection in the send-message list; left null until set. */
        @SerializedName("selected_flag")
        @Expose
        private Integer selectedFlag;
        /**
         * contact_no only decides whether the call button shows in EmployeeListAdapter; nothing
         * here checks its format.
         */
        @SerializedName("contact_no")
        @Expose
        private String contactNo;
        @SerializedName("street")
        @Expose
        private String street;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        @SerializedName("state_name")
        @Expose
        private String stateName;
        @SerializedName("mgr_first_name")
        @Expose
        private String mgrFirstName;
        @SerializedName("mgr_last_name")
        @Expose
        private String mgrLastName;

        /** A primitive, so Java callers put it into Intents as an int extra. */
        public int getId() {
            // The PojoUtils result is unboxed here, so this getter returns int while the other
            // whole-number getters return Integer.
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public String getUserId() {
            return PojoUtils.checkResult(userId);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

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

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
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

        public Integer getBranchId() {
            return PojoUtils.checkResultAsInt(branchId);
        }

        public void setBranchId(Integer branchId) {
            this.branchId = branchId;
        }

        public Integer getShiftId() {
            return PojoUtils.checkResultAsInt(shiftId);
        }

        public void setShiftId(Integer shiftId) {
            this.shiftId = shiftId;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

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
         * The row's status is a text label, unlike the reply's Boolean status that uses the same
         * JSON key one level up.
         */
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

        /**
         * Returned through PojoUtils as an Integer, unlike getSelectedFlag, which skips PojoUtils.
         */
        public Integer getAddFlag() {
            return PojoUtils.checkResultAsInt(addFlag);
        }

        public void setAddFlag(Integer addFlag) {
            this.addFlag = addFlag;
        }

        /**
         * Returns the field as it is, so the result is null before setSelectedFlag runs. Unboxing
         * it or comparing it with == 1 without a null check throws NullPointerException.
         */
        public Integer getSelectedFlag() {
            return selectedFlag;
        }

        public void setSelectedFlag(Integer selectedFlag) {
            this.selectedFlag = selectedFlag;
        }

        /**
         * EmployeeListAdapter hides the call button, keeping its space, when this returns an empty
         * string.
         */
        public String getContactNo() {
            return PojoUtils.checkResult(contactNo);
        }

        public void setContactNo(String contactNo) {
            this.contactNo = contactNo;
        }

        /**
         * Street, city and state are separate getters; nothing in this class joins them into one
         * address line.
         */
        public String getStreet() {
            return PojoUtils.checkResult(street);
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getCityName() {
            return PojoUtils.checkResult(cityName);
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getStateName() {
            return PojoUtils.checkResult(stateName);
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        /**
         * The manager name comes in two parts like the employee's own, and this class never joins
         * them.
         */
        public String getMgrFirstName() {
            return PojoUtils.checkResult(mgrFirstName);
        }

        public void setMgrFirstName(String mgrFirstName) {
            this.mgrFirstName = mgrFirstName;
        }

        public String getMgrLastName() {
            return PojoUtils.checkResult(mgrLastName);
        }

        public void setMgrLastName(String mgrLastName) {
            this.mgrLastName = mgrLastName;
        }
    }
}
