package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Reply of the Disperz (salary advance) partner call: the link that opens the partner's app.
 */
public class DisperzResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("url")
    private String url;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getUrl() {
        return PojoUtils.checkResult(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
