/*
 * Exercises one expense day's claim form: the order of its save checks, its capped bill, tax and
 * per-kilometre amounts, the age and one-per-expense limits of sub categories, and its capture
 * fields for barcode, signature, receipt crop, GPS on a map and travel times. Each test makes a
 * fresh expense through day, chooses a category and sub category, then reaches fields by claim row
 * and field position. Child screens are answered through Robolectric's shadows, and their results
 * are handed back with returnTo before the day's fields are read again.
 */
package com.lanvitia.peopledesk.mytab.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.mytab.MapActivity;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.standin.ClaimStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

/** The claim form's checks, totals and capture fields on an expense day (ApplyExpenseActivity, MultipleClaimAdapter). */
public class ClaimRulesTest extends ClaimsTestSupport {

    /**
     * Creates an expense named "Site audit" over from..to and opens its first day, position 0.
     */
    ApplyExpenseActivity day(LocalDate from, LocalDate to) throws Exception {
        return openDay(createExpense(from, to, "Site audit"), 0);
    }

    /** The claim amount a claim_amount row shows, without the currency. */
    static String amount(View row) {
        String shown = textIn(row, "tv_total_claim_amount");
        // Keeps the text after the last space, e.g. "X 2100.0" gives "2100.0". With no space,
        // lastIndexOf is -1, so the whole text is kept.
        return shown.substring(shown.lastIndexOf(' ') + 1);
    }

    void save(Activity day) throws Exception {
        click(day, "tv_save");
        settle();
    }

    @Test
    public void mandatoryFieldsAmountsReceiptAndTaxTotal() throws Exception {
        ApplyExpenseActivity day = day(TODAY.minusDays(1), TODAY);
        save(day);
        // Save checks in this order: category, sub category, bill amount, then a zero bill.
        assertEquals(string(R.string.act_apply_claim_sel_cat), alert());
        okAlert();
        choose(day, 0, "tv_select_category", "Food");
        save(day);
        assertEquals(string(R.string.act_app_claim_sel_sub_cat), alert());
        okAlert();
        choose(day, 0, "tv_select_sub_category", "Business meal");
        save(day);
        assertEquals(String.format(string(R.string.is_mandatory), "Bill amount"), alert());
        okAlert();
        // For a business meal the fields sit at 0 bill, 1 tax rate, 2 claim amount, 3 receipt and
        // 4 guests.
        typeIn(field(day, 0, 0), "et_bill_amount", "0");
        typeIn(field(day, 0, 4), "et_survey_edit", "Team lunch");
        save(day);
        assertEquals("bill amount should be greater than zero", alert());
        okAlert();

        typeIn(field(day, 0, 0), "et_bill_amount", "2500");
        // A typed 2500 reads back as 2000, so the bill field holds no more than that.
        assertEquals("2000", textIn(field(day, 0, 0), "et_bill_amount"));
        in(field(day, 0, 1), "tv_survey_spinner").performClick();
        pick("5");
        // 2000 with 5% tax gives 2000 × 1.05 = 2100.0.
        assertEquals("2100.0", amount(field(day, 0, 2)));
        save(day);
        // At this amount the receipt is demanded; no receipt is attached anywhere in this test.
        assertEquals(String.format(string(R.string.is_mandatory), "Receipt"), alert());
        okAlert();

        typeIn(field(day, 0, 0), "et_bill_amount", "400");
        // 400 × 1.05 = 420.0. The save below then passes the receipt check and stops at the guests
        // length instead.
        assertEquals("420.0", amount(field(day, 0, 2)));
        typeIn(field(day, 0, 4), "et_survey_edit", "ab");
        save(day);
        assertEquals(String.format(string(R.string.minimum_char_alert), "Guests", "3"), alert());
        okAlert();
        typeIn(field(day, 0, 4), "et_survey_edit", "Two guests");
        save(day);
        okAlert();
        // The accepted save shows a confirmation; once it is dismissed the day closes and the
        // stored claim carries the taxed total.
        assertTrue(day.isFinishing());
        ClaimStore.Claim claim = lastClaim("NW1001");
        assertEquals(420.0, claim.amount, 0.001);
    }

    @Test
    public void expenseAgeAndSingleClaimSubCategories() throws Exception {
        // An expense ten to nine days back, too old for a business meal.
        ApplyExpenseActivity day = day(TODAY.minusDays(10), TODAY.minusDays(9));
        choose(day, 0, "tv_select_category", "Food");
        choose(day, 0, "tv_select_sub_category", "Business meal");
        assertEquals(string(R.string.act_my_mul_claims_exceed_days_alert), alert());
        okAlert();
        // The refused sub category is cleared from the row.
        assertEquals("", textIn(((android.view.ViewGroup) view(day, "ll_dynamic_content")).getChildAt(0), "tv_select_sub_category"));

        choose(day, 0, "tv_select_category", "Travel");
        choose(day, 0, "tv_select_sub_category", "Local conveyance");
        typeIn(field(day, 0, 0), "et_total_km_travelled", "12.5");
        // 12.5 km gives 100.0, a rate of 8 per km.
        assertEquals("100.0", amount(field(day, 0, 1)));
        // Adds a second claim row, index 1. Daily allowance is refused there because of the first
        // row's claim.
        click(day, "ll_add_expense_type");
        choose(day, 1, "tv_select_category", "Travel");
        choose(day, 1, "tv_select_sub_category", "Daily allowance");
        assertEquals(string(R.string.act_my_mul_claims_allowence_alert), alert());
        okAlert();
    }

    @Test
    public void kilometresTypedWithNoRatePerKmAreTaken() throws Exception {
        // Blanks max on the first policy field of the first category's first sub category before
        // the expense is created, so the screens read the blank value. The test relies on that
        // being the kilometres field of Local conveyance.
        server.state().seed().getAsJsonObject("claims").getAsJsonArray("categories").get(0).getAsJsonObject()
                .getAsJsonArray("sub_categories").get(0).getAsJsonObject().getAsJsonObject("policy")
                .getAsJsonArray("fields").get(0).getAsJsonObject().addProperty("max", "");
        ApplyExpenseActivity day = day(TODAY.minusDays(1), TODAY);
        choose(day, 0, "tv_select_category", "Travel");
        choose(day, 0, "tv_select_sub_category", "Local conveyance");
        typeIn(field(day, 0, 0), "et_total_km_travelled", "12.5");
        assertEquals("12.5", textIn(field(day, 0, 0), "et_total_km_travelled"));
        // With no rate, the kilometres are kept as typed but the amount stays 0.0.
        assertEquals("0.0", amount(field(day, 0, 1)));
    }

    @Test
    public void barcodeSignatureAndCropFields() throws Exception {
        ApplyExpenseActivity day = day(TODAY.minusDays(1), TODAY);
        choose(day, 0, "tv_select_category", "Food");
        choose(day, 0, "tv_select_sub_category", "Business meal");

        in(field(day, 0, 5), "ll_dummy_QRScanner").performClick();
        // The scanner is started for a result, so its intent is taken and answered with a barcode
        // extra.
        ShadowActivity.IntentForResult scan = shadowOf(day).getNextStartedActivityForResult();
        assertEquals("com.lanvitia.peopledesk.supportclass.barcodelib.BarcodeCaptureActivity", scan.intent.getComponent().getClassName());
        shadowOf(day).receiveResult(scan.intent, CommonStatusCodes.SUCCESS,
                new Intent().putExtra("Barcode", new Barcode("INV-2024-0042", "INV-2024-0042")));
        // Idles the main looper so the result is bound into field 5.
        idle();
        assertEquals("INV-2024-0042", textIn(field(day, 0, 5), "tv_scanner_details"));

        in(field(day, 0, 6), "ll_dummy_signature").performClick();
        SignatureActivity pad = next(day);
        // Lays the pad out so it has a size to draw the strokes on.
        layout(pad);
        View signature = view(pad, "signature_pad");
        long t = SystemClock.uptimeMillis();
        // Down, move and up events make one stroke, so the pad has a signature when done is
        // tapped.
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 120, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 90, 0));
        click(pad, "tv_done");
        assertTrue(pad.isFinishing());
        returnTo(day, pad);
        assertEquals(View.VISIBLE, in(field(day, 0, 6), "rl_signature_content").getVisibility());

        // A four-byte file, not a whole image.
        File photo = new File(day.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        in(field(day, 0, 3), "ll_empty_upload").performClick();
        answerPicker(day, photo);
        // Deleting the file right after the picker answer leaves the crop screen with nothing it
        // can load, so it finishes on its own with a failure.
        assertTrue(photo.delete());
        Activity crop = next(day);
        settle();
        assertTrue(crop.isFinishing());
        returnTo(day, crop);
        // The alert text doubles as the failure message.
        assertTrue(alert(), alert().startsWith("Cropping failed: "));
    }

    @Test
    public void gpsPickedOnTheMapAndTravelTimeChecks() throws Exception {
        ApplyExpenseActivity day = day(TODAY.minusDays(1), TODAY);
        choose(day, 0, "tv_select_category", "Travel");
        choose(day, 0, "tv_select_sub_category", "Local conveyance");

        in(field(day, 0, 3), "ll_empty_gps").performClick();
        MapActivity map = next(day);
        click(map, "tv_submit");
        // Submitting before any fix is refused.
        assertEquals("Unable to fetch your location. Please try again", alert());
        okAlert();
        standAt(map, 12.9784, 77.6408);
        click(map, "tv_submit");
        assertTrue(map.isFinishing());
        returnTo(day, map);
        // The fix comes back as "lat,lon" together with its looked-up address.
        assertEquals("12.9784,77.6408", textIn(field(day, 0, 3), "tv_gps_value"));
        assertEquals("Head Office, Indiranagar, Bengaluru, Karnataka, India", textIn(field(day, 0, 3), "tv_gps_address"));

        // Tapping the saved value reopens the map, which shows the address again once the same fix
        // arrives.
        in(field(day, 0, 3), "tv_gps_value").performClick();
        MapActivity shown = next(day);
        standAt(shown, 12.9784, 77.6408);
        assertEquals("Head Office, Indiranagar, Bengaluru, Karnataka, India", text(shown, "tv_location"));

        View travel = field(day, 0, 5);
        in(travel, "tv_from_start_end_date").performClick();
        pickDate(TODAY);
        // Only the from date and time are set, so tapping the to time is refused until a to date
        // is chosen.
        pickTime(9, 0);
        in(field(day, 0, 5), "tv_to_start_end_time").performClick();
        assertEquals(string(R.string.adp_sel_to_date), alert());
        okAlert();
    }

    /** Grants location and puts the device at the point, then lets the map screen take the fix. */
    void standAt(Activity screen, double lat, double lon) throws Exception {
        // Location permissions come from the @Before grant; this only supplies the fix.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // The fix is stamped on both the wall clock and the elapsed-realtime clock, so it reads as
        // current by either.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) screen.getApplicationContext().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Lets the screen handle the location update before the caller taps anything.
        settle();
    }
}
