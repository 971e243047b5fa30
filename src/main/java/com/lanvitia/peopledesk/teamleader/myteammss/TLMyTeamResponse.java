/*
 * Holds one page of the team member list, the total count across pages, and the reasons that can
 * be offered when a separation is revoked. Each TeamList row describes one member with attendance,
 * progress and separation details. Both lists are created empty on first read when missing. Most
 * row getters go through PojoUtils, but the two separation flags are returned raw so that an
 * absent key can still be seen as null. Rows are Serializable so they can be put into an Intent
 * extra or a Bundle.
 */
package com.lanvitia.peopledesk.teamleader.myteammss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the team member list ("api/my_team_list"). TeamList is an inner class
 * passed in Intents and fragment arguments, so both classes are Serializable.
 */
public class TLMyTeamResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * A missing team_list gives a stored empty list, so an empty page and a missing key look the
     * same to callers.
     */
    @SerializedName("team_list")
    @Expose
    private List<TeamList> teamList;
    /**
     * Held as ListDialogResponse, the same element type that DOJListAdapter passes to ListDialog
     * for its status picker.
     */
    @SerializedName("separation_revoke_reason")
    @Expose
    private List<ListDialogResponse> separationRevokeReason;
    /**
     * The total across all pages, not the size of teamList. Note that the field and its accessors
     * keep the underscore of the JSON key.
     */
    @SerializedName("total_count")
    @Expose
    private Integer total_count;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<TeamList> getTeamList() {
        if (teamList == null) {
            teamList = new ArrayList<>();
        }
        return teamList;
    }

    public void setTeamList(List<TeamList> teamList) {
        this.teamList = teamList;
    }

    public List<ListDialogResponse> getSeparationRevokeReason() {
        if (separationRevokeReason == null) {
            separationRevokeReason = new ArrayList<>();
        }
        return separationRevokeReason;
    }

    public void setSeparationRevokeReason(List<ListDialogResponse> separationRevokeReason) {
        this.separationRevokeReason = separationRevokeReason;
    }

    public Integer getTotal_count() {
        return PojoUtils.checkResultAsInt(total_count);
    }

    public void setTotal_count(Integer total_count) {
        this.total_count = total_count;
    }

    /**
     * One member row. All of its fields are Strings or Integers, both of which are Serializable.
     */
    public class TeamList implements Serializable {

        /**
         * A numeric id that sits alongside the textual empId; the two are separate fields, and
         * neither is derived from the other.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("emp_id")
        @Expose
        private String empId;
        @SerializedName("employee_name")
        @Expose
        private String employeeName;
        @SerializedName("role_name")
        @Expose
        private String roleName;
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        /**
         * Kept as the text sent, and not parsed into a date here.
         */
        @SerializedName("employee_last_working_date")
        @Expose
        private String employeeLastWorkingDate;
        /**
         * The attendance text and the colour to show it in arrive as a pair. Both pass through
         * PojoUtils.checkResult.
         */
        @SerializedName("attendance_status")
        @Expose
        private String attendanceStatus;
        @SerializedName("color_code")
        @Expose
        private String colorCode;
        /**
         * Read through PojoUtils.checkResultAsInt. Nothing here limits its range or checks it
         * against noOfDays.
         */
        @SerializedName("percentage")
        @Expose
        private Integer percentage;
        @SerializedName("no_of_days")
        @Expose
        private Integer noOfDays;
        /**
         * These two flags skip PojoUtils in their getters, so a missing key stays null. Compare
         * them with equals, or unbox only after the null test, because == between two Integers
         * compares references.
         */
        @SerializedName("separation_applied_flag")
        @Expose
        private Integer separationAppliedFlag;
        @SerializedName("admin_full_and_final_flag")
        @Expose
        private Integer adminFullAndFinalFlag;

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

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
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

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getEmployeeLastWorkingDate() {
            return PojoUtils.checkResult(employeeLastWorkingDate);
        }

        public void setEmployeeLastWorkingDate(String employeeLastWorkingDate) {
            this.employeeLastWorkingDate = employeeLastWorkingDate;
        }

        public String getAttendanceStatus() {
            return PojoUtils.checkResult(attendanceStatus);
        }

        public void setAttendanceStatus(String attendanceStatus) {
            this.attendanceStatus = attendanceStatus;
        }

        public String getColorCode() {
            return PojoUtils.checkResult(colorCode);
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public Integer getPercentage() {
            return PojoUtils.checkResultAsInt(percentage);
        }

        public void setPercentage(Integer percentage) {
            this.percentage = percentage;
        }

        public Integer getNoOfDays() {
            return PojoUtils.checkResultAsInt(noOfDays);
        }

        public void setNoOfDays(Integer noOfDays) {
            this.noOfDays = noOfDays;
        }

        /** Left null when the key is missing; the adapter tests it against null. */
        public Integer getSeparationAppliedFlag() {
            return separationAppliedFlag;
        }

        /**
         * Stores the value as given, including null, which the getter then hands back unchanged.
         */
        public void setSeparationAppliedFlag(Integer separationAppliedFlag) {
            this.separationAppliedFlag = separationAppliedFlag;
        }

        /** Left null when the key is missing; the adapter tests it against null. */
        public Integer getAdminFullAndFinalFlag() {
            return adminFullAndFinalFlag;
        }

        /**
         * Like setSeparationAppliedFlag, it accepts null, and a null here reads the same as the
         * key being absent.
         */
        public void setAdminFullAndFinalFlag(Integer adminFullAndFinalFlag) {
            this.adminFullAndFinalFlag = adminFullAndFinalFlag;
        }
    }
}
