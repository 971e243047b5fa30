/*
 * Decides, from dashboard and attendance JSON cached in preferences, whether step tracking should
 * run, and reports counted steps to the server. callDSService is the entry point: it reads the
 * first session's check-in and check-out flags and the shift end. It then either uploads the count
 * with stopFlag or schedules an exact alarm at the shift end and starts or nudges the StepCounter
 * service. callSendStepCount reads the stepCount and stepCountPrev preference values and posts the
 * count; on success it stores the sent count as stepCountPrev, so background sends happen only
 * after 50 more steps. callStopStepService cancels the alarm, clears those counters and the cached
 * dashboard data, then signals the service to stop. The two shift-window helpers map a task date
 * onto the session's check-in to end-time window.
 */
package com.lanvitia.peopledesk.digitalsupervisor

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.lanvitia.peopledesk.digitalsupervisor.stepstracker.receivers.DSAlarmReceiver
import com.lanvitia.peopledesk.digitalsupervisor.stepstracker.services.StepCounter
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.DashboardResult
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.ProjectUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class DSUtils {
    companion object {
        /**
         * Request code shared by the scheduling in callStartStepTracking and the cancel in
         * callStopStepService; cancel finds the alarm only while both use this code and the same
         * DSAlarmReceiver intent.
         */
        private const val dsAlarmCodeTimer = 7838
        /**
         * Parses full timestamps such as endTime, startTime and checkedInTime, while sdfDate
         * handles day-only values like task_date; a string not fitting the pattern makes parse
         * throw ParseException.
         */
        var sdfDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        /**
         * Acts only when the cached dashboard has isCalculateStepFlag 1. It uploads with stopFlag
         * when the dashboard steps already reach minNumberOfSteps, when the first session is fully
         * checked in and out, when the shift end has passed, or when the local stepCount meets the
         * minimum. Only a session checked in but not out, before shift end and under the minimum,
         * starts tracking. No sessions, or no check-in, means nothing happens.
         */
        @JvmStatic
        fun callDSService(context: Context) {
            // An empty stored string becomes "{}" so the parser always gets an object; the checks
            // below still allow for a null result.
            var storredJsonData = if(LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_data", "") == "")
                "{}" else LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_data", "")
            var missingStorredJsonData = if(LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_attendance_data", "") != "")
                LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_attendance_data", "") else "{}"

            // Both strings parse into the same Dashboard type: the first supplies the step flag
            // and thresholds, the second the attendance sessions and shift times.
            val digitalSuperObject = NativeUtils.jsonToPojoParser(storredJsonData, DashboardResult.Dashboard::class.java)
            val digitalSuperAttendObject = NativeUtils.jsonToPojoParser(missingStorredJsonData, DashboardResult.Dashboard::class.java)

            // Local step total kept in preferences; callStopStepService resets it to 0.
            val stepCount = LanvitiaPreferenceManager.getInteger("stepCount", 0)
            if (digitalSuperObject?.isCalculateStepFlag != null && digitalSuperObject.isCalculateStepFlag == 1) {
                // steps here comes from the cached dashboard, not the local counter; the local
                // stepCount is only checked in the inner branch.
                if(digitalSuperObject.steps < digitalSuperObject.minNumberOfSteps){
                    if (digitalSuperAttendObject != null && digitalSuperAttendObject.sessions.size > 0){
                        if(digitalSuperAttendObject.sessions[0].checkInFlag != null
                            &&digitalSuperAttendObject.sessions[0].checkInFlag == 1
                            && digitalSuperAttendObject.sessions[0].checkedInflag != null
                            && digitalSuperAttendObject.sessions[0].checkedInflag == 1
                            && digitalSuperAttendObject.sessions[0].checkOutFlag != null
                            && digitalSuperAttendObject.sessions[0].checkOutFlag == 1
                            && digitalSuperAttendObject.sessions[0].checkedOutFlag != null
                            && digitalSuperAttendObject.sessions[0].checkedOutFlag == 1) {
                            callSendStepCount(context,true, false, null)
                        }else{
                            if(digitalSuperAttendObject.sessions[0].checkInFlag != null
                                &&digitalSuperAttendObject.sessions[0].checkInFlag == 1
                                && digitalSuperAttendObject.sessions[0].checkedInflag != null
                                && digitalSuperAttendObject.sessions[0].checkedInflag == 1) {
                                // Shift over: send the final count and stop, e.g. endTime 18:00:00
                                // with the clock at 18:05 gives true.
                                if(checkIsShiftEnded(context, digitalSuperAttendObject)){
                                    callSendStepCount(context,true, false, null)
                                } else if(stepCount >= digitalSuperObject.minNumberOfSteps){
                                    callSendStepCount(context,true, false, null)
                                }else {
                                    // Checked in, shift still running, minimum not reached:
                                    // schedule the end-of-shift alarm and make sure the service
                                    // runs.
                                    callStartStepTracking(context, digitalSuperAttendObject)
                                }
                            }
                        }
                    }
                } else {
                    callSendStepCount(context, true, false, null)
                }
            }
        }
        /**
         * Schedules an exact alarm at the session's endTime that broadcasts to DSAlarmReceiver. It
         * then starts StepCounter if it isn't running; if it is, it sends without stopFlag, so the
         * 50-step threshold in callSendStepCount decides whether anything is posted.
         */
        private fun callStartStepTracking(context: Context, digitalSuperAttendObject: DashboardResult.Dashboard){
            val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            var pendingIntent: PendingIntent? = null
            if (digitalSuperAttendObject.sessions.size > 0 && digitalSuperAttendObject.endTime.isNotEmpty()) {
                val intent = Intent(context, DSAlarmReceiver::class.java)
                // Android 12 and up require an explicit mutability flag on PendingIntents; with
                // the same request code and intent, setting the alarm again replaces the earlier
                // one instead of adding another.
                pendingIntent = if (NativeUtils.isGreaterThanEqualToAndroid12Api31()) PendingIntent.getBroadcast(
                    context,
                    dsAlarmCodeTimer,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                ) else PendingIntent.getBroadcast(
                    context,
                    dsAlarmCodeTimer,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                // setExactAndAllowWhileIdle exists only from API 23, so older versions use
                // setExact; in both, a malformed endTime throws ParseException out of this method
                // before the service is started.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    val dateTime = sdfDateTime.parse(digitalSuperAttendObject.endTime)
                    alarmMgr.setExact(AlarmManager.RTC, dateTime!!.time, pendingIntent)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val dateTime = sdfDateTime.parse(digitalSuperAttendObject.endTime)
                    alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC, dateTime!!.time, pendingIntent)
                }
            }
            if (!ProjectUtils.isStepServiceRunning(context)){
                callStartService(context)
            }else{
                callSendStepCount(context,false, false, null)
            }
        }
        /**
         * Sends StepCounter an intent with START_FLAG true; callStopServiceOnly and
         * callRefreshService send the same intent, differing only in that extra.
         */
        private fun callStartService(context: Context){
            val startService = Intent(context, StepCounter::class.java)
            startService.putExtra("START_FLAG", true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(startService)
            } else {
                context.startService(startService)
            }
        }

        /**
         * Cancels the shift-end alarm, zeroes both step counters and empties the cached dashboard
         * data, so callDSService next parses "{}", then signals the service to stop.
         */
        @JvmStatic
        fun callStopStepService(context: Context){
            val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, DSAlarmReceiver::class.java)
            val pendingIntent = if (NativeUtils.isGreaterThanEqualToAndroid12Api31()) PendingIntent.getBroadcast(
                context,
                dsAlarmCodeTimer,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            ) else PendingIntent.getBroadcast(
                context,
                dsAlarmCodeTimer,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            // The PendingIntent built above has the same receiver class and request code as the
            // scheduled one, which is what lets cancel match it.
            alarmMgr.cancel(pendingIntent)
            // Zeroing both together keeps the delta check in callSendStepCount from comparing a
            // fresh count against a stale stepCountPrev.
            LanvitiaPreferenceManager.setInteger("stepCountPrev", 0)
            LanvitiaPreferenceManager.setInteger("stepCount", 0)
            LanvitiaPreferenceManager.setString("com_lanvitia_people_deskdigital_super_data", "")
            callStopServiceOnly(context)
        }

        /**
         * Stops the service without touching the alarm, counters or cached data, unlike
         * callStopStepService.
         */
        @JvmStatic
        fun callStopServiceOnly(context: Context) {
            val startService = Intent(context, StepCounter::class.java)
            startService.putExtra("START_FLAG", false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 the start goes through startForegroundService, which obliges the
                // started service to call startForeground shortly after, even for this stop
                // request.
                context.startForegroundService(startService)
            } else {
                context.startService(startService)
            }
        }

        /**
         * Same intent as callStartService but public and without the running check, so calling it
         * while StepCounter runs delivers another start command.
         */
        @JvmStatic
        fun callRefreshService(context: Context) {
            val startService = Intent(context, StepCounter::class.java)
            startService.putExtra("START_FLAG", true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(startService)
            } else {
                context.startService(startService)
            }
        }
        /**
         * True only with at least one session, a non-empty endTime, and the current time strictly
         * after it; an equal time or a missing endTime gives false.
         */
        private fun checkIsShiftEnded(context: Context,digitalSuperAttendObject: DashboardResult.Dashboard?): Boolean{
            val currentCal = Calendar.getInstance()
            val endCalDate = Calendar.getInstance()
            if (digitalSuperAttendObject != null && digitalSuperAttendObject.sessions.size > 0 && digitalSuperAttendObject.endTime.isNotEmpty()) {

                endCalDate.time = sdfDateTime.parse(digitalSuperAttendObject.endTime)
                if(currentCal.compareTo(endCalDate) > 0){
                    return true
                }
            }
            return false
        }
        /**
         * Posts the locally counted steps to storeAlertnessSteps. sendFlag forces an upload with a
         * loader and skips every threshold. Otherwise a zero count never posts, and without
         * stopFlag the count must be at least 50 above stepCountPrev. With stopFlag a successful
         * post also stops the service and clears counters. callback gets the sent count only when
         * the response has status true.
         */
        fun callSendStepCount(context: Context, stopFlag: Boolean,
                              sendFlag: Boolean, callback: LanvitiaDataCallback?){
            var progressDialog: Dialog? = null
            val stepCountPrev = LanvitiaPreferenceManager.getInteger("stepCountPrev", 0)
            val stepCount = LanvitiaPreferenceManager.getInteger("stepCount", 0)
            if (!sendFlag) {
                // Example: stepCountPrev 120 and stepCount 169 gives 49/50 = 0, so it returns; at
                // 170 it gives 1 and posts. With stopFlag any positive count posts.
                if (stepCount > 0) {
                    // Without stopFlag, only send once at least 50 new steps have been counted
                    if (!stopFlag && (stepCount <= stepCountPrev || (stepCount - stepCountPrev)/50 <= 0)) {
                        return
                    }
                } else {
                    // Nothing counted: with stopFlag the service is stopped at once instead of
                    // posting zero.
                    if (stopFlag) callStopStepService(context)
                    return
                }
            } else {
                // Explicit sends show a loader and skip the checks above, so even a count of 0 is
                // posted.
                progressDialog = LanvitiaProgressDialog.showLoader(context, false)
            }
            val restDataHelper = LanvitiaRestDataHelper(context)
            val jsonObject = JSONObject()
            try {
                val storredJsonData = if(LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_attendance_data", "") == "")
                    "{}" else LanvitiaPreferenceManager.getString("com_lanvitia_people_deskdigital_super_attendance_data", "")
                val digitalSuperAttendObject = NativeUtils.jsonToPojoParser(storredJsonData, DashboardResult.Dashboard::class.java)

                // task_date is the first session's check-in day when it is checked in with a time,
                // so a shift checked in late in the evening keeps that day after midnight;
                // otherwise it is today, tagged EMPTY, or NO_ATTEND when there is no session.
                if (digitalSuperAttendObject != null && digitalSuperAttendObject.sessions.size > 0) {
                    if (digitalSuperAttendObject.sessions[0].checkedInflag != null
                        && digitalSuperAttendObject.sessions[0].checkedInflag == 1
                        && digitalSuperAttendObject.sessions[0].checkedInTime.isNotEmpty()
                    ) {
                        // A checkedInTime not matching yyyy-MM-dd HH:mm:ss throws ParseException,
                        // which the JSONException catch below does not cover, so the method exits
                        // before any post.
                        val date = sdfDateTime.parse(digitalSuperAttendObject.sessions[0].checkedInTime)
                        jsonObject.put("task_date", sdfDate.format(date!!))
                    } else {
                        jsonObject.put("task_date", sdfDate.format(Calendar.getInstance().time))
                        jsonObject.put("task_date_type", "EMPTY")
                    }

                    // task_date_start is added only when startTime is set; otherwise the payload
                    // has no such key.
                    if(digitalSuperAttendObject.startTime.isNotEmpty()) {
                        val dateTime = sdfDateTime.parse(digitalSuperAttendObject.startTime)
                        jsonObject.put("task_date_start", sdfDate.format(dateTime!!))
                    }
                } else {
                    jsonObject.put("task_date", sdfDate.format(Calendar.getInstance().time))
                    jsonObject.put("task_date_type", "NO_ATTEND")
                }
                jsonObject.put("steps", stepCount)
                jsonObject.put("NO_ALERT", "NO_ALERT")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val service = "api/v1/storeAlertnessSteps"
                // progressDialog is null unless sendFlag, so background sends show no loader; the
                // outcome is handled only in the callback below.
                restDataHelper.postEnDataMss("digital", arrayOf(service), jsonObject, progressDialog, object :
                    LanvitiaDataCallback {
                    override fun onSuccess(storedJsonData: String) {
                        val successResult: SuccessResult? = NativeUtils.jsonToPojoParser(storedJsonData,
                            SuccessResult::class.java)
                        if (successResult != null) {
                            if (successResult.status) {
                                // stepCount is the value read at the start of this call, so steps
                                // counted while the request was pending stay above stepCountPrev
                                // and count toward the next threshold.
                                LanvitiaPreferenceManager.setInteger("stepCountPrev", stepCount)
                                if(stopFlag) {
                                    callStopStepService(context)
                                }
                                callback?.onSuccess(stepCount.toString())
                            } else {
                                // A false status leaves stepCountPrev unchanged, so the same steps
                                // are offered again next time, and the service keeps running even
                                // with stopFlag.
                                NativeUtils.successNoAlert(context)
                            }
                        } else {
                            NativeUtils.successNoAlert(context)
                        }
                    }
                    // Failures change nothing: counters stay, the service is not stopped and
                    // callback is not called, so the next call retries from the same
                    // stepCountPrev.
                    override fun onFailure(error: String, message: String) {}
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        /**
         * True only when taskDate is the calendar day of the shift start (check-in time, or
         * startTime when not checked in) and the current time lies between that start and endTime.
         * The first session must also have checkOutFlag 0 or, failing that, checkedOutFlag 0.
         * Missing sessions, endTime or start give false.
         */
        fun checkIsBetweenShiftForStep(taskDate: String,
                                       digitalSuperAttendObject: DashboardResult.Dashboard): Boolean {
            val currentCal = Calendar.getInstance()
            val startCalDate = Calendar.getInstance()
            val endCalDate = Calendar.getInstance()
            val startTaskCal = Calendar.getInstance()
            var checkedInTime = ""
            val dateTime = sdfDate.parse(taskDate)
            startTaskCal.time = dateTime!!
            // Both HOUR_OF_DAY and the HOUR/AM_PM pair are zeroed so that whichever fields
            // Calendar uses when it recomputes, the result is midnight; the start and end copies
            // below get the same treatment.
            startTaskCal[Calendar.HOUR_OF_DAY] = 0
            startTaskCal[Calendar.HOUR] = 0
            startTaskCal[Calendar.MINUTE] = 0
            startTaskCal[Calendar.SECOND] = 0
            startTaskCal[Calendar.MILLISECOND] = 0
            startTaskCal[Calendar.AM_PM] = 0
            if (digitalSuperAttendObject.sessions.size > 0) {
                if (digitalSuperAttendObject.sessions[0].checkedInflag != null
                    && digitalSuperAttendObject.sessions[0].checkedInflag == 1
                    && digitalSuperAttendObject.sessions[0].checkedInTime.isNotEmpty()
                ) {
                    checkedInTime = digitalSuperAttendObject.sessions[0].checkedInTime
                } else {
                    if(digitalSuperAttendObject.startTime.isNotEmpty()) {
                        checkedInTime = digitalSuperAttendObject.startTime
                    }
                }

                if (digitalSuperAttendObject.endTime.isNotEmpty() && checkedInTime.isNotEmpty()) {
                    // startCalDate and endCalDate keep full times for the in-range test, while the
                    // ...Set copies are cut to midnight for the day comparison.
                    startCalDate.time = sdfDateTime.parse(checkedInTime)
                    endCalDate.time = sdfDateTime.parse(digitalSuperAttendObject.endTime)

                    val startCalDateSet = Calendar.getInstance()
                    val endCalDateSet = Calendar.getInstance()
                    startCalDateSet.time = sdfDateTime.parse(checkedInTime)
                    endCalDateSet.time = sdfDateTime.parse(digitalSuperAttendObject.endTime)
                    startCalDateSet[Calendar.HOUR_OF_DAY] = 0
                    startCalDateSet[Calendar.HOUR] = 0
                    startCalDateSet[Calendar.MINUTE] = 0
                    startCalDateSet[Calendar.SECOND] = 0
                    startCalDateSet[Calendar.MILLISECOND] = 0
                    startCalDateSet[Calendar.AM_PM] = 0
                    endCalDateSet[Calendar.HOUR_OF_DAY] = 0
                    endCalDateSet[Calendar.HOUR] = 0
                    endCalDateSet[Calendar.MINUTE] = 0
                    endCalDateSet[Calendar.SECOND] = 0
                    endCalDateSet[Calendar.MILLISECOND] = 0
                    endCalDateSet[Calendar.AM_PM] = 0

                    // All these calendars come from Calendar.getInstance with the same settings,
                    // so equality here comes down to comparing the two midnight instants.
                    if (startTaskCal == startCalDateSet) {
                        // The range check uses compareTo, so both the start and the end instant
                        // count as inside.
                        if (currentCal in startCalDate..endCalDate) {
                            // checkOutFlag 0 is tested first; only when it is null or not 0 does a
                            // checkedOutFlag of 0 still give true.
                            if(digitalSuperAttendObject.sessions[0].checkOutFlag != null && digitalSuperAttendObject.sessions[0].checkOutFlag == 0) {
                                return true
                            }else{
                                if(digitalSuperAttendObject.sessions[0].checkedOutFlag != null && digitalSuperAttendObject.sessions[0].checkedOutFlag == 0) {
                                    return true
                                }else {
                                    return false
                                }
                            }
                        }
                    }
                }
            }
            return false
        }
        /**
         * Returns the day a task date should be filed under: the shift's start day at midnight
         * when taskDate is the start or end day and the current time is within the shift,
         * otherwise taskDate itself at midnight. Example: check-in 22:00, end 06:00 next day, now
         * 03:00, taskDate the later day: it matches the end day, so the check-in day comes back.
         * Malformed times throw ParseException to the caller.
         */
        @Throws(ParseException::class)
        fun checkIsBetweenShiftDate(taskDate: String,
                                    digitalSuperAttendObject: DashboardResult.Dashboard): Date{
            val currentCal = Calendar.getInstance()
            val startCalDate = Calendar.getInstance()
            val endCalDate = Calendar.getInstance()
            val startTaskCal = Calendar.getInstance()
            var checkedInTime = ""
            val dateTime = sdfDate.parse(taskDate)
            startTaskCal.time = dateTime!!
            startTaskCal[Calendar.HOUR_OF_DAY] = 0
            startTaskCal[Calendar.HOUR] = 0
            startTaskCal[Calendar.MINUTE] = 0
            startTaskCal[Calendar.SECOND] = 0
            startTaskCal[Calendar.MILLISECOND] = 0
            startTaskCal[Calendar.AM_PM] = 0

            if (digitalSuperAttendObject.sessions.size > 0) {
                if (digitalSuperAttendObject.sessions[0].checkedInflag != null
                    && digitalSuperAttendObject.sessions[0].checkedInflag == 1
                    && digitalSuperAttendObject.sessions[0].checkedInTime.isNotEmpty()
                ) {
                    checkedInTime = digitalSuperAttendObject.sessions[0].checkedInTime
                } else {
                    if(digitalSuperAttendObject.startTime.isNotEmpty()) {
                        checkedInTime = digitalSuperAttendObject.startTime
                    }
                }
                if (digitalSuperAttendObject.endTime.isNotEmpty() && checkedInTime.isNotEmpty()) {
                    startCalDate.time = sdfDateTime.parse(checkedInTime)
                    endCalDate.time = sdfDateTime.parse(digitalSuperAttendObject.endTime)

                    val startCalDateSet = Calendar.getInstance()
                    val endCalDateSet = Calendar.getInstance()
                    startCalDateSet.time = sdfDateTime.parse(checkedInTime)
                    endCalDateSet.time = sdfDateTime.parse(digitalSuperAttendObject.endTime)
                    startCalDateSet[Calendar.HOUR_OF_DAY] = 0
                    startCalDateSet[Calendar.HOUR] = 0
                    startCalDateSet[Calendar.MINUTE] = 0
                    startCalDateSet[Calendar.SECOND] = 0
                    startCalDateSet[Calendar.MILLISECOND] = 0
                    startCalDateSet[Calendar.AM_PM] = 0
                    endCalDateSet[Calendar.HOUR_OF_DAY] = 0
                    endCalDateSet[Calendar.HOUR] = 0
                    endCalDateSet[Calendar.MINUTE] = 0
                    endCalDateSet[Calendar.SECOND] = 0
                    endCalDateSet[Calendar.MILLISECOND] = 0
                    endCalDateSet[Calendar.AM_PM] = 0

                    // Matching either end's day lets an overnight shift map both of its calendar
                    // days onto the start day.
                    if (startTaskCal == startCalDateSet || startTaskCal == endCalDateSet) {
                        if (currentCal in startCalDate..endCalDate) {
                            return startCalDateSet.time
                        }
                    }
                }
            }
            // Outside the shift, or without usable times, the task date comes back with only its
            // time cleared.
            return startTaskCal.time
        }
    }
}
