/*
 * Holds the parsed reply for the DOJ confirmation screen: a list of tabs, each with an id, a name
 * and a count, plus one list of statuses that every tab shares. A tab's id is what the screen
 * sends back to list that tab's employees. The status ids are the values that
 * DOJListResponse.Datum stores as selectedStatusId. Both list getters replace a missing list with
 * an empty one and keep it.
 */
package com.lanvitia.peopledesk.teamleader.dojconfirmation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the DOJ confirmation tabs ("api/get_doj_page_details"): one tab per confirmation
 * state with its count, and the statuses to confirm with.
 */
public class DOJCountResponse {

    /**
     * Read back through PojoUtils.checkBoolean, not returned raw like the field.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Left null by parsing when the key is absent. getCountList then stores and returns an empty
     * list, so callers can loop over it without a null test, and later calls return that same
     * list.
     */
    @SerializedName("count_list")
    @Expose
    private List<CountList> countList;
    /** The statuses a date of joining may be confirmed with. */
    @SerializedName("doj_status")
    @Expose
    private List<ListDialogResponse> dojStatus;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<CountList> getCountList() {
        if (countList == null) {
            countList = new ArrayList<>();
        }
        return countList;
    }

    public void setCountList(List<CountList> countList) {
        this.countList = countList;
    }

    /**
     * Lazy like getCountList: a missing doj_status gives an empty status list, and a status picker
     * built on it would have nothing to offer.
     */
    public List<ListDialogResponse> getDojStatus() {
        if (dojStatus == null) {
            dojStatus = new ArrayList<>();
        }
        return dojStatus;
    }

    public void setDojStatus(List<ListDialogResponse> dojStatus) {
        this.dojStatus = dojStatus;
    }

    /**
     * One tab. Its id and totalCount go through PojoUtils.checkResultAsInt and its name through
     * PojoUtils.checkResult before reaching the caller.
     */
    public class CountList {

        /** Sent back as type_id to list the tab's employees. */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("total_count")
        @Expose
        private Integer totalCount;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getTotalCount() {
            return PojoUtils.checkResultAsInt(totalCount);
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }
    }
}
