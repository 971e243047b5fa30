/*
 * Gson fills the two fields of the reply by their @SerializedName keys. status is read through
 * PojoUtils.checkBoolean, and the tab list is built empty on first read when the reply lacks it.
 * Each tab is a CountList, read the same way: id and total through PojoUtils.checkResultAsInt,
 * name through PojoUtils.checkResult.
 */
package com.lanvitia.peopledesk.incident;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/v1/incidents-filter-list": the tabs of the incident list, each with its id (sent
 * back as "approval_flag"), its name and the number of incidents under it.
 */
public class IncidentManagementCountResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("count_list")
    private List<CountList> countList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The empty list is created and kept when the reply had no "count_list", so callers can loop
     * or add without a null check. Later calls return that same instance.
     */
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
     * This is a non-static inner class, so each instance holds its enclosing response, and Java
     * serialization writes that response out along with it.
     */
    public class CountList implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("total_count")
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
