/*
 * Holds the decoded menu_list reply behind the "My" tab. It carries the signed-in employee's
 * Profile, a work-profile entry and the menu entries (all MenuArray). It also has flags for
 * location, bulk attendance, full-and-final and separation, a SeperationAlert, referral and
 * training texts, chat-bot links and legal links. Gson fills the @Expose fields by their
 * @SerializedName keys, and the getters then handle absent data in three ways. menuArray, profile
 * and workProfile are created and stored on first access; scalar fields pass through PojoUtils;
 * seperationAlert and chatBotApi are returned raw and may be null. Every nested type implements
 * Serializable, so the whole reply can be handed on by Java serialization.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/menu_list: the "My" tab's profile card, menu entries and separation state; also
 * handed on to the profile screen.
 */
public class MenuListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Read through getProfile, which builds an empty Profile instead of returning null.
     * seperationAlert and chatBotApi below have no such fallback.
     */
    @Expose
    @SerializedName("profile")
    private Profile profile;

    /**
     * Same MenuArray type as the menu entries, but decoded from a single JSON object rather than
     * an array. It is a separate field from menuArray, so code that walks the menu list must
     * handle it on its own.
     */
    @Expose
    @SerializedName("work_profile")
    private MenuArray workProfile;

    @Expose
    @SerializedName("menu_array")
    private List<MenuArray> menuArray;

    /**
     * The location and bulk-attendance flags are boxed Integers read through
     * PojoUtils.checkResultAsInt, so their getters, not the fields, decide what a missing key
     * yields.
     */
    @Expose
    @SerializedName("profile_page_location_flag")
    private Integer profilePageLocationFlag;

    @Expose
    @SerializedName("mark_bulk_attendance_flag")
    private Integer markBulkAttendanceFlag;

    @Expose
    @SerializedName("training_app_package")
    private String training_app_package;

    @Expose
    @SerializedName("training_app_link")
    private String training_app_link;

    /**
     * fullAndFinalFlag and separationApprovedFlag are separate keys from the alert's
     * already_applied value. This class keeps all three and does not reconcile them.
     */
    @Expose
    @SerializedName("full_and_final_flag")
    private Integer fullAndFinalFlag;

    @Expose
    @SerializedName("separation_approved_flag")
    private Integer separationApprovedFlag;

    /**
     * The JSON key is spelled "seperation_alert", and that string must match the server exactly;
     * the Java name can change freely.
     */
    @Expose
    @SerializedName("seperation_alert")
    private SeperationAlert seperationAlert;

    @Expose
    @SerializedName("refer_junction_url")
    private String referJunctionUrl;

    @Expose
    @SerializedName("refer_junction_text")
    private String referJunctionText;

    @Expose
    @SerializedName("refer_friend_text")
    private String refer_friend_text;

    /**
     * Nested object holding two link strings; Gson leaves it null when the key is absent.
     */
    @Expose
    @SerializedName("chat_bot_api")
    private ChatBotApi chatBotApi;

    @Expose
    @SerializedName("terms_and_condition_link")
    private String termsAndConditionLink;

    @Expose
    @SerializedName("privacy_policy_link")
    private String privacyPolicyLink;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Live list: on a missing key one empty ArrayList is made and kept, so repeated calls share it
     * and a caller's edits persist. setMenuArray(null) resets it so the next call rebuilds it.
     */
    public List<MenuArray> getMenuArray() {
        if (menuArray == null) {
            menuArray = new ArrayList<>();
        }
        return menuArray;
    }

    public void setMenuArray(List<MenuArray> menuArray) {
        this.menuArray = menuArray;
    }

    public Integer getProfilePageLocationFlag() {
        return PojoUtils.checkResultAsInt(profilePageLocationFlag);
    }

    public void setProfilePageLocationFlag(Integer profilePageLocationFlag) {
        this.profilePageLocationFlag = profilePageLocationFlag;
    }

    public Integer getMarkBulkAttendanceFlag() {
        return PojoUtils.checkResultAsInt(markBulkAttendanceFlag);
    }

    public void setMarkBulkAttendanceFlag(Integer markBulkAttendanceFlag) {
        this.markBulkAttendanceFlag = markBulkAttendanceFlag;
    }

    public String getTraining_app_package() {
        return PojoUtils.checkResult(training_app_package);
    }

    public void setTraining_app_package(String training_app_package) {
        this.training_app_package = training_app_package;
    }

    public String getTraining_app_link() {
        return PojoUtils.checkResult(training_app_link);
    }

    public void setTraining_app_link(String training_app_link) {
        this.training_app_link = training_app_link;
    }

    public Integer getFullAndFinalFlag() {
        return PojoUtils.checkResultAsInt(fullAndFinalFlag);
    }

    public void setFullAndFinalFlag(Integer fullAndFinalFlag) {
        this.fullAndFinalFlag = fullAndFinalFlag;
    }

    public Integer getSeparationApprovedFlag() {
        return PojoUtils.checkResultAsInt(separationApprovedFlag);
    }

    public void setSeparationApprovedFlag(Integer separationApprovedFlag) {
        this.separationApprovedFlag = separationApprovedFlag;
    }

    /**
     * Returns the raw field with no fallback. When "seperation_alert" was missing or null this is
     * null, so callers must check it before calling getTitle or getAlreadyApplied.
     */
    public SeperationAlert getSeperationAlert() {
        return seperationAlert;
    }

    public void setSeperationAlert(SeperationAlert seperationAlert) {
        this.seperationAlert = seperationAlert;
    }

    public String getReferJunctionUrl() {
        return PojoUtils.checkResult(referJunctionUrl);
    }

    public void setReferJunctionUrl(String referJunctionUrl) {
        this.referJunctionUrl = referJunctionUrl;
    }

    public String getReferJunctionText() {
        return PojoUtils.checkResult(referJunctionText);
    }

    public void setReferJunctionText(String referJunctionText) {
        this.referJunctionText = referJunctionText;
    }

    public String getRefer_friend_text() {
        return PojoUtils.checkResult(refer_friend_text);
    }

    public void setRefer_friend_text(String refer_friend_text) {
        this.refer_friend_text = refer_friend_text;
    }

    /**
     * Like getSeperationAlert, hands back the field unchanged and can return null; only getDirect
     * and getQuick inside it go through PojoUtils.
     */
    public ChatBotApi getChatBotApi() {
        return chatBotApi;
    }

    public void setChatBotApi(ChatBotApi chatBotApi) {
        this.chatBotApi = chatBotApi;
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

    /**
     * An empty profile when the key was absent.
     */
    public Profile getProfile() {
        // new Profile() here binds this reply as the enclosing instance of the non-static inner
        // class. The new object's fields are all null, and it is stored, so later edits to it
        // stick.
        if (profile == null) {
            profile = new Profile();
        }
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * An empty entry (type "") when the key was absent, which the menu leaves out.
     */
    public MenuArray getWorkProfile() {
        // Storing the fresh MenuArray means getWorkProfile returns the same object on every call.
        // Its fields, type included, stay null inside, and only its getters pass them through
        // PojoUtils.
        if (workProfile == null) {
            workProfile = new MenuArray();
        }
        return workProfile;
    }

    public void setWorkProfile(MenuArray workProfile) {
        this.workProfile = workProfile;
    }

    /**
     * The signed-in employee.
     */
    public class Profile implements Serializable {

        /**
         * Profile keeps employeeName as well as separate firstName and lastName keys. Nothing
         * joins them, so a name built from the parts may differ from employee_name.
         */
        @Expose
        @SerializedName("user_id")
        private String userId;

        @Expose
        @SerializedName("emp_id")
        private String empId;

        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("first_name")
        private String firstName;

        @Expose
        @SerializedName("last_name")
        private String lastName;

        @Expose
        @SerializedName("role_name")
        private String roleName;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        @Expose
        @SerializedName("manager_name")
        private String managerName;

        @Expose
        @SerializedName("branch_name")
        private String branchName;

        /**
         * profileDetailFlag sits beside profileDetailLabel and profileDetailUrl, but the three are
         * read independently, so a URL can be present whatever the flag holds.
         */
        @Expose
        @SerializedName("profile_detail_flag")
        private Integer profileDetailFlag;

        @Expose
        @SerializedName("profile_detail_label")
        private String profileDetailLabel;

        @Expose
        @SerializedName("profile_detail_url")
        private String profileDetailUrl;

        public String getUserId() {
            return PojoUtils.checkResult(userId);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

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

        public String getRoleName() {
            return PojoUtils.checkResult(roleName);
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getManagerName() {
            return PojoUtils.checkResult(managerName);
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }

        public String getBranchName() {
            return PojoUtils.checkResult(branchName);
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public Integer getProfileDetailFlag() {
            return PojoUtils.checkResultAsInt(profileDetailFlag);
        }

        public void setProfileDetailFlag(Integer profileDetailFlag) {
            this.profileDetailFlag = profileDetailFlag;
        }

        public String getProfileDetailLabel() {
            return PojoUtils.checkResult(profileDetailLabel);
        }

        public void setProfileDetailLabel(String profileDetailLabel) {
            this.profileDetailLabel = profileDetailLabel;
        }

        public String getProfileDetailUrl() {
            return PojoUtils.checkResult(profileDetailUrl);
        }

        public void setProfileDetailUrl(String profileDetailUrl) {
            this.profileDetailUrl = profileDetailUrl;
        }
    }

    /**
     * One menu entry; "type" is the page key it opens.
     */
    public class MenuArray implements Serializable {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("url")
        private String url;

        /**
         * Text of a whole number (work profile completeness).
         */
        @Expose
        @SerializedName("complete_percentage")
        private String completePercentage;

        /**
         * Boxed Boolean, so a missing key stays null after decoding; getBlockCheckin resolves it
         * through PojoUtils.checkBoolean. promptMessage is a separate key with no tie to it
         * enforced here.
         */
        @Expose
        @SerializedName("block_checkin")
        private Boolean blockCheckin;

        @Expose
        @SerializedName("prompt_message")
        private String promptMessage;

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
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

        public String getDescription() {
            return PojoUtils.checkResult(description);
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return PojoUtils.checkResult(url);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Text, not a number. Turning it into a progress value with Integer.parseInt throws
         * NumberFormatException on an empty or non-numeric string, so guard before parsing.
         */
        public String getCompletePercentage() {
            return PojoUtils.checkResult(completePercentage);
        }

        public void setCompletePercentage(String completePercentage) {
            this.completePercentage = completePercentage;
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
    }

    /**
     * The alert shown before the separation entry opens.
     */
    public class SeperationAlert implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("message")
        private String message;

        /**
         * 0 not applied, 2 already applied.
         */
        @Expose
        @SerializedName("already_applied")
        private Integer alreadyApplied;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return PojoUtils.checkResult(message);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Integer getAlreadyApplied() {
            return PojoUtils.checkResultAsInt(alreadyApplied);
        }

        public void setAlreadyApplied(Integer alreadyApplied) {
            this.alreadyApplied = alreadyApplied;
        }
    }

    /**
     * The chat bot's links.
     */
    public class ChatBotApi implements Serializable {

        /**
         * Two independent link strings; neither is checked as a URL here.
         */
        @Expose
        @SerializedName("direct")
        private String direct;

        @Expose
        @SerializedName("quick")
        private String quick;

        public String getDirect() {
            return PojoUtils.checkResult(direct);
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getQuick() {
            return PojoUtils.checkResult(quick);
        }

        public void setQuick(String quick) {
            this.quick = quick;
        }
    }
}
