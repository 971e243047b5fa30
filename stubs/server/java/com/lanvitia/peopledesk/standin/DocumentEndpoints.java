/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): HR documents
 * (the documents hub and its options, payslips, signatures, ID card, visiting card, work info,
 * document requests, insurance and network hospitals).
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * HR documents, computed from the employee's record, the seed's "leave_docs" area (the company's
 * HR options with their document templates, salaries and the payroll start, statutory numbers and
 * assignments, the insurer's hospital network, ID cards already generated) and what was stored
 * (signatures, document requests, ID cards, leave taken without pay). Documents are generated on
 * each request from templates and stored as files the app opens (HTML pages for letters and
 * payslips, which the app's web viewer shows and turns into a PDF itself on download; a PDF for
 * the options of type "PDF").
 * <ul>
 * <li>api/assigned_hr_options {}: the options (HRDocsResponse) with each one's signature and
 * request state, the joining date and the signature text.</li>
 * <li>"api/" + type of each direct option {year[, signature]}: the document (PayslipMonthResponce
 * url, filename); one that needs a signature first is refused until it has one.</li>
 * <li>api/sign_signature {signature, type, year, month[, document_url]}: the signed document.</li>
 * <li>"api/" + type of each list option {}: the nested options.</li>
 * <li>api/get_hr_doc_year {doc_type}: the years a yearly document exists for.</li>
 * <li>api/request_document {document_id, request_reason}: a request the manager must sign.</li>
 * <li>api/payslip_months {year}, api/payslip {year, month[, signature]}.</li>
 * <li>api/show_id_card (GET), api/generate_id_card, api/visiting_card, api/list_work_info.</li>
 * <li>api/get-paramount-state-master, api/get-paramount-city-master {state_code}, and the hospital
 * list of each get_hospital_list option {state_code, city_code}.</li>
 * </ul>
 */
final class DocumentEndpoints {

    static final DateTimeFormatter SHOWN = LeaveEndpoints.SHOWN;
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);

    private final StandInServer server;
    private final StandInState state;

    private DocumentEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(StandInServer server) {
        DocumentEndpoints d = new DocumentEndpoints(server);
        d.loadIdCards();
        server.register("api/assigned_hr_options", REQUIRED, d::assignedOptions);
        server.register("api/sign_signature", REQUIRED, d::signSignature);
        server.register("api/get_hr_doc_year", REQUIRED, d::documentYears);
        server.register("api/request_document", REQUIRED, d::requestDocument);
        server.register("api/payslip_months", REQUIRED, d::payslipMonths);
        server.register("api/payslip", REQUIRED, d::payslip);
        server.register("api/show_id_card", REQUIRED, d::showIdCard);
        server.register("api/generate_id_card", REQUIRED, d::generateIdCard);
        server.register("api/visiting_card", REQUIRED, d::visitingCard);
        server.register("api/list_work_info", REQUIRED, d::workInfo);
        server.register("api/get-paramount-state-master", REQUIRED, d::stateMaster);
        server.register("api/get-paramount-city-master", REQUIRED, d::cityMaster);
        // The options' own endpoints, named by the seed: "api/" + type.
        Set<String> done = new HashSet<>();
        for (JsonObject company : server.state().companies()) {
            for (JsonObject option : allOptions(area(server.state(), company))) {
                String type = Json.str(option, "type");
                String optionType = Json.str(option, "option_type");
                if (!done.add(optionType + ":" + type)) {
                    continue;
                }
                if (optionType.equals("direct")) {
                    server.register("api/" + type, REQUIRED, r -> d.directDocument(r, type));
                } else if (optionType.equals("list")) {
                    server.register("api/" + type, REQUIRED, r -> d.optionList(r, type));
                } else if (optionType.equals("get_hospital_list")) {
                    server.register("api/" + type, REQUIRED, d::hospitals);
                }
            }
        }
    }

    // ------------------------------------------------------------------ seed

    static JsonObject area(StandInState state, JsonObject company) {
        return LeaveEndpoints.area(state, Json.str(company, "sub_domain_name"));
    }

    static JsonObject shared(StandInState state) {
        return Json.obj(state.seed(), "leave_docs");
    }

    /** Every option of the company, nested ones included. */
    static List<JsonObject> allOptions(JsonObject area) {
        List<JsonObject> list = new ArrayList<>();
        addOptions(Json.array(area, "hr_options"), list);
        return list;
    }

    private static void addOptions(JsonArray options, List<JsonObject> into) {
        for (JsonElement e : options) {
            into.add(e.getAsJsonObject());
            addOptions(Json.array(e.getAsJsonObject(), "children"), into);
        }
    }

    JsonObject option(JsonObject company, String type) {
        for (JsonObject o : allOptions(area(state, company))) {
            if (Json.str(o, "type").equals(type)) {
                return o;
            }
        }
        return null;
    }

    JsonObject optionById(JsonObject company, int id) {
        for (JsonObject o : allOptions(area(state, company))) {
            if (Json.integer(o, "id", -1) == id) {
                return o;
            }
        }
        return null;
    }

    private void loadIdCards() {
        for (JsonObject company : state.companies()) {
            LocalDate today = LeaveEndpoints.today(state, company);
            for (Map.Entry<String, JsonElement> e : Json.obj(area(state, company), "id_cards").entrySet()) {
                state.hrDocs().generateIdCard(e.getKey(),
                        today.plusDays(Json.integer(e.getValue().getAsJsonObject(), "generated_days", 0)));
            }
        }
    }

    LocalDate today(ApiRequest r) {
        return LeaveEndpoints.today(state, r.company);
    }

    static LocalDate joined(JsonObject employee) {
        String doj = Json.str(employee, "date_of_join");
        return doj.isEmpty() ? LocalDate.of(2000, 1, 1) : LocalDate.parse(doj);
    }

    // ------------------------------------------------------------------ documents from templates

    /** The values a template may name as {key}. */
    JsonObject values(ApiRequest r) {
        JsonObject e = r.employee;
        JsonObject company = r.company;
        JsonObject v = new JsonObject();
        v.addProperty("name", Json.str(e, "name"));
        v.addProperty("first_name", Json.str(e, "name").split(" ")[0]);
        v.addProperty("emp_code", Json.str(e, "emp_code"));
        v.addProperty("designation", Json.str(e, "designation"));
        v.addProperty("department", Json.str(e, "department"));
        v.addProperty("date_of_join", joined(e).format(SHOWN));
        v.addProperty("company", Json.str(company, "company"));
        v.addProperty("customer_name", Json.str(company, "customer_name"));
        v.addProperty("company_address", Json.str(area(state, company), "registered_address"));
        v.addProperty("manager", Json.str(state.employeeByUserId(Json.str(e, "manager")), "name"));
        v.addProperty("place", LeaveEndpoints.placeName(company, e));
        v.addProperty("today", today(r).format(SHOWN));
        JsonObject salary = salary(r.company, e);
        double gross = gross(salary);
        v.addProperty("monthly_gross", money(gross));
        v.addProperty("annual_ctc", money(gross * 12));
        v.addProperty("year", r.str("year").isEmpty() ? String.valueOf(today(r).getYear()) : r.str("year"));
        return v;
    }

    static String fill(String template, JsonObject values) {
        String text = template;
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            text = text.replace("{" + e.getKey() + "}", escape(e.getValue().getAsString()));
        }
        return text;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title><style>body{font-family:sans-serif;margin:20px;color:#222}"
                + "table{border-collapse:collapse;width:100%}td,th{border:1px solid #999;padding:6px;text-align:left}"
                + ".sign{margin-top:24px}</style></head><body>" + body + "</body></html>";
    }

    /** The signature block added to a signed document. */
    String signatureBlock(ApiRequest r, String signatureUrl) {
        return "<div class=\"sign\"><p>Signed electronically by " + escape(Json.str(r.employee, "name")) + " on "
                + today(r).format(SHOWN) + ".</p><img src=\"" + escape(signatureUrl) + "\" alt=\"signature\" height=\"60\"></div>";
    }

    /** Stores a generated HTML page for the employee and answers its URL. */
    String storePage(ApiRequest r, String fileName, String html) {
        String path = state.storeFile("hrdocs/" + Json.str(r.employee, "user_id"), fileName,
                "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return server.pagesDomainUrl(Json.str(r.company, "sub_domain_name")) + path;
    }

    /** The option's document as HTML, signed when a signature URL is given. */
    String renderOption(ApiRequest r, JsonObject option, String signatureUrl) {
        JsonObject template = Json.obj(Json.obj(area(state, r.company), "templates"), Json.str(option, "template"));
        String body = fill(Json.str(template, "body"), values(r));
        if (Json.str(option, "template").equals("leave_statement")) {
            body += leaveStatement(r);
        }
        if (!signatureUrl.isEmpty()) {
            body += signatureBlock(r, signatureUrl);
        }
        return page(Json.str(option, "name"), body);
    }

    /** The employee's balances and this cycle's applications, from the leave store. */
    String leaveStatement(ApiRequest r) {
        String userId = Json.str(r.employee, "user_id");
        StringBuilder b = new StringBuilder("<table><tr><th>Leave type</th><th>Available</th></tr>");
        JsonArray types = Json.array(r.company, "leave_types").deepCopy();
        types.addAll(Json.array(area(state, r.company), "extra_leave_types"));
        for (JsonElement e : types) {
            double balance = state.leaves().balance(userId, Json.str(e.getAsJsonObject(), "code"));
            if (balance >= 0) {
                b.append("<tr><td>").append(escape(Json.str(e.getAsJsonObject(), "name"))).append("</td><td>")
                        .append(LeaveEndpoints.number(balance)).append("</td></tr>");
            }
        }
        b.append("</table><br><table><tr><th>Dates</th><th>Type</th><th>Days</th><th>Status</th></tr>");
        for (LeaveStore.Leave l : state.leaves().of(userId)) {
            b.append("<tr><td>").append(l.from.format(SHOWN)).append(l.to.equals(l.from) ? "" : " - " + l.to.format(SHOWN))
                    .append("</td><td>").append(escape(l.typeName)).append("</td><td>").append(LeaveEndpoints.number(l.days))
                    .append("</td><td>").append(l.cancelRequested ? "Cancellation pending"
                            : l.status.name().charAt(0) + l.status.name().substring(1).toLowerCase(Locale.ENGLISH))
                    .append("</td></tr>");
        }
        return b.append("</table>").toString();
    }

    static String fileBase(JsonObject option, JsonObject employee) {
        return Json.str(option, "name").replaceAll("[^A-Za-z0-9]+", "_") + "_" + Json.str(employee, "emp_code");
    }

    /** A signature URL must name an image this server stored. */
    void checkSignature(String url) throws ApiException {
        int at = url.indexOf("/files/");
        if (at < 0 || state.file(url.substring(at + 1)) == null) {
            throw ApiException.invalid("Your signature could not be found. Please sign again.");
        }
    }

    /** A document reply (PayslipMonthResponce): url and filename. */
    static JsonObject documentReply(String url, String filename) {
        JsonObject reply = Json.status(true, null);
        reply.addProperty("url", url);
        reply.addProperty("filename", filename);
        return reply;
    }

    // ------------------------------------------------------------------ the hub

    /** One option as HRDocsResponse.HrDoc, with the employee's signature and request state. */
    JsonObject optionRow(ApiRequest r, JsonObject o) {
        String userId = Json.str(r.employee, "user_id");
        String type = Json.str(o, "type");
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(o, "id", 0));
        row.addProperty("name", Json.str(o, "name"));
        row.addProperty("image", Json.str(o, "image"));
        row.addProperty("type", type);
        row.addProperty("option_type", Json.str(o, "option_type"));
        boolean signed = state.hrDocs().signature(userId, type) != null;
        row.addProperty("signature_flag", Json.flag(o, "signature_flag") && !signed ? 1 : 0);
        row.addProperty("documents_with_signature", Json.integer(o, "documents_with_signature", 0));
        row.addProperty("future_month_limit", Json.integer(o, "future_month_limit", 0));
        row.addProperty("description", "");
        row.addProperty("action_url", "");
        if (type.equals("PDF")) {
            row.addProperty("description", storePdf(r, o));
        } else if (type.equals("web_internal") || type.equals("web_external")) {
            row.addProperty("action_url", storePage(r, fileBase(o, r.employee) + ".html", renderOption(r, o, "")));
        }
        if (Json.str(o, "option_type").equals("manager_sign_required")) {
            HrDocStore.DocumentRequest request = state.hrDocs().latestRequest(userId, Json.integer(o, "id", 0));
            int status = 0;
            if (request != null && request.status == HrDocStore.Status.PENDING) {
                status = 2;
                row.addProperty("approval_pending_alert", "Your request for the " + Json.str(o, "name")
                        + " is waiting for " + Json.str(state.employeeByUserId(Json.str(r.employee, "manager")), "name") + ".");
            } else if (request != null && request.status == HrDocStore.Status.APPROVED) {
                status = 1;
                row.addProperty("document_request_id", request.id);
            }
            row.addProperty("approval_status", status);
        }
        return row;
    }

    /** api/assigned_hr_options {}: the documents hub (the signature on file once the employee has signed). */
    JsonObject assignedOptions(ApiRequest r) {
        JsonArray docs = new JsonArray();
        for (JsonElement e : Json.array(area(state, r.company), "hr_options")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.str(o, "source").equals("signature")) {
                HrDocStore.Signature signature = state.hrDocs().latestSignature(Json.str(r.employee, "user_id"));
                if (signature == null) {
                    continue;
                }
                JsonObject row = optionRow(r, o);
                row.addProperty("description", signature.imageUrl);
                docs.add(row);
                continue;
            }
            docs.add(optionRow(r, o));
        }
        JsonObject reply = Json.status(true, null);
        reply.add("hr_docs", docs);
        reply.addProperty("doj", Json.str(r.employee, "date_of_join"));
        reply.addProperty("signature_text", Json.str(area(state, r.company), "signature_text"));
        return reply;
    }

    /** "api/" + a list option's type {}: its nested options. */
    JsonObject optionList(ApiRequest r, String type) throws ApiException {
        JsonObject option = option(r.company, type);
        if (option == null) {
            throw ApiException.invalid("These documents are not available to you.");
        }
        JsonArray docs = new JsonArray();
        for (JsonElement e : Json.array(option, "children")) {
            docs.add(optionRow(r, e.getAsJsonObject()));
        }
        JsonObject reply = Json.status(true, null);
        reply.add("hr_docs", docs);
        reply.addProperty("doj", Json.str(r.employee, "date_of_join"));
        reply.addProperty("signature_text", Json.str(area(state, r.company), "signature_text"));
        return reply;
    }

    /**
     * "api/" + a direct option's type {year[, signature]}: the generated document. A document to
     * be signed before it is seen (signature_flag without documents_with_signature) needs the
     * signature the first time; one signed in the viewer (documents_with_signature) comes unsigned
     * until api/sign_signature signs it, and signed afterwards.
     */
    JsonObject directDocument(ApiRequest r, String type) throws ApiException {
        JsonObject option = option(r.company, type);
        if (option == null) {
            throw ApiException.invalid("This document is not available to you.");
        }
        String userId = Json.str(r.employee, "user_id");
        HrDocStore.Signature existing = state.hrDocs().signature(userId, type);
        String signature = r.str("signature");
        if (!signature.isEmpty()) {
            checkSignature(signature);
        } else if (existing != null) {
            signature = existing.imageUrl;
        } else if (Json.flag(option, "signature_flag") && !Json.flag(option, "documents_with_signature")) {
            throw ApiException.invalid("Please sign to view the " + Json.str(option, "name") + ".");
        }
        String url = storePage(r, fileBase(option, r.employee) + ".html", renderOption(r, option, signature));
        if (!signature.isEmpty() && existing == null) {
            state.hrDocs().sign(userId, type, signature, url);
        }
        return documentReply(url, fileBase(option, r.employee));
    }

    /** api/sign_signature {signature, type, year, month[, document_url]}: signs a document seen unsigned. */
    JsonObject signSignature(ApiRequest r) throws ApiException {
        String signature = r.str("signature");
        if (signature.isEmpty()) {
            throw ApiException.invalid("Please add your signature.");
        }
        checkSignature(signature);
        JsonObject option = option(r.company, r.str("type"));
        if (option == null || !Json.flag(option, "signature_flag")) {
            throw ApiException.invalid("This document does not need your signature.");
        }
        String userId = Json.str(r.employee, "user_id");
        if (state.hrDocs().signature(userId, Json.str(option, "type")) != null) {
            throw ApiException.invalid("You have already signed the " + Json.str(option, "name") + ".");
        }
        String url = storePage(r, fileBase(option, r.employee) + "_signed.html", renderOption(r, option, signature));
        state.hrDocs().sign(userId, Json.str(option, "type"), signature, url);
        JsonObject reply = documentReply(url, fileBase(option, r.employee) + "_signed");
        reply.addProperty("message", "Thank you. The " + Json.str(option, "name") + " is signed.");
        return reply;
    }

    /** api/get_hr_doc_year {doc_type}: the years, latest first, a yearly document exists for (completed years of service). */
    JsonObject documentYears(ApiRequest r) throws ApiException {
        JsonObject option = option(r.company, r.str("doc_type"));
        if (option == null) {
            throw ApiException.invalid("This document is not available to you.");
        }
        int first = Math.max(joined(r.employee).getYear(), payrollStart(r.company).getYear());
        JsonArray years = new JsonArray();
        for (int y = today(r).getYear() - 1; y >= first; y--) {
            JsonObject row = new JsonObject();
            row.addProperty("year", String.valueOf(y));
            years.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("response", years);
        return reply;
    }

    /** api/request_document {document_id, request_reason}: asks the manager for a document they sign. */
    JsonObject requestDocument(ApiRequest r) throws ApiException {
        JsonObject option = optionById(r.company, r.integer("document_id", -1));
        if (option == null || !Json.str(option, "option_type").equals("manager_sign_required")) {
            throw ApiException.invalid("This document cannot be requested.");
        }
        String reason = r.str("request_reason");
        if (reason.isEmpty()) {
            throw ApiException.invalid("Please enter a reason.");
        }
        String userId = Json.str(r.employee, "user_id");
        HrDocStore.DocumentRequest last = state.hrDocs().latestRequest(userId, Json.integer(option, "id", 0));
        if (last != null && last.status == HrDocStore.Status.PENDING) {
            throw ApiException.invalid("Your earlier request for the " + Json.str(option, "name") + " is still waiting.");
        }
        JsonObject manager = state.employeeByUserId(Json.str(r.employee, "manager"));
        if (manager == null) {
            throw ApiException.invalid("You have no reporting manager to sign the " + Json.str(option, "name") + ".");
        }
        state.hrDocs().addRequest(r.employee, Json.integer(option, "id", 0), Json.str(option, "type"), Json.str(option, "name"), reason);
        return Json.status(true, "Your request for the " + Json.str(option, "name") + " has been sent to "
                + Json.str(manager, "name") + ".");
    }

    // ------------------------------------------------------------------ payslips

    YearMonth payrollStart(JsonObject company) {
        String start = Json.str(Json.obj(area(state, company), "payroll"), "start");
        return start.isEmpty() ? YearMonth.of(2000, 1) : YearMonth.parse(start);
    }

    JsonObject salary(JsonObject company, JsonObject employee) {
        return Json.obj(Json.obj(area(state, company), "salaries"), Json.str(employee, "user_id"));
    }

    static double gross(JsonObject salary) {
        double sum = 0;
        for (Map.Entry<String, JsonElement> e : salary.entrySet()) {
            sum += e.getValue().getAsDouble();
        }
        return sum;
    }

    static String money(double amount) {
        return String.format(Locale.ENGLISH, "%,.2f", amount);
    }

    /** The first and last month with a payslip: from joining (and the payroll start) to last month. */
    YearMonth[] payslipRange(ApiRequest r) {
        YearMonth first = YearMonth.from(joined(r.employee));
        if (first.isBefore(payrollStart(r.company))) {
            first = payrollStart(r.company);
        }
        return new YearMonth[]{first, YearMonth.from(today(r)).minusMonths(1)};
    }

    /** api/payslip_months {year}: the year's payslips, latest first; none before the payroll start. */
    JsonObject payslipMonths(ApiRequest r) throws ApiException {
        int year = r.integer("year", -1);
        if (year < 1900) {
            throw ApiException.invalid("Please choose a year.");
        }
        JsonArray months = new JsonArray();
        if (!salary(r.company, r.employee).entrySet().isEmpty()) {
            YearMonth[] range = payslipRange(r);
            for (int m = 12; m >= 1; m--) {
                YearMonth ym = YearMonth.of(year, m);
                if (ym.isBefore(range[0]) || ym.isAfter(range[1])) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("month", String.format(Locale.ENGLISH, "%02d", m));
                row.addProperty("year", String.valueOf(year));
                row.addProperty("display", ym.format(MONTH));
                row.addProperty("icon", "");
                JsonObject option = option(r.company, "payslips");
                row.addProperty("signature_flag", option != null && Json.flag(option, "signature_flag") ? 1 : 0);
                row.addProperty("documents_with_signature", 0);
                months.add(row);
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.add("month_list", months);
        reply.addProperty("date_of_join", Json.str(r.employee, "date_of_join"));
        return reply;
    }

    /** Loss-of-pay days of the month: each approved leave's unpaid days, spread over its working days. */
    double lopDays(ApiRequest r, YearMonth month) {
        double lop = 0;
        for (LeaveStore.Leave l : state.leaves().of(Json.str(r.employee, "user_id"))) {
            if (l.status != LeaveStore.Status.APPROVED || l.lopDays() <= 0) {
                continue;
            }
            double inMonth = 0;
            double all = 0;
            for (LocalDate d = l.from; !d.isAfter(l.to); d = d.plusDays(1)) {
                if (LeaveEndpoints.workingDay(state, r.company, d)) {
                    all++;
                    if (YearMonth.from(d).equals(month)) {
                        inMonth++;
                    }
                }
            }
            if (all > 0) {
                lop += l.lopDays() * inMonth / all;
            }
        }
        return lop;
    }

    /** api/payslip {year, month[, signature]}: the month's payslip from the salary, less PF, tax and unpaid days. */
    JsonObject payslip(ApiRequest r) throws ApiException {
        YearMonth month;
        try {
            month = YearMonth.of(Integer.parseInt(r.str("year")), Integer.parseInt(r.str("month")));
        } catch (RuntimeException e) {
            throw ApiException.invalid("Please choose a month.");
        }
        YearMonth[] range = payslipRange(r);
        JsonObject salary = salary(r.company, r.employee);
        if (salary.entrySet().isEmpty() || month.isBefore(range[0]) || month.isAfter(range[1])) {
            throw ApiException.invalid("The payslip for " + month.format(MONTH) + " is not available.");
        }
        String signature = r.str("signature");
        if (!signature.isEmpty()) {
            checkSignature(signature);
            state.hrDocs().sign(Json.str(r.employee, "user_id"), "payslip:" + month, signature, "");
        }
        JsonObject payroll = Json.obj(area(state, r.company), "payroll");
        double gross = gross(salary);
        double lop = lopDays(r, month);
        double lopAmount = gross / month.lengthOfMonth() * lop;
        double pf = salary.has("basic") ? salary.get("basic").getAsDouble() * Json.integer(payroll, "pf_percent", 12) / 100.0 : 0;
        double tax = Json.integer(payroll, "professional_tax", 0);
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : salary.entrySet()) {
            rows.append("<tr><td>").append(escape(label(e.getKey()))).append("</td><td>")
                    .append(money(e.getValue().getAsDouble())).append("</td></tr>");
        }
        String body = "<h2>" + escape(Json.str(r.company, "customer_name")) + "</h2>"
                + "<h3>Payslip for " + month.format(MONTH) + "</h3>"
                + "<p>" + escape(Json.str(r.employee, "name")) + " (" + escape(Json.str(r.employee, "emp_code")) + "), "
                + escape(Json.str(r.employee, "designation")) + "<br>Days in month: " + month.lengthOfMonth()
                + ", loss of pay days: " + LeaveEndpoints.number(Math.round(lop * 2) / 2.0) + "</p>"
                + "<table><tr><th>Earnings</th><th>Amount</th></tr>" + rows
                + "<tr><th>Gross earnings</th><th>" + money(gross) + "</th></tr></table><br>"
                + "<table><tr><th>Deductions</th><th>Amount</th></tr>"
                + "<tr><td>Provident fund</td><td>" + money(pf) + "</td></tr>"
                + "<tr><td>Professional tax</td><td>" + money(tax) + "</td></tr>"
                + "<tr><td>Loss of pay</td><td>" + money(lopAmount) + "</td></tr>"
                + "<tr><th>Total deductions</th><th>" + money(pf + tax + lopAmount) + "</th></tr></table>"
                + "<h3>Net pay: " + money(gross - pf - tax - lopAmount) + "</h3>"
                + (signature.isEmpty() ? "" : signatureBlock(r, signature));
        String name = "Payslip_" + month.format(DateTimeFormatter.ofPattern("MMMM_yyyy", Locale.ENGLISH));
        JsonObject reply = documentReply(storePage(r, name + ".html", page(name.replace('_', ' '), body)), name);
        reply.addProperty("payslip_type", "html");
        return reply;
    }

    static String label(String key) {
        String text = key.replace('_', ' ');
        return key.equals("hra") ? "House rent allowance" : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    // ------------------------------------------------------------------ cards and work info

    /** api/show_id_card (GET): the card once generated; generate_flag 1 before that. */
    JsonObject showIdCard(ApiRequest r) {
        LocalDate generated = state.hrDocs().idCardGenerated(Json.str(r.employee, "user_id"));
        JsonObject reply = Json.status(true, null);
        reply.addProperty("company_logo", Json.str(r.company, "logo"));
        if (generated == null) {
            reply.addProperty("generate_flag", 1);
            return reply;
        }
        reply.addProperty("generate_flag", 0);
        JsonObject card = new JsonObject();
        card.addProperty("employee_name", Json.str(r.employee, "name"));
        card.addProperty("designation", Json.str(r.employee, "designation"));
        card.addProperty("employee_id", Json.str(r.employee, "emp_code"));
        card.addProperty("valid_upto", generated.plusYears(1).minusDays(1).format(SHOWN));
        card.addProperty("profile_picture", Json.str(r.employee, "profile_picture"));
        reply.add("id_card", card);
        return reply;
    }

    /** api/generate_id_card {}: generates the card, valid for a year; a valid card is not generated again. */
    JsonObject generateIdCard(ApiRequest r) throws ApiException {
        String userId = Json.str(r.employee, "user_id");
        LocalDate generated = state.hrDocs().idCardGenerated(userId);
        LocalDate today = today(r);
        if (generated != null && !generated.plusYears(1).isBefore(today.plusDays(1))) {
            throw ApiException.invalid("Your ID card is valid up to " + generated.plusYears(1).minusDays(1).format(SHOWN) + ".");
        }
        state.hrDocs().generateIdCard(userId, today);
        return Json.status(true, "Your ID card has been generated.");
    }

    /** api/visiting_card {}: the employee's card details. */
    JsonObject visitingCard(ApiRequest r) {
        JsonObject e = r.employee;
        String[] names = Json.str(e, "name").split(" ", 2);
        JsonObject info = new JsonObject();
        info.addProperty("first_name", names[0]);
        info.addProperty("last_name", names.length > 1 ? names[1] : "");
        info.addProperty("role_name", Json.str(e, "designation"));
        String mobile = Json.str(e, "mobile");
        info.addProperty("contact_no", mobile.isEmpty() ? "" : "+" + Json.str(e, "country_code") + " " + mobile);
        info.addProperty("email_id", Json.str(e, "email"));
        info.addProperty("address1", Json.str(area(state, r.company), "registered_address"));
        info.addProperty("address2", Json.str(r.company, "customer_name"));
        info.addProperty("work_location", LeaveEndpoints.placeName(r.company, e));
        info.addProperty("visiting_card_logo", Json.str(r.company, "logo"));
        info.addProperty("visiting_card_logo_two", "");
        JsonObject reply = Json.status(true, null);
        reply.add("employee_info", info);
        return reply;
    }

    static JsonObject field(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    /** The employee's work info groups: employment, place and shift, contact, statutory, then each assignment. */
    List<JsonArray> workGroups(ApiRequest r) {
        JsonObject e = r.employee;
        JsonObject mine = Json.obj(Json.obj(area(state, r.company), "work_info"), Json.str(e, "user_id"));
        List<JsonArray> groups = new ArrayList<>();
        JsonArray employment = new JsonArray();
        employment.add(field("Employee code", Json.str(e, "emp_code")));
        employment.add(field("Designation", Json.str(e, "designation")));
        employment.add(field("Department", Json.str(e, "department")));
        employment.add(field("Date of joining", joined(e).format(SHOWN)));
        JsonObject manager = state.employeeByUserId(Json.str(e, "manager"));
        if (manager != null) {
            employment.add(field("Reporting manager", Json.str(manager, "name")));
        }
        groups.add(employment);
        JsonArray place = new JsonArray();
        place.add(field("Branch", LeaveEndpoints.placeName(r.company, e)));
        for (JsonElement s : Json.array(r.company, "shifts")) {
            if (Json.str(s.getAsJsonObject(), "code").equals(Json.str(e, "shift"))) {
                place.add(field("Shift", Json.str(s.getAsJsonObject(), "name") + " ("
                        + Json.str(s.getAsJsonObject(), "start_time").substring(0, 5) + " - "
                        + Json.str(s.getAsJsonObject(), "end_time").substring(0, 5) + ")"));
            }
        }
        groups.add(place);
        JsonArray contact = new JsonArray();
        contact.add(field("Mobile", Json.str(e, "mobile").isEmpty() ? "-" : Json.str(e, "mobile")));
        contact.add(field("E-mail", Json.str(e, "email").isEmpty() ? "-"
                : "<a href=\"mailto:" + escape(Json.str(e, "email")) + "\">" + escape(Json.str(e, "email")) + "</a>"));
        groups.add(contact);
        JsonObject statutory = Json.obj(mine, "statutory");
        if (!statutory.entrySet().isEmpty()) {
            JsonArray group = new JsonArray();
            for (Map.Entry<String, JsonElement> s : statutory.entrySet()) {
                group.add(field(s.getKey(), s.getValue().getAsString()));
            }
            groups.add(group);
        }
        for (JsonElement a : Json.array(mine, "assignments")) {
            JsonObject as = a.getAsJsonObject();
            JsonArray group = new JsonArray();
            group.add(field("Assignment", Json.str(as, "site")));
            group.add(field("Role", Json.str(as, "role")));
            group.add(field("From", LocalDate.parse(Json.str(as, "from")).format(SHOWN)));
            group.add(field("To", Json.str(as, "to").isEmpty() ? "Present" : LocalDate.parse(Json.str(as, "to")).format(SHOWN)));
            groups.add(group);
        }
        return groups;
    }

    /** api/list_work_info {page, limit}: a page of the groups and their total. */
    JsonObject workInfo(ApiRequest r) {
        List<JsonArray> groups = workGroups(r);
        int limit = Math.max(1, r.integer("limit", 10));
        int page = Math.max(1, r.integer("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < groups.size() && i < page * limit; i++) {
            list.add(groups.get(i));
        }
        JsonObject reply = Json.status(true, null);
        reply.addProperty("total_count", groups.size());
        reply.add("work_info", list);
        return reply;
    }

    // ------------------------------------------------------------------ insurance network

    /** api/get-paramount-state-master {}: the states with network hospitals. */
    JsonObject stateMaster(ApiRequest r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.array(Json.obj(shared(state), "insurance"), "states")) {
            list.add(codeRow(e.getAsJsonObject()));
        }
        JsonObject reply = Json.status(true, null);
        reply.add("state_city_master", list);
        return reply;
    }

    /** api/get-paramount-city-master {state_code}: the state's cities. */
    JsonObject cityMaster(ApiRequest r) throws ApiException {
        String stateCode = r.str("state_code");
        if (stateCode.isEmpty()) {
            throw ApiException.invalid("Please select state");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.array(Json.obj(shared(state), "insurance"), "cities")) {
            if (Json.str(e.getAsJsonObject(), "state_code").equals(stateCode)) {
                list.add(codeRow(e.getAsJsonObject()));
            }
        }
        JsonObject reply = Json.status(true, null);
        reply.add("state_city_master", list);
        return reply;
    }

    static JsonObject codeRow(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(o, "id", 0));
        row.addProperty("code", Json.str(o, "code"));
        row.addProperty("name", Json.str(o, "name"));
        return row;
    }

    static JsonObject keyValue(String label, String value) {
        JsonObject kv = new JsonObject();
        kv.addProperty("label_name", label);
        kv.addProperty("value", value);
        kv.add("emails", new JsonArray());
        kv.add("phone_numbers", new JsonArray());
        return kv;
    }

    /** A get_hospital_list option's endpoint {state_code, city_code}: the network hospitals of the city. */
    JsonObject hospitals(ApiRequest r) throws ApiException {
        if (r.str("state_code").isEmpty()) {
            throw ApiException.invalid("Please select state");
        }
        if (r.str("city_code").isEmpty()) {
            throw ApiException.invalid("Please select city");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.array(Json.obj(shared(state), "insurance"), "hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (!Json.str(h, "city_code").equals(r.str("city_code"))) {
                continue;
            }
            JsonArray kvs = new JsonArray();
            kvs.add(keyValue("Hospital", Json.str(h, "name")));
            kvs.add(keyValue("Address", Json.str(h, "address")));
            kvs.add(keyValue("Speciality", Json.str(h, "speciality")));
            JsonObject contact = keyValue("Contact", "");
            contact.add("phone_numbers", Json.array(h, "phones").deepCopy());
            contact.add("emails", Json.array(h, "emails").deepCopy());
            kvs.add(contact);
            JsonObject row = new JsonObject();
            row.add("key_values", kvs);
            list.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("hospitals_list", list);
        return reply;
    }

    // ------------------------------------------------------------------ PDF documents

    /** Generates the option's document as a PDF (its template's text, line by line) and answers its URL. */
    String storePdf(ApiRequest r, JsonObject option) {
        JsonObject template = Json.obj(Json.obj(area(state, r.company), "templates"), Json.str(option, "template"));
        String text = fill(Json.str(template, "body"), values(r))
                .replaceAll("(?i)<br\\s*/?>|</p>|</h[1-6]>|</li>|</tr>", "\n")
                .replaceAll("<[^>]+>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            wrap(paragraph.trim(), 85, lines);
        }
        String path = state.storeFile("hrdocs/" + Json.str(r.employee, "user_id"), fileBase(option, r.employee) + ".pdf",
                "application/pdf", pdf(Json.str(option, "name"), lines));
        return server.domainUrl(Json.str(r.company, "sub_domain_name")) + path;
    }

    static void wrap(String text, int width, List<String> into) {
        String rest = text;
        while (rest.length() > width) {
            int cut = rest.lastIndexOf(' ', width);
            if (cut <= 0) {
                cut = width;
            }
            into.add(rest.substring(0, cut));
            rest = rest.substring(cut).trim();
        }
        into.add(rest);
    }

    /** A plain PDF 1.4 of A4 pages: the title, then the lines in Helvetica, 48 lines a page. */
    static byte[] pdf(String title, List<String> lines) {
        List<String> all = new ArrayList<>();
        all.add(title);
        all.add("");
        all.addAll(lines);
        int perPage = 48;
        int pages = Math.max(1, (all.size() + perPage - 1) / perPage);
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) {
            kids.append(4 + 2 * p).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder content = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
            for (int i = p * perPage; i < all.size() && i < (p + 1) * perPage; i++) {
                content.append('(').append(pdfText(all.get(i))).append(") Tj T*\n");
            }
            content.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>");
            byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
            objects.add("<< /Length " + stream.length + " >>\nstream\n" + content + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                b.append('\\').append(c);
            } else if (c >= 32 && c < 127) {
                b.append(c);
            } else {
                b.append('?');
            }
        }
        return b.toString();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
