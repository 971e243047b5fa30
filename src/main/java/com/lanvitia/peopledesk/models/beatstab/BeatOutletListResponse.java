/*
 * Gson maps an outlet-list reply into a status and a list of outlets, each with an id, a name and
 * two integer remark flags. getStatus and the outlet getters go through PojoUtils helpers, and
 * getOutletList stores an empty list the first time it finds null. OutletList is Serializable,
 * which lets a chosen entry travel on its own through Java serialization.
 */
package com.lanvitia.peopledesk.models.beatstab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the outlet list of a beat; the outlet picked there is handed back as "OUTLET_DETAILS".
 */
public class BeatOutletListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Maps the JSON key outlet_list; a missing key leaves this null until getOutletList runs.
     */
    @Expose
    @SerializedName("outlet_list")
    private List<OutletList> outletList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns the same stored list on each call, so items a caller adds or removes change this
     * response.
     */
    public List<OutletList> getOutletList() {
        if (outletList == null) {
            outletList = new ArrayList<>();
        }
        return outletList;
    }

    public void setOutletList(List<OutletList> outletList) {
        this.outletList = outletList;
    }

    /**
     * Represents one outlet of the list. As a non-static inner class it holds a hidden reference
     * to its enclosing response, and Java serialization writes that reference along with the
     * outlet's own fields.
     */
    public class OutletList implements Serializable {

        /**
         * A number in text form.
         */
        @Expose
        @SerializedName("outlet_id")
        private String outletId;

        @Expose
        @SerializedName("outlet_name")
        private String outletName;

        /**
         * 1: check-in asks for remarks.
         */
        @Expose
        @SerializedName("check_in_remarks_flag")
        private Integer checkInRemarksFlag;

        /**
         * 1: check-out asks for remarks.
         */
        @Expose
        @SerializedName("check_out_remarks_flag")
        private Integer checkOutRemarksFlag;

        public String getOutletId() {
            return PojoUtils.checkResult(outletId);
        }

        public void setOutletId(String outletId) {
            this.outletId = outletId;
        }

        public String getOutletName() {
            return PojoUtils.checkResult(outletName);
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }

        public Integer getCheckInRemarksFlag() {
            return PojoUtils.checkResultAsInt(checkInRemarksFlag);
        }

        public void setCheckInRemarksFlag(Integer checkInRemarksFlag) {
            this.checkInRemarksFlag = checkInRemarksFlag;
        }

        public Integer getCheckOutRemarksFlag() {
            return PojoUtils.checkResultAsInt(checkOutRemarksFlag);
        }

        public void setCheckOutRemarksFlag(Integer checkOutRemarksFlag) {
            this.checkOutRemarksFlag = checkOutRemarksFlag;
        }
    }
}
