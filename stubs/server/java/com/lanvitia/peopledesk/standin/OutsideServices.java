/*
 * Stand-in for the outside web services the app calls by fixed URL (bank-account validation,
 * IFSC lookup, ...), which can't be had here.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's OkHttp client for third-party services sends them to the setting
 * peopledesk.outside.url (NativeUtils.outsideServiceRedirect): "&lt;server&gt;/outside.peopledesk/
 * &lt;service host&gt;/&lt;path&gt;". Those requests come here, not through the app's own protocol:
 * each service's stand-in answers in that service's own form (plain JSON or text, its own HTTP
 * status). A stand-in registers for a host, or a host and path prefix ("ifsc.razorpay.com",
 * "kyc-api.aadhaarkyc.io/api/v1/bank-verification"); the longest match wins.
 */
public final class OutsideServices {

    /** The domain key of the outside services ("outside" + the app-domain suffix). */
    public static final String DOMAIN = "outside";

    /** A request to an outside service. */
    public static final class Request {
        public String method = "GET";
        public String host = "";
        /** The path after the host, without a leading slash ("api/v1/bank-verification/"). */
        public String path = "";
        /** Query parameters and form fields. */
        public final Map<String, String> form = new LinkedHashMap<>();
        public String authorization = "";
    }

    /** An outside service's reply. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, JsonObject body) {
            return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String body) {
            return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A service's stand-in. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private final StandInState state;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    OutsideServices(StandInState state) {
        this.state = state;
    }

    /** Registers a stand-in for "host" or "host/path prefix". */
    public synchronized void register(String hostAndPrefix, Handler handler) {
        handlers.put(hostAndPrefix.replaceAll("/+$", ""), handler);
    }

    private synchronized Handler find(String hostAndPath) {
        String best = null;
        for (String key : handlers.keySet()) {
            if ((hostAndPath.equals(key) || hostAndPath.startsWith(key + "/")) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : handlers.get(best);
    }

    /** Answers a request whose path after the domain is rest ([host, path parts...]). */
    void serve(HttpExchange exchange, String method, List<String> rest) throws IOException {
        Request request = new Request();
        request.method = method;
        request.host = rest.isEmpty() ? "" : rest.get(0);
        request.path = rest.size() > 1 ? String.join("/", rest.subList(1, rest.size())) : "";
        if (exchange.getRequestURI().getRawPath().endsWith("/") && !request.path.isEmpty()) {
            request.path += "/";
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parse(query, request.form);
        }
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && contentType != null && contentType.toLowerCase(Locale.ENGLISH).startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), request.form);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        request.authorization = authorization == null ? "" : authorization.trim();
        String what = method + " outside " + request.host + "/" + request.path + " " + request.form;
        Handler handler = find(request.host + "/" + request.path);
        Reply reply;
        if (handler == null) {
            reply = Reply.text(404, "Not Found");
            state.log(what + " -> 404 (no stand-in for this service)");
        } else {
            try {
                reply = handler.handle(request);
            } catch (Exception e) {
                reply = Reply.text(500, "Internal Server Error");
                state.log(what + " -> 500 " + e);
            }
            state.log(what + " -> " + reply.status + " " + new String(reply.body, StandardCharsets.UTF_8));
        }
        StandInServer.send(exchange, reply.status, reply.contentType, reply.body);
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
