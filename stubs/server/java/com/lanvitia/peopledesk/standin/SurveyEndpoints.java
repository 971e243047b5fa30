/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): surveys, daily
 * activities and the chat survey.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * Surveys, from the seed key "surveys" and the answers stored in TasksDsState:
 * api/take_survey and api/take_daily_activity (SurveyOptionResponce: the whole form),
 * api/v1/survey/take (SectionSurveyResponse: one section at a time, the next one chosen by the
 * section or by the picked option of its conditional question), api/submit_survey and
 * api/submit_daily_activity (every answer checked against its question), api/surveys/botsurvey
 * (the chat survey: one question a turn), api/survey_attachment (audio answers), api/verify_otp and
 * api/check_otp (the code that verifies an e-mail or mobile answer), api/get_branch_list (the
 * company's branches for a site-selection answer).
 */
final class SurveyEndpoints {

    static final String OTP_SURVEY = "survey-verify";

    private final StandInServer server;
    private final StandInState state;
    private final TasksDsState store;

    private SurveyEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
        this.store = TasksDsState.of(state);
    }

    static void register(StandInServer server) {
        SurveyEndpoints s = new SurveyEndpoints(server);
        server.register("api/take_survey", REQUIRED, s::takeSurvey);
        server.register("api/take_daily_activity", REQUIRED, s::takeDailyActivity);
        server.register("api/v1/survey/take", REQUIRED, s::takeSection);
        server.register("api/submit_survey", REQUIRED, s::submitSurvey);
        server.register("api/submit_daily_activity", REQUIRED, s::submitDailyActivity);
        server.register("api/surveys/botsurvey", REQUIRED, s::botSurvey);
        server.register("api/survey_attachment", REQUIRED, s::surveyAttachment);
        server.register("api/verify_otp", REQUIRED, s::verifyOtp);
        server.register("api/check_otp", REQUIRED, s::checkOtp);
        server.register("api/get_branch_list", REQUIRED, s::branchList);
    }

    // ------------------------------------------------------------------ the seeded surveys

    private JsonObject survey(ApiRequest r, String... kinds) throws ApiException {
        int id = r.integer("survey_id", -1);
        for (JsonElement e : Json.array(Json.obj(state.seed(), "surveys"), "list")) {
            JsonObject s = e.getAsJsonObject();
            if (Json.integer(s, "id", 0) != id) {
                continue;
            }
            boolean kindMatches = false;
            for (String k : kinds) {
                kindMatches |= Json.str(s, "kind").equals(k);
            }
            JsonArray assigned = Json.array(s, "assigned_to");
            boolean assignedHere = assigned.size() == 0 || assigned.contains(new JsonPrimitive(Json.str(r.employee, "user_id")));
            if (kindMatches && Json.str(s, "company").equals(Json.str(r.employee, "company")) && assignedHere) {
                return s;
            }
        }
        throw ApiException.invalid("This survey is not available to you.");
    }

    /** The questions of a survey, over all its sections. */
    private static List<JsonObject> allQuestions(JsonObject survey) {
        List<JsonObject> list = new ArrayList<>();
        if (survey.has("sections")) {
            for (JsonElement sec : Json.array(survey, "sections")) {
                for (JsonElement q : Json.array(sec.getAsJsonObject(), "questions")) {
                    list.add(q.getAsJsonObject());
                }
            }
        } else {
            for (JsonElement q : Json.array(survey, "questions")) {
                list.add(q.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonArray questionsForApp(JsonArray questions) {
        JsonArray out = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"min", "max", "placeholder", "hint_message", "description"}) {
                if (!q.has(k)) {
                    q.addProperty(k, "");
                }
            }
            if (!q.has("mandatory")) {
                q.addProperty("mandatory", 0);
            }
            if (!q.has("values")) {
                q.add("values", new JsonArray());
            }
            q.addProperty("answers", "");
            out.add(q);
        }
        return out;
    }

    private LocalDate today(JsonObject employee) {
        JsonObject company = state.company(Json.str(employee, "company"));
        String zone = Json.str(company, "time_zone");
        java.time.ZoneId id = zone.isEmpty() ? java.time.ZoneId.systemDefault() : java.time.ZoneId.of(zone);
        return java.time.Instant.ofEpochMilli(state.now()).atZone(id).toLocalDate();
    }

    /** Refuses a survey the employee may not answer again (once, or up to its target; a daily activity once a day). */
    private void checkOpen(ApiRequest r, JsonObject survey) throws ApiException {
        String userId = Json.str(r.employee, "user_id");
        List<JsonObject> done = store.surveySubmissions(userId, Json.integer(survey, "id", 0));
        if (Json.str(survey, "kind").equals("daily_activity")) {
            String today = today(r.employee).toString();
            for (JsonObject s : done) {
                if (Json.str(s, "date").equals(today)) {
                    throw ApiException.invalid("You have already submitted today's " + Json.str(survey, "name") + ".");
                }
            }
            return;
        }
        if (Json.flag(survey, "repeatable")) {
            return;
        }
        int allowed = Math.max(1, Json.integer(survey, "target_responses", 1));
        if (done.size() >= allowed) {
            throw ApiException.invalid("You have already completed " + Json.str(survey, "name") + ".");
        }
    }

    // ------------------------------------------------------------------ take

    /** api/take_survey {survey_id}: a one-page survey. */
    JsonObject takeSurvey(ApiRequest r) throws ApiException {
        JsonObject survey = survey(r, "survey");
        checkOpen(r, survey);
        return wholeForm(r, survey);
    }

    /** api/take_daily_activity {survey_id}: today's daily activity form. */
    JsonObject takeDailyActivity(ApiRequest r) throws ApiException {
        JsonObject survey = survey(r, "daily_activity");
        checkOpen(r, survey);
        return wholeForm(r, survey);
    }

    private JsonObject wholeForm(ApiRequest r, JsonObject survey) {
        JsonObject body = new JsonObject();
        body.addProperty("survey_name", Json.str(survey, "name"));
        body.addProperty("message", Json.str(survey, "message"));
        int target = Json.integer(survey, "target_responses", 0);
        if (target > 1) {
            body.addProperty("completed", String.valueOf(
                    store.surveySubmissions(Json.str(r.employee, "user_id"), Json.integer(survey, "id", 0)).size()));
            body.addProperty("total", String.valueOf(target));
        } else {
            body.addProperty("completed", "");
            body.addProperty("total", "");
        }
        body.add("questions", questionsForApp(Json.array(survey, "questions")));
        body.add("survey_history", new JsonArray());
        JsonObject reply = Json.status(true, null);
        reply.add("survey", body);
        return reply;
    }

    /** The sections of a survey; a one-page survey is one section that can be submitted. */
    private static JsonArray sections(JsonObject survey) {
        if (survey.has("sections")) {
            return Json.array(survey, "sections");
        }
        JsonObject only = new JsonObject();
        only.addProperty("id", 1);
        only.addProperty("section_name", Json.str(survey, "name"));
        only.addProperty("next_section", "0");
        only.add("questions", Json.array(survey, "questions"));
        JsonArray list = new JsonArray();
        list.add(only);
        return list;
    }

    private static JsonObject section(JsonObject survey, String id) {
        for (JsonElement e : sections(survey)) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject option(JsonObject question, String optionId) {
        for (JsonElement e : Json.array(question, "values")) {
            if (Json.str(e.getAsJsonObject(), "id").equals(optionId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject sectionHead(JsonObject section, String nextSection) {
        JsonObject head = new JsonObject();
        head.addProperty("id", Json.integer(section, "id", 0));
        head.addProperty("section_name", Json.str(section, "section_name"));
        head.addProperty("next_section", nextSection);
        return head;
    }

    /**
     * api/v1/survey/take {survey_id[, section_id, section_action "next", question_id, answer_id]}:
     * the first section, or the one after section_id (picked by the answer to its conditional
     * question when it has one).
     */
    JsonObject takeSection(ApiRequest r) throws ApiException {
        JsonObject survey = survey(r, "survey", "section_survey");
        checkOpen(r, survey);
        JsonArray sections = sections(survey);
        JsonObject current;
        JsonObject previous = null;
        String previousNext = "";
        if (!r.has("section_id")) {
            current = sections.get(0).getAsJsonObject();
        } else {
            previous = section(survey, r.str("section_id"));
            if (previous == null || !r.str("section_action").equals("next")) {
                throw ApiException.invalid("This section is not part of the survey.");
            }
            String next = Json.str(previous, "next_section");
            if (r.has("question_id")) {
                JsonObject question = null;
                for (JsonElement q : Json.array(previous, "questions")) {
                    if (Json.str(q.getAsJsonObject(), "question_id").equals(r.str("question_id"))) {
                        question = q.getAsJsonObject();
                    }
                }
                JsonObject picked = question == null ? null : option(question, r.str("answer_id"));
                if (picked == null) {
                    throw ApiException.invalid("Please pick one of the listed answers.");
                }
                next = Json.str(picked, "next_section");
            }
            if (next.isEmpty() || next.equals("0")) {
                throw ApiException.invalid("This is the last section. Please submit the survey.");
            }
            current = section(survey, next);
            if (current == null) {
                throw ApiException.invalid("This section is not part of the survey.");
            }
            previousNext = next;
        }
        boolean conditional = false;
        for (JsonElement q : Json.array(current, "questions")) {
            conditional |= Json.flag(q.getAsJsonObject(), "is_conditional");
        }
        String next = Json.str(current, "next_section");
        JsonObject reply = Json.status(true, null);
        boolean first = previous == null;
        String message = Json.str(current, "description");
        reply.addProperty("message", first && message.isEmpty() ? Json.str(survey, "message") : message);
        reply.addProperty("first_section", first ? 1 : 0);
        reply.addProperty("section_submit", !conditional && next.equals("0") ? 1 : 0);
        reply.add("current_section", sectionHead(current, next));
        reply.add("previous_section", previous == null ? new JsonObject() : sectionHead(previous, previousNext));
        reply.add("questions", questionsForApp(Json.array(current, "questions")));
        return reply;
    }

    // ------------------------------------------------------------------ answers

    static boolean isEmptyAnswer(JsonElement answer) {
        if (answer == null || answer.isJsonNull()) {
            return true;
        }
        if (answer.isJsonArray()) {
            return answer.getAsJsonArray().size() == 0;
        }
        return answer.isJsonPrimitive() && answer.getAsString().trim().isEmpty();
    }

    /** The answer's values as text (a list's items, or the one value). */
    static List<String> values(JsonElement answer) {
        List<String> list = new ArrayList<>();
        if (answer == null || answer.isJsonNull()) {
            return list;
        }
        if (answer.isJsonArray()) {
            for (JsonElement e : answer.getAsJsonArray()) {
                list.add(e.isJsonPrimitive() ? e.getAsString().trim() : e.toString());
            }
        } else {
            list.add(answer.isJsonPrimitive() ? answer.getAsString().trim() : answer.toString());
        }
        return list;
    }

    /** Why the answer does not fit its question, or null when it does. */
    String problem(ApiRequest r, JsonObject question, JsonElement answer) {
        String title = Json.str(question, "title");
        String type = Json.str(question, "type");
        if (type.equals("label") || type.equals("header")) {
            return null;
        }
        if (isEmptyAnswer(answer)) {
            return Json.flag(question, "mandatory") ? "Please answer \"" + title + "\"." : null;
        }
        List<String> values = values(answer);
        String text = values.isEmpty() ? "" : values.get(0);
        int min = Json.integer(question, "min", 0);
        int max = Json.integer(question, "max", 0);
        switch (type) {
            case "text":
            case "editable_text":
            case "text_area":
            case "text_char":
            case "alpha_number":
            case "email":
                if (min > 0 && text.length() < min) {
                    return "\"" + title + "\" needs at least " + min + " characters.";
                }
                if (max > 0 && text.length() > max) {
                    return "\"" + title + "\" can have at most " + max + " characters.";
                }
                if (type.equals("email") && !AuthEndpoints.EMAIL_RULE.matcher(text).matches()) {
                    return "\"" + text + "\" is not a valid e-mail address.";
                }
                if (type.equals("text_char") && !text.matches("[\\p{L} .'-]+")) {
                    return "\"" + title + "\" takes letters only.";
                }
                return null;
            case "number":
                if (!text.matches("[0-9]+")) {
                    return "\"" + title + "\" takes a whole number.";
                }
                return max > 0 && text.length() > max ? "\"" + title + "\" can have at most " + max + " digits." : null;
            case "amount":
            case "decimal_number":
                double amount;
                try {
                    amount = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    return "\"" + title + "\" takes a number.";
                }
                if (type.equals("amount") && amount <= 0) {
                    return "\"" + title + "\" must be more than 0.";
                }
                if (!Json.str(question, "min").isEmpty() && amount < Double.parseDouble(Json.str(question, "min"))) {
                    return "\"" + title + "\" must be at least " + Json.str(question, "min") + ".";
                }
                if (!Json.str(question, "max").isEmpty() && amount > Double.parseDouble(Json.str(question, "max"))) {
                    return "\"" + title + "\" can be at most " + Json.str(question, "max") + ".";
                }
                return null;
            case "radio":
            case "dropdown":
            case "drop_down_single":
            case "checkbox":
            case "dropdown_multiple":
                if (!type.equals("checkbox") && !type.equals("dropdown_multiple") && values.size() != 1) {
                    return "Please pick one answer for \"" + title + "\".";
                }
                for (String v : values) {
                    if (option(question, v) == null) {
                        return "Please pick one of the listed answers for \"" + title + "\".";
                    }
                }
                return null;
            case "rating":
                int stars;
                try {
                    stars = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    return "Please rate \"" + title + "\".";
                }
                if (stars == 0) {
                    return Json.flag(question, "mandatory") ? "Please rate \"" + title + "\"." : null;
                }
                return stars < 1 || stars > (max > 0 ? max : 5) ? "Please rate \"" + title + "\" from 1 to " + (max > 0 ? max : 5) + "." : null;
            case "email_validate":
            case "phone_number_validate":
                return store.isVerified(Json.str(r.employee, "user_id"), text) ? null
                        : "Please verify \"" + title + "\" with the code we send.";
            case "site_selection":
                for (JsonElement p : Json.array(state.company(Json.str(r.employee, "company")), "places")) {
                    if (Json.str(p.getAsJsonObject(), "id").equals(text)) {
                        return null;
                    }
                }
                return "Please pick one of the listed branches for \"" + title + "\".";
            default:
                return null;
        }
    }

    /** {question_id: answer} of question_details, each checked against the questions given. */
    private JsonObject checkedAnswers(ApiRequest r, List<JsonObject> questions) throws ApiException {
        JsonObject answers = new JsonObject();
        for (JsonElement e : Json.array(r.input, "question_details")) {
            JsonObject d = e.getAsJsonObject();
            answers.add(Json.str(d, "question_id"), d.get("survey_answer") == null ? new JsonPrimitive("") : d.get("survey_answer"));
        }
        JsonObject kept = new JsonObject();
        for (JsonObject q : questions) {
            String id = Json.str(q, "question_id");
            JsonElement answer = answers.get(id);
            String problem = problem(r, q, answer);
            if (problem != null) {
                throw ApiException.invalid(problem);
            }
            if (!isEmptyAnswer(answer)) {
                kept.add(id, answer);
            }
        }
        return kept;
    }

    /** The questions on the sections a sectioned survey's answers lead through, to a section that may submit. */
    private List<JsonObject> answeredPath(ApiRequest r, JsonObject survey) throws ApiException {
        JsonObject answers = new JsonObject();
        for (JsonElement e : Json.array(r.input, "question_details")) {
            JsonObject d = e.getAsJsonObject();
            answers.add(Json.str(d, "question_id"), d.get("survey_answer"));
        }
        List<JsonObject> path = new ArrayList<>();
        JsonObject sec = sections(survey).get(0).getAsJsonObject();
        for (int guard = 0; sec != null && guard < 50; guard++) {
            String next = Json.str(sec, "next_section");
            for (JsonElement q : Json.array(sec, "questions")) {
                JsonObject question = q.getAsJsonObject();
                path.add(question);
                if (Json.flag(question, "is_conditional")) {
                    List<String> v = values(answers.get(Json.str(question, "question_id")));
                    JsonObject picked = v.isEmpty() ? null : option(question, v.get(0));
                    if (picked == null) {
                        throw ApiException.invalid("Please answer \"" + Json.str(question, "title") + "\".");
                    }
                    next = Json.integer(picked, "section_submit", 0) == 1 ? "0" : Json.str(picked, "next_section");
                }
            }
            if (next.equals("0")) {
                return path;
            }
            sec = next.isEmpty() ? null : section(survey, next);
        }
        throw ApiException.invalid("Please answer every section before you submit.");
    }

    private JsonObject store(ApiRequest r, JsonObject survey, JsonObject answers) {
        JsonObject submission = new JsonObject();
        submission.addProperty("id", store.next("survey_submission", 1));
        submission.addProperty("user_id", Json.str(r.employee, "user_id"));
        submission.addProperty("survey_id", Json.integer(survey, "id", 0));
        submission.addProperty("kind", Json.str(survey, "kind"));
        submission.add("answers", answers);
        submission.addProperty("entry_time", r.str("entry_time"));
        submission.addProperty("exit_time", r.str("exit_time"));
        submission.addProperty("date", today(r.employee).toString());
        store.addSurveySubmission(submission);
        return submission;
    }

    /** api/submit_survey {survey_id, question_details[{question_id, question_type, survey_answer}], entry_time, exit_time}. */
    JsonObject submitSurvey(ApiRequest r) throws ApiException {
        JsonObject survey = survey(r, "survey", "section_survey");
        checkOpen(r, survey);
        List<JsonObject> questions = survey.has("sections") ? answeredPath(r, survey) : allQuestions(survey);
        store(r, survey, checkedAnswers(r, questions));
        return Json.status(true, "Thank you! Your answers to " + Json.str(survey, "name") + " are recorded.");
    }

    /** api/submit_daily_activity: as api/submit_survey, once a day. */
    JsonObject submitDailyActivity(ApiRequest r) throws ApiException {
        JsonObject survey = survey(r, "daily_activity");
        checkOpen(r, survey);
        store(r, survey, checkedAnswers(r, allQuestions(survey)));
        return Json.status(true, "Today's activity is recorded. Thank you!");
    }

    // ------------------------------------------------------------------ chat survey

    private static JsonObject label(int id, String text) {
        JsonObject row = new JsonObject();
        row.addProperty("question_id", id);
        row.addProperty("type", "label");
        row.addProperty("title", text);
        row.addProperty("mandatory", 0);
        row.add("values", new JsonArray());
        return row;
    }

    /** The answer as the transcript shows it: option names for ids, else the text. */
    private static String display(JsonObject question, JsonElement answer) {
        List<String> shown = new ArrayList<>();
        for (String v : values(answer)) {
            JsonObject o = option(question, v);
            shown.add(o == null ? v : Json.str(o, "name"));
        }
        return String.join(", ", shown);
    }

    /**
     * api/surveys/botsurvey {survey_id, question_details[0..1], entry_time, exit_time}: takes the
     * answer to the question the chat waits for and replies with the next turn (labels up to the next
     * question); a wrong answer gets a note and the same question again; after the last answer the
     * survey is stored and a closing label is sent, whose echo ends the chat with an empty turn.
     * Without an answer the chat starts, or resumes with its history.
     */
    JsonObject botSurvey(ApiRequest r) throws ApiException {
        JsonObject survey = survey(r, "chat");
        String userId = Json.str(r.employee, "user_id");
        int surveyId = Json.integer(survey, "id", 0);
        JsonArray questions = questionsForApp(Json.array(survey, "questions"));
        JsonArray turn = new JsonArray();
        JsonArray history = new JsonArray();
        JsonArray details = Json.array(r.input, "question_details");
        JsonObject body = new JsonObject();
        body.addProperty("survey_name", Json.str(survey, "name"));
        JsonObject reply = Json.status(true, null);
        reply.add("survey", body);
        body.add("questions", turn);
        body.add("survey_history", history);

        if (!store.surveySubmissions(userId, surveyId).isEmpty()) {
            // Done before: the closing note once, then nothing.
            if (details.size() == 0) {
                turn.add(label(0, "You have already completed " + Json.str(survey, "name") + ". Thank you!"));
            }
            return reply;
        }
        JsonObject progress = store.chatProgress(userId, surveyId);
        int next = Json.integer(progress, "next", 0);
        if (details.size() == 0) {
            // Start or resume: what was asked and answered so far, then the turn waiting.
            for (int i = 0; i < next && i < questions.size(); i++) {
                JsonObject q = questions.get(i).getAsJsonObject();
                history.add(q);
                JsonElement answer = Json.obj(progress, "answers").get(Json.str(q, "question_id"));
                if (answer != null) {
                    JsonObject echo = new JsonObject();
                    echo.addProperty("type", "text");
                    echo.addProperty("title", display(q, answer));
                    echo.addProperty("chat_type", "Y");
                    history.add(echo);
                }
            }
        } else {
            JsonObject d = details.get(0).getAsJsonObject();
            JsonObject waiting = next < questions.size() ? questions.get(next).getAsJsonObject() : null;
            if (Json.str(d, "question_type").equals("label")) {
                // A label that ended a turn was read: go on (nothing after the closing one).
                if (Json.integer(d, "question_id", 0) == 0 || waiting == null) {
                    return reply;
                }
            } else if (waiting != null && Json.str(waiting, "question_id").equals(Json.str(d, "question_id"))) {
                JsonElement answer = d.get("survey_answer");
                String problem = problem(r, waiting, answer);
                if (problem == null && isEmptyAnswer(answer)) {
                    problem = "Please answer \"" + Json.str(waiting, "title") + "\".";
                }
                if (problem != null) {
                    turn.add(label(-1, problem));
                    turn.add(waiting);
                    return reply;
                }
                Json.obj(progress, "answers").add(Json.str(waiting, "question_id"), answer);
                next++;
            }
        }
        // The next turn: labels, up to and with the next question.
        while (next < questions.size()) {
            JsonObject q = questions.get(next).getAsJsonObject();
            turn.add(q);
            if (!Json.str(q, "type").equals("label")) {
                break;
            }
            next++;
        }
        progress.addProperty("next", next);
        if (next >= questions.size()) {
            JsonObject submission = new JsonObject();
            submission.addProperty("id", store.next("survey_submission", 1));
            submission.addProperty("user_id", userId);
            submission.addProperty("survey_id", surveyId);
            submission.addProperty("kind", "chat");
            submission.add("answers", Json.obj(progress, "answers").deepCopy());
            submission.addProperty("date", today(r.employee).toString());
            store.addSurveySubmission(submission);
            store.endChat(userId, surveyId);
            turn.add(label(0, Json.str(survey, "closing").isEmpty() ? "Thank you!" : Json.str(survey, "closing")));
        }
        return reply;
    }

    // ------------------------------------------------------------------ attachments, OTP, branches

    /** api/survey_attachment (multipart, part attachment; file_type audio, image_type survey): an audio answer. */
    JsonObject surveyAttachment(ApiRequest r) throws ApiException {
        ApiRequest.Upload file = r.uploads.get("attachment");
        if (file == null || file.data.length == 0) {
            throw ApiException.invalid("Please record your answer again; the file did not reach us.");
        }
        String fileType = r.str("file_type").isEmpty() ? "audio" : r.str("file_type").toLowerCase(Locale.ENGLISH);
        String name = file.fileName == null ? "" : file.fileName.toLowerCase(Locale.ENGLISH);
        boolean audio = (file.contentType != null && file.contentType.startsWith("audio/"))
                || name.matches(".*\\.(3gp|aac|amr|m4a|mp3|mp4|ogg|wav|webm)$");
        if (fileType.equals("audio") && !audio) {
            throw ApiException.invalid("Please attach an audio recording.");
        }
        if (file.data.length > 10 * 1024 * 1024) {
            throw ApiException.invalid("The recording is larger than 10 MB.");
        }
        String path = state.storeFile("survey", Json.str(r.employee, "user_id") + "-" + file.fileName,
                audio ? "audio/mp4" : file.contentType, file.data);
        JsonObject reply = Json.status(true, "Uploaded.");
        reply.addProperty("attachments", server.domainUrl(Json.str(r.employee, "company")) + path);
        return reply;
    }

    private static String[] validateTarget(ApiRequest r) throws ApiException {
        if (r.has("email_validate")) {
            String email = r.str("email_validate");
            if (!AuthEndpoints.EMAIL_RULE.matcher(email).matches()) {
                throw ApiException.invalid("Please enter a valid e-mail address.");
            }
            return new String[]{"EMAIL", email};
        }
        String digits = r.str("phone_number_validate").replaceAll("[^0-9]", "");
        if (digits.length() != 10) {
            throw ApiException.invalid("Please enter a valid 10-digit mobile number.");
        }
        return new String[]{"SMS", digits};
    }

    /** api/verify_otp {email_validate | phone_number_validate}: sends a code to the value. */
    JsonObject verifyOtp(ApiRequest r) throws ApiException {
        String[] target = validateTarget(r);
        String userId = Json.str(r.employee, "user_id");
        String code = state.issueOtp(OTP_SURVEY, userId.toUpperCase(Locale.ENGLISH) + ":" + target[1].toLowerCase(Locale.ENGLISH));
        state.send(target[0], target[1], code + " is your code to verify this " + (target[0].equals("EMAIL") ? "e-mail address" : "mobile number")
                + " for a survey. It is valid for 5 minutes.");
        return Json.status(true, "We have sent a code to " + (target[0].equals("EMAIL") ? target[1] : StandInState.masked(target[1]))
                + ". Please enter it to verify.");
    }

    /** api/check_otp {email_validate | phone_number_validate, otp}: checks the code; the value counts as verified. */
    JsonObject checkOtp(ApiRequest r) throws ApiException {
        String[] target = validateTarget(r);
        String userId = Json.str(r.employee, "user_id");
        state.verifyOtp(OTP_SURVEY, userId.toUpperCase(Locale.ENGLISH) + ":" + target[1].toLowerCase(Locale.ENGLISH), r.str("otp"));
        store.markVerified(userId, r.has("email_validate") ? r.str("email_validate") : r.str("phone_number_validate"));
        return Json.status(true, "Verified.");
    }

    /** api/get_branch_list {page, limit, search}: the company's branches (SiteSelectionTypeResponse). */
    JsonObject branchList(ApiRequest r) {
        String search = r.str("search").toLowerCase(Locale.ENGLISH);
        int page = Math.max(1, r.integer("page", 1));
        int limit = Math.max(1, r.integer("limit", 15));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Json.array(state.company(Json.str(r.employee, "company")), "places")) {
            JsonObject p = e.getAsJsonObject();
            if (search.isEmpty() || Json.str(p, "place_name").toLowerCase(Locale.ENGLISH).contains(search)) {
                found.add(p);
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(found.get(i), "id", 0));
            row.addProperty("branch_name", Json.str(found.get(i), "place_name"));
            rows.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("response", rows);
        reply.addProperty("total", found.size());
        return reply;
    }
}
