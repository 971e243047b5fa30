/*
 * Gson fills the three fields from the JSON keys named in @SerializedName. Callers read them
 * through the getters: status and total pass through PojoUtils before they are returned, and the
 * list getter never returns null.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.shiftdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.teamleader.shiftroaster.SREmployeeListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a page of a shift's unavailability requests ("api/employee_unavailability_list").
 */
public class UnAvailableReqResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("employee_list")
    @Expose
    private List<SREmployeeListResponse.EmployeeList> employeeList;
    @SerializedName("total")
    @Expose
    private Integer total;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<SREmployeeListResponse.EmployeeList> getEmployeeList() {
        // A response without employee_list leaves the field null. The first call stores a new
        // empty list here, so later calls return that same list and anything added to it is kept.
        if (employeeList == null) {
            employeeList = new ArrayList<>();
        }
        return employeeList;
    }

    public void setEmployeeList(List<SREmployeeListResponse.EmployeeList> employeeList) {
        this.employeeList = employeeList;
    }

    public Integer getTotal() {
        return PojoUtils.checkResultAsInt(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
