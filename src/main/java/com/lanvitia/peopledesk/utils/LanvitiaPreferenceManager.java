package com.lanvitia.peopledesk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvitia.peopledesk.app.LanvitiaApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one SharedPreferences file. Plain values are kept under their own key; getJson/setJson
 * keep a group of values as one JSON object stored under the group key (e.g. the employee details
 * and the company details groups), each value reached by its field key.
 */
public class LanvitiaPreferenceManager {

    private static final String PREF_NAME = "com_lanvitia_people_desk_preferences";

    public static SharedPreferences getPreferenceManager() {
        Context context = LanvitiaApplication.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor editor() {
        return getPreferenceManager().edit();
    }

    public static String getString(String key, String defaultValue) {
        return getPreferenceManager().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        editor().putString(key, value).apply();
    }

    public static int getInteger(String key, int defaultValue) {
        return getPreferenceManager().getInt(key, defaultValue);
    }

    public static void setInteger(String key, int value) {
        editor().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferenceManager().getLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        editor().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferenceManager().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        editor().putBoolean(key, value).apply();
    }

    /**
     * Stores a whole JSON text (e.g. a language data set) under the key; read back with getString.
     */
    public static void setJson(String key, String json) {
        setString(key, json);
    }

    /**
     * Reads one field of the JSON object stored under group; "" when the group or the field is
     * not there.
     */
    public static String getJson(String group, String key) {
        JSONObject object = getGroup(group);
        if (!object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * Sets one field of the JSON object stored under group, keeping its other fields. A null value
     * removes the field.
     */
    public static void setJson(String group, String key, String value) {
        JSONObject object = getGroup(group);
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setString(group, object.toString());
    }

    private static JSONObject getGroup(String group) {
        String stored = getString(group, "");
        if (stored != null && !stored.isEmpty()) {
            try {
                return new JSONObject(stored);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * The signed-in user's id ("" when signed out).
     */
    public static String getUserId() {
        return getString("com_lanvitia_people_deskuser_id", "");
    }

    /**
     * Removes every stored value (sign-out); callers put back what must survive.
     */
    public static void clearShdPref() {
        editor().clear().commit();
    }
}
