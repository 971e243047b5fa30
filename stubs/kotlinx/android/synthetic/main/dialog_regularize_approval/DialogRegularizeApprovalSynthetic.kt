/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * dialog_regularize_approval: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/teamleader/approval/regularize/RegularizeApprovalDialog.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.dialog_regularize_approval

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import kotlinx.android.extensions.SyntheticViews

// On Activity
val Activity.iv_profile_pic get() = SyntheticViews.find<ImageView>(this, R.id.iv_profile_pic)
val Activity.ll_action get() = SyntheticViews.find<View>(this, R.id.ll_action)
val Activity.ll_details get() = SyntheticViews.find<View>(this, R.id.ll_details)
val Activity.ll_info_detail get() = SyntheticViews.find<View>(this, R.id.ll_info_detail)
val Activity.ll_parent get() = SyntheticViews.find<View>(this, R.id.ll_parent)
val Activity.ll_reason get() = SyntheticViews.find<View>(this, R.id.ll_reason)
val Activity.ll_status_reason get() = SyntheticViews.find<View>(this, R.id.ll_status_reason)
val Activity.rv_data get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_data)
val Activity.tv_actual get() = SyntheticViews.find<TextView>(this, R.id.tv_actual)
val Activity.tv_approve get() = SyntheticViews.find<View>(this, R.id.tv_approve)
val Activity.tv_date get() = SyntheticViews.find<TextView>(this, R.id.tv_date)
val Activity.tv_emp_id get() = SyntheticViews.find<TextView>(this, R.id.tv_emp_id)
val Activity.tv_lbl_status get() = SyntheticViews.find<TextView>(this, R.id.tv_lbl_status)
val Activity.tv_name get() = SyntheticViews.find<TextView>(this, R.id.tv_name)
val Activity.tv_reason get() = SyntheticViews.find<TextView>(this, R.id.tv_reason)
val Activity.tv_regularized get() = SyntheticViews.find<TextView>(this, R.id.tv_regularized)
val Activity.tv_reject get() = SyntheticViews.find<View>(this, R.id.tv_reject)
val Activity.tv_status_reason get() = SyntheticViews.find<TextView>(this, R.id.tv_status_reason)

// On Dialog
val Dialog.iv_profile_pic get() = SyntheticViews.find<ImageView>(this, R.id.iv_profile_pic)
val Dialog.ll_action get() = SyntheticViews.find<View>(this, R.id.ll_action)
val Dialog.ll_details get() = SyntheticViews.find<View>(this, R.id.ll_details)
val Dialog.ll_info_detail get() = SyntheticViews.find<View>(this, R.id.ll_info_detail)
val Dialog.ll_parent get() = SyntheticViews.find<View>(this, R.id.ll_parent)
val Dialog.ll_reason get() = SyntheticViews.find<View>(this, R.id.ll_reason)
val Dialog.ll_status_reason get() = SyntheticViews.find<View>(this, R.id.ll_status_reason)
val Dialog.rv_data get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_data)
val Dialog.tv_actual get() = SyntheticViews.find<TextView>(this, R.id.tv_actual)
val Dialog.tv_approve get() = SyntheticViews.find<View>(this, R.id.tv_approve)
val Dialog.tv_date get() = SyntheticViews.find<TextView>(this, R.id.tv_date)
val Dialog.tv_emp_id get() = SyntheticViews.find<TextView>(this, R.id.tv_emp_id)
val Dialog.tv_lbl_status get() = SyntheticViews.find<TextView>(this, R.id.tv_lbl_status)
val Dialog.tv_name get() = SyntheticViews.find<TextView>(this, R.id.tv_name)
val Dialog.tv_reason get() = SyntheticViews.find<TextView>(this, R.id.tv_reason)
val Dialog.tv_regularized get() = SyntheticViews.find<TextView>(this, R.id.tv_regularized)
val Dialog.tv_reject get() = SyntheticViews.find<View>(this, R.id.tv_reject)
val Dialog.tv_status_reason get() = SyntheticViews.find<TextView>(this, R.id.tv_status_reason)
