/*
 * Models an outlet picked for a shuffle request, binding each field to a JSON key through Gson's
 * SerializedName. The outer object carries a status flag, the outlet in NewOutletDetail, its
 * managers in ManagerDetail, the outlet's shifts and a shift requirement flag. It is Serializable,
 * so the whole picked outlet can travel as one value under "OUTLET_DATA", as the class comment
 * says. List getters replace a null field with an empty ArrayList that they keep, and scalar
 * getters pass the field through a PojoUtils helper.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An outlet picked for a shuffle (handed back by the outlet search as "OUTLET_DATA"): the outlet,
 * its manager and its shifts.
 */
public class ShuffleManagerResponce implements Serializable {

    /**
     * Read through getStatus, which applies PojoUtils.checkBoolean.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Unlike the detail reply's outlet types, this one carries a numeric branch_id and leaves the
     * manager to managerDetails.
     */
    @Expose
    @SerializedName("new_outlet_details")
    private List<NewOutletDetail> newOutletDetails;

    @Expose
    @SerializedName("manager_details")
    private List<ManagerDetail> managerDetails;

    @Expose
    @SerializedName("outlet_shifts")
    private List<ListDialogResponse> outletShifts;

    /**
     * Compare with 1 through the getter to know whether a shift from outletShifts must be chosen.
     */
    @Expose
    @SerializedName("shift_requirement_flag")
    private Integer shiftRequirementFlag;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Lazily swaps null for a stored empty ArrayList; check isEmpty before get(0), since a reply
     * without the key gives size 0.
     */
    public List<NewOutletDetail> getNewOutletDetails() {
        if (newOutletDetails == null) {
            newOutletDetails = new ArrayList<>();
        }
        return newOutletDetails;
    }

    public void setNewOutletDetails(List<NewOutletDetail> newOutletDetails) {
        this.newOutletDetails = newOutletDetails;
    }

    /**
     * Same lazy rule; managers are in a list apart from the outlet list, so pairing the two is
     * left to the caller.
     */
    public List<ManagerDetail> getManagerDetails() {
        if (managerDetails == null) {
            managerDetails = new ArrayList<>();
        }
        return managerDetails;
    }

    public void setManagerDetails(List<ManagerDetail> managerDetails) {
        this.managerDetails = managerDetails;
    }

    /**
     * Same lazy rule as the other lists in this class, so an absent "outlet_shifts" key gives an
     * empty list, not null.
     */
    public List<ListDialogResponse> getOutletShifts() {
        if (outletShifts == null) {
            outletShifts = new ArrayList<>();
        }
        return outletShifts;
    }

    public void setOutletShifts(List<ListDialogResponse> outletShifts) {
        this.outletShifts = outletShifts;
    }

    public Integer getShiftRequirementFlag() {
        return PojoUtils.checkResultAsInt(shiftRequirementFlag);
    }

    public void setShiftRequirementFlag(Integer shiftRequirementFlag) {
        this.shiftRequirementFlag = shiftRequirementFlag;
    }

    /**
     * Address of the chosen outlet, with a numeric branch id that the text fields lack.
     */
    public class NewOutletDetail implements Serializable {

        @Expose
        @SerializedName("branch_id")
        private Integer branchId;

        @Expose
        @SerializedName("branch_name")
        private String branchName;

        @Expose
        @SerializedName("building_name")
        private String buildingName;

        @Expose
        @SerializedName("branch_street")
        private String branchStreet;

        @Expose
        @SerializedName("city_name")
        private String cityName;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("country")
        private String country;

        @Expose
        @SerializedName("pincode")
        private String pincode;

        /**
         * Returns the id through checkResultAsInt as a boxed Integer; compare it with equals, not
         * ==.
         */
        public Integer getBranchId() {
            return PojoUtils.checkResultAsInt(branchId);
        }

        public void setBranchId(Integer branchId) {
            this.branchId = branchId;
        }

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBuildingName() {
            return PojoUtils.checkResult(buildingName);
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getBranchStreet() {
            return PojoUtils.checkResult(branchStreet);
        }

        public void setBranchStreet(String branchStreet) {
            this.branchStreet = branchStreet;
        }

        public String getCityName() {
            return PojoUtils.checkResult(cityName);
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getState() {
            return PojoUtils.checkResult(state);
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCountry() {
            return PojoUtils.checkResult(country);
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPincode() {
            return PojoUtils.checkResult(pincode);
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }
    }

    /**
     * One manager of the chosen outlet: a numeric id, an employee id as text, and a name.
     */
    public class ManagerDetail implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * The employee id is text and separate from the numeric id above; the two are not
         * interchangeable.
         */
        @Expose
        @SerializedName("emp_id")
        private String empId;

        @Expose
        @SerializedName("manager_name")
        private String managerName;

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

        public String getManagerName() {
            return PojoUtils.checkResult(managerName);
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }
    }
}
