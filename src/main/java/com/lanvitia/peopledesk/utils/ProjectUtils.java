/*
 * Decides which attendance session of the day is current and where to send the user from dashboard
 * actions, and offers time, media-file and overtime helpers around that. checkSession walks the
 * sessions backwards and calls checkFlow on each one. checkFlow both returns a verdict and writes
 * the two static fields, which checkSession reads back, so they carry state from one call to the
 * next. Most time helpers parse strings with the shared formats in LanvitiaConstant and turn
 * millisecond gaps into display text. redirect maps a page key to an Intent and starts it;
 * redirectApproveOnBehalf and the slider methods reduce their own keys to redirect calls. The
 * MediaStore helpers write files, and checkOverTimePopUp decides whether extra worked time reaches
 * an overtime threshold.
 */
package com.lanvitia.peopledesk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.authentication.FirstTimeMobileActivity;
import com.lanvitia.peopledesk.authentication.LoginActivity;
import com.lanvitia.peopledesk.chatsurvey.ChatSurveyActivity;
import com.lanvitia.peopledesk.dashboard.AnnouncementActivity;
import com.lanvitia.peopledesk.dashboard.AnnouncementDetailsActivity;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.dashboard.HolidaysActivity;
import com.lanvitia.peopledesk.dashboard.HomeAdapter;
import com.lanvitia.peopledesk.dashboard.MarkAttendanceActivity;
import com.lanvitia.peopledesk.dashboard.PoliciesActivity;
import com.lanvitia.peopledesk.digitalsupervisor.DigitalSupervisorActivity;
import com.lanvitia.peopledesk.incident.DOJConfirmationActivity;
import com.lanvitia.peopledesk.incident.IncidentManagementActivity;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.models.youtab.KycDetailsResult;
import com.lanvitia.peopledesk.mytab.ApplyLeaveActivity;
import com.lanvitia.peopledesk.mytab.DigitalIDCardActivity;
import com.lanvitia.peopledesk.mytab.MyAttendanceActivity;
import com.lanvitia.peopledesk.mytab.MyClaimsListActivity;
import com.lanvitia.peopledesk.mytab.MyDocumentActivity;
import com.lanvitia.peopledesk.mytab.MyLeaveListActivity;
import com.lanvitia.peopledesk.mytab.MyWeekOffListActivity;
import com.lanvitia.peopledesk.mytab.PayslipListActivity;
import com.lanvitia.peopledesk.mytab.VisitingCardActivity;
import com.lanvitia.peopledesk.mytab.WorkDocsActivity;
import com.lanvitia.peopledesk.mytab.WorkInfoActivity;
import com.lanvitia.peopledesk.mytab.dailyactivity.DailyActivityListActivity;
import com.lanvitia.peopledesk.mytab.itdeclaration.ITDeclarationHomeActivity;
import com.lanvitia.peopledesk.mytab.kycdetails.KycBottomSheetDialog;
import com.lanvitia.peopledesk.mytab.kycdetails.KycDetailsActivity;
import com.lanvitia.peopledesk.mytab.myassets.MyAssetActivity;
import com.lanvitia.peopledesk.tasks.surveys.SurveysActivity;
import com.lanvitia.peopledesk.teamleader.TeamLeaderActivity;
import com.lanvitia.peopledesk.teamleader.approval.abscond.AbscondListActivity;
import com.lanvitia.peopledesk.teamleader.approval.absent.AbsentApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.asset.AssetListActivity;
import com.lanvitia.peopledesk.teamleader.approval.attendance.AttendanceApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.claims.ClaimsApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.compoff.CompOffApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.customiamoff.CustomIAmOffApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.documentrequest.DocumentRequestApprovalListActivity;
import com.lanvitia.peopledesk.teamleader.approval.employeeMapping.EmpMappingApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.holiday.HolidayApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.leave.LeavesActivity;
import com.lanvitia.peopledesk.teamleader.approval.marketoff.MarketOffApprovalListActivity;
import com.lanvitia.peopledesk.teamleader.approval.overtime.OverTimeApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.profilepicture.ProfilePictureActivity;
import com.lanvitia.peopledesk.teamleader.approval.regularize.RegularizeApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.seperation.SeperationApprovalListActivity;
import com.lanvitia.peopledesk.teamleader.approval.sessions.SessionAttendanceListActivity;
import com.lanvitia.peopledesk.teamleader.approval.shiftallocation.ShiftApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.shiftroaster.ShiftRosterApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.shuffle.ShuffleApprovalActivity;
import com.lanvitia.peopledesk.teamleader.approval.weekoff.WeekOffApprovalActivity;
import com.lanvitia.peopledesk.teamleader.behalf.BehalfAttendanceActivity;
import com.lanvitia.peopledesk.teamleader.behalf.BehalfLeaveActivity;
import com.lanvitia.peopledesk.teamleader.behalf.BehalfResetPasswordActivity;
import com.lanvitia.peopledesk.teamleader.behalf.BehalfSeperationActivity;
import com.lanvitia.peopledesk.teamleader.behalf.BehalfShiftActivity;
import com.lanvitia.peopledesk.teamleader.behalf.customiamoff.CustomIAmOffBehalfActivity;
import com.lanvitia.peopledesk.teamleader.behalf.temporaryassosiated.AssociatesListActivity;
import com.lanvitia.peopledesk.teamleader.employeedetails.EmployeeDetailsApprovalListActivity;
import com.lanvitia.peopledesk.teamleader.mobiledashboard.MobileDashboardActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.MyShiftActivity;
import com.lanvitia.peopledesk.workprofile.WorkProfileActivity;
import com.lanvitia.peopledesk.workprofile.WorkProfileDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the two fields below are shared by all callers and keep their values
 * between calls.
 */
public class ProjectUtils {

    /**
     * Index of the session to show next, written only by checkFlow and handed back as the second
     * element of checkSession's result; -1 means no next session. It is not reset at the start of
     * checkSession, so a value from an earlier call survives when no checkFlow branch writes it.
     */
    private static int nextSessionPosition = -1;
    /**
     * "STOP" or "GO" once checkFlow has set it. It is read only right after checkFlow returns
     * false, and both of checkFlow's false returns set it first, so checkSession always sees the
     * value from that same call.
     */
    private static String nextSessionStatus = "";

    //CheckSession
    public static int[] checkSession(List<DashboardResult.Session> mSessions) {
        // Evaluates sessions from last to first, overwriting sessionPos on each pass. When the
        // loop reaches index 0 the first result is 0 if checkFlow accepts session 0, and -1
        // otherwise; a STOP break also gives -1. Example with two sessions, session 1 not yet open
        // and session 0 checked in and out: i=1 sets next=-1 with GO; i=0 sets next=1 with STOP
        // and breaks. The result is {-1, 1}.
        Calendar calendarNow = Calendar.getInstance();
        NativeUtils.ErrorLog("calendarNow", calendarNow.getTime().toString());
        // For an empty list this is -1, so the loop does not run and the result is {-1,
        // nextSessionPosition as left by earlier calls}.
        int last = mSessions.size() - 1;
        int sessionPos = -1;
        for (int i = last; i >= 0; i--) {
            if (checkFlow(mSessions.get(i), calendarNow, i, last)) {
                sessionPos = i;
            } else {
                // STOP comes only from a session that was checked out and is not the last one.
                // Earlier sessions are then not evaluated, and nextSessionPosition keeps pointing
                // at the session after the finished one.
                if (nextSessionStatus.equals("STOP")) {
                    sessionPos = -1;
                    break;
                } else {
                    // GO means this session's window has not opened yet, so the walk continues;
                    // earlier sessions may overwrite nextSessionPosition.
                    sessionPos = -1;
                }
            }
        }
        return new int[]{sessionPos, nextSessionPosition};
    }

    /**
     * Returns true when the session should count as current. That holds whenever now is at or
     * after the scheduled check-in minus its early grace, unless the session is both checked in
     * and checked out and is not the last one. Before the window it returns true only for an open
     * shift. Each false return also sets nextSessionPosition and nextSessionStatus.
     */
    public static boolean checkFlow(DashboardResult.Session mSession, Calendar calendarNow, int session_pos, int sessions_last) {
        Calendar checkIn = Calendar.getInstance();
        Calendar checkOut = Calendar.getInstance();
        Calendar checkInStartTime = Calendar.getInstance();
        Calendar checkInEndTime = Calendar.getInstance();

        // A parse failure is only printed, so that calendar keeps the current time. A bad check-in
        // string therefore puts the start at now minus the early grace, which always lands in the
        // at-or-after branch.
        try {
            checkIn.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckInTime()));
            checkInStartTime.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckInTime()));
            checkInEndTime.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckInTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            checkOut.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckOutTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("checkIn", checkIn.getTime().toString());
        NativeUtils.ErrorLog("checkOut", checkOut.getTime().toString());
        // Grace values are seconds. Check-in 09:00:00 with an early grace of 900 gives a start of
        // 08:45:00, and with a late grace of 300 gives an end of 09:05:00.
        checkInStartTime.add(Calendar.SECOND, -mSession.getEarlyGraceTime());
        checkInEndTime.add(Calendar.SECOND, mSession.getLateGraceTime());
        NativeUtils.ErrorLog("checkInStartTime", checkInStartTime.getTime().toString());
        NativeUtils.ErrorLog("checkInEndTime", checkInEndTime.getTime().toString());
        NativeUtils.ErrorLog("compare", calendarNow.compareTo(checkInStartTime) + "");
        // Only the start of the window is used for this decision; being past the late-grace end
        // still counts as inside.
        if (calendarNow.compareTo(checkInStartTime) >= 0) {//Greater or Equals to check in start time
            // When the check-in flag is not 1, control falls to the final return true below, so
            // the session still counts as current.
            if (checkCheckInEnable(mSession)) {
                NativeUtils.ErrorLog("checkCheckInEnable", "true");
                // Already checked in: the session stays current unless check-out is enabled and
                // done.
                if (isCheckedIn(mSession)) {
                    NativeUtils.ErrorLog("isCheckedIn", "true");
                    //checkout flow
                    if (checkCheckOutEnable(mSession)) {
                        // Only this branch, where both check-out is enabled and the user has
                        // checked out, can end the session's claim to be current.
                        if (isCheckedOut(mSession)) {
                            NativeUtils.ErrorLog("isCheckedOut", "true");
                            // The last session stays current after check-out, and there is no
                            // session after it.
                            if (session_pos == sessions_last) {
                                nextSessionPosition = -1;
                                nextSessionStatus = "STOP";
                                return true;
                            } else {
                                // A finished earlier session hands over to the following index and
                                // returns false with STOP, which makes checkSession stop walking.
                                nextSessionPosition = session_pos + 1;
                                nextSessionStatus = "STOP";
                                return false;
                            }
                        } else {
                            NativeUtils.ErrorLog("isCheckedOut", "false");
                        }
                    }
                    // Checked in but not checked out, or check-out disabled: the session is still
                    // the active one.
                    return true;
                } else {
                    NativeUtils.ErrorLog("isCheckedIn", "false");
                }
            } else {
                NativeUtils.ErrorLog("checkCheckInEnable", "false");
            }
            // Inside the window but not yet checked in, or check-in disabled, still counts as
            // current.
            return true;
        } else {//Before Check In
            // An open-shift session is current even before its window, and nextSessionPosition is
            // left unchanged.
            if (mSession.getOpenShiftFlag() == 1) {
                NativeUtils.ErrorLog("isOpenShiftEnable", "true");
                return true;
            }
            // Index 0 always points at itself, including in a one-session list where it is also
            // the last. The last index of a longer list points nowhere. Any middle index points at
            // itself. With three sessions, index 1 gives 1 and index 2 gives -1.
            if (session_pos == 0) {
                nextSessionPosition = session_pos;
            } else {
                if (session_pos == sessions_last) {
                    nextSessionPosition = -1;
                } else {
                    nextSessionPosition = session_pos;
                }
            }
            nextSessionStatus = "GO";
            return false;
        }
    }

    /**
     * Places now against the check-in window from check-in minus early grace to check-in plus late
     * grace. Check-in 09:00 with early 600 and late 300: 08:50 gives BEFORE, 08:55:01 gives START,
     * 09:05:00 gives START and 09:05:01 gives AFTER.
     */
    public static String checkCheckInTime(DashboardResult.Session mSession, Calendar calendarNow) {
        Calendar checkIn = Calendar.getInstance();
        Calendar checkInStartTime = Calendar.getInstance();
        Calendar checkInEndTime = Calendar.getInstance();
        // A parse failure leaves these calendars at the moment they were created.
        try {
            checkIn.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckInTime()));
            checkInStartTime.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckInTime()));
            checkInEndTime.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckInTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("checkIn", checkIn.getTime().toString());
        checkInStartTime.add(Calendar.SECOND, -mSession.getEarlyGraceTime());
        checkInEndTime.add(Calendar.SECOND, mSession.getLateGraceTime());

        NativeUtils.ErrorLog("checkInStartTime", checkInStartTime.getTime().toString());
        NativeUtils.ErrorLog("checkInEndTime", checkInEndTime.getTime().toString());
        NativeUtils.ErrorLog("compare", (calendarNow.compareTo(checkInStartTime)) + "");
        // This test runs first, so a tie with the start returns BEFORE. When the next test is
        // reached, its left half is already known to hold.
        if (calendarNow.compareTo(checkInStartTime) <= 0) {
            return "BEFORE";
        } else if (calendarNow.compareTo(checkInStartTime) >= 0 && calendarNow.compareTo(checkInEndTime) <= 0) {
            return "START";
        }
        return "AFTER";
    }

    /**
     * Same classification as checkCheckInTime, but around the scheduled check-out and using the
     * check-out early and late grace seconds.
     */
    public static String checkCheckOutTime(DashboardResult.Session mSession, Calendar calendarNow) {
        Calendar checkOut = Calendar.getInstance();
        Calendar checkOutStartTime = Calendar.getInstance();
        Calendar checkOutEndTime = Calendar.getInstance();
        try {
            checkOut.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckOutTime()));
            checkOutStartTime.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckOutTime()));
            checkOutEndTime.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckOutTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("checkOut", checkOut.getTime().toString());
        checkOutStartTime.add(Calendar.SECOND, -mSession.getCheckoutEarlyGraceTime());
        checkOutEndTime.add(Calendar.SECOND, mSession.getCheckoutLateGraceTime());
        NativeUtils.ErrorLog("checkOutStartTime", checkOutStartTime.getTime().toString());
        NativeUtils.ErrorLog("checkOutEndTime", checkOutEndTime.getTime().toString());
        NativeUtils.ErrorLog("compare", (calendarNow.compareTo(checkOut)) + "");
        // A tie with the start again counts as BEFORE, and the end is inclusive for START.
        if (calendarNow.compareTo(checkOutStartTime) <= 0) {
            return "BEFORE";
        } else if (calendarNow.compareTo(checkOutStartTime) >= 0 && calendarNow.compareTo(checkOutEndTime) <= 0) {
            return "START";
        }
        return "AFTER";
    }

    /**
     * Measures from the actual checked-in time, not the scheduled check-in time, up to
     * calendarNow, and formats the gap with getDurationInString.
     */
    public static String checkInOutDuration(Calendar calendarNow, DashboardResult.Session mSession) {
        Calendar checkIn = Calendar.getInstance();
        try {
            checkIn.setTime(LanvitiaConstant.commonFormat.parse(mSession.getCheckedInTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = calendarNow.getTimeInMillis() - checkIn.getTimeInMillis();
        return getDurationInString(diff);
    }

    /**
     * Returns calendarNow minus the parsed time in milliseconds, which is positive once that time
     * has passed. If parsing fails, the result is calendarNow minus the moment this calendar was
     * created.
     */
    public static long getTimeDifference(Calendar calendarNow, String mSession) {
        Calendar checkoutTime = Calendar.getInstance();
        try {
            checkoutTime.setTime(LanvitiaConstant.commonFormat.parse(mSession));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = calendarNow.getTimeInMillis() - checkoutTime.getTimeInMillis();
        return diff;
    }

    /**
     * Returns the first argument minus the second in milliseconds, so the order matters. With a
     * from of 10:30 and a to of 09:00 on the same day the result is 5,400,000. A null or empty
     * argument gives 0.
     */
    public static long getTimeDifference(String fromTime, String toTime) {
        if (fromTime != null && toTime != null && !fromTime.isEmpty() && !toTime.isEmpty()) {
            Calendar fromCal = Calendar.getInstance();
            Calendar toCal = Calendar.getInstance();
            try {
                fromCal.setTime(LanvitiaConstant.commonFormat.parse(fromTime));
                toCal.setTime(LanvitiaConstant.commonFormat.parse(toTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = fromCal.getTimeInMillis() - toCal.getTimeInMillis();
            return diff;
        } else {
            return 0;
        }
    }

    /**
     * Builds text such as "1 hr 31 mins". Each unit is taken from the whole span and then wrapped:
     * minutes mod 60, hours mod 24, and days mod 30 once they exceed 30. Zero parts are left out,
     * so the result can be "" and can end with a space when the minute part is zero.
     */
    public static String getDurationInString(long diff) {
        String string = "";
        // This extra minute makes the shown minutes one higher than the truncated count. For
        // example, 90 minutes (5,400,000 ms) becomes 91 minutes and reads "1 hr 31 mins", and a
        // zero gap reads "1 min". A gap of -120,000 becomes -60,000, so every part is zero or
        // below and the text is "".
        diff = diff + 60000;
        int day = (int) TimeUnit.MILLISECONDS.toDays(diff);
        int hour = (int) TimeUnit.MILLISECONDS.toHours(diff);
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(diff);
        if (min > 59)
            min = min % 60;
        if (hour > 23)
            hour = hour % 24;
        // 31 days reads as 1 day, but exactly 30 stays 30 because the test is strictly greater.
        if (day > 30)
            day = day % 30;
        if (day > 0) {
            if (day > 1)
                string = string + day + " days ";
            else
                string = string + day + " day ";
        }
        if (hour > 0) {
            if (hour > 1)
                string = string + hour + " hrs ";
            else
                string = string + hour + " hr ";
        }
        if (min > 0) {
            if (min > 1)
                string = string + min + " mins";
            else
                string = string + min + " min";
        }
        return string;
    }

    /**
     * Drops days, puts the wrapped hours and minutes on today's Calendar, and formats that with
     * commonShortTimeFormat. A 2 h 30 m gap (9,000,000 ms) gives the formatted 02:30 plus " Hrs".
     * Only hour values above 1 get the plural suffix, so 0 h 45 m ends in " Hr".
     */
    public static String getDurationInTimeString(long diff) {
        int hour = (int) TimeUnit.MILLISECONDS.toHours(diff);
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(diff);
        if (min > 59)
            min = min % 60;
        if (hour > 23)
            hour = hour % 24;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);

        String string = LanvitiaConstant.commonShortTimeFormat.format(cal.getTime());
        string = string + (hour > 1 ? " Hrs" : " Hr");
        return string;

    }

    /**
     * Reads an "H:M:S" string: "01:30:15" gives 3,600,000 + 1,800,000 + 15,000 = 5,415,000 ms.
     * Fewer than three parts give 0, parts after the third are ignored, and a non-numeric part
     * throws NumberFormatException. A null argument throws at isEmpty.
     */
    public static long getTimeStringToMilliSec(String timeString) {
        long totalDuration = 0L;
        if (!timeString.isEmpty()) {
            String[] timeStringArray = timeString.split(":");
            if (timeStringArray.length >= 3) {
                totalDuration = totalDuration + TimeUnit.HOURS.toMillis(Long.parseLong(timeStringArray[0]));
                totalDuration = totalDuration + TimeUnit.MINUTES.toMillis(Long.parseLong(timeStringArray[1]));
                totalDuration = totalDuration + TimeUnit.SECONDS.toMillis(Long.parseLong(timeStringArray[2]));
            }
        }
        return totalDuration;
    }

    /**
     * Parses both times with commonTimeFormat and adds grace_time seconds to from. It returns
     * "Late by <br>" plus the duration only when the check-in is strictly after that limit, and ""
     * otherwise. With a from of 09:00:00, grace "300" and a time of 09:20:00, the limit is 09:05,
     * the gap is 15 minutes, and the text is "Late by <br>16 mins" because of
     * getDurationInString's added minute. A non-integer grace_time throws NumberFormatException.
     */
    public static String getCheckInDuration(String from, String time, String grace_time) {
        Calendar fromCal = Calendar.getInstance();
        Calendar checkIn = Calendar.getInstance();

        try {
            fromCal.setTime(LanvitiaConstant.commonTimeFormat.parse(from));
            checkIn.setTime(LanvitiaConstant.commonTimeFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("checkIn", checkIn.getTime().toString());
        fromCal.add(Calendar.SECOND, Integer.parseInt(grace_time));

        if (checkIn.compareTo(fromCal) > 0) {
            long diff = checkIn.getTimeInMillis() - fromCal.getTimeInMillis();
            return "Late by <br>" + getDurationInString(diff);
        }
        return "";
    }

    /**
     * Without any grace, returns "Early by <br>" and the gap when the check-out time is strictly
     * before from, and "" otherwise. With a from of 18:00 and a time of 17:30 the text is "Early
     * by <br>31 mins".
     */
    public static String getCheckOutDuration(String from, String time) {
        Calendar fromCal = Calendar.getInstance();
        Calendar checkOut = Calendar.getInstance();

        try {
            checkOut.setTime(LanvitiaConstant.commonTimeFormat.parse(time));
            fromCal.setTime(LanvitiaConstant.commonTimeFormat.parse(from));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("checkIn", checkOut.getTime().toString());
        if (checkOut.compareTo(fromCal) < 0) {
            long diff = fromCal.getTimeInMillis() - checkOut.getTimeInMillis();
            return "Early by <br>" + getDurationInString(diff);
        }
        return "";
    }

    /**
     * This and the three checks after it treat only the value 1 as set; 0 or any other value reads
     * as false.
     */
    public static boolean checkCheckInEnable(DashboardResult.Session mSession) {
        boolean status = false;
        if (mSession.getCheckInFlag() == 1) {
            status = true;
        }
        return status;
    }

    public static boolean checkCheckOutEnable(DashboardResult.Session mSession) {
        boolean status = false;
        if (mSession.getCheckOutFlag() == 1) {
            status = true;
        }
        return status;
    }

    public static boolean isCheckedIn(DashboardResult.Session mSession) {
        boolean status = false;
        if (mSession.getCheckedInflag() == 1) {
            status = true;
        }
        return status;
    }

    public static boolean isCheckedOut(DashboardResult.Session mSession) {
        boolean status = false;
        if (mSession.getCheckedOutFlag() == 1) {
            status = true;
        }
        return status;
    }

    /**
     * Break status is checked one value per method: 0 for isBreakDisable, 1 for isBreakIn and 2
     * for isBreakOut. Any other value makes all three return false.
     */
    public static boolean isBreakDisable(DashboardResult.Dashboard mDashboard) {
        return mDashboard.getBreak().getBreakStatus() == 0;
    }

    public static boolean isBreakIn(DashboardResult.Dashboard mDashboard) {
        return mDashboard.getBreak().getBreakStatus() == 1;
    }

    public static boolean isBreakOut(DashboardResult.Dashboard mDashboard) {
        return mDashboard.getBreak().getBreakStatus() == 2;
    }

    /**
     * Opens the screen, browser or external app named by a page key. Positional strings are 0 for
     * page, 1 for from, 2 for url, 3 for data and 4 for name or a case-specific extra, plus 5 to 7
     * for internal web pages; a missing position reads as "". val carries a numeric id for the
     * cases that need one. An unknown page leaves the intent null, so nothing happens. Any
     * exception, including one raised when the activity starts, is printed and swallowed.
     */
    public static void redirect(Activity mActivity, int regularize_type, int val, String... valueString) {
        Intent intent = null;
        String page = valueString.length > 0 ? valueString[0] : "";
        String mFrom = valueString.length > 1 ? valueString[1] : "";
        String url = valueString.length > 2 ? valueString[2] : "";
        String data = valueString.length > 3 ? valueString[3] : "";
        String name = valueString.length > 4 ? valueString[4] : "";
        try {
            // An empty page matches no case. A null first string throws here, inside the try, and
            // is only printed.
            switch (page) {
                case "my_team":
                    intent = new Intent(mActivity, TeamLeaderActivity.class);
                    break;
                case "chat":
                    intent = new Intent(mActivity, ChatSurveyActivity.class);
                    // val is passed on as the survey id.
                    intent.putExtra("SURVEY_ID", val);
                    break;
                case "survey":
                    intent = new Intent(mActivity, SurveysActivity.class);
                    intent.putExtra("SURVEY_ID", val);
                    intent.putExtra("FROM", mFrom);
                    break;
                case "my_attendance":
                case "attendance":
                    intent = new Intent(mActivity, MyAttendanceActivity.class);
                    break;
                case "my_shift":
                    intent = new Intent(mActivity, MyShiftActivity.class);
                    break;
                case "mark_attendance":
                    intent = new Intent(mActivity, MarkAttendanceActivity.class);
                    intent.putExtra("EMP_REF_ID", LanvitiaApplication.lanvitiaSessionManager.getEmployeeRefId());
                    break;
                case "announcement":
                    intent = new Intent(mActivity, AnnouncementActivity.class);
                    break;
                case "announcement_detail":
                    intent = new Intent(mActivity, AnnouncementDetailsActivity.class);
                    intent.putExtra("ANNOUNCEMENT_ID", val);
                    break;
                case "payslip":
                    intent = new Intent(mActivity, PayslipListActivity.class);
                    intent.putExtra("SIGNATURE_FLAG", 0);
                    intent.putExtra("SIGNATURE_TITLE", "");
                    intent.putExtra("FROM", mFrom);
                    break;
                case "verify_mobile":
                    intent = new Intent(mActivity, FirstTimeMobileActivity.class);
                    intent.putExtra("FROM", mFrom);
                    intent.putExtra("TYPE", true);
                    // data holds the mobile number, and position 4, when present, the country
                    // code.
                    if (!data.isEmpty())
                        intent.putExtra("MOBILE", data);
                    if (valueString.length > 4)
                        intent.putExtra("COUNTRY_CODE", valueString[4]);
                    break;
                case "verify_email":
                    intent = new Intent(mActivity, FirstTimeMobileActivity.class);
                    intent.putExtra("FROM", mFrom);
                    intent.putExtra("TYPE", false);
                    if (!data.isEmpty())
                        intent.putExtra("EMAIL", data);
                    break;
                case "refermax":
                    // Builds a JSON payload from stored employee and company preferences,
                    // Base64-encodes it with DEFAULT flags and appends it directly to url. A JSON
                    // error is only printed, and whatever fields were added still go out.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("source", "inedge");
                        object.put("source_id", LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_emp_id"));
                        object.put("domain", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskcompany_url", ""));
                        object.put("full_domain", LanvitiaPreferenceManager.getString("com_lanvitia_people_deskapp_domain", ""));
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    intent = new Intent(mActivity, WebViewForAUrl.class);
                    intent.putExtra("TYPE", "REFER");
                    intent.putExtra("URL", url + Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT));
                    break;
                case "refer_friend":
                    // Shares url as plain text, targeting WhatsApp when it is installed and
                    // otherwise letting the system choose the app.
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    intent.setType("text/plain");
                    if (NativeUtils.isAppInstalled(mActivity, "com.whatsapp")) {
                        intent.setPackage("com.whatsapp");
                    }
                    break;
                case "holidays":
                    intent = new Intent(mActivity, HolidaysActivity.class);
                    break;
                case "policies":
                    intent = new Intent(mActivity, PoliciesActivity.class);
                    break;
                case "leaves":
                    intent = new Intent(mActivity, MyLeaveListActivity.class);
                    if (!data.isEmpty())
                        intent.putExtra("TITLE", data);
                    break;
                case "claims":
                    intent = new Intent(mActivity, MyClaimsListActivity.class);
                    if (!data.isEmpty())
                        intent.putExtra("TITLE", data);
                    break;
                case "weekoff":
                    intent = new Intent(mActivity, MyWeekOffListActivity.class);
                    if (!data.isEmpty())
                        intent.putExtra("TITLE", data);
                    break;
                case "work_info":
                    intent = new Intent(mActivity, WorkInfoActivity.class);
                    if (!data.isEmpty())
                        intent.putExtra("TITLE", data);
                    break;
                case "document":
                    intent = new Intent(mActivity, MyDocumentActivity.class);
                    if (!data.isEmpty())
                        intent.putExtra("TITLE", data);
                    break;
                case "asset":
                    intent = new Intent(mActivity, MyAssetActivity.class);
                    if (!data.isEmpty())
                        intent.putExtra("TITLE", data);
                    break;
                case "it_declaration":
                    intent = new Intent(mActivity, ITDeclarationHomeActivity.class);
                    if (!data.isEmpty())
                        intent.putExtra("TITLE", data);
                    break;
                case "daily_activity":
                    intent = new Intent(mActivity, DailyActivityListActivity.class);
                    if (!data.isEmpty())
                        intent.putExtra("TITLE", data);
                    break;
                case "id_card":
                    intent = new Intent(mActivity, DigitalIDCardActivity.class);
                    break;
                case "visiting_card":
                    intent = new Intent(mActivity, VisitingCardActivity.class);
                    break;
                case "work_documents":
                    intent = new Intent(mActivity, WorkDocsActivity.class);
                    break;
                case "work_profile":
                    String work_verify_flag = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details", "com_lanvitia_people_deskemp_wp_verify_flag");
                    // A verify flag of "1" sends the user through mobile verification first, with
                    // FROM set to WORK_PROFILE, instead of opening the work profile directly.
                    if (work_verify_flag.equalsIgnoreCase("1")) {
                        intent = new Intent(mActivity, FirstTimeMobileActivity.class);
                        intent.putExtra("FROM", "WORK_PROFILE");
                        intent.putExtra("TYPE", true);
                        intent.putExtra("MOBILE", "");
                        intent.putExtra("COUNTRY_CODE", "");
                    } else {
                        intent = new Intent(mActivity, WorkProfileActivity.class);
                    }
                    break;
                case "work_profile_detail":
                    intent = new Intent(mActivity, WorkProfileDetailActivity.class);
                    intent.putExtra("FROM", mFrom);
                    // val becomes the section id as a String, and data the section name.
                    intent.putExtra("SectionId", String.valueOf(val));
                    intent.putExtra("SectionName", data);
                    break;
                case "qpedia":
                case "web_external":
                case "external_web":
                case "redirect":
                    // These pages open url in Custom Tabs; intent stays null, so nothing is
                    // started below.
                    intent = null;
                    NativeUtils.openUrlInCustomTabs(mActivity, url);
                    break;
                case "marqet":
                case "web_internal":
                case "internal_web":
                    intent = new Intent(mActivity, WebViewForAUrl.class);
                    // Positions 4 to 7 carry TYPE, Title, DOWNLOAD_FLAG and PATH.
                    // Boolean.parseBoolean makes any value other than "true" (ignoring case) a
                    // false flag.
                    if (valueString.length > 4)
                        intent.putExtra("TYPE", valueString[4]);
                    else
                        intent.putExtra("TYPE", "");

                    if (valueString.length > 5)
                        intent.putExtra("Title", valueString[5]);
                    else
                        intent.putExtra("Title", "");

                    if (valueString.length > 6)
                        intent.putExtra("DOWNLOAD_FLAG", Boolean.parseBoolean(valueString[6]));
                    else
                        intent.putExtra("DOWNLOAD_FLAG", false);

                    if (valueString.length > 7)
                        intent.putExtra("PATH", valueString[7]);
                    else
                        intent.putExtra("PATH", "");

                    intent.putExtra("URL", url);
                    break;
                case "email":
                    // A mailto SENDTO intent limits the choice to email apps. url is the
                    // recipient, data the subject and position 4 the body.
                    intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url});//Recipient
                    if (!data.isEmpty())
                        intent.putExtra(Intent.EXTRA_SUBJECT, data);//Subject
                    if (valueString.length > 4)
                        intent.putExtra(Intent.EXTRA_TEXT, valueString[4]);//Body
                    break;
                case "app_package":
                    // Here url is a package name. When the installed package has no launch
                    // activity, getLaunchIntentForPackage returns null; the exception from
                    // addFlags is caught below and nothing opens. A missing package opens its
                    // store listing instead.
                    if (NativeUtils.isAppInstalled(mActivity, url)) {
                        intent = mActivity.getPackageManager().getLaunchIntentForPackage(url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = null;
                        NativeUtils.launchMarketByPackageName(mActivity, url);
                    }
                    break;
                case "youtube":
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Prefers the YouTube app when it is installed, with a full-screen hint;
                    // otherwise any handler for the URL may open it.
                    if (NativeUtils.isAppInstalled(mActivity, "com.google.android.youtube")) {
                        intent.setPackage("com.google.android.youtube");
                        intent.putExtra("force_fullscreen", true);
                    }
                    break;
                case "view_url":
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    break;
                case "kyc":
                    // KYC needs a server round trip first, so no intent is started here;
                    // callKycDetails shows its own UI.
                    intent = null;
                    callKycDetails(mActivity);
                    break;
                case "shift_req_approval":
                case "change_shift_approval":
                case "remove_shift_approval":
                    intent = new Intent(mActivity, ShiftRosterApprovalActivity.class);
                    // All three shift approval keys share one screen, which receives the page key
                    // as TYPE.
                    intent.putExtra("TYPE", page);
                    break;
                case "digital_supervisor":
                    intent = new Intent(mActivity, DigitalSupervisorActivity.class);
                    break;
                case "tl_activity":
                case "tl_approvals":
                case "tl_shift_rostering":
                case "tl_alertness_check":
                case "tl_on_behalf":
                case "tl_session_attendance":
                case "tl_notification":
                    intent = new Intent(mActivity, TeamLeaderActivity.class);
                    // Each team-leader key opens the same screen, which receives the page key as
                    // TYPE.
                    intent.putExtra("TYPE", page);
                    break;
                case "overtime_compoff":
                    intent = new Intent(mActivity, ApplyLeaveActivity.class);
                    intent.putExtra("UPDATE_DASHBOARD", "UPDATE_DASHBOARD");
                    // For this page url carries the default date, not a web address.
                    intent.putExtra("DEFAULT_DATE", url);
                    intent.putExtra("PAGE_TYPE", page);
                    break;
                case "tl_dashboard":
                    intent = new Intent(mActivity, MobileDashboardActivity.class);
                    break;
                case "insurance_card":
                    intent = new Intent(mActivity, MyDocumentActivity.class);
                    // data is the option type and name the display name; the URL extra depends on
                    // whether data is "year".
                    intent.putExtra("OPTION_TYPE", data);
                    intent.putExtra("NAME", name);
                    if (data.equals("year"))
                        intent.putExtra("URL", page);
                    else
                        intent.putExtra("URL", url);
                    break;
                case "incident_management":
                    intent = new Intent(mActivity, IncidentManagementActivity.class);
                    break;
            }
            if (intent != null) {
                // A positive regularize_type is used as the request code, so the calling activity
                // gets the result back in onActivityResult.
                if (regularize_type > 0)
                    mActivity.startActivityForResult(intent, regularize_type);
                else
                    mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an approval or on-behalf key to its screen. A few keys also pass data as TITLE, and
     * custom_imoff passes id as ID. "custom_imoff" opens the approval screen, while
     * "custom_im_off" opens the on-behalf screen. A null approve_type throws at the first
     * comparison, since nothing here catches it.
     */
    public static void redirectApproveOnBehalf(Activity mContext, String approve_type, String data, Integer id) {
        if (approve_type.equals("attendance_approval")) {
            mContext.startActivity(new Intent(mContext, AttendanceApprovalActivity.class));
        } else if (approve_type.equals("overtime_approval")) {
            mContext.startActivity(new Intent(mContext, OverTimeApprovalActivity.class));
        } else if (approve_type.equals("regularization_approval")) {
            mContext.startActivity(new Intent(mContext, RegularizeApprovalActivity.class));
        } else if (approve_type.equals("leave_approval")) {
            mContext.startActivity(new Intent(mContext, LeavesActivity.class));
        } else if (approve_type.equals("claim_approval")) {
            mContext.startActivity(new Intent(mContext, ClaimsApprovalActivity.class));
        } else if (approve_type.equals("profile_picture")) {
            mContext.startActivity(new Intent(mContext, ProfilePictureActivity.class));
        } else if (approve_type.equals("onbehalf_attendance")) {
            mContext.startActivity(new Intent(mContext, BehalfAttendanceActivity.class));
        } else if (approve_type.equals("weekoff")) {
            mContext.startActivity(new Intent(mContext, WeekOffApprovalActivity.class));
        } else if (approve_type.equals("assets")) {
            mContext.startActivity(new Intent(mContext, AssetListActivity.class));
        } else if (approve_type.equals("shuffle")) {
            mContext.startActivity(new Intent(mContext, ShuffleApprovalActivity.class));
        } else if (approve_type.equals("onbehalf_leave")) {
            mContext.startActivity(new Intent(mContext, BehalfLeaveActivity.class));
        } else if (approve_type.equals("marketoff")) {
            mContext.startActivity(new Intent(mContext, MarketOffApprovalListActivity.class));
        } else if (approve_type.equals("holidayoff")) {
            mContext.startActivity(new Intent(mContext, HolidayApprovalActivity.class));
        } else if (approve_type.equals("absentoff")) {
            mContext.startActivity(new Intent(mContext, AbsentApprovalActivity.class));
        } else if (approve_type.equals("on_behalf_separation")) {
            mContext.startActivity(new Intent(mContext, BehalfSeperationActivity.class));
        } else if (approve_type.equals("separation_approval")) {
            mContext.startActivity(new Intent(mContext, SeperationApprovalListActivity.class));
        } else if (approve_type.equals("emp_mapping")) {
            mContext.startActivity(new Intent(mContext, EmpMappingApprovalActivity.class));
        } else if (approve_type.equals("compensate")) {
            mContext.startActivity(new Intent(mContext, CompOffApprovalActivity.class));
        } else if (approve_type.equals("on_behalf_temporary_associates")) {
            mContext.startActivity(new Intent(mContext, AssociatesListActivity.class));
        } else if (approve_type.equals("session_attendance_approval")) {
            mContext.startActivity(new Intent(mContext, SessionAttendanceListActivity.class));
        } else if (approve_type.equals("abscond")) {
            mContext.startActivity(new Intent(mContext, AbscondListActivity.class));
        } else if (approve_type.equals("on_behalf_shift")) {
            mContext.startActivity(new Intent(mContext, BehalfShiftActivity.class));
        } else if (approve_type.equals("onbehalf_shift_approval")) {
            mContext.startActivity(new Intent(mContext, ShiftApprovalActivity.class));
        } else if (approve_type.equals("employee_details")) {
            Intent intent = new Intent(mContext, EmployeeDetailsApprovalListActivity.class);
            intent.putExtra("TITLE", data);
            mContext.startActivity(intent);
        } else if (approve_type.equals("reset_password")) {
            Intent intent = new Intent(mContext, BehalfResetPasswordActivity.class);
            intent.putExtra("TITLE", data);
            mContext.startActivity(intent);
        } else if (approve_type.equals("document_request_approval")) {
            Intent intent = new Intent(mContext, DocumentRequestApprovalListActivity.class);
            intent.putExtra("TITLE", data);
            mContext.startActivity(intent);
        } else if (approve_type.equals("custom_imoff")) {
            Intent intent = new Intent(mContext, CustomIAmOffApprovalActivity.class);
            intent.putExtra("TITLE", data);
            intent.putExtra("ID", id);
            mContext.startActivity(intent);
        } else if (approve_type.equals("custom_im_off")) {
            Intent intent = new Intent(mContext, CustomIAmOffBehalfActivity.class);
            intent.putExtra("TITLE", data);
            mContext.startActivity(intent);
        } else if (approve_type.equals("doj_approval")) {
            mContext.startActivity(new Intent(mContext, DOJConfirmationActivity.class));
        } else {
            // An unmatched key is tried as a redirect page key, with an empty from and url, val 0
            // and a plain startActivity.
            redirect(mContext, 0, 0, approve_type, "", "");
        }
    }

    /**
     * Sends a click event to api/event_log and does not wait for the outcome: no progress dialog
     * is passed and both callbacks are empty. JSON errors are printed, and the partial object is
     * still sent.
     */
    public static void callEventLog(Activity mActivity, String type, String subType, String typeId, String clickType, String... btnText) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("sub_type", subType);
            object.put("type_id", typeId);
            object.put("click_type", clickType);
            object.put("NO_ALERT", "NO_ALERT");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LanvitiaRestDataHelper restDataHelper = new LanvitiaRestDataHelper(mActivity);
        try {
            restDataHelper.postEnData(new String[]{"api/event_log"}, object, null, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String responseStr) {

                }

                @Override
                public void onFailure(String failureMessage, String errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A logged-in user gets the dashboard as a new task with the back stack cleared;
     * FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK. Anyone else
     * gets the login screen pushed normally. Both paths return true.
     */
    public static boolean redirectLogin(Context context) {
        if (NativeUtils.isLogin()) {
            Intent intent = new Intent(context, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
    }

    /**
     * Resolves the folder through getOutputMediaFile with an empty name and deletes its direct
     * children only. A subfolder that still has content is not removed, because File.delete fails
     * on a non-empty directory. When the folder cannot be created, getOutputMediaFile returns null
     * and the isDirectory call throws.
     */
    public static void deleteFilesInDir(Context mContext, String mFilePath) {
        File mediaFile = ProjectUtils.getOutputMediaFile(mContext, "", mFilePath);
        if (mediaFile.isDirectory()) {
            String[] children = mediaFile.list();
            for (int i = 0; i < children.length; i++) {
                new File(mediaFile, children[i]).delete();
            }
        }
    }

    /**
     * Builds a File for name inside mFolderPath and creates the folder when it is missing, but
     * does not create the file itself. It returns null only when mkdirs fails. mFolderPath is
     * appended without a separator, so it needs a leading "/": a folder "/Payslips" and name
     * "a.pdf" give base/Payslips/a.pdf.
     */
    public static File getOutputMediaFile(Context mContext, String name, String mFolderPath) {
        // Create a media file name
        String filename;
        String mFilePath;
        // From Android 10 the base is the app's own external files folder, which needs no storage
        // permission; earlier versions use the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mFilePath = mContext.getExternalFilesDir(null).getAbsolutePath();
            filename = mFilePath + mFolderPath;
        } else {
            mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            filename = mFilePath + mFolderPath;
        }
        File mediaStorageDir = new File(filename);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
            File mediaFile;
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + name);
            return mediaFile;
        }
        return new File(mediaStorageDir.getPath() + File.separator + name);
    }

    /**
     * Saves a stream as a file under Downloads through MediaStore. RELATIVE_PATH is an Android 10
     * column, so this needs API 29 or higher. subFolder is appended without a separator, so it
     * needs a leading "/". The source stream is closed here.
     */
    public static Uri savePDFFile(final Context context, InputStream sourceStream,
                                  final String mimeType, final String displayName, final String subFolder)
            throws IOException {
        String relativeLocation = Environment.DIRECTORY_DOWNLOADS;
        if (!TextUtils.isEmpty(subFolder)) {
            relativeLocation += subFolder;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
        contentValues.put(MediaStore.MediaColumns.TITLE, displayName);
        // MediaStore keeps DATE_ADDED in seconds and DATE_TAKEN in milliseconds, which is why only
        // the first value is divided.
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        final ContentResolver resolver = context.getContentResolver();
        OutputStream stream = null;
        Uri uri = null;
        try {
            // The generic external Files collection accepts any MIME type, so PDFs and other
            // documents can be stored under Downloads.
            final Uri contentUri = MediaStore.Files.getContentUri("external");
            uri = resolver.insert(contentUri, contentValues);
            // Errors during the copy are printed here and then passed on to the outer catch.
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "w");
                 FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                 InputStream source = sourceStream) {
                byte[] buf = new byte[4096];
                int len;
                // Copies in 4 KB chunks until read returns -1 at end of stream.
                while ((len = sourceStream.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Wrapping other exceptions as IOException lets the outer catch remove the
                // inserted row for those failures too.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
            contentValues.clear();
            // Sets IS_PENDING to 0 so the finished entry is visible to other apps.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, contentValues, null, null);
            stream = resolver.openOutputStream(uri);
            if (stream == null) {
                throw new IOException("Failed to get output stream.");
            }
            return uri;
        } catch (IOException e) {
            if (uri != null) {
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(uri, null, null);
            }
            throw e;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Saves a Bitmap under Pictures plus subFolder through MediaStore and returns its content Uri.
     * Like savePDFFile, it relies on RELATIVE_PATH, so it needs API 29 or higher. A null insert
     * result, a null output stream or a failed compress each raise IOException, and the row is
     * then deleted. The stream is closed in finally even after a successful return.
     */
    public static Uri saveBitmap(final Context context, final Bitmap bitmap,
                                 final Bitmap.CompressFormat format, final String mimeType,
                                 final String displayName, final String subFolder) throws IOException {
        String relativeLocation = Environment.DIRECTORY_PICTURES;
        if (!TextUtils.isEmpty(subFolder)) {
            relativeLocation += subFolder;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
        final ContentResolver resolver = context.getContentResolver();
        OutputStream stream = null;
        Uri uri = null;
        try {
            final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = resolver.insert(contentUri, contentValues);
            if (uri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }

            stream = resolver.openOutputStream(uri);
            if (stream == null) {
                throw new IOException("Failed to get output stream.");
            }

            // Quality 95 applies to lossy formats such as JPEG; PNG ignores the quality value.
            if (!bitmap.compress(format, 95, stream)) {
                throw new IOException("Failed to save bitmap.");
            }
            return uri;
        } catch (IOException e) {
            if (uri != null) {
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(uri, null, null);
            }
            throw e;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Posts an empty request to api/kyc_details and hands the loader dialog to the rest helper.
     * When the response parses and its status is true, it shows a bottom sheet listing the
     * returned entries. A false status or an unparseable response calls NativeUtils.successNoAlert
     * instead. Failures are ignored here.
     */
    private static void callKycDetails(Activity activity) {
        Dialog mDialog = LanvitiaProgressDialog.showLoader(activity, false);
        LanvitiaRestDataHelper restDataHelper = new LanvitiaRestDataHelper(activity);
        try {
            final JSONObject data = new JSONObject();
            restDataHelper.postEnData(new String[]{"api/kyc_details"}, data, mDialog, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String responseStr) {
                    Gson gson = new Gson();
                    final KycDetailsResult detailsResult = gson.fromJson(NativeUtils.getJsonReader(responseStr), KycDetailsResult.class);
                    if (detailsResult != null) {
                        if (detailsResult.getStatus()) {
                            KycBottomSheetDialog bottomSheetDialog = new KycBottomSheetDialog(activity, detailsResult.getResponse(), (dialog, which) -> {
                                // which is the index of the tapped entry in the response list.
                                // Only entries with isEdit 1 dismiss the sheet and open the edit
                                // screen with that entry's bank details; other taps leave the
                                // sheet open.
                                if (detailsResult.getResponse().get(which).getIsEdit() == 1) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(activity, KycDetailsActivity.class);
                                    intent.putExtra("BANK_DETAILS", detailsResult.getResponse().get(which).getBankDetails());
                                    activity.startActivity(intent);
                                }
                            });
                            bottomSheetDialog.show();
                        } else {
                            NativeUtils.successNoAlert(activity);
                        }
                    } else {
                        NativeUtils.successNoAlert(activity);
                    }
                }

                @Override
                public void onFailure(String failureMessage, String errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With promptFlag 1, logs a "popup" event and asks for confirmation. OK then logs "yes" and
     * runs the success redirection, while cancel logs "cancel" and runs the failure handling.
     * Without the prompt it logs "click" and redirects at once. Each path therefore sends one or
     * two event logs.
     */
    public static void sliderIntent(Activity mActivity, DashboardResult.Slider mSlider, String type, HomeAdapter.AvailLoanCallbacks availLoanCallbacks) {
        if (mSlider.getPromptFlag() == 1) {
            callEventLog(mActivity, type, mSlider.getBannerType(), mSlider.getTypeId(), "popup");
            NativeUtils.callNativeAlert(mActivity, null, "", mSlider.getPromptMessage(), false, mActivity.getString(R.string.ok), mActivity.getString(R.string.alert_dialog_cancel), new NativeDialogClickListener() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    callEventLog(mActivity, type, mSlider.getBannerType(), mSlider.getTypeId(), "yes");
                    sliderSuccessRedirection(mActivity, mSlider, availLoanCallbacks);
                }

                @Override
                public void onNegative(DialogInterface dialog) {
                    callEventLog(mActivity, type, mSlider.getBannerType(), mSlider.getTypeId(), "cancel");
                    sliderFailureRedirection(mSlider, availLoanCallbacks);
                }
            });
        } else {
            callEventLog(mActivity, type, mSlider.getBannerType(), mSlider.getTypeId(), "click");
            sliderSuccessRedirection(mActivity, mSlider, availLoanCallbacks);
        }
    }

    private static void sliderFailureRedirection(DashboardResult.Slider mSlider, HomeAdapter.AvailLoanCallbacks availLoanCallbacks) {
        // Only the avail and cashe banners react to a cancel, by telling the callbacks; any other
        // or empty banner type does nothing, as does a null callback.
        if (!mSlider.getBannerType().isEmpty()) {
            switch (mSlider.getBannerType()) {
                case "avail":
                case "cashe":
                    if (availLoanCallbacks != null)
                        availLoanCallbacks.cancelLoan(mSlider.getBannerType());
                    break;
            }
        }
    }

    public static void sliderSuccessRedirection(Activity activity, DashboardResult.Slider mSlider, HomeAdapter.AvailLoanCallbacks availLoanCallbacks) {
        // Turns a banner type into a redirect call or a callback; an empty type does nothing. In
        // the redirect calls, the reference sits at position 2, which redirect reads as url.
        if (!mSlider.getBannerType().isEmpty()) {
            switch (mSlider.getBannerType()) {
                case "redirect":
                case "external_web":
                case "web_external":
                    if (!mSlider.getReference().equals("")) {
                        // External banners are skipped when the reference is empty, so no browser
                        // opens without an address.
                        redirect(activity, 0, 0, mSlider.getBannerType(), "", mSlider.getReference());
                    }
                    break;
                case "email":
                    // The reference is the recipient, and subject and body fill positions 3 and 4
                    // as redirect's email case expects.
                    redirect(activity, 0, 0, mSlider.getBannerType(), "", mSlider.getReference(), mSlider.getEmailSubject(), mSlider.getEmailBody());
                    break;
                case "refermax":
                    if (!mSlider.getReference().equals("")) {
                        redirect(activity, 0, 0, mSlider.getBannerType(), "", mSlider.getReference());
                    }
                    break;
                case "web":
                case "internal_web":
                    // Both keys are rewritten to redirect's "web_internal" page.
                    redirect(activity, 0, 0, "web_internal", "", mSlider.getReference());
                    break;
                case "web_refer":
                    // "REFER" lands at position 4, which the web_internal case sends as TYPE.
                    redirect(activity, 0, 0, "web_internal", "", mSlider.getReference(), "", "REFER");
                    break;
                case "avail":
                case "cashe":
                    if (availLoanCallbacks != null)
                        availLoanCallbacks.createAvailEmployees(mSlider.getBannerType());
                    break;
                case "call":
                    if (availLoanCallbacks != null)
                        availLoanCallbacks.makeCall(mSlider.getReference());
                    break;
                case "internal_api":
                    if (availLoanCallbacks != null)
                        availLoanCallbacks.callInternalApi(mSlider.getBannerType(), mSlider.getReference());
                    break;
                default:
                    // Any other banner type is passed straight to redirect as a page key, with the
                    // reference used both as url and, through PojoUtils.checkResultAsString, as
                    // the numeric val.
                    redirect(activity, 0, PojoUtils.checkResultAsString(mSlider.getReference()), mSlider.getBannerType(), "", mSlider.getReference());
                    break;
            }
        }
    }

    public static boolean isStepServiceRunning(Context context) {
        // Scans the running services for the step counter class by its full name. From Android
        // 8.0, getRunningServices returns only the caller's own services, which still includes a
        // service of this app.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.lanvitia.peopledesk.digitalsupervisor.stepstracker.services.StepCounter".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether worked time beyond the session qualifies as overtime and returns a map.
     * OverTimePopUp holds a Boolean, OverTimeExtra the qualifying seconds as a Long (0 when none
     * qualify), and OverTimeType the threshold key that was met, or "". Example: diffDuration
     * 36000 s, diffSession 32400 s, excluded break "00:30:00", compensate flag 2, comp-off minimum
     * 3600 and minimum 1200. The extra is 3600 - 1800 = 1800, which misses 3600 but meets 1200,
     * giving true, 1800 and "minimum_duration".
     */
    public static HashMap<String, Object> checkOverTimePopUp(String session_to, String session_from, String duration, String breakTime, DashboardResult.OvertimeData mData, boolean breakFlag) {
        HashMap<String, Object> mMap = new HashMap<>();
        // Starts true and is cleared by each rejecting branch below.
        boolean overTimePopUpDisplayed = true;
        // getTimeDifference subtracts its second argument from its first, so this is the time of
        // breakTime minus the time of duration, and the session gap below is session_from minus
        // session_to; /1000 turns both into seconds.
        long diffDuration = ProjectUtils.getTimeDifference(breakTime, duration) / 1000;
        long diffSession = ProjectUtils.getTimeDifference(session_from, session_to) / 1000;
        // With the holiday or week-off flag set to 1, the whole duration counts as extra, since no
        // session time is owed.
        long overTimeExtra = diffDuration;
        // Extra time reported back; stays 0 unless a minimum duration is reached
        long overTimeEligible = 0;
        String overTimeType = "minimum_duration_for_comp_off";
        String overTimeFallbackType = "minimum_duration";
        // On a normal day only the time beyond the session length counts.
        if (mData.getHolidayOrWeekoffFlag() != 1) {
            overTimeExtra = diffDuration - diffSession;
        }

        if (overTimeExtra > 0) {
            // Break time is removed only when the data asks to exclude breaks and the caller says
            // a break applies; "H:M:S" is converted to seconds to match.
            if (mData.getExcludeBreak() != 0 && breakFlag) {
                overTimeExtra = overTimeExtra - ProjectUtils.getTimeStringToMilliSec(mData.getTotalBreakTime()) / 1000;
            }

            // Checked again because removing the break can bring the extra to zero or below.
            if (overTimeExtra > 0) {
                if (mData.getCompensateOtFlag() == 2) {
                    long overTimePopUpMinTo, overTimePopUpMinFrom;
                    // Flag 2 checks the larger of the two minimums first and then the smaller one,
                    // and the type names whichever threshold was met. When the minimums are equal,
                    // the else branch makes both thresholds the same, so a match always reports
                    // "minimum_duration".
                    if (mData.getMinimumDurationForCompOff() > mData.getMinimumDuration()) {
                        overTimePopUpMinTo = mData.getMinimumDurationForCompOff();
                        overTimePopUpMinFrom = mData.getMinimumDuration();
                    } else {
                        overTimePopUpMinTo = mData.getMinimumDuration();
                        overTimePopUpMinFrom = mData.getMinimumDurationForCompOff();
                        overTimeType = "minimum_duration";
                        overTimeFallbackType = "minimum_duration_for_comp_off";
                    }

                    // The thresholds are compared directly with the second count; meeting one
                    // exactly is enough.
                    if ((overTimeExtra - overTimePopUpMinTo) >= 0) {
                        overTimeEligible = overTimeExtra;
                        //Over Time pop up To
                    } else if ((overTimeExtra - overTimePopUpMinFrom) >= 0) {
                        overTimeEligible = overTimeExtra;
                        //Over Time pop up From
                        overTimeType = overTimeFallbackType;
                    } else {
                        overTimePopUpDisplayed = false;
                        overTimeType = "";
                    }
                } else if (mData.getCompensateOtFlag() == 1) {
                    // Flag 1 uses only the comp-off minimum, and on a match the type stays
                    // "minimum_duration_for_comp_off".
                    if ((overTimeExtra - mData.getMinimumDurationForCompOff()) >= 0) {
                        overTimeEligible = overTimeExtra;
                        //Over Time pop up
                    } else {
                        overTimePopUpDisplayed = false;
                        overTimeType = "";
                    }
                } else {
                    // Any other flag value uses the plain minimum duration.
                    if ((overTimeExtra - mData.getMinimumDuration()) >= 0) {
                        overTimeEligible = overTimeExtra;
                        //Over Time pop up
                        overTimeType = "minimum_duration";

                    } else {
                        overTimePopUpDisplayed = false;
                        overTimeType = "";
                    }
                }
            } else {
                overTimePopUpDisplayed = false;
                overTimeType = "";
            }
        } else {
            overTimePopUpDisplayed = false;
            overTimeType = "";
        }

        mMap.put("OverTimePopUp", overTimePopUpDisplayed);
        mMap.put("OverTimeExtra", overTimeEligible);
        mMap.put("OverTimeType", overTimeType);
        return mMap;
    }
}
