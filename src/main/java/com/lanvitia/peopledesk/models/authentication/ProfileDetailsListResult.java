/*
 * Gson maps the profile-search reply into a status, four screen texts, a list of found profiles
 * and one nested block of sign-in screen texts. Each found profile (Values) carries its sign-in
 * ids, company name, help-desk number and a list of KeyValues label/value rows. Scalar getters
 * return their field through a PojoUtils helper (checkBoolean for the Boolean, checkResult for
 * strings). Each list getter stores an empty ArrayList the first time it finds null, so callers
 * can iterate without null checks. ProceedValues is returned as stored, and every type is
 * Serializable, so the reply or one of its entries can go through Java serialization, as when it
 * is handed to another screen.
 */
package com.lanvitia.peopledesk.models.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the "find my profile" search: the profiles found (handed to the list screen as "DATA")
 * and the texts of the sign-in screen that a picked profile opens.
 */
public class ProfileDetailsListResult implements Serializable {

    /**
     * The Boolean stays null when the reply has no status key; getStatus hands it to
     * PojoUtils.checkBoolean instead of unboxing it directly.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * This is the top-level back_label_name. ProceedValues has its own field under the same JSON
     * key, and Gson fills each one only from its own object.
     */
    @Expose
    @SerializedName("back_label_name")
    private String backLabelName;

    @Expose
    @SerializedName("label_name")
    private String labelName;

    @Expose
    @SerializedName("common_description")
    private String commonDescription;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("values")
    private List<Values> values;

    /**
     * Unlike the strings, this object gets no PojoUtils fallback, so it stays null when
     * proceed_values is missing.
     */
    @Expose
    @SerializedName("proceed_values")
    private ProceedValues proceedValues;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getBackLabelName() {
        return PojoUtils.checkResult(backLabelName);
    }

    public void setBackLabelName(String backLabelName) {
        this.backLabelName = backLabelName;
    }

    public String getLabelName() {
        return PojoUtils.checkResult(labelName);
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getCommonDescription() {
        return PojoUtils.checkResult(commonDescription);
    }

    public void setCommonDescription(String commonDescription) {
        this.commonDescription = commonDescription;
    }

    public String getTitle() {
        return PojoUtils.checkResult(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces a null field with a new empty list and stores it. Later calls return that same
     * list, so anything a caller adds to it stays in this result.
     */
    public List<Values> getValues() {
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    /**
     * Stores the list as given, null included; the next getValues call then puts a fresh empty
     * list in its place.
     */
    public void setValues(List<Values> values) {
        this.values = values;
    }

    /**
     * Returns the field unchanged, so a caller must check for null before reading its texts.
     */
    public ProceedValues getProceedValues() {
        return proceedValues;
    }

    public void setProceedValues(ProceedValues proceedValues) {
        this.proceedValues = proceedValues;
    }

    /**
     * One profile found: its labelled details and what signing in to it needs.
     */
    public class Values implements Serializable {

        /**
         * Ids are kept as strings, and each getter returns them through checkResult rather than
         * raw.
         */
        @Expose
        @SerializedName("login_user_id")
        private String loginUserId;

        @Expose
        @SerializedName("login_company_id")
        private String loginCompanyId;

        @Expose
        @SerializedName("login_company_name")
        private String loginCompanyName;

        @Expose
        @SerializedName("help_desk_mobile_no")
        private String helpDeskMobileNo;

        /**
         * These are the label and value rows shown for this profile, and Gson keeps the order of
         * the JSON array.
         */
        @Expose
        @SerializedName("key_values")
        private List<KeyValues> keyValues;

        public String getLoginUserId() {
            return PojoUtils.checkResult(loginUserId);
        }

        public void setLoginUserId(String loginUserId) {
            this.loginUserId = loginUserId;
        }

        public String getLoginCompanyId() {
            return PojoUtils.checkResult(loginCompanyId);
        }

        public void setLoginCompanyId(String loginCompanyId) {
            this.loginCompanyId = loginCompanyId;
        }

        public String getLoginCompanyName() {
            return PojoUtils.checkResult(loginCompanyName);
        }

        public void setLoginCompanyName(String loginCompanyName) {
            this.loginCompanyName = loginCompanyName;
        }

        public String getHelpDeskMobileNo() {
            return PojoUtils.checkResult(helpDeskMobileNo);
        }

        public void setHelpDeskMobileNo(String helpDeskMobileNo) {
            this.helpDeskMobileNo = helpDeskMobileNo;
        }

        /**
         * Follows the same lazy pattern as getValues: a null list is replaced once by a stored
         * empty ArrayList.
         */
        public List<KeyValues> getKeyValues() {
            if (keyValues == null) {
                keyValues = new ArrayList<>();
            }
            return keyValues;
        }

        public void setKeyValues(List<KeyValues> keyValues) {
            this.keyValues = keyValues;
        }

        /**
         * Holds one label and its value from a profile's detail rows; both getters go through
         * checkResult.
         */
        public class KeyValues implements Serializable {

            @Expose
            @SerializedName("label_name")
            private String labelName;

            @Expose
            @SerializedName("value")
            private String value;

            public String getLabelName() {
                return PojoUtils.checkResult(labelName);
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public String getValue() {
                return PojoUtils.checkResult(value);
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Texts of the sign-in screen of a picked profile.
     */
    public class ProceedValues implements Serializable {

        /**
         * Separate from the outer backLabelName even though both read the JSON key
         * back_label_name.
         */
        @Expose
        @SerializedName("back_label_name")
        private String backLabelName;

        /**
         * The numeric suffixes come straight from the JSON keys; the four label fields are
         * independent, and none is derived from another.
         */
        @Expose
        @SerializedName("label_name1")
        private String labelName1;

        @Expose
        @SerializedName("label_description1")
        private String labelDescription1;

        @Expose
        @SerializedName("label_name2")
        private String labelName2;

        @Expose
        @SerializedName("label_description2")
        private String labelDescription2;

        public String getBackLabelName() {
            return PojoUtils.checkResult(backLabelName);
        }

        public void setBackLabelName(String backLabelName) {
            this.backLabelName = backLabelName;
        }

        public String getLabelName1() {
            return PojoUtils.checkResult(labelName1);
        }

        public void setLabelName1(String labelName1) {
            this.labelName1 = labelName1;
        }

        public String getLabelDescription1() {
            return PojoUtils.checkResult(labelDescription1);
        }

        public void setLabelDescription1(String labelDescription1) {
            this.labelDescription1 = labelDescription1;
        }

        public String getLabelName2() {
            return PojoUtils.checkResult(labelName2);
        }

        public void setLabelName2(String labelName2) {
            this.labelName2 = labelName2;
        }

        public String getLabelDescription2() {
            return PojoUtils.checkResult(labelDescription2);
        }

        public void setLabelDescription2(String labelDescription2) {
            this.labelDescription2 = labelDescription2;
        }
    }
}
