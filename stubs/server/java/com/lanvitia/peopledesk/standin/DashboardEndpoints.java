/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the dashboard's
 * calls (home screen, profile tab, announcements, holidays, policies, notifications).
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * The dashboard's calls (DashboardActivity, HomeFragment, HomeAdapter, MyFragment and the
 * screens they open), each answered from the request and the stored state (StandInState, the
 * attendance area's session computation, DashboardStore):
 * <ul>
 * <li>api/v1/dashboard (DashboardResult): the employee, the service domains, the first-time
 * flags, the prompts waiting (force update, banners, birthday, rating, daily target, default
 * popup...) and the cards: today's attendance session with the break state and the I'm-off
 * choices, quick links, the team leader's activities, announcements, SOS banner, daily
 * feedback, sliders, profile completion.</li>
 * <li>The cards' own calls: api/dashboard_quick_links (v1 on the MSS domain), api/v2/tl_activities,
 * api/flash_operations_list, api/get_current_session_info, api/break_in_break_out, the I'm-off
 * applications, api/add_employee_daily_feedback, api/add_user_feedback,
 * api/add_dashboard_popup_log, api/seen_daily_target, api/birthday_notification_detail,
 * api/create_avail_employees, api/loan_api_log, api/avail_loan_eligibility, api/event_log,
 * api/get_quick_links, api/sos_logs, api/menu_list.</li>
 * <li>The screens the home opens: api/employee_announcement_list, api/update_employee_announcement,
 * api/get_employee_holidays, api/list_policy, api/notification_list,
 * api/notification_status_update.</li>
 * </ul>
 */
final class DashboardEndpoints {

    static final DateTimeFormatter COMMON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SHORT_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter HOLIDAY_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy, EEEE", Locale.ENGLISH);

    /** I'm-off choices: data_type -> the team leader area's request kind it files. */
    static final String[][] OFF_KINDS = {
            {"week_off", "weekoff"}, {"holiday", "holiday"}, {"marketoff", "marketoff"},
            {"absentoff", "absent"}, {"compensate", "compoff"}, {"dynamic_im_off", "im_off"}};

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
        server.register("api/dashboard_quick_links", REQUIRED, d::exploreMenu);
        server.register("api/v1/dashboard_quick_links", REQUIRED, d::exploreMenu);
        server.register("api/v2/tl_activities", REQUIRED, d::tlActivities);
        server.register("api/flash_operations_list", REQUIRED, d::flashOperations);
        server.register("api/get_current_session_info", REQUIRED, d::sessionInfo);
        server.register("api/break_in_break_out", REQUIRED, d::breakInOut);
        server.register("api/add_employee_daily_feedback", REQUIRED, d::dailyFeedback);
        server.register("api/add_user_feedback", REQUIRED, d::userFeedback);
        server.register("api/add_dashboard_popup_log", REQUIRED, d::popupLog);
        server.register("api/seen_daily_target", REQUIRED, d::seenTarget);
        server.register("api/birthday_notification_detail", REQUIRED, d::birthdaySeen);
        server.register("api/create_avail_employees", REQUIRED, d::createAvail);
        server.register("api/loan_api_log", REQUIRED, d::loanLog);
        server.register("api/avail_loan_eligibility", REQUIRED, d::availEligibility);
        server.register("api/event_log", REQUIRED, d::eventLog);
        server.register("api/employee_announcement_list", REQUIRED, d::announcementList);
        server.register("api/update_employee_announcement", REQUIRED, d::announcementDetail);
        server.register("api/get_employee_holidays", REQUIRED, d::holidays);
        server.register("api/list_policy", REQUIRED, d::policies);
        server.register("api/notification_list", REQUIRED, d::notificationList);
        server.register("api/notification_status_update", REQUIRED, d::notificationRead);
        server.register("api/group_insurance_interest", REQUIRED, d::insuranceInterest);
        // The I'm-off applications the seed's choices name (their "api"), each filing a request.
        for (JsonObject company : server.state().companies()) {
            for (JsonElement e : Json.array(d.store().company(company), "i_am_off")) {
                JsonObject option = e.getAsJsonObject();
                if (!Json.str(option, "api").isEmpty()) {
                    server.register("api/" + Json.str(option, "api"), REQUIRED, r -> d.applyOff(r, Json.str(option, "api")));
                }
            }
        }
    }

    DashboardStore store() {
        return DashboardStore.of(state);
    }

    /** Today in the company's time zone. */
    LocalDate today(JsonObject company) {
        return AttendanceEndpoints.now(state, company).toLocalDate();
    }

    static String userId(ApiRequest r) {
        return Json.str(r.employee, "user_id");
    }

    JsonObject settingsOf(JsonObject company) {
        return store().company(company);
    }

    /** The employee's home settings: the company's, with the entries the seed adds for the employee. */
    JsonObject settingsOf(JsonObject company, JsonObject employee) {
        return store().home(company, Json.str(employee, "user_id"));
    }

    // ------------------------------------------------------------------ the home screen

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
        JsonObject home = settingsOf(company, employee);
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
        reply.addProperty("faces_flag", Json.integer(employee, "faces_flag", 0));
        reply.addProperty("offline_flag", Json.integer(employee, "offline_flag", 0));
        reply.addProperty("notification_count", store().unreadCount(userId(r)));
        reply.addProperty("local_db_data_flag", "0");
        reply.addProperty("quick_links_flag", Json.integer(home, "quick_links_flag", 0));
        reply.addProperty("quick_links_icon", Json.str(home, "quick_links_icon"));
        reply.addProperty("chatbot_flag", Json.integer(home, "chatbot_flag", 0));
        reply.addProperty("flash_operations", Json.integer(home, "flash_operations", 0));
        reply.addProperty("session_wise_attendance_flag", Json.integer(home, "session_wise_attendance_flag", 0));
        reply.addProperty("session_flash_flag", Json.integer(home, "session_flash_flag", 0));
        JsonObject marqet = Json.obj(home, "marqet");
        reply.addProperty("marqet_bottom_menu_flag", Json.integer(marqet, "flag", 0));
        reply.addProperty("marqet_bottom_menu_redirect_url", Json.integer(marqet, "flag", 0) == 1 ? marqetUrl(company, marqet) : "");
        reply.add("sticybars", Json.array(home, "sticky").deepCopy());
        AttendanceEndpoints.addDashboardFields(state, company, employee, reply);
        addPrompts(r, company, reply);
        reply.addProperty("attendance_message", attendanceMessage(company, employee));
        reply.add("dashboard", cards(r, company, employee));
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

    /**
     * A seeded image: the name of one of the stand-in's own pictures (stubs/server/resources/
     * standin-images, e.g. "banner-loan.png") becomes its URL on the company's domain; an empty
     * value or a URL stays as it is.
     */
    String image(JsonObject company, String value) {
        return value.matches("[a-z-]+\\.png")
                ? server.domainUrl(Json.str(company, "sub_domain_name")) + "files/standin-images/" + value : value;
    }

    /** The seeded images (image_url, refermax_image_url, banner) of a copied object, as image() gives them. */
    private JsonObject images(JsonObject company, JsonObject copy) {
        for (String key : new String[]{"image_url", "refermax_image_url", "banner"}) {
            if (copy.has(key)) {
                copy.addProperty(key, image(company, Json.str(copy, key)));
            }
        }
        return copy;
    }

    private JsonArray images(JsonObject company, JsonArray copy) {
        for (JsonElement e : copy) {
            images(company, e.getAsJsonObject());
        }
        return copy;
    }

    /** The MarQet page, served by the stand-in (made on first use). */
    synchronized String marqetUrl(JsonObject company, JsonObject marqet) {
        String path = Json.str(marqet, "path");
        if (path.isEmpty()) {
            String html = "<html><head><title>MarQet</title></head><body><h1>MarQet</h1><p>"
                    + Json.str(marqet, "text") + "</p></body></html>";
            path = state.storeFile("marqet", "home", "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            marqet.addProperty("path", path);
        }
        return server.domainUrl(Json.str(company, "sub_domain_name")) + path;
    }

    /**
     * The prompts the home shows after it loads, in the app's order of precedence (the app shows
     * the first that applies): force update, first-time screens (top-level flags above),
     * restricted login, full-screen banners, birthday (on the card), rating, SOS thanks, daily
     * target; then default popup, redirection popup.
     */
    private void addPrompts(ApiRequest r, JsonObject company, JsonObject reply) {
        String user = userId(r);
        JsonObject p = store().prompts(user);
        JsonObject force = Json.obj(p, "force_update");
        int appVersion = r.integer("AppVersionCode", 0);
        boolean update = force.size() > 0 && appVersion < Json.integer(force, "latest_version", 0);
        reply.addProperty("update_flag", update ? 1 : 0);
        reply.addProperty("force_update_mandatory_flag", Json.integer(force, "mandatory", 0));
        reply.addProperty("force_update_mobile_latest_version", Json.integer(force, "latest_version", 0));
        reply.addProperty("force_update_non_mandatory_grace_days", Json.integer(force, "grace_days", 24));
        reply.addProperty("force_update_title", Json.str(force, "title"));
        reply.addProperty("force_update_message", Json.str(force, "message"));
        reply.addProperty("force_update_version", Json.str(force, "version"));
        reply.add("force_update_data", Json.array(force, "data").deepCopy());

        JsonObject restrict = Json.obj(p, "restrict_login");
        reply.addProperty("qpedia_restrict_login", restrict.size() > 0 ? 1 : 0);
        reply.addProperty("qpedia_restrict_message", Json.str(restrict, "message"));
        reply.addProperty("qpedia_redirect_url", Json.str(restrict, "url"));

        JsonArray banners = new JsonArray();
        for (JsonElement e : Json.array(p, "banners")) {
            if (!store().bannerSeen(user, Json.integer(e.getAsJsonObject(), "id", 0))) {
                JsonObject b = images(company, e.getAsJsonObject().deepCopy());
                b.addProperty("type_id", String.valueOf(Json.integer(b, "id", 0)));
                banners.add(b);
            }
        }
        reply.add("dashboard_popup", banners);

        reply.addProperty("rating_flag", Json.flag(p, "rating_due") && !store().hasRated(user) ? 1 : 0);
        // Ratings above this value are sent on to the store review; the rest get a thank-you.
        reply.addProperty("rating_value", Json.integer(settingsOf(company), "rating_store_threshold", 3));

        JsonObject sos = Json.obj(p, "sos_thanks");
        boolean sosDue = sos.size() > 0 && !Json.flag(sos, "seen");
        reply.addProperty("sos_thanks_flag", sosDue ? 1 : 0);
        reply.addProperty("sos_thanks_url", Json.str(sos, "url"));
        LocalDate today = today(company);
        String dob = Json.str(r.employee, "dob");
        boolean birthdayDue = dob.length() == 10 && dob.substring(5).equals(today.toString().substring(5))
                && !store().isBirthdaySeen(user, today.getYear());
        if (sosDue && !update && restrict.size() == 0 && banners.size() == 0 && !birthdayDue
                && reply.get("rating_flag").getAsInt() == 0) {
            // The thank-you image (the answer to the employee's earlier SOS call) is shown once,
            // on the load where no earlier prompt of the app's order comes first.
            sos.addProperty("seen", 1);
        }

        JsonObject target = Json.obj(p, "daily_target");
        reply.addProperty("daily_target", target.size() > 0 && !store().isTargetSeen(user, today(company).toString()) ? 1 : 0);

        JsonObject popup = Json.obj(p, "default_popup");
        boolean popupDue = popup.size() > 0 && !defaultPopupDone(user, popup);
        reply.addProperty("default_popup_flag", popupDue);
        reply.add("default_popup_data", popupDue ? popup.deepCopy() : new JsonObject());

        JsonObject redirect = Json.obj(p, "pop_redirect");
        reply.addProperty("popRedirectFlag", redirect.size() > 0 ? 1 : 0);
        reply.addProperty("popTitle", Json.str(redirect, "title"));
        reply.addProperty("popSubTitle", Json.str(redirect, "sub_title"));
        reply.addProperty("popDescription", Json.str(redirect, "description"));
        reply.addProperty("popUrl", Json.str(redirect, "url"));
    }

    /**
     * A default popup that asks for an HR document is done once the employee has it signed (the
     * HR documents area's store); any other popup once the employee was shown the document.
     */
    private boolean defaultPopupDone(String user, JsonObject popup) {
        String type = Json.str(popup, "api_url");
        if (Json.flag(popup, "signature_flag")) {
            return state.hrDocs().signature(user, type) != null;
        }
        return Json.flag(popup, "done");
    }

    private String attendanceMessage(JsonObject company, JsonObject employee) {
        JsonObject off = todaysOff(company, employee);
        return off == null ? "" : "You have applied " + Json.str(off, "name") + " for today.";
    }

    private JsonArray cards(ApiRequest r, JsonObject company, JsonObject employee) {
        JsonObject home = settingsOf(company, employee);
        JsonArray order = Json.array(home, "cards");
        if (order.size() == 0) {
            order.add("attendance");
            order.add("announcements");
        }
        JsonArray cards = new JsonArray();
        for (JsonElement e : order) {
            JsonObject card = card(r, company, employee, e.getAsString());
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    private JsonObject card(ApiRequest r, JsonObject company, JsonObject employee, String type) {
        JsonObject home = settingsOf(company, employee);
        JsonObject card = new JsonObject();
        card.addProperty("type", type);
        card.addProperty("type_icon", "");
        switch (type) {
            case "attendance":
                return attendanceCard(company, employee);
            case "quick_links":
                card.addProperty("name", Json.str(Json.obj(home, "quick_links_card"), "name"));
                return Json.array(home, "explore_menu").size() > 0 ? card : null;
            case "tl_activity":
                if (Json.integer(employee, "team_leader", 0) != 1) {
                    return null;
                }
                card.addProperty("name", "My Team");
                return card;
            case "announcements": {
                JsonArray rows = new JsonArray();
                for (JsonObject a : store().announcements(company)) {
                    if (rows.size() < 5) {
                        rows.add(announcementRow(a, false));
                    }
                }
                card.addProperty("name", "Announcements");
                card.add("announcements", rows);
                return rows.size() > 0 ? card : null;
            }
            case "sos_banners": {
                JsonObject sos = Json.obj(home, "sos_banner");
                if (sos.size() == 0) {
                    return null;
                }
                card.addProperty("name", Json.str(sos, "name"));
                card.add("sos_banner", images(company, sos.deepCopy()));
                return card;
            }
            case "feedback": {
                JsonObject feedback = Json.obj(home, "feedback");
                if (feedback.size() == 0 || store().dailyFeedback(userId(r), today(company).toString()) != null) {
                    return null;
                }
                card.addProperty("title_text", Json.str(feedback, "title_text"));
                card.add("feedback_master", images(company, Json.array(feedback, "masters").deepCopy()));
                return card;
            }
            case "slider":
            case "big_slider": {
                JsonArray slides = Json.array(home, type.equals("slider") ? "sliders" : "big_sliders");
                if (slides.size() == 0) {
                    return null;
                }
                card.add("slider", images(company, slides.deepCopy()));
                return card;
            }
            case "loan_integration":
            case "refer_max": {
                JsonObject banner = Json.obj(home, type);
                if (banner.size() == 0) {
                    return null;
                }
                for (java.util.Map.Entry<String, JsonElement> f : banner.entrySet()) {
                    card.add(f.getKey(), f.getValue().deepCopy());
                }
                return images(company, card);
            }
            case "session_attendance":
                return Json.flag(home, "session_wise_attendance_flag") ? sessionRow(company, employee) : null;
            case "digital_supervisor":
                return TasksDsState.digitalSupervisorCard(state, userId(r));
            case "profile_section": {
                int percent = WorkProfileEndpoints.score(state, employee);
                if (percent >= 100) {
                    return null;
                }
                card.addProperty("title_text", "Complete your profile");
                card.addProperty("description", "Your work profile is " + percent + "% complete. Add the missing details.");
                card.addProperty("complete_percentage", String.valueOf(percent));
                return card;
            }
            default:
                return null;
        }
    }

    /**
     * An announcement as the home card reads it (created_at "yyyy-MM-dd HH:mm:ss"; an empty type
     * opens the app's own detail screen) or, shown, as the list screens show it ("dd MMM yyyy").
     */
    static JsonObject announcementRow(JsonObject a, boolean shown) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(a, "id", 0));
        row.addProperty("subject", Json.str(a, "title"));
        row.addProperty("message", Json.str(a, "description"));
        String date = Json.str(a, "date");
        row.addProperty("created_at", date.length() != 10 ? date
                : shown ? LocalDate.parse(date).format(SHOWN_DATE) : date + " 09:00:00");
        row.addProperty("type", "");
        row.addProperty("url", "");
        row.addProperty("announcement_image", Json.str(a, "image"));
        row.addProperty("is_pinned_flag", Json.integer(a, "pinned", 0));
        return row;
    }

    /**
     * Today's attendance card: the session as the attendance area computes it (shift window,
     * stored check-in and check-out), the break state (0 none, 1 may start a break, 2 on a break)
     * and the I'm-off choices while the employee has neither checked in nor applied one today.
     */
    private JsonObject attendanceCard(JsonObject company, JsonObject employee) {
        LocalDate today = today(company);
        JsonObject home = settingsOf(company, employee);
        JsonObject session = AttendanceEndpoints.session(state, company, employee);
        JsonArray sessions = new JsonArray();
        sessions.add(session);

        JsonObject card = new JsonObject();
        card.addProperty("type", "attendance");
        card.addProperty("subType", "Y");
        card.addProperty("name", "Attendance");
        card.addProperty("type_icon", "");
        card.add("sessions", sessions);
        AttendanceEndpoints.addCardFields(state, company, employee, card);

        JsonObject record = breakRecord(company, employee);
        JsonObject brk = new JsonObject();
        brk.addProperty("break_status", breakStatus(company, record));
        brk.addProperty("break_in_button", "Break In");
        brk.addProperty("break_out_button", "Break Out");
        card.add("break", brk);

        boolean checkedIn = Json.integer(session, "checked_in_flag", 0) == 1;
        JsonArray off = new JsonArray();
        if (!checkedIn && todaysOff(company, employee) == null) {
            for (JsonElement e : Json.array(home, "i_am_off")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject row = Json.row(Json.integer(o, "id", 0), Json.str(o, "name"));
                row.addProperty("data_type", Json.str(o, "data_type"));
                row.addProperty("api", Json.str(o, "api"));
                row.addProperty("default_date", today.toString());
                off.add(row);
            }
        }
        card.addProperty("i_am_off_flag", off.size() > 0 ? 1 : 0);
        card.add("i_am_off_data", off);

        JsonObject target = Json.obj(store().prompts(Json.str(employee, "user_id")), "daily_target");
        if (target.size() > 0) {
            card.add("daily_target", target.deepCopy());
        }
        String dob = Json.str(employee, "dob");
        if (dob.length() == 10 && dob.substring(5).equals(today.toString().substring(5))
                && !store().isBirthdaySeen(Json.str(employee, "user_id"), today.getYear())) {
            card.addProperty("birthday_title", "Happy Birthday, " + Json.str(employee, "name") + "!");
            card.addProperty("birthday_content", "Everyone at " + Json.str(company, "company") + " wishes you a wonderful year ahead.");
        }
        return card;
    }

    /** The attendance record of the employee's current shift day (where breaks are kept). */
    JsonObject breakRecord(JsonObject company, JsonObject employee) {
        AttendanceEndpoints.Window w = AttendanceEndpoints.currentWindow(state, company, employee);
        return state.attendance(Json.str(employee, "user_id"), w.day.toString());
    }

    /** 0: no break possible (breaks off, not checked in, or checked out); 1: may start one; 2: on a break. */
    int breakStatus(JsonObject company, JsonObject record) {
        if (!Json.flag(settingsOf(company), "break_flag") || Json.str(record, "checked_in_time").isEmpty()
                || !Json.str(record, "checked_out_time").isEmpty()) {
            return 0;
        }
        JsonArray breaks = Json.array(record, "breaks");
        if (breaks.size() > 0 && Json.str(breaks.get(breaks.size() - 1).getAsJsonObject(), "end").isEmpty()) {
            return 2;
        }
        return 1;
    }

    /** api/break_in_break_out {action_flag 1 start, 2 end}: starts or ends a break of the shift. */
    JsonObject breakInOut(ApiRequest r) throws ApiException {
        JsonObject company = r.company;
        JsonObject record = breakRecord(company, r.employee);
        int status = breakStatus(company, record);
        int action = r.integer("action_flag", 0);
        String now = AttendanceEndpoints.now(state, company).format(COMMON);
        if (action == 1) {
            if (status == 0) {
                throw ApiException.invalid(Json.flag(settingsOf(company), "break_flag")
                        ? "Please check in before you start a break." : "Breaks are not enabled for you.");
            }
            if (status == 2) {
                throw ApiException.invalid("You are already on a break.");
            }
            JsonArray breaks = Json.array(record, "breaks");
            JsonObject b = new JsonObject();
            b.addProperty("start", now);
            b.addProperty("end", "");
            breaks.add(b);
            record.add("breaks", breaks);
            return Json.status(true, "Your break has started at " + now.substring(11, 16) + ".");
        } else if (action == 2) {
            if (status != 2) {
                throw ApiException.invalid("You are not on a break.");
            }
            JsonArray breaks = Json.array(record, "breaks");
            JsonObject last = breaks.get(breaks.size() - 1).getAsJsonObject();
            last.addProperty("end", now);
            long minutes = java.time.Duration.between(LocalDateTime.parse(Json.str(last, "start"), COMMON),
                    LocalDateTime.parse(now, COMMON)).toMinutes();
            return Json.status(true, "Welcome back. Your break lasted " + minutes + " min.");
        }
        throw ApiException.invalid("Please choose break in or break out.");
    }

    /** The I'm-off request the employee filed for today, null when none. */
    JsonObject todaysOff(JsonObject company, JsonObject employee) {
        String today = today(company).toString();
        for (String[] kind : OFF_KINDS) {
            for (JsonObject req : TeamLeaderState.of(state).requests(kind[1])) {
                if (Json.str(req, "user_id").equalsIgnoreCase(Json.str(employee, "user_id"))
                        && today.equals(Json.str(req, "date")) && Json.flag(req, "from_dashboard")
                        && Json.integer(req, "approval_flag", 0) != 2) {
                    return req;
                }
            }
        }
        return null;
    }

    /**
     * An I'm-off application ("api/" + the choice's api) {latitude, longitude[, id]}: files a request
     * of the choice's kind for today, for the employee's manager to decide (team leader area).
     */
    JsonObject applyOff(ApiRequest r, String api) throws ApiException {
        JsonObject option = null;
        for (JsonElement e : Json.array(settingsOf(r.company, r.employee), "i_am_off")) {
            if (Json.str(e.getAsJsonObject(), "api").equals(api)
                    && (!r.has("id") || r.integer("id", -1) == Json.integer(e.getAsJsonObject(), "id", 0))) {
                option = e.getAsJsonObject();
            }
        }
        if (option == null) {
            throw ApiException.invalid("This option is not available to you.");
        }
        JsonObject record = breakRecord(r.company, r.employee);
        if (!Json.str(record, "checked_in_time").isEmpty()) {
            throw ApiException.invalid("You have already checked in today.");
        }
        if (todaysOff(r.company, r.employee) != null) {
            throw ApiException.invalid("You have already applied " + Json.str(todaysOff(r.company, r.employee), "name") + " for today.");
        }
        String kind = "im_off";
        for (String[] k : OFF_KINDS) {
            if (k[0].equals(Json.str(option, "data_type"))) {
                kind = k[1];
            }
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("date", today(r.company).toString());
        fields.addProperty("name", Json.str(option, "name"));
        fields.addProperty("reason", Json.str(option, "name") + " applied from the home screen");
        fields.addProperty("latitude", r.str("latitude"));
        fields.addProperty("longitude", r.str("longitude"));
        fields.addProperty("from_dashboard", 1);
        TeamLeaderState.of(state).add(kind, userId(r), fields);
        JsonObject manager = state.employeeByUserId(Json.str(r.employee, "manager"));
        return Json.status(true, Json.str(option, "name") + " applied for today."
                + (manager == null ? "" : " " + Json.str(manager, "name") + " will review it."));
    }

    // ------------------------------------------------------------------ the cards' own calls

    /** api/dashboard_quick_links, api/v1/dashboard_quick_links: the home quick-links card's menu. */
    JsonObject exploreMenu(ApiRequest r) {
        JsonObject home = settingsOf(r.company, r.employee);
        JsonArray menu = new JsonArray();
        for (JsonElement e : Json.array(home, "explore_menu")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (Json.str(m, "type").equals("help_desk")) {
                if (Json.str(m, "helpdesk_phone").isEmpty()) {
                    m.addProperty("helpdesk_phone", Json.str(r.company, "company_helpline"));
                }
                if (Json.str(m, "helpdesk_email").isEmpty()) {
                    m.addProperty("helpdesk_email", Json.str(r.company, "company_helpline_email"));
                }
            }
            menu.add(m);
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("mark_bulk_attendance_flag",
                AttendanceEndpoints.flag(state, r.company, r.employee, "mark_bulk_attendance_flag"));
        reply.add("menu_array", menu);
        return reply;
    }

    /**
     * api/v2/tl_activities: the team leader's activity tiles (block_flag 1 shown on the home), with
     * the team size on My Team. The seed offers no Approvals tile (tl_approvals): that section of
     * TeamLeaderActivity lies outside this commit, so the tile would open an empty page.
     */
    JsonObject tlActivities(ApiRequest r) throws ApiException {
        if (Json.integer(r.employee, "team_leader", 0) != 1) {
            throw ApiException.invalid("Team activities are for team leaders only.");
        }
        String manager = userId(r);
        int team = 0;
        for (JsonObject e : state.employees(Json.str(r.employee, "company"))) {
            if (Json.str(e, "manager").equalsIgnoreCase(manager)) {
                team++;
            }
        }
        JsonArray activity = new JsonArray();
        for (JsonElement e : Json.array(settingsOf(r.company, r.employee), "tl_activities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String type = Json.str(a, "type");
            a.addProperty("tl_count", type.equals("my_team") ? team : 0);
            activity.add(a);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("activity", activity);
        return reply;
    }

    /**
     * api/flash_operations_list: the flash cards shown over the home: a check-in reminder while
     * the employee's shift is open and they have not checked in.
     */
    JsonObject flashOperations(ApiRequest r) {
        JsonObject session = AttendanceEndpoints.session(state, r.company, r.employee);
        JsonArray list = new JsonArray();
        if (Json.integer(session, "checked_in_flag", 0) == 0) {
            JsonObject flash = new JsonObject();
            flash.addProperty("type", "attendance");
            flash.addProperty("sub_type", "Y");
            flash.addProperty("legend", "Attendance");
            flash.addProperty("icon", "");
            flash.addProperty("emp_name", Json.str(r.employee, "name"));
            JsonObject content = new JsonObject();
            content.addProperty("content_title", "You have not checked in yet");
            content.addProperty("content_description", Json.str(session, "name") + " " + Json.str(session, "display_time"));
            content.addProperty("content_button", "Check In");
            content.addProperty("image", "");
            content.addProperty("redirect_url", "");
            content.addProperty("skip_flag", 1);
            JsonArray contents = new JsonArray();
            contents.add(content);
            flash.add("content", contents);
            // The shift block is a dashboard row (its sessions, shift name and times), as the
            // attendance card carries it.
            JsonObject shift = new JsonObject();
            JsonArray sessions = new JsonArray();
            sessions.add(session.deepCopy());
            shift.add("sessions", sessions);
            AttendanceEndpoints.addCardFields(state, r.company, r.employee, shift);
            JsonArray shifts = new JsonArray();
            shifts.add(shift);
            flash.add("shifts", shifts);
            list.add(flash);
        }
        JsonObject ops = new JsonObject();
        ops.add("flash_list", list);
        JsonObject reply = Json.status(true, null);
        JsonObject tmp = new JsonObject();
        AttendanceEndpoints.addDashboardFields(state, r.company, r.employee, tmp);
        reply.add("attendance_type", tmp.get("attendance_type"));
        reply.add("flash_operations_list", ops);
        return reply;
    }

    /** api/get_current_session_info: the session card (DashboardResult with one session_attendance row). */
    JsonObject sessionInfo(ApiRequest r) {
        JsonArray dashboard = new JsonArray();
        dashboard.add(sessionRow(r.company, r.employee));
        JsonObject reply = Json.status(true, null);
        reply.add("dashboard", dashboard);
        reply.addProperty("label_one", "Session attendance");
        reply.addProperty("label_two", "Check in to start your session");
        reply.addProperty("image", "");
        return reply;
    }

    /** The session_attendance row: the current session with its from/to labels. */
    JsonObject sessionRow(JsonObject company, JsonObject employee) {
        JsonObject session = AttendanceEndpoints.session(state, company, employee);
        session.addProperty("from_title", "From");
        session.addProperty("from_value", Json.str(session, "display_time").split(" - ")[0]);
        session.addProperty("to_title", "To");
        String[] times = Json.str(session, "display_time").split(" - ");
        session.addProperty("to_value", times.length > 1 ? times[1] : "");
        JsonArray sessions = new JsonArray();
        sessions.add(session);
        JsonObject row = new JsonObject();
        row.addProperty("type", "session_attendance");
        row.add("sessions", sessions);
        row.addProperty("label_message", Json.integer(session, "checked_out_flag", 0) == 1
                ? "You have completed this session." : "");
        AttendanceEndpoints.addCardFields(state, company, employee, row);
        return row;
    }

    /**
     * api/add_employee_daily_feedback {rating_id, comment, suggestion_id?}: today's feedback (one a
     * day); a suggestion sent must be one of the rating's (the mood notification sends the rating
     * alone, with an empty comment).
     */
    JsonObject dailyFeedback(ApiRequest r) throws ApiException {
        JsonObject master = null;
        for (JsonElement e : Json.array(Json.obj(settingsOf(r.company), "feedback"), "masters")) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == r.integer("rating_id", -1)) {
                master = e.getAsJsonObject();
            }
        }
        if (master == null) {
            throw ApiException.invalid("Please choose how your day was.");
        }
        String day = today(r.company).toString();
        if (store().dailyFeedback(userId(r), day) != null) {
            throw ApiException.invalid("You have already shared your feedback today.");
        }
        JsonArray suggestions = Json.array(master, "suggestions");
        String suggestion = "";
        if (r.has("suggestion_id")) {
            for (JsonElement s : suggestions) {
                if (Json.integer(s.getAsJsonObject(), "id", 0) == r.integer("suggestion_id", -1)) {
                    suggestion = Json.str(s.getAsJsonObject(), "name");
                }
            }
            if (suggestion.isEmpty()) {
                throw ApiException.invalid("Please choose one of the suggestions.");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId(r));
        entry.addProperty("date", day);
        entry.addProperty("rating_id", Json.integer(master, "id", 0));
        entry.addProperty("rating", Json.str(master, "name"));
        entry.addProperty("suggestion", suggestion);
        entry.addProperty("comment", r.str("comment"));
        store().addDailyFeedback(entry);
        return Json.status(true, "Thank you for your feedback.");
    }

    /** api/add_user_feedback {rating 1-5, comments}: the employee's rating of the app. */
    JsonObject userFeedback(ApiRequest r) throws ApiException {
        int rating = r.integer("rating", 0);
        if (rating < 1 || rating > 5) {
            throw ApiException.invalid("Please rate the app from 1 to 5 stars.");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId(r));
        entry.addProperty("rating", rating);
        entry.addProperty("comments", r.str("comments"));
        entry.addProperty("time", AttendanceEndpoints.now(state, r.company).format(COMMON));
        store().addRating(entry);
        return Json.status(true, "Thank you for rating us.");
    }

    /** api/add_dashboard_popup_log {banner_id}: the employee has seen a full-screen banner. */
    JsonObject popupLog(ApiRequest r) throws ApiException {
        int id = r.integer("banner_id", -1);
        boolean known = false;
        for (JsonElement e : Json.array(store().prompts(userId(r)), "banners")) {
            known |= Json.integer(e.getAsJsonObject(), "id", 0) == id;
        }
        if (!known) {
            throw ApiException.invalid("This banner is no longer shown.");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId(r));
        entry.addProperty("banner_id", id);
        entry.addProperty("time", AttendanceEndpoints.now(state, r.company).format(COMMON));
        store().addPopupLog(entry);
        return Json.status(true, null);
    }

    /** api/seen_daily_target {seen_flag 1}: today's target has been seen. */
    JsonObject seenTarget(ApiRequest r) throws ApiException {
        if (r.integer("seen_flag", 0) != 1) {
            throw ApiException.invalid("Nothing to record.");
        }
        store().targetSeen(userId(r), today(r.company).toString());
        return Json.status(true, null);
    }

    /** api/birthday_notification_detail: the birthday wish has been seen (this year). */
    JsonObject birthdaySeen(ApiRequest r) {
        store().birthdaySeen(userId(r), today(r.company).getYear());
        return Json.status(true, "Thank you, " + Json.str(r.employee, "name").split(" ")[0] + "! Have a great day.");
    }

    /** api/avail_loan_eligibility {emp_id}: whether the employee may ask for a salary loan. */
    JsonObject availEligibility(ApiRequest r) {
        JsonObject loan = Json.obj(settingsOf(r.company), "loan_integration");
        boolean eligible = loan.size() > 0 && !Json.str(r.employee, "date_of_join").isEmpty()
                && LocalDate.parse(Json.str(r.employee, "date_of_join"))
                .isBefore(today(r.company).minusMonths(Json.integer(loan, "min_service_months", 6)));
        boolean applied = false;
        for (JsonObject a : store().availRequests()) {
            applied |= Json.str(a, "user_id").equalsIgnoreCase(userId(r));
        }
        JsonObject reply = Json.status(true, eligible ? (applied ? "You have already asked for a salary advance. Continue in "
                + Json.str(loan, "partner_name") + "." : "You can ask for a salary advance of up to half your monthly pay. Continue?")
                : "You can ask for a salary advance after "
                + Json.integer(loan, "min_service_months", 6) + " months of service.");
        reply.addProperty("eligible_flag", eligible ? 1 : 0);
        reply.addProperty("already_applied", applied ? 1 : 0);
        return reply;
    }

    /** api/create_avail_employees {emp_id, type}: the employee's request for a salary loan. */
    JsonObject createAvail(ApiRequest r) throws ApiException {
        JsonObject loan = Json.obj(settingsOf(r.company), "loan_integration");
        if (loan.size() == 0) {
            throw ApiException.invalid("Salary advances are not offered by your company.");
        }
        if (!r.str("emp_id").equalsIgnoreCase(Json.str(r.employee, "emp_code"))) {
            throw ApiException.invalid("You can ask for a salary advance for yourself only.");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId(r));
        // The profile menu sends no type: the company's loan partner is meant.
        entry.addProperty("type", r.str("type").isEmpty() ? Json.str(loan, "loan_module") : r.str("type"));
        entry.addProperty("time", AttendanceEndpoints.now(state, r.company).format(COMMON));
        store().addAvailRequest(entry);
        JsonObject reply = Json.status(true, "Your request has been shared with " + Json.str(loan, "partner_name")
                + ". Continue in their app to complete it.");
        reply.addProperty("package_name", Json.str(loan, "package_name"));
        reply.addProperty("type", r.str("type"));
        return reply;
    }

    /**
     * api/group_insurance_interest (the home slider's internal call, "api" + its reference): notes
     * the employee's interest in family health cover, once.
     */
    JsonObject insuranceInterest(ApiRequest r) throws ApiException {
        for (JsonObject e : store().eventLogs()) {
            if (Json.str(e, "user_id").equalsIgnoreCase(userId(r)) && Json.str(e, "type").equals("insurance_interest")) {
                throw ApiException.invalid("We have already noted your interest. HR will call you.");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId(r));
        entry.addProperty("type", "insurance_interest");
        store().addEventLog(entry);
        JsonObject reply = Json.status(true, "Thank you. HR will call you about family health cover this week.");
        reply.addProperty("type", "");
        return reply;
    }

    /** api/loan_api_log {type, click_type}: a tap on the loan banner's prompt. */
    JsonObject loanLog(ApiRequest r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId(r));
        entry.addProperty("type", r.str("type"));
        entry.addProperty("click_type", r.str("click_type"));
        store().addLoanLog(entry);
        return Json.status(true, null);
    }

    /** api/event_log {type, sub_type, type_id, click_type}: a tap on a home tile or banner. */
    JsonObject eventLog(ApiRequest r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId(r));
        for (String key : new String[]{"type", "sub_type", "type_id", "click_type"}) {
            entry.addProperty(key, r.str(key));
        }
        store().addEventLog(entry);
        return Json.status(true, null);
    }

    /** api/get_quick_links {user_id}: the company's quick links (a call link carries the help desk number). */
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
                // The app dials the number it finds in web_url.
                row.addProperty("phone_head", "Help Desk");
                row.addProperty("phone_text", "Call " + Json.str(company, "company_helpline") + "?");
                row.addProperty("web_url", Json.str(company, "company_helpline"));
            }
            if (Json.str(l, "type").equals("email")) {
                row.addProperty("subject", "Help needed");
                row.addProperty("email_body", "");
                row.addProperty("web_url", Json.str(company, "company_helpline_email"));
            }
            links.add(row);
        }
        for (JsonElement e : Json.array(settingsOf(company, r.employee), "quick_links")) {
            links.add(e.getAsJsonObject().deepCopy());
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
        JsonObject place = AttendanceEndpoints.place(company, Json.integer(employee, "place_id", -1));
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
        JsonObject home = settingsOf(company, employee);
        JsonObject reply = Json.status(true, null);
        reply.add("profile", profile);
        JsonObject work = Json.obj(home, "work_profile").deepCopy();
        if (work.size() > 0) {
            work.addProperty("complete_percentage", String.valueOf(WorkProfileEndpoints.score(state, employee)));
        }
        reply.add("work_profile", work);
        JsonArray menu = Json.array(company, "menu").deepCopy();
        for (JsonElement e : Json.array(home, "menu")) {
            menu.add(e.getAsJsonObject().deepCopy());
        }
        reply.add("menu_array", menu);
        reply.addProperty("profile_page_location_flag", Json.integer(Json.obj(company, "settings"), "first_page_location_flag", 0));
        reply.addProperty("mark_bulk_attendance_flag", AttendanceEndpoints.flag(state, company, employee, "mark_bulk_attendance_flag"));
        reply.addProperty("full_and_final_flag", 0);
        reply.addProperty("separation_approved_flag", 0);
        reply.addProperty("refer_friend_text", Json.str(home, "refer_friend_text"));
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

    // ------------------------------------------------------------------ announcements, holidays, policies

    /** Page numbers and sizes as the list screens send them ("1", "10"). */
    static int[] page(ApiRequest r) throws ApiException {
        int page = r.integer("page_no", 1);
        int size = r.integer("per_page_count", 10);
        if (page < 1 || size < 1) {
            throw ApiException.invalid("Invalid page.");
        }
        return new int[]{page, size};
    }

    /** api/employee_announcement_list {page_no, per_page_count}: the company's announcements, newest first. */
    JsonObject announcementList(ApiRequest r) throws ApiException {
        int[] p = page(r);
        List<JsonObject> all = store().announcements(r.company);
        JsonArray rows = new JsonArray();
        for (int i = (p[0] - 1) * p[1]; i < Math.min(all.size(), p[0] * p[1]); i++) {
            rows.add(announcementRow(all.get(i), true));
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total_count", all.size());
        reply.add("response", rows);
        return reply;
    }

    /** api/update_employee_announcement {announcement_id}: opens one announcement (marked read). */
    JsonObject announcementDetail(ApiRequest r) throws ApiException {
        int id = r.integer("announcement_id", -1);
        for (JsonObject a : store().announcements(r.company)) {
            if (Json.integer(a, "id", 0) == id) {
                store().announcementRead(userId(r), id);
                JsonArray rows = new JsonArray();
                rows.add(announcementRow(a, true));
                JsonObject reply = Json.status(true, null);
                reply.addProperty("total_count", 1);
                reply.add("response", rows);
                return reply;
            }
        }
        throw ApiException.invalid("This announcement is no longer available.");
    }

    /** api/get_employee_holidays: this year's holidays of the company, with the holiday banner. */
    JsonObject holidays(ApiRequest r) {
        int year = today(r.company).getYear();
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement e : Json.array(r.company, "holidays")) {
            String date = Json.str(e.getAsJsonObject(), "date");
            if (date.startsWith(year + "-")) {
                days.add(e.getAsJsonObject());
            }
        }
        days.sort((a, b) -> Json.str(a, "date").compareTo(Json.str(b, "date")));
        JsonArray list = new JsonArray();
        for (JsonObject h : days) {
            JsonObject row = new JsonObject();
            row.addProperty("holiday_name", Json.str(h, "name"));
            row.addProperty("holiday_date_formatted", LocalDate.parse(Json.str(h, "date")).format(HOLIDAY_DATE));
            list.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("banner_image", image(r.company, Json.str(settingsOf(r.company), "holiday_banner")));
        reply.add("holiday_list", list);
        return reply;
    }

    /**
     * api/list_policy {folder_id}: a policy folder's content ("0" = the top): its sub-folders
     * (type Folder) and files (type PDF with the file's URL as description, or Image).
     */
    JsonObject policies(ApiRequest r) throws ApiException {
        int folder = r.str("folder_id").isEmpty() ? 0 : r.integer("folder_id", -1);
        JsonArray folders = Json.array(settingsOf(r.company), "policy_folders");
        boolean known = folder == 0;
        for (JsonElement e : folders) {
            known |= Json.integer(e.getAsJsonObject(), "id", -1) == folder;
        }
        if (!known) {
            throw ApiException.invalid("This folder is no longer available.");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : folders) {
            JsonObject f = e.getAsJsonObject();
            if (Json.integer(f, "parent", 0) == folder) {
                JsonObject row = new JsonObject();
                row.addProperty("folder_id", Json.integer(f, "id", 0));
                row.addProperty("name", Json.str(f, "name"));
                row.addProperty("type", "Folder");
                row.addProperty("description", "");
                row.addProperty("icon", "");
                row.addProperty("updated_at", "");
                list.add(row);
            }
        }
        String base = server.domainUrl(Json.str(r.company, "sub_domain_name"));
        for (JsonElement e : folders) {
            JsonObject f = e.getAsJsonObject();
            if (Json.integer(f, "id", -1) != folder) {
                continue;
            }
            for (JsonElement file : Json.array(f, "files")) {
                JsonObject entry = file.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("folder_id", folder);
                row.addProperty("type", Json.str(entry, "type").isEmpty() ? "PDF" : Json.str(entry, "type"));
                if (entry.has("policy_id")) {
                    JsonObject policy = null;
                    for (JsonElement p : Json.array(r.company, "policies")) {
                        if (Json.integer(p.getAsJsonObject(), "id", 0) == Json.integer(entry, "policy_id", -1)) {
                            policy = p.getAsJsonObject();
                        }
                    }
                    if (policy == null) {
                        continue;
                    }
                    row.addProperty("name", Json.str(policy, "name"));
                    row.addProperty("description", base + store().policyFile(r.company, policy));
                } else {
                    row.addProperty("name", Json.str(entry, "name"));
                    row.addProperty("description", Json.str(entry, "url"));
                }
                row.addProperty("icon", "");
                row.addProperty("updated_at", Json.str(entry, "updated_at"));
                list.add(row);
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.add("policy_list", list);
        return reply;
    }

    // ------------------------------------------------------------------ notifications

    /**
     * api/notification_list {page_no, per_page_count}: the employee's notifications, newest first;
     * read_flag 1 = not read yet (the app marks it read when tapped).
     */
    JsonObject notificationList(ApiRequest r) throws ApiException {
        int[] p = page(r);
        List<JsonObject> all = store().notifications(userId(r));
        JsonArray rows = new JsonArray();
        for (int i = (p[0] - 1) * p[1]; i < Math.min(all.size(), p[0] * p[1]); i++) {
            JsonObject n = all.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(n, "id", 0));
            row.addProperty("title", Json.str(n, "title"));
            row.addProperty("message", Json.str(n, "message"));
            String created = Json.str(n, "created_at");
            row.addProperty("created_at", created.length() >= 10
                    ? LocalDate.parse(created.substring(0, 10)).format(SHOWN_DATE) + created.substring(10) : created);
            row.addProperty("type", Json.str(n, "type"));
            row.addProperty("push_id", Json.str(n, "push_id"));
            row.addProperty("redirect_url", Json.str(n, "redirect_url"));
            row.addProperty("read_flag", Json.integer(n, "read", 0) == 1 ? 0 : 1);
            rows.add(row);
        }
        JsonObject response = new JsonObject();
        response.addProperty("total", all.size());
        response.add("list", rows);
        JsonObject reply = Json.status(true, null);
        reply.add("response", response);
        return reply;
    }

    /** api/notification_status_update {notification_id}: marks the employee's notification read. */
    JsonObject notificationRead(ApiRequest r) throws ApiException {
        int id = r.integer("notification_id", -1);
        for (JsonObject n : store().notifications(userId(r))) {
            if (Json.integer(n, "id", 0) == id) {
                n.addProperty("read", 1);
                return Json.status(true, null);
            }
        }
        throw ApiException.invalid("This notification is no longer available.");
    }
}
