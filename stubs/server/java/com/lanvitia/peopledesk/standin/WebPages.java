/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the pages that
 * links sent by e-mail open in a browser.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Pages behind the links the server e-mails ("&lt;company domain&gt;links/&lt;token&gt;"): e-mail
 * address verification (opening the link verifies the address) and password reset (a form for the
 * new password, under the app's password rule).
 */
final class WebPages {

    static final String VERIFY_EMAIL = "verify-email";
    static final String RESET_PASSWORD = "reset-password";

    private WebPages() {
    }

    static void link(StandInServer server, HttpExchange exchange, ApiRequest request, List<String> rest,
                     Map<String, String> form) throws IOException {
        StandInState state = server.state();
        String token = rest.size() > 1 ? rest.get(1) : "";
        StandInState.Link link = state.link(token);
        if (link == null || link.used || link.expiresAt < state.now()) {
            state.log(request.method + " links/" + token + " -> 410 (no such link, used or expired)");
            page(exchange, 410, "Link expired", "This link has expired or was already used.");
            return;
        }
        JsonObject employee = state.employeeByUserId(link.userId);
        if (employee == null) {
            page(exchange, 410, "Link expired", "This link no longer applies.");
            return;
        }
        if (link.kind.equals(VERIFY_EMAIL)) {
            employee.addProperty("email", link.email);
            employee.addProperty("email_verified", 1);
            link.used = true;
            state.log("GET links/" + token + " -> e-mail " + link.email + " verified for " + link.userId);
            page(exchange, 200, "E-mail verified", "Your e-mail address " + escape(link.email) + " is verified.");
            return;
        }
        if (link.kind.equals(RESET_PASSWORD)) {
            if (!request.method.equals("POST")) {
                state.log("GET links/" + token + " -> password form for " + link.userId);
                passwordForm(exchange, "");
                return;
            }
            String password = form.getOrDefault("password", "");
            try {
                AuthEndpoints.checkNewPassword(password, form.getOrDefault("confirm_password", ""), employee);
            } catch (ApiException e) {
                state.log("POST links/" + token + " -> refused: " + e.getMessage());
                passwordForm(exchange, e.getMessage());
                return;
            }
            employee.addProperty("password", password);
            employee.addProperty("set_password", 0);
            link.used = true;
            state.revokeSessions(link.userId, "Your password was changed. Please sign in again.");
            state.log("POST links/" + token + " -> password changed for " + link.userId);
            page(exchange, 200, "Password changed", "Your password has been changed. Sign in with it in the app.");
            return;
        }
        page(exchange, 404, "Not found", "No such page.");
    }

    private static void passwordForm(HttpExchange exchange, String error) throws IOException {
        String body = (error.isEmpty() ? "" : "<p style=\"color:#b00\">" + escape(error) + "</p>")
                + "<form method=\"post\">"
                + "<p><label>New password <input type=\"password\" name=\"password\"></label></p>"
                + "<p><label>Confirm password <input type=\"password\" name=\"confirm_password\"></label></p>"
                + "<p><button type=\"submit\">Set password</button></p></form>";
        html(exchange, error.isEmpty() ? 200 : 400, "Set a new password", body);
    }

    private static void page(HttpExchange exchange, int status, String title, String text) throws IOException {
        html(exchange, status, title, "<p>" + text + "</p>");
    }

    private static void html(HttpExchange exchange, int status, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
        StandInServer.send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
