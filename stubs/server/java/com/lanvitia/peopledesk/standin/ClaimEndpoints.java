/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): claims and
 * expenses.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * The claim screens' calls (ClaimExpenseActivity, ApplyExpenseActivity, ApplySingleClaimActivity):
 * expenses (api/expenses/store, detail, submit, cancel_expense), the claim categories with their
 * policies (api/claim_category_subcategory_details, from seed "claims"."categories"), claims on an
 * expense day or standalone (api/apply_claim, api/update_claim, api/expenses/claim_details,
 * api/applied_cliam_detail, api/cancel_delete_claim). Each claim is checked against its policy
 * (mandatory fields, minimum lengths, e-mail, bill limit, the policy's rates, the expense age, the
 * receipt limit, one workflow per day, single-claim sub categories) and its amount is computed
 * here (bill, or rate x kilometres / days, plus each tax as a percentage of that base). Stored in
 * {@link ClaimStore}; the IT declaration, KYC and separation endpoints register from here too.
 */
final class ClaimEndpoints {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Set<String> UPLOAD_TYPES = new HashSet<>(java.util.Arrays.asList("attachment", "multiple_image",
            "multiple_image_with_camera", "multiple_image_with_gallery", "pdf"));

    private final StandInState state;

    private ClaimEndpoints(StandInServer server) {
        this.state = server.state();
    }

    static void register(StandInServer server) {
        ClaimEndpoints c = new ClaimEndpoints(server);
        server.register("api/expenses/store", REQUIRED, c::storeExpense);
        server.register("api/expenses/detail", REQUIRED, c::expenseDetail);
        server.register("api/expenses/submit", REQUIRED, c::submitExpense);
        server.register("api/expenses/cancel_expense", REQUIRED, c::cancelExpense);
        server.register("api/claim_category_subcategory_details", REQUIRED, c::categories);
        server.register("api/apply_claim", REQUIRED, r -> c.saveClaims(r, false));
        server.register("api/update_claim", REQUIRED, r -> c.saveClaims(r, true));
        server.register("api/expenses/claim_details", REQUIRED, c::dayClaims);
        server.register("api/applied_cliam_detail", REQUIRED, c::appliedClaim);
        server.register("api/cancel_delete_claim", REQUIRED, c::cancelDeleteClaim);
        HrFinanceEndpoints.register(server);
        GeocodeStandIn.register(server);
    }

    private ClaimStore store() {
        return state.claims();
    }

    private JsonObject seed() {
        return Json.obj(state.seed(), "claims");
    }

    LocalDate today(JsonObject company) {
        String zone = Json.str(company, "time_zone");
        ZoneId id = zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
        return Instant.ofEpochMilli(state.now()).atZone(id).toLocalDate();
    }

    private static LocalDate date(String text, String what) throws ApiException {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw ApiException.invalid("Please select " + what + ".");
        }
    }

    private String currency(JsonObject company) {
        String c = Json.str(company, "currency");
        return c.isEmpty() ? "" : c + " ";
    }

    // ------------------------------------------------------------------ expenses

    private ClaimStore.Expense ownExpense(ApiRequest r) throws ApiException {
        ClaimStore.Expense e = store().expense(r.integer("expense_id", -1));
        if (e == null || !e.userId.equalsIgnoreCase(Json.str(r.employee, "user_id"))) {
            throw ApiException.invalid("This expense does not exist.");
        }
        if (e.status.equals(ClaimStore.CANCELLED)) {
            throw ApiException.invalid("Expense EX-" + e.id + " was cancelled.");
        }
        return e;
    }

    /** api/expenses/store {expense_name, from_date, to_date}: a new draft expense. */
    JsonObject storeExpense(ApiRequest r) throws ApiException {
        String name = r.str("expense_name");
        if (name.length() < 3) {
            throw ApiException.invalid("Please enter an expense description of at least 3 characters.");
        }
        LocalDate from = date(r.str("from_date"), "From Date");
        LocalDate to = date(r.str("to_date"), "To Date");
        if (to.isBefore(from)) {
            throw ApiException.invalid("The To Date can't be before the From Date.");
        }
        if (to.isAfter(today(r.company))) {
            throw ApiException.invalid("An expense can't include future dates.");
        }
        int maxDays = Json.integer(seed(), "max_expense_days", 31);
        if (ChronoUnit.DAYS.between(from, to) + 1 > maxDays) {
            throw ApiException.invalid("An expense can cover at most " + maxDays + " days.");
        }
        ClaimStore.Expense e = store().newExpense(r.employee);
        e.name = name;
        e.fromDate = from.toString();
        e.toDate = to.toString();
        return expenseReply(e, "Expense EX-" + e.id + " created. Add your claims to its days.");
    }

    /** api/expenses/detail {expense_id}. */
    JsonObject expenseDetail(ApiRequest r) throws ApiException {
        return expenseReply(ownExpense(r), "");
    }

    private boolean cancellable(List<ClaimStore.Claim> claims) {
        for (ClaimStore.Claim c : claims) {
            if (c.approvalFlag() > 0) {
                return false;
            }
            if (c.status.equals(ClaimStore.PENDING) && Json.integer(store().workflow(c.workflowId), "cancel_after_submit", 1) != 1) {
                return false;
            }
        }
        return true;
    }

    private JsonObject expenseReply(ClaimStore.Expense e, String message) {
        ClaimStore store = store();
        JsonObject data = new JsonObject();
        data.addProperty("expense_id", e.id);
        data.addProperty("expense_name", e.name);
        data.addProperty("from_date", e.fromDate);
        data.addProperty("to_date", e.toDate);
        data.addProperty("total_amount", ClaimStore.money(store.total(e)));
        data.addProperty("approval_flag", store.approvalFlag(e));
        data.addProperty("draft_flag", e.status.equals(ClaimStore.DRAFT) ? 1 : 0);
        data.addProperty("revision_flag", e.status.equals(ClaimStore.REVISION) ? 1 : 0);
        boolean submitted = e.status.equals(ClaimStore.PENDING) || e.status.equals(ClaimStore.APPROVED)
                || e.status.equals(ClaimStore.REJECTED);
        data.addProperty("is_completed", submitted ? 1 : 0);
        data.addProperty("hide_claim_cancel", cancellable(store.claimsOfExpense(e.id, "")) ? 0 : 1);
        JsonArray days = new JsonArray();
        for (LocalDate d = LocalDate.parse(e.fromDate); !d.isAfter(LocalDate.parse(e.toDate)); d = d.plusDays(1)) {
            JsonObject day = new JsonObject();
            day.addProperty("date", d.toString());
            day.addProperty("claim_count", store.claimsOfExpense(e.id, d.toString()).size());
            days.add(day);
        }
        data.add("expense_details", days);
        JsonObject reply = Json.status(true, message);
        reply.add("expense_data", data);
        return reply;
    }

    /** api/expenses/submit {expense_id}: every claim of a draft or sent-back expense goes for approval. */
    JsonObject submitExpense(ApiRequest r) throws ApiException {
        ClaimStore.Expense e = ownExpense(r);
        if (!e.status.equals(ClaimStore.DRAFT) && !e.status.equals(ClaimStore.REVISION)) {
            throw ApiException.invalid("Expense EX-" + e.id + " has already been submitted.");
        }
        List<ClaimStore.Claim> claims = store().claimsOfExpense(e.id, "");
        if (claims.isEmpty()) {
            throw ApiException.invalid("Please add at least one claim before submitting the expense.");
        }
        for (ClaimStore.Claim c : claims) {
            store().submit(c, r.company);
        }
        e.status = ClaimStore.PENDING;
        e.revisionTitle = "";
        e.revisionText = "";
        e.submittedAt = store().now(r.company);
        return Json.status(true, "Expense EX-" + e.id + " of " + currency(r.company) + ClaimStore.money(store().total(e))
                + " has been submitted for approval.");
    }

    /** api/expenses/cancel_expense {expense_id}: while no approver has acted. */
    JsonObject cancelExpense(ApiRequest r) throws ApiException {
        ClaimStore.Expense e = ownExpense(r);
        List<ClaimStore.Claim> claims = store().claimsOfExpense(e.id, "");
        if (e.status.equals(ClaimStore.APPROVED) || e.status.equals(ClaimStore.REJECTED) || !cancellable(claims)) {
            throw ApiException.invalid("Expense EX-" + e.id + " can no longer be cancelled.");
        }
        for (ClaimStore.Claim c : claims) {
            c.status = ClaimStore.CANCELLED;
        }
        e.status = ClaimStore.CANCELLED;
        return Json.status(true, "Expense EX-" + e.id + " has been cancelled.");
    }

    // ------------------------------------------------------------------ categories and policies

    private List<JsonObject> categoriesOf(JsonObject company) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : Json.array(seed(), "categories")) {
            if (Json.str(c.getAsJsonObject(), "company").equals(Json.str(company, "sub_domain_name"))) {
                list.add(c.getAsJsonObject());
            }
        }
        return list;
    }

    /** The sub category (with its category as "_category") of the company, null when unknown. */
    private JsonObject subCategory(JsonObject company, int categoryId, int subCategoryId) {
        for (JsonObject category : categoriesOf(company)) {
            if (Json.integer(category, "id", -1) != categoryId) {
                continue;
            }
            for (JsonElement s : Json.array(category, "sub_categories")) {
                if (Json.integer(s.getAsJsonObject(), "id", -1) == subCategoryId) {
                    JsonObject sub = s.getAsJsonObject().deepCopy();
                    sub.add("_category", category);
                    return sub;
                }
            }
        }
        return null;
    }

    /** A policy field as the app's SurveyClaimFields. */
    private static JsonObject appField(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("field_id", Json.integer(f, "field_id", 0));
        o.addProperty("field_name", Json.str(f, "field_name"));
        o.addProperty("type", Json.str(f, "type"));
        o.addProperty("title", Json.str(f, "title"));
        o.addProperty("mandatory", Json.integer(f, "mandatory", 0));
        o.addProperty("min", Json.str(f, "min"));
        o.addProperty("max", Json.str(f, "max"));
        o.addProperty("basic_field", Json.integer(f, "basic_field", 0));
        o.addProperty("description", Json.str(f, "description"));
        o.addProperty("placeholder", Json.str(f, "placeholder"));
        o.addProperty("answer", "");
        o.add("values", Json.array(f, "values").deepCopy());
        return o;
    }

    /** api/claim_category_subcategory_details {[expense_id]}: the company's categories and policies. */
    JsonObject categories(ApiRequest r) throws ApiException {
        if (r.has("expense_id") && r.integer("expense_id", -1) > 0) {
            ownExpense(r);
        }
        JsonArray list = new JsonArray();
        for (JsonObject category : categoriesOf(r.company)) {
            JsonObject c = Json.row(Json.integer(category, "id", 0), Json.str(category, "name"));
            JsonArray workflowIds = new JsonArray();
            JsonArray subs = new JsonArray();
            for (JsonElement s : Json.array(category, "sub_categories")) {
                JsonObject sub = s.getAsJsonObject();
                JsonObject policy = Json.obj(sub, "policy");
                int workflowId = Json.integer(sub, "workflow_id", 0);
                if (!workflowIds.contains(new com.google.gson.JsonPrimitive(workflowId))) {
                    workflowIds.add(workflowId);
                }
                JsonObject details = new JsonObject();
                details.addProperty("claim_policy_id", Json.integer(policy, "id", 0));
                JsonArray fields = new JsonArray();
                for (JsonElement f : Json.array(policy, "fields")) {
                    fields.add(appField(f.getAsJsonObject()));
                }
                details.add("claim_policy_default_fields", fields);
                for (String key : new String[]{"expense_age_in_days", "multiple_claims", "multiple_expense",
                        "receipt_required_limit", "approval_overridden", "approval_overridden_claim_amount", "approver_revision"}) {
                    details.addProperty(key, Json.integer(policy, key, 0));
                }
                JsonObject row = Json.row(Json.integer(sub, "id", 0), Json.str(sub, "name"));
                row.addProperty("approval_workflow_id", workflowId);
                row.add("claim_policy_details", details);
                subs.add(row);
            }
            c.addProperty("approval_workflow_id", workflowIds.size() > 0 ? workflowIds.get(0).getAsInt() : 0);
            c.add("category_workflow_ids", workflowIds);
            c.add("sub_category", subs);
            list.add(c);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("claim_policy_details", list);
        return reply;
    }

    // ------------------------------------------------------------------ checking a claim

    /** One claim of a request, checked against its policy. */
    private static final class Checked {
        JsonObject sub;
        JsonObject policy;
        int claimId;
        JsonArray fields;
        double amount;
    }

    private static JsonObject sentField(JsonArray fields, int fieldId, String type) {
        for (JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject();
            if (Json.integer(f, "field_id", -1) == fieldId && !type.equals("tax")) {
                return f;
            }
        }
        return new JsonObject();
    }

    private static boolean empty(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return true;
        }
        if (value.isJsonArray()) {
            return value.getAsJsonArray().size() == 0;
        }
        return value.isJsonPrimitive() && value.getAsString().trim().isEmpty();
    }

    private static double number(String text, String what) throws ApiException {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw ApiException.invalid(what + " must be a number.");
        }
    }

    /**
     * Checks one element of the request's "result" against the sub category's policy and works
     * out the claim amount. activityDate is the expense day ("" for a standalone claim).
     */
    private Checked check(ApiRequest r, JsonObject claim, String activityDate) throws ApiException {
        JsonObject sub = subCategory(r.company, Json.integer(claim, "category_id", -1), Json.integer(claim, "sub_category_id", -1));
        if (sub == null) {
            throw ApiException.invalid("Please select a valid category and sub category.");
        }
        JsonObject policy = Json.obj(sub, "policy");
        if (Json.integer(claim, "claim_policy_id", -1) != Json.integer(policy, "id", 0)) {
            throw ApiException.invalid("The policy of " + Json.str(sub, "name") + " has changed. Please select it again.");
        }
        String subName = Json.str(sub, "name");
        int age = Json.integer(policy, "expense_age_in_days", 0);
        if (!activityDate.isEmpty() && age > 0) {
            long daysBack = ChronoUnit.DAYS.between(LocalDate.parse(activityDate), today(r.company));
            if (daysBack < 0) {
                throw ApiException.invalid("Claims can't be made for future dates.");
            }
            if (daysBack >= age) {
                throw ApiException.invalid(subName + " claims must be made within " + age + " days of the expense.");
            }
        }
        JsonArray sent = Json.array(claim, "fields");
        JsonArray taxes = new JsonArray();
        for (JsonElement e : sent) {
            if (Json.str(e.getAsJsonObject(), "field_type").equals("tax")) {
                taxes = Json.array(e.getAsJsonObject(), "field_value");
            }
        }
        double base = 0;
        double taxPercent = 0;
        String receiptTitle = null;
        JsonElement receiptValue = null;
        for (JsonElement pe : Json.array(policy, "fields")) {
            JsonObject pf = pe.getAsJsonObject();
            int fieldId = Json.integer(pf, "field_id", 0);
            String type = Json.str(pf, "type");
            String title = Json.str(pf, "title");
            boolean mandatory = Json.integer(pf, "mandatory", 0) == 1;
            JsonObject f = sentField(sent, fieldId, type);
            JsonElement value = f.get("field_value");
            String text = value == null || value.isJsonNull() ? "" : (value.isJsonPrimitive() ? value.getAsString().trim() : value.toString());
            switch (type) {
                case "bill_amount": {
                    if (empty(value)) {
                        throw ApiException.invalid(title + " is mandatory.");
                    }
                    double bill = number(text, title);
                    double max = Json.str(pf, "max").isEmpty() ? 0 : Double.parseDouble(Json.str(pf, "max"));
                    if (bill <= 0) {
                        throw ApiException.invalid(title + " must be more than 0.");
                    }
                    if (max > 0 && bill > max) {
                        throw ApiException.invalid(title + " can be at most " + currency(r.company) + ClaimStore.money(max) + ".");
                    }
                    base = bill;
                    break;
                }
                case "per_km_cost": {
                    double rate = number(Json.str(pf, "max"), "The rate per km");
                    if (!Json.str(f, "per_km_cost").isEmpty() && Math.abs(number(Json.str(f, "per_km_cost"), "The rate per km") - rate) > 0.001) {
                        throw ApiException.invalid("The rate per km of " + subName + " is " + ClaimStore.money(rate) + ".");
                    }
                    double km = Json.str(f, "total_km_travelled").isEmpty() ? 0 : number(Json.str(f, "total_km_travelled"), "Total kms travelled");
                    if (km <= 0) {
                        throw ApiException.invalid("Total kms travelled must be more than 0.");
                    }
                    base = Math.round(rate * km * 100) / 100.0;
                    break;
                }
                case "per_day_cost": {
                    double rate = number(Json.str(pf, "max"), "The rate per day");
                    LocalDate from = date(Json.str(f, "from_date"), "the From date of " + title);
                    LocalDate to = date(Json.str(f, "to_date"), "the To date of " + title);
                    if (to.isBefore(from)) {
                        throw ApiException.invalid("The To date of " + title + " can't be before its From date.");
                    }
                    if (to.isAfter(today(r.company))) {
                        throw ApiException.invalid(title + " can't include future dates.");
                    }
                    base = rate * (ChronoUnit.DAYS.between(from, to) + 1);
                    break;
                }
                case "tax": {
                    for (JsonElement t : taxes) {
                        JsonObject tax = t.getAsJsonObject();
                        if (Json.integer(tax, "tax_name", -1) != fieldId || Json.str(tax, "percentage").isEmpty()) {
                            continue;
                        }
                        boolean known = false;
                        for (JsonElement v : Json.array(pf, "values")) {
                            if (Json.integer(v.getAsJsonObject(), "id", -1) == Json.integer(tax, "percentage", -2)) {
                                taxPercent += number(Json.str(v.getAsJsonObject(), "name"), title);
                                known = true;
                            }
                        }
                        if (!known) {
                            throw ApiException.invalid("Please select a valid " + title + ".");
                        }
                    }
                    break;
                }
                case "claim_amount":
                    break;
                default:
                    if (mandatory && empty(value)) {
                        throw ApiException.invalid(title + " is mandatory.");
                    }
                    if (!empty(value) && value.isJsonPrimitive()) {
                        String min = Json.str(pf, "min");
                        if ((type.equals("text") || type.equals("text_area") || type.equals("alpha_number")) && !min.isEmpty()
                                && text.length() < Integer.parseInt(min)) {
                            throw ApiException.invalid(title + " must have at least " + min + " characters.");
                        }
                        if (type.equals("email") && !EMAIL.matcher(text).matches()) {
                            throw ApiException.invalid("Please enter a valid e-mail address for " + title + ".");
                        }
                        if (type.equals("date")) {
                            date(text, title);
                        }
                    }
                    if (type.equals("fromtodatetime") && value != null && value.isJsonArray() && value.getAsJsonArray().size() == 2) {
                        try {
                            if (!java.time.LocalDateTime.parse(value.getAsJsonArray().get(1).getAsString(), ClaimStore.STAMP)
                                    .isAfter(java.time.LocalDateTime.parse(value.getAsJsonArray().get(0).getAsString(), ClaimStore.STAMP))) {
                                throw ApiException.invalid("The end of " + title + " must be after its start.");
                            }
                        } catch (DateTimeParseException e) {
                            throw ApiException.invalid("Please select " + title + ".");
                        }
                    }
                    if (UPLOAD_TYPES.contains(type) && Json.integer(pf, "basic_field", 0) == 1) {
                        receiptTitle = title;
                        receiptValue = value;
                    }
            }
        }
        double total = Math.round((base + base * taxPercent / 100) * 100) / 100.0;
        int limit = Json.integer(policy, "receipt_required_limit", 0);
        if (receiptTitle != null && total > limit && empty(receiptValue)) {
            throw ApiException.invalid("Please attach the " + receiptTitle + ": claims above "
                    + currency(r.company) + limit + " need one.");
        }
        if (total <= 0) {
            throw ApiException.invalid("The claim amount of " + subName + " must be more than 0.");
        }
        Checked c = new Checked();
        c.sub = sub;
        c.policy = policy;
        c.claimId = Json.integer(claim, "claim_id", 0);
        c.fields = sent.deepCopy();
        c.amount = total;
        return c;
    }

    // ------------------------------------------------------------------ saving claims

    private static boolean editable(String status) {
        return status.equals(ClaimStore.DRAFT) || status.equals(ClaimStore.REVISION);
    }

    /**
     * api/apply_claim and api/update_claim: {expense_id, activity_date, draft_flag, result[...],
     * [update_flag]} for an expense day, {draft_flag, result[...], [update_flag]} for standalone
     * claims. Rows with a claim_id update that claim; rows without one are new claims.
     */
    JsonObject saveClaims(ApiRequest r, boolean update) throws ApiException {
        ClaimStore store = store();
        String userId = Json.str(r.employee, "user_id");
        boolean forExpense = r.integer("expense_id", -1) > 0;
        ClaimStore.Expense expense = null;
        String day = "";
        if (forExpense) {
            expense = ownExpense(r);
            if (!editable(expense.status)) {
                throw ApiException.invalid("Expense EX-" + expense.id + " has been submitted and can't be changed.");
            }
            day = r.str("activity_date");
            LocalDate d = date(day, "the expense date");
            if (d.isBefore(LocalDate.parse(expense.fromDate)) || d.isAfter(LocalDate.parse(expense.toDate))) {
                throw ApiException.invalid("This date is not part of expense EX-" + expense.id + ".");
            }
        }
        JsonArray result = Json.array(r.input, "result");
        if (result.size() == 0) {
            throw ApiException.invalid("Please add a claim.");
        }
        List<Checked> checked = new ArrayList<>();
        int group = 0;
        for (JsonElement e : result) {
            Checked c = check(r, e.getAsJsonObject(), day);
            if (c.claimId > 0) {
                ClaimStore.Claim old = store.claim(c.claimId);
                if (old == null || !old.live() || !old.userId.equalsIgnoreCase(userId)
                        || old.expenseId != (forExpense ? expense.id : 0) || !old.activityDate.equals(day)) {
                    throw ApiException.invalid("Claim CL-" + c.claimId + " can't be changed here.");
                }
                if (!update) {
                    throw ApiException.invalid("Claim CL-" + c.claimId + " has already been applied.");
                }
                if (!forExpense && !editable(old.status)) {
                    throw ApiException.invalid("Claim CL-" + old.id + " is with the approver and can't be changed.");
                }
                if (!forExpense) {
                    group = old.groupId;
                }
            }
            checked.add(c);
        }
        // Every claim of one day (or of one standalone application) follows one workflow, and a
        // single-claim sub category stands alone.
        List<Integer> kept = new ArrayList<>();
        List<JsonObject> subs = new ArrayList<>();
        for (Checked c : checked) {
            subs.add(c.sub);
            if (c.claimId > 0) {
                kept.add(c.claimId);
            }
        }
        List<ClaimStore.Claim> others = forExpense ? store.claimsOfExpense(expense.id, day)
                : (group > 0 ? store.claimGroup(group) : new ArrayList<>());
        for (ClaimStore.Claim o : others) {
            if (!kept.contains(o.id)) {
                subs.add(subCategory(r.company, o.categoryId, o.subCategoryId));
            }
        }
        Integer workflow = null;
        for (JsonObject sub : subs) {
            int w = Json.integer(sub, "workflow_id", 0);
            if (workflow != null && workflow != w) {
                throw ApiException.invalid("Claims applied together must follow the same approval workflow.");
            }
            workflow = w;
            if (subs.size() > 1 && Json.integer(Json.obj(sub, "policy"), "multiple_claims", 0) == 1) {
                throw ApiException.invalid(Json.str(sub, "name") + " must be the only claim"
                        + (forExpense ? " of its day." : "."));
            }
        }
        boolean draft = r.integer("draft_flag", 0) == 1;
        List<ClaimStore.Claim> saved = new ArrayList<>();
        for (Checked c : checked) {
            ClaimStore.Claim claim = c.claimId > 0 ? store.claim(c.claimId) : store.newClaim(r.employee);
            claim.expenseId = forExpense ? expense.id : 0;
            claim.activityDate = day;
            JsonObject category = Json.obj(c.sub, "_category");
            claim.categoryId = Json.integer(category, "id", 0);
            claim.categoryName = Json.str(category, "name");
            claim.subCategoryId = Json.integer(c.sub, "id", 0);
            claim.subCategoryName = Json.str(c.sub, "name");
            claim.policyId = Json.integer(c.policy, "id", 0);
            claim.workflowId = Json.integer(c.sub, "workflow_id", 0);
            claim.fields = c.fields;
            claim.amount = c.amount;
            saved.add(claim);
        }
        if (!forExpense) {
            if (group == 0) {
                group = saved.get(0).id;
            }
            for (ClaimStore.Claim claim : saved) {
                claim.groupId = group;
            }
        }
        double total = 0;
        for (ClaimStore.Claim claim : saved) {
            total += claim.amount;
            if (forExpense) {
                claim.status = expense.status.equals(ClaimStore.REVISION) ? ClaimStore.REVISION : ClaimStore.DRAFT;
                claim.appliedAt = store.now(r.company);
            }
        }
        String amount = currency(r.company) + ClaimStore.money(total);
        if (forExpense) {
            return Json.status(true, (update ? "Claims updated" : "Claims saved") + " for "
                    + LocalDate.parse(day).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH))
                    + " (" + amount + "). Submit expense EX-" + expense.id + " when all its days are done.");
        }
        for (ClaimStore.Claim claim : store.claimGroup(group)) {
            if (draft) {
                claim.status = ClaimStore.DRAFT;
            } else {
                store.submit(claim, r.company);
            }
        }
        return Json.status(true, "Your claim CL-" + group + " of " + amount
                + (draft ? " has been saved." : " has been submitted for approval."));
    }

    // ------------------------------------------------------------------ showing claims

    /** A stored claim as the app's MultipleClaimList.Response. */
    private JsonObject claimRow(ClaimStore.Claim c, JsonObject company) {
        JsonObject sub = subCategory(company, c.categoryId, c.subCategoryId);
        JsonObject policy = Json.obj(sub, "policy");
        JsonObject row = new JsonObject();
        row.addProperty("claim_id", c.id);
        row.addProperty("category_id", c.categoryId);
        row.addProperty("category_name", c.categoryName);
        row.addProperty("sub_category_id", c.subCategoryId);
        row.addProperty("sub_category_name", c.subCategoryName);
        row.addProperty("claim_policy_id", c.policyId);
        row.addProperty("approval_workflow_id", c.workflowId);
        for (String key : new String[]{"receipt_required_limit", "approval_overridden", "approval_overridden_claim_amount", "approver_revision"}) {
            row.addProperty(key, Json.integer(policy, key, 0));
        }
        row.addProperty("draft_flag", c.status.equals(ClaimStore.DRAFT) ? 1 : 0);
        row.addProperty("revision_flag", c.status.equals(ClaimStore.REVISION) ? 1 : 0);
        row.addProperty("approval_flag", c.approvalFlag());
        row.add("approval_logs", store().approvalLogs(c));
        JsonArray taxes = new JsonArray();
        for (JsonElement e : c.fields) {
            if (Json.str(e.getAsJsonObject(), "field_type").equals("tax")) {
                taxes = Json.array(e.getAsJsonObject(), "field_value");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement pe : Json.array(policy, "fields")) {
            JsonObject pf = pe.getAsJsonObject();
            int fieldId = Json.integer(pf, "field_id", 0);
            String type = Json.str(pf, "type");
            JsonObject f = sentField(c.fields, fieldId, type);
            JsonObject o = new JsonObject();
            o.addProperty("field_id", fieldId);
            o.addProperty("field_name", Json.str(pf, "field_name"));
            o.addProperty("name", Json.str(pf, "title"));
            o.addProperty("type", type);
            o.addProperty("min", Json.str(pf, "min"));
            o.addProperty("max", Json.str(pf, "max"));
            o.addProperty("basic_field", Json.integer(pf, "basic_field", 0));
            o.addProperty("field_mandatory", Json.integer(pf, "mandatory", 0));
            JsonElement value = f.get("field_value");
            switch (type) {
                case "per_km_cost":
                    o.addProperty("value", Json.str(f, "total_km_travelled"));
                    o.addProperty("per_km_cost", Json.str(pf, "max"));
                    o.addProperty("total_km_travelled", Json.str(f, "total_km_travelled"));
                    break;
                case "per_day_cost":
                    o.addProperty("value", Json.str(f, "total_days"));
                    o.addProperty("from_date", Json.str(f, "from_date"));
                    o.addProperty("to_date", Json.str(f, "to_date"));
                    o.addProperty("per_day_cost", Json.str(pf, "max"));
                    break;
                case "claim_amount":
                    o.addProperty("value", ClaimStore.money(c.amount));
                    break;
                case "tax": {
                    String chosen = "";
                    for (JsonElement t : taxes) {
                        if (Json.integer(t.getAsJsonObject(), "tax_name", -1) == fieldId) {
                            chosen = Json.str(t.getAsJsonObject(), "percentage");
                        }
                    }
                    JsonArray values = new JsonArray();
                    for (JsonElement v : Json.array(pf, "values")) {
                        JsonObject copy = v.getAsJsonObject().deepCopy();
                        copy.addProperty("selected", Json.str(copy, "id").equals(chosen) ? "1" : "0");
                        values.add(copy);
                    }
                    o.addProperty("value", chosen);
                    o.add("values", values);
                    break;
                }
                default:
                    if (empty(value)) {
                        o.addProperty("value", "");
                    } else {
                        o.add("value", value.deepCopy());
                    }
                    o.add("values", Json.array(pf, "values").deepCopy());
            }
            list.add(o);
        }
        row.add("fields_list", list);
        return row;
    }

    private JsonObject claimList(List<ClaimStore.Claim> claims, JsonObject company, int draft, int revision, int approval,
                                 String revisionTitle, String revisionText, boolean hideCancel) {
        JsonObject reply = Json.status(true, null);
        JsonArray rows = new JsonArray();
        for (ClaimStore.Claim c : claims) {
            rows.add(claimRow(c, company));
        }
        reply.add("response", rows);
        reply.add("approval_logs", claims.isEmpty() ? new JsonArray() : store().approvalLogs(claims.get(0)));
        reply.addProperty("draft_flag", draft);
        reply.addProperty("revision_flag", revision);
        reply.addProperty("approval_flag", approval);
        reply.addProperty("revision_title", revisionTitle);
        reply.addProperty("revision_text", revisionText);
        reply.addProperty("hide_claim_cancel", hideCancel ? 1 : 0);
        return reply;
    }

    /** api/expenses/claim_details {expense_id, activity_date}: the claims of one expense day. */
    JsonObject dayClaims(ApiRequest r) throws ApiException {
        ClaimStore.Expense e = ownExpense(r);
        String day = r.str("activity_date");
        date(day, "the expense date");
        List<ClaimStore.Claim> claims = store().claimsOfExpense(e.id, day);
        int approval = 0;
        for (ClaimStore.Claim c : claims) {
            approval = Math.max(approval, c.approvalFlag());
        }
        return claimList(claims, r.company, e.status.equals(ClaimStore.DRAFT) ? 1 : 0,
                e.status.equals(ClaimStore.REVISION) ? 1 : 0, approval, e.revisionTitle, e.revisionText,
                !cancellable(claims));
    }

    private ClaimStore.Claim ownClaim(ApiRequest r) throws ApiException {
        ClaimStore.Claim c = store().claim(r.integer("claim_id", -1));
        if (c == null || !c.userId.equalsIgnoreCase(Json.str(r.employee, "user_id")) || c.status.equals(ClaimStore.DELETED)) {
            throw ApiException.invalid("This claim does not exist.");
        }
        return c;
    }

    /** api/applied_cliam_detail {claim_id}: a standalone claim with the claims applied with it. */
    JsonObject appliedClaim(ApiRequest r) throws ApiException {
        ClaimStore.Claim c = ownClaim(r);
        if (c.status.equals(ClaimStore.CANCELLED)) {
            throw ApiException.invalid("Claim CL-" + c.id + " was cancelled.");
        }
        List<ClaimStore.Claim> group = c.expenseId == 0 ? store().claimGroup(c.groupId) : store().claimsOfExpense(c.expenseId, c.activityDate);
        ClaimStore.Claim first = group.isEmpty() ? c : group.get(0);
        return claimList(group, r.company, first.status.equals(ClaimStore.DRAFT) ? 1 : 0,
                first.status.equals(ClaimStore.REVISION) ? 1 : 0, first.approvalFlag(), first.revisionTitle,
                first.revisionText, !cancellable(group));
    }

    /** api/cancel_delete_claim {claim_id, delete_flag 1 | cancel_flag 1}. */
    JsonObject cancelDeleteClaim(ApiRequest r) throws ApiException {
        ClaimStore.Claim c = ownClaim(r);
        if (!c.live()) {
            throw ApiException.invalid("Claim CL-" + c.id + " was cancelled.");
        }
        if (r.integer("delete_flag", 0) == 1) {
            boolean open = c.expenseId == 0 ? editable(c.status) : editable(store().expense(c.expenseId).status);
            if (!open) {
                throw ApiException.invalid("Claim CL-" + c.id + " is with the approver and can't be deleted.");
            }
            c.status = ClaimStore.DELETED;
            return Json.status(true, "Claim CL-" + c.id + " (" + c.subCategoryName + ") has been deleted.");
        }
        if (r.integer("cancel_flag", 0) == 1) {
            if (c.expenseId != 0) {
                throw ApiException.invalid("Claims of an expense are cancelled with the expense.");
            }
            List<ClaimStore.Claim> group = store().claimGroup(c.groupId);
            if (!cancellable(group)) {
                throw ApiException.invalid("Claim CL-" + c.groupId + " can no longer be cancelled.");
            }
            for (ClaimStore.Claim g : group) {
                g.status = ClaimStore.CANCELLED;
            }
            return Json.status(true, "Your claim CL-" + c.groupId + " has been cancelled.");
        }
        throw ApiException.invalid("Please choose to cancel or delete the claim.");
    }
}
