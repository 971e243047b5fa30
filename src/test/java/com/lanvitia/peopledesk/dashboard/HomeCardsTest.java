/*
 * Drives the dashboard's home cards in Robolectric. Each test builds a fresh home with home(),
 * acts on views found by id, index or text, then checks three things: what the activity started,
 * what the screen shows, and what the server's store recorded. loaded() polls an image view
 * because its picture arrives off the main thread. Each poll gives that thread real time and then
 * gives the main looper a turn. The class keeps no fields, so tests share no state of their own.
 */
package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

/** The home cards' own actions: daily feedback, help desk, loan banner, refer banner and slider, card navigation. */
public class HomeCardsTest extends DashboardTestBase {

    /** The image view's picture once it has loaded from the stand-in (off the main thread); null after 5 s. */
    private static android.graphics.drawable.Drawable loaded(android.view.View image) throws InterruptedException {
        // Runs at most 100 rounds and stops as soon as a drawable is set. A quick load returns
        // early; one that never arrives returns null after about 5 s of real time (100 × 50 ms).
        for (int i = 0; i < 100 && ((android.widget.ImageView) image).getDrawable() == null; i++) {
            // A real sleep is needed because idling the looper does not advance the background
            // loading thread.
            Thread.sleep(50);
            // Idling the main looper runs whatever that thread posted back, which is when the
            // picture lands on the view.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        return ((android.widget.ImageView) image).getDrawable();
    }

    @Test
    public void feedbackWithATagIsSubmittedAndTheCardGoes() throws Exception {
        DashboardActivity dashboard = home();
        for (int i = 0; i < 3; i++) {
            // All three mood options must show their pictures before a rating is pressed.
            assertTrue("mood option " + i + " shows its picture", loaded(nth(dashboard, "iv_feedback_smiley", i)) != null);
        }
        // Index 1 is a rating that carries suggestions, so pressing it brings up the follow-up
        // question.
        press(nth(dashboard, "fl_feedback_base", 1));   // "Okay"
        assertTrue(shows(dashboard, "What could have been better?"));
        Button submit = (Button) nth(dashboard, "btn_feedback_submit", 0);
        // Submit starts disabled because a rating with suggestions needs a tag or a comment first.
        assertFalse(submit.isEnabled());
        tap(dashboard, "Travel");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The submit reply must be processed before the store and the screen are read.
        settle();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Feedback Submitted Successfully"));
        // The stored record keeps the rating label under rating and the chosen tag under
        // suggestion.
        JsonObject stored = store().dailyFeedback().get(0);
        assertEquals("Okay", stored.get("rating").getAsString());
        assertEquals("Travel", stored.get("suggestion").getAsString());
        // The card leaves only after a delay, so the test waits 3.5 s before checking that the
        // question is gone.
        waitFor(3500);
        assertFalse(shows(dashboard, "How was your day today?"));
    }

    @Test
    public void feedbackSubmitNeedsATagOrAComment() throws Exception {
        DashboardActivity dashboard = home();
        press(nth(dashboard, "fl_feedback_base", 2));   // "Bad": has suggestions
        Button submit = (Button) nth(dashboard, "btn_feedback_submit", 0);
        EditText comment = (EditText) nth(dashboard, "et_feedback_comments", 0);
        // A comment of only spaces does not count, so submit stays off.
        comment.setText("   ");
        assertFalse("blank comment", submit.isEnabled());
        comment.setText("Lift was out of order");
        assertTrue(submit.isEnabled());
        // Clearing the comment turns submit off again, so the rule is checked on every text
        // change.
        comment.setText("");
        assertFalse(submit.isEnabled());
        // A rating without suggestions can be sent alone.
        press(nth(dashboard, "fl_feedback_base", 3));   // the sheet's own row: "Great"
        // This rating has no suggestions, so submit is enabled at once without a tag or comment.
        assertTrue(submit.isEnabled());
        submit.performClick();
        settle();
        // Only the first stored feedback is read, so nothing may have been sent while the comment
        // was being edited.
        assertEquals("Great", store().dailyFeedback().get(0).get("rating").getAsString());
    }

    @Test
    public void helpDeskTileOffersMailAndLogsTheTap() throws Exception {
        DashboardActivity dashboard = home();
        // The explore list is scrolled to position 4 so the Help Desk tile is laid out before it
        // is tapped.
        scrollTo(nth(dashboard, "rv_dashboard_explore", 0), 4);
        tap(dashboard, "Help Desk");
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Our help desk is open 8 AM to 8 PM"));
        press(nth(dashboard, "rl_email", 0));
        settle();
        // The email row starts a chooser, and the mail intent sits inside it under EXTRA_INTENT.
        Intent chooser = started(dashboard);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:helpdesk@northwind.example", mail.getData().toString());
        // The newest event log is the one for this tap; earlier entries are ignored.
        JsonObject log = store().eventLogs().get(store().eventLogs().size() - 1);
        assertEquals("help_desk", log.get("sub_type").getAsString());
        assertEquals("email", log.get("click_type").getAsString());
    }

    @Test
    public void loanBannerAsksThenSendsTheRequestOrLogsTheCancel() throws Exception {
        DashboardActivity dashboard = home();
        press(nth(dashboard, "iv_banner", 1));   // the loan banner (after the SOS banner)
        assertTrue(shows(dashboard, "Need a salary advance?"));
        // Cancel records a cancel click in the loan logs and must send no request.
        tap(dashboard, dashboard.getString(com.lanvitia.peopledesk.R.string.alert_dialog_cancel));
        settle();
        assertEquals("cancel", store().loanLogs().get(0).get("click_type").getAsString());
        assertTrue(store().availRequests().isEmpty());

        // Pressing the same banner again asks again, and this time OK stores the avail request and
        // shows the confirmation.
        press(nth(dashboard, "iv_banner", 1));
        tap(dashboard, dashboard.getString(com.lanvitia.peopledesk.R.string.ok));
        settle();
        assertEquals("avail", store().availRequests().get(0).get("type").getAsString());
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Your request has been shared with Avail Finance."));
    }

    @Test
    public void referBannerOpensTheReferralSite() throws Exception {
        // The company's home settings are edited before home() loads them, so only this test has
        // the refer banner and its card.
        JsonObject home = store().company(server.state().company("northwind"));
        JsonObject refer = new JsonObject();
        refer.addProperty("refermax_image_url", "banner-refer.png");
        refer.addProperty("refermax_api_url", "https://refer.northwind.example/start?data=");
        home.add("refer_max", refer);
        home.getAsJsonArray("cards").add("refer_max");
        DashboardActivity dashboard = home();
        // Index 2 assumes the refer banner was added after the two default banners.
        press(nth(dashboard, "iv_banner", 2));   // after the SOS and loan banners
        Intent site = started(dashboard);
        assertEquals("REFER", site.getStringExtra("TYPE"));
        // Only the prefix of the started URL is compared with the configured refermax_api_url.
        assertTrue(site.getStringExtra("URL"), site.getStringExtra("URL").startsWith("https://refer.northwind.example/start?data="));
    }

    @Test
    public void sliderAsksThenCallsItsInternalApi() throws Exception {
        DashboardActivity dashboard = home();
        // The slider's picture must finish loading before it is pressed.
        assertTrue("the slider shows its picture", loaded(nth(dashboard, "iv_banner_small", 0)) != null);
        press(nth(dashboard, "iv_banner_small", 0));
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Interested in group health cover for your family?"));
        tap(dashboard, "OK");
        settle();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Thank you. HR will call you about family health cover"));
        // Two logs are expected: one with type insurance_interest, and one internal_api click
        // answered yes.
        assertTrue(store().eventLogs().stream().anyMatch(e -> e.get("type").getAsString().equals("insurance_interest")));
        assertTrue(store().eventLogs().stream().anyMatch(e -> e.get("sub_type").getAsString().equals("internal_api")
                && e.get("click_type").getAsString().equals("yes")));
    }

    @Test
    public void profileCardOpensTheWorkProfile() throws Exception {
        // The card shows the work profile's own score: NW1001 has the personal details, one of five sections.
        DashboardActivity dashboard = home();
        assertTrue(shows(dashboard, "Your work profile is 20% complete."));
        tap(dashboard, "Complete your profile");
        Intent work = started(dashboard);
        assertTrue(String.valueOf(work), work != null && work.getComponent().getClassName().contains("workprofile"));
        // A second call finds no further intent, which shows the tap started exactly one screen.
        assertNull(started(dashboard));
    }
}
