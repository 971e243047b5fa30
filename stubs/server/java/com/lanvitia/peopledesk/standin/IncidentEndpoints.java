/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): incidents and the
 * joining-date confirmation.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * Incidents, from the seed key "incident_management" and the incidents stored in
 * TasksDsState: api/v1/get-incident-fields (reporter, categories, states), api/v1/get-incident-
 * category-details (priority, resolution steps, documents asked for), api/v1/report-incident,
 * api/v1/incidents-filter-list (tabs with counts), api/v1/incidents-list, api/v1/incident-detail
 * (a reopened incident has a "previous" and a "current" round), api/v1/reopen-incident (a resolved
 * incident, with the documents a reopening asks for). The joining-date confirmation of a manager's
 * new joiners: api/get_doj_page_details, api/get_doj_approval_list, api/update_doj.
 */
final class IncidentEndpoints {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private final StandInServer server;
    private final StandInState state;
    private final TasksDsState store;

    private IncidentEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
        this.store = TasksDsState.of(state);
    }

    static void register(StandInServer server) {
        IncidentEndpoints i = new IncidentEndpoints(server);
        server.register("api/v1/get-incident-fields", REQUIRED, i::fields);
        server.register("api/v1/get-incident-category-details", REQUIRED, i::categoryDetails);
        server.register("api/v1/report-incident", REQUIRED, i::report);
        server.register("api/v1/incidents-filter-list", REQUIRED, i::filterList);
        server.register("api/v1/incidents-list", REQUIRED, i::list);
        server.register("api/v1/incident-detail", REQUIRED, i::detail);
        server.register("api/v1/reopen-incident", REQUIRED, i::reopen);
        server.register("api/get_doj_page_details", REQUIRED, i::dojPage);
        server.register("api/get_doj_approval_list", REQUIRED, i::dojList);
        server.register("api/update_doj", REQUIRED, i::updateDoj);
    }

    private JsonObject area() {
        return Json.obj(state.seed(), "incident_management");
    }

    private LocalDateTime now(JsonObject employee) {
        return DigitalSupervisorEndpoints.now(state, employee);
    }

    private String fileUrl(JsonObject employee, String path) {
        return server.domainUrl(Json.str(employee, "company")) + path;
    }

    /** Whether the URL is a file uploaded to this server. */
    private boolean uploaded(String url) {
        return url.startsWith(server.url() + "/") && url.contains("/files/") && state.file(url.substring(url.indexOf("files/"))) != null;
    }

    // ------------------------------------------------------------------ seed

    private JsonObject category(JsonObject employee, int id) {
        for (JsonElement e : Json.array(area(), "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.integer(c, "id", 0) == id && Json.str(c, "company").equals(Json.str(employee, "company"))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject place(String key, int id) {
        for (JsonElement e : Json.array(state.seed(), key)) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stored incidents (the seed's earlier reports first, their files stored once). */
    private List<JsonObject> incidents() {
        return store.incidents(() -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : Json.array(area(), "incidents")) {
                JsonObject inc = e.getAsJsonObject().deepCopy();
                JsonObject reporter = state.employeeByUserId(Json.str(inc, "reporter"));
                JsonArray docs = new JsonArray();
                for (JsonElement d : Json.array(inc, "documents")) {
                    JsonObject doc = d.getAsJsonObject().deepCopy();
                    String path = state.storeFile("incidents", Json.str(doc, "url"), "application/pdf",
                            ("%PDF-1.4\n% " + Json.str(inc, "incident_no") + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
                    doc.addProperty("url", fileUrl(reporter, path));
                    doc.addProperty("round", 1);
                    docs.add(doc);
                }
                inc.add("documents", docs);
                list.add(inc);
            }
            return list;
        });
    }

    private JsonObject incident(JsonObject employee, int id) throws ApiException {
        for (JsonObject inc : incidents()) {
            if (Json.integer(inc, "id", 0) == id) {
                if (!Json.str(inc, "reporter").equalsIgnoreCase(Json.str(employee, "user_id"))
                        && !Json.str(inc, "victim").equalsIgnoreCase(Json.str(employee, "user_id"))) {
                    break;
                }
                return inc;
            }
        }
        throw ApiException.invalid("This incident is not one you reported.");
    }

    private List<JsonObject> incidentsOf(JsonObject employee) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject inc : incidents()) {
            if (Json.str(inc, "reporter").equalsIgnoreCase(Json.str(employee, "user_id"))
                    || Json.str(inc, "victim").equalsIgnoreCase(Json.str(employee, "user_id"))) {
                mine.add(inc);
            }
        }
        return mine;
    }

    // ------------------------------------------------------------------ reporting

    /** api/v1/get-incident-fields: IncidentManagementRequestResponse. */
    JsonObject fields(ApiRequest r) {
        JsonObject reply = Json.status(true, null);
        reply.addProperty("reporter_name", Json.str(r.employee, "name"));
        JsonArray categories = new JsonArray();
        for (JsonElement e : Json.array(area(), "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.str(c, "company").equals(Json.str(r.employee, "company"))) {
                categories.add(Json.row(Json.integer(c, "id", 0), Json.str(c, "name")));
            }
        }
        reply.add("incident_categories", categories);
        JsonArray states = new JsonArray();
        for (JsonElement e : Json.array(state.seed(), "states")) {
            states.add(Json.row(Json.integer(e.getAsJsonObject(), "id", 0), Json.str(e.getAsJsonObject(), "name")));
        }
        reply.add("states", states);
        return reply;
    }

    /** The category's resolution steps as the app's IncidentCategoryStep rows, in the incident's state. */
    private JsonArray steps(JsonObject employee, JsonObject category, JsonObject inc, boolean done, String comment) {
        JsonArray rows = new JsonArray();
        int n = 0;
        JsonArray seedSteps = Json.array(category, "steps");
        for (JsonElement e : seedSteps) {
            JsonObject s = e.getAsJsonObject();
            n++;
            JsonObject row = new JsonObject();
            row.addProperty("id", n);
            row.addProperty("step_name", Json.str(s, "step_name"));
            String person = Json.str(s, "person");
            if (person.equals("manager")) {
                JsonObject manager = state.employeeByUserId(Json.str(employee, "manager"));
                person = manager == null ? "Your manager" : Json.str(manager, "name");
            }
            row.addProperty("person_name", person);
            row.addProperty("tat", Json.str(s, "tat"));
            row.addProperty("status", done ? "Completed" : n == 1 && inc != null ? "In progress" : "Pending");
            row.addProperty("comments", done && n == seedSteps.size() ? comment : "");
            row.addProperty("date_time", done && inc != null ? LocalDateTime.parse(Json.str(inc, "resolved_at"), DATE_TIME).format(SHOWN) : "");
            rows.add(row);
        }
        return rows;
    }

    /** The documents of the kinds asked for, each with the incident's files of that kind in the round. */
    private static JsonArray documents(JsonArray kinds, JsonObject inc, int round) {
        JsonArray docs = new JsonArray();
        for (JsonElement e : kinds) {
            JsonObject kind = e.getAsJsonObject();
            JsonObject doc = new JsonObject();
            doc.addProperty("type_id", Json.integer(kind, "type_id", 0));
            doc.addProperty("attachment_type", Json.str(kind, "attachment_type"));
            doc.addProperty("mandatory", kind.has("mandatory") && kind.get("mandatory").getAsBoolean());
            JsonArray urls = new JsonArray();
            if (inc != null) {
                for (JsonElement d : Json.array(inc, "documents")) {
                    if (Json.integer(d.getAsJsonObject(), "type_id", -1) == Json.integer(kind, "type_id", 0)
                            && Json.integer(d.getAsJsonObject(), "round", 1) == round) {
                        urls.add(Json.str(d.getAsJsonObject(), "url"));
                    }
                }
            }
            doc.add("url", urls);
            docs.add(doc);
        }
        return docs;
    }

    /** api/v1/get-incident-category-details {incident_category_id}: priority, steps, documents asked for. */
    JsonObject categoryDetails(ApiRequest r) throws ApiException {
        JsonObject category = category(r.employee, r.integer("incident_category_id", -1));
        if (category == null) {
            throw ApiException.invalid("Please select a category from the list.");
        }
        JsonObject reply = Json.status(true, null);
        JsonObject details = new JsonObject();
        details.addProperty("priority", Json.str(category, "priority"));
        details.addProperty("category_of_incident", Json.str(category, "name"));
        reply.add("incident_details", details);
        reply.add("incident_category_steps", steps(r.employee, category, null, false, ""));
        reply.add("supporting_documents", documents(Json.array(category, "documents"), null, 1));
        return reply;
    }

    /** The supporting_documents of a request as {type_id, url} rows, each URL a file uploaded here. */
    private List<JsonObject> sentDocuments(ApiRequest r) throws ApiException {
        List<JsonObject> sent = new ArrayList<>();
        for (JsonElement e : Json.array(r.input, "supporting_documents")) {
            JsonObject d = e.getAsJsonObject();
            if (!uploaded(Json.str(d, "url"))) {
                throw ApiException.invalid("One of the documents did not reach us. Please upload it again.");
            }
            sent.add(d);
        }
        return sent;
    }

    /** Refuses when a mandatory kind of document has none among the sent ones. */
    private static void checkMandatory(JsonArray kinds, List<JsonObject> sent, List<String> old) throws ApiException {
        for (JsonElement e : kinds) {
            JsonObject kind = e.getAsJsonObject();
            if (!kind.has("mandatory") || !kind.get("mandatory").getAsBoolean()) {
                continue;
            }
            boolean found = false;
            for (JsonObject d : sent) {
                found |= Json.integer(d, "type_id", -1) == Json.integer(kind, "type_id", 0) && !old.contains(Json.str(d, "url"));
            }
            if (!found) {
                throw ApiException.invalid("Please upload the mandatory " + Json.str(kind, "attachment_type") + " file.");
            }
        }
    }

    /**
     * api/v1/report-incident {place_of_incident, state_id, city_id, incident_category_id,
     * incident_description, [victim_id], is_onbehalf_of, supporting_documents[{type_id, url}]}.
     */
    JsonObject report(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        int onBehalf = r.integer("is_onbehalf_of", -1);
        if (onBehalf != 0 && onBehalf != 1) {
            throw ApiException.invalid("Please select the reporting type.");
        }
        JsonObject victim = employee;
        if (onBehalf == 1) {
            victim = state.employeeByLoginUserId(r.integer("victim_id", -1));
            if (victim == null || !Json.str(victim, "company").equals(Json.str(employee, "company")) || victim == employee) {
                throw ApiException.invalid("Please select the employee the incident happened to.");
            }
        }
        if (r.str("place_of_incident").isEmpty()) {
            throw ApiException.invalid("Please enter the place of the incident.");
        }
        JsonObject st = place("states", r.integer("state_id", -1));
        JsonObject city = place("cities", r.integer("city_id", -1));
        if (st == null) {
            throw ApiException.invalid("Please select a state.");
        }
        if (city == null || Json.integer(city, "state_id", -1) != Json.integer(st, "id", 0)) {
            throw ApiException.invalid("The city " + Json.str(city, "name") + " is not in " + Json.str(st, "name") + ". Please select the city again.");
        }
        JsonObject category = category(employee, r.integer("incident_category_id", -1));
        if (category == null) {
            throw ApiException.invalid("Please select a category from the list.");
        }
        if (r.str("incident_description").length() < 10) {
            throw ApiException.invalid("Please describe the incident in a few words (at least 10 characters).");
        }
        List<JsonObject> sent = sentDocuments(r);
        checkMandatory(Json.array(category, "documents"), sent, new ArrayList<>());

        incidents();
        int id = store.next("incident", 901);
        JsonObject inc = new JsonObject();
        inc.addProperty("id", id);
        inc.addProperty("incident_no", "INC-" + now(employee).getYear() + "-" + String.format(Locale.ENGLISH, "%04d", id));
        inc.addProperty("reporter", Json.str(employee, "user_id"));
        inc.addProperty("victim", Json.str(victim, "user_id"));
        inc.addProperty("is_onbehalf_of", onBehalf);
        inc.addProperty("category_id", Json.integer(category, "id", 0));
        inc.addProperty("place_of_incident", r.str("place_of_incident"));
        inc.addProperty("state_id", Json.integer(st, "id", 0));
        inc.addProperty("city_id", Json.integer(city, "id", 0));
        inc.addProperty("incident_description", r.str("incident_description"));
        inc.addProperty("reported_at", now(employee).format(DATE_TIME));
        inc.addProperty("status", "Open");
        JsonArray docs = new JsonArray();
        for (JsonObject d : sent) {
            JsonObject doc = d.deepCopy();
            doc.addProperty("round", 1);
            docs.add(doc);
        }
        inc.add("documents", docs);
        store.addIncident(inc);
        return Json.status(true, "Incident " + Json.str(inc, "incident_no") + " is reported. "
                + stepsPerson(employee, category) + " will look into it.");
    }

    private String stepsPerson(JsonObject employee, JsonObject category) {
        JsonArray steps = Json.array(category, "steps");
        if (steps.size() == 0) {
            return "HR";
        }
        String person = Json.str(steps.get(0).getAsJsonObject(), "person");
        if (person.equals("manager")) {
            JsonObject manager = state.employeeByUserId(Json.str(employee, "manager"));
            return manager == null ? "Your manager" : Json.str(manager, "name");
        }
        return person;
    }

    // ------------------------------------------------------------------ list and detail

    /** The tabs: id, name and which statuses they hold. */
    private static final Object[][] TABS = {
            {1, "All", new String[]{"Open", "Resolved", "Reopened"}},
            {2, "Open", new String[]{"Open", "Reopened"}},
            {3, "Resolved", new String[]{"Resolved"}},
    };

    /** api/v1/incidents-filter-list: the tabs with the employee's counts. */
    JsonObject filterList(ApiRequest r) {
        List<JsonObject> mine = incidentsOf(r.employee);
        JsonArray tabs = new JsonArray();
        for (Object[] tab : TABS) {
            int count = 0;
            for (JsonObject inc : mine) {
                count += java.util.Arrays.asList((String[]) tab[2]).contains(Json.str(inc, "status")) ? 1 : 0;
            }
            JsonObject row = Json.row((Integer) tab[0], (String) tab[1]);
            row.addProperty("total_count", count);
            tabs.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("count_list", tabs);
        return reply;
    }

    /** api/v1/incidents-list {page, limit, approval_flag (the tab), search}: newest first. */
    JsonObject list(ApiRequest r) throws ApiException {
        Object[] tab = null;
        for (Object[] t : TABS) {
            if ((Integer) t[0] == r.integer("approval_flag", -1)) {
                tab = t;
            }
        }
        if (tab == null) {
            throw ApiException.invalid("Please pick one of the tabs.");
        }
        String search = r.str("search").toLowerCase(Locale.ENGLISH);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = incidentsOf(r.employee);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject inc = mine.get(i);
            JsonObject category = category(r.employee, Json.integer(inc, "category_id", 0));
            String text = (Json.str(inc, "incident_no") + " " + Json.str(category, "name") + " " + Json.str(inc, "place_of_incident"))
                    .toLowerCase(Locale.ENGLISH);
            if (!java.util.Arrays.asList((String[]) tab[2]).contains(Json.str(inc, "status")) || (!search.isEmpty() && !text.contains(search))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(inc, "id", 0));
            row.addProperty("incident_no", Json.str(inc, "incident_no"));
            row.addProperty("category_of_incident", Json.str(category, "name"));
            row.addProperty("place_of_incident", Json.str(inc, "place_of_incident"));
            row.addProperty("reported_time", LocalDateTime.parse(Json.str(inc, "reported_at"), DATE_TIME).format(SHOWN));
            row.addProperty("status", Json.str(inc, "status"));
            row.addProperty("is_reopened", Json.str(inc, "reopened_at").isEmpty() ? 0 : 1);
            rows.add(row);
        }
        return DirectoryEndpoints.page(r, rows, "data", 10);
    }

    /** api/v1/incident-detail {incident_request_id, [type previous|current]}. */
    JsonObject detail(ApiRequest r) throws ApiException {
        JsonObject inc = incident(r.employee, r.integer("incident_request_id", -1));
        JsonObject category = category(r.employee, Json.integer(inc, "category_id", 0));
        JsonObject reporter = state.employeeByUserId(Json.str(inc, "reporter"));
        JsonObject victim = state.employeeByUserId(Json.str(inc, "victim"));
        boolean reopened = !Json.str(inc, "reopened_at").isEmpty();
        boolean current = reopened && !r.str("type").equals("previous");
        JsonObject reply = Json.status(true, null);
        JsonObject rep = new JsonObject();
        rep.addProperty("name", Json.str(reporter, "name"));
        rep.addProperty("reported_time", LocalDateTime.parse(Json.str(inc, current ? "reopened_at" : "reported_at"), DATE_TIME).format(SHOWN));
        reply.add("reporter_details", rep);
        JsonObject vic = new JsonObject();
        vic.addProperty("is_onbehalf_of", Json.integer(inc, "is_onbehalf_of", 0) == 1 ? "On behalf" : "Self");
        vic.addProperty("name", Json.str(victim, "name"));
        vic.addProperty("emp_id", Json.str(victim, "emp_code"));
        reply.add("victim_detail", vic);
        JsonObject details = new JsonObject();
        details.addProperty("place_of_incident", Json.str(inc, "place_of_incident"));
        details.addProperty("state", Json.str(place("states", Json.integer(inc, "state_id", 0)), "name"));
        details.addProperty("city", Json.str(place("cities", Json.integer(inc, "city_id", 0)), "name"));
        details.addProperty("category_of_incident", Json.str(category, "name"));
        details.addProperty("priority", Json.str(category, "priority"));
        details.addProperty("incident_description", Json.str(inc, "incident_description"));
        reply.add("incident_details", details);
        boolean resolved = Json.str(inc, "status").equals("Resolved");
        JsonArray documents;
        if (current) {
            reply.add("incident_category_steps", steps(r.employee, category, inc, false, ""));
            documents = documents(Json.array(category, "reopen_documents"), inc, 2);
        } else {
            reply.add("incident_category_steps", steps(r.employee, category, inc, resolved || reopened, Json.str(inc, "resolution")));
            documents = documents(Json.array(category, "documents"), inc, 1);
            if (resolved) {
                for (JsonElement d : documents(Json.array(category, "reopen_documents"), inc, 2)) {
                    documents.add(d);
                }
            }
        }
        reply.add("supporting_documents", documents);
        reply.add("incident_category_steps_for_reopen", steps(r.employee, category, null, false, ""));
        reply.addProperty("can_reopen", resolved && Json.str(inc, "reporter").equalsIgnoreCase(Json.str(r.employee, "user_id")) ? 1 : 0);
        return reply;
    }

    /** api/v1/reopen-incident {incident_request_id, supporting_documents[{type_id, url}]}: a resolved incident opened again. */
    JsonObject reopen(ApiRequest r) throws ApiException {
        JsonObject inc = incident(r.employee, r.integer("incident_request_id", -1));
        if (!Json.str(inc, "reporter").equalsIgnoreCase(Json.str(r.employee, "user_id"))) {
            throw ApiException.invalid("Only the person who reported the incident can reopen it.");
        }
        if (!Json.str(inc, "status").equals("Resolved")) {
            throw ApiException.invalid("Only a resolved incident can be reopened.");
        }
        JsonObject category = category(r.employee, Json.integer(inc, "category_id", 0));
        List<String> old = new ArrayList<>();
        for (JsonElement d : Json.array(inc, "documents")) {
            old.add(Json.str(d.getAsJsonObject(), "url"));
        }
        List<JsonObject> sent = sentDocuments(r);
        checkMandatory(Json.array(category, "reopen_documents"), sent, old);
        for (JsonObject d : sent) {
            if (!old.contains(Json.str(d, "url"))) {
                JsonObject doc = d.deepCopy();
                doc.addProperty("round", 2);
                inc.getAsJsonArray("documents").add(doc);
            }
        }
        inc.addProperty("status", "Reopened");
        inc.addProperty("reopened_at", now(r.employee).format(DATE_TIME));
        JsonObject reply = Json.status(true, "Incident " + Json.str(inc, "incident_no") + " is reopened. "
                + stepsPerson(r.employee, category) + " will look into it again.");
        reply.addProperty("error", false);
        return reply;
    }

    // ------------------------------------------------------------------ joining-date confirmation

    private LocalDate joinDate(JsonObject joiner, JsonObject employee) {
        return now(employee).toLocalDate().plusDays(Json.integer(joiner, "doj_offset_days", 0));
    }

    private List<JsonObject> joinersOf(JsonObject manager) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Json.array(area(), "doj")) {
            if (Json.str(e.getAsJsonObject(), "manager").equalsIgnoreCase(Json.str(manager, "user_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The tab of a joiner: 1 to confirm (joining date reached, no answer yet), 2 confirmed, 3 not joined, 0 not due yet. */
    private int tabOf(JsonObject joiner, JsonObject manager) {
        JsonObject answer = store.dojConfirmation(Json.integer(joiner, "emp_id", 0));
        if (answer != null) {
            return Json.integer(answer, "doj_status", 1) == 3 ? 3 : 2;
        }
        return joinDate(joiner, manager).isAfter(now(manager).toLocalDate()) ? 0 : 1;
    }

    private static final String[] DOJ_TABS = {"", "To Confirm", "Confirmed", "Did Not Join"};

    /** api/get_doj_page_details: DOJCountResponse, the tabs with counts and the answers a manager may give. */
    JsonObject dojPage(ApiRequest r) {
        List<JsonObject> joiners = joinersOf(r.employee);
        JsonArray tabs = new JsonArray();
        if (!joiners.isEmpty()) {
            for (int t = 1; t < DOJ_TABS.length; t++) {
                int count = 0;
                for (JsonObject j : joiners) {
                    count += tabOf(j, r.employee) == t ? 1 : 0;
                }
                JsonObject row = Json.row(t, DOJ_TABS[t]);
                row.addProperty("total_count", count);
                tabs.add(row);
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.add("count_list", tabs);
        reply.add("doj_status", Json.array(area(), "doj_status").deepCopy());
        return reply;
    }

    /** api/get_doj_approval_list {page, limit, type_id, search}: DOJListResponse. */
    JsonObject dojList(ApiRequest r) throws ApiException {
        int tab = r.integer("type_id", -1);
        if (tab < 1 || tab >= DOJ_TABS.length) {
            throw ApiException.invalid("Please pick one of the tabs.");
        }
        String search = r.str("search").toLowerCase(Locale.ENGLISH);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : joinersOf(r.employee)) {
            if (tabOf(j, r.employee) != tab || !(Json.str(j, "name") + " " + Json.str(j, "employee_id")).toLowerCase(Locale.ENGLISH).contains(search)) {
                continue;
            }
            JsonObject answer = store.dojConfirmation(Json.integer(j, "emp_id", 0));
            JsonObject row = new JsonObject();
            row.addProperty("emp_id", Json.integer(j, "emp_id", 0));
            row.addProperty("employee_id", Json.str(j, "employee_id"));
            row.addProperty("employee_name", Json.str(j, "name"));
            row.addProperty("profile_picture", "");
            row.addProperty("role_name", Json.str(j, "role_name"));
            row.addProperty("doj", answer != null && answer.has("doj") ? Json.str(answer, "doj") : joinDate(j, r.employee).toString());
            row.addProperty("edit_flag", tab == 1 ? 1 : 0);
            rows.add(row);
        }
        return DirectoryEndpoints.page(r, rows, "data", 10);
    }

    /** api/update_doj {emp_id, doj_status, updated_doj}: the manager's answer for a new joiner. */
    JsonObject updateDoj(ApiRequest r) throws ApiException {
        JsonObject joiner = null;
        for (JsonObject j : joinersOf(r.employee)) {
            if (Json.integer(j, "emp_id", 0) == r.integer("emp_id", -1)) {
                joiner = j;
            }
        }
        if (joiner == null) {
            throw ApiException.invalid("This employee is not in your team.");
        }
        if (tabOf(joiner, r.employee) != 1) {
            throw ApiException.invalid("The joining date of " + Json.str(joiner, "name") + " cannot be confirmed now.");
        }
        int status = r.integer("doj_status", 0);
        LocalDate recorded = joinDate(joiner, r.employee);
        LocalDate today = now(r.employee).toLocalDate();
        LocalDate doj = recorded;
        String message;
        if (status == 1) {
            message = "The joining date of " + Json.str(joiner, "name") + " is confirmed as " + recorded.format(SHOWN_DATE) + ".";
        } else if (status == 2) {
            try {
                doj = LocalDate.parse(r.str("updated_doj"));
            } catch (DateTimeParseException e) {
                throw ApiException.invalid("Please pick the date " + Json.str(joiner, "name") + " joined on.");
            }
            if (doj.equals(recorded)) {
                throw ApiException.invalid("Please pick the date " + Json.str(joiner, "name") + " actually joined on; it is the recorded date.");
            }
            if (doj.isAfter(today)) {
                throw ApiException.invalid("The joining date cannot be in the future.");
            }
            message = "The joining date of " + Json.str(joiner, "name") + " is changed to " + doj.format(SHOWN_DATE) + ".";
        } else if (status == 3) {
            message = Json.str(joiner, "name") + " is marked as not joined.";
        } else {
            throw ApiException.invalid("Please select a status.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("doj_status", status);
        if (status != 3) {
            answer.addProperty("doj", doj.toString());
        }
        answer.addProperty("by", Json.str(r.employee, "user_id"));
        answer.addProperty("at", now(r.employee).format(DATE_TIME));
        store.putDojConfirmation(Json.integer(joiner, "emp_id", 0), answer);
        return Json.status(true, message);
    }
}
