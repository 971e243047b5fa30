package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;

import java.util.List;

/**
 * The questions of one activity with the answers entered so far, kept when the user leaves the
 * activity unsubmitted, together with the screen header, the page size and the employee they
 * belong to.
 */
@Entity
@TypeConverters(QuestionConvertor.class)
public class ActivityQuestionCacheEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "activity_id")
    private Integer activityId;

    private String header;

    private Integer nextPrevCount;

    private List<SurveyClaimFields> questions;

    @ColumnInfo(name = "emp_ref_id")
    private String empRefID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public Integer getNextPrevCount() {
        return nextPrevCount;
    }

    public void setNextPrevCount(Integer nextPrevCount) {
        this.nextPrevCount = nextPrevCount;
    }

    public List<SurveyClaimFields> getQuestions() {
        return questions;
    }

    public void setQuestions(List<SurveyClaimFields> questions) {
        this.questions = questions;
    }

    public String getEmpRefID() {
        return empRefID;
    }

    public void setEmpRefID(String empRefID) {
        this.empRefID = empRefID;
    }
}
