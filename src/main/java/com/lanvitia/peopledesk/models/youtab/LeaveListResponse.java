/*
 * Holds the parsed leave-list reply: a status, the leave types the employee can pick, and a
 * separate list of per-type counts. Gson fills the three fields by reflection from their
 * @SerializedName keys. The two list getters swap a missing list for an empty one and store it in
 * the field, so callers can iterate without null checks.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/leave_list: the leave types the employee can apply for, and the balance of each.
 */
public class LeaveListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("leave_type")
    private List<ListDialogResponse> leaveType;

    @Expose
    @SerializedName("leave_type_count")
    private List<HorizontalCountResponse> leaveTypeCount;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * On the first call with the key absent, this creates an empty list and stores it. Later calls
     * return that same list, so anything added through it stays in this response.
     */
    public List<ListDialogResponse> getLeaveType() {
        if (leaveType == null) {
            leaveType = new ArrayList<>();
        }
        return leaveType;
    }

    public void setLeaveType(List<ListDialogResponse> leaveType) {
        this.leaveType = leaveType;
    }

    public List<HorizontalCountResponse> getLeaveTypeCount() {
        if (leaveTypeCount == null) {
            leaveTypeCount = new ArrayList<>();
        }
        return leaveTypeCount;
    }

    public void setLeaveTypeCount(List<HorizontalCountResponse> leaveTypeCount) {
        this.leaveTypeCount = leaveTypeCount;
    }
}
