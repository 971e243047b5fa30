/*
 * Gson model of one abscond case. The getters smooth over missing JSON: scalar values pass through
 * the PojoUtils checks, and the two list getters create an empty list and store it in the field,
 * so callers can iterate or add without null checks and always get back the same list.
 * canApplySeparation is the only value returned raw. The setters store exactly what they are
 * given, including null.
 */
package com.lanvitia.peopledesk.teamleader.approval.abscond;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.youtab.seperation.SeperationResponce;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one abscond case ("api/abscond_details"): the employee and the answers of the
 * abscond form.
 */
public class AbscondDetailResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * A list, although one case is expected; callers read the employee from it and must allow for
     * it being empty.
     */
    @SerializedName("employee_data")
    @Expose
    private List<EmployeeData> employeeData;
    /** The abscond form answers, shown as label/answer rows. */
    @SerializedName("result")
    @Expose
    private List<SeperationResponce.Seperation> result;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The stored empty list is shared, so items added through it stay on this object; after
     * setEmployeeData(null) the next call creates a fresh one.
     */
    public List<EmployeeData> getEmployeeData() {
        if (employeeData == null) {
            employeeData = new ArrayList<>();
        }
        return employeeData;
    }

    public void setEmployeeData(List<EmployeeData> employeeData) {
        this.employeeData = employeeData;
    }

    /**
     * Works like getEmployeeData: it is created once when missing and kept.
     */
    public List<SeperationResponce.Seperation> getResult() {
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public void setResult(List<SeperationResponce.Seperation> result) {
        this.result = result;
    }

    public class EmployeeData {

        /** Id of the abscond record, opened by AbscondDetailActivity. */
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * The numeric employee_id and the text emp_id are separate JSON fields, each with its own
         * getter.
         */
        @SerializedName("employee_id")
        @Expose
        private Integer employee_id;
        @SerializedName("emp_id")
        @Expose
        private String empId;
        @SerializedName("employee_name")
        @Expose
        private String employeeName;
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        /** 1 shows the "apply separation" button; left null when missing. */
        @SerializedName("can_apply_separation")
        @Expose
        private Integer canApplySeparation;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getEmployee_id() {
            return PojoUtils.checkResultAsInt(employee_id);
        }

        public void setEmployee_id(Integer employee_id) {
            this.employee_id = employee_id;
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

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        /**
         * This may return null, so a check such as Integer.valueOf(1).equals(value) is needed;
         * unboxing a null to int would throw NullPointerException.
         */
        public Integer getCanApplySeparation() {
            return canApplySeparation;
        }

        public void setCanApplySeparation(Integer canApplySeparation) {
            this.canApplySeparation = canApplySeparation;
        }
    }
}
