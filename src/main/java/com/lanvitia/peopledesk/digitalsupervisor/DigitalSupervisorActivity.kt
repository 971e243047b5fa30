/*
 * Shows the supervision tasks for one day and keeps their texts current. initViews sets up a paged
 * RecyclerView and a calendar; opening the screen or picking a day runs setViewData, which picks
 * the label and the day to ask for from the attendance data kept in preferences, and then
 * callTaskList posts the request. onSuccessResponse rebuilds or extends taskList, adds a steps row
 * on the first page, and restarts a timer that rewrites each row's time text every minute. While
 * visible the screen binds to the StepCounter service and, at most once per instance, may ask for
 * activity recognition permission.
 */
package com.lanvitia.peopledesk.digitalsupervisor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.digitalsupervisor.stepstracker.services.StepCounter
import com.lanvitia.peopledesk.models.dashboard.DashboardResult
import com.lanvitia.peopledesk.utils.CircularProgressBar
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.ProjectUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Acts as its own ServiceConnection, so bindService and unbindService in onResume and onPause pass
 * this, and the bound StepCounter arrives in onServiceConnected.
 */
class DigitalSupervisorActivity : LanvitiaBaseActivity(), ServiceConnection {
    /**
     * These three counters are refreshed from the layout manager on every scroll event and are
     * read only inside that same listener.
     */
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var pastVisiblesItems = 0
    /**
     * Set by onSuccessResponse to say whether the server still holds more items than taskList, and
     * by onFailureResponse to allow a failed page to be asked for again.
     */
    private var myLoading = false
    var digitalCalendarView:DigitalCalendarView?=null
    /**
     * Gives the yyyy-MM-dd form used for task_date and today_date in requests and for every
     * same-day comparison in setViewData.
     */
    private var sdfDate: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Gives the long form of the day shown in tv_date_value.
     */
    private var sdfDateValue: SimpleDateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
    /**
     * Parses and formats the server's full timestamps (dashboard startTime, expireDateTime,
     * completedDateTime) with the device's default locale, since no Locale is passed.
     */
    var sdf_date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Holds the last parsed task list response, so onServiceConnected can check the step flag even
     * when the service connects after the data arrived.
     */
    private var response: DigitalSupervisorResponse? = null
    /**
     * Set only while the StepCounter binding is connected; null otherwise, and every use checks it
     * first.
     */
    private var stepCounter: StepCounter? = null
    /**
     * One-based page number; reset to 1 whenever a new day is chosen, raised by the scroll
     * listener and lowered again by onFailureResponse.
     */
    var page = 1
    /**
     * Page size sent with each request; it does not limit taskList, which keeps every page fetched
     * so far.
     */
    private val LIMIT = 10
    /**
     * Day being shown, in yyyy-MM-dd form, set by setViewData or the calendar handler before each
     * first-page request.
     */
    var taskDate=""
    /**
     * Filled from taskDate on the first call to callTaskList and then sent unchanged with every
     * later request, including ones made after onNewIntent.
     */
    var todayDate=""
    /**
     * Guards the permission request so that onSuccessResponse and onServiceConnected together ask
     * at most once per activity instance.
     */
    private var checkPermissionFlag = true
    /**
     * Replaced by a fresh Timer on each successful response, because a cancelled java.util.Timer
     * cannot take new tasks.
     */
    private var timer = Timer()
    /**
     * True only between a bindService in onResume and the matching unbindService in onPause.
     */
    private var isBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes the layout to the base activity's onCreate, which is expected to inflate it and
        // call initViews.
        super.onCreate(savedInstanceState, R.layout.activity_digital_supervisor)
    }
    /**
     * Declared above dsTaskAdapter so it is already initialised when the adapter property is
     * built, since Kotlin runs property initialisers in declaration order.
     */
    val taskList = ArrayList<DigitalSupervisorResponse.Datum>()

    override fun initViews() {
        setHeaderCustomActionBar("Supervision Check")
        // The same layout manager instance is captured by the scroll listener, which reads its
        // counts.
        val llm = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_task_list).setLayoutManager(llm)

        findViewById<RecyclerView>(R.id.rv_task_list).setAdapter(dsTaskAdapter)
        findViewById<RecyclerView>(R.id.rv_task_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load-more check example: with 6 rows on screen, the first visible at position 4
                // and 10 items in all, 6 + 4 >= 10, so page 2 is requested.
                visibleItemCount = llm.childCount
                totalItemCount = llm.itemCount
                pastVisiblesItems = llm.findFirstVisibleItemPosition()
                // myLoading is true only while fewer items are held than the server total. It is
                // cleared before requesting, so further scroll events cannot send the same page
                // twice before the response (or its failure) sets it again.
                if (myLoading) {
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        myLoading = false

                        page++
                        callTaskList()
                    }
                }
            }
        })
        // Today's date is the only highlighted day when the calendar first appears.
        var someCurentDate: Calendar = Calendar.getInstance()

        var highlightedDates: HashSet<Date> = HashSet<Date>()

        highlightedDates.add(someCurentDate.time)

        digitalCalendarView= findViewById<DigitalCalendarView>(R.id.calendar_view) as DigitalCalendarView
        digitalCalendarView!!.allowFeatureDate(false)
        digitalCalendarView!!.updateCalendarBg()
        digitalCalendarView!!.updateCalendar(highlightedDates)

        // The handler acts only when exactly one day is selected; any other selection size leaves
        // the screen unchanged.
        digitalCalendarView!!.setEventHandler { date, action ->

            var actualSel: MutableList<Date> = ArrayList<Date>()

            actualSel.addAll(date)

            if (date.size == 1) {
                // selectedFlag true makes setViewData use the tapped day itself, and it may label
                // it as upcoming.
                setViewData(date[0],true)

                // The calendar panel is closed after a pick so the list is visible again.
                if (findViewById<LinearLayout>(R.id.ll_calendar_view).isShown) {


                    findViewById<LinearLayout>(R.id.ll_calendar_view)
                        .setVisibility(View.GONE)

                }

                // A new day always starts from the first page, so onSuccessResponse clears the old
                // rows before adding new ones.
                page=1
                // Sets taskDate again from the tapped day right before the request, matching what
                // setViewData stored.
                taskDate= sdfDate.format(date[0])


                callTaskList()
            }
        }
        // The picker icon toggles the calendar panel between shown and gone.
        findViewById<ImageView>(R.id.iv_date_picker).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_calendar_view).isShown) {
                findViewById<LinearLayout>(R.id.ll_calendar_view)
                    .setVisibility(View.GONE)


            } else {
                findViewById<LinearLayout>(R.id.ll_calendar_view)
                    .setVisibility(View.VISIBLE)

            }
        }

        // selectedFlag false lets setViewData replace today with the date returned by
        // DSUtils.checkIsBetweenShiftDate, so the first request can ask for the shift's day
        // instead of the calendar day.
        setViewData(someCurentDate.time,false)

        // This first request also fixes todayDate, because todayDate is still empty at this point.
        callTaskList()

    }



    /**
     * Chooses the heading and the day to request for viewDate. With stored attendance sessions,
     * the day comes from DSUtils.checkIsBetweenShiftDate and is compared with the day of the
     * dashboard's startTime; without them, viewDate is compared with the device's current day. The
     * result is written to tv_date_label, tv_date_value and taskDate.
     */
    private fun setViewData(viewDate: Date, selectedFlag: Boolean) {
        // An empty preference string is replaced by "{}" so the parser always gets JSON text; that
        // yields a dashboard whose sessions are checked below.
        val dashboard = NativeUtils.jsonToPojoParser(
            if (LanvitiaPreferenceManager.getString(
                    "com_lanvitia_people_deskdigital_super_attendance_data", ""
                ) == ""
            ) "{}" else LanvitiaPreferenceManager.getString(
                "com_lanvitia_people_deskdigital_super_attendance_data",
                ""
            ), DashboardResult.Dashboard::class.java
        )
        // The shift branch runs only when at least one session is stored; otherwise the plain
        // device date decides the label.
        if (dashboard != null && dashboard.sessions.size > 0) {

            val date = DSUtils.checkIsBetweenShiftDate(sdfDate.format(viewDate), dashboard)

            val c: Calendar = Calendar.getInstance()
            val c1: Calendar = Calendar.getInstance()
            c.setTime(date)
            c1.setTime(viewDate)

            // Both calendars are truncated to midnight, so the compareTo below orders them by day
            // alone and ignores the time.
            c.set(Calendar.HOUR_OF_DAY, 0)
            c.set(Calendar.HOUR, 0)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            c.set(Calendar.AM_PM, 0)
            c1.set(Calendar.HOUR_OF_DAY, 0)
            c1.set(Calendar.HOUR, 0)
            c1.set(Calendar.MINUTE, 0)
            c1.set(Calendar.SECOND, 0)
            c1.set(Calendar.MILLISECOND, 0)
            c1.set(Calendar.AM_PM, 0)
            // A tapped day keeps its own date as taskDate and can be labelled Upcoming; the
            // automatic path uses the resolved date and offers only Today's or Previous.
            if (selectedFlag) {
                // The resolved day matches the session's start day; a tapped day later than the
                // resolved day is Upcoming, and the same or an earlier day is Today's.
                if (sdfDate.format(date)==sdfDate.format(sdf_date.parse(dashboard.startTime)!!)){
                    if (c1.compareTo(c)>0){
                        findViewById<TextView>(R.id.tv_date_label).text="Upcoming Task"

                    }else{
                        findViewById<TextView>(R.id.tv_date_label).text="Today's Task"

                    }

                }else{
                    // A resolved day that differs from the session's start day is treated as past.
                    findViewById<TextView>(R.id.tv_date_label).text="Previous Task"

                }



                taskDate= sdfDate.format(viewDate)
                findViewById<TextView>(R.id.tv_date_value).text=sdfDateValue.format(viewDate)

            }else{
                if (sdfDate.format(date)==sdfDate.format(sdf_date.parse(dashboard.startTime)!!)){
                    findViewById<TextView>(R.id.tv_date_label).text="Today's Task"
                }else{
                    findViewById<TextView>(R.id.tv_date_label).text="Previous Task"
                }
                // Here the resolved shift date, not viewDate, becomes the day sent to the server.
                taskDate= sdfDate.format(date!!)
                findViewById<TextView>(R.id.tv_date_value).text=sdfDateValue.format(date!!)
            }

        }else{
            // Without stored sessions, only the device's current day counts as today; every other
            // day, earlier or later, is labelled Previous.
            if (sdfDate.format(viewDate) == sdfDate.format(Calendar.getInstance().time)){
                findViewById<TextView>(R.id.tv_date_label).text="Today's Task"
            }else{
                findViewById<TextView>(R.id.tv_date_label).text="Previous Task"
            }
            taskDate= sdfDate.format(viewDate)
            findViewById<TextView>(R.id.tv_date_value).text=sdfDateValue.format(viewDate)
        }
    }

    /**
     * Built with the activity and the taskList instance; every change to taskList is followed by
     * notifyDataSetChanged, either from the timer tick or on the UI thread.
     */
    var dsTaskAdapter = DSTaskAdapter(this, taskList)

    /**
     * Sends the current page, LIMIT, taskDate and the fixed todayDate to the task list endpoint.
     * The endpoint path doubles as the key that onSuccessResponse and onFailureResponse match on.
     */
    fun callTaskList() {
        // todayDate is captured only once, from whichever taskDate is sent first.
        if(todayDate.length==0){
            todayDate=taskDate
        }
        val jsonObject = JSONObject()
        jsonObject.put("page", page)
        jsonObject.put("limit", LIMIT)
        jsonObject.put("task_date", taskDate)
        jsonObject.put("today_date", todayDate)
        callPostDataMssDigital("api/v1/getTaskList", jsonObject, true, false)
    }

    /**
     * Handles only the task list key: it shows or hides the alertness card, rebuilds or extends
     * taskList, computes captcha thresholds, updates the paging flag and restarts the refresh
     * timer. A null response, task list or alertness score ends in NativeUtils.successNoAlert
     * instead.
     */
    override fun onSuccessResponse(key: String, data: String) {
        if (key == "api/v1/getTaskList") {
            // The body is read through NativeUtils.getJsonReader and mapped onto
            // DigitalSupervisorResponse by Gson.
            response = Gson().fromJson(
                NativeUtils.getJsonReader(data),
                DigitalSupervisorResponse::class.java
            )

            if (response != null) {
                if (response!!.taskList != null) {
                    if (response!!.alertnessScore != null) {

                        // The alertness card is shown only when there is alertness text; an empty
                        // text hides the whole card.
                        if (response!!.alertnessScore.alertnessText.length > 0) {
                                findViewById<LinearLayout>(R.id.ll_content).visibility =
                                    View.VISIBLE

                                findViewById<TextView>(R.id.tv_task_lbl).text =
                                    response!!.alertnessScore.workflowName
                                findViewById<TextView>(R.id.tv_title).text =
                                    response!!.alertnessScore.title
                                findViewById<TextView>(R.id.tv_status).text =
                                    response!!.alertnessScore.alertnessText

                                // mutate gives this screen its own drawable state, so changing the
                                // colour does not alter other views that use the same resource.
                                var shapeDrawable = ContextCompat.getDrawable(
                                    this,
                                    R.drawable.w_rect_bg_white_dynamic
                                )!!.mutate() as GradientDrawable
                                // The colour is accepted with or without a leading '#'; for
                                // example "FF5722" is parsed as "#FF5722".
                                if (response!!.alertnessScore.alertnessColor.startsWith("#")) {

                                    shapeDrawable.setColor(android.graphics.Color.parseColor(response!!.alertnessScore.alertnessColor))
                                } else {
                                    shapeDrawable.setColor(android.graphics.Color.parseColor("#" + response!!.alertnessScore.alertnessColor))
                                }

                                // A zero stroke width draws no border around the tinted card.
                                shapeDrawable.setStroke(0, android.graphics.Color.parseColor("#FFFFFF"))
                                shapeDrawable.cornerRadius = 12f
                                findViewById<LinearLayout>(R.id.ll_content).background = shapeDrawable

                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).visibility =
                                    View.VISIBLE
                                // The ring is scaled to 100, so alertnessPercentage maps straight
                                // onto it and is also shown as its text.
                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).setmMaxProgress(
                                    100
                                )
                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).setProgressWidth(
                                    12
                                )
                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).setFlagPercentage(
                                    true
                                )
                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).setProgressColor(
                                    android.graphics.Color.WHITE
                                )
                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).setProgress(
                                    response!!.alertnessScore.alertnessPercentage
                                )
                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).setText(
                                    response!!.alertnessScore.alertnessPercentage.toString()
                                )
                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).showProgressText(
                                    true
                                )
                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).setTextColor(
                                    android.graphics.Color.parseColor("#ffffff")
                                )
                                // The unfilled part of the ring is a translucent white over the
                                // card colour.
                                findViewById<CircularProgressBar>(R.id.cpb_progress_countdown).setProgressBgColor(
                                    android.graphics.Color.parseColor("#40FFFFFF")
                                )


                        } else {
                            findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                        }
                        // Page 1 replaces the list, while later pages are appended to the rows
                        // already shown.
                        if (page == 1) {
                            taskList.clear()
                        }

                        // The steps row is built only for the first page, so it appears once, at
                        // the top of the list.
                        if (page == 1 && response!!.alertnessScore.isCalculateStepFlag != null) {
                            if (response!!.alertnessScore.isCalculateStepFlag == 1) {

                                if (stepCounter != null) {
                                    if (stepCounter!!.sensorType == "accelerometer") {
                                        // The permission request needs all of these: a bound
                                        // service reporting the accelerometer, no earlier request,
                                        // Android 10 or later, and a device that reports a step
                                        // counter or step detector feature.
                                        if (checkPermissionFlag) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 (Q) and above
                                                if (packageManager.hasSystemFeature(
                                                        PackageManager.FEATURE_SENSOR_STEP_COUNTER
                                                    ) || packageManager.hasSystemFeature(
                                                        PackageManager.FEATURE_SENSOR_STEP_DETECTOR
                                                    )
                                                ) {
                                                    // The flag is cleared before asking, so later
                                                    // responses or a reconnecting service do not ask
                                                    // again.
                                                    checkPermissionFlag = false
                                                    checkPermission(
                                                        INTENT_PERMISSION_ACTIVITY_RECOGINATION,
                                                        permissionActivityRecognition
                                                    )
                                                }
                                            }


                                        }
                                    }
                                }


                                // A synthetic row with viewType "steps" carries the step target
                                // and progress; the timer loop skips it, so its texts stay as set
                                // here.
                                var datumStep = DigitalSupervisorResponse().Datum()
                                datumStep.viewType = "steps"
                                datumStep.workflowId = response!!.alertnessScore.workflowId

                                datumStep.workflow.isCalculateStepFlag =
                                    response!!.alertnessScore.isCalculateStepFlag
                                datumStep.workflow.minNumberOfSteps =
                                    response!!.alertnessScore.minNumberOfSteps
                                datumStep.workflow.stepsCompleted =
                                    response!!.alertnessScore.stepsCompleted
                                datumStep.workflow.alertnessColor =
                                    response!!.alertnessScore.alertnessColor


                                // The same attendance preference read by setViewData decides which
                                // wording the steps row gets; with no stored sessions the row is
                                // still added, with only the fields set above.
                                val checkDateTime = NativeUtils.jsonToPojoParser(
                                    if (LanvitiaPreferenceManager.getString(
                                            "com_lanvitia_people_deskdigital_super_attendance_data",
                                            ""
                                        ) == ""
                                    ) "{}" else LanvitiaPreferenceManager.getString(
                                        "com_lanvitia_people_deskdigital_super_attendance_data",
                                        ""
                                    ), DashboardResult.Dashboard::class.java
                                )

                                if (checkDateTime != null && checkDateTime.sessions.size > 0) {
                                    // During the shift the row speaks of a target to reach;
                                    // outside it the row shows a plain count such as "3200 out of
                                    // 5000".
                                    if (DSUtils.checkIsBetweenShiftForStep(taskDate,checkDateTime)) {

                                        // Completed is statusFlag 1; while the target is not yet
                                        // reached the row keeps statusFlag 0.
                                        if (response!!.alertnessScore.stepsCompleted >= response!!.alertnessScore.minNumberOfSteps) {
                                            datumStep.workflow.workflowName =
                                                "Steps to be Taken"
                                            datumStep.timeAgoText = "Completed"

                                            datumStep.statusFlag = 1
                                        } else {

                                            // Example: a minimum of 5000 steps and 3200 completed
                                            // gives "Need 1800 steps to be reached to complete
                                            // today's target".
                                            datumStep.timeAgoText = "Need " + (response!!.alertnessScore.minNumberOfSteps - response!!.alertnessScore.stepsCompleted)+" steps to be reached to complete today's target"
                                            datumStep.workflow.workflowName =
                                                "Steps to be Taken"
                                                datumStep.statusFlag = 0


                                        }


                                    } else {
                                        if (response!!.alertnessScore.stepsCompleted >= response!!.alertnessScore.minNumberOfSteps) {
                                            datumStep.workflow.workflowName =
                                                "Steps Completed"
                                            datumStep.timeAgoText =
                                                response!!.alertnessScore.stepsCompleted.toString() + " out of " + response!!.alertnessScore.minNumberOfSteps
                                            datumStep.statusFlag = 1
                                        } else {
                                            datumStep.workflow.workflowName =
                                                "Steps Taken"
                                            datumStep.timeAgoText =
                                                response!!.alertnessScore.stepsCompleted.toString() + " out of " + response!!.alertnessScore.minNumberOfSteps
                                            // Outside the shift, a count below the target is
                                            // marked with statusFlag 3 rather than 0.
                                            datumStep.statusFlag = 3

                                        }

                                    }
                                }
                                taskList.add(datumStep)
                            }
                        }

                        // Each server row is adjusted in place before being appended, so the
                        // adapter sees the computed captcha values.
                        for (i in 0 until response!!.taskList.data.size) {
                            var datum: DigitalSupervisorResponse.Datum =
                                response!!.taskList.data[i]


                            for (j in 0 until datum.responses.size) {
                                // The question type is matched without regard to case.
                                if (datum.responses.get(j).questionType.toString()
                                        .equals("Captcha", true)
                                ) {

                                    // Every captcha response on the page gets the same check level
                                    // from the alertness score.
                                    datum.responses.get(j).checkCount =
                                        response!!.alertnessScore.captchaAnswerCheckLevel.toInt()

                                    if (response!!.alertnessScore.captchaMinAnswerPercentage.toInt() > 0) {

                                        // The threshold is a share of the answer's length, rounded
                                        // to the nearest whole number: a 6-character answer at 50
                                        // gives 3, and at 70 gives 6 * 0.7 = 4.2, rounded to 4.
                                        datum.responses.get(j).verifyPercentage =
                                            (datum.responses.get(j).answerValue.length * (response!!.alertnessScore.captchaMinAnswerPercentage.toDouble() / 100).toFloat()).roundToInt()


                                    } else {

                                        // A percentage of zero or less is copied as it is, so the
                                        // threshold becomes that number instead of a share of the
                                        // answer.
                                        datum.responses.get(j).verifyPercentage =
                                            response!!.alertnessScore.captchaMinAnswerPercentage.toInt()


                                    }


                                }
                            }
                            taskList.add(datum)
                        }

                        // taskList.size counts the steps row too, when one was added. Example with
                        // a total of 25 and no steps row: pages of 10 give 10, 20 and then 25, and
                        // only at 25 is myLoading cleared.
                        if (taskList.size >= response!!.taskList.total) {
                            myLoading = false

                        } else {
                            myLoading = true
                        }

                        // The first run is immediate, then it repeats every 60 seconds. Each
                        // tick is posted to the UI thread, where the texts are rewritten and the
                        // adapter is notified.
                        timer.cancel(); timer = Timer()
                        // Scheduling on a fresh Timer keeps a single repeating task per response,
                        // and onDestroy cancels it.
                        timer.scheduleAtFixedRate(object : TimerTask() {
                            override fun run() = runOnUiThread {
                                // Rows are updated by statusFlag: 0 is open, 1 is done, 2 is
                                // expired; any other value keeps its text.
                                for (i in 0 until taskList.size) {
                                    if (taskList.get(i).viewType != "steps") {


                                        val c: Calendar = Calendar.getInstance()
                                        val expireDate: Calendar = Calendar.getInstance()
                                        val currentDate: Calendar = Calendar.getInstance()
                                        // Every row other than the steps row must have an
                                        // expireDateTime that sdf_date can parse, since it is read
                                        // before the status is checked.
                                        expireDate.setTime(sdf_date.parse(taskList.get(i).expireDateTime))
                                        if (taskList.get(i).statusFlag == 0) {

                                            // An open row counts down to its expiry until that
                                            // moment has passed.
                                            if (c.compareTo(expireDate) <= 0) {


                                                var timeDifference =
                                                    ProjectUtils.getTimeDifference(
                                                        taskList.get(i).expireDateTime,
                                                        sdf_date.format(c.getTime())
                                                    )
                                                taskList.get(i).timeAgoText =
                                                    "Expires in " + ProjectUtils.getDurationInString(
                                                        timeDifference
                                                    )

                                            } else {

                                                // A row found past its expiry is only re-flagged on
                                                // this tick; the "Expired ... ago" text first
                                                // appears on the next tick, a minute later.
                                                taskList.get(i).statusFlag = 2

                                            }
                                        } else if (taskList.get(i).statusFlag == 1) {
                                            // A completed row with no completion time shows just
                                            // "Completed".
                                            if (taskList.get(i).completedDateTime.length > 0) {
                                                currentDate.setTime(sdf_date.parse(taskList.get(i).completedDateTime))
                                                // When the completion time is already past, the
                                                // elapsed time since completion is shown; otherwise
                                                // the text is built from the expiry time and now.
                                                if (c.compareTo(currentDate) > 0) {
                                                    var timeDifference =
                                                        ProjectUtils.getTimeDifference(
                                                            sdf_date.format(c.getTime()),
                                                            taskList.get(i).completedDateTime
                                                        )
                                                    taskList.get(i).timeAgoText =
                                                        "Completed " + ProjectUtils.getDurationInString(
                                                            timeDifference
                                                        ) + " ago"

                                                } else {
                                                    var timeDifference =
                                                        ProjectUtils.getTimeDifference(
                                                            taskList.get(i).expireDateTime,
                                                            sdf_date.format(c.getTime())
                                                        )
                                                    taskList.get(i).timeAgoText =
                                                        "Completed " + ProjectUtils.getDurationInString(
                                                            timeDifference
                                                        ) + " ago"
                                                }

                                            } else {
                                                taskList.get(i).timeAgoText = "Completed"
                                            }
                                        } else if (taskList.get(i).statusFlag == 2) {
                                            // The expired text is refreshed only while now is
                                            // after expiry, so a row flagged 2 by the server keeps
                                            // its server text until then.
                                            if (c.compareTo(expireDate) > 0) {
                                                var timeDifference =
                                                    ProjectUtils.getTimeDifference(
                                                        sdf_date.format(c.getTime()),
                                                        taskList.get(i).expireDateTime
                                                    )
                                                taskList.get(i).timeAgoText =
                                                    "Expired " + ProjectUtils.getDurationInString(
                                                        timeDifference
                                                    ) + " ago"

                                            }

                                        }

                                    }
                                }
                                // The tick already runs on the UI thread, so this posts the
                                // adapter refresh after all rows have been rewritten.
                                runOnUiThread {
                                    dsTaskAdapter.notifyDataSetChanged()
                                }
                            }

                        }, 0L, 60 * 1000L)

                        // The list block is hidden when neither server rows nor a steps row exist.
                        if (taskList.size > 0) {
                            findViewById<LinearLayout>(R.id.ll_task_list).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_task_list).visibility =
                                View.GONE
                        }
                    } else {
                        NativeUtils.successNoAlert(this)

                    }
                } else {
                    NativeUtils.successNoAlert(this)
                }
            } else {
                NativeUtils.successNoAlert(this)
            }

        }
    }

    override fun onFailureResponse(key: String, error: String) {
        // A failed later page is asked for again on the next scroll; a 408 is retried.
        if (key == "api/v1/getTaskList" && error != "408" && page > 1) {
            page--
            myLoading = true
        }
    }

    override fun onLocationResponse() {
    }

    /**
     * Only a granted activity recognition request acts, and only while the bound service reports
     * the accelerometer and the step service is running; then DSUtils.callRefreshService is
     * called.
     */
    override fun onRequestPermissionsResult(isGranted: Boolean, requestCode: Int) {
        if (isGranted) {
            if (requestCode == INTENT_PERMISSION_ACTIVITY_RECOGINATION) {
                if (stepCounter != null) {
                    if (stepCounter!!.sensorType == "accelerometer") {
                        if (ProjectUtils.isStepServiceRunning(this)) {
                            DSUtils.callRefreshService(this)


                        }
                    }
                }
            }
        }


    }

    override fun callLocationMain(): Boolean {
        return false
    }

    /**
     * The binding is made only while ProjectUtils reports the step service as running, so a
     * stopped service is not started just by opening this screen.
     */
    override fun onResume() {
        super.onResume()
        // Binding happens here while the service runs, and onPause unbinds only when a binding
        // was made here, which keeps each bind paired with an unbind.
        if (ProjectUtils.isStepServiceRunning(this)) {
            val intent = Intent(this, StepCounter::class.java)
            bindService(intent, this, Context.BIND_AUTO_CREATE)
            isBound = true
        }
    }

    override fun onPause() {
        super.onPause()
        if (isBound) {
            unbindService(this)
            isBound = false

        }
    }

    /**
     * Cancelling the timer first stops ticks that would touch the rows and adapter after the
     * screen is destroyed.
     */
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    /**
     * The binder must be StepCounter's MyBinder, since the binding is made with a StepCounter
     * intent. If the response already asked for steps, the same one-time permission check as in
     * onSuccessResponse runs here, covering a service that connects after the data arrived.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val binder = service as StepCounter.MyBinder
        stepCounter = binder.service
        if (response != null && response!!.alertnessScore != null) {
            if (response!!.alertnessScore.isCalculateStepFlag != null) {
                if (response!!.alertnessScore.isCalculateStepFlag == 1) {
                    if (stepCounter != null) {
                        if (stepCounter!!.sensorType == "accelerometer") {
                            if (checkPermissionFlag) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 (Q) and above
                                    if (packageManager.hasSystemFeature(
                                            PackageManager.FEATURE_SENSOR_STEP_COUNTER
                                        ) || packageManager.hasSystemFeature(
                                            PackageManager.FEATURE_SENSOR_STEP_DETECTOR
                                        )
                                    ) {
                                        checkPermissionFlag = false
                                        checkPermission(
                                            INTENT_PERMISSION_ACTIVITY_RECOGINATION,
                                            permissionActivityRecognition
                                        )
                                    }
                                }


                            }
                        }
                    }
                }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Cleared on disconnect so the permission checks skip the service until it connects again.
        stepCounter=null
    }

    /**
     * A new intent brings the screen back to the current day: it resets the calendar highlight,
     * the labels and the page, then reloads. todayDate keeps the value captured by the first
     * request.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var someCurentDate: Calendar = Calendar.getInstance()

        var highlightedDates: HashSet<Date> = HashSet<Date>()
        highlightedDates.add(someCurentDate.time)
        digitalCalendarView!!.updateCalendar(highlightedDates)
        setViewData(someCurentDate.time,false)
        page=1

        callTaskList()

    }
}
