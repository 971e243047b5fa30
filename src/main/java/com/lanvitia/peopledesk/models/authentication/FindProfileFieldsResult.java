/*
 * Gson model of the find-my-profile form reply, read through getters that never return null: text
 * falls back to "", mandatory to 0, status to false, and values to an empty list. Each entry of
 * values is a ListDialogResponse, the same type used for dialog choices elsewhere.
 */
package com.lanvitia.peopledesk.models.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the "find my profile" form: the type selector (title, placeholder, the key it is sent
 * under) and its types, each with its own questions.
 */
public class FindProfileFieldsResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("common_description")
    private String commonDescription;

    @Expose
    @SerializedName("back_label_name")
    private String backLabelName;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("placeholder")
    private String placeholder;

    /**
     * Read through checkResultAsInt, so a reply without "mandatory" reads as 0.
     */
    @Expose
    @SerializedName("mandatory")
    private Integer mandatory;

    /**
     * Read as "" when missing, so callers can tell a real key from an absent one only by testing
     * for empty.
     */
    @Expose
    @SerializedName("field_key")
    private String fieldKey;

    @Expose
    @SerializedName("values")
    private List<ListDialogResponse> values;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getCommonDescription() {
        return PojoUtils.checkResult(commonDescription);
    }

    public void setCommonDescription(String commonDescription) {
        this.commonDescription = commonDescription;
    }

    public String getBackLabelName() {
        return PojoUtils.checkResult(backLabelName);
    }

    public void setBackLabelName(String backLabelName) {
        this.backLabelName = backLabelName;
    }

    public String getTitle() {
        return PojoUtils.checkResult(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlaceholder() {
        return PojoUtils.checkResult(placeholder);
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public Integer getMandatory() {
        return PojoUtils.checkResultAsInt(mandatory);
    }

    public void setMandatory(Integer mandatory) {
        this.mandatory = mandatory;
    }

    public String getFieldKey() {
        return PojoUtils.checkResult(fieldKey);
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    /**
     * Creates and stores an empty list on the first read of a missing "values", so later reads
     * return that same list and items added to it stay in the model.
     */
    public List<ListDialogResponse> getValues() {
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    /**
     * Stores the list as given; passing null makes the next getValues call create a fresh empty
     * list.
     */
    public void setValues(List<ListDialogResponse> values) {
        this.values = values;
    }
}
