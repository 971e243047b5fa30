/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * activity_employee_detail: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/teamleader/shiftroaster/EmployeeDetailActivity.kt
 * uses, on Activity and Dialog, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_employee_detail

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.R
import kotlinx.android.extensions.SyntheticViews

// On Activity
val Activity.iv_profile_image get() = SyntheticViews.find<ImageView>(this, R.id.iv_profile_image)
val Activity.ll_call get() = SyntheticViews.find<View>(this, R.id.ll_call)
val Activity.ll_parent get() = SyntheticViews.find<View>(this, R.id.ll_parent)
val Activity.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Activity.tv_emp_id get() = SyntheticViews.find<TextView>(this, R.id.tv_emp_id)
val Activity.tv_employee_name get() = SyntheticViews.find<TextView>(this, R.id.tv_employee_name)
val Activity.tv_location get() = SyntheticViews.find<TextView>(this, R.id.tv_location)
val Activity.tv_manager_name get() = SyntheticViews.find<TextView>(this, R.id.tv_manager_name)
val Activity.tv_role get() = SyntheticViews.find<TextView>(this, R.id.tv_role)

// On Dialog
val Dialog.iv_profile_image get() = SyntheticViews.find<ImageView>(this, R.id.iv_profile_image)
val Dialog.ll_call get() = SyntheticViews.find<View>(this, R.id.ll_call)
val Dialog.ll_parent get() = SyntheticViews.find<View>(this, R.id.ll_parent)
val Dialog.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
val Dialog.tv_emp_id get() = SyntheticViews.find<TextView>(this, R.id.tv_emp_id)
val Dialog.tv_employee_name get() = SyntheticViews.find<TextView>(this, R.id.tv_employee_name)
val Dialog.tv_location get() = SyntheticViews.find<TextView>(this, R.id.tv_location)
val Dialog.tv_manager_name get() = SyntheticViews.find<TextView>(this, R.id.tv_manager_name)
val Dialog.tv_role get() = SyntheticViews.find<TextView>(this, R.id.tv_role)
