/*
 * Holds the server's default location data for multi-location check-in. It carries integer flags
 * for check-in, check-out and an all-outlets case, a status, and one city and one branch record.
 * Gson fills the fields from the JSON keys named in each SerializedName. Scalar getters go through
 * PojoUtils helpers. The city and branch getters replace a missing object with an empty BranchData
 * and keep it, so callers can chain into getName or getLatitude without null checks.
 */
package com.lanvitia.peopledesk.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

public class MultiLocationDefaultDataResponse {

    @SerializedName("multilocation_checkin_flag")
    @Expose
    private Integer multilocationCheckinFlag;
    @SerializedName("multilocation_checkout_flag")
    @Expose
    private Integer multilocationCheckoutFlag;
    @SerializedName("multilocation_is_all_outlet")
    @Expose
    private Integer multilocationIsAllOutlet;
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * City data reuses the BranchData shape: an id, a name and coordinates.
     */
    @SerializedName("city_data")
    @Expose
    private BranchData cityData;
    @SerializedName("branch_data")
    @Expose
    private BranchData branchData;

    public Integer getMultilocationCheckinFlag() {
        return PojoUtils.checkResultAsInt(multilocationCheckinFlag);
    }

    public void setMultilocationCheckinFlag(Integer multilocationCheckinFlag) {
        this.multilocationCheckinFlag = multilocationCheckinFlag;
    }

    public Integer getMultilocationCheckoutFlag() {
        return PojoUtils.checkResultAsInt(multilocationCheckoutFlag);
    }

    public void setMultilocationCheckoutFlag(Integer multilocationCheckoutFlag) {
        this.multilocationCheckoutFlag = multilocationCheckoutFlag;
    }

    public Integer getMultilocationIsAllOutlet() {
        return PojoUtils.checkResultAsInt(multilocationIsAllOutlet);
    }

    public void setMultilocationIsAllOutlet(Integer multilocationIsAllOutlet) {
        this.multilocationIsAllOutlet = multilocationIsAllOutlet;
    }

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public BranchData getBranchData() {
        // Creates the placeholder once and stores it, so repeat calls return the same instance and
        // setters called on it persist. Its fields stay null until set, so its getters fall back
        // on PojoUtils.
        if (branchData == null){
            this.branchData = new BranchData();
        }
        return branchData;
    }

    public void setBranchData(BranchData branchData) {
        this.branchData = branchData;
    }

    public BranchData getCityData() {
        // Same lazy fill as getBranchData, kept separately so city and branch never share one
        // placeholder.
        if (cityData == null){
            this.cityData = new BranchData();
        }
        return cityData;
    }

    public void setCityData(BranchData cityData) {
        this.cityData = cityData;
    }

    /**
     * A non-static inner class, so each new BranchData() in the getters is tied to this response.
     * Coordinates are kept as the strings sent; any parsing to numbers is left to the caller.
     */
    public class BranchData {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;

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

    }

}
