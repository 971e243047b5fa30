/*
 * Gson fills the status, one page of incidents and the overall count by their @SerializedName
 * keys. The page list is created empty on first read when it is absent. The status and count
 * getters, and the getters of each Datum field, return what PojoUtils makes of the raw value. The
 * adapter shows each Datum as a row, binding its number, category, place, reported time and
 * status.
 */
package com.lanvitia.peopledesk.incident;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/v1/incidents-list": one page of the incidents under the chosen tab, and the
 * number of incidents over all pages ("total_count").
 */
public class IncidentManagementListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;
    /**
     * Each Datum is an inner instance that holds this response as its enclosing instance, so
     * serializing one row also writes the whole page with it.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data;
    /**
     * The count covers incidents over all pages, so it exceeds getData().size() whenever more
     * pages remain.
     */
    @Expose
    @SerializedName("total_count")
    private Integer totalCount;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The list is created empty and kept on first read, so a page with no "data" key reads as an
     * empty list rather than null.
     */
    public List<Datum> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public Integer getTotalCount() {
        return PojoUtils.checkResultAsInt(totalCount);
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One incident of the list. id opens its detail ("incident_request_id"); isReopened (1) makes
     * the detail show the previous and current tabs.
     */
    public class Datum implements Serializable {
        /**
         * getId reads this through PojoUtils.checkResultAsInt before the value is sent as
         * incident_request_id.
         */
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("incident_no")
        private String incidentNo;
        @Expose
        @SerializedName("category_of_incident")
        private String categoryOfIncident;
        @Expose
        @SerializedName("place_of_incident")
        private String placeOfIncident;
        @Expose
        @SerializedName("reported_time")
        private String reportedTime;
        /**
         * status is free text; the adapter hides the status label when the getter's result is
         * empty.
         */
        @Expose
        @SerializedName("status")
        private String status;
        /**
         * This is a number, not a boolean: the getter returns PojoUtils' result, which callers
         * compare with 1.
         */
        @Expose
        @SerializedName("is_reopened")
        private Integer isReopened;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getIncidentNo() {
            return PojoUtils.checkResult(incidentNo);
        }

        public void setIncidentNo(String incidentNo) {
            this.incidentNo = incidentNo;
        }

        public String getCategoryOfIncident() {
            return PojoUtils.checkResult(categoryOfIncident);
        }

        public void setCategoryOfIncident(String categoryOfIncident) {
            this.categoryOfIncident = categoryOfIncident;
        }

        public String getPlaceOfIncident() {
            return PojoUtils.checkResult(placeOfIncident);
        }

        public void setPlaceOfIncident(String placeOfIncident) {
            this.placeOfIncident = placeOfIncident;
        }

        public String getReportedTime() {
            return PojoUtils.checkResult(reportedTime);
        }

        public void setReportedTime(String reportedTime) {
            this.reportedTime = reportedTime;
        }

        public String getStatus() {
            return PojoUtils.checkResult(status);
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Integer getIsReopened() {
            return PojoUtils.checkResultAsInt(isReopened);
        }

        public void setIsReopened(Integer isReopened) {
            this.isReopened = isReopened;
        }
    }
}
