/*
 * Holds one page of employees for a DOJ confirmation tab, plus a total count that is kept apart
 * from the page's rows. Each Datum has its parsed fields alongside two transient fields,
 * selectedStatusId and selectedDate. Gson skips transient fields, so they are neither filled from
 * the reply nor written out. They hold the team leader's pending choice only while these objects
 * are kept. The adapter writes both fields, and the screen reads them back when a row is
 * submitted.
 */
package com.lanvitia.peopledesk.teamleader.dojconfirmation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the employees in a DOJ confirmation tab ("api/get_doj_approval_list").
 */
public class DOJListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * The count across all pages, read through PojoUtils.checkResultAsInt. The data list holds
     * only this page's rows, so the two numbers differ whenever more pages remain.
     */
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getTotalCount() {
        return PojoUtils.checkResultAsInt(totalCount);
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * A missing data key gives a stored empty list, so a page with no rows behaves the same as an
     * empty page.
     */
    public List<Datum> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * A non-static inner class. The parsed getters all go through PojoUtils, while the transient
     * choice fields are returned as stored.
     */
    public class Datum {

        /** Internal employee id, sent back as emp_id. */
        @SerializedName("emp_id")
        @Expose
        private Integer empId;
        /** Employee code shown on the row. */
        @SerializedName("employee_id")
        @Expose
        private String employeeId;
        @SerializedName("employee_name")
        @Expose
        private String employeeName;
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        @SerializedName("role_name")
        @Expose
        private String roleName;
        /** Date of joining on record, yyyy-MM-dd. */
        @SerializedName("doj")
        @Expose
        private String doj;
        /** 1 when the date of joining may still be confirmed or changed. */
        @SerializedName("edit_flag")
        @Expose
        private Integer editFlag;

        public Integer getEmpId() {
            return PojoUtils.checkResultAsInt(empId);
        }

        public void setEmpId(Integer empId) {
            this.empId = empId;
        }

        public String getEmployeeId() {
            return PojoUtils.checkResult(employeeId);
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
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

        public String getDoj() {
            return PojoUtils.checkResult(doj);
        }

        public void setDoj(String doj) {
            this.doj = doj;
        }

        /**
         * The adapter compares this with 1 to decide whether the row's actions are shown.
         */
        public Integer getEditFlag() {
            return PojoUtils.checkResultAsInt(editFlag);
        }

        public void setEditFlag(Integer editFlag) {
            this.editFlag = editFlag;
        }

        /** Status picked on the row (an id of DOJCountResponse.dojStatus); 0 until one is picked. */
        private transient int selectedStatusId;
        /** Date of joining to send, yyyy-MM-dd; the record's date until another is picked. */
        private transient String selectedDate;

        /**
         * Stays 0 until a status is picked. The adapter's Submit check relies on 0 meaning no
         * pick.
         */
        public int getSelectedStatusId() {
            return selectedStatusId;
        }

        public void setSelectedStatusId(int selectedStatusId) {
            this.selectedStatusId = selectedStatusId;
        }

        /**
         * Falls back to getDoj when nothing was picked, and also when the picked value was set to
         * null or an empty string. Clearing the choice that way reverts the row to the date on
         * record.
         */
        public String getSelectedDate() {
            return selectedDate == null || selectedDate.isEmpty() ? getDoj() : selectedDate;
        }

        /**
         * Stores the text without checking its format. The adapter always writes yyyy-MM-dd here,
         * and the date picker and displayDate both parse with that pattern.
         */
        public void setSelectedDate(String selectedDate) {
            this.selectedDate = selectedDate;
        }
    }
}
