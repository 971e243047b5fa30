/*
 * Holds the parsed reply for pending shift roster approvals, filled by Gson from the keys named in
 * each @SerializedName. The top level carries the status, the server total, the approve-all flag
 * and two lists: pending request rows of every kind in one shared row class, and role-wise counts
 * for a single request. Most getters pass their value through a PojoUtils helper, but total,
 * showApproveAllFlag, activeFlag and approvalFlag come back exactly as parsed, so those four can
 * be null. Each list getter swaps a null list for a new empty ArrayList stored on the object, so
 * callers can loop or add without a null check.
 */
package com.lanvitia.peopledesk.teamleader.approval.shiftroaster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the shift roster requests awaiting approval: the lists of requirement, change
 * and removal requests (shiftRequirementApprovalPendingList) and, for one request, its role-wise
 * old and new employee counts (roleWiseList).
 */
public class ShiftRosterResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /** Total rows on the server; left null when missing (the list screen tests it against null). */
    @SerializedName("total")
    @Expose
    private Integer total;
    /** 1 shows the approve-all bar; left null when missing. */
    @SerializedName("show_approve_all_flag")
    @Expose
    private Integer showApproveAllFlag;
    /**
     * Gson builds the elements from the field's generic type, so each entry becomes a
     * ShiftRequirementApprovalPendingList; a missing or null key leaves the field null until the
     * getter replaces it.
     */
    @SerializedName("shift_requirement_approval_pending_list")
    @Expose
    private List<ShiftRequirementApprovalPendingList> shiftRequirementApprovalPendingList;
    @SerializedName("role_wise_list")
    @Expose
    private List<RolewiseList> roleWiseList;

    /**
     * Read through PojoUtils.checkBoolean instead of returned raw, so what a missing status turns
     * into is decided in that helper.
     */
    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returned raw, unlike the id and string getters, so a reply without total yields null;
     * unboxing a null Integer into an int throws NullPointerException, so the null test must come
     * first.
     */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Also raw, so a caller must handle null before unboxing it into an int comparison.
     */
    public Integer getShowApproveAllFlag() {
        return showApproveAllFlag;
    }

    public void setShowApproveAllFlag(Integer showApproveAllFlag) {
        this.showApproveAllFlag = showApproveAllFlag;
    }

    /**
     * The first call on a reply without the key stores a new empty ArrayList in the field and
     * returns it, so later calls get the same instance and rows added through it stay on this
     * object.
     */
    public List<ShiftRequirementApprovalPendingList> getShiftRequirementApprovalPendingList() {
        if (shiftRequirementApprovalPendingList == null) {
            shiftRequirementApprovalPendingList = new ArrayList<>();
        }
        return shiftRequirementApprovalPendingList;
    }

    /**
     * Null may be set; the next getter call replaces it with a fresh empty list.
     */
    public void setShiftRequirementApprovalPendingList(List<ShiftRequirementApprovalPendingList> shiftRequirementApprovalPendingList) {
        this.shiftRequirementApprovalPendingList = shiftRequirementApprovalPendingList;
    }

    /**
     * Same lazy empty-list default as getShiftRequirementApprovalPendingList, kept on this object
     * once created.
     */
    public List<RolewiseList> getRoleWiseList() {
        if (roleWiseList == null) {
            roleWiseList = new ArrayList<>();
        }
        return roleWiseList;
    }

    public void setRoleWiseList(List<RolewiseList> roleWiseList) {
        this.roleWiseList = roleWiseList;
    }

    /**
     * One pending request row; requirement, change and removal rows all use this class, so it
     * holds single shift and branch names beside old and new pairs, and a key absent from a reply
     * leaves its field null.
     */
    public class ShiftRequirementApprovalPendingList {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("active_flag")
        @Expose
        private Integer activeFlag;
        /**
         * The numeric approval_flag sits beside the text approval_label; the label passes through
         * PojoUtils.checkResult while this flag and activeFlag are returned raw and can be null.
         */
        @SerializedName("approval_flag")
        @Expose
        private Integer approvalFlag;
        @SerializedName("approval_label")
        @Expose
        private String approvalLabel;
        /** The tab type (shift_req_approval, change_shift_approval, remove_shift_approval); the screens set it on the first row. */
        @SerializedName("action_type")
        @Expose
        private String actionType;
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        /**
         * emp_name and the first_name/last_name pair are separate keys; the model never joins the
         * two names into emp_name or splits it.
         */
        @SerializedName("emp_name")
        @Expose
        private String empName;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("emp_id")
        @Expose
        private String empId;
        @SerializedName("branch_name")
        @Expose
        private String branchName;
        /**
         * Three separate date keys are kept (date, shift_date, requested_date), all as text; no
         * parsing or formatting happens here, so the format is whatever the server sent.
         */
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("shift_date")
        @Expose
        private String shiftDate;
        @SerializedName("requested_date")
        @Expose
        private String requestedDate;
        @SerializedName("requested_by")
        @Expose
        private String requestedBy;
        @SerializedName("shift_name")
        @Expose
        private String shiftName;
        @SerializedName("new_shift_name")
        @Expose
        private String newShiftName;
        /**
         * The old and new shift names, and the branch pair below, are mapped key by key next to
         * the plain shift_name and branch_name; nothing copies one into another.
         */
        @SerializedName("old_shift_name")
        @Expose
        private String oldShiftName;
        @SerializedName("old_branch_name")
        @Expose
        private String oldBranchName;
        @SerializedName("new_branch_name")
        @Expose
        private String newBranchName;

        /**
         * id goes through PojoUtils.checkResultAsInt, unlike the two flags below, which are
         * returned as parsed.
         */
        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getActiveFlag() {
            return activeFlag;
        }

        public void setActiveFlag(Integer activeFlag) {
            this.activeFlag = activeFlag;
        }

        public Integer getApprovalFlag() {
            return approvalFlag;
        }

        public void setApprovalFlag(Integer approvalFlag) {
            this.approvalFlag = approvalFlag;
        }

        public String getApprovalLabel() {
            return PojoUtils.checkResult(approvalLabel);
        }

        public void setApprovalLabel(String approvalLabel) {
            this.approvalLabel = approvalLabel;
        }

        public String getActionType() {
            return PojoUtils.checkResult(actionType);
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getEmpName() {
            return PojoUtils.checkResult(empName);
        }

        public void setEmpName(String empName) {
            this.empName = empName;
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

        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getDate() {
            return PojoUtils.checkResult(date);
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getShiftDate() {
            return PojoUtils.checkResult(shiftDate);
        }

        public void setShiftDate(String shiftDate) {
            this.shiftDate = shiftDate;
        }

        public String getRequestedDate() {
            return PojoUtils.checkResult(requestedDate);
        }

        public void setRequestedDate(String requestedDate) {
            this.requestedDate = requestedDate;
        }

        public String getRequestedBy() {
            return PojoUtils.checkResult(requestedBy);
        }

        public void setRequestedBy(String requestedBy) {
            this.requestedBy = requestedBy;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public String getNewShiftName() {
            return PojoUtils.checkResult(newShiftName);
        }

        public void setNewShiftName(String newShiftName) {
            this.newShiftName = newShiftName;
        }

        public String getOldShiftName() {
            return PojoUtils.checkResult(oldShiftName);
        }

        public void setOldShiftName(String oldShiftName) {
            this.oldShiftName = oldShiftName;
        }

        public String getOldBranchName() {
            return PojoUtils.checkResult(oldBranchName);
        }

        public void setOldBranchName(String oldBranchName) {
            this.oldBranchName = oldBranchName;
        }

        public String getNewBranchName() {
            return PojoUtils.checkResult(newBranchName);
        }

        public void setNewBranchName(String newBranchName) {
            this.newBranchName = newBranchName;
        }
    }

    /**
     * One role's counts for a single request; both counts pass through PojoUtils.checkResultAsInt,
     * unlike the top-level total, which is returned raw.
     */
    public class RolewiseList {

        @SerializedName("role_name")
        @Expose
        private String roleName;
        /** Employee count before the request. */
        @SerializedName("old")
        @Expose
        private Integer old;
        /** Employee count the request asks for (JSON "new"; read as getNew()). */
        @SerializedName("new")
        @Expose
        private Integer newCount;

        public String getRoleName() {
            return PojoUtils.checkResult(roleName);
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public Integer getOld() {
            return PojoUtils.checkResultAsInt(old);
        }

        public void setOld(Integer old) {
            this.old = old;
        }

        public Integer getNew() {
            return PojoUtils.checkResultAsInt(newCount);
        }

        public void setNew(Integer newCount) {
            this.newCount = newCount;
        }
    }
}
