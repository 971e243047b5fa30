/*
 * Stand-in for the app's backend server, which can't be had (see stubs/server): the language service.
 */
package com.lanvitia.peopledesk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lanvitia.peopledesk.standin.StandInServer.Auth.NONE;

/**
 * The language service (domain "lang", NativeUtils.getLangDomainList()), as LangUtils and
 * LanguageSelectionActivity call it: the languages offered and the screen labels of each, from the
 * seed's "languages".
 */
final class LanguageEndpoints {

    private final StandInState state;

    private LanguageEndpoints(StandInState state) {
        this.state = state;
    }

    static void register(StandInServer server) {
        LanguageEndpoints l = new LanguageEndpoints(server.state());
        server.register("api/v1/language_list", NONE, l::languageList);
        server.register("api/v1/language_data", NONE, l::languageData);
    }

    private JsonObject language(String code) {
        for (JsonElement e : Json.array(state.seed(), "languages")) {
            if (Json.str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** api/v1/language_list {code (the language in use)}: {status, data: [{id, code, name, additional_name}]}. */
    JsonObject languageList(ApiRequest r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.array(state.seed(), "languages")) {
            JsonObject lang = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(lang, "id", 0));
            row.addProperty("code", Json.str(lang, "code"));
            row.addProperty("name", Json.str(lang, "name"));
            row.addProperty("additional_name", Json.str(lang, "additional_name"));
            list.add(row);
        }
        JsonObject reply = Json.status(true, null);
        reply.add("data", list);
        return reply;
    }

    /** api/v1/language_data {code}: {status, data: {"label key": "label", ...}}. */
    JsonObject languageData(ApiRequest r) {
        JsonObject lang = language(r.str("code").isEmpty() ? "en" : r.str("code"));
        if (lang == null) {
            return Json.status(false, "This language is not available.");
        }
        JsonObject reply = Json.status(true, null);
        reply.add("data", Json.obj(lang, "labels").deepCopy());
        return reply;
    }
}
