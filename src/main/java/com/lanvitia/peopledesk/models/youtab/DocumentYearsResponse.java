/*
 * Holds the parsed year-list reply: Gson fills status and a list of Response entries, each
 * carrying one year string, which callers reach through getResponse and then getYear.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/get_hr_doc_year: the years for which an HR document can be had.
 */
public class DocumentYearsResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("response")
    private List<Response> response;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Response> getResponse() {
        // A missing "response" key leaves this field null. The new empty list is stored in the
        // field, so later calls, and any items a caller adds, share that one instance.
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * Non-static inner class, so building one in code needs an enclosing reply, as in reply.new
     * Response().
     */
    public class Response implements Serializable {

        @Expose
        @SerializedName("year")
        private String year;

        public String getYear() {
            return PojoUtils.checkResult(year);
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
