/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * activity_common_list_activity: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/common/CommonListActivity.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_common_list_activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import kotlinx.android.extensions.SyntheticViews

// On Activity
val Activity.et_search get() = SyntheticViews.find<EditText>(this, R.id.et_search)
val Activity.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Activity.ll_action get() = SyntheticViews.find<View>(this, R.id.ll_action)
val Activity.ll_empty get() = SyntheticViews.find<View>(this, R.id.ll_empty)
val Activity.rl_search get() = SyntheticViews.find<View>(this, R.id.rl_search)
val Activity.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)

// On Dialog
val Dialog.et_search get() = SyntheticViews.find<EditText>(this, R.id.et_search)
val Dialog.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Dialog.ll_action get() = SyntheticViews.find<View>(this, R.id.ll_action)
val Dialog.ll_empty get() = SyntheticViews.find<View>(this, R.id.ll_empty)
val Dialog.rl_search get() = SyntheticViews.find<View>(this, R.id.rl_search)
val Dialog.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
