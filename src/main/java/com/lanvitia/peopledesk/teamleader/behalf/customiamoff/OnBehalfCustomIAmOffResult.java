/*
 * Carries one page of the employees offered for an on-behalf custom I-am-off, parsed by Gson from
 * the keys in each @SerializedName. The top level holds the status, the count across pages, a note
 * and the page's employee rows; each row adds a local tick that is never read from the reply.
 * Getters run values through PojoUtils helpers except editFlag, which is returned raw, and
 * getEmployeeList swaps a null list for a stored empty ArrayList.
 */
package com.lanvitia.peopledesk.teamleader.behalf.customiamoff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the employees a custom I-am-off may be applied for on their behalf
 * ("api/get_employee_list_for_im_off").
 */
public class OnBehalfCustomIAmOffResult {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("total_count")
    @Expose
    private Integer total_count;
    /** Note shown with the selection. */
    @SerializedName("note_text")
    @Expose
    private String noteText;
    @SerializedName("employee_list")
    @Expose
    private List<EmployeeList> employeeList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Read through PojoUtils.checkResultAsInt instead of returned raw, unlike editFlag in each
     * row.
     */
    public Integer getTotal_count() {
        return PojoUtils.checkResultAsInt(total_count);
    }

    public void setTotal_count(Integer total_count) {
        this.total_count = total_count;
    }

    public String getNoteText() {
        return PojoUtils.checkResult(noteText);
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    /**
     * The first call on a reply without employee_list stores an empty ArrayList in the field, so
     * later calls return that same list and rows added to it stay.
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

    public class EmployeeList {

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
        @SerializedName("role_name")
        @Expose
        private String role_name;
        @SerializedName("profile_picture")
        @Expose
        private String profile_picture;
        /** 1 when a custom I-am-off may be applied for the employee, 0 when not; left null when missing. */
        @SerializedName("edit_flag")
        @Expose
        private Integer editFlag;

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

        /**
         * Returned as parsed, so a missing edit_flag gives null, and unboxing that null into an
         * int throws NullPointerException; test for null before comparing with 1 or 0.
         */
        public Integer getEditFlag() {
            return editFlag;
        }

        public void setEditFlag(Integer editFlag) {
            this.editFlag = editFlag;
        }

        /** Local tick of the row in the selection list; not part of the reply. */
        private transient boolean checkFlag;

        /**
         * Gson skips transient fields, so checkFlag starts false on every parsed row and is lost
         * when a page is parsed again; a selection kept across pages has to live outside these
         * objects.
         */
        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }
    }
}
