package com.lanvitia.peopledesk.digitalsupervisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/v1/getTaskList": one page of supervision tasks for a day ("task_list") and the
 * employee's alertness card with the step target ("alertness_score").
 * <p>
 * Datum, Workflow and Response are inner classes: the callers build them as
 * {@code new DigitalSupervisorResponse().new Datum()}. A Datum also travels between screens as
 * JSON (DSTaskAdapter to DSTaskActivity, "DATA" extra), so every field it holds is serialized.
 */
public class DigitalSupervisorResponse implements Serializable {

    @Expose
    @SerializedName("task_list")
    private TaskList taskList;
    @Expose
    @SerializedName("alertness_score")
    private AlertnessScore alertnessScore;

    /**
     * Null when the server sent no "task_list"; the screen then shows the generic error.
     */
    public TaskList getTaskList() {
        return taskList;
    }

    public void setTaskList(TaskList taskList) {
        this.taskList = taskList;
    }

    /**
     * Null when the server sent no "alertness_score".
     */
    public AlertnessScore getAlertnessScore() {
        return alertnessScore;
    }

    public void setAlertnessScore(AlertnessScore alertnessScore) {
        this.alertnessScore = alertnessScore;
    }

    /**
     * One page of tasks. "total" is the number of tasks of the day over all pages; the list asks
     * for the next page while it holds fewer.
     */
    public class TaskList implements Serializable {
        @Expose
        @SerializedName("data")
        private List<Datum> data;
        @Expose
        @SerializedName("total")
        private Integer total;

        public List<Datum> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        public void setData(List<Datum> data) {
            this.data = data;
        }

        public Integer getTotal() {
            return PojoUtils.checkResultAsInt(total);
        }

        public void setTotal(Integer total) {
            this.total = total;
        }
    }

    /**
     * The alertness card and the step settings of the day. The two captcha settings are text, as
     * in the dashboard data ("captcha_answer_check_level", "captcha_min_answer_percentage"); the
     * list screen reads them as numbers.
     */
    public class AlertnessScore implements Serializable {
        @Expose
        @SerializedName("workflow_id")
        private Integer workflowId;
        @Expose
        @SerializedName("workflow_name")
        private String workflowName;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("alertness_text")
        private String alertnessText;
        @Expose
        @SerializedName("alertness_color")
        private String alertnessColor;
        @Expose
        @SerializedName("alertness_percentage")
        private Integer alertnessPercentage;
        /**
         * Left null when absent: the list screen tests it against null before adding the steps row.
         */
        @Expose
        @SerializedName("is_calculate_step_flag")
        private Integer isCalculateStepFlag;
        @Expose
        @SerializedName("min_number_of_steps")
        private Integer minNumberOfSteps;
        @Expose
        @SerializedName("steps_completed")
        private Integer stepsCompleted;
        @Expose
        @SerializedName("captcha_answer_check_level")
        private String captchaAnswerCheckLevel;
        @Expose
        @SerializedName("captcha_min_answer_percentage")
        private String captchaMinAnswerPercentage;

        public Integer getWorkflowId() {
            return PojoUtils.checkResultAsInt(workflowId);
        }

        public void setWorkflowId(Integer workflowId) {
            this.workflowId = workflowId;
        }

        public String getWorkflowName() {
            return PojoUtils.checkResult(workflowName);
        }

        public void setWorkflowName(String workflowName) {
            this.workflowName = workflowName;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * An empty text hides the alertness card.
         */
        public String getAlertnessText() {
            return PojoUtils.checkResult(alertnessText);
        }

        public void setAlertnessText(String alertnessText) {
            this.alertnessText = alertnessText;
        }

        /**
         * "#RRGGBB" or "RRGGBB"; black when absent, since the card hands it to Color.parseColor.
         */
        public String getAlertnessColor() {
            return PojoUtils.checkResultAsColor(alertnessColor);
        }

        public void setAlertnessColor(String alertnessColor) {
            this.alertnessColor = alertnessColor;
        }

        public Integer getAlertnessPercentage() {
            return PojoUtils.checkResultAsInt(alertnessPercentage);
        }

        public void setAlertnessPercentage(Integer alertnessPercentage) {
            this.alertnessPercentage = alertnessPercentage;
        }

        public Integer getIsCalculateStepFlag() {
            return isCalculateStepFlag;
        }

        public void setIsCalculateStepFlag(Integer isCalculateStepFlag) {
            this.isCalculateStepFlag = isCalculateStepFlag;
        }

        public Integer getMinNumberOfSteps() {
            return PojoUtils.checkResultAsInt(minNumberOfSteps);
        }

        public void setMinNumberOfSteps(Integer minNumberOfSteps) {
            this.minNumberOfSteps = minNumberOfSteps;
        }

        public Integer getStepsCompleted() {
            return PojoUtils.checkResultAsInt(stepsCompleted);
        }

        public void setStepsCompleted(Integer stepsCompleted) {
            this.stepsCompleted = stepsCompleted;
        }

        /**
         * Number of captcha tries after which any answer is accepted; "0" when absent.
         */
        public String getCaptchaAnswerCheckLevel() {
            String value = PojoUtils.checkResult(captchaAnswerCheckLevel);
            return value.isEmpty() ? "0" : value;
        }

        public void setCaptchaAnswerCheckLevel(String captchaAnswerCheckLevel) {
            this.captchaAnswerCheckLevel = captchaAnswerCheckLevel;
        }

        /**
         * Share of the captcha's characters, in percent, that must match; "0" when absent.
         */
        public String getCaptchaMinAnswerPercentage() {
            String value = PojoUtils.checkResult(captchaMinAnswerPercentage);
            return value.isEmpty() ? "0" : value;
        }

        public void setCaptchaMinAnswerPercentage(String captchaMinAnswerPercentage) {
            this.captchaMinAnswerPercentage = captchaMinAnswerPercentage;
        }
    }

    /**
     * One row of the list: a task, or the steps row that the list screen builds itself
     * (viewType "steps"). statusFlag: 0 pending, 1 completed, 2 expired, 3 steps target missed.
     * timeAgoText and viewType are filled on the device.
     */
    public class Datum implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("workflow_id")
        private Integer workflowId;
        @Expose
        @SerializedName("task_name")
        private String taskName;
        @Expose
        @SerializedName("expire_date_time")
        private String expireDateTime;
        @Expose
        @SerializedName("completed_date_time")
        private String completedDateTime;
        @Expose
        @SerializedName("status_flag")
        private Integer statusFlag;
        @Expose
        @SerializedName("workflow")
        private Workflow workflow = new Workflow();
        @Expose
        @SerializedName("responses")
        private List<Response> responses = new ArrayList<>();
        @Expose
        @SerializedName("time_ago_text")
        private String timeAgoText;
        @Expose
        @SerializedName("view_type")
        private String viewType;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getWorkflowId() {
            return PojoUtils.checkResultAsInt(workflowId);
        }

        public void setWorkflowId(Integer workflowId) {
            this.workflowId = workflowId;
        }

        public String getTaskName() {
            return PojoUtils.checkResult(taskName);
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        public String getExpireDateTime() {
            return PojoUtils.checkResult(expireDateTime);
        }

        public void setExpireDateTime(String expireDateTime) {
            this.expireDateTime = expireDateTime;
        }

        /**
         * "yyyy-MM-dd HH:mm:ss", or "" while the task is not done.
         */
        public String getCompletedDateTime() {
            return PojoUtils.checkResult(completedDateTime);
        }

        public void setCompletedDateTime(String completedDateTime) {
            this.completedDateTime = completedDateTime;
        }

        public Integer getStatusFlag() {
            return PojoUtils.checkResultAsInt(statusFlag);
        }

        public void setStatusFlag(Integer statusFlag) {
            this.statusFlag = statusFlag;
        }

        /**
         * Never null: callers write into it directly (the steps row sets its name and counts).
         */
        public Workflow getWorkflow() {
            if (workflow == null) {
                workflow = new Workflow();
            }
            return workflow;
        }

        public void setWorkflow(Workflow workflow) {
            this.workflow = workflow;
        }

        /**
         * The task's questions, answered one after the other.
         */
        public List<Response> getResponses() {
            if (responses == null) {
                responses = new ArrayList<>();
            }
            return responses;
        }

        public void setResponses(List<Response> responses) {
            this.responses = responses;
        }

        public String getTimeAgoText() {
            return PojoUtils.checkResult(timeAgoText);
        }

        public void setTimeAgoText(String timeAgoText) {
            this.timeAgoText = timeAgoText;
        }

        public String getViewType() {
            return PojoUtils.checkResult(viewType);
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * The workflow a task belongs to; for the steps row, the step target and progress.
     */
    public class Workflow implements Serializable {
        @Expose
        @SerializedName("workflow_name")
        private String workflowName;
        @Expose
        @SerializedName("is_calculate_step_flag")
        private Integer isCalculateStepFlag;
        @Expose
        @SerializedName("min_number_of_steps")
        private Integer minNumberOfSteps;
        @Expose
        @SerializedName("steps_completed")
        private Integer stepsCompleted;
        @Expose
        @SerializedName("alertness_color")
        private String alertnessColor;

        public String getWorkflowName() {
            return PojoUtils.checkResult(workflowName);
        }

        public void setWorkflowName(String workflowName) {
            this.workflowName = workflowName;
        }

        public Integer getIsCalculateStepFlag() {
            return PojoUtils.checkResultAsInt(isCalculateStepFlag);
        }

        public void setIsCalculateStepFlag(Integer isCalculateStepFlag) {
            this.isCalculateStepFlag = isCalculateStepFlag;
        }

        public Integer getMinNumberOfSteps() {
            return PojoUtils.checkResultAsInt(minNumberOfSteps);
        }

        public void setMinNumberOfSteps(Integer minNumberOfSteps) {
            this.minNumberOfSteps = minNumberOfSteps;
        }

        public Integer getStepsCompleted() {
            return PojoUtils.checkResultAsInt(stepsCompleted);
        }

        public void setStepsCompleted(Integer stepsCompleted) {
            this.stepsCompleted = stepsCompleted;
        }

        /**
         * "" when absent: the steps row then uses its own colour.
         */
        public String getAlertnessColor() {
            return PojoUtils.checkResult(alertnessColor);
        }

        public void setAlertnessColor(String alertnessColor) {
            this.alertnessColor = alertnessColor;
        }
    }

    /**
     * One question of a task. questionType is "Captcha", "Selfie" or "qrcode". For a captcha,
     * answerValue is the code shown and checkCount/verifyPercentage (set on the device) say how
     * strictly it is checked. submittedValue is the answer sent back: the typed code, the selfie's
     * uploaded URL or the scanned text. id, workflowProcessId and questionId are sent back as
     * numbers.
     */
    public class Response implements Serializable {
        @Expose
        @SerializedName("id")
        private String id;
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
        @Expose
        @SerializedName("check_count")
        private Integer checkCount;
        @Expose
        @SerializedName("verify_percentage")
        private Integer verifyPercentage;

        public String getId() {
            String value = PojoUtils.checkResult(id);
            return value.isEmpty() ? "0" : value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWorkflowProcessId() {
            String value = PojoUtils.checkResult(workflowProcessId);
            return value.isEmpty() ? "0" : value;
        }

        public void setWorkflowProcessId(String workflowProcessId) {
            this.workflowProcessId = workflowProcessId;
        }

        public String getQuestionId() {
            String value = PojoUtils.checkResult(questionId);
            return value.isEmpty() ? "0" : value;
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

        public Integer getCheckCount() {
            return PojoUtils.checkResultAsInt(checkCount);
        }

        public void setCheckCount(Integer checkCount) {
            this.checkCount = checkCount;
        }

        public Integer getVerifyPercentage() {
            return PojoUtils.checkResultAsInt(verifyPercentage);
        }

        public void setVerifyPercentage(Integer verifyPercentage) {
            this.verifyPercentage = verifyPercentage;
        }
    }
}
