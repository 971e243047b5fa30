package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Reply of api/attendance_pre_check: whether an earlier attendance action is still pending, and
 * whether it blocks the new request or only needs a confirmation.
 */
public class AttendancePreCheckResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * The key has a capital A, as in DashboardResult.
     */
    @Expose
    @SerializedName("previous_Action")
    private Boolean previous_Action;

    @Expose
    @SerializedName("block_checkin")
    private Boolean block_checkin;

    @Expose
    @SerializedName("prompt_message")
    private String prompt_message;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getPrevious_Action() {
        return PojoUtils.checkBoolean(previous_Action);
    }

    public void setPrevious_Action(Boolean previous_Action) {
        this.previous_Action = previous_Action;
    }

    public Boolean getBlock_checkin() {
        return PojoUtils.checkBoolean(block_checkin);
    }

    public void setBlock_checkin(Boolean block_checkin) {
        this.block_checkin = block_checkin;
    }

    public String getPrompt_message() {
        return PojoUtils.checkResult(prompt_message);
    }

    public void setPrompt_message(String prompt_message) {
        this.prompt_message = prompt_message;
    }
}
