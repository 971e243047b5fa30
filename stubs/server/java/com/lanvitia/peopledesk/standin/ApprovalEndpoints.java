/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the team
 * leader's approvals.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * A manager's approvals (the app's teamleader.approval screens and dialogs): the detail of one
 * request of a team member and the decision on it, over the stored requests (TeamLeaderState for
 * check-in approvals, shift allocations, overtime, market-off, absent, comp-off, holiday,
 * week-off, session attendance, regularizations, custom I-am-off and shift-roster requests and
 * abscond cases; the leave area's LeaveStore for leaves). A decision changes the stored request,
 * so the employee's side and a second look show it decided. Refusals (400, shown by the app): a
 * request of someone outside the caller's team, one already decided or no longer open, a
 * rejection without a reason, an approval without the reason the company asks for.
 */
final class ApprovalEndpoints {

    private final StandInState state;

    private ApprovalEndpoints(StandInServer server) {
        this.state = server.state();
    }

    static void register(StandInServer server) {
        ApprovalEndpoints a = new ApprovalEndpoints(server);
        // The seeded requests are in place from the start, for the employees' own screens too.
        TeamLeaderState.of(server.state());
        // check-in approvals (attendance service)
        server.register("api/daily_attendance_detail", REQUIRED, r -> a.attendanceDetail(r, "attendance"));
        server.register("api/tempshift_daily_attendance_detail", REQUIRED, r -> a.attendanceDetail(r, "temp_shift_attendance"));
        server.register("api/approve_reject_daily", REQUIRED, r -> a.attendanceAction(r, "attendance"));
        server.register("api/tempshift_approve_reject_daily", REQUIRED, r -> a.attendanceAction(r, "temp_shift_attendance"));
        // shift allocation
        server.register("api/employee_shift_approval_list", REQUIRED, a::shiftAllocationDetail);
        server.register("api/onbehalf_employee_shift_action", REQUIRED, a::shiftAllocationAction);
        // overtime
        server.register("api/get_overtime_detail", REQUIRED, a::overtimeDetail);
        server.register("api/overtime_action", REQUIRED, a::overtimeAction);
        // market-off, absent, comp-off, holiday, week-off (app domain)
        server.register("api/marketoff_detail", REQUIRED, r -> a.offDetail(r, "marketoff", "marketoff_id"));
        server.register("api/marketoff_approval", REQUIRED, r -> a.offAction(r, "marketoff", "marketoff_id", "The market-off request"));
        server.register("api/am_off_absent_detail", REQUIRED, r -> a.offDetail(r, "absent", "attendance_id"));
        server.register("api/am_off_absent_action", REQUIRED, r -> a.offAction(r, "absent", "attendance_id", "The absent request"));
        server.register("api/compensate_detail", REQUIRED, r -> a.offDetail(r, "compoff", "compensate_id"));
        server.register("api/compensate_approve_reject", REQUIRED, r -> a.offAction(r, "compoff", "compensate_id", "The comp-off request"));
        server.register("api/weekoff_detail", REQUIRED, r -> a.offDetail(r, "weekoff", "weekoff_id"));
        server.register("api/weekoff_approval", REQUIRED, r -> a.offAction(r, "weekoff", "weekoff_id", "The week-off request"));
        server.register("api/holiday_detail", REQUIRED, a::holidayDetail);
        server.register("api/holiday_approval", REQUIRED, r -> a.offAction(r, "holiday", "holidayoff_id", "The holiday request"));
        // session attendance
        server.register("api/session_approval_detail", REQUIRED, a::sessionDetail);
        server.register("api/approve_or_reject_session", REQUIRED, a::sessionAction);
        // regularization
        server.register("api/get_regularization_request_list", REQUIRED, a::regularizationDetail);
        server.register("api/attendance_details_for_notifications", REQUIRED, a::regularizationDetail);
        server.register("api/regularization_action", REQUIRED, a::regularizationAction);
        // custom I-am-off requests
        server.register("api/get_shutdown_request_list", REQUIRED, a::shutdownList);
        server.register("api/shutdown_request_action", REQUIRED, a::shutdownAction);
        server.register("api/shutdown_request_action_all", REQUIRED, a::shutdownApproveAll);
        // shift-roster requests (shift service)
        server.register("api/shift_requirement_approval_pending_list", REQUIRED, r -> a.rosterList(r, "shift_req"));
        server.register("api/shift_change_approval_list", REQUIRED, r -> a.rosterList(r, "shift_change"));
        server.register("api/shift_removal_approval_list", REQUIRED, r -> a.rosterList(r, "shift_removal"));
        server.register("api/shift_requirement_approval_pending_list_detail", REQUIRED, r -> a.rosterDetail(r, "shift_req", "shift_req_approval_id"));
        server.register("api/shift_change_detail", REQUIRED, r -> a.rosterDetail(r, "shift_change", "shift_change_id"));
        server.register("api/shift_removal_detail", REQUIRED, r -> a.rosterDetail(r, "shift_removal", "shift_removal_id"));
        server.register("api/shift_requirement_approval", REQUIRED, r -> a.rosterAction(r, "shift_req", "shift_req_approval_id"));
        server.register("api/shift_change_approval", REQUIRED, r -> a.rosterAction(r, "shift_change", "shift_change_id"));
        server.register("api/shift_removal_approval", REQUIRED, r -> a.rosterAction(r, "shift_removal", "shift_removal_id"));
        server.register("api/shift_requirement_approve_all", REQUIRED, r -> a.rosterApproveAll(r, "shift_req"));
        server.register("api/shift_change_approve_all", REQUIRED, r -> a.rosterApproveAll(r, "shift_change"));
        server.register("api/shift_removal_approve_all", REQUIRED, r -> a.rosterApproveAll(r, "shift_removal"));
        // claims and expenses (the claim area's store)
        server.register("api/claim_detail", REQUIRED, a::claimDetail);
        server.register("api/expense_detail", REQUIRED, a::expenseDetail);
        server.register("api/claim_approval", REQUIRED, a::claimApproval);
        server.register("api/expense_approval", REQUIRED, a::expenseApproval);
        server.register("api/claim-revision-submit", REQUIRED, a::claimRevision);
        // abscond
        server.register("api/abscond_details", REQUIRED, a::abscondDetail);
        // leave (leave service; the leave area's store)
        server.register("api/leave_approval_list", REQUIRED, a::leaveList);
        server.register("api/leave_approval", REQUIRED, a::leaveAction);
        server.register("api/cancel_leave_approval", REQUIRED, a::leaveCancelAction);
        server.register("api/leave_approve_all", REQUIRED, a::leaveApproveAll);
    }

    TeamLeaderState tl() {
        return TeamLeaderState.of(state);
    }

    // ------------------------------------------------------------------ shared

    JsonObject employeeOf(JsonObject request) {
        return state.employeeByUserId(Json.str(request, "user_id"));
    }

    /** The employee's work place (the company's "places" row), an empty object when none. */
    static JsonObject place(StandInState state, JsonObject employee) {
        JsonObject company = state.company(Json.str(employee, "company"));
        for (JsonElement e : Json.array(company, "places")) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == Json.integer(employee, "place_id", -1)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The employee's shift (the company's "shifts" row for its code, the first one when none). */
    static JsonObject shift(StandInState state, JsonObject employee, String code) {
        JsonObject company = state.company(Json.str(employee, "company"));
        JsonArray shifts = Json.array(company, "shifts");
        String wanted = code == null || code.isEmpty() ? Json.str(employee, "shift") : code;
        for (JsonElement e : shifts) {
            if (Json.str(e.getAsJsonObject(), "code").equals(wanted)) {
                return e.getAsJsonObject();
            }
        }
        return shifts.size() > 0 ? shifts.get(0).getAsJsonObject() : new JsonObject();
    }

    /** Whether the employee reports to the manager. */
    static boolean inTeam(JsonObject employee, JsonObject manager) {
        return employee != null && Json.str(employee, "manager").equalsIgnoreCase(Json.str(manager, "user_id"));
    }

    /** Regularization and overtime requests the attendance area stored, by this area's view of them. */
    private final java.util.Map<JsonObject, JsonObject> attendanceSources = new java.util.IdentityHashMap<>();

    /**
     * A regularization or overtime request the attendance area stored (MyAttendanceEndpoints:
     * what employees applied from My Attendance), seen as this area's request: kind, id, user_id,
     * date, reason, the times, approval_flag from its status. Null when it has none with this id.
     */
    JsonObject attendanceRequest(ApiRequest r, String kind, int id) {
        JsonObject company = state.company(Json.str(r.employee, "company"));
        String list = kind.equals("regularization") ? "regularizations" : "overtime_requests";
        for (JsonElement e : MyAttendanceEndpoints.requests(state, company, list)) {
            JsonObject src = e.getAsJsonObject();
            if (Json.integer(src, "id", -1) != id) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.addProperty("kind", kind);
            v.addProperty("id", id);
            v.addProperty("user_id", Json.str(src, "user_id"));
            v.addProperty("date", Json.str(src, "date"));
            JsonObject record = state.attendance(Json.str(src, "user_id"), Json.str(src, "date"));
            v.addProperty("check_in_time", Json.str(record, "checked_in_time"));
            v.addProperty("check_out_time", Json.str(record, "checked_out_time"));
            if (kind.equals("regularization")) {
                v.addProperty("regularise_check_in_time", Json.str(src, "check_in"));
                v.addProperty("regularise_check_out_time", Json.str(src, "check_out"));
                v.addProperty("reason", Json.str(src, "reason"));
                v.addProperty("attendance_reason", Json.str(src, "reason_name").isEmpty() ? Json.str(src, "kind") : Json.str(src, "reason_name"));
            } else {
                v.addProperty("ot_hours", AttendanceEndpoints.minutes(java.time.Duration.ofMillis((long) AttendanceEndpoints.number(Json.str(src, "duration_ms")))));
                v.addProperty("ot_type", Json.str(src, "minimum_duration_name"));
                v.addProperty("reason", "Overtime from " + Json.str(src, "source"));
            }
            String status = Json.str(src, "status");
            v.addProperty("approval_flag", status.equals("approved") ? 1 : status.equals("rejected") ? 2 : 0);
            v.addProperty("active_flag", status.equals("pending") || status.equals("approved") || status.equals("rejected") ? 1 : 0);
            for (String key : new String[]{"decided_by", "decided_at", "approval_reason", "rejection_reason"}) {
                if (src.has(key)) {
                    v.add(key, src.get(key));
                }
            }
            attendanceSources.put(v, src);
            return v;
        }
        return null;
    }

    /**
     * Writes a decision on an attendance-area request back to it: its status, and for an approved
     * regularization the day's attendance record (the regularized times, or the day marked as the
     * kind asked for), so the employee's calendar shows the day as approved.
     */
    void settleAttendanceRequest(JsonObject v) {
        JsonObject src = attendanceSources.get(v);
        if (src == null) {
            return;
        }
        boolean approved = Json.integer(v, "approval_flag", 0) == 1;
        src.addProperty("status", approved ? "approved" : "rejected");
        for (String key : new String[]{"decided_by", "decided_at", "approval_reason", "rejection_reason"}) {
            if (v.has(key)) {
                src.add(key, v.get(key));
            }
        }
        if (approved && Json.str(v, "kind").equals("regularization")) {
            JsonObject record = state.attendance(Json.str(src, "user_id"), Json.str(src, "date"));
            if (Json.str(src, "kind").equals("mark_attendance")) {
                record.addProperty("checked_in_time", Json.str(src, "check_in"));
                if (!Json.str(src, "check_out").isEmpty()) {
                    record.addProperty("checked_out_time", Json.str(src, "check_out"));
                }
                if (!Json.str(src, "reason_name").isEmpty()) {
                    record.addProperty("reason_name", Json.str(src, "reason_name"));
                }
            } else {
                record.addProperty("marked_status", Json.str(src, "kind"));
                record.addProperty("marked_reason_name", Json.str(src, "reason"));
            }
            record.addProperty("regularized_by", Json.str(v, "decided_by"));
        }
    }

    /** The request of the kind with the id in the input key, checked to come from the caller's team. */
    JsonObject find(ApiRequest r, String kind, String idKey) throws ApiException {
        JsonObject request = kind.equals("regularization") || kind.equals("overtime")
                ? attendanceRequest(r, kind, r.integer(idKey, -1)) : null;
        if (request == null) {
            request = tl().request(kind, r.integer(idKey, -1));
        }
        if (request == null && kind.equals("shutdown")) {
            // The I am off an employee applied from the home screen waits among the custom ones.
            request = tl().request("im_off", r.integer(idKey, -1));
        }
        if (request == null) {
            throw ApiException.invalid("This request was not found.");
        }
        if (!inTeam(employeeOf(request), r.employee)) {
            throw ApiException.invalid("This request is not from your team.");
        }
        return request;
    }

    /** Adds the employee's name, ids and photo under the app's usual keys. */
    static void addEmployee(JsonObject row, JsonObject employee) {
        row.addProperty("emp_id", Json.str(employee, "emp_code"));
        row.addProperty("employee_id", Json.str(employee, "emp_code"));
        row.addProperty("employee_name", Json.str(employee, "name"));
        String[] names = Json.str(employee, "name").split(" ", 2);
        row.addProperty("first_name", names[0]);
        row.addProperty("last_name", names.length > 1 ? names[1] : "");
        row.addProperty("profile_picture", Json.str(employee, "profile_picture"));
    }

    /** The whole days from one yyyy-MM-dd to another, both counted. */
    static long days(String from, String to) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to)) + 1;
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** "09:30:00" as a date-time on the day ("2025-01-05 09:30:00"). */
    static String at(String day, String time) {
        return time.isEmpty() || day.isEmpty() ? "" : day + " " + LocalTime.parse(time);
    }

    /** The reasons offered for approving a request of the kind: none when the company asks for none. */
    JsonArray approvalReasons(String kind) {
        return tl().approvalReasonRequired(kind) ? tl().approvalReasons() : new JsonArray();
    }

    /**
     * The reply parts every detail carries: approval_reason_flag and the two reason lists (the
     * approval reasons only when the company asks for one, as some screens ask whenever the list
     * has rows).
     */
    void addReasons(JsonObject reply, String kind, String approvalKey, String rejectKey) {
        reply.addProperty("approval_reason_flag", tl().approvalReasonRequired(kind) ? 1 : 0);
        reply.add(approvalKey, approvalReasons(kind));
        reply.add(rejectKey, tl().rejectReasons());
    }

    /**
     * Decides a waiting request: approve (reason id needed when the company asks for one for the
     * kind) or reject (reason id needed when rejectNeedsReason). Returns the reply the app shows.
     */
    JsonObject decide(ApiRequest r, JsonObject request, boolean approve, String approveReasonId, String rejectReasonId,
                      boolean rejectNeedsReason, String what) throws ApiException {
        String kind = Json.str(request, "kind");
        int flag = Json.integer(request, "approval_flag", 0);
        if (flag != 0) {
            throw ApiException.invalid("This request is already " + (flag == 1 ? "approved." : "rejected."));
        }
        if (Json.integer(request, "active_flag", 1) != 1) {
            throw ApiException.invalid("This request can no longer be approved or rejected.");
        }
        String reason = "";
        if (approve) {
            if (approveReasonId != null && !approveReasonId.isEmpty()) {
                reason = TeamLeaderState.reasonText(tl().approvalReasons(), approveReasonId);
                if (reason == null) {
                    throw ApiException.invalid("Please select a valid reason for approval.");
                }
            } else if (tl().approvalReasonRequired(kind)) {
                throw ApiException.invalid("Please select a reason for approval.");
            }
        } else {
            if (rejectReasonId != null && !rejectReasonId.isEmpty()) {
                reason = TeamLeaderState.reasonText(tl().rejectReasons(), rejectReasonId);
                if (reason == null) {
                    throw ApiException.invalid("Please select a valid reason for rejection.");
                }
            } else if (rejectNeedsReason) {
                throw ApiException.invalid("Please select a reason for rejection.");
            }
        }
        tl().decide(request, approve, r.employee, reason);
        settleAttendanceRequest(request);
        return Json.status(true, what + " of " + Json.str(employeeOf(request), "name") + " is " + (approve ? "approved." : "rejected."));
    }

    /** The action key's value: 1 approves, 2 rejects; anything else is refused. */
    static boolean approveAction(ApiRequest r, String key) throws ApiException {
        int action = r.integer(key, 0);
        if (action != 1 && action != 2) {
            throw ApiException.invalid("Please choose to approve or reject.");
        }
        return action == 1;
    }

    /**
     * Whether a request's days (yyyy-MM-dd) meet the list's date filter: from/to (start_date /
     * end_date) when sent, else filter_type (the filter options' date ids: 1 today, 2 yesterday,
     * 3 this month); no filter lets every request through.
     */
    boolean inRange(ApiRequest r, String from, String to) {
        String f = r.str("from").isEmpty() ? r.str("start_date") : r.str("from");
        String t = r.str("to").isEmpty() ? r.str("end_date") : r.str("to");
        if (f.isEmpty() && t.isEmpty() && r.integer("filter_type", 0) > 0) {
            LocalDate today = tl().today(state.company(Json.str(r.employee, "company")));
            switch (r.integer("filter_type", 0)) {
                case 1:
                    f = today.toString();
                    t = f;
                    break;
                case 2:
                    f = today.minusDays(1).toString();
                    t = f;
                    break;
                case 3:
                    f = today.withDayOfMonth(1).toString();
                    t = today.withDayOfMonth(today.lengthOfMonth()).toString();
                    break;
                default:
                    break;
            }
        }
        if (!f.isEmpty() && to.compareTo(f) < 0) {
            return false;
        }
        return t.isEmpty() || from.compareTo(t) <= 0;
    }

    /** Whether the employee's name or id contains the list's search text. */
    static boolean matches(ApiRequest r, JsonObject employee) {
        String q = (r.str("search").isEmpty() ? r.str("q") : r.str("search")).toLowerCase(Locale.ENGLISH);
        return q.isEmpty() || Json.str(employee, "name").toLowerCase(Locale.ENGLISH).contains(q)
                || Json.str(employee, "emp_code").toLowerCase(Locale.ENGLISH).contains(q);
    }

    /** One page (page / page_no from 1, limit / per_page_count) of the list. */
    static <T> List<T> page(ApiRequest r, List<T> all, int defaultLimit) {
        int page = Math.max(1, r.integer("page", r.integer("page_no", 1)));
        int limit = Math.max(1, r.integer("limit", r.integer("per_page_count", r.integer("page_per_limit", defaultLimit))));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    // ------------------------------------------------------------------ check-in approvals

    /** api/daily_attendance_detail / tempshift_... {attendance_approvals_id}: ApprovalsDetailsResponce. */
    JsonObject attendanceDetail(ApiRequest r, String kind) throws ApiException {
        JsonObject request = find(r, kind, "attendance_approvals_id");
        JsonObject employee = employeeOf(request);
        JsonObject place = place(state, employee);
        JsonObject shift = shift(state, employee, Json.str(request, "shift"));
        String day = Json.str(request, "date");
        JsonObject result = new JsonObject();
        result.addProperty("type", Json.str(request, "type"));
        addEmployee(result, employee);
        result.addProperty("branch", Json.str(place, "place_name"));
        result.addProperty("reason", Json.str(request, "reason"));
        result.addProperty("selfie", Json.str(request, "selfie"));
        result.addProperty("face_detection_flag", "");
        int outside = Json.integer(request, "allow_checkin_outside_geofence", 0);
        result.addProperty("allow_checkin_outside_geofence", outside);
        result.addProperty("base_address", Json.str(place, "place_name"));
        result.addProperty("address", Json.str(request, "address"));
        result.addProperty("latitude", Json.str(request, "latitude"));
        result.addProperty("longitude", Json.str(request, "longitude"));
        result.addProperty("base_latitude", Json.str(place, "latitude"));
        result.addProperty("base_longitude", Json.str(place, "longitude"));
        result.addProperty("location_distance", String.valueOf(Json.integer(request, "allowed_distance", 200)));
        result.addProperty("distance_remarks", Json.str(request, "distance_remarks"));
        result.addProperty("timing_remarks", Json.str(request, "timing_remarks"));
        result.addProperty("check_in_time", Json.str(request, "check_in_time"));
        result.addProperty("check_out_time", Json.str(request, "check_out_time"));
        result.addProperty("open_shift_flag", 0);
        result.addProperty("shift_name", Json.str(shift, "name"));
        result.addProperty("shift_from", at(day, Json.str(shift, "start_time")));
        result.addProperty("shift_to", at(day, Json.str(shift, "end_time")));
        result.addProperty("approval_mss_flag", 1);
        result.addProperty("shift_type", kind.equals("temp_shift_attendance") ? "Temporary shift" : "Regular shift");
        result.add("multilocation_data", new JsonArray());
        result.add("approval_reasons", approvalReasons(kind));
        result.add("reject_reasons", tl().rejectReasons());
        result.addProperty("approval_flag", Json.integer(request, "approval_flag", 0));
        result.addProperty("label_message", tl().labelMessage(request));
        JsonObject reply = Json.status(true, null);
        reply.addProperty("approval_reason_flag", tl().approvalReasonRequired(kind) ? 1 : 0);
        reply.add("result", result);
        return reply;
    }

    /** api/approve_reject_daily {action, type, attendance_approval_id, reason_id}. */
    JsonObject attendanceAction(ApiRequest r, String kind) throws ApiException {
        JsonObject request = find(r, kind, "attendance_approval_id");
        boolean approve = approveAction(r, "action");
        String what = Json.str(request, "type").equals("check_in") ? "The check-in" : "The check-out";
        return decide(r, request, approve, r.str("reason_id"), r.str("reason_id"), true, what);
    }

    // ------------------------------------------------------------------ shift allocation

    /** api/employee_shift_approval_list {request_id}: WeekOffDetailResponse with the shifts. */
    JsonObject shiftAllocationDetail(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "shift_allocation", "request_id");
        JsonObject employee = employeeOf(request);
        JsonObject current = shift(state, employee, "");
        JsonObject assigned = shift(state, employee, Json.str(request, "shift"));
        JsonObject row = offRow(request, employee);
        row.addProperty("request_id", Json.integer(request, "id", 0));
        row.addProperty("current_shift", Json.str(current, "name"));
        row.addProperty("current_shift_start", Json.str(current, "start_time"));
        row.addProperty("current_shift_end", Json.str(current, "end_time"));
        row.addProperty("shift_assigned", Json.str(assigned, "name"));
        row.addProperty("shift_assigned_start", Json.str(assigned, "start_time"));
        row.addProperty("shift_assigned_end", Json.str(assigned, "end_time"));
        row.addProperty("approval_status", Json.integer(request, "approval_flag", 0));
        row.addProperty("reject_reason", Json.str(request, "rejection_reason"));
        return offReply(request, row);
    }

    /** api/onbehalf_employee_shift_action {request_id, approval_flag, approval_reason | rejection_reason}. */
    JsonObject shiftAllocationAction(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "shift_allocation", "request_id");
        boolean approve = approveAction(r, "approval_flag");
        return decide(r, request, approve, r.str("approval_reason"), r.str("rejection_reason"), true, "The shift request");
    }

    // ------------------------------------------------------------------ overtime

    /** api/get_overtime_detail {overtime_id}: OverTimeApprovalResponse. */
    JsonObject overtimeDetail(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "overtime", "overtime_id");
        JsonObject employee = employeeOf(request);
        JsonObject data = new JsonObject();
        data.addProperty("id", Json.integer(request, "id", 0));
        addEmployee(data, employee);
        data.addProperty("outlet_name", Json.str(place(state, employee), "place_name"));
        data.addProperty("overtime_date", Json.str(request, "date"));
        data.addProperty("check_in_time", Json.str(request, "check_in_time"));
        data.addProperty("check_out_time", Json.str(request, "check_out_time"));
        data.addProperty("ot_hours", Json.str(request, "ot_hours"));
        data.addProperty("ot_type", Json.str(request, "ot_type"));
        data.addProperty("remarks", Json.str(request, "reason"));
        data.addProperty("approve_flag", Json.integer(request, "approval_flag", 0));
        data.addProperty("label_message", tl().labelMessage(request));
        JsonArray list = new JsonArray();
        list.add(data);
        JsonObject reply = Json.status(true, null);
        reply.add("data", list);
        reply.add("approval_reasons", tl().approvalReasons());
        reply.add("reject_reasons", tl().rejectReasons());
        return reply;
    }

    /** api/overtime_action {overtime_action, overtime_id, ot_approval_reason_id | reason_id, rejection_remarks}. */
    JsonObject overtimeAction(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "overtime", "overtime_id");
        boolean approve = approveAction(r, "overtime_action");
        JsonObject reply = decide(r, request, approve, r.str("ot_approval_reason_id"), r.str("reason_id"), true, "The overtime request");
        if (!approve && !r.str("rejection_remarks").isEmpty()) {
            request.addProperty("rejection_remarks", r.str("rejection_remarks"));
        }
        return reply;
    }

    // ------------------------------------------------------------------ off requests

    /** The WeekOffDetailResponse row of an off request (market-off, absent, comp-off, week-off...). */
    JsonObject offRow(JsonObject request, JsonObject employee) {
        JsonObject row = new JsonObject();
        row.addProperty("request_id", Json.integer(request, "id", 0));
        addEmployee(row, employee);
        String from = Json.str(request, "from_date").isEmpty() ? Json.str(request, "date") : Json.str(request, "from_date");
        String to = Json.str(request, "to_date").isEmpty() ? from : Json.str(request, "to_date");
        row.addProperty("from_date", from);
        row.addProperty("to_date", to);
        row.addProperty("no_of_days", String.valueOf(days(from, to)));
        row.addProperty("reason", Json.str(request, "reason"));
        JsonObject manager = state.employeeByUserId(Json.str(employee, "manager"));
        row.addProperty("assigned_to", Json.str(manager, "name"));
        row.addProperty("created_at", Json.str(request, "applied_at"));
        row.addProperty("active_flag", Json.integer(request, "active_flag", 1));
        row.addProperty("approval_flag", Json.integer(request, "approval_flag", 0));
        row.addProperty("label_message", tl().labelMessage(request));
        row.addProperty("compoff_with_workday", Json.str(request, "worked_date").isEmpty() ? 0 : 1);
        row.addProperty("worked_date", Json.str(request, "worked_date"));
        row.addProperty("compoff_reason", Json.str(request, "kind").equals("compoff") ? Json.str(request, "reason") : "");
        return row;
    }

    JsonObject offReply(JsonObject request, JsonObject row) {
        JsonObject reply = Json.status(true, null);
        JsonArray response = new JsonArray();
        response.add(row);
        reply.add("response", response);
        addReasons(reply, Json.str(request, "kind"), "approval_reasons", "reasons");
        return reply;
    }

    /** api/marketoff_detail, am_off_absent_detail, compensate_detail, weekoff_detail: WeekOffDetailResponse. */
    JsonObject offDetail(ApiRequest r, String kind, String idKey) throws ApiException {
        JsonObject request = find(r, kind, idKey);
        return offReply(request, offRow(request, employeeOf(request)));
    }

    /** api/marketoff_approval... {<id key>, action, approval_reason | rejection_reason}. */
    JsonObject offAction(ApiRequest r, String kind, String idKey, String what) throws ApiException {
        JsonObject request = find(r, kind, idKey);
        boolean approve = approveAction(r, "action");
        return decide(r, request, approve, r.str("approval_reason"), r.str("rejection_reason"), true, what);
    }

    /** api/holiday_detail {holidayoff_id}: HolidayApprovalListResponse. */
    JsonObject holidayDetail(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "holiday", "holidayoff_id");
        JsonObject row = offRow(request, employeeOf(request));
        JsonObject reply = Json.status(true, null);
        reply.add("reasons", tl().rejectReasons());
        JsonArray list = new JsonArray();
        list.add(row);
        reply.add("approval_detail", list);
        return reply;
    }

    // ------------------------------------------------------------------ session attendance

    /** api/session_approval_detail {approval_id}: SessionAttendanceDetailResponse. */
    JsonObject sessionDetail(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "session", "approval_id");
        JsonObject employee = employeeOf(request);
        JsonObject place = place(state, employee);
        String day = Json.str(request, "date");
        JsonObject row = new JsonObject();
        row.addProperty("type", Json.str(request, "type"));
        addEmployee(row, employee);
        row.addProperty("branch_name", Json.str(place, "place_name"));
        row.addProperty("session_name", Json.str(request, "session_name"));
        row.addProperty("shift_date", day);
        row.addProperty("start_time", at(day, Json.str(request, "session_start")));
        row.addProperty("end_time", at(day, Json.str(request, "session_end")));
        row.addProperty("check_in_time", Json.str(request, "check_in_time"));
        row.addProperty("check_out_time", Json.str(request, "check_out_time"));
        row.addProperty("selfie", "");
        row.addProperty("latitude", Json.str(request, "latitude"));
        row.addProperty("longitude", Json.str(request, "longitude"));
        row.addProperty("base_latitude", Json.str(place, "latitude"));
        row.addProperty("base_longitude", Json.str(place, "longitude"));
        row.addProperty("location_distance", String.valueOf(Json.integer(request, "allowed_distance", 200)));
        row.addProperty("address", Json.str(request, "address"));
        row.addProperty("distance_remarks", Json.str(request, "distance_remarks"));
        row.addProperty("timing_remarks", Json.str(request, "timing_remarks"));
        row.addProperty("approval_flag", Json.integer(request, "approval_flag", 0));
        row.addProperty("label_message", tl().labelMessage(request));
        JsonObject reply = Json.status(true, null);
        JsonArray list = new JsonArray();
        list.add(row);
        reply.add("approval_list", list);
        addReasons(reply, "session", "approval_reasons", "reject_reasons");
        return reply;
    }

    /** api/approve_or_reject_session {action, type, approval_id, reason_id}. */
    JsonObject sessionAction(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "session", "approval_id");
        boolean approve = approveAction(r, "action");
        return decide(r, request, approve, r.str("reason_id"), r.str("reason_id"), true, "The session attendance");
    }

    // ------------------------------------------------------------------ regularization

    /**
     * api/get_regularization_request_list {regularises_id} and
     * api/attendance_details_for_notifications {attendance_id}: TLRegularizeResponse.
     */
    JsonObject regularizationDetail(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "regularization", r.has("attendance_id") ? "attendance_id" : "regularises_id");
        JsonObject employee = employeeOf(request);
        JsonObject shift = shift(state, employee, "");
        String day = Json.str(request, "date");
        JsonObject row = new JsonObject();
        row.addProperty("attendance_regularises_id", Json.integer(request, "id", 0));
        addEmployee(row, employee);
        row.addProperty("attendance_date", day);
        row.addProperty("attendance_reason", Json.str(request, "attendance_reason"));
        row.addProperty("shift_name", Json.str(shift, "name"));
        row.addProperty("shift_type", "Regular shift");
        row.addProperty("start_time", at(day, Json.str(shift, "start_time")));
        row.addProperty("end_time", at(day, Json.str(shift, "end_time")));
        row.addProperty("regularize_mss_flag", 1);
        row.addProperty("check_in_time", Json.str(request, "check_in_time"));
        row.addProperty("check_out_time", Json.str(request, "check_out_time"));
        row.addProperty("regularise_check_in_time", Json.str(request, "regularise_check_in_time"));
        row.addProperty("regularise_check_out_time", Json.str(request, "regularise_check_out_time"));
        row.addProperty("regularise_checkin_flag", 0);
        row.addProperty("regularise_checkout_flag", 0);
        row.addProperty("remarks", Json.str(request, "reason"));
        row.addProperty("approval_flag", Json.integer(request, "approval_flag", 0));
        row.addProperty("label_message", tl().labelMessage(request));
        row.add("description_list", new JsonArray());
        JsonObject reply = Json.status(true, null);
        JsonArray list = new JsonArray();
        list.add(row);
        reply.add("attendance_regularization_list", list);
        reply.add("regularize_info_array", new JsonArray());
        addReasons(reply, "regularization", "approval_reasons", "reasons");
        return reply;
    }

    /** api/regularization_action {regularization_action, regularises_id, rejection_remarks, approval_remarks}. */
    JsonObject regularizationAction(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "regularization", "regularises_id");
        boolean approve = approveAction(r, "regularization_action");
        if (!approve && !r.str("approval_remarks").isEmpty()) {
            throw ApiException.invalid("An approval reason was sent with a rejection.");
        }
        return decide(r, request, approve, r.str("approval_remarks"), r.str("rejection_remarks"), true, "The regularization request");
    }

    // ------------------------------------------------------------------ custom I-am-off

    /** The custom I-am-off types ({id, name}, seed "custom_im_off_types"). */
    JsonArray shutdownTypes() {
        return Json.array(tl().seed(), "custom_im_off_types").deepCopy();
    }

    JsonObject shutdownRow(JsonObject request) {
        JsonObject employee = employeeOf(request);
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(request, "id", 0));
        addEmployee(row, employee);
        String from = Json.str(request, "from_date").isEmpty() ? Json.str(request, "date") : Json.str(request, "from_date");
        String to = Json.str(request, "to_date").isEmpty() ? from : Json.str(request, "to_date");
        row.addProperty("from_date", from);
        row.addProperty("to_date", to);
        row.addProperty("no_of_days", days(from, to));
        String type = TeamLeaderState.reasonText(shutdownTypes(), Json.str(request, "setup_id"));
        row.addProperty("reason", Json.str(request, "reason").isEmpty() && type != null ? type : Json.str(request, "reason"));
        row.addProperty("approval_flag", Json.integer(request, "approval_flag", 0));
        row.addProperty("rejection_reason", Json.str(request, "rejection_reason"));
        return row;
    }

    /** The waiting custom I-am-off requests of the manager's team (with the ones applied from the home screen). */
    List<JsonObject> pendingShutdowns(JsonObject manager) {
        List<JsonObject> list = tl().pending("shutdown", Json.str(manager, "user_id"));
        list.addAll(tl().pending("im_off", Json.str(manager, "user_id")));
        return list;
    }

    /**
     * api/get_shutdown_request_list: with im_off_request_id the one request (detail dialog),
     * otherwise the team's waiting requests of the type im_off_setup_id (0 = every type), searched,
     * filtered by date and paged: CustomIAmOffApprovalListResponse.
     */
    JsonObject shutdownList(ApiRequest r) throws ApiException {
        List<JsonObject> rows = new ArrayList<>();
        int total;
        if (r.has("im_off_request_id")) {
            rows.add(find(r, "shutdown", "im_off_request_id"));
            total = 1;
        } else {
            int setup = r.integer("im_off_setup_id", 0);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject request : pendingShutdowns(r.employee)) {
                String from = Json.str(request, "from_date").isEmpty() ? Json.str(request, "date") : Json.str(request, "from_date");
                String to = Json.str(request, "to_date").isEmpty() ? from : Json.str(request, "to_date");
                if ((setup <= 0 || Json.integer(request, "setup_id", 0) == setup) && matches(r, employeeOf(request))
                        && inRange(r, from, to)) {
                    all.add(request);
                }
            }
            total = all.size();
            rows = page(r, all, 15);
        }
        JsonArray list = new JsonArray();
        for (JsonObject request : rows) {
            list.add(shutdownRow(request));
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total", total);
        reply.addProperty("filter_name", "");
        reply.addProperty("approve_all_flag", 1);
        reply.addProperty("approve_all_message", "Approve all " + total + " pending requests?");
        addReasons(reply, "shutdown", "approval_reasons", "reasons");
        reply.add("approval_filterlist", list);
        return reply;
    }

    /** api/shutdown_request_action {approval_flag, im_off_request_id, approval_reason | reject_reason}. */
    JsonObject shutdownAction(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "shutdown", "im_off_request_id");
        boolean approve = approveAction(r, "approval_flag");
        return decide(r, request, approve, r.str("approval_reason"), r.str("reject_reason"), true, "The I am off request");
    }

    /** api/shutdown_request_action_all {im_off_setup_id, filter}: approves every waiting request listed. */
    JsonObject shutdownApproveAll(ApiRequest r) throws ApiException {
        int setup = r.integer("im_off_setup_id", 0);
        int count = 0;
        for (JsonObject request : pendingShutdowns(r.employee)) {
            String from = Json.str(request, "from_date").isEmpty() ? Json.str(request, "date") : Json.str(request, "from_date");
            String to = Json.str(request, "to_date").isEmpty() ? from : Json.str(request, "to_date");
            if ((setup <= 0 || Json.integer(request, "setup_id", 0) == setup) && inRange(r, from, to)) {
                tl().decide(request, true, r.employee, "");
                count++;
            }
        }
        if (count == 0) {
            throw ApiException.invalid("There are no pending requests to approve.");
        }
        return Json.status(true, count + (count == 1 ? " request is approved." : " requests are approved."));
    }

    // ------------------------------------------------------------------ shift-roster requests

    /** A shift-roster request as the app's ShiftRequirementApprovalPendingList row. */
    JsonObject rosterRow(JsonObject request) {
        JsonObject employee = employeeOf(request);
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(request, "id", 0));
        row.addProperty("active_flag", Json.integer(request, "active_flag", 1));
        row.addProperty("approval_flag", Json.integer(request, "approval_flag", 0));
        row.addProperty("approval_label", tl().labelMessage(request));
        row.addProperty("action_type", "");
        row.addProperty("emp_name", Json.str(employee, "name"));
        addEmployee(row, employee);
        JsonObject requester = state.employeeByUserId(Json.str(request, "requested_by"));
        row.addProperty("requested_by", requester == null ? Json.str(request, "requested_by") : Json.str(requester, "name"));
        row.addProperty("requested_date", Json.str(request, "applied_at").length() >= 10 ? Json.str(request, "applied_at").substring(0, 10) : "");
        row.addProperty("date", Json.str(request, "date"));
        row.addProperty("shift_date", Json.str(request, "date"));
        JsonObject shift = shift(state, employee, Json.str(request, "shift"));
        row.addProperty("shift_name", Json.str(shift, "name"));
        String newShift = Json.str(request, "new_shift");
        row.addProperty("new_shift_name", newShift.isEmpty() ? "" : Json.str(shift(state, employee, newShift), "name"));
        row.addProperty("old_shift_name", newShift.isEmpty() ? "" : Json.str(shift, "name"));
        row.addProperty("branch_name", Json.str(place(state, employee), "place_name"));
        row.addProperty("old_branch_name", Json.str(placeById(employee, Json.integer(request, "old_place_id", 0)), "place_name"));
        row.addProperty("new_branch_name", Json.str(placeById(employee, Json.integer(request, "new_place_id", 0)), "place_name"));
        return row;
    }

    JsonObject placeById(JsonObject employee, int id) {
        JsonObject company = state.company(Json.str(employee, "company"));
        for (JsonElement e : Json.array(company, "places")) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** api/shift_requirement_approval_pending_list... {page, limit, search}: ShiftRosterResponse. */
    JsonObject rosterList(ApiRequest r, String kind) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject request : tl().pending(kind, Json.str(r.employee, "user_id"))) {
            if (matches(r, employeeOf(request))) {
                all.add(request);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject request : page(r, all, 10)) {
            list.add(rosterRow(request));
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total", all.size());
        reply.addProperty("show_approve_all_flag", 1);
        reply.add("shift_requirement_approval_pending_list", list);
        reply.add("role_wise_list", new JsonArray());
        return reply;
    }

    /** api/shift_requirement_approval_pending_list_detail... {<id key>, page, limit}: the request and its role counts. */
    JsonObject rosterDetail(ApiRequest r, String kind, String idKey) throws ApiException {
        JsonObject request = find(r, kind, idKey);
        JsonArray roles = Json.array(request, "roles").deepCopy();
        List<JsonElement> all = new ArrayList<>();
        roles.forEach(all::add);
        JsonArray pageRoles = new JsonArray();
        for (JsonElement e : page(r, all, 10)) {
            pageRoles.add(e);
        }
        JsonArray list = new JsonArray();
        list.add(rosterRow(request));
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total", all.size());
        reply.add("shift_requirement_approval_pending_list", list);
        reply.add("role_wise_list", pageRoles);
        return reply;
    }

    /** api/shift_requirement_approval... {<id key>, approval_flag 1|2}. */
    JsonObject rosterAction(ApiRequest r, String kind, String idKey) throws ApiException {
        JsonObject request = find(r, kind, idKey);
        boolean approve = approveAction(r, "approval_flag");
        String what = kind.equals("shift_req") ? "The shift requirement" : kind.equals("shift_change") ? "The shift change" : "The shift removal";
        return decide(r, request, approve, "", "", false, what);
    }

    /** api/shift_requirement_approve_all... {}: approves every waiting request of the kind. */
    JsonObject rosterApproveAll(ApiRequest r, String kind) throws ApiException {
        List<JsonObject> pending = tl().pending(kind, Json.str(r.employee, "user_id"));
        if (pending.isEmpty()) {
            throw ApiException.invalid("There are no pending requests to approve.");
        }
        for (JsonObject request : pending) {
            tl().decide(request, true, r.employee, "");
        }
        return Json.status(true, pending.size() + (pending.size() == 1 ? " request is approved." : " requests are approved."));
    }

    // ------------------------------------------------------------------ claims and expenses

    ClaimStore claims() {
        return state.claims();
    }

    /** The claim's policy (seed claims.categories), an empty object when unknown. */
    JsonObject policy(ClaimStore.Claim c) {
        for (JsonElement ce : Json.array(Json.obj(state.seed(), "claims"), "categories")) {
            for (JsonElement se : Json.array(ce.getAsJsonObject(), "sub_categories")) {
                if (Json.integer(se.getAsJsonObject(), "id", -1) == c.subCategoryId) {
                    return Json.obj(se.getAsJsonObject(), "policy");
                }
            }
        }
        return new JsonObject();
    }

    /** The claim's team member, refused when the claim is unknown or not from the caller's team. */
    ClaimStore.Claim teamClaim(ApiRequest r, int id) throws ApiException {
        ClaimStore.Claim c = claims().claim(id);
        if (c == null) {
            throw ApiException.invalid("This claim was not found.");
        }
        ClaimStore.Approval level = c.currentLevel();
        boolean approver = false;
        for (ClaimStore.Approval a : c.approvals) {
            approver |= a.approverUserId.equalsIgnoreCase(Json.str(r.employee, "user_id"));
        }
        if (!approver && !inTeam(state.employeeByUserId(c.userId), r.employee)) {
            throw ApiException.invalid("This claim is not waiting for you.");
        }
        return c;
    }

    static void claimRow(JsonArray rows, String key, String value, String type) {
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("value", value);
        row.addProperty("type", type);
        row.addProperty("tax_amount", "");
        rows.add(row);
    }

    /**
     * A claim as the approver's detail reads it (AppliedClaimDetail): its fields in the policy's
     * order as {key, value, type} rows ("bill_amount", "per_km_cost" with "total_km_travelled",
     * "per_day_cost" with the dates and "total_days", "tax" with its amount, "total_claim_amount"),
     * the other answers as text rows, and the attachments. Returns the base cost ({type, value}).
     */
    JsonObject claimDetailRows(ClaimStore.Claim c, JsonArray appliedDetails) {
        JsonObject policy = policy(c);
        JsonArray rows = new JsonArray();
        JsonArray attachments = new JsonArray();
        JsonObject cost = new JsonObject();
        double base = 0;
        List<JsonObject> taxes = new ArrayList<>();
        for (JsonElement pe : Json.array(policy, "fields")) {
            JsonObject pf = pe.getAsJsonObject();
            String type = Json.str(pf, "type");
            JsonObject sent = new JsonObject();
            for (JsonElement fe : c.fields) {
                if (Json.integer(fe.getAsJsonObject(), "field_id", -1) == Json.integer(pf, "field_id", 0)) {
                    sent = fe.getAsJsonObject();
                }
            }
            String value = Json.str(sent, "field_value");
            switch (type) {
                case "bill_amount":
                    claimRow(rows, Json.str(pf, "title"), value, type);
                    cost.addProperty("type", type);
                    cost.addProperty("value", value);
                    base = AttendanceEndpoints.number(value);
                    break;
                case "per_km_cost":
                case "per_day_cost": {
                    String units = Json.str(sent, type.equals("per_km_cost") ? "total_km_travelled" : "total_days");
                    if (type.equals("per_day_cost")) {
                        claimRow(rows, "From", Json.str(sent, "from_date"), "from_date");
                        claimRow(rows, "To", Json.str(sent, "to_date"), "to_date");
                    }
                    claimRow(rows, type.equals("per_km_cost") ? "Kilometres travelled" : "Days", units,
                            type.equals("per_km_cost") ? "total_km_travelled" : "total_days");
                    claimRow(rows, type.equals("per_km_cost") ? "Rate per km" : "Rate per day", Json.str(pf, "max"), type);
                    cost.addProperty("type", type);
                    cost.addProperty("value", Json.str(pf, "max"));
                    base = AttendanceEndpoints.number(Json.str(pf, "max")) * AttendanceEndpoints.number(units);
                    break;
                }
                case "tax":
                    for (JsonElement t : Json.array(sent, "field_value")) {
                        String chosen = TeamLeaderState.reasonText(Json.array(pf, "values"), Json.str(t.getAsJsonObject(), "percentage"));
                        if (chosen != null) {
                            JsonObject tax = new JsonObject();
                            tax.addProperty("key", Json.str(pf, "title"));
                            tax.addProperty("value", chosen);
                            tax.addProperty("type", "tax");
                            taxes.add(tax);
                        }
                    }
                    break;
                case "claim_amount":
                    break;
                case "attachment":
                    for (JsonElement a : Json.array(sent, "field_value")) {
                        attachments.add(a.getAsString());
                    }
                    break;
                default:
                    if (!value.isEmpty() && (sent.get("field_value") == null || sent.get("field_value").isJsonPrimitive())) {
                        claimRow(rows, Json.str(pf, "title"), value, "text");
                    }
            }
        }
        for (JsonObject tax : taxes) {
            tax.addProperty("tax_amount", ClaimStore.money(base * AttendanceEndpoints.number(Json.str(tax, "value")) / 100));
            rows.add(tax);
        }
        claimRow(rows, "Total claim amount", ClaimStore.money(c.amount), "total_claim_amount");
        JsonObject detail = new JsonObject();
        detail.add("claims", rows);
        detail.add("other_details", new JsonArray());
        detail.add("attachments", attachments);
        detail.add("flexi_attachments", new JsonArray());
        appliedDetails.add(detail);
        return cost;
    }

    /** The approver's employee block of a claim (ClaimApprovalDetailsResponse.Employee). */
    JsonObject claimEmployee(ApiRequest r, ClaimStore.Claim c, JsonObject cost, double amount, String status) {
        JsonObject employee = state.employeeByUserId(c.userId);
        JsonObject place = place(state, employee);
        String city = "";
        for (JsonElement e : Json.array(state.seed(), "cities")) {
            if (Json.integer(e.getAsJsonObject(), "id", -1) == Json.integer(place, "city_id", 0)) {
                city = Json.str(e.getAsJsonObject(), "name");
            }
        }
        JsonObject policy = policy(c);
        JsonObject block = new JsonObject();
        block.addProperty("cal_id", c.id);
        block.addProperty("claim_id", "CL-" + c.id);
        block.addProperty("emp_id", Json.str(employee, "emp_code"));
        block.addProperty("employee_name", Json.str(employee, "name"));
        block.addProperty("designation", Json.str(employee, "designation"));
        block.addProperty("city_name", city);
        block.addProperty("profile_picture", Json.str(employee, "profile_picture"));
        block.addProperty("note", c.categoryName + " / " + c.subCategoryName
                + (Json.integer(policy, "receipt_required_limit", 0) > 0 ? "; receipt needed above " + Json.integer(policy, "receipt_required_limit", 0) : ""));
        String limit = "";
        for (JsonElement pe : Json.array(policy, "fields")) {
            if (Json.str(pe.getAsJsonObject(), "type").equals("bill_amount")) {
                limit = Json.str(pe.getAsJsonObject(), "max");
            }
        }
        block.addProperty("maximum_allowed_limit", limit);
        block.addProperty("approved_value", Json.str(cost, "value"));
        block.addProperty("approved_amount", ClaimStore.money(amount));
        block.addProperty("approve_status", status.equals(ClaimStore.CANCELLED) || status.equals(ClaimStore.DELETED) ? 3
                : status.equals(ClaimStore.APPROVED) ? 1 : status.equals(ClaimStore.REJECTED) ? 2 : 0);
        ClaimStore.Approval level = c.currentLevel();
        block.addProperty("previeous_approver_flag", level != null && level.approverUserId.equalsIgnoreCase(Json.str(r.employee, "user_id")) ? 1 : 0);
        block.addProperty("edit_flag", Json.str(cost, "type").equals("bill_amount") ? 1 : 0);
        block.addProperty("approver_revision", 1);
        return block;
    }

    /** api/claim_detail {claim_id (0 from the list), cal_id}: the claim as ClaimApprovalDetailsResponse. */
    JsonObject claimDetail(ApiRequest r) throws ApiException {
        int id = r.integer("claim_id", 0) > 0 ? r.integer("claim_id", 0) : r.integer("cal_id", -1);
        ClaimStore.Claim c = teamClaim(r, id);
        JsonArray applied = new JsonArray();
        JsonObject cost = claimDetailRows(c, applied);
        JsonObject response = new JsonObject();
        response.add("employee", claimEmployee(r, c, cost, c.amount, c.status));
        response.add("applied_claim_details", applied);
        response.add("approval_logs", claims().approvalLogs(c));
        response.add("reason", tl().rejectReasons());
        JsonObject reply = Json.status(true, null);
        reply.add("response", response);
        return reply;
    }

    /** api/expense_detail {expense_id, cal_id}: the expense's claims waiting for the caller. */
    JsonObject expenseDetail(ApiRequest r) throws ApiException {
        ClaimStore.Expense e = claims().expense(r.integer("expense_id", -1));
        if (e == null || !inTeam(state.employeeByUserId(e.userId), r.employee)) {
            throw ApiException.invalid("This expense was not found.");
        }
        List<ClaimStore.Claim> list = claims().claimsOfExpense(e.id, "");
        if (list.isEmpty()) {
            throw ApiException.invalid("This expense has no claims.");
        }
        JsonArray applied = new JsonArray();
        JsonObject cost = new JsonObject();
        JsonArray logs = new JsonArray();
        for (ClaimStore.Claim c : list) {
            cost = claimDetailRows(c, applied);
            logs.addAll(claims().approvalLogs(c));
        }
        ClaimStore.Claim first = list.get(0);
        for (ClaimStore.Claim c : list) {
            if (c.currentLevel() != null) {
                first = c;
                break;
            }
        }
        JsonObject response = new JsonObject();
        response.add("employee", claimEmployee(r, first, cost, claims().total(e), e.status));
        response.add("applied_claim_details", applied);
        response.add("approval_logs", logs);
        response.add("reason", tl().rejectReasons());
        JsonObject detail = new JsonObject();
        detail.addProperty("id", e.id);
        detail.addProperty("total_amount", ClaimStore.money(claims().total(e)));
        detail.addProperty("from_date", e.fromDate);
        detail.addProperty("to_date", e.toDate);
        response.add("expense_detail", detail);
        JsonObject reply = Json.status(true, null);
        reply.add("response", response);
        return reply;
    }

    /** The rejection reason's text; refused when none was picked. */
    String claimRejectReason(ApiRequest r) throws ApiException {
        String reason = r.str("rejection_reason").isEmpty() ? null : TeamLeaderState.reasonText(tl().rejectReasons(), r.str("rejection_reason"));
        if (reason == null) {
            throw ApiException.invalid("Please select a reason for rejection.");
        }
        return reason;
    }

    /** api/claim_approval {action, claim_id, <cost type>, total_approved_claim_amount, cal_id, rejection_reason}. */
    JsonObject claimApproval(ApiRequest r) throws ApiException {
        ClaimStore.Claim c = teamClaim(r, r.integer("claim_id", r.integer("cal_id", -1)));
        boolean approve = approveAction(r, "action");
        String who = Json.str(r.employee, "user_id");
        if (approve) {
            double amount = AttendanceEndpoints.number(r.str("total_approved_claim_amount"));
            claims().approve(c.id, who, amount > 0 ? amount : null, "");
            return Json.status(true, "Claim CL-" + c.id + " is approved for " + ClaimStore.money(amount > 0 ? amount : c.amount) + ".");
        }
        claims().reject(c.id, who, claimRejectReason(r));
        return Json.status(true, "Claim CL-" + c.id + " is rejected.");
    }

    /** api/expense_approval {action, expense_id, rejection_reason}: decides every claim of the expense waiting for the caller. */
    JsonObject expenseApproval(ApiRequest r) throws ApiException {
        ClaimStore.Expense e = claims().expense(r.integer("expense_id", -1));
        if (e == null || !inTeam(state.employeeByUserId(e.userId), r.employee)) {
            throw ApiException.invalid("This expense was not found.");
        }
        boolean approve = approveAction(r, "action");
        if (approve) {
            claims().approveExpense(e.id, Json.str(r.employee, "user_id"), "");
            return Json.status(true, "Expense EX-" + e.id + " is approved.");
        }
        claims().rejectExpense(e.id, Json.str(r.employee, "user_id"), claimRejectReason(r));
        return Json.status(true, "Expense EX-" + e.id + " is rejected.");
    }

    /** api/claim-revision-submit {cal_id, revision_title, revision_text}: sends the claim back to the employee. */
    JsonObject claimRevision(ApiRequest r) throws ApiException {
        ClaimStore.Claim c = teamClaim(r, r.integer("cal_id", -1));
        if (r.str("revision_title").isEmpty() || r.str("revision_text").isEmpty()) {
            throw ApiException.invalid("Please enter the title and the changes you need.");
        }
        claims().sendBack(c.id, Json.str(r.employee, "user_id"), r.str("revision_title"), r.str("revision_text"));
        return Json.status(true, "Claim CL-" + c.id + " is sent back to " + Json.str(state.employeeByUserId(c.userId), "name") + " for changes.");
    }

    // ------------------------------------------------------------------ abscond

    /** api/abscond_details {abscond_id, rejoin_flag}: AbscondDetailResponse. */
    JsonObject abscondDetail(ApiRequest r) throws ApiException {
        JsonObject request = find(r, "abscond", "abscond_id");
        JsonObject employee = employeeOf(request);
        JsonObject data = new JsonObject();
        data.addProperty("id", Json.integer(request, "id", 0));
        data.addProperty("employee_id", Json.integer(employee, "login_user_id", 0));
        data.addProperty("emp_id", Json.str(employee, "emp_code"));
        data.addProperty("employee_name", Json.str(employee, "name"));
        data.addProperty("profile_picture", Json.str(employee, "profile_picture"));
        data.addProperty("can_apply_separation", r.integer("rejoin_flag", 0) == 1 ? 0 : Json.integer(request, "can_apply_separation", 1));
        JsonArray employeeData = new JsonArray();
        employeeData.add(data);
        JsonArray fields = new JsonArray();
        String[][] shown = {{"Absent since", "absent_since"}, {"Days absent", "days_absent"}, {"Last contacted", "last_contact"},
                {"Remarks", "reason"}};
        for (String[] f : shown) {
            JsonObject row = new JsonObject();
            row.addProperty("field_placeholder", f[0]);
            row.addProperty("answer", f[1].equals("absent_since") ? Json.str(request, "date") : Json.str(request, f[1]));
            fields.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("employee_data", employeeData);
        reply.add("result", fields);
        return reply;
    }

    // ------------------------------------------------------------------ leave

    LeaveStore leaves() {
        return state.leaves();
    }

    /** The leave of the caller's team member, refused when unknown or not from the team. */
    LeaveStore.Leave teamLeave(ApiRequest r, int id) throws ApiException {
        LeaveStore.Leave leave = leaves().find(id);
        if (leave == null) {
            throw ApiException.invalid("This leave request was not found.");
        }
        if (!inTeam(state.employeeByUserId(leave.userId), r.employee)) {
            throw ApiException.invalid("This request is not from your team.");
        }
        return leave;
    }

    static String days(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** A leave as the approval list's row (ApprovalesLeavesResponce.ApprovalList). */
    JsonObject leaveRow(LeaveStore.Leave leave) {
        JsonObject employee = state.employeeByUserId(leave.userId);
        JsonObject row = new JsonObject();
        row.addProperty("id", leave.id);
        row.addProperty("approval_type", leave.cancelRequested ? "Cancel Approval" : "Leave Approval");
        addEmployee(row, employee);
        row.addProperty("leave_type_name", leave.typeName);
        row.addProperty("from_date", leave.from.toString());
        row.addProperty("to_date", leave.to.toString());
        row.addProperty("no_of_days", days(leave.days));
        row.addProperty("reason", leave.reason == null ? "" : leave.reason);
        row.addProperty("active_flag", leave.active() ? 1 : 0);
        row.addProperty("approval_flag", leave.status == LeaveStore.Status.PENDING || leave.cancelRequested ? 0
                : leave.status == LeaveStore.Status.APPROVED ? 1 : 2);
        return row;
    }

    /** api/leave_approval_list {page, limit, search, filter}: ApprovalesLeavesResponce. */
    JsonObject leaveList(ApiRequest r) {
        List<LeaveStore.Leave> all = new ArrayList<>();
        for (LeaveStore.Leave leave : leaves().pendingFor(Json.str(r.employee, "user_id"))) {
            if (matches(r, state.employeeByUserId(leave.userId)) && inRange(r, leave.from.toString(), leave.to.toString())) {
                all.add(leave);
            }
        }
        JsonArray list = new JsonArray();
        for (LeaveStore.Leave leave : page(r, all, 15)) {
            list.add(leaveRow(leave));
        }
        JsonObject reply = Json.status(true, null);
        addReasons(reply, "leave", "approval_reasons", "reasons");
        reply.addProperty("approve_all_message", "Approve all " + all.size() + " pending leave requests?");
        reply.addProperty("approve_all_flag", 1);
        reply.addProperty("filter_name", "");
        reply.addProperty("total", all.size());
        reply.add("approval_list", list);
        return reply;
    }

    /** api/leave_approval {leave_id, action, approval_reason | rejection_reason}. */
    JsonObject leaveAction(ApiRequest r) throws ApiException {
        LeaveStore.Leave leave = teamLeave(r, r.integer("leave_id", -1));
        boolean approve = approveAction(r, "action");
        String name = Json.str(state.employeeByUserId(leave.userId), "name");
        if (approve) {
            String reason = "";
            if (!r.str("approval_reason").isEmpty()) {
                reason = TeamLeaderState.reasonText(tl().approvalReasons(), r.str("approval_reason"));
                if (reason == null) {
                    throw ApiException.invalid("Please select a valid reason for approval.");
                }
            } else if (tl().approvalReasonRequired("leave")) {
                throw ApiException.invalid("Please select a reason for approval.");
            }
            leaves().approve(leave.id, Json.str(r.employee, "user_id"), reason);
            return Json.status(true, "The leave request of " + name + " is approved.");
        }
        String reason = r.str("rejection_reason").isEmpty() ? null : TeamLeaderState.reasonText(tl().rejectReasons(), r.str("rejection_reason"));
        if (reason == null) {
            throw ApiException.invalid("Please select a reason for rejection.");
        }
        leaves().reject(leave.id, Json.str(r.employee, "user_id"), reason);
        return Json.status(true, "The leave request of " + name + " is rejected.");
    }

    /** api/cancel_leave_approval {leave_id, action}: decides the employee's cancellation request. */
    JsonObject leaveCancelAction(ApiRequest r) throws ApiException {
        LeaveStore.Leave leave = teamLeave(r, r.integer("leave_id", -1));
        boolean approve = approveAction(r, "action");
        if (approve) {
            leaves().approveCancel(leave.id, Json.str(r.employee, "user_id"));
            return Json.status(true, "The leave is cancelled.");
        }
        leaves().rejectCancel(leave.id, Json.str(r.employee, "user_id"), "");
        return Json.status(true, "The cancellation is refused; the leave stays approved.");
    }

    /** api/leave_approve_all {}: approves every waiting leave application of the team. */
    JsonObject leaveApproveAll(ApiRequest r) throws ApiException {
        int count = 0;
        for (LeaveStore.Leave leave : leaves().pendingFor(Json.str(r.employee, "user_id"))) {
            if (leave.status == LeaveStore.Status.PENDING) {
                leaves().approve(leave.id, Json.str(r.employee, "user_id"), "");
                count++;
            }
        }
        if (count == 0) {
            throw ApiException.invalid("There are no pending leave requests to approve.");
        }
        return Json.status(true, count + (count == 1 ? " leave request is approved." : " leave requests are approved."));
    }

    /**
     * The leave as the manager's LeaveApprovalDialog reads it (LeaveDetailResponse), for the leave
     * area's api/leave_detail when the caller is the leave's approver.
     */
    static JsonObject managerLeaveDetail(StandInState state, JsonObject manager, LeaveStore.Leave leave) {
        TeamLeaderState tl = TeamLeaderState.of(state);
        JsonObject employee = state.employeeByUserId(leave.userId);
        JsonObject row = new JsonObject();
        row.addProperty("id", leave.id);
        addEmployee(row, employee);
        row.addProperty("branch_name", Json.str(place(state, employee), "place_name"));
        row.addProperty("leave_type_name", leave.typeName);
        row.addProperty("all_date", "");
        row.addProperty("from_date", leave.from.toString());
        row.addProperty("to_date", leave.to.toString());
        row.addProperty("no_of_days", days(leave.days));
        double balance = state.leaves().balance(leave.userId, leave.typeCode);
        row.addProperty("available_leaves", balance < 0 ? "-" : days(balance));
        row.addProperty("reason", leave.reason == null ? "" : leave.reason);
        row.addProperty("created_at", java.time.Instant.ofEpochMilli(leave.appliedAt)
                .atZone(java.time.ZoneId.of(Json.str(state.company(leave.companyKey), "time_zone").isEmpty() ? "UTC"
                        : Json.str(state.company(leave.companyKey), "time_zone"))).format(TeamLeaderState.STAMP));
        row.addProperty("assigned_to", Json.str(manager, "name"));
        int flag = leave.status == LeaveStore.Status.PENDING ? 0 : leave.status == LeaveStore.Status.APPROVED ? 1 : 2;
        row.addProperty("approval_flag", flag);
        row.addProperty("attendance_reason", "");
        row.addProperty("approval_type", leave.cancelRequested ? "Cancel Approval" : "Leave Approval");
        row.addProperty("active_flag", leave.status == LeaveStore.Status.CANCELLED ? 0 : 1);
        row.addProperty("leave_cancel_flag", 0);
        row.addProperty("cancel_applied_flag", leave.cancelRequested ? 1 : 0);
        row.addProperty("cancel_status", leave.cancelRequested ? "Cancellation requested" : leave.cancelRemark);
        JsonObject decider = state.employeeByUserId(leave.decidedBy);
        String by = decider == null ? "" : " by " + Json.str(decider, "name");
        row.addProperty("label_message", flag == 1 ? "Approved" + by : flag == 2 ? "Rejected" + by + (leave.remark.isEmpty() ? "" : ": " + leave.remark)
                : leave.status == LeaveStore.Status.CANCELLED ? "Cancelled" : "");
        JsonArray documents = new JsonArray();
        leave.documents.forEach(documents::add);
        row.add("document", documents);
        JsonObject reply = Json.status(true, null);
        JsonArray response = new JsonArray();
        response.add(row);
        reply.add("response", response);
        reply.add("reasons", tl.rejectReasons());
        reply.add("approval_reasons", tl.approvalReasons());
        reply.addProperty("approval_reason_flag", tl.approvalReasonRequired("leave") ? 1 : 0);
        return reply;
    }
}
