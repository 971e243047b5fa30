/*
 * Gson maps the on-behalf team list reply onto this class, which holds a status flag and a list of
 * EmployeeList rows. Each row carries a numeric id, a string employee id, a name and a picture
 * path. getEmployeeList creates and keeps an empty list when the key is absent, so the result is
 * never null. Row getters pass each field through PojoUtils helpers.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the team list for on-behalf requests; a member is handed to the on-behalf screens as
 * "EMP_DETAILS".
 */
public class OnBehalfEmpListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("employee_list")
    private List<EmployeeList> employeeList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * An absent employee_list becomes a stored empty list, so later calls and additions all act on
     * the same list.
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
     * This class shares its simple name with OnBehalfAttendanceResult.EmployeeList, but the keys
     * differ: employee_id and employee_name here, emp_id and first_name or last_name there. Code
     * that uses both must refer to them by their outer class.
     */
    public class EmployeeList implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * employee_id is a String while id is an Integer, and the two are read from separate keys.
         */
        @Expose
        @SerializedName("employee_id")
        private String employeeId;

        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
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
    }
}
