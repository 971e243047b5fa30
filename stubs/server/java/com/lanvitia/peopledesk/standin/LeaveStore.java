/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the stored leave
 * applications and the balances they use.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Leave applications of every employee (the seeded history, then what api/apply_leave stores),
 * and the balances computed from them: a type's balance is the employee's opening balance for the
 * cycle (seed) less the days that its pending and approved applications use, so a rejection or a
 * cancellation gives the days back by itself.
 * <p>
 * Public API for the areas that decide on leave (the team leader's approvals): {@link #of},
 * {@link #pendingFor}, {@link #find}, {@link #approve}, {@link #reject}, {@link #approveCancel},
 * {@link #rejectCancel}, {@link #balance}.
 */
public class LeaveStore {

    /** Where an application stands. */
    public enum Status {
        PENDING, APPROVED, REJECTED, CANCELLED
    }

    /** One leave application. */
    public static class Leave {
        public final int id;
        public final String userId;
        public final String companyKey;
        public final int typeId;
        public final String typeCode;
        public final String typeName;
        public final LocalDate from;
        public final LocalDate to;
        public final boolean halfDay;
        public final String reason;
        public final List<String> documents;
        /** Working days asked for (0.5 for a half day; week-offs and holidays not counted). */
        public final double days;
        /** Of those, the days taken from the balance; the rest are loss of pay. */
        public final double balanceDays;
        public final boolean overtimeCompOff;
        /** Server time (ms) of the application. */
        public final long appliedAt;
        public Status status = Status.PENDING;
        /** User id of who approved or rejected it (the manager; "" for the automatic approval). */
        public String decidedBy = "";
        /** The rejection reason, or the approver's remark. */
        public String remark = "";
        /** An approved leave whose cancellation waits for the manager. */
        public boolean cancelRequested;
        public String cancelRemark = "";

        Leave(int id, String userId, String companyKey, int typeId, String typeCode, String typeName, LocalDate from,
              LocalDate to, boolean halfDay, String reason, List<String> documents, double days, double balanceDays,
              boolean overtimeCompOff, long appliedAt) {
            this.id = id;
            this.userId = userId;
            this.companyKey = companyKey;
            this.typeId = typeId;
            this.typeCode = typeCode;
            this.typeName = typeName;
            this.from = from;
            this.to = to;
            this.halfDay = halfDay;
            this.reason = reason;
            this.documents = Collections.unmodifiableList(new ArrayList<>(documents));
            this.days = days;
            this.balanceDays = balanceDays;
            this.overtimeCompOff = overtimeCompOff;
            this.appliedAt = appliedAt;
        }

        /** Days of loss of pay. */
        public double lopDays() {
            return days - balanceDays;
        }

        /** Pending or approved (also while a cancellation waits): it holds its days. */
        public boolean active() {
            return status == Status.PENDING || status == Status.APPROVED;
        }

        public boolean covers(LocalDate day) {
            return !day.isBefore(from) && !day.isAfter(to);
        }
    }

    private final StandInState state;
    private final List<Leave> leaves = new ArrayList<>();
    private int nextId = 1;

    LeaveStore(StandInState state) {
        this.state = state;
    }

    /** Stores a new application (the caller has checked it); it starts pending. */
    synchronized Leave add(JsonObject employee, int typeId, String typeCode, String typeName, LocalDate from, LocalDate to,
                           boolean halfDay, String reason, List<String> documents, double days, double balanceDays,
                           boolean overtimeCompOff) {
        Leave leave = new Leave(nextId++, Json.str(employee, "user_id"), Json.str(employee, "company"), typeId, typeCode,
                typeName, from, to, halfDay, reason, documents, days, balanceDays, overtimeCompOff, state.now());
        leaves.add(leave);
        return leave;
    }

    /** The employee's applications, the latest first. */
    public synchronized List<Leave> of(String userId) {
        List<Leave> list = new ArrayList<>();
        for (int i = leaves.size() - 1; i >= 0; i--) {
            if (leaves.get(i).userId.equalsIgnoreCase(userId)) {
                list.add(leaves.get(i));
            }
        }
        return list;
    }

    /**
     * What waits for this manager: pending applications of the employees who report to them, and
     * approved ones whose cancellation they must decide; the oldest first.
     */
    public synchronized List<Leave> pendingFor(String managerUserId) {
        List<Leave> list = new ArrayList<>();
        for (Leave l : leaves) {
            JsonObject employee = state.employeeByUserId(l.userId);
            if (Json.str(employee, "manager").equalsIgnoreCase(managerUserId)
                    && (l.status == Status.PENDING || (l.status == Status.APPROVED && l.cancelRequested))) {
                list.add(l);
            }
        }
        return list;
    }

    public synchronized Leave find(int id) {
        for (Leave l : leaves) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    /**
     * The days of the type the employee has left in the current leave cycle (the calendar year):
     * the opening balance less what the pending and approved applications from the cycle's start
     * on use (one reaching into the next cycle counts against this one); -1 for a type without a
     * balance (leave without pay).
     */
    public synchronized double balance(String userId, String typeCode) {
        JsonObject employee = state.employeeByUserId(userId);
        Double opening = openingBalance(employee, typeCode);
        if (opening == null) {
            return -1;
        }
        LocalDate today = LeaveEndpoints.today(state, state.company(Json.str(employee, "company")));
        double used = 0;
        for (Leave l : leaves) {
            if (l.userId.equalsIgnoreCase(userId) && l.typeCode.equals(typeCode) && l.active()
                    && !l.from.isBefore(LeaveEndpoints.cycleStart(today))) {
                used += l.balanceDays;
            }
        }
        return Math.max(0, opening - used);
    }

    /** The opening balance of the cycle from the seed; null when the type has none. */
    Double openingBalance(JsonObject employee, String typeCode) {
        JsonElement e = Json.obj(employee, "leave_balances").get(typeCode);
        if (e != null && !e.isJsonNull()) {
            return e.getAsDouble();
        }
        JsonObject extra = Json.obj(Json.obj(LeaveEndpoints.area(state, Json.str(employee, "company")), "opening_balances"),
                Json.str(employee, "user_id"));
        e = extra.get(typeCode);
        return e == null || e.isJsonNull() ? null : e.getAsDouble();
    }

    /** Approves a pending application. */
    public synchronized void approve(int id, String approverUserId, String remark) throws ApiException {
        Leave l = require(id);
        if (l.status != Status.PENDING) {
            throw ApiException.invalid("This leave request is already " + l.status.name().toLowerCase(Locale.ENGLISH) + ".");
        }
        l.status = Status.APPROVED;
        l.decidedBy = approverUserId == null ? "" : approverUserId;
        l.remark = remark == null ? "" : remark;
    }

    /** Rejects a pending application; its days go back to the balance. */
    public synchronized void reject(int id, String approverUserId, String reason) throws ApiException {
        Leave l = require(id);
        if (l.status != Status.PENDING) {
            throw ApiException.invalid("This leave request is already " + l.status.name().toLowerCase(Locale.ENGLISH) + ".");
        }
        l.status = Status.REJECTED;
        l.decidedBy = approverUserId == null ? "" : approverUserId;
        l.remark = reason == null ? "" : reason;
    }

    /** Cancels a pending application at the employee's request; its days go back. */
    synchronized void cancelPending(Leave l) {
        l.status = Status.CANCELLED;
    }

    /** Asks the manager to cancel an approved application. */
    synchronized void requestCancel(Leave l) {
        l.cancelRequested = true;
    }

    /** Grants a cancellation the employee asked for: the leave is cancelled and its days go back. */
    public synchronized void approveCancel(int id, String approverUserId) throws ApiException {
        Leave l = require(id);
        if (!(l.status == Status.APPROVED && l.cancelRequested)) {
            throw ApiException.invalid("No cancellation is waiting for this leave.");
        }
        l.status = Status.CANCELLED;
        l.cancelRequested = false;
        l.cancelRemark = "Cancellation approved" + (approverUserId == null || approverUserId.isEmpty() ? "" : " by " + approverUserId);
    }

    /** Refuses a cancellation: the leave stays approved. */
    public synchronized void rejectCancel(int id, String approverUserId, String reason) throws ApiException {
        Leave l = require(id);
        if (!(l.status == Status.APPROVED && l.cancelRequested)) {
            throw ApiException.invalid("No cancellation is waiting for this leave.");
        }
        l.cancelRequested = false;
        l.cancelRemark = reason == null || reason.isEmpty() ? "Cancellation refused" : reason;
    }

    private Leave require(int id) throws ApiException {
        Leave l = find(id);
        if (l == null) {
            throw ApiException.invalid("This leave request was not found.");
        }
        return l;
    }

    /** Sets how a seeded application (the area's "history") stands. */
    synchronized void seedHistory(Leave leave, Status status, String decidedBy, String remark) {
        leave.status = status;
        leave.decidedBy = decidedBy;
        leave.remark = remark;
    }
}
