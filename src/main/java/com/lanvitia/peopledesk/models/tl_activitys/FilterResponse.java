/*
 * Holds the decoded options of one team-leader filter: a status and a list of Filter items that
 * Gson binds to their JSON keys. Each item also carries two fields set on the device, for the
 * picked date range and the tick state. getFilters never returns null; it creates and stores an
 * empty list on first access, so the same list object is kept and can be changed across calls.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/filter_setup/<n>: the options of one team-leader filter.
 */
public class FilterResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("filters")
    private List<Filter> filters;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Filter> getFilters() {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public class Filter implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("value")
        private String value;

        @Expose
        @SerializedName("shift_name")
        private String shiftName;

        /**
         * Kept on the device: the picked date range shown beside "Date Range".
         */
        private String dateValue;

        /**
         * Kept on the device: whether the option is ticked.
         */
        private boolean selected;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getValue() {
            return PojoUtils.checkResult(value);
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        /**
         * Goes through PojoUtils.checkResult like the server fields, so a date range that was
         * never set is handled the same way as a missing JSON value.
         */
        public String getDateValue() {
            return PojoUtils.checkResult(dateValue);
        }

        public void setDateValue(String dateValue) {
            this.dateValue = dateValue;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
