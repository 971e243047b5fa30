package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One question of the offline activity forms, under the same JSON names as a survey field
 * (SurveyClaimFields). values and answers are kept as their JSON text. forType tells the two
 * field sets apart in the one table: "SKUSALES" for the sync reply's "defined_fields" and
 * "PROMOTER" for its "promoter_defined_fields" (RetailUtils sets it before saving).
 */
@Entity
public class DefinedFieldEntity implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @Expose
    @SerializedName("title")
    private String title;

    private String forType;

    @Expose
    @SerializedName("question_id")
    private Integer questionId;

    @Expose
    @SerializedName("sub_title")
    private String subTitle;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("placeholder")
    private String placeholder;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("mandatory")
    private Integer mandatory;

    @Expose
    @SerializedName("values")
    @JsonAdapter(JsonStringAdapter.class)
    private String values;

    @Expose
    @SerializedName("answers")
    @JsonAdapter(JsonStringAdapter.class)
    private String answers;

    @Expose
    @SerializedName("pdf_flag")
    private Integer pdfFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForType() {
        return forType;
    }

    public void setForType(String forType) {
        this.forType = forType;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMandatory() {
        return mandatory;
    }

    public void setMandatory(Integer mandatory) {
        this.mandatory = mandatory;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public Integer getPdfFlag() {
        return pdfFlag;
    }

    public void setPdfFlag(Integer pdfFlag) {
        this.pdfFlag = pdfFlag;
    }
}
