/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * row_kyc_details_list: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/mytab/kycdetails/KycDetailsListAdapter.kt
 * uses, on View, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.row_kyc_details_list.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvitia.peopledesk.R
import kotlinx.android.extensions.SyntheticViews

// On View
val View.iv_edit get() = SyntheticViews.find<ImageView>(this, R.id.iv_edit)
val View.iv_tick get() = SyntheticViews.find<ImageView>(this, R.id.iv_tick)
val View.tv_answer get() = SyntheticViews.find<TextView>(this, R.id.tv_answer)
val View.tv_label get() = SyntheticViews.find<TextView>(this, R.id.tv_label)
