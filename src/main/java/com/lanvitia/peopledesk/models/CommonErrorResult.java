/*
 * Gson model of an error body whose getters pass each field through PojoUtils.checkResult, so a
 * reply without "error" or "error_type" reads as an empty string and callers can show or compare
 * it without a null check.
 */
package com.lanvitia.peopledesk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of an error reply (400/401/409): {"error": "...", "error_type": "..."}.
 */
public class CommonErrorResult {

    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("error_type")
    private String errorType;

    public String getError() {
        return PojoUtils.checkResult(error);
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorType() {
        return PojoUtils.checkResult(errorType);
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
