package com.lanvitia.peopledesk.tasks.surveys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One section page of a multi-section survey ("api/v1/survey/take"): the section shown, the one
 * before it, its questions, and whether this section is the first one and whether the survey may
 * be submitted from it.
 */
public class SectionSurveyResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("first_section")
    private Integer firstSection;
    @Expose
    @SerializedName("section_submit")
    private Integer sectionSubmit;
    @Expose
    @SerializedName("current_section")
    private Section currentSection;
    @Expose
    @SerializedName("previous_section")
    private Section previousSection;
    @Expose
    @SerializedName("questions")
    private List<SurveyClaimFields> questions;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public String getMessage() {
        return PojoUtils.checkResult(message);
    }

    public Integer getFirstSection() {
        return PojoUtils.checkResultAsInt(firstSection);
    }

    public Integer getSectionSubmit() {
        return PojoUtils.checkResultAsInt(sectionSubmit);
    }

    /**
     * Never null: an absent section reads as an empty one.
     */
    public Section getCurrentSection() {
        if (currentSection == null) {
            currentSection = new Section();
        }
        return currentSection;
    }

    /**
     * Never null: the first section has no previous one and reads as an empty one.
     */
    public Section getPreviousSection() {
        if (previousSection == null) {
            previousSection = new Section();
        }
        return previousSection;
    }

    /**
     * Kept on this object, so answers entered into the questions stay with the section.
     */
    public List<SurveyClaimFields> getQuestions() {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return questions;
    }

    public static class Section implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("section_name")
        private String sectionName;
        /**
         * The next section's id as text; "0" marks the last section.
         */
        @Expose
        @SerializedName("next_section")
        private String nextSection;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public String getSectionName() {
            return PojoUtils.checkResult(sectionName);
        }

        public String getNextSection() {
            return PojoUtils.checkResult(nextSection);
        }
    }
}
