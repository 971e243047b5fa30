/*
 * Carries the server's result of a face-detection check made during check-in. It holds flags that
 * enable check-in, raise a pop-up or disable retaking, the pop-up, label and logo texts, and a
 * similarity value in both text and integer form. Gson fills the fields from the JSON keys named
 * in each SerializedName. Every getter passes its raw field through a PojoUtils helper chosen by
 * type, so callers never touch the nullable fields directly. Nothing here interprets the flags;
 * that is left to the code that reads them.
 */
package com.lanvitia.peopledesk.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

public class FaceDetectionResponse {

    /**
     * The enable, pop-up and retake flags are Integers, unlike status, which is a Boolean. Their
     * getters go through checkResultAsInt.
     */
    @SerializedName("check_in_enable_flag")
    @Expose
    private Integer checkInEnableFlag;
    @SerializedName("pop_up_prompt_flag")
    @Expose
    private Integer popUpPromptFlag;
    @SerializedName("pop_up_prompt_message")
    @Expose
    private String popUpPromptMessage;
    @SerializedName("label_message")
    @Expose
    private String labelMessage;
    @SerializedName("retake_disable_flag")
    @Expose
    private Integer retakeDisableFlag;
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * logoFlag is a String, unlike the Integer flags, so its getter goes through checkResult
     * instead.
     */
    @SerializedName("logo_flag")
    @Expose
    private String logoFlag;
    @SerializedName("logo_label_message")
    @Expose
    private String logoLabelMessage;
    /**
     * Similarity arrives twice, as text here and as an integer percentage below, each with its own
     * getter and helper.
     */
    @SerializedName("similarity")
    @Expose
    private String similarity;
    @SerializedName("similarity_percentage")
    @Expose
    private Integer similarityPercentage;

    public String getSimilarity() {
        return PojoUtils.checkResult(similarity);
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public Integer getSimilarityPercentage() {
        return PojoUtils.checkResultAsInt(similarityPercentage);
    }

    public void setSimilarityPercentage(Integer similarityPercentage) {
        this.similarityPercentage = similarityPercentage;
    }

    public String getLabelMessage() {
        return PojoUtils.checkResult(labelMessage);
    }

    public void setLabelMessage(String labelMessage) {
        this.labelMessage = labelMessage;
    }

    public Integer getRetakeDisableFlag() {
        return PojoUtils.checkResultAsInt(retakeDisableFlag);
    }

    public void setRetakeDisableFlag(Integer retakeDisableFlag) {
        this.retakeDisableFlag = retakeDisableFlag;
    }

    public Integer getCheckInEnableFlag() {
        return PojoUtils.checkResultAsInt(checkInEnableFlag);
    }

    public void setCheckInEnableFlag(Integer checkInEnableFlag) {
        this.checkInEnableFlag = checkInEnableFlag;
    }

    public Integer getPopUpPromptFlag() {
        return PojoUtils.checkResultAsInt(popUpPromptFlag);
    }

    public void setPopUpPromptFlag(Integer popUpPromptFlag) {
        this.popUpPromptFlag = popUpPromptFlag;
    }

    public String getPopUpPromptMessage() {
        return PojoUtils.checkResult(popUpPromptMessage);
    }

    public void setPopUpPromptMessage(String popUpPromptMessage) {
        this.popUpPromptMessage = popUpPromptMessage;
    }

    public String getLogoFlag() {
        return PojoUtils.checkResult(logoFlag);
    }

    public void setLogoFlag(String logoFlag) {
        this.logoFlag = logoFlag;
    }

    public String getLogoLabelMessage() {
        return PojoUtils.checkResult(logoLabelMessage);
    }

    public void setLogoLabelMessage(String logoLabelMessage) {
        this.logoLabelMessage = logoLabelMessage;
    }

    /**
     * status is the only Boolean field, so this is the only getter that uses checkBoolean.
     */
    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
