/*
 * Wraps the outlet reply of a beat: a status flag read through PojoUtils.checkBoolean, and an
 * outlet list of ListDialogResponse items that Gson fills from "outlet_list".
 */
package com.lanvitia.peopledesk.models.beatstab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the outlet list of a beat.
 */
public class RetailOutletListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("outlet_list")
    private List<ListDialogResponse> outletList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * A reply without "outlet_list" gets an empty list that is stored, so later calls return that
     * same instance and items added to it stay in this reply.
     */
    public List<ListDialogResponse> getOutletList() {
        if (outletList == null) {
            outletList = new ArrayList<>();
        }
        return outletList;
    }

    public void setOutletList(List<ListDialogResponse> outletList) {
        this.outletList = outletList;
    }
}
