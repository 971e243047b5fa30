/*
 * Gson model of the profile reply; getStatus falls back to false and getBaseLocation to an empty
 * list, so neither returns null.
 */
package com.lanvitia.peopledesk.models.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the employee's profile: the base locations the employee can be tagged to.
 */
public class GetProfileResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("base_location")
    private List<BaseLocation> baseLocation;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Creates and keeps an empty list on the first read of a missing "base_location", so every
     * later read returns that same list.
     */
    public List<BaseLocation> getBaseLocation() {
        if (baseLocation == null) {
            baseLocation = new ArrayList<>();
        }
        return baseLocation;
    }

    public void setBaseLocation(List<BaseLocation> baseLocation) {
        this.baseLocation = baseLocation;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing instance, as in reply.new
     * BaseLocation(); its getters read a missing id as 0 and missing text as "".
     */
    public class BaseLocation implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("place_name")
        private String placeName;

        /**
         * "Y" for the employee's current location.
         */
        @Expose
        @SerializedName("selected_flag")
        private String selectedFlag;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getPlaceName() {
            return PojoUtils.checkResult(placeName);
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        /**
         * Read with checkResult, not checkResultFlag, so a missing selected_flag reads as ""
         * rather than "N".
         */
        public String getSelectedFlag() {
            return PojoUtils.checkResult(selectedFlag);
        }

        public void setSelectedFlag(String selectedFlag) {
            this.selectedFlag = selectedFlag;
        }
    }
}
