/*
 * Holds one week's reply for the signed-in employee: a status, day labels with their matching
 * WeekList entries, a total, and the assigned shifts as EmployeeShiftAssignedList rows. Every list
 * getter creates and stores an empty ArrayList when its key was absent, so callers never see null
 * and their additions stay in the model. Each scalar getter returns through PojoUtils. A row's
 * actionType, approvalFlag and actionLabel travel together: MyShiftListAdapter shows or hides the
 * action from the label alone, while the other two are read by the screen that handles the tap.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the employee's own shifts for one week ("api/employee_shift_list").
 */
public class MyShiftResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /** Day labels of the week, one per weekList entry. */
    @SerializedName("week")
    @Expose
    private List<String> week;
    /**
     * Reuses WeekShiftResponse.WeekList, so this reply's week rows have that type's fields and
     * getters.
     */
    @SerializedName("week_list")
    @Expose
    private List<WeekShiftResponse.WeekList> weekList;
    /**
     * getTotal passes this through PojoUtils.checkResultAsInt; it is not derived from the size of
     * any list here.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("employee_shift_assigned_list")
    @Expose
    private List<EmployeeShiftAssignedList> employeeShiftAssignedList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * week and weekList are each created on their own when absent, so one can be empty while the
     * other holds entries.
     */
    public List<String> getWeek() {
        if (week == null) {
            week = new ArrayList<>();
        }
        return week;
    }

    public void setWeek(List<String> week) {
        this.week = week;
    }

    public List<WeekShiftResponse.WeekList> getWeekList() {
        if (weekList == null) {
            weekList = new ArrayList<>();
        }
        return weekList;
    }

    public void setWeekList(List<WeekShiftResponse.WeekList> weekList) {
        this.weekList = weekList;
    }

    public Integer getTotal() {
        return PojoUtils.checkResultAsInt(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Stores the empty list it creates, so a week with no assigned shifts binds as zero rows.
     */
    public List<EmployeeShiftAssignedList> getEmployeeShiftAssignedList() {
        if (employeeShiftAssignedList == null) {
            employeeShiftAssignedList = new ArrayList<>();
        }
        return employeeShiftAssignedList;
    }

    public void setEmployeeShiftAssignedList(List<EmployeeShiftAssignedList> employeeShiftAssignedList) {
        this.employeeShiftAssignedList = employeeShiftAssignedList;
    }

    /**
     * Non-static inner class, so it can only be created through a MyShiftResponse instance.
     */
    public class EmployeeShiftAssignedList {

        @SerializedName("emp_shift_id")
        @Expose
        private Integer empShiftId;
        @SerializedName("branch_id")
        @Expose
        private Integer branchId;
        @SerializedName("role_id")
        @Expose
        private Integer roleId;
        @SerializedName("shift_name")
        @Expose
        private String shiftName;
        /**
         * Times arrive as text. MyShiftListAdapter expects HH:mm:ss, e.g. "07:00:00", and shows
         * the raw start when parsing fails.
         */
        @SerializedName("start_time")
        @Expose
        private String startTime;
        @SerializedName("end_time")
        @Expose
        private String endTime;
        @SerializedName("branch_name")
        @Expose
        private String branchName;
        @SerializedName("role_name")
        @Expose
        private String roleName;
        /** 1 the shift may be marked unavailable, 2 marked available again, 0 no action. */
        @SerializedName("action_type")
        @Expose
        private Integer actionType;
        /** 0 no request or pending, 1 approved, 2 rejected. */
        @SerializedName("approval_flag")
        @Expose
        private Integer approvalFlag;
        /** Text of the availability action or state shown on the row; empty hides the action. */
        @SerializedName("action_label")
        @Expose
        private String actionLabel;

        public Integer getEmpShiftId() {
            return PojoUtils.checkResultAsInt(empShiftId);
        }

        public void setEmpShiftId(Integer empShiftId) {
            this.empShiftId = empShiftId;
        }

        public Integer getBranchId() {
            return PojoUtils.checkResultAsInt(branchId);
        }

        public void setBranchId(Integer branchId) {
            this.branchId = branchId;
        }

        public Integer getRoleId() {
            return PojoUtils.checkResultAsInt(roleId);
        }

        public void setRoleId(Integer roleId) {
            this.roleId = roleId;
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

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getRoleName() {
            return PojoUtils.checkResult(roleName);
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        /**
         * Returned through PojoUtils as an Integer. Compare it with equals, or after unboxing,
         * against the codes in the field comment.
         */
        public Integer getActionType() {
            return PojoUtils.checkResultAsInt(actionType);
        }

        public void setActionType(Integer actionType) {
            this.actionType = actionType;
        }

        /**
         * Read together with getActionType by the tap handler, not by the adapter. Both come back
         * as Integer through PojoUtils.
         */
        public Integer getApprovalFlag() {
            return PojoUtils.checkResultAsInt(approvalFlag);
        }

        public void setApprovalFlag(Integer approvalFlag) {
            this.approvalFlag = approvalFlag;
        }

        /**
         * Its isEmpty() alone decides whether MyShiftListAdapter shows the action.
         */
        public String getActionLabel() {
            return PojoUtils.checkResult(actionLabel);
        }

        public void setActionLabel(String actionLabel) {
            this.actionLabel = actionLabel;
        }
    }
}
