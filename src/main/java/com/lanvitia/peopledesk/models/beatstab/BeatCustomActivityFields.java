/*
 * Gson maps the custom-activity reply into a status, message, activity name, question list and
 * three integer settings. The questions reuse the SurveyClaimFields type, so a change there
 * changes how these replies parse. Scalar getters return their field through PojoUtils helpers,
 * and getQuestions stores an empty list the first time it finds null.
 */
package com.lanvitia.peopledesk.models.beatstab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/get_video_capturing_questions and api/take_custom_activity: the questions of a
 * beat's custom activity, or (status false) a message and whether a re-check-in is offered.
 */
public class BeatCustomActivityFields implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("activity_name")
    private String activityName;

    @Expose
    @SerializedName("questions")
    private List<SurveyClaimFields> questions;

    /**
     * 1: answers are cached and the questions are paged.
     */
    @Expose
    @SerializedName("activity_cache_flag")
    private Integer activityCacheFlag;

    /**
     * Questions per page.
     */
    @Expose
    @SerializedName("page_per_count")
    private Integer pagePerCount;

    /**
     * 1: the failure alert offers "Check In".
     */
    @Expose
    @SerializedName("allow_checkin")
    private Integer allowCheckin;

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

    public String getActivityName() {
        return PojoUtils.checkResult(activityName);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Replaces a null list with a stored empty ArrayList. The same list is returned on every later
     * call, so a caller's additions stay here.
     */
    public List<SurveyClaimFields> getQuestions() {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return questions;
    }

    public void setQuestions(List<SurveyClaimFields> questions) {
        this.questions = questions;
    }

    public Integer getActivityCacheFlag() {
        return PojoUtils.checkResultAsInt(activityCacheFlag);
    }

    public void setActivityCacheFlag(Integer activityCacheFlag) {
        this.activityCacheFlag = activityCacheFlag;
    }

    /**
     * Nothing here checks that the count is positive; the getter only passes the stored value
     * through checkResultAsInt.
     */
    public Integer getPagePerCount() {
        return PojoUtils.checkResultAsInt(pagePerCount);
    }

    public void setPagePerCount(Integer pagePerCount) {
        this.pagePerCount = pagePerCount;
    }

    /**
     * Kept as an Integer flag rather than a Boolean, so a caller compares it with a number.
     */
    public Integer getAllowCheckin() {
        return PojoUtils.checkResultAsInt(allowCheckin);
    }

    public void setAllowCheckin(Integer allowCheckin) {
        this.allowCheckin = allowCheckin;
    }
}
