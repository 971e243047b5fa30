package com.lanvitia.peopledesk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.NetworkSpeedCallback;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The app's shared static helpers: alerts (built on DialogCommonError, DialogCommonAlertError and
 * the platform AlertDialog), Gson parsing, text, date and time formatting, the server domains,
 * device and permission checks, and opening other apps.
 *
 * The server domains are settings. By default they point at the stand-in server on this machine
 * (system property {@value #SERVER_URL_PROPERTY}, default {@value #DEFAULT_SERVER_URL}). A tenant
 * domain is "protocol + sub-domain name + app domain"; here the protocol part is the server URL
 * with a trailing slash and the app domain a path suffix, so sub-domain "acme" is reached as
 * http://127.0.0.1:8040/acme.peopledesk/ and the server tells tenants apart by the first path
 * segment.
 */
public class NativeUtils {

    private static final String TAG = "NativeUtils";

    // ---------------------------------------------------------------------------------------
    // Domain and key settings
    // ---------------------------------------------------------------------------------------

    /** System property holding the base URL of the server (scheme, host and port). */
    public static final String SERVER_URL_PROPERTY = "peopledesk.server.url";
    /** The stand-in server on this machine. */
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8040";
    /** System property holding the app domain: what follows a tenant's sub-domain name. */
    public static final String APP_DOMAIN_PROPERTY = "peopledesk.app.domain";
    private static final String DEFAULT_APP_DOMAIN = ".peopledesk/";
    /** System property holding the sub-domain name of the base domain (the domain-list host). */
    public static final String BASE_DOMAIN_KEY_PROPERTY = "peopledesk.base.domain.key";
    private static final String DEFAULT_BASE_DOMAIN_KEY = "app";
    /** Sub-domain names of the language and the web dashboard services. */
    private static final String LANG_DOMAIN_KEY = "lang";
    private static final String DASH_DOMAIN_KEY = "dash";
    /**
     * System property holding the certificate pin ("sha256/" + base64 of the key hash) of the base
     * domain. The default is a placeholder that matches no certificate; it is only consulted on
     * TLS connections to getBaseDomain(), and the stand-in server speaks plain HTTP.
     */
    public static final String PIN_PROPERTY = "peopledesk.pin.sha256";
    private static final String DEFAULT_PIN = "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=";

    private static String setting(String property, String defaultValue) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        return value.trim();
    }

    /** Server base URL without a trailing slash, e.g. "http://127.0.0.1:8040". */
    private static String getServerUrl() {
        String url = setting(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** What precedes a sub-domain name in a domain URL. */
    public static String getAppDomainProtocol() {
        return getServerUrl() + "/";
    }

    /** What follows a sub-domain name in a domain URL (ends with "/", as Retrofit base URLs must). */
    public static String getAppDomain() {
        String domain = setting(APP_DOMAIN_PROPERTY, DEFAULT_APP_DOMAIN);
        return domain.endsWith("/") ? domain : domain + "/";
    }

    /** Sub-domain name of the base domain; the domain list marks the main company with it. */
    public static String getBaseDomainKey() {
        return setting(BASE_DOMAIN_KEY_PROPERTY, DEFAULT_BASE_DOMAIN_KEY);
    }

    /** Host name the certificate pin applies to. */
    public static String getBaseDomain() {
        try {
            String host = new URI(getServerUrl()).getHost();
            if (host != null && !host.isEmpty()) {
                return host;
            }
        } catch (Exception e) {
            ErrorLog(TAG, "getBaseDomain " + e.getMessage());
        }
        return "127.0.0.1";
    }

    public static String getSha256Key() {
        return setting(PIN_PROPERTY, DEFAULT_PIN);
    }

    /**
     * Outside web services the code calls by fixed URL (geocoding, bank-account validation, IFSC
     * lookup, the learning platform) go where the setting peopledesk.outside.url points, when it
     * is set: the service's host becomes the first path segment there.
     */
    public static okhttp3.Interceptor outsideServiceRedirect() {
        return chain -> {
            okhttp3.Request request = chain.request();
            String base = System.getProperty("peopledesk.outside.url", "");
            if (base.isEmpty()) {
                return chain.proceed(request);
            }
            okhttp3.HttpUrl url = okhttp3.HttpUrl.get(base).newBuilder()
                    .addPathSegment(request.url().host())
                    .addEncodedPathSegments(request.url().encodedPath().substring(1))
                    .encodedQuery(request.url().encodedQuery())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        };
    }

    /** Base URL of the base domain, where api/get_domains is asked. */
    public static String getDomainList() {
        return getAppDomainProtocol() + getBaseDomainKey() + getAppDomain();
    }

    /** Base URL of the language service (language list and label sets). */
    public static String getLangDomainList() {
        return getAppDomainProtocol() + LANG_DOMAIN_KEY + getAppDomain();
    }

    /** Base URL of the web dashboard pages, without a trailing slash (callers append "/type/id"). */
    public static String getDashDomainList() {
        String url = getAppDomainProtocol() + DASH_DOMAIN_KEY + getAppDomain();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    // ---------------------------------------------------------------------------------------
    // Logging
    // ---------------------------------------------------------------------------------------

    public static void ErrorLog(String tag, String message) {
        Log.e(tag == null ? TAG : tag, message == null ? "null" : message);
    }

    // ---------------------------------------------------------------------------------------
    // Alerts
    // ---------------------------------------------------------------------------------------

    private static final String SUCCESS_NO_ALERT = "SUCCESS_NO_ALERT";
    private static final String SLOW_CONNECTION_ALERT = "SLOW_CONNECTION_ALERT";
    private static final String NO_INTERNET_ALERT = "NO_INTERNET_ALERT";
    private static final String INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERROR";

    /** The activity behind a context, or null (services, the application). */
    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    /** A dialog needs a live activity window; a finishing or destroyed one cannot take it. */
    private static boolean canShowDialog(Context context) {
        Activity activity = findActivity(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void toast(Context context, String message) {
        if (context != null && message != null && !message.isEmpty()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /** The request that failed last, shown as the error log of an error alert. */
    private static String currentErrorLog() {
        String api = LanvitiaSessionManager.getTempApi();
        return api == null ? "" : api;
    }

    private static String errorTitle(String alertType) {
        switch (alertType) {
            case SLOW_CONNECTION_ALERT:
                return "Slow connection";
            case NO_INTERNET_ALERT:
                return "No internet connection";
            case INTERNAL_SERVER_ERROR:
                return "Server error";
            default:
                return "Oops!";
        }
    }

    /** Information alert with one button that closes it. */
    public static void commonHepAlert(Context context, String message, boolean isError) {
        commonHepAlert(context, message, isError, "");
    }

    /**
     * alertType SUCCESS_NO_ALERT, SLOW_CONNECTION_ALERT, NO_INTERNET_ALERT or INTERNAL_SERVER_ERROR
     * gives the illustrated error dialog (DialogCommonError); any other type gives the one-button
     * alert (DialogCommonAlertError), closed by its button. isError adds the error log (the request
     * that failed) and, for the one-button alert, the error styling.
     */
    public static void commonHepAlert(Context context, String message, boolean isError, String alertType) {
        String text = message == null ? "" : message;
        if (!canShowDialog(context)) {
            toast(context, text);
            return;
        }
        String type = alertType == null ? "" : alertType;
        String errorLog = currentErrorLog();
        switch (type) {
            case SUCCESS_NO_ALERT:
            case SLOW_CONNECTION_ALERT:
            case NO_INTERNET_ALERT:
            case INTERNAL_SERVER_ERROR:
                DialogCommonError errorDialog;
                if (isError && !errorLog.isEmpty()) {
                    errorDialog = new DialogCommonError(context, errorTitle(type), text, errorLog, type);
                } else {
                    errorDialog = new DialogCommonError(context, errorTitle(type), text, type);
                }
                errorDialog.show();
                break;
            default:
                NativeDialogClickListener closeListener = new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                };
                DialogCommonAlertError alertDialog;
                if (isError) {
                    alertDialog = new DialogCommonAlertError(context, text, errorLog, closeListener);
                } else {
                    alertDialog = new DialogCommonAlertError(context, text, closeListener);
                }
                alertDialog.show();
                break;
        }
    }

    public static void commonHepAlertCallBack(Context context, String message, boolean isError,
                                              NativeDialogClickListener listener) {
        commonHepAlertCallBack(context, message, isError, listener, "COMMON_HEP_ALERT_CALLBACK");
    }

    /**
     * One-button alert: its button closes it, then goes to the listener. It cannot be cancelled by
     * back or an outside tap, so the listener always hears the answer.
     */
    public static void commonHepAlertCallBack(Context context, String message, boolean isError,
                                              NativeDialogClickListener listener, String alertType) {
        String text = message == null ? "" : message;
        if (!canShowDialog(context)) {
            toast(context, text);
            return;
        }
        NativeDialogClickListener closeFirst = new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                listener.onPositive(dialog);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
                listener.onNegative(dialog);
            }
        };
        DialogCommonAlertError dialog;
        if (isError || "COMMON_HEP_ALERT_CALLBACK_WITH_ERROR_LOG".equals(alertType)) {
            dialog = new DialogCommonAlertError(context, text, currentErrorLog(), closeFirst);
        } else {
            dialog = new DialogCommonAlertError(context, text, closeFirst);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    /** One-button information alert whose button goes to the listener. */
    public static void showDialogCommonAlertError(Context context, String message, NativeDialogClickListener listener) {
        String text = message == null ? "" : message;
        if (!canShowDialog(context)) {
            toast(context, text);
            return;
        }
        new DialogCommonAlertError(context, text, listener).show();
    }

    /** The generic "something went wrong" error, for a reply that could not be used. */
    public static void successNoAlert(Context context) {
        if (context == null) {
            return;
        }
        commonHepAlert(context, context.getString(R.string.something_went_wrong_updated), true, SUCCESS_NO_ALERT);
    }

    public static void noInternetAlert(Context context) {
        if (context == null) {
            return;
        }
        commonHepAlert(context, context.getString(R.string.pls_check_internet_connection_text), false, NO_INTERNET_ALERT);
    }

    /** For a feature that is not available in the app yet. */
    public static void comingSoonDialog(Context context) {
        commonHepAlert(context, "Coming soon", false);
    }

    /**
     * The platform alert dialog. Empty button texts leave that button out; each button closes the
     * dialog and then tells the listener. icon may be null.
     */
    public static void callNativeAlert(Context context, Drawable icon, String title, String message,
                                       boolean cancelable, String positiveText, String negativeText,
                                       final NativeDialogClickListener listener) {
        if (!canShowDialog(context)) {
            toast(context, message);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(icon);
        }
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message == null ? "" : message);
        builder.setCancelable(cancelable);
        if (positiveText != null && !positiveText.isEmpty()) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onPositive(dialog);
                    }
                }
            });
        }
        if (negativeText != null && !negativeText.isEmpty()) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegative(dialog);
                    }
                }
            });
        }
        builder.show();
    }

    public static void bottomSheetSuccess(Activity activity, String message, String subMessage,
                                          boolean cancelable, boolean isFailure, int durationMs) {
        bottomSheetSuccess(activity, message, subMessage, cancelable, isFailure, durationMs, null);
    }

    /**
     * A bottom sheet with a tick (or an alert icon when isFailure), the message and an optional
     * sub message. It closes itself after durationMs, or on a tap; once closed the listener (if
     * any) is told with a null view and position 0.
     */
    public static void bottomSheetSuccess(Activity activity, String message, String subMessage,
                                          boolean cancelable, boolean isFailure, int durationMs,
                                          final OnItemRecycleViewClickListener listener) {
        if (!canShowDialog(activity)) {
            toast(activity, message);
            if (listener != null) {
                listener.onItemClick(null, 0);
            }
            return;
        }
        final BottomSheetDialog sheet = new BottomSheetDialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = convertDpToPx(activity, 24);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));

        ImageView icon = new ImageView(activity);
        icon.setImageResource(isFailure ? R.drawable.ic_alert_line : R.drawable.ic_feedback_tick_icon);
        int iconSize = convertDpToPx(activity, 56);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.bottomMargin = convertDpToPx(activity, 12);
        content.addView(icon, iconParams);

        TextView tvMessage = new TextView(activity);
        tvMessage.setText(message == null ? "" : message);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvMessage.setTypeface(Typeface.DEFAULT_BOLD);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTextColor(ContextCompat.getColor(activity, isFailure ? R.color.red : R.color.w_text_color));
        content.addView(tvMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (subMessage != null && !subMessage.isEmpty()) {
            TextView tvSub = new TextView(activity);
            tvSub.setText(subMessage);
            tvSub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvSub.setGravity(Gravity.CENTER);
            tvSub.setTextColor(ContextCompat.getColor(activity, R.color.w_text_color_light));
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            subParams.topMargin = convertDpToPx(activity, 8);
            content.addView(tvSub, subParams);
        }

        sheet.setContentView(content);
        sheet.setCancelable(cancelable);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        final boolean[] told = {false};
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!told[0]) {
                    told[0] = true;
                    if (listener != null) {
                        listener.onItemClick(null, 0);
                    }
                }
            }
        });
        sheet.show();
        final Activity owner = activity;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sheet.isShowing() && !owner.isFinishing() && !owner.isDestroyed()) {
                    sheet.dismiss();
                }
            }
        }, Math.max(durationMs, 0));
    }

    // ---------------------------------------------------------------------------------------
    // Gson parsing
    // ---------------------------------------------------------------------------------------

    /**
     * A reader over the JSON text for Gson.fromJson (Gson reads it leniently). null reads as an
     * empty document, which Gson turns into a null object.
     */
    public static Reader getJsonReader(String json) {
        return new StringReader(json == null ? "" : json);
    }

    /** The JSON text as an object of the class; null when the text is empty or not valid. */
    public static <T> T jsonToPojoParser(String json, Class<T> classOfT) {
        try {
            return new Gson().fromJson(getJsonReader(json), classOfT);
        } catch (JsonParseException e) {
            ErrorLog(TAG, "jsonToPojoParser " + e.getMessage());
            return null;
        }
    }

    /** A JSON array as a list; an empty list when the text is empty or not valid. */
    public static <T> ArrayList<T> jsonToListParser(String json, Class<T[]> arrayClass) {
        ArrayList<T> list = new ArrayList<>();
        try {
            T[] items = new Gson().fromJson(getJsonReader(json), arrayClass);
            if (items != null) {
                list.addAll(Arrays.asList(items));
            }
        } catch (JsonParseException e) {
            ErrorLog(TAG, "jsonToListParser " + e.getMessage());
        }
        return list;
    }

    public static String pojoToJsonParser(Object object) {
        return new Gson().toJson(object);
    }

    /** As pojoToJsonParser, but a null object gives "" rather than "null". */
    public static String pojoToJsonStringParser(Object object) {
        if (object == null) {
            return "";
        }
        return new Gson().toJson(object);
    }

    public static String listToJsonParser(List<?> list) {
        return new Gson().toJson(list == null ? new ArrayList<>() : list);
    }

    /** The key's value as text; "" when the key is missing or null. */
    public static String getStringFromJson(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    private static final String[] ADDRESS_KEYS = {"status", "street", "route", "locality", "city", "state", "postal_code", "country"};

    /** Gives an address object every address field, "" where the geocoder sent none. */
    public static void checkAddressJson(JSONObject addressJson) {
        if (addressJson == null) {
            return;
        }
        for (String key : ADDRESS_KEYS) {
            try {
                if (!addressJson.has(key) || addressJson.isNull(key)) {
                    addressJson.put(key, "");
                }
            } catch (JSONException e) {
                ErrorLog(TAG, "checkAddressJson " + e.getMessage());
            }
        }
    }

    /** The request JSON encrypted the way the app's requests are (pd_input). */
    public static String encryptData(JSONObject request) throws Exception {
        LanvitiaCipher lanvitiaCipher = new LanvitiaCipher();
        return lanvitiaCipher.encrypt(request.toString());
    }

    /** URL-encodes and decodes again, as the request helper does with pd_input. */
    public static String encodeDecode(String decodedString) {
        String encodedData;
        try {
            encodedData = URLEncoder.encode(decodedString, "UTF-8");
            encodedData = URLDecoder.decode(encodedData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedData = "";
        }
        return encodedData;
    }

    // ---------------------------------------------------------------------------------------
    // Text
    // ---------------------------------------------------------------------------------------

    /** A text field's text, trimmed. */
    public static String getText(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    public static boolean isEmptyText(TextView textView) {
        return getText(textView).isEmpty();
    }

    public static boolean isEmptyText(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Sets a field label; a mandatory field ("1" or "true") gets a red superscript asterisk after
     * it.
     */
    public static void setSuperscriptTextForValidation(TextView textView, String text, String mandatory) {
        if (textView == null) {
            return;
        }
        String label = text == null ? "" : text;
        if ("1".equals(mandatory) || "true".equalsIgnoreCase(mandatory)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(label);
            int start = builder.length();
            builder.append("*");
            int end = builder.length();
            builder.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        } else {
            textView.setText(label);
        }
    }

    /** Joins the non-empty parts of an address with ", ". */
    public static String getArrayToString(List<String> parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part == null || part.trim().isEmpty() || part.trim().equalsIgnoreCase("null")) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(part.trim());
            }
        }
        return builder.toString();
    }

    public static boolean isValidEmail(String email) {
        return email != null && !email.trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Indian PAN: five letters, four digits, one letter. */
    public static boolean checkPanValidate(String pan) {
        return pan != null && pan.trim().toUpperCase(Locale.ENGLISH).matches("[A-Z]{5}[0-9]{4}[A-Z]");
    }

    /** Whether the whole value matches the pattern; an empty or invalid pattern accepts any value. */
    public static boolean checkPatternValidate(String pattern, String value) {
        if (pattern == null || pattern.isEmpty()) {
            return true;
        }
        try {
            return Pattern.compile(pattern).matcher(value == null ? "" : value).matches();
        } catch (PatternSyntaxException e) {
            ErrorLog(TAG, "checkPatternValidate " + e.getMessage());
            return true;
        }
    }

    /**
     * Records which picker the next attachment uses: camera only, gallery only, PDF only or video
     * only; any other type (image, multiple_image, ...) leaves the choice to the user.
     */
    public static void setAttachmentType(String type) {
        String value = type == null ? "" : type.toLowerCase(Locale.ENGLISH);
        LanvitiaSessionManager.TYPE_ATTACHMENT_CAMERA_ONLY = value.contains("camera");
        LanvitiaSessionManager.TYPE_ATTACHMENT_GALLERY_ONLY = value.contains("gallery");
        LanvitiaSessionManager.TYPE_ATTACHMENT_PDF_ONLY = value.equals("pdf") || value.equals("document") || value.equals("doc");
        LanvitiaSessionManager.TYPE_ATTACHMENT_VIDEO_ONLY = value.contains("video");
    }

    /** Currency symbol from the dashboard settings, else the device locale's. */
    public static String getCurrencyType() {
        String currency = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskcurrency");
        if (!currency.isEmpty()) {
            return currency;
        }
        try {
            return Currency.getInstance(Locale.getDefault()).getSymbol();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The company's main colour from the dashboard settings, else the app's primary colour. */
    public static int getCompanyColor() {
        String color = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details", "com_lanvitia_people_deskcompany_color").trim();
        if (!color.isEmpty()) {
            try {
                return Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException e) {
                ErrorLog(TAG, "getCompanyColor " + e.getMessage());
            }
        }
        return ContextCompat.getColor(LanvitiaApplication.getContext(), R.color.colorPrimary);
    }

    // ---------------------------------------------------------------------------------------
    // Dates and times
    // ---------------------------------------------------------------------------------------

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SERVER_TIME = "HH:mm:ss";
    private static final String SERVER_SHORT_TIME = "HH:mm";
    private static final String DISPLAY_TIME = "hh:mm a";
    private static final String DISPLAY_DATE = "dd MMM yyyy";
    private static final String DISPLAY_DATE_TIME = "dd MMM yyyy hh:mm a";

    /** Parses with the first pattern that fits the whole text; null when none does. */
    private static Date parse(String value, String... patterns) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** "14:05:00" (or "14:05") as "02:05 PM"; text that is no time comes back as it is. */
    public static String getTimeFromTime(String time) {
        Date date = parse(time, SERVER_TIME, SERVER_SHORT_TIME, SERVER_DATE_TIME);
        return date == null ? (time == null ? "" : time) : format(date, DISPLAY_TIME);
    }

    /** "2024-05-01 14:05:00" as "02:05 PM"; text that is no date-time comes back as it is. */
    public static String getTimeFromDateTime(String dateTime) {
        Date date = parse(dateTime, SERVER_DATE_TIME, SERVER_TIME, SERVER_SHORT_TIME);
        return date == null ? (dateTime == null ? "" : dateTime) : format(date, DISPLAY_TIME);
    }

    /** "2024-05-01 14:05:00" as "01 May 2024 02:05 PM". */
    public static String getDateTimeFromDateTime(String dateTime) {
        Date date = parse(dateTime, SERVER_DATE_TIME);
        return date == null ? (dateTime == null ? "" : dateTime) : format(date, DISPLAY_DATE_TIME);
    }

    /** "2024-05-01 14:05:00" (or "2024-05-01") as "01 May 2024". */
    public static String getDateFromDateTime(String dateTime) {
        Date date = parse(dateTime, SERVER_DATE_TIME, SERVER_DATE);
        return date == null ? (dateTime == null ? "" : dateTime) : format(date, DISPLAY_DATE);
    }

    /** A shift or session time (date-time, time or hours:minutes) as "02:05 pm". */
    public static String getParseTime(String time) {
        Date date = parse(time, SERVER_DATE_TIME, SERVER_TIME, SERVER_SHORT_TIME);
        return date == null ? (time == null ? "" : time) : format(date, DISPLAY_TIME).toLowerCase(Locale.ENGLISH);
    }

    public static String getTimeFromCalendar(Calendar calendar) {
        return format(calendar.getTime(), DISPLAY_TIME);
    }

    /** The ordinal suffix of a day of the month: "1" gives "st", "12" gives "th", "22" gives "nd". */
    public static String getDateSuperScript(String day) {
        int value;
        try {
            value = Integer.parseInt(day == null ? "" : day.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (value % 100 >= 11 && value % 100 <= 13) {
            return "th";
        }
        switch (value % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** Milliseconds from start to end. */
    public static long getTimeDifference(long startMillis, long endMillis) {
        return endMillis - startMillis;
    }

    /** Whole years from the birth date (month 0-based, as Calendar) to today. */
    public static int getAge(Context context, int year, int month, int day) {
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(year, month, day);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    // ---------------------------------------------------------------------------------------
    // Location
    // ---------------------------------------------------------------------------------------

    /** Distance in metres between two positions. */
    public static double locationDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    /** As above, with the second position as the server sends it (text); unreadable text is 0. */
    public static double locationDistance(double latitude1, double longitude1, String latitude2, String longitude2) {
        return locationDistance(latitude1, longitude1, toDouble(latitude2), toDouble(longitude2));
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Device
    // ---------------------------------------------------------------------------------------

    public static int convertDpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static boolean isGreaterThanAndroid10Api29() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    public static boolean isGreaterThanEqualToAndroid12Api31() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** Signed in: a user id and an access token are stored. */
    public static boolean isLogin() {
        return !LanvitiaPreferenceManager.getUserId().isEmpty()
                && !LanvitiaPreferenceManager.getString("com_lanvitia_people_deskaccess_token", "").isEmpty();
    }

    /** Whether the device takes its time from the network (a device without the setting does). */
    public static boolean isTimeAutomatic(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
    }

    private static Dialog timeAlert;

    /**
     * With manual device time, asks the user to turn on network time and opens the date settings.
     * The alert is shown once at a time.
     */
    public static void checkIsTimeAutomatic(final Activity activity) {
        if (timeAlert != null && (!timeAlert.isShowing() || !canShowDialog(timeAlert.getContext()))) {
            timeAlert = null;
        }
        if (activity == null || isTimeAutomatic(activity)) {
            return;
        }
        if (timeAlert != null && timeAlert.isShowing()) {
            return;
        }
        if (!canShowDialog(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.use_network_provided_time));
        builder.setMessage(activity.getString(R.string.time_error_text));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.enable), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    ErrorLog(TAG, "date settings " + e.getMessage());
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timeAlert == dialog) {
                    timeAlert = null;
                }
            }
        });
        timeAlert = builder.show();
    }

    /** Whether every permission is granted. */
    public static boolean checkPermission(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * With every permission granted, tells the checker at once; otherwise asks for the missing
     * ones, and the answer arrives in the activity's onRequestPermissionsResult under requestCode.
     */
    public static void enableHepPermission(Activity activity, String[] permissions, int requestCode,
                                           LanvitiaPermissionChecker checker) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (checker != null) {
                checker.onPermissionSuccess();
            }
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** Opens the system page of this app's settings (where denied permissions are granted). */
    public static void redirectToAppSettingPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorLog(TAG, "app settings " + e.getMessage());
        }
    }

    /**
     * Whether Google Play services (the maps and location host) can be used; when it is missing or
     * outdated in a way the user could fix, the store page of Play services is offered.
     */
    public static boolean checkPlayServices(final Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        ErrorLog(TAG, "Play services unavailable: " + result);
        if (availability.isUserResolvableError(result)) {
            callNativeAlert(activity, null, "", "Google Play services is needed for maps and location.", true,
                    activity.getString(R.string.ok), activity.getString(R.string.cancel), new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            launchMarketByPackageName(activity, "com.google.android.gms");
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                        }
                    });
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void start(Context context, Intent intent) {
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the app's store page: the store app if there is one, else the store web page. */
    public static void launchMarketByPackageName(Context context, String packageName) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e1) {
                ErrorLog(TAG, "market " + e1.getMessage());
            }
        }
    }

    /**
     * Opens the URL as a browser custom tab (a view intent carrying the custom-tabs session extra);
     * with no browser, in the app's own web view.
     */
    public static void openUrlInCustomTabs(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            openUrlInWebView(context, url, "", false);
        }
    }

    /** Opens the URL in the app's web view screen; zoom lets the page be pinch-zoomed. */
    public static void openUrlInWebView(Context context, String url, String title, boolean zoom) {
        Intent intent = new Intent(context, WebViewForAUrl.class);
        intent.putExtra("URL", url);
        intent.putExtra("Title", title == null ? "" : title);
        intent.putExtra("ZOOM", zoom);
        start(context, intent);
    }

    public static void callPdfViewer(Context context, String url) {
        openUrlInWebView(context, url, "Pdf Viewer", true);
    }

    public static void callVideoPlayer(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            commonHepAlert(context, context.getString(R.string.something_went_wrong), false);
        }
    }

    /** Dials the number directly (the caller has the call permission). */
    public static void makeCall(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            ErrorLog(TAG, "makeCall " + e.getMessage());
        }
    }

    /** The path when that file exists, else "". */
    public static String isFileAvailable(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return new File(path).exists() ? path : "";
    }

    /** Downloads an image; null when it cannot be had. Not for the main thread. */
    public static Bitmap getBitmapFromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            ErrorLog(TAG, "getBitmapFromUrl " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Network speed
    // ---------------------------------------------------------------------------------------

    /** The active network's estimated downstream bandwidth in kbps; 0 when unknown or offline. */
    private static int downstreamKbps(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        Network network = manager.getActiveNetwork();
        if (network == null) {
            return 0;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        return capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps();
    }

    /**
     * Measures the connection speed (kbps), keeps it for the requests (BandWidthSpeed) and reports
     * it; 0 means unknown.
     */
    public static void checkNetwork(Context context, NetworkSpeedCallback callback) {
        int kbps = downstreamKbps(context);
        LanvitiaSessionManager.setNetSpeed(String.valueOf(kbps));
        if (callback != null) {
            callback.onSpeedCheck(kbps);
        }
    }

    /** The connection kind with its approximate speed, e.g. "WIFI 20000 kbps" or "MOBILE LTE 5000 kbps". */
    @SuppressWarnings("deprecation")
    public static String getApproxBandWidth(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        String kind = info.getTypeName();
        if (info.getSubtypeName() != null && !info.getSubtypeName().isEmpty()) {
            kind = kind + " " + info.getSubtypeName();
        }
        return kind + " " + downstreamKbps(context) + " kbps";
    }
}
