/*
 * Gson maps the overtime detail reply onto this class, which holds a status flag, a list of
 * OverTimeData requests, and the approval and rejection reasons offered in pick dialogs. Each list
 * getter creates and stores an empty list when its key is absent, so no getter returns a null
 * list. The empty list still has no first item, so a caller reading the request must check the
 * size before get(0). OverTimeData hands out its fields through PojoUtils helpers, and each stays
 * as text or an Integer exactly as the reply sends it.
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
 * Reply of api/get_overtime_detail: the overtime request (first item of "data") and the approval
 * and rejection reasons.
 */
public class OverTimeApprovalResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * The data is a list even when one request is read. Calling get(0) on the empty list that
     * getData builds for an absent key throws IndexOutOfBoundsException.
     */
    @Expose
    @SerializedName("data")
    private List<OverTimeData> data;

    @Expose
    @SerializedName("approval_reasons")
    private List<ListDialogResponse> approvalReasons;

    @Expose
    @SerializedName("reject_reasons")
    private List<ListDialogResponse> rejectReasons;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The list is created once and stored, so getData().isEmpty() is the check for a reply that
     * carried no request.
     */
    public List<OverTimeData> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<OverTimeData> data) {
        this.data = data;
    }

    /**
     * Approval and rejection reasons are separate lists of the same ListDialogResponse type. The
     * dialog must be fed the list that matches the action the leader picked.
     */
    public List<ListDialogResponse> getApprovalReasons() {
        if (approvalReasons == null) {
            approvalReasons = new ArrayList<>();
        }
        return approvalReasons;
    }

    public void setApprovalReasons(List<ListDialogResponse> approvalReasons) {
        this.approvalReasons = approvalReasons;
    }

    /**
     * An absent reject_reasons gives a stored empty list, so a rejection dialog built from it
     * simply shows no choices instead of failing.
     */
    public List<ListDialogResponse> getRejectReasons() {
        if (rejectReasons == null) {
            rejectReasons = new ArrayList<>();
        }
        return rejectReasons;
    }

    public void setRejectReasons(List<ListDialogResponse> rejectReasons) {
        this.rejectReasons = rejectReasons;
    }

    /**
     * This is a non-static inner class, so each request belongs to an enclosing
     * OverTimeApprovalResponse. Java serialization of a request also writes that enclosing
     * response.
     */
    public class OverTimeData implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("employee_id")
        private String employeeId;

        @Expose
        @SerializedName("first_name")
        private String firstName;

        @Expose
        @SerializedName("last_name")
        private String lastName;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        @Expose
        @SerializedName("outlet_name")
        private String outletName;

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("overtime_date")
        private String overtimeDate;

        /**
         * Check-in and check-out times are kept as the strings the server sends. Any comparison or
         * duration needs parsing first.
         */
        @Expose
        @SerializedName("check_in_time")
        private String checkInTime;

        @Expose
        @SerializedName("check_out_time")
        private String checkOutTime;

        /**
         * Overtime hours arrive as text, not a number, so a caller must parse them before doing
         * arithmetic such as summing requests.
         */
        @Expose
        @SerializedName("ot_hours")
        private String otHours;

        @Expose
        @SerializedName("ot_type")
        private String otType;

        @Expose
        @SerializedName("remarks")
        private String remarks;

        /**
         * 0 pending.
         */
        @Expose
        @SerializedName("approve_flag")
        private Integer approveFlag;

        @Expose
        @SerializedName("label_message")
        private String labelMessage;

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

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getOutletName() {
            return PojoUtils.checkResult(outletName);
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }

        /**
         * This returns the string as sent. Turning it into a date with the pattern noted on the
         * field is up to the caller.
         */
        public String getOvertimeDate() {
            return PojoUtils.checkResult(overtimeDate);
        }

        public void setOvertimeDate(String overtimeDate) {
            this.overtimeDate = overtimeDate;
        }

        public String getCheckInTime() {
            return PojoUtils.checkResult(checkInTime);
        }

        public void setCheckInTime(String checkInTime) {
            this.checkInTime = checkInTime;
        }

        public String getCheckOutTime() {
            return PojoUtils.checkResult(checkOutTime);
        }

        public void setCheckOutTime(String checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        public String getOtHours() {
            return PojoUtils.checkResult(otHours);
        }

        public void setOtHours(String otHours) {
            this.otHours = otHours;
        }

        public String getOtType() {
            return PojoUtils.checkResult(otType);
        }

        public void setOtType(String otType) {
            this.otType = otType;
        }

        public String getRemarks() {
            return PojoUtils.checkResult(remarks);
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * The getter passes the field through checkResultAsInt, so what an absent approve_flag
         * yields depends on that helper. Callers test the result against 0 to decide whether the
         * request still awaits action.
         */
        public Integer getApproveFlag() {
            return PojoUtils.checkResultAsInt(approveFlag);
        }

        public void setApproveFlag(Integer approveFlag) {
            this.approveFlag = approveFlag;
        }

        /**
         * The label text is shown as sent and read through checkResult like the other strings.
         */
        public String getLabelMessage() {
            return PojoUtils.checkResult(labelMessage);
        }

        public void setLabelMessage(String labelMessage) {
            this.labelMessage = labelMessage;
        }
    }
}
