/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): one decoded request.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the app sends it, decoded: the domain it was sent to (its first path segment), the
 * endpoint path ("api/login"), the path parts after it (ids), the plain form fields (version,
 * identifier, short_code...), the JSON decrypted from pd_input, uploaded files, and the bearer
 * token with the session it belongs to.
 */
public class ApiRequest {

    /** An uploaded file part. */
    public static class Upload {
        public final String fieldName;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        public Upload(String fieldName, String fileName, String contentType, byte[] data) {
            this.fieldName = fieldName;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public String method = "POST";
    /** Domain key: the first path segment without the app-domain suffix ("northwind", "lang"...). */
    public String domainKey = "";
    /** The company the domain belongs to, or null for the shared services (lang, employee-mss). */
    public JsonObject company;
    /** Which service of the company the domain names: "app", "mss", "attendance", "shift"... */
    public String service = "app";
    public String path = "";
    public List<String> ids = new ArrayList<>();
    public Map<String, String> form = new LinkedHashMap<>();
    public JsonObject input = new JsonObject();
    public Map<String, Upload> uploads = new LinkedHashMap<>();
    /** The token without "Bearer ", "" when none was sent. */
    public String token = "";
    public StandInState.Session session;
    public JsonObject employee;

    public boolean has(String key) {
        JsonElement e = input.get(key);
        return e != null && !e.isJsonNull();
    }

    /** A string field of the input JSON, trimmed; "" when absent. Numbers come back as text. */
    public String str(String key) {
        JsonElement e = input.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString().trim();
        }
        return e.toString();
    }

    /** An integer field of the input JSON (a number or numeric text); def when absent or not a number. */
    public int integer(String key, int def) {
        String s = str(key);
        if (s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String id(int index) {
        return index < ids.size() ? ids.get(index) : "";
    }
}
