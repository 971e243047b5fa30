/*
 * Carries the parsed account-check reply: a success flag and a nested Data object holding the
 * account holder's full name.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Reply of the bank-account verification service: whether the account is valid and its holder.
 */
public class KycBankValidationResult implements Serializable {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("data")
    private Data data;

    public Boolean getSuccess() {
        return PojoUtils.checkBoolean(success);
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Returns the field as is, so this is null when the reply had no "data" object. Check for null
     * before calling getFullName.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing result, as in result.new
     * Data().
     */
    public class Data implements Serializable {

        @Expose
        @SerializedName("full_name")
        private String fullName;

        public String getFullName() {
            return PojoUtils.checkResult(fullName);
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }
    }
}
