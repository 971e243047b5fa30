/*
 * Carries the announcement replies: a status, a total count and a "response" list of Response
 * items, each with an id, subject, message, image and creation time. Scalar getters pass their raw
 * values through PojoUtils checks, while getResponse replaces a missing list with an empty one and
 * keeps it. Response is a non-static inner class, so building one in code takes an enclosing
 * reply, as in reply.new Response().
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/employee_announcement_list (one page) and api/update_employee_announcement (the
 * opened announcement as the first item of "response").
 */
public class AnnouncementsListResponce implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Kept apart from the list: for a page reply, response holds only that page's items, so
     * getResponse().size() can be smaller than this count.
     */
    @Expose
    @SerializedName("total_count")
    private Integer totalCount;

    @Expose
    @SerializedName("response")
    private List<Response> response;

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

    /**
     * For the update reply the opened announcement is getResponse().get(0); a missing list becomes
     * an empty one, so check isEmpty() first or get(0) throws IndexOutOfBoundsException.
     */
    public List<Response> getResponse() {
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * Gson builds one Response from each element of "response"; keys missing from an element leave
     * their fields null, and only the getters smooth them.
     */
    public class Response implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("subject")
        private String subject;

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("announcement_image")
        private String announcementImage;

        @Expose
        @SerializedName("created_at")
        private String createdAt;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSubject() {
            return PojoUtils.checkResult(subject);
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getMessage() {
            return PojoUtils.checkResult(message);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAnnouncementImage() {
            return PojoUtils.checkResult(announcementImage);
        }

        public void setAnnouncementImage(String announcementImage) {
            this.announcementImage = announcementImage;
        }

        public String getCreatedAt() {
            return PojoUtils.checkResult(createdAt);
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }
    }
}
