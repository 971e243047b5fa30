/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the team
 * leader's team screens.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * A manager's team (the app's teamleader screens other than approvals and the shift roster): My
 * Team's tabs and member list with each member's day (computed from the stored attendance
 * records, the leave area's leaves, the company's holidays and week-offs), a member's details,
 * separation revoke, the on-behalf menu, attendance marked on a member's behalf (written into the
 * member's attendance record, so their own calendar shows it), custom I-am-off requests filed for
 * members (waiting in the approvals), the monthly attendance review of a member (cycle days,
 * status updates, cycle approval), a member's leave counts, outlet transfers, notifications to
 * the team, the TL dashboard tiles and the filter options. Every member endpoint refuses (400) an
 * employee who does not report to the caller.
 */
final class TeamEndpoints {

    static final DateTimeFormatter COMMON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    /** Day codes: {code, title, colour (no '#')}. */
    static final String[][] DAY_STATUSES = {
            {"P", "Present", "2E7D32"}, {"A", "Absent", "C62828"}, {"L", "On Leave", "8E24AA"},
            {"NC", "Not checked in", "F9A825"}, {"W", "Week Off", "757575"}, {"H", "Holiday", "1565C0"}, {"O", "I Am Off", "6D4C41"},
            {"", "Upcoming", "BDBDBD"}};

    private final StandInServer server;
    private final StandInState state;

    private TeamEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(StandInServer server) {
        TeamEndpoints t = new TeamEndpoints(server);
        server.register("api/team_statistics_list", REQUIRED, t::teamTabs);
        server.register("api/my_team_list", REQUIRED, t::teamList);
        server.register("api/v2/get_employee_details", REQUIRED, t::memberDetails);
        server.register("api/tl_separation_revoke", REQUIRED, t::separationRevoke);
        server.register("api/v2/tl_onbehalf", REQUIRED, t::onBehalfMenu);
        server.register("api/get_employee_list_for_on_behalf", REQUIRED, t::onBehalfList);
        server.register("api/on_behalf_attendance", REQUIRED, t::onBehalfAttendance);
        server.register("api/get_custom_im_off_list", REQUIRED, t::customImOffTypes);
        server.register("api/get_employee_list_for_im_off", REQUIRED, t::customImOffMembers);
        server.register("api/apply_shutdown_request", REQUIRED, t::applyCustomImOff);
        server.register("api/get_employee_cycle_attendance_list", REQUIRED, t::cycleAttendance);
        server.register("api/tl_approve_the_employee_cycle_attendance", REQUIRED, t::approveCycle);
        server.register("api/onbehalf_dynamic_im_off", REQUIRED, t::cycleImOff);
        server.register("api/employee_leave_count", REQUIRED, t::leaveCounts);
        server.register("api/get_employee_shuffle_details", REQUIRED, t::shuffleDetails);
        server.register("api/get_shuffle_outlet_details", REQUIRED, t::shuffleOutlet);
        server.register("api/apply_employee_shuffle", REQUIRED, t::applyShuffle);
        server.register("api/cancel_shuffle_employee", REQUIRED, t::cancelShuffle);
        server.register("api/send_notification", REQUIRED, t::sendNotification);
        server.register("api/v2/get_dashboard_list", REQUIRED, t::tlDashboard);
        server.register("api/filter_setup", REQUIRED, t::filterSetup);
        server.register("api/v1/getTeamData", REQUIRED, t::teamAlertness);
        forMembers(server);
    }

    /**
     * The attendance area's per-employee paths, which the manager's screens send for a team
     * member (registered after that area, each keeps its handler for the caller's own requests):
     * api/admin/onbehalf_weekoff and api/update_the_employee_cycle_attendance mark the member's
     * days (forTeamMember); api/day_wise_attendance_detail {my_team_emp_id} and
     * api/multilocation_default_data {is_onbehalf 1, employee_id} are answered for the member.
     */
    static void forMembers(StandInServer server) {
        for (String path : new String[]{"api/admin/onbehalf_weekoff", "api/update_the_employee_cycle_attendance"}) {
            StandInServer.Endpoint own = server.endpoint(path);
            if (own != null) {
                server.register(path, REQUIRED, r -> {
                    JsonObject team = forTeamMember(server, r);
                    return team != null ? team : own.handle(r);
                });
            }
        }
        String[][] asMember = {{"api/day_wise_attendance_detail", "my_team_emp_id"}, {"api/multilocation_default_data", "employee_id"}};
        for (String[] p : asMember) {
            StandInServer.Endpoint own = server.endpoint(p[0]);
            if (own != null) {
                server.register(p[0], REQUIRED, r -> {
                    JsonObject member = p[1].equals("employee_id") && r.integer("is_onbehalf", 0) != 1 ? null
                            : teamMember(server.state(), r, p[1]);
                    if (member != null) {
                        r.employee = member;
                    }
                    return own.handle(r);
                });
            }
        }
    }

    TeamLeaderState tl() {
        return TeamLeaderState.of(state);
    }

    JsonObject seed() {
        return tl().seed();
    }

    // ------------------------------------------------------------------ the team

    /** The employees who report to the manager, in seed order. */
    List<JsonObject> team(JsonObject manager) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : state.employees(Json.str(manager, "company"))) {
            if (Json.str(e, "manager").equalsIgnoreCase(Json.str(manager, "user_id"))) {
                list.add(e);
            }
        }
        return list;
    }

    /** The team member with this numeric id (login_user_id); refused when not in the caller's team. */
    JsonObject member(ApiRequest r, int id) throws ApiException {
        JsonObject e = state.employeeByLoginUserId(id);
        if (e == null || !ApprovalEndpoints.inTeam(e, r.employee)) {
            throw ApiException.invalid("This employee is not in your team.");
        }
        return e;
    }

    JsonObject company(JsonObject employee) {
        return state.company(Json.str(employee, "company"));
    }

    LocalDate today(JsonObject employee) {
        return tl().today(company(employee));
    }

    /** The employee's approved leave on the day, null when none. */
    LeaveStore.Leave leaveOn(JsonObject employee, LocalDate day) {
        for (LeaveStore.Leave l : state.leaves().of(Json.str(employee, "user_id"))) {
            if (l.status == LeaveStore.Status.APPROVED && l.covers(day)) {
                return l;
            }
        }
        return null;
    }

    /** The employee's shift window on the day (start, end; an end before the start is the next day). */
    LocalDateTime[] shiftWindow(JsonObject employee, LocalDate day) {
        JsonObject shift = ApprovalEndpoints.shift(state, employee, "");
        LocalTime start = LocalTime.parse(Json.str(shift, "start_time").isEmpty() ? "09:00:00" : Json.str(shift, "start_time"));
        LocalTime end = LocalTime.parse(Json.str(shift, "end_time").isEmpty() ? "18:00:00" : Json.str(shift, "end_time"));
        return new LocalDateTime[]{day.atTime(start), (end.isBefore(start) ? day.plusDays(1) : day).atTime(end)};
    }

    /**
     * The employee's day: {code, title, color} (DAY_STATUSES) from the attendance record (a
     * check-in, or a status a manager marked), an approved leave, the company's holidays and
     * week-offs; a past working day with nothing is absent, today before the shift ends is "not
     * checked in", a future day upcoming.
     */
    String[] dayStatus(JsonObject employee, LocalDate day) {
        JsonObject company = company(employee);
        JsonObject record = state.attendance(Json.str(employee, "user_id"), day.toString());
        LocalDateTime now = tl().now(company);
        String code;
        if (!Json.str(record, "checked_in_time").isEmpty()) {
            code = "P";
        } else if (!Json.str(record, "marked_status").isEmpty()) {
            String marked = Json.str(record, "marked_status");
            code = marked.equals("absent") ? "A" : marked.equals("week_off") ? "W" : marked.equals("dynamic_im_off") ? "O" : "P";
        } else if (leaveOn(employee, day) != null) {
            code = "L";
        } else if (MyAttendanceEndpoints.holiday(company, day) != null) {
            code = "H";
        } else if (MyAttendanceEndpoints.isWeekOff(state, company, day)) {
            code = "W";
        } else if (day.isAfter(now.toLocalDate())) {
            code = "";
        } else if (now.isBefore(shiftWindow(employee, day)[1])) {
            code = "NC";
        } else {
            code = "A";
        }
        for (String[] s : DAY_STATUSES) {
            if (s[0].equals(code)) {
                return s;
            }
        }
        return DAY_STATUSES[DAY_STATUSES.length - 1];
    }

    /** The seed's date filters of My Team ({id, name, new_type_flag, custom_date_flag}). */
    JsonArray dateFilters() {
        return Json.array(seed(), "team_date_filters").deepCopy();
    }

    /** The days a My Team filter covers: type 1 today, 2 yesterday, 3 this month so far, 4 from/to. */
    LocalDate[] range(ApiRequest r) throws ApiException {
        LocalDate today = today(r.employee);
        int type = r.integer("type_id", 1);
        switch (type) {
            case 2:
                return new LocalDate[]{today.minusDays(1), today.minusDays(1)};
            case 3:
                return new LocalDate[]{today.withDayOfMonth(1), today};
            case 4:
                try {
                    LocalDate from = LocalDate.parse(r.str("from_date"));
                    LocalDate to = LocalDate.parse(r.str("to_date"));
                    if (to.isBefore(from)) {
                        throw ApiException.invalid("The end date must not be before the start date.");
                    }
                    if (to.toEpochDay() - from.toEpochDay() + 1 > 31) {
                        throw ApiException.invalid("Date range must be less than or equal to 31 days");
                    }
                    return new LocalDate[]{from, to};
                } catch (java.time.format.DateTimeParseException e) {
                    throw ApiException.invalid("Please choose the dates.");
                }
            default:
                return new LocalDate[]{today, today};
        }
    }

    /** A member's row of My Team: the day's status, or (for a range) the present days and their share. */
    JsonObject memberRow(JsonObject employee, LocalDate[] range) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(employee, "login_user_id", 0));
        row.addProperty("emp_id", Json.str(employee, "emp_code"));
        row.addProperty("employee_name", Json.str(employee, "name"));
        row.addProperty("role_name", Json.str(employee, "designation"));
        row.addProperty("profile_picture", Json.str(employee, "profile_picture"));
        JsonObject separation = separation(employee);
        row.addProperty("employee_last_working_date", separation == null ? "" : Json.str(separation, "last_working_date"));
        row.addProperty("separation_applied_flag", separation != null && !Json.flag(separation, "approved") ? 1 : 0);
        row.addProperty("admin_full_and_final_flag", separation != null && Json.flag(separation, "approved") ? 1 : 0);
        if (range[0].equals(range[1])) {
            String[] s = dayStatus(employee, range[0]);
            row.addProperty("attendance_status", s[1]);
            row.addProperty("color_code", s[2]);
            row.addProperty("percentage", 0);
            row.addProperty("no_of_days", 0);
        } else {
            int present = 0, working = 0;
            for (LocalDate d = range[0]; !d.isAfter(range[1]); d = d.plusDays(1)) {
                String code = dayStatus(employee, d)[0];
                if (code.equals("P")) {
                    present++;
                }
                if (code.equals("P") || code.equals("A") || code.equals("L") || code.equals("NC")) {
                    working++;
                }
            }
            int percentage = working == 0 ? 0 : Math.round(present * 100f / working);
            row.addProperty("attendance_status", present + " of " + working + " days present");
            row.addProperty("color_code", percentage >= 90 ? "2E7D32" : percentage >= 75 ? "F9A825" : "C62828");
            row.addProperty("percentage", percentage);
            row.addProperty("no_of_days", present);
        }
        return row;
    }

    /** Which tab (list_key) the member's row falls under: day codes for one day, shares for a range. */
    static List<Integer> tabsOf(JsonObject row, boolean oneDay) {
        List<Integer> keys = new ArrayList<>();
        keys.add(0);
        if (oneDay) {
            String title = Json.str(row, "attendance_status");
            String[][] map = {{"Present", "1"}, {"Absent", "2"}, {"On Leave", "3"}, {"Not checked in", "4"}, {"Week Off", "5"}, {"Holiday", "5"}, {"I Am Off", "5"}};
            for (String[] m : map) {
                if (m[0].equals(title)) {
                    keys.add(Integer.parseInt(m[1]));
                }
            }
        } else {
            keys.add(Json.integer(row, "percentage", 0) >= 90 ? 6 : 7);
        }
        return keys;
    }

    static final String[][] DAY_TABS = {{"0", "All"}, {"1", "Present"}, {"2", "Absent"}, {"3", "On Leave"}, {"4", "Not Checked In"}, {"5", "Off"}};
    static final String[][] RANGE_TABS = {{"0", "All"}, {"6", "90% and above"}, {"7", "Below 90%"}};

    /** The separation of a member in progress (seed teamleader.separations, or the NDC records of the claim area), null when none. */
    JsonObject separation(JsonObject employee) {
        return tl().separation(Json.str(employee, "user_id"));
    }

    /** api/team_statistics_list {type_id, from_date, to_date}: TLMyTeamTabResponse (tabs with counts, filters, revoke reasons). */
    JsonObject teamTabs(ApiRequest r) throws ApiException {
        if (Json.integer(r.employee, "team_leader", 0) != 1) {
            throw ApiException.invalid("My Team is for team leaders only.");
        }
        LocalDate[] range = range(r);
        boolean oneDay = range[0].equals(range[1]);
        String[][] tabs = oneDay ? DAY_TABS : RANGE_TABS;
        int[] counts = new int[8];
        for (JsonObject e : team(r.employee)) {
            for (int key : tabsOf(memberRow(e, range), oneDay)) {
                counts[key]++;
            }
        }
        JsonArray tabList = new JsonArray();
        for (String[] t : tabs) {
            JsonObject tab = new JsonObject();
            tab.addProperty("title", t[1]);
            tab.addProperty("count", counts[Integer.parseInt(t[0])]);
            tab.addProperty("list_key", Integer.parseInt(t[0]));
            tabList.add(tab);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("tab_list", tabList);
        reply.add("filter_list", dateFilters());
        reply.add("separation_revoke_reason", Json.array(seed(), "separation_revoke_reasons").deepCopy());
        return reply;
    }

    /** api/my_team_list {page, limit, type_id, from_date, to_date, list_key, search}: TLMyTeamResponse. */
    JsonObject teamList(ApiRequest r) throws ApiException {
        LocalDate[] range = range(r);
        boolean oneDay = range[0].equals(range[1]);
        int listKey = r.integer("list_key", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : team(r.employee)) {
            JsonObject row = memberRow(e, range);
            if (ApprovalEndpoints.matches(r, e) && tabsOf(row, oneDay).contains(listKey < 0 ? 0 : listKey)) {
                rows.add(row);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : ApprovalEndpoints.page(r, rows, 15)) {
            list.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("team_list", list);
        reply.add("separation_revoke_reason", Json.array(seed(), "separation_revoke_reasons").deepCopy());
        reply.addProperty("total_count", rows.size());
        return reply;
    }

    /** The address parts of the member's work place (the attendance area's geofence address). */
    static void addAddress(StandInState state, JsonObject target, JsonObject employee) {
        JsonObject place = ApprovalEndpoints.place(state, employee);
        JsonObject address = Json.obj(AttendanceEndpoints.geofence(state, state.company(Json.str(employee, "company")),
                Json.integer(employee, "place_id", 0)), "address");
        target.addProperty("branch_name", Json.str(place, "place_name"));
        target.addProperty("building_name", Json.str(address, "street"));
        target.addProperty("branch_street", (Json.str(address, "route") + ", " + Json.str(address, "locality")).replaceAll("^, |, $", ""));
        target.addProperty("city_name", Json.str(address, "city"));
        target.addProperty("state", Json.str(address, "state"));
        target.addProperty("country", Json.str(address, "country"));
        target.addProperty("pincode", Json.str(address, "postal_code"));
    }

    /** api/v2/get_employee_details {emp_id}: TLMyTeamEmpDetailsResponse (profile, work place, manager, today's shift). */
    JsonObject memberDetails(ApiRequest r) throws ApiException {
        JsonObject employee = member(r, r.integer("emp_id", -1));
        JsonObject details = new JsonObject();
        details.addProperty("emp_id", Json.str(employee, "emp_code"));
        details.addProperty("profile_picture", Json.str(employee, "profile_picture"));
        details.addProperty("employee_name", Json.str(employee, "name"));
        details.addProperty("role_name", Json.str(employee, "designation"));
        details.addProperty("manager_name", Json.str(r.employee, "name"));
        details.addProperty("contact_no", Json.str(employee, "mobile"));
        addAddress(state, details, employee);
        JsonArray list = new JsonArray();
        list.add(details);
        LocalDate today = today(employee);
        JsonObject shiftRow = ApprovalEndpoints.shift(state, employee, "");
        JsonObject record = state.attendance(Json.str(employee, "user_id"), today.toString());
        String[] status = dayStatus(employee, today);
        JsonObject shift = new JsonObject();
        shift.addProperty("start_date", today.format(SHOWN));
        shift.addProperty("shift_name", Json.str(shiftRow, "name"));
        shift.addProperty("status", status[1]);
        shift.addProperty("color_code", status[2]);
        shift.addProperty("check_in_time", time(Json.str(record, "checked_in_time")));
        shift.addProperty("check_out_time", time(Json.str(record, "checked_out_time")));
        shift.addProperty("checkout_flag", Json.str(record, "checked_out_time").isEmpty() ? 0 : 1);
        JsonObject reply = Json.status(true, null);
        reply.add("emp_details", list);
        reply.add("shift", shift);
        return reply;
    }

    /** "2025-01-05 09:30:00" as "09:30 AM"; "" stays "". */
    static String time(String dateTime) {
        try {
            return LocalDateTime.parse(dateTime, COMMON).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
        } catch (RuntimeException e) {
            return dateTime;
        }
    }

    /** api/tl_separation_revoke {emp_id, separation_revoke_id}: withdraws a member's pending separation. */
    JsonObject separationRevoke(ApiRequest r) throws ApiException {
        JsonObject employee = member(r, r.integer("emp_id", -1));
        JsonObject separation = separation(employee);
        if (separation == null || Json.flag(separation, "approved")) {
            throw ApiException.invalid("There is no pending separation to revoke for " + Json.str(employee, "name") + ".");
        }
        String reason = TeamLeaderState.reasonText(Json.array(seed(), "separation_revoke_reasons"), r.str("separation_revoke_id"));
        if (reason == null) {
            throw ApiException.invalid("Please select a reason for the revoke.");
        }
        tl().revokeSeparation(Json.str(employee, "user_id"), Json.str(r.employee, "user_id"), reason);
        return Json.status(true, "The separation of " + Json.str(employee, "name") + " is revoked.");
    }

    /** api/v2/tl_onbehalf {}: the on-behalf menu (seed teamleader.on_behalf: id, title, type, icon). */
    JsonObject onBehalfMenu(ApiRequest r) throws ApiException {
        if (Json.integer(r.employee, "team_leader", 0) != 1) {
            throw ApiException.invalid("On-behalf actions are for team leaders only.");
        }
        JsonObject reply = Json.status(true, null);
        reply.add("on_behalf_list", Json.array(seed(), "on_behalf").deepCopy());
        return reply;
    }

    // ------------------------------------------------------------------ attendance on behalf

    /** The attendance types the manager can mark ({id, name, data_type}), and their reasons. */
    JsonArray onBehalfTypes() {
        return Json.array(seed(), "on_behalf_attendance_types").deepCopy();
    }

    /** The attendance reasons of the company (the attendance area's attendance type reasons) as {id, name}. */
    JsonArray attendanceReasons(JsonObject company) {
        JsonArray reasons = new JsonArray();
        for (JsonElement t : Json.array(AttendanceEndpoints.area(state, company), "attendance_types")) {
            for (JsonElement e : Json.array(t.getAsJsonObject(), "reasons")) {
                reasons.add(Json.row(Json.integer(e.getAsJsonObject(), "id", 0), Json.str(e.getAsJsonObject(), "name")));
            }
        }
        return reasons;
    }

    /** Whether the member's attendance for the day can still be marked: nothing stored yet and not on leave. */
    String markBlock(JsonObject employee, LocalDate day) {
        JsonObject record = state.attendance(Json.str(employee, "user_id"), day.toString());
        if (!Json.str(record, "checked_in_time").isEmpty()) {
            return Json.str(employee, "name") + " has already checked in today.";
        }
        if (!Json.str(record, "marked_status").isEmpty()) {
            return "The attendance of " + Json.str(employee, "name") + " is already marked for today.";
        }
        if (leaveOn(employee, day) != null) {
            return Json.str(employee, "name") + " is on leave today.";
        }
        return "";
    }

    /**
     * api/get_employee_list_for_on_behalf {page, limit, search, shifts}: OnBehalfAttendanceResult:
     * the members with today's shift (edit_flag 0 with the reason when today can't be marked).
     */
    JsonObject onBehalfList(ApiRequest r) {
        JsonObject company = state.company(Json.str(r.employee, "company"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : team(r.employee)) {
            if (!ApprovalEndpoints.matches(r, e)) {
                continue;
            }
            JsonObject shift = ApprovalEndpoints.shift(state, e, "");
            if (r.has("shifts") && r.integer("shifts", -1) != Json.integer(shift, "id", 0)) {
                continue;
            }
            LocalDate today = today(e);
            LocalDateTime[] window = shiftWindow(e, today);
            String block = markBlock(e, today);
            String[] names = Json.str(e, "name").split(" ", 2);
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(e, "login_user_id", 0));
            row.addProperty("emp_id", Json.str(e, "emp_code"));
            row.addProperty("first_name", names[0]);
            row.addProperty("last_name", names.length > 1 ? names[1] : "");
            row.addProperty("role_name", Json.str(e, "designation"));
            row.addProperty("profile_picture", Json.str(e, "profile_picture"));
            row.addProperty("edit_flag", block.isEmpty() ? 1 : 0);
            row.addProperty("check_out_flag", 1);
            row.addProperty("shift_id", Json.integer(shift, "id", 0));
            row.addProperty("shift_name", Json.str(shift, "name"));
            row.addProperty("shift_start_time", window[0].format(COMMON));
            row.addProperty("shift_end_time", window[1].format(COMMON));
            row.add("overtime_data", MyAttendanceEndpoints.overtimeData(state, company, today));
            row.addProperty("alert_message", block);
            rows.add(row);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : ApprovalEndpoints.page(r, rows, 15)) {
            list.add(row);
        }
        JsonObject details = new JsonObject();
        details.add("attendance_type", onBehalfTypes());
        details.add("attendance_reason", attendanceReasons(company));
        details.add("employee_list", list);
        details.addProperty("total_count", rows.size());
        JsonObject reply = Json.status(true, null);
        reply.add("on_behalf_details", details);
        reply.add("absent_reason", Json.array(seed(), "absent_reasons").deepCopy());
        reply.add("ot_approval_reasons", tl().approvalReasons());
        reply.addProperty("open_shift_buffer_time", 16);
        reply.addProperty("add_shift_on_check_in_flag", 0);
        reply.add("shifts", new JsonArray());
        return reply;
    }

    /** The members named by employee_ids, each checked to be in the caller's team. */
    List<JsonObject> members(ApiRequest r) throws ApiException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : Json.array(r.input, "employee_ids")) {
            list.add(member(r, (int) AttendanceEndpoints.number(id.getAsString())));
        }
        if (list.isEmpty()) {
            throw ApiException.invalid("Please select the employees.");
        }
        return list;
    }

    /**
     * api/on_behalf_attendance {check_in_time, check_out_time, shift_id, attendance_type_id,
     * reason_id, on_behalf_remarks, employee_ids[], overtime...}: marks the members present with
     * these times: written into each one's attendance record for the day, as a check-in would be.
     */
    JsonObject onBehalfAttendance(ApiRequest r) throws ApiException {
        List<JsonObject> members = members(r);
        LocalDateTime in;
        LocalDateTime out;
        try {
            in = LocalDateTime.parse(r.str("check_in_time"), COMMON);
            out = r.str("check_out_time").isEmpty() ? null : LocalDateTime.parse(r.str("check_out_time"), COMMON);
        } catch (RuntimeException e) {
            throw ApiException.invalid("Please select the check-in time.");
        }
        if (out != null && !out.isAfter(in)) {
            throw ApiException.invalid("The check-out time must be after the check-in time.");
        }
        if (r.str("on_behalf_remarks").length() < 3) {
            throw ApiException.invalid("Please enter the reason (at least 3 characters).");
        }
        JsonObject company = state.company(Json.str(r.employee, "company"));
        JsonObject reason = AttendanceEndpoints.reason(state, company, r.integer("reason_id", 0));
        if (reason == null) {
            throw ApiException.invalid("Please select the attendance type.");
        }
        LocalDate day = in.toLocalDate();
        for (JsonObject e : members) {
            String block = markBlock(e, day);
            if (!block.isEmpty()) {
                throw ApiException.invalid(block);
            }
        }
        for (JsonObject e : members) {
            JsonObject record = state.attendance(Json.str(e, "user_id"), day.toString());
            record.addProperty("checked_in_time", in.format(COMMON));
            if (out != null) {
                record.addProperty("checked_out_time", out.format(COMMON));
            }
            record.addProperty("reason_id", Json.integer(reason, "id", 0));
            record.addProperty("reason_name", Json.str(reason, "name"));
            record.addProperty("marked_by", Json.str(r.employee, "user_id"));
            record.addProperty("on_behalf_remarks", r.str("on_behalf_remarks"));
            JsonObject mark = new JsonObject();
            mark.addProperty("user_id", Json.str(e, "user_id"));
            mark.addProperty("date", day.toString());
            mark.addProperty("status", "present");
            mark.addProperty("marked_by", Json.str(r.employee, "user_id"));
            mark.addProperty("remarks", r.str("on_behalf_remarks"));
            tl().addMark(mark);
        }
        return Json.status(true, members.size() == 1
                ? "Attendance of " + Json.str(members.get(0), "name") + " is marked for " + day.format(SHOWN) + "."
                : "Attendance of " + members.size() + " employees is marked for " + day.format(SHOWN) + ".");
    }

    /**
     * The manager's week-off / absent / comp-off on a member's behalf (api/admin/onbehalf_weekoff
     * with onbehalf_flag 1, and the monthly review's status updates): the day is marked in each
     * member's attendance record at once.
     */
    JsonObject markDays(ApiRequest r, List<JsonObject> members, List<LocalDate> days, String status, String reasonText) throws ApiException {
        for (JsonObject e : members) {
            for (LocalDate day : days) {
                if (day.isAfter(today(e))) {
                    throw ApiException.invalid("You can't mark attendance for a future date.");
                }
            }
        }
        for (JsonObject e : members) {
            for (LocalDate day : days) {
                JsonObject record = state.attendance(Json.str(e, "user_id"), day.toString());
                record.addProperty("marked_status", status);
                record.addProperty("marked_reason_name", reasonText);
                record.addProperty("marked_by", Json.str(r.employee, "user_id"));
                JsonObject mark = new JsonObject();
                mark.addProperty("user_id", Json.str(e, "user_id"));
                mark.addProperty("date", day.toString());
                mark.addProperty("status", status);
                mark.addProperty("marked_by", Json.str(r.employee, "user_id"));
                mark.addProperty("remarks", reasonText);
                tl().addMark(mark);
            }
        }
        return Json.status(true, "Attendance updated for " + (members.size() == 1 ? Json.str(members.get(0), "name") : members.size() + " employees") + ".");
    }

    /**
     * For the attendance area's shared paths (api/admin/onbehalf_weekoff,
     * api/update_the_employee_cycle_attendance, api/day_wise_attendance_detail) when a manager
     * sends them for a team member: the reply, or null when the request is the caller's own.
     * onbehalf_weekoff {onbehalf_flag 1, attendance_date | regularize_date (none from the
     * on-behalf list: today), attendance_type, iamoff_reason | absent_reason_id, employee_ids[]}; update_the_employee_cycle_attendance {emp_id,
     * attendance_status, cycle_date[] | attendance_date, reason_id}.
     */
    static JsonObject forTeamMember(StandInServer server, ApiRequest r) throws ApiException {
        TeamEndpoints t = new TeamEndpoints(server);
        int self = Json.integer(r.employee, "login_user_id", 0);
        switch (r.path) {
            case "api/admin/onbehalf_weekoff": {
                boolean others = false;
                for (JsonElement id : Json.array(r.input, "employee_ids")) {
                    others |= (int) AttendanceEndpoints.number(id.getAsString()) != self;
                }
                if (!others && r.integer("onbehalf_flag", 0) != 1) {
                    return null;
                }
                String date = r.str("attendance_date").isEmpty() ? r.str("regularize_date") : r.str("attendance_date");
                // An absent marked with one of the absent reasons sends no text of its own.
                String reason = r.str("iamoff_reason");
                if (reason.isEmpty() && r.has("absent_reason_id")) {
                    reason = TeamLeaderState.reasonText(Json.array(t.seed(), "absent_reasons"), r.str("absent_reason_id"));
                    if (reason == null) {
                        throw ApiException.invalid("Please select the absent reason.");
                    }
                }
                if (reason.length() < 3) {
                    throw ApiException.invalid("Please enter the reason (at least 3 characters).");
                }
                List<JsonObject> members = t.members(r);
                List<LocalDate> days = new ArrayList<>();
                if (date.isEmpty()) {
                    // The on-behalf attendance list (no date sent) marks the members' today.
                    days.add(t.today(r.employee));
                    for (JsonObject e : members) {
                        String block = t.markBlock(e, days.get(0));
                        if (!block.isEmpty()) {
                            throw ApiException.invalid(block);
                        }
                    }
                } else {
                    days.add(parseDay(date));
                }
                return t.markDays(r, members, days, r.str("attendance_type"), reason);
            }
            case "api/update_the_employee_cycle_attendance": {
                if (r.integer("emp_id", self) == self) {
                    return null;
                }
                JsonObject employee = t.member(r, r.integer("emp_id", -1));
                List<JsonObject> members = new ArrayList<>();
                members.add(employee);
                List<LocalDate> days = new ArrayList<>();
                for (JsonElement d : Json.array(r.input, "cycle_date")) {
                    days.add(parseDay(d.getAsString()));
                }
                if (days.isEmpty() && !r.str("attendance_date").isEmpty()) {
                    days.add(parseDay(r.str("attendance_date")));
                }
                if (days.isEmpty()) {
                    throw ApiException.invalid("Please select the days.");
                }
                String status = r.str("attendance_status");
                JsonObject company = server.state().company(Json.str(r.employee, "company"));
                JsonObject reason = AttendanceEndpoints.reason(server.state(), company, r.integer("reason_id", 0));
                if (status.equals("present") && !r.str("check_in_time").isEmpty() && days.size() == 1) {
                    JsonObject record = server.state().attendance(Json.str(employee, "user_id"), days.get(0).toString());
                    record.addProperty("checked_in_time", r.str("check_in_time"));
                    record.addProperty("checked_out_time", r.str("check_out_time"));
                }
                return t.markDays(r, members, days, status, reason == null ? status : Json.str(reason, "name"));
            }
            default:
                return null;
        }
    }

    /**
     * For the attendance area's per-employee paths a manager sends for a team member
     * (api/day_wise_attendance_detail {my_team_emp_id}, api/multilocation_default_data
     * {is_onbehalf 1, employee_id}): the member named by the key when it is not the caller, so the
     * reply can be computed for them; null when the key is absent or names the caller. Refused
     * (400) when the member does not report to the caller.
     */
    static JsonObject teamMember(StandInState state, ApiRequest r, String key) throws ApiException {
        int id = r.integer(key, -1);
        if (id < 0 || id == Json.integer(r.employee, "login_user_id", 0)) {
            return null;
        }
        JsonObject e = state.employeeByLoginUserId(id);
        if (e == null || !ApprovalEndpoints.inTeam(e, r.employee)) {
            throw ApiException.invalid("This employee is not in your team.");
        }
        return e;
    }

    /** A day as the screens send it: yyyy-MM-dd (a date-time's date part) or dd-MM-yyyy. */
    static LocalDate parseDay(String text) throws ApiException {
        String t = text.trim().length() > 10 ? text.trim().substring(0, 10) : text.trim();
        try {
            return t.matches("\\d{2}-\\d{2}-\\d{4}") ? LocalDate.parse(t, DateTimeFormatter.ofPattern("dd-MM-yyyy")) : LocalDate.parse(t);
        } catch (RuntimeException e) {
            throw ApiException.invalid("Please select the date.");
        }
    }

    // ------------------------------------------------------------------ custom I-am-off on behalf

    /** api/get_custom_im_off_list {}: the custom I-am-off types as SuccessResult.values. */
    JsonObject customImOffTypes(ApiRequest r) {
        JsonObject reply = Json.status(true, null);
        reply.add("values", Json.array(seed(), "custom_im_off_types").deepCopy());
        return reply;
    }

    /** The name of the custom I-am-off type with this id; refused when there is none. */
    private String customImOffType(int setup) throws ApiException {
        String type = TeamLeaderState.reasonText(Json.array(seed(), "custom_im_off_types"), String.valueOf(setup));
        if (type == null) {
            throw ApiException.invalid("Please select the I am off type.");
        }
        return type;
    }

    /** api/get_employee_list_for_im_off {im_off_setup_id, page, limit, search}: OnBehalfCustomIAmOffResult. */
    JsonObject customImOffMembers(ApiRequest r) throws ApiException {
        int setup = r.integer("im_off_setup_id", 0);
        String type = customImOffType(setup);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : team(r.employee)) {
            if (!ApprovalEndpoints.matches(r, e)) {
                continue;
            }
            boolean waiting = false;
            for (JsonObject req : tl().pending("shutdown", Json.str(r.employee, "user_id"))) {
                waiting |= Json.str(req, "user_id").equalsIgnoreCase(Json.str(e, "user_id")) && Json.integer(req, "setup_id", 0) == setup;
            }
            String[] names = Json.str(e, "name").split(" ", 2);
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(e, "login_user_id", 0));
            row.addProperty("emp_id", Json.str(e, "emp_code"));
            row.addProperty("first_name", names[0]);
            row.addProperty("last_name", names.length > 1 ? names[1] : "");
            row.addProperty("role_name", Json.str(e, "designation"));
            row.addProperty("profile_picture", Json.str(e, "profile_picture"));
            row.addProperty("edit_flag", waiting ? 0 : 1);
            rows.add(row);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : ApprovalEndpoints.page(r, rows, 15)) {
            list.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total_count", rows.size());
        reply.addProperty("note_text", "A " + type + " request is already waiting for approval for this employee.");
        reply.add("employee_list", list);
        return reply;
    }

    /** api/apply_shutdown_request {employee_ids[], id}: files a custom I-am-off request (today) for each member. */
    JsonObject applyCustomImOff(ApiRequest r) throws ApiException {
        int setup = r.integer("id", 0);
        String type = customImOffType(setup);
        List<JsonObject> members = members(r);
        for (JsonObject e : members) {
            String day = today(e).toString();
            JsonObject fields = new JsonObject();
            fields.addProperty("from_date", day);
            fields.addProperty("to_date", day);
            fields.addProperty("setup_id", setup);
            fields.addProperty("reason", type + " (applied by " + Json.str(r.employee, "name") + ")");
            fields.addProperty("applied_by", Json.str(r.employee, "user_id"));
            tl().add("shutdown", Json.str(e, "user_id"), fields);
        }
        return Json.status(true, type + " is applied for " + (members.size() == 1 ? Json.str(members.get(0), "name") : members.size() + " employees") + ".");
    }

    // ------------------------------------------------------------------ monthly attendance review

    /** {start, end} of a cycle: 1 = the current month, 2 = the previous month. */
    LocalDate[] cycle(JsonObject employee, int cycle) {
        LocalDate first = today(employee).withDayOfMonth(1);
        if (cycle == 2) {
            first = first.minusMonths(1);
        }
        return new LocalDate[]{first, first.withDayOfMonth(first.lengthOfMonth())};
    }

    /**
     * api/get_employee_cycle_attendance_list {emp_id, current_cycle}: MonthlyAttendanceResponce:
     * the member's days of the cycle (status, colour, whether the manager can update it), the
     * statuses the manager can set, the work place, the legend and both cycles (the previous one
     * can be approved once, the current one when it has ended).
     */
    JsonObject cycleAttendance(ApiRequest r) throws ApiException {
        JsonObject employee = member(r, r.integer("emp_id", -1));
        int which = r.integer("current_cycle", 1) == 2 ? 2 : 1;
        LocalDate[] range = cycle(employee, which);
        boolean approved = tl().cycleApproved(Json.str(employee, "user_id"), range[0].toString());
        LocalDate today = today(employee);
        // Days of the running cycle are marked one by one (the day's regularize screen); an ended
        // cycle is reviewed in bulk and approved.
        boolean running = !range[1].isBefore(today);
        JsonArray days = new JsonArray();
        for (LocalDate d = range[0]; !d.isAfter(range[1]); d = d.plusDays(1)) {
            String[] s = dayStatus(employee, d);
            JsonObject day = new JsonObject();
            day.addProperty("shift_date", d.toString());
            day.addProperty("status", s[1]);
            day.addProperty("color", s[2]);
            boolean editable = !approved && !d.isAfter(today) && !s[0].equals("L") && !s[0].equals("H");
            day.addProperty("edit_flag", editable ? 1 : 0);
            day.addProperty("ot_edit_flag", editable && running ? 1 : 0);
            days.add(day);
        }
        JsonArray branch = new JsonArray();
        JsonObject b = new JsonObject();
        addAddress(state, b, employee);
        b.addProperty("manager_name", Json.str(r.employee, "name"));
        b.addProperty("contact_no", Json.str(employee, "mobile"));
        b.addProperty("segment_name", Json.str(employee, "department"));
        branch.add(b);
        JsonArray colours = new JsonArray();
        for (String[] s : DAY_STATUSES) {
            if (!s[0].isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("title", s[1]);
                c.addProperty("code", s[2]);
                colours.add(c);
            }
        }
        JsonArray cycles = new JsonArray();
        for (int c = 1; c <= 2; c++) {
            LocalDate[] cr = cycle(employee, c);
            JsonObject cd = new JsonObject();
            cd.addProperty("cycle_start_date", cr[0].toString());
            cd.addProperty("cycle_end_date", cr[1].toString());
            cd.addProperty("current_cycle", c);
            boolean ended = cr[1].isBefore(today);
            cd.addProperty("display_approval_cycle_flag", ended && !tl().cycleApproved(Json.str(employee, "user_id"), cr[0].toString()) ? 1 : 0);
            cycles.add(cd);
        }
        JsonObject company = company(employee);
        JsonObject reply = Json.status(true, null);
        reply.add("attendance_details", days);
        reply.add("attendance_status", Json.array(seed(), "cycle_statuses").deepCopy());
        reply.add("branch_details", branch);
        reply.add("present_reason", attendanceReasons(company));
        reply.add("color_types", colours);
        reply.add("attendance_type", onBehalfTypes());
        reply.add("ot_approval_reasons", tl().approvalReasons());
        reply.add("shifts", new JsonArray());
        reply.add("attendance_count", new JsonArray());
        reply.add("cycle_details", cycles);
        reply.addProperty("employee_info", Json.str(employee, "name"));
        reply.addProperty("attendance_type_status", "");
        reply.addProperty("shuffle_flag", 1);
        reply.addProperty("shuffle_manager_flag", 1);
        reply.addProperty("add_shift_on_check_in_flag", 0);
        reply.addProperty("manager_mark_past_day_attendance_flag", running ? 1 : 0);
        reply.addProperty("view_type_id", 0);
        reply.addProperty("cycle_attendance_flag", approved ? 0 : 1);
        return reply;
    }

    /** api/tl_approve_the_employee_cycle_attendance {emp_id, cycle_start_date, cycle_end_date}: closes the cycle. */
    JsonObject approveCycle(ApiRequest r) throws ApiException {
        JsonObject employee = member(r, r.integer("emp_id", -1));
        LocalDate start = parseDay(r.str("cycle_start_date"));
        LocalDate end = parseDay(r.str("cycle_end_date"));
        if (!end.isBefore(today(employee))) {
            throw ApiException.invalid("The cycle can be approved once it has ended.");
        }
        if (tl().cycleApproved(Json.str(employee, "user_id"), start.toString())) {
            throw ApiException.invalid("This cycle is already approved.");
        }
        JsonObject approval = new JsonObject();
        approval.addProperty("user_id", Json.str(employee, "user_id"));
        approval.addProperty("cycle_start_date", start.toString());
        approval.addProperty("cycle_end_date", end.toString());
        approval.addProperty("approved_by", Json.str(r.employee, "user_id"));
        tl().addCycleApproval(approval);
        return Json.status(true, "The attendance of " + Json.str(employee, "name") + " from " + start.format(SHOWN) + " to "
                + end.format(SHOWN) + " is approved.");
    }

    /** api/onbehalf_dynamic_im_off {id, emp_id, cycle_date[]}: the cycle's "store shutdown" status on the days. */
    JsonObject cycleImOff(ApiRequest r) throws ApiException {
        JsonObject employee = member(r, r.integer("emp_id", -1));
        List<JsonObject> members = new ArrayList<>();
        members.add(employee);
        List<LocalDate> days = new ArrayList<>();
        for (JsonElement d : Json.array(r.input, "cycle_date")) {
            days.add(parseDay(d.getAsString()));
        }
        if (days.isEmpty()) {
            throw ApiException.invalid("Please select the days.");
        }
        String type = TeamLeaderState.reasonText(Json.array(seed(), "custom_im_off_types"), r.str("id"));
        return markDays(r, members, days, "dynamic_im_off", type == null ? "I am off" : type);
    }

    // ------------------------------------------------------------------ employee info, outlet transfer

    /** api/employee_leave_count {emp_id, view_type "manager"}: LeaveListResponse (the member's balance per type). */
    JsonObject leaveCounts(ApiRequest r) throws ApiException {
        JsonObject employee = member(r, r.integer("emp_id", -1));
        JsonObject company = company(employee);
        JsonArray counts = new JsonArray();
        for (JsonElement e : Json.array(company, "leave_types")) {
            JsonObject type = e.getAsJsonObject();
            double balance = state.leaves().balance(Json.str(employee, "user_id"), Json.str(type, "code"));
            if (balance < 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("title", Json.str(type, "name"));
            row.addProperty("count", ApprovalEndpoints.days(balance));
            counts.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("leave_type_count", counts);
        return reply;
    }

    JsonObject pendingShuffle(JsonObject employee) {
        for (JsonObject s : tl().shuffles()) {
            if (Json.str(s, "user_id").equalsIgnoreCase(Json.str(employee, "user_id")) && Json.str(s, "status").equals("pending")) {
                return s;
            }
        }
        return null;
    }

    /** The place's address parts under the prefix ("new_", "old_"): branch name, building, street, city... */
    void addPlaceAddress(JsonObject target, String prefix, JsonObject employee, JsonObject place) {
        JsonObject a = new JsonObject();
        JsonObject copy = employee.deepCopy();
        copy.addProperty("place_id", Json.integer(place, "id", 0));
        addAddress(state, a, copy);
        target.addProperty(prefix + "branch_name", Json.str(a, "branch_name"));
        target.addProperty(prefix + "building_name", Json.str(a, "building_name"));
        target.addProperty(prefix + "street", Json.str(a, "branch_street"));
        target.addProperty(prefix + "city_name", Json.str(a, "city_name"));
        target.addProperty(prefix + "state", Json.str(a, "state"));
        target.addProperty(prefix + "country", Json.str(a, "country"));
        target.addProperty(prefix + "pincode", Json.str(a, "pincode"));
    }

    /** api/get_employee_shuffle_details {emp_id}: ShuffleDetailResponse (current outlet, a pending transfer). */
    JsonObject shuffleDetails(ApiRequest r) throws ApiException {
        JsonObject employee = member(r, r.integer("emp_id", -1));
        JsonObject old = new JsonObject();
        addAddress(state, old, employee);
        old.addProperty("manager_name", Json.str(r.employee, "name"));
        old.addProperty("manager_emp_id", Json.str(r.employee, "emp_code"));
        JsonArray olds = new JsonArray();
        olds.add(old);
        JsonObject pending = pendingShuffle(employee);
        JsonArray news = new JsonArray();
        if (pending != null) {
            JsonObject next = new JsonObject();
            JsonObject newManager = state.employeeByLoginUserId(Json.integer(pending, "new_manager_id", 0));
            next.addProperty("id", Json.integer(pending, "id", 0));
            next.addProperty("status", 0);
            next.addProperty("request_reason", Json.str(pending, "reason"));
            next.addProperty("reject_reason", "");
            addPlaceAddress(next, "new_", employee, placeById(employee, Json.integer(pending, "new_outlet_id", 0)));
            next.addProperty("new_manager_name", newManager == null ? "" : Json.str(newManager, "name"));
            next.addProperty("new_manager_emp_id", newManager == null ? "" : Json.str(newManager, "emp_code"));
            addPlaceAddress(next, "old_", employee, placeById(employee, Json.integer(employee, "place_id", 0)));
            next.addProperty("old_manager_name", Json.str(r.employee, "name"));
            next.addProperty("old_manager_emp_id", Json.str(r.employee, "emp_code"));
            JsonObject shift = AttendanceEndpoints.shiftBy(company(employee), "", Json.integer(pending, "shift_id", 0));
            next.addProperty("shift_name", Json.str(shift, "name"));
            next.addProperty("start_time", Json.str(shift, "start_time"));
            next.addProperty("end_time", Json.str(shift, "end_time"));
            news.add(next);
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("applied_shuffle_flag", pending == null ? 0 : 1);
        reply.addProperty("shift_requirement_flag", shiftRequired(employee));
        reply.add("outlet_shifts", new JsonArray());
        reply.add("old_outlet_details", olds);
        reply.add("new_outlet_details", news);
        return reply;
    }

    /** 1 when the member's company asks for the shift at the new outlet in a transfer (seed settings). */
    int shiftRequired(JsonObject employee) {
        return Json.integer(Json.obj(company(employee), "settings"), "shuffle_shift_requirement_flag", 0);
    }

    JsonObject placeById(JsonObject employee, int id) {
        for (JsonElement e : Json.array(company(employee), "places")) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * api/get_shuffle_outlet_details {emp_id, outlet_id}: ShuffleManagerResponce for the outlet search
     * (the app's own endpoint lies outside this commit): the company place's address, the manager
     * and the shifts the shift roster's seed gives that outlet.
     */
    JsonObject shuffleOutlet(ApiRequest r) throws ApiException {
        JsonObject employee = member(r, r.integer("emp_id", -1));
        JsonObject place = placeById(employee, r.integer("outlet_id", -1));
        if (place == null) {
            throw ApiException.invalid("Please select the new outlet.");
        }
        int id = Json.integer(place, "id", 0);
        JsonObject roster = new JsonObject();
        for (JsonElement e : Json.array(Json.obj(Json.obj(state.seed(), "shift_roster"), Json.str(company(employee), "sub_domain_name")), "outlets")) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == id) {
                roster = e.getAsJsonObject();
            }
        }
        JsonObject outlet = new JsonObject();
        JsonObject atPlace = employee.deepCopy();
        atPlace.addProperty("place_id", id);
        addAddress(state, outlet, atPlace);
        outlet.addProperty("branch_id", id);
        JsonObject manager = state.employeeByUserId(Json.str(roster, "manager"));
        JsonObject managerRow = new JsonObject();
        managerRow.addProperty("id", manager == null ? 0 : Json.integer(manager, "login_user_id", 0));
        managerRow.addProperty("emp_id", manager == null ? "" : Json.str(manager, "emp_code"));
        managerRow.addProperty("manager_name", manager == null ? Json.str(roster, "manager_name") : Json.str(manager, "name"));
        JsonArray shifts = new JsonArray();
        for (JsonElement s : Json.array(roster, "shifts")) {
            JsonObject shift = AttendanceEndpoints.shiftBy(company(employee), "", Json.integer(s.getAsJsonObject(), "shift_id", 0));
            if (shift != null) {
                JsonObject row = Json.row(Json.integer(shift, "id", 0), Json.str(shift, "name"));
                row.addProperty("start_time", Json.str(shift, "start_time"));
                row.addProperty("end_time", Json.str(shift, "end_time"));
                shifts.add(row);
            }
        }
        JsonArray outlets = new JsonArray();
        outlets.add(outlet);
        JsonArray managers = new JsonArray();
        managers.add(managerRow);
        JsonObject reply = Json.status(true, null);
        reply.add("new_outlet_details", outlets);
        reply.add("manager_details", managers);
        reply.add("outlet_shifts", shifts);
        // As in the transfer's details: the company's flag.
        reply.addProperty("shift_requirement_flag", shiftRequired(employee));
        return reply;
    }

    /** api/apply_employee_shuffle {emp_id, new_outlet_id, new_manager_id, request_reason, shift_id}: asks to move the member. */
    JsonObject applyShuffle(ApiRequest r) throws ApiException {
        JsonObject employee = member(r, r.integer("emp_id", -1));
        if (pendingShuffle(employee) != null) {
            throw ApiException.invalid("A transfer of " + Json.str(employee, "name") + " is already waiting for approval.");
        }
        JsonObject outlet = placeById(employee, r.integer("new_outlet_id", -1));
        if (outlet == null) {
            throw ApiException.invalid("Please select the new outlet.");
        }
        if (Json.integer(outlet, "id", 0) == Json.integer(employee, "place_id", 0)) {
            throw ApiException.invalid(Json.str(employee, "name") + " already works at " + Json.str(outlet, "place_name") + ".");
        }
        if (r.str("request_reason").isEmpty()) {
            throw ApiException.invalid("Please enter the reason.");
        }
        if (shiftRequired(employee) == 1 && AttendanceEndpoints.shiftBy(company(employee), "", r.integer("shift_id", 0)) == null) {
            throw ApiException.invalid("Please select a shift");
        }
        JsonObject shuffle = new JsonObject();
        shuffle.addProperty("user_id", Json.str(employee, "user_id"));
        shuffle.addProperty("new_outlet_id", Json.integer(outlet, "id", 0));
        shuffle.addProperty("new_manager_id", r.integer("new_manager_id", 0));
        shuffle.addProperty("shift_id", r.integer("shift_id", 0));
        shuffle.addProperty("reason", r.str("request_reason"));
        shuffle.addProperty("requested_by", Json.str(r.employee, "user_id"));
        shuffle.addProperty("status", "pending");
        tl().addShuffle(shuffle);
        return Json.status(true, "The transfer of " + Json.str(employee, "name") + " to " + Json.str(outlet, "place_name") + " is sent for approval.");
    }

    /** api/cancel_shuffle_employee {shuffle_id}: withdraws a pending transfer the caller asked for. */
    JsonObject cancelShuffle(ApiRequest r) throws ApiException {
        for (JsonObject s : tl().shuffles()) {
            if (Json.integer(s, "id", -1) == r.integer("shuffle_id", -2)) {
                if (!Json.str(s, "requested_by").equalsIgnoreCase(Json.str(r.employee, "user_id")) || !Json.str(s, "status").equals("pending")) {
                    throw ApiException.invalid("This transfer can no longer be cancelled.");
                }
                s.addProperty("status", "cancelled");
                return Json.status(true, "The transfer request is cancelled.");
            }
        }
        throw ApiException.invalid("This transfer request was not found.");
    }

    // ------------------------------------------------------------------ notifications, TL dashboard, filters

    /** api/send_notification {title, body, select_all, employee_ids[]}: a push to the team (kept in the outbox). */
    JsonObject sendNotification(ApiRequest r) throws ApiException {
        String title = r.str("title");
        String body = r.str("body");
        if (title.isEmpty() || body.isEmpty()) {
            throw ApiException.invalid("Please enter the title and the message.");
        }
        if (body.length() > 1000) {
            throw ApiException.invalid("Maximum Character Length Exceeded");
        }
        List<JsonObject> to = r.integer("select_all", 0) == 1 || "true".equals(r.str("select_all")) ? team(r.employee) : members(r);
        JsonArray ids = new JsonArray();
        for (JsonObject e : to) {
            ids.add(Json.str(e, "user_id"));
            state.send("PUSH", Json.str(e, "user_id"), title + ": " + body);
        }
        JsonObject n = new JsonObject();
        n.addProperty("from", Json.str(r.employee, "user_id"));
        n.addProperty("title", title);
        n.addProperty("body", body);
        n.add("to", ids);
        tl().addNotification(n);
        return Json.status(true, "Notification sent to " + to.size() + (to.size() == 1 ? " employee." : " employees."));
    }

    /** api/v2/get_dashboard_list {}: the TL dashboard tiles (seed teamleader.tl_dashboard: title, icon, url on the app domain). */
    JsonObject tlDashboard(ApiRequest r) throws ApiException {
        if (Json.integer(r.employee, "team_leader", 0) != 1) {
            throw ApiException.invalid("The team dashboard is for team leaders only.");
        }
        JsonArray list = new JsonArray();
        String base = server.domainUrl(Json.str(r.company, "sub_domain_name").isEmpty() ? state.baseDomainKey()
                : Json.str(r.company, "sub_domain_name").replaceAll("-shift$", ""));
        for (JsonElement e : Json.array(seed(), "tl_dashboard")) {
            JsonObject tile = e.getAsJsonObject().deepCopy();
            tile.addProperty("url", base + Json.str(tile, "url"));
            list.add(tile);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("list", list);
        return reply;
    }

    /**
     * api/v1/getTeamData {page, limit, task_date, list_key, search} (digital supervisor service):
     * TLStatisticsListResponse: each member's alertness on the day (the digital supervisor area's
     * computation over their task rounds), tiles per alertness level.
     */
    JsonObject teamAlertness(ApiRequest r) throws ApiException {
        LocalDate day = r.str("task_date").isEmpty() ? today(r.employee) : parseDay(r.str("task_date"));
        List<JsonObject> rows = new ArrayList<>();
        java.util.Map<String, Integer> levels = new java.util.LinkedHashMap<>();
        int all = 0;
        for (JsonObject e : team(r.employee)) {
            JsonObject workflow = DigitalSupervisorEndpoints.workflow(state, e);
            if (workflow == null || !ApprovalEndpoints.matches(r, e)) {
                continue;
            }
            JsonObject a = DigitalSupervisorEndpoints.alertness(state, e, workflow, day);
            String level = Json.str(a, "alertness_text");
            levels.merge(level, 1, Integer::sum);
            all++;
            if (!r.str("list_key").isEmpty() && !r.str("list_key").equals(level)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("employee_name", Json.str(e, "name"));
            row.addProperty("role_name", Json.str(e, "designation"));
            row.addProperty("alertness_status", level);
            row.addProperty("alertness_color", Json.str(a, "alertness_color"));
            row.addProperty("profile_picture", Json.str(e, "profile_picture"));
            row.addProperty("weightage", Json.integer(a, "alertness_percentage", 0));
            rows.add(row);
        }
        JsonArray tiles = new JsonArray();
        JsonObject allTile = new JsonObject();
        allTile.addProperty("title", "All");
        allTile.addProperty("count", all);
        allTile.addProperty("list_key", "");
        tiles.add(allTile);
        for (java.util.Map.Entry<String, Integer> l : levels.entrySet()) {
            JsonObject tile = new JsonObject();
            tile.addProperty("title", l.getKey());
            tile.addProperty("count", l.getValue());
            tile.addProperty("list_key", l.getKey());
            tiles.add(tile);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : ApprovalEndpoints.page(r, rows, 15)) {
            list.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total_count", rows.size());
        reply.add("value_list", tiles);
        reply.add("team_list", list);
        return reply;
    }

    /**
     * api/filter_setup/{1 shifts, 2 dates, 3 statuses, 5 managers} {filter_for}: FilterResponse
     * (filters {id, value, shift_name}).
     */
    JsonObject filterSetup(ApiRequest r) {
        JsonArray filters = new JsonArray();
        JsonObject company = state.company(Json.str(r.employee, "company"));
        switch (r.id(0)) {
            case "2":
                for (JsonElement e : dateFilters()) {
                    JsonObject f = new JsonObject();
                    f.addProperty("id", Json.integer(e.getAsJsonObject(), "id", 0));
                    f.addProperty("value", Json.str(e.getAsJsonObject(), "name"));
                    filters.add(f);
                }
                break;
            case "3":
                for (String[] s : DAY_STATUSES) {
                    if (!s[0].isEmpty()) {
                        JsonObject f = new JsonObject();
                        f.addProperty("id", filters.size() + 1);
                        f.addProperty("value", s[1]);
                        filters.add(f);
                    }
                }
                break;
            case "5":
                for (JsonObject e : state.employees(Json.str(r.employee, "company"))) {
                    if (Json.integer(e, "team_leader", 0) == 1) {
                        JsonObject f = new JsonObject();
                        f.addProperty("id", Json.integer(e, "login_user_id", 0));
                        f.addProperty("value", Json.str(e, "name"));
                        filters.add(f);
                    }
                }
                break;
            default:
                for (JsonElement e : Json.array(company, "shifts")) {
                    JsonObject s = e.getAsJsonObject();
                    JsonObject f = new JsonObject();
                    f.addProperty("id", Json.integer(s, "id", 0));
                    f.addProperty("value", Json.str(s, "name"));
                    f.addProperty("shift_name", Json.str(s, "start_time").substring(0, 5) + " - " + Json.str(s, "end_time").substring(0, 5));
                    filters.add(f);
                }
        }
        JsonObject reply = Json.status(true, null);
        reply.add("filters", filters);
        return reply;
    }
}
