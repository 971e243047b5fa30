/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the dashboard's
 * start-up calls.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * The calls the dashboard makes when it opens (DashboardActivity, HomeFragment, MyFragment):
 * api/v1/dashboard (DashboardResult: the employee, the company's service domains, the first-time
 * flags, and the cards: today's attendance session from the employee's shift and the stored
 * attendance record, the company's announcements), api/get_quick_links (QuickLinkModelResponse),
 * api/menu_list (MenuListResponse) and api/sos_logs.
 */
final class DashboardEndpoints {

    static final DateTimeFormatter COMMON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SHORT_TIME = DateTimeFormatter.ofPattern("hh:mm a");

    private final StandInServer server;
    private final StandInState state;

    private DashboardEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(StandInServer server) {
        DashboardEndpoints d = new DashboardEndpoints(server);
        server.register("api/v1/dashboard", REQUIRED, d::dashboard);
        server.register("api/get_quick_links", REQUIRED, d::quickLinks);
        server.register("api/menu_list", REQUIRED, d::menuList);
        server.register("api/sos_logs", REQUIRED, d::sosLogs);
    }

    /** Today in the company's time zone. */
    LocalDate today(JsonObject company) {
        String zone = Json.str(company, "time_zone");
        ZoneId id = zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
        return java.time.Instant.ofEpochMilli(state.now()).atZone(id).toLocalDate();
    }

    private static JsonObject shift(JsonObject company, JsonObject employee) {
        for (JsonElement e : Json.array(company, "shifts")) {
            if (Json.str(e.getAsJsonObject(), "code").equals(Json.str(employee, "shift"))) {
                return e.getAsJsonObject();
            }
        }
        JsonArray shifts = Json.array(company, "shifts");
        return shifts.size() > 0 ? shifts.get(0).getAsJsonObject() : new JsonObject();
    }

    /** api/v1/dashboard {login_user_id}: the home screen of the signed-in employee. */
    JsonObject dashboard(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        if (r.has("login_user_id") && !r.str("login_user_id").isEmpty()
                && r.integer("login_user_id", -1) != Json.integer(employee, "login_user_id", 0)) {
            throw ApiException.invalid("This dashboard belongs to another user.");
        }
        String key = Json.str(company, "sub_domain_name");
        JsonObject settings = Json.obj(company, "settings");
        JsonObject reply = Json.status(true, null);
        reply.addProperty("user_id", Json.str(employee, "user_id"));
        reply.addProperty("employee_id", Json.str(employee, "emp_code"));
        reply.addProperty("employee_ref_id", Json.integer(employee, "login_user_id", 0));
        reply.addProperty("user_encrypt_id", encryptedUserId(employee));
        reply.addProperty("employee_name", Json.str(employee, "name"));
        reply.addProperty("profile_picture", Json.str(employee, "profile_picture"));
        reply.addProperty("date_of_birth", Json.str(employee, "dob"));
        reply.addProperty("date_of_join", Json.str(employee, "date_of_join"));
        reply.addProperty("company_name", Json.str(company, "company"));
        reply.addProperty("customer_name", Json.str(company, "customer_name"));
        reply.addProperty("logo", Json.str(company, "logo"));
        reply.addProperty("company_url", server.domainUrl(key));
        reply.addProperty("company_code", Json.str(company, "company_code"));
        reply.addProperty("time_zone", Json.str(company, "time_zone"));
        reply.addProperty("currency", Json.str(company, "currency"));
        reply.addProperty("main_color_code", Json.str(company, "main_color_code"));
        reply.addProperty("support_email_id", Json.str(company, "support_email_id"));
        reply.addProperty("mss_url", server.domainUrl(key + "-mss"));
        reply.addProperty("survey_details_is_mss", false);
        reply.addProperty("attendance_mss_flag", 1);
        reply.addProperty("attendance_mss_url", server.domainUrl(key + "-attendance"));
        reply.addProperty("shift_roster_mss_url", server.domainUrl(key + "-shift"));
        reply.addProperty("digital_supervisor_mss_url", server.domainUrl(key + "-digital"));
        reply.addProperty("leave_mss_url", server.domainUrl(key + "-leave"));
        reply.addProperty("retail_mss_url", server.domainUrl(key + "-retail"));
        reply.addProperty("tl_activities_flag", Json.integer(employee, "team_leader", 0));
        reply.addProperty("set_password", Json.integer(employee, "set_password", 0));
        reply.addProperty("set_profile", Json.integer(employee, "set_profile", 0));
        reply.addProperty("mobile_verify_flag", Json.integer(employee, "mobile_verify", 0));
        reply.addProperty("set_profile_verify_flag", 0);
        reply.addProperty("address_flag", Json.integer(settings, "reverse_geocode", 0));
        reply.addProperty("true_caller_flag", Json.integer(settings, "true_caller_flag", 0));
        reply.addProperty("skip_mobile_verify_flag", Json.integer(settings, "mobile_verify_skip_flag", 0));
        reply.addProperty("profile_gallery_enable_flag", Json.integer(settings, "profile_gallery_enable_flag", 0));
        reply.addProperty("first_page_location_flag", Json.integer(settings, "first_page_location_flag", 0));
        reply.addProperty("marqet_push_notification_params", Json.str(settings, "marqet_push_notification_params"));
        reply.addProperty("beat_flag", Json.integer(employee, "beat_flag", 0));
        reply.addProperty("notification_count", 0);
        reply.addProperty("attendance_message", "");
        reply.addProperty("local_db_data_flag", "0");
        reply.add("dashboard", cards(company, employee));
        return reply;
    }

    /** An opaque, stable id of the employee for the services that want one (digital supervisor). */
    String encryptedUserId(JsonObject employee) {
        String id = Json.str(employee, "encrypted_user_id");
        if (id.isEmpty()) {
            id = state.randomHex(12);
            employee.addProperty("encrypted_user_id", id);
        }
        return id;
    }

    private JsonArray cards(JsonObject company, JsonObject employee) {
        JsonArray cards = new JsonArray();
        cards.add(attendanceCard(company, employee));
        JsonArray announcements = new JsonArray();
        for (JsonElement e : Json.array(company, "announcements")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(a, "id", 0));
            row.addProperty("subject", Json.str(a, "title"));
            row.addProperty("message", Json.str(a, "description"));
            row.addProperty("created_at", Json.str(a, "date") + " 09:00:00");
            row.addProperty("type", "text");
            row.addProperty("url", "");
            row.addProperty("announcement_image", "");
            row.addProperty("is_pinned_flag", 0);
            announcements.add(row);
        }
        if (announcements.size() > 0) {
            JsonObject card = new JsonObject();
            card.addProperty("type", "announcements");
            card.addProperty("name", "Announcements");
            card.addProperty("type_icon", "");
            card.add("announcements", announcements);
            cards.add(card);
        }
        return cards;
    }

    /** Today's session of the employee's shift, with the check-in and check-out stored for today. */
    private JsonObject attendanceCard(JsonObject company, JsonObject employee) {
        LocalDate today = today(company);
        JsonObject shift = shift(company, employee);
        LocalTime start = LocalTime.parse(Json.str(shift, "start_time").isEmpty() ? "09:00:00" : Json.str(shift, "start_time"));
        LocalTime end = LocalTime.parse(Json.str(shift, "end_time").isEmpty() ? "18:00:00" : Json.str(shift, "end_time"));
        JsonObject grace = Json.obj(company, "attendance_grace");
        JsonObject record = state.attendance(Json.str(employee, "user_id"), today.toString());

        JsonObject session = new JsonObject();
        session.addProperty("id", Json.integer(shift, "id", 1));
        session.addProperty("name", Json.str(shift, "name"));
        session.addProperty("check_in_time", LocalDateTime.of(today, start).format(COMMON));
        session.addProperty("check_out_time", LocalDateTime.of(end.isBefore(start) ? today.plusDays(1) : today, end).format(COMMON));
        session.addProperty("early_grace_time", Json.integer(grace, "early_seconds", 3600));
        session.addProperty("late_grace_time", Json.integer(grace, "late_seconds", 900));
        session.addProperty("check_in_flag", 1);
        session.addProperty("check_out_flag", 1);
        session.addProperty("checked_in_flag", Json.str(record, "checked_in_time").isEmpty() ? 0 : 1);
        session.addProperty("checked_out_flag", Json.str(record, "checked_out_time").isEmpty() ? 0 : 1);
        session.addProperty("checked_in_time", Json.str(record, "checked_in_time"));
        session.addProperty("checked_out_time", Json.str(record, "checked_out_time"));
        session.addProperty("display_text", Json.str(shift, "name"));
        session.addProperty("display_time", start.format(SHORT_TIME) + " - " + end.format(SHORT_TIME));
        session.addProperty("open_shift_flag", 0);
        session.addProperty("open_shift_text", "");
        session.addProperty("check_out_selfie_flag", 0);
        JsonArray sessions = new JsonArray();
        sessions.add(session);

        JsonObject card = new JsonObject();
        card.addProperty("type", "attendance");
        card.addProperty("name", "Attendance");
        card.addProperty("type_icon", "");
        card.add("sessions", sessions);
        card.addProperty("i_am_off_flag", 0);
        card.add("i_am_off_data", new JsonArray());
        String dob = Json.str(employee, "dob");
        if (dob.length() == 10 && dob.substring(5).equals(today.toString().substring(5))) {
            card.addProperty("birthday_title", "Happy Birthday, " + Json.str(employee, "name") + "!");
            card.addProperty("birthday_content", "Everyone at " + Json.str(company, "company") + " wishes you a wonderful year ahead.");
        }
        return card;
    }

    /** api/get_quick_links {user_id}: the company's quick links (a call link gets the help desk number). */
    JsonObject quickLinks(ApiRequest r) {
        JsonObject company = state.company(Json.str(r.employee, "company"));
        JsonArray links = new JsonArray();
        for (JsonElement e : Json.array(company, "quick_links")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("name", Json.str(l, "name"));
            row.addProperty("icon", Json.str(l, "icon"));
            row.addProperty("type", Json.str(l, "type"));
            row.addProperty("web_url", Json.str(l, "web_url"));
            if (Json.str(l, "type").equals("call")) {
                row.addProperty("phone_head", "Help Desk");
                row.addProperty("phone_text", Json.str(company, "company_helpline"));
            }
            if (Json.str(l, "type").equals("email")) {
                row.addProperty("subject", "Help needed");
                row.addProperty("email_body", "");
                row.addProperty("web_url", Json.str(company, "company_helpline_email"));
            }
            links.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("quick_links", links);
        reply.add("categories_list", new JsonArray());
        return reply;
    }

    /** api/menu_list: the profile tab's header (the employee) and its menu. */
    JsonObject menuList(ApiRequest r) {
        JsonObject employee = r.employee;
        JsonObject company = state.company(Json.str(employee, "company"));
        JsonObject manager = state.employeeByUserId(Json.str(employee, "manager"));
        JsonObject place = null;
        for (JsonElement e : Json.array(company, "places")) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == Json.integer(employee, "place_id", -1)) {
                place = e.getAsJsonObject();
            }
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", Json.str(employee, "user_id"));
        profile.addProperty("emp_id", Json.str(employee, "emp_code"));
        profile.addProperty("employee_name", Json.str(employee, "name"));
        String[] names = Json.str(employee, "name").split(" ", 2);
        profile.addProperty("first_name", names[0]);
        profile.addProperty("last_name", names.length > 1 ? names[1] : "");
        profile.addProperty("role_name", Json.str(employee, "designation"));
        profile.addProperty("profile_picture", Json.str(employee, "profile_picture"));
        profile.addProperty("manager_name", Json.str(manager, "name"));
        profile.addProperty("branch_name", Json.str(place, "place_name"));
        profile.addProperty("profile_detail_flag", 0);
        JsonObject reply = Json.status(true, null);
        reply.add("profile", profile);
        reply.add("menu_array", Json.array(company, "menu").deepCopy());
        reply.addProperty("profile_page_location_flag", Json.integer(Json.obj(company, "settings"), "first_page_location_flag", 0));
        reply.addProperty("mark_bulk_attendance_flag", 0);
        reply.addProperty("full_and_final_flag", 0);
        reply.addProperty("separation_approved_flag", 0);
        reply.addProperty("terms_and_condition_link", Json.str(state.seed(), "terms_and_condition_link"));
        reply.addProperty("privacy_policy_link", Json.str(state.seed(), "privacy_policy_link"));
        return reply;
    }

    /** api/sos_logs {type, latitude, longitude}: records a tap on a quick link or banner. */
    JsonObject sosLogs(ApiRequest r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", Json.str(r.employee, "user_id"));
        entry.addProperty("type", r.str("type"));
        entry.addProperty("latitude", r.str("latitude"));
        entry.addProperty("longitude", r.str("longitude"));
        entry.addProperty("time", state.now());
        state.addLinkLog(entry);
        return Json.status(true, "Logged.");
    }
}
