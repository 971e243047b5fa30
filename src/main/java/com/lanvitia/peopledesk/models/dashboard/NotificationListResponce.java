/*
 * Gson model of a notification-list reply: a status, and a Response that holds the total count and
 * one page of ListNotification entries. Callers read from the outside in, first getResponse() and
 * then getList(). Each level is created empty and kept when its key was missing, so an absent page
 * reads as an empty list rather than null. The adapter shows each entry's title, message and
 * created time, and it bolds the title when getReadFlag() is 1.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/notification_list: one page of the employee's notifications and the total.
 */
public class NotificationListResponce implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("response")
    private Response response;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * An empty page when the key was absent.
     */
    public Response getResponse() {
        // The created Response is kept in the field, so values set on it after this read are not
        // lost.
        if (response == null) {
            response = new Response();
        }
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Response is a non-static inner class, so each instance holds a reference to its enclosing
     * reply, and Java serialization of a Response also writes that reply.
     */
    public class Response implements Serializable {

        @Expose
        @SerializedName("total")
        private Integer total;

        @Expose
        @SerializedName("list")
        private List<ListNotification> list;

        /**
         * The total comes from the "total" key and is not derived from the list; getList().size()
         * counts only the entries in this reply.
         */
        public Integer getTotal() {
            return PojoUtils.checkResultAsInt(total);
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public List<ListNotification> getList() {
            // As with getResponse(), the empty list is stored, so adding to the returned list
            // changes the reply.
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(List<ListNotification> list) {
            this.list = list;
        }
    }

    /**
     * One notification; "type" and "push_id" route its tap like a push.
     */
    public class ListNotification implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("created_at")
        private String createdAt;

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("push_id")
        private String pushId;

        @Expose
        @SerializedName("redirect_url")
        private String redirectUrl;

        /**
         * 1 unread, 0 read.
         */
        @Expose
        @SerializedName("read_flag")
        private Integer readFlag;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The adapter calls isEmpty() on this result and hides the message line when it is empty;
         * it does the same with getCreatedAt() for the time line.
         */
        public String getMessage() {
            return PojoUtils.checkResult(message);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCreatedAt() {
            return PojoUtils.checkResult(createdAt);
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPushId() {
            return PojoUtils.checkResult(pushId);
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public String getRedirectUrl() {
            return PojoUtils.checkResult(redirectUrl);
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        /**
         * NotificationAdapter compares the result with 1 to choose a bold title; every other value
         * draws the title in normal weight.
         */
        public Integer getReadFlag() {
            return PojoUtils.checkResultAsInt(readFlag);
        }

        public void setReadFlag(Integer readFlag) {
            this.readFlag = readFlag;
        }
    }
}
