/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the digital
 * supervisor's alertness tasks and step counts.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * The digital supervisor, from the seed key "digital_supervisor" and the tasks and
 * steps stored in TasksDsState. A workflow issues the employee one task per round of the day (in
 * the company's time zone); the task expires when the next round starts. api/v1/getTaskList (the
 * day's issued tasks, newest first, with the alertness score and the step target),
 * api/v1/captchaRefresh (a new code for a task's captcha, kept for the check at submit),
 * api/v1/submitTask (checks the task is the employee's and still open, the captcha as the app's
 * rule does, the selfie upload and the site's QR code; the round counts towards alertness only
 * when the captcha matched), api/v1/storeAlertnessSteps (the day's step count).
 */
final class DigitalSupervisorEndpoints {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final StandInServer server;
    private final StandInState state;
    private final TasksDsState store;
    private final SecureRandom random = new SecureRandom();

    private DigitalSupervisorEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
        this.store = TasksDsState.of(state);
    }

    static void register(StandInServer server) {
        DigitalSupervisorEndpoints d = new DigitalSupervisorEndpoints(server);
        server.register("api/v1/getTaskList", REQUIRED, d::taskList);
        server.register("api/v1/captchaRefresh", REQUIRED, d::captchaRefresh);
        server.register("api/v1/submitTask", REQUIRED, d::submitTask);
        server.register("api/v1/storeAlertnessSteps", REQUIRED, d::storeSteps);
    }

    // ------------------------------------------------------------------ seed, clock, rounds

    static JsonObject area(StandInState state) {
        return Json.obj(state.seed(), "digital_supervisor");
    }

    /** The employee's workflow, null when none is assigned. */
    static JsonObject workflow(StandInState state, JsonObject employee) {
        for (JsonElement e : Json.array(area(state), "workflows")) {
            JsonObject w = e.getAsJsonObject();
            if (Json.str(w, "company").equals(Json.str(employee, "company"))
                    && Json.array(w, "assigned_to").contains(new JsonPrimitive(Json.str(employee, "user_id")))) {
                return w;
            }
        }
        return null;
    }

    static ZoneId zone(StandInState state, JsonObject employee) {
        String zone = Json.str(state.company(Json.str(employee, "company")), "time_zone");
        return zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
    }

    static LocalDateTime now(StandInState state, JsonObject employee) {
        return Instant.ofEpochMilli(state.now()).atZone(zone(state, employee)).toLocalDateTime();
    }

    private static int roundMinutes(JsonObject workflow) {
        return Math.max(15, Json.integer(workflow, "round_minutes", 120));
    }

    /** Rounds of the date issued by now: all for a past day, those begun for today, none for a later day. */
    static int roundsIssued(StandInState state, JsonObject employee, JsonObject workflow, LocalDate date) {
        LocalDateTime now = now(state, employee);
        int perDay = 24 * 60 / roundMinutes(workflow);
        if (date.isBefore(now.toLocalDate())) {
            return perDay;
        }
        if (date.isAfter(now.toLocalDate())) {
            return 0;
        }
        return Math.min(perDay, (now.getHour() * 60 + now.getMinute()) / roundMinutes(workflow) + 1);
    }

    private String captcha(JsonObject workflow) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.max(4, Json.integer(workflow, "captcha_length", 6)); i++) {
            sb.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        return sb.toString();
    }

    /** The stored task of the round (issued on first sight). */
    private JsonObject task(JsonObject employee, JsonObject workflow, LocalDate date, int round) {
        return store.dsTask(Json.str(employee, "user_id"), date.toString(), round, () -> {
            JsonObject t = new JsonObject();
            int id = store.next("ds_task", 9001);
            LocalDateTime start = date.atStartOfDay().plusMinutes((long) round * roundMinutes(workflow));
            t.addProperty("id", id);
            t.addProperty("user_id", Json.str(employee, "user_id"));
            t.addProperty("workflow_id", Json.integer(workflow, "id", 0));
            t.addProperty("date", date.toString());
            t.addProperty("round", round);
            t.addProperty("task_name", Json.str(workflow, "task_name") + " " + start.toLocalTime());
            t.addProperty("start_date_time", start.format(DATE_TIME));
            t.addProperty("expire_date_time", start.plusMinutes(roundMinutes(workflow)).minusSeconds(1).format(DATE_TIME));
            t.addProperty("completed_date_time", "");
            JsonArray responses = new JsonArray();
            for (JsonElement q : Json.array(workflow, "questions")) {
                JsonObject r = new JsonObject();
                int rid = store.next("ds_response", 70001);
                r.addProperty("id", String.valueOf(rid));
                r.addProperty("workflow_process_id", Json.str(q.getAsJsonObject(), "id"));
                r.addProperty("question_id", String.valueOf(rid));
                r.addProperty("question_type", Json.str(q.getAsJsonObject(), "type"));
                r.addProperty("answer_value", Json.str(q.getAsJsonObject(), "type").equalsIgnoreCase("Captcha") ? captcha(workflow) : "");
                r.addProperty("submitted_value", "");
                responses.add(r);
            }
            t.add("responses", responses);
            return t;
        });
    }

    /** 0 pending, 1 completed, 2 expired (the app's status_flag). */
    private int status(JsonObject task, JsonObject employee) {
        if (!Json.str(task, "completed_date_time").isEmpty()) {
            return 1;
        }
        return now(state, employee).isAfter(LocalDateTime.parse(Json.str(task, "expire_date_time"), DATE_TIME)) ? 2 : 0;
    }

    /** The day's tasks issued so far, newest first. */
    private List<JsonObject> tasks(JsonObject employee, JsonObject workflow, LocalDate date) {
        List<JsonObject> list = new ArrayList<>();
        for (int round = roundsIssued(state, employee, workflow, date) - 1; round >= 0; round--) {
            list.add(task(employee, workflow, date, round));
        }
        return list;
    }

    /** {alertness_percentage, alertness_text, alertness_color} of the employee's day: rounds passed / rounds issued. */
    static JsonObject alertness(StandInState state, JsonObject employee, JsonObject workflow, LocalDate date) {
        int issued = roundsIssued(state, employee, workflow, date);
        int passed = 0;
        for (JsonObject t : TasksDsState.of(state).dsTasks()) {
            if (Json.str(t, "user_id").equalsIgnoreCase(Json.str(employee, "user_id")) && Json.str(t, "date").equals(date.toString())
                    && Json.flag(t, "passed")) {
                passed++;
            }
        }
        int percentage = issued == 0 ? 0 : Math.round(passed * 100f / issued);
        JsonObject a = new JsonObject();
        a.addProperty("alertness_percentage", percentage);
        for (JsonElement e : Json.array(area(state), "alertness_levels")) {
            if (percentage >= Json.integer(e.getAsJsonObject(), "from", 0)) {
                a.addProperty("alertness_text", Json.str(e.getAsJsonObject(), "text"));
                a.addProperty("alertness_color", Json.str(e.getAsJsonObject(), "color"));
                break;
            }
        }
        return a;
    }

    /**
     * The dashboard's "digital_supervisor" card of the employee for today (DashboardResult.Dashboard:
     * the alertness, the step target and today's steps, the captcha rules), null without a workflow.
     * For the dashboard's card list.
     */
    static JsonObject dashboardCard(StandInState state, JsonObject employee) {
        JsonObject workflow = workflow(state, employee);
        if (workflow == null) {
            return null;
        }
        LocalDate today = now(state, employee).toLocalDate();
        JsonObject card = alertness(state, employee, workflow, today);
        card.addProperty("type", "digital_supervisor");
        card.addProperty("name", Json.str(workflow, "name"));
        card.addProperty("type_icon", "");
        card.addProperty("workflow_id", Json.integer(workflow, "id", 0));
        card.addProperty("is_calculate_step_flag", Json.integer(workflow, "is_calculate_step_flag", 0));
        card.addProperty("min_number_of_steps", Json.integer(workflow, "min_number_of_steps", 0));
        card.addProperty("steps", TasksDsState.of(state).dsSteps(Json.str(employee, "user_id"), today.toString()));
        card.addProperty("captcha_answer_check_level", Json.str(workflow, "captcha_answer_check_level"));
        card.addProperty("captcha_min_answer_percentage", Json.str(workflow, "captcha_min_answer_percentage"));
        return card;
    }

    private static JsonObject forApp(JsonObject task, int status, JsonObject workflow) {
        JsonObject d = new JsonObject();
        d.addProperty("id", Json.integer(task, "id", 0));
        d.addProperty("workflow_id", Json.integer(task, "workflow_id", 0));
        d.addProperty("task_name", Json.str(task, "task_name"));
        d.addProperty("expire_date_time", Json.str(task, "expire_date_time"));
        d.addProperty("completed_date_time", Json.str(task, "completed_date_time"));
        d.addProperty("status_flag", status);
        JsonObject w = new JsonObject();
        w.addProperty("workflow_name", Json.str(workflow, "name"));
        w.addProperty("is_calculate_step_flag", Json.integer(workflow, "is_calculate_step_flag", 0));
        w.addProperty("min_number_of_steps", Json.integer(workflow, "min_number_of_steps", 0));
        d.add("workflow", w);
        JsonArray responses = new JsonArray();
        for (JsonElement e : Json.array(task, "responses")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (status != 0) {
                r.addProperty("answer_value", "");
            }
            responses.add(r);
        }
        d.add("responses", responses);
        return d;
    }

    // ------------------------------------------------------------------ endpoints

    private LocalDate date(ApiRequest r, String key, JsonObject employee) throws ApiException {
        String text = r.str(key);
        if (text.isEmpty()) {
            return now(state, employee).toLocalDate();
        }
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw ApiException.invalid("Please pick a valid date.");
        }
    }

    /** api/v1/getTaskList {page, limit, task_date, today_date}: DigitalSupervisorResponse. */
    JsonObject taskList(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject workflow = workflow(state, employee);
        LocalDate date = date(r, "task_date", employee);
        JsonObject reply = Json.status(true, null);
        JsonObject list = new JsonObject();
        JsonArray data = new JsonArray();
        list.add("data", data);
        JsonObject score = new JsonObject();
        reply.add("task_list", list);
        reply.add("alertness_score", score);
        if (workflow == null) {
            list.addProperty("total", 0);
            score.addProperty("alertness_text", "");
            return reply;
        }
        List<JsonObject> tasks = tasks(employee, workflow, date);
        int page = Math.max(1, r.integer("page", 1));
        int limit = Math.max(1, r.integer("limit", 10));
        for (int i = (page - 1) * limit; i < tasks.size() && i < page * limit; i++) {
            data.add(forApp(tasks.get(i), status(tasks.get(i), employee), workflow));
        }
        list.addProperty("total", tasks.size());
        JsonObject alertness = alertness(state, employee, workflow, date);
        score.addProperty("workflow_id", Json.integer(workflow, "id", 0));
        score.addProperty("workflow_name", Json.str(workflow, "name"));
        score.addProperty("title", "Alertness on " + date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
        for (String k : new String[]{"alertness_text", "alertness_color", "alertness_percentage"}) {
            score.add(k, alertness.get(k));
        }
        score.addProperty("is_calculate_step_flag", Json.integer(workflow, "is_calculate_step_flag", 0));
        score.addProperty("min_number_of_steps", Json.integer(workflow, "min_number_of_steps", 0));
        score.addProperty("steps_completed", store.dsSteps(Json.str(employee, "user_id"), date.toString()));
        score.addProperty("captcha_answer_check_level", Json.str(workflow, "captcha_answer_check_level"));
        score.addProperty("captcha_min_answer_percentage", Json.str(workflow, "captcha_min_answer_percentage"));
        return reply;
    }

    /** The employee's open task holding the response id; refuses others, finished and expired ones. */
    private JsonObject openTask(JsonObject employee, String responseId) throws ApiException {
        JsonObject task = store.dsTaskOfResponse(responseId);
        if (task == null || !Json.str(task, "user_id").equalsIgnoreCase(Json.str(employee, "user_id"))) {
            throw ApiException.invalid("This task is not assigned to you.");
        }
        int status = status(task, employee);
        if (status == 1) {
            throw ApiException.invalid("This task is already completed.");
        }
        if (status == 2) {
            throw ApiException.invalid("This task expired at "
                    + LocalDateTime.parse(Json.str(task, "expire_date_time"), DATE_TIME).plusSeconds(1)
                    .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)) + ".");
        }
        return task;
    }

    /** api/v1/captchaRefresh {id}: a new code for the task's captcha; SuccessResult with the code in data. */
    JsonObject captchaRefresh(ApiRequest r) throws ApiException {
        JsonObject task = openTask(r.employee, r.str("id"));
        JsonObject workflow = workflow(state, r.employee);
        for (JsonElement e : Json.array(task, "responses")) {
            JsonObject resp = e.getAsJsonObject();
            if (Json.str(resp, "id").equals(r.str("id"))) {
                if (!Json.str(resp, "question_type").equalsIgnoreCase("Captcha")) {
                    throw ApiException.invalid("This question has no captcha.");
                }
                String code = captcha(workflow == null ? new JsonObject() : workflow);
                resp.addProperty("answer_value", code);
                JsonObject reply = Json.status(true, "New captcha.");
                reply.addProperty("data", code);
                return reply;
            }
        }
        throw ApiException.invalid("This task is not assigned to you.");
    }

    /** Whether the entered captcha passes the workflow's rule (the app's: exact, or enough characters in place). */
    static boolean captchaMatches(JsonObject workflow, String expected, String entered) {
        if (entered.isEmpty()) {
            return false;
        }
        if (expected.equals(entered)) {
            return true;
        }
        double percentage;
        try {
            percentage = Double.parseDouble(Json.str(workflow, "captcha_min_answer_percentage"));
        } catch (NumberFormatException e) {
            percentage = 0;
        }
        if (percentage <= 0) {
            return false;
        }
        int needed = Math.round((float) (expected.length() * percentage / 100));
        String a = expected.toLowerCase(Locale.ENGLISH);
        String b = entered.toLowerCase(Locale.ENGLISH);
        int matches = 0;
        for (int i = 0; i < Math.min(a.length(), b.length()); i++) {
            if (a.charAt(i) == b.charAt(i)) {
                matches++;
            }
        }
        return matches >= needed;
    }

    /**
     * api/v1/submitTask {task_date, [task_date_type, task_date_start], responses[{latitude, longitude,
     * workflow_process_id, question_id, submitted_value, question_type}]}.
     */
    JsonObject submitTask(ApiRequest r) throws ApiException {
        JsonArray sent = Json.array(r.input, "responses");
        if (sent.size() == 0) {
            throw ApiException.invalid("Please answer the task's questions.");
        }
        JsonObject task = openTask(r.employee, Json.str(sent.get(0).getAsJsonObject(), "question_id"));
        JsonObject workflow = workflow(state, r.employee);
        String qr = Json.str(Json.obj(area(state), "qr_codes"), Json.str(r.employee, "place_id"));
        boolean passed = true;
        JsonArray expected = Json.array(task, "responses");
        for (JsonElement e : expected) {
            JsonObject resp = e.getAsJsonObject();
            JsonObject answer = null;
            for (JsonElement s : sent) {
                if (Json.str(s.getAsJsonObject(), "question_id").equals(Json.str(resp, "id"))
                        && Json.str(s.getAsJsonObject(), "workflow_process_id").equals(Json.str(resp, "workflow_process_id"))) {
                    answer = s.getAsJsonObject();
                }
            }
            if (answer == null) {
                throw ApiException.invalid("Please answer every question of the task.");
            }
            double lat = Json.str(answer, "latitude").isEmpty() ? 0 : Double.parseDouble(Json.str(answer, "latitude"));
            double lng = Json.str(answer, "longitude").isEmpty() ? 0 : Double.parseDouble(Json.str(answer, "longitude"));
            if (lat == 0 && lng == 0) {
                throw ApiException.invalid("We could not get your location. Please turn on location and try again.");
            }
            String value = Json.str(answer, "submitted_value").trim();
            String type = Json.str(resp, "question_type");
            if (type.equalsIgnoreCase("Selfie") && (!value.startsWith(server.url()) || !value.contains("/files/"))) {
                throw ApiException.invalid("Please take a selfie.");
            }
            if (type.equalsIgnoreCase("qrcode") && !value.equals(qr)) {
                throw ApiException.invalid("This QR code is not the one at your site. Please scan the code posted there.");
            }
            if (type.equalsIgnoreCase("Captcha")) {
                passed = captchaMatches(workflow, Json.str(resp, "answer_value"), value);
            }
        }
        for (JsonElement e : expected) {
            JsonObject resp = e.getAsJsonObject();
            for (JsonElement s : sent) {
                if (Json.str(s.getAsJsonObject(), "question_id").equals(Json.str(resp, "id"))) {
                    resp.addProperty("submitted_value", Json.str(s.getAsJsonObject(), "submitted_value"));
                }
            }
        }
        JsonObject first = sent.get(0).getAsJsonObject();
        task.addProperty("completed_date_time", now(state, r.employee).format(DATE_TIME));
        task.addProperty("passed", passed ? 1 : 0);
        task.addProperty("latitude", Json.str(first, "latitude"));
        task.addProperty("longitude", Json.str(first, "longitude"));
        return Json.status(true, passed ? "Task completed. Thank you for staying alert!"
                : "Task submitted. The captcha did not match, so this round does not count towards your alertness.");
    }

    /** api/v1/storeAlertnessSteps {task_date, [task_date_type, task_date_start], steps}: the day's step count. */
    JsonObject storeSteps(ApiRequest r) throws ApiException {
        if (workflow(state, r.employee) == null) {
            throw ApiException.invalid("Step tracking is not set up for you.");
        }
        LocalDate date = date(r, "task_date", r.employee);
        int steps = r.integer("steps", -1);
        if (steps < 0) {
            throw ApiException.invalid("The step count could not be read.");
        }
        String userId = Json.str(r.employee, "user_id");
        // The device's count restarts with its service; the day keeps the highest count sent.
        store.putDsSteps(userId, date.toString(), Math.max(steps, store.dsSteps(userId, date.toString())));
        JsonObject reply = Json.status(true, "Steps saved.");
        reply.addProperty("steps", store.dsSteps(userId, date.toString()));
        return reply;
    }
}
