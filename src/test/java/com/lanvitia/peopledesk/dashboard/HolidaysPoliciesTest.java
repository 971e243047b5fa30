package com.lanvitia.peopledesk.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvitia.peopledesk.WebViewForAUrl;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Holidays and the policies browser. */
public class HolidaysPoliciesTest extends DashboardTestBase {

    @Test
    public void holidaysOfThisYearAreListed() throws Exception {
        DashboardActivity dashboard = home();
        tap(dashboard, "Holidays");
        Intent intent = started(dashboard);
        assertEquals(HolidaysActivity.class.getName(), intent.getComponent().getClassName());
        Activity holidays = open(intent);
        // The year comes from the company zone, the same zone home() sets for the device, so near
        // the turn of the year the test and the app agree on it.
        int year = LocalDate.now(ZoneId.of("Asia/Kolkata")).getYear();
        int shown = 0;
        for (com.google.gson.JsonElement e : server.state().company("northwind").getAsJsonArray("holidays")) {
            String date = e.getAsJsonObject().get("date").getAsString();
            String name = e.getAsJsonObject().get("name").getAsString();
            // Only entries whose date starts with this year followed by a dash are expected on
            // screen; all others are skipped and not counted.
            if (date.startsWith(year + "-")) {
                shown++;
                assertTrue(name + " in " + texts(holidays), shows(holidays, name));
                // Each date must also be shown as two-digit day, short month, year and full
                // weekday, in English.
                assertTrue(shows(holidays, LocalDate.parse(date).format(DateTimeFormatter.ofPattern("dd MMM yyyy, EEEE", Locale.ENGLISH))));
            }
        }
        // The empty layout is VISIBLE only when no holiday fell in this year; otherwise it must be
        // GONE.
        assertEquals(shown == 0 ? View.VISIBLE : View.GONE, view(holidays, "ll_empty").getVisibility());
    }

    @Test
    public void policiesBrowseFoldersOpenFilesAndGoBack() throws Exception {
        DashboardActivity dashboard = home();
        tap(dashboard, "Policies");
        Intent intent = started(dashboard);
        assertEquals(PoliciesActivity.class.getName(), intent.getComponent().getClassName());
        PoliciesActivity policies = (PoliciesActivity) open(intent);
        assertTrue(texts(policies).toString(), shows(policies, "HR Policies"));
        assertTrue(shows(policies, "Safety"));

        tap(policies, "HR Policies");
        settle();
        assertEquals("HR Policies", text(policies, "tv_header_toolbar"));
        assertTrue(texts(policies).toString(), shows(policies, "Leave Policy"));
        assertTrue(shows(policies, "Updated at 02 Jan 2025"));

        // A PDF opens in the web viewer; the stand-in serves the file.
        tap(policies, "Leave Policy");
        Intent pdf = started(policies);
        assertEquals(WebViewForAUrl.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Leave Policy", pdf.getStringExtra("Title"));
        String url = pdf.getStringExtra("URL");
        assertTrue(url, url.startsWith(server.url()) && url.endsWith(".pdf"));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.ISO_8859_1));
        }

        // An empty folder says so; back returns to the folder above.
        tap(policies, "Archive");
        settle();
        assertTrue(texts(policies).toString(), shows(policies, "No policies found"));
        // The first back leaves Archive for HR Policies, the second returns to the top level, and
        // the third, at the top level, finishes the activity.
        policies.onBackPressed();
        settle();
        assertEquals("HR Policies", text(policies, "tv_header_toolbar"));
        policies.onBackPressed();
        settle();
        policies.onBackPressed();
        assertTrue(policies.isFinishing());
    }
}
