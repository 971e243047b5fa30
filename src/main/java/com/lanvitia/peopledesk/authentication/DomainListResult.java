package com.lanvitia.peopledesk.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/get_domains" (the list of company domains, read by SplashActivity) and of
 * "api/register" (one company's domain under "data", read by LoginActivity). The terms and
 * privacy links come at the top level; the callers copy them into each Domain before storing it
 * as "main_domain_json".
 */
public class DomainListResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("domains")
    private List<Domain> domains;
    @Expose
    @SerializedName("data")
    private Domain domainData;
    @Expose
    @SerializedName("terms_and_condition_link")
    private String termsAndConditionLink;
    @Expose
    @SerializedName("privacy_policy_link")
    private String privacyPolicyLink;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    /**
     * Never null: an absent list reads as empty.
     */
    public List<Domain> getDomains() {
        if (domains == null) {
            domains = new ArrayList<>();
        }
        return domains;
    }

    /**
     * Null when the reply carries no "data" object (LoginActivity tests for that).
     */
    public Domain getDomainData() {
        return domainData;
    }

    public String getTermsAndConditionLink() {
        return PojoUtils.checkResult(termsAndConditionLink);
    }

    public String getPrivacyPolicyLink() {
        return PojoUtils.checkResult(privacyPolicyLink);
    }

    /**
     * One company domain. Stored as JSON under "main_domain_json" and read back with "{}" when
     * nothing is stored, so every getter gives a usable default.
     */
    public static class Domain implements Serializable {

        @Expose
        @SerializedName("company")
        private String company;
        @Expose
        @SerializedName("sub_domain_name")
        private String subDomainName;
        @Expose
        @SerializedName("mobile_login")
        private Integer mobileLogin;
        @Expose
        @SerializedName("is_find_enable")
        private Integer isFindEnable;
        @Expose
        @SerializedName("company_helpline")
        private String companyHelpline;
        @Expose
        @SerializedName("company_helpline_email")
        private String companyHelplineEmail;
        @Expose
        @SerializedName("terms_and_condition_link")
        private String termsAndConditionLink;
        @Expose
        @SerializedName("privacy_policy_link")
        private String privacyPolicyLink;

        public String getCompany() {
            return PojoUtils.checkResult(company);
        }

        public String getSubDomainName() {
            return PojoUtils.checkResult(subDomainName);
        }

        public Integer getMobileLogin() {
            return PojoUtils.checkResultAsInt(mobileLogin);
        }

        public Integer getIsFindEnable() {
            return PojoUtils.checkResultAsInt(isFindEnable);
        }

        public String getCompanyHelpline() {
            return PojoUtils.checkResult(companyHelpline);
        }

        public String getCompanyHelplineEmail() {
            return PojoUtils.checkResult(companyHelplineEmail);
        }

        public String getTermsAndConditionLink() {
            return PojoUtils.checkResult(termsAndConditionLink);
        }

        public void setTermsAndConditionLink(String termsAndConditionLink) {
            this.termsAndConditionLink = termsAndConditionLink;
        }

        public String getPrivacyPolicyLink() {
            return PojoUtils.checkResult(privacyPolicyLink);
        }

        public void setPrivacyPolicyLink(String privacyPolicyLink) {
            this.privacyPolicyLink = privacyPolicyLink;
        }
    }
}
