package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Reply of the IFSC lookup service: the bank and branch of an IFSC code (upper-case keys).
 */
public class KycBankDetailsResult implements Serializable {

    @Expose
    @SerializedName("BANK")
    private String BANK;

    @Expose
    @SerializedName("BRANCH")
    private String BRANCH;

    public String getBANK() {
        return PojoUtils.checkResult(BANK);
    }

    public void setBANK(String BANK) {
        this.BANK = BANK;
    }

    public String getBRANCH() {
        return PojoUtils.checkResult(BRANCH);
    }

    public void setBRANCH(String BRANCH) {
        this.BRANCH = BRANCH;
    }
}
