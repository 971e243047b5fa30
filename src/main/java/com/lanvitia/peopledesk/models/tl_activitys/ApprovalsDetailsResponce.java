/*
 * Holds the Gson-mapped detail of one check-in or check-out approval. It carries a status flag, a
 * flag saying whether approving needs a reason, and a Result with the employee, selfie, location,
 * shift and reason lists. Result reuses TLRegularizeResponse.RegularizeInfoArray for its
 * multi-location entries and ListDialogResponse for the approve and reject reasons. getResult and
 * each list getter replace a missing value with an empty object stored in the field, so a sparse
 * reply gives callers empty values instead of null, and repeated calls return the same objects.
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
 * Reply of an attendance (check-in/check-out) approval's detail.
 */
public class ApprovalsDetailsResponce implements Serializable {

    /**
     * Success flag of the call, read through PojoUtils.checkBoolean.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * 1 when approving needs a reason picked from the approval reasons.
     */
    @Expose
    @SerializedName("approval_reason_flag")
    private Integer getApprovalReason;

    /**
     * A reply without the result key still yields an empty Result; see getResult.
     */
    @Expose
    @SerializedName("result")
    private Result result;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getGetApprovalReason() {
        return PojoUtils.checkResultAsInt(getApprovalReason);
    }

    public void setGetApprovalReason(Integer getApprovalReason) {
        this.getApprovalReason = getApprovalReason;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * An empty detail when the key was absent.
     */
    public Result getResult() {
        // Result is an inner class, so the empty one is created through this instance. It is
        // stored in the field, so values set on it later stay on this response and the next call
        // returns the same object.
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * The check-in or check-out to approve.
     */
    public class Result implements Serializable {

        /**
         * "check_in" or "check_out".
         */
        @Expose
        @SerializedName("type")
        private String type;

        /**
         * Employee identity fields; all are text read through PojoUtils.checkResult.
         */
        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("employee_id")
        private String employeeId;

        @Expose
        @SerializedName("branch")
        private String branch;

        @Expose
        @SerializedName("reason")
        private String reason;

        /**
         * The profile picture and the selfie are kept as the server's strings; this class loads
         * neither image.
         */
        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        @Expose
        @SerializedName("selfie")
        private String selfie;

        /**
         * This flag is text, unlike the integer flags around it, so it must be compared as a
         * string rather than as a number.
         */
        @Expose
        @SerializedName("face_detection_flag")
        private String faceDetectionFlag;

        /**
         * Integer flag for check-ins outside the geofence, read through checkResultAsInt; this
         * class applies no rule based on it.
         */
        @Expose
        @SerializedName("allow_checkin_outside_geofence")
        private Integer allowCheckinOutsideGeofence;

        /**
         * The addresses and both coordinate pairs below are strings, so working out a distance
         * between the base point and the actual point needs parsing all four values to numbers
         * first.
         */
        @Expose
        @SerializedName("base_address")
        private String baseAddress;

        @Expose
        @SerializedName("address")
        private String address;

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

        /**
         * Distance and timing remarks arrive as ready-made text; this class computes neither.
         */
        @Expose
        @SerializedName("distance_remarks")
        private String distanceRemarks;

        @Expose
        @SerializedName("timing_remarks")
        private String timingRemarks;

        /**
         * Check-in and check-out times are strings that this class never parses. The type field
         * says which of the two the approval concerns.
         */
        @Expose
        @SerializedName("check_in_time")
        private String checkInTime;

        @Expose
        @SerializedName("check_out_time")
        private String checkOutTime;

        /**
         * Integer flag read through checkResultAsInt, while the shift name, bounds and type that
         * follow are text.
         */
        @Expose
        @SerializedName("open_shift_flag")
        private Integer openShiftFlag;

        @Expose
        @SerializedName("shift_name")
        private String shiftName;

        @Expose
        @SerializedName("shift_from")
        private String shiftFrom;

        @Expose
        @SerializedName("shift_to")
        private String shiftTo;

        /**
         * Integer flag read through checkResultAsInt; no behaviour is tied to its value here.
         */
        @Expose
        @SerializedName("approval_mss_flag")
        private Integer approvalMssFlag;

        @Expose
        @SerializedName("shift_type")
        private String shiftType;

        /**
         * Entries use the row type declared in TLRegularizeResponse, so changing that class also
         * changes how these entries are read.
         */
        @Expose
        @SerializedName("multilocation_data")
        private List<TLRegularizeResponse.RegularizeInfoArray> multilocationData;

        /**
         * Approval and reject reasons are separate ListDialogResponse lists, and each getter swaps
         * null for a stored empty list.
         */
        @Expose
        @SerializedName("approval_reasons")
        private List<ListDialogResponse> approvalReasons;

        @Expose
        @SerializedName("reject_reasons")
        private List<ListDialogResponse> rejectReasons;

        /**
         * 0 pending, 1 approved.
         */
        @Expose
        @SerializedName("approval_flag")
        private Integer approvalFlag;

        @Expose
        @SerializedName("label_message")
        private String labelMessage;

        /**
         * Per the field note, the value is "check_in" or "check_out", so compare it with equals on
         * those strings.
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

        public String getBranch() {
            return PojoUtils.checkResult(branch);
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public String getReason() {
            return PojoUtils.checkResult(reason);
        }

        public void setReason(String reason) {
            this.reason = reason;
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

        public String getFaceDetectionFlag() {
            return PojoUtils.checkResult(faceDetectionFlag);
        }

        public void setFaceDetectionFlag(String faceDetectionFlag) {
            this.faceDetectionFlag = faceDetectionFlag;
        }

        public Integer getAllowCheckinOutsideGeofence() {
            return PojoUtils.checkResultAsInt(allowCheckinOutsideGeofence);
        }

        public void setAllowCheckinOutsideGeofence(Integer allowCheckinOutsideGeofence) {
            this.allowCheckinOutsideGeofence = allowCheckinOutsideGeofence;
        }

        public String getBaseAddress() {
            return PojoUtils.checkResult(baseAddress);
        }

        public void setBaseAddress(String baseAddress) {
            this.baseAddress = baseAddress;
        }

        public String getAddress() {
            return PojoUtils.checkResult(address);
        }

        public void setAddress(String address) {
            this.address = address;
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
         * Per the field note, this returns metres as text, so "200" must be parsed to 200 before
         * it can be compared with a computed distance.
         */
        public String getLocationDistance() {
            return PojoUtils.checkResult(locationDistance);
        }

        public void setLocationDistance(String locationDistance) {
            this.locationDistance = locationDistance;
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

        public Integer getOpenShiftFlag() {
            return PojoUtils.checkResultAsInt(openShiftFlag);
        }

        public void setOpenShiftFlag(Integer openShiftFlag) {
            this.openShiftFlag = openShiftFlag;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public String getShiftFrom() {
            return PojoUtils.checkResult(shiftFrom);
        }

        public void setShiftFrom(String shiftFrom) {
            this.shiftFrom = shiftFrom;
        }

        public String getShiftTo() {
            return PojoUtils.checkResult(shiftTo);
        }

        public void setShiftTo(String shiftTo) {
            this.shiftTo = shiftTo;
        }

        public Integer getApprovalMssFlag() {
            return PojoUtils.checkResultAsInt(approvalMssFlag);
        }

        public void setApprovalMssFlag(Integer approvalMssFlag) {
            this.approvalMssFlag = approvalMssFlag;
        }

        public String getShiftType() {
            return PojoUtils.checkResult(shiftType);
        }

        public void setShiftType(String shiftType) {
            this.shiftType = shiftType;
        }

        /**
         * A null left by Gson, or set through setMultilocationData(null), becomes a new ArrayList
         * stored in the field. Adding to the returned list therefore changes this Result.
         */
        public List<TLRegularizeResponse.RegularizeInfoArray> getMultilocationData() {
            if (multilocationData == null) {
                multilocationData = new ArrayList<>();
            }
            return multilocationData;
        }

        public void setMultilocationData(List<TLRegularizeResponse.RegularizeInfoArray> multilocationData) {
            this.multilocationData = multilocationData;
        }

        /**
         * Follows the same lazy rule as getMultilocationData, so an absent approval_reasons key
         * reads as an empty list.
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
         * An absent reject_reasons key likewise reads as an empty, stored list.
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
         * Per the field note, 0 means pending and 1 approved; the value is read through
         * checkResultAsInt.
         */
        public Integer getApprovalFlag() {
            return PojoUtils.checkResultAsInt(approvalFlag);
        }

        public void setApprovalFlag(Integer approvalFlag) {
            this.approvalFlag = approvalFlag;
        }

        /**
         * The label text is returned as sent, through PojoUtils.checkResult.
         */
        public String getLabelMessage() {
            return PojoUtils.checkResult(labelMessage);
        }

        public void setLabelMessage(String labelMessage) {
            this.labelMessage = labelMessage;
        }
    }
}
