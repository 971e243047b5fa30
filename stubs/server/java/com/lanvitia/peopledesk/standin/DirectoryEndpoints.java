/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): look-ups.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.NONE;
import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * Look-ups: "find my profile" (FindProfileActivity, on the shared employee service), and the paged
 * pick lists of CommonListActivity (employees, cities, the company's cities and branches). Lists
 * answer {status, total_count, data | city_list | branch_list} with ListDialogResponse rows.
 */
final class DirectoryEndpoints {

    private final StandInState state;

    private DirectoryEndpoints(StandInState state) {
        this.state = state;
    }

    static void register(StandInServer server) {
        DirectoryEndpoints d = new DirectoryEndpoints(server.state());
        server.register("api/v1/find-user-data", NONE, d::findUserData);
        server.register("api/v1/find-user-post-data", NONE, d::findUserPostData);
        server.register("api/v1/get-employees-list", REQUIRED, d::employeesList);
        server.register("api/v1/get-cities", REQUIRED, d::cities);
        server.register("api/multilocation_list_data", REQUIRED, d::multiLocationList);
    }

    // ------------------------------------------------------------------ find my profile

    /** api/v1/find-user-data: the search types and their questions (FindProfileFieldsResult). */
    JsonObject findUserData(ApiRequest r) {
        JsonObject find = Json.obj(state.seed(), "find_profile");
        JsonObject reply = Json.status(true, null);
        for (String key : new String[]{"common_description", "back_label_name", "title", "placeholder", "field_key"}) {
            reply.addProperty(key, Json.str(find, key));
        }
        reply.addProperty("mandatory", Json.integer(find, "mandatory", 0));
        reply.add("values", Json.array(find, "types").deepCopy());
        return reply;
    }

    /**
     * api/v1/find-user-post-data {search_type, answers by input key}: the employees, in every
     * company, whose details match every answer (ProfileDetailsListResult).
     */
    JsonObject findUserPostData(ApiRequest r) throws ApiException {
        JsonObject find = Json.obj(state.seed(), "find_profile");
        int typeId = r.integer(Json.str(find, "field_key"), -1);
        JsonObject type = null;
        for (JsonElement e : Json.array(find, "types")) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == typeId) {
                type = e.getAsJsonObject();
            }
        }
        if (type == null) {
            throw ApiException.invalid("Please choose how to search.");
        }
        List<String> keys = new ArrayList<>();
        for (JsonElement q : Json.array(type, "questions")) {
            String key = Json.str(q.getAsJsonObject(), "input_key");
            if (r.str(key).isEmpty()) {
                throw ApiException.invalid("Please fill in " + Json.str(q.getAsJsonObject(), "title") + ".");
            }
            keys.add(key);
        }
        JsonArray values = new JsonArray();
        for (JsonObject employee : state.employees()) {
            boolean all = true;
            for (String key : keys) {
                all &= matches(employee, key, r.str(key));
            }
            if (!all) {
                continue;
            }
            JsonObject company = state.company(Json.str(employee, "company"));
            JsonObject row = new JsonObject();
            row.addProperty("login_user_id", Json.str(employee, "user_id"));
            row.addProperty("login_company_id", Json.str(company, "sub_domain_name"));
            row.addProperty("login_company_name", Json.str(company, "company"));
            row.addProperty("help_desk_mobile_no", Json.str(company, "company_helpline"));
            JsonArray pairs = new JsonArray();
            pairs.add(pair("Name", Json.str(employee, "name")));
            pairs.add(pair("Company", Json.str(company, "company")));
            pairs.add(pair("Employee code", Json.str(employee, "emp_code")));
            pairs.add(pair("Designation", Json.str(employee, "designation")));
            pairs.add(pair("User ID", Json.str(employee, "user_id")));
            row.add("key_values", pairs);
            values.add(row);
        }
        if (values.size() == 0) {
            throw ApiException.invalid("We could not find a profile with these details. Please check them or call your help desk.");
        }
        JsonObject result = Json.obj(find, "result");
        JsonObject reply = Json.status(true, null);
        for (String key : new String[]{"back_label_name", "label_name", "common_description", "title"}) {
            reply.addProperty(key, Json.str(result, key));
        }
        reply.add("values", values);
        reply.add("proceed_values", Json.obj(result, "proceed_values").deepCopy());
        return reply;
    }

    private static boolean matches(JsonObject employee, String key, String answer) {
        switch (key) {
            case "emp_code":
                return Json.str(employee, "emp_code").equalsIgnoreCase(answer);
            case "dob":
                return Json.str(employee, "dob").equals(normalDate(answer));
            case "mobile_number":
                return !StandInState.lastDigits(answer).isEmpty()
                        && StandInState.lastDigits(Json.str(employee, "mobile")).equals(StandInState.lastDigits(answer));
            case "email":
                return !answer.isEmpty() && Json.str(employee, "email").equalsIgnoreCase(answer);
            default:
                return Json.str(employee, key).equalsIgnoreCase(answer);
        }
    }

    /** "12-04-1994", "12/04/1994" or "1994-04-12" as "1994-04-12". */
    static String normalDate(String text) {
        String t = text.trim().replace('/', '-');
        String[] p = t.split("-");
        if (p.length == 3 && p[0].length() <= 2 && p[2].length() == 4) {
            return p[2] + "-" + pad(p[1]) + "-" + pad(p[0]);
        }
        if (p.length == 3 && p[0].length() == 4) {
            return p[0] + "-" + pad(p[1]) + "-" + pad(p[2]);
        }
        return t;
    }

    private static String pad(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    private static JsonObject pair(String label, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("label_name", label);
        o.addProperty("value", value);
        return o;
    }

    // ------------------------------------------------------------------ pick lists

    /** One page of rows: {status, total_count, listKey: rows[(page-1)*limit ...]}. */
    static JsonObject page(ApiRequest r, List<JsonObject> rows, String listKey, int defaultLimit) {
        int page = Math.max(1, r.integer("page", 1));
        int limit = Math.max(1, r.integer("limit", defaultLimit));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) {
            data.add(rows.get(i));
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total_count", rows.size());
        reply.add(listKey, data);
        return reply;
    }

    private static boolean found(String text, String search) {
        return search.isEmpty() || text.toLowerCase(Locale.ENGLISH).contains(search.toLowerCase(Locale.ENGLISH));
    }

    /** api/v1/get-employees-list {page, limit, search}: the other employees of the company. */
    JsonObject employeesList(ApiRequest r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : state.employees(Json.str(r.employee, "company"))) {
            if (e == r.employee) {
                continue;
            }
            String label = Json.str(e, "name") + " (" + Json.str(e, "emp_code") + ")";
            if (!found(label + " " + Json.str(e, "designation"), r.str("search"))) {
                continue;
            }
            JsonObject row = Json.row(Json.integer(e, "login_user_id", 0), label);
            row.addProperty("emp_id", Json.str(e, "emp_code"));
            row.addProperty("additional_name", Json.str(e, "designation"));
            rows.add(row);
        }
        return page(r, rows, "data", 10);
    }

    /** api/v1/get-cities {page, limit, search, state_id}: the cities of a state (0 = every state). */
    JsonObject cities(ApiRequest r) {
        int stateId = r.integer("state_id", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Json.array(state.seed(), "cities")) {
            JsonObject city = e.getAsJsonObject();
            if ((stateId <= 0 || Json.integer(city, "state_id", 0) == stateId) && found(Json.str(city, "name"), r.str("search"))) {
                rows.add(Json.row(Json.integer(city, "id", 0), Json.str(city, "name")));
            }
        }
        return page(r, rows, "data", 20);
    }

    /**
     * api/multilocation_list_data {page, limit, search, city_flag, [employee_id], [city_id]}:
     * city_flag 1, the cities the company has places in (city_list); 0, its places (branch_list),
     * of one city when city_id is given.
     */
    JsonObject multiLocationList(ApiRequest r) throws ApiException {
        JsonObject company = r.company;
        if (r.has("employee_id")) {
            JsonObject other = state.employeeByLoginUserId(r.integer("employee_id", -1));
            if (other == null || !Json.str(other, "company").equals(Json.str(company, "sub_domain_name"))) {
                throw ApiException.invalid("No such employee.");
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        if (r.integer("city_flag", 0) == 1) {
            List<Integer> seen = new ArrayList<>();
            for (JsonElement e : Json.array(company, "places")) {
                int cityId = Json.integer(e.getAsJsonObject(), "city_id", 0);
                if (seen.contains(cityId)) {
                    continue;
                }
                seen.add(cityId);
                for (JsonElement c : Json.array(state.seed(), "cities")) {
                    JsonObject city = c.getAsJsonObject();
                    if (Json.integer(city, "id", 0) == cityId && found(Json.str(city, "name"), r.str("search"))) {
                        rows.add(Json.row(cityId, Json.str(city, "name")));
                    }
                }
            }
            return page(r, rows, "city_list", 20);
        }
        int cityId = r.integer("city_id", 0);
        for (JsonElement e : Json.array(company, "places")) {
            JsonObject place = e.getAsJsonObject();
            if ((cityId <= 0 || Json.integer(place, "city_id", 0) == cityId) && found(Json.str(place, "place_name"), r.str("search"))) {
                JsonObject row = Json.row(Json.integer(place, "id", 0), Json.str(place, "place_name"));
                row.addProperty("latitude", Json.str(place, "latitude"));
                row.addProperty("longitude", Json.str(place, "longitude"));
                rows.add(row);
            }
        }
        return page(r, rows, "branch_list", 20);
    }
}
