/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): a small working
 * replacement that speaks the app's protocol on 127.0.0.1.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitia.peopledesk.utils.LanvitiaCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stand-in server. It listens on 127.0.0.1 (port from the system property
 * {@value #PORT_PROPERTY}, 0 = a free port) and speaks the app's protocol as
 * LanvitiaRestDataHelper and LanvitiaRestApiService write it:
 * <ul>
 * <li>A domain is the first path segment, "&lt;key&gt;" + the app-domain suffix (NativeUtils:
 * protocol + sub-domain + getAppDomain(), here "http://127.0.0.1:port/northwind.peopledesk/"). The
 * key names a company ("northwind"), one of its service domains handed out at login
 * ("northwind-mss", "northwind-attendance"...), or a shared service ("lang", "employee-mss").</li>
 * <li>The request: form fields (POST/PUT/DELETE form-urlencoded, multipart for uploads, query
 * parameters for GET) with pd_input, the request JSON encrypted with the app's own LanvitiaCipher,
 * and version; MSS calls add identifier and short_code. Empty path segments are dropped; path
 * parts after an endpoint's path are its ids ("api/x/7").</li>
 * <li>The token in the Authorization header as "Bearer &lt;token&gt;".</li>
 * <li>Replies {"result": "&lt;encrypted JSON&gt;"}; errors as non-2xx {"error", "error_type"}:
 * 400 a refused request (the app shows the message), 401 no token, 408 a token past its lifetime
 * (the app calls api/refresh and sends again), 409 "token_expired" for a token that no longer
 * works (logged out, replaced, unknown): the app ends the session and returns to login.</li>
 * <li>The same routes also on a second, https listener (another free loopback port, the
 * self-signed certificate of 127.0.0.1 in {@value #PAGES_KEYSTORE}): the document pages (.html),
 * which the app's viewer loads over https only, are handed out there (pagesDomainUrl).</li>
 * </ul>
 * Every reply is computed by an endpoint from the request and the stored state (StandInState).
 */
public class StandInServer {

    /** Port to listen on; 0 or unset = a free port. */
    public static final String PORT_PROPERTY = "peopledesk.server.port";
    /** Optional file the server log is also written to. */
    public static final String LOG_FILE_PROPERTY = "peopledesk.server.log";
    /** The app's settings (NativeUtils.SERVER_URL_PROPERTY, APP_DOMAIN_PROPERTY, BASE_DOMAIN_KEY_PROPERTY). */
    public static final String APP_SERVER_URL_PROPERTY = "peopledesk.server.url";
    public static final String APP_DOMAIN_PROPERTY = "peopledesk.app.domain";
    public static final String APP_BASE_DOMAIN_KEY_PROPERTY = "peopledesk.base.domain.key";
    public static final String DEFAULT_APP_DOMAIN = ".peopledesk/";

    /** Shared service domains. */
    public static final String LANG_DOMAIN = "lang";
    public static final String EMPLOYEE_MSS_DOMAIN = "employee-mss";
    public static final String DASH_DOMAIN = "dash";

    /** Service domains of a company, handed out at login: key = company key + suffix. */
    static final String[][] SERVICE_DOMAINS = {
            {"mss", "-mss"},
            {"attendance", "-attendance"},
            {"shift", "-shift"},
            {"digital", "-digital"},
            {"leave", "-leave"},
            {"retail", "-retail"},
    };

    /**
     * A web page the app opens in its viewer by URL ("&lt;domain&gt;/&lt;path&gt;?&lt;query&gt;"), the query
     * being the request JSON encrypted with the app's LanvitiaCipher (as pd_input): request.input
     * holds it decrypted; the reply is the page's HTML.
     */
    public interface Page {
        String html(ApiRequest request) throws ApiException;
    }

    /** Who may call an endpoint. */
    public enum Auth {
        /** No token needed (sign-in, start-up calls); a sent token is ignored. */
        NONE,
        /** A valid token is attached when sent; none is needed. */
        OPTIONAL,
        /** A live session token is needed. */
        REQUIRED,
        /** A token past its lifetime is still accepted (api/refresh). */
        REFRESH
    }

    /** An endpoint: computes the reply JSON from the request and the state. */
    public interface Endpoint {
        JsonObject handle(ApiRequest request) throws ApiException;
    }

    private static final class Route {
        final Auth auth;
        final Endpoint endpoint;

        Route(Auth auth, Endpoint endpoint) {
            this.auth = auth;
            this.endpoint = endpoint;
        }
    }

    /** Device fields the app adds to every request; left out of the log lines. */
    private static final List<String> DEVICE_FIELDS = Arrays.asList("Platform", "AppVersion", "AppVersionCode",
            "BandWidthSpeed", "ApproxBandWidthSpeed", "device_id", "BatteryStatus", "language", "Country",
            "DeviceOffset", "DeviceDateTime", "UtcDateTime", "NetworkType", "NetworkSubType", "ip_address",
            "DeviceModel", "DeviceManufacture", "DeviceOsVersion", "IMEI", "APP_KEY_PHRASE",
            "analytical_url_status", "analytical_url", "analytical_time");

    private final StandInState state;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, Page> securePages = new HashMap<>();
    private final OutsideServices outside;
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicLong handled = new AtomicLong();
    private volatile long lastActivity = System.currentTimeMillis();
    private HttpServer http;
    /** The document pages over https (the app's viewer loads a .html page over https only). */
    private HttpsServer https;
    private ExecutorService executor;

    /** The self-signed certificate of 127.0.0.1 the https listener shows (made once with keytool). */
    static final String PAGES_KEYSTORE = "/standin-pages.p12";
    static final char[] PAGES_KEYSTORE_PASSWORD = "standin".toCharArray();

    public StandInServer(StandInState state) {
        this.state = state;
        this.outside = new OutsideServices(state);
        AuthEndpoints.register(this);
        LanguageEndpoints.register(this);
        DirectoryEndpoints.register(this);
        DashboardEndpoints.register(this);
        ClaimEndpoints.register(this);
        LeaveEndpoints.register(this);
        ShiftRosterEndpoints.register(this);
        RetailEndpoints.register(this);
        AttendanceEndpoints.register(this);
        SurveyEndpoints.register(this);
        DigitalSupervisorEndpoints.register(this);
        IncidentEndpoints.register(this);
        WorkProfileEndpoints.register(this);
        ApprovalEndpoints.register(this);
        TeamEndpoints.register(this);
    }

    /** Starts a server on the seed data, at the port of {@value #PORT_PROPERTY} (0 = free). */
    public static StandInServer start() throws IOException {
        return start(Integer.getInteger(PORT_PROPERTY, 0));
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(new StandInState());
        server.listen(port);
        return server;
    }

    /** Runs the server alone (default port 8040, the app's default server URL) until stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, 8040);
        StandInServer server = start(port);
        server.configureApp();
        Thread.currentThread().join();
    }

    public synchronized void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One request thread: the state is touched by one request at a time.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(pagesTls(true)));
        https.setExecutor(executor);
        https.createContext("/", this::handle);
        https.start();
        state.baseUrl = url();
        state.log("listening on " + url() + " (domains " + domainUrl(state.baseDomainKey()) + " ...; document pages also on " + pagesUrl() + ")");
    }

    /**
     * Points the app's settings at this server: the server URL and the base-domain key that
     * NativeUtils reads (getDomainList() = url + "/" + key + app domain).
     */
    public StandInServer configureApp() {
        System.setProperty(APP_SERVER_URL_PROPERTY, url());
        System.setProperty(APP_BASE_DOMAIN_KEY_PROPERTY, state.baseDomainKey());
        System.setProperty("peopledesk.outside.url", url() + "/outside" + System.getProperty(APP_DOMAIN_PROPERTY, DEFAULT_APP_DOMAIN));
        state.log("app settings: " + APP_SERVER_URL_PROPERTY + "=" + url() + " "
                + APP_BASE_DOMAIN_KEY_PROPERTY + "=" + state.baseDomainKey());
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            state.log("stopped");
            http = null;
        }
    }

    /** "http://127.0.0.1:port". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** "https://127.0.0.1:port": the listener of the document pages (the same routes as url()). */
    public String pagesUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    /** A document page's domain over https: "https://127.0.0.1:port/&lt;key&gt;.peopledesk/". */
    public String pagesDomainUrl(String key) {
        return pagesUrl() + "/" + key + appDomainSuffix() + "/";
    }

    /**
     * TLS of the document pages' listener: with its key (server) or trusting its certificate only
     * (a client of the stand-in, as the tests read the pages).
     */
    public static SSLContext pagesTls(boolean server) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(PAGES_KEYSTORE)) {
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            keys.load(in, PAGES_KEYSTORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            if (server) {
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, PAGES_KEYSTORE_PASSWORD);
                tls.init(kmf.getKeyManagers(), null, null);
            } else {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keys);
                tls.init(null, tmf.getTrustManagers(), null);
            }
            return tls;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public StandInState state() {
        return state;
    }

    /** Stand-ins for the outside web services the app calls by fixed URL (domain "outside"). */
    public OutsideServices outside() {
        return outside;
    }

    /** Requests being answered right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Requests answered so far. */
    public long handled() {
        return handled.get();
    }

    /** Time (ms) the last request came in or was answered. */
    public long lastActivity() {
        return lastActivity;
    }

    static String appDomainSuffix() {
        String domain = System.getProperty(APP_DOMAIN_PROPERTY, DEFAULT_APP_DOMAIN).trim();
        if (domain.isEmpty()) {
            domain = DEFAULT_APP_DOMAIN;
        }
        while (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return domain;
    }

    /** The URL of a domain, as the app builds it: "http://127.0.0.1:port/&lt;key&gt;.peopledesk/". */
    public String domainUrl(String key) {
        return url() + "/" + key + appDomainSuffix() + "/";
    }

    void register(String path, Auth auth, Endpoint endpoint) {
        routes.put(path, new Route(auth, endpoint));
    }

    /** The endpoint registered for the path, null when none (for an area that extends another's path). */
    Endpoint endpoint(String path) {
        Route route = routes.get(path);
        return route == null ? null : route.endpoint;
    }

    void registerPage(String path, Page page) {
        pages.put(path, page);
    }

    /**
     * A page the app opens at a URL it builds on the app domain ("&lt;domain&gt;/&lt;path&gt;/&lt;ids&gt;",
     * over http): served over https, as the document pages are; the http listener sends it there.
     */
    void registerSecurePage(String path, Page page) {
        securePages.put(path, page);
    }

    // ------------------------------------------------------------------ request handling

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        try {
            serve(exchange);
        } catch (Throwable t) {
            state.log("ERROR " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + t);
            t.printStackTrace(System.out);
            try {
                sendError(exchange, new ApiException(500, "server_error", "The server could not answer: " + t));
            } catch (IOException ignored) {
                // the connection is gone
            }
        } finally {
            exchange.close();
            handled.incrementAndGet();
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ENGLISH);
        String rawPath = exchange.getRequestURI().getRawPath();
        List<String> segments = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) {
                segments.add(URLDecoder.decode(s, "UTF-8"));
            }
        }
        String suffix = appDomainSuffix();
        if (segments.isEmpty() || !segments.get(0).endsWith(suffix) || segments.get(0).length() == suffix.length()) {
            state.log(method + " " + rawPath + " -> 404 (no domain)");
            sendError(exchange, ApiException.notFound("No such domain"));
            return;
        }
        ApiRequest request = new ApiRequest();
        request.method = method;
        request.domainKey = segments.get(0).substring(0, segments.get(0).length() - suffix.length());
        List<String> rest = segments.subList(1, segments.size());
        if (request.domainKey.equals(OutsideServices.DOMAIN)) {
            outside.serve(exchange, method, rest);
            return;
        }
        if (!resolveDomain(request)) {
            state.log(method + " " + rawPath + " -> 404 (unknown domain " + request.domainKey + ")");
            sendError(exchange, ApiException.notFound("No such domain: " + request.domainKey));
            return;
        }

        // Files and e-mail links are plain web resources, not API calls.
        if (!rest.isEmpty() && rest.get(0).equals("files")) {
            serveFile(exchange, String.join("/", rest));
            return;
        }
        if (!rest.isEmpty() && rest.get(0).equals("links")) {
            Map<String, String> form = readForm(exchange, request);
            WebPages.link(this, exchange, request, rest, form);
            return;
        }

        if (pages.containsKey(String.join("/", rest))) {
            servePage(exchange, request, String.join("/", rest));
            return;
        }
        for (int k = rest.size(); k >= 1; k--) {
            Page page = securePages.get(String.join("/", rest.subList(0, k)));
            if (page != null) {
                request.path = String.join("/", rest.subList(0, k));
                request.ids = new ArrayList<>(rest.subList(k, rest.size()));
                serveSecurePage(exchange, request, page);
                return;
            }
        }

        Route route = null;
        for (int k = rest.size(); k >= 1; k--) {
            String path = String.join("/", rest.subList(0, k));
            Route r = routes.get(path);
            if (r != null) {
                route = r;
                request.path = path;
                request.ids = new ArrayList<>(rest.subList(k, rest.size()));
                break;
            }
        }
        Map<String, String> form = readForm(exchange, request);
        request.form.putAll(form);
        String pdInput = request.form.remove("pd_input");
        if (pdInput != null && !pdInput.isEmpty()) {
            try {
                String json = new LanvitiaCipher().decrypt(pdInput);
                JsonElement parsed = JsonParser.parseString(json);
                request.input = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                state.log(method + " " + request.domainKey + " " + String.join("/", rest) + " -> 400 (pd_input not readable: " + e + ")");
                sendError(exchange, new ApiException(400, "bad_request", "The request could not be read."));
                return;
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null) {
            authorization = authorization.trim();
            request.token = authorization.regionMatches(true, 0, "Bearer ", 0, 7)
                    ? authorization.substring(7).trim() : authorization;
        }

        String what = method + " " + request.domainKey + " " + String.join("/", rest);
        if (route == null) {
            state.log(what + " " + describe(request) + " -> 404 (no such endpoint)");
            sendError(exchange, ApiException.notFound("No such endpoint: " + String.join("/", rest)));
            return;
        }
        try {
            authorize(request, route.auth);
            JsonObject reply = route.endpoint.handle(request);
            String text = reply.toString();
            state.log(what + " " + describe(request) + " -> 200 " + abbreviate(text));
            JsonObject body = new JsonObject();
            body.addProperty("result", new LanvitiaCipher().encrypt(text));
            send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (ApiException e) {
            state.log(what + " " + describe(request) + " -> " + e.getStatus() + " " + e.getErrorType() + ": " + e.getMessage());
            sendError(exchange, e);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Sets the company and service the domain key names; false when it names none. */
    private boolean resolveDomain(ApiRequest request) {
        String key = request.domainKey;
        if (key.equals(LANG_DOMAIN) || key.equals(EMPLOYEE_MSS_DOMAIN) || key.equals(DASH_DOMAIN)) {
            request.service = key;
            request.company = null;
            return true;
        }
        JsonObject company = state.company(key);
        if (company != null) {
            request.company = company;
            request.service = "app";
            return true;
        }
        for (String[] service : SERVICE_DOMAINS) {
            if (key.endsWith(service[1])) {
                company = state.company(key.substring(0, key.length() - service[1].length()));
                if (company != null) {
                    request.company = company;
                    request.service = service[0];
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks the bearer token against the route's needs; attaches the session and employee. */
    private void authorize(ApiRequest request, Auth auth) throws ApiException {
        if (auth == Auth.NONE) {
            return;
        }
        if (request.token.isEmpty()) {
            if (auth == Auth.OPTIONAL) {
                return;
            }
            throw new ApiException(401, "unauthorized", "Please sign in to continue.");
        }
        StandInState.Session session = state.session(request.token);
        long now = state.now();
        String refusal = null;
        if (session == null) {
            refusal = "Your session has expired. Please sign in again.";
        } else if (session.revokedReason != null) {
            refusal = session.revokedReason;
        } else if (now > session.refreshUntil) {
            refusal = "Your session has expired. Please sign in again.";
        } else if (request.company != null && !session.companyKey.equals(Json.str(request.company, "sub_domain_name"))) {
            refusal = "Your session belongs to another company. Please sign in again.";
        }
        if (refusal != null) {
            if (auth == Auth.OPTIONAL) {
                return;
            }
            throw new ApiException(409, ApiException.TOKEN_EXPIRED, refusal);
        }
        if (now > session.expiresAt && auth != Auth.REFRESH) {
            if (auth == Auth.OPTIONAL) {
                return;
            }
            // The app answers a 408 by refreshing its token (api/refresh) and sending again.
            throw new ApiException(408, "token_refresh", "The access token has timed out.");
        }
        JsonObject employee = state.employeeByUserId(session.userId);
        if (employee == null) {
            throw new ApiException(409, ApiException.TOKEN_EXPIRED, "Your account is no longer active.");
        }
        request.session = session;
        request.employee = employee;
        if (request.company == null) {
            request.company = state.company(session.companyKey);
        }
    }

    /** The request's fields for the log: no device fields, passwords and OTPs hidden. */
    private static String describe(ApiRequest request) {
        JsonObject shown = new JsonObject();
        for (Map.Entry<String, JsonElement> e : request.input.entrySet()) {
            if (DEVICE_FIELDS.contains(e.getKey())) {
                continue;
            }
            if (e.getKey().toLowerCase(Locale.ENGLISH).contains("password")) {
                shown.addProperty(e.getKey(), "***");
            } else {
                shown.add(e.getKey(), e.getValue());
            }
        }
        String text = shown.toString();
        if (!request.uploads.isEmpty()) {
            text += " files=" + request.uploads.keySet();
        }
        if (request.employee != null) {
            text += " user=" + Json.str(request.employee, "user_id");
        }
        return text;
    }

    private static String abbreviate(String text) {
        return text.length() > 400 ? text.substring(0, 400) + "...(" + text.length() + " chars)" : text;
    }

    // ------------------------------------------------------------------ body parsing

    /** Query parameters, plus form fields of a form-urlencoded or multipart body. */
    private Map<String, String> readForm(HttpExchange exchange, ApiRequest request) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, form);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && contentType != null) {
            String lower = contentType.toLowerCase(Locale.ENGLISH);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            } else if (lower.startsWith("multipart/")) {
                Multipart.parse(contentType, body, form, request.uploads);
            }
        }
        return form;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ replies

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        StandInState.StoredFile file = state.file(path);
        if (file == null) {
            state.log("GET " + path + " -> 404");
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        state.log("GET " + path + " -> 200 (" + file.data.length + " bytes)");
        send(exchange, 200, file.contentType, file.data);
    }

    /** A page: its query decrypted into request.input; the HTML, or a refusal's message as a page. */
    private void servePage(HttpExchange exchange, ApiRequest request, String path) throws IOException {
        request.path = path;
        String query = exchange.getRequestURI().getRawQuery();
        String what = "GET " + request.domainKey + " " + path;
        int status = 200;
        String html;
        try {
            JsonElement parsed = JsonParser.parseString(new LanvitiaCipher().decrypt(query == null ? "" : query));
            request.input = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            html = pages.get(path).html(request);
        } catch (ApiException e) {
            status = e.getStatus();
            html = "<html><body><p>" + e.getMessage() + "</p></body></html>";
        } catch (Exception e) {
            status = 400;
            html = "<html><body><p>The page could not be read.</p></body></html>";
        }
        state.log(what + " " + describe(request) + " -> " + status + " (page, " + html.length() + " chars)");
        send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A page of registerSecurePage: over https its HTML (or a refusal's message), over http a redirect there. */
    private void serveSecurePage(HttpExchange exchange, ApiRequest request, Page page) throws IOException {
        String what = "GET " + request.domainKey + " " + request.path + " " + request.ids;
        if (!(exchange instanceof HttpsExchange)) {
            String to = pagesUrl() + exchange.getRequestURI().getRawPath();
            state.log(what + " -> 302 " + to);
            exchange.getResponseHeaders().set("Location", to);
            send(exchange, 302, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        int status = 200;
        String html;
        try {
            html = page.html(request);
        } catch (ApiException e) {
            status = e.getStatus();
            html = "<html><body><p>" + e.getMessage() + "</p></body></html>";
        }
        state.log(what + " -> " + status + " (page, " + html.length() + " chars)");
        send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    void sendError(HttpExchange exchange, ApiException e) throws IOException {
        if (e.getStatus() == 408) {
            // Without it OkHttp silently sends a 408'd request once more before the app sees it.
            exchange.getResponseHeaders().set("Retry-After", "1");
        }
        JsonObject body = new JsonObject();
        body.addProperty("error", e.getMessage());
        body.addProperty("error_type", e.getErrorType());
        send(exchange, e.getStatus(), "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
