/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the work profile
 * and the video resume.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * The work profile, from the seed key "work_profile" (the form) and each employee's
 * answers in TasksDsState: api/profiledetail (the overview: score, each section's answers),
 * api/profilelistdetail (a section's form with the stored answers), api/profilelistdetailaddmore
 * (an empty group of a repeating section), api/profilelistdetaildependent (the options a field's
 * answer opens up), api/updateprofileinfo (a section saved, each answer checked against its
 * field), api/upload_video_resume (the resume file, its removal, and the video answers the upload
 * service sends).
 */
final class WorkProfileEndpoints {

    static final long RESUME_MAX_BYTES = 2048L * 1024;
    static final long VIDEO_MAX_BYTES = 50L * 1024 * 1024;

    private final StandInServer server;
    private final StandInState state;
    private final TasksDsState store;

    private WorkProfileEndpoints(StandInServer server, StandInState state) {
        this.server = server;
        this.state = state;
        this.store = TasksDsState.of(state);
    }

    private WorkProfileEndpoints(StandInServer server) {
        this(server, server.state());
    }

    /** The score of the employee's stored work profile (the home's profile card and the profile tab show it). */
    static int score(StandInState state, JsonObject employee) {
        return new WorkProfileEndpoints(null, state).score(employee);
    }

    static void register(StandInServer server) {
        WorkProfileEndpoints w = new WorkProfileEndpoints(server);
        server.register("api/profiledetail", REQUIRED, w::overview);
        server.register("api/profilelistdetail", REQUIRED, w::sectionForm);
        server.register("api/profilelistdetailaddmore", REQUIRED, w::addMore);
        server.register("api/profilelistdetaildependent", REQUIRED, w::dependent);
        server.register("api/updateprofileinfo", REQUIRED, w::update);
        server.register("api/upload_video_resume", REQUIRED, w::upload);
    }

    // ------------------------------------------------------------------ the form

    private JsonArray sections() {
        return Json.array(Json.obj(state.seed(), "work_profile"), "sections");
    }

    private JsonObject section(String id) throws ApiException {
        for (JsonElement e : sections()) {
            if (Json.str(e.getAsJsonObject(), "section_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw ApiException.invalid("This part of the profile does not exist.");
    }

    private static JsonObject field(JsonObject section, String formId) {
        for (JsonElement e : Json.array(section, "fields")) {
            if (Json.str(e.getAsJsonObject(), "form_id").equals(formId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject profile(JsonObject employee) {
        return store.profile(Json.str(employee, "user_id"));
    }

    /** The options of a choice field; a dependent one takes those of the answer it depends on. */
    private static JsonArray options(JsonObject section, JsonObject field, JsonObject answers) {
        if (field.has("depends_on")) {
            String from = Json.str(Json.obj(answers, Json.str(field, "depends_on")), "answer");
            return Json.array(Json.obj(field, "options_by"), from);
        }
        if (!Json.str(field, "min_value").isEmpty() && !Json.str(field, "max_value").isEmpty()
                && Json.array(field, "values").size() == 0) {
            JsonArray range = new JsonArray();
            for (int i = Json.integer(field, "min_value", 0); i <= Json.integer(field, "max_value", 0); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("form_key", String.valueOf(i));
                o.addProperty("answer", String.valueOf(i));
                range.add(o);
            }
            return range;
        }
        return Json.array(field, "values");
    }

    private static String optionName(JsonArray options, String key) {
        for (JsonElement e : options) {
            if (Json.str(e.getAsJsonObject(), "form_key").equals(key)) {
                return Json.str(e.getAsJsonObject(), "answer");
            }
        }
        return null;
    }

    /** A field as the app's SectionInnerData, with its stored answer ({answer, values}). */
    private static JsonObject formField(JsonObject section, JsonObject field, JsonObject answers) {
        JsonObject stored = Json.obj(answers, Json.str(field, "form_id"));
        JsonObject f = new JsonObject();
        f.addProperty("form_id", Json.str(field, "form_id"));
        f.addProperty("form_key", Json.str(field, "form_field_key"));
        f.addProperty("form_field_key", Json.str(field, "form_field_key"));
        f.addProperty("form_field_type", Json.str(field, "form_field_type"));
        f.addProperty("form_table_name", Json.str(field, "form_table_name").isEmpty() ? "employee_profile" : Json.str(field, "form_table_name"));
        f.addProperty("fetch_table_id", "");
        f.addProperty("form_label_name", Json.str(field, "form_label_name"));
        f.addProperty("form_sub_text", Json.str(field, "form_sub_text"));
        f.addProperty("form_hint_name", "Enter " + Json.str(field, "form_label_name").toLowerCase(Locale.ENGLISH));
        f.addProperty("form_alert_name", Json.str(field, "form_alert_name").isEmpty()
                ? "Please enter " + Json.str(field, "form_label_name").toLowerCase(Locale.ENGLISH) : Json.str(field, "form_alert_name"));
        f.addProperty("required_flag", Json.str(field, "required_flag").isEmpty() ? "0" : Json.str(field, "required_flag"));
        f.addProperty("min_value", Json.str(field, "min_value"));
        f.addProperty("max_value", Json.str(field, "max_value"));
        f.addProperty("answer", Json.str(stored, "answer"));
        f.addProperty("display_answer", "");
        f.addProperty("selected", "");
        f.addProperty("verified_flag", "");
        String type = Json.str(field, "form_field_type");
        JsonArray values = new JsonArray();
        if (type.equals("tag")) {
            values = Json.array(stored, "values").deepCopy();
            f.add("form_fields", Json.array(field, "form_fields").deepCopy());
        } else if (type.startsWith("dialog")) {
            JsonArray chosen = Json.array(stored, "values");
            boolean ranged = !Json.str(field, "min_value").isEmpty() && !Json.str(field, "max_value").isEmpty();
            if (!ranged && !field.has("depends_on")) {
                for (JsonElement e : Json.array(field, "values")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    boolean picked = false;
                    for (JsonElement c : chosen) {
                        picked |= Json.str(c.getAsJsonObject(), "form_key").equals(Json.str(o, "form_key"));
                    }
                    o.addProperty("selected", picked ? "Y" : "N");
                    values.add(o);
                }
            } else if (field.has("depends_on")) {
                values = options(section, field, answers).deepCopy();
            }
        }
        f.add("values", values);
        if (!f.has("form_fields")) {
            f.add("form_fields", new JsonArray());
        }
        return f;
    }

    // ------------------------------------------------------------------ overview and score

    /** Whether the employee has completed the section (every required answer, a group, the file, each video). */
    private boolean complete(JsonObject employee, JsonObject section) {
        JsonObject profile = profile(employee);
        switch (Json.str(section, "section_type")) {
            case "personal_details":
                return !Json.str(employee, "mobile").isEmpty() && !Json.str(employee, "email").isEmpty();
            case "resume":
                return profile.has("resume");
            case "video_resume":
                for (JsonElement e : Json.array(section, "fields")) {
                    if (!Json.obj(profile, "videos").has(Json.str(e.getAsJsonObject(), "form_id"))) {
                        return false;
                    }
                }
                return true;
            default:
                if (Json.integer(section, "multiple", 0) == 1) {
                    return Json.array(Json.obj(profile, "groups"), Json.str(section, "section_id")).size() > 0;
                }
                for (JsonElement e : Json.array(section, "fields")) {
                    JsonObject f = e.getAsJsonObject();
                    JsonObject stored = Json.obj(Json.obj(profile, "fields"), Json.str(f, "form_id"));
                    if (Json.str(f, "required_flag").equals("1") && Json.str(stored, "answer").isEmpty()
                            && Json.array(stored, "values").size() == 0) {
                        return false;
                    }
                }
                return true;
        }
    }

    /** The profile's score: the share of complete sections, in percent. */
    int score(JsonObject employee) {
        int done = 0;
        for (JsonElement e : sections()) {
            done += complete(employee, e.getAsJsonObject()) ? 1 : 0;
        }
        return sections().size() == 0 ? 0 : Math.round(done * 100f / sections().size());
    }

    /** A stored answer as shown on the overview: {form_key (label), form_label_name, form_field_key, answer, values}. */
    private static JsonObject shownAnswer(JsonObject section, JsonObject field, JsonObject answers) {
        JsonObject stored = Json.obj(answers, Json.str(field, "form_id"));
        JsonObject row = new JsonObject();
        row.addProperty("form_key", Json.str(field, "form_label_name"));
        row.addProperty("form_label_name", Json.str(field, "form_label_name"));
        row.addProperty("form_field_key", Json.str(field, "form_field_key"));
        String answer = Json.str(stored, "answer");
        String type = Json.str(field, "form_field_type");
        if (type.equals("dialog_single")) {
            String name = optionName(options(section, field, answers), answer);
            answer = name == null ? answer : name;
        }
        row.addProperty("answer", answer);
        JsonArray values = new JsonArray();
        if (type.equals("tag") || type.equals("dialog_multiple")) {
            for (JsonElement v : Json.array(stored, "values")) {
                JsonObject o = new JsonObject();
                o.addProperty("answer", Json.str(v.getAsJsonObject(), "answer"));
                values.add(o);
            }
        }
        row.add("values", values);
        return row;
    }

    /** api/profiledetail: WorkProfileResponse, the overview. */
    JsonObject overview(ApiRequest r) {
        JsonObject employee = r.employee;
        JsonObject profile = profile(employee);
        JsonArray sections = new JsonArray();
        JsonArray conds = new JsonArray();
        for (JsonElement e : sections()) {
            JsonObject section = e.getAsJsonObject();
            String type = Json.str(section, "section_type");
            JsonObject s = new JsonObject();
            s.addProperty("section_id", Json.str(section, "section_id"));
            s.addProperty("section_name", Json.str(section, "section_name"));
            s.addProperty("section_type", type);
            s.addProperty("section_image", "");
            JsonArray inner = new JsonArray();
            JsonArray groups = new JsonArray();
            if (type.equals("personal_details")) {
                boolean mobileVerified = Json.integer(employee, "mobile_verify", 0) != 1 && !Json.str(employee, "mobile").isEmpty();
                boolean emailVerified = Json.integer(employee, "email_verified", 0) == 1;
                inner.add(contactRow("Mobile number", "contact_no", Json.str(employee, "mobile"), mobileVerified));
                inner.add(contactRow("E-mail", "email_id", Json.str(employee, "email"), emailVerified));
            } else if (type.equals("resume")) {
                JsonObject field = Json.array(section, "fields").get(0).getAsJsonObject();
                JsonObject resume = Json.obj(profile, "resume");
                JsonObject row = new JsonObject();
                row.addProperty("form_id", Json.str(field, "form_id"));
                row.addProperty("form_field_key", Json.str(field, "form_field_key"));
                row.addProperty("form_table_name", Json.str(field, "form_table_name"));
                row.addProperty("fetch_table_id", Json.str(field, "form_id"));
                row.addProperty("answer", Json.str(resume, "url"));
                row.addProperty("document_name", Json.str(resume, "name"));
                row.addProperty("document_date", Json.str(resume, "date"));
                row.addProperty("document_url", "");
                row.addProperty("action", "Add Resume");
                inner.add(row);
            } else if (type.equals("video_resume")) {
                for (JsonElement q : Json.array(section, "fields")) {
                    JsonObject field = q.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("form_id", Json.str(field, "form_id"));
                    row.addProperty("form_key", Json.str(field, "form_key"));
                    row.addProperty("form_field_key", Json.str(field, "form_field_key"));
                    row.addProperty("form_table_name", Json.str(field, "form_table_name"));
                    row.addProperty("fetch_table_id", Json.str(field, "form_id"));
                    row.addProperty("answer", Json.str(Json.obj(profile, "videos"), Json.str(field, "form_id")));
                    row.addProperty("progress", 0);
                    inner.add(row);
                }
            } else if (Json.integer(section, "multiple", 0) == 1) {
                for (JsonElement g : Json.array(Json.obj(profile, "groups"), Json.str(section, "section_id"))) {
                    JsonArray group = new JsonArray();
                    for (JsonElement f : Json.array(section, "fields")) {
                        group.add(shownAnswer(section, f.getAsJsonObject(), g.getAsJsonObject()));
                    }
                    groups.add(group);
                }
            } else {
                for (JsonElement f : Json.array(section, "fields")) {
                    JsonObject row = shownAnswer(section, f.getAsJsonObject(), Json.obj(profile, "fields"));
                    if (!Json.str(row, "answer").isEmpty() || Json.array(row, "values").size() > 0) {
                        inner.add(row);
                    }
                }
            }
            s.add("section_inner_data", inner);
            s.add("section_inner_group_data", groups);
            sections.add(s);
            JsonObject cond = new JsonObject();
            cond.addProperty("form_type_id", Json.str(section, "section_id"));
            cond.addProperty("description", Json.str(section, "description"));
            cond.addProperty("is_new", complete(employee, section) ? "N" : "Y");
            conds.add(cond);
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("profile_score", score(employee));
        reply.addProperty("hint_text", "");
        reply.add("section_detail", sections);
        reply.add("form_display_cond", conds);
        return reply;
    }

    private static JsonObject contactRow(String label, String key, String value, boolean verified) {
        JsonObject row = new JsonObject();
        row.addProperty("form_key", label);
        row.addProperty("form_field_key", key);
        row.addProperty("answer", value);
        row.addProperty("verified_flag", verified ? "Y" : "N");
        row.addProperty("action", value.isEmpty() ? "Add " + label.toLowerCase(Locale.ENGLISH) : verified ? "Verified" : "Verify");
        return row;
    }

    // ------------------------------------------------------------------ section forms

    private JsonObject displayCond(JsonObject section) {
        JsonObject cond = new JsonObject();
        cond.addProperty("form_type_id", Json.str(section, "section_id"));
        cond.addProperty("description", Json.str(section, "description"));
        cond.addProperty("is_new", "N");
        JsonObject mobile = new JsonObject();
        mobile.addProperty("form_key", "");
        mobile.addProperty("add_form_key", "");
        mobile.addProperty("remove_form_key", "");
        cond.add("mobile_display", mobile);
        JsonArray deps = new JsonArray();
        for (JsonElement e : Json.array(section, "fields")) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("depends_on")) {
                JsonObject d = new JsonObject();
                d.addProperty("from_key", Json.str(f, "depends_on"));
                d.addProperty("to_key", Json.str(f, "form_id"));
                d.addProperty("clear_form_field_key", Json.str(f, "form_id"));
                deps.add(d);
            }
        }
        cond.add("dependent_form_fields", deps);
        cond.add("dependent_hide_form_fields", new JsonArray());
        return cond;
    }

    private JsonArray group(JsonObject section, JsonObject answers) {
        JsonArray g = new JsonArray();
        for (JsonElement f : Json.array(section, "fields")) {
            g.add(formField(section, f.getAsJsonObject(), answers));
        }
        return g;
    }

    private JsonObject formReply(JsonObject section, JsonArray inner, JsonArray groups) {
        JsonObject s = new JsonObject();
        s.addProperty("section_id", Json.str(section, "section_id"));
        s.addProperty("section_name", Json.str(section, "section_name"));
        s.addProperty("section_type", Json.str(section, "section_type"));
        s.addProperty("section_image", "");
        s.add("section_inner_data", inner);
        s.add("section_inner_group_data", groups);
        JsonArray list = new JsonArray();
        list.add(s);
        JsonArray conds = new JsonArray();
        conds.add(displayCond(section));
        JsonObject reply = Json.status(true, null);
        reply.add("section_detail", list);
        reply.add("form_display_cond", conds);
        return reply;
    }

    private JsonObject editable(ApiRequest r) throws ApiException {
        JsonObject section = section(r.str("form_type_id"));
        String type = Json.str(section, "section_type");
        if (type.equals("personal_details") || type.equals("resume") || type.equals("video_resume")) {
            throw ApiException.invalid(Json.str(section, "section_name") + " is not edited on a form.");
        }
        return section;
    }

    /** api/profilelistdetail {form_type_id}: the section's form with the stored answers. */
    JsonObject sectionForm(ApiRequest r) throws ApiException {
        JsonObject section = editable(r);
        JsonObject profile = profile(r.employee);
        JsonArray inner = new JsonArray();
        JsonArray groups = new JsonArray();
        if (Json.integer(section, "multiple", 0) == 1) {
            for (JsonElement g : Json.array(Json.obj(profile, "groups"), Json.str(section, "section_id"))) {
                groups.add(group(section, g.getAsJsonObject()));
            }
        } else {
            inner = group(section, Json.obj(profile, "fields"));
        }
        return formReply(section, inner, groups);
    }

    /** api/profilelistdetailaddmore {form_type_id, [value_form_key]}: one empty group of a repeating section. */
    JsonObject addMore(ApiRequest r) throws ApiException {
        JsonObject section = editable(r);
        if (Json.integer(section, "multiple", 0) != 1) {
            throw ApiException.invalid(Json.str(section, "section_name") + " has no more entries to add.");
        }
        JsonArray groups = new JsonArray();
        groups.add(group(section, new JsonObject()));
        return formReply(section, new JsonArray(), groups);
    }

    /** api/profilelistdetaildependent {form_type_id, to_form_id, from_form_answer}: ProfileDependentResponse. */
    JsonObject dependent(ApiRequest r) throws ApiException {
        JsonObject section = editable(r);
        JsonObject field = field(section, r.str("to_form_id"));
        if (field == null || !field.has("depends_on")) {
            throw ApiException.invalid("This field has no choices that depend on another.");
        }
        JsonArray values = Json.array(Json.obj(field, "options_by"), r.str("from_form_answer"));
        if (values.size() == 0) {
            throw ApiException.invalid("There are no choices for that answer.");
        }
        JsonObject detail = new JsonObject();
        detail.add("values", values.deepCopy());
        detail.add("form_fields", new JsonArray());
        JsonObject reply = Json.status(true, null);
        reply.add("section_detail", detail);
        return reply;
    }

    // ------------------------------------------------------------------ saving

    /** Checks the sent answers of one group against the section's fields; returns {form_id: {answer, values}}. */
    private JsonObject checked(JsonObject section, JsonArray sent) throws ApiException {
        JsonObject answers = new JsonObject();
        for (JsonElement e : sent) {
            JsonObject a = e.getAsJsonObject();
            JsonObject kept = new JsonObject();
            kept.addProperty("answer", Json.str(a, "answer").trim());
            JsonArray values = new JsonArray();
            for (JsonElement v : Json.array(a, "values")) {
                JsonObject o = new JsonObject();
                o.addProperty("form_key", Json.str(v.getAsJsonObject(), "form_key"));
                o.addProperty("answer", Json.str(v.getAsJsonObject(), "answer"));
                values.add(o);
            }
            kept.add("values", values);
            answers.add(Json.str(a, "form_id"), kept);
        }
        for (JsonElement e : Json.array(section, "fields")) {
            JsonObject f = e.getAsJsonObject();
            String label = Json.str(f, "form_label_name");
            JsonObject a = Json.obj(answers, Json.str(f, "form_id"));
            String answer = Json.str(a, "answer");
            JsonArray values = Json.array(a, "values");
            String type = Json.str(f, "form_field_type");
            boolean empty = type.equals("tag") || type.equals("dialog_multiple") ? values.size() == 0 : answer.isEmpty();
            if (empty) {
                if (Json.str(f, "required_flag").equals("1")) {
                    throw ApiException.invalid("Please fill in " + label + ".");
                }
                continue;
            }
            int min = Json.integer(f, "min_value", 0);
            int max = Json.integer(f, "max_value", 0);
            switch (type) {
                case "text":
                case "text_area":
                    if (answer.length() < min || (max > 0 && answer.length() > max)) {
                        throw ApiException.invalid(label + " must be " + min + " to " + max + " characters long.");
                    }
                    break;
                case "date":
                    LocalDate day;
                    try {
                        day = LocalDate.parse(answer);
                    } catch (DateTimeParseException ex) {
                        throw ApiException.invalid(label + " is not a date.");
                    }
                    int age = Period.between(day, LocalDate.now()).getYears();
                    if (age < min || (max > 0 && age > max)) {
                        throw ApiException.invalid("Your age must be between " + min + " and " + max + " years.");
                    }
                    break;
                case "dialog_single":
                    if (optionName(options(section, f, answers), answer) == null) {
                        throw ApiException.invalid("Please pick one of the listed choices for " + label + ".");
                    }
                    break;
                case "dialog_multiple":
                    for (JsonElement v : values) {
                        if (optionName(Json.array(f, "values"), Json.str(v.getAsJsonObject(), "form_key")) == null) {
                            throw ApiException.invalid("Please pick from the listed choices for " + label + ".");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return answers;
    }

    /** api/updateprofileinfo {SectionDetail: [{section_id, section_type, section_inner_data[], section_inner_group_data[[]]}]}. */
    JsonObject update(ApiRequest r) throws ApiException {
        JsonArray list = Json.array(r.input, "SectionDetail");
        if (list.size() != 1) {
            throw ApiException.invalid("Please save one part of the profile at a time.");
        }
        JsonObject sent = list.get(0).getAsJsonObject();
        JsonObject section = section(Json.str(sent, "section_id"));
        if (Json.str(section, "section_type").equals("personal_details") || Json.str(section, "section_type").contains("resume")) {
            throw ApiException.invalid(Json.str(section, "section_name") + " is not edited on a form.");
        }
        JsonObject profile = profile(r.employee);
        if (Json.integer(section, "multiple", 0) == 1) {
            JsonArray groups = new JsonArray();
            for (JsonElement g : Json.array(sent, "section_inner_group_data")) {
                if (g.getAsJsonArray().size() > 0) {
                    groups.add(checked(section, g.getAsJsonArray()));
                }
            }
            Json.obj(profile, "groups").add(Json.str(section, "section_id"), groups);
        } else {
            JsonObject answers = checked(section, Json.array(sent, "section_inner_data"));
            for (String k : answers.keySet()) {
                Json.obj(profile, "fields").add(k, answers.get(k));
            }
        }
        JsonObject reply = Json.status(true, Json.str(section, "section_name") + " is saved.");
        reply.addProperty("profile_score", score(r.employee));
        return reply;
    }

    // ------------------------------------------------------------------ files

    /**
     * api/upload_video_resume (multipart, part attachment; FetchTableId, FormTableName, FormId,
     * FormFieldKey, SectionId, Type, [image_type upload_resume]): the resume (no file: removed) or
     * a video answer.
     */
    JsonObject upload(ApiRequest r) throws ApiException {
        JsonObject section = section(r.str("SectionId"));
        JsonObject field = field(section, r.str("FormId"));
        if (field == null) {
            throw ApiException.invalid("This question is not part of " + Json.str(section, "section_name") + ".");
        }
        JsonObject profile = profile(r.employee);
        ApiRequest.Upload file = r.uploads.get("attachment");
        String name = file == null || file.fileName == null ? "" : file.fileName.toLowerCase(Locale.ENGLISH);
        String company = Json.str(r.employee, "company");
        if (Json.str(section, "section_type").equals("resume")) {
            if (file == null) {
                if (!profile.has("resume")) {
                    throw ApiException.invalid("There is no resume to remove.");
                }
                profile.remove("resume");
                return Json.status(true, "Your resume is removed.");
            }
            if (!name.matches(".*\\.(pdf|doc|docx)$")) {
                throw ApiException.invalid("Please upload the resume as a PDF or Word file.");
            }
            if (file.data.length == 0 || file.data.length > RESUME_MAX_BYTES) {
                throw ApiException.invalid("The resume must be a file of up to 2 MB.");
            }
            String path = state.storeFile("resume", Json.str(r.employee, "user_id") + "-" + file.fileName,
                    name.endsWith(".pdf") ? "application/pdf" : "application/msword", file.data);
            JsonObject resume = new JsonObject();
            resume.addProperty("url", server.domainUrl(company) + path);
            resume.addProperty("name", file.fileName);
            resume.addProperty("date", DigitalSupervisorEndpoints.now(state, r.employee).toLocalDate().toString());
            profile.add("resume", resume);
            JsonObject reply = Json.status(true, "Your resume is uploaded.");
            reply.addProperty("attachments", Json.str(resume, "url"));
            return reply;
        }
        if (Json.str(section, "section_type").equals("video_resume")) {
            if (file == null || file.data.length == 0) {
                throw ApiException.invalid("The video did not reach us. Please record it again.");
            }
            if (!name.matches(".*\\.(mp4|3gp|webm|mkv)$")) {
                throw ApiException.invalid("Please record the answer as a video.");
            }
            if (file.data.length > VIDEO_MAX_BYTES) {
                throw ApiException.invalid("The video is larger than 50 MB.");
            }
            String path = state.storeFile("video-resume", Json.str(r.employee, "user_id") + "-" + file.fileName, "video/mp4", file.data);
            String url = server.domainUrl(company) + path;
            Json.obj(profile, "videos").addProperty(Json.str(field, "form_id"), url);
            JsonObject reply = Json.status(true, "Your answer is uploaded.");
            reply.addProperty("attachments", url);
            return reply;
        }
        throw ApiException.invalid(Json.str(section, "section_name") + " takes no files.");
    }
}
