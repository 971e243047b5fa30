/*
 * Gson model for a list response: a status flag, a total count and the item list. Gson reads the
 * list from the "data", "city_list" or "branch_list" key. The getters pass values through
 * PojoUtils or replace a missing list.
 */
package com.lanvitia.peopledesk.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

public class CommonListResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName(value = "data",alternate = {"city_list","branch_list"})
    @Expose
    private List<ListDialogResponse> dataM;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getTotalCount() {
        return PojoUtils.checkResultAsInt(totalCount);
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * A missing list is replaced by an empty one and stored. Callers never get null, and items
     * added to the returned list stay in this object.
     */
    public List<ListDialogResponse> getDataM() {
        if (dataM == null)
            dataM = new ArrayList<>();
        return dataM;
    }

    public void setDataM(List<ListDialogResponse> dataM) {
        this.dataM = dataM;
    }

}
