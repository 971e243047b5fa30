/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): IT declaration,
 * KYC bank details and the no-due certificate; and stand-ins for the bank-account validation and
 * IFSC lookup services the KYC screen calls by fixed URL.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Pattern;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * IT declaration (ITDeclarationHomeActivity): api/get_section_lists (sections, warning, flags of
 * seed "claims"."it_declaration"; the tax-regime popup until the employee has chosen),
 * api/tax_regime_employee_submission, api/it_declaration_download (a generated statement file),
 * the pages of the web_redirect sections (over https).
 * KYC (ProjectUtils "kyc", KycDetailsActivity): api/kyc_details (the employee's KYC rows; the bank
 * row carries the form and a verification token), api/kyc_update (checked against what the bank
 * service verified). No-due certificate (ApplyNDCActivity, a manager for a separating team
 * member): api/apply_ndc_data, api/final_separation_update. Outside services (OutsideServices):
 * kyc-api.aadhaarkyc.io api/v1/bank-verification/ (seed "claims"."kyc"."bank_accounts") and
 * ifsc.razorpay.com/&lt;IFSC&gt; (seed "claims"."kyc"."ifsc_codes").
 */
final class HrFinanceEndpoints {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern IFSC = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
    private static final String[] NDC_QUESTIONS = {"final_asset_return", "final_faf_processed", "notice_period_given",
            "final_asset_damaged", "final_salary_recovery"};

    private final StandInServer server;
    private final StandInState state;

    private HrFinanceEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(StandInServer server) {
        HrFinanceEndpoints h = new HrFinanceEndpoints(server);
        server.register("api/get_section_lists", REQUIRED, h::sectionLists);
        server.register("api/tax_regime_employee_submission", REQUIRED, h::taxRegime);
        server.register("api/it_declaration_download", REQUIRED, h::download);
        for (JsonElement e : Json.array(h.section("it_declaration"), "sections")) {
            if (Json.integer(e.getAsJsonObject(), "web_redirect", 0) == 1) {
                server.registerSecurePage(Json.str(e.getAsJsonObject(), "web_redirect_url"), h::sectionPage);
            }
        }
        server.register("api/kyc_details", REQUIRED, h::kycDetails);
        server.register("api/kyc_update", REQUIRED, h::kycUpdate);
        server.register("api/apply_ndc_data", REQUIRED, h::ndcData);
        server.register("api/final_separation_update", REQUIRED, h::ndcSubmit);
        server.outside().register("kyc-api.aadhaarkyc.io/api/v1/bank-verification", h::bankVerification);
        server.outside().register("ifsc.razorpay.com", h::ifscLookup);
    }

    private HrFinanceStore store() {
        return state.hrFinance();
    }

    private JsonObject section(String key) {
        return Json.obj(Json.obj(state.seed(), "claims"), key);
    }

    /** The finance year (April to March) of today in the company's zone: "2026-27". */
    private String financeYear(JsonObject company) {
        String zone = Json.str(company, "time_zone");
        java.time.LocalDate today = java.time.Instant.ofEpochMilli(state.now())
                .atZone(zone.isEmpty() ? java.time.ZoneId.systemDefault() : java.time.ZoneId.of(zone)).toLocalDate();
        int start = today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
        return start + "-" + String.format(Locale.ENGLISH, "%02d", (start + 1) % 100);
    }

    private static String userId(ApiRequest r) {
        return Json.str(r.employee, "user_id");
    }

    // ------------------------------------------------------------------ IT declaration

    /** api/get_section_lists {}: the declaration home of the employee. */
    JsonObject sectionLists(ApiRequest r) {
        JsonObject it = section("it_declaration");
        Integer regime = store().taxRegime(userId(r));
        JsonObject reply = Json.status(true, null);
        reply.addProperty("show_tax_regime_popup", regime == null ? 1 : 0);
        reply.add("tax_regime", Json.obj(it, "tax_regime").deepCopy());
        reply.addProperty("declaration_flag", Json.integer(it, "declaration_flag", 0));
        reply.addProperty("actuals_flag", Json.integer(it, "actuals_flag", 0));
        reply.addProperty("form_12bb_flag", Json.integer(it, "form_12bb_flag", 0));
        reply.addProperty("declaration_complete_flag", 0);
        reply.addProperty("actuals_complete_flag", 0);
        reply.addProperty("declaration_complete_message", Json.str(it, "declaration_complete_message"));
        reply.addProperty("actuals_complete_message", Json.str(it, "actuals_complete_message"));
        reply.addProperty("module_alert", Json.str(it, "module_alert"));
        reply.addProperty("employee_name", Json.str(r.employee, "name") + " (" + Json.str(r.employee, "emp_code") + ")");
        JsonArray details = new JsonArray();
        details.add(detail("Employee code", Json.str(r.employee, "emp_code")));
        details.add(detail("Designation", Json.str(r.employee, "designation")));
        details.add(detail("Date of joining", Json.str(r.employee, "date_of_join")));
        details.add(detail("PAN", pan(r)));
        details.add(detail("Tax regime", regime == null ? "" : regimeName(regime)));
        reply.add("employee_details", details);
        JsonObject announcement = new JsonObject();
        announcement.addProperty("title", Json.str(it, "announcement_title") + " (FY " + financeYear(r.company) + ")");
        announcement.addProperty("detail", Json.str(it, "announcement_detail"));
        reply.add("announcements", announcement);
        JsonArray sections = new JsonArray();
        for (JsonElement e : Json.array(it, "sections")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("section_declaration_flag", 0);
            sections.add(s);
        }
        reply.add("section_list", sections);
        return reply;
    }

    private static JsonObject detail(String title, String answer) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("type", "text");
        o.addProperty("answer", answer);
        o.addProperty("read_only_flag", 1);
        return o;
    }

    private String pan(ApiRequest r) {
        for (JsonElement e : Json.array(Json.obj(section("kyc"), "documents"), userId(r).toUpperCase(Locale.ENGLISH))) {
            if (Json.str(e.getAsJsonObject(), "label_name").equals("PAN")) {
                return Json.str(e.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    private static String regimeName(int regime) {
        return regime == 1 ? "New tax regime" : "Existing (old) tax regime";
    }

    /** api/tax_regime_employee_submission {tax_regime_status 0|1}: once per finance year. */
    JsonObject taxRegime(ApiRequest r) throws ApiException {
        int regime = r.integer("tax_regime_status", -1);
        if (regime != 0 && regime != 1) {
            throw ApiException.invalid("Please select any one option.");
        }
        String year = financeYear(r.company);
        Integer chosen = store().taxRegime(userId(r));
        if (chosen != null) {
            throw ApiException.invalid("You have already chosen the " + regimeName(chosen).toLowerCase(Locale.ENGLISH)
                    + " for FY " + year + ".");
        }
        store().setTaxRegime(userId(r), regime);
        return Json.status(true, "You have chosen the " + regimeName(regime).toLowerCase(Locale.ENGLISH) + " for FY " + year + ".");
    }

    /**
     * The page of a web_redirect section, "&lt;web_redirect_url&gt;/&lt;Base64 of ref id/section id/section
     * declaration flag&gt;" on the app domain, as ITDeclarationHomeActivity opens it.
     */
    String sectionPage(ApiRequest r) throws ApiException {
        JsonObject employee = null;
        JsonObject section = null;
        try {
            String[] nav = new String(Base64.getMimeDecoder().decode(String.join("/", r.ids)), StandardCharsets.UTF_8).split("/");
            employee = state.employeeByLoginUserId(Integer.parseInt(nav[0]));
            for (JsonElement e : Json.array(section("it_declaration"), "sections")) {
                if (Json.str(e.getAsJsonObject(), "id").equals(nav[1]) && Json.str(e.getAsJsonObject(), "web_redirect_url").equals(r.path)) {
                    section = e.getAsJsonObject();
                }
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // not a page of this section
        }
        if (employee == null || section == null || !Json.str(employee, "company").equals(Json.str(r.company, "sub_domain_name"))) {
            throw ApiException.notFound("No such page.");
        }
        String name = Json.str(section, "section_name");
        return "<html><head><title>" + name + "</title></head><body><h2>" + name + ", FY " + financeYear(r.company) + "</h2>"
                + "<p>" + Json.str(employee, "name") + " (" + Json.str(employee, "emp_code") + ")</p>"
                + "<p>Declare interest from savings and deposits, rent received and any other income here.</p></body></html>";
    }

    /** api/it_declaration_download {}: the employee's declaration statement as a generated file. */
    JsonObject download(ApiRequest r) throws ApiException {
        JsonObject it = section("it_declaration");
        if (Json.integer(it, "actuals_flag", 0) != 1 || Json.integer(it, "form_12bb_flag", 0) != 1) {
            throw ApiException.invalid("The actuals statement is not available yet.");
        }
        Integer regime = store().taxRegime(userId(r));
        StringBuilder html = new StringBuilder();
        html.append("<html><body><h2>Form 12BB - IT actuals, FY ").append(financeYear(r.company)).append("</h2>")
                .append("<p>").append(Json.str(r.employee, "name")).append(" (").append(Json.str(r.employee, "emp_code"))
                .append("), ").append(Json.str(r.employee, "designation")).append("</p>")
                .append("<p>PAN: ").append(pan(r)).append("</p>")
                .append("<p>Tax regime: ").append(regime == null ? "not chosen" : regimeName(regime)).append("</p><table>");
        for (JsonElement e : Json.array(it, "sections")) {
            html.append("<tr><td>").append(Json.str(e.getAsJsonObject(), "section_name")).append("</td><td>0.00</td></tr>");
        }
        html.append("</table></body></html>");
        String path = state.storeFile("it-declaration", userId(r) + "-it-actuals.html", "text/html; charset=utf-8",
                html.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = Json.status(true, "Your IT actuals statement is ready.");
        reply.addProperty("file_name", server.pagesDomainUrl(Json.str(r.company, "sub_domain_name")) + path);
        return reply;
    }

    // ------------------------------------------------------------------ KYC

    private JsonArray bankFields() {
        return Json.array(section("kyc"), "bank_fields");
    }

    private static String masked(String account) {
        if (account.length() <= 4) {
            return account;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < account.length() - 4; i++) {
            sb.append('X');
        }
        return sb.append(account.substring(account.length() - 4)).toString();
    }

    /** api/kyc_details {}: the employee's KYC rows; the bank row opens the bank form. */
    JsonObject kycDetails(ApiRequest r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Json.array(Json.obj(section("kyc"), "documents"), userId(r).toUpperCase(Locale.ENGLISH))) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("is_edit", 0);
            rows.add(row);
        }
        JsonObject stored = store().bankDetails(userId(r));
        JsonObject bank = new JsonObject();
        bank.addProperty("label_name", "Bank account");
        bank.addProperty("value", stored == null ? "Not added"
                : masked(Json.str(stored, "account_number")) + " (" + Json.str(stored, "bank_name") + ")");
        bank.addProperty("is_edit", 1);
        bank.addProperty("is_verified", stored != null && Json.str(stored, "account_verified_flag").equals("Y") ? 1 : 0);
        JsonObject details = new JsonObject();
        details.addProperty("bank_verify_token", store().verifyToken(userId(r)));
        JsonArray fields = new JsonArray();
        for (JsonElement e : bankFields()) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String key = Json.str(f, "input_key");
            JsonElement answer = stored == null ? null : stored.get(key);
            if (answer != null) {
                f.add("answer", answer.deepCopy());
            } else if (key.equals("payment_email")) {
                f.addProperty("answer", Json.str(r.employee, "email"));
            } else {
                f.addProperty("answer", "");
            }
            if (Json.str(f, "type").equals("dropdown")) {
                for (JsonElement v : Json.array(f, "values")) {
                    v.getAsJsonObject().addProperty("selected", Json.str(v.getAsJsonObject(), "id").equals(Json.str(f, "answer")) ? "1" : "0");
                }
            }
            f.addProperty("read_only_flag", 0);
            fields.add(f);
        }
        details.add("field_details", fields);
        bank.add("bank_details", details);
        rows.add(bank);
        JsonObject reply = Json.status(true, null);
        reply.add("response", rows);
        return reply;
    }

    /** api/kyc_update {&lt;input_key&gt;: answer, ..., account_verified_flag}: the verified bank details. */
    JsonObject kycUpdate(ApiRequest r) throws ApiException {
        JsonObject details = new JsonObject();
        for (JsonElement e : bankFields()) {
            JsonObject f = e.getAsJsonObject();
            String key = Json.str(f, "input_key");
            String title = Json.str(f, "title");
            JsonElement value = r.input.get(key);
            boolean empty = value == null || value.isJsonNull() || (value.isJsonArray() ? value.getAsJsonArray().size() == 0
                    : value.getAsString().trim().isEmpty());
            if (empty) {
                if (Json.integer(f, "mandatory", 0) == 1) {
                    throw ApiException.invalid(title + " is mandatory.");
                }
                continue;
            }
            String text = value.isJsonPrimitive() ? value.getAsString().trim() : value.toString();
            switch (Json.str(f, "type")) {
                case "email":
                    if (!EMAIL.matcher(text).matches()) {
                        throw ApiException.invalid("Please enter a valid e-mail address.");
                    }
                    break;
                case "dropdown": {
                    boolean known = false;
                    for (JsonElement v : Json.array(f, "values")) {
                        known |= Json.str(v.getAsJsonObject(), "id").equals(text);
                    }
                    if (!known) {
                        throw ApiException.invalid("Please select " + title + ".");
                    }
                    break;
                }
                default:
                    break;
            }
            if (key.equals("account_number") && !text.matches("\\d{9,18}")) {
                throw ApiException.invalid("Please enter a valid " + title + ".");
            }
            if (key.equals("ifsc_code") && !IFSC.matcher(text.toUpperCase(Locale.ENGLISH)).matches()) {
                throw ApiException.invalid("Please enter a valid " + title + ".");
            }
            details.add(key, value.isJsonPrimitive() ? new com.google.gson.JsonPrimitive(text) : value.deepCopy());
        }
        JsonObject verified = store().verifiedAccount(userId(r));
        if (!r.str("account_verified_flag").equals("Y") || verified == null
                || !Json.str(verified, "account_number").equals(Json.str(details, "account_number"))
                || !Json.str(verified, "ifsc").equalsIgnoreCase(Json.str(details, "ifsc_code"))) {
            throw ApiException.invalid("Please verify your bank account before submitting.");
        }
        if (!Json.str(verified, "full_name").equalsIgnoreCase(Json.str(details, "holder_name"))) {
            throw ApiException.invalid("The account holder name must be the one the bank has on record.");
        }
        details.addProperty("ifsc_code", Json.str(details, "ifsc_code").toUpperCase(Locale.ENGLISH));
        details.addProperty("account_verified_flag", "Y");
        store().setBankDetails(userId(r), details);
        return Json.status(true, "Your bank details have been updated.");
    }

    /**
     * Stand-in for the bank-account verification service (POST api/v1/bank-verification/ with the
     * token the app's server handed out, form id_number and ifsc): 200 with the holder's name for
     * an account of its register, 422 for none, 401 for an unknown token.
     */
    OutsideServices.Reply bankVerification(OutsideServices.Request request) {
        String token = request.authorization.regionMatches(true, 0, "Bearer ", 0, 7)
                ? request.authorization.substring(7).trim() : request.authorization;
        String userId = store().tokenUser(token);
        if (userId == null) {
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            body.addProperty("message", "Invalid token.");
            return OutsideServices.Reply.json(401, body);
        }
        String account = request.form.getOrDefault("id_number", "").trim();
        String ifsc = request.form.getOrDefault("ifsc", "").trim().toUpperCase(Locale.ENGLISH);
        for (JsonElement e : Json.array(section("kyc"), "bank_accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (Json.str(a, "account_number").equals(account) && Json.str(a, "ifsc").equalsIgnoreCase(ifsc)) {
                JsonObject verified = new JsonObject();
                verified.addProperty("account_number", account);
                verified.addProperty("ifsc", ifsc);
                verified.addProperty("full_name", Json.str(a, "full_name"));
                store().setVerified(userId, verified);
                JsonObject data = new JsonObject();
                data.addProperty("client_id", "bank_validation_" + state.randomHex(6));
                data.addProperty("account_exists", true);
                data.addProperty("full_name", Json.str(a, "full_name"));
                JsonObject body = new JsonObject();
                body.addProperty("success", true);
                body.addProperty("status_code", 200);
                body.addProperty("message", "");
                body.add("data", data);
                return OutsideServices.Reply.json(200, body);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("status_code", 422);
        body.addProperty("message", "Verification failed: no account with this number at this IFSC.");
        return OutsideServices.Reply.json(422, body);
    }

    /** Stand-in for the IFSC lookup service (GET /&lt;IFSC&gt;): the branch, or 404 "Not Found". */
    OutsideServices.Reply ifscLookup(OutsideServices.Request request) {
        String code = request.path.replace("/", "").trim().toUpperCase(Locale.ENGLISH);
        // Only the IFSC codes listed in the seed are found here, unlike the public IFSC lookup
        // service, which answers for any IFSC code in its published register.
        for (JsonElement e : Json.array(section("kyc"), "ifsc_codes")) {
            if (Json.str(e.getAsJsonObject(), "IFSC").equals(code)) {
                return OutsideServices.Reply.json(200, e.getAsJsonObject().deepCopy());
            }
        }
        return OutsideServices.Reply.text(404, "\"Not Found\"");
    }

    // ------------------------------------------------------------------ no-due certificate

    /** The separating team member the request names by emp_id (login user id), checked to be in the requester's team. */
    private JsonObject teamMember(ApiRequest r) throws ApiException {
        JsonObject member = state.employeeByLoginUserId(r.integer("emp_id", -1));
        if (member == null || !Json.str(member, "manager").equalsIgnoreCase(userId(r))) {
            throw ApiException.invalid("This employee is not in your team.");
        }
        if (store().separation(Json.str(member, "user_id")) == null) {
            throw ApiException.invalid(Json.str(member, "name") + " has no separation in progress.");
        }
        return member;
    }

    /** api/apply_ndc_data {emp_id}: the questions of the no-due certificate, with any earlier answers. */
    JsonObject ndcData(ApiRequest r) throws ApiException {
        JsonObject member = teamMember(r);
        JsonObject sep = store().separation(Json.str(member, "user_id"));
        JsonObject ndc = Json.obj(section("separation"), "ndc");
        JsonObject done = store().noDueCertificate(Json.str(member, "user_id"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("title", Json.str(ndc, "title"));
        reply.addProperty("last_working_date", Json.str(sep, "last_working_date"));
        reply.addProperty("approval_last_working_date", Json.str(sep, "approved_last_working_date"));
        JsonObject person = new JsonObject();
        person.addProperty("employee_name", Json.str(member, "name"));
        person.addProperty("emp_id", Json.str(member, "emp_code"));
        person.addProperty("role_name", Json.str(member, "designation"));
        person.addProperty("profile_picture", Json.str(member, "profile_picture"));
        JsonArray team = new JsonArray();
        team.add(person);
        reply.add("team_lists", team);
        JsonObject images = Json.obj(ndc, "final_asset_images");
        reply.addProperty("final_asset_images", Json.integer(images, "ask", 0));
        reply.addProperty("final_asset_images_label", Json.str(images, "label"));
        reply.add("final_asset_images_selected", done == null ? new JsonArray() : Json.array(done, "final_asset_images"));
        for (String q : NDC_QUESTIONS) {
            JsonObject question = Json.obj(ndc, q);
            reply.addProperty(q + "_flag", Json.integer(question, "ask", 0));
            reply.addProperty(q + "_label", Json.str(question, "label"));
            reply.addProperty(q + "_selected", done == null ? -1 : Json.integer(done, q + "_flag", -1));
        }
        return reply;
    }

    /** api/final_separation_update {emp_id, the five yes/no flags, final_asset_images[]}. */
    JsonObject ndcSubmit(ApiRequest r) throws ApiException {
        JsonObject member = teamMember(r);
        JsonObject ndc = Json.obj(section("separation"), "ndc");
        JsonObject certificate = new JsonObject();
        for (String q : NDC_QUESTIONS) {
            JsonObject question = Json.obj(ndc, q);
            int answer = r.integer(q + "_flag", -1);
            if (Json.integer(question, "ask", 0) == 1 && answer != 0 && answer != 1) {
                throw ApiException.invalid("Please answer: " + Json.str(question, "label"));
            }
            certificate.addProperty(q + "_flag", answer);
        }
        JsonArray images = Json.array(r.input, "final_asset_images");
        if (Json.integer(Json.obj(ndc, "final_asset_images"), "ask", 0) == 1 && certificate.get("final_asset_return_flag").getAsInt() == 1
                && images.size() == 0) {
            throw ApiException.invalid("Please add photos of the returned assets.");
        }
        certificate.add("final_asset_images", images.deepCopy());
        certificate.addProperty("submitted_by", userId(r));
        certificate.addProperty("submitted_at", state.claims().now(r.company));
        store().setNoDueCertificate(Json.str(member, "user_id"), certificate);
        return Json.status(true, "The no due certificate of " + Json.str(member, "name") + " has been submitted.");
    }
}
