/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): what the
 * dashboard area stores.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The dashboard area's state, kept beside a StandInState (one per server): the seed under the key
 * "dashboard" (per company the home cards, the quick-link menu of the home card, the team
 * leader's activities, the daily feedback ratings, the I'm-off choices, banners, notifications,
 * policy folders, holiday banner, MarQet link; per employee the prompts waiting for them and the
 * entries their home adds to the company's), and
 * what the dashboard's requests store: daily feedback, app ratings, banners seen, birthday wishes
 * seen, daily targets seen, notifications read, announcements read, loan and event logs. Breaks
 * are stored in the day's attendance record (StandInState.attendance), beside the check-in.
 */
public final class DashboardStore {

    public static final String SEED_KEY = "dashboard";

    private static final Map<StandInState, DashboardStore> ALL = new WeakHashMap<>();

    /** The dashboard store of this server state (loaded from the seed on first use). */
    public static DashboardStore of(StandInState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, DashboardStore::new);
        }
    }

    private final StandInState state;
    private final JsonObject area;
    /** Per employee (upper-case user id): the prompts waiting for them (seed "employees", tests add). */
    private final Map<String, JsonObject> prompts = new HashMap<>();
    /** Per employee: notifications {id, title, message, type, push_id, redirect_url, created_at, read}. */
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    /** Per employee: entries added to their company's home lists (seed "employees".&lt;id&gt;."home"). */
    private final Map<String, JsonObject> homeAdditions = new HashMap<>();
    private final List<JsonObject> dailyFeedback = new ArrayList<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final List<JsonObject> popupLogs = new ArrayList<>();
    private final List<JsonObject> eventLogs = new ArrayList<>();
    private final List<JsonObject> loanLogs = new ArrayList<>();
    private final List<JsonObject> availRequests = new ArrayList<>();
    /** "USER:year" of birthday wishes acknowledged. */
    private final Set<String> birthdaysSeen = new HashSet<>();
    /** "USER:yyyy-MM-dd" of daily targets seen. */
    private final Set<String> targetsSeen = new HashSet<>();
    /** "USER:announcement id" of announcements opened. */
    private final Set<String> announcementsRead = new HashSet<>();
    /** Policy file id -> stored file path (files/policies/...), made on first use. */
    private final Map<String, String> policyFiles = new HashMap<>();
    private int nextNotificationId = 9000;

    private DashboardStore(StandInState state) {
        this.state = state;
        JsonObject seeded = Json.obj(state.seed(), SEED_KEY);
        this.area = seeded;
        for (Map.Entry<String, JsonElement> e : Json.obj(seeded, "employees").entrySet()) {
            if (e.getValue().isJsonObject()) {
                prompts.put(e.getKey().toUpperCase(Locale.ENGLISH), Json.obj(e.getValue().getAsJsonObject(), "prompts").deepCopy());
                homeAdditions.put(e.getKey().toUpperCase(Locale.ENGLISH), Json.obj(e.getValue().getAsJsonObject(), "home"));
            }
        }
        for (JsonElement e : Json.array(seeded, "notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            String user = Json.str(n, "user_id").toUpperCase(Locale.ENGLISH);
            if (!n.has("id")) {
                n.addProperty("id", nextNotificationId++);
            }
            if (n.has("days_ago")) {
                // Seeded notifications are dated back from the server's today, in the company's zone.
                JsonObject company = state.company(Json.str(state.employeeByUserId(user), "company"));
                n.addProperty("created_at", AttendanceEndpoints.now(state, company).toLocalDate()
                        .minusDays(Json.integer(n, "days_ago", 0)) + " " + Json.str(n, "time"));
            }
            notifications.computeIfAbsent(user, k -> new ArrayList<>()).add(n);
        }
    }

    /** The company's dashboard settings (seed dashboard.companies.&lt;key&gt;). */
    public JsonObject company(JsonObject company) {
        return Json.obj(Json.obj(area, "companies"), Json.str(company, "sub_domain_name"));
    }

    /**
     * The employee's home settings: the company's (live, as company() gives them), with each list
     * the seed gives the employee alone (dashboard.employees.&lt;id&gt;.home: a home card, a tile, a
     * menu entry, a sticky bar, an I'm-off choice...) added after the company's list of that name.
     */
    public JsonObject home(JsonObject company, String userId) {
        JsonObject settings = company(company);
        JsonObject own = homeAdditions.get(userId.toUpperCase(Locale.ENGLISH));
        if (own == null || own.size() == 0) {
            return settings;
        }
        JsonObject merged = new JsonObject();
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
            merged.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : own.entrySet()) {
            JsonArray list = Json.array(settings, e.getKey()).deepCopy();
            list.addAll(e.getValue().getAsJsonArray());
            merged.add(e.getKey(), list);
        }
        return merged;
    }

    // ------------------------------------------------------------------ prompts

    /**
     * The prompts waiting for the employee (live object; tests add to it): rating_due (1 = ask for
     * an app rating until one is given), daily_target {monthly_target, today_target, month_achieved,
     * month_percent, yesterday{...}}, default_popup {type, popup_title, popup_description,
     * yes_action_name, no_action_name, api_url, signature_flag, signature_text,
     * documents_with_signature}, force_update {latest_version, mandatory, grace_days, title,
     * message, version}, restrict_login {message, url}, sos_thanks {url}, pop_redirect {title,
     * sub_title, description, url}, banners [{id, image_url, slider_name, banner_type, reference}].
     */
    public synchronized JsonObject prompts(String userId) {
        return prompts.computeIfAbsent(userId.toUpperCase(Locale.ENGLISH), k -> new JsonObject());
    }

    public synchronized void birthdaySeen(String userId, int year) {
        birthdaysSeen.add(userId.toUpperCase(Locale.ENGLISH) + ":" + year);
    }

    public synchronized boolean isBirthdaySeen(String userId, int year) {
        return birthdaysSeen.contains(userId.toUpperCase(Locale.ENGLISH) + ":" + year);
    }

    public synchronized void targetSeen(String userId, String day) {
        targetsSeen.add(userId.toUpperCase(Locale.ENGLISH) + ":" + day);
    }

    public synchronized boolean isTargetSeen(String userId, String day) {
        return targetsSeen.contains(userId.toUpperCase(Locale.ENGLISH) + ":" + day);
    }

    // ------------------------------------------------------------------ logs and feedback

    public synchronized void addDailyFeedback(JsonObject entry) {
        dailyFeedback.add(entry);
    }

    public synchronized List<JsonObject> dailyFeedback() {
        return new ArrayList<>(dailyFeedback);
    }

    /** The employee's daily feedback of the day, null when none. */
    public synchronized JsonObject dailyFeedback(String userId, String day) {
        for (JsonObject f : dailyFeedback) {
            if (Json.str(f, "user_id").equalsIgnoreCase(userId) && Json.str(f, "date").equals(day)) {
                return f;
            }
        }
        return null;
    }

    public synchronized void addRating(JsonObject entry) {
        ratings.add(entry);
    }

    public synchronized List<JsonObject> ratings() {
        return new ArrayList<>(ratings);
    }

    public synchronized boolean hasRated(String userId) {
        for (JsonObject r : ratings) {
            if (Json.str(r, "user_id").equalsIgnoreCase(userId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addPopupLog(JsonObject entry) {
        popupLogs.add(entry);
    }

    public synchronized boolean bannerSeen(String userId, int bannerId) {
        for (JsonObject p : popupLogs) {
            if (Json.str(p, "user_id").equalsIgnoreCase(userId) && Json.integer(p, "banner_id", -1) == bannerId) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<JsonObject> popupLogs() {
        return new ArrayList<>(popupLogs);
    }

    public synchronized void addEventLog(JsonObject entry) {
        eventLogs.add(entry);
    }

    public synchronized List<JsonObject> eventLogs() {
        return new ArrayList<>(eventLogs);
    }

    public synchronized void addLoanLog(JsonObject entry) {
        loanLogs.add(entry);
    }

    public synchronized List<JsonObject> loanLogs() {
        return new ArrayList<>(loanLogs);
    }

    public synchronized void addAvailRequest(JsonObject entry) {
        availRequests.add(entry);
    }

    public synchronized List<JsonObject> availRequests() {
        return new ArrayList<>(availRequests);
    }

    // ------------------------------------------------------------------ notifications

    /** The employee's notifications, newest first (live objects). */
    public synchronized List<JsonObject> notifications(String userId) {
        List<JsonObject> list = new ArrayList<>(notifications.computeIfAbsent(userId.toUpperCase(Locale.ENGLISH), k -> new ArrayList<>()));
        list.sort((a, b) -> Json.str(b, "created_at").compareTo(Json.str(a, "created_at")));
        return list;
    }

    /** Adds a notification for the employee (unread); returns it with its id. */
    public synchronized JsonObject addNotification(String userId, JsonObject n) {
        JsonObject copy = n.deepCopy();
        copy.addProperty("id", nextNotificationId++);
        copy.addProperty("user_id", userId);
        if (!copy.has("read")) {
            copy.addProperty("read", 0);
        }
        notifications.computeIfAbsent(userId.toUpperCase(Locale.ENGLISH), k -> new ArrayList<>()).add(copy);
        return copy;
    }

    /** Removes all the employee's notifications (tests). */
    public synchronized void clearNotifications(String userId) {
        notifications.remove(userId.toUpperCase(Locale.ENGLISH));
    }

    public synchronized int unreadCount(String userId) {
        int count = 0;
        for (JsonObject n : notifications(userId)) {
            if (Json.integer(n, "read", 0) == 0) {
                count++;
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ announcements

    public synchronized void announcementRead(String userId, int id) {
        announcementsRead.add(userId.toUpperCase(Locale.ENGLISH) + ":" + id);
    }

    public synchronized boolean isAnnouncementRead(String userId, int id) {
        return announcementsRead.contains(userId.toUpperCase(Locale.ENGLISH) + ":" + id);
    }

    /**
     * The company's announcements, newest first: the company's own (seed companies[].announcements)
     * and the dashboard area's (seed dashboard.companies.&lt;key&gt;.announcements), each
     * {id, date, title, description, image, pinned}.
     */
    public List<JsonObject> announcements(JsonObject company) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Json.array(company, "announcements")) {
            list.add(e.getAsJsonObject());
        }
        for (JsonElement e : Json.array(company(company), "announcements")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> {
            int pin = Json.integer(b, "pinned", 0) - Json.integer(a, "pinned", 0);
            return pin != 0 ? pin : Json.str(b, "date").compareTo(Json.str(a, "date"));
        });
        return list;
    }

    // ------------------------------------------------------------------ policy files

    /**
     * The path (files/policies/...) a company policy file is served under: the policy's text as a
     * one-page PDF, made on first use.
     */
    public synchronized String policyFile(JsonObject company, JsonObject policy) {
        String key = Json.str(company, "sub_domain_name") + ":" + Json.integer(policy, "id", 0);
        String path = policyFiles.get(key);
        if (path == null) {
            String name = Json.str(policy, "file").replaceAll("\\.[a-z]+$", "") + ".pdf";
            String text = Json.str(policy, "body").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
            path = state.storeFile("policies", name, "application/pdf", pdf(Json.str(policy, "name"), text));
            policyFiles.put(key, path);
        }
        return path;
    }

    /** A one-page PDF with a title and a paragraph of text (Helvetica, wrapped at ~90 characters). */
    static byte[] pdf(String title, String text) {
        StringBuilder content = new StringBuilder("BT /F1 16 Tf 50 790 Td (" + esc(title) + ") Tj /F1 11 Tf 0 -28 Td 14 TL\n");
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (line.length() + word.length() > 90) {
                content.append("(").append(esc(line.toString().trim())).append(") '\n");
                line.setLength(0);
            }
            line.append(word).append(' ');
        }
        content.append("(").append(esc(line.toString().trim())).append(") '\nET");
        String stream = content.toString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^\\x20-\\x7E]", "?");
    }

    /** A copy of a seed array of the company's dashboard settings, empty when absent. */
    JsonArray list(JsonObject company, String key) {
        return Json.array(company(company), key).deepCopy();
    }
}
