/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * bottom_sheet_custom_calendar: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/teamleader/CustomCalendarBottomSheet.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.bottom_sheet_custom_calendar

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.utils.FilterCalendarView
import kotlinx.android.extensions.SyntheticViews

// On Activity
val Activity.calendar_view get() = SyntheticViews.find<FilterCalendarView>(this, R.id.calendar_view)
val Activity.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Activity.ll_done get() = SyntheticViews.find<View>(this, R.id.ll_done)
val Activity.tv_cal_from_date get() = SyntheticViews.find<TextView>(this, R.id.tv_cal_from_date)
val Activity.tv_cal_to_date get() = SyntheticViews.find<TextView>(this, R.id.tv_cal_to_date)
val Activity.tv_title get() = SyntheticViews.find<TextView>(this, R.id.tv_title)

// On Dialog
val Dialog.calendar_view get() = SyntheticViews.find<FilterCalendarView>(this, R.id.calendar_view)
val Dialog.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Dialog.ll_done get() = SyntheticViews.find<View>(this, R.id.ll_done)
val Dialog.tv_cal_from_date get() = SyntheticViews.find<TextView>(this, R.id.tv_cal_from_date)
val Dialog.tv_cal_to_date get() = SyntheticViews.find<TextView>(this, R.id.tv_cal_to_date)
val Dialog.tv_title get() = SyntheticViews.find<TextView>(this, R.id.tv_title)
