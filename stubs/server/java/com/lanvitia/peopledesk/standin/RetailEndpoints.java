/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): retail beats (the
 * beat tab online and offline, outlet visits, activity forms, tasks, document collection, order
 * capture and the sales dashboard).
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * The retail beats. The seed (key "retail", per company) holds the beats and who works them, the
 * outlets (check_in_required 1: forms need a check-in there first), the activity tiles, the
 * outlet report, the forms per activity id, the products with their category path, the category
 * hierarchy, the order sheet, the monthly targets, tasks, task types, video questions and
 * document-collection tasks. RetailState keeps what the requests store.
 * <p>
 * A visit is opened by a check-in (api/retail/outlet_check_in with the selfie, our name for the
 * camera screen's submission, which is outside this commit) and closed by a check-out; an
 * activity is complete at an outlet once submitted there that day ("once_per_day" ones can't be
 * taken again). Achievement on the sales dashboard = the seed's achievement before this server
 * started + the orders and sales stored since, in the month asked.
 */
final class RetailEndpoints {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StandInState state;
    private final RetailState retail;

    private RetailEndpoints(StandInServer server) {
        this.state = server.state();
        this.retail = RetailState.of(state);
    }

    static void register(StandInServer server) {
        RetailEndpoints e = new RetailEndpoints(server);
        e.add(server, "api/retail/home", e::home);
        e.add(server, "api/retail/activities", e::activities);
        e.add(server, "api/retail/list_beat_outlet", e::beatOutlets);
        e.add(server, "api/retail/outlet_check_in", e::outletVisit);
        e.add(server, "api/take_custom_activity", e::takeActivity);
        e.add(server, "api/edit_custom_process", e::editProcess);
        e.add(server, "api/submit_custom_activity", r -> e.submitForm(r, "custom"));
        e.add(server, "api/submit_outlet_activity", r -> e.submitForm(r, "outlet_report"));
        e.add(server, "api/submit_sale", r -> e.submitProducts(r, "sale"));
        e.add(server, "api/submit_stock", r -> e.submitProducts(r, "stock"));
        e.add(server, "api/submit_vm", r -> e.submitProducts(r, "vm"));
        e.add(server, "api/retail/task_questions", e::taskQuestions);
        e.add(server, "api/retail/submit_task", e::submitTask);
        e.add(server, "api/retail/add_new_task_questions", e::newTaskQuestions);
        e.add(server, "api/retail/submit_new_task", e::submitNewTask);
        e.add(server, "api/get_video_capturing_questions", e::videoQuestions);
        e.add(server, "api/add_video_capturing_custom_activity_responses", e::videoResponses);
        e.add(server, "api/take_task", e::takeDocTask);
        e.add(server, "api/services_options", e::serviceOptions);
        e.add(server, "api/submit_task", e::submitDocTask);
        e.add(server, "api/retail/sync", e::sync);
        e.add(server, "api/retail/save_sync", e::saveSync);
        e.add(server, "api/retail/store_sync_images", e::storeSyncImage);
        e.add(server, "api/get_first_level_hierarchy_values", e::firstLevel);
        e.add(server, "api/get_next_level_hierarchy_values", e::nextLevel);
        e.add(server, "api/retail/get_product_list", e::productList);
        e.add(server, "api/v1/dashboardOverAllSales", r -> e.overallSales(r, false));
        e.add(server, "api/v1/managerDashboardOverAllSalesList", r -> e.overallSales(r, true));
        e.add(server, "api/v1/dashboardSalesCategoryList", e::categorySales);
        e.add(server, "api/v1/managerDashboardEmployeeSalesList", e::employeeSales);
    }

    private void add(StandInServer server, String path, StandInServer.Endpoint endpoint) {
        server.register(path, REQUIRED, r -> {
            synchronized (retail) {
                return endpoint.handle(r);
            }
        });
    }

    // ------------------------------------------------------------------ seed and helpers

    JsonObject seed(ApiRequest r) throws ApiException {
        JsonObject c = Json.obj(Json.obj(state.seed(), "retail"), Json.str(r.company, "sub_domain_name"));
        if (c.size() == 0) {
            throw ApiException.invalid("Retail beats are not enabled for your company.");
        }
        return c;
    }

    LocalDate today(ApiRequest r) {
        String tz = Json.str(r.company, "time_zone");
        return Instant.ofEpochMilli(state.now()).atZone(tz.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(tz)).toLocalDate();
    }

    String now(ApiRequest r) {
        String tz = Json.str(r.company, "time_zone");
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(state.now()), tz.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(tz)).format(TIME);
    }

    static String user(ApiRequest r) {
        return Json.str(r.employee, "user_id");
    }

    static JsonObject byId(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            if (Json.integer(e.getAsJsonObject(), key, -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The beats the signed-in employee works. */
    List<JsonObject> beats(ApiRequest r, JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Json.array(c, "beats")) {
            for (JsonElement u : Json.array(e.getAsJsonObject(), "employees")) {
                if (u.getAsString().equalsIgnoreCase(user(r))) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    JsonObject beat(ApiRequest r, JsonObject c, int beatId) throws ApiException {
        for (JsonObject b : beats(r, c)) {
            if (Json.integer(b, "id", -1) == beatId) {
                return b;
            }
        }
        throw ApiException.invalid("This beat is not assigned to you.");
    }

    /** The employee's outlet (in one of their beats) or a refusal. */
    JsonObject outlet(ApiRequest r, JsonObject c, int outletId) throws ApiException {
        for (JsonObject b : beats(r, c)) {
            for (JsonElement o : Json.array(b, "outlets")) {
                if (o.getAsInt() == outletId) {
                    return byId(Json.array(c, "outlets"), "id", outletId);
                }
            }
        }
        throw ApiException.invalid("This outlet is not in your beats.");
    }

    int beatOf(ApiRequest r, JsonObject c, int outletId) {
        for (JsonObject b : beats(r, c)) {
            for (JsonElement o : Json.array(b, "outlets")) {
                if (o.getAsInt() == outletId) {
                    return Json.integer(b, "id", 0);
                }
            }
        }
        return 0;
    }

    /** The employee's visit at the outlet today, newest first; null when none. */
    JsonObject visit(ApiRequest r, int outletId) {
        JsonObject last = null;
        for (JsonObject v : retail.visits) {
            if (Json.str(v, "user_id").equalsIgnoreCase(user(r)) && Json.integer(v, "outlet_id", -1) == outletId
                    && Json.str(v, "date").equals(today(r).toString())) {
                last = v;
            }
        }
        return last;
    }

    /** The employee's open visit today (checked in, not out), anywhere; null when none. */
    JsonObject openVisit(ApiRequest r) {
        JsonObject open = null;
        for (JsonObject v : retail.visits) {
            if (Json.str(v, "user_id").equalsIgnoreCase(user(r)) && Json.str(v, "date").equals(today(r).toString())
                    && Json.str(v, "check_out_time").isEmpty()) {
                open = v;
            }
        }
        return open;
    }

    boolean done(ApiRequest r, int activityId, int outletId, LocalDate day) {
        for (JsonObject s : retail.submissions) {
            if (Json.str(s, "user_id").equalsIgnoreCase(user(r)) && Json.integer(s, "activity_id", -1) == activityId
                    && Json.str(s, "date").equals(day.toString())
                    && (Json.integer(s, "outlet_id", -1) == outletId || containsOutlet(s, outletId))) {
                return true;
            }
        }
        return false;
    }

    static boolean containsOutlet(JsonObject submission, int outletId) {
        for (JsonElement e : Json.array(submission, "outlet_ids")) {
            if (e.getAsInt() == outletId) {
                return true;
            }
        }
        return false;
    }

    /** The tiles, with complete_flag for the outlet today (-2 / no outlet: none complete). */
    JsonArray tiles(ApiRequest r, JsonObject c, int outletId) {
        JsonArray tiles = new JsonArray();
        for (JsonElement e : Json.array(c, "activities")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("complete_flag", outletId > 0 && done(r, Json.integer(t, "activity_id", 0), outletId, today(r)) ? 1 : 0);
            for (JsonElement s : Json.array(t, "sub_modules")) {
                JsonObject sub = s.getAsJsonObject();
                sub.addProperty("complete_flag", outletId > 0 && done(r, Json.integer(sub, "activity_id", 0), outletId, today(r)) ? 1 : 0);
            }
            tiles.add(t);
        }
        return tiles;
    }

    JsonObject outletRow(JsonObject outlet, int beatId) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(outlet, "id", 0));
        row.addProperty("name", Json.str(outlet, "name"));
        row.addProperty("beat_id", beatId);
        row.addProperty("outlet_id", Json.str(outlet, "id"));
        row.addProperty("outlet_name", Json.str(outlet, "name"));
        row.addProperty("address", Json.str(outlet, "address"));
        row.addProperty("store_cv", Json.integer(outlet, "store_cv", -1));
        row.addProperty("check_in_remarks_flag", 0);
        row.addProperty("check_out_remarks_flag", 0);
        return row;
    }

    JsonArray outletRows(JsonObject c, JsonObject beat) {
        JsonArray rows = new JsonArray();
        for (JsonElement o : Json.array(beat, "outlets")) {
            rows.add(outletRow(byId(Json.array(c, "outlets"), "id", o.getAsInt()), Json.integer(beat, "id", 0)));
        }
        return rows;
    }

    /** The form of an activity: {name, cache, page_per_count, questions}. */
    static JsonObject form(JsonObject c, int activityId) throws ApiException {
        JsonObject form = Json.obj(Json.obj(c, "forms"), String.valueOf(activityId));
        if (form.size() == 0) {
            throw ApiException.invalid("This activity has no form.");
        }
        return form;
    }

    /** The form's questions with blank answers (or the given answers {question_id: answer}). */
    static JsonArray questions(JsonArray seeded, JsonArray answers) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seeded) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.add("answers", new JsonPrimitive(""));
            if (!q.has("min")) {
                q.addProperty("min", "");
            }
            if (!q.has("max")) {
                q.addProperty("max", "");
            }
            for (JsonElement a : answers) {
                if (Json.integer(a.getAsJsonObject(), "question_id", -1) == Json.integer(q, "question_id", -2)) {
                    q.add("answers", a.getAsJsonObject().get("answer"));
                    for (JsonElement v : Json.array(q, "values")) {
                        v.getAsJsonObject().addProperty("selected", Json.str(a.getAsJsonObject(), "answer")
                                .equals(Json.str(v.getAsJsonObject(), "id")) ? "1" : "0");
                    }
                }
            }
            out.add(q);
        }
        return out;
    }

    /** Checks the answers sent against the form: every mandatory question answered. */
    static void checkAnswers(JsonArray seeded, JsonArray answers) throws ApiException {
        for (JsonElement e : seeded) {
            JsonObject q = e.getAsJsonObject();
            if (Json.integer(q, "mandatory", 0) != 1) {
                continue;
            }
            String answer = "";
            for (JsonElement a : answers) {
                if (Json.integer(a.getAsJsonObject(), "question_id", -1) == Json.integer(q, "question_id", -2)) {
                    JsonElement value = a.getAsJsonObject().get("answer");
                    answer = value == null || value.isJsonNull() ? "" : value.isJsonArray()
                            ? (value.getAsJsonArray().size() == 0 ? "" : value.toString()) : value.getAsString().trim();
                }
            }
            if (answer.isEmpty()) {
                throw ApiException.invalid(Json.str(q, "title") + " is mandatory");
            }
        }
    }

    JsonObject newSubmission(ApiRequest r, String kind, int activityId) {
        JsonObject s = new JsonObject();
        s.addProperty("id", retail.nextId++);
        s.addProperty("user_id", user(r));
        s.addProperty("kind", kind);
        s.addProperty("activity_id", activityId);
        s.addProperty("date", today(r).toString());
        s.addProperty("time", now(r));
        s.addProperty("source", "app");
        return s;
    }

    // ------------------------------------------------------------------ beat tab

    /** api/retail/home {beat_id?, outlet_id?}: the tab's beats, selection, tiles and flags. */
    JsonObject home(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        int beatId = r.integer("beat_id", -2);
        int outletId = r.integer("outlet_id", -2);
        if (beatId == -2 || outletId == -2) {
            JsonObject open = openVisit(r);
            beatId = open == null ? -2 : Json.integer(open, "beat_id", -2);
            outletId = open == null ? -2 : Json.integer(open, "outlet_id", -2);
        }
        return tab(r, c, beatId, outletId);
    }

    /** api/retail/activities {beat_id, outlet_id}: the tiles and flags for the picked outlet. */
    JsonObject activities(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        return tab(r, c, r.integer("beat_id", -2), r.integer("outlet_id", -2));
    }

    JsonObject tab(ApiRequest r, JsonObject c, int beatId, int outletId) throws ApiException {
        JsonObject reply = Json.status(true, null);
        JsonArray beatList = new JsonArray();
        for (JsonObject b : beats(r, c)) {
            JsonObject row = Json.row(Json.integer(b, "id", 0), Json.str(b, "name"));
            row.addProperty("beat_description", Json.str(b, "description"));
            beatList.add(row);
        }
        reply.add("beat_list", beatList);
        JsonObject beat = beatId > 0 ? beat(r, c, beatId) : null;
        JsonObject outlet = beat != null && outletId > 0 ? outlet(r, c, outletId) : null;
        reply.addProperty("beat_id", beat == null ? "" : Json.str(beat, "id"));
        reply.addProperty("beat_name", Json.str(beat, "name"));
        reply.add("outlet_list", beat == null ? new JsonArray() : outletRows(c, beat));
        reply.addProperty("outlet_id", outlet == null ? "" : Json.str(outlet, "id"));
        reply.addProperty("outlet_name", Json.str(outlet, "name"));
        reply.add("activity_list", tiles(r, c, outlet == null ? -2 : outletId));
        JsonObject visit = outlet == null ? null : visit(r, outletId);
        int required = outlet == null ? 0 : Json.integer(outlet, "check_in_required", 0);
        reply.addProperty("check_in_flag", required);
        reply.addProperty("check_out_flag", required);
        reply.addProperty("checked_in_flag", visit != null ? 1 : 0);
        reply.addProperty("checked_out_flag", visit != null && !Json.str(visit, "check_out_time").isEmpty() ? 1 : 0);
        reply.addProperty("submit_outlet_activity_flag", outlet == null ? 0 : 1);
        reply.add("submit_outlet_activity_setup", Json.obj(c, "outlet_report").deepCopy());
        reply.addProperty("team_activity_summary", 0);
        reply.addProperty("submit_report", 1);
        reply.addProperty("tl_flag", Json.integer(r.employee, "team_leader", 0));
        return reply;
    }

    /** api/retail/list_beat_outlet {beat_id}: the beat's outlets (-1: all the employee's outlets). */
    JsonObject beatOutlets(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        JsonArray rows = new JsonArray();
        if (r.integer("beat_id", -2) == -1) {
            for (JsonObject b : beats(r, c)) {
                rows.addAll(outletRows(c, b));
            }
        } else {
            rows = outletRows(c, beat(r, c, r.integer("beat_id", -2)));
        }
        JsonObject reply = Json.status(true, null);
        reply.add("outlet_list", rows);
        return reply;
    }

    /**
     * api/retail/outlet_check_in {outlet_id, type check_in|check_out|recheck_in} + part "selfie":
     * opens or closes the employee's visit at the outlet today.
     */
    JsonObject outletVisit(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        JsonObject outlet = outlet(r, c, r.integer("outlet_id", -2));
        int outletId = Json.integer(outlet, "id", 0);
        ApiRequest.Upload selfie = r.uploads.get("selfie");
        if (selfie == null || selfie.data.length == 0) {
            throw ApiException.invalid("Please take a selfie at the outlet.");
        }
        String type = r.str("type");
        JsonObject visit = visit(r, outletId);
        boolean open = visit != null && Json.str(visit, "check_out_time").isEmpty();
        String path = state.storeFile("retail/visits/" + user(r), selfie.fileName, selfie.contentType, selfie.data);
        String name = Json.str(outlet, "name");
        switch (type) {
            case "check_in":
            case "recheck_in":
                if (open) {
                    if (type.equals("recheck_in")) {
                        visit.addProperty("check_in_selfie", path);
                        return Json.status(true, "You are checked in at " + name + ".");
                    }
                    throw ApiException.invalid("You are already checked in at " + name + ".");
                }
                JsonObject other = openVisit(r);
                if (other != null) {
                    throw ApiException.invalid("Please check out of your current outlet first.");
                }
                JsonObject v = new JsonObject();
                v.addProperty("user_id", user(r));
                v.addProperty("outlet_id", outletId);
                v.addProperty("beat_id", beatOf(r, c, outletId));
                v.addProperty("date", today(r).toString());
                v.addProperty("check_in_time", now(r));
                v.addProperty("check_out_time", "");
                v.addProperty("check_in_selfie", path);
                retail.visits.add(v);
                return Json.status(true, "Checked in at " + name + ".");
            case "check_out":
                if (!open) {
                    throw ApiException.invalid("You are not checked in at " + name + ".");
                }
                visit.addProperty("check_out_time", now(r));
                visit.addProperty("check_out_selfie", path);
                return Json.status(true, "Checked out of " + name + ".");
            default:
                throw ApiException.invalid("Unknown visit type.");
        }
    }

    // ------------------------------------------------------------------ forms

    /**
     * api/take_custom_activity {activity_date, beat_id, default_flag, activity_id, outlet_id,
     * submit_outlet?}: the form, or status false (allow_checkin 1 when the outlet needs a check-in).
     */
    JsonObject takeActivity(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        int activityId = r.integer("activity_id", -1);
        JsonObject form = form(c, activityId);
        JsonObject outlet = outlet(r, c, r.integer("outlet_id", -2));
        int outletId = Json.integer(outlet, "id", 0);
        JsonObject visit = visit(r, outletId);
        if (Json.integer(outlet, "check_in_required", 0) == 1 && (visit == null || !Json.str(visit, "check_out_time").isEmpty())) {
            JsonObject reply = Json.status(false, "Please check in at " + Json.str(outlet, "name") + " before you start "
                    + Json.str(form, "name") + ".");
            reply.addProperty("allow_checkin", 1);
            return reply;
        }
        JsonObject tile = byId(Json.array(c, "activities"), "activity_id", activityId);
        if (tile != null && Json.integer(tile, "once_per_day", 0) == 1 && done(r, activityId, outletId, today(r))) {
            JsonObject reply = Json.status(false, "You have already completed " + Json.str(form, "name") + " at "
                    + Json.str(outlet, "name") + " today.");
            reply.addProperty("allow_checkin", 0);
            return reply;
        }
        return formReply(form, new JsonArray());
    }

    static JsonObject formReply(JsonObject form, JsonArray answers) {
        JsonObject reply = Json.status(true, null);
        reply.addProperty("activity_name", Json.str(form, "name"));
        reply.add("questions", questions(Json.array(form, "questions"), answers));
        reply.addProperty("activity_cache_flag", Json.integer(form, "cache", 0));
        reply.addProperty("page_per_count", Json.integer(form, "page_per_count", 0));
        reply.addProperty("allow_checkin", 0);
        return reply;
    }

    JsonObject submission(ApiRequest r, int id) throws ApiException {
        for (JsonObject s : retail.submissions) {
            if (Json.integer(s, "id", -1) == id && Json.str(s, "user_id").equalsIgnoreCase(user(r))) {
                return s;
            }
        }
        throw ApiException.invalid("This entry is not yours or no longer exists.");
    }

    /** api/edit_custom_process {activity_process_id, activity_id, ...}: a stored form with its answers. */
    JsonObject editProcess(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        JsonObject s = submission(r, r.integer("activity_process_id", -1));
        return formReply(form(c, Json.integer(s, "activity_id", 0)), Json.array(s, "answers"));
    }

    /**
     * api/submit_custom_activity / api/submit_outlet_activity {activity_date, beat_id, outlet_id
     * (a list for the outlet report), module_id, activity_id, default_flag, activity_details,
     * activity_process_id?}.
     */
    JsonObject submitForm(ApiRequest r, String kind) throws ApiException {
        JsonObject c = seed(r);
        int activityId = r.integer("activity_id", -1);
        JsonObject form = form(c, activityId);
        JsonArray answers = Json.array(r.input, "activity_details");
        checkAnswers(Json.array(form, "questions"), answers);
        JsonArray outletIds = new JsonArray();
        JsonElement outlets = r.input.get("outlet_id");
        if (outlets != null && outlets.isJsonArray()) {
            for (JsonElement o : outlets.getAsJsonArray()) {
                outletIds.add(Json.integer(outlet(r, c, o.getAsInt()), "id", 0));
            }
        } else {
            outletIds.add(Json.integer(outlet(r, c, r.integer("outlet_id", -2)), "id", 0));
        }
        JsonObject s;
        if (r.has("activity_process_id") && r.integer("activity_process_id", -1) > 0) {
            s = submission(r, r.integer("activity_process_id", -1));
        } else {
            s = newSubmission(r, kind, activityId);
            retail.submissions.add(s);
        }
        s.addProperty("beat_id", r.integer("beat_id", 0));
        s.addProperty("outlet_id", outletIds.get(0).getAsInt());
        s.add("outlet_ids", outletIds);
        s.addProperty("activity_date", r.str("activity_date"));
        s.add("answers", answers.deepCopy());
        return Json.status(true, Json.str(form, "name") + " submitted.");
    }

    /**
     * api/submit_sale / api/submit_stock / api/submit_vm: a product entry ({activity_id, outlet_id,
     * activity_details, ...}) or an order ({sales_products [{product_id, quantity}], sales_details}).
     */
    JsonObject submitProducts(ApiRequest r, String kind) throws ApiException {
        JsonObject c = seed(r);
        JsonObject s = storeProducts(r, c, r.input, kind, "app");
        int units = Json.integer(s, "units", 0);
        return Json.status(true, units > 0 ? "Order of " + units + (units == 1 ? " unit" : " units") + " saved."
                : Json.str(Json.obj(Json.obj(c, "forms"), Json.str(s, "activity_id")), "name") + " saved.");
    }

    JsonObject storeProducts(ApiRequest r, JsonObject c, JsonObject entry, String kind, String source) throws ApiException {
        JsonObject outlet = outlet(r, c, Json.integer(entry, "outlet_id", -2));
        int activityId = Json.integer(entry, "activity_id", -1);
        JsonArray answers = Json.array(entry, "activity_details");
        JsonObject form = Json.obj(Json.obj(c, "forms"), String.valueOf(activityId));
        if (form.size() > 0 && entry.has("activity_details")) {
            checkAnswers(Json.array(form, "questions"), answers);
        }
        int units = 0;
        JsonArray products = new JsonArray();
        for (JsonElement e : Json.array(entry, "sales_products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject product = byId(Json.array(c, "products"), "product_id", Json.integer(p, "product_id", -1));
            if (product == null) {
                throw ApiException.invalid("There is no such product.");
            }
            int quantity = Json.integer(p, "quantity", 0);
            if (quantity < 0) {
                throw ApiException.invalid("The quantity of " + Json.str(product, "product_name") + " can't be negative.");
            }
            if (quantity > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("product_id", Json.integer(product, "product_id", 0));
                row.addProperty("quantity", quantity);
                products.add(row);
                units += quantity;
            }
        }
        if (!entry.has("sales_products") && entry.has("product_id")) {
            // A scanned product's entry: the quantity is the form's first number answer.
            JsonObject product = byId(Json.array(c, "products"), "product_id", Json.integer(entry, "product_id", -1));
            if (product == null) {
                throw ApiException.invalid("There is no such product.");
            }
            for (JsonElement q : Json.array(form, "questions")) {
                if (units == 0 && Json.str(q.getAsJsonObject(), "type").equals("number")) {
                    for (JsonElement a : answers) {
                        if (Json.integer(a.getAsJsonObject(), "question_id", -1) == Json.integer(q.getAsJsonObject(), "question_id", -2)) {
                            units = Json.integer(a.getAsJsonObject(), "answer", 0);
                        }
                    }
                }
            }
            if (units > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("product_id", Json.integer(product, "product_id", 0));
                row.addProperty("quantity", units);
                products.add(row);
            }
        }
        if (entry.has("sales_products") && units == 0) {
            throw ApiException.invalid("Please enter the quantity of at least one product.");
        }
        if (!entry.has("sales_products") && !entry.has("activity_details")) {
            throw ApiException.invalid("Nothing to save.");
        }
        JsonObject s;
        if (Json.integer(entry, "activity_process_id", -1) > 0) {
            s = submission(r, Json.integer(entry, "activity_process_id", -1));
        } else {
            s = newSubmission(r, kind, activityId);
            retail.submissions.add(s);
        }
        s.addProperty("source", source);
        s.addProperty("beat_id", Json.integer(entry, "beat_id", 0));
        s.addProperty("outlet_id", Json.integer(outlet, "id", 0));
        String day = Json.str(entry, "activity_date");
        if (!day.isEmpty()) {
            s.addProperty("date", day);
        }
        s.add("answers", answers.deepCopy());
        s.add("sales_products", products);
        s.addProperty("units", units);
        return s;
    }

    // ------------------------------------------------------------------ tasks and videos

    JsonObject task(ApiRequest r, JsonObject c, int taskId) throws ApiException {
        JsonObject task = byId(Json.array(c, "tasks"), "id", taskId);
        boolean mine = false;
        for (JsonElement u : Json.array(task, "assigned_to")) {
            mine |= u.getAsString().equalsIgnoreCase(user(r));
        }
        if (task == null || !mine) {
            throw ApiException.invalid("This task is not assigned to you.");
        }
        return task;
    }

    boolean taskDone(ApiRequest r, int taskId) {
        for (JsonObject t : retail.tasksDone) {
            if (Json.integer(t, "task_id", -1) == taskId && Json.str(t, "user_id").equalsIgnoreCase(user(r))) {
                return true;
            }
        }
        return false;
    }

    /** api/retail/task_questions {task_id}. */
    JsonObject taskQuestions(ApiRequest r) throws ApiException {
        JsonObject task = task(r, seed(r), r.integer("task_id", -1));
        if (taskDone(r, Json.integer(task, "id", 0))) {
            return Json.status(false, "This task is already submitted.");
        }
        JsonObject form = new JsonObject();
        form.addProperty("name", Json.str(task, "title"));
        form.add("questions", Json.array(task, "questions"));
        return formReply(form, new JsonArray());
    }

    /** api/retail/submit_task {task_id, activity_details, latitude, longitude, entry_time, exit_time}. */
    JsonObject submitTask(ApiRequest r) throws ApiException {
        JsonObject task = task(r, seed(r), r.integer("task_id", -1));
        if (taskDone(r, Json.integer(task, "id", 0))) {
            throw ApiException.invalid("This task is already submitted.");
        }
        JsonArray answers = Json.array(r.input, "activity_details");
        checkAnswers(Json.array(task, "questions"), answers);
        JsonObject done = new JsonObject();
        done.addProperty("task_id", Json.integer(task, "id", 0));
        done.addProperty("user_id", user(r));
        done.addProperty("date", today(r).toString());
        done.add("answers", answers.deepCopy());
        retail.tasksDone.add(done);
        return Json.status(true, Json.str(task, "title") + " submitted.");
    }

    JsonObject taskType(JsonObject c, int id) throws ApiException {
        JsonObject type = byId(Json.array(c, "task_types"), "id", id);
        if (type == null) {
            throw ApiException.invalid("There is no such task type.");
        }
        return type;
    }

    /** api/retail/add_new_task_questions {task_type_id}. */
    JsonObject newTaskQuestions(ApiRequest r) throws ApiException {
        JsonObject type = taskType(seed(r), r.integer("task_type_id", -1));
        return formReply(type, new JsonArray());
    }

    /**
     * api/retail/submit_new_task {task_type_id, activity_details, check_in_* when started from a
     * check-in (with part check_in_selfie)}: a new task.
     */
    JsonObject submitNewTask(ApiRequest r) throws ApiException {
        JsonObject type = taskType(seed(r), r.integer("task_type_id", -1));
        JsonArray answers = Json.array(r.input, "activity_details");
        checkAnswers(Json.array(type, "questions"), answers);
        JsonObject task = new JsonObject();
        task.addProperty("id", retail.nextId++);
        task.addProperty("task_type_id", Json.integer(type, "id", 0));
        task.addProperty("user_id", user(r));
        task.addProperty("date", today(r).toString());
        task.add("answers", answers.deepCopy());
        ApiRequest.Upload selfie = r.uploads.get("check_in_selfie");
        if (selfie != null) {
            task.addProperty("check_in_selfie", state.storeFile("retail/tasks/" + user(r), selfie.fileName, selfie.contentType, selfie.data));
            task.addProperty("check_in_time", r.str("check_in_time"));
        }
        retail.newTasks.add(task);
        return Json.status(true, Json.str(type, "name") + " created.");
    }

    /** api/get_video_capturing_questions {custom_activity_process_id, video_view_flag}. */
    JsonObject videoQuestions(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        submission(r, r.integer("custom_activity_process_id", -1));
        JsonArray answers = new JsonArray();
        for (JsonObject v : retail.videoResponses) {
            if (Json.integer(v, "activity_process_id", -1) == r.integer("custom_activity_process_id", -2)) {
                answers = Json.array(v, "responses");
            }
        }
        JsonObject form = new JsonObject();
        form.add("questions", Json.array(c, "video_questions"));
        return formReply(form, answers);
    }

    /** api/add_video_capturing_custom_activity_responses {activity_process_id, responses}. */
    JsonObject videoResponses(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        submission(r, r.integer("activity_process_id", -1));
        JsonArray responses = Json.array(r.input, "responses");
        checkAnswers(Json.array(c, "video_questions"), responses);
        retail.videoResponses.removeIf(v -> Json.integer(v, "activity_process_id", -1) == r.integer("activity_process_id", -2));
        JsonObject v = new JsonObject();
        v.addProperty("activity_process_id", r.integer("activity_process_id", -1));
        v.addProperty("user_id", user(r));
        v.add("responses", responses.deepCopy());
        retail.videoResponses.add(v);
        return Json.status(true, "Video responses saved.");
    }

    // ------------------------------------------------------------------ document collection

    JsonObject docTask(ApiRequest r, JsonObject c) throws ApiException {
        for (JsonElement e : Json.array(c, "doc_tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (Json.integer(t, "task_id", -1) == r.integer("task_id", -2)
                    && Json.integer(t, "operation_id", -1) == r.integer("operation_id", -2)) {
                for (JsonElement u : Json.array(t, "assigned_to")) {
                    if (u.getAsString().equalsIgnoreCase(user(r))) {
                        return t;
                    }
                }
            }
        }
        throw ApiException.invalid("This task is not assigned to you.");
    }

    /** api/take_task {task_id, operation_id}: the documents and the statuses to choose from. */
    JsonObject takeDocTask(ApiRequest r) throws ApiException {
        JsonObject t = docTask(r, seed(r));
        List<Integer> collected = new ArrayList<>();
        for (JsonObject d : retail.docResults) {
            if (Json.integer(d, "task_id", -1) == Json.integer(t, "task_id", -2)) {
                for (JsonElement id : Json.array(d, "documents")) {
                    collected.add(id.getAsInt());
                }
            }
        }
        JsonArray documents = Json.array(t, "documents").deepCopy();
        for (JsonElement g : documents) {
            for (JsonElement doc : Json.array(g.getAsJsonObject(), "docs")) {
                boolean have = collected.contains(Json.integer(doc.getAsJsonObject(), "id", -1));
                doc.getAsJsonObject().addProperty("collection_status", have ? 1 : 0);
                doc.getAsJsonObject().addProperty("color_code", have ? "43A047" : "");
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.add("documents", documents);
        reply.add("remarks", Json.array(t, "remarks").deepCopy());
        reply.add("reassign", Json.array(t, "reassign").deepCopy());
        reply.add("operation_status", Json.array(t, "operation_status").deepCopy());
        reply.add("options", new JsonArray());
        return reply;
    }

    /** api/services_options {parent_id, secondary_status_id}: the options under a parent (0 = first level). */
    JsonObject serviceOptions(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        JsonArray options = new JsonArray();
        for (JsonElement e : Json.array(c, "doc_tasks")) {
            JsonArray list = Json.array(Json.obj(e.getAsJsonObject(), "options"), r.str("parent_id").isEmpty() ? "0" : r.str("parent_id"));
            if (list.size() > 0) {
                options = list.deepCopy();
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.add("options", options);
        return reply;
    }

    /**
     * api/submit_task {task_id, operation_id, primary_id, status_id, reschedule_date?, comments?,
     * remark_id?, reassign_id?, option1?, option2?, documents?}: the task's outcome.
     */
    JsonObject submitDocTask(ApiRequest r) throws ApiException {
        JsonObject t = docTask(r, seed(r));
        JsonObject primary = byId(Json.array(t, "operation_status"), "id", r.integer("primary_id", -1));
        JsonObject status = primary == null ? null : byId(Json.array(primary, "values"), "id", r.integer("status_id", -1));
        if (status == null) {
            throw ApiException.invalid("Please select a status.");
        }
        if (Json.integer(status, "document_flag", 0) == 1 && Json.array(r.input, "documents").size() == 0) {
            throw ApiException.invalid("Please select the documents collected.");
        }
        if (Json.integer(status, "reschedule_flag", 0) == 1) {
            String when = r.str("reschedule_date");
            if (when.isEmpty() || LocalDateTime.parse(when, TIME).format(TIME).compareTo(now(r)) <= 0) {
                throw ApiException.invalid("Please choose a time in the future to reschedule.");
            }
        }
        if (Json.integer(status, "comment_flag", 0) == 1 && r.str("comments").isEmpty()) {
            throw ApiException.invalid("Please add a comment.");
        }
        if (Json.integer(status, "remark_flag", 0) == 1 && byId(Json.array(t, "remarks"), "id", r.integer("remark_id", -1)) == null) {
            throw ApiException.invalid("Please select a remark.");
        }
        if (Json.integer(status, "reassign_flag", 0) == 1 && byId(Json.array(t, "reassign"), "id", r.integer("reassign_id", -1)) == null) {
            throw ApiException.invalid("Please select whom to reassign to.");
        }
        JsonObject d = r.input.deepCopy();
        d.addProperty("user_id", user(r));
        d.addProperty("status", Json.str(status, "name"));
        d.addProperty("time", now(r));
        retail.docResults.add(d);
        return Json.status(true, Json.str(t, "title") + ": " + Json.str(status, "name") + ".");
    }

    // ------------------------------------------------------------------ offline sync

    /** api/retail/sync {product_update}: everything the offline tab stores on the phone. */
    JsonObject sync(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        JsonObject reply = Json.status(true, null);
        reply.addProperty("color_code", "1E88E5");
        reply.addProperty("customer_information", 1);
        reply.addProperty("promoter_customer_information", 0);
        JsonObject sale = null;
        int saleActivity = 0;
        for (JsonElement e : Json.array(c, "activities")) {
            if (Json.str(e.getAsJsonObject(), "type").equals("own_sale")) {
                saleActivity = Json.integer(e.getAsJsonObject(), "activity_id", 0);
                sale = e.getAsJsonObject();
            }
        }
        JsonObject setup = new JsonObject();
        setup.addProperty("activity_id", saleActivity);
        setup.addProperty("default_flag", Json.integer(sale, "default_flag", 0));
        reply.add("customer_information_setup", setup);
        JsonObject saleForm = Json.obj(Json.obj(c, "forms"), String.valueOf(saleActivity));
        reply.add("customer_information_fields", questions(Json.array(saleForm, "questions"), new JsonArray()));
        reply.addProperty("customer_information_activity_name", Json.str(saleForm, "name"));
        JsonObject open = openVisit(r);
        JsonObject openOutlet = open == null ? null : byId(Json.array(c, "outlets"), "id", Json.integer(open, "outlet_id", -1));
        JsonObject openBeat = open == null ? null : byId(Json.array(c, "beats"), "id", Json.integer(open, "beat_id", -1));
        reply.addProperty("beat_id", open == null ? 0 : Json.integer(open, "beat_id", 0));
        reply.addProperty("beat_name", Json.str(openBeat, "name"));
        reply.addProperty("outlet_id", open == null ? 0 : Json.integer(open, "outlet_id", 0));
        reply.addProperty("outlet_name", Json.str(openOutlet, "name"));
        JsonArray beatList = new JsonArray();
        JsonArray outletList = new JsonArray();
        for (JsonObject b : beats(r, c)) {
            int visited = 0;
            for (JsonElement o : Json.array(b, "outlets")) {
                visited += visit(r, o.getAsInt()) != null ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("beat_id", Json.integer(b, "id", 0));
            row.addProperty("beat_name", Json.str(b, "name"));
            row.addProperty("beat_description", Json.str(b, "description"));
            row.addProperty("planned_outlets", Json.array(b, "outlets").size());
            row.addProperty("visited_outlets", visited);
            beatList.add(row);
            JsonObject outlets = new JsonObject();
            outlets.addProperty("beat_id", Json.integer(b, "id", 0));
            outlets.add("outlet_lists", outletRows(c, b));
            outletList.add(outlets);
        }
        reply.add("beat_list", beatList);
        reply.add("outlet_list", outletList);
        JsonArray products = new JsonArray();
        for (JsonElement e : Json.array(c, "products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("product_id", Json.integer(p, "product_id", 0));
            row.addProperty("product_name", Json.str(p, "product_name"));
            row.addProperty("sku_code", Json.str(p, "sku_code"));
            row.addProperty("focussed_product", Json.integer(p, "focussed_product", 0));
            row.addProperty("structure_flow", Json.array(p, "path").toString());
            row.addProperty("calculative_price", Json.str(p, "calculative_price"));
            row.addProperty("active_flag", 1);
            row.addProperty("category", Json.str(p, "category"));
            row.addProperty("sub_category", Json.str(p, "sub_category"));
            products.add(row);
        }
        reply.add("product_list", products);
        reply.add("activity_list", tiles(r, c, -2));
        reply.add("defined_fields", new JsonArray());
        reply.add("promoter_defined_fields", new JsonArray());
        return reply;
    }

    /**
     * api/retail/save_sync {activity_process_list [entry + invoice_no]}: the entries made offline;
     * one already stored (same invoice_no) is not stored again.
     */
    JsonObject saveSync(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        JsonArray entries = Json.array(r.input, "activity_process_list");
        if (entries.size() == 0) {
            throw ApiException.invalid("Nothing to upload.");
        }
        int stored = 0;
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            String invoice = Json.str(entry, "invoice_no");
            if (invoice.isEmpty()) {
                throw ApiException.invalid("An entry has no invoice number.");
            }
            if (byInvoice(r, invoice) != null) {
                continue;
            }
            JsonObject s = storeProducts(r, c, entry, "sale", "offline");
            s.addProperty("invoice_no", invoice);
            stored++;
        }
        return Json.status(true, stored + (stored == 1 ? " entry" : " entries") + " uploaded.");
    }

    JsonObject byInvoice(ApiRequest r, String invoice) {
        for (JsonObject s : retail.submissions) {
            if (Json.str(s, "invoice_no").equals(invoice) && Json.str(s, "user_id").equalsIgnoreCase(user(r))) {
                return s;
            }
        }
        return null;
    }

    /** api/retail/store_sync_images {invoice_no, question_id, image_type} + part "image". */
    JsonObject storeSyncImage(ApiRequest r) throws ApiException {
        ApiRequest.Upload image = r.uploads.get("image");
        if (image == null || image.data.length == 0) {
            throw ApiException.invalid("The image is missing.");
        }
        JsonObject s = byInvoice(r, r.str("invoice_no"));
        if (s == null) {
            throw ApiException.invalid("The entry of this image is not uploaded yet.");
        }
        String path = state.storeFile("retail/images/" + user(r), image.fileName, image.contentType, image.data);
        JsonArray images = Json.array(s, "images");
        JsonObject row = new JsonObject();
        row.addProperty("question_id", r.str("question_id"));
        row.addProperty("path", path);
        images.add(row);
        s.add("images", images);
        return Json.status(true, "Image stored.");
    }

    // ------------------------------------------------------------------ order capture

    static JsonObject node(JsonArray nodes, int id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (Json.integer(n, "id", -1) == id) {
                return n;
            }
            JsonObject found = node(Json.array(n, "children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int depth(JsonArray nodes, int id, int level) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (Json.integer(n, "id", -1) == id) {
                return level;
            }
            int d = depth(Json.array(n, "children"), id, level + 1);
            if (d > 0) {
                return d;
            }
        }
        return 0;
    }

    static JsonObject levelReply(String label, JsonArray nodes) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : nodes) {
            rows.add(Json.row(Json.integer(e.getAsJsonObject(), "id", 0), Json.str(e.getAsJsonObject(), "name")));
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("label", label);
        reply.add("response", rows);
        return reply;
    }

    /** api/get_first_level_hierarchy_values {beat_id, outlet_id, activity_id}: the categories. */
    JsonObject firstLevel(ApiRequest r) throws ApiException {
        JsonObject h = Json.obj(seed(r), "hierarchy");
        return levelReply(Json.array(h, "labels").get(0).getAsString(), Json.array(h, "nodes"));
    }

    /** api/get_next_level_hierarchy_values {parent_id, level?, activity_id?}: the parent's children. */
    JsonObject nextLevel(ApiRequest r) throws ApiException {
        JsonObject h = Json.obj(seed(r), "hierarchy");
        JsonObject parent = node(Json.array(h, "nodes"), r.integer("parent_id", -1));
        if (parent == null) {
            throw ApiException.invalid("There is no such category.");
        }
        int level = depth(Json.array(h, "nodes"), r.integer("parent_id", -1), 1) + 1;
        JsonArray labels = Json.array(h, "labels");
        return levelReply(level - 1 < labels.size() ? labels.get(level - 1).getAsString() : "", Json.array(parent, "children"));
    }

    /** Units ordered (orders and sales) of a product by the employee at an outlet (0 = any) on a day (null = any). */
    int ordered(String userId, int productId, int outletId, LocalDate day, YearMonth month) {
        int units = 0;
        for (JsonObject s : retail.submissions) {
            if (!Json.str(s, "user_id").equalsIgnoreCase(userId) || (outletId > 0 && Json.integer(s, "outlet_id", -1) != outletId)) {
                continue;
            }
            String date = Json.str(s, "date");
            if ((day != null && !date.equals(day.toString())) || (month != null && !date.startsWith(month.toString()))) {
                continue;
            }
            for (JsonElement p : Json.array(s, "sales_products")) {
                if (productId == 0 || Json.integer(p.getAsJsonObject(), "product_id", -1) == productId) {
                    units += Json.integer(p.getAsJsonObject(), "quantity", 0);
                }
            }
        }
        return units;
    }

    /** api/retail/get_product_list {activity_id, beat_id, outlet_id, level1?, level2?, level3?}: the order sheet. */
    JsonObject productList(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        int outletId = Json.integer(outlet(r, c, r.integer("outlet_id", -2)), "id", 0);
        JsonArray rows = new JsonArray();
        for (JsonElement e : Json.array(c, "products")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray path = Json.array(p, "path");
            boolean match = true;
            for (int level = 1; level <= 3; level++) {
                int wanted = r.integer("level" + level, 0);
                match &= wanted == 0 || (path.size() >= level && path.get(level - 1).getAsInt() == wanted);
            }
            if (!match) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("product_id", Json.integer(p, "product_id", 0));
            row.addProperty("sku", Json.str(p, "product_name"));
            row.addProperty("stock", Json.integer(p, "stock", 0));
            row.addProperty("order_request", Json.integer(p, "order_request", 0));
            rows.add(row);
        }
        JsonArray counts = new JsonArray();
        JsonObject products = new JsonObject();
        products.addProperty("title", "Products");
        products.addProperty("count", rows.size());
        counts.add(products);
        JsonObject orderedToday = new JsonObject();
        orderedToday.addProperty("title", "Ordered today");
        orderedToday.addProperty("count", ordered(user(r), 0, outletId, today(r), null));
        counts.add(orderedToday);
        JsonObject reply = Json.status(true, null);
        reply.add("heading", Json.array(c, "order_sheet").deepCopy());
        reply.add("product_list", rows);
        reply.add("overall_count", counts);
        return reply;
    }

    // ------------------------------------------------------------------ sales dashboard

    /** {volume, value} achieved by the employee in the month under a category (0 = all). */
    double[] achieved(JsonObject c, String userId, int categoryId, YearMonth month, boolean baseToo) {
        double[] sum = new double[2];
        if (baseToo && month.equals(YearMonth.from(today0(c)))) {
            JsonObject before = Json.obj(Json.obj(Json.obj(c, "sales"), "achieved_before"), userId.toUpperCase(Locale.ENGLISH));
            for (java.util.Map.Entry<String, JsonElement> e : before.entrySet()) {
                if (categoryId == 0 || Integer.parseInt(e.getKey()) == categoryId) {
                    sum[0] += e.getValue().getAsJsonArray().get(0).getAsDouble();
                    sum[1] += e.getValue().getAsJsonArray().get(1).getAsDouble();
                }
            }
        }
        for (JsonElement e : Json.array(c, "products")) {
            JsonObject p = e.getAsJsonObject();
            boolean under = categoryId == 0;
            for (JsonElement id : Json.array(p, "path")) {
                under |= id.getAsInt() == categoryId;
            }
            if (under) {
                int units = ordered(userId, Json.integer(p, "product_id", 0), 0, null, month);
                sum[0] += units;
                sum[1] += units * Double.parseDouble(Json.str(p, "calculative_price").isEmpty() ? "0" : Json.str(p, "calculative_price"));
            }
        }
        return sum;
    }

    private LocalDate todayFor;

    LocalDate today0(JsonObject c) {
        return todayFor;
    }

    YearMonth month(ApiRequest r) throws ApiException {
        todayFor = today(r);
        String text = r.str("month_year");
        if (text.isEmpty()) {
            return YearMonth.from(todayFor);
        }
        try {
            return YearMonth.parse(text);
        } catch (Exception e) {
            throw ApiException.invalid("The month " + text + " is not valid.");
        }
    }

    /** The employees whose sales the caller sees: the selected team member, else the caller (manager: the team). */
    List<String> people(ApiRequest r, JsonObject c, boolean manager) throws ApiException {
        JsonObject targets = Json.obj(Json.obj(c, "sales"), "targets");
        List<String> team = new ArrayList<>();
        for (JsonObject e : state.employees(Json.str(r.company, "sub_domain_name"))) {
            if (Json.str(e, "manager").equalsIgnoreCase(user(r)) && targets.has(Json.str(e, "user_id"))) {
                team.add(Json.str(e, "user_id"));
            }
        }
        String selected = r.str("selected_employee_id");
        if (!selected.isEmpty()) {
            JsonObject e = state.employeeByUserId(selected);
            if (e == null && selected.matches("\\d+")) {
                e = state.employeeByLoginUserId(Integer.parseInt(selected));
            }
            String id = Json.str(e, "user_id");
            if (!id.equalsIgnoreCase(user(r)) && !team.contains(id)) {
                throw ApiException.invalid("This employee is not in your team.");
            }
            return List.of(id);
        }
        return manager ? team : List.of(user(r));
    }

    /** Target, achievement and the bar's figures of one line (DataItem / OverAllTarget fields). */
    JsonObject figures(JsonObject c, String type, double target, double[] achieved, YearMonth month) {
        JsonObject o = new JsonObject();
        double have = type.equals("value") ? achieved[1] : achieved[0];
        double percent = target > 0 ? Math.floor(have * 100 / target) : 0;
        LocalDate today = today0(c);
        double expected = month.equals(YearMonth.from(today)) ? Math.floor(today.getDayOfMonth() * 100.0 / month.lengthOfMonth())
                : month.isBefore(YearMonth.from(today)) ? 100 : 0;
        o.addProperty("is_target", target > 0 ? 1 : 0);
        o.addProperty("is_is_target", target > 0 ? 1 : 0);
        o.addProperty("achieved_percent", String.valueOf((int) percent));
        o.addProperty("mtd_percent", String.valueOf((int) Math.max(0, expected - percent)));
        o.addProperty("today_mtd_percent_status", target > 0 ? 1 : 0);
        int pace = expected > 0 ? (int) Math.floor(percent * 100 / expected) : 0;
        o.addProperty("today_mtd_percent", String.valueOf(pace));
        o.addProperty("color_code", pace >= 100 ? "43A047" : "E53935");
        o.addProperty("total_value", type.equals("value") ? String.format(Locale.ENGLISH, "%.0f", have) : String.valueOf((int) have));
        return o;
    }

    /**
     * api/v1/dashboardOverAllSales / api/v1/managerDashboardOverAllSalesList {type volume|value,
     * month_year, selected_employee_id, hierarchy_id}: the month's target and achievement.
     */
    JsonObject overallSales(ApiRequest r, boolean manager) throws ApiException {
        JsonObject c = seed(r);
        YearMonth month = month(r);
        String type = r.str("type").equals("value") ? "value" : "volume";
        JsonObject sales = Json.obj(c, "sales");
        int category = r.integer("hierarchy_id", 0);
        double target = 0;
        double[] achieved = new double[2];
        List<String> people = people(r, c, manager);
        for (String userId : people) {
            JsonObject t = Json.obj(Json.obj(sales, "targets"), userId.toUpperCase(Locale.ENGLISH));
            if (category == 0) {
                target += Json.integer(t, type, 0);
            } else if (t.size() > 0 && depth(Json.array(Json.obj(c, "hierarchy"), "nodes"), category, 1) == 1) {
                target += Json.integer(Json.obj(Json.obj(sales, "category_targets"), String.valueOf(category)), type, 0);
            }
            double[] a = achieved(c, userId, category, month, true);
            achieved[0] += a[0];
            achieved[1] += a[1];
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("month_year", month.toString());
        reply.addProperty("start_month_year", YearMonth.from(today0(c)).minusMonths(5).toString());
        JsonObject overall = figures(c, type, target, achieved, month);
        JsonObject node = category == 0 ? null : node(Json.array(Json.obj(c, "hierarchy"), "nodes"), category);
        boolean any = !people.isEmpty() && (target > 0 || achieved[0] > 0);
        overall.addProperty("title", !any ? "" : Json.str(Json.obj(sales, "titles"), type) + (node == null ? "" : " - " + Json.str(node, "name")));
        JsonArray details = new JsonArray();
        if (target > 0) {
            double have = type.equals("value") ? achieved[1] : achieved[0];
            details.add(detail("Target", (long) target));
            details.add(detail("Achieved", (long) have));
            details.add(detail("Balance", (long) Math.max(0, target - have)));
        }
        overall.add("target_details", details);
        reply.add("over_all_target", overall);
        return reply;
    }

    static JsonObject detail(String name, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", String.valueOf(value));
        return o;
    }

    JsonObject listReply(ApiRequest r, JsonObject c, String title, List<JsonObject> rows) {
        String search = r.str("search").toLowerCase(Locale.ENGLISH);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : rows) {
            if (search.isEmpty() || Json.str(row, "name").toLowerCase(Locale.ENGLISH).contains(search)) {
                shown.add(row);
            }
        }
        if (r.integer("sort_id", 0) == 1) {
            shown.sort(Comparator.comparingInt((JsonObject o) -> Json.integer(o, "achieved_percent", 0)).reversed());
        } else if (r.integer("sort_id", 0) == 2) {
            shown.sort(Comparator.comparing(o -> Json.str(o, "name")));
        }
        int limit = Math.max(1, r.integer("limit", 10));
        int page = Math.max(1, r.integer("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(shown.size(), page * limit); i++) {
            items.add(shown.get(i));
        }
        JsonObject list = new JsonObject();
        list.addProperty("title", title);
        list.add("data_item", items);
        JsonObject reply = Json.status(true, null);
        reply.add("category_list", list);
        reply.add("filter_list", page == 1 ? Json.array(Json.obj(c, "sales"), "filters").deepCopy() : new JsonArray());
        reply.add("sort_by", page == 1 ? Json.array(Json.obj(c, "sales"), "sort_by").deepCopy() : new JsonArray());
        return reply;
    }

    /**
     * api/v1/dashboardSalesCategoryList {type, month_year, hierarchy_id, selected_employee_id,
     * filter_id, sort_id, page, limit, search}: the categories under hierarchy_id ("" = top level).
     */
    JsonObject categorySales(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        YearMonth month = month(r);
        String type = r.str("type").equals("value") ? "value" : "volume";
        JsonObject h = Json.obj(c, "hierarchy");
        int parentId = r.integer("hierarchy_id", 0);
        JsonObject parent = parentId == 0 ? null : node(Json.array(h, "nodes"), parentId);
        JsonArray nodes = parent == null ? Json.array(h, "nodes") : Json.array(parent, "children");
        List<String> people = people(r, c, false);
        boolean focusedOnly = r.integer("filter_id", 0) == 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            int id = Json.integer(n, "id", 0);
            boolean focused = false;
            for (JsonElement p : Json.array(c, "products")) {
                for (JsonElement step : Json.array(p.getAsJsonObject(), "path")) {
                    focused |= step.getAsInt() == id && Json.integer(p.getAsJsonObject(), "focussed_product", 0) == 1;
                }
            }
            if (focusedOnly && !focused) {
                continue;
            }
            double target = 0;
            double[] achieved = new double[2];
            for (String userId : people) {
                if (parent == null) {
                    target += Json.integer(Json.obj(Json.obj(Json.obj(c, "sales"), "category_targets"), String.valueOf(id)), type, 0);
                }
                double[] a = achieved(c, userId, id, month, parent == null);
                achieved[0] += a[0];
                achieved[1] += a[1];
            }
            JsonObject row = figures(c, type, target, achieved, month);
            row.remove("is_is_target");
            row.addProperty("item_id", id);
            row.addProperty("employee_id", "");
            row.addProperty("name", Json.str(n, "name"));
            row.addProperty("is_focused", focused ? 1 : 0);
            row.addProperty("is_clickable", Json.array(n, "children").size() > 0 ? 1 : 0);
            rows.add(row);
        }
        JsonArray labels = Json.array(h, "labels");
        int level = parent == null ? 0 : depth(Json.array(h, "nodes"), parentId, 1);
        return listReply(r, c, level < labels.size() ? labels.get(level).getAsString() : "", rows);
    }

    /** api/v1/managerDashboardEmployeeSalesList {type, month_year, filter_id, sort_id, page, limit, search}: the team. */
    JsonObject employeeSales(ApiRequest r) throws ApiException {
        JsonObject c = seed(r);
        YearMonth month = month(r);
        String type = r.str("type").equals("value") ? "value" : "volume";
        List<JsonObject> rows = new ArrayList<>();
        for (String userId : people(r, c, true)) {
            JsonObject employee = state.employeeByUserId(userId);
            double target = Json.integer(Json.obj(Json.obj(Json.obj(c, "sales"), "targets"), userId.toUpperCase(Locale.ENGLISH)), type, 0);
            JsonObject row = figures(c, type, target, achieved(c, userId, 0, month, true), month);
            row.remove("is_is_target");
            row.addProperty("item_id", 0);
            row.addProperty("employee_id", userId);
            row.addProperty("name", Json.str(employee, "name"));
            row.addProperty("is_focused", 0);
            row.addProperty("is_clickable", 1);
            rows.add(row);
        }
        return listReply(r, c, "Team", rows);
    }
}
