/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout
 * row_filter_category: the kotlin-android-extensions compiler plugin that generates them
 * can't load with this compiler. One property per view id that
 * com/lanvitia/peopledesk/teamleader/filters/FilterListAdapter.kt
 * uses, on View, each looking the view up by id (findViewById). Like the plugin's, the
 * properties have platform types (see SyntheticViews); the view class is the one the
 * code's uses of it need.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.row_filter_category.view

import android.view.View
import android.widget.TextView
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.utils.tagview.TagContainerLayout
import kotlinx.android.extensions.SyntheticViews

// On View
val View.ll_sub_menu get() = SyntheticViews.find<View>(this, R.id.ll_sub_menu)
val View.rl_detail get() = SyntheticViews.find<View>(this, R.id.rl_detail)
val View.tcl_filter get() = SyntheticViews.find<TagContainerLayout>(this, R.id.tcl_filter)
val View.tv_more get() = SyntheticViews.find<View>(this, R.id.tv_more)
val View.tv_title get() = SyntheticViews.find<TextView>(this, R.id.tv_title)
