/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * activity_send_message: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/teamleader/shiftroaster/sendmessage/SendMessageActivity.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_send_message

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
val Activity.ll_continue get() = SyntheticViews.find<View>(this, R.id.ll_continue)
val Activity.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Activity.tv_empty get() = SyntheticViews.find<View>(this, R.id.tv_empty)
val Activity.tv_selected_count get() = SyntheticViews.find<TextView>(this, R.id.tv_selected_count)

// On Dialog
val Dialog.et_search get() = SyntheticViews.find<EditText>(this, R.id.et_search)
val Dialog.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Dialog.ll_continue get() = SyntheticViews.find<View>(this, R.id.ll_continue)
val Dialog.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Dialog.tv_empty get() = SyntheticViews.find<View>(this, R.id.tv_empty)
val Dialog.tv_selected_count get() = SyntheticViews.find<TextView>(this, R.id.tv_selected_count)
