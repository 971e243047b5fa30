/*
 * Process-wide store for session values, shared between screens. Instance fields are reached
 * through the lazily created getInstance() object. A larger set of static fields and flags is read
 * and written directly or through static accessors. Several getters pass values through
 * PojoUtils.checkResult or checkResultAsInt before returning them. The getters for
 * dashboardPopupList, overtimeData and defaultPopupData rebuild a default object when a null was
 * stored. Only getOfflineFlag reads persisted storage, and no other member writes or reads it.
 */
package com.lanvitia.peopledesk.utils;

import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;

import java.util.ArrayList;
import java.util.List;

public class LanvitiaSessionManager {
    /**
     * Starts empty so the getter returns a list until the setter stores something else, null
     * included.
     */
    private List<DashboardResult.AttendanceType> attendanceTypeList = new ArrayList<>();
    /**
     * Dashboard is an inner class, so a new DashboardResult instance is needed just to create it.
     */
    private DashboardResult.Dashboard dashboard = new DashboardResult().new Dashboard();

    /**
     * Public, so callers can read or replace the instance directly, bypassing getInstance.
     */
    public static LanvitiaSessionManager lanvitiaSessionManager;
    /**
     * These three start at -1 and their getters return the stored value without PojoUtils
     * filtering.
     */
    private int sessionPosition=-1;
    private int checkInQueFlag=-1;
    private int questionSelection=-1;
    private int logoDetection=0;
    private int faceDetection=0;
    private int mark_bulk_attendance_flag=0;
    private int employeeRefId=0;
    private DashboardResult.CheckinQuestions questions;

    /**
     * Created on the first call and returned unchanged afterwards. No locking is used.
     */
    public static LanvitiaSessionManager getInstance(){ // Singleton instance creation for session manager object
        if (lanvitiaSessionManager == null)
            lanvitiaSessionManager = new LanvitiaSessionManager();
        return lanvitiaSessionManager;
    }

    /**
     * Static, so these values are shared across the whole process, not tied to the singleton
     * instance.
     */
    private static String apiUrl = "";
    private static String apiInput = "";
    private static String apiOutput = "";

    private static String NetSpeed = "";
    private static String tempApi = "";
    /**
     * Assigning this public field directly skips the default-message substitution in
     * setNetworkAlert.
     */
    public static String networkAlert = "";
    public static boolean isLocationAlreadyScheduled;
    public static String newTlUpdateFlag = "N";
    public static boolean fromFullQuestionActivity;
    public static boolean TYPE_ATTACHMENT_CAMERA_ONLY;
    public static boolean TYPE_ATTACHMENT_GALLERY_ONLY;
    public static boolean TYPE_ATTACHMENT_VIDEO_ONLY;
    public static boolean TYPE_ATTACHMENT_PDF_ONLY;
    public static boolean dashboardUpdateFlag;
    public static boolean tempUpdateFlag;
    public static boolean behalfSeparationRefreshFlag;
    public static boolean SR_SHIFT_REFRESH;
    public static boolean SR_SHIFT_DETAIL_REFRESH;
    public static boolean refreshBeatRewampPage;
    public static boolean isBeatUpdatedFlag;

    public static boolean beatTaskCheckInFlag;
    public static boolean beatTaskSubmitFlag;
    public static boolean beatQdvpOutletCheckOutFlag;
    public static boolean beatQdvpOutletCheckInFlag;
    public static boolean beatProductToOwnSalesFlag;
    public static boolean updateOutletListActivity;
    public static boolean updateITHomeActivity;
    public static String beatOutletId = "";
    public static boolean dashboardRedirectHome;


    public static String getNetworkAlert() {
        return networkAlert;
    }

    public static void setNetworkAlert(String networkAlert) {
        // An empty string is replaced by the fixed low-bandwidth message. A null argument throws
        // NullPointerException from equals.
        if (networkAlert.equals("")) {
            LanvitiaSessionManager.networkAlert = "You are experiencing a low internet bandwidth.";
        } else {
            LanvitiaSessionManager.networkAlert = networkAlert;
        }
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static void setApiUrl(String apiUrl) {
        LanvitiaSessionManager.apiUrl = apiUrl;
    }

    public static String getApiInput() {
        return apiInput;
    }

    public static void setApiInput(String apiInput) {
        LanvitiaSessionManager.apiInput = apiInput;
    }

    public static String getApiOutput() {
        return apiOutput;
    }

    public static void setApiOutput(String apiOutput) {
        LanvitiaSessionManager.apiOutput = apiOutput;
    }
    public static String getNetSpeed() {
        // The raw value stored by setNetSpeed is returned only after PojoUtils.checkResult.
        return PojoUtils.checkResult(NetSpeed);
    }

    public static void setNetSpeed(String netSpeed) {
        NetSpeed = netSpeed;
    }

    public static String getTempApi() {
        return tempApi;
    }

    public static void setTempApi(String tempApi) {
        LanvitiaSessionManager.tempApi = tempApi;
    }

    public int getEmployeeRefId() {
        // Passed through PojoUtils.checkResultAsInt even though the field is a primitive int.
        return PojoUtils.checkResultAsInt(employeeRefId);
    }

    public void setEmployeeRefId(int employeeRefId) {
        this.employeeRefId = employeeRefId;
    }

    public int getMark_bulk_attendance_flag() {
        return PojoUtils.checkResultAsInt(mark_bulk_attendance_flag);
    }

    public void setMark_bulk_attendance_flag(int mark_bulk_attendance_flag) {
        this.mark_bulk_attendance_flag = mark_bulk_attendance_flag;
    }

    public int getQuestionSelection() {
        return questionSelection;
    }

    public void setQuestionSelection(int questionSelection) {
        this.questionSelection = questionSelection;
    }

    public DashboardResult.CheckinQuestions getQuestions() {
        return questions;
    }

    public void setQuestions(DashboardResult.CheckinQuestions questions) {
        this.questions = questions;
    }

    public int getCheckInQueFlag() {
        return checkInQueFlag;
    }

    public void setCheckInQueFlag(int checkInQueFlag) {
        this.checkInQueFlag = checkInQueFlag;
    }

    public List<DashboardResult.AttendanceType> getAttendanceTypeList() {
        return attendanceTypeList;
    }

    public void setAttendanceTypeList(List<DashboardResult.AttendanceType> attendanceTypeList) {
        this.attendanceTypeList = attendanceTypeList;
    }

    public DashboardResult.Dashboard getDashboard() {
        return dashboard;
    }

    public void setDashboard(DashboardResult.Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    public int getSessionPosition() {
        return sessionPosition;
    }

    public void setSessionPosition(int sessionPosition) {
        this.sessionPosition = sessionPosition;
    }

    public int getLogoDetection() {
        return logoDetection;
    }

    public void setLogoDetection(int logoDetection) {
        this.logoDetection = logoDetection;
    }

    public int getFaceDetection() {
        return faceDetection;
    }

    public void setFaceDetection(int faceDetection) {
        this.faceDetection = faceDetection;
    }

    public static String getOfflineFlag(){
       // Reads from LanvitiaPreferenceManager on every call rather than caching a field, so it
       // reflects whatever was last stored under those keys.
       return LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskoffline_retail", "com_lanvitia_people_deskoffline_flag");
    }

    private String dailyActivityCheckInText="";

    /**
     * Returned through PojoUtils.checkResult, unlike the static string getters above.
     */
    public String getDailyActivityCheckInText() {
        return PojoUtils.checkResult(dailyActivityCheckInText);
    }

    public void setDailyActivityCheckInText(String dailyActivityCheckInText) {
        this.dailyActivityCheckInText = dailyActivityCheckInText;
    }

    private String dailyActivityCheckInHead="";

    public String getDailyActivityCheckInHead() {
        return PojoUtils.checkResult(dailyActivityCheckInHead);
    }

    public void setDailyActivityCheckInHead(String dailyActivityCheckInHead) {
        this.dailyActivityCheckInHead = dailyActivityCheckInHead;
    }

    /**
     * Boxed Integer starting at 1, so the setter can store null, and the getter hands it to
     * checkResultAsInt.
     */
    private Integer session_checkIn_flag =1;
    public Integer getSession_checkIn_flag() {
        return PojoUtils.checkResultAsInt(session_checkIn_flag);
    }

    public void setSession_checkIn_flag(Integer session_checkIn_flag) {
        this.session_checkIn_flag = session_checkIn_flag;
    }

       private List<DashboardResult.Slider> dashboardPopupList = new ArrayList<>();

    public List<DashboardResult.Slider> getDashboardPopupList() {
        // A stored null is replaced by a new empty list, which is kept for later calls.
        if (dashboardPopupList ==null){
            dashboardPopupList = new ArrayList<>();
        }
        return dashboardPopupList;
    }

    public void setDashboardPopupList(List<DashboardResult.Slider> dashboardPopupList) {
        this.dashboardPopupList = dashboardPopupList;
    }


    private int overtimeFlag=0;
    public int getOvertimeFlag() {
        return PojoUtils.checkResultAsInt(overtimeFlag);
    }

    public void setOvertimeFlag(int overtimeFlag) {
        this.overtimeFlag = overtimeFlag;
    }

    private DashboardResult.OvertimeData overtimeData = new DashboardResult().new OvertimeData();

    public DashboardResult.OvertimeData getOvertimeData() {
        // Same null recovery as the popup list, creating a fresh OvertimeData through a throwaway
        // DashboardResult.
        if (overtimeData ==null){
            overtimeData = new DashboardResult().new OvertimeData();
        }
        return overtimeData;
    }

    public void setOvertimeData(DashboardResult.OvertimeData overtimeData) {
        this.overtimeData = overtimeData;
    }

    private DashboardResult.DefaultPopupData defaultPopupData = new DashboardResult().new DefaultPopupData();

    public DashboardResult.DefaultPopupData getDefaultPopupData() {
        // Rebuilt the same way when a null was set.
        if (defaultPopupData ==null){
            defaultPopupData = new DashboardResult().new DefaultPopupData();
        }
        return defaultPopupData;
    }

    public void setDefaultPopupData(DashboardResult.DefaultPopupData defaultPopupData) {
        this.defaultPopupData = defaultPopupData;
    }

    /**
     * Boxed like session_checkIn_flag, so null can be stored and the getter hands it to
     * checkResultAsInt.
     */
    private Integer restrictCheckInFlag=0;

    public Integer getRestrictCheckInFlag() {
        return PojoUtils.checkResultAsInt(restrictCheckInFlag);
    }

    public void setRestrictCheckInFlag(Integer restrictCheckInFlag) {
        this.restrictCheckInFlag = restrictCheckInFlag;
    }

    private String restrictCheckInMessage="";

    public String getRestrictCheckInMessage() {
        return PojoUtils.checkResult(restrictCheckInMessage);
    }

    public void setRestrictCheckInMessage(String restrictCheckInMessage) {
        this.restrictCheckInMessage = restrictCheckInMessage;
    }
}
