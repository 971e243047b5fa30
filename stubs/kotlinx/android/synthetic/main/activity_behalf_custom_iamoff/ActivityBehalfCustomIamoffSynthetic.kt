/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * activity_behalf_custom_iamoff: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/teamleader/behalf/customiamoff/CustomIAmOffBehalfActivity.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_behalf_custom_iamoff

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
val Activity.ll_empty get() = SyntheticViews.find<View>(this, R.id.ll_empty)
val Activity.ll_update get() = SyntheticViews.find<View>(this, R.id.ll_update)
val Activity.rv_behalf_custom get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_behalf_custom)
val Activity.tv_survey_spinner get() = SyntheticViews.find<TextView>(this, R.id.tv_survey_spinner)
val Activity.tv_update get() = SyntheticViews.find<TextView>(this, R.id.tv_update)

// On Dialog
val Dialog.et_search get() = SyntheticViews.find<EditText>(this, R.id.et_search)
val Dialog.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Dialog.ll_empty get() = SyntheticViews.find<View>(this, R.id.ll_empty)
val Dialog.ll_update get() = SyntheticViews.find<View>(this, R.id.ll_update)
val Dialog.rv_behalf_custom get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_behalf_custom)
val Dialog.tv_survey_spinner get() = SyntheticViews.find<TextView>(this, R.id.tv_survey_spinner)
val Dialog.tv_update get() = SyntheticViews.find<TextView>(this, R.id.tv_update)
