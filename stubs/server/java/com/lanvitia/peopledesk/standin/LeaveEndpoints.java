/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): leave (types and
 * balances, the pre-check, apply, detail, cancel) and the shared attachment upload.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * Leave, on the company's leave service (ApplyLeaveActivity, LeaveDetailsActivity), computed from
 * the seed (the company's leave types, the employees' opening balances and holidays, and the
 * "leave_docs" area: each type's rules, the extra types, comp-off balances, the seeded history)
 * and the applications stored in {@link LeaveStore}:
 * <ul>
 * <li>api/leave_list {page, limit[, overtime_compoff_flag]}: the types the employee may apply for,
 * with their rules and balance (only the comp-off type in the overtime comp-off mode).</li>
 * <li>api/apply_leave {leave_type, from_date, to_date, is_half_day_flag, reason, lop_flag[,
 * document[]][, overtime_compoff_flag]}: checks the dates (order, leave cycle, past dates, week-offs
 * and holidays, overlaps), the half day, the reason, the documents and the balance; a short balance
 * is answered with lop_flag 1 and a question until the app sends lop_flag 1.</li>
 * <li>api/leave_detail {leave_id}, api/cancel_leave {leave_id}: a pending leave is cancelled at
 * once; an approved one that has not started needs the manager's consent.</li>
 * <li>(The pre-check the app sends first, api/attendance_pre_check, is the attendance area's.)</li>
 * <li>api/claim_attachments (multipart "attachment", {image_type}): stores an upload of any area
 * and answers its URL.</li>
 * </ul>
 */
final class LeaveEndpoints {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter CYCLE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String COMP_OFF = "COMP";
    /** Largest upload accepted (bytes). */
    static final int MAX_UPLOAD = 10 * 1024 * 1024;

    private final StandInServer server;
    private final StandInState state;

    private LeaveEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(StandInServer server) {
        LeaveEndpoints l = new LeaveEndpoints(server);
        l.loadHistory();
        server.register("api/leave_list", REQUIRED, l::leaveList);
        server.register("api/apply_leave", REQUIRED, l::applyLeave);
        server.register("api/leave_detail", REQUIRED, l::leaveDetail);
        server.register("api/cancel_leave", REQUIRED, l::cancelLeave);
        server.register("api/claim_attachments", REQUIRED, l::claimAttachments);
        // The HR documents of the same area register with it.
        DocumentEndpoints.register(server);
    }

    // ------------------------------------------------------------------ seed and calendar

    /** The company's part of the seed's "leave_docs" area. */
    static JsonObject area(StandInState state, String companyKey) {
        return Json.obj(Json.obj(Json.obj(state.seed(), "leave_docs"), "companies"), companyKey);
    }

    static LocalDate today(StandInState state, JsonObject company) {
        String zone = Json.str(company, "time_zone");
        ZoneId id = zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
        return Instant.ofEpochMilli(state.now()).atZone(id).toLocalDate();
    }

    static LocalDateTime nowAt(StandInState state, JsonObject company, long millis) {
        String zone = Json.str(company, "time_zone");
        ZoneId id = zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
        return Instant.ofEpochMilli(millis).atZone(id).toLocalDateTime();
    }

    /** The start of the leave cycle holding the day: the cycle is the calendar year. */
    static LocalDate cycleStart(LocalDate day) {
        return day.withDayOfYear(1);
    }

    /** The last day leave may be applied for: the area's advance_days from today (180 unless set). */
    LocalDate lastDay(JsonObject company, LocalDate today) {
        return today.plusDays(Json.integer(area(state, Json.str(company, "sub_domain_name")), "advance_days", 180));
    }

    /** A working day: not a week-off (attendance area's week-offs) and not a holiday. */
    static boolean workingDay(StandInState state, JsonObject company, LocalDate day) {
        return !MyAttendanceEndpoints.isWeekOff(state, company, day) && MyAttendanceEndpoints.holiday(company, day) == null;
    }

    static double workingDays(StandInState state, JsonObject company, LocalDate from, LocalDate to) {
        double days = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (workingDay(state, company, d)) {
                days++;
            }
        }
        return days;
    }

    /** The leave types of the company with a rule, in order: the company's types, then the area's extra ones. */
    List<JsonObject> types(JsonObject company) {
        JsonObject rules = Json.obj(area(state, Json.str(company, "sub_domain_name")), "leave_rules");
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = Json.array(company, "leave_types").deepCopy();
        all.addAll(Json.array(area(state, Json.str(company, "sub_domain_name")), "extra_leave_types"));
        for (JsonElement e : all) {
            JsonObject type = e.getAsJsonObject();
            if (rules.has(Json.str(type, "code"))) {
                JsonObject merged = type.deepCopy();
                for (java.util.Map.Entry<String, JsonElement> rule : Json.obj(rules, Json.str(type, "code")).entrySet()) {
                    merged.add(rule.getKey(), rule.getValue());
                }
                list.add(merged);
            }
        }
        return list;
    }

    JsonObject type(JsonObject company, String id) {
        for (JsonObject t : types(company)) {
            if (Json.str(t, "id").equals(id) || Json.str(t, "code").equalsIgnoreCase(id)) {
                return t;
            }
        }
        return null;
    }

    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static String days(double value) {
        return number(value) + (value > 1 ? " days" : " day");
    }

    /** The seeded history: applications counted from the server's today, moved onto working days. */
    private void loadHistory() {
        for (JsonObject company : state.companies()) {
            LocalDate today = today(state, company);
            for (JsonElement e : Json.array(area(state, Json.str(company, "sub_domain_name")), "history")) {
                JsonObject h = e.getAsJsonObject();
                JsonObject employee = state.employeeByUserId(Json.str(h, "user_id"));
                JsonObject type = type(company, Json.str(h, "type"));
                if (employee == null || type == null) {
                    continue;
                }
                LocalDate from = today.plusDays(Json.integer(h, "from_days", 0));
                while (!workingDay(state, company, from)) {
                    from = from.plusDays(1);
                }
                // As many working days as the seed's span.
                LocalDate to = from;
                for (int i = Json.integer(h, "to_days", 0) - Json.integer(h, "from_days", 0); i > 0; i--) {
                    to = to.plusDays(1);
                    while (!workingDay(state, company, to)) {
                        to = to.plusDays(1);
                    }
                }
                double days = workingDays(state, company, from, to);
                LeaveStore.Leave leave = state.leaves().add(employee, Json.integer(type, "id", 0), Json.str(type, "code"),
                        Json.str(type, "name"), from, to, false, Json.str(h, "reason"), new ArrayList<>(), days,
                        Json.flag(type, "loss_of_pay_flag") ? 0 : days, false);
                LeaveStore.Status status = LeaveStore.Status.valueOf(Json.str(h, "status").toUpperCase(Locale.ENGLISH));
                state.leaves().seedHistory(leave, status, status == LeaveStore.Status.PENDING ? "" : Json.str(employee, "manager"),
                        Json.str(h, "remark"));
            }
        }
    }

    // ------------------------------------------------------------------ api/leave_list

    /** api/leave_list {page, limit[, overtime_compoff_flag "1"]}: the types with rules and balances. */
    JsonObject leaveList(ApiRequest r) {
        JsonObject company = r.company;
        boolean compOffMode = r.str("overtime_compoff_flag").equals("1");
        LocalDate today = today(state, company);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : types(company)) {
            boolean compOff = Json.flag(t, "overtime_compoff");
            if (compOff != compOffMode) {
                continue;
            }
            double balance = state.leaves().balance(Json.str(r.employee, "user_id"), Json.str(t, "code"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(t, "id", 0));
            row.addProperty("name", Json.str(t, "name"));
            row.addProperty("code", Json.str(t, "code"));
            row.addProperty("half_day_flag", Json.integer(t, "half_day_flag", 0));
            row.addProperty("reason_flag", Json.integer(t, "reason_flag", 0));
            row.addProperty("is_document_needed_flag", Json.integer(t, "is_document_needed_flag", 0));
            row.addProperty("days_for_document_apply", Json.integer(t, "days_for_document_apply", 0));
            row.addProperty("loss_of_pay_flag", Json.integer(t, "loss_of_pay_flag", 0));
            row.addProperty("available_leaves", balance < 0 ? "" : number(balance));
            // The app's picker starts at today unless a start limit is given.
            row.addProperty("start_limit", Json.flag(t, "past_dates") ? cycleStart(today).format(CYCLE) : "");
            row.addProperty("end_limit", lastDay(company, today).format(CYCLE));
            rows.add(row);
        }
        int limit = Math.max(1, r.integer("limit", 10));
        int page = Math.max(1, r.integer("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) {
            list.add(rows.get(i));
        }
        JsonObject reply = Json.status(true, null);
        reply.add("leave_type", list);
        reply.addProperty("total_count", rows.size());
        return reply;
    }

    // ------------------------------------------------------------------ api/apply_leave

    static LocalDate date(String text, String what) throws ApiException {
        if (text == null || text.isEmpty()) {
            throw ApiException.invalid("Please select the " + what + ".");
        }
        try {
            return LocalDate.parse(text, ISO);
        } catch (DateTimeParseException e) {
            throw ApiException.invalid("The " + what + " is not a valid date.");
        }
    }

    static List<String> strings(ApiRequest r, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = r.input.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull() && !x.getAsString().trim().isEmpty()) {
                    list.add(x.getAsString().trim());
                }
            }
        } else if (e != null && e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
            list.add(e.getAsString().trim());
        }
        return list;
    }

    /** The stored file a URL of this server names, null when it names none. */
    StandInState.StoredFile storedFile(String url) {
        int at = url.indexOf("/files/");
        return at < 0 ? null : state.file(url.substring(at + 1));
    }

    JsonObject applyLeave(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject company = r.company;
        String userId = Json.str(employee, "user_id");
        JsonObject type = r.str("leave_type").isEmpty() ? null : type(company, r.str("leave_type"));
        if (type == null) {
            throw ApiException.invalid("Please select a leave type.");
        }
        String name = Json.str(type, "name");
        boolean compOffMode = r.str("overtime_compoff_flag").equals("1");
        if (Json.flag(type, "overtime_compoff") && !compOffMode) {
            throw ApiException.invalid(name + " is applied from the I'm Off option on your home screen.");
        }
        if (compOffMode && !Json.flag(type, "overtime_compoff")) {
            throw ApiException.invalid("Please choose the comp off leave type.");
        }
        LocalDate from = date(r.str("from_date"), "from date");
        LocalDate to = date(r.str("to_date"), "to date");
        if (to.isBefore(from)) {
            throw ApiException.invalid("The to date cannot be earlier than the from date.");
        }
        LocalDate today = today(state, company);
        if (from.isBefore(cycleStart(today))) {
            throw ApiException.invalid("Leave before " + cycleStart(today).format(SHOWN) + " belongs to an earlier leave cycle.");
        }
        if (to.isAfter(lastDay(company, today))) {
            throw ApiException.invalid("Leave can be applied up to " + lastDay(company, today).format(SHOWN) + ".");
        }
        if (from.isBefore(today) && !Json.flag(type, "past_dates")) {
            throw ApiException.invalid(name + " cannot be applied for past dates.");
        }
        boolean halfDay = r.str("is_half_day_flag").equals("1");
        if (halfDay && !Json.flag(type, "half_day_flag")) {
            throw ApiException.invalid(name + " cannot be taken as a half day.");
        }
        if (halfDay && !from.equals(to)) {
            throw ApiException.invalid("A half day leave is for a single day only.");
        }
        String reason = r.str("reason");
        if (Json.flag(type, "reason_flag") && reason.length() < 3) {
            throw ApiException.invalid("Please enter a reason of at least 3 characters.");
        }
        double days = halfDay ? 0.5 : workingDays(state, company, from, to);
        if (days <= 0) {
            throw ApiException.invalid("The dates you chose are week-offs or holidays. Please choose working days.");
        }
        int maxDays = Json.integer(type, "max_days", 0);
        if (maxDays > 0 && days > maxDays) {
            throw ApiException.invalid(name + " can be taken for at most " + days(maxDays) + " at a time.");
        }
        for (LeaveStore.Leave l : state.leaves().of(userId)) {
            if (l.active() && !l.to.isBefore(from) && !l.from.isAfter(to)) {
                LocalDate clash = l.from.isAfter(from) ? l.from : from;
                throw ApiException.invalid("You have already applied for " + l.typeName + " on " + clash.format(SHOWN) + ".");
            }
        }
        // Counted as the app counts them: calendar days, a half day needing none.
        long calendarDays = to.toEpochDay() - from.toEpochDay() + 1;
        List<String> documents = strings(r, "document");
        if (Json.flag(type, "is_document_needed_flag") && !halfDay
                && calendarDays >= Json.integer(type, "days_for_document_apply", 0)) {
            if (documents.isEmpty()) {
                throw ApiException.invalid("Please attach the supporting documents for " + days(calendarDays) + " of "
                        + name + ".");
            }
        }
        for (String url : documents) {
            if (storedFile(url) == null) {
                throw ApiException.invalid("An attached document could not be found. Please attach it again.");
            }
        }

        double balanceDays;
        if (Json.flag(type, "loss_of_pay_flag")) {
            balanceDays = 0;
        } else {
            double balance = state.leaves().balance(userId, Json.str(type, "code"));
            if (balance < 0) {
                balanceDays = days;
            } else if (days <= balance) {
                balanceDays = days;
            } else if (Json.flag(type, "overtime_compoff")) {
                throw ApiException.invalid(balance <= 0 ? "You have no comp off days left."
                        : "You have only " + days(balance) + " of comp off left.");
            } else if (r.integer("lop_flag", 0) != 1) {
                JsonObject reply = Json.status(true, (balance <= 0 ? "You have no " + name + " left."
                        : "You have only " + days(balance) + " of " + name + " left.") + " The other "
                        + days(days - balance) + " will be loss of pay. Do you want to continue?");
                reply.addProperty("lop_flag", 1);
                return reply;
            } else {
                balanceDays = balance;
            }
        }
        LeaveStore.Leave leave = state.leaves().add(employee, Json.integer(type, "id", 0), Json.str(type, "code"), name,
                from, to, halfDay, reason, documents, days, balanceDays, compOffMode);
        JsonObject manager = state.employeeByUserId(Json.str(employee, "manager"));
        String message;
        if (manager == null) {
            state.leaves().approve(leave.id, "", "Approved automatically: no reporting manager.");
            message = "Your leave has been approved.";
        } else {
            message = "Your leave request for " + days(days) + " has been sent to " + Json.str(manager, "name") + " for approval.";
        }
        JsonObject reply = Json.status(true, message);
        reply.addProperty("lop_flag", 0);
        reply.addProperty("leave_id", leave.id);
        return reply;
    }

    // ------------------------------------------------------------------ detail and cancel

    private LeaveStore.Leave own(ApiRequest r) throws ApiException {
        LeaveStore.Leave leave = null;
        try {
            leave = state.leaves().find(Integer.parseInt(r.str("leave_id")));
        } catch (NumberFormatException ignored) {
            // not a leave id
        }
        String userId = Json.str(r.employee, "user_id");
        if (leave == null || !(leave.userId.equalsIgnoreCase(userId)
                || Json.str(state.employeeByUserId(leave.userId), "manager").equalsIgnoreCase(userId))) {
            throw ApiException.invalid("This leave request was not found.");
        }
        return leave;
    }

    /** Whether the employee may still cancel it: pending, or approved and not yet begun. */
    boolean cancellable(LeaveStore.Leave l, LocalDate today) {
        return l.status == LeaveStore.Status.PENDING
                || (l.status == LeaveStore.Status.APPROVED && !l.cancelRequested && l.from.isAfter(today));
    }

    /** api/leave_detail {leave_id}: the application as LeaveDetailResponse.Response. */
    JsonObject leaveDetail(ApiRequest r) throws ApiException {
        LeaveStore.Leave l = own(r);
        JsonObject employee = state.employeeByUserId(l.userId);
        JsonObject company = state.company(l.companyKey);
        LocalDate today = today(state, company);
        JsonObject row = new JsonObject();
        row.addProperty("id", l.id);
        row.addProperty("emp_id", Json.str(employee, "emp_code"));
        row.addProperty("employee_name", Json.str(employee, "name"));
        row.addProperty("profile_picture", Json.str(employee, "profile_picture"));
        row.addProperty("branch_name", placeName(company, employee));
        row.addProperty("leave_type_name", l.typeName);
        row.addProperty("all_date", l.from.equals(l.to) ? l.from.format(SHOWN) + (l.halfDay ? " (Half day)" : "")
                : l.from.format(SHOWN) + " - " + l.to.format(SHOWN));
        row.addProperty("from_date", l.from.format(ISO));
        row.addProperty("to_date", l.to.format(ISO));
        row.addProperty("no_of_days", number(l.days));
        double balance = state.leaves().balance(l.userId, l.typeCode);
        row.addProperty("available_leaves", balance < 0 ? "" : number(balance));
        row.addProperty("reason", l.reason);
        row.addProperty("created_at", nowAt(state, company, l.appliedAt).format(STAMP));
        JsonObject manager = state.employeeByUserId(Json.str(employee, "manager"));
        JsonObject decider = state.employeeByUserId(l.decidedBy);
        String assigned;
        if (l.status == LeaveStore.Status.PENDING) {
            assigned = Json.str(manager, "name");
        } else {
            assigned = decider != null ? Json.str(decider, "name") : (l.decidedBy.isEmpty() ? "Approved automatically" : l.decidedBy);
        }
        row.addProperty("assigned_to", assigned);
        int flag;
        switch (l.status) {
            case APPROVED:
                flag = 1;
                break;
            case REJECTED:
                flag = 2;
                break;
            case CANCELLED:
                flag = 3;
                break;
            default:
                flag = 0;
        }
        row.addProperty("approval_flag", flag);
        row.addProperty("attendance_reason", l.status == LeaveStore.Status.REJECTED ? l.remark : "");
        row.addProperty("approval_type", "leave");
        row.addProperty("active_flag", l.active() ? 1 : 0);
        row.addProperty("leave_cancel_flag", cancellable(l, today) ? 1 : 0);
        row.addProperty("cancel_applied_flag", l.cancelRequested || l.status == LeaveStore.Status.CANCELLED ? 1 : 0);
        String cancelStatus = l.status == LeaveStore.Status.CANCELLED ? "Cancelled"
                : l.cancelRequested ? "Cancellation pending" : "";
        row.addProperty("cancel_status", cancelStatus);
        String label;
        if (l.status == LeaveStore.Status.CANCELLED) {
            label = "This leave was cancelled.";
        } else if (l.cancelRequested) {
            label = "Your cancellation request is waiting for " + Json.str(manager, "name") + ".";
        } else if (l.lopDays() > 0) {
            label = days(l.lopDays()) + " of this leave are loss of pay.";
        } else {
            label = "";
        }
        row.addProperty("label_message", label);
        JsonArray documents = new JsonArray();
        for (String d : l.documents) {
            documents.add(d);
        }
        row.add("document", documents);
        JsonArray response = new JsonArray();
        response.add(row);
        JsonObject reply = Json.status(true, null);
        reply.add("response", response);
        return reply;
    }

    static String placeName(JsonObject company, JsonObject employee) {
        for (JsonElement e : Json.array(company, "places")) {
            if (Json.integer(e.getAsJsonObject(), "id", 0) == Json.integer(employee, "place_id", -1)) {
                return Json.str(e.getAsJsonObject(), "place_name");
            }
        }
        return "";
    }

    /** api/cancel_leave {leave_id}. */
    JsonObject cancelLeave(ApiRequest r) throws ApiException {
        LeaveStore.Leave l = own(r);
        if (!l.userId.equalsIgnoreCase(Json.str(r.employee, "user_id"))) {
            throw ApiException.invalid("Only the employee who applied can cancel this leave.");
        }
        LocalDate today = today(state, r.company);
        switch (l.status) {
            case CANCELLED:
                throw ApiException.invalid("This leave has already been cancelled.");
            case REJECTED:
                throw ApiException.invalid("A rejected leave cannot be cancelled.");
            case PENDING:
                state.leaves().cancelPending(l);
                return Json.status(true, "Your leave request has been cancelled.");
            default:
                break;
        }
        if (l.cancelRequested) {
            throw ApiException.invalid("Your cancellation request is already waiting for approval.");
        }
        if (!l.from.isAfter(today)) {
            throw ApiException.invalid("A leave that has already started cannot be cancelled.");
        }
        JsonObject manager = state.employeeByUserId(Json.str(r.employee, "manager"));
        state.leaves().requestCancel(l);
        if (manager == null) {
            state.leaves().approveCancel(l.id, "");
            return Json.status(true, "Your leave has been cancelled.");
        }
        return Json.status(true, "Your cancellation request has been sent to " + Json.str(manager, "name") + " for approval.");
    }

    // ------------------------------------------------------------------ attachments

    /**
     * api/claim_attachments (multipart, file part "attachment", {image_type}): stores the file
     * under its image type ("general" when none is given) and answers its URL in "attachments" (leave, claims, signatures, KYC...).
     */
    JsonObject claimAttachments(ApiRequest r) throws ApiException {
        ApiRequest.Upload file = r.uploads.get("attachment");
        if (file == null && !r.uploads.isEmpty()) {
            file = r.uploads.values().iterator().next();
        }
        if (file == null || file.data.length == 0) {
            throw ApiException.invalid("Please choose a file to upload.");
        }
        if (file.data.length > MAX_UPLOAD) {
            throw ApiException.invalid("The file is larger than 10 MB.");
        }
        String imageType = r.str("image_type");
        if (imageType.isEmpty()) {
            imageType = "general"; // the incident screens send no image_type
        }
        String path = state.storeFile("attachments/" + imageType.replaceAll("[^A-Za-z0-9_-]", "_"),
                Json.str(r.employee, "user_id") + "-" + file.fileName, contentType(file), file.data);
        JsonObject reply = Json.status(true, "File uploaded.");
        reply.addProperty("attachments", server.domainUrl(Json.str(r.company, "sub_domain_name")) + path);
        return reply;
    }

    /** The file's type from its name (OkHttp sends the app's parts as multipart/form-data). */
    static String contentType(ApiRequest.Upload file) {
        String name = file.fileName == null ? "" : file.fileName.toLowerCase(Locale.ENGLISH);
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".pdf")) {
            return "application/pdf";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac")) {
            return "audio/mpeg";
        }
        String type = file.contentType == null ? "" : file.contentType;
        return type.isEmpty() || type.startsWith("multipart") ? "application/octet-stream" : type;
    }
}
