package com.lanvitia.peopledesk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Applies the app's chosen language (the language_pref_key of the employee details, stored by
 * LangUtils / the language screens) to a context's resources.
 */
public class LocaleHelper {

    private static final String DEFAULT_LANGUAGE = "en";

    /** Used from attachBaseContext: the context with the stored language applied. */
    public static Context onAttach(Context context) {
        return setLocale(context, getLanguage(context));
    }

    /** The stored language code ("en" until one is chosen). */
    public static String getLanguage(Context context) {
        String language = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_desklanguage_pref_key");
        return language == null || language.isEmpty() ? DEFAULT_LANGUAGE : language;
    }

    /**
     * Switches the default locale and this context's resources to the language; returns a context
     * whose configuration carries it.
     */
    public static Context setLocale(Context context, String language) {
        if (language == null || language.isEmpty()) {
            language = DEFAULT_LANGUAGE;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration);
        }
        return context;
    }
}
