/*
 * Holds one digital-supervisor task as Gson reads it, with each field bound to its snake_case key
 * through @SerializedName. The expected answers are a list of the inner Response type. The string
 * getters pass the stored value through PojoUtils.checkResult instead of returning the field
 * itself. The list getter does not return null. Setters store what they are given unchanged, so
 * setResponse(null) leaves the field null until the next getResponse call replaces it with a new
 * empty list.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A pending digital-supervisor task sent with the dashboard ("taskList"): the workflow, when it
 * expires and the captcha answers expected of it.
 */
public class DashboardDSResult implements Serializable {

    @Expose
    @SerializedName("workflow_name")
    private String workflowName;

    @Expose
    @SerializedName("expire_date_time")
    private String expireDateTime;

    @Expose
    @SerializedName("response")
    private List<Response> response;

    public String getWorkflowName() {
        return PojoUtils.checkResult(workflowName);
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getExpireDateTime() {
        return PojoUtils.checkResult(expireDateTime);
    }

    public void setExpireDateTime(String expireDateTime) {
        this.expireDateTime = expireDateTime;
    }

    /**
     * When the task came without a "response" key, the first call stores a new empty list in the
     * field and later calls return that same list, so answers added to the returned list stay with
     * the task. The field is not null after this call, which matters if the task is serialized
     * again.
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
     * One expected answer of the task.
     */
    public class Response implements Serializable {

        /**
         * Response is an inner class, not a static one, so each instance holds a reference to the
         * task it belongs to, and Java serialization writes that task along with it. An instance
         * built in code needs an enclosing task, as in task.new Response().
         */
        @Expose
        @SerializedName("workflow_process_id")
        private String workflowProcessId;

        @Expose
        @SerializedName("question_id")
        private String questionId;

        @Expose
        @SerializedName("question_type")
        private String questionType;

        @Expose
        @SerializedName("answer_value")
        private String answerValue;

        @Expose
        @SerializedName("submitted_value")
        private String submittedValue;

        public String getWorkflowProcessId() {
            return PojoUtils.checkResult(workflowProcessId);
        }

        public void setWorkflowProcessId(String workflowProcessId) {
            this.workflowProcessId = workflowProcessId;
        }

        public String getQuestionId() {
            return PojoUtils.checkResult(questionId);
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionType() {
            return PojoUtils.checkResult(questionType);
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getAnswerValue() {
            return PojoUtils.checkResult(answerValue);
        }

        public void setAnswerValue(String answerValue) {
            this.answerValue = answerValue;
        }

        public String getSubmittedValue() {
            return PojoUtils.checkResult(submittedValue);
        }

        public void setSubmittedValue(String submittedValue) {
            this.submittedValue = submittedValue;
        }
    }
}
