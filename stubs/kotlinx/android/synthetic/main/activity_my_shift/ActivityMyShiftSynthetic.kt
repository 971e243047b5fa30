/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * activity_my_shift: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/teamleader/shiftroaster/MyShiftActivity.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_my_shift

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import kotlinx.android.extensions.SyntheticViews

// On Activity
val Activity.iv_date_next get() = SyntheticViews.find<View>(this, R.id.iv_date_next)
val Activity.iv_date_previous get() = SyntheticViews.find<View>(this, R.id.iv_date_previous)
val Activity.ll_list_parent get() = SyntheticViews.find<View>(this, R.id.ll_list_parent)
val Activity.ll_parent get() = SyntheticViews.find<View>(this, R.id.ll_parent)
val Activity.rv_date_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_date_list)
val Activity.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Activity.tv_empty get() = SyntheticViews.find<View>(this, R.id.tv_empty)
val Activity.tv_month_year get() = SyntheticViews.find<TextView>(this, R.id.tv_month_year)

// On Dialog
val Dialog.iv_date_next get() = SyntheticViews.find<View>(this, R.id.iv_date_next)
val Dialog.iv_date_previous get() = SyntheticViews.find<View>(this, R.id.iv_date_previous)
val Dialog.ll_list_parent get() = SyntheticViews.find<View>(this, R.id.ll_list_parent)
val Dialog.ll_parent get() = SyntheticViews.find<View>(this, R.id.ll_parent)
val Dialog.rv_date_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_date_list)
val Dialog.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Dialog.tv_empty get() = SyntheticViews.find<View>(this, R.id.tv_empty)
val Dialog.tv_month_year get() = SyntheticViews.find<TextView>(this, R.id.tv_month_year)
