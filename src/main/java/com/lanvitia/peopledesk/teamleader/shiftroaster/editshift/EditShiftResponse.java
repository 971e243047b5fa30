/*
 * Holds the parsed requirement of one shift: Gson fills designationList with the choices and
 * selectedRoles with the roles already required and their employee counts. Both getters create and
 * keep an empty ArrayList when the key is absent, so rows added to or removed from the returned
 * list change the response itself. SelectedRole is an inner class, so a new row made in code needs
 * an enclosing EditShiftResponse.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.editshift;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a shift's requirement for editing ("api/edit_shift_requirement_data"): the
 * designations to choose from and the roles already required with their employee counts.
 */
public class EditShiftResponse {

    @SerializedName("designation_list")
    @Expose
    private List<ListDialogResponse> designationList;
    /**
     * Roles already required for the shift.
     */
    @SerializedName("selected_roles")
    @Expose
    private List<SelectedRole> selectedRoles;

    public List<ListDialogResponse> getDesignationList() {
        if (designationList == null) {
            designationList = new ArrayList<>();
        }
        return designationList;
    }

    public void setDesignationList(List<ListDialogResponse> designationList) {
        this.designationList = designationList;
    }

    /**
     * Returns the stored field, so rows added here are part of this response.
     */
    public List<SelectedRole> getSelectedRoles() {
        if (selectedRoles == null) {
            selectedRoles = new ArrayList<>();
        }
        return selectedRoles;
    }

    public void setSelectedRoles(List<SelectedRole> selectedRoles) {
        this.selectedRoles = selectedRoles;
    }

    public class SelectedRole {

        /** 0 for a row with no designation chosen yet. */
        @SerializedName("role_id")
        @Expose
        private Integer roleId;
        @SerializedName("role_name")
        @Expose
        private String roleName;
        /**
         * Read through PojoUtils.checkResultAsInt by getEmployeeCount, like roleId.
         */
        @SerializedName("employee_count")
        @Expose
        private Integer employeeCount;

        public Integer getRoleId() {
            return PojoUtils.checkResultAsInt(roleId);
        }

        public void setRoleId(Integer roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return PojoUtils.checkResult(roleName);
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public Integer getEmployeeCount() {
            return PojoUtils.checkResultAsInt(employeeCount);
        }

        public void setEmployeeCount(Integer employeeCount) {
            this.employeeCount = employeeCount;
        }
    }
}
