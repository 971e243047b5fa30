/*
 * Models the parsed reply for an employee's outlet shuffle detail, binding each field to a JSON
 * key with Gson's SerializedName. The outer object holds two flags and three lists: the current
 * outlet in OldOutletDetail, any shuffle request in NewOutletDetails, and the outlet's shifts as
 * ListDialogResponse entries. A NewOutletDetails item carries both the old and the new address and
 * manager, so one item is enough to show a request's before and after. List getters swap a null
 * field for an empty ArrayList that they keep, and scalar getters pass the field through a
 * PojoUtils helper before returning it.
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
 * Reply of the outlet shuffle detail of an employee: the current outlet, or the shuffle already
 * applied for (old and new outlet, shift and state), and the shifts of the outlet.
 */
public class ShuffleDetailResponse implements Serializable {

    /**
     * Read through getStatus, which passes the value through PojoUtils.checkBoolean.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Bound to "old_outlet_details"; a missing key leaves null here until getOldOutletDetails is
     * called.
     */
    @Expose
    @SerializedName("old_outlet_details")
    private List<OldOutletDetail> oldOutletDetails;

    /**
     * Bound to "new_outlet_details"; each element pairs the old and new outlet for one request.
     */
    @Expose
    @SerializedName("new_outlet_details")
    private List<NewOutletDetails> newOutletDetails;

    /**
     * 1 when a shuffle was already applied for.
     */
    @Expose
    @SerializedName("applied_shuffle_flag")
    private Integer appliedShuffleFlag;

    /**
     * 1 when a shift has to be picked for the new outlet.
     */
    @Expose
    @SerializedName("shift_requirement_flag")
    private Integer shiftRequirementFlag;

    /**
     * Shifts offered for picking when shiftRequirementFlag is 1.
     */
    @Expose
    @SerializedName("outlet_shifts")
    private List<ListDialogResponse> outletShifts;

    /**
     * Callers get the result of checkBoolean rather than the raw field.
     */
    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * On a null field this stores a new empty ArrayList and returns it, so later calls share that
     * instance; a reply with no current outlet gives size 0, and get(0) would then throw
     * IndexOutOfBoundsException.
     */
    public List<OldOutletDetail> getOldOutletDetails() {
        if (oldOutletDetails == null) {
            oldOutletDetails = new ArrayList<>();
        }
        return oldOutletDetails;
    }

    /**
     * Null is stored as given; the next getter call replaces it with an empty list.
     */
    public void setOldOutletDetails(List<OldOutletDetail> oldOutletDetails) {
        this.oldOutletDetails = oldOutletDetails;
    }

    /**
     * Same lazy rule as getOldOutletDetails. Example: with appliedShuffleFlag 0 and no
     * "new_outlet_details" key, this returns an empty list rather than null.
     */
    public List<NewOutletDetails> getNewOutletDetails() {
        if (newOutletDetails == null) {
            newOutletDetails = new ArrayList<>();
        }
        return newOutletDetails;
    }

    public void setNewOutletDetails(List<NewOutletDetails> newOutletDetails) {
        this.newOutletDetails = newOutletDetails;
    }

    /**
     * Compare the returned value with 1 to tell whether a request exists; the flag and the
     * newOutletDetails list are parsed independently, so nothing here checks that they agree.
     */
    public Integer getAppliedShuffleFlag() {
        return PojoUtils.checkResultAsInt(appliedShuffleFlag);
    }

    public void setAppliedShuffleFlag(Integer appliedShuffleFlag) {
        this.appliedShuffleFlag = appliedShuffleFlag;
    }

    /**
     * Compare with 1 to decide whether a shift must be picked from getOutletShifts.
     */
    public Integer getShiftRequirementFlag() {
        return PojoUtils.checkResultAsInt(shiftRequirementFlag);
    }

    public void setShiftRequirementFlag(Integer shiftRequirementFlag) {
        this.shiftRequirementFlag = shiftRequirementFlag;
    }

    /**
     * Same lazy empty-list rule; when shiftRequirementFlag is 1 but this list is empty there is
     * nothing to pick.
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

    /**
     * The employee's current outlet.
     */
    public class OldOutletDetail implements Serializable {

        /**
         * Each address part is a separate string, so callers join them in their own order, for
         * example building, street, city, state, country and pincode.
         */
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

        /**
         * Pincode is text, which keeps a leading zero that an integer would drop, for example
         * "012345".
         */
        @Expose
        @SerializedName("pincode")
        private String pincode;

        /**
         * Manager name and employee id of the current outlet, stored as sent.
         */
        @Expose
        @SerializedName("manager_name")
        private String managerName;

        @Expose
        @SerializedName("manager_emp_id")
        private String managerEmpId;

        /**
         * Returns the branch name after PojoUtils.checkResult; each getter in this class follows
         * that pattern.
         */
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

        /**
         * This is the region field "state", not the state of a request, which lives in
         * NewOutletDetails.status.
         */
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

        public String getManagerName() {
            return PojoUtils.checkResult(managerName);
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }

        public String getManagerEmpId() {
            return PojoUtils.checkResult(managerEmpId);
        }

        public void setManagerEmpId(String managerEmpId) {
            this.managerEmpId = managerEmpId;
        }
    }

    /**
     * A shuffle applied for: from the old outlet to the new one.
     */
    public class NewOutletDetails implements Serializable {

        /**
         * Request id, the only numeric identifier in this item.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * 0 pending, 1 approved, 2 rejected.
         */
        @Expose
        @SerializedName("status")
        private Integer status;

        /**
         * Both reasons are plain text; nothing here ties rejectReason to status 2, so check status
         * before showing it.
         */
        @Expose
        @SerializedName("request_reason")
        private String requestReason;

        @Expose
        @SerializedName("reject_reason")
        private String rejectReason;

        /**
         * The new_ fields describe the destination outlet: the same address parts as
         * OldOutletDetail, plus its manager.
         */
        @Expose
        @SerializedName("new_branch_name")
        private String newBranchName;

        @Expose
        @SerializedName("new_building_name")
        private String newBuildingName;

        @Expose
        @SerializedName("new_street")
        private String newStreet;

        @Expose
        @SerializedName("new_city_name")
        private String newCityName;

        @Expose
        @SerializedName("new_state")
        private String newState;

        @Expose
        @SerializedName("new_country")
        private String newCountry;

        @Expose
        @SerializedName("new_pincode")
        private String newPincode;

        @Expose
        @SerializedName("new_manager_name")
        private String newManagerName;

        @Expose
        @SerializedName("new_manager_emp_id")
        private String newManagerEmpId;

        /**
         * The old_ fields repeat the origin outlet inside this item, so a request can be shown
         * without reading getOldOutletDetails.
         */
        @Expose
        @SerializedName("old_branch_name")
        private String oldBranchName;

        @Expose
        @SerializedName("old_building_name")
        private String oldBuildingName;

        @Expose
        @SerializedName("old_street")
        private String oldStreet;

        @Expose
        @SerializedName("old_city_name")
        private String oldCityName;

        @Expose
        @SerializedName("old_state")
        private String oldState;

        @Expose
        @SerializedName("old_country")
        private String oldCountry;

        @Expose
        @SerializedName("old_pincode")
        private String oldPincode;

        @Expose
        @SerializedName("old_manager_name")
        private String oldManagerName;

        @Expose
        @SerializedName("old_manager_emp_id")
        private String oldManagerEmpId;

        /**
         * Shift chosen for the new outlet, with its start and end times kept as text.
         */
        @Expose
        @SerializedName("shift_name")
        private String shiftName;

        @Expose
        @SerializedName("start_time")
        private String startTime;

        @Expose
        @SerializedName("end_time")
        private String endTime;

        /**
         * Id read through PojoUtils.checkResultAsInt into a boxed Integer.
         */
        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * Compare with 0, 1 or 2, as the field comment lists, using equals or intValue since the
         * result is a boxed Integer. Example: a rejected request reports 2.
         */
        public Integer getStatus() {
            return PojoUtils.checkResultAsInt(status);
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getRequestReason() {
            return PojoUtils.checkResult(requestReason);
        }

        public void setRequestReason(String requestReason) {
            this.requestReason = requestReason;
        }

        public String getRejectReason() {
            return PojoUtils.checkResult(rejectReason);
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public String getNewBranchName() {
            return PojoUtils.checkResult(newBranchName);
        }

        public void setNewBranchName(String newBranchName) {
            this.newBranchName = newBranchName;
        }

        public String getNewBuildingName() {
            return PojoUtils.checkResult(newBuildingName);
        }

        public void setNewBuildingName(String newBuildingName) {
            this.newBuildingName = newBuildingName;
        }

        public String getNewStreet() {
            return PojoUtils.checkResult(newStreet);
        }

        public void setNewStreet(String newStreet) {
            this.newStreet = newStreet;
        }

        public String getNewCityName() {
            return PojoUtils.checkResult(newCityName);
        }

        public void setNewCityName(String newCityName) {
            this.newCityName = newCityName;
        }

        /**
         * Region of the new outlet, not the state of the request.
         */
        public String getNewState() {
            return PojoUtils.checkResult(newState);
        }

        public void setNewState(String newState) {
            this.newState = newState;
        }

        public String getNewCountry() {
            return PojoUtils.checkResult(newCountry);
        }

        public void setNewCountry(String newCountry) {
            this.newCountry = newCountry;
        }

        public String getNewPincode() {
            return PojoUtils.checkResult(newPincode);
        }

        public void setNewPincode(String newPincode) {
            this.newPincode = newPincode;
        }

        public String getNewManagerName() {
            return PojoUtils.checkResult(newManagerName);
        }

        public void setNewManagerName(String newManagerName) {
            this.newManagerName = newManagerName;
        }

        public String getNewManagerEmpId() {
            return PojoUtils.checkResult(newManagerEmpId);
        }

        public void setNewManagerEmpId(String newManagerEmpId) {
            this.newManagerEmpId = newManagerEmpId;
        }

        public String getOldBranchName() {
            return PojoUtils.checkResult(oldBranchName);
        }

        public void setOldBranchName(String oldBranchName) {
            this.oldBranchName = oldBranchName;
        }

        public String getOldBuildingName() {
            return PojoUtils.checkResult(oldBuildingName);
        }

        public void setOldBuildingName(String oldBuildingName) {
            this.oldBuildingName = oldBuildingName;
        }

        public String getOldStreet() {
            return PojoUtils.checkResult(oldStreet);
        }

        public void setOldStreet(String oldStreet) {
            this.oldStreet = oldStreet;
        }

        public String getOldCityName() {
            return PojoUtils.checkResult(oldCityName);
        }

        public void setOldCityName(String oldCityName) {
            this.oldCityName = oldCityName;
        }

        /**
         * Region of the old outlet, kept as text like the other old_ fields.
         */
        public String getOldState() {
            return PojoUtils.checkResult(oldState);
        }

        public void setOldState(String oldState) {
            this.oldState = oldState;
        }

        public String getOldCountry() {
            return PojoUtils.checkResult(oldCountry);
        }

        public void setOldCountry(String oldCountry) {
            this.oldCountry = oldCountry;
        }

        public String getOldPincode() {
            return PojoUtils.checkResult(oldPincode);
        }

        public void setOldPincode(String oldPincode) {
            this.oldPincode = oldPincode;
        }

        public String getOldManagerName() {
            return PojoUtils.checkResult(oldManagerName);
        }

        public void setOldManagerName(String oldManagerName) {
            this.oldManagerName = oldManagerName;
        }

        public String getOldManagerEmpId() {
            return PojoUtils.checkResult(oldManagerEmpId);
        }

        public void setOldManagerEmpId(String oldManagerEmpId) {
            this.oldManagerEmpId = oldManagerEmpId;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public String getStartTime() {
            return PojoUtils.checkResult(startTime);
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return PojoUtils.checkResult(endTime);
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
