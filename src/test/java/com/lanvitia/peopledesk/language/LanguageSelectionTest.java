/*
 * Follows the first-run path from the splash screen to login to the language chooser. It checks
 * that picking a language stores it with its strings, and that the login screen clears the refresh
 * flag when it resumes.
 */
package com.lanvitia.peopledesk.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvitia.peopledesk.SplashActivity;
import com.lanvitia.peopledesk.authentication.AuthTestBase;
import com.lanvitia.peopledesk.utils.LangUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Choose language: the first-run choice from the login screen. */
public class LanguageSelectionTest extends AuthTestBase {

    @Test
    public void firstRunChoiceSetsLanguage() throws Exception {
        // The splash starts login, which starts the chooser with FROM set to LANDING; each screen
        // is opened from the intent its predecessor started.
        ActivityController<? extends Activity> login = controller(startedBy(open(SplashActivity.class)));
        Activity chooser = open(startedBy(login.get()));
        assertEquals("LANDING", chooser.getIntent().getStringExtra("FROM"));
        // On first run, back does not close the chooser; it stays open until a language is picked.
        chooser.onBackPressed();
        assertFalse(chooser.isFinishing());

        // Picking Hindi warns that only some modules are available. OK then finishes the chooser
        // and stores the language, its name and its strings.
        tapText(chooser, "Hindi");
        assertTrue(dialogText(), dialogText().contains("इस भाषा में केवल कुछ मॉड्यूल उपलब्ध हैं"));
        tapDialogOk();
        assertTrue(chooser.isFinishing());
        assertTrue(LangUtils.isLanguageAlreadySet());
        assertEquals("हिन्दी", LangUtils.getLanguageName());
        assertEquals("आपका स्वागत है", LangUtils.getLangData("welcome_to"));
        assertEquals("Y", LangUtils.LANG_REFRESH);

        // Pausing and resuming login consumes the "Y" refresh flag, and login starts no further
        // screen.
        login.pause().resume();
        settle();
        assertEquals("", LangUtils.LANG_REFRESH);
        assertFalse(startedBy(login.get()) != null);
    }
}
