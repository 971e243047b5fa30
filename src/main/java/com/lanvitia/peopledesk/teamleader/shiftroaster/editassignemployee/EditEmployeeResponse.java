/*
 * Holds the parsed employee page for assigning or removing staff, filled by Gson through the
 * serialized names. The employee rows reuse SREmployeeListResponse.EmployeeList rather than a type
 * of their own, so this model shares its row shape with that response. The list getters create and
 * keep an empty ArrayList when the key is missing, and the count and alert getters pass their raw
 * fields through PojoUtils.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.editassignemployee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.teamleader.shiftroaster.SREmployeeListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a page of employees that can be assigned to or removed from a shift
 * ("api/employee_list_of_primary_outlet", "api/employee_list_of_secondary_outlet",
 * "api/notification_employee_list"), with the confirmation texts of the add, remove and cancel
 * actions.
 */
public class EditEmployeeResponse {

    /**
     * Null when the key is absent; getStatus passes it through PojoUtils.checkBoolean.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * The row type is the nested EmployeeList of SREmployeeListResponse, so any change to that
     * type changes what this response parses.
     */
    @SerializedName("employee_list")
    @Expose
    private List<SREmployeeListResponse.EmployeeList> employeeList;
    @SerializedName("designation_list")
    @Expose
    private List<ListDialogResponse> designationList;
    /** Total rows on the server. */
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * A general alert, separate from the holiday, overtime, remove and cancel texts below; each is
     * its own key and is read on its own.
     */
    @SerializedName("alert_text")
    @Expose
    private String alertText;
    @SerializedName("holiday_alert")
    @Expose
    private String holidayAlert;
    @SerializedName("overtime_alert")
    @Expose
    private String overtimeAlert;
    @SerializedName("remove_alert")
    @Expose
    private String removeAlert;
    @SerializedName("cancel_alert")
    @Expose
    private String cancelAlert;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Stores the empty list it creates, so edits to the returned list stay in this response.
     */
    public List<SREmployeeListResponse.EmployeeList> getEmployeeList() {
        if (employeeList == null) {
            employeeList = new ArrayList<>();
        }
        return employeeList;
    }

    public void setEmployeeList(List<SREmployeeListResponse.EmployeeList> employeeList) {
        this.employeeList = employeeList;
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

    /**
     * getEmployeeList holds only the current page, so this total, not that list's size, is the
     * number of rows overall.
     */
    public Integer getTotal() {
        return PojoUtils.checkResultAsInt(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Each alert getter passes its raw string through PojoUtils.checkResult rather than returning
     * the field directly.
     */
    public String getAlertText() {
        return PojoUtils.checkResult(alertText);
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getHolidayAlert() {
        return PojoUtils.checkResult(holidayAlert);
    }

    public void setHolidayAlert(String holidayAlert) {
        this.holidayAlert = holidayAlert;
    }

    public String getOvertimeAlert() {
        return PojoUtils.checkResult(overtimeAlert);
    }

    public void setOvertimeAlert(String overtimeAlert) {
        this.overtimeAlert = overtimeAlert;
    }

    public String getRemoveAlert() {
        return PojoUtils.checkResult(removeAlert);
    }

    public void setRemoveAlert(String removeAlert) {
        this.removeAlert = removeAlert;
    }

    public String getCancelAlert() {
        return PojoUtils.checkResult(cancelAlert);
    }

    public void setCancelAlert(String cancelAlert) {
        this.cancelAlert = cancelAlert;
    }
}
