/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * activity_custom_iamoff: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/teamleader/approval/customiamoff/CustomIAmOffApprovalActivity.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_custom_iamoff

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
val Activity.iv_filter_header get() = SyntheticViews.find<View>(this, R.id.iv_filter_header)
val Activity.ll_empty get() = SyntheticViews.find<View>(this, R.id.ll_empty)
val Activity.ll_submit get() = SyntheticViews.find<View>(this, R.id.ll_submit)
val Activity.rv_recycle_custom get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_recycle_custom)
val Activity.tv_approve_all get() = SyntheticViews.find<View>(this, R.id.tv_approve_all)
val Activity.tv_date get() = SyntheticViews.find<TextView>(this, R.id.tv_date)
val Activity.tv_pending_count get() = SyntheticViews.find<TextView>(this, R.id.tv_pending_count)

// On Dialog
val Dialog.et_search get() = SyntheticViews.find<EditText>(this, R.id.et_search)
val Dialog.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Dialog.iv_filter_header get() = SyntheticViews.find<View>(this, R.id.iv_filter_header)
val Dialog.ll_empty get() = SyntheticViews.find<View>(this, R.id.ll_empty)
val Dialog.ll_submit get() = SyntheticViews.find<View>(this, R.id.ll_submit)
val Dialog.rv_recycle_custom get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_recycle_custom)
val Dialog.tv_approve_all get() = SyntheticViews.find<View>(this, R.id.tv_approve_all)
val Dialog.tv_date get() = SyntheticViews.find<TextView>(this, R.id.tv_date)
val Dialog.tv_pending_count get() = SyntheticViews.find<TextView>(this, R.id.tv_pending_count)
