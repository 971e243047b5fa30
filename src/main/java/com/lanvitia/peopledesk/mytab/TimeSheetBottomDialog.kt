/*
 * Shows a bottom sheet where the user picks a year, a month and one of up to three timesheet
 * actions, then passes the chosen month to a TimeSheetOnClickListener. The year list runs from the
 * joining date's year to the current year. Picking a year clears the month, and the month list is
 * bounded by the joining month and the current month. The three selections live in selectedYear,
 * selectedMonth and selectedType, and checkSubmitButton restyles the submit button after each
 * change. Submit sends the month as a "01-MM-yyyy" string to the callback that matches the
 * selected type, along with the dialog itself.
 */
package com.lanvitia.peopledesk.mytab

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.utils.LanvitiaConstant
import com.lanvitia.peopledesk.utils.LangUtils

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * approvalFlag decides whether the audit-log and send-approval choices appear. Without it,
 * download report is the only option the user can pick.
 */
class TimeSheetBottomDialog(val activity: Activity, val approvalFlag: Boolean, val doj: String, private val timeSheetOnClickListener: TimeSheetOnClickListener) :
    BottomSheetDialog(activity, R.style.SheetDialog) {
    /**
     * An empty string means not chosen yet, and checkSubmitButton treats any empty one as
     * incomplete. selectedYear holds a four-digit year and selectedMonth a two-digit month such as
     * "03".
     */
    private var selectedYear: String = ""
    private var selectedMonth: String = ""
    private var selectedType: String = ""
    /**
     * These are internal tags for selectedType. They are set from the radio buttons and compared
     * on submit.
     */
    private val DOWNLOAD_REPORT: String = "DOWNLOAD_REPORT"
    private val AUDIT_LOGS: String = "AUDIT_LOGS"
    private val SEND_APPROVAL: String = "SEND_APPROVAL"

    //calendar
    private var dojCal: Calendar = Calendar.getInstance()
    private var currentCal: Calendar = Calendar.getInstance()
    /**
     * sdf_month gives a zero-padded month number, used both as the list id and for the loop bounds
     * in showMonthDialog. sdf_month_full gives the month name shown in the list.
     */
    private val sdf_year = SimpleDateFormat("yyyy")
    private val sdf_month = SimpleDateFormat("MM")
    private val sdf_month_full = SimpleDateFormat("MMMM")

    /**
     * These are filled once in onCreate, then compared as strings with selectedYear to choose the
     * month range.
     */
    private var currentYear = ""
    private var currentMonth = ""
    private var dojYear = ""
    private var dojMonth = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_timesheet)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // doj must be in the format of LanvitiaConstant.commonDateFormat.
        dojCal.setTimeInMillis(LanvitiaConstant.commonDateFormat.parse(doj).getTime())

        currentYear = sdf_year.format(currentCal.timeInMillis)
        currentMonth = sdf_month.format(currentCal.timeInMillis)

        dojYear = sdf_year.format(dojCal.timeInMillis)
        dojMonth = sdf_year.format(dojCal.timeInMillis)

        findViewById<TextView>(R.id.tv_submit)!!.text = LangUtils.getLangData("submit")

        // This runs before any selection, so the button starts grey and unclickable.
        checkSubmitButton()

        if (!approvalFlag) {
            findViewById<RadioButton>(R.id.rb_audit_logs)!!.visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_send_approval)!!.visibility = View.GONE
        } else {
            findViewById<RadioButton>(R.id.rb_audit_logs)!!.visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rb_send_approval)!!.visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_select_year)!!.setOnClickListener {
            showYearDialog()
        }

        findViewById<TextView>(R.id.tv_select_month)!!.setOnClickListener {
            // The month range depends on the year, so the month picker is refused with an error
            // until a year is chosen.
            if (selectedYear.isEmpty()) {
                findViewById<TextView>(R.id.tv_error)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_error)!!.visibility = View.GONE
                showMonthDialog()
            }
        }

        findViewById<RadioGroup>(R.id.rg_timesheet)!!.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_download_report -> selectedType = DOWNLOAD_REPORT
                R.id.rb_audit_logs -> selectedType = AUDIT_LOGS
                R.id.rb_send_approval -> selectedType = SEND_APPROVAL
            }
            checkSubmitButton()
        }

        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }

        // If no type is chosen, nothing is sent. The date always uses day 01, so March 2022 gives
        // "01-03-2022".
        findViewById<TextView>(R.id.tv_submit)!!.setOnClickListener {
            if (selectedType == DOWNLOAD_REPORT) {
                timeSheetOnClickListener.downloadReport(this, "01-$selectedMonth-$selectedYear")
            } else if (selectedType == AUDIT_LOGS) {
                timeSheetOnClickListener.auditLogs(this, "01-$selectedMonth-$selectedYear")
            } else if (selectedType == SEND_APPROVAL) {
                timeSheetOnClickListener.sendApproval(this, "01-$selectedMonth-$selectedYear")
            }

        }
    }

    private fun checkSubmitButton() {
        if (selectedYear.isNotEmpty() && selectedMonth.isNotEmpty() && selectedType.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_submit)!!.isClickable = true
            findViewById<TextView>(R.id.tv_submit)!!.background =
                ContextCompat.getDrawable(activity,
                                          R.drawable.rectangle_corner_teamleader_blue)
        } else {
            findViewById<TextView>(R.id.tv_submit)!!.isClickable = false
            findViewById<TextView>(R.id.tv_submit)!!.background =
                ContextCompat.getDrawable(activity,
                                          R.drawable.rectangle_bg_gray)
        }
    }

    //year dialog
    private fun showYearDialog() {
        // The list has one entry per year, inclusive at both ends. For example, joining in 2022
        // with the current year 2024 gives 2022, 2023 and 2024.
        val list = ArrayList<ListDialogResponse>()
        for (i in dojYear.toInt()..currentYear.toInt()) {
            list.add(ListDialogResponse(i, i.toString()))
        }
        val customDialog = ListDialog(activity, "Select Year", list) { dialog, position ->
            dialog.dismiss()
            findViewById<TextView>(R.id.tv_error)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_select_year)!!.text = list[position].name
            selectedYear = list[position].name!!
            //reset month
            findViewById<TextView>(R.id.tv_select_month)!!.text = ""
            // Clearing the month forces a fresh month pick, because the old month may fall outside
            // the new year's range.
            selectedMonth = ""
            checkSubmitButton()
        }
        customDialog.show()
    }

    //month dialog
    private fun showMonthDialog() {
        val list = ArrayList<ListDialogResponse>()

        val fromCal = Calendar.getInstance()
        val toCal = Calendar.getInstance()

        // The four branches set fromCal and toCal to the first and last month allowed in
        // selectedYear. The joining month is the floor only in the joining year, and the current
        // month is the ceiling only in the current year.
        if (selectedYear == dojYear && selectedYear == currentYear) {
            //selected year is both the joining year and the current year
            fromCal.timeInMillis = dojCal.timeInMillis
            toCal.timeInMillis = currentCal.timeInMillis

        } else if (selectedYear == dojYear && selectedYear != currentYear) {
            //selected year is the joining year but not the current year
            fromCal.timeInMillis = dojCal.timeInMillis
            toCal.set(Calendar.YEAR, dojCal.get(Calendar.YEAR))
            toCal.set(Calendar.MONTH, toCal.getActualMaximum(Calendar.MONTH))

        } else if (selectedYear != dojYear && selectedYear == currentYear) {
            //selected year is the current year but not the joining year
            fromCal.set(Calendar.YEAR, currentCal.get(Calendar.YEAR))
            fromCal.set(Calendar.MONTH, fromCal.getActualMinimum(Calendar.MONTH))
            toCal.timeInMillis = currentCal.timeInMillis

        } else {
            fromCal.set(Calendar.YEAR, selectedYear.toInt())
            fromCal.set(Calendar.MONTH, fromCal.getActualMinimum(Calendar.MONTH))
            toCal.set(Calendar.YEAR, selectedYear.toInt())
            toCal.set(Calendar.MONTH, toCal.getActualMaximum(Calendar.MONTH))
        }

        // The loop runs over month numbers. For example, joining on 15-03-2022 with 2022 chosen
        // gives 3..12, ten entries from March to December. fromCal steps forward one month per
        // pass to supply each entry's name and two-digit id.
        for (i in sdf_month.format(fromCal.timeInMillis).toInt()..sdf_month.format(toCal.timeInMillis).toInt()) {
            val response = ListDialogResponse()
            response.name = sdf_month_full.format(fromCal.timeInMillis)
            response.idValue = sdf_month.format(fromCal.timeInMillis)
            list.add(response)
            fromCal.add(Calendar.MONTH, 1)
        }
        val customDialog = ListDialog(activity, "Select Month", list) { dialog, position ->
            dialog.dismiss()
            findViewById<TextView>(R.id.tv_error)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_select_month)!!.text = list[position].name
            // The two-digit id is stored instead of the name, so the submit string gets the
            // numeric month.
            selectedMonth = list[position].idValue!!
            checkSubmitButton()
        }
        customDialog.show()
    }

    /**
     * Each method receives the dialog itself, so the implementer decides when to dismiss it.
     * monthYear is the "01-MM-yyyy" string built on submit.
     */
    interface TimeSheetOnClickListener {
        fun downloadReport(dialog: TimeSheetBottomDialog, monthYear: String)
        fun auditLogs(dialog: TimeSheetBottomDialog, monthYear: String)
        fun sendApproval(dialog: TimeSheetBottomDialog, monthYear: String)
    }
}
