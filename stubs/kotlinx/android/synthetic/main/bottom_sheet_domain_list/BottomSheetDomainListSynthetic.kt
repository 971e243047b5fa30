/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * bottom_sheet_domain_list: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/mytab/kycdetails/KycBottomSheetDialog.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.bottom_sheet_domain_list

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import kotlinx.android.extensions.SyntheticViews

// On Activity
val Activity.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Activity.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Activity.tv_title get() = SyntheticViews.find<TextView>(this, R.id.tv_title)

// On Dialog
val Dialog.iv_close get() = SyntheticViews.find<View>(this, R.id.iv_close)
val Dialog.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Dialog.tv_title get() = SyntheticViews.find<TextView>(this, R.id.tv_title)
