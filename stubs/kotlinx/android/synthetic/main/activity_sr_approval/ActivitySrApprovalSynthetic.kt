/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * activity_sr_approval: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/teamleader/approval/shiftroaster/ShiftRosterApprovalActivity.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_sr_approval

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import kotlinx.android.extensions.SyntheticViews

// On Activity
val Activity.et_search get() = SyntheticViews.find<EditText>(this, R.id.et_search)
val Activity.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Activity.ll_action get() = SyntheticViews.find<View>(this, R.id.ll_action)
val Activity.ll_empty get() = SyntheticViews.find<View>(this, R.id.ll_empty)
val Activity.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Activity.tv_action get() = SyntheticViews.find<View>(this, R.id.tv_action)
val Activity.tv_pending_count get() = SyntheticViews.find<TextView>(this, R.id.tv_pending_count)

// On Dialog
val Dialog.et_search get() = SyntheticViews.find<EditText>(this, R.id.et_search)
val Dialog.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Dialog.ll_action get() = SyntheticViews.find<View>(this, R.id.ll_action)
val Dialog.ll_empty get() = SyntheticViews.find<View>(this, R.id.ll_empty)
val Dialog.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Dialog.tv_action get() = SyntheticViews.find<View>(this, R.id.tv_action)
val Dialog.tv_pending_count get() = SyntheticViews.find<TextView>(this, R.id.tv_pending_count)
