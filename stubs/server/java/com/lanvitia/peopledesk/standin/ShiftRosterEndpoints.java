/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the shift
 * roster (the team leader's week view, shift requirements and assignments, the employee's own
 * shifts and unavailability).
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * The shift roster, on the company's "-shift" domain. The seed (key "shift_roster", per company)
 * holds the roles, the outlets (company places) with the user id of the manager who rosters them,
 * the shifts each outlet runs (company shift ids) with the default number of employees per role,
 * and the roster staff: each works at a primary outlet on a default shift (0 = none) every day but
 * the weekly day off. What requests change is kept in ShiftRosterState.
 * <p>
 * Team leader (manager of the outlets): api/shift_requirement_week, api/assigned_employees_for_outlet,
 * api/edit_shift_requirement_data, api/save_shift_requirement, api/edit_shift_requirement_list,
 * api/remove_employee_from_shift, api/shift_req_onbehalf_attendance,
 * api/employee_list_of_primary_outlet, api/employee_list_of_secondary_outlet,
 * api/change_shift_for_employee, api/cancel_shift_assignment, api/send_notification_to_employees,
 * api/notification_employee_list, api/employee_unavailability_list,
 * api/employee_unavailability_approval, api/employee_shift_detail.
 * Employee: api/employee_shift_list, api/shift_mark_unavailability.
 * <p>
 * An employee has at most one shift a day. Assigning an employee whose primary outlet another
 * manager rosters makes a request that waits for that manager's approval (add_flag 4 in the lists,
 * cancelled with api/cancel_shift_assignment). An approved unavailability keeps the employee on the
 * shift, shown as unavailable and not counted against the requirement.
 */
final class ShiftRosterEndpoints {

    static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
    static final String GREEN = "43A047";
    static final String RED = "E53935";
    static final String ORANGE = "FB8C00";
    static final String GREY = "9E9E9E";

    private final StandInState state;
    private final ShiftRosterState roster;

    private ShiftRosterEndpoints(StandInServer server) {
        this.state = server.state();
        this.roster = ShiftRosterState.of(state);
    }

    static void register(StandInServer server) {
        ShiftRosterEndpoints s = new ShiftRosterEndpoints(server);
        s.add(server, "api/shift_requirement_week", s::week);
        s.add(server, "api/assigned_employees_for_outlet", s::assignedEmployees);
        s.add(server, "api/edit_shift_requirement_data", s::requirementData);
        s.add(server, "api/save_shift_requirement", s::saveRequirement);
        s.add(server, "api/edit_shift_requirement_list", s::shiftDetail);
        s.add(server, "api/remove_employee_from_shift", s::removeEmployee);
        s.add(server, "api/shift_req_onbehalf_attendance", s::markAttendance);
        s.add(server, "api/employee_list_of_primary_outlet", r -> s.editList(r, true));
        s.add(server, "api/employee_list_of_secondary_outlet", r -> s.editList(r, false));
        s.add(server, "api/change_shift_for_employee", s::changeShift);
        s.add(server, "api/cancel_shift_assignment", s::cancelAssignment);
        s.add(server, "api/send_notification_to_employees", s::sendMessage);
        s.add(server, "api/notification_employee_list", s::messageList);
        s.add(server, "api/employee_unavailability_list", s::unavailabilityList);
        s.add(server, "api/employee_unavailability_approval", s::unavailabilityApproval);
        s.add(server, "api/employee_shift_detail", s::employeeDetail);
        s.add(server, "api/employee_shift_list", s::myShifts);
        s.add(server, "api/shift_mark_unavailability", s::markUnavailability);
    }

    private void add(StandInServer server, String path, StandInServer.Endpoint endpoint) {
        server.register(path, REQUIRED, r -> {
            synchronized (roster) {
                return endpoint.handle(r);
            }
        });
    }

    // ------------------------------------------------------------------ seed

    /** The roster of one company: its seed with the outlets' and staff's company data joined in. */
    private final class Company {
        final JsonObject company;
        final JsonObject seed;
        final ZoneId zone;

        Company(JsonObject company) throws ApiException {
            this.company = company;
            this.seed = Json.obj(Json.obj(state.seed(), "shift_roster"), Json.str(company, "sub_domain_name"));
            if (seed.size() == 0) {
                throw ApiException.invalid("Shift rostering is not enabled for your company.");
            }
            String tz = Json.str(company, "time_zone");
            this.zone = tz.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(tz);
        }

        LocalDate today() {
            return Instant.ofEpochMilli(state.now()).atZone(zone).toLocalDate();
        }

        JsonObject role(int id) {
            for (JsonElement e : Json.array(seed, "roles")) {
                if (Json.integer(e.getAsJsonObject(), "id", -1) == id) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }

        String roleName(int id) {
            return Json.str(role(id), "name");
        }

        JsonObject outlet(int id) {
            for (JsonElement e : Json.array(seed, "outlets")) {
                if (Json.integer(e.getAsJsonObject(), "id", -1) == id) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }

        JsonObject place(int id) {
            for (JsonElement e : Json.array(company, "places")) {
                if (Json.integer(e.getAsJsonObject(), "id", -1) == id) {
                    return e.getAsJsonObject();
                }
            }
            return new JsonObject();
        }

        String outletName(int id) {
            return Json.str(place(id), "place_name");
        }

        JsonObject shift(int id) {
            for (JsonElement e : Json.array(company, "shifts")) {
                if (Json.integer(e.getAsJsonObject(), "id", -1) == id) {
                    return e.getAsJsonObject();
                }
            }
            return new JsonObject();
        }

        /** The shifts an outlet runs: [{shift_id, requirement {role id: count}}]. */
        JsonArray outletShifts(int outletId) {
            return Json.array(outlet(outletId), "shifts");
        }

        boolean runs(int outletId, int shiftId) {
            for (JsonElement e : outletShifts(outletId)) {
                if (Json.integer(e.getAsJsonObject(), "shift_id", -1) == shiftId) {
                    return true;
                }
            }
            return false;
        }

        /** Outlets whose roster this manager keeps, by id. */
        List<Integer> managedOutlets(String userId) {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : Json.array(seed, "outlets")) {
                if (Json.str(e.getAsJsonObject(), "manager").equalsIgnoreCase(userId)) {
                    ids.add(Json.integer(e.getAsJsonObject(), "id", 0));
                }
            }
            return ids;
        }

        /** The outlet's manager's name (a seeded employee, or the seed's manager_name). */
        String managerName(int outletId) {
            JsonObject outlet = outlet(outletId);
            JsonObject manager = state.employeeByUserId(Json.str(outlet, "manager"));
            return manager != null ? Json.str(manager, "name") : Json.str(outlet, "manager_name");
        }

        /** Staff of the roster: seed rows, joined with the seeded employee where user_id names one. */
        List<JsonObject> staff() {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : Json.array(seed, "staff")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                JsonObject employee = Json.str(s, "user_id").isEmpty() ? null : state.employeeByUserId(Json.str(s, "user_id"));
                if (employee != null) {
                    s.addProperty("login", true);
                    s.addProperty("id", Json.integer(employee, "login_user_id", 0));
                    s.addProperty("emp_code", Json.str(employee, "emp_code"));
                    s.addProperty("name", Json.str(employee, "name"));
                    s.addProperty("mobile", Json.str(employee, "mobile"));
                    s.addProperty("profile_picture", Json.str(employee, "profile_picture"));
                    JsonObject manager = state.employeeByUserId(Json.str(employee, "manager"));
                    s.addProperty("manager_name", manager != null ? Json.str(manager, "name") : managerName(Json.integer(s, "outlet_id", 0)));
                } else {
                    s.addProperty("user_id", Json.str(s, "emp_code"));
                    s.addProperty("manager_name", managerName(Json.integer(s, "outlet_id", 0)));
                }
                list.add(s);
            }
            list.sort(Comparator.comparing(o -> Json.str(o, "name")));
            return list;
        }

        JsonObject staff(int id) {
            for (JsonObject s : staff()) {
                if (Json.integer(s, "id", -1) == id) {
                    return s;
                }
            }
            return null;
        }

        JsonObject staffByUserId(String userId) {
            for (JsonObject s : staff()) {
                if (Json.str(s, "user_id").equalsIgnoreCase(userId)) {
                    return s;
                }
            }
            return null;
        }

        String holiday(LocalDate day) {
            for (JsonElement e : Json.array(company, "holidays")) {
                if (Json.str(e.getAsJsonObject(), "date").equals(day.toString())) {
                    return Json.str(e.getAsJsonObject(), "name");
                }
            }
            return "";
        }

        boolean weekOff(JsonObject staff, LocalDate day) {
            return day.getDayOfWeek().name().equalsIgnoreCase(Json.str(staff, "week_off"));
        }

        /** The requirement {role id: count} of an outlet's shift on a day (saved, else the seed's). */
        Map<Integer, Integer> requirement(int outletId, int shiftId, LocalDate day) {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            JsonArray saved = roster.requirements.get(outletId + ":" + shiftId + ":" + day);
            if (saved != null) {
                for (JsonElement e : saved) {
                    counts.put(Json.integer(e.getAsJsonObject(), "role_id", 0), Json.integer(e.getAsJsonObject(), "employee_count", 0));
                }
                return counts;
            }
            for (JsonElement e : outletShifts(outletId)) {
                if (Json.integer(e.getAsJsonObject(), "shift_id", -1) == shiftId) {
                    for (Map.Entry<String, JsonElement> r : Json.obj(e.getAsJsonObject(), "requirement").entrySet()) {
                        counts.put(Integer.parseInt(r.getKey()), r.getValue().getAsInt());
                    }
                }
            }
            return counts;
        }
    }

    // ------------------------------------------------------------------ roster of a day

    /**
     * Where the employee works on the day: {outlet_id, shift_id, role_id, status ("assigned" or
     * "requested"), employee_type ("permanent" on the default shift at the primary outlet, else
     * "temporary"), overtime}, or null when off.
     */
    JsonObject assignment(Company c, JsonObject staff, LocalDate day) {
        int id = Json.integer(staff, "id", 0);
        JsonObject change = roster.changes.get(id + ":" + day);
        JsonObject a;
        if (change != null) {
            if (Json.str(change, "status").equals("removed")) {
                return null;
            }
            a = change.deepCopy();
            a.remove("previous");
        } else {
            if (Json.integer(staff, "shift_id", 0) == 0 || c.weekOff(staff, day)) {
                return null;
            }
            a = new JsonObject();
            a.addProperty("outlet_id", Json.integer(staff, "outlet_id", 0));
            a.addProperty("shift_id", Json.integer(staff, "shift_id", 0));
            a.addProperty("role_id", Json.integer(staff, "role_id", 0));
            a.addProperty("status", "assigned");
            a.addProperty("overtime", false);
        }
        boolean permanent = Json.integer(a, "outlet_id", 0) == Json.integer(staff, "outlet_id", -1)
                && Json.integer(a, "shift_id", 0) == Json.integer(staff, "shift_id", -1);
        a.addProperty("employee_type", permanent ? "permanent" : "temporary");
        return a;
    }

    static boolean at(JsonObject a, int outletId, int shiftId) {
        return a != null && Json.integer(a, "outlet_id", -1) == outletId && Json.integer(a, "shift_id", -1) == shiftId;
    }

    static boolean assigned(JsonObject a) {
        return a != null && Json.str(a, "status").equals("assigned");
    }

    /** The employee's live unavailability request for the day (pending or approved), else null. */
    JsonObject unavailability(int employeeId, LocalDate day) {
        for (JsonObject u : roster.unavailability) {
            if (Json.integer(u, "employee_id", -1) == employeeId && Json.str(u, "date").equals(day.toString())
                    && (Json.str(u, "status").equals("pending") || Json.str(u, "status").equals("approved"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject lastUnavailability(int employeeId, LocalDate day) {
        JsonObject last = null;
        for (JsonObject u : roster.unavailability) {
            if (Json.integer(u, "employee_id", -1) == employeeId && Json.str(u, "date").equals(day.toString())) {
                last = u;
            }
        }
        return last;
    }

    boolean unavailable(int employeeId, LocalDate day) {
        JsonObject u = unavailability(employeeId, day);
        return u != null && Json.str(u, "status").equals("approved");
    }

    /** {present, check_in_time, check_out_time (HH:mm:ss)}: marked by a manager or checked in. */
    JsonObject attendance(JsonObject staff, LocalDate day) {
        JsonObject result = new JsonObject();
        JsonObject marked = roster.markedAttendance.get(Json.integer(staff, "id", 0) + ":" + day);
        JsonObject record = staff.has("login") ? state.attendance(Json.str(staff, "user_id"), day.toString()) : new JsonObject();
        String in = time(Json.str(record, "checked_in_time"));
        String out = time(Json.str(record, "checked_out_time"));
        result.addProperty("present", marked != null || !in.isEmpty());
        result.addProperty("check_in_time", in);
        result.addProperty("check_out_time", out);
        return result;
    }

    /** "HH:mm:ss" of a stored time ("yyyy-MM-dd HH:mm:ss" or a time). */
    static String time(String stored) {
        String t = stored.trim();
        if (t.contains(" ")) {
            t = t.substring(t.lastIndexOf(' ') + 1);
        }
        return t.length() == 5 ? t + ":00" : t;
    }

    /** [label, colour, attendance type, status filter key] of a rostered employee on the day. */
    String[] attendanceState(Company c, JsonObject staff, LocalDate day) {
        if (unavailable(Json.integer(staff, "id", 0), day)) {
            return new String[]{"Unavailable", RED, "U", "unavailable"};
        }
        if (attendance(staff, day).get("present").getAsBoolean()) {
            return new String[]{"Present", GREEN, "P", "present"};
        }
        if (day.isBefore(c.today())) {
            return new String[]{"Absent", RED, "A", "absent"};
        }
        return new String[]{"Not marked yet", GREY, "", "not_marked"};
    }

    /** The staff on the outlet's shift that day (assigned, not waiting for approval), by name. */
    List<JsonObject> onShift(Company c, int outletId, int shiftId, LocalDate day) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : c.staff()) {
            JsonObject a = assignment(c, s, day);
            if (at(a, outletId, shiftId) && assigned(a)) {
                list.add(s);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ request helpers

    Company company(ApiRequest r) throws ApiException {
        return new Company(r.company);
    }

    static LocalDate day(ApiRequest r, Company c) throws ApiException {
        String text = r.str("date");
        if (text.isEmpty()) {
            return c.today();
        }
        try {
            return LocalDate.parse(text, DAY);
        } catch (DateTimeParseException e) {
            throw ApiException.invalid("The date " + text + " is not valid.");
        }
    }

    /** The outlets the signed-in manager rosters; refused when none. */
    List<Integer> managed(ApiRequest r, Company c) throws ApiException {
        List<Integer> outlets = c.managedOutlets(Json.str(r.employee, "user_id"));
        if (outlets.isEmpty()) {
            throw ApiException.invalid("You don't manage the roster of any outlet.");
        }
        return outlets;
    }

    /** The outlet and shift of the request, which the signed-in manager must roster. */
    void checkShift(ApiRequest r, Company c, int outletId, int shiftId) throws ApiException {
        if (!managed(r, c).contains(outletId)) {
            throw ApiException.invalid("You don't manage the roster of this outlet.");
        }
        if (!c.runs(outletId, shiftId)) {
            throw ApiException.invalid("This outlet has no such shift.");
        }
    }

    static void notPast(Company c, LocalDate day, String what) throws ApiException {
        if (day.isBefore(c.today())) {
            throw ApiException.invalid(what);
        }
    }

    static JsonArray page(List<JsonObject> rows, ApiRequest r) {
        int limit = Math.max(1, r.integer("limit", 10));
        int page = Math.max(1, r.integer("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    static boolean matches(JsonObject staff, String search) {
        String s = search.trim().toLowerCase(Locale.ENGLISH);
        return s.isEmpty() || Json.str(staff, "name").toLowerCase(Locale.ENGLISH).contains(s)
                || Json.str(staff, "emp_code").toLowerCase(Locale.ENGLISH).contains(s);
    }

    JsonArray roles(Company c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.array(c.seed, "roles")) {
            list.add(Json.row(Json.integer(e.getAsJsonObject(), "id", 0), Json.str(e.getAsJsonObject(), "name")));
        }
        return list;
    }

    /** A shift row (WeekShiftResponse.ShiftList). */
    JsonObject shiftRow(Company c, int outletId, int shiftId, LocalDate day) {
        JsonObject shift = c.shift(shiftId);
        JsonObject row = new JsonObject();
        row.addProperty("branch_id", outletId);
        row.addProperty("shift_id", shiftId);
        row.addProperty("shift_name", Json.str(shift, "name"));
        row.addProperty("start_time", Json.str(shift, "start_time"));
        row.addProperty("end_time", Json.str(shift, "end_time"));
        row.addProperty("branch_name", c.outletName(outletId));
        row.addProperty("requirement_update", day.isBefore(c.today()) ? 0 : 1);
        return row;
    }

    /** An employee row (SREmployeeListResponse.EmployeeList). */
    JsonObject employeeRow(Company c, JsonObject staff, JsonObject a) {
        JsonObject row = new JsonObject();
        String[] names = Json.str(staff, "name").split(" ", 2);
        int outletId = a != null ? Json.integer(a, "outlet_id", 0) : Json.integer(staff, "outlet_id", 0);
        int shiftId = a != null ? Json.integer(a, "shift_id", 0) : 0;
        int roleId = a != null ? Json.integer(a, "role_id", 0) : Json.integer(staff, "role_id", 0);
        JsonObject shift = shiftId == 0 ? new JsonObject() : c.shift(shiftId);
        JsonObject place = c.place(outletId);
        row.addProperty("id", Json.integer(staff, "id", 0));
        row.addProperty("emp_id", Json.str(staff, "emp_code"));
        row.addProperty("user_id", Json.str(staff, "user_id"));
        row.addProperty("first_name", names[0]);
        row.addProperty("last_name", names.length > 1 ? names[1] : "");
        row.addProperty("profile_picture", Json.str(staff, "profile_picture"));
        row.addProperty("role_name", c.roleName(roleId));
        row.addProperty("branch_name", Json.str(place, "place_name"));
        row.addProperty("branch_id", outletId);
        row.addProperty("shift_id", shiftId);
        row.addProperty("shift_name", Json.str(shift, "name"));
        row.addProperty("start_time", Json.str(shift, "start_time"));
        row.addProperty("end_time", Json.str(shift, "end_time"));
        row.addProperty("status", "");
        row.addProperty("color_code", "");
        row.addProperty("selected_flag", 0);
        row.addProperty("contact_no", Json.str(staff, "mobile"));
        row.addProperty("street", Json.str(place, "place_name"));
        JsonObject city = null;
        for (JsonElement e : Json.array(state.seed(), "cities")) {
            if (Json.integer(e.getAsJsonObject(), "id", -1) == Json.integer(place, "city_id", -2)) {
                city = e.getAsJsonObject();
            }
        }
        String stateName = "";
        for (JsonElement e : Json.array(state.seed(), "states")) {
            if (city != null && Json.integer(e.getAsJsonObject(), "id", -1) == Json.integer(city, "state_id", -2)) {
                stateName = Json.str(e.getAsJsonObject(), "name");
            }
        }
        row.addProperty("city_name", Json.str(city, "name"));
        row.addProperty("state_name", stateName);
        String[] manager = Json.str(staff, "manager_name").split(" ", 2);
        row.addProperty("mgr_first_name", manager[0]);
        row.addProperty("mgr_last_name", manager.length > 1 ? manager[1] : "");
        return row;
    }

    // ------------------------------------------------------------------ team leader: week and lists

    /** api/shift_requirement_week {outlet_id?, role_id?, click_type, date, page, limit}. */
    JsonObject week(ApiRequest r) throws ApiException {
        Company c = company(r);
        List<Integer> outlets = managed(r, c);
        LocalDate day = day(r, c);
        switch (r.str("click_type")) {
            case "previous":
                day = day.minusDays(7);
                break;
            case "next":
                day = day.plusDays(1);
                break;
            default:
                break;
        }
        if (r.has("outlet_id")) {
            if (!outlets.contains(r.integer("outlet_id", 0))) {
                throw ApiException.invalid("You don't manage the roster of this outlet.");
            }
            outlets = List.of(r.integer("outlet_id", 0));
        }
        int roleId = r.integer("role_id", 0);
        List<JsonObject> shifts = new ArrayList<>();
        for (int outletId : outlets) {
            for (JsonElement e : c.outletShifts(outletId)) {
                int shiftId = Json.integer(e.getAsJsonObject(), "shift_id", 0);
                if (roleId != 0 && !c.requirement(outletId, shiftId, day).containsKey(roleId)) {
                    boolean staffed = false;
                    for (JsonObject s : onShift(c, outletId, shiftId, day)) {
                        staffed |= Json.integer(assignment(c, s, day), "role_id", 0) == roleId;
                    }
                    if (!staffed) {
                        continue;
                    }
                }
                shifts.add(shiftRow(c, outletId, shiftId, day));
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("shift_count", shifts.size());
        reply.add("week_list", weekList(day));
        JsonArray outletList = new JsonArray();
        for (int outletId : c.managedOutlets(Json.str(r.employee, "user_id"))) {
            outletList.add(Json.row(outletId, c.outletName(outletId)));
        }
        reply.add("outlet_list", outletList);
        reply.add("designation_list", roles(c));
        reply.add("shift_list", page(shifts, r));
        return reply;
    }

    /** The week (Monday to Sunday) holding the day, the day selected. */
    static JsonArray weekList(LocalDate day) {
        JsonArray week = new JsonArray();
        LocalDate monday = day.with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            JsonObject o = new JsonObject();
            o.addProperty("date", d.toString());
            o.addProperty("is_selected", d.equals(day) ? 1 : 0);
            o.addProperty("day", d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            week.add(o);
        }
        return week;
    }

    /** api/assigned_employees_for_outlet {outlet_id?, role_id?, click_type, date, page, limit}. */
    JsonObject assignedEmployees(ApiRequest r) throws ApiException {
        Company c = company(r);
        List<Integer> outlets = managed(r, c);
        LocalDate day = day(r, c);
        int outletId = r.integer("outlet_id", 0);
        int roleId = r.integer("role_id", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : c.staff()) {
            JsonObject a = assignment(c, s, day);
            if (!assigned(a) || !outlets.contains(Json.integer(a, "outlet_id", 0))
                    || (outletId != 0 && Json.integer(a, "outlet_id", 0) != outletId)
                    || (roleId != 0 && Json.integer(a, "role_id", 0) != roleId)) {
                continue;
            }
            JsonObject row = employeeRow(c, s, a);
            String[] att = attendanceState(c, s, day);
            row.addProperty("status", att[0]);
            row.addProperty("color_code", att[1]);
            rows.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total", rows.size());
        reply.add("employee_list", page(rows, r));
        return reply;
    }

    // ------------------------------------------------------------------ team leader: requirement

    /** api/edit_shift_requirement_data {outlet_id, shift_id, date}: the requirement rows to edit. */
    JsonObject requirementData(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        Map<Integer, Integer> counts = c.requirement(outletId, shiftId, day(r, c));
        JsonArray selected = new JsonArray();
        JsonArray others = new JsonArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("role_id", e.getKey());
            o.addProperty("role_name", c.roleName(e.getKey()));
            o.addProperty("employee_count", e.getValue());
            selected.add(o);
        }
        for (JsonElement e : roles(c)) {
            if (!counts.containsKey(Json.integer(e.getAsJsonObject(), "id", 0))) {
                others.add(e);
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.add("designation_list", others);
        reply.add("selected_roles", selected);
        return reply;
    }

    /** api/save_shift_requirement {outlet_id, shift_id, date, shift_requirement [{role_id, employee_count}]}. */
    JsonObject saveRequirement(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        LocalDate day = day(r, c);
        notPast(c, day, "The requirement of a past day can't be changed.");
        JsonArray rows = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonElement e : Json.array(r.input, "shift_requirement")) {
            int roleId = Json.integer(e.getAsJsonObject(), "role_id", 0);
            int count = Json.integer(e.getAsJsonObject(), "employee_count", 0);
            if (roleId <= 0) {
                if (count > 0) {
                    throw ApiException.invalid("Please select designation");
                }
                continue;
            }
            if (c.role(roleId) == null) {
                throw ApiException.invalid("There is no such designation.");
            }
            if (count < 0 || count > 9999) {
                throw ApiException.invalid("The employee count must be between 0 and 9999.");
            }
            if (seen.contains(roleId)) {
                throw ApiException.invalid(c.roleName(roleId) + " is listed twice.");
            }
            seen.add(roleId);
            JsonObject row = new JsonObject();
            row.addProperty("role_id", roleId);
            row.addProperty("employee_count", count);
            rows.add(row);
        }
        roster.requirements.put(outletId + ":" + shiftId + ":" + day, rows);
        return Json.status(true, "Shift requirement saved for " + Json.str(c.shift(shiftId), "name") + ".");
    }

    // ------------------------------------------------------------------ team leader: shift detail

    /** api/edit_shift_requirement_list {role_id?, status?, outlet_id, shift_id, date, page, limit}. */
    JsonObject shiftDetail(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        LocalDate day = day(r, c);
        List<JsonObject> staffOnShift = onShift(c, outletId, shiftId, day);

        JsonArray details = new JsonArray();
        Map<Integer, Integer> required = c.requirement(outletId, shiftId, day);
        List<Integer> roleIds = new ArrayList<>(required.keySet());
        for (JsonObject s : staffOnShift) {
            int roleId = Json.integer(assignment(c, s, day), "role_id", 0);
            if (!roleIds.contains(roleId)) {
                roleIds.add(roleId);
            }
        }
        for (int roleId : roleIds) {
            int have = 0;
            for (JsonObject s : staffOnShift) {
                if (Json.integer(assignment(c, s, day), "role_id", 0) == roleId && !unavailable(Json.integer(s, "id", 0), day)) {
                    have++;
                }
            }
            int need = required.getOrDefault(roleId, 0);
            JsonObject row = new JsonObject();
            row.addProperty("title", c.roleName(roleId));
            row.addProperty("value", have + "/" + need);
            row.addProperty("color", have >= need ? GREEN : ORANGE);
            details.add(row);
        }

        int roleFilter = r.integer("role_id", 0);
        String statusFilter = r.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : staffOnShift) {
            JsonObject a = assignment(c, s, day);
            String[] att = attendanceState(c, s, day);
            if ((roleFilter != 0 && Json.integer(a, "role_id", 0) != roleFilter)
                    || (!statusFilter.isEmpty() && !statusFilter.equals(att[3]))) {
                continue;
            }
            JsonObject times = attendance(s, day);
            String[] names = Json.str(s, "name").split(" ", 2);
            boolean present = att[3].equals("present");
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(s, "id", 0));
            row.addProperty("emp_id", Json.str(s, "emp_code"));
            row.addProperty("first_name", names[0]);
            row.addProperty("last_name", names.length > 1 ? names[1] : "");
            row.addProperty("profile_picture", Json.str(s, "profile_picture"));
            row.addProperty("role_name", c.roleName(Json.integer(a, "role_id", 0)));
            row.addProperty("contact_no", Json.str(s, "mobile"));
            row.addProperty("attendance_label", att[0]);
            row.addProperty("color_code", att[1]);
            row.addProperty("attendance_type", att[2]);
            row.addProperty("check_in_time", Json.str(times, "check_in_time"));
            row.addProperty("check_out_time", Json.str(times, "check_out_time"));
            row.addProperty("overtime_text", a.has("overtime") && a.get("overtime").getAsBoolean() ? "Overtime" : "");
            String holiday = c.holiday(day);
            row.addProperty("holiday_text", !holiday.isEmpty() ? "Working on " + holiday
                    : c.weekOff(s, day) ? "Working on week off" : "");
            row.addProperty("employee_type", Json.str(a, "employee_type"));
            row.addProperty("mark_attendance_flag", !present && !att[3].equals("unavailable") && !day.isAfter(c.today()) ? 1 : 0);
            row.addProperty("remove_employee_from_shift_flag", !present && !day.isBefore(c.today()) ? 1 : 0);
            rows.add(row);
        }

        int pending = 0;
        for (JsonObject u : roster.unavailability) {
            if (Json.integer(u, "outlet_id", -1) == outletId && Json.integer(u, "shift_id", -1) == shiftId
                    && Json.str(u, "date").equals(day.toString()) && Json.str(u, "status").equals("pending")) {
                pending++;
            }
        }
        JsonObject requests = new JsonObject();
        requests.addProperty("title", pending > 0 ? "Unavailability Requests" : "");
        requests.addProperty("value", pending);

        JsonArray designations = new JsonArray();
        for (int roleId : roleIds) {
            designations.add(Json.row(roleId, c.roleName(roleId)));
        }
        JsonArray statuses = new JsonArray();
        String[][] kinds = {{"present", "Present"}, {"absent", "Absent"}, {"not_marked", "Not marked yet"}, {"unavailable", "Unavailable"}};
        for (int i = 0; i < kinds.length; i++) {
            JsonObject o = Json.row(i + 1, kinds[i][1]);
            o.addProperty("data_type", kinds[i][0]);
            statuses.add(o);
        }

        JsonObject reply = Json.status(true, null);
        reply.add("shift_details", details);
        reply.addProperty("employees_count", rows.size());
        reply.add("unavailable_requests", requests);
        reply.add("designation_list", designations);
        reply.add("status_list", statuses);
        reply.add("employees_list", page(rows, r));
        return reply;
    }

    /** The rostered employee of the request (employee_id) on the outlet's shift that day. */
    JsonObject staffOnShift(ApiRequest r, Company c, int outletId, int shiftId, LocalDate day) throws ApiException {
        JsonObject s = c.staff(r.integer("employee_id", 0));
        if (s == null) {
            throw ApiException.invalid("There is no such employee in the roster.");
        }
        if (!at(assignment(c, s, day), outletId, shiftId) || !assigned(assignment(c, s, day))) {
            throw ApiException.invalid(Json.str(s, "name") + " is not on this shift.");
        }
        return s;
    }

    /** api/remove_employee_from_shift {outlet_id, shift_id, date, employee_id, employee_type?}. */
    JsonObject removeEmployee(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        LocalDate day = day(r, c);
        notPast(c, day, "The roster of a past day can't be changed.");
        JsonObject s = staffOnShift(r, c, outletId, shiftId, day);
        if (attendanceState(c, s, day)[3].equals("present")) {
            throw ApiException.invalid("Attendance is already marked for " + Json.str(s, "name") + ", so they can't be removed from the shift.");
        }
        String key = Json.integer(s, "id", 0) + ":" + day;
        JsonObject change = new JsonObject();
        change.addProperty("status", "removed");
        change.addProperty("outlet_id", outletId);
        change.addProperty("shift_id", shiftId);
        change.addProperty("by", Json.str(r.employee, "user_id"));
        JsonObject previous = roster.changes.get(key);
        change.add("previous", previous == null ? JsonNull.INSTANCE : previous);
        roster.changes.put(key, change);
        return Json.status(true, Json.str(s, "name") + " is removed from " + Json.str(c.shift(shiftId), "name") + ".");
    }

    /** api/shift_req_onbehalf_attendance {outlet_id, shift_id, date, employee_id, employee_type}. */
    JsonObject markAttendance(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        LocalDate day = day(r, c);
        if (day.isAfter(c.today())) {
            throw ApiException.invalid("Attendance can't be marked for a future day.");
        }
        JsonObject s = staffOnShift(r, c, outletId, shiftId, day);
        String[] att = attendanceState(c, s, day);
        if (att[3].equals("present")) {
            throw ApiException.invalid("Attendance is already marked for " + Json.str(s, "name") + ".");
        }
        if (att[3].equals("unavailable")) {
            throw ApiException.invalid(Json.str(s, "name") + " is unavailable for this shift.");
        }
        JsonObject marked = new JsonObject();
        marked.addProperty("marked_by", Json.str(r.employee, "user_id"));
        marked.addProperty("outlet_id", outletId);
        marked.addProperty("shift_id", shiftId);
        marked.addProperty("time", state.now());
        roster.markedAttendance.put(Json.integer(s, "id", 0) + ":" + day, marked);
        return Json.status(true, "Attendance marked for " + Json.str(s, "name") + ".");
    }

    // ------------------------------------------------------------------ team leader: assignments

    /**
     * api/employee_list_of_primary_outlet / api/employee_list_of_secondary_outlet {outlet_id,
     * shift_id, date, page, limit, search}: the outlet's own staff, or the staff of the other
     * outlets, with what can be done for the shift (add_flag 0 remove, 1 assign, 2 assign on a
     * week off or holiday, 3 assign someone rostered elsewhere, 4 cancel a request waiting for
     * approval, -1 nothing).
     */
    JsonObject editList(ApiRequest r, boolean primary) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        LocalDate day = day(r, c);
        String holiday = c.holiday(day);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : c.staff()) {
            boolean own = Json.integer(s, "outlet_id", -1) == outletId;
            if (own != primary || !matches(s, r.str("search"))) {
                continue;
            }
            JsonObject a = assignment(c, s, day);
            JsonObject row = employeeRow(c, s, a);
            int flag;
            if (unavailable(Json.integer(s, "id", 0), day)) {
                flag = -1;
                row.addProperty("status", "Unavailable");
                row.addProperty("color_code", RED);
            } else if (at(a, outletId, shiftId)) {
                flag = assigned(a) ? 0 : 4;
            } else if (a != null) {
                flag = 3;
            } else if (!holiday.isEmpty() || c.weekOff(s, day)) {
                flag = 2;
                row.addProperty("status", holiday.isEmpty() ? "Week off" : holiday);
                row.addProperty("color_code", ORANGE);
            } else {
                flag = 1;
            }
            row.addProperty("add_flag", flag);
            rows.add(row);
        }
        String shiftName = Json.str(c.shift(shiftId), "name");
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total", rows.size());
        reply.add("employee_list", page(rows, r));
        reply.add("designation_list", roles(c));
        reply.addProperty("alert_text", "Assign this employee to " + shiftName + " at " + c.outletName(outletId) + " on " + day + "?");
        reply.addProperty("holiday_alert", "This employee is on a week off or holiday on " + day + ". Assign to " + shiftName + " anyway?");
        reply.addProperty("overtime_alert", "This employee is already rostered for another shift on " + day
                + ". Assigning moves them to " + shiftName + " and counts as overtime.");
        reply.addProperty("remove_alert", "Remove this employee from " + shiftName + " on " + day + "?");
        reply.addProperty("cancel_alert", "Cancel the request to assign this employee to " + shiftName + "?");
        return reply;
    }

    /** api/change_shift_for_employee {outlet_id, new_outlet_id, shift_id, new_shift_id, date, employee_id, role_id}. */
    JsonObject changeShift(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("new_outlet_id", 0);
        int shiftId = r.integer("new_shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        LocalDate day = day(r, c);
        notPast(c, day, "The roster of a past day can't be changed.");
        JsonObject s = c.staff(r.integer("employee_id", 0));
        if (s == null) {
            throw ApiException.invalid("There is no such employee in the roster.");
        }
        int roleId = r.integer("role_id", 0);
        if (c.role(roleId) == null) {
            throw ApiException.invalid("Please select designation");
        }
        int id = Json.integer(s, "id", 0);
        if (unavailable(id, day)) {
            throw ApiException.invalid(Json.str(s, "name") + " is unavailable on " + day + ".");
        }
        JsonObject current = assignment(c, s, day);
        if (at(current, outletId, shiftId)) {
            throw ApiException.invalid(Json.str(s, "name") + " is already " + (assigned(current) ? "on" : "requested for") + " this shift.");
        }
        boolean needsApproval = !c.managedOutlets(Json.str(r.employee, "user_id")).contains(Json.integer(s, "outlet_id", -1));
        String key = id + ":" + day;
        JsonObject change = new JsonObject();
        change.addProperty("status", needsApproval ? "requested" : "assigned");
        change.addProperty("outlet_id", outletId);
        change.addProperty("shift_id", shiftId);
        change.addProperty("role_id", roleId);
        change.addProperty("overtime", current != null);
        change.addProperty("by", Json.str(r.employee, "user_id"));
        JsonObject previous = roster.changes.get(key);
        change.add("previous", previous == null ? JsonNull.INSTANCE : previous);
        roster.changes.put(key, change);
        if (needsApproval) {
            return Json.status(true, "The request to assign " + Json.str(s, "name") + " is sent to "
                    + c.managerName(Json.integer(s, "outlet_id", 0)) + " for approval.");
        }
        return Json.status(true, Json.str(s, "name") + " is assigned to " + Json.str(c.shift(shiftId), "name")
                + " at " + c.outletName(outletId) + ".");
    }

    /** api/cancel_shift_assignment {outlet_id, shift_id, date, employee_id}: withdraws a request. */
    JsonObject cancelAssignment(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        LocalDate day = day(r, c);
        JsonObject s = c.staff(r.integer("employee_id", 0));
        String key = Json.integer(s, "id", 0) + ":" + day;
        JsonObject change = s == null ? null : roster.changes.get(key);
        if (change == null || !Json.str(change, "status").equals("requested") || !at(change, outletId, shiftId)) {
            throw ApiException.invalid("There is no request waiting for approval to cancel.");
        }
        JsonElement previous = change.get("previous");
        if (previous == null || previous.isJsonNull()) {
            roster.changes.remove(key);
        } else {
            roster.changes.put(key, previous.getAsJsonObject());
        }
        return Json.status(true, "The request for " + Json.str(s, "name") + " is cancelled.");
    }

    // ------------------------------------------------------------------ team leader: messages

    /** api/notification_employee_list {outlet_id, shift_id, date, page, limit, search}: who can be messaged. */
    JsonObject messageList(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        LocalDate day = day(r, c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : onShift(c, outletId, shiftId, day)) {
            if (matches(s, r.str("search"))) {
                rows.add(employeeRow(c, s, assignment(c, s, day)));
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total", rows.size());
        reply.add("employee_list", page(rows, r));
        return reply;
    }

    /**
     * api/send_notification_to_employees {all_employee_flag, employee_id[]?, outlet_id, shift_id,
     * title, description}: to everyone on the shift today, or to the chosen employees.
     */
    JsonObject sendMessage(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        String title = r.str("title");
        String description = r.str("description");
        if (title.isEmpty() || description.isEmpty()) {
            throw ApiException.invalid("Please enter a message.");
        }
        if (description.length() > 300) {
            throw ApiException.invalid("The message can be at most 300 characters.");
        }
        List<JsonObject> to = new ArrayList<>();
        if (r.integer("all_employee_flag", 0) == 1) {
            to.addAll(onShift(c, outletId, shiftId, c.today()));
            if (to.isEmpty()) {
                throw ApiException.invalid("No one is on this shift today.");
            }
        } else {
            for (JsonElement e : Json.array(r.input, "employee_id")) {
                JsonObject s = c.staff(e.getAsInt());
                if (s == null) {
                    throw ApiException.invalid("There is no such employee in the roster.");
                }
                to.add(s);
            }
            if (to.isEmpty()) {
                throw ApiException.invalid("Please select at least one employee.");
            }
        }
        for (JsonObject s : to) {
            JsonObject m = new JsonObject();
            m.addProperty("employee_id", Json.integer(s, "id", 0));
            m.addProperty("user_id", Json.str(s, "user_id"));
            m.addProperty("title", title);
            m.addProperty("description", description);
            m.addProperty("from_user", Json.str(r.employee, "user_id"));
            m.addProperty("outlet_id", outletId);
            m.addProperty("shift_id", shiftId);
            m.addProperty("time", state.now());
            roster.messages.add(m);
        }
        return Json.status(true, "Message sent to " + to.size() + (to.size() == 1 ? " employee." : " employees."));
    }

    // ------------------------------------------------------------------ unavailability

    /** api/employee_unavailability_list {outlet_id, shift_id, date, page, limit}: requests waiting. */
    JsonObject unavailabilityList(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        LocalDate day = day(r, c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : roster.unavailability) {
            if (Json.integer(u, "outlet_id", -1) == outletId && Json.integer(u, "shift_id", -1) == shiftId
                    && Json.str(u, "date").equals(day.toString()) && Json.str(u, "status").equals("pending")) {
                JsonObject s = c.staff(Json.integer(u, "employee_id", 0));
                JsonObject row = employeeRow(c, s, assignment(c, s, day));
                row.addProperty("id", Json.integer(u, "id", 0));
                row.addProperty("status", "Unavailability requested");
                rows.add(row);
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total", rows.size());
        reply.add("employee_list", page(rows, r));
        return reply;
    }

    /** api/employee_unavailability_approval {outlet_id, shift_id, date, unavailability_id, is_approve 1|2}. */
    JsonObject unavailabilityApproval(ApiRequest r) throws ApiException {
        Company c = company(r);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        checkShift(r, c, outletId, shiftId);
        JsonObject request = null;
        for (JsonObject u : roster.unavailability) {
            if (Json.integer(u, "id", -1) == r.integer("unavailability_id", 0) && Json.integer(u, "outlet_id", -1) == outletId) {
                request = u;
            }
        }
        if (request == null || !Json.str(request, "status").equals("pending")) {
            throw ApiException.invalid("This request is no longer waiting for approval.");
        }
        int approve = r.integer("is_approve", 0);
        if (approve != 1 && approve != 2) {
            throw ApiException.invalid("Please approve or reject the request.");
        }
        request.addProperty("status", approve == 1 ? "approved" : "rejected");
        request.addProperty("decided_by", Json.str(r.employee, "user_id"));
        String name = Json.str(c.staff(Json.integer(request, "employee_id", 0)), "name");
        return Json.status(true, "Unavailability of " + name + (approve == 1 ? " approved." : " rejected."));
    }

    // ------------------------------------------------------------------ employee detail

    /** api/employee_shift_detail {employee_id, outlet_id, shift_id, date}. */
    JsonObject employeeDetail(ApiRequest r) throws ApiException {
        Company c = company(r);
        managed(r, c);
        LocalDate day = day(r, c);
        JsonObject s = c.staff(r.integer("employee_id", 0));
        if (s == null) {
            throw ApiException.invalid("There is no such employee in the roster.");
        }
        JsonObject a = assignment(c, s, day);
        int outletId = r.integer("outlet_id", 0);
        int shiftId = r.integer("shift_id", 0);
        if (outletId != 0 && shiftId != 0 && !at(a, outletId, shiftId)) {
            throw ApiException.invalid(Json.str(s, "name") + " is not on this shift on " + day + ".");
        }
        JsonArray overview = new JsonArray();
        overview.add(pair("Date", day.toString()));
        if (a == null) {
            overview.add(pair("Shift", c.weekOff(s, day) ? "Week off" : "Not rostered"));
        } else {
            JsonObject shift = c.shift(Json.integer(a, "shift_id", 0));
            overview.add(pair("Shift", Json.str(shift, "name") + " (" + hhmm(Json.str(shift, "start_time")) + " - " + hhmm(Json.str(shift, "end_time")) + ")"));
            overview.add(pair("Outlet", c.outletName(Json.integer(a, "outlet_id", 0))));
            overview.add(pair("Designation", c.roleName(Json.integer(a, "role_id", 0))));
            overview.add(pair("Roster", assigned(a) ? (Json.str(a, "employee_type").equals("permanent") ? "Regular shift" : "Temporary shift") : "Waiting for approval"));
            overview.add(pair("Attendance", attendanceState(c, s, day)[0]));
        }
        String weekOff = Json.str(s, "week_off");
        overview.add(pair("Week off", weekOff.isEmpty() ? "None" : weekOff.charAt(0) + weekOff.substring(1).toLowerCase(Locale.ENGLISH)));
        overview.add(pair("Primary outlet", c.outletName(Json.integer(s, "outlet_id", 0))));
        JsonObject reply = Json.status(true, null);
        reply.add("employee_info", employeeRow(c, s, a));
        reply.add("shift_over_view", overview);
        return reply;
    }

    static JsonObject pair(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    static String hhmm(String time) {
        return time.length() >= 5 ? time.substring(0, 5) : time;
    }

    // ------------------------------------------------------------------ the employee's own shifts

    /** api/employee_shift_list {click_type, date, page, limit}: the signed-in employee's shifts of the day. */
    JsonObject myShifts(ApiRequest r) throws ApiException {
        Company c = company(r);
        LocalDate day = day(r, c);
        switch (r.str("click_type")) {
            case "previous":
                day = day.minusDays(7);
                break;
            case "next":
                day = day.plusDays(1);
                break;
            default:
                break;
        }
        JsonObject s = c.staffByUserId(Json.str(r.employee, "user_id"));
        List<JsonObject> rows = new ArrayList<>();
        JsonObject a = s == null ? null : assignment(c, s, day);
        if (a != null) {
            int id = Json.integer(s, "id", 0);
            JsonObject shift = c.shift(Json.integer(a, "shift_id", 0));
            JsonObject row = new JsonObject();
            row.addProperty("emp_shift_id", Json.integer(a, "shift_id", 0));
            row.addProperty("branch_id", Json.integer(a, "outlet_id", 0));
            row.addProperty("role_id", Json.integer(a, "role_id", 0));
            row.addProperty("shift_name", Json.str(shift, "name"));
            row.addProperty("start_time", Json.str(shift, "start_time"));
            row.addProperty("end_time", Json.str(shift, "end_time"));
            row.addProperty("branch_name", c.outletName(Json.integer(a, "outlet_id", 0)));
            row.addProperty("role_name", c.roleName(Json.integer(a, "role_id", 0)));
            JsonObject live = unavailability(id, day);
            JsonObject last = lastUnavailability(id, day);
            int actionType;
            int approval;
            String label;
            if (!assigned(a)) {
                actionType = 0;
                approval = 1;
                label = "Assignment waiting for approval";
            } else if (live != null && Json.str(live, "status").equals("approved")) {
                actionType = 2;
                approval = 0;
                label = "Unavailable - Mark Available";
            } else if (live != null) {
                actionType = 0;
                approval = 1;
                label = "Unavailability waiting for approval";
            } else if (attendanceState(c, s, day)[3].equals("present")) {
                actionType = 0;
                approval = 0;
                label = "Present";
            } else if (day.isBefore(c.today())) {
                actionType = 0;
                approval = 0;
                label = "";
            } else if (last != null && Json.str(last, "status").equals("rejected")) {
                actionType = 1;
                approval = 2;
                label = "Unavailability rejected - Mark Unavailable";
            } else {
                actionType = 1;
                approval = 0;
                label = "Mark Unavailable";
            }
            row.addProperty("action_type", actionType);
            row.addProperty("approval_flag", approval);
            row.addProperty("action_label", label);
            rows.add(row);
        }
        JsonObject reply = Json.status(true, null);
        JsonArray weekList = weekList(day);
        JsonArray labels = new JsonArray();
        for (JsonElement e : weekList) {
            labels.add(Json.str(e.getAsJsonObject(), "day"));
        }
        reply.add("week", labels);
        reply.add("week_list", weekList);
        reply.addProperty("total", rows.size());
        reply.add("employee_shift_assigned_list", page(rows, r));
        return reply;
    }

    /**
     * api/shift_mark_unavailability {shift_id, outlet_id, role_id, date, is_mark_availability}:
     * 1 asks to be off the shift (the outlet's manager approves), 2 takes back an approved
     * unavailability.
     */
    JsonObject markUnavailability(ApiRequest r) throws ApiException {
        Company c = company(r);
        LocalDate day = day(r, c);
        JsonObject s = c.staffByUserId(Json.str(r.employee, "user_id"));
        JsonObject a = s == null ? null : assignment(c, s, day);
        if (!assigned(a) || !at(a, r.integer("outlet_id", 0), r.integer("shift_id", 0))) {
            throw ApiException.invalid("You are not rostered for this shift on " + day + ".");
        }
        int id = Json.integer(s, "id", 0);
        JsonObject live = unavailability(id, day);
        if (r.integer("is_mark_availability", 0) == 2) {
            if (live == null || !Json.str(live, "status").equals("approved")) {
                throw ApiException.invalid("You are not marked unavailable for this shift.");
            }
            live.addProperty("status", "withdrawn");
            return Json.status(true, "You are available for " + Json.str(c.shift(Json.integer(a, "shift_id", 0)), "name") + " again.");
        }
        if (r.integer("is_mark_availability", 0) != 1) {
            throw ApiException.invalid("Please choose whether you are available.");
        }
        notPast(c, day, "Unavailability can't be marked for a past day.");
        if (live != null) {
            throw ApiException.invalid(Json.str(live, "status").equals("approved")
                    ? "You are already marked unavailable for this shift." : "Your request is already waiting for approval.");
        }
        if (attendanceState(c, s, day)[3].equals("present")) {
            throw ApiException.invalid("Your attendance is already marked for this shift.");
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", roster.nextUnavailabilityId++);
        u.addProperty("employee_id", id);
        u.addProperty("user_id", Json.str(s, "user_id"));
        u.addProperty("date", day.toString());
        u.addProperty("outlet_id", Json.integer(a, "outlet_id", 0));
        u.addProperty("shift_id", Json.integer(a, "shift_id", 0));
        u.addProperty("role_id", Json.integer(a, "role_id", 0));
        u.addProperty("status", "pending");
        u.addProperty("requested_at", state.now());
        roster.unavailability.add(u);
        return Json.status(true, "Your unavailability request is sent to "
                + c.managerName(Json.integer(a, "outlet_id", 0)) + " for approval.");
    }
}
