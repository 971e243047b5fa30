/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): what the surveys,
 * digital supervisor, incident and work profile endpoints store.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stored state of four areas, kept beside a StandInState (one per server): survey, daily
 * activity and chat survey submissions and chat progress; digital supervisor tasks, captchas and
 * step counts; incidents and joining-date confirmations; work profile answers and files. Written
 * on the server's request thread, read by tests through the synchronized accessors.
 */
public final class TasksDsState {

    private static final Map<StandInState, TasksDsState> ALL = new WeakHashMap<>();

    /** The area state of this server state (made on first use). */
    public static TasksDsState of(StandInState state) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(state, s -> new TasksDsState());
        }
    }

    private TasksDsState() {
    }

    static String userKey(JsonObject employee) {
        return Json.str(employee, "user_id").toUpperCase(Locale.ENGLISH);
    }

    // ------------------------------------------------------------------ surveys

    private final List<JsonObject> surveySubmissions = new ArrayList<>();
    private final Map<String, JsonObject> chatProgress = new HashMap<>();
    private final Map<String, String> verifiedValues = new HashMap<>();

    /** Stores a submitted survey, daily activity or finished chat survey. */
    public synchronized void addSurveySubmission(JsonObject submission) {
        surveySubmissions.add(submission);
    }

    /** Every submission so far: {user_id, survey_id, kind, answers{question_id: answer}, entry_time, exit_time, date}. */
    public synchronized List<JsonObject> surveySubmissions() {
        return new ArrayList<>(surveySubmissions);
    }

    public synchronized List<JsonObject> surveySubmissions(String userId, int surveyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : surveySubmissions) {
            if (Json.str(s, "user_id").equalsIgnoreCase(userId) && Json.integer(s, "survey_id", -1) == surveyId) {
                list.add(s);
            }
        }
        return list;
    }

    /** A chat survey under way: {next: index of the next question, answers{}}; created on first use. */
    synchronized JsonObject chatProgress(String userId, int surveyId) {
        return chatProgress.computeIfAbsent(userId.toUpperCase(Locale.ENGLISH) + ":" + surveyId, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("next", 0);
            o.add("answers", new JsonObject());
            o.add("history", new com.google.gson.JsonArray());
            return o;
        });
    }

    synchronized void endChat(String userId, int surveyId) {
        chatProgress.remove(userId.toUpperCase(Locale.ENGLISH) + ":" + surveyId);
    }

    /** Marks an e-mail address or mobile number as verified by the user (a survey's OTP step). */
    synchronized void markVerified(String userId, String value) {
        verifiedValues.put(userId.toUpperCase(Locale.ENGLISH) + ":" + value.toLowerCase(Locale.ENGLISH), value);
    }

    public synchronized boolean isVerified(String userId, String value) {
        return verifiedValues.containsKey(userId.toUpperCase(Locale.ENGLISH) + ":" + value.toLowerCase(Locale.ENGLISH));
    }

    // ------------------------------------------------------------------ digital supervisor

    private final Map<String, JsonObject> dsTasks = new LinkedHashMap<>();
    private final Map<String, Integer> dsSteps = new HashMap<>();

    /** The task of the employee's round on the date, made once by the maker. */
    synchronized JsonObject dsTask(String userId, String date, int round, java.util.function.Supplier<JsonObject> maker) {
        return dsTasks.computeIfAbsent(userId.toUpperCase(Locale.ENGLISH) + ":" + date + ":" + round, k -> maker.get());
    }

    /** The stored task holding the response (question) id, null when none. */
    public synchronized JsonObject dsTaskOfResponse(String responseId) {
        for (JsonObject task : dsTasks.values()) {
            for (com.google.gson.JsonElement r : Json.array(task, "responses")) {
                if (Json.str(r.getAsJsonObject(), "id").equals(responseId)) {
                    return task;
                }
            }
        }
        return null;
    }

    /** Every task issued so far (tests read completion, answers, alertness). */
    public synchronized List<JsonObject> dsTasks() {
        return new ArrayList<>(dsTasks.values());
    }

    /**
     * The dashboard's digital supervisor card of the employee today (DashboardResult.Dashboard
     * "digital_supervisor": alertness, step target, today's steps, captcha rules), null without a
     * workflow. For the dashboard's card list and for tests that stand in for the dashboard load.
     */
    public static JsonObject digitalSupervisorCard(StandInState state, String userId) {
        return DigitalSupervisorEndpoints.dashboardCard(state, state.employeeByUserId(userId));
    }

    /** Steps stored for the employee's day (yyyy-MM-dd), 0 when none. */
    public synchronized int dsSteps(String userId, String date) {
        return dsSteps.getOrDefault(userId.toUpperCase(Locale.ENGLISH) + ":" + date, 0);
    }

    synchronized void putDsSteps(String userId, String date, int steps) {
        dsSteps.put(userId.toUpperCase(Locale.ENGLISH) + ":" + date, steps);
    }

    // ------------------------------------------------------------------ incidents and joining dates

    private List<JsonObject> incidents;
    private final Map<String, JsonObject> dojConfirmations = new LinkedHashMap<>();

    /** The incidents: the seeded earlier ones, then those reported here (live objects, in order). */
    public synchronized List<JsonObject> incidents() {
        return incidents == null ? new ArrayList<>() : new ArrayList<>(incidents);
    }

    /** Fills the incident list from the seed on first use. */
    synchronized List<JsonObject> incidents(java.util.function.Supplier<List<JsonObject>> seeded) {
        if (incidents == null) {
            incidents = new ArrayList<>(seeded.get());
        }
        return new ArrayList<>(incidents);
    }

    synchronized void addIncident(JsonObject incident) {
        incidents.add(incident);
    }

    /** The manager's answer for a new joiner ({doj_status, doj, by, at}), null before one. */
    public synchronized JsonObject dojConfirmation(int empId) {
        return dojConfirmations.get(String.valueOf(empId));
    }

    synchronized void putDojConfirmation(int empId, JsonObject confirmation) {
        dojConfirmations.put(String.valueOf(empId), confirmation);
    }

    // ------------------------------------------------------------------ work profile

    private final Map<String, JsonObject> profiles = new HashMap<>();

    /**
     * The employee's work profile answers (live): {fields: {form_id: {answer, values[]}}, groups:
     * {section_id: [{form_id: {answer, values[]}}]}, resume: {url, name, date}, videos: {form_id: url}}.
     */
    public synchronized JsonObject profile(String userId) {
        return profiles.computeIfAbsent(userId.toUpperCase(Locale.ENGLISH), k -> {
            JsonObject p = new JsonObject();
            p.add("fields", new JsonObject());
            p.add("groups", new JsonObject());
            p.add("videos", new JsonObject());
            return p;
        });
    }

    // ------------------------------------------------------------------ shared counters

    private final Map<String, Integer> counters = new LinkedHashMap<>();

    synchronized int next(String counter, int first) {
        int value = counters.getOrDefault(counter, first - 1) + 1;
        counters.put(counter, value);
        return value;
    }
}
