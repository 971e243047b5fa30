/*
 * Carries the explore menu reply as Gson reads it: a status, the bulk-attendance flag and the menu
 * entries, which reuse the ExploreList type nested in DashboardResult. The scalar getters pass the
 * stored value through PojoUtils before returning it, and the menu getter does not return null.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the explore (quick links) menu of the home screen.
 */
public class ExploreResponce implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * 1: the first "attendance" entry is shown as bulk "mark_attendance".
     */
    @Expose
    @SerializedName("mark_bulk_attendance_flag")
    private Integer markBulkAttendanceFlag;

    @Expose
    @SerializedName("menu_array")
    private List<DashboardResult.ExploreList> menuArray;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getMarkBulkAttendanceFlag() {
        return PojoUtils.checkResultAsInt(markBulkAttendanceFlag);
    }

    public void setMarkBulkAttendanceFlag(Integer markBulkAttendanceFlag) {
        this.markBulkAttendanceFlag = markBulkAttendanceFlag;
    }

    /**
     * A missing "menu_array" gives an empty list that is stored in the field, so entries added to
     * the returned list are kept.
     */
    public List<DashboardResult.ExploreList> getMenuArray() {
        if (menuArray == null) {
            menuArray = new ArrayList<>();
        }
        return menuArray;
    }

    public void setMenuArray(List<DashboardResult.ExploreList> menuArray) {
        this.menuArray = menuArray;
    }
}
