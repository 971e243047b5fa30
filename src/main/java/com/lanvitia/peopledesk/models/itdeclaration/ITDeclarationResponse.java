/*
 * Gson model of the IT declaration sections reply. The top level carries integer gates
 * (showTaxRegimePopup, declarationFlag, actualsFlag, form_12bb_flag and the two completion flags
 * with their messages), plus employee details, an announcement and the list of SectionList
 * entries. Each SectionList adds its own flags: sectionDeclarationFlag, hraFlag, and webRedirect
 * with webRedirectUrl. Lists and the announcement are created empty and stored on first read when
 * their keys were missing, while getTex_regime() returns the raw field, which may be null.
 */
package com.lanvitia.peopledesk.models.itdeclaration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/get_section_lists: the IT declaration's sections and whether declaration and
 * actuals are open, or (showTaxRegimePopup 1) the tax regime question to answer first.
 */
public class ITDeclarationResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Per the class note, a value of 1 means the tax regime question comes before the sections;
     * the regime details travel in tex_regime.
     */
    @Expose
    @SerializedName("show_tax_regime_popup")
    private Integer showTaxRegimePopup;

    /**
     * The key is "tax_regime", as in DashboardResult.
     */
    @Expose
    @SerializedName("tax_regime")
    private DashboardResult.TaxRegime tex_regime;

    /**
     * declarationFlag and actualsFlag tell whether the declaration and actuals stages are open;
     * the SectionList note ties the HRA section to either one being open.
     */
    @Expose
    @SerializedName("declaration_flag")
    private Integer declarationFlag;

    @Expose
    @SerializedName("actuals_flag")
    private Integer actualsFlag;

    @Expose
    @SerializedName("form_12bb_flag")
    private Integer form_12bb_flag;

    /**
     * Each completion flag pairs with the message field of the same stage,
     * declarationCompleteMessage or actualsCompleteMessage, which is read through
     * PojoUtils.checkResult like the other strings.
     */
    @Expose
    @SerializedName("declaration_complete_flag")
    private Integer declarationCompleteFlag;

    @Expose
    @SerializedName("actuals_complete_flag")
    private Integer actualsCompleteFlag;

    @Expose
    @SerializedName("declaration_complete_message")
    private String declarationCompleteMessage;

    @Expose
    @SerializedName("actuals_complete_message")
    private String actualsCompleteMessage;

    /**
     * moduleAlert is a separate key from message, so a reply can carry a module-level alert
     * alongside its general message.
     */
    @Expose
    @SerializedName("module_alert")
    private String moduleAlert;

    @Expose
    @SerializedName("employee_name")
    private String employeeName;

    /**
     * The field reuses SurveyClaimFields from the youtab models, so employee details share that
     * item shape.
     */
    @Expose
    @SerializedName("employee_details")
    private List<SurveyClaimFields> employeeDetails;

    @Expose
    @SerializedName("announcements")
    private Announcements announcements;

    /**
     * Sections keep the order of the JSON array; nothing here sorts them.
     */
    @Expose
    @SerializedName("section_list")
    private List<SectionList> sectionList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return PojoUtils.checkResult(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getShowTaxRegimePopup() {
        return PojoUtils.checkResultAsInt(showTaxRegimePopup);
    }

    public void setShowTaxRegimePopup(Integer showTaxRegimePopup) {
        this.showTaxRegimePopup = showTaxRegimePopup;
    }

    /**
     * Unlike the other getters, this one returns the field unchanged: it is null when "tax_regime"
     * was absent, so callers check it before use.
     */
    public DashboardResult.TaxRegime getTex_regime() {
        return tex_regime;
    }

    public void setTex_regime(DashboardResult.TaxRegime tex_regime) {
        this.tex_regime = tex_regime;
    }

    public Integer getDeclarationFlag() {
        return PojoUtils.checkResultAsInt(declarationFlag);
    }

    public void setDeclarationFlag(Integer declarationFlag) {
        this.declarationFlag = declarationFlag;
    }

    public Integer getActualsFlag() {
        return PojoUtils.checkResultAsInt(actualsFlag);
    }

    public void setActualsFlag(Integer actualsFlag) {
        this.actualsFlag = actualsFlag;
    }

    public Integer getForm_12bb_flag() {
        return PojoUtils.checkResultAsInt(form_12bb_flag);
    }

    public void setForm_12bb_flag(Integer form_12bb_flag) {
        this.form_12bb_flag = form_12bb_flag;
    }

    public Integer getDeclarationCompleteFlag() {
        return PojoUtils.checkResultAsInt(declarationCompleteFlag);
    }

    public void setDeclarationCompleteFlag(Integer declarationCompleteFlag) {
        this.declarationCompleteFlag = declarationCompleteFlag;
    }

    public Integer getActualsCompleteFlag() {
        return PojoUtils.checkResultAsInt(actualsCompleteFlag);
    }

    public void setActualsCompleteFlag(Integer actualsCompleteFlag) {
        this.actualsCompleteFlag = actualsCompleteFlag;
    }

    public String getDeclarationCompleteMessage() {
        return PojoUtils.checkResult(declarationCompleteMessage);
    }

    public void setDeclarationCompleteMessage(String declarationCompleteMessage) {
        this.declarationCompleteMessage = declarationCompleteMessage;
    }

    public String getActualsCompleteMessage() {
        return PojoUtils.checkResult(actualsCompleteMessage);
    }

    public void setActualsCompleteMessage(String actualsCompleteMessage) {
        this.actualsCompleteMessage = actualsCompleteMessage;
    }

    public String getModuleAlert() {
        return PojoUtils.checkResult(moduleAlert);
    }

    public void setModuleAlert(String moduleAlert) {
        this.moduleAlert = moduleAlert;
    }

    public String getEmployeeName() {
        return PojoUtils.checkResult(employeeName);
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public List<SurveyClaimFields> getEmployeeDetails() {
        // The list is created and stored on first read, so an absent "employee_details" gives one
        // empty list that later additions extend.
        if (employeeDetails == null) {
            employeeDetails = new ArrayList<>();
        }
        return employeeDetails;
    }

    public void setEmployeeDetails(List<SurveyClaimFields> employeeDetails) {
        this.employeeDetails = employeeDetails;
    }

    public void setAnnouncements(Announcements announcements) {
        this.announcements = announcements;
    }

    public List<SectionList> getSectionList() {
        if (sectionList == null) {
            sectionList = new ArrayList<>();
        }
        return sectionList;
    }

    public void setSectionList(List<SectionList> sectionList) {
        this.sectionList = sectionList;
    }

    /**
     * An empty notice when the key was absent.
     */
    public Announcements getAnnouncements() {
        // The created Announcements is kept, so a missing "announcements" key reads as one empty
        // notice, and its own getters then pass its unset title and detail through
        // PojoUtils.checkResult.
        if (announcements == null) {
            announcements = new Announcements();
        }
        return announcements;
    }

    /**
     * The notice shown above the sections.
     */
    public class Announcements implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("detail")
        private String detail;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return PojoUtils.checkResult(detail);
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    /**
     * One section of the declaration.
     */
    public class SectionList implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("section_name")
        private String sectionName;

        /**
         * This is the section's own flag, separate from the top-level declarationFlag; both are
         * read through checkResultAsInt.
         */
        @Expose
        @SerializedName("section_declaration_flag")
        private Integer sectionDeclarationFlag;

        /**
         * 1: the HRA section, which needs declaration or actuals open.
         */
        @Expose
        @SerializedName("hra_flag")
        private Integer hraFlag;

        /**
         * 1: the section opens on the web at webRedirectUrl.
         */
        @Expose
        @SerializedName("web_redirect")
        private Integer webRedirect;

        /**
         * The URL matters only when webRedirect is 1; it is returned as the raw server string, and
         * its form is not checked.
         */
        @Expose
        @SerializedName("web_redirect_url")
        private String webRedirectUrl;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSectionName() {
            return PojoUtils.checkResult(sectionName);
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public Integer getSectionDeclarationFlag() {
            return PojoUtils.checkResultAsInt(sectionDeclarationFlag);
        }

        public void setSectionDeclarationFlag(Integer sectionDeclarationFlag) {
            this.sectionDeclarationFlag = sectionDeclarationFlag;
        }

        public Integer getHraFlag() {
            return PojoUtils.checkResultAsInt(hraFlag);
        }

        public void setHraFlag(Integer hraFlag) {
            this.hraFlag = hraFlag;
        }

        public Integer getWebRedirect() {
            return PojoUtils.checkResultAsInt(webRedirect);
        }

        public void setWebRedirect(Integer webRedirect) {
            this.webRedirect = webRedirect;
        }

        public String getWebRedirectUrl() {
            return PojoUtils.checkResult(webRedirectUrl);
        }

        public void setWebRedirectUrl(String webRedirectUrl) {
            this.webRedirectUrl = webRedirectUrl;
        }
    }
}
