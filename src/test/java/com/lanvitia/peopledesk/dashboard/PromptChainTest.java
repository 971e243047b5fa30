package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The prompts after the home loads, one per load in the app's order (force update, banners,
 * birthday, rating, daily target), each answered through the server, which then stops asking.
 */
public class PromptChainTest extends DashboardTestBase {

    @Test
    public void promptsComeOneAtATimeInOrder() throws Exception {
        JsonObject p = prompts("NW1001");
        JsonObject banner = new JsonObject();
        banner.addProperty("id", 7);
        banner.addProperty("image_url", "banner-full.png");
        banner.addProperty("slider_name", "Safety week");
        banner.addProperty("banner_type", "");
        banner.addProperty("reference", "");
        JsonArray banners = new JsonArray();
        banners.add(banner);
        p.add("banners", banners);
        p.addProperty("rating_due", 1);
        JsonObject target = new JsonObject();
        target.addProperty("today_target", 12);
        target.addProperty("monthly_target", 300);
        target.addProperty("month_achieved", "140");
        p.add("daily_target", target);
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));
        server.state().employeeByUserId("NW1001").addProperty("dob", "1994" + today.toString().substring(4));

        // 1. Full-screen banners first; the home waits for them.
        DashboardActivity dashboard = home();
        Intent bannerIntent = started(dashboard);
        assertEquals(FullScreenBannerActivity.class.getName(), bannerIntent.getComponent().getClassName());
        assertFalse(shows(dashboard, "Happy Birthday"));
        Activity bannerScreen = open(bannerIntent);
        assertEquals("Done", text(bannerScreen, "tv_next"));
        click(bannerScreen, "tv_next");
        settle();
        assertTrue(bannerScreen.isFinishing());
        assertEquals(7, store().popupLogs().get(0).get("banner_id").getAsInt());

        // 2. Back on the home: the birthday wish; its OK tells the server, whose thanks reloads the home.
        comeBack();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Happy Birthday, Asha Verma!"));
        assertFalse(shows(dashboard, "Enjoying the app?"));
        tap(dashboard, "OK");
        settle();
        assertTrue(store().isBirthdaySeen("NW1001", today.getYear()));
        assertTrue(shows(dashboard, "Thank you, Asha! Have a great day."));
        press(nth(dashboard, "tv_ok", 0));
        settle();

        // 3. The rating: no stars is refused on the device; two stars are stored, thanks, reload.
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Enjoying the app?"));
        press(nth(dashboard, "tv_submit", 0));
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) nth(dashboard, "ratingbar", 0)).setRating(2);
        press(nth(dashboard, "tv_submit", 0));
        settle();
        assertEquals(2, store().ratings().get(0).get("rating").getAsInt());
        assertTrue(shows(dashboard, "Thank you for your feedback!"));
        tap(dashboard, "OK");
        settle();

        // 4. The daily target, seen once a day.
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Today's target"));
        tap(dashboard, "OK");
        settle();
        assertTrue(store().isTargetSeen("NW1001", today.toString()));
        assertTrue(dialogs().toString(), dialogs().isEmpty());
    }

    @Test
    public void forceUpdateComesFirstAndLaterSkipsThisVersion() throws Exception {
        JsonObject force = new JsonObject();
        force.addProperty("latest_version", 40);
        force.addProperty("mandatory", 0);
        force.addProperty("title", "Update available");
        force.addProperty("message", "Version 4.0 brings break tracking.");
        force.addProperty("version", "4.0");
        prompts("NW1001").add("force_update", force);
        prompts("NW1001").addProperty("rating_due", 1);
        DashboardActivity dashboard = home();
        assertTrue(texts(dashboard).toString(), shows(dashboard, "Update available"));
        assertFalse(shows(dashboard, "Enjoying the app?"));
        tap(dashboard, "Later");
        settle();
        // Skipped: the same version is not offered again, and the next prompt comes.
        assertFalse(shows(dashboard, "Update available"));
        assertTrue(shows(dashboard, "Enjoying the app?"));
    }
}
