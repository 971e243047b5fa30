/*
 * Lets the user pick a start date, or a start and end pair, in a calendar view inside a bottom
 * sheet, then returns the range to an OnCustomFilterCallBack. The calendar's event handler fills
 * the from and to labels and the calenderFromDate, calenderToDate and calenderValue fields as
 * dates are picked. The done button checks those shared fields before dismissing and calling back.
 * filterFor changes behaviour: "leave_approval" enables future dates and "my_team" caps the range
 * at 31 days.
 */
package com.lanvitia.peopledesk.teamleader

import android.app.Activity
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnCustomFilterCallBack
import com.lanvitia.peopledesk.models.tl_activitys.FilterResponse
import com.lanvitia.peopledesk.utils.NativeUtils
import kotlinx.android.synthetic.main.bottom_sheet_custom_calendar.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class CustomCalendarBottomSheet(activity: Activity, filterType: String, filterFor: String, customFilterCallBack: OnCustomFilterCallBack): BottomSheetDialog(activity, R.style.SheetDialog) {

    val activity = activity
    val filterType = filterType
    val filterFor = filterFor
    val customFilterCallBack = customFilterCallBack
    var isFutureDateAllowed = false
    private val mFilterList = ArrayList<FilterResponse.Filter>()

    /**
     * State written by the calendar handler and read by the done button, where an empty string
     * means not yet chosen; nothing in this class assigns calenderId, so it is passed back as
     * whatever a caller set.
     */
    var calenderId = ""
    var calenderValue = ""
    var calenderFromDate = ""
    var calenderToDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bottom_sheet_custom_calendar)
        if(window != null)
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        iv_close.setOnClickListener {
            dismiss()
        }
        tv_title.text = "Select Date Range"
        // Future days are allowed only for the leave approval filter.
        isFutureDateAllowed = filterFor == "leave_approval"

        // The calendar is given a set holding just the current moment before it is first drawn.
        val events = HashSet<Date>()
        events.add(Date())

        calendar_view.allowFeatureDate(isFutureDateAllowed)
        calendar_view.updateCalendar(events)

        // assign event handler
        calendar_view.setEventHandler { selectedDateList ->
            val tempDateArray = ArrayList<Any>()
            tempDateArray.addAll(selectedDateList)
            // A single pick starts a new range: the start is stored and any earlier end date and
            // its label are cleared, so done refuses until a second date is chosen.
            if (selectedDateList.size == 1) {
                tv_cal_from_date.text = parseMonthDate(selectedDateList[0])
                calenderFromDate = parseFullDate(selectedDateList[0])
                calenderToDate = ""
                tv_cal_to_date.text = ""
            } else if (selectedDateList.size == 2){
                var isDateRangeValid = true
                if(filterFor == "my_team"){
                    val startDate = Calendar.getInstance()
                    val endDate = Calendar.getInstance()
                    startDate.time = selectedDateList[0]
                    endDate.time = selectedDateList[1]
                    val difference: Long = endDate.timeInMillis - startDate.timeInMillis
                    // Inclusive day count: the 1st and the 31st of one month differ by 30 days,
                    // plus 1 gives 31, which is accepted; the 1st to the 1st of the next month
                    // after a 31-day month gives 32, which is rejected with an alert.
                    val differenceDates: Long =
                        TimeUnit.MILLISECONDS.toDays(difference) + 1
                    if (differenceDates > 31) {
                        NativeUtils.commonHepAlert(activity, "Date range must be less than or equal to 31 days", false)
                        isDateRangeValid = false
                    }
                }
                if(isDateRangeValid){
                    // The first seven characters of yyyy-MM-dd are year and month, so a range
                    // inside one month is shown as "MMM dd-dd" and one crossing months or years as
                    // "MMM dd - MMM dd".
                    calenderValue = if(parseFullDate(selectedDateList[0]).substring(0, 7) == (parseFullDate(selectedDateList[1]).substring(0, 7))){
                        "${parseMonth(selectedDateList[0])} ${parseDate(selectedDateList[0])}-${parseDate(selectedDateList[1])}"
                    }else{
                        "${parseMonth(selectedDateList[0])} ${parseDate(selectedDateList[0])} - ${parseMonth(selectedDateList[1])} ${parseDate(selectedDateList[1])}"
                    }
                    // The end date and label are stored only when the range passes the check, so a
                    // rejected range records no end.
                    calenderToDate = parseFullDate(selectedDateList[1])
                    tv_cal_to_date.text = parseMonthDate(selectedDateList[1])
                }
            }
        }
        ll_done.setOnClickListener {
            // All three strings must be set, which needs a valid two-date selection.
            if(calenderFromDate == "" || calenderToDate == "" || calenderValue == ""){
                NativeUtils.commonHepAlert(activity,activity.getString(R.string.act_fil_otp_date_alert),false)
            }else{
                // The sheet is dismissed before the callback runs, so the caller receives the
                // values after it closes.
                dismiss()
                customFilterCallBack.onItemClick(calenderId,calenderValue,calenderFromDate,calenderToDate)
            }
        }
    }
    private fun parseMonth(date: Date): String {
        return SimpleDateFormat("MMM").format(date)
    }
    private fun parseDate(date: Date): String {
        return SimpleDateFormat("dd").format(date)
    }
    private fun parseMonthDate(date: Date): String {
        return SimpleDateFormat("dd MMM, yyyy").format(date)
    }
    /**
     * This yyyy-MM-dd form is what the callback receives and what the same-month comparison
     * slices.
     */
    private fun parseFullDate(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

}
