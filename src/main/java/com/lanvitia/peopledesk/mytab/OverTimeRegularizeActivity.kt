/*
 * Lets the user record an overtime span that begins after the day's recorded check-out, then
 * submits it to "api/overtime_apply". initViews reads the attendance record from the intent,
 * parses its check-in, check-out and shift-start times into calendars and wires three click
 * handlers. The start field opens a date picker and then a time picker, and the end field does the
 * same. Both pickers read and write shared calendar fields. The start must be chosen before the
 * end, and choosing a new start clears the end and the duration. Submit turns the saved strings
 * into JSON, and onSuccessResponse closes the screen with RESULT_OK once the server accepts it.
 */
package com.lanvitia.peopledesk.mytab

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.AttendanceYouResponce
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager
import com.lanvitia.peopledesk.utils.LangUtils
import com.lanvitia.peopledesk.utils.NativeUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

class OverTimeRegularizeActivity : LanvitiaBaseActivity() {

    /**
     * Attendance record passed in under "DATA"; initViews dereferences it with !!, so the extra
     * must be present.
     */
    var attendanceDetail: AttendanceYouResponce.AttendanceDetail? = null
    var selectedDate = ""
    var employee_id = 0

    /**
     * Each formatter has its own role: dd MMM yyyy for the header, dd-MM-yyyy for the incoming
     * SELECTED_DATE, yyyy-MM-dd HH:mm:ss for server timestamps and stored selections, 12-hour text
     * for display, and HH:mm:ss for the request times and duration.
     */
    var sdf_view = SimpleDateFormat("dd MMM yyyy")
    var sdf_date = SimpleDateFormat("dd-MM-yyyy")
    var sdf_date_main = SimpleDateFormat("yyyy-MM-dd")
    var sdf_date_default = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var sdf_date_full = SimpleDateFormat("dd-MM-yyyy hh:mm a")
    var sdf_time = SimpleDateFormat("HH:mm:ss")
    var startDate = ""
    var endDate: String? = ""
    var shiftStartDate = ""
    var shiftEndDate: String? = ""
    /**
     * Both hold the chosen instants in the sdf_date_default pattern, and an empty string means not
     * chosen yet; the submit and end-field handlers test for emptiness.
     */
    var selectedFromTime = ""
    var selectedToTime = ""
    /**
     * Computed duration in HH:mm:ss, sent as total_ot_hours.
     */
    var timeDuration = ""
    /**
     * Working calendars the pickers fill in; start is reset to now on each new start selection.
     */
    var selectFromCalendar = Calendar.getInstance()
    var selectToCalendar = Calendar.getInstance()
    val shiftStartCalendar: Calendar = Calendar.getInstance()
    /**
     * Upper bound for both picks: shift start moved forward by 23 h 59 m 59 s.
     */
    val shiftStartEndCalendar: Calendar = Calendar.getInstance()
    val checkInCalendar: Calendar = Calendar.getInstance()
    val checkOutCalendar: Calendar = Calendar.getInstance()

    override fun initViews() {
        // An intent without "DATA" fails this cast, because the cast is to a non-null type.
        attendanceDetail = intent.getSerializableExtra("DATA") as AttendanceYouResponce.AttendanceDetail
        selectedDate = intent.getStringExtra("SELECTED_DATE").toString()
        employee_id = intent.getIntExtra("EMPLOYEE_ID", -1)

        startDate = attendanceDetail!!.checkInTime
        endDate = attendanceDetail!!.checkOutTime
        shiftStartDate = attendanceDetail!!.startDate
        shiftEndDate = attendanceDetail!!.endDate

        try {
            // The header shows the selected date reformatted, e.g. "05-03-2024" becomes "05 Mar
            // 2024"; a ParseException is only logged, leaving the header unset.
            setHeaderCustomActionBar(sdf_view.format(sdf_date.parse(selectedDate)!!))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Takes the value of any description entry titled "Shift Name"; if there are duplicates,
        // the last one wins.
        for (description in attendanceDetail!!.description) {
            if (description.title == "Shift Name") {
                findViewById<TextView>(R.id.tv_shift_name).text = description.value
            }
        }
        findViewById<TextView>(R.id.tv_submit).text = LangUtils.getLangData("submit")

        // These parses are not guarded, so a timestamp in a different format throws here.
        checkInCalendar.time = sdf_date_default.parse(startDate)
        checkOutCalendar.time = sdf_date_default.parse(endDate)
        shiftStartCalendar.time = sdf_date_default.parse(shiftStartDate)
        // Latest allowed OT time: shift start plus 23:59:59
        shiftStartEndCalendar.time = sdf_date_default.parse(shiftStartDate)
        // Example: a shift starting 2024-03-05 09:00:00 gives a limit of 2024-03-06 08:59:59.
        shiftStartEndCalendar.add(Calendar.HOUR, 23)
        shiftStartEndCalendar.add(Calendar.MINUTE, 59)
        shiftStartEndCalendar.add(Calendar.SECOND, 59)

        findViewById<TextView>(R.id.tv_select_check_in).setOnClickListener {
            // Picking a new start invalidates the old start, the end and the shown hours, so all
            // three are cleared before the picker opens.
            selectFromCalendar = Calendar.getInstance()
            findViewById<TextView>(R.id.tv_select_check_in).text = ""
            selectedFromTime = ""

            findViewById<TextView>(R.id.tv_select_check_out).text = ""
            selectedToTime = ""

            findViewById<LinearLayout>(R.id.ll_hours).visibility = View.GONE
            findViewById<TextView>(R.id.tv_hours).text = ""

            showFromDatePicker()
        }
        findViewById<TextView>(R.id.tv_select_check_out).setOnClickListener {
            // The end picker depends on selectFromCalendar for its default and minimum, so a start
            // must exist first.
            if (selectedFromTime.isEmpty()) {
                commonHepAlert("Please select OT start time")
            } else {
                findViewById<TextView>(R.id.tv_select_check_out).text = ""
                selectedToTime = ""

                findViewById<LinearLayout>(R.id.ll_hours).visibility = View.GONE
                findViewById<TextView>(R.id.tv_hours).text = ""
                showToDatePicker()
            }
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // The checks run in order, so a missing start is reported before a missing end.
            when {
                selectedFromTime.isEmpty() -> {
                    commonHepAlert("Please select OT start time")
                }
                selectedToTime.isEmpty() -> {
                    commonHepAlert("Please select OT end time")
                }
                else -> {
                    val params = JSONObject()
                    try {
                        // SELECTED_DATE arrives as dd-MM-yyyy and is sent as yyyy-MM-dd.
                        params.put("overtime_date", sdf_date_main.format(sdf_date.parse(selectedDate)!!))
                        // The session flag is sent as "y" only when it equals 1; any other value
                        // sends "n".
                        params.put(
                            "overtime_flag",
                            if (LanvitiaSessionManager.lanvitiaSessionManager.overtimeFlag == 1) "y" else "n"
                        )
                        // Only the HH:mm:ss part of each selection is sent; the date is carried by
                        // overtime_date.
                        params.put(
                            "overtime_start_time",
                            sdf_time.format(sdf_date_default.parse(selectedFromTime)!!)
                        )
                        params.put(
                            "overtime_end_time",
                            sdf_time.format(sdf_date_default.parse(selectedToTime)!!)
                        )
                        params.put("total_ot_hours", timeDuration)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Any JSONException above is only logged, so the request still goes out with
                    // whatever fields were added before the failure.
                    callPostDataMssAttend("api/overtime_apply", params, true, false)
                }
            }
        }

    }

    override fun onLocationResponse() {

    }

    override fun callLocationMain(): Boolean {
        return false
    }

    /**
     * Replies are routed by their request key, and only the overtime submission is handled.
     */
    override fun onSuccessResponse(key: String, data: String) {
        when (key) {
            "api/overtime_apply" -> {
                val successResult = Gson().fromJson(
                    NativeUtils.getJsonReader(data),
                    SuccessResult::class.java
                )
                // A missing body or a status other than true falls through to
                // NativeUtils.successNoAlert.
                if (successResult != null && successResult.status == true) {
                    commonHepAlertCallBack(
                        successResult.message,
                        object : NativeDialogClickListener {
                            override fun onPositive(dialog: DialogInterface) {
                                val intent = Intent()
                                // On confirmation, RESULT_OK tells the launching screen that the
                                // overtime was applied, and this screen closes.
                                setResult(RESULT_OK, intent)
                                finish()
                            }

                            override fun onNegative(dialog: DialogInterface) {

                            }

                        }
                    )
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }
            else -> {

            }
        }
    }

    override fun onFailureResponse(key: String, error: String) {

    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes the layout to the base class's two-argument onCreate.
        super.onCreate(savedInstanceState, R.layout.activity_overtime_regularize)
    }

    /**
     * The date dialog opens on the check-out date and is limited to the range from check-out to
     * the shift-start limit; choosing a date chains straight into the time picker.
     */
    private fun showFromDatePicker() {
        val datePickerDialog = DatePickerDialog(
            this,
            { datePicker, year, month, day ->
                selectFromCalendar[year, month] = day
                showFromTimePicker()
            },
            checkOutCalendar[Calendar.YEAR],
            checkOutCalendar[Calendar.MONTH],
            checkOutCalendar[Calendar.DAY_OF_MONTH]
        )
        // If setting the bounds throws, the error is logged and the dialog is still shown without
        // them.
        try {
            datePickerDialog.datePicker.minDate = checkOutCalendar.timeInMillis
            datePickerDialog.datePicker.maxDate = shiftStartEndCalendar.timeInMillis
        } catch (e: Exception) {
            e.printStackTrace()
        }
        datePickerDialog.show()
    }

    /**
     * Completes the start selection; the time dialog defaults to the check-out hour and minute in
     * 12-hour mode.
     */
    private fun showFromTimePicker() {
        TimePickerDialog(
            this,
            { _, hourOfDay, minute ->
                selectFromCalendar[Calendar.HOUR_OF_DAY] = hourOfDay
                selectFromCalendar[Calendar.MINUTE] = minute
                // Seconds and milliseconds are zeroed so the comparisons and the stored string use
                // whole minutes.
                selectFromCalendar[Calendar.SECOND] = 0; selectFromCalendar[Calendar.MILLISECOND] = 0

                // Both comparisons are strict, so a start equal to the check-out or to the limit
                // is rejected.
                if (selectFromCalendar > checkOutCalendar) {
                    if (selectFromCalendar < shiftStartEndCalendar) {
                        findViewById<TextView>(R.id.tv_select_check_in).text =
                            sdf_date_full.format(selectFromCalendar.time)
                        // Only a valid pick updates the field and selectedFromTime; a rejected
                        // pick leaves the cleared values in place.
                        selectedFromTime = sdf_date_default.format(selectFromCalendar.time)

                    } else {
                        commonHepAlert("OT start time should be within 24 hours of shift start time")
                    }
                } else {
                    commonHepAlert("OT start time should be greater than check out time")
                }
            },
            checkOutCalendar[Calendar.HOUR_OF_DAY],
            checkOutCalendar[Calendar.MINUTE],
            false
        ).show()
    }

    /**
     * Mirrors the start dialog but opens on and is bounded below by the chosen start.
     */
    private fun showToDatePicker() {
        val datePickerDialog = DatePickerDialog(
            this,
            { datePicker, year, month, day ->
                selectToCalendar[year, month] = day
                showToTimePicker()
            },
            selectFromCalendar[Calendar.YEAR],
            selectFromCalendar[Calendar.MONTH],
            selectFromCalendar[Calendar.DAY_OF_MONTH]
        )
        try {
            datePickerDialog.datePicker.minDate = selectFromCalendar.timeInMillis
            datePickerDialog.datePicker.maxDate = shiftStartEndCalendar.timeInMillis
        } catch (e: Exception) {
            e.printStackTrace()
        }
        datePickerDialog.show()
    }

    /**
     * Completes the end selection, validates it against the start and the limit, then computes and
     * shows the duration.
     */
    private fun showToTimePicker() {
        TimePickerDialog(
            this,
            { _, hourOfDay, minute ->
                selectToCalendar[Calendar.HOUR_OF_DAY] = hourOfDay
                selectToCalendar[Calendar.MINUTE] = minute
                selectToCalendar[Calendar.SECOND] = 0; selectToCalendar[Calendar.MILLISECOND] = 0

                // The end must be strictly after the start and strictly before the limit, e.g. a
                // start of 18:30 rejects an end of 18:30.
                if (selectToCalendar > selectFromCalendar) {
                    if (selectToCalendar < shiftStartEndCalendar) {
                        findViewById<TextView>(R.id.tv_select_check_out).text =
                            sdf_date_full.format(selectToCalendar.time)
                        selectedToTime = sdf_date_default.format(selectToCalendar.time)

                        findViewById<LinearLayout>(R.id.ll_hours).visibility = View.VISIBLE

                        val calendarDur = Calendar.getInstance()
                        // This is the raw span in milliseconds; because both calendars have zeroed
                        // seconds and milliseconds, it is a whole number of minutes.
                        val millis: Long =
                            selectToCalendar.timeInMillis - selectFromCalendar.timeInMillis

                        val hours = TimeUnit.MILLISECONDS.toHours(millis).toInt()
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis).toInt()
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis).toInt()

                        // The total minutes and seconds are reduced modulo 60 to give clock
                        // components. Example: 18:30 to 21:15 is 9,900,000 ms, so hours = 2,
                        // minutes = 165 → 45 and seconds = 9900 → 0.
                        val minutes1 = if (minutes > 59) minutes % 60 else minutes
                        val seconds1 = if (seconds > 59) seconds % 60 else seconds

                        // calendarDur is used only as a clock face: the date it holds is ignored
                        // by sdf_time.
                        calendarDur[Calendar.HOUR_OF_DAY] = hours
                        calendarDur[Calendar.MINUTE] = minutes1
                        calendarDur[Calendar.SECOND] = seconds1

                        // Continuing the example, this yields "02:45:00", which is shown and later
                        // sent as total_ot_hours.
                        timeDuration = sdf_time.format(calendarDur.time)
                        findViewById<TextView>(R.id.tv_hours).text = timeDuration
                    } else {
                        commonHepAlert("OT end time should be within 24 hours of shift start time")
                    }
                } else {
                    commonHepAlert("OT end time should be greater than OT start time")
                }
            },
            selectFromCalendar[Calendar.HOUR_OF_DAY],
            selectFromCalendar[Calendar.MINUTE],
            false
        ).show()
    }

}
