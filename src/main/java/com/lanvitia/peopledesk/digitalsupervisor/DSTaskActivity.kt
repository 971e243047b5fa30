/*
 * Walks the user through the questions of one digital supervisor workflow, one at a time, while
 * showing a live countdown to the workflow's expiry, then submits every answer together with the
 * device location. The workflow arrives as JSON in the DATA extra, and selectedPos marks the
 * current entry of data.responses that every click handler and result callback reads and writes.
 * Selfie and QR answers come back through onActivityResult. A local selfie is uploaded before the
 * flow moves on, and captcha answers are checked on the device against a challenge that can be
 * refreshed. callRedirect either shows the next question or, after the last one, sends submitTask,
 * and the reply in onSuccessResponse leads back to the dashboard or to the supervisor list.
 */
package com.lanvitia.peopledesk.digitalsupervisor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.camera.CameraActivity
import com.lanvitia.peopledesk.dashboard.DashboardActivity
import com.lanvitia.peopledesk.digitalsupervisor.captcha.CaptchaView
import com.lanvitia.peopledesk.digitalsupervisor.qrcode.QRCodeScannerActivity
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.DashboardResult
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.LangUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import com.lanvitia.peopledesk.utils.ProjectUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the current workflow and question index, and keeps the screen in step with them. Network
 * replies arrive by endpoint key in onSuccessResponse, and camera and scanner results arrive in
 * onActivityResult.
 */
class DSTaskActivity : LanvitiaBaseActivity() {
    /**
     * Request codes that let onActivityResult tell a camera result from a QR scanner result.
     */
    private val INTENT_CAMERA_ACTIVITY = 101
    private val INTENT_QR_ACTIVITY = 102
    /**
     * Replaced in initViews when a DATA extra is present; until then it is an empty Datum.
     */
    var data = DigitalSupervisorResponse().Datum()
    /**
     * Used to parse expireDateTime and to format the current time, so both strings share this
     * pattern when ProjectUtils.getTimeDifference compares them.
     */
    var sdf_date: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var sdf_date_only: SimpleDateFormat = SimpleDateFormat("MMM dd, yyyy")
    var sdf_time: SimpleDateFormat = SimpleDateFormat("hh:mm aa")
    /**
     * Stays -1 until setTaskView shows a question, and the submit and captcha refresh handlers do
     * nothing while it is negative.
     */
    var selectedPos = -1
    /**
     * Reset to -1 for each captcha question and incremented before each comparison, so the first
     * checked attempt counts as 0.
     */
    var captchaCheckCount = -1
    /**
     * One timer per screen, cancelled in onDestroy so the tick task stops touching views after the
     * activity goes away.
     */
    private val timer = Timer()
    /**
     * Taken from the FROM extra, and only the value "FLASH" changes where the success dialog
     * navigates.
     */
    var fromPage = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id goes to the base class onCreate rather than to setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_ds_task)
    }

    /**
     * Routes each successful reply by its endpoint key. In every branch, a null or false-status
     * result falls through to NativeUtils.successNoAlert.
     */
    override fun onSuccessResponse(key: String, dataRes: String) {
        when (key) {
            "api/v1/submitTask" -> {
                val resultObj = Gson().fromJson(
                    NativeUtils.getJsonReader(dataRes),
                    SuccessResult::class.java
                )
                if (resultObj != null) {
                    if (resultObj.status) {
                        // The answers are only left after the user confirms the success message;
                        // onNegative does nothing.
                        commonHepAlertCallBack(
                            resultObj.message,
                            object : NativeDialogClickListener {
                                override fun onPositive(dialog: DialogInterface) {
                                    // FLASH starts the dashboard as a fresh task, so the
                                    // clear-task and new-task flags drop the earlier screens from
                                    // the back stack. Any other origin just opens the supervisor
                                    // list on top.
                                    if (fromPage.equals("FLASH")) {
                                        val mIntent = Intent(
                                            this@DSTaskActivity,
                                            DashboardActivity::class.java
                                        )
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        startActivity(mIntent)
                                        finish()
                                    } else {
                                        val mIntent = Intent(
                                            this@DSTaskActivity,
                                            DigitalSupervisorActivity::class.java
                                        )
                                        startActivity(mIntent)
                                        finish()
                                    }
                                }

                                override fun onNegative(dialog: DialogInterface) {
                                }
                            }
                        )
                    } else {
                        NativeUtils.successNoAlert(this)
                    }
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }

            "api/claim_attachments" -> {
                val resultObj = Gson().fromJson(
                    NativeUtils.getJsonReader(dataRes),
                    SuccessResult::class.java
                )
                if (resultObj != null) {
                    if (resultObj.status) {
                        // The upload reply replaces the local photo path with
                        // resultObj.attachments. A value starting with "http" is treated as
                        // already uploaded when submit is pressed again, so this step is not
                        // repeated.
                        data.responses[selectedPos].submittedValue = resultObj.attachments
                        // Moving on only after the upload succeeds keeps the submitted selfie
                        // value from staying a local path.
                        callRedirect()
                    } else {
                        NativeUtils.successNoAlert(this)
                    }
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }

            "api/v1/captchaRefresh" -> {
                val resultObj = Gson().fromJson(
                    NativeUtils.getJsonReader(dataRes),
                    SuccessResult::class.java
                )
                if (resultObj != null) {
                    if (resultObj.status) {
                        // The new challenge replaces answerValue, so later length checks and
                        // checkCaptcha compare against it. The old input is cleared because it
                        // matched the previous challenge.
                        data.responses[selectedPos].answerValue = resultObj.data
                        findViewById<CaptchaView>(R.id.cv_captcha).setVerificationCodeLength(resultObj.data)
                        findViewById<EditText>(R.id.et_captcha).setText("")
                    } else {
                        NativeUtils.successNoAlert(this)
                    }
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }
        }
    }

    override fun initViews() {
        // Both extras are optional. Without DATA the empty default Datum stays in place and its
        // workflow and responses are read as they are.
        if (intent != null && intent.hasExtra("DATA")) {
            data = NativeUtils.jsonToPojoParser(
                intent.getStringExtra("DATA"),
                DigitalSupervisorResponse.Datum::class.java
            )
        }
        if (intent != null && intent.hasExtra("FROM")) {
            fromPage = intent.getStringExtra("FROM")!!
        }
        setHeaderCustomActionBar(data.workflow.workflowName)
        // Validates the current answer by its question type and calls callRedirect only when isOk
        // stays true. Types other than Captcha, Selfie and qrcode pass straight through.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            if (selectedPos >= 0) {
                var isOk = true
                if (data.responses[selectedPos].questionType.toString()
                        .equals("Captcha", ignoreCase = true)
                ) {
                    if (findViewById<EditText>(R.id.et_captcha).text.isNotEmpty()) {
                        // checkCaptcha runs, and so counts an attempt, only when the trimmed input
                        // has exactly the challenge's length. For a 5-character answer, typing
                        // "abc" shows the alert without using up an attempt.
                        if (data.responses[selectedPos].answerValue.length == findViewById<EditText>(
                                R.id.et_captcha
                            ).text!!.toString().trim().length
                        ) {
                            isOk = checkCaptcha()
                            if (!isOk) {
                                // A rejected attempt clears the field so the next try starts
                                // empty.
                                findViewById<EditText>(R.id.et_captcha).setText("")
                                commonHepAlert("Please enter valid captcha")
                            }
                        } else {
                            isOk = false
                            commonHepAlert("Please enter valid captcha")
                        }
                    } else {
                        isOk = false
                        commonHepAlert("Please enter captcha")
                    }
                } else if (data.responses[selectedPos].questionType.toString()
                        .equals("Selfie", ignoreCase = true)
                ) {
                    if (data.responses[selectedPos].submittedValue.isEmpty()) {
                        isOk = false
                        commonHepAlert("Please take a selfi")
                    } else {
                        // A local file path still has to be uploaded before moving on
                        if (!data.responses[selectedPos].submittedValue.startsWith("http")) {
                            val params = JSONObject()
                            try {
                                params.put("image_type", "digital_supervisor")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            callPostUpload(
                                "api/claim_attachments",
                                "attachment",
                                data.responses[selectedPos].submittedValue,
                                params,
                                true
                            )
                            isOk = false
                        }
                    }
                }else if (data.responses[selectedPos].questionType.toString()
                        .equals("qrcode", ignoreCase = true)
                ) {
                    // Submit for a QR question only checks that a scan result was stored; the
                    // value itself is not examined.
                    if (data.responses[selectedPos].submittedValue.isEmpty()) {
                        isOk = false
                        commonHepAlert("Please Scan QR Code")
                    }
                }
                if (isOk) {
                    callRedirect()
                }
            }
        }
        // The take-photo and retake buttons start the camera with the same extras. The result
        // lands in onActivityResult under INTENT_CAMERA_ACTIVITY.
        findViewById<LinearLayout>(R.id.ll_take_photo).setOnClickListener {
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("FROM", "first_time_profile")
            intent.putExtra("IS_FRONT", true)
            intent.putExtra("IS_HUMAN_IMAGE", false)
            startActivityForResult(intent, INTENT_CAMERA_ACTIVITY)
        }
        findViewById<TextView>(R.id.tv_retake).setOnClickListener {
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("FROM", "first_time_profile")
            intent.putExtra("IS_FRONT", true)
            intent.putExtra("IS_HUMAN_IMAGE", false)
            startActivityForResult(intent, INTENT_CAMERA_ACTIVITY)
        }
        findViewById<LinearLayout>(R.id.ll_take_qr).setOnClickListener {
            startActivityForResult(Intent(this, QRCodeScannerActivity::class.java),INTENT_QR_ACTIVITY)
        }
        // Clearing the stored scan and redrawing brings back the scan button and hides the success
        // panel, because setTaskView branches on an empty submittedValue.
        findViewById<TextView>(R.id.tv_rescan).setOnClickListener {
            data.responses[selectedPos].submittedValue ="";
            setTaskView(selectedPos)
        }
        findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            if (selectedPos >= 0) {
                val params = JSONObject()
                // The server expects the response id as an integer, so it is converted before
                // sending.
                params.put("id", data.responses[selectedPos].id.toInt())
                callPostDataMssDigital("api/v1/captchaRefresh", params, true, false);
            }
        }
        // The timer starts before the first question is drawn. Its first tick comes one second
        // later, so the initial expiry state comes from setTaskView itself.
        setTaskTimer()
        // With no responses nothing is drawn, and selectedPos stays -1.
        if (data.responses.size > 0) {
            setTaskView(0)
        }
    }

    // Refreshes the expiry status every second and hides the task once it has expired
    private fun setTaskTimer() {
        // Runs on the Timer thread. Only the time capture and the parsing happen there, and all
        // view changes are posted through runOnUiThread.
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                val cunCal = Calendar.getInstance()
                val mDate = Calendar.getInstance()
                mDate.setTime(sdf_date.parse(data.expireDateTime))
                runOnUiThread {
                    // The order of the arguments to getTimeDifference is swapped between the two
                    // branches so the earlier time is always passed second. For example, expiry at
                    // 10:05:00 and now 10:03:30 gives "Expires in" with a 90-second difference.
                    if (cunCal.compareTo(mDate) <= 0) {
                        val dur = ProjectUtils.getTimeDifference(
                            data.expireDateTime,
                            sdf_date.format(cunCal.getTime())
                        )
                        findViewById<TextView>(R.id.tv_status).setText(
                            "Expires in " + ProjectUtils.getDurationInString(
                                dur
                            )
                        )
                    } else {
                        val dur = ProjectUtils.getTimeDifference(
                            sdf_date.format(cunCal.getTime()),
                            data.expireDateTime
                        )
                        findViewById<TextView>(R.id.tv_status).setText(
                            "Expired " + ProjectUtils.getDurationInString(
                                dur
                            ) + " ago"
                        )
                        // On expiry, the question area, the submit button and the captcha and
                        // selfie panels are hidden on every tick from then on.
                        findViewById<LinearLayout>(R.id.ll_question).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_submit).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_captcha).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_selfi).setVisibility(View.GONE)
                    }
                }
            }
        }
        // Fixed-rate scheduling, first run after 1000 ms and then every 1000 ms, until
        // timer.cancel() in onDestroy.
        timer.scheduleAtFixedRate(timerTask, 1000.toLong(), 1000.toLong())
    }

    private fun callRedirect() {
        // With 3 responses, selectedPos 0 and 1 advance to 1 and 2, and selectedPos 2 sends the
        // whole set through callSubmit.
        if (selectedPos == data.responses.size - 1) {
            callSubmit()
        } else {
            setTaskView(selectedPos + 1)
        }
    }

    // Accepts the captcha after checkCount attempts, on an exact match, or when at least
    // verifyPercentage characters match position by position
    private fun checkCaptcha(): Boolean {
        // A positive checkCount caps the attempts. With checkCount 3, the counter goes 0, 1, 2 on
        // the first three matched-length tries, and the fourth reaches 3 and returns true without
        // storing the typed text.
        if (data.responses[selectedPos].checkCount > 0) {
            captchaCheckCount++
            if (captchaCheckCount >= data.responses[selectedPos].checkCount) {
                return true
            }
            // An exact match compares the text with case intact. The lowercase comparison below is
            // used only for the partial match.
            if (data.responses[selectedPos].answerValue == findViewById<EditText>(R.id.et_captcha).text!!.toString().trim()) {
                data.responses[selectedPos].submittedValue =
                    findViewById<EditText>(R.id.et_captcha).text!!.toString().trim()
                return true
            }
            // verifyPercentage is compared with a count of equal characters at the same positions,
            // not with a ratio. Answer "aB3x" and input "ab3y" give 3 matches after lowercasing,
            // so the input passes when verifyPercentage is 3 or less.
            if (data.responses[selectedPos].verifyPercentage > 0) {
                val oldValueInArray = data.responses[selectedPos].answerValue
                    .lowercase()
                    .toCharArray()
                val newValueInArray = findViewById<EditText>(R.id.et_captcha)
                    .text!!.toString().trim()
                    .lowercase()
                    .toCharArray()
                var matchIndex = 0
                // The loop stops at the shorter length. The submit handler already requires equal
                // lengths, so in practice the whole string is compared.
                for (i in 0 until Math.min(oldValueInArray.size, newValueInArray.size)) {
                    if (oldValueInArray[i] == newValueInArray[i]) {
                        matchIndex++
                    }
                }
                if (matchIndex >= data.responses[selectedPos].verifyPercentage) {
                    data.responses[selectedPos].submittedValue =
                        findViewById<EditText>(R.id.et_captcha).text!!.toString().trim()
                    return true
                }
            }
        } else {
            // Without an attempt cap, the same partial match check applies and no attempts are
            // counted.
            if (data.responses[selectedPos].verifyPercentage > 0) {
                val oldValueInArray = data.responses[selectedPos].answerValue
                    .lowercase()
                    .toCharArray()
                val newValueInArray = findViewById<EditText>(R.id.et_captcha)
                    .text!!.toString().trim()
                    .lowercase()
                    .toCharArray()
                var matchIndex = 0
                for (i in 0 until Math.min(oldValueInArray.size, newValueInArray.size)) {
                    if (oldValueInArray[i] == newValueInArray[i]) {
                        matchIndex++
                    }
                }
                if (matchIndex >= data.responses[selectedPos].verifyPercentage) {
                    data.responses[selectedPos].submittedValue =
                        findViewById<EditText>(R.id.et_captcha).text!!.toString().trim()
                    return true
                }
            } else {
                // With neither a cap nor a match threshold, any input of the right length is
                // accepted and stored.
                data.responses[selectedPos].submittedValue =
                    findViewById<EditText>(R.id.et_captcha).text!!.toString().trim()
                return true            }
        }
        // Reached only when the cap was not hit and neither the exact nor the partial match
        // succeeded.
        return false
    }

    /**
     * Draws question pos and makes it current, but only while the workflow has not expired. Once
     * it has expired, selectedPos is left unchanged and every question panel is hidden.
     */
    private fun setTaskView(pos: Int) {
        val cunCal = Calendar.getInstance()
        val mDate = Calendar.getInstance()
        mDate.setTime(sdf_date.parse(data.expireDateTime))
        if (cunCal.compareTo(mDate) <= 0) {
            if (data.responses.size > 0) {
                selectedPos = pos
                findViewById<LinearLayout>(R.id.ll_question).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_question_count).setText(
                    (pos + 1).toString()
                )
                findViewById<TextView>(R.id.tv_question_total_count).setText(
                    data.responses.size.toString()
                )
                findViewById<TextView>(R.id.tv_submit).setVisibility(View.VISIBLE)
                // Every question except the last shows "Verify & Next" for captchas, and "Submit &
                // Next" once a selfie or scan is stored. Until then the button is hidden, which
                // forces the capture step first. The last question always shows "Submit".
                if (pos < data.responses.size - 1) {
                    if (data.responses[pos].questionType.toString()
                            .equals("Captcha", ignoreCase = true)
                    ) {
                        findViewById<TextView>(R.id.tv_submit).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_submit).setText("Verify & Next")
                    } else {
                        if (data.responses[pos].submittedValue.isEmpty()) {
                            findViewById<TextView>(R.id.tv_submit).setVisibility(View.GONE)
                        } else {
                            findViewById<TextView>(R.id.tv_submit).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.tv_submit).setText("Submit & Next")
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tv_submit).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_submit).setText("Submit")
                }
                if (data.responses[pos].questionType.toString()
                        .equals("Selfie", ignoreCase = true)
                ) {
                    // hideAllView runs before the matching panel is shown, so only one question
                    // type's panel is visible at a time.
                    hideAllView()
                    findViewById<LinearLayout>(R.id.ll_selfi).setVisibility(View.VISIBLE)
                    if (data.responses[pos].submittedValue.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_take_photo).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.ll_profile_image).setVisibility(View.GONE)
                    } else {
                        findViewById<LinearLayout>(R.id.ll_take_photo).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_profile_image).setVisibility(View.VISIBLE)
                        // submittedValue may be a local file path right after capture or the
                        // uploaded value after api/claim_attachments, and the same call displays
                        // either.
                        ImageUtils.loadImage(
                            this,
                            findViewById<ImageView>(R.id.iv_profile_image),
                            data.responses[pos].submittedValue,
                            false,
                            false
                        )
                    }
                } else if (data.responses[pos].questionType.toString()
                        .equals("Captcha", ignoreCase = true)
                ) {
                    hideAllView()
                    findViewById<LinearLayout>(R.id.ll_captcha).setVisibility(View.VISIBLE)
                    // Each captcha question starts its attempt count again.
                    captchaCheckCount = -1
                    findViewById<CaptchaView>(R.id.cv_captcha).setVerificationCodeLength(
                        data.responses[pos].answerValue
                    )
                } else if (data.responses[pos].questionType.toString()
                        .equals("qrcode", ignoreCase = true)
                ) {
                    hideAllView()
                    findViewById<LinearLayout>(R.id.ll_qr).setVisibility(View.VISIBLE)
                    if (data.responses[pos].submittedValue.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_take_qr).setVisibility(View.VISIBLE)
                        findViewById<RelativeLayout>(R.id.rl_qr_success).setVisibility(View.GONE)
                    } else {
                        findViewById<LinearLayout>(R.id.ll_take_qr).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.rl_qr_success).setVisibility(View.VISIBLE)
                        // The date and time shown are those of the redraw, not a time saved with
                        // the scan.
                        findViewById<TextView>(R.id.tv_qr_date).setText(
                            sdf_date_only.format(cunCal.time))
                        findViewById<TextView>(R.id.tv_qr_time).setText( sdf_time.format(cunCal.time))
                    }
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_question).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_submit).setVisibility(View.GONE)
            hideAllView()
        }
    }

    /**
     * Hides only the three per-type panels; the question area and submit button are set separately
     * by the callers.
     */
    fun hideAllView() {
        findViewById<LinearLayout>(R.id.ll_captcha).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_selfi).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_qr).setVisibility(View.GONE)
    }

    private fun callSubmit() {
        val params = JSONObject()
        // The local val data holds the stored dashboard attendance, and this.data still refers to
        // the workflow. When nothing is stored, an empty JSON object is parsed instead.
        val data = NativeUtils.jsonToPojoParser(
            if (LanvitiaPreferenceManager.getString(
                    "com_lanvitia_people_deskdigital_super_attendance_data",
                    ""
                ).equals("")
            ) "{}" else LanvitiaPreferenceManager.getString(
                "com_lanvitia_people_deskdigital_super_attendance_data",
                ""
            ),
            DashboardResult.Dashboard::class.java
        )
        if (data != null) {
            // task_date comes from the first session's check-in time when that session is flagged
            // 1 and has a time. Otherwise it is today, with task_date_type EMPTY, or NO_ATTEND
            // when there are no sessions or no parsed dashboard.
            if (data.sessions.size > 0) {
                if (data.sessions[0].checkedInflag != null && data.sessions[0].checkedInflag == 1) {
                    if (data.sessions[0].checkedInTime.isNotEmpty()) {
                        params.put(
                            "task_date",
                            DSUtils.sdfDate.format(DSUtils.sdfDateTime.parse(data.sessions[0].checkedInTime)!!)
                        )
                    } else {
                        params.put("task_date", DSUtils.sdfDate.format(Calendar.getInstance().time))
                        params.put("task_date_type", "EMPTY")
                    }
                } else {
                    params.put("task_date", DSUtils.sdfDate.format(Calendar.getInstance().time))
                    params.put("task_date_type", "EMPTY")
                }
                // task_date_start is sent only when a session exists and startTime is not empty.
                if (data.startTime.isNotEmpty()) {
                    params.put(
                        "task_date_start",
                        DSUtils.sdfDate.format(DSUtils.sdfDateTime.parse(data.startTime)!!)
                    )
                }
            } else {
                params.put("task_date", DSUtils.sdfDate.format(Calendar.getInstance().time))
                params.put("task_date_type", "NO_ATTEND")
            }
        } else {
            params.put("task_date", DSUtils.sdfDate.format(Calendar.getInstance().time))
            params.put("task_date_type", "NO_ATTEND")
        }
        // A latitude and longitude both equal to 0.0 count as no location fix. The submit stops
        // with an alert, and the user can press Submit again.
        if (this.latitude == 0.0 && this.longitude == 0.0) {
            commonHepAlert(
                LangUtils.getLangData("unable_fetch_location")
            )
            return
        }
        val responseJson = JSONArray()
        // One entry per response, in list order, each carrying the same coordinates. The ids are
        // converted to integers for the request body.
        for (i in this.data.responses.indices) {
            val jObj1 = JSONObject()
            jObj1.put("latitude", this.latitude)
            jObj1.put("longitude", this.longitude)
            jObj1.put("workflow_process_id", this.data.responses[i].workflowProcessId.toInt())
            jObj1.put("question_id", this.data.responses[i].questionId.toInt())
            jObj1.put("submitted_value", this.data.responses[i].submittedValue)
            jObj1.put("question_type", this.data.responses[i].questionType)
            responseJson.put(jObj1)
        }
        params.put("responses", responseJson)
        // The reply is handled under the same key in onSuccessResponse.
        callPostDataMssDigital("api/v1/submitTask", params, true, false);
    }

    override fun onDestroy() {
        // The timer is cancelled before the base teardown so no further ticks post view updates.
        timer.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
    }
    override fun callLocationMain(): Boolean {
        return true
    }

    override fun onLocationResponse() {
    }

    /**
     * Failure replies for submitTask, claim_attachments and captchaRefresh get no handling in this
     * class.
     */
    override fun onFailureResponse(
        key: String,
        error: String
    ) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == INTENT_CAMERA_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The camera returns its file under the extra key "FILE_UEL". The checked path
                // becomes the current selfie answer, and the redraw switches the panel to the
                // preview.
                val path = NativeUtils.isFileAvailable(data.getStringExtra("FILE_UEL"))
                this.data.responses[selectedPos].submittedValue = path
                setTaskView(selectedPos)
            }
        } else if (requestCode == INTENT_QR_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The scanned text is stored as the answer for the current question. Cancelled
                // scans or scans without data leave the answer as it was.
                this.data.responses[selectedPos].submittedValue = data.getStringExtra("SCAN_DATA")
                setTaskView(selectedPos)
            }
        } else {
            // Request codes that are not this screen's are handed to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
