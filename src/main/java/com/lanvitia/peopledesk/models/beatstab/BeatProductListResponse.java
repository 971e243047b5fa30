/*
 * Gson maps the product-list reply into a status and one nested customer-information setup holding
 * a beat id, an activity id and a default flag. The status and the setup's fields go through
 * PojoUtils helpers, but the setup object itself is returned as stored and may be null.
 */
package com.lanvitia.peopledesk.models.beatstab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Reply of the product list of an outlet activity; its customer-information setup is handed to the
 * custom activity screen as "CUSTOMER_DETAILS".
 */
public class BeatProductListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("customer_information_setup")
    private CustomerInformationSetup customerInformationSetup;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * No fallback object is made here, so a caller must check for null before reading the setup's
     * ids.
     */
    public CustomerInformationSetup getCustomerInformationSetup() {
        return customerInformationSetup;
    }

    public void setCustomerInformationSetup(CustomerInformationSetup customerInformationSetup) {
        this.customerInformationSetup = customerInformationSetup;
    }

    /**
     * The custom activity that collects the customer's details.
     */
    public class CustomerInformationSetup implements Serializable {

        /**
         * The beat id is kept as a string while the activity id is an Integer, so the two go
         * through different PojoUtils helpers (checkResult and checkResultAsInt).
         */
        @Expose
        @SerializedName("beat_id")
        private String beatId;

        @Expose
        @SerializedName("activity_id")
        private Integer activityId;

        @Expose
        @SerializedName("default_flag")
        private Integer defaultFlag;

        public String getBeatId() {
            return PojoUtils.checkResult(beatId);
        }

        public void setBeatId(String beatId) {
            this.beatId = beatId;
        }

        public Integer getActivityId() {
            return PojoUtils.checkResultAsInt(activityId);
        }

        public void setActivityId(Integer activityId) {
            this.activityId = activityId;
        }

        public Integer getDefaultFlag() {
            return PojoUtils.checkResultAsInt(defaultFlag);
        }

        public void setDefaultFlag(Integer defaultFlag) {
            this.defaultFlag = defaultFlag;
        }
    }
}
