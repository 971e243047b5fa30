/*
 * Gson maps the password-reset reply into a status and a message, and both getters return their
 * field through a PojoUtils helper rather than raw.
 */
package com.lanvitia.peopledesk.models.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Reply of the password reset.
 */
public class ResetPasswordResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * The stored Boolean stays null when the reply has no status key.
     */
    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return PojoUtils.checkResult(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
