/*
 * Gson maps the on-behalf attendance reply onto this class. It holds a status flag, a nested
 * OnBehalfDetails page with the pick lists and EmployeeList rows, top-level lists of absent
 * reasons, overtime approval reasons and shifts, and two integer settings. Getters for lists and
 * for the nested page create and store an empty object when the key was absent. Callers can
 * therefore iterate or add without null checks, and every later call returns that same object.
 * Scalar getters pass their field through PojoUtils helpers, and checkFlag is the one field set on
 * the device rather than read from the reply.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the on-behalf attendance list: one page of the team and the statuses and reasons the
 * leader can mark for them.
 */
public class OnBehalfAttendanceResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("on_behalf_details")
    private OnBehalfDetails onBehalfDetails;

    /**
     * The field keeps the JSON key's underscore, so its accessors are getAbsent_reason and
     * setAbsent_reason rather than camelCase names.
     */
    @Expose
    @SerializedName("absent_reason")
    private List<ListDialogResponse> absent_reason;

    @Expose
    @SerializedName("ot_approval_reasons")
    private List<ListDialogResponse> otApprovalReasons;

    @Expose
    @SerializedName("open_shift_buffer_time")
    private Integer openShiftBufferTime;

    /**
     * This is an Integer flag, not a Boolean, so callers compare its getter's result with numbers.
     */
    @Expose
    @SerializedName("add_shift_on_check_in_flag")
    private Integer addShiftOnCheckInFlag;

    @Expose
    @SerializedName("shifts")
    private List<ListDialogResponse> shifts;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * If absent_reason was missing, this creates an empty list and stores it, so adding to the
     * returned list changes this response. After setAbsent_reason(null), the next call creates a
     * fresh empty list and drops anything added before.
     */
    public List<ListDialogResponse> getAbsent_reason() {
        if (absent_reason == null) {
            absent_reason = new ArrayList<>();
        }
        return absent_reason;
    }

    public void setAbsent_reason(List<ListDialogResponse> absent_reason) {
        this.absent_reason = absent_reason;
    }

    public List<ListDialogResponse> getOtApprovalReasons() {
        if (otApprovalReasons == null) {
            otApprovalReasons = new ArrayList<>();
        }
        return otApprovalReasons;
    }

    public void setOtApprovalReasons(List<ListDialogResponse> otApprovalReasons) {
        this.otApprovalReasons = otApprovalReasons;
    }

    /**
     * Unlike the lists, scalars are never stored back. Each call passes the raw field through
     * PojoUtils.checkResultAsInt, so the field itself stays null when the key was absent.
     */
    public Integer getOpenShiftBufferTime() {
        return PojoUtils.checkResultAsInt(openShiftBufferTime);
    }

    public void setOpenShiftBufferTime(Integer openShiftBufferTime) {
        this.openShiftBufferTime = openShiftBufferTime;
    }

    public Integer getAddShiftOnCheckInFlag() {
        return PojoUtils.checkResultAsInt(addShiftOnCheckInFlag);
    }

    public void setAddShiftOnCheckInFlag(Integer addShiftOnCheckInFlag) {
        this.addShiftOnCheckInFlag = addShiftOnCheckInFlag;
    }

    /**
     * The shift list uses the same lazy pattern as the reason lists: it is created empty once,
     * kept, and then returned on each call.
     */
    public List<ListDialogResponse> getShifts() {
        if (shifts == null) {
            shifts = new ArrayList<>();
        }
        return shifts;
    }

    public void setShifts(List<ListDialogResponse> shifts) {
        this.shifts = shifts;
    }

    /**
     * An empty page when the key was absent.
     */
    public OnBehalfDetails getOnBehalfDetails() {
        // The page is built through this enclosing instance because OnBehalfDetails is an inner
        // class. Its own list getters then start empty as well, so
        // getOnBehalfDetails().getEmployeeList() is safe to iterate on a reply without
        // on_behalf_details.
        if (onBehalfDetails == null) {
            onBehalfDetails = new OnBehalfDetails();
        }
        return onBehalfDetails;
    }

    public void setOnBehalfDetails(OnBehalfDetails onBehalfDetails) {
        this.onBehalfDetails = onBehalfDetails;
    }

    /**
     * This non-static inner class groups the attendance types, attendance reasons, employee rows
     * and total_count of one page. total_count is read separately from employee_list, and nothing
     * here checks it against the number of rows held.
     */
    public class OnBehalfDetails implements Serializable {

        @Expose
        @SerializedName("attendance_type")
        private List<ListDialogResponse> attendanceType;

        @Expose
        @SerializedName("attendance_reason")
        private List<ListDialogResponse> attendanceReason;

        @Expose
        @SerializedName("employee_list")
        private List<EmployeeList> employeeList;

        /**
         * The field keeps the JSON key's snake_case, so its accessors are getTotal_count and
         * setTotal_count.
         */
        @Expose
        @SerializedName("total_count")
        private Integer total_count;

        public List<ListDialogResponse> getAttendanceType() {
            if (attendanceType == null) {
                attendanceType = new ArrayList<>();
            }
            return attendanceType;
        }

        public void setAttendanceType(List<ListDialogResponse> attendanceType) {
            this.attendanceType = attendanceType;
        }

        public List<ListDialogResponse> getAttendanceReason() {
            if (attendanceReason == null) {
                attendanceReason = new ArrayList<>();
            }
            return attendanceReason;
        }

        public void setAttendanceReason(List<ListDialogResponse> attendanceReason) {
            this.attendanceReason = attendanceReason;
        }

        /**
         * The employee list uses the same lazy pattern. An absent employee_list becomes a stored
         * empty list, so adding rows through the returned list updates this page.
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

        public Integer getTotal_count() {
            return PojoUtils.checkResultAsInt(total_count);
        }

        public void setTotal_count(Integer total_count) {
            this.total_count = total_count;
        }
    }

    /**
     * A team member and the shift attendance can be marked for.
     */
    public class EmployeeList implements Serializable {

        /**
         * id is the numeric key of the row, while emp_id below is kept as a String. The two are
         * separate values read from separate keys.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("emp_id")
        private String empId;

        @Expose
        @SerializedName("first_name")
        private String firstName;

        @Expose
        @SerializedName("last_name")
        private String lastName;

        @Expose
        @SerializedName("role_name")
        private String role_name;

        @Expose
        @SerializedName("profile_picture")
        private String profile_picture;

        /**
         * editFlag and check_out_flag are Integers read through checkResultAsInt, not Booleans, so
         * callers compare them with numbers.
         */
        @Expose
        @SerializedName("edit_flag")
        private Integer editFlag;

        @Expose
        @SerializedName("check_out_flag")
        private Integer check_out_flag;

        /**
         * The shift fields come straight from the reply per row. Start and end times stay strings
         * and are not parsed in this class.
         */
        @Expose
        @SerializedName("shift_id")
        private Integer shiftId;

        @Expose
        @SerializedName("shift_name")
        private String shiftName;

        @Expose
        @SerializedName("shift_start_time")
        private String shiftStartTime;

        @Expose
        @SerializedName("shift_end_time")
        private String shiftEndTime;

        /**
         * The type is borrowed from DashboardResult's nested OvertimeData, so this block has the
         * same shape as the dashboard's overtime data.
         */
        @Expose
        @SerializedName("overtime_data")
        private DashboardResult.OvertimeData overtimeData;

        @Expose
        @SerializedName("alert_message")
        private String alertMessage;

        /**
         * Kept on the device: whether the leader ticked this member.
         */
        private boolean checkFlag;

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

        public String getRole_name() {
            return PojoUtils.checkResult(role_name);
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public String getProfile_picture() {
            return PojoUtils.checkResult(profile_picture);
        }

        public void setProfile_picture(String profile_picture) {
            this.profile_picture = profile_picture;
        }

        public Integer getEditFlag() {
            return PojoUtils.checkResultAsInt(editFlag);
        }

        public void setEditFlag(Integer editFlag) {
            this.editFlag = editFlag;
        }

        public Integer getCheck_out_flag() {
            return PojoUtils.checkResultAsInt(check_out_flag);
        }

        public void setCheck_out_flag(Integer check_out_flag) {
            this.check_out_flag = check_out_flag;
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

        public String getShiftStartTime() {
            return PojoUtils.checkResult(shiftStartTime);
        }

        public void setShiftStartTime(String shiftStartTime) {
            this.shiftStartTime = shiftStartTime;
        }

        public String getShiftEndTime() {
            return PojoUtils.checkResult(shiftEndTime);
        }

        public void setShiftEndTime(String shiftEndTime) {
            this.shiftEndTime = shiftEndTime;
        }

        /**
         * Unlike the other getters, this returns the field as stored with no PojoUtils check. It
         * is null when the reply omits overtime_data, so callers must test for null before use.
         */
        public DashboardResult.OvertimeData getOvertimeData() {
            return overtimeData;
        }

        public void setOvertimeData(DashboardResult.OvertimeData overtimeData) {
            this.overtimeData = overtimeData;
        }

        public String getAlertMessage() {
            return PojoUtils.checkResult(alertMessage);
        }

        public void setAlertMessage(String alertMessage) {
            this.alertMessage = alertMessage;
        }

        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }
    }
}
