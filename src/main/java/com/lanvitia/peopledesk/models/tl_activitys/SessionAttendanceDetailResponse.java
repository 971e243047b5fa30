/*
 * Models the parsed reply for one session attendance approval detail, with each field bound to a
 * JSON key through Gson's SerializedName. The outer object carries the success flag, the
 * reason-required flag and three lists. The inner ApprovalList type holds a single check-in or
 * check-out with its times, photos, coordinates and remarks. Scalar getters pass their field
 * through a PojoUtils helper before returning it. List getters replace a null field with an empty
 * ArrayList and keep it, so later calls share one list, while setters store what they are given,
 * null included.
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
 * Reply of a session attendance approval's detail: the session check-in or check-out (first item of
 * "approval_list") and the approval and rejection reasons.
 */
public class SessionAttendanceDetailResponse implements Serializable {

    /**
     * Expose only takes effect when the Gson instance is built to skip unannotated fields; with
     * such a Gson, dropping the annotation from any field here stops that key from being read.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * 1 when approving needs a reason picked from approvalReasons.
     */
    @Expose
    @SerializedName("approval_reason_flag")
    private Integer getApprovalReason;

    /**
     * Choices shown when getApprovalReason is 1; stays null if the reply lacks the key, until a
     * getter call or a setter changes it.
     */
    @Expose
    @SerializedName("approval_reasons")
    private List<ListDialogResponse> approvalReasons;

    /**
     * Choices offered when rejecting, parsed from "reject_reasons" in the same shape as the
     * approval reasons.
     */
    @Expose
    @SerializedName("reject_reasons")
    private List<ListDialogResponse> rejectReasons;

    /**
     * Read through getApprovalList; per the class comment only its first item is used.
     */
    @Expose
    @SerializedName("approval_list")
    private List<ApprovalList> approvalList;

    /**
     * The result is what PojoUtils.checkBoolean returns for the field, so reading status directly
     * inside this class skips that step.
     */
    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The doubled Get follows from the field name; parsing uses the SerializedName key, so
     * renaming the field or the accessor leaves the JSON binding untouched. Compare the result
     * with 1 to decide whether a reason must be picked.
     */
    public Integer getGetApprovalReason() {
        return PojoUtils.checkResultAsInt(getApprovalReason);
    }

    public void setGetApprovalReason(Integer getApprovalReason) {
        this.getApprovalReason = getApprovalReason;
    }

    /**
     * On the first call with a null field this stores a new empty ArrayList, so every later call
     * returns that same instance and additions through it stay in this object. Example: a reply
     * without "approval_reasons" yields size 0, and after one add the next call reports size 1.
     */
    public List<ListDialogResponse> getApprovalReasons() {
        if (approvalReasons == null) {
            approvalReasons = new ArrayList<>();
        }
        return approvalReasons;
    }

    /**
     * Null is accepted and kept; the next getApprovalReasons call replaces it with a fresh empty
     * list.
     */
    public void setApprovalReasons(List<ListDialogResponse> approvalReasons) {
        this.approvalReasons = approvalReasons;
    }

    /**
     * Follows the same lazy rule as getApprovalReasons, so an absent "reject_reasons" key gives an
     * empty list that later calls share.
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
     * A reply without "approval_list" gives an empty list here, so get(0) throws
     * IndexOutOfBoundsException unless the size is checked first.
     */
    public List<ApprovalList> getApprovalList() {
        if (approvalList == null) {
            approvalList = new ArrayList<>();
        }
        return approvalList;
    }

    public void setApprovalList(List<ApprovalList> approvalList) {
        this.approvalList = approvalList;
    }

    /**
     * One session check-in or check-out.
     */
    public class ApprovalList implements Serializable {

        /**
         * "check_in" or "check_out".
         */
        @Expose
        @SerializedName("type")
        private String type;

        /**
         * The text fields that follow are stored exactly as sent; none is trimmed or parsed in
         * this class.
         */
        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("employee_id")
        private String employeeId;

        @Expose
        @SerializedName("branch_name")
        private String branchName;

        @Expose
        @SerializedName("session_name")
        private String sessionName;

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("shift_date")
        private String shiftDate;

        /**
         * Session start and end are strings, so comparing them with the check-in or check-out time
         * means parsing both in one format first.
         */
        @Expose
        @SerializedName("start_time")
        private String startTime;

        @Expose
        @SerializedName("end_time")
        private String endTime;

        /**
         * Nothing here enforces which of the two times holds a value; read type to know which
         * event this item describes.
         */
        @Expose
        @SerializedName("check_in_time")
        private String checkInTime;

        @Expose
        @SerializedName("check_out_time")
        private String checkOutTime;

        /**
         * Profile picture and selfie are separate strings, one for each image.
         */
        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        @Expose
        @SerializedName("selfie")
        private String selfie;

        /**
         * Captured and base coordinates are all strings; measuring the gap between them needs each
         * parsed to a double, for example "12.5" becoming 12.5.
         */
        @Expose
        @SerializedName("latitude")
        private String latitude;

        @Expose
        @SerializedName("longitude")
        private String longitude;

        @Expose
        @SerializedName("base_latitude")
        private String baseLatitude;

        @Expose
        @SerializedName("base_longitude")
        private String baseLongitude;

        /**
         * Allowed distance from the base, in metres, as text.
         */
        @Expose
        @SerializedName("location_distance")
        private String locationDistance;

        @Expose
        @SerializedName("address")
        private String address;

        /**
         * Distance and timing remarks arrive ready-made in the reply; nothing in this class
         * derives them from the coordinates or times.
         */
        @Expose
        @SerializedName("distance_remarks")
        private String distanceRemarks;

        @Expose
        @SerializedName("timing_remarks")
        private String timingRemarks;

        /**
         * 0 pending, 1 approved.
         */
        @Expose
        @SerializedName("approval_flag")
        private Integer approvalFlag;

        /**
         * Stored as sent, apart from approvalFlag; nothing here keeps the message and the flag in
         * step.
         */
        @Expose
        @SerializedName("label_message")
        private String labelMessage;

        /**
         * Compare the returned value with "check_in" or "check_out", not the raw field, since only
         * the getter applies PojoUtils.checkResult.
         */
        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getEmployeeId() {
            return PojoUtils.checkResult(employeeId);
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getSessionName() {
            return PojoUtils.checkResult(sessionName);
        }

        public void setSessionName(String sessionName) {
            this.sessionName = sessionName;
        }

        public String getShiftDate() {
            return PojoUtils.checkResult(shiftDate);
        }

        public void setShiftDate(String shiftDate) {
            this.shiftDate = shiftDate;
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

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getSelfie() {
            return PojoUtils.checkResult(selfie);
        }

        public void setSelfie(String selfie) {
            this.selfie = selfie;
        }

        public String getLatitude() {
            return PojoUtils.checkResult(latitude);
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return PojoUtils.checkResult(longitude);
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getBaseLatitude() {
            return PojoUtils.checkResult(baseLatitude);
        }

        public void setBaseLatitude(String baseLatitude) {
            this.baseLatitude = baseLatitude;
        }

        public String getBaseLongitude() {
            return PojoUtils.checkResult(baseLongitude);
        }

        public void setBaseLongitude(String baseLongitude) {
            this.baseLongitude = baseLongitude;
        }

        /**
         * Returns text; parse it, for example "100" to 100 metres, before comparing it with a
         * measured distance.
         */
        public String getLocationDistance() {
            return PojoUtils.checkResult(locationDistance);
        }

        public void setLocationDistance(String locationDistance) {
            this.locationDistance = locationDistance;
        }

        public String getAddress() {
            return PojoUtils.checkResult(address);
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistanceRemarks() {
            return PojoUtils.checkResult(distanceRemarks);
        }

        public void setDistanceRemarks(String distanceRemarks) {
            this.distanceRemarks = distanceRemarks;
        }

        public String getTimingRemarks() {
            return PojoUtils.checkResult(timingRemarks);
        }

        public void setTimingRemarks(String timingRemarks) {
            this.timingRemarks = timingRemarks;
        }

        /**
         * Goes through PojoUtils.checkResultAsInt; compare the boxed Integer with 0 or 1 using
         * equals or intValue rather than ==.
         */
        public Integer getApprovalFlag() {
            return PojoUtils.checkResultAsInt(approvalFlag);
        }

        public void setApprovalFlag(Integer approvalFlag) {
            this.approvalFlag = approvalFlag;
        }

        public String getLabelMessage() {
            return PojoUtils.checkResult(labelMessage);
        }

        public void setLabelMessage(String labelMessage) {
            this.labelMessage = labelMessage;
        }
    }
}
