/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): JSON helpers.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Small readers and builders over Gson's tree, used by the stand-in server's endpoints. */
final class Json {

    private Json() {
    }

    static String str(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String key, int def) {
        String s = str(o, key);
        if (s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean flag(JsonObject o, String key) {
        return integer(o, key, 0) == 1;
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** {"status": status, "message": message}. */
    static JsonObject status(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) {
            o.addProperty("message", message);
        }
        return o;
    }

    /** An {"id", "name"} row (a ListDialogResponse of the app). */
    static JsonObject row(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }
}
