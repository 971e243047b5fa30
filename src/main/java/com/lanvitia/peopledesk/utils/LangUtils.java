/*
 * Resolves each on-screen label through three stores in order: the chosen language's set under
 * LANG_MAIN, the English set under LANG_ENG, then the built-in ENGLISH table, with the key itself
 * as the last resort. The label sets come from the language service through fetchLanguageData,
 * which replaces a stored set only on a successful reply, so screens keep the old labels until a
 * good one arrives. callDefaultData reads the code that setLanguageDetails stored in the employee
 * details group, and fetches English until a code is set. checkLangKey works the other way,
 * mapping an English text back to its key so it can be shown in the chosen language.
 */
package com.lanvitia.peopledesk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.language.LanguageSelectionActivity;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Screen labels supplied by the language service. The label set of the chosen language is kept as
 * one JSON object ({"key": "label", ...}) under LANG_MAIN, the English set under LANG_ENG; a label
 * missing from both falls back to the built-in English text. The chosen language's code and name
 * are kept in the employee details group.
 */
public class LangUtils {

    /**
     * "Y" after the language was changed: screens that show labels recreate themselves once on
     * resume (and reset it).
     */
    public static String LANG_REFRESH = "";

    /**
     * The two label sets are whole JSON texts under their own keys, while the language code and
     * name are fields inside the JSON object kept under EMP_DETAILS, so writing them keeps that
     * group's other fields.
     */
    static final String LANG_MAIN = "com_lanvitia_people_deskemp_lang_main_details";
    static final String LANG_ENG = "com_lanvitia_people_deskemp_lang_eng_details";
    static final String EMP_DETAILS = "com_lanvitia_people_deskemp_details";
    static final String LANGUAGE_KEY = "com_lanvitia_people_desklanguage_pref_key";
    static final String LANGUAGE_NAME = "com_lanvitia_people_desklanguage_pref_name";

    /**
     * Serves both as the code sent to the service and as the fallback when no code is stored;
     * callDefaultData compares the stored code with it to decide whether both sets are refreshed.
     */
    static final String ENGLISH_CODE = "en";
    static final String ENGLISH_NAME = "English";

    /** Language service endpoints (on NativeUtils.getLangDomainList()). */
    static final String API_LANGUAGE_LIST = "api/v1/language_list";
    /**
     * Both paths are passed to postEnDataMss as one-element arrays under the "lang" service name.
     */
    static final String API_LANGUAGE_DATA = "api/v1/language_data";

    /**
     * Filled once by the static block and only read afterwards: getLangData falls back to it and
     * englishKeyOf searches its values.
     */
    private static final Map<String, String> ENGLISH = new HashMap<>();

    static {
        // Each row must hold exactly two entries, because the loop reads label[0] and label[1]; a
        // repeated key would keep the later text. "hello" and "tv_lbl_hello" share the text
        // "Hello".
        String[][] labels = {
                {"announcements", "Announcements"},
                {"applied_on", "Applied On"},
                {"apply", "Apply"},
                {"apply_leave", "Apply Leave"},
                {"approved", "Approved"},
                {"attendance", "Attendance"},
                {"attendance_cycle", "Attendance Cycle"},
                {"attendance_type", "Attendance Type"},
                {"branch_name", "Branch Name"},
                {"change_password", "Change Password"},
                {"check_in", "Check In"},
                {"check_in_time", "Check In Time"},
                {"check_out", "Check Out"},
                {"check_out_time", "Check Out Time"},
                {"confirm_password", "Confirm Password"},
                {"date", "Date"},
                {"documents", "Documents"},
                {"doing_early_check_out", "You are doing an early check-out. Please enter the reason"},
                {"enter_login_details", "Please enter your login details"},
                {"enter_new_password_continue", "Enter a new password to continue"},
                {"enter_reason", "Enter reason"},
                {"enter_reason_late_check_in", "Please enter the reason for late check-in"},
                {"enter_reason_location_mismatch", "Please enter the reason for location mismatch"},
                {"forgot_password", "Forgot Password?"},
                {"forgot_user_id", "Forgot User ID?"},
                {"hello", "Hello"},
                {"help_desk", "Help Desk"},
                {"holidays", "Holidays"},
                {"home", "Home"},
                {"im_off", "I'm Off"},
                {"image_mandatory", "Please capture your image"},
                {"leave_details", "Leave Details"},
                {"leave_type", "Leave Type"},
                {"leaves", "Leaves"},
                {"lets_change_password", "Let's change your password"},
                {"mark_attendance", "Mark Attendance"},
                {"near_location_assigned", "You are not near the assigned location. Please check in within"},
                {"new_password", "New Password"},
                {"no_of_days", "No. of Days"},
                {"ok", "Ok"},
                {"old_password", "Old Password"},
                {"only_few_modules_available_lang", "Only a few modules are available in this language"},
                {"password", "Password"},
                {"payslips", "Payslips"},
                {"pending", "Pending"},
                {"phonenumber", "Phone Number"},
                {"policies", "Policies"},
                {"profile", "Profile"},
                {"question_before_submitting", "Please answer all the questions before submitting"},
                {"radius_assigned_location", "radius of the assigned location"},
                {"reason_early_check_in", "Reason for early check-out"},
                {"reason_early_check_out", "Reason for early check-out must be at least 3 characters"},
                {"reason_for_leave", "Reason for Leave"},
                {"reason_late_check_in", "Reason for late check-in"},
                {"reason_late_check_in_atleast", "Reason for late check-in must be at least 3 characters"},
                {"reason_location_mismatch", "Reason for location mismatch"},
                {"reason_location_mismatch_atleast", "Reason for location mismatch must be at least 3 characters"},
                {"refresh", "Refresh"},
                {"registered_mobile_no", "Registered Mobile No."},
                {"rejected", "Rejected"},
                {"reporting_manager", "Reporting Manager"},
                {"reset_via_email", "Reset via Email"},
                {"reset_via_sms", "Reset via SMS"},
                {"select_attendance_type", "Please select the attendance type"},
                {"sent_approval_to", "Sent for approval to"},
                {"session_end_check_out_early", "Your session ends at %s. Do you want to check out early?"},
                {"shift", "Shift"},
                {"status", "Status"},
                {"submit", "Submit"},
                {"survey", "Survey"},
                {"tasks", "Tasks"},
                {"time", "Time"},
                {"tv_lbl_hello", "Hello"},
                {"unable_fetch_location", "Unable to fetch your location. Please try again"},
                {"user_id", "User ID"},
                {"user_id_sent_registered_mobileno", "Your user ID will be sent to your registered mobile number"},
                {"view_announcements", "View Announcements"},
                {"wait_profile_verified", "Please wait while your image is verified"},
                {"welcome", "Welcome"},
                {"welcome_to", "Welcome to"},
                {"work_duration", "Work Duration"},
        };
        for (String[] label : labels) {
            ENGLISH.put(label[0], label[1]);
        }
    }

    /**
     * The label for key in the chosen language; else the English label from the service; else the
     * built-in English text; else the key itself made readable ("check_in" gives "Check in").
     */
    public static String getLangData(String key) {
        // A null key gives "" here, because readable would throw on it.
        if (key == null) {
            return "";
        }
        // getJson gives "" for a missing field or for a stored set that is not a JSON object, so
        // an empty result means look further; a label the server sent as "" is treated like a
        // missing one.
        String label = LanvitiaPreferenceManager.getJson(LANG_MAIN, key);
        if (label.isEmpty()) {
            label = LanvitiaPreferenceManager.getJson(LANG_ENG, key);
        }
        if (label.isEmpty()) {
            // Keys outside the built-in table give null here; the next check covers that.
            label = ENGLISH.get(key);
        }
        if (label == null || label.isEmpty()) {
            // Example: key "leave_balance" with no stored sets gives "" from both getJson calls
            // and null from ENGLISH, so the result is "Leave balance".
            label = readable(key);
        }
        return label;
    }

    private static String readable(String key) {
        // Underscores become spaces and outer spaces are dropped, so "_profile_" becomes "profile"
        // and then "Profile"; only the first letter changes case.
        String text = key.replace('_', ' ').trim();
        // A key made only of underscores or spaces ends up empty, and substring(0, 1) would throw
        // on it, so it comes back as "".
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.ENGLISH) + text.substring(1);
    }

    /**
     * Translates a text the server sent in English (or a label key): the chosen language's label
     * for the key whose English label is that text. Text with no such label comes back as it is.
     */
    public static String checkLangKey(Context context, String text) {
        if (text == null || text.isEmpty()) {
            return text == null ? "" : text;
        }
        // The text is first tried as a key of the chosen set, so a label key such as "approved" is
        // translated directly.
        String main = LanvitiaPreferenceManager.getJson(LANG_MAIN, text);
        if (!main.isEmpty()) {
            return main;
        }
        // Otherwise the lookup runs in reverse: "Approved" from the server finds the key
        // "approved" by its English label, and that key's label in the chosen set is returned.
        // With English chosen, this gives the stored English text, whose case may differ from the
        // input.
        String key = englishKeyOf(text);
        if (key != null) {
            String label = LanvitiaPreferenceManager.getJson(LANG_MAIN, key);
            if (!label.isEmpty()) {
                return label;
            }
        }
        // When no key matches, or the chosen set lacks that key, the original text is shown.
        return text;
    }

    /** The key whose English label equals the text, ignoring case; null when there is none. */
    private static String englishKeyOf(String text) {
        // The stored English set is searched before the built-in table, so its keys win. Within it
        // the first match in the JSON object's key order is returned.
        String stored = LanvitiaPreferenceManager.getString(LANG_ENG, "");
        if (stored != null && !stored.isEmpty()) {
            try {
                JSONObject english = new JSONObject(stored);
                Iterator<String> keys = english.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (text.equalsIgnoreCase(english.optString(key, ""))) {
                        return key;
                    }
                }
            } catch (Exception e) {
                // A stored set that does not parse is logged, and the search goes on in the
                // built-in table instead of failing.
                NativeUtils.ErrorLog("LangUtils", "checkLangKey " + e.getMessage());
            }
        }
        // HashMap order is unspecified, so for a text shared by two keys, such as "Hello", the key
        // found is not fixed.
        for (Map.Entry<String, String> entry : ENGLISH.entrySet()) {
            if (text.equalsIgnoreCase(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Records the chosen language. */
    public static void setLanguageDetails(String languageCode, String languageName) {
        // Two separate writes, each reading and rewriting the whole EMP_DETAILS object; a null
        // code removes the field, so isLanguageAlreadySet becomes false again.
        LanvitiaPreferenceManager.setJson(EMP_DETAILS, LANGUAGE_KEY, languageCode);
        LanvitiaPreferenceManager.setJson(EMP_DETAILS, LANGUAGE_NAME, languageName);
    }

    public static boolean isLanguageAlreadySet() {
        // True once any non-empty code is stored, whatever its value.
        return !LanvitiaPreferenceManager.getJson(EMP_DETAILS, LANGUAGE_KEY).isEmpty();
    }

    /** The chosen language's name; English until one is chosen. */
    public static String getLanguageName() {
        String name = LanvitiaPreferenceManager.getJson(EMP_DETAILS, LANGUAGE_NAME);
        return name.isEmpty() ? ENGLISH_NAME : name;
    }

    /**
     * Falls back to "en" while no language is chosen, so every request carries a code.
     */
    private static String chosenLanguageCode() {
        String code = LanvitiaPreferenceManager.getJson(EMP_DETAILS, LANGUAGE_KEY);
        return code.isEmpty() ? ENGLISH_CODE : code;
    }

    /**
     * Asks the language service for a label set and keeps it under each of the given preference
     * keys. Runs quietly: no loader, no alerts; a failure keeps the labels already stored.
     */
    private static void fetchLanguageData(Activity activity, String languageCode, final String... prefKeys) {
        try {
            JSONObject request = new JSONObject();
            // The request passes no loader (null), so the fetch does not block the screen.
            request.put("code", languageCode);
            request.put("NO_ALERT", "1");
            new LanvitiaRestDataHelper(activity).postEnDataMss("lang", new String[]{API_LANGUAGE_DATA}, request, null,
                    new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            JSONObject response = new JSONObject(data);
                            // Only a reply with status true and an object under "data" is stored;
                            // any other reply leaves the previous sets in place.
                            if (response.optBoolean("status", false) && response.optJSONObject("data") != null) {
                                // The whole set replaces the previous one rather than merging into
                                // it, so keys the server drops disappear from the stored set.
                                String labels = response.getJSONObject("data").toString();
                                // Each given key gets the same text; for English, callDefaultData
                                // passes two keys, so both sets stay identical.
                                for (String prefKey : prefKeys) {
                                    LanvitiaPreferenceManager.setJson(prefKey, labels);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String responseCode, String message) {
                        }
                    });
        } catch (Exception e) {
            // Errors raised while building or sending the request are logged, and the stored
            // labels stay.
            NativeUtils.ErrorLog("LangUtils", "language data " + e.getMessage());
        }
    }

    /** Refreshes the English label set. */
    public static void callEngData(Activity activity) {
        // Writes only LANG_ENG and leaves the chosen language's labels untouched.
        fetchLanguageData(activity, ENGLISH_CODE, LANG_ENG);
    }

    /**
     * Loads the label set of the chosen language (English while none is chosen) as the current
     * labels; for English it is also the English set.
     */
    public static void callDefaultData(Activity activity) {
        String code = chosenLanguageCode();
        // For English one fetch fills both sets; for any other language only LANG_MAIN changes,
        // and LANG_ENG keeps what callEngData last stored.
        if (code.equals(ENGLISH_CODE)) {
            fetchLanguageData(activity, code, LANG_MAIN, LANG_ENG);
        } else {
            fetchLanguageData(activity, code, LANG_MAIN);
        }
    }

    /**
     * Asks the language service for the languages offered and opens the language screen with them
     * (extras LANG_LIST and FROM, the calling page: LANDING, LOGIN, LOGIN_MOBILE, HOME, PROFILE).
     */
    public static void callLanguageList(final Activity activity, final String fromPage) {
        // A loader the user cannot cancel, handed to the request helper with the callback.
        final Dialog loader = LanvitiaProgressDialog.showLoader(activity, false);
        try {
            JSONObject request = new JSONObject();
            request.put("code", chosenLanguageCode());
            new LanvitiaRestDataHelper(activity).postEnDataMss("lang", new String[]{API_LANGUAGE_LIST}, request, loader,
                    new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            JSONObject response = new JSONObject(data);
                            JSONArray languages = response.optJSONArray("data");
                            // A reply with status false or without a "data" array goes to
                            // NativeUtils.successNoAlert, and no screen opens.
                            if (!response.optBoolean("status", false) || languages == null) {
                                NativeUtils.successNoAlert(activity);
                                return;
                            }
                            ArrayList<ListDialogResponse> languageList = new ArrayList<>();
                            try {
                                // Gson maps each array element to a ListDialogResponse; an empty
                                // array still opens the screen, with an empty list.
                                ListDialogResponse[] parsed = new Gson().fromJson(languages.toString(), ListDialogResponse[].class);
                                if (parsed != null) {
                                    languageList.addAll(Arrays.asList(parsed));
                                }
                            } catch (JsonParseException e) {
                                NativeUtils.successNoAlert(activity);
                                return;
                            }
                            // The reply can arrive after the calling activity has started
                            // finishing; the language screen is then not started from it.
                            if (activity.isFinishing()) {
                                return;
                            }
                            Intent intent = new Intent(activity, LanguageSelectionActivity.class);
                            intent.putExtra("LANG_LIST", languageList);
                            intent.putExtra("FROM", fromPage);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onFailure(String responseCode, String message) {
                        }
                    });
        } catch (Exception e) {
            // The user cannot cancel this loader, so after an exception it is dismissed here
            // before the error is logged, or it would stay on screen.
            LanvitiaProgressDialog.dismissLoader(loader);
            NativeUtils.ErrorLog("LangUtils", "language list " + e.getMessage());
        }
    }
}
