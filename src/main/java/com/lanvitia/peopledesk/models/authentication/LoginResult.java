/*
 * Gson model of the sign-in reply, read through getters that never return null: strings fall back
 * to "", Integers to 0, status to false, and the geo_location and reasons lists are created empty
 * on first read and kept in the model. Flags arrive in two shapes, some as Integer (otp_flag,
 * set_password, beat_flag and others) and some as String (picture_flag, picture_required_flag,
 * gps_flag). The string ones are read with checkResult, so a missing one reads as "" rather than
 * "N".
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
 * Reply of api/login (password or OTP) and api/refresh: the session token, the company and its
 * service addresses, and the first-time steps the employee still has to take.
 */
public class LoginResult implements Serializable {

    /**
     * getStatus maps a missing status to false, so a reply without it reads exactly like status
     * false.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Read as "" when missing, so whether a session token came back is a test for empty, not for
     * null.
     */
    @Expose
    @SerializedName("token")
    private String token;

    /**
     * 0: signed in without an OTP; otherwise an OTP is asked for.
     */
    @Expose
    @SerializedName("otp_flag")
    private Integer otpFlag;

    @Expose
    @SerializedName("sms_header")
    private String smsHeader;

    @Expose
    @SerializedName("company_name")
    private String companyName;

    @Expose
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    @Expose
    @SerializedName("company_url")
    private String companyUrl;

    /**
     * mss_url, attendance_mss_url and shift_roster_mss_url are three separate addresses, each read
     * as "" when missing; nothing here joins them with company_url.
     */
    @Expose
    @SerializedName("mss_url")
    private String mssUrl;

    @Expose
    @SerializedName("attendance_mss_url")
    private String attendanceMssUrl;

    @Expose
    @SerializedName("shift_roster_mss_url")
    private String shiftRosterMssUrl;

    /**
     * A number, unlike the text fields around it; a missing company_code reads as 0.
     */
    @Expose
    @SerializedName("company_code")
    private Integer companyCode;

    /**
     * Kept as the text the server sent; nothing here parses or checks it, and a missing key reads
     * as "".
     */
    @Expose
    @SerializedName("time_zone")
    private String timeZone;

    /**
     * List of GeoLocation entries, each carrying its own selected_flag; read through
     * getGeoLocation, which never returns null.
     */
    @Expose
    @SerializedName("geo_location")
    private List<GeoLocation> geoLocation;

    /**
     * Like set_profile below, a missing value reads as 0 through checkResultAsInt.
     */
    @Expose
    @SerializedName("set_password")
    private Integer setPassword;

    @Expose
    @SerializedName("set_profile")
    private Integer setProfile;

    @Expose
    @SerializedName("profile_picture")
    private String profilePicture;

    /**
     * Kept as text; a test such as equals("Y") on the getter treats a missing picture_flag the
     * same as any value other than "Y".
     */
    @Expose
    @SerializedName("picture_flag")
    private String pictureFlag;

    @Expose
    @SerializedName("picture_required_flag")
    private String pictureRequiredFlag;

    @Expose
    @SerializedName("gps_flag")
    private String gpsGlag;

    @Expose
    @SerializedName("reverse_geocode")
    private Integer reverseGeocode;

    /**
     * mobile_verify_flag, true_caller_flag, mobile_verify_skip_flag and
     * profile_gallery_enable_flag are Integers read with checkResultAsInt, so each reads as 0 when
     * missing.
     */
    @Expose
    @SerializedName("mobile_verify_flag")
    private Integer mobileVerifyFlag;

    @Expose
    @SerializedName("true_caller_flag")
    private Integer trueCallerFlag;

    @Expose
    @SerializedName("mobile_verify_skip_flag")
    private Integer mobileVerifySkipFlag;

    @Expose
    @SerializedName("profile_gallery_enable_flag")
    private Integer profileGalleryEnableFlag;

    /**
     * Kept as one string exactly as sent; a missing key reads as "".
     */
    @Expose
    @SerializedName("marqet_push_notification_params")
    private String marqetPushNotificationParams;

    /**
     * The key is "first_page_location_flag", as in DashboardResult.
     */
    @Expose
    @SerializedName("first_page_location_flag")
    private Integer profilePictureLocFlag;

    @Expose
    @SerializedName("support_email_id")
    private String supportEmailId;

    /**
     * Numeric login_user_id, separate from the text user_id key below; a missing one reads as 0.
     */
    @Expose
    @SerializedName("login_user_id")
    private Integer loginUserId;

    /**
     * beat_flag is an Integer like the other numeric flags and reads as 0 when missing.
     */
    @Expose
    @SerializedName("beat_flag")
    private Integer beatFlag;

    /**
     * When signing in is refused for this device: the reasons to pick from and the user they are
     * sent for.
     */
    @Expose
    @SerializedName("reasons")
    private List<ListDialogResponse> reasons;

    /**
     * Kept as text, so it reads as "" when missing, whereas login_user_id is a number that reads
     * as 0.
     */
    @Expose
    @SerializedName("user_id")
    private String userId;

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

    public String getToken() {
        return PojoUtils.checkResult(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A reply without otp_flag reads as 0 through checkResultAsInt, which the field comment gives
     * as the signed-in-without-OTP case; any other number, for example 1, is the OTP case.
     */
    public Integer getOtpFlag() {
        return PojoUtils.checkResultAsInt(otpFlag);
    }

    public void setOtpFlag(Integer otpFlag) {
        this.otpFlag = otpFlag;
    }

    public String getSmsHeader() {
        return PojoUtils.checkResult(smsHeader);
    }

    public void setSmsHeader(String smsHeader) {
        this.smsHeader = smsHeader;
    }

    public String getCompanyName() {
        return PojoUtils.checkResult(companyName);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogo() {
        return PojoUtils.checkResult(logo);
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCustomerName() {
        return PojoUtils.checkResult(customerName);
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCompanyUrl() {
        return PojoUtils.checkResult(companyUrl);
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public String getMssUrl() {
        return PojoUtils.checkResult(mssUrl);
    }

    public void setMssUrl(String mssUrl) {
        this.mssUrl = mssUrl;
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

    public Integer getCompanyCode() {
        return PojoUtils.checkResultAsInt(companyCode);
    }

    public void setCompanyCode(Integer companyCode) {
        this.companyCode = companyCode;
    }

    public String getTimeZone() {
        return PojoUtils.checkResult(timeZone);
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Creates and keeps an empty list when geo_location was missing, so later reads return the
     * same list instance.
     */
    public List<GeoLocation> getGeoLocation() {
        if (geoLocation == null) {
            geoLocation = new ArrayList<>();
        }
        return geoLocation;
    }

    public void setGeoLocation(List<GeoLocation> geoLocation) {
        this.geoLocation = geoLocation;
    }

    public Integer getSetPassword() {
        return PojoUtils.checkResultAsInt(setPassword);
    }

    /**
     * Setters store null as given; the getter maps it back to 0 on each read, so a cleared flag
     * and a missing one look alike.
     */
    public void setSetPassword(Integer setPassword) {
        this.setPassword = setPassword;
    }

    public Integer getSetProfile() {
        return PojoUtils.checkResultAsInt(setProfile);
    }

    public void setSetProfile(Integer setProfile) {
        this.setProfile = setProfile;
    }

    public String getProfilePicture() {
        return PojoUtils.checkResult(profilePicture);
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getPictureFlag() {
        return PojoUtils.checkResult(pictureFlag);
    }

    public void setPictureFlag(String pictureFlag) {
        this.pictureFlag = pictureFlag;
    }

    public String getPictureRequiredFlag() {
        return PojoUtils.checkResult(pictureRequiredFlag);
    }

    public void setPictureRequiredFlag(String pictureRequiredFlag) {
        this.pictureRequiredFlag = pictureRequiredFlag;
    }

    public String getGpsGlag() {
        return PojoUtils.checkResult(gpsGlag);
    }

    public void setGpsGlag(String gpsGlag) {
        this.gpsGlag = gpsGlag;
    }

    public Integer getReverseGeocode() {
        return PojoUtils.checkResultAsInt(reverseGeocode);
    }

    public void setReverseGeocode(Integer reverseGeocode) {
        this.reverseGeocode = reverseGeocode;
    }

    public Integer getMobileVerifyFlag() {
        return PojoUtils.checkResultAsInt(mobileVerifyFlag);
    }

    public void setMobileVerifyFlag(Integer mobileVerifyFlag) {
        this.mobileVerifyFlag = mobileVerifyFlag;
    }

    public Integer getTrueCallerFlag() {
        return PojoUtils.checkResultAsInt(trueCallerFlag);
    }

    public void setTrueCallerFlag(Integer trueCallerFlag) {
        this.trueCallerFlag = trueCallerFlag;
    }

    public Integer getMobileVerifySkipFlag() {
        return PojoUtils.checkResultAsInt(mobileVerifySkipFlag);
    }

    public void setMobileVerifySkipFlag(Integer mobileVerifySkipFlag) {
        this.mobileVerifySkipFlag = mobileVerifySkipFlag;
    }

    public Integer getProfileGalleryEnableFlag() {
        return PojoUtils.checkResultAsInt(profileGalleryEnableFlag);
    }

    public void setProfileGalleryEnableFlag(Integer profileGalleryEnableFlag) {
        this.profileGalleryEnableFlag = profileGalleryEnableFlag;
    }

    public String getMarqetPushNotificationParams() {
        return PojoUtils.checkResult(marqetPushNotificationParams);
    }

    public void setMarqetPushNotificationParams(String marqetPushNotificationParams) {
        this.marqetPushNotificationParams = marqetPushNotificationParams;
    }

    /**
     * Returns the first_page_location_flag value despite its name; a missing one reads as 0.
     */
    public Integer getProfilePictureLocFlag() {
        return PojoUtils.checkResultAsInt(profilePictureLocFlag);
    }

    public void setProfilePictureLocFlag(Integer profilePictureLocFlag) {
        this.profilePictureLocFlag = profilePictureLocFlag;
    }

    public String getSupportEmailId() {
        return PojoUtils.checkResult(supportEmailId);
    }

    public void setSupportEmailId(String supportEmailId) {
        this.supportEmailId = supportEmailId;
    }

    public Integer getLoginUserId() {
        return PojoUtils.checkResultAsInt(loginUserId);
    }

    public void setLoginUserId(Integer loginUserId) {
        this.loginUserId = loginUserId;
    }

    public Integer getBeatFlag() {
        return PojoUtils.checkResultAsInt(beatFlag);
    }

    public void setBeatFlag(Integer beatFlag) {
        this.beatFlag = beatFlag;
    }

    /**
     * Same lazy creation as getGeoLocation: an empty reasons list is made once and stored, so a
     * reply with no reasons yields an empty list, never null.
     */
    public List<ListDialogResponse> getReasons() {
        if (reasons == null) {
            reasons = new ArrayList<>();
        }
        return reasons;
    }

    public void setReasons(List<ListDialogResponse> reasons) {
        this.reasons = reasons;
    }

    public String getUserId() {
        return PojoUtils.checkResult(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
