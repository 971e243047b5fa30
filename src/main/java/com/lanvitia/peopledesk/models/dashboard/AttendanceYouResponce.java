/*
 * Maps the attendance replies into one Gson model: a status, message and url header, Integer and
 * Boolean flags, several option lists, the AttendanceDetail days with their Description rows and
 * TypeData choices, and the ColorType legend. The same class serves the month, day and timesheet
 * calls, so any one reply fills only some fields and leaves the rest null. String and number
 * getters pass raw values through PojoUtils checks, list getters swap a null list for a new
 * ArrayList they store, and getOvertimeData hands back its field untouched.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.youtab.HorizontalCountResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the attendance summary (month view), api/day_wise_attendance_detail (one day's shifts)
 * and the timesheet calls (download/email: message, url).
 */
public class AttendanceYouResponce implements Serializable {

    /**
     * Gson leaves null any field whose key the reply lacks; nothing here checks that a month, day
     * or timesheet reply carries the fields its screen needs.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Filled by the timesheet download and email replies; a month or day reply may carry no
     * message or url, so these fields stay null and only the getters smooth them.
     */
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Read as a JSON number: Gson fails to parse the reply if the server sends true or false here,
     * and the same holds for every other Integer flag in this class.
     */
    @Expose
    @SerializedName("download_hide_flag")
    private Integer downloadHideFlag;

    /**
     * Legend entries for the calendar; their bold field has no JSON key, so every parsed entry
     * starts with bold false.
     */
    @Expose
    @SerializedName("color_types")
    private List<ColorType> colorTypes;

    @Expose
    @SerializedName("regularization_privilege")
    private Integer regularizationPrivilege;

    /**
     * Four separate option lists read from four keys; getting one never fills another, so a reply
     * that sends only "attendance_type" leaves the other three as empty lists once their getters
     * run.
     */
    @Expose
    @SerializedName("attendance_type_list")
    private List<ListDialogResponse> attendanceTypeListg;

    /**
     * At this level "attendance_type" is a list of options, while AttendanceDetail maps the same
     * key to a single String, so the JSON shape for this key differs between the reply and each
     * day.
     */
    @Expose
    @SerializedName("attendance_type")
    private List<ListDialogResponse> attendanceType;

    @Expose
    @SerializedName("temporary_attendance_type")
    private List<ListDialogResponse> temporaryAttendanceType;

    @Expose
    @SerializedName("future_attendance_type")
    private List<ListDialogResponse> futureAttendanceType;

    @Expose
    @SerializedName("show_employee_attendance_log")
    private Integer show_employee_attendance_log;

    /**
     * No date pattern is given for this value, unlike from, to and futureDateLimit, so its format
     * must not be assumed.
     */
    @Expose
    @SerializedName("show_employee_attendance_log_from")
    private String show_employee_attendance_log_from;

    /**
     * An Integer with no unit stated in this model; do arithmetic on getOpenShiftBufferTime so a
     * missing value is smoothed first.
     */
    @Expose
    @SerializedName("open_shift_buffer_time")
    private Integer openShiftBufferTime;

    @Expose
    @SerializedName("employee_id")
    private Integer employeeId;

    @Expose
    @SerializedName("title_text")
    private String title_text;

    /**
     * Boolean, not Integer: Gson reads these two only from JSON true or false, so a 0 or 1 from
     * the server makes parsing fail.
     */
    @Expose
    @SerializedName("timesheet_flag")
    private Boolean timesheetFlag;

    @Expose
    @SerializedName("timesheet_approval_flag")
    private Boolean timesheetApprovalFlag;

    /**
     * Service dates with no stated pattern; callers comparing them with from or to must not assume
     * yyyy-MM-dd.
     */
    @Expose
    @SerializedName("employee_last_working_date")
    private String employee_last_working_date;

    @Expose
    @SerializedName("employee_join_date")
    private String employeeJoinDate;

    /**
     * dd-MM-yyyy
     */
    @Expose
    @SerializedName("future_date_limit")
    private String futureDateLimit;

    /**
     * yyyy-MM-dd
     */
    @Expose
    @SerializedName("from")
    private String from;

    /**
     * yyyy-MM-dd
     */
    @Expose
    @SerializedName("to")
    private String to;

    /**
     * Header and counters of the summary; resultCount items are HorizontalCountResponse objects,
     * whose fields this class never reads.
     */
    @Expose
    @SerializedName("summary_title")
    private String summaryTitle;

    @Expose
    @SerializedName("result_count")
    private List<HorizontalCountResponse> resultCount;

    /**
     * The calendar rows, kept in the order sent, since nothing here sorts them by shiftDate.
     */
    @Expose
    @SerializedName("attendance_details")
    private List<AttendanceDetail> attendanceDetails;

    @Expose
    @SerializedName("multi_shift_flag")
    private Integer multiShiftFlag;

    @Expose
    @SerializedName("overtime_flag")
    private Integer overtimeFlag;

    /**
     * Typed with the nested OvertimeData of DashboardResult, so a field change there also changes
     * how this reply parses; the getter returns it as is, so it is null when the key is absent.
     */
    @Expose
    @SerializedName("overtime_data")
    private DashboardResult.OvertimeData overtimeData;

    @Expose
    @SerializedName("add_shift_on_check_in_flag")
    private Integer addShiftOnCheckInFlag;

    /**
     * Shift choices share the ListDialogResponse type with the attendance type lists above.
     */
    @Expose
    @SerializedName("shifts")
    private List<ListDialogResponse> shifts;

    /**
     * Three separate Integer flags for check-in, check-out and all outlets; each getter smooths
     * its own null, so one missing key does not affect the others.
     */
    @Expose
    @SerializedName("multilocation_checkin_flag")
    private Integer multilocationCheckinFlag;

    @Expose
    @SerializedName("multilocation_checkout_flag")
    private Integer multilocationCheckoutFlag;

    @Expose
    @SerializedName("multilocation_is_all_outlet")
    private Integer multilocationIsAllOutlet;

    /**
     * Unlike the list getters, scalar getters store nothing back: each call passes the field
     * through PojoUtils again, and the field itself stays null.
     */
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

    public String getUrl() {
        return PojoUtils.checkResult(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getDownloadHideFlag() {
        return PojoUtils.checkResultAsInt(downloadHideFlag);
    }

    public void setDownloadHideFlag(Integer downloadHideFlag) {
        this.downloadHideFlag = downloadHideFlag;
    }

    /**
     * Lazy fill: with colorTypes null, the first call stores a new ArrayList and returns it, and a
     * second call returns that same list; so a caller that adds entries or sets bold changes this
     * reply, and setColorTypes(null) only lasts until the next get.
     */
    public List<ColorType> getColorTypes() {
        if (colorTypes == null) {
            colorTypes = new ArrayList<>();
        }
        return colorTypes;
    }

    public void setColorTypes(List<ColorType> colorTypes) {
        this.colorTypes = colorTypes;
    }

    public Integer getRegularizationPrivilege() {
        return PojoUtils.checkResultAsInt(regularizationPrivilege);
    }

    public void setRegularizationPrivilege(Integer regularizationPrivilege) {
        this.regularizationPrivilege = regularizationPrivilege;
    }

    /**
     * The getter name follows the field name; it reads "attendance_type_list", not
     * "attendance_type", which getAttendanceType reads.
     */
    public List<ListDialogResponse> getAttendanceTypeListg() {
        if (attendanceTypeListg == null) {
            attendanceTypeListg = new ArrayList<>();
        }
        return attendanceTypeListg;
    }

    public void setAttendanceTypeListg(List<ListDialogResponse> attendanceTypeListg) {
        this.attendanceTypeListg = attendanceTypeListg;
    }

    public List<ListDialogResponse> getAttendanceType() {
        if (attendanceType == null) {
            attendanceType = new ArrayList<>();
        }
        return attendanceType;
    }

    public void setAttendanceType(List<ListDialogResponse> attendanceType) {
        this.attendanceType = attendanceType;
    }

    public List<ListDialogResponse> getTemporaryAttendanceType() {
        if (temporaryAttendanceType == null) {
            temporaryAttendanceType = new ArrayList<>();
        }
        return temporaryAttendanceType;
    }

    public void setTemporaryAttendanceType(List<ListDialogResponse> temporaryAttendanceType) {
        this.temporaryAttendanceType = temporaryAttendanceType;
    }

    public List<ListDialogResponse> getFutureAttendanceType() {
        if (futureAttendanceType == null) {
            futureAttendanceType = new ArrayList<>();
        }
        return futureAttendanceType;
    }

    public void setFutureAttendanceType(List<ListDialogResponse> futureAttendanceType) {
        this.futureAttendanceType = futureAttendanceType;
    }

    public Integer getShow_employee_attendance_log() {
        return PojoUtils.checkResultAsInt(show_employee_attendance_log);
    }

    public void setShow_employee_attendance_log(Integer show_employee_attendance_log) {
        this.show_employee_attendance_log = show_employee_attendance_log;
    }

    public String getShow_employee_attendance_log_from() {
        return PojoUtils.checkResult(show_employee_attendance_log_from);
    }

    public void setShow_employee_attendance_log_from(String show_employee_attendance_log_from) {
        this.show_employee_attendance_log_from = show_employee_attendance_log_from;
    }

    public Integer getOpenShiftBufferTime() {
        return PojoUtils.checkResultAsInt(openShiftBufferTime);
    }

    public void setOpenShiftBufferTime(Integer openShiftBufferTime) {
        this.openShiftBufferTime = openShiftBufferTime;
    }

    public Integer getEmployeeId() {
        return PojoUtils.checkResultAsInt(employeeId);
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getTitle_text() {
        return PojoUtils.checkResult(title_text);
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    /**
     * Like getStatus, these hand the raw Boolean to PojoUtils.checkBoolean on each call rather
     * than caching a result.
     */
    public Boolean getTimesheetFlag() {
        return PojoUtils.checkBoolean(timesheetFlag);
    }

    public void setTimesheetFlag(Boolean timesheetFlag) {
        this.timesheetFlag = timesheetFlag;
    }

    public Boolean getTimesheetApprovalFlag() {
        return PojoUtils.checkBoolean(timesheetApprovalFlag);
    }

    public void setTimesheetApprovalFlag(Boolean timesheetApprovalFlag) {
        this.timesheetApprovalFlag = timesheetApprovalFlag;
    }

    public String getEmployee_last_working_date() {
        return PojoUtils.checkResult(employee_last_working_date);
    }

    public void setEmployee_last_working_date(String employee_last_working_date) {
        this.employee_last_working_date = employee_last_working_date;
    }

    public String getEmployeeJoinDate() {
        return PojoUtils.checkResult(employeeJoinDate);
    }

    public void setEmployeeJoinDate(String employeeJoinDate) {
        this.employeeJoinDate = employeeJoinDate;
    }

    /**
     * The value follows dd-MM-yyyy while getFrom and getTo give yyyy-MM-dd, so the two need
     * separate parse patterns before any comparison; compared as plain text, a dd-MM-yyyy value
     * sorts by day of month first.
     */
    public String getFutureDateLimit() {
        return PojoUtils.checkResult(futureDateLimit);
    }

    public void setFutureDateLimit(String futureDateLimit) {
        this.futureDateLimit = futureDateLimit;
    }

    /**
     * Zero-padded yyyy-MM-dd strings sort as text in date order, so from and to can be ordered
     * with compareTo once both are present.
     */
    public String getFrom() {
        return PojoUtils.checkResult(from);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return PojoUtils.checkResult(to);
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSummaryTitle() {
        return PojoUtils.checkResult(summaryTitle);
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }

    public List<HorizontalCountResponse> getResultCount() {
        if (resultCount == null) {
            resultCount = new ArrayList<>();
        }
        return resultCount;
    }

    public void setResultCount(List<HorizontalCountResponse> resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * Once stored, the same list comes back on every call, so a reference taken earlier sees later
     * adds; after setAttendanceDetails swaps in another list, that old reference keeps pointing at
     * the old one.
     */
    public List<AttendanceDetail> getAttendanceDetails() {
        if (attendanceDetails == null) {
            attendanceDetails = new ArrayList<>();
        }
        return attendanceDetails;
    }

    public void setAttendanceDetails(List<AttendanceDetail> attendanceDetails) {
        this.attendanceDetails = attendanceDetails;
    }

    public Integer getMultiShiftFlag() {
        return PojoUtils.checkResultAsInt(multiShiftFlag);
    }

    public void setMultiShiftFlag(Integer multiShiftFlag) {
        this.multiShiftFlag = multiShiftFlag;
    }

    public Integer getOvertimeFlag() {
        return PojoUtils.checkResultAsInt(overtimeFlag);
    }

    public void setOvertimeFlag(Integer overtimeFlag) {
        this.overtimeFlag = overtimeFlag;
    }

    /**
     * The only top-level getter that skips both PojoUtils and a default, so a reply without
     * "overtime_data" gives null here and callers must check before reading it.
     */
    public DashboardResult.OvertimeData getOvertimeData() {
        return overtimeData;
    }

    public void setOvertimeData(DashboardResult.OvertimeData overtimeData) {
        this.overtimeData = overtimeData;
    }

    public Integer getAddShiftOnCheckInFlag() {
        return PojoUtils.checkResultAsInt(addShiftOnCheckInFlag);
    }

    public void setAddShiftOnCheckInFlag(Integer addShiftOnCheckInFlag) {
        this.addShiftOnCheckInFlag = addShiftOnCheckInFlag;
    }

    public List<ListDialogResponse> getShifts() {
        if (shifts == null) {
            shifts = new ArrayList<>();
        }
        return shifts;
    }

    public void setShifts(List<ListDialogResponse> shifts) {
        this.shifts = shifts;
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

    /**
     * One day (one shift) of the attendance calendar.
     */
    public class AttendanceDetail implements Serializable {

        /**
         * yyyy-MM-dd
         */
        @Expose
        @SerializedName("shift_date")
        private String shiftDate;

        /**
         * The Java name shiftid pairs with getShiftid and setShiftid; the JSON key stays
         * "shift_id".
         */
        @Expose
        @SerializedName("shift_id")
        private Integer shiftid;

        @Expose
        @SerializedName("shift_name")
        private String shiftName;

        @Expose
        @SerializedName("shift_type")
        private String shiftType;

        @Expose
        @SerializedName("is_open_shift")
        private Integer isOpenShift;

        /**
         * No date pattern is stated for start_date and end_date, unlike shiftDate; do not assume
         * they share its yyyy-MM-dd form.
         */
        @Expose
        @SerializedName("start_date")
        private String startDate;

        @Expose
        @SerializedName("end_date")
        private String endDate;

        /**
         * Check-in and check-out times are raw strings; checkOutFlag is a separate Integer, so a
         * non-empty checkOutTime and a set flag are not the same test.
         */
        @Expose
        @SerializedName("check_in_time")
        private String checkInTime;

        @Expose
        @SerializedName("check_out_time")
        private String checkOutTime;

        @Expose
        @SerializedName("check_out_flag")
        private Integer checkOutFlag;

        /**
         * Colour string kept as sent; nothing here checks its format.
         */
        @Expose
        @SerializedName("color")
        private String color;

        /**
         * A single String, not the option list that the reply-level "attendance_type" holds.
         */
        @Expose
        @SerializedName("attendance_type")
        private String attendance_type;

        @Expose
        @SerializedName("active")
        private Integer active;

        /**
         * Day-level permissions, read apart from the reply-level regularizationPrivilege; since
         * they are separate fields, a day flag and the reply flag can disagree.
         */
        @Expose
        @SerializedName("allow_regularisation")
        private Integer allowRegularisation;

        @Expose
        @SerializedName("allow_ot_request")
        private Integer allowOtRequest;

        @Expose
        @SerializedName("regularisation_pop_up_error_flag")
        private Integer regularisation_pop_up_error_flag;

        @Expose
        @SerializedName("edit_flag")
        private Integer editFlag;

        @Expose
        @SerializedName("ot_edit_flag")
        private Integer otEditFlag;

        /**
         * Kept in the order sent; each Description can hold its own typeData list, so one day
         * nests two list levels.
         */
        @Expose
        @SerializedName("description")
        private List<Description> description;

        /**
         * Kept on the device: whether the team leader ticked this day.
         */
        private boolean checkFlag;

        /**
         * Kept on the device: copied from the month reply.
         */
        private Integer managerMarkPastDayAttendanceFlag;

        /**
         * Returns the yyyy-MM-dd text through checkResult; compare days by this value rather than
         * by startDate, whose format is not stated.
         */
        public String getShiftDate() {
            return PojoUtils.checkResult(shiftDate);
        }

        public void setShiftDate(String shiftDate) {
            this.shiftDate = shiftDate;
        }

        public Integer getShiftid() {
            return PojoUtils.checkResultAsInt(shiftid);
        }

        public void setShiftid(Integer shiftid) {
            this.shiftid = shiftid;
        }

        public String getShiftName() {
            return PojoUtils.checkResult(shiftName);
        }

        public void setShiftName(String shiftName) {
            this.shiftName = shiftName;
        }

        public String getShiftType() {
            return PojoUtils.checkResult(shiftType);
        }

        public void setShiftType(String shiftType) {
            this.shiftType = shiftType;
        }

        public Integer getIsOpenShift() {
            return PojoUtils.checkResultAsInt(isOpenShift);
        }

        public void setIsOpenShift(Integer isOpenShift) {
            this.isOpenShift = isOpenShift;
        }

        public String getStartDate() {
            return PojoUtils.checkResult(startDate);
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return PojoUtils.checkResult(endDate);
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCheckInTime() {
            return PojoUtils.checkResult(checkInTime);
        }

        public void setCheckInTime(String checkInTime) {
            this.checkInTime = checkInTime;
        }

        public String getCheckOutTime() {
            return PojoUtils.checkResult(checkOutTime);
        }

        public void setCheckOutTime(String checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        public Integer getCheckOutFlag() {
            return PojoUtils.checkResultAsInt(checkOutFlag);
        }

        public void setCheckOutFlag(Integer checkOutFlag) {
            this.checkOutFlag = checkOutFlag;
        }

        public String getColor() {
            return PojoUtils.checkResult(color);
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getAttendance_type() {
            return PojoUtils.checkResult(attendance_type);
        }

        public void setAttendance_type(String attendance_type) {
            this.attendance_type = attendance_type;
        }

        public Integer getActive() {
            return PojoUtils.checkResultAsInt(active);
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public Integer getAllowRegularisation() {
            return PojoUtils.checkResultAsInt(allowRegularisation);
        }

        public void setAllowRegularisation(Integer allowRegularisation) {
            this.allowRegularisation = allowRegularisation;
        }

        public Integer getAllowOtRequest() {
            return PojoUtils.checkResultAsInt(allowOtRequest);
        }

        public void setAllowOtRequest(Integer allowOtRequest) {
            this.allowOtRequest = allowOtRequest;
        }

        public Integer getRegularisation_pop_up_error_flag() {
            return PojoUtils.checkResultAsInt(regularisation_pop_up_error_flag);
        }

        public void setRegularisation_pop_up_error_flag(Integer regularisation_pop_up_error_flag) {
            this.regularisation_pop_up_error_flag = regularisation_pop_up_error_flag;
        }

        public Integer getEditFlag() {
            return PojoUtils.checkResultAsInt(editFlag);
        }

        public void setEditFlag(Integer editFlag) {
            this.editFlag = editFlag;
        }

        public Integer getOtEditFlag() {
            return PojoUtils.checkResultAsInt(otEditFlag);
        }

        public void setOtEditFlag(Integer otEditFlag) {
            this.otEditFlag = otEditFlag;
        }

        public List<Description> getDescription() {
            if (description == null) {
                description = new ArrayList<>();
            }
            return description;
        }

        public void setDescription(List<Description> description) {
            this.description = description;
        }

        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }

        /**
         * A boxed Integer, unlike checkFlag, so a day the value was never copied to keeps null in
         * the field, and the getter returns whatever PojoUtils.checkResultAsInt gives for null.
         */
        public Integer getManagerMarkPastDayAttendanceFlag() {
            return PojoUtils.checkResultAsInt(managerMarkPastDayAttendanceFlag);
        }

        public void setManagerMarkPastDayAttendanceFlag(Integer managerMarkPastDayAttendanceFlag) {
            this.managerMarkPastDayAttendanceFlag = managerMarkPastDayAttendanceFlag;
        }

        /**
         * A title/value row of the day's detail panel; type "multiple_shift" rows carry typeData.
         */
        public class Description implements Serializable {

            /**
             * Title and value are plain strings; value is not parsed here, so numbers or times in
             * it stay text.
             */
            @Expose
            @SerializedName("title")
            private String title;

            @Expose
            @SerializedName("value")
            private String value;

            /**
             * getType() is a String, so test it against "multiple_shift" with equals; a row sent
             * without type_data still gets an empty list from getTypeData.
             */
            @Expose
            @SerializedName("type")
            private String type;

            @Expose
            @SerializedName("type_data")
            private List<TypeData> typeData;

            public String getTitle() {
                return PojoUtils.checkResult(title);
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getValue() {
                return PojoUtils.checkResult(value);
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getType() {
                return PojoUtils.checkResult(type);
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<TypeData> getTypeData() {
                if (typeData == null) {
                    typeData = new ArrayList<>();
                }
                return typeData;
            }

            public void setTypeData(List<TypeData> typeData) {
                this.typeData = typeData;
            }

            /**
             * One choice of a multiple_shift row; as an inner class of Description, itself inside
             * AttendanceDetail, building one in code needs a Description instance, as in
             * description.new TypeData().
             */
            public class TypeData implements Serializable {

                @Expose
                @SerializedName("title")
                private String title;

                /**
                 * Read as a String: Gson's string reading also turns a JSON number or boolean into
                 * its text, so a 1 from the server arrives as "1"; test it by string equality.
                 */
                @Expose
                @SerializedName("selected_flag")
                private String selectedFlag;

                public String getTitle() {
                    return PojoUtils.checkResult(title);
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSelectedFlag() {
                    return PojoUtils.checkResult(selectedFlag);
                }

                public void setSelectedFlag(String selectedFlag) {
                    this.selectedFlag = selectedFlag;
                }
            }
        }
    }

    /**
     * A legend entry of the calendar colours.
     */
    public class ColorType implements Serializable {

        /**
         * code and title make one legend entry; ColorType holds no link to the days, so any
         * matching of entries to AttendanceDetail.color happens outside this class.
         */
        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("title")
        private String title;

        /**
         * Kept on the device: the legend entry the user picked.
         */
        private boolean bold;

        public String getCode() {
            return PojoUtils.checkResult(code);
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * bold is a primitive with no JSON key, so each parsed entry starts false; nothing here
         * keeps only one entry bold, so a caller marking one entry must clear the others itself.
         */
        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }
    }
}
