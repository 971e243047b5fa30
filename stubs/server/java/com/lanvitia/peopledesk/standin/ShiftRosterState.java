/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the shift
 * roster's stored state.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the shift roster's requests changed (ShiftRosterEndpoints), kept beside the server's
 * StandInState (one per server): shift requirements saved for a day, roster changes of an
 * employee on a day (assigned elsewhere, removed, an assignment waiting for approval),
 * unavailability requests, attendance marked by a manager, and the messages sent to a shift.
 * Keys: requirement "outlet:shift:yyyy-MM-dd", change and attendance "employee id:yyyy-MM-dd".
 * Everything else comes from the seed (key "shift_roster").
 */
public class ShiftRosterState {

    private static final Map<StandInState, ShiftRosterState> ALL = new WeakHashMap<>();

    /** The roster state of this server's state. */
    public static ShiftRosterState of(StandInState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, s -> new ShiftRosterState());
        }
    }

    /** Saved requirement rows [{role_id, employee_count}] of an outlet's shift on a day. */
    final Map<String, JsonArray> requirements = new HashMap<>();
    /**
     * Roster changes: {status "assigned" | "requested" | "removed", outlet_id, shift_id, role_id,
     * overtime, previous (the change it replaced, JSON null when none)}.
     */
    final Map<String, JsonObject> changes = new HashMap<>();
    /** Unavailability requests: {id, employee_id, date, outlet_id, shift_id, role_id, status, ...}. */
    final List<JsonObject> unavailability = new ArrayList<>();
    /** Attendance marked on an employee's behalf: {marked_by, time}. */
    final Map<String, JsonObject> markedAttendance = new HashMap<>();
    /** Messages sent to rostered employees: {employee_id, title, description, from_user, ...}. */
    final List<JsonObject> messages = new ArrayList<>();
    int nextUnavailabilityId = 1;

    public synchronized JsonArray requirement(int outletId, int shiftId, String date) {
        JsonArray rows = requirements.get(outletId + ":" + shiftId + ":" + date);
        return rows == null ? null : rows.deepCopy();
    }

    /** The roster change of the employee on the day, null when the seed's roster holds. */
    public synchronized JsonObject change(int employeeId, String date) {
        JsonObject c = changes.get(employeeId + ":" + date);
        return c == null ? null : c.deepCopy();
    }

    public synchronized List<JsonObject> unavailabilityRequests() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : unavailability) {
            list.add(o.deepCopy());
        }
        return list;
    }

    public synchronized JsonObject markedAttendance(int employeeId, String date) {
        JsonObject o = markedAttendance.get(employeeId + ":" + date);
        return o == null ? null : o.deepCopy();
    }

    public synchronized List<JsonObject> messages() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : messages) {
            list.add(o.deepCopy());
        }
        return list;
    }
}
