/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): its stored state.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's data: the seed (stubs/server/resources/standin-seed.json: companies,
 * employees and their credentials, places, shifts, leave types, holidays, languages...) loaded at
 * start, and everything later requests store: sessions (tokens), one-time passwords, messages that
 * a real server would send by SMS or e-mail (kept in an outbox and written to the log), device
 * requests, push tokens, uploaded files and e-mail links. Nothing is written back to the seed.
 * All access happens on the server's single request thread, or through the synchronized methods
 * tests use.
 */
public class StandInState {

    public static final String SEED_RESOURCE = "/standin-seed.json";

    /** A signed-in session: the bearer token the app sends back. */
    public static class Session {
        public final String token;
        public final String userId;
        public final String companyKey;
        public final long issuedAt;
        public long expiresAt;
        public long refreshUntil;
        /** Why the token no longer works (logged out, replaced by a refresh...), null while it does. */
        public String revokedReason;

        Session(String token, String userId, String companyKey, long issuedAt, long expiresAt, long refreshUntil) {
            this.token = token;
            this.userId = userId;
            this.companyKey = companyKey;
            this.issuedAt = issuedAt;
            this.expiresAt = expiresAt;
            this.refreshUntil = refreshUntil;
        }
    }

    /** A one-time password waiting to be entered. */
    public static class Otp {
        public final String code;
        public final long expiresAt;

        Otp(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** A message a real server would have sent: channel "SMS" or "EMAIL". */
    public static class Message {
        public final String channel;
        public final String to;
        public final String text;
        public final long time;

        Message(String channel, String to, String text, long time) {
            this.channel = channel;
            this.to = to;
            this.text = text;
            this.time = time;
        }

        @Override
        public String toString() {
            return channel + " to " + to + ": " + text;
        }
    }

    /** A link sent by e-mail (address verification, password reset). */
    public static class Link {
        public final String kind;
        public final String userId;
        public final String companyKey;
        public final String email;
        public final long expiresAt;
        public boolean used;

        Link(String kind, String userId, String companyKey, String email, long expiresAt) {
            this.kind = kind;
            this.userId = userId;
            this.companyKey = companyKey;
            this.email = email;
            this.expiresAt = expiresAt;
        }
    }

    /** A stored file, served back under its path. */
    public static class StoredFile {
        public final String contentType;
        public final byte[] data;

        StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final JsonObject seed;
    private final Map<String, JsonObject> companies = new LinkedHashMap<>();
    private final List<JsonObject> employees = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final List<Message> outbox = new ArrayList<>();
    private final List<JsonObject> deviceRequests = new ArrayList<>();
    private final Map<String, JsonObject> pushTokens = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Link> links = new HashMap<>();
    private final List<JsonObject> errorReports = new ArrayList<>();
    private final List<JsonObject> linkLogs = new ArrayList<>();
    private final Map<String, JsonObject> attendance = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private int fileCounter;
    private PrintWriter logFile;

    /** Base URL of the running server ("http://127.0.0.1:port"), set once it listens. */
    String baseUrl = "";

    public StandInState() {
        this(loadSeed());
    }

    public StandInState(JsonObject seed) {
        this.seed = seed;
        for (JsonElement c : seed.getAsJsonArray("companies")) {
            JsonObject company = c.getAsJsonObject();
            companies.put(company.get("sub_domain_name").getAsString(), company);
        }
        for (JsonElement e : seed.getAsJsonArray("employees")) {
            employees.add(e.getAsJsonObject().deepCopy());
        }
        // The retail area's field staff (seed key "retail", see RetailEndpoints).
        for (JsonElement e : Json.array(Json.obj(seed, "retail"), "employees")) {
            employees.add(e.getAsJsonObject().deepCopy());
        }
        String logPath = System.getProperty(StandInServer.LOG_FILE_PROPERTY, "");
        if (!logPath.isEmpty()) {
            try {
                java.io.File file = new java.io.File(logPath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                logFile = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8), true);
            } catch (IOException e) {
                System.out.println("[stand-in] cannot open log file " + logPath + ": " + e.getMessage());
            }
        }
    }

    static JsonObject loadSeed() {
        try (InputStream in = StandInState.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException("seed data " + SEED_RESOURCE + " not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed data " + SEED_RESOURCE, e);
        }
    }

    public JsonObject seed() {
        return seed;
    }

    // ------------------------------------------------------------------ log and clock

    /** Writes a line to the server log (standard output, and the log file when one is set). */
    public synchronized void log(String line) {
        String stamped = "[stand-in " + new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(new Date()) + "] " + line;
        System.out.println(stamped);
        if (logFile != null) {
            logFile.println(stamped);
        }
    }

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock forward (tests use it to let tokens and OTPs expire). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    long seconds(String seedKey, long def) {
        JsonElement e = seed.get(seedKey);
        return e == null ? def : e.getAsLong();
    }

    // ------------------------------------------------------------------ companies and employees

    public JsonObject company(String subDomainName) {
        return companies.get(subDomainName);
    }

    public List<JsonObject> companies() {
        return new ArrayList<>(companies.values());
    }

    public String baseDomainKey() {
        return seed.get("base_domain_key").getAsString();
    }

    public synchronized List<JsonObject> employees() {
        return new ArrayList<>(employees);
    }

    public synchronized List<JsonObject> employees(String companyKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : employees) {
            if (Json.str(e, "company").equals(companyKey)) {
                list.add(e);
            }
        }
        return list;
    }

    /** The employee of the company whose user id (or e-mail address) is loginId, ignoring case. */
    public synchronized JsonObject employeeByLogin(String companyKey, String loginId) {
        if (loginId == null || loginId.trim().isEmpty()) {
            return null;
        }
        String id = loginId.trim();
        for (JsonObject e : employees(companyKey)) {
            if (Json.str(e, "user_id").equalsIgnoreCase(id)
                    || (!Json.str(e, "email").isEmpty() && Json.str(e, "email").equalsIgnoreCase(id))) {
                return e;
            }
        }
        return null;
    }

    public synchronized JsonObject employeeByUserId(String userId) {
        for (JsonObject e : employees) {
            if (Json.str(e, "user_id").equalsIgnoreCase(userId)) {
                return e;
            }
        }
        return null;
    }

    public synchronized JsonObject employeeByLoginUserId(int loginUserId) {
        for (JsonObject e : employees) {
            if (Json.integer(e, "login_user_id", -1) == loginUserId) {
                return e;
            }
        }
        return null;
    }

    /** The employee of the company with this mobile number (the last 10 digits compared). */
    public synchronized JsonObject employeeByMobile(String companyKey, String mobile) {
        String wanted = lastDigits(mobile);
        if (wanted.isEmpty()) {
            return null;
        }
        for (JsonObject e : employees(companyKey)) {
            if (lastDigits(Json.str(e, "mobile")).equals(wanted)) {
                return e;
            }
        }
        return null;
    }

    static String lastDigits(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** "******0001": a number shown in messages without its first digits. */
    static String masked(String mobile) {
        String digits = lastDigits(mobile);
        if (digits.length() <= 4) {
            return digits;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(digits.substring(digits.length() - 4)).toString();
    }

    // ------------------------------------------------------------------ sessions

    public synchronized Session newSession(JsonObject employee) {
        long now = now();
        String token = randomHex(20);
        Session session = new Session(token, Json.str(employee, "user_id"), Json.str(employee, "company"), now,
                now + seconds("token_valid_seconds", 3600) * 1000L,
                now + seconds("token_refresh_window_seconds", 86400) * 1000L);
        sessions.put(token, session);
        return session;
    }

    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Ends every live session of the employee (a logout everywhere, a password change). */
    public synchronized int revokeSessions(String userId, String reason) {
        int count = 0;
        for (Session s : sessions.values()) {
            if (s.userId.equalsIgnoreCase(userId) && s.revokedReason == null) {
                s.revokedReason = reason;
                count++;
            }
        }
        return count;
    }

    /** Makes the session's token expire now, so its next use gets a 408 (tests). */
    public synchronized void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) {
            s.expiresAt = now() - 1;
        }
    }

    // ------------------------------------------------------------------ one-time passwords

    /** Makes and stores a new one-time password for the purpose and key (a phone number, a user). */
    public synchronized String issueOtp(String purpose, String key) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        otps.put(purpose + ":" + key, new Otp(code, now() + seconds("otp_valid_seconds", 300) * 1000L));
        return code;
    }

    /**
     * Checks an entered one-time password; a right one is used up. Refuses with the message the
     * app shows when it is wrong, expired or was never sent.
     */
    public synchronized void verifyOtp(String purpose, String key, String entered) throws ApiException {
        Otp otp = otps.get(purpose + ":" + key);
        if (otp == null) {
            throw ApiException.invalid("No OTP was sent for this request. Please ask for a new OTP.");
        }
        if (otp.expiresAt < now()) {
            otps.remove(purpose + ":" + key);
            throw ApiException.invalid("The OTP has expired. Please ask for a new OTP.");
        }
        if (entered == null || !otp.code.equals(entered.trim())) {
            throw ApiException.invalid("The OTP you entered is incorrect.");
        }
        otps.remove(purpose + ":" + key);
    }

    /** The one-time password waiting for the purpose and key, null when none (tests). */
    public synchronized String pendingOtp(String purpose, String key) {
        Otp otp = otps.get(purpose + ":" + key);
        return otp == null ? null : otp.code;
    }

    // ------------------------------------------------------------------ outbox

    /** "Sends" a message: keeps it in the outbox and writes it to the log. */
    public synchronized void send(String channel, String to, String text) {
        Message m = new Message(channel, to, text, now());
        outbox.add(m);
        log("OUTBOX " + m);
    }

    public synchronized List<Message> outbox() {
        return Collections.unmodifiableList(new ArrayList<>(outbox));
    }

    /** The last message sent to the address (a phone number's last 10 digits, or an e-mail address). */
    public synchronized Message lastMessageTo(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Message m = outbox.get(i);
            if (m.to.equalsIgnoreCase(to) || (!lastDigits(to).isEmpty() && lastDigits(m.to).equals(lastDigits(to)))) {
                return m;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ links, files, records

    public synchronized String newLink(String kind, JsonObject employee, String email) {
        String token = randomHex(16);
        links.put(token, new Link(kind, Json.str(employee, "user_id"), Json.str(employee, "company"), email,
                now() + 24L * 3600 * 1000));
        return token;
    }

    public synchronized Link link(String token) {
        return links.get(token);
    }

    /** Stores an uploaded file and returns the path it is served under (without the base URL). */
    public synchronized String storeFile(String folder, String fileName, String contentType, byte[] data) {
        fileCounter++;
        String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "files/" + folder + "/" + fileCounter + "-" + safe;
        files.put(path, new StoredFile(contentType == null ? "application/octet-stream" : contentType, data));
        return path;
    }

    /**
     * A stored file, or one of the stand-in's own plain pictures (stubs/server/resources/standin-images,
     * named by the seed's banners and mood options) under files/standin-images/.
     */
    public synchronized StoredFile file(String path) {
        if (!files.containsKey(path) && path.matches("files/standin-images/[a-z-]+\\.png")) {
            try (InputStream in = StandInState.class.getResourceAsStream(path.substring("files".length()))) {
                if (in != null) {
                    files.put(path, new StoredFile("image/png", in.readAllBytes()));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return files.get(path);
    }

    public synchronized void addDeviceRequest(JsonObject request) {
        deviceRequests.add(request);
    }

    public synchronized List<JsonObject> deviceRequests() {
        return new ArrayList<>(deviceRequests);
    }

    public synchronized void putPushToken(String pushToken, JsonObject record) {
        pushTokens.put(pushToken, record);
    }

    public synchronized Map<String, JsonObject> pushTokens() {
        return new LinkedHashMap<>(pushTokens);
    }

    public synchronized void addErrorReport(JsonObject report) {
        errorReports.add(report);
    }

    public synchronized List<JsonObject> errorReports() {
        return new ArrayList<>(errorReports);
    }

    public synchronized void addLinkLog(JsonObject entry) {
        linkLogs.add(entry);
    }

    public synchronized List<JsonObject> linkLogs() {
        return new ArrayList<>(linkLogs);
    }

    /**
     * The attendance record of the employee for the day ("yyyy-MM-dd"): {checked_in_time,
     * checked_out_time, ...}, created empty on first use; check-in endpoints write it.
     */
    public synchronized JsonObject attendance(String userId, String date) {
        return attendance.computeIfAbsent(userId.toUpperCase(Locale.ENGLISH) + ":" + date, k -> new JsonObject());
    }

    // ------------------------------------------------------------------ leave and HR documents (leave-docs area)

    private final LeaveStore leaveStore = new LeaveStore(this);
    private final HrDocStore hrDocStore = new HrDocStore(this);

    /** Leave applications and balances (LeaveStore: approve, reject, cancellations...). */
    public LeaveStore leaves() {
        return leaveStore;
    }

    /** HR document requests to managers, signatures and ID cards (HrDocStore). */
    public HrDocStore hrDocs() {
        return hrDocStore;
    }

    // ------------------------------------------------------------------ claims, expenses, IT declaration, KYC, separation (claims area)

    private final ClaimStore claimStore = new ClaimStore(this);
    private final HrFinanceStore hrFinanceStore = new HrFinanceStore(this);

    /** Expenses and claims, with the approvers' actions (ClaimStore: approve, reject, sendBack...). */
    public ClaimStore claims() {
        return claimStore;
    }

    /** Tax regime choices, KYC bank details and no-due certificates (HrFinanceStore). */
    public HrFinanceStore hrFinance() {
        return hrFinanceStore;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A copy of a seed array of the company ("places", "holidays"...), empty when absent. */
    static JsonArray companyList(JsonObject company, String key) {
        JsonElement e = company == null ? null : company.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }
}
