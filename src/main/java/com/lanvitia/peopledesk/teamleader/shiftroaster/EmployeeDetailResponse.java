/*
 * Holds one employee's detail reply: a status, a profile that reuses
 * SREmployeeListResponse.EmployeeList, and ShiftOverView title/value pairs for display rows. Both
 * object getters create and keep a default when their field is absent: an empty list for the
 * overview and a blank EmployeeList for the profile. Scalar getters return through PojoUtils.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one employee's shift detail ("api/employee_shift_detail"): the profile and the
 * overview rows.
 */
public class EmployeeDetailResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("employee_info")
    @Expose
    private SREmployeeListResponse.EmployeeList employeeInfo;
    @SerializedName("shift_over_view")
    @Expose
    private List<ShiftOverView> shiftOverView;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /** Never null, so the screen can read the profile fields directly. */
    public SREmployeeListResponse.EmployeeList getEmployeeInfo() {
        if (employeeInfo == null) {
            // EmployeeList is a non-static inner class, so a throwaway SREmployeeListResponse is
            // built only to own it. The new profile has every field null, and it is stored so
            // later reads return the same object.
            employeeInfo = new SREmployeeListResponse().new EmployeeList();
        }
        return employeeInfo;
    }

    public void setEmployeeInfo(SREmployeeListResponse.EmployeeList employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    /**
     * Stores the empty list it creates, so an absent shift_over_view gives zero rows rather than
     * null.
     */
    public List<ShiftOverView> getShiftOverView() {
        if (shiftOverView == null) {
            shiftOverView = new ArrayList<>();
        }
        return shiftOverView;
    }

    public void setShiftOverView(List<ShiftOverView> shiftOverView) {
        this.shiftOverView = shiftOverView;
    }

    /**
     * One label/value row. Both parts are kept as strings and passed through PojoUtils.checkResult
     * as they are.
     */
    public class ShiftOverView {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("value")
        @Expose
        private String value;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return PojoUtils.checkResult(value);
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
