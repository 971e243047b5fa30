package com.lanvitia.peopledesk.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared formats and names.
 */
public class LanvitiaConstant {

    /** Date and time as the server sends and expects them. */
    public static final SimpleDateFormat commonFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** Date as the server sends it. */
    public static final SimpleDateFormat commonServerDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** Date as shown to the user (and as the join date reaches the time-sheet picker). */
    public static final SimpleDateFormat commonDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    /** Time of day as the server sends it (shift start/end). */
    public static final SimpleDateFormat commonTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /** Hours and minutes, for durations. */
    public static final SimpleDateFormat commonShortTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    /** Sub-domain of the employee MSS service (protocol + this + app domain). */
    public static final String APP_EMPLOYEE_MSS = "employee-mss";
}
