/*
 * Holds one dashboard response decoded by Gson: each annotated field takes the JSON key named in
 * its @SerializedName, so Java names may differ from the wire keys, and nested JSON objects and
 * arrays land in the inner classes declared near the end of the class. Callers read values through
 * getters, most of which pass the raw field through a PojoUtils helper chosen by type (checkResult
 * for strings, checkResultAsInt for integers, checkBoolean for booleans) instead of returning it
 * as stored. Getters for lists and several nested objects create an empty instance on first read
 * and keep it in the field, so later reads and any edits by the caller share that one instance.
 * Setters store exactly what they are given, null included, so the next getter call applies the
 * same normalization or lazy creation again, while a few getters return the raw field and can
 * yield null.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DashboardResult implements Serializable {
    @Expose
    @SerializedName("default_popup_flag")
    private Boolean defaultPopupFlag;
    /**
     * Decoded into the inner DefaultPopupData class when the key is present; otherwise it stays
     * null until getDefaultPopupData replaces it with an empty instance.
     */
    @Expose
    @SerializedName("default_popup_data")
    private DefaultPopupData defaultPopupData;
    /**
     * The pop* keys are camelCase on the wire, unlike most snake_case keys in this class, and Gson
     * matches keys case-sensitively, so these annotation strings must keep exactly this casing.
     */
    @Expose
    @SerializedName("popRedirectFlag")
    private Integer popRedirectFlag;
    @Expose
    @SerializedName("popSubTitle")
    private String popSubTitle;
    @Expose
    @SerializedName("popTitle")
    private String popTitle;
    @Expose
    @SerializedName("popDescription")
    private String popDescription;
    @Expose
    @SerializedName("popUrl")
    private String popUrl;
    /**
     * The Java name and the wire key differ here: the value arrives under
     * first_page_location_flag, so searching the payload for the field name will not find it.
     */
    @Expose
    @SerializedName("first_page_location_flag")
    private Integer profilePictureLocFlag;
    @Expose
    @SerializedName("overtime_flag")
    private Integer overtimeFlag;
    /**
     * Filled from overtime_data as an OvertimeData object; the getter substitutes an empty
     * OvertimeData when the response leaves it out.
     */
    @Expose
    @SerializedName("overtime_data")
    private OvertimeData overtimeData;

    /**
     * The three qpedia fields travel together by prefix; note that the third Java field is
     * qpediaRestrictUrl while its key is qpedia_redirect_url, so keep the annotation when
     * renaming.
     */
    @Expose
    @SerializedName("qpedia_restrict_login")
    private Integer qpediaRestrictLogin;
    @Expose
    @SerializedName("qpedia_restrict_message")
    private String qpediaRestrictMessage;
    @Expose
    @SerializedName("qpedia_redirect_url")
    private String qpediaRestrictUrl;
    @Expose
    @SerializedName("mobile_verify_flag")
    private Integer mobileVerifyFlag;
    /**
     * The key reads skip_mobile_verify_flag while the field is mobileVerifySkipFlag; word order
     * differs between the two, so match on the annotation string.
     */
    @Expose
    @SerializedName("skip_mobile_verify_flag")
    private Integer mobileVerifySkipFlag;
    @Expose
    @SerializedName("true_caller_flag")
    private Integer trueCallerFlag;
    /**
     * A customer_name key also exists inside EmployeeInfo; the two are separate values read from
     * different nesting levels of the payload and are never synchronized by this class.
     */
    @Expose
    @SerializedName("customer_name")
    private String customerName;
    @Expose
    @SerializedName("daily_activity_checkout_flag")
    private Integer dailyActivityCheckoutFlag;

    /**
     * Both show_tax_regime_popup and tax_regime are declared again with the same keys inside
     * Dashboard, so the top level and each card carry independent copies decoded from their own
     * JSON objects.
     */
    @Expose
    @SerializedName("show_tax_regime_popup")
    private Integer show_tax_regime_popup;
    /**
     * Unlike most nested objects here, this one is returned raw by getTex_regime and is never
     * lazily created, so callers must null-check it before reading its text fields.
     */
    @Expose
    @SerializedName("tax_regime")
    private TaxRegime tex_regime;
    @Expose
    @SerializedName("session_flash_flag")
    private Integer sessionFlashFlag;
    @Expose
    @SerializedName("quick_links_icon")
    private String quickLinksIcon;
    @Expose
    @SerializedName("quick_links_flag")
    private Integer quick_link_flag;
    /**
     * The key previous_Action has an upper-case letter; Gson's key match is exact, so a payload
     * sending previous_action would leave this field null.
     */
    @Expose
    @SerializedName("previous_Action")
    private Boolean previousAction;
    /**
     * Declared as Boolean rather than an Integer flag like its neighbours, so the payload must
     * send a JSON boolean here; ExploreList carries its own block_checkin with the same type.
     */
    @Expose
    @SerializedName("block_checkin")
    private Boolean blockCheckin;
    @Expose
    @SerializedName("prompt_message")
    private String promptMessage;
    @Expose
    @SerializedName("checkout_restriction_message")
    private String checkoutRestrictionMessage;
    /**
     * The checkout restriction pair (restrictCheckout with checkoutRestrictionMessage) has a
     * checkin counterpart declared near the bottom of the class; field position does not matter to
     * Gson.
     */
    @Expose
    @SerializedName("restrict_checkout")
    private Integer restrictCheckout;
    @Expose
    @SerializedName("faces_flag")
    private Integer facesFlag;
    /**
     * Read back raw by getOfflineFlag rather than through checkResultAsInt, so it is null whenever
     * offline_flag was absent.
     */
    @Expose
    @SerializedName("offline_flag")
    private Integer offlineFlag;
    @Expose
    @SerializedName("chatbot_flag")
    private Integer chatbot_flag;
    /**
     * Despite its flag-style key this is a String, read through checkResult rather than
     * checkResultAsInt, so any numeric comparison has to parse the text first.
     */
    @Expose
    @SerializedName("local_db_data_flag")
    private String local_db_data_flag;
    /**
     * The same key daily_target is an Integer here but a DailyTarget object inside Dashboard; Gson
     * picks its adapter from the declared field type, so each level must receive the matching JSON
     * shape or decoding of that response fails.
     */
    @Expose
    @SerializedName("daily_target")
    private Integer dailyTarget;
    @Expose
    @SerializedName("marqet_bottom_menu_flag")
    private Integer marqetBottomMenuFlag;
    @Expose
    @SerializedName("marqet_bottom_menu_redirect_url")
    private String marqetBottomMenuRedirect_url;
    @Expose
    @SerializedName("marqet_push_notification_params")
    private String marqetPushNotificationParams;
    /**
     * Plain text read through checkResult; Dashboard's alertnessColor is the only colour value
     * here that goes through checkResultAsColor instead.
     */
    @Expose
    @SerializedName("main_color_code")
    private String mainColorCode;
    @Expose
    @SerializedName("attendance_flag")
    private Integer attendanceFlag;
    @Expose
    @SerializedName("company_url")
    private String companyUrl;
    @Expose
    @SerializedName("attendance_message")
    private String attendanceMessage;
    @Expose
    @SerializedName("label_one")
    private String labelOne;
    @Expose
    @SerializedName("label_two")
    private String labelTwo;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("session_wise_attendance_flag")
    private Integer session_wise_attendance_flag;
    /**
     * A numeric reference kept separate from the String employeeId and from EmployeeInfo's own id;
     * none of them are cross-checked by this class.
     */
    @Expose
    @SerializedName("employee_ref_id")
    private Integer employee_ref_id;

    @Expose
    @SerializedName("mark_bulk_attendance_flag")
    private Integer markBulkAttendanceFlag;
    /**
     * Returned raw by getCheckinQuestions, so it is null when checkin_questions is absent even
     * though the nested answers list is lazily created once the object exists.
     */
    @Expose
    @SerializedName("checkin_questions")
    private CheckinQuestions checkinQuestions;
    @Expose
    @SerializedName("show_checkin_questions")
    private Integer showCheckinQuestions;
    /**
     * The explicit null initializer equals the default; Gson assigns a parsed list only when the
     * key is present, and getAttendanceType turns the remaining null into an empty list on first
     * read.
     */
    @Expose
    @SerializedName("attendance_type")
    private List<AttendanceType> attendanceType = null;
    /**
     * Decoded into the inner LocationTracking class; its location_flag is independent of the
     * top-level locationFlag field even though the keys are identical.
     */
    @Expose
    @SerializedName("location_tracking")
    private LocationTracking locationTracking;
    @Expose
    @SerializedName("company_code")
    private String companyCode;
    @Expose
    @SerializedName("company_name")
    private String companyName;
    /**
     * The card list the rest of Dashboard's members describe; one JSON array element becomes one
     * inner Dashboard instance, kept in payload order.
     */
    @Expose
    @SerializedName("dashboard")
    private List<Dashboard> dashboard = null;
    /**
     * Dates are kept as the raw text the server sends; nothing in this class parses or validates
     * their format.
     */
    @Expose
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @Expose
    @SerializedName("date_of_join")
    private String dateOfJoin;
    @Expose
    @SerializedName("employee_id")
    private String employeeId;
    @Expose
    @SerializedName("employee_name")
    private String employeeName;
    @Expose
    @SerializedName("flash_operations")
    private Integer flashOperations;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("notification_count")
    private Integer notificationCount;
    @Expose
    @SerializedName("profile_picture")
    private String profilePicture;
    @Expose
    @SerializedName("rating_flag")
    private Integer ratingFlag;
    @Expose
    @SerializedName("rating_value")
    private Integer ratingValue;
    /**
     * A String here, whereas Session declares an Integer field with the same Java name that maps
     * to address_flag; they are different values on different objects.
     */
    @Expose
    @SerializedName("reverse_geocode")
    private String reverseGeocode;
    @Expose
    @SerializedName("set_password")
    private Integer setPassword;
    @Expose
    @SerializedName("set_profile")
    private Integer setProfile;
    /**
     * getStatus returns this Boolean raw, so code that unboxes it, such as if
     * (result.getStatus()), throws a NullPointerException when status was absent.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("time_zone")
    private String timeZone;
    @Expose
    @SerializedName("tl_flag")
    private Integer tlFlag;
    /**
     * The getter is getUpdateFlag but the setter is setUpdate_flag, so tools that pair accessors
     * by bean naming treat them as two different properties.
     */
    @Expose
    @SerializedName("update_flag")
    private Integer update_flag;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("beat_flag")
    private Integer beatFlag;
    @Expose
    @SerializedName("logo_detection_flag")
    private Integer logoDetectionFlag;
    @Expose
    @SerializedName("face_detection_flag")
    private Integer faceDetectionFlag;
    @Expose
    @SerializedName("location_flag")
    private Integer locationFlag;
    /**
     * The Java name drops the word in from the key net_check_in_flag; the annotation keeps the
     * mapping intact.
     */
    @Expose
    @SerializedName("net_check_in_flag")
    private Integer netCheckFlag;

    /**
     * Kept beside the net-check fields; its getter normalizes it through checkResultAsInt like the
     * other integer flags.
     */
    @Expose
    @SerializedName("something_wrong_api_flag")
    private Integer somethingWrongApiFlag;

    @Expose
    @SerializedName("net_check_alert")
    private String netCheckAlert;
    /**
     * The key is sticybars, spelled exactly as the payload sends it; the Java name stickyList
     * differs, so rename only the field, never the annotation value.
     */
    @Expose
    @SerializedName("sticybars")
    private List<Sticky> stickyList = null;
    @Expose
    @SerializedName("sos_thanks_url")
    private String sosThanksUrl;
    @Expose
    @SerializedName("sos_thanks_flag")
    private Integer sosThanksFlag;
    @Expose
    @SerializedName("profile_gallery_enable_flag")
    private Integer profileGalleryEnableFlag;
    @Expose
    @SerializedName("set_profile_verify_flag")
    private Integer setProfileVerifyFlag;
    @Expose
    @SerializedName("daily_activity_checkin_flag")
    private Integer dailyActivityCheckInFlag;
    @Expose
    @SerializedName("daily_activity_checkin_activity")
    private Integer dailyActivityCheckInActivityId;
    @Expose
    @SerializedName("daily_activity_checkin_text")
    private String dailyActivityCheckInText;
    @Expose
    @SerializedName("daily_activity_checkin_head")
    private String dailyActivityCheckInHead;
    @Expose
    @SerializedName("open_shift_flag")
    private Integer openShiftFlag;
    @Expose
    @SerializedName("open_shift_text")
    private String openShiftText;
    /**
     * Mapped from language_flag_new, not from a key named after the field, so a payload sending
     * only language_flag leaves this null.
     */
    @Expose
    @SerializedName("language_flag_new")
    private Integer languageFlag;
    @Expose
    @SerializedName("mss_url")
    private String mssUrl;

    @Expose
    @SerializedName("currency")
    private String currency;

    /**
     * Reuses the inner Slider type that Dashboard.slider also uses, so popup entries and card
     * sliders share the same fields and getters.
     */
    @Expose
    @SerializedName("dashboard_popup")
    private List<Slider> dashboardPopup = null;
    @Expose
    @SerializedName("attendance_mss_url")
    private String attendanceMssUrl;
    @Expose
    @SerializedName("shift_roster_mss_url")
    private String shiftRosterMssUrl;
    /**
     * Read through the custom getSupportEmailId, which falls back to a fixed address instead of
     * calling PojoUtils.
     */
    @Expose
    @SerializedName("support_email_id")
    private String supportEmailId;
    @Expose
    @SerializedName("digital_supervisor_mss_url")
    private String digitalSupervisorMssUrl;
    @Expose
    @SerializedName("user_encrypt_id")
    private String userEncryptId;
    @Expose
    @SerializedName("attendance_mss_flag")
    private Integer attendanceMssFlag;
    @Expose
    @SerializedName("tl_activities_flag")
    private Integer tlActivitiesFlag;
    @Expose
    @SerializedName("employee_info")
    private EmployeeInfo employeeInfo;
    @Expose
    @SerializedName("leave_mss_url")
    private String leaveMssUrl;
    /**
     * The field and its accessors spell Updatemessage with a lower-case m, unlike forceUpdateTitle
     * and forceUpdateVersion; callers must use that exact spelling.
     */
    @Expose
    @SerializedName("force_update_message")
    private String forceUpdatemessage;
    @Expose
    @SerializedName("force_update_title")
    private String forceUpdateTitle;
    @Expose
    @SerializedName("force_update_version")
    private String forceUpdateVersion;
    @Expose
    @SerializedName("force_update_mandatory_flag")
    private Integer forceUpdateMandatoryFlag;
    /**
     * Each element is an inner ForceUpdateData carrying an icon, title and description;
     * getForceUpdateData returns an empty list when the key is absent.
     */
    @Expose
    @SerializedName("force_update_data")
    private List<ForceUpdateData> forceUpdateData = null;
    /**
     * Two version values coexist: forceUpdateVersion is text and this one is an Integer, so
     * numeric comparisons should use this field.
     */
    @Expose
    @SerializedName("force_update_mobile_latest_version")
    private Integer forceUpdateMobileLatestVersion;
    @Expose
    @SerializedName("force_update_non_mandatory_grace_days")
    private Integer forceUpdateNonMandatoryGraceDays;


    /**
     * The key taskPopupflag is camelCase with a lower-case f; the field mirrors it exactly.
     */
    @Expose
    @SerializedName("taskPopupflag")
    private Integer taskPopupflag;
    @Expose
    @SerializedName("expires_text")
    private String expiresText;

    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Mapped from the key taskList; elements are DashboardDSResult objects from this package, held
     * under a Java name unrelated to the key.
     */
    @Expose
    @SerializedName("taskList")
    private List<DashboardDSResult> dashboardDSResultList=null;

    /**
     * A Boolean, unlike the integer flags around it, read back through PojoUtils.checkBoolean.
     */
    @Expose
    @SerializedName("survey_details_is_mss")
    private Boolean surveyDetailsIsMss;

    /**
     * Passes the stored Boolean, which is null when the key was absent, through
     * PojoUtils.checkBoolean; any default for the missing case is decided there, not here.
     */
    public Boolean getDefaultPopupFlag() {
        return PojoUtils.checkBoolean(defaultPopupFlag);
    }

    public void setDefaultPopupFlag(Boolean defaultPopupFlag) {
        this.defaultPopupFlag = defaultPopupFlag;
    }

    /**
     * Lazily creates and stores an empty DefaultPopupData, so a response without
     * default_popup_data still yields an object whose getters run through PojoUtils, and every
     * later call returns that same instance; as an inner class it is bound to this
     * DashboardResult.
     */
    public DefaultPopupData getDefaultPopupData() {
        if(defaultPopupData==null){
            defaultPopupData=new DefaultPopupData();
        }
        return defaultPopupData;
    }

    /**
     * Passing null clears the stored object; the next getDefaultPopupData call then creates a
     * fresh empty one rather than returning null.
     */
    public void setDefaultPopupData(DefaultPopupData defaultPopupData) {
        this.defaultPopupData = defaultPopupData;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing DashboardResult
     * and code outside must create one with result.new DefaultPopupData().
     */
    public class DefaultPopupData{
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("popup_title")
        private String popupTitle;
        @Expose
        @SerializedName("popup_description")
        private String popupDescription;
        @Expose
        @SerializedName("yes_action_name")
        private String yesActionName;
        @Expose
        @SerializedName("no_action_name")
        private String noActionName;
        @Expose
        @SerializedName("api_url")
        private String apiUrl;
        /**
         * The signature pair pairs an Integer flag with text; both normalize through PojoUtils in
         * their getters rather than being returned raw.
         */
        @Expose
        @SerializedName("signature_flag")
        private Integer signatureFlag;
        @Expose
        @SerializedName("signature_text")
        private String signatureText;

        /**
         * Integer count-style value kept apart from signatureFlag; neither is validated against
         * the other here.
         */
        @Expose
        @SerializedName("documents_with_signature")
        private Integer documentsWithSignature;

        /**
         * Every string getter in this inner class routes its field through checkResult, so none
         * returns the stored value directly.
         */
        public String getSignatureText() {
            return PojoUtils.checkResult(signatureText);
        }

        public void setSignatureText(String signatureText) {
            this.signatureText = signatureText;
        }

        public String getPopupTitle() {
            return PojoUtils.checkResult(popupTitle);
        }

        public void setPopupTitle(String popupTitle) {
            this.popupTitle = popupTitle;
        }

        public String getPopupDescription() {
            return PojoUtils.checkResult(popupDescription);
        }

        public void setPopupDescription(String popupDescription) {
            this.popupDescription = popupDescription;
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getYesActionName() {
            return PojoUtils.checkResult(yesActionName);
        }

        public void setYesActionName(String yesActionName) {
            this.yesActionName = yesActionName;
        }

        public String getNoActionName() {
            return PojoUtils.checkResult(noActionName);
        }

        public void setNoActionName(String noActionName) {
            this.noActionName = noActionName;
        }

        public String getApiUrl() {
            return PojoUtils.checkResult(apiUrl);
        }

        public void setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
        }

        /**
         * Integer values here go through checkResultAsInt, the same helper the outer class uses
         * for its flags.
         */
        public Integer getSignatureFlag() {
            return PojoUtils.checkResultAsInt(signatureFlag);
        }

        public void setSignatureFlag(Integer signatureFlag) {
            this.signatureFlag = signatureFlag;
        }

        public Integer getDocumentsWithSignature() {
            return PojoUtils.checkResultAsInt(documentsWithSignature);
        }

        public void setDocumentsWithSignature(Integer documentsWithSignature) {
            this.documentsWithSignature = documentsWithSignature;
        }
    }

    /**
     * Integer flags are returned through checkResultAsInt, so the caller receives whatever that
     * helper yields for a missing key rather than the bare null Gson leaves behind.
     */
    public Integer getPopRedirectFlag() {
        return PojoUtils.checkResultAsInt(popRedirectFlag);
    }

    public void setPopRedirectFlag(Integer popRedirectFlag) {
        this.popRedirectFlag = popRedirectFlag;
    }

    public String getPopSubTitle() {
        return PojoUtils.checkResult(popSubTitle);
    }

    public void setPopSubTitle(String popSubTitle) {
        this.popSubTitle = popSubTitle;
    }

    public String getPopTitle() {
        return PojoUtils.checkResult(popTitle);
    }

    public void setPopTitle(String popTitle) {
        this.popTitle = popTitle;
    }

    public String getPopDescription() {
        return PojoUtils.checkResult(popDescription);
    }

    public void setPopDescription(String popDescription) {
        this.popDescription = popDescription;
    }

    public String getPopUrl() {
        return PojoUtils.checkResult(popUrl);
    }

    public void setPopUrl(String popUrl) {
        this.popUrl = popUrl;
    }

    /**
     * Named after the Java field, not the key first_page_location_flag that actually fills it.
     */
    public Integer getProfilePictureLocFlag() {
        return PojoUtils.checkResultAsInt(profilePictureLocFlag);
    }

    public void setProfilePictureLocFlag(Integer profilePictureLocFlag) {
        this.profilePictureLocFlag = profilePictureLocFlag;
    }

    public Integer getOvertimeFlag() {
        return PojoUtils.checkResultAsInt(overtimeFlag);
    }

    public void setOvertimeFlag(Integer overtimeFlag) {
        this.overtimeFlag = overtimeFlag;
    }

    /**
     * Replaces a null overtimeData with an empty OvertimeData and stores it, so repeated calls
     * return the same object and a caller's setter calls on it persist in this response.
     */
    public OvertimeData getOvertimeData() {
        if(overtimeData==null){
            overtimeData=new OvertimeData();
        }
        return overtimeData;
    }

    public void setOvertimeData(OvertimeData overtimeData) {
        this.overtimeData = overtimeData;
    }

    /**
     * Integer read of the qpedia login restriction through checkResultAsInt; the message and URL
     * getters that follow normalize their text the same way through checkResult.
     */
    public Integer getQpediaRestrictLogin() {
        return PojoUtils.checkResultAsInt(qpediaRestrictLogin);
    }

    public void setQpediaRestrictLogin(Integer qpediaRestrictLogin) {
        this.qpediaRestrictLogin = qpediaRestrictLogin;
    }

    public String getQpediaRestrictMessage() {
        return PojoUtils.checkResult(qpediaRestrictMessage);
    }

    public void setQpediaRestrictMessage(String qpediaRestrictMessage) {
        this.qpediaRestrictMessage = qpediaRestrictMessage;
    }

    public String getQpediaRestrictUrl() {
        return PojoUtils.checkResult(qpediaRestrictUrl);
    }

    public void setQpediaRestrictUrl(String qpediaRestrictUrl) {
        this.qpediaRestrictUrl = qpediaRestrictUrl;
    }

    public Integer getMobileVerifyFlag() {
        return PojoUtils.checkResultAsInt(mobileVerifyFlag);
    }

    public void setMobileVerifyFlag(Integer mobileVerifyFlag) {
        this.mobileVerifyFlag = mobileVerifyFlag;
    }

    public Integer getMobileVerifySkipFlag() {
        return PojoUtils.checkResultAsInt(mobileVerifySkipFlag);
    }

    public void setMobileVerifySkipFlag(Integer mobileVerifySkipFlag) {
        this.mobileVerifySkipFlag = mobileVerifySkipFlag;
    }

    public Integer getTrueCallerFlag() {
        return PojoUtils.checkResultAsInt(trueCallerFlag);
    }

    public void setTrueCallerFlag(Integer trueCallerFlag) {
        this.trueCallerFlag = trueCallerFlag;
    }

    public Integer getDailyActivityCheckoutFlag() {
        return PojoUtils.checkResultAsInt(dailyActivityCheckoutFlag);
    }

    public void setDailyActivityCheckoutFlag(Integer dailyActivityCheckoutFlag) {
        this.dailyActivityCheckoutFlag = dailyActivityCheckoutFlag;
    }

    /**
     * Reads the top-level copy only; each Dashboard card has its own getShow_tax_regime_popup
     * reading its own field.
     */
    public Integer getShow_tax_regime_popup() {
        return PojoUtils.checkResultAsInt(show_tax_regime_popup);
    }

    public void setShow_tax_regime_popup(Integer show_tax_regime_popup) {
        this.show_tax_regime_popup = show_tax_regime_popup;
    }

    /**
     * Returns the field as stored, with no PojoUtils call and no lazy creation, so the result is
     * null whenever tax_regime was absent.
     */
    public TaxRegime getTex_regime() {
        return tex_regime;
    }

    public void setTex_regime(TaxRegime tex_regime) {
        this.tex_regime = tex_regime;
    }

    public Integer getQuick_link_flag() {
        return PojoUtils.checkResultAsInt(quick_link_flag);
    }

    public void setQuick_link_flag(Integer quick_link_flag) {
        this.quick_link_flag = quick_link_flag;
    }

    /**
     * Normalizes the Boolean decoded from the mixed-case key previous_Action through
     * PojoUtils.checkBoolean.
     */
    public Boolean getPreviousAction() {
        return PojoUtils.checkBoolean(previousAction);
    }

    public void setPreviousAction(Boolean previousAction) {
        this.previousAction = previousAction;
    }

    /**
     * Top-level check-in block state; ExploreList has a separate getBlockCheckin for per-item
     * state decoded from its own object.
     */
    public Boolean getBlockCheckin() {
        return PojoUtils.checkBoolean(blockCheckin);
    }

    public void setBlockCheckin(Boolean blockCheckin) {
        this.blockCheckin = blockCheckin;
    }

    public String getPromptMessage() {
        return PojoUtils.checkResult(promptMessage);
    }

    public void setPromptMessage(String promptMessage) {
        this.promptMessage = promptMessage;
    }

    public Integer getFacesFlag() {
        return PojoUtils.checkResultAsInt(facesFlag);
    }

    public void setFacesFlag(Integer facesFlag) {
        this.facesFlag = facesFlag;
    }

    /**
     * Unlike neighbouring flag getters this returns the stored Integer directly, so it is null
     * when offline_flag was absent and unboxing it to int throws a NullPointerException.
     */
    public Integer getOfflineFlag() {
        return offlineFlag;
    }

    public void setOfflineFlag(Integer offlineFlag) {
        this.offlineFlag = offlineFlag;
    }

    public Integer getChatbot_flag() {
        return PojoUtils.checkResultAsInt(chatbot_flag);
    }

    public void setChatbot_flag(Integer chatbot_flag) {
        this.chatbot_flag = chatbot_flag;
    }

    /**
     * Returns text, so a caller testing it against a number must parse the result; the key name
     * does not make it numeric.
     */
    public String getLocal_db_data_flag() {
        return PojoUtils.checkResult(local_db_data_flag);
    }

    public void setLocal_db_data_flag(String local_db_data_flag) {
        this.local_db_data_flag = local_db_data_flag;
    }

    public Integer getDailyTarget() {
        return PojoUtils.checkResultAsInt(dailyTarget);
    }

    public void setDailyTarget(Integer dailyTarget) {
        this.dailyTarget = dailyTarget;
    }

    public String getCheckoutRestrictionMessage() {
        return PojoUtils.checkResult(checkoutRestrictionMessage);
    }

    public void setCheckoutRestrictionMessage(String checkoutRestrictionMessage) {
        this.checkoutRestrictionMessage = checkoutRestrictionMessage;
    }

    public Integer getRestrictCheckout() {
        return PojoUtils.checkResultAsInt(restrictCheckout);
    }

    public void setRestrictCheckout(Integer restrictCheckout) {
        this.restrictCheckout = restrictCheckout;
    }

    public String getMainColorCode() {
        return PojoUtils.checkResult(mainColorCode);
    }

    public void setMainColorCode(String mainColorCode) {
        this.mainColorCode = mainColorCode;
    }

    /**
     * Returns the raw Boolean with no checkBoolean call, so absent status yields null here while
     * other Boolean getters normalize.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getSessionFlashFlag() {
        return PojoUtils.checkResultAsInt(sessionFlashFlag);
    }

    public void setSessionFlashFlag(Integer sessionFlashFlag) {
        this.sessionFlashFlag = sessionFlashFlag;
    }

    /**
     * attendanceMessage is filled by deserialization; this class offers only a getter for it.
     */
    public String getAttendanceMessage() {
        return PojoUtils.checkResult(attendanceMessage);
    }

    public String getCompanyUrl() {
        return PojoUtils.checkResult(companyUrl);
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public String getCustomerName() {
        return PojoUtils.checkResult(customerName);
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getLabelOne() {
        return PojoUtils.checkResult(labelOne);
    }

    public void setLabelOne(String labelOne) {
        this.labelOne = labelOne;
    }

    public String getLabelTwo() {
        return PojoUtils.checkResult(labelTwo);
    }

    public void setLabelTwo(String labelTwo) {
        this.labelTwo = labelTwo;
    }

    public String getImage() {
        return PojoUtils.checkResult(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getSession_wise_attendance_flag() {
        return PojoUtils.checkResultAsInt(session_wise_attendance_flag);
    }

    public void setSession_wise_attendance_flag(Integer session_wise_attendance_flag) {
        this.session_wise_attendance_flag = session_wise_attendance_flag;
    }

    public Integer getEmployee_ref_id() {
        return PojoUtils.checkResultAsInt(employee_ref_id);
    }

    public void setEmployee_ref_id(Integer employee_ref_id) {
        this.employee_ref_id = employee_ref_id;
    }

    public Integer getMarkBulkAttendanceFlag() {
        return PojoUtils.checkResultAsInt(markBulkAttendanceFlag);
    }

    public void setMarkBulkAttendanceFlag(Integer markBulkAttendanceFlag) {
        this.markBulkAttendanceFlag = markBulkAttendanceFlag;
    }

    /**
     * Returned as stored, so null is possible; once non-null, its getAnswers list is lazily
     * created.
     */
    public CheckinQuestions getCheckinQuestions() {
        return checkinQuestions;
    }

    public void setCheckinQuestions(CheckinQuestions checkinQuestions) {
        this.checkinQuestions = checkinQuestions;
    }

    public Integer getShowCheckinQuestions() {
        return PojoUtils.checkResultAsInt(showCheckinQuestions);
    }

    public void setShowCheckinQuestions(Integer showCheckinQuestions) {
        this.showCheckinQuestions = showCheckinQuestions;
    }

    public Integer getAttendanceFlag() {
        return PojoUtils.checkResultAsInt(attendanceFlag);
    }

    public void setAttendanceFlag(Integer attendanceFlag) {
        this.attendanceFlag = attendanceFlag;
    }


    /**
     * Lazily creates and stores an empty ArrayList, so the returned list is the live field: adding
     * an AttendanceType through it changes this response, and a later serialization includes the
     * addition.
     */
    public List<AttendanceType> getAttendanceType() {
        if (attendanceType == null) {
            attendanceType = new ArrayList<>();
        }
        return attendanceType;
    }

    public void setAttendanceType(List<AttendanceType> attendanceType) {
        this.attendanceType = attendanceType;
    }

    /**
     * Creates an empty LocationTracking on first read when the key was absent, then keeps
     * returning that one instance.
     */
    public LocationTracking getLocationTracking() {
        if (locationTracking == null) {
            locationTracking = new LocationTracking();
        }
        return locationTracking;
    }

    public void setLocationTracking(LocationTracking locationTracking) {
        this.locationTracking = locationTracking;
    }

    public String getCompanyCode() {
        return PojoUtils.checkResult(companyCode);
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return PojoUtils.checkResult(companyName);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns the live card list; for a response without dashboard the first call yields a new
     * empty list, and after add(card) a second call reports size 1 because the same list is
     * stored.
     */
    public List<Dashboard> getDashboard() {
        if (dashboard == null) {
            dashboard = new ArrayList<>();
        }
        return dashboard;
    }

    /**
     * Storing null here is allowed; the next getDashboard call replaces it with a new empty list.
     */
    public void setDashboard(List<Dashboard> dashboard) {
        this.dashboard = dashboard;
    }

    public String getDateOfBirth() {
        return PojoUtils.checkResult(dateOfBirth);
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDateOfJoin() {
        return PojoUtils.checkResult(dateOfJoin);
    }

    public void setDateOfJoin(String dateOfJoin) {
        this.dateOfJoin = dateOfJoin;
    }

    public String getEmployeeId() {
        return PojoUtils.checkResult(employeeId);
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return PojoUtils.checkResult(employeeName);
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public Integer getFlashOperations() {
        return PojoUtils.checkResultAsInt(flashOperations);
    }

    public void setFlashOperations(Integer flashOperations) {
        this.flashOperations = flashOperations;
    }

    public String getLogo() {
        return PojoUtils.checkResult(logo);
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getNotificationCount() {
        return PojoUtils.checkResultAsInt(notificationCount);
    }

    public void setNotificationCount(Integer notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getProfilePicture() {
        return PojoUtils.checkResult(profilePicture);
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public Integer getRatingFlag() {
        return PojoUtils.checkResultAsInt(ratingFlag);
    }

    public void setRatingFlag(Integer ratingFlag) {
        this.ratingFlag = ratingFlag;
    }

    public Integer getRatingValue() {
        return PojoUtils.checkResultAsInt(ratingValue);
    }

    public void setRatingValue(Integer ratingValue) {
        this.ratingValue = ratingValue;
    }

    public String getReverseGeocode() {
        return PojoUtils.checkResult(reverseGeocode);
    }

    public void setReverseGeocode(String reverseGeocode) {
        this.reverseGeocode = reverseGeocode;
    }

    public Integer getSetPassword() {
        return PojoUtils.checkResultAsInt(setPassword);
    }

    public void setSetPassword(Integer setPassword) {
        this.setPassword = setPassword;
    }

    public Integer getSetProfile() {
        return PojoUtils.checkResultAsInt(setProfile);
    }

    public void setSetProfile(Integer setProfile) {
        this.setProfile = setProfile;
    }


    public String getTimeZone() {
        return PojoUtils.checkResult(timeZone);
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getTlFlag() {
        return PojoUtils.checkResultAsInt(tlFlag);
    }

    public void setTlFlag(Integer tlFlag) {
        this.tlFlag = tlFlag;
    }

    /**
     * Reads update_flag even though its setter is named setUpdate_flag further down.
     */
    public Integer getUpdateFlag() {
        return PojoUtils.checkResultAsInt(update_flag);
    }

    public String getUserId() {
        return PojoUtils.checkResult(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setUpdate_flag(Integer update_flag) {
        this.update_flag = update_flag;
    }

    public Integer getLocationFlag() {
        return PojoUtils.checkResultAsInt(locationFlag);
    }

    public void setLocationFlag(Integer locationFlag) {
        this.locationFlag = locationFlag;
    }

    public Integer getBeatFlag() {
        return PojoUtils.checkResultAsInt(beatFlag);
    }

    public void setBeatFlag(Integer beatFlag) {
        this.beatFlag = beatFlag;
    }

    public Integer getLogoDetectionFlag() {
        return PojoUtils.checkResultAsInt(logoDetectionFlag);
    }

    public void setLogoDetectionFlag(Integer logoDetectionFlag) {
        this.logoDetectionFlag = logoDetectionFlag;
    }

    public Integer getFaceDetectionFlag() {
        return PojoUtils.checkResultAsInt(faceDetectionFlag);
    }

    public void setFaceDetectionFlag(Integer faceDetectionFlag) {
        this.faceDetectionFlag = faceDetectionFlag;
    }

    /**
     * Returns the value decoded from net_check_in_flag, normalized through checkResultAsInt.
     */
    public Integer getNetCheckFlag() {
        return PojoUtils.checkResultAsInt(netCheckFlag);
    }

    public void setNetCheckFlag(Integer netCheckFlag) {
        this.netCheckFlag = netCheckFlag;
    }

    public Integer getSomethingWrongApiFlag() {
        return PojoUtils.checkResultAsInt(somethingWrongApiFlag);
    }

    public void setSomethingWrongApiFlag(Integer somethingWrongApiFlag) {
        this.somethingWrongApiFlag = somethingWrongApiFlag;
    }

    public String getNetCheckAlert() {
        return PojoUtils.checkResult(netCheckAlert);
    }

    public void setNetCheckAlert(String netCheckAlert) {
        this.netCheckAlert = netCheckAlert;
    }

    /**
     * Returns the live list decoded from the sticybars key, creating an empty one on first read
     * when the key was absent.
     */
    public List<Sticky> getStickyList() {
        if (stickyList == null) {
            stickyList = new ArrayList<>();
        }
        return stickyList;
    }

    public void setStickyList(List<Sticky> stickyList) {
        this.stickyList = stickyList;
    }

    public String getQuickLinksIcon() {
        return PojoUtils.checkResult(quickLinksIcon);
    }

    public void setQuickLinksIcon(String quickLinksIcon) {
        this.quickLinksIcon = quickLinksIcon;
    }

    public String getSosThanksUrl() {
        return PojoUtils.checkResult(sosThanksUrl);
    }

    public void setSosThanksUrl(String sosThanksUrl) {
        this.sosThanksUrl = sosThanksUrl;
    }

    public Integer getSosThanksFlag() {
        return PojoUtils.checkResultAsInt( sosThanksFlag);
    }

    public void setSosThanksFlag(Integer sosThanksFlag) {
        this.sosThanksFlag = sosThanksFlag;
    }


    public Integer getProfileGalleryEnableFlag() {
        return PojoUtils.checkResultAsInt(profileGalleryEnableFlag);
    }

    public void setProfileGalleryEnableFlag(Integer profileGalleryEnableFlag) {
        this.profileGalleryEnableFlag = profileGalleryEnableFlag;
    }

    public Integer getSetProfileVerifyFlag() {
        return PojoUtils.checkResultAsInt(setProfileVerifyFlag);
    }

    public void setSetProfileVerifyFlag(Integer setProfileVerifyFlag) {
        this.setProfileVerifyFlag = setProfileVerifyFlag;
    }

    public Integer getDailyActivityCheckInFlag() {
        return PojoUtils.checkResultAsInt(dailyActivityCheckInFlag);
    }

    public void setDailyActivityCheckInFlag(Integer dailyActivityCheckInFlag) {
        this.dailyActivityCheckInFlag = dailyActivityCheckInFlag;
    }

    public Integer getDailyActivityCheckInActivityId() {
        return PojoUtils.checkResultAsInt(dailyActivityCheckInActivityId);
    }

    public void setDailyActivityCheckInActivityId(Integer dailyActivityCheckInActivityId) {
        this.dailyActivityCheckInActivityId = dailyActivityCheckInActivityId;
    }

    public String getDailyActivityCheckInText() {
        return PojoUtils.checkResult(dailyActivityCheckInText);
    }

    public void setDailyActivityCheckInText(String dailyActivityCheckInText) {
        this.dailyActivityCheckInText = dailyActivityCheckInText;
    }

    public String getDailyActivityCheckInHead() {
        return PojoUtils.checkResult(dailyActivityCheckInHead);
    }

    public void setDailyActivityCheckInHead(String dailyActivityCheckInHead) {
        this.dailyActivityCheckInHead = dailyActivityCheckInHead;
    }

    public Integer getOpenShiftFlag() {
        return PojoUtils.checkResultAsInt(openShiftFlag);
    }

    public void setOpenShiftFlag(Integer openShiftFlag) {
        this.openShiftFlag = openShiftFlag;
    }

    public String getOpenShiftText() {
        return PojoUtils.checkResult(openShiftText);
    }

    public void setOpenShiftText(String openShiftText) {
        this.openShiftText = openShiftText;
    }

    public Integer getLanguageFlag() {
        return PojoUtils.checkResultAsInt(languageFlag);
    }

    public void setLanguageFlag(Integer languageFlag) {
        this.languageFlag = languageFlag;
    }

    public String getMssUrl() {
        return PojoUtils.checkResult(mssUrl);
    }

    public void setMssUrl(String mssUrl) {
        this.mssUrl = mssUrl;
    }

    public Integer getMarqetBottomMenuFlag() {
        return PojoUtils.checkResultAsInt(marqetBottomMenuFlag);
    }

    public void setMarqetBottomMenuFlag(Integer marqetBottomMenuFlag) {
        this.marqetBottomMenuFlag = marqetBottomMenuFlag;
    }

    public String getMarqetBottomMenuRedirect_url() {
        return PojoUtils.checkResult(marqetBottomMenuRedirect_url);
    }

    public void setMarqetBottomMenuRedirect_url(String marqetBottomMenuRedirect_url) {
        this.marqetBottomMenuRedirect_url = marqetBottomMenuRedirect_url;
    }

    public String getMarqetPushNotificationParams() {
        return PojoUtils.checkResult(marqetPushNotificationParams);
    }

    public void setMarqetPushNotificationParams(String marqetPushNotificationParams) {
        this.marqetPushNotificationParams = marqetPushNotificationParams;
    }

    public String getCurrency() {
        return PojoUtils.checkResult(currency);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Same lazy pattern as the other list getters: null becomes a stored empty list of Slider
     * entries.
     */
    public List<Slider> getDashboardPopup() {
        if (dashboardPopup == null) {
            dashboardPopup = new ArrayList<>();
        }
        return dashboardPopup;
    }

    public void setDashboardPopup(List<Slider> dashboardPopup) {
        this.dashboardPopup = dashboardPopup;
    }

    public String getAttendanceMssUrl() {
        return PojoUtils.checkResult(attendanceMssUrl);
    }

    public void setAttendanceMssUrl(String attendanceMssUrl) {
        this.attendanceMssUrl = attendanceMssUrl;
    }

    public String getShiftRosterMssUrl() {
        return PojoUtils.checkResult(shiftRosterMssUrl);
    }

    public void setShiftRosterMssUrl(String shiftRosterMssUrl) {
        this.shiftRosterMssUrl = shiftRosterMssUrl;
    }

    /**
     * Does not use PojoUtils: when the field is null or equals the text null in any letter case, a
     * fixed fallback address is returned. Example: Null matches through equalsIgnoreCase and
     * yields the fallback, while any other text, including whitespace, is returned unchanged.
     */
    public String getSupportEmailId() {
        if (supportEmailId == null || supportEmailId.equalsIgnoreCase("null")) {
            return "support@helpdesk.example";
        } else {
            return supportEmailId;
        }
    }

    public void setSupportEmailId(String supportEmailId) {
        this.supportEmailId = supportEmailId;
    }

    public String getDigitalSupervisorMssUrl() {
        return PojoUtils.checkResult(digitalSupervisorMssUrl);
    }

    public void setDigitalSupervisorMssUrl(String digitalSupervisorMssUrl) {
        this.digitalSupervisorMssUrl = digitalSupervisorMssUrl;
    }

    public String getUserEncryptId() {
        return PojoUtils.checkResult(userEncryptId);
    }

    public void setUserEncryptId(String userEncryptId) {
        this.userEncryptId = userEncryptId;
    }

    public Integer getAttendanceMssFlag() {
        return PojoUtils.checkResultAsInt(attendanceMssFlag);
    }

    public void setAttendanceMssFlag(Integer attendanceMssFlag) {
        this.attendanceMssFlag = attendanceMssFlag;
    }

    public Integer getTlActivitiesFlag() {
        return PojoUtils.checkResultAsInt(tlActivitiesFlag);
    }

    public void setTlActivitiesFlag(Integer tlActivitiesFlag) {
        this.tlActivitiesFlag = tlActivitiesFlag;
    }

    /**
     * Replaces a missing employee_info with an empty EmployeeInfo and stores it, so every getter
     * on the result can be called without a null check.
     */
    public EmployeeInfo getEmployeeInfo() {
        if (employeeInfo == null) {
            employeeInfo = new EmployeeInfo();
        }
        return employeeInfo;
    }

    public void setEmployeeInfo(EmployeeInfo employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    public String getLeaveMssUrl() {
        return PojoUtils.checkResult(leaveMssUrl);
    }

    public void setLeaveMssUrl(String leaveMssUrl) {
        this.leaveMssUrl = leaveMssUrl;
    }

    public String getForceUpdatemessage() {
        return PojoUtils.checkResult(forceUpdatemessage);
    }

    public void setForceUpdatemessage(String forceUpdatemessage) {
        this.forceUpdatemessage = forceUpdatemessage;
    }

    public String getForceUpdateTitle() {
        return PojoUtils.checkResult(forceUpdateTitle);
    }

    public void setForceUpdateTitle(String forceUpdateTitle) {
        this.forceUpdateTitle = forceUpdateTitle;
    }

    public String getForceUpdateVersion() {
        return PojoUtils.checkResult(forceUpdateVersion);
    }

    public void setForceUpdateVersion(String forceUpdateVersion) {
        this.forceUpdateVersion = forceUpdateVersion;
    }

    public Integer getForceUpdateMandatoryFlag() {
        return PojoUtils.checkResultAsInt(forceUpdateMandatoryFlag);
    }

    public void setForceUpdateMandatoryFlag(Integer forceUpdateMandatoryFlag) {
        this.forceUpdateMandatoryFlag = forceUpdateMandatoryFlag;
    }

    /**
     * Lazily creates the list of ForceUpdateData entries; an absent key gives an empty list rather
     * than null.
     */
    public List<ForceUpdateData> getForceUpdateData() {
        if (forceUpdateData == null) {
            forceUpdateData = new ArrayList<>();
        }
        return forceUpdateData;
    }

    public void setForceUpdateData(List<ForceUpdateData> forceUpdateData) {
        this.forceUpdateData = forceUpdateData;
    }

    public Integer getForceUpdateMobileLatestVersion() {
        return PojoUtils.checkResultAsInt(forceUpdateMobileLatestVersion);
    }

    public void setForceUpdateMobileLatestVersion(Integer forceUpdateMobileLatestVersion) {
        this.forceUpdateMobileLatestVersion = forceUpdateMobileLatestVersion;
    }

    public Integer getForceUpdateNonMandatoryGraceDays() {
        return PojoUtils.checkResultAsInt(forceUpdateNonMandatoryGraceDays);
    }

    public void setForceUpdateNonMandatoryGraceDays(Integer forceUpdateNonMandatoryGraceDays) {
        this.forceUpdateNonMandatoryGraceDays = forceUpdateNonMandatoryGraceDays;
    }

    public Integer getTaskPopupflag() {
        return PojoUtils.checkResultAsInt(taskPopupflag);
    }

    public void setTaskPopupflag(Integer taskPopupflag) {
        this.taskPopupflag = taskPopupflag;
    }

    public String getExpiresText() {
        return PojoUtils.checkResult(expiresText);
    }

    public void setExpiresText(String expiresText) {
        this.expiresText = expiresText;
    }

    public String getDescription() {
        return PojoUtils.checkResult(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the list decoded from the taskList key, creating and storing an empty one if absent.
     */
    public List<DashboardDSResult> getDashboardDSResultList() {
        if (dashboardDSResultList == null) {
            dashboardDSResultList = new ArrayList<>();
        }
        return dashboardDSResultList;
    }

    public void setDashboardDSResultList(List<DashboardDSResult> dashboardDSResultList) {
        this.dashboardDSResultList = dashboardDSResultList;
    }

    /**
     * Boolean read through checkBoolean, unlike the raw getStatus.
     */
    public Boolean getSurveyDetailsIsMss() {
        return PojoUtils.checkBoolean(surveyDetailsIsMss);
    }

    public void setSurveyDetailsIsMss(Boolean surveyDetailsIsMss) {
        this.surveyDetailsIsMss = surveyDetailsIsMss;
    }

    /**
     * Declared after the accessors but mapped like any other field; Gson does not depend on
     * declaration order.
     */
    @Expose
    @SerializedName("restrict_checkin")
    private Integer restrictCheckin;
    @Expose
    @SerializedName("checkin_restriction_message")
    private String checkinRestrictionMessage;
    @Expose
    @SerializedName("retail_mss_url")
    private String retailMssUrl;

    /**
     * Integer restriction flag normalized through checkResultAsInt, matching the checkout
     * counterpart getRestrictCheckout.
     */
    public Integer getRestrictCheckin() {
        return PojoUtils.checkResultAsInt(restrictCheckin);
    }

    public void setRestrictCheckin(Integer restrictCheckin) {
        this.restrictCheckin = restrictCheckin;
    }

    public String getCheckinRestrictionMessage() {
        return PojoUtils.checkResult(checkinRestrictionMessage);
    }

    public void setCheckinRestrictionMessage(String checkinRestrictionMessage) {
        this.checkinRestrictionMessage = checkinRestrictionMessage;
    }

    public String getRetailMssUrl() {
        return PojoUtils.checkResult(retailMssUrl);
    }

    public void setRetailMssUrl(String retailMssUrl) {
        this.retailMssUrl = retailMssUrl;
    }

    /*=========================================== interdependent POJO classes ============================================*/

    public class ForceUpdateData {
        /**
         * ForceUpdateData entries come from the force_update_data array; each string getter in
         * this inner class runs through checkResult.
         */
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("description")
        private String description;

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return PojoUtils.checkResult(description);
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    public class CheckinQuestions {
        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("question")
        @Expose
        private String question;
        /**
         * Answer options reuse ListDialogResponse, the same element type used for attendance
         * reasons, shifts and i_am_off_data.
         */
        @SerializedName("answers")
        @Expose
        private List<ListDialogResponse> answers = null;

        public String getKey() {
            return PojoUtils.checkResult(key);
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getQuestion() {
            return PojoUtils.checkResult(question);
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        /**
         * Creates and stores an empty answers list on first read, so callers may iterate or append
         * without a null check.
         */
        public List<ListDialogResponse> getAnswers() {
            if (answers == null) {
                answers = new ArrayList<>();
            }
            return answers;
        }

        public void setAnswers(List<ListDialogResponse> answers) {
            this.answers = answers;
        }

    }

    /**
     * Holds tracking settings decoded from location_tracking; both values are Integers normalized
     * through checkResultAsInt.
     */
    public class LocationTracking {
        @Expose
        @SerializedName("location_flag")
        private Integer locationFlag;
        @Expose
        @SerializedName("location_interval")
        private Integer locationInterval;

        public Integer getLocationFlag() {
            return PojoUtils.checkResultAsInt(locationFlag);
        }

        public void setLocationFlag(Integer locationFlag) {
            this.locationFlag = locationFlag;
        }

        /**
         * The interval's unit is not stated anywhere in this class; it is passed through as the
         * server sends it.
         */
        public Integer getLocationInterval() {
            return PojoUtils.checkResultAsInt(locationInterval);
        }

        public void setLocationInterval(Integer locationInterval) {
            this.locationInterval = locationInterval;
        }

    }

    /**
     * Static nested class, unlike its siblings, so it can be created without a DashboardResult
     * instance and holds no reference to one.
     */
    public static class Sticky implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        /**
         * The wire key is title_icon while the field is icon; keep the annotation when renaming.
         */
        @Expose
        @SerializedName("title_icon")
        private String icon;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("action_name")
        private String actionName;
        @Expose
        @SerializedName("action_type")
        private String actionType;
        @Expose
        @SerializedName("action_id")
        private Integer actionId;
        @Expose
        @SerializedName("action_url")
        private String actionUrl;
        private Integer selectedFlag;
        @Expose
        @SerializedName("sticky_name")
        private String stickyName;

        public String getActionUrl() {
            return PojoUtils.checkResult(actionUrl);
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActionName() {
            return PojoUtils.checkResult(actionName);
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public String getActionType() {
            return PojoUtils.checkResult(actionType);
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public Integer getActionId() {
            return PojoUtils.checkResultAsInt(actionId);
        }

        public void setActionId(Integer actionId) {
            this.actionId = actionId;
        }

        public Integer getSelectedFlag() {
            return PojoUtils.checkResultAsInt(selectedFlag);
        }

        public void setSelectedFlag(Integer selectedFlag) {
            this.selectedFlag = selectedFlag;
        }

        public String getStickyName() {
            return PojoUtils.checkResult(stickyName);
        }

        public void setStickyName(String stickyName) {
            this.stickyName = stickyName;
        }
    }

    /**
     * One selectable attendance type; its reasons list is lazily created like the outer lists.
     */
    public class AttendanceType implements Serializable {
        @Expose
        @SerializedName("allow_checkin_outside_geofence_message")
        private String allowCheckinOutsideGeofenceMessage;
        @Expose
        @SerializedName("attendance_type")
        private String attendanceType;
        @Expose
        @SerializedName("attendance_type_id")
        private Integer attendanceTypeId;
        /**
         * Reason options decoded as ListDialogResponse items; getReasons returns an empty list
         * when the key was absent.
         */
        @Expose
        @SerializedName("reasons")
        private List<ListDialogResponse> reasons = null;

        public String getAllowCheckinOutsideGeofenceMessage() {
            return PojoUtils.checkResult(allowCheckinOutsideGeofenceMessage);
        }

        public void setAllowCheckinOutsideGeofenceMessage(String allowCheckinOutsideGeofenceMessage) {
            this.allowCheckinOutsideGeofenceMessage = allowCheckinOutsideGeofenceMessage;
        }

        public String getAttendanceType() {
            return PojoUtils.checkResult(attendanceType);
        }

        public void setAttendanceType(String attendanceType) {
            this.attendanceType = attendanceType;
        }

        public Integer getAttendanceTypeId() {
            return PojoUtils.checkResultAsInt(attendanceTypeId);
        }

        public void setAttendanceTypeId(Integer attendanceTypeId) {
            this.attendanceTypeId = attendanceTypeId;
        }

        public List<ListDialogResponse> getReasons() {
            if (reasons == null) {
                reasons = new ArrayList<>();
            }
            return reasons;
        }

        public void setReasons(List<ListDialogResponse> reasons) {
            this.reasons = reasons;
        }
    }

    /**
     * One dashboard card; the card list carries many optional members, and only the ones present
     * in that card's JSON object are filled, the rest stay null until a getter normalizes or
     * lazily creates them.
     */
    public class Dashboard implements Serializable {
        @Expose
        @SerializedName("count")
        private Integer count;
        /**
         * Gson fills name from either name or title; serialization always writes name, and if one
         * object carries both keys the one read last wins.
         */
        @Expose
        @SerializedName(value = "name",alternate = "title")
        private String name;
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("default_image")
        private String defaultImage;
        @Expose
        @SerializedName("alertness_percentage")
        private Integer alertnessPercentage;
        @Expose
        @SerializedName("alertness_text")
        private String alertnessText;
        @Expose
        @SerializedName("alertness_color")
        private String alertnessColor;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("is_calculate_step_flag")
        private Integer isCalculateStepFlag;
        @Expose
        @SerializedName("min_number_of_steps")
        private Integer minNumberOfSteps;

        @Expose
        @SerializedName("workflow_id")
        private Integer workflowId;
        @Expose
        @SerializedName("add_shift_on_checkin_flag")
        private Integer addShiftOnCheckInFlag;

        @Expose
        @SerializedName("image_url")
        private String imageUrl;
        @Expose
        @SerializedName("loan_module")
        private String loanModule;
        @Expose
        @SerializedName("prompt_message")
        private String promptMessage;
        /**
         * Decoded into SosBanner; getSosBanner creates an empty one when the card has no
         * sos_banner.
         */
        @Expose
        @SerializedName("sos_banner")
        private SosBanner sosBanner;

        /**
         * Unannotated, so it is set by code through setSubType rather than by the payload when
         * Gson only maps exposed fields.
         */
        private String subType;
        @Expose
        @SerializedName("tl_activity_count")
        private Integer tlActivityCount;
        @Expose
        @SerializedName("start_time")
        private String startTime;
        @Expose
        @SerializedName("end_time")
        private String endTime;
        /**
         * Accepts either sessions or session as the key; both decode into the same list of inner
         * Session objects.
         */
        @Expose
        @SerializedName(value = "sessions",alternate = "session")
        private List<Session> sessions = null;
        @Expose
        @SerializedName("shift_name")
        private String shiftName;
        @Expose
        @SerializedName("no_of_sessions")
        private Integer noOfSessions;
        /**
         * Primitive boolean with no annotations, so it starts false and never reads null; it
         * changes only through setSessionCheckIn.
         */
        private boolean isSessionCheckIn = false;
        @Expose
        @SerializedName("i_am_off_flag")
        private Integer iAmOffFlag;
        /**
         * Two getters read this list: getIAmOffData creates an empty list when null, while
         * getiAmOffData returns the raw field and can return null.
         */
        @Expose
        @SerializedName("i_am_off_data")
        private List<ListDialogResponse> iAmOffData = null;
        @Expose
        @SerializedName("session_info")
        private String session_info;
        @Expose
        @SerializedName("announcements")
        private List<Announcement> announcements = null;
        /**
         * The key is simply list; the accessors are named getExploreList and setExploreList
         * instead of after the field.
         */
        @Expose
        @SerializedName("list")
        private List<ExploreList> list = null;
        @Expose
        @SerializedName("session_mandatory_reason")
        private String sessionMandatoryReason;

        @Expose
        @SerializedName("session_reason_flag")
        private Integer sessionReasonFlag;
        @Expose
        @SerializedName("session_reason_mandatory_flag")
        private Integer sessionReasonMandatoryFlag;

        @Expose
        @SerializedName("session_reason_heading")
        private String sessionReasonHeading;

        @Expose
        @SerializedName("session_reason_placeholder")
        private String sessionReasonPlaceholder;

        @Expose
        @SerializedName("label_message")
        private String labelMessage;

        @Expose
        @SerializedName("refermax_image_url")
        private String refermaxImageUrl;
        @Expose
        @SerializedName("refermax_api_url")
        private String refermaxApiUrl;
        @Expose
        @SerializedName("slider")
        private List<Slider> slider = null;
        @Expose
        @SerializedName("shifts")
        private List<ListDialogResponse> shifts = null;
        @Expose
        @SerializedName("steps")
        private Integer steps;
        /**
         * Named _break because break is a reserved word in Java; the annotation supplies the real
         * key break.
         */
        @Expose
        @SerializedName("break")
        private Break _break;
        /**
         * Both captcha settings are Strings even where the value looks numeric, so callers parse
         * them themselves.
         */
        @Expose
        @SerializedName("captcha_answer_check_level")
        private String captchaAnswerCheckLevel;
        @Expose
        @SerializedName("captcha_min_answer_percentage")
        private String captchaMinAnswerPercentage;
        @Expose
        @SerializedName("title_text")
        private String title_text;
        /**
         * Stored as text and converted only in getComplete_percentage; Gson accepts either a JSON
         * string or a JSON number for a String field.
         */
        @Expose
        @SerializedName("complete_percentage")
        private String complete_percentage;
        @Expose
        @SerializedName("description")
        private String description;

        /**
         * Has no explicit initializer, but the default is null all the same, and getFeedbackMaster
         * handles that case lazily.
         */
        @Expose
        @SerializedName("feedback_master")
        private List<FeedbackMaster> feedbackMaster;


        /**
         * Filled from either type_icon or icon_type; the field keeps the underscore form used in
         * its accessors.
         */
        @Expose
        @SerializedName(value = "type_icon",alternate = "icon_type")
        private String type_icon;
        @Expose
        @SerializedName("pin_icon")
        private String pin_icon;

        @Expose
        @SerializedName("birthday_title")
        private String birthdayTitle;
        @Expose
        @SerializedName("birthday_content")
        private String birthdayContent;

        /**
         * Card-level copy of the same key the outer class declares; a card's own value is
         * independent of the top-level one.
         */
        @Expose
        @SerializedName("show_tax_regime_popup")
        private Integer show_tax_regime_popup;
        @Expose
        @SerializedName("tax_regime")
        private TaxRegime tex_regime;
        /**
         * Elements use the nested Activity type of TlActivityListResult, another class in this
         * package.
         */
        @Expose
        @SerializedName("activity")
        private List<TlActivityListResult.Activity> activity = null;
        /**
         * A DailyTarget object at this level, whereas the outer class decodes the same key into an
         * Integer.
         */
        @Expose
        @SerializedName("daily_target")
        private DailyTarget dailyTarget;

        /**
         * Integer flag normalized through checkResultAsInt like the other card flags.
         */
        @Expose
        @SerializedName("work_from_home_flag")
        private Integer workFromHomeFlag;
        public Integer getWorkFromHomeFlag() {
            return PojoUtils.checkResultAsInt(workFromHomeFlag);
        }

        public void setWorkFromHomeFlag(Integer workFromHomeFlag) {
            this.workFromHomeFlag = workFromHomeFlag;
        }
        public List<TlActivityListResult.Activity> getActivity() {
            if (activity == null) {
                activity = new ArrayList<>();
            }
            return activity;
        }

        public void setActivity(List<TlActivityListResult.Activity> activity) {
            this.activity = activity;
        }

        public Integer getSteps() {
            return PojoUtils.checkResultAsInt(steps);
        }

        public void setSteps(Integer steps) {
            this.steps = steps;
        }

        public String getCaptchaMinAnswerPercentage() {
            return PojoUtils.checkResult(captchaMinAnswerPercentage);
        }

        public void setCaptchaMinAnswerPercentage(String captchaMinAnswerPercentage) {
            this.captchaMinAnswerPercentage = captchaMinAnswerPercentage;
        }

        public String getCaptchaAnswerCheckLevel() {
            return PojoUtils.checkResult(captchaAnswerCheckLevel);
        }

        public void setCaptchaAnswerCheckLevel(String captchaAnswerCheckLevel) {
            this.captchaAnswerCheckLevel = captchaAnswerCheckLevel;

        }

        /**
         * Replaces a null _break with an empty Break and stores it, so break button text and
         * status can be read without a null check.
         */
        public Break getBreak() {
            if (_break == null) {
                _break = new Break();
            }
            return _break;
        }

        public void setBreak(Break _break) {
            this._break = _break;
        }

        public String getDescription() {
            return PojoUtils.checkResult(description);
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Converts the stored text with Integer.parseInt and catches any failure, printing the
         * stack trace and returning 0. Examples: 75 gives 75, +75 gives 75, while 75.5, a leading
         * space or a null field throws NumberFormatException and yields 0.
         */
        public Integer getComplete_percentage() {
            try {
                return Integer.parseInt(complete_percentage);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Stores the text as given; conversion happens only on read, so invalid text is not
         * rejected here.
         */
        public void setComplete_percentage(String complete_percentage) {
            this.complete_percentage = complete_percentage;
        }

        public String getTitle_text() {
            return PojoUtils.checkResult(title_text);
        }

        public void setTitle_text(String title_text) {
            this.title_text = title_text;
        }

        public List<FeedbackMaster> getFeedbackMaster() {
            if(feedbackMaster == null){
                feedbackMaster = new ArrayList<>();
            }
            return feedbackMaster;
        }

        public void setFeedbackMaster(List<FeedbackMaster> feedbackMaster) {
            this.feedbackMaster = feedbackMaster;
        }

        public String getType_icon() {
            return PojoUtils.checkResult(type_icon);
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public String getPin_icon() {
            return PojoUtils.checkResult(pin_icon);
        }

        public void setPin_icon(String pin_icon) {
            this.pin_icon = pin_icon;
        }

        public Integer getShow_tax_regime_popup() {
            return PojoUtils.checkResultAsInt(show_tax_regime_popup);
        }

        public void setShow_tax_regime_popup(Integer show_tax_regime_popup) {
            this.show_tax_regime_popup = show_tax_regime_popup;
        }

        public TaxRegime getTex_regime() {
            return tex_regime;
        }

        public void setTex_regime(TaxRegime tex_regime) {
            this.tex_regime = tex_regime;
        }
        public String getBirthdayTitle() {
            return PojoUtils.checkResult(birthdayTitle);
        }

        public void setBirthdayTitle(String birthdayTitle) {
            this.birthdayTitle = birthdayTitle;
        }

        public String getBirthdayContent() {
            return PojoUtils.checkResult(birthdayContent);
        }

        public void setBirthdayContent(String birthdayContent) {
            this.birthdayContent = birthdayContent;
        }


        public String getRefermaxImageUrl() {
            return PojoUtils.checkResult(refermaxImageUrl);
        }

        public void setRefermaxImageUrl(String refermaxImageUrl) {
            this.refermaxImageUrl = refermaxImageUrl;
        }

        public String getRefermaxApiUrl() {
            return PojoUtils.checkResult(refermaxApiUrl);
        }

        public void setRefermaxApiUrl(String refermaxApiUrl) {
            this.refermaxApiUrl = refermaxApiUrl;
        }

        public List<Slider> getSlider() {
            if (slider == null) {
                slider = new ArrayList<>();
            }
            return slider;
        }

        public void setSlider(List<Slider> slider) {
            this.slider = slider;
        }

        /**
         * Returned as stored, with no lazy creation, so cards without daily_target give null.
         */
        public DailyTarget getDailyTarget() {
            return dailyTarget;
        }

        public void setDailyTarget(DailyTarget dailyTarget) {
            this.dailyTarget = dailyTarget;
        }

        public String getSessionMandatoryReason() {
            return PojoUtils.checkResult(sessionMandatoryReason);
        }

        public void setSessionMandatoryReason(String sessionMandatoryReason) {
            this.sessionMandatoryReason = sessionMandatoryReason;
        }

        public Integer getSessionReasonFlag() {
            return PojoUtils.checkResultAsInt(sessionReasonFlag);
        }

        public void setSessionReasonFlag(Integer sessionReasonFlag) {
            this.sessionReasonFlag = sessionReasonFlag;
        }
        public Integer getSessionReasonMandatoryFlag() {
            return PojoUtils.checkResultAsInt(sessionReasonMandatoryFlag);
        }

        public void setSessionReasonMandatoryFlag(Integer sessionReasonMandatoryFlag) {
            this.sessionReasonMandatoryFlag = sessionReasonMandatoryFlag;
        }



        public String getSessionReasonHeading() {
            return PojoUtils.checkResult(sessionReasonHeading);
        }

        public void setSessionReasonHeading(String sessionReasonHeading) {
            this.sessionReasonHeading = sessionReasonHeading;
        }

      
        public String getSessionReasonPlaceholder() {
            return PojoUtils.checkResult(sessionReasonPlaceholder);
        }

        public void setSessionReasonPlaceholder(String sessionReasonPlaceholder) {
            this.sessionReasonPlaceholder = sessionReasonPlaceholder;
        }        public String getLabelMessage() {
            return PojoUtils.checkResult(labelMessage);
        }
        public void setLabelMessage(String labelMessage) {
            this.labelMessage = labelMessage;
        }
        /**
         * Returns the primitive flag, false unless setSessionCheckIn(true) was called.
         */
        public boolean isSessionCheckIn() {
            return isSessionCheckIn;
        }

        public void setSessionCheckIn(boolean sessionCheckIn) {
            isSessionCheckIn = sessionCheckIn;
        }

        public String getSession_info() {
            return PojoUtils.checkResult(session_info);
        }

        public void setSession_info(String session_info) {
            this.session_info = session_info;
        }

        public List<Announcement> getAnnouncements() {
            if (announcements == null) {
                announcements = new ArrayList<>();
            }
            return announcements;
        }

        public void setAnnouncements(List<Announcement> announcements) {
            this.announcements = announcements;
        }

        public String getEndTime() {
            return PojoUtils.checkResult(endTime);
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Reads the list field decoded from the key list, creating and storing an empty one if
         * absent.
         */
        public List<ExploreList> getExploreList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setExploreList(List<ExploreList> list) {
            this.list = list;
        }

        /**
         * Lazy variant: replaces null with a stored empty list, unlike getiAmOffData below.
         */
        public List<ListDialogResponse> getIAmOffData() {
            if (iAmOffData == null) {
                iAmOffData = new ArrayList<>();
            }
            return iAmOffData;
        }

        public void setIAmOffData(List<ListDialogResponse> iAmOffData) {
            this.iAmOffData = iAmOffData;
        }

        public Integer getIAmOffFlag() {
            return PojoUtils.checkResultAsInt(iAmOffFlag);
        }

        public void setIAmOffFlag(Integer iAmOffFlag) {
            this.iAmOffFlag = iAmOffFlag;
        }

        public Integer getNoOfSessions() {
            return PojoUtils.checkResultAsInt(noOfSessions);
        }

        public void setNoOfSessions(Integer noOfSessions) {
            this.noOfSessions = noOfSessions;
        }

        /**
         * Returns the live Session list, filled from sessions or session, or a new stored empty
         * list when neither key was present.
         */
        public List<Session> getSessions() {
            if (sessions == null) {
                sessions = new ArrayList<>();
            }
            return sessions;
        }

        public void setSessions(List<Session> sessions) {
            this.sessions = sessions;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public String getStartTime() {
            return PojoUtils.checkResult(startTime);
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Reads the unannotated subType through checkResult, whereas ExploreList.getSubType
         * returns its field raw.
         */
        public String getSubType() {
            return PojoUtils.checkResult(subType);
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public Integer getTlActivityCount() {
            return PojoUtils.checkResultAsInt(tlActivityCount);
        }

        public void setTlActivityCount(Integer tlActivityCount) {
            this.tlActivityCount = tlActivityCount;
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the field directly without lazy creation, so it can be null where getIAmOffData
         * would not.
         */
        public List<ListDialogResponse> getiAmOffData() {
            return iAmOffData;
        }

        public String getImageUrl() {
            return PojoUtils.checkResult(imageUrl);
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLoanModule() {
            return PojoUtils.checkResult(loanModule);
        }

        public void setLoanModule(String loanModule) {
            this.loanModule = loanModule;
        }

        public String getPromptMessage() {
            return PojoUtils.checkResult(promptMessage);
        }

        public void setPromptMessage(String promptMessage) {
            this.promptMessage = promptMessage;
        }

        /**
         * Creates and stores an empty SosBanner when absent, so its three string getters are
         * always reachable.
         */
        public SosBanner getSosBanner() {
            if (sosBanner == null) {
                sosBanner = new SosBanner();
            }
            return sosBanner;
        }

        public void setSosBanner(SosBanner sosBanner) {
            this.sosBanner = sosBanner;
        }

        public Integer getCount() {
            return PojoUtils.checkResultAsInt(count);
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDefaultImage() {
            return PojoUtils.checkResult(defaultImage);
        }

        public void setDefaultImage(String defaultImage) {
            this.defaultImage = defaultImage;
        }

        public Integer getAlertnessPercentage() {
            return PojoUtils.checkResultAsInt(alertnessPercentage);
        }

        public void setAlertnessPercentage(Integer alertnessPercentage) {
            this.alertnessPercentage = alertnessPercentage;
        }

        public String getAlertnessText() {
            return PojoUtils.checkResult(alertnessText);
        }

        public void setAlertnessText(String alertnessText) {
            this.alertnessText = alertnessText;
        }

        /**
         * The only getter in this class routed through PojoUtils.checkResultAsColor rather than
         * checkResult.
         */
        public String getAlertnessColor() {
            return PojoUtils.checkResultAsColor(alertnessColor);
        }

        public void setAlertnessColor(String alertnessColor) {
            this.alertnessColor = alertnessColor;
        }

        public Integer getIsCalculateStepFlag() {
            return PojoUtils.checkResultAsInt(isCalculateStepFlag);
        }

        public void setIsCalculateStepFlag(Integer isCalculateStepFlag) {
            this.isCalculateStepFlag = isCalculateStepFlag;
        }

        public Integer getMinNumberOfSteps() {
            return PojoUtils.checkResultAsInt(minNumberOfSteps);
        }

        public void setMinNumberOfSteps(Integer minNumberOfSteps) {
            this.minNumberOfSteps = minNumberOfSteps;
        }

        public Integer getWorkflowId() {
            return PojoUtils.checkResultAsInt(workflowId);
        }

        public void setWorkflowId(Integer workflowId) {
            this.workflowId = workflowId;
        }

        public Integer getAddShiftOnCheckInFlag() {
            return PojoUtils.checkResultAsInt(addShiftOnCheckInFlag);
        }

        public void setAddShiftOnCheckInFlag(Integer addShiftOnCheckInFlag) {
            this.addShiftOnCheckInFlag = addShiftOnCheckInFlag;
        }

        /**
         * Lazily creates the shifts list, so a card without shifts yields an empty
         * ListDialogResponse list.
         */
        public List<ListDialogResponse> getShifts() {
            if (shifts == null) {
                shifts = new ArrayList<>();
            }
            return shifts;
        }

        public void setShifts(List<ListDialogResponse> shifts) {
            this.shifts = shifts;
        }
    }

    /**
     * One suggestion under a FeedbackMaster; timestamps are kept as text, not parsed.
     */
    public class Suggestion implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("feedback_id")
        private Integer feedbackId;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("active_flag")
        private Integer activeFlag;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        @SerializedName("updated_at")
        private String updatedAt;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getFeedbackId() {
            return PojoUtils.checkResultAsInt(feedbackId);
        }

        public void setFeedbackId(Integer feedbackId) {
            this.feedbackId = feedbackId;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getActiveFlag() {
            return PojoUtils.checkResultAsInt(activeFlag);
        }

        public void setActiveFlag(Integer activeFlag) {
            this.activeFlag = activeFlag;
        }

        public String getCreatedAt() {
            return PojoUtils.checkResult(createdAt);
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return PojoUtils.checkResult(updatedAt);
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * A feedback option with its own suggestions list; both ids and flags normalize through
     * checkResultAsInt.
     */
    public class FeedbackMaster implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("suggestion_title")
        private String suggestion_title;
        @Expose
        @SerializedName("suggestions")
        private List<Suggestion> suggestions = null;
        @Expose
        @SerializedName("active_flag")
        private Integer activeFlag;
        @Expose
        @SerializedName("image_url")
        private String imageUrl;
        /**
         * Despite its name this is a String, read through checkResult, not an Integer flag.
         */
        @Expose
        @SerializedName("change_flag")
        private String changeFlag;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        @SerializedName("updated_at")
        private String updatedAt;

        @Expose
        @SerializedName("comment_flag")
        private Integer commentFlag;

        /**
         * Creates and stores an empty Suggestion list when the key was absent.
         */
        public List<Suggestion> getSuggestions() {
            if (suggestions == null) {
                suggestions = new ArrayList<>();
            }
            return suggestions;
        }

        public void setSuggestions(List<Suggestion> suggestions) {
            this.suggestions = suggestions;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSuggestion_title() {
            return PojoUtils.checkResult(suggestion_title);
        }

        public void setSuggestion_title(String suggestion_title) {
            this.suggestion_title = suggestion_title;
        }

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getActiveFlag() {
            return PojoUtils.checkResultAsInt(activeFlag);
        }

        public void setActiveFlag(Integer activeFlag) {
            this.activeFlag = activeFlag;
        }

        public String getImageUrl() {
            return PojoUtils.checkResult(imageUrl);
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getChangeFlag() {
            return PojoUtils.checkResult(changeFlag);
        }

        public void setChangeFlag(String changeFlag) {
            this.changeFlag = changeFlag;
        }

        public String getCreatedAt() {
            return PojoUtils.checkResult(createdAt);
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return PojoUtils.checkResult(updatedAt);
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Integer getCommentFlag() {
            return PojoUtils.checkResultAsInt(commentFlag);
        }

        public void setCommentFlag(Integer commentFlag) {
            this.commentFlag = commentFlag;
        }
    }

    /**
     * Text content for the tax regime popup; every getter normalizes through checkResult.
     */
    public class TaxRegime implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("first_content")
        private String first_content;
        @Expose
        @SerializedName("second_content")
        private String second_content;
        @Expose
        @SerializedName("third_content")
        private String third_content;
        /**
         * The key is tax_link while the field and accessors use tex_link; keep the annotation when
         * renaming.
         */
        @Expose
        @SerializedName("tax_link")
        private String tex_link;
        /**
         * Held as one String; any table structure is left to the caller to interpret.
         */
        @Expose
        @SerializedName("example_table")
        private String example_table;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFirst_content() {
            return PojoUtils.checkResult(first_content);
        }

        public void setFirst_content(String first_content) {
            this.first_content = first_content;
        }

        public String getSecond_content() {
            return PojoUtils.checkResult(second_content);
        }

        public void setSecond_content(String second_content) {
            this.second_content = second_content;
        }

        public String getThird_content() {
            return PojoUtils.checkResult(third_content);
        }

        public void setThird_content(String third_content) {
            this.third_content = third_content;
        }

        public String getTex_link() {
            return PojoUtils.checkResult(tex_link);
        }

        public void setTex_link(String tex_link) {
            this.tex_link = tex_link;
        }

        public String getExample_table() {
            return PojoUtils.checkResult(example_table);
        }

        public void setExample_table(String example_table) {
            this.example_table = example_table;
        }
    }

    /**
     * Overtime settings decoded from overtime_data; the outer getter guarantees a non-null
     * instance.
     */
    public class OvertimeData  implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("exclude_break")
        private Integer excludeBreak;
        /**
         * Text, unlike the Integer duration fields beside it, so it is normalized with
         * checkResult.
         */
        @Expose
        @SerializedName("total_break_time")
        private String totalBreakTime;
        @Expose
        @SerializedName("need_approval")
        private Integer needApproval;
        /**
         * Both durations are Integers whose units this class does not state; they pass through
         * checkResultAsInt unchanged in meaning.
         */
        @Expose
        @SerializedName("minimum_duration")
        private Integer minimumDuration;
        @Expose
        @SerializedName("minimum_duration_for_comp_off")
        private Integer minimumDurationForCompOff;
        @Expose
        @SerializedName("create_on_checkout")
        private Integer createOnCheckout;
        @Expose
        @SerializedName("create_on_regularises")
        private Integer createOnRegularises;
        @Expose
        @SerializedName("compensate_ot_flag")
        private Integer compensateOtFlag;
        @Expose
        @SerializedName("holiday_or_weekoff_flag")
        private Integer holidayOrWeekoffFlag;
        @Expose
        @SerializedName("manager_ot_request_flag")
        private Integer managerOtRequestFlag;

        public String getTotalBreakTime() {
            return PojoUtils.checkResult(totalBreakTime);
        }

        public void setTotalBreakTime(String totalBreakTime) {
            this.totalBreakTime = totalBreakTime;
        }

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getExcludeBreak() {
            return PojoUtils.checkResultAsInt(excludeBreak);
        }

        public void setExcludeBreak(Integer excludeBreak) {
            this.excludeBreak = excludeBreak;
        }

        public Integer getNeedApproval() {
            return PojoUtils.checkResultAsInt(needApproval);
        }

        public void setNeedApproval(Integer needApproval) {
            this.needApproval = needApproval;
        }

        public Integer getMinimumDuration() {
            return PojoUtils.checkResultAsInt(minimumDuration);
        }

        public void setMinimumDuration(Integer minimumDuration) {
            this.minimumDuration = minimumDuration;
        }

        public Integer getCreateOnCheckout() {
            return PojoUtils.checkResultAsInt(createOnCheckout);
        }

        public void setCreateOnCheckout(Integer createOnCheckout) {
            this.createOnCheckout = createOnCheckout;
        }

        public Integer getCreateOnRegularises() {
            return PojoUtils.checkResultAsInt(createOnRegularises);
        }

        public void setCreateOnRegularises(Integer createOnRegularises) {
            this.createOnRegularises = createOnRegularises;
        }

        public Integer getCompensateOtFlag() {
            return PojoUtils.checkResultAsInt(compensateOtFlag);
        }

        public void setCompensateOtFlag(Integer compensateOtFlag) {
            this.compensateOtFlag = compensateOtFlag;
        }

        public Integer getMinimumDurationForCompOff() {
            return PojoUtils.checkResultAsInt(minimumDurationForCompOff);
        }

        public void setMinimumDurationForCompOff(Integer minimumDurationForCompOff) {
            this.minimumDurationForCompOff = minimumDurationForCompOff;
        }

        public Integer getHolidayOrWeekoffFlag() {
            return PojoUtils.checkResultAsInt(holidayOrWeekoffFlag);
        }

        public void setHolidayOrWeekoffFlag(Integer holidayOrWeekoffFlag) {
            this.holidayOrWeekoffFlag = holidayOrWeekoffFlag;
        }

        public Integer getManagerOtRequestFlag() {
            return PojoUtils.checkResultAsInt(managerOtRequestFlag);
        }

        public void setManagerOtRequestFlag(Integer managerOtRequestFlag) {
            this.managerOtRequestFlag = managerOtRequestFlag;
        }
    }

    /**
     * Three strings describing a card's banner; SosBanner instances are created empty by
     * getSosBanner when absent.
     */
    public class SosBanner implements Serializable {
        @Expose
        @SerializedName("banner")
        private String banner;
        @Expose
        @SerializedName("reference")
        private String reference;
        @Expose
        @SerializedName("reference_type")
        private String referenceType;

        public String getBanner() {
            return PojoUtils.checkResult(banner);
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getReference() {
            return PojoUtils.checkResult(reference);
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public String getReferenceType() {
            return PojoUtils.checkResult(referenceType);
        }

        public void setReferenceType(String referenceType) {
            this.referenceType = referenceType;
        }

    }

    /**
     * Break state for a card; breakStatus is an Integer and the two button labels are text.
     */
    public class Break implements Serializable {
        @Expose
        @SerializedName("break_status")
        private Integer breakStatus;
        @Expose
        @SerializedName("break_in_button")
        private String breakInButton;
        @Expose
        @SerializedName("break_out_button")
        private String breakOutButton;

        public String getBreakInButton() {
            return PojoUtils.checkResult(breakInButton);
        }

        public void setBreakInButton(String breakInButton) {
            this.breakInButton = breakInButton;
        }

        public String getBreakOutButton() {
            return PojoUtils.checkResult(breakOutButton);
        }

        public void setBreakOutButton(String breakOutButton) {
            this.breakOutButton = breakOutButton;
        }

        public Integer getBreakStatus() {
            return PojoUtils.checkResultAsInt(breakStatus);
        }

        public void setBreakStatus(Integer breakStatus) {
            this.breakStatus = breakStatus;
        }
    }

    /**
     * Figures reported for the previous day; target and achieved are Integers while
     * percentage_achievement is text.
     */
    public class Yesterday {
        @Expose
        @SerializedName("topic")
        private String topic;
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("target")
        private Integer target;
        @Expose
        @SerializedName("achieved")
        private Integer achieved;
        /**
         * A separate Integer, not derived from target and achieved by this class.
         */
        @Expose
        @SerializedName("target_achieved")
        private Integer target_achieved;
        @Expose
        @SerializedName("percentage_achievement")
        private String percentage_achievement;

        public Integer getTarget_achieved() {
            return PojoUtils.checkResultAsInt(target_achieved);
        }

        public void setTarget_achieved(Integer target_achieved) {
            this.target_achieved = target_achieved;
        }

        public String getTopic() {
            return PojoUtils.checkResult(topic);
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getMessage() {
            return PojoUtils.checkResult(message);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Integer getTarget() {
            return PojoUtils.checkResultAsInt(target);
        }

        public void setTarget(Integer target) {
            this.target = target;
        }

        public Integer getAchieved() {
            return PojoUtils.checkResultAsInt(achieved);
        }

        public void setAchieved(Integer achieved) {
            this.achieved = achieved;
        }

        public String getPercentage_achievement() {
            return PojoUtils.checkResult(percentage_achievement);
        }

        public void setPercentage_achievement(String percentage_achievement) {
            this.percentage_achievement = percentage_achievement;
        }
    }

    /**
     * Monthly and daily targets; month_achieved and month_percent are text while the targets are
     * Integers.
     */
    public class DailyTarget {
        @Expose
        @SerializedName("yesterday")
        private Yesterday yesterday;
        @Expose
        @SerializedName("monthly_target")
        private Integer monthly_target;
        @Expose
        @SerializedName("today_target")
        private Integer today_target;
        @Expose
        @SerializedName("month_achieved")
        private String month_achieved;
        @Expose
        @SerializedName("month_percent")
        private String month_percent;

        /**
         * Returns yesterday raw, so a DailyTarget without that key gives null.
         */
        public Yesterday getYesterday() {
            return yesterday;
        }

        public void setYesterday(Yesterday yesterday) {
            this.yesterday = yesterday;
        }

        public Integer getMonthly_target() {
            return PojoUtils.checkResultAsInt(monthly_target);
        }

        public void setMonthly_target(Integer monthly_target) {
            this.monthly_target = monthly_target;
        }

        public Integer getToday_target() {
            return PojoUtils.checkResultAsInt(today_target);
        }

        public void setToday_target(Integer today_target) {
            this.today_target = today_target;
        }

        public String getMonth_achieved() {
            return PojoUtils.checkResult(month_achieved);
        }

        public void setMonth_achieved(String month_achieved) {
            this.month_achieved = month_achieved;
        }

        public String getMonth_percent() {
            return PojoUtils.checkResult(month_percent);
        }

        public void setMonth_percent(String month_percent) {
            this.month_percent = month_percent;
        }
    }

    /**
     * One slider or popup entry, used both by Dashboard.slider and by the top-level
     * dashboard_popup list.
     */
    public class Slider implements Serializable {
        @Expose
        @SerializedName("image_url")
        private String imageUrl;
        @Expose
        @SerializedName("banner_type")
        private String bannerType;
        @Expose
        @SerializedName("reference")
        private String reference;
        @Expose
        @SerializedName("prompt_flag")
        private Integer promptFlag;
        @Expose
        @SerializedName("prompt_message")
        private String promptMessage;
        @Expose
        @SerializedName("email_body")
        private String emailBody;
        @Expose
        @SerializedName("email_subject")
        private String emailSubject;
        /**
         * Kept as text even though it is an id, so numeric comparisons need parsing.
         */
        @Expose
        @SerializedName("type_id")
        private String typeId;
        @Expose
        @SerializedName("slider_name")
        private String sliderName;
        /**
         * Unannotated like Sticky.selectedFlag, so code sets it after decoding; its getter still
         * goes through checkResultAsInt.
         */
        private Integer selectedFlag;

        public Integer getPromptFlag() {
            return PojoUtils.checkResultAsInt(promptFlag);
        }

        public void setPromptFlag(Integer promptFlag) {
            this.promptFlag = promptFlag;
        }

        public String getPromptMessage() {
            return PojoUtils.checkResult(promptMessage);
        }

        public void setPromptMessage(String promptMessage) {
            this.promptMessage = promptMessage;
        }

        public String getImageUrl() {
            return PojoUtils.checkResult(imageUrl);
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getBannerType() {
            return PojoUtils.checkResult(bannerType);
        }

        public void setBannerType(String bannerType) {
            this.bannerType = bannerType;
        }

        public String getReference() {
            return PojoUtils.checkResult(reference);
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public Integer getSelectedFlag() {
            return PojoUtils.checkResultAsInt(selectedFlag);
        }

        public void setSelectedFlag(Integer selectedFlag) {
            this.selectedFlag = selectedFlag;
        }

        public String getEmailBody() {
            return PojoUtils.checkResult(emailBody);
        }

        public void setEmailBody(String emailBody) {
            this.emailBody = emailBody;
        }

        public String getEmailSubject() {
            return PojoUtils.checkResult(emailSubject);
        }

        public void setEmailSubject(String emailSubject) {
            this.emailSubject = emailSubject;
        }

        public String getTypeId() {
            return PojoUtils.checkResult(typeId);
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getSliderName() {
            return PojoUtils.checkResult(sliderName);
        }

        public void setSliderName(String sliderName) {
            this.sliderName = sliderName;
        }
    }

    /**
     * One item in a card's list; several keys accept an alternate name on input.
     */
    public class ExploreList implements Serializable {
        /**
         * Filled from title or name; serialization writes title.
         */
        @Expose
        @SerializedName(value = "title", alternate = "name")
        private String title;
        @Expose
        @SerializedName("tab_flag")
        private Integer tabFlag;
        /**
         * A list of date format strings, created empty by getDateFormat when absent.
         */
        @Expose
        @SerializedName("date_format")
        private List<String> dateFormat = null;

        @Expose
        @SerializedName("block_checkin")
        private Boolean blockCheckin;
        /**
         * blockFlag is an Integer flag, while blockCheckin above it is a Boolean; the two are
         * separate values.
         */
        @Expose
        @SerializedName("block_flag")
        private Integer blockFlag;
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("option_type")
        private String optionType;
        @Expose
        @SerializedName("url")
        private String url;
        /**
         * Accepts tl_count or count; for example an item sending count 3 gets tlCount 3.
         */
        @Expose
        @SerializedName(value = "tl_count", alternate = "count")
        private Integer tlCount;
        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("whatsapp_url")
        private String whatsappUrl;
        @Expose
        @SerializedName("whatsapp_text")
        private String whatsappText;
        @Expose
        @SerializedName("whatsapp_icon")
        private String whatsappIcon;
        @Expose
        @SerializedName("helpdesk_phone")
        private String helpdeskPhone;
        @Expose
        @SerializedName("helpdesk_email")
        private String helpdeskEmail;
        @Expose
        @SerializedName("helpdesk_tip_text")
        private String helpdeskTipText;
        /**
         * Unannotated Boolean set by code, then normalized through checkBoolean when read.
         */
        private Boolean linesFlag;
        @Expose
        @SerializedName("prompt_message")
        private String promptMessage;
        /**
         * Unannotated and returned raw by getSubType, so it stays null unless setSubType is
         * called.
         */
        private String subType;

        public Boolean getLinesFlag() {
            return PojoUtils.checkBoolean(linesFlag);
        }

        public void setLinesFlag(Boolean linesFlag) {
            this.linesFlag = linesFlag;
        }

        public Boolean getBlockCheckin() {
            return PojoUtils.checkBoolean(blockCheckin);
        }

        public void setBlockCheckin(Boolean blockCheckin) {
            this.blockCheckin = blockCheckin;
        }

        public String getPromptMessage() {
            return PojoUtils.checkResult(promptMessage);
        }

        public void setPromptMessage(String promptMessage) {
            this.promptMessage = promptMessage;
        }

        public String getWhatsappUrl() {
            return PojoUtils.checkResult(whatsappUrl);
        }

        public void setWhatsappUrl(String whatsappUrl) {
            this.whatsappUrl = whatsappUrl;
        }

        public String getWhatsappText() {
            return PojoUtils.checkResult(whatsappText);
        }

        public void setWhatsappText(String whatsappText) {
            this.whatsappText = whatsappText;
        }

        public String getWhatsappIcon() {
            return PojoUtils.checkResult(whatsappIcon);
        }

        public void setWhatsappIcon(String whatsappIcon) {
            this.whatsappIcon = whatsappIcon;
        }

        public String getHelpdeskPhone() {
            return PojoUtils.checkResult(helpdeskPhone);
        }

        public void setHelpdeskPhone(String helpdeskPhone) {
            this.helpdeskPhone = helpdeskPhone;
        }

        public String getHelpdeskEmail() {
            return PojoUtils.checkResult(helpdeskEmail);
        }

        public void setHelpdeskEmail(String helpdeskEmail) {
            this.helpdeskEmail = helpdeskEmail;
        }

        public String getHelpdeskTipText() {
            return PojoUtils.checkResult(helpdeskTipText);
        }

        public void setHelpdeskTipText(String helpdeskTipText) {
            this.helpdeskTipText = helpdeskTipText;
        }

        public String getColor() {
            return PojoUtils.checkResult(color);
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return PojoUtils.checkResult(url);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOptionType() {
            return PojoUtils.checkResult(optionType);
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }

        public Integer getTlCount() {
            return PojoUtils.checkResultAsInt(tlCount);
        }

        public void setTlCount(Integer tlCount) {
            this.tlCount = tlCount;
        }

        public Integer getBlockFlag() {
            return PojoUtils.checkResultAsInt(blockFlag);
        }

        public void setBlockFlag(Integer blockFlag) {
            this.blockFlag = blockFlag;
        }

        public Integer getTabFlag() {
            return PojoUtils.checkResultAsInt(tabFlag);
        }

        public void setTabFlag(Integer tabFlag) {
            this.tabFlag = tabFlag;
        }

        /**
         * Returns the field directly with no PojoUtils call, unlike the card-level getSubType.
         */
        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        /**
         * Creates and stores an empty string list when date_format was absent.
         */
        public List<String> getDateFormat() {
            if (dateFormat == null) {
                dateFormat = new ArrayList<>();
            }
            return dateFormat;
        }

        public void setDateFormat(List<String> dateFormat) {
            this.dateFormat = dateFormat;
        }
    }

    /**
     * One attendance session of a card; geofence, selfie, grace-time and check-in state all arrive
     * as per-session values.
     */
    public class Session implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("geo_fence_flag")
        private Integer geoFenceFlag;
        @Expose
        @SerializedName("gps_tag_flag")
        private Integer gpsTagFlag;
        @Expose
        @SerializedName("check_in_flag")
        private Integer checkInFlag;
        /**
         * Coordinates are Strings here, passed through checkResult; parsing to numbers is left to
         * callers.
         */
        @Expose
        @SerializedName("latitude")
        private String latitude;
        @Expose
        @SerializedName("longitude")
        private String longitude;
        @Expose
        @SerializedName("allowed_distance_variation")
        private Integer allowedDistanceVariation;
        @Expose
        @SerializedName("regularization_flag")
        private Integer regularizationFlag;
        @Expose
        @SerializedName("late_grace_time")
        private Integer lateGraceTime;
        @Expose
        @SerializedName("early_grace_time")
        private Integer earlyGraceTime;
        @Expose
        @SerializedName("shift_name")
        private String shift_name;
        @Expose
        @SerializedName("base_address")
        private String baseAddress;
        @Expose
        @SerializedName("attendance_start_cycle")
        private String attendanceStartCycle;
        @Expose
        @SerializedName("attendance_end_cycle")
        private String attendanceEndCycle;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("display_text")
        private String displayText;
        @Expose
        @SerializedName("week_off_flag")
        private Integer weekOffFlag;
        @Expose
        @SerializedName("late_checkin_reason_flag")
        private Integer lateCheckinReasonFlag;
        @Expose
        @SerializedName("early_check_out_reason_flag")
        private Integer earlyCheckOutReasonFlag;
        /**
         * Mapped from address_flag as an Integer; unrelated to the outer String reverseGeocode
         * despite the shared name.
         */
        @Expose
        @SerializedName("address_flag")
        private Integer reverseGeocode;
        @Expose
        @SerializedName("on_behalf_flag")
        private Integer onBehalfFlag;
        @Expose
        @SerializedName("reference_point")
        private Integer referencePoint;
        @Expose
        @SerializedName("check_in_time")
        private String checkInTime;
        @Expose
        @SerializedName("check_out_time")
        private String checkOutTime;
        @Expose
        @SerializedName("open_shift_flag")
        private Integer openShiftFlag;
        @Expose
        @SerializedName("open_shift_text")
        private String openShiftText;
        @Expose
        @SerializedName("selfie_count_limit")
        private Integer selfieCountLimit;
        /**
         * The field name starts with a capital letter, so the setter assigns it without this; the
         * key stays lower-case snake_case.
         */
        @Expose
        @SerializedName("allow_checkin_outside_geofence_message")
        private String AllowCheckinOutsideGeofenceMessage;
        @Expose
        @SerializedName("allow_checkin_outside_geofence")
        private Integer allowCheckinOutsideGeofence;
        /**
         * Field and accessors spell Inflag with a lower-case f; the key is checked_in_flag.
         */
        @Expose
        @SerializedName("checked_in_flag")
        private Integer checkedInflag;
        @Expose
        @SerializedName("checked_in_time")
        private String checkedInTime;
        @Expose
        @SerializedName("checked_out_flag")
        private Integer checkedOutFlag;
        @Expose
        @SerializedName("checked_out_time")
        private String checkedOutTime;
        @Expose
        @SerializedName("overtime_check_in")
        private Integer overtimeCheckIn;
        @Expose
        @SerializedName("second_time_check_in")
        private Integer secondTimeCheckIn;
        @Expose
        @SerializedName("role_group_id")
        private Integer roleGroupId;
        /**
         * The from and to pairs are separate title and value strings, each normalized through
         * checkResult.
         */
        @Expose
        @SerializedName("from_title")
        private String from_title;
        @Expose
        @SerializedName("to_title")
        private String to_title;

        @Expose
        @SerializedName("from_value")
        private String from_value;

        @Expose
        @SerializedName("to_value")
        private String to_value;

        @Expose
        @SerializedName("user_access_flag")
        private Integer userAccessFlag;
        @Expose
        @SerializedName("check_out_flag")
        private Integer checkOutFlag;
        @Expose
        @SerializedName("qc_verified_flag")
        private Integer qcVerifiedFlag;
        @Expose
        @SerializedName("check_out_selfie_flag")
        private Integer checkOutSelfieFlag;
        @Expose
        @SerializedName("check_in_selfie_flag")
        private Integer checkInSelfieFlag;
        @Expose
        @SerializedName("distance_variation_flag")
        private Integer distanceVariationFlag;
        @Expose
        @SerializedName("distance_variation_check_in_remark_flag")
        private Integer distanceVariationCheckInRemarkFlag;
        @Expose
        @SerializedName("distance_variation_check_out_remark_flag")
        private Integer distanceVariationCheckOutRemarkFlag;
        @Expose
        @SerializedName("multilocation_field_visible_flag")
        private Integer multilocationFieldVisibleFlag;
        @Expose
        @SerializedName("multilocation_checkin_flag")
        private Integer multilocationCheckinFlag;
        @Expose
        @SerializedName("multilocation_checkout_flag")
        private Integer multilocationCheckoutFlag;
        @Expose
        @SerializedName("multilocation_is_all_outlet")
        private Integer multilocationIsAllOutlet;
        @Expose
        @SerializedName("checkout_early_grace_time")
        private Integer checkoutEarlyGraceTime;
        @Expose
        @SerializedName("checkout_late_grace_time")
        private Integer checkoutLateGraceTime;
        @Expose
        @SerializedName("checked_in_work_from_home_flag")
        private Integer checkedInWorkFromHomeFlag;

        /**
         * Returned raw by getDisplayTime, so it can be null, unlike the other time strings here.
         */
        @Expose
        @SerializedName("display_time")
        private String displayTime;


        public Integer getMultilocationFieldVisibleFlag() {
            return PojoUtils.checkResultAsInt(multilocationFieldVisibleFlag);
        }

        public void setMultilocationFieldVisibleFlag(Integer multilocationFieldVisibleFlag) {
            this.multilocationFieldVisibleFlag = multilocationFieldVisibleFlag;
        }

        public Integer getMultilocationCheckinFlag() {
            return PojoUtils.checkResultAsInt(multilocationCheckinFlag);
        }

        public void setMultilocationCheckinFlag(Integer multilocationCheckinFlag) {
            this.multilocationCheckinFlag = multilocationCheckinFlag;
        }

        public Integer getMultilocationCheckoutFlag() {
            return PojoUtils.checkResultAsInt(multilocationCheckoutFlag);
        }

        public void setMultilocationCheckoutFlag(Integer multilocationCheckoutFlag) {
            this.multilocationCheckoutFlag = multilocationCheckoutFlag;
        }

        public Integer getMultilocationIsAllOutlet() {
            return PojoUtils.checkResultAsInt(multilocationIsAllOutlet);
        }

        public void setMultilocationIsAllOutlet(Integer multilocationIsAllOutlet) {
            this.multilocationIsAllOutlet = multilocationIsAllOutlet;
        }

        public Integer getSelfieCountLimit() {
            return PojoUtils.checkResultAsInt(selfieCountLimit);
        }

        public void setSelfieCountLimit(Integer selfieCountLimit) {
            this.selfieCountLimit = selfieCountLimit;
        }

        public String getBaseAddress() {
            return PojoUtils.checkResult(baseAddress);
        }

        public void setBaseAddress(String baseAddress) {
            this.baseAddress = baseAddress;
        }

        public String getAllowCheckinOutsideGeofenceMessage() {
            return PojoUtils.checkResult(AllowCheckinOutsideGeofenceMessage);
        }

        public void setAllowCheckinOutsideGeofenceMessage(String allowCheckinOutsideGeofenceMessage) {
            AllowCheckinOutsideGeofenceMessage = allowCheckinOutsideGeofenceMessage;
        }

        public Integer getAllowCheckinOutsideGeofence() {
            return PojoUtils.checkResultAsInt(allowCheckinOutsideGeofence);
        }

        public void setAllowCheckinOutsideGeofence(Integer allowCheckinOutsideGeofence) {
            this.allowCheckinOutsideGeofence = allowCheckinOutsideGeofence;
        }

        public String getFrom_title() {
            return PojoUtils.checkResult(from_title);
        }

        public void setFrom_title(String from_title) {
            this.from_title = from_title;
        }

        public String getTo_title() {
            return PojoUtils.checkResult(to_title);
        }

        public void setTo_title(String to_title) {
            this.to_title = to_title;
        }

        public String getFrom_value() {
            return PojoUtils.checkResult(from_value);
        }

        public void setFrom_value(String from_value) {
            this.from_value = from_value;
        }

        public String getTo_value() {
            return PojoUtils.checkResult(to_value);
        }

        public void setTo_value(String to_value) {
            this.to_value = to_value;
        }

        public String getShift_name() {
            return PojoUtils.checkResult(shift_name);
        }

        public void setShift_name(String shift_name) {
            this.shift_name = shift_name;
        }

        public String getDisplayText() {
            return PojoUtils.checkResult(displayText);
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public Integer getAllowedDistanceVariation() {
            return PojoUtils.checkResultAsInt(allowedDistanceVariation);
        }

        public void setAllowedDistanceVariation(Integer allowedDistanceVariation) {
            this.allowedDistanceVariation = allowedDistanceVariation;
        }

        public String getAttendanceEndCycle() {
            return PojoUtils.checkResult(attendanceEndCycle);
        }

        public void setAttendanceEndCycle(String attendanceEndCycle) {
            this.attendanceEndCycle = attendanceEndCycle;
        }

        public String getAttendanceStartCycle() {
            return PojoUtils.checkResult(attendanceStartCycle);
        }

        public void setAttendanceStartCycle(String attendanceStartCycle) {
            this.attendanceStartCycle = attendanceStartCycle;
        }

        public Integer getCheckInFlag() {
            return PojoUtils.checkResultAsInt(checkInFlag);
        }

        public void setCheckInFlag(Integer checkInFlag) {
            this.checkInFlag = checkInFlag;
        }

        public Integer getCheckInSelfieFlag() {
            return PojoUtils.checkResultAsInt(checkInSelfieFlag);
        }

        public void setCheckInSelfieFlag(Integer checkInSelfieFlag) {
            this.checkInSelfieFlag = checkInSelfieFlag;
        }

        public String getCheckInTime() {
            return PojoUtils.checkResult(checkInTime);
        }

        public void setCheckInTime(String checkInTime) {
            this.checkInTime = checkInTime;
        }

        /**
         * Returns the stored Integer without checkResultAsInt, so it is null when check_out_flag
         * was absent.
         */
        public Integer getCheckOutFlag() {
            return checkOutFlag;
        }

        public void setCheckOutFlag(Integer checkOutFlag) {
            this.checkOutFlag = checkOutFlag;
        }

        public Integer getCheckOutSelfieFlag() {
            return PojoUtils.checkResultAsInt(checkOutSelfieFlag);
        }

        public void setCheckOutSelfieFlag(Integer checkOutSelfieFlag) {
            this.checkOutSelfieFlag = checkOutSelfieFlag;
        }

        public String getCheckOutTime() {
            return PojoUtils.checkResult(checkOutTime);
        }

        public void setCheckOutTime(String checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        public String getCheckedInTime() {
            return PojoUtils.checkResult(checkedInTime);
        }

        public void setCheckedInTime(String checkedInTime) {
            this.checkedInTime = checkedInTime;
        }

        public Integer getCheckedInflag() {
            return PojoUtils.checkResultAsInt(checkedInflag);
        }

        public void setCheckedInflag(Integer checkedInflag) {
            this.checkedInflag = checkedInflag;
        }

        public Integer getCheckedOutFlag() {
            return PojoUtils.checkResultAsInt(checkedOutFlag);
        }

        public void setCheckedOutFlag(Integer checkedOutFlag) {
            this.checkedOutFlag = checkedOutFlag;
        }

        public String getCheckedOutTime() {
            return PojoUtils.checkResult(checkedOutTime);
        }

        public void setCheckedOutTime(String checkedOutTime) {
            this.checkedOutTime = checkedOutTime;
        }

        /**
         * Returns the raw field, skipping checkResult, so null is possible.
         */
        public String getDisplayTime() {
            return displayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public Integer getDistanceVariationCheckInRemarkFlag() {
            return PojoUtils.checkResultAsInt(distanceVariationCheckInRemarkFlag);
        }

        public void setDistanceVariationCheckInRemarkFlag(Integer distanceVariationCheckInRemarkFlag) {
            this.distanceVariationCheckInRemarkFlag = distanceVariationCheckInRemarkFlag;
        }

        public Integer getDistanceVariationCheckOutRemarkFlag() {
            return PojoUtils.checkResultAsInt(distanceVariationCheckOutRemarkFlag);
        }

        public void setDistanceVariationCheckOutRemarkFlag(Integer distanceVariationCheckOutRemarkFlag) {
            this.distanceVariationCheckOutRemarkFlag = distanceVariationCheckOutRemarkFlag;
        }

        public Integer getDistanceVariationFlag() {
            return PojoUtils.checkResultAsInt(distanceVariationFlag);
        }

        public void setDistanceVariationFlag(Integer distanceVariationFlag) {
            this.distanceVariationFlag = distanceVariationFlag;
        }

        /**
         * Raw Integer return, unlike getLateCheckinReasonFlag which normalizes; unboxing a missing
         * value throws a NullPointerException.
         */
        public Integer getEarlyCheckOutReasonFlag() {
            return earlyCheckOutReasonFlag;
        }

        public void setEarlyCheckOutReasonFlag(Integer earlyCheckOutReasonFlag) {
            this.earlyCheckOutReasonFlag = earlyCheckOutReasonFlag;
        }

        public Integer getEarlyGraceTime() {
            return PojoUtils.checkResultAsInt(earlyGraceTime);
        }

        public void setEarlyGraceTime(Integer earlyGraceTime) {
            this.earlyGraceTime = earlyGraceTime;
        }

        public Integer getGeoFenceFlag() {
            return PojoUtils.checkResultAsInt(geoFenceFlag);
        }

        public void setGeoFenceFlag(Integer geoFenceFlag) {
            this.geoFenceFlag = geoFenceFlag;
        }

        public Integer getGpsTagFlag() {
            return PojoUtils.checkResultAsInt(gpsTagFlag);
        }

        public void setGpsTagFlag(Integer gpsTagFlag) {
            this.gpsTagFlag = gpsTagFlag;
        }

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getLateCheckinReasonFlag() {
            return PojoUtils.checkResultAsInt(lateCheckinReasonFlag);
        }

        public void setLateCheckinReasonFlag(Integer lateCheckinReasonFlag) {
            this.lateCheckinReasonFlag = lateCheckinReasonFlag;
        }

        public Integer getLateGraceTime() {
            return PojoUtils.checkResultAsInt(lateGraceTime);
        }

        public void setLateGraceTime(Integer lateGraceTime) {
            this.lateGraceTime = lateGraceTime;
        }

        public String getLatitude() {
            return PojoUtils.checkResult(latitude);
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return PojoUtils.checkResult(longitude);
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getOnBehalfFlag() {
            return PojoUtils.checkResultAsInt(onBehalfFlag);
        }

        public void setOnBehalfFlag(Integer onBehalfFlag) {
            this.onBehalfFlag = onBehalfFlag;
        }

        public Integer getOvertimeCheckIn() {
            return PojoUtils.checkResultAsInt(overtimeCheckIn);
        }

        public void setOvertimeCheckIn(Integer overtimeCheckIn) {
            this.overtimeCheckIn = overtimeCheckIn;
        }

        public Integer getQcVerifiedFlag() {
            return PojoUtils.checkResultAsInt(qcVerifiedFlag);
        }

        public void setQcVerifiedFlag(Integer qcVerifiedFlag) {
            this.qcVerifiedFlag = qcVerifiedFlag;
        }

        public Integer getReferencePoint() {
            return PojoUtils.checkResultAsInt(referencePoint);
        }

        public void setReferencePoint(Integer referencePoint) {
            this.referencePoint = referencePoint;
        }

        public Integer getRegularizationFlag() {
            return PojoUtils.checkResultAsInt(regularizationFlag);
        }

        public void setRegularizationFlag(Integer regularizationFlag) {
            this.regularizationFlag = regularizationFlag;
        }

        /**
         * Returns the Integer decoded from address_flag.
         */
        public Integer getReverseGeocode() {
            return PojoUtils.checkResultAsInt(reverseGeocode);
        }

        public void setReverseGeocode(Integer reverseGeocode) {
            this.reverseGeocode = reverseGeocode;
        }

        public Integer getRoleGroupId() {
            return PojoUtils.checkResultAsInt(roleGroupId);
        }

        public void setRoleGroupId(Integer roleGroupId) {
            this.roleGroupId = roleGroupId;
        }

        public Integer getSecondTimeCheckIn() {
            return PojoUtils.checkResultAsInt(secondTimeCheckIn);
        }

        public void setSecondTimeCheckIn(Integer secondTimeCheckIn) {
            this.secondTimeCheckIn = secondTimeCheckIn;
        }

        public Integer getUserAccessFlag() {
            return PojoUtils.checkResultAsInt(userAccessFlag);
        }

        public void setUserAccessFlag(Integer userAccessFlag) {
            this.userAccessFlag = userAccessFlag;
        }

        public Integer getWeekOffFlag() {
            return PojoUtils.checkResultAsInt(weekOffFlag);
        }

        public void setWeekOffFlag(Integer weekOffFlag) {
            this.weekOffFlag = weekOffFlag;
        }

        public Integer getOpenShiftFlag() {
            return PojoUtils.checkResultAsInt(openShiftFlag);
        }

        public void setOpenShiftFlag(Integer openShiftFlag) {
            this.openShiftFlag = openShiftFlag;
        }

        public String getOpenShiftText() {
            return PojoUtils.checkResult(openShiftText);
        }

        public void setOpenShiftText(String openShiftText) {
            this.openShiftText = openShiftText;
        }

        public Integer getCheckoutEarlyGraceTime() {
            return PojoUtils.checkResultAsInt(checkoutEarlyGraceTime);
        }

        public void setCheckoutEarlyGraceTime(Integer checkoutEarlyGraceTime) {
            this.checkoutEarlyGraceTime = checkoutEarlyGraceTime;
        }

        public Integer getCheckoutLateGraceTime() {
            return PojoUtils.checkResultAsInt(checkoutLateGraceTime);
        }

        public void setCheckoutLateGraceTime(Integer checkoutLateGraceTime) {
            this.checkoutLateGraceTime = checkoutLateGraceTime;
        }

        public Integer getCheckedInWorkFromHomeFlag() {
            return PojoUtils.checkResultAsInt(checkedInWorkFromHomeFlag);
        }

        public void setCheckedInWorkFromHomeFlag(Integer checkedInWorkFromHomeFlag) {
            this.checkedInWorkFromHomeFlag = checkedInWorkFromHomeFlag;
        }
    }

    /**
     * One announcement of a card; timestamps and text stay as received.
     */
    public class Announcement implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("subject")
        private String subject;
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("announcement_image")
        private String announcementImage;
        @Expose
        @SerializedName("created_at")
        private String createdAt;

        /**
         * Pin state as an Integer flag normalized through checkResultAsInt.
         */
        @Expose
        @SerializedName("is_pinned_flag")
        private Integer is_pinned_flag;

        @Expose
        @SerializedName("type")
        private String type;

        public Integer getIs_pinned_flag() {
            return PojoUtils.checkResultAsInt(is_pinned_flag);
        }

        public void setIs_pinned_flag(Integer is_pinned_flag) {
            this.is_pinned_flag = is_pinned_flag;
        }

        public String getAnnouncementImage() {
            return PojoUtils.checkResult(announcementImage);
        }

        public void setAnnouncementImage(String announcementImage) {
            this.announcementImage = announcementImage;
        }

        public String getCreatedAt() {
            return PojoUtils.checkResult(createdAt);
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getMessage() {
            return PojoUtils.checkResult(message);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getSubject() {
            return PojoUtils.checkResult(subject);
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getUrl() {
            return PojoUtils.checkResult(url);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Employee profile decoded from employee_info; the outer getter creates an empty instance when
     * absent.
     */
    public class EmployeeInfo implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("emp_id")
        private String empId;
        @Expose
        @SerializedName("email_id")
        private String emailId;
        @Expose
        @SerializedName("contact_no")
        private String contactNo;
        @Expose
        @SerializedName("current_city")
        private String currentCity;
        @Expose
        @SerializedName("first_name")
        private String firstName;
        @Expose
        @SerializedName("last_name")
        private String lastName;
        /**
         * Dates are kept as raw text, not parsed.
         */
        @Expose
        @SerializedName("doj")
        private String doj;
        @Expose
        @SerializedName("dob")
        private String dob;
        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;
        @Expose
        @SerializedName("user_id")
        private String userId;
        @Expose
        @SerializedName("user_table_id")
        private Integer userTableId;
        @Expose
        @SerializedName("role_group_id")
        private Integer roleGroupId;
        /**
         * Three coordinate pairs arrive here, under latitude/longitude, emp_latitude/emp_longitude
         * and employee_geo_latitude/employee_geo_longitude, each as Strings and each independent.
         */
        @Expose
        @SerializedName("latitude")
        private String latitude;
        @Expose
        @SerializedName("longitude")
        private String longitude;
        @Expose
        @SerializedName("emp_latitude")
        private String empLatitude;
        @Expose
        @SerializedName("department_id")
        private Integer departmentId;
        @Expose
        @SerializedName("department_name")
        private String departmentName;
        @Expose
        @SerializedName("is_segment_head")
        private Integer isSegmentHead;
        @Expose
        @SerializedName("is_department_head")
        private Integer isDepartmentHead;
        @Expose
        @SerializedName("branch_id")
        private Integer branchId;
        @Expose
        @SerializedName("branch_code")
        private String branchCode;
        @Expose
        @SerializedName("branch_name")
        private String branchName;
        /**
         * Declared apart from empLatitude, but the two form a pair by key.
         */
        @Expose
        @SerializedName("emp_longitude")
        private String empLongitude;

        @Expose
        @SerializedName("role_id")
        private Integer roleId;
        @Expose
        @SerializedName("role_name")
        private String roleName;
        @Expose
        @SerializedName("profile_flag")
        private Integer profileFlag;
        @Expose
        @SerializedName("customer_id")
        private Integer customerId;
        @Expose
        @SerializedName("customer_name")
        private String customerName;
        /**
         * The only Double in this class, normalized on read through checkResultAsDouble.
         */
        @Expose
        @SerializedName("payslip_amount")
        private Double payslipAmount;

        @Expose
        @SerializedName("domain")
        private String domain;

        @Expose
        @SerializedName("employee_status")
        private String employeeStatus;
        @Expose
        @SerializedName("employee_type")
        private Integer employeeType;
        @Expose
        @SerializedName("gender")
        private String gender;

        @Expose
        @SerializedName("manager_id")
        private Integer managerId;

        @Expose
        @SerializedName("geo_enable_flag")
        private Integer geoEnableFlag;

        @Expose
        @SerializedName("employee_geo_latitude")
        private String employeeGeoLatitude;

        @Expose
        @SerializedName("employee_geo_longitude")
        private String employeeGeoLongitude;

        @Expose
        @SerializedName("profile_score")
        private Integer profileScore;

        @Expose
        @SerializedName("otp_verified_flag")
        private Integer otpVerifiedFlag;

        @Expose
        @SerializedName("email_verified_flag")
        private Integer emailVerifiedFlag;

        @Expose
        @SerializedName("refermax_flag")
        private Integer refermaxFlag;

        @Expose
        @SerializedName("qdesk_popup_flag")
        private Integer qdeskPopupFlag;

        /**
         * Text name of the role group, separate from the Integer roleGroupId above.
         */
        @Expose
        @SerializedName("role_group")
        private String roleGroup;

        public String getFirstName() {
            return PojoUtils.checkResult(firstName);
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return PojoUtils.checkResult(lastName);
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getDob() {
            return PojoUtils.checkResult(dob);
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getDoj() {
            return PojoUtils.checkResult(doj);
        }

        public void setDoj(String doj) {
            this.doj = doj;
        }

        public String getUserId() {
            return PojoUtils.checkResult(userId);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getBranchId() {
            return PojoUtils.checkResultAsInt(branchId);
        }

        public void setBranchId(Integer branchId) {
            this.branchId = branchId;
        }

        public Integer getRoleGroupId() {
            return PojoUtils.checkResultAsInt(roleGroupId);
        }

        public void setRoleGroupId(Integer roleGroupId) {
            this.roleGroupId = roleGroupId;
        }

        public String getLatitude() {
            return PojoUtils.checkResult(latitude);
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return PojoUtils.checkResult(longitude);
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getEmpLatitude() {
            return PojoUtils.checkResult(empLatitude);
        }

        public void setEmpLatitude(String empLatitude) {
            this.empLatitude = empLatitude;
        }

        public String getEmpLongitude() {
            return PojoUtils.checkResult(empLongitude);
        }

        public void setEmpLongitude(String empLongitude) {
            this.empLongitude = empLongitude;
        }

        public Integer getProfileFlag() {
            return PojoUtils.checkResultAsInt(profileFlag);
        }

        public void setProfileFlag(Integer profileFlag) {
            this.profileFlag = profileFlag;
        }

        public Integer getIsSegmentHead() {
            return PojoUtils.checkResultAsInt(isSegmentHead);
        }

        public void setIsSegmentHead(Integer isSegmentHead) {
            this.isSegmentHead = isSegmentHead;
        }

        public Integer getIsDepartmentHead() {
            return PojoUtils.checkResultAsInt(isDepartmentHead);
        }

        public void setIsDepartmentHead(Integer isDepartmentHead) {
            this.isDepartmentHead = isDepartmentHead;
        }

        public Integer getGeoEnableFlag() {
            return PojoUtils.checkResultAsInt(geoEnableFlag);
        }

        public void setGeoEnableFlag(Integer geoEnableFlag) {
            this.geoEnableFlag = geoEnableFlag;
        }

        public String getEmployeeGeoLatitude() {
            return PojoUtils.checkResult(employeeGeoLatitude);
        }

        public void setEmployeeGeoLatitude(String employeeGeoLatitude) {
            this.employeeGeoLatitude = employeeGeoLatitude;
        }

        public String getEmployeeGeoLongitude() {
            return PojoUtils.checkResult(employeeGeoLongitude);
        }

        public void setEmployeeGeoLongitude(String employeeGeoLongitude) {
            this.employeeGeoLongitude = employeeGeoLongitude;
        }

        public Integer getProfileScore() {
            return PojoUtils.checkResultAsInt(profileScore);
        }

        public void setProfileScore(Integer profileScore) {
            this.profileScore = profileScore;
        }

        public Integer getOtpVerifiedFlag() {
            return PojoUtils.checkResultAsInt(otpVerifiedFlag);
        }

        public void setOtpVerifiedFlag(Integer otpVerifiedFlag) {
            this.otpVerifiedFlag = otpVerifiedFlag;
        }

        public Integer getEmailVerifiedFlag() {
            return PojoUtils.checkResultAsInt(emailVerifiedFlag);
        }

        public void setEmailVerifiedFlag(Integer emailVerifiedFlag) {
            this.emailVerifiedFlag = emailVerifiedFlag;
        }

        public Integer getManagerId() {
            return PojoUtils.checkResultAsInt(managerId);
        }

        public void setManagerId(Integer managerId) {
            this.managerId = managerId;
        }

        public Integer getRefermaxFlag() {
            return PojoUtils.checkResultAsInt(refermaxFlag);
        }

        public void setRefermaxFlag(Integer refermaxFlag) {
            this.refermaxFlag = refermaxFlag;
        }

        /**
         * Routes the stored Double through checkResultAsDouble instead of returning it raw.
         */
        public Double getPayslipAmount() {
            return PojoUtils.checkResultAsDouble(payslipAmount);
        }

        public void setPayslipAmount(Double payslipAmount) {
            this.payslipAmount = payslipAmount;
        }

        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public Integer getQdeskPopupFlag() {
            return PojoUtils.checkResultAsInt(qdeskPopupFlag);
        }

        public void setQdeskPopupFlag(Integer qdeskPopupFlag) {
            this.qdeskPopupFlag = qdeskPopupFlag;
        }

        public String getContactNo() {
            return PojoUtils.checkResult(contactNo);
        }

        public void setContactNo(String contactNo) {
            this.contactNo = contactNo;
        }

        public Integer getCustomerId() {
            return PojoUtils.checkResultAsInt(customerId);
        }

        public void setCustomerId(Integer customerId) {
            this.customerId = customerId;
        }

        public Integer getDepartmentId() {
            return PojoUtils.checkResultAsInt(departmentId);
        }

        public void setDepartmentId(Integer departmentId) {
            this.departmentId = departmentId;
        }

        public Integer getRoleId() {
            return PojoUtils.checkResultAsInt(roleId);
        }

        public void setRoleId(Integer roleId) {
            this.roleId = roleId;
        }

        public Integer getEmployeeType() {
            return PojoUtils.checkResultAsInt(employeeType);
        }

        public void setEmployeeType(Integer employeeType) {
            this.employeeType = employeeType;
        }

        public String getEmailId() {
            return PojoUtils.checkResult(emailId);
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBranchCode() {
            return PojoUtils.checkResult(branchCode);
        }

        public void setBranchCode(String branchCode) {
            this.branchCode = branchCode;
        }

        public String getCurrentCity() {
            return PojoUtils.checkResult(currentCity);
        }

        public void setCurrentCity(String currentCity) {
            this.currentCity = currentCity;
        }

        public String getDepartmentName() {
            return PojoUtils.checkResult(departmentName);
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getRoleName() {
            return PojoUtils.checkResult(roleName);
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getEmployeeStatus() {
            return PojoUtils.checkResult(employeeStatus);
        }

        public void setEmployeeStatus(String employeeStatus) {
            this.employeeStatus = employeeStatus;
        }

        public String getGender() {
            return PojoUtils.checkResult(gender);
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public Integer getUserTableId() {
            return PojoUtils.checkResultAsInt(userTableId);
        }

        public void setUserTableId(Integer userTableId) {
            this.userTableId = userTableId;
        }

        public String getDomain() {
            return PojoUtils.checkResult(domain);
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getCustomerName() {
            return PojoUtils.checkResult(customerName);
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getRoleGroup() {
            return PojoUtils.checkResult(roleGroup);
        }

        public void setRoleGroup(String roleGroup) {
            this.roleGroup = roleGroup;
        }
    }
}
