/*
 * Holds the parsed body of the shift detail request as plain fields that Gson fills by their
 * serialized names, with nested row types for the requirement summary, the unavailability counter
 * and each employee. Every list getter replaces a missing list with a new empty ArrayList and
 * stores it, so callers can iterate without null checks and later calls return that same list.
 * String, Boolean and numeric getters pass the raw field through PojoUtils before returning it,
 * except the two employee flags, which return the field as Gson left it. The nested types are
 * inner classes, so creating one in code needs an enclosing response instance.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one shift of the roster ("api/edit_shift_requirement_list"): the requirement rows,
 * the unavailability requests, the filters and one page of the employees in the shift.
 */
public class ShiftDetailResponse {

    /**
     * Stays null when the key is absent from the JSON, because Gson only sets fields whose keys it
     * finds; getStatus hands it to PojoUtils.checkBoolean rather than returning it raw.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Summary rows of the shift, each with a title, a value and a colour.
     */
    @SerializedName("shift_details")
    @Expose
    private List<ShiftDetail> shiftDetails;
    /**
     * A number of its own from the server, kept apart from employeesList, which holds only one
     * page, so the two need not match.
     */
    @SerializedName("employees_count")
    @Expose
    private Integer employeesCount;
    /**
     * A single object, not a list; getUnavailableRequests creates one when the key is missing.
     */
    @SerializedName("unavailable_requests")
    @Expose
    private UnavailableRequests unavailableRequests;
    /**
     * Filter choices in the shared ListDialogResponse shape, like statusList below.
     */
    @SerializedName("designation_list")
    @Expose
    private List<ListDialogResponse> designationList;
    @SerializedName("status_list")
    @Expose
    private List<ListDialogResponse> statusList;
    /**
     * The list that getEmployeesList returns is this field itself, so anything a caller adds to it
     * changes this response.
     */
    @SerializedName("employees_list")
    @Expose
    private List<EmployeesList> employeesList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * On the first call after a missing key, an empty list is created and stored, so the returned
     * list is the field itself and edits to it persist.
     */
    public List<ShiftDetail> getShiftDetails() {
        if (shiftDetails == null) {
            shiftDetails = new ArrayList<>();
        }
        return shiftDetails;
    }

    /**
     * Null is accepted here; the next getShiftDetails call then replaces it with a new empty list.
     */
    public void setShiftDetails(List<ShiftDetail> shiftDetails) {
        this.shiftDetails = shiftDetails;
    }

    /**
     * Returns PojoUtils.checkResultAsInt of the raw value, not the raw Integer that Gson may have
     * left null.
     */
    public Integer getEmployeesCount() {
        return PojoUtils.checkResultAsInt(employeesCount);
    }

    public void setEmployeesCount(Integer employeesCount) {
        this.employeesCount = employeesCount;
    }

    /** Never null, so the screen can read its title and value directly. */
    public UnavailableRequests getUnavailableRequests() {
        // Creating UnavailableRequests here binds the inner instance to this response, and storing
        // it means every later call returns that same object.
        if (unavailableRequests == null) {
            unavailableRequests = new UnavailableRequests();
        }
        return unavailableRequests;
    }

    public void setUnavailableRequests(UnavailableRequests unavailableRequests) {
        this.unavailableRequests = unavailableRequests;
    }

    public List<ListDialogResponse> getDesignationList() {
        if (designationList == null) {
            designationList = new ArrayList<>();
        }
        return designationList;
    }

    public void setDesignationList(List<ListDialogResponse> designationList) {
        this.designationList = designationList;
    }

    public List<ListDialogResponse> getStatusList() {
        if (statusList == null) {
            statusList = new ArrayList<>();
        }
        return statusList;
    }

    public void setStatusList(List<ListDialogResponse> statusList) {
        this.statusList = statusList;
    }

    /**
     * Same lazy empty list as the other list getters, so the page can be sized or read before any
     * rows arrived.
     */
    public List<EmployeesList> getEmployeesList() {
        if (employeesList == null) {
            employeesList = new ArrayList<>();
        }
        return employeesList;
    }

    /**
     * Null is accepted; getEmployeesList then creates a fresh empty list on its next call.
     */
    public void setEmployeesList(List<EmployeesList> employeesList) {
        this.employeesList = employeesList;
    }

    /**
     * One summary row; its title, value and colour are all read through PojoUtils.checkResult.
     */
    public class ShiftDetail {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("value")
        @Expose
        private String value;
        /** Hex without "#", empty for the default colour. */
        @SerializedName("color")
        @Expose
        private String color;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return PojoUtils.checkResult(value);
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Going by the field's note, a caller handing this to Color.parseColor has to prepend "#"
         * first and leave the default colour alone when the value is empty.
         */
        public String getColor() {
            return PojoUtils.checkResult(color);
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Title and value pair of the unavailability counter; because the response creates an empty
     * one when the key is missing, its getters are the path that works without null checks.
     */
    public class UnavailableRequests {

        /** Empty when there are no unavailability requests. */
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Read through PojoUtils.checkResult in getValue, like the title.
         */
        @SerializedName("value")
        @Expose
        private String value;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return PojoUtils.checkResult(value);
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One employee of the shift: identity, contact, attendance state and the two action flags.
     */
    public class EmployeesList {

        /**
         * The numeric id and the string empId are separate keys; neither is derived from the other
         * here.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("emp_id")
        @Expose
        private String empId;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        @SerializedName("role_name")
        @Expose
        private String roleName;
        @SerializedName("contact_no")
        @Expose
        private String contactNo;
        /**
         * The label and its colour code arrive as separate keys; nothing in this model checks them
         * against attendanceType.
         */
        @SerializedName("attendance_label")
        @Expose
        private String attendanceLabel;
        @SerializedName("color_code")
        @Expose
        private String colorCode;
        /** P, PW, PH or HA when the employee has checked in; other codes otherwise. */
        @SerializedName("attendance_type")
        @Expose
        private String attendanceType;
        /**
         * Check-in and check-out times are kept as received strings; no parsing happens in this
         * model.
         */
        @SerializedName("check_in_time")
        @Expose
        private String checkInTime;
        @SerializedName("check_out_time")
        @Expose
        private String checkOutTime;
        /**
         * Overtime and holiday texts are read through PojoUtils.checkResult like the other
         * strings.
         */
        @SerializedName("overtime_text")
        @Expose
        private String overtimeText;
        @SerializedName("holiday_text")
        @Expose
        private String holidayText;
        /** "permanent" or a temporary assignment type. */
        @SerializedName("employee_type")
        @Expose
        private String employeeType;
        /**
         * Unlike the other fields, its getter returns this raw Integer, which is null when the key
         * is missing; compare it with equals or check for null before unboxing it.
         */
        @SerializedName("mark_attendance_flag")
        @Expose
        private Integer markAttendanceFlag;
        /**
         * Returned raw as well, so the same null rule as markAttendanceFlag applies.
         */
        @SerializedName("remove_employee_from_shift_flag")
        @Expose
        private Integer removeEmployeeFromShiftFlag;

        public Integer getId() {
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

        public String getContactNo() {
            return PojoUtils.checkResult(contactNo);
        }

        public void setContactNo(String contactNo) {
            this.contactNo = contactNo;
        }

        public String getAttendanceLabel() {
            return PojoUtils.checkResult(attendanceLabel);
        }

        public void setAttendanceLabel(String attendanceLabel) {
            this.attendanceLabel = attendanceLabel;
        }

        public String getColorCode() {
            return PojoUtils.checkResult(colorCode);
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public String getAttendanceType() {
            return PojoUtils.checkResult(attendanceType);
        }

        public void setAttendanceType(String attendanceType) {
            this.attendanceType = attendanceType;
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

        public String getOvertimeText() {
            return PojoUtils.checkResult(overtimeText);
        }

        public void setOvertimeText(String overtimeText) {
            this.overtimeText = overtimeText;
        }

        public String getHolidayText() {
            return PojoUtils.checkResult(holidayText);
        }

        public void setHolidayText(String holidayText) {
            this.holidayText = holidayText;
        }

        public String getEmployeeType() {
            return PojoUtils.checkResult(employeeType);
        }

        public void setEmployeeType(String employeeType) {
            this.employeeType = employeeType;
        }

        /**
         * Returns the field unchanged, without PojoUtils, so the result can be null.
         */
        public Integer getMarkAttendanceFlag() {
            return markAttendanceFlag;
        }

        public void setMarkAttendanceFlag(Integer markAttendanceFlag) {
            this.markAttendanceFlag = markAttendanceFlag;
        }

        /**
         * Raw field again; a null result means the key was absent from the JSON.
         */
        public Integer getRemoveEmployeeFromShiftFlag() {
            return removeEmployeeFromShiftFlag;
        }

        public void setRemoveEmployeeFromShiftFlag(Integer removeEmployeeFromShiftFlag) {
            this.removeEmployeeFromShiftFlag = removeEmployeeFromShiftFlag;
        }
    }
}
