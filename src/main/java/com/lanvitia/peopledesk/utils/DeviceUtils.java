package com.lanvitia.peopledesk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Device facts: screen size and density, ids, battery, network and clock, as the request's device
 * fields and the layouts use them.
 */
public class DeviceUtils {

    /** Screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Display density (1.0 = mdpi, 1.5 = hdpi, 2.0 = xhdpi, ...). */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** dp to pixels on this screen. */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Battery charge in percent. */
    public static int getBatteryStatus(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager == null) {
            return 0;
        }
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** The device time zone's current offset from UTC, in minutes. */
    public static long getDeviceOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        return TimeUnit.MILLISECONDS.toMinutes(timeZone.getOffset(System.currentTimeMillis()));
    }

    /** Now in UTC, yyyy-MM-dd HH:mm:ss. */
    public static String getUTCDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(Calendar.getInstance().getTime());
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    /** WIFI, MOBILE, ... of the active network; "" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetwork(context);
        return networkInfo == null || networkInfo.getTypeName() == null ? "" : networkInfo.getTypeName();
    }

    /** The active network's sub type (LTE, HSPA, ...); "" when there is none. */
    public static String getNetworkSubType(Context context) {
        NetworkInfo networkInfo = getActiveNetwork(context);
        return networkInfo == null || networkInfo.getSubtypeName() == null ? "" : networkInfo.getSubtypeName();
    }

    /** The first IPv4 address of a non-loopback interface; "" when there is none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** Android release, e.g. "14". */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device IMEI where the platform still gives it to apps (below Android 10, with the phone
     * state permission granted); "" otherwise.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
