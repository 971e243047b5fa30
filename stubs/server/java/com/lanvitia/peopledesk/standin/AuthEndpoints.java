/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): start and sign-in.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.NONE;
import static com.lanvitia.peopledesk.standin.StandInServer.Auth.OPTIONAL;
import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REFRESH;
import static com.lanvitia.peopledesk.standin.StandInServer.Auth.REQUIRED;

/**
 * The start and sign-in endpoints: company domains, sign-in by password or OTP, token refresh,
 * device requests, mobile and e-mail verification, the first-time profile, forgotten password and
 * user id, password change, logout, push tokens. Field names are those of the app's models
 * (DomainListResult, LoginResult, SuccessResult, ResetPasswordResult, FirstTimeProfileResult).
 */
final class AuthEndpoints {

    /** The app's password rule (ResetPasswordActivity): a digit, a lower and an upper case letter, a symbol. */
    static final Pattern PASSWORD_RULE = Pattern.compile(
            "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!#$%&'()*+,-./:;<=>?@^_`{|}~])([a-zA-Z0-9!#$%&'()*+,-./:;<=>?@^_`{|}~]+)");
    static final Pattern EMAIL_RULE = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    static final String OTP_LOGIN = "login";
    static final String OTP_MOBILE_LOGIN = "mobile-login";
    static final String OTP_VERIFY_MOBILE = "verify-mobile";

    private final StandInServer server;
    private final StandInState state;

    private AuthEndpoints(StandInServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(StandInServer server) {
        AuthEndpoints a = new AuthEndpoints(server);
        server.register("api/get_domains", NONE, a::getDomains);
        server.register("api/register", NONE, a::registerCompany);
        server.register("api/login", NONE, a::login);
        server.register("api/refresh", REFRESH, a::refresh);
        server.register("api/store_device_logs", NONE, a::storeDeviceLogs);
        server.register("api/send_login_otp", NONE, a::sendLoginOtp);
        server.register("api/sendsms", REQUIRED, a::sendSms);
        server.register("api/verifyotp", REQUIRED, a::verifyOtp);
        server.register("api/emailverify", REQUIRED, a::emailVerify);
        server.register("api/set_profile", REQUIRED, a::setProfile);
        server.register("api/forgot_password", NONE, a::forgotPassword);
        server.register("api/forgot_userid", NONE, a::forgotUserId);
        server.register("api/changepassword", REQUIRED, a::changePassword);
        server.register("api/updatepassword", REQUIRED, a::updatePassword);
        server.register("api/logout", REQUIRED, a::logout);
        server.register("api/create_push_token", OPTIONAL, a::createPushToken);
        server.register("api/internal_server_response", OPTIONAL, a::errorReport);
    }

    // ------------------------------------------------------------------ company domains

    /** A company as the app's DomainListResult.Domain. */
    JsonObject domain(JsonObject company) {
        JsonObject d = new JsonObject();
        d.addProperty("company", Json.str(company, "company"));
        d.addProperty("sub_domain_name", Json.str(company, "sub_domain_name"));
        d.addProperty("mobile_login", Json.integer(company, "mobile_login", 0));
        d.addProperty("is_find_enable", Json.integer(company, "is_find_enable", 0));
        d.addProperty("company_helpline", Json.str(company, "company_helpline"));
        d.addProperty("company_helpline_email", Json.str(company, "company_helpline_email"));
        d.addProperty("terms_and_condition_link", Json.str(state.seed(), "terms_and_condition_link"));
        d.addProperty("privacy_policy_link", Json.str(state.seed(), "privacy_policy_link"));
        return d;
    }

    /** api/get_domains: the companies served here; the app keeps the one whose key is its base key. */
    JsonObject getDomains(ApiRequest r) {
        JsonObject reply = Json.status(true, null);
        JsonArray domains = new JsonArray();
        for (JsonObject company : state.companies()) {
            domains.add(domain(company));
        }
        reply.add("domains", domains);
        reply.addProperty("terms_and_condition_link", Json.str(state.seed(), "terms_and_condition_link"));
        reply.addProperty("privacy_policy_link", Json.str(state.seed(), "privacy_policy_link"));
        return reply;
    }

    /** api/register {name, company}: the company details for the sign-in screen. */
    JsonObject registerCompany(ApiRequest r) throws ApiException {
        String name = r.str("name");
        JsonObject company = name.isEmpty() ? r.company : state.company(name);
        if (company == null) {
            for (JsonObject c : state.companies()) {
                if (Json.str(c, "company").equalsIgnoreCase(r.str("company"))) {
                    company = c;
                }
            }
        }
        if (company == null) {
            throw ApiException.invalid("We could not find the company \"" + name + "\".");
        }
        JsonObject reply = Json.status(true, null);
        reply.add("data", domain(company));
        reply.addProperty("terms_and_condition_link", Json.str(state.seed(), "terms_and_condition_link"));
        reply.addProperty("privacy_policy_link", Json.str(state.seed(), "privacy_policy_link"));
        return reply;
    }

    // ------------------------------------------------------------------ sign-in

    private JsonObject company(ApiRequest r) throws ApiException {
        if (r.company == null) {
            throw ApiException.notFound("This service has no company.");
        }
        return r.company;
    }

    private static String companyKey(JsonObject company) {
        return Json.str(company, "sub_domain_name");
    }

    /** A LoginResult refusing the sign-in with a message. */
    private static JsonObject refusal(String message) {
        JsonObject reply = Json.status(false, message);
        reply.add("reasons", new JsonArray());
        return reply;
    }

    /**
     * api/login: {email (user id or e-mail), password, [otp], [resend_flag], [auto_deduct]} or, for
     * the mobile sign-in, {phone_number, otp, otp_login 1}.
     */
    JsonObject login(ApiRequest r) throws ApiException {
        JsonObject company = company(r);
        String key = companyKey(company);
        if (r.integer("otp_login", 0) == 1 || (r.has("phone_number") && !r.has("email"))) {
            JsonObject employee = state.employeeByMobile(key, r.str("phone_number"));
            if (employee == null) {
                return refusal("This mobile number is not registered with " + Json.str(company, "company") + ".");
            }
            state.verifyOtp(OTP_MOBILE_LOGIN, key + ":" + StandInState.lastDigits(r.str("phone_number")), r.str("otp"));
            JsonObject blocked = deviceCheck(r, employee);
            return blocked != null ? blocked : signedIn(r, company, employee);
        }

        JsonObject employee = state.employeeByLogin(key, r.str("email"));
        if (employee == null || !Json.str(employee, "password").equals(r.str("password"))) {
            return refusal("The user ID or password is incorrect.");
        }
        JsonObject blocked = deviceCheck(r, employee);
        if (blocked != null) {
            return blocked;
        }
        boolean otpNeeded = Json.flag(employee, "otp_flag") || Json.flag(company, "login_otp");
        if (otpNeeded) {
            String otpKey = Json.str(employee, "user_id");
            if (r.str("otp").isEmpty() || r.integer("resend_flag", 0) == 1) {
                String code = state.issueOtp(OTP_LOGIN, otpKey);
                String to = sendOtp(company, employee, code, "sign in");
                JsonObject reply = Json.status(true, "An OTP has been sent to " + to + ". Enter it to sign in.");
                reply.addProperty("otp_flag", 1);
                reply.addProperty("sms_header", Json.str(company, "sms_header"));
                return reply;
            }
            state.verifyOtp(OTP_LOGIN, otpKey, r.str("otp"));
        }
        return signedIn(r, company, employee);
    }

    /** Sends a sign-in OTP by SMS (to the mobile number, else by e-mail); returns where it went, masked. */
    private String sendOtp(JsonObject company, JsonObject employee, String code, String purpose) throws ApiException {
        String mobile = Json.str(employee, "mobile");
        if (!mobile.isEmpty()) {
            state.send("SMS", "+" + Json.str(employee, "country_code") + mobile, smsText(company, code, purpose));
            return "your registered mobile number " + StandInState.masked(mobile);
        }
        String email = Json.str(employee, "email");
        if (!email.isEmpty()) {
            state.send("EMAIL", email, code + " is your OTP to " + purpose + " to " + Json.str(company, "company") + ".");
            return "your registered e-mail address";
        }
        throw ApiException.invalid("No mobile number or e-mail address is registered for you. Please contact your help desk.");
    }

    /**
     * The SMS text: the app's SMS reader (LoginActivity.updateOtp) takes the 6 characters that
     * end 12 before the end, so the message ends with the OTP, a space and the app's 11-character
     * hash.
     */
    String smsText(JsonObject company, String code, String purpose) {
        return "<#> " + Json.str(company, "sms_header") + ": your OTP to " + purpose + " is " + code + " "
                + Json.str(state.seed(), "sms_app_hash");
    }

    /** A refusal with the reasons to choose from when the employee's account is bound to another device. */
    private JsonObject deviceCheck(ApiRequest r, JsonObject employee) {
        String registered = Json.str(employee, "registered_device_id");
        String device = r.str("device_id");
        if (registered.isEmpty() || registered.equals(device)) {
            return null;
        }
        JsonObject reply = Json.status(false,
                "Your account is registered on another device. Choose a reason to ask your manager to allow this device.");
        reply.add("reasons", Json.array(state.seed(), "device_change_reasons").deepCopy());
        reply.addProperty("user_id", Json.str(employee, "user_id"));
        return reply;
    }

    /** Starts a session and builds the LoginResult the app stores. */
    JsonObject signedIn(ApiRequest r, JsonObject company, JsonObject employee) {
        StandInState.Session session = state.newSession(employee);
        employee.addProperty("last_login", state.now());
        String key = companyKey(company);
        JsonObject settings = Json.obj(company, "settings");
        JsonObject reply = Json.status(true, "Welcome, " + Json.str(employee, "name") + ".");
        reply.addProperty("token", session.token);
        reply.addProperty("otp_flag", 0);
        reply.addProperty("sms_header", Json.str(company, "sms_header"));
        reply.addProperty("company_name", Json.str(company, "company"));
        reply.addProperty("logo", Json.str(company, "logo"));
        reply.addProperty("customer_name", Json.str(company, "customer_name"));
        reply.addProperty("company_url", server.domainUrl(key));
        reply.addProperty("mss_url", server.domainUrl(key + "-mss"));
        reply.addProperty("attendance_mss_url", server.domainUrl(key + "-attendance"));
        reply.addProperty("shift_roster_mss_url", server.domainUrl(key + "-shift"));
        reply.addProperty("company_code", Json.integer(company, "company_code", 0));
        reply.addProperty("time_zone", Json.str(company, "time_zone"));
        reply.add("geo_location", geoLocations(company, employee));
        reply.addProperty("set_password", Json.integer(employee, "set_password", 0));
        reply.addProperty("set_profile", Json.integer(employee, "set_profile", 0));
        reply.addProperty("profile_picture", Json.str(employee, "profile_picture"));
        reply.addProperty("picture_flag", Json.str(settings, "picture_flag"));
        reply.addProperty("picture_required_flag", Json.str(settings, "picture_required_flag"));
        reply.addProperty("gps_flag", Json.str(settings, "gps_flag"));
        reply.addProperty("reverse_geocode", Json.integer(settings, "reverse_geocode", 0));
        reply.addProperty("mobile_verify_flag", Json.integer(employee, "mobile_verify", 0));
        reply.addProperty("true_caller_flag", Json.integer(settings, "true_caller_flag", 0));
        reply.addProperty("mobile_verify_skip_flag", Json.integer(settings, "mobile_verify_skip_flag", 0));
        reply.addProperty("profile_gallery_enable_flag", Json.integer(settings, "profile_gallery_enable_flag", 0));
        reply.addProperty("marqet_push_notification_params", Json.str(settings, "marqet_push_notification_params"));
        reply.addProperty("first_page_location_flag", Json.integer(settings, "first_page_location_flag", 0));
        reply.addProperty("support_email_id", Json.str(company, "support_email_id"));
        reply.addProperty("login_user_id", Json.integer(employee, "login_user_id", 0));
        reply.addProperty("beat_flag", Json.integer(employee, "beat_flag", 0));
        reply.addProperty("user_id", Json.str(employee, "user_id"));
        reply.add("reasons", new JsonArray());
        return reply;
    }

    /** The company's places as the app's GeoLocation list; the employee's base place is selected ("Y"). */
    static JsonArray geoLocations(JsonObject company, JsonObject employee) {
        JsonArray list = new JsonArray();
        int placeId = Json.integer(employee, "place_id", 0);
        for (JsonElement e : Json.array(company, "places")) {
            JsonObject place = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            g.addProperty("id", Json.integer(place, "id", 0));
            g.addProperty("place_name", Json.str(place, "place_name"));
            g.addProperty("icon", "");
            g.addProperty("selected_icon", "");
            g.addProperty("selected_flag", Json.integer(place, "id", 0) == placeId ? "Y" : "N");
            list.add(g);
        }
        return list;
    }

    /** api/refresh: a new token for a session whose token timed out (the old one stays timed out). */
    JsonObject refresh(ApiRequest r) {
        StandInState.Session session = state.newSession(r.employee);
        JsonObject reply = Json.status(true, "Session renewed.");
        reply.addProperty("token", session.token);
        return reply;
    }

    /** api/store_device_logs {user_id, request_reason, device_id}: asks the manager to allow a device. */
    JsonObject storeDeviceLogs(ApiRequest r) throws ApiException {
        JsonObject company = company(r);
        JsonObject employee = state.employeeByLogin(companyKey(company), r.str("user_id"));
        if (employee == null) {
            throw ApiException.invalid("No employee with this user ID.");
        }
        if (r.str("request_reason").isEmpty()) {
            throw ApiException.invalid("Please choose a reason.");
        }
        JsonObject manager = state.employeeByUserId(Json.str(employee, "manager"));
        JsonObject request = new JsonObject();
        request.addProperty("id", state.deviceRequests().size() + 1);
        request.addProperty("user_id", Json.str(employee, "user_id"));
        request.addProperty("request_reason", r.str("request_reason"));
        request.addProperty("device_id", r.str("device_id"));
        request.addProperty("manager", Json.str(manager, "user_id"));
        request.addProperty("status", "pending");
        request.addProperty("requested_at", state.now());
        state.addDeviceRequest(request);
        String approver = manager != null ? Json.str(manager, "name") : "your help desk";
        if (manager != null && !Json.str(manager, "mobile").isEmpty()) {
            state.send("SMS", "+" + Json.str(manager, "country_code") + Json.str(manager, "mobile"),
                    Json.str(employee, "name") + " (" + Json.str(employee, "user_id") + ") asks to sign in from a new device: "
                            + r.str("request_reason") + ".");
        }
        return Json.status(true, "Your request has been sent to " + approver + " for approval.");
    }

    /** api/send_login_otp {phone_number, country_code, [resend_flag]}: an OTP for the mobile sign-in. */
    JsonObject sendLoginOtp(ApiRequest r) throws ApiException {
        JsonObject company = company(r);
        if (Json.integer(company, "mobile_login", 0) != 1) {
            throw ApiException.invalid("Sign-in with a mobile number is not enabled for " + Json.str(company, "company") + ".");
        }
        String digits = StandInState.lastDigits(r.str("phone_number"));
        if (digits.length() != 10) {
            throw ApiException.invalid("Please enter a valid 10 digit mobile number.");
        }
        JsonObject employee = state.employeeByMobile(companyKey(company), digits);
        if (employee == null) {
            throw ApiException.invalid("This mobile number is not registered with " + Json.str(company, "company") + ".");
        }
        String code = state.issueOtp(OTP_MOBILE_LOGIN, companyKey(company) + ":" + digits);
        String countryCode = r.str("country_code").isEmpty() ? "+" + Json.str(employee, "country_code") : r.str("country_code");
        state.send("SMS", countryCode + digits, smsText(company, code, "sign in"));
        return Json.status(true, (r.integer("resend_flag", 0) == 1 ? "A new OTP has been sent to " : "An OTP has been sent to ")
                + countryCode + " " + StandInState.masked(digits) + ".");
    }

    // ------------------------------------------------------------------ verification

    /** api/sendsms {country_code, auth_source, mobile_number, [resend_flag]}: an OTP to verify a mobile number. */
    JsonObject sendSms(ApiRequest r) throws ApiException {
        String digits = StandInState.lastDigits(r.str("mobile_number"));
        if (digits.length() != 10) {
            throw ApiException.invalid("Please enter a valid 10 digit mobile number.");
        }
        JsonObject holder = state.employeeByMobile(Json.str(r.employee, "company"), digits);
        if (holder != null && holder != r.employee) {
            throw ApiException.invalid("This mobile number is registered to another employee.");
        }
        String code = state.issueOtp(OTP_VERIFY_MOBILE, Json.str(r.employee, "user_id") + ":" + digits);
        String countryCode = r.str("country_code").isEmpty() ? Json.str(r.employee, "country_code") : r.str("country_code");
        state.send("SMS", "+" + countryCode.replace("+", "") + digits, smsText(r.company, code, "verify your mobile number"));
        return Json.status(true, "An OTP has been sent to +" + countryCode.replace("+", "") + " " + StandInState.masked(digits) + ".");
    }

    /** api/verifyotp {country_code, auth_source, mobile_number, otp}: the number becomes the employee's. */
    JsonObject verifyOtp(ApiRequest r) throws ApiException {
        if (r.str("auth_source").equalsIgnoreCase("truecaller")) {
            throw ApiException.invalid("Verification through Truecaller is not available. Please verify with an OTP.");
        }
        String digits = StandInState.lastDigits(r.str("mobile_number"));
        state.verifyOtp(OTP_VERIFY_MOBILE, Json.str(r.employee, "user_id") + ":" + digits, r.str("otp"));
        r.employee.addProperty("mobile", digits);
        if (!r.str("country_code").isEmpty()) {
            r.employee.addProperty("country_code", r.str("country_code").replace("+", ""));
        }
        r.employee.addProperty("mobile_verify", 0);
        return Json.status(true, "Your mobile number has been verified.");
    }

    /** api/emailverify {email_id}: sends a link that verifies the address when opened. */
    JsonObject emailVerify(ApiRequest r) throws ApiException {
        String email = r.str("email_id");
        if (!EMAIL_RULE.matcher(email).matches()) {
            throw ApiException.invalid("Please enter a valid email id");
        }
        for (JsonObject other : state.employees(Json.str(r.employee, "company"))) {
            if (other != r.employee && Json.str(other, "email").equalsIgnoreCase(email)) {
                throw ApiException.invalid("This e-mail address is registered to another employee.");
            }
        }
        String token = state.newLink(WebPages.VERIFY_EMAIL, r.employee, email);
        String link = server.domainUrl(Json.str(r.employee, "company")) + "links/" + token;
        state.send("EMAIL", email, "Hello " + Json.str(r.employee, "name") + ", open this link to verify your e-mail address: " + link);
        return Json.status(true, "A verification link has been sent to " + email + ". Open it to verify your e-mail address.");
    }

    /**
     * api/set_profile (multipart: image_type, address, latitude, longitude, place_id, file
     * profile_pic): the photo and base place of the first-time profile.
     */
    JsonObject setProfile(ApiRequest r) throws ApiException {
        JsonObject employee = r.employee;
        JsonObject settings = Json.obj(r.company, "settings");
        ApiRequest.Upload photo = r.uploads.get("profile_pic");
        if (photo == null && !r.uploads.isEmpty()) {
            photo = r.uploads.values().iterator().next();
        }
        if (photo == null && Json.str(employee, "profile_picture").isEmpty()
                && Json.str(settings, "picture_flag").equals("1") && Json.str(settings, "picture_required_flag").equals("1")) {
            throw ApiException.invalid("Please add your profile photo.");
        }
        String placeId = r.str("place_id");
        if (!placeId.isEmpty()) {
            boolean known = false;
            for (JsonElement e : Json.array(r.company, "places")) {
                if (Json.str(e.getAsJsonObject(), "id").equals(placeId)) {
                    known = true;
                }
            }
            if (!known) {
                throw ApiException.invalid("Please choose one of the listed places.");
            }
            employee.addProperty("place_id", Integer.parseInt(placeId));
        }
        if (photo != null) {
            if (photo.data.length == 0) {
                throw ApiException.invalid("The photo could not be read. Please take it again.");
            }
            String path = state.storeFile("profile", Json.str(employee, "user_id") + "-" + photo.fileName,
                    photo.contentType == null || photo.contentType.startsWith("multipart") ? "image/jpeg" : photo.contentType, photo.data);
            employee.addProperty("profile_picture", server.domainUrl(Json.str(employee, "company")) + path);
        }
        if (!r.str("latitude").isEmpty() && !r.str("longitude").isEmpty()) {
            employee.addProperty("profile_latitude", r.str("latitude"));
            employee.addProperty("profile_longitude", r.str("longitude"));
        }
        if (r.has("address")) {
            employee.addProperty("profile_address", r.str("address"));
        }
        employee.addProperty("set_profile", 0);
        JsonObject reply = Json.status(true, "Your profile has been updated.");
        reply.addProperty("profile_picture", Json.str(employee, "profile_picture"));
        return reply;
    }

    // ------------------------------------------------------------------ forgotten details, passwords

    /** api/forgot_password {user_id, send_type sms|email}: a temporary password by SMS, or a reset link by e-mail. */
    JsonObject forgotPassword(ApiRequest r) throws ApiException {
        JsonObject company = company(r);
        JsonObject employee = state.employeeByLogin(companyKey(company), r.str("user_id"));
        if (employee == null) {
            throw ApiException.invalid("No employee with this user ID.");
        }
        if (r.str("send_type").equalsIgnoreCase("email")) {
            String email = Json.str(employee, "email");
            if (email.isEmpty()) {
                throw ApiException.invalid("No e-mail address is registered for this user ID. Please reset by SMS or contact your help desk.");
            }
            String token = state.newLink(WebPages.RESET_PASSWORD, employee, email);
            String link = server.domainUrl(companyKey(company)) + "links/" + token;
            state.send("EMAIL", email, "Hello " + Json.str(employee, "name") + ", open this link to set a new password for "
                    + Json.str(company, "company") + ": " + link);
            return Json.status(true, "A link to reset your password has been sent to your registered e-mail address.");
        }
        String mobile = Json.str(employee, "mobile");
        if (mobile.isEmpty()) {
            throw ApiException.invalid("No mobile number is registered for this user ID. Please reset by e-mail or contact your help desk.");
        }
        String temporary = temporaryPassword();
        employee.addProperty("password", temporary);
        employee.addProperty("set_password", 1);
        state.revokeSessions(Json.str(employee, "user_id"), "Your password was reset. Please sign in again.");
        state.send("SMS", "+" + Json.str(employee, "country_code") + mobile, "Your temporary password for "
                + Json.str(company, "company") + " is " + temporary + " . Sign in with it and set a new password.");
        return Json.status(true, "A temporary password has been sent to your registered mobile number "
                + StandInState.masked(mobile) + ".");
    }

    /** A temporary password that meets the app's rule, e.g. "Pd@482913q". */
    private String temporaryPassword() {
        String digits = state.randomHex(4).replaceAll("[^0-9]", "");
        while (digits.length() < 6) {
            digits += state.randomHex(2).replaceAll("[^0-9]", "");
        }
        return "Pd@" + digits.substring(0, 6) + "q";
    }

    /** api/forgot_userid {contact_no, send_type sms}: the user id by SMS to the registered number. */
    JsonObject forgotUserId(ApiRequest r) throws ApiException {
        JsonObject company = company(r);
        String digits = StandInState.lastDigits(r.str("contact_no"));
        if (digits.length() != 10) {
            throw ApiException.invalid("Please enter a valid 10 digit mobile number.");
        }
        JsonObject employee = state.employeeByMobile(companyKey(company), digits);
        if (employee == null) {
            throw ApiException.invalid("This mobile number is not registered with " + Json.str(company, "company") + ".");
        }
        state.send("SMS", "+" + Json.str(employee, "country_code") + digits, "Your user ID for "
                + Json.str(company, "company") + " is " + Json.str(employee, "user_id") + " .");
        return Json.status(true, "Your user ID has been sent to " + StandInState.masked(digits) + ".");
    }

    /** Checks a new password and its confirmation; refuses as the app's own checks would. */
    static void checkNewPassword(String password, String confirm, JsonObject employee) throws ApiException {
        if (password.isEmpty()) {
            throw ApiException.invalid("Please enter a new password.");
        }
        if (!PASSWORD_RULE.matcher(password).matches()) {
            throw ApiException.invalid("The password needs a digit, a lower case letter, an upper case letter and a symbol.");
        }
        if (!password.equals(confirm)) {
            throw ApiException.invalid("The new password and its confirmation do not match.");
        }
        if (password.equals(Json.str(employee, "password"))) {
            throw ApiException.invalid("The new password must differ from your current password.");
        }
    }

    private void setPassword(ApiRequest r, String password) {
        r.employee.addProperty("password", password);
        r.employee.addProperty("set_password", 0);
        // Other sessions of the employee end; this one goes on.
        state.revokeSessions(Json.str(r.employee, "user_id"), "Your password was changed. Please sign in again.");
        r.session.revokedReason = null;
    }

    /** api/changepassword {password, confirm_password}: the first password (set_password). */
    JsonObject changePassword(ApiRequest r) throws ApiException {
        checkNewPassword(r.str("password"), r.str("confirm_password"), r.employee);
        setPassword(r, r.str("password"));
        return Json.status(true, "Your password has been set.");
    }

    /** api/updatepassword {old_password, password, confirm_password}: a change from the profile. */
    JsonObject updatePassword(ApiRequest r) throws ApiException {
        if (!Json.str(r.employee, "password").equals(r.str("old_password"))) {
            throw ApiException.invalid("Your old password is incorrect.");
        }
        checkNewPassword(r.str("password"), r.str("confirm_password"), r.employee);
        setPassword(r, r.str("password"));
        return Json.status(true, "Your password has been changed.");
    }

    /** api/logout: ends this session; its token gets a 409 token_expired from now on. */
    JsonObject logout(ApiRequest r) {
        r.session.revokedReason = "You have signed out. Please sign in again.";
        for (java.util.Map.Entry<String, JsonObject> e : state.pushTokens().entrySet()) {
            if (Json.str(e.getValue(), "user_id").equals(Json.str(r.employee, "user_id"))) {
                e.getValue().addProperty("login_flag", "0");
            }
        }
        return Json.status(true, "You have signed out.");
    }

    /** api/create_push_token {push_token, login_flag}: where pushes for the device (and its user) go. */
    JsonObject createPushToken(ApiRequest r) throws ApiException {
        if (r.str("push_token").isEmpty()) {
            throw ApiException.invalid("The push token is missing.");
        }
        JsonObject record = new JsonObject();
        record.addProperty("push_token", r.str("push_token"));
        record.addProperty("login_flag", r.str("login_flag"));
        record.addProperty("device_id", r.str("device_id"));
        record.addProperty("user_id", r.employee == null ? "" : Json.str(r.employee, "user_id"));
        record.addProperty("updated_at", state.now());
        state.putPushToken(r.str("push_token"), record);
        return Json.status(true, "Push token saved.");
    }

    /** api/internal_server_response: the app's report of a failed call, kept for reading. */
    JsonObject errorReport(ApiRequest r) {
        JsonObject report = r.input.deepCopy();
        report.remove("bearer_token");
        state.addErrorReport(report);
        return Json.status(true, "Report received.");
    }
}
