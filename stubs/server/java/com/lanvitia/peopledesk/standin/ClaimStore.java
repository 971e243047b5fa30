/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the stored
 * expenses and claims, and the approvers' actions on them.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Expenses (a date range with claims on its days) and claims (one category / sub category with
 * its policy's fields), as the claim endpoints (ClaimEndpoints) store them, with the approval
 * levels of each claim's workflow (seed "claims"."workflows").
 * <p>
 * Life of a claim: an expense's claims are {@link #DRAFT} until the expense is submitted, then
 * {@link #PENDING}; a standalone claim is PENDING when applied. An approver acts on the claim's
 * current level: {@link #approve}, {@link #reject}, or {@link #sendBack} (the claimant edits it
 * and it becomes PENDING again when resubmitted). The expense-level methods act on every live
 * claim of an expense. Public for the approver endpoints (team leader area): they look the
 * claims up with {@link #claimsAwaiting} / {@link #expensesAwaiting}, and show
 * {@link #approvalLogs} in the app's ApprovalLog form. Refusals are ApiException (400) with the
 * text the app shows.
 */
public class ClaimStore {

    public static final String DRAFT = "draft";
    public static final String PENDING = "pending";
    public static final String REVISION = "revision";
    public static final String APPROVED = "approved";
    public static final String REJECTED = "rejected";
    public static final String CANCELLED = "cancelled";
    public static final String DELETED = "deleted";

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /** An expense: a named date range whose days hold claims. */
    public static class Expense {
        public final int id;
        public final String userId;
        public final String companyKey;
        public String name;
        /** yyyy-MM-dd. */
        public String fromDate;
        public String toDate;
        /** DRAFT, PENDING (submitted), REVISION (sent back), APPROVED, REJECTED, CANCELLED. */
        public String status = DRAFT;
        public String revisionTitle = "";
        public String revisionText = "";
        public String submittedAt = "";

        Expense(int id, String userId, String companyKey) {
            this.id = id;
            this.userId = userId;
            this.companyKey = companyKey;
        }
    }

    /** One approval level of a claim. */
    public static class Approval {
        public final String levelName;
        public final String approverUserId;
        public final String approverName;
        /** 0 waiting, 1 approved, 2 rejected. */
        public int status;
        public String date = "";
        public double approvedAmount;
        public String note = "";

        Approval(String levelName, String approverUserId, String approverName) {
            this.levelName = levelName;
            this.approverUserId = approverUserId;
            this.approverName = approverName;
        }
    }

    /** A claim: one category / sub category with the answers to its policy's fields. */
    public static class Claim {
        public final int id;
        public final String userId;
        public final String companyKey;
        /** The expense it belongs to; 0 for a standalone claim. */
        public int expenseId;
        /** Claims applied together on the standalone claim screen share the first one's id. */
        public int groupId;
        /** The expense day (yyyy-MM-dd); "" for a standalone claim. */
        public String activityDate = "";
        public int categoryId;
        public String categoryName = "";
        public int subCategoryId;
        public String subCategoryName = "";
        public int policyId;
        public int workflowId;
        /** The fields as the app sent them: {field_id, field_name, field_type, field_value, ...}. */
        public JsonArray fields = new JsonArray();
        /** The claim amount the server computed from the fields (bill, rate x units, taxes). */
        public double amount;
        public String status = DRAFT;
        public final List<Approval> approvals = new ArrayList<>();
        public String revisionTitle = "";
        public String revisionText = "";
        public String appliedAt = "";

        Claim(int id, String userId, String companyKey) {
            this.id = id;
            this.userId = userId;
            this.companyKey = companyKey;
        }

        /** True while the claim counts (not cancelled or deleted). */
        public boolean live() {
            return !status.equals(CANCELLED) && !status.equals(DELETED);
        }

        /** The level waiting for an approver, null when none is (decided, or not submitted). */
        public Approval currentLevel() {
            if (!status.equals(PENDING)) {
                return null;
            }
            for (Approval a : approvals) {
                if (a.status == 0) {
                    return a;
                }
            }
            return null;
        }

        /** The app's approval_flag: 0 before any level acted, 1 once approved at a level, 2 rejected. */
        public int approvalFlag() {
            int flag = 0;
            for (Approval a : approvals) {
                if (a.status == 2) {
                    return 2;
                }
                if (a.status == 1) {
                    flag = 1;
                }
            }
            return flag;
        }
    }

    private final StandInState state;
    private final List<Expense> expenses = new ArrayList<>();
    private final List<Claim> claims = new ArrayList<>();
    private int nextExpenseId = 1;
    private int nextClaimId = 1;

    ClaimStore(StandInState state) {
        this.state = state;
    }

    /** The seed's "claims" section. */
    JsonObject seed() {
        return Json.obj(state.seed(), "claims");
    }

    String now(JsonObject company) {
        String zone = Json.str(company, "time_zone");
        ZoneId id = zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
        return Instant.ofEpochMilli(state.now()).atZone(id).format(STAMP);
    }

    // ------------------------------------------------------------------ lookups

    public synchronized Expense expense(int id) {
        for (Expense e : expenses) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    public synchronized Claim claim(int id) {
        for (Claim c : claims) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public synchronized List<Expense> expensesOf(String userId) {
        List<Expense> list = new ArrayList<>();
        for (Expense e : expenses) {
            if (e.userId.equalsIgnoreCase(userId)) {
                list.add(e);
            }
        }
        return list;
    }

    /** Every claim of the employee (standalone and expense claims), cancelled ones included. */
    public synchronized List<Claim> claimsOf(String userId) {
        List<Claim> list = new ArrayList<>();
        for (Claim c : claims) {
            if (c.userId.equalsIgnoreCase(userId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The live claims of an expense, on one day ("" = every day). */
    public synchronized List<Claim> claimsOfExpense(int expenseId, String activityDate) {
        List<Claim> list = new ArrayList<>();
        for (Claim c : claims) {
            if (c.expenseId == expenseId && c.live() && (activityDate.isEmpty() || c.activityDate.equals(activityDate))) {
                list.add(c);
            }
        }
        return list;
    }

    /** The live claims applied together with this standalone claim (itself included). */
    public synchronized List<Claim> claimGroup(int groupId) {
        List<Claim> list = new ArrayList<>();
        for (Claim c : claims) {
            if (c.expenseId == 0 && c.groupId == groupId && c.live()) {
                list.add(c);
            }
        }
        return list;
    }

    /** Claims waiting for this approver at their current level (expense claims and standalone ones). */
    public synchronized List<Claim> claimsAwaiting(String approverUserId) {
        List<Claim> list = new ArrayList<>();
        for (Claim c : claims) {
            Approval level = c.currentLevel();
            if (level != null && level.approverUserId.equalsIgnoreCase(approverUserId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Submitted expenses with at least one claim waiting for this approver. */
    public synchronized List<Expense> expensesAwaiting(String approverUserId) {
        List<Expense> list = new ArrayList<>();
        for (Claim c : claimsAwaiting(approverUserId)) {
            Expense e = c.expenseId == 0 ? null : expense(c.expenseId);
            if (e != null && !list.contains(e)) {
                list.add(e);
            }
        }
        return list;
    }

    /** The live total of an expense. */
    public synchronized double total(Expense e) {
        double sum = 0;
        for (Claim c : claimsOfExpense(e.id, "")) {
            sum += c.amount;
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** The app's approval_flag of an expense: the highest of its claims' flags. */
    public synchronized int approvalFlag(Expense e) {
        int flag = 0;
        for (Claim c : claimsOfExpense(e.id, "")) {
            flag = Math.max(flag, c.approvalFlag());
        }
        return flag;
    }

    // ------------------------------------------------------------------ storing (claim endpoints)

    synchronized Expense newExpense(JsonObject employee) {
        Expense e = new Expense(nextExpenseId++, Json.str(employee, "user_id"), Json.str(employee, "company"));
        expenses.add(e);
        return e;
    }

    synchronized Claim newClaim(JsonObject employee) {
        Claim c = new Claim(nextClaimId++, Json.str(employee, "user_id"), Json.str(employee, "company"));
        c.groupId = c.id;
        claims.add(c);
        return c;
    }

    /** The workflow of the seed, null when unknown. */
    JsonObject workflow(int id) {
        for (JsonElement w : Json.array(seed(), "workflows")) {
            if (Json.integer(w.getAsJsonObject(), "id", -1) == id) {
                return w.getAsJsonObject();
            }
        }
        return null;
    }

    /** Puts the claim in approval: PENDING with a fresh level per step of its workflow. */
    synchronized void submit(Claim c, JsonObject company) {
        c.status = PENDING;
        c.revisionTitle = "";
        c.revisionText = "";
        c.appliedAt = now(company);
        c.approvals.clear();
        JsonObject claimant = state.employeeByUserId(c.userId);
        JsonObject workflow = workflow(c.workflowId);
        for (JsonElement l : Json.array(workflow, "levels")) {
            JsonObject level = l.getAsJsonObject();
            String approver = Json.str(level, "approver");
            if (approver.equals("manager")) {
                approver = Json.str(claimant, "manager");
            }
            JsonObject approverEmployee = approver.isEmpty() ? null : state.employeeByUserId(approver);
            c.approvals.add(new Approval(Json.str(level, "name"), approver,
                    approverEmployee == null ? "" : Json.str(approverEmployee, "name")));
        }
    }

    // ------------------------------------------------------------------ approvers' actions

    private Approval levelFor(Claim c, String approverUserId) throws ApiException {
        if (c == null) {
            throw ApiException.invalid("This claim does not exist.");
        }
        Approval level = c.currentLevel();
        if (level == null) {
            throw ApiException.invalid("This claim is not waiting for approval.");
        }
        if (!level.approverUserId.equalsIgnoreCase(approverUserId)) {
            throw ApiException.invalid("This claim is waiting for another approver.");
        }
        return level;
    }

    /**
     * Approves the claim at its current level (approvedAmount null = the claimed amount; it can't
     * exceed it). The last level's approval approves the claim.
     */
    public synchronized void approve(int claimId, String approverUserId, Double approvedAmount, String note) throws ApiException {
        Claim c = claim(claimId);
        Approval level = levelFor(c, approverUserId);
        double amount = approvedAmount == null ? c.amount : approvedAmount;
        if (amount <= 0 || amount > c.amount) {
            throw ApiException.invalid("The approved amount must be more than 0 and at most the claimed amount.");
        }
        level.status = 1;
        level.approvedAmount = amount;
        level.note = note == null ? "" : note;
        level.date = now(state.company(c.companyKey));
        if (c.currentLevel() == null) {
            c.status = APPROVED;
            c.amount = amount;
        }
        settleExpense(c);
    }

    public synchronized void reject(int claimId, String approverUserId, String note) throws ApiException {
        Claim c = claim(claimId);
        Approval level = levelFor(c, approverUserId);
        if (note == null || note.trim().isEmpty()) {
            throw ApiException.invalid("Please give a reason for rejecting the claim.");
        }
        level.status = 2;
        level.note = note.trim();
        level.date = now(state.company(c.companyKey));
        c.status = REJECTED;
        settleExpense(c);
    }

    /** Sends the claim back to the claimant for changes (revision); it is waiting again once resubmitted. */
    public synchronized void sendBack(int claimId, String approverUserId, String title, String text) throws ApiException {
        Claim c = claim(claimId);
        levelFor(c, approverUserId);
        toRevision(c, title, text);
        if (c.expenseId != 0) {
            Expense e = expense(c.expenseId);
            e.status = REVISION;
            e.revisionTitle = c.revisionTitle;
            e.revisionText = c.revisionText;
        }
    }

    private void toRevision(Claim c, String title, String text) {
        c.status = REVISION;
        c.revisionTitle = title == null || title.trim().isEmpty() ? "Changes requested" : title.trim();
        c.revisionText = text == null ? "" : text.trim();
        c.approvals.clear();
    }

    /** Approves every waiting claim of the expense at this approver's level. */
    public synchronized void approveExpense(int expenseId, String approverUserId, String note) throws ApiException {
        for (Claim c : waitingClaims(expenseId, approverUserId)) {
            approve(c.id, approverUserId, null, note);
        }
    }

    public synchronized void rejectExpense(int expenseId, String approverUserId, String note) throws ApiException {
        for (Claim c : waitingClaims(expenseId, approverUserId)) {
            reject(c.id, approverUserId, note);
        }
    }

    public synchronized void sendBackExpense(int expenseId, String approverUserId, String title, String text) throws ApiException {
        for (Claim c : waitingClaims(expenseId, approverUserId)) {
            levelFor(c, approverUserId);
        }
        Expense e = expense(expenseId);
        for (Claim c : claimsOfExpense(expenseId, "")) {
            toRevision(c, title, text);
        }
        e.status = REVISION;
        e.revisionTitle = title == null || title.trim().isEmpty() ? "Changes requested" : title.trim();
        e.revisionText = text == null ? "" : text.trim();
    }

    private List<Claim> waitingClaims(int expenseId, String approverUserId) throws ApiException {
        Expense e = expense(expenseId);
        if (e == null) {
            throw ApiException.invalid("This expense does not exist.");
        }
        List<Claim> waiting = new ArrayList<>();
        for (Claim c : claimsOfExpense(expenseId, "")) {
            Approval level = c.currentLevel();
            if (level != null && level.approverUserId.equalsIgnoreCase(approverUserId)) {
                waiting.add(c);
            }
        }
        if (waiting.isEmpty()) {
            throw ApiException.invalid("This expense has no claims waiting for you.");
        }
        return waiting;
    }

    /** An expense is decided once none of its live claims waits: rejected if any was rejected. */
    private void settleExpense(Claim c) {
        if (c.expenseId == 0) {
            return;
        }
        Expense e = expense(c.expenseId);
        boolean anyRejected = false;
        for (Claim x : claimsOfExpense(e.id, "")) {
            if (x.status.equals(PENDING)) {
                return;
            }
            anyRejected |= x.status.equals(REJECTED);
        }
        e.status = anyRejected ? REJECTED : APPROVED;
    }

    // ------------------------------------------------------------------ the app's forms

    /** The claim's approval levels as the app's ApprovalLog rows (ClaimsApprovedLogDialog). */
    public synchronized JsonArray approvalLogs(Claim c) {
        JsonArray logs = new JsonArray();
        for (Approval a : c.approvals) {
            JsonObject log = new JsonObject();
            log.addProperty("level_name", a.levelName);
            log.addProperty("employee_name", a.approverName);
            log.addProperty("date", a.date);
            log.addProperty("cliam_type", c.subCategoryName);
            log.addProperty("cliam_type_amount", money(c.amount));
            log.addProperty("approved_amount", a.status == 1 ? "Approved amount" : "");
            log.addProperty("total_approved_amount", a.status == 1 ? money(a.approvedAmount) : "");
            log.addProperty("approval_status", a.status);
            logs.add(log);
        }
        return logs;
    }

    /** "1180.00". */
    public static String money(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }
}
