/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): what the team
 * leader's approvals and team actions store.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The team leader area's state, kept beside a StandInState (one per server): the requests that
 * wait for a manager's decision and that no other area stores (check-in approvals, shift
 * allocations, market-off, absent, comp-off, holiday, week-off, session attendance,
 * regularizations, custom I-am-off requests, shift-roster requests, abscond cases: the seeded
 * ones under the seed key "teamleader", and what the manager's own on-behalf requests add), and
 * what the team screens store (attendance marked on behalf, approved cycles, outlet transfers,
 * separation revokes, notifications sent). Leaves and claims are the leave and claim areas'
 * stores (StandInState.leaves(), ClaimStore); the approvals act on them there.
 * <p>
 * A request is a JsonObject: kind, id, user_id, approval_flag (0 waiting, 1 approved, 2 rejected),
 * active_flag (0 = can no longer be decided), applied_at, the kind's own fields (date or
 * from_date / to_date as yyyy-MM-dd, times as yyyy-MM-dd HH:mm:ss...), and once decided
 * decided_by, decided_at, approval_reason or rejection_reason (the reason's text).
 */
public final class TeamLeaderState {

    public static final String SEED_KEY = "teamleader";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private static final Map<StandInState, TeamLeaderState> ALL = new WeakHashMap<>();

    /** The team leader state of this server state (loaded from the seed on first use). */
    public static TeamLeaderState of(StandInState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, TeamLeaderState::new);
        }
    }

    private final StandInState state;
    private final Map<String, List<JsonObject>> requests = new LinkedHashMap<>();
    private int nextId = 5000;
    /** Attendance marked by a manager for a team member: {user_id, date, status, ..., marked_by}. */
    private final List<JsonObject> marks = new ArrayList<>();
    /** Attendance cycles a manager approved: {user_id, cycle_start_date, cycle_end_date, approved_by}. */
    private final List<JsonObject> cycleApprovals = new ArrayList<>();
    /** Outlet transfers (shuffles): {id, user_id, new_outlet_id, new_manager, shift_id, reason, status}. */
    private final List<JsonObject> shuffles = new ArrayList<>();
    /** Notifications a manager sent: {from, title, body, to: [user ids]}. */
    private final List<JsonObject> notifications = new ArrayList<>();
    /** Separations in progress by user id: {user_id, last_working_date, approved 0|1, revoked...}. */
    private final Map<String, JsonObject> separations = new LinkedHashMap<>();

    private TeamLeaderState(StandInState state) {
        this.state = state;
        for (JsonElement e : Json.array(seed(), "requests")) {
            JsonObject r = materialize(e.getAsJsonObject().deepCopy());
            requests.computeIfAbsent(Json.str(r, "kind"), k -> new ArrayList<>()).add(r);
            nextId = Math.max(nextId, Json.integer(r, "id", 0) + 1);
        }
        seedClaims();
        // Separations in progress: the seed's (pending, can be revoked) and the claim area's
        // no-due-certificate records (approved, the full and final settlement under way).
        for (JsonElement e : Json.array(Json.obj(Json.obj(state.seed(), "claims"), "separation"), "records")) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            record.addProperty("approved", Json.str(record, "approved_last_working_date").isEmpty() ? 0 : 1);
            if (!Json.str(record, "approved_last_working_date").isEmpty()) {
                record.addProperty("last_working_date", Json.str(record, "approved_last_working_date"));
            }
            separations.put(Json.str(record, "user_id").toUpperCase(Locale.ENGLISH), record);
        }
        for (JsonElement e : Json.array(seed(), "separations")) {
            JsonObject record = materialize(e.getAsJsonObject().deepCopy());
            record.addProperty("last_working_date", Json.str(record, "from_date"));
            separations.put(Json.str(record, "user_id").toUpperCase(Locale.ENGLISH), record);
        }
    }

    /** The employee's separation in progress, null when none (or revoked). */
    public synchronized JsonObject separation(String userId) {
        JsonObject s = separations.get(userId.toUpperCase(Locale.ENGLISH));
        return s == null || Json.flag(s, "revoked") ? null : s;
    }

    /** Withdraws the employee's pending separation (a manager's revoke). */
    public synchronized void revokeSeparation(String userId, String byUserId, String reason) {
        JsonObject s = separations.get(userId.toUpperCase(Locale.ENGLISH));
        if (s != null) {
            s.addProperty("revoked", 1);
            s.addProperty("revoked_by", byUserId);
            s.addProperty("revoke_reason", reason);
        }
    }

    /**
     * Puts the seed's submitted claims of team members ("claims": user_id, sub_category_id,
     * fields as the app sends them, amount, purpose) into the claim area's store, waiting for
     * their approvers.
     */
    private void seedClaims() {
        ClaimStore store = state.claims();
        for (JsonElement e : Json.array(seed(), "claims")) {
            JsonObject seeded = e.getAsJsonObject();
            JsonObject employee = state.employeeByUserId(Json.str(seeded, "user_id"));
            if (employee == null) {
                continue;
            }
            JsonObject company = state.company(Json.str(employee, "company"));
            ClaimStore.Claim c = store.newClaim(employee);
            int subId = Json.integer(seeded, "sub_category_id", 0);
            for (JsonElement ce : Json.array(Json.obj(state.seed(), "claims"), "categories")) {
                JsonObject category = ce.getAsJsonObject();
                for (JsonElement se : Json.array(category, "sub_categories")) {
                    JsonObject sub = se.getAsJsonObject();
                    if (Json.integer(sub, "id", -1) == subId) {
                        c.categoryId = Json.integer(category, "id", 0);
                        c.categoryName = Json.str(category, "name");
                        c.subCategoryId = subId;
                        c.subCategoryName = Json.str(sub, "name");
                        c.policyId = Json.integer(Json.obj(sub, "policy"), "id", 0);
                        c.workflowId = Json.integer(sub, "workflow_id", 1);
                    }
                }
            }
            c.fields = Json.array(seeded, "fields").deepCopy();
            c.amount = seeded.get("amount").getAsDouble();
            store.submit(c, company);
        }
    }

    /** The seed's "teamleader" section. */
    JsonObject seed() {
        return Json.obj(state.seed(), SEED_KEY);
    }

    // ------------------------------------------------------------------ dates

    /** Now in the company's time zone (the server's clock). */
    LocalDateTime now(JsonObject company) {
        String zone = Json.str(company, "time_zone");
        ZoneId id = zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
        return Instant.ofEpochMilli(state.now()).atZone(id).toLocalDateTime();
    }

    LocalDate today(JsonObject company) {
        return now(company).toLocalDate();
    }

    /**
     * Turns the seed's day offsets into dates: "day" -> date, "from"/"to" -> from_date/to_date,
     * "applied" -> applied_at, "worked" -> worked_date (days from today, negative = past); times
     * of day ("check_in", "check_out", "regularise_check_in", "regularise_check_out") become
     * date-times on the request's day.
     */
    private JsonObject materialize(JsonObject r) {
        JsonObject employee = state.employeeByUserId(Json.str(r, "user_id"));
        LocalDate today = today(state.company(Json.str(employee, "company").isEmpty() ? state.baseDomainKey() : Json.str(employee, "company")));
        if (r.has("day")) {
            r.addProperty("date", today.plusDays(Json.integer(r, "day", 0)).toString());
        }
        if (r.has("from")) {
            r.addProperty("from_date", today.plusDays(Json.integer(r, "from", 0)).toString());
            r.addProperty("to_date", today.plusDays(Json.integer(r, "to", Json.integer(r, "from", 0))).toString());
        }
        if (r.has("worked")) {
            r.addProperty("worked_date", today.plusDays(Json.integer(r, "worked", 0)).toString());
        }
        String day = Json.str(r, "date").isEmpty() ? Json.str(r, "from_date") : Json.str(r, "date");
        for (String key : new String[]{"check_in", "check_out", "regularise_check_in", "regularise_check_out"}) {
            if (r.has(key) && !day.isEmpty()) {
                r.addProperty(key + "_time", day + " " + Json.str(r, key));
                r.remove(key);
            }
        }
        int offset = Json.integer(r, "day", Json.integer(r, "from", 0));
        int applied = Json.integer(r, "applied", Math.min(-1, offset));
        r.addProperty("applied_at", today.plusDays(applied).atTime(9, 30).format(STAMP));
        if (!r.has("approval_flag")) {
            r.addProperty("approval_flag", 0);
        }
        if (!r.has("active_flag")) {
            r.addProperty("active_flag", 1);
        }
        return r;
    }

    // ------------------------------------------------------------------ reasons

    /** The reasons a manager picks when approving ({id, name} rows). */
    public JsonArray approvalReasons() {
        return Json.array(seed(), "approval_reasons").deepCopy();
    }

    /** The reasons a manager picks when rejecting ({id, name} rows). */
    public JsonArray rejectReasons() {
        return Json.array(seed(), "reject_reasons").deepCopy();
    }

    /** Whether approving a request of this kind needs a reason (seed "approval_reason_required"). */
    public boolean approvalReasonRequired(String kind) {
        return Json.integer(Json.obj(seed(), "approval_reason_required"), kind, 0) == 1;
    }

    /** The text of the reason with this id in the list, null when none has it. */
    static String reasonText(JsonArray reasons, String id) {
        for (JsonElement e : reasons) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id.trim())) {
                return Json.str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ requests

    /** Every request of the kind (live objects, oldest first). */
    public synchronized List<JsonObject> requests(String kind) {
        return new ArrayList<>(requests.computeIfAbsent(kind, k -> new ArrayList<>()));
    }

    /** The request of the kind with this id, null when none. */
    public synchronized JsonObject request(String kind, int id) {
        for (JsonObject r : requests(kind)) {
            if (Json.integer(r, "id", -1) == id) {
                return r;
            }
        }
        return null;
    }

    /** The requests of the kind from the employees who report to this manager (oldest first). */
    public synchronized List<JsonObject> teamRequests(String kind, String managerUserId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : requests(kind)) {
            if (Json.str(state.employeeByUserId(Json.str(r, "user_id")), "manager").equalsIgnoreCase(managerUserId)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The waiting requests of the kind from this manager's team. */
    public synchronized List<JsonObject> pending(String kind, String managerUserId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : teamRequests(kind, managerUserId)) {
            if (Json.integer(r, "approval_flag", 0) == 0 && Json.integer(r, "active_flag", 1) == 1) {
                list.add(r);
            }
        }
        return list;
    }

    /** Stores a new waiting request of the kind for the employee; returns it with its id. */
    public synchronized JsonObject add(String kind, String userId, JsonObject fields) {
        JsonObject r = fields.deepCopy();
        r.addProperty("kind", kind);
        r.addProperty("id", nextId++);
        r.addProperty("user_id", userId);
        JsonObject employee = state.employeeByUserId(userId);
        r.addProperty("applied_at", now(state.company(Json.str(employee, "company"))).format(STAMP));
        r.addProperty("approval_flag", 0);
        r.addProperty("active_flag", 1);
        requests.computeIfAbsent(kind, k -> new ArrayList<>()).add(r);
        return r;
    }

    /**
     * Records a manager's decision on a waiting request: approval_flag 1 or 2, the reason's text
     * (approval_reason or rejection_reason), who decided and when.
     */
    public synchronized void decide(JsonObject r, boolean approve, JsonObject manager, String reasonText) {
        r.addProperty("approval_flag", approve ? 1 : 2);
        r.addProperty("decided_by", Json.str(manager, "user_id"));
        r.addProperty("decided_at", now(state.company(Json.str(manager, "company"))).format(STAMP));
        r.addProperty(approve ? "approval_reason" : "rejection_reason", reasonText == null ? "" : reasonText);
    }

    /**
     * What the app shows in place of the buttons once a request is decided: "Approved by Rahul
     * Menon on 17 Dec 2025" or "Rejected by Rahul Menon on 17 Dec 2025: reason".
     */
    public synchronized String labelMessage(JsonObject r) {
        int flag = Json.integer(r, "approval_flag", 0);
        if (flag == 0) {
            return Json.integer(r, "active_flag", 1) == 1 ? "" : "This request can no longer be approved.";
        }
        JsonObject by = state.employeeByUserId(Json.str(r, "decided_by"));
        String when = Json.str(r, "decided_at");
        String on = when.length() >= 10
                ? " on " + LocalDate.parse(when.substring(0, 10)).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)) : "";
        String name = by == null ? "" : " by " + Json.str(by, "name");
        if (flag == 1) {
            return "Approved" + name + on;
        }
        String reason = Json.str(r, "rejection_reason");
        return "Rejected" + name + on + (reason.isEmpty() ? "" : ": " + reason);
    }

    /**
     * The employee's requests the attendance area stored (list "regularizations" or
     * "overtime_requests" of MyAttendanceEndpoints), oldest first; this area approves them.
     */
    public List<JsonObject> attendanceRequests(String list, String userId) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject employee = state.employeeByUserId(userId);
        for (JsonElement e : MyAttendanceEndpoints.requests(state, state.company(Json.str(employee, "company")), list)) {
            if (Json.str(e.getAsJsonObject(), "user_id").equalsIgnoreCase(userId)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    // ------------------------------------------------------------------ team screens

    public synchronized void addMark(JsonObject mark) {
        for (int i = marks.size() - 1; i >= 0; i--) {
            if (Json.str(marks.get(i), "user_id").equalsIgnoreCase(Json.str(mark, "user_id"))
                    && Json.str(marks.get(i), "date").equals(Json.str(mark, "date"))) {
                marks.remove(i);
            }
        }
        marks.add(mark);
    }

    /** Attendance a manager marked for the employee on the day (yyyy-MM-dd), null when none. */
    public synchronized JsonObject mark(String userId, String date) {
        for (JsonObject m : marks) {
            if (Json.str(m, "user_id").equalsIgnoreCase(userId) && Json.str(m, "date").equals(date)) {
                return m;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> marks() {
        return new ArrayList<>(marks);
    }

    public synchronized void addCycleApproval(JsonObject approval) {
        cycleApprovals.add(approval);
    }

    /** Whether the employee's cycle starting on that day was approved. */
    public synchronized boolean cycleApproved(String userId, String cycleStart) {
        for (JsonObject a : cycleApprovals) {
            if (Json.str(a, "user_id").equalsIgnoreCase(userId) && Json.str(a, "cycle_start_date").equals(cycleStart)) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<JsonObject> shuffles() {
        return new ArrayList<>(shuffles);
    }

    public synchronized JsonObject addShuffle(JsonObject shuffle) {
        shuffle.addProperty("id", nextId++);
        shuffles.add(shuffle);
        return shuffle;
    }

    public synchronized void addNotification(JsonObject notification) {
        notifications.add(notification);
    }

    public synchronized List<JsonObject> notifications() {
        return new ArrayList<>(notifications);
    }
}
