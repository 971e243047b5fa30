/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): attendance
 * (check-in and check-out, my attendance).
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * The attendance service of a company ("&lt;company&gt;-attendance"): check-in and check-out
 * (api/attendance, api/checkout, and the session-wise api/session_check_in / api/session_check_out),
 * selfie verification (api/face_detection), the address of a point (api/get_geo_location_address),
 * the default work location (api/multilocation_default_data), and my attendance (month, day,
 * regularization, overtime, timesheet).
 * <p>
 * Everything is computed from the seed (the company's shifts and places; under the seed key
 * "attendance": per company the session settings, per-employee overrides, branch geofences,
 * attendance types, overtime rules, week-offs, and past days of the seeded employees) and from the
 * stored attendance records (StandInState.attendance(user, day)): a record holds checked_in_time
 * and checked_out_time ("yyyy-MM-dd HH:mm:ss" in the company's time zone) and the details sent with
 * them.
 * <p>
 * The day a check-in belongs to is the day of its shift's start: a shift ending past midnight
 * (end before start) still belongs to the previous day until the next start's early window opens.
 */
public final class AttendanceEndpoints {

    static final DateTimeFormatter COMMON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter SHORT_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);

    private final StandInServer server;
    private final StandInState state;

    private AttendanceEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(StandInServer server) {
        AttendanceEndpoints a = new AttendanceEndpoints(server);
        seedHistory(server.state());
        server.register("api/attendance", REQUIRED, a::checkIn);
        server.register("api/session_check_in", REQUIRED, a::checkIn);
        server.register("api/checkout", REQUIRED, a::checkOut);
        server.register("api/session_check_out", REQUIRED, a::checkOut);
        server.register("api/face_detection", REQUIRED, a::faceDetection);
        server.register("api/get_geo_location_address", REQUIRED, a::geoLocationAddress);
        server.register("api/multilocation_default_data", REQUIRED, a::multiLocationDefault);
        MyAttendanceEndpoints.register(server);
    }

    // ------------------------------------------------------------------ settings

    /** The company's part of the seed key "attendance" (settings, geofences, types...). */
    static JsonObject area(StandInState state, JsonObject company) {
        return Json.obj(Json.obj(Json.obj(state.seed(), "attendance"), "companies"), Json.str(company, "sub_domain_name"));
    }

    /**
     * The mutable per-employee overrides of the session settings (tests set flags here, e.g.
     * check_in_selfie_flag); created empty when the seed has none.
     */
    public static synchronized JsonObject employeeSettings(StandInState state, String userId) {
        JsonObject employee = state.employeeByUserId(userId);
        JsonObject area = area(state, state.company(Json.str(employee, "company")));
        JsonObject employees = area.getAsJsonObject("employees");
        if (employees == null) {
            employees = new JsonObject();
            area.add("employees", employees);
        }
        JsonObject own = employees.getAsJsonObject(Json.str(employee, "user_id"));
        if (own == null) {
            own = new JsonObject();
            employees.add(Json.str(employee, "user_id"), own);
        }
        return own;
    }

    /** The session settings of the employee: the company's, with the employee's overrides. */
    static JsonObject settings(StandInState state, JsonObject company, JsonObject employee) {
        JsonObject area = area(state, company);
        JsonObject merged = Json.obj(area, "session").deepCopy();
        for (java.util.Map.Entry<String, JsonElement> e : Json.obj(Json.obj(area, "employees"), Json.str(employee, "user_id")).entrySet()) {
            merged.add(e.getKey(), e.getValue().deepCopy());
        }
        return merged;
    }

    static int flag(StandInState state, JsonObject company, JsonObject employee, String key) {
        return Json.integer(settings(state, company, employee), key, 0);
    }

    static ZoneId zone(JsonObject company) {
        String zone = Json.str(company, "time_zone");
        return zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
    }

    static LocalDateTime now(StandInState state, JsonObject company) {
        return Instant.ofEpochMilli(state.now()).atZone(zone(company)).toLocalDateTime();
    }

    /** The place (branch) of the company with this id, null when none. */
    static JsonObject place(JsonObject company, int placeId) {
        for (JsonElement e : Json.array(company, "places")) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == placeId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The geofence of a place: {place_id, radius, address{...}}, empty when the seed has none. */
    static JsonObject geofence(StandInState state, JsonObject company, int placeId) {
        for (JsonElement e : Json.array(area(state, company), "geofences")) {
            if (Json.integer(e.getAsJsonObject(), "place_id", 0) == placeId) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** An address object as one line ("100 Feet Road, Indiranagar, Bengaluru ..."). */
    static String addressLine(JsonObject address) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"street", "route", "locality", "city", "state", "postal_code", "country"}) {
            String part = Json.str(address, key);
            if (!part.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : ", ").append(part);
            }
        }
        return sb.toString();
    }

    /** Metres between two points (haversine on a sphere of the earth's mean radius). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371008.8;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1), dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ shifts

    /** A shift as worked on one day: the day it belongs to, its start and end. */
    static final class Window {
        final JsonObject shift;
        final LocalDate day;
        final LocalDateTime start;
        final LocalDateTime end;

        Window(JsonObject shift, LocalDate day) {
            this.shift = shift;
            this.day = day;
            LocalTime s = time(Json.str(shift, "start_time"), LocalTime.of(9, 0));
            LocalTime e = time(Json.str(shift, "end_time"), LocalTime.of(18, 0));
            this.start = LocalDateTime.of(day, s);
            this.end = LocalDateTime.of(e.isAfter(s) ? day : day.plusDays(1), e);
        }

        boolean overnight() {
            return !end.toLocalDate().equals(day);
        }
    }

    static LocalTime time(String text, LocalTime def) {
        try {
            return text.isEmpty() ? def : LocalTime.parse(text);
        } catch (DateTimeParseException e) {
            return def;
        }
    }

    /** The company's shift with this code or id, null when none. */
    static JsonObject shiftBy(JsonObject company, String code, int id) {
        for (JsonElement e : Json.array(company, "shifts")) {
            JsonObject s = e.getAsJsonObject();
            if ((!code.isEmpty() && Json.str(s, "code").equals(code)) || (id > 0 && Json.integer(s, "id", 0) == id)) {
                return s;
            }
        }
        return null;
    }

    /**
     * The employee's shift on a day: the one chosen at that day's check-in when there was a
     * choice, else the employee's own, else the company's first.
     */
    static JsonObject shiftOf(StandInState state, JsonObject company, JsonObject employee, LocalDate day) {
        JsonObject record = state.attendance(Json.str(employee, "user_id"), day.toString());
        JsonObject chosen = shiftBy(company, "", Json.integer(record, "shift_id", 0));
        if (chosen != null) {
            return chosen;
        }
        JsonObject own = shiftBy(company, Json.str(employee, "shift"), 0);
        if (own != null) {
            return own;
        }
        JsonArray shifts = Json.array(company, "shifts");
        return shifts.size() > 0 ? shifts.get(0).getAsJsonObject() : new JsonObject();
    }

    static int earlyGrace(JsonObject company) {
        return Json.integer(Json.obj(company, "attendance_grace"), "early_seconds", 3600);
    }

    static int lateGrace(JsonObject company) {
        return Json.integer(Json.obj(company, "attendance_grace"), "late_seconds", 900);
    }

    /**
     * The shift the employee works now: tomorrow's when its early window has already opened (a
     * shift starting just after midnight) or today's ended more than halfway to it, else today's,
     * or yesterday's (overnight, or ended before midnight with a check-in still open) while today's
     * early window has not opened yet and yesterday's is less than halfway from its end to today's.
     */
    static Window currentWindow(StandInState state, JsonObject company, JsonObject employee) {
        LocalDateTime now = now(state, company);
        LocalDate today = now.toLocalDate();
        Window tomorrow = new Window(shiftOf(state, company, employee, today.plusDays(1)), today.plusDays(1));
        Window w = new Window(shiftOf(state, company, employee, today), today);
        if (!now.isBefore(tomorrow.start.minusSeconds(earlyGrace(company))) || now.isAfter(midway(w, tomorrow))) {
            return tomorrow;
        }
        if (now.isBefore(w.start.minusSeconds(earlyGrace(company)))) {
            Window yesterday = new Window(shiftOf(state, company, employee, today.minusDays(1)), today.minusDays(1));
            JsonObject record = state.attendance(Json.str(employee, "user_id"), yesterday.day.toString());
            boolean open = !Json.str(record, "checked_in_time").isEmpty() && Json.str(record, "checked_out_time").isEmpty();
            if ((yesterday.overnight() || open) && now.isBefore(midway(yesterday, w))) {
                return yesterday;
            }
        }
        return w;
    }

    /** Halfway from a shift's end to the next shift's start. */
    static LocalDateTime midway(Window earlier, Window next) {
        return earlier.end.plusSeconds(Duration.between(earlier.end, next.start).getSeconds() / 2);
    }

    /** The employee's attendance record of a day (created empty on first use). */
    public static JsonObject record(StandInState state, String userId, LocalDate day) {
        return state.attendance(userId, day.toString());
    }

    /** The record of the shift the employee works now (the one a check-in now would write). */
    public static JsonObject currentRecord(StandInState state, String userId) {
        JsonObject employee = state.employeeByUserId(userId);
        Window w = currentWindow(state, state.company(Json.str(employee, "company")), employee);
        return state.attendance(userId, w.day.toString());
    }

    /** Test hook: the day's record with a check-in and (when out is not null) a check-out at these times of day. */
    public static JsonObject punch(StandInState state, String userId, LocalDate day, LocalTime in, LocalTime out) {
        JsonObject record = state.attendance(userId, day.toString());
        record.addProperty("checked_in_time", LocalDateTime.of(day, in).format(COMMON));
        if (out == null) {
            record.remove("checked_out_time");
        } else {
            record.addProperty("checked_out_time", LocalDateTime.of(out.isAfter(in) ? day : day.plusDays(1), out).format(COMMON));
        }
        return record;
    }

    /** Test hook: empties the employee's records of the days around today (the seeded past days among them). */
    public static void forgetRecentDays(StandInState state, String userId) {
        JsonObject employee = state.employeeByUserId(userId);
        LocalDate today = now(state, state.company(Json.str(employee, "company"))).toLocalDate();
        for (int d = -7; d <= 1; d++) {
            JsonObject record = state.attendance(userId, today.plusDays(d).toString());
            for (String key : new ArrayList<>(record.keySet())) {
                record.remove(key);
            }
        }
    }

    /** Test hook: stores a check-in made the given minutes ago on the current shift (as api/attendance would). */
    public static void checkedInMinutesAgo(StandInState state, String userId, int minutes) {
        JsonObject employee = state.employeeByUserId(userId);
        JsonObject company = state.company(Json.str(employee, "company"));
        LocalDateTime now = now(state, company);
        LocalDateTime in = now.minusMinutes(minutes);
        // A check-in before midnight belongs to that day's record.
        JsonObject record = in.toLocalDate().isBefore(now.toLocalDate())
                ? state.attendance(userId, in.toLocalDate().toString()) : currentRecord(state, userId);
        record.addProperty("checked_in_time", in.format(COMMON));
        record.addProperty("reason_id", 1);
        record.addProperty("reason_name", "Office");
    }

    /**
     * Test hook: gives the employee a shift of its own (code "U" + user id) from start to end
     * (times of day in the company's zone; an end before the start runs past midnight).
     */
    public static synchronized void setShift(StandInState state, String userId, LocalTime start, LocalTime end) {
        JsonObject employee = state.employeeByUserId(userId);
        JsonObject company = state.company(Json.str(employee, "company"));
        String code = "U" + Json.str(employee, "user_id");
        JsonObject shift = shiftBy(company, code, 0);
        if (shift == null) {
            shift = new JsonObject();
            shift.addProperty("id", 900 + Json.integer(employee, "login_user_id", 0) % 100);
            shift.addProperty("code", code);
            shift.addProperty("name", "Shift of " + Json.str(employee, "name"));
            company.getAsJsonArray("shifts").add(shift);
        }
        shift.addProperty("start_time", start.withNano(0).toString().length() == 5 ? start.withNano(0) + ":00" : start.withNano(0).toString());
        shift.addProperty("end_time", end.withNano(0).toString().length() == 5 ? end.withNano(0) + ":00" : end.withNano(0).toString());
        employee.addProperty("shift", code);
    }

    /** "09:30 AM - 06:30 PM". */
    static String shiftTime(Window w) {
        return w.start.format(SHORT_TIME) + " - " + w.end.format(SHORT_TIME);
    }

    // ------------------------------------------------------------------ the dashboard's session

    /**
     * The employee's current attendance session as the dashboard's attendance card carries it
     * (DashboardResult.Session): shift times and graces, the stored check-in and check-out, the
     * branch's geofence (coordinates, radius, address), and the session settings.
     */
    public static JsonObject session(StandInState state, JsonObject company, JsonObject employee) {
        Window w = currentWindow(state, company, employee);
        JsonObject settings = settings(state, company, employee);
        JsonObject record = state.attendance(Json.str(employee, "user_id"), w.day.toString());
        JsonObject place = place(company, Json.integer(employee, "place_id", 0));
        JsonObject fence = geofence(state, company, Json.integer(employee, "place_id", 0));

        JsonObject s = new JsonObject();
        s.addProperty("id", Json.integer(w.shift, "id", 1));
        s.addProperty("name", Json.str(w.shift, "name"));
        s.addProperty("shift_name", Json.str(w.shift, "name"));
        s.addProperty("display_text", Json.str(w.shift, "name"));
        s.addProperty("display_time", shiftTime(w));
        s.addProperty("check_in_time", w.start.format(COMMON));
        s.addProperty("check_out_time", w.end.format(COMMON));
        s.addProperty("early_grace_time", earlyGrace(company));
        s.addProperty("late_grace_time", lateGrace(company));
        s.addProperty("check_in_flag", 1);
        s.addProperty("check_out_flag", 1);
        s.addProperty("checked_in_flag", Json.str(record, "checked_in_time").isEmpty() ? 0 : 1);
        s.addProperty("checked_in_time", Json.str(record, "checked_in_time"));
        s.addProperty("checked_out_flag", Json.str(record, "checked_out_time").isEmpty() ? 0 : 1);
        s.addProperty("checked_out_time", Json.str(record, "checked_out_time"));
        s.addProperty("checked_in_work_from_home_flag", Json.integer(record, "work_from_home_flag", 0));
        s.addProperty("open_shift_flag", 0);
        s.addProperty("open_shift_text", "");
        s.addProperty("latitude", Json.str(place, "latitude"));
        s.addProperty("longitude", Json.str(place, "longitude"));
        s.addProperty("allowed_distance_variation", Json.integer(fence, "radius", 200));
        s.addProperty("base_address", addressLine(Json.obj(fence, "address")));
        s.addProperty("attendance_start_cycle", w.day.withDayOfMonth(1).toString());
        s.addProperty("attendance_end_cycle", w.day.withDayOfMonth(w.day.lengthOfMonth()).toString());
        s.addProperty("week_off_flag", MyAttendanceEndpoints.isWeekOff(state, company, w.day) ? 1 : 0);
        for (String key : new String[]{"geo_fence_flag", "gps_tag_flag", "check_in_selfie_flag", "check_out_selfie_flag",
                "late_checkin_reason_flag", "early_check_out_reason_flag", "address_flag", "selfie_count_limit",
                "distance_variation_flag", "distance_variation_check_in_remark_flag", "distance_variation_check_out_remark_flag",
                "multilocation_field_visible_flag", "multilocation_checkin_flag", "multilocation_checkout_flag",
                "multilocation_is_all_outlet", "checkout_early_grace_time", "checkout_late_grace_time", "regularization_flag"}) {
            s.addProperty(key, Json.integer(settings, key, 0));
        }
        return s;
    }

    /**
     * Keys of the attendance card itself that the check-in screen reads: the shift's name and
     * times, the shift choice at check-in (add_shift_on_checkin_flag, shifts), work from home.
     */
    public static void addCardFields(StandInState state, JsonObject company, JsonObject employee, JsonObject card) {
        Window w = currentWindow(state, company, employee);
        JsonObject settings = settings(state, company, employee);
        JsonObject record = state.attendance(Json.str(employee, "user_id"), w.day.toString());
        card.addProperty("shift_name", Json.str(w.shift, "name"));
        card.addProperty("start_time", w.start.format(COMMON));
        card.addProperty("end_time", w.end.format(COMMON));
        card.addProperty("no_of_sessions", 1);
        card.addProperty("work_from_home_flag", Json.integer(settings, "work_from_home_flag", 0));
        int choose = Json.integer(settings, "add_shift_on_checkin_flag", 0);
        card.addProperty("add_shift_on_checkin_flag", choose);
        JsonArray shifts = new JsonArray();
        if (choose == 1) {
            for (JsonElement e : Json.array(company, "shifts")) {
                Window sw = new Window(e.getAsJsonObject(), w.day);
                JsonObject row = Json.row(Json.integer(sw.shift, "id", 0), Json.str(sw.shift, "name"));
                row.addProperty("start_time", sw.start.format(COMMON));
                row.addProperty("end_time", sw.end.format(COMMON));
                row.addProperty("shift_time", shiftTime(sw));
                row.addProperty("grace_time_for_early_check_in", earlyGrace(company));
                row.addProperty("selected", Json.integer(record, "shift_id", 0) == Json.integer(sw.shift, "id", -1) ? "1" : "0");
                shifts.add(row);
            }
        }
        card.add("shifts", shifts);
    }

    /**
     * Top-level keys of the dashboard reply for attendance: the attendance types with their
     * reasons, selfie verification, overtime rules of the current day, check-in questions off.
     */
    public static void addDashboardFields(StandInState state, JsonObject company, JsonObject employee, JsonObject reply) {
        JsonObject settings = settings(state, company, employee);
        Window w = currentWindow(state, company, employee);
        reply.add("attendance_type", Json.array(area(state, company), "attendance_types").deepCopy());
        reply.addProperty("face_detection_flag", Json.integer(settings, "face_detection_flag", 0));
        reply.addProperty("logo_detection_flag", 0);
        reply.addProperty("show_checkin_questions", 0);
        reply.addProperty("overtime_flag", Json.integer(settings, "overtime_flag", 0));
        reply.add("overtime_data", MyAttendanceEndpoints.overtimeData(state, company, w.day));
        reply.addProperty("mark_bulk_attendance_flag", Json.integer(settings, "mark_bulk_attendance_flag", 0));
        // The daily activity the employee is asked for after checking in (a survey of the seed), when their settings name one.
        JsonObject activity = new JsonObject();
        for (JsonElement e : Json.array(Json.obj(state.seed(), "surveys"), "list")) {
            if (Json.integer(e.getAsJsonObject(), "id", -1) == Json.integer(settings, "daily_activity_checkin_activity", 0)) {
                activity = e.getAsJsonObject();
            }
        }
        reply.addProperty("daily_activity_checkin_flag", activity.size() > 0 ? Json.integer(settings, "daily_activity_checkin_flag", 0) : 0);
        reply.addProperty("daily_activity_checkin_activity", Json.integer(activity, "id", 0));
        reply.addProperty("daily_activity_checkin_head", Json.str(activity, "name"));
        reply.addProperty("daily_activity_checkin_text", Json.str(activity, "message"));
    }

    // ------------------------------------------------------------------ check-in and check-out

    private static String greeting(LocalDateTime now, JsonObject employee) {
        int h = now.getHour();
        String part = h < 12 ? "Good morning" : h < 17 ? "Good afternoon" : "Good evening";
        return part + ", " + Json.str(employee, "name").split(" ")[0] + "!";
    }

    /** The reason (attendance sub-type) with this id among the company's attendance types. */
    static JsonObject reason(StandInState state, JsonObject company, int reasonId) {
        for (JsonElement t : Json.array(area(state, company), "attendance_types")) {
            for (JsonElement r : Json.array(t.getAsJsonObject(), "reasons")) {
                if (Json.integer(r.getAsJsonObject(), "id", 0) == reasonId) {
                    return r.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Stores an uploaded selfie part, returns its path ("" when none was sent). */
    private String storeSelfie(ApiRequest r, String part, String folder) {
        ApiRequest.Upload upload = r.uploads.get(part);
        if (upload == null || upload.data.length == 0) {
            return "";
        }
        return state.storeFile(folder, upload.fileName, upload.contentType, upload.data);
    }

    /**
     * Checks the point the employee stands at against the branch the check is made for: the
     * multi-location branch sent, else the employee's own place. Refuses a missing location when
     * GPS tagging is on, and a point outside the geofence unless the chosen reason allows it.
     * Returns the distance in metres (-1 when no location is needed or sent).
     */
    private double checkLocation(ApiRequest r, JsonObject company, JsonObject employee, String prefix, int branchId,
                                 boolean workFromHome, boolean outsideAllowed) throws ApiException {
        JsonObject settings = settings(state, company, employee);
        boolean needed = Json.integer(settings, "gps_tag_flag", 0) == 1 || Json.integer(settings, "geo_fence_flag", 0) == 1
                || Json.integer(settings, "distance_variation_flag", 0) == 1;
        if (workFromHome || !needed) {
            return -1;
        }
        double lat = number(r.str(prefix + "_lat"));
        double lon = number(r.str(prefix + "_long"));
        if (lat == 0 && lon == 0) {
            throw ApiException.invalid("We could not find your location. Please turn on location and try again.");
        }
        int placeId = branchId > 0 ? branchId : Json.integer(employee, "place_id", 0);
        JsonObject place = place(company, placeId);
        if (place == null) {
            return -1;
        }
        double d = distance(lat, lon, number(Json.str(place, "latitude")), number(Json.str(place, "longitude")));
        int radius = Json.integer(geofence(state, company, placeId), "radius", 200);
        if (Json.integer(settings, "geo_fence_flag", 0) == 1 && d > radius && !outsideAllowed) {
            throw ApiException.invalid("You are " + Math.round(d) + " m from " + Json.str(place, "place_name")
                    + ". Please check in within " + radius + " m of your assigned location.");
        }
        return d;
    }

    private int branchFor(ApiRequest r, JsonObject company, JsonObject settings, String flagKey, String prefix) throws ApiException {
        if (Json.integer(settings, flagKey, 0) != 1) {
            return 0;
        }
        int branchId = r.integer(prefix + "_branch_id", 0);
        JsonObject branch = place(company, branchId);
        if (branch == null) {
            throw ApiException.invalid("Please select your work location.");
        }
        if (Json.integer(settings, "multilocation_is_all_outlet", 0) == 1
                && Json.integer(branch, "city_id", 0) != r.integer(prefix + "_city_id", 0)) {
            throw ApiException.invalid("The work location is not in the selected city.");
        }
        return branchId;
    }

    /** api/attendance and api/session_check_in (multipart, selfie part check_in_selfie). */
    JsonObject checkIn(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        JsonObject settings = settings(state, company, employee);
        LocalDateTime now = now(state, company);
        int chosenShift = r.integer("shift_id", 0);
        if (Json.integer(settings, "add_shift_on_checkin_flag", 0) == 1) {
            if (shiftBy(company, "", chosenShift) == null) {
                throw ApiException.invalid("Please select your shift.");
            }
        }
        Window w = currentWindow(state, company, employee);
        if (chosenShift > 0 && shiftBy(company, "", chosenShift) != null) {
            w = new Window(shiftBy(company, "", chosenShift), w.day);
        }
        JsonObject record = state.attendance(Json.str(employee, "user_id"), w.day.toString());
        if (!Json.str(record, "checked_in_time").isEmpty()) {
            throw ApiException.invalid("You have already checked in today at "
                    + LocalDateTime.parse(Json.str(record, "checked_in_time"), COMMON).format(SHORT_TIME) + ".");
        }
        LocalDateTime opens = w.start.minusSeconds(earlyGrace(company));
        if (now.isBefore(opens)) {
            throw ApiException.invalid("Check-in opens at " + opens.format(SHORT_TIME) + ".");
        }
        JsonArray types = Json.array(area(state, company), "attendance_types");
        JsonObject reason = null;
        if (types.size() > 0) {
            reason = reason(state, company, r.integer("reason_id", 0));
            if (reason == null) {
                throw ApiException.invalid("Please select the attendance type.");
            }
        }
        boolean late = now.isAfter(w.start.plusSeconds(lateGrace(company)));
        if (late && Json.integer(settings, "late_checkin_reason_flag", 0) == 1 && r.str("check_in_late").length() < 3) {
            throw ApiException.invalid("Please enter the reason for checking in late (at least 3 characters).");
        }
        boolean wfh = reason != null && Json.integer(reason, "work_from_home_flag", 0) == 1;
        int branchId = branchFor(r, company, settings, "multilocation_checkin_flag", "checkin");
        double d = checkLocation(r, company, employee, "check_in", branchId, wfh,
                reason != null && Json.integer(reason, "allow_checkin_outside_geofence", 0) == 1);
        String selfie = storeSelfie(r, "check_in_selfie", "attendance");
        if (Json.integer(settings, "check_in_selfie_flag", 0) == 1 && selfie.isEmpty()) {
            throw ApiException.invalid("Please take a selfie to check in.");
        }

        record.addProperty("checked_in_time", now.format(COMMON));
        record.addProperty("shift_id", Json.integer(w.shift, "id", 0));
        record.addProperty("check_in_lat", r.str("check_in_lat"));
        record.addProperty("check_in_long", r.str("check_in_long"));
        record.addProperty("check_in_distance", d < 0 ? "" : String.valueOf(Math.round(d)));
        record.addProperty("check_in_distance_remarks", r.str("check_in_distance_remarks"));
        record.addProperty("check_in_late", late ? r.str("check_in_late") : "");
        record.add("check_in_address", addressOf(r, "check_in_address"));
        record.addProperty("check_in_geo_type", r.str("geo_type"));
        record.addProperty("attendance_type_id", r.integer("attendance_type_id", 0));
        record.addProperty("reason_id", reason == null ? 0 : Json.integer(reason, "id", 0));
        record.addProperty("reason_name", reason == null ? "" : Json.str(reason, "name"));
        record.addProperty("work_from_home_flag", wfh ? 1 : 0);
        record.addProperty("check_in_branch_id", branchId);
        record.addProperty("check_in_selfie", selfie);
        record.addProperty("check_in_face_detection", r.str("face_detection_flag"));
        if (r.has("session_id")) {
            record.addProperty("session_id", r.integer("session_id", 0));
        }
        cacheAddress(company, r.str("check_in_lat"), r.str("check_in_long"), r.str("geo_type"), record.get("check_in_address"));

        JsonObject reply = Json.status(true, "Checked in at " + now.format(SHORT_TIME)
                + (late ? " (" + minutes(Duration.between(w.start, now)) + " late)" : ""));
        reply.addProperty("greeting_message", greeting(now, employee) + " Have a great day at work.");
        reply.addProperty("greeting_icon", "");
        reply.add("marqet_banners_list", new JsonArray());
        return reply;
    }

    /** api/checkout and api/session_check_out (multipart, selfie part check_out_selfie). */
    JsonObject checkOut(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        JsonObject settings = settings(state, company, employee);
        LocalDateTime now = now(state, company);
        Window w = currentWindow(state, company, employee);
        JsonObject record = state.attendance(Json.str(employee, "user_id"), w.day.toString());
        if (Json.str(record, "checked_in_time").isEmpty()) {
            throw ApiException.invalid("You have not checked in yet.");
        }
        if (!Json.str(record, "checked_out_time").isEmpty()) {
            throw ApiException.invalid("You have already checked out at "
                    + LocalDateTime.parse(Json.str(record, "checked_out_time"), COMMON).format(SHORT_TIME) + ".");
        }
        boolean early = now.isBefore(w.end.minusSeconds(Json.integer(settings, "checkout_early_grace_time", 0)));
        if (early && Json.integer(settings, "early_check_out_reason_flag", 0) == 1 && r.str("check_out_early").length() < 3) {
            throw ApiException.invalid("Please enter the reason for checking out early (at least 3 characters).");
        }
        boolean wfh = Json.integer(record, "work_from_home_flag", 0) == 1;
        int branchId = branchFor(r, company, settings, "multilocation_checkout_flag", "checkout");
        double d = checkLocation(r, company, employee, "check_out", branchId, wfh, true);
        String selfie = storeSelfie(r, "check_out_selfie", "attendance");
        if (Json.integer(settings, "check_out_selfie_flag", 0) == 1 && selfie.isEmpty()) {
            throw ApiException.invalid("Please take a selfie to check out.");
        }
        LocalDateTime in = LocalDateTime.parse(Json.str(record, "checked_in_time"), COMMON);
        record.addProperty("checked_out_time", now.format(COMMON));
        record.addProperty("check_out_lat", r.str("check_out_lat"));
        record.addProperty("check_out_long", r.str("check_out_long"));
        record.addProperty("check_out_distance", d < 0 ? "" : String.valueOf(Math.round(d)));
        record.addProperty("check_out_distance_remarks", r.str("check_out_distance_remarks"));
        record.addProperty("check_out_early", early ? r.str("check_out_early") : "");
        record.add("check_out_address", addressOf(r, "check_out_address"));
        record.addProperty("check_out_geo_type", r.str("geo_type"));
        record.addProperty("check_out_branch_id", branchId);
        record.addProperty("check_out_selfie", selfie);
        record.addProperty("session_pending_reason", r.str("session_pending_reason"));
        cacheAddress(company, r.str("check_out_lat"), r.str("check_out_long"), r.str("geo_type"), record.get("check_out_address"));
        String overtime = "";
        if (r.str("overtime_flag").equalsIgnoreCase("y")) {
            long ms = (long) number(r.str("overtime_duration"));
            JsonObject request = MyAttendanceEndpoints.addOvertimeRequest(state, employee, w.day, ms, r.str("minimum_duration_name"), "check_out");
            overtime = " Overtime of " + minutes(Duration.ofMillis(ms)) + " sent for approval.";
            record.addProperty("overtime_request_id", Json.integer(request, "id", 0));
        }
        JsonObject reply = Json.status(true, "Checked out at " + now.format(SHORT_TIME) + ". You worked "
                + minutes(Duration.between(in, now)) + "." + overtime);
        reply.addProperty("greeting_message", "Thank you, " + Json.str(employee, "name").split(" ")[0] + ". See you next time!");
        reply.addProperty("greeting_icon", "");
        reply.add("marqet_banners_list", new JsonArray());
        return reply;
    }

    /** "2 hrs 5 mins". */
    static String minutes(Duration d) {
        long m = Math.max(0, d.toMinutes());
        long h = m / 60;
        m = m % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append(h == 1 ? " hr" : " hrs");
        }
        if (m > 0 || h == 0) {
            sb.append(sb.length() > 0 ? " " : "").append(m).append(m == 1 ? " min" : " mins");
        }
        return sb.toString();
    }

    /** The address object the app sends (a JSON object, or its text); empty when none. */
    private static JsonObject addressOf(ApiRequest r, String key) {
        JsonElement e = r.input.get(key);
        if (e != null && e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        if (e != null && e.isJsonPrimitive()) {
            try {
                JsonElement parsed = JsonParser.parseString(e.getAsString());
                if (parsed.isJsonObject()) {
                    return parsed.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not an address
            }
        }
        return new JsonObject();
    }

    // ------------------------------------------------------------------ addresses

    /** Addresses the devices resolved with the geocoder (geo_type google), kept per company. */
    private void cacheAddress(JsonObject company, String lat, String lon, String geoType, JsonElement address) {
        if (!"google".equals(geoType) || address == null || !address.isJsonObject()
                || addressLine(address.getAsJsonObject()).isEmpty() || number(lat) == 0) {
            return;
        }
        JsonObject area = area(state, company);
        JsonArray cache = area.getAsJsonArray("resolved_addresses");
        if (cache == null) {
            cache = new JsonArray();
            area.add("resolved_addresses", cache);
        }
        JsonObject row = new JsonObject();
        row.addProperty("latitude", lat);
        row.addProperty("longitude", lon);
        row.add("address", address.deepCopy());
        cache.add(row);
    }

    /**
     * api/get_geo_location_address {employee_id, latitude, longitude}: the address the server
     * knows for the point: a branch whose geofence holds it, or an address a device resolved
     * within 100 m; status false when none (the app then asks the geocoder).
     */
    JsonObject geoLocationAddress(ApiRequest r) throws ApiException {
        JsonObject company = state.company(Json.str(r.employee, "company"));
        if (!r.str("employee_id").isEmpty() && r.integer("employee_id", -1) != Json.integer(r.employee, "login_user_id", 0)) {
            throw ApiException.invalid("This address look-up belongs to another employee.");
        }
        double lat = number(r.str("latitude")), lon = number(r.str("longitude"));
        JsonObject found = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : Json.array(area(state, company), "geofences")) {
            JsonObject fence = e.getAsJsonObject();
            JsonObject place = place(company, Json.integer(fence, "place_id", 0));
            if (place == null) {
                continue;
            }
            double d = distance(lat, lon, number(Json.str(place, "latitude")), number(Json.str(place, "longitude")));
            if (d <= Json.integer(fence, "radius", 200) && d < best) {
                best = d;
                found = Json.obj(fence, "address");
            }
        }
        for (JsonElement e : Json.array(area(state, company), "resolved_addresses")) {
            JsonObject row = e.getAsJsonObject();
            double d = distance(lat, lon, number(Json.str(row, "latitude")), number(Json.str(row, "longitude")));
            if (d <= 100 && d < best) {
                best = d;
                found = Json.obj(row, "address");
            }
        }
        JsonObject reply = Json.status(found != null, found == null ? "No address is known for this place." : null);
        reply.addProperty("latitude", r.str("latitude"));
        reply.addProperty("longitude", r.str("longitude"));
        JsonArray list = new JsonArray();
        if (found != null) {
            JsonObject address = found.deepCopy();
            address.addProperty("status", "OK");
            list.add(address);
        }
        reply.add("address", list);
        return reply;
    }

    /**
     * api/multilocation_default_data {is_all_outlet, [lat, lang]}: the branch the employee most
     * likely works at: the company's branch nearest the point, else the employee's own; with its
     * city when every outlet may be chosen.
     */
    JsonObject multiLocationDefault(ApiRequest r) {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        JsonObject settings = settings(state, company, employee);
        JsonObject branch = place(company, Json.integer(employee, "place_id", 0));
        if (r.has("lat") && r.has("lang") && number(r.str("lat")) != 0) {
            double best = Double.MAX_VALUE;
            for (JsonElement e : Json.array(company, "places")) {
                JsonObject p = e.getAsJsonObject();
                double d = distance(number(r.str("lat")), number(r.str("lang")), number(Json.str(p, "latitude")), number(Json.str(p, "longitude")));
                if (d < best) {
                    best = d;
                    branch = p;
                }
            }
        }
        JsonObject reply = Json.status(branch != null, branch == null ? "No work location is assigned to you." : null);
        reply.addProperty("multilocation_checkin_flag", Json.integer(settings, "multilocation_checkin_flag", 0));
        reply.addProperty("multilocation_checkout_flag", Json.integer(settings, "multilocation_checkout_flag", 0));
        reply.addProperty("multilocation_is_all_outlet", Json.integer(settings, "multilocation_is_all_outlet", 0));
        if (branch != null) {
            JsonObject b = Json.row(Json.integer(branch, "id", 0), Json.str(branch, "place_name"));
            b.addProperty("latitude", Json.str(branch, "latitude"));
            b.addProperty("longitude", Json.str(branch, "longitude"));
            reply.add("branch_data", b);
            for (JsonElement c : Json.array(state.seed(), "cities")) {
                if (Json.integer(c.getAsJsonObject(), "id", 0) == Json.integer(branch, "city_id", -1)) {
                    reply.add("city_data", Json.row(Json.integer(branch, "city_id", 0), Json.str(c.getAsJsonObject(), "name")));
                }
            }
        }
        return reply;
    }

    // ------------------------------------------------------------------ selfie verification

    /**
     * api/face_detection (multipart, part check_in_selfie; selfie_restriction_count,
     * attendance_type checkin/checkout): checks the photo is a readable picture of selfie size
     * (the stand-in can't recognise faces: a readable photo at least 100 px on each side counts as
     * a match); the attempts of the day are counted against the limit, after which retakes stop.
     */
    JsonObject faceDetection(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        ApiRequest.Upload upload = r.uploads.get("check_in_selfie");
        if (upload == null || upload.data.length == 0) {
            throw ApiException.invalid("Please take a selfie.");
        }
        Window w = currentWindow(state, company, employee);
        JsonObject record = state.attendance(Json.str(employee, "user_id"), w.day.toString());
        String counter = "face_attempts_" + (r.str("attendance_type").isEmpty() ? "checkin" : r.str("attendance_type"));
        int attempts = Json.integer(record, counter, 0) + 1;
        record.addProperty(counter, attempts);
        int limit = r.integer("selfie_restriction_count", 0);
        int[] size = imageSize(upload.data);
        boolean match = size[0] >= 100 && size[1] >= 100;
        boolean lastTry = limit > 0 && attempts >= limit;

        JsonObject reply = Json.status(true, null);
        reply.addProperty("similarity", match ? "Y" : "N");
        reply.addProperty("similarity_percentage", match ? "100" : "0");
        reply.addProperty("label_message", match ? "Face verified" : "Face not recognised");
        reply.addProperty("logo_flag", "N");
        reply.addProperty("logo_label_message", "");
        reply.addProperty("retake_disable_flag", match || lastTry ? (lastTry ? 1 : 0) : 0);
        reply.addProperty("check_in_enable_flag", match || lastTry ? 1 : 0);
        reply.addProperty("pop_up_prompt_flag", match ? 0 : 1);
        reply.addProperty("pop_up_prompt_message", match ? ""
                : lastTry ? "We could not recognise your face. You have used all " + limit + " attempts; your check will be reviewed."
                : "We could not recognise your face. Please retake the selfie in good light, facing the camera.");
        return reply;
    }

    /** Width and height of a JPEG or PNG picture; {0, 0} when it is neither. */
    static int[] imageSize(byte[] data) {
        try {
            javax.imageio.stream.ImageInputStream in = javax.imageio.ImageIO.createImageInputStream(new ByteArrayInputStream(data));
            java.util.Iterator<javax.imageio.ImageReader> readers = javax.imageio.ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return new int[]{0, 0};
            }
            javax.imageio.ImageReader reader = readers.next();
            reader.setInput(in);
            return new int[]{reader.getWidth(0), reader.getHeight(0)};
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    // ------------------------------------------------------------------ seeded history

    /** Writes the seeded past days (days_ago relative to the server's today) into the records. */
    static void seedHistory(StandInState state) {
        for (JsonObject company : state.companies()) {
            JsonObject area = area(state, company);
            LocalDate today = now(state, company).toLocalDate();
            for (JsonElement e : Json.array(area, "history")) {
                JsonObject h = e.getAsJsonObject();
                JsonObject employee = state.employeeByUserId(Json.str(h, "user_id"));
                if (employee == null) {
                    continue;
                }
                LocalDate day = today.minusDays(Json.integer(h, "days_ago", 1));
                Window w = new Window(shiftOf(state, company, employee, day), day);
                JsonObject record = state.attendance(Json.str(employee, "user_id"), day.toString());
                LocalTime in = time(Json.str(h, "in"), null);
                LocalTime out = time(Json.str(h, "out"), null);
                if (in != null) {
                    record.addProperty("checked_in_time", LocalDateTime.of(day, in).format(COMMON));
                }
                if (out != null) {
                    record.addProperty("checked_out_time", LocalDateTime.of(out.isBefore(in) ? day.plusDays(1) : day, out).format(COMMON));
                }
                record.addProperty("reason_id", Json.integer(h, "reason_id", 0));
                JsonObject reason = reason(state, company, Json.integer(h, "reason_id", 0));
                record.addProperty("reason_name", Json.str(reason, "name"));
                record.addProperty("check_in_late", Json.str(h, "late_reason"));
                record.addProperty("check_out_early", Json.str(h, "early_reason"));
                JsonObject place = place(company, Json.integer(employee, "place_id", 0));
                record.addProperty("check_in_lat", Json.str(place, "latitude"));
                record.addProperty("check_in_long", Json.str(place, "longitude"));
                record.add("check_in_address", Json.obj(geofence(state, company, Json.integer(employee, "place_id", 0)), "address").deepCopy());
            }
        }
    }
}
