/*
 * Holds the parsed survey reply: a status and one nested Survey with its name, message, progress
 * strings and two question lists. Gson reads the keys into fields by reflection. The getters pass
 * strings through PojoUtils helpers, and they replace a missing survey or list with an empty one
 * that is kept in the field. Survey is a non-static inner class, so each instance carries a hidden
 * reference to its enclosing response, and Java serialization writes that enclosing object along
 * with it.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/take_survey, api/take_daily_activity and api/surveys/botsurvey: the survey's
 * questions, and for the chat survey the questions already answered.
 */
public class SurveyOptionResponce implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("survey")
    private Survey survey;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    /**
     * An empty survey when the key was absent.
     */
    public Survey getSurvey() {
        // Creating the Survey here lets screens call getSurvey().getQuestions() without a null
        // check. The new Survey is stored, so edits made to the returned object persist in this
        // response.
        if (survey == null) {
            survey = new Survey();
        }
        return survey;
    }

    public class Survey implements Serializable {

        @Expose
        @SerializedName("survey_name")
        private String surveyName;

        @Expose
        @SerializedName("message")
        private String message;

        /**
         * Answered count; "" hides the counter.
         */
        @Expose
        @SerializedName("completed")
        private String completed;

        /**
         * Kept as a string like completed, so a reply with "completed":"3" and "total":"10" yields
         * those two strings as sent. Any arithmetic on them needs parsing by the caller.
         */
        @Expose
        @SerializedName("total")
        private String total;

        @Expose
        @SerializedName("questions")
        private List<SurveyClaimFields> questions;

        /**
         * Read from survey_history. It uses the same SurveyClaimFields element type as questions
         * and gets the same stored empty-list fallback in its getter.
         */
        @Expose
        @SerializedName("survey_history")
        private List<SurveyClaimFields> surveyHistory;

        public String getSurveyName() {
            return PojoUtils.checkResult(surveyName);
        }

        public void setSurveyName(String surveyName) {
            this.surveyName = surveyName;
        }

        public String getMessage() {
            return PojoUtils.checkResult(message);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCompleted() {
            return PojoUtils.checkResult(completed);
        }

        public void setCompleted(String completed) {
            this.completed = completed;
        }

        public String getTotal() {
            return PojoUtils.checkResult(total);
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<SurveyClaimFields> getQuestions() {
            if (questions == null) {
                questions = new ArrayList<>();
            }
            return questions;
        }

        public void setQuestions(List<SurveyClaimFields> questions) {
            this.questions = questions;
        }

        public List<SurveyClaimFields> getSurveyHistory() {
            if (surveyHistory == null) {
                surveyHistory = new ArrayList<>();
            }
            return surveyHistory;
        }

        public void setSurveyHistory(List<SurveyClaimFields> surveyHistory) {
            this.surveyHistory = surveyHistory;
        }
    }
}
