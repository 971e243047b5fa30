/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): my attendance
 * (month calendar, day detail, regularization, bulk marking, overtime, timesheet).
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lanvitia.peopledesk.standin.AttendanceEndpoints.COMMON;
import static com.lanvitia.peopledesk.standin.AttendanceEndpoints.SHORT_TIME;
import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * My attendance, on the company's attendance service, computed from the stored attendance records
 * (what check-ins stored, the seeded past days, bulk marks), the shifts, week-offs and holidays,
 * and the requests kept here (regularizations, week-off requests, overtime):
 * <ul>
 * <li>api/employee_attendance_summary and api/get_attendance_detail {date "01-MM-yyyy"}: the month
 * (AttendanceYouResponce): one entry a day with its status code and colour, counts, legend.</li>
 * <li>api/day_wise_attendance_detail {date}: one day with its description rows and the lists the
 * regularize screen needs.</li>
 * <li>api/attendance_pre_check {from_date[, to_date], type}: earlier actions on those days.</li>
 * <li>api/apply_regularization_request, api/admin/onbehalf_weekoff: requests, pending approval.</li>
 * <li>api/employee_attendance {emp_id, current_cycle} and api/update_the_employee_cycle_attendance:
 * the bulk attendance cycle and marking.</li>
 * <li>api/overtime_apply; api/download_timesheet (an HTML timesheet, served as a file);
 * api/email_timesheet_details (sent to the employee's e-mail).</li>
 * </ul>
 */
public final class MyAttendanceEndpoints {

    static final DateTimeFormatter DISPLAY_DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    static final DateTimeFormatter MONTH_TITLE = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);

    /** Day status codes, their legend titles and colours (hex without '#'), in legend order. */
    static final String[][] STATUSES = {
            {"P", "Present", "31A248"},
            {"A", "Absent", "FF5300"},
            {"MP", "Missed punch", "F39C12"},
            {"RP", "Regularization pending", "2F80ED"},
            {"W", "Week off", "7A7A7A"},
            {"H", "Holiday", "8E44AD"},
    };
    static final String UPCOMING_COLOR = "9E9E9E";

    private final StandInServer server;
    private final StandInState state;

    private MyAttendanceEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(StandInServer server) {
        MyAttendanceEndpoints m = new MyAttendanceEndpoints(server);
        server.register("api/employee_attendance_summary", REQUIRED, m::month);
        server.register("api/get_attendance_detail", REQUIRED, m::month);
        server.register("api/day_wise_attendance_detail", REQUIRED, m::day);
        server.register("api/attendance_pre_check", REQUIRED, m::preCheck);
        server.register("api/apply_regularization_request", REQUIRED, m::applyRegularization);
        server.register("api/admin/onbehalf_weekoff", REQUIRED, m::weekOffRequest);
        server.register("api/employee_attendance", REQUIRED, m::cycle);
        server.register("api/update_the_employee_cycle_attendance", REQUIRED, m::markCycle);
        server.register("api/overtime_apply", REQUIRED, m::overtimeApply);
        server.register("api/download_timesheet", REQUIRED, m::downloadTimesheet);
        server.register("api/email_timesheet_details", REQUIRED, m::emailTimesheet);
        server.registerPage("employee_attendance_log", m::attendanceLog);
        server.registerPage("timesheet_audit_logs", m::auditLogs);
    }

    // ------------------------------------------------------------------ stored requests

    /** Requests of the attendance area (regularizations, overtime), kept in the company's area. */
    static JsonArray requests(StandInState state, JsonObject company, String kind) {
        JsonObject area = AttendanceEndpoints.area(state, company);
        JsonArray list = area.getAsJsonArray(kind);
        if (list == null) {
            list = new JsonArray();
            area.add(kind, list);
        }
        return list;
    }

    /** The employee's regularization requests (kinds mark_attendance and week_off), oldest first (tests read them). */
    public static synchronized List<JsonObject> regularizations(StandInState state, String userId) {
        JsonObject employee = state.employeeByUserId(userId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : requests(state, state.company(Json.str(employee, "company")), "regularizations")) {
            if (Json.str(e.getAsJsonObject(), "user_id").equalsIgnoreCase(userId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The employee's overtime requests, oldest first (tests read them). */
    public static synchronized List<JsonObject> overtimeRequests(StandInState state, String userId) {
        JsonObject employee = state.employeeByUserId(userId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : requests(state, state.company(Json.str(employee, "company")), "overtime_requests")) {
            if (Json.str(e.getAsJsonObject(), "user_id").equalsIgnoreCase(userId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject pendingRegularization(JsonObject company, JsonObject employee, LocalDate day) {
        for (JsonElement e : requests(state, company, "regularizations")) {
            JsonObject r = e.getAsJsonObject();
            if (Json.str(r, "user_id").equals(Json.str(employee, "user_id")) && Json.str(r, "date").equals(day.toString())
                    && Json.str(r, "status").equals("pending")) {
                return r;
            }
        }
        return null;
    }

    private boolean hasOvertimeRequest(JsonObject company, JsonObject employee, LocalDate day) {
        for (JsonElement e : requests(state, company, "overtime_requests")) {
            JsonObject r = e.getAsJsonObject();
            if (Json.str(r, "user_id").equals(Json.str(employee, "user_id")) && Json.str(r, "date").equals(day.toString())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the day is a week-off of the company (seed "week_offs": ISO day numbers, 7 = Sunday). */
    static boolean isWeekOff(StandInState state, JsonObject company, LocalDate day) {
        for (JsonElement e : Json.array(AttendanceEndpoints.area(state, company), "week_offs")) {
            if (e.getAsInt() == day.getDayOfWeek().getValue()) {
                return true;
            }
        }
        return false;
    }

    /** The company's holiday on the day, null when none. */
    static JsonObject holiday(JsonObject company, LocalDate day) {
        for (JsonElement e : Json.array(company, "holidays")) {
            if (Json.str(e.getAsJsonObject(), "date").equals(day.toString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The company's overtime rules for a day (holiday_or_weekoff_flag set on week-offs and holidays). */
    static JsonObject overtimeData(StandInState state, JsonObject company, LocalDate day) {
        JsonObject data = Json.obj(AttendanceEndpoints.area(state, company), "overtime").deepCopy();
        data.addProperty("holiday_or_weekoff_flag", isWeekOff(state, company, day) || holiday(company, day) != null ? 1 : 0);
        return data;
    }

    /** Stores an overtime request (pending approval) and returns it. */
    static synchronized JsonObject addOvertimeRequest(StandInState state, JsonObject employee, LocalDate day, long durationMs,
                                                      String durationName, String source) {
        JsonObject company = state.company(Json.str(employee, "company"));
        JsonArray list = requests(state, company, "overtime_requests");
        JsonObject request = new JsonObject();
        request.addProperty("id", list.size() + 1);
        request.addProperty("user_id", Json.str(employee, "user_id"));
        request.addProperty("date", day.toString());
        request.addProperty("duration_ms", durationMs);
        request.addProperty("minimum_duration_name", durationName);
        request.addProperty("source", source);
        request.addProperty("status", "pending");
        request.addProperty("requested_at", AttendanceEndpoints.now(state, company).format(COMMON));
        list.add(request);
        return request;
    }

    // ------------------------------------------------------------------ dates

    /** A date the app sends: "dd-MM-yyyy" or "yyyy-MM-dd". */
    static LocalDate date(String text) throws ApiException {
        try {
            return LocalDate.parse(DirectoryEndpoints.normalDate(text));
        } catch (DateTimeParseException e) {
            throw ApiException.invalid("Please choose a valid date.");
        }
    }

    static LocalDateTime dateTime(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDateTime.parse(text.trim(), COMMON);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private LocalDate today(JsonObject company) {
        return AttendanceEndpoints.now(state, company).toLocalDate();
    }

    private static LocalDate joined(JsonObject employee) {
        try {
            return LocalDate.parse(Json.str(employee, "date_of_join"));
        } catch (DateTimeParseException e) {
            return LocalDate.of(2000, 1, 1);
        }
    }

    // ------------------------------------------------------------------ one day

    /** What a day of the employee looks like: status, shift, punches, flags. */
    final class Day {
        final LocalDate date;
        final AttendanceEndpoints.Window window;
        final JsonObject record;
        final JsonObject pending;
        final String code;
        final String title;
        final String color;
        final boolean active;
        final LocalDateTime in;
        final LocalDateTime out;

        Day(JsonObject company, JsonObject employee, LocalDate date) {
            this.date = date;
            this.window = new AttendanceEndpoints.Window(AttendanceEndpoints.shiftOf(state, company, employee, date), date);
            this.record = state.attendance(Json.str(employee, "user_id"), date.toString());
            this.pending = pendingRegularization(company, employee, date);
            this.in = dateTime(Json.str(record, "checked_in_time"));
            this.out = dateTime(Json.str(record, "checked_out_time"));
            LocalDateTime now = AttendanceEndpoints.now(state, company);
            this.active = !date.isAfter(now.toLocalDate()) && !date.isBefore(joined(employee));
            String c;
            if (!active) {
                c = "";
            } else if (pending != null) {
                c = "RP";
            } else if (in != null && (out != null || now.isBefore(window.end))) {
                c = "P";
            } else if (in != null) {
                c = "MP";
            } else if (!Json.str(record, "marked_status").isEmpty()) {
                c = "P";
            } else if (holiday(company, date) != null) {
                c = "H";
            } else if (isWeekOff(state, company, date)) {
                c = "W";
            } else if (now.isBefore(window.end)) {
                c = "";
            } else {
                c = "A";
            }
            this.code = c;
            String t = "Upcoming", col = UPCOMING_COLOR;
            for (String[] s : STATUSES) {
                if (s[0].equals(c)) {
                    t = s[1];
                    col = s[2];
                }
            }
            if (c.isEmpty() && active) {
                t = "Shift not started";
            }
            this.title = t;
            this.color = col;
        }

        /** Worked beyond the shift by at least the overtime minimum, with no overtime asked yet. */
        boolean overtimeOpen(JsonObject company, JsonObject employee) {
            if (in == null || out == null || hasOvertimeRequest(company, employee, date)
                    || AttendanceEndpoints.flag(state, company, employee, "overtime_flag") != 1) {
                return false;
            }
            JsonObject rules = overtimeData(state, company, date);
            long worked = Duration.between(in, out).getSeconds();
            long extra = Json.integer(rules, "holiday_or_weekoff_flag", 0) == 1 ? worked
                    : worked - Duration.between(window.start, window.end).getSeconds();
            return extra >= Json.integer(rules, "minimum_duration", 1800);
        }

        JsonObject detail(JsonObject company, JsonObject employee) {
            JsonObject d = new JsonObject();
            d.addProperty("shift_date", date.toString());
            d.addProperty("shift_id", Json.integer(window.shift, "id", 0));
            d.addProperty("shift_name", Json.str(window.shift, "name"));
            d.addProperty("shift_type", "permanent");
            d.addProperty("is_open_shift", 0);
            d.addProperty("start_date", window.start.format(COMMON));
            d.addProperty("end_date", window.end.format(COMMON));
            d.addProperty("check_in_time", in == null ? "" : in.format(COMMON));
            d.addProperty("check_out_time", out == null ? "" : out.format(COMMON));
            d.addProperty("check_out_flag", 1);
            d.addProperty("color", color);
            d.addProperty("attendance_type", code);
            d.addProperty("active", active ? 1 : 0);
            // A complete day (checked in and out) needs no regularization; its overtime can be asked for.
            boolean regularize = active && AttendanceEndpoints.flag(state, company, employee, "regularization_flag") == 1
                    && (in == null || out == null);
            d.addProperty("allow_regularisation", regularize ? 1 : 0);
            d.addProperty("allow_ot_request", active && overtimeOpen(company, employee) ? 1 : 0);
            d.addProperty("regularisation_pop_up_error_flag", 0);
            d.addProperty("edit_flag", regularize ? 1 : 0);
            d.addProperty("ot_edit_flag", 0);
            JsonArray rows = new JsonArray();
            rows.add(row("Shift Name", Json.str(window.shift, "name")));
            rows.add(row("Shift Time", AttendanceEndpoints.shiftTime(window)));
            rows.add(row("Check In", in == null ? "" : in.format(SHORT_TIME)));
            rows.add(row("Check Out", out == null ? "" : out.format(SHORT_TIME)));
            if (in != null && out != null) {
                rows.add(row("Worked Hours", AttendanceEndpoints.minutes(Duration.between(in, out))));
            }
            rows.add(row("Day Status", title));
            if (!Json.str(record, "reason_name").isEmpty()) {
                rows.add(row("Attendance Type", Json.str(record, "reason_name")));
            }
            if (!Json.str(record, "marked_status").isEmpty()) {
                rows.add(row("Marked As", Json.str(record, "marked_reason_name")));
            }
            if (!Json.str(record, "check_in_late").isEmpty()) {
                rows.add(row("Late Check-in Reason", Json.str(record, "check_in_late")));
            }
            if (!Json.str(record, "check_out_early").isEmpty()) {
                rows.add(row("Early Check-out Reason", Json.str(record, "check_out_early")));
            }
            String location = AttendanceEndpoints.addressLine(Json.obj(record, "check_in_address"));
            if (!location.isEmpty()) {
                rows.add(row("Location", location));
            }
            if (pending != null) {
                LocalDateTime pin = dateTime(Json.str(pending, "check_in"));
                LocalDateTime pout = dateTime(Json.str(pending, "check_out"));
                rows.add(row("Regularization", "Pending approval"
                        + (pin == null ? "" : ": " + pin.format(SHORT_TIME) + (pout == null ? "" : " - " + pout.format(SHORT_TIME)))));
            }
            d.add("description", rows);
            return d;
        }
    }

    private static JsonObject row(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    /**
     * The company's shifts on a day to choose from (when add_shift_on_checkin_flag is on; else
     * none), the one with selectedId marked "1".
     */
    private static JsonArray shiftChoices(JsonObject company, JsonObject settings, LocalDate date, int selectedId) {
        JsonArray shifts = new JsonArray();
        if (Json.integer(settings, "add_shift_on_checkin_flag", 0) == 1) {
            for (JsonElement e : Json.array(company, "shifts")) {
                AttendanceEndpoints.Window w = new AttendanceEndpoints.Window(e.getAsJsonObject(), date);
                JsonObject row = Json.row(Json.integer(w.shift, "id", 0), Json.str(w.shift, "name"));
                row.addProperty("start_time", w.start.format(COMMON));
                row.addProperty("end_time", w.end.format(COMMON));
                row.addProperty("shift_time", AttendanceEndpoints.shiftTime(w));
                row.addProperty("selected", Json.integer(w.shift, "id", -1) == selectedId ? "1" : "0");
                shifts.add(row);
            }
        }
        return shifts;
    }

    /** The regularize screen's lists: what to regularize as, the reasons, future reasons. */
    private void addRegularizeLists(JsonObject company, JsonObject reply) {
        JsonArray types = new JsonArray();
        JsonObject mark = Json.row(1, "Mark attendance");
        mark.addProperty("data_type", "mark_attendance");
        types.add(mark);
        JsonObject weekOff = Json.row(2, "Week off");
        weekOff.addProperty("data_type", "week_off");
        types.add(weekOff);
        reply.add("attendance_type", types);
        JsonArray reasons = new JsonArray();
        JsonArray future = new JsonArray();
        for (JsonElement t : Json.array(AttendanceEndpoints.area(state, company), "attendance_types")) {
            for (JsonElement r : Json.array(t.getAsJsonObject(), "reasons")) {
                reasons.add(r.deepCopy());
                if (Json.integer(r.getAsJsonObject(), "work_from_home_flag", 0) == 1) {
                    future.add(r.deepCopy());
                }
            }
        }
        reply.add("attendance_type_list", reasons);
        reply.add("temporary_attendance_type", types.deepCopy());
        reply.add("future_attendance_type", future);
    }

    // ------------------------------------------------------------------ month and day

    /** api/employee_attendance_summary / api/get_attendance_detail {date: any day of the month}. */
    JsonObject month(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDate first = date(r.str("date")).withDayOfMonth(1);
        LocalDate last = first.withDayOfMonth(first.lengthOfMonth());
        LocalDate today = today(company);
        JsonArray details = new JsonArray();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] s : STATUSES) {
            counts.put(s[0], 0);
        }
        int days = 0;
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            Day day = new Day(company, employee, d);
            details.add(day.detail(company, employee));
            if (day.active) {
                days++;
            }
            if (counts.containsKey(day.code)) {
                counts.put(day.code, counts.get(day.code) + 1);
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("title_text", first.format(MONTH_TITLE));
        reply.addProperty("from", first.toString());
        reply.addProperty("to", last.toString());
        reply.addProperty("employee_id", Json.integer(employee, "login_user_id", 0));
        reply.addProperty("employee_join_date", joined(employee).format(DISPLAY_DAY));
        reply.addProperty("employee_last_working_date", today.toString());
        reply.addProperty("future_date_limit", today.plusDays(30).format(DISPLAY_DAY));
        reply.addProperty("regularization_privilege", AttendanceEndpoints.flag(state, company, employee, "regularization_flag"));
        reply.addProperty("show_employee_attendance_log", AttendanceEndpoints.flag(state, company, employee, "show_employee_attendance_log"));
        reply.addProperty("show_employee_attendance_log_from",
                Json.str(AttendanceEndpoints.settings(state, company, employee), "show_employee_attendance_log_from"));
        reply.addProperty("open_shift_buffer_time", 16);
        reply.addProperty("timesheet_flag", true);
        reply.addProperty("timesheet_approval_flag", AttendanceEndpoints.flag(state, company, employee, "timesheet_approval_flag") == 1);
        reply.addProperty("summary_title", "Summary of " + first.format(MONTH_TITLE));
        JsonArray countRows = new JsonArray();
        JsonObject total = new JsonObject();
        total.addProperty("title", "Days");
        total.addProperty("count", String.valueOf(days));
        total.addProperty("color", "");
        countRows.add(total);
        JsonArray legend = new JsonArray();
        for (String[] s : STATUSES) {
            JsonObject c = new JsonObject();
            c.addProperty("title", s[1]);
            c.addProperty("count", String.valueOf(counts.get(s[0])));
            c.addProperty("color", s[2]);
            countRows.add(c);
            JsonObject l = new JsonObject();
            l.addProperty("code", s[2]);
            l.addProperty("title", s[1]);
            legend.add(l);
        }
        reply.add("result_count", countRows);
        reply.add("color_types", legend);
        reply.add("attendance_details", details);
        addRegularizeLists(company, reply);
        return reply;
    }

    /** api/day_wise_attendance_detail {date yyyy-MM-dd}: one day, with the regularize lists. */
    JsonObject day(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDate date = date(r.str("date"));
        Day day = new Day(company, employee, date);
        JsonObject settings = AttendanceEndpoints.settings(state, company, employee);
        JsonObject reply = Json.status(true, null);
        JsonArray details = new JsonArray();
        details.add(day.detail(company, employee));
        reply.add("attendance_details", details);
        reply.addProperty("multi_shift_flag", 0);
        reply.addProperty("overtime_flag", Json.integer(settings, "overtime_flag", 0));
        reply.add("overtime_data", overtimeData(state, company, date));
        reply.addProperty("add_shift_on_check_in_flag", Json.integer(settings, "add_shift_on_checkin_flag", 0));
        reply.add("shifts", shiftChoices(company, settings, date, Json.integer(day.window.shift, "id", 0)));
        reply.addProperty("multilocation_checkin_flag", Json.integer(settings, "multilocation_checkin_flag", 0));
        reply.addProperty("multilocation_checkout_flag", Json.integer(settings, "multilocation_checkout_flag", 0));
        reply.addProperty("multilocation_is_all_outlet", Json.integer(settings, "multilocation_is_all_outlet", 0));
        addRegularizeLists(company, reply);
        return reply;
    }

    // ------------------------------------------------------------------ regularization

    /**
     * api/attendance_pre_check {from_date[, to_date], type "leave" | "regularize_&lt;type&gt;"}: an
     * earlier action on those days. A future day can't be regularized (blocks); a pending
     * regularization, or (for leave) a check-in on a day asks before going on.
     */
    JsonObject preCheck(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDate from = date(r.str("from_date"));
        LocalDate to = r.str("to_date").isEmpty() ? from : date(r.str("to_date"));
        String type = r.str("type");
        JsonObject reply = Json.status(true, null);
        String prompt = "";
        boolean block = false;
        if (type.startsWith("regularize") && from.isAfter(today(company))) {
            prompt = "You can't regularize a future date.";
            block = true;
        } else {
            for (LocalDate d = from; !d.isAfter(to) && prompt.isEmpty(); d = d.plusDays(1)) {
                JsonObject pending = pendingRegularization(company, employee, d);
                JsonObject record = state.attendance(Json.str(employee, "user_id"), d.toString());
                if (pending != null) {
                    prompt = "A regularization request for " + d.format(DISPLAY_DAY) + " is already waiting for approval. "
                            + (type.equals("leave") ? "Do you still want to apply for leave?" : "Do you want to replace it?");
                } else if (type.equals("leave") && !Json.str(record, "checked_in_time").isEmpty()) {
                    prompt = "You checked in on " + d.format(DISPLAY_DAY) + ". Do you still want to apply for leave?";
                }
            }
        }
        reply.addProperty("previous_Action", !prompt.isEmpty());
        reply.addProperty("block_checkin", block);
        reply.addProperty("prompt_message", prompt);
        return reply;
    }

    private JsonObject newRegularization(JsonObject company, JsonObject employee, LocalDate date, String kind, String reason) {
        for (JsonElement e : requests(state, company, "regularizations")) {
            JsonObject old = e.getAsJsonObject();
            if (Json.str(old, "user_id").equals(Json.str(employee, "user_id")) && Json.str(old, "date").equals(date.toString())
                    && Json.str(old, "status").equals("pending")) {
                old.addProperty("status", "replaced");
            }
        }
        JsonArray list = requests(state, company, "regularizations");
        JsonObject request = new JsonObject();
        request.addProperty("id", list.size() + 1);
        request.addProperty("user_id", Json.str(employee, "user_id"));
        request.addProperty("date", date.toString());
        request.addProperty("kind", kind);
        request.addProperty("reason", reason);
        request.addProperty("status", "pending");
        request.addProperty("requested_at", AttendanceEndpoints.now(state, company).format(COMMON));
        list.add(request);
        return request;
    }

    /**
     * api/apply_regularization_request {attendance_date, regularise_check_in_time,
     * regularise_check_out_time, attendance_type_id, reson_for_regularization, shift_id,
     * [overtime_flag...], [multi-location]}: a regularization request, pending approval.
     */
    JsonObject applyRegularization(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDate date = date(r.str("attendance_date"));
        LocalDateTime now = AttendanceEndpoints.now(state, company);
        if (date.isAfter(now.toLocalDate())) {
            throw ApiException.invalid("You can't regularize a future date.");
        }
        String reason = r.str("reson_for_regularization");
        if (reason.length() < 3) {
            throw ApiException.invalid("Please enter the reason for regularization (at least 3 characters).");
        }
        JsonObject type = AttendanceEndpoints.reason(state, company, r.integer("attendance_type_id", 0));
        if (type == null) {
            throw ApiException.invalid("Please select the attendance type.");
        }
        LocalDateTime in = dateTime(r.str("regularise_check_in_time"));
        LocalDateTime out = dateTime(r.str("regularise_check_out_time"));
        if (in == null) {
            throw ApiException.invalid("Please select the check-in time.");
        }
        if (in.isAfter(now) || (out != null && out.isAfter(now))) {
            throw ApiException.invalid("The time can't be later than now.");
        }
        if (out != null && !out.isAfter(in)) {
            throw ApiException.invalid("The check-out time must be after the check-in time.");
        }
        if (out != null && Duration.between(in, out).toMinutes() > 16 * 60) {
            throw ApiException.invalid("A working day can't be longer than 16 hours.");
        }
        JsonObject request = newRegularization(company, employee, date, "mark_attendance", reason);
        request.addProperty("check_in", in.format(COMMON));
        request.addProperty("check_out", out == null ? "" : out.format(COMMON));
        request.addProperty("reason_id", Json.integer(type, "id", 0));
        request.addProperty("reason_name", Json.str(type, "name"));
        request.addProperty("shift_id", r.integer("shift_id", 0));
        request.addProperty("checkin_branch_id", r.integer("checkin_branch_id", 0));
        request.addProperty("checkout_branch_id", r.integer("checkout_branch_id", 0));
        if (r.str("overtime_flag").equalsIgnoreCase("y")) {
            addOvertimeRequest(state, employee, date, (long) AttendanceEndpoints.number(r.str("overtime_duration")),
                    r.str("minimum_duration_name"), "regularization");
        }
        return Json.status(true, "Your regularization request for " + date.format(DISPLAY_DAY) + " has been sent to "
                + managerName(employee) + " for approval.");
    }

    private String managerName(JsonObject employee) {
        JsonObject manager = state.employeeByUserId(Json.str(employee, "manager"));
        return manager == null ? "your manager" : Json.str(manager, "name");
    }

    /**
     * api/admin/onbehalf_weekoff {regularize_date, iamoff_reason, attendance_type, employee_ids[],
     * shift_id, [compoff_reason, worked_date]}: a week-off (or comp-off) request for the day.
     */
    JsonObject weekOffRequest(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        for (JsonElement id : Json.array(r.input, "employee_ids")) {
            if (id.getAsInt() != Json.integer(employee, "login_user_id", 0)) {
                throw ApiException.invalid("You can only ask for your own days off.");
            }
        }
        LocalDate date = date(r.str("regularize_date"));
        if (r.str("iamoff_reason").length() < 3) {
            throw ApiException.invalid("Please enter the reason (at least 3 characters).");
        }
        if (date.isAfter(today(company))) {
            throw ApiException.invalid("You can't regularize a future date.");
        }
        JsonObject request = newRegularization(company, employee, date, r.str("attendance_type"), r.str("iamoff_reason"));
        request.addProperty("worked_date", r.str("worked_date"));
        request.addProperty("compoff_reason", r.str("compoff_reason"));
        return Json.status(true, "Your request for " + date.format(DISPLAY_DAY) + " has been sent to "
                + managerName(employee) + " for approval.");
    }

    // ------------------------------------------------------------------ bulk attendance cycle

    /** {start, end} of a cycle: 1 = the current month, 2 = the previous month. */
    private LocalDate[] cycleDates(JsonObject company, int cycle) {
        LocalDate first = today(company).withDayOfMonth(1);
        if (cycle == 2) {
            first = first.minusMonths(1);
        }
        return new LocalDate[]{first, first.withDayOfMonth(first.lengthOfMonth())};
    }

    private void checkSelf(ApiRequest r, String key) throws ApiException {
        if (r.integer(key, -1) != Json.integer(r.employee, "login_user_id", 0)) {
            throw ApiException.invalid("You can only mark your own attendance.");
        }
    }

    /** api/employee_attendance {emp_id, current_cycle}: the cycle's days and what may be marked. */
    JsonObject cycle(ApiRequest r) throws ApiException {
        checkSelf(r, "emp_id");
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        int cycle = r.integer("current_cycle", 1) == 2 ? 2 : 1;
        LocalDate[] range = cycleDates(company, cycle);
        JsonArray details = new JsonArray();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (LocalDate d = range[0]; !d.isAfter(range[1]); d = d.plusDays(1)) {
            Day day = new Day(company, employee, d);
            JsonObject row = new JsonObject();
            row.addProperty("shift_date", d.toString());
            row.addProperty("status", day.code);
            row.addProperty("color", day.code.isEmpty() ? "" : day.color);
            boolean markable = day.active && day.in == null && Json.str(day.record, "marked_status").isEmpty()
                    && (day.code.equals("A") || day.code.isEmpty());
            row.addProperty("edit_flag", markable ? 1 : 0);
            row.addProperty("ot_edit_flag", 0);
            details.add(row);
            if (!day.code.isEmpty()) {
                counts.merge(day.code, 1, Integer::sum);
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.add("attendance_details", details);
        JsonArray statuses = new JsonArray();
        JsonObject present = new JsonObject();
        present.addProperty("id", 1);
        present.addProperty("title", "Present");
        present.addProperty("value", "P");
        present.addProperty("api", "");
        statuses.add(present);
        reply.add("attendance_status", statuses);
        reply.addProperty("attendance_type_status", "P");
        JsonArray types = new JsonArray();
        for (JsonElement t : Json.array(AttendanceEndpoints.area(state, company), "attendance_types")) {
            for (JsonElement reason : Json.array(t.getAsJsonObject(), "reasons")) {
                JsonObject row = reason.getAsJsonObject().deepCopy();
                row.addProperty("data_type", "mark_attendance");
                types.add(row);
            }
        }
        reply.add("attendance_type", types);
        reply.add("present_reason", types.deepCopy());
        JsonObject place = AttendanceEndpoints.place(company, Json.integer(employee, "place_id", 0));
        JsonObject address = Json.obj(AttendanceEndpoints.geofence(state, company, Json.integer(employee, "place_id", 0)), "address");
        JsonObject branch = new JsonObject();
        branch.addProperty("branch_name", Json.str(place, "place_name"));
        branch.addProperty("building_name", Json.str(address, "street"));
        branch.addProperty("branch_street", Json.str(address, "route"));
        branch.addProperty("city_name", Json.str(address, "city"));
        branch.addProperty("state", Json.str(address, "state"));
        branch.addProperty("country", Json.str(address, "country"));
        branch.addProperty("pincode", Json.str(address, "postal_code"));
        branch.addProperty("manager_name", managerName(employee));
        branch.addProperty("contact_no", Json.str(company, "company_helpline"));
        branch.addProperty("segment_name", Json.str(employee, "department"));
        JsonArray branches = new JsonArray();
        branches.add(branch);
        reply.add("branch_details", branches);
        JsonArray legend = new JsonArray();
        JsonArray countRows = new JsonArray();
        for (String[] s : STATUSES) {
            JsonObject l = new JsonObject();
            l.addProperty("code", s[2]);
            l.addProperty("title", s[1]);
            legend.add(l);
            JsonObject c = new JsonObject();
            c.addProperty("title", s[1]);
            c.addProperty("count", String.valueOf(counts.getOrDefault(s[0], 0)));
            c.addProperty("color", s[2]);
            countRows.add(c);
        }
        reply.add("color_types", legend);
        reply.add("attendance_count", countRows);
        JsonArray cycles = new JsonArray();
        for (int c = 1; c <= 2; c++) {
            LocalDate[] cr = cycleDates(company, c);
            JsonObject row = new JsonObject();
            row.addProperty("cycle_start_date", cr[0].toString());
            row.addProperty("cycle_end_date", cr[1].toString());
            row.addProperty("current_cycle", c);
            row.addProperty("display_approval_cycle_flag", 0);
            cycles.add(row);
        }
        reply.add("cycle_details", cycles);
        reply.addProperty("employee_info", Json.str(employee, "name") + " (" + Json.str(employee, "emp_code") + ")");
        reply.addProperty("shuffle_flag", 0);
        reply.addProperty("shuffle_manager_flag", 0);
        JsonObject settings = AttendanceEndpoints.settings(state, company, employee);
        reply.addProperty("add_shift_on_check_in_flag", Json.integer(settings, "add_shift_on_checkin_flag", 0));
        reply.add("shifts", shiftChoices(company, settings, today(company), -1));
        reply.addProperty("manager_mark_past_day_attendance_flag", 0);
        reply.addProperty("cycle_attendance_flag", 1);
        reply.add("ot_approval_reasons", new JsonArray());
        return reply;
    }

    /**
     * api/update_the_employee_cycle_attendance {reason_id, emp_id, attendance_status, is_employee,
     * cycle_date[], [shift_id]}: marks the days (past or today, of the two cycles, not already
     * attended) with the status and reason.
     */
    JsonObject markCycle(ApiRequest r) throws ApiException {
        checkSelf(r, "emp_id");
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        JsonObject reason = AttendanceEndpoints.reason(state, company, r.integer("reason_id", 0));
        if (reason == null) {
            throw ApiException.invalid("Please select the attendance type.");
        }
        JsonArray dates = Json.array(r.input, "cycle_date");
        if (dates.size() == 0) {
            throw ApiException.invalid("Please select dates to mark attendance");
        }
        LocalDate earliest = cycleDates(company, 2)[0];
        List<LocalDate> days = new ArrayList<>();
        for (JsonElement e : dates) {
            LocalDate d = date(e.getAsString());
            Day day = new Day(company, employee, d);
            if (d.isBefore(earliest) || !day.active) {
                throw ApiException.invalid(d.format(DISPLAY_DAY) + " can't be marked.");
            }
            if (day.in != null || !Json.str(day.record, "marked_status").isEmpty()) {
                throw ApiException.invalid("Attendance for " + d.format(DISPLAY_DAY) + " is already recorded.");
            }
            days.add(d);
        }
        String status = r.str("attendance_status").isEmpty() ? "P" : r.str("attendance_status");
        for (LocalDate d : days) {
            JsonObject record = state.attendance(Json.str(employee, "user_id"), d.toString());
            record.addProperty("marked_status", status);
            record.addProperty("marked_reason_id", Json.integer(reason, "id", 0));
            record.addProperty("marked_reason_name", Json.str(reason, "name"));
            record.addProperty("marked_at", AttendanceEndpoints.now(state, company).format(COMMON));
            if (r.integer("shift_id", 0) > 0) {
                record.addProperty("shift_id", r.integer("shift_id", 0));
            }
        }
        return Json.status(true, "Attendance marked as " + Json.str(reason, "name") + " for " + days.size()
                + (days.size() == 1 ? " day." : " days."));
    }

    // ------------------------------------------------------------------ overtime and timesheet

    /**
     * api/overtime_apply {overtime_date, overtime_flag, overtime_duration (ms),
     * minimum_duration_name} or {..., overtime_start_time, overtime_end_time, total_ot_hours}: an
     * overtime request for a worked day, pending approval.
     */
    JsonObject overtimeApply(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDate date = date(r.str("overtime_date"));
        if (!r.str("overtime_flag").equalsIgnoreCase("y")) {
            throw ApiException.invalid("Overtime is not enabled for you.");
        }
        Day day = new Day(company, employee, date);
        if (day.in == null || day.out == null) {
            throw ApiException.invalid("Overtime can only be asked for a day with check-in and check-out.");
        }
        if (hasOvertimeRequest(company, employee, date)) {
            throw ApiException.invalid("Overtime for " + date.format(DISPLAY_DAY) + " has already been asked for.");
        }
        long ms;
        String name = r.str("minimum_duration_name");
        if (r.has("overtime_start_time")) {
            java.time.LocalTime s = AttendanceEndpoints.time(r.str("overtime_start_time"), null);
            java.time.LocalTime e = AttendanceEndpoints.time(r.str("overtime_end_time"), null);
            if (s == null || e == null) {
                throw ApiException.invalid("Please select the overtime start and end time.");
            }
            ms = Duration.between(s, e).toMillis();
            if (ms <= 0) {
                ms += Duration.ofDays(1).toMillis();
            }
            name = "window " + s + " - " + e;
        } else {
            ms = (long) AttendanceEndpoints.number(r.str("overtime_duration"));
            if (ms <= 0) {
                throw ApiException.invalid("There is no overtime to ask for.");
            }
        }
        JsonObject request = addOvertimeRequest(state, employee, date, ms, name, "my_attendance");
        if (r.has("overtime_start_time")) {
            request.addProperty("start_time", r.str("overtime_start_time"));
            request.addProperty("end_time", r.str("overtime_end_time"));
            request.addProperty("total_ot_hours", r.str("total_ot_hours"));
        }
        return Json.status(true, "Your overtime of " + AttendanceEndpoints.minutes(Duration.ofMillis(ms)) + " on "
                + date.format(DISPLAY_DAY) + " has been sent for approval.");
    }

    /** The month's timesheet as an HTML table. */
    private String timesheet(JsonObject company, JsonObject employee, LocalDate first) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Timesheet</title></head><body>");
        html.append("<h2>Timesheet - ").append(first.format(MONTH_TITLE)).append("</h2><p>")
                .append(Json.str(employee, "name")).append(" (").append(Json.str(employee, "emp_code")).append("), ")
                .append(Json.str(company, "company")).append("</p><table border=\"1\"><tr><th>Date</th><th>Status</th>")
                .append("<th>Check in</th><th>Check out</th><th>Worked</th></tr>");
        Duration total = Duration.ZERO;
        for (LocalDate d = first; !d.isAfter(first.withDayOfMonth(first.lengthOfMonth())); d = d.plusDays(1)) {
            Day day = new Day(company, employee, d);
            Duration worked = day.in != null && day.out != null ? Duration.between(day.in, day.out) : Duration.ZERO;
            total = total.plus(worked);
            html.append("<tr><td>").append(d.format(DISPLAY_DAY)).append("</td><td>").append(day.title).append("</td><td>")
                    .append(day.in == null ? "" : day.in.format(SHORT_TIME)).append("</td><td>")
                    .append(day.out == null ? "" : day.out.format(SHORT_TIME)).append("</td><td>")
                    .append(worked.isZero() ? "" : AttendanceEndpoints.minutes(worked)).append("</td></tr>");
        }
        html.append("</table><p>Total worked: ").append(AttendanceEndpoints.minutes(total)).append("</p></body></html>");
        return html.toString();
    }

    private LocalDate timesheetMonth(ApiRequest r, JsonObject company, JsonObject employee) throws ApiException {
        LocalDate first = date(r.str("date")).withDayOfMonth(1);
        if (first.isAfter(today(company)) || first.plusMonths(1).isBefore(joined(employee).withDayOfMonth(1).plusMonths(1))) {
            throw ApiException.invalid("There is no timesheet for " + first.format(MONTH_TITLE) + ".");
        }
        return first;
    }

    /** api/download_timesheet {date "01-MM-yyyy"}: the month's timesheet page, by URL. */
    JsonObject downloadTimesheet(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDate first = timesheetMonth(r, company, employee);
        String path = state.storeFile("timesheets", "timesheet-" + Json.str(employee, "emp_code") + "-" + first.toString().substring(0, 7) + ".html",
                "text/html; charset=utf-8", timesheet(company, employee, first).getBytes(StandardCharsets.UTF_8));
        JsonObject reply = Json.status(true, "Timesheet " + first.format(MONTH_TITLE));
        reply.addProperty("url", server.pagesDomainUrl(r.domainKey) + path);
        reply.addProperty("download_hide_flag", 0);
        return reply;
    }

    /** api/email_timesheet_details {date "01-MM-yyyy"}: mails the month's timesheet to the employee. */
    JsonObject emailTimesheet(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDate first = timesheetMonth(r, company, employee);
        String email = Json.str(employee, "email");
        if (email.isEmpty()) {
            return Json.status(false, "No e-mail address is registered for you.");
        }
        state.send("EMAIL", email, "Timesheet " + first.format(MONTH_TITLE) + "\n" + timesheet(company, employee, first));
        return Json.status(true, "Your timesheet for " + first.format(MONTH_TITLE) + " has been sent to " + email + ".");
    }

    // ------------------------------------------------------------------ log pages

    /** The employee the page's ref_id (login user id) names, in the page's company. */
    private JsonObject pageEmployee(ApiRequest r) throws ApiException {
        JsonObject employee = state.employeeByLoginUserId(r.integer("ref_id", 0));
        if (employee == null || r.company == null || !Json.str(employee, "company").equals(Json.str(r.company, "sub_domain_name"))) {
            throw ApiException.notFound("No such employee.");
        }
        return employee;
    }

    /** What happened on a day, in time order: punches, breaks, marks, requests ({time, action, details}). */
    private List<String[]> events(JsonObject company, JsonObject employee, LocalDate date) {
        List<String[]> events = new ArrayList<>();
        Day day = new Day(company, employee, date);
        if (day.in != null) {
            String distance = Json.str(day.record, "check_in_distance");
            events.add(new String[]{day.in.format(COMMON), "Check in", join(Json.str(day.record, "reason_name"),
                    AttendanceEndpoints.addressLine(Json.obj(day.record, "check_in_address")),
                    distance.isEmpty() ? "" : distance + " m from the branch",
                    Json.str(day.record, "check_in_selfie").isEmpty() ? "" : "selfie",
                    Json.str(day.record, "check_in_late").isEmpty() ? "" : "late: " + Json.str(day.record, "check_in_late"))});
        }
        for (JsonElement e : Json.array(day.record, "breaks")) {
            JsonObject b = e.getAsJsonObject();
            events.add(new String[]{Json.str(b, "start"), "Break start", ""});
            if (!Json.str(b, "end").isEmpty()) {
                events.add(new String[]{Json.str(b, "end"), "Break end", ""});
            }
        }
        if (day.out != null) {
            events.add(new String[]{day.out.format(COMMON), "Check out", join(
                    AttendanceEndpoints.addressLine(Json.obj(day.record, "check_out_address")),
                    Json.str(day.record, "check_out_early").isEmpty() ? "" : "early: " + Json.str(day.record, "check_out_early"))});
        }
        if (!Json.str(day.record, "marked_status").isEmpty()) {
            events.add(new String[]{Json.str(day.record, "marked_at"), "Marked", Json.str(day.record, "marked_reason_name")});
        }
        for (JsonElement e : requests(state, company, "regularizations")) {
            JsonObject q = e.getAsJsonObject();
            if (Json.str(q, "user_id").equals(Json.str(employee, "user_id")) && Json.str(q, "date").equals(date.toString())) {
                LocalDateTime in = dateTime(Json.str(q, "check_in")), out = dateTime(Json.str(q, "check_out"));
                events.add(new String[]{Json.str(q, "requested_at"), "Regularization requested (" + Json.str(q, "status") + ")",
                        join(Json.str(q, "reason_name"), in == null ? "" : in.format(SHORT_TIME) + (out == null ? "" : " - " + out.format(SHORT_TIME)),
                                Json.str(q, "reason"))});
            }
        }
        for (JsonElement e : requests(state, company, "overtime_requests")) {
            JsonObject q = e.getAsJsonObject();
            if (Json.str(q, "user_id").equals(Json.str(employee, "user_id")) && Json.str(q, "date").equals(date.toString())) {
                events.add(new String[]{Json.str(q, "requested_at"), "Overtime requested (" + Json.str(q, "status") + ")",
                        AttendanceEndpoints.minutes(Duration.ofMillis(q.get("duration_ms").getAsLong()))});
            }
        }
        events.sort((x, y) -> x[0].compareTo(y[0]));
        return events;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "; ").append(part);
            }
        }
        return sb.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, JsonObject employee, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2><p>"
                + esc(Json.str(employee, "name")) + " (" + esc(Json.str(employee, "emp_code")) + ")</p>" + body + "</body></html>";
    }

    /** A row of a log table: [the attendance day,] the event's time (with its date when the day is shown), action, details. */
    private static String logRow(LocalDate day, String[] event) {
        LocalDateTime at = dateTime(event[0]);
        String when = at == null ? "" : at.format(day == null ? SHORT_TIME : DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH));
        return "<tr>" + (day == null ? "" : "<td>" + day.format(DISPLAY_DAY) + "</td>") + "<td>" + when + "</td><td>"
                + esc(event[1]) + "</td><td>" + esc(event[2]) + "</td></tr>";
    }

    /** Page employee_attendance_log {ref_id, attendance_date}: the day's punches and requests. */
    String attendanceLog(ApiRequest r) throws ApiException {
        JsonObject employee = pageEmployee(r);
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDate date = date(r.str("attendance_date"));
        StringBuilder body = new StringBuilder();
        List<String[]> events = events(company, employee, date);
        if (events.isEmpty()) {
            body.append("<p>No attendance activity on this day.</p>");
        } else {
            body.append("<table border=\"1\"><tr><th>Time</th><th>Action</th><th>Details</th></tr>");
            for (String[] event : events) {
                body.append(logRow(null, event));
            }
            body.append("</table>");
        }
        return page("Attendance log - " + date.format(DISPLAY_DAY), employee, body.toString());
    }

    /** Page timesheet_audit_logs {ref_id, month_year "01-MM-yyyy"}: the month's punches and requests, by day. */
    String auditLogs(ApiRequest r) throws ApiException {
        JsonObject employee = pageEmployee(r);
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDate first = date(r.str("month_year")).withDayOfMonth(1);
        StringBuilder rows = new StringBuilder();
        for (LocalDate d = first; !d.isAfter(first.withDayOfMonth(first.lengthOfMonth())); d = d.plusDays(1)) {
            for (String[] event : events(company, employee, d)) {
                rows.append(logRow(d, event));
            }
        }
        String body = rows.length() == 0 ? "<p>No attendance activity in this month.</p>"
                : "<table border=\"1\"><tr><th>Day</th><th>Time</th><th>Action</th><th>Details</th></tr>" + rows + "</table>";
        return page("Audit logs - " + first.format(MONTH_TITLE), employee, body);
    }
}
