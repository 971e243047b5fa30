/*
 * Holds one page of the work-information reply: a status, a total count and a list of groups,
 * where each group is a list of title/value lines. Gson parses the nested JSON arrays straight
 * into List<List<WorkInfo>> by reflection. The getters replace a missing list with a stored empty
 * one.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/list_work_info: one page of the employee's work information, as groups of
 * title/value lines.
 */
public class WorkInfoResponce implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("total_count")
    private Integer totalCount;

    /**
     * This is an outer array of inner arrays. For example, [[{...},{...}],[{...}]] gives
     * getWorkInfo().size() of 2, with 2 lines in the first group and 1 in the second.
     */
    @Expose
    @SerializedName("work_info")
    private List<List<WorkInfo>> workInfo;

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

    public List<List<WorkInfo>> getWorkInfo() {
        if (workInfo == null) {
            workInfo = new ArrayList<>();
        }
        return workInfo;
    }

    public void setWorkInfo(List<List<WorkInfo>> workInfo) {
        this.workInfo = workInfo;
    }

    /**
     * One line; the value is HTML.
     */
    public class WorkInfo implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("value")
        private String value;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the raw HTML string and strips no tags, so rendering it as plain text would show
         * the markup.
         */
        public String getValue() {
            return PojoUtils.checkResult(value);
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
